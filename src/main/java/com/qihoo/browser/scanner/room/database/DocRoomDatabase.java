package com.qihoo.browser.scanner.room.database;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import unnamed.CommonTableDao;
import unnamed.DocEntityDao;
import unnamed.PortraitJobDao;
import unnamed.ToolListDao;
import unnamed.ToolsDao;

/**
 * The plug-in's database: recent files, home tools, shoot questions, the key/value table and
 * portrait jobs. Room builds DocRoomDatabase_Impl, which creates the tables and the DAOs.
 */
public abstract class DocRoomDatabase extends RoomDatabase {
    private static volatile DocRoomDatabase instance;

    public static DocRoomDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (DocRoomDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), DocRoomDatabase.class, "doc_scanner.db").build();
                }
            }
        }
        return instance;
    }

    public abstract DocEntityDao docEntityDao();

    public abstract ToolListDao toolListDao();

    public abstract ToolsDao toolsDao();

    public abstract CommonTableDao commonTableDao();

    public abstract PortraitJobDao portraitJobDao();
}

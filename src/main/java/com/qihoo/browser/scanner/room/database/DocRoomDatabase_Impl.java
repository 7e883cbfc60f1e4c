/*
 * Builds the open helper, which creates all five tables the first time a file is opened. It sets
 * up the invalidation tracker over those tables and clears them in one transaction. Each accessor
 * creates its DAO lazily and keeps it. TABLES is shared by the tracker and clearAllTables, while
 * CREATE holds the matching schema statements. The schema version is 1.
 */
package com.qihoo.browser.scanner.room.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;

import unnamed.CommonTableDao;
import unnamed.CommonTableDaoImpl;
import unnamed.DocEntityDao;
import unnamed.PortraitJobDao;
import unnamed.PortraitJobDaoImpl;
import unnamed.RecentFilesDaoImpl;
import unnamed.RecentShootQuestionDaoImpl;
import unnamed.ToolListDao;
import unnamed.ToolListDaoImpl;
import unnamed.ToolsDao;

/**
 * What Room's annotation processor would generate for DocRoomDatabase, in its plainest form: the
 * tables with the columns the DAOs' SQL names, the invalidation tracker over them, and one DAO of
 * each kind.
 */
public final class DocRoomDatabase_Impl extends DocRoomDatabase {
    /**
     * These are the names the tracker observes and clearAllTables empties; a table added to CREATE
     * but not here is neither tracked nor cleared.
     */
    private static final String[] TABLES = {"home_recent_files", "home_tools_list", "recent_shoot_questions", "common_table", "jobs"};
    /**
     * Each statement uses IF NOT EXISTS, so running it over an existing table leaves that table
     * and its rows as they are.
     */
    private static final String[] CREATE = {
        "CREATE TABLE IF NOT EXISTS `home_recent_files` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `fileName` TEXT, `uniqueId` TEXT, `fileThumbnail` TEXT, `fileImages` TEXT, `filePageCount` INTEGER NOT NULL, `fileType` INTEGER NOT NULL, `filePath` TEXT, `fileSize` TEXT, `fileUpdateTime` INTEGER NOT NULL, `fileSetType` TEXT, `orientation` INTEGER NOT NULL, `count` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `home_tools_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `toolName` TEXT, `toolIcon` TEXT, `toolAction` TEXT, `toolType` TEXT, `version` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `recent_shoot_questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `subject` TEXT, `answer` TEXT, `shoot_question_id` TEXT, `origin_image_path` TEXT, `edit_image_path` TEXT, `time` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `common_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `key` TEXT, `value` TEXT)",
        "CREATE TABLE IF NOT EXISTS `jobs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `sessionId` TEXT, `state` INTEGER NOT NULL, `imageId` TEXT, `type` TEXT, `template` TEXT, `uploadImagePath` TEXT, `images` TEXT, `uuid` TEXT, `extra` TEXT)",
    };

    /**
     * Each DAO field starts null and is filled on the first call of its synchronized accessor,
     * then reused.
     */
    private DocEntityDao docEntityDao;
    private ToolListDao toolListDao;
    private ToolsDao toolsDao;
    private CommonTableDao commonTableDao;
    private PortraitJobDao portraitJobDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version 1 given here is compared by the open helper with the version stored in the
        // file, to choose between onCreate and onUpgrade.
        SupportSQLiteOpenHelper.Callback callback = new SupportSQLiteOpenHelper.Callback(1) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs only when the file has no schema yet, and creates the tables in CREATE
                // order.
                for (String sql : CREATE) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the open database in RoomDatabase's field before the tracker is set up
                // over it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }
        };
        // Uses the factory and name from the builder's configuration, so the file name
        // doc_scanner.db from getInstance arrives here.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        // All deletes share one transaction: if any DELETE throws, setTransactionSuccessful is
        // skipped and endTransaction rolls every table back.
        beginTransaction();
        try {
            for (String table : TABLES) {
                // DELETE keeps the tables and, with AUTOINCREMENT, their sqlite_sequence counters,
                // so new ids keep counting up from where they were.
                getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public synchronized DocEntityDao docEntityDao() {
        // Because the method is synchronized, two threads asking at the same time get the same DAO
        // instance.
        if (docEntityDao == null) {
            docEntityDao = new RecentFilesDaoImpl(this);
        }
        return docEntityDao;
    }

    @Override
    public synchronized ToolListDao toolListDao() {
        if (toolListDao == null) {
            toolListDao = new ToolListDaoImpl(this);
        }
        return toolListDao;
    }

    @Override
    public synchronized ToolsDao toolsDao() {
        if (toolsDao == null) {
            toolsDao = new RecentShootQuestionDaoImpl(this);
        }
        return toolsDao;
    }

    @Override
    public synchronized CommonTableDao commonTableDao() {
        if (commonTableDao == null) {
            commonTableDao = new CommonTableDaoImpl(this);
        }
        return commonTableDao;
    }

    @Override
    public synchronized PortraitJobDao portraitJobDao() {
        if (portraitJobDao == null) {
            portraitJobDao = new PortraitJobDaoImpl(this);
        }
        return portraitJobDao;
    }
}

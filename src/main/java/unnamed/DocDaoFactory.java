/*
 * Builds a RecentFilesRepository on the shared DocRoomDatabase: each factory method fetches the
 * database for the given context and wraps its docEntityDao.
 */
package unnamed;

import android.content.Context;

import com.qihoo.browser.scanner.room.database.DocRoomDatabase;

public final class DocDaoFactory {
    /**
     * The database is fetched on every call, and no repository is cached here.
     */
    public static RecentFilesRepository createDocEntityDao(Context context) {
        DocRoomDatabase database = DocRoomDatabase.getInstance(context);
        return new RecentFilesRepository(database.docEntityDao());
    }

    public static RecentFilesRepository createDocHistoryDao(Context context) {
        DocRoomDatabase database = DocRoomDatabase.getInstance(context);
        return new RecentFilesRepository(database.docEntityDao());
    }
}

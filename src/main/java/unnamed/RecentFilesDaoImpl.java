/*
 * Reads and writes the home_recent_files table through Room for HomeRecentFile models. The
 * constructor builds every insert, update and delete adapter and shared statement against one
 * RoomDatabase, and each write method wraps a single adapter or statement call in its own
 * transaction. Both readers map cursor columns to fields by name. queryByKey hands back a Single
 * that runs its query when subscribed, while getAll hands back a Flowable that RxRoom re-runs
 * whenever the table changes, so writes made here show up as new lists from getAll.
 */
package unnamed;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Single;

public final class RecentFilesDaoImpl implements DocEntityDao {
    /**
     * Read by the anonymous Callables in queryByKey and getAll each time they run; every adapter
     * and statement below is tied to this same instance.
     */
    final RoomDatabase database;
    private final EntityInsertionAdapter<HomeRecentFile> __insertionAdapterOfHomeRecentFile;
    private final EntityDeletionOrUpdateAdapter<HomeRecentFile> __deletionAdapterOfHomeRecentFile;
    private final EntityDeletionOrUpdateAdapter<HomeRecentFile> __updateAdapterOfHomeRecentFile;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

    public RecentFilesDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // nullif(?, 0) turns an id of 0, which is what a model holds after the no-arg constructor,
        // into NULL before it reaches the id column. OR REPLACE means a row that conflicts with an
        // existing one on a key or unique constraint removes that old row instead of failing.
        this.__insertionAdapterOfHomeRecentFile = new EntityInsertionAdapter<HomeRecentFile>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `home_recent_files`(`id`,`fileName`,`uniqueId`,`fileThumbnail`,`fileImages`,`filePageCount`,`fileType`,`filePath`,`fileSize`,`fileUpdateTime`,`fileSetType`,`orientation`,`count`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, HomeRecentFile value) {
                // Positions follow the column list in createQuery: 1 id, 2 fileName, 3 uniqueId
                // and so on to 13 count. A new column has to go in the same place in the SQL, here
                // and in the update binder, or values land in the wrong columns. Null strings bind
                // NULL, and the int and long fields bind as longs.
                stmt.bindLong(1, value.id);
                if (value.fileName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.fileName);
                }
                if (value.uniqueId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.uniqueId);
                }
                if (value.fileThumbnail == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.fileThumbnail);
                }
                if (value.fileImages == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.fileImages);
                }
                stmt.bindLong(6, value.filePageCount);
                stmt.bindLong(7, value.fileType);
                if (value.filePath == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.filePath);
                }
                if (value.fileSize == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.fileSize);
                }
                // fileUpdateTime is the only long field, so it keeps its full 64-bit range; getAll
                // orders rows by this column.
                stmt.bindLong(10, value.fileUpdateTime);
                if (value.fileSetType == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.fileSetType);
                }
                stmt.bindLong(12, value.orientation);
                stmt.bindLong(13, value.count);
            }
        };
        // Deletes only by id; handle() returns how many rows went, so a model whose id matches no
        // row gives 0.
        this.__deletionAdapterOfHomeRecentFile = new EntityDeletionOrUpdateAdapter<HomeRecentFile>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `home_recent_files` WHERE `id` = ?";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, HomeRecentFile value) {
                stmt.bindLong(1, value.id);
            }
        };
        // OR ABORT makes a constraint violation throw from the statement. That keeps update() from
        // marking its transaction successful, so endTransaction() rolls it back.
        this.__updateAdapterOfHomeRecentFile = new EntityDeletionOrUpdateAdapter<HomeRecentFile>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `home_recent_files` SET `id` = ?,`fileName` = ?,`uniqueId` = ?,`fileThumbnail` = ?,`fileImages` = ?,`filePageCount` = ?,`fileType` = ?,`filePath` = ?,`fileSize` = ?,`fileUpdateTime` = ?,`fileSetType` = ?,`orientation` = ?,`count` = ? WHERE `id` = ?";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, HomeRecentFile value) {
                stmt.bindLong(1, value.id);
                if (value.fileName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.fileName);
                }
                if (value.uniqueId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.uniqueId);
                }
                if (value.fileThumbnail == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.fileThumbnail);
                }
                if (value.fileImages == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.fileImages);
                }
                stmt.bindLong(6, value.filePageCount);
                stmt.bindLong(7, value.fileType);
                if (value.filePath == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.filePath);
                }
                if (value.fileSize == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.fileSize);
                }
                stmt.bindLong(10, value.fileUpdateTime);
                if (value.fileSetType == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.fileSetType);
                }
                stmt.bindLong(12, value.orientation);
                stmt.bindLong(13, value.count);
                // Parameter 14 is the WHERE key and gets the same id as parameter 1, so this
                // statement can rewrite every column of a row but never moves it to a different
                // id.
                stmt.bindLong(14, value.id);
            }
        };
        // Removes every row of home_recent_files when executed. SharedSQLiteStatement reuses one
        // compiled statement across calls and makes a new one only while that one is in use.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM home_recent_files";
            }
        };
        // Matches on uniqueId, not id, so it removes every row carrying that value.
        this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM home_recent_files where `uniqueId` = ?";
            }
        };
    }

    /**
     * setTransactionSuccessful() is reached only when the adapter returns normally. endTransaction() runs on every
     * path, including when the insert throws.
     */
    @Override
    public long insert(HomeRecentFile model) {
        database.beginTransaction();
        try {
            // insertAndReturnId returns the rowid of the written row.
            long _result = __insertionAdapterOfHomeRecentFile.insertAndReturnId(model);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the adapter's count for this one model. The model's id alone selects the row.
     */
    @Override
    public int delete(HomeRecentFile model) {
        database.beginTransaction();
        try {
            int _total = __deletionAdapterOfHomeRecentFile.handle(model);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Uses the same transaction bracket as insert. The count comes from the update adapter for the row
     * whose id equals model.id.
     */
    @Override
    public int update(HomeRecentFile model) {
        database.beginTransaction();
        try {
            int _total = __updateAdapterOfHomeRecentFile.handle(model);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int deleteByKey(String key) {
        // The statement is taken before the try and handed back to __preparedStmtOfDeleteByKey in
        // the finally, after endTransaction(), on every path.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKey.acquire();
        database.beginTransaction();
        try {
            // SQL never treats `uniqueId` = NULL as true, so a null key deletes nothing and the
            // method returns 0.
            if (key == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, key);
            }
            // executeUpdateDelete returns the count of deleted rows, which can be above 1 when
            // several rows share the key.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            __preparedStmtOfDeleteByKey.release(_stmt);
        }
    }

    /**
     * Looks up by uniqueId. The list holds at most one row, and it is empty when no row matches or
     * key is null.
     */
    @Override
    public Single<java.util.List<HomeRecentFile>> queryByKey(String key) {
        // LIMIT 0,1 means offset 0 and at most 1 row. With no ORDER BY, SQLite picks which row
        // comes back when several share the key.
        final String _sql = "SELECT * FROM home_recent_files WHERE `uniqueId` = ? LIMIT 0,1";
        // The pooled query gets one argument slot, and the key is bound here, before anything
        // subscribes, so every subscription to this Single looks up the same key. The query is
        // handed back only from finalize below, once the Callable is garbage-collected.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (key == null) {
            // marks the argument as bound to NULL
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        // fromCallable runs call() again on each subscription, on whatever thread subscribes;
        // nothing touches the database before that.
        return Single.fromCallable(new Callable<java.util.List<HomeRecentFile>>() {
            @Override
            public java.util.List<HomeRecentFile> call() throws Exception {
                final Cursor _cursor = database.query(_statement);
                try {
                    // Indexes are found by column name once per run, so column order in the table
                    // does not matter. A missing column makes getColumnIndexOrThrow throw, which
                    // reaches the subscriber as an error.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
                    final int _cursorIndexOfUniqueId = _cursor.getColumnIndexOrThrow("uniqueId");
                    final int _cursorIndexOfFileThumbnail = _cursor.getColumnIndexOrThrow("fileThumbnail");
                    final int _cursorIndexOfFileImages = _cursor.getColumnIndexOrThrow("fileImages");
                    final int _cursorIndexOfFilePageCount = _cursor.getColumnIndexOrThrow("filePageCount");
                    final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
                    final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
                    final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
                    final int _cursorIndexOfFileUpdateTime = _cursor.getColumnIndexOrThrow("fileUpdateTime");
                    final int _cursorIndexOfFileSetType = _cursor.getColumnIndexOrThrow("fileSetType");
                    final int _cursorIndexOfOrientation = _cursor.getColumnIndexOrThrow("orientation");
                    final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
                    // getCount() sizes the list up front; with LIMIT 1 it is 0 or 1.
                    final java.util.List<HomeRecentFile> _result = new java.util.ArrayList<HomeRecentFile>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // The no-arg constructor sets count to 0, which is overwritten below from
                        // the row.
                        final HomeRecentFile _item = new HomeRecentFile();
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        _item.fileName = _cursor.getString(_cursorIndexOfFileName);
                        _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                        _item.fileThumbnail = _cursor.getString(_cursorIndexOfFileThumbnail);
                        _item.fileImages = _cursor.getString(_cursorIndexOfFileImages);
                        _item.filePageCount = _cursor.getInt(_cursorIndexOfFilePageCount);
                        _item.fileType = _cursor.getInt(_cursorIndexOfFileType);
                        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
                        _item.fileSize = _cursor.getString(_cursorIndexOfFileSize);
                        _item.fileUpdateTime = _cursor.getLong(_cursorIndexOfFileUpdateTime);
                        _item.fileSetType = _cursor.getString(_cursorIndexOfFileSetType);
                        _item.orientation = _cursor.getInt(_cursorIndexOfOrientation);
                        _item.count = _cursor.getInt(_cursorIndexOfCount);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even if a read throws; the query object
                    // itself stays acquired for later subscriptions.
                    _cursor.close();
                }
            }
            @Override
            protected void finalize() {
                // Releasing in finalize ties the pooled query's lifetime to garbage collection of
                // this Callable rather than to any one subscription.
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<java.util.List<HomeRecentFile>> getAll() {
        // DESC puts the latest fileUpdateTime first: a row at 200 is emitted before a row at 100.
        final String _sql = "SELECT * FROM home_recent_files order by fileUpdateTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // RxRoom runs the Callable when subscribed and again each time the invalidation tracker
        // reports a change to home_recent_files, such as after insert, update, delete or
        // deleteByKey here, emitting a fresh list every time.
        return RxRoom.createFlowable(database, new String[]{"home_recent_files"}, new Callable<java.util.List<HomeRecentFile>>() {
            @Override
            public java.util.List<HomeRecentFile> call() throws Exception {
                // Same field mapping as in queryByKey; a column change must be made in both
                // readers and both binders.
                final Cursor _cursor = database.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
                    final int _cursorIndexOfUniqueId = _cursor.getColumnIndexOrThrow("uniqueId");
                    final int _cursorIndexOfFileThumbnail = _cursor.getColumnIndexOrThrow("fileThumbnail");
                    final int _cursorIndexOfFileImages = _cursor.getColumnIndexOrThrow("fileImages");
                    final int _cursorIndexOfFilePageCount = _cursor.getColumnIndexOrThrow("filePageCount");
                    final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
                    final int _cursorIndexOfFilePath = _cursor.getColumnIndexOrThrow("filePath");
                    final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
                    final int _cursorIndexOfFileUpdateTime = _cursor.getColumnIndexOrThrow("fileUpdateTime");
                    final int _cursorIndexOfFileSetType = _cursor.getColumnIndexOrThrow("fileSetType");
                    final int _cursorIndexOfOrientation = _cursor.getColumnIndexOrThrow("orientation");
                    final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
                    final java.util.List<HomeRecentFile> _result = new java.util.ArrayList<HomeRecentFile>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final HomeRecentFile _item = new HomeRecentFile();
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        _item.fileName = _cursor.getString(_cursorIndexOfFileName);
                        _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                        _item.fileThumbnail = _cursor.getString(_cursorIndexOfFileThumbnail);
                        _item.fileImages = _cursor.getString(_cursorIndexOfFileImages);
                        _item.filePageCount = _cursor.getInt(_cursorIndexOfFilePageCount);
                        _item.fileType = _cursor.getInt(_cursorIndexOfFileType);
                        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
                        _item.fileSize = _cursor.getString(_cursorIndexOfFileSize);
                        _item.fileUpdateTime = _cursor.getLong(_cursorIndexOfFileUpdateTime);
                        _item.fileSetType = _cursor.getString(_cursorIndexOfFileSetType);
                        _item.orientation = _cursor.getInt(_cursorIndexOfOrientation);
                        _item.count = _cursor.getInt(_cursorIndexOfCount);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
            @Override
            protected void finalize() {
                // The no-argument query lives until this Callable is collected, and every re-run
                // of the Flowable uses it.
                _statement.release();
            }
        });
    }
}

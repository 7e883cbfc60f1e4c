/*
 * Persists PortraitJob rows in the jobs table through Room. The constructor builds insert, delete
 * and update adapters that hold fixed SQL and bind a job's fields in column order. insertJob,
 * updateJob and deleteJob each run one adapter inside a transaction that commits only if the call
 * returns normally. The reads acquire a pooled query, copy each cursor row into a new PortraitJob,
 * and free the cursor and query in finally. The session and type lookups share readJobs for this.
 */
package unnamed;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.qihoo.browser.scanner.portrait.room.PortraitJob;

import java.util.ArrayList;
import java.util.List;

public final class PortraitJobDaoImpl implements PortraitJobDao {
    /**
     * Every adapter and query runs against this database, and every transaction begins and ends on
     * it.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<PortraitJob> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<PortraitJob> deleteAdapter;
    private final EntityDeletionOrUpdateAdapter<PortraitJob> updateAdapter;

    public PortraitJobDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<PortraitJob>(database) {
            @Override
            public final String createQuery() {
                // nullif(?, 0) makes an id of 0 into NULL, so SQLite assigns a new rowid. A
                // nonzero id is stored as given, and OR ABORT fails the insert if that id is
                // already taken.
                return "INSERT OR ABORT INTO `jobs`(`id`,`sessionId`,`state`,`imageId`,`type`,`template`,`uploadImagePath`,`images`,`uuid`,`extra`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, PortraitJob entity) {
                // Positions 1 to 10 follow the column list: id, sessionId, state, imageId, type,
                // template, uploadImagePath, images, uuid, extra. id and state are bound as
                // integers; the rest are bound as strings or NULL.
                statement.bindLong(1, entity.getId());
                // Each absent string is bound as NULL, so a job with no session still inserts with
                // every later position in place.
                if (entity.getSessionId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSessionId());
                }
                statement.bindLong(3, entity.getState());
                if (entity.getImageId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getImageId());
                }
                if (entity.getType() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getType());
                }
                if (entity.getTemplate() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getTemplate());
                }
                if (entity.getUploadImagePath() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getUploadImagePath());
                }
                if (entity.getImages() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getImages());
                }
                if (entity.getUuid() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getUuid());
                }
                if (entity.getExtra() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getExtra());
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<PortraitJob>(database) {
            @Override
            public final String createQuery() {
                return "DELETE FROM `jobs` WHERE `id` = ?";
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, PortraitJob item) {
                // The delete matches on id alone; the job's other fields are ignored.
                statement.bindLong(1, item.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<PortraitJob>(database) {
            @Override
            public final String createQuery() {
                // SET writes every column, including id, and the WHERE id takes position 11.
                return "UPDATE OR ABORT `jobs` SET `id` = ?,`sessionId` = ?,`state` = ?,`imageId` = ?,`type` = ?,`template` = ?,`uploadImagePath` = ?,`images` = ?,`uuid` = ?,`extra` = ? WHERE `id` = ?";
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, PortraitJob entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getSessionId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSessionId());
                }
                statement.bindLong(3, entity.getState());
                if (entity.getImageId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getImageId());
                }
                if (entity.getType() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getType());
                }
                if (entity.getTemplate() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getTemplate());
                }
                if (entity.getUploadImagePath() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getUploadImagePath());
                }
                if (entity.getImages() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getImages());
                }
                if (entity.getUuid() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getUuid());
                }
                if (entity.getExtra() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getExtra());
                }
                // Position 11 repeats the id from position 1, so the row with this id is rewritten
                // in place. A job whose id has no row updates nothing.
                statement.bindLong(11, entity.getId());
            }
        };
    }

    @Override
    public final void insertJob(PortraitJob job) {
        // The transaction commits only when insert returns. An exception skips
        // setTransactionSuccessful, and endTransaction then rolls back.
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(job);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void updateJob(PortraitJob job) {
        this.database.beginTransaction();
        try {
            // Same commit-or-roll-back pattern as insertJob, for the update adapter.
            this.updateAdapter.handle(job);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void deleteJob(PortraitJob job) {
        this.database.beginTransaction();
        try {
            // A job whose id matches no row commits a transaction that removes nothing.
            this.deleteAdapter.handle(job);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List<PortraitJob> getAllJobs() {
        String sql = "SELECT * FROM jobs";
        // The query has no arguments, so acquire asks for 0 bindings.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        // There is no ORDER BY, so rows arrive in whatever order SQLite returns them.
        Cursor _cursor = this.database.query(statement);
        try {
            // Indices are looked up once by name before the loop. getColumnIndexOrThrow throws if
            // a column is missing, and finally still frees the cursor and the query.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
            int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            int _cursorIndexOfImageId = _cursor.getColumnIndexOrThrow("imageId");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfTemplate = _cursor.getColumnIndexOrThrow("template");
            int _cursorIndexOfUploadImagePath = _cursor.getColumnIndexOrThrow("uploadImagePath");
            int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
            int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
            int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
            // The list is sized from getCount; an empty table gives an empty list, not null.
            List<PortraitJob> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                PortraitJob _item = new PortraitJob();
                // id and state are read with getInt and the eight text columns with getString,
                // matching how they are bound on insert.
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setSessionId(_cursor.getString(_cursorIndexOfSessionId));
                _item.setState(_cursor.getInt(_cursorIndexOfState));
                _item.setImageId(_cursor.getString(_cursorIndexOfImageId));
                _item.setType(_cursor.getString(_cursorIndexOfType));
                _item.setTemplate(_cursor.getString(_cursorIndexOfTemplate));
                _item.setUploadImagePath(_cursor.getString(_cursorIndexOfUploadImagePath));
                _item.setImages(_cursor.getString(_cursorIndexOfImages));
                _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
                _item.setExtra(_cursor.getString(_cursorIndexOfExtra));
                _result.add(_item);
            }
            return _result;
        } finally {
            // These run even if reading fails. release returns the query to Room's pool, so the
            // statement must not be used afterwards.
            _cursor.close();
            statement.release();
        }
    }

    @Override
    public final List<PortraitJob> getJobsBySessionId(String sessionId) {
        String sql = "SELECT * FROM jobs WHERE jobs.sessionId = ?";
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // A null sessionId is bound as SQL NULL. Because sessionId = NULL is never true in SQL,
        // that call returns an empty list.
        if (sessionId == null) {
            // 1 marks the argument as bound to NULL
            statement.bindNull(1);
        } else {
            statement.bindString(1, sessionId);
        }
        // readJobs takes the bound statement, runs it and releases it.
        return readJobs(statement);
    }

    @Override
    public final List<PortraitJob> getJobsByType(String type) {
        // Uses the same read path as the session lookup, filtered on type instead.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM jobs WHERE jobs.type = ?", 1);
        statement.bindString(1, type);
        return readJobs(statement);
    }

    /** The jobs that {@code statement} selects; the statement is released once they are read. */
    private List<PortraitJob> readJobs(RoomSQLiteQuery statement) {
        // The caller must have bound every argument of statement. The cursor is closed and the
        // statement released in finally, so the statement is spent after this call.
        Cursor _cursor = this.database.query(statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
            int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            int _cursorIndexOfImageId = _cursor.getColumnIndexOrThrow("imageId");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfTemplate = _cursor.getColumnIndexOrThrow("template");
            int _cursorIndexOfUploadImagePath = _cursor.getColumnIndexOrThrow("uploadImagePath");
            int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
            int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
            int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
            List<PortraitJob> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Each row becomes a new PortraitJob with all ten columns copied, using the same
                // mapping as getAllJobs.
                PortraitJob _item = new PortraitJob();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setSessionId(_cursor.getString(_cursorIndexOfSessionId));
                _item.setState(_cursor.getInt(_cursorIndexOfState));
                _item.setImageId(_cursor.getString(_cursorIndexOfImageId));
                _item.setType(_cursor.getString(_cursorIndexOfType));
                _item.setTemplate(_cursor.getString(_cursorIndexOfTemplate));
                _item.setUploadImagePath(_cursor.getString(_cursorIndexOfUploadImagePath));
                _item.setImages(_cursor.getString(_cursorIndexOfImages));
                _item.setUuid(_cursor.getString(_cursorIndexOfUuid));
                _item.setExtra(_cursor.getString(_cursorIndexOfExtra));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }
}

/*
 * Stores key and value rows of common_table through Room. The constructor builds one adapter each
 * for insert, delete and update; each adapter holds its SQL and binds an item's fields into it.
 * Every write method runs its adapter inside a transaction of its own. getItemsByKey reads the
 * matching rows back through a pooled query and a cursor, copying id, key and value into new
 * items. Null keys and values are bound as SQL NULL, not skipped, so the positional parameters
 * stay aligned.
 */
package unnamed;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class CommonTableDaoImpl implements CommonTableDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<ZCommonTableItem> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<ZCommonTableItem> deleteAdapter;
    private final EntityDeletionOrUpdateAdapter<ZCommonTableItem> updateAdapter;

    public CommonTableDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<ZCommonTableItem>(database) {
            @Override
            public final String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an item whose id was never set gets
                // a rowid chosen by SQLite. Any other id is written as given, and OR ABORT makes
                // the insert fail if a row with that id already exists.
                return "INSERT OR ABORT INTO `common_table`(`id`,`key`,`value`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, ZCommonTableItem entity) {
                // Parameter positions follow the column list: 1 is id, 2 is key and 3 is value.
                statement.bindLong(1, entity.id);
                if (entity.key == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.key);
                }
                if (entity.value == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.value);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ZCommonTableItem>(database) {
            @Override
            public final String createQuery() {
                return "DELETE FROM `common_table` WHERE `id` = ?";
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, ZCommonTableItem item) {
                // Only the id is bound, so a delete matches the row by its id whatever the item's
                // key and value hold.
                statement.bindLong(1, item.id);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ZCommonTableItem>(database) {
            @Override
            public final String createQuery() {
                return "UPDATE OR ABORT `common_table` SET `id` = ?,`key` = ?,`value` = ? WHERE `id` = ?";
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, ZCommonTableItem entity) {
                statement.bindLong(1, entity.id);
                if (entity.key == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.key);
                }
                if (entity.value == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.value);
                }
                // The fourth parameter is the WHERE id, bound from the same field as the first.
                // The update therefore rewrites the row that has this item's id and never moves it
                // to another id; an id with no row changes nothing.
                statement.bindLong(4, entity.id);
            }
        };
    }

    @Override
    public final void insertItem(ZCommonTableItem item) {
        // setTransactionSuccessful is reached only if insert returns normally. If insert throws,
        // endTransaction in finally rolls back, so a failed insert leaves the table unchanged.
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void updateItem(ZCommonTableItem item) {
        this.database.beginTransaction();
        try {
            // handle runs the update for this one item under the same commit-or-roll-back pattern
            // as insertItem.
            this.updateAdapter.handle(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void deleteItem(ZCommonTableItem item) {
        this.database.beginTransaction();
        try {
            // Deleting an item whose id has no row commits a transaction that removes nothing.
            this.deleteAdapter.handle(item);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List<ZCommonTableItem> getItemsByKey(String key) {
        String sql = "SELECT * FROM common_table WHERE common_table.key = ?";
        // acquire is told the argument count, 1 here, and takes a statement from Room's pool;
        // release in finally returns it.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // A null key is bound as SQL NULL. Because key = NULL is never true in SQL, that call
        // returns an empty list.
        if (key == null) {
            // 1 marks the argument as bound to NULL
            statement.bindNull(1);
        } else {
            statement.bindString(1, key);
        }
        Cursor _cursor = this.database.query(statement);
        try {
            // Column indices are looked up once by name, so the order of SELECT * does not matter.
            // getColumnIndexOrThrow throws if a column is missing, and finally still frees the
            // cursor and the statement.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
            int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
            // The list is sized from getCount. No matching rows gives an empty list, not null.
            List<ZCommonTableItem> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ZCommonTableItem _item = new ZCommonTableItem();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.key = _cursor.getString(_cursorIndexOfKey);
                _item.value = _cursor.getString(_cursorIndexOfValue);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to the pool, even when reading
            // throws. The statement must not be used after release.
            _cursor.close();
            statement.release();
        }
    }
}

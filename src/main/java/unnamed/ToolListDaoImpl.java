/*
 * Room access to the home_tools_list table for ToolListModel objects, keyed by the model's
 * room_id. The constructor builds insert, update and delete adapters plus two shared delete
 * statements. insertAll and deleteAll each run in one transaction, and getAll returns a Flowable
 * that re-queries whenever the table changes, so a wipe or bulk insert reaches its subscribers as
 * a new list.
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

import com.qihoo.browser.scanner.room.models.ToolListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

public final class ToolListDaoImpl implements ToolListDao {
    /**
     * Shared by all adapters and statements and read by the getAll Callable on each run.
     */
    final RoomDatabase database;
    private final EntityInsertionAdapter<ToolListModel> __insertionAdapterOfToolListModel;
    private final EntityDeletionOrUpdateAdapter<ToolListModel> __deletionAdapterOfToolListModel;
    private final EntityDeletionOrUpdateAdapter<ToolListModel> __updateAdapterOfToolListModel;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByName;

    public ToolListDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // nullif(?, 0) turns a room_id of 0 into NULL for the id column; OR REPLACE lets a
        // conflicting row overwrite the old one instead of failing the batch.
        this.__insertionAdapterOfToolListModel = new EntityInsertionAdapter<ToolListModel>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `home_tools_list`(`id`,`toolName`,`toolIcon`,`toolAction`,`toolType`,`version`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, ToolListModel value) {
                // room_id fills the id column; positions 2 to 5 are the four strings in column
                // order, and 6 is version.
                stmt.bindLong(1, value.room_id);
                if (value.toolName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.toolName);
                }
                if (value.toolIcon == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.toolIcon);
                }
                if (value.toolAction == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.toolAction);
                }
                if (value.toolType == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.toolType);
                }
                // version binds as a long; getAll reads it back with getInt.
                stmt.bindLong(6, value.version);
            }
        };
        // Matches on id alone, bound from room_id.
        this.__deletionAdapterOfToolListModel = new EntityDeletionOrUpdateAdapter<ToolListModel>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `home_tools_list` WHERE `id` = ?";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, ToolListModel value) {
                // Only room_id is bound, so the model's other fields do not affect which row goes.
                stmt.bindLong(1, value.room_id);
            }
        };
        // OR ABORT throws on a constraint violation instead of skipping the row.
        this.__updateAdapterOfToolListModel = new EntityDeletionOrUpdateAdapter<ToolListModel>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `home_tools_list` SET `id` = ?,`toolName` = ?,`toolIcon` = ?,`toolAction` = ?,`toolType` = ?,`version` = ? WHERE `id` = ?";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, ToolListModel value) {
                stmt.bindLong(1, value.room_id);
                if (value.toolName == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.toolName);
                }
                if (value.toolIcon == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.toolIcon);
                }
                if (value.toolAction == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.toolAction);
                }
                if (value.toolType == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.toolType);
                }
                stmt.bindLong(6, value.version);
                // Parameter 7 is the WHERE key and repeats room_id, so the row keeps its id.
                stmt.bindLong(7, value.room_id);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM home_tools_list";
            }
        };
        // Removes every row with the given toolName, which may be more than one.
        this.__preparedStmtOfDeleteByName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM home_tools_list where `toolName` = ?";
            }
        };
    }

    /**
     * The whole list goes through the adapter inside one beginTransaction() to endTransaction() span.
     * setTransactionSuccessful() is skipped if any element throws.
     */
    @Override
    public List<Long> insertAll(List<ToolListModel> list) {
        database.beginTransaction();
        try {
            // One id per element, in list order: a list of three models gives three ids. An empty
            // list gives an empty list and still commits.
            List<Long> _result = __insertionAdapterOfToolListModel.insertAndReturnIdsList(list);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Empties the table. The statement is handed back to __preparedStmtOfDeleteAll in the finally,
     * after endTransaction(), even when execution throws.
     */
    @Override
    public int deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, which is 0 for an already
            // empty table.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public Flowable<List<ToolListModel>> getAll() {
        // There is no ORDER BY, so row order in each list is whatever SQLite returns; the trailing
        // space changes nothing.
        final String _sql = "SELECT * FROM home_tools_list ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // RxRoom runs the Callable on subscription and again after each change it is told of for
        // home_tools_list, such as insertAll or deleteAll, emitting a fresh list.
        return RxRoom.createFlowable(database, new String[]{"home_tools_list"}, new Callable<List<ToolListModel>>() {
            @Override
            public List<ToolListModel> call() throws Exception {
                final Cursor _cursor = database.query(_statement);
                try {
                    // Columns are located by name once per run; the table's id column feeds
                    // room_id.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfToolName = _cursor.getColumnIndexOrThrow("toolName");
                    final int _cursorIndexOfToolIcon = _cursor.getColumnIndexOrThrow("toolIcon");
                    final int _cursorIndexOfToolAction = _cursor.getColumnIndexOrThrow("toolAction");
                    final int _cursorIndexOfToolType = _cursor.getColumnIndexOrThrow("toolType");
                    final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
                    // getCount() sizes the list to the row count before mapping.
                    final List<ToolListModel> _result = new ArrayList<ToolListModel>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ToolListModel _item = new ToolListModel();
                        _item.room_id = _cursor.getInt(_cursorIndexOfId);
                        _item.toolName = _cursor.getString(_cursorIndexOfToolName);
                        _item.toolIcon = _cursor.getString(_cursorIndexOfToolIcon);
                        _item.toolAction = _cursor.getString(_cursorIndexOfToolAction);
                        _item.toolType = _cursor.getString(_cursorIndexOfToolType);
                        _item.version = _cursor.getInt(_cursorIndexOfVersion);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor closes even if a read throws; the query object stays acquired for
                    // the next emission.
                    _cursor.close();
                }
            }
            @Override
            protected void finalize() {
                // The pooled query returns only when this Callable is garbage-collected, so it
                // serves every re-run of the Flowable until then.
                _statement.release();
            }
        });
    }
}

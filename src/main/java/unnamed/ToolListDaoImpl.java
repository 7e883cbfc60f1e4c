package unnamed;

import android.database.Cursor;

import com.qihoo.browser.scanner.room.models.ToolListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for home_tools_list. The id column maps to the model's room_id field, not to a field
 * named id.
 */
public final class ToolListDaoImpl implements ToolListDao {
    final  q database;
    private final n __insertionAdapterOfToolListModel;
    private final m __deletionAdapterOfToolListModel;
    private final m __updateAdapterOfToolListModel;
    private final v __preparedStmtOfDeleteAll;
    private final v __preparedStmtOfDeleteByName;

    public ToolListDaoImpl(q __db) {
        this.database = __db;
        this.__insertionAdapterOfToolListModel = new n(__db) {
            @Override
            public String a() {
                // nullif(?, 0) stores a room_id of 0 as NULL. OR REPLACE overwrites any row that
                // clashes on a unique key, so re-inserting a list replaces matching rows instead
                // of failing.
                return "INSERT OR REPLACE INTO `home_tools_list`(`id`,`toolName`,`toolIcon`,`toolAction`,`toolType`,`version`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
            @Override
            public void a(f stmt, Object obj) {
                ToolListModel value = (ToolListModel) obj;
                stmt.a(1, ((long)value.room_id));
                if (value.toolName == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.toolName);
                }
                if (value.toolIcon == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.toolIcon);
                }
                if (value.toolAction == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.toolAction);
                }
                if (value.toolType == null) {
                    stmt.a(5);
                } else {
                    stmt.a(5, value.toolType);
                }
                stmt.a(6, ((long)value.version));
            }
        };
        this.__deletionAdapterOfToolListModel = new m(__db) {
            @Override
            public String a() {
                return "DELETE FROM `home_tools_list` WHERE `id` = ?";
            }
            @Override
            public void a(f stmt, Object obj) {
                stmt.a(1, ((long)((ToolListModel) obj).room_id));
            }
        };
        this.__updateAdapterOfToolListModel = new m(__db) {
            @Override
            public String a() {
                // The 7th placeholder, the WHERE id, repeats room_id from slot 1, so the row keeps
                // its key. OR ABORT fails the statement on a constraint clash.
                return "UPDATE OR ABORT `home_tools_list` SET `id` = ?,`toolName` = ?,`toolIcon` = ?,`toolAction` = ?,`toolType` = ?,`version` = ? WHERE `id` = ?";
            }
            @Override
            public void a(f stmt, Object obj) {
                ToolListModel value = (ToolListModel) obj;
                stmt.a(1, ((long)value.room_id));
                if (value.toolName == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.toolName);
                }
                if (value.toolIcon == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.toolIcon);
                }
                if (value.toolAction == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.toolAction);
                }
                if (value.toolType == null) {
                    stmt.a(5);
                } else {
                    stmt.a(5, value.toolType);
                }
                stmt.a(6, ((long)value.version));
                stmt.a(7, ((long)value.room_id));
            }
        };
        this.__preparedStmtOfDeleteAll = new v(__db) {
            @Override
            public String a() {
                return "DELETE FROM home_tools_list";
            }
        };
        // Matches on toolName, so all rows sharing a name are removed at once.
        this.__preparedStmtOfDeleteByName = new v(__db) {
            @Override
            public String a() {
                return "DELETE FROM home_tools_list where `toolName` = ?";
            }
        };
    }

    /**
     * The whole list goes through the adapter inside one database.d() to database.e() span.
     * database.f() is skipped if any element throws.
     */
    @Override
    public List<Long> insertAll(List<ToolListModel> list) {
        database.d();
        try {
            List<Long> _result = __insertionAdapterOfToolListModel.a(list);
            database.f();
            return _result;
        } finally {
            database.e();
        }
    }

    /**
     * Empties the table. The statement is handed back to __preparedStmtOfDeleteAll in the finally,
     * after database.e(), even when execution throws.
     */
    @Override
    public int deleteAll() {
        final f _stmt = __preparedStmtOfDeleteAll.b();
        database.d();
        try {
            final int _result = _stmt.a();
            database.f();
            return _result;
        } finally {
            database.e();
            __preparedStmtOfDeleteAll.a(_stmt);
        }
    }

    @Override
    public bpc<List<ToolListModel>> getAll() {
        // There is no ORDER BY, so row order is whatever SQLite yields and may differ between
        // runs.
        final String _sql = "SELECT * FROM home_tools_list ";
        final t _statement = t.a(_sql, 0);
        // The table array must name home_tools_list, the only table this SQL reads.
        return u.a(database, new String[]{"home_tools_list"}, new Callable<List<ToolListModel>>() {
            @Override
            public List<ToolListModel> call() throws Exception {
                final Cursor _cursor = database.a(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfToolName = _cursor.getColumnIndexOrThrow("toolName");
                    final int _cursorIndexOfToolIcon = _cursor.getColumnIndexOrThrow("toolIcon");
                    final int _cursorIndexOfToolAction = _cursor.getColumnIndexOrThrow("toolAction");
                    final int _cursorIndexOfToolType = _cursor.getColumnIndexOrThrow("toolType");
                    final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
                    final List<ToolListModel> _result = new ArrayList<ToolListModel>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ToolListModel _item;
                        _item = new ToolListModel();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        // The id column is stored in room_id, matching the write adapters'
                        // binding.
                        _item.room_id = _tmpId;
                        final String _tmpToolName;
                        _tmpToolName = _cursor.getString(_cursorIndexOfToolName);
                        _item.toolName = _tmpToolName;
                        final String _tmpToolIcon;
                        _tmpToolIcon = _cursor.getString(_cursorIndexOfToolIcon);
                        _item.toolIcon = _tmpToolIcon;
                        final String _tmpToolAction;
                        _tmpToolAction = _cursor.getString(_cursorIndexOfToolAction);
                        _item.toolAction = _tmpToolAction;
                        final String _tmpToolType;
                        _tmpToolType = _cursor.getString(_cursorIndexOfToolType);
                        _item.toolType = _tmpToolType;
                        final int _tmpVersion;
                        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
                        _item.version = _tmpVersion;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
            // _statement is shared by every run of call(), so it is released only when this
            // callable is finalized.
            @Override
            protected void finalize() {
                _statement.b();
            }
        });
    }
}

package unnamed;

import android.database.Cursor;

import java.util.concurrent.Callable;

/**
 * Data access for the home_recent_files table. Each adapter binds values by placeholder index, so
 * a column added to or moved in an SQL string must be bound at the same index. The readers look
 * columns up by name.
 */
public final class RecentFilesDaoImpl implements DocEntityDao {
    final  q database;
    private final n __insertionAdapterOfHomeRecentFile;
    private final m __deletionAdapterOfHomeRecentFile;
    private final m __updateAdapterOfHomeRecentFile;
    private final v __preparedStmtOfDeleteAll;
    private final v __preparedStmtOfDeleteByKey;

    /**
     * All adapters and prepared statements are built once here against the same database, and the
     * methods below reuse them.
     */
    public RecentFilesDaoImpl(q __db) {
        this.database = __db;
        this.__insertionAdapterOfHomeRecentFile = new n(__db) {
            @Override
            public String a() {
                // nullif(?, 0) turns an id of 0 into NULL. A new HomeRecentFile, whose int id
                // defaults to 0, is therefore written without an explicit id. OR REPLACE means a
                // row that clashes on a unique key is removed and this one is written in its
                // place.
                return "INSERT OR REPLACE INTO `home_recent_files`(`id`,`fileName`,`uniqueId`,`fileThumbnail`,`fileImages`,`filePageCount`,`fileType`,`filePath`,`fileSize`,`fileUpdateTime`,`fileSetType`,`orientation`,`count`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            @Override
            public void a(f stmt, Object obj) {
                HomeRecentFile value = (HomeRecentFile) obj;
                // Slot 1 feeds the nullif(?, 0) above, so any nonzero id is written as given.
                stmt.a(1, ((long)value.id));
                // Reference-typed fields take the one-argument call when null and the two-argument
                // call otherwise. Primitive fields (slots 1, 6, 7, 10, 12 and 13) are always bound
                // with their value.
                if (value.fileName == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.fileName);
                }
                if (value.uniqueId == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.uniqueId);
                }
                if (value.fileThumbnail == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.fileThumbnail);
                }
                if (value.fileImages == null) {
                    stmt.a(5);
                } else {
                    stmt.a(5, value.fileImages);
                }
                stmt.a(6, ((long)value.filePageCount));
                stmt.a(7, ((long)value.fileType));
                if (value.filePath == null) {
                    stmt.a(8);
                } else {
                    stmt.a(8, value.filePath);
                }
                if (value.fileSize == null) {
                    stmt.a(9);
                } else {
                    stmt.a(9, value.fileSize);
                }
                // fileUpdateTime is bound as a long without a cast. getAll sorts on this column.
                stmt.a(10, value.fileUpdateTime);
                if (value.fileSetType == null) {
                    stmt.a(11);
                } else {
                    stmt.a(11, value.fileSetType);
                }
                stmt.a(12, ((long)value.orientation));
                stmt.a(13, ((long)value.count));
            }
        };
        this.__deletionAdapterOfHomeRecentFile = new m(__db) {
            @Override
            public String a() {
                // Only id is read from the model. Every other field is ignored when choosing the
                // row.
                return "DELETE FROM `home_recent_files` WHERE `id` = ?";
            }
            @Override
            public void a(f stmt, Object obj) {
                stmt.a(1, ((long)((HomeRecentFile) obj).id));
            }
        };
        this.__updateAdapterOfHomeRecentFile = new m(__db) {
            @Override
            public String a() {
                // The 14th placeholder is the WHERE id, bound to the same id as the SET id in slot
                // 1, so the row keeps its key. OR ABORT makes a constraint clash fail the
                // statement instead of replacing another row.
                return "UPDATE OR ABORT `home_recent_files` SET `id` = ?,`fileName` = ?,`uniqueId` = ?,`fileThumbnail` = ?,`fileImages` = ?,`filePageCount` = ?,`fileType` = ?,`filePath` = ?,`fileSize` = ?,`fileUpdateTime` = ?,`fileSetType` = ?,`orientation` = ?,`count` = ? WHERE `id` = ?";
            }
            @Override
            public void a(f stmt, Object obj) {
                HomeRecentFile value = (HomeRecentFile) obj;
                stmt.a(1, ((long)value.id));
                if (value.fileName == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.fileName);
                }
                if (value.uniqueId == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.uniqueId);
                }
                if (value.fileThumbnail == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.fileThumbnail);
                }
                if (value.fileImages == null) {
                    stmt.a(5);
                } else {
                    stmt.a(5, value.fileImages);
                }
                stmt.a(6, ((long)value.filePageCount));
                stmt.a(7, ((long)value.fileType));
                if (value.filePath == null) {
                    stmt.a(8);
                } else {
                    stmt.a(8, value.filePath);
                }
                if (value.fileSize == null) {
                    stmt.a(9);
                } else {
                    stmt.a(9, value.fileSize);
                }
                stmt.a(10, value.fileUpdateTime);
                if (value.fileSetType == null) {
                    stmt.a(11);
                } else {
                    stmt.a(11, value.fileSetType);
                }
                stmt.a(12, ((long)value.orientation));
                stmt.a(13, ((long)value.count));
                // This must repeat value.id. A value different from slot 1 would either give the
                // matched row a new key or match a different row.
                stmt.a(14, ((long)value.id));
            }
        };
        this.__preparedStmtOfDeleteAll = new v(__db) {
            @Override
            public String a() {
                return "DELETE FROM home_recent_files";
            }
        };
        // This matches on uniqueId, not id, so every row sharing that uniqueId is removed.
        this.__preparedStmtOfDeleteByKey = new v(__db) {
            @Override
            public String a() {
                return "DELETE FROM home_recent_files where `uniqueId` = ?";
            }
        };
    }

    /**
     * database.f() is reached only when the adapter returns normally. database.e() runs on every
     * path, including when the insert throws.
     */
    @Override
    public long insert(HomeRecentFile model) {
        database.d();
        try {
            long _result = __insertionAdapterOfHomeRecentFile.b(model);
            database.f();
            return _result;
        } finally {
            database.e();
        }
    }

    /**
     * Returns the adapter's count for this one model, added to a start of 0. The model's id alone
     * selects the row.
     */
    @Override
    public int delete(HomeRecentFile model) {
        database.d();
        try {
            int _total = 0;
            _total +=__deletionAdapterOfHomeRecentFile.a(model);
            database.f();
            return _total;
        } finally {
            database.e();
        }
    }

    /**
     * Uses the same d/f/e bracket as insert. The count comes from the update adapter for the row
     * whose id equals model.id.
     */
    @Override
    public int update(HomeRecentFile model) {
        database.d();
        try {
            int _total = 0;
            _total +=__updateAdapterOfHomeRecentFile.a(model);
            database.f();
            return _total;
        } finally {
            database.e();
        }
    }

    /**
     * A null key goes through the null branch. Since uniqueId = NULL is never true in SQL, nothing
     * is deleted in that case.
     */
    @Override
    public int deleteByKey(String key) {
        // The statement is taken before the try and handed back to __preparedStmtOfDeleteByKey in
        // the finally, after database.e(), on every path.
        final f _stmt = __preparedStmtOfDeleteByKey.b();
        database.d();
        try {
            if (key == null) {
                _stmt.a(1);
            } else {
                _stmt.a(1, key);
            }
            final int _result = _stmt.a();
            database.f();
            return _result;
        } finally {
            database.e();
            __preparedStmtOfDeleteByKey.a(_stmt);
        }
    }

    /**
     * Looks up by uniqueId despite the parameter name. The list holds at most one row, and it is
     * empty when no row matches or column is null.
     */
    @Override
    public bpg<java.util.List<HomeRecentFile>> queryByKey(String column) {
        // LIMIT 0,1 means offset 0, count 1. When several rows share a uniqueId only one is
        // returned, and which one is unspecified since there is no ORDER BY.
        final String _sql = "SELECT * FROM home_recent_files WHERE `uniqueId` = ? LIMIT 0,1";
        final t _statement = t.a(_sql, 1);
        int _argIndex = 1;
        if (column == null) {
            // marks the argument as bound to NULL
            _statement.e[_argIndex] = 1;
        } else {
            _statement.a(_argIndex, column);
        }
        return bpg.a(new Callable<java.util.List<HomeRecentFile>>() {
            @Override
            public java.util.List<HomeRecentFile> call() throws Exception {
                final Cursor _cursor = database.a(_statement);
                try {
                    // Columns are found by name, so the column order of SELECT * does not matter.
                    // A renamed or dropped column makes getColumnIndexOrThrow throw before any row
                    // is read.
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
                    // getCount() only sizes the list. An empty result gives an empty list, never
                    // null.
                    final java.util.List<HomeRecentFile> _result = new java.util.ArrayList<HomeRecentFile>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final HomeRecentFile _item;
                        _item = new HomeRecentFile();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.id = _tmpId;
                        final String _tmpFileName;
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        _item.fileName = _tmpFileName;
                        final String _tmpUniqueId;
                        _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                        _item.uniqueId = _tmpUniqueId;
                        final String _tmpFileThumbnail;
                        _tmpFileThumbnail = _cursor.getString(_cursorIndexOfFileThumbnail);
                        _item.fileThumbnail = _tmpFileThumbnail;
                        final String _tmpFileImages;
                        _tmpFileImages = _cursor.getString(_cursorIndexOfFileImages);
                        _item.fileImages = _tmpFileImages;
                        final int _tmpFilePageCount;
                        _tmpFilePageCount = _cursor.getInt(_cursorIndexOfFilePageCount);
                        _item.filePageCount = _tmpFilePageCount;
                        final int _tmpFileType;
                        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
                        _item.fileType = _tmpFileType;
                        final String _tmpFilePath;
                        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        _item.filePath = _tmpFilePath;
                        final String _tmpFileSize;
                        _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
                        _item.fileSize = _tmpFileSize;
                        final long _tmpFileUpdateTime;
                        _tmpFileUpdateTime = _cursor.getLong(_cursorIndexOfFileUpdateTime);
                        _item.fileUpdateTime = _tmpFileUpdateTime;
                        final String _tmpFileSetType;
                        _tmpFileSetType = _cursor.getString(_cursorIndexOfFileSetType);
                        _item.fileSetType = _tmpFileSetType;
                        final int _tmpOrientation;
                        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                        _item.orientation = _tmpOrientation;
                        final int _tmpCount;
                        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                        _item.count = _tmpCount;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every path, including when a column lookup throws.
                    _cursor.close();
                }
            }
            // _statement is used by every run of call(), so it is not released inside call(). It
            // is released only when this callable is finalized.
            @Override
            protected void finalize() {
                _statement.b();
            }
        });
    }

    @Override
    public bpc<java.util.List<HomeRecentFile>> getAll() {
        // Largest fileUpdateTime comes first. Rows with equal times come back in no defined order.
        final String _sql = "SELECT * FROM home_recent_files order by fileUpdateTime DESC";
        final t _statement = t.a(_sql, 0);
        // The table array names the only table this SQL reads. Keep it in step with the FROM
        // clause.
        return u.a(database, new String[]{"home_recent_files"}, new Callable<java.util.List<HomeRecentFile>>() {
            @Override
            public java.util.List<HomeRecentFile> call() throws Exception {
                final Cursor _cursor = database.a(_statement);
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
                    // Row mapping here is identical to queryByKey. A column change must be made in
                    // both readers and in both write binders.
                    while (_cursor.moveToNext()) {
                        final HomeRecentFile _item;
                        _item = new HomeRecentFile();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.id = _tmpId;
                        final String _tmpFileName;
                        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        _item.fileName = _tmpFileName;
                        final String _tmpUniqueId;
                        _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                        _item.uniqueId = _tmpUniqueId;
                        final String _tmpFileThumbnail;
                        _tmpFileThumbnail = _cursor.getString(_cursorIndexOfFileThumbnail);
                        _item.fileThumbnail = _tmpFileThumbnail;
                        final String _tmpFileImages;
                        _tmpFileImages = _cursor.getString(_cursorIndexOfFileImages);
                        _item.fileImages = _tmpFileImages;
                        final int _tmpFilePageCount;
                        _tmpFilePageCount = _cursor.getInt(_cursorIndexOfFilePageCount);
                        _item.filePageCount = _tmpFilePageCount;
                        final int _tmpFileType;
                        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
                        _item.fileType = _tmpFileType;
                        final String _tmpFilePath;
                        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                        _item.filePath = _tmpFilePath;
                        final String _tmpFileSize;
                        _tmpFileSize = _cursor.getString(_cursorIndexOfFileSize);
                        _item.fileSize = _tmpFileSize;
                        final long _tmpFileUpdateTime;
                        _tmpFileUpdateTime = _cursor.getLong(_cursorIndexOfFileUpdateTime);
                        _item.fileUpdateTime = _tmpFileUpdateTime;
                        final String _tmpFileSetType;
                        _tmpFileSetType = _cursor.getString(_cursorIndexOfFileSetType);
                        _item.fileSetType = _tmpFileSetType;
                        final int _tmpOrientation;
                        _tmpOrientation = _cursor.getInt(_cursorIndexOfOrientation);
                        _item.orientation = _tmpOrientation;
                        final int _tmpCount;
                        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                        _item.count = _tmpCount;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
            // Same finalization rule as in queryByKey: _statement outlives every call() run.
            @Override
            protected void finalize() {
                _statement.b();
            }
        });
    }
}

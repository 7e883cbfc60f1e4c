package unnamed;

import android.database.Cursor;

/**
 * Data access for recent_shoot_questions. Unlike the other readers here, getAllTools builds and
 * returns its list within the call itself.
 */
public final class RecentShootQuestionDaoImpl implements ToolsDao {
    private final q __db;
    private final n __insertionAdapterOfRecentShootQuestion;
    private final v __preparedStmtOfDeleteByShootQuestionId;
    private final v __preparedStmtOfDeleteAll;

    public RecentShootQuestionDaoImpl(q __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecentShootQuestion = new n(__db) {
            @Override
            public String a() {
                // nullif(?, 0) stores an id of 0 as NULL. OR REPLACE lets the new row overwrite
                // one that clashes on a unique key.
                return "INSERT OR REPLACE INTO `recent_shoot_questions`(`id`,`subject`,`answer`,`shoot_question_id`,`origin_image_path`,`edit_image_path`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
            @Override
            public void a(f stmt, Object obj) {
                RecentShootQuestion value = (RecentShootQuestion) obj;
                stmt.a(1, ((long)value.id));
                if (value.subject == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.subject);
                }
                if (value.answer == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.answer);
                }
                if (value.shootQuestionId == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.shootQuestionId);
                }
                if (value.originImagePath == null) {
                    stmt.a(5);
                } else {
                    stmt.a(5, value.originImagePath);
                }
                if (value.editImagePath == null) {
                    stmt.a(6);
                } else {
                    stmt.a(6, value.editImagePath);
                }
                stmt.a(7, value.time);
            }
        };
        // Removes every row for one shoot_question_id, however many share it.
        this.__preparedStmtOfDeleteByShootQuestionId = new v(__db) {
            @Override
            public String a() {
                final String query = "DELETE FROM recent_shoot_questions WHERE recent_shoot_questions.shoot_question_id = ?";
                return query;
            }
        };
        this.__preparedStmtOfDeleteAll = new v(__db) {
            @Override
            public String a() {
                final String query = "DELETE FROM recent_shoot_questions";
                return query;
            }
        };
    }

    /**
     * The adapter's return value is discarded, so callers get nothing back about the written row.
     */
    @Override
    public void insertTool(final RecentShootQuestion question) {
        __db.d();
        try {
            __insertionAdapterOfRecentShootQuestion.a(question);
            __db.f();
        } finally {
            __db.e();
        }
    }

    @Override
    public java.util.List<RecentShootQuestion> getAllTools() {
        // Largest time comes first. Equal times come back in no defined order.
        final String _sql = "SELECT * FROM recent_shoot_questions ORDER BY time DESC";
        final t _statement = t.a(_sql, 0);
        final Cursor _cursor = __db.a(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
            final int _cursorIndexOfAnswer = _cursor.getColumnIndexOrThrow("answer");
            final int _cursorIndexOfShootQuestionId = _cursor.getColumnIndexOrThrow("shoot_question_id");
            final int _cursorIndexOfOriginImagePath = _cursor.getColumnIndexOrThrow("origin_image_path");
            final int _cursorIndexOfEditImagePath = _cursor.getColumnIndexOrThrow("edit_image_path");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final java.util.List<RecentShootQuestion> _result = new java.util.ArrayList<RecentShootQuestion>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _tmpSubject;
                _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                final String _tmpAnswer;
                _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
                final String _tmpShootQuestionId;
                _tmpShootQuestionId = _cursor.getString(_cursorIndexOfShootQuestionId);
                final String _tmpOriginImagePath;
                _tmpOriginImagePath = _cursor.getString(_cursorIndexOfOriginImagePath);
                final String _tmpEditImagePath;
                _tmpEditImagePath = _cursor.getString(_cursorIndexOfEditImagePath);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final RecentShootQuestion _item;
                // The constructor takes every column except id, so id is read separately and
                // assigned afterwards.
                _item = new RecentShootQuestion(_tmpShootQuestionId,_tmpOriginImagePath,_tmpEditImagePath,_tmpSubject,_tmpAnswer,_tmpTime);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before _statement.b(), and both run even when a column lookup
            // throws.
            _cursor.close();
            _statement.b();
        }
    }
}

/*
 * Stores and reads recent_shoot_questions rows through Room. The constructor prepares one insert
 * adapter and two shared delete statements on the given database. insertQuestion writes one row
 * inside a transaction, and getAllQuestions runs its query on the calling thread, mapping rows
 * newest first into RecentShootQuestion objects.
 */
package unnamed;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

/**
 * Data access for recent_shoot_questions. Unlike the other readers here, getAllQuestions builds and
 * returns its list within the call itself.
 */
public final class RecentShootQuestionDaoImpl implements ToolsDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<RecentShootQuestion> __insertionAdapterOfRecentShootQuestion;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByShootQuestionId;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public RecentShootQuestionDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // As with the other tables, an id of 0 becomes NULL through nullif, and a conflicting row
        // is replaced rather than rejected.
        this.__insertionAdapterOfRecentShootQuestion = new EntityInsertionAdapter<RecentShootQuestion>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `recent_shoot_questions`(`id`,`subject`,`answer`,`shoot_question_id`,`origin_image_path`,`edit_image_path`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
            @Override
            public void bind(SupportSQLiteStatement stmt, RecentShootQuestion value) {
                // Positions match the column list: 4 is shoot_question_id from shootQuestionId, 5
                // and 6 are the two image paths, and 7 is time.
                stmt.bindLong(1, value.id);
                if (value.subject == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.subject);
                }
                if (value.answer == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.answer);
                }
                if (value.shootQuestionId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.shootQuestionId);
                }
                if (value.originImagePath == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.originImagePath);
                }
                if (value.editImagePath == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.editImagePath);
                }
                stmt.bindLong(7, value.time);
            }
        };
        // Deletes every row whose shoot_question_id equals the bound value, which may be more than
        // one row.
        this.__preparedStmtOfDeleteByShootQuestionId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM recent_shoot_questions WHERE recent_shoot_questions.shoot_question_id = ?";
            }
        };
        // Empties the table when executed.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM recent_shoot_questions";
            }
        };
    }

    @Override
    public void insertQuestion(final RecentShootQuestion question) {
        __db.beginTransaction();
        try {
            // insert() drops the new rowid; an exception skips setTransactionSuccessful(), so
            // endTransaction() rolls back.
            __insertionAdapterOfRecentShootQuestion.insert(question);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public java.util.List<RecentShootQuestion> getAllQuestions() {
        // Newest first: a row with time 300 comes before one with time 200.
        final String _sql = "SELECT * FROM recent_shoot_questions ORDER BY time DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Columns are found by name, so these snake_case names must match the table even
            // though the fields use camelCase.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
            final int _cursorIndexOfAnswer = _cursor.getColumnIndexOrThrow("answer");
            final int _cursorIndexOfShootQuestionId = _cursor.getColumnIndexOrThrow("shoot_question_id");
            final int _cursorIndexOfOriginImagePath = _cursor.getColumnIndexOrThrow("origin_image_path");
            final int _cursorIndexOfEditImagePath = _cursor.getColumnIndexOrThrow("edit_image_path");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            // getCount() sizes the list to the row count up front.
            final java.util.List<RecentShootQuestion> _result = new java.util.ArrayList<RecentShootQuestion>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                final String _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
                final String _tmpShootQuestionId = _cursor.getString(_cursorIndexOfShootQuestionId);
                final String _tmpOriginImagePath = _cursor.getString(_cursorIndexOfOriginImagePath);
                final String _tmpEditImagePath = _cursor.getString(_cursorIndexOfEditImagePath);
                final long _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                // The constructor takes shootQuestionId, originImagePath, editImagePath, subject,
                // answer, time, which is not the column order. All five strings share a type, so
                // swapping two would still compile and silently mix fields.
                final RecentShootQuestion _item = new RecentShootQuestion(_tmpShootQuestionId,_tmpOriginImagePath,_tmpEditImagePath,_tmpSubject,_tmpAnswer,_tmpTime);
                // id is not a constructor argument, so it is assigned after construction from the
                // id column.
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before _statement.release(), and both run even when a column lookup
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}

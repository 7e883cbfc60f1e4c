/*
 * Opens hist.db at schema version 5 and creates the history table. On any version change it drops
 * that table and creates it again, so stored history is lost on upgrade.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class HistoryDbHelper extends SQLiteOpenHelper {
private static final int DATABASE_VERSION = 5;

  public HistoryDbHelper(Context context) {
    super(context, "hist.db", null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // id is an INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out.
    db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY, text TEXT, format TEXT, label TEXT, timestamp INTEGER, details TEXT, icon TEXT, secinfo TEXT);");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    db.execSQL("DROP TABLE IF EXISTS history");
    onCreate(db);
  }

}

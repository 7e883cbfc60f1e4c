/*
 * Stores scan history in the SQLite "history" table created by HistoryDbHelper. getAll returns
 * rows newest first, and the two insert methods add rows from a fresh scan or from an existing
 * item. Each method opens its own helper and database and closes them in a finally block through
 * closeQuietly, so no connection outlives a call. insertScanResult first removes rows with the
 * same decoded text, so scanning a code again replaces its entry instead of adding a duplicate.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;
import com.google.zxing.Result;

public final class HistoryDao {
  /**
   * Used only for the warning logged when deleteByText fails.
   */
  public static final String TAG = "bio";
  public final Activity context;

  public HistoryDao(Activity context) {
    this.context = context;
  }

  /**
   * Reads the columns by position, so the indexes below must follow the order of HISTORY_COLUMNS:
   * 0 is text, 5 is icon, 6 is secinfo and 7 is id. Timestamp, at index 3, is used only for
   * sorting and is not copied into the item.
   */
  public List<HistoryItem> getAll() {
    SQLiteOpenHelper helper = new HistoryDbHelper(context);
    List<HistoryItem> historyItems = new ArrayList<>();
    SQLiteDatabase db = null;
    Cursor cursor = null;
    try {
      db = helper.getReadableDatabase();
      cursor = db.query("history", HISTORY_COLUMNS, null, null, null, null, "timestamp DESC");
      while (cursor.moveToNext()) {
        HistoryItem item = new HistoryItem();
        item.id = cursor.getInt(7);
        item.text = cursor.getString(0);
        item.label = cursor.getString(1);
        item.format = cursor.getString(2);
        item.details = cursor.getString(4);
        item.icon = cursor.getString(5);
        // A null or malformed secinfo column makes the JSONObject constructor throw, which leaves
        // secInfo null; the row is still returned.
        String jsonString = cursor.getString(6);
        try {
          item.secInfo = new JSONObject(jsonString);
        } catch (Exception e) {
        }
        historyItems.add(item);
      }
    } finally {
      closeQuietly(cursor, db);
    }
    return historyItems;
  }

  /**
   * A null result is ignored without touching the database.
   */
  public void insertScanResult(ScanResult result) {
    if (result == null) { return; }

    Result scanInfo = result.getScanInfo();
    // ResultFactory sets the raw text from this same decoder text, so this removes any earlier
    // copy of the code before the new row is written.
    deleteByText(scanInfo.getText());
    ContentValues values = new ContentValues();
    values.put("text", result.getRawText());
    values.put("format", scanInfo.getBarcodeFormat().toString());
    values.put("label", result.getTitle());
    // Milliseconds since the epoch; getAll sorts on this value to put the newest scan first.
    values.put("timestamp", System.currentTimeMillis());
    values.put("details", result.getContent());
    values.put("icon", result.getIconName());
    JSONObject json = result.getJson();
    if (json != null) {
      // Without server JSON the secinfo column stays null, and getAll then leaves secInfo null.
      values.put("secinfo", json.toString());
    }

    SQLiteOpenHelper helper = new HistoryDbHelper(context);
    SQLiteDatabase db = null;
    try {
      db = helper.getWritableDatabase();
      db.insert("history", "timestamp", values);
    } finally {
      closeQuietly(null, db);
    }
  }

  /**
   * Copies an item with the format fixed to QR_CODE and a timestamp of 0, so these rows sort after
   * every timestamped scan in getAll. It removes no duplicates, and because the item's id is not
   * written, the database assigns a new one.
   */
  public void insertHistoryItem(HistoryItem item) {

    ContentValues values = new ContentValues();
    values.put("text", item.text);
    values.put("format", "QR_CODE");
    values.put("label", item.label);
    values.put("timestamp", 0);
    values.put("details", item.details);
    values.put("icon", item.icon);

    if (item.secInfo != null) {
      values.put("secinfo", item.secInfo.toString());
    }

    SQLiteOpenHelper helper = new HistoryDbHelper(context);
    SQLiteDatabase db = null;
    try {
      db = helper.getWritableDatabase();
      db.insert("history", "timestamp", values);
    } finally {
      closeQuietly(null, db);
    }
  }

  private void deleteByText(String text) {
    SQLiteOpenHelper helper = new HistoryDbHelper(context);
    SQLiteDatabase db = null;
    try {
      db = helper.getWritableDatabase();
      // A failed delete is logged and swallowed so that the insert that follows still runs.
      db.delete("history", "text=?", new String[]{text});
    } catch (SQLException e) {
      Logger2.logWarn(TAG, e);
    } finally {
      closeQuietly(null, db);
    }
  }

  /**
   * The order of this array defines the cursor indexes that getAll reads.
   */
  private static final String[] HISTORY_COLUMNS = {"text", "label", "format", "timestamp", "details", "icon", "secinfo", "id"};

  private static final String[] COUNT_COLUMNS = {"COUNT(1)"};
  private static final String[] ID_COLUMNS = {"id"};
  private static final String[] ID_DETAILS_COLUMNS = {"id", "details"};

  private static final Pattern QUOTE_PATTERN = Pattern.compile("\"", Pattern.LITERAL);

  /**
   * Accepts null for either argument and closes the cursor before its database.
   */
  public static void closeQuietly(Cursor cursor, SQLiteDatabase database) {
    if (cursor != null) {
      cursor.close();
    }
    if (database != null) {
      database.close();
    }
  }
}

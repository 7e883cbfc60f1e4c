package unnamed;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: the device's MediaStore, in memory, each row's bytes in a file. A display name
 * that is already taken is refused by storing the row without its extension (every name is
 * stored with storedSuffix instead, when that is set), and a LIKE '%.ext' selection on _data
 * filters rows.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Projection used when a query passes none.
     */
    static final String[] COLUMNS = {"_id", "document_id", "_display_name", "title", "mime_type", "_size", "_data", "date_modified"};
    public final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    long nextId = 1;
    /**
     * When non-null, each insert replaces the extension with it; for example, scan.jpg with .bin
     * is stored as scan.bin.
     */
    String storedSuffix;

    @Override public boolean onCreate() { return true; }

    /**
     * The file exists only once written; until then its length, and so _size, is 0.
     */
    public File fileOf(long id) { return new File(getContext().getCacheDir(), "media-" + id); }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String name = row.getAsString("_display_name");
        for (ContentValues other : rows.values()) {
            // A clash on scan.jpg stores the new row as scan, which a caller checking the stored
            // name sees as a refusal.
            if (name.equals(other.getAsString("_display_name"))) row.put("_display_name", name.substring(0, name.lastIndexOf('.')));
        }
        if (storedSuffix != null) row.put("_display_name", name.substring(0, name.lastIndexOf('.')) + storedSuffix);
        long id = nextId++;
        // The default _data joins relative_path with the requested name, not the stored one:
        // Pictures/App plus scan.jpg gives /storage/emulated/0/Pictures/App/scan.jpg.
        if (!row.containsKey("_data")) row.put("_data", "/storage/emulated/0/" + row.getAsString("relative_path") + "/" + name);
        // The value is in seconds; DocumentQuery is expected to report it as 1_700_000_000_000 ms.
        if (!row.containsKey("date_modified")) row.put("date_modified", 1_700_000_000L);
        rows.put(id, row);
        return ContentUris.withAppendedId(uri, id);
    }

    /** The media scanner's "scan_file": the path becomes a row. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        ContentValues row = new ContentValues();
        row.put("_data", arg);
        row.put("_display_name", new File(arg).getName());
        Bundle out = new Bundle();
        // The method name is not checked, so any call inserts a row; the new row's URI comes back
        // under EXTRA_STREAM.
        out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Files.getContentUri("external"), row));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        List<String> suffixes = new ArrayList<>();
        if (selection != null) {
            // Collects each suffix written as LIKE '%.ext'; every other part of the selection, and
            // its args, is ignored.
            Matcher m = Pattern.compile("LIKE '%(\\.\\w+)'").matcher(selection);
            while (m.find()) suffixes.add(m.group(1));
        }
        for (Map.Entry<Long, ContentValues> e : rows.entrySet()) {
            // An item URI, one ending in a numeric id, limits the result to that row.
            if (isItem(uri) && ContentUris.parseId(uri) != e.getKey()) continue;
            String data = e.getValue().getAsString("_data");
            if (!suffixes.isEmpty() && suffixes.stream().noneMatch(data::endsWith)) continue;
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : cursor.getColumnNames()) {
                // _id and document_id both give the row key, _size gives the backing file's
                // length, and title is always null. Other columns come from the stored values and
                // are null when absent.
                Object value = column.equals("_id") || column.equals("document_id") ? e.getKey()
                        : column.equals("_size") ? fileOf(e.getKey()).length()
                        : column.equals("title") ? null : e.getValue().get(column);
                builder.add(value);
            }
        }
        return cursor;
    }

    static boolean isItem(Uri uri) { return uri.getLastPathSegment().matches("\\d+"); }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // An unknown id throws FileNotFoundException instead of opening a file for it.
        if (!rows.containsKey(ContentUris.parseId(uri))) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(fileOf(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        if (row == null) return 0;
        // The selection is ignored; the values are merged into the row found by id.
        row.putAll(values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return rows.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
    }

    @Override
    public String getType(Uri uri) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        return row == null ? null : row.getAsString("mime_type");
    }
}

/*
 * Lists documents of one DocumentType from the external MediaStore files table, newest first, as
 * DocumentInfo objects. Under scoped storage the selection matches file-name suffixes in DATA;
 * otherwise it binds MIME types looked up from MimeTypeMap as arguments. The query goes through
 * the plugin framework's provider client. A row becomes a DocumentInfo only if its size is nonzero
 * and MediaFiles reports the file as present, and PDFs also get a page count. Any exception ends
 * the scan and returns whatever was collected so far.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.qihoo.browser.scanner.ai.model.DocumentInfo;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.loader.p.PluginProviderClient;

import java.util.ArrayList;

/**
 * 文档查询
 */

public final class DocumentQuery {

    /**
     * Never returns null: no matching type on the MIME path, a null cursor or an exception all
     * yield the list as built so far, possibly empty.
     */
    @SuppressWarnings("unused")
    public final ArrayList<DocumentInfo> queryDocuments(final Context context, DocumentType type) {
        ArrayList<DocumentInfo> documents = new ArrayList<>();

        try {
            String selection = null;
            String[] selectionArgs = null;
            // Columns are looked up by name below, so their order here does not matter.
            final String[] projection = new String[]{
                    MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.DISPLAY_NAME};


            // The row loop repeats this check, reading the display name and a content URI under
            // scoped storage and the DATA path otherwise, so both sides must agree.
            if (ScopedStorageHelper.isScopedStorage()) {
                // Match by file extension
                if (type == DocumentType.PDF) {
                    // Only the extension is tested; MEDIA_TYPE is not filtered on this path.
                    selection = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf')";
                } else if (type == DocumentType.WORD) {
                    selection = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.doc' or "
                            + MediaStore.Files.FileColumns.DATA + " LIKE '%.docx')";
                } else if (type == DocumentType.PPT) {
                    selection = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.ppt' or "
                            + MediaStore.Files.FileColumns.DATA + " LIKE '%.pptx')";
                } else if (type == DocumentType.EXCEL) {
                    selection = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.xls' or "
                            + MediaStore.Files.FileColumns.DATA + " LIKE '%.xlsx')";
                } else if (type == DocumentType.AUDIO) {
                    selection = "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.mp3' or "
                            + MediaStore.Files.FileColumns.DATA + " LIKE '%.aac' or "
                            + MediaStore.Files.FileColumns.DATA + " LIKE '%.m4a')";
                } else {
                    selection = "";
                }
            } else {
                // Match by mime type
                if (type == DocumentType.PDF) {
                    // Each extension maps to one MIME type, so WORD, PPT and EXCEL bind two
                    // arguments and PDF binds one.
                    selectionArgs = new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")};
                } else if (type == DocumentType.WORD) {
                    selectionArgs = new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc"),
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx")};
                } else if (type == DocumentType.PPT) {
                    selectionArgs = new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt"),
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx")};
                } else if (type == DocumentType.EXCEL) {
                    selectionArgs = new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls"),
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx")};
                } else if (type == DocumentType.AUDIO) {
                    // A single LIKE pattern in which '%' matches any audio subtype.
                    selectionArgs = new String[]{"audio/%"};
                }

                // When no case above set arguments, the method returns before any query is made.
                if (selectionArgs == null) {
                    return documents;
                } else if (selectionArgs.length == 2) {
                    // Two placeholders for the two-extension kinds; MEDIA_TYPE_NONE limits the
                    // match to non-media rows.
                    selection = MediaStore.Files.FileColumns.MEDIA_TYPE
                            + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE
                            + " AND (" + MediaStore.Files.FileColumns.MIME_TYPE + "=?"
                            + " or " + MediaStore.Files.FileColumns.MIME_TYPE + "=?)";

                } else if (type == DocumentType.AUDIO) {
                    // Audio rows are media rows, and their MIME types are matched by prefix.
                    selection = MediaStore.Files.FileColumns.MIME_TYPE + " LIKE ?";
                } else {
                    // One placeholder, reached only by PDF, since AUDIO is caught by the branch
                    // above.
                    selection = MediaStore.Files.FileColumns.MEDIA_TYPE
                            + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE
                            + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "=?";
                }
            }
            Uri contentUri = MediaStore.Files.getContentUri("external");
            // Sorted by DATE_MODIFIED descending, so documents are added newest first in cursor
            // order.
            Cursor cursor = PluginProviderClient.query(RePlugin.getPluginContext(), contentUri,
                    projection,
                    selection,
                    selectionArgs,
                    MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");


            int dateModifyIndex = 0;
            int sizeIndex = 0;
            int idIndex = 0;
            int dataIndex = 0;
            int displayNameIndex = 0;

            if (cursor != null) {
                // getColumnIndexOrThrow throws if a column is missing; the catch then returns the
                // still-empty list.
                displayNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
                dateModifyIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);
                sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
                idIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            }

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long dateModify = cursor.getLong(dateModifyIndex);
                    long size = cursor.getLong(sizeIndex);
                    // Zero-size rows are skipped before the id or path is read.
                    if (size == 0) {
                        // 跳过大小为 0 的记录
                        continue;
                    }
                    long id = cursor.getLong(idIndex);

                    String data;
                    String path = "";
                    if (ScopedStorageHelper.isScopedStorage()) {
                        // Under scoped storage the stored path is a content URI string built from
                        // the row id, for example the files URI with /42 appended for id 42, and
                        // the name comes from DISPLAY_NAME.
                        data = String.valueOf(ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id));
                        path = cursor.getString(displayNameIndex);
                    } else {
                        // Otherwise the path is the DATA column and the name is derived from it;
                        // an empty DATA leaves the name empty.
                        data = cursor.getString(dataIndex);
                        if (!TextUtils.isEmpty(data)) {
                            path = MediaFiles.INSTANCE.getDisplayName(data);
                        }
                    }


                    // fileExists receives either a content URI string or a file path, depending on
                    // the branch above.
                    if (MediaFiles.INSTANCE.fileExists(data)) {
                        DocumentInfo documentInfo = new DocumentInfo();
                        documentInfo.path = data;
                        documentInfo.name = path;
                        // DATE_MODIFIED is in seconds, so it is scaled to milliseconds.
                        documentInfo.lastModified = dateModify * 1000;
                        documentInfo.extension = FileTypeUtil.getFileExtension(path);
                        documentInfo.type = type;
                        // Only PDFs get a pageCount; other types leave it at its default.
                        if (type == DocumentType.PDF && size != 0) {
                            documentInfo.pageCount = PageCounter.countPages(data);
                        }
                        documents.add(documentInfo);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Failures are only printed, so a caller cannot tell a failed query from an empty
            // result.
            e.printStackTrace();
        }
        return documents;
    }

    /**
     * The type chosen picks the selection and is copied into each DocumentInfo.
     */
    public enum DocumentType {
        PDF,
        WORD,
        EXCEL,
        PPT,
        AUDIO
    }
}

/*
 * Offers static helpers for the scanner's file handling: decoding a picture from a Uri at reduced
 * size, writing a Bitmap to disk as JPEG, resolving a Uri to a filesystem path, and extracting
 * file extensions. Uri reads and queries go through the plugin framework's provider client with
 * the plugin context, not the passed Context. The extension arrays group lowercase suffixes by
 * category for callers that classify files.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.loader.p.PluginProviderClient;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileTypeUtil {

    private static final char[] digits = "0123456789abcdef".toCharArray();

    /**
     * typeKeys and typeLabels are parallel arrays of nine entries each, so the key and its display
     * label share the same index.
     */
    public static String[] typeKeys = {"all", "video", "pic", "apk", "zip", "doc", "html", "mp3", "other"};
    public static String[] typeLabels = {"全部", "视频", "图片", "安装包", "压缩文件", "文档", "离线网页", "音频", "其他"};
    public static String[] apkExtensions = {"apk"};
    public static String[] audioExtensions = {"mp3", "wav", "wma", "m4a", "aac", "mp2", "mpa", "ac3", "ape", "dts"};
    public static String[] videoExtensions = {"mp4", "flv", "rmvb", "mkv", "wmv", "rmb", "avi", "3gp", "flac", "m3u8", "webm"};
    public static String[] imageExtensions = {"jpg", "jpeg", "png", "bmp", "gif", "tiff", "webp", "raw", "tga", "tif", "pcx", "ico"};
    public static String[] documentExtensions = {"pdf", "txt", "log", "doc", "docx", "xls", "xlsx", "ppt", "pptx"};
    public static String[] archiveExtensions = {"zip", "7z", "tar", "rar", "gz", "cab", "iso"};
    public static String[] offlineWebExtensions = {"chm", "html", "htm", "xhtml", "mht"};

    /**
     * Decodes twice: first for bounds only, then for pixels, with a sample size chosen so both
     * sides fit within about 800 pixels.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri pictureUri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeBitmap(context
                , pictureUri, options);
        double targetWidth = 800;
        double targetHeight = 800;
        double widthScale = options.outWidth / targetWidth;
        double heightScale = options.outHeight / targetHeight;
        double scale = Math.max(widthScale, heightScale); // 获取能够将图片缩小到目标尺寸的缩放比例

        // Example: a 2000 by 1200 image gives scales 2.5 and 1.5, so the max 2.5 rounds up to a
        // sample size of 3; a 600 by 400 image gives 0.75, which ceil turns into 1.
        options.inSampleSize = (int) Math.ceil(scale);
        if (options.inSampleSize <= 1) {
            options.inSampleSize = 1;
        }

        // 按采样率解码实际图片
        options.inJustDecodeBounds = false;

        // Stays null if the second decode fails, and callers must handle a null return.
        Bitmap bitmap = null;
        try {
            bitmap = decodeBitmap(context, pictureUri, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns null for a null Uri or for any failure to open or decode the stream; with
     * inJustDecodeBounds set it only fills options.
     */
    private static Bitmap decodeBitmap(Context context, Uri uri, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        if (uri != null) {
            try {
                InputStream inputStream = PluginProviderClient.openInputStream(RePlugin.getPluginContext(), uri);
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                assert inputStream != null;
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Creates at most the last directory of dirPath, so the parent directories must already exist;
     * the file is always written as JPEG at quality 100, whatever its name says.
     */
    public static File saveBitmap(Bitmap bitmap, String dirPath, String fileName) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(dirPath, fileName);

        FileOutputStream fileOutputStream = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
        return file;
    }

    /**
     * Handles three cases: a Uri with no scheme or a file scheme yields its path, a content Uri is
     * looked up in the _data column, and any other scheme returns null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String path = null;
        if (scheme == null) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // A missing row or a missing _data column leaves path null, and the cursor is closed
            // in both cases.
            Cursor cursor = PluginProviderClient.query(RePlugin.getPluginContext(), uri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("_data");
                    if (columnIndex >= 0) {
                        path = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 获取文件类型的扩展名
     */
    public static String getFileExtension(String fileName) {
        // Empty or null input yields an empty string.
        if (TextUtils.isEmpty(fileName)) {
            return "";
        } else {
            // Examples: "a.txt" gives "txt", "a." gives "" because the dot is last, and ".bashrc"
            // gives "bashrc" because a dot at index 0 is accepted.
            if (fileName.lastIndexOf(".") >= 0 &&
                    fileName.lastIndexOf(".") != (fileName.length() - 1)) {
                return fileName.substring(fileName.lastIndexOf(".") + 1);
            } else {
                return "";
            }
        }
    }

    /**
     * Unlike getFileExtension, this needs a non-null string and ignores a dot at index 0, so
     * ".bashrc" gives "" while "a.b.c" gives "c".
     */
    public static String getExtensionAfterDot(String str) {
        String extension = "";
        int lastSpotIndex = str.lastIndexOf('.');
        // When a dot is found, the second test always holds; a trailing dot such as "a." yields an
        // empty substring.
        if (lastSpotIndex > 0 && (lastSpotIndex + 1) <= str.length()) {
            extension = str.substring(lastSpotIndex + 1);
        }
        return extension;
    }
}

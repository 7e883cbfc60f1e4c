/*
 * Copies app files into shared storage through MediaStore, with inserts, deletes and output
 * streams routed through RePlugin's PluginProviderClient and the plugin context. A caller first
 * gets a destination entry from insertWithUniqueName, which calls insertMediaUri for each
 * candidate name; insertMediaUri picks the audio, video, image or downloads collection from the
 * file extension. The caller then passes that Uri's string to copyFileToUri. Other helpers check
 * for all-files access on Android 11 and map content URIs back to file paths.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.loader.p.PluginProviderClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.Locale;

public final class ScopedStorageHelper {

    /**
     * 如果要支持到Android11或以上，需要获得权限，请求访问所有文件系统功能
     */
    public static boolean requestAllFilesAccess(Activity activity) {
        // On Android 11 and later, when all-files access is missing, this opens the system
        // settings screen for it and returns false; the result comes back to the activity with
        // request code 999. On older versions, or once access is granted, it returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            intent.setData(uri);
            activity.startActivityForResult(intent, 999);
            return false;
        }
        return true;
    }

    public static boolean isScopedStorage() {
        // Android 10 (Q) and later use scoped storage.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static String FOLDER_NAME = "360scanner";
    public static String TEST_FILE_NAME = "test_fileName";

    /**
     * 按文件类型在 MediaStore 中插入条目，返回新建的 Uri
     */
    private static Uri insertMediaUri(ContentResolver contentResolver, String fileName, String path) {
        Uri mediaUri = null;
        try {
            // The suffix is the text after the last dot, lowercased; with no dot, lastIndexOf
            // gives -1 and the whole path is used, so "IMG.JPG" gives "jpg".
            int index = path.lastIndexOf(".");
            String suffix = path.substring(index + 1);

            suffix = suffix.toLowerCase(Locale.ROOT);

            boolean isAudio = false;
            for (String ext : FileTypeUtil.audioExtensions) {
                if (ext.equals(suffix)) {
                    isAudio = true;
                    break;
                }
            }

            // Audio is tested first, then video, then image, and anything else goes to Downloads.
            // RELATIVE_PATH is set only above Android 9, because MediaStore has that column only
            // from Android 10.
            if (isAudio) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MUSIC + "/360scanner");

                mediaUri = PluginProviderClient.insert(RePlugin.getPluginContext(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            } else if (isVideoExtension(suffix)) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/360scanner");

                mediaUri = PluginProviderClient.insert(RePlugin.getPluginContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else if (isImageExtension(suffix)) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/360scanner");
                mediaUri = PluginProviderClient.insert(RePlugin.getPluginContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                // The MIME type of the extension, for example "application/pdf" for "pdf".
                values.put(MediaStore.MediaColumns.MIME_TYPE, BitmapSaver.mimeTypeOf(suffix));
                // In this branch RELATIVE_PATH is always put, but the insert runs only above
                // Android 9, so on Android 9 and below this branch returns null.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/360scanner");

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                    mediaUri = PluginProviderClient.insert(RePlugin.getPluginContext(), MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);

                // If the Downloads insert fails, it is retried once with the display name cut at
                // its first dot, so "a.b.pdf" becomes "a", while the MIME type still comes from
                // the suffix.
                if (mediaUri == null) {
                    // 去掉扩展名的文件名
                    String[] temp = fileName.split("\\.");
                    String newFileName = temp.length > 0 ? temp[0] : fileName;
                    values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, newFileName);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, BitmapSaver.mimeTypeOf(suffix));
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/360scanner");

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                        mediaUri = PluginProviderClient.insert(RePlugin.getPluginContext(), MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                }
            }
        } catch (Exception e) {
            // Any exception is logged, and the method then returns null.
            DebugLog.logger.error("Target29Storage::::the uri getting exception: " + e.getMessage());
        }
        return mediaUri;
    }

    /**
     * Exact, case-sensitive match against FileTypeUtil's list; the caller passes the suffix
     * already lowercased.
     */
    private static boolean isImageExtension(String ext) {
        for (String extension : FileTypeUtil.imageExtensions) {
            if (extension.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isVideoExtension(String ext) {
        for (String extension : FileTypeUtil.videoExtensions) {
            if (extension.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    public static String resolveContentUri(Context context, String contentUri) {
        if (!TextUtils.isEmpty(contentUri) && contentUri.trim().startsWith("content://")) {
            if (FileTypeUtil.getPathFromUri(context, Uri.parse(contentUri)) == null) {
                return contentUri;
            } else {
                return FileTypeUtil.getPathFromUri(context, Uri.parse(contentUri));
            }
        }
        return contentUri;
    }

    /**
     * Inserts "name.ext", then "name(1).ext", "name(2).ext" and so on. It stops when an entry is
     * accepted, and gives null when an insert returns null or after MAX_NAME_TRIES refused entries.
     */
    public static Uri insertWithUniqueName(ContentResolver contentResolver, String fileName, String path) {
        long beginTime = System.currentTimeMillis();
        int times = 0;
        String separator = ".";
        // For example "scan.pdf" gives postfix ".pdf" and short name "scan", so the tries are
        // "scan.pdf", "scan(1).pdf", "scan(2).pdf"; replace removes every occurrence of the
        // postfix, not only the last one.
        String realPostfix = separator + FileTypeUtil.getFileExtension(fileName);
        String fileNameShort = fileName.replace(realPostfix, "");
        String fileNameNew;
        Uri newUri;
        while (times < MediaFiles.MAX_NAME_TRIES) {
            fileNameNew = fileNameShort + (times > 0 ? "(" + times + ")" : "") + realPostfix;
            newUri = insertMediaUri(contentResolver, fileNameNew, path);

            // A null insert ends the whole search at once instead of moving on to the next number.
            if (newUri == null) {
                DebugLog.logger.debug("Target29Storage:::::times = " + (System.currentTimeMillis() - beginTime));
                return null;
            }
            // 名称与后缀都不符时删除新建的条目，编号加一后重试
            String newFileName = MediaFiles.INSTANCE.getDisplayName(newUri.toString());
            String newSuffix = separator + FileTypeUtil.getFileExtension(newFileName);
            DebugLog.logger.debug("Target29Storage:::::createUriWithRename " + realPostfix + ", " + newSuffix + ", " + fileNameNew + " => " + newFileName);
            // The display name is read back from the new Uri, so the check compares the name the
            // provider actually stored. The extension comparison ignores case, and a requested
            // .mht also accepts .html or .htm.
            if (fileNameNew.equals(newFileName) || newSuffix.equalsIgnoreCase(realPostfix)
                    || (".mht".equalsIgnoreCase(realPostfix) && (".html".equalsIgnoreCase(newSuffix) || ".htm".equalsIgnoreCase(newSuffix)))) {
                DebugLog.logger.debug("Target29Storage:::::times = " + (System.currentTimeMillis() - beginTime));
                return newUri;
            } else {
                PluginProviderClient.delete(RePlugin.getPluginContext(), newUri, null, null);
            }
            times++;
        }
        // Reached only after MAX_NAME_TRIES entries were renamed by the provider and each one was
        // deleted.
        return null;
    }

    /**
     * 拷贝沙盒文件到外部 Uri
     */
    public static boolean copyFileToUri(Context context, String sourcePath, String fullPathTxt, boolean isMove) {
        ContentResolver resolver = context.getContentResolver();
        FileInputStream in = null;
        OutputStream out = null;
        boolean isOK = false;
        try {
            //要保存到的uri
            Uri uri = Uri.parse(fullPathTxt);
            // fullPathTxt must be a Uri string, such as one from insertWithUniqueName, and the
            // output stream is opened through the plugin context.
            out = PluginProviderClient.openOutputStream(RePlugin.getPluginContext(), uri);

            //源文件输入流
            File file = new File(sourcePath);
            if (file.exists()) {
                in = new FileInputStream(file);
                byte[] buffer = new byte[4096 * 2];
                int read;
                // Copies in 8 KB chunks and flushes after each write.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    out.flush();
                }
                // A missing source copies nothing and gives false.
                isOK = true;
            }
            //如果移动，删除原文
            if (isMove) {
                // When moving, success also needs the source to still be a regular file that is
                // then deleted; a failed delete turns a finished copy into false even though the
                // data was written.
                isOK = isOK && (new File(sourcePath).exists() && new File(sourcePath).isFile() && new File(sourcePath).delete());
            }
        } catch (Exception e) {
            isOK = false;
            DebugLog.logger.error("Target29Storage:::::copy SandFile To ExternalUri. e = " + e.toString());
        } finally {
            try {
                // Both streams are closed even after a failure, the output stream first.
                if (out != null) out.close();
                if (in != null) in.close();
                DebugLog.logger.debug("Target29Storage:::::input stream and output stream close successful.");
            } catch (Exception e2) {
                e2.printStackTrace();
                DebugLog.logger.error("Target29Storage:::::input stream and output stream close fail. e = " + e2.toString());
            }
        }
        return isOK;
    }

}

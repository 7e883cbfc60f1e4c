/*
 * Writes image bytes into a new MediaStore entry under Pictures. saveImage inserts the entry
 * through MediaFiles and then streams the input into it in 8 KB chunks. The Builder passes its
 * file on to the package-private constructor.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

// 不直接创建实例，而使用Builder构建实例
public final class MediaSaver {
    private final File file;
    private final ContentResolver resolver;
    private final Uri uri;
    private final ContentValues values;
    private final OutputStream stream;

    MediaSaver(File file, ContentResolver resolver, Uri uri, ContentValues values, OutputStream stream) {
        this.file = file;
        this.resolver = resolver;
        this.uri = uri;
        this.values = values;
        this.stream = stream;
    }

    /**
     * Copies [in] into a new MediaStore picture [fileName] under Pictures/[folder]; null when it
     * cannot be inserted or written.
     */
    public static Uri saveImage(InputStream in, Context context, String fileName, String folder) {
        Uri uri = MediaFiles.insertMediaUri(fileName, Environment.DIRECTORY_PICTURES, folder);
        // A null Uri means no entry was inserted, so no stream is opened.
        if (uri == null) return null;
        // Only the output stream is closed here; the caller still owns the input stream and must
        // close it.
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at end of input. Each pass writes exactly the bytes that were
            // read, so a short final chunk is not padded.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final class Builder {
        private ContentResolver resolver;
        private Uri uri;
        private ContentValues values;
        private OutputStream stream;
        private File file;

        public Builder(File file) {
            this.file = file;
        }

        public final MediaSaver build() {
            return new MediaSaver(this.file, this.resolver, this.uri, this.values, this.stream);
        }
    }
}

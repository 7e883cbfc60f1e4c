/*
 * Extracts a zip archive into a directory entry by entry. Entries whose resolved path falls
 * outside the directory are skipped, and an existing file is never overwritten. The directory
 * check compares canonical paths.
 */
package unnamed;

import com.qihoo360.safescanner.SafeQRContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {

    /**
     * Mirrors SafeQRContext.debug; nothing in this class reads it.
     */
    public static final boolean debug = SafeQRContext.debug;

    public static void unzip(File zipFile, File targetDirectory)
            throws IOException {

        // try-with-resources closes the archive stream even when an entry fails with IOException.
        try (ZipInputStream zis = new ZipInputStream(
                new BufferedInputStream(new FileInputStream(zipFile)))) {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[2048];
            while ((ze = zis.getNextEntry()) != null) {
                // A name such as "../x" resolves outside targetDirectory and is skipped by the
                // check that follows.
                File file = new File(targetDirectory, ze.getName());
                // Skip entries that try to escape the target directory
                if (!isInsideDirectory(targetDirectory, file)) continue;
                if (ze.isDirectory()) {
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    continue;
                } else {
                     // An existing file is skipped unread; getNextEntry then moves past the rest
                     // of that entry's data.
                     if (!file.exists()) {
                         file.getParentFile().mkdirs();
                         file.createNewFile();
                     } else continue;
                }
                try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
                        new FileOutputStream(file), 2048)) {
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // this loop copies exactly one entry.
                    while ((count = zis.read(buffer, 0, 2048)) != -1) {
                        bufferedOutputStream.write(buffer, 0, count);
                    }

                    bufferedOutputStream.flush();
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparison. The separator in the
     * prefix stops "/data/out" from accepting "/data/out2/x". The equality case accepts the
     * directory itself.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String basePath = directory.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }
}

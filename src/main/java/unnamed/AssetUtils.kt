/*
 * Extracts a zip archive from the app's assets into a directory on disk, one entry at a time.
 * Directory entries are created as they appear. File entries get their parent folders created
 * first and are then streamed out in 1 KB chunks. Any exception stops the extraction with only a
 * log line, so callers must check for the files they expect.
 */
package unnamed

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class AssetUtils {
    public companion object unzipper {
        fun unzip(context: Context, zipFileName: String, outputDirectory: String) {
            try {
                ZtLog.debug("start to unzip ${zipFileName} -> ${outputDirectory}");
                val assetManager = context.assets
                val inputStream = assetManager.open(zipFileName)
                // `use` closes the zip stream, and with it the asset stream, on both normal exit
                // and exception.
                ZipInputStream(inputStream).use { zipInputStream ->
                    var entry: ZipEntry? = zipInputStream.nextEntry
                    while (entry != null) {
                        val filePath = File(outputDirectory, entry.name)
                        if (entry.isDirectory) {
                            filePath.mkdirs()
                        } else {
                            val parentDir = filePath.parentFile
                            // Parent folders are created here because a file entry may come
                            // before, or without, an entry for its directory.
                            if (parentDir != null && !parentDir.exists()) {
                                parentDir.mkdirs()
                            }
                            FileOutputStream(filePath).use { fileOutputStream ->
                                val buffer = ByteArray(1024)
                                var len: Int
                                // read returns -1 at the end of the current entry, not of the
                                // whole archive, so each pass of this loop writes exactly one
                                // file.
                                while (zipInputStream.read(buffer).also { len = it } != -1) {
                                    fileOutputStream.write(buffer, 0, len)
                                }
                            }
                        }
                        entry = zipInputStream.nextEntry
                    }
                }
            } catch (e: Exception) {
                ZtLog.error("error when unzip : $e");
            }
        }
    }
}

/*
 * Builds the path of a papercam folder inside public Downloads, recomputed on every read and never
 * created here.
 */
package unnamed

import android.os.Environment

import java.io.File

object ScannerDirs {
    val scanDir: String
        get() {
            val downloadPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            )
            return downloadPath.absolutePath + File.separator + "papercam"
        }
}

package unnamed

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File

object BitmapSaver {
    /** The MIME type of a file name or bare extension ("scan.PDF" or "pdf"), null when unknown. */
    @JvmStatic
    fun mimeTypeOf(nameOrExtension: String): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(nameOrExtension.substringAfterLast('.').lowercase())

    /** The file: uri of a local path. */
    @JvmStatic
    fun toUriString(path: String): String = Uri.fromFile(File(path)).toString()

    /** Writes [bitmap] to [file] as a JPEG; false when it cannot be written. */
    @JvmStatic
    fun save(bitmap: Bitmap, file: File): Boolean =
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
}

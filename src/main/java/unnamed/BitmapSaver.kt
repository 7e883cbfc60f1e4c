package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.content.FileProvider
import com.qihoo.browser.scanner.eliminate.EliminateExportActivity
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

    /** Shares the picture at [path] with ACTION_SEND; false when nothing can take it. */
    @JvmStatic
    fun sendImage(context: Context, path: String): Boolean = EliminateExportActivity.shareImage(context, contentUri(context, path))

    /** Opens the picture at [path] in a viewer; false when nothing can show it. */
    @JvmStatic
    fun openImage(context: Context, path: String): Boolean = EliminateExportActivity.openImage(context, contentUri(context, path))

    private fun contentUri(context: Context, path: String): Uri =
        if (MediaFiles.isContentUri(path)) Uri.parse(path)
        else FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(MediaFiles.stripFileScheme(path)))
}

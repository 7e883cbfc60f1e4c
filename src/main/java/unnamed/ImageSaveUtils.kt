package unnamed

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.IOException

object ImageSaveUtils {
    /**
     * Copies [file] into the gallery album [album] as [name]; returns its MediaStore uri, or null
     * when the gallery refuses it or the copy fails (its row is then removed).
     */
    @JvmStatic
    fun saveToAlbum(file: File, context: Context, name: String, album: String): Uri? {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + album)
        } else {
            val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), album)
            dir.mkdirs()
            values.put(MediaStore.Images.Media.DATA, File(dir, name).path)
        }
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        return try {
            context.contentResolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
            uri
        } catch (e: IOException) {
            context.contentResolver.delete(uri, null, null)
            null
        }
    }
}

package unnamed

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object BitmapEncoder {
    /** Writes [bitmap] as a JPEG of [quality] to the app's cache and returns its path; null on failure. */
    @JvmStatic
    fun encode(bitmap: Bitmap, quality: Int): String? = try {
        val file = File(AppState.getAppContext().cacheDir, "encoded_${System.currentTimeMillis()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        file.path
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

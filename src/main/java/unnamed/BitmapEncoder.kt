package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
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

    /** The picture at [path], or null when it cannot be decoded. */
    @JvmStatic
    fun decodeFile(path: String): Bitmap? = BitmapFactory.decodeFile(path)

    @JvmStatic
    fun scale(bitmap: Bitmap, width: Int, height: Int): Bitmap? = Bitmap.createScaledBitmap(bitmap, width, height, true)
}

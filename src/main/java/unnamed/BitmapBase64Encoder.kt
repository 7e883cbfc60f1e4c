/*
 * Compresses a bitmap to JPEG at quality 50 and returns the bytes as single-line Base64 text; a
 * null bitmap, or an IOException before encoding finishes, returns a fixed placeholder string
 * instead.
 */
package unnamed

import android.graphics.Bitmap
import android.util.Base64

import java.io.ByteArrayOutputStream
import java.io.IOException

object BitmapBase64Encoder {
    @JvmStatic
    fun encodeToBase64(bitmap: Bitmap?): String {
        var baos: ByteArrayOutputStream? = null
        var base64String: String? = null
        try {
            if (bitmap != null) {
                baos = ByteArrayOutputStream()
                // The compressed bytes collect in baos; 50 is the quality on the 0 to 100 JPEG
                // scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos)
                baos.flush()
                baos.close()
                val bitmapBytes = baos.toByteArray()
                // NO_WRAP keeps the whole result on one line, with no inserted newlines.
                base64String = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                baos?.flush()
                baos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return if (base64String == null) {
            "没有内容"
        } else {
            base64String
        }
    }
}

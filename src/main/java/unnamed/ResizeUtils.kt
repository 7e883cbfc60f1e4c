/*
 * Scales a bitmap to an exact size without filtering. Returns the same instance when the size
 * already matches, and null when scaling throws.
 */
package unnamed

import android.graphics.Bitmap

public class ResizeUtils {
    public companion object resizer {
        public fun resize(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap? {
            // On a matching size the caller gets its own input object back, not a copy.
            if (newWidth == bitmap.width && newHeight == bitmap.height) {
                ZtLog.error("do NOT need to resize: ${bitmap.width}x${bitmap.height}");
                return bitmap;
            }
            return try {
                ZtLog.debug("resize image from ${bitmap.width}x${bitmap.height} to ${newWidth}x${newHeight}")
                Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
            } catch (e: Exception) {
                ZtLog.error("error when resize image5: $e")
                null;
            }
        }
    }
}

/*
 * Maps an EXIF orientation value to a Matrix of mirroring and rotation for that orientation;
 * undefined and normal give the identity matrix, as does any unknown value, which is also logged.
 */
package unnamed

import android.graphics.Matrix
import android.media.ExifInterface
import android.util.Log

object ExifOrientationUtils {
    @JvmStatic
    fun orientationToMatrix(orientation: Int): Matrix {
        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_UNDEFINED, ExifInterface.ORIENTATION_NORMAL -> {}
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                matrix.postScale(-1f, 1f)
            }

            ExifInterface.ORIENTATION_ROTATE_180 -> {
                matrix.postRotate(180f)
            }

            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                matrix.postScale(1f, -1f)
            }

            ExifInterface.ORIENTATION_TRANSPOSE -> {
                // Post-operations apply in call order: the horizontal mirror happens first, then
                // the rotation, and swapping them would give a different transform.
                matrix.postScale(-1f, 1f)
                matrix.postRotate(270f)
            }

            ExifInterface.ORIENTATION_ROTATE_90 -> {
                matrix.postRotate(90f)
            }

            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.postScale(-1f, 1f)
                matrix.postRotate(90f)
            }

            ExifInterface.ORIENTATION_ROTATE_270 -> {
                matrix.postRotate(270f)
            }

            else -> {
                // An identity matrix is still returned, so callers get no transform.
                Log.e("ExifUtils", "Invalid orientation: $orientation")
            }
        }
        return matrix
    }
}

/*
 * A puzzle image's path, original and shown bitmaps, display size and flags; each instance gets a
 * fresh random uuid.
 */
package unnamed

import android.graphics.Bitmap
import java.util.UUID

data class Puzzle(
        var path: String?,
        var originBitmap: Bitmap?,
        var bitmap: Bitmap?,
        var width: Float,
        var height: Float,
        var isShowBorder: Boolean,
        var isEdit : Boolean = false,
        val uuid : String = UUID.randomUUID().toString()
)

/*
 * Scales each Glide bitmap to fit inside a square of the given size while keeping its ratio, and
 * ties the cache key, equality and hash to that size, so results for different sizes get different
 * cache keys.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Glide transformation fitting a picture within [size] x [size], keeping its ratio. */
class ResizeTransformation(private val size: Int) : BitmapTransformation() {

    /**
     * The requested outWidth and outHeight are ignored. fitCenter bounds both sides by size, so
     * 400x200 with size 100 gives 100x50.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.fitCenter(pool, toTransform, size, size)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("ResizeTransformation$size".toByteArray())
    }

    override fun equals(other: Any?) = other is ResizeTransformation && other.size == size

    override fun hashCode() = size
}

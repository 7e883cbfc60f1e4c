/*
 * Saves bitmaps as JPEG files and builds small square thumbnails. The cache location comes from
 * PickGlobal. When its keyValueStore is set, that store's filePath("jpg") decides the path;
 * otherwise the app cache directory is used. The thumbnail and save methods catch exceptions and
 * return null instead of throwing.
 */
package unnamed

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

object ImageUtils {
    /**
     * 获取cache路径
     */
    public fun getCachePath(): String {
        // Asks keyValueStore for a "jpg" path and returns that path's folder, which is the same
        // place saveToCache writes when the store is present.
        return PickGlobal.keyValueStore?.let { File(it.filePath("jpg")).parent } ?: PickGlobal.appContext.cacheDir.path
    }

    /**
     * 将位图居中裁成正方形，再缩放到 128x128；本身不超过 128x128 时原样返回
     */
    fun squareThumbnail(bitmap: Bitmap, targetWidth: Int, targetHeight: Int): Bitmap? {
        return try {
            val desWidth: Int = 128
            val desHeight = 128
            if (bitmap.width <= desWidth && bitmap.height <= desHeight) {
                return bitmap
            }
            val srcW: Int = bitmap.width
            val srcH: Int = bitmap.height
            // first is the width a full-height crop needs for the 128:128 ratio, and second is the
            // height a full-width crop needs. With a ratio of 1 they equal srcH and srcW. Example:
            // for 400x300, first is 300, so srcW > first and a centred 300x300 region starting at
            // x=50 is cut out.
            val first: Int = (srcH * (desWidth / desHeight.toFloat())).toInt()
            // 反推
            val second: Int = (srcW / (desWidth / desHeight.toFloat())).toInt()
            if (srcW > first) {
                // 宽图裁切中间区，再缩放到指定尺寸
                val halfDiffW: Int = (srcW - first) / 2
                val bitmap1 = Bitmap.createBitmap(bitmap, halfDiffW, 0, first, srcH)
                Logger.logDebug("ptt resize ex: 宽图")
                return Bitmap.createScaledBitmap(bitmap1, desWidth, desHeight, false)
            } else if (srcW < first) {
                // 高图裁切中间区，再缩放到指定尺寸
                val halfDiffH: Int = (srcH - second) / 2
                val bitmap1 = Bitmap.createBitmap(bitmap, 0, halfDiffH, srcW, second)
                Logger.logDebug("ptt resize ex: 高图")
                return Bitmap.createScaledBitmap(bitmap1, desWidth, desHeight, false)
            }
            // Reached only when srcW equals first, meaning the source is already square, so it is
            // only scaled.
            Bitmap.createScaledBitmap(bitmap, desWidth, desHeight, false)
        } catch (e: Exception) {
            Logger.logDebug("ptt error: resize ex $e")
            null
        }
    }

    /**
     * 从 PickGlobal 获取缓存应指定的 cache 文件，并保存位图到文件
     */
    public fun saveToCache(bitmap: Bitmap, quality: Int = 80): String? {
        return try {
            // Without keyValueStore, the timestamp plus a random UUID keeps the fallback file
            // names of separate calls apart.
            val path: String = PickGlobal.keyValueStore?.filePath("jpg") ?: File(PickGlobal.appContext.cacheDir, "${System.currentTimeMillis()}_${UUID.randomUUID()}.jpg").path
            FileOutputStream(path).use { outStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outStream)
                outStream.flush()
            }
            path
        } catch (e: Exception) {
            Logger.logDebug("error of save $e")
            null
        }
    }

    /**
     * 把位图保存到指定文件
     */
    public fun saveToFile(bitmap: Bitmap, targetFile: File, quality: Int = 80): String? {
        return try {
            val path = targetFile.path
            FileOutputStream(path).use { outStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outStream)
                outStream.flush()
            }
            path
        } catch (e: Exception) {
            Logger.logDebug("error of save $e")
            null
        }
    }
}

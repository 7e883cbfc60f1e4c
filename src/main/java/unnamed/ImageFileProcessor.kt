/*
 * Compresses a requested image into a new, uniquely named file under an external cache
 * subdirectory. It then reads the copy's bounds, MD5, size and width ratio to the source into a
 * CompressedInfo.
 */
package unnamed

import java.io.File
import java.util.UUID

object ImageFileProcessor {
    private fun randomFile(uploadRequest: UploadRequest): File {
        val cacheDir = File(
            AppState.getAppContext().externalCacheDir, "remote_image_cache"
        )
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        // The random UUID name keeps each call from overwriting an earlier cache file.
        val file = File(cacheDir, UUID.randomUUID().toString())
        file.createNewFile()
        return file
    }

    fun createImageInfo(uploadRequest: UploadRequest) : CompressedInfo {
        val compressed = randomFile(uploadRequest).toString()
        MediaFiles.compressImage(
            uploadRequest.uri,
            compressed,
            uploadRequest.maxWidth,
            uploadRequest.maxHeight,
            uploadRequest.maxSize
        )

        val targetOptions = BitmapUtil.decodeBounds(compressed)
        val originOptions = BitmapUtil.decodeBounds(uploadRequest.uri)
        val md5 = Md5Utils.fileMd5(compressed)
        val originUri = uploadRequest.uri
        val targetWidth = targetOptions.outWidth
        val targetHeight = targetOptions.outHeight
        val targetFileSize = MediaFiles.getFileSize(compressed)
        // This is the compressed width over the source width, so 1000 / 4000 gives 0.25; a source
        // width of 0 gives Infinity or NaN rather than an exception.
        val ratio = targetOptions.outWidth.toFloat() / originOptions.outWidth

        return CompressedInfo(compressed, md5, originUri, targetFileSize.toLong(), targetWidth, targetHeight, ratio)
    }
}

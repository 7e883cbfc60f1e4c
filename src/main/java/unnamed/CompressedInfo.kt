/*
 * Holds a compressed image's path, md5, size and scale, and turns it into a multipart form part
 * named after the source image.
 */
package unnamed

import java.net.URLEncoder
import okhttp3.MediaType
import okhttp3.MultipartBody

data class CompressedInfo(
    @JvmField var compressed: String?, //压缩后的图片路径
    @JvmField var md5: String?, //压缩图片的md5
    private val originalUri: String?, //原始图片uri
    private var length: Long = 0,
    @JvmField var width: Int = 0,
    @JvmField var height: Int = 0,
    @JvmField var scale: Float = 1f, //缩放度
) {
    fun createPart(name: String = "image"): MultipartBody.Part {
        val filename = URLEncoder.encode(MediaFiles.getDisplayName(originalUri!!))
        return MultipartBody.Part.createFormData(name, filename,
            RequestBodies.createRequestBody(
                MediaType.parse(MediaFiles.getMimeType(originalUri) ?: "image/*"),
                compressed!!))
    }
}

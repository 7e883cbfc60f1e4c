/*
 * Sends one image for table extraction. It logs a tracking event and builds the same request bean
 * as the merge call. When a request is given, it compresses the image and records the MD5 in the
 * repository's shared map. It then encrypts the JSON and posts it to imageToExcel with the
 * compressed file as a multipart part.
 */
package unnamed

import com.google.gson.Gson
import com.qihoo.browser.scanner.apiservice.bean.ApiResult
import com.qihoo.browser.scanner.apiservice.bean.EnlargeLosslessRequestBean
import com.qihoo.browser.scanner.apiservice.repository.UploadImageResult
import okhttp3.MediaType
import okhttp3.RequestBody

class ImageUploadCoroutine(
    private val repository: ImageUploadRepository,
    private val uploadRequest: UploadRequest?
) {
    suspend fun run(): ApiResult<UploadImageResult> {
        EventTracker.trackEvent("scanking_api", hashMapOf(Pair("api", "提取表格")))

        val inputImage = EnlargeLosslessRequestBean().InputImage()
        val bean = EnlargeLosslessRequestBean()
        bean.product = ScannerConfig.getProductKey()
        bean.qid = AccountManager2.getAccountInfo()?.qid
        bean.uuid = ScannerConfig.getUserUuid()
        bean.timestamp = (System.currentTimeMillis() / 1000L).toInt()
        bean.input_image = inputImage
        bean.common = repository.common
        // This stays null when uploadRequest is null, which makes run return the error result
        // instead of calling the API.
        var imageInfo : CompressedInfo? = null

        uploadRequest?.let { request ->
            val info = ImageFileProcessor.createImageInfo(request)
            imageInfo = info
            // The map is keyed by image number, so a later upload with the same number replaces
            // the stored MD5; the !! throws if the compressed info has no MD5.
            repository.imageMd5s[request.imageNum] = info.md5!!
            inputImage.image_md5 = info.md5
            inputImage.image_num = request.imageNum
        }

        val json = Gson().toJson(bean)
        val rq =
            RequestBody.create(MediaType.parse("application/json"), AesCrypto.encrypt(json))
        // The compressed file is sent as a multipart part beside the encrypted JSON; with no
        // image there is nothing to send.
        val part = imageInfo?.createPart() ?: return ApiResult(RequestCodes.getRequestCodeBase(), "图片文件出错", null)
        return repository.api.imageToExcel(part, rq)
    }
}

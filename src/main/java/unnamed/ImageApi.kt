/*
 * Sends two image-processing requests on the IO dispatcher. Each method builds a request bean with
 * the product key, account qid, user uuid, a seconds timestamp and nested input settings. When an
 * upload is given, each compresses it through ImageFileProcessor and records its md5 in the input.
 * It then turns the bean into JSON with Gson, passes that through AesCrypto.encrypt and posts it
 * as application/json, adding a multipart image part when one was prepared. Compression has to
 * happen before toJson, because the md5 must be in the bean when it is serialised.
 */
package unnamed

import com.google.gson.Gson
import com.qihoo.browser.scanner.apiservice.bean.AiImageColorBean
import com.qihoo.browser.scanner.apiservice.bean.AiImageColorRequestBean
import com.qihoo.browser.scanner.apiservice.bean.ApiResult
import com.qihoo.browser.scanner.apiservice.bean.EnlargeLosslessBean
import com.qihoo.browser.scanner.apiservice.bean.EnlargeLosslessRequestBean
import com.qihoo.browser.scanner.apiservice.repository.UploadImageResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody

object ImageApi : BaseApiCall<ImageService>(
    ImageService::class.java) {

    @JvmStatic
    suspend fun enlargeLossless(initImage: String?, imageFormat: String, upload: UploadRequest?,
                                factor: Float, applyType: String): ApiResult<EnlargeLosslessBean> =
        withContext(Dispatchers.IO) {
            val inputImage = EnlargeLosslessRequestBean().InputImage()
            inputImage.factor = factor
            inputImage.image_format = imageFormat
            inputImage.init_image = initImage
            inputImage.apply_type = applyType

            val request = EnlargeLosslessRequestBean()
            request.product = ScannerConfig.getProductKey()
            request.qid = AccountManager2.getAccountInfo()?.qid
            request.uuid = ScannerConfig.getUserUuid()
            request.timestamp = (System.currentTimeMillis() / 1000).toInt()
            request.input_image = inputImage
            request.common = common

            // Compression runs only when an upload is given. Its md5 goes into inputImage, which
            // is already attached to request, so it appears in the JSON built below.
            val compressedInfo = upload?.let {
                val info = ImageFileProcessor.createImageInfo(it)
                inputImage.image_md5 = info.md5
                info
            }

            val body = Gson().toJson(request)
            val encryptedBody =
                RequestBody.create(MediaType.parse("application/json"), AesCrypto.encrypt(body))

            // Without an upload only the JSON is posted; with one, the compressed file is sent as
            // a multipart part beside it.
            if (compressedInfo == null) {
                service.post(encryptedBody)
            } else {
                val imagePart = compressedInfo.createPart()
                service.postWithPart(imagePart, encryptedBody)
            }
        }

    @JvmStatic
    suspend fun aiImageColor(
        safetyChecker: Boolean, //是否打开，安全校验
        colorType: String?, //找色类型
        upload: UploadRequest?, //上传文件
    ): ApiResult<AiImageColorBean> =
        withContext(Dispatchers.IO) {
            val inputImage = AiImageColorRequestBean().InputImage()
            inputImage.safety_checker = safetyChecker
            inputImage.color_type = colorType
            // This value is fixed here, and callers cannot choose it.
            inputImage.apply_type = "noface"

            val request = AiImageColorRequestBean()
            request.product = ScannerConfig.getProductKey()
            request.qid = AccountManager2.getAccountInfo()?.qid
            request.uuid = ScannerConfig.getUserUuid()
            request.timestamp = (System.currentTimeMillis() / 1000).toInt()
            request.input_image = inputImage
            request.common = common

            val compressedInfo = upload?.let {
                val info = ImageFileProcessor.createImageInfo(it)
                inputImage.image_md5 = info.md5
                info
            }

            val body = Gson().toJson(request)
            val encryptedBody =
                RequestBody.create(MediaType.parse("application/json"), AesCrypto.encrypt(body))

            // Without an upload no network call is made and a local failure result is returned. A
            // null service response also falls back to that same failure.
            if (compressedInfo == null) {
                buildFailResult()
            } else {
                val imagePart = compressedInfo.createPart()
                service.aiImageColorWithPart(imagePart, encryptedBody) ?: buildFailResult()
            }
        }

    /**
     * Builds the local failure result from the base request code, a message saying the image file
     * is in error, and an AiImageColorBean whose first field is fail.
     */
    private fun buildFailResult(): ApiResult<AiImageColorBean> {
        return ApiResult(RequestCodes.getRequestCodeBase(),
            "图片文件出错",
            AiImageColorBean("fail", 0, 0, null, ""))
    }
}

/** The image upload call (ImageUploadCoroutine does this upload through ImageUploadRepository). */
interface ImageUploadApi {

    suspend fun uploadImage(uploadRequest: UploadRequest): ApiResult<UploadImageResult>
}

/*
 * Builds and posts an image-cleaning request on the IO dispatcher. cleanImage fills a
 * CleanImageRequestBean with account and device fields and nests a Clean section holding the mask
 * plus either a cache id or the raw image. It then turns the bean into JSON with Gson, passes that
 * through AesCrypto.encrypt and sends the result as application/json. The cache id decides both
 * which image fields are sent and which endpoint is called.
 */
package unnamed

import android.text.TextUtils
import com.google.gson.Gson
import com.qihoo.browser.scanner.apiservice.bean.ApiResult
import com.qihoo.browser.scanner.apiservice.bean.CleanImageBean
import com.qihoo.browser.scanner.apiservice.bean.CleanImageRequestBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody

object CleanImageApi2 : BaseApiCall<CleanImageApi>(CleanImageApi::class.java) {

    @JvmStatic
    suspend fun cleanImage(
        initImage: String?,
        maskImage: String?,
        imageFormat: String?,
        cacheImageId: String?, //传递该id后，可不传init_image和image_format
    ): ApiResult<CleanImageBean> =
        withContext(Dispatchers.IO) {
            val request = CleanImageRequestBean()
            request.product = ScannerConfig.getProductKey()
            request.session =
                AppPreferences.getInstance().getString(AppPreferences.KEY_SESSION, "")
            request.qid = AccountManager2.getAccountInfo()?.qid
            request.uuid = ScannerConfig.getUserUuid()
            // Milliseconds are divided by 1000 and then narrowed to Int, so the field holds whole
            // seconds.
            request.timestamp = (System.currentTimeMillis() / 1000).toInt()

            val inputImage = request.Clean().also {
                it.mask_image = maskImage
            }

            // Null and empty both count as absent, so passing "" sends init_image and image_format
            // instead of a cache id.
            if (!TextUtils.isEmpty(cacheImageId)) {
                inputImage.cache_image_id = cacheImageId
            } else {
                inputImage.init_image = initImage
                inputImage.image_format = imageFormat
            }

            request.input_image = inputImage
            request.common = common

            val body = Gson().toJson(request)
            val encryptedBody =
                RequestBody.create(MediaType.parse("application/json"), AesCrypto.encrypt(body))

            // This uses the same absent test as above, so a request carrying cache_image_id goes
            // to cleanImageV2 and one carrying init_image goes to cleanImage.
            return@withContext if (cacheImageId.isNullOrEmpty()) {
                service.cleanImage(encryptedBody)
            }else {
                service.cleanImageV2(encryptedBody)
            }
        }
}

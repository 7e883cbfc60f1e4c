/*
 * Asks the counting service, on the IO dispatcher, how many people match a word in an image.
 * numberPeople compresses an optional upload and records its md5 and any selected zone in a
 * WordInfo. It wraps that with account, session and timestamp fields in an
 * AiNumberPeopleRequestBean. The Gson JSON is passed through AesCrypto.encrypt and posted, with
 * the image as a multipart part when present. The compression scale is handed to the zone and also
 * copied onto the result.
 */
package unnamed

import com.google.gson.Gson
import com.qihoo.browser.scanner.apiservice.bean.AiNumberPeopleBean
import com.qihoo.browser.scanner.apiservice.bean.AiNumberPeopleRequestBean
import com.qihoo.browser.scanner.apiservice.bean.ApiResult
import com.qihoo.browser.scanner.apiservice.bean.SelectZone
import com.qihoo.browser.scanner.apiservice.bean.WordInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody

object PeopleCountApi : BaseApiCall<OcrCountApi>(OcrCountApi::class.java) {

    @JvmStatic
    suspend fun numberPeople(
        wordType: String,
        word: String, //识别内容
        upload: UploadRequest?,
        zone: SelectZone?,
    ): ApiResult<AiNumberPeopleBean> =
        withContext(Dispatchers.IO) {
            val wordInfo = WordInfo(word, wordType)
            val compressedInfo = upload?.let {
                val info = ImageFileProcessor.createImageInfo(it)
                wordInfo.image_md5 = info.md5
                info
            }

            // The zone is converted using the compression scale, or 1f when no image was uploaded.
            zone?.let {
                val scale = compressedInfo?.scale ?: 1f
                wordInfo.locations = zone.getJsonData(scale)
            }

            val request = AiNumberPeopleRequestBean(
                ScannerConfig.getProductKey(),
                AccountManager2.getAccountInfo()?.qid,
                ScannerConfig.getUserUuid(),
                AppPreferences.getInstance().getString(AppPreferences.KEY_SESSION, ""),
                System.currentTimeMillis() / 1000,
                common,
                wordInfo)

            val body = Gson().toJson(request)
            val encryptedBody =
                RequestBody.create(MediaType.parse("application/json"), AesCrypto.encrypt(body))

            val result = if (compressedInfo == null) {
                service.countPeople(encryptedBody)
            } else {
                val imagePart = compressedInfo.createPart()
                service.countPeopleWithImage(imagePart, encryptedBody)
            }

            // When the response has data, that data gets the same scale used for the zone; null
            // data is left as it is.
            result.data.let {
                it?.scale = compressedInfo?.scale ?: 1f
            }
            return@withContext result
        }
}

/*
 * Declares one suspending Retrofit POST that sends a JSON body to the ocr word translation
 * endpoint and returns ApiResult of AiImageTranslateBean.
 */
package unnamed

import com.qihoo.browser.scanner.apiservice.bean.AiImageTranslateBean
import com.qihoo.browser.scanner.apiservice.bean.ApiResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface WordTranslateApi {

    //Content-Type: application/json;charset=UTF-8
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/ocr/word_trans")
    suspend fun translateWord(
        @Body body: RequestBody
    ): ApiResult<AiImageTranslateBean>
}

/*
 * Declares suspending Retrofit calls for word recognition, image enhancement and a user session.
 * Word recognition comes as a multipart form with a file and query part, or as JSON. Enhancement
 * has versions 1 and 2, and the session has its own call. Each call returns an ApiResult wrapping
 * its endpoint's bean type. The JSON calls send a RequestBody built by the caller under a fixed
 * UTF-8 JSON Content-Type header.
 */
package unnamed

import com.qihoo.browser.scanner.apiservice.bean.AiImageEnhanceBean
import com.qihoo.browser.scanner.apiservice.bean.AiImageOcrBean
import com.qihoo.browser.scanner.apiservice.bean.ApiResult
import com.qihoo.browser.scanner.apiservice.bean.UserSessionBean
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface UniversalOcrApi {

    // 本接口为多部分表单内容类型，则使用该Api
    // Content-Type: multipart/form-data
    @Multipart
    @POST("v2/universal/word")
    suspend fun recognizeWordMultipart(
        @Part file: MultipartBody.Part,
        @Part("query") query: RequestBody
    ): ApiResult<AiImageOcrBean>


    // Content-Type: application/json;charset=UTF-8
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/universal/word")
    suspend fun recognizeWord(
            @Body body: RequestBody
    ): ApiResult<AiImageOcrBean>

    /**
     * Versions 1 and 2 of enhancement both return AiImageEnhanceBean, so callers read both
     * responses into one shape.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/ocr/enhance")
    suspend fun enhanceImage(
        @Body body: RequestBody
    ): ApiResult<AiImageEnhanceBean>

    /**
     * The session is fetched with a POST carrying a body, not with a GET.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/get/session")
    suspend fun getUserSession(
        @Body body : RequestBody
    ): ApiResult<UserSessionBean>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/ocr/enhance")
    suspend fun enhanceImageV2(
        @Body body: RequestBody
    ): ApiResult<AiImageEnhanceBean>
}

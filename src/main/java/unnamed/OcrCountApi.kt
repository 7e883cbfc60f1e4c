/*
 * Declares two suspending Retrofit calls to the ocr count endpoints, both returning ApiResult of
 * AiNumberPeopleBean. Version 1 posts a JSON body, and version 2 uploads a multipart file part
 * with a query part.
 */
package unnamed

import com.qihoo.browser.scanner.apiservice.bean.AiNumberPeopleBean
import com.qihoo.browser.scanner.apiservice.bean.ApiResult
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface OcrCountApi {

    //Content-Type: application/json;charset=UTF-8
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/ocr/count")
    suspend fun countPeople(
        @Body body: RequestBody
    ): ApiResult<AiNumberPeopleBean>

    /**
     * This call has no fixed Content-Type header, because Retrofit writes the multipart type and
     * boundary itself.
     */
    @Multipart
    @POST("v2/ocr/count")
    suspend fun countPeopleWithImage(
        @Part file: MultipartBody.Part,
        @Part("query") query: RequestBody
    ): ApiResult<AiNumberPeopleBean>

}

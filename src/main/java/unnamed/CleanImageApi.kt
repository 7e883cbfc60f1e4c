/*
 * Declares a Retrofit service with two suspending POST calls to the image clean endpoints, version
 * 2 and version 1. Each sends a caller-built JSON body and returns an ApiResult wrapping a
 * CleanImageBean.
 */
package unnamed

import com.qihoo.browser.scanner.apiservice.bean.ApiResult
import com.qihoo.browser.scanner.apiservice.bean.CleanImageBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface CleanImageApi {

    //Content-Type: application/json;charset=UTF-8
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/images/clean")
    suspend fun cleanImageV2(@Body body: RequestBody):ApiResult<CleanImageBean>

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/images/clean")
    suspend fun cleanImage(
        @Body body: RequestBody
    ): ApiResult<CleanImageBean>
}

/*
 * Declares the Retrofit suspend calls for lossless enlarging and colouring of images.
 */
package unnamed

import com.qihoo.browser.scanner.apiservice.bean.AiImageColorBean
import com.qihoo.browser.scanner.apiservice.bean.ApiResult
import com.qihoo.browser.scanner.apiservice.bean.EnlargeLosslessBean
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** The enlarge and colour endpoints that ImageApi posts to. */
interface ImageService {

    /**
     * Version 1 takes the whole request as a JSON body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/images/enlarge")
    suspend fun post(@Body body: RequestBody): ApiResult<EnlargeLosslessBean>

    /**
     * Version 2 sends the image as a multipart file part beside a "query" part.
     */
    @Multipart
    @POST("v2/images/enlarge")
    suspend fun postWithPart(@Part file: MultipartBody.Part, @Part("query") query: RequestBody): ApiResult<EnlargeLosslessBean>

    /**
     * Unlike the enlarge calls, this one may yield null.
     */
    @Multipart
    @POST("v2/images/color")
    suspend fun aiImageColorWithPart(@Part file: MultipartBody.Part, @Part("query") query: RequestBody): ApiResult<AiImageColorBean>?
}

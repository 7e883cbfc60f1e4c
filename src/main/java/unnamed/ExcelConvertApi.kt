/*
 * Declares a Retrofit service for spreadsheet conversion. imageToExcel uploads one file part plus
 * a query part as multipart, and mergeExcel posts a raw body; both return ApiResult of
 * UploadImageResult.
 */
package unnamed

import com.qihoo.browser.scanner.apiservice.bean.ApiResult
import com.qihoo.browser.scanner.apiservice.repository.UploadImageResult
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ExcelConvertApi {

    /**
     * These paths start with a slash, so Retrofit resolves them against the host root, not against
     * any path in the base URL.
     */
    @Multipart
    @POST("/v2/images/image_to_excel")
    suspend fun imageToExcel(
        @Part file: MultipartBody.Part,
        @Part("query") query: RequestBody
    ): ApiResult<UploadImageResult>

    @POST("/v2/images/merge_excel")
    suspend fun mergeExcel(
        @Body body: RequestBody
    ): ApiResult<UploadImageResult>


}

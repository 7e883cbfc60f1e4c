/*
 * Retrofit API: a form-encoded suspend POST sending unique_id that returns a list of strings, and
 * a streamed GET of any given URL returning the raw body.
 */
package unnamed

import com.qihoo.browser.scanner.wxapi.WXApiResult
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface WxFileListApi {

    @FormUrlEncoded
    @POST("api/wx_filelist")
    suspend fun fetchWxFileList(@Field("unique_id") uniqueId: String): WXApiResult<List<String>>

    @Streaming
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>
}

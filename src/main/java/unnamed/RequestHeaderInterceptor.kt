/*
 * Rebuilds each outgoing OkHttp request with a copy of its own URL, with nothing added, and passes
 * it on down the chain.
 */
package unnamed


import okhttp3.Interceptor
import okhttp3.Response
class RequestHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url().newBuilder()

        // 继续执行请求
        return chain.proceed(request.newBuilder().url(url.build()).build())
    }
}

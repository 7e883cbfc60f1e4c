package unnamed


import okhttp3.Interceptor
import okhttp3.Response
/**
 * Rebuilds each request with a URL taken from a builder of its own URL before passing it on.
 */
class RequestRebuildInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val builder = request.url().newBuilder()

        request = request.newBuilder().url(builder.build()).build()

        // The rebuilt request, not the original, goes down the chain.
        return chain.proceed(request)
    }
}

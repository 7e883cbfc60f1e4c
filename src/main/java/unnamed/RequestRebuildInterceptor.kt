package unnamed

/**
 * Rebuilds each request with a URL taken from a builder of its own URL before passing it on.
 */
class RequestRebuildInterceptor : bsx {

    override fun intercept(chain: bsx.a): btf {
        var request = chain.request()
        val builder = request.a.j()
        request.a()

        request = request.a().a(builder.b()).a()

        // The rebuilt request, not the original, goes down the chain.
        return chain.proceed(request)
    }
}

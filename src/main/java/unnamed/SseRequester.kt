package unnamed


import okhttp3.OkHttpClient
import okhttp3.sse.EventSource
import okhttp3.sse.EventSources
class SseRequester(private val client: OkHttpClient) : SseCancelable {
    private val tag = "SseRequester"
    var call: EventSource? = null

    private var canceled = false

    // Event source factory bound to the client, created on first use.
    val eventSourceFactory = lazy { EventSources.createFactory(client) }

    /**
     * The flag is set first so it holds even if cancel throws; errors are printed, not rethrown.
     */
    override fun cancel() {
        canceled = true
        try {
            call?.cancel()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

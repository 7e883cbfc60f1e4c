package unnamed

class SseRequester(private val client: bta) : SseCancelable {
    private val tag = "SseRequester"
    var call: btl? = null

    private var canceled = false

    // Event source factory bound to the client, created on first use.
    val lazyListener = lazy { `btn$1`(client) }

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

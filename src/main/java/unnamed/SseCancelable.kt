package unnamed

/** A server-sent-events request that can be stopped. */
interface SseCancelable {
    fun cancel()
}

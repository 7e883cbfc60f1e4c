package unnamed

object TimeUtils {
    /** Milliseconds now: unique enough for the names of saved pictures. */
    @JvmStatic
    fun getTimestamp(): Long = System.currentTimeMillis()
}

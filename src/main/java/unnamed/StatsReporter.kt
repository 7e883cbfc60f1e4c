package unnamed

/** Click events of the measuring pages, and a shared map for the parameters of the next event. */
object StatsReporter {
    private val params = HashMap<String, String>()

    @JvmStatic
    fun getParams(): HashMap<String, String> = params

    /** Tracks a click on [button], with the [function] it belongs to when known. */
    @JvmStatic
    fun reportClick(button: String, function: String?) {
        val values = HashMap<String, String>()
        values["button"] = button
        if (function != null) values["function"] = function
        EventTracker.trackEvent("measure_height_pop_clk", values)
    }
}

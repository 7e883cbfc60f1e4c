package unnamed

/**
 * The params map shared by the AI image-processing events: callers clear and fill it before each
 * event, so one map serves them all.
 */
object StatParams {
    private val params = HashMap<String, String>()

    @JvmStatic
    fun getParams(): HashMap<String, String> = params

    /** Tracks a click on the AI image-processing home page's item [name]. */
    @JvmStatic
    fun track(name: String) {
        params.clear()
        params["name"] = name
        EventTracker.trackEvent("img_proc_fun_1st_page_click", params)
    }
}

package unnamed

object ReportTracker {
    fun reportShow(openFrom: String?, pv: String?) {
        Logger.logDebug("pdot report show " + openFrom + " " + pv)
        val params = HashMap<String, String>()
        // toString on a null value gives the text "null", so both keys are always present.
        params["open_from"] = openFrom.toString()
        params["function"] = pv.toString()
        // Dropped without error when PickGlobal has no eventTracker.
        PickGlobal.trackEvent(
            "img_proc_pic_import_view_show", params
        )
    }

    fun reportClick(openFrom: String?, pv: String?, btn: String) {
        Logger.logDebug("pdot report click " + openFrom + " " + pv)
        val params = HashMap<String, String>()
        params["open_from"] = openFrom.toString()
        params["function"] = pv.toString()
        params["btn"] = btn
        PickGlobal.trackEvent(
            "img_proc_pic_import_view_click", params
        )
    }
}

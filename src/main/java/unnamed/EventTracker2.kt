package unnamed

interface EventTracker2 {
    /**
     * params may be null; PickGlobal.trackEvent passes it through unchanged.
     */
    fun trackEvent(event: String, params: Map<String, String>?)
}

package unnamed

import android.content.Context

class PickGlobal {
    companion object {
        /**
         * Must be assigned before UriChecker or MediaUtils run; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appContext: Context
        var dataProvider: DataProvider? = null
        var eventTracker: EventTracker2? = null
        var activityGate: ActivityGate? = null
        var keyValueStore: KeyValueStore? = null
        var picker: FilePicker? = null
        fun trackEvent(event: String, params: Map<String, String>?) {
            Logger.logDebug("on event: $event, $params")
            // With no tracker set, the event is only logged.
            val tracker = eventTracker ?: return
            tracker.trackEvent(event, params)
        }
    }
}

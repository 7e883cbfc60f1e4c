/*
 * Forwards scan-editing events to EventTracker under fixed event names. The companion object
 * ScanEvents lets callers report without an instance, passing their attribute map straight
 * through.
 */
package unnamed

import java.util.HashMap

class ScanStats {
    companion object ScanEvents {
        fun reportEditShow(attrs: HashMap<String, String>) {
            EventTracker.trackEvent("scanking_edit_show", attrs)
        }

        fun reportEditClick(attrs: HashMap<String, String>) {
            EventTracker.trackEvent("scanking_edit_clk", attrs)
        }

        fun reportCountError(attrs: HashMap<String, String>) {
            EventTracker.trackEvent("scanking_count_error", attrs)
        }

        fun reportVipCashTrigger(attrs: HashMap<String, String>) {
            EventTracker.trackEvent("scanking_vip_cash_trigger", attrs)
        }

    }
}

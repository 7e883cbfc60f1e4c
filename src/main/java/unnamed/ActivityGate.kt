package unnamed

import android.support.v4.app.FragmentActivity

/**
 * Held in PickGlobal.activityGate, which stays null unless a host assigns it.
 */
interface ActivityGate {
    fun runGatedByKey(activity: FragmentActivity, key: String, action: () -> Unit)
    fun runGated(activity: FragmentActivity, action: () -> Unit)
    fun isAllowed(activity: FragmentActivity): Boolean
    fun isBlocked(activity: FragmentActivity): Boolean
}

/*
 * Answers whether an activity, a fragment's host activity or a context is still usable. Null, and
 * any context that is not an activity, count as active, and every check ends in isActivityActive.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Build
import android.support.v4.app.Fragment

object ActivityUtils {
    fun isFragmentActive(fragment: Fragment): Boolean {
        return isActivityActive(fragment.activity)
    }

    fun isContextActive(context: Context?): Boolean {
        if (context == null) {
            return true
        }
        return if (context is Activity) {
            isActivityActive(context)
        } else true
    }

    @JvmStatic
    fun isActivityActive(activity: Activity?): Boolean {
        if (activity == null) {
            return true
        }
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed)
                && !activity.isFinishing

    }
}

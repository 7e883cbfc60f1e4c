package unnamed

import android.app.Activity

/**
 * Activity task helpers.
 */
object ActivityTaskUtils {

    /**
     * Runs [task] on the UI thread (after [delayMillis] if positive),
     * but only while the activity is neither destroyed nor finishing.
     */
    fun postIfAlive(activity: Activity, delayMillis: Long, task: () -> Unit) {
        val runnable = Runnable {
            // The check runs when the runnable executes, not when it is posted, so a delayed task
            // is dropped if the activity closed in the meantime.
            if (!activity.isDestroyed && !activity.isFinishing) {
                task()
            }
        }
        if (delayMillis > 0) {
            ThreadUtils.postMainDelayed(delayMillis, runnable)
        } else {
            // With zero or a negative delay, runOnUiThread runs the task at once when already on
            // the UI thread, otherwise it posts it.
            activity.runOnUiThread(runnable)
        }
    }
}

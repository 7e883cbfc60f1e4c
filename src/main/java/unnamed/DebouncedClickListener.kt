/*
 * Ignores clicks arriving within the interval (1000 ms via the public constructor) of the last
 * accepted click, forwarding the rest to the callback.
 */
package unnamed

import android.os.SystemClock
import android.view.View

class DebouncedClickListener private constructor(
    defaultInterval: Int,
    private val onFastClick: (v: View) -> Unit
) : View.OnClickListener {

    constructor(value: (View) -> Unit):this(1000,value)

    private var lastClickTime: Long = 0L

    private var intervalMs: Int = defaultInterval

    override fun onClick(v: View) {
        // Uses time since boot, unaffected by wall-clock changes.
        if (SystemClock.elapsedRealtime() - lastClickTime < intervalMs) return

        lastClickTime = SystemClock.elapsedRealtime()
        onFastClick(v)
    }

}

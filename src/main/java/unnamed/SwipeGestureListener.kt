/*
 * Turns raw touch events into left-swipe, right-swipe and tap callbacks. The owner forwards each
 * MotionEvent to onTouchEvent, which feeds an internal GestureDetector that calls back into this
 * class. onDown records the start point that the tap check uses, and onFling decides swipes from
 * the start and end events.
 */
package unnamed

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

class SwipeGestureListener(
    context: Context,
    private val listener: OnSwipeListener,
) : GestureDetector.SimpleOnGestureListener() {

    interface OnSwipeListener {
        fun onSwipeRight()
        fun onSwipeLeft()
        fun onTap()
    }
    /**
     * Passing this makes the overrides below the detector's callbacks.
     */
    private val gestureDetector = GestureDetector(context, this)
    private var downX = 0f
    private var downY = 0f

    /**
     * 手势处理
     */
    fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * 第一个触点事件
     */
    override fun onDown(e: MotionEvent): Boolean {
        downX = e.x
        downY = e.y
        // Returning true claims the down event. Without it, a View returning this from
        // onTouchEvent gets no further events for the gesture, so flings and taps would never be
        // seen.
        return true
    }

    /**
     * 结尾触点事件
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // Compares the lift point with the onDown position using signed differences. Lifting 5 px
        // left of and 5 px above the start gives differences of 5 and 5, which counts as a tap; so
        // does any lift point right of or below the start.
        if (downX - e.x < 10 && downY - e.y <= 10) {
            listener.onTap()
            return true
        }

        return false
    }

    /**
     * 滑动事件 左右滑动
     */
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // Without a start event there is nothing to measure, so the fling is ignored.
        val diffX = e2.x - (e1 ?: return false).x
        val diffY = e2.y - e1.y

        // Only mostly horizontal flings count. For example, going from x=200 to x=50 with diffY 20
        // gives diffX -150, which is past the 100 px threshold, so with enough speed onSwipeLeft
        // fires.
        if (Math.abs(diffX) > Math.abs(diffY)) {
            if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffX > 0) {
                    listener.onSwipeRight()
                } else {
                    listener.onSwipeLeft()
                }
                return true
            }
        }

        return false
    }

    companion object {
        /**
         * Distance is in pixels and velocity in pixels per second, as GestureDetector reports
         * them.
         */
        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }
}

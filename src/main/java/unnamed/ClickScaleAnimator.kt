/*
 * Gives tap feedback by growing a view from 95% to full size on both axes together over 200 ms,
 * easing out.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

object ClickScaleAnimator {

    @JvmStatic
    fun playScaleAnimation(view: View) {
        // Only a legacy view Animation is cancelled; property animators already running are left
        // alone.
        view.animation?.cancel()
        AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(view, View.SCALE_X, 0.95f, 1.0f)).with(ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.95f, 1.0f))
            duration = 200L
            interpolator = DecelerateInterpolator()
            start()
        }
    }
}

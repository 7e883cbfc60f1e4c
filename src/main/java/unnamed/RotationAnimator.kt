/*
 * Animates a view's rotation to the given absolute angle in degrees over duration milliseconds,
 * 300 by default; a null view is ignored.
 */
package unnamed

import android.view.View

class RotationAnimator {
    companion object {
        fun rotateView(view: View?, rotation: Float, duration: Long = 300L) {
            view?.apply {
                // 清除已存在的动画
                clearAnimation()
                // 创建新的动画
                animate()
                    .rotation(rotation)
                    .setDuration(duration)
                    .start()
            }
        }
    }
}

/*
 * An indexed integer point carrying an optional CountResult; toPointF converts it to floats, and
 * the companion hands out one shared all-zero CountResult.
 */
package unnamed

import android.graphics.PointF
import com.qihoo.browser.scanner.apiservice.bean.CountResult

data class NumberItem(
    var x: Int,
    var y: Int,
    var data: CountResult?,
    var index: Int
) {
    fun toPointF(): PointF {
        return PointF((x).toFloat(), (y).toFloat())
    }

    companion object {
        private val defaultResult = CountResult(0f, 0f, 0f, 0f, 0f)
        fun getDefaultResult(): CountResult {
            return defaultResult;
        }
    }

}

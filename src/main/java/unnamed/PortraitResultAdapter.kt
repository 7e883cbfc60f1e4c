/*
 * Binds ImageResult rows into a square image view. It uses a transformed Glide load when
 * isShowBlue is set and an activity-scoped load otherwise.
 */
package unnamed

import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.portrait.AiPortraitResultActivity
import com.qihoo.browser.scanner.widget.SquareImageView

class PortraitResultAdapter(private val activity: AiPortraitResultActivity,
                            layoutResId: Int,
                            data: ArrayList<ImageResult>?,
                            type: Int) : AiPortraitListAdapter
(R.layout.item_portrait_result_layout, data,type) {

    override fun convert(helper: BaseViewHolder, item: ImageResult?) {
        // Null items bind nothing.
        if (item == null) return
        val imageViewLoad = helper.getView<SquareImageView>(R.id.item_portrait_result_square_iv)
        // Loading is skipped once the host activity is finishing or destroyed, and the view keeps
        // whatever it showed before.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        } else {
            if (item.isShowBlue) {
                GlideImageLoader.loadWithTransform(item.url, 100, imageViewLoad)
            } else {
                GlideImageLoader.loadInActivity(activity, item.url, imageViewLoad)
            }
        }
    }
}

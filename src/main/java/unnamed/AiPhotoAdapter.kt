/*
 * Binds a Photo to a grid cell whose shape is fixed by a RatioLayout, loads its thumbnail through
 * GlideImageLoader with a placeholder, and shows its name. The ratio depends on the fromType given
 * at construction and on the cell's layout position.
 */
package unnamed

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.portrait.AiPhotoActivity
import com.qihoo.browser.scanner.portrait.entity.Photo
import com.qihoo.browser.scanner.widget.RatioLayout

class AiPhotoAdapter(layoutResId: Int, data: List<Photo>, private val fromType: String) :
    BaseQuickAdapter<Photo, BaseViewHolder>(R.layout.item_ai_photo, data) {
    override fun convert(helper: BaseViewHolder, item: Photo?) {
        // A null item leaves the recycled view exactly as it was.
        item?.let {
            val imageView = helper.getView<ImageView>(R.id.image)
            val ratioLayout = helper.getView<RatioLayout>(R.id.ratio_layout)
            // Template lists and all other lists use separate ratio pairs. The view where
            // helper.layoutPosition is 0 gets a ratio different from the rest.
            if (TextUtils.equals(fromType, AiPhotoActivity.templateType())) {
                if (helper.layoutPosition == 0) {
                    ratioLayout.setupRatio(1.1707317f)
                } else {
                    ratioLayout.setupRatio(1f)
                }
            } else {
                if (helper.layoutPosition == 0) {
                    ratioLayout.setupRatio(1.5853659f)
                } else {
                    ratioLayout.setupRatio(1.304878f)
                }
            }

            GlideImageLoader.loadWithPlaceholder(mContext,
                    item.thumb, R.drawable.ai_image_placeholder, imageView)
            val title = helper.getView<TextView>(R.id.title)
            // An empty name skips the assignment, so the text view keeps whatever it showed from
            // its previous bind.
            if (!TextUtils.isEmpty(item.name)) {
                title.text = item.name
            }
        }
    }
}

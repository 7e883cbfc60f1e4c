/*
 * Binds an AiPicture template card: its title, description and background resource, a bold action
 * label and an arrow both colored from the item's color string, and a preview image loaded with a
 * placeholder. A null item leaves the view untouched.
 */
package unnamed

import android.content.res.ColorStateList
import android.graphics.Color
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.View
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.portrait.entity.AiPicture

class AiPictureTemplateAdapter(layoutResId: Int, data: ArrayList<AiPicture>?) :
    BaseQuickAdapter<AiPicture, BaseViewHolder>(R.layout.item_ai_picture, data) {
    override fun convert(helper: BaseViewHolder, item: AiPicture?) {
        item?.let {
            val title = helper.getView<AppCompatTextView>(R.id.title)
            title.text = item.title
            val desc = helper.getView<AppCompatTextView>(R.id.desc)
            desc.text = item.desc
            val bg = helper.getView<View>(R.id.view_bg)
            bg.setBackgroundResource(item.background)
            val tvUse = helper.getView<AppCompatTextView>(R.id.tv_use)
            tvUse.text = item.text
            tvUse.paint.isFakeBoldText = true
            // item.color must be a string Color.parseColor accepts, such as "#RRGGBB", or this
            // throws IllegalArgumentException. The same color tints the arrow below, so the label
            // and arrow match.
            tvUse.setTextColor(Color.parseColor(item.color))
            val imageTint = helper.getView<AppCompatImageView>(R.id.ai_picture_arrow)
            imageTint.imageTintList =
                ColorStateList.valueOf(Color.parseColor(item.color))

            val imageView = helper.getView<AppCompatImageView>(R.id.iv_image)
            GlideImageLoader
                .loadWithPlaceholder(
                    mContext, item.image,
                    R.drawable.ai_image_placeholder_12, imageView
                )
        }
    }
}

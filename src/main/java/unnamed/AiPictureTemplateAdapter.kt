package unnamed

import android.content.res.ColorStateList
import android.graphics.Color
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.View
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.portrait.entity.AiPicture

class AiPictureTemplateAdapter(layoutResId: Int, data: ArrayList<AiPicture>?) :
    beb<AiPicture, bee>(R.layout.item_ai_picture, data) {
    override fun a(helper: bee, item: AiPicture?) {
        item?.let {
            val title = helper.c<AppCompatTextView>(R.id.title)
            title.text = item.title
            val desc = helper.c<AppCompatTextView>(R.id.desc)
            desc.text = item.desc
            val bg = helper.c<View>(R.id.view_bg)
            // item.background is a drawable resource id.
            bg.setBackgroundResource(item.background)
            val tvUse = helper.c<AppCompatTextView>(R.id.tv_use)
            tvUse.text = item.text
            // Fake bold draws the label bold without needing a bold typeface.
            tvUse.paint.isFakeBoldText = true
            // item.color must be a parseable color string such as "#RRGGBB", otherwise parseColor
            // throws. The same color tints both this label and the arrow.
            tvUse.setTextColor(Color.parseColor(item.color))
            val imageTint = helper.c<AppCompatImageView>(R.id.ai_picture_arrow)
            imageTint.imageTintList =
                ColorStateList.valueOf(Color.parseColor(item.color))

            val imageView = helper.c<AppCompatImageView>(R.id.iv_image)
            GlideImageLoader
                .loadWithPlaceholder(
                    k, item.image,
                    R.drawable.ai_image_placeholder_12, imageView
                )
        }
    }
}

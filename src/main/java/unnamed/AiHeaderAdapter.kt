/*
 * Binds each AIHeaderGuide to a header cell. The cell's width comes from the screen width, its
 * icon is chosen by the guide's numeric type, and its title comes from the guide.
 */
package unnamed

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.widget.LinearLayout
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.portrait.entity.AIHeaderGuide

class AiHeaderAdapter(layoutResId: Int, data: List<AIHeaderGuide>) :
    BaseQuickAdapter<AIHeaderGuide, BaseViewHolder>(R.layout.item_header_layout, data) {
    override fun convert(helper: BaseViewHolder, item: AIHeaderGuide) {
        // Each cell is 1/4.5 of the screen width, and toInt below truncates it. A screen 1080 px
        // wide gives 240 px per cell.
        val itemWidth = ScreenUtil.getScreenWidth(mContext) / 4.5
        val linearLayout = helper.getView<LinearLayout>(R.id.item_header_ll)
        val params = linearLayout.layoutParams
        params.width = itemWidth.toInt()
        linearLayout.layoutParams = params

        val icon = helper.getView<AppCompatImageView>(R.id.item_header_icon)
        val title = helper.getView<AppCompatTextView>(R.id.item_header_title)
        // Each listed type maps to its own drawable. Any other type, such as 0, 4 or anything
        // above 11, falls back to the default icon.
        when(item.type){
            5 -> icon.setImageResource(R.drawable.icon_intelligent_cutout)
            10 -> icon.setImageResource(R.drawable.icon_stylistic_change)
            3 -> icon.setImageResource(R.drawable.icon_non_destructive_amplification)
            9 -> icon.setImageResource(R.drawable.icon_graffiti_drawing)
            6 -> icon.setImageResource(R.drawable.icon_video_remove_watermark)
            11 -> icon.setImageResource(R.drawable.icon_wish_wallpaper)
            1 -> icon.setImageResource(R.drawable.icon_erase_watermark)
            2 -> icon.setImageResource(R.drawable.icon_photo_restoration)
            7 -> icon.setImageResource(R.drawable.icon_picture_color)
            8 -> icon.setImageResource(R.drawable.icon_red_seal)
            else -> icon.setImageResource(R.drawable.icon_intelligent_elimination)
        }
        title.text = item.title
    }

}

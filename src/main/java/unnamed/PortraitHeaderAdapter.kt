/*
 * Passes each string item to Glide as the load source for the header image, including the empty
 * placeholder entries PortraitHeaderView appends.
 */
package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qihoo.browser.scanner.R

class PortraitHeaderAdapter(layoutResId: Int, data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ai_portrait_header_layout, data) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        Glide.with(mContext).load(item).into(helper.getView<ImageView>(R.id.item_ai_portrait_header_img))
    }
}

package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qihoo.browser.scanner.R

class PortraitHeaderAdapter(layoutResId: Int, data: ArrayList<String>) : beb<String, bee>(R.layout.item_ai_portrait_header_layout, data) {

    override fun a(helper: bee, item: String?) {
        // Each string item goes to Glide unchanged, padded empty strings included.
        Glide.with(k).load(item).into(helper.getView<ImageView>(R.id.item_ai_portrait_header_img))
    }
}

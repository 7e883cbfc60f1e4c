/*
 * Binds each Flash to its label and draws the highlight background only for the selected one.
 */
package unnamed

import android.widget.TextView
import com.qihoo.browser.scanner.R

class FlashTextAdapter(layoutResId: Int, data: MutableList<Flash>?) :
        BaseQuickAdapter<Flash, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Flash?) {
        item?.let {
            val textView = helper.getView<TextView>(R.id.flash_text)
            textView.text = it.text
            if (it.isSelect) {
                textView.setBackgroundResource(R.drawable.flash_text_bg)
            } else {
                // Clearing the background matters because a recycled row would otherwise keep an
                // old highlight.
                textView.background = null
            }
        }
    }
}

/*
 * Binds each UltraMode to an item row: three texts, a VIP badge only for TYPE_VIP, and a selection
 * marker only while isCheck is set.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qihoo.browser.scanner.R

class UltraModeAdapter(layoutResId: Int, data: MutableList<UltraMode>?) : BaseQuickAdapter<UltraMode, BaseViewHolder>(R.layout.item_ultra_mode, data) {

    override fun convert(holder: BaseViewHolder, item: UltraMode?) {
        // A null item leaves the row as it was.
        item?.let {
            holder.getView<TextView>(R.id.tv_resolution_ratio_text).text = it.text
            holder.getView<TextView>(R.id.tv_resolution_ratio).text = it.resolutionRatio
            holder.getView<TextView>(R.id.tv_resolution_ratio_desc).text = it.resolutionRatioDesc
            val vipUltraMode = holder.getView<ImageView>(R.id.vip_ultra_mode)
            // Both branches set the badge, so a recycled row never keeps one from a VIP item.
            when (it.type) {
                UltraMode.TYPE_VIP -> {
                    ViewUtils.show(vipUltraMode)
                }
                else -> {
                    ViewUtils.hide(vipUltraMode)
                }
            }
            // In the same way, the marker is shown or hidden on every bind.
            val selectView = holder.getView<View>(R.id.view_select)
            if (!it.isCheck) {
                ViewUtils.hide(selectView)
            } else {
                ViewUtils.show(selectView)
            }
        }
    }
}

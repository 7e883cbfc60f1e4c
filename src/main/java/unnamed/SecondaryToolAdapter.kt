/*
 * Binds BottomToolModel entries to rows with a text label and an icon. A selected item shows a
 * fixed cancel-watermark label instead of its own name, and the icon background is always the
 * item's drawable resource.
 */
package unnamed

import android.widget.ImageView
import android.widget.TextView
import com.qihoo.browser.scanner.R

class SecondaryToolAdapter : BaseQuickAdapter<BottomToolModel, BaseViewHolder> {


    /**
     * The row layout is always item_secondary_tool_layout, whatever layoutResId is given.
     */
    constructor(layoutResId: Int, data: ArrayList<BottomToolModel>) : super(R.layout.item_secondary_tool_layout, data)

    override fun convert(helper: BaseViewHolder?, item: BottomToolModel?) {
        // A null item falls into the else branch, which sets the label to null.
        if (item != null && item.selected) {
            if (helper != null) {
                val tvToolName = helper.getView<TextView>(R.id.item_secondary_tool_tv)
                tvToolName?.text = "取消水印"
            }
        } else {
            if (helper != null) {
                val tvToolName = helper.getView<TextView>(R.id.item_secondary_tool_tv)
                tvToolName?.text = item?.toolName
            }
        }

        if (helper != null) {
            val toolIcon = helper.getView<ImageView>(R.id.item_secondary_tool_icon)
            if (toolIcon != null) {
                // This requires a non-null item, because the assertion throws NullPointerException
                // when item is null.
                toolIcon.setBackgroundResource(item!!.imageRes)
            }
        }

    }

}

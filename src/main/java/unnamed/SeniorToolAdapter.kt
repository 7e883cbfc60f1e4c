/*
 * Binds NormalToolModel entries to tiles with a background, label, icon and VIP badge. Selection
 * drives two things: a selected tile switches to the light-grey background, and tool ids 2 and 4
 * also show the VIP badge. Unselected tiles use the white background and hide the badge.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.qihoo.browser.scanner.R

class SeniorToolAdapter : BaseQuickAdapter<NormalToolModel, BaseViewHolder> {


    constructor(layoutResId: Int, data: ArrayList<NormalToolModel>) : super(R.layout.item_senior_tool_layout, data)

    override fun convert(helper: BaseViewHolder?, item: NormalToolModel?) {
        //未选中效果 bg_white_corner_6_no_stroke
        //选中效果 bg_light_grey_corner_6

        var backgroundDrawable = R.drawable.bg_white_corner_6_no_stroke
        // A null item keeps the white background.
        if (item != null && item.selected) {
            backgroundDrawable = R.drawable.bg_light_grey_corner_6
        }

        if (helper != null) {
            var vipIv = helper.getView<ImageView>(R.id.item_senior_tool_vip_icon)
            // Ids are compared as strings. In ToolDataSource's normal list, ids 2 and 4 are the
            // handwriting-removal and watermark-removal entries.
            if (item != null && item.selected && ( TextUtils.equals("2",item.toolId) ||  TextUtils.equals("4",item.toolId)  )) {
                vipIv?.visibility = View.VISIBLE
            } else{
                vipIv?.visibility = View.GONE
            }
        }

        if (helper != null) {
            val rlToolBackground = helper.getView<RelativeLayout>(R.id.item_senior_tool_rl)
            rlToolBackground?.setBackgroundResource(backgroundDrawable)
        }

        if (helper != null) {
            val tvToolName = helper.getView<TextView>(R.id.item_senior_tool_tv)
            tvToolName?.text = item?.toolName
        }

        if (helper != null) {
            val toolIcon = helper.getView<ImageView>(R.id.item_senior_tool_icon)
            if (toolIcon != null) {
                // This requires a non-null item, because the assertion throws when item is null.
                toolIcon.setBackgroundResource(item!!.imageRes)
            }
        }

    }

}

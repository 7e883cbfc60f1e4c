/*
 * Binds each ToolsGuide's title to the row's text view and loads its image with Glide into the
 * icon view of the fixed tools row layout.
 */
package unnamed

import android.support.v7.widget.AppCompatTextView
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qihoo.browser.scanner.R

class ToolsAdapter(layoutResId: Int, data: ArrayList<ToolsGuide>) : BaseQuickAdapter<ToolsGuide, BaseViewHolder>(R.layout.item_tools_layout, data){
    override fun convert(helper: BaseViewHolder, item: ToolsGuide) {
        val title = helper.getView<AppCompatTextView>(R.id.item_tools_title)
        title.text = item.title
        Glide.with(mContext).load(item.image).into(helper.getView<ImageView>(R.id.item_tools_icon))
    }


}

/*
 * Binds each PreviewModel to a row. The row's image comes from the model's path via Glide, and its
 * container shows a selection background while the model is checked.
 */
package unnamed

import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.picture.model.PreviewModel

class ImageWrapAdapter(layoutResId: Int, data: ArrayList<PreviewModel>) : BaseQuickAdapter<PreviewModel, BaseViewHolder>(R.layout.item_normal_reslut_wrap_layout, data) {

    override fun convert(helper: BaseViewHolder?, item: PreviewModel?) {
        // Both branches set the background because rows are recycled: without clearing it, a row
        // reused for an unchecked item would keep the selection frame.
        if (item!!.checked){
           helper!!.getView<RelativeLayout>(R.id.item_common_wrap_rv).setBackgroundResource(R.drawable.eliminate_guide_template_selection)
        }else{
           helper!!.getView<RelativeLayout>(R.id.item_common_wrap_rv).setBackground(null)
        }
        Glide.with(mContext).load(item.path)
           .into(helper!!.getView<ImageView>(R.id.item_common_wrap_iv))
    }

}

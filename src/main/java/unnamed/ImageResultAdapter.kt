/*
 * Binds each PreviewModel into a list row. It loads the model's path with Glide into the row's
 * image view and forwards clicks on that view to the adapter's item click listener.
 */
package unnamed

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.picture.model.PreviewModel

class ImageResultAdapter(layoutResId: Int, data: ArrayList<PreviewModel>) : BaseQuickAdapter<PreviewModel, BaseViewHolder>(R.layout.item_normal_reslut_layout,
    data)  {
    override fun convert(helper: BaseViewHolder?, item: PreviewModel?) {
        Glide.with(mContext).load(item!!.path)
            .into(helper!!.getView<ImageView>(R.id.item_scan_common_iv))
        // The listener is read at click time and given layoutPosition, so a row that moved since
        // binding reports its current position.
        helper.getView<PhotoView>(R.id.item_scan_common_iv).setOnClickListener{
            val listener = onItemClickListener
            if (listener != null) {
                listener.onItemClick(this, helper.layoutPosition)
            }
        }
    }

}

/*
 * Shows background choices for a cutout editor as list rows. Each row gets an image and a
 * selection marker: either a drawable bundled with the app, looked up by name, or an image Glide
 * loads from a path. The row layout is always item_ai_cutout_background, whatever layoutResId is
 * passed.
 */
package unnamed

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.matting.model.AiMattingEditBackgroundModel

class AiCutoutBackgroundProvider(layoutResId: Int) :
    BaseQuickAdapter<AiMattingEditBackgroundModel.AiCutoutEditItem, BaseViewHolder>(R.layout.item_ai_cutout_background) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }
    override fun convert(helper: BaseViewHolder?, item: AiMattingEditBackgroundModel.AiCutoutEditItem?) {
        // A type of 0 means path holds the name of a drawable resource. Any other type goes to the
        // Glide branch with path as its source, and so does a null item.
        if (item?.type == 0) {
            helper?.getView<ImageView>(R.id.item_ai_cutout_image)?.apply {
                setImageDrawable(
                    mContext.getDrawable(
                        ResourceUtils.getResourceIdentifier(mContext, "drawable", item?.path)
                    )
                )
            }
        }else{
            helper?.getView<ImageView>(R.id.item_ai_cutout_image)?.apply {
                Glide.with(mContext).load(item?.path).into(this)
            }
        }
        // Visibility is set in both branches because rows are recycled. If only VISIBLE were set,
        // a reused row would keep the marker of its previous item.
        if (item?.isSelect == true) {
            helper?.getView<ImageView>(R.id.item_ai_cutout_image_select)?.apply {
                visibility = View.VISIBLE
            }
        } else {
            helper?.getView<ImageView>(R.id.item_ai_cutout_image_select)?.apply {
                visibility = View.GONE
            }
        }
    }
}

/*
 * Binds each Photo by loading its thumb through Glide into the meitu_show_iv ImageView of the row
 * layout.
 */
package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.portrait.entity.Photo

class PhotoAdapter(layoutResId: Int, data: ArrayList<Photo>) : BaseQuickAdapter<Photo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Photo) {
        Glide.with(mContext).load(item.thumb).into(helper.getView<ImageView>(R.id.meitu_show_iv))
    }
}

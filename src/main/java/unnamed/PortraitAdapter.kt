/*
 * Shows generated portraits in a sectioned list with two registered view types: a single large
 * portrait card and a compact list row. Both types mark only the first content row, whose position
 * skips zero or one header. Both show an image only once the entity's t reports isLoadSuccess,
 * using the first of its imagePaths. setFromType must be called before any type 1 row binds,
 * because fromType is lateinit and reading it unset throws.
 */
package unnamed

import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.portrait.AiPhotoActivity
import com.qihoo.browser.scanner.portrait.entity.PortraitItemEntity
import com.qihoo.browser.scanner.widget.round.RoundImageView

class PortraitAdapter(data: ArrayList<PortraitItemEntity>) : SectionAdapter<PortraitItemEntity, BaseViewHolder>(data) {

    private lateinit var fromType: String

    fun setFromType(type: String) {
        fromType = type
    }

    init {
        // view type 1: single portrait, view type 2: portrait list
        registerViewType(1, R.layout.item_portrait_single_layout)
        registerViewType(2, R.layout.item_portrait_layout)
    }

    override fun convert(helper: BaseViewHolder, item: PortraitItemEntity) {
        when (helper.getItemViewType()) {
            1 -> {
                val title = helper.itemView.findViewById<AppCompatTextView>(R.id.item_portrait_single_subtitle)
                // Only a fromType equal to the photo type gets the first label, and any other
                // value gets the second.
                title.text = if (fromType == AiPhotoActivity.photoType()) "我的写真" else "我的职场照"

                // The title shows only on the first row after 0 or 1 headers. That view
                // also hides the image and placeholder, and a successful load below shows the
                // image again.
                if ((getHeaderCount() == 0 && helper.layoutPosition == 0) || (getHeaderCount() == 1 && helper.layoutPosition == 1)) {
                    title.visibility = View.VISIBLE
                    helper.getView<RoundImageView>(R.id.item_portrait_single_img).visibility = View.GONE
                    helper.getView<RelativeLayout>(R.id.item_portrait_list_seize).visibility = View.GONE
                } else {
                    title.visibility = View.GONE
                }


                // Nothing below runs unless t is set and loaded. An unloaded row therefore keeps
                // the image visibility left by its previous bind or by the first-row branch above.
                if (item.t != null){
                    if (item.t.isLoadSuccess) {
                        var path = ""
                        if (item.t != null && item.t.imagePaths.isNotEmpty()) {
                            path = item.t.imagePaths[0]
                        }
                        val singleImage = helper.itemView.findViewById<RoundImageView>(R.id.item_portrait_single_img)
                        if (!TextUtils.isEmpty(path)) {
                            // The corners are rounded by 8 dp, converted to pixels for this
                            // screen.
                            val options = RequestOptions().transform(RoundedCorners(ScreenUtil.dpToPx(mContext, 8f)))
                            Glide.with(mContext).load(path).apply(options).into(singleImage)
                            singleImage.visibility = View.VISIBLE
                        } else {
                            // With no usable path, both the image and the placeholder layout are
                            // hidden.
                            singleImage.visibility = View.GONE
                            helper.getView<RelativeLayout>(R.id.item_portrait_list_seize).visibility = View.GONE
                        }
                    }
                }

            }
            2 -> {

                helper.itemView.findViewById<AppCompatTextView>(R.id.item_portrait_list_title).text = item.t.subTitle
                // A loaded portrait gets an empty subtitle, and one still being generated gets the
                // in-progress text.
                val subTitle = if (item.t.isLoadSuccess) "" else "正在生成"
                val portraitImage = helper.getView<RoundImageView>(R.id.item_portrait_list_img)
                if (item.t.isLoadSuccess) {
                    if (item.t != null && item.t.imagePaths.isNotEmpty()) {
                        portraitImage.visibility = View.VISIBLE
                        Glide.with(mContext).load(item.t.imagePaths[0]).into(portraitImage)
                    }else{
                        // INVISIBLE, unlike GONE, keeps the image's space, so rows without an
                        // image keep the same layout.
                        portraitImage.visibility = View.INVISIBLE
                    }

                } else {
                    portraitImage.visibility = View.INVISIBLE
                }
                helper.itemView.findViewById<AppCompatTextView>(R.id.item_portrait_list_subtitle).text = subTitle

                val kind = helper.itemView.findViewById<AppCompatTextView>(R.id.item_portrait_list_kind)
                // This is the same first-content-row rule as type 1: the kind label shows at
                // position 0 with no header, or at position 1 with one header.
                if ((getHeaderCount() == 0 && helper.layoutPosition == 0) || (getHeaderCount() == 1 && helper.layoutPosition == 1)) {
                    kind.visibility = View.VISIBLE
                } else
                    kind.visibility = View.GONE
            }
        }

    }

    override fun bindItem(helper: BaseViewHolder, item: PortraitItemEntity) {
        TODO("Not yet implemented")
    }

}

/*
 * Renders each AIPictureBean as a titled row that holds its own horizontal RecyclerView of photos.
 * A new PhotoAdapter, layout manager and decoration are built on every bind. The "head" type gets
 * a two-row horizontal grid, and every other type gets a single horizontal line spaced by a
 * FixedSpacingDecoration of 8 dp converted to pixels. A click on an inner photo records stats for
 * the row's type and opens the detail screen for that photo.
 */
package unnamed

import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.portrait.AiPhotoDetailActivity
import com.qihoo.browser.scanner.portrait.entity.AIPictureBean
import com.qihoo.browser.scanner.portrait.entity.Photo
import com.qihoo.browser.scanner.portrait.widget.ChildScrollRecyclerView

class AiPictureAdapter(layoutResId: Int, data: ArrayList<AIPictureBean>?) :
        BaseQuickAdapter<AIPictureBean, BaseViewHolder>(R.layout.item_ai_meitu_picture, data) {
    override fun convert(helper: BaseViewHolder, bean: AIPictureBean) {
        val type = bean.type
        // photos must be a non-null ArrayList here, or the cast throws.
        val photoList = bean.photos as ArrayList<Photo>
        val meituAdapter = if (type == "head") PhotoAdapter(R.layout.item_meitu_show_grid_layout, photoList) else PhotoAdapter(R.layout.item_meitu_show_linear_layout, photoList)

        val layoutManager = if (type == "head") GridLayoutManager(AppState.getActivityContext(), 2, LinearLayoutManager.HORIZONTAL, false)
                else LinearLayoutManager(AppState.getActivityContext(), LinearLayoutManager.HORIZONTAL, false)

        val meituRecycler = helper.getView<ChildScrollRecyclerView>(R.id.item_meitu_rv)

        val itemDecoration = if (type == "head") GridSpacingDecoration() else FixedSpacingDecoration(ScreenUtil.dpToPx(AppState.getActivityContext(), 8f))
        // A recycled row keeps the decoration of its earlier bind, so that one is removed first.
        while (meituRecycler.itemDecorationCount > 0) meituRecycler.removeItemDecorationAt(0)
        meituRecycler.addItemDecoration(itemDecoration, -1)
        val tv = helper.getView<AppCompatTextView>(R.id.item_meitu_tv)
        // The row title follows the type, and unknown types share the label of "photo".
        when (type) {
            "job_photo" -> tv.text = "AI职场照"
            "photo" -> tv.text = "AI写真"
            "head" -> tv.text = "AI头像"
            else -> tv.text = "AI写真"
        }
        meituRecycler.layoutManager = layoutManager
        meituAdapter.bindToRecyclerView(meituRecycler)
        // The listener reads bean.photos at click time, and the clicked position indexes that
        // list. Types other than the three listed skip the per-type stat but still record
        // AI_STUDIO_CLK.
        meituAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, position: Int) {
                when (bean.type) {
                    "job_photo" -> StatParams.track("AI职场照_item")
                    "photo" -> StatParams.track("AI写真_item")
                    "head" -> StatParams.track("AI头像_item")
                }
                EventTracker.trackOrder("AI_STUDIO_CLK")
                AiPhotoDetailActivity.start(mContext, bean.type, bean.photos!![position].template, bean.photos!![position].image, bean.tabName)
            }
        }

    }
}

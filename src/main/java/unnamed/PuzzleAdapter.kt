/*
 * Lays out puzzle tiles. Each row's root width depends on the item count and fillWidth. The image
 * and border views are sized to the item's width and height in pixels. The bitmap is loaded with
 * Glide, and the border is shown or hidden from isShowBorder.
 */
package unnamed

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.puzzle.PuzzleBorderView

class PuzzleAdapter(layoutResId: Int,
                    data: ArrayList<Puzzle>) : BaseQuickAdapter<Puzzle, BaseViewHolder>(R.layout.item_puzzle, data) {

    /**
     * When true, every row wraps its content; when false, a lone item stretches to the parent
     * width.
     */
    var fillWidth = true

    override fun convert(helper: BaseViewHolder, item: Puzzle) {
        val puzzleItem = helper.getView<FrameLayout>(R.id.puzzle_root)
        val layoutParams = puzzleItem.layoutParams
        // Example: one item with fillWidth false gets MATCH_PARENT; two items, or fillWidth true,
        // get WRAP_CONTENT.
        if(itemCount == 1 && !fillWidth){
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        puzzleItem.layoutParams = layoutParams

        val imageView = helper.getView<ImageView>(R.id.puzzle_image)
        val borderView = helper.getView<PuzzleBorderView>(R.id.puzzle_border)

        val imageLayoutParams = imageView.layoutParams
        // toInt truncates the Float size, so a width of 120.9 becomes 120 pixels.
        imageLayoutParams.width = item.width.toInt()
        imageLayoutParams.height = item.height.toInt()
        imageView.layoutParams = imageLayoutParams

        val borderLayoutParams = borderView.layoutParams
        borderLayoutParams.width = item.width.toInt()
        borderLayoutParams.height = item.height.toInt()
        borderView.layoutParams = borderLayoutParams

        // Glide is called only while ActivityUtils reports mContext as active; otherwise the image
        // view keeps its previous content.
        if (ActivityUtils.isContextActive(mContext)) {
            Glide.with(mContext)
                    .load(item.bitmap)
                    .into(imageView)
        }
        if(item.isShowBorder){
            ViewUtils.show(borderView)
        }else{
            ViewUtils.hide(borderView)
        }
    }
}

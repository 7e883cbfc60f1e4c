/*
 * Reorderable list of puzzle images that shows each row's 1-based position and a Glide preview of
 * its path. ItemTouchListener callbacks keep the backing data list in step with drags and swipes.
 */
package unnamed

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.puzzle.PuzzleOrder

class PuzzleOrderAdapter(data: List<PuzzleOrder>) : BaseQuickAdapter<PuzzleOrder, BaseViewHolder>(R.layout.item_adjust_order, data), ItemTouchListener {
    override fun convert(helper: BaseViewHolder?, item: PuzzleOrder?) {
        val order = item ?: return
        val number = (helper?.adapterPosition ?: 0) + 1
        val tvOrderTitle = helper?.getView<TextView>(R.id.tv_order_title)
        tvOrderTitle?.text = number.toString()
        val ivPuzzlePreview = helper?.getView<ImageView>(R.id.iv_puzzle_preview)
        ivPuzzlePreview?.let {
            Glide.with(mContext)
                    .load(order.path)
                    .into(it)
        }

    }

    /**
     * Only animates the move; the data list is reordered later, in onItemDropped.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemSwiped(position: Int) {
        data.removeAt(position)
        this.notifyItemRemoved(position)
    }

    override fun onItemDropped(oldPosition: Int, newPosition: Int) {
        // Example: dropping from 0 to 2 in [A, B, C] removes A to give [B, C], then inserts it at
        // 2 to give [B, C, A].
        val order = data.removeAt(oldPosition)
        this.data.add(newPosition, order)
    }

    override fun onDragFinished() {
        // Rebinds all rows after 200 ms so the position numbers match the new order.
        ThreadUtils.postMainDelayed(Runnable {
            notifyDataSetChanged()
        }, 200)
    }
}

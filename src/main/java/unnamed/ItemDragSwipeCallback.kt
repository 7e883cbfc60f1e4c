/*
 * Turns ItemTouchHelper gestures into ItemTouchListener calls. Movement flags depend on the layout
 * manager, and each drag step goes to onItemMove. The first and latest adapter positions of a drag
 * are kept so that one onItemDropped can report the whole move. onSelectedChanged records whether
 * the helper is idle, and clearView reports the drop only while that flag is set, then resets both
 * positions to -1. Long-press dragging and swiping are switched on or off by the constructor
 * flags.
 */
package unnamed

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

class ItemDragSwipeCallback(listener: ItemTouchListener, allowLongPressDrag: Boolean, allowSwipe: Boolean) : ItemTouchHelper.Callback() {
    /**
     * Set by each onSelectedChanged; true only when the latest action state was idle, which
     * clearView requires before reporting a drop.
     */
    private var idle = false
    private val listener: ItemTouchListener
    /**
     * -1 means no step of the current drag has been recorded yet; set by the first onMove and kept
     * until clearView resets it.
     */
    private var fromPosition = -1
    /**
     * Overwritten by every onMove, so it ends as the last target of the drag.
     */
    private var toPosition = -1
    private val longPressDragEnabled = allowLongPressDrag
    private val swipeEnabled = allowSwipe

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
        val dragFlags: Int
        val swipeFlags: Int
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first; grid items
        // drag in all four directions and never swipe.
        if (layoutManager is GridLayoutManager) {
            // 上下左右均可拖动，不可侧滑
            dragFlags = ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
            return dragFlags
        } else if (layoutManager is LinearLayoutManager) {
            val orientation: Int = layoutManager.orientation
            // Dragging follows the scroll axis and swiping runs across it: a horizontal list drags
            // left/right and swipes up/down.
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                swipeFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            } else if (orientation == LinearLayoutManager.VERTICAL) {
                dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                swipeFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            } else {
                dragFlags = 0
                swipeFlags = 0
            }
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
        }
        // Any other layout manager, or none, gets 0, so its items can neither be dragged nor
        // swiped.
        return 0
    }

    override fun isLongPressDragEnabled(): Boolean {
        return longPressDragEnabled
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return swipeEnabled
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        Logger.logDebug("onMove")
        // Only the first step sets fromPosition: moves 2→3 then 3→4 end with fromPosition 2 and
        // toPosition 4.
        if (fromPosition == -1) {
            fromPosition = viewHolder.adapterPosition
        }
        toPosition = target.adapterPosition
        // The listener must move the data itself; returning true tells ItemTouchHelper the item
        // now sits at the target.
        listener.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Only the position is passed on; the swipe direction is dropped.
        listener.onItemSwiped(viewHolder.adapterPosition)
        Logger.logDebug("onSwiped")
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        Logger.logDebug("onSelectedChanged")
        // clearView reports a drop only after the idle state.
        idle = actionState == ItemTouchHelper.ACTION_STATE_IDLE
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // A swipe or a press without moves leaves both positions at -1, so no drop is reported,
        // while onDragFinished still runs on every clearView.
        if (idle && (fromPosition != -1 || toPosition != -1)) {
            listener.onItemDropped(fromPosition, toPosition)
            fromPosition = -1
            toPosition = -1
        }
        listener.onDragFinished()
    }

    init {
        this.listener = listener
    }
}

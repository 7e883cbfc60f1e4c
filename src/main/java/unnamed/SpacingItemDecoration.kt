/*
 * Adds spacing to RecyclerView items. Every item gets equal left and right insets plus a bottom
 * gap, and only the item at adapter position 0 also gets a top gap, so the gaps between rows come
 * from the bottom insets alone.
 */
package unnamed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class SpacingItemDecoration(
    private val topSpacing: Int,
    private val bottomSpacing: Int,
    private val horizontalSpacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // 判断是否是第一个item
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = topSpacing
        }
        // 给所有item添加左右和下方间距
        outRect.left = horizontalSpacing
        outRect.right = horizontalSpacing
        outRect.bottom = bottomSpacing
    }
}

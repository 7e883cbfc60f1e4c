/*
 * Adds dp-based gaps between grid items: a 4dp left inset for every adapter position except 0 and
 * 1, and a 2dp top inset for odd positions.
 */
package unnamed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class GridSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect,view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val itemPosition = parent.getChildAdapterPosition(view)

        //前两条以外的item设置左边距
        if (itemPosition != 0 && itemPosition != 1) {
            outRect.left = ScreenUtil.dpToPx(AppState.getActivityContext(), 4f)
        }

        //奇数位置的item设置顶部间距
        if (itemPosition % 2 != 0) {
            outRect.top = ScreenUtil.dpToPx(AppState.getActivityContext(), 2f)
        }
    }
}

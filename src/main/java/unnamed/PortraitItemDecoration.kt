/*
 * Sets per-item spacing for a list whose adapter must be an AiPortraitListAdapter, or the cast
 * throws ClassCastException. The adapter's from type chooses which alternate positions get a right
 * margin of space, and every item gets a 10 dp top margin.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * RecyclerView的ItemDecoration，按列表来源类型设置右边距和上边距
 */
class PortraitItemDecoration(private val context: Context, private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if ((parent.adapter as AiPortraitListAdapter).getFromType() == 1) {
            // Type 1: (pos + 1) % 2 != 0 holds for positions 0, 2, 4, so even items get the right
            // margin. Type 0: odd positions 1, 3 get it. Any other type gets only the top margin.
            if ((parent.getChildAdapterPosition(view) + 1) % 2 != 0) {
                outRect.right = this.space
            }
        } else if ((parent.adapter as AiPortraitListAdapter).getFromType() == 0) {
            if (parent.getChildAdapterPosition(view) % 2 != 0) {
                outRect.right = this.space
            }
        }
        outRect.top = ScreenUtil.dpToPx(context, 10f)
    }
}

/*
 * Spaces a two-column grid so the gap between columns totals space. With space 20, an even
 * position gets left 20 and right 10, an odd one left 10 and right 20, so the middle gap is 20 and
 * both outer edges are 20; each item also gets a bottom of 20, and the top is left untouched.
 */
package unnamed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * RecyclerView的Gridview类型布局的ItemDecoration
 */
class GridItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view with no adapter position (-1) gives -1 % 2 = -1 in Kotlin, so it takes the odd
        // branch; with no adapter neither branch runs.
        if (parent.adapter != null && parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect.left = this.space
            outRect.bottom = this.space
            outRect.right = space / 2
        } else if (parent.adapter != null && parent.getChildAdapterPosition(view) % 2 != 0) {
            outRect.left = space / 2
            outRect.bottom = this.space
            outRect.right = space
        }
    }
}

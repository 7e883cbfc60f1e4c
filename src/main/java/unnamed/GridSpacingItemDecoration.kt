/*
 * Adds spacing around RecyclerView grid items from each item's column and row, optionally
 * including the outer edges.
 */
package unnamed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class GridSpacingItemDecoration(// Number of columns in the grid
        private val spanCount: Int, spacing: Int, includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    // Padding to be added to grid
    private val spacing: Int = spacing
    // Include padding around the grid
    private val includeEdge: Boolean = includeEdge

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) // item position
        val column = position % spanCount // item column

        if (includeEdge) {
            // Splits spacing so every gap is equal: with spanCount 3, spacing 30 and edges, the
            // columns get left/right of 30/10, 20/20 and 10/30, so inner gaps are 10+20=30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            // Only the first row gets top spacing, while every row gets bottom spacing, so rows
            // are separated by spacing exactly once.
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            // Without edges, the same example gives 0/20, 10/10 and 20/0, so the outer sides stay
            // flush.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}

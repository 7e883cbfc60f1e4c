/*
 * Splits the spacing across spanCount columns so every item gives up the same width. includeEdge
 * chooses whether the outer edges and the first row's top also get a full gap.
 */
package unnamed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class GridSpacingDecoration2(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean = true) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // item's column position
        val column = position % spanCount

        if (includeEdge) {
            // Example with spanCount 3 and spacing 12: lefts are 12, 8, 4 and rights 4, 8, 12, so
            // each gap is 12 and each item loses 16.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            if (position < spanCount) {
                // top edge
                outRect.top = spacing
            }
            outRect.bottom = spacing // item bottom
        } else {
            // Without edges, the same numbers give lefts 0, 4, 8 and rights 8, 4, 0, so inner gaps
            // stay 12 and outer edges are flush.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
    }
}

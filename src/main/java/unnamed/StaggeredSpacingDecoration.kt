/*
 * Spaces a staggered grid by span parity. Items in even spans get leftRightSpacing on the left,
 * and items in odd spans get it on the right. Their inner sides get half of midSpacing, and every
 * item gets midSpacing below.
 */
package unnamed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View

class StaggeredSpacingDecoration(private val leftRightSpacing: Int, private val midSpacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(rect, view, parent, state)

        val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        if (layoutParams.spanIndex % 2 == 0) {
            // Example: midSpacing 10 gives 5 on each inner side, so the columns are 10 apart; an
            // odd 9 gives 4 + 4 = 8 by integer division.
            rect.right = midSpacing / 2
            rect.left = leftRightSpacing
        } else {
            rect.left = midSpacing / 2
            rect.right = leftRightSpacing
        }

        rect.bottom = midSpacing
    }
}

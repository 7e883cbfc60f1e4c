/*
 * RecyclerView decoration that gives every item, the last one included, the same right-side gap of
 * the given spacing in pixels.
 */
package unnamed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class FixedSpacingDecoration(private val spacing : Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.right = spacing
    }
}

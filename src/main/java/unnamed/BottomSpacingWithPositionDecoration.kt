/*
 * No adapter position is read here: every item, the last included, gets the same bottom inset of
 * spacing pixels and no other inset.
 */
package unnamed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class BottomSpacingWithPositionDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(rect, view, parent, state)
        rect.bottom = spacing
    }

}

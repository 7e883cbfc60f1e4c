/*
 * Puts spacing above the first item only and below every item, so neighbours and both list ends
 * are all spacing apart.
 */
package unnamed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class TopBottomSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(rect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) rect.top = spacing
        rect.bottom = spacing
    }
}

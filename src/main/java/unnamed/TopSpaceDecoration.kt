/*
 * Gives every RecyclerView item a 4dp top inset, converted to pixels with the current activity
 * context.
 */
package unnamed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class TopSpaceDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        outRect.top = ScreenUtil.dpToPx(AppState.getActivityContext(),4f)
    }
}

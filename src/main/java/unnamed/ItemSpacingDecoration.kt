/*
 * Puts a 6dp right gap after every item except the last, so a row has gaps only between its items.
 */
package unnamed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // The !! throws if the RecyclerView has no adapter yet, so this decoration needs an
        // adapter already set.
        val itemCount = parent.adapter!!.itemCount
        val itemPosition = parent.getChildAdapterPosition(view)
        if(itemCount - 1 != itemPosition){
            outRect.right = ScreenUtil.dpToPx(AppState.getActivityContext(),6f)
        }
    }
}

/*
 * Sets only left and right insets: the item at adapter position 0 gets 8dp left and 4dp right, and
 * every other item gets 4dp on both sides. The dp values are converted to pixels through the
 * application context on each call.
 */
package unnamed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class EdgePaddingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(rect, view, parent, state)
        // A view being removed can report NO_POSITION (-1), which falls to the else branch and
        // gets the 4dp insets.
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            rect.left = ScreenUtil.dpToPx(AppState.getAppContext(),8f)
            rect.right = ScreenUtil.dpToPx(AppState.getAppContext(),4f)
        }else{
            rect.left = ScreenUtil.dpToPx(AppState.getAppContext(),4f)
            rect.right = ScreenUtil.dpToPx(AppState.getAppContext(),4f)
        }
    }
}

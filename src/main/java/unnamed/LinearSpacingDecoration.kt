/*
 * Insets items of a list whose layout manager is a LinearLayoutManager, depending on its
 * orientation. A vertical list gets verticalSpacing only above its first item, and a horizontal
 * list gets horizontalSpacing left of each item.
 */
package unnamed

import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

class LinearSpacingDecoration(private val verticalSpacing:Int, private val horizontalSpacing:Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(rect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // The cast throws unless the layout manager is a LinearLayoutManager, which includes
        // GridLayoutManager.
        val layoutManager = parent.layoutManager as LinearLayoutManager
        if (layoutManager.orientation==LinearLayoutManager.VERTICAL) {
            if (position==0) rect.top = verticalSpacing
        }else{
            // Here every item, not just the first, gets horizontalSpacing as its leading inset.
            rect.left = horizontalSpacing
        }
    }
}

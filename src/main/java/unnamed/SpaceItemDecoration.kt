package unnamed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    /**
     * 设置各个item之间的间距
     */
    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        // When the adapter position + 1 is even, left gets half the space and right the full
        // space; otherwise this is reversed. With space 20 that gives 10 and 20.
        if ((parent.getChildAdapterPosition(view) + 1) % 2 == 0) {
            rect.left = space / 2
            rect.right = space
        } else {
            rect.left = space
            rect.right = space / 2
        }
        // Values 1 and 2 get no top offset; all others get space on top. The bottom offset is
        // never set.
        if (parent.getChildAdapterPosition(view) + 1 == 1 || parent.getChildAdapterPosition(view) + 1 == 2) {
        } else {
            rect.top = space
        }
    }
}

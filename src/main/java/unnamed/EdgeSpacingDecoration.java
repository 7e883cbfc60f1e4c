/*
 * Adds left spacing to the first RecyclerView item and right spacing to the last, leaving the
 * other items unchanged.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 首尾item设置左右间距
 */

public final class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public EdgeSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without an adapter, no offsets are set.
        if (parent.getAdapter() == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);

        // With a single item, position 0 takes only this branch, so that item gets left spacing
        // but no right spacing.
        if (position == 0) {
            outRect.left = spacing;
        } else if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.right = spacing;
        }
    }
}

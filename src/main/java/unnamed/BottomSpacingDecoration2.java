/*
 * Adds a fixed bottom gap below every RecyclerView item except the last, so no gap trails the
 * list.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表底部装饰
 */

public final class BottomSpacingDecoration2 extends RecyclerView.ItemDecoration {
    private int spacing;

    public BottomSpacingDecoration2(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without an adapter, isLastItem is false and every item gets the spacing.
        boolean isLastItem = parent.getAdapter() != null && parent.getChildAdapterPosition(view) == (parent.getAdapter().getItemCount() - 1);
        if (isLastItem) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = this.spacing;
        }
    }
}

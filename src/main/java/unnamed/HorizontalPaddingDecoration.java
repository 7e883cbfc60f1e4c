/*
 * Gives every RecyclerView item the same left and right offset of 14dp, converted to pixels once
 * when the decoration is created.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

@SuppressWarnings("unused")
public final class HorizontalPaddingDecoration extends RecyclerView.ItemDecoration {

    private int horizontalPadding;

    public HorizontalPaddingDecoration() {
        // The pixel value is fixed at construction from the app context.
        horizontalPadding = ScreenUtil.dpToPx(AppState.getAppContext(), 14);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = horizontalPadding;
        outRect.right = horizontalPadding;
    }
}

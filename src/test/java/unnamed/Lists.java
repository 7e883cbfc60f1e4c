/*
 * Tests call show once per adapter, relayout after changing data, and row to fetch the view at a
 * position; row returns null for a position with no laid-out view within the 3000-pixel height.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Test helper: an adapter's rows, bound and laid out in a 1000 x 3000 vertical list. */
final class Lists {

    static RecyclerView show(Context context, BaseQuickAdapter<?, ?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter.bindToRecyclerView(list);
        relayout(list);
        return list;
    }

    static void relayout(RecyclerView list) {
        // Exact measure specs size the detached list, and without measure and layout no row views
        // would exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
    }

    static View row(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }
}

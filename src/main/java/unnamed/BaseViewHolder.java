/*
 * Row holder for the quick adapter. It caches child views by id, offers chained setters for text,
 * images and visibility, and keeps sets of child ids for click handling. The package-private
 * adapter field links the holder back to its adapter. Both getItemPosition and ItemClickForwarder
 * read that field, so it must be assigned before either is used.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Caches lookups by view id, so a found child is searched for in the item view only once. A
     * missing id stores null, which reads back the same as absent, so it is searched for again on
     * the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    /**
     * Kept in insertion order; adding the same id twice keeps a single entry.
     */
    public final LinkedHashSet<Integer> clickIds = new LinkedHashSet<>();
    private final LinkedHashSet<Integer> childClickIds = new LinkedHashSet<>();
    private final HashSet<Integer> childLongClickIds = new HashSet<>();

    @Deprecated
    public View rootView;

    // 便于绑定点击事件
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
        rootView = view;
    }

    /**
     * 去掉头部数量后的位置
     * 
     * @return
     */
    public final int getItemPosition() {
        // Removes the header count and clamps at 0, e.g. position 4 with 1 header gives 3, and
        // position 0 with 1 header gives 0.
        return getLayoutPosition() >= adapter.getHeaderCount()
                ? (getLayoutPosition() - adapter.getHeaderCount())
                : 0;
    }

    public final BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = findViewById(viewId);
        view.setText(value);
        return this;
    }

    public final BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = findViewById(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public final BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = findViewById(viewId);
        // GONE takes the view out of layout, while setInvisible hides it but keeps its space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public final BaseViewHolder setInvisible(int viewId, boolean visible) {
        View view = findViewById(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Marks a child whose clicks the adapter's host handles apart from the row's. */
    public final BaseViewHolder addOnClickListener(int viewId) {
        childClickIds.add(viewId);
        return this;
    }

    public final <T extends View> T getView(int viewId) {
        return findViewById(viewId);
    }

    /**
     * 根据id查找下面的视图
     * 
     * @param viewId
     * @return
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewById(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result, not here.
        return (T) view;
    }

    /** Forwards a click on the row to the adapter's item click callback. */
    public static final class ItemClickForwarder implements View.OnClickListener {
        final BaseViewHolder holder;

        public ItemClickForwarder(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void onClick(View view) {
            // The callback is optional, and with none set the click is dropped. The position
            // passed has already had the header rows removed.
            if (holder.adapter.itemClickCallback != null) {
                holder.adapter.itemClickCallback.onItemClick(holder.adapter, holder.getItemPosition());
            }
        }
    }
}

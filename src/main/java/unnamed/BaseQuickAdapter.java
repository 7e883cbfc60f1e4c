/*
 * Drives a RecyclerView from a data list plus an optional footer row. Positions 0 to size-1 are
 * items, since this base has no headers, and once a footer exists the one extra position after
 * them holds the footer LinearLayout. onCreateViewHolder builds either the footer holder or an
 * item holder from layoutResId. Each item holder is linked back to the adapter and gets a
 * BaseViewHolder.ItemClickForwarder as its click listener. onBindViewHolder hands items to convert
 * and skips the footer. In a grid, the span lookup installed on attach makes fixed-type rows span
 * every column.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The list-adapter base: one item layout (subclasses may add view types), a data list that
 * subclasses bind item by item in convert, and item clicks reported to an OnItemClickListener
 * with the item's position.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /**
     * Set by bindToRecyclerView and again in each onCreateViewHolder, so it is null until one of
     * them runs.
     */
    protected Context mContext;
    protected List<T> data;
    private final int layoutResId;
    OnItemClickListener itemClickCallback;
    private RecyclerView recyclerView;
    /**
     * A subclass view type with this same value would be taken for the footer in
     * onCreateViewHolder and skipped in binding.
     */
    private static final int FOOTER_VIEW = 0x00000555;
    /**
     * Created by the first addFooterView and kept; its existence alone adds the extra row.
     */
    private LinearLayout footerLayout;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // A null list becomes a new empty ArrayList. A given list is kept by reference, so later
        // changes to it show after a notify.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** For subclasses whose view types each register their own layout. */
    public BaseQuickAdapter(List<T> data) {
        // With layoutResId left at 0, the default onCreateDefViewHolder has no layout to inflate,
        // so a subclass creates its holders, as createItemViewHolder allows for each layout.
        this(0, data);
    }

    /**
     * Called for item rows only. The item is null when the position falls outside data.
     */
    protected abstract void convert(K helper, T item);

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mContext = recyclerView.getContext();
        // The list and context are stored before setAdapter, which calls onAttachedToRecyclerView.
        recyclerView.setAdapter(this);
    }

    /** The list this adapter was bound to. */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public OnItemClickListener getOnItemClickListener() {
        return itemClickCallback;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickCallback = listener;
    }

    /** This base adds no header views. */
    public int getHeaderCount() {
        return 0;
    }

    /** Adds [footer] at [index] (-1: last) to the one footer row after the items. */
    public void addFooterView(View footer, int index, int orientation) {
        if (footerLayout == null) {
            // The first call fixes the row's orientation; orientations given later are ignored.
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(orientation);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // An index of -1 appends: with two views already present, the new one goes in at 2.
        footerLayout.addView(footer, index < 0 ? footerLayout.getChildCount() : index);
        // A full refresh, because the first footer adds a row and later ones change its content.
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Out-of-range positions, the footer's included, give null instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        // Five items and a footer give six rows, with the footer at position 5.
        return data.size() + (footerLayout != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (footerLayout != null && position == getHeaderCount() + data.size()) return FOOTER_VIEW;
        return getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        // RecyclerView's default, 0, for every position.
        return super.getItemViewType(position);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == FOOTER_VIEW) {
            // The single footer layout is reused for every footer holder, and a view can have only
            // one parent, so it is first detached from an earlier one.
            if (footerLayout.getParent() != null) ((ViewGroup) footerLayout.getParent()).removeView(footerLayout);
            return createViewHolder(footerLayout);
        }
        K holder = onCreateDefViewHolder(parent, viewType);
        // The footer holder gets neither the adapter link nor the click forwarder, so clicks on it
        // are not forwarded.
        holder.adapter = this;
        holder.itemView.setOnClickListener(new BaseViewHolder.ItemClickForwarder(holder));
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(inflateView(layoutResId, parent));
    }

    @SuppressWarnings("unchecked")
    protected K createViewHolder(View view) {
        // Unchecked: a subclass whose K is not BaseViewHolder itself has to override this to
        // return its own holder type.
        return (K) new BaseViewHolder(view);
    }

    protected K createItemViewHolder(ViewGroup parent, int layoutResId) {
        return createViewHolder(inflateView(layoutResId, parent));
    }

    protected View inflateView(int layoutResId, ViewGroup parent) {
        // Inflated with attachToRoot false: the parent supplies only layout params, and
        // RecyclerView adds the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == FOOTER_VIEW) return;
        // Subtracting the header count, 0 in this base, maps the adapter position to the data
        // index.
        convert(holder, getItem(position - getHeaderCount()));
    }

    /** Rows of a fixed type (such as section headers) take a grid's whole width. */
    protected boolean isFixedViewType(int type) {
        // Only the footer by default; subclasses can add types such as section headers.
        return type == FOOTER_VIEW;
    }

    /** A fixed-type row takes a staggered grid's whole width. */
    protected void prepareHolder(K holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Full span is set only when the holder's params are staggered-grid params; other params
        // are left as they are.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager already set when the adapter attaches gets the lookup, so a
        // layout manager set later keeps its own span sizes.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // In a three-column grid, the footer takes 3 spans and each item takes 1.
                    return isFixedViewType(getItemViewType(position)) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, int position);
    }
}

package unnamed;

import android.view.ViewGroup;

import java.util.List;

/**
 * 数据分组 Adapter，含有头部分组显示的 Item
 */
public abstract class LoadMoreAdapter<T extends SectionItem, K extends BaseViewHolder> extends
        BaseQuickAdapter<T, K> {
    /** 章节的头部 */
    protected int loadMoreLayoutId;

    /**
     * Normal rows use layoutResId through the base class; rows of type 1092 inflate loadMoreId.
     */
    public LoadMoreAdapter(int layoutResId, int loadMoreId, List<T> data) {
        super(layoutResId, data);
        loadMoreLayoutId = loadMoreId;
    }

    // 设置章节/元素对应的类型，1092 为头部类型
    @Override
    protected final int getDefItemViewType(int position) {
        SectionItem entity = data.get(position);

        // Only two types are produced: 1092 for headers and 0 for everything else.
        if (entity.isHeader) {
            return 1092;
        } else {
            return 0;
        }
    }

    @Override
    protected final K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1092) {
            // If inflating the 1092 layout throws, creation falls through to the base class.
            try {
                return createViewHolder(inflateView(loadMoreLayoutId, parent));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } 

        // If the base class also throws, the error reaches RecyclerView with its cause.
        try {
return super.onCreateDefViewHolder(parent, viewType);
} catch (Exception e) {
e.printStackTrace();
throw e;
}
    }

    @Override
    protected final boolean isFixedViewType(int type) {
        return super.isFixedViewType(type) || type == 1092;
    }

    @Override
    public final void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != 1092) {
            super.onBindViewHolder(holder, position);
        } else {
            prepareHolder(holder);

            // 绑定数据
            T item = getItem(position - getHeaderCount());
            // 具体 Item 内容到对应的 holder 上
            bindHeader(holder, item);
        }
    }

    /**
     * 把数据绑定到 ItemViewHolder 上
     * 
     * @param holder
     *            容器
     * @param data
     *            数据
     */
    protected abstract void bindItem(K holder, T data);

    /** Binds a header row. */
    protected abstract void bindHeader(K holder, T data);

    /** Rows other than headers go to bindItem. */
    @Override
    protected final void convert(K holder, T data) {
        bindItem(holder, data);
    }
}

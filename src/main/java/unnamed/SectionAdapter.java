/*
 * Adapter for lists that mix section headers, footers and typed items. getDefItemViewType maps
 * each entry to 1092 for a header or to its own item type otherwise. onCreateDefViewHolder then
 * inflates the header layout for 1092, the footer layout for type 3, and otherwise the layout
 * registered for that type. registerViewType must run before such rows are created. Header rows
 * are bound here through bindItem, and other rows go through the base adapter.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.List;

public abstract class SectionAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private SparseIntArray viewTypes;
    /** 章节的头部 */
    protected int headerLayoutRes, footerLayoutRes;

    public SectionAdapter(List<T> data) {
        super(data);
    }

    // 设置章节/元素对应的类型，1092 为头部类型
    @Override protected final int getDefItemViewType(int position) {
        MultiItemEntity entity = data.get(position);

        if (entity != null) {
            if (entity.isHeader) {
                return 1092;
            } else {
                return entity.getItemType();
            }
        } else {
            return -255;
        }
    }

    @Override protected final K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1092) {
            return createViewHolder(inflateView(headerLayoutRes, parent));
        } else if (viewType == 3) {
            return createViewHolder(inflateView(footerLayoutRes, parent));
        } else {
            // A type that was never registered passes -404 as the layout.
            return createItemViewHolder(parent, viewTypes.get(viewType, -404));
        }
    }

    // 注册各种类型对应的布局
    protected final void registerViewType(int viewType, int viewLayout) {
        if (null == viewTypes) {
            viewTypes = new SparseIntArray();
        }
        viewTypes.put(viewType, viewLayout);
    }

    @Override protected final boolean isFixedViewType(int type) {
        return super.isFixedViewType(type) || type == 1092;
    }

    @Override public final void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != 1092) {
            super.onBindViewHolder(holder, position);
        } else {
            // Header rows are bound here rather than by the base class. The data index drops the
            // header count, so position 5 with 2 headers reads item 3.
            prepareHolder(holder);

            // 绑定数据
            T item = getItem(position - getHeaderCount());
            // 具体 Item 内容到对应的 holder 上
            bindItem(holder, item);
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
}

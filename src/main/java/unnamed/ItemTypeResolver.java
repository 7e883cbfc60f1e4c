/*
 * Maps a list position to a view type. A null item gives -255, and any other item gives the value
 * from computeViewType, which subclasses supply.
 */
package unnamed;

import android.util.SparseIntArray;

import java.util.List;

public abstract class ItemTypeResolver<T> {
    public SparseIntArray viewTypes;

    /**
     * 计算对应的类型
     *
     * @return
     */
    protected abstract int computeViewType();

    /**
     * 根据位置上的数据取类型，数据为空时返回 -255
     *
     * @param data     数据
     * @param position 位置
     * @return
     */
    public final int resolveItemType(List<T> data, int position) {
        T item = data.get(position);
        if (item != null) {
            return computeViewType();
        } else {
            return -255;
        }
    }
}

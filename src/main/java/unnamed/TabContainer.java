package unnamed;

import android.view.ViewGroup;

/**
 * Tab is the tab view type and D is the data attached to each tab.
 */
public interface TabContainer<Tab extends ViewGroup, D> {
    
    /**
     * 当前选中的菜单发生改变时，回调监听器
     *
     * @param <D> 元数据
     */
    interface OnTabChangeListener<D> {
        /**
         * 当选中Tab发生改变时被调用
         *
         * @param index       改变事件的索引值
         * @param prevSelect  改变前选中的Tab
         * @param nextSelect  改变后选中的Tab
         */
        void onTabChanged(int index, D prevSelect, D nextSelect);
    }
}

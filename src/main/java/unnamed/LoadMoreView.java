/*
 * Toggles the fail, loading and end views of a load-more row. Each method shows its view when
 * active is true and sets it GONE otherwise, through the holder's cached lookup.
 */
package unnamed;

import com.qihoo.browser.scanner.R;

public abstract class LoadMoreView {
    public int loadMoreStatus = 1;
    public boolean loadMoreEndGone = false;

    /**
     * 加载错误
     */
    public void showLoadFail(BaseViewHolder holder, boolean active) {
        holder.setVisible(R.id.load_more_load_fail_view, active);
    }

    /**
     * 加载中
     */
    public void showLoading(BaseViewHolder holder, boolean active) {
        holder.setVisible(R.id.load_more_loading_view, active);
    }

    /**
     * 已经加载完毕
     */
    public void showLoadEnd(BaseViewHolder holder, boolean active) {
        holder.setVisible(R.id.load_more_load_end_view, active);
    }
}

/*
 * Count-mode fragment that only supplies its layout. Its lazy-load hooks and ready callback do
 * nothing, and its map cache is cleared after the view is destroyed.
 */
package unnamed

import com.qihoo.browser.scanner.R

/**
 * 计数模式 Fragment（更多），仅提供布局资源。
 */
class CountMoreFragment : BaseCountFragment() {

    private var cache: HashMap<*, *>? = null

    override fun clearCachedViews() {
        cache?.clear()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_count_more
    }

    override fun onFragmentReady() {
    }

    override fun onLazyUnload() {
    }

    override fun onLazyLoad() {
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}

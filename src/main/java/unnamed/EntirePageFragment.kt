/*
 * Whole-page mode fragment that contributes only its layout. The view-created override just
 * delegates to the superclass, the lazy hooks and ready callback are empty, and its map cache is
 * cleared after the superclass destroys the view.
 */
package unnamed

import android.view.View
import com.qihoo.browser.scanner.R

/**
 * 整页模式 Fragment，提供布局资源。
 */
class EntirePageFragment : BasePageFragment() {

    private var cache: HashMap<*, *>? = null

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
    }

    override fun clearCachedViews() {
        cache?.clear()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_entire_page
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

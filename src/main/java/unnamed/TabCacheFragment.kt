/*
 * Tab list fragment that clears its map cache after the superclass has torn down the view.
 */
package unnamed

class TabCacheFragment : BaseListFragment() {

    private var cache: HashMap<*, *>? = null

    override fun clearCachedViews() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

}

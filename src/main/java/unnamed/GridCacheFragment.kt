/*
 * Grid list fragment that empties its map cache after the superclass has destroyed the view.
 */
package unnamed

class GridCacheFragment : BaseListFragment() {

    private var cache: HashMap<*, *>? = null

    override fun clearCachedViews() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

}

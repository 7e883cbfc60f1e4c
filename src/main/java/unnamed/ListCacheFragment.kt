/*
 * List fragment that clears its map cache once the superclass has finished destroying the view.
 */
package unnamed

class ListCacheFragment : BaseListFragment() {
    private var cache: HashMap<*, *>? = null

    override fun clearCachedViews() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}

/*
 * Data fragment that empties its map cache after the superclass has torn down the view.
 */
package unnamed

class CountCacheFragment : BaseDataFragment() {

    private var cache: HashMap<*, *>? = null

    override fun clearCachedViews() {
        cache?.clear()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}

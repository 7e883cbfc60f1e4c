/*
 * File data fragment that clears its map cache once the inherited view teardown has run.
 */
package unnamed

class FileCacheFragment : BaseDataFragment() {

    private var cache: HashMap<*, *>? = null

    override fun clearCachedViews() {
        cache?.clear()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}

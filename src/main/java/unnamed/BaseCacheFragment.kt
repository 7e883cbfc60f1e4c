/*
 * Base fragment that provides a main-looper Handler and empties its map cache once the superclass
 * has torn down the view.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Fragment 基类：持有主线程 Handler，视图销毁时清空缓存。
 */
abstract class BaseCacheFragment : LazyFragment() {

    private var cache: HashMap<*, *>? = null
    val mainHandler = Handler(Looper.getMainLooper())

    // 清除缓存的视图
    override fun clearCachedViews() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}

package unnamed

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** A scan mode's page over the camera: nothing of its own to load. */
open class BaseListFragment : BaseCacheFragment() {
    override fun onLazyLoad() {}

    override fun onLazyUnload() {}
}

/** A counting mode's page over the camera: nothing of its own to load. */
open class BaseDataFragment : BaseListFragment()

/** A mode page that shows its own layout and is told when it is ready. */
abstract class BasePageFragment : BaseCacheFragment() {
    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun onFragmentReady()

    open fun onViewCreated(view: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onViewCreated(view)
        super.onViewCreated(view, savedInstanceState)
        onFragmentReady()
    }
}

/** A counting mode page with its own layout. */
abstract class BaseCountFragment : BasePageFragment()

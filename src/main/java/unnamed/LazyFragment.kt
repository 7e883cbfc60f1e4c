/*
 * Gives subclasses a load hook that runs when the fragment becomes visible with its view created,
 * and an unload hook for when it stops being visible. Visibility arrives from setUserVisibleHint,
 * onViewCreated, onResume and onPause. All of these go through dispatchVisibility, which tracks
 * whether data is loaded and then forwards the same visibility to child LazyFragments. A child
 * only becomes visible once its LazyFragment parent is.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

/**
 * 实现 Fragment 懒加载
 */
abstract class LazyFragment : Fragment() {
    /**
     * Set once the view exists; before that, hint changes are kept by the framework but not
     * dispatched.
     */
    private var isViewCreated = false
    private var isDataLoaded = false
    /**
     * Visibility as last dispatched here, which can differ from userVisibleHint, for example after
     * onPause.
     */
    private var userVisible = false
    private var cachedViews: HashMap<Any,Any>? = null

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isViewCreated) {
            dispatchVisibility(isVisibleToUser)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreated = true
        if (userVisibleHint) {
            dispatchVisibility(userVisibleHint)
        }
    }

    private fun dispatchVisibility(isVisible: Boolean) {
        // A child stays unloaded, and not flagged visible, while its LazyFragment parent is not
        // visible. The parent's own dispatch reaches it later.
        if (isVisible && isParentNotVisible()) {
            return
        }
        userVisible = isVisible
        if (isVisible) {
            if (!isDataLoaded && isViewCreated) {
                onLazyLoad()
                isDataLoaded = true
            }
        } else {
            if (isDataLoaded) {
                onLazyUnload()
                isDataLoaded = false
            }
        }
        dispatchChildVisibility(isVisible)
    }

    abstract fun onLazyLoad()

    abstract fun onLazyUnload()

    override fun onResume() {
        super.onResume()
        // Covers returning to a page that was already the visible one, such as when the host
        // resumes, since no new hint arrives then.
        if (userVisibleHint && !userVisible) {
            dispatchVisibility(true)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing counts as becoming invisible, so onLazyUnload runs and the next resume loads
        // again.
        if (userVisibleHint && userVisible) {
            dispatchVisibility(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // From here, hint changes are ignored until onViewCreated runs again; isDataLoaded is left
        // unchanged.
        isViewCreated = false
        clearCachedViews()
    }

    private fun isParentNotVisible(): Boolean {
        val parent = parentFragment
        return if (parent is LazyFragment) {
            !parent.userVisible
        } else false
    }


    private fun dispatchChildVisibility(show: Boolean) {
        val childManager = childFragmentManager
        val fragments = childManager.fragments
        for (child in fragments) {
            // Hidden children and children whose own hint is false are skipped, so they do not
            // load along with the parent.
            if (child is LazyFragment &&
                child.userVisibleHint && !child.isHidden) {
                child.dispatchVisibility(show)
            }
        }
    }

    open fun clearCachedViews() {
        cachedViews?.clear()
    }

}

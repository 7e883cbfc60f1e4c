/*
 * Supplies one AiPhotoFragment per tab of the AiPhoto. Each fragment is cached in a SparseArray
 * keyed by tab id, so repeated getItem calls for a tab return the same instance.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import com.qihoo.browser.scanner.portrait.entity.AiPhoto

class AiPhotoPagerAdapter(fm: FragmentManager, private val aiPhoto: AiPhoto, private val openFrom: String) : FragmentPagerAdapter(fm) {

    private val fragments = SparseArray<Fragment>(aiPhoto.tabs.size)

    override fun getCount() = aiPhoto.tabs.size

    override fun getItem(position: Int): Fragment {
        val tabId = aiPhoto.tabs[position].id
        // A new fragment receives the whole AiPhoto, its tab position and openFrom as arguments.
        // Tabs that share an id share one fragment.
        return fragments.get(tabId, null) ?: Bundle().let {
            it.putSerializable("aiPhoto", aiPhoto)
            it.putInt("position", position)
            it.putString("open_from", openFrom)
            AiPhotoFragment().apply {
                arguments = it
                fragments.put(tabId, this)
            }
        }
    }
}

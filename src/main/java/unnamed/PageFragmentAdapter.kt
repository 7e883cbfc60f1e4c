/*
 * Pages a fixed list of PortraitFragment instances through a FragmentPagerAdapter, one page per
 * list entry, titled by each fragment's title.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class PageFragmentAdapter(fragmentManager: FragmentManager,
                          private val fragments: ArrayList<PortraitFragment>) : FragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        // Returns the held instance instead of creating a new one.
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return fragments[position].title
    }
}

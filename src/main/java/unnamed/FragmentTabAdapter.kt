/*
 * Pager adapter that serves fragments and tab titles from two parallel lists, which addFragment
 * keeps aligned. Position n gives the nth fragment and its title.
 */
package unnamed

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

internal class FragmentTabAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    /**
     * This list is public, but adding to it directly without a title would shift the titles out of
     * line with the fragments.
     */
    val fragments: ArrayList<Fragment?> = ArrayList<Fragment?>()
    private val titles: MutableList<String?> = ArrayList<String?>()

    override fun getItem(position: Int): Fragment? {
        return fragments.get(position)
    }

    override fun getCount(): Int {
        return fragments.size
    }

    fun addFragment(fragment: Fragment?, title: String?) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles.get(position)
    }
}

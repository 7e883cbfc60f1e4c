package unnamed

import android.support.v4.app.Fragment

/**
 * addFragment appends to both lists together, so the same position indexes a fragment and its
 * title.
 */
internal class FragmentTabAdapter(fm: gl) : gp(fm) {
    val fragments: ArrayList<Fragment?> = ArrayList<Fragment?>()
    private val titles: MutableList<String?> = ArrayList<String?>()

    override fun a(position: Int): Fragment? {
        return fragments.get(position)
    }

    override fun b(): Int {
        return fragments.size
    }

    fun addFragment(fragment: Fragment?, title: String?) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun b(position: Int): CharSequence? {
        return titles.get(position)
    }
}

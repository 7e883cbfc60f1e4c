package unnamed

import android.support.v4.app.Fragment

/**
 * Page count, pages and titles all come from fragments; positions must stay below its size.
 */
class PageFragmentAdapter(fragmentManager: gl,
                          private val fragments: ArrayList<PortraitFragment>) : go(fragmentManager) {
    override fun a(position: Int): Fragment {
        return fragments[position]
    }

    override fun b(): Int {
        return fragments.size
    }

    override fun b(position: Int): CharSequence {
        return fragments[position].title
    }
}

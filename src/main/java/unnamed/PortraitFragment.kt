package unnamed

import android.support.v4.app.Fragment

/** A page of the portrait tabs (PageFragmentAdapter), under its tab title. */
class PortraitFragment(val title: CharSequence = "") : Fragment()

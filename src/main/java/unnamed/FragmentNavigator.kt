package unnamed

import com.qihoo.browser.scanner.R

import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

object FragmentNavigator {
    fun addFragmentAt(activity: AppCompatActivity, containerId: Int, fragment: Fragment) {
        activity.supportFragmentManager.beginTransaction().apply {
            // Animations are set before add so they apply to it; a transaction applies custom
            // animations only to operations queued after the call.
            setCustomAnimations(
                R.anim.slide_bottom_in,
                R.anim.slide_bottom_out
            )
            add(containerId, fragment)
        }.commit()
    }

    fun removeFragment(activity: AppCompatActivity, fragment: Fragment) {
        activity.supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.slide_bottom_in,
                R.anim.slide_bottom_out
            )
            remove(fragment)
        }.commit()
    }
}

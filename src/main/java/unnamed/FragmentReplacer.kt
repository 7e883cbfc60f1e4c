/*
 * Replaces whatever fragment sits in a container, tagging the new one by its class's simple name
 * and adding the transaction to the back stack so Back returns to the previous fragment.
 */
package unnamed

import com.qihoo.browser.scanner.R

import android.support.v7.app.AppCompatActivity

object FragmentReplacer {

    @JvmStatic
    fun replaceFragment(activity: AppCompatActivity, containerId: Int, fragment: BaseFilePickerFragment) {
        val ft = activity.supportFragmentManager.beginTransaction()
        // Animations must be set before replace, because they apply only to operations added after
        // them.
        ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out)
        ft.replace(containerId, fragment, fragment.javaClass.simpleName)
        ft.addToBackStack(null)
        ft.commit()
    }
}

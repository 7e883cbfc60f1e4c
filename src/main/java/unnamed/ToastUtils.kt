/*
 * Shows long or short toasts through one shared Toast, built from the app context when the object
 * is first used. Each call replaces the toast's text and duration and shows it again.
 */
package unnamed

import android.widget.Toast

object ToastUtils {
    private var toast: Toast? = Toast.makeText(AppState.getAppContext(), "", Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLongToast(text: String) {
        toast?.let {
            it.setText(text)
            it.duration = Toast.LENGTH_LONG
            it.show()
        }
    }

    @JvmStatic
    fun showShortToast(text: String) {
        toast?.let {
            it.setText(text)
            it.duration = Toast.LENGTH_SHORT
            it.show()
        }
    }
}

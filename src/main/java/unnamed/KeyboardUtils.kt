/*
 * Hides the soft keyboard for a window's decor view. It returns false for a null window or one
 * without a decor view, and otherwise returns what InputMethodManager reports.
 */
package unnamed

import android.content.Context
import android.view.Window
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    @JvmStatic
    fun hideKeyboard(window: Window?): Boolean {
        if (window == null) {
            return false
        }
        val inputMethodManager = AppState.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView returns null instead of creating the decor view.
        val decorView = window.peekDecorView()
        return if (decorView != null) {
            inputMethodManager.hideSoftInputFromWindow(decorView.windowToken, 0)
        } else false
    }
}

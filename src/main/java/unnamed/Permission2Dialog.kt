/*
 * Permission dialog built from the dialog_permission2 layout, which neither a back press nor an
 * outside touch can cancel; everything else comes from AbandonDialog.
 */
package unnamed

import android.view.View
import com.qihoo.browser.scanner.R

class Permission2Dialog : AbandonDialog() {
    private var cache: HashMap<Int, View>? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_permission2
    }

    override fun allowsCancel(): Boolean {
        return false
    }

    override fun allowsCancelOnTouchOutside(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        cache?.clear()
    }
}

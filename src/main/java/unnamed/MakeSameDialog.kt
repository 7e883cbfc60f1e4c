/*
 * Bottom dialog using the dialog_upload_desc layout, with the title and action button drawn in
 * fake bold. Tapping the button dismisses the dialog first and then runs onMakeSameClicked, if one
 * is set.
 */
package unnamed

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.qihoo.browser.scanner.R

class MakeSameDialog : BaseDialog() {
    private lateinit var makeSame: TextView
    var onMakeSameClicked: (() -> Unit)? = null
    private var cache: HashMap<Int, View>? = null

    override fun initViews(view: View) {
        makeSame = view.findViewById(R.id.make_same)
        val title = view.findViewById<TextView>(R.id.title)
        title.paint.isFakeBoldText = true
        makeSame.paint.isFakeBoldText = true
        makeSame.setOnClickListener {
            // Dismissing before the callback means the callback runs while the dialog is already
            // closing.
            dismiss()
            onMakeSameClicked?.invoke()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_upload_desc

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun clearViewCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}

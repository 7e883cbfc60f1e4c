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
        makeSame = view.findViewById<View>(com.qihoo.browser.scanner.R.id.make_same) as TextView
        val title = view.findViewById<View>(R.id.title) as TextView
        val titlePaint = title.paint
        // Fake bold draws bold text without a bold font, applied here to the title and the button.
        titlePaint.isFakeBoldText = true
        val paint = makeSame.paint
        paint.isFakeBoldText = true
        makeSame.setOnClickListener {
            // The dialog is dismissed before the callback runs.
            dismiss()
            onMakeSameClicked?.invoke()
        }
    }

    override fun getLayoutId(): Int = com.qihoo.browser.scanner.R.layout.dialog_upload_desc

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun clearViewCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}

/*
 * Shows a full-width confirm dialog anchored to the bottom of the screen. The two setters store
 * its title, subtitle, confirm label and callback, and initViews copies these into the layout when
 * BaseDialog builds the views. The setters must therefore run before the views are built; calling
 * them later doesn't change an open dialog.
 */
package unnamed

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.qihoo.browser.scanner.R

class CropConfirmDialog : BaseDialog() {
    private var titleText: String = "null" //默认标题
    private var subtitleText: String = "null" //默认副标题
    private var confirmText: String = "null" //确认按钮文字

    /**
     * When this is null, confirm only dismisses the dialog.
     */
    private var confirmCallback: (() -> Unit)? = null

    fun setTitleAndText(title: String, subTitle: String) {
        titleText = title
        subtitleText = subTitle
    }

    fun setConfirmTextAndCallback(
        confirmText: String,
        confirmCallback: () -> Unit,
    ) {
        this.confirmText = confirmText
        this.confirmCallback = confirmCallback
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_crop_confirm
    }


    override fun initViews(view: View) {
        // Every view is looked up and used through safe calls, so a layout without one of these
        // ids just skips that view.
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvSubTitle = view.findViewById<TextView>(R.id.tvSubTitle)
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        val tvConfirm = view.findViewById<TextView>(R.id.tvConfirm)

        tvTitle?.text = titleText
        tvSubTitle?.text = subtitleText
        // Cancel only dismisses; the confirm callback is never called from here.
        tvCancel?.setOnClickListener { dismiss() }

        tvConfirm?.apply {
            text = confirmText
            setOnClickListener {
                // The dialog is dismissed before the callback runs.
                dismiss()
                confirmCallback?.invoke()
            }
        }

    }

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getGravity(): Int = Gravity.BOTTOM
}

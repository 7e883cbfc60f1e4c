/*
 * Builds a bottom-anchored, always full-width warning dialog driven by the same argument keys as
 * AbandonDialog. initViews, called from BaseDialog.onCreateView, applies the non-empty strings,
 * hides the subtitle unless it is asked for, and picks one-button or two-button mode from
 * "button_type". Each button dismisses the dialog before running its optional callback.
 */
package unnamed

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.qihoo.browser.scanner.R

class WarnAbandonDialog : BaseDialog() {
    var onLeftClick: (() -> Unit)? = null
    var onRightClick: (() -> Unit)? = null
    var onSingleClick: (() -> Unit)? = null
    private var leftButton: TextView? = null
    private var rightButton: TextView? = null
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var singleButton: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_warn_abandon
    }

    override fun getDialogWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initViews(view: View) {
        leftButton = view.findViewById(R.id.left)
        rightButton = view.findViewById(R.id.right)
        titleView = view.findViewById(R.id.tv_title)
        subTitleView = view.findViewById(R.id.tv_sub_title)
        singleButton = view.findViewById(R.id.single)

        val title = arguments?.getString("title")
        val subTitle = arguments?.getString("sub_title")
        val leftBtnText = arguments?.getString("left_btn_text")
        val rightBtnText = arguments?.getString("right_btn_text")
        val singleBtnText = arguments?.getString("single_btn_text")
        // Bundle.getBoolean returns false when the key is absent, so the subtitle stays hidden
        // unless the caller passes true.
        val subTitleVisible = arguments?.getBoolean("sub_title_visible")

        if (!TextUtils.isEmpty(title)) {
            titleView?.text = title
        }

        // The text is set even when the subtitle will be hidden, so only the visibility flag
        // decides whether it shows.
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView?.text = subTitle
        }

        if (subTitleVisible == true) {
            subTitleView?.visibility = View.VISIBLE
        } else {
            subTitleView?.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(leftBtnText)) {
            leftButton?.text = leftBtnText
        }

        if (!TextUtils.isEmpty(rightBtnText)) {
            rightButton?.text = rightBtnText
        }

        if (!TextUtils.isEmpty(singleBtnText)) {
            singleButton?.text = singleBtnText
        }

        // A missing "button_type" reads as 0 and gives the two-button pair; only 1 shows the
        // single button, and 2 applies only when arguments is null.
        if ((arguments?.getInt("button_type") ?: 2) == 1) {
            singleButton?.let { ViewUtils.show(it) }
            leftButton?.let { ViewUtils.hide(it) }
            rightButton?.let { ViewUtils.hide(it) }
        } else {
            singleButton?.let { ViewUtils.hide(it) }
            leftButton?.let { ViewUtils.show(it) }
            rightButton?.let { ViewUtils.show(it) }
        }

        // Dismissing first clears isShown before the callback runs; a null callback only closes
        // the dialog.
        leftButton?.setOnClickListener {
            dismiss()
            onLeftClick?.invoke()
        }
        rightButton?.setOnClickListener {
            dismiss()
            onRightClick?.invoke()
        }
        singleButton?.setOnClickListener {
            dismiss()
            onSingleClick?.invoke()
        }


    }

    companion object
}

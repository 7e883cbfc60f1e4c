/*
 * Builds a bottom-anchored confirm dialog whose text and button layout come entirely from the
 * fragment's arguments bundle. BaseDialog.onCreateView calls initViews after inflating the layout;
 * it reads the string keys, picks one-button or two-button mode from "button_type", and wires each
 * button to dismiss and then fire its callback. Callers set onLeftClick, onRightClick or
 * onSingleClick before the user taps. Width is the full screen, or half of it on a pad.
 */
package unnamed

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.qihoo.browser.scanner.R

open class AbandonDialog : BaseDialog() {
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    /**
     * Callbacks run after the dialog is dismissed; a null callback just closes the dialog.
     */
    var onLeftClick: (() -> Unit)? = null
    var onRightClick: (() -> Unit)? = null
    var onSingleClick: (() -> Unit)? = null
    private var leftButton: TextView? = null
    private var rightButton: TextView? = null
    private var singleButton: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_abandon
    }

    final override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    final override fun initViews(view: View) {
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
        var subTitleVisible: Boolean? = null
        // The subtitle's visibility changes only when the key is present, so without it the
        // layout's own visibility stays; WarnAbandonDialog instead hides the subtitle by default.
        if (arguments?.containsKey("sub_title_visible") == true) {
            subTitleVisible = arguments?.getBoolean("sub_title_visible")
            if (subTitleVisible == true) {
                subTitleView?.visibility = View.VISIBLE
            } else {
                subTitleView?.visibility = View.GONE
            }
        }


        // A missing or empty string leaves the text the layout already has, so each key is
        // optional.
        if (!TextUtils.isEmpty(title)) {
            titleView?.text = title
        }

        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView?.text = subTitle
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

        // Bundle.getInt returns 0 for a missing key, so the fallback 2 applies only when arguments
        // is null; any value but 1, including an absent key, gives the left/right pair.
        if ((arguments?.getInt("button_type") ?: 2) == 1) {
            singleButton?.let { ViewUtils.show(it) }
            leftButton?.let { ViewUtils.hide(it) }
            rightButton?.let { ViewUtils.hide(it) }
        } else {
            singleButton?.let { ViewUtils.hide(it) }
            leftButton?.let { ViewUtils.show(it) }
            rightButton?.let { ViewUtils.show(it) }
        }



        // dismiss() runs first, so isShown is false by the time the callback runs, and a callback
        // may show another dialog.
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

    final override fun getDialogWidth(): Int {
        // Falls back to MATCH_PARENT while detached; on a pad with a 1600 px screen the width
        // becomes 800.
        activity ?: return WindowManager.LayoutParams.MATCH_PARENT
        return if (AppContext.isPad()) {
            ScreenUtil.getScreenWidth(activity) / 2
        } else {
            ScreenUtil.getScreenWidth(activity)
        }
    }

    companion object

}

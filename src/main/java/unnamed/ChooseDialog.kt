/*
 * Shows a full-width bottom sheet with a title, two options and a cancel button. Tapping an option
 * reports 1 or 2 to onItemClickListener without closing the dialog, so the listener decides
 * whether to dismiss; cancel only dismisses.
 */
package unnamed

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.qihoo.browser.scanner.R

/**
 * 带两个选项和取消按钮的选择dialog
 */
class ChooseDialog : BaseDialog() {

    private lateinit var titleView: TextView
    private lateinit var dialogSelect1: TextView
    private lateinit var dialogSelect2: TextView
    private lateinit var dialogCancel: TextView
    /**
     * Must be assigned before either option is tapped, or the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemClickListener: ChooseDialog.OnItemClickListener


    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_layout
    }

    override fun initViews(view: View) {
        titleView = view.findViewById(R.id.dialog_choose_title)
        dialogSelect1 = view.findViewById(R.id.dialog_choose_select_1)
        dialogSelect2 = view.findViewById(R.id.dialog_choose_select_2)
        dialogCancel = view.findViewById(R.id.dialog_choose_cancel)

        dialogCancel.setOnClickListener {
            this@ChooseDialog.dismiss()
        }
        // The index comes from which view was tapped: 1 for the first option, 2 for the second.
        dialogSelect1.setOnClickListener {
            onItemClickListener.onItemSelected(1)
        }
        dialogSelect2.setOnClickListener {
            onItemClickListener.onItemSelected(2)
        }
    }

    override fun getDialogWidth() = WindowManager.LayoutParams.MATCH_PARENT

    override fun getGravity() = Gravity.BOTTOM

    interface OnItemClickListener {
        fun onItemSelected(index: Int)
    }
}

/*
 * Provides the shared lifecycle for the app's dialog fragments: onCreateView inflates
 * getLayoutId() and hands the view to initViews, then onActivityCreated styles the window from the
 * overridable width, gravity and offset hooks. The show overloads add the fragment under a tag
 * through the activity's or a parent fragment's manager and set isShown. dismiss() clears isShown.
 * Subclasses supply only the layout, the view setup and any hook overrides.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

abstract class BaseDialog : DialogFragment() {

    /**
     * Within this class it is set true by show and false only by dismiss.
     */
    var isShown = false
    var dialogTag: String = ""

    /**
     * Defaults read by the allows* hooks; change them before the dialog reaches onActivityCreated
     * for them to take effect.
     */
    var cancelOnTouchOutside = true
    var dialogCancelable = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutId(), container, false)
        initViews(view)
        return view;
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here because the dialog's window exists by now; the transparent background lets the
        // layout's own shape show without the default frame.
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.attributes?.width = getDialogWidth()
        window?.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes?.gravity = getGravity()
        window?.attributes?.x = 0
        window?.attributes?.y = getYOffset()
        // Reads the hooks rather than the fields, so a subclass can force either behaviour.
        dialog.setCanceledOnTouchOutside(allowsCancelOnTouchOutside())
        setCancelable(allowsCancel())
    }


    open fun allowsCancelOnTouchOutside(): Boolean {
        return this.cancelOnTouchOutside
    }

    open fun allowsCancel(): Boolean {
        return this.dialogCancelable
    }

    abstract fun initViews(view: View)

    /** Subclasses that cache their views clear them here. */
    open fun clearViewCache() {
    }

    abstract fun getLayoutId(): Int

    /**
     * Defaults: full width, centred, no vertical offset; the dialogs here override width and
     * gravity.
     */
    open fun getDialogWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    open fun getGravity(): Int {
        return Gravity.CENTER
    }

    open fun getYOffset(): Int {
        return 0
    }

    fun show(activity: FragmentActivity?, tag: String) {
        if (activity == null || activity.isFinishing || activity.isDestroyed){
            return
        }
        // Commits a removal before the add, so calling show again on the same instance queues
        // remove-then-add instead of adding a fragment that is already added.
        activity.supportFragmentManager.beginTransaction().remove(this).commit()
        this.dialogTag = tag
        isShown = true
        activity.supportFragmentManager.beginTransaction().run {
            add(this@BaseDialog, tag)
            commit()
        }
    }

    /**
     * Same as show(activity, tag), but it uses the fragment's child manager and does nothing for a
     * null, detached or removing fragment.
     */
    fun show(fragment: Fragment?, tag: String) {
        if (fragment == null || fragment.isDetached || fragment.isRemoving){
            return
        }
        fragment.childFragmentManager.beginTransaction().remove(this).commit()
        this.dialogTag = tag
        isShown = true
        fragment.childFragmentManager.beginTransaction().run {
            add(this@BaseDialog, tag)
            commit()
        }
    }

    /**
     * Clears the flag and the dialog's dismiss listener, then runs the stored listener before the
     * fragment is dismissed.
     */
    override fun dismiss() {
        isShown = false
        dialog?.setOnDismissListener(null)
        onDismissListener?.invoke()
        super.dismiss()
    }

    private var onDismissListener: (() -> Unit)? = null
}

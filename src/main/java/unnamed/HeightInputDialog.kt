/*
 * Bottom dialog that asks for a height as whole digits and accepts it only between 120 and 250.
 * The measure button parses the text and, if it is valid, passes it to onHeightSelected, stores it
 * under the fragment tag and closes. Empty, non-numeric or out-of-range input shows a toast
 * instead. The close button checks the stored value; if no height has been saved yet, it also
 * finishes the host activity. Back presses and outside touches do not cancel the dialog.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.qihoo.browser.scanner.R

class HeightInputDialog : BaseDialog() {
    private lateinit var close: ImageView
    private lateinit var input: EditText
    private lateinit var measure: TextView
    var onHeightSelected: ((Int) -> Unit)? = null
    private var cache: HashMap<Int, View>? = null

    override fun initViews(view: View) {
        close = view.findViewById(R.id.close)
        input = view.findViewById(R.id.input)
        measure = view.findViewById(R.id.measure)
        // Once the field gains focus the keyboard is forced visible; the requestFocus call below
        // triggers this as soon as the views are set up.
        input.onFocusChangeListener = View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
            if (hasFocus) {
                val window = dialog.window
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }
        input.requestFocus()
        measure.setOnClickListener { view: View? ->
            try {
                val text = input.text.toString()
                if (!TextUtils.isEmpty(text)) {
                    // toInt throws for digit strings too long for an Int, such as "99999999999";
                    // the catch shows the same toast.
                    val height = text.toInt()
                    if (isValidHeight(height)) {
                        onHeightSelected?.invoke(height)
                        // The key is the fragment tag, so each tag keeps its own height; the close
                        // button reads the same key.
                        AppPreferences.getInstance().putInt(tag, height)
                        hideKeyboard()
                        dismiss()
                    } else {
                        showInputError()
                    }
                } else {
                    showInputError()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showInputError()
            }
        }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Any non-digit character, such as a pasted "17a", clears the whole field rather
                // than just removing the bad character.
                if (!TextUtils.isEmpty(s) && !TextUtils.isDigitsOnly(s.toString())) {
                    input.text.clear()
                }
            }
        })
        close.setOnClickListener { v: View? ->
            StatsReporter.reportClick("关闭", null)
            // -1 means nothing has been saved; a saved value out of range, such as 300, keeps the
            // dialog open and shows the toast.
            val lastHeight = AppPreferences.getInstance().getInt(tag, -1)
            if (lastHeight != -1) {
                if (isValidHeight(lastHeight)) {
                    dismiss()
                } else {
                    showInputError()
                }
            } else {
                // No height saved yet: closing also leaves the screen
                hideKeyboard()
                dismiss()
                activity?.finish()
            }
        }
        // Falls back to the default label when the arguments or the key are missing.
        val functionName = arguments?.getString("height_dialog_function", "测高度") ?: "测高度"
        StatsReporter.getParams().apply {
            // Cleared first, so the tracked event carries only the function entry.
            clear()
            put("function", functionName)
        }.also {
            EventTracker.trackEvent("measure_height_pop_show", it)
        }
    }

    private fun hideKeyboard() {
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(input.windowToken, 0)
    }

    private fun showInputError() {
        activity?.let {
            Toast.makeText(it, getString(R.string.input_accutate_height), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Both ends are inclusive: 120 and 250 are accepted, 119 and 251 are not.
     */
    private fun isValidHeight(height: Int): Boolean = height in 120..250

    override fun getLayoutId(): Int = R.layout.dialog_height

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun allowsCancel(): Boolean = false

    override fun allowsCancelOnTouchOutside(): Boolean = false

    override fun clearViewCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object
}

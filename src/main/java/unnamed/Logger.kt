package unnamed

import android.util.Log

object Logger {
    private var enabled = true
    val isEnabled get() = enabled
    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun logDebug(message: String) {
        if (enabled) {
            // Every message shares the tag pk_file, so one logcat filter shows them all.
            Log.d("pk_file", message)
        }
    }
}

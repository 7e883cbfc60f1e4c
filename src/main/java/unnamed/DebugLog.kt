/*
 * Gates Logcat output behind the private enabled flag, which starts false, so debug and error
 * write under the "zdocscan" tag only while it is on.
 */
package unnamed

import android.util.Log
import java.util.Arrays

class DebugLog {
    companion object logger {
        private var enabled = false

        val isEnabled: Boolean
            get() = enabled

        fun debug(sMessage: String) {
            if (enabled) {
                Log.d("zdocscan", sMessage)
            }
        }

        fun error(sMessage: String) {
            if (enabled) {
                Log.e("zdocscan", sMessage)
            }
        }

        /**
         * Captures the current call stack from a new Throwable without throwing it and flattens it
         * into one string; it goes through error, so it is gated as well.
         */
        fun logStackTrace(s: String) {
            val stePrivacy = Throwable(s).stackTrace
            val sPrivacy = Arrays.toString(stePrivacy)
            error("zdocscan $sPrivacy")
        }

    }
}

/*
 * Sends debug and error messages to Android's Log under one fixed tag.
 */
package unnamed

import android.util.Log

class ZtLog {
    companion object logger {
        private val tag = "ztlite";

        public fun debug(s: String) {
            Log.d(tag, s)
        }

        public fun error(s: String) {
            Log.e(tag, s)
        }
    }
}

package unnamed

import java.util.ArrayList
import java.util.HashMap

internal object CallbackRegistry {
    private val callbacks = HashMap<String, (Pair<Int, ArrayList<String>>) -> Unit>()

    /** The party that opens BeforePreviewActivity with this uuid as its hash gets its result here. */
    fun registerCallback(uuid: String, callback: (Pair<Int, ArrayList<String>>) -> Unit) {
        synchronized(callbacks) {
            callbacks[uuid] = callback
        }
    }

    /**
     * Each uuid's callback runs at most once. It runs while holding the lock, and empty or unknown
     * uuids are ignored.
     */
    fun dispatchResult(uuid: String, code: Int, result: ArrayList<String>) {
        synchronized(callbacks) {
            if (uuid.isNotEmpty() && callbacks.containsKey(uuid)) {
                callbacks[uuid]?.invoke(code to result)
                callbacks.remove(uuid)
            }
        }
    }
}

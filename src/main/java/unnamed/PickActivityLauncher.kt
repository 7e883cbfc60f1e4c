package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.qihoo.filepicker.PickActivity

import java.util.UUID

/**
 * Results reach callers through a static map of callbacks, keyed by a random id that travels in
 * the intent as "hash".
 */
class PickActivityLauncher {
    companion object {
        private val callbacks = HashMap<String, (ArrayList<Uri>) -> Unit>()
        private val pendingCallbacks = HashMap<String, (ArrayList<Uri>) -> Unit>()
        private var defaultType = 1
        private const val defaultMode = 2
        private var defaultMax = 3

        /**
         * Only context and callback are required; by default up to 99 items, type 0, with close
         * and preview on.
         */
        fun startPick(
            context: Context,
            max: Int = 99,
            type: Int = 0,
            title: String = "",
            summary: String = "",
            json: String = "",
            from: String = "",
            guide: String = "",
            close: Boolean = true,
            preview: Boolean = true,
            callback: (ArrayList<Uri>) -> Unit
        ) {
            launchPick(
                context,
                max,
                type,
                title,
                summary,
                json,
                from,
                guide,
                close,
                preview,
                callback
            )
        }

        private fun launchPick(
            context: Context,
            max: Int,
            type: Int,
            title: String,
            summary: String,
            json: String,
            from: String,
            guide: String,
            close: Boolean,
            preview: Boolean,
            callback: (ArrayList<Uri>) -> Unit
        ) {
            // A fresh UUID per launch keeps concurrent picks from overwriting each other's
            // callback.
            val hash = UUID.randomUUID().toString()
            callbacks[hash] = callback
            val intent = Intent(context, PickActivity::class.java).apply {
                putExtra("hash", hash)
                putExtra("max", max)
                putExtra("type", type)
                putExtra("title", title)
                putExtra("close", close)
                putExtra("summary", summary)
                putExtra("json", json)
                putExtra("from", from)
                putExtra("preview", preview)
                putExtra("guide", guide)
            }
            context.startActivity(intent)
        }

        /**
         * An unknown hash does nothing. The entry is kept unless alreadyConsumed is true, so one
         * hash can deliver results more than once.
         */
        fun invokeCallback(hash: String, uris: ArrayList<Uri>, alreadyConsumed: Boolean) {
            val callback = callbacks[hash]
            if (callback != null) {
                if (alreadyConsumed) {
                    callbacks.remove(hash)
                }
                Logger.logDebug("invoke callback with ${uris.size} ${uris.toList().toString()}")
                callback.invoke(uris)
            }
        }

        /**
         * The flag is set on the PickActivity class, so it affects every later pick, not just one.
         */
        fun enableDebug() {
            PickActivity.setDebug(true)
        }

        fun disableDebug() {
            PickActivity.setDebug(false)
        }
    }
}

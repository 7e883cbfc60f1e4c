/*
 * Relays an image pick: it reads the image lists, the selection limit and the start position from
 * its launching intent, and opens PicturePreviewActivity in "select" mode. When the preview's
 * result arrives, it hands the chosen paths to CallbackRegistry under the hash it was started
 * with. It finishes itself on any result.
 */
package com.qihoo.browser.scanner.picture

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.qihoo.browser.scanner.activity.BaseActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import unnamed.CallbackRegistry
import unnamed.Logger

class BeforePreviewActivity: BaseActivity() {
    /**
     * Key for CallbackRegistry.dispatchResult; while it is empty, no result is relayed.
     */
    private var hash = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val allList = ArrayList<String>()
        val selList = ArrayList<String>()

        hash = intent.getStringExtra("hash") ?: ""
        intent.getStringArrayListExtra("all")?.let { allList.addAll(it) }
        intent.getStringArrayListExtra("sel")?.let { selList.addAll(it) }
        // A missing "max" or "pos" extra falls back to 1.
        val maxSel = intent.getIntExtra("max", 1)
        val initial = intent.getIntExtra("pos", 1)

        Logger.logDebug("before preview all: $allList")
        Logger.logDebug("before preview sel: $selList")
        Logger.logDebug("before preview max: $maxSel")
        Logger.logDebug("before preview pos: $initial")
        // first() needs a non-empty "all" extra; an empty or absent list throws
        // NoSuchElementException here.
        Logger.logDebug("first element ${allList.first()}")

        PicturePreviewActivity.start(
            this,
            allList = allList,
            selectList = selList,
            maxCount = maxSel,
            position = initial,
            resultType = "select"
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.logDebug("pick_f before preview onActivityResult requestCode: $requestCode hash:$hash data:$data extra:${data?.extras}")
        // Only the preview's request code is relayed. Any other result just finishes this activity.
        if (hash.isNotEmpty() && requestCode == PicturePreviewActivity.REQUEST_CODE) {
            Logger.logDebug("pick_f before preview ${data?.extras?.keySet()}")
            // With a null data intent or no select-list extra, nothing is dispatched, not even a
            // cancel.
            data?.getStringArrayListExtra(PicturePreviewActivity.EXTRA_DATA_RESULT_SELECT_LIST)?.let { resultList ->
                Logger.logDebug("pick_f before preview get list: $resultList")
                // Dispatchers.Main posts the block rather than running it inline, so the callback
                // fires after this method returns and finish() has been requested.
                GlobalScope.launch(Dispatchers.Main) {
                    Logger.logDebug("pick_f before preview callback type:$resultCode, $resultList")
                    // Any result code other than RESULT_OK, including custom codes, is reported as
                    // RESULT_CANCELED along with the same list.
                    if (resultCode == Activity.RESULT_OK) {
                        CallbackRegistry.dispatchResult(hash, Activity.RESULT_OK, resultList)
                    } else {
                        CallbackRegistry.dispatchResult(hash, Activity.RESULT_CANCELED, resultList)
                    }
                }

            }
        }
        Logger.logDebug("pick_f before preview finish")
        // The isFinishing check keeps finish() from being called a second time.
        if (!isFinishing)  finish()
    }
}

/*
 * Shows a source text and its translation that are held in companion-object fields, which callers
 * set before starting the page. If either is empty, the page finishes at once. Each copy button
 * puts its text on the clipboard, shows a toast and reports the click. onDestroy clears both
 * fields unless the activity is only being recreated.
 */
package com.qihoo.browser.scanner.ai

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.activity.BaseActivity
import unnamed.EventTracker
import unnamed.WindowFlagUtil

class TransCopyActivity : BaseActivity() {

    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowFlagUtil.setSecureFlag(window)
        setContentView(R.layout.activity_trans_copy_layout)

        // The check runs after setContentView, so an empty text still inflates the layout before
        // finishing.
        if (TextUtils.isEmpty(sourceText) || TextUtils.isEmpty(translatedText)) {
            finish()
            return
        }

        val srcText = getViewById(R.id.src_text) as TextView
        srcText.text = sourceText

        val transText = getViewById(R.id.trans_text) as TextView
        transText.text = translatedText

        val backBtn: ImageView = getViewById(R.id.title_back) as ImageView
        backBtn.setOnClickListener { finish() }

        val copySrcText: RelativeLayout = getViewById(R.id.src_copy) as RelativeLayout
        copySrcText.setOnClickListener() {
            // The lambda reads the companion field when clicked, not when the listener is set.
            copyText(this@TransCopyActivity, sourceText, false)
        }

        val copyTransText: RelativeLayout = getViewById(R.id.trans_copy) as RelativeLayout
        copyTransText.setOnClickListener {
            copyText(this@TransCopyActivity, translatedText, true)
        }
        EventTracker.trackEvent("translate_copy_language_show", null)
    }


    /**
     * isTrans picks both the toast wording and the reported type, "translation" or "original"; the
     * clipboard entry is always labelled "Copied Text".
     */
    fun copyText(context: Context, text: String?, isTrans: Boolean) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied Text", text)
        clipboard.setPrimaryClip(clip)
        if (isTrans) {
            Toast.makeText(context, "译文已复制成功", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, "原文已复制成功", Toast.LENGTH_SHORT).show()
        }

        val map = HashMap<String, String>()
        if (isTrans) {
            map.put("type", "translation")
        } else {
            map.put("type", "original")
        }
        EventTracker.trackEvent("translate_copy_language_click", map)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared texts when the page is closed, so each later start needs them set
        // again. A page destroyed only to be recreated (a rotation) keeps them.
        if (!isChangingConfigurations) {
            sourceText = null
            translatedText = null
        }
    }

    fun getViewById(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    companion object {
        /**
         * Held for the whole process rather than per activity instance, which is how the texts
         * survive recreation.
         */
        private var sourceText: String? = null
        private var translatedText: String? = null

        /**
         * Must be called before the activity starts, or onCreate finds an empty text and finishes.
         */
        fun setSourceText(text: String?) {
            sourceText = text
        }

        fun setTranslatedText(text: String?) {
            translatedText = text
        }

        fun getSourceText(): String? {
            return sourceText
        }

        fun getTranslatedText(): String? {
            return translatedText
        }
    }

}

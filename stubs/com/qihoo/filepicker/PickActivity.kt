// Stand-in for the host's file picker (not served here): a plain list of the gallery's pictures.
// The user ticks up to "max" of them; 完成 hands their Uris to PickActivityLauncher under the
// caller's "hash", and 预览 (when "preview" is set) opens BeforePreviewActivity with that hash, on
// the first ticked picture.
package com.qihoo.filepicker

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import com.qihoo.browser.scanner.picture.BeforePreviewActivity
import unnamed.CallbackRegistry
import unnamed.PickActivityLauncher

class PickActivity : Activity() {
    private val uris = ArrayList<Uri>()
    private lateinit var list: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        val hash = intent.getStringExtra("hash") ?: ""
        val max = intent.getIntExtra("max", 1)
        val names = ArrayList<String>()
        contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME), null, null, null)?.use {
            while (it.moveToNext()) {
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it.getLong(0)))
                names.add(it.getString(1))
            }
        }
        list = ListView(this).apply {
            choiceMode = ListView.CHOICE_MODE_MULTIPLE
            adapter = ArrayAdapter(this@PickActivity, android.R.layout.simple_list_item_multiple_choice, names)
            setOnItemClickListener { _, _, position, _ ->
                if (picked().size > max) setItemChecked(position, false)
            }
        }
        val done = Button(this).apply {
            text = "完成"
            setOnClickListener {
                PickActivityLauncher.invokeCallback(hash, picked(), true)
                finish()
            }
        }
        val preview = Button(this).apply {
            text = "预览"
            isEnabled = intent.getBooleanExtra("preview", true)
            setOnClickListener {
                CallbackRegistry.registerCallback(hash) { (code, selected) ->
                    if (code == RESULT_OK) {
                        PickActivityLauncher.invokeCallback(hash, ArrayList(selected.map(Uri::parse)), true)
                        finish()
                    }
                }
                startActivity(Intent(this@PickActivity, BeforePreviewActivity::class.java)
                    .putExtra("hash", hash)
                    .putStringArrayListExtra("all", ArrayList(uris.map(Uri::toString)))
                    .putStringArrayListExtra("sel", ArrayList(picked().map(Uri::toString)))
                    .putExtra("pos", uris.indexOf(picked().firstOrNull()).coerceAtLeast(0))
                    .putExtra("max", max))
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(preview)
            addView(done)
        })
    }

    private fun picked(): ArrayList<Uri> {
        val checked = list.checkedItemPositions
        return ArrayList(uris.filterIndexed { index, _ -> checked[index] })
    }

    companion object {
        private var debug = false

        @JvmStatic
        fun setDebug(value: Boolean) {
            debug = value
        }
    }
}

/*
 * Shows ImageCheckDialogFragment over a transparent activity. The path, type, template and
 * template_type extras are copied into the fragment's arguments, and the show is posted on the
 * main looper 200 ms after onCreate. onStop cancels a show that is still pending, and onRestart
 * posts it again only if no fragment tagged "AiImageCheck" exists yet.
 */
package com.qihoo.browser.scanner.portrait

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.qihoo.browser.scanner.R
import com.qihoo360.replugin.loader.a.PluginFragmentActivity

import unnamed.ImageCheckDialogFragment

class AiImageCheckActivity : PluginFragmentActivity() {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Assigned in onCreate; onStop and onRestart both use it later, so the assignment must happen
     * before either of them runs.
     */
    private lateinit var showCheck: Runnable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.ActivityTransparent)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.activity_ai_image_check_dialog)

        val path = intent.getStringExtra("path")
        val type = intent.getStringExtra("type")
        val template = intent.getStringExtra("template")
        val templateType = intent.getStringExtra("template_type")
        // The runnable captures the extras read once here, so a reposted show uses the same
        // values.
        showCheck = Runnable {
            ImageCheckDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("path", path)
                    putString("type", type)
                    putString("template", template)
                    putString("template_type", templateType)
                }
            }.show(this, "AiImageCheck")
        }
        mainHandler.postDelayed(showCheck, 200)
    }

    // A page left before the dialog shows drops the pending show, and posts it again on return.
    override fun onRestart() {
        super.onRestart()
        // Looking up the tag keeps a dialog that has already been added from being shown a second
        // time.
        if (supportFragmentManager.findFragmentByTag("AiImageCheck") == null) mainHandler.postDelayed(showCheck, 200)
    }

    override fun onStop() {
        super.onStop()
        mainHandler.removeCallbacks(showCheck)
    }
}

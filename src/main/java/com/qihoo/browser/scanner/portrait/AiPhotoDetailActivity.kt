/*
 * Shows one portrait example in full. start packs the type, template, image address and tab name
 * into the intent. onCreate puts the tab name in the title and loads the image through
 * GlideImageLoader with a placeholder drawable.
 */
package com.qihoo.browser.scanner.portrait

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.qihoo.browser.scanner.R
import com.qihoo.browser.scanner.activity.BaseActivity

import unnamed.GlideImageLoader

/**
 * A portrait example in full: the image of the tapped photo under its row's name.
 */
class AiPhotoDetailActivity : BaseActivity() {
    companion object {
        fun start(context: Context, type: String, template: String, image: String, tabName: String) {
            context.startActivity(Intent(context, AiPhotoDetailActivity::class.java)
                .putExtra("type", type)
                .putExtra("template", template)
                .putExtra("image", image)
                .putExtra("tabName", tabName))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_photo_detail)
        // A missing tabName extra leaves the title empty, since TextView shows null as no text.
        findViewById<TextView>(R.id.ai_photo_detail_title).text = intent.getStringExtra("tabName")
        // A missing image extra is turned into an empty address, so the loader is still called
        // with the placeholder and the target view.
        GlideImageLoader.loadWithPlaceholder(this, intent.getStringExtra("image") ?: "", R.drawable.ai_image_placeholder_12, findViewById<ImageView>(R.id.ai_photo_detail_image))
    }
}

package com.qihoo.browser.scanner.portrait.ui

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout

import com.qihoo.browser.scanner.R

import unnamed.BitmapEncoder

/**
 * The crop area: holds the picture being cropped and shows it in its scale view.
 */
class AICropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var bitmap: Bitmap? = null

    fun loadImage(path: String) {
        bitmap = BitmapEncoder.decodeFile(path) ?: return
        findViewById<AIScaleView>(R.id.scaleImageView).setImageBitmap(bitmap)
    }
}

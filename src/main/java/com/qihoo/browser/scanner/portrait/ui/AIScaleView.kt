/*
 * Keeps the crop picture's scale and offset in a three-slot array and rebuilds the image matrix
 * from it on every change. setTranslation always goes through setScale, so both values end up in
 * one matrix. setImageBitmap relies on the size that onSizeChanged stores; before layout the fit
 * is computed against zero.
 */
package com.qihoo.browser.scanner.portrait.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

import kotlin.math.max

/**
 * The picture under the crop window, drawn at [scale] and moved by [translateX]/[translateY].
 * [verticalPadding] is the mask height above and below the window; a new picture is fitted to
 * cover the window and centred.
 */
class AIScaleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    var viewWidth = 0f
    var viewHeight = 0f
    var imageWidth = 0f
    var imageHeight = 0f
    var verticalPadding = 0f
    var originalScale = 1f

    /**
     * Slot 0 holds the scale and slots 1 and 2 the x and y translation.
     */
    private val state = FloatArray(3)
    val scale get() = state[0]
    val translateX get() = state[1]
    val translateY get() = state[2]

    init {
        scaleType = ScaleType.MATRIX
        state[0] = 1f
    }

    fun setMaskHeight(height: Int) {
        verticalPadding = height.toFloat()
    }

    fun setScale(scale: Float) {
        state[0] = scale
        // A new matrix is built each time: it scales about the top-left corner first, then shifts
        // by the stored translation in view pixels.
        imageMatrix = Matrix().apply { setScale(scale, scale); postTranslate(translateX, translateY) }
    }

    fun setTranslation(x: Float, y: Float) {
        state[1] = x
        state[2] = y
        setScale(scale)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w.toFloat()
        viewHeight = h.toFloat()
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        bm ?: return
        imageWidth = bm.width.toFloat()
        imageHeight = bm.height.toFloat()
        // This is a cover fit: the larger of the width ratio and the window-height ratio. For a
        // 1080x1920 view, a 400 mask and a 1000x2000 image, max(1.08, 1120/2000 = 0.56) = 1.08.
        originalScale = max(viewWidth / imageWidth, (viewHeight - verticalPadding * 2) / imageHeight)
        state[0] = originalScale
        // Centring is on the whole view, not the window: with the numbers above, x = (1080-1080)/2
        // = 0 and y = (1920-2160)/2 = -120.
        setTranslation((viewWidth - imageWidth * originalScale) / 2f, (viewHeight - imageHeight * originalScale) / 2f)
    }
}

/*
 * Clips the image to a rounded rectangle, rebuilding the path from the view's current size on
 * every draw so that it follows resizes.
 */
package com.qihoo.browser.scanner.widget.round

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

/** An image view drawn inside a rounded rectangle (corners of 8dp). */
class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private val clip = Path()
    private val radius = 8 * resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        clip.reset()
        clip.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        // save and restore keep the rounded clip from reaching whatever is drawn on this canvas
        // after the image.
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}

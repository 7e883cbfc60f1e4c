/*
 * Draws a blue outline, 2dp wide, just inside the view's bounds to frame the puzzle piece being
 * edited.
 */
package com.qihoo.browser.scanner.puzzle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The frame drawn over the puzzle piece being edited. */
class PuzzleBorderView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#3D7EFF")
        strokeWidth = 2 * resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        // The rectangle is inset by half the stroke, so the line, which is centred on the
        // rectangle's edges, is not cut off at the view's edges.
        val half = paint.strokeWidth / 2
        canvas.drawRect(half, half, width - half, height - half, paint)
    }
}

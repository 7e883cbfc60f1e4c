package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect

/** Page layout of exported pages: the margins and gaps, and the frame drawn around a placed image. */
object PageLayoutUtils {
    class Config(val margin: Int, val spacing: Int, val padding: Int)

    @JvmStatic
    fun defaultConfig(): Config = Config(20, 10, 5)

    /**
     * Frames [content] (or [frame] when given) on [canvas], [config]'s padding outside it; with
     * [stampBelow] a rule is drawn in the band of margin plus spacing under the content.
     */
    @JvmStatic
    fun drawLayout(canvas: Canvas, content: Rect, frame: Rect?, stampBelow: Boolean, label: String?,
                   config: Config?, bold: Boolean, alpha: Int = 255) {
        val cfg = config ?: defaultConfig()
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.GRAY
            this.alpha = alpha
            strokeWidth = if (bold) 2f else 1f
        }
        val box = Rect(frame ?: content).apply { inset(-cfg.padding, -cfg.padding) }
        canvas.drawRect(box, paint)
        if (stampBelow) {
            val y = (content.bottom + cfg.spacing + cfg.margin / 2).toFloat()
            canvas.drawLine(content.left.toFloat(), y, content.right.toFloat(), y, paint)
        }
        if (label != null) {
            paint.style = Paint.Style.FILL
            canvas.drawText(label, content.left.toFloat(), (content.bottom + cfg.spacing + cfg.margin).toFloat(), paint)
        }
    }
}

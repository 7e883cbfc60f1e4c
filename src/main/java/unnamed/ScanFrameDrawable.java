/*
 * Draws a white scan frame: a thin rectangle plus thicker corner brackets. setBounds grows the
 * requested bounds by half the corner size on every side and draw insets by the same amount, so
 * the thin rectangle lands on the bounds the caller asked for. The brackets start on that
 * rectangle's corners and run inward.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class ScanFrameDrawable extends Drawable {
    /**
     * Half of cornerSize: the distance from the drawable bounds to the frame line.
     */
    private final float cornerOffset;
    public final int cornerSize;
    private final Paint borderPaint = new Paint();
    private final Paint cornerPaint = new Paint();

    public ScanFrameDrawable(Context context) {
        borderPaint.setStrokeWidth(ScreenUtil.dpToPx(context, 1F));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);

        cornerPaint.setStrokeWidth(ScreenUtil.dpToPx(context, 2F));
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setColor(Color.WHITE);
        // 30dp in pixels; each bracket arm spans roughly the half that lies inside the frame.
        cornerSize = ScreenUtil.dpToPx(context, 30);
        cornerOffset = cornerSize / 2f;
    }

    @Override
    public void draw(Canvas canvas) {
        int left = getBounds().left;
        int top = getBounds().top;
        int right = getBounds().right;
        int bottom = getBounds().bottom;
        // cornerSize / 2 in integer division equals the int-cast cornerOffset used in setBounds,
        // so the expansion and the inset cancel; with a 60px cornerSize both are 30.
        Rect rect = new Rect(left + cornerSize / 2, top + cornerSize / 2, right - cornerSize / 2, bottom - cornerSize / 2);
        /*绘制边框*/
        canvas.drawRect(rect, borderPaint);

        /*绘制四角*/
        canvas.drawLine(left + cornerOffset - 3.5f, top + cornerOffset, left + cornerSize, top + cornerOffset, cornerPaint);
        // Each corner is one horizontal and one vertical line starting on the frame line; the 3.5
        // and 8 pixel adjustments are fixed and not scaled by density.
        canvas.drawLine(left + cornerOffset, top + cornerOffset, left + cornerOffset, top + cornerSize, cornerPaint);

        canvas.drawLine(right - cornerSize + 8f, top + cornerOffset, right - cornerOffset, top + cornerOffset, cornerPaint);
        canvas.drawLine(right - cornerOffset, top + cornerOffset - 3.5f, right - cornerOffset, top + cornerSize, cornerPaint);

        canvas.drawLine(left + cornerOffset - 3.5f, bottom - cornerOffset, left + cornerSize - 8f, bottom - cornerOffset, cornerPaint);
        canvas.drawLine(left + cornerOffset, bottom - cornerOffset, left + cornerOffset, bottom - cornerSize, cornerPaint);

        canvas.drawLine(right - cornerSize + 8f, bottom - cornerOffset, right - cornerOffset, bottom - cornerOffset, cornerPaint);
        canvas.drawLine(right - cornerOffset, bottom - cornerSize, right - cornerOffset, bottom - cornerOffset + 3.5f, cornerPaint);
    }

    /**
     * Alpha and color filters are ignored, so the paints keep their colors.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    /**
     * Only this Rect overload expands; the four-int setBounds sets bounds as given. Each call
     * expands what it receives, so passing getBounds() back in grows the frame again.
     */
    @Override
    public void setBounds(Rect bounds) {
        Rect temp = new Rect(bounds.left - (int) cornerOffset, bounds.top - (int) cornerOffset
                , bounds.right + (int) cornerOffset, bounds.bottom + (int) cornerOffset);
        super.setBounds(temp);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}

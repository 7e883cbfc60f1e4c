// Stand-in for the outside measuring library's overlay view (not served): the user taps two
// points, which it draws joined by a line, and it formats measured values in a chosen unit.
package com.qihoo.sensormeasurelib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CalcCoverView extends View {
    private final List<PointF> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalcCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(4);
    }

    /** The two points last tapped, oldest first. */
    public List<PointF> getCurrPoints() {
        return points;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (points.size() == 2) {
                points.remove(0);
            }
            points.add(new PointF(event.getX(), event.getY()));
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (PointF p : points) {
            canvas.drawCircle(p.x, p.y, 12, paint);
        }
        if (points.size() == 2) {
            canvas.drawLine(points.get(0).x, points.get(0).y, points.get(1).x, points.get(1).y, paint);
        }
    }

    /**
     * value, given in fromUnit, in units (mm, cm, m, in or ft) with the given decimals and the
     * unit's name; an area squares the conversion.
     */
    public String formatValue(float value, int decimals, String units, String fromUnit, boolean area) {
        double factor = centimetres(fromUnit) / centimetres(units);
        double converted = value * (area ? factor * factor : factor);
        return String.format(Locale.US, "%." + decimals + "f%s%s", converted, units, area ? "²" : "");
    }

    private static double centimetres(String unit) {
        switch (unit) {
            case "mm": return 0.1;
            case "m": return 100;
            case "in": return 2.54;
            case "ft": return 30.48;
            default: return 1;
        }
    }
}

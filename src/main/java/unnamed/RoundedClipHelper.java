/*
 * Builds a clip path and region for a view: either a circle or a rounded rectangle inside the
 * view's padding. applyClip reads bounds, circle and radii and writes clipPath and clipRegion, so
 * bounds, clipPath and clipRegion must be set before it is called.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.view.View;

public final class RoundedClipHelper {
    public Paint clipPaint;
    public Path clipPath;
    /**
     * Eight values, an x and a y radius for each corner, in the order Path.addRoundRect expects.
     */
    public float[] radii = new float[8];
    public ColorStateList borderColor;

    public int width;
    public int height;
    public int borderWidth;
    public interface ClipListener {
    }

    public ClipListener listener;
    public RectF bounds;
    public boolean circle = false;
    public boolean clipToOutline;
    public Region clipRegion;
    public boolean clipEnabled;

    public final void applyClip(View view) {
        int width = (int) this.bounds.width();
        int height = (int) this.bounds.height();
        RectF rectF = new RectF();
        rectF.left = view.getPaddingLeft();
        rectF.top = view.getPaddingTop();
        // Right and bottom come from the bounds size, not its position, so the rectangle is in
        // view-local coordinates.
        rectF.right = width - view.getPaddingRight();
        rectF.bottom = height - view.getPaddingBottom();
        this.clipPath.reset();
        float min;
        if (this.circle) {
            // The radius is half the shorter padded side: a 200x100 padded rectangle gives 50.
            if (rectF.width() >= rectF.height()) {
                min = rectF.height();
            } else {
                min = rectF.width();
            }
            min /= 2.0f;
            // The center comes from the unpadded bounds with integer halves, for example 100 for a
            // width of 201.
            PointF pointF = new PointF((float) (width / 2), (float) (height / 2));
            // Both branches add the same circle, since pointF.y - min + min equals pointF.y; they
            // differ only in the moveTo calls.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                this.clipPath.addCircle(pointF.x, pointF.y, min, Path.Direction.CW);
                this.clipPath.moveTo(0.0f, 0.0f);
                this.clipPath.moveTo(width, height);
            } else {
                this.clipPath.moveTo(rectF.left, pointF.y - min);
                this.clipPath.addCircle(pointF.x, pointF.y - min + min, min, Path.Direction.CW);
            }
        } else {
            this.clipPath.addRoundRect(rectF, this.radii, Path.Direction.CW);
        }
        // The region limits the path to the padded rectangle, truncated to ints.
        Region region = new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        this.clipRegion.setPath(this.clipPath, region);
    }
}

/*
 * A Glide BitmapTransformation that center-crops the source to a square, masks it to a circle with
 * a BitmapShader, and strokes two concentric rings over the edge. The constructor converts the
 * ring widths from dp to pixels with the system display density and parses both colors with
 * Color.parseColor, which throws IllegalArgumentException for strings it cannot parse. transform
 * then draws on a pooled or new ARGB_8888 bitmap.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 为图片添加圆形边框的图形转换器
 */
public final class CircleBorderTransformation extends BitmapTransformation {

    private float strokeWidth; // 外侧边框（半透明）
    private float innerStrokeWidth; //内侧边框
    private Paint borderPaint, innerBorderPaint;

    /**
     * @param width      外边框宽度
     * @param innerWidth 内边框宽度
     * @param color      外边框颜色
     * @param innerColor 内边框颜色
     */
    public CircleBorderTransformation(int width, int innerWidth, String color, String innerColor) {
        // Widths scale by the system density, so 2 dp at density 3 becomes a 6 px stroke.
        strokeWidth = Resources.getSystem().getDisplayMetrics().density * width;
        innerStrokeWidth = Resources.getSystem().getDisplayMetrics().density * innerWidth;

        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.parseColor(color));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);

        innerBorderPaint = new Paint();
        innerBorderPaint.setDither(true);
        innerBorderPaint.setAntiAlias(true);
        innerBorderPaint.setColor(Color.parseColor(innerColor));
        innerBorderPaint.setStyle(Paint.Style.STROKE);
        innerBorderPaint.setStrokeWidth(innerStrokeWidth);
    }

    // 注意，strokeWidth只在最外圈绘制，不保证在上下左右四个边上的border像素和最外圈的像素
    // 相等，因为圆的特性导致四个方向需要max strokeWidth的圆才能被完全包住，而四个象限需要
    // min strokeWidth的圆才能刚好包住。
    @Override
    public final Bitmap transform(final BitmapPool pool, final Bitmap source, final int outWidth, final int outHeight) {
        if (source == null) {
            return null;
        }
        // The square side is the shorter source side minus half the outer stroke, truncated. For
        // example, a 300x400 source with a 6 px stroke gives size 297, x 1 and y 51.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (strokeWidth / 2));
        final int x = (source.getWidth() - size) / 2;
        final int y = (source.getHeight() - size) / 2;
        final Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // If the pool gives no bitmap, a new one of the same size and config is created.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        //图像圆形截取
        canvas.drawCircle(r, r, r, paint);

        //绘制外边框边框
        if (borderPaint != null) {
            // A stroke centered at r minus half its width spans from r - strokeWidth to r, so the
            // outer ring's edge touches the bitmap edge.
            float borderRadius = r - strokeWidth / 2;
            canvas.drawCircle(r, r, borderRadius, borderPaint);
        }

        //绘制内圈边框
        if (innerBorderPaint != null) {
            // The inner ring spans from r - strokeWidth/2 - innerStrokeWidth to r - strokeWidth/2.
            // It overlaps the inner half of the outer ring and is drawn over it.
            canvas.drawCircle(r, r, r - strokeWidth / 2 - innerStrokeWidth / 2, innerBorderPaint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

}

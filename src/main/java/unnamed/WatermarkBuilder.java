/*
 * Tiles a rotated text watermark over views or bitmaps. A shared builder holds the text, color,
 * size, rotation and alpha. attachTo copies them into a WatermarkDrawable set as the background of
 * a full-size FrameLayout that replaces the container's children, or updates the drawable already
 * there when the first child's tag matches. drawOver renders any drawable onto a copy of a bitmap.
 * The drawable lays rows out along the diagonal length of its bounds and staggers alternate rows
 * by one text width.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 水印工具
 */

public class WatermarkBuilder {
    /**
     * The one shared instance; the setters return it, so chained calls all configure this object.
     */
    private static WatermarkBuilder instance;
    public String text = "侵权必究";
    public int color = 0x33000000;
    /**
     * In dp; converted to pixels at draw time.
     */
    public float textSize = 16;
    /**
     * Degrees, applied around the canvas origin; a negative value turns counterclockwise.
     */
    public float rotation = -30;
    /**
     * Applied after the color in draw, so it replaces the color's own alpha; left at 0, the text
     * is invisible until setAlpha is called.
     */
    public int alpha;

    private WatermarkBuilder() {
    }

    public static WatermarkBuilder getInstance() {
        if (instance == null) {
            synchronized (WatermarkBuilder.class) {
                instance = new WatermarkBuilder();
            }
        }
        return instance;
    }

    /**
     * The setters change the shared defaults, which reach only drawables attached or updated by a
     * later attachTo.
     */
    public final WatermarkBuilder setText(String text) {
        this.text = text;
        return instance;
    }

    public final WatermarkBuilder setColor(int color) {
        this.color = color;
        return instance;
    }

    public final WatermarkBuilder setTextSize(float textSize) {
        this.textSize = textSize;
        return instance;
    }

    public final WatermarkBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return instance;
    }

    public final WatermarkBuilder setRotation(float rotation) {
        this.rotation = rotation;
        return instance;
    }

    public final WatermarkDrawable applyTo(Context context, ViewGroup parent) {
        // Passes an empty tag, so attachTo always takes the replace branch and rebuilds the
        // overlay.
        return attachTo(context, parent, text, "");
    }

    /**
     * Returns null for a null src; otherwise returns a new ARGB_8888 bitmap of the same size with
     * src and then the overlay drawn on it, leaving src untouched. The overlay's bounds are reset
     * to the bitmap size.
     */
    public static Bitmap drawOver(Bitmap src, Drawable overlay) {
        int width = src != null ? src .getWidth() : 0;
        int height = src != null ? src.getHeight() : 0;
        Bitmap result = null;
        if (src != null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            overlay.setBounds(0, 0, width, height);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(src, 0, 0, null);
            overlay.draw(canvas);
        }
        return result;
    }

    public final WatermarkDrawable attachTo(Context context, ViewGroup container, String text, String tag) {
        // Reuse needs a first child, a non-empty tag and an equal tag on that child; otherwise the
        // container is emptied and a new overlay is added.
        if (container.getChildAt(0) == null || TextUtils.isEmpty(tag) || !container.getChildAt(0).getTag().equals(tag)) {
            WatermarkDrawable drawable = new WatermarkDrawable();
            drawable.text = text;
            drawable.color = color;
            drawable.textSize = textSize;
            drawable.rotation = rotation;
            drawable.alpha = alpha;
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setTag(tag);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            frameLayout.setBackground(drawable);
            // Removing all views leaves the watermark layer as the container's only child.
            container.removeAllViews();
            container.addView(frameLayout);
            return drawable;
        } else {
            // The tagged child's background is cast to WatermarkDrawable, the same five fields are
            // copied as in the other branch, and invalidate redraws it.
            WatermarkDrawable drawable = (WatermarkDrawable) container.getChildAt(0).getBackground();
            drawable.text = text;
            drawable.color = color;
            drawable.textSize = textSize;
            drawable.rotation = rotation;
            drawable.alpha = alpha;
            container.getChildAt(0).invalidate();
            return drawable;
        }
    }

    @SuppressWarnings("unused")
    public final class WatermarkDrawable extends Drawable {
        private Paint paint = new Paint();
        public String text;
        public int color;
        public float textSize;
        public float rotation;
        public int alpha;

        @Override
        public void draw(Canvas canvas) {
            // right and bottom are used as sizes, which match the width and height when the bounds
            // start at 0,0, as they do in drawOver.
            int width = getBounds().right;
            int height = getBounds().bottom;
            // Bounds of 100px or less in either dimension get no watermark.
            if (width > 100 && height > 100) {
                // The diagonal length covers the canvas at any rotation: 300x400 gives 500, so
                // rows fall every 50 from y 50 to 500.
                int dis = (int) Math.sqrt(width * width + height * height);
                paint.setColor(color);
                paint.setTextSize(ScreenUtil.dpToPx(AppState.getAppContext(), textSize));
                paint.setAntiAlias(true);
                paint.setAlpha(alpha);
                float len = paint.measureText(text);
                // An empty text has no width to step by, so nothing is drawn.
                if (len <= 0) return;
                int index = 0;
                // With the default SRC_OVER mode, a transparent fill leaves the canvas as it is.
                canvas.drawColor(Color.TRANSPARENT);
                // Saved before the rotation, so the canvas is handed back unrotated.
                canvas.save();
                canvas.rotate(rotation);
                for (int i = dis / 10; i <= dis; i += (dis / 10)) {
                    // Odd rows shift right by one text width so the tiles stagger: with len 80 the
                    // offsets are 0, 80, 0 and so on.
                    float offsetX = index % 2 * len;
                    // Each row starts one full width left of the origin so rotated rows still
                    // reach the edges; copies sit 1.5 text widths apart, leaving a half-width gap.
                    for (float j = -width + offsetX; j < width; j += len * 1.5) {
                        canvas.drawText(text, j, i, paint);
                    }
                    index++;
                }

                canvas.restore();
            }
        }

        /**
         * Drawable-level alpha is ignored; only the alpha field controls the transparency of the
         * text.
         */
        @Override
        public void setAlpha(int i) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }
    }
}

/*
 * Draws the scan overlay: a mask around a frame rectangle, corner bitmaps at its four corners, and
 * a scan-line bitmap that moves down and back up inside it. onLayout sizes two candidate frames
 * from the view size. frameRect, which is drawn and returned by getFrameRect, is moved between
 * them by setCursorMode through one of two 200 ms animations. ScanLineAnimation writes cursorRect,
 * is started on the parent view, and can pause in place and resume. FocusCallback receives
 * frameRect.bottom after layout changes and window focus changes.
 */
package com.qihoo360.safescanner.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.qihoo.browser.scanner.R;

import unnamed.ScreenUtil;
import unnamed.ScanCursorView;

public class DefaultScanCursorView extends View implements ScanCursorView
{

    public DefaultScanCursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.maskPaint = new Paint();
        this.maskPaint.setColor(-2147483648);
        this.hintPaint = new Paint();
        this.hintPaint.setColor(-1291845633);
        this.hintPaint.setTextSize(getResources().getDimension(R.dimen.scan_hint_textsize));
        this.hintPaint.setTextAlign(Paint.Align.CENTER);
        this.hintText = getResources().getString(R.string.qr_scan_tip);
        this.density = getResources().getDisplayMetrics().density;
        // Both frames are shifted up by 50 dp converted to pixels.
        this.offsetY = ScreenUtil.dpToPx(getContext(), 50.0F);
        // One dp rounded to whole pixels, e.g. 3 at density 3.0 (3.5 truncated). The mask overlaps
        // each frame edge by this amount.
        this.strokeWidth = (int) (this.density * 1.0F + 0.5F);
        this.cornerLeftTop = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.corner_left_top);
        this.cornerRightTop = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.corner_right_top);
        this.cornerLeftBottom = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.corner_left_bottom);
        this.cornerRightBottom = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.corner_right_bottom);
        this.cursorBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.barcode_scan_cursor);
        // The framework calls onLayout before layout-change listeners, so frameRect.bottom here
        // already reflects the new size.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View view, int left, int top, int right, int bottom,
                                             int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Log.i(tag, "onLayout change bottom=" + bottom + " oldBottom=" + oldBottom);
                if (focusCallback != null)
                {
                    Log.i(tag, "mFrameRect.bottom=" + frameRect.bottom);
                    focusCallback.onFrameBottom(frameRect.bottom);
                }
            }
        });
    }

    private FocusCallback       focusCallback;
    private String              tag = DefaultScanCursorView.class.getSimpleName();
    /**
     * The mode starts as SQUARE, while frameRect stays empty until the first changed layout.
     */
    private CursorMode          cursorMode = CursorMode.SQUARE;
    /**
     * Bounds of the scan line, written only by ScanLineAnimation; it stays (0, 0, 0, 0) until that
     * animation first runs.
     */
    private Rect					cursorRect;
    /**
     * getFrameRect returns this object itself. The frame animations mutate it every frame, and
     * onLayout replaces it with a copy.
     */
    private Rect					frameRect;
    
    /**
     * rectangularFrame is a triggerHeight-by-triggerHeight square; squareFrame keeps that width,
     * with its height scaled by CursorMode.RECTANGULAR.heightRatio.
     */
    private Rect rectangularFrame;
    private Rect squareFrame;
    private int					offsetY;
    private Bitmap				cornerLeftBottom;
    private Bitmap				cornerLeftTop;
    private Bitmap				cornerRightBottom;
    private Bitmap				cornerRightTop;
    private Bitmap				cursorBitmap;
    private float density;
    private String hintText;
    private Animation squareAnimation;
    private int strokeWidth;
    private Animation rectangularAnimation;

    private Paint maskPaint;
    private Paint hintPaint;
    private ScanLineAnimation scanLineAnimation;

    public Rect getFrameRect() {
        return frameRect;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The frame side is 60% of the shorter dimension. With w = 1080 and h = 1920 the side is
        // 648, left is 216 and top is 636 - offsetY. After each changed layout frameRect becomes a
        // copy of the frame that the current cursorMode ends on, as setCursorMode leaves it.
        if (changed) {
            int w = right - left;
            int h = bottom - top;
            int triggerHeight = (int)((float)(w <= h ? w : h) * 0.6f);
            // The second frame's height is triggerHeight times the RECTANGULAR height ratio,
            // centred on the same line as the first.
            int minTriggerHeight = (int)((float)triggerHeight * CursorMode.RECTANGULAR.heightRatio);
            rectangularFrame.set((w - triggerHeight) / 2, (h - triggerHeight) / 2 - offsetY, (w - triggerHeight) / 2 + triggerHeight, (h - triggerHeight) / 2 + triggerHeight - offsetY);
            squareFrame.set((w - triggerHeight) / 2, (h - minTriggerHeight) / 2 - offsetY, (w - triggerHeight) / 2 + triggerHeight, (h - minTriggerHeight) / 2 + minTriggerHeight - offsetY);
            if (frameRect != null)
                frameRect = new Rect(cursorMode.heightRatio == CursorMode.RECTANGULAR.heightRatio ? squareFrame : rectangularFrame);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	
        Rect rect = getFrameRect();
        // Four strips cover everything outside the frame inset by strokeWidth: full-width top and
        // bottom strips, plus left and right strips between them.
        canvas.drawRect(0.0F, 0.0F, (float)getWidth(), (float)(rect.top + strokeWidth), maskPaint);
        canvas.drawRect(0.0F, (float)(rect.top + strokeWidth), (float)(strokeWidth + rect.left), (float)(rect.bottom - strokeWidth), maskPaint);
        canvas.drawRect((float)(rect.right - strokeWidth), (float)(rect.top + strokeWidth), (float)getWidth(), (float)(rect.bottom - strokeWidth), maskPaint);
        canvas.drawRect(0.0F, (float)(rect.bottom - strokeWidth), (float)getWidth(), (float)getHeight(), maskPaint);

        // Each corner bitmap is pinned so its outer edges touch the matching corner of the frame.
        canvas.drawBitmap(cornerLeftTop, (float)rect.left, (float)rect.top, null);
        canvas.drawBitmap(cornerRightTop, (float)(rect.right - cornerRightTop.getWidth()), (float)rect.top, null);
        canvas.drawBitmap(cornerLeftBottom, (float)rect.left, (float)(rect.bottom - cornerLeftBottom.getHeight()), null);
        canvas.drawBitmap(cornerRightBottom, (float)(rect.right - cornerRightBottom.getWidth()), (float)(rect.bottom - cornerRightBottom.getHeight()), null);
        // The scan-line bitmap is scaled into cursorRect, which is frame-wide and one bitmap
        // height tall.
        canvas.drawBitmap(cursorBitmap, null, cursorRect, null);
    }

    @Override
    public final void startScanLine()
    {
        // The first call builds an endless 8-second linear sweep and starts it on the parent view,
        // which must be a View. Later calls only clear the pause flag, so the line resumes where
        // it stopped.
        if (scanLineAnimation == null)
        {
            scanLineAnimation = new ScanLineAnimation();
            scanLineAnimation.setRepeatCount(Animation.INFINITE);
            scanLineAnimation.setInterpolator(new LinearInterpolator());
            scanLineAnimation.setDuration(8000L);
            ((View)getParent()).startAnimation(scanLineAnimation);
        } else
        {
            scanLineAnimation.paused = false;
        }
    }

    @Override
    public final void stopScanLine()
    {
        if (scanLineAnimation != null)
        {
            // Clearing pauseOffset makes the next getTransformation record the elapsed time at the
            // moment of pausing.
            scanLineAnimation.pauseOffset = 0L;
            scanLineAnimation.paused = true;
        }
    }

    @Override
    public final void refresh() {
        invalidate();
    }

    /**
     * Example: a view at window position (0, 210) with frame (216, 576, 864, 1224) gives (216,
     * 786, 864, 1434).
     */
    public Rect getCropAreaInWindow() {
        int location[] = new int[2];
        getLocationInWindow(location);
        Rect cropArea = getFrameRect();
        return new Rect(cropArea.left + location[0], cropArea.top + location[1], location[0]
                + cropArea.right, location[1] + cropArea.bottom);
    }

    public CursorMode getCursorMode() {
        return cursorMode;
    }

    public void setFocusCallBack(FocusCallback callback) {
        focusCallback = callback;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Before the first changed layout, frameRect.bottom is still 0.
        Log.i(tag, "scanCursorView onWindowFocusChanged bottom:" + frameRect.bottom);
        if (focusCallback != null)
            focusCallback.onFrameBottom(frameRect.bottom);
    }

    @Override
    public void setCursorMode(CursorMode cursorMode) {
        // Modes are compared by heightRatio only; an equal ratio changes nothing but the stored
        // mode and a redraw.
        if (cursorMode.heightRatio != this.cursorMode.heightRatio) {
            // frameRect first jumps to the starting frame, and the 200 ms animation then moves it.
            // RECTANGULAR runs squareAnimation from rectangularFrame to squareFrame; any other
            // ratio runs rectangularAnimation the opposite way.
            if (cursorMode.heightRatio == CursorMode.RECTANGULAR.heightRatio) {
                hintText = "对准条形码";
                frameRect.set(rectangularFrame);
                squareAnimation.setDuration(200L);
                startAnimation(squareAnimation);
            } else {
                hintText = "对准二维码";
                frameRect.set(squareFrame);
                rectangularAnimation.setDuration(200L);
                startAnimation(rectangularAnimation);
            }
        }
        this.cursorMode = cursorMode;
        invalidate();
    }

    // Moves the scan line down and back up inside the frame; can be paused in place
    final class ScanLineAnimation extends Animation
    {
        @Override
        protected final void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            float ratio;
            // Triangle wave over one cycle: ratio climbs from 0 to 1 in the first half and falls
            // back to 0 in the second.
            if (interpolatedTime <= 0.5D)
                ratio = 2.0F * interpolatedTime;
            else
                ratio = -2.0F * interpolatedTime + 2.0F;
            // The line's top travels from the frame top to the frame bottom minus the bitmap
            // height. Example: frame height 648, bitmap height 20 and t = 0.25 give ratio 0.5 and
            // top = frameRect.top + 314.
            cursorRect.set(frameRect.left,
                    frameRect.top + (int)(ratio * (float)(frameRect.height() - cursorBitmap.getHeight())),
                    frameRect.right,
                    cursorBitmap.getHeight()
                            + (frameRect.top + (int)(ratio * (float)(frameRect.height() - cursorBitmap
                            .getHeight()))));
            invalidate();
        }

        @Override
        public final boolean getTransformation(long currentTime, Transformation outTransformation) {
            // While paused, the first frame records how far the cycle had run, and each later
            // frame moves the start time back by that amount, so elapsed time repeats and the line
            // holds still. Pausing 3000 ms into the 8000 ms cycle fixes t at 0.375 and ratio at
            // 0.75.
            if (paused && pauseOffset == 0L)
                pauseOffset = currentTime - getStartTime();
            if (paused)
                setStartTime(currentTime - pauseOffset);
            return super.getTransformation(currentTime, outTransformation);
        }

        /**
         * A value of 0 means not yet recorded; it stays set after resuming and is cleared again by
         * stopScanLine.
         */
        long pauseOffset;
        boolean paused;

        private ScanLineAnimation() {
            pauseOffset = 0L;
            paused = false;
        }
    }

    public interface FocusCallback {
        /**
         * Receives frameRect.bottom in this view's coordinates.
         */
        void onFrameBottom(int frameBottom);
    }

    {
        // Instance initializers run before the constructor body, so the rects and both frame
        // animations exist before any layout. offsetY is set to 0 here and then replaced by the
        // constructor.
        frameRect = new Rect();
        cursorRect = new Rect();
        rectangularFrame = new Rect();
        squareFrame = new Rect();
        offsetY = 0;
        scanLineAnimation = null;
        squareAnimation = new Animation() {
            @Override
            protected final void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                // Linear interpolation from rectangularFrame at t = 0 to squareFrame at t = 1,
                // with each offset truncated to int. A top offset of 100 at t = 0.5 moves the top
                // down by 50.
                int l_off = squareFrame.left - rectangularFrame.left;
                int t_off = squareFrame.top - rectangularFrame.top;
                int r_off = squareFrame.right - rectangularFrame.right;
                int b_off = squareFrame.bottom - rectangularFrame.bottom;
                frameRect.set(rectangularFrame.left + (int) (l_off * interpolatedTime),
                        rectangularFrame.top + (int) (t_off * interpolatedTime),
                        rectangularFrame.right + (int) (r_off * interpolatedTime)
                        , rectangularFrame.bottom
                                + (int) (b_off * interpolatedTime));
                invalidate();
            }
        };
        rectangularAnimation = new Animation() {
            @Override
            protected final void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                // Mirror of squareAnimation, moving frameRect from squareFrame to
                // rectangularFrame.
                int l_off = rectangularFrame.left - squareFrame.left;
                int t_off = rectangularFrame.top - squareFrame.top;
                int r_off = rectangularFrame.right - squareFrame.right;
                int b_off = rectangularFrame.bottom - squareFrame.bottom;
                frameRect.set(squareFrame.left + (int)(l_off * interpolatedTime),
                        squareFrame.top + (int)(t_off * interpolatedTime),
                        squareFrame.right + (int)(r_off * interpolatedTime),
                        squareFrame.bottom + (int)(b_off * interpolatedTime));
                invalidate();
            }
        };
    }
}

// Stand-in for PhotoView 2.x (not served): the served PhotoView 1.2.4 (uk.co.senab.photoview) does
// the zooming; this adds what the newer one offers that the code calls: a tap reaches the click
// listener, and setKeepMatrix keeps the zoom when the picture changes.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {
    private boolean keepMatrix;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnViewTapListener((view, x, y) -> performClick());
    }

    public void setKeepMatrix(boolean keepMatrix) {
        this.keepMatrix = keepMatrix;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Matrix kept = keepMatrix && getDrawable() != null ? new Matrix(getDisplayMatrix()) : null;
        super.setImageDrawable(drawable);
        if (kept != null && drawable != null) {
            setDisplayMatrix(kept);
        }
    }
}

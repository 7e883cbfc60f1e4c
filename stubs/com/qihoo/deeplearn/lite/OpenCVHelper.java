// Stand-in for the native OpenCV helper library (not served here): getKB fits a line to points
// by total least squares, as OpenCV's fitLine does with the L2 distance.
package com.qihoo.deeplearn.lite;

import android.graphics.PointF;

public class OpenCVHelper {

    /** Writes the fitted line into out: unit direction (vx, vy), then a point on it (x0, y0). */
    public void getKB(PointF[] points, float[] out) {
        double mx = 0, my = 0;
        for (PointF p : points) {
            mx += p.x;
            my += p.y;
        }
        mx /= points.length;
        my /= points.length;
        double sxx = 0, syy = 0, sxy = 0;
        for (PointF p : points) {
            sxx += (p.x - mx) * (p.x - mx);
            syy += (p.y - my) * (p.y - my);
            sxy += (p.x - mx) * (p.y - my);
        }
        double angle = 0.5 * Math.atan2(2 * sxy, sxx - syy);
        out[0] = (float) Math.cos(angle);
        out[1] = (float) Math.sin(angle);
        out[2] = (float) mx;
        out[3] = (float) my;
    }
}

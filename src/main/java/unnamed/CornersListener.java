/*
 * Receives detected corner points together with the width and height of the image they belong to.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public interface CornersListener {
    void onCornersDetected(List<PointF> corners, int imageWidth, int imageHeight);
}

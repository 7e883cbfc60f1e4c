package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import kotlin.Unit;

/**
 * Finds the page's corners in the preview frames that YuvPreviewController hands it (task 2),
 * through QuadDetector, and reports them to the corners listener.
 */
final class CornerTask {
    final YuvPreviewController controller;
    CornersListener cornersCallback;
    volatile boolean detectCorners;
    volatile boolean busy;
    long lastCornerTime = 0L;

    CornerTask(YuvPreviewController controller) {
        this.controller = controller;
    }

    /** msg carries the NV21 frame and its width and height; its luminance is the picture searched. */
    void processFrame(Message msg) {
        int width = msg.arg1;
        int height = msg.arg2;
        byte[] data = (byte[]) msg.obj;
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int y = data[i] & 0xff;
            pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        Bitmap frame = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        QuadDetector.QuadDetectorHelper.detectQuads(ContextHolder.appContext, frame, true, (cropped, corners, ratio) -> {
            if (cornersCallback != null) {
                cornersCallback.onCornersDetected(corners, width, height);
            }
            lastCornerTime = System.currentTimeMillis();
            busy = false;
            return Unit.INSTANCE;
        }, cropped -> Unit.INSTANCE);
    }
}

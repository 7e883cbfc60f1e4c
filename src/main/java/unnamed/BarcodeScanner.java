/*
 * Holds the scanning state that YuvPreviewController's frame thread reads and writes: the
 * callbacks, the scanning and busy flags, and the last scan time. It also decodes image files, and
 * decodeFile retries a file at several sizes until one decodes. File decoding uses its own
 * decoder, separate from detector, which the frame thread uses.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.google.zxing.Result;

public final class BarcodeScanner {
    ResultListener resultCallback;
    BrightnessListener brightnessCallback;
    volatile boolean scanning;
    volatile boolean busy;
    long lastScanTime = 0L;
    private final List<Integer> sizes = new ArrayList();
    private final BarcodeDecoder decoder = new BarcodeDecoder();
    final BarcodeDecoder detector;
    final YuvPreviewController camera;

    public BarcodeScanner(YuvPreviewController camera) {
        // Sizes are tried in list order, 512 then 384, 768 and 1024, stopping at the first
        // success; the result is null when all four fail.
        this.sizes.add(512);
        this.sizes.add(384);
        this.sizes.add(768);
        this.sizes.add(1024);
        this.detector = new BarcodeDecoder();
        this.camera = camera;
    }

    public final Result decodeFile(String file) {
        Result result = null;
        Iterator<Integer> iterator = this.sizes.iterator();

        while (iterator.hasNext()) {
            int size = iterator.next();
            Bitmap bitmap = BitmapUtil.loadScaledBitmap(file, size, size);
            result = decoder.decodeBitmap(bitmap);
            if (result != null) {
                break;
            }
        }

        return result;
    }

}

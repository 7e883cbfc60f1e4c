/*
 * Turns a Bitmap or a raw camera frame into a ZXing luminance source and decodes it with one
 * shared MultiFormatReader. Both public entry points go through decodeSource, which binarizes the
 * source, sets the hints, decodes, and resets the reader in a finally block. Any exception thrown
 * while decoding comes back as null.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Hashtable;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public final class BarcodeDecoder {
    /**
     * One reader serves every call on this instance, so hints are set right before each decode and
     * the reader is reset after it.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    public final Result decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels have already been copied out, and the bitmap is recycled here, so the caller
        // must not draw or reuse it after passing it in.
        bitmap.recycle();
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        return decodeSource(source);
    }

    /**
     * Decodes a camera frame in NV21 (or any YUV layout whose first width x height bytes are the
     * luminance); null when nothing decodes.
     */
    public final Result decode(byte[] data, int width, int height) {
        return decodeSource(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }

    private Result decodeSource(LuminanceSource source) {
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(source));

        try {
            Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
            //设置默认编码格式
            hints.put(DecodeHintType.CHARACTER_SET, "gbk");
            //尽力识别条码
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            this.reader.setHints(hints);
            return this.reader.decode(image);
        } catch (Exception e) {
            return null;
        } finally {
            this.reader.reset();
        }
    }
}

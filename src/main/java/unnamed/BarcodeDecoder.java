package unnamed;

import android.graphics.Bitmap;

import java.util.Hashtable;

public final class BarcodeDecoder {
    private final BarcodeReader reader = new BarcodeReader();

    /**
     * Returns null for a null bitmap or when nothing decodes. The bitmap is recycled once its
     * pixels are copied, so the caller must not use it afterwards.
     */
    public final BarcodeResult decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        RgbLuminanceSource source = new RgbLuminanceSource(width, height, pixels);
        return decodeSource(source);
    }

    private BarcodeResult decodeSource(LuminanceSource source) {
        BinaryImage image = new BinaryImage(new Binarizer(source));

        try {
            Hashtable<DecodeHintType, Object> hashtable = new Hashtable();
            //设置默认编码格式
            hashtable.put(DecodeHintType.DEFAULT_CHARACTER_SET, "gbk");
            //尽力识别条码
            hashtable.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            this.reader.setHints(hashtable);
            BarcodeResult result = this.reader.decode(image);
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on success and failure alike, so the next decode on this shared reader starts
            // after a reset.
            this.reader.reset();
        }
    }
}

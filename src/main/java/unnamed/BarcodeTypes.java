/*
 * Maps a decoded barcode's format to a code string: "1" for each of the nine linear formats
 * listed, "2" for any other format, QR codes included.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public final class BarcodeTypes {
    public static String classifyBarcodeFormat(Result result) {
        // A null result, or a result whose format is null, throws NullPointerException here or on
        // the equals call.
        BarcodeFormat format = result.getBarcodeFormat();
        return (format.equals(BarcodeFormat.CODABAR) || format.equals(BarcodeFormat.CODE_39) || format.equals(BarcodeFormat.CODE_93) || format.equals(BarcodeFormat.CODE_128) || format.equals(BarcodeFormat.EAN_8) || format.equals(BarcodeFormat.ITF) || format.equals(BarcodeFormat.EAN_13) || format.equals(BarcodeFormat.UPC_A) || format.equals(BarcodeFormat.UPC_E)) ? "1" : "2";
    }
}

/*
 * A URL-style result for product barcodes: until server JSON arrives, it shows the raw text as
 * title and a barcode icon, and it never supplies a detail block.
 */
package unnamed;

import com.qihoo.browser.scanner.R;
public final class BarcodeResult2 extends UrlResult {
  public BarcodeResult2() {
    super(ResultKind.BARCODE, ResultId.ID_1);
  }

  @Override
  public String getTitle() {
    if (json == null) {
      return getRawText();
    }
    return super.getTitle();
  }

  @Override
  public String getIconName() {
    if (json == null) {
      return getResourceName(R.drawable.icon_barcode);
    }
    return super.getIconName();
  }

  @Override
  public ResultDetail getDetail() {
    return null;
  }


}

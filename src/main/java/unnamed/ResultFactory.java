/*
 * Builds a typed ScanResult from a ZXing decode plus optional server JSON, then fills it in a
 * fixed order.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;

public final class ResultFactory {

  private static boolean hasScheme(String rawText) {
    return !TextUtils.isEmpty(rawText) && !TextUtils.isEmpty(Uri.parse(rawText).getScheme());
  }

  public static ScanResult create(Result barcodeResult, JSONObject json) {
    ScanResult scanResult;
    String text = barcodeResult.getText();
    ParsedResult parsedResult = ResultParser.parseResult(barcodeResult);

    // The first match wins; a URI without a scheme goes on to the barcode check and otherwise ends
    // up as plain text.
    if (parsedResult.getType() == ParsedResultType.WIFI) {
      scanResult = new WifiResult();
    } else if (parsedResult.getType() == ParsedResultType.ADDRESSBOOK) {
      scanResult = new VcardResult();
    } else if (parsedResult.getType() == ParsedResultType.SMS) {
      scanResult = new SmsResult();
    } else if (parsedResult.getType() == ParsedResultType.URI && hasScheme(text)) {
      scanResult = new UrlResult();
    } else if (BarcodeTypes.classifyBarcodeFormat(barcodeResult).equals("1")) {
      scanResult = new BarcodeResult2();
    } else {
      scanResult = new TextResult(ScanResult.ResultId.ID_1);
    }

    // JSON must be set before parseJson reads it.
    scanResult.setRawText(text);
    scanResult.content = text;
    scanResult.setJson(json);
    scanResult.setScanInfo(barcodeResult);

    // parseJson runs before onBuildButtons, so buttons set by a subclass there override those set
    // from JSON; TextResult's report label replaces the one parseJson chose. bindParsed then
    // copies typed fields, and finishParse falls back to the type name and fills in notice
    // defaults.
    scanResult.parseJson();
    scanResult.onBuildButtons();
    scanResult.bindParsed(parsedResult);
    scanResult.finishParse();

    return scanResult;
  }
}

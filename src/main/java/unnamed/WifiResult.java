/*
 * Wi-Fi result: it offers a connect button, shows a warning notice about phishing networks, and
 * copies the SSID, password and encryption type from the decoder.
 */
package unnamed;

import com.qihoo.browser.scanner.R;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
public final class WifiResult extends ScanResult {

  public WifiResult() {
    super(ResultKind.WIFI, ResultId.ID_1);
  }

  @Override
  public void onBuildButtons() {
    primaryButton.setSimpleAction("连接", "action_conn_wifi");
  }

  @Override
  public void bindParsed(ParsedResult parsedResult) {
    // The cast holds because ResultFactory creates this type only for WIFI parses.
    WifiParsedResult wifiResult = (WifiParsedResult) parsedResult;

    ssid = wifiResult.getSsid();
    password = wifiResult.getPassword();
    encryption = wifiResult.getNetworkEncryption();
  }

  @Override
  public int getIconRes() {
    return R.drawable.icon_wifi;
  }

  @Override
  public int getNoticeIcon() {
    return R.drawable.icon_notice;
  }

  @Override
  public String getNoticeText() {
    return "<font color='#ff6918'>注意：</font>谨防钓鱼WiFi";
  }

  @Override
  public String getNoticeHint() {
    return "建议使用安全软件检测";
  }

  @Override
  public String getTypeName() {
    return "WiFi";
  }

  /**
   * These stay empty strings until bindParsed copies the decoder's values.
   */
  public String ssid = "";
  public String password = "";
  public String encryption = "";
}

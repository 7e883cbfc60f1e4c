/*
 * SMS result: it offers a send-SMS primary button, shows a fixed warning notice about unknown
 * senders, and keeps the first number and the message body.
 */
package unnamed;

import com.qihoo.browser.scanner.R;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.SMSParsedResult;
public final class SmsResult extends ScanResult {

  public SmsResult() {
    super(ResultKind.SMS, ResultId.ID_1);
  }

  @Override
  public void onBuildButtons() {
    // Runs after parseJson, so this button replaces any primary action set from JSON.
    primaryButton.setSimpleAction("发短信", "action_send_sms");
  }

  @Override
  public int getIconRes() {
    return R.drawable.icon_sms;
  }

  @Override
  public int getNoticeIcon() {
    return R.drawable.icon_notice;
  }

  @Override
  public String getNoticeText() {
    // The notice text contains HTML markup that gives the prefix its color, so it must be shown by
    // a view that renders HTML.
    return "<font color='#ff6918'>注意：</font>切勿相信未知号码短信";
  }

  @Override
  public String getNoticeHint() {
    return "回复陌生号码短信前，请先核实对方身份";
  }

  /**
   * finishParse uses this as the title when the title is empty, which is the case without JSON or
   * when the JSON title is blank.
   */
  @Override
  public String getTypeName() {
    return "短信息";
  }

  @Override
  public void bindParsed(ParsedResult parsedResult) {
    // Keeps only the first number. ResultFactory passes an SMSParsedResult only for SMS parses, and an
    // empty numbers array would throw here.
    SMSParsedResult smsResult = (SMSParsedResult) parsedResult;

    number = smsResult.getNumbers()[0];
    body = smsResult.getBody();
  }

  public String number;
  public String body;
}

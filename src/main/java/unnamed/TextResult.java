/*
 * Fallback result for plain text: it offers a copy button and a report button. It supplies no
 * notice icon or text, so applyDefaults leaves the detail as it is.
 */
package unnamed;

import com.qihoo.browser.scanner.R;

import com.google.zxing.client.result.ParsedResult;
public final class TextResult extends ScanResult {

  public TextResult(int resultId) {
    super(ResultKind.TEXT, resultId);
  }

  @Override
  public void onBuildButtons() {
    primaryButton.setSimpleAction("复制", "action_copy");
    // Runs after parseJson, so this label and the INFORM action override the report or appeal
    // button chosen there from the result id.
    informButton.setSimpleAction("不良内容?举报", ButtonAction.INFORM);
  }

  @Override
  public int getIconRes() {
    return R.drawable.icon_text_content;
  }

  @Override
  public String getTypeName() {
    return "文字内容";
  }

  @Override
  public void bindParsed(ParsedResult parsedResult) {
  }

  @Override
  public int getNoticeIcon() {
    return 0;
  }

  @Override
  public String getNoticeText() {
    return null;
  }

  @Override
  public String getNoticeHint() {
    return null;
  }
}

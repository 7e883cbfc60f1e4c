/*
 * Contact result: it offers an add-contact button, shows a caution notice about unknown contacts,
 * and keeps the parsed address-book entry for later use.
 */
package unnamed;

import com.qihoo.browser.scanner.R;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.AddressBookParsedResult;
public final class VcardResult extends ScanResult {

  public transient AddressBookParsedResult vcard;

  public VcardResult() {
    super(ResultKind.VCARD, ResultId.ID_1);
  }

  @Override
  public void onBuildButtons() {
    primaryButton.setSimpleAction("添加至联系人", "action_add_contact");
  }

  @Override
  public void bindParsed(ParsedResult parsedResult) {
    // The cast holds because ResultFactory creates this type only for ADDRESSBOOK parses.
    vcard = (AddressBookParsedResult) parsedResult;
  }

  @Override
  public int getIconRes() {
    return R.drawable.icon_contact;
  }

  @Override
  public int getNoticeIcon() {
    return R.drawable.icon_notice;
  }

  @Override
  public String getNoticeText() {
    // HTML markup with a colored prefix, like the other notice texts.
    return "<font color='#ff6918'>注意：</font>谨慎添加陌生联系人";
  }

  @Override
  public String getNoticeHint() {
    return "请核对联系人真实身份，切勿随意添加";
  }

  @Override
  public String getTypeName() {
    // Becomes the title through finishParse whenever the title is empty.
    return "联系人名片";
  }
}

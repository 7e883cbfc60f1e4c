/*
 * Result for URLs with a scheme, and the base of the barcode result. Without server JSON it shows
 * the host as title and the raw text as content, with an offline icon, a retry button and a
 * network-failure notice. With JSON, parseJson adds the base fields, a list of use_from entries
 * and up to two app buttons from the "buttons" array.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.browser.scanner.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.google.zxing.client.result.ParsedResult;

public class UrlResult extends ScanResult {

  public UrlResult() {
    super(ResultKind.COMMON, ResultId.ID_1);
  }

  /**
   * Lets subclasses choose their own kind.
   */
  public UrlResult(ResultKind kind, int resultId) {
    super(kind, resultId);
  }

  @Override
  protected final boolean hasNoJson() {
    return json == null;
  }

  @Override
  public final int getIconRes() {
    return R.drawable.icon_url;
  }

  @Override
  public final int getNoticeIcon() {
    return R.drawable.icon_notice;
  }

  @Override
  public final String getNoticeText() {
    return "<font color='#ff6918'>网络异常：</font>安全解析失败";
  }

  @Override
  public final String getNoticeHint() {
    return "请检查您的网络状态";
  }

  @Override
  public String getTitle() {
    if (json == null) {
      // Returns null when the text has no host.
      return Uri.parse(getRawText()).getHost();
    }

    return super.getTitle();
  }

  @Override
  public final String getContent() {
    if (json == null) {
      return getRawText();
    }
    return super.getContent();
  }

  @Override
  public final String getTypeName() {
    return "未知网址";
  }

  @Override
  public final void bindParsed(ParsedResult parsedResult) {
  }

  @Override
  public String getIconName() {
    if (json == null) {
      return getResourceName(R.drawable.outof_network);
    }
    return super.getIconName();
  }

  @Override
  public final void parseJson() {
    if (json == null) {
      primaryButton.setSimpleAction("重试", "action_recheck");
      return;
    }

    super.parseJson();

    // Elements that are not objects are skipped, a missing key or val becomes "", and img is
    // copied only when it is non-empty.
    ArrayList<UseFromItem> items = new ArrayList<>();
    JSONArray arr = json.optJSONArray("use_from");
    if (arr != null) {
      for (int i = 0; i < arr.length(); i++) {
        JSONObject o = arr.optJSONObject(i);
        if (o != null) {
          UseFromItem item = new UseFromItem(o.optString("key"), o.optString("val"));
          if (!TextUtils.isEmpty(o.optString("img"))) {
            item.imageUrl = o.optString("img");
          }
          items.add(item);
        }
      }
    }
    // Replaced on every parse, and empty when use_from is absent.
    useFromItems = items;

    JSONArray buttons = json.optJSONArray("buttons");
    if (buttons != null) {
      if (buttons.length() > 0) {
        // When the first button can open an app, it becomes both the primary and the secondary
        // button. Otherwise the existing primary button becomes a go-to-URL action, titled from
        // button_default_txt or the default label, and keeps the button's package name.
        JSONObject button = buttons.optJSONObject(0);
        if (button != null) {
          ButtonAction action = new ButtonAction();
          action.setPackageAction(
              button.optString("button_txt"),
              button.optString("action_package"),
              button.optString("package_sign"),
              button.optString("scheme"),
              button.optJSONObject("intent")
          );

          if (action.isOpenApp()) {
            secondaryButton = action;
            primaryButton = action;
          } else {
            String title = json.optString("button_default_txt");
            action = primaryButton;
            action.title = TextUtils.isEmpty(title) ? "安全访问" : title;
            action.actionType = "action_goto_url";
            action.packageName = button.optString("action_package");
          }
          // Applies to whichever action was chosen above; isIntercepted ignores the flag for
          // actions that open an app.
          boolean intercept = json.optString("app_intercept").equals("1");
          action.intercept = intercept;
        }
      }
      // The second button is used only if it can open an app. It then becomes the tertiary button,
      // and unless the primary also opens an app, the primary's title is cleared to null; a web
      // first button followed by an app second button leaves the primary without a title.
      if (buttons.length() > 1) {
        JSONObject button = buttons.optJSONObject(1);
        if (button != null) {
          ButtonAction action = new ButtonAction();
          action.setPackageAction(
              button.optString("button_txt"),
              button.optString("action_package"),
              button.optString("package_sign"),
              button.optString("scheme"),
              button.optJSONObject("intent")
          );
          if (action.isOpenApp()) {
            tertiaryButton = action;
            if (!ButtonAction.OPEN_APP.equals(primaryButton.actionType)) {
              primaryButton.title = null;
            }
          }
        }
      }
    }
  }

  public ArrayList<UseFromItem> useFromItems;

  /**
   * A key and value pair from use_from with an optional image URL.
   */
  public static final class UseFromItem implements Serializable {
    public String imageUrl = "";
    public String key = "";
    public String value = "";

    public UseFromItem(String key, String value) {
      this.key = key;
      this.value = value;
    }
  }
}

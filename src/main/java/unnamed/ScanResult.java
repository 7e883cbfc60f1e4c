/*
 * Base for one decoded code: it holds the raw text, the decoder's Result and optional server JSON,
 * plus display fields and up to four buttons. Subclasses supply the type name, icons, notice text
 * and typed fields. ResultFactory fills an instance in the order parseJson, onBuildButtons,
 * bindParsed, finishParse, and updateFromJson later applies new JSON by reparsing and refilling
 * the defaults.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.browser.scanner.R;

import com.qihoo360.safescanner.SafeQRContext;
import com.qihoo360.safescanner.utils.AppUtils;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public abstract class ScanResult implements Serializable {
  /**
   * Each subclass constructor fixes its kind.
   */
  public enum ResultKind {
      COMMON,
      TEXT,
      SMS,
      WIFI,
      VCARD,
      BARCODE,
  }

  /**
   * parseJson maps the server's result_id values 0 to 6 onto ID_1 to ID_7; ID_1 gets a report
   * button and every other id an appeal button.
   */
  public static final class ResultId {
    public static final int ID_1 = 1;
    public static final int ID_2 = 2;
    public static final int ID_3 = 3;
    public static final int ID_4 = 4;
    public static final int ID_5 = 5;
    public static final int ID_6 = 6;
    public static final int ID_7 = 7;
    private static final int[] VALUES = new int[]{ID_1, ID_2, ID_3, ID_4, ID_5, ID_6, ID_7};

    /**
     * Returns a copy so that callers cannot change the shared array.
     */
    public static int[] values() {
      return VALUES.clone();
    }
  }

  /**
   * parseJson assigns only LEVEL_1 and LEVEL_3.
   */
  public static final class ReportLevel {
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    private static final int[] LEVELS = new int[]{LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4};
  }

  /**
   * A static map shared by all instances and threads; nothing in this class reads or writes it.
   */
  public static ConcurrentHashMap<String, ScanResult> registry = new ConcurrentHashMap<>();

  // The decoder's result, the server's JSON and the parsed vCard cannot be serialized, so a copy
  // passed between screens goes without them.
  protected transient Result scanInfo;

  protected String rawText;

  protected transient JSONObject json = null;

  public ResultKind kind;

  /**
   * Starts from the constructor argument and is replaced when parseJson finds a result_id from 0
   * to 6.
   */
  public int resultId;

  public ButtonAction primaryButton = new ButtonAction();

  public ScanResult(ResultKind kind, int resultId) {
    this.kind = kind;
    this.resultId = resultId;
    // Current milliseconds followed by a random number from 10000 to 19999, so the suffix always
    // has five digits: 5000 ms and 12345 give "500012345".
    this.uniqueId = "" + System.currentTimeMillis() + ((int)(Math.random() * 10000) + 10000);
  }

  public final JSONObject getJson() {
    return json;
  }

  public final void setJson(JSONObject json) {
    this.json = json;
  }

  /**
   * Does not rerun onBuildButtons, bindParsed or finishParse, so the title fallback is not applied
   * again.
   */
  public final void updateFromJson(JSONObject json) {
    this.json = json;
    parseJson();
    applyDefaults();
  }

  public final Result getScanInfo() {
    return this.scanInfo;
  }

  public final void setScanInfo(Result scanInfo) {
    this.scanInfo = scanInfo;
  }

  public final String getRawText() {
    return rawText;
  }

  public final void setRawText(String rawText) {
    this.rawText = rawText;
  }

  public abstract void bindParsed(ParsedResult parsedResult);

  public String getIconName() {
    return iconName;
  }

  public String getTitle() {
    return this.title;
  }

  public String getContent() {
    return this.content;
  }

  /**
   * The base version returns true, so non-URL types always get notice defaults; UrlResult returns
   * true only while it has no JSON.
   */
  protected boolean hasNoJson() {
    return true;
  }

  public abstract int getNoticeIcon();

  public abstract String getNoticeText();
  public abstract String getNoticeHint();

  public abstract int getIconRes();

  public abstract String getTypeName();

  public void parseJson() {
    if (json == null) { return; }

    try {
      int id = 0;
      try {
        // A missing or non-numeric result_id throws NumberFormatException and leaves id at 0,
        // which maps to ID_1; values outside 0 to 6 keep the current resultId.
        id = Integer.parseInt(json.optString("result_id"));
      } catch (NumberFormatException e) {
      }
      switch (id) {
        case 0:
          resultId = ResultId.ID_1;
          break;
        case 1:
          resultId = ResultId.ID_2;
          break;
        case 2:
          resultId = ResultId.ID_3;
          break;
        case 3:
          resultId = ResultId.ID_4;
          break;
        case 4:
          resultId = ResultId.ID_5;
          break;
        case 5:
          resultId = ResultId.ID_6;
          break;
        case 6:
          resultId = ResultId.ID_7;
          break;
        default:
          break;
      }

      // optString returns "" for a missing key, which clears icon and title; finishParse treats an
      // empty title as none.
      iconName = json.optString("icon");
      title = json.optString("title");

      JSONObject detailObject = json.optJSONObject("detail");


      // The detail fields are written into whatever object getDetail returns.
      ResultDetail detailInfo = getDetail();
      if (detailObject != null) {
        Logger2.logError("DetailModel", detailObject);

        // "1" gives LEVEL_3; anything else, including a missing value, gives LEVEL_1.
        switch (detailObject.optString("report")) {
          case "0":
            detailInfo.level = ReportLevel.LEVEL_1;
            break;
          case "1":
            detailInfo.level = ReportLevel.LEVEL_3;
            break;
          default:
            detailInfo.level = ReportLevel.LEVEL_1;
            break;
        }

        detailInfo.description = detailObject.optString("desc");
        detailInfo.text = detailObject.optString("txt");
        detailInfo.iconName = detailObject.optString("icon");
      }

      String informString = resultId == ResultId.ID_1 ? SafeQRContext.getInstance().getString(R.string.qr_doubt_inform) : SafeQRContext.getInstance().getString(R.string.qr_error_inform);
      String informAction = resultId == ResultId.ID_1 ? ButtonAction.INFORM : ButtonAction.APPEAL;
      informButton.setSimpleAction(informString, informAction);
    } catch (Throwable e) {
      e.printStackTrace();
      Logger2.logError("DetailModel", e);
    }
  }

  /**
   * Fills the notice only when the detail's icon or text is empty. Each getter that returns 0 or
   * null is skipped, so TextResult, which returns both, leaves the detail untouched.
   */
  private void applyDefaults() {
    if (!hasNoJson()) {
      return;
    }

    if (TextUtils.isEmpty(detail.iconName) || TextUtils.isEmpty(detail.text)) {
      // The zero check matters because getResourceName throws Resources.NotFoundException for an
      // unknown id such as 0.
      if (getNoticeIcon() != 0) {
        int id = getNoticeIcon();
        detail.iconName = getResourceName(id);
      }
      if (getNoticeText() != null) {
        detail.text = getNoticeText();
      }
      if (getNoticeHint() != null) {
        detail.description = getNoticeHint();
      }
    }
  }

  public void onBuildButtons() {
  }

  /**
   * Uses getTitle, so a subclass override decides whether the fallback applies; for example,
   * UrlResult without JSON returns the host and falls back only when there is none.
   */
  public final void finishParse() {
    if (TextUtils.isEmpty(getTitle())) {
      title = getTypeName();
      iconName = getResourceName(getIconRes());
    }

    applyDefaults();
  }

  public static final class ButtonAction implements Serializable {
    public static final String OPEN_APP = "action_open_app";
    public static final String OPEN_WEB = "action_goto_url";
    public static final String INFORM = "action_inform";
    public static final String APPEAL = "action_appeal";

    public String actionType;
    public String title;

    public String scheme;

    public String packageName;
    public String packageSign;
    public transient JSONObject intentJson;
    public boolean intercept;

    public final boolean isIntercepted() {
      // True only when intercept is set and the action does not open an app.
      return !isOpenApp() && intercept;
    }

    final boolean isOpenApp() {
      // Compares actionType by identity, which matches because setPackageAction stores the
      // OPEN_APP constant itself; it also requires a non-empty title.
      return !TextUtils.isEmpty(title) && OPEN_APP == actionType;
    }

    public final void setSimpleAction(String title, String actionType) {
      this.title = title;
      this.actionType = actionType;
    }

    public final void setPackageAction(String title, String pkgName, String pkgSign, String scheme, JSONObject intentJson) {
      this.title = title;
      packageName = pkgName;
      packageSign = pkgSign;
      this.scheme = scheme;
      this.intentJson = intentJson;
      // Opens the app when a package name is given and the app is either installed with that
      // signature or listed in the market that AppUtils checks; otherwise the action falls back to
      // opening the web page.
      actionType = (!TextUtils.isEmpty(pkgName) && (AppUtils.getIsAppInstalled(SafeQRContext.getInstance(), pkgName, pkgSign) || AppUtils.isAppInMarket(SafeQRContext.getInstance(), pkgName, "com.qihoo.appstore"))) ? OPEN_APP : OPEN_WEB;
    }
  }

  /**
   * Returns the full "package:type/entry" name for an id and throws for an id that does not exist.
   */
  public static String getResourceName(int resId) {
    return SafeQRContext.getInstance().getResources().getResourceName(resId);
  }

  /**
   * Set only by UrlResult when its first JSON button can open an app.
   */
  ButtonAction secondaryButton = new ButtonAction();
  public ButtonAction tertiaryButton = new ButtonAction();
  public ButtonAction informButton = new ButtonAction();

  protected ResultDetail detail = new ResultDetail(0);
  public ResultDetail getDetail() {
    return detail;
  }

  /**
   * Empty strings rather than null, so the isEmpty checks in finishParse and applyDefaults treat
   * unset values as missing.
   */
  public String iconName = "";
  public String title = "";

  public String content = "";

  public String uniqueId;
}

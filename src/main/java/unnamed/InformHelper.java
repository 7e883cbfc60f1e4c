/*
 * Shows a report dialog whose category buttons come from a stored comma-separated preference, or
 * from a default string resource when that is empty. The submit handler reads the target URL and
 * tag from static fields, so setReportTarget must run before a submission for it to carry the
 * right values.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.qihoo.browser.scanner.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public final class InformHelper {
  static String reportUrl;
  static String reportTag;

  public static String[] informButtons;

  public static void setReportTarget(String url, String tag) {
    reportUrl = url;
    reportTag = tag;
  }

  public static void showInformDialog(final Activity activity) {
    // The labels are cached in a static field after the first call, so later preference changes
    // take effect only if informButtons is reset to null.
    if (informButtons == null) {
      String labels = PrefsStore.getString("inform_btns_local_data_key");
      if (TextUtils.isEmpty(labels)) {
        labels = activity.getResources().getString(R.string.default_inform_select_str);
      }
      informButtons = labels.split(",");
    }
    InformView view = new WeakReference<>(new InformView(activity)).get();
    view.setSubmitDataListener(new InformView.SubmitDataListener() {
      @Override
      public void onSubmit(String desc, String category) {
        HashMap<String, String> reqData = new HashMap<>();
        reqData.put("url", reportUrl);
        // The request's tag is the category the user picked; reportTag goes only to Reporter.
        reqData.put("tag", category);
        reqData.put("content", desc);
        ToastUtils2.showToast(activity, "举报成功!");
        QrcodeApi.requestWithDeviceParams("https://report.example/intf.php?method=Qrcode.report", reqData, new ApiCallback() {
          @Override
          public void onResult(int status, String errMsg, JSONObject json) {
          }
        });
        Reporter.report("report", reportTag);
      }
    });
    view.setData(informButtons);
    PopWindow.show(activity, view);
  }

}

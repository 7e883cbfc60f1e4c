/*
 * Requests runtime permissions and reports the outcome through one static callback.
 * requestPermissions calls onGranted at once when nothing is missing. Otherwise it stores the
 * callback and asks the Activity for the denied permissions. The Activity must forward its result
 * to onRequestPermissionsResult, which matches the request code and calls onGranted or onDenied.
 * Because the state is static, a newer request replaces the callback of one still pending.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils2 {

    /**
     * Holds -1 until a request goes to the system, then 1.
     */
    private static int requestCode = -1;

    private static PermissionCallback callback;

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(Context context, int code,
                                              String[] permissions,
                                              PermissionCallback callback) {
        boolean allGranted = true;

        // Below API 23, permissions are granted at install time, so allGranted stays true and the
        // callback runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }

        if (allGranted) {
            // This path does not store the callback, so a pending callback from an earlier request
            // is kept.
            callback.onGranted();
            return;
        }

        PermissionUtils2.callback = callback;

        // Only denied permissions are requested: with camera granted and storage denied, only
        // storage is asked for.
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_DENIED) {
                permissionList.add(permission);
            }
        }

        // The context must be an Activity here, because the request is made through a cast.
        if (permissionList.size() > 0) {
            requestCode = 1;
            ((Activity) context).requestPermissions(permissionList.toArray(new String[permissionList.size()]), requestCode);
        } else {
            if (PermissionUtils2.callback != null) {
                PermissionUtils2.callback.onGranted();
            }
        }
    }

    public static void onRequestPermissionsResult(int requestCode,
                                                  int[] grantResults) {
        // Ignores results that arrive before any request or that carry another code.
        if (PermissionUtils2.requestCode == -1 || requestCode != PermissionUtils2.requestCode) {
            return;
        }

        if (callback == null) {
            return;
        }

        // An empty grantResults array means the request was cancelled, so onDenied runs.
        boolean allGranted = grantResults.length > 0;
        for (int result: grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }

        if (allGranted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}

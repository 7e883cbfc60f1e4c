// Stand-in for the host framework's transition helper (the host program is not served here): it
// hands the animations to the activity itself.
package com.qihoo360.replugin.utils;

import android.app.Activity;

public class OverrideTransUtil {

    public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }
}

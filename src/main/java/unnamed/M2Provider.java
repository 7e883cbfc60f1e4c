/*
 * Fetches the M2 value once and caches it in a static field, asking BylawSdkPlugin first and
 * MainApiHelper second. The cache only holds once a non-empty value arrives, so calls keep
 * retrying both sources until one succeeds.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * 获取M2的工具类
 */
public final class M2Provider {

    private static String m2 = "";
    private static String spareValueB;
    private static String spareValueC;
    private static String spareValueD;
    private static String spareValueE;
    private static String spareValueF;

    public static String getM2(Context context) {
        // An empty or null m2 both count as not cached, so a failed lookup is repeated on the next
        // call.
        if (!TextUtils.isEmpty(m2)) {
            return m2;
        }

        m2 = BylawSdkPlugin.getM2();
        if (DebugConfig.debugEnabled) {
            Logger2.logInfo("BarcodeCheckService", "BylawSdk getM2() " + m2);
        }

        // 取不到时改用主程序接口
        if (TextUtils.isEmpty(m2)) {
            // Only reached when the first source gave an empty or null value; MainApiHelper.getM2
            // returns null on any reflection failure.
            m2 = MainApiHelper.getM2();
        }
        if (DebugConfig.debugEnabled) {
            Logger2.logInfo("BarcodeCheckService", "MainApiHelper getM2() " + m2);
        }

        return m2;
    }
}

/*
 * Reads a String extra from an Intent, turning any Throwable into a logged error and a null
 * result.
 */
package unnamed;

import android.content.Intent;

/**
 * Intent操作的安全封装
 */
public final class IntentUtil {

    private static final String TAG = "IntentUtil";

    /**
     * 从Intent里获取一个String，类似intent.getStringExtra(key)，出错时返回null
     */
    public static String getStringExtraSafe(Intent intent, String key) {
        // A null intent or any failure while reading the extras lands in the catch and yields
        // null.
        try {
            return intent.getStringExtra(key);
        } catch (Throwable e) {
            Logger2.logError(TAG, "getStringExtra failed on intent " + intent);
            return null;
        }
    }
}

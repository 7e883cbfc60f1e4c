/*
 * Stores and reads string settings in one private SharedPreferences file named commonLocalFile,
 * always through the SafeQRContext instance. Each read or write re-fetches the preferences into a
 * shared static field before using it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo360.safescanner.SafeQRContext;

/**
 * 用以存储、读取本地字符串配置
 */
public final class PrefsStore {

    static SharedPreferences prefs;

    private static void writeValue(Context context, String key, String value, String srcFile) {
        // commit below writes synchronously on the calling thread and returns only after the value
        // is stored.
        prefs = context.getSharedPreferences(srcFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    private static String readValue(Context context, String key, String srcFile, String defaultValue) {
        prefs = context.getSharedPreferences(srcFile, Context.MODE_PRIVATE);
        // The default is returned only when the key is absent; a stored value is returned as is.
        boolean hasValue = prefs.contains(key);
        if (hasValue) {
            return prefs.getString(key, null);
        }
        return defaultValue;
    }

    public static String getString(String key) {
        // Absent keys read as an empty string through this method.
        return readValue(SafeQRContext.getInstance(), key, "commonLocalFile", "");
    }

    public static void putString(String key, String value) {
        writeValue(SafeQRContext.getInstance(), key, value, "commonLocalFile");
    }
}

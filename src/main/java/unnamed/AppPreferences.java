/*
 * Wraps one private SharedPreferences file named "docScanner" as a lazily created, process-wide
 * singleton with typed get and put helpers and fixed key names. Writes go through apply, so later
 * reads see the new value at once while the disk write finishes in the background. The instance
 * reads the application context when it is first created, so getInstance must not run before
 * AppState can supply one.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    public static String KEY_SESSION = "OCR_SESSION_KEY";

    public static String KEY_TRY_COUNT = "OCR_TRY_COUNT";

    public static String KEY_DEBUG_MODEL = "FOR_DEBUG_MODEL";

    public static String KEY_ENABLE_SCREENSHOT = "FOR_ENABLE_SCREENSHOT";

    public static String USER_UUID = "USER_UUID";

    public static String USER_AID = "USER_AID";

    public static String USER_ANID = "USER_ANID";

    private static AppPreferences instance;

    private SharedPreferences prefs = AppState.getAppContext().getSharedPreferences("docScanner", Context.MODE_PRIVATE);

    /**
     * Double-checked creation: the outer null test skips the lock on later calls, and the inner
     * test stops two threads that both saw null from building two instances.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences();
                }
            }
        }
        return instance;
    }



    /**
     * putString数据本地化存储
     */
    public final void putString(String pKey, String pValue) {
        prefs.edit().putString(pKey, pValue).apply();
    }

    /**
     * getString 获取本地化 key
     */
    public final String getString(String pKey, String pValue) {
        return prefs.getString(pKey, pValue);
    }


    /**
     * putInt数据本地化存储
     */
    public final void putInt(String pKey, int pValue) {
        prefs.edit().putInt(pKey, pValue).apply();
    }

    /**
     * getInt 获取本地化 key
     */
    public final int getInt(String pKey, int pValue) {
        return prefs.getInt(pKey, pValue);
    }


    /**
     * putBoolean数据本地化存储
     */
    public final void putBoolean(String pKey, boolean pValue) {
        prefs.edit().putBoolean(pKey, pValue).apply();
    }

    /**
     * getBoolean 获取本地化 key
     */
    public final boolean getBoolean(String pKey, boolean pValue) {
        return prefs.getBoolean(pKey, pValue);
    }


    public final String getThrough() {
        String key = "SP_KEY_THROUGH";
        return getString(key, "");
    }

    //分辨率选择KEY
    public final String getResolutionRatio() {
        String key = "current_resolution_ratio";
        return getString(key, "");
    }

    /**
     * Unlike the two getters above, this one falls back to a fixed non-empty default when nothing
     * is stored.
     */
    public final String getResolutionHd() {
        String key = "current_resolution_hd";
        return getString(key, "大图");
    }
}

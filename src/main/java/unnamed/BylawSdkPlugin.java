/*
 * Holds a static context, class loader and tag, which getM2 uses to reach a device id through
 * BylawServiceLoader, so init must run before getM2. init also records whether the given loader
 * can load the host SDK class, and logs the outcome only when debug is set.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BylawSdkPlugin {
    private volatile static AtomicBoolean initialized = new AtomicBoolean(false);

    public static String tag = "";
    private static boolean hostSupported = false;
    private static ClassLoader classLoader;
    private static Context context;
    private static boolean debug;

    public static synchronized void init(Context context, ClassLoader classLoader, String tag) {
        BylawSdkPlugin.context = context;
        BylawSdkPlugin.classLoader = classLoader;
        BylawSdkPlugin.tag = tag;
        try {
            // loadClass either returns a class or throws, so the catch is what leaves
            // hostSupported false.
            hostSupported = classLoader.loadClass("com.qihoo360.bylaw.BylawSdk") != null;
        } catch (ClassNotFoundException e) {
            hostSupported = false;
        }
        if (debug) {
            if (hostSupported) {
                Log.e("BylawSdk_plugin", tag + " host support");
            } else {
                Log.e("BylawSdk_plugin", tag + " host not support");
            }
        }
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getM2() {
        if (debug) {
            Log.d("BylawSdk_plugin", tag + " : getM2");
        }
        try {
            return BylawServiceLoader.getBylawSdk(context, classLoader).getDeviceId();
        } catch (Exception e) {
            if (debug) {
                Log.e("BylawSdk_plugin", tag + " : getM2 error: " + e);
            }
            return "";
        }
    }

}

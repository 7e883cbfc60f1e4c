/*
 * Looks up two static methods of a host-side API class by reflection through a given ClassLoader
 * and calls them to fetch strings. init must run first; until it succeeds the method fields are
 * null, and every getter then fails inside its try and returns null.
 */
package unnamed;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * 主程序API辅助类
 * <p/>
 * 通过反射调用主程序的 MainApi
 */
public final class MainApiHelper {

    private static String logTag = "MainApiHelper";

    /**
     * 日志开关
     */
    private static boolean debugEnabled;

    /**
     * 反射获取的方法
     */
    private static Method getM2Method;
    private static Method getBarBlistMethod;

    /**
     * Failures are swallowed, so a missing class or method leaves one or both method fields null
     * instead of throwing.
     */
    public static void init(ClassLoader cl) {
        try {
            Class<?> clz = cl.loadClass("com.qihoo360.mobilesafe.opti.api.MainApi");
            getM2Method = clz.getMethod("getM2");
            getBarBlistMethod = clz.getMethod("gtbarblt");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String getM2() {
        try {
            // A null receiver invokes the method as static; a null method field raises a
            // NullPointerException that the catch turns into null.
            return (String) getM2Method.invoke(null);
        } catch (Throwable e) {
            if (debugEnabled) {
                Log.e(logTag, "getM2:", e);
            }
            return null;
        }
    }

    public static String getBarBlist() {
        try {
            return (String) getBarBlistMethod.invoke(null);
        } catch (Throwable e) {
            if (debugEnabled) Log.e(logTag, "gBarBlist:", e);
        }
        return null;
    }
}

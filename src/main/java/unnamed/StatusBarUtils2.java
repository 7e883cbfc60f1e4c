/*
 * Helps activities with the status bar: it reads the status bar height from the framework's
 * dimension resource, and switches the bar to a transparent background with dark or light icons.
 * The device is chosen by build properties: MIUI uses a reflected extra window flag, Meizu uses
 * MeizuStatusBarHelper, and others on API 23+ use the light-status-bar system UI flag. Resource
 * IDs come from RePluginResources first, then from a cached reflective call to
 * Resources.getIdentifier.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qihoo360.replugin.utils.RePluginResources;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils2 {

    /**
     * 状态栏高度
     */
    private static int statusBarHeight = -1;

    /**
     * 获取状态栏高度
     *
     * @param context to get status bar height
     * @return the status bar height
     */
    public static int getStatusBarHeight(Context context){
        // -1 means not yet read; if the resource ID is 0 the field stays -1, so the lookup repeats
        // on later calls and 0 is returned.
        if (statusBarHeight < 0) {
            int resId = getResourceId(context, "status_bar_height", "dimen", "android");
            if (resId != 0) {
                statusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(resId);
            }
        }
        return Math.max(statusBarHeight, 0);
    }

    /**
     * 修改状态栏为全透明
     *
     * @param activity Activity
     * @return 是否成功
     */
    public static boolean setStatusBarLightMode(Activity activity, boolean bool) {
        // True for bool requests dark icons. Returns false without a window, or below API 23 on
        // devices that are neither MIUI nor Meizu; the MIUI and Meizu results are ignored, so
        // those paths return true.
        if (activity.getWindow() == null) {
            return false;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        // MIUI is detected from the build host and Meizu from the brand; both win over the
        // standard API 23 path even on newer devices.
        if (Build.HOST.contains("miui")) {
            setMiuiStatusBarDarkMode(window, bool);
        } else if(Build.BRAND.equalsIgnoreCase("MEIZU")) {
            MeizuStatusBarHelper.setDarkMode(window, bool);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int ui = decor.getSystemUiVisibility();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets content draw behind the transparent bar; the light flag is
            // then set or cleared from bool, so true gives dark icons.
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            ui = bool ? ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : ui & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(ui);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns false only when window is null or the MIUI flag cannot be read or applied by
     * reflection; the standard API 23 flags are also applied, and any failure there still returns
     * true.
     */
    private static boolean setMiuiStatusBarDarkMode(Window window, boolean darkmode) {
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    // Both branches pass the flag as the second argument; the first is the flag to
                    // set it, or 0 to clear it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (Exception e) {
                return false;
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View decor = window.getDecorView();
                    int ui = decor.getSystemUiVisibility();
                    if (darkmode) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.TRANSPARENT);
                        ui |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        // Turning dark mode off only clears the light flag; layout flags set by an
                        // earlier call stay in place.
                        ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                    decor.setSystemUiVisibility(ui);
                }
            } catch (Exception e) {
                return true;
            }
            return true;
        }
        return false;
    }

    private static Method getIdentifierMethod;

    /**
     * Returns 0 when neither lookup finds the resource.
     */
    private static int getResourceId(Context context, String name, String type, String defPackage) {
        int id = RePluginResources.getIdentifier(context.getResources(), name, type, defPackage);
        if (id != 0) {
            return id;
        }

        // 避免每次获取都反射的开销，缓存方法
        if (getIdentifierMethod == null) {
            // Checked again under the class lock; if the reflective lookup fails, the field stays
            // null and later calls try again.
            synchronized (StatusBarUtils2.class) {
                if (getIdentifierMethod == null) {
                    try {
                        getIdentifierMethod = Resources.class.getDeclaredMethod("getIdentifier",
                                new Class<?>[]{String.class, String.class, String.class});
                        getIdentifierMethod.setAccessible(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // 通过反射取出资源ID
        try {
            if (getIdentifierMethod != null) {
                // Any failure during invocation is logged and falls through to 0.
                return (Integer) getIdentifierMethod.invoke(context.getResources(), name, type, defPackage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}

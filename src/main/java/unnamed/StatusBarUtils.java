/*
 * Reads the status bar height and switches the status bar icons between dark and light.
 * setLightStatusBar picks one path per device: a reflective extra-flag call when the build host
 * matches a marker, a separate helper for one brand, and otherwise the standard system UI flags on
 * Android 6 and later. Resource ids come from RePlugin's lookup first and fall back to
 * Resources.getIdentifier called by reflection.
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

public class StatusBarUtils {
    /**
     * -1 means not yet read. Once a height is cached, even 0, later calls skip the lookup; if the
     * id is not found, the field stays -1 and the next call looks again.
     */
    private static int statusBarHeight = -1;

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight < 0) {
            // 获取通知栏高度
            int resourceId = getResourceIdentifier(context, "status_bar_height", "dimen", "android");
            if (resourceId != 0) {
                statusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
            }
        }
        // Clamped so that callers get 0, never -1, when the height could not be read.
        return Math.max(statusBarHeight, 0);
    }

    public static boolean setLightStatusBar(Activity activity, boolean dark) {
        boolean result = false;
        if (activity.getWindow() == null) {
            return false;
        }
        Window window = activity.getWindow();
        if (window != null) {
            String rom = Build.HOST;
            // The checks run in this order, so a device that matches the host check never reaches
            // the brand or standard branches. Below Android 6 with neither match, nothing changes
            // and false is returned.
            if (rom.contains("miui")) {
                setMiuiStatusBarDarkMode(window, dark);
                result = true;
            } else if (Build.BRAND.equalsIgnoreCase("MEIZU")) {
                MeizuStatusBarHelper.setDarkMode(window, dark);
                result = true;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = window.getDecorView();
                int ui = decorView.getSystemUiVisibility();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                // A true dark flag means dark icons on a light bar: the window draws behind a
                // transparent status bar and the light-status-bar flag is added to the current
                // flags. The other branch replaces all flags with only LAYOUT_FULLSCREEN, which
                // drops the light flag along with any others.
                if (dark) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    decorView.setSystemUiVisibility(ui);
                } else {
                    ui = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    decorView.setSystemUiVisibility(ui);
                }
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * @param dark        是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean setMiuiStatusBarDarkMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // The flag value is read from a vendor class by reflection. If that class, the
                // field or setExtraFlags is missing, the method returns false at once and skips
                // the standard-flag step below. setExtraFlags(value, mask) with value 0 clears the
                // bit.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {    //状态栏亮色且黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {       //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
                return false;
            }

            // Also applies the standard light-status-bar flag on Android 6 and later; errors here
            // are ignored and leave the true result unchanged. Clearing uses a mask, so other
            // flags stay set.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View decorView = window.getDecorView();
                    int ui = decorView.getSystemUiVisibility();
                    if (dark) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.TRANSPARENT);
                        ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                    decorView.setSystemUiVisibility(ui);
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    private static Method getIdentifierMethod = null;

    /**
     * 按名称查找资源 id，找不到时通过反射调用 Resources.getIdentifier
     */
    private static int getResourceIdentifier(Context pContext, String name, String defType, String defPackage) {
        int identifier = RePluginResources.getIdentifier(pContext.getResources(), name, defType, defPackage);
        if (identifier != 0) {
            return identifier;
        }
        // The Method is looked up once under the class lock; if that lookup fails the field stays
        // null, each later call retries it, and this call returns 0.
        if (getIdentifierMethod == null) {
            synchronized (StatusBarUtils.class) {
                if (getIdentifierMethod == null)
                    try {
                        getIdentifierMethod = Resources.class.getDeclaredMethod("getIdentifier", new Class[]{String.class, String.class, String.class});
                        getIdentifierMethod.setAccessible(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
        try {
            if (getIdentifierMethod != null)
                return (Integer) getIdentifierMethod.invoke(pContext.getResources(), name, defType, defPackage);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


}

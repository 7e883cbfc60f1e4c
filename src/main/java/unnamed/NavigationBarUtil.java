/*
 * Reads the navigation bar height from the system dimension resource and checks whether a visible
 * navigation bar background exists in a window's decor view. Resource ids come first from the
 * plugin framework's resource lookup and, when it returns 0, from a reflectively called
 * Resources.getIdentifier cached in a static field.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.qihoo360.replugin.utils.RePluginResources;

import java.lang.reflect.Method;

public class NavigationBarUtil {

    private static int cachedNavBarHeight = -1;

    private static Method getIdentifierMethod;


    /**
     * 获取虚拟键盘高度
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;

        Resources res = context.getResources();
        // The lookup returns 0 when the android dimen is not found, so the height result stays 0
        // in that case.
        int resourceId = getResourceId(context, "navigation_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * 是否有虚拟键盘
     */
    public static boolean hasNavigationBar(Window window, Context context) {
        // 获取主体布局
        ViewGroup decorView = (ViewGroup) window.getDecorView();

        // 判断是否有可见的导航栏背景
        boolean noPhysicalKeys = false;

        // 获取布局子view的数量
        int childCount = decorView.getChildCount();

        // 查找导航栏背景子view
        for (int i = 0; i < childCount; i++) {
            View childView = decorView.getChildAt(i);

            int id = childView.getId();

            // A child counts only when it has an id, its resource entry name is exactly
            // navigationBarBackground, and it is currently visible.
            if (id != View.NO_ID && "navigationBarBackground".equals(context.getResources().getResourceEntryName(id))
                    && childView.getVisibility() == View.VISIBLE) {
                noPhysicalKeys = true;
                break;
            }
        }

        if (noPhysicalKeys) {
            int sysVis = decorView.getSystemUiVisibility();

            // Even with that background view present, the result becomes false when the decor view
            // has SYSTEM_UI_FLAG_HIDE_NAVIGATION set.
            if ((sysVis & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
                noPhysicalKeys = false;
            }
        }

        return noPhysicalKeys;
    }

    /**
     * Returns a non-zero id from the first lookup that finds one, or 0 when both the plugin lookup
     * and the reflective call fail or find nothing.
     */
    private static int getResourceId(Context context, String name, String type, String defPackage) {
        int id = RePluginResources.getIdentifier(context.getResources(), name, type, defPackage);
        if (id != 0) return id;
        // The reflective Method is created lazily under the class lock with a second null check,
        // so concurrent callers resolve it only once.
        if (getIdentifierMethod == null) {
            synchronized (NavigationBarUtil.class) {
                if (getIdentifierMethod == null) {
                    try {
                        getIdentifierMethod = Resources.class.getDeclaredMethod("getIdentifier", String.class, String.class, String.class);
                        getIdentifierMethod.setAccessible(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        try {
            if (getIdentifierMethod != null) {
                return (int) getIdentifierMethod.invoke(context.getResources(), name, type, defPackage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}

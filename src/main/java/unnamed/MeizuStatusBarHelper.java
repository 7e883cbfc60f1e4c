package unnamed;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Dark status-bar icons on Meizu's Flyme, set through the vendor's hidden window flag; other
 * systems lack the fields and nothing changes.
 */
public final class MeizuStatusBarHelper {

    public static void setDarkMode(Window window, boolean dark) {
        try {
            WindowManager.LayoutParams params = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int flags = meizuFlags.getInt(params);
            meizuFlags.setInt(params, dark ? flags | bit : flags & ~bit);
            window.setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

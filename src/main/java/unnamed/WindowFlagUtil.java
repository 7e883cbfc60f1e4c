/*
 * Sets FLAG_SECURE on a window so its content cannot be captured in screenshots, unless the stored
 * preferences enable debug mode or screenshots.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

/**
 * Description: 设置Window的flag的自定义方法
 */
public final class WindowFlagUtil {

    /**
     * 设置FLAG_SECURE
     */
    public static void setSecureFlag(Window window) {
        if (AppPreferences.getInstance().getBoolean(AppPreferences.KEY_DEBUG_MODEL, false)) {
            return;
        }

        // Either preference alone is enough to leave the window unchanged.
        if (AppPreferences.getInstance().getBoolean(AppPreferences.KEY_ENABLE_SCREENSHOT, false)) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

}

/*
 * Converts dp to pixels and reads the screen size. The size methods read the metrics of the
 * Activity from AppState.getActivityContext and do not use their Context argument.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 获取屏幕信息的简单类
 */
public final class ScreenUtil {

    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }

        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; 3 dp at density 1.5 gives 4.5
        // + 0.5, which is 5.
        return (int) ((dp * scale) + 0.5f);
    }

    public final static int getScreenWidth(Context context) {
        DisplayMetrics dm;
        try {
            dm = new DisplayMetrics();
            Activity activity = AppState.getActivityContext();
            // With no current Activity the metrics keep their default fields, so widthPixels is 0.
            if (activity != null) {
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
        } catch (Exception ex) {
            // 480 is returned only when reading the metrics throws.
            return 480;
        }
        return dm.widthPixels;
    }

    public final static int getScreenHeight(Context context) {
        DisplayMetrics dm;
        dm = new DisplayMetrics();
        Activity activity = AppState.getActivityContext();
        // As in getScreenWidth, no Activity leaves heightPixels at 0, but here an exception is not
        // caught.
        if (activity != null) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }
}

/*
 * Pushes a view down by the system status bar height. It reads the platform's status_bar_height
 * dimen through getIdentifier, which tries RePluginResources first and falls back to
 * Resources.getIdentifier called by reflection. The reflected method is cached in a static field.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo360.replugin.utils.RePluginResources;

import java.lang.reflect.Method;

public class StatusBarUtils3 {

    private static Method getIdentifierMethod;

    public static void applyStatusBarMargin(Context context, View view){
        // The view's layout params must be MarginLayoutParams, or the cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        int topMargin = 0;
        if(context != null){
            // A null context or an unresolved id leaves the top margin at 0.
            int resId = getIdentifier(context, "status_bar_height", "dimen", "android");
            if(resId != 0){
                topMargin = context.getApplicationContext().getResources().getDimensionPixelSize(resId);
            }
        }

        // Keeps the margin from going negative before writing the params back; setLayoutParams
        // triggers a new layout.
        params.topMargin = Math.max(topMargin, 0);
        view.setLayoutParams(params);
    }


    public static int getIdentifier(Context context, String name, String defType, String defPackage) {
        int resIdentifier = RePluginResources.getIdentifier(context.getResources(), name, defType, defPackage);
        if (resIdentifier != 0) {
            return resIdentifier;
        }
        // Fall back to calling Resources.getIdentifier reflectively
        if (getIdentifierMethod == null) {
            // The inner check keeps a thread that waited on the lock from looking the method up a
            // second time.
            synchronized (StatusBarUtils3.class) {
                if (getIdentifierMethod == null) {
                    try {
                        getIdentifierMethod = Resources.class.getDeclaredMethod("getIdentifier",
                                new Class[]{String.class, String.class, String.class});
                        getIdentifierMethod.setAccessible(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        try {
            if (getIdentifierMethod != null) {
                // Returns 0 when the method could not be found or the call threw; 0 is never a
                // valid resource id, and callers test for it.
                return (int) getIdentifierMethod.invoke(context.getResources(), name, defType, defPackage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}

// Stand-in for the outside SDK initializer that PermissionManager.initialize calls; nothing in the
// plug-in reads what it sets up, so it only keeps the application context.
package unnamed;

import android.content.Context;

public final class AppInitializer {

    static Context appContext;

    public static void init(Context context, boolean enable) {
        appContext = context.getApplicationContext();
    }
}

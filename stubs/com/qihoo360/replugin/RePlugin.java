// Stand-in for the host framework's plug-in API (the host program is not served here): the
// plug-in and the host share the one application process, so both contexts are the application.
package com.qihoo360.replugin;

import android.content.Context;

public class RePlugin {

    public static Context getPluginContext() {
        return application();
    }

    public static Context getHostContext() {
        return application();
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}

// Stand-in for the host framework's plug-in API (the host program is not served here): the
// plug-in and the host share the one application process, so both contexts are the application,
// every plug-in has this class loader, and the global binders are an in-process table that starts
// with the host's billing service.
package com.qihoo360.replugin;

import android.content.Context;
import android.os.IBinder;

import com.qihoo.mspay.MsPayHost;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RePlugin {
    private static final Map<String, IBinder> globalBinders = new ConcurrentHashMap<>();

    static {
        globalBinders.put("MsPayWrapper", new MsPayHost());
    }

    public static boolean registerGlobalBinder(String name, IBinder binder) {
        globalBinders.put(name, binder);
        return true;
    }

    public static boolean unregisterGlobalBinder(String name) {
        return globalBinders.remove(name) != null;
    }

    public static IBinder getGlobalBinder(String name) {
        return globalBinders.get(name);
    }

    public static IBinder fetchBinder(String plugin, String name) {
        return globalBinders.get(name);
    }

    public static ClassLoader fetchClassLoader(String plugin) {
        return RePlugin.class.getClassLoader();
    }

    public static Context fetchContext(String plugin) {
        return application();
    }

    public static String fetchPluginNameByClassLoader(ClassLoader loader) {
        return "scanner";
    }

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

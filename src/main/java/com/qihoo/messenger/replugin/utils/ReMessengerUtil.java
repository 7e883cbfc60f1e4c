/*
 * Calls RePlugin methods through reflection, resolving them against the class loader that loaded
 * ReMessengerUtil. RePluginBridge.init looks up all seven methods once; every public helper calls
 * init first, then invokes its method with null as the first argument. Every helper but
 * registerGlobalBinder catches failures, prints them only when DebugConfig.debugEnabled, and
 * returns an empty name, null or false. Callers must treat those values as unavailable rather than
 * expect an exception.
 */
package com.qihoo.messenger.replugin.utils;

import android.content.Context;
import android.os.IBinder;

import com.qihoo.messenger.annotation.Keep;

import unnamed.DebugConfig;
import unnamed.ReflectiveMethod;

/**
 * Calls into RePlugin through reflection.
 */
@Keep
public class ReMessengerUtil {

    /**
     * Holds the resolved method handles; they are written only inside init and read by the helpers
     * after init returns.
     */
    static class RePluginBridge {

        private static ReflectiveMethod fetchClassLoaderMethod;
        private static ReflectiveMethod fetchContextMethod;
        private static ReflectiveMethod fetchBinderMethod;
        private static ReflectiveMethod fetchPluginNameMethod;

        private static ReflectiveMethod registerGlobalBinderMethod;
        private static ReflectiveMethod unregisterGlobalBinderMethod;
        private static ReflectiveMethod getGlobalBinderMethod;

        /**
         * Double-checked locking: the unsynchronized read of the volatile flag skips the lock once
         * resolved, and the second read stops a thread that waited on the lock from resolving
         * again.
         */
        static void init() {
            if (mHostInitialized) {
                return;
            }
            synchronized (RePluginBridge.class) {
                if (mHostInitialized) {
                    return;
                }
                try {
                    ClassLoader hostClassLoader = ReMessengerUtil.class.getClassLoader();
                    fetchClassLoaderMethod = new ReflectiveMethod(hostClassLoader,
                            "com.qihoo360.replugin.RePlugin", "fetchClassLoader", new Class[]{String.class});
                    fetchContextMethod = new ReflectiveMethod(hostClassLoader,
                            "com.qihoo360.replugin.RePlugin", "fetchContext", new Class[]{String.class});
                    fetchBinderMethod = new ReflectiveMethod(hostClassLoader,
                            "com.qihoo360.replugin.RePlugin", "fetchBinder", new Class[]{String.class, String.class});
                    fetchPluginNameMethod = new ReflectiveMethod(hostClassLoader,
                            "com.qihoo360.replugin.RePlugin", "fetchPluginNameByClassLoader", new Class[]{ClassLoader.class});

                    registerGlobalBinderMethod = new ReflectiveMethod(hostClassLoader,
                            "com.qihoo360.replugin.RePlugin", "registerGlobalBinder", new Class[]{String.class, IBinder.class});
                    unregisterGlobalBinderMethod = new ReflectiveMethod(hostClassLoader,
                            "com.qihoo360.replugin.RePlugin", "unregisterGlobalBinder", new Class[]{String.class});
                    getGlobalBinderMethod = new ReflectiveMethod(hostClassLoader,
                            "com.qihoo360.replugin.RePlugin", "getGlobalBinder", new Class[]{String.class});
                    // The flag is set only after all seven lookups succeed. If any lookup throws,
                    // the flag stays false and the next helper call retries; handles resolved
                    // before the failure stay assigned and later ones remain null.
                    mHostInitialized = true;
                } catch (Exception e) {
                    // Printed regardless of DebugConfig, unlike the helpers' failures.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the name of the plugin that loaded this class.
     *
     * @return name of plugin.
     */
    public static String getPluginName() {
        RePluginBridge.init();
        try {
            return (String) RePluginBridge.fetchPluginNameMethod.invoke(null, ReMessengerUtil.class.getClassLoader());
        } catch (Exception e) {
            if (DebugConfig.debugEnabled) {
                e.printStackTrace();
            }
        }
        // Reached on any failure, including a handle left null by a failed init, which throws
        // NullPointerException inside the try.
        return "";
    }

    public static ClassLoader fetchClassLoader(String plugin) {
        RePluginBridge.init();
        try {
            return (ClassLoader) RePluginBridge.fetchClassLoaderMethod.invoke(null, plugin);
        } catch (Exception e) {
            if (DebugConfig.debugEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Context fetchContext(String plugin) {
        RePluginBridge.init();
        try {
            return (Context) RePluginBridge.fetchContextMethod.invoke(null, plugin);
        } catch (Exception e) {
            if (DebugConfig.debugEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static IBinder fetchBinder(String plugin, String process) {
        RePluginBridge.init();
        try {
            return (IBinder) RePluginBridge.fetchBinderMethod.invoke(null, plugin, process);
        } catch (Exception e) {
            if (DebugConfig.debugEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean registerGlobalBinder(String name, IBinder binder) {
        RePluginBridge.init();
        // No try here: a failure in invoke, a non-Boolean result hitting the cast, or a null
        // handle propagates to the caller, and ReMessenger's server registry catches it.
        Object result = RePluginBridge.registerGlobalBinderMethod.invoke(null, name, binder);
        // A null result counts as not registered.
        if (result != null) {
            return (Boolean) result;
        }
        return false;
    }

    public static boolean unregisterGlobalBinder(String name) {
        RePluginBridge.init();
        try {
            // Same null and Boolean handling as registerGlobalBinder, but failures are caught and
            // yield false.
            Object result = RePluginBridge.unregisterGlobalBinderMethod.invoke(null, name);
            if (result != null) {
                return (Boolean) result;
            }
        } catch (Exception e) {
            if (DebugConfig.debugEnabled) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static IBinder getGlobalBinder(String name) {
        RePluginBridge.init();
        try {
            // A ClassCastException from an unexpected result type is caught too and yields null.
            return (IBinder) RePluginBridge.getGlobalBinderMethod.invoke(null, name);
        } catch (Exception e) {
            if (DebugConfig.debugEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Whether the reflective RePlugin methods have been resolved.
     */
    private static volatile boolean mHostInitialized;
}

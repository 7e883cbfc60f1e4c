/*
 * Keeps one cached BylawSdk handle for the whole process. It gets the handle by loading a
 * service-manager class through the given class loader and reflectively calling its static
 * getService(Context, String), then wrapping the returned binder with asInterface. getBylawSdk
 * refetches the handle whenever the cached binder is missing, dead, or throws while being checked.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Method;

final class BylawServiceLoader {
    /**
     * Volatile because getBylawSdk reads it without holding the lock that initService holds while
     * writing it.
     */
    private static volatile BylawSdk sService;
    private static Method sGetServiceMethod;

    /**
     * Synchronized so concurrent refetches run one at a time. Any failure leaves sService as it
     * was, possibly null or stale, and is logged only in debug builds.
     */
    private static synchronized void initService(Context context, ClassLoader classLoader) {
        try {
            Class<?> serviceManagerClass = classLoader.loadClass("com.qihoo360.mobilesafe.svcmanager.QihooServiceManager");
            sGetServiceMethod = serviceManagerClass.getDeclaredMethod("getService", Context.class, String.class);
            IBinder iBinder = (IBinder) sGetServiceMethod.invoke(null, context, "bylawsdk");
            sService = BylawSdk.BylawSdkStub.asInterface(iBinder);
        } catch (Exception e) {
            if (BylawSdkPlugin.isDebug()) {
                Log.e("BylawSdk_plugin", "init error: " + e);
            }
        }
    }

    public static BylawSdk getBylawSdk(Context context, ClassLoader classLoader) {
        try {
            // Refetches when there is no handle yet, when the ping fails, or when the binder
            // reports that it is dead.
            if (sService == null || !sService.asBinder().pingBinder() || !sService.asBinder().isBinderAlive()) {
                initService(context, classLoader);
            }
        } catch (Exception e) {
            initService(context, classLoader);
        }
        // May return null if the reflective lookup has never succeeded, so callers must check for
        // null.
        return sService;
    }
}

package com.qihoo360.mobilesafe.svcmanager;

import android.content.Context;
import android.os.IBinder;

/** Test helper: the host's service manager, handing out the binder a test puts here. */
public class QihooServiceManager {
    public static IBinder service;

    public static IBinder getService(Context context, String name) {
        return "bylawsdk".equals(name) ? service : null;
    }
}

package com.qihoo.messenger;

import android.os.IBinder;

/** Where a server publishes its channel binder and a client finds it. */
public interface ChannelRegistry {
    boolean set(IBinder binder);

    IBinder get();
}

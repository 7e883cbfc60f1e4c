// Stand-in for the LiveEventBus library (not served here): an in-process bus, one LiveData per
// key; post delivers on the main thread to whoever observes that key.
package com.jeremyliao.liveeventbus;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

public final class LiveEventBus {
    private static final Map<String, Observable<?>> channels = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> Observable<T> get(String key) {
        Observable<?> channel = channels.get(key);
        if (channel == null) {
            channel = new Observable<T>();
            channels.put(key, channel);
        }
        return (Observable<T>) channel;
    }

    public static final class Observable<T> {
        private final MutableLiveData<T> data = new MutableLiveData<>();

        public void post(T value) {
            data.postValue(value);
        }

        public void observe(LifecycleOwner owner, Observer<T> observer) {
            data.observe(owner, observer);
        }
    }
}

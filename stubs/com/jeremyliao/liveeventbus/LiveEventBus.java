// Stand-in for the LiveEventBus library (not served here): an in-process bus, one LiveData per
// key; post delivers on the main thread to whoever observes that key, and, as with the library's
// observe, an observer gets only what is posted after it subscribes.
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
        private int version;
        private final MutableLiveData<T> data = new MutableLiveData<T>() {
            @Override
            public void setValue(T value) {
                version++;
                super.setValue(value);
            }
        };

        public void post(T value) {
            data.postValue(value);
        }

        public void observe(LifecycleOwner owner, Observer<T> observer) {
            int[] seen = {version};
            data.observe(owner, value -> {
                if (version > seen[0]) {
                    seen[0] = version;
                    observer.onChanged(value);
                }
            });
        }
    }
}

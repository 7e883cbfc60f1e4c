/*
 * Exposes a local object as a Channel binder so that it can be passed to another process; each
 * call arriving on it is dispatched to that object through the Dispatcher.
 */
package unnamed;

import android.os.IBinder;
import android.util.Log;

import com.qihoo.messenger.Messenger;
import com.qihoo.messenger.internal.call.Request;
import com.qihoo.messenger.internal.call.Response;

public class LocalChannel extends Channel.ChannelStub {
    /**
     * Used only to read the Channel interface descriptor that isChannel compares against; its call
     * always returns null.
     */
    private static final ChannelStub nullChannel = new ChannelStub() {
        @Override
        public final Response call(Request request) {
            return null;
        }
    };
    private final Dispatcher dispatcher;
    private final Object target;

    public LocalChannel(Dispatcher dispatcher, Object target) {
        this.dispatcher = dispatcher;
        this.target = target;
    }

    @Override
    public final Response call(Request request) {
        if (Messenger.S_DEBUG) {
            Log.v("Messenger", ">>>> " + LocalChannel.class.getSimpleName() + ", " + request);
        }
        return dispatcher.dispatch(target, request);
    }

    public static boolean isChannel(Object object) {
        if (!(object instanceof IBinder)) {
            return false;
        }
        try {
            // getInterfaceDescriptor on a remote binder can throw, for example when its process
            // has died; the error is logged and the object is treated as not a channel.
            return nullChannel.getInterfaceDescriptor().equals(((IBinder)object).getInterfaceDescriptor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

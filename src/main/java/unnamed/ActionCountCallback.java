/*
 * Defines a Binder callback that delivers one map of counts, either to a local implementation or
 * across processes. Stub.asInterface returns the local object when queryLocalInterface finds one
 * of this type, and otherwise wraps the binder in Proxy. Proxy.onActionCount writes the interface
 * token and the map into a Parcel and sends it as FIRST_CALL_TRANSACTION. Stub.onTransact checks
 * the token, rebuilds the map, calls the subclass's onActionCount and writes the map back. Proxy
 * calls the static sDefaultImpl instead only when transact returns false and a default has been
 * set.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public interface ActionCountCallback extends IInterface {
    void onActionCount(Map map) throws RemoteException;

    public abstract static class Stub extends Binder implements ActionCountCallback {

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface find this object
            // when caller and callee share a process.
            attachInterface(this, "com.qihoo360.bylaw.IActionCountCallback");
        }

        public static ActionCountCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iInterface = obj.queryLocalInterface("com.qihoo360.bylaw.IActionCountCallback");

            if (iInterface == null || !(iInterface instanceof ActionCountCallback)) {
                return new Proxy(obj);
            }

            return (ActionCountCallback) iInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch (code) {
                case IBinder.FIRST_CALL_TRANSACTION:
                    data.enforceInterface("com.qihoo360.bylaw.IActionCountCallback");
                    // The map is read with this class's loader, so values of custom types must be
                    // loadable by that loader.
                    HashMap count = data.readHashMap(getClass().getClassLoader());
                    onActionCount(count);
                    reply.writeNoException();
                    // The map is sent back after onActionCount runs, but Proxy reads it from the
                    // reply and does not keep it, so the caller's own map is not updated from it.
                    reply.writeMap(count);
                    return true;
                // A descriptor query, answered without a token check.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.qihoo360.bylaw.IActionCountCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flag);
            }
        }

        public static ActionCountCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        static final class Proxy implements ActionCountCallback {
            private IBinder remote;
            public static ActionCountCallback sDefaultImpl;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onActionCount(Map count) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.qihoo360.bylaw.IActionCountCallback");
                    data.writeMap(count);
                    boolean transact = this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onActionCount(count);
                    } else {
                        reply.readException();
                        reply.readHashMap(getClass().getClassLoader());
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

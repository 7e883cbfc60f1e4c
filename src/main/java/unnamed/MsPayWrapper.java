/*
 * Defines a three-call Binder interface, hasFeature, getStatus and sendRequest, with Stub as the
 * receiving side and Proxy as the sending side. Each Proxy method writes the interface token and
 * its arguments into a pooled Parcel, sends them under a fixed code, and reads back an exception
 * marker and any result. Stub.onTransact dispatches on the same codes, checks the token and reads
 * the arguments in the same order. The codes and argument order on both sides must stay in step,
 * or calls reach the wrong method or misread their data. When transact returns false and a static
 * default implementation has been set, Proxy calls that default instead.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MsPayWrapper extends IInterface {
    void sendRequest(boolean zEncrPkg, int iCmd, String sReq) throws RemoteException;

    int getStatus() throws RemoteException;

    boolean hasFeature(int feature) throws RemoteException;

    public abstract static class Stub extends Binder implements MsPayWrapper {


        public Stub() {

        }

        /**
         * A null binder yields null. An object whose local interface is already a MsPayWrapper is
         * returned as it is, and anything else, including a binder from another process, is
         * wrapped in a Proxy.
         */
        public static MsPayWrapper asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iInterface = obj.queryLocalInterface("com.qihoo.mspay.IMsPayWrapper");
            if (iInterface == null || !(iInterface instanceof MsPayWrapper)) {
                return new Proxy(obj);
            }
            return (MsPayWrapper) iInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.qihoo.mspay.IMsPayWrapper");
                    boolean hasFeat = hasFeature(data.readInt());
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 otherwise; Proxy turns any
                    // nonzero value back into true.
                    reply.writeInt(hasFeat ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface("com.qihoo.mspay.IMsPayWrapper");
                    int status = getStatus();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case 3:
                    data.enforceInterface("com.qihoo.mspay.IMsPayWrapper");
                    // Java evaluates arguments left to right, so the flag, command and string are
                    // read in the order Proxy wrote them; a nonzero flag becomes true.
                    sendRequest(data.readInt() != 0, data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case 1598968902:
                    // This code replies with the descriptor string and, unlike the three numbered
                    // calls, checks no token.
                    reply.writeString("com.qihoo.mspay.IMsPayWrapper");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flag);
            }
        }

        /**
         * Returns whatever other code stored in the public Proxy.sDefaultImpl field, or null if
         * nothing has been stored.
         */
        public static MsPayWrapper getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        static final class Proxy implements MsPayWrapper {
            private IBinder remote;
            public static MsPayWrapper sDefaultImpl;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final boolean hasFeature(int feat) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.qihoo.mspay.IMsPayWrapper");
                    data.writeInt(feat);
                    if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().hasFeature(feat);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int getStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int status;
                try {
                    data.writeInterfaceToken("com.qihoo.mspay.IMsPayWrapper");
                    boolean transact = this.remote.transact(2, data, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        status = Stub.getDefaultImpl().getStatus();
                    } else {
                        reply.readException();
                        status = reply.readInt();
                    }

                    return status;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void sendRequest(boolean compressed, int cmd, String s) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.qihoo.mspay.IMsPayWrapper");
                    data.writeInt(compressed ? 1 : 0);
                    data.writeInt(cmd);
                    data.writeString(s);
                    boolean transact = this.remote.transact(3, data, reply, 0);
                    // The same rule as the other Proxy methods, written the other way round: the
                    // reply is read unless transact failed and a default implementation exists.
                    if (transact || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().sendRequest(compressed, cmd, s);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

/*
 * Defines a Binder interface with one call, query, that sends a string and returns an IBinder. The
 * proxy sends the string under FIRST_CALL_TRANSACTION and reads back the status and the binder.
 * The stub's onTransact calls the implementation and writes its binder into the reply. Unlike the
 * other interfaces here, the stub registers itself with attachInterface, so asInterface hands back
 * the local object directly within one process.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PluginInterface extends IInterface {
	public static abstract class PluginStub extends Binder implements PluginInterface {
		private static final String DESCRIPTOR = "com.qihoo360.loader2.IPlugin";

		static final class PluginProxy implements PluginInterface {
			private IBinder remote;

			PluginProxy(IBinder binder) {
				remote = binder;
			}

			public IBinder asBinder() {
				return remote;
			}

			/**
			 * The returned binder may be null, and it is meant to be converted with some
			 * interface's asInterface.
			 */
			public IBinder query(String arg0) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(arg0);
					// No default-implementation fallback exists here, so the reply is read right
					// after transact.
					remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
					reply.readException();
					return reply.readStrongBinder();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		/**
		 * Registering the descriptor lets queryLocalInterface return this object, so same-process
		 * callers skip the proxy.
		 */
		public PluginStub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the local object when one is attached under DESCRIPTOR,
		 * and a new PluginProxy otherwise.
		 */
		public static PluginInterface asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof PluginInterface) {
				return (PluginInterface) iin;
			}
			return new PluginProxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			// query is the only call, so it uses the first user transaction code rather than a
			// named constant.
			case IBinder.FIRST_CALL_TRANSACTION:
				data.enforceInterface(DESCRIPTOR);
				IBinder _result = query(data.readString());
				reply.writeNoException();
				reply.writeStrongBinder(_result);
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}
	}

	public abstract IBinder query(String arg0) throws RemoteException;
}

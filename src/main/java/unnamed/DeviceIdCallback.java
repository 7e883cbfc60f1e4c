/*
 * Defines a single-method Binder callback through which a remote service reports back three
 * strings and a boolean. The proxy writes the token, the three strings in order and the flag as 1
 * or 0, and the stub's onTransact reads them back in that same order before calling
 * onDeviceIdReceived. BylawSdk's stub wraps incoming callback binders in this proxy, so the
 * service calls into the registering process through it.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdCallback extends IInterface {
	public static abstract class DeviceIdCallbackStub extends Binder implements DeviceIdCallback {
		private static final String DESCRIPTOR = "com.qihoo360.bylaw.IDeviceIdCallback";

		/**
		 * The only code the stub handles apart from the framework's descriptor query.
		 */
		static final int TRANSACTION_onDeviceIdReceived = 1;

		/**
		 * Lets the remote side call back into the process that registered the callback.
		 */
		static final class DeviceIdCallbackProxy implements DeviceIdCallback {
			public static DeviceIdCallback sDefaultImpl;
			private IBinder remote;

			DeviceIdCallbackProxy(IBinder binder) {
				remote = binder;
			}

			public IBinder asBinder() {
				return remote;
			}

			/**
			 * The strings are written as arg0, arg1, arg2 and then the flag, and the stub reads
			 * them back in that order.
			 */
			public void onDeviceIdReceived(String arg0, String arg1, String arg2, boolean arg3) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DeviceIdCallbackStub.DESCRIPTOR);
					data.writeString(arg0);
					data.writeString(arg1);
					data.writeString(arg2);
					data.writeInt(arg3 ? 1 : 0);
					// The reply is read unless transact returns false while a default
					// implementation is set. In that case the default implementation receives the
					// same four arguments.
					if (remote.transact(TRANSACTION_onDeviceIdReceived, data, reply, 0) || DeviceIdCallbackStub.getDefaultImpl() == null) {
						reply.readException();
					} else
						DeviceIdCallbackStub.getDefaultImpl().onDeviceIdReceived(arg0,arg1, arg2,arg3);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		public static DeviceIdCallback getDefaultImpl() {
			return DeviceIdCallbackProxy.sDefaultImpl;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onDeviceIdReceived:
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates the arguments left to right, so the three readString calls and
				// the readInt match the proxy's write order.
				onDeviceIdReceived(data.readString(),data.readString(),data.readString(), 0 != data.readInt());
				reply.writeNoException();
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}
	}

	public abstract void onDeviceIdReceived(String arg0, String arg1, String arg2,boolean arg3) throws RemoteException;
}

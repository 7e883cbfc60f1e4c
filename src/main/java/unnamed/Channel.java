/*
 * Carries a Request to another process and brings back a Response over a single Binder
 * transaction, using the AIDL stub and proxy pattern. A serving side subclasses ChannelStub and
 * implements call; onTransact unpacks the parcel, runs call and writes the result. A calling side
 * passes a binder to asInterface, which returns the object itself when the binder lives in the
 * same process and otherwise wraps it in ChannelProxy to marshal the request and read the reply.
 * Both directions write a 0/1 int before each parcelable so that null can cross the boundary.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.qihoo.messenger.internal.call.Request;
import com.qihoo.messenger.internal.call.Response;

public interface Channel extends IInterface {
	abstract class ChannelStub extends Binder implements Channel {
		/**
		 * The proxy writes this token and enforceInterface checks it on arrival, so both ends must
		 * use the same string or the transaction is rejected.
		 */
		private static final String DESCRIPTOR = "com.qihoo.messenger.Channel";
		static final int TRANSACTION_call = IBinder.FIRST_CALL_TRANSACTION;

		public ChannelStub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.qihoo.messenger.Channel interface,
		 * generating a proxy if needed.
		 */
		public static Channel asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof Channel))) {
				return ((Channel) iin);
			}
			return new ChannelStub.ChannelProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_call: {
					data.enforceInterface(DESCRIPTOR);
					Request _arg0;
					// The proxy writes 1 before a present request and 0 for null, so this flag
					// decides whether a parcelable body follows.
					if ((0 != data.readInt())) {
						_arg0 = Request.CREATOR.createFromParcel(data);
					} else {
						_arg0 = null;
					}
					Response _result = this.call(_arg0);
					// Written before the result so the proxy's readException finds no pending
					// exception; the 0/1 flag after it mirrors the request encoding.
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply,
								Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				default: {
					return super.onTransact(code, data, reply, flags);
				}
			}
		}

		static final class ChannelProxy implements Channel {
			public static Channel sDefaultImpl;
			private IBinder mRemote;

			ChannelProxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public final IBinder asBinder() {
				return mRemote;
			}

			@Override
			public final Response call(Request request)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				Response _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((request != null)) {
						_data.writeInt(1);
						request.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					boolean _status = mRemote.transact(
							ChannelStub.TRANSACTION_call, _data, _reply, 0);
					// If the transaction was not handled and a default implementation is set, the
					// call goes to that implementation and the reply is not read.
					if (!_status
							&& (ChannelStub.getDefault() != null)) {
						return ChannelStub.getDefault().call(
								request);
					}
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = Response.CREATOR
								.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					// Both parcels are recycled even when reading throws; the result was already
					// unparceled, so nothing from the reply is used after this.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		public static Channel getDefault() {
			return ChannelStub.ChannelProxy.sDefaultImpl;
		}
	}

	Response call(Request request) throws RemoteException;
}

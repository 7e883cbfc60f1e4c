/*
 * Defines a Binder remote interface and its two sides: a proxy that packs each call's arguments
 * into a Parcel and sends them with a fixed transaction code, and an abstract stub whose
 * onTransact unpacks them and calls the matching abstract method. Both sides must write and read
 * the interface token, the arguments and the results in the same order. A failed call surfaces on
 * the caller through readException. The proxy calls a shared static default implementation only
 * when transact returns false and that implementation is set.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method throws RemoteException because a proxy call can fail in the Binder transport or be
 * rethrown from the remote side.
 */
public interface BylawSdk extends IInterface {
	public static abstract class BylawSdkStub extends Binder implements BylawSdk {
		/**
		 * The proxy writes this token first in every request, and the stub rejects requests that
		 * carry any other token. asInterface also uses it to look up a local object, so both
		 * processes must use the identical string.
		 */
		private static final String DESCRIPTOR = "com.qihoo360.bylaw.IBylawSdk";

		/**
		 * These codes are the wire contract; the proxy methods send them and onTransact matches
		 * them.
		 */
		static final int TRANSACTION_getSdkVersion = 1;
		static final int TRANSACTION_getDeviceId = 2;
		static final int TRANSACTION_getChannelId = 3;
		static final int TRANSACTION_getPlatformName = 4;
		static final int TRANSACTION_getProductName = 5;
		static final int TRANSACTION_getVendorName = 6;
		static final int TRANSACTION_getRegionCode = 7;
		static final int TRANSACTION_registerDeviceIdCallback = 8;
		static final int TRANSACTION_getInstalledPackages = 9;
		static final int TRANSACTION_getInstalledApplications = 10;
		static final int TRANSACTION_getInstalledPackagesForUser = 11;
		static final int TRANSACTION_getInstalledApplicationsForUser = 12;
		static final int TRANSACTION_getBuildSignature = 13;
		/**
		 * scanPath carries a single path and scanPaths carries a list, and both take the same two
		 * longs and callback.
		 */
		static final int TRANSACTION_scanPath = 14;
		static final int TRANSACTION_scanPaths = 15;

		/**
		 * Runs on the client side and forwards every call through the remote binder it wraps,
		 * without doing any work locally.
		 */
		static final class BylawSdkProxy implements BylawSdk {
			/**
			 * Static, so it is shared by every proxy instance. It starts null, and while it stays
			 * null every call reads its answer from the reply Parcel whatever transact returns.
			 */
			public static BylawSdk sDefaultImpl;
			private IBinder remote;

			BylawSdkProxy(IBinder binder) {
				remote = binder;
			}

			public IBinder asBinder() {
				return remote;
			}

			/**
			 * Each proxy method takes a request and a reply Parcel from the pool, writes the token
			 * and arguments, transacts, and reads the status and result from the reply.
			 */
			public String getBuildSignature() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String result;
				try {
					data.writeInterfaceToken(BylawSdkStub.DESCRIPTOR);
					// The reply is read when the remote side handled the code, or when there is no
					// default implementation to fall back on. Otherwise the default implementation
					// answers in place of the remote side.
					if (remote.transact(BylawSdkStub.TRANSACTION_getBuildSignature, data, reply, 0) || BylawSdkStub.getDefaultImpl() == null) {
						// Rethrows any exception the remote side recorded. It must run before
						// readString because the stub writes this status header ahead of the
						// value.
						reply.readException();
						result = reply.readString();
					} else
						result = BylawSdkStub.getDefaultImpl().getBuildSignature();
				} finally {
					// Runs on success and on exception, so both Parcels always go back to the
					// pool. Neither may be touched afterwards.
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * Same sequence as getBuildSignature, but sends transaction code 3 and returns the
			 * string the remote side wrote.
			 */
			public String getChannelId() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String result;
				try {
					data.writeInterfaceToken(BylawSdkStub.DESCRIPTOR);
					if (remote.transact(BylawSdkStub.TRANSACTION_getChannelId, data, reply, 0) || BylawSdkStub.getDefaultImpl() == null) {
						reply.readException();
						result = reply.readString();
					} else
						result = BylawSdkStub.getDefaultImpl().getChannelId();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * Same sequence as getBuildSignature, but sends transaction code 2 and returns the
			 * string the remote side wrote.
			 */
			public String getDeviceId() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String result;
				try {
					data.writeInterfaceToken(BylawSdkStub.DESCRIPTOR);
					if (remote.transact(BylawSdkStub.TRANSACTION_getDeviceId, data, reply, 0) || BylawSdkStub.getDefaultImpl() == null) {
						reply.readException();
						result = reply.readString();
					} else
						result = BylawSdkStub.getDefaultImpl().getDeviceId();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * A list request sends one boolean and gets back a Parcelable list rebuilt on this
			 * side.
			 */
			public List<ApplicationInfo> getInstalledApplications(boolean arg0) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<ApplicationInfo> result;
				try {
					data.writeInterfaceToken(BylawSdkStub.DESCRIPTOR);
					// Parcels carry the boolean as an int, 1 for true and 0 for false, and the
					// stub turns any nonzero value back into true.
					data.writeInt(arg0 ? 1 : 0);
					if (remote.transact(BylawSdkStub.TRANSACTION_getInstalledApplications, data, reply, 0) || BylawSdkStub.getDefaultImpl() == null) {
						reply.readException();
						// Rebuilds the list with ApplicationInfo.CREATOR, matching writeTypedList
						// on the stub side. If the remote side returned null, the -1 length it
						// wrote comes back as null.
						result = reply.createTypedArrayList(ApplicationInfo.CREATOR);
					} else
						result = BylawSdkStub.getDefaultImpl().getInstalledApplications(arg0);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * Sends userId and then the flag. The stub reads them in the same order, so swapping
			 * these writes would swap the values on arrival.
			 */
			public List<ApplicationInfo> getInstalledApplicationsForUser(int userId, boolean arg1) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<ApplicationInfo> result;
				try {
					data.writeInterfaceToken(BylawSdkStub.DESCRIPTOR);
					data.writeInt(userId);
					data.writeInt(arg1 ? 1 : 0);
					if (remote.transact(BylawSdkStub.TRANSACTION_getInstalledApplicationsForUser, data, reply, 0) || BylawSdkStub.getDefaultImpl() == null) {
						reply.readException();
						result = reply.createTypedArrayList(ApplicationInfo.CREATOR);
					} else
						result = BylawSdkStub.getDefaultImpl().getInstalledApplicationsForUser(userId, arg1);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * Mirrors getInstalledApplications, but sends code 9 and rebuilds PackageInfo objects.
			 */
			public List<PackageInfo> getInstalledPackages(boolean arg0) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<PackageInfo> result;
				try {
					data.writeInterfaceToken(BylawSdkStub.DESCRIPTOR);
					data.writeInt(arg0 ? 1 : 0);
					if (remote.transact(BylawSdkStub.TRANSACTION_getInstalledPackages, data, reply, 0) || BylawSdkStub.getDefaultImpl() == null) {
						reply.readException();
						result = reply.createTypedArrayList(PackageInfo.CREATOR);
					} else
						result = BylawSdkStub.getDefaultImpl().getInstalledPackages(arg0);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * Mirrors getInstalledApplicationsForUser, but sends code 11 and returns PackageInfo
			 * objects.
			 */
			public List<PackageInfo> getInstalledPackagesForUser(int userId, boolean arg1) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				List<PackageInfo> result;
				try {
					data.writeInterfaceToken(BylawSdkStub.DESCRIPTOR);
					data.writeInt(userId);
					data.writeInt(arg1 ? 1 : 0);
					if (remote.transact(BylawSdkStub.TRANSACTION_getInstalledPackagesForUser, data, reply, 0) || BylawSdkStub.getDefaultImpl() == null) {
						reply.readException();
						result = reply.createTypedArrayList(PackageInfo.CREATOR);
					} else
						result = BylawSdkStub.getDefaultImpl().getInstalledPackagesForUser(userId, arg1);
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * The no-argument string getters from here down differ only in the transaction code
			 * they send.
			 */
			public String getPlatformName() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String result;
				try {
					data.writeInterfaceToken(BylawSdkStub.DESCRIPTOR);
					if (remote.transact(BylawSdkStub.TRANSACTION_getPlatformName, data, reply, 0) || BylawSdkStub.getDefaultImpl() == null) {
						reply.readException();
						result = reply.readString();
					} else
						result = BylawSdkStub.getDefaultImpl().getPlatformName();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public String getProductName() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String result;
				try {
					data.writeInterfaceToken(BylawSdkStub.DESCRIPTOR);
					if (remote.transact(BylawSdkStub.TRANSACTION_getProductName, data, reply, 0) || BylawSdkStub.getDefaultImpl() == null) {
						reply.readException();
						result = reply.readString();
					} else
						result = BylawSdkStub.getDefaultImpl().getProductName();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public String getRegionCode() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String result;
				try {
					data.writeInterfaceToken(BylawSdkStub.DESCRIPTOR);
					if (remote.transact(BylawSdkStub.TRANSACTION_getRegionCode, data, reply, 0) || BylawSdkStub.getDefaultImpl() == null) {
						reply.readException();
						result = reply.readString();
					} else
						result = BylawSdkStub.getDefaultImpl().getRegionCode();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public String getSdkVersion() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String result;
				try {
					data.writeInterfaceToken(BylawSdkStub.DESCRIPTOR);
					if (remote.transact(BylawSdkStub.TRANSACTION_getSdkVersion, data, reply, 0) || BylawSdkStub.getDefaultImpl() == null) {
						reply.readException();
						result = reply.readString();
					} else
						result = BylawSdkStub.getDefaultImpl().getSdkVersion();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			public String getVendorName() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String result;
				try {
					data.writeInterfaceToken(BylawSdkStub.DESCRIPTOR);
					if (remote.transact(BylawSdkStub.TRANSACTION_getVendorName, data, reply, 0) || BylawSdkStub.getDefaultImpl() == null) {
						reply.readException();
						result = reply.readString();
					} else
						result = BylawSdkStub.getDefaultImpl().getVendorName();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			/**
			 * Sends the callback's binder so the remote side can later call back into this
			 * process. A null callback goes out as a null binder, and the stub turns that back
			 * into null.
			 */
			public void registerDeviceIdCallback(DeviceIdCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(BylawSdkStub.DESCRIPTOR);
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					if (remote.transact(BylawSdkStub.TRANSACTION_registerDeviceIdCallback, data, reply, 0) || BylawSdkStub.getDefaultImpl() == null) {
						reply.readException();
					} else
						BylawSdkStub.getDefaultImpl().registerDeviceIdCallback(callback);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			/**
			 * Sends the path, the two longs and the callback binder in that order, which is the
			 * order the stub reads them back. The reply carries only a status, with no return
			 * value.
			 */
			public void scanPath(String path, long arg1, long arg2, ActionCountCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(BylawSdkStub.DESCRIPTOR);
					data.writeString(path);
					data.writeLong(arg1);
					data.writeLong(arg2);
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					if (remote.transact(BylawSdkStub.TRANSACTION_scanPath, data, reply, 0) || BylawSdkStub.getDefaultImpl() == null) {
						reply.readException();
					} else
						BylawSdkStub.getDefaultImpl().scanPath(path, arg1, arg2, callback);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void scanPaths(List<String> paths, long arg1, long arg2, ActionCountCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(BylawSdkStub.DESCRIPTOR);
					// The list goes out here and comes back in the reply. readStringList then
					// replaces the caller's paths contents with what the remote side wrote, making
					// paths in-out.
					data.writeStringList(paths);
					data.writeLong(arg1);
					data.writeLong(arg2);
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					if (remote.transact(BylawSdkStub.TRANSACTION_scanPaths, data, reply, 0) || BylawSdkStub.getDefaultImpl() == null) {
						reply.readException();
						reply.readStringList(paths);
					} else
						BylawSdkStub.getDefaultImpl().scanPaths(paths, arg1, arg2, callback);
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}

		/**
		 * Returns null for a null binder. If the binder is a local object in this process that
		 * implements BylawSdk, it is returned as is and calls skip parceling. Any other binder is
		 * wrapped in a new proxy.
		 */
		public static BylawSdk asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof BylawSdk) {
				return (BylawSdk) iin;
			}
			return new BylawSdkProxy(obj);
		}

		/**
		 * Returns the shared fallback stored in the proxy class, the same value every proxy
		 * consults after a transact that returns false.
		 */
		public static BylawSdk getDefaultImpl() {
			return BylawSdkProxy.sDefaultImpl;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			ArrayList<String> paths;
			switch (code) {
			// Answers the framework's standard descriptor query without checking a token.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_getSdkVersion:
				// Throws SecurityException if the request's token is not DESCRIPTOR, so mismatched
				// clients never reach the implementation.
				data.enforceInterface(DESCRIPTOR);
				String sdkVersion = getSdkVersion();
				// The status has to precede the value, because the proxy calls readException
				// before it reads the string.
				reply.writeNoException();
				reply.writeString(sdkVersion);
				return true;
			case TRANSACTION_getDeviceId:
				data.enforceInterface(DESCRIPTOR);
				String deviceId = getDeviceId();
				reply.writeNoException();
				reply.writeString(deviceId);
				return true;
			case TRANSACTION_getChannelId:
				data.enforceInterface(DESCRIPTOR);
				String channelId = getChannelId();
				reply.writeNoException();
				reply.writeString(channelId);
				return true;
			case TRANSACTION_getPlatformName:
				data.enforceInterface(DESCRIPTOR);
				String platformName = getPlatformName();
				reply.writeNoException();
				reply.writeString(platformName);
				return true;
			case TRANSACTION_getProductName:
				data.enforceInterface(DESCRIPTOR);
				String productName = getProductName();
				reply.writeNoException();
				reply.writeString(productName);
				return true;
			case TRANSACTION_getVendorName:
				data.enforceInterface(DESCRIPTOR);
				String vendorName = getVendorName();
				reply.writeNoException();
				reply.writeString(vendorName);
				return true;
			case TRANSACTION_getRegionCode:
				data.enforceInterface(DESCRIPTOR);
				String regionCode = getRegionCode();
				reply.writeNoException();
				reply.writeString(regionCode);
				return true;
			case TRANSACTION_registerDeviceIdCallback:
				data.enforceInterface(DESCRIPTOR);
				// A null binder becomes a null callback. A binder from this same process that
				// implements DeviceIdCallback is used directly. Any other binder is wrapped in a
				// DeviceIdCallbackProxy, so later callbacks cross the Binder boundary.
				IBinder callbackBinder = data.readStrongBinder();
				DeviceIdCallback callback;
				if (callbackBinder == null) {
					callback = null;
				} else {
					IInterface callbackIin = callbackBinder.queryLocalInterface("com.qihoo360.bylaw.IDeviceIdCallback");
					callback = callbackIin != null && callbackIin instanceof DeviceIdCallback ? (DeviceIdCallback) callbackIin : new DeviceIdCallback.DeviceIdCallbackStub.DeviceIdCallbackProxy(callbackBinder);
				}
				registerDeviceIdCallback(callback);
				reply.writeNoException();
				return true;
			case TRANSACTION_getInstalledPackages:
				data.enforceInterface(DESCRIPTOR);
				// An int of 0 decodes as false and any other value as true, matching the 1 or 0
				// the proxy writes.
				List<PackageInfo> packages = getInstalledPackages(0 != data.readInt());
				reply.writeNoException();
				reply.writeTypedList(packages);
				return true;
			case TRANSACTION_getInstalledApplications:
				data.enforceInterface(DESCRIPTOR);
				List<ApplicationInfo> applications = getInstalledApplications(0 != data.readInt());
				reply.writeNoException();
				reply.writeTypedList(applications);
				return true;
			case TRANSACTION_getInstalledPackagesForUser:
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates the arguments left to right, so userId is read before the flag,
				// which is the order the proxy wrote them.
				List<PackageInfo> userPackages = getInstalledPackagesForUser(data.readInt(), 0 != data.readInt());
				reply.writeNoException();
				reply.writeTypedList(userPackages);
				return true;
			case TRANSACTION_getInstalledApplicationsForUser:
				data.enforceInterface(DESCRIPTOR);
				List<ApplicationInfo> userApplications = getInstalledApplicationsForUser(data.readInt(), 0 != data.readInt());
				reply.writeNoException();
				reply.writeTypedList(userApplications);
				return true;
			case TRANSACTION_getBuildSignature:
				data.enforceInterface(DESCRIPTOR);
				String buildSignature = getBuildSignature();
				reply.writeNoException();
				reply.writeString(buildSignature);
				return true;
			case TRANSACTION_scanPath:
				data.enforceInterface(DESCRIPTOR);
				// The arguments are read in the order they were written: the path, the first long,
				// the second long, then the callback binder, which
				// ActionCountCallback.Stub.asInterface converts.
				scanPath(data.readString(), data.readLong(), data.readLong(), ActionCountCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_scanPaths:
				data.enforceInterface(DESCRIPTOR);
				// Builds a fresh list from the request. The implementation may change it, and it
				// is written back after the status so the proxy can copy it into the caller's
				// list.
				paths = data.createStringArrayList();
				scanPaths(paths, data.readLong(), data.readLong(), ActionCountCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				reply.writeStringList(paths);
				return true;
			default:
				// Codes not listed here, such as a proxy from an interface with a different
				// numbering, go to Binder's own handling.
				return super.onTransact(code, data, reply, flags);
			}
		}
	}

	public abstract String getBuildSignature() throws RemoteException;

	public abstract String getChannelId() throws RemoteException;

	public abstract String getDeviceId() throws RemoteException;

	/**
	 * The boolean travels as an int and arrives in the implementation unchanged.
	 */
	public abstract List<ApplicationInfo> getInstalledApplications(boolean arg0) throws RemoteException;

	public abstract List<ApplicationInfo> getInstalledApplicationsForUser(int userId, boolean arg1) throws RemoteException;

	public abstract List<PackageInfo> getInstalledPackages(boolean arg0) throws RemoteException;

	public abstract List<PackageInfo> getInstalledPackagesForUser(int userId, boolean arg1) throws RemoteException;

	public abstract String getPlatformName() throws RemoteException;

	public abstract String getProductName() throws RemoteException;

	public abstract String getRegionCode() throws RemoteException;

	public abstract String getSdkVersion() throws RemoteException;

	public abstract String getVendorName() throws RemoteException;

	public abstract void registerDeviceIdCallback(DeviceIdCallback callback) throws RemoteException;

	public abstract void scanPath(String path, long arg1, long arg2, ActionCountCallback callback) throws RemoteException;

	/**
	 * Whatever an implementation leaves in paths is sent back in the reply and copied into the
	 * caller's list.
	 */
	public abstract void scanPaths(List<String> paths, long arg1, long arg2, ActionCountCallback callback) throws RemoteException;
}

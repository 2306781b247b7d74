/*
 * Binder interface of the file service (SNoteUtilService), in the form aidl makes from
 * "interface ISNoteFileUtil { boolean registerCallback(ISNoteFileUtilCallback cb);
 * boolean unregisterCallback(ISNoteFileUtilCallback cb); int extractDirtyItems(String path, in List list);
 * int extractMediaItems(String path, in List list); }".
 */
package com.privenex.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Lets the note code call the file service across processes through a Binder. asInterface wraps a
 * remote binder in a Proxy that packs each call into a Parcel, while a service implements Stub,
 * whose onTransact unpacks the Parcel and calls the matching method. Each call is synchronous: the
 * Proxy waits for the reply, rethrows any exception the service reported, then reads the result.
 * The Proxy must write the arguments in the same order that onTransact reads them, and both sides
 * must agree on DESCRIPTOR and the transaction codes.
 */
@SuppressWarnings("rawtypes")
public interface ISNoteFileUtil extends IInterface
{
	public boolean registerCallback(ISNoteFileUtilCallback a_oCallback) throws RemoteException;
	public boolean unregisterCallback(ISNoteFileUtilCallback a_oCallback) throws RemoteException;
	/**
	 * Callers such as SNoteRequest take a returned -1 as a refused request. Any other value is the
	 * request id.
	 */
	public int extractDirtyItems(String a_strFilePath, List a_oInfoList) throws RemoteException;
	public int extractMediaItems(String a_strFilePath, List a_oInfoList) throws RemoteException;

	public static abstract class Stub extends Binder implements ISNoteFileUtil
	{
		/**
		 * Proxy writes this string as the interface token, and enforceInterface checks it, so it
		 * must match on both sides.
		 */
		private static final String DESCRIPTOR = "com.privenex.service.aidl.ISNoteFileUtil";
		/**
		 * Codes count up from FIRST_CALL_TRANSACTION in declaration order. Changing one breaks
		 * callers built against the old numbering.
		 */
		static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_extractDirtyItems = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_extractMediaItems = IBinder.FIRST_CALL_TRANSACTION + 3;

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Within the service's own process, queryLocalInterface returns the Stub itself, so calls
		 * skip parceling and the list is passed as the same object.
		 */
		public static ISNoteFileUtil asInterface(IBinder obj)
		{
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof ISNoteFileUtil)
				return (ISNoteFileUtil) iin;
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code)
			{
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_registerCallback:
			// Both callback calls share one wire format, a single binder in and a 1/0 int out, so
			// only the code selects the method.
			case TRANSACTION_unregisterCallback:
			{
				data.enforceInterface(DESCRIPTOR);
				// A null callback sent by Proxy arrives as a null binder, and asInterface then
				// returns null.
				ISNoteFileUtilCallback oCallback = ISNoteFileUtilCallback.Stub.asInterface(data.readStrongBinder());
				boolean bResult = code == TRANSACTION_registerCallback ? registerCallback(oCallback) : unregisterCallback(oCallback);
				// This empty exception header must come before the result so that Proxy's
				// readException succeeds before its readInt.
				reply.writeNoException();
				reply.writeInt(bResult ? 1 : 0);
				return true;
			}
			case TRANSACTION_extractDirtyItems:
			case TRANSACTION_extractMediaItems:
			{
				data.enforceInterface(DESCRIPTOR);
				String strPath = data.readString();
				// The class loader lets Serializable elements such as MediaInfo or DetailInfo be
				// rebuilt in this process.
				List oList = data.readArrayList(getClass().getClassLoader());
				int nResult = code == TRANSACTION_extractDirtyItems ? extractDirtyItems(strPath, oList) : extractMediaItems(strPath, oList);
				reply.writeNoException();
				reply.writeInt(nResult);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISNoteFileUtil
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				return mRemote;
			}

			private boolean callback(int a_nCode, ISNoteFileUtilCallback a_oCallback) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder(a_oCallback != null ? a_oCallback.asBinder() : null);
					// Flags 0 makes the call block until onTransact has written its reply.
					mRemote.transact(a_nCode, data, reply, 0);
					reply.readException();
					return reply.readInt() != 0;
				}
				finally
				{
					// Both parcels are recycled even when transact or readException throws.
					reply.recycle();
					data.recycle();
				}
			}

			private int extract(int a_nCode, String a_strFilePath, List a_oInfoList) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(a_strFilePath);
					// The order of writes, token then path then list, mirrors the reads in
					// onTransact.
					data.writeList(a_oInfoList);
					mRemote.transact(a_nCode, data, reply, 0);
					reply.readException();
					return reply.readInt();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean registerCallback(ISNoteFileUtilCallback a_oCallback) throws RemoteException
			{
				return callback(TRANSACTION_registerCallback, a_oCallback);
			}

			@Override
			public boolean unregisterCallback(ISNoteFileUtilCallback a_oCallback) throws RemoteException
			{
				return callback(TRANSACTION_unregisterCallback, a_oCallback);
			}

			@Override
			public int extractDirtyItems(String a_strFilePath, List a_oInfoList) throws RemoteException
			{
				return extract(TRANSACTION_extractDirtyItems, a_strFilePath, a_oInfoList);
			}

			@Override
			public int extractMediaItems(String a_strFilePath, List a_oInfoList) throws RemoteException
			{
				return extract(TRANSACTION_extractMediaItems, a_strFilePath, a_oInfoList);
			}
		}
	}
}

/*
 * Binder interface of the file service's result callback, in the form aidl makes from
 * "oneway interface ISNoteFileUtilCallback { void onResult(int reqId, boolean result, in List list); }".
 */
package com.privenex.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Carries the file service's result back to the client that registered this callback. The service
 * calls onResult on a Proxy, which sends the request id, success flag and result list as a one-way
 * transaction. On the client, Stub.onTransact decodes these and calls onResult. The request id
 * lets the client match a result to the request whose id execute stored.
 */
@SuppressWarnings("rawtypes")
public interface ISNoteFileUtilCallback extends IInterface
{
	public void onResult(int a_nReqID, boolean a_bResult, List a_oResultList) throws RemoteException;

	public static abstract class Stub extends Binder implements ISNoteFileUtilCallback
	{
		private static final String DESCRIPTOR = "com.privenex.service.aidl.ISNoteFileUtilCallback";
		static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		public static ISNoteFileUtilCallback asInterface(IBinder obj)
		{
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof ISNoteFileUtilCallback)
				return (ISNoteFileUtilCallback) iin;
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
			case TRANSACTION_onResult:
				data.enforceInterface(DESCRIPTOR);
				int nReqID = data.readInt();
				// The boolean travels as an int, and any nonzero value reads as true.
				boolean bResult = data.readInt() != 0;
				List oList = data.readArrayList(getClass().getClassLoader());
				// A one-way call has no reply parcel, so nothing is written back, not even an
				// exception header.
				onResult(nReqID, bResult, oList);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISNoteFileUtilCallback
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

			@Override
			public void onResult(int a_nReqID, boolean a_bResult, List a_oResultList) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(a_nReqID);
					data.writeInt(a_bResult ? 1 : 0);
					data.writeList(a_oResultList);
					// FLAG_ONEWAY with a null reply lets the service continue without waiting for
					// the client to handle the result.
					mRemote.transact(TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
				}
				finally
				{
					data.recycle();
				}
			}
		}
	}
}

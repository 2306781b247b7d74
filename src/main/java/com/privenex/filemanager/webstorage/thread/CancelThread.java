/*
 * Sends a single cancel request to the storage service and reports back through the success
 * callback. Unlike the other request threads, it does not wait on SyncData for a reply.
 * cancel(Context) returns SUCCESS as soon as startService has been called.
 */
package com.privenex.filemanager.webstorage.thread;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.webstorage.AccountManager;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.filemanager.webstorage.parcel.WSMessage;

public class CancelThread extends AbstractThread
{
	
	private final Context m_oContext;
	
	private CancelThread(Builder builder) {
		super(THREAD_TYPE_CANCEL);
		
		m_oContext 		= builder.m_oContext;
		serviceType		= builder.m_nServiceType;
		
		handler 		= builder.m_oHandler;
		postSuccess 	= builder.m_oPostSuccess;
		postFailure 	= builder.m_oPostFailure;
		postCancel 		= builder.m_oPostCancel;
	}

	/**
	 * This overloads AbstractThread.cancel() rather than overriding it. It does not set the cancel
	 * flag; instead it asks the service to abort its current request with CANCEL_ACTION.
	 */
	public int	cancel(Context context)
	{
		Intent intent = getIntent(context, WSDefine.Action.TYPE_FILE);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.CANCEL_ACTION);
		context.startService(intent);

		return FmFileDefine.webhardResult.SUCCESS;	
		
	}
	
	/**
	 * Because cancel(Context) always reports SUCCESS, the failure and cancel callbacks stored by
	 * the builder are never posted here.
	 */
	public void run()
	{
		int result = cancel(m_oContext);
		
		FmFileOperatorSync.setErrorCode(result);
		if(result == FmFileDefine.webhardResult.SUCCESS)
		{
			if(postSuccess != null)
				handler.post(postSuccess);
		}
		super.done();
	}
	
	public static class Builder
	{
		private final Context m_oContext;
		
		/**
		 * Defaults to the current account's service type, read when the Builder is created;
		 * setServiceType overrides it.
		 */
		private int m_nServiceType = AccountManager.getServiceType();
		
		private Handler  m_oHandler = null;
		private Runnable m_oPostSuccess = null;
		private Runnable m_oPostFailure = null;
		private Runnable m_oPostCancel  = null;
		
		public Builder(Context a_oContext)
		{
			m_oContext			= a_oContext;
		}
		
		public CancelThread.Builder setServiceType(int a_nServiceType)
		{
			m_nServiceType = a_nServiceType;
			return this;
		}
		
		public CancelThread.Builder postProcess(Handler _handler, Runnable _postSuccess, Runnable _postFailure, Runnable _postCancel)
		{
			m_oHandler = _handler;
			m_oPostSuccess = _postSuccess;
			m_oPostFailure = _postFailure;
			m_oPostCancel = _postCancel;
			return this;
		}
		
		public CancelThread build()
		{
			return new CancelThread(this);
		}
	}
}

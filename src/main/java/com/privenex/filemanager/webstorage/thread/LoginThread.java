/*
 * Logs in to a web-storage account. run() sends a LOGIN intent with the password to the account
 * action of the storage service, blocks on the shared SyncData listener, and maps the reply to
 * SUCCESS, CANCEL or FAIL_LOGIN. The result goes to FmFileOperatorSync.setErrorCode and decides
 * which callback is posted. The Builder defaults to the account currently held by AccountManager
 * unless account() supplies another.
 */
package com.privenex.filemanager.webstorage.thread;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.webstorage.AccountManager;
import com.privenex.filemanager.webstorage.data.SyncData;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.filemanager.webstorage.parcel.WSMessage;

public class LoginThread extends AbstractThread
{
	
	private final Context m_oContext;
	
	private LoginThread(Builder builder) {
		super(THREAD_TYPE_LOGIN);
		
		m_oContext 		= builder.m_oContext;
		serviceType		= builder.m_nServiceType;
		userId			= builder.m_strUserId;
		password		= builder.m_strPassword;
		
		handler 		= builder.m_oHandler;
		postSuccess 	= builder.m_oPostSuccess;
		postFailure 	= builder.m_oPostFailure;
		postCancel 		= builder.m_oPostCancel;
	}

	/**
	 * Anything other than SUCCESS or CANCEL falls through to FAIL_LOGIN, including an auth-expired
	 * reply or an interrupted wait, so a login never reports 0 the way the file requests can.
	 */
	public int	login(Context context, String password)
	{
		// TYPE_ACCOUNT routes the request to the account action rather than the file action. The
		// user id travels in the LOGINID extra added by getIntent.
		Intent intent = getIntent(context, WSDefine.Action.TYPE_ACCOUNT);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.LOGIN);
		intent.putExtra("com.privenex.filemanager.webstorage.PASSWORD", password);
		context.startService(intent);
		try {
			// wait until the service reports a result or the timeout elapses
			SyncData.getInstance().AddTimeOutChecker(60);
			SyncData.getInstance().wsListener.pauseWebStorageData();
			switch (SyncData.getInstance().wsListener.result) {
			case WSMessage.Response.SUCCESS :
				return FmFileDefine.webhardResult.SUCCESS;	
			case WSMessage.Response.CANCEL:
				return FmFileDefine.webhardResult.CANCEL;	
			}
		} catch (InterruptedException e) {
		}
		return FmFileDefine.webhardResult.FAIL_LOGIN;
	}
	
	public void run()
	{
		// Passes the password field set from the builder; login itself can also be called directly
		// with a different password.
		int result = login(m_oContext, password);
		FmFileOperatorSync.setErrorCode(result);
		
		if(result == FmFileDefine.webhardResult.SUCCESS)
		{
			if(postSuccess != null)
				handler.post(postSuccess);
		}
		else if(isCancel() || result == FmFileDefine.webhardResult.CANCEL)
		{
			if(postCancel != null)
				handler.post(postCancel);
		}
		else
		{
			if(postFailure != null)
				handler.post(postFailure);
		}
		super.done();
	}

	public static class Builder
	{
		private final Context m_oContext;
		
		/**
		 * All three defaults are read from AccountManager when the Builder is constructed, and
		 * account() replaces all three together.
		 */
		private int m_nServiceType = AccountManager.getServiceType();
		private String m_strUserId = AccountManager.getCurrentID();
		private String m_strPassword = AccountManager.getCurrentPW();
		
		private Handler  m_oHandler = null;
		private Runnable m_oPostSuccess = null;
		private Runnable m_oPostFailure = null;
		private Runnable m_oPostCancel  = null;
		
		public Builder(Context a_oContext)
		{
			m_oContext			= a_oContext;
		}
		
		public LoginThread.Builder account(int a_nServiceType, String a_strUserId, String a_strPassword)
		{
			m_nServiceType = a_nServiceType;
			m_strUserId = a_strUserId;
			m_strPassword = a_strPassword;
			return this;
		}
				
		public LoginThread.Builder postProcess(Handler _handler, Runnable _postSuccess, Runnable _postFailure, Runnable _postCancel)
		{
			m_oHandler = _handler;
			m_oPostSuccess = _postSuccess;
			m_oPostFailure = _postFailure;
			m_oPostCancel = _postCancel;
			return this;
		}
		
		public LoginThread build()
		{
			return new LoginThread(this);
		}
	}
}

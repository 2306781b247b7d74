/*
 * Deletes a list of web-storage items one at a time. Each item becomes a DELETE intent to the
 * storage service, and the thread blocks on the shared SyncData listener until that item's outcome
 * arrives. The first non-success result ends the loop, is stored through
 * FmFileOperatorSync.setErrorCode, and selects which callback is posted. User id and service type
 * are taken from AccountManager when the thread is constructed.
 */
package com.privenex.filemanager.webstorage.thread;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.webstorage.AccountManager;
import com.privenex.filemanager.webstorage.data.SyncData;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.filemanager.webstorage.parcel.WSMessage;

import java.util.Iterator;
import java.util.List;

public class DeleteThread extends AbstractThread
{

	private final Context m_oContext;
	private final List<FmFileItem> m_listDeletePath;
	
	private DeleteThread(Builder builder) {
		super(THREAD_TYPE_FILE_OPERATION);
		
		m_oContext 			= builder.m_oContext;
		m_listDeletePath 	= builder.m_listDeletePath;
		
		handler 		= builder.m_oHandler;
		postSuccess 	= builder.m_oPostSuccess;
		postFailure 	= builder.m_oPostFailure;
		postCancel 		= builder.m_oPostCancel;
		
		userId 		= AccountManager.getCurrentID();
		serviceType = AccountManager.getServiceType();
	}

	/**
	 * Maps the listener's response code to a webhardResult value. Any other response, or an
	 * interruption while waiting, leaves the initial 0 as the result.
	 */
	public int	delete(Context context, String fileId, String path, boolean isFolder)
	{
		int result = 0;
		Intent intent = getIntent(context, WSDefine.Action.TYPE_FILE);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.DELETE);
		intent.putExtra("com.privenex.filemanager.webstorage.FILEID", fileId);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH", path);
		intent.putExtra("com.privenex.filemanager.webstorage.ISFOLDER", isFolder);
		context.startService(intent);
		
		try {
			// wait until the service reports a result or the timeout elapses
			SyncData.getInstance().AddTimeOutChecker(60);
			SyncData.getInstance().wsListener.pauseWebStorageData();
			switch (SyncData.getInstance().wsListener.result) {
			case WSMessage.Response.SUCCESS :
				result = FmFileDefine.webhardResult.SUCCESS;
				break;
			case WSMessage.Response.CANCEL :
				result = FmFileDefine.webhardResult.CANCEL;
				break;
			case WSMessage.Response.AUTH_EXPIRED:
				result = FmFileDefine.webhardResult.FAIL_AUTH_EXPIRED;	
				break;	
				default:
					break;
			}
		} catch (InterruptedException e) {
		}
		return result;
	}
	public void run()
	{
		int result = FmFileDefine.webhardResult.SUCCESS;
		if(m_listDeletePath != null) 
		{
			// Items are sent one after another, never in parallel: the next item goes out only
			// after the previous one returned SUCCESS, because each wait reads the single shared
			// wsListener.result. For example, with three items where the second returns
			// AUTH_EXPIRED, the third is never sent and FAIL_AUTH_EXPIRED is reported.
			for(Iterator<FmFileItem> iter = m_listDeletePath.iterator(); iter.hasNext() && result == FmFileDefine.webhardResult.SUCCESS;)
			{
				FmFileItem item = iter.next();
				// The item's absolute path is sent without its trailing separator, the same way
				// the other request threads send paths.
				String path = FmFileUtil.getRidOfLastPathSeperator(item.getAbsolutePath());
				result = delete(m_oContext, item.m_strFileId, path, item.m_bIsFolder);
			}
			FmFileOperatorSync.setErrorCode(result);
			
			if(result == FmFileDefine.webhardResult.SUCCESS)
			{
				if(postSuccess != null)
					handler.post(postSuccess);
			}
			else if(isCancel() || result == FmFileDefine.webhardResult.CANCEL)
			{
				// A cancel requested through cancel() wins over any other non-success result, so
				// the cancel callback runs even if the service reported a different failure.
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
		else 
		{
			// A missing list (fileInfo never called) gives the fixed error code -3 and the failure
			// callback, without contacting the service.
			FmFileOperatorSync.setErrorCode(-3);
			if(postFailure != null)
				handler.post(postFailure);
			super.done();
		}
			
		
	}

	public static class Builder
	{
		private final Context m_oContext;
		
		/**
		 * Stays null unless fileInfo is called, and a null list sends run() down the failure
		 * branch.
		 */
		private List<FmFileItem> m_listDeletePath = null;
		
		private Handler  m_oHandler = null;
		private Runnable m_oPostSuccess = null;
		private Runnable m_oPostFailure = null;
		private Runnable m_oPostCancel  = null;
		
		public Builder(Context a_oContext)
		{
			m_oContext			= a_oContext;
		}
		
		public DeleteThread.Builder fileInfo(List<FmFileItem> a_listDeletePath)
		{
			m_listDeletePath = a_listDeletePath;
			return this;
		}
		
		
		public DeleteThread.Builder postProcess(Handler _handler, Runnable _postSuccess, Runnable _postFailure, Runnable _postCancel)
		{
			m_oHandler = _handler;
			m_oPostSuccess = _postSuccess;
			m_oPostFailure = _postFailure;
			m_oPostCancel = _postCancel;
			return this;
		}
		
		public DeleteThread build()
		{
			return new DeleteThread(this);
		}
	}
}

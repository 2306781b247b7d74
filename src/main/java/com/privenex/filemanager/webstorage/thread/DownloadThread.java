/*
 * Downloads one web-storage file to a local folder. run() sends a single DOWNLOAD intent carrying
 * the item's id, paths, content source and extensions. It then blocks on the shared SyncData
 * listener until the service answers or the timeout checker fires. The mapped result is stored
 * with FmFileOperatorSync.setErrorCode and decides whether the success, cancel or failure callback
 * is posted before done() marks the thread finished.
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

public class DownloadThread extends AbstractThread
{
	
	private final Context m_oContext;
	
	private final FmFileItem m_oSourceItem;
	private final String m_strDownloadPath;
	
	private DownloadThread(Builder builder) {
		super(THREAD_TYPE_DOWNLOAD);
		
		m_oContext 		= builder.m_oContext;
		m_oSourceItem 	= builder.m_oSourceItem;
		m_strDownloadPath = builder.m_strDownloadPath;
		serviceType		= builder.m_nServiceType;
		
		handler 		= builder.m_oHandler;
		postSuccess 	= builder.m_oPostSuccess;
		postFailure 	= builder.m_oPostFailure;
		postCancel 		= builder.m_oPostCancel;
	}

	/**
	 * PATH is the local destination folder and FILE_PATH is the item's remote absolute path; both
	 * are sent without their trailing separator. CONTENT_SOURCE, EXT and EXT2 forward the item's
	 * content source, local extension and web extension unchanged.
	 */
	public int	download(Context context, FmFileItem sourceItem, String downloadPath)
	{
		int result = 0;
		Intent intent = getIntent(context, WSDefine.Action.TYPE_FILE);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.DOWNLOAD);
		intent.putExtra("com.privenex.filemanager.webstorage.FILEID", sourceItem.m_strFileId);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH", FmFileUtil.getRidOfLastPathSeperator(downloadPath));
		intent.putExtra("com.privenex.filemanager.webstorage.FILE_PATH", FmFileUtil.getRidOfLastPathSeperator(sourceItem.getAbsolutePath()));
		intent.putExtra("com.privenex.filemanager.webstorage.CONTENT_SOURCE", sourceItem.m_strContentSrc);
		intent.putExtra("com.privenex.filemanager.webstorage.EXT", sourceItem.m_strExt);
		intent.putExtra("com.privenex.filemanager.webstorage.EXT2", sourceItem.m_strWebExt);
		context.startService(intent);

		try {
			// wait until the service reports a result or the timeout elapses
			SyncData.getInstance().AddTimeOutChecker(300);
			SyncData.getInstance().wsListener.pauseWebStorageData();
			// Responses other than the three mapped ones, and an interrupted wait, return the
			// initial 0.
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
		int result = download(m_oContext, m_oSourceItem, m_strDownloadPath);
		FmFileOperatorSync.setErrorCode(result);
		if(result == FmFileDefine.webhardResult.SUCCESS)
		{
			if(postSuccess != null)
				handler.post(postSuccess);
		}
		else if(isCancel() || result == FmFileDefine.webhardResult.CANCEL)
		{
			// The cancel flag is checked only after the reply has arrived, so cancel() affects
			// which callback runs; it does not stop the service request itself.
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
		
		private FmFileItem m_oSourceItem = null;
		/**
		 * The path defaults to an empty string and the source item to null. fileInfo must be
		 * called before build(), since download() reads fields of the source item.
		 */
		private String m_strDownloadPath = "";
		
		/**
		 * Evaluated when the Builder is constructed, so a later account switch is not picked up by
		 * this builder.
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
		
		public DownloadThread.Builder fileInfo(FmFileItem a_oSourceItem, String a_strDownloadPath)
		{
			m_oSourceItem = a_oSourceItem;
			m_strDownloadPath = a_strDownloadPath;
			return this;
		}
		
		
		public DownloadThread.Builder postProcess(Handler _handler, Runnable _postSuccess, Runnable _postFailure, Runnable _postCancel)
		{
			m_oHandler = _handler;
			m_oPostSuccess = _postSuccess;
			m_oPostFailure = _postFailure;
			m_oPostCancel = _postCancel;
			return this;
		}
		
		public DownloadThread build()
		{
			return new DownloadThread(this);
		}
	}
}

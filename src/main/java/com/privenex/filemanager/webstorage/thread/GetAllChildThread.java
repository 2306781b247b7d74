/*
 * Fetches the children of one web-storage folder. run() sends a GET_ALL_CHILD_LIST intent and
 * waits on the shared SyncData listener. On success, each FileInfoParcel in SyncData.fileInfoList
 * is converted into an FmFileItem and appended to the caller's list. That list comes in through
 * the builder and is filled on this worker thread, so the caller should read it only after the
 * success callback runs. Service type and user id come from AccountManager when the thread is
 * built.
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
import com.privenex.filemanager.webstorage.parcel.FileInfo;
import com.privenex.filemanager.webstorage.parcel.FileInfoParcel;
import com.privenex.filemanager.webstorage.parcel.WSMessage;

import java.util.ArrayList;
import java.util.Iterator;

public class GetAllChildThread extends AbstractThread
{

	private final Context m_oContext;
	
	private final String m_strCurPath;
	private final String m_strFileId;
	/**
	 * Owned by the caller. This thread only appends to it and never clears it, so any earlier
	 * contents stay ahead of the new items.
	 */
	private ArrayList<FmFileItem> m_listFile = null;
	
	private GetAllChildThread(Builder builder) {
		super(THREAD_TYPE_GET_ALL_CHILD);
		
		m_oContext 		= builder.m_oContext;
		m_strCurPath 	= builder.m_strCurPath;
		m_strFileId 	= builder.m_strFileId;
		m_listFile	    = builder.m_listFile;
		
		handler 		= builder.m_oHandler;
		postSuccess 	= builder.m_oPostSuccess;
		postFailure 	= builder.m_oPostFailure;
		postCancel 		= builder.m_oPostCancel;
		
		serviceType = AccountManager.getServiceType();	
		userId = AccountManager.getCurrentID();
	}

	public int	getFileList(Context context, String fileId, String path, ArrayList<FmFileItem> _list)
	{
		String tempPath = "";
		
		// An empty path is sent as "/", so the service always receives a non-empty folder path.
		if(path.length() == 0)
		{
			tempPath = "/";
		}
		else
		{
			tempPath = path;
		}
		
		Intent intent = getIntent(context, WSDefine.Action.TYPE_FILE);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.GET_ALL_CHILD_LIST);
		intent.putExtra("com.privenex.filemanager.webstorage.FILEID", fileId);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH", tempPath);
		context.startService(intent);
	
		// The timeout value lies between the ones used for delete (60) and download (300).
		SyncData.getInstance().AddTimeOutChecker(180);
		try {
			// wait until the service reports a result or the timeout elapses
			SyncData.getInstance().wsListener.pauseWebStorageData();
			switch (SyncData.getInstance().wsListener.result) {
			case WSMessage.Response.SUCCESS : {
				// convert the received file infos into file items
				Iterator<FileInfoParcel> iterator = SyncData.getInstance().fileInfoList.iterator();
				while( iterator.hasNext() ){
				FileInfoParcel parcel = iterator.next();
					FileInfo temp = parcel.getFileInfo();
					FmFileItem item = new FmFileItem();
					item.m_strFileId = temp.id;
					item.m_bIsFolder = temp.isFolder;
					// Every item gets the type currently selected in SyncData rather than a type
					// derived from its file info.
					item.m_nType = SyncData.getInstance().selectedType;
					// Keeps m_strPath ending in a separator: a parentPath of "/" stays "/", while
					// "/Docs" becomes "/Docs/".
					if(temp.parentPath.equals("/")){
						item.m_strPath = temp.parentPath;
					}else{
						item.m_strPath = temp.parentPath + "/";
					}
					item.m_nSize = temp.size;
					item.m_nServiceType = serviceType;
					item.m_nUpdateTime = temp.updateTime;
					item.m_strContentSrc = temp.contentSrc;
					// Folders keep the raw name; files go through setWebName, which also receives
					// the export format.
					if(item.m_bIsFolder)
						item.m_strName = temp.name;
					else
						item.setWebName(temp.name, temp.exportFormat);
					
					_list.add(item);
				}
				// Returning from inside the try means the final return 0 is reached only on an
				// unmapped response, an interruption, or a caught NullPointerException. For
				// example, a null fileInfoList, or a null _list once the first item is added,
				// raises that exception.
				return FmFileDefine.webhardResult.SUCCESS;
			} 
			case WSMessage.Response.CANCEL :
				return FmFileDefine.webhardResult.CANCEL;
			case WSMessage.Response.AUTH_EXPIRED:
				return FmFileDefine.webhardResult.FAIL_AUTH_EXPIRED;	
			}
		} catch (InterruptedException e) {
		} catch (NullPointerException e) {
		}
		return 0;
	}

	public void run()
	{
		String curPath = FmFileUtil.getRidOfLastPathSeperator(m_strCurPath);
		
		// m_listFile is handed over as-is, so a builder without fileInfo passes null here.
		int result = getFileList(m_oContext, m_strFileId, curPath, m_listFile);		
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
		
		private String m_strCurPath = "";
		private String m_strFileId = "";
		private ArrayList<FmFileItem> m_listFile = null;
		
		private Handler  m_oHandler = null;
		private Runnable m_oPostSuccess = null;
		private Runnable m_oPostFailure = null;
		private Runnable m_oPostCancel  = null;
		
		public Builder(Context a_oContext)
		{
			m_oContext			= a_oContext;
		}
		
		public GetAllChildThread.Builder fileInfo(ArrayList<FmFileItem> a_listFile, String a_strCurPath, String a_strFileId)
		{
			m_strCurPath = a_strCurPath;
			m_strFileId = a_strFileId;
			m_listFile = a_listFile;
			return this;
		}
		
		
		public GetAllChildThread.Builder postProcess(Handler _handler, Runnable _postSuccess, Runnable _postFailure, Runnable _postCancel)
		{
			m_oHandler = _handler;
			m_oPostSuccess = _postSuccess;
			m_oPostFailure = _postFailure;
			m_oPostCancel = _postCancel;
			return this;
		}
		
		public GetAllChildThread build()
		{
			return new GetAllChildThread(this);
		}
	}
}

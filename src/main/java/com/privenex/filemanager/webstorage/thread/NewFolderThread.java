/*
 * Asks the web-storage service to create a folder on a worker thread and reports the outcome
 * through callbacks posted to a Handler. The Builder collects the file id, the parent path, the
 * new folder path, an optional item to fill in and the success, failure and cancel runnables. The
 * private constructor copies these and reads the service type and user id from AccountManager.
 * run() calls createFolder, stores the result with FmFileOperatorSync.setErrorCode, posts one
 * callback and then calls done().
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
import com.privenex.filemanager.webstorage.parcel.WSMessage;

public class NewFolderThread extends AbstractThread {

	private final Context m_oContext;
	
	private final String m_strTargetPath;
	private final String m_strNewFolderPath;
	private final String m_strFileId;
	/**
	 * Optional item that receives the service's description of the new folder on success; when it
	 * is null, success is still reported but nothing is copied.
	 */
	private final FmFileItem m_oRetrieveItem;
	
	private NewFolderThread(Builder builder) {
		super("FILE OPERATION");
		m_oContext = builder.m_oContext;
		m_strTargetPath = builder.m_strTargetPath;
		m_strNewFolderPath = builder.m_strNewFolderPath;
		m_strFileId = builder.m_strFileId;
		m_oRetrieveItem = builder.m_oRetrieveItem;
				
		handler = builder.m_oHandler;
		postSuccess = builder.m_oPostSuccess;
		postFailure = builder.m_oPostFailure;
		postCancel = builder.m_oPostCancel;
		
		serviceType = AccountManager.getServiceType();
		userId = AccountManager.getCurrentID();
	}
	
	/**
	 * Sends a CREATE_FOLDER request intent to the service, waits on the shared SyncData listener
	 * and maps its response to a webhardResult code. A response other than SUCCESS, CANCEL,
	 * FOLDER_LENGTH_LIMIT or AUTH_EXPIRED, or an InterruptedException, returns the initial 0.
	 */
	public int createFolder(Context context, String a_strFileId, String a_strTargetPath, String a_strNewFolderPath) {
		int result = 0;
    	 
    	Intent intent = getIntent(context, WSDefine.Action.TYPE_FILE);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.CREATE_FOLDER);
		intent.putExtra("com.privenex.filemanager.webstorage.FILEID", a_strFileId);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH", a_strTargetPath);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH2", a_strNewFolderPath);
		context.startService(intent);
		
		try {
			// The timeout check is registered on the shared SyncData before the wait, and the
			// result field is read only after pauseWebStorageData returns.
			SyncData.getInstance().AddTimeOutChecker( 60 );
			SyncData.getInstance().wsListener.pauseWebStorageData();
			
			// map the service result code to the operation result
			switch(SyncData.getInstance().wsListener.result){
			case WSMessage.Response.SUCCESS:
				FileInfo info = null;
				// The FileInfo is copied only when both the parcel and its content are non-null;
				// if either is null the method still returns SUCCESS.
				if( (SyncData.getInstance().fileInfo  != null) && (info = SyncData.getInstance().fileInfo.getFileInfo()) != null) {	
		    			if( m_oRetrieveItem != null && info != null ) {
		    				m_oRetrieveItem.m_strFileId = info.id;
		    				m_oRetrieveItem.m_bIsFolder = info.isFolder;
		    				m_oRetrieveItem.m_nType = SyncData.getInstance().selectedType;
		    				// Stored paths end with a separator: a root parent "/" is kept as it
		    				// is, while "/docs" becomes "/docs/".
		    				if(info.parentPath.equals("/"))
		    					m_oRetrieveItem.m_strPath = info.parentPath;
		    				else
		    					m_oRetrieveItem.m_strPath = info.parentPath + "/";
		    				m_oRetrieveItem.m_nSize = info.size;
		    				m_oRetrieveItem.m_nServiceType = serviceType;
		    				m_oRetrieveItem.m_nUpdateTime = info.updateTime;
		    				m_oRetrieveItem.m_strContentSrc = info.contentSrc;
		    				
		    				// Folders keep the raw name; files are named through setWebName, which
		    				// also receives the export format.
		    				if( m_oRetrieveItem.m_bIsFolder ) {
		    					m_oRetrieveItem.m_strName = info.name;
		    				} else {
		    					m_oRetrieveItem.setWebName(info.name, info.exportFormat);
		    				}
		    			}
		    		}
				result = FmFileDefine.webhardResult.SUCCESS;
				break;
			case WSMessage.Response.CANCEL: result = FmFileDefine.webhardResult.CANCEL; break;
			case WSMessage.Response.FOLDER_LENGTH_LIMIT: result = FmFileDefine.webhardResult.FAIL_FOLDER_LENGTH_LIMIT; break;
			case WSMessage.Response.AUTH_EXPIRED: result = FmFileDefine.webhardResult.FAIL_AUTH_EXPIRED; break;
			}
		} catch(InterruptedException e) {}
		
    	return result;
	}
	
	public void run() {
		
		String strTargetPath = FmFileUtil.getRidOfLastPathSeperator(m_strTargetPath);
		int result = createFolder(m_oContext, m_strFileId, strTargetPath, m_strNewFolderPath);
		// The error code is stored before any callback is posted, so the callbacks can read it.
		FmFileOperatorSync.setErrorCode(result);
		
		if( result == FmFileDefine.webhardResult.SUCCESS ) {
			if(postSuccess!=null) handler.post(postSuccess);
		} else if( isCancel() || result == FmFileDefine.webhardResult.CANCEL ) {
			if(postCancel!=null) handler.post(postCancel);
		} else {
			if(postFailure!=null) handler.post(postFailure);
		}
		
		// done() is reached on every path, after the chosen callback has been queued.
		super.done();
	}
	
	public static class Builder {

		private final Context m_oContext;
		
		private String m_strTargetPath = "";
		private String m_strNewFolderPath = "";
		private String m_strFileId = "";
		private FmFileItem m_oRetrieveItem = null;
		
		private Handler m_oHandler = null;
		private Runnable m_oPostSuccess = null;
		private Runnable m_oPostFailure = null;
		private Runnable m_oPostCancel = null;
		
		public Builder (Context context) {
			m_oContext = context;
		}
		
		/**
		 * Arguments are the file id, then the parent path, then the new folder path; fields left
		 * unset stay as empty strings.
		 */
		public Builder fileInfo(String a_strFileId, String a_strTargetPath, String a_strNewFolderPath) {
			m_strTargetPath = a_strTargetPath;
			m_strNewFolderPath = a_strNewFolderPath;
			m_strFileId = a_strFileId;
			
			return this;
		}
		
		public Builder retrieveInfo(FmFileItem a_oRetrieveItem) {
			m_oRetrieveItem = a_oRetrieveItem;
			return this;
		}
		
		/**
		 * A null runnable is skipped; the handler is used whenever the matching runnable is
		 * non-null.
		 */
		public Builder postProcess(Handler handler, Runnable success, Runnable failure, Runnable cancel) {
			m_oHandler = handler;
			m_oPostSuccess = success;
			m_oPostFailure = failure;
			m_oPostCancel = cancel;
			return this;
		}
		
		public NewFolderThread build() {
			return new NewFolderThread(this);
		}
	}
}

/*
 * Fetches the listing of a web-storage folder on a worker thread and appends the returned entries
 * to a caller-supplied list as FmFileItem objects. The Builder gathers the list, the current path,
 * the folder id and the three outcome callbacks. The constructor also reads the service type and
 * user id from AccountManager. run() calls getFileList, records the result with
 * FmFileOperatorSync.setErrorCode, posts one callback through the handler and then calls done().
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

public class RefreshThread extends AbstractThread {

	private final Context m_oContext;
	private final String m_strCurPath;
	private final String m_strFileId;
	/**
	 * Caller-owned list that receives the entries; this class appends to it and never clears it.
	 */
	private ArrayList<FmFileItem> m_listFile = null;

	private RefreshThread(Builder builder) {
		super("REFRESH");
		m_oContext = builder.m_oContext;
		m_strCurPath = builder.m_strCurPath;
		m_strFileId = builder.m_strFileId;
		m_listFile = builder.m_listFile;
		
		handler = builder.m_oHandler;
		postSuccess = builder.m_oPostSuccess;
		postFailure = builder.m_oPostFailure;
		postCancel = builder.m_oPostCancel;
		
		serviceType = AccountManager.getServiceType();
		userId = AccountManager.getCurrentID();
	}
	
	/**
	 * Sends a GET_FILE_LIST intent, waits on the shared SyncData listener and turns every
	 * FileInfoParcel in SyncData.fileInfoList into an FmFileItem. An empty path is sent as "/". A
	 * response other than SUCCESS, CANCEL or AUTH_EXPIRED, an interrupt or a NullPointerException
	 * returns the initial 0.
	 */
	public int getFileList(Context context, String a_strFileId, String a_strCurPath, ArrayList<FmFileItem> a_listFile) {
		int result = 0;
    	
		String strPath = "/";
		if(a_strCurPath.length()  != 0 ) {
			strPath = a_strCurPath;
		}
		
    	Intent intent = getIntent(context, WSDefine.Action.TYPE_FILE);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.GET_FILE_LIST);
		intent.putExtra("com.privenex.filemanager.webstorage.FILEID", a_strFileId);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH", strPath);
		context.startService(intent);
		
		SyncData.getInstance().AddTimeOutChecker( 60 );
		
		try {
			SyncData.getInstance().wsListener.pauseWebStorageData();
		
			// map the service result code to the operation result
			switch(SyncData.getInstance().wsListener.result){
			case WSMessage.Response.SUCCESS:
				// If a NullPointerException occurs partway through, for example because the list
				// is null, the items already added stay in the list and the method returns 0.
				for( FileInfoParcel parcel: SyncData.getInstance().fileInfoList ) {
	 				FileInfo info = parcel.getFileInfo();
	 				FmFileItem fileItem = new FmFileItem();
	 				fileItem.m_strFileId = info.id;
	 				fileItem.m_bIsFolder = info.isFolder;
	 				fileItem.m_nType = SyncData.getInstance().selectedType;
	 				// Stored paths end with a separator: "/" stays as it is, while "/docs" becomes
	 				// "/docs/".
	 				if(info.parentPath.equals("/"))
	 					fileItem.m_strPath = info.parentPath;
					else
						fileItem.m_strPath = info.parentPath + "/";
	 				fileItem.m_nSize = info.size;
	 				fileItem.m_nServiceType = serviceType;
	 				fileItem.m_nUpdateTime = info.updateTime;
	 				fileItem.m_strContentSrc = info.contentSrc;
	 				// Folders take the raw name; files are named through setWebName together with
	 				// their export format.
	 				if( fileItem.m_bIsFolder ) {
	 					fileItem.m_strName = info.name;
	 				} else {
	 					fileItem.setWebName(info.name, info.exportFormat);
	 				}
	 				a_listFile.add(fileItem);
	 			}	 				
				result = FmFileDefine.webhardResult.SUCCESS;
				break;
			case WSMessage.Response.CANCEL: result = FmFileDefine.webhardResult.CANCEL; break;
			case WSMessage.Response.AUTH_EXPIRED: result = FmFileDefine.webhardResult.FAIL_AUTH_EXPIRED; break;
			}
		} catch(InterruptedException e) {
		} catch(NullPointerException e) {
		}

    	return result;
	}
	
	public void run() {
		
		String strCurPath = FmFileUtil.getRidOfLastPathSeperator(m_strCurPath);
		int result = getFileList(m_oContext, m_strFileId, strCurPath, m_listFile);
		// Stored before posting, so the callbacks can read the code.
		FmFileOperatorSync.setErrorCode(result);
		
		if( result == FmFileDefine.webhardResult.SUCCESS ) {
			if(postSuccess!=null) handler.post(postSuccess);
		} else if( isCancel() || result == FmFileDefine.webhardResult.CANCEL ) {
			if(postCancel!=null) handler.post(postCancel);
		} else {
			if(postFailure!=null) handler.post(postFailure);
		}
		
		super.done();
	}
	
	public static class Builder {

		private final Context m_oContext;
		
		private String m_strCurPath = "";
		private String m_strFileId = "";
		private ArrayList<FmFileItem> m_listFile = null;
		
		private Handler m_oHandler = null;
		private Runnable m_oPostSuccess = null;
		private Runnable m_oPostFailure = null;
		private Runnable m_oPostCancel = null;
		
		public Builder (Context context) {
			m_oContext = context;
		}
		
		/**
		 * The arguments here are the list, then the path, then the id, which is a different order
		 * from the other builders' fileInfo methods.
		 */
		public Builder fileInfo(ArrayList<FmFileItem> a_listFile, String a_strCurPath, String a_strFileId) {
			m_strCurPath = a_strCurPath;
			m_strFileId = a_strFileId;
			m_listFile = a_listFile;
			
			return this;
		}
		
		public Builder postProcess(Handler handler, Runnable success, Runnable failure, Runnable cancel) {
			m_oHandler = handler;
			m_oPostSuccess = success;
			m_oPostFailure = failure;
			m_oPostCancel = cancel;
			return this;
		}
		
		public RefreshThread build() {
			return new RefreshThread(this);
		}
	}
}

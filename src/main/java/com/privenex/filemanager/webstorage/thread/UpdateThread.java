/*
 * Asks the web-storage service to update an existing remote item from a local file path, on a
 * worker thread, and reports the outcome through Handler callbacks. The Builder takes the source
 * item, the target path and path id, an upload flag, an optional item to fill in and the
 * callbacks. The service type comes from the Builder rather than being read in the constructor.
 * run() calls update, stores the code via FmFileOperatorSync.setErrorCode, posts one callback and
 * calls done().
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

public class UpdateThread extends AbstractThread {

	private final Context m_oContext;
	
	/**
	 * Supplies the remote file id, the local absolute path and, for a non-upload update, the
	 * content source and extensions. It is dereferenced without a null check, so it must be set
	 * before run().
	 */
	private final FmFileItem m_oSourceItem;
	private final String m_strUpdatePath;
	private final String m_strUpdatePathID;
	private final boolean m_bUpload;
	/**
	 * Optional item filled from the service's FileInfo on success; when it is null, success is
	 * still returned but nothing is copied.
	 */
	private final FmFileItem m_oRetrieveItem;
	
	private UpdateThread(Builder builder) {
		super("UPDATE");
		m_oContext = builder.m_oContext;
		m_oSourceItem = builder.m_oSourceItem;
		m_strUpdatePath = builder.m_strUpdatePath;
		m_strUpdatePathID = builder.m_strUpdatePathID;
		m_bUpload = builder.m_bUpload;
		m_oRetrieveItem = builder.m_oRetrieveItem;
		serviceType = builder.m_nServiceType;
		
		handler = builder.m_oHandler;
		postSuccess = builder.m_oPostSuccess;
		postFailure = builder.m_oPostFailure;
		postCancel = builder.m_oPostCancel;
	}
	
	/**
	 * Builds an UPDATE intent, passing both paths through getRidOfLastPathSeperator here rather
	 * than in run(). It then waits on the shared SyncData listener and maps SUCCESS, CANCEL and
	 * AUTH_EXPIRED; any other response, or an interrupt, returns 0.
	 */
	public int update(Context context, FmFileItem sourceItem, String updatePath, String updatePathID, boolean a_bUpload) {
		int result = 0;
		
		Intent intent = getIntent(context, WSDefine.Action.TYPE_FILE);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.UPDATE);
		intent.putExtra("com.privenex.filemanager.webstorage.FILEID", sourceItem.m_strFileId);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH", FmFileUtil.getRidOfLastPathSeperator(updatePath));
		intent.putExtra("com.privenex.filemanager.webstorage.PATH_ID", updatePathID);
		intent.putExtra("com.privenex.filemanager.webstorage.FILE_PATH", FmFileUtil.getRidOfLastPathSeperator(sourceItem.getAbsolutePath()));
		intent.putExtra("com.privenex.filemanager.webstorage.UPDATE_UPLOAD", a_bUpload);
		if(!a_bUpload) { // only a non-upload update sends the content source and extensions
			intent.putExtra("com.privenex.filemanager.webstorage.CONTENT_SOURCE", sourceItem.m_strContentSrc);
			intent.putExtra("com.privenex.filemanager.webstorage.EXT", sourceItem.m_strExt);
			intent.putExtra("com.privenex.filemanager.webstorage.EXT2", sourceItem.m_strWebExt);
		}
		context.startService(intent);
		
		try {
			SyncData.getInstance().wsListener.pauseWebStorageData();
		
			// map the service result code to the operation result
			switch(SyncData.getInstance().wsListener.result){
			case WSMessage.Response.SUCCESS:
				FileInfo info = null;
				// The FileInfo is copied only when both the parcel and its content are non-null;
				// otherwise the result is still SUCCESS.
				if( (SyncData.getInstance().fileInfo  != null) && (info = SyncData.getInstance().fileInfo.getFileInfo()) != null) {	
		    			if( m_oRetrieveItem != null && info != null ) {
		    				m_oRetrieveItem.m_strFileId = info.id;
		    				m_oRetrieveItem.m_bIsFolder = info.isFolder;
		    				m_oRetrieveItem.m_nType = SyncData.getInstance().selectedType;
		    				// Stored paths end with a separator: "/" is kept as it is, while
		    				// "/docs" becomes "/docs/".
		    				if(info.parentPath.equals("/"))
		    					m_oRetrieveItem.m_strPath = info.parentPath;
		    				else
		    					m_oRetrieveItem.m_strPath = info.parentPath + "/";
		    				m_oRetrieveItem.m_nSize = info.size;
		    				// This is the service type captured by the Builder, not a fresh
		    				// AccountManager read.
		    				m_oRetrieveItem.m_nServiceType = serviceType;
		    				m_oRetrieveItem.m_nUpdateTime = info.updateTime;
		    				m_oRetrieveItem.m_strContentSrc = info.contentSrc;
		    				
		    				// Folders keep the raw name; files are named through setWebName with
		    				// the export format.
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
			case WSMessage.Response.AUTH_EXPIRED: result = FmFileDefine.webhardResult.FAIL_AUTH_EXPIRED; break;
			}
		} catch(InterruptedException e) {}
		
    	return result;
	}
	
	public void run() {
		
		int result = update(m_oContext, m_oSourceItem, m_strUpdatePath, m_strUpdatePathID, m_bUpload);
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
		
		private FmFileItem m_oSourceItem = null;
		private String m_strUpdatePath = "";
		private String m_strUpdatePathID = "";
		private boolean m_bUpload = false;
		/**
		 * Evaluated when the Builder is constructed, so the value is fixed from that point on.
		 */
		private int m_nServiceType = AccountManager.getServiceType();
		private FmFileItem m_oRetrieveItem = null;
		
		private Handler m_oHandler = null;
		private Runnable m_oPostSuccess = null;
		private Runnable m_oPostFailure = null;
		private Runnable m_oPostCancel = null;
		
		public Builder (Context context) {
			m_oContext = context;
		}
		
		/**
		 * If fileInfo is never called, the source item stays null and the paths stay empty.
		 */
		public Builder fileInfo(FmFileItem a_oSourceItem, String a_strUpdatePath, String a_strUpdatePathID, boolean a_bUpload) {
			m_oSourceItem = a_oSourceItem;
			m_strUpdatePath = a_strUpdatePath;
			m_strUpdatePathID = a_strUpdatePathID;
			m_bUpload = a_bUpload;
			return this;
		}
		
		public Builder retrieveInfo(FmFileItem a_oRetrieveItem) {
			m_oRetrieveItem = a_oRetrieveItem;
			return this;
		}
		
		public Builder postProcess(Handler handler, Runnable success, Runnable failure, Runnable cancel) {
			m_oHandler = handler;
			m_oPostSuccess = success;
			m_oPostFailure = failure;
			m_oPostCancel = cancel;
			return this;
		}
		
		public UpdateThread build() {
			return new UpdateThread(this);
		}
	}
}

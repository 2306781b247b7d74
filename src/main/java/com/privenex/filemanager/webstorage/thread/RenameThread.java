/*
 * Asks the web-storage service to rename a file or folder on a worker thread and reports the
 * result through Handler callbacks. The Builder collects the file id, the current path, the new
 * path, a folder flag and the callbacks. run() passes both paths through
 * FmFileUtil.getRidOfLastPathSeperator, calls rename, stores the code with
 * FmFileOperatorSync.setErrorCode, posts one callback and calls done(). Unlike the create, list
 * and update threads, it copies nothing back from the service.
 */
package com.privenex.filemanager.webstorage.thread;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.webstorage.data.SyncData;
import com.privenex.filemanager.webstorage.define.WSDefine;
import com.privenex.filemanager.webstorage.parcel.WSMessage;

public class RenameThread extends AbstractThread {

	private final Context m_oContext;
	
	private final String m_strTargetPath;
	private final String m_strRenamePath;
	private final String m_strFileId;
	/**
	 * Passed to the service as the ISFOLDER extra and not otherwise used locally.
	 */
	private final boolean m_bIsFolder;
	
	private RenameThread(Builder builder) {
		super("FILE OPERATION");
		m_oContext = builder.m_oContext;
		m_strTargetPath = builder.m_strTargetPath;
		m_strRenamePath = builder.m_strRenamePath;
		m_strFileId = builder.m_strFileId;
		m_bIsFolder = builder.m_bIsFolder;
		
		handler = builder.m_oHandler;
		postSuccess = builder.m_oPostSuccess;
		postFailure = builder.m_oPostFailure;
		postCancel = builder.m_oPostCancel;
	}
	
	/**
	 * Sends a RENAME intent and reads the response from the shared SyncData listener after
	 * pauseWebStorageData returns. Only SUCCESS, CANCEL and AUTH_EXPIRED are mapped; any other
	 * response, or an interrupt, returns 0.
	 */
	public int rename(Context context, String a_strFileId, String a_strTargetPath, String a_strRenamePath, boolean a_bIsFolder) {
		int result = 0;
		
		Intent intent = getIntent(context, WSDefine.Action.TYPE_FILE);
		intent.putExtra("com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.RENAME);
		intent.putExtra("com.privenex.filemanager.webstorage.FILEID", a_strFileId);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH", a_strTargetPath);
		intent.putExtra("com.privenex.filemanager.webstorage.PATH2", a_strRenamePath);
		intent.putExtra("com.privenex.filemanager.webstorage.ISFOLDER", a_bIsFolder);
		context.startService(intent);
		
		try {
			SyncData.getInstance().wsListener.pauseWebStorageData();
		
			// map the service result code to the operation result
			switch(SyncData.getInstance().wsListener.result){
				case WSMessage.Response.SUCCESS: result = FmFileDefine.webhardResult.SUCCESS; break;
				case WSMessage.Response.CANCEL:  result = FmFileDefine.webhardResult.CANCEL; break;
				case WSMessage.Response.AUTH_EXPIRED:  result = FmFileDefine.webhardResult.FAIL_AUTH_EXPIRED; break;
			}
		} catch(InterruptedException e) {}
		
    	return result;
	}
	
	public void run() {
		// Both the original path and the new path are passed through the same helper before they
		// are sent.
		String strTargetPath = FmFileUtil.getRidOfLastPathSeperator(m_strTargetPath);
		String strRenamePath = FmFileUtil.getRidOfLastPathSeperator(m_strRenamePath);
		int result = rename(m_oContext, m_strFileId, strTargetPath, strRenamePath, m_bIsFolder);
		FmFileOperatorSync.setErrorCode(result);
		
		// Branches are checked in order: success first, then a set cancel flag or a CANCEL code,
		// and everything else goes to failure.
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
		
		private String m_strTargetPath = "";
		private String m_strRenamePath = "";
		private String m_strFileId = "";
		private boolean m_bIsFolder = false;
		
		private Handler m_oHandler = null;
		private Runnable m_oPostSuccess = null;
		private Runnable m_oPostFailure = null;
		private Runnable m_oPostCancel = null;
		
		public Builder (Context context) {
			m_oContext = context;
		}
		
		/**
		 * Fields left unset default to empty strings and false.
		 */
		public Builder fileInfo(String a_strFileId, String a_strTargetPath, String a_strRenamePath, boolean a_bIsFolder) {
			m_strTargetPath = a_strTargetPath;
			m_strRenamePath = a_strRenamePath;
			m_strFileId = a_strFileId;
			m_bIsFolder = a_bIsFolder;
			
			return this;
		}
		
		public Builder postProcess(Handler handler, Runnable success, Runnable failure, Runnable cancel) {
			m_oHandler = handler;
			m_oPostSuccess = success;
			m_oPostFailure = failure;
			m_oPostCancel = cancel;
			return this;
		}
		
		public RenameThread build() {
			return new RenameThread(this);
		}
	}
}

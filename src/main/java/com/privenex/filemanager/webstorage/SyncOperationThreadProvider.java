/*
 * Starts one background thread per cloud file operation and reports its outcome to an
 * ISyncResultListener. Each public operation asks getWebInfoObj for three NetworkCallback
 * runnables tagged with the operation code. It hands them and m_oHandler to the matching thread
 * builder, then starts the built thread, returning false only when build() yields null. Whichever
 * runnable runs calls the listener with its result id, the operation code and the sync error code
 * read at that moment. All pending callbacks share the listener field, so replacing it redirects
 * the results of operations already started.
 */
package com.privenex.filemanager.webstorage;

import android.content.Context;
import android.os.Handler;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.filemanager.webstorage.thread.CancelThread;
import com.privenex.filemanager.webstorage.thread.DeleteThread;
import com.privenex.filemanager.webstorage.thread.DownloadThread;
import com.privenex.filemanager.webstorage.thread.GetAllChildThread;
import com.privenex.filemanager.webstorage.thread.LoginThread;
import com.privenex.filemanager.webstorage.thread.NewFolderThread;
import com.privenex.filemanager.webstorage.thread.RefreshThread;
import com.privenex.filemanager.webstorage.thread.RenameThread;
import com.privenex.filemanager.webstorage.thread.UpdateThread;
import com.privenex.filemanager.webstorage.thread.UploadThread;
import com.privenex.filemanager.webstorage.thread.WebInfoContainer;

import java.util.ArrayList;
import java.util.List;

public class SyncOperationThreadProvider
{
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the provider.
	 * Construction must therefore happen on a thread with a Looper, such as the main thread, or
	 * the constructor throws.
	 */
	protected Handler m_oHandler = new Handler();
	
	public interface ISyncResultListener
	{
		/**
		 * a_nEventType receives the FmFileDefine.Operation code the callback was created with.
		 * a_nErrorCode is read from FmFileOperatorSync when the callback runs.
		 */
		public void onResult(int a_nResult /*(1-success, 2-fail, 3-cancel)*/, int a_nEventType, int a_nErrorCode);
	}
	ISyncResultListener m_oWebEventListener = null;
	
	public SyncOperationThreadProvider(ISyncResultListener a_oWebEventListener)
	{
		m_oWebEventListener = a_oWebEventListener;
	}
	
	/**
	 * Also takes effect for callbacks of threads already started, because NetworkCallback reads
	 * this field only when it runs.
	 */
	public void setEventListener(ISyncResultListener a_oWebEventListener)
	{
		m_oWebEventListener = a_oWebEventListener;
	}
	
	public boolean login(Context a_oContext, String a_strID, String a_strPassword, int serviceType)
	{
	    WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.LOGIN, null);
	    LoginThread oLoginThread = new LoginThread.Builder(a_oContext)
	        .account(serviceType, a_strID, a_strPassword)
	        .postProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
	        .build();
	    // A null thread means nothing was started, so no listener callback will follow for this
	    // call.
	    if( oLoginThread == null ) return false;
	    oLoginThread.start();
	    return true;
	}
	
	/**
	 * Uses the REFERSH operation code, so the listener sees that value as a_nEventType for
	 * single-folder listing results.
	 */
	public boolean getFileList(Context a_oContext, String a_strfileId, String a_strCurPath, ArrayList<FmFileItem> a_listFile)
	{
		WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.REFERSH, null);
		RefreshThread orefreshThread = new RefreshThread.Builder(a_oContext)
		    .fileInfo(a_listFile, a_strCurPath, a_strfileId)
		    .postProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
		    .build();
		
		if( orefreshThread == null ) return false;
		orefreshThread.start();
		return true;
	}

	/**
	 * Same shape as getFileList but reports under GET_ALL_CHILD, which lets the listener tell the
	 * two listings apart.
	 */
	public boolean getAllChildList(Context a_oContext, String a_strfileId, String a_strCurPath, ArrayList<FmFileItem> a_listFile)
	{
		WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.GET_ALL_CHILD, null);
		
		GetAllChildThread oGetAllChildThread = new GetAllChildThread.Builder(a_oContext)
			.fileInfo(a_listFile, a_strCurPath, a_strfileId)
			.postProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
			.build();
		
		if( oGetAllChildThread == null ) return false;
		oGetAllChildThread.start();
		return true;
	}
	
	public boolean makeNewFolder(Context a_oContext, String a_strfileId, String a_strTargetPath, String a_strNewFolderPath, FmFileItem a_oRetrieveItem)
	{
		WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.NEWFOLDER, null);
		NewFolderThread oNewFolderThread = new NewFolderThread.Builder(a_oContext)
		    .fileInfo(a_strfileId, a_strTargetPath, a_strNewFolderPath).retrieveInfo(a_oRetrieveItem)
		    .postProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
		    .build();
		
		if( oNewFolderThread == null ) return false;
		oNewFolderThread.start();
		return true;
	}
	
	public boolean rename(Context a_oContext, String a_strfileId, String a_strTargetPath, String a_strNewFolderPath, boolean a_bIsFolder)
	{
		WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.RENAME, null);
		RenameThread oRenameThread = new RenameThread.Builder(a_oContext)
		    .fileInfo(a_strfileId, a_strTargetPath, a_strNewFolderPath, a_bIsFolder)
		    .postProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
		    .build();
		
		if( oRenameThread == null ) return false;
		oRenameThread.start();
		return true;
	}

	public boolean delete(Context a_oContext, List<FmFileItem> a_listDeletePath)
	{
		WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.DELETE, null);
		DeleteThread oDeleteThread = new DeleteThread.Builder(a_oContext)
		    .fileInfo(a_listDeletePath)
		    .postProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
		    .build();
		     
		if( oDeleteThread == null ) return false;
		oDeleteThread.start();
		return true;
	}
	
	/**
	 * a_strDownloadPath is passed on as given; the DOWNLOAD code lets the listener match the
	 * result to this call.
	 */
	public boolean download(Context a_oContext, FmFileItem a_oSrcFileItem, String a_strDownloadPath)
	{
		WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.DOWNLOAD, null);
		DownloadThread oFileDownloadThread = new DownloadThread.Builder(a_oContext)
		    .fileInfo(a_oSrcFileItem, a_strDownloadPath)
		    .postProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
		    .build();
		
		if( oFileDownloadThread == null ) return false;
		oFileDownloadThread.start();
		return true;
	}
	
	public boolean upload(Context a_oContext, String a_strUploadPath, String a_strUploadPathID, FmFileItem a_oSrcFileItem, FmFileItem a_oRetrieveItem )
	{
		WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.UPLOAD, null);
		UploadThread oFileUploadThread = new UploadThread.Builder(a_oContext)
		    .fileInfo(a_oSrcFileItem, a_strUploadPath, a_strUploadPathID).retrieveInfo(a_oRetrieveItem)
		    .postProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
		    .build();
		
		if( oFileUploadThread == null ) return false;
		oFileUploadThread.start();
		return true;
	}
	
	/**
	 * Uses the UPDATE code for every call. a_bUpload goes to the builder and does not change the
	 * code the listener sees.
	 */
	public boolean update(Context a_oContext, String a_strUpdatePath, String a_strUpdatePathID, FmFileItem a_oSrcFileItem, FmFileItem a_oRetrieveItem, boolean a_bUpload)
	{
		WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.UPDATE, null);
		UpdateThread oFileUpdateThread = new UpdateThread.Builder(a_oContext)
		    .fileInfo(a_oSrcFileItem, a_strUpdatePath, a_strUpdatePathID, a_bUpload).retrieveInfo(a_oRetrieveItem)
		    .postProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel)
		    .build();
		
		if( oFileUpdateThread == null ) return false;
		oFileUpdateThread.start();
		return true;
	}
	
    /**
     * Cancelling runs as its own thread with its own three callbacks. They report under the CANCEL
     * code, not under the code of the operation being stopped.
     */
    public boolean cancel(Context a_oContext, int serviceType)
    {
        WebInfoContainer container = getWebInfoObj(FmFileDefine.Operation.CANCEL, null);

        CancelThread oCancelThread = new CancelThread.Builder(a_oContext).setServiceType(serviceType)
                .postProcess(m_oHandler, container.mRunnableSuccess, container.mRunnableFail, container.mRunnableCancel).build();

        if( oCancelThread == null ) return false;
        oCancelThread.start();
        return true;
    }
	
	/**
	 * A Runnable that carries one fixed outcome for one operation. The three instances made per
	 * operation differ only in mNetworkCallbackId.
	 */
	class NetworkCallback implements Runnable
	{
		final int mOperationMode;
		final int mNetworkCallbackId;
		final String mSourceFullPath;
		public NetworkCallback(int aOperationMode /*task id*/, int aNetworkCallbackId, String aSourceFullpath)
		{
			mOperationMode = aOperationMode;
			mNetworkCallbackId = aNetworkCallbackId;
			mSourceFullPath = aSourceFullpath;
		}
		
		public void run()
		{
			// The error code is fetched here at run time, not when the operation started, so it
			// reflects whatever FmFileOperatorSync holds when the callback executes.
			m_oWebEventListener.onResult(mNetworkCallbackId, mOperationMode, FmFileOperatorSync.getErrorCode());
		}
	}
	
	public WebInfoContainer getWebInfoObj(int aOperationMode /*task id*/, String aSrcFullPath)
	{
		// A fresh Handler per call, also bound to the calling thread's Looper. The operation
		// methods above pass m_oHandler to the builders, not this one.
		Handler networkHandler = new Handler();
		// callback ids: 1-success, 2-fail, 3-cancel
		NetworkCallback networkSuccessRunnable = new NetworkCallback(aOperationMode, FmFileDefine.NETWORK_CALLBACK_SUCCESS, aSrcFullPath);
		NetworkCallback networkFailRunnable = new NetworkCallback(aOperationMode, FmFileDefine.NETWORK_CALLBACK_FAIL, aSrcFullPath);
		NetworkCallback networkCancelRunnable = new NetworkCallback(aOperationMode, FmFileDefine.NETWORK_CALLBACK_CANCEL, aSrcFullPath);
		
		// The container exposes the runnables as mRunnableSuccess, mRunnableFail and
		// mRunnableCancel, which is how every operation method picks them up.
		return new WebInfoContainer(networkSuccessRunnable, networkFailRunnable, networkCancelRunnable, networkHandler);
	}
}

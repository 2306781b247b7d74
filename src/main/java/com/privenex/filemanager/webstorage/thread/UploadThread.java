/*
 * Runs one web-storage upload on a worker thread and reports how it ended. The Builder collects
 * the source item, the destination path and ID, an optional item to fill with the uploaded file's
 * details, and a handler with success, failure and cancel callbacks. run calls upload, which
 * starts a service request through an Intent. It then waits on the shared SyncData listener and
 * maps the listener's response to an FmFileDefine.webhardResult code. run stores that code with
 * FmFileOperatorSync, posts at most one callback, and then calls done.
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

public class UploadThread extends AbstractThread {
	
  private final Context m_oContext;
  private final FmFileItem m_oSourceItem;
  private final String m_strUploadPath;
  private final String m_strUploadPathID;
  /**
   * Optional. When it is not null, a successful upload overwrites its fields in place with the
   * details the service returns.
   */
  private final FmFileItem m_oRetrieveItem;
  
  
  private UploadThread(Builder builder) {
      super( "UPLOAD" );
      // info
      m_oContext = builder.m_oContext;
      m_oSourceItem = builder.m_oSourceItem;
      m_strUploadPath = builder.m_strUploadPath;
      m_strUploadPathID = builder.m_strUploadPathID;
      m_oRetrieveItem = builder.m_oRetrieveItem;

      // option
      serviceType = builder.m_nServiceType;

      // post process
      handler = builder.m_oHandler;
      postSuccess = builder.m_oPostSuccess;
      postFailure = builder.m_oPostFailure;
      postCancel = builder.m_oPostCancel;
  }

  /**
   * Trailing path separators are removed from both the destination path and the source file's
   * absolute path before they go into the Intent. The source and destination come from the
   * parameters, but the item that gets filled comes from the m_oRetrieveItem field.
   */
  public int upload( Context oContext, FmFileItem oSrcItem, String strDstPath, String strDstPathID ) {
      int nErrCode;

      Intent oIntent = getIntent( oContext, WSDefine.Action.TYPE_FILE );
      oIntent.putExtra( "com.privenex.filemanager.webstorage.REQUEST", WSMessage.Request.UPLOAD );
      oIntent.putExtra( "com.privenex.filemanager.webstorage.FILEID", oSrcItem.m_strFileId );
      oIntent.putExtra( "com.privenex.filemanager.webstorage.PATH", FmFileUtil.getRidOfLastPathSeperator( strDstPath ) );
      oIntent.putExtra( "com.privenex.filemanager.webstorage.PATH_ID", strDstPathID );
      oIntent.putExtra( "com.privenex.filemanager.webstorage.FILE_PATH", FmFileUtil.getRidOfLastPathSeperator( oSrcItem.getAbsolutePath() ) );

      oContext.startService( oIntent );

      try {
          // This call can throw InterruptedException. The result and fileInfo read below live in
          // the shared SyncData singleton and are read only after this call returns.
          SyncData.getInstance().wsListener.pauseWebStorageData();

          switch ( SyncData.getInstance().wsListener.result) {
              case WSMessage.Response.SUCCESS: {	
                  nErrCode = FmFileDefine.webhardResult.SUCCESS;
                  
                  if( SyncData.getInstance().fileInfo != null ) {
                    FileInfo oFileInfo = SyncData.getInstance().fileInfo.getFileInfo();

                    if( m_oRetrieveItem != null && oFileInfo != null ) {
                      m_oRetrieveItem.m_strFileId = oFileInfo.id;
                      m_oRetrieveItem.m_bIsFolder = oFileInfo.isFolder;
                      m_oRetrieveItem.m_nType = SyncData.getInstance().selectedType;
                    
                      // A root parent stays "/" and any other parent gets a trailing slash, so
                      // parentPath "/docs" becomes m_strPath "/docs/".
                      if (oFileInfo.parentPath.equals( "/" ) )
                          m_oRetrieveItem.m_strPath = oFileInfo.parentPath;
                      else
                          m_oRetrieveItem.m_strPath = oFileInfo.parentPath + "/";

                      m_oRetrieveItem.m_nSize = oFileInfo.size;
                      m_oRetrieveItem.m_nServiceType = serviceType;
                      m_oRetrieveItem.m_nUpdateTime = oFileInfo.updateTime;
                      m_oRetrieveItem.m_strContentSrc = oFileInfo.contentSrc;
                      
                      // Folders take the returned name as it is, while files go through setWebName
                      // together with exportFormat.
                      if( m_oRetrieveItem.m_bIsFolder )
                          m_oRetrieveItem.m_strName = oFileInfo.name;
                      else
                          m_oRetrieveItem.setWebName( oFileInfo.name, oFileInfo.exportFormat );
                    }
                  }
                  break;
              }
              case WSMessage.Response.AUTH_EXPIRED: {
                  nErrCode = FmFileDefine.webhardResult.FAIL_AUTH_EXPIRED;
                  break;
              }
              case WSMessage.Response.CANCEL:	// cancel
                  nErrCode = FmFileDefine.webhardResult.CANCEL;
                  break;
              // Any other response gives 0, which is the same code an interrupted wait produces
              // below.
              default: {
                  nErrCode = 0;
                  break;
              }
          }
      } catch (InterruptedException e) {
          nErrCode = 0;
      }
      return nErrCode;
  }
  
  
  @Override
  public void run() {
      int result = upload( m_oContext, m_oSourceItem, m_strUploadPath, m_strUploadPathID );
      FmFileOperatorSync.setErrorCode( result );

      // A cancel flag set on the thread takes priority over a failure code, so a run that returns
      // 0 while isCancel() is true goes to postCancel.
      if( result == FmFileDefine.webhardResult.SUCCESS ) {
          // Each callback is posted only if it was supplied. postProcess sets the handler together
          // with the callbacks, so the handler is available whenever a callback is set.
          if( postSuccess != null )
              handler.post( postSuccess );
      } else {
          if( isCancel() || result == FmFileDefine.webhardResult.CANCEL ) {
            if( postCancel != null )
              handler.post( postCancel );
          } else {
            if( postFailure != null )
              handler.post( postFailure );
          }
      }
      
      // Reached on every path through run, after any callback has been posted.
      super.done();      
  }
  
  
	////////////////////////////////////////////////////////////////////////////////
	//
	//	BUILDER
	//
	////////////////////////////////////////////////////////////////////////////////
  public static class Builder  {
			
      // Basic
      private final Context m_oContext;
      private FmFileItem m_oSourceItem = null;
      private String m_strUploadPath = "";
      private String m_strUploadPathID = "";
      /**
       * This is evaluated when the Builder is constructed, not when build is called.
       */
      private int m_nServiceType = AccountManager.getServiceType();
      private FmFileItem m_oRetrieveItem = null;
      
      
      private Handler m_oHandler = null;
      private Runnable m_oPostSuccess = null;
      private Runnable m_oPostFailure = null;
      private Runnable m_oPostCancel  = null;
      
      
      public Builder( Context context ) {
          m_oContext = context;
      }
      
      /**
       * Call this before build, because upload reads the source item's file ID and absolute path.
       */
      public UploadThread.Builder fileInfo( FmFileItem oSourceItem, String strUploadPath, String strUploadPathID ) {
          m_oSourceItem = oSourceItem;
          m_strUploadPath = strUploadPath;
          m_strUploadPathID = strUploadPathID;
          
          return this;
      }
      
      public UploadThread.Builder retrieveInfo( FmFileItem oRetrieveItem ) {
          m_oRetrieveItem = oRetrieveItem;
          return this;
      }
      
      /**
       * Passing null for any callback skips that outcome.
       */
      public UploadThread.Builder postProcess( Handler oHandler, Runnable success, Runnable failure, Runnable cancel ) {
          m_oHandler = oHandler;
          m_oPostSuccess = success;
          m_oPostFailure = failure;
          m_oPostCancel  = cancel;
          
          return this;
      }
     
      public UploadThread build() {
          return new UploadThread( this );
      }
  }
  
	
}

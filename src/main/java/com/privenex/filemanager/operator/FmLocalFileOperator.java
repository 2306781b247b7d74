/*
 * Lists and manages the files under a fixed local root folder for the file-list screens. It builds
 * folder listings and creates, renames, copies, moves and deletes items. It opens documents
 * directly, after a book animation, or behind a password dialog when they are locked. Long work
 * goes to an FmLocalFileOperatorThread, which reports back through onResult and onEvent; onResult
 * posts delayed messages to m_oHandler, and that handler resets the mode and rebuilds the list. A
 * copy or move runs in stages: copy gathers sources and starts counting, preparePaste loads the
 * shared iterator in FmFileOperatorSync, and paste plus onResult walk it one source at a time.
 * Changes are reported to MTPSyncManager between a createDataBaseInstance and a
 * releaseDataBaseInstance call.
 */
package com.privenex.filemanager.operator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privenex.animation.UiAnimation;
import com.privenex.animation.UiAnimationListener;
import com.privenex.animation.UiAnimationManager;
import com.privenex.common.CoCoreFunctionInterface.TemplateType;
import com.privenex.common.CoNotification;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListActivity;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmLocalFileObserver;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.bookclip.BookClipHelper;
import com.privenex.uxcontrol.uicontrol.UiInsertPasswordDialog;
import com.privenex.uxcontrol.uicontrol.UiLocalCopyOverridingDialog;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the local-storage operator and also as the listener for its file observer, for book-open
 * animations and, through onCommand, for dialog and progress commands.
 */
public class FmLocalFileOperator extends FmFileOperator implements FmLocalFileObserver.IFileObservingListener, UiAnimationListener
{
    boolean                         m_bFolderOnly = false;
    /**
     * True for a copy and false for a move; copy sets it, and it then chooses progress and error
     * titles and is passed to the worker's paste.
     */
    boolean                         m_bKeepSrcFile= true;
    /**
     * Destination folder of the current copy or move; copy always leaves it ending in '/', and
     * paste builds target paths from it.
     */
    String							m_strDestPath;
    
    /**
     * Sources of the current copy or move, refilled by each copy call; updateFileList reads the
     * parent of its first entry when the shared command is a context move.
     */
    ArrayList<File>                 m_srcFileList = new ArrayList<File>();
    FmLocalFileOperatorThread       m_oFmLocalFileOperatorThread = new FmLocalFileOperatorThread(this);
    /**
     * Kept so onLocale can re-translate the overwrite question while it is still showing.
     */
    UiLocalCopyOverridingDialog     m_oOverridingDialog;
    FmLocalFileObserver             m_oFileObserver;
    
    String							m_strAbsolutePath = null;
    
    static final int MAXFILENAME = 60;
    
	/**
	 * Remembered when the password dialog opens, so the later eUC_LockFile_Open command and
	 * m_oAnimationHandler know what to open and from which activity.
	 */
	Activity						m_oLockActivity = null;
	FmFileItem						m_oLockFileItem = null;
	
	/**
	 * Starts true, is set again whenever makeLocalFileList starts a listing, and is cleared only
	 * when an UPDATE_BIG_LOCAL_LIST_END event passes through onEvent with a listener present.
	 */
	private boolean					m_bIsOnLoading = true;
	
	/**
	 * Receives the message that onCommand posts 500 ms after a locked file's password is accepted;
	 * it opens the remembered item with the same animated-or-direct choice that onSelect makes.
	 */
	public Handler m_oAnimationHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(UiAnimationManager.instance().m_bBookOpen == true)
			{
				// obj holds the password only when the command carried more than one argument;
				// otherwise it is null and is passed on as null.
				String passwordIfLock = (String)msg.obj;
				excuteFileWithAnimation(m_oLockActivity, m_oLockFileItem.getAbsolutePath(), m_oLockFileItem.m_nExtType, m_oLockFileItem.m_eTemplateType.ordinal(), true, passwordIfLock);
			}
			else
			{
				String passwordIfLock = (String)msg.obj;
				excuteFile(m_oLockActivity, m_oLockFileItem.getAbsolutePath(), m_oLockFileItem.m_nExtType, m_oLockFileItem.m_eTemplateType.ordinal(), true, passwordIfLock);
			}
		}
	};
    
    /**
     * Finishes threaded work on the handler's thread: what 0 ends a paste, delete or folder
     * rename, what -1 ends a failed paste, and RENAME_FOLDER starts a folder rename on the worker.
     */
    private Handler m_oHandler = new Handler()
    {
        @Override
		public void handleMessage(Message msg)
        {
            if( msg.what == 0 )    
            {
            	// Balances the createDataBaseInstance made in preparePaste or deleteFile before
            	// the list is rebuilt.
            	MTPSyncManager.releaseDataBaseInstance();
            	// A cancelled listing only removes the progress; no mode reset or refresh is done.
            	if(FmFileUtil.getCancelForMakeFileList() == true)
            	{
            		FmFileProgress.stopProgress();
            	}
            	else
            	{		
	            	// A delete first returns the screen to normal mode; a paste stops its own
	            	// progress and resets the mode instead of posting a list-update event.
	            	if(msg.arg1 == FmFileDefine.Operation.DELETE) onEvent(FmFileDefine.FileOperation.CHANGE_MODE_NORMAL, 0, null);
	            	if(msg.arg1 != FmFileDefine.Operation.PASTE)
	            	{
	            		onEvent( FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null);
	            	}
	            	else
	            	{
	        			FmFileProgress.stopProgress();
	    				onEvent( FmFileDefine.FileOperation.CHANGE_MODE_NORMAL, 0, null );
	            	}
	            	// Every non-cancelled completion ends by rebuilding the current listing, which
	            	// also notifies the update listener.
	            	updateFileList();
            	}
            }
            else if (msg.what == -1) 
            {
                onEvent( FmFileDefine.FileOperation.CHANGE_MODE_NORMAL, 0, null);
            }
            else if (msg.what == FmFileDefine.Operation.RENAME_FOLDER)
            {
                // The "oldpath" and "newpath" keys match the bundle that rename builds for a
                // folder.
                Bundle oData = msg.getData();
                String strOldFilePath = oData.getString("oldpath");
                String strNewFilePath = oData.getString("newpath");
                
                m_oFmLocalFileOperatorThread.renameFolder(m_oContext, strOldFilePath, strNewFilePath);
            }
        }
    };
    
    /**
     * Both the current path and the root start at the same fixed folder; the observer is created
     * here but only starts when a folder is entered or startObserving is called.
     */
    public FmLocalFileOperator(Activity a_oContext, boolean a_bFolderOnly) 
    {
    	m_oContext = a_oContext;
        m_oFileListData = new FmFileListData(a_oContext);
        m_oFileListData.m_nAdapterMode = FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL;
        m_oFileListData.m_strCurPath = "/mnt/sdcard/S Note/";
        m_strRootPath = "/mnt/sdcard/S Note/";
        m_bFolderOnly = a_bFolderOnly;
        m_oFileObserver = new FmLocalFileObserver(m_oContext, this);
    }
    
    /**
     * Rebuilds only when the requested path differs from the current one ignoring case, or when
     * the adapter is empty; for example current "/r/Notes/" and requested "/r/notes/" count as the
     * same, so a filled list is kept and 0 is returned.
     */
    @Override
    public int makeFileList(String a_strPath)
    {
    	if(a_strPath != null && a_strPath.compareToIgnoreCase(m_oFileListData.m_strCurPath) != 0) 
    	{
    		m_oFileListData.m_strCurPath = a_strPath;
    		return makeLocalFileList(null);
    	}
    	
    	if( m_oFileListData.m_oFileAdapter.getCount() == 0 )
    	{
    		return makeLocalFileList(null);
    	}

        return 0;
    }

    /*****************************************************************************************
     * Operation Command
     *****************************************************************************************/
    @Override
    public int updateFileList()
    {
    	// Clears the adapter, starts a new asynchronous listing, and then tells the update
    	// listener which tree folders to refresh, unless the shared command is a file download.
    	clearFileList();
        makeLocalFileList(null);
        if( m_oIUpdateListener != null 
          && FmFileOperatorSync.getAsyncOperationCommand() != EUnitCommand.eUC_FileDownload)
        {
        	// For a move both the source's parent and the destination are refreshed; for example a
        	// source "/r/a/doc" has parent "/r/a", which becomes "/r/a/" to match the slash-ended
        	// form of the destination.
        	if(FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_ContextMove)
			{
        		String strSrcPath = m_srcFileList.get(0).getParent();
        		if(strSrcPath.charAt(strSrcPath.length() - 1) != '/') strSrcPath = strSrcPath + "/";
        		
				m_oIUpdateListener.onUpdateFolderList(strSrcPath);
				m_oIUpdateListener.onUpdateFolderList(m_strDestPath);
			}
        	else if(FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_ContextCopy)
			{
				m_oIUpdateListener.onUpdateFolderList(m_strDestPath);
			}
        	else
        	{
        		m_oIUpdateListener.onUpdateFolderList(m_oFileListData.m_strCurPath);
        	}

        	// Clears the shared operation and the cancel flag so that later refreshes fall back to
        	// the current path only.
        	FmFileOperatorSync.clearAsyncOperation();
        	FmFileUtil.setCancel(false);
        }
        
        return 0;
    }
    
    @Override
    public int getRefreshedFileCount()
    {
    	// Counts the direct children on disk and adds one for a leading ".." entry, so the result
    	// lines up with the adapter count; four items plus ".." give 5.
    	File oPathFile = new File( m_oFileListData.m_strCurPath );
    	int nRealFileCount = FmFileUtil.get1DepthCount(oPathFile);
		
    	FmFileItem oFileItem = m_oFileListData.getFileItem(0);
    	if( oFileItem != null && oFileItem.m_strName.compareToIgnoreCase("..") == 0 )
    		nRealFileCount++;
    	
    	return nRealFileCount;
    }
    
    @Override
    public int makeNewFile(Context a_oContext, String a_strFileName)
    {
    	// Returns 1 for a name with '/' at index 1 or later, when the file already exists
    	// (createNewFile returns false), or on an IOException; on success it reports the creation
    	// and returns updateFileList's 0.
    	if( a_strFileName.indexOf("/") > 0 )      return 1;
    	String strNewFilePath = m_oFileListData.m_strCurPath + a_strFileName;
    	File oNewPathFile = new File(strNewFilePath);
    	try 
    	{
            if(oNewPathFile.createNewFile())
            {
            	MTPSyncManager.createDataBaseInstance(a_oContext);
                MTPSyncManager.updateFileCreated(strNewFilePath);
                MTPSyncManager.releaseDataBaseInstance();
                return updateFileList();
            }
        } 
    	catch (IOException e) {}

        return 1;
    }
    
    @Override
    public int makeNewFolder(Context a_oContext, String a_strFolderName)
    {
    	if( a_strFolderName.indexOf("/") > 0)     return 1;
    	
    	// Trims only when a space is present, so a name of only spaces becomes empty and then
    	// shows the file-name error.
    	if( a_strFolderName.indexOf(" ") != -1 )
    		a_strFolderName = a_strFolderName.trim();
    	
    	if( a_strFolderName.length() == 0 )
    	{
    		m_oIEventListener.onEvent(FmFileDefine.FileOperation.ERROR_SHOW, R.string.filemanager_file_fine_name_error, null);
    		return 1;
    	}
    	
    	String strNewFolderPath = m_oFileListData.m_strCurPath + a_strFolderName;
    	
    	// An existing name shows an error message, while a failed mkdir returns 1 with no message.
    	if( FmFileUtil.isExist(strNewFolderPath) )
    	{
    		m_oIEventListener.onEvent(FmFileDefine.FileOperation.ERROR_SHOW, R.string.filemanager_file_exist_error_msg, null);
    		return 1;
    	}
    	
    	File oNewPathFile = new File(strNewFolderPath);
    	if( oNewPathFile.mkdir() ) 
    	{
    		MTPSyncManager.createDataBaseInstance(a_oContext);
    		MTPSyncManager.updateFolderCreated(strNewFolderPath);
    		MTPSyncManager.releaseDataBaseInstance();
            return updateFileList();
    	}

    	return 1;
    }
    
    @Override
    public int rename(Context a_oContext, String a_strOldName, String a_strNewName)
    {
    	// Checks run in order: a '/' in either name returns 1, a trimmed new name longer than 64
    	// characters returns -18, and an existing target with a different name returns 9.
    	String strCurPath = m_oFileListData.m_strCurPath;
 	    if( ( a_strOldName.indexOf("/") > 0 || a_strNewName.indexOf("/") > 0 ) ) 
 	    	return 1;
 	    
 	    if( a_strNewName.indexOf(" ") != -1 )
    		a_strNewName = a_strNewName.trim();
 	    
 	   if(a_strNewName.length() > 64) return -18;
 	    
 	    String strOldFilePath = strCurPath + a_strOldName;
 	    String strNewFilePath = strCurPath + a_strNewName;
 	    File oOldFile = new File(strOldFilePath);
 	    File oNewFile = new File(strNewFilePath);
 	    
 	    if(  a_strOldName.compareToIgnoreCase(a_strNewName) != 0 && oNewFile.exists() )	return 9;
 	    // A change of letter case only, such as "Note" to "note", goes through the intermediate
 	    // name "tempRenameFile" in the same folder, so that the change is made as two renames with
 	    // two different names; the first move is reported to MTPSyncManager before the final one.
 	    if( a_strOldName.compareToIgnoreCase(a_strNewName) == 0 &&  a_strOldName.compareTo(a_strNewName) != 0 ) 
 	    {
 	    	String tempFilePath = strCurPath + "tempRenameFile";
    	    File oTempFile = new File(tempFilePath);
 	    	oOldFile.renameTo(oTempFile);
 	    	 	    	
 	    	MTPSyncManager.createDataBaseInstance(a_oContext);
 	    	MTPSyncManager.updateItemMoved(strOldFilePath, tempFilePath);
 	    	MTPSyncManager.releaseDataBaseInstance();
 	    	
 	    	strOldFilePath = tempFilePath;
 	    	oOldFile = oTempFile;
 	    }
 	    
 	    if (oOldFile.renameTo(oNewFile) == true) 
 	    {
 		    // Runs for files and folders alike, with the path the item was last renamed from.
 		    BookClipHelper book = new BookClipHelper();
 		    book.MoveFile(strOldFilePath, strNewFilePath);
 		    
 	        // A folder rename continues asynchronously: progress is shown without cancel, the
 	        // handler starts the worker's renameFolder after 500 ms, and 3 is returned; onResult
 	        // for RENAME_FOLDER later re-enables cancel.
 	        if(oNewFile.isDirectory() == true) 
 	        {
 	            FmFileProgress.setCancelEnable( false );
 	            FmFileProgress.startProgress( 0, R.string.string_filemanager_context_rename );
 	            
 	            Message oMessage = Message.obtain();
 	            oMessage.what = FmFileDefine.Operation.RENAME_FOLDER;
 	            Bundle oBundle = new Bundle();
 	            oBundle.putString("oldpath", strOldFilePath);
 	            oBundle.putString("newpath", strNewFilePath);
 	            oMessage.setData(oBundle);
 	            
 	            m_oHandler.sendMessageDelayed(oMessage, 500);
 	            return 3;
 	        }
 	        
 	        // A plain file is reported as moved right away, and the list is rebuilt synchronously.
 	        MTPSyncManager.createDataBaseInstance(a_oContext);
 	        MTPSyncManager.updateItemMoved(strOldFilePath, strNewFilePath);
 	        MTPSyncManager.releaseDataBaseInstance();
 	        
 	        return updateFileList();
 		}
 	    
 	    return 1;
    }
    
    /**
     * True while the worker's mThread field is set.
     */
    public boolean isThreadWork()
    {
    	return m_oFmLocalFileOperatorThread.mThread != null;
    }
    
    @Override
    public void moveToUpFolder(Activity a_oActivity, String a_oCurrentFolderPath)
    {
    	// Expects the current path to end in '/': "/r/a/b/" loses its last character to give
    	// "/r/a/b", the last '/' sits at index 4, and the substring up to index 5 gives "/r/a/".
    	String strNewPath = a_oCurrentFolderPath.substring(0, a_oCurrentFolderPath.length() - 1);
    	int nlastPathIndex = strNewPath.lastIndexOf("/");
    	strNewPath = strNewPath.substring(0, nlastPathIndex + 1);
    	if( strNewPath != null )
    	{
    		File oFile = new File(strNewPath);
    		// If the parent has vanished, the current list is refreshed instead of moving up.
    		if( !oFile.exists() )
	        {
    			onEvent( FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null );
    			updateFileList();
	        }
    		else
    		{
				FmFileProgress.startTitleProgress();
	        	
				m_oFileListData.m_oFileAdapter.clearList();
				m_oFileListData.m_strCurPath = strNewPath;
				int result = makeLocalFileList(null);
				
				// The observer is moved to the new folder only for FmFileListActivity screens;
				// tree screens keep their current one.
				if(m_oFileObserver != null && a_oActivity instanceof FmFileListActivity)
				{
					m_oFileObserver.createFileObserver(m_oFileListData.m_strCurPath);
		    		m_oFileObserver.startObserving();
				}
				
				// makeLocalFileList returns 3 once the worker has started and 1 when the folder is
				// missing, so the tree is only expanded for a listing that actually began.
				if((result == 0 || result == 3) && m_oIUpdateListener != null)
				{
					m_oIUpdateListener.onExpandFolder(strNewPath);
				}
    		}
    	}
    }
    
    @Override
    public int onSelect(Activity a_oActivity, int a_nIndex)
    {
        int result = 1;
        FmFileItem oFileItem = m_oFileListData.getFileItem(a_nIndex);
        if( oFileItem != null )
        {
            if( oFileItem.m_bIsFolder == true )
            {
            	// The subfolder path comes from the list data for this index and becomes the new
            	// current path after the adapter is cleared.
            	String strNewPath = m_oFileListData.getSubFolderPath(a_nIndex);
                if( strNewPath != null )
                {
                	File oFile = new File(strNewPath);
                    if( !oFile.exists() )
                    {
                    	onEvent( FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null );
                    	updateFileList();
                    }
                    else
                    {
                    	FmFileProgress.startTitleProgress();
                    	
                    	m_oFileListData.m_oFileAdapter.clearList();
                    	m_oFileListData.m_strCurPath = strNewPath;
                        result = makeLocalFileList(oFileItem);
                        
                        if(m_oFileObserver != null && a_oActivity instanceof FmFileListActivity)
                    	{
                    		m_oFileObserver.createFileObserver(m_oFileListData.m_strCurPath);
                    		m_oFileObserver.startObserving();
                    	}
                    
                        if((result == 0 || result == 3) && m_oIUpdateListener != null)
                        {
                        	m_oIUpdateListener.onExpandFolder(strNewPath);
                        }
                    }
                }
            }
            else
            {
            	String strAbsolutePath = oFileItem.getAbsolutePath();
            	if( oFileItem.m_nExtType == FmFileDefine.FileType.ZIP )
            	{
            		if( oFileItem.m_bIsFolder )
            		{
            			String strNewPath = m_oFileListData.getSubFolderPath(a_nIndex);
                        if( strNewPath != null )
                        {
                        	File oFile = new File(strNewPath);
                            if( !oFile.exists() )
    						{
    							onEvent( FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null );
    							updateFileList();
    						}
    						else
    						{
    							FmFileProgress.startTitleProgress();
    							
    			            	m_oFileListData.m_oFileAdapter.clearList();
    			            	m_oFileListData.m_strCurPath = strNewPath;
    	                        result = makeLocalFileList(oFileItem);
    	                        
    	                        if(m_oFileObserver != null && a_oActivity instanceof FmFileListActivity)
    	                    	{
    	                    		m_oFileObserver.createFileObserver(m_oFileListData.m_strCurPath);
    	                    		m_oFileObserver.startObserving();
    	                    	}
    	                    
    	                        if((result == 0 || result == 3) && m_oIUpdateListener != null)
    	                        {
    	                        	m_oIUpdateListener.onExpandFolder(strNewPath);
    	                        }
    						}
                        }
            		}
            		else
            		{
                    	result = 3;
            		}
            	}
            	else
            	{
            		// For a locked document only the dialog is shown here; the open happens later
            		// through onCommand's eUC_LockFile_Open and m_oAnimationHandler.
            		if( oFileItem.m_bIsLock == true )
            		{
            			UiInsertPasswordDialog oInsertPasswordDialog = new UiInsertPasswordDialog(a_oActivity, EUnitCommand.eUC_LockFile_Open, oFileItem);
						oInsertPasswordDialog.createView();
						oInsertPasswordDialog.registerCommandListener(this);
						oInsertPasswordDialog.show(true);
						
						m_oLockActivity = a_oActivity;
    					m_oLockFileItem = oFileItem;
    					
    					// The tree screen is given the dialog, and onCommand clears that reference
    					// again on success or on access failure.
    					if(m_oLockActivity instanceof FmFileTreeListActivity)
    					{
    						((FmFileTreeListActivity)m_oLockActivity).setInsertPasswordDialog(oInsertPasswordDialog);
    					}
            		}
            		else
            		{
            			// With a book open, excuteFileWithAnimation returns 1 at once and the real
            			// open runs in onUIAnimationEnd; otherwise excuteFile's result is returned
            			// directly.
            			result = UiAnimationManager.instance().m_bBookOpen == true ? excuteFileWithAnimation(a_oActivity, strAbsolutePath, oFileItem.m_nExtType, oFileItem.m_eTemplateType.ordinal(), true, null) : excuteFile(a_oActivity, strAbsolutePath, oFileItem.m_nExtType, oFileItem.m_eTemplateType.ordinal(), true);
            		}
            	}
            }
        }
        
        return result;
    }

    @Override
    public int onSelect(Activity a_oActivity, String a_strPath)
    {
        int result = 1;
        
        File oFileItem = new File(a_strPath);
        if( oFileItem.exists() )
        {
        	String strAbsolutePath = oFileItem.getAbsolutePath();
            if( oFileItem.isDirectory() == true )
            {
            	String strNewPath = oFileItem.getAbsolutePath();
                if( strNewPath != null )
                {
                	File oFile = new File(strNewPath);
                    if( !oFile.exists() )
                    {
                    	onEvent( FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null );
                    	updateFileList();
                    }
                    else
                    {
                    	FmFileProgress.startTitleProgress();
                    	
                    	m_oFileListData.m_oFileAdapter.clearList();
                    	m_oFileListData.m_strCurPath = (strNewPath + "/");
                        result = makeLocalFileList(null);
                        
                        if(m_oFileObserver != null && a_oActivity instanceof FmFileListActivity)
                    	{
                    		m_oFileObserver.createFileObserver(m_oFileListData.m_strCurPath);
                    		m_oFileObserver.startObserving();
                    	}
                    
                        if((result == 0 || result == 3) && m_oIUpdateListener != null)
                        {
                        	m_oIUpdateListener.onExpandFolder(strNewPath);
                        }
                    }
                }
            }
            else
            {
                String strNewFileName = FmFileUtil.getFilenameWithoutExt(oFileItem.getName());
                // The template comes from the listed item when a name matches ignoring case;
                // otherwise it is read from the document's own properties.
                if( m_oFileListData.existFileNameIgnoreCase(oFileItem.getName()) )
                	result = excuteFile(a_oActivity, strAbsolutePath, FmFileUtil.getExtType(oFileItem.getName()), m_oFileListData.getFileItem(strNewFileName).m_eTemplateType.ordinal(), true);
                else
                	result = excuteFile(a_oActivity, strAbsolutePath, FmFileUtil.getExtType(oFileItem.getName()), getFileTemplateType(oFileItem.getAbsolutePath()).ordinal(), true);
            }
        } 
        
        return result;
    }
    
    @Override
    public int onSelect(Activity a_oActivity, String a_strPath, String a_strKeyword, int a_nSearchMode, int a_nOpenPage)
    {
        File oFileItem = new File(a_strPath);
        if ( !oFileItem.exists() ) return 1;
        
    	String strAbsolutePath = oFileItem.getAbsolutePath();
    	String strNewFileName = FmFileUtil.getFilenameWithoutExt(oFileItem.getName());
		if( m_oFileListData.existFileNameIgnoreCase(oFileItem.getName()) )
			return excuteFile(a_oActivity, strAbsolutePath, FmFileUtil.getExtType(oFileItem.getName()), m_oFileListData.getFileItem(strNewFileName).m_eTemplateType.ordinal(), a_strKeyword, a_nSearchMode, a_nOpenPage, true);
		else
			return excuteFile(a_oActivity, strAbsolutePath, FmFileUtil.getExtType(oFileItem.getName()), getFileTemplateType(oFileItem.getAbsolutePath()).ordinal(), a_strKeyword, a_nSearchMode, a_nOpenPage, true);
    }
    
    
    @Override
    public int excuteZipFile(Activity a_oActivity, String a_strAbsolutePath)
    {
		// Returns 3 without opening anything.
		return 3;
    }
    
    @Override
    public int copy(Context a_oContext, String a_strSrcPath, String a_strDestPath)
    {
   	    // The destination is normalised to end in '/' before anything else, so paste can swap it
   	    // in as a path prefix.
   	    m_strDestPath = a_strDestPath;
   	    if( m_strDestPath.charAt(m_strDestPath.length() - 1) != '/' ) m_strDestPath += "/";
   	  
        // With no source given, the shared operation's name is used, and 1 is returned when there
        // is no shared operation or no name.
        if( a_strSrcPath == null )
        {
        	if( FmFileOperatorSync.getAsyncOperation() == false ) return 1;
        	
        	a_strSrcPath = FmFileOperatorSync.getAsyncOperationName();
            if( a_strSrcPath == null ) return 1;
        }

        List<String> oFileSrcPathList = FmFileOperatorSync.getAsyncOperatorNameList();
		// A non-empty shared name list takes precedence over the single path; any missing source
		// aborts with 1 before the progress starts.
		boolean bMultifileOperation = (oFileSrcPathList != null && oFileSrcPathList.size() != 0) ? true : false;

        // Resets the shared cancel flag, size and count totals, path list and flags that the
        // worker fills while counting.
        FmFileUtil.setCancel(false);
        FmFileUtil.clearSize();
        FmFileUtil.clearCount();
        FmFileUtil.clearPathList();
        FmFileUtil.clearFlags();
        
        m_srcFileList.clear();
        if( bMultifileOperation == true )
        {
        	for( int i = 0; i < oFileSrcPathList.size(); i++ )
        	{
        		String strSrcPath = oFileSrcPathList.get(i);
        		File oSrcPathFile = new File(strSrcPath);
        		if (!oSrcPathFile.exists()) return 1;
        		m_srcFileList.add(oSrcPathFile);
        	}
        }
        else
        {
        	File oSrcPathFile = new File(a_strSrcPath);
            if (!oSrcPathFile.exists()) return 1;
            m_srcFileList.add(oSrcPathFile);
        }
        
        // The move-or-copy choice comes from the shared command, not from an argument, and sets
        // m_bKeepSrcFile for the rest of the operation.
        if(FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_ContextMove)
	    {
			FmFileProgress.startProgress(R.string.string_filemanager_context_move, R.string.cm_setting_move_progress );
			m_bKeepSrcFile = false;
        }
        else
        {
        	FmFileProgress.startProgress(R.string.string_filemanager_context_copy, R.string.cm_setting_copy_progress );
        	m_bKeepSrcFile = true;
        }
        FmFileProgress.registerCommandListener(this);	
	    
        // Only starts the count and returns 0 at once; preparePaste later receives the total and
        // begins the transfer.
        m_oFmLocalFileOperatorThread.countFile(a_oContext, m_srcFileList, m_strDestPath, m_bKeepSrcFile);
        
        return 0;
    }
    
    /**
     * Second stage of a copy or move: shows a transfer progress sized to a_nFileMaxCount, then
     * pastes the collected source paths one at a time.
     */
    public void preparePaste(int a_nFileMaxCount)
    {
    	if ( m_bKeepSrcFile )
    		FmFileProgress.startTransferProgress(R.string.string_filemanager_context_copy, R.string.cm_setting_copy_progress, a_nFileMaxCount);
    	else
    		FmFileProgress.startTransferProgress(R.string.string_filemanager_context_move, R.string.cm_setting_move_progress, a_nFileMaxCount);
    	FmFileProgress.registerCommandListener(this);

    	ArrayList<String> srcPathList = FmFileUtil.getSrcPathList();
        // An empty source list is reported as FAIL_SAMEDIR through onResult, so the user sees the
        // copy-to-itself message.
        if( srcPathList.size() == 0 )
        {
        	onResult(FmFileDefine.Operation.PASTE, FmFileDefine.Result.FAIL_SAMEDIR, null);
        	FmFileProgress.stopProgress();
        }
        else
        {
        	// This database instance stays open across all pastes and is released by the handler
        	// message or by a cancel.
        	MTPSyncManager.createDataBaseInstance(m_oContext);
        	
        	EUnitCommand eAsyncOperationCommand = FmFileOperatorSync.getAsyncOperationCommand();
        	
            // Re-registers the shared operation with the same command, the destination and the
            // collected paths, then creates the iterator and moves it to the first path.
            FmFileOperatorSync.clearAsyncOperation();
            FmFileOperatorSync.setAsyncOperation(this, null, eAsyncOperationCommand, m_strDestPath, srcPathList);
            
            FmFileOperatorSync.CreateListIterator();
            FmFileOperatorSync.advanceIterator();
            
            paste();
        }
    }
    
    @Override
    public void paste()
    {
    	// Pastes the iterator's current path; onResult advances the iterator, and an overwrite
    	// confirmation calls this again for the same path.
    	String strSrcPath = FmFileOperatorSync.getCurrentIteratorNode();
        File oSrcPathFile = new File( strSrcPath );
    
    	File oDestPathFile;
    	String strDestPath = FmFileUtil.getDestPath();
    	if( strDestPath != null )
    	{
    		String strSrcParentPath = oSrcPathFile.getParent();
    		if(strSrcParentPath.charAt(strSrcParentPath.length() - 1) != '/') strSrcParentPath += "/";
       	    if(strDestPath.charAt(strDestPath.length() - 1) != '/') strDestPath += "/";
       	    
       	    // The target is the source path with its parent prefix swapped for the destination;
       	    // for example parent "/r/a/" and destination "/r/b/" turn "/r/a/doc" into "/r/b/doc".
       	    String strNewDestPath  = oSrcPathFile.getPath().replace(strSrcParentPath, strDestPath);
       	    oDestPathFile = new File( strNewDestPath );
    	}
    	else
    	{
    		// Without a destination from FmFileUtil, the recorded source parent is replaced by
    		// m_strDestPath instead.
    		String strSrcParentPath = FmFileUtil.getSrcParentPath();
    		if(strSrcParentPath.charAt(strSrcParentPath.length() - 1) != '/') strSrcParentPath += "/";
    		
    		String strNewDestPath  = oSrcPathFile.getPath().replace(strSrcParentPath, m_strDestPath);
    		oDestPathFile = new File( strNewDestPath );
    	}
    	
    	m_oFmLocalFileOperatorThread.paste(oSrcPathFile, oDestPathFile, m_bKeepSrcFile);
    	
    }
    
    @Override
    public int deleteFile(Context a_oContext, String a_strFileName)
    {
    	// With no name, paths come from the shared operation or else from the current selection;
    	// any missing path returns 1.
    	ArrayList<File> srcFileList = new ArrayList<File>();
    	if( a_strFileName == null ) 
    	{
    		List<String> oFileSrcPathList = FmFileOperatorSync.getAsyncOperatorNameList();
    		if(oFileSrcPathList == null)
            {
                oFileSrcPathList = getFileListData().getSelectedFilePaths();
            }
    		
    		if(oFileSrcPathList == null)    return 1;
    		
    		for( int i = 0; i < oFileSrcPathList.size(); i++ )
        	{
        		String strSrcPath = oFileSrcPathList.get(i);
        		File oSrcPathFile = new File(strSrcPath);
        		if (!oSrcPathFile.exists()) return 1;
        		srcFileList.add(oSrcPathFile);
        	}
    	}
    	else
    	{
    		File oSrcPathFile = new File(a_strFileName);
            // A single plain file is deleted synchronously, reported, and 0 is returned; a missing
            // file returns 1.
            if (!oSrcPathFile.isDirectory())
            {
            	if( oSrcPathFile.exists() )
            	{
            		oSrcPathFile.delete();
            		
            		MTPSyncManager.createDataBaseInstance(a_oContext);
                    MTPSyncManager.updateItemDeleted(a_strFileName);
                    MTPSyncManager.releaseDataBaseInstance();
        	    
                    updateFileList();
                    return 0;
                }
            	else
            		return 1;
            }
            srcFileList.add(oSrcPathFile);
    	}
    	
    	// Folders and batches go to the worker and 3 is returned; onResult for DELETE then posts
    	// the handler message that releases this database instance.
    	MTPSyncManager.createDataBaseInstance(a_oContext);
    	FmFileProgress.startProgress( 0, R.string.string_progress_deleting );
        FmFileProgress.registerCommandListener(this);	
        m_oFmLocalFileOperatorThread.delete(a_oContext, srcFileList);
        
        return 3;
    }
    
    @Override
    public int onClrKey(Activity a_oActivity)
    {
    	// Treats the clear key as "go up" only when the first list entry is ".."; otherwise it
    	// returns 1.
    	FmFileItem oFileItem = m_oFileListData.getFileItem(0);
    	if( oFileItem != null && oFileItem.m_strName.compareToIgnoreCase("..") == 0 )
    		return onSelect(a_oActivity, 0);
    	
        return 1;
    }
    
    @Override
    public void onEvent(int a_eFileOperation, int a_nIndex, String a_strName)
    {
       // Events are dropped when no listener is set, and in that case the loading flag is not
       // cleared either.
       if( m_oIEventListener != null )
       {
    	   if(a_eFileOperation == FmFileDefine.FileOperation.UPDATE_BIG_LOCAL_LIST_END)
    	   {
    		   m_bIsOnLoading = false;
    	   }
    	   m_oIEventListener.onEvent(a_eFileOperation, a_nIndex, a_strName);
       }
    }
    
    /*****************************************************************************************
     * Status Management
     *****************************************************************************************/    
    public int makeLocalFileList(FmFileItem a_oUpperFolderItem)
    {
        // Starts an asynchronous listing of the current path (or of the fixed root when none is
        // set) and returns 3, or 1 when the folder does not exist; the upper-folder item is not
        // read here.
        File oCurrentPathFile;
        if( m_oFileListData.m_strCurPath != null )
        {
        	oCurrentPathFile = new File(m_oFileListData.m_strCurPath);
        }
        else
        {
        	oCurrentPathFile = new File("/mnt/sdcard/S Note/");
        }
        
        if (oCurrentPathFile == null || !oCurrentPathFile.exists()) return 1;
        
        m_bIsOnLoading = true;
        FmFileUtil.setCancel(false);
        m_oFileListData.setFolderCount(0);
        // Registers the listing as the shared operation so a progress cancel can find it and set
        // the cancel flag.
        FmFileOperatorSync.setAsyncOperation(this, null, EUnitCommand.eUC_File_Big_Folder_Loading, null, null);
        FmFileProgress.registerCommandListener(this);
        m_oFmLocalFileOperatorThread.makeLocalFileList(m_oContext, m_oFileListData.m_strCurPath);
        
        return 3;
    }
    
    /**
     * Removes the progress dialog and asks the worker to stop the listing that is running.
     */
    @Override
    public void cancelMakeFileList()
    {
    	if( m_oFmLocalFileOperatorThread != null )
		{
    		FmFileProgress.dismiss();
    		m_oFmLocalFileOperatorThread.cancelMakeFileList();
    	}
    }
    
    /*****************************************************************************************
     * FmFile Management
     *****************************************************************************************/
    public void getDocInfoForFolder(FmFileItem oFileItem)
    {
    	
    }
    
    /**
     * Fills lock, favourite, tag, template and cover data from the document's properties, read
     * through the engine into its shared property object.
     */
    public void getDocInfoForFile(FmFileItem oFileItem)
    {
    	EV.SNOTE_PROPERTY oSnoteProperty = ICoEngineInterface.getInterface().EV().getSnoteProperty();
        ICoEngineInterface.getInterface().IGetSNBProperty(oFileItem.getAbsolutePath(), oSnoteProperty);
        oFileItem.m_bIsFavoraite = oSnoteProperty.bFavorite;
        oFileItem.m_bIsLock = oSnoteProperty.bLock;
        oFileItem.m_bIsTag = oSnoteProperty.bTag;
        // nTemplateInfo is used as an index into TemplateType.values().
        oFileItem.m_eTemplateType = TemplateType.values()[oSnoteProperty.nTemplateInfo];
        // Cover indexes from 0 to 40 are kept; any other value becomes -1.
        if(oSnoteProperty.nCoverIndex >= 0 && oSnoteProperty.nCoverIndex < 41)
        	oFileItem.m_nCoverType = oSnoteProperty.nCoverIndex;
        else
        	oFileItem.m_nCoverType = -1;
        // Allocates four empty thumbnail slots.
        oFileItem.m_oThumbnailList = new Bitmap[4];
    }

    /**
     * Reads only the template from the document's properties, using the same ordinal indexing as
     * getDocInfoForFile.
     */
    public TemplateType getFileTemplateType(String a_strPath)
    {
    	EV.SNOTE_PROPERTY oSnoteProperty = ICoEngineInterface.getInterface().EV().getSnoteProperty();
        ICoEngineInterface.getInterface().IGetSNBProperty(a_strPath, oSnoteProperty);
        return TemplateType.values()[oSnoteProperty.nTemplateInfo];
    }

    /**
     * Receives the worker's results and decides the next step of a paste, delete or folder rename.
     */
    public void onResult(int a_nOperation, int a_nResult, String a_strFileName)
    {
        switch( a_nOperation )
        {
        	case FmFileDefine.Operation.PASTE:
        	{
        		// A duplicate stops the progress and asks whether to overwrite; "overwrite" pastes
        		// the same path again, and "don't overwrite" ends the operation with a refresh.
        		if( a_nResult == FmFileDefine.Result.FAIL_DUPLICATE )
        		{
        			FmFileProgress.stopProgress();
		        	
        			CharSequence strTitle = m_oContext.getResources().getString(R.string.string_filemanager_context_paste);
        			CharSequence strMessage = m_oContext.getResources().getString(R.string.string_filemanager_copy_overriding);
        			
        			m_oOverridingDialog = new UiLocalCopyOverridingDialog(m_oContext, strTitle, strMessage);
        			m_oOverridingDialog.createView();
            		m_oOverridingDialog.setPositiveDismissCommand(EUnitCommand.eUC_Copy_Overwrite, 0);
            		m_oOverridingDialog.setNagativeDismissCommand(EUnitCommand.eUC_Not_Overwrite, 0);
            		m_oOverridingDialog.registerCommandListener(this);
            		m_oOverridingDialog.show(true);
        		}
	        	else if( a_nResult == 0 )
	        	{
	        		// After the last path, each folder in FmFileUtil's delete list is removed, and
	        		// the handler finishes the paste 500 ms later; otherwise the next path is
	        		// pasted.
	        		if(FmFileOperatorSync.hasListIteratorNext() == false)
	        		{
	        			ArrayList<File> deleteFileList = FmFileUtil.getDeletePathList();
	        			if(deleteFileList.isEmpty() == false)
	        			{
	        				int nFileCount = deleteFileList.size();
	        				for(int nIndex = 0; nIndex < nFileCount; nIndex++)
	        				{
		        				FmFileUtil.deleteFolder(deleteFileList.get(nIndex));
	        				}
	        			}
		        		Message oMessage = Message.obtain();
	                	oMessage.what = 0;
	                	oMessage.arg1 = FmFileDefine.Operation.PASTE;
		    			m_oHandler.sendMessageDelayed(oMessage, 500);
	        		}
	        		else
	        		{
	        			FmFileOperatorSync.advanceIterator();
	        			paste();
	        		}
	        	}
	        	else
	        	{
	        		FmFileProgress.stopProgress();
	        		int nTitleId;
	        		if( m_bKeepSrcFile )
	        			nTitleId = R.string.string_filemanager_context_copy;
	        		else
	        			nTitleId = R.string.string_filemanager_context_move;
	        			
	        		// Each known failure code shows its own message with eUC_Copy_Cancel as the
	        		// dismiss command; a code not listed shows nothing but still leads to the
	        		// reset below.
	        		if( a_nResult == FmFileDefine.Result.FAIL_COPY )  
	        			CoNotification.Error(m_oContext, this, nTitleId, R.string.filemanager_file_copy_error_msg, EUnitCommand.eUC_Copy_Cancel);
	        		else if( a_nResult == FmFileDefine.Result.FAIL_SAMEDIR )
	        			CoNotification.Error(m_oContext, this, nTitleId, R.string.filemanager_folder_copy_to_itself_error, EUnitCommand.eUC_Copy_Cancel); 
	        		else if( a_nResult == FmFileDefine.Result.FAIL_SRC_IS_SUBDIR )
	        			CoNotification.Error(m_oContext, this, nTitleId, R.string.filemanager_folder_copy_to_subfolder_error, EUnitCommand.eUC_Copy_Cancel);
	        		else if( a_nResult == FmFileDefine.Result.FAIL_INSUFFICIENT_MEMORY )
	        			CoNotification.Error(m_oContext, this, nTitleId, R.string.filemanager_Insufficient_momory, EUnitCommand.eUC_Copy_Cancel);
	        		else if( a_nResult == FmFileDefine.Result.FAIL_UNKNOWN )      
	        			CoNotification.Error(m_oContext, this, nTitleId, R.string.string_filemanager_copy_fail_msg, EUnitCommand.eUC_Copy_Cancel);	        		
	        		else if( a_nResult == FmFileDefine.Result.FAIL_MAX_FILENAME )
	        		{
	        			CharSequence oCharFileName = "\n" +a_strFileName;
	        			CoNotification.Error(m_oContext, this, nTitleId, R.string.filemanager_file_name_max_error, oCharFileName, EUnitCommand.eUC_Copy_Cancel);
	        		}
	        		else if( a_nResult == FmFileDefine.Result.FAIL_USER_CANCELED )
	        			CoNotification.Error(m_oContext, this, nTitleId, R.string.filemanager_file_copy_error_msg, EUnitCommand.eUC_Copy_Cancel);
	        		else if( a_nResult == FmFileDefine.Result.FAIL_TOO_MANY_DEPTH )
	        			CoNotification.Error(m_oContext, this, nTitleId, R.string.string_filemanager_maxfolder, Integer.toString(5), EUnitCommand.eUC_Copy_Cancel); 
	        			
	        		// A failure ends the batch here: the database instance is released and the
	        		// handler resets the mode with what -1.
	        		MTPSyncManager.releaseDataBaseInstance();
	        		
	        		Message oMessage = Message.obtain();
                	oMessage.what = -1;
	    			m_oHandler.sendMessageDelayed(oMessage, 500);
	        	}	
        	}
        	break;
        	case FmFileDefine.Operation.DELETE:
        	{
        		Message oMessage = Message.obtain();
            	oMessage.what = 0;
            	oMessage.arg1 = FmFileDefine.Operation.DELETE;
    			m_oHandler.sendMessageDelayed(oMessage, 500);
        	}
        	break;
        	// Re-enables the cancel button that rename disabled, then posts what 0 with arg1 left
        	// at 0.
        	case FmFileDefine.Operation.RENAME_FOLDER:
        	{
        		FmFileProgress.setCancelEnable( true );
        		
        		Message oMessage = Message.obtain();
	        	oMessage.what = 0;
	            m_oHandler.sendMessageDelayed( oMessage, 100 );
        	}
        	default:
        		break;
        }
    }

    @Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
    {
    	switch( a_eCommand )
		{
			case eUC_File_ContextExtract:
	        {
	        	String strAbsolutePath = (String)a_aoArgs[0];
            	int nItemIndex = (Integer)a_aoArgs[1];
            	m_oIEventListener.onEvent( FmFileDefine.FileOperation.EXTRACT_ZIPFILE, nItemIndex, strAbsolutePath );
	        }
			break;
			case eUC_ProgressCancel:
			{
				// Progress cancel sets the shared cancel flag only for a delete, copy, move or
				// big-folder listing, but always releases the database instance.
				if( FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_ContextDelete ||
						FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_ContextCopy ||
						FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_ContextMove ||
	        			FmFileOperatorSync.getAsyncOperationCommand() == EUnitCommand.eUC_File_Big_Folder_Loading )
	        	{
					FmFileUtil.setCancel(true);
	        	}
				
				MTPSyncManager.releaseDataBaseInstance();
			}
		    break;
		    case eUC_Copy_Overwrite:
			    // Brings the transfer progress back, since it was stopped when the duplicate
			    // dialog opened.
			    FmFileProgress.showTransferProgress();
				paste();
				break;
			case eUC_Not_Overwrite:
				{
					onEvent( FmFileDefine.FileOperation.CHANGE_MODE_NORMAL, 0, null );
	            	onEvent( FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null );
	            	updateFileList();
				}
			    break;
			case eUC_Copy_Cancel:
			{
				onEvent( FmFileDefine.FileOperation.CHANGE_MODE_NORMAL, 0, null );
            	onEvent( FmFileDefine.FileOperation.UPDATE_LOCAL_LIST, 0, null );
            	updateFileList();
			}
			    break;
			case eUC_LockFile_Open:
			{
				if( m_oLockActivity != null && m_oLockFileItem != null )
				{
					Message oMessage = Message.obtain();
					// The password, when there is one, is the second argument; the open itself
					// waits 500 ms in m_oAnimationHandler.
					if(a_aoArgs.length > 1) oMessage.obj = (String)a_aoArgs[1];
    				m_oAnimationHandler.sendMessageDelayed(oMessage, 500);
    				
    				if(m_oLockActivity instanceof FmFileTreeListActivity)
					{
						((FmFileTreeListActivity)m_oLockActivity).setInsertPasswordDialog(null);
					}
				}
			}
			break;
			case eUC_LockFile_AccessFail:
			{
				if(m_oLockActivity instanceof FmFileTreeListActivity)
				{
					((FmFileTreeListActivity)m_oLockActivity).setInsertPasswordDialog(null);
				}
			}
			break;
			default:
				break;
		}
    }
    
    @Override
    public int showFolderContents(Activity a_oActivity, FmFileItem a_oSelectedFolder, FmFileItem a_oUpperFolder)
    {
    	if( a_oSelectedFolder == null || !a_oSelectedFolder.m_bIsFolder )   return 1;
    	FmFileProgress.startTitleProgress();
    	
    	m_oFileListData.m_oFileAdapter.clearList();
    	if(a_oSelectedFolder != null && a_oSelectedFolder.getAbsolutePath().compareToIgnoreCase("/mnt/sdcard/S Note/") != 0)
    	{
    		m_oFileListData.m_strCurPath = a_oSelectedFolder.getAbsolutePath() + "/";
    	}
    	else
    	{
    		m_oFileListData.m_strCurPath = a_oSelectedFolder.getAbsolutePath();
    	}
    	
    	// Unlike onSelect, this re-targets the observer for any activity type.
    	if(m_oFileObserver != null)
    	{
    		m_oFileObserver.createFileObserver(m_oFileListData.m_strCurPath);
    		m_oFileObserver.startObserving();
    	}
    	
        return makeLocalFileList(a_oUpperFolder);
    }
    
    @Override
    public FmFileListData getFolderListAt(String a_strPath)
    {
    	FmFileListData oFileListData = new FmFileListData(m_oContext);
    	
    	File oCurrentPathFile = new File(a_strPath);
    	if (oCurrentPathFile == null || !oCurrentPathFile.exists()) return null;
    	
    	File[] fileList = oCurrentPathFile.listFiles();
    	if( fileList == null )	return null;
    	
        for(File file : fileList)
	    {
		 	// Skips plain files and entries whose names start with '.'.
		 	if (file.getName().charAt(0) == '.' || !file.isDirectory()) continue;
	
			FmFileItem oFileItem = new FmFileItem();
		    oFileItem.m_nType = 1;
		    // Paths other than the root get '/' appended, so children of "/r/a" store "/r/a/" as
		    // their parent path.
		    if(a_strPath.compareToIgnoreCase("/mnt/sdcard/S Note/") != 0)
		    {
		    	oFileItem.m_strPath = a_strPath + "/";    
		    }
		    else
		    {
		    	oFileItem.m_strPath = a_strPath;
		    }
		    oFileItem.m_nUpdateTime = file.lastModified();
			oFileItem.m_strName = file.getName();
			oFileItem.m_bIsFolder = true;
			oFileItem.m_nSize = 0;
			oFileItem.m_nExtType = FmFileDefine.FileType.FOLDER;
	
	        oFileListData.m_oFileAdapter.addList(oFileItem);
	    }
    	
    	oFileListData.m_oFileAdapter.sortFileListByNameForTreeview();
    	
    	return oFileListData;
    }
    
    @Override
    public void onUpdateList()
    {
    	updateFileList();
    	
    	onEvent(FmFileDefine.FileOperation.UPDATE_BY_OBSERVER, 0, null);
    }
    
    public void startObserving() {
    	if(m_oFileObserver != null) m_oFileObserver.startObserving();
    }
    
    public void stopObserving() {
    	if(m_oFileObserver != null) m_oFileObserver.stopObserving();
    }

	@Override
	public void onLocale() {
		// Reloads the overwrite dialog's title and message only while it is showing.
		if(m_oOverridingDialog != null && m_oOverridingDialog.isShow() == true)
		{
			m_oOverridingDialog.setTitle(m_oContext.getResources().getString(R.string.string_filemanager_context_paste));
			m_oOverridingDialog.setTextMessage(m_oContext.getResources().getString(R.string.string_filemanager_copy_overriding));
			m_oOverridingDialog.onLocale();
		}
	}
	
	/**
	 * Starts the book animation and returns 1 at once; the values are packed in the order that
	 * onUIAnimationEnd unpacks them: activity, path, extension type, add-recent as 1 or 0,
	 * template, password.
	 */
	protected int excuteFileWithAnimation(Activity a_oActivity, String a_strAbsolutePath, int a_nExtType, int a_nTemplate, boolean a_bAddRecent, String passwordIfLock)
    {
        UiAnimation anim = UiAnimationManager.instance().getAnimation();
        anim.setAnimationListener(this);
        
        Integer oExtType    = new Integer(a_nExtType);
        Integer oAddRecent  = new Integer(a_bAddRecent == true ? 1 :0);
        anim.setUserObject(new Object[] { a_oActivity, a_strAbsolutePath, oExtType, oAddRecent, a_nTemplate, passwordIfLock });
        
        anim.setNewViewGroup(m_oContext);
        anim.setDuration(500);
        anim.start();
        
        return 1;
    }

	@Override
	public void onUIAnimationStart(Object[] objects)
	{
	}

    @Override
	public void onUIAnimationing(Object[] objects)
    {
    }

    @Override
	public void onUIAnimationEnd(Object[] objects) 
    {
    	// Unpacks the array built by excuteFileWithAnimation and opens the file when the animation
    	// ends.
    	Activity oActivity     = (Activity)objects[0];
        String   strAbsolutePath   = (String)objects[1];
        int nExtType          = (Integer)objects[2];
        boolean  bAddRecent    = ((Integer)objects[3]).intValue() == 1 ? true : false ;
        int nTemplate = (Integer)objects[4];
        String passwordIfLock = (String)objects[5];
        excuteFile(oActivity, strAbsolutePath, nExtType, nTemplate, bAddRecent, passwordIfLock);
    }

	@Override
	public boolean isOnLoading() 
	{
		return m_bIsOnLoading;
	}

	@Override
	public boolean addFileItem(String path)
	{
		File file = new File(path);
		if(file.exists())
		{
			FmFileItem oFileItem = new FmFileItem();
		    oFileItem.m_nType = 1;
		    // The parent path gets '/' appended, the same slash-ended form that getFolderListAt
		    // uses.
		    oFileItem.m_strPath = FmFileUtil.getFilePath(path) + "/";
		    oFileItem.m_nUpdateTime = file.lastModified();
		    oFileItem.m_bIsFolder = false;
			oFileItem.setName(file.getName(),""); 
			oFileItem.m_nSize = file.length();			
			getDocInfoForFile(oFileItem);
			
			m_oFileListData.m_oFileAdapter.addList(oFileItem);
			return true;
		}
		return false;
	}
}

/*
 * Lists the recently opened files held by FmFileRecent as a flat list under the path "/", with a
 * leading ".." entry, and opens or prunes an entry when the user picks it. makeFileList rebuilds
 * the adapter from the recent-file database, and updateFileList clears it before rebuilding so
 * entries are not doubled. Picking the ".." entry or pressing the clear key sends CHANGE_BACK to
 * the event listener; moving up does nothing.
 */
package com.privenex.filemanager.operator;

import android.app.Activity;

import com.privenex.common.CoNotification;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.uxcontrol.uicontrol.UiHoneycombUtils;
import com.sec.android.app.snotebook.R;

import java.io.File;

public class FmRecentFileOperator extends FmFileOperator {
	
	public FmRecentFileOperator( Activity a_oContext )
	{
		m_oContext = a_oContext;
		m_oFileListData = new FmFileListData(m_oContext);
		m_oFileListData.m_nAdapterMode = FmFileDefine.AdapterMode.ADAPTER_MODE_RECENT_FILES;
		m_oFileListData.m_strCurPath = "/";
		FmFileRecent.getInstance().loadRecentFileDB(m_oContext);
	}
	
	@Override
	public void moveToUpFolder(Activity a_oActivity, String a_oCurrentFolderPath) {
		return;
	}
	
	@Override
	public int makeFileList( String a_strPath )
	{
		// The ".." folder entry is added before any recent file; onSelect treats it as a folder
		// and closes the list.
		FmFileItem oFileItem = new FmFileItem();
		oFileItem.m_bIsFolder = true;
		oFileItem.m_nType = 1;
		oFileItem.m_strPath = m_oFileListData.m_strCurPath;
		oFileItem.m_strName = "..";
		oFileItem.m_nUpdateTime = 0;
		m_oFileListData.m_oFileAdapter.addList( oFileItem );
		
		// Reload from DB
		FmFileRecent.getInstance().loadRecentFileDB(m_oContext);
		
		// The count is re-read on every pass; a null path ends the loop with 1, keeping the
		// entries already added. a_strPath is not used.
		for( int i=0; i<FmFileRecent.getInstance().getRecentFileCount(m_oContext); i++ ) 
		{
			oFileItem = new FmFileItem();
			oFileItem.m_bIsFolder = false;
			oFileItem.m_nType = 1;
			if ( FmFileRecent.getInstance().m_strRecentFileList.get(i) == null )
				return 1;
			
			File oFile = new File( FmFileRecent.getInstance().m_strRecentFileList.get(i) );
			// Size and update time come from the file on disk, not from the database.
			oFileItem.m_strPath = FmFileUtil.getPath( oFile.getAbsolutePath() );
			oFileItem.setName( oFile.getName(), "" );
			oFileItem.m_nSize = oFile.length();
			oFileItem.m_nUpdateTime = oFile.lastModified();
			m_oFileListData.m_oFileAdapter.addList( oFileItem );
		}
		
		return 0;
	}
	
	@Override
	public int updateFileList() {
		
		// Clearing first matters because makeFileList only appends.
		clearFileList();
		makeFileList( null );
		
		return 0;
	}
	
	@Override
	public int onSelect( Activity a_oActivity, String a_strPath )
	{
		return 1;		
	}
	
	@Override
	public int onSelect( Activity a_oActivity, String a_strPath, String a_strKeyword, int a_nSearchMode, int a_nOpenPage )
	{
		return 0;		
	}
	
	@Override
	public int onSelect( Activity a_oActivity, int a_nIndex )
	{
		FmFileItem oFileItem = m_oFileListData.getFileItem( a_nIndex );
		if( oFileItem == null )
			return 1;
		
		if( oFileItem.m_bIsFolder ) 
		{
			// Folders are not opened here; the ".." entry closes the recent file list
			m_oIEventListener.onEvent(FmFileDefine.FileOperation.CHANGE_BACK, 0, null);
			return 0;
		}
		
		// Normal file, Excute appropriated action
		String strPath = oFileItem.getAbsolutePath();

		// Stays 1 for ZIP items, which are neither run nor checked here.
		int nExcuteResult = 1;
		if (oFileItem.m_nExtType != FmFileDefine.FileType.ZIP)
		{
			// A size of zero takes the entry out of the recent database, reloads it and rebuilds
			// the list, then refreshes the options menu and tells the listener with
			// UPDATE_LOCAL_LIST; the result stays 1.
			if (FmFileUtil.getFileSize(strPath) == 0)
			{
				CoNotification.Error(m_oContext, R.string.string_filemanager_recentfile_nofile_title, R.string.filemanager_file_recent_open_error, FmFileUtil.getFileName(strPath));
				FmFileRecent.getInstance().deleteRecentDB(m_oContext, strPath);
				FmFileRecent.getInstance().loadRecentFileDB(m_oContext);
				
		    	// update file list
		    	updateFileList();
		    	
				if(m_oContext != null)
				{
					UiHoneycombUtils.invalidateOptionsMenuIfPossible(m_oContext);
				}
				
				if(m_oIEventListener != null)
				{	
					m_oIEventListener.onEvent(FmFileDefine.FileOperation.UPDATE_LOCAL_LIST,  0, null);
				}
			} 
			else
			{
				nExcuteResult = excuteFile(a_oActivity, strPath, oFileItem.m_nExtType, oFileItem.m_eTemplateType.ordinal(), true);
			}
		}
		
		return nExcuteResult;
	}
	
	@Override
	public int onClrKey(Activity a_oActivity) {
		
		// Close the recent file list
		m_oIEventListener.onEvent(FmFileDefine.FileOperation.CHANGE_BACK, 0, null);
		
		return 0;		
	}
}

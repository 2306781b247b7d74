/*
 * Declares the operations a file source provides to the file manager: building and refreshing its
 * list, moving up a folder, handling a selection by path, by search parameters or by list index,
 * the clear key, sorting, and copy, rename, delete and create on files and folders. Most methods
 * return an int status.
 */
package com.privenex.filemanager.operator;

import android.app.Activity;
import android.content.Context;

public interface IFmFileOperation {
	
	public int upload();
	public int download( String a_strFileName, String a_strFilePath );
	
	public int updateFileList();
	
	public int makeFileList( String a_strPath );
	public int refresh(Context c);
	
	public void moveToUpFolder(Activity a_oActivity,String a_oCurrentFolderPath);
	
	public int onSelect( Activity a_oActivity, String a_strPath );
	public int onSelect( Activity a_oActivity, String a_strPath, String a_strKeyword, int a_nSearchMode, int a_nOpenPage );
	public int onSelect( Activity a_oActivity, int a_nIndex );
	public int onClrKey( Activity a_oActivity );
	
	public int sort( int a_nSortType, boolean a_bRefresh );
	
	public int copy(Context c, String a_strOldName, String a_strNewName );
	public int rename( Context c, String a_strOldName, String a_strNewName );
	public int renameFolder( Context c, String a_strOldName, String a_strNewName );
	public int deleteFile( Context c, String a_strName );
	public int deleteFolder( Context c, String a_strName );
	public int makeNewFolder( Context c, String a_strName );
	public int makeNewFile( Context c, String a_strName );
	
	public boolean isOnLoading();
	
	public void onLocale();
}

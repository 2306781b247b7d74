/*
 * Holds the fields of one note file or folder row and builds the database update for it. A new
 * item starts with fixed defaults: ID -1, account type "local", counts at zero, and four empty
 * most-recent slots. makeUpdateContentValues treats this object as the stored state and its
 * argument as the new state. It returns only the columns that differ, each holding the argument's
 * value. A caller can pass the result straight to an update, so unchanged columns are not written
 * again.
 */
package com.privenex.filemanager.database;

import android.content.ContentValues;
import android.text.TextUtils;

public class FmSnbInfoItem
{
	public long 	m_nID;
	public String 	m_strFilePath;
	public String 	m_strName;
	public long 	m_nModifiedTime;
	public long 	m_nFileSize;
	public boolean 	m_bIsLocked;
	
	public boolean 	m_bHasFavorites;
	public boolean 	m_bHasVoiceRecord;
	public boolean 	m_bHasTag;
	public long 	m_nTemplateType;
	public int 		m_nCoverType;
	public String 	m_strFolderPath;

	public boolean 	m_bIsFolder;
	public int 		m_nChildFolderCount;
	public int 		m_nInnerItemCount;
	
	public String 	m_strSCloudAccountName;
	public String 	m_strSCloudAccountType;
	public int		m_nDirty;
	public int		m_nDeleted;
	public String	m_strSCloudSync1;
	public String	m_strSCloudSync2;
	public String	m_strSCloudSync3;
	public String	m_strSCloudSync4;
	
	public int		m_nChangeOrderCount;
	
	public String	m_strSCloudSyncPath;
	public String	m_strSCloudSyncName;
	
	public int		m_nMostRecentFileCount;
	public String[]	m_strMostRecentFileName;
	public int[]	m_nMostRecentCoverType;
	
	public FmSnbInfoItem()
	{
		// -1 is the ID a new item has before any other value is assigned to it.
		m_nID				= -1;
		m_strFilePath		= null;
		m_strName			= new String();
		m_nModifiedTime		= 0;
		m_nFileSize			= 0;
		m_bIsLocked			= false;
		m_bHasFavorites		= false;
		m_bHasVoiceRecord	= false;
		m_bHasTag			= false;
		m_nTemplateType		= 0;
		m_nCoverType		= 0;
		m_strFolderPath		= null;

		m_bIsFolder			= false;
		m_nChildFolderCount	= 0;
		m_nInnerItemCount	= 0;
		
		m_strSCloudAccountName	= new String();
		// Account type defaults to "local" while the account name stays empty.
		m_strSCloudAccountType	= "local";

		m_nDirty				= 0;
		m_nDeleted				= 0;
		m_strSCloudSync1		= null;
		m_strSCloudSync2		= new String();
		m_strSCloudSync3		= null;
		m_strSCloudSync4		= null;
		
		m_nChangeOrderCount		= 0;
		
		m_strSCloudSyncPath		= null;
		m_strSCloudSyncName		= null;
		
		// Four most-recent slots are always allocated, even while m_nMostRecentFileCount is 0.
		m_nMostRecentFileCount	= 0;
		m_strMostRecentFileName = new String[4];
		m_nMostRecentCoverType	= new int[4];
		for(int i=0 ; i<4 ; i++)
		{	
			// Cover types start at -1 rather than the array's default of 0, so an unfilled slot
			// reads as -1.
			m_nMostRecentCoverType[i] = -1;
		}
	}
	
	/**
	 * Compares this item with a_oItem field by field and records a_oItem's value under the column
	 * name for each field that differs. For example, this holds ModifiedTime 100 and a_oItem holds
	 * 200 with everything else equal: the result is just {ModifiedTime=200}. If nothing differs,
	 * the returned ContentValues is empty. The name is compared with equals on this item's field;
	 * the file and folder paths are compared with TextUtils.equals, so either may be null.
	 */
	public ContentValues makeUpdateContentValues(FmSnbInfoItem a_oItem)
	{
		ContentValues sContentValues = new ContentValues();
		
		if(m_nModifiedTime != a_oItem.m_nModifiedTime)
		{
			sContentValues.put( "ModifiedTime", a_oItem.m_nModifiedTime);
		}
		if(m_nFileSize != a_oItem.m_nFileSize)
		{
			sContentValues.put( "FileSize", a_oItem.m_nFileSize);
		}
		if(m_bIsLocked != a_oItem.m_bIsLocked)
		{
			// Booleans are written as 1 or 0 integers rather than as boolean values.
			sContentValues.put( "IsLocked", (a_oItem.m_bIsLocked ? 1 : 0) );
		}
		if(m_bHasFavorites != a_oItem.m_bHasFavorites)
		{
			sContentValues.put( "HasFavorites", (a_oItem.m_bHasFavorites ? 1 : 0) );
		}
		if(m_bHasVoiceRecord != a_oItem.m_bHasVoiceRecord)
		{
			sContentValues.put( "HasVoiceRecord", (a_oItem.m_bHasVoiceRecord ? 1 : 0) );
		}
		if(m_bHasTag != a_oItem.m_bHasTag)
		{
			sContentValues.put( "HasTag", (a_oItem.m_bHasTag ? 1 : 0) );
		}
		if(m_nTemplateType != a_oItem.m_nTemplateType)
		{
			sContentValues.put( "TemplateType", a_oItem.m_nTemplateType);
		}
		if(m_nCoverType != a_oItem.m_nCoverType)
		{
			sContentValues.put( "CoverType", a_oItem.m_nCoverType);
		}
		if(m_bIsFolder != a_oItem.m_bIsFolder)
		{
			sContentValues.put( "IsFolder", (a_oItem.m_bIsFolder ? 1 : 0) );
		}
		if(m_nChildFolderCount != a_oItem.m_nChildFolderCount)
		{
			sContentValues.put( "ChildFolderCount", a_oItem.m_nChildFolderCount);
		}
		if(m_nInnerItemCount != a_oItem.m_nInnerItemCount)
		{
			// The field m_nInnerItemCount is stored under the column "InnerNoteCount", not a
			// column named after the field.
			sContentValues.put( "InnerNoteCount", a_oItem.m_nInnerItemCount);
		}
		if(m_strName.equals(a_oItem.m_strName) == false)
		{
			sContentValues.put( "name", a_oItem.m_strName);
		}
		if(TextUtils.equals(m_strFilePath, a_oItem.m_strFilePath) == false)
		{
			sContentValues.put( "path", a_oItem.m_strFilePath);
		}
		if(TextUtils.equals(m_strFolderPath, a_oItem.m_strFolderPath) == false)
		{	
			sContentValues.put( "FolderPath", a_oItem.m_strFolderPath);
		}
		
		return sContentValues;
	}
}

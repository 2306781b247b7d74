/*
 * Keeps the note content database in step with file-system changes: new note files, moves, new or
 * copied folders and folder renames. Each public method first records the change through
 * MTPSyncManager, opening its database instance and releasing it again before any other work, and
 * continues only when that call returns 1. It then builds or rewrites FmSnbInfoItem rows from the
 * file on disk, the engine's note properties or the existing row, and stores them through
 * SNoteContentManager. Results are reported as the SYNC_ codes below, never as exceptions.
 */
package com.privenex.filemanager;

import android.content.Context;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.content.SNoteContentHelper;
import com.privenex.content.SNoteContentManager;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.filemanager.database.FmSnbInfoItem;
import com.privenex.thumbnail.ThumbnailDbAdapter;

import java.io.File;
import java.util.ArrayList;

public class FmFileSyncHelper
{
	/**
	 * Returned when MTPSyncManager does not report 1; nothing is written to the content database
	 * in that case.
	 */
	public static final int SYNC_FAIL = 0;
	public static final int SYNC_SUCCESS = 1;
	/**
	 * Only syncFileCreated returns this, when the engine cannot read the properties of an unlocked
	 * note.
	 */
	public static final int SYNC_FAIL_GET_INFO = 2;
	/**
	 * Returned when the change was recorded but the path no longer exists on disk, so no row can
	 * be built from it.
	 */
	public static final int SYNC_FAIL_NOT_EXIST = 3;
	
	public FmFileSyncHelper()
	{
		
	}

	/**
	 * Builds a row for a new note file from its file attributes plus the properties the engine
	 * reads from it, then inserts it.
	 */
	public static int syncFileCreated(Context a_oContext, String a_strPath)
	{
		MTPSyncManager.createDataBaseInstance(a_oContext);
		
		int nMTPResult = MTPSyncManager.updateFileCreated(a_strPath);

		MTPSyncManager.releaseDataBaseInstance();
		
		if(nMTPResult == 1)
		{
			File oFile = new File(a_strPath);
		
			if(!oFile.exists())
				return SYNC_FAIL_NOT_EXIST;
			
			// The property object is shared and taken from the engine, so it is cleared first to
			// keep values from an earlier read out of this row.
			EV.SNOTE_PROPERTY oSnoteProperty = ICoEngineInterface.getInterface().EV().getSnoteProperty();
			oSnoteProperty.clear();
			int nCoReadResult = ICoEngineInterface.getInterface().IGetSNBProperty(oFile.getAbsolutePath(), oSnoteProperty);
			// -256: the engine could not read the properties of an unlocked note
			if((nCoReadResult == -256) && (!oSnoteProperty.bLock) )
				return SYNC_FAIL_GET_INFO;

			FmSnbInfoItem	oSbNoteInfo = new FmSnbInfoItem();

			oSbNoteInfo.m_strFilePath			 = oFile.getAbsolutePath();
			oSbNoteInfo.m_nModifiedTime			 = oFile.lastModified();
			oSbNoteInfo.m_strFolderPath			 = oFile.getParent()+"/";
			oSbNoteInfo.m_bIsFolder				 = false;
			oSbNoteInfo.m_strName				 = oFile.getName();
			oSbNoteInfo.m_nFileSize				 = oFile.length();
			oSbNoteInfo.m_bHasFavorites			 = oSnoteProperty.bFavorite;
			oSbNoteInfo.m_bIsLocked				 = oSnoteProperty.bLock;
			oSbNoteInfo.m_bHasTag				 = oSnoteProperty.bTag;
			oSbNoteInfo.m_bHasVoiceRecord		 = oSnoteProperty.bRecord;
			oSbNoteInfo.m_nTemplateType			 = oSnoteProperty.nTemplateInfo;
			
			// Only cover indexes 0 to 40 are stored as they are; anything else, such as 41 or a
			// negative value, is stored as -1.
			if(oSnoteProperty.nCoverIndex >= 0 && oSnoteProperty.nCoverIndex < 41)
				oSbNoteInfo.m_nCoverType = oSnoteProperty.nCoverIndex;
			else
				oSbNoteInfo.m_nCoverType = -1;

			SNoteContentManager.insert(a_oContext, oSbNoteInfo);	
			
			return SYNC_SUCCESS;
		}
		return SYNC_FAIL;
	}
	
	/**
	 * Moves the row for one file: drops the old path's thumbnail, then rewrites name, path, folder
	 * and modified time from the new location. A missing row still counts as success.
	 */
	public static int syncFileMoved(Context a_oContext, String a_strOldPath, String a_strNewPath)
	{
		
		MTPSyncManager.createDataBaseInstance(a_oContext);
		
		int nMTPResult = MTPSyncManager.updateItemMoved(a_strOldPath, a_strNewPath);
		
		MTPSyncManager.releaseDataBaseInstance();
		
		if(nMTPResult == 1)
		{
			ThumbnailDbAdapter.getInstance().modifyThumbnailAfterDeletingFile(a_strOldPath);
			
			File					oNewFile	= new File(a_strNewPath);
			
			FmSnbInfoItem	oSnbInfo 	= null;
			oSnbInfo = SNoteContentManager.get(a_oContext, SNoteContentHelper.buildQuery(SNoteContentHelper.GET, a_strOldPath));
			if(oSnbInfo != null)
			{
				oSnbInfo.m_strName       	 = oNewFile.getName();
				oSnbInfo.m_strFilePath      = a_strNewPath;
				oSnbInfo.m_strFolderPath    = oNewFile.getParent()+"/";
				oSnbInfo.m_nModifiedTime	= oNewFile.lastModified();

				// For rows whose account type equals this string the row is deleted and reinserted
				// under the new path; any other row is updated in place, keyed by the old path.
				if(oSnbInfo.m_strSCloudAccountType.equals("com.osp.app.signin"))
				{
					SNoteContentManager.delete(a_oContext, a_strOldPath);
					SNoteContentManager.insert(a_oContext, oSnbInfo);
				}
				else
				{
					SNoteContentManager.update(a_oContext, oSnbInfo, a_strOldPath);
				}
	
			}
			return SYNC_SUCCESS;
		}
		return SYNC_FAIL;
	}

	/**
	 * A created folder is treated as a copy with no source, so no account details are carried
	 * over.
	 */
	public static int syncFolderCreated(Context a_oContext, String a_strPath)
	{
		return syncFolderCopy(a_oContext, null, a_strPath);
	}

	/**
	 * Adds a row for a folder at a_strDesPath, filling account details from a_strSrcPath's row
	 * when a source is given.
	 */
	public static int syncFolderCopy(Context a_oContext, String a_strSrcPath, String a_strDesPath)
	{

		MTPSyncManager.createDataBaseInstance(a_oContext);
		
		int nMTPResult = MTPSyncManager.updateFolderCreated(a_strDesPath);
		
		MTPSyncManager.releaseDataBaseInstance();

		if(nMTPResult != 1)
			return SYNC_FAIL;
			
		File oFolderFile = new File(a_strDesPath);
		if(!oFolderFile.exists())
			return SYNC_FAIL_NOT_EXIST;
		
		// The listing is taken for the folder's parent, so the new folder is ranked among its
		// siblings.
		String strCurPath = oFolderFile.getParent()+"/";
		
		ArrayList<FmSnbInfoItem> oSnbItems = SNoteContentManager.getList(a_oContext, SNoteContentHelper.buildQuery(SNoteContentHelper.GET_FOLDER_ITEMS, strCurPath), SNoteContentHelper.buildSortQuery(FmFileUtil.getSortType(a_oContext), 0, 0));
		
		FmSnbInfoItem	oFolderInfo = new FmSnbInfoItem();

		oFolderInfo.m_strFilePath		 	= oFolderFile.getAbsolutePath();
		oFolderInfo.m_nModifiedTime	 	= oFolderFile.lastModified();
		oFolderInfo.m_strFolderPath		= oFolderFile.getParent()+"/";
		oFolderInfo.m_bIsFolder			= true;
		oFolderInfo.m_strName				= oFolderFile.getName();
		oFolderInfo.m_nFileSize			= 0;
		oFolderInfo.m_bHasFavorites		= false;
		oFolderInfo.m_bHasTag			    = false;
		oFolderInfo.m_bHasVoiceRecord	    = false;
		// Folders get 41, one past the 0 to 40 range that syncFileCreated keeps for note covers.
		oFolderInfo.m_nCoverType			= 41;
		oFolderInfo.m_nTemplateType		= CoCoreFunctionInterface.TemplateType.NONE.ordinal();
		
		if(oSnbItems != null)
		{
			// The new folder takes the sibling count as its order unless any sibling still has
			// order 0; for example, 3 siblings with orders 2, 5 and 7 give 3, but one sibling at 0
			// gives -1.
			oFolderInfo.m_nChangeOrderCount = oSnbItems.size();
			
			for(int i=0; i<oSnbItems.size();i++)
			{
				if(oSnbItems.get(i).m_nChangeOrderCount == 0)
				{
					oFolderInfo.m_nChangeOrderCount = -1;
					break;
				}
			}
		}
		else
		{
			// Child 가 없을때
			oFolderInfo.m_nChangeOrderCount = -1;
		}
		
		if(a_strSrcPath != null)
		{
			FmSnbInfoItem	oSnbInfoSrc;
			oSnbInfoSrc				 = SNoteContentManager.get(a_oContext, SNoteContentHelper.buildQuery(SNoteContentHelper.GET, a_strSrcPath));

			if(oSnbInfoSrc != null)
			{
				oFolderInfo.m_strSCloudAccountType = oSnbInfoSrc.m_strSCloudAccountType;
				oFolderInfo.m_strSCloudAccountName = oSnbInfoSrc.m_strSCloudAccountName;
			}

			SNoteContentManager.insert(a_oContext, oFolderInfo, true);
		}
		else
		{
			FmSnbInfoItem	snbItem;
            
            // With no source, a row is inserted only when none exists yet for this path, so a
            // repeated create adds no duplicate.
            snbItem                          = SNoteContentManager.get(a_oContext, SNoteContentHelper.buildQuery(SNoteContentHelper.GET, oFolderInfo.m_strFilePath));
            if(snbItem == null)
            {
            	SNoteContentManager.insert(a_oContext, oFolderInfo);	
            }
		}
		return SYNC_SUCCESS;
	}
	
	/**
	 * Renames a folder's row and rewrites the paths of every row returned for the old folder path
	 * with a trailing slash, handling the folder itself last.
	 */
	public static int syncFolderRenamed(Context a_oContext, String a_strOldPath, String a_strNewPath)
	{
		MTPSyncManager.createDataBaseInstance(a_oContext);
		
		int nMTPResult = MTPSyncManager.updateFolderRenamed(a_strOldPath, a_strNewPath);
		
		MTPSyncManager.releaseDataBaseInstance();

		if (nMTPResult == 1)
		{
			FmSnbInfoItem	 	oSnbInfo 			= null;
			ArrayList<FmSnbInfoItem> oSnbInfoArray 		= null;
			String				strFolderPath 	= a_strOldPath + "/";

			oSnbInfo = SNoteContentManager.get(a_oContext, SNoteContentHelper.buildQuery(SNoteContentHelper.GET, a_strOldPath));
			oSnbInfoArray = SNoteContentManager.getList(a_oContext, SNoteContentHelper.buildQuery(SNoteContentHelper.GET_SUB_ITEMS, strFolderPath), null);
			if(oSnbInfoArray == null)
			{
				oSnbInfoArray = new ArrayList<FmSnbInfoItem>();
			}
			if(oSnbInfo != null)
			{
				oSnbInfoArray.add(oSnbInfo);
			}
			
			for(FmSnbInfoItem oInfo : oSnbInfoArray)
			{
				String strOldPath;
				
				// The old path is kept before the item is changed, because the delete or update
				// that follows is keyed on it.
				strOldPath				= oInfo.m_strFilePath;
				
				if(oInfo.m_strFilePath.equals(a_strOldPath))
				{
					// For the renamed folder itself, old /a/b to new /a/c gives name c, path /a/c
					// and folder path /a/.
					oInfo.m_strName				= a_strNewPath.substring(a_strNewPath.lastIndexOf("/") + 1);
					oInfo.m_strFilePath			= a_strNewPath;
					oInfo.m_strFolderPath		= oInfo.m_strFilePath.substring(0, oInfo.m_strFilePath.lastIndexOf("/")+1);
				}
				else
				{
					// Descendants keep everything after the old prefix: /a/b/x.snb becomes
					// /a/c/x.snb with folder path /a/c/.
					oInfo.m_strFilePath			= a_strNewPath + strOldPath.substring(a_strOldPath.length());
					oInfo.m_strFolderPath		= oInfo.m_strFilePath.substring(0, oInfo.m_strFilePath.lastIndexOf("/")+1);
				}				
				
				if(oInfo.m_strSCloudAccountType.equals("com.osp.app.signin"))
				{
					SNoteContentManager.delete(a_oContext, strOldPath);
					SNoteContentManager.insert(a_oContext, oInfo);	
				}
				else
				{
					SNoteContentManager.update(a_oContext, oInfo, strOldPath);
				}
			}
			return SYNC_SUCCESS;
		}

		return SYNC_FAIL;
	}
}

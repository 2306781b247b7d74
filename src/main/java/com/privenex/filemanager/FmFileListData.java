/*
 * Holds the state of one file-list screen around an FmFileAdapter: the current folder path, filter
 * objects and counters. It answers lookup, selection and lock queries by scanning the adapter's
 * items in position order. Nearly every method walks indices 0 to getCount()-1, casts getItem to
 * FmFileItem and stops at the first null item. Selection, focus and lock state therefore live on
 * the items themselves (m_bIsSelected, m_bIsFocused, m_bPropertySelected, m_bIsLock), not in this
 * class. Lock queries either read an item's cached flag or ask the engine reached through
 * ICoEngineInterface for the lock property of a path.
 */
package com.privenex.filemanager;

import android.content.Context;

import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class FmFileListData
{
	public FmFileAdapter m_oFileAdapter = null;
	
	public int m_nAdapterMode = 0;
	
	/**
	 * Folder shown by the list; getSubFolderPath appends names to it directly, so the value must
	 * end with "/".
	 */
	public String m_strCurPath		= "/mnt/sdcard/S Note/";	
	public int m_nFilterType		= FmFileDefine.FilterType.DEFAULT; // view filter type;
	
	public FmFileFilter m_oFolderFilter	= new FmFileFilter(true);
	public FilenameFilter m_oFileFilter	= new FmFileFilter(false);
	
	/**
	 * Number of items selected by the last setAllFileItems call; no other method here updates it.
	 */
	private	int		m_nCheckedCount = 0;
	/**
	 * Only stored and returned for callers; nothing in this class computes it.
	 */
	private int		m_nFolderCount	= 0;
	
	public FmFileListData(Context a_oContext)
	{
		m_oFileAdapter = new FmFileAdapter(a_oContext);
	}
	
	public int getCount()
	{
		return m_oFileAdapter.getCount();
	}
	public int getOnlyFileCount()
	{
		return m_oFileAdapter.getOnlyFileCount();
	}
	
	public void setPath(String a_strPath)
	{
		m_strCurPath = a_strPath;
	}
	
	/**
	 * Returns null when the list is empty, otherwise the adapter's item at that position; the
	 * index is not range-checked here.
	 */
	public FmFileItem getFileItem(int a_nIndex)
	{
		if(m_oFileAdapter == null || m_oFileAdapter.getCount() == 0)
		{
			return null;
		} else
		{
			return (FmFileItem)m_oFileAdapter.getItem(a_nIndex);
		}
	}
	
	/**
	 * Linear search by display name, ignoring case; returns the first match, or null if nothing
	 * matches or a null item is reached first. Each miss resets oFileItem to null, so a failed
	 * search never returns the last item examined.
	 */
	public FmFileItem getFileItem(String a_strName)
	{
		FmFileItem oFileItem = null;
		int nFileCount = m_oFileAdapter.getCount();
		for(int nCount = 0; nCount < nFileCount; nCount++)
		{
			oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);
			if(oFileItem == null)
			{
				oFileItem = null;
				break;
			} else
			{
				// check compare...
				if(oFileItem.m_strName.compareToIgnoreCase(a_strName) == 0)
				{
					break;
				} else
				{
					oFileItem = null;
				}
			}
		}
		return oFileItem;
	}
	/**
	 * 절대경로를 통해 파일 아이템을 가져옴
	 */
	public FmFileItem getFileItemByAbsolutePath(String a_strAbsolutePath)
	{
		// Same search as getFileItem(String), but compares getAbsolutePath() ignoring case, so two
		// paths that differ only in letter case match.
		FmFileItem oFileItem = null;
		int nFileCount = m_oFileAdapter.getCount();
		for(int nCount = 0; nCount < nFileCount; nCount++)
		{
			oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);
			if(oFileItem == null)
			{
				oFileItem = null;
				break;
			} else
			{
				// check compare...
				if(oFileItem.getAbsolutePath().compareToIgnoreCase(a_strAbsolutePath) == 0)
				{
					break;
				} else
				{
					oFileItem = null;
				}
			}
		}
		return oFileItem;
	}
	
	/**
	 * Looks at folders only, comparing getFullFileName() ignoring case, and stops at the first
	 * null item.
	 */
	public boolean existFolderName(String a_strName)
	{
		boolean bExist = false;
		FmFileItem oFileItem = null;
		int nFileCount = m_oFileAdapter.getCount();
		for(int nCount = 0; nCount < nFileCount; nCount++)
		{
			oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);
			if(oFileItem == null)
			{
				break;
			} else
			{
				// check compare...
				if(oFileItem.m_bIsFolder == true && oFileItem.getFullFileName().compareToIgnoreCase(a_strName) == 0) // ignore case
				{
					bExist = true;
					break;
				}
			}
		}
		return bExist;
	}
	
	/**
	 * Case-sensitive and files only: "A.snb" and "a.snb" are different names here but the same
	 * name in existFileNameIgnoreCase.
	 */
	public boolean existFileName(String a_strName)
	{
		boolean bExist = false;
		FmFileItem oFileItem = null;
		int nFileCount = m_oFileAdapter.getCount();
		for(int nCount = 0; nCount < nFileCount; nCount++)
		{
			oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);
			if(oFileItem == null)
			{
				break;
			} else
			{
				// check compare...
				if(oFileItem.m_bIsFolder == false && oFileItem.getFullFileName().compareTo(a_strName) == 0)
				{
					bExist = true;
					break;
				}
			}
		}
		return bExist;
	}
	
	public boolean existFileNameIgnoreCase(String a_strName)
	{
		boolean bExist = false;
		FmFileItem oFileItem = null;
		int nFileCount = m_oFileAdapter.getCount();
		for(int nCount = 0; nCount < nFileCount; nCount++)
		{
			oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);
			if(oFileItem == null)
			{
				break;
			} else
			{
				// check compare...
				if(oFileItem.m_bIsFolder == false && oFileItem.getFullFileName().compareToIgnoreCase(a_strName) == 0)
				{
					bExist = true;
					break;
				}
			}
		}
		return bExist;
	}
	
	/**
	 * Works on the selection list from getSelectedFileItems, which is built anew for the size and
	 * again for each get.
	 */
	public boolean IsFolderIncluded()
	{
		boolean bExist = false;
		FmFileItem oFileItem = null;
		int nFileCount = getSelectedFileItems().size();
		for(int nCount = 0; nCount < nFileCount; nCount++)
		{
			oFileItem = getSelectedFileItems().get(nCount);
			if(oFileItem == null)
			{
				break;
			} else
			{
				if(oFileItem.m_bIsFolder == true)
				{
					bExist = true;
					break;
				}
			}
		}
		return bExist;
	}
	
	/**
	 * Collects the absolute paths of selected items in list order. Returns null when the adapter
	 * has no items, but an empty list when items exist and none is selected.
	 */
	public List<String> getSelectedFilePaths()
	{
		int nFileCount = m_oFileAdapter.getCount();
		if(nFileCount > 0)
		{
			List<String> olistSelectedFiles = new ArrayList<String>();
			FmFileItem oFileItem = null;
			for(int nCount = 0; nCount < nFileCount; nCount++)
			{
				oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);
				if(oFileItem == null)
				{
					break;
				} else
				{
					if(oFileItem.m_bIsSelected == true)
					{
						olistSelectedFiles.add(oFileItem.getAbsolutePath());
					}
				}
			}
			return olistSelectedFiles;
		}
		return null;
	}
	
	/**
	 * Same selection scan, returning the items themselves; callers here cast the result to
	 * ArrayList, which matches the list created below.
	 */
	public List<FmFileItem> getSelectedFileItems()
	{
		int nFileCount = m_oFileAdapter.getCount();
		if(nFileCount > 0)
		{
			List<FmFileItem> olistSelectedFiles = new ArrayList<FmFileItem>();
			FmFileItem oFileItem = null;
			for(int nCount = 0; nCount < nFileCount; nCount++)
			{
				oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);
				if(oFileItem == null)
				{
					break;
				} else
				{
					if(oFileItem.m_bIsSelected == true)
					{
						olistSelectedFiles.add(oFileItem);
					}
				}
			}
			return olistSelectedFiles;
		}
		return null;
	}
	
	/**
	 * Identical scan to getSelectedFileItems.
	 */
	public List<FmFileItem> getSelectedFileItemObjects()
	{
		int nFileCount = m_oFileAdapter.getCount();
		if(nFileCount > 0)
		{
			List<FmFileItem> olistSelectedFiles = new ArrayList<FmFileItem>();
			FmFileItem oFileItem = null;
			for(int nCount = 0; nCount < nFileCount; nCount++)
			{
				oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);
				if(oFileItem == null)
				{
					break;
				} else
				{
					if(oFileItem.m_bIsSelected == true)
					{
						olistSelectedFiles.add(oFileItem);
					}
				}
			}
			return olistSelectedFiles;
		}
		return null;
	}
	
	/**
	 * Selects every item except the parent entry ".." and recounts m_nCheckedCount from zero: for
	 * items "..", "A" and "b.snb" the count becomes 2. An empty list leaves the count as it was.
	 */
	public void setAllFileItems()
	{
		int nFileCount = m_oFileAdapter.getCount();
		if(nFileCount > 0)
		{
			m_nCheckedCount = 0;
			FmFileItem oFileItem = null;
			for(int nCount = 0; nCount < nFileCount; nCount++)
			{
				oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);
				if(oFileItem.m_strName.compareToIgnoreCase("..") != 0)
				{
					oFileItem.m_bIsSelected = true;
					m_nCheckedCount++;
				}
			}
		}
	}
	
	public int getCheckedCount()
	{
		return m_nCheckedCount;
	}
	
	/**
	 * Clears both the selection flag and the property-selection flag on every item;
	 * m_nCheckedCount is left unchanged.
	 */
	public void clearSelectedFileItems()
	{
		int nFileCount = m_oFileAdapter.getCount();
		if(nFileCount > 0)
		{
			FmFileItem oFileItem = null;
			for(int nCount = 0; nCount < nFileCount; nCount++)
			{
				oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);
				if(oFileItem.m_bIsSelected == true)
				{
					oFileItem.m_bIsSelected = false;
				}
				if(oFileItem.m_bPropertySelected == true)
				{
					oFileItem.m_bPropertySelected = false;
				}
			}
		}
	}
	
	public void clearFocusedFileItems()
	{
		int nFileCount = m_oFileAdapter.getCount();
		if(nFileCount > 0)
		{
			FmFileItem oFileItem = null;
			for(int nCount = 0; nCount < nFileCount; nCount++)
			{
				oFileItem = (FmFileItem)m_oFileAdapter.getItem(nCount);
				if(oFileItem.m_bIsFocused == true)
				{
					oFileItem.m_bIsFocused = false;
				}
			}
		}
	}
	
	/**
	 * Builds the path to open for the folder item at a_nIndex, or returns null for a file or a
	 * null item. A named folder appends its name and "/": with "/mnt/sdcard/S Note/" and folder
	 * "A" the result is "/mnt/sdcard/S Note/A/". For "..", the trailing "/" is dropped and
	 * everything after the last remaining "/" is cut, giving "/mnt/sdcard/".
	 */
	public String getSubFolderPath(int a_nIndex)
	{
		FmFileItem oFmFileItem = (FmFileItem)m_oFileAdapter.getItem(a_nIndex);
		
		String strNewFolderPath = null;
		
		if(oFmFileItem != null)
		{
			if(oFmFileItem.m_bIsFolder == true && oFmFileItem.m_strName != null)
			{
				if(oFmFileItem.m_strName.compareToIgnoreCase("..") != 0)
				{
					strNewFolderPath = m_strCurPath + oFmFileItem.m_strName + "/";
				} else
				{
					strNewFolderPath = m_strCurPath.substring(0, m_strCurPath.length() - 1);
					int nlastPathIndex = strNewFolderPath.lastIndexOf("/");
					strNewFolderPath = strNewFolderPath.substring(0, nlastPathIndex + 1);
				}
			}
		}
		
		return strNewFolderPath;
	}
	
	/**
	 * Moves the item with this absolute path to the adapter's first file position
	 * (getFirstFilePosition) through changeOrder.
	 */
	public void fetchFile(String path){
		final FmFileItem fileItem = this.getFileItemByAbsolutePath(path); 
    	int oldPosition = m_oFileAdapter.getPosition(fileItem);
		int newPosition = m_oFileAdapter.getFirstFilePosition();

		m_oFileAdapter.changeOrder(fileItem, oldPosition, newPosition);
	}
	
	/**
	 * Counts locked items in the selection using their cached m_bIsLock flag, without asking the
	 * engine.
	 */
	public int lockFileCount()
	{
		ArrayList<FmFileItem> oSelectedFileList = (ArrayList<FmFileItem>)getSelectedFileItems();
		int count = 0;
		
		for(int nIndex = 0;nIndex < oSelectedFileList.size();nIndex++)
		{
			final FmFileItem oFileItem = oSelectedFileList.get(nIndex);
			
			if(oFileItem.m_bIsLock)
			{
				count++;
			}
		}
		
		return count;
	}
	
	/**
	 * Unlike the overload above, queries the engine for each file. The property object is cleared
	 * first so a previous file's lock flag cannot carry over, then IGetSNBProperty fills it for
	 * the file's path.
	 */
	public int lockFileCount(ArrayList<File> a_oFileList)
	{
		int count = 0;
		
		for(int nIndex = 0;nIndex < a_oFileList.size();nIndex++)
		{
			final EV.SNOTE_PROPERTY oSnoteProperty = ICoEngineInterface.getInterface().EV().getSnoteProperty();
	    	oSnoteProperty.clear();
			ICoEngineInterface.getInterface().IGetSNBProperty(a_oFileList.get(nIndex).getAbsolutePath(), oSnoteProperty);
	    	if(oSnoteProperty.bLock)
	    	{
	    		count++;
	    	}
		}
		
		return count;
	}
	
	/**
	 * Deselects every locked item in the selection, then returns how many items are left
	 * unselected: with 10 items, 4 selected and 1 of them locked, the result is 10 - 3 = 7.
	 * Expects a non-empty adapter, since getSelectedFileItems returns null otherwise.
	 */
	public int getRidOfLockFileFromSelection()
    {
    	final ArrayList<FmFileItem> oSelectedFileList = (ArrayList<FmFileItem>)getSelectedFileItems();
 		final int selectedFileListCount = oSelectedFileList.size();
    	
    	for(int nIndex = 0;nIndex < selectedFileListCount;nIndex++)
    	{
    		final FmFileItem oFileItem = oSelectedFileList.get(nIndex);
    		if(oFileItem.m_bIsLock)
    			oFileItem.m_bIsSelected = false;
    		
    	}
    	
    	return m_oFileAdapter.getCount() - getSelectedFileItems().size();
    }
    
    /**
     * Recursively counts entries under a folder and returns {locked, unlocked}. Files are
     * classified by the engine's lock property. A sub-folder adds its own counts and also counts
     * once as unlocked when it holds no locked file. Example: a sub-folder with two unlocked files
     * gives {0,2}, which becomes {0,3} for that folder; one locked file beside it then makes
     * {1,3}. An unlistable folder yields {0,0}.
     */
    public int[] subLockFileCheck(String sAbsolute_paths)
    {
    	int subvalue[] = {0,0};
    	
    	final File oStartPathFile = new File(sAbsolute_paths);
    	final File[] osubFileList = oStartPathFile.listFiles(FmFileUtil.getFileFilter());
    	if (osubFileList == null) {
    		return subvalue;
    	}
    	final EV.SNOTE_PROPERTY oSnoteProperty = ICoEngineInterface.getInterface().EV().getSnoteProperty();
    	// The loop also ends at the first null entry in the listing.
    	for (int i = 0; i < osubFileList.length && osubFileList[i] != null; i++) {
			if (osubFileList[i].isDirectory()) {
				int temvalue[] = subLockFileCheck(osubFileList[i]
						.getAbsolutePath());
				if(temvalue[0] == 0){
					subvalue[1] += 1;
				}
				subvalue[0] += temvalue[0];
				subvalue[1] += temvalue[1];
			} else {
				// Cleared before each query so one file's result cannot leak into the next; each
				// recursive call fetches the property object again.
				oSnoteProperty.clear();
				ICoEngineInterface.getInterface().IGetSNBProperty(
						osubFileList[i].getAbsolutePath(), oSnoteProperty);
				if (oSnoteProperty.bLock) {
					subvalue[0] += 1;
				} else {
					subvalue[1] += 1;
				}
			}
		}
    	return subvalue;
    }    
    
    /**
     * Returns the position of the first locked item within the selection list, not within the
     * adapter, or -1 if no selected item is locked.
     */
    public int getLockFileIndex()
	{
		final ArrayList<FmFileItem> oSelectedFileList = (ArrayList<FmFileItem>)getSelectedFileItems();
		
		for(int nIndex = 0;nIndex < oSelectedFileList.size();nIndex++)
		{
			final FmFileItem oFileItem = oSelectedFileList.get(nIndex);
			if(oFileItem.m_bIsLock)
			{
				return nIndex;
			}
		}
		
		return -1;
	}

	public void setFolderCount(int a_nCount) {
		m_nFolderCount = a_nCount;
	}

	public int getFolderCount() {
		return m_nFolderCount;
	}	
}

/*
 * Works out which web-stored memo files need downloading by comparing them with the local list.
 * setData must come first: it keeps the local list and builds a rewritten copy of the web list.
 * categorization sorts both lists with the shared comparator and walks them in one merge pass. In
 * that pass, files found only on the web go into mDownloadFileList. The result is read through the
 * getters and getSyncCount. clearData empties the result lists; they are not reset by
 * categorization itself.
 */
package com.privenex.filemanager.webstorage.syncmodel;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.webstorage.WebSyncUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class SMemoSyncModel {
	ArrayList<FmFileItem> mLocalList;
	ArrayList<FmFileItem> mWebList;

	ArrayList<FmFileItem> 	mDownloadFileList 	= new ArrayList<FmFileItem>();		// 다운로드 파일 리스트(웹스토리지의 공유폴더 X)
	ArrayList<FmFileItem> 	mLocalFolderList 	= new ArrayList<FmFileItem>();		// 로컬 폴더 리스트
	ArrayList<FmFileItem> 	mWebFolderList 		= new ArrayList<FmFileItem>();		// web 폴더 리스트
	
	/**
	 * One comparator is used for both the sort and the merge comparison, so both agree on the
	 * order.
	 */
	Comparator<FmFileItem>	mComparator			= WebSyncUtil.makeComparator();

	
	public void setData(ArrayList<FmFileItem> a_oLocalList, ArrayList<FmFileItem> a_oWebList)
	{
		mLocalList 	= a_oLocalList;
		mWebList	= new ArrayList<FmFileItem>();
		
        // 웹스토리지의 공유폴더는 패스를 바꿔야 한다. 
        // 공유폴더가 아닌 이상 중간 폴더까지 같은 패스이기 때문에 Name이 같을 확률이 높다. 
        // 그리고 Name이 같아도 path가 다르므로(공유폴더 패스) 원래 패스를 Name으로 바꾼다. (모양이 이상하지만 통신에서만 이 데이터가 쓰이므로 괜찮음)
        // 이렇게 바꿔야 로컬쪽에 파일이 있는지 판단 하기 편하다. 아니면 공유폴더 체크를 한번더 해야한다.       
        // 단, Name은 이상하게 날아오지만 그대로 알고 있어야 다운로드를 받을수 있어서 Id로 넣어둠
		
		FmFileItem 	oConvItem = null;
		int			nLastSlashIndex = -1;
		int			nColonIndex 	= -1;
		
		// Each web item is cloned and rewritten. For example, path "/a/b/Memo" becomes "/Memo",
		// and file ID "x:123" becomes the name "123". A path with no '/' is left as is, and an ID
		// with no ':' is used whole.
		for(FmFileItem oWebItem : a_oWebList)
		{
			oConvItem = oWebItem.clone();
			nLastSlashIndex = oConvItem.m_strPath.lastIndexOf('/');
			if(nLastSlashIndex != -1)
			{
				oConvItem.m_strPath = "/" + oConvItem.m_strPath.substring(nLastSlashIndex + 1);
			}
			
			oConvItem.m_strName = oConvItem.m_strFileId;
			nColonIndex = oConvItem.m_strName.indexOf(':');
			if(nColonIndex != -1)
			{
				oConvItem.m_strName = oConvItem.m_strName.substring(nColonIndex + 1);
			}
			
			mWebList.add(oConvItem);
		}
	}
	
	public void categorization()
	{
		// Both lists must be sorted by the same comparator for the single-pass merge below to find
		// matches.
		Collections.sort(mLocalList, mComparator);
		Collections.sort(mWebList,	 mComparator);
		
		categorizeDiffIfLocalFileListAll();
		mDownloadFileList = distinguishFileFolder(mDownloadFileList, mLocalFolderList);
	}
	
	// 로컬 리스트와 웹 리스트를 비교해 다운받을 파일 리스트를 만든다.
	private void categorizeDiffIfLocalFileListAll() {
		// With both lists empty there is nothing to compare. If only one list is empty, the loop
		// drains the other.
		if (mLocalList.size() == 0 && mWebList.size() == 0)
			return;
		
		Iterator<FmFileItem> 	oLocalIter 	= mLocalList.iterator();
		Iterator<FmFileItem> 	oWebIter 	= mWebList.iterator();

		FmFileItem 	oLocalItem 	= oLocalIter.hasNext() ? oLocalIter.next() 	: null;
		FmFileItem 	oWebItem 	= oWebIter.hasNext() ? oWebIter.next() 		: null;
		
		FmFileItem oLocalTmp;
		FmFileItem oWebTmp;
		
		boolean bContinue = true;
		while (bContinue) {
			if (oLocalItem != null && oWebItem != null) {
				oLocalTmp = oLocalItem.clone();
				oWebTmp = oWebItem.clone();
				
				// Only the temporary copy's path is converted, so the item added to the download
				// list keeps its web path.
				oWebTmp.m_strPath = WebSyncUtil.convertSMemoWebToLocal(oWebTmp.m_strPath);			// mWebList의 m_strPath가 변경된 경우는 다운받아야 할 리스트인데 다운 폴더는 알아서 만들어 주기 때문에 여기서는 고려하지 않는다.
				
				// A negative result means the local item sorts first and has no web match yet, so
				// only the local side advances. A positive result means the web item is missing
				// locally. Zero advances both sides.
				int nResult = mComparator.compare(oLocalTmp, oWebTmp);
				if (nResult == 0) {
					// 이름이 같으면 Path는 같다(단 , 폴더인데 Path가 같은거하고  파일인데 Path가 같은거이 섞여있는 경우는 없다.(음... 있을지 모르겠네..))
					oLocalItem = oLocalIter.hasNext() ? oLocalIter.next() 	: null;
					oWebItem = oWebIter.hasNext() ? oWebIter.next() 		: null;
				} else if (nResult < 0) {
					// 이름이 다를 경우
					oLocalItem = oLocalIter.hasNext() ? oLocalIter.next() 	: null;
				} else {
					// 웹에만 있는 파일리스트
					addValidItem(oWebItem, mDownloadFileList);				// 다운로드 리스트에 넣는다.
					oWebItem = oWebIter.hasNext() ? oWebIter.next() 	: null;
				}
			} else if (oLocalItem != null && oWebItem == null) {
				// 로컬에만 있는 파일 리스트
				oLocalItem = oLocalIter.hasNext() ? oLocalIter.next() 	: null;
			} else if (oLocalItem == null && oWebItem != null) {
				
				// The local list is exhausted, so every remaining web file goes to the download
				// list.
				addValidItem(oWebItem, mDownloadFileList);					// 다운로드 리스트에 넣는다. 
				oWebItem = oWebIter.hasNext() ? oWebIter.next() 	: null;
			} else
				bContinue = false;
		}
	}
	
	// 파일과 폴더를 구분
	private ArrayList<FmFileItem> distinguishFileFolder(ArrayList<FmFileItem> srcList, ArrayList<FmFileItem> folderList)
	{
		// Folders are appended to folderList, which the caller passes in, and only files are
		// returned as the new list.
		ArrayList<FmFileItem> filelist = new ArrayList<FmFileItem>();
		
		FmFileItem item;
		int nSize = srcList.size();
		for(int nIndex = 0; nIndex < nSize; nIndex++)
		{
			item = srcList.get(nIndex);
			
			if(item.m_bIsFolder)
			{
				// 폴더라면?
				folderList.add(item);
			}
			else // 파일이라면(폴더가 필요없는 sdoc파일)  
			{
				filelist.add(item);
			}
		}
		
		return filelist;
	}
	
	// 폴더가 아닌 아이템만 리스트에 추가
	private void addValidItem(FmFileItem a_oItem,  ArrayList<FmFileItem> a_oList) {
		boolean bValid;
		bValid = a_oItem.m_bIsFolder ? false : true;
		if (bValid)
			a_oList.add(a_oItem);
	}
	
	// 다운로드 파일 수와 웹 폴더 수에, 로컬 폴더가 있으면 1을 더한 값을 총 갯수로 친다.
	public int getSyncCount()
	{
		// Example: 3 files to download, 2 local folders and 0 web folders gives 3 + 1 + 0 = 4.
		// Local folders count once at most, no matter how many there are.
		int nSize = 0;
		
		nSize += mDownloadFileList.size();
		
		if(mLocalFolderList.size() > 0) // "sCloud" 폴더 때문에 0이아닌 1을 추가해야함.
		{
			nSize += 1;
		}
		
		nSize += mWebFolderList.size();
		
		return nSize;
	}
	
	public ArrayList<FmFileItem> downloadFileList()
	{
		return mDownloadFileList;
	}
	
	public ArrayList<FmFileItem> webFolderlist()
	{
		return mWebFolderList;
	}
	
	public ArrayList<FmFileItem> localFolderlist()
	{
		return mLocalFolderList;
	}
	
	
	/**
	 * Clears only the result lists. The local and web lists from setData remain until setData is
	 * called again.
	 */
	public void clearData() {
		mDownloadFileList.clear();
		mLocalFolderList.clear();
		mWebFolderList.clear();
	}
}

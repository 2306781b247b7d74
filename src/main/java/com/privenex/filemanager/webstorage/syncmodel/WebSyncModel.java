/*
 * Works out what a two-way sync between local storage and web storage must do. setData hands over
 * the local selection, the web list and the full local tree. categorization then sorts them with
 * one shared comparator and walks a pair of sorted lists as a merge, placing each accepted item
 * into upload, download, folder or update lists. Which walk runs depends on setSyncAll and on
 * whether a local selection exists, and only folders and snb files are ever recorded. The getters
 * and getSyncCount read the results afterwards, and clearData empties them before another run.
 */
package com.privenex.filemanager.webstorage.syncmodel;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.webstorage.WebSyncUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class WebSyncModel
{
	ArrayList<FmFileItem> mUploadFileList = new ArrayList<FmFileItem>(); // 로컬에 존재하고 웹스토리지에 없는 파일 리스트
	ArrayList<FmFileItem> mDownloadFileList = new ArrayList<FmFileItem>(); // 로컬에 존재하지 않고 웹스토리지에 존재하는 파일 리스트
	ArrayList<FmFileItem> mLocalFolderList = new ArrayList<FmFileItem>(); // 웹스토리지에만 존재하는 폴더 리스트
	ArrayList<FmFileItem> mWebFolderList = new ArrayList<FmFileItem>(); // 로컬에만 존재하는 폴더 리스트
	ArrayList<FmFileItem> mLocalUpdateList = new ArrayList<FmFileItem>(); // 웹스토리지 쪽이 더 최신인 파일 리스트
	ArrayList<FmFileItem> mWebUpdateList = new ArrayList<FmFileItem>(); // 로컬 쪽이 더 최신인 파일 리스트
	ArrayList<FmFileItem> mFolderUpdateList  = new ArrayList<FmFileItem>(); // 양쪽에 폴더가 동시에 존재하는 리스트

	/**
	 * Inputs are stored by reference in setData and sorted in place by categorization, so the
	 * caller's lists end up reordered. mLocalList may be null, but mWebList and mAllLocalList are
	 * sorted unconditionally and must be set.
	 */
	ArrayList<FmFileItem> mWebList;
	ArrayList<FmFileItem> mLocalList;
	ArrayList<FmFileItem> mAllLocalList; // 하위 뎁스까지 포함한 내부저장소 리스트
	boolean mIsSyncAll = false;

	/**
	 * The merge walks only line items up correctly because every list was sorted by this same
	 * comparator before they compare items with it.
	 */
	Comparator<FmFileItem> mComparator = WebSyncUtil.makeComparator();

	// 전체 하위 항목이 선택된 로컬 폴더 아래에 웹 항목이 속하는지 확인
	private boolean containWebItem(FmFileItem a_oLocalItem, FmFileItem a_oWebItem)
	{
		boolean isChild = false;

		if (a_oLocalItem == null || a_oWebItem == null)
			return isChild;

		// Only a folder whose children are all selected can contain anything; a null or non-folder
		// local item yields false.
		if (a_oLocalItem.m_bIsFolder && a_oLocalItem.m_bAllChildSelected == true)
		{
			String strLocalParentPath = WebSyncUtil.removeLocalPrefix(a_oLocalItem.getAbsolutePath());
			if( a_oLocalItem.m_bIsFolder )
				strLocalParentPath += "/";

			// Both paths lose their storage prefix and folders gain a trailing slash, so the
			// prefix test matches whole path segments: for a local folder that strips to A, the
			// web file A/b passes since it starts with A/, while the web folder AB becomes AB/ and
			// fails; the web folder A itself becomes A/ and passes.
			String strWebPath = WebSyncUtil.removeWebPrefix(a_oWebItem.getAbsolutePath());
			if( a_oWebItem.m_bIsFolder )
				strWebPath += "/";

			isChild = strWebPath.startsWith(strLocalParentPath);
		}

		return isChild;
	}

	public void setData(ArrayList<FmFileItem> a_oLocalList, ArrayList<FmFileItem> a_oWebList, ArrayList<FmFileItem> a_oAllLocalList)
	{
		mLocalList = a_oLocalList;
		mWebList = a_oWebList;
		mAllLocalList = a_oAllLocalList;
	}

	/**
	 * Must follow setData. Sorting comes first because every walk below is a sorted merge, and
	 * afterwards folders are moved out of the upload and download lists into mWebFolderList and
	 * mLocalFolderList, leaving only files there.
	 */
	public void categorization()
	{
		if (mLocalList != null)
			Collections.sort(mLocalList, mComparator);
		Collections.sort(mWebList, mComparator);
		Collections.sort(mAllLocalList, mComparator);

		// Sync-all takes precedence and then needs a non-null mLocalList; otherwise a non-empty
		// selection runs the selection walk, and a null or empty one compares the web list against
		// the whole local tree.
		if(mIsSyncAll)
			categorizeDiffIfLocalFileListAll();
		else if(mLocalList != null && mLocalList.size() > 0)
		{
			// 양쪽 모두에서 셀렉이 되었을 경우
			categorizeDiffIfLocalFileListExists();
		}
		else
		{
			// 웹에서만 셀렉을 한 경우
			categorizeDiffIfLocalFileListNotExists();
		}

		mUploadFileList = distinguishFileFolder(mUploadFileList, mWebFolderList);
		mDownloadFileList = distinguishFileFolder(mDownloadFileList, mLocalFolderList);
	}

	// 하위 뎁스까지 체크되었을 경우의 List 분류
	private void categorizeDiffIfLocalFileListExists()
	{
		if (mLocalList.size() == 0 && mWebList.size() == 0)
			return;

		Iterator<FmFileItem> localItor = mLocalList.iterator();
		Iterator<FmFileItem> webItor = mWebList.iterator();
		FmFileItem localItem = localItor.hasNext() ? localItor.next() : null;
		FmFileItem webItem = webItor.hasNext() ? webItor.next() : null;
		FmFileItem localPrevItem = null;
		// 비교를 위해 임시 변수 선언
		FmFileItem localCompareItem, webCompareItem;

		// Each pass advances at least one iterator, and the loop ends when both sides are
		// exhausted or a break fires.
		while (true) {
			if (localItem == null || webItem == null) {
				if (localItem != null && webItem == null) { // Local Rest

					addValidItem(localItem, mUploadFileList);

					if (localItem.m_bIsFolder)
						localPrevItem = localItem;

					if (localItor.hasNext()) {
						localItem = localItor.next();
					} else {
						localItem = null;
					}

				} else if (localItem == null && webItem != null) { // Web Rest
					// Once the local side is exhausted, the first trailing web item outside
					// localPrevItem ends the walk, so web items after it are not examined even if
					// they would qualify.
					if (containWebItem(localPrevItem, webItem)) {
						addValidItem(webItem, mDownloadFileList);
					} else {
						break;
					}

					if (webItor.hasNext()) {
						webItem = webItor.next();
					} else {
						webItem = null;
					}
				} else {
					break;
				}
			} else {
				// Clones with prefixes stripped are compared so paths from both storages line up,
				// while the original items, with their full paths, are what go into the result
				// lists.
				localCompareItem = localItem.clone();
				localCompareItem.m_strPath = WebSyncUtil.removeLocalPrefix(localCompareItem.getPath());

				webCompareItem = webItem.clone();
				webCompareItem.m_strPath = WebSyncUtil.removeWebPrefix(webCompareItem.getPath());
				int nResult = mComparator.compare(localCompareItem, webCompareItem);
				if (nResult == 0) {
					switch (nResult) {
					case 0: // Consume Both
						addUpdateItem(localItem, webItem);

						if (localItem.m_bIsFolder)
							localPrevItem = localItem;

						if (localItor.hasNext()) {
							localItem = localItor.next();
						} else {
							localItem = null;
						}

						if (webItor.hasNext()) {
							webItem = webItor.next();
						} else {
							webItem = null;
						}
						break;
					}
				} else if (nResult < 0) {
					// Consume Local
					addValidItem(localItem, mUploadFileList);

					if (localItem.m_bIsFolder)
						localPrevItem = localItem;

					if (localItor.hasNext()) {
						localItem = localItor.next();
					} else {
						localItem = null;
					}
				} else {
					// Consume Web
					if (containWebItem(localPrevItem, webItem)) {
						addValidItem(webItem, mDownloadFileList);
					}

					if (webItor.hasNext()) {
						webItem = webItor.next();
					} else {
						webItem = null;
					}
				}
			}
		}
	}

	/**
	 * Used when nothing local is selected, so only downloads come out: web items are matched
	 * against the full local tree, matches and local-only entries are passed over, and each web
	 * item absent locally goes to the download list.
	 */
	private void categorizeDiffIfLocalFileListNotExists()
	{
		if (mAllLocalList.size() == 0 && mWebList.size() == 0)
			return;

		Iterator<FmFileItem> localItor = mAllLocalList.iterator();
		Iterator<FmFileItem> webItor = mWebList.iterator();
		FmFileItem localItem = localItor.hasNext() ? localItor.next() : null;
		FmFileItem webItem = webItor.hasNext() ? webItor.next() : null;
		// 비교를 위해 임시 변수 선언
		FmFileItem localCompareItem, webCompareItem;

		while (true) {
			if (localItem == null || webItem == null) {
				if (localItem == null && webItem != null) {
					addValidItem(webItem, mDownloadFileList);

					if (webItor.hasNext()) {
						webItem = webItor.next();
					} else {
						webItem = null;
					}
				} else {
					// Reached when the web list is exhausted; remaining local entries never need
					// handling in this walk.
					break;
				}
			} else {
				localCompareItem = localItem.clone();
				localCompareItem.m_strPath = WebSyncUtil.removeLocalPrefix(localCompareItem.getPath());

				webCompareItem = webItem.clone();
				webCompareItem.m_strPath = WebSyncUtil.removeWebPrefix(webCompareItem.getPath());
				int nResult = mComparator.compare(localCompareItem, webCompareItem);
				// A match means the item exists on both sides, so nothing is recorded for it, not
				// even an update check.
				if( nResult == 0 )
				{
					if (localItor.hasNext())
						localItem = localItor.next();
					else
						localItem = null;

					if (webItor.hasNext())
						webItem = webItor.next();
					else
						webItem = null;
				}
				else if (nResult < 0) {
					// Consume Local
					// 다운로드 할 대상이 아님
					if (localItor.hasNext()) {
						localItem = localItor.next();
					} else {
						localItem = null;
					}
				}
				else {
					// Consume Web
					addValidItem(webItem, mDownloadFileList);

					if (webItor.hasNext()) {
						webItem = webItor.next();
					} else {
						webItem = null;
					}
				}
			}
		}
	}

	// No Sub Item(하위 항목이 체크되지않음)
	private void categorizeDiffIfLocalFileListAll()
	{
		if (mLocalList.size() == 0 && mWebList.size() == 0)
			return;

		Iterator<FmFileItem> localItor = mLocalList.iterator();
		Iterator<FmFileItem> webItor = mWebList.iterator();
		FmFileItem localItem = localItor.hasNext() ? localItor.next() : null;
		FmFileItem webItem = webItor.hasNext() ? webItor.next() : null;
		// 비교를 위해 임시 변수 선언
		FmFileItem localCompareItem, webCompareItem;

		while (true) {
			if (localItem == null || webItem == null) {
				if (localItem != null && webItem == null) { // Local Rest

					addValidItem(localItem, mUploadFileList);

					if (localItor.hasNext()) {
						localItem = localItor.next();
					} else {
						localItem = null;
					}

				} else if (localItem == null && webItem != null) { // Web Rest
					addValidItem(webItem, mDownloadFileList);

					if (webItor.hasNext()) {
						webItem = webItor.next();
					} else {
						webItem = null;
					}
				} else {
					break;
				}
			} else {
				localCompareItem = localItem.clone();
				localCompareItem.m_strPath = WebSyncUtil.removeLocalPrefix(localCompareItem.getPath());

				webCompareItem = webItem.clone();
				webCompareItem.m_strPath = WebSyncUtil.removeWebPrefix(webCompareItem.getPath());
				int nResult = mComparator.compare(localCompareItem, webCompareItem);
				if (nResult == 0) {
					switch (nResult) {
					case 0: // Consume Both
						addUpdateItem(localItem, webItem);

						if (localItor.hasNext()) {
							localItem = localItor.next();
						} else {
							localItem = null;
						}

						if (webItor.hasNext()) {
							webItem = webItor.next();
						} else {
							webItem = null;
						}
						break;
					}
				} else if (nResult < 0) {
					// Consume Local
					addValidItem(localItem, mUploadFileList);

					if (localItor.hasNext()) {
						localItem = localItor.next();
					} else {
						localItem = null;
					}
				} else {
					// Consume Web
					addValidItem(webItem, mDownloadFileList);

					if (webItor.hasNext()) {
						webItem = webItor.next();
					} else {
						webItem = null;
					}
				}
			}
		}
	}

	/**
	 * For a matched pair, a folder on either side sends the web item to mFolderUpdateList; for two
	 * files the newer side decides, e.g. local time 200 against web time 100 puts the web item in
	 * mWebUpdateList, the reverse puts it in mLocalUpdateList, and equal times record nothing.
	 */
	private void addUpdateItem(FmFileItem a_oLocalItem, FmFileItem a_oWebItem)
	{
		if (a_oLocalItem.m_bIsFolder || a_oWebItem.m_bIsFolder) {
			// 양쪽 모두 폴더일 경우가 있기 때문에 개별 처리
			addValidItem(a_oWebItem, mFolderUpdateList);
		} else {
			if (a_oLocalItem.m_nUpdateTime > a_oWebItem.m_nUpdateTime) {
				addValidItem(a_oWebItem, mWebUpdateList);
			} else if (a_oLocalItem.m_nUpdateTime < a_oWebItem.m_nUpdateTime) {
				addValidItem(a_oWebItem, mLocalUpdateList);
			}
		}
	}

	/**
	 * Folders are appended to a_oFolderList and a new list holding only the files is returned,
	 * which categorization stores in place of the input list; order within each part follows the
	 * input.
	 */
	private ArrayList<FmFileItem> distinguishFileFolder(ArrayList<FmFileItem> a_oList, ArrayList<FmFileItem> a_oFolderList)
	{
		ArrayList<FmFileItem> oResultList = new ArrayList<FmFileItem>();
		int nSize = a_oList.size();
		FmFileItem oItem;

		for (int nIndex = 0; nIndex < nSize; nIndex++) {
			oItem = a_oList.get(nIndex);

			if (oItem.m_bIsFolder)
				a_oFolderList.add(oItem);
			else
				oResultList.add(oItem);
		}

		return oResultList;
	}

	/**
	 * Filter shared by every result list: folders always pass, files only when their extension
	 * equals snb ignoring case, and a file with a null extension is dropped.
	 */
	private void addValidItem(FmFileItem a_oItem, ArrayList<FmFileItem> a_oList)
	{
		boolean bIsValid = false;

		if (a_oItem.m_bIsFolder) {
			bIsValid = true;
		} else {
			if (a_oItem.m_strExt != null && a_oItem.m_strExt.equalsIgnoreCase("snb"))
				bIsValid = true;
		}

		if (bIsValid)
			a_oList.add(a_oItem);
	}

	/**
	 * Example: 3 uploads, 2 downloads, 4 web-only folders, 1 local-only folder and no updates give
	 * 3 + 2 + 1 + 1 = 7; mFolderUpdateList does not count.
	 */
	public int getSyncCount()
	{
		int nSize = 0;

		nSize += mUploadFileList.size();
		nSize += mDownloadFileList.size();

		// 로컬 폴더 리스트는 전체를 한 건으로 처리
		if (mLocalFolderList.size() > 0)
			nSize += 1;
		nSize += mWebFolderList.size();

		nSize += mLocalUpdateList.size();
		nSize += mWebUpdateList.size();

		return nSize;
	}

	/**
	 * The getters return the live lists, not copies; the upload and download lists are replaced on
	 * each categorization, so a reference taken earlier keeps pointing at the old list.
	 */
	public ArrayList<FmFileItem> UploadFilelist()
	{
		return mUploadFileList;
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


	public ArrayList<FmFileItem> webUpdatelist()
	{
		return mWebUpdateList;
	}


	public ArrayList<FmFileItem> localUpdatelist()
	{
		return mLocalUpdateList;
	}


	public ArrayList<FmFileItem> folderUpdatelist()
	{
		return mFolderUpdateList;
	}

	// 초기화
	public void clearData()
	{
		// Input lists are left as they are; only results are emptied, which a repeated
		// categorization needs because the folder and update lists are only ever appended to.
		mUploadFileList.clear();
		mDownloadFileList.clear();
		mLocalFolderList.clear();
		mWebFolderList.clear();
		mLocalUpdateList.clear();
		mWebUpdateList.clear();
		mFolderUpdateList.clear();
	}

	/**
	 * Read by categorization, so it has to be set before that call.
	 */
	public void setSyncAll(boolean a_bSyncAll)
	{
		mIsSyncAll = a_bSyncAll;
	}

	public boolean isSyncAll()
	{
		return mIsSyncAll;
	}
}

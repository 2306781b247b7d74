package com.privenex.filemanager.webstorage;

import android.content.Context;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.database.FmFileDatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ListIterator;

public class WebSyncDB
{
	private Context mContext = null;
	private ArrayList<FmFileItem> mDBUpdateFileList = new ArrayList<FmFileItem>();
	private ListIterator<FmFileItem> mDBIterator = null;
	private ArrayList<FmFileItem> mWebFileList = null;
	private Comparator<FmFileItem> m_oCompare = null;
	// Set while syncDB syncs a matched item, which is already in mDBUpdateFileList.
	private boolean mSkipQueue = false;
	
	public WebSyncDB(Context a_oContext)
	{
		mContext = a_oContext;
		m_oCompare = WebSyncUtil.makeComparator();
	}
	
	public void clear()
	{
		mContext = null;
		mDBIterator = null;
		if( mDBUpdateFileList != null )
		{
			mDBUpdateFileList.clear();
			mDBUpdateFileList = null;
		}
		// mWebFileList is the caller's list from setData, so this empties the caller's list too.
		if( mWebFileList != null )
		{
			mWebFileList.clear();
			mWebFileList = null;
		}
	}
	
	/*
	 * 웹에서 가져온 파일 목록들을 해당 파라미터에 설정한다.
	 */
	public void setData(ArrayList<FmFileItem> a_oWebList)
	{
		mWebFileList = a_oWebList;
	}
	
	/*
	 * 동기화 해야하는 데이터가 있는지 판별 후 리턴한다.
	 */
	public boolean hasNextSyncItem()
	{
		// The cursor is created once, on the first call, and reused afterwards.
		if( mDBIterator == null ) mDBIterator = mDBUpdateFileList.listIterator(); 
		return mDBIterator.hasNext();
	}
	
	/*
	 * 동기화가 필요한 DB 파일 정보를 리턴한다.
	 */
	public FmFileItem getSyncItem()
	{
		FmFileItem oItem = null;
		// next() followed by previous() leaves the cursor in place, so repeated calls return the
		// same item.
		if( mDBIterator != null && mDBIterator.hasNext() )
		{
			oItem = mDBIterator.next();
			mDBIterator.previous();
		}
		return oItem;
	}
	
	/*
	 * 데이터베이스 상태를 갱신하기 위한 DB 정보를 수집한다.
	 */
	public void syncDB()
	{
		// Sorts the caller's list in place. The walk below expects both lists in this comparator's
		// order.
		Collections.sort(mWebFileList,m_oCompare);
		
		Iterator<FmFileItem> oWebIterator = mWebFileList.iterator();
		
		FmFileItem oDBItem = null;
		FmFileItem oWebItem = null;
		
		if( mDBIterator.hasNext() ) oDBItem = mDBIterator.next();
		if( oWebIterator.hasNext() ) oWebItem = oWebIterator.next();
		
		boolean bContinue = true;
		int nResult = 0;
		int nSyncCount = 0;

		// Equal items sync and advance both sides, and a smaller DB item is skipped. A smaller web
		// item ends the walk, so web items are never skipped.
		while( bContinue == true )
		{
			if( oDBItem == null || oWebItem == null )
			{
				if( oDBItem != null )
				{
					// Steps back so getSyncItem returns the unmatched DB item, but only after at
					// least one match.
					if( nSyncCount > 0 ) mDBIterator.previous();
				}
				bContinue = false;
				continue;				
			}
			
			nResult = m_oCompare.compare(oDBItem, oWebItem);
			
			// DB에 있는 값 같음.
			if( nResult == 0 )
			{
				try { mSkipQueue = true; syncItemToDB(oWebItem); } finally { mSkipQueue = false; }
				nSyncCount++;
				
				if( mDBIterator.hasNext() ) oDBItem = mDBIterator.next();
				else oDBItem = null;
				
				if( oWebIterator.hasNext() ) oWebItem = oWebIterator.next();
				else oWebItem = null;
			}
			// DB 항목이 작으면 다음 DB 항목으로 넘어간다.
			else if( nResult < 0 )
			{
				if( mDBIterator.hasNext() ) oDBItem = mDBIterator.next();
				else oDBItem = null;
			}
			else 
			{
				if( nSyncCount > 0 ) mDBIterator.previous();
				bContinue = false;
			}
		}
	}
	
	/*
	 * 파일 정보 하나를 동기화 한다.
	 */
	public void syncItemToDB(FmFileItem a_oWebItem)
	{
		// Items with an empty file id are neither written nor queued.
		if( a_oWebItem.m_strFileId.equals("") == false )
		{
			FmFileDatabaseManager oDatabase = FmFileDatabaseManager.getInstance(mContext);
			
			// If the database fails to open, the update is skipped but the item can still be
			// queued below.
			if( oDatabase.open(false) == true )
			{
				oDatabase.update(WebSyncUtil.convertWebToLocal(a_oWebItem.getAbsolutePath()), a_oWebItem);
				oDatabase.close();
			}
			
			// 마지막 갱신시간이 0인경우는 검사대상이므로 DB 동기화와 별도로 수행하기 위해 리스트에 등록.
			if( a_oWebItem.m_nUpdateTime == 0L && mSkipQueue == false ) addSyncDBItem(a_oWebItem);
		}
	}
	
	/*
	 * 동기화할 클라우드 ID가 있는 DB 정보를 추가한다.
	 */
	private void addSyncDBItem(FmFileItem a_oWebItem)
	{
		// Folders are never queued.
		if( a_oWebItem.m_bIsFolder == false )
		{
			FmFileItem oDBUpdateItem = a_oWebItem.clone();
			mDBUpdateFileList.add(oDBUpdateItem);
		}
	}
}

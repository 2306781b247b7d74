/*
 * Holds the file items shown in a browser list and reorders them in place. sortFileList reads the
 * saved sort type, puts all folders before all files, sorts each group on its own, and records
 * where the first file starts. Tag and favorite sorting move marked items to the front of each
 * group, and every group is ordered by name. Other methods look items up by position, or by an
 * exact match on name and extension.
 */
package com.privenex.filemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FmFileAdapter
{
	/**
	 * Folders come before files here after sortFileList; the other sort methods keep the list in
	 * that order.
	 */
	private List<FmFileItem> m_listFiles = new ArrayList<FmFileItem>();
	private Context m_oContext = null;
	private int m_nSort = 0;
	private boolean m_bAscend = true;
	private boolean m_bShowExt = true;
	/**
	 * Number of folders found by the last sortFileList; with 3 folders and 5 files it is 3.
	 */
	private int m_nFirstFilePosition = 0;
	
	public FmFileAdapter( Context context ) {
		m_oContext = context;
	}
	
	public void clearList() {
		m_listFiles.clear();
	}
	
	public List<FmFileItem> getFileList() {
		return m_listFiles;
	}
	
	public void addList( FmFileItem a_oItem ) {
		m_listFiles.add( a_oItem );
	}
	
	/**
	 * The index newOrder counts in the list after the removal; moving A in A,B,C from 0 to 2 gives
	 * B,C,A.
	 */
	public void changeOrder( FmFileItem a_oItem, int oldOrder, int newOrder ) {
		m_listFiles.remove(oldOrder);
		m_listFiles.add(newOrder, a_oItem);
	}
	
	public int getCount() {
		return m_listFiles.size();
	}

	/**
	 * Returns null for a position at or past the end, but a negative position reaches List.get and
	 * throws.
	 */
	public Object getItem(int a_nPosition) {
		if ( m_listFiles.size() == 0 )
			return null;
		else if ( m_listFiles.size() <= a_nPosition )
			return null;
		return m_listFiles.get( a_nPosition );
	}

	/**
	 * The id is the position, so an item's id changes whenever the list is reordered.
	 */
	public long getItemId(int a_nPosition) {
		return a_nPosition;
	}
	
	/**
	 * Returns the first index whose name and extension both equal the given item's, with case
	 * counted, or -1 when none match.
	 */
	public int getPosition( FmFileItem a_oItem )
	{
		int nCount = m_listFiles.size();
		int nPosition = -1;
		
		for ( int i = 0; i < nCount; ++i )
		{
			FmFileItem oTempItem = (FmFileItem)getItem( i );
			if ( oTempItem != null )
			{
				if ( oTempItem.m_strName.compareTo( a_oItem.m_strName ) == 0 && oTempItem.m_strExt.compareTo( a_oItem.m_strExt ) == 0 ) {
					nPosition = i;
					break;
				}
			}
		}

		return nPosition;
	}
	
	public int getFirstFilePosition() {
		return m_nFirstFilePosition;
	}
	
	public void setSortField(int a_nSortField)
	{
	}
	
	public int getSortField() {
		return m_nSort;
	}
	
	public boolean isAscending() {
		return m_bAscend;
	}

	public boolean getIsAscending() {
		return m_bAscend;
	}
	
	public void setAscending() {
		m_bAscend = true;
	}
	
	public void setDescending() {
		m_bAscend = false;
	}
	
	public void setShowExt( boolean a_bIsShow ) {
		m_bShowExt = a_bIsShow;
	}
	
	public boolean getShowExt() {
		return m_bShowExt;
	}
	
	/**
	 * Sorts the given list in place using m_nSort, which sortFileList sets; any other value leaves
	 * the order unchanged.
	 */
	public void sortFileListNormal( List<FmFileItem> listFiles )
	{
		switch ( m_nSort )
		{
		case FmFileDefine.Sort.NAME:
			Collections.sort( listFiles, new NameCompare() );
			break;
		case FmFileDefine.Sort.DATE_RECNET:
			Collections.sort( listFiles, new DateCompareRecent() );
			break;
		case FmFileDefine.Sort.DATE_OLD:
			Collections.sort( listFiles, new DateCompareOld() );
			break;
		default:
			break;
		}
	}
	
	/**
	 * Tagged items go first, each part is sorted by name, and the list is refilled in place;
	 * Collections.sort is stable, so equal names keep their order.
	 */
	public void sortFileListByTag( List<FmFileItem> listFiles )
	{
		List<FmFileItem> listTagFiles = new ArrayList<FmFileItem>();
		List<FmFileItem> listNormalFiles = new ArrayList<FmFileItem>();
		int nCount = listFiles.size();
		
		for ( int i = 0; i < nCount; ++i )
		{
			FmFileItem oTempItem = listFiles.get( i );
			
			if ( oTempItem.m_bIsTag )
				listTagFiles.add( listFiles.get( i ) );
			else
				listNormalFiles.add( listFiles.get( i ) );
		}
		
		listFiles.clear();
		Collections.sort( listTagFiles, new NameCompare() );
		Collections.sort( listNormalFiles, new NameCompare() );
		
		for ( int i = 0; i < listTagFiles.size(); ++i )
		{
			listFiles.add( listTagFiles.get( i ) );
		}
		
		for ( int i = 0; i < listNormalFiles.size(); ++i )
		{
			listFiles.add( listNormalFiles.get( i ) );
		}
	}
	
	/**
	 * Same partition as sortFileListByTag, using the favorite flag.
	 */
	public void sortFileListByFavorite( List<FmFileItem> listFiles )
	{
		List<FmFileItem> listFavorite = new ArrayList<FmFileItem>();
		List<FmFileItem> listNormal = new ArrayList<FmFileItem>();
		int nCount = listFiles.size();
		
		for ( int i = 0; i < nCount; ++i )
		{
			FmFileItem oTempItem = listFiles.get( i );
			
			if ( oTempItem.m_bIsFavoraite )
				listFavorite.add( listFiles.get( i ) );
			else
				listNormal.add( listFiles.get( i ) );
		}
		
		listFiles.clear();
		Collections.sort( listFavorite, new NameCompare() );
		Collections.sort( listNormal, new NameCompare() );
		
		for ( int i = 0; i < listFavorite.size(); ++i )
		{
			listFiles.add( listFavorite.get( i ) );
		}
		
		for ( int i = 0; i < listNormal.size(); ++i )
		{
			listFiles.add( listNormal.get( i ) );
		}
	}
	
	/**
	 * Sorts the whole list by name with folders and files mixed, and leaves m_nFirstFilePosition
	 * unchanged.
	 */
	public void sortFileListByNameForTreeview()
	{
		Collections.sort( m_listFiles, new NameCompare() );
	}
	
	/**
	 * With NAME, the list b.txt, FolderZ, a.doc, FolderA becomes FolderA, FolderZ, a.doc, b.txt,
	 * and m_nFirstFilePosition becomes 2.
	 */
	public void sortFileList()
	{
		m_nSort = FmFileUtil.getSortType( m_oContext );
		List<FmFileItem> listFolder = new ArrayList<FmFileItem>();
		List<FmFileItem> listFiles = new ArrayList<FmFileItem>();
		int nCount = m_listFiles.size();
		
		for ( int i = 0; i < nCount; ++i )
		{
			FmFileItem oTempItem = m_listFiles.get( i );
			
			if ( oTempItem.m_bIsFolder )
				listFolder.add( m_listFiles.get( i ) );
			else
				listFiles.add( m_listFiles.get( i ) );
		}
		
		m_listFiles.clear();
		// Set from the folder count alone; sorting never moves items between the two groups.
		m_nFirstFilePosition = listFolder.size();
		switch ( m_nSort )
		{
		case FmFileDefine.Sort.NAME:
		case FmFileDefine.Sort.DATE_RECNET:
		case FmFileDefine.Sort.DATE_OLD:
			sortFileListNormal( listFolder );
			sortFileListNormal( listFiles );
			break;
		case FmFileDefine.Sort.TAG:
			sortFileListByTag( listFolder );
			sortFileListByTag( listFiles );
			break;
		case FmFileDefine.Sort.FAVORITE:
			sortFileListByFavorite( listFolder );
			sortFileListByFavorite( listFiles );
			break;
		default:
			break;
		}
		
		Iterator<FmFileItem> iterator = listFolder.iterator();
	
		while ( iterator.hasNext() ) {
			m_listFiles.add( iterator.next() );
		}
	
		iterator = listFiles.iterator();
	
		while ( iterator.hasNext() ) {
			m_listFiles.add( iterator.next() );
		}
	}

	/**
	 * Counts non-folder items by scanning the list, so the result does not depend on a prior
	 * sortFileList.
	 */
	public int getOnlyFileCount()
	{
		ArrayList<FmFileItem> listFiles = new ArrayList<FmFileItem>();
		int nCount = m_listFiles.size();
		
		for ( int i = 0; i < nCount; ++i )
		{
			FmFileItem oTempItem = m_listFiles.get( i );
			
			if ( !oTempItem.m_bIsFolder )
				listFiles.add( m_listFiles.get( i ) );
		}
		
		return listFiles.size();
	}
	
	/* compare functions... */
	
	private class NameCompare implements Comparator<FmFileItem>
	{
		@Override
		public int compare( FmFileItem fileInfo1, FmFileItem fileInfo2 ) {
			// Ignores case, so "Apple" and "apple" compare equal and keep their input order.
			return fileInfo1.m_strName.compareToIgnoreCase( fileInfo2.m_strName );
		}
	}
	
	private class TypeCompare implements Comparator<FmFileItem>
	{
		@Override
		public int compare( FmFileItem fileInfo1, FmFileItem fileInfo2 ) {
			// Compares extensions, ignoring case.
			return fileInfo1.m_strExt.compareToIgnoreCase( fileInfo2.m_strExt );
		}
	}
	
	private class SizeCompare implements Comparator<FmFileItem>
	{
		@Override
		public int compare( FmFileItem fileInfo1, FmFileItem fileInfo2 ) {
			// Returns the size difference cast to int.
			return (int)( fileInfo1.m_nSize - fileInfo2.m_nSize );
		}
	}
	
	private class DateCompareRecent implements Comparator<FmFileItem>
	{
		@Override
		public int compare( FmFileItem fileInfo1, FmFileItem fileInfo2 ) {
				// Dividing by 1000 makes times with the same quotient compare equal, for example
				// 5000 and 5999 both give 5; second minus first puts later times first.
				return (int)( fileInfo2.m_nUpdateTime/1000L ) - (int)( fileInfo1.m_nUpdateTime/1000L );
		}
	}
	
	private class DateCompareOld implements Comparator<FmFileItem>
	{
		@Override
		public int compare( FmFileItem fileInfo1, FmFileItem fileInfo2 ) {
				// First minus second, so earlier times come first.
				return (int)( fileInfo1.m_nUpdateTime/1000L ) - (int)( fileInfo2.m_nUpdateTime/1000L );
		}
	}

	
}

/*
 * Keeps a fixed-record clip file in step with file operations. Each public call first loads every
 * valid record into mItems through ReadBookClip. It then nulls or copies the entries whose stored
 * path matches the affected paths, rewrites the whole file from the remaining and added entries,
 * and clears state with Init. mItems and mItemCount are shared by all three operations, so they
 * hold one call's data only between its ReadBookClip and its Init. A missing or empty file, or no
 * matching entry, leaves the file untouched and returns true; only failing to open the file for
 * writing returns false.
 */
package com.privenex.filemanager.bookclip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;

public class BookClipHelper {
	
	/**
	 * Absolute path of the record file that every operation reads and then rewrites in place.
	 */
	public static final String BOOKCLIP_PATH	= "/data/data/com.sec.android.app.snotebook/bmvbookclip.dat";
	
	/**
	 * Filled by ReadBookClip; only the first mItemCount slots are used, and operations set a slot
	 * to null to leave that entry out of the rewrite.
	 */
	private BookClipItem[] mItems		= null;
	private int mItemCount				= 0;
	
	public boolean CopyFile( String srcPath, String destPath )
	{
		boolean result = true;
		
		ReadBookClip();
		if( mItemCount == 0 )
		{
			return result;//true
		}

		int nDel = 0;
		int nAdd = 0;
		// A single pass counts the source entries and drops any entry already stored under
		// destPath, so the copy replaces it instead of adding a second entry for the same path.
		for( int i = 0; i < mItemCount; i++ )
		{
			BookClipItem item = (BookClipItem)Array.get(mItems, i);
			if( srcPath.compareTo(item.file_path) == 0 )
				nAdd++;
			if( destPath.compareTo(item.file_path) == 0 )
			{
				Array.set(mItems, i, null);
				nDel++;
			}
		}
		
		// Nothing matched, so the file is not rewritten.
		if( nAdd == 0 && nDel == 0 )
		{
			Init();
			return result;//true
		}
		
		BookClipItem[] add = null;
		if( nAdd > 0 )
		{
			add = new BookClipItem[nAdd];
			int index = 0;
			for( int i = 0; i < mItemCount; i++ )
			{
				BookClipItem item = (BookClipItem)Array.get(mItems, i);
				if( item == null)
					continue;
				if( srcPath.compareTo(item.file_path) == 0 )
				{
					// A copy is modified rather than the original, because the original entry is
					// still written under srcPath.
					BookClipItem itemAdd = item.newCopy();
					itemAdd.file_path = destPath;
					Array.set(add, index, itemAdd);
					++index;
				}
			}
		}

		// Opening the stream truncates the file, so it is rebuilt from scratch: first the kept
		// entries in their original order, then the new copies appended at the end.
		File file = new File(BOOKCLIP_PATH);
		FileOutputStream fOut = null;
		try	{
			fOut = new FileOutputStream(file);
		}
		catch( FileNotFoundException e )
		{
			Init();
			return false;
		}
		
		for( int i = 0; i < mItemCount; i++ )
		{
			BookClipItem item = (BookClipItem)Array.get(mItems, i);
			if( item == null )	continue;
			item.Write(fOut);
		}
		if( add != null )
			for( int i = 0; i < nAdd; i++ )
			{
				BookClipItem item = (BookClipItem)Array.get(add, i);
				if( item == null )	continue;
				item.Write(fOut);
			}
		Init();
		try	{	fOut.close();	}
		catch( IOException e )	{	}
		
		return result;
	}
	
	public boolean MoveFile( String srcPath, String destPath )
	{
		boolean result = true;
		
		ReadBookClip();
		if( mItemCount == 0 )
		{
			return result;//true
		}
		
		BookClipItem[] add = new BookClipItem[mItemCount];
		
		int nDel = 0;
		// Entries at destPath are dropped first, so after the rename each moved entry is the only
		// one under destPath.
		for( int i = 0; i < mItemCount; i++ )
		{
			BookClipItem item = (BookClipItem)Array.get(mItems, i);
			if( destPath.compareTo(item.file_path) == 0 )
			{
				Array.set(mItems, i, null);
				nDel++;
			}
		}
		
		int nAdd = 0;
		for( int i = 0; i < mItemCount; i++ )
		{
			BookClipItem item = (BookClipItem)Array.get(mItems, i);
			if( item == null)
				continue;
			// The entry is renamed in its own slot, so a moved entry keeps its position in the
			// rewritten file.
			if( srcPath.compareTo(item.file_path) == 0 )
			{
				item.file_path = destPath;
				BookClipItem itemAdd = item.newCopy();
				Array.set(mItems, i, itemAdd);
				nAdd++;
			}
		}
		
		if( nDel == 0 && nAdd == 0 )
		{
			Init();
			return result;//true
		}
		
		File file = new File(BOOKCLIP_PATH);
		FileOutputStream fOut = null;
		try	{
			fOut = new FileOutputStream(file);
		}
		catch( FileNotFoundException e )
		{
			Init();
			return false;
		}
		
		for( int i = 0; i < mItemCount; i++ )
		{
			BookClipItem item = (BookClipItem)Array.get(mItems, i);
			if( item == null )	continue;
			item.Write(fOut);
		}
		Init();
		try	{	fOut.close();	}
		catch( IOException e )	{	}
		
		return result;
	}
	
	public boolean DeleteFile( String filePath )
	{
		boolean result = true;
		
		ReadBookClip();
		if( mItemCount == 0 )
		{
			return result;//true
		}
		
		int nDel = 0;
		// Every entry with the given path is nulled, and the rewrite below skips those slots.
		for( int i = 0; i < mItemCount; i++ )
		{
			BookClipItem item = (BookClipItem)Array.get(mItems, i);
			if( filePath.compareTo(item.file_path) == 0 )
			{
				nDel++;
				Array.set(mItems, i, null);
			}
		}
		
		if( nDel == 0 )
		{
			Init();
			return result;//true;
		}
		
		File file = new File(BOOKCLIP_PATH);
		FileOutputStream fOut = null;
		try	{
			fOut = new FileOutputStream(file);
		}
		catch( FileNotFoundException e )
		{
			Init();
			return false;
		}
		
		for( int i = 0; i < mItemCount; i++ )
		{
			BookClipItem item = (BookClipItem)Array.get(mItems, i);
			if( item == null )	continue;
			item.Write(fOut);
		}
		try	{	fOut.close();	}
		catch( IOException e )	{	}
		Init();
		
		return result;
	}
	
	private void ReadBookClip()
	{
		File file = new File(BOOKCLIP_PATH);
		if( file.exists() == false )
		{
			return;
		}
		
		// The length must be a positive multiple of 1319, the size of one record (24 + 1024 + 256
		// + 15). For example, 2638 bytes gives two records, while 2000 bytes is rejected and
		// nothing is loaded.
		int file_len = (int)file.length();
		if( file_len == 0 || file_len % 1319 != 0 )
		{
			return;
		}
		
		FileInputStream fIn = null;
		try	{
			fIn = new FileInputStream(file);
		}
		catch( FileNotFoundException e )
		{
			return;
		}
		
		// The array is sized to the record count, but records that BookClipItem.Set rejects are
		// not stored, which leaves trailing slots null and mItemCount smaller.
		mItems = new BookClipItem[file_len / 1319];
		
		int read_cnt = 0;
		byte[] buffer = new byte[1319];
		while( read_cnt < file_len )
		{
			// On a read error the stream is closed and the records parsed so far stay loaded.
			try {	fIn.read(buffer);	}
			catch (IOException e)
			{
				try {	fIn.close();	}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
				return;
			}
			read_cnt += 1319;
			BookClipItem item = new BookClipItem();
			if( item.Set(buffer) )
			{
				Array.set(mItems, mItemCount, item);
				mItemCount++;
			}
		}

		try {	fIn.close();	}
		catch (IOException e)
		{
		}
	}
	
	/**
	 * Clears the loaded entries so the next operation starts empty; each operation calls it after
	 * loading, on all of its exit paths.
	 */
	protected void Init()
	{
		mItems			= null;
		mItemCount		= 0;
	}

}

/*
 * Keeps a table of recently opened file paths in SQLite, through a single shared instance, and
 * mirrors it in memory. Writes go through addRecentDB, which caps the table at 20 rows and moves a
 * re-opened path to the newest timestamp. Reads go through loadRecentFileDB, which rebuilds
 * m_strRecentFileList newest-first and drops rows whose files no longer exist. The getXxxItems
 * methods turn filtered rows into ThumbnailItem objects, loading each PNG thumbnail from a fixed
 * folder where files are named by row id. Every method creates the helper lazily from the Context
 * it is given, and opens and closes the database within the call.
 */
package com.privenex.filemanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.privenex.filemanager.database.RecentFileDBHelper;
import com.privenex.filemanager.tiffany.ThumbnailItem;
import com.privenex.filemanager.tiffany.ThumbnailItem.DocType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class FmFileRecent {
	
	/**
	 * Created eagerly, so getInstance only builds a new one if this field has been set to null.
	 */
	private static FmFileRecent oFmFileRecent = new FmFileRecent();
	/**
	 * Newest-first cache of existing paths, valid only after loadRecentFileDB has run.
	 */
	public ArrayList<String> m_strRecentFileList = new ArrayList<String>();
	private final int m_nMaxRecentFileSize = 20;
	/**
	 * Shared by every method; the first call with a Context creates it.
	 */
	private RecentFileDBHelper m_oRecentDBHelper;
	private final int m_nDBVersion = 1;
	private final String m_strTableName = "recentopen";
	
	public static FmFileRecent getInstance() {
		if(oFmFileRecent == null) {
			oFmFileRecent = new FmFileRecent();
		}
		return oFmFileRecent;
	}
	
	public int getRecentFileCount(Context a_oContext){
		// The count is taken after a reload, so rows whose files are gone are not counted.
		loadRecentFileDB(a_oContext);
		return m_strRecentFileList.size();
	}
	
	public void loadRecentFileDB(Context a_oContext) {
		if(m_oRecentDBHelper == null){
			m_oRecentDBHelper = new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
		}
		SQLiteDatabase oDB = m_oRecentDBHelper.getReadableDatabase();
		// last_opened holds seconds, so rows added within the same second keep no set order
		// between them.
		Cursor oCursor = oDB.rawQuery("SELECT _data, last_opened FROM " + m_strTableName + " ORDER BY last_opened DESC", null);
		String strFilePath = null;
		File oTempFile = null;
		int nIndex = 0;
		
		// Cleared before reading; after a missing file, the nested reload rebuilds it and this pass stops.
		m_strRecentFileList.clear();
		if(oCursor != null){
			while(oCursor.moveToNext()){
				strFilePath = oCursor.getString(0);
				oTempFile = new File(strFilePath);
				if(oTempFile.exists()) {
					m_strRecentFileList.add(strFilePath);
					nIndex++;
				}else {
					// deleteRecentDB calls back into this method, so the outer loop must stop
					// here.
					deleteRecentDB(a_oContext, strFilePath);
					break;
				}
			}
			oCursor.close();
		}
		oDB.close();
	}
	
	public void addRecentDB(Context a_oContext, String a_strFilePath) {
		// Stored paths carry no trailing slash, so "/a/b/" and "/a/b" map to the same row.
		String strFilePath = RemoveSlash(a_strFilePath);
		if(m_oRecentDBHelper == null){
			m_oRecentDBHelper = new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
		}
		SQLiteDatabase oDB = m_oRecentDBHelper.getWritableDatabase();
		long longPositon = 0;
		ContentValues values = new ContentValues();
		values.put("_data", strFilePath);
		values.put("last_opened", System.currentTimeMillis() / 1000);
		
		Cursor oCursor = null;
		
		// DB could have up to "m_nMaxRecentFileSize" entries, so remove least recently used file from DB if the size exceeds the limit.
		oCursor = oDB.rawQuery("SELECT _id, _data, last_opened FROM " + m_strTableName + " ORDER BY last_opened ASC", null);
		if(oCursor != null){
			// Only the single oldest row is removed, and only when 20 or more rows already exist
			// before the insert. Example: 20 rows are trimmed to 19, then the insert gives 20
			// again.
			if(oCursor.getCount() >= m_nMaxRecentFileSize){
				oCursor.moveToFirst();
				oDB.delete(m_strTableName, "_id = \"" + oCursor.getLong(0)+"\"", null);
			}
			oCursor.close();
		}
				
		//case insensitive
		oCursor = oDB.rawQuery("SELECT _id, _data FROM " + m_strTableName + " WHERE lower(_data) = lower(?)", new String[] { strFilePath });
			
		// If new file already exists in DB, move its position to the top.
		if(oCursor != null && oCursor.moveToFirst() && oCursor.getCount() == 1){
			int nID = oCursor.getInt(0);
			String strPrevFilePath = oCursor.getString(1);
			// Deleting by the stored spelling removes exactly the matched row, even when the new
			// path differs in case.
			oDB.delete(m_strTableName, "_data = ?", new String[] { strPrevFilePath });
			// The thumbnail is keyed by the old row id, and the re-insert gets a new id, so the
			// old PNG would no longer be reachable.
			String strThumbnailPath = "/data/data/com.sec.android.app.snotebook/thumbnails/"+Integer.toString(nID)+".png";
			FmFileUtil.deleteFile(strThumbnailPath);
			// Re-inserting, rather than updating the time, gives the row a new id along with the
			// current timestamp.
			longPositon = oDB.insert(m_strTableName, null, values);
			// If insert fails, close DB and exit this method
			if(longPositon < 0){
				oDB.close();
				if(oCursor != null){
					oCursor.close();
				}
				return;
			}
		}else{
			// new file does not exist in DB so add its value.
			longPositon = oDB.insert(m_strTableName, null, values);
			// If insert fails, close DB and exit this method
			if(longPositon < 0){
				oDB.close();
				if(oCursor != null){
					oCursor.close();
				}
				return;
			}
		}
	
		if(oDB != null){
			oDB.close();
		}
		
		if(oCursor != null){
			oCursor.close();
		}
	}
	
	public void deleteRecentDB(Context a_oContext, String a_strPath) {
		String strFilePath = RemoveSlash(a_strPath);
		if(m_oRecentDBHelper == null){
			m_oRecentDBHelper = new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
		}
		SQLiteDatabase oDB = m_oRecentDBHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("_data", strFilePath);
		values.put("last_opened", System.currentTimeMillis() / 1000);
		
		int nID = -1;
		// This lookup is case-sensitive, unlike addRecentDB. If nothing matches, nID stays -1 and
		// the thumbnail path ends in "-1.png".
		Cursor oCursor = oDB.rawQuery("SELECT _id FROM " + m_strTableName + " WHERE _data = ?", new String[] { strFilePath });
		if(oCursor != null){
			if(oCursor.moveToFirst()){
				nID = oCursor.getInt(0);
			}
			oCursor.close();
		}
		oDB.delete(m_strTableName, "_data = ?", new String[] { strFilePath });
		String strThumbnailPath = "/data/data/com.sec.android.app.snotebook/thumbnails/"+Integer.toString(nID)+".png";
		FmFileUtil.deleteFile(strThumbnailPath);
		
		oDB.close();
		// The in-memory list is rebuilt so that it no longer holds the removed path.
		loadRecentFileDB(a_oContext);
	}
	
	public void clearRecentDB(Context a_oContext) {
		if(m_oRecentDBHelper == null){
			m_oRecentDBHelper = new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
		}
		SQLiteDatabase oDB = m_oRecentDBHelper.getWritableDatabase();

		// Matches every row with a non-negative id, which empties the table.
		oDB.delete(m_strTableName, "_id > -1", null);
		m_strRecentFileList.clear();
		oDB.close();
		
		File oTempFile = new File("/data/data/com.sec.android.app.snotebook/thumbnails/");
		if(oTempFile.exists()) {
			// Thumbnails are removed as a whole folder, because the rows that named them are gone.
			FmFileUtil.deleteFolder(oTempFile);
		}
	}
	
	/**
	 * Removes one trailing "/". For example, "/sdcard/a/" becomes "/sdcard/a", and "/" becomes "".
	 * An empty string makes both sides -1, so substring(0, -1) throws.
	 */
	private String RemoveSlash(String a_strString) {
		String strString = a_strString;
		int nLength = strString.length()-1;

		if(strString.lastIndexOf("/") == nLength) {
			strString = strString.substring(0, nLength);
		}

		return strString;
	}
	
	/**
	 * Returns null instead of an empty list when the query yields no rows. The query must put _id
	 * first and _data second, as ConvertToThumbnailItem reads them by position.
	 */
	public ArrayList<ThumbnailItem> getDBItems(Context a_oContext, String a_strQueryString, DocType a_eDocType) {
		// The reload first drops rows for missing files, so later queries do not list deleted
		// files.
		loadRecentFileDB(a_oContext);
		if(m_oRecentDBHelper == null){
			m_oRecentDBHelper = new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
		}
		ArrayList<ThumbnailItem> oDBItems = new ArrayList<ThumbnailItem>();
		SQLiteDatabase oDB = m_oRecentDBHelper.getReadableDatabase();
		Cursor oCursor = oDB.rawQuery(a_strQueryString, null);
		if(oCursor != null && oCursor.getCount() > 0){
			ThumbnailItem oItem;
			while(oCursor.moveToNext()){
				oItem = ConvertToThumbnailItem(oCursor, a_eDocType);
				oDBItems.add(oItem);
			}
			oCursor.close();
			oDB.close();
			return oDBItems;
		}else{
			if(oCursor != null){
				oCursor.close();
			}
			oDB.close();
			return null;
		}
	}
	public ArrayList<ThumbnailItem> getLimitedItems(Context a_oContext){
		loadRecentFileDB(a_oContext);
		// Covers every extension of the four category queries below, plus hwp, csv and rtf, newest
		// first and capped at 14 items.
		String strQuery = "SELECT * FROM recentopen WHERE _data LIKE '%.doc' OR _data LIKE '%.docx' OR _data LIKE '%.ppt%' OR _data LIKE '%.pptx' OR _data LIKE '%.pdf' OR _data LIKE '%.txt' OR _data LIKE '%.xls%' OR _data LIKE '%.xlsx' OR _data LIKE '%.hwp' OR _data LIKE '%.csv' OR _data LIKE '%.rtf' ORDER BY last_opened DESC LIMIT 14";
		return getDBItems(a_oContext, strQuery, DocType.Document);
	}
	
	public ArrayList<ThumbnailItem> getDocItems(Context a_oContext){
		String strQuery = "SELECT * FROM recentopen WHERE _data LIKE '%.doc' OR _data LIKE '%.docx' ORDER BY last_opened DESC";
		return getDBItems(a_oContext, strQuery, DocType.Document);
	}
	
	public ArrayList<ThumbnailItem> getSheetItems(Context a_oContext){
		String strQuery = "SELECT * FROM recentopen WHERE _data LIKE '%.xls%' OR _data LIKE '%.xlsx' ORDER BY last_opened DESC";
		return getDBItems(a_oContext, strQuery, DocType.Spreadsheet);
	}
	
	public ArrayList<ThumbnailItem> getSlideItems(Context a_oContext){
		String strQuery = "SELECT * FROM recentopen WHERE _data LIKE '%.ppt%' OR _data LIKE '%.pptx' ORDER BY last_opened DESC";
		return getDBItems(a_oContext, strQuery, DocType.Presentation);
	}
	
	public ArrayList<ThumbnailItem> getPdfNoteItems(Context a_oContext){
		String strQuery = "SELECT * FROM recentopen WHERE _data LIKE '%.pdf' OR _data LIKE '%.txt' ORDER BY last_opened DESC";
		return getDBItems(a_oContext, strQuery, DocType.PdfNote);
	}
	
	/**
	 * Reads column 0 as the row id and column 1 as the full path. The name is the text after the
	 * last "/", or the whole path if there is none.
	 */
	public ThumbnailItem ConvertToThumbnailItem(Cursor a_oCursor, DocType a_eDocType){
		if(a_oCursor == null) {
			return null;
		}
		String strFullPath = a_oCursor.getString(1);
		ThumbnailItem oTempItem = new ThumbnailItem(strFullPath);
		int nLastIndexOfSlash = strFullPath.lastIndexOf("/");
		oTempItem.setName(strFullPath.substring(nLastIndexOfSlash+1, strFullPath.length()));
		oTempItem.setType(a_eDocType);
		int nId = a_oCursor.getInt(0);
		oTempItem.m_nId = nId;
		String strThumbnailPath = "/data/data/com.sec.android.app.snotebook/thumbnails/"+Integer.toString(nId)+".png";
		File oTempFile = new File(strThumbnailPath);
		// A missing or unreadable PNG leaves the item without a thumbnail; read errors are
		// swallowed.
		if(oTempFile.exists()) {
		
			try {
				FileInputStream fs = null;
				fs = new FileInputStream(oTempFile);
				BufferedInputStream bis = null;
				bis = new BufferedInputStream(fs);		
				try {
					Bitmap oBitmap = BitmapFactory.decodeStream(bis);
					oTempItem.setThumbnail(oBitmap);
				} finally {
					bis.close();
				}
			} catch (Exception e) {
				
			}
		}
		
		return oTempItem;
	}
	
	public boolean setThumbnailData(Context a_oContext, String a_strPath, Bitmap a_oThumbnailData) {
		String strPath = RemoveSlash(a_strPath);
		if(m_oRecentDBHelper == null){
			m_oRecentDBHelper = new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
		}
		SQLiteDatabase oDB = m_oRecentDBHelper.getWritableDatabase();
		
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Stored as lossless PNG bytes in thumbnail_data of the row whose path matches exactly,
		// case included.
		a_oThumbnailData.compress(Bitmap.CompressFormat.PNG, 100, stream);
		
		ContentValues values = new ContentValues();
		values.put("thumbnail_data", stream.toByteArray());
		oDB.update(m_strTableName, values, "_data = ?", new String[] { strPath });
		oDB.close();
		return false;
	}
	
	/**
	 * True when exactly one row matches, ignoring case; thumbnail_data is never read.
	 */
	public boolean isThumbnailExist(Context a_oContext, String a_strPath) {
		boolean bExist = false;
		String strPath = RemoveSlash(a_strPath);
		if(m_oRecentDBHelper == null){
			m_oRecentDBHelper = new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
		}
		SQLiteDatabase oDB = m_oRecentDBHelper.getReadableDatabase();
		Cursor oCursor = oDB.rawQuery("SELECT * FROM recentopen WHERE lower(_data) = lower(?)", new String[] { strPath });
		if(oCursor != null && oCursor.moveToNext() && oCursor.getCount() == 1){
			bExist = true;
			
			oCursor.close();
			oDB.close();
		}else{
			if(oCursor != null){
				oCursor.close();
			}
			oDB.close();
		}
		
		return bExist;
	}
	
	/**
	 * Returns the id only when exactly one row matches ignoring case; it returns -1 for no match
	 * or several.
	 */
	public int getRecentID(Context a_oContext, String a_strFilePath) {
		String strFilePath = RemoveSlash(a_strFilePath);
		if(m_oRecentDBHelper == null){
			m_oRecentDBHelper = new RecentFileDBHelper(a_oContext, null, m_nDBVersion);
		}
		SQLiteDatabase oDB = m_oRecentDBHelper.getReadableDatabase();
		Cursor oCursor = oDB.rawQuery("SELECT * FROM recentopen WHERE lower(_data) = lower(?)", new String[] { strFilePath });
		if(oCursor != null && oCursor.moveToNext() && oCursor.getCount() == 1){
			int nID = oCursor.getInt(0);
			
			oCursor.close();
			oDB.close();
			return nID;
			
		}else{
			if(oCursor != null){
				oCursor.close();
			}
			oDB.close();
		}
		
		return -1;
	}
	
}

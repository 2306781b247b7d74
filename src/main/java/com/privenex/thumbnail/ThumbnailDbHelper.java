/*
 * Keeps a SQLite table that maps each source file path to the path of its thumbnail image and the
 * file's last-modified time, and deletes thumbnail image files when a record goes stale or is
 * removed. Every public query or write method closes any handle left in m_oDb, opens a fresh
 * readable or writable database, runs its query or statement and closes the database before
 * returning, so no connection stays open between calls. On a version upgrade, onUpgrade copies the
 * old rows into m_arrPreviousDbData through fetchCursorData and drops the table. onCreate then
 * recreates the table and reinserts those rows through updatePreviousDbData.
 */
package com.privenex.thumbnail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privenex.common.CoLog;

import java.io.File;

/**
 * Serves as the loader's query listener, so the loader can obtain a thumbnail path through
 * OnCreateThumbnailFilePath.
 */
public class ThumbnailDbHelper extends SQLiteOpenHelper implements ThumbnailLoader.ThumbnailDbQueryListener{
	private final static String LOG_TAG = "ThumbnailDbHelper.java";

	/**
	 * Column names of the single table; FILE_PATH is declared UNIQUE, so each source file has at
	 * most one row.
	 */
	public static interface Columns {
		public static final String ID = "_id";
		public static final String FILE_PATH = "filepath";
		public static final String THUMBNAIL_PATH = "thumbnailpath";
		public static final String LAST_MODIFIED = "lastmodified";
	}

	private final static String DATABASE_NAME = "thumbnaildb.db";
	private final static String TABLE_NAME = "thumbnaildb";

	/**
	 * Handle of the most recently opened database; each public method reopens and closes it, so it
	 * is only usable within one call.
	 */
	private SQLiteDatabase m_oDb = null;

	/**
	 * Row count of the old table read during an upgrade; bounds the restore loop in
	 * updatePreviousDbData.
	 */
	private int m_nCursorCount;
	private Cursor m_oUpgradeCursor = null;
	/**
	 * When true, onUpgrade saves the old rows before dropping the table, so they survive a schema
	 * version change.
	 */
	private boolean m_bUpgradeFromPreviousDb = true;

	/**
	 * One row of the old table, held in memory between the drop and the recreate during an
	 * upgrade.
	 */
	private class PreviousDbData {
		public long lId = 0;
		public String strFilePath = null;
		public String strThumbnailPath = null;
		public long lLastmodified = 0;

		public PreviousDbData(long a_lId, String a_strFilePath, String a_strThumbnailPath, long a_lLastmodified) {
			lId = a_lId;
			strFilePath = a_strFilePath;
			strThumbnailPath = a_strThumbnailPath;
			lLastmodified = a_lLastmodified;
		}
	}

	/**
	 * Rows copied out of the old table; stays null until fetchCursorData finds at least one row.
	 */
	private PreviousDbData[] m_arrPreviousDbData;

	public ThumbnailDbHelper(Context a_oContext, SQLiteDatabase.CursorFactory a_oCursorFactory, int a_nVersion) {
		super(a_oContext, DATABASE_NAME, a_oCursorFactory, a_nVersion);

		CoLog.v(LOG_TAG, "&&[ThumbnailDbHelper] - a_nVersion: " + a_nVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase a_oDb) {
		/** Create database if an application is running for the first time */
		a_oDb.execSQL( "CREATE TABLE "+TABLE_NAME+" ("+
				Columns.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
				Columns.FILE_PATH+" TEXT UNIQUE NOT NULL, "+
				Columns.THUMBNAIL_PATH+" TEXT NOT NULL, "+
				Columns.LAST_MODIFIED+" INTEGER NOT NULL "+
				");"
				);

		// Only a table rebuilt by onUpgrade after rows were saved gets them back; on a first
		// install the array is still null and the table starts empty.
		if(m_arrPreviousDbData != null && m_arrPreviousDbData[0] != null) {
			updatePreviousDbData(a_oDb);
		}
	}

	/**
	 * Reinserts the saved rows with their original IDs, so thumbnail file names built from those
	 * IDs still match their rows. One ContentValues is reused, each put overwriting the previous
	 * row's value. Returns the ID of the last insert, or -1 if that insert failed.
	 */
	private long updatePreviousDbData(SQLiteDatabase a_oDb) {
		long nRecordId = -1;
		int nRow = 0;
		ContentValues initialValues = new ContentValues();

		do {
			// Restore a record saved from the previous table
			long lId = m_arrPreviousDbData[nRow].lId;
			String strFilePath = m_arrPreviousDbData[nRow].strFilePath;
			String strThumbnailPath = m_arrPreviousDbData[nRow].strThumbnailPath;
			long lLastModified = m_arrPreviousDbData[nRow].lLastmodified;

			initialValues.put(Columns.ID, lId);
			initialValues.put(Columns.FILE_PATH, strFilePath);
			initialValues.put(Columns.THUMBNAIL_PATH, strThumbnailPath);
			initialValues.put(Columns.LAST_MODIFIED, lLastModified);

			nRecordId = a_oDb.insert(TABLE_NAME, null, initialValues);

			// The loop stops at the saved count or at the first empty slot; with 3 saved rows it
			// inserts rows 0, 1 and 2 and stops when nRow reaches 3.
			nRow++;
		} while(nRow < m_nCursorCount && m_arrPreviousDbData[nRow] != null);

		return nRecordId;
	}

	/**
	 * Copies every row of the old cursor into m_arrPreviousDbData and closes the cursor. Returns
	 * true only when the cursor had rows; with a null cursor nothing is read, and with an empty
	 * one only the count is set.
	 */
	private boolean fetchCursorData(Cursor a_oUpgradeCursor)
	{
		boolean bRtnVal = false;

		if(a_oUpgradeCursor != null) {
			a_oUpgradeCursor.moveToFirst();
			m_nCursorCount	= a_oUpgradeCursor.getCount();

			if(m_nCursorCount != 0) {
				m_arrPreviousDbData = new PreviousDbData[m_nCursorCount];

				int nRow = 0;

				// The cursor was moved to its first row above, so the do-while reads that row
				// before advancing; the nonzero count guarantees it exists.
				do {
					// Keep the records of the previous table
					long lId = a_oUpgradeCursor.getLong(a_oUpgradeCursor.getColumnIndex(Columns.ID));
					// Columns are looked up by name on each row, so the old table needs columns
					// with these names but in any order.
					String strFilePath = a_oUpgradeCursor.getString(a_oUpgradeCursor.getColumnIndex(Columns.FILE_PATH));
					String strThumbnailPath = a_oUpgradeCursor.getString(a_oUpgradeCursor.getColumnIndex(Columns.THUMBNAIL_PATH));
					long lLastModified = a_oUpgradeCursor.getLong(a_oUpgradeCursor.getColumnIndex(Columns.LAST_MODIFIED));

					m_arrPreviousDbData[nRow] = new PreviousDbData(lId, strFilePath, strThumbnailPath, lLastModified);
					nRow++;
				} while(a_oUpgradeCursor.moveToNext());

				a_oUpgradeCursor.close();

				bRtnVal = true;
			}
		}

		return bRtnVal;
	}

	/**
	 * Only a higher version triggers the rebuild; an equal or lower one leaves the table
	 * untouched. The old rows must be read before the DROP because the drop erases them.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase a_oDb, int a_nOldVersion, int a_nNewVersion) {
		if(a_nNewVersion > a_nOldVersion) {
			if(m_bUpgradeFromPreviousDb) {
				Cursor oCursor = a_oDb.query(TABLE_NAME, null, null, null, null, null, null);
				fetchCursorData(oCursor);
			}

			a_oDb.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(a_oDb);
		}
	}

	/**
	 * Returns the ID of the row whose file path equals the argument, or -1 when there is none.
	 * Closing a still-open m_oDb first keeps at most one handle alive before getReadableDatabase
	 * returns another.
	 */
	public long getRecordIdByFilePath(String a_strFilePath) {

		long lRecordId = -1;

		if (m_oDb != null && m_oDb.isOpen()) {
			m_oDb.close();
		}
		m_oDb = getReadableDatabase();

		// Find a record by a file path
		Cursor cursor = m_oDb.query(TABLE_NAME, new String[] { Columns.ID }, Columns.FILE_PATH + " = ?", new String[] {
				a_strFilePath }, null, null, null);

		if(cursor.getCount() == 0) {	// not exist
			cursor.close();
			m_oDb.close();

			return -1;
		}

		cursor.moveToFirst();

		lRecordId = cursor.getLong(cursor.getColumnIndex(Columns.ID));
		cursor.close();
		m_oDb.close();

		return lRecordId;
	}

	/**
	 * Same lookup as getRecordIdByFilePath but on the thumbnail path column, which is not UNIQUE,
	 * so with several matches the first row returned is used.
	 */
	public long getRecordIdByThumbnailPath(String a_strThumbnailPath) {

		long lRecordId = -1;

		if (m_oDb != null && m_oDb.isOpen()) {
			m_oDb.close();
		}
		m_oDb = getReadableDatabase();

		// Find a record by a thumbnail path
		Cursor cursor = m_oDb.query(TABLE_NAME, new String[] { Columns.ID }, Columns.THUMBNAIL_PATH + " = ?", new String[] {
				a_strThumbnailPath }, null, null, null);

		if(cursor.getCount() == 0) {	// not exist
			cursor.close();
			m_oDb.close();

			return -1;
		}

		cursor.moveToFirst();

		lRecordId = cursor.getLong(cursor.getColumnIndex(Columns.ID));
		cursor.close();
		m_oDb.close();

		return lRecordId;
	}

	/**
	 * Returns the stored thumbnail path only while the file's current modification time equals the
	 * stored one; a missing row or a changed time gives null. With 1000 stored and 1000 on disk
	 * the path is returned; after an edit moves it to 2000 the numbered thumbnails are deleted and
	 * null tells the caller to regenerate.
	 */
	public String getThumbnailInfo(String a_strFilePath) {

		long lCurrentLastModified = -1;
		long lSavedLastModified;
		String szThumbnailPath = null;

		if (m_oDb != null && m_oDb.isOpen()) {
			m_oDb.close();
		}
		m_oDb = getReadableDatabase();

		File oFile = new File(a_strFilePath);

		// retrieve the last modified value of the file
		lCurrentLastModified = oFile.lastModified();

		Cursor cursor = m_oDb.query(TABLE_NAME, new String[] { Columns.LAST_MODIFIED, Columns.THUMBNAIL_PATH }, Columns.FILE_PATH + " = ?", new String[] {
				a_strFilePath }, null, null, null);

		if(cursor.getCount() == 0) {	// not exist
			cursor.close();
			m_oDb.close();

			return null;
		}
		cursor.moveToFirst();

		// get a last modified value retrieved into dB
		lSavedLastModified = cursor.getLong(cursor.getColumnIndex(Columns.LAST_MODIFIED));
		szThumbnailPath = cursor.getString(cursor.getColumnIndex(Columns.THUMBNAIL_PATH));

		// Compare two values. In case of mismatch, the saved thumbnails are stale
		if(lCurrentLastModified != lSavedLastModified) {
			// Delete the stale thumbnails
			for (int i=0; i<4; i++) {
				// Builds sibling names by replacing the extension: for a stored path ending in
				// 12.png it deletes 12_thumbnail0.png through 12_thumbnail3.png, while the row
				// itself stays in the table.
				String szDeleteFileName = szThumbnailPath.substring(0, szThumbnailPath.lastIndexOf("."))
						+ "_" + "thumbnail" + i + ".png";
				File oThumbnailFile = new File (szDeleteFileName);
				oThumbnailFile.delete();
			}
			cursor.close();
			m_oDb.close();

			return null;
		}

		cursor.close();
		m_oDb.close();

		return szThumbnailPath;
	}

	/**
	 * Returns the stored modification time for the file path, or -1 when no row exists; unlike
	 * getThumbnailInfo it does not compare with the file on disk.
	 */
	public long getLastModifiecValue(String a_strFilePath) {

		long lLastModified = -1;

		if (m_oDb != null && m_oDb.isOpen()) {
			m_oDb.close();
		}
		m_oDb = getReadableDatabase();

		Cursor cursor = m_oDb.query(TABLE_NAME, new String[] { Columns.LAST_MODIFIED }, Columns.FILE_PATH + " = ?", new String[] {
				a_strFilePath }, null, null, null);

		if(cursor.getCount() == 0) {	// not exist
			cursor.close();
			m_oDb.close();

			return -1;
		}

		cursor.moveToFirst();

		// get a last modified value retrieved into dB
		lLastModified = cursor.getLong(cursor.getColumnIndex(Columns.LAST_MODIFIED));

		cursor.close();
		m_oDb.close();

		return lLastModified;
	}

	/**
	 * Returns a thumbnail path built from the file's row ID, creating the row if needed. A new row
	 * must exist before its name can be known, so it is inserted first and then updated to the
	 * ID-based name with the file's current modification time; for an existing row that update
	 * refreshes the time. Returns null when the insert fails.
	 */
	public String createThumbnailFilePath(String a_strFilePath) {

		long lRecordId = -1;
		File oFile;
		long lLastModified = 0;
		ContentValues oCvContentValues = new ContentValues();
		String szThumbnailFileName = null;

		if (m_oDb != null && m_oDb.isOpen()) {
			m_oDb.close();
		}
		m_oDb = getWritableDatabase();

		oFile = new File(a_strFilePath);

		// retrieve the last modified value
		lLastModified = oFile.lastModified();

		// check the provided file path whether it is exist or not
		Cursor cursor = m_oDb.query(TABLE_NAME, new String[] { Columns.ID }, Columns.FILE_PATH + " = ?",
				new String[] { a_strFilePath }, null, null, null);

		// if it is not exist - it means there is no record matched. if it is exist, update the record.
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();

			lRecordId = cursor.getLong(cursor.getColumnIndex(Columns.ID));
		}
		else {
			// Prepare to create a new record
			oCvContentValues.put(Columns.FILE_PATH, a_strFilePath);
			// A value is required here because the thumbnail column is NOT NULL.
			oCvContentValues.put( Columns.THUMBNAIL_PATH, a_strFilePath+".png"); //temporary thumbnail name for allocating record ID
			oCvContentValues.put( Columns.LAST_MODIFIED, lLastModified);

			// insert returns -1 on failure, which the branch below turns into a null result.
			lRecordId = m_oDb.insert(TABLE_NAME, null, oCvContentValues);
		}

		// Failed to insert a new record
		if (lRecordId == -1) {
			cursor.close();
		    m_oDb.close();

		    return null;
		}
		else {
			// For record ID 12 this yields a path ending in /thumbnails/12.png.
			szThumbnailFileName = getThumbnailFilePath(lRecordId);

			// Thumbnail name based on the unique record number
			oCvContentValues.put(Columns.FILE_PATH, a_strFilePath);
			// On the insert path this ContentValues still holds the placeholder entries; these
			// puts overwrite them, so the update writes the final values.
			oCvContentValues.put(Columns.THUMBNAIL_PATH, szThumbnailFileName);
			oCvContentValues.put(Columns.LAST_MODIFIED, lLastModified);

			// update a record which was associated with the filepath
			m_oDb.update(TABLE_NAME, oCvContentValues, Columns.ID + " = ?", new String[] { Long.toString(lRecordId) });

			cursor.close();
			m_oDb.close();

			return szThumbnailFileName;
		}
	}

	/**
	 * Static, so a thumbnail name can be computed from a row ID without an instance;
	 * ThumbnailFileCreator checks free space in and writes into the same directory.
	 */
	public static String getThumbnailFilePath(long a_nID)
	{
		return ("/data/data/com.sec.android.app.snotebook/thumbnails/" + String.valueOf(a_nID) + ".png");
	}

	/**
	 * Inserts a row as given and returns its ID, or -1 when the insert fails, for example when the
	 * file path already has a row, because that column is UNIQUE.
	 */
	public long addThumbnailInfo(String a_strFilePath, String a_strThumbnailPath, long a_lLastModified) {

		long lRecordId = -1;

		if (m_oDb != null && m_oDb.isOpen()) {
			m_oDb.close();
		}
		m_oDb = getWritableDatabase();

		ContentValues initialValues = new ContentValues();

		initialValues.put(Columns.FILE_PATH, a_strFilePath);
		initialValues.put(Columns.THUMBNAIL_PATH, a_strThumbnailPath);
		initialValues.put(Columns.LAST_MODIFIED, a_lLastModified);

		lRecordId = m_oDb.insert(TABLE_NAME, null, initialValues);

		m_oDb.close();

		return lRecordId;
	}

	/**
	 * Removes the row with the given ID and returns the rows deleted, 0 or 1 since ID is the
	 * primary key; thumbnail images on disk are left in place.
	 */
	public int deleteRecord(long a_nRecordId){

		if(m_oDb != null && m_oDb.isOpen())
		{
			m_oDb.close();
		}
		m_oDb = getWritableDatabase();

		int nNumberOfRows = 0;

		nNumberOfRows = m_oDb.delete(TABLE_NAME, Columns.ID + " = ?",
				new String[] { Long.toString(a_nRecordId) });

		m_oDb.close();

		return nNumberOfRows;
	}

	/**
	 * Overwrites all three columns of the row with the given ID and returns the number of rows
	 * changed, 0 when no row has that ID.
	 */
	public long updateThumbnailInfo(long a_nRecordId, String a_strFilePath, String a_strThumbnailPath, long a_lLastModified) {

		long lNumberOfRows;

		if (m_oDb != null && m_oDb.isOpen()) {
			m_oDb.close();
		}
		m_oDb = getWritableDatabase();

		ContentValues initialValues = new ContentValues();

		initialValues.put(Columns.FILE_PATH, a_strFilePath);
		initialValues.put(Columns.THUMBNAIL_PATH, a_strThumbnailPath);
		initialValues.put(Columns.LAST_MODIFIED, a_lLastModified);

		lNumberOfRows = m_oDb.update(TABLE_NAME, initialValues, Columns.ID + " = ?", new String[] { Long.toString(a_nRecordId) });

		m_oDb.close();

		return lNumberOfRows;
	}

	/**
	 * Loader callback; delegates so the loader gets the same ID-based path and row as a direct
	 * call.
	 */
	@Override
	public String OnCreateThumbnailFilePath(String a_strFilePath) {
		return createThumbnailFilePath(a_strFilePath);
	}

	/**
	 * Rewrites only the file path of the matching row, so the moved file keeps its ID, thumbnail
	 * path and stored time. A null or empty path returns false before the database is opened;
	 * otherwise the result is true even when no row matched.
	 */
	public boolean modifyThumbnailAfterMovingFile(String a_strOriFilePath, String a_strDestFilePath) {

		if(a_strOriFilePath == null || a_strOriFilePath.equals(""))	return false;
		if(a_strDestFilePath == null || a_strDestFilePath.equals(""))	return false;

		if (m_oDb != null && m_oDb.isOpen()) {
			m_oDb.close();
		}
		m_oDb = getWritableDatabase();

		ContentValues initialValues = new ContentValues();

		initialValues.put(Columns.FILE_PATH, a_strDestFilePath);

		m_oDb.update(TABLE_NAME, initialValues, Columns.FILE_PATH + " = ?", new String[] { a_strOriFilePath } );

		m_oDb.close();

		return true;	// always true
	}

	/**
	 * Adds a row for the copy that points at the original's thumbnail path, so both files share
	 * one set of images, stamped with the copy's own modification time. Returns false when either
	 * path is empty or the original has no row.
	 */
	public boolean modifyThumbnailAfterCopyingFile(String a_strOriFilePath, String a_strDestFilePath) {

		if(a_strOriFilePath == null || a_strOriFilePath.equals(""))	return false;
		if(a_strDestFilePath == null || a_strDestFilePath.equals(""))	return false;

		if (m_oDb != null && m_oDb.isOpen()) {
			m_oDb.close();
		}
		m_oDb = getWritableDatabase();

		// Get the original file's thumbnail path from dB
		Cursor cursor = m_oDb.query(TABLE_NAME, new String[] { Columns.THUMBNAIL_PATH }, Columns.FILE_PATH + " = ?", new String[] {
				a_strOriFilePath }, null, null, null);

		if(cursor.getCount() == 0) {	// not exist
			cursor.close();
			m_oDb.close();

			return false;
		}

		cursor.moveToFirst();

		String szThumbnailPath = cursor.getString(cursor.getColumnIndex(Columns.THUMBNAIL_PATH));

		// Create a new record for a destination file's info
		File oFile = new File(a_strDestFilePath);

		// retrieve the last modified value
		long lLastModified = oFile.lastModified();

		ContentValues initialValues = new ContentValues();

		initialValues.put(Columns.FILE_PATH, a_strDestFilePath);
		initialValues.put(Columns.THUMBNAIL_PATH, szThumbnailPath);
		initialValues.put(Columns.LAST_MODIFIED, lLastModified);

		// If the destination already has a row, the UNIQUE constraint makes this insert return -1
		// and the existing row stays as it was.
		m_oDb.insert(TABLE_NAME, null, initialValues);

		cursor.close();
		m_oDb.close();

		return true;	// always true
	}

	/**
	 * The images are deleted before the row because the row holds the only record of where they
	 * are.
	 */
	public boolean modifyThumbnailAfterDeletingFile(String a_strFilePath) {

		if(a_strFilePath == null || a_strFilePath.equals(""))	return false;

		if (m_oDb != null && m_oDb.isOpen()) {
			m_oDb.close();
		}
		m_oDb = getWritableDatabase();

		// Get the thumbnail path by a file path
		Cursor cursor = m_oDb.query(TABLE_NAME, new String[] { Columns.THUMBNAIL_PATH }, Columns.FILE_PATH + " = ?", new String[] {
				a_strFilePath }, null, null, null);

		if(cursor.getCount() == 0) {	// not exist

			cursor.close();
			m_oDb.close();
		}
		else {
			cursor.moveToFirst();

			// Delete the thumbnail files of the file
			String szThumbnailPath = cursor.getString(cursor.getColumnIndex(Columns.THUMBNAIL_PATH));

			deleteThumbnailFiles(szThumbnailPath);

			// Delete the file's record
			m_oDb.delete(TABLE_NAME, Columns.FILE_PATH + " = ?", new String[] { a_strFilePath });

			cursor.close();
			m_oDb.close();
		}

		return false;
	}

	/**
	 * Deletes the images derived from one thumbnail path by swapping its extension for a suffix:
	 * for a path ending in 12.png it removes 12_cover.png, 12_capture.png and 12_thumbnail0.png to
	 * 12_thumbnail3.png, but not 12.png itself. The path must contain a dot, or substring throws;
	 * File.delete returns false for files that don't exist.
	 */
	public void deleteThumbnailFiles(String a_szThumbnailPath) {

		{
			String szDeleteFileName = a_szThumbnailPath.substring(0, a_szThumbnailPath.lastIndexOf("."))
					+ "_" + "cover" + ".png";
			File oCoverFile = new File (szDeleteFileName);
			oCoverFile.delete();

			szDeleteFileName = a_szThumbnailPath.substring(0, a_szThumbnailPath.lastIndexOf("."))
					+ "_" + "capture" + ".png";
			File oCaptureFile = new File (szDeleteFileName);
			oCaptureFile.delete();

			// Delete the thumbnail files
			for (int i=0; i<4; i++) {
				szDeleteFileName = a_szThumbnailPath.substring(0, a_szThumbnailPath.lastIndexOf("."))
						+ "_" + "thumbnail" + i + ".png";
				File oThumbnailFile = new File (szDeleteFileName);

				oThumbnailFile.delete();
			}
		}
	}
}

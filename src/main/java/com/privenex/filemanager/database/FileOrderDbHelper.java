/*
 * Manages an SQLite table that maps each unique folder path to an order-list string. On a version
 * upgrade it copies the existing rows into m_arrPreviousDbData, drops the table, recreates it in
 * onCreate and reinserts the copied rows with their original ids. Each query method closes any
 * handle left in m_oDb, opens a fresh readable or writable one and runs its statement.
 * getRecordIdByFolderPath, deleteRecord and updateOrder close the handle again before returning.
 */
package com.privenex.filemanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class FileOrderDbHelper extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME		= "FileOrderDb.db";
	private static final String TABLE_NAME			= "FileOrderDb";
	final private static String LOG_TAG				= "FileOrderDbHelper.java";
	/**
	 * Only one handle is kept here; each method closes the previous handle before opening its own.
	 */
	private SQLiteDatabase m_oDb					= null;
	private Cursor m_oUpgradeCursor					= null;
	/**
	 * Row count of the upgrade query; it limits how far updatePreviousDbData reads into
	 * m_arrPreviousDbData.
	 */
	private int m_nCursorCount;
	/**
	 * When true, an upgrade keeps the old rows; when false, they are dropped with the table.
	 */
	private boolean m_bUpgradeFromPreviousDb		= true;
	
	
	/* 이전 DB 데이터를 저장하는 구조체 */
	private class PreviousDbData
	{
		public long lId;
		public String strFolderPath;
		public String strOrderList;
		
		public PreviousDbData(long a_lId, String a_strFolderPath, String a_strOrderList)
		{
			lId				= a_lId;
	        strFolderPath	= a_strFolderPath;
	        strOrderList	= a_strOrderList;
		}
	}
	
	/**
	 * Filled only during onUpgrade, so on a fresh install onCreate finds it null and inserts
	 * nothing.
	 */
	private PreviousDbData[] m_arrPreviousDbData;
	
	/* DB 각 Column에 대한 인터페이스 선언 */
	public interface Columns
	{
		String ID					= "_id";
		String FOLDER_PATH			= "folderpath";
		String ORDER_LIST			= "orderlist";
	}
	
	/* FileOrderDb 생성자 */
	public FileOrderDbHelper( Context a_oContext, SQLiteDatabase.CursorFactory a_oCursorFactory, int a_nVersion )
	{
		super( a_oContext, DATABASE_NAME, a_oCursorFactory, a_nVersion );
	}
	
	/* FileOrderDb OnCreate 메소드 */
	public void onCreate(SQLiteDatabase a_oDb)
	{
		// Because folderpath is UNIQUE, inserting a path that already exists fails and insert
		// returns -1.
		a_oDb.execSQL(	"CREATE TABLE " + TABLE_NAME + " (" + 
						Columns.ID					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " +
						Columns.FOLDER_PATH			+ " TEXT UNIQUE NOT NULL, " +
						Columns.ORDER_LIST			+ " TEXT NOT NULL" + 
						" );");
	
		// onCreate runs both for a new database and from onUpgrade; only the upgrade path has
		// copied rows to restore.
		if ( m_arrPreviousDbData != null &&
			 m_arrPreviousDbData[0] != null )
		{
			// DB에 데이터 업데이트.
			updatePreviousDbData(a_oDb);
		}
	}
	
	/**
	 * Reinserts the copied rows in order, setting _id explicitly so the old ids are kept, and
	 * returns the id of the last insert. The caller must make sure slot 0 is non-null. The same
	 * ContentValues is reused because each put overwrites the same three keys.
	 */
	private long updatePreviousDbData( SQLiteDatabase a_oDb )
	{
		long	lId;
		String	strFolderPath;
	    String	strOrderList;
	
		ContentValues	values	  = new ContentValues();

		long nRecordId = 0;
		for ( int nIndex = 0; true ; nIndex++ )
		{
			lId				= m_arrPreviousDbData[nIndex].lId;
	        strFolderPath	= m_arrPreviousDbData[nIndex].strFolderPath;
	        strOrderList	= m_arrPreviousDbData[nIndex].strOrderList;
	        
			values.put(Columns.ID,				lId);
			values.put(Columns.FOLDER_PATH,		strFolderPath);
			values.put(Columns.ORDER_LIST,		strOrderList);
			
			nRecordId = a_oDb.insert(TABLE_NAME, null, values);

	        // 다음 Index가 array의 맨 끝에 다다르거나 null 값이면 루프를 빠져나감.
	        if ( !(nIndex + 1 < m_nCursorCount) || m_arrPreviousDbData[nIndex + 1] == null )
	        	break;
		}

		return nRecordId;
	}

	/* 이전 DB 데이터를 커서에서 읽어 배열에 저장 */
	private boolean fetchCursorData(Cursor a_oUpgradeCursor)
	{
		boolean bResult = false;
		
		if ( a_oUpgradeCursor != null )
		{
			a_oUpgradeCursor.moveToFirst();
			m_nCursorCount = a_oUpgradeCursor.getCount();
			if ( m_nCursorCount != 0 )
			{
				m_arrPreviousDbData = new PreviousDbData[m_nCursorCount];

				long	lId;
		        String	strFolderPath;
		        String	strOrderList;

				int nIndex = 0;
		        while (true)
		        {
		        	lId				= a_oUpgradeCursor.getLong(   a_oUpgradeCursor.getColumnIndex( Columns.ID ) );
		        	strFolderPath	= a_oUpgradeCursor.getString( a_oUpgradeCursor.getColumnIndex( Columns.FOLDER_PATH ) );
		        	strOrderList	= a_oUpgradeCursor.getString( a_oUpgradeCursor.getColumnIndex( Columns.ORDER_LIST ) );
		        	
		        	m_arrPreviousDbData[nIndex] = new PreviousDbData( lId, strFolderPath, strOrderList );
		        	
		        	nIndex++;
		        	
		            if ( !a_oUpgradeCursor.moveToNext() )
		            	break;
		        }
		        
		        a_oUpgradeCursor.close();
		        
		        bResult = true;
			}
			else
			{
				a_oUpgradeCursor.close();
			}
		}
		return bResult;
	}
		
	/* FileOrderDb  OnUpgrade 메소드 */
	public void onUpgrade(SQLiteDatabase a_oDb, int a_nOldVersion, int a_nNewVersion)
	{
		// Runs only when the version goes up; a call with the same or a lower version leaves the
		// table as it is.
		if ( a_nNewVersion > a_nOldVersion )
		{
			if ( m_bUpgradeFromPreviousDb )
			{
				// The old rows must be read before the DROP below deletes the table.
				Cursor oCursor = a_oDb.query(TABLE_NAME, null, null, null, null, null, null);

				fetchCursorData( oCursor );
			}

			a_oDb.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(a_oDb);
		}
	}
	
	/**
	 * Returns the _id of the row for the path, or -1 if there is none; the cursor and handle are
	 * closed in both branches.
	 */
	public long getRecordIdByFolderPath( String a_strFolderPath )
	{
		if ( m_oDb != null &&
			 m_oDb.isOpen())
		{
			m_oDb.close();
		}
		m_oDb = getReadableDatabase();
		
		Cursor oCursor = m_oDb.query(TABLE_NAME, new String[]{Columns.ID},
											   					 Columns.FOLDER_PATH + " = ?", new String[]{ a_strFolderPath },
											   					 null, null, null );
		long nRecordId = -1;

		if ( oCursor.getCount() == 0 )
		{
			oCursor.close();
			m_oDb.close();
			nRecordId = -1;
		}
		else
		{
			oCursor.moveToFirst();
			nRecordId = oCursor.getLong(oCursor.getColumnIndex(Columns.ID));
			
			oCursor.close();
			m_oDb.close();
		}

		return nRecordId;
	}
	
	public String getOrderList( String a_strFolderPath )
	{
		return null;
	}
	
	/**
	 * Looks up the row for the path and inserts one with the order if it is missing, then writes
	 * the order onto that row; for a newly inserted row this writes the same value again. Returns
	 * false only when the insert fails. On success the writable handle stays in m_oDb until the
	 * next call closes it.
	 */
	public boolean setOrderByFolderPath( String a_strFolderPath, String a_strOrder )
	{
		boolean bResult = false;

		if ( m_oDb != null &&
			 m_oDb.isOpen())
		{
			m_oDb.close();
		}
		m_oDb = getWritableDatabase();

		File oFile = new File( a_strFolderPath );
		long lFileDate = oFile.lastModified();
		
		long nRecordId;		
		ContentValues	values	  = new ContentValues();
		
		Cursor oCursor = m_oDb.query(TABLE_NAME, new String[]{Columns.ID},
				 Columns.FOLDER_PATH + " = ?", new String[]{ a_strFolderPath },
				 null, null, null );
		
		if ( oCursor.getCount() > 0 )
		{
			oCursor.moveToFirst();
			nRecordId = oCursor.getLong(oCursor.getColumnIndex(Columns.ID));
		}
		else
		{
			values.put(Columns.FOLDER_PATH,		a_strFolderPath);
			values.put(Columns.ORDER_LIST,		a_strOrder);
			nRecordId = m_oDb.insert(TABLE_NAME, null, values);
		}

		if ( nRecordId == -1 )
		{
			// DB에러
			oCursor.close();
			m_oDb.close();
			bResult = false;
		}
		else
		{
			values.put(Columns.ORDER_LIST,		a_strOrder);
			m_oDb.update(TABLE_NAME, values, Columns.ID +" = ?", new String[] {Long.toString(nRecordId)});
			oCursor.close();
			bResult = true;
		}

		return bResult;
	}

	/**
	 * Returns the number of rows deleted, which is 0 when no row has that id.
	 */
	public int deleteRecord( long a_nRecordId )
	{
		if ( m_oDb != null &&
			 m_oDb.isOpen())
		{
			m_oDb.close();
		}
		m_oDb = getWritableDatabase();

		int nNumberOfRows = m_oDb.delete(TABLE_NAME, Columns.ID + " = ?", new String[] { Long.toString(a_nRecordId) });

		m_oDb.close();

		return nNumberOfRows;
	}
	
	/**
	 * Overwrites both the path and the order of the row with the given id, and returns the number
	 * of rows updated.
	 */
	public long updateOrder( long a_nRecordId, String a_strFolderPath, String a_strOrder )
	{
		/* DB를 열고 값 업데이트 */
		if ( m_oDb != null &&
			 m_oDb.isOpen())
		{
			m_oDb.close();
		}
		m_oDb = getWritableDatabase();

		ContentValues	values	  = new ContentValues();
		
		values.put(Columns.FOLDER_PATH,			a_strFolderPath);
		values.put(Columns.ORDER_LIST,			a_strOrder);
		
		long nNumberOfRows = m_oDb.update(TABLE_NAME, values, Columns.ID +" = ?", new String[] {Long.toString(a_nRecordId)});
		
		m_oDb.close();
		
		return nNumberOfRows;
	}
}

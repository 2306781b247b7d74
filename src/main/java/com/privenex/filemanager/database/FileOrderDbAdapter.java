/*
 * Provides a single instance that creates one shared FileOrderDbHelper when createDbHelper is
 * called. It also offers thumbnail-update methods for moved, copied and deleted files. The move
 * and copy methods return false for a null or empty path and true otherwise. The delete method
 * returns false for every input.
 */
package com.privenex.filemanager.database;

import android.content.Context;

import com.privenex.thumbnail.DBHelperDefine;

public class FileOrderDbAdapter
{
    public static final int CANCEL_ON_OTHERS = 103;
	final private static String LOG_TAG							= "FileOrderDbAdapter.java";	
	private static final int THUMBNAIL_DB_VERSION				= 1;
	/**
	 * Static, so there is one helper for the whole process, created by the first createDbHelper
	 * call and opened at THUMBNAIL_DB_VERSION.
	 */
	private static FileOrderDbHelper m_oFileOrderDbHelper		= null;
	
	private final static FileOrderDbAdapter m_oDbAdapterInstance = new FileOrderDbAdapter();
	
	private FileOrderDbAdapter()
	{
		
	}
	
	public static FileOrderDbAdapter getInstance()
	{
		return m_oDbAdapterInstance;
	}
	
	/***********************************************************
    *           Thumbnail 관련 Type Declaration
    ***********************************************************/
	public interface E_THUMBNAIL_REQ_TYPE
	{
		/**
		 * Request-type codes come from enum ordinals, and the timeout and max codes continue the
		 * numbering after Thumbnail; for example, a Thumbnail ordinal of 2 gives timeout 3 and max
		 * 4.
		 */
		int REQTYPE_COVER 			= DBHelperDefine.RequestType.Cover.ordinal();
		int REQTYPE_CAPTURE 		= DBHelperDefine.RequestType.Capture.ordinal();
		int REQTYPE_THUMBNAIL		= DBHelperDefine.RequestType.Thumbnail.ordinal();
		int REQTYPE_REQUEST_TIMEOUT	= REQTYPE_THUMBNAIL + 1;
		int REQTYPE_MAX				= REQTYPE_REQUEST_TIMEOUT + 1;
	}
	
	public void createDbHelper( Context a_oContext )
	{
        // Only the context from the first call is used; later calls leave the existing helper in
        // place.
        if(null == m_oFileOrderDbHelper)
        {
        	m_oFileOrderDbHelper = new FileOrderDbHelper( a_oContext, null, THUMBNAIL_DB_VERSION );
        }
	}

	public boolean modifyThumbnailAfterMovingFile( String a_strOriFilePath, String a_strDestFilePath )
	{		
		if ( a_strOriFilePath == null || a_strOriFilePath.equals("") ||
			 a_strDestFilePath == null || a_strDestFilePath.equals("") )
		{
			return false;
		}

		return true;
	}

	public boolean modifyThumbnailAfterCopyingFile( String a_strOriFilePath, String a_strDestFilePath )
	{		
		if ( a_strOriFilePath == null || a_strOriFilePath.equals("") ||
			 a_strDestFilePath == null || a_strDestFilePath.equals("") )
		{
			return false;
		}

		return true;
	}

	public boolean modifyThumbnailAfterDeletingFile( String a_strFilePath )
	{
		if ( a_strFilePath != null && a_strFilePath.equals("") )
			;

		return false;
	}
}

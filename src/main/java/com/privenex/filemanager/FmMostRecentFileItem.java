/*
 * Holds the display data for a most recent file entry: its name, cover type, cover bitmap and lock
 * state.
 */
package com.privenex.filemanager;

import android.graphics.Bitmap;

public class FmMostRecentFileItem
{
	public String	m_strMostRecentFileName;
	public int		m_nMostRecentCoverType;
	public Bitmap	m_oMostRecentCoverBitmap;
	public boolean	m_bIsLock;
	
	public FmMostRecentFileItem()
	{
		m_strMostRecentFileName	 = null;
		// A cover type of -1 means no cover is set; the name and bitmap start as null.
		m_nMostRecentCoverType   = -1;
		m_oMostRecentCoverBitmap = null;
		m_bIsLock				 = false;
	}
	
	public FmMostRecentFileItem(String a_strMostRecentFileName, int a_nMostRecentCoverType, Bitmap a_oMostRecentCoverBitmap, boolean a_bIsLock)
	{
		m_strMostRecentFileName	 = a_strMostRecentFileName;
		m_nMostRecentCoverType   = a_nMostRecentCoverType;
		m_oMostRecentCoverBitmap = a_oMostRecentCoverBitmap;
		m_bIsLock				 = a_bIsLock;
	}
}

/*
 * Plain record of one detail row: an ID, two paths, content text, a checksum and deleted/dirty
 * flags.
 */
package com.privenex.filemanager.database;

public class FmSnbDetailInfoItem
{
	public long 	m_nID;
	public String 	m_strPath;
	public String 	m_strContentPath;
	public String 	m_strContent;
	public long 	m_nCheckSum;
	public boolean 	m_bDeleted;
	public boolean	m_bDirty;
}

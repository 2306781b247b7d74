/*
 * Plain record that ties a thumbnail path to a file path, its modification time and an ID.
 */
package com.privenex.filemanager.database;

public class FmSnbThumbnailItem
{
	public long 	m_nID;
	public String 	m_strThumbnailPath;
	public String 	m_strPath;
	public long 	m_nModifiedTime;
}

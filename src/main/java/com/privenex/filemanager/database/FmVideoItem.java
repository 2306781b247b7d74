/*
 * Plain holder for one video-time row: file path and name, video path, time and page number.
 */
package com.privenex.filemanager.database;

public class FmVideoItem {
	
	public String m_strFilePath				= null;               
	public String m_strFileName				= null;           
	public String m_strVideoPath			= null;    
	public long   m_nVideoTime				= 0;             
	public int    m_nPageNumber				= 0;
}

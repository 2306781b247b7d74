/*
 * A file-manager thread that holds list data, an operation code, an index and a path, but whose
 * run only calls onEnd, so a caller sees completion at once.
 */
package com.privenex.filemanager;

/**
 * <pre>
 * local Sbnote file load
 * </pre>
 * 
 */

public class FmFileThreadLocalLoad extends FmFileThread
{	
	String				m_strFilePath;
	int					m_nFileOperation;
	int					m_nFileIndex;

	FmFileListData		m_oSrcFileListData;
	FmFileListData		m_oDestFileListData;

	public FmFileThreadLocalLoad()
	{
		
		// Starts as operation 1, the same value getFileMgrOperation always reports.
		m_nFileOperation	= 1;
		m_nFileIndex		= 0;
		
	}

	/**
	 * Only the two lists are stored; a_strCurPath is not kept.
	 */
	public void setFileListData(FmFileListData a_oSrcFileListData, FmFileListData a_oDestFileListData, String a_strCurPath)
	{
		m_oSrcFileListData			= a_oSrcFileListData;
		m_oDestFileListData			= a_oDestFileListData;
	}
	
	public void setOperation(int a_nFileOperation, int a_nFileIndex)
	{
		m_nFileOperation = a_nFileOperation;
		m_nFileIndex		 = a_nFileIndex;
	}
	
	public void setFilePath(String a_strFilePath)
	{
		m_strFilePath = a_strFilePath;
	}

	@Override
	public int getFileMgrOperation()
	{
		return 1;
	}

	@Override
	public void run()
	{
		// Nothing is loaded here; only signals completion.
		onEnd();
	}
}

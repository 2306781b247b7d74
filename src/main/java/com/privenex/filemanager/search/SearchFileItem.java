package com.privenex.filemanager.search;

/**
 * One search result entry. Every field is fixed at construction except the enable flag, which
 * defaults to true and is the only field with a setter.
 */
public class SearchFileItem {
	/**
	 * file name
	 */
	private String m_strFileName;

	/**
	 * file path
	 */
	private String m_strFilePath;

	/**
	 * 파일이 디렉토리 인지 아닌지 저장.
	 */
	private boolean m_bDirectory;
	
	/**
	 * if bEnable is false, not selectable item.
	 */
	private boolean m_bEnable = true;

	/**
	 * file size
	 */
	private int m_nFileSize = 0;

	/**
	 * 검색시 입력한 검색어
	 */
	private String m_strKeyword = null;
	
	/**
	 * 검색모드
	 */
	private int m_nSearchMode = 0;
	
	/**
	 * 찾는 페이지
	 */
	private int m_nOpenPage = 0;
	
	/**
	 * Get file size.
	 * 
	 * @return file size.
	 */
	public int getSize() {
		return m_nFileSize;
	}

	/**
	 * Get file name.
	 * 
	 * @return file name.
	 */
	public String getName() {
		return m_strFileName;
	}

	/**
	 * Get file path.
	 * 
	 * @return file path.
	 */
	public String getPath() {
		return m_strFilePath;
	}

	/**
	 * 디렉토리인지 파일인지 확인.
	 * 
	 * @return it means directory when this function return true. otherwise it
	 *         means file.
	 */
	public boolean isDirectory() {
		return m_bDirectory;
	}

	/**
	 * is it selectable?
	 * 
	 * @return true if the item is selectable.
	 */
	public boolean isEnable() {
		return m_bEnable;
	}
	
	/**
	 * 선택 가능 여부 설정.
	 * 
	 * @param a_bEnable
	 *            true is enable or false is disable.
	 */
	public void setEnable(boolean a_bEnable) {
		m_bEnable = a_bEnable;
	}

	/**
	 * @param a_strFileName
	 * @param a_strFilePath
	 * @param a_bDirectory
	 * @param a_nFileSize
	 * @param a_strKeyword
	 * @param a_nSearchMode
	 * @param a_nOpenPage
	 */
	public SearchFileItem(String a_strFileName, String a_strFilePath, boolean a_bDirectory, int a_nFileSize, String a_strKeyword, int a_nSearchMode, int a_nOpenPage) {
		// Values are stored as given, with no checks. The keyword, search mode and open page are
		// kept as they were when the search was made.
		m_strFileName = a_strFileName;
		m_strFilePath = a_strFilePath;
		m_bDirectory = a_bDirectory;
		m_nFileSize = a_nFileSize;
		m_strKeyword = a_strKeyword;
		m_nSearchMode	=	a_nSearchMode;
		m_nOpenPage = a_nOpenPage;
	}
	
	public String getKeyword()
	{
		return m_strKeyword;
	}
	//검색 모드 반환
	public int getSearchMode()
	{
		return m_nSearchMode;
	}
	
	//page to open
	public int getOpenPage()
	{
		return m_nOpenPage;
	}
}

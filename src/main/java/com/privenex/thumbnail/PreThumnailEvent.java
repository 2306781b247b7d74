/*
 * Describes one thumbnail request: the file, its list position, the requested size and page, and
 * the cover type.
 */
package com.privenex.thumbnail;

public class PreThumnailEvent {

	public String m_sFilePath;
	public int m_nListItemPosition;
	
	public int width;
	public int height;
	public int startPageNumber;
	public int requestPageCount;
	
	public int m_nCoverType;
	
	public PreThumnailEvent() {

	}

	public PreThumnailEvent(String filePath, int position) {
		m_sFilePath = filePath;
		m_nListItemPosition = position;
	}

	/**
	 * Matches on path and start page only, and overloads rather than overrides Object.equals.
	 */
	public boolean equals(PreThumnailEvent newEvent) {
		return (m_sFilePath.equals(newEvent.m_sFilePath) && startPageNumber == newEvent.startPageNumber);
	}

}

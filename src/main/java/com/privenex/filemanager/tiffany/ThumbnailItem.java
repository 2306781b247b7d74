package com.privenex.filemanager.tiffany;

import android.graphics.Bitmap;

/**
 * A recently opened document as the recent-file queries of FmFileRecent give it: path, name,
 * document type, row id and thumbnail.
 */
public class ThumbnailItem {

	public enum DocType { Document, Spreadsheet, Presentation, PdfNote }

	public int m_nId;
	private final String m_strPath;
	private String m_strName;
	private DocType m_eType;
	private Bitmap m_oThumbnail;

	public ThumbnailItem(String a_strPath) {
		m_strPath = a_strPath;
	}

	public void setName(String a_strName) {
		m_strName = a_strName;
	}

	public void setType(DocType a_eType) {
		m_eType = a_eType;
	}

	public void setThumbnail(Bitmap a_oThumbnail) {
		m_oThumbnail = a_oThumbnail;
	}
}

/*
 * In-memory model of a memo file: an ordered list of pages plus a favorite flag. Each SnbOnePage
 * holds a title, tags, user text, a list of string–Rect pairs, and paths for a voice memo,
 * background, drawing and thumbnail. AddData builds a page from its arguments and appends it. The
 * constructor and AddData keep the page count in step with the list. Pages are an inner class, so
 * each one belongs to an SnbFile instance.
 */
package com.privenex.snoteutil.snb;

import android.graphics.Rect;
import android.util.Pair;

import java.util.ArrayList;

public class SnbFile
{
	/**
	 * Package-private, so same-package code can change the list directly without updating
	 * m_nPages.
	 */
	ArrayList<SnbOnePage> m_arrSnbPages = new ArrayList<SnbOnePage>();
	String m_strFileName;
	boolean m_bFavorite = false;
	/**
	 * Cached page count, matched to the list size only by the list constructor and AddData.
	 */
	int m_nPages = 0;

	public SnbFile() {
	}

	/**
	 * addAll copies the caller's element references into this file's own list, so later adds or
	 * removes on the caller's list do not change this file; the page objects themselves are
	 * shared.
	 */
	public SnbFile(boolean a_bFavorite, ArrayList<SnbOnePage> a_arrSnbPages) {
		m_arrSnbPages.addAll(a_arrSnbPages);
		m_bFavorite = a_bFavorite;
		m_nPages = m_arrSnbPages.size();
	}

	public void setFavorite(boolean bSet){
		m_bFavorite = bSet;
	}

	public boolean getFavorite(){
		return m_bFavorite;
	}

	/**
	 * Appends at the end, so page indexes follow call order; the image and tag lists are stored as
	 * given, not copied.
	 */
	public void AddData(ArrayList<Pair<String, Rect>> a_arrImages, ArrayList<String> a_arrTagList, String a_strTitle, String a_strUserText, String a_szVoicememoPath, String a_szBackgroundImagePath, String a_szDrawingImagePath, String a_szThumbnailImagePath) {
		SnbOnePage oPage = new SnbOnePage(a_arrImages, a_arrTagList, a_strTitle, a_strUserText, a_szVoicememoPath, a_szBackgroundImagePath, a_szDrawingImagePath, a_szThumbnailImagePath);
		m_arrSnbPages.add(oPage);
		m_nPages = m_arrSnbPages.size();
	}

	public int getPageCount(){
		return m_nPages;
	}

	/**
	 * An index equal to or past the size yields null; a negative index reaches ArrayList.get and
	 * throws IndexOutOfBoundsException.
	 */
	public SnbOnePage getPage(int nIdx){
		return (m_arrSnbPages.size() > nIdx) ? m_arrSnbPages.get(nIdx) : null;
	}

	/**
	 * Non-static inner class: code outside SnbFile must create it through an instance, as file.new
	 * SnbOnePage(...).
	 */
	public class SnbOnePage {
		ArrayList<Pair<String, Rect>> m_arrImages;
		ArrayList<String> m_arrTagList;
		String m_strTitle;
		String m_strUserText;
		String m_szVoicememoPath;
		String m_szBackgroundImagePath;
		String m_szDrawingImagePath;
		String m_szThumbnailImagePath;

		/**
		 * Keeps every argument reference as given, with no null checks, so any getter may return
		 * null.
		 */
		public SnbOnePage(ArrayList<Pair<String, Rect>> a_arrImages, ArrayList<String> a_arrTagList, String a_strTitle, String a_strUserText, String a_szVoicememoPath, String a_szBackgroundImagePath, String a_szDrawingImagePath, String a_szThumbnailImagePath) {
			this.m_strTitle = a_strTitle;
			this.m_arrImages = a_arrImages;
			this.m_arrTagList = a_arrTagList;
			this.m_strUserText = a_strUserText;
			this.m_szVoicememoPath = a_szVoicememoPath;
			this.m_szBackgroundImagePath = a_szBackgroundImagePath;
			this.m_szDrawingImagePath = a_szDrawingImagePath;
			this.m_szThumbnailImagePath = a_szThumbnailImagePath;
		}

		public String getTitle(){
			return m_strTitle;
		}

		/**
		 * Returns the stored list itself, so edits by the caller change this page's images.
		 */
		public ArrayList<Pair<String, Rect>> getNormalImagelist(){
			return m_arrImages;
		}

		public ArrayList<String> getTagList(){
			return m_arrTagList;
		}

		public String getUserText(){
			return m_strUserText;
		}

		public String getVoicememo(){
			return m_szVoicememoPath;
		}

		public String getBgImagePath(){
			return m_szBackgroundImagePath;
		}

		public String getDrawingImagePath(){
			return m_szDrawingImagePath;
		}

		public String getThumbnailImagePath(){
			return m_szThumbnailImagePath;
		}
	}
}

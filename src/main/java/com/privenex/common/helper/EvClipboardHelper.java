/*
 * Connects the editing engine's copy, cut and paste to the device clipboard service fetched as
 * "clipboardEx". Copies come in through OnEditCopyCut. If setNotClipboardFlag ran first, the copy
 * is dropped; otherwise setData writes it and remembers the string and its format. The two
 * doNativePaste methods either read the clipboard or take the given HTML. They wrap the insertion
 * in the engine's undo-continue flag and add spaces around it. When the content equals the
 * remembered string, they call IEditDocument(2, 0, null) instead of passing the HTML. The helper
 * is a single shared instance whose activity is replaced on each getInstance call.
 */
package com.privenex.common.helper;

import android.app.Activity;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.data.ClipboardData;
import android.sec.clipboard.data.list.ClipboardDataBitmap;
import android.sec.clipboard.data.list.ClipboardDataHTMLFragment;
import android.sec.clipboard.data.list.ClipboardDataText;

import com.privenex.evengine.ICoEngineInterface;

public class EvClipboardHelper {

	/**
	 * Format codes accepted by setData; each one selects which clipboard data class is built.
	 */
	public interface ClipDataType {
		public final int FORMAT_TEXT_ID					= 0;
		public final int FORMAT_HTML_FLAGMENT_ID 		= 1;
		public final int FORMAT_BITMAP_ID 				= 2;
	}
	
	
	private static EvClipboardHelper m_oInstance = null;

	private static Activity m_oActivity = null;
	
	
	/**
	 * Creates the instance on the first call. Later calls keep the existing clipboard manager and
	 * only replace the stored activity, so every clipboard read and write uses the most recently
	 * passed activity.
	 */
	public static EvClipboardHelper getInstance(Activity a_oActivity)
	{
		if(m_oInstance == null)
		{
			m_oInstance = new EvClipboardHelper(a_oActivity);	
		}else{
			m_oActivity = a_oActivity;
		}
		return m_oInstance;
	}
	
	private EvClipboardHelper(Activity a_oActivity)
	{
		// When the service is absent this is null, and the clipboard reads and writes below then
		// return false or null, or do nothing.
		m_oClipboardManager = (ClipboardExManager)a_oActivity.getSystemService("clipboardEx");
		m_oActivity = a_oActivity;
	}
	
	private ClipboardExManager m_oClipboardManager = null;
	
	public boolean hasText()
	{
		if(m_oClipboardManager == null) return false;
		
		// Requires a non-empty clipboard list and data of format code 2 before fetching. The item
		// counts only if its text has at least one character, so an empty string reports false.
		if( m_oClipboardManager.getDataListSize()> 0 &&
				m_oClipboardManager.hasData(m_oActivity, 2))
		{
			ClipboardDataText oData = (ClipboardDataText)m_oClipboardManager.getData(m_oActivity, 2);
			
			if(oData != null)
			{
				CharSequence szItem = oData.GetText();
				if(szItem == null || szItem.length() <= 0)
				{
					return false;
				}
				return true;
			}
			
		}
		return false;
	}
	
	public String getText()
	{
		if(m_oClipboardManager == null) return null;
		
		// Same fetch as hasText but without the list-size and hasData checks. Missing or empty
		// text comes back as null, never as an empty string.
		ClipboardDataText oData = (ClipboardDataText)m_oClipboardManager.getData(m_oActivity, 2);
		
		if(oData != null)
		{
			CharSequence szItem = oData.GetText();
			if(szItem == null || szItem.length() <= 0)
			{
				return null;
			}
			return szItem.toString();
		}
		
		return null;
	}
	
	public void setData(int nClipDataType, String szData)
	{
		// The string and format are stored before writing, even when the service is missing, so
		// both doNativePaste methods can compare later content against them.
		m_nBackupType = nClipDataType;
		m_szBackupHtml = szData;
		
		if(m_oClipboardManager != null)
		{
				// Any other format code writes nothing, but the stored string and format above
				// have already been overwritten.
				switch (nClipDataType) 
				{
					case ClipDataType.FORMAT_TEXT_ID:
						ClipboardDataText oDataText = new ClipboardDataText();
						oDataText.SetText(szData);
						m_oClipboardManager.setData(m_oActivity, oDataText);
						break;
					case ClipDataType.FORMAT_HTML_FLAGMENT_ID:
						ClipboardDataHTMLFragment oDataHtml = new ClipboardDataHTMLFragment();
						oDataHtml.SetHTMLFragment(szData);
						m_oClipboardManager.setData(m_oActivity, oDataHtml);
						break;
					// For the bitmap format the string is a file path passed to SetBitmapPath, not
					// content, and the service is looked up again from the current activity.
					case ClipDataType.FORMAT_BITMAP_ID:
						ClipboardDataBitmap oDataBitmap = new ClipboardDataBitmap();
						oDataBitmap.SetBitmapPath(szData);
						ClipboardExManager oClipboardManager = (ClipboardExManager)m_oActivity.getSystemService("clipboardEx");
						oClipboardManager.setData(m_oActivity, oDataBitmap);
						break;
				}
			
		}
		
	}
	
	public void OnEditCopyCut(int caller, int nType, String szText, String szHtml) 
	{
		// A copy or cut that setNotClipboardFlag announced is an object copy: it stays off the
		// clipboard. Any other copy ends the object copy mode.
		if(m_bNotClipboard)
		{
			m_bNotClipboard = false;
			return;
		}
		// The listener is told before the write, so object copy mode ends whenever data reaches
		// the clipboard. szText is not used; only szHtml is written under the engine's type.
		if(m_oCopyCancelListener != null)
			m_oCopyCancelListener.onObjectCopyModeCancel();
		setData(nType, szHtml);
	}
	
	public interface OnObjectCopyCutCancelListner {
		void onObjectCopyModeCancel();
	}
	
	private OnObjectCopyCutCancelListner m_oCopyCancelListener = null;
	/**
	 * Set by setNotClipboardFlag and consumed by the next OnEditCopyCut.
	 */
	private boolean m_bNotClipboard = false;
	
	public void setOnObjectCopyModeCancel(OnObjectCopyCutCancelListner a_oListener)
	{
		m_oCopyCancelListener = a_oListener;
	}
	
	/**
	 * Marks the next engine copy or cut as an object copy, which is not put on the clipboard.
	 */
	public void setNotClipboardFlag()
	{
		m_bNotClipboard = true;
	}
	
	/**
	 * 주어진 HTML을 붙여넣기 한다.
	 * @return
	 */
	public boolean doNativePaste(String szHtml) 
	{
		// Null or empty HTML returns false before any engine call, so the undo flag is never
		// raised.
		if(szHtml == null || szHtml.length() == 0)
		{
			return false;
		}
		
		ICoEngineInterface oEvInterface = ICoEngineInterface.getInterface();
		// The engine's undo-continue flag is 1 for the whole sequence of leading space, paste and
		// trailing space, and is set back to 0 at the end.
		oEvInterface.ISNoteSetUndoContinueFlag(1);
		
		// A space is inserted first unless the text before the caret is a space or a line break;
		// if it returns "c", a space goes in.
		String szLeftData = oEvInterface.IGetCaretBeforeString(1);
		if(!szLeftData.equals(" ") && !szLeftData.equals("\n"))
		{
			oEvInterface.IInsertString(" ", 1, 0, 1);
		}
			
		// Content equal to what setData last stored is pasted without the HTML. Unlike the
		// no-argument paste, the stored format is not checked here. Anything else clears the
		// stored copy and passes the HTML to the engine.
		if( m_szBackupHtml!= null && m_szBackupHtml.equals(szHtml))
		{
			oEvInterface.IEditDocument(2, 0, null);
		}
		else
		{
			m_szBackupHtml = null;
			m_nBackupType = -1;
			oEvInterface.IEditDocument(2, 1, szHtml);
		}
		// The same check after the paste adds a trailing space unless the caret is followed by a
		// space or a line break.
		String szRightData = oEvInterface.IGetCaretAfterString(1);
		if(!szRightData.equals(" ") && !szRightData.equals("\n"))
		{
			oEvInterface.IInsertString(" ", 1, 0, 1);
		}
		oEvInterface.ISNoteSetUndoContinueFlag(0);	
		return true;
	}
	
	private String getFirstClipItem()
	{
		if(m_oClipboardManager == null) return null;
		
		// Reads format code 4 as an HTML fragment and turns an empty fragment into null.
		ClipboardDataHTMLFragment oData = (ClipboardDataHTMLFragment)m_oClipboardManager.getData(m_oActivity, 4);
		
		if(oData != null)
		{
			CharSequence szItem = oData.GetHTMLFragment();
			if(szItem == null  || szItem.length() <= 0)
			{
				return null;
			}
			return szItem.toString();
		}
		
		return null;
	}
	
	private ClipboardData getFirstClipData()
	{
		if(m_oClipboardManager == null) return null;
		
		// Returns the raw item of format code 4; the caller casts it to an HTML fragment.
		return m_oClipboardManager.getData(m_oActivity, 4);
	}
	
	/**
	 * 붙여넣기 한다.
	 * @return
	 */
	public boolean doNativePaste() 
	{
		ICoEngineInterface oEvInterface = ICoEngineInterface.getInterface();
		boolean bReturn = false;
		
		
		// With no service, or no item of that format, nothing is inserted and false is returned.
		ClipboardDataHTMLFragment oClipData = (ClipboardDataHTMLFragment)getFirstClipData();
		if(oClipData != null)
		{
			CharSequence szItem = oClipData.GetHTMLFragment();
			String szHtml = getFirstClipItem();
			oEvInterface.ISNoteSetUndoContinueFlag(1);
			
			String szLeftData = oEvInterface.IGetCaretBeforeString(1);
			
			if(!szLeftData.equals(" ") && !szLeftData.equals("\n"))
			{
				oEvInterface.IInsertString(" ", 1, 0, 1);
			}
			
			// When the item's fragment matches its own plain text, the text is inserted directly
			// as characters instead of going through IEditDocument.
			if(szItem != null && szItem.equals(oClipData.getText()))
			{
				String szText = oClipData.getText();
				oEvInterface.IInsertString(szText, 1, 0, szText.length());
			}
			else
			{
				// The own-copy branch needs the last setData to have used the HTML fragment format
				// with the same string. After setData(1, "<b>x</b>"), a paste of "<b>x</b>" takes
				// it; a text-format copy of that string does not.
				if(m_szBackupHtml!= null && szHtml!= null && 
						m_nBackupType == ClipDataType.FORMAT_HTML_FLAGMENT_ID &&
						m_szBackupHtml.equals(szHtml)
						)
				{
					oEvInterface.IEditDocument(2, 0, null);
				}
				else
				{
					m_szBackupHtml = null;
					m_nBackupType = -1;
					if(szHtml!= null)
					{
						oEvInterface.IEditDocument(2, 1, szHtml);
					}
					else
					{
						// With no readable fragment, the plain text from getText is passed, with 0
						// as the second argument.
						oEvInterface.IEditDocument(2, 0, getText());
					}
				}
			}
			String szRightData = oEvInterface.IGetCaretAfterString(1);
			if(!szRightData.equals(" ") && !szRightData.equals("\n"))
			{
				oEvInterface.IInsertString(" ", 1, 0, 1);
			}
			
			oEvInterface.ISNoteSetUndoContinueFlag(0);	
			
			bReturn = true;
		}
		
		return bReturn;
	}

	
	private String m_szBackupHtml = null;
	private int m_nBackupType = -1;
	
	/**
	 * Forgets the stored copy, so the next paste never takes the own-copy branch.
	 */
	public void clearPasteData()
	{
		m_nBackupType = -1;
		m_szBackupHtml = null;
	}

	
}

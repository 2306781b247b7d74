/*
 * Coordinates copying, cutting and pasting of note objects through CoCoreFunctionInterface, tracks
 * the copied object's type, and switches the activity's object-paste mode on and off. ObjectCopy
 * and ObjectCut record the type and enter paste mode. ObjectPaste pastes at once unless the type
 * is 7; for that type it starts a core search and decides in the asynchronous result callback
 * whether the current page already holds such an object. clearData resets the type and leaves
 * paste mode, and it also runs when the clipboard helper reports that copy mode was cancelled.
 */
package com.privenex.uxcontrol.uicontrol.helper;

import android.app.Activity;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.common.helper.EvClipboardHelper;
import com.privenex.note.UxNoteActivity;

public class UiObjectHelper implements EvClipboardHelper.OnObjectCopyCutCancelListner
{
	// Paste Module
	private EvClipboardHelper		m_oClipboardHelper;
	private UxNoteActivity			m_oActivity;
	private UiObjectHelper.onErrorListener m_oErrorListener;
	
	/**
	 * Type of the object last copied or cut; 0 means none is held.
	 */
	private int		mObjectType = UDM.SNoteObjectType.NO_OBJECT;

	private boolean m_bCopyData = false;
	
	private CoCoreFunctionInterface m_oCoreInterface = CoCoreFunctionInterface.getInstance();

	public interface onErrorListener
	{
		/**
		 * Object가 선태되지 않았습니다.
		 */
		int NOT_OBJECT_SELECT			= 0x01;
		
		/**
		 * 동영상 Object가 현재 페이지에 존재합니다 
		 */
		int VIDEO_OBJECT_NOT_INSERT 	= 0x02;

		public void onError( int errorCode );
	}
	
	private static UiObjectHelper mInstance;
	
	/**
	 * Creates the shared instance once; because the constructor also assigns mInstance, a direct
	 * construction replaces the shared one.
	 */
	public static UiObjectHelper getInstance(Activity a_oActivity) {
		if( mInstance == null )
			mInstance = new UiObjectHelper(a_oActivity);
		
		return mInstance;
	}

	public UiObjectHelper(Activity a_oActivity)
	{
		super();
		
		// Paste Module
		m_oClipboardHelper = EvClipboardHelper.getInstance(a_oActivity);
		// The activity must be a UxNoteActivity or this cast throws.
		m_oActivity = (UxNoteActivity)a_oActivity;
		mObjectType = UDM.SNoteObjectType.NO_OBJECT;
		
		// Registers for copy-mode cancellation so paste mode is cleared when the clipboard helper
		// cancels it.
		if (m_oClipboardHelper != null)
			m_oClipboardHelper.setOnObjectCopyModeCancel(this);
		
		mInstance = this;
	}
	
	public void ObjectCopy()
	{
		m_oClipboardHelper.setNotClipboardFlag();

		// The type is read before copying, because ObjectPaste decides on it later.
		mObjectType = m_oCoreInterface.IGetSNoteObjType();

		m_oCoreInterface.copy();

		m_oActivity.setIsObjectPasteMode(true);
	}

	public void ObjectCut()
	{

		m_oClipboardHelper.setNotClipboardFlag();
		mObjectType = m_oCoreInterface.IGetSNoteObjType();

		m_oCoreInterface.cut();
		m_oActivity.setIsObjectPasteMode(true);
	}
	
	public void ObjectPaste()
	{
		// A true result means the paste can happen now; false means the search callback will paste
		// and clear on its own.
		if (VideoObjectCheck()) {
			pasteOperator();
			clearData();
		}
		
	}
	
	public void clearData()
	{
		mObjectType = UDM.SNoteObjectType.NO_OBJECT;
		m_oActivity.setIsObjectPasteMode(false);
	}

	public void clearData(boolean a_bUpdate)
	{
		mObjectType = UDM.SNoteObjectType.NO_OBJECT;
		m_oActivity.setIsObjectPasteMode(false);
	}
	
	public void setOnErrorListener( onErrorListener listener )
	{
		m_oErrorListener = listener;
	}
	
	public void removeErrorListener()
	{
		m_oErrorListener = null;
	}

	/**
	 * Re-reads the selected object's type; type 0 reports NOT_OBJECT_SELECT and returns false, any
	 * other type returns true.
	 */
	private boolean CheckToObjectInfo()
	{
		mObjectType = m_oCoreInterface.IGetSNoteObjType();
		
		switch( mObjectType )
		{    			
			case UDM.SNoteObjectType.NO_OBJECT:
				if (m_oErrorListener != null)
					m_oErrorListener.onError( onErrorListener.NOT_OBJECT_SELECT );
				
				return false;
			default:
				break;
		}
		
		return true;
	}
	
	private void pasteOperator() {
		m_oCoreInterface.pasteObject();

		if (m_oActivity.getNoteToolbar() != null)
			m_oActivity.getNoteToolbar().onImageInserted();
	}

	private boolean VideoObjectCheck()
	{
		if (mObjectType != UDM.SNoteObjectType.VIDEO) {
			return true;
		} else {
			
			UxNoteActivity.OnSearchResultListener oListener = new UxNoteActivity.OnSearchResultListener() {
				
				@Override
				public boolean onSearchResult(int[] a_nPageIndex, int[] a_nObjid, int[] a_nNameIndex) {
					
					// An empty search result means no such object exists anywhere, so the paste
					// goes ahead.
					if (a_nPageIndex.length > 0 && a_nObjid.length > 0)
					{
						int nCurrentPage = m_oCoreInterface.getCurrentPageIndex();
						int nPageIndex = Utils.findPageIndex(nCurrentPage, a_nPageIndex);
						// A non-negative index means the current page already has a video object,
						// so the paste is refused; -1 pastes, and other negative values do neither
						// but still clear.
						if (nPageIndex >= 0)
						{
							if (m_oErrorListener != null)
								m_oErrorListener.onError( onErrorListener.VIDEO_OBJECT_NOT_INSERT );
						} 
						else if (nPageIndex == -1)
						{
							pasteOperator();							
						}
					}
					else
					{
						pasteOperator();
					}
					
					clearData();

					// Unregisters itself so later searches don't re-enter this paste logic.
					m_oActivity.setOnSearchResultListener(null);
					
					return true;
				}
			};
			
			// The listener must be registered before the search starts so the result is not
			// missed.
			m_oActivity.setOnSearchResultListener(oListener);
			m_oCoreInterface.ISNoteSearchObject(null, UDM.SNoteObjectType.VIDEO, 2);

			// False stops ObjectPaste from pasting and clearing before the search result arrives.
			return false;
		}
		
	}
	
	@Override
	public void onObjectCopyModeCancel()
	{
		clearData();
	}
}

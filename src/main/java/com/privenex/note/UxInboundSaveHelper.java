/*
 * Saves the note open in SNote's current viewer, then finishes the viewer once the engine has
 * closed the document, and reports completion through OnSaveCompleteListener. save registers this
 * object as the core's viewer and editor listener, resumes the engine thread, stores the UI state
 * and asks the core to save the open path. OnSaveDoc then posts closeEngine, and the resulting
 * OnCloseDoc detaches the listeners, finishes the top activity and the viewer, and calls the
 * completion listener. If no note is open, completion is reported at once. If no listener is set,
 * nothing is saved.
 */
package com.privenex.note;

import android.graphics.Bitmap;
import android.os.Handler;

import com.privenex.SNote;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.evengine.EV;
import com.privenex.evengine.EvListener;
import com.privenex.evengine.ICoEngineInterface;

public class UxInboundSaveHelper implements EvListener.ViewerListener, EvListener.EditorListener {
	
	/**
	 * Taken from SNote at the start of each save. It is not set at construction.
	 */
	UxNoteActivity m_oActivity;
	public OnSaveCompleteListener m_oSaveListener;
	/**
	 * Reset by each save so that only the first OnCloseDoc after it finishes activities and
	 * reports completion.
	 */
	private boolean m_bClosed = false;
	
	public interface OnSaveCompleteListener {
		void onSaveComplete();
	}	
	
	public static boolean isOpenedDocument(){
		UxNoteActivity oActivity = SNote.getInstance().getCurrentViewer();
		
		if ( oActivity == null ){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Path of the document the current viewer has open, or null when no note is open.
	 */
	public static String getOpenDocumentName(){
		return isOpenedDocument() ? SNote.getInstance().getCurrentViewer().getCurrentOpenPath() : null;
	}

	public void setOnSaveCompleteListener(OnSaveCompleteListener oListener) {
		m_oSaveListener = oListener;
	}	
	
	/**
	 * Replaces any listener set earlier, then saves.
	 */
	public void save(OnSaveCompleteListener oListener){
		m_oSaveListener = oListener;
		save();
	}
	
	public void save(){
		// With no listener, the exception is only created and logged, and save returns without
		// touching the document.
		if ( m_oSaveListener == null ){
			try {
				throw new Exception("Should be set to OnSaveCompleteListener");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else if ( !isOpenedDocument() ){
			// No open note means nothing to save, so completion is reported right away, on the
			// caller's thread.
			m_oSaveListener.onSaveComplete();
		}else {
			m_oActivity = SNote.getInstance().getCurrentViewer();
			m_bClosed = false;
			
			// Registers before saveDocument so that OnSaveDoc and OnCloseDoc reach this helper.
			// The other four listener slots are cleared.
			CoCoreFunctionInterface.getInstance().setListener(this,this, null, null, null, null);
			String strCurrentOpenFile = m_oActivity.getCurrentOpenPath();
			
			//core 객체 스레드 재개
			ICoEngineInterface.getInterface().IThreadResume();
			
			// The viewer stores its UI state before the core writes the file to the path it has
			// open.
			m_oActivity.saveUiStatus(true, false);
			CoCoreFunctionInterface.getInstance().saveDocument(strCurrentOpenFile, true);
		}			
	}
	
	//------------------------------------------------------------------------------
	// EditorListener observer
	//------------------------------------------------------------------------------
	@Override
	public void OnSaveDoc(int bOk) {
		// Runs whatever bOk holds. closeEngine is posted to the looper of the calling thread, so
		// it runs after this callback has returned.
		Handler oHandler = new Handler();
		oHandler.post( new Runnable() {
			public void run() {
				// Core 엔진을 종료한다.				
				CoCoreFunctionInterface.getInstance().closeEngine();
			}
		});
	}

	@Override
	public void OnNewDoc(int bOk) {
	}
	
	@Override
	public void OnEditOrViewMode(int bEditMode, int EV_EDITMODETYPE) {
	}	
	
	@Override
	public void OnBookMarkEditorMode() {
		// do nothing on bookmark for ui.		
	}
	
	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY param) {
	}

	@Override
	public void OnHidAction(int EEV_HID_ACTION) {
		// for BT HID(keyboard, mouse) Text	
	}
	
	@Override
	public void OnInsertTableMode(int EEV_TABLE_RESULT) {
	}	
	
	@Override
	public void OnIMEInsertMode() {
	}

	@Override
	public void OnUndoOrRedo(int nAction, int nPage1, int nPage2) {
	}

	@Override
	public void OnEditCopyCut(int caller, int nType, String text, String data) {
	}	
	
	@Override
	public void OnImageInsert(int a_nResult) {
	}	
	
	//------------------------------------------------------------------------------
	// ViewerListener observer
	//------------------------------------------------------------------------------

	@Override
	public void OnLoadComplete() { 
	}
	
	@Override
	public void OnTotalLoadComplete() {
	}	
	
	@Override
	public void OnLoadFail(int EEV_ERROR_CODE) {
	}
	
	@Override
	public void OnCloseDoc() {
		
		if ( !m_bClosed ){
			m_bClosed = true;
			// Detaching every listener first stops further engine callbacks from reaching this
			// helper.
			CoCoreFunctionInterface.getInstance().setListener(null, null, null, null, null, null);
			Handler oHandler = new Handler();
			oHandler.post( new Runnable() {
				public void run() {
					
					// Closes the child activity started with the stored request code, and also
					// finishes the top activity unless it is a note viewer. The top record is then
					// cleared with request code -1.
					if ( SNote.getInstance().getTopActivity() != null  ){
						SNote.getInstance().getTopActivity().finishActivity(SNote.getInstance().getTopRequestCode());
						if ( !(SNote.getInstance().getTopActivity() instanceof UxNoteActivity)) {
							SNote.getInstance().getTopActivity().finish();
						}
						SNote.getInstance().setTopActivity(null, -1);
					}
					if ( SNote.getInstance().getCurrentViewer() != null ){
						SNote.getInstance().getCurrentViewer().finish();
					}
					// Completion is reported after finish has been requested for the top activity
					// and the viewer.
					m_oSaveListener.onSaveComplete();
				}
			});			
		}
	}	
	
	@Override
	public void OnTerminate() {
	}
	
	@Override
	public void OnPageMove(int nCurrentPage, int nTotalPage, int nErrorCode) {
	}
	
	@Override
	public void OnPageChanged() {
	}	
	
	
	@Override
	public void OnProgressStart(int EV_PROGRESS_TYPE) {
	}	
	
	@Override
	public void OnProgress(int EV_PROGRESS_TYPE, int  nProgressValue) {
	}
	
	@Override
	public void OnSearchMode(int EEV_SEARCH_TYPE, int nCurrentPage, int nTotalPage,
			int nReplaceAllCount) {
	}

	/**
	 * This helper draws and prints nothing, so its bitmap callbacks return null, OnGetResID
	 * returns an empty string and OnIsHintTextID returns false.
	 */
	@Override
	public Bitmap GetThumbnailBitmap(int nPageNum, int nWidth, int nHeight) {
		return null;
	}
	
	@Override
	public void OnDrawThumbnailBitmap(int nRetVal, int nUserMode) {
	}	
	
	@Override
	public Bitmap GetBitmap(int nWidth, int nHeight) {
		return null;
	}
	
	@Override
	public void OnDrawBitmap(int nPage, int nErrorCode) {
	}
	
	@Override
	public void OnPrintMode(int a_nPage, String strPrintFile) {
	}	
	
	@Override
	public void OnPrintedCount(int nTotalCount) {
	}	
	
	
	@Override
	public void OnTextToSpeachString(String strTTS) {
		// for speak TTS		
	}

	@Override
	public String OnGetResID(int nStrID) {

		return "";		
	}

	@Override
	public void OnNotify(int p_Operation) {
	}

	@Override
	public boolean OnIsHintTextID(int p_nStrID) {

		return false;
	}

	@Override
	public Bitmap OnGetPrintBitmap(int a_nWidth, int a_nHeight) {
		return null;
	}

	@Override
	public void OnDrawPrintBitmap(int a_nPage) {
		
	}	
}

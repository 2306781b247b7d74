/*
 * Receives editor callbacks from the native engine and forwards them to the hosting editor, the
 * clipboard helper and the object handler. Load, save and history events are posted to the
 * editor's handler, and the object-point status refresh goes through runOnUiThread, so that UI
 * work runs on the UI thread rather than on the calling thread. The save result is reduced to a
 * boolean before posting. The constructor needs the Context to be a UxDocEditorBase.
 */
package com.privenex.common;

import android.content.Context;

import com.privenex.common.helper.EvClipboardHelper;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.EvListener;

public class ICoDocEditorCB implements EvListener.EditorListener, E.EV_ERROR_CODE, UDM.USER_DEFINE_MESSAGE, E, E.EV_UNREDO_ACTION {
	private final String LOG_CAT = ICoDocEditorCB.class.getSimpleName();

	protected UxDocEditorBase m_oEditor = null;
	protected EvObjectProc m_oObjectHandler = null;
	protected EvClipboardHelper m_oClipboard = null;
	private boolean m_bLastSaveSucceeded;

	public ICoDocEditorCB(Context a_context, EvObjectProc a_oObj, EvClipboardHelper a_oClipboardHelper) {

		// The cast throws ClassCastException when the Context is not a UxDocEditorBase.
		m_oEditor = (UxDocEditorBase) a_context;
		m_oObjectHandler = a_oObj;
		m_oClipboard = a_oClipboardHelper;
	}

	@Override
	public void OnNewDoc(int bOk) {
		CoLog.d(LOG_CAT, "OnNewDoc");

		// Set on the calling thread before onLoadComplete runs, and set whatever bOk holds.
		m_oEditor.m_bLoadComplete = true;

		m_oEditor.m_oHandler.post(new Runnable() {
			@Override
			public void run() {
				m_oEditor.onLoadComplete();
			}
		});
	}

	@Override
	public void OnSaveDoc(int a_nResult) {

		CoLog.d(LOG_CAT, "OnSaveDoc");

		// Only result 1 counts as success; every other code, including the truncated and repaired
		// ones, reports failure. The posted runnable gets the value taken at this call, so a later
		// OnSaveDoc cannot change the value it sees.
		m_bLastSaveSucceeded = false;
		switch (a_nResult) {
		case 1:
			CoLog.d(LOG_CAT, "EV_PROCESS_SUCCESS | EV_FILE_NOT_MODEFIED = ");
			m_bLastSaveSucceeded = true;
			break;
		case 32:
			CoLog.d(LOG_CAT, "EV_DOCUMENT_TRUNCATED = ");
			break;
		case 48:
			CoLog.d(LOG_CAT, "EV_REPAIRED_PAGE = ");
			break;
		case -19:
			CoLog.d(LOG_CAT, "EV_FILE_NOT_MODEFIED = ");
			break;
		case -18:
			CoLog.d(LOG_CAT, "EV_FILE_STORAGE_ERROR = ");
			break;
		case -17:
			CoLog.d(LOG_CAT, "EV_FILE_WRITE_ERROR = ");
			break;
		case -16:
			CoLog.d(LOG_CAT, "EV_FILE_CREATE_ERROR = ");
			break;
		case -1:
			CoLog.d(LOG_CAT, "EV_MEMORY_ERROR = ");
			break;
		default:
			CoLog.d(LOG_CAT, "EV_INTERNAL_ERROR = ");
			break;
		}

		final boolean bSaveSucceeded = m_bLastSaveSucceeded;
		m_oEditor.m_oHandler.post(new Runnable() {
			@Override
			public void run() {
				m_oEditor.onSaveComplete(bSaveSucceeded);
			}
		});
	}

	@Override
	public void OnBookMarkEditorMode() {
		CoLog.d(LOG_CAT, "OnBookMarkEditorMode");
	}

	@Override
	public void OnInsertTableMode(int eevTableResult) {
		CoLog.d(LOG_CAT, "OnInsertTableMode");
	}

	@Override
	public void OnImageInsert(int a_nResult) {
		// Forwarded on the calling thread without posting to the handler.
		m_oEditor.onImageInsert(a_nResult);
	}

	@Override
	public void OnIMEInsertMode() {
		CoLog.d(LOG_CAT, "OnIMEInsertMode");
		if (m_oEditor.m_oCoreStatusHelper != null) {
			m_oEditor.m_oCoreStatusHelper.update();
		}
	}

	public void OnEditCopyMode() {
		CoLog.d(LOG_CAT, "OnEditCopyMode");
	}

	public void OnEditCutMode() {
		CoLog.d(LOG_CAT, "OnEditCutMode");
	}

	public void OnEditPasteMode() {
		CoLog.d(LOG_CAT, "OnEditPasteMode");
	}

	@Override
	public void OnEditCopyCut(int caller, int nType, String text, String data) {
		CoLog.d(LOG_CAT, "OnEditCopyCut");
		// The status refresh runs only when a status helper exists; the clipboard helper gets the
		// arguments unchanged.
		m_oClipboard.OnEditCopyCut(caller, nType, text, data);
		if (m_oEditor.m_oCoreStatusHelper != null) {
			m_oEditor.m_oCoreStatusHelper.update();
		}
	}

	@Override
	public void OnEditOrViewMode(int bEditMode, int EV_EDITMODETYPE) {
		CoLog.d(LOG_CAT, "OnEditOrViewMode");

		// Only doc types 1 and 19 in view mode 0 schedule the message, 500 ms later.
		if ((m_oEditor.getDocType() == 1 || m_oEditor.getDocType() == 19) && m_oEditor.getViewMode() == 0) {
			m_oEditor.m_oHandler.sendEmptyMessageDelayed(MSG_RELOAD_SLIDENOTE, 500);
		}
	}

	@Override
	public void OnUndoOrRedo(int nAction, int nPage1, int nPage2) {
		// The action and page numbers are ignored; only a history change is posted.
		notifyHistoryStackChange();
	}

	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY PointSet) {
		// The point set is stored on the calling thread before the status refresh is queued on the
		// UI thread.
		m_oObjectHandler.setObjectInfo(PointSet);

		m_oEditor.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (m_oEditor.m_oCoreStatusHelper != null) {
					m_oEditor.m_oCoreStatusHelper.update();
				}
			}
		});
	}

	@Override
	public void OnHidAction(int EEV_HID_ACTION) {

	}

	private void notifyHistoryStackChange() {
		m_oEditor.m_oHandler.post(new Runnable() {
			@Override
			public void run() {
				m_oEditor.onHistoryStackChanged();
			}
		});
	}
}

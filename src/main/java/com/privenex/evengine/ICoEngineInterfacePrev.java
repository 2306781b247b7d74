/*
 * Wraps the native engine's preview calls behind a process-wide singleton and relays preview
 * events to one registered PreviewListener. ISetPreview, IExitPreview and ISNoteImportPDF go
 * straight to EvNative without any mode check. OnPreviewInitComplete and OnExitPreviewMode toggle
 * mbOpen, which gates the suspend and resume calls. OnTimerStart and OnTimerStop run a HandlerTask
 * loop that calls the engine's preview timer callback on the Handler's thread.
 */
package com.privenex.evengine;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.CoLog;

public class ICoEngineInterfacePrev implements EvGuiEvents {

	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	private final String LOG_CAT = getClass().getSimpleName();
	
	/**
	 * CoEngineInterface singleton object
	 */
	protected static ICoEngineInterfacePrev mInterface = null;
	
	protected EvNative Native = null;
	protected int mbSuspend = 0;
	/**
	 * Set to 1 by OnPreviewInitComplete and to 0 by OnExitPreviewMode; no request method changes
	 * it.
	 */
	private int mbOpen = 0;

	/**
	 * Created with the no-argument Handler constructor, so it runs on the Looper of whichever
	 * thread first calls getInterface.
	 */
	protected final HandlerTask mHandler = new HandlerTask();

	private PreviewListener m_oListener = null;

	/**
	 * 문서 오픈이 완료되었는지 확인 
	 * @return
	 * 		1 : open완료, 0 : open안됨.
	 */
	public int IsInOpenMode() {
		return mbOpen;
	}
	
	protected ICoEngineInterfacePrev() {
		if(Native == null) {
			Native = EvNative.getInstance(this);
		}
	}

	// get singleton object
	public static ICoEngineInterfacePrev getInterface()
	{
		if(mInterface == null)
			mInterface = new ICoEngineInterfacePrev();
		
		return mInterface;
	}
	
	public void ISetPreviewListener(PreviewListener PvL) {
		m_oListener = PvL;
	}

	public boolean IsSuspended(){

    	if(mbSuspend == 1)
    		return true;
    	else
    		return false;
	}
	
	public void IThreadSuspend(){
		CoLog.d(LOG_CAT, "IThreadSuspend");
    	// Ignored until preview initialisation has completed and on a repeated suspend, so
    	// IPreviewThreadSuspend is called only on a change of state.
    	if(mbOpen == 0)
    		return;

    	if(mbSuspend == 1)
    		return;

    	mbSuspend = 1;

		Native.IPreviewThreadSuspend(mbSuspend);
		
    	CoLog.d(
				"SUSPEND", 
				String.format("ICoEngineInterfacePrev.IThreadSuspend(%d)", mbSuspend)
			);
    	
    	return;
	}
	
	public void IThreadResume(){
		CoLog.d(LOG_CAT, "IThreadResume");
    	if(mbOpen == 0)
    		return;

    	if(mbSuspend == 0)
    		return;
    	
    	mbSuspend = 0; 

		Native.IPreviewThreadSuspend(mbSuspend);
    	
		CoLog.d(
				"SUSPEND", 
				String.format("ICoEngineInterfacePrev.IThreadSuspend(%d)", mbSuspend)
			);    	
    	
    	return;
	}
	
	public void OnTimerStart(){
		CoLog.d(LOG_CAT, "OnPreTimerStart");
		mHandler.setOperationTimer(true);
	}
	
	public void OnTimerStop(){
		CoLog.d(LOG_CAT, "OnTimerStop");
		mHandler.setOperationTimer(false);
	}
	
	public void ISetPreview(int a_nWidth, int a_nHeight, String a_szFilePath,  int a_nPage) {
		// The third and last engine arguments are fixed at 16 and 0; callers control only the
		// size, path and page.
		Native.ISetPreview(a_nWidth, a_nHeight, 16, a_szFilePath, a_nPage, 0);
	}
	
	public void IExitPreview() {
		Native.IExitPreview();
	}
	
	public void ISNoteImportPDF(int nWidth, int nHeight, String sFilePath, String sSavePath, String sCoverPath, 
			int a_nCoverIndex, int a_nTemplateType, String a_szTempPath) {
		Native.ISNoteImportPDF(nWidth, nHeight, sFilePath, sSavePath, sCoverPath, a_nCoverIndex, a_nTemplateType, a_szTempPath);
	}
	
	/**
	 * Private, so it is reached only from the HandlerTask loop.
	 */
	private void ISetPreviewTimerCB() {
		Native.ISetPreviewTimerCB();
	}
	
	public Bitmap OnGetPreviewBitmap(int w, int h){
		if(m_oListener != null) {
			return m_oListener.OnGetPreviewBitmap(w, h);
		} else {
			return null;
		}
	}
	
	/**
	 * Only records the open state; the listener's OnPreviewInitComplete is not called from this
	 * method.
	 */
	public void OnPreviewInitComplete(int a_nResult) {
		mbOpen = 1;
	}
	
	public void OnDrawPreviewBitmap() {
		if(m_oListener != null) {
			m_oListener.OnDrawPreviewBitmap();
		}
	}
	
	public void OnExitPreviewMode(int a_nError) {
		// The mode is cleared before the listener is notified, so inside the callback
		// IsInOpenMode() returns 0 and suspend or resume calls do nothing.
		mbOpen = 0;
		if(m_oListener != null) {
			m_oListener.OnExitPreviewMode(a_nError);
		}
	}
	public void OnSNoteImportPDF(int a_nPageIndex, int a_nTotalPageCount, int a_nResult) {
		if(m_oListener != null) {
			m_oListener.OnSNoteImportPDF(a_nPageIndex, a_nTotalPageCount, a_nResult);
		}
	}
	
	public static interface PreviewListener {
		public void OnSNoteImportPDF(int a_nPageIndex, int a_nTotalPageCount, int a_nResult);
		public Bitmap OnGetPreviewBitmap(int w, int h);
		public void OnDrawPreviewBitmap();
		public void OnExitPreviewMode(int a_nError);
		public void OnPreviewInitComplete(int a_nResult);
	}

	/**
	 * Every callback does nothing, and OnGetPreviewBitmap returns null, which the forwarding
	 * OnGetPreviewBitmap above passes straight back to its caller.
	 */
	public static class PreviewListenerAdaptor implements PreviewListener{
		@Override public void OnSNoteImportPDF(int a_nPageIndex, int a_nTotalPageCount, int a_nResult) {}
		@Override public Bitmap OnGetPreviewBitmap(int w, int h) { return null; }
		@Override public void OnDrawPreviewBitmap() {}
		@Override public void OnExitPreviewMode(int a_nError) {}
		@Override public void OnPreviewInitComplete(int a_nResult) {}
	}
	
	protected class HandlerTask extends Handler {

		private static final int RUNTIMER = 0;
		private boolean mbAlive = false;
		void setOperationTimer(boolean bStart) {
			mbAlive = bStart;
			if( mbAlive ) sendEmptyMessage(RUNTIMER);
			else removeMessages(RUNTIMER);
		}

		@Override
		public void handleMessage(Message msg) {
			// Keeps a single pending RUNTIMER, so repeated OnTimerStart calls still drive one
			// loop; each pass calls ISetPreviewTimerCB once and posts again with no delay while
			// mbAlive is true.
			removeMessages(RUNTIMER);
			switch(msg.what)
			{
			case RUNTIMER :
				if(mbAlive)
				{	
					ISetPreviewTimerCB();
				}
				
				
				if(mbAlive) sendEmptyMessage(RUNTIMER);
				break;
			}
		
		}
		
	}
	
}

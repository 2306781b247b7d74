/*
 * Wraps the native engine's pre-open calls behind a process-wide singleton and relays the engine's
 * pre-open events to one registered PreOpenListener. Requests go out through the EvNative instance
 * held in Native, and results come back through the On* methods. OnPreOpen and OnPreClose set and
 * clear mbPreOpen. The guarded request methods read that flag to decide whether to forward a call
 * or return a default. OnPreTimerStart and OnPreTimerStop start and stop a HandlerTask loop that
 * calls Native.IPreTimer repeatedly on the Handler's thread.
 */
package com.privenex.evengine;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.CoLog;

import java.util.ArrayList;

public class ICoEngineInterfacePreOpen implements EvGuiEvents {
	private final String LOG_TAG="ICoEngine-PreOpen";
	
	/**
	 * CoEngineInterface singleton object
	 */
	protected static ICoEngineInterfacePreOpen mInterface = null;
	
	protected EvNative Native = null;
	/**
	 * Holds 1 while the engine thread has been told to suspend and 0 otherwise; IThreadSuspend and
	 * IThreadResume act only on a change, and OnPreClose resets it to 0.
	 */
	protected int mbSuspend = 0;

	/**
	 * Built during field initialisation with the no-argument Handler constructor, so it is bound
	 * to the Looper of the thread that constructs the singleton; that thread must have a Looper or
	 * construction throws.
	 */
	protected final HandlerTask mHandler = new HandlerTask();
	
	/**
	 * Receives every forwarded pre-open event; while it is null, events are dropped and
	 * OnPreGetThumbnail returns null. OnPreClose clears it, so it has to be set again for each new
	 * session.
	 */
	private PreOpenListener m_oListener = null;
	
	/**
	 * Holds 1 between the OnPreOpen and OnPreClose callbacks and 0 otherwise; the request methods
	 * only read it.
	 */
	private int mbPreOpen = 0;
	
	/**
	 * Protected, so instances come from getInterface or a subclass; the engine handle is obtained
	 * by passing this object to EvNative.getInstance.
	 */
	protected ICoEngineInterfacePreOpen() {
		if(Native == null) {
			Native = EvNative.getInstance(this);
		}
	}

	// get singleton object
	public static ICoEngineInterfacePreOpen getInterface()
	{
		// The first call creates the instance, and with it mHandler, so that call's thread decides
		// which Looper the timer loop runs on.
		if(mInterface == null)
			mInterface = new ICoEngineInterfacePreOpen();
		
		return mInterface;
	}
	
	/**
	 * True only when mbSuspend is exactly 1.
	 */
	public boolean IsSuspended(){

    	if(mbSuspend == 1)
    		return true;
    	else
    		return false;
	}
	
	public void IThreadSuspend(){
		CoLog.d(LOG_TAG, "IThreadSuspend");
    	// Suspending is ignored unless a pre-open document is active, and a repeated suspend does
    	// nothing, so Native sees one call per change of state.
    	if(mbPreOpen == 0)
    		return;

    	if(mbSuspend == 1)
    		return;

    	mbSuspend = 1;

		Native.IPreThreadSuspend(mbSuspend);
		
    	CoLog.d(
				"SUSPEND", 
				String.format("ICoEngineInterfacePreOpen.IThreadSuspend(%d)", mbSuspend)
			);
    	
    	return;
	}
	
	public void IThreadResume(){
		CoLog.d(LOG_TAG, "IThreadResume");
    	// Same gating as IThreadSuspend: ignored when nothing is pre-opened or when not suspended;
    	// passing 0 to IPreThreadSuspend is what resumes the thread.
    	if(mbPreOpen == 0)
    		return;

    	if(mbSuspend == 0)
    		return;
    	
    	mbSuspend = 0; 

		Native.IPreThreadSuspend(mbSuspend);
    	
		CoLog.d(
				"SUSPEND", 
				String.format("ICoEngineInterfacePreOpen.IThreadSuspend(%d)", mbSuspend)
			);    	
    	
    	return;
	}
	
	/**
	 * Replaces any earlier listener; it has to be set before IPreNew or IPreOpen for OnPreOpen to
	 * reach it.
	 */
	public void ISetPreOpenListener(PreOpenListener oPreOpenL)
	{
		m_oListener = oPreOpenL;
	}
	
	public void IPreNew(String a_sFilePath, int a_nWidth, int a_nHeight, int a_nLocale, int a_bLandScape,
			String a_sTempPath, int a_nTemplateType, int a_nCoverIndex, String a_sStrCover, String a_sFileName) {
		CoLog.d(LOG_TAG, "IPreNew");
		
		// While the mode is 1, a new or open request is dropped silently, so IPreClose and its
		// OnPreClose callback must run before another document can be started.
		if(IsInPreOpenMode() == 1) {
			return;
		}

		Native.IPreNew(a_sFilePath, a_nWidth, a_nHeight, a_nLocale, a_bLandScape, a_sTempPath, a_nTemplateType, a_nCoverIndex, a_sStrCover, a_sFileName);
	}
	
	public void IPreOpen(String a_sFilePath, int a_nWidth, int a_nHeight, int a_nLocale, int a_bLandScape, String a_sTempPath) {
		CoLog.d(LOG_TAG, "IPreOpen");
		
		if(IsInPreOpenMode() == 1) {
			return;
		}
		
		Native.IPreOpen(a_sFilePath, a_nWidth, a_nHeight, a_nLocale, a_bLandScape, a_sTempPath);
	}
	
	public void IPreClose() {
		CoLog.d(LOG_TAG, "IPreClose");
		
		// Closing when nothing is open does nothing; the mode is cleared later in OnPreClose, not
		// here.
		if(IsInPreOpenMode() == 0) {
			return;
		}
		
		Native.IPreClose();
	}
	
	public int IsInPreOpenMode() {
		return mbPreOpen;
	}
	
	public void IPreSetMasterImage(String a_szImagePath, int a_nPageIndex) {
		CoLog.d(LOG_TAG, "IPreSetMasterImage");
		
		if(IsInPreOpenMode() == 0) {
			return;
		}
		
		Native.IPreSetMasterImage(a_szImagePath, a_nPageIndex);
	}
	
	public String IPreGetContentText(int a_nPage) {
		CoLog.d(LOG_TAG, "IPreGetContentText");
		
		// Returns null without reaching the engine when no document is pre-opened.
		if(IsInPreOpenMode() == 0) {
			return null;
		}
		
		return Native.IPreGetContentText(a_nPage);
	}
	
	public int IPreGetTotalPageCount() {
		CoLog.d(LOG_TAG, "IPreGetTotalPageCount");
		
		// Reports 0 pages when not in pre-open mode, so a loop over the page count runs zero
		// times.
		if(IsInPreOpenMode() == 0) {
			return 0;
		}
		
		return Native.IPreGetTotalPageCount();
	}
	
	public void IPreGetThumbnail(int a_nPage, int a_nWidth, int a_nHeight) {
		CoLog.d(LOG_TAG, "IPreGetThumbnail");
		if(IsInPreOpenMode() == 0) {
			return;
		}
		CoLog.d(LOG_TAG,  "[PreOpen - pregetthumbnail]");
		// The fourth engine argument is fixed at 0 for every request made here.
		Native.IPreGetThumbnail(a_nPage, a_nWidth, a_nHeight, 0);
	}
	
	// save
	public void IPreSave(String a_szPath) {
		CoLog.d(LOG_TAG, "IPreSave");
		
		if(IsInPreOpenMode() == 0) { 
			return; 
		}
		
		Native.IPreSave(a_szPath);
		
	}
	
	/**
	 * This method and every request method below it, through IPreOpenEx, forward without checking
	 * the pre-open mode, so they reach the engine in either state.
	 */
	public void IPreOpenMovePage(int a_eMoveType, int a_nPage) { 
		CoLog.d(LOG_TAG, "IPreOpenMovePage");
		Native.IPreOpenMovePage(a_eMoveType, a_nPage);
	}
	
	public int IPreGetVideoCnt(int a_nPage) {
		CoLog.d(LOG_TAG, "IPreGetVideoCnt");
		return Native.IPreGetVideoCnt(a_nPage);
	}

	public String IPreGetVideoPath(int nPage, int nIndex) {
		CoLog.d(LOG_TAG, "IPreGetVideoPath");
			 return Native.IPreGetVideoPath(nPage, nIndex);  
	}
	
	public String IPreGetRecordDataPath(int a_nPage) { 
		CoLog.d(LOG_TAG, "IPreGetRecordDataPath"); 
		// The second engine argument is fixed at 0.
		return Native.IPreGetRecordDataPath(a_nPage, 0); 
	}
	
	public void IPreSetPrintEx(int a_nPage, int a_nReturnType, String a_szOutputPath, int a_nWidth, int a_nHeight){
		Native.IPreSetPrintEx(a_nPage, a_nReturnType, a_szOutputPath, a_nWidth, a_nHeight);
	}
	
	public boolean IPreGetIsFavorite(int a_nPage){
		return Native.IPreIsFavoritePage(a_nPage);
	}
	
	public void IPreSetPageName(int a_nPageNum, String a_strPageName){
		Native.IPreSetPageName(a_nPageNum, a_strPageName); 
	}
	public String IPreGetPageNameByNumber(int a_nPageNum){
		return Native.IPreGetPageNameByNumber(a_nPageNum); 
	}
	public int IPreGetPageNumberByName(String a_strPageName){ 
		return Native.IPreGetPageNumberByName(a_strPageName); 
	}
	public void IPreGetPageThumbnailIdle(int a_nPageNum, int a_nWidth, int a_nHeight, int a_nUserMode){ 
		Native.IPreGetThumbnailIdle(a_nPageNum, a_nWidth, a_nHeight, a_nUserMode); 
	}
	/**
	 * preopen engine에서 해당 page의 video 경로를 모아 return.
	 * 
	 * @param a_nPage
	 * 		video 경로를 가져올 page
	 * @return
	 * 		비어있지 않은 video 경로 목록
	 */
	public ArrayList<String> IPreGetVideoPathOfPage(int a_nPage) {
		// Starts empty, so a page whose count is 0 or less yields an empty list, never null.
		ArrayList<String>	oVideoPaths = new ArrayList<String>();
		String				szPath = "";
		int					nVideoCnt = IPreGetVideoCnt(a_nPage);
		for(int i=0; i<nVideoCnt; i++) {
			// Goes through the logging wrappers, so each index logs once; null and empty paths are
			// skipped, e.g. a count of 3 with an empty path at index 1 gives a list of 2.
			szPath = IPreGetVideoPath(a_nPage, i);
			if(null != szPath && 0 != szPath.length()){
				oVideoPaths.add(szPath);
			}
		}
		
		return oVideoPaths;
	}
	//검색
	public void IPreSearchStart(String a_sFind, int a_bMatchWord, int a_bCase, int a_bDirUp, int a_bFixedZoom) { 
		CoLog.d(LOG_TAG, "IPreSearchStart");
		Native.IPreSearchStart(a_sFind, a_bMatchWord, a_bCase, a_bDirUp, a_bFixedZoom);
	}
	
	public void IPreSearchStop() { 
		CoLog.d(LOG_TAG, "IPreSearchStop");
		Native.IPreSearchStop(); 
	}
	
	//Object검색
	public void IPreSearchObject(String a_szObjName, int a_nObjType, int a_nSearchMode) { 
		CoLog.d(LOG_TAG, "IPreSearchObject");
		Native.IPreSearchObject(a_szObjName, a_nObjType, a_nSearchMode);
	}
	
	/**
	 * a_nPageCount is passed separately from the array and is not checked against its length here.
	 */
	public void IPreExportPDF(String a_pszFilePath, int a_nPageCount, int[] a_nPageArray) { 
		CoLog.d(LOG_TAG, "IPreExportPDF");
		Native.IPreExportPDF(a_pszFilePath, a_nPageCount, a_nPageArray);
	}
	
	/**
	 * Unlike IPreOpen, this call is not blocked when the mode is already 1.
	 */
	public void IPreOpenEx(String a_strFilePath, String a_strPassword)
	{
		CoLog.d(LOG_TAG, "IPreOpenEx");
		Native.IPreOpenEx(a_strFilePath, a_strPassword);
	}
	
	/**
	 * Starts the HandlerTask loop; calling it again while the loop runs only queues one more
	 * message, which the loop collapses.
	 */
	public void OnPreTimerStart(){
		CoLog.d(LOG_TAG, "OnPreTimerStart");
		mHandler.setOperationTimer(true);
	}
	
	public void OnPreTimerStop(){
		CoLog.d(LOG_TAG, "OnPreTimerStop");
		mHandler.setOperationTimer(false);
	}
	
	// preopen
	public void OnPreOpen(int a_nResult) {
		CoLog.d(LOG_TAG, "OnPreOpen");
		// The mode becomes 1 whatever a_nResult holds, and before the listener runs, so the
		// listener can already use the guarded request methods.
		mbPreOpen = 1;
		
		if(null!=m_oListener) {
			m_oListener.OnPreOpen(a_nResult);
		}
	}
	
	public void OnPreClose(int a_nResult) {
		CoLog.d(LOG_TAG, "OnPreClose");
		
		// The listener is notified while the mode is still 1. It is dropped before the call, so a
		// listener set during the call (for the next open) stays; the state is reset afterwards.
		PreOpenListener oListener = m_oListener;
		m_oListener = null;
		if(null!=oListener) {
			oListener.OnPreClose(a_nResult);
		}
		
		// Both flags are cleared so a later IPreNew or IPreOpen passes its guard and the next
		// session's first IThreadSuspend is not skipped as a repeat.
		mbPreOpen = 0;
		mbSuspend = 0;
	}
	
	/**
	 * Returns the bitmap the listener supplies, or null when no listener is set.
	 */
	public Bitmap OnPreGetThumbnail(int a_nWidth, int a_nHeight) {
		CoLog.d(LOG_TAG, "OnPreGetThumbnail");
		
		if(null != m_oListener){
			return m_oListener.OnPreGetThumbnail(a_nWidth, a_nHeight);
		} else {
			return null;
		}
	}

	public void OnPreDrawThumbnail(int a_nPageIndex) {
		CoLog.d(LOG_TAG, "OnPreDrawThumbnail");
		
		if(null!=m_oListener) {
			m_oListener.OnPreDrawThumbnail(a_nPageIndex);
		}
	}
	
	// preopen save
	public void OnPreSaveDoc(int a_nResult) {
		CoLog.d(LOG_TAG, "OnPreSaveDoc");
		if(m_oListener != null) {
			m_oListener.OnPreSaveDoc(a_nResult);
		}
	}
	
	public void OnPreOpenPageMove(int nCurrentPage, int nTotalPage, int nResult) {
		CoLog.d(LOG_TAG, "OnPreOpenPageMove");
		if(m_oListener != null) {
			m_oListener.OnPreOpenPageMove(nCurrentPage, nTotalPage, nResult);
		}
	}
	
	public void OnPrePrintMode(int nPage, String strPrintFile) {
		if(m_oListener != null) {
			m_oListener.OnPrePrintMode(nPage, strPrintFile);
		}
	}
	
	public void OnPrePrintedCount(int nTotalCount) {
		if(m_oListener != null) {
			m_oListener.OnPrePrintedCount(nTotalCount);
		}
	}

	public void OnPreSearchMode(int EEV_SEARCH_TYPE, int nCurrentPage, int nTotalPage, int nReplaceAllCount) {
		if(m_oListener != null) {
			m_oListener.OnPreSearchMode(EEV_SEARCH_TYPE, nCurrentPage, nTotalPage, nReplaceAllCount);
		}
	}
	
	public void OnPreObjectSearch(int a_nSearchMode, int[] a_nszPageIndex) {
		if(m_oListener != null) {
			m_oListener.OnPreObjectSearch(a_nSearchMode, a_nszPageIndex);
		}
	}
		
	public void OnPreObjectTypeSearch(int a_nSearchMode, int[] a_nPages, int[] a_nObjIDs) {
		if(m_oListener != null) {
			m_oListener.OnPreObjectTypeSearch(a_nSearchMode, a_nPages, a_nObjIDs);
		}
	}
	
	public void OnPreObjectNameSearch(int[] a_nPages, int[] a_nObjIDs, int[] a_nNameIndexes){
		if(m_oListener != null) {
			m_oListener.OnPreObjectNameSearch(a_nPages, a_nObjIDs, a_nNameIndexes);
		}
	}
	
	/**
	 * Twelve callbacks; each is reached from the same-named forwarding method above, and only
	 * while this listener is registered.
	 */
	public static interface PreOpenListener {
		public void OnPreOpen(int a_nResult);
		public void OnPreClose(int a_nResult);
		public Bitmap OnPreGetThumbnail(int a_nWidth, int a_nHeight);
		public void OnPreDrawThumbnail(int a_nPageIndex);
		public void OnPreSaveDoc(int a_nResult);
		public void OnPreOpenPageMove(int nCurrentPage, int nTotalPage, int nResult);
		public void OnPrePrintMode(int nPage, String strPrintFile);
		public void OnPrePrintedCount(int nTotalCount);
		public void OnPreSearchMode(int EEV_SEARCH_TYPE, int nCurrentPage, int nTotalPage, int nReplaceAllCount);
		public void OnPreObjectSearch(int a_nSearchMode, int[] a_nszPageIndex);
		public void OnPreObjectTypeSearch(int a_nSearchMode, int[] a_nPages, int[] a_nObjIDs);
		public void OnPreObjectNameSearch(int[] a_nPages, int[] a_nObjIDs, int[] a_nNameIndexes);
	}
	
	/**
	 * Listener whose methods do nothing except manage thumbnail memory: it keeps at most one
	 * bitmap from OnPreGetThumbnail and recycles it on the next request or on close, and
	 * subclasses override only what they need.
	 */
	public static class PreOpenListenerAdapter implements PreOpenListener{
		Bitmap m_oTmpBitmap;
		
		@Override public void OnPreOpen(int a_nResult) {}
		/**
		 * Recycles the last thumbnail but keeps the reference; the isRecycled check in
		 * OnPreGetThumbnail stops it from being recycled twice.
		 */
		@Override public void OnPreClose(int a_nResult){
			if(m_oTmpBitmap != null) {
				if(m_oTmpBitmap.isRecycled() != true) {
					m_oTmpBitmap.recycle();
				}
			}
		}
		
		/**
		 * The previous bitmap is recycled first, so a bitmap returned earlier can no longer be
		 * used once another thumbnail is requested. RGB_565 takes 2 bytes per pixel with no alpha,
		 * e.g. 200 x 300 costs 120,000 bytes, and Bitmap.createBitmap throws if either size is 0
		 * or less.
		 */
		@Override 
		public Bitmap OnPreGetThumbnail(int a_nWidth, int a_nHeight){
			if(m_oTmpBitmap != null) {
				if(m_oTmpBitmap.isRecycled() != true) {
					m_oTmpBitmap.recycle();
				}
			}
			
			m_oTmpBitmap = Bitmap.createBitmap(a_nWidth, a_nHeight, Bitmap.Config.RGB_565);
			return m_oTmpBitmap;
		}
		@Override public void OnPreDrawThumbnail(int a_nPageIndex){}
		@Override public void OnPreSaveDoc(int a_nResult){}
		@Override public void OnPreOpenPageMove(int nCurrentPage, int nTotalPage, int nResult) {}
		@Override public void OnPrePrintMode(int nPage, String strPrintFile) {}
		@Override public void OnPrePrintedCount(int nTotalCount) {}
		@Override public void OnPreSearchMode(int EEV_SEARCH_TYPE, int nCurrentPage, int nTotalPage, int nReplaceAllCount){}
		@Override public void OnPreObjectSearch(int a_nSearchMode, int[] a_nszPageIndex){}
		@Override public void OnPreObjectTypeSearch(int a_nSearchMode, int[] a_nPages, int[] a_nObjIDs){}
		@Override public void OnPreObjectNameSearch(int[] a_nPages, int[] a_nObjIDs, int[] a_nNameIndexes){}
	}
	
	/**
	 * Runs the engine timer as a tight loop on the Handler's Looper: each RUNTIMER message calls
	 * Native.IPreTimer once and, while mbAlive holds, queues the next message with no delay.
	 */
	protected class HandlerTask extends Handler {

		private static final int RUNTIMER = 0;
		private boolean mbAlive = false;
		void setOperationTimer(boolean bStart) {
			// mbAlive is set before posting, so the queued message sees it as true; stopping
			// removes any pending message, and the cleared flag keeps a message already being
			// handled from posting again.
			mbAlive = bStart;
			if( mbAlive ) sendEmptyMessage(RUNTIMER);
			else removeMessages(RUNTIMER);
		}

		@Override
		public void handleMessage(Message msg) {
			// Drops any extra queued RUNTIMER so at most one loop runs, e.g. two
			// setOperationTimer(true) calls queue two messages, but the first one handled removes
			// the second.
			removeMessages(RUNTIMER);
			switch(msg.what)
			{
			case RUNTIMER :
				if(mbAlive)
				{	
					Native.IPreTimer();
				}
				
				if(mbAlive) sendEmptyMessage(RUNTIMER);
				break;
			}
		
		}
		
	}
	
}

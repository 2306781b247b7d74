/*
 * Schedules thumbnail loading across per-request-type queues and two loaders, one for documents
 * and one for media. Callers create a queue for a request type, then add file paths; addQueue
 * sends each path to the queue's media or document sub-queue using a MediaStore lookup and calls
 * requestNext. requestNext picks, for each loader, the non-empty queue with the smallest priority
 * number and starts its next file when that loader is idle. Loader callbacks pass results to the
 * owning queue and post a delayed handler message that starts the next file. Timed-out files go
 * back into the timeout queue with a longer timeout until the maximum is exceeded.
 */
package com.privenex.thumbnail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.privenex.SNote;
import com.privenex.common.CoLog;

import java.util.ArrayList;
import java.util.LinkedList;

public class ThumbnailQueueMgr implements ThumbnailLoader.ThumbnailLoadInnerListner{
	
	private static final String LOG_TAG="ThumbnailQueueMgr.java";
	
	/**
	 * Delay in milliseconds before a posted handler message runs, for both the next-load and the
	 * timeout re-queue messages.
	 */
	private static final int MESSAGE_DELAYED_TIME = 30;
	private static final int UNUSED_PRIORITY = -1; //Priority of unused Queue type is set '-1' 
	/**
	 * A smaller priority number wins in requestNext, so 0 is the best a queue can have and lets
	 * the scan stop early.
	 */
	private static final int THE_HIGHEST_PRIORITY = 0;
	
	
	
	/**
	 * Message codes for m_oHandler: one starts the next load, the other re-adds a timed-out file.
	 */
	public interface E_THUMBNAIL_AFTER_WHAT {
		int AFTER_LOAD_COMPLETE		 	= 0;
		int AFTER_CANCELED_BY_TIMEOUT	= 1;
	}

	// loader index 0: document loader, 1: media loader
	private ThumbnailLoader[]  		m_oThumbnailLoader  = new ThumbnailLoader[ThumbnailQueue.E_THUMBNAIL_TYPE.THUMBNAIL_TYPE_MAX];
	/**
	 * Indexed by request type; a null slot means no queue was created for that type. Each queue
	 * holds per-thumbnail-type sub-queues reached through getQueueObject.
	 */
	private ThumbnailQueue[]   		m_oThumbnailQueue   = new ThumbnailQueue[ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX];
	/**
	 * Scratch array for findUnassignedValue, indexed by priority value and rebuilt on every call.
	 */
	private int[] 					m_nUsablePriorityNum = new int[ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX];
	private int[] 					m_nHighPriorityReqType = new int[2];
	/**
	 * Queues ordered by priority; after setQueuePriority each queue's priority equals its index
	 * here, and the timeout queue is kept last.
	 */
	private LinkedList<ThumbnailQueue> m_oQueueList = new LinkedList<ThumbnailQueue>();

	
	/**
	 * The timeout queue is created first, so it is in m_oQueueList before any other queue is
	 * added.
	 */
	public ThumbnailQueueMgr() {
		m_oThumbnailLoader[ThumbnailQueue.E_THUMBNAIL_TYPE.DOCUMENT_THUMBNAIL] = new DocThumbnailLoader(this);
		m_oThumbnailLoader[ThumbnailQueue.E_THUMBNAIL_TYPE.MEDIA_THUMBNAIL] = new MediaThumbnailLoader(this);
		
		//create one Queue which is specially used for prompt loading.
		this.createQueue(ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_REQUEST_TIMEOUT, ThumbnailQueue.E_THUMBNAIL_QUEUE_USE_TYPE.ALL_QUEUE);
		
		//set all of priority as unused priority ;
		for(int nDx=0; nDx<ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX; nDx++) {
			m_nUsablePriorityNum[nDx] =  UNUSED_PRIORITY;
		}
	}
	
	public void createQueue(int a_eReqType, int a_eQueueUseType) {
		
		// A second call for an existing request type does nothing, including ignoring the new use
		// type.
		if (m_oThumbnailQueue[a_eReqType] == null) {
			m_oThumbnailQueue[a_eReqType] = new ThumbnailQueue();
			m_oThumbnailQueue[a_eReqType].setQueueUseType(a_eQueueUseType);
			m_oThumbnailQueue[a_eReqType].setQueueType(a_eReqType);
			
			m_oQueueList.add(m_oThumbnailQueue[a_eReqType]);
			// The free priority number is used as the target position, then setQueuePriority
			// renumbers the whole list. Example: with A=0 and timeout T=1, creating B yields the
			// list A, B, T with priorities 0, 1, 2.
			int nPriority = findUnassignedValue();
			setQueuePriority(a_eReqType, nPriority);
			
		}
	}

	
	/**
	 * Marks each priority already held by a created queue, then returns the smallest unheld one.
	 * If every slot is taken it returns REQTYPE_MAX, which rearrangeQueueList then clamps to the
	 * last position.
	 */
	private int findUnassignedValue() {
		
		for(int nIndex=0; nIndex<ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX; nIndex++) {
			m_nUsablePriorityNum[nIndex] = UNUSED_PRIORITY;
		}
		
		// In order to find the position of unused priority, we're putting the numbers which are already made at array position based on their real number
		for(int nIndex=0; nIndex<ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX; nIndex++) {
			if(m_oThumbnailQueue[nIndex] != null) {
				int nPriorityValue = m_oThumbnailQueue[nIndex].getPriority();
				if(nPriorityValue >  UNUSED_PRIORITY) {
					m_nUsablePriorityNum[nPriorityValue] = nPriorityValue;	
				}
			}
		}
		
		for(int nIndex=0; nIndex<ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX; nIndex++) {
			//		We can find the position of the unused priority value in array now.			
			if(m_nUsablePriorityNum[nIndex] == UNUSED_PRIORITY) {
				return nIndex;
			}
		}
		return ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
	}


	/**
	 * Returns null for any type other than document or media.
	 */
	public ThumbnailLoader getLoader(int a_eLoaderType) {
		if(a_eLoaderType == ThumbnailQueue.E_THUMBNAIL_TYPE.DOCUMENT_THUMBNAIL) {
			return m_oThumbnailLoader[ThumbnailQueue.E_THUMBNAIL_TYPE.DOCUMENT_THUMBNAIL];
		}
		else if(a_eLoaderType == ThumbnailQueue.E_THUMBNAIL_TYPE.MEDIA_THUMBNAIL) {
			return m_oThumbnailLoader[ThumbnailQueue.E_THUMBNAIL_TYPE.MEDIA_THUMBNAIL];
		}
		
		return null;
	}
	
	public void changeQueueUseType(int a_eReqType, int a_eQueueUseType) {
		// Requires the queue for this request type to exist; there is no null check here.
		m_oThumbnailQueue[a_eReqType].changeQueueUseType(a_eQueueUseType);
	}

	public boolean isContained(int a_eReqType, int a_nQueueType, String a_strFilePath, int a_eOriginalReqType) {
		// False when the queue or the requested sub-queue does not exist, otherwise the sub-queue
		// decides by path and original request type.
		return (m_oThumbnailQueue[a_eReqType] != null &&
				m_oThumbnailQueue[a_eReqType].getQueueObject(a_nQueueType) != null)
				? m_oThumbnailQueue[a_eReqType].getQueueObject(a_nQueueType).isContained(a_strFilePath, a_eOriginalReqType) 
				: false;
	}
	
	
	// queue object 1: media queue, 0: normal (document) queue
	public boolean addQueue(int a_eReqType, String a_strFilePath, int a_eOriginalReqType, int a_nTimeOut) {
		
		boolean result = false;
		// Returns false when no queue exists for the type, when the path is already queued, or
		// when no matching sub-queue exists. A non-media path for a queue that has only a media
		// sub-queue is dropped.
		if(m_oThumbnailQueue[a_eReqType] != null) {
			// Switches the file creator to its long delay whenever work is added; requestNext
			// switches it back to short once nothing is pending.
			ThumbnailFileCreator.getInstance().setDelayedTimeMode(ThumbnailFileCreator.E_DELAYED_TIME_FOR_THUMBNAIL_SAVE.LONG);
			
			if(m_oThumbnailQueue[a_eReqType].getQueueObject(ThumbnailQueue.E_THUMBNAIL_TYPE.MEDIA_THUMBNAIL) != null 
					&& isMediaFile(a_strFilePath)) {
				
				// A duplicate is not added again; only the timeout queue moves it to the front of
				// its sub-queue. Either way loading is kicked so an idle loader picks up work.
				if (isContained(a_eReqType, ThumbnailQueue.E_THUMBNAIL_TYPE.MEDIA_THUMBNAIL, a_strFilePath, a_eOriginalReqType)) {
					//it is handled by a request from timeout type only.
					if(a_eReqType == ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_REQUEST_TIMEOUT) {
						m_oThumbnailQueue[a_eReqType].getQueueObject(ThumbnailQueue.E_THUMBNAIL_TYPE.MEDIA_THUMBNAIL).makeHighestPriority(a_strFilePath, a_eOriginalReqType);
					}
					requestNext();
				}
				else 
				{
					m_oThumbnailQueue[a_eReqType].getQueueObject(ThumbnailQueue.E_THUMBNAIL_TYPE.MEDIA_THUMBNAIL).addQueue(a_strFilePath, a_eOriginalReqType, a_nTimeOut);
					requestNext();
					result = true;
				}
			}
			else if(m_oThumbnailQueue[a_eReqType].getQueueObject(ThumbnailQueue.E_THUMBNAIL_TYPE.DOCUMENT_THUMBNAIL) != null) {
				if (isContained(a_eReqType, ThumbnailQueue.E_THUMBNAIL_TYPE.DOCUMENT_THUMBNAIL, a_strFilePath, a_eOriginalReqType)){
					if(a_eReqType == ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_REQUEST_TIMEOUT) {
						m_oThumbnailQueue[a_eReqType].getQueueObject(ThumbnailQueue.E_THUMBNAIL_TYPE.DOCUMENT_THUMBNAIL).makeHighestPriority(a_strFilePath, a_eOriginalReqType);
					}
					requestNext();
				}
				else 
				{
					m_oThumbnailQueue[a_eReqType].getQueueObject(ThumbnailQueue.E_THUMBNAIL_TYPE.DOCUMENT_THUMBNAIL).addQueue(a_strFilePath, a_eOriginalReqType, a_nTimeOut);
					requestNext();
					result = true;
				}
			}

		}
		
		return result;
	}
 
	
	public void setThumbnailListner(int a_eReqType, ThumbnailResultListener a_oListener) {
		if(m_oThumbnailQueue[a_eReqType] != null) {
			m_oThumbnailQueue[a_eReqType].setListner(a_oListener);
		}
	}
	
	/**
	 * Looks the path up in MediaStore's external files table by its _data column; only an image or
	 * video media type counts. A null cursor or no matching row gives false.
	 */
	private boolean isMediaFile(String a_strFilePath) {
		
		ContentResolver cr = SNote.getInstance().getApplicationContext().getContentResolver();
		Uri destinationUri = MediaStore.Files.getContentUri("external");
		 
		String supportedFileType = "_data = ?";
		String[] selectionArgs = { String.valueOf(a_strFilePath) };
		String[] projection = { MediaStore.Files.FileColumns.MEDIA_TYPE};
		Cursor cur = cr.query(destinationUri, projection, supportedFileType, selectionArgs, null);
		
		int nMediaType = 0;
		boolean bRet = false;
		
		if(cur == null){
			return false;
		}
		
		if (cur != null && cur.getCount() == 0 ){
			cur.close();
			return false;
		}
		else if (cur != null){
			cur.moveToFirst();
			nMediaType = cur.getInt(cur.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
			cur.close();
		}
		
		 if( nMediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE || 
				 nMediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO){
			 bRet = true;
		 }
		 else{
			 bRet = false;
		 }
		
		return bRet;
		
	}
	

	/**
	 * Clears the media sub-queue when present, otherwise the document one; returns false when the
	 * type has no queue or neither sub-queue.
	 */
	public boolean emptyQueue(int a_eReqType) {
		boolean result = false;
		if(m_oThumbnailQueue[a_eReqType] != null) {
			if(m_oThumbnailQueue[a_eReqType].getQueueObject(ThumbnailQueue.E_THUMBNAIL_TYPE.MEDIA_THUMBNAIL) != null) {
				m_oThumbnailQueue[a_eReqType].getQueueObject(ThumbnailQueue.E_THUMBNAIL_TYPE.MEDIA_THUMBNAIL).emptyQueue();
				result = true;
			}
			else if (m_oThumbnailQueue[a_eReqType].getQueueObject(ThumbnailQueue.E_THUMBNAIL_TYPE.DOCUMENT_THUMBNAIL) != null) {
				m_oThumbnailQueue[a_eReqType].getQueueObject(ThumbnailQueue.E_THUMBNAIL_TYPE.DOCUMENT_THUMBNAIL).emptyQueue();
				result = true;
			}
		}
		return result;
	}
	
	
	public void emptyAllQueue() {
		for(int nIndex = 0 ; nIndex < ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX ; nIndex ++ )
			emptyQueue(nIndex);
	}
	

	public int getLowestPriorityValue(){
		// The list size minus two skips the timeout queue held at the end. Example: list A, B, T
		// gives 1, which is B's priority.
		return m_oQueueList != null ? m_oQueueList.size() - 2 : -1;
	}
	

	/**
	 * Moves the queue to the requested position, then renumbers every queue from its list index so
	 * priorities stay unique and contiguous. Returns false when no queue exists for the type.
	 */
	public boolean setQueuePriority(int a_eReqType, int a_nPriority) {
		
		int nStartIndex = 0;
		boolean bRet = false;
		
		if(m_oThumbnailQueue[a_eReqType] != null) {
			nStartIndex = rearrangeQueueList(a_eReqType, a_nPriority);
			for (int nIndex = 0; nIndex <= nStartIndex; nIndex ++ ) {
				m_oQueueList.get(nIndex).setPriority(nIndex);
			}
			bRet = true;
		}
		else {
			bRet = false;
		}
		
		return bRet;
	}
	
	
	// moves the queue to the given position and keeps the timeout queue at the end of the list
	private int rearrangeQueueList(int a_eReqType, int a_nPriority) 
	{		
		// The target position is clamped to 0..last. Example: size 3 and a request of 7 becomes 2.
		int nLast = m_oQueueList.size() -1;
		
		if(a_nPriority > nLast){
			a_nPriority = nLast;
		}
		else if(a_nPriority < 0){
			a_nPriority = 0;
		}
		
		m_oQueueList.remove(m_oThumbnailQueue[a_eReqType]);
		m_oQueueList.add(a_nPriority, m_oThumbnailQueue[a_eReqType]); 
 
		// Re-inserting the timeout queue at the last index after the move puts it back at the end,
		// whatever position was requested.
		m_oQueueList.remove(m_oThumbnailQueue[ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_REQUEST_TIMEOUT]);
		m_oQueueList.add(nLast, m_oThumbnailQueue[ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_REQUEST_TIMEOUT]); 

		return nLast;
		
	}
	
	
	private int getQueueOrder(int a_eReqType)	{
		// A created queue missing from the list is appended and given its new index as priority; a
		// missing queue still yields -1.
		int nOrder = m_oQueueList.indexOf(m_oThumbnailQueue[a_eReqType]);
		
		if(nOrder < 0 && m_oThumbnailQueue[a_eReqType] != null)	{
			m_oQueueList.add(m_oThumbnailQueue[a_eReqType]);
			nOrder = m_oQueueList.indexOf(m_oThumbnailQueue[a_eReqType]);
			m_oThumbnailQueue[a_eReqType].setPriority(nOrder);
		}
		
		return nOrder;
	}
	
	
	public int getQueuePriority(int a_eReqType) {
		int nRet = UNUSED_PRIORITY;
		 if(m_oThumbnailQueue[a_eReqType] != null) {
			 nRet = m_oThumbnailQueue[a_eReqType].getPriority();
		 }
		
		 return nRet;
	}
	
	
	private void executeLoading(int a_eThumbnailType, int a_nIndex){		
		// A loader counts as idle when its current file is null or empty; a busy loader is left
		// alone and its next file is started later by the load-complete message.
		String strCurrentLoadFile = m_oThumbnailLoader[a_eThumbnailType].getCurrentLoadFile();
		
		if(strCurrentLoadFile == null || strCurrentLoadFile.equals("")) {
			ThumbnailQueue.ThumbnailInfo oThumbnailInfo = m_oThumbnailQueue[a_nIndex].getQueueObject(a_eThumbnailType).pollQueue();
			
			if(oThumbnailInfo != null) {
				String strNextFile = oThumbnailInfo.getFilePath();
				
				if(strNextFile != null && !strNextFile.equals("")) {
					// The loader carries the original request type and timeout from the queued
					// entry, while a_nIndex identifies the queue the file came from.
					m_oThumbnailLoader[a_eThumbnailType].setRequestType(oThumbnailInfo.getOriginalReqType());
					m_oThumbnailLoader[a_eThumbnailType].setTimeOut(oThumbnailInfo.getTimeOut());
					m_oThumbnailLoader[a_eThumbnailType].loadThumbnail(strNextFile, a_nIndex);
				}
			} 
		}		
	}
	
	private void requestNext() {
		
		int nHighPriorityDocThu = ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
		int nHighPriorityMediaThu = ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
		int nHighRequestTypeForDoc = ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
		int nHighRequestTypeForMedia = ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
		
		// Document and media winners are chosen separately, so both loaders can run at once from
		// different queues. Example: queue X at priority 0 with only media work and queue Y at 1
		// with document work start media from X and documents from Y.
		for(int nIndex=0; nIndex < ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX; nIndex++)	{
			
			if(m_oThumbnailQueue[nIndex] != null) {
				int nOrder = m_oThumbnailQueue[nIndex].getPriority();
				
				// Queues with a negative priority are skipped entirely.
				if(nOrder >= 0){
					if(nOrder < nHighPriorityDocThu){
						if(m_oThumbnailQueue[nIndex].getQueueObject(ThumbnailQueue.E_THUMBNAIL_TYPE.DOCUMENT_THUMBNAIL) != null
								&& m_oThumbnailQueue[nIndex].getQueueObject(ThumbnailQueue.E_THUMBNAIL_TYPE.DOCUMENT_THUMBNAIL).isEmpty() == false){
							nHighRequestTypeForDoc  = nIndex;
							nHighPriorityDocThu = nOrder;
						}
					}
					
					if(nOrder < nHighPriorityMediaThu){
						if(m_oThumbnailQueue[nIndex].getQueueObject(ThumbnailQueue.E_THUMBNAIL_TYPE.MEDIA_THUMBNAIL) != null
								&& m_oThumbnailQueue[nIndex].getQueueObject(ThumbnailQueue.E_THUMBNAIL_TYPE.MEDIA_THUMBNAIL).isEmpty() == false){
							nHighRequestTypeForMedia  = nIndex;
							nHighPriorityMediaThu = nOrder;
						}
					}
					
					if(nHighPriorityDocThu == THE_HIGHEST_PRIORITY && nHighPriorityMediaThu == THE_HIGHEST_PRIORITY)
						break;
				}
			}
		}
		
		if(nHighRequestTypeForDoc < ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX) {
			executeLoading(ThumbnailQueue.E_THUMBNAIL_TYPE.DOCUMENT_THUMBNAIL, nHighRequestTypeForDoc);
		}
		
		if(nHighRequestTypeForMedia < ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX) {
			executeLoading(ThumbnailQueue.E_THUMBNAIL_TYPE.MEDIA_THUMBNAIL, nHighRequestTypeForMedia);
		}
		
		// Nothing is pending for either loader, so the file creator goes back to its short delay.
		if(nHighRequestTypeForDoc >= ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX &&
				nHighRequestTypeForMedia >= ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX) {
			ThumbnailFileCreator.getInstance().setDelayedTimeMode(ThumbnailFileCreator.E_DELAYED_TIME_FOR_THUMBNAIL_SAVE.SHORT);
		}
	}
	
	
	@Override
	public void onLoadComplete(int a_eRequestType, int a_eQueueType, String a_strFilePath, Bitmap a_oThumbnail, int a_eResult) {
		// A null bitmap is not forwarded, but the next load is still scheduled so the loader does
		// not stall the queue.
		if(a_oThumbnail != null) {
			sendLoadCompleteEvent(a_eRequestType, a_strFilePath, a_oThumbnail, a_eResult);
		}
		Message msg = m_oHandler.obtainMessage();
		msg.what = E_THUMBNAIL_AFTER_WHAT.AFTER_LOAD_COMPLETE;
		// Posting through the handler rather than calling requestNext directly runs the next step
		// later on the handler's thread instead of inside the loader callback.
		m_oHandler.sendMessageDelayed(msg, MESSAGE_DELAYED_TIME);
	}

	@Override
	public void onLoadComplete(int a_eRequestType, int a_eQueueType, String a_strFilePath, ArrayList<Bitmap> a_oThumbnailList, int a_eResult) {
		if(a_oThumbnailList != null) {
			sendLoadCompleteEvent(a_eRequestType, a_strFilePath, a_oThumbnailList, a_eResult);
		}
		Message msg = m_oHandler.obtainMessage();
		msg.what = E_THUMBNAIL_AFTER_WHAT.AFTER_LOAD_COMPLETE;
		m_oHandler.sendMessageDelayed(msg, MESSAGE_DELAYED_TIME);
	}
	


	public void sendLoadCompleteEvent(int a_eRequestType, String a_strFilePath, Bitmap a_oThumbnail, int a_eResult) {
		// Requires a queue to exist at the given request-type index.
		m_oThumbnailQueue[a_eRequestType].onLoadComplete(a_eRequestType, a_strFilePath, a_oThumbnail, a_eResult);
	}

	public void sendLoadCompleteEvent(int a_eRequestType, String a_strFilePath, ArrayList<Bitmap> a_oThumbnailList, int a_eResult) {		
		m_oThumbnailQueue[a_eRequestType].onLoadComplete(a_eRequestType, a_strFilePath, a_oThumbnailList, a_eResult);
	}
	
	
	
	@Override
	public void onCancelLoading(int a_eRequestType) {
		CoLog.v(LOG_TAG, "[onCancelLoading] a_eRequestType: " + a_eRequestType);
		m_oThumbnailQueue[a_eRequestType].onCancelLoading(a_eRequestType); 
	}
	
	@Override
	public void onCancelAll(int a_eCallerReqType) {
		
		CoLog.v(LOG_TAG, "[onCancel All Loading ]");
		
		// Each existing queue is told, with the caller's request type passed through unchanged.
		for(int i = 0 ; i < ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX ; i++){
			if(m_oThumbnailQueue[i] != null)
				m_oThumbnailQueue[i].onCancelLoadingAll(a_eCallerReqType); 
		}
	}
		
	
	@Override
	public void onCancelByTimeOut(String a_strFilePath, int a_eOriginalReqType, int a_nPreviousTimeOut) {
		CoLog.v(LOG_TAG, "[onCancelByTimeOut] a_eRequestType: " + a_eOriginalReqType  
				+ ", a_strFilePath: " + a_strFilePath + ", a_nPreviousTimeOut: " + a_nPreviousTimeOut);
		// Each timeout retry adds ADDITIONAL_TIMED_OUT; once the sum would pass
		// THUMBNAIL_MAX_TIME_OUT the file is not re-queued and is dropped.
		int nTimeOut =  a_nPreviousTimeOut + ThumbnailLoader.ADDITIONAL_TIMED_OUT;
		if(nTimeOut <= ThumbnailLoader.THUMBNAIL_MAX_TIME_OUT) {
			Message msg = m_oHandler.obtainMessage();
			msg.what = E_THUMBNAIL_AFTER_WHAT.AFTER_CANCELED_BY_TIMEOUT;
			msg.arg1 = a_eOriginalReqType;
			msg.arg2 = nTimeOut;
			msg.obj = a_strFilePath;
			m_oHandler.sendMessageDelayed(msg, MESSAGE_DELAYED_TIME);
		}
	}


	/**
	 * Created with no Looper argument, so it runs its messages on the thread that built this
	 * manager.
	 */
	private Handler m_oHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			if(msg.what == E_THUMBNAIL_AFTER_WHAT.AFTER_LOAD_COMPLETE) {
				requestNext();
			}else if (msg.what == E_THUMBNAIL_AFTER_WHAT.AFTER_CANCELED_BY_TIMEOUT) {
				// The file goes into the timeout queue with its original request type in arg1 and
				// the increased timeout in arg2.
				addQueue(ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_REQUEST_TIMEOUT, (String)msg.obj, msg.arg1, msg.arg2);
			} 
		}
    };
}

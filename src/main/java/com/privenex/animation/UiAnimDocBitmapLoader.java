/*
 * Requests page bitmaps of a document from the core interface one at a time and hands each result
 * to the listener that asked for it. The queue and m_CurrentRequest together make up the state: a
 * non-null current request means the core is busy, and queued items wait until onResponseBitmap
 * clears it. Dispatch goes either directly from request() or through m_RequestHandler, whose
 * handler checks the same busy state again. onCreate must run before request() will accept
 * anything, and onDestroy makes later requests and responses do nothing.
 */
package com.privenex.animation;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.CoCoreFunctionInterface;

import java.util.LinkedList;

/**
 * Document Bitmap Request Class. 
 * Requests are queued and processed one at a time; the next queued request
 * is dispatched through a message once the current one is answered.
 */
public class UiAnimDocBitmapLoader {

	
	
	/**
	 * A single queued request: the page, the target size and the listener to call back; m_bCancel
	 * suppresses the callback when it is set.
	 */
	public class RequestItem {
		boolean m_bCancel = false;
		int m_nPage = -1;
		int m_nWidth = 100;
		int m_nHeight = 100;
		OnLoadListener m_Listener = null;
	}
	
	// Request Queue
	private LinkedList<RequestItem> m_Queue = null;
	/**
	 * Non-null while the core is producing a bitmap, which blocks any further dispatch until
	 * onResponseBitmap clears it.
	 */
	private RequestItem m_CurrentRequest = null;
	
	private CoCoreFunctionInterface m_CoreInterface = null;
	
	
	
	
	public void onCreate() {
		this.m_Queue = new LinkedList<RequestItem>();
		this.m_CoreInterface = CoCoreFunctionInterface.getInstance();		
	}
	public void onDestroy() {
		this.m_Queue = null;
		this.m_CurrentRequest = null;
		this.m_CoreInterface = null;
	}
	
	public boolean isValid() { return this.m_CoreInterface != null; }
	
	
	
	/**
	 * Request the Document Bitmap
	 * 
	 * @param a_nPageIndex Page Index
	 * @param a_nWidth Bitmap Width
	 * @param a_nHeight Bitmap Height
	 * @param a_oListener OnLoadListener
	 * @return the enqueue status
	 */
	public boolean request(int a_nPageIndex, int a_nWidth, int a_nHeight, OnLoadListener a_oListener) {
		// Fails without queueing when there is no listener or when onCreate has not run or
		// onDestroy has run.
		if(false == this.isValid() || null == a_oListener) {
			return false;
		}
		
		RequestItem oItem = new RequestItem();
		oItem.m_bCancel = false;
		oItem.m_nPage = a_nPageIndex;
		oItem.m_nWidth = a_nWidth;
		oItem.m_nHeight = a_nHeight;
		oItem.m_Listener = a_oListener;
		this.m_Queue.add(oItem);
		
		// Dispatches at once only when the new item is alone and nothing is in flight; otherwise
		// the handler message is sent, and if a request is still in flight the item waits for
		// onResponseBitmap.
		if(1 == this.m_Queue.size() && null == m_CurrentRequest) {
			m_CurrentRequest = this.m_Queue.removeFirst();
			this.m_CoreInterface.getAnimationImage2(this.m_CurrentRequest.m_nPage, this.m_CurrentRequest.m_nWidth, this.m_CurrentRequest.m_nHeight);
		} else {
			this.m_RequestHandler.sendEmptyMessage(0);
		}
		
		return true;
	}


	/**
	 * Response the Bitmap
	 * @param a_nParam Request Param
	 * @param a_oBitmap Bitmap
	 */
	public void onResponseBitmap(int a_nParam, Bitmap a_oBitmap) {
		if(isValid()) {
			// The answer always goes to the current request's listener, whatever a_nParam holds;
			// the current request is cleared even when it was cancelled, so the queue keeps
			// moving.
			if(null != m_CurrentRequest && m_CurrentRequest.m_bCancel == false) {
				this.m_CurrentRequest.m_Listener.onLoad(a_nParam, a_oBitmap);
			}
			this.m_CurrentRequest = null;
			if(0 != this.m_Queue.size()) {
				this.m_RequestHandler.sendEmptyMessage(0);
			}
		}
	}
	
	Handler m_RequestHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Repeats the busy check because several messages can be pending at once, and only the
			// first one that finds the core idle dispatches.
			if(isValid() && 0 != m_Queue.size() && null == m_CurrentRequest) {
				m_CurrentRequest = m_Queue.removeFirst();
				m_CoreInterface.getAnimationImage2(m_CurrentRequest.m_nPage, m_CurrentRequest.m_nWidth, m_CurrentRequest.m_nHeight);					
			}
		}
	};
	
	
	
	public interface OnLoadListener {
		public void onLoad(int a_nParam, Bitmap a_oBitmap);
	};
	
}

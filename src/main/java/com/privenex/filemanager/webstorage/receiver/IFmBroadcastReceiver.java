/*
 * Abstract base BroadcastReceiver that keeps a Context and a local file list UI for its
 * subclasses. Each broadcast it receives is passed to at most one listener, along with a
 * verification number. onToastText reuses a single Toast, so repeated messages replace each other
 * instead of stacking. Subclasses supply their own IntentFilter, since the base returns null, and
 * call super.onReceive so the listener still fires.
 */
package com.privenex.filemanager.webstorage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.privenex.uxcontrol.uicontrol.UiLocalFileList;

/** 
 * FileManager BroadCast 요청을 수신하는 Receiver 클래스 
 */
public abstract class IFmBroadcastReceiver extends BroadcastReceiver {	
	
	public interface IBroadcastReceiverListener {
		public void onBroadcastingReceived(int verification);
	}
	
	protected UiLocalFileList m_oUIFileList = null;
	protected Context m_oContext = null;
	private IBroadcastReceiverListener m_oReceiverListener;
	int m_nListenerVerification;
	Toast m_oToast = null;
	
	public IFmBroadcastReceiver(Context a_oContext, UiLocalFileList a_oUIFileList) {
		super();
		m_oUIFileList = a_oUIFileList;
		m_oContext = a_oContext;
	}
	
	public IntentFilter getIntentFilter() {	return null; }
	
	/**
	 * A later call replaces the earlier listener. The verification number is stored and handed
	 * back unchanged on each broadcast, so the listener can tell which registration fired.
	 */
	public void setReceiveListener(IBroadcastReceiverListener a_oListener, int verification) {
		m_oReceiverListener = a_oListener;
		m_nListenerVerification = verification;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (m_oReceiverListener != null)
			m_oReceiverListener.onBroadcastingReceived(m_nListenerVerification);		
	}
	
	public void onToastText(String a_strToastText) {

		// Without a Context no Toast can be made, so the call does nothing.
		if (m_oContext == null)
			return;
		
		// 하나의 Context 사용시.. 기존의 Toast는 재사용
		if (m_oToast == null) {
			m_oToast = Toast.makeText(m_oContext, a_strToastText, Toast.LENGTH_SHORT);
		}
		else{
			m_oToast.setText(a_strToastText);
			// A Toast already on screen is cancelled before show, so the new text takes its place
			// at once.
			if (m_oToast.getView() != null && m_oToast.getView().isShown())
				m_oToast.cancel();
		}	
		m_oToast.show();
	}
}

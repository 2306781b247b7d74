/*
 * Receives result broadcasts for file and account actions and hands each result to a waiting web
 * storage listener. It first lets the base class notify any registered listener, then checks the
 * action. Depending on the request code, it copies the response code, and the returned file or
 * file list, into the SyncData singleton, and only after that calls resumeWebStorageData. The data
 * fields are set before the resume call so that the woken code reads the new values.
 */
package com.privenex.filemanager.webstorage.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.privenex.filemanager.webstorage.AccountManager;
import com.privenex.filemanager.webstorage.data.SyncData;
import com.privenex.filemanager.webstorage.parcel.WSMessage;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;

/** 
 * File / Data 작업 요청에 대한 결과 응답을 수신하는 Receiver 클래스 
 */

public class WebStorageDataReceiver extends IFmBroadcastReceiver {
	public WebStorageDataReceiver(Context a_oContext, UiLocalFileList a_oUIFileList) {
		super(a_oContext, a_oUIFileList);
	}
	
	public IntentFilter getIntentFilter() {
		// Both actions share one filter, so a single registration delivers file results and
		// account results to onReceive.
		IntentFilter filter = new IntentFilter("com.privenex.filemanager.webstorage.FM_FILE_ACTION");
		filter.addAction("com.privenex.filemanager.webstorage.FM_ACCOUNT_ACTION");
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {		
		super.onReceive(context, intent);		// 등록된 Listener 호출
		
		String action = intent.getAction(); 
		if (action.equalsIgnoreCase("com.privenex.filemanager.webstorage.FM_FILE_ACTION") ||
				action.equalsIgnoreCase("com.privenex.filemanager.webstorage.FM_ACCOUNT_ACTION")) {
		
			// 공통부분 처리
			int request = intent.getIntExtra(WSMessage.DataName.REQUEST, -1);
			// A missing REQUEST extra gives -1, which falls to the default case; a missing
			// RESPONSE extra stores -1 as the result.
			int response = intent.getIntExtra(WSMessage.DataName.RESPONSE, -1);
			switch(request) {

				case WSMessage.Request.REGISTER_ACCOUNT: {
					// The result is set before the resume call, because resumeWebStorageData reads
					// it from the same listener.
					SyncData.getInstance().wsListener.result = response;
					SyncData.getInstance().wsListener.resumeWebStorageData();
				}
				break;
				case WSMessage.Request.LOGIN: {
					
					SyncData.getInstance().wsListener.result = response;
					SyncData.getInstance().wsListener.resumeWebStorageData();
				}
				break;
				case WSMessage.Request.LOGOUT: {
					// Logout sets no result and never calls resume, so nothing waiting on the
					// listener is woken for this request.
					AccountManager.logout();
				}
				break;
				case WSMessage.Request.CREATE_FOLDER: 
				case WSMessage.Request.DELETE: 				
				case WSMessage.Request.DOWNLOAD: 
				case WSMessage.Request.UPLOAD: 
				case WSMessage.Request.RENAME:
				case WSMessage.Request.IS_EMPTY:	 
				case WSMessage.Request.UPDATE: 
				{
					// fileInfo is replaced whatever the response is, so it may become null when
					// the sender sent no FILE extra.
					SyncData.getInstance().fileInfo = intent.getParcelableExtra(WSMessage.DataName.FILE);
					SyncData.getInstance().wsListener.result = response;
					SyncData.getInstance().wsListener.resumeWebStorageData();		
				}
				break;
				case WSMessage.Request.GET_FILE_LIST:  
				case WSMessage.Request.SEARCH: 
				case WSMessage.Request.GET_ALL_CHILD_LIST:
				{
					// The list is read only on SUCCESS; for any other response the previous
					// fileInfoList stays in place and only the code is reported.
					if(response == WSMessage.Response.SUCCESS) {
						try {
							SyncData.getInstance().fileInfoList =  intent.getParcelableArrayListExtra(WSMessage.DataName.FILE_LIST);							
						}
						catch(Exception e){
							SyncData.getInstance().wsListener.result = WSMessage.Response.FAILURE;
							SyncData.getInstance().wsListener.resumeWebStorageData();
							// The break leaves the switch, so on a read error the listener is
							// resumed once with FAILURE and not a second time with the original
							// response.
							break;
						}
					}
					SyncData.getInstance().wsListener.result = response;	
					SyncData.getInstance().wsListener.resumeWebStorageData();
				}
				break;
				// IS_ALIVE and CANCEL_ACTION set no result and call no resume.
				case WSMessage.Request.IS_ALIVE: 
				{
					 
				}
				break;
				case WSMessage.Request.CANCEL_ACTION: {

				}
				break;

				// Every other code, including -1 and all the sync codes, resumes the listener with
				// the raw response and leaves the file data untouched.
				default:
					SyncData.getInstance().wsListener.result = response;
					SyncData.getInstance().wsListener.resumeWebStorageData();
					break;
			}
		}
	}
}

/*
 * Holds one shared SyncData whose WebStorageListener lets a caller block until a web-storage
 * result arrives, with a timer thread that can supply a timeout result instead. A caller arms the
 * timer with AddTimeOutChecker and then blocks in pauseWebStorageData. It is woken by whichever
 * comes first: a real resumeWebStorageData call or the timer expiring. Each resume ends the timer
 * currently stored in wsTimeOutThread.
 */
package com.privenex.filemanager.webstorage.data;

import com.privenex.filemanager.webstorage.parcel.FileInfoParcel;
import com.privenex.filemanager.webstorage.parcel.WSMessage;

import java.util.ArrayList;

public class SyncData {

	static private SyncData m_oSyncData = new SyncData();

	public ArrayList<FileInfoParcel> fileInfoList;
		
	public String m_strGoogleSyncFolderId;
	
    public FileInfoParcel fileInfo;
    public int selectedType;
    
    public WebStorageListener wsListener;
    private WSTimeOutThread wsTimeOutThread;

    
    
	public class WebStorageListener extends Thread {

    	public int result;

    	/**
    	 * Set by resume and cleared by pause, so a resume that arrives before pause is not lost:
    	 * pause then returns at once.
    	 */
    	private boolean resumed = false;

    	public WebStorageListener() {
    		result = WSMessage.Response.FAILURE;
		}
		
		public synchronized void pauseWebStorageData() throws InterruptedException {
			while (!resumed) {
				this.wait();
			}
			// Clearing the flag makes the next pause wait for a fresh resume.
			resumed = false;
		}

		public synchronized void resumeWebStorageData() {
			// The timer is ended first so that it cannot later overwrite result with TIMEOUT after
			// a real response.
			SyncData.this.wsTimeOutThread.onTerminate();
			resumed = true;
			this.notify();
		}
    }
	
    private class WSTimeOutThread extends Thread {
    	
    	int nTimerCnt = 0;
    	int MAX_TIMER = 0;
    	
    	/**
    	 * Volatile so that onTerminate, called from the listener's thread, is seen by this loop.
    	 */
    	volatile boolean isRun = false;
    	
    	public WSTimeOutThread(int nSec) {
    		
    		this.MAX_TIMER = nSec;
    		isRun = true;
    	}
    	
    	private void onTerminate() {
    		isRun = false;
    	}
    	
    	@Override
    	public void run() {

    		// Counts one-second sleeps, and an interrupt only shortens one sleep. With nSec 3, the
    		// check 4 > 3 first passes after four sleeps, so a limit of N gives roughly N+1
    		// seconds.
    		while(isRun == true) {
				// once the time limit is passed, report a timeout and wake the waiting listener
				if (nTimerCnt > MAX_TIMER) {
					synchronized (wsListener) {
						// Checked again under the listener's lock, which resume also takes. A
						// resume that ended the timer first therefore keeps its own result.
						if (isRun) {
							wsListener.result = WSMessage.Response.TIMEOUT;
							wsListener.resumeWebStorageData();
						}
					}
					nTimerCnt = 0;
					break;
				}
        		try {	
        			Thread.sleep(1000);
        		} catch (InterruptedException e) {
				}
        		nTimerCnt ++;	
        		
        		if (isRun ==false) {
        			break;
        		}
			}
    		
			onTerminate();
    	}
    	
    }
    
    
	static public SyncData getInstance() {
		return m_oSyncData;
	}
	
	public SyncData() {
		this.m_strGoogleSyncFolderId = null;
		this.wsListener =  new WebStorageListener();
		wsTimeOutThread = new WSTimeOutThread(0);
	}

	/**
	 * Replaces the stored timer with a new, started one, and later resumes end that newest timer.
	 */
	public void AddTimeOutChecker(int nSec) {
		
		if (wsTimeOutThread != null) {
			wsTimeOutThread = new WSTimeOutThread(nSec);
			wsTimeOutThread.start();
		} else {
			wsTimeOutThread = null;
		}
	}
}

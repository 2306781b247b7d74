/*
 * Process-wide singleton that queues SNoteRequest objects, binds the file service on demand and
 * runs the requests once the service is connected. Binder connection events are posted to a
 * main-looper handler. On connection, that handler registers the result callback and runs every
 * queued request; on disconnection it drops the queue. Service results are matched to queued
 * requests by ID, delivered, and then removed. m_oRequestList is created lazily in prepare, so
 * request must be called before anything else touches it.
 */
package com.privenex.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.privenex.service.aidl.ISNoteFileUtil;
import com.privenex.service.aidl.ISNoteFileUtilCallback;
import com.privenex.service.request.SNoteRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager for {@link SNoteUtilService}
 */
public class SNoteUtilServiceManager {
	public static final int REQUEST_SUCCESS = 0;
	public static final int REQUEST_FAILED = -1;
	
	private static final int SERVICE_CONNECTED = 0;
	private static final int SERVICE_DISCONNECTED = 1;

	/**
	 * Created lazily by instance() and kept for the life of the process.
	 */
	private static SNoteUtilServiceManager m_oInstance = null;
	private SNoteServiceConnection m_oServiceConnection = null;
	private ISNoteFileUtil m_oFileService = null;
	private ISNoteFileUtilCallback m_oFileServiceCB = null;
	private ArrayList<SNoteRequest> m_oRequestList = null;
	private Handler m_oServiceHandler = null;
		
	private SNoteUtilServiceManager() {
	}
	
	/**
	 * Get an instance of this class.
	 * 
	 * @return Instance of this class.
	 */
	public static synchronized SNoteUtilServiceManager instance() {
		if (m_oInstance == null) {
			m_oInstance = new SNoteUtilServiceManager();
		}
		
		return m_oInstance;
	}
	
	public ISNoteFileUtil getService() {
		return m_oFileService;
	}
	
	/**
	 * Linear search by ID returning the first match, or null when the request was already removed.
	 */
	private SNoteRequest getRequest(int a_nID) {
		synchronized (m_oRequestList) {
			for(SNoteRequest oRequest : m_oRequestList) {
				if(oRequest.getID() == a_nID) {
					return oRequest;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * indexOf uses equals, so a request already queued returns false and is not added twice.
	 */
	private boolean addRequest(SNoteRequest a_oRequest) {
		synchronized (m_oRequestList) {
			if (m_oRequestList.indexOf(a_oRequest) != -1) {
				return false;
			} else {
				return m_oRequestList.add(a_oRequest);
			}
		}
	}
	
	private void clearRequest() {
		synchronized (m_oRequestList) {
			m_oRequestList.clear();
		}
	}
	
	private void removeRequest(SNoteRequest a_oRequest) {
		synchronized (m_oRequestList) {
			m_oRequestList.remove(a_oRequest);
		}
	}
	
	/**
	 * Executes every queued request and removes invalid ones in place without advancing the index.
	 * For example, with [A,B,C] and A invalid, A is removed, B moves to index 0 and runs next.
	 */
	private synchronized void doRequest() {
		int nIndex = 0;
		while (nIndex < m_oRequestList.size()) {
			SNoteRequest oRequest = m_oRequestList.get(nIndex);
			oRequest.execute();
			if(oRequest.isInvalid()) {
				m_oRequestList.remove(nIndex);
				continue;
			}
			
			++nIndex;
		}
	}
	
	/**
	 * Unregisters the callback before unbinding; exceptions are ignored, and the queue and handler
	 * are kept.
	 */
	public void quit(Context a_oContext) {
		try {
			if (m_oFileService != null) {
				try {
					m_oFileService.unregisterCallback(m_oFileServiceCB);
				} catch (RemoteException e) {
					
				}
				m_oFileService = null;
			}
			
			if (m_oServiceConnection != null) {
				a_oContext.getApplicationContext().unbindService(m_oServiceConnection);
				m_oServiceConnection = null;
			}
			
			m_oFileServiceCB = null;
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Returns true only when the request is newly added and the service is already bound. If the
	 * service is unbound, binding starts and the request waits in the queue until
	 * SERVICE_CONNECTED; a duplicate request returns false.
	 */
	private boolean prepare(Context a_oContext, SNoteRequest a_oRequest) {
		if (m_oServiceHandler == null) {
			m_oServiceHandler = new ServiceHandler(a_oContext.getMainLooper());
		}
		
		if (m_oServiceConnection == null) {
			m_oServiceConnection = new SNoteServiceConnection();
		}
		
		if (m_oFileServiceCB == null) {
			m_oFileServiceCB = new SNoteFileUtilCallback();
		}
		
		if (m_oRequestList == null) {
			m_oRequestList = new ArrayList<SNoteRequest>();
		}
		
		if (addRequest(a_oRequest)) {
			if (m_oFileService == null) {
				Intent oService = new Intent("com.privenex.snoteutil.FILE");
				// The platform binds services only by explicit intents: the action is resolved in this app.
				oService.setPackage(a_oContext.getPackageName());
				a_oContext.getApplicationContext().bindService(oService, m_oServiceConnection, Context.BIND_AUTO_CREATE);
			} else {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Synchronized on the instance like doRequest, so immediate execution and queued execution
	 * never overlap.
	 */
	public synchronized void request(Context a_oContext, SNoteRequest a_oRequest) {
		if (prepare(a_oContext, a_oRequest)) {
			a_oRequest.execute();
			if(a_oRequest.isInvalid()) {
				m_oRequestList.remove(a_oRequest);
			}
		}
	}
	
	/**
	 * Connection to {@link SNoteUtilService}.
	 */
	private class SNoteServiceConnection implements ServiceConnection {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Connection callbacks only set the field and post a message; the real work happens on
			// the main looper.
			m_oFileService = null;
			if (m_oServiceHandler != null) {
				m_oServiceHandler.sendEmptyMessage(SERVICE_DISCONNECTED);
			}
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			m_oFileService = ISNoteFileUtil.Stub.asInterface(service);
			if (m_oServiceHandler != null) {
				m_oServiceHandler.sendEmptyMessage(SERVICE_CONNECTED);
			}
		}
	}
	
	/**
	 * Handler for handling messages related to service connection.
	 */
	private class ServiceHandler extends Handler {
		public ServiceHandler(Looper a_oLooper) {
			super(a_oLooper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVICE_CONNECTED:
				try {
					// The callback is registered before doRequest so that results for the queued
					// requests have somewhere to arrive.
					m_oFileService.registerCallback(m_oFileServiceCB);
					doRequest();
				} catch (Exception e) {
					
				}
				break;
				
			case SERVICE_DISCONNECTED:
				// Pending requests are discarded on disconnect, not retried.
				clearRequest();
				break;
			}
		}
	}
	
	/**
	 * Callback for receiving results from service.
	 */
	@SuppressWarnings({ "rawtypes" })
	private class SNoteFileUtilCallback extends ISNoteFileUtilCallback.Stub {
		@Override
		public void onResult(int a_nReqID, boolean a_bSuccess, List a_oResultList) throws RemoteException {	
			// Maps the service's boolean to REQUEST_SUCCESS (0) or REQUEST_FAILED (-1).
			int nResult = a_bSuccess ? REQUEST_SUCCESS : REQUEST_FAILED;
			SNoteRequest oRequest = getRequest(a_nReqID);
			if (oRequest != null) {
				oRequest.setResult(a_oResultList);
				oRequest.sendResult(nResult);
				// Removed after delivery, so a repeated result for the same ID finds nothing and
				// is ignored.
				removeRequest(oRequest);
			}
		}
	}
}

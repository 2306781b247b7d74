/*
 * A request that SNoteUtilServiceManager queues and runs against the file service. execute asks
 * the service through onExecute and keeps the request id it returns; -1, a RemoteException or no
 * service makes the request invalid. The service's result list is kept by setResult and
 * sendResult hands this request to the caller's Handler with what = REQUEST_SUCCESS or
 * REQUEST_FAILED.
 */
package com.privenex.service.request;

import android.os.Handler;
import android.os.RemoteException;

import com.privenex.service.SNoteUtilServiceManager;
import com.privenex.service.aidl.ISNoteFileUtil;

import java.util.List;

@SuppressWarnings("rawtypes")
public abstract class SNoteRequest {
	private int m_nID = -1;
	private boolean m_bInvalid = false;
	private List m_oResultList = null;
	private Handler m_oHandler;

	public SNoteRequest(Handler a_oHandler) {
		m_oHandler = a_oHandler;
	}

	/** Starts the work on the service and returns its request id, or -1 when refused. */
	protected abstract int onExecute(ISNoteFileUtil a_oService) throws RemoteException;

	public int getID() {
		return m_nID;
	}

	public boolean isInvalid() {
		return m_bInvalid;
	}

	public void execute() {
		ISNoteFileUtil oService = SNoteUtilServiceManager.instance().getService();
		m_nID = -1;
		try {
			if (oService != null) {
				m_nID = onExecute(oService);
			}
		} catch (RemoteException e) {
			m_nID = -1;
		}
		m_bInvalid = (m_nID == -1);
	}

	public void setResult(List a_oResultList) {
		m_oResultList = a_oResultList;
	}

	protected List getResult() {
		return m_oResultList;
	}

	public void sendResult(int a_nResult) {
		if (m_oHandler != null) {
			m_oHandler.sendMessage(m_oHandler.obtainMessage(a_nResult, this));
		}
	}
}

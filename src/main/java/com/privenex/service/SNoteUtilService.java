/*
 * Runs extraction tasks for bound clients and reports their results through client-registered
 * callbacks. Clients register callbacks and start dirty or media extraction through the binder.
 * Every task shares one TaskList, which posts finished tasks to m_oResultHandler, and that handler
 * broadcasts each result to all registered callbacks. onCreate must build the TaskList before any
 * binder call creates a task.
 */
package com.privenex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.privenex.service.aidl.ISNoteFileUtil;
import com.privenex.service.aidl.ISNoteFileUtilCallback;
import com.privenex.service.task.ExtractDirtyTask;
import com.privenex.service.task.ExtractMediaTask;
import com.privenex.service.task.Task;
import com.privenex.service.task.TaskList;

import java.util.List;
import java.util.Map;

/**
 * Service for extracting document files.
 */
public class SNoteUtilService extends Service {
	/**
	 * Built in onCreate around m_oResultHandler, so every task's completion comes back as a
	 * message.
	 */
	private TaskList m_oTaskList;
	/**
	 * Holds client callbacks across processes and drops those whose process has died.
	 */
	private RemoteCallbackList<ISNoteFileUtilCallback> m_oFileCallbackList = new RemoteCallbackList<ISNoteFileUtilCallback>();
	
	public SNoteUtilService() {
	}
	
	@Override
	public IBinder onBind(Intent a_oIntent) {
		return m_oBinder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		m_oTaskList = new TaskList(m_oResultHandler);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// kill unregisters all callbacks before the pending tasks are cancelled.
		m_oFileCallbackList.kill();
		m_oTaskList.cancelAll();
	}
	
	/**
	 * Result handler from tasks.
	 */
	private Handler m_oResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is expected to hold the finished Task; a null message is ignored.
			Task oResultTask = (Task)msg.obj;
			if (oResultTask != null) {
				Map oMap = oResultTask.getResultMap();
				// Only task ID 1 is forwarded, with its list read from the "result" key; other IDs
				// are dropped.
				switch (oResultTask.getTaskID()) {
				case Task.TASK_ID_FILEUTIL:
					sendFileCallback(oResultTask.getReqID(), oResultTask.getResult(), (List)oMap.get("result"));
					break;
				}
			}
		}
	};
	
	/**
	 * Send file callback to bound UI.
	 * 
	 * @param a_nReqID Request id.
	 * @param a_bResult Result.
	 * @param a_oResultList Document list.
	 */
	private void sendFileCallback(int a_nReqID, boolean a_bResult, List a_oResultList) {
		// beginBroadcast must be paired with finishBroadcast; per-client exceptions are swallowed
		// so one failing client does not stop the rest.
		int nSize = m_oFileCallbackList.beginBroadcast();

		for (int nIndex = 0; nIndex < nSize; nIndex++) {
			try {
				m_oFileCallbackList.getBroadcastItem(nIndex).onResult(a_nReqID, a_bResult, a_oResultList);
			} catch (Exception e) { }
		}
		m_oFileCallbackList.finishBroadcast();
	}
	
	/**
	 * Binder for the service.
	 */
	private ISNoteFileUtil.Stub m_oBinder = new ISNoteFileUtil.Stub() {
		@Override
		public boolean registerCallback(ISNoteFileUtilCallback a_oCallback) throws RemoteException {
			return m_oFileCallbackList.register(a_oCallback);
		}
		
		@Override
		public boolean unregisterCallback(ISNoteFileUtilCallback a_oCallback) throws RemoteException {
			return m_oFileCallbackList.unregister(a_oCallback);
		}
		
		@Override
		public int extractDirtyItems(String a_strFilePath, List a_oInfoList) throws RemoteException {
			// Returns whatever the task's run yields; any later result reaches clients through
			// m_oResultHandler.
			return new ExtractDirtyTask(m_oTaskList, a_strFilePath, a_oInfoList).run();
		}

		@Override
		public int extractMediaItems(String a_strFilePath, List a_oInfoList) throws RemoteException {
			return new ExtractMediaTask(m_oTaskList, a_strFilePath, a_oInfoList).run();
		}
	};
}

/*
 * Base for work run through a TaskList. run registers the task, which then either starts onRun at
 * once or waits pending until the list calls contPending. Subclasses call finish to store the
 * outcome and hand the task back to the list.
 */
package com.privenex.service.task;

import java.util.Map;

public abstract class Task {
	public static final int TASK_ID_UNKNOWN = 0;
	public static final int TASK_ID_FILEUTIL = 1;

	private TaskList m_oTaskList;
	private boolean m_bPending = false;
	private boolean m_bResult;
	private Map m_oResultMap;
	private int m_nReqID;
	
	
	public abstract int getTaskID();
	protected abstract void onRun();
	
	public Task(TaskList a_oTaskList) {
		m_oTaskList = a_oTaskList;
	}
	
	public int getReqID() {
		return m_nReqID; 
	}
	
	public boolean getResult() {
		return m_bResult; 
	}
	
	public Map getResultMap() {
		return m_oResultMap; 
	}
	
	
	public void setPending(boolean a_bPending) {
		m_bPending = a_bPending;
	}

	public boolean isPending() {
		return m_bPending;
	}
	
	/**
	 * Returns the request ID, or -1 if the list refused the task. addTask marks queued tasks
	 * pending before returning, so the check below skips onRun for them.
	 */
	public int run() {
		m_nReqID = m_oTaskList.addTask(this);
		if(m_nReqID != -1) {
			if(!isPending())
				onRun();

			return m_nReqID;
		}

		return -1 ;
	}
	
	public void contPending() {
		if(!isPending())
			onRun();
	}
	
	/**
	 * The flag and map are stored before notifying the list, so the result handler can read them
	 * through getResult and getResultMap.
	 */
	protected void finish(boolean a_bSuccess, Map a_oResult) {
		m_bResult = a_bSuccess;
		m_oResultMap = a_oResult;
		
		m_oTaskList.finish(this);
	}
}

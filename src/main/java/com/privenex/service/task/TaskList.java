/*
 * Runs at most five tasks at once and holds any extra ones in a first-in, first-out queue, giving
 * every task an ID from a rising counter. When a task finishes, it is posted to the result handler
 * as msg.obj and removed. Queued tasks are then started while slots are free.
 */
package com.privenex.service.task;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.ArrayList;

public class TaskList extends ArrayList<Task> {
	private static final long serialVersionUID = 8399044792887651759L;

	private static final int MAX_TASK_NUM = 5;
	
	private ArrayDeque<Task> m_oPendingQ;
	private Handler m_oResultHandler;
	private int m_nTaskID = 0;
	
	public TaskList(Handler a_oResultHandler) {
		m_oResultHandler = a_oResultHandler;
		m_oPendingQ = new ArrayDeque<Task>();
	}

	
	/**
	 * The counter rises on every call, including one whose add fails. For example, with five tasks
	 * running, the next call queues the new task and returns ID 6.
	 */
	public synchronized int addTask(Task a_oTask) {
		m_nTaskID++;
		
		if(this.size() >= MAX_TASK_NUM) {
			m_oPendingQ.add(a_oTask);
			a_oTask.setPending(true);
			return m_nTaskID;
		}

		if(add(a_oTask) == false)
			return -1;
		
		return m_nTaskID;
	}
	
	
	public void cancelAll() {
		
	}
	
	
	/**
	 * Each started task's onRun runs synchronously while this list's lock is held.
	 */
	private synchronized void runPendingTask() {
		if(m_oPendingQ.size() == 0)
			return;
		
		while(true) {
			if(this.size() >= MAX_TASK_NUM)
				break;
			
			Task oPendingTask = m_oPendingQ.pollFirst();
			if(oPendingTask == null)
				break;

			oPendingTask.setPending(false);
			
			if(add(oPendingTask) != false)
				oPendingTask.contPending();
		}
		
	}
	
	
	/**
	 * The message is sent before removal, so the handler receives the task while it is still in
	 * the list.
	 */
	public synchronized void finish(Task a_oTask) {
		if(m_oResultHandler != null)
		{
			Message msg = Message.obtain();
			msg.obj = a_oTask;
			m_oResultHandler.sendMessage(msg);
		}
		
		remove(a_oTask);
		
		runPendingTask();
	}
	
}

/*
 * A live thread can be stopped softly: softstop sets a flag, interrupts it and calls the
 * overridable onStop hook.
 */
package com.privenex.filemanager.webstorage.wsthread;

public class WSThread extends Thread {
	private boolean m_bSoftStop = false;

	public void softstop() {
		if (this.isAlive()) {
			m_bSoftStop = true;
			this.interrupt();
			onStop();
		}
	}

	public boolean isStopped() {
		return m_bSoftStop;
	}

	protected void onStop() {
	}
}

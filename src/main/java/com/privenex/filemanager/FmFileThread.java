package com.privenex.filemanager;

/**
 * Base of the file-manager worker threads: a thread that reports its file operation and calls
 * onEnd when its work is done.
 */
public abstract class FmFileThread extends Thread {

	private volatile boolean m_bEnded = false;

	public abstract int getFileMgrOperation();

	protected void onEnd() {
		m_bEnded = true;
	}

	public boolean isEnded() {
		return m_bEnded;
	}
}

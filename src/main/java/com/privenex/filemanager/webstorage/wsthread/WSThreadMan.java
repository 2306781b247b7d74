/*
 * A lazily created, process-wide registry of WSThread objects. register and unregister add and
 * remove entries, and stopAll calls softstop on every registered thread other than except. All
 * methods synchronize on the one instance.
 */
package com.privenex.filemanager.webstorage.wsthread;

import java.util.ArrayList;

public class WSThreadMan {
	private static WSThreadMan mThis = null;

	private ArrayList<WSThread> mPool = new ArrayList<WSThread>();

	public static synchronized WSThreadMan instance() {
		if (mThis == null)
			mThis = new WSThreadMan();

		return mThis;
	}

	private WSThreadMan() {
	}

	public synchronized void register(WSThread thread) {
		mPool.add(thread);
	}

	public synchronized void unregister(WSThread thread) {
		mPool.remove(thread);
	}

	public synchronized void stopAll(WSThread except) {
		for (WSThread thread : mPool) {
			if (thread != except)
				thread.softstop();
		}
	}
}

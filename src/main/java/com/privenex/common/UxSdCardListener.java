/*
 * Turns media mount broadcasts into single handler calls, where removed is false only for a mount.
 * registerListener and unRegisterListener work on the same context given at construction, and
 * mRegistered makes repeated calls of either harmless.
 */
package com.privenex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

/**
 * Watches the mount state of the SD card (external storage) and tells its handler when it changes.
 */
public class UxSdCardListener extends BroadcastReceiver
{
	private final Context mContext;
	private final UxSdCardHandler mHandler;
	/**
	 * Guards both directions, because unregisterReceiver throws IllegalArgumentException for a
	 * receiver that is not registered.
	 */
	private boolean mRegistered = false;

	public UxSdCardListener(Context a_oContext, UxSdCardHandler a_oHandler) {
		mContext = a_oContext;
		mHandler = a_oHandler;
	}

	public void registerListener() {
		if (mRegistered)
			return;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Media broadcasts carry the volume as a file: URI, so without this scheme the filter
		// would match none of them.
		filter.addDataScheme("file");
		mContext.registerReceiver(this, filter);
		mRegistered = true;
	}

	public void unRegisterListener() {
		if (!mRegistered)
			return;
		mContext.unregisterReceiver(this);
		mRegistered = false;
	}

	/** True while the SD card is mounted for reading and writing. */
	public boolean canUse() {
		// A read-only mount reports MEDIA_MOUNTED_READ_ONLY, so it counts as not usable here.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (mHandler != null)
			mHandler.onSdCardStatusChanged(!Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()));
	}
}

package com.privenex.filemanager;

import android.os.Environment;

/**
 * Free space of the external storage, where the notes are kept.
 */
public class FmMemoryStatus {

	public static long getAvailableExternalMemorySize() {
		return FmFileUtil.getAvailableSpace(Environment.getExternalStorageDirectory().getPath());
	}
}

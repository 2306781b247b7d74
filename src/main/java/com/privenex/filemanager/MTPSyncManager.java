/*
 * Keeps the device media store (what a computer sees over MTP) in step with the file changes the
 * file manager makes: each update asks the media scanner to look at the changed paths again, so
 * new files are added and removed ones dropped. The context comes from createDataBaseInstance;
 * updates without one, and releases without a create, are accepted. Every update returns 1
 * (success).
 */
package com.privenex.filemanager;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MTPSyncManager {

	private static Context m_oContext = null;

	public static void createDataBaseInstance(Context a_oContext) {
		if (a_oContext != null)
			m_oContext = a_oContext.getApplicationContext();
	}

	public static void releaseDataBaseInstance() {
		m_oContext = null;
	}

	public static int updateFileCreated(String a_strPath) {
		return scan(a_strPath);
	}

	public static int updateFolderCreated(String a_strPath) {
		return scan(a_strPath);
	}

	public static int updateItemMoved(String a_strOldPath, String a_strNewPath) {
		return scan(a_strOldPath, a_strNewPath);
	}

	public static int updateItemCopied(String a_strSrcPath, String a_strDestPath) {
		return scan(a_strDestPath);
	}

	public static int updateItemDeleted(String a_strPath) {
		return scan(a_strPath);
	}

	public static int updateFolderRenamed(String a_strOldPath, String a_strNewPath) {
		return scan(a_strOldPath, a_strNewPath);
	}

	private static int scan(String... a_astrPaths) {
		Context oContext = m_oContext;
		if (oContext != null)
			MediaScannerConnection.scanFile(oContext, a_astrPaths, null, null);
		return 1;
	}
}

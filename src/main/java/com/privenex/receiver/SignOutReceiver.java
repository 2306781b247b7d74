/*
 * Handles the account sign-out completed broadcast when note sync is enabled, cleaning up on a
 * background thread and then resetting the init flag in shared preferences. The cleanup works in
 * this order: documents with a non-empty m_strSCloudSync1 are deleted from storage and the others
 * are converted to local files; then folders with no matching provider rows are removed; finally
 * provider rows are deleted. SNoteContentManager's remove-account flag is set true around each
 * batch of file work and cleared before each list query.
 */
package com.privenex.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.privenex.SNote;
import com.privenex.common.SharedPreference;
import com.privenex.common.Utils;
import com.privenex.content.SNoteContentHelper;
import com.privenex.content.SNoteContentManager;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.database.FmSnbInfoItem;

import java.io.File;
import java.util.ArrayList;

public class SignOutReceiver extends BroadcastReceiver {
	private static final String TAG = "SNoteSignOutReceiver";
	private static final String SAMSUNGACCOUNT_SIGNOUT_COMPLETE = "android.intent.action.SAMSUNGACCOUNT_SIGNOUT_COMPLETED";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only this exact action triggers any work; any other action received here is ignored.
		if(intent.getAction().equals(SAMSUNGACCOUNT_SIGNOUT_COMPLETE) == true) {
			if(Utils.checkEnableSnoteSync(context) == true) {
				deleteForRemoveAccount(SNote.getInstance().getApplicationContext());
				SharedPreference pref = new SharedPreference(SNote.getInstance().getApplicationContext());
				// This runs right after the cleanup thread starts, so the flag is cleared while
				// deletion may still be in progress.
				pref.setInitFlag(false);
			}
		}
	}

	/**
	 * The work runs on a new thread so onReceive returns at once; the caller gets no signal when
	 * it finishes.
	 */
	public void deleteForRemoveAccount(final Context a_oContext) {
		final Thread runout = new Thread(new Runnable() {
			@Override
			public void run() {
				ContentResolver oContentResolver = a_oContext.getContentResolver();
				final String SD_CARD_PATH = "/storage/sdcard0/S Note/";
				boolean bHasNotSyncedDoc = false;
				ArrayList<FmSnbInfoItem> allItemList = SNoteContentManager.getList(a_oContext, SNoteContentHelper.buildQuery(SNoteContentHelper.GET_ACCOUNT_NOTES), null);
				// The flag is set only after the list is fetched, so the query itself runs with it
				// cleared.
				SNoteContentManager.setRemoveSamsungAccount(true);
				for(FmSnbInfoItem item : allItemList) {
					if(item != null && item.m_strFilePath != null && item.m_strFilePath.length() != 0) {
						// A non-empty m_strSCloudSync1 means the file is deleted; otherwise the
						// path is converted and at least one unsynced document is recorded.
						if(item.m_strSCloudSync1 != null && item.m_strSCloudSync1.length() > 0) {
							File oSrcPathFile = new File(item.m_strFilePath);
							FmFileUtil.deleteFile(oSrcPathFile.getAbsolutePath());
						} else {
							bHasNotSyncedDoc = true;
							SNoteContentManager.convertToLocalFile(a_oContext, item.m_strFilePath);
						}
					}
				}

				if(bHasNotSyncedDoc) {
					// Set once, however many unsynced documents were found.
					SNote.setChangeSyncType(true);
				}
				SNoteContentManager.setRemoveSamsungAccount(false);

				ArrayList<FmSnbInfoItem> allFolderList = SNoteContentManager.getList(a_oContext, SNoteContentHelper.buildQuery(SNoteContentHelper.GET_FOLDERS), null);

				SNoteContentManager.setRemoveSamsungAccount(true);
				for(FmSnbInfoItem item : allFolderList) {
					File oSrcPathFile = new File(item.m_strFilePath);
					// Skips non-folder rows and the fixed root path.
					if(item.m_bIsFolder && !new File(SD_CARD_PATH).getAbsolutePath().equals(oSrcPathFile.getAbsolutePath())) {
						Cursor oCursor = null;
						try {
							// The folder path plus a trailing slash is passed to the query; the
							// folder is deleted only when zero rows come back. Exceptions are
							// ignored, and the cursor is always closed.
							String strQuery = SNoteContentHelper.buildQuery(SNoteContentHelper.GET_FOLDER_CHILDREN, item.m_strFilePath + "/");
							Uri uri = Uri.parse("content://com.privenex.provider.SNoteProvider/fileMgr");
							oCursor = oContentResolver.query(uri, null, strQuery, null, null);
							if(oCursor.getCount() == 0) {
								FmFileUtil.deleteFolder(oSrcPathFile);
							}
						} catch(Exception e) {

						} finally {
							if(oCursor != null) {
								oCursor.close();
							}
						}
					}
				}
				SNoteContentManager.setRemoveSamsungAccount(false);

				Uri uri = Uri.parse("content://com.privenex.provider.SNoteProvider/fileMgr");
				// Rows are deleted only after the file passes, so the earlier queries still see
				// them.
				oContentResolver.delete( uri, SNoteContentHelper.buildQuery(SNoteContentHelper.GET_ACCOUNT_ITEMS), null );

				Uri uriDetail = Uri.parse("content://com.privenex.provider.SNoteProvider/fileMgrDetail");
				// A null selection deletes every row in the detail table.
				oContentResolver.delete( uriDetail, null, null );
			}
		});
		runout.start();
	}
}

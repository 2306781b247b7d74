/*
 * Runs the file list screen: it ties the activity lifecycle to the local file list, three engine
 * worker threads, two progress dialogs and one reused toast. onPause marks file-list building as
 * cancelled and suspends the engine threads, and onResume resumes them, clears that flag, builds
 * the progress dialogs, registers them with FmFileProgress and then resumes the list. m_oHandler
 * turns progress and folder-selection messages into FmFileProgress or file list calls. onResult
 * maps operation results to progress stops and toast messages.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privenex.SNote;
import com.privenex.evengine.ICoEngineInterfacePreOpen;
import com.privenex.evengine.ICoEngineInterfacePrev;
import com.privenex.evengine.ICoEngineInterfaceSnb;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.webstorage.receiver.WebStorageDataReceiver;
import com.privenex.note.UxInboundSaveHelper;
import com.privenex.uxcontrol.uicontrol.UiFolderCreateDialog;
import com.privenex.uxcontrol.uicontrol.UiHoneycombUtils;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Progressbar;
import com.sec.android.app.snotebook.R;

import java.util.Locale;

public class FmFileListActivity extends Activity implements UiUnitView.OnCommandListener, FmFileOperator.IEventListener
{
	private final String LOG_TAG = "FmfileListActivity";
	private UiProgressDialog m_oProgressDialog = null;
	private UiProgressDialog m_oTransferProgressDialog = null;
	private UiUnit_Progressbar 	 		m_oTitleProgressbar ;
	/**
	 * When true, onResume calls super and returns before creating progress dialogs or resuming the
	 * list, so a repeat resume does no list work.
	 */
	protected boolean	m_bIsNoResumeResult = false;
	/**
	 * When true, onResume only calls super and skips the inbound-document check, dialog setup and
	 * list resume.
	 */
	protected boolean   m_bExitMemorySpaceError = false;
	
	private static final int SORT_NONE = 0;
	private static final int SORT_ASCENDING = 1;
	private static final int SORT_DESCENDING = 2;
	/**
	 * One sort state per slot: the first starts at SORT_ASCENDING (1) and the other three at
	 * SORT_NONE (0).
	 */
	private int m_asAscending[] =  new int[]{SORT_ASCENDING, 0, 0, 0};

	protected LinearLayout m_oFileManagerList;
	protected UiLocalFileList m_oLocalFileList;
	AudioManager m_oAudioManager;		
	public Activity m_oContext;
	
	protected Menu m_oMenu;
	private int m_nMenuID;
	
	protected Locale	m_oLocaleType = null;
	Toast m_oToast = null;
	
	BroadcastReceiver m_broadCastMediaReceiver = null;
	BroadcastReceiver m_broadCastNetworkReceiver = null;
	
	UiFolderCreateDialog m_oLocalFolderCreateDialog = null;
	UiFolderCreateDialog m_oWebFolderCreateDialog = null;

	WebStorageDataReceiver m_BroadcastWebstorageDataReceiver = null;		
	
	/**
	 * When false, onResume, onPause and onDestroy only call their super methods, skipping list,
	 * receiver and progress work.
	 */
	protected boolean	m_bExStorageMounted = true;
	
	/*
	 * Handles file copy progress and folder selection messages
	 */
	public Handler m_oHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Copy mode is reset to COPY_YIELD on every message, with 50 as the last argument
			// while music is playing and 0 otherwise.
			if ( m_oAudioManager.isMusicActive() )
				FmFileUtil.FileCopyModeOn(FmFileDefine.FileOperationMode.COPY_YIELD, FmFileUtil.CHANNEL_BUFFER_SIZE, 50);
			else
				FmFileUtil.FileCopyModeOn(FmFileDefine.FileOperationMode.COPY_YIELD, FmFileUtil.CHANNEL_BUFFER_SIZE, 0);
			
			int nOperation = msg.what;
			int nProgress = msg.arg1;
			String strFileName = (String) msg.obj;
			
			// msg.what selects the action: 18 advances progress by arg1, 19 updates the
			// accumulated progress text with the file name in obj, and 22 selects the "path"
			// bundle entry in the file list.
			switch (nOperation)
			{
				case 18:
					FmFileProgress.setProgressIncreaseBy(nProgress);
					break;
				case 19:
					// arg2 is read as a string resource id; 0 means no label, so null is passed in
					// its place.
					if ( msg.arg2 != 0 )
					{
						FmFileProgress.setHorizonAccumulateProgressText(SNote.getInstance().getApplicationContext().getString(msg.arg2), strFileName, 1);
						break;
					}
					FmFileProgress.setHorizonAccumulateProgressText(null, strFileName, 1);
					break;
				case 22:
				{
					String strPath = msg.getData().getString("path");
					m_oLocalFileList.onSelect(m_oContext, strPath);
					break;
				}
				default:
					break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
	}

	private void sortFileList(int mode) {}

    private void sortFileListByLastConfig() {}

	/*
	 * Destroy
	 */
    @Override
    protected void onDestroy()
	{
		// With storage mounted, the grid/list mode is saved before super.onDestroy, and the web
		// storage receiver is unregistered after it.
		if( !m_bExStorageMounted) super.onDestroy();
		else
		{
			FmFileUtil.setIsLastModeGridView(this, !m_oLocalFileList.m_bListViewMode);
			
			super.onDestroy();
			
			unregisterReceiver(m_BroadcastWebstorageDataReceiver);			
		}
 	}

	/*
	 * Menu 생성
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		int menuId = m_oLocalFileList.getMenuID();
		
		// A menu id of 0 means the list offers no menu, and returning false keeps the options menu
		// from showing.
		if ( menuId == 0 )
		{
			return false;
		}
		else
		{
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(menuId, menu);
			m_oMenu = menu;
			// The id is kept so onPrepareOptionsMenu can tell when the recent-file menu is
			// showing.
			m_nMenuID = menuId;
			
			// set menu to file list
			m_oLocalFileList.setMenu(m_oMenu);
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	/*
	 * Option Menu 구성
	 */	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// While action mode is active, returning false hides the options menu.
		if ( m_oLocalFileList != null && m_oLocalFileList.isActionModeEnabled() == true )
		{
			return false;
		}
		else
		{
			int nRecentFileCount = FmFileRecent.getInstance().getRecentFileCount(this);
			// The clear item is disabled only in the recent-file menu and only when there are no
			// recent files.
			if ((m_nMenuID == R.menu.mainmenu_recentfilelist) &&(nRecentFileCount==0))
			{
				menu.findItem(R.id.menu_recentfilelist_recentfile_clear).setEnabled(false);
			}			

			return super.onPrepareOptionsMenu(menu);
		}
	}
				
	/*
	 * Resume
	 */
	@Override
	public void onResume()
	{
		// The three engine threads are resumed on every call, even when storage is unmounted,
		// although onPause suspends them only when mounted.
		ICoEngineInterfaceSnb.getInterface().IThreadResume();
		ICoEngineInterfacePreOpen.getInterface().IThreadResume();
		ICoEngineInterfacePrev.getInterface().IThreadResume();
		if( !m_bExStorageMounted)	super.onResume();
		else
		{
			if(m_bExitMemorySpaceError)
					super.onResume();
			else
			{
				// While an inbound document is open, the list is not refreshed.
				if( UxInboundSaveHelper.isOpenedDocument())
				{
					super.onResume();
				}
				else
				{
					// Clears the cancel flag that onPause set, so file-list building can run
					// again.
					FmFileUtil.setCancelForMakeFileList(false);
					// 재호출 방지
					if ( m_bIsNoResumeResult == true )
					{
						super.onResume();
						return;
					}
					
					// Dialogs are created and handed to FmFileProgress before the list resumes, so
					// any progress it starts has a dialog to show.
					createProgressDialog(); 
					
					super.onResume();
					
					// If a transfer or normal progress is showing, the list is not resumed, so the
					// running operation keeps the screen.
					if( FmFileProgress.isShowTransferProgress() || FmFileProgress.isShowNormalProgress() )
						return;
					
					if(m_oLocalFileList!=null)
						m_oLocalFileList.onResume(this);
				}
			}
		}
	}

	/*
	 * Pause
	 */	
	@Override
	public void onPause()
	{
		if( !m_bExStorageMounted) 
			super.onPause();
		else
		{
			// Setting the cancel flag stops any file-list building still running while the
			// activity is paused.
			FmFileUtil.setCancelForMakeFileList(true);
						
			// These three engine threads are suspended here and resumed in onResume.
			ICoEngineInterfaceSnb.getInterface().IThreadSuspend();
			ICoEngineInterfacePreOpen.getInterface().IThreadSuspend();
			ICoEngineInterfacePrev.getInterface().IThreadSuspend();
			
			if(m_oLocalFileList!=null)
			{
				m_oLocalFileList.onPause(this);
			
				// The saved value is the inverse of the list-view flag, so true means grid mode.
				FmFileUtil.setIsLastModeGridView(this, !m_oLocalFileList.m_bListViewMode);
			}
			
			super.onPause();
		}
	}
	
	/*
	*  EngineThread Control
	*/
	@Override
	protected void onStart() 
	{
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	protected void createProgressDialog(){
		// Each dialog is built only once, but both are handed to FmFileProgress again on every
		// call.
		if(m_oProgressDialog ==null){
			m_oProgressDialog = new UiProgressDialog(this); 
			m_oProgressDialog.createView(getText(R.string.string_progress_app_name_version), false);	
			m_oProgressDialog.setProgressText(getText(R.string.string_progress_app_name_version), getText(R.string.string_progress_loading));
			
		}
		if(m_oTransferProgressDialog ==null){
			m_oTransferProgressDialog = new UiProgressDialog(this); 
			m_oTransferProgressDialog.createView(getText(R.string.string_progress_app_name_version), true);
			m_oTransferProgressDialog.setProgressText(getText(R.string.string_progress_app_name_version), getText(R.string.string_progress_loading));
			// Registering this activity lets the transfer dialog's cancel command reach onCommand
			// as eUC_ProgressCancel.
			m_oTransferProgressDialog.registerCommandListener(this);	
		}
		FmFileProgress.setProgress(m_oProgressDialog,m_oTitleProgressbar);
		FmFileProgress.setTransferProgress(m_oTransferProgressDialog);
	}
	
	/*
	 * Android Basic Back-Key Control
	 */			
	@Override
	public void onBackPressed()
	{
		 // An IllegalStateException from the default back handling is caught and printed, so the
		 // back key does not end the activity with that exception.
		 try {
			super.onBackPressed();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/*
	 * OptionMenu Item Selection
	 */			
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// In action mode nothing is handled. The home button moves up one folder unless the
		// current path equals "/mnt/sdcard/S Note/", ignoring case. The clear item does nothing
		// here, and other items go to super; every case except action mode returns true.
		if ( m_oLocalFileList != null && m_oLocalFileList.isActionModeEnabled() == true )
		{
			return false;
		}
		else if(m_oLocalFileList != null && m_oLocalFileList.getFileOperator().getCurrentPath().compareToIgnoreCase("/mnt/sdcard/S Note/") != 0 && item.getItemId() ==android.R.id.home)
		{
			m_oLocalFileList.moveUpfolder();
		}
		else
		{
			switch ( item.getItemId() )
			{			
				case R.id.menu_recentfilelist_recentfile_clear:
					break;
				default:
					super.onOptionsItemSelected(item);
					break;
			}
		}
		
		return true;
	}
		
	/*
	 * setOnOrientedChangedListener
	 */			
	
	public interface OnOrientedChangedListener {
        public void OnOrientedChanged(Configuration newConfig);
    }
	
	/**
	 * Stored by setOnOrientedChangedListener, and only one listener is held, so a later call
	 * replaces the earlier one.
	 */
	public OnOrientedChangedListener mOnOrientedChangedListener;
	
	public void setOnOrientedChangedListener(OnOrientedChangedListener listener ) {
		mOnOrientedChangedListener = listener;
	}
	
	
	/*
	 * UxActionBar CallBackReceiver
	 */
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		// eUC_File_NewFolder makes a folder named by the first argument, and eUC_ProgressCancel
		// sets the global cancel flag that running file operations check.
		switch ( a_eCommand )
		{
 			case eUC_File_NewFolder :
				m_oLocalFileList.makeNewFolder(this, (String)a_aoArgs[0]);
 				break;
 				
			case eUC_ProgressCancel:
				{
					FmFileUtil.setCancel(true);
				}
				break;
				
			case eUC_Setting_ClearRecentFiles:
			{  
				// After the recent DB is cleared, the list is rebuilt and a toast is shown. The
				// menu is then invalidated so onPrepareOptionsMenu runs again and disables the
				// clear item.
				FmFileRecent.getInstance().clearRecentDB(this);
				m_oLocalFileList.createView();
				
				onToastText(getText(R.string.string_filemanager_setting_recentfile_clear).toString());
				
				UiHoneycombUtils.invalidateOptionsMenuIfPossible(this);
			    break;
			}
			default:
					break;
		}
	}
	
	
	/*
	 * IEventListener
	 */	
	@Override
	public void onEvent(int a_eFileOperation, int a_nIndex, String a_strName)
	{
		switch (a_eFileOperation)
		{
			default:
				break;
		}
	}	
	
	public void onUpdate() {}

	public void onInitState() 	{}
	public void onInitLogin() {}

	public void onDownload(String a_strFileName) {}
		
	/**
	 * Only operation mode 10 is acted on. Result 1 stops progress and calls the onUpdate hook,
	 * result 3 only stops progress, and any other result also picks an error message.
	 */
	public void onResult(int a_nCallbackResult, int a_nOperationMode, int a_nErrorCode)
	{
		String strToastMessage = null;
		
		if ( a_nCallbackResult == 1 )
		{
			if ( a_nOperationMode == 10 )
			{
				FmFileProgress.stopProgress();	
				onUpdate();
			}
		}
		else if ( a_nCallbackResult == 3 )
		{
			if ( a_nOperationMode == 10 )
			{
				FmFileProgress.stopProgress();								
			}
		}
		else
		{
			if ( a_nOperationMode == 10 )
			{
				// For example, result 2 with error -1 stops progress and shows the network
				// connection message. Error -5 and any unlisted code both show the login-failure
				// text.
				switch (a_nErrorCode)
				{
				case -7:
					strToastMessage = (String) getText(R.string.string_filemanager_webstorage_wait);
					FmFileProgress.stopProgress();								
					break;				
				case -5:
					strToastMessage = (String) getText(R.string.string_filemanager_web_login_fail);
					FmFileProgress.stopProgress();								
					break;
				case -1:
					{
						String tempnetstr= (String)getText(R.string.string_filemanager_web_network_connection_fail);
						FmFileProgress.stopProgress();								
						strToastMessage = tempnetstr;
						FmFileProgress.stopProgress();								
					}
					break;
				default:
					strToastMessage = (String) getText(R.string.string_filemanager_web_login_fail);
					FmFileProgress.stopProgress();								
					break;
				}
			}
		}
		
		// No toast is shown when no message was chosen, as with results 1 and 3.
		if ( strToastMessage != null )
		{
			onToastText(strToastMessage);
		}
	}
	
	public void onDownloadError(int a_nStatus) {}
		
	public void onToastText(String a_strToastText)
	{
		// Nothing is shown unless m_oContext has been set.
		if ( m_oContext != null )
		{
			// One Toast is reused. When it is already on screen it is cancelled before show, so
			// new text replaces the old message instead of queuing behind it.
			if ( m_oToast == null ) 
			{
				m_oToast = Toast.makeText(m_oContext, a_strToastText, Toast.LENGTH_SHORT);
			}
			else 
			{
				m_oToast.setText(a_strToastText);
				if( m_oToast.getView() != null && m_oToast.getView().isShown())
					m_oToast.cancel();
			}
			m_oToast.show();				
		}
	}

	public LinearLayout getFilemanagerList(){
		return this.m_oFileManagerList;
	}
	
	public UiLocalFileList getLocalFileList(){
		return this.m_oLocalFileList;
	}	
	
}

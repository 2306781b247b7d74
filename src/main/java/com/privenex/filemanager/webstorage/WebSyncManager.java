/*
 * Two-way sync of local files under the fixed local root with a web storage root, driven by a step
 * machine in nextStep. startSync scans local files into lists, then READY lists the web top level,
 * FINDROOT finds or MAKEROOT creates the web root, GETLIST lists its whole tree, FILE categorizes
 * and runs one folder, update, upload or download per round, DB walks recorded folders, and FINISH
 * clears the database and reports. Each network call goes through the shared
 * SyncOperationThreadProvider and returns through onResult, which calls nextStep again. Worker
 * threads and the cancel timer post back through m_oHandler, so step changes run on the handler's
 * thread.
 */
package com.privenex.filemanager.webstorage;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.filemanager.database.FmFileDatabaseManager;
import com.privenex.filemanager.webstorage.syncmodel.WebSyncModel;
import com.privenex.uxcontrol.uicontrol.common.UiNetworkConnection;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WebSyncManager implements SyncOperationThreadProvider.ISyncResultListener, UiUnitView.OnCommandListener {

	/**
	 * Receives the outcome of a run: onUpdateBySync gets 1 after a full sync, 3 after a cancel, or
	 * the provider's error code after a failure, and onLogin reports the result of a login-only
	 * run.
	 */
	public interface IUpdateListListener {
		public void onUpdateBySync(int a_nResult);
		public void onLogin(boolean a_bSuccess);
	}
	
	/**
	 * Steps of one run; IDLE means no run is active and is the only step in which login or
	 * startSync may begin. nextStep moves READY to FINDROOT, then MAKEROOT or GETLIST, FILE, DB
	 * and FINISH, and cancelAction can jump to CANCEL from any step.
	 */
	private enum E_WEBSYNC_STEP {
		eWEBSYNC_STEP_IDLE,
		eWEBSYNC_STEP_READY,
		eWEBSYNC_STEP_FINDROOT,
		eWEBSYNC_STEP_MAKEROOT,
		eWEBSYNC_STEP_GETLIST,
		eWEBSYNC_STEP_FILE,
		eWEBSYNC_STEP_DB,
		eWEBSYNC_STEP_FINISH,
		eWEBSYNC_STEP_CANCEL,
	}

	/**
	 * INSTANCE is built when the class loads, and m_oHandler is built with it, so the class must
	 * first be used on a thread that has a Looper.
	 */
	private static WebSyncManager INSTANCE = new WebSyncManager();
	/**
	 * Created lazily by getInstance with this singleton as its result listener; every network step
	 * uses it, so getInstance must run before login or startSync.
	 */
	private static SyncOperationThreadProvider m_oThreadProvider;
	
	private Activity m_oActivity;
	/**
	 * Kept only for the length of a run; the LOGIN success branch of onResult passes them to
	 * AccountManager before finalizeProcess clears them.
	 */
	private String m_strID, m_strPW;
	private int m_nServiceType;
	
	// Web/Local Lists are Original Lists.
	private ArrayList<FmFileItem> m_oWebFileList = new ArrayList<FmFileItem>();
	/**
	 * m_oWebFileList is the shared target that the provider fills on every listing call, so each
	 * caller clears it first; m_oLocalFileList holds the local items chosen for sync.
	 */
	private ArrayList<FmFileItem> m_oLocalFileList = new ArrayList<FmFileItem>();
	/**
	 * Filled only when startSync gets no path list and sync-all is off, in which case the whole
	 * local tree goes here and m_oLocalFileList stays empty.
	 */
	private ArrayList<FmFileItem> m_oAllLocalFileList = new ArrayList<FmFileItem>();
	/**
	 * Shared result slot for the operation in flight: cleared and filled by the provider for
	 * uploads, new folders and web updates, or preset to a clone of the web item for downloads and
	 * local updates, and written to the sync DB by onResult.
	 */
	private FmFileItem m_oWebFileItem = new FmFileItem();
	
	// List Iterators
	private Iterator<FmFileItem> m_oUploadFileIter = null;
	private Iterator<FmFileItem> m_oDownloadFileIter = null;
	private Iterator<FmFileItem> m_oUpdateWebFileIter = null;
	private Iterator<FmFileItem> m_oUpdateLocalFileIter = null;
	/**
	 * All iterators stay null until categorization finishes and are reset by clearList; each
	 * process method advances one of them.
	 */
	private Iterator<FmFileItem> m_oUpdateFolderIter = null;
	private Iterator<FmFileItem> m_oWebFolderIter = null;
	private Iterator<FmFileItem> m_oLocalFolderIter = null;
	
	// Sync Management
	private WebSyncModel m_oWebSyncModel = new WebSyncModel();
	/**
	 * The model handed to the running categorization thread; finalizeProcess nulls it so a result
	 * that arrives after a cancel or failure is discarded.
	 */
	private WebSyncModel m_oCategorizationModel = null;
	/**
	 * Created per run in startSync and released in clearList.
	 */
	private WebSyncDB m_oWebSyncDB = null; 
	/**
	 * Total operations counted by categorization, used as the denominator in updateProgress.
	 */
	private int m_nMaxSyncCount = 0;
	
	private boolean m_bShowProgressUI = false;
	
	/**
	 * A single Toast reused by onToastText so a new message replaces the one already on screen.
	 */
	Toast m_oToast = null;
	
	private WebSyncManager() {
	}
	
	/**
	 * Creates the thread provider on first call; the instance itself always exists already.
	 */
	public static WebSyncManager getInstance() {
		if(m_oThreadProvider == null) {
			m_oThreadProvider = new SyncOperationThreadProvider(INSTANCE); 
		}
		return INSTANCE;
	}
	
	/**
	 * Stores the file's current last-modified time in the file database; nothing is written if the
	 * database cannot be opened.
	 */
	public void SaveFile(Activity a_oActivity, String a_oPath) {

		FmFileDatabaseManager database = FmFileDatabaseManager.getInstance(a_oActivity);
		if(database.open(false)==true)
		{
			File oFile = new File(a_oPath);
			long nLastModified = oFile.lastModified();
			database.updateModifiedTime(a_oPath, nLastModified);
			database.close();
		}
		
	}
	
	/**
	 * Empties all lists, drops all iterators and the sync DB helper, so the next run starts with
	 * no leftover items.
	 */
	private void clearList() {
		m_oWebFileList.clear();
		m_oLocalFileList.clear();
		m_oAllLocalFileList.clear();
		
		m_oUploadFileIter = null;
		m_oDownloadFileIter = null;
		m_oUpdateWebFileIter = null;
		m_oUpdateLocalFileIter = null;
		m_oUpdateFolderIter = null;
		m_oWebFolderIter = null;
		m_oLocalFolderIter = null;
		if( m_oWebSyncModel != null) m_oWebSyncModel.clearData();
		if( m_oWebSyncDB != null ) {
			m_oWebSyncDB.clear();
			m_oWebSyncDB = null;
		}
	}
	
	/**
	 * Order matters: state is cleared and the timer and progress stopped before the listener runs,
	 * and the step returns to IDLE only after it, so isProgress still reports true inside
	 * onUpdateBySync.
	 */
	private void finalizeProcess(boolean a_bOnUpdate, int a_nResult) {
		
		clearList();
		m_oCategorizationModel = null;
		m_strID = null;
		m_strPW = null;
		m_nServiceType = -1;
		
		killCancelTimer();
		FmFileProgress.stopProgress();
		
		if(a_bOnUpdate && m_oUpdateListener != null) {
			m_oUpdateListener.onUpdateBySync(a_nResult);
		}
		
		m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_IDLE;
		
		m_oActivity = null;
	}
	
	/**
	 * True from the moment login or startSync accepts a request until finalizeProcess runs.
	 */
	public boolean isProgress() {
		return m_eWebSyncStep != E_WEBSYNC_STEP.eWEBSYNC_STEP_IDLE;
	}
	
	// 동기화 Login
	public boolean login(Activity a_oActivity, int a_nServiceType, String a_sLoginId, String a_sPassword, IUpdateListListener a_oListener){
		
		// Rejects a new request while any run, including a pending cancel, is active.
		if(m_eWebSyncStep != E_WEBSYNC_STEP.eWEBSYNC_STEP_IDLE) return false;
		
		m_oActivity = a_oActivity;
		
		// check network connection before syncing
		if(UiNetworkConnection.getNetworkConnectionInfo(a_oActivity) == UiNetworkConnection.DISCONNECTED) {
			onToastText((String)m_oActivity.getText(R.string.string_filemanager_web_network_connection_fail));
			m_oActivity = null;
			return false;
		}
		
		m_strID = a_sLoginId;
		m_strPW = a_sPassword;
		m_nServiceType = a_nServiceType;
		m_oUpdateListener = a_oListener;
		
		// Lets the progress dialog offer a cancel command, which onCommand turns into a soft
		// cancel.
		FmFileProgress.setCancelEnable(true);
		FmFileProgress.registerCommandListener(this);
		
		FmFileProgress.startProgress(0, R.string.string_filemanager_menu_sync);
		
		// READY is set so onResult does not drop the LOGIN answer as arriving while idle.
		m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_READY;
		login(m_nServiceType, m_strID, m_strPW);
		
		return true;
	}
	
	/**
	 * Builds the local list, opens a sync DB helper and starts the step machine; returns false
	 * without side effects when busy or offline, and finalizes silently if the file database
	 * cannot be opened.
	 */
	public boolean startSync(Activity a_oActivity, int a_nServiceType, String a_sLoginId, String a_sPassword, List<String> syncFileList, IUpdateListListener a_oListener){
		
		if(m_eWebSyncStep != E_WEBSYNC_STEP.eWEBSYNC_STEP_IDLE) return false;
		
		m_oActivity = a_oActivity;
		
		// check network connection before syncing
		if(UiNetworkConnection.getNetworkConnectionInfo(a_oActivity) == UiNetworkConnection.DISCONNECTED) {
		    onToastText((String)m_oActivity.getText(R.string.string_filemanager_web_network_connection_fail));
		    m_oActivity = null;
		    return false;
		}
		
		m_strID = a_sLoginId;
		m_strPW = a_sPassword;
		m_nServiceType = a_nServiceType;
		m_oUpdateListener = a_oListener;
		
		FmFileProgress.setCancelEnable(true);
		FmFileProgress.registerCommandListener(this);
		
		// Ensures the parent chain of only the first chosen path is added, since every chosen path
		// is assumed to share those ancestors.
		boolean bEnsuredRootPath = false; 
		
		if( m_bShowProgressUI ) {
			FmFileProgress.startTransferProgress(0, R.string.string_filemanager_menu_sync, 0);
		} else {
			FmFileProgress.startProgress(0, R.string.string_filemanager_menu_sync);
		}
		// scan files in current folders to check change
		clearList();
		
		FmFileDatabaseManager oDatabase = FmFileDatabaseManager.getInstance(a_oActivity);
		if(oDatabase.open(true)==false) {
			finalizeProcess(false, 0);
			return false;
		}
			
		// Three modes: sync-all scans the whole local root into m_oLocalFileList, a non-empty path
		// list adds just those items and the contents of chosen folders, and otherwise the whole
		// root goes to m_oAllLocalFileList with m_oLocalFileList left empty.
		if(m_oWebSyncModel.isSyncAll()) {
			getLocalSyncFileList("/mnt/sdcard/S Note", oDatabase);
		} else if (syncFileList != null && syncFileList.size() > 0 ) {
			for (String path : syncFileList) {
				File oFile = new File(path);
				
				// 시스템 숨김 폴더를 제외하기 위한 예외 처리
				if ( !( oFile.getName().charAt(0) == ('.')) ) { // '.' 으로 시작하는 폴더가 존재할 경우 제외
					FmFileItem oFileItem = new FmFileItem();
					oFileItem.m_nType = 1;
					
					oFileItem.m_nUpdateTime = oDatabase.getCreatedTime(oFile);
					if ( ! oFile.isDirectory() ) {
						// A file's path is its parent with a trailing slash, so /a/b/c.txt gets
						// path /a/b/ and name c.txt.
						oFileItem.m_strPath = oFile.getParent() + "/";
						oFileItem.m_bIsFolder = false;
						oFileItem.setName(oFile.getName(), "");
						oFileItem.m_nSize = oFile.length();
						m_oLocalFileList.add(oFileItem);
					} else {
						// A folder directly under / keeps / as its path instead of becoming //.
						if( oFile.getParent().equals("/") ){
							oFileItem.m_strPath = oFile.getParent();
						} else {
							oFileItem.m_strPath = oFile.getParent() + "/";
						}
						oFileItem.m_strName = oFile.getName();
						oFileItem.m_bIsFolder = true;
						oFileItem.m_bAllChildSelected = true;
						oFileItem.m_nSize = 0;
						oFileItem.m_nExtType = FmFileDefine.FileType.FOLDER;	// folder
						m_oLocalFileList.add(oFileItem);

						getLocalSyncFileList(oFileItem.getAbsolutePath(), oDatabase);
					}
					
					// For a chosen file /r/x/f the ancestors walked start at /r/x/, each added as
					// a folder with m_bAllChildSelected false so only the chosen children are
					// meant.
					if( ! bEnsuredRootPath ) {
						getLocalSyncParentFolderList(oFileItem.getPath(), oDatabase);
						bEnsuredRootPath = true;
					}
				}
			}
		} else {
			getLocalSyncFileList("/mnt/sdcard/S Note", oDatabase);
			m_oAllLocalFileList.addAll(m_oLocalFileList);
			m_oLocalFileList.clear();
		}
		
		oDatabase.close();
		
		
		// Set after the scan so nextStep starts at READY and lists the web top level.
		m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_READY;
		
		m_oWebSyncDB = new WebSyncDB(m_oActivity);
		nextStep(false, 0);
		return true;
	}
	
	// 동기화 Login
	private void login(int a_nServiceType, String a_sLoginId, String a_sPassWord){
		// The LOGIN result comes back through onResult, which stores the account and finishes the
		// run.
		m_oThreadProvider.login(m_oActivity, a_sLoginId, a_sPassWord, a_nServiceType);		
	}
	
	/**
	 * Walks upward adding each existing ancestor folder as a partially selected item, stopping at
	 * the local root (compared case-insensitively after removeLastSlash) or at a path that is not
	 * a directory.
	 */
	private void getLocalSyncParentFolderList( String path, FmFileDatabaseManager oDatabase )
	{
		if( WebSyncUtil.removeLastSlash(path).equalsIgnoreCase("/mnt/sdcard/S Note") == false){
			File oFile = new File(path);

			FmFileItem oFileItem = new FmFileItem();
			if( oFile.isDirectory() ) {
				oFileItem.m_nType = 1;
				oFileItem.m_nUpdateTime = oDatabase.getCreatedTime(oFile);
				
				if( oFile.getParent().equals("/") ){
					oFileItem.m_strPath = oFile.getParent();
				} else {
					oFileItem.m_strPath = oFile.getParent() + "/";
				}
				oFileItem.m_strName = oFile.getName();
				oFileItem.m_bIsFolder = true;
				oFileItem.m_bAllChildSelected = false;
				oFileItem.m_nSize = 0;
				oFileItem.m_nExtType = FmFileDefine.FileType.FOLDER;	// folder
				m_oLocalFileList.add(oFileItem);
				
				getLocalSyncParentFolderList(oFileItem.getPath(), oDatabase);
			}
		}

	}
	
	/**
	 * Recursively adds every entry under path, skipping names that start with a dot; folders are
	 * added before their contents, so parents always precede children in the list.
	 */
	private void getLocalSyncFileList(String path, FmFileDatabaseManager oDatabase) {
		
		File folderPath = new File(path);
		File[] listFiles = folderPath.listFiles();
		// missing or unreadable folder
		if (listFiles == null) return;

		for (File file : listFiles) {
			// 시스템 숨김 폴더를 제외하기 위한 예외 처리
			if ( !( file.getName().charAt(0) == ('.')) ) { // '.' 으로 시작하는 폴더가 존재할 경우 제외
				FmFileItem oFileItem = new FmFileItem();
				oFileItem.m_nType = 1;

				// The stored path is the scanned folder plus a slash, matching the format used for
				// selected items.
				oFileItem.m_strPath = path + "/";
				oFileItem.m_nUpdateTime = oDatabase.getCreatedTime(file);
				
				if ( ! file.isDirectory() ) {
					oFileItem.m_bIsFolder = false;
					oFileItem.setName(file.getName(), "");
					oFileItem.m_nSize = file.length();
					m_oLocalFileList.add(oFileItem);
				} else {
					oFileItem.m_strName = file.getName();
					oFileItem.m_bIsFolder = true;
					oFileItem.m_bAllChildSelected = true;
					oFileItem.m_nSize = 0;
					oFileItem.m_nExtType = FmFileDefine.FileType.FOLDER;	// folder
					m_oLocalFileList.add(oFileItem);
					getLocalSyncFileList(oFileItem.getAbsolutePath(), oDatabase);
				}
			}
		}
	}
	
	/**
	 * Lists the web top level into m_oWebFileList; the FINDROOT step then looks for the root
	 * folder there.
	 */
	private void getRootFileList() {
		
		m_oWebFileList.clear();		
		m_oThreadProvider.getFileList(m_oActivity, "0", "/", m_oWebFileList);
	}

	/**
	 * Creates the web root folder; onResult records the returned item as NEWFOLDER and the
	 * MAKEROOT step moves on to GETLIST.
	 */
	private void makeWebRootFolder() {
		
		m_oWebFileItem.clear();
		m_oThreadProvider.makeNewFolder(m_oActivity, "0", "/", "SAMSUNG_S Note", m_oWebFileItem);
	}
	
	/**
	 * Returns true when the web root is present and records that item through the sync DB, so the
	 * following ID lookup in getAllChildList can find it.
	 */
	private boolean checkSNoteSyncFolder() {
		for( FmFileItem oFileItem : m_oWebFileList )
		{
			if(oFileItem.getAbsolutePath().equals("/SAMSUNG_S Note"))
			{
				m_oWebSyncDB.syncItemToDB(oFileItem);
				return true;
			}
		}
		
		return false;
	}
	
	private void getAllChildList() {
		
		String rootID = "";
		FmFileDatabaseManager oDatabase = FmFileDatabaseManager.getInstance(m_oActivity);
		if(oDatabase.open(true)==true) {			
			// The root's web ID comes from the file database by service type and local path; it
			// stays empty if the database cannot be opened.
			rootID = oDatabase.getWebID(AccountManager.getServiceType(), WebSyncUtil.convertWebToLocal("/SAMSUNG_S Note"));
			oDatabase.close();				
		}

		m_oWebFileList.clear();
		m_oThreadProvider.getAllChildList(m_oActivity, rootID, "/SAMSUNG_S Note", m_oWebFileList);
	}
	
	/**
	 * Only stores the total; the percentage is worked out per round in updateProgress.
	 */
	private void prepareSyncProgress(int a_nMaxCount) {
		m_nMaxSyncCount = a_nMaxCount;
	}
		
	private void fileUpdownIterator(ArrayList<FmFileItem> a_oDownloadFileList, ArrayList<FmFileItem> a_oUploadFileList ) {
		m_oDownloadFileIter = a_oDownloadFileList.iterator();
		m_oUploadFileIter = a_oUploadFileList.iterator();
	}
	
	private void updateIterator(ArrayList<FmFileItem> a_oUpdateWebFileList, ArrayList<FmFileItem> a_oUpdateLocalFileList, ArrayList<FmFileItem> a_oUpdateFolderList ) {
		m_oUpdateWebFileIter = a_oUpdateWebFileList.iterator();
		m_oUpdateLocalFileIter = a_oUpdateLocalFileList.iterator();
		m_oUpdateFolderIter = a_oUpdateFolderList.iterator();
	}
	
	private void folderIterator(ArrayList<FmFileItem> a_oWebFolderList, ArrayList<FmFileItem> a_oLocalFolderList) {
		m_oWebFolderIter = a_oWebFolderList.iterator();
		m_oLocalFolderIter = a_oLocalFolderList.iterator();
	}
	
	/**
	 * Every asynchronous nextStep lands here, passing arg1 on as the progress count for the FILE
	 * step.
	 */
	private Handler m_oHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			nextStep(false, msg.arg1);
		}
	};
	
	/**
	 * After categorization the result is installed on the handler's thread and the FILE step
	 * begins at once with a zero progress count.
	 */
	private void startSyncProcess() {
		
		// The worker sorts its own copies into its own model, so a cancel in the meantime does not
		// disturb it, and its result is dropped unless it is still the current one.
		final WebSyncModel oModel = new WebSyncModel();
		oModel.setSyncAll(m_oWebSyncModel.isSyncAll());
		oModel.setData(new ArrayList<FmFileItem>(m_oLocalFileList), new ArrayList<FmFileItem>(m_oWebFileList), new ArrayList<FmFileItem>(m_oAllLocalFileList));
		m_oCategorizationModel = oModel;
		
		Thread oCategorizationThread = new Thread() {
			public void run() {
				
				oModel.categorization();
				
				m_oHandler.post( new Runnable() {
					public void run() {
						// Identity check: finalizeProcess nulls the field, and a new run replaces
						// it, so only the result for the current run is applied.
						if( m_oCategorizationModel != oModel ) return;
						m_oWebSyncModel = oModel;
						folderIterator( m_oWebSyncModel.webFolderlist(), m_oWebSyncModel.localFolderlist() );
						updateIterator( m_oWebSyncModel.webUpdatelist(), m_oWebSyncModel.localUpdatelist(), m_oWebSyncModel.folderUpdatelist() );
						fileUpdownIterator( m_oWebSyncModel.downloadFileList(), m_oWebSyncModel.UploadFilelist() );
						prepareSyncProgress( m_oWebSyncModel.getSyncCount() );
						nextStep(false, 0);
					}
				});
			}
		};
		
		oCategorizationThread.start();
	}

	/**
	 * For each remaining recorded folder, looks up its web ID locally and requests a listing of
	 * its web path; the result re-enters the DB step, which syncs that listing. With nothing left
	 * it schedules the DB step again, which then moves to FINISH.
	 */
	private void startSyncDBProcess() {
		
		if( m_oWebSyncDB.hasNextSyncItem() ) {
			FmFileItem dbItem = m_oWebSyncDB.getSyncItem();
			
			String targetPathID = "";
			
			FmFileDatabaseManager oDatabase = FmFileDatabaseManager.getInstance(m_oActivity);
			if(oDatabase.open(true)==true) {
				
				String dbPath = WebSyncUtil.convertWebToLocal(dbItem.getPath());
				dbPath = WebSyncUtil.removeLastSlash(dbPath);
				
				targetPathID = oDatabase.getWebID(AccountManager.getServiceType(), dbPath);
				
				oDatabase.close();
			}

			m_oWebFileList.clear();
			m_oThreadProvider.getFileList(m_oActivity, targetPathID, WebSyncUtil.removeLastSlash(dbItem.getPath()), m_oWebFileList);
		}
		else {
			// Posted rather than called directly, so the DB step runs after the current nextStep
			// call has returned.
			nextStep(true, 0);		
		}
	}
	
	/**
	 * Runs the file database's garbageCollection off the handler thread, then posts nextStep to
	 * run the FINISH step.
	 */
	private void startSyncDBToLocalProcess() {
		Thread oDBThread = new Thread() {
			public void run() {
				FmFileDatabaseManager oDatabase = FmFileDatabaseManager.getInstance(m_oActivity);
				if(oDatabase.open(false)==true) {
					oDatabase.garbageCollection();
					oDatabase.close();
				}
				m_oHandler.post( new Runnable() {
					public void run() {
						nextStep(false, 0);
					}
				});
			}
		};
		oDBThread.start();
	}
	
	/**
	 * Returns false when no recorded folders remain; otherwise hands the latest web listing to the
	 * sync DB, syncs on a worker thread and continues with startSyncDBProcess on the handler
	 * thread.
	 */
	private boolean syncDBProcess() {
		
		if( ! m_oWebSyncDB.hasNextSyncItem() ) return false;
		
		m_oWebSyncDB.setData(m_oWebFileList);
		
		Thread oDBUpdateThread = new Thread() {
			public void run() {
				m_oWebSyncDB.syncDB();
				m_oHandler.post( new Runnable() {
					public void run() {
						startSyncDBProcess();
					}
				});
			}
		};
		oDBUpdateThread.start();
		return true;
	}
	
	/**
	 * Issues at most one operation per call in fixed order: folders, then updates, then uploads
	 * and downloads, so parent folders exist before files are placed in them. Returns false only
	 * when every iterator is exhausted.
	 */
	private boolean syncProcess() {
		
		if( folderProcess() ) return true;
		if( updateProcess() ) return true; 
		if( fileProcess() ) return true;
		
		return false;
	}

	private boolean folderProcess() {

		if( makeWebFolderProcess() ) return true;
		if( makeLocalFolderProcess() ) return true;

		return false;
	}
	
	private boolean updateProcess() {
		
		if( updateFolderProcess() ) return true;
		if( updateWebFileProcess() ) return true;
		if( updateLocalFileProcess() ) return true;
		
		return false;
	}
	
	private boolean fileProcess() {
		
		if( uploadProcess() ) return true;
		if( downloadProcess() ) return true;
		
		return false;
	}
	
	/**
	 * Records the next updated folder locally with no network call and posts the next round, so
	 * syncProcess does not re-enter itself.
	 */
	private boolean updateFolderProcess() {
		
		if( ! m_oUpdateFolderIter.hasNext() ) return false;
		
		FmFileItem oUpdateItem = m_oUpdateFolderIter.next();
		
		m_oWebSyncDB.syncItemToDB(oUpdateItem);
		
		nextStep(true, 0);
		return true;
	}
	
	/**
	 * Uploads a changed local file over its web copy; the target web folder ID is read from the
	 * file database using the local folder path.
	 */
	private boolean updateWebFileProcess() {
		
		if( ! m_oUpdateWebFileIter.hasNext() ) return false;
		
		FmFileItem oUpdateItem = m_oUpdateWebFileIter.next();
		// Cloned so converting the path does not change the item held in the categorization lists.
		oUpdateItem = oUpdateItem.clone();
		oUpdateItem.m_strPath = WebSyncUtil.convertWebToLocal(oUpdateItem.getPath());

		String targetPathID = "";
		FmFileDatabaseManager oDatabase = FmFileDatabaseManager.getInstance(m_oActivity);
		if(oDatabase.open(true)==true) {

			String dbPath = WebSyncUtil.removeLastSlash(oUpdateItem.getPath());
			targetPathID = oDatabase.getWebID(AccountManager.getServiceType(), dbPath);
			oDatabase.close();
		}

		// SetProgressText
		FmFileProgress.setHorizonAccumulateProgressText(null, WebSyncUtil.removeLocalPrefix(oUpdateItem.getAbsolutePath()), 0);

		m_oWebFileItem.clear();
		// Passes true here and false in updateLocalFileProcess; the provider fills m_oWebFileItem
		// with the result.
		m_oThreadProvider.update(m_oActivity, WebSyncUtil.convertLocalToWeb(oUpdateItem.getPath()), targetPathID, oUpdateItem, m_oWebFileItem, true);

		return true;
	}

	/**
	 * Replaces the local copy with a changed web file; m_oWebFileItem keeps the unconverted web
	 * item so onResult records it in the sync DB.
	 */
	private boolean updateLocalFileProcess() {
		
		if( ! m_oUpdateLocalFileIter.hasNext() ) return false;
		
		FmFileItem oUpdateItem = m_oUpdateLocalFileIter.next();
		m_oWebFileItem = oUpdateItem.clone();
		oUpdateItem = oUpdateItem.clone();
		oUpdateItem.m_strPath = WebSyncUtil.convertWebToLocal(oUpdateItem.getPath());

		String targetPathID = "";
		FmFileDatabaseManager oDatabase = FmFileDatabaseManager.getInstance(m_oActivity);
		if(oDatabase.open(true)==true) {

			String dbPath = WebSyncUtil.removeLastSlash(oUpdateItem.getPath());
			targetPathID = oDatabase.getWebID(AccountManager.getServiceType(), dbPath);
			oDatabase.close();
		}

		// SetProgressText
		FmFileProgress.setHorizonAccumulateProgressText(null, WebSyncUtil.removeLocalPrefix(oUpdateItem.getAbsolutePath()), 0);

		m_oThreadProvider.update(m_oActivity, oUpdateItem.getPath(), targetPathID, oUpdateItem, m_oWebFileItem, false);

		return true;
	}

	/**
	 * Creates one web folder per round under the web folder whose ID is stored for its local
	 * parent path.
	 */
	private boolean makeWebFolderProcess() {
		
		if( ! m_oWebFolderIter.hasNext() ) return false;
		
		FmFileItem oWebFolderItem = m_oWebFolderIter.next();
		
		String targetPathID = "";
		FmFileDatabaseManager oDatabase = FmFileDatabaseManager.getInstance(m_oActivity);
		if(oDatabase.open(true)==true) {
			
			String dbPath = WebSyncUtil.removeLastSlash(oWebFolderItem.getPath());
			targetPathID = oDatabase.getWebID(AccountManager.getServiceType(), dbPath);
			oDatabase.close();
		}
		
		FmFileProgress.setHorizonAccumulateProgressText(null, WebSyncUtil.removeLocalPrefix(oWebFolderItem.getAbsolutePath()), 0);

		m_oWebFileItem.clear();
		m_oThreadProvider.makeNewFolder(m_oActivity, targetPathID, WebSyncUtil.convertLocalToWeb(oWebFolderItem.getPath()), oWebFolderItem.getFileName(), m_oWebFileItem);
		
		return true;
	}
	
	/**
	 * Creates every missing local folder in a single round, registers each in the MTP database,
	 * ignores failures per folder, and then posts one round with progress count 1 however many
	 * folders there were.
	 */
	private boolean makeLocalFolderProcess() {
		
		boolean bHasLocalFolder = m_oLocalFolderIter.hasNext();
		if(bHasLocalFolder) {
			
			while( m_oLocalFolderIter.hasNext() ) {
				
				FmFileItem oLocalFolder = m_oLocalFolderIter.next();
				String strLocalPath = WebSyncUtil.convertWebToLocal(oLocalFolder.getAbsolutePath());
				
				try {
					File oFolder = new File( strLocalPath );
					if( oFolder.exists() == false ){
						FmFileProgress.setHorizonAccumulateProgressText(null, WebSyncUtil.removeLocalPrefix(strLocalPath), 0);

						oFolder.mkdir();
						MTPSyncManager.createDataBaseInstance(m_oActivity);	//MTP DB Update
						MTPSyncManager.updateFolderCreated(oFolder.getAbsolutePath());
						MTPSyncManager.releaseDataBaseInstance();
					}
				} catch ( Exception e ) {
				}
			}
			nextStep(true, 1);
		}
		return bHasLocalFolder;
	}
	
	/**
	 * Uploads one local file per round into the web folder whose ID is stored for its local parent
	 * path.
	 */
	private boolean uploadProcess() {
		
		if( ! m_oUploadFileIter.hasNext() ) return false;
		
		FmFileItem oUploadItem = m_oUploadFileIter.next();
		
		String targetPathID = "";
		FmFileDatabaseManager oDatabase = FmFileDatabaseManager.getInstance(m_oActivity);
		if(oDatabase.open(true)==true) {
			
			String dbPath = WebSyncUtil.removeLastSlash(oUploadItem.getPath());
			targetPathID = oDatabase.getWebID(AccountManager.getServiceType(), dbPath);
			oDatabase.close();
		}
		
		FmFileProgress.setHorizonAccumulateProgressText(null, WebSyncUtil.removeLocalPrefix(oUploadItem.getAbsolutePath()), 0);

		m_oWebFileItem.clear();
		m_oThreadProvider.upload(m_oActivity, WebSyncUtil.convertLocalToWeb(oUploadItem.getPath()), targetPathID, oUploadItem, m_oWebFileItem);
		
		return true;
	}
	
	/**
	 * Downloads one web file per round; the clone in m_oWebFileItem keeps the web path that
	 * onResult converts for the MTP update and records in the sync DB.
	 */
	private boolean downloadProcess() {
		
		if( ! m_oDownloadFileIter.hasNext() ) return false;
		
		FmFileItem oDownloadItem = m_oDownloadFileIter.next();
		
		m_oWebFileItem = oDownloadItem.clone();
		oDownloadItem = oDownloadItem.clone();
		oDownloadItem.m_strPath = WebSyncUtil.convertWebToLocal(oDownloadItem.getPath());
		
		FmFileProgress.setHorizonAccumulateProgressText(null, WebSyncUtil.removeLocalPrefix(oDownloadItem.getAbsolutePath()), 0);

		m_oThreadProvider.download(m_oActivity, oDownloadItem, oDownloadItem.getPath());
		
		return true;
	}

	/**
	 * A soft cancel asks the provider to stop and waits for its callback, with a timer as a
	 * backstop; a hard cancel finalizes at once with result 3.
	 */
	public void cancelAction(boolean a_bSoftCancel) {

		// The stored service type is the fallback when AccountManager has none; with neither,
		// there is nothing to cancel.
		int nServiceType = AccountManager.getServiceType();
		if(nServiceType == -1)
			nServiceType = m_nServiceType;
			
		if(nServiceType == -1)
			return;
		
		// The cancel button is disabled so a second soft cancel cannot restart the timer, and the
		// CANCEL step makes the next provider callback end the run.
		if(a_bSoftCancel)
		{		
			setCancelTimer();

			FmFileProgress.setCancelEnable(false);
			FmFileProgress.startProgress(0, R.string.string_common_button_cancel);
			m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_CANCEL;
			m_oThreadProvider.cancel(m_oActivity, nServiceType);
			
		}else{
			finalizeProcess(true, 3);
		}
	}
	
	Timer		m_oCancelTimer = null;
	TimerTask	m_oCancelTimerTask = null;
	
	/**
	 * Schedules a hard cancel 30 seconds (30*1000 ms) later, posted to the handler since TimerTask
	 * runs on the timer's own thread.
	 */
	private void setCancelTimer(){
		killCancelTimer();
		m_oCancelTimer = new Timer();
		m_oCancelTimerTask = new TimerTask(){
			public void run(){
				m_oHandler.post( new Runnable() {
					public void run() {
						cancelAction(false);
					}
				});
			}
		};	
		m_oCancelTimer.schedule(m_oCancelTimerTask, 30*1000);
	}
	
	/**
	 * Called from finalizeProcess so a run that ends normally after a soft cancel is not finalized
	 * again by the timer.
	 */
	private void killCancelTimer(){		
		
		if(m_oCancelTimer != null)
		{
			m_oCancelTimerTask.cancel();
			m_oCancelTimerTask = null;
			
			m_oCancelTimer.cancel();
			m_oCancelTimer = null;
		}
	}
	
	private E_WEBSYNC_STEP m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_IDLE;
	private IUpdateListListener m_oUpdateListener = null;
	
	/**
	 * With a_bAsync the step is deferred to the handler queue with a_nProgress as arg1; otherwise
	 * the current step's work runs now. Most steps start an asynchronous call and return, and the
	 * next call arrives from onResult or a posted runnable.
	 */
	private void nextStep(boolean a_bAsync, int a_nProgress) {
		
		if( a_bAsync ) {
			Message msg = Message.obtain(m_oHandler, 0, a_nProgress, 0);
			msg.sendToTarget();
			return;
		} else {
			switch( m_eWebSyncStep ) {
				case eWEBSYNC_STEP_READY:
					m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_FINDROOT;
					getRootFileList();
					break;
					
				case eWEBSYNC_STEP_FINDROOT:
					if( checkSNoteSyncFolder() )
					{						
						m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_GETLIST;
						getAllChildList();					
					} else {	
						m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_MAKEROOT;
						makeWebRootFolder();
					}
					break;

				case eWEBSYNC_STEP_MAKEROOT:
					m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_GETLIST;
					getAllChildList();
					break;
					
				case eWEBSYNC_STEP_GETLIST:
					m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_FILE;
					startSyncProcess();
					break;
					
				// The progress count from the finished operation is applied before the next one
				// starts; once syncProcess has nothing left the bar is advanced by
				// updateProgress(100).
				case eWEBSYNC_STEP_FILE:
					updateProgress(a_nProgress);
					if( ! syncProcess() )	{
						m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_DB;
						startSyncDBProcess();
						updateProgress(100);
					}
					break;
					
				case eWEBSYNC_STEP_DB:
					if( ! syncDBProcess() )	{
						m_eWebSyncStep = E_WEBSYNC_STEP.eWEBSYNC_STEP_FINISH;
						startSyncDBToLocalProcess();
					}
					break;
					
				// Shows the success toast before finalizeProcess clears m_oActivity, since
				// onToastText does nothing without an activity.
				case eWEBSYNC_STEP_FINISH:
					onToastText((String)m_oActivity.getText(R.string.string_filemanager_websync_result_toast_success));
					finalizeProcess(true, 1);
					break;
					
				case eWEBSYNC_STEP_CANCEL:
					finalizeProcess(true, 3);
					break;						
				case eWEBSYNC_STEP_IDLE:
					break;
			}
		}
	}
	
	/**
	 * Callback from the provider for every operation. Results after the run has ended are ignored,
	 * success advances the machine, cancel advances it into the CANCEL step, and failure shows a
	 * toast and ends the run with the error code.
	 */
	@Override
	public void onResult(int a_nCallbackResult, int a_nOperationMode, int a_nErrorCode) {
		
		if( m_eWebSyncStep == E_WEBSYNC_STEP.eWEBSYNC_STEP_IDLE ) return;
		
		if( a_nCallbackResult == FmFileDefine.NETWORK_CALLBACK_SUCCESS )
		{
			switch(a_nOperationMode)
			{
			case FmFileDefine.Operation.DOWNLOAD:
				// The downloaded file is registered in the MTP database under its local path
				// before the item is recorded in the sync DB.
				MTPSyncManager.createDataBaseInstance(m_oActivity); //MTP DB Update
				MTPSyncManager.updateFileCreated(WebSyncUtil.convertWebToLocal(m_oWebFileItem.getAbsolutePath()));
				MTPSyncManager.releaseDataBaseInstance();
				
				m_oWebSyncDB.syncItemToDB(m_oWebFileItem);
				nextStep(false, 1);
				break;
			case FmFileDefine.Operation.UPLOAD:
				m_oWebSyncDB.syncItemToDB(m_oWebFileItem);
				nextStep(false, 1);
				break;
			case FmFileDefine.Operation.NEWFOLDER:
				m_oWebSyncDB.syncItemToDB(m_oWebFileItem);
				nextStep(false, 1);
				break;
			case FmFileDefine.Operation.UPDATE:
				m_oWebSyncDB.syncItemToDB(m_oWebFileItem);
				nextStep(false, 1);
				break;
			case FmFileDefine.Operation.LOGIN:
				// login
				AccountManager.setAccountInfo(m_nServiceType, m_strID, m_strPW);
				finalizeProcess(false, 1);
				if( m_oUpdateListener != null )
					m_oUpdateListener.onLogin(true);
				break;
			case FmFileDefine.Operation.REFERSH:
				nextStep(false, 0);
				break;
			case FmFileDefine.Operation.GET_ALL_CHILD:
				nextStep(false, 0);
				break;
			}
			return;
		}
		else if( a_nCallbackResult == FmFileDefine.NETWORK_CALLBACK_CANCEL )
		{
			// A cancelled login also logs that service out; any cancelled operation then calls
			// nextStep, which ends the run when the step is CANCEL.
			switch(a_nOperationMode)
			{
			case FmFileDefine.Operation.LOGIN:
				AccountManager.logout(m_nServiceType);
				break;
			}
			nextStep(false, 0);
			return;
		}

		// 동기화 실패 시 처리부
		switch(a_nOperationMode)
		{
		// Login failures report false to the listener before the shared error handling below.
		case FmFileDefine.Operation.LOGIN:
			if( m_oUpdateListener != null )
				m_oUpdateListener.onLogin(false);
			break;
		}

		String strToastMessage = null;
		switch(a_nErrorCode)
		{
		// An expired authorization logs out before the run ends, so the next sync needs a new
		// login.
		case FmFileDefine.webhardResult.FAIL_AUTH_EXPIRED:
			strToastMessage = (String)m_oActivity.getText(R.string.string_filemanager_websync_result_toast_fail);
			AccountManager.logout();
			break;
		case FmFileDefine.webhardResult.FAIL_LOGIN:
			strToastMessage = (String)m_oActivity.getText(R.string.string_filemanager_web_login_fail);
			break;
		case FmFileDefine.webhardResult.FAIL_NETWORK_CONNECTION:
			strToastMessage = (String)m_oActivity.getText(R.string.string_filemanager_web_network_connection_fail);
			break;
		case FmFileDefine.webhardResult.FAIL_THREAD_DEAD:
			strToastMessage = (String)m_oActivity.getText(R.string.string_filemanager_webstorage_wait);
			break;
		default:
			strToastMessage = (String)m_oActivity.getText(R.string.string_filemanager_websync_result_toast_fail);
			break;
		}
		if( strToastMessage != null )
			onToastText(strToastMessage);
		// Runs after the toast because finalizeProcess clears the activity the toast needs.
		finalizeProcess(true, a_nErrorCode);
	}
	
	/**
	 * Without an activity the message is dropped; if the reused toast is showing it is cancelled
	 * and shown again with the new text.
	 */
	private void onToastText(String a_strMessage) {
		if( m_oActivity == null ) return;
		if( m_oToast == null ) {
			m_oToast = Toast.makeText(m_oActivity, a_strMessage, Toast.LENGTH_SHORT);
		} else {
			m_oToast.setText(a_strMessage);
			if( m_oToast.getView() != null && m_oToast.getView().isShown() ) m_oToast.cancel();
		}
		m_oToast.show();
	}
	
	/**
	 * Turns a count of finished operations into a percentage step, with at least 1 per call: with
	 * 7 operations a count of 1 adds 100/7 = 14, and with 250 it adds 0, raised to 1. A zero total
	 * or count adds nothing.
	 */
	private void updateProgress(int a_nSyncCount) {
		if( m_nMaxSyncCount == 0 || a_nSyncCount == 0 ) return;
		int nIncreaseCount = (a_nSyncCount * 100) / m_nMaxSyncCount;
		if( nIncreaseCount == 0 ) nIncreaseCount = 1;
    	FmFileProgress.setProgressIncreaseBy(nIncreaseCount);
	}

	// 선택 동기화 변수
	public void setSyncAllMode(boolean a_bSyncAll)
	{
		// Takes effect on the next startSync, which reads it to choose the scan mode, and carries
		// over to the model built by categorization.
		m_oWebSyncModel.setSyncAll(a_bSyncAll);
	}

	/**
	 * Only the progress dialog's cancel command is handled, and it always starts a soft cancel.
	 */
	@Override
	public void onCommand(final UiUnitView a_oView, final UiEnum.EUnitCommand a_eCommand, final Object... a_aoArgs) {
		switch ( a_eCommand )
		{
			case eUC_ProgressCancel:
				cancelAction( true );
				break;
			default:
				break;
		}
	}
}

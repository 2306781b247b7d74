/*
 * Shows the notes folder as a list or grid (UiLocalFileList) beside a folder tree built here from
 * FolderTreeEntry nodes, and routes menus, context menus, search, web sync and picker requests.
 * onCreate reads the picker intent before the list is built, because the list takes its mode from
 * it. Registered as the file operator's folder-list listener, it rebuilds the tree root and
 * expands the path to the shown folder on each update. onActivityResult relays a page pick to the
 * caller and finishes, opens a chosen search result through the operator, and flags a reload for
 * onResume after a note or an import returns.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.content.SNoteContentManager;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.search.FmSearchresultActivity;
import com.privenex.filemanager.search.SearchCategoryDialog;
import com.privenex.filemanager.webstorage.AccountManager;
import com.privenex.filemanager.webstorage.WebSyncManager;
import com.privenex.filemanager.webstorage.receiver.WebStorageDataReceiver;
import com.privenex.note.UiExternalPagePickerActivity;
import com.privenex.note.UiShortCutDialog;
import com.privenex.thumbnail.ThumbnailDbAdapter;
import com.privenex.uxcontrol.uicontrol.UiChooseTemplateDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiFileCreateDialog;
import com.privenex.uxcontrol.uicontrol.UiFolderCreateDialog;
import com.privenex.uxcontrol.uicontrol.UiInsertPasswordDialog;
import com.privenex.uxcontrol.uicontrol.UiLocalFileList;
import com.privenex.uxcontrol.uicontrol.UiSmemoSelectActivity;
import com.privenex.uxcontrol.uicontrol.webstorage.UiEvernoteSyncAccountDialog;
import com.privenex.uxcontrol.uicontrol.webstorage.UiEvernoteSyncInfoDialog;
import com.privenex.uxcontrol.uicontrol.webstorage.UiGoogleSyncAccountDialog;
import com.privenex.uxcontrol.uicontrol.webstorage.UiGoogleSyncInfoDialog;
import com.privenex.uxcontrol.uicontrol.webstorage.UiSyncListDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.sec.android.app.snotebook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the notes folder as a list or grid beside its folder tree. It also serves other
 * apps as a note picker (SNOTE_PICK attaches, SNOTE_GET_CONTENTS inserts): a chosen note goes to
 * UiExternalPagePickerActivity and the pick is returned to the caller.
 */
public class FmFileTreeListActivity extends FmFileListActivity implements FmFileOperator.IUpdateFolderListListener,
		SearchCategoryDialog.OnSearchOptionChangeListener, WebSyncManager.IUpdateListListener
{
	/**
	 * Outside picker mode this is None. A picker intent without "SelectMode" gets Single.
	 */
	public static enum PickerSelectMode { None, Single, Page }

	/**
	 * None means ordinary launcher use, and isPickerMode checks exactly this.
	 */
	public static enum PickerActionMode { None, Attach, Insert }

	/**
	 * Opening a note with this code also adds the note to the recent files in
	 * startActivityForResult, and its result flags a reload.
	 */
	static final int REQUEST_NOTE = 3876;
	static final int REQUEST_SEARCH = 3877;
	static final int REQUEST_PAGE_PICKER = 3878;

	/** Set by a note's or an import's result: onResume, which lets the list be built again, reloads it. */
	private boolean m_bReloadOnResume = false;
	/**
	 * Kept only so that onPause can forward to the open dialog.
	 */
	private UiInsertPasswordDialog m_oInsertPasswordDialog = null;
	/**
	 * Set from the context menu's shortcut item and read back through getFileName.
	 */
	private String m_strShortcutFileName = null;
	/**
	 * readPickerIntent sets this before onCreate hands it to the list, so the list is created in
	 * the right mode.
	 */
	private UDM.FileManagerMode m_eMode = UDM.FileManagerMode.NORMAL;
	private PickerActionMode m_ePickerActionMode = PickerActionMode.None;
	private PickerSelectMode m_ePickerSelectMode = PickerSelectMode.None;
	/**
	 * Created on first use and then reused, so the checked search options carry over from one
	 * search to the next.
	 */
	private SearchCategoryDialog m_oSearchCategoryDialog = null;

	private ListView m_oFolderTreeView = null;
	/**
	 * Row i of the tree adapter is entry i of this list, because both are filled in the same order
	 * in addVisibleEntries; the click listener depends on that.
	 */
	private final List<FolderTreeEntry> m_oVisibleTreeEntries = new ArrayList<FolderTreeEntry>();
	/**
	 * Created on the first onUpdateFolderList call, which onCreate makes once the tree view
	 * exists.
	 */
	private FolderTreeEntry m_oTreeRoot = null;

	/** The quick command receiver broadcasts the system search keyword here. */
	private final BroadcastReceiver m_oSearchReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the extra gives null, and startSearch ignores null.
			startSearch(intent.getStringExtra("search_keyword"));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_oContext = this;
		m_oAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		FmFileUtil.setMessageHandler(m_oHandler);
		// A launcher paused before (same process) left list building cancelled; onResume comes
		// only after the first listing starts here.
		FmFileUtil.setCancelForMakeFileList(false);

		new FmSampleCopyMachine().copySampleDataToSNote();
		SNoteContentManager.initialize(this);
		ThumbnailDbAdapter.getInstance().createDbHelper(this);

		// The engine is made here so that its handler belongs to the main thread; the listing
		// thread reads each note's properties through it.
		ICoEngineInterface.getInterface();
		// Must come before setFileManagerMode below, which reads the mode it sets.
		readPickerIntent(getIntent());

		setContentView(R.layout.frame_activity_filemanager_treelist);
		m_oFileManagerList = (LinearLayout) findViewById(R.id.filemanager_list_holder);
		m_oLocalFileList = new UiLocalFileList(this, FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL, R.id.filemanager_list_holder);
		// The stored flag says grid, so list mode is its negation.
		m_oLocalFileList.m_bListViewMode = !FmFileUtil.getIsLastModeGridView(this);
		m_oLocalFileList.setFileManagerMode(m_eMode);
		m_oLocalFileList.createView();
		m_oLocalFileList.getFileOperator().setNotifyUpdateListener(this);
		// Both views are registered, so the context menu works in whichever one is shown.
		registerForContextMenu(m_oLocalFileList.getListView());
		registerForContextMenu(m_oLocalFileList.getGridView());

		m_oFolderTreeView = (ListView) findViewById(R.id.filemanager_folder_tree);
		m_oFolderTreeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onFolderTreeClick(m_oVisibleTreeEntries.get(position));
			}
		});
		// Builds the tree for the first time, expanded to the folder the operator starts in.
		onUpdateFolderList(m_oLocalFileList.getFileOperator().getCurrentPath());

		m_BroadcastWebstorageDataReceiver = new WebStorageDataReceiver(this, m_oLocalFileList);
		// RECEIVER_NOT_EXPORTED stops other apps from sending broadcasts to these receivers.
		registerReceiver(m_BroadcastWebstorageDataReceiver, m_BroadcastWebstorageDataReceiver.getIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
		registerReceiver(m_oSearchReceiver, new IntentFilter("android.intent.action.SEARCH_START"), Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy()
	{
		// Only the search receiver is unregistered here, before the base class tears down.
		unregisterReceiver(m_oSearchReceiver);
		super.onDestroy();
	}

	/**
	 * SNOTE_PICK attaches and SNOTE_GET_CONTENTS inserts. "SelectMode" comes as the name of a
	 * PickerSelectMode ("Page" picks one page); without it one note is picked.
	 */
	private void readPickerIntent(Intent a_oIntent)
	{
		// Any other action, including none, leaves the mode NORMAL and both picker modes None.
		String strAction = a_oIntent.getAction();
		if (FmFileDefine.ACTION_ATTACH.equals(strAction)) {
			m_eMode = UDM.FileManagerMode.PICKERATTACHMODE;
			m_ePickerActionMode = PickerActionMode.Attach;
		} else if (FmFileDefine.ACTION_INSERT.equals(strAction)) {
			m_eMode = UDM.FileManagerMode.PICKERINSERTMODE;
			m_ePickerActionMode = PickerActionMode.Insert;
		} else {
			return;
		}
		m_ePickerSelectMode = PickerSelectMode.Single;
		// The extra may arrive as the enum itself or as its name. valueOf is case-sensitive, so a
		// name like "page" throws IllegalArgumentException.
		Object oSelectMode = a_oIntent.getExtras() == null ? null : a_oIntent.getExtras().get("SelectMode");
		if (oSelectMode instanceof PickerSelectMode)
			m_ePickerSelectMode = (PickerSelectMode) oSelectMode;
		else if (oSelectMode != null)
			m_ePickerSelectMode = PickerSelectMode.valueOf(oSelectMode.toString());
	}

	public boolean isPickerMode()
	{
		// True only after the attach or insert action was read.
		return m_ePickerActionMode != PickerActionMode.None;
	}

	/**
	 * A note chosen in picker mode opens in the page picker, which returns the pick.
	 */
	public void startPagePicker(String a_strFileName, String a_strPassword)
	{
		Intent oIntent = new Intent(this, UiExternalPagePickerActivity.class);
		oIntent.putExtra("szFilename", a_strFileName);
		oIntent.putExtra("PickerActionMode", m_ePickerActionMode);
		oIntent.putExtra("SelectMode", m_ePickerSelectMode);
		// The text-only choice is passed on from the caller's own intent, false when absent.
		oIntent.putExtra("Textonly", getIntent().getBooleanExtra("Textonly", false));
		oIntent.putExtra("password", a_strPassword);
		startActivityForResult(oIntent, REQUEST_PAGE_PICKER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_PAGE_PICKER:
			// Any result except cancel is relayed unchanged and this screen finishes, so the
			// picker's result goes to the caller. On cancel the user stays here to pick again.
			if (resultCode != Activity.RESULT_CANCELED) {
				setResult(resultCode, data);
				finish();
			}
			break;
		case REQUEST_SEARCH:
			// Only result code 1 with data opens the result, at the page and search mode it
			// reports (0 when missing).
			if (resultCode == 1 && data != null) {
				m_oLocalFileList.getFileOperator().onSelect(this, data.getStringExtra("searchresult"), data.getStringExtra("keyword"),
						data.getIntExtra("searchmode", 0), data.getIntExtra("openpage", 0));
			}
			break;
		case REQUEST_NOTE:
		case UDM.ActivityRequestCode.REQ_PICK_FROM_SMEMO:
			// The list is not rebuilt here; onResume does it once building is allowed again.
			m_bReloadOnResume = true;
			break;
		default:
			break;
		}
	}

	/*
	 * Menu
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// While the list is in action mode, no option item is handled here.
		if (m_oLocalFileList.isActionModeEnabled())
			return false;
		switch (item.getItemId()) {
		case R.id.menu_localfilelist_mainmenu_newfile: {
			// The template first, then the name: OK opens the note screen on a new note of that template.
			UiChooseTemplateDialogFragment oTemplates = new UiChooseTemplateDialogFragment();
			oTemplates.setOnTemplateSelectListener(new UiChooseTemplateDialogFragment.OnTemplateSelectListener() {
				@Override
				public void onTemplateSelect(CoCoreFunctionInterface.TemplateType a_eType, int a_nPosition) {
					UiFileCreateDialog oDialog = new UiFileCreateDialog(FmFileTreeListActivity.this, m_oLocalFileList.getFileOperator().getCurrentPath());
					oDialog.setTemplateType(a_eType);
					oDialog.createView();
					oDialog.show(true);
				}
			});
			oTemplates.show(getFragmentManager(), "template");
			return true;
		}
		case R.id.menu_localfilelist_mainmenu_import:
			// The import screen is pointed at the smemo folder under the app's data directory.
			startActivityForResult(new Intent(this, UiSmemoSelectActivity.class).putExtra("path", getApplicationInfo().dataDir + "/smemo"), UDM.ActivityRequestCode.REQ_PICK_FROM_SMEMO);
			return true;
		case R.id.menu_localfilelist_mainmenu_newfolder: {
			m_oLocalFolderCreateDialog = new UiFolderCreateDialog(this);
			m_oLocalFolderCreateDialog.createView();
			m_oLocalFolderCreateDialog.registerCommandListener(this);
			m_oLocalFolderCreateDialog.show(true);
			return true;
		}
		case R.id.menu_localfilelist_mainmenu_search:
			showSearchDialog();
			return true;
		case R.id.menu_localfilelist_mainmenu_sync: {
			UiSyncListDialog oDialog = new UiSyncListDialog(this);
			oDialog.createView();
			oDialog.registerCommandListener(this);
			oDialog.show(true);
			return true;
		}
		case R.id.menu_localfilelist_recentfile:
			// Switching to recent files changes which items the menu should show, so the menu is
			// rebuilt.
			m_oLocalFileList.changeAdapterMode(FmFileDefine.AdapterMode.ADAPTER_MODE_RECENT_FILES);
			invalidateOptionsMenu();
			return true;
		case R.id.menu_recentfilelist_recentfile_clear:
			// This command is not among those handled in onCommand, so it reaches super.onCommand.
			onCommand(null, UiEnum.EUnitCommand.eUC_Setting_ClearRecentFiles);
			return true;
		case R.id.menu_recentfilelist_localfile:
			m_oLocalFileList.changeAdapterMode(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
			invalidateOptionsMenu();
			return true;
		default:
			// The list gets any item not handled above before the base class does.
			if (m_oLocalFileList.onOptionsItemSelected(item))
				return true;
			return super.onOptionsItemSelected(item);
		}
	}

	/*
	 * Web sync: the service list, then the account dialog (or the account's sync dialog once
	 * logged in); 0 is Google Docs, 3 Evernote.
	 */
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		switch (a_eCommand) {
		case eUS_WS_Sync_Select:
			showSyncDialog((Integer) a_aoArgs[0]);
			break;
		case eUC_GoogleSync_Login:
		case eUC_Evernote_Login:
			// Both logins share one call that differs only in the service code, and the dialog's
			// two string arguments are passed through in order.
			WebSyncManager.getInstance().login(this, a_eCommand == UiEnum.EUnitCommand.eUC_GoogleSync_Login ? 0 : 3, (String) a_aoArgs[0], (String) a_aoArgs[1], this);
			break;
		case eUC_GoogleSync_SyncNow:
		case eUC_Evernote_SyncNow:
			// "Sync now" syncs every note, not a chosen list.
			WebSyncManager.getInstance().setSyncAllMode(true);
			// The null list together with sync-all mode syncs every note of the current account.
			WebSyncManager.getInstance().startSync(this, AccountManager.getServiceType(), AccountManager.getCurrentID(), AccountManager.getCurrentPW(), null, this);
			break;
		case eUC_GoogleSync_Logout:
		case eUC_Evernote_Logout:
			AccountManager.logout();
			break;
		default:
			super.onCommand(a_oView, a_eCommand, a_aoArgs);
			break;
		}
	}

	private void showSyncDialog(int a_nServiceType)
	{
		// For example, with an Evernote account (3) signed in, choosing Google Docs (0) makes
		// bLoggedIn false, so the Google account dialog opens.
		boolean bLoggedIn = AccountManager.getServiceType() == a_nServiceType;
		// Any service code other than 0 takes one of the two Evernote branches.
		if (a_nServiceType == 0 && bLoggedIn) {
			UiGoogleSyncInfoDialog oDialog = new UiGoogleSyncInfoDialog(this);
			oDialog.createView();
			oDialog.registerCommandListener(this);
			oDialog.show(true);
		} else if (a_nServiceType == 0) {
			UiGoogleSyncAccountDialog oDialog = new UiGoogleSyncAccountDialog(this);
			oDialog.createView();
			oDialog.registerCommandListener(this);
			oDialog.show(true);
		} else if (bLoggedIn) {
			UiEvernoteSyncInfoDialog oDialog = new UiEvernoteSyncInfoDialog(this);
			oDialog.createView();
			oDialog.registerCommandListener(this);
			oDialog.show(true);
		} else {
			UiEvernoteSyncAccountDialog oDialog = new UiEvernoteSyncAccountDialog(this);
			oDialog.createView();
			oDialog.registerCommandListener(this);
			oDialog.show(true);
		}
	}

	@Override
	public void onLogin(boolean a_bSuccess)
	{
		// After a successful login, the just-logged-in service's sync dialog opens, because its
		// type now matches. A failed login shows nothing here.
		if (a_bSuccess)
			showSyncDialog(AccountManager.getServiceType());
	}

	@Override
	public void onUpdateBySync(int a_nResult)
	{
		// The sync result code is not checked, so the list is refreshed either way.
		m_oLocalFileList.getFileOperator().updateFileList();
	}

	/** A note opened from here (request 3876) joins the recent files. */
	@Override
	public void startActivityForResult(Intent a_oIntent, int a_nRequestCode)
	{
		// The note is recorded before it is launched, using its "key_filename" extra.
		if (a_nRequestCode == REQUEST_NOTE)
			FmFileRecent.getInstance().addRecentDB(this, a_oIntent.getStringExtra("key_filename"));
		super.startActivityForResult(a_oIntent, a_nRequestCode);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		// The position indexes the list or grid adapter; both registered views are AdapterViews,
		// so the cast holds.
		m_oLocalFileList.onCreateContextMenu(menu, ((AdapterView.AdapterContextMenuInfo) menuInfo).position);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		FmFileItem oFileItem = m_oLocalFileList.getContextFileItem();
		// The shortcut item is handled here because it needs this activity. The chosen note's path
		// is kept for getFileName before the dialog opens.
		if (item.getItemId() == R.id.menu_file_context_shortcut && oFileItem != null) {
			m_strShortcutFileName = oFileItem.getAbsolutePath();
			new UiShortCutDialog(this, false).show(true);
			return true;
		}
		// The list gets the remaining items first, then the base class.
		return m_oLocalFileList.onContextItemSelected(item) || super.onContextItemSelected(item);
	}

	/** The note chosen for "add shortcut". */
	public String getFileName()
	{
		return m_strShortcutFileName;
	}

	/**
	 * Keeps the password dialog of a locked note; null when it is closed.
	 */
	public void setInsertPasswordDialog(UiInsertPasswordDialog a_oDialog)
	{
		m_oInsertPasswordDialog = a_oDialog;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The flag is cleared first, so the next resume does not reload again.
		if (m_bReloadOnResume) {
			m_bReloadOnResume = false;
			// onPause cancelled list building; super.onResume allows it again only when no note
			// screen is open, and the closing one is destroyed after this.
			FmFileUtil.setCancelForMakeFileList(false);
			m_oLocalFileList.getFileOperator().updateFileList();
		}
	}

	@Override
	public void onPause()
	{
		// The open password dialog is told about the pause before the activity pauses.
		if (m_oInsertPasswordDialog != null)
			m_oInsertPasswordDialog.onPause();
		super.onPause();
	}

	@Override
	public void onBackPressed()
	{
		// The list consumes back when it can; only otherwise does the activity handle it.
		if (m_oLocalFileList.onBackPressed())
			return;
		super.onBackPressed();
	}

	/*
	 * Search
	 */
	private void showSearchDialog()
	{
		final EditText oKeyword = new EditText(this);
		new AlertDialog.Builder(this).setTitle(R.string.recognizer_search).setView(oKeyword)
				.setPositiveButton(R.string.string_common_button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startSearch(oKeyword.getText().toString());
					}
				})
				.setNeutralButton(R.string.string_filemanager_search_option, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opening the options closes the keyword dialog; the options chosen apply
						// to the next search.
						getSearchCategoryDialog().show();
					}
				})
				.setNegativeButton(R.string.string_common_button_cancel, null).show();
	}

	private SearchCategoryDialog getSearchCategoryDialog()
	{
		if (m_oSearchCategoryDialog == null) {
			m_oSearchCategoryDialog = new SearchCategoryDialog(this);
			m_oSearchCategoryDialog.createDialog();
			m_oSearchCategoryDialog.setSearchOptionChangeListener(this);
		}
		return m_oSearchCategoryDialog;
	}

	public void startSearch(String a_strKeyword)
	{
		// A null, empty or whitespace-only keyword starts nothing, and the keyword is trimmed
		// before use.
		if (a_strKeyword == null || a_strKeyword.trim().length() == 0)
			return;
		// If the options dialog was never shown, the search uses its initial check states.
		SearchCategoryDialog oOptions = getSearchCategoryDialog();
		Intent oIntent = new Intent(this, FmSearchresultActivity.class);
		oIntent.putExtra("keyword", a_strKeyword.trim());
		oIntent.putExtra("type_folder", oOptions.isFolderTypeChecked());
		oIntent.putExtra("type_file", oOptions.isFileTypeChecked());
		oIntent.putExtra("type_tag", oOptions.isTagTypeChecked());
		oIntent.putExtra("type_text", oOptions.isTextTypeChecked());
		oIntent.putExtra("type_favorite", oOptions.isFavoriteTypeChecked());
		// The chosen result comes back through onActivityResult with REQUEST_SEARCH.
		startActivityForResult(oIntent, REQUEST_SEARCH);
	}

	@Override
	public void onSearchOptionChanged(boolean onlyFavorite) {}

	/*
	 * Folder tree: the folders from the notes root down to the shown folder, each level expanded.
	 */
	@Override
	public boolean onUpdateFolderList(String strCurPath)
	{
		FmFileOperator oOperator = m_oLocalFileList.getFileOperator();
		// The root is fixed, so its entry path is always "/mnt/sdcard/S Note/".
		if (m_oTreeRoot == null) {
			FmFileItem oRootItem = new FmFileItem();
			oRootItem.m_strPath = "/mnt/sdcard/";
			oRootItem.m_strName = "S Note";
			oRootItem.m_bIsFolder = true;
			m_oTreeRoot = new FolderTreeEntry(oRootItem);
		}
		// Reloading the root replaces its children with new entries, which drops any expansion
		// below the root.
		loadTreeEntry(m_oTreeRoot, oOperator);
		// The tree is expanded to the folder the operator currently shows.
		return onExpandFolder(oOperator.getCurrentPath());
	}

	@Override
	public boolean onUpdateFolderList(FmFileListData fileListData)
	{
		return onUpdateFolderList(m_oLocalFileList.getFileOperator().getCurrentPath());
	}

	@Override
	public boolean onExpandFolder(String strExpandPath)
	{
		if (m_oTreeRoot == null || m_oFolderTreeView == null)
			return false;
		// entryPath always ends in '/', so the target does too. This way "Work/" never prefixes
		// "Workshop/", and "/mnt/sdcard/S Note/Work" becomes ".../Work/".
		String strTarget = strExpandPath.endsWith("/") ? strExpandPath : strExpandPath + "/";
		FolderTreeEntry oEntry = m_oTreeRoot;
		oEntry.setExpandedItself(true);
		boolean bFound = true;
		// The walk goes down one matching child per level, comparing without case, and expands
		// each entry it visits. For "/mnt/sdcard/S Note/Work/Trip/" it goes root, Work, Trip and
		// stops on an exact match. A path outside the tree stops at the deepest prefix, and that
		// entry is selected.
		while (bFound && !entryPath(oEntry).equalsIgnoreCase(strTarget)) {
			bFound = false;
			if (!oEntry.isLoaded())
				loadTreeEntry(oEntry, m_oLocalFileList.getFileOperator());
			for (IFolderTreeEntry oChild : oEntry.getChildren()) {
				if (strTarget.toLowerCase().startsWith(entryPath((FolderTreeEntry) oChild).toLowerCase())) {
					oEntry = (FolderTreeEntry) oChild;
					oEntry.setExpandedItself(true);
					bFound = true;
					break;
				}
			}
		}
		// The selected entry is loaded even when it matched without the loop loading it, so its
		// subfolders can show.
		if (!oEntry.isLoaded())
			loadTreeEntry(oEntry, m_oLocalFileList.getFileOperator());
		// Rows are rebuilt from scratch, keeping the entry list and the names in step.
		m_oVisibleTreeEntries.clear();
		List<String> oNames = new ArrayList<String>();
		addVisibleEntries(m_oTreeRoot, oEntry, oNames);
		m_oFolderTreeView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, oNames));
		return true;
	}

	private static String entryPath(FolderTreeEntry a_oEntry)
	{
		// Loading gives each child its parent's entry path as m_strPath, so paths chain: a child
		// "Work" of the root gives "/mnt/sdcard/S Note/Work/".
		return a_oEntry.getFileItem().m_strPath + a_oEntry.getFileItem().m_strName + "/";
	}

	private void loadTreeEntry(FolderTreeEntry a_oEntry, FmFileOperator a_oOperator)
	{
		// Existing children are thrown away together with their expansion state.
		a_oEntry.removeAllChildren();
		FmFileListData oFolders = a_oOperator.getFolderListAt(entryPath(a_oEntry));
		// When the operator returns null, the entry still ends up marked loaded with no children,
		// and it is not asked again until its parent is reloaded.
		if (oFolders != null) {
			for (FmFileItem oItem : oFolders.m_oFileAdapter.getFileList()) {
				oItem.m_strPath = entryPath(a_oEntry);
				new FolderTreeEntry(oItem).setParent(a_oEntry);
			}
			a_oEntry.sortChildren();
		}
		a_oEntry.setLoaded(true);
	}

	private void addVisibleEntries(FolderTreeEntry a_oEntry, FolderTreeEntry a_oSelected, List<String> a_oNames)
	{
		StringBuilder oName = new StringBuilder();
		// Three spaces per level of depth indent the name, and only the selected entry gets the ">
		// " marker.
		for (int i = 0; i < a_oEntry.getDepth(); i++)
			oName.append("   ");
		// Every visited entry's selected state is set, so the one selected before is cleared.
		a_oEntry.setSelected(a_oEntry == a_oSelected);
		oName.append(a_oEntry == a_oSelected ? "> " : "").append(a_oEntry.getFileItem().m_strName);
		m_oVisibleTreeEntries.add(a_oEntry);
		a_oNames.add(oName.toString());
		// Only expanded entries show their children. Entries expanded earlier stay expanded until
		// an ancestor is reloaded.
		if (a_oEntry.isExpandedItself()) {
			for (IFolderTreeEntry oChild : a_oEntry.getChildren())
				addVisibleEntries((FolderTreeEntry) oChild, a_oSelected, a_oNames);
		}
	}

	private void onFolderTreeClick(FolderTreeEntry a_oEntry)
	{
		// A tree click always brings the list back from recent files to the local folder view.
		if (m_oLocalFileList.getAdapterMode() != FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL)
			m_oLocalFileList.changeAdapterMode(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
		FmFileItem oItem = a_oEntry.getFileItem();
		// The root has no parent, so null is passed for it.
		m_oLocalFileList.getFileOperator().showFolderContents(this, oItem, a_oEntry.getParent() == null ? null : a_oEntry.getParent().getFileItem());
		// The tree is redrawn with the clicked entry selected and expanded.
		onExpandFolder(entryPath(a_oEntry));
		m_oLocalFileList.updateTitle();
	}
}

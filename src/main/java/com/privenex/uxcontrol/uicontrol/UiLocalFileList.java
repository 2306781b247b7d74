/*
 * Drives a list and a grid that share one FileListAdapter over the item list owned by the current
 * FmFileOperator; m_bListViewMode decides which one is visible. createView must run first: it
 * makes the operator and both controls, and later calls only refresh them. User actions reach the
 * operator either directly or through dialogs and the selection bar, whose commands come back
 * through onCommand. Copy, move and drag keep their source paths in fields until the matching
 * command arrives. The operator reports through onEvent, thumbnails arrive through
 * m_oThumbnailListener, and both paths end in notifyDataChanged.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.ContextMenu;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.UDM;
import com.privenex.content.SNoteThumbnailContentManager;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileDomain;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.thumbnail.ThumbnailResultListener;
import com.privenex.uxcontrol.uiunit.UiCustomAdapter;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_GridControl;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The notes and folders of one folder (or the recent files) as a list or a grid. A tap opens a
 * folder or a note, a long press gives the file commands, and the selection mode copies, moves,
 * deletes and drags onto a folder. The commands of the file dialogs come back here and go to the
 * file operator.
 */
public class UiLocalFileList implements UiUnitView.OnCommandListener, FmFileOperator.IEventListener
{
	protected Activity m_oActivity;
	protected int m_nHolderId;
	protected FmFileOperator m_oFileOperator;
	protected UiUnit_ListControl m_oLocalFileList;
	protected UiUnit_GridControl m_oLocalFileGrid;
	protected FileListAdapter m_oAdapter;
	protected String m_strTitle = "";

	public boolean m_bListViewMode = true;

	private int m_nAdapterMode;
	private Menu m_oMenu;
	private UDM.FileManagerMode m_eMode = UDM.FileManagerMode.NORMAL;
	private UiFileQuickMenu m_oQuickMenu;
	private boolean m_bActionMode = false;
	private boolean m_bTouchPressed = false;
	private FmFileItem m_oContextFileItem = null;
	private List<String> m_oPasteSources = null;
	private EUnitCommand m_ePasteCommand = null;
	private List<String> m_oDragSources = null;
	private String m_strDropFolder = null;
	/** The notes whose thumbnails are asked for and not yet come; each note shows its first page. */
	private final Set<String> m_oThumbnailRequests = new HashSet<String>();
	/**
	 * Only the list form of onLoadThumbnail does any work; the single-bitmap and cancel callbacks
	 * are empty.
	 */
	private final ThumbnailResultListener m_oThumbnailListener = new ThumbnailResultListener() {
		public void onLoadThumbnail(int a_eRequestType, String a_strFilePath, Bitmap a_oThumbnail, int a_eResult) {}

		public void onLoadThumbnail(int a_eRequestType, String a_strFilePath, ArrayList<Bitmap> a_oThumbnailList, int a_eResult) {
			// The path is removed before the item lookup, so a note that has left the list can be
			// asked for again later.
			m_oThumbnailRequests.remove(a_strFilePath);
			FmFileItem oItem = m_oFileOperator.getFileListData().getFileItemByAbsolutePath(a_strFilePath);
			if (oItem == null)
				return;
			if (oItem.m_oThumbnailList == null)
				oItem.m_oThumbnailList = new Bitmap[4];
			// m_nThumbnailCount is both the loop index and the final count of stored bitmaps: 6
			// bitmaps give 4, 2 give 2. Slots past the count keep whatever the reused array
			// already held.
			for (oItem.m_nThumbnailCount = 0; oItem.m_nThumbnailCount < Math.min(4, a_oThumbnailList.size()); oItem.m_nThumbnailCount++)
				oItem.m_oThumbnailList[oItem.m_nThumbnailCount] = a_oThumbnailList.get(oItem.m_nThumbnailCount);
			notifyDataChanged();
		}

		public void onCancelLoading(int a_eCallerReqType) {}

		public void onCancelLoadingAll(int a_eCallerReqType) {}
	};

	/**
	 * Only stores its arguments. The operator and the controls are made by createView, which must
	 * be called before anything that touches m_oFileOperator or the views.
	 */
	public UiLocalFileList(Activity a_oActivity, int a_nAdapterMode, int a_nHolderID)
	{
		m_oActivity = a_oActivity;
		m_nAdapterMode = a_nAdapterMode;
		m_nHolderId = a_nHolderID;
	}

	public void setFileManagerMode(UDM.FileManagerMode a_eMode)
	{
		m_eMode = a_eMode;
	}

	/*
	 * View
	 */
	public void createView()
	{
		// The operator is created once, and on a repeat call it is reused.
		if (m_oFileOperator == null) {
			m_oFileOperator = FmFileDomain.instance().createOperator(m_oActivity, m_nAdapterMode);
			m_oFileOperator.setEventListener(m_oActivity, this);
		}
		// A repeat call refreshes the list, title and adapter instead of adding the controls to
		// the holder a second time.
		if (m_oLocalFileList == null) {
			createListControl();
		} else {
			m_oFileOperator.updateFileList();
			updateTitle();
			notifyDataChanged();
		}
	}

	protected void createListControl()
	{
		LinearLayout oHolder = (LinearLayout) m_oActivity.findViewById(m_nHolderId);
		MakeHolderDragListener(oHolder);

		m_oLocalFileList = new UiUnit_ListControl(m_oActivity, 0, null);
		m_oLocalFileList.registerCommandListener(this);
		m_oLocalFileGrid = new UiUnit_GridControl(m_oActivity, 0, null);
		m_oLocalFileGrid.registerCommandListener(this);
		GridView oGrid = m_oLocalFileGrid.getNativeView();
		oGrid.setNumColumns(GridView.AUTO_FIT);
		// The column width is 120 dp in pixels, for example 240 px at density 2.0; AUTO_FIT then
		// fits as many columns as the width allows.
		oGrid.setColumnWidth((int) (120 * m_oActivity.getResources().getDisplayMetrics().density));
		oHolder.addView(m_oLocalFileList.getNativeView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		oHolder.addView(oGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		FmFileListData oFmFileList = m_oFileOperator.getFileListData();
		// A single adapter serves both views and wraps the operator's own item list, so the
		// operator's changes show once notifyDataChanged runs.
		m_oAdapter = new FileListAdapter(m_oActivity, R.layout.frame_listcontrol_filemanager_listitem_localfilelist_checkable, oFmFileList.m_oFileAdapter.getFileList(), m_oLocalFileList);
		m_oLocalFileList.setCustomAdapter(m_oAdapter);
		oGrid.setAdapter(m_oAdapter);

		// Both views get the same listeners, so a position means the same item in either one.
		for (AdapterView<?> oView : new AdapterView<?>[] { m_oLocalFileList.getNativeView(), oGrid }) {
			oView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					onFileItemClick(position);
				}
			});
			// In the selection mode a long press drags the checked notes (or the pressed one); else the context menu opens.
			oView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					if (!m_bActionMode || m_eMode != UDM.FileManagerMode.CHECKMODE)
						return false;
					List<String> oPaths = m_oFileOperator.getFileListData().getSelectedFilePaths();
					if (oPaths.isEmpty())
						oPaths = Collections.singletonList(m_oFileOperator.getFileListData().getFileItem(position).getAbsolutePath());
					// The path list becomes the drag's local state, which onDrop reads back.
					return view.startDragAndDrop(null, new View.DragShadowBuilder(view), oPaths, 0);
				}
			});
			oView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The flag is true only for DOWN and MOVE and goes false on any other action.
					// Returning false leaves the event to the view, so taps and long presses still
					// work.
					m_bTouchPressed = event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE;
					return false;
				}
			});
		}
		showViewMode();

		m_oFileOperator.makeFileList(null);
		updateTitle();
	}

	/**
	 * The holder takes the notes dragged onto it.
	 */
	protected void MakeHolderDragListener(LinearLayout a_oHolder)
	{
		a_oHolder.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				// Only the drop is acted on. Answering true to DRAG_STARTED is what makes the
				// holder receive the later events of that drag, including the drop.
				if (event.getAction() == DragEvent.ACTION_DROP)
					return onDrop(event.getLocalState(), event.getX(), event.getY());
				return event.getAction() == DragEvent.ACTION_DRAG_STARTED;
			}
		});
	}

	/**
	 * A drop on a folder that is not itself dragged asks whether to move or copy the notes there.
	 */
	@SuppressWarnings("unchecked")
	private boolean onDrop(Object a_oDragged, float a_fX, float a_fY)
	{
		AbsListView oView = m_bListViewMode ? getListView() : getGridView();
		// Drop coordinates are relative to the holder, so the view's left and top are subtracted;
		// for example, a drop at y 300 over a view whose top is 100 is looked up at y 200.
		int nPosition = oView.pointToPosition((int) a_fX - oView.getLeft(), (int) a_fY - oView.getTop());
		FmFileItem oItem = nPosition == AdapterView.INVALID_POSITION ? null : m_oFileOperator.getFileListData().getFileItem(nPosition);
		// Refuses a drop outside any item, onto a note, onto a folder that is itself among the
		// dragged paths, or with local state that is not a List.
		if (!(a_oDragged instanceof List) || oItem == null || !oItem.m_bIsFolder || ((List<?>) a_oDragged).contains(oItem.getAbsolutePath()))
			return false;
		// The sources and target wait in these fields for onCommand, which uses them when the
		// dialog answers Move or Copy; Cancel leaves them unused.
		m_oDragSources = (List<String>) a_oDragged;
		m_strDropFolder = oItem.getAbsolutePath();
		UiDragFileDialog oDialog = new UiDragFileDialog(m_oActivity);
		oDialog.createView();
		oDialog.registerCommandListener(this);
		oDialog.setPositiveDismissCommand(EUnitCommand.eUC_Drag_Move, 0);
		oDialog.setNeutralDismissCommand(EUnitCommand.eUC_Drag_Copy, 0);
		oDialog.setNagativeDismissCommand(EUnitCommand.eUC_Drag_Cancel, 0);
		oDialog.show(true);
		return true;
	}

	private void showViewMode()
	{
		m_oLocalFileList.getNativeView().setVisibility(m_bListViewMode ? View.VISIBLE : View.GONE);
		m_oLocalFileGrid.getNativeView().setVisibility(m_bListViewMode ? View.GONE : View.VISIBLE);
	}

	public ListView getListView()
	{
		return m_oLocalFileList.getNativeView();
	}

	public GridView getGridView()
	{
		return m_oLocalFileGrid.getNativeView();
	}

	public void notifyDataChanged()
	{
		if (m_oAdapter != null)
			m_oAdapter.notifyDataSetChanged();
	}

	public void updateTitle()
	{
		if (m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_RECENT_FILES) {
			setTitle(m_oActivity.getText(R.string.string_filemanager_recentfile));
		} else {
			String strPath = m_oFileOperator.getCurrentPath();
			setTitle(new File(strPath).getName());
		}
	}

	protected TextView getTitleTextView()
	{
		return null;
	}

	public void setTitle(CharSequence a_szTitle)
	{
		m_strTitle = a_szTitle.toString();
		m_oActivity.setTitle(a_szTitle);
	}

	/*
	 * State
	 */
	public FmFileOperator getFileOperator()
	{
		return m_oFileOperator;
	}

	public int getAdapterMode()
	{
		return m_nAdapterMode;
	}

	/**
	 * Switches between the notes folder and the recent files.
	 */
	public void changeAdapterMode(int a_nAdapterMode)
	{
		// Asking for the current mode does nothing, so the current operator is not released.
		if (a_nAdapterMode == m_nAdapterMode)
			return;
		// The old operator is released first. An operator that already exists for the new mode is
		// reused, and only a newly created one gets the activity as update listener, if the
		// activity implements that interface.
		FmFileDomain.instance().releaseOperator(m_oFileOperator);
		m_nAdapterMode = a_nAdapterMode;
		FmFileOperator oOperator = FmFileDomain.instance().getOperator(a_nAdapterMode);
		if (oOperator == null) {
			oOperator = FmFileDomain.instance().createOperator(m_oActivity, a_nAdapterMode);
			oOperator.setNotifyUpdateListener(m_oActivity instanceof FmFileOperator.IUpdateFolderListListener ? (FmFileOperator.IUpdateFolderListListener) m_oActivity : null);
		}
		m_oFileOperator = oOperator;
		m_oFileOperator.setEventListener(m_oActivity, this);
		// A new adapter is needed because the old one wraps the previous operator's list; both
		// controls are pointed at it.
		m_oAdapter = new FileListAdapter(m_oActivity, R.layout.frame_listcontrol_filemanager_listitem_localfilelist_checkable, m_oFileOperator.getFileListData().m_oFileAdapter.getFileList(), m_oLocalFileList);
		m_oLocalFileList.setCustomAdapter(m_oAdapter);
		m_oLocalFileGrid.getNativeView().setAdapter(m_oAdapter);
		m_oFileOperator.updateFileList();
		updateTitle();
		notifyDataChanged();
	}

	public int getMenuID()
	{
		// The picker modes take precedence: in a picker, even the recent files use the picker
		// menu.
		if (m_eMode == UDM.FileManagerMode.PICKERATTACHMODE || m_eMode == UDM.FileManagerMode.PICKERINSERTMODE || m_eMode == UDM.FileManagerMode.PICKERSELECTMODE)
			return R.menu.mainmenu_pickermode_localfilelist;
		if (m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_RECENT_FILES)
			return R.menu.mainmenu_recentfilelist;
		return R.menu.mainmenu_localfilelist;
	}

	public void setMenu(Menu a_oMenu)
	{
		m_oMenu = a_oMenu;
		MenuItem oListView = m_oMenu.findItem(R.id.menu_localfilelist_mainmenu_listview);
		if (oListView != null) {
			// Only the option for the mode not in use is shown, so the pair works as one switch;
			// menus without these items are left alone.
			oListView.setVisible(!m_bListViewMode);
			m_oMenu.findItem(R.id.menu_localfilelist_mainmenu_gridview).setVisible(m_bListViewMode);
		}
	}

	public boolean isActionModeEnabled()
	{
		return m_bActionMode;
	}

	public boolean getIsTouchPressed()
	{
		return m_bTouchPressed;
	}

	public void onResume(Activity a_oActivity)
	{
		// The list is reloaded only when the operator is idle and reports a change; the adapter is
		// notified either way.
		if (m_oFileOperator != null && !m_oFileOperator.isOnLoading() && m_oFileOperator.isChangedFileList())
			m_oFileOperator.updateFileList();
		notifyDataChanged();
	}

	public void onPause(Activity a_oActivity)
	{
		// Clears the flag so a touch cut off by the pause does not read as still pressed.
		m_bTouchPressed = false;
	}

	/**
	 * Back leaves the recent files, then climbs to the notes root.
	 */
	public boolean onBackPressed()
	{
		if (m_nAdapterMode == FmFileDefine.AdapterMode.ADAPTER_MODE_RECENT_FILES) {
			changeAdapterMode(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
			m_oActivity.invalidateOptionsMenu();
			return true;
		}
		// Any path that does not match the notes root, compared without case, moves up one folder
		// and consumes Back; at the root Back is left to the caller.
		if (m_oFileOperator.getCurrentPath().compareToIgnoreCase("/mnt/sdcard/S Note/") != 0) {
			moveUpfolder();
			return true;
		}
		return false;
	}

	/*
	 * Navigation
	 */
	public void onSelect(Activity a_oActivity, String a_strPath)
	{
		m_oFileOperator.onSelect(a_oActivity, a_strPath);
		updateTitle();
	}

	public void moveUpfolder()
	{
		m_oFileOperator.moveToUpFolder(m_oActivity, m_oFileOperator.getCurrentPath());
		updateTitle();
	}

	public void makeNewFolder(Activity a_oActivity, String a_strFolderName)
	{
		m_oFileOperator.makeNewFolder(a_oActivity, a_strFolderName);
	}

	private void onFileItemClick(int a_nPosition)
	{
		FmFileItem oItem = m_oFileOperator.getFileListData().getFileItem(a_nPosition);
		if (oItem == null)
			return;
		// In the checked selection mode a tap only toggles the check, and the bar title shows the
		// count; for example, the third check shows "3".
		if (m_bActionMode && m_eMode == UDM.FileManagerMode.CHECKMODE) {
			oItem.m_bIsSelected = !oItem.m_bIsSelected;
			m_oQuickMenu.setActionModeTitle(Integer.toString(m_oFileOperator.getFileListData().getSelectedFileItems().size()));
			notifyDataChanged();
			return;
		}
		// In picker mode a tapped note opens the page picker instead. A locked note asks for its
		// password first, and the password dialog answers with eUC_LockFile_PickPageMode in
		// onCommand.
		if (!oItem.m_bIsFolder && m_oActivity instanceof FmFileTreeListActivity && ((FmFileTreeListActivity) m_oActivity).isPickerMode()) {
			if (oItem.m_bIsLock) {
				UiInsertPasswordDialog oDialog = new UiInsertPasswordDialog(m_oActivity, EUnitCommand.eUC_LockFile_PickPageMode, oItem);
				oDialog.createView();
				oDialog.registerCommandListener(this);
				oDialog.show(true);
			} else {
				((FmFileTreeListActivity) m_oActivity).startPagePicker(oItem.getAbsolutePath(), null);
			}
			return;
		}
		// Otherwise the operator opens the item at this position; the title is updated because
		// opening a folder changes the current path.
		m_oFileOperator.onSelect(m_oActivity, a_nPosition);
		updateTitle();
	}

	/*
	 * Options menu: selection, sort and list or grid
	 */
	public boolean onOptionsItemSelected(MenuItem a_oItem)
	{
		switch (a_oItem.getItemId()) {
		case R.id.menu_localfilelist_mainmenu_copy:
		case R.id.menu_localfilelist_mainmenu_move:
		case R.id.menu_localfilelist_mainmenu_delete_main:
			// Copy, move and delete only start the selection mode. The actual command comes later
			// from the selection bar through onCommand.
			startActionMode();
			return true;
		case R.id.menu_localfilelist_mainmenu_sortby:
			new AlertDialog.Builder(m_oActivity).setTitle(R.string.string_filemanager_sort)
					.setSingleChoiceItems(R.array.filemanager_sort_types, FmFileUtil.getSortType(m_oActivity), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							sort(which);
						}
					}).show();
			return true;
		case R.id.menu_localfilelist_mainmenu_listview:
		case R.id.menu_localfilelist_mainmenu_gridview:
			setListViewMode(a_oItem.getItemId() == R.id.menu_localfilelist_mainmenu_listview);
			return true;
		default:
			return false;
		}
	}

	public void sort(int a_nSortType)
	{
		FmFileUtil.setSortType(m_oActivity, a_nSortType);
		m_oFileOperator.sort();
		notifyDataChanged();
	}

	public void setListViewMode(boolean a_bListViewMode)
	{
		m_bListViewMode = a_bListViewMode;
		// The stored flag records grid mode, the opposite of m_bListViewMode, and the menu is
		// refreshed only if one was set.
		FmFileUtil.setIsLastModeGridView(m_oActivity, !m_bListViewMode);
		showViewMode();
		if (m_oMenu != null)
			setMenu(m_oMenu);
	}

	public void startActionMode()
	{
		m_eMode = UDM.FileManagerMode.CHECKMODE;
		m_bActionMode = true;
		// Each start builds a new selection bar that reports its commands to this object.
		m_oQuickMenu = new UiFileQuickMenu(m_oActivity, m_nAdapterMode, m_oLocalFileList, this);
		m_oQuickMenu.registerCommandListener(this);
		m_oQuickMenu.createView();
		m_oQuickMenu.show(true);
		notifyDataChanged();
	}

	/** Called when the selection bar closes. */
	public void updateListControlForQuickMenu()
	{
		// Leaving the selection mode drops every check, so the next selection starts empty.
		m_bActionMode = false;
		m_eMode = UDM.FileManagerMode.NORMAL;
		m_oFileOperator.getFileListData().clearSelectedFileItems();
		notifyDataChanged();
	}

	/*
	 * Context menu of one note or folder
	 */
	public void onCreateContextMenu(ContextMenu a_oMenu, int a_nPosition)
	{
		// The item is stored before the checks, so onContextItemSelected works on the last item
		// pressed. No menu is built in the selection mode, for the recent files or in a picker.
		m_oContextFileItem = m_oFileOperator.getFileListData().getFileItem(a_nPosition);
		if (m_oContextFileItem == null || m_bActionMode || m_nAdapterMode != FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL
				|| getMenuID() == R.menu.mainmenu_pickermode_localfilelist)
			return;
		m_oActivity.getMenuInflater().inflate(R.menu.menu_file_context, a_oMenu);
		a_oMenu.setHeaderTitle(m_oContextFileItem.m_strName);
		boolean bNote = !m_oContextFileItem.m_bIsFolder;
		// Lock and unlock are shown for notes only, one at a time by lock state; folders get
		// neither, and no shortcut.
		a_oMenu.findItem(R.id.menu_file_context_lock).setVisible(bNote && !m_oContextFileItem.m_bIsLock);
		a_oMenu.findItem(R.id.menu_file_context_unlock).setVisible(bNote && m_oContextFileItem.m_bIsLock);
		a_oMenu.findItem(R.id.menu_file_context_shortcut).setVisible(bNote);
	}

	public FmFileItem getContextFileItem()
	{
		return m_oContextFileItem;
	}

	public boolean onContextItemSelected(MenuItem a_oItem)
	{
		FmFileItem oItem = m_oContextFileItem;
		if (oItem == null)
			return false;
		switch (a_oItem.getItemId()) {
		case R.id.menu_file_context_rename: {
			UiFileRenameDialog oDialog = new UiFileRenameDialog(m_oActivity, oItem);
			oDialog.createView();
			oDialog.registerCommandListener(this);
			oDialog.show(true);
			return true;
		}
		case R.id.menu_file_context_delete:
			// Delete from the context menu goes straight to the operator with the single path.
			m_oFileOperator.deleteFile(m_oActivity, oItem.getAbsolutePath());
			return true;
		case R.id.menu_file_context_lock: {
			UiSetPasswordDialog oDialog = new UiSetPasswordDialog(m_oActivity, oItem.getAbsolutePath());
			oDialog.createView();
			oDialog.registerCommandListener(this);
			oDialog.show(true);
			return true;
		}
		case R.id.menu_file_context_unlock: {
			UiInsertPasswordDialog oDialog = new UiInsertPasswordDialog(m_oActivity, EUnitCommand.eUC_LockFile_Unlock, oItem);
			oDialog.createView();
			oDialog.registerCommandListener(this);
			oDialog.show(true);
			return true;
		}
		default:
			return false;
		}
	}

	/*
	 * Commands of the dialogs and of the selection bar
	 */
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		switch (a_eCommand) {
		case eUC_File_Rename: {
			String strNewName = (String) a_aoArgs[0];
			FmFileItem oItem = (FmFileItem) a_aoArgs[1];
			// The operator gets the current file name (the last path segment) and the new name.
			// Only FILE_EXIST and FAIL_MAX_FILENAME produce a toast; other results are silent.
			int nResult = m_oFileOperator.rename(m_oActivity, new File(oItem.getAbsolutePath()).getName(), strNewName);
			if (nResult == FmFileDefine.OperationResult.FILE_EXIST)
				toast(R.string.filemanager_file_exist_error_msg);
			else if (nResult == FmFileDefine.Result.FAIL_MAX_FILENAME)
				toast(R.string.filemanager_file_name_max_error);
			notifyDataChanged();
			break;
		}
		case eUC_File_CheckedCopy:
		case eUC_File_CheckedMove:
			// Copy and move only record the checked paths and clear the checks; the files move
			// when eUC_File_CheckedPaste arrives, into whatever folder is current by then.
			m_oPasteSources = m_oFileOperator.getFileListData().getSelectedFilePaths();
			// The checked commands are mapped to the context commands that copyTo hands to the
			// operator.
			m_ePasteCommand = a_eCommand == EUnitCommand.eUC_File_CheckedCopy ? EUnitCommand.eUC_File_ContextCopy : EUnitCommand.eUC_File_ContextMove;
			m_eMode = UDM.FileManagerMode.PASTEMODE;
			m_oFileOperator.getFileListData().clearSelectedFileItems();
			notifyDataChanged();
			break;
		case eUC_File_CheckedPaste:
			// The folder listing shares the pending operation, so the copy is registered only now.
			if (m_oPasteSources != null && !m_oPasteSources.isEmpty())
				copyTo(m_ePasteCommand, m_oPasteSources, m_oFileOperator.getCurrentPath());
			// Cleared after every paste, so a second paste does nothing until copy or move is
			// chosen again.
			m_oPasteSources = null;
			break;
		case eUC_File_PasteCancel:
			m_oPasteSources = null;
			break;
		case eUC_Drag_Move:
		case eUC_Drag_Copy:
			// Uses the sources and target stored by onDrop, then closes the selection bar, which
			// exists because dragging only starts in the selection mode.
			copyTo(a_eCommand == EUnitCommand.eUC_Drag_Move ? EUnitCommand.eUC_File_ContextMove : EUnitCommand.eUC_File_ContextCopy, m_oDragSources, m_strDropFolder);
			m_oQuickMenu.show(false);
			break;
		case eUC_File_CheckedDelete: {
			List<String> oSelected = m_oFileOperator.getFileListData().getSelectedFilePaths();
			if (oSelected != null && !oSelected.isEmpty()) {
				// Any earlier pending operation is cleared, and the first selected path plus the
				// whole list are registered. deleteFile is then called with a null path instead of
				// a single file, unlike the context menu delete.
				FmFileOperatorSync.clearAsyncOperation();
				FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, EUnitCommand.eUC_File_ContextDelete, oSelected.get(0), oSelected);
				m_oFileOperator.deleteFile(m_oActivity, null);
			}
			m_oQuickMenu.show(false);
			break;
		}
		case eUC_Lock:
		case eUC_LockFile_Unlock:
			// Locking or unlocking changes an item's state, so the list is reloaded.
			m_oFileOperator.updateFileList();
			notifyDataChanged();
			break;
		case eUC_LockFile_PickPageMode: {
			FmFileItem oItem = (FmFileItem) a_aoArgs[0];
			((FmFileTreeListActivity) m_oActivity).startPagePicker(oItem.getAbsolutePath(), (String) a_aoArgs[1]);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Copies or moves (eUC_File_ContextCopy or eUC_File_ContextMove) the notes into the folder.
	 */
	private void copyTo(EUnitCommand a_eCommand, List<String> a_oSources, String a_strFolder)
	{
		// Needs at least one source, because get(0) fails on an empty list; the paste path checks
		// for this, and a drag always carries one or more paths.
		FmFileOperatorSync.clearAsyncOperation();
		FmFileOperatorSync.setAsyncOperation(m_oFileOperator, null, a_eCommand, a_oSources.get(0), a_oSources);
		m_oFileOperator.copy(m_oActivity, null, a_strFolder);
	}

	/**
	 * Events of the file operator: list parts and ends refresh the view, ERROR_SHOW carries an
	 * error text and CHANGE_BACK leaves the recent files.
	 */
	@Override
	public void onEvent(int a_nEvent, int a_nIndex, String a_strName)
	{
		switch (a_nEvent) {
		case FmFileDefine.FileOperation.ERROR_SHOW:
			// For ERROR_SHOW the index argument is a string resource id.
			toast(a_nIndex);
			break;
		case FmFileDefine.FileOperation.CHANGE_BACK:
			changeAdapterMode(FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL);
			m_oActivity.invalidateOptionsMenu();
			break;
		default:
			break;
		}
		// Every event, handled here or not, refreshes the adapter and is passed on to the activity
		// if it listens too.
		notifyDataChanged();
		if (m_oActivity instanceof FmFileOperator.IEventListener)
			((FmFileOperator.IEventListener) m_oActivity).onEvent(a_nEvent, a_nIndex, a_strName);
	}

	private void toast(int a_nResId)
	{
		Toast.makeText(m_oActivity, a_nResId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * One row (or cell) of the list: icon, name, date and the check box of the selection mode.
	 */
	protected class FileListAdapter extends UiCustomAdapter<FmFileItem>
	{
		public FileListAdapter(Activity a_oActivity, int a_nItemViewResourceId, List<FmFileItem> a_oItemList, UiUnit_ListControl a_oOwner)
		{
			super(a_oActivity, a_nItemViewResourceId, a_oItemList, a_oOwner);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View oView = super.getView(position, convertView, parent);
			FmFileItem oItem = getItem(position);
			((TextView) oView.findViewById(R.id.filemanager_item_name)).setText(oItem.m_strName);
			((TextView) oView.findViewById(R.id.filemanager_item_info)).setText(oItem.m_bIsFolder ? "" : FmFileUtil.getSizeString(oItem.m_nSize));
			ImageView oIcon = (ImageView) oView.findViewById(R.id.filemanager_item_icon);
			oIcon.setImageResource(oItem.m_bIsFolder ? R.drawable.filemanager_ico_folder
					: oItem.m_bIsLock ? R.drawable.filemanager_ico_lock : R.drawable.filemanager_ico_note);
			// Only unlocked notes get a thumbnail. add returns false for a path already asked for,
			// so a pending note is requested once until its answer arrives.
			if (!oItem.m_bIsFolder && !oItem.m_bIsLock) {
				if (oItem.m_oThumbnailList != null && oItem.m_oThumbnailList[0] != null)
					oIcon.setImageBitmap(oItem.m_oThumbnailList[0]);
				else if (m_oThumbnailRequests.add(oItem.getAbsolutePath()))
					SNoteThumbnailContentManager.requestThumbnail(m_oActivity, oItem.getAbsolutePath(), m_oThumbnailListener);
			}
			CheckBox oCheck = (CheckBox) oView.findViewById(R.id.filemanager_item_check);
			// The check box appears only in the checked selection mode, but its checked state is
			// always set from the item.
			oCheck.setVisibility(m_bActionMode && m_eMode == UDM.FileManagerMode.CHECKMODE ? View.VISIBLE : View.GONE);
			oCheck.setChecked(oItem.m_bIsSelected);
			return oView;
		}
	}
}

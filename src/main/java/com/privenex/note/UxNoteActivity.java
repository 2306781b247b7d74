package com.privenex.note;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.privenex.SNote;
import com.privenex.animation.UiAnimationManager;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.ICoDocViewerCB;
import com.privenex.common.UDM;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.UxGestureDetector;
import com.privenex.common.UxSurfaceView;
import com.privenex.common.helper.EvPreOpenHelperActivity;
import com.privenex.common.helper.EvShareHelper;
import com.privenex.common.helper.EvThumbnailMakerTaskHelper;
import com.privenex.common.helper.UiMapviewActivity;
import com.privenex.common.helper.UiMinimapHelper;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.bookclip.BookClipHelper;
import com.privenex.filemanager.webstorage.WebSyncManager;
import com.privenex.uxcontrol.pointericon.UiHoverPointerOperator;
import com.privenex.uxcontrol.uicontrol.TemplateBackgroundResourceManager;
import com.privenex.uxcontrol.uicontrol.UiAddPageMenu;
import com.privenex.uxcontrol.uicontrol.UiChangeBackgroundDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiChooseTemplateDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiConditionPopup;
import com.privenex.uxcontrol.uicontrol.UiContactDialog;
import com.privenex.uxcontrol.uicontrol.UiImageFilterDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiImageSettingDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiNameCoverChangeDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiScrollbar;
import com.privenex.uxcontrol.uicontrol.tutorial.Tutorial;
import com.privenex.uxcontrol.uicontrol.tutorial.TutorialDialogFragment;
import com.privenex.uxcontrol.uicontrol.UiNavigationBar;
import com.privenex.uxcontrol.uicontrol.UiObjectBubbleMenu;
import com.privenex.uxcontrol.uicontrol.UiNoteToolbar;
import com.privenex.uxcontrol.uicontrol.UiPageGalleryFragment;
import com.privenex.uxcontrol.uicontrol.UiSetAsDialog;
import com.privenex.uxcontrol.uicontrol.common.UiUserClipartHelper;
import com.privenex.uxcontrol.uicontrol.UiShapeDialogFragment;
import com.privenex.widget.SNoteDirectWidgetProvider;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The note screen: shows an .snb document on the engine surface, with the note toolbar, the
 * navigation bar and the page gallery. It registers itself as the current viewer of the
 * application, so the helpers, dialogs and engine callbacks of the note reach it.
 */
public class UxNoteActivity extends UxDocEditorBase implements UxSurfaceView.OpenDocumentListener {

	public enum ViewMode { EDIT, VIEW, VIEW_SKETCH }

	/** Returns true when the result was consumed. */
	public interface OnSearchResultListener {
		boolean onSearchResult(int[] a_nPageIndex, int[] a_nObjId, int[] a_nNameIndex);
	}

	public interface OnRefreshDocumentBitmapListener {
		void onRefreshDocumentBitmap();
	}

	public interface OnPageImageFileCreateListener {
		void onPageImageFileCreated(ArrayList<String> a_oPageImagePathList);
	}

	public interface CursorPositionChangeListener {
		void onCursorPositionChange();
	}

	/** Last border thickness chosen in the image setting dialog. */
	public int m_nThickness;

	private ViewMode m_eNoteViewMode = null;
	private UiNavigationBar m_oNavigationBar;
	private UiPageGalleryFragment m_oPageGallery;
	private OnSearchResultListener m_oSearchResultListener;
	private OnSearchResultListener m_oSearchResultListenerN;
	private final LinkedList<CursorPositionChangeListener> m_oCursorListeners = new LinkedList<CursorPositionChangeListener>();
	private ICoNoteCB m_oNoteCB;
	private UxNoteEditorGestureDetector m_oEditorGestureDetector;
	private UxNoteViewerGestureDetector m_oViewerGestureDetector;
	private UiObjectBubbleMenu m_oBubbleMenu;
	private UiConditionPopup m_oConditionPopup;
	private boolean m_bMenuOpened;
	private boolean m_bDropDownShown;
	private boolean m_bPageChangeIme = true;
	private boolean m_bObjectPasteMode;
	private boolean m_bKnowledgeSearchMode;
	private boolean m_bSearchMode;
	private boolean m_bLastLoadComplete;
	private boolean m_bCheckObjectToPause;
	private int m_nCheckObjectRequest;
	private String m_strCoverFileName;
	private UISaveAsDialog m_oSaveDialog;
	private String m_strRenamedFrom;
	private UiMinimapHelper m_oMinimap;
	private UiHoverPointerOperator m_oHoverOperator;
	private VideoView m_oVideoView;
	/** Share or export format waiting for the save that runs before it. */
	private int m_nPendingPreOpenMode;

	/** Request codes of the screens this activity starts; the search lists answer on 3891. */
	static final int REQUEST_PAGE_SEARCH = 3891;
	static final int REQUEST_MAIL_PAGES = 3892;
	static final int REQUEST_ADD_TAG = 3893;
	static final int REQUEST_PRE_OPEN = 3894;
	static final int REQUEST_CONTACT = 3863;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing())
			return;
		SNote.getInstance().setCurrentViewer(this);
		m_strCoverFileName = getIntent().getStringExtra("cover_file_name");

		m_oCoreStatusHelper = new UxNoteCoreStatusHelper(this, m_oObjectHandler);
		m_oEditorGestureDetector = new UxNoteEditorGestureDetector(this, m_oSurfaceView, m_oCaretHandler, m_oObjectHandler);
		m_oViewerGestureDetector = new UxNoteViewerGestureDetector(this, m_oSurfaceView);
		setGestureDetector(m_oViewerGestureDetector);
		m_oSurfaceView.setObjectHandler(m_oObjectHandler);
		m_oSurfaceView.setOpenDocumentListener(this);

		m_oNoteCB = new ICoNoteCB(this);
		m_oCoreInterface.setListener(m_oViewerCB, m_oEditorCB, new CoNoteEditorCallback(this), null, null, null);
		m_oCoreInterface.setSNoteListener(m_oNoteCB);

		m_oToolBar = new UiNoteToolbar(this);
		m_oToolBar.setOnModeChangeListener(new UiNoteToolbar.OnModeChangeListener() {
			public void onModeChanged(ViewMode a_eMode) { m_eNoteViewMode = a_eMode; }
		});
		new UiScrollbar(this);
		m_oNavigationBar = new UiNavigationBar(this);
		m_oNavigationBar.setListener(new UiNavigationBar.NavigationBarListener() {
			public void onNavigateBack() {
				if (isPageTurnAnimated())
					UiAnimationManager.instance().onNotePrevPageButtonClick();
				else
					movePrevPage();
			}
			public void onNavigateForward() {
				if (isPageTurnAnimated())
					UiAnimationManager.instance().onNoteNextPageButtonClick();
				else
					moveNextPage();
			}
			public void onEditPages() { if (m_oPageGallery != null) m_oPageGallery.startPageEditor(); }
		});
		m_oPageGallery = (UiPageGalleryFragment) getFragmentManager().findFragmentById(R.id.page_list);
		if (m_oPageGallery != null)
			m_oPageGallery.setPageChangeListener(new UiPageGalleryFragment.OnPageChangeListener() {
				public void onPageChangedThroughGallary() { UxNoteActivity.this.onPageChangedThroughGallary(); }
				public void onPreRequestThumbnail() { UxNoteActivity.this.onPreRequestThumbnail(); }
				public void onPostRequestThumbnail() { UxNoteActivity.this.onPostRequestThumbnail(); }
			});
	}

	@Override
	public void onReadyToOpenDocument() {
		openDocument();
	}

	@Override
	protected void onLoadComplete() {
		m_bLastLoadComplete = true;
		m_bIsOpenning = false;
		dismissProgress();
		// A new note starts in edit mode, an existing one in view mode.
		m_eNoteViewMode = m_bNewFile ? ViewMode.EDIT : ViewMode.VIEW;
		m_oToolBar.setViewMode(m_eNoteViewMode, m_bNewFile);
		m_oNavigationBar.setViewMode(m_eNoteViewMode);
		onPageCountChanged(m_oCoreInterface.getPageCount());
		m_oMinimap = new UiMinimapHelper(this, m_oSurfaceView, false, m_bNewFile);
		onPageIndexChanged(m_oCoreInterface.getCurrentPageIndex(), m_bNewFile);
		// The cover chosen for a new note was written to this app file by the create dialog.
		if (m_bNewFile && m_strCoverFileName != null && getFileStreamPath(m_strCoverFileName).exists())
			m_oCoreInterface.setCover(getIntent().getIntExtra("cover_type", 0), getFileStreamPath(m_strCoverFileName).getPath());
		m_oHoverOperator = new UiHoverPointerOperator();
		m_oHoverOperator.onNoteOpen(this);
		UiAnimationManager.instance().onNoteOpened(this, m_eNoteViewMode == ViewMode.EDIT);
		// The page takes the keys as the note opens.
		focusSurface();
		if (m_strKeyword != null && m_strKeyword.length() > 0)
			searchText(m_strKeyword);
		// The direct widget's button (start_type, a DirectType) does what the note's control of that name does; a new note has the pen already.
		// It runs once the toolbar rebuilt above is laid out, so that a dropdown finds its control's place as a tap does,
		// and not on a note closed by then.
		final int nStartType = getIntent().getIntExtra("start_type", -1);
		getWindow().getDecorView().post(new Runnable() {
			public void run() {
				if (isFinishing() || isDestroyed())
					return;
				if (nStartType == SNoteDirectWidgetProvider.DirectType.SEARCH.ordinal())
					getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.note_search, 0);
				else if (nStartType == SNoteDirectWidgetProvider.DirectType.TEXT.ordinal())
					findViewById(R.id.text).performClick();
				else if (nStartType == SNoteDirectWidgetProvider.DirectType.INSERT.ordinal())
					findViewById(R.id.insert).performClick();
				else if (nStartType == SNoteDirectWidgetProvider.DirectType.VOICE.ordinal())
					findViewById(R.id.voice).performClick();
			}
		});
		if (getSharedPreferences("tutorial", MODE_PRIVATE).getBoolean("isShow", true))
			new TutorialDialogFragment().show(getFragmentManager(), "tutorial");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (m_oNoteCB == null)
			return;
		// The page screens install their own engine listeners; the note takes them back.
		m_oCoreInterface.setListener(m_oViewerCB, m_oEditorCB, new CoNoteEditorCallback(this), null, null, null);
		m_oCoreInterface.setSNoteListener(m_oNoteCB);
	}

	@Override
	protected void onPause() {
		if (m_oToolBar != null)
			m_oToolBar.checkVoiceRecordingWhileOnPause();
		super.onPause();
	}

	@Override
	public void onThumbnailLoad(int a_nPageIndex, Bitmap a_oBitmap, int a_nReqResult) {
		// Request type 3 is the minimap's page thumbnail.
		if (a_nReqResult == 3 && m_oMinimap != null)
			m_oMinimap.OnDrawMinimapThumbnailBitmap(a_nPageIndex, a_oBitmap);
		else
			super.onThumbnailLoad(a_nPageIndex, a_oBitmap, a_nReqResult);
	}

	/** The page's place on the screen may have changed (a zoom, a move): the minimap shows or hides and marks the visible part, and the pen canvas follows the page. */
	@Override
	public void onPagePositionChanged() {
		if (m_oMinimap != null)
			m_oMinimap.onSetRectChanged();
		if (m_oToolBar != null)
			m_oToolBar.onPagePositionChanged(ICoEngineInterface.getInterface().IGetScrollInfo_Editor());
	}

	@Override
	public void onDestroy() {
		if (SNote.getInstance().getCurrentViewer() == this)
			SNote.getInstance().setCurrentViewer(null);
		if (m_oHoverOperator != null)
			m_oHoverOperator.onNoteDestroy();
		if (m_oToolBar != null)
			m_oToolBar.onDestroy();
		UiAnimationManager.instance().onNoteDestroy();
		super.onDestroy();
	}

	/** A drag across the page in view mode turns it (UiAnimPteSlideOperator). */
	@Override
	public boolean dispatchTouchEvent(MotionEvent a_oEvent) {
		if (m_bLoadComplete && UiAnimationManager.instance().onNoteTouchEvent(a_oEvent))
			return true;
		return super.dispatchTouchEvent(a_oEvent);
	}

	@Override
	public void onConfigurationChanged(Configuration a_oConfig) {
		super.onConfigurationChanged(a_oConfig);
		if (m_oToolBar != null)
			m_oToolBar.onConfigurationChangedActivity(a_oConfig);
		UiAnimationManager.instance().updateCoordinates(this);
		UiAnimationManager.instance().onNoteOrientationChanged(a_oConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	public UiNoteToolbar getNoteToolbar() { return m_oToolBar; }
	public ViewMode getNoteViewMode() { return m_eNoteViewMode; }
	public UiNavigationBar getNavigationBar() { return m_oNavigationBar; }
	public UiPageGalleryFragment getPageGallery() { return m_oPageGallery; }

	/** Touches and keys on the document go to the detector of the mode: editing, or viewing. */
	private void setGestureDetector(UxGestureDetector a_oDetector) {
		m_oGestureDetector = a_oDetector;
		m_oSurfaceView.setGestureHandler(a_oDetector);
		m_oSurfaceView.setOnTouchListener(a_oDetector);
	}

	public void setViewModeByToolBar(ViewMode a_eMode) {
		m_eNoteViewMode = a_eMode;
		setGestureDetector(a_eMode == ViewMode.EDIT ? m_oEditorGestureDetector : m_oViewerGestureDetector);
		m_oNavigationBar.setViewMode(a_eMode);
		UiAnimationManager.instance().onNoteModeChanged(a_eMode == ViewMode.EDIT);
	}

	public void hidePageGallery() {
		if (m_oPageGallery != null)
			m_oPageGallery.hide();
	}

	/** The toolbar and the navigation bar take the colours of the page background. */
	public void setToolbarBackground(int a_nPageBackgroundIndex) {
		TemplateBackgroundResourceManager oResources = TemplateBackgroundResourceManager.getInstance(this, m_eTemplateType);
		int nToolbar = oResources.getResourceId(TemplateBackgroundResourceManager.ResourceType.TOOLBAR, a_nPageBackgroundIndex);
		UiAnimationManager.instance().setToolbarBackgroundResource(nToolbar);
		if (m_oToolBar != null && nToolbar != 0)
			m_oToolBar.setBackgroundResource(nToolbar);
		int nNavigation = oResources.getResourceId(TemplateBackgroundResourceManager.ResourceType.NAVIGATION, a_nPageBackgroundIndex);
		if (nNavigation != 0)
			findViewById(R.id.navigationbar).setBackgroundResource(nNavigation);
	}

	public void setDropDownState(boolean a_bShown) { m_bDropDownShown = a_bShown; }
	public boolean isMenuOpened() { return m_bMenuOpened; }

	public boolean isIMEShow() {
		InputMethodManager oImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		return oImm != null && oImm.isActive(m_oSurfaceView);
	}

	public boolean isLastLoadComplete() { return m_bLastLoadComplete; }
	public void setPageChangeImeEnable(boolean a_bEnable) { m_bPageChangeIme = a_bEnable; }
	public void setStopped(boolean a_bStopped) { m_bStopped = a_bStopped; }

	public String getFileName() { return m_strOpenPath; }
	public CoCoreFunctionInterface.TemplateType getTemplateType() { return m_eTemplateType; }

	public String getTemplateTypeString() {
		return m_eTemplateType == CoCoreFunctionInterface.TemplateType.NONE ? null : m_eTemplateType.name();
	}

	public void saveAndProcess(SavingType a_eType, String a_strPath) {
		if (a_strPath != null)
			m_strOpenPath = a_strPath;
		saveUiStatus(true, false);
		onSave(a_eType);
	}

	public void exitWithoutSave() {
		m_oCoreInterface.closeEngine();
		finish();
	}

	/** A new note asks for its name first; an existing one is saved where it is. */
	private void save(SavingType a_eType) {
		if (m_bNewFile && !new File(m_strOpenPath).exists())
			getSaveDialog().show(true, a_eType, false);
		else
			saveAndProcess(a_eType, null);
	}

	private UISaveAsDialog getSaveDialog() {
		if (m_oSaveDialog == null)
			m_oSaveDialog = new UISaveAsDialog(this);
		return m_oSaveDialog;
	}

	@Override
	public void onSaveComplete(boolean a_bSuccess) {
		super.onSaveComplete(a_bSuccess);
		dismissProgress();
		SavingType eType = m_eSavingType;
		m_eSavingType = SavingType.None;
		String strRenamedFrom = m_strRenamedFrom;
		m_strRenamedFrom = null;
		if (!a_bSuccess)
			return;
		if (strRenamedFrom != null) {
			new BookClipHelper().MoveFile(strRenamedFrom, m_strOpenPath);
			// A change of case: where the storage ignores case the old name is the saved file, which stands aside while the old one goes.
			File oSaved = new File(m_strOpenPath), oAside = new File(m_strOpenPath + "~");
			boolean bAside = strRenamedFrom.equalsIgnoreCase(m_strOpenPath) && oSaved.renameTo(oAside);
			if (!strRenamedFrom.equalsIgnoreCase(m_strOpenPath) || bAside)
				FmFileUtil.deleteFile(strRenamedFrom);
			if (bAside)
				oAside.renameTo(oSaved);
		}
		WebSyncManager.getInstance().SaveFile(this, m_strSavePath);
		if (eType == SavingType.SavingThenShare || eType == SavingType.SavingThenExport)
			startPreOpen(m_nPendingPreOpenMode);
		else if (eType == SavingType.SavingThenShortCut)
			new UiShortCutDialog(this, true).show(true);
	}

	/** Back saves a modified note and closes it; the save dialog's Cancel closes without saving. */
	@Override
	public void onBackPressed() {
		if (!m_bLoadComplete) {
			super.onBackPressed();
		} else if (m_oCoreInterface.isModified() || m_bNewFile) {
			save(SavingType.SavingThenClose);
		} else {
			m_oCoreInterface.closeEngine();
		}
	}

	/** Hands the drawing of edit mode to the engine, kept on the canvas, before the note is saved. */
	public void saveUiStatus(boolean a_bSaveDrawing, boolean a_bPageChange) {
		if (m_oToolBar == null)
			return;
		if (a_bSaveDrawing)
			m_oToolBar.setOnlyDrawingImageToDocumentWithoutClear();
		m_oToolBar.finalizeCanvas(false, a_bSaveDrawing, a_bPageChange, true);
	}

	public ProgressDialog getProgressDialog() { return m_oProgressDialog; }

	public void showProgress() {
		if (m_oProgressDialog == null || !m_oProgressDialog.isShowing())
			m_oProgressDialog = ProgressDialog.show(this, null, getString(R.string.string_progress_loading), true, false);
	}

	public void dismissProgress() {
		if (m_oProgressDialog != null && m_oProgressDialog.isShowing())
			m_oProgressDialog.dismiss();
		m_oProgressDialog = null;
	}

	public void moveNextPage() {
		if (m_oCoreInterface.getCurrentPageIndex() < m_oCoreInterface.getPageCount())
			m_oCoreInterface.nextPage();
	}

	public void movePrevPage() {
		if (m_oCoreInterface.getCurrentPageIndex() > 1)
			m_oCoreInterface.previousPage();
	}

	public void onMoveNextPageByFlick() { UiAnimationManager.instance().onNoteNextPageByFlick(); moveNextPage(); }
	public void onMovePrevPageByFlick() { UiAnimationManager.instance().onNotePrevPageByFlick(); movePrevPage(); }

	/** In view mode the page-turn operator slides the page and moves it when the slide ends. */
	private boolean isPageTurnAnimated() {
		return m_eNoteViewMode != ViewMode.EDIT && UiAnimationManager.instance().isPteNeed()
				&& UiAnimationManager.instance().getPteOperator() != null;
	}

	public void onDrawAnimationImage(int a_nRetVal, Bitmap a_oBitmap) {
		UiAnimationManager.instance().onResponseBitmap(a_nRetVal, a_oBitmap);
	}

	public void onEndPTEAnimation() {
		m_bDrawDisable = false;
		m_oSurfaceView.drawAllContents();
	}

	/** Deletes the current page; a note keeps one page, so the last one is replaced by a blank one. */
	public void deletePage() {
		int nPage = m_oCoreInterface.getCurrentPageIndex();
		if (m_oCoreInterface.getPageCount() == 1)
			m_oCoreInterface.insertPage(nPage);
		m_oCoreInterface.deletePage(nPage);
	}

	/** The page-delete effect starts only on an opened note that no search, menu or dropdown covers. */
	public boolean onBeforePageDeleteEffect() {
		return m_bLoadComplete && !isSearchMode() && !m_bMenuOpened && !m_bDropDownShown;
	}

	/** After the effect, the drawing canvas of edit mode shows the document again. */
	public void setDocumentImageToCanvasForZoom(boolean a_bClear) {
		if (m_oToolBar != null && m_eNoteViewMode == ViewMode.EDIT)
			m_oToolBar.setDocumentImageToCanvasView();
	}

	@Override
	public void onPageIndexChanged(int a_nIndex, boolean a_bCreateDoc) {
		stopVideoPlaying();
		// A page picked in the gallery leaves the keyboard closed and ends the gallery's progress of edit mode.
		if (!m_bPageChangeIme) {
			showIme(false);
			dismissProgress();
		}
		m_bPageChangeIme = true;
		// The drawing of the page left stays on that page.
		if (m_oToolBar != null)
			m_oToolBar.onPageChanged();
		m_oNavigationBar.updatePageIndex(a_nIndex);
		if (m_oPageGallery != null)
			m_oPageGallery.setPageIndex(a_nIndex - 1);
		UiAnimationManager.instance().onNotePageIndexChanged(a_nIndex);
		// The minimap asks the engine for the page's thumbnail (none while it shows the note's cached one).
		if (m_oMinimap != null)
			m_oMinimap.requestThumbnail();
	}

	@Override
	public void onPageCountChanged(int a_nCount) {
		m_oNavigationBar.updatePageCount(a_nCount);
		if (m_oPageGallery != null)
			m_oPageGallery.updatePageCount(a_nCount);
		UiAnimationManager.instance().onNotePageCountChanged(a_nCount);
	}

	public void onPageChangedThroughGallary() { if (m_oToolBar != null) m_oToolBar.onPageChangedThroughGallary(); }
	public void onPreRequestThumbnail() { if (m_oToolBar != null) m_oToolBar.onPreRequestThumbnail(); }
	public void onPostRequestThumbnail() { if (m_oToolBar != null) m_oToolBar.onPostRequestThumbnail(); }

	/** Renders the given zero-based pages to image files in a_strOutDir and hands their paths on. */
	public void onImageMarkerTask(ArrayList<Integer> a_oPages, String a_strOutDir, boolean a_bPrint, int a_nWidth,
			int a_nHeight, boolean a_bSaveProc, final OnPageImageFileCreateListener a_oListener) {
		ArrayList<EvThumbnailMakerTaskHelper.ThumbnailMakerItem> oItems = new ArrayList<EvThumbnailMakerTaskHelper.ThumbnailMakerItem>();
		for (Integer nPage : a_oPages) {
			EvThumbnailMakerTaskHelper.ThumbnailMakerItem oItem = new EvThumbnailMakerTaskHelper.ThumbnailMakerItem();
			oItem.m_nPageIndex = nPage;
			oItems.add(oItem);
		}
		new EvThumbnailMakerTaskHelper(this, oItems, a_strOutDir, a_bPrint, new EvThumbnailMakerTaskHelper.OnPageImageFileCreateListener() {
			@Override
			public void onPageImageFileCreated(boolean a_bCreated, ArrayList<String> a_oPaths) {
				if (a_oListener != null)
					a_oListener.onPageImageFileCreated(a_bCreated ? a_oPaths : null);
			}
		}, m_oProgressDialog, a_nWidth, a_nHeight, a_bSaveProc).execute();
	}

	public void setOnPrintModeListener(ICoDocViewerCB.OnPrintModeListener a_oListener) {
		m_oViewerCB.setOnPrintModeListener(a_oListener);
	}

	public void setOnSearchResultListener(OnSearchResultListener a_oListener) { m_oSearchResultListener = a_oListener; }
	public void setOnSearchResultListenerN(OnSearchResultListener a_oListener) { m_oSearchResultListenerN = a_oListener; }

	@Override
	public void onSearchResult(int[] a_nPageIndex, int[] a_nObjId, int[] a_nNameIndex) {
		if (m_oSearchResultListenerN != null && m_oSearchResultListenerN.onSearchResult(a_nPageIndex, a_nObjId, a_nNameIndex))
			return;
		if (m_oSearchResultListener != null)
			m_oSearchResultListener.onSearchResult(a_nPageIndex, a_nObjId, a_nNameIndex);
	}

	public void onCreateFavoritesDialog(int[] a_nPages) {
		m_oCoreInterface.setSNoteListener(m_oNoteCB);
		Intent oIntent = new Intent(this, UiFavoritesDialogActivity.class);
		oIntent.putExtra(UiFavoritesDialogActivity.EXTRA_PAGE_LIST, a_nPages);
		startActivityForResult(oIntent, REQUEST_PAGE_SEARCH);
	}

	public void setKnowledgeSearchMode(boolean a_bMode) { m_bKnowledgeSearchMode = a_bMode; }

	/** Searches the note for the text from the current page on; the engine marks the hits. */
	private void searchText(String a_strText) {
		setSearchMode(true);
		m_oSurfaceView.setSearchMode(true);
		m_oCoreInterface.findText(a_strText, false, false, true);
	}

	/** The engine's answer to the text search: 1, the word is on the page it now shows; 2, no page holds it, so the search ends. */
	@Override
	public void onSearchProgressChanged(int a_nState) {
		if (a_nState == 2 && isSearchMode()) {
			setSearchMode(false);
			m_oSurfaceView.setSearchMode(false);
			showToast(R.string.string_note_search_nomatch, Toast.LENGTH_SHORT);
		}
	}

	/** Asks which tag of the current page to look for, then lists the pages that carry it. */
	private void searchTags() {
		final int nPage = m_oCoreInterface.getCurrentPageIndex();
		final String[] astrTags = new String[m_oCoreInterface.getPageTagStringCount(nPage)];
		for (int i = 0; i < astrTags.length; i++)
			astrTags[i] = m_oCoreInterface.getPageTagString(i, nPage);
		if (astrTags.length == 0) {
			showToast(R.string.string_note_no_tags, Toast.LENGTH_SHORT);
			return;
		}
		new AlertDialog.Builder(this).setTitle(R.string.string_tagsearch_dialog_title)
				.setItems(astrTags, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						m_oCoreInterface.setSNoteListener(new ICoNoteCB(UxNoteActivity.this) {
							@Override
							public void OnSNoteObjectSearch(int a_nSearchMode, final int[] a_nPages) {
								runOnUiThread(new Runnable() {
									public void run() { onTagSearchResult(a_nPages); }
								});
							}
						});
						m_oCoreInterface.searchTag(astrTags[which]);
					}
				}).show();
	}

	/** Entries of the tag list are "page:;:tag, tag". */
	void onTagSearchResult(int[] a_nPages) {
		m_oCoreInterface.setSNoteListener(m_oNoteCB);
		ArrayList<String> oEntries = new ArrayList<String>();
		for (int nPage : a_nPages) {
			StringBuilder oTags = new StringBuilder();
			for (int i = 0; i < m_oCoreInterface.getPageTagStringCount(nPage); i++)
				oTags.append(i == 0 ? "" : ", ").append(m_oCoreInterface.getPageTagString(i, nPage));
			oEntries.add(nPage + ":;:" + oTags);
		}
		Intent oIntent = new Intent(this, UiTagSearchListActivity.class);
		oIntent.putStringArrayListExtra(UiTagSearchListActivity.EXTRA_PAGE_LIST, oEntries);
		startActivityForResult(oIntent, REQUEST_PAGE_SEARCH);
	}

	@Override
	public void setSearchMode(boolean a_bSearchMode) { m_bSearchMode = a_bSearchMode; }
	@Override
	public boolean isSearchMode() { return m_bSearchMode; }
	@Override
	public boolean getSearchMode() { return m_bSearchMode; }

	public void addOnObjectSelectionChangeListener(CursorPositionChangeListener a_oListener) {
		if (!m_oCursorListeners.contains(a_oListener))
			m_oCursorListeners.add(a_oListener);
	}

	public void removeOnObjectSelectionChangeListener(CursorPositionChangeListener a_oListener) {
		m_oCursorListeners.remove(a_oListener);
	}

	@Override
	protected void onObjectSelectionChanged(boolean a_bSelected) {
		for (CursorPositionChangeListener oListener : new ArrayList<CursorPositionChangeListener>(m_oCursorListeners))
			oListener.onCursorPositionChange();
	}

	public void setIsObjectPasteMode(boolean a_bPaste) { m_bObjectPasteMode = a_bPaste; }

	/** A selected object gets its bubble menu of commands (made once the toolbar exists). */
	@Override
	public void showObjectBubbleMenu(int a_nObjectType, Rect a_oRect, int a_nRotateAngle, int a_nEvObjectType) {
		if (m_oBubbleMenu == null)
			m_oBubbleMenu = new UiObjectBubbleMenu(this);
		m_oBubbleMenu.show(a_nObjectType, a_oRect, a_nRotateAngle, a_nEvObjectType);
	}

	@Override
	public void hideObjectBubbleMenu() {
		if (m_oBubbleMenu != null)
			m_oBubbleMenu.hide();
	}

	@Override
	public void showObjectConditionPopup(Rect a_oRect, int a_nConditionType) {
		if (m_oConditionPopup == null)
			m_oConditionPopup = new UiConditionPopup(this);
		m_oConditionPopup.setType(a_nConditionType);
		m_oConditionPopup.show(a_oRect);
	}

	@Override
	public void hideObjectConditionPopup() {
		if (m_oConditionPopup != null)
			m_oConditionPopup.hide();
	}

	public void setCheckObjectToPause(boolean a_bCheck, int a_nRequestCode) {
		m_bCheckObjectToPause = a_bCheck;
		m_nCheckObjectRequest = a_nRequestCode;
	}

	/** A tap on a video object of the page plays its video over the object; true when one was tapped. */
	public boolean checkVideo(int a_nX, int a_nY) {
		ArrayList<Rect> oRects = m_oCoreInterface.getVideoRect();
		ArrayList<String> oPaths = m_oCoreInterface.getVideoPath();
		for (int i = 0; i < oRects.size() && i < oPaths.size(); i++) {
			Rect oRect = oRects.get(i);
			if (!oRect.contains(a_nX, a_nY))
				continue;
			stopVideoPlaying();
			m_oVideoView = new VideoView(this);
			RelativeLayout.LayoutParams oParams = new RelativeLayout.LayoutParams(oRect.width(), oRect.height());
			oParams.setMargins(oRect.left, oRect.top, 0, 0);
			((ViewGroup) getSurfaceView().getParent()).addView(m_oVideoView, oParams);
			m_oVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer a_oPlayer) { stopVideoPlaying(); }
			});
			m_oVideoView.setVideoPath(oPaths.get(i));
			m_oVideoView.start();
			return true;
		}
		return false;
	}

	public void stopVideoPlaying() {
		if (m_oVideoView == null)
			return;
		m_oVideoView.stopPlayback();
		((ViewGroup) m_oVideoView.getParent()).removeView(m_oVideoView);
		m_oVideoView = null;
	}

	public void startRecordingProgress() { showTitleProgress(true); }
	public void stopRecordingProgress() { showTitleProgress(false); }

	/** Opens the map screen to pick a place: for a map to insert (RequestMapType) or for the selected location box. */
	public void getAddressFromMapView(int a_nType) {
		startActivityForResult(new Intent(this, UiMapviewActivity.class).putExtra(UiMapviewActivity.EXTRA_MAP_TYPE, a_nType),
				UDM.ActivityRequestCode.REQ_PICK_FROM_MAPVIEW);
	}

	/** Picks a contact for the selected contact box; the result fills its name and uri. */
	public void getContactsFromContactDialog() {
		Intent oIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(oIntent, REQUEST_CONTACT);
	}

	/** Shows the contacts of a contact box; its uris are kept as one ";"-separated value. */
	public void showViewContactDialog(String a_strName, String a_strUris) {
		ArrayList<UiContactDialog.ContactsInfo> oMembers = new ArrayList<UiContactDialog.ContactsInfo>();
		if (a_strUris != null)
			for (String strUri : a_strUris.split(";"))
				if (strUri.trim().length() > 0)
					oMembers.add(new UiContactDialog.ContactsInfo(Uri.parse(strUri.trim()), null, a_strName, null, null));
		if (oMembers.isEmpty())
			oMembers.add(new UiContactDialog.ContactsInfo(null, null, a_strName, null, null));
		new UiContactDialog(this, oMembers);
	}

	/** Share (SHARE_VIA) or export (EXPORT): the chosen format is made from the saved file by EvPreOpenHelperActivity. */
	private void showSelectType(final int a_nContextType) {
		new UiSelectTypeDialog(this, getString(a_nContextType == UDM.NoteContextType.SHARE_VIA ? R.string.string_context_share : R.string.string_note_menu_export),
				a_nContextType, new UiSelectTypeDialog.OnItemClickListener() {
			public void onClick(int a_nId) {
				if (a_nId == R.id.posting_as_email || a_nId == R.id.posting_as_gmail) {
					ArrayList<Integer> oPages = new ArrayList<Integer>();
					oPages.add(m_oCoreInterface.getCurrentPageIndex() - 1);
					new UiPostingMailHelper(UxNoteActivity.this, oPages, a_nId).startPosting();
				} else if (m_oCoreInterface.isModified() || m_bNewFile) {
					m_nPendingPreOpenMode = a_nId;
					save(a_nContextType == UDM.NoteContextType.SHARE_VIA ? SavingType.SavingThenShare : SavingType.SavingThenExport);
				} else {
					startPreOpen(a_nId);
				}
			}
		}).show();
	}

	private void startPreOpen(int a_nMode) {
		Intent oIntent = new Intent(this, EvPreOpenHelperActivity.class);
		oIntent.putExtra(EvPreOpenHelperActivity.EXTRA_FILEPATH, m_strOpenPath);
		oIntent.putExtra(EvPreOpenHelperActivity.EXTRA_PREOPEN_MODE, a_nMode == R.id.menu_context_sharevia_textonly_plain ? R.id.menu_context_sharevia_textonly : a_nMode);
		oIntent.putExtra("password", m_szPassword);
		startActivityForResult(oIntent, REQUEST_PRE_OPEN);
	}

	private void onPreOpenResult(Intent a_oData) {
		if (a_oData.getIntExtra(EvPreOpenHelperActivity.EXTRA_ERROR_CODE, -1) != EvPreOpenHelperActivity.ERROR_CODE.SUCCESS) {
			showToast(R.string.string_common_filesave_resultmsg_error, Toast.LENGTH_SHORT);
			return;
		}
		int nMode = a_oData.getIntExtra(EvPreOpenHelperActivity.EXTRA_REQUEST_TYPE, 0);
		ArrayList<String> oList = a_oData.getStringArrayListExtra(EvPreOpenHelperActivity.EXTRA_RESULT_STRING_LIST);
		String strResult = a_oData.getStringExtra(EvPreOpenHelperActivity.EXTRA_RESULT_STRING);
		ArrayList<Uri> oRecords = a_oData.getParcelableArrayListExtra(EvPreOpenHelperActivity.EXTRA_RESULT_RECORD_LIST);
		if (nMode == R.id.menu_context_sharevia_image)
			EvShareHelper.shareImage(this, oList, oRecords);
		else if (nMode == R.id.menu_context_sharevia_snotebook)
			EvShareHelper.shareNote(this, oList);
		else if (nMode == R.id.menu_context_sharevia_pdf)
			EvShareHelper.sharePdf(this, strResult);
		else if (nMode == R.id.menu_context_sharevia_textonly)
			EvShareHelper.shareText(this, strResult, oRecords);
		else
			showToast(R.string.export_completed, Toast.LENGTH_SHORT);
	}

	/** A new cover is kept beside the note's temp files and handed to the engine; a new name renames the note: it is saved under that name, then its old file goes. */
	void onNameCoverChanged(String a_strName, int a_nCover, Bitmap a_oCover) {
		String strCoverPath = null;
		if (a_oCover != null) {
			File oFile = getFileStreamPath("cover.png");
			try {
				FileOutputStream oOut = new FileOutputStream(oFile);
				a_oCover.compress(Bitmap.CompressFormat.PNG, 100, oOut);
				oOut.close();
				strCoverPath = oFile.getPath();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		m_oCoreInterface.setCover(a_nCover, strCoverPath);
		String strPath = a_strName == null || a_strName.length() == 0 ? null
				: new File(new File(m_strOpenPath).getParentFile(), a_strName + ".snb").getPath();
		if (strPath != null && !strPath.equals(m_strOpenPath))
			m_strRenamedFrom = m_strOpenPath;
		saveAndProcess(SavingType.Saving, strPath);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu a_oMenu) {
		getMenuInflater().inflate(R.menu.note_main, a_oMenu);
		return true;
	}

	/** The image filter and image size items are there while an image object is selected. */
	@Override
	public boolean onPrepareOptionsMenu(Menu a_oMenu) {
		int nType = m_bLoadComplete ? m_oCoreInterface.IGetSNoteObjType() : 0;
		a_oMenu.findItem(R.id.note_image_filter).setVisible(nType == 1 || nType == 25);
		a_oMenu.findItem(R.id.note_image_size).setVisible(nType == 1 || nType == 25);
		return super.onPrepareOptionsMenu(a_oMenu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem a_oItem) {
		int nId = a_oItem.getItemId();
		if (nId == R.id.note_save) {
			save(SavingType.Saving);
		} else if (nId == R.id.note_save_as) {
			getSaveDialog().show(true, SavingType.Saving, true);
		} else if (nId == R.id.note_add_page) {
			final UiAddPageMenu oMenu = new UiAddPageMenu(this, m_eTemplateType);
			oMenu.setAddBlankListner(new View.OnClickListener() {
				public void onClick(View v) { m_oCoreInterface.InsertPageBlank(m_oCoreInterface.getCurrentPageIndex()); oMenu.getDialog().dismiss(); }
			});
			oMenu.setAddTemplateListner(new View.OnClickListener() {
				public void onClick(View v) { m_oCoreInterface.insertPage(m_oCoreInterface.getCurrentPageIndex()); oMenu.getDialog().dismiss(); }
			});
			oMenu.show();
		} else if (nId == R.id.note_edit_pages) {
			if (m_oPageGallery != null)
				m_oPageGallery.startPageEditor();
		} else if (nId == R.id.note_add_tag) {
			startActivityForResult(new Intent(this, UiAddTagActivity.class), REQUEST_ADD_TAG);
		} else if (nId == R.id.note_tag_search) {
			searchTags();
		} else if (nId == R.id.note_favorites) {
			m_oCoreInterface.setSNoteListener(new SNoteForFavoriteDialogListener(this));
			m_oCoreInterface.searchFavorite();
		} else if (nId == R.id.note_search) {
			final EditText oEdit = new EditText(this);
			new AlertDialog.Builder(this).setTitle(R.string.string_note_menu_search).setView(oEdit)
					.setPositiveButton(R.string.string_common_button_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { searchText(oEdit.getText().toString()); }
					}).setNegativeButton(R.string.string_common_button_cancel, null).show();
		} else if (nId == R.id.note_send_email) {
			Intent oIntent = new Intent(this, UiInternalPagePickerActivity.class);
			oIntent.putExtra(UiPageGridActivity.EXTRA_PAGE_COUNT, m_oCoreInterface.getPageCount());
			oIntent.putExtra(UiPageGridActivity.EXTRA_VISIBLE_POSITION, m_oCoreInterface.getCurrentPageIndex() - 1);
			startActivityForResult(oIntent, REQUEST_MAIL_PAGES);
		} else if (nId == R.id.note_set_as) {
			new UiSetAsDialog(this).show();
		} else if (nId == R.id.note_share) {
			showSelectType(UDM.NoteContextType.SHARE_VIA);
		} else if (nId == R.id.note_export) {
			showSelectType(UDM.NoteContextType.EXPORT);
		} else if (nId == R.id.note_background) {
			UiChangeBackgroundDialogFragment oDialog = UiChangeBackgroundDialogFragment.newInstance(m_eTemplateType, m_oCoreInterface.getPageBackgroundIndex());
			oDialog.setOnBackgroundChangeListener(new UiChangeBackgroundDialogFragment.OnBackgroundChangeListener() {
				public void OnBackgroundChanged(int a_nIndex) {
					m_oCoreInterface.setPageBackground(a_nIndex, null);
					setToolbarBackground(a_nIndex);
				}
			});
			oDialog.show(getFragmentManager(), "background");
		} else if (nId == R.id.note_template) {
			UiChooseTemplateDialogFragment oDialog = new UiChooseTemplateDialogFragment();
			oDialog.setOnTemplateSelectListener(new UiChooseTemplateDialogFragment.OnTemplateSelectListener() {
				public void onTemplateSelect(CoCoreFunctionInterface.TemplateType a_eType, int a_nPosition) {
					// The new page of the chosen template follows the current one.
					m_oCoreInterface.setTemplateType(a_eType);
					m_oCoreInterface.insertPage(m_oCoreInterface.getCurrentPageIndex());
				}
			});
			oDialog.show(getFragmentManager(), "template");
		} else if (nId == R.id.note_name_cover) {
			UiNameCoverChangeDialogFragment oDialog = UiNameCoverChangeDialogFragment.newInstance(-1, m_strOpenPath, m_eTemplateType, null);
			oDialog.setOnNameCoverChangeListener(new UiNameCoverChangeDialogFragment.OnNameCoverChangeListener() {
				public void onNameCoverChanged(String a_strName, int a_nCover, Bitmap a_oCover) {
					UxNoteActivity.this.onNameCoverChanged(a_strName, a_nCover, a_oCover);
				}
				public void onCancel() {}
			});
			oDialog.show(getFragmentManager(), "name_cover");
		} else if (nId == R.id.note_image_filter) {
			new UiImageFilterDialogFragment(this);
		} else if (nId == R.id.note_image_size) {
			new UiImageSettingDialogFragment(this).show(getFragmentManager(), "image_size");
		} else if (nId == R.id.tutorial) {
			startActivity(new Intent(this, Tutorial.class));
		} else if (nId == R.id.note_shortcut) {
			save(SavingType.SavingThenShortCut);
		} else {
			return super.onOptionsItemSelected(a_oItem);
		}
		return true;
	}

	@Override
	public boolean onMenuOpened(int a_nFeatureId, Menu a_oMenu) {
		m_bMenuOpened = true;
		return super.onMenuOpened(a_nFeatureId, a_oMenu);
	}

	@Override
	public void onOptionsMenuClosed(Menu a_oMenu) {
		m_bMenuOpened = false;
		super.onOptionsMenuClosed(a_oMenu);
	}

	@Override
	protected void onActivityResult(int a_nRequestCode, int a_nResultCode, Intent a_oData) {
		super.onActivityResult(a_nRequestCode, a_nResultCode, a_oData);
		m_oCoreInterface.setSNoteListener(m_oNoteCB);
		boolean bOk = a_nResultCode == RESULT_OK && a_oData != null;
		switch (a_nRequestCode) {
		case REQUEST_PAGE_SEARCH:
			// The favourites and tag lists answer with the 0-based page that was tapped.
			if (bOk)
				m_oCoreInterface.setDisplayPage(a_oData.getIntExtra("page index changed", 0));
			break;
		case REQUEST_MAIL_PAGES:
			if (bOk)
				new UiPostingMailHelper(this, a_oData.getIntegerArrayListExtra(UiPagePickerActivity.EXTRA_PAGE_INDICES), R.id.posting_as_email).startPosting();
			break;
		case REQUEST_ADD_TAG:
			m_oNavigationBar.updatePageIndex(m_oCoreInterface.getCurrentPageIndex());
			break;
		case REQUEST_PRE_OPEN:
			if (bOk)
				onPreOpenResult(a_oData);
			break;
		case UDM.ActivityRequestCode.REQ_ACTION_INSERT_CLIPART:
			// The clip art screen answers with the path of the tapped clip art.
			if (bOk && a_oData.getBooleanExtra(UiUserClipartHelper.USER_CLIPART, false))
				m_oCoreInterface.insertImageNormal(a_oData.getStringExtra(UiUserClipartHelper.USER_CLIPART_PATH));
			break;
		case UDM.ActivityRequestCode.REQ_ACTION_INSERT_SHAPE:
			// The shape screen answers with the number of the tapped shape.
			if (bOk)
				m_oCoreInterface.insertShape(a_oData.getIntExtra(UiShapeDialogFragment.EXTRA_SHAPE_NUMBER, 0), m_oCoreInterface.getShapeStyle());
			break;
		case UDM.ActivityRequestCode.REQ_PICK_FROM_MAPVIEW:
			// The map screen answers with the picked place: a map is inserted as its picture linked to the place,
			// a location box gets its address.
			if (bOk) {
				String strAddress = a_oData.getStringExtra(UiMapviewActivity.EXTRA_ADDRESS);
				if (a_oData.getIntExtra(UiMapviewActivity.EXTRA_MAP_TYPE, 0) == UDM.RequestMapType.MAP_WITH_URL) {
					m_oCoreInterface.insertImage(a_oData.getStringExtra(UiMapviewActivity.EXTRA_MAP_IMAGE), null, 0, 0, false, 0,
							UDM.SNoteObjectType.MAP, 0, false, null);
					m_oCoreInterface.insertHyperText(strAddress, a_oData.getStringExtra(UiMapviewActivity.EXTRA_MAP_URL));
				} else {
					m_oCoreInterface.ISNoteSetObjectValueString(TemplateObjectDefine.LOCATION, strAddress);
					m_oCoreInterface.ISNoteReplaceObjectText(strAddress);
				}
			}
			break;
		case 3897:
			// The app that took the page image for "set as" is done with it.
			UiSetAsDialog.onSetAsTempImageDelete();
			break;
		case REQUEST_CONTACT:
			if (bOk && a_oData.getData() != null) {
				m_oCoreInterface.ISNoteSetObjectValueString(TemplateObjectDefine.CONTACT_URI, a_oData.getData().toString());
				Cursor oCursor = getContentResolver().query(a_oData.getData(),
						new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
				if (oCursor != null) {
					if (oCursor.moveToFirst())
						m_oCoreInterface.insertString(oCursor.getString(0));
					oCursor.close();
				}
			}
			break;
		default:
			onActivityResultProc(a_nRequestCode, a_nResultCode, a_oData);
			break;
		}
	}
}

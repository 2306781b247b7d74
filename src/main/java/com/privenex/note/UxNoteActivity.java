package com.privenex.note;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privenex.SNote;
import com.privenex.animation.UiAnimationManager;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.ICoDocViewerCB;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.UxSurfaceView;
import com.privenex.common.helper.EvThumbnailMakerTaskHelper;
import com.privenex.uxcontrol.uicontrol.UiNavigationBar;
import com.privenex.uxcontrol.uicontrol.UiNoteToolbar;
import com.privenex.uxcontrol.uicontrol.UiPageGalleryFragment;
import com.sec.android.app.snotebook.R;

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
	public interface OnSearchReslutListener {
		boolean onSearchResult(int[] a_nPageIndex, int[] a_nObjId, int[] a_nNameIndex);
	}

	public interface OnRefreshDocumentBitmapListener {
		void onRefreshDocumentBitmap();
	}

	public interface OnPageImageFileCreateListener {
		void onPageImageFileCreated(ArrayList<String> a_oPageImagePathList);
	}

	public interface CursorPositionChangeListener {
		void onCusrsorPositionChange();
	}

	/** Last border thickness chosen in the image setting dialog. */
	public int m_nTickness;

	private ViewMode m_eNoteViewMode = null;
	private UiNavigationBar m_oNavigationBar;
	private UiPageGalleryFragment m_oPageGallery;
	private OnSearchReslutListener m_oSearchResultListener;
	private OnSearchReslutListener m_oSearchResultListenerN;
	private final LinkedList<CursorPositionChangeListener> m_oCursorListeners = new LinkedList<CursorPositionChangeListener>();
	private ICoNoteCB m_oNoteCB;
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing())
			return;
		SNote.getInstance().setCurrentViewer(this);
		m_strCoverFileName = getIntent().getStringExtra("cover_file_name");

		m_oCoreStatusHelper = new UxNoteCoreStatusHelper(this, m_oObjectHandler);
		m_oGestureDetector = new UxNoteEditorGestureDetector(this, m_oSurfaceView, m_oCaretHandler, m_oObjectHandler);
		m_oSurfaceView.setGestureHandler(m_oGestureDetector);
		m_oSurfaceView.setObjectHandler(m_oObjectHandler);
		m_oSurfaceView.setOpenDocumentListener(this);

		m_oNoteCB = new ICoNoteCB(this);
		m_oCoreInterface.setListener(m_oViewerCB, m_oEditorCB, new CoNoteEditorCallback(this), null, null, null);
		m_oCoreInterface.setSNoteListener(m_oNoteCB);

		m_oToolBar = new UiNoteToolbar(this);
		m_oToolBar.setOnModeChangeListener(new UiNoteToolbar.OnModeChangeListener() {
			public void onModeChanged(ViewMode a_eMode) { m_eNoteViewMode = a_eMode; }
		});
		m_oNavigationBar = new UiNavigationBar(this);
		m_oNavigationBar.setListener(new UiNavigationBar.NavigationBarListener() {
			public void onNavigateBack() { UiAnimationManager.instance().onNotePrevPageButtonClick(); movePrevPage(); }
			public void onNavigateForward() { UiAnimationManager.instance().onNoteNextPageButtonClick(); moveNextPage(); }
			public void onEditPages() { if (m_oPageGallery != null) m_oPageGallery.startPageEditor(); }
		});
		m_oPageGallery = (UiPageGalleryFragment) getFragmentManager().findFragmentById(R.id.page_gallery);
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
		m_eNoteViewMode = m_bNewFile ? ViewMode.EDIT : ViewMode.VIEW;
		m_oToolBar.setViewMode(m_eNoteViewMode, true);
		m_oNavigationBar.setViewMode(m_eNoteViewMode);
		UiAnimationManager.instance().onNoteOpened(this, m_eNoteViewMode == ViewMode.EDIT);
	}

	@Override
	public void onDestroy() {
		if (SNote.getInstance().getCurrentViewer() == this)
			SNote.getInstance().setCurrentViewer(null);
		UiAnimationManager.instance().onNoteDestroy();
		super.onDestroy();
	}

	// ---- toolbar, views and mode ----

	public UiNoteToolbar getNoteToolbar() { return m_oToolBar; }
	public ViewMode getNoteViewMode() { return m_eNoteViewMode; }
	public UiNavigationBar getNavigationBar() { return m_oNavigationBar; }
	public UiPageGalleryFragment getPageGallery() { return m_oPageGallery; }

	public void setViewModeByToolBar(ViewMode a_eMode) {
		m_eNoteViewMode = a_eMode;
		m_oNavigationBar.setViewMode(a_eMode);
		UiAnimationManager.instance().onNoteModeChanged(a_eMode == ViewMode.EDIT);
	}

	public void hidePageGallery() {
		if (m_oPageGallery != null)
			m_oPageGallery.hide();
	}

	public void setToolbarBackground(int a_nPageBackgroundIndex) {
		if (m_oToolBar != null)
			m_oToolBar.setBackgroundResource(UiAnimationManager.instance().getToolbarBackgroundResource());
	}

	public void setDropDownState(boolean a_bShown) { m_bDropDownShown = a_bShown; }
	public boolean isMenuOpened() { return m_bMenuOpened; }

	public boolean isIMEShow() {
		InputMethodManager oImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		return oImm != null && oImm.isActive(m_oSurfaceView);
	}

	public boolean isLastLoadComplete() { return m_bLastLoadComplete; }
	public void setPageChangeImeEnalbe(boolean a_bEnable) { m_bPageChangeIme = a_bEnable; }
	public void setStopped(boolean a_bStopped) { m_bStopped = a_bStopped; }

	// ---- document ----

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

	public void saveUiStatus(boolean a_bSaveDrawing, boolean a_bPageChange) {
		if (m_oToolBar != null)
			m_oToolBar.finalizeCanvas(false, a_bSaveDrawing, a_bPageChange, true);
	}

	// ---- progress ----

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

	// ---- pages ----

	public void moveNextPage() {
		if (m_oCoreInterface.getCurrentPageIndex() < m_oCoreInterface.getPageCount())
			m_oCoreInterface.nextPage();
	}

	public void movePrevPage() {
		if (m_oCoreInterface.getCurrentPageIndex() > 1)
			m_oCoreInterface.previousPage();
	}

	public void onMoveNextPageByFlick() { UiAnimationManager.instance().onNoteNextPageByFlick(); }
	public void onMovePrevPageByFlick() { UiAnimationManager.instance().onNotePrevPageByFlick(); }

	public void onDrawAnimationImage(int a_nRetVal, Bitmap a_oBitmap) {
		UiAnimationManager.instance().onResponseBitmap(a_nRetVal, a_oBitmap);
	}

	public void onEndPTEAnimation() {
		m_bDrawDisable = false;
		m_oSurfaceView.drawAllContents();
	}

	public void deletePage() { m_oCoreInterface.deletePage(m_oCoreInterface.getCurrentPageIndex()); }
	public boolean onBeforePageDeleteEffect() { return m_oCoreInterface.getPageCount() > 1; }

	public void setDocumentImageToCanvasForZoom(boolean a_bClear) {
		if (m_oToolBar != null)
			m_oToolBar.setDocumentImageToCanvasView();
	}

	@Override
	public void onPageIndexChanged(int a_nIndex, boolean a_bCreateDoc) {
		m_oNavigationBar.updatePageIndex(a_nIndex);
		if (m_oPageGallery != null)
			m_oPageGallery.setPageIndex(a_nIndex);
		UiAnimationManager.instance().onNotePageIndexChanged(a_nIndex);
	}

	@Override
	public void onPageCountChanged(int a_nCount) {
		m_oNavigationBar.updatePageCount(a_nCount);
		if (m_oPageGallery != null)
			m_oPageGallery.updatePageCount(a_nCount);
		UiAnimationManager.instance().onNotePageCountChanged(a_nCount);
	}

	// ---- gallery and thumbnails ----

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

	// ---- search ----

	public void setOnSearchResultListener(OnSearchReslutListener a_oListener) { m_oSearchResultListener = a_oListener; }
	public void setOnSearchResultListenerN(OnSearchReslutListener a_oListener) { m_oSearchResultListenerN = a_oListener; }

	@Override
	public void onSearchResult(int[] a_nPageIndex, int[] a_nObjId, int[] a_nNameIndex) {
		if (m_oSearchResultListenerN != null && m_oSearchResultListenerN.onSearchResult(a_nPageIndex, a_nObjId, a_nNameIndex))
			return;
		if (m_oSearchResultListener != null)
			m_oSearchResultListener.onSearchResult(a_nPageIndex, a_nObjId, a_nNameIndex);
	}

	public void onCreateFavoritesDialog(int[] a_nObjects) {
		Intent oIntent = new Intent(this, UiFavoritesDialogActivity.class);
		oIntent.putExtra("objects", a_nObjects);
		startActivityForResult(oIntent, 3891);
	}

	public void setKnowledgeSearchMode(boolean a_bMode) { m_bKnowledgeSearchMode = a_bMode; }

	@Override
	public void setSearchMode(boolean a_bSearchMode) { m_bSearchMode = a_bSearchMode; }
	@Override
	public boolean isSearchMode() { return m_bSearchMode; }
	@Override
	public boolean getSearchMode() { return m_bSearchMode; }

	// ---- objects, media and contacts ----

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
			oListener.onCusrsorPositionChange();
	}

	public void setIsObjectPasteMode(boolean a_bPaste) { m_bObjectPasteMode = a_bPaste; }

	public void setCheckObjectToPause(boolean a_bCheck, int a_nRequestCode) {
		m_bCheckObjectToPause = a_bCheck;
		m_nCheckObjectRequest = a_nRequestCode;
	}

	public boolean checkVideo(int a_nX, int a_nY) { return false; }
	public void stopVideoPlaying() {}

	public void startRecordingProgress() { showTitleProgress(true); }
	public void stopRecordingProgress() { showTitleProgress(false); }

	public void getAddressFromMapView(int a_nType) {
		showToast(R.string.mapview_search_no_result, android.widget.Toast.LENGTH_SHORT);
	}

	public void getContactsFromContactDialog() {
		Intent oIntent = new Intent(Intent.ACTION_PICK, android.provider.ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(oIntent, 3863);
	}

	public void showViewContactDialog(String a_strName, String a_strUris) {
		if (a_strUris == null)
			return;
		startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(a_strUris.split(";")[0])));
	}

	// ---- menu and results ----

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
		onActivityResultProc(a_nRequestCode, a_nResultCode, a_oData);
	}
}

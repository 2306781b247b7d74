/*
 * Bridges Java code to a native document engine loaded from the snote library. Java callers drive
 * the engine through the package-private native methods, and the engine calls back into the
 * private methods, as the callback marker below notes. Each callback forwards to whichever
 * listener or interface is registered for that area, usually after a null check. One object is
 * kept in a static slot by the getInstance overloads, and the four engine interfaces are static as
 * well, so a later getInstance call swaps that interface for every holder of the object.
 * Construction builds the system and asset font lists before the native side is started. Several
 * callbacks write fresh config, screen, scroll and caret data into holders owned by mInterface
 * before notifying listeners.
 */
package com.privenex.evengine;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;

import com.privenex.SNote;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Callers get the shared object through getInstance and then register listeners with SetListener,
 * SetSNoteListener and SetFontPreviewListener. Until a listener is set, the dispatchers that check
 * for null drop its events, and the getters return null or false.
 */
public class EvNative implements E.EV_GUI_EVENT
{
	/**
	 * Tag for the debug logs written in OnDrawBitmap, the pre-open thumbnail and timer callbacks,
	 * IsForegroundDrawing and OnCaretInPos.
	 */
	private String LOG_CAT = "EvNative";
	// EVEngine 에서 각 각의 콜백 함수가 오게되면 호출 될 리스너들
	private	EvListener.ViewerListener				mDvListener = null;
	private	EvListener.EditorListener				mEvListener = null;
	private	EvListener.WordEditorListener			mEvWordListener = null;
	private	EvListener.PptEditorListener			mEvPptListener = null;
	private	EvListener.SheetEditorListener			mEvSheetListener = null;
	/**
	 * OnSetAnnotation, OnUpdateAnnotation and OnPDFHyperLink use this slot without checking for
	 * null, so it has to be set before any PDF annotation or link event arrives.
	 */
	private	EvListener.PdfViewerListener			mEvPdfViewerListener = null;
	private EvListener.SNoteListener				mSNoteListener = null;
	private EvListener.FontPreviewListener 			mFontPreviewListener = null;

	/**
	 * Both helpers are fetched once in the constructor from their own static getters and passed
	 * straight to IBeginNative. Nothing else in this class reads them afterwards.
	 */
	private EvCodeConversion	mEvCodeConversion = null;
	private EvImageUtil			mEvImageUtil = null;

	private static ICoEngineInterface mInterface = null;					 // EvEngine 과 상호 작용하는 인터페이스
	/**
	 * Static, like mInterface. A later getInstance call with a new interface of one kind
	 * overwrites that one slot for every holder of the object, while the other three slots keep
	 * their values.
	 */
	private static ICoEngineInterfacePrev	mInterfacePrev = null;
	private static ICoEngineInterfacePreOpen mInterfacePreOpen = null;
	private static ICoEngineInterfaceSnb	mInterfaceSnb = null;
	/**
	 * The single shared object. Whichever getInstance overload runs first creates it, and nothing
	 * in this class clears it again.
	 */
	private static EvNative m_oInstance = null;

	/**
	 * Absolute paths of the usable system fonts, with the default regular face moved to index 0.
	 * MakeSystemFontFileNames fills it, and GetFontFileList returns it as it is.
	 */
	private static String[] mSystemFontFilePaths = null;
	private byte[] mCustomFontData = null;
	/**
	 * Asset-relative paths of the form fonts/<name>, built by MakeCustomFontPaths and handed out
	 * by GetCustomFontPaths. Each entry can be opened directly by GetCustomFontData.
	 */
	private static String[] mCustomFontPaths = null;

	static {
		// Runs once when the class is initialized, before any native method can be used. If the
		// library cannot be found, loadLibrary throws UnsatisfiedLinkError and the class cannot be
		// initialized.
		System.loadLibrary("snote");
	}

	EvNative(ICoEngineInterface a_interface, ICoEngineInterfacePrev a_oPrevInterface, ICoEngineInterfacePreOpen oInterfacePreOpen, ICoEngineInterfaceSnb a_oSnbInterface)
	{
		assert(mInterface == null);
		assert(mInterfacePrev == null);

		// The four slots are filled from the arguments as passed. Each getInstance overload
		// supplies just one interface and null for the other three.
		mInterface = a_interface;
		mInterfacePrev = a_oPrevInterface;
		mInterfacePreOpen = oInterfacePreOpen;
		mInterfaceSnb = a_oSnbInterface;

		mEvCodeConversion = EvCodeConversion.getCodeConversion();
		mEvImageUtil = EvImageUtil.getEvImageUtil();
		// Both font lists are built before IBeginNative runs, so they are already in place when
		// the native side starts and GetFontFileList or GetCustomFontPaths are asked for them.
		MakeSystemFontFileNames();

		MakeCustomFontPaths();

		IBeginNative(mEvCodeConversion, mEvImageUtil );
	}

	/**
	 * Builds mSystemFontFilePaths from /system/fonts in three steps. It skips symbolic links and
	 * ignored names, moves the first regular Roboto or DroidSans face to the front, and then
	 * copies the list into the static array.
	 */
	private void MakeSystemFontFileNames()
	{
		// 목록에서 제외할 시스템 폰트
		String[] szIgnore = {
								"Roboto-Bold.ttf",
								"Roboto-Italic.ttf",
								"Roboto-BoldItalic.ttf",
								"DroidSerif-Bold.ttf",
								"DroidSerif-Italic.ttf",
								"DroidSerif-BoldItalic.ttf",
								"AndroidClock.ttf",
								"AndroidClock_Highlight.ttf",
								"AndroidClock_Solid.ttf",
								"Clockopia.ttf",
								"DroidNaskh-Regular.ttf",
								"DroidSansEthiopic-Regular.ttf",
								"DroidSansHebrew-Regular.ttf",
								"DroidSansHebrew-Bold.ttf",
								"DroidSansThai.ttf",
								"DroidSansArmenian.ttf",
								"DroidSansGeorgian.ttf",
								"Lohit-Devanagari.ttf",
								"Lohit-Bengali.ttf",
								"Lohit-Tamil.ttf",
								"DroidSans_Subset.ttf",
								"Rosemary.ttf",
								"DroidSansMono_EBook.ttf",
								"",
							};

		// The last slot of szIgnore is reserved for this case. On Korean models it is replaced, so
		// DroidSerif-Regular.ttf is left out of the list as well.
		if(SNote.isKoreanModel()) {
			szIgnore[szIgnore.length-1] = "DroidSerif-Regular.ttf";
		}

		List<String> fontPaths = new ArrayList<String>();
		// File.listFiles does not guarantee any ordering. Apart from the entry moved to the front,
		// the order of the final list therefore follows whatever the file system returns.
		File[] fontFiles = new File("/system/fonts/").listFiles();

		File oFile = null;
		for(int nFileCnt=0; nFileCnt<fontFiles.length; nFileCnt++)
		{
			oFile = fontFiles[nFileCnt];

			// getCanonicalPath resolves links. A file whose canonical path differs from its
			// absolute path (ignoring case) is treated as a link and skipped, which keeps a font
			// reachable by two names from being listed twice. An IOException from that call is
			// printed and the file is skipped too.
			try {
				// 심볼릭 링크는 건너뛴다.
				if(oFile.getAbsolutePath().compareToIgnoreCase(oFile.getCanonicalPath()) != 0)
					continue;

				boolean bMatchIgnore = false;
				for(String szIgn : szIgnore)
				{
					// Matching uses the bare file name and ignores case, so roboto-bold.TTF is
					// excluded exactly like Roboto-Bold.ttf.
					if( oFile.getName().compareToIgnoreCase(szIgn) == 0) {
						bMatchIgnore = true;
						break;
					}
				}

				if(bMatchIgnore == false)
					fontPaths.add(oFile.getAbsolutePath());

			} catch (IOException e) {
				// The stack trace goes to standard error, and the loop moves on to the next file.
				e.printStackTrace();
				continue;
				}
		}

		// Roboto-Regular.ttf 또는 DroidSans-Regular.ttf 파일을 찾아서 첫번째 Index로 옮긴다.
		String szRobotoRegular = "Roboto-Regular.ttf";
		String szRegular = "DroidSans-Regular.ttf";

		// Only the first path ending with either name is moved. For example, [A.ttf, B.ttf,
		// Roboto-Regular.ttf] becomes [Roboto-Regular.ttf, A.ttf, B.ttf]. endsWith compares the
		// tail of the whole path, so a file named XRoboto-Regular.ttf would match as well.
		for(String szPath : fontPaths) {
			if(szPath.endsWith(szRobotoRegular) || szPath.endsWith(szRegular)) {

				// The list is changed inside its own for-each loop. The break that follows keeps
				// the iterator from being advanced again, which would otherwise throw
				// ConcurrentModificationException.
				fontPaths.remove(szPath);
				fontPaths.add(0, szPath);
				break;
		}
			}

		// Copies in list order. Index 0 holds the moved default face when one was found; otherwise
		// it holds the first font that was kept.
		mSystemFontFilePaths = new String[fontPaths.size()];
		int nIndex = 0;
		for(String szPath : fontPaths) {
			mSystemFontFilePaths[nIndex] = szPath;
			nIndex++;
		}
	}

	/**
	 * Lists the fonts folder among the app assets, drops the excluded names and stores the rest
	 * with a fonts/ prefix. Korean models keep one file that the exclusion list for other models
	 * removes.
	 */
	private void MakeCustomFontPaths() {

		int nCount = 0;
		AssetManager am = SNote.getInstance().getApplicationContext().getResources().getAssets();

		List<String> exclusion;
		if(SNote.isKoreanModel()) {
			exclusion = Arrays.asList(new String[] { "georgiab.ttf", "georgiai.ttf", "georgiaz.ttf", "timesbd.ttf", "timesbi.ttf", "timesi.ttf" });
		} else {

			exclusion = Arrays.asList(new String[] { "georgiab.ttf", "georgiai.ttf", "georgiaz.ttf", "timesbd.ttf", "timesbi.ttf", "timesi.ttf", "Iris_20120426.ttf" });
		}

		try {
			String[] fontFiles = am.list("fonts");
			// The array length is the asset count minus the exclusion count. It matches the kept
			// files only when every excluded name is present among the assets. For example, 10
			// assets with the 6 Korean exclusions give 4 slots, filled in asset order.
			mCustomFontPaths = new String[fontFiles.length - exclusion.size()];
			for(String file : fontFiles)
			{
				// List.contains compares exact, case-sensitive names, unlike the case-insensitive
				// filter used for system fonts.
				if(exclusion.contains(file))
					continue;
				// nCount advances only for kept files, so kept entries are packed from index 0
				// with no gaps.
				mCustomFontPaths[nCount++] = "fonts/"+file;
			}
		} catch (IOException e) {
			// If listing fails, mCustomFontPaths keeps its previous value, which is null on the
			// first construction.
			e.printStackTrace();
		}


	}

	/**
	 * On the first call this creates the object with only mInterface set. Later calls just replace
	 * mInterface and keep everything else. For example, getInstance(prev) followed by
	 * getInstance(iface) leaves both mInterfacePrev and mInterface set on the same object.
	 */
	static EvNative getInstance(ICoEngineInterface oInterface)
	{
		if( m_oInstance == null )
			m_oInstance = new EvNative(oInterface, null, null, null);
		else
			mInterface = oInterface;

		return m_oInstance;
	}

	/**
	 * Same pattern for the preview interface. A second call swaps only mInterfacePrev, so the
	 * earlier preview interface no longer receives preview or PDF-import callbacks.
	 */
	static EvNative getInstance(ICoEngineInterfacePrev oPrevInterface)
	{
		if( m_oInstance == null )
		{
			m_oInstance = new EvNative(null, oPrevInterface, null, null);
		}
		else
		{
			mInterfacePrev = oPrevInterface;
		}

		return m_oInstance;
	}

	/**
	 * Same pattern for the pre-open interface, which receives the OnPre callbacks, OnPrePrintMode
	 * and OnPrePrintedCount.
	 */
	static EvNative getInstance(ICoEngineInterfacePreOpen a_oInterfacePreOpen)
	{
		if( m_oInstance == null )
			m_oInstance = new EvNative(null, null, a_oInterfacePreOpen, null);
		else
			mInterfacePreOpen = a_oInterfacePreOpen;

		return m_oInstance;
	}

	/**
	 * Same pattern for mInterfaceSnb, which receives the SNB image bitmap, exit, timer and init
	 * callbacks.
	 */
	static EvNative getInstance(ICoEngineInterfaceSnb a_oSnbInterface)
	{
		if( m_oInstance == null )
			m_oInstance = new EvNative(null, null, null, a_oSnbInterface);
		else
			mInterfaceSnb = a_oSnbInterface;

		return m_oInstance;
	}

	/**
	 * Replaces all six listeners in one call. Passing null for one of them silences the
	 * dispatchers that check that slot. The unchecked ones listed at the field declarations still
	 * need a listener.
	 */
	void SetListener(EvListener.ViewerListener DvL, EvListener.EditorListener EvL, EvListener.WordEditorListener EvWL, EvListener.PptEditorListener EvPL,
					 EvListener.SheetEditorListener EvSL, EvListener.PdfViewerListener EvPDFL)
	{
		mDvListener		= DvL;
		mEvListener 	= EvL;
		mEvWordListener = EvWL;
		mEvPptListener	= EvPL;
		mEvSheetListener= EvSL;
		mEvPdfViewerListener= EvPDFL;
	}

	void SetSNoteListener(EvListener.SNoteListener l) {
		mSNoteListener = l;
	}

	void SetFontPreviewListener(EvListener.FontPreviewListener l) {
		mFontPreviewListener = l;
	}

	/**
	 * Called once, from the constructor, after both font lists have been built.
	 */
	private native void IBeginNative(EvCodeConversion codeConversion, EvImageUtil imageUtil);

	// C++ -> Java 콜백
	private void OnPrePrintMode(final int nPage, final String strPrintFile) {
		// Goes to the pre-open interface rather than to mDvListener, unlike OnPrintMode further
		// down.
		if(mInterfacePreOpen!=null)
			mInterfacePreOpen.OnPrePrintMode(nPage, strPrintFile);
	}

	String[] GetFontFileList() {
		// Returns the shared static array itself, so any change a caller makes to its elements is
		// seen by every later caller.
		return mSystemFontFilePaths;
	}

	/**
	 * Reads a whole asset, such as one of the paths from GetCustomFontPaths, into a buffer sized
	 * by InputStream.available(). If the asset cannot be opened, the IOException is printed and
	 * null is returned. try-with-resources closes the stream on every path.
	 */
	private byte[] GetCustomFontData(String a_strFontPath) {
		AssetManager am = SNote.getInstance().getApplicationContext().getResources().getAssets();

		byte[] buffer = null;
		try (InputStream iS = am.open(a_strFontPath)) {
			buffer = new byte[iS.available()];
			iS.read(buffer);

		} catch (IOException e) {

			e.printStackTrace();
		}
		return buffer;
	}

	private void OnInitComplete(final int EEV_ERROR_CODE)
	{
		// Uses mInterface without a null check. The ICoEngineInterface overload of getInstance
		// must therefore have run before initialization completes. The same holds for
		// OnFinalizeComplete and for every callback that reads holders from mInterface.
		mInterface.OnInitComplete(EEV_ERROR_CODE);
	}

	private void OnFinalizeComplete()
	{
		mInterface.OnFinalizeComplete();
	}

	/**
	 * The three native getters run first and write fresh config, screen and scroll data into the
	 * holders owned by mInterface. The listener is notified only afterwards, so it reads
	 * up-to-date values.
	 */
	private void OnLoadComplete()
	{
		// Update information.
		IGetConfig (mInterface.EV().getConfigInfo());
		IGetScreenPos	(mInterface.EV().getScreenInfo());
		IGetScrollInfo_Editor(mInterface.EV().getScrollInfoEditor());

		if(mDvListener!=null)
			mDvListener.OnLoadComplete();
	}

	private void OnTotalLoadComplete() {
		// Update information.
		IGetConfig(mInterface.EV().getConfigInfo());
		IGetScreenPos(mInterface.EV().getScreenInfo());
		IGetScrollInfo_Editor(mInterface.EV().getScrollInfoEditor());

		if(mDvListener!=null)
			mDvListener.OnTotalLoadComplete();
	}

	private void OnLoadFail(final int EEV_ERROR_CODE)
	{
		if(mDvListener!=null)
			mDvListener.OnLoadFail(EEV_ERROR_CODE);
	}

	private void OnCloseDoc()
	{
		if(mDvListener!=null)
			mDvListener.OnCloseDoc();
	}

	private void OnPageMove(int nCurrentPage, int nTotalPage, int nErrorCode)
	{
		// Only the config holder is refreshed here. The screen and scroll holders keep their
		// earlier values until the next load or draw callback.
		IGetConfig(mInterface.EV().getConfigInfo());

		if(mDvListener!=null)
			mDvListener.OnPageMove(nCurrentPage, nTotalPage, nErrorCode);
	}

	private void OnProgressStart(final int EV_PROGRESS_TYPE)
	{
		if(mDvListener!=null)
			mDvListener.OnProgressStart(EV_PROGRESS_TYPE);
	}

	private void OnProgress(final int EV_PROGRESS_TYPE, final int nProgressValue)
	{
		if(mDvListener!=null)
			mDvListener.OnProgress(EV_PROGRESS_TYPE, nProgressValue);

	}

	private void OnTerminate()
	{
		if(mDvListener!=null)
			mDvListener.OnTerminate();
	}

	private void OnSearchMode(final int EEV_SEARCH_TYPE, final int nCurrentPage, final int nTotalPage, final int nReplaceAllCount)
	{
		if(mDvListener!=null)
			mDvListener.OnSearchMode(EEV_SEARCH_TYPE, nCurrentPage, nTotalPage, nReplaceAllCount);
	}

	private Bitmap GetThumbnailBitmap(int nPageNum, int w, int h) {
		// Returns null when no viewer listener is registered. The other bitmap getters below use
		// the same fallback.
		return (mDvListener!=null? mDvListener.GetThumbnailBitmap(nPageNum, w, h) : null);
	}

	private void OnDrawThumbnailBitmap(int nRetVal, int nUserMode) {
		if(mDvListener!=null)
			mDvListener.OnDrawThumbnailBitmap(nRetVal, nUserMode);
	}

	private void OnPrintMode(final int a_nPage, final String strPrintFile) {
		if(mDvListener!=null)
			mDvListener.OnPrintMode(a_nPage, strPrintFile);
	}

	private void OnPrintedCount(final int nTotalCount) {
		if(mDvListener!=null)
			mDvListener.OnPrintedCount(nTotalCount);
	}

    private void OnTextToSpeachString(final String strTTS) {
		if(mDvListener!=null)
			mDvListener.OnTextToSpeachString(strTTS);
    }

	private Bitmap GetBitmap(int w, int h) {
		return (mDvListener!=null? mDvListener.GetBitmap(w, h) : null);
	}

	private void OnDrawBitmap(final int nCallId, final int bShowAutomap, final int nCurrentMode)
	{
		// All four holders, including the caret info, are refreshed even when nCallId is 65535, so
		// Java-side state stays current although nothing is drawn.
		IGetConfig(mInterface.EV().getConfigInfo());
		IGetScreenPos	(mInterface.EV().getScreenInfo());
		IGetScrollInfo_Editor(mInterface.EV().getScrollInfoEditor());
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());

		// With nCallId 65535, only this log line and the refresh above take effect. A call with
		// nCallId 3, for example, reaches mDvListener.OnDrawBitmap(3, bShowAutomap).
		if(nCallId == 65535)
			CoLog.d(LOG_CAT, "CallId == eEV_GUI_MAX_EVENT");

		// eEV_GUI_MAX_EVENT(65535) 인 경우에는 Rendering 하지 않는다.
		if(mDvListener!=null && nCallId!= 65535)
			mDvListener.OnDrawBitmap(nCallId, bShowAutomap);
	}

	private String OnGetResStringID(final int nStrID) {
		return (mDvListener!=null? mDvListener.OnGetResID(nStrID) : "");
	}

	private void OnNotify(int nNotifyCode)
	{
		mDvListener.OnNotify(nNotifyCode);
	}

	private String OnGetDeviceInfo() {
		// Reports the device model string from android.os.Build.
		return Build.MODEL;
	}

	/**
	 * Engine timer events go to mInterface, guarded by a null check. The preview, pre-open and
	 * image-mode timers have their own callbacks further down, routed to their own interfaces.
	 */
	private void OnTimerStart()
	{
		if( mInterface != null )
			mInterface.OnTimerStart();
	}

	private void OnTimerStop()
	{
		if( mInterface != null )
			mInterface.OnTimerStop();
	}

	private void OnSaveDoc(final int bOk)
	{
		if(mEvListener!=null)
			mEvListener.OnSaveDoc(bOk);
	}

	private void OnBookMarkEditorMode()
	{
		if(mEvListener!=null)
			mEvListener.OnBookMarkEditorMode();
	}

	private void OnEditOrViewMode(final int bEditMode, final int EV_EDITMODETYPE)
	{
		if(mEvListener!=null)
			mEvListener.OnEditOrViewMode(bEditMode, EV_EDITMODETYPE);
	}

	private void OnNewDoc(final int bOk)
	{
		if(mEvListener!=null)
			mEvListener.OnNewDoc(bOk);
	}

	private void OnObjectPoints(int[] nPointValues)
	{
		// Loads the raw point values into the point-array holder reached through mInterface and
		// hands the listener whatever setValue returns. The holder is only touched when an editor
		// listener exists.
		if(mEvListener!=null)
			mEvListener.OnObjectPoints(mInterface.Ev.getEditorObjectPointArray().setValue(nPointValues));
	}

	private void OnHidAction(int EEV_HID_ACTION)
	{
		if(mEvListener!=null)
			mEvListener.OnHidAction(EEV_HID_ACTION);
	}

	private void OnInsertTableMode(int param)
	{
		if(mEvListener!=null)
			mEvListener.OnInsertTableMode(param);
	}

	private void OnIMEInsertMode()
	{
		if(mEvListener!=null)
			mEvListener.OnIMEInsertMode();
	}

	private void OnUndoOrRedo(int nAction, int nPage1, int nPage2) {
		if(mEvListener!=null)
			mEvListener.OnUndoOrRedo(nAction, nPage1, nPage2);
	}

    private int hasClipBoardData() {
    	return 0;
    }

    private String getClipBoardData() {
		return null;
    }

    private void setClipBoardData(String data) {
    }

	private void OnEditCopyCut(final int caller, final int nType, final String text, final String data) {
		if(mEvListener!=null)
			mEvListener.OnEditCopyCut(caller, nType, text, data);
	}

	/**
	 * Sheet-editor callbacks from here through OnSheetAutoFilterIndexCellRect all go to
	 * mEvSheetListener. The void ones are dropped when it is null, and the getters return null
	 * instead.
	 */
	private void OnSheetFunction(final int EEV_SHEET_EDITOR_STATUS, final int EEV_SHEET_FUNCTION_ERROR, final int EEV_SHEET_FUNCTION_ERROR_CODE) {
		if(mEvSheetListener!=null)
			mEvSheetListener.OnSheetFunction(EEV_SHEET_EDITOR_STATUS, EEV_SHEET_FUNCTION_ERROR, EEV_SHEET_FUNCTION_ERROR_CODE);
	}

	private void OnSheetEdit(final int EEV_SHEET_EDIT, final int EEV_SHEET_EDITOR_RESULT) {
		if(mEvSheetListener!=null)
			mEvSheetListener.OnSheetEdit(EEV_SHEET_EDIT, EEV_SHEET_EDITOR_RESULT);
	}

	private void OnSheetProtection(final int EEV_SHEET_EDITOR_RESULT) {
		if(mEvSheetListener!=null)
			mEvSheetListener.OnSheetProtection(EEV_SHEET_EDITOR_RESULT);
	}

	private void OnSheetSort(final int EEV_SHEET_EDITOR_RESULT) {
		if(mEvSheetListener!=null)
			mEvSheetListener.OnSheetSort(EEV_SHEET_EDITOR_RESULT);
	}

	private void OnSheetFocus() {
		if(mEvSheetListener!=null)
			mEvSheetListener.OnSheetFocus();
	}

	private void OnSheetInputField(final int EEV_SHEET_EDITOR_RESULT, final int EEV_SHEET_INPUTFIELD_RESULT) {
		if(mEvSheetListener!=null)
			mEvSheetListener.OnSheetInputField(EEV_SHEET_EDITOR_RESULT, EEV_SHEET_INPUTFIELD_RESULT);
	}

	private void OnSheetChart(final int EEV_SHEET_EDITOR_STATUS) {
		if(mEvSheetListener!=null)
			mEvSheetListener.OnSheetChart(EEV_SHEET_EDITOR_STATUS);
	}

	private void OnSetNameBoxText(String str) {
		if(mEvSheetListener!=null)
			mEvSheetListener.OnSetNameBoxText(str);
	}

	private String OnGetFormulaFieldText() {
		return (mEvSheetListener!=null ? mEvSheetListener.OnGetFormulaFieldText() : null);
	}

	private void OnSetFormulaFieldText(String str) {
		if(mEvSheetListener!=null)
			mEvSheetListener.OnSetFormulaFieldText(str);
	}

	private int[] OnGetFormulaFieldSelection() {
		return (mEvSheetListener!=null? mEvSheetListener.OnGetFormulaFieldSelection() : null);
	}

	private void OnSetFormulaFieldSelection(int nStartPos, int nEndPos) {
		if(mEvSheetListener!=null)
			mEvSheetListener.OnSetFormulaFieldSelection(nStartPos, nEndPos);
	}

	/**
	 * Gets the sheet scroll values as an int array supplied by the listener, or null when none is
	 * registered. OnSetSheetScrollIInfo sends the same kind of values in the other direction.
	 */
	private int[] OnGetSheetScrollIInfo() {
		return (mEvSheetListener!=null? mEvSheetListener.OnGetSheetScrollIInfo() : null);
	}

	private void OnSetSheetScrollIInfo(int nValue, int nMin, int nMax, int nSize, int bHorizontal) {
		if(mEvSheetListener!=null)
			mEvSheetListener.OnSetSheetScrollIInfo(nValue, nMin, nMax, nSize, bHorizontal);
	}

	/**
	 * The three arrays are handed over as received, together with nCount; this method does not
	 * read or copy them.
	 */
	private void OnSheetAutoFilterMenu(int nFocusedIndex, String[] filterObjArr, boolean[] nFixedItem, boolean[] nCheckedItem, int nCount) {
		if(mEvSheetListener!=null)
			mEvSheetListener.OnSheetAutoFilterMenu(nFocusedIndex, filterObjArr, nFixedItem, nCheckedItem, nCount);
	}

	private void OnSheetAutoFilterIndexCellRect(int[] a_aRect, int a_nCount) {
		if(mEvSheetListener!=null)
			mEvSheetListener.OnSheetAutoFilterIndexCellRect(a_aRect, a_nCount);
	}


	/**
	 * Slide callbacks from here through OnPptSlideDelete go to mEvPptListener. bBitmapImage is an
	 * int flag passed through unchanged.
	 */
	private Bitmap OnPptGetSlidesBitmap(int bBitmapImage, int nPageNum,	int w, int h, String strSlideTitle) {
		return (mEvPptListener!=null?mEvPptListener.OnPptGetSlidesBitmap(bBitmapImage, nPageNum, w, h, strSlideTitle) : null);
	}

	private void OnPptDrawSlidesBitmap(int pageNum) {
		if(mEvPptListener!=null)
			mEvPptListener.OnPptDrawSlidesBitmap(pageNum);
	}

	private Bitmap OnPptGetSlidenoteBitmap(int w, int h) {
		return (mEvPptListener!=null? mEvPptListener.OnPptGetSlidenoteBitmap(w, h) : null);
	}

	private void OnPptOnDrawSlidenote(int pageNum) {
		if(mEvPptListener!=null)
			mEvPptListener.OnPptOnDrawSlidenote(pageNum);
	}

	private void OnPptSlidenoteStart() {
		if(mEvPptListener!=null)
			mEvPptListener.OnPptSlidenoteStart();
	}

	private void OnPptSlideexInsert() {
		if(mEvPptListener!=null)
			mEvPptListener.OnPptSlideexInsert();
	}

	private void OnPptSlideMovePrev() {
		if(mEvPptListener!=null)
			mEvPptListener.OnPptSlideMovePrev();
	}

	private void OnPptSlideMoveNext() {
		if(mEvPptListener!=null)
			mEvPptListener.OnPptSlideMoveNext();
	}

	private void OnPptSlideDelete() {
		if(mEvPptListener!=null)
			mEvPptListener.OnPptSlideDelete();
	}


	/**
	 * Table-cell and memo callbacks for the word editor go to mEvWordListener and are dropped when
	 * it is null.
	 */
	private void OnWordCellInsertMode() {
		if(mEvWordListener!=null)
			mEvWordListener.OnWordCellInsertMode();

	}

	private void OnWordCellDeleteMode() {
		if(mEvWordListener!=null)
			mEvWordListener.OnWordCellDeleteMode();
	}

	private void OnWordCellSplitMode(int nResult) {
		if(mEvWordListener!=null)
			mEvWordListener.OnWordCellSplitMode(nResult);
	}

	private void OnWordOneSelectCellMode() {
		if(mEvWordListener!=null)
			mEvWordListener.OnWordOneSelectCellMode();
	}

	private void OnWordMultiSelectCellMode() {
		if(mEvWordListener!=null)
			mEvWordListener.OnWordMultiSelectCellMode();
	}

	private void OnWordMemoViewMode(String strMemo, int nExistDirection, int nLeft, int nTop, int nRight, int nBottom) {
		if(mEvWordListener!=null)
			mEvWordListener.OnWordMemoViewMode(strMemo, nExistDirection, nLeft, nTop, nRight, nBottom);
	}

	/**
	 * Preview callbacks route to mInterfacePrev, which is set by the getInstance overload for the
	 * preview interface.
	 */
	private Bitmap OnGetPreviewBitmap(int w, int h)
	{
		return ( mInterfacePrev != null ? mInterfacePrev.OnGetPreviewBitmap(w, h) : null );
	}

	private void OnDrawPreviewBitmap()
	{
		if(mInterfacePrev != null)
			mInterfacePrev.OnDrawPreviewBitmap();
	}

	private void OnPreviewTimerStart()
	{
		if(mInterfacePrev != null)
			mInterfacePrev.OnTimerStart();
	}

	private void OnPreviewTimerStop()
	{
		if(mInterfacePrev != null)
			mInterfacePrev.OnTimerStop();
	}

	private void OnExitPreviewMode( int a_nError )
	{
		// The preview timer is stopped before the exit is reported, so the interface's exit
		// handler runs with its timer already off.
		if(mInterfacePrev != null)
			mInterfacePrev.OnTimerStop();

		if(mInterfacePrev != null)
			mInterfacePrev.OnExitPreviewMode(a_nError);
	}

	/**
	 * Reports the preview initialization result. It is dropped when no preview interface is set.
	 */
	private void OnPreviewInitComplete(int a_nResult)
	{
		if(mInterfacePrev != null)
			mInterfacePrev.OnPreviewInitComplete(a_nResult);
	}

	private void OnSetAnnotation(int pos, int nPageNum, int nIndex, int nType, float left, float top, float right, float bottom,
					String strString) {

		// pos selects the page the annotation belongs to: 0, 1 or 2. Any other value is ignored.
		// The listener's printAnnot runs only after a pos 2 entry, so previous and current entries
		// are included only if they arrived before it.
		if( pos == 0 ) 		// 이전 페이지
			mEvPdfViewerListener.OnSetPrevAnnot(nPageNum, nIndex, nType,left, top, right, bottom, strString);
		else if( pos == 1 ) 	// 현재 페이지
			mEvPdfViewerListener.OnSetCurrAnnot(nPageNum, nIndex, nType,left, top, right, bottom, strString);
		else if( pos == 2 ) { // 다음 페이지
			mEvPdfViewerListener.OnSetNextAnnot(nPageNum, nIndex, nType,left, top, right, bottom, strString);
			mEvPdfViewerListener.printAnnot();
		}

	}

	private void  OnUpdateAnnotation(int nAction, int nPageNum, int nAnnotID, int nType, String strString, float left, float top, float right, float bottom) {

		// nAction 1 goes to the previous-annotation handler and 2 to the next one; any other value
		// does nothing. The text argument comes before the rectangle here but after it in
		// OnSetAnnotation, so the two signatures cannot be swapped.
		if( nAction == 1 ) {
			mEvPdfViewerListener.OnReceivePrevAnnot(nPageNum, nAnnotID, nType, strString, left, top, right, bottom);
		}
		else if( nAction == 2) {
			mEvPdfViewerListener.OnReceiveNextAnnot(nPageNum, nAnnotID,nType, strString, left, top, right, bottom);
		}
	}

	private void OnPDFHyperLink(String strString)
	{
		mEvPdfViewerListener.OnPDFHyperLink(strString);
	}

	// Font Preview
	private Bitmap OnGetFontPreviewBitmap(final int a_nRetVal, final int a_nWidth, final int a_nHeight) {
		// Font-preview bitmap and draw callbacks go to mFontPreviewListener, which
		// SetFontPreviewListener sets. The getter returns null when none is registered.
		return (mFontPreviewListener!=null? mFontPreviewListener.OnGetFontPreviewBitmap(a_nRetVal, a_nWidth, a_nHeight) : null);
	}

	private void OnDrawFontPreviewBitmap(final int a_nRetVal) {
		if(mFontPreviewListener!=null)
			mFontPreviewListener.OnDrawFontPreviewBitmap(a_nRetVal);
	}

	// SNote
	private void OnSNoteObjectSearch( final int a_nSearchMode, final int[] a_nszPageIndex )
	{
		// Search results carrying page indexes go to the SNote listener. The parallel OnPre search
		// callbacks further down route the same shapes of data to the pre-open interface.
		if(mSNoteListener != null)
			mSNoteListener.OnSNoteObjectSearch(a_nSearchMode, a_nszPageIndex);
	}

	private void OnSNoteObjectTypeSearch( final int a_nSearchMode, final int[] a_nPages, final int a_nObjIDs[] )
	{
		if(mSNoteListener!=null)
			mSNoteListener.OnSNoteObjectTypeSearch(a_nSearchMode, a_nPages, a_nObjIDs);
	}

	private void OnSNoteObjectNameSearch( final int[] a_nPages, final int a_nObjIDs[], final int a_nNameIndexes[] )
	{
		if(mSNoteListener!=null)
			mSNoteListener.OnSNoteObjectNameSearch(a_nPages, a_nObjIDs, a_nNameIndexes);
	}


	private Bitmap OnSNoteGetPageThumbnail( final int a_nRetVal, final int a_nWidth, final int a_nHeight ) {
		return (mSNoteListener!=null? mSNoteListener.OnSNoteGetPageThumbnail(a_nRetVal, a_nWidth, a_nHeight) : null);
	}

	private void OnSNoteDrawPageThumbnail( final int a_nRetVal, final int nUserMode ) {
		if(mSNoteListener!=null)
			mSNoteListener.OnSNoteDrawPageThumbnail(a_nRetVal, nUserMode);
	}


	private Bitmap OnSNoteGetSNBImageBitmap( final int a_nWidth, final int a_nHeight )
	{
		// Image-mode callbacks from here on go to mInterfaceSnb rather than to the SNote listener.
		// The getter returns null when no image interface has been set.
		return ( mInterfaceSnb != null ? mInterfaceSnb.OnSNoteGetSNBImageBitmap(a_nWidth, a_nHeight) : null );
	}

	private void OnDrawSNBImageBitmap( final int a_nIndex, final int a_nType )
	{
		if(mInterfaceSnb != null)
			mInterfaceSnb.OnDrawSNBImageBitmap(a_nIndex, a_nType);
	}

	private void OnExitSNBImageMode( final int a_nMode, final int a_nImageType )
	{
		if(mInterfaceSnb != null)
			mInterfaceSnb.OnExitSNBImageMode(a_nMode, a_nImageType);
	}

	private void OnSNoteOverFrame( final int nLeft, final int nTop, final int nRight, final int nBottom)
	{
		if(mSNoteListener!=null)
			mSNoteListener.OnSNoteOverFrame(nLeft, nTop, nRight, nBottom);
	}


	/**
	 * The image-mode timer is kept separate from the engine timer routed to mInterface and from
	 * the preview timer routed to mInterfacePrev.
	 */
	private void OnSNBImageTimerStart()
	{
		if( mInterfaceSnb != null )
			mInterfaceSnb.OnTimerStart();
	}

	private void OnSNBImageTimerStop()
	{
		if( mInterfaceSnb != null )
			mInterfaceSnb.OnTimerStop();
	}



	private void OnSNBImageInitComplete( int a_nResult )
	{
		if( mInterfaceSnb != null )
			mInterfaceSnb.OnSNBImageInitComplete( a_nResult );
	}

	private void OnSNoteReleaseOverFrame(final int nLeft, final int nTop, final int nRight, final int nBottom) {
		if(mSNoteListener!=null)
			mSNoteListener.OnSNoteReleaseOverFrame(nLeft, nTop, nRight, nBottom);
	}

	private void OnSNoteReplaceText(final int a_nResult) {
	}

	private String[] GetCustomFontPaths() {
		// Returns the shared static array built by MakeCustomFontPaths. It is null if listing the
		// assets failed on the first construction.
		return mCustomFontPaths;
	}

	private void OnSNotePageChange() {
		mDvListener.OnPageChanged();
	}

	private void OnSNoteInsertImage() {
		mEvListener.OnImageInsert(0);
	}

	private void OnSNoteSetZoomResult(final int a_nResult) {
	}

	private void OnSNoteImportPDF(int a_nMode, int a_nPageIndex, int a_nTotalPageCount, int a_nResult) {
		// Goes to the preview interface, not to the SNote listener. Only the page index, total
		// count and result are passed on.
		if(mInterfacePrev!=null)
			mInterfacePrev.OnSNoteImportPDF(a_nPageIndex, a_nTotalPageCount, a_nResult);
	}

	private void OnSNoteSetGroupObject(int a_nResult) {
		if(mSNoteListener!=null)
			mSNoteListener.OnSNoteSetGroupObject(a_nResult);
	}

	// PreOpen
	private void OnPreOpen(final int a_nResult) {
		// Pre-open callbacks from here through OnPreOpenPageMove go to mInterfacePreOpen and are
		// dropped when it is null.
		if(mInterfacePreOpen!=null)
			mInterfacePreOpen.OnPreOpen(a_nResult);
	}

	private void OnPreClose(final int a_nResult) {
		if(mInterfacePreOpen!=null)
			mInterfacePreOpen.OnPreClose(a_nResult);
	}

	private Bitmap OnPreGetThumbnail(int a_nWidth, int a_nHeight) {
		// Logs each call, as the pre-open draw and timer callbacks below also do, so these paths
		// can be followed in the debug log.
		CoLog.d(LOG_CAT, "OnPreGetThumbnail");
		return (mInterfacePreOpen!=null? mInterfacePreOpen.OnPreGetThumbnail(a_nWidth, a_nHeight) : null);
	}

	private void OnPreDrawThumbnail(int a_nPageIndex) {
		CoLog.d(LOG_CAT, "OnPreDrawThumbnail");
		if(mInterfacePreOpen!=null)
			mInterfacePreOpen.OnPreDrawThumbnail(a_nPageIndex);
	}

	private void OnPreTimerStart() {
		CoLog.d(LOG_CAT, "OnPreTimerStart");
			if(mInterfacePreOpen!=null)
				mInterfacePreOpen.OnPreTimerStart();
	}

	private void OnPreTimerStop()
	{
		CoLog.d(LOG_CAT, "OnPreTimerStop");
		if(mInterfacePreOpen != null)
			mInterfacePreOpen.OnPreTimerStop();
	}

	private void OnPreSaveDoc(final int a_nResult) {
		if(mInterfacePreOpen!=null)
			mInterfacePreOpen.OnPreSaveDoc(a_nResult);
	}

	private void OnPreOpenPageMove(int nCurrentPage, int nTotalPage, int nResult) {
		if(mInterfacePreOpen!=null)
			mInterfacePreOpen.OnPreOpenPageMove(nCurrentPage, nTotalPage, nResult);
	}

	/**
	 * Lets package code refresh the config holder on demand, the same step OnPageMove performs
	 * before notifying its listener. Like the other refreshes, it needs mInterface to be set.
	 */
	void updateConfigInfoForced() {
		IGetConfig (mInterface.EV().getConfigInfo());
	}

	/**
	 * Package-private rather than private, so other classes in the package can call these
	 * dispatchers directly as well.
	 */
	void OnSNoteShowDrawingImage(final int a_nResult) {
		if(mSNoteListener!=null)
			mSNoteListener.OnSNoteShowDrawingImage(a_nResult);
	}

	void OnSNoteMovePrevPageByFlick() {
		if(mSNoteListener!=null)
			mSNoteListener.OnSNoteMovePrevPageByFlick();
	}

	void OnSNoteMoveNextPageByFlick() {
		if(mSNoteListener!=null)
			mSNoteListener.OnSNoteMoveNextPageByFlick();
	}

	void OnSNoteInsertSignature(final int a_nResult) {
		if(mSNoteListener!=null)
			mSNoteListener.OnSNoteInsertSignature(a_nResult);
	}

	void OnSNoteDeleteSignature(final int a_nResult) {
		if(mSNoteListener!=null)
			mSNoteListener.OnSNoteDeleteSignature(a_nResult);
	}

	void OnPrePrintedCount(int nTotalCount) {
		if(mInterfacePreOpen!=null)
			mInterfacePreOpen.OnPrePrintedCount(nTotalCount);
	}

	boolean OnIsHintTextID(int nStrID) {
		// Returns false when no viewer listener is registered.
		return (mDvListener!=null? mDvListener.OnIsHintTextID(nStrID) : false);
	}

	void OnSNoteContactTextBoxEdited() {
		if(mSNoteListener!=null)
			mSNoteListener.OnSNoteContactTextBoxEdited();
	}

	Bitmap OnGetPrintBitmap(int nWidth, int nHeight) {
		return (mDvListener!=null? mDvListener.OnGetPrintBitmap(nWidth, nHeight) : null);
	}

	void OnDrawPrintBitmap(int nPage) {
		if(mDvListener!=null)
			mDvListener.OnDrawPrintBitmap(nPage);
	}

	void OnSNoteInsertRecognizedStr(int a_nResult) {
		if(mSNoteListener!=null)
			mSNoteListener.OnSNoteInsertRecognizedStr(a_nResult);
	}

	/**
	 * Pre-open counterpart of OnSearchMode, with the same four values forwarded to
	 * mInterfacePreOpen.
	 */
	private void OnPreSearchMode(int EEV_SEARCH_TYPE, int nCurrentPage, int nTotalPage, int nReplaceAllCount) {
		if(mInterfacePreOpen!=null)
			mInterfacePreOpen.OnPreSearchMode(EEV_SEARCH_TYPE, nCurrentPage, nTotalPage, nReplaceAllCount);
	}

	private void OnPreObjectSearch( final int a_nSearchMode, final int[] a_nszPageIndex )
	{
		if(mInterfacePreOpen!=null)
			mInterfacePreOpen.OnPreObjectSearch(a_nSearchMode, a_nszPageIndex);
	}

	private void OnPreObjectTypeSearch( final int a_nSearchMode, final int[] a_nPages, final int a_nObjIDs[] )
	{
		if(mInterfacePreOpen!=null)
			mInterfacePreOpen.OnPreObjectTypeSearch(a_nSearchMode, a_nPages, a_nObjIDs);
	}

	private void OnPreObjectNameSearch( final int[] a_nPages, final int a_nObjIDs[], final int a_nNameIndexes[] )
	{
		if(mInterfacePreOpen!=null)
			mInterfacePreOpen.OnPreObjectNameSearch(a_nPages, a_nObjIDs, a_nNameIndexes);
	}

	private Bitmap OnSNoteGetAnimationImage( final int a_nRetVal, final int a_nWidth, final int a_nHeight ) {
		return (mSNoteListener!=null? mSNoteListener.OnSNoteGetAnimationImage(a_nRetVal, a_nWidth, a_nHeight) : null);
	}

	private void OnSNoteDrawAnimationImage( final int a_nRetVal ) {
		if(mSNoteListener!=null)
			mSNoteListener.OnSNoteDrawAnimationImage(a_nRetVal);
	}

	/**
	 * Logs the index and returns whatever path Utils.getTemplatePath gives for it.
	 */
	private String GetBGImgPath(int nBGImgIndex) {
		CoLog.d("GetBGImgPath", String.valueOf(nBGImgIndex));
		return Utils.getTemplatePath(nBGImgIndex);
	}

	private boolean IsForegroundDrawing()
	{
		CoLog.d(LOG_CAT, "IsForegroundDrawing");
		// Returns false when no SNote listener is registered.
		return ( mSNoteListener != null ? mSNoteListener.IsForegroundDrawing() : false );
	}

	private void OnCaretInPos( final int a_nResult )
	{
		CoLog.d(LOG_CAT, "OnCaretInPos");
		if( mSNoteListener != null )
			mSNoteListener.OnCaretInPos(a_nResult);
	}

	// Java -> C++
	native void IAnnotationShow(final boolean bShow);

	/**
	 * Native methods from here on have no Java body. Each needs a matching export in the library
	 * loaded by the static block; a missing one throws UnsatisfiedLinkError on its first call.
	 * Many of them return void and take a holder object in which results come back.
	 */
	native void IApplyBookClip(final EV.BOOK_CLIP oInfo);

	native void IApplyBookMark();

	native void IBookMarkOnOff( final int num );

	native void IBookmarkEditor( final int num, final String pszlabel );

	native void IBulletNumbering( final int nType, final int nBullet, final int nLevel );

	native boolean ICanCellDelete();

	native int ICanExtendSortRange();

	native int ICanInsertBookmark();

	native void ICancel();

	native void ICaretMark( final int nMark, final int nDirection );

	native void ICaretMove( final int nDirection, final int nMark );

	native void ICaretShow( final int bShow );

	native void ICellEqualWidthHeight( final int nType );

	native void ICellInsertDelete( final int nRowId, final int nRowId1 );

	native void ICellMergeSeparate( final int nType, final int nRow, final int nColumn );

	native void IChangeDisplay( final int bRegion );

	native void IChangeScreen( final int x, final int y, final int nWidth, final int nHeight, final int nUseColumn );

	native void IChangeViewMode( final int nMode, final int x, final int y, final int zoom );

	native void ICharInput();

	native void ICharInsert( final int ch, final int nRepeat, final int nDirection);

	native void IChartAxesInfo( final int nAxisType, final char[] strGaugeTitle, final char[] strFormat );

	native void IChartDataLabelInfo( final int bValueVisible, final int bPercentVisible, final int bCategoryVisible );

	native void IChartFontInfo( final String strFontName, final int nFontSize );

	native void IChartTitleInfo( final int bTitleVisible, final int bLegendVisible, final boolean bTitleBold, final boolean bTitleItalic );

	native int ICheckSNBLock(final String sPath, final String sTemp);

	native boolean ICheckSignatureImage(final int a_nShowToast);

	native void IClearSystemFont();

	native void IClearUndoState();

	native void IClose();

	native void ICreateTable( final int nColumn, final int nRow, final int nInsertPosition, final int nTableWidth );

	native void IDeleteBookClip(final EV.BOOK_CLIP oInfo);

	native void IDeleteObjectName(final String _strNameData);

	native void IDeletePageTagString(final int nPage);

	native void IDeletePenDataForSlideShow();

	native int IDeleteRecordDataPathString(final int nPage, final int nIndex);

	native void IDisableSNoteObjectResize(final int nDocHandle);

	native void IDisableSNoteObjectRotate(final int nDocHandle);

	native boolean IDocumentModified();

	native void IEditDocument(final int nSelectedMemoID, final int nBorderWidth, final String pszBorderColor);

	native void IEditPageRedrawBitmap();

	native void IExitPreview();

	native void IFinalize();

	native void IFindWordNext( final int nForward );

	native void IFindWordNextByPos( final int x, final int y );

	native void IFindWordStart( final int x, final int y );

	native void IFindWordStop();

	native void IFlick( final int num, final int num1 );

	native int IGetBWPCellStatusInfo();

	native int IGetBWPChartStyle();

	native void IGetBWPGrapAttrInfo(final EV.BWP_GRAP_ATTR_INFO info);

	native void IGetBWPOpInfo(final EV.BWP_OP_INFO info);

	native void IGetBWPSplitCellMaxNum(final EV.BWP_SPLITCELL_MAXNUM info);

	native int IGetBookClipCount(final EV.BOOK_CLIP oInfo);

	native void IGetBookClipName(final int nIndex, final EV.BOOK_CLIP oInfo);

	native int IGetBookmarkCount_Editor();

	native String[] IGetBookmarkInfo();

	native String IGetBookmarkInfo_Editor(final int nIndex);

	native void IGetBookmarkLabel(final int nIndex, final EV.BOOKMARK_LABEL oLabel);

	native void IGetBorderProperty(final EV.GUI_BORDER_EVENT oBorder);

	native void IGetBulletType(final EV.BULLET_TYPE oBulletType);

	native boolean IGetBwpChart(final EV.BWP_CHART data);

	native String IGetCaretAfterString(final int nLength);

	native String IGetCaretBeforeString(final int nLength);

	/**
	 * OnDrawBitmap passes the caret holder from mInterface here on every draw callback, before the
	 * listener is told to draw.
	 */
	native void IGetCaretInfo(final EV.CARET_INFO oCaretInfo);

	native void IGetCaretPos(final EV.CARET_POS oCaretPos);

	native void IGetCellInfo(final EV.SHEET_CELL_INFO oCellInfo);

	native int IGetCellMarkRectInfo(final short[] rects, final int nCount);

	native void IGetCellProperty(final EV.CELL_PROPERTY oCellProperty);

	native int IGetCellType();

	native void IGetChartAxesInfo(final EV.GUI_SHEET_CHART_AXESINFO_EVENT oInfo);

	native void IGetChartDataLabelInfo(final EV.GUI_SHEET_CHART_DATALABELINFO_EVENT oInfo);

	native void IGetChartFontData(final EV.CHART_FONTDATA oFontData);

	native void IGetChartInfo(final EV.GUI_SHEET_CHART_EVENT oInfo);

	native void IGetChartTitleInfo(final EV.GUI_SHEET_CHART_TITLEINFO_EVENT oInfo);

	native String IGetClipArtFileName();

	native int IGetColumn();

	native String IGetCommentText();

	/**
	 * Called with the config holder from mInterface by OnLoadComplete, OnTotalLoadComplete,
	 * OnPageMove, OnDrawBitmap and updateConfigInfoForced, each time before any listener is
	 * notified.
	 */
	native void IGetConfig(final EV.CONFIG_INFO oConfigInfo);

	native boolean IGetConnectSPlanner();

	native String IGetCoverImage();

	native void IGetCurCommentPos(final Rect rect);

	native int IGetCurrentSheetIndex();

	native int IGetDocTemplateInfo();

	native String IGetDrawingHistoryPath(final int a_nPageIndex);

	native long IGetEditStauts();

	native int IGetEditorMode();

	native void IGetFontAttInfo(final EV.FONT_INFO oFontInfo);

	native int IGetFontStyle();

	native void IGetForegroundDrawingImage();

	native byte[] IGetForegroundImage(final int nPageIndex);

	native void IGetFormatInfo(final EV.SHEET_FORMAT_INFO oFormatInfo);

	native boolean IGetHyperLinkInfo(final EV.HYPERLINK_INFO info);

	native boolean IGetHyperLinkInfoEx(final int nPageIndex, final int nStrIdx, final EV.HYPERLINK_INFO info);

	native void IGetInvalidRect(final EV.INVALID_DRAW_INFO data);

	native String IGetMarkString();

	native void IGetMasterSlideImage(final int nWidth, final int nHeight);

	native void IGetMultiSelectPointInfo(final int nIndex, final int[] points);

	native String IGetNextCommentText();

	native int IGetObjectDataOfID(final int nDocHandle, final int nObjectId, final String pszObjectName, final EV.SNOTE_VALUEDATA oInfo);

	native boolean IGetObjectNameString(final int a_nObjectID, final EV.SNOTE_NAMEDATA oInfo);

	native int IGetObjectTypeOfPt(final int a_nX, final int a_nY);

	native void IGetObjectTypeOfPtExt(final int a_nX, final int a_nY, final EV.SNOTE_OBJECT_TYPE_ID oTypeId);

	native boolean IGetObjectValueData(final String strName, final EV.SNOTE_VALUEDATA oInfo);

	native void IGetOrigin(final Rect rect);

	native int IGetPDFBookmarkCount(final long nItem);

	native void IGetPDFBookmarkList(final long nItem, final int nCount, final EV.PDF_BOOKMARK_LIST_ITEM oItem);

	native boolean IGetPageLinkRange(final int nPageIndex, final EV.SNOTE_TAGGUIPAGELINKRANGE oInfo);

	native String IGetPageTagString(final int nPage, final int nIndex);

	native int IGetPageTagStringCount(final int nPage);

	native String IGetPageTextData(final int nPage);

	native void IGetPageThumbnail(final int width, final int height, final int pageNum, final int mode);

	native void IGetPageThumbnailIdle(final int width, final int height, final int pageNum, final int mode);

	native void IGetPaperInfo(final EV.PAPER_INFO oPaperInfo);

	native boolean IGetParaAttInfo(final EV.SET_PARAATT_INFO oParaAttInfo);

	native String IGetPrevCommentText();

	native void IGetProperties(final EV.PROPERTIES oProperties);

	native String IGetRecordDataPath(final int nPage, final int nIndex);

	native int IGetRecordDataPathStringCount(final int nPage);

	native int IGetSNBImageEx(final int pageNum, final String sFileName);

	native int IGetSNBProperty(final String strFileName, final EV.SNOTE_PROPERTY oProperty);

	native boolean IGetSNoteFavorite();

	native int IGetSNoteObjType();

	native String IGetSNoteRevision();

	native int IGetSNoteRevisionCount();

	/**
	 * Refreshed together with IGetConfig on the load, total-load and draw callbacks, but not on
	 * page moves.
	 */
	native void IGetScreenPos(final EV.SCREEN_INFO oScreenInfo);

	/**
	 * Has the same three callers as IGetScreenPos, with the scroll holder from mInterface.
	 */
	native void IGetScrollInfo_Editor(final EV.SCROLLINFO_EDITOR oScrollInfo);

	native int IGetSelectedDataCount();

	native String IGetSeparateMarkString_Editor();

	native int IGetShapeStyleNum();

	native int IGetSheetCount();

	native void IGetSheetInfo(final EV.SHEET_INFO oSheetInfo, final int nIndex);

	native String[] IGetSheetNameList();

	native String IGetSlideNoteString(final int nPage);

	native int IGetSortRange(final EV.RANGE oRange, final int nType);

	native int IGetSystemFontCount();

	native String[] IGetSystemFontNames();

	native int IGetTextMarkRectInfo(final short[] rects, final int nCount);

	native void IGetTextToSpeachString(final boolean bStart);

	native int IGetTextWrapType();

	native String IGetTouchString(final int x, final int y);

	native int IGetUseFontCount();

	native String[] IGetUseFontNames();

	native int IGetVideoCnt(final int a_nPageIndex);

	native String IGetVideoPath(final int a_nPageIndex, final int a_indexInPage);

	native void IGetVideoRect(final int a_nPageIndex, final int a_indexInPage, final Rect oridinaryRect);

	native int IGetVideoTotalCnt();

	native void IGotoAnnotation(final int nPageNum, final int nIndex, final int nType, final int nAction, final float left, final float top, final float right, final float bottom);

	native void IGotoPDFBookmark(final long nItem);

	native void IHIDAction(final int nAction, final int x, final int y, final int nParam);

	native void IHyperLink(final int parm, final int nCurrentPageNo, final int nStrIdx);

	native void IHyperLinkEnd();

	native void IHyperlinkEditor( final String pszURL, final String pszLinkName );

	native void IImageInsert(final String pszImagePath, final Bitmap oImage, final int nWidth, final int nHeight, final boolean bRatioMode, final int x, final int y, final int nMode,
			final boolean bReplace, final String pszFileName, final int nRotate, final boolean bReversed, final int nDpiX, final int nDpiY);

	native void IIndentation( final int nDataType );

	native void IInitSystemFont();

	native void IInitialize(final int nWidth, final int nHeight, final int nDpiX, final int nDpiY, final int nLocale, final int nColorType, final int nCacheSize, final int nOption,
			final int nViewMode, final int nReserved);

	native void IInputChar( final int ch );

	native void IInsertShape( final int x );

	native void IInsertShapeEx( final int nShapeType, final int x, final int y, final int nSize );

	native void IInsertShapeStyle( final int nShapeType, final int nStyle );

	native void IInsertString( final String pszNewStr, final int x, final int y, final int enablekey );

	native void IInsertTextBox( final int x, final int y );

	native boolean IIsComplexColumn();

	native boolean IIsFavoritePage(final int nPage);

	native int IIsItalicAttr();

	native int IIsPenDataForSlideShow();

	native int IIsShowMemoSetting();

	native int IIsStartOfSentence_Editor();

	native void IMovePage( final int nrefIndex, final int num );

	native void INewDocument( final String pszFile, final int nOpenMode, final int nWidth, final int nHeight, final int nLocale, final int nTemplate, final int nFileFormat,
			final String pszAuthor, final String pszTitle );

	native void INoMarginView();

	/**
	 * Takes 21 arguments in a fixed order. The native side binds to this exact sequence of types,
	 * so arguments cannot be added, removed or reordered on one side only.
	 */
	native void IOpen(final String pszFilePath, final int nWidth, final int nHeight, final int nOpenMode, final int nLocale, final int nOrientation, final int nDpiX, final int nDpiY,
			final int nViewMode, final int nZoom, final int nPageIndex, final int nTemplate, final int nOption, final String pszPassword, final String pszTempPath, final int nLoadMode,
			final int nFileFormat, final int nReserved, final String pszBookmarkPath, final String pszCoverPath, final String pszExtraPath);

	native void IOpenEx(final String pszFilePath, final String pszPassword);

	native void IParagraphAlign( final int nAlign );

	native void IPivotScreen( final int x, final int y, final int num );

	native void IPopupOffset( final int x, final int y, final int num, final int num1, final int num2);

	native void IPreClose();

	native void IPreExportPDF(final String pszFile, final int nCount, final int[] pages);

	native String IPreGetContentText(final int nPage);

	native String IPreGetPageNameByNumber(final int nPageNo);

	native int IPreGetPageNumberByName(final String strName);

	native String IPreGetRecordDataPath(final int nPage, final int nIndex);

	native void IPreGetThumbnail(final int width, final int height, final int pageNum, final int mode);

	native void IPreGetThumbnailIdle(final int width, final int height, final int pageNum, final int mode);

	native int IPreGetTotalPageCount();

	native int IPreGetVideoCnt(final int a_nPageIndex);

	native String IPreGetVideoPath(final int a_nPageIndex, final int a_indexInPage);

	/**
	 * The annotation only produces compile-time warnings for Java callers and does not change how
	 * the native call is bound.
	 */
	@Deprecated
	native int IPreGetVideoTotalCnt();

	native boolean IPreIsFavoritePage(final int nPage);

	native void IPreNew( final String pszFilename, final int nSetPageWidth, final int nSetPageHeight, final int nViewMode, final int nFileFormat, final String pszAuthor,
			final int nThumbWidth, final int nThumbHeight, final String pszPass, final String pszTemplatePath );

	native void IPreOpen( final String pszFilePath, final int nWidth, final int nHeight, final int horizontalmode, final int verticalmode, final String pszPass );

	native void IPreOpenEx(final String pszFilePath, final String pszPass);

	native void IPreOpenMovePage(final int nType, final int nPage);

	native void IPreSave(final String pszFile);

	native void IPreSearchObject(final String pszFind, final int nMode, final int nType);

	native void IPreSearchStart( final String pszFind, final int bCase, final int header, final int whole, final int reverse );

	native void IPreSearchStop();

	native void IPreSetMasterImage(final String pszImagePath, final int nIndex);

	native void IPreSetPageName(final int nPage, final String pageName);

	native void IPreSetPrintEx(final int nMode, final int nPage, final String pszPrintFile, final int nWidth, final int nHeight);

	native void IPreThreadSuspend(final int bSuspend);

	native void IPreTimer();

	native void IPreviewThreadSuspend( final int bSuspend );

	native void IRawImageInsert(final byte[] data, final int nWidth, final int nHeight, final int x, final int y, final int nFormat, final boolean bReplace, final String pszFileName);

	native void IReDraw();

	native void IRedoUndo(final int nAction);

	native void IReleaseObject();

	native void IRemoveAllBookMark();

	native void IRemoveBookMark( final String strName );

	native void IRotateFrame( final int x );

	native void IRotatePage(final int nPage, final int nAngle);

	native void ISNBThreadSuspend(final int bSuspend);

	native int ISNoteCheckMemory();

	native void ISNoteClearAllObject();

	native void ISNoteClipArtSearch(final String pszTag);

	native void ISNoteExportPDF(final String pszFile, final int nCount, final int[] pages);

	native void ISNoteFavoriteSearch();

	native int ISNoteGetAnimationImage(final int pageNum, final int width, final int height);

	native int ISNoteGetBgIndex();

	native int ISNoteGetCaretStatus();

	native int ISNoteGetObjectID();

	native byte[] ISNoteGetObjectImageOfID(final int nObjectId, final EV.SNOTE_RAW_IMAGE_INFO oInfo);

	native void ISNoteGetObjectSizeOfID(final int a_nObjectID, final Rect oObjectSize);

	native String ISNoteGetObjectText();

	native String ISNoteGetObjectTextOfID(final int nObjectId, final boolean bAll);

	native void ISNoteGetPageImageData(final Bitmap a_oBitmap, final int nPageIndex, final int mode);

	native String ISNoteGetPageNameByNumber(final int nPageNo);

	native int ISNoteGetPageNumberByName(final String strName);

	native int ISNoteGetPageSize(final Rect _pageSize);

	native void ISNoteGetPageSizeAndPadding(final Rect _pageSizeAndPadding);

	native int ISNoteGetToolbarMode();

	native void ISNoteGetZoomPos(final EV.SNOTE_SET_ZOOM_EVENT oZoomEvent);

	native void ISNoteImportPDF(final int nMode, final int nPageIndex, final String pszFilePath, final String pszPassword, final String pszTempPath, final int nWidth, final int nHeight,
			final String pszFileName);

	native void ISNoteInsertRecognizedStr(final String a_pszString);

	native int ISNoteIsSelectedFrame();

	native void ISNotePageDelete(final int nCount, final int nPageIndex);

	native void ISNotePageDuplicate(final int srcIndex, final int dstIndex);

	native void ISNotePageInsert(final int nPageIndex);

	native void ISNotePageInsertExt(final int pageIndex);

	native void ISNotePageMove(final int srcIndex, final int dstIndex, final int bStable);

	native void ISNoteReplaceObjectText(final String pszReplaceString);

	native void ISNoteSearchObject(final String pszFind, final int nMode, final int nType);

	native void ISNoteSetBgIndex(final int bgIndex);

	native void ISNoteSetCoverInfo(final int nType, final String pszFile);

	native void ISNoteSetDrawZoomMode(final int bOneZoom);

	native void ISNoteSetGroupObject(final int handle, final int nObjCount, final int[] objectList, final String[] strNameList);

	native void ISNoteSetObjectText(final int nObjectId, final String strText);

	native void ISNoteSetPageName(final int nCurrentPageNo, final String pageName);

	native void ISNoteSetToolbarMode(final int nMode);

	native void ISNoteSetUndoContinueFlag(final int bFlag);

	native void ISNoteSetZoomPos(final int handle, final int eZoomOut, final int eZoomIn);

	native void ISNoteShowDrawingImage(final boolean bShow);

	native int ISNoteShowPrevCaret();

	native void ISNoteTagSearch(final String pszTag);

	native void ISaveBookMark();

	native void ISaveDocument(final String pszFile);

	native void ISaveDocumentTemp(final String pszFile);

	native void IScroll( final int x, final int y, final int dx, final int dy, final int num );

	native void ISearchStart( final String pszFind, final int bCase, final int header, final int whole, final int reverse );

	native void ISearchStop();

	native void ISelectAll();

	native void ISellectAll();

	native int ISetBookClip(final EV.BOOK_CLIP oInfo);

	native void ISetBookmarkLabel(final EV.BOOKMARK_LABEL oLabel, final int nIndex);

	native void ISetBorder(final int nBorderType, final int nLineStyle, final int nLineColor, final int nLineWidth, final int nLeft, final int nTop, final int nRight, final int nBottom,
			final int nInsideHorz, final int nInsideVert, final int nDiagonal);

	native void ISetBwpChart(final int nChartType, final int nStyle, final String[] strTitle, final String[] strXRange, final String[] strSeries, final int nXRowIndex, final int nXColIndex,
			final int nYRowIndex, final String szTitle, final String szXTitle, final String szYTitle, final int nYColIndex, final int bLegend, final int bDataLabel, final int bGrid);

	native void ISetCaretInPos( final int x, final int y );

	native void ISetCellProperty(final int nType, final int nValue, final int nColor, final int nWidth, final int nMask);

	native void ISetChartStyle(final int nStyle);

	native void ISetColors(final int nFontColor, final int nBgColor, final int nLineColor);

	native void ISetColumn(final int nColumn, final int nSpacing);

	native void ISetCompBackColor(final int nFillType, final int nColor, final int nGradientColor, final int nGradientType, final long nTextureId, final long nPatternId,
			final int nTransparency, final int nAngle, final int nMask);

	native void ISetConnectSPlanner(final boolean a_is_connected);

	native void ISetCroppingMode(final int bStart, final int nMode);

	native void ISetDocTemplateInfo(final int a_bUse);

	native void ISetDrawingHistoryPath(final String szHistoryPath, final int nPageIndex);

	native void ISetFontAttribute( final String pszFontName, final int nFontSize, final int nStyle, final int nFolor, final int nBgColor, final int nHAlign, final int nLineSpacingalign, final int num1);

	native void ISetFontPreview(final String strFontName, final int a_nFontId, final int a_nFontSize, final int a_nColor, final int width, final int height, final int a_nFontLauguage, final int a_nRetFrame, final int a_nReserved);

	native void ISetFontStyle( final int nStyle );

	native void ISetForegroundDrawingImage();

	native void ISetFormCopyPaste( final int nCopyPaste );

	native void ISetFrameGroup(final int idx);

	native void ISetHeapSize(final int nSize);

	native void ISetHideTextBoxBoundary(final boolean bHide);

	native void ISetImageEffect( final int x, final int y, final int num, final int num1, final int ColorToLight, final int RatioToGain );

	native void ISetLineShape(final int nType, final int nWidth, final int nColor, final int nStyle);

	native void ISetLineSpace(final int a_nLineSpace);

	native void ISetLocale(final int nLocale);

	native void ISetMemoView(final int nMemoId, final int x, final int y);

	native void ISetModeStatus( final int nState );

	native void ISetMultiObjectAlign(final int nAlign);

	native void ISetMultiSelect(final int bMulti);

	native void ISetObjDelete();

	native void ISetObjPos(final int nPos);

	native void ISetObjResize(final int nWidth, final int nHeight);

	native void ISetObjTextEdit();

	native void ISetObjectAttribute(final int nFillColor, final int nLineColor, final int nLineWidth, final int nLineStyle, final int nTransparency, final int nShadow, final int nRotate,
			final int nWidth, final int nHeight, final int nMask, final int nReserved);

	native int ISetObjectDataInt(final int nDocHandle, final int nObjectId, final String strObjectName, final int nValue);

	native int ISetObjectDataOfID(final int nDocHandle, final int nObjectId, final String pszObjectName);

	native int ISetObjectDataRect(final int nDocHandle, final int nObjectId, final String strObjectName, final int left, final int top, final int right, final int bottom);

	native int ISetObjectDataString(final int nDocHandle, final int nObjectId, final String strObjectName, final String strValue);

	native void ISetObjectNameString(final String _strNameData);

	native void ISetObjectType(final int a_nObjectID, final int a_nObjectType);

	native void ISetObjectValueInt(final String strObjectName, final int nValue);

	native void ISetObjectValueRect(final String strObjectName, final int left, final int top, final int right, final int bottom);

	native void ISetObjectValueString(final String strObjectName, final String strValue);

	native void ISetPageMap( final int num, final int x, final int y, final int nView, final int num1, final int num2);

	native void ISetPageTagString(final String strTag, final int nPage);

	native void ISetPaperInfo( final int num, final int num1, final int nMargin_Left, final int nMargin_Top, final int nMargin_Right, final int nMargin_Bottom, final int num2, final int nDraw, final int nApply);

	native void ISetParaAttribute( final int nHAlign, final int nLineSpacingalign, final int x, final int y, final int num1, final int num2, final int num3, final int num4, final int num5, final int num6);

	native void ISetParaAttributeMask( final int nHAlign, final int nLineSpacingalign, final int x, final int y, final int num, final int num1, final int num2, final int num3, final int num4, final int nLevel, final int x1, final int y1, final int num5);

	native void ISetPenColor(final int nColor);

	native void ISetPenMode( final int nLineType );

	native void ISetPenSize(final int nSize);

	native void ISetPreview(final int nWidth, final int nHeight, final int nPage, final String pszFile, final int nMode, final int nZoom);

	native void ISetPreviewTimerCB();

	native void ISetPrint( final int num, final int nMode_TextShade, final int bApplyColorAttr, final String pszPrinter, final int nMode_AutoRotate);

	native void ISetPrintEx( final int num, final int nMode_TextShade, final int bApplyColorAttr, final String pszPrinter, final int nMode_AutoRotate, final int num1, final String pszLocale, final String pszTimeZone, final int nTTS, final int nCheckPrintPermission, final int nMode_MultiPage );

	native void ISetPrintMode();

	native void ISetProperties(final EV.PROPERTIES oProperties);

	native void ISetRecordDataPath(final String pszPath, final int nPage);

	native void ISetReplace(final String pszFind, final int bCase, final int whole, final int reverse, final String pszNewStr, final int bAll);

	native int ISetSNBImageEx(final int pageNum, final String sFileName, final String pszPassword, final int a_nIsForeground);

	native void ISetSNBImageTimerCB();

	native int ISetSNBLock(final String sPath, final String sPassword, final String sHint);

	native int ISetSNBUnlock(final String sPath, final String sPassword);

	native void ISetSNoteFavorite(final boolean bFavorite, final int nPage);

	native void ISetSNoteObjType(final int nType);

	native void ISetSNoteRevision(final String pszRevision);

	native void ISetScreenMode(final int nMode);

	native void ISetShadowStyle(final int nStyle);

	native void ISetShapeStyle(final int nStyle);

	native void ISetShapeStyleNum(final int nNum);

	native void ISetSortRange(final EV.RANGE oRange);

	native void ISetTableStyleNum(final int nNum);

	native void ISetTemplateShape(final int nShapeType, final int nIndex);

	native void ISetTextWrapType(final int nType);

	native void ISetViewMode( final int nMode );

	native void ISetWebMode();

	native void ISetZoom( final int nZoomProp, final int nWidth, final int nHeight, final int nDpi, final int x, final int y, final int zoom, final int bZoomIn, final int nFittingMode,
			final int nMode, final int nOpenMode );

	native void ISheetBorder(final EV.SHEET_FORMAT_INFO oFormatInfo);

	native void ISheetClear(final int nType);

	native void ISheetEdit( final int nColumn, final String pszFind, final int bMatchCase, final int nColumnAddr, final int nColumnAddr1, final int nColumnAddr2 );

	native void ISheetFilter();

	native void ISheetFilterCommand(final int nCommand, final int nIndex, final String pszValue);

	native boolean ISheetFilterIsRunning();

	native void ISheetFindReplace(final String pszFind, final String pszReplace, final int nOption);

	native void ISheetFixFrame();

	native void ISheetFocus();

	native void ISheetFormat(final int nFormat, final int nCategory, final int nDecimal, final int bSeparator, final int nNegative, final int nCurrency, final int nDate, final int nTime);

	native void ISheetFunction(final int nFunction);

	native void ISheetInputField(final int nType);

	native void ISheetInsertCell(final int nType, final int nDirection);

	native void ISheetInsertChart(final int nChartType, final EV.RANGE oRange, final int nSeriesIn, final String szTitle, final String szXTitle, final String szYTitle, final int nLegend,
			final int nStyle, final boolean b3D, final boolean bGrid, final boolean bDataLabel);

	native void ISheetInsertColumns(final int bInsert, final int nIndex, final int nCount);

	native void ISheetInsertRows(final int bInsert, final int nIndex, final int nCount);

	native void ISheetMerge();

	native void ISheetPageBreak();

	native void ISheetProtection();

	native void ISheetRecalculate();

	native void ISheetSetAlignment(final int nHAlign, final int nVAlign);

	native void ISheetSetColor(final int nColor);

	native void ISheetSetRowColSize(final int bRow, final int nIndex, final int nSize);

	native void ISheetShowHideRowCol(final int bRow, final int bShow, final int nIndex);

	native void ISheetSort(final int nKey, final int bAscending, final int bHeader, final int bCaseSensitive);

	native void ISheetWrap();

	native void IShowGrid(final int x, final int y);

	native void IShowHideImage(final int bShow);

	native void ISignatureImageDelete(final int nPageIndex);

	native void ISignatureImageInsert(final String pszImagePath, final Bitmap oImage, final int nWidth, final int nHeight, final boolean bRatioMode, final int x, final int y);

	native void ISlideAddMove(final int nStart, final int nEnd, final int nMode);

	native void ISlideNote(final int nPage, final int nWidth, final int nHeight);

	native void ISlideNoteInput(final int nPage, final String strNote, final int nLength);

	native void ISlideObjInsert(final int nType, final int x, final int y);

	native void ISlideObjStart(final int nType, final int x, final int y);

	native void ISlideObjStartEx(final int nType, final int x, final int y);

	native void ISlideShow( final int dwTick, final int curslide, final int numslide);

	native void IThreadSuspend(final int bSuspend);

	native void IThumbnail( final int nWidth, final int nHeight, final int num, final int num1, final int num2 );

	native void ITimer();

	native void IZoomInOut( final int nZoom, final int num );

	/**
	 * Returns an int rather than a boolean, like several other native queries here such as
	 * IIsItalicAttr and IIsShowMemoSetting.
	 */
	native int IsWebMode();
}

/*
 * Wraps a native document engine behind one shared object that the app calls to view, edit and
 * save documents, slides and sheets. Each method turns app-level values such as enums, booleans
 * and small info classes into the integer codes, bit masks and argument slots the engine interface
 * expects, and turns engine structs back into those values. Many methods branch on
 * m_nDocumentType: 5 and 20 take the sheet functions, and 2 and 18 get their own reflow and
 * background colour handling. Several edits are posted to a Handler and run 300 ms later. Setters
 * often read the current engine state first so that only changed fields are flagged, and
 * per-document state such as the font list cache and the crop and reflow flags is reset by
 * closeEngine through clearVariables.
 */
package com.privenex.common;

import android.graphics.Bitmap;
import android.os.Handler;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import java.util.ArrayList;
import java.util.Arrays;
import android.graphics.Color;
import com.privenex.evengine.EvListener;
import com.privenex.evengine.E.*;
import com.privenex.common.objects.Shape;
import android.graphics.Rect;
import android.text.TextUtils;
import java.io.File;

// 여기서 Native Engine과 통신하는 부분을 모아 놓음.

public class CoCoreFunctionInterface implements
	E,
	E.EV_DOCEXTENSION_TYPE,
	E.EV_SHEET_FIND_REPLACE,
	E.EV_ZOOM_TYPE,
	E.EV_KEY_TYPE,
	E.EV_WORD_CELL_MERGE_SEP,
	E.EV_CELL_INSERT_MODE,
	E.EV_CELL_INSERT_DELETE,
	E.EV_CELL_DELETE_MODE,
	E.EV_BORDER_STYLE,
	E.EV_BORDER_TYPE,
	E.EV_MASK_ATT,
	E.EV_EDIT_OBJECT_TYPE,
	E.EV_CARET_MARK,
	E.EV_BULLETNUMBER_TYPE,
	E.EV_BULLET_NUMBERING,
	E.EV_PARAGRAPH_ALIGN,
	E.EV_INDENTATION,
	E.EV_REPLACE_TYPE,
	E.EV_ERROR_CODE,
	E.EV_STATUS,
	E.EV_EDIT_CURSOR_MODE,
	E.EV_CLIPBOARD_MODE,
	E.EV_REDO_UNDO,
	E.EV_MOVE_TYPE,
	E.EV_SHEET_EDIT,
	E.EV_SHEET_SHPW_ROWCOL,
	E.EV_SHEET_INSERT_CELL,
	E.EV_SHEET_CHART_TYPE,
	E.EV_SHEET_CHART_SERIES,
	E.EV_SHEET_CHART_LEGEND,
	E.EV_SHEERT_CHART_DIMENSIONS,
	E.EV_SHEET_FORMAT
{
	/** Align mode */
	public enum AlignMode {
		/**
		 * Ordinals matter here because the paragraph methods convert with ordinal - 2: Complex
		 * goes to the engine as -2, None as -1, HLeft 0, HRight 1, HCenter 2, HJustfy 3, and VTop,
		 * VMiddle, VBottom as 4, 5, 6. getParagraphInfo adds 2 to read them back.
		 */
		Complex, 	// mix.
		None,

		// horizontal.
		HLeft, HRight, HCenter, HJustfy,
		
		// vertical.
		VTop, VMiddle, VBottom
	}

	
	// 표지 이미지 수신 콜백.
	public interface OnCoverRetrieveListener {
		public void onCoverRetrieved(Bitmap bitmap);
	}

	public interface OnVoiceMemoChangedListener {
		/**
		 * Called from setVoiceRecordFile with bState true when a page gains a recording path and
		 * false when its path is cleared; nMemoIndex is the page index passed to that method.
		 */
		public void onVoiceMemoChanged(int nMemoIndex, boolean bState);
	}

	private static final int FALSE = 0;
	/**
	 * Step that increaseLineSpace adds and decreaseLineSpace removes; decreaseLineSpace also uses
	 * 25 as its lower floor.
	 */
	private static final int LINE_SPACING_UNIT_SIZE = 25;
	private static final int TRUE = 1;
	/**
	 * Sentinel that setFontColor and setSheetFontColor read as leave this colour unchanged; any
	 * other value, including -1, is sent to the engine.
	 */
	public static final int UNUSED_ARGUMENT = -9999;
	/**
	 * Static, so it is shared by every instance and by the static nested classes ChartProperty and
	 * FontInfo, which call the engine directly. Each constructor call fetches it again from
	 * ICoEngineInterface.getInterface().
	 */
	private static ICoEngineInterface m_oEngineInterface = null;
	/**
	 * Assigned by the constructor, so getInstance returns the most recently constructed instance
	 * even when it was created with new instead of through getInstance.
	 */
	private static CoCoreFunctionInterface m_oThis = null;
	private OnCoverRetrieveListener mOnCoverRetrieveListener;
	private final String LOG_CAT = "CoCoreFunctionInterface";

    /**
     * Last result of getBWPInfo; clearVariables drops it.
     */
    protected EV.BWP_OP_INFO m_oBWPInfo = null;
	/** 현재 문서 타입. */
	private int m_nDocumentType = 0;

    /**
     * Single list returned by getBookClipList and deleteBookClip. Each call clears and refills
     * this same object, so a reference a caller keeps changes on the next call.
     */
    ArrayList<String> m_oBookClipList = null;

    /**
     * Reflow state that is tracked locally only for document types 2 and 18. setReflowTextMode
     * toggles it, changeMode clears it when switching to view mode 1, and clearVariables clears
     * it.
     */
    boolean m_bReflowMode = false;
    boolean m_bContinuousMode = false;

    /**
     * Names that sortData looks keys up in; the position of a name in this list becomes the sort
     * key sent to the engine.
     */
    ArrayList<String> m_aszKeyList = null;
    /**
     * sortData sends sort type 0 when this is true and 1 when it is false.
     */
    boolean m_bSortByRows = false;
    /**
     * Cache of the non-empty system font names filled by getFontFaceList; setFontFace and
     * setSheetFontFace index into it.
     */
    ArrayList<String> m_szFontList = null;

    /**
     * Temporary directory given to initializeEngine and forwarded to INewDocument and IOpen. It is
     * null until initializeEngine runs and again after clearVariables.
     */
    private String m_szTempPath = null;

    /**
     * Delay in milliseconds for edits posted through m_oHandler: table, cell, row and column
     * insertion, undo, redo, the reflow toggle and saveDocumentAs.
     */
    private final int DEFAULT_MSG_DELAY_TIME = 300;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this instance. Every delayed engine call runs on that thread, and constructing on
     * a thread without a Looper throws.
     */
    private Handler m_oHandler = new Handler();
    /**
     * Path of the most recent saveDocument or saveDocumentAs call; clearVariables resets it to
     * null.
     */
    private String m_szSavePath = null;
    /**
     * Quit choice of the most recent save call; clearVariables resets it to true.
     */
    private boolean m_bCloseWhenSaving = true;

    private final int CELL_MAX_WIDTH_HEIGHT = 1024;
    private OnVoiceMemoChangedListener m_oVoiceMemoListener = null;
    /**
     * True between entering crop mode in setImageCropMode and leaving it through setImageCropMode
     * or setApplyCrop.
     */
    private boolean m_bCropmode = false;

    /**
     * Set by note edits such as tags, favourites, voice records, backgrounds and page names. Only
     * initUserCoreModified clears it; clearVariables does not.
     */
    private boolean m_bUserCoreModified = false;
    /**
     * Supplies the shared info objects (hypertext, fill/border, sheet names, cell formats) that
     * the getters clear and refill instead of allocating new ones.
     */
    private UserClasses m_oUserClasses = null;

    /**
     * insertTable and setTableStyle send the ordinal, Style_NONE 0 to Style_6 6. getTableStyle
     * indexes values() with the engine number, so that number must be 0 to 6.
     */
    public static enum TableStyle {
        Style_NONE, Style_1, Style_2, Style_3, Style_4, Style_5, Style_6
    }

    public void setOnVoiceMemoChangedListener(OnVoiceMemoChangedListener listener) {
    	m_oVoiceMemoListener = listener;
    }

    /**
     * Stores the engine interface in the static field and registers this object as the shared
     * instance. A second construction replaces what getInstance returns, though both objects use
     * the same engine.
     */
    public CoCoreFunctionInterface() {
        m_oEngineInterface = ICoEngineInterface.getInterface();

        m_oUserClasses = new UserClasses();
        m_oThis = this;
    }

    /**
     * Creates the instance lazily on first use, without synchronization. PdfBookmarkItem.goTo and
     * the ChartProperty setters reach the engine through it.
     */
    public static CoCoreFunctionInterface getInstance() {
        if (m_oThis == null) {
            m_oThis = new CoCoreFunctionInterface();
        }

        return m_oThis;
    }

    /**
     * Returns per-document state to the values of a fresh instance, except for
     * m_bUserCoreModified, the listeners and the engine reference, which are kept. Lists are
     * cleared before they are dropped, so a caller still holding one sees it empty.
     */
    private void clearVariables() {
        m_nDocumentType = 0;

        if (m_aszKeyList != null) {
            m_aszKeyList.clear();
        }
        m_aszKeyList = null;

        m_bContinuousMode = false;
        m_bCropmode = false;
        m_bReflowMode = false;
        m_bSortByRows = false;

        if (m_oBookClipList != null) {
            m_oBookClipList.clear();
        }
        m_oBookClipList = null;

        if (m_oBWPInfo != null) {
            m_oBWPInfo = null;
        }

        m_szSavePath = null;
        m_szTempPath = null;

        if (m_szFontList != null) {
            m_szFontList.clear();
        }
        m_szFontList = null;

        m_bCloseWhenSaving = true;
    }


    public int getDocumentType() {
        return m_nDocumentType;
    }

    /**
     * Nothing here reads the document type from the engine, so this must be called after opening
     * for the sheet and reflow branches to apply.
     */
    public void setDocumentType(int nDocType) {
        m_nDocumentType = nDocType;
    }

    public void setEditorType(int nDocType) {
        // Sends the type to the engine only; m_nDocumentType, which drives the branches in this
        // class, is set separately through setDocumentType.
        m_oEngineInterface.ISetEditorMode_Editor(nDocType);
    }


    /**
     * Does nothing unless the engine reports itself initialized. Otherwise it closes the document,
     * finalizes the engine and then resets local state, so a second call does nothing.
     */
    public void closeEngine() {
        if (m_oEngineInterface.getIsInitialized()) {
            m_oEngineInterface.IClose();
            m_oEngineInterface.IFinalize();
            clearVariables();
        }
    }

    /**
     * Returns true while the engine reports itself initialized, which is while closeEngine would
     * still have work to do.
     */
    public boolean isCloseEngine() {
        return m_oEngineInterface.getIsInitialized() ? true : false;
    }


    /**
     * Stores the temp path before initializing because open and createNewfile read it later, so
     * call this first.
     */
    public void initializeEngine(int nWidth, int nHeight, String szTempPath) {
        m_szTempPath = szTempPath;
        m_oEngineInterface.IInitialize(nWidth, nHeight);
    }

    public EV.PROPERTIES getProperties() {
        return m_oEngineInterface.IGetProperties();
    }

    public void setProperties(EV.PROPERTIES prop) {
        m_oEngineInterface.ISetProperties(prop);
    }

    public void setListener(EvListener.ViewerListener oViewerListener, EvListener.EditorListener oEditorListener,
                            EvListener.WordEditorListener oWordListener, EvListener.PptEditorListener oPptListener,
                            EvListener.SheetEditorListener oSheetListener, EvListener.PdfViewerListener oPdfListener) {

        m_oEngineInterface.ISetListener(oViewerListener, oEditorListener, oWordListener, oPptListener, oSheetListener, oPdfListener);
    }

    /**
     * Switching to view mode 1 clears the local reflow flag, so isReflowTextMode then reports
     * false for types 2 and 18. The flag is cleared whatever the document type is.
     */
    public void changeMode(int nViewMode, int nWidth, int nHeight, boolean bForce) {
        int nForce = (bForce) ? 1 : 0;
        if (nViewMode == 1 && m_bReflowMode) {
            m_bReflowMode = false;
        }

        m_oEngineInterface.IChangeViewMode(nViewMode, nWidth, nHeight, nForce);
    }


    // /////////////////////////////////////////////////////////////////////////////////////////
    //
    // ZOOM
    // /////////////////////////////////////////////////////////////////////////////////////////
    public void setZoom(int nType) {
        // Puts nType in the same argument slot that setZoom(zoom, x, y) uses for the ratio, with
        // every other argument 0.
        m_oEngineInterface.ISetZoom(0, nType, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    public void startZoom() {
        // Uses the same IScroll code 6 as setOffsetByMatrixData, with no offset and 2 in the last
        // slot instead of 1.
        m_oEngineInterface.IScroll(6, -1, 0, 0, 2);
    }

    public void setZoomByMatrixData(int scale) {
        // The scale is floored at getMinZoomRatio. For example, with a configured minimum of 50
        // and a fit-to-width value of 80 the floor is 80, so 60 goes out as 80 while 150 goes out
        // unchanged. The 1 in the seventh slot is what sets this call apart from setZoom.
        m_oEngineInterface.ISetZoom(0, Math.max(scale, getMinZoomRatio()), 0, 0, 0, 0, 1, 0, 0, 0, 0);
    }
    public void setOffsetByMatrixData(int offsetX, int offsetY) {
        m_oEngineInterface.IScroll(6, -1, offsetX, offsetY, 1);
    }
    public void releaseZoom() {
        // Resends the ratio the engine currently reports, with 2 in the slot where
        // setZoomByMatrixData passes 1.
        m_oEngineInterface.ISetZoom(0, getCurrentZoomRatio() , 0, 0, 0, 0, 2, 0, 0, 0, 0);
    }

    public void ISNoteSetZoomPos(int nZoomValue, int nXOrgPos, int nYOrgPos) {
        m_oEngineInterface.ISNoteSetZoomPos(nZoomValue, nXOrgPos, nYOrgPos);
    }

    /**
     * Zooms around the given center position.
     * @param zoom
     * @param x
     * @param y
     */
    public void setZoom(int zoom, int x, int y) {
        // Unlike setZoomByMatrixData, the zoom value here is not floored at getMinZoomRatio.
        m_oEngineInterface.ISetZoom(0, zoom, 0, 0, 0, 0, 0,
                                            1, 1, x, y);
    }

    /**
     * Each of these zoom getters calls IGetConfig again, so it returns the engine's value at the
     * time of the call.
     */
    public int getCurrentZoomRatio() {
        return m_oEngineInterface.IGetConfig().nZoomRatio;
    }

    public int getMinZoomRatio() {
        // The floor is the larger of the configured minimum and the fit-to-width ratio, so a
        // fit-to-width of 120 with a minimum of 25 gives 120.
        return Math.max(m_oEngineInterface.IGetConfig().nMinZoom, m_oEngineInterface.IGetConfig().nFitToWidthZoomValue);
    }

    public int getMaxZoomRatio() {
        return m_oEngineInterface.IGetConfig().nMaxZoom;
    }

    public int getFitToWidthRatio() {
        return m_oEngineInterface.IGetConfig().nFitToWidthZoomValue;
    }

    public int getFitToHeightRatio() {
        return m_oEngineInterface.IGetConfig().nFitToHeightZoomValue;
    }

    /************************************************************************
     * メソッド名 : GetTextToSpeachString
     * 機能概要 : TTSに関するもの (何もしない)
     * @param a_nOption
     * @param nDir
     * @param nTextline
     ***********************************************************************/
    public void GetTextToSpeachString(int a_nOption, int nDir, int nTextline) {
    }

    public void GetTextToSpeachString(boolean bFirstLine) {
        m_oEngineInterface.IGetTextToSpeachString(bFirstLine);
    }

    public void SaveBookMark() {
        m_oEngineInterface.ISaveBookMark();
    }


    public void createNewfile(String szTargetPath, int a_nWidth, int a_nHeight, int a_nPptType, int a_nLocale,
            int a_bLandscape) {
        // Forwards m_szTempPath, so initializeEngine must have run first; the constant 32 and the
        // trailing null are passed unchanged.
        m_oEngineInterface.INewDocument(szTargetPath, a_nWidth, a_nHeight, 32, a_nPptType, a_nLocale,
                a_bLandscape, m_szTempPath, null);
    }

    public void open(
            String a_sFilePath,
            int a_nWidth,
            int a_nHeight,
            int EEV_FILE_LOAD_TYPE,
            int a_nLocale,
            int a_bLandScape,
            int a_bNewTemplate,
            int a_nTemplateType,
            int a_nCoverIndex,
            String a_strCover,
            String a_strFileName,
            int a_nStartPage,
            String a_strPageName) {
        // Forwards the arguments in order, inserting m_szTempPath and a null after the landscape
        // flag.
        m_oEngineInterface.IOpen(a_sFilePath, a_nWidth, a_nHeight, EEV_FILE_LOAD_TYPE, a_nLocale, a_bLandScape,
                m_szTempPath, null, a_bNewTemplate, a_nTemplateType, a_nCoverIndex, a_strCover, a_strFileName,
                a_nStartPage, a_strPageName);
    }

    public void open(
            String szFilename,
            String szPwd) {

        // Password variant that goes through IOpenEx and does not use m_szTempPath.
        m_oEngineInterface.IOpenEx(szFilename, szPwd);
    }

    public void Cancel() {
        m_oEngineInterface.ICancel();
    };

    /**
     * For sheets the flags become one option word with no replacement text. For example, match
     * case and whole word searching forward gives 2 | 4 = 6, and searching backward adds 8 for 14.
     */
    public void findText(String strFind, boolean bMatchCase, boolean bWord, boolean bForward) {
        // Sheet documents use their own find/replace with option flags
        if (m_nDocumentType == 5 || m_nDocumentType == 20) {
            int nOption = 0;

            if (bMatchCase) nOption |= 2;
            if (bWord) nOption |= 4;
            if (!bForward) nOption |= 8;

            m_oEngineInterface.ISheetFindReplace(strFind, null, nOption);

        } else {
            // Other documents take separate 0/1 flags. The word flag goes before the case flag in
            // ISearchStart, unlike the parameter order of this method.
            int nMatchCase = (bMatchCase ? 1 : 0);
            int nMatchWord = (bWord ? 1 : 0);
            int nUpSearch = (!bForward ? 1 : 0);

            m_oEngineInterface.ISearchStart(strFind, nMatchWord, nMatchCase, nUpSearch, 1);
        }
    }

    public void findTextStop() {
        m_oEngineInterface.ISearchStop();
    }

    /**
     * Asks for the count and then each entry by index 0 to count - 1. A count of zero or less
     * leaves the list empty but still not null.
     */
    public ArrayList<String> getBookClipList() {
        if (m_oBookClipList == null) {
            m_oBookClipList = new ArrayList<String>();
        } else {
            m_oBookClipList.clear();
        }

        int nRet = m_oEngineInterface.IGetBookmarkCount_Editor();
        if (nRet > 0) {
            for (int i = 0; i < nRet; i++) {
                m_oBookClipList.add(m_oEngineInterface.IGetBookmarkInfo_Editor(i));
            }
        }

        return m_oBookClipList;
    }

    /**
     * Always returns 0 whatever the engine does; applyBookClip and deleteBookClip use the same
     * engine call with 1 and 2 as the first argument.
     */
    public int addBookClip(String szName) {
        m_oEngineInterface.IBookmarkEditor(0, szName);

        return 0;
    }

    public void applyBookClip(String szName) {
        m_oEngineInterface.IBookmarkEditor(1, szName);
    }

    /**
     * Returns the shared list after getBookClipList refills it from the engine.
     */
    public ArrayList<String> deleteBookClip(String szName) {
        m_oEngineInterface.IBookmarkEditor(2, szName);

        return getBookClipList();
    }

    /**
     * A null or empty path returns null and leaves the saved state untouched. Otherwise the engine
     * call is made at once and the given path is returned.
     */
    public String saveDocument(String szPath, boolean bQuit) {
        String szResultPath = null;

        if (szPath == null || szPath.equals("")) {
            return szResultPath;
        }

        // These fields keep the latest choice: true uses ISaveDocument, false uses
        // ISaveDocumentTemp.
        m_bCloseWhenSaving = bQuit;
        m_szSavePath = szPath;

        if (m_bCloseWhenSaving) m_oEngineInterface.ISaveDocument(m_szSavePath);
        else                    m_oEngineInterface.ISaveDocumentTemp(m_szSavePath);

        szResultPath = szPath;

        return szResultPath;
    }

    /**
     * Validates the path and records the choice the same way saveDocument does; the only
     * difference is that the engine call is deferred.
     */
    public String saveDocumentAs(String szPath, boolean bQuit) {
        String szResultPath = null;

        if (szPath == null || szPath.equals("")) {
            return szResultPath;
        }

        m_bCloseWhenSaving = bQuit;
        m_szSavePath = szPath;

        // The runnable uses the path and flag captured when posted and runs 300 ms later. The
        // path is returned before the save has started.
        final String szSavePath = szPath;
        final boolean bCloseWhenSaving = bQuit;
        m_oHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bCloseWhenSaving) m_oEngineInterface.ISaveDocument(szSavePath);
                else                  m_oEngineInterface.ISaveDocumentTemp(szSavePath);
            }
        }, DEFAULT_MSG_DELAY_TIME);

        szResultPath = szPath;

        return szResultPath;
    }

    /**
     * An empty link does nothing; a null link throws NullPointerException from equals.
     */
    public void insertHyperText(String szText, String szHyperlink) {
        if (!szHyperlink.equals("")) {
            m_oEngineInterface.IHyperlinkEditor(szText, szHyperlink);
        }
    }
    /**
     * Hyperlink 삭제 
     */
    public void removeHyperlink(EV.HYPERLINK_INFO hyperlink) {
    	// When the stored link is empty, both text and link are sent empty; otherwise the existing
    	// text is resent with an empty link. A null szHyperLink takes the second branch because
    	// "".equals(null) is false.
    	if("".equals(hyperlink.szHyperLink)) {
    		m_oEngineInterface.IHyperlinkEditor("", "");
    	} else {
    		m_oEngineInterface.IHyperlinkEditor(hyperlink.szHyperText, "");
    	}
    }

    /**
     * Returns the shared object from m_oUserClasses, cleared and refilled on each call, so a
     * reference kept from an earlier call changes.
     */
    public UserClasses.HyperTextInfo getHyperTextInfo(int x, int y) {
        UserClasses.HyperTextInfo oInfo = m_oUserClasses.getHyperTextInfo();
        oInfo.clear();

        EV.HYPERLINK_INFO oEInfo = m_oEngineInterface.IGetHyperLinkInfoEx(x, y);

        oInfo.szName = oEInfo.szHyperText;
        oInfo.szUrl = oEInfo.szHyperLink;

        return oInfo;
    }

    public void insertTable(final int a_nRowsCount, final int a_nColsCount, final TableStyle a_eStyle) {
        // Posts when at least one count is positive, so 0 rows with 3 columns still goes to the
        // engine. The table is drawn with Color.BLACK and the style ordinal.
        if( 0 < a_nRowsCount || 0 < a_nColsCount ) {
            m_oHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    m_oEngineInterface.ICreateTable(a_nRowsCount, a_nColsCount, Color.BLACK, a_eStyle.ordinal());
                }
            }, DEFAULT_MSG_DELAY_TIME);
        }
    }

    public void replaceText(String orgText, boolean bMatchCase, boolean bwholeword, boolean bforward, String DstText,
            UserClasses.REPLACE_MODE replacemode) {

        // Logs before validating; a null or empty search text then returns without any engine
        // call.
        CoLog.d(LOG_CAT, "orgText = " + orgText + "DstText = " + DstText);
        if( null == orgText || 0 == orgText.length() )
            return;

        int nOption = 0;
        int nMatchCase = (bMatchCase ? 1 : 0);
        int nMatchWord = (bwholeword ? 1 : 0);
        int nOpt = 0;

        // Sheet option bits are added to a mode base below; the bits do not overlap, so addition
        // works like OR. For example, match case searching backward with REPLACE_ALL gives nOption
        // 2 | 8 = 10 and nOpt 0x10 + 10 = 26.
        if (m_nDocumentType == 5 || m_nDocumentType == 20) {
            if (bMatchCase) nOption |= 2;
            if (bwholeword) nOption |= 4;
            if (!bforward) nOption |= 8;
        }

        switch (replacemode) {
        case FIND_ONLY:

            if (m_nDocumentType == 5 || m_nDocumentType == 20) {
                nOpt = 0x01 + nOption;
                m_oEngineInterface.ISheetFindReplace(orgText, null, nOpt);
            } else {
                // Other documents use 0, 1 and 2 in the last argument for find, replace current
                // and replace all, and pass a null replacement only for find.
                m_oEngineInterface.ISetReplace(orgText, nMatchWord, nMatchCase, 0, null,
                        0);
            }
            break;

        case REPLACE_CURRENT_ONLY:
            if (m_nDocumentType == 5 || m_nDocumentType == 20) {
                nOpt = 0x20 + nOption;
                m_oEngineInterface.ISheetFindReplace(orgText, DstText, nOpt);
            } else {
                m_oEngineInterface.ISetReplace(orgText, nMatchWord, nMatchCase, 0,
                        DstText, 1);
            }
            break;

        case REPLACE_ALL:
            if (m_nDocumentType == 5 || m_nDocumentType == 20) {
                nOpt = 0x10 + nOption;
                m_oEngineInterface.ISheetFindReplace(orgText, DstText, nOpt);
            } else {
                m_oEngineInterface.ISetReplace(orgText, nMatchWord, nMatchCase, 0, DstText,
                        2);
            }
            break;

        // Any other REPLACE_MODE value makes no engine call.
        default:
            break;
        }
    }

    /**
     * Editor mode 3 takes the slide path at 176 by 132 and ignores both orientation and
     * nUserThumbMode. Other modes ask for 191 by 135 in landscape or 135 by 191 in portrait.
     */
    public void getThumbNail(int nPageNum, boolean isLandscape, int nUserThumbMode) {

        if (m_oEngineInterface.mEditorMode == 3) {

            m_oEngineInterface.ISlideObjStartEx(176, 132, nPageNum);

        } else {
            if (isLandscape) {
                // 가로파일 thumbnail
                m_oEngineInterface.IGetPageThumbnailIdle(nPageNum, 191, 135, nUserThumbMode);
            } else {
                // 세로파일 thumbnail
                m_oEngineInterface.IGetPageThumbnailIdle(nPageNum, 135, 191, nUserThumbMode);
            }
        }
    }

    public void getNoteThumbNail(int nPageNum, int nWidth, int nHeight, int nUserThumbMode) {
    	// Same request as the non-slide branch of getThumbNail, with a size chosen by the caller.
    	m_oEngineInterface.IGetPageThumbnailIdle(nPageNum, nWidth, nHeight, nUserThumbMode);
    }        

    /** Page thumbnail for the minimap; it comes back through onThumbnailLoad with request type 3. */
    public void requestMinimapThumbnail(int nPageNum, int nWidth, int nHeight) {
    	m_oEngineInterface.IGetPageThumbnailIdle(nPageNum, nWidth, nHeight, 3);
    }
	

	/**
	 * getBulletNumberInfo indexes this with the engine mode + 1, so engine -1 is None, 0 is Bullet
	 * and 1 is Number.
	 */
	public enum BulletNumberMode 
	{
		None,
		Bullet,
		Number
	}	
	
	public static class BulletNumberInfo 
	{
		public BulletNumberMode eMode	= BulletNumberMode.None;
		public BulletNumberType eType	= BulletNumberType.None;
	}	

	
	/**
	 * The ordinal is sent as the bullet or number type; None (ordinal 0) is sent as -1 by
	 * insertBulletting and insertNumberring.
	 */
	public enum BulletNumberType 
	{
		None,
		Type1,
		Type2,
		Type3,
		Type4,
		Type5
	}	
	
	
	/**
	 * getParagraphInfo indexes values() with the engine line-space type and setLinespace(int,
	 * LinespaceType) sends the ordinal, so NONE is 0, PERCENT 1 and POINT 2 on the engine side.
	 */
	public enum LinespaceType 
	{
		NONE,
		PERCENT,
		POINT
	}
	
	/**
	 * getFontStyle maps engine ids 1 to 6 onto Standard through StrongReference by ordinal. Other
	 * (0) stands for anything outside that range and is never sent.
	 */
	public enum FontStyle 
	{
		Other,
		Standard,
		Title1,
		Title2,
		Subtitle,
		StrongHighlight,
		StrongReference
	}
	
	/**
	 * The -1 defaults mark fields that were not read; getParagraphInfo overwrites them all with
	 * engine values.
	 */
	public static class ParagraphInfo 
	{
		public AlignMode eHAlignMode 			= AlignMode.None;
		public AlignMode eVAlignMode 			= AlignMode.None;
		public int nLeftIndent 					= -1;
		public int nRightIndent 				= -1;
		public int nFirstLineIndent 			= -1;		
		public LinespaceType eLineSpaceType 	= LinespaceType.POINT;
		public int nLineSpace 					= -1;
		public int nBeforeParagraph 			= -1;
		public int nAfterParagraph 				= -1;
		public int nParaDirection				= -1;  
		public int nTextFlow					= -1;                      
	}	
		
	
	/**
	 * Complex exists only on this side and getFontInfo never produces it. makeFontAtt treats any
	 * value other than Normal and SubScript, Complex included, like SuperScript.
	 */
	public enum FontPosition 
	{
		Complex,
		Normal,
		SuperScript,
		SubScript
	}
	
	/**
	 * makeFontAtt treats any value other than None and Emboss, Complex included, like Engrave.
	 */
	public enum FontRelief 
	{
		Complex,
		None,
		Emboss,
		Engrave
	}
	
	/**
	 * Sheet values come from the cell format. The face is filled only when the engine reports at
	 * least one used font, and nBGColor stays -1. Text documents decode the nFontAtt bit word
	 * instead, using the same bits that makeFontAtt writes back.
	 */
	public FontInfo getFontInfo() 
	{
		FontInfo oFont = new FontInfo();
		
		// document types 5 and 20 are spreadsheets
		if( m_nDocumentType == 5 || m_nDocumentType == 20)
		{
			EV.SHEET_FORMAT_INFO formatInfo = m_oEngineInterface.IGetFormatInfo();			
			
			int nCount 					= m_oEngineInterface.IGetUseFontCount();
			
			if( nCount > 0 )
				oFont.szFontFace 			= formatInfo.szFontName;
			
			oFont.nFontSize 			= formatInfo.nFontSize;
			oFont.nFontColor 			= formatInfo.dwFontColor;	
			
			if(formatInfo.bBold > 0)
				oFont.bBold 			= true; 
			if(formatInfo.bItalic > 0)
				oFont.bItalic 			= true; 
			if(formatInfo.bUnderLine > 0)
				oFont.bUnderLine 		= true; 
			if(formatInfo.bStrikeout > 0)
				oFont.bStrikeout 		= true; 
		}
		else
		{			
			EV.FONT_INFO AttInfo 		= m_oEngineInterface.IGetFontAttInfo_Editor();
			
			oFont.szFontFace 			= AttInfo.szFontName;
			oFont.nFontSize 			= AttInfo.nFSize;
			oFont.nFontColor 			= AttInfo.nFColor;	
			oFont.nBGColor 				= AttInfo.nBColor;
			
			
			if((AttInfo.nFontAtt & 0x400) == 0x400)
				oFont.bBold 			= true; 
			if((AttInfo.nFontAtt & 0x200) == 0x200)
				oFont.bItalic 			= true; 
			if((AttInfo.nFontAtt & 0x100) == 0x100)
				oFont.bUnderLine 		= true; 
			if((AttInfo.nFontAtt & 0x80) == 0x80)
				oFont.bStrikeout 		= true; 
			
			if((AttInfo.nFontAtt & 0x20) == 0x20)
				oFont.bOutline 			= true; 
			
			// Emboss wins when both 8 and 4 are set, because Engrave is only tested in the else
			// branch.
			if((AttInfo.nFontAtt & 8) == 8)
				oFont.eRelief 			= FontRelief.Emboss;
			else if((AttInfo.nFontAtt & 4) == 4)
				oFont.eRelief 			= FontRelief.Engrave;
			
			if((AttInfo.nFontAtt & 1) == 1)
				oFont.ePosition 		= FontPosition.SuperScript;
			
			// Subscript is tested last, so when bits 1 and 2 are both set the result is SubScript;
			// for example, nFontAtt 3 gives SubScript.
			if((AttInfo.nFontAtt & 2) == 2)
				oFont.ePosition 		= FontPosition.SubScript;			
		}
				
		return oFont;
	}
	
	/**
	 * For example, engine id 2 gives values()[2] = Title1, while 0, 7 or a negative id give Other.
	 */
	public FontStyle getFontStyle() 
	{
		int nId = m_oEngineInterface.IGetFontStyle();
		
		return ( nId > 0 && nId <= 6 ) ? FontStyle.values()[nId] : FontStyle.Other;
	}
	
	/**
	 * Sends the ordinal, Standard 1 to StrongReference 6, which matches the ids getFontStyle
	 * accepts; Other is dropped.
	 */
	public void setFontStyle(FontStyle a_eStyle) 
	{
		if( a_eStyle != FontStyle.Other ) 
		{
			m_oEngineInterface.ISetFontStyle(a_eStyle.ordinal());
		}
	}
	
	public void setFontSize(int a_nSize) 
	{
		// The size is the only field changed in a copy of the current state, so setFontInfo sends
		// just the size mask 4. If the clamped size already matches, for example 100 asked while
		// at 72, nothing is sent.
		FontInfo oInfo = getFontInfo();
		
		// clamp to the supported range of 6 to 72 pt
		if(a_nSize < 6)
			oInfo.nFontSize = 6;		
		else if(a_nSize > 72)
			oInfo.nFontSize = 72;
		else
			oInfo.nFontSize = a_nSize;
		
		setFontInfo(oInfo);
	}	
	
	public void onToggleFontStyleUnderline() 
	{
		// Flips the underline flag of the current state; setFontInfo then sends only mask 0x80
		// with the rebuilt attribute word.
		FontInfo oFontInfo = getFontInfo();
		
		oFontInfo.bUnderLine = !oFontInfo.bUnderLine;
		
		setFontInfo(oFontInfo);
	}
	
	public void onToggleFontStyleItalic() 
	{
		// Flips italic; the resulting mask is 0x40.
		FontInfo oFontInfo = getFontInfo();
		
		oFontInfo.bItalic = !oFontInfo.bItalic;
		
		setFontInfo(oFontInfo);
	}
	
	public void onToggleFontStyleBold() 
	{
		// Flips bold; the resulting mask is 0x20.
		FontInfo oFontInfo = getFontInfo();
		
		oFontInfo.bBold = !oFontInfo.bBold;
		
		setFontInfo(oFontInfo);
	}	
	
	public void setFillBorder(int a_nMaskChangePostion, int a_nLeftColor, int a_nTopColor, int a_nRightColor, int a_nBottomColor, int a_nHorizonColor, int a_nVerticalColor, int a_nDownColor, int a_nUpColor)
	{
		// The mask is always 1 | 0x200 | 0x800 = 0xA01, with -1 in the style slot. 0x200 | 0x800
		// is the same pair that setBorderColor adds for text documents.
		int nApplyMask = 0;
		
		nApplyMask |= 1 | 0x200 | 0x800;
		
		m_oEngineInterface.ISetBorder(nApplyMask, -1, a_nLeftColor, a_nTopColor, a_nRightColor, a_nBottomColor,
		a_nHorizonColor, a_nVerticalColor, a_nDownColor, a_nUpColor, 0);
	}
	
	public void setFillColor( int a_nColorIndex )
	{		
		// For text documents, status bit 0x20 or 0x800 of the operation info selects ISetColors.
		// Otherwise the colour goes through ISetBorder with mask 256 in the fill slot, the same
		// path fillCellColor and setBorder use. Sheets use ISheetSetColor.
		if( m_nDocumentType != 5 && m_nDocumentType != 20)
		{
			EV.BWP_OP_INFO opInfo = m_oEngineInterface.IGetBWPOpInfo_Editor();
			if ((opInfo.nStatusOP & 0x20) == 0x20	|| (opInfo.nStatusOP & 0x800) == 0x800)
				m_oEngineInterface.ISetColors(1, a_nColorIndex, -1);
			else
				m_oEngineInterface.ISetBorder(256, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nColorIndex);
		}
		else
		{
			m_oEngineInterface.ISheetSetColor(a_nColorIndex);
		}
	}	
	
	
	public void cancelSheetFontUndo()
	{
		// Same engine code as unDo, but run at once instead of after 300 ms.
		m_oEngineInterface.IRedoUndo(1);
	}
	
	
	public void setFontInfo(FontInfo a_oFontInfo) 
	{		
		// Compares with a fresh read of the engine state and sends nothing when all eleven fields
		// match. Otherwise the mask marks the changed fields and the attribute word is rebuilt
		// from the engine's current bits. Face, size and colours from the argument are always
		// passed, and the mask tells the engine which of them apply.
		FontInfo oOldInfo = getFontInfo();
		
		if(!a_oFontInfo.equal(oOldInfo))
		{
			int nMaskAtt 	= oOldInfo.makeMaskAtt(a_oFontInfo);
			int nFontAtt 	= oOldInfo.makeFontAtt(a_oFontInfo);
			
			m_oEngineInterface.ISetFontAttribute(a_oFontInfo.szFontFace, a_oFontInfo.nFontSize, nMaskAtt, nFontAtt, a_oFontInfo.nFontColor, 
				a_oFontInfo.nBGColor, 0, 0);
		}
	}
	
	public void setFontColor(int a_nForeground, int a_nBackground)
	{
		int nMask 	 = 0;		
		int FGColor  = 0; 
		int BGColor  = 0;
		
		// UNUSED_ARGUMENT (-9999) means "leave this colour unchanged". Background colour is applied only for
		// document types 2 and 18. If both colours are skipped, the call goes out with an empty
		// mask.
		if(a_nForeground != UNUSED_ARGUMENT)
		{
			nMask |= 0x4000;			
			FGColor = a_nForeground;
		}
		
		if(a_nBackground  != UNUSED_ARGUMENT && (m_nDocumentType == 2 || m_nDocumentType == 18 ) )
		{
			nMask |= 0x8000;
			BGColor = a_nBackground;
		}
		
		// For example, foreground 0xFF0000 with background UNUSED_ARGUMENT in a type 2 document
		// gives mask 0x4000 with BGColor 0.
		m_oEngineInterface.ISetFontAttribute(null, 0, nMask, 0, FGColor, BGColor, 0, 0);
	}
	
	public void setFontFace(int a_nFontIndex) 
	{
		// -1 means no selection. The list is loaded on first use, and an index at or beyond its
		// size is ignored, which also covers an empty list. Mask 3 is the bit makeMaskAtt sets for
		// a face change.
		if(a_nFontIndex != -1) 
		{
			if(m_szFontList == null) 
			{
				getFontFaceList();
			}
			
			if(m_szFontList.size() > a_nFontIndex) 
			{
				String szFontName = m_szFontList.get(a_nFontIndex);
				
				if(szFontName != null && szFontName.length() > 0) 
				{					
					m_oEngineInterface.ISetFontAttribute(szFontName, 0, 3, 0, 0, 0, 0, 0);
				}
			}
		}
	}
	
	public void setSheetFontAttibute(String a_szFont, int a_nSize, int a_nMaskatt, int a_nFontAtt, int a_nFColor, int a_nBColor, boolean a_bUndo)
	{
        // Passes the attributes straight to the engine with 0 in the two trailing slots.
        m_oEngineInterface.ISetFontAttribute(a_szFont, a_nSize, a_nMaskatt, a_nFontAtt, a_nFColor, a_nBColor, 0, 0);        
	}        
	
	public void setSheetFontSize(int a_nSize)
	{
		// Reads the editor font info only to resend its current colours with size mask 4.
		// Out-of-range sizes are clamped, so 3 becomes 6.
		EV.FONT_INFO AttInfo 		= m_oEngineInterface.IGetFontAttInfo_Editor();
		int 		nFsize 			= 6;		
		
		// clamp to the supported range of 6 to 72 pt
		if(a_nSize < 6)
			nFsize = 6;
		else if(a_nSize > 72)
			nFsize = 72;
		else
			nFsize = a_nSize;
		
		m_oEngineInterface.ISetFontAttribute(null, nFsize, 4, 0, AttInfo.nFColor, AttInfo.nBColor, 0, 0);
	}
	
	public void setSheetFontStyle(int a_nMaskAtt, int a_nAttInfo)
	{
		m_oEngineInterface.ISetFontAttribute(null, 0, a_nMaskAtt, a_nAttInfo, 0, 0, 0, 0);			
	}
	
	public void setSheetFontColor(int a_nForeground, int a_nBackground)
	{
		// Same logic as setFontColor, including the type 2 and 18 check, so in a sheet document (5
		// or 20) the background argument never reaches the engine.
		int nMask 	 = 0;		
		int FGColor  = 0; 
		int BGColor  = 0;
		
		if(a_nForeground != UNUSED_ARGUMENT)
		{
			nMask |= 0x4000;			
			FGColor = a_nForeground;
		}
		
		if(a_nBackground  != UNUSED_ARGUMENT && (m_nDocumentType == 2 || m_nDocumentType == 18 ) )
		{
			nMask |= 0x8000;
			BGColor = a_nBackground;
		}
		
		m_oEngineInterface.ISetFontAttribute(null, 0, nMask, 0, FGColor, BGColor, 0, 0);
	}
	
	public void setSheetFontFace(int a_nFontIndex) 
	{
		// Same steps as setFontFace: lazy list load, bounds check, and face mask 3.
		if(a_nFontIndex != -1) 
		{
			if(m_szFontList == null) 
			{
				getFontFaceList();
			}
			
			if(m_szFontList.size() > a_nFontIndex) 
			{
				String szFontName = m_szFontList.get(a_nFontIndex);
				
				if(szFontName != null && szFontName.length() > 0) 
				{	
					m_oEngineInterface.ISetFontAttribute(szFontName, 0, 3, 0, 0, 0, 0, 0);
				}					
			}
		}
	}
	
	public ArrayList<String> getFontFaceList() 
	{	
		// A non-empty cache is returned as it is; otherwise the engine is queried and empty names
		// are skipped. When no names remain, null is returned but the field stays an empty list,
		// so the next call queries again.
		if(m_szFontList == null)
		{
			m_szFontList = new ArrayList<String>();
		}
		else if(m_szFontList.size() > 0)
		{
			return m_szFontList;
		}

		String[] szEList = m_oEngineInterface.IGetSystemFontNames();
		
		for (String str : szEList)
		{
			if (str.length() > 0) 
			{
				m_szFontList.add(str);
			}
		}
		
		return m_szFontList.size() > 0 ? m_szFontList : null;
	}
	
	public ParagraphInfo getParagraphInfo() 
	{
		EV.SET_PARAATT_INFO paraInfo = m_oEngineInterface.IGetParaAttInfo_Editor();
		ParagraphInfo oInfo = new ParagraphInfo();
		// Engine alignment codes are offset by 2 into AlignMode: horizontal -1 gives None, 0 HLeft
		// and 2 HCenter, and vertical 4 gives VTop and 6 VBottom. Codes outside the enum throw
		// ArrayIndexOutOfBoundsException.
		oInfo.eHAlignMode 			= AlignMode.values()[paraInfo.nHAlignType + 2];
		oInfo.eVAlignMode 			= AlignMode.values()[paraInfo.nVAlignType + 2];
		oInfo.nLeftIndent 			= paraInfo.nLeftMarginValue;
		oInfo.nRightIndent 			= paraInfo.nRightMarginValue;
		oInfo.nFirstLineIndent 		= paraInfo.FirstLineValue;	
		oInfo.eLineSpaceType 		= LinespaceType.values()[paraInfo.nLineSpace];
		oInfo.nLineSpace 			= paraInfo.nLineSpaceValue;
		oInfo.nBeforeParagraph 		= paraInfo.ParaTopValue;
		oInfo.nAfterParagraph 		= paraInfo.ParaBottomValue;
		oInfo.nParaDirection		= paraInfo.nParaDirection; 
		oInfo.nTextFlow				= paraInfo.nTextFlow;
		
		return oInfo;
	}
	
	public void setParagraph(ParagraphInfo a_oParagraphInfo) 
	{
		// Starts from the engine's current paragraph struct, so the line-space type keeps the
		// engine value, and FirstLineType is forced to 0. Alignment converts back with ordinal -
		// 2; for example, HJustfy (5) goes out as 3. The -1 defaults of a fresh ParagraphInfo are
		// sent as they are.
		EV.SET_PARAATT_INFO paraInfo = m_oEngineInterface.IGetParaAttInfo_Editor();
		
		paraInfo.nHAlignType 		= a_oParagraphInfo.eHAlignMode.ordinal() - 2;
		paraInfo.nVAlignType 		= a_oParagraphInfo.eVAlignMode.ordinal() - 2;
		paraInfo.nLeftMarginValue 	= a_oParagraphInfo.nLeftIndent;
		paraInfo.nRightMarginValue 	= a_oParagraphInfo.nRightIndent ;
		paraInfo.FirstLineValue 	= a_oParagraphInfo.nFirstLineIndent;		
		paraInfo.nLineSpaceValue 	= a_oParagraphInfo.nLineSpace;
		paraInfo.ParaTopValue 		= a_oParagraphInfo.nBeforeParagraph;
		paraInfo.ParaBottomValue 	= a_oParagraphInfo.nAfterParagraph;
		paraInfo.FirstLineType	  	= 0; 
		
		m_oEngineInterface.ISetParaAttribute(paraInfo.nVAlignType , paraInfo.nHAlignType,
				paraInfo.nLeftMarginValue,paraInfo.nRightMarginValue,
				paraInfo.FirstLineType , paraInfo.FirstLineValue,
				paraInfo.nLineSpace , paraInfo.nLineSpaceValue,
				paraInfo.ParaTopValue,paraInfo.ParaBottomValue 
				);
	}
	
	public void setParagraphAlign(AlignMode a_eHAlign) 
	{
		// For example, HCenter (ordinal 4) sends 2.
		m_oEngineInterface.IParagraphAlign(a_eHAlign.ordinal() - 2);
	}	
	
	/**
	 * @brief 정렬 타입을 변경시킨다. 
	 * @param a_eVAlign vertical type
	 * @param a_eHAlign horizontal type
	 */	
	public void setParagraphAlign(AlignMode a_eVAlign, AlignMode a_eHAlign) 
	{
		// Text documents resend the full current paragraph struct with only the two alignments
		// replaced. Each comparison leaves the field equal to ordinal - 2; for example, VBottom
		// (8) becomes 6 and HRight (3) becomes 1.
		if( m_nDocumentType != 5 && m_nDocumentType != 20)
		{
			EV.SET_PARAATT_INFO paraInfo = m_oEngineInterface.IGetParaAttInfo_Editor();

			if (paraInfo.nVAlignType != a_eVAlign.ordinal() - 2)
				paraInfo.nVAlignType = a_eVAlign.ordinal() - 2;
			if (paraInfo.nHAlignType != a_eHAlign.ordinal() - 2)
				paraInfo.nHAlignType = a_eHAlign.ordinal() - 2;
			
			m_oEngineInterface.ISetParaAttribute(paraInfo.nVAlignType , paraInfo.nHAlignType,
					paraInfo.nLeftMarginValue,paraInfo.nRightMarginValue,
					paraInfo.FirstLineType , paraInfo.FirstLineValue,
					paraInfo.nLineSpace , paraInfo.nLineSpaceValue,
					paraInfo.ParaTopValue,paraInfo.ParaBottomValue
					);
		}
		else
		{			
			// sheet alignment codes
			int nHAlign = 265; 
			int nVAlign = 270; 
			
			// Arguments outside these cases keep the defaults left (265) and middle (270), so
			// (None, None) sends 265, 270. HJustfy sends 268, which getSheetAlignmentInfo reads
			// back as None.
			switch(a_eVAlign)
			{
				case VTop : 
					nVAlign = 269;
					break;
				case VMiddle : 
					nVAlign = 270;
					break;
				case VBottom : 
					nVAlign = 271;
					break;
				default :
					break;
			}
			
			switch(a_eHAlign)
			{
				case HLeft : 
					nHAlign = 265;
					break;
				case HRight : 
					nHAlign = 267;
					break;
				case HCenter : 
					nHAlign = 266;
					break;
				case HJustfy : 
					nHAlign = 268;
					break;
				default :
					break;
			}
			
			m_oEngineInterface.ISheetSetAlignment(nHAlign, nVAlign);
		}		
	}
	
	
	public void increaseIndent() 
	{
		EV.SET_PARAATT_INFO paraInfo = m_oEngineInterface.IGetParaAttInfo_Editor();		
		FontInfo oFontInfo 				  = getFontInfo();
		
		// The step is four times the font size, so a 10 pt font adds 40. setParagraphIndent
		// applies only the first argument that is not -1, so only the left margin reaches the
		// engine.
		int nIndentStep = oFontInfo.nFontSize * 4;
				
		setParagraphIndent(
				paraInfo.nLeftMarginValue + nIndentStep 
				, paraInfo.nRightMarginValue 
				, paraInfo.FirstLineValue);
	}	
	
	public void decreaseIndent() 
	{
		EV.SET_PARAATT_INFO paraInfo = m_oEngineInterface.IGetParaAttInfo_Editor();		
		FontInfo oFontInfo 				  = getFontInfo();
		
		int nIndentStep = oFontInfo.nFontSize * 4;
		
		// The change is skipped when it would go below 0, so a left margin of 30 with a step of 40
		// stays 30 rather than being clamped to 0.
		if( paraInfo.nLeftMarginValue - nIndentStep >= 0 )
		{
			setParagraphIndent(paraInfo.nLeftMarginValue - nIndentStep, 
							   paraInfo.nRightMarginValue,
							   paraInfo.FirstLineValue);
		}
	}

	
	public void setParagraphIndent(int a_nLeft, int a_nRight, int a_nFirstLine) 
	{
		// Applies one margin per call, chosen in the order left, right, first line, with -1
		// marking a value to skip. Each branch sets its own mask bit (64, 128, 32) and puts the
		// value in its own slot.
		if(a_nLeft != -1) 
		{
			m_oEngineInterface.ISetParaAttributeMask(64, 0, 0, a_nLeft, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		}
		else if(a_nRight != -1) 
		{
			m_oEngineInterface.ISetParaAttributeMask(128, 0, 0, 0, a_nRight, 0, 0, 0, 0, 0, 0, 0, 0);
		}
		else if(a_nFirstLine != -1) 
		{
			m_oEngineInterface.ISetParaAttributeMask(32, 0, 0, 0, 0, 0, a_nFirstLine, 0, 0, 0, 0, 0, 0);
		}
	}	
		
	
	public void increaseLineSpace() 
	{
		EV.SET_PARAATT_INFO paraInfo = m_oEngineInterface.IGetParaAttInfo_Editor();		
				
		// Adds 25 with no upper bound; because the height is not -1, setLinespace sends only the
		// line height.
		setLinespace(paraInfo.nLineSpaceValue + LINE_SPACING_UNIT_SIZE, paraInfo.ParaTopValue,paraInfo.ParaBottomValue);
	}
	
	public void decreaseLineSpace() 
	{
		EV.SET_PARAATT_INFO paraInfo = m_oEngineInterface.IGetParaAttInfo_Editor();		
				
		int nReduceSize = LINE_SPACING_UNIT_SIZE;
		
		// Values at or below 25 are left alone; otherwise 25 is subtracted and the result floored
		// at 25. For example, 100 becomes 75 and 40 becomes 15, raised to 25.
		if( paraInfo.nLineSpaceValue > 25 )
		{
			nReduceSize = paraInfo.nLineSpaceValue - nReduceSize;
			
			if( nReduceSize < 25 )
				nReduceSize = 25;
			
			setLinespace(nReduceSize, paraInfo.ParaTopValue, paraInfo.ParaBottomValue);
		}
	}
	
	public void setLinespace(int a_nLineHeight, int a_nBeforeParagraph, int a_nAfterParagraph) 
	{
		// Like setParagraphIndent, applies only the first value that is not -1: the line height,
		// else space before (mask 16), else space after (mask 4096). The fixed 1 sits in the slot
		// where the two-argument overload puts unit.ordinal(), the value of LinespaceType.PERCENT.
		if(a_nLineHeight != -1) 
		{
			int nMask = 16392;
			
			m_oEngineInterface.ISetParaAttributeMask(nMask, 0, 0, 0, 0, 0, 0, 1, a_nLineHeight, 0, 0, 0, 0);
		}
		else if(a_nBeforeParagraph != -1) 
		{
			m_oEngineInterface.ISetParaAttributeMask(16, 0, 0, 0, 0, 0, 0, 0, 0, a_nBeforeParagraph, 0, 0, 0);
		}
		else if(a_nAfterParagraph != -1) 
		{
			m_oEngineInterface.ISetParaAttributeMask(4096, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nAfterParagraph, 0, 0);
		}
	}
	
	public void setLinespace(int a_nLineHeight, LinespaceType unit ) 
	{
		// For example, POINT sends type 2 with the given height; a height of -1 sends nothing.
		if(a_nLineHeight != -1) 
		{
			int nMask = 16392;
			m_oEngineInterface.ISetParaAttributeMask(nMask, 0, 0, 0, 0, 0, 0, unit.ordinal(), a_nLineHeight, 0, 0, 0, 0);
		}		
	}	
	
	
	public BulletNumberInfo getBulletNumberInfo() 
	{
		EV.BULLET_TYPE oInfo 			  = m_oEngineInterface.IGetBulletType_Editor();
		BulletNumberInfo oBulletNumberInfo = new BulletNumberInfo();
		
		// The mode is offset by one into BulletNumberMode, so an engine mode outside -1 to 1
		// throws. A type outside 0 to 5 falls back to None instead.
		oBulletNumberInfo.eMode = BulletNumberMode.values()[oInfo.nBulletMode + 1];
		
		if(oInfo.nBulletType >= 0 && oInfo.nBulletType < BulletNumberType.values().length) 
		{
			oBulletNumberInfo.eType = BulletNumberType.values()[oInfo.nBulletType];
		}
		else 
		{
			oBulletNumberInfo.eType = BulletNumberType.None;
		}
		
		return oBulletNumberInfo;
	}	
	
	
	public void insertBulletting(BulletNumberType a_eType) 
	{		
		// The first argument is 0 here and 1 in insertNumberring. BulletNumberType.None goes out
		// as -1 and the other types as their ordinal 1 to 5, with 0 in the third slot.
		if(a_eType.ordinal() == 0) 
		{		
			m_oEngineInterface.IBulletNumbering(0, -1, 0);
		}
		else 
		{
			m_oEngineInterface.IBulletNumbering(0, a_eType.ordinal(), 0);
		}		
	}

	public void insertNumberring(BulletNumberType a_eType, boolean a_bRestart) {
		// Numbering variant: the first argument is 1, None goes out as -1, and the third argument
		// is always 1.
		int nRestart = 1;
		if (a_eType.ordinal() == 0) {
			m_oEngineInterface.IBulletNumbering(1, -1, nRestart);
		} else {
			m_oEngineInterface.IBulletNumbering(1, a_eType.ordinal(), nRestart);
		}
	}

	public void separateCell(int a_nRows, int a_nCols) {
		// Runs when either count is positive, and a negative count is raised to 0, so (-2, 3)
		// sends 0 rows and 3 columns. mergeCells uses the same engine call with 0 as the first
		// argument.
		if ( a_nRows > 0 || a_nCols > 0 ) { 

			int nRows = (a_nRows<0) ? 0 : a_nRows; 
			int nCols = (a_nCols<0) ? 0 : a_nCols;

			m_oEngineInterface.ICellMergeSeparate(1, nRows, nCols);
		}
	}

	public void fillCellColor(int a_nColorIndex) {
		// 5, 20 : sheet documents
		if( m_nDocumentType == 5
				|| m_nDocumentType == 20 )
			m_oEngineInterface.ISheetSetColor( a_nColorIndex );
		else {
			// Same branching as setFillColor; 0x100 is the 256 mask that method uses.
			EV.BWP_OP_INFO oInfo = m_oEngineInterface.IGetBWPOpInfo_Editor();	
			if	( (oInfo.nStatusOP&0x20)		== 0x20 
				|| (oInfo.nStatusOP&0x800) == 0x800 )
				m_oEngineInterface.ISetColors( 1, a_nColorIndex, -1 );
			else
				m_oEngineInterface.ISetBorder(0x100, 0,0,0, 0,0,0, 0,0,0, a_nColorIndex);
		}		
	}
	
	public void insertSheetFunction(int a_nFunctionIndex)
	{
		// 문서 타입도 체크해야 하는가?
		if( a_nFunctionIndex < 0 ) return;
		// Only indexes 0 to 4 reach the engine; any other index returns without a call.
		if( a_nFunctionIndex > 4 ) return;
		m_oEngineInterface.ISheetFunction( a_nFunctionIndex );
	}		

	
	/*****************************************************************************
	 *
	 *	Chart
	 *
	 *****************************************************************************/
	public void insertChart(ChartProperty ePrpt) {
		// The chart covers the sheet's current selected range, not ChartProperty.oRange. Type,
		// legend and dimension go out as ordinals, and the 1 after the range is fixed. The title
		// style and border follow in a second call.
		EV.SHEET_CELL_INFO	oCellInfo	= m_oEngineInterface.IGetCellInfo();
		EV.RANGE			oRange		= oCellInfo.tSelectedRange;
		m_oEngineInterface.ISheetInsertChart(ePrpt.eChartType.ordinal(), oRange, 1
				, ePrpt.szTitle, ePrpt.szXAxis, ePrpt.szYAxis
				, ePrpt.eLegend.ordinal(), ePrpt.eDimension.ordinal() 
				, ePrpt.bStacked, ePrpt.bPercent, ePrpt.bCluster);
		m_oEngineInterface.IChartTitleInfo(ePrpt.eChartType.ordinal(), ePrpt.eChartStyle.ordinal(), ePrpt.bShowTitle, ePrpt.bShowBorder );
		
		
	}
	
	public void insertChart(final SlideChartProperty ePrpt) {
		// Builds the chart from fixed sample data: 3 series names by 4 item names, twelve values
		// "1" to "12", title "Title", axis labels "XAxis" and "YAxis", mask 0 and series direction
		// 0. Only the type, legend, dimension, bar type and style come from ePrpt.
		int i = 0;
		String szTitle = "Title";
		
		String[] serialDataArray = new String[12];
		for(i = 0; i < 12; i++ )
			serialDataArray[i] = Integer.toString( i + 1 );
		
		String[] serialNameArray = { "Col1", "Col2", "Col3" };
		String[] itemNameArray = {"Item1", "Item2", "Item3", "Item4"};
		int nItemNameCount = 4;
		int nSerialNameCount = 3;

		m_oEngineInterface.ISetBwpChart( 0, ePrpt.eChartType.ordinal(), serialDataArray, serialNameArray, itemNameArray, nItemNameCount, nSerialNameCount, 0, 
			szTitle, "XAxis", "YAxis", ePrpt.eLegend.ordinal(), ePrpt.eDimension.ordinal(), ePrpt.eBarType.ordinal(), ePrpt.eStyleID.ordinal() );
		
	}
	
	/***********************************************************************
	 * 셀의 선택된 범위의 color 와 border를 얻음. 
	 ***********************************************************************/
	public UserClasses.FillBorderInfo getFillBorderStylesForSheet() {
		// Reads the selection and the format of the current cell; the returned object is the
		// shared one from m_oUserClasses, cleared and refilled on each call.
		EV.SHEET_CELL_INFO cellInfo = m_oEngineInterface.IGetCellInfo();
		EV.SHEET_FORMAT_INFO formatInfo = m_oEngineInterface.IGetFormatInfo();
		
		UserClasses.FillBorderInfo oFillBorderInfo = m_oUserClasses.getFillBorderInfo();
		oFillBorderInfo.clear();

		oFillBorderInfo.isExistHorizontalBorder = true;
		oFillBorderInfo.isExistVerticalBorder = true;

		// Inner lines exist only for multi-cell selections that differ from the active range. For
		// example, selected rows 2..2 and columns 1..4 with active rows 2..2 and columns 1..1 has
		// one row in both, so horizontal is false and vertical stays true.
		if ( (cellInfo.tSelectedRange.nRow2 - cellInfo.tSelectedRange.nRow1 == 0) && (cellInfo.tSelectedRange.nCol2 - cellInfo.tSelectedRange.nCol1 == 0)) {
			oFillBorderInfo.isExistHorizontalBorder = false;
			oFillBorderInfo.isExistVerticalBorder = false;
		}
		else if ( (cellInfo.tActiveRange.nRow1 == cellInfo.tSelectedRange.nRow1) && (cellInfo.tActiveRange.nRow2 == cellInfo.tSelectedRange.nRow2) 
				&& (cellInfo.tActiveRange.nCol1 == cellInfo.tSelectedRange.nCol1) && (cellInfo.tActiveRange.nCol2 == cellInfo.tSelectedRange.nCol2)) {
			oFillBorderInfo.isExistHorizontalBorder = false;
			oFillBorderInfo.isExistVerticalBorder = false;
		}
		else {
			if ( (cellInfo.tSelectedRange.nRow2 - cellInfo.tSelectedRange.nRow1 == 0) && (cellInfo.tActiveRange.nRow2 - cellInfo.tActiveRange.nRow1 == 0))
				oFillBorderInfo.isExistHorizontalBorder = false;
			else if ( (cellInfo.tSelectedRange.nCol2 - cellInfo.tSelectedRange.nCol1 == 0) && (cellInfo.tActiveRange.nCol2 - cellInfo.tActiveRange.nCol1 == 0) )
				oFillBorderInfo.isExistVerticalBorder = false;
		}

		oFillBorderInfo.nFillColor = formatInfo.dwFillColor;

		oFillBorderInfo.nLColor = formatInfo.dwBorderLeftColor;
		oFillBorderInfo.nTColor = formatInfo.dwBorderTopColor;
		oFillBorderInfo.nRColor = formatInfo.dwBorderRightColor;
		oFillBorderInfo.nBColor = formatInfo.dwBorderBottomColor;
		oFillBorderInfo.nHColor = formatInfo.dwBorderHorizontalColor;
		oFillBorderInfo.nVColor = formatInfo.dwBorderVerticalColor;
		
		// The same 16-entry table decodes each side, and & 0x0F keeps every value in 0..15, so
		// every case is covered. For example, 0x121000 gives left THIN, top MEDIUM, right THIN,
		// and NONE for the rest.
		byte borderStyle = (byte)((formatInfo.dwBorderStyle>>20)&0x0F);
		switch( borderStyle ) {
		case 0:		oFillBorderInfo.eLStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;			break;
		case 1:		oFillBorderInfo.eLStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;			break;
		case 2:		oFillBorderInfo.eLStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;			break;
		case 3:		oFillBorderInfo.eLStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;			break;
		case 4:		oFillBorderInfo.eLStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;			break;
		case 5:		oFillBorderInfo.eLStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;			break;
		case 6:		oFillBorderInfo.eLStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;			break;
		case 7:		oFillBorderInfo.eLStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;			break;
		case 8:		oFillBorderInfo.eLStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;		break;
		case 9:		oFillBorderInfo.eLStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;		break;
		case 10:	oFillBorderInfo.eLStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;		break;
		case 11:	oFillBorderInfo.eLStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;		break;
		case 12:	oFillBorderInfo.eLStyle=UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;	break;
		case 13:	oFillBorderInfo.eLStyle=UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;	break;
		case 14:	oFillBorderInfo.eLStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;		break;
		case 15:	oFillBorderInfo.eLStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;			break;
		}

		borderStyle = (byte)((formatInfo.dwBorderStyle>>16)&0x0F);
		switch( borderStyle ) {
		case 0:		oFillBorderInfo.eTStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;			break;
		case 1:		oFillBorderInfo.eTStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;			break;
		case 2:		oFillBorderInfo.eTStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;			break;
		case 3:		oFillBorderInfo.eTStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;			break;
		case 4:		oFillBorderInfo.eTStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;			break;
		case 5:		oFillBorderInfo.eTStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;			break;
		case 6:		oFillBorderInfo.eTStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;			break;
		case 7:		oFillBorderInfo.eTStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;			break;
		case 8:		oFillBorderInfo.eTStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;		break;
		case 9:		oFillBorderInfo.eTStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;		break;
		case 10:	oFillBorderInfo.eTStyle=UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;		break;
		case 11:	oFillBorderInfo.eTStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;		break;
		case 12:	oFillBorderInfo.eTStyle=UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;	break;
		case 13:	oFillBorderInfo.eTStyle=UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;	break;
		case 14:	oFillBorderInfo.eTStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;		break;
		case 15:	oFillBorderInfo.eTStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;			break;
		}

		borderStyle = (byte)((formatInfo.dwBorderStyle>>12)&0x0F);
		switch( borderStyle ) {
		case 0:		oFillBorderInfo.eRStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;			break;
		case 1:		oFillBorderInfo.eRStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;			break;
		case 2:		oFillBorderInfo.eRStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;			break;
		case 3:		oFillBorderInfo.eRStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;			break;
		case 4:		oFillBorderInfo.eRStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;			break;
		case 5:		oFillBorderInfo.eRStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;			break;
		case 6:		oFillBorderInfo.eRStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;			break;
		case 7:		oFillBorderInfo.eRStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;			break;
		case 8:		oFillBorderInfo.eRStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;		break;
		case 9:		oFillBorderInfo.eRStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;		break;
		case 10:	oFillBorderInfo.eRStyle=UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;	break;
		case 11:	oFillBorderInfo.eRStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;		break;
		case 12:	oFillBorderInfo.eRStyle=UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;	break;
		case 13:	oFillBorderInfo.eRStyle=UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;	break;
		case 14:	oFillBorderInfo.eRStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;			break;
		case 15:	oFillBorderInfo.eRStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;			break;
		}

		borderStyle = (byte)((formatInfo.dwBorderStyle>>8)&0x0F);
		switch( borderStyle ) {
		case 0:		oFillBorderInfo.eBStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;			break;
		case 1:		oFillBorderInfo.eBStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;			break;
		case 2:		oFillBorderInfo.eBStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;			break;
		case 3:		oFillBorderInfo.eBStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;			break;
		case 4:		oFillBorderInfo.eBStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;			break;
		case 5:		oFillBorderInfo.eBStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;			break;
		case 6:		oFillBorderInfo.eBStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;			break;
		case 7:		oFillBorderInfo.eBStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;			break;
		case 8:		oFillBorderInfo.eBStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;		break;
		case 9:		oFillBorderInfo.eBStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;		break;
		case 10:	oFillBorderInfo.eBStyle=UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;	break;
		case 11:	oFillBorderInfo.eBStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;		break;
		case 12:	oFillBorderInfo.eBStyle=UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;	break;
		case 13:	oFillBorderInfo.eBStyle=UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;	break;
		case 14:	oFillBorderInfo.eBStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;		break;
		case 15:	oFillBorderInfo.eBStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;			break;
		}
	
		borderStyle = (byte)((formatInfo.dwBorderStyle>>4)&0x0F);
		switch( borderStyle ) {
		case 0:		oFillBorderInfo.eVStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;			break;
		case 1:		oFillBorderInfo.eVStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;			break;
		case 2:		oFillBorderInfo.eVStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;			break;
		case 3:		oFillBorderInfo.eVStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;			break;
		case 4:		oFillBorderInfo.eVStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;			break;
		case 5:		oFillBorderInfo.eVStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;			break;
		case 6:		oFillBorderInfo.eVStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;			break;
		case 7:		oFillBorderInfo.eVStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;			break;
		case 8:		oFillBorderInfo.eVStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;		break;
		case 9:		oFillBorderInfo.eVStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;		break;
		case 10:	oFillBorderInfo.eVStyle=UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;	break;
		case 11:	oFillBorderInfo.eVStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;		break;
		case 12:	oFillBorderInfo.eVStyle=UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;	break;
		case 13:	oFillBorderInfo.eVStyle=UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;	break;
		case 14:	oFillBorderInfo.eVStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;		break;
		case 15:	oFillBorderInfo.eVStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;			break;
		}

		borderStyle = (byte)(formatInfo.dwBorderStyle&0x0F);
		switch( borderStyle ) {
		case 0:		oFillBorderInfo.eHStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;			break;
		case 1:		oFillBorderInfo.eHStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;			break;
		case 2:		oFillBorderInfo.eHStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;			break;
		case 3:		oFillBorderInfo.eHStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;			break;
		case 4:		oFillBorderInfo.eHStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;			break;
		case 5:		oFillBorderInfo.eHStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;			break;
		case 6:		oFillBorderInfo.eHStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;			break;
		case 7:		oFillBorderInfo.eHStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;			break;
		case 8:		oFillBorderInfo.eHStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;		break;
		case 9:		oFillBorderInfo.eHStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;		break;
		case 10:	oFillBorderInfo.eHStyle=UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;	break;
		case 11:	oFillBorderInfo.eHStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;		break;
		case 12:	oFillBorderInfo.eHStyle=UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;	break;
		case 13:	oFillBorderInfo.eHStyle=UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;	break;
		case 14:	oFillBorderInfo.eHStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;		break;
		case 15:	oFillBorderInfo.eHStyle	= UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;			break;
		}
		
		return oFillBorderInfo;
	}
	
	public UserClasses.FillBorderInfo getFillBorderStyles() {
		EV.GUI_BORDER_EVENT oBorderInfo = m_oEngineInterface.IGetBorderProperty();
		UserClasses.FillBorderInfo oInfo = m_oUserClasses.getFillBorderInfo();
		
		oInfo.clear();
		
		// Border presence comes from mask bits 0x20 for horizontal and 0x10 for vertical, the same
		// position bits setBorderStyle uses; these flags are only ever set true here.
		if((oBorderInfo.nBorderMask & 0x20) == 0x20)
		{
			oInfo.isExistHorizontalBorder = true;
		}
		if((oBorderInfo.nBorderMask & 0x10) == 0x10)
		{
			oInfo.isExistVerticalBorder = true;
		}
		
		oInfo.nFillColor = oBorderInfo.nCellColor;
		
		oInfo.nLColor = oBorderInfo.nBorderLeftColor;
		oInfo.nTColor = oBorderInfo.nBorderTopColor;
		oInfo.nRColor = oBorderInfo.nBorderRightColor;
		oInfo.nBColor = oBorderInfo.nBorderBottomColor;
		oInfo.nHColor = oBorderInfo.nBorderHorizontalColor;
		oInfo.nVColor = oBorderInfo.nBorderVerticalColor;
		
		// nBorderStyle packs one 4-bit style per side: L, T, R, B, V, H from high to low nibble
		byte nBStyle;
		nBStyle = (byte)((oBorderInfo.nBorderStyle>>20)&0x0F);
		switch(nBStyle)
		{
		case 0:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
			break;
		case 1:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
			break;
		case 2:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
			break;
		case 3:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
			break;
		case 4:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
			break;
		case 5:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
			break;
		case 6:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
			break;
		case 7:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
			break;
		case 8:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
			break;
		case 9:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
			break;
		case 10:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
			break;
		case 11:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
			break;
		case 12:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
			break;
		case 13:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
			break;
		case 14:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
			break;
		case 15:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
			break;
		}
		
		nBStyle = (byte)((oBorderInfo.nBorderStyle>>16)&0x0F);
		switch(nBStyle)
		{
		case 0:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
			break;
		case 1:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
			break;
		case 2:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
			break;
		case 3:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
			break;
		case 4:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
			break;
		case 5:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
			break;
		case 6:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
			break;
		case 7:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
			break;
		case 8:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
			break;
		case 9:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
			break;
		case 10:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
			break;
		case 11:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
			break;
		case 12:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
			break;
		case 13:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
			break;
		case 14:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
			break;
		case 15:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
			break;
		}
		
		nBStyle = (byte)((oBorderInfo.nBorderStyle>>12)&0x0F);
		switch(nBStyle)
		{
		case 0:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
			break;
		case 1:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
			break;
		case 2:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
			break;
		case 3:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
			break;
		case 4:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
			break;
		case 5:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
			break;
		case 6:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
			break;
		case 7:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
			break;
		case 8:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
			break;
		case 9:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
			break;
		case 10:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
			break;
		case 11:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
			break;
		case 12:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
			break;
		case 13:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
			break;
		case 14:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
			break;
		case 15:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
			break;
		}
		
		nBStyle = (byte)((oBorderInfo.nBorderStyle>>8)&0x0F);
		switch(nBStyle)
		{
		case 0:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
			break;
		case 1:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
			break;
		case 2:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
			break;
		case 3:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
			break;
		case 4:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
			break;
		case 5:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
			break;
		case 6:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
			break;
		case 7:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
			break;
		case 8:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
			break;
		case 9:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
			break;
		case 10:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
			break;
		case 11:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
			break;
		case 12:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
			break;
		case 13:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
			break;
		case 14:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
			break;
		case 15:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
			break;
		}
		
		nBStyle = (byte)((oBorderInfo.nBorderStyle>>4)&0x0F);
		switch(nBStyle)
		{
		case 0:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
			break;
		case 1:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
			break;
		case 2:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
			break;
		case 3:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
			break;
		case 4:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
			break;
		case 5:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
			break;
		case 6:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
			break;
		case 7:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
			break;
		case 8:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
			break;
		case 9:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
			break;
		case 10:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
			break;
		case 11:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
			break;
		case 12:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
			break;
		case 13:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
			break;
		case 14:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
			break;
		case 15:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
			break;
		}
		
		nBStyle = (byte)(oBorderInfo.nBorderStyle&0x0F);
		switch(nBStyle)
		{
		case 0:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
			break;
		case 1:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
			break;
		case 2:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
			break;
		case 3:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
			break;
		case 4:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
			break;
		case 5:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
			break;
		case 6:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
			break;
		case 7:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
			break;
		case 8:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
			break;
		case 9:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
			break;
		case 10:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
			break;
		case 11:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
			break;
		case 12:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
			break;
		case 13:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
			break;
		case 14:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
			break;
		case 15:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
			break;
		}
		
		return oInfo;
	}
    

    // Border
	/***************************************************************
	 * 문단/셀 별 Border 정보 세팅
     * @param 	a_nMaskChangePostion 변경되는 위치정보(left:1, top:2, right:4, bottom:8, vertical:16, horizontal:32)
	 * @param 	a_eLStyle
	 * @param 	a_eTStyle
	 * @param 	a_eRStyle
	 * @param 	a_eBStyle
	 * @param 	a_eVStyle
	 * @param 	a_eHStyle
	 * @see			UserClasses.BORDER_STYLE
	 ***************************************************************/
	public void setBorderStyle(int a_nMaskChangePostion, UserClasses.BORDER_STYLE a_eLStyle, UserClasses.BORDER_STYLE a_eTStyle, UserClasses.BORDER_STYLE a_eRStyle, UserClasses.BORDER_STYLE a_eBStyle, UserClasses.BORDER_STYLE a_eVStyle, UserClasses.BORDER_STYLE a_eHStyle )
	{
		// Builds a 24-bit style word with one nibble per side, in the same order the getters
		// decode, plus a mask of the sides to apply. A side whose position bit is clear keeps the
		// current sheet style, or gets 0xF in text documents.
		int nMask = 0;
		int nStyle = 0;
		int nApplyMask = 0;
		int nLeftMaskTmp, nTopMaskTmp, nRightMaskTmp, nBottomMaskTmp, nVerticalMaskTmp, nHorizontalMaskTmp;
		
		//tables에서만 사용 가능...
		if (m_nDocumentType == 5 || m_nDocumentType == 20)
		{
			EV.SHEET_FORMAT_INFO sheetFormatInfo = m_oEngineInterface.IGetFormatInfo();
			
			int nSheetMask = sheetFormatInfo.dwBorderStyle;
			
			// Current sheet nibbles, so unchanged sides are written back as they were when the
			// whole word goes out through ISheetBorder.
			nLeftMaskTmp		= (nSheetMask>>20) & 0x0000000F;
			nTopMaskTmp			= (nSheetMask>>16) & 0x0000000F;
			nRightMaskTmp		= (nSheetMask>>12) & 0x0000000F;
			nBottomMaskTmp		= (nSheetMask>>8)  & 0x0000000F;
			nVerticalMaskTmp	= (nSheetMask>>4)  & 0x0000000F;
			nHorizontalMaskTmp	= (nSheetMask) 	   & 0x0000000F;
		}
		else
		{
			// Text documents fill unchanged sides with 0xF; their apply mask leaves those sides
			// out.
			nLeftMaskTmp		= 0x0000000F;
			nTopMaskTmp			= 0x0000000F;
			nRightMaskTmp		= 0x0000000F;
			nBottomMaskTmp		= 0x0000000F;
			nVerticalMaskTmp	= 0x0000000F;
			nHorizontalMaskTmp	= 0x0000000F;
		}
		
		//Left
		if ( (a_nMaskChangePostion & 1) == 1)
		{
			// Style codes run from 0 (BORDER_STYLE_NONE) to 15, so each code fits one nibble. For
			// example, left set to BORDER_STYLE_MEDIUM gives 3 << 20 = 0x300000. A null style throws
			// NullPointerException here when its position bit is set.
			switch (a_eLStyle)
			{
				case 	BORDER_STYLE_NONE:		nStyle = 0;		break;
				case 	BORDER_STYLE_THIN:			nStyle = 1;		break;
				case 	BORDER_STYLE_MEDIUM:			nStyle = 2;		break;
				case 	BORDER_STYLE_DASHED:			nStyle = 3;		break;
				case 	BORDER_STYLE_DOTTED:			nStyle = 4;		break;
				case 	BORDER_STYLE_THICK:			nStyle = 5;		break;
				case 	BORDER_STYLE_DOUBLE:			nStyle = 6;		break;
				case 	BORDER_STYLE_HAIR:			nStyle = 7;		break;
				case 	BORDER_STYLE_MEDIUMDASH:			nStyle = 8;		break;
				case 	BORDER_STYLE_DASHDOT:			nStyle = 9;		break;
				case 	BORDER_STYLE_MEDIUMDASHDOT:			nStyle = 10;	break;
				case 	BORDER_STYLE_DASHDOTDOT:		nStyle = 11;	break;
				case 	BORDER_STYLE_MEDIUMDASHDOTDOT:		nStyle = 12;	break;
				case	BORDER_STYLE_SLANTEDDASHDOT:		nStyle = 13;	break;
				case	BORDER_STYLE_COMPLEX:		nStyle = 14;	break;
				case	BORDER_STYLE_SOLID:		nStyle = 15;	break;
			}
			
			// For example, left MEDIUM maps to 2 in this switch, so this adds 2 << 20 = 0x200000.
			nMask |= (nStyle << 20);
			nApplyMask |= 0x00000001;
		}
		else 
			nMask = (nLeftMaskTmp << 20);
		
		//Top
		nStyle = 0;
		if ( (a_nMaskChangePostion & 2) == 2)
		{
			switch (a_eTStyle)
			{
				case 	BORDER_STYLE_NONE:		nStyle = 0;		break;
				case 	BORDER_STYLE_THIN:			nStyle = 1;		break;
				case 	BORDER_STYLE_MEDIUM:			nStyle = 2;		break;
				case 	BORDER_STYLE_DASHED:			nStyle = 3;		break;
				case 	BORDER_STYLE_DOTTED:			nStyle = 4;		break;
				case 	BORDER_STYLE_THICK:			nStyle = 5;		break;
				case 	BORDER_STYLE_DOUBLE:			nStyle = 6;		break;
				case 	BORDER_STYLE_HAIR:			nStyle = 7;		break;
				case 	BORDER_STYLE_MEDIUMDASH:			nStyle = 8;		break;
				case 	BORDER_STYLE_DASHDOT:			nStyle = 9;		break;
				case 	BORDER_STYLE_MEDIUMDASHDOT:			nStyle = 10;	break;
				case 	BORDER_STYLE_DASHDOTDOT:		nStyle = 11;	break;
				case 	BORDER_STYLE_MEDIUMDASHDOTDOT:		nStyle = 12;	break;
				case	BORDER_STYLE_SLANTEDDASHDOT:		nStyle = 13;	break;
				case	BORDER_STYLE_COMPLEX:		nStyle = 14;	break;
				case	BORDER_STYLE_SOLID:		nStyle = 15;	break;
			}
			
			nMask |= (nStyle << 16);
			nApplyMask |= 0x00000002;
		}
		else
			nMask |= (nTopMaskTmp << 16);
		
		//Right
		nStyle = 0;
		if ( (a_nMaskChangePostion & 4) == 4)
		{
			switch (a_eRStyle)
			{
				case 	BORDER_STYLE_NONE:		nStyle = 0;		break;
				case 	BORDER_STYLE_THIN:			nStyle = 1;		break;
				case 	BORDER_STYLE_MEDIUM:			nStyle = 2;		break;
				case 	BORDER_STYLE_DASHED:			nStyle = 3;		break;
				case 	BORDER_STYLE_DOTTED:			nStyle = 4;		break;
				case 	BORDER_STYLE_THICK:			nStyle = 5;		break;
				case 	BORDER_STYLE_DOUBLE:			nStyle = 6;		break;
				case 	BORDER_STYLE_HAIR:			nStyle = 7;		break;
				case 	BORDER_STYLE_MEDIUMDASH:			nStyle = 8;		break;
				case 	BORDER_STYLE_DASHDOT:			nStyle = 9;		break;
				case 	BORDER_STYLE_MEDIUMDASHDOT:			nStyle = 10;	break;
				case 	BORDER_STYLE_DASHDOTDOT:		nStyle = 11;	break;
				case 	BORDER_STYLE_MEDIUMDASHDOTDOT:		nStyle = 12;	break;
				case	BORDER_STYLE_SLANTEDDASHDOT:		nStyle = 13;	break;
				case	BORDER_STYLE_COMPLEX:		nStyle = 14;	break;
				case	BORDER_STYLE_SOLID:		nStyle = 15;	break;
			}
			
			nMask |= (nStyle << 12);
			nApplyMask |= 0x00000004;
		}
		else
			nMask |= (nRightMaskTmp << 12);
		
		//Bottom
		nStyle = 0;
		if ( (a_nMaskChangePostion & 8) == 8)
		{
			switch (a_eBStyle)
			{
				case 	BORDER_STYLE_NONE:		nStyle = 0;		break;
				case 	BORDER_STYLE_THIN:			nStyle = 1;		break;
				case 	BORDER_STYLE_MEDIUM:			nStyle = 2;		break;
				case 	BORDER_STYLE_DASHED:			nStyle = 3;		break;
				case 	BORDER_STYLE_DOTTED:			nStyle = 4;		break;
				case 	BORDER_STYLE_THICK:			nStyle = 5;		break;
				case 	BORDER_STYLE_DOUBLE:			nStyle = 6;		break;
				case 	BORDER_STYLE_HAIR:			nStyle = 7;		break;
				case 	BORDER_STYLE_MEDIUMDASH:			nStyle = 8;		break;
				case 	BORDER_STYLE_DASHDOT:			nStyle = 9;		break;
				case 	BORDER_STYLE_MEDIUMDASHDOT:			nStyle = 10;	break;
				case 	BORDER_STYLE_DASHDOTDOT:		nStyle = 11;	break;
				case 	BORDER_STYLE_MEDIUMDASHDOTDOT:		nStyle = 12;	break;
				case	BORDER_STYLE_SLANTEDDASHDOT:		nStyle = 13;	break;
				case	BORDER_STYLE_COMPLEX:		nStyle = 14;	break;
				case	BORDER_STYLE_SOLID:		nStyle = 15;	break;
			}

			nMask |= (nStyle << 8);
			nApplyMask |= 0x00000008;
		}
		else
			nMask |= (nBottomMaskTmp << 8);
		
		//Vertical
		nStyle = 0;
		if ( (a_nMaskChangePostion & 0x10) == 0x10)
		{
			switch (a_eVStyle)
			{
				case 	BORDER_STYLE_NONE:		nStyle = 0;		break;
				case 	BORDER_STYLE_THIN:			nStyle = 1;		break;
				case 	BORDER_STYLE_MEDIUM:			nStyle = 2;		break;
				case 	BORDER_STYLE_DASHED:			nStyle = 3;		break;
				case 	BORDER_STYLE_DOTTED:			nStyle = 4;		break;
				case 	BORDER_STYLE_THICK:			nStyle = 5;		break;
				case 	BORDER_STYLE_DOUBLE:			nStyle = 6;		break;
				case 	BORDER_STYLE_HAIR:			nStyle = 7;		break;
				case 	BORDER_STYLE_MEDIUMDASH:			nStyle = 8;		break;
				case 	BORDER_STYLE_DASHDOT:			nStyle = 9;		break;
				case 	BORDER_STYLE_MEDIUMDASHDOT:			nStyle = 10;	break;
				case 	BORDER_STYLE_DASHDOTDOT:		nStyle = 11;	break;
				case 	BORDER_STYLE_MEDIUMDASHDOTDOT:		nStyle = 12;	break;
				case	BORDER_STYLE_SLANTEDDASHDOT:		nStyle = 13;	break;
				case	BORDER_STYLE_COMPLEX:		nStyle = 14;	break;
				case	BORDER_STYLE_SOLID:		nStyle = 15;	break;
			}
			
			nMask |= (nStyle << 4);
			nApplyMask |= 0x00000010;
		}
		else
			nMask |= (nVerticalMaskTmp << 4);
		
		//Horizontal
		nStyle = 0;
		if ( (a_nMaskChangePostion & 0x20) == 0x20)
		{
			switch (a_eHStyle)
			{
				case 	BORDER_STYLE_NONE:		nStyle = 0;		break;
				case 	BORDER_STYLE_THIN:			nStyle = 1;		break;
				case 	BORDER_STYLE_MEDIUM:			nStyle = 2;		break;
				case 	BORDER_STYLE_DASHED:			nStyle = 3;		break;
				case 	BORDER_STYLE_DOTTED:			nStyle = 4;		break;
				case 	BORDER_STYLE_THICK:			nStyle = 5;		break;
				case 	BORDER_STYLE_DOUBLE:			nStyle = 6;		break;
				case 	BORDER_STYLE_HAIR:			nStyle = 7;		break;
				case 	BORDER_STYLE_MEDIUMDASH:			nStyle = 8;		break;
				case 	BORDER_STYLE_DASHDOT:			nStyle = 9;		break;
				case 	BORDER_STYLE_MEDIUMDASHDOT:			nStyle = 10;	break;
				case 	BORDER_STYLE_DASHDOTDOT:		nStyle = 11;	break;
				case 	BORDER_STYLE_MEDIUMDASHDOTDOT:		nStyle = 12;	break;
				case	BORDER_STYLE_SLANTEDDASHDOT:		nStyle = 13;	break;
				case	BORDER_STYLE_COMPLEX:		nStyle = 14;	break;
				case	BORDER_STYLE_SOLID:		nStyle = 15;	break;
			}
			
			nMask |= nStyle;
			nApplyMask |= 0x00000020;
		}
		else 
			nMask |= nHorizontalMaskTmp;
		
		// With no position bit set nothing is sent. For example, positions 1 | 4 with THIN in a
		// text document give style 0x1F1FFF and apply mask 0x5 | 0xC00 = 0xC05.
		if (nApplyMask != 0)
		{
			if (m_nDocumentType == 5 || m_nDocumentType == 20)
			{
				EV.SHEET_FORMAT_INFO sheetFormatInfo = m_oEngineInterface.IGetFormatInfo();
				
				// Sheets store the word in the current format struct and send it whole, so the
				// colours in that struct are resent unchanged.
				sheetFormatInfo.dwBorderStyle = nMask;
				
				m_oEngineInterface.ISheetBorder(sheetFormatInfo);
			}
			else
			{
				nApplyMask |= 0x400;
				nApplyMask |= 0x800;
				
				//border_type & color set
				m_oEngineInterface.ISetBorder(nApplyMask, nMask, 0, 0, 0, 0, 0, 0, 0, 0, 0);
			}

		}
	}
	
	/***************************************************************
	 * 문단/셀 별 Border Color 정보 세팅
     * @param 	a_nMaskChangePostion 변경되는 위치정보(left:1, top:2, right:4, bottom:8, vertical:16, horizontal:32)
	 * @param 	a_nLeftColor
	 * @param 	a_nTopColor
	 * @param 	a_nRightColor
	 * @param 	a_nBottomColor
	 * @param 	a_nHorizonColor
	 * @param 	a_nVerticalColor
	 * @param 	a_nBDownDiaColor
	 * @param 	a_nBUpDiaColor
	 ***************************************************************/	
	public void setBorderColor(int a_nMaskChangePostion, int a_nLeftColor, int a_nTopColor, int a_nRightColor, int a_nBottomColor, int a_nHorizonColor, int a_nVerticalColor, int a_nBDownDiaColor, int a_nBUpDiaColor)
	{
		//set local type mask
		int nApplyMask = 0;
		// Only the six position bits 1 to 0x20 are copied into the apply mask; any other bit is
		// dropped, and a value with none of them sends nothing.
		if ((a_nMaskChangePostion & 1) != 0)
			nApplyMask |= 0x00000001;
		
		if ((a_nMaskChangePostion & 2) != 0)
			nApplyMask |= 0x00000002;
		
		if ((a_nMaskChangePostion & 4) != 0)
			nApplyMask |= 0x00000004;
		
		if ((a_nMaskChangePostion & 8) != 0)
			nApplyMask |= 0x00000008;
		
		if ((a_nMaskChangePostion & 0x10) != 0)
			nApplyMask |= 0x00000010;
		
		if ((a_nMaskChangePostion & 0x20) != 0)
			nApplyMask |= 0x00000020;
		
		if (nApplyMask != 0)
		{
			if (m_nDocumentType == 5 || m_nDocumentType == 20)
			{
				// The sheet path writes all six colours into the current format whatever the
				// position bits are, so sides the caller does not mean to change need their
				// existing colour passed.
				EV.SHEET_FORMAT_INFO sheetFormatInfo = m_oEngineInterface.IGetFormatInfo();
			
				sheetFormatInfo.dwBorderLeftColor = a_nLeftColor;
				sheetFormatInfo.dwBorderTopColor = a_nTopColor;
				sheetFormatInfo.dwBorderRightColor = a_nRightColor;
				sheetFormatInfo.dwBorderBottomColor = a_nBottomColor;
				sheetFormatInfo.dwBorderVerticalColor = a_nVerticalColor;
				sheetFormatInfo.dwBorderHorizontalColor = a_nHorizonColor;
				
				m_oEngineInterface.ISheetBorder(sheetFormatInfo);
			}
			else
			{
				// Text documents also add 0x200 and 0x800 and send -1 in the style slot; only this
				// path passes the two diagonal colours.
				nApplyMask |= 0x200 | 0x800;
				m_oEngineInterface.ISetBorder(nApplyMask, -1, a_nLeftColor, a_nTopColor, a_nRightColor, a_nBottomColor, a_nHorizonColor, a_nVerticalColor, a_nBDownDiaColor, a_nBUpDiaColor, 0);
			}
		}
	} 
	
	/**
	 * The insertShape methods and setShapeStyle send the ordinal; getShapeStyle indexes values(),
	 * so the engine number must be 0 to 18.
	 */
	public enum ShapeStyle
	{
		None,
		Style_A,
		Style_B,
		Style_C,
		Style_D,
		Style_E,
		Style_F,
		Style_G,
		Style_H,
		Style_I,
		Style_J,
		Style_K,
		Style_L,
		Style_M,
		Style_N,
		Style_O,
		Style_P,
		Style_Q,
		Style_R,
	};

	public void setBorder(UserClasses.FillBorderInfo a_oBorderInfo) 
	{
		// Packs the six styles by ordinal into one nibble per side, as setBorderStyle does, then
		// sends styles and colours together.
		int m = 0;
		// 각 테두리 스타일 값(4비트)을 마스크에 배치한다. 정의되지 않은 스타일은 직전 값을 유지한다.
		int style = 0;
		
		switch( a_oBorderInfo.eLStyle.ordinal() )
		{
		case 0 : style = 0; break;
		case 1 : style = 1; break;
		case 2 : style = 2; break;
		case 3 : style = 3; break;
		case 4 : style = 4; break;
		case 5 : style = 5; break;  
		case 6 : style = 6; break;
		case 7 : style = 7; break;
		case 8 : style = 8; break;
		case 9 : style = 9; break;
		case 10: style = 10; break;
		case 11: style = 11; break;
		case 12: style = 12; break;
		case 13: style = 13; break;
		case 14: style = 14; break;
		case 15: style = 15; break;
		default:		break;
		}
		m |= style << 20;
		
		switch( a_oBorderInfo.eTStyle.ordinal() )
		{
		case 0 : style = 0; break;
		case 1 : style = 1; break;
		case 2 : style = 2; break;
		case 3 : style = 3; break;
		case 4 : style = 4; break;
		case 5 : style = 5; break;  
		case 6 : style = 6; break;
		case 7 : style = 7; break;
		case 8 : style = 8; break;
		case 9 : style = 9; break;
		case 10: style = 10; break;
		case 11: style = 11; break;
		case 12: style = 12; break;
		case 13: style = 13; break;
		case 14: style = 14; break;
		case 15: style = 15; break;
		default:	break;
		}
		m |= style << 16;
		
		switch( a_oBorderInfo.eRStyle.ordinal() )
		{
		case 0 : style = 0; break;
		case 1 : style = 1; break;
		case 2 : style = 2; break;
		case 3 : style = 3; break;
		case 4 : style = 4; break;
		case 5 : style = 5; break;  
		case 6 : style = 6; break;
		case 7 : style = 7; break;
		case 8 : style = 8; break;
		case 9 : style = 9; break;
		case 10: style = 10; break;
		case 11: style = 11; break;
		case 12: style = 12; break;
		case 13: style = 13; break;
		case 14: style = 14; break;
		case 15: style = 15; break;
		default:	break;
		}
		m |= style << 12;
				
		switch( a_oBorderInfo.eBStyle.ordinal() )
		{
		case 0 : style = 0; break;
		case 1 : style = 1; break;
		case 2 : style = 2; break;
		case 3 : style = 3; break;
		case 4 : style = 4; break;
		case 5 : style = 5; break;  
		case 6 : style = 6; break;
		case 7 : style = 7; break;
		case 8 : style = 8; break;
		case 9 : style = 9; break;
		case 10: style = 10; break;
		case 11: style = 11; break;
		case 12: style = 12; break;
		case 13: style = 13; break;
		case 14: style = 14; break;
		case 15: style = 15; break;
		default:	break;
		}
		m |= style << 8;
		
		switch( a_oBorderInfo.eVStyle.ordinal() )
		{
		case 0 : style = 0; break;
		case 1 : style = 1; break;
		case 2 : style = 2; break;
		case 3 : style = 3; break;
		case 4 : style = 4; break;
		case 5 : style = 5; break;  
		case 6 : style = 6; break;
		case 7 : style = 7; break;
		case 8 : style = 8; break;
		case 9 : style = 9; break;
		case 10: style = 10; break;
		case 11: style = 11; break;
		case 12: style = 12; break;
		case 13: style = 13; break;
		case 14: style = 14; break;
		case 15: style = 15; break;
		default:	break;
		}
		m |= style << 4;
		
		switch(a_oBorderInfo.eHStyle.ordinal())
		{
		case 0 : style = 0; break;
		case 1 : style = 1; break;
		case 2 : style = 2; break;
		case 3 : style = 3; break;
		case 4 : style = 4; break;
		case 5 : style = 5; break;  
		case 6 : style = 6; break;
		case 7 : style = 7; break;
		case 8 : style = 8; break;
		case 9 : style = 9; break;
		case 10: style = 10; break;
		case 11: style = 11; break;
		case 12: style = 12; break;
		case 13: style = 13; break;
		case 14: style = 14; break;
		case 15: style = 15; break;
		default:	break;
		}
		m |= style;
		
		// Sheets send styles and colours in one format struct; a fill colour of 0 counts as no
		// fill and is skipped.
		if ((m_nDocumentType == 5) ||
			(m_nDocumentType == 20))
		{
			EV.SHEET_FORMAT_INFO sheetInfo = m_oEngineInterface.IGetFormatInfo();
			sheetInfo.dwBorderStyle =  m;
			sheetInfo.dwBorderLeftColor = a_oBorderInfo.nLColor;
			sheetInfo.dwBorderTopColor = a_oBorderInfo.nTColor;
			sheetInfo.dwBorderRightColor = a_oBorderInfo.nRColor;
			sheetInfo.dwBorderBottomColor = a_oBorderInfo.nBColor;
			sheetInfo.dwBorderVerticalColor = a_oBorderInfo.nVColor;	
			sheetInfo.dwBorderHorizontalColor = a_oBorderInfo.nHColor;
			
			m_oEngineInterface.ISheetBorder(sheetInfo);
			if( a_oBorderInfo.nFillColor != 0)
				m_oEngineInterface.ISheetSetColor( a_oBorderInfo.nFillColor);
		} 
		else
		{
			// Text documents first send the fill through the mask-256 path that setFillColor uses,
			// then send the border for all six sides with 0x400 and 0x800 added.
			m_oEngineInterface.ISetBorder( 256, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_oBorderInfo.nFillColor);

			int mask = 0;
			mask = mask | 1 | 2 | 4 | 8 | 0x10 | 0x20 | 0x400 | 0x800;
			
			// 0x200 joins the mask only when every side has a style other than NONE and a nonzero
			// colour; one NONE side or one zero colour leaves it out.
			if( a_oBorderInfo.eLStyle != UserClasses.BORDER_STYLE.BORDER_STYLE_NONE && a_oBorderInfo.nLColor != 0 &&
				a_oBorderInfo.eTStyle != UserClasses.BORDER_STYLE.BORDER_STYLE_NONE && a_oBorderInfo.nTColor != 0 &&
				a_oBorderInfo.eRStyle != UserClasses.BORDER_STYLE.BORDER_STYLE_NONE && a_oBorderInfo.nRColor != 0 &&
				a_oBorderInfo.eBStyle != UserClasses.BORDER_STYLE.BORDER_STYLE_NONE && a_oBorderInfo.nBColor != 0 &&
				a_oBorderInfo.eVStyle != UserClasses.BORDER_STYLE.BORDER_STYLE_NONE && a_oBorderInfo.nVColor != 0 &&
				a_oBorderInfo.eHStyle != UserClasses.BORDER_STYLE.BORDER_STYLE_NONE && a_oBorderInfo.nHColor != 0 )
						mask |= 0x200;

			// A nonzero fill is also sent through ISetColors before the border call.
			if(a_oBorderInfo.nFillColor != 0)
				m_oEngineInterface.ISetColors(1, a_oBorderInfo.nFillColor, -1 );
			m_oEngineInterface.ISetBorder( mask, m, a_oBorderInfo.nLColor, a_oBorderInfo.nTColor, a_oBorderInfo.nRColor, a_oBorderInfo.nBColor, a_oBorderInfo.nHColor, a_oBorderInfo.nVColor, 0, 0, 0);
		}
	}

	public void sortData(String a_szKey1, boolean a_bAsending1, String a_szKey2, boolean a_bAsending2, String a_szKey3, boolean a_bAsending3) 
	{
		int key1 = 0;
		int key2 = 0;
		int key3 = 0;
		// Keys are positions in m_aszKeyList, negated for descending order, and key n is read only
		// when the list holds more than n - 1 entries; otherwise it stays 0. With list [A, B, C],
		// key1 "C" descending gives -2. A key at position 0 stays 0 when negated, and a name not
		// in the list gives -1 from indexOf.
		int sortType = (m_bSortByRows == true)?0:1;
		
		// key1 값 저장 
		if(a_szKey1 != null&&m_aszKeyList != null &&m_aszKeyList.size() > 0)
		{
			key1 = m_aszKeyList.indexOf(a_szKey1);
			if(a_bAsending1 == false)
				key1 *= -1;
		}
		
		// key2 값 저장 
		if(a_szKey2 != null&&m_aszKeyList != null &&m_aszKeyList.size() > 1)
		{
			key2 = m_aszKeyList.indexOf(a_szKey2);
			if(a_bAsending2 == false)
				key2 *= -1;
		}
		
		// key3 값 저장
		if(a_szKey3 != null &&m_aszKeyList != null &&m_aszKeyList.size() > 2)
		{
			key3 = m_aszKeyList.indexOf(a_szKey3);
			if(a_bAsending3 == false)
				key3 *= -1;
		}
		
		m_oEngineInterface.ISheetSort(sortType, key1, key2, key3);
	}
	
	public void setViewMode(UserClasses.VIEW_MODE a_eViewmode) 
	{
		// Maps enum ordinals 0 to 3 onto engine modes 1 to 4 and ordinals 4 and 5 both onto 5;
		// anything else falls back to 3. getViewMode reads modes 1 to 4 back, and 5 comes back as
		// VIEW_FIT_TO_ORIGIN.
		int viewMode = 3;
		switch (a_eViewmode.ordinal()) 
		{
			case 0:
				viewMode = 1;
				break;
	
			case 1:
				viewMode = 2;
				break;
	
			case 2:
				viewMode = 3;
				break;
	
			case 3:
				viewMode = 4;
				break;
	
			case 4:
			case 5:
				viewMode = 5;
				break;

			default:
				break;
		}

		m_oEngineInterface.ISetViewMode(viewMode);
	}
	
	public UserClasses.VIEW_MODE getViewMode() 
	{
		// Reads the engine interface's m_nViewMode field without an engine call; unknown values
		// report VIEW_FIT_TO_ORIGIN.
		int nViewMode = m_oEngineInterface.m_nViewMode;
		UserClasses.VIEW_MODE eViewMode;
		switch (nViewMode) 
		{
			case 4:
				eViewMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE;
				break;

			case 1:
				eViewMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH;
				break;

			case 2:
				eViewMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_HEIGHT;
				break;

			case 3:
			default:
				eViewMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_ORIGIN;
				break;
		}

		return eViewMode;
	}
	
	public void setReflowTextMode() 
	{
		// The branch is chosen when the task runs 300 ms later, using m_nDocumentType at that
		// moment. Types 2 and 18 toggle between ISetWebMode and ISetPrintMode and keep the local
		// flag in step. Other types switch to the reflow view mode, whose state isReflowTextMode
		// reads from the engine.
		m_oHandler.postDelayed(new Runnable() 
				{
					@Override
					public void run() 
					{
						if (m_nDocumentType == 2 ||
							m_nDocumentType == 18) 
						{
							if (isReflowTextMode() == false) 
							{
								m_oEngineInterface.ISetWebMode();
								m_bReflowMode = true;
							} 
							else 
							{
								m_oEngineInterface.ISetPrintMode();
								m_bReflowMode = false;
							}
						} 
						else
						{
							setViewMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_REFLOW_TEXT);
						}
					}
				}, DEFAULT_MSG_DELAY_TIME);
	}
	
	public void insertCell(UserClasses.INSERT_MODE a_eInsertmode) 
	{
		int cellInsertType;
		
		// The mode is translated before posting, so an unsupported sheet mode throws
		// AssertionError to the caller at once. For sheets, ordinal 4 sends 0 and 5 sends 1. Other
		// documents pass 0, 1 and 3 through and send 2 for anything else, such as ordinal 2 or 4.
		if ((m_nDocumentType == 5) ||
			(m_nDocumentType == 20))
		{
			switch (a_eInsertmode.ordinal()) 
			{
				case 4:
					cellInsertType = 0;
					break;
		
				case 5:
					cellInsertType = 1;
					break;
					
				default:
					throw new AssertionError("CoCoreFunctionInterface - insertCell");
			}
		}
		else
		{
			switch (a_eInsertmode.ordinal()) 
			{
				case 0:
					cellInsertType = 0;
					break;
		
				case 1:
					cellInsertType = 1;
					break;
		
				case 3:
					cellInsertType = 3;
					break;

				default:
					cellInsertType = 2;
					break;
			}
		}
		
		// Captured for the posted task, which checks the document type again when it runs.
		final int nCellInsertType = cellInsertType;
		m_oHandler.postDelayed(new Runnable() 
				{	
					@Override
					public void run() 
					{
						if ((m_nDocumentType == 5) ||
							(m_nDocumentType == 20))
						{
							m_oEngineInterface.ISheetInsertCell(1, nCellInsertType);
						}
						else
						{
							m_oEngineInterface.ICellInsertDelete(0, nCellInsertType);
						}
					}
		
				}, DEFAULT_MSG_DELAY_TIME);
	}
	
	public void deleteCell(final UserClasses.DELETE_MODE a_eDeletemode) 
	{
		// For sheets, a row deletion calls ISheetInsertRows with 0 as the first argument, where
		// insertRow passes 1, and any other mode goes to columns. Text documents send 1 as the
		// first argument, where insertCell sends 0, then 0 for rows and 1 otherwise.
		m_oHandler.postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				if ((m_nDocumentType == 5) ||
					(m_nDocumentType == 20))
				{
					if (a_eDeletemode == UserClasses.DELETE_MODE.DELETE_ROW)
						m_oEngineInterface.ISheetInsertRows(0, 1, 0);
					else
						m_oEngineInterface.ISheetInsertColumns(0, 1, 0);
				}
				else
				{
					m_oEngineInterface.ICellInsertDelete(1,(a_eDeletemode == UserClasses.DELETE_MODE.DELETE_ROW) ? 0 : 1);
				}
			}}, DEFAULT_MSG_DELAY_TIME);

	}
	
	public void selectCell(UserClasses.CELL_SELECT_MODE a_eSelectmode) 
	{
		// Sends the selection mode ordinal with the fixed caret code 3.
		m_oEngineInterface.ICaretMark(3,a_eSelectmode.ordinal());
	}
	
	public void mergeCells() 
	{
		if ((m_nDocumentType == 5) ||
			(m_nDocumentType == 20))
			m_oEngineInterface.ISheetMerge();
		else
			m_oEngineInterface.ICellMergeSeparate(0, 0, 0);
	}

	public void insertImageNormal(String a_szFullPath) 
	{
		// Inserts from a path with every other option set to 0, false or null.
		insertImage(a_szFullPath, null, 0, 0, false, 0, 0, 0, false, null);
	}
	
	public void insertImage(String a_szFullPath, Bitmap a_oBitmap, int a_nWidth, int a_nHeight, boolean a_bReplace, int a_nInsertType,
			int a_nObjType, int a_nPageNum, boolean a_bMaster, String a_sVideoFile ) 
	{
		boolean fTemp;
		// Full path로 Insert할 때
		if (a_szFullPath != null) 
		{
			m_oEngineInterface.IImageInsert(a_szFullPath, null, 0, 0, a_bReplace, a_nInsertType, a_nObjType, a_nPageNum, a_bMaster, a_sVideoFile, 0);
		} 
		// Bitmap으로 Insert할 때
		else if (a_oBitmap != null && a_oBitmap.isRecycled() == false) 
		{
			Bitmap oBmp;
			if (a_oBitmap.getConfig() != Bitmap.Config.RGB_565) 
			{
				oBmp = a_oBitmap.copy(Bitmap.Config.RGB_565, true);
				fTemp = true;
			}
			else 
			{
				oBmp = a_oBitmap;
				fTemp = false;
			}
			m_oEngineInterface.IImageInsert(null, oBmp, a_nWidth, a_nHeight, a_bReplace, a_nInsertType, a_nObjType, a_nPageNum, a_bMaster, a_sVideoFile, 0);

			if (fTemp)
				oBmp.recycle();
		}
	}
	
	public void insertImage(String a_szFullPath, Bitmap a_oBitmap, int a_nWidth, int a_nHeight, boolean a_bReplace, int a_nInsertType,
			int a_nObjType, int a_nPageNum, boolean a_bMaster, String a_sVideoFile, boolean a_bPositionModify, int  a_nSX, int a_nSY) 
	{
		boolean fTemp;
		
		// Full path로 Insert 할 때
		if (a_szFullPath != null) 
		{
			m_oEngineInterface.IImageInsert(a_szFullPath, null, 0, 0, a_bReplace, a_nInsertType, a_nObjType, a_nPageNum, a_bMaster, a_sVideoFile, 0, a_bPositionModify, a_nSX, a_nSY);
		} 
		// Bitmap으로 Insert할 때
		else if (a_oBitmap != null && a_oBitmap.isRecycled() == false) 
		{
			Bitmap oBmp;
			if (a_oBitmap.getConfig() != Bitmap.Config.RGB_565) 
			{
				oBmp = a_oBitmap.copy(Bitmap.Config.RGB_565, true);
				fTemp = true;
			} 
			else 
			{
				oBmp = a_oBitmap;
				fTemp = false;
			}
			m_oEngineInterface.IImageInsert(null, oBmp, a_nWidth, a_nHeight, a_bReplace, a_nInsertType, a_nObjType, a_nPageNum, a_bMaster, a_sVideoFile, 0, a_bPositionModify, a_nSX, a_nSY);

			if (fTemp)
				oBmp.recycle();
		}
	}
	
	public void reDo() 
	{
		// Posted to run 300 ms later, like unDo; redoAll and undoAll use codes 2 and 3 and run at
		// once.
		m_oHandler.postDelayed(new Runnable() 
		{	
			@Override
			public void run() 
			{
				m_oEngineInterface.IRedoUndo(0);
			}}, DEFAULT_MSG_DELAY_TIME);
	}
	
	public void unDo() 
	{
		m_oHandler.postDelayed(new Runnable() 
		{	
			@Override
			public void run() 
			{
				m_oEngineInterface.IRedoUndo(1);
			}}, DEFAULT_MSG_DELAY_TIME);
	}
	
	public void redoAll()
	{
		m_oEngineInterface.IRedoUndo(2);
	}
	
	public void undoAll()
	{
		m_oEngineInterface.IRedoUndo(3);
	}
	
	public void copy() 
	{
		// First IEditDocument argument across these methods: 1 here, 0 in cut, and 2 in both paste
		// methods; only pasteHtml sets the second argument to 1 and passes text.
		m_oEngineInterface.IEditDocument(1, 0, null);
	}
	
	public void cut() 
	{
		m_oEngineInterface.IEditDocument(0, 0, null);
	}
	
	public void pasteHtml(String a_szHtml) 
	{
		m_oEngineInterface.IEditDocument(2, 1, a_szHtml);
	}

	/** Pastes the object last copied or cut inside the engine. */
	public void pasteObject() 
	{
		m_oEngineInterface.IEditDocument(2, 0, null);
	}
	
	public void selectAll() 
	{
		m_oEngineInterface.ISelectAll();
	}

	public void insertFreeformLine() 
	{
		// Uses IInsertShape with 13, a number outside the 101 to 603 range that insertShape
		// accepts, and no style.
		m_oEngineInterface.IInsertShape(13);
	}
	
	public void insertShape(int a_nShapeNum, CoCoreFunctionInterface.ShapeStyle a_eStyle) 
	{
		// The range spans the ShapeType constants from Shape_TYPE_LINE_01 to
		// Shape_TYPE_COMMENT_03. Numbers in the gaps between groups, such as 150, also pass.
		if(a_nShapeNum < 101 || a_nShapeNum > 603)
			return ;
		
		m_oEngineInterface.IInsertShapeStyle(a_nShapeNum, a_eStyle.ordinal());
	}
	
	public void insertShape(int a_nShapeNum, int a_nPosX, int a_nPosY, CoCoreFunctionInterface.ShapeStyle a_eStyle) 
	{
		// Same range check as insertShape, with the position sent through IInsertShapeEx.
		if(a_nShapeNum < 101 || a_nShapeNum > 603)
			return ;
		
		m_oEngineInterface.IInsertShapeEx(a_nShapeNum, a_nPosX, a_nPosY, a_eStyle.ordinal());
	}
	
	

	/*
	 ************************************************************
	 * 개체 선택에 따른 object type 관련 
	 ************************************************************
	 */
	
	public Shape getSelectedShape()
	{
		// Wraps a fresh engine read of the selected object's attributes on each call.
		return new Shape(getGrapAttrInfo_Editor());
	}

	
	/**
	 * getChartProperty and getSlideChartProperty index values() of these chart enums with engine
	 * numbers, and the setters send ordinals, so declaration order is the engine numbering.
	 */
	public static enum ChartStyle
	{
		None, Style1, Style2, Style3, Style4, Style5, Style6
	}

	public static enum ChartDimension
	{
		Dimension2D, Dimension3D
	}

	public static enum ChartType
	{
		Column, Bar, Pie, Line, Scatter, Area, Doughnut, Radar, Surface, Bubble, Combination, Step, NoDefined
	}

	public static enum  ChartLegend
	{
		None, Left, Top, Right, Bottom, RightCorner
	}

	public static enum ChartBarType
	{
		Cluster, Stack, Percent, Standard
	}
	
	/**
	 * setObjectZOrder sends the ordinal, None 0 to Backward_At_Most 4.
	 */
	public static enum FrameOrderType
	{
		None, Forward, BackWard, Forward_At_Most, Backward_At_Most
	}
	

	/**
	 * @brief : Object의 attribute를 가져오는 함수.
	 * @return : Object의 Attribute 정보.
	 */	
	public EV.BWP_GRAP_ATTR_INFO getGrapAttrInfo_Editor()
	{		
		return m_oEngineInterface.IGetBWPGrapAttrInfo_Editor();
	}
	
	/**
	 * @brief : Object의 Attribute를 수정하기 위한 함수. Border alpha는 0xFF로 적용.
	 */
	public void setObjectAttribute(int aObjMaskAtt, int aFillColor, int aGradient, int aBorderColor, int aBorderThick
			, int aBorderStyle, int aWidth, int aHeight, int aArrowType, int aRate)
	{
		m_oEngineInterface.ISetObjectAttribute(aObjMaskAtt , aFillColor , aGradient , aBorderColor , aBorderThick
												, aBorderStyle , aWidth , aHeight , aArrowType , aRate , 0xFF );		
	}
	
	public void setShapeObjectAttribute(int aObjMaskAtt, int aFillColor, int aGradient, int aBorderColor, int aBorderThick
			, int aBorderStyle, int aWidth, int aHeight, int aArrowType, int aRate, boolean a_bUndo, int aBorderAlpha)
	{
		
		m_oEngineInterface.ISetObjectAttribute(aObjMaskAtt , aFillColor , aGradient , aBorderColor , aBorderThick
												, aBorderStyle , aWidth , aHeight , aArrowType , aRate , aBorderAlpha);
	}
	/**
	 * @brief : Shape 내에 Textbox삽입.
	 */	
	public void insertTextbox()
	{
		m_oEngineInterface.IInsertTextBox(0, 0);
	}
	
	/**
	 * @brief : Chart정보 출력.
	 * @return : Chart정보
	 */
	public ChartProperty getChartProperty()
	{
		// Combines five engine reads into a new ChartProperty; engine numbers for type, legend,
		// style and dimension must fall inside their enums or values() throws.
		EV.GUI_SHEET_CHART_EVENT oEChartInfo = m_oEngineInterface.IGetChartInfo();
		EV.GUI_SHEET_CHART_TITLEINFO_EVENT oTitleInfo = m_oEngineInterface.IGetChartTitleInfo();
		EV.GUI_SHEET_CHART_AXESINFO_EVENT oAxesInfo = m_oEngineInterface.IGetChartAxesInfo();
		m_oEngineInterface.IGetChartDataLabelInfo();
		EV.CHART_FONTDATA oFontInfo = m_oEngineInterface.IGetChartFontData();
		
		ChartProperty oPrpt = new ChartProperty();
		oPrpt.eChartType = ChartType.values()[oEChartInfo.nChart];
		oPrpt.nSeriesIn = oEChartInfo.nSeriesIn;
		oPrpt.eLegend = ChartLegend.values()[oEChartInfo.nLegend];
		oPrpt.szTitle = oEChartInfo.szTitle;
		oPrpt.szXAxis = oEChartInfo.szXAxis;
		oPrpt.szYAxis = oEChartInfo.szYAxis;
		// These arrays are the ones held by the struct IGetChartAxesInfo returned, not copies, and
		// ChartProperty's axis setters change them in place.
		oPrpt.bExistAxes = oAxesInfo.bExistAxes;
		oPrpt.bAxesInfo = oAxesInfo.bAxesInfo;
		oPrpt.oRange = oEChartInfo.tRange;
		
		// 이름과 크기가 유효한 첫 번째 폰트를 사용.
		for (int i = 0; i < m_oEngineInterface.IGetUseFontCount(); i++)
		{
			if (oFontInfo.fNames[i] != null)
			{
				if (!oFontInfo.fNames[i].isEmpty() && oFontInfo.fSizes[i] > 0)
				{
					oPrpt.szFontName = oFontInfo.fNames[i];
					oPrpt.nFontSize = oFontInfo.fSizes[i];
					break;
				}
			}
		}
		
		oPrpt.bShowTitle = oTitleInfo.bShowTitle;
		oPrpt.bShowBorder = oTitleInfo.bShowBorder;
		oPrpt.bStacked = oEChartInfo.bStacked;
		oPrpt.bCluster = oEChartInfo.bCluster;
		oPrpt.bPercent = oEChartInfo.bPercent;
		oPrpt.eChartStyle = ChartStyle.values()[oTitleInfo.nChartStyle];
		oPrpt.eDimension = ChartDimension.values()[oEChartInfo.nDimension];
		
		// Bar type takes cluster, then stacked, then percent, else Standard, so bCluster and
		// bStacked both true gives Cluster. If no font entry had a non-empty name and a positive
		// size, szFontName stays null and nFontSize 0.
		if (oEChartInfo.bCluster)
		{
			oPrpt.eBarType = ChartBarType.Cluster;
		}
		else if (oEChartInfo.bStacked)
		{
			oPrpt.eBarType = ChartBarType.Stack;
		}
		else if (oEChartInfo.bPercent)
		{
			oPrpt.eBarType = ChartBarType.Percent;
		}
		else
		{
			oPrpt.eBarType = ChartBarType.Standard;
		}
		
		return oPrpt;
	}
	
		
	/**
	 * @brief : 문서 인쇄 함수.
	 * @param a_nPaperSize : 용지종류
	 * @param a_nStartPage : 문서 시작페이지.
	 * @param a_nEndPage : 문서 종료페이지.
	 * @param a_szFilePath : Export할 FilePath
	 * @param a_nReturnType : Print returnType
	 */
	public void setPrint(int a_nPaperSize , int a_nStartPage , int a_nEndPage , String a_szFilePath , int a_nReturnType)
	{ 
		// The engine always receives the larger page number in the first page slot: (1, 5) and (5,
		// 1) both go out as 5, 1.
		if( a_nStartPage > a_nEndPage )
		{
			m_oEngineInterface.ISetPrint(a_nPaperSize , a_nStartPage , a_nEndPage , a_szFilePath , a_nReturnType);
		}
		else
		{
			m_oEngineInterface.ISetPrint(a_nPaperSize , a_nEndPage , a_nStartPage , a_szFilePath , a_nReturnType);
		}		
	}
	
	
	/**
	 * @brief : Spreadsheet의 모든 Sheets의 name과 index를 가져오기 위한 함수.
	 * @return : SheetNameIndexInfo 객체.
	 */
	public UserClasses.SheetNameIndexInfo getSheetInfo()
	{		
		// Refills the shared object from the engine's name list. A negative index becomes 0, and
		// an index past the list, including any index of an empty list, leaves an empty name.
		UserClasses.SheetNameIndexInfo oInfo = m_oUserClasses.getSheetNameIndexInfo();
		oInfo.clear();
		
		for( String sheetName : m_oEngineInterface.IGetSheetNameList() )
		{
			oInfo.aszSheetNameList.add( sheetName );
		}
		
		// 현재 인덱스, 현재시트 이름.
		oInfo.nCurrentSheetIndex = m_oEngineInterface.IGetCurrentSheetIndex();		
		if( oInfo.nCurrentSheetIndex < 0)
		{
			oInfo.nCurrentSheetIndex = 0;		// Default value.
		}				
		
		if( oInfo.aszSheetNameList.size() > oInfo.nCurrentSheetIndex )
		{
			oInfo.szCurrentSheetName = oInfo.aszSheetNameList.get( oInfo.nCurrentSheetIndex );
		}
		else
		{
			oInfo.szCurrentSheetName = "";
		}
		
		return oInfo;
	}
	
	/**
	 * @brief : Spreadsheet의 Sheet index로 지정된 Sheet를 표시함.
	 * @param a_nIndex : 표시할 Sheet의 index.
	 */
	public void setDisplaySheet(int a_nIndex)
	{
		// Sheet의 Index는 0이면 안된다. 
		m_oEngineInterface.IMovePage(6, a_nIndex + 1);
	}
	
	/**
	 * @brief : 해당 페이지번호를 표시함.
	 * @param a_nIndex : 변경할 페이지 번호
	 */
	public void setDisplayPage(int a_nIndex)
	{
		// Accepts indexes 0 to nTotalPages - 1 and sends them one-based with the same code 6 as
		// setDisplaySheet, so 0 goes out as 1.
		if(0 <= a_nIndex && a_nIndex < m_oEngineInterface.IGetConfig().nTotalPages)
		{
			CoLog.d("CoCoreFunctionInterface","setDisplayPage : " + a_nIndex);
			m_oEngineInterface.IMovePage(6, a_nIndex + 1);
		}
	}
	
	/**
	 * @brief : 다음페이지.
	 */
	public void nextPage()
	{
		m_oEngineInterface.IMovePage(3, 0);
	}

	/**
	 * @brief : 이전페이지.
	 */
	public void previousPage()
	{
		m_oEngineInterface.IMovePage(1, 0);
	}
	
	/**
	 * @brief : Sheet 삭제를 위한 함수.
	 * @param a_nTargetSheetIndex : 삭제할 Sheet의 index.
	 */
	public void deleteSheet(int a_nTargetSheetIndex)
	{
		// First ISheetEdit argument across the sheet methods: 2 here, 3 in changeSheetName, 0 in
		// insertSheet and 4 in moveSheet.
		m_oEngineInterface.ISheetEdit(2, null, a_nTargetSheetIndex, 0, 0, 0);
	}
	
	/**
	 * @brief : Sheet이름 변경 함수.
	 * @param a_strOri : 현재 시트 이름.
	 * @param a_strDst : 변경할 시트 이름.
	 * @return : SheetNameIndexInfo 객체.
	 */
	public UserClasses.SheetNameIndexInfo changeSheetName( String a_strOri , String a_strDst )
	{
		UserClasses.SheetNameIndexInfo sheetInfo;		
		
		// Identical names skip the engine and just refresh. Otherwise the old name is looked up in
		// a fresh list, and if it is absent indexOf gives -1, which is sent. oInfo and the
		// returned value are the same shared object, refilled after the rename.
		if( a_strOri.equals(a_strDst) )
		{
			sheetInfo = getSheetInfo();			
		}
		else
		{
			UserClasses.SheetNameIndexInfo oInfo = getSheetInfo();
			int nIndex = oInfo.aszSheetNameList.indexOf(a_strOri);
			m_oEngineInterface.ISheetEdit(3, a_strDst, nIndex, 0, 0, 0);
			sheetInfo = getSheetInfo();
		}
		
		return sheetInfo;
	}
	
	/**
	 * @brief : Sheet 삽입을 위한 함수.
	 * @param a_strname : 삽입할 sheet의 이름.
	 * @param a_bCopy : sheet copy 여부.
	 * @return : SheetNameIndexInfo 객체.
	 */
	public UserClasses.SheetNameIndexInfo insertSheet( String a_strname , boolean a_bCopy )
	{		
		// Passes the total page count as the position, with a_bCopy as 1 or 0 in the last slot.
		m_oEngineInterface.ISheetEdit(0, a_strname, getPageCount(), 0, 0, (a_bCopy) ? 1 : 0);		
		return getSheetInfo();
	}
	
	/**
	 * @brief : Sheet 이동를 위한 함수.
	 * @param a_nFromIndex : 이동할 Sheet의 index.
	 * @param a_nToIndex : 이동될 Sheet의 index.
	 * @return : SheetNameIndexInfo 객체.
	 */
	public UserClasses.SheetNameIndexInfo moveSheet( int a_nFromIndex , int a_nToIndex )
	{
		// Sends from and to with a fixed 1 between them and returns the refreshed shared sheet
		// info.
		m_oEngineInterface.ISheetEdit(4, null, a_nFromIndex, 1, a_nToIndex, 0);	
		return getSheetInfo();
	}
	
	/**
	 * @brief : 현재 셀의 정렬 정보를 알기 위한 함수.
	 * @return : 셀의 정렬 값 ([0] 가로, [1] 세로)
	 */
	public AlignMode[] getSheetAlignmentInfo()
	{
		// Reads back the codes setParagraphAlign sends for sheets; 268, sent for HJustfy, falls
		// through to None here.
		AlignMode[] aeMode = new AlignMode[2];
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		switch(sFormatInfo.wHorizontalAlignment)
		{
		case 265:
			aeMode[0] = AlignMode.HLeft;
			break;
		case 266:
			aeMode[0] = AlignMode.HCenter;
			break;
		case 267:
			aeMode[0] = AlignMode.HRight;
			break;
		default:
			aeMode[0] = AlignMode.None;
			break;
		}
		
		switch(sFormatInfo.wVerticalAlignment)
		{
		case 269:
			aeMode[1] = AlignMode.VTop;
			break;
		case 270:
			aeMode[1] = AlignMode.VMiddle;
			break;
		case 271:
			aeMode[1] = AlignMode.VBottom;
			break;
		default:
			aeMode[1] = AlignMode.None;
			break;
		}
		
		return aeMode;
	}
	
	/**
	 * @brief : 선택된 영역의 row height값을 알려주는 함수.
	 * @return : row height값.
	 */
	public int getSheetRowHeight()
	{
		return m_oEngineInterface.IGetCellInfo().wRowHeight;
	}
	
	/**
	 * @brief : 선택된 영역의 row height값을 적용시키기 위한 함수.
	 * @param a_nHeight : row height값.
	 * @param a_bAutoFit : 자동맞춤 여부.
	 */
	public void setRowHeight( int a_nHeight , boolean a_bAutoFit )
	{
		// A negative height becomes 0. The first argument is 0 here and 1 in setColWidth, which
		// clamps the same way.
		int nSize = (a_nHeight < 0)?0:a_nHeight;
		int nAutoFit = (a_bAutoFit)?1:0;
		
		m_oEngineInterface.ISheetSetRowColSize(0, nSize, nAutoFit);
	}
	
	/**
	 * @brief : 선택된 영역의 col width값을 알려주는 함수.
	 * @return : col width값.
	 */
	public int getSheetColWidth()
	{
		return m_oEngineInterface.IGetCellInfo().wColWidth;
	}
	
	/**
	 * @brief : 선택된 영역의 col width값을 적용시키기 위한 함수.
	 * @param a_nWidth : col width값.
	 * @param a_bAutoFit : 자동맞춤 여부.
	 */
	public void setColWidth( int a_nWidth , boolean a_bAutoFit )
	{
		int nSize = (a_nWidth < 0)?0:a_nWidth;
		int nAutoFit = (a_bAutoFit)?1:0;
		m_oEngineInterface.ISheetSetRowColSize(1, nSize, nAutoFit);
	}
	
	/**
	 * @brief : Object Resizing.
	 * @param a_nWidth : Width
	 * @param a_nHeight : Height
	 */
	public void setObjectResize( int a_nWidth , int a_nHeight )
	{
				
		// Both sizes must be positive, or nothing is sent.
		if( a_nWidth > 0 && a_nHeight > 0 )
		{
			m_oEngineInterface.ISetObjResize(a_nWidth, a_nHeight);
		}
	}
	
	/**
	 * @brief : Object Delete.
	 */
	public void setObjectDelete()
	{
		// Sheets send the same character code as setSheetChartDelete instead of the object delete
		// call.
		if(m_nDocumentType != 5 && m_nDocumentType != 20)
		{
			m_oEngineInterface.ISetObjDelete();			
		}
		else
		{
			// 이 문서 종류에서는 Delete 키 입력으로 삭제.
			m_oEngineInterface.ICharInsert( 2 , 1);
		}
	}
	
	/**
	 * @brief : Sheet Chart Delete.
	 */
	public void setSheetChartDelete()
	{
		m_oEngineInterface.ICharInsert( 2 , 1);
	}

	/**
	 * @brief : Object Text Edit.
	 */
	public void setObjectTextEdit()
	{
		m_oEngineInterface.ISetObjTextEdit();
	}

	/**
	 * @brief : Object ZOrder.
	 */
	public void setObjectZOrder( FrameOrderType a_eOrder )
	{		
		// Sends the ordinal, for example Forward 1 and Backward_At_Most 4.
		m_oEngineInterface.ISetObjPos(a_eOrder.ordinal());		
	}

	/**
	 * @brief : 현재 셀의 format Type 알려주는 함수.
	 */
	public UserClasses.CELL_FORMAT getCellFormat()
	{
		// wFormat codes 0 for general to 9 for combined, in case order; the format setters below
		// write these same codes, and unknown codes report GENERAL.
		UserClasses.CELL_FORMAT oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_GENERAL;
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		switch( sFormatInfo.wFormat )
		{
		case 0:
			oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_GENERAL;
			break;
		case 1:
			oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_NUMBER;
			break;
		case 2:
			oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_CURRENCY;
			break;
		case 3:
			oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_DATE;
			break;
		case 4:
			oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_TIME;
			break;
		case 5:
			oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_PERCENTAGE;
			break;
		case 6:
			oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_FRACTION;
			break;
		case 7:
			oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_SCIENTIFIC;
			break;
		case 8:
			oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_TEXT;
			break;
		case 9:
			oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_COMBINED;
			break;
		default:
			break;
		}
		return oFormat;
	}
	
	/**
	 * @brief : 서식의 종류가 표시/숫자인 셀 정보를 출력하기 위한 함수.
	 */
	public UserClasses.CellFormatNumberInfo getFormatNumberInfo()
	{		
		// Fills the shared object only when the format is 1 (number); otherwise it comes back just
		// cleared. bSeparate 1 means delimiter, negative codes 0 to 5 follow case order, and the
		// decimal places go to m_nPointerIndex.
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		UserClasses.CellFormatNumberInfo oNumberInfo = m_oUserClasses.getCellFormatNumberInfo();
		oNumberInfo.clear();
				
		if(sFormatInfo.wFormat == 1)
		{
			oNumberInfo.m_bDelimiter = (sFormatInfo.bSeparate == 1) ? true : false;
			switch(sFormatInfo.wNegative)
			{
			case 0:
				oNumberInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;
				break;
			case 1:
				oNumberInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_BLACK;
				break;
			case 2:
				oNumberInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_RED;
				break;
			case 3:
				oNumberInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_BLACK;
				break;
			case 4:
				oNumberInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_RED;
				break;
			case 5:
				oNumberInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_COMBINED;
				break;
			default:
				break;
			}		
			oNumberInfo.m_nPointerIndex = sFormatInfo.wDecimalPlaces;
		}
		return oNumberInfo;	
	}
	
	/**
	 * @brief : 서식의 종류가 표시/숫자인 셀 정보를 적용시키기 위한 함수.
	 */
	public void setFormatNumberInfo( UserClasses.CellFormatNumberInfo a_oNumberInfo )
	{
		// Reads the current format so the currency, date, time and fraction settings are resent
		// unchanged, then forces format 1. A negative type not in the switch keeps the engine
		// value.
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		sFormatInfo.wFormat = 1;
		
		if(a_oNumberInfo.m_bDelimiter)
		{
			sFormatInfo.bSeparate = 1;
		}
		else
		{
			sFormatInfo.bSeparate = 0;
		}

		switch(a_oNumberInfo.m_eNegativeType)
		{
		case NEGATIVE_BRACKETS_RED:
			sFormatInfo.wNegative = 0;
			break;
		case NEGATIVE_BRACKETS_BLACK:
			sFormatInfo.wNegative = 1;
			break;
		case NEGATIVE_RED:
			sFormatInfo.wNegative = 2;
			break;
		case NEGATIVE_SIGN_BLACK:
			sFormatInfo.wNegative = 3;
			break;
		case NEGATIVE_SIGN_RED:
			sFormatInfo.wNegative = 4;
			break;
		case NEGATIVE_COMBINED:
			sFormatInfo.wNegative = 5;
			break;
		default:
			break;
		}
		sFormatInfo.wDecimalPlaces = a_oNumberInfo.m_nPointerIndex;
		
		m_oEngineInterface.ISheetFormat(sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate
						, sFormatInfo.wCurrency, sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction);
	}

	/**
	 * @brief : 서식의 종류가 통화인 셀 정보를 출력하기 위한 함수.
	 */
	public UserClasses.CellFormatCurrencyInfo getFormatCurrencyInfo()
	{
		// Reads details only when the format is 2; currency codes 0 to 7 and negative codes 0 to 5
		// follow case order, and anything else leaves the cleared defaults.
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		UserClasses.CellFormatCurrencyInfo oCurrencyInfo = m_oUserClasses.getCellFormatCurrencyInfo();
		oCurrencyInfo.clear();
		
		if(sFormatInfo.wFormat == 2)
		{
			oCurrencyInfo.m_nPointerIndex = sFormatInfo.wDecimalPlaces;
			switch(sFormatInfo.wCurrency)
			{
			case 0:
				oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE;
				break;
			case 1:
				oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_KRW;
				break;
			case 2:
				oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_USD;
				break;
			case 3:
				oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_GBP;
				break;
			case 4:
				oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_EUR;
				break;
			case 5:
				oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_JPY;
				break;
			case 6:
				oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_CNY;
				break;
			case 7:
				oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_COMBINED;
				break;
			default:
				break;
			}		
			switch(sFormatInfo.wNegative)
			{
			case 0:
				oCurrencyInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;
				break;
			case 1:
				oCurrencyInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_BLACK;
				break;
			case 2:
				oCurrencyInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_RED;
				break;
			case 3:
				oCurrencyInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_BLACK;
				break;
			case 4:
				oCurrencyInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_RED;
				break;
			case 5:
				oCurrencyInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_COMBINED;
				break;
			default:
				break;
			}
		}
	
		return oCurrencyInfo;
	}
	
	/**
	 * 
	 * purpose:set the currency's format
	 * @param a_oCurrencyInfo
	 */
	public void setFormatCurrencyInfo(UserClasses.CellFormatCurrencyInfo a_oCurrencyInfo){
		// The switch order differs from the getter, but each code matches it; for example,
		// CURRENCY_USD is written as 2 and read back as USD.
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		sFormatInfo.wDecimalPlaces	= a_oCurrencyInfo.m_nPointerIndex;
		sFormatInfo.wFormat			= 2; // currency
		
		// The engine currency codes are the ones getFormatCurrencyInfo reads back. An unlisted value
		// leaves wCurrency as the engine reported it.
		switch (a_oCurrencyInfo.m_eCurrency) {
		case CURRENCY_EUR:
			sFormatInfo.wCurrency	= 4;
			break;
		case CURRENCY_COMBINED:
			sFormatInfo.wCurrency	= 7;
			break;
		case CURRENCY_CNY:
			sFormatInfo.wCurrency	= 6;
			break;
		case CURRENCY_JPY:
			sFormatInfo.wCurrency	= 5;
			break;
		case CURRENCY_NONE:
			sFormatInfo.wCurrency	= 0;
			break;
		case CURRENCY_KRW:
			sFormatInfo.wCurrency	= 1;
			break;
		case CURRENCY_USD:
			sFormatInfo.wCurrency	= 2;
			break;
		case CURRENCY_GBP:
			sFormatInfo.wCurrency	= 3;
			break;
		}
		
		// The negative codes are the ones getFormatCurrencyInfo reads back. An unlisted value keeps
		// the current wNegative.
		switch (a_oCurrencyInfo.m_eNegativeType) {
		case NEGATIVE_BRACKETS_BLACK:
			sFormatInfo.wNegative	= 1;
			break;
		case NEGATIVE_COMBINED:
			sFormatInfo.wNegative	= 5;
			break;
		case NEGATIVE_SIGN_RED:
			sFormatInfo.wNegative	= 4;
			break;
		case NEGATIVE_RED:
			sFormatInfo.wNegative	= 2;
			break;
		case NEGATIVE_SIGN_BLACK:
			sFormatInfo.wNegative	= 3;
			break;
		case NEGATIVE_BRACKETS_RED:
			sFormatInfo.wNegative	= 0;
			break;
		}
		
		m_oEngineInterface.ISheetFormat(sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction);
	}
	
	/**
	 * date type of the current format
	 * @return date type
	 */
	public UserClasses.CELL_FORMAT_DATE_TYPE getFormatDateInfo(){
		// A format other than 3 and an unlisted code both report DATETYPE_DATE_COMBINED, which is
		// also what code 8 gives.
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		UserClasses.CELL_FORMAT_DATE_TYPE eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_COMBINED;
		
		if( sFormatInfo.wFormat == 3 ){ // date
			switch( sFormatInfo.wDate ){
			case 0:
				eDateType	= UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_1;
				break;
			case 1:
				eDateType	= UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_2;
				break;
			case 2:
				eDateType	= UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_3;
				break;
			case 3:
				eDateType	= UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_4;
				break;
			case 4:
				eDateType	= UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_5;
				break;
			case 5:
				eDateType	= UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_6;
				break;
			case 6:
				eDateType	= UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_7;
				break;
			case 7:
				eDateType	= UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_8;
				break;
			case 8:
				eDateType	= UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_COMBINED;
				break;
			}
		}
		
		return eDateType;
	}
	
	/**
	 * set date type of format
	 * @param a_eDateType
	 */
	public void setFormatDateInfo(UserClasses.CELL_FORMAT_DATE_TYPE a_eDateType){
		// DATETYPE_DATE_1 to _8 become 0 to 7 and COMBINED becomes 8, the inverse of
		// getFormatDateInfo; every other field is resent as read.
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		sFormatInfo.wFormat = 3; // date
		
		switch( a_eDateType ){
		case DATETYPE_DATE_1:
			sFormatInfo.wDate	= 0;
			break;
		case DATETYPE_DATE_2:
			sFormatInfo.wDate	= 1;
			break;
		case DATETYPE_DATE_3:
			sFormatInfo.wDate	= 2;
			break;
		case DATETYPE_DATE_4:
			sFormatInfo.wDate	= 3;
			break;
		case DATETYPE_DATE_5:
			sFormatInfo.wDate	= 4;
			break;
		case DATETYPE_DATE_6:
			sFormatInfo.wDate	= 5;
			break;
		case DATETYPE_DATE_7:
			sFormatInfo.wDate	= 6;
			break;
		case DATETYPE_DATE_8:
			sFormatInfo.wDate	= 7;
			break;
		case DATETYPE_DATE_COMBINED:
			sFormatInfo.wDate	= 8;
			break;
		}
		
		m_oEngineInterface.ISheetFormat( sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction );
	}
	
	/**
	 * get fraction information
	 * @return fraction type
	 */
	public UserClasses.CELL_FORMAT_FRACTION_TYPE getFormatFractionInfo()
	{
		// Only format 6 is decoded; any other format or unlisted code reports
		// FRACTION_TYPE_COMBINED, the same as code 9.
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		UserClasses.CELL_FORMAT_FRACTION_TYPE eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_COMBINED;
		
		if( sFormatInfo.wFormat == 6 ){ // fraction
			switch( sFormatInfo.wFraction ){
			case 0:
				eFractionType	= UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_1_DIGIT;
				break;
			case 1:
				eFractionType	= UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_2_DIGIT;
				break;
			case 2:
				eFractionType	= UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_3_DIGIT;
				break;
			case 3:
				eFractionType	= UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_2;
				break;
			case 4:
				eFractionType	= UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_4;
				break;
			case 5:
				eFractionType	= UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_8;
				break;
			case 6:
				eFractionType	= UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_16;
				break;
			case 7:
				eFractionType	= UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_10;
				break;
			case 8:
				eFractionType	= UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_100;
				break;
			case 9:
				eFractionType	= UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_COMBINED;
				break;
			}
		}
		return eFractionType;
	}
	
	/**
	 * set fraction attribute for separate fraction
	 * @param a_eFractionType
	 */
	public void setFormatFractionInfo(UserClasses.CELL_FORMAT_FRACTION_TYPE a_eFractionType)
	{
		// Writes codes 0 to 9 in the order getFormatFractionInfo reads them.
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		sFormatInfo.wFormat = 6; // fraction
		
		switch( a_eFractionType ){
		case FRACTION_TYPE_UPTO_1_DIGIT:
			sFormatInfo.wFraction	= 0;
			break;
		case FRACTION_TYPE_UPTO_2_DIGIT:
			sFormatInfo.wFraction	= 1;
			break;
		case FRACTION_TYPE_UPTO_3_DIGIT:
			sFormatInfo.wFraction	= 2;
			break;
		case FRACTION_TYPE_BY_2:
			sFormatInfo.wFraction	= 3;
			break;
		case FRACTION_TYPE_BY_4:
			sFormatInfo.wFraction	= 4;
			break;
		case FRACTION_TYPE_BY_8:
			sFormatInfo.wFraction	= 5;
			break;
		case FRACTION_TYPE_BY_16:
			sFormatInfo.wFraction	= 6;
			break;
		case FRACTION_TYPE_BY_10:
			sFormatInfo.wFraction	= 7;
			break;
		case FRACTION_TYPE_BY_100:
			sFormatInfo.wFraction	= 8;
			break;
		case FRACTION_TYPE_COMBINED:
			sFormatInfo.wFraction	= 9;
			break;
		}
		
		m_oEngineInterface.ISheetFormat( sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction );
	}
	
	/**
	 * get time attribute
	 * @return time type
	 */
	public UserClasses.CELL_FORMAT_TIME_TYPE getFormatTimeInfo(){
		// Only format 4 is decoded; otherwise TIME_TYPE_TIME_COMBINED, the same as code 4.
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		UserClasses.CELL_FORMAT_TIME_TYPE eTimeType = UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_COMBINED;
		
		if( sFormatInfo.wFormat == 4 ){ // time
			switch( sFormatInfo.wTime ){
			case 0:
				eTimeType	= UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_1;
				break;
			case 1:
				eTimeType	= UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_2;
				break;
			case 2:
				eTimeType	= UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_3;
				break;
			case 3:
				eTimeType	= UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_4;
				break;
			case 4:
				eTimeType	= UserClasses.CELL_FORMAT_TIME_TYPE.TIME_TYPE_TIME_COMBINED;
				break;
			}
		}
		
		return eTimeType;
	}
	
	/**
	 * set time format
	 * @param a_eTimeType
	 */
	public void setFormatTimeInfo(UserClasses.CELL_FORMAT_TIME_TYPE a_eTimeType){
		// Writes codes 0 to 4 in the order getFormatTimeInfo reads them.
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		sFormatInfo.wFormat	= 4; // time
		
		switch( a_eTimeType ){
		case TIME_TYPE_TIME_1:
			sFormatInfo.wTime	= 0;
			break;
		case TIME_TYPE_TIME_2:
			sFormatInfo.wTime	= 1;
			break;
		case TIME_TYPE_TIME_3:
			sFormatInfo.wTime	= 2;
			break;
		case TIME_TYPE_TIME_4:
			sFormatInfo.wTime	= 3;
			break;
		case TIME_TYPE_TIME_COMBINED:
			sFormatInfo.wTime	= 4;
			break;
		}
		
		m_oEngineInterface.ISheetFormat( sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction );
	}
	
	/**
	 * set general information for format
	 */
	public void setFormatGeneralInfo(){
		// Only the format code changes; decimal places and the other sub-settings are resent as
		// they were.
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		
		sFormatInfo.wFormat	= 0; // general
		m_oEngineInterface.ISheetFormat( sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction );
	}
	
	/**
	 * get percentage format
	 * @return decimal point of percentage
	 */
	public int getFormatPercentageInfo(){
		// Returns 0 both for a percentage with no decimals and for any other format.
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		
		if( sFormatInfo.wFormat == 5 ) // percentage
			return sFormatInfo.wDecimalPlaces;
		return 0;
	}

	/**
	 * set percentage format
	 * @param a_nDecimalPoint
	 */
	public void setFormatPercentInfo(int a_nDecimalPoint)
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		
		// No range check here, unlike increaseDecimalPoint, which stops at 30.
		sFormatInfo.wFormat			= 5; // percentage
		sFormatInfo.wDecimalPlaces	= a_nDecimalPoint;
		
		m_oEngineInterface.ISheetFormat( sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction );
	}

	/**
	 * get scientific format info
	 * @return decimal point of scientific format
	 */
	public int getFormatScientificInfo()
	{
		// Returns 0 both for a scientific format with no decimals and for any other format.
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		if( sFormatInfo.wFormat == 7 ) // scientific
			return sFormatInfo.wDecimalPlaces;
		
		return 0;
	}

	/**
	 * set scientific format
	 * @param a_nDecimalPoint
	 */
	public void setFormatScientificInfo(int a_nDecimalPoint)
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		
		sFormatInfo.wFormat			= 7; // scientific
		sFormatInfo.wDecimalPlaces	= a_nDecimalPoint;
		
		m_oEngineInterface.ISheetFormat( sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction );
	}
	
	/**
	 * set text format
	 */
	public void setFormatTextInfo(){
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		
		// Only the format code changes; every other setting is resent unchanged.
		sFormatInfo.wFormat	= 8; // text
		m_oEngineInterface.ISheetFormat( sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction );
	}
	
	/**
	 * plus the decimal point of number attribute
	 * @return result
	 */
	public boolean increaseDecimalPoint(){
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		boolean bResult = false;
		
		// check validation: only formats with decimal places
		if( sFormatInfo.wFormat != 1 &&
			sFormatInfo.wFormat != 2 &&
			sFormatInfo.wFormat != 5 &&
			sFormatInfo.wFormat != 7		)
			{
				return bResult;
		}
		
		// The maximum decimal point is 30
		if( sFormatInfo.wDecimalPlaces + 1 <= 30 ){
			// For example, a percentage at 2 places goes to 3 and returns true, while one already
			// at 30 returns false with no engine call.
			sFormatInfo.wDecimalPlaces++;
			m_oEngineInterface.ISheetFormat( sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction );
			bResult = true;
		}
		return bResult;
	}
	
	
	/**
	 * minus the decimal point of number attribute
	 * @return result
	 */
	public boolean decreaseDecimalPoint(){
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		boolean bResult = false;
		
		// Check validation: only formats with decimal places
		if( sFormatInfo.wFormat != 1 &&
			sFormatInfo.wFormat != 2 &&
			sFormatInfo.wFormat != 5 &&
			sFormatInfo.wFormat != 7 )
		{
			return bResult;
		}
		
		// The minimum decimal point is 0
		if( sFormatInfo.wDecimalPlaces - 1 >= 0 ){
			// For example, 1 goes to 0 and returns true, while 0 returns false with no engine
			// call.
			sFormatInfo.wDecimalPlaces--;
			m_oEngineInterface.ISheetFormat( sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction );
			bResult = true;
		}
		return bResult;
	}
	
	public void insertColumn(final boolean a_bAutoFit )
	{
		// insert after a 300 ms delay
		m_oHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// The first argument is 1 here; deleteCell calls the same engine method with 0.
				m_oEngineInterface.ISheetInsertColumns( 1, 1, a_bAutoFit ? 1 : 0 );
			}
		}, DEFAULT_MSG_DELAY_TIME);
	}
	
	public void insertRow( final boolean a_bAutoFit )
	{
		// insert after a 300 ms delay
		m_oHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				m_oEngineInterface.ISheetInsertRows( 1, 1, a_bAutoFit ? 1 : 0 );
			}
		}, DEFAULT_MSG_DELAY_TIME);
		
	}
	
	public boolean isSheetColsHidden()
	{
		// -1 is excluded because it has every bit set, so a -1 cell type would otherwise read as
		// hidden.
		EV.SHEET_FORMAT_INFO oInfo = m_oEngineInterface.IGetFormatInfo();
		// bit 0x80 of the cell type flags hidden columns
		return (oInfo.dwCellType & 0x80) != 0 && oInfo.dwCellType != -1;
	}
	
	public void setColumnVisiable( boolean a_bShow, boolean a_bAutoFit )
	{
		int nShow = (a_bShow) ? 1 : 0;
		int nFit = (a_bAutoFit) ? 1 : 0;
		
		// 1 selects columns
		m_oEngineInterface.ISheetShowHideRowCol( 0x0001, nShow, nFit );
	}
	
	public boolean isSheetRowsHidden()
	{
		// Same -1 exclusion as isSheetColsHidden, applied to bit 0x40.
		EV.SHEET_FORMAT_INFO oInfo = m_oEngineInterface.IGetFormatInfo();
		// bit 0x40 of the cell type flags hidden rows
		return (oInfo.dwCellType & 0x40) != 0 && oInfo.dwCellType != -1;		
	}
	
	public void setRowVisiable( boolean a_bShow, boolean a_bAutoFit )
	{
		int nShow = (a_bShow) ? 1 : 0;
		int nFit = (a_bAutoFit) ? 1 : 0;
		
		// 0 selects rows
		m_oEngineInterface.ISheetShowHideRowCol( 0x0000, nShow, nFit );
	}
	
	public boolean isProtectSheet()
	{
		// Fills a sheet-info struct from EV() for the current sheet and tests its flag;
		// isFreezeSheet follows the same steps for bFreeze.
		EV.SHEET_INFO oInfo = m_oEngineInterface.EV().getSheetInfo();
		m_oEngineInterface.IGetSheetInfo( oInfo, m_oEngineInterface.IGetCurrentSheetIndex() );
		
		return oInfo.bProtectSheet != 0;
	}
	
	public void setSheetProtection()
	{
		m_oEngineInterface.ISheetProtection();
	}
	
	public boolean isFreezeSheet()
	{
		EV.SHEET_INFO oInfo = m_oEngineInterface.EV().getSheetInfo();
		m_oEngineInterface.IGetSheetInfo( oInfo, m_oEngineInterface.IGetCurrentSheetIndex() );
		
		return oInfo.bFreeze != 0;		
	}
	
	public void setFixFrame()
	{
		m_oEngineInterface.ISheetFixFrame();
	}
	
	public void recalculate()
	{
		m_oEngineInterface.ISheetRecalculate();
	}
	
	public void clearSheet( int a_nMode )
	{
		m_oEngineInterface.ISheetClear( a_nMode );
	}
	
	
	/**
	 * delete cells; the first argument 0 selects deletion
	 * @param a_nMode
	 */
	public void deleteSheetCell( int a_nMode )
	{
		// The first argument is 0 here and 1 in insertCell's sheet branch.
		m_oEngineInterface.ISheetInsertCell( 0, a_nMode );	
	}
	
	/** 
	 * whether the current cell wraps its text
	 */
	public boolean isSheetCellLineBreak()
    {
		// getSheetWrap reads the same flag but returns false when the format info is null, where
		// this line throws.
		return m_oEngineInterface.IGetFormatInfo().bWrap;
    }
	/**
	 * 현재 슬라이드의 인덱스를 리턴한다.
	 * @return
	 */
	public int getCurrentPageIndex(){
		// nCurPage is returned as the engine gives it. The slide methods below pass it on without
		// adjustment, while setDisplayPage adds 1 to its own index.
		return m_oEngineInterface.IGetConfig().nCurPage;
	}
	/**
	 * 총 슬라이드의 페이지 수를 리턴한다.
	 * @return
	 */
	public int getPageCount(){
		return m_oEngineInterface.IGetConfig().nTotalPages;
	}

	/**
	 * 현재 슬라이드를 복제한다.
	 */
	public void duplicateSlide(){
		// First ISlideAddMove argument across the slide methods: 0 here, 2 in deleteSlide, 1 in
		// insertSlide, 3 and 4 in moveSlide(boolean), and 5 in moveSlide(int, int).
		m_oEngineInterface.ISlideAddMove(0, getCurrentPageIndex(), 1);
	}

	/**
	 * 현재 슬라이드를 삭제한다.
	 */
	public void deleteSlide(){
		m_oEngineInterface.ISlideAddMove(2, getCurrentPageIndex(), 1);
	}
	
	/**
	 * setCellWidthHeight sends the ordinal.
	 */
	public static enum CellAdjustType
	{
		None,
		Height,
		Width,
		Height_Width;
	}
	
	/**
	 * The fields go to ISetCellProperty unchanged, nMask first.
	 */
	public static class CellProperty
	{
		public int nMask;
		public int nBorderStyle;
		public int nBorderThickness;
		public int nBorderColor;
		public int nFillColor;
	}
	
	/**
	 * Sent by setParagraphAttribute. HAlign and VAlign have no default, and their ordinals are
	 * read, so both must be set before the call.
	 */
	public static class ParagraphAttribute
	{
		public int nMask = 0;
		public AlignMode HAlign;
		public AlignMode VAlign;
        public int nLeftMargin;
        public int nRightMargin;
        public int nFirstLineType;
        public int nFirstLineValue;
        public int nLineSpaceType;
        public int nLineSpaceValue;
        public int nParaTopValue;
        public int nParaBottomValue;
        public int nParaBidi;
        public int nTextFlow;
	}
	
	/**
	 * setSlideShowPenMode sends the ordinal.
	 */
	public static enum SlidePenMode
	{
		None,
		Ink,
		Erase,
		HighLight;
	}
	
	public void insertSlide(int a_nSlideType)
	{
		// Only slide types 0 to 8 are sent; others are ignored.
		if (a_nSlideType >= 0 && a_nSlideType <= 8)
			m_oEngineInterface.ISlideAddMove(1, getCurrentPageIndex(), a_nSlideType);
	}
	
	public void moveSlide(boolean a_bMoveNext)
	{
		if (a_bMoveNext)
		{
			m_oEngineInterface.ISlideAddMove(3, getCurrentPageIndex(), 1);
		}
		else
		{
			m_oEngineInterface.ISlideAddMove(4, getCurrentPageIndex(), 1);
		}
	}
	
	public void moveSlide(int a_nFromIndex, int a_nToIndex)
	{
		// Only the destination plus one is sent with code 5, and a_nFromIndex serves just to skip
		// a move onto itself; for example, (2, 4) sends 5.
		if (a_nFromIndex != a_nToIndex)
			m_oEngineInterface.ISlideAddMove(5, a_nToIndex + 1, 1);
	}
	
	public boolean getContinousMode()
	{
		return m_bContinuousMode;
	}
	
	public void setContinousMode(boolean a_bContinue)
	{
		// Screen mode 0 when continuous and 1 otherwise; the flag mirrors the last request, and
		// clearVariables resets it to false.
		if (a_bContinue)
		{
			m_oEngineInterface.ISetScreenMode(0);
			m_bContinuousMode = true;
		}
		else
		{
			m_oEngineInterface.ISetScreenMode(1);
			m_bContinuousMode = false;
		}
	}
	
	public String getSlideNote(int a_nPageIndex)
	{
		// Accepts pages 1 to getPageCount(), so page numbers are one-based here and 0 returns
		// null.
		if(a_nPageIndex > 0 && a_nPageIndex <= getPageCount())
			return m_oEngineInterface.IGetSlideNoteString_Editor(a_nPageIndex);
		else
			return null;
	}
	
	public void setSlideNote(int a_nPageIndex, String a_szText)
	{
		// Same one-based range as getSlideNote; null text goes out as an empty string with 1 as
		// the length argument.
		if (a_nPageIndex > 0 && a_nPageIndex <= getPageCount())
		{
			if (a_szText != null)
				m_oEngineInterface.ISlideNoteInput(a_nPageIndex, a_szText, a_szText.length());
			else
				m_oEngineInterface.ISlideNoteInput(a_nPageIndex, "", 1);
		}
	}
	
	public void startSlideShow(int a_nWidth, int a_nHeight, int a_nStartPage)
	{
		// The start page must be 1 to getPageCount(), or nothing starts.
		if (a_nStartPage > 0 && a_nStartPage <= getPageCount())
			m_oEngineInterface.ISlideShow(a_nWidth, a_nHeight, a_nStartPage);
	}
	
	public EV.BWP_OP_INFO getBWPInfo()
	{
		// Throws AssertionError for sheet documents; otherwise it refreshes m_oBWPInfo and returns
		// it.
		if (m_nDocumentType == 5 || m_nDocumentType == 20)
			throw new AssertionError("CoCoreFunctionInterface - getBWPInfo");
		
		m_oBWPInfo = m_oEngineInterface.IGetBWPOpInfo_Editor();
		
		return m_oBWPInfo;
	}
	
	public long getSheetEditStauts()
	{
		return m_oEngineInterface.IGetEditStauts_Editor();
	}
	
	public EV.SHEET_CELL_INFO getSheetCellInfo()
	{
		return m_oEngineInterface.IGetCellInfo();
	}
	
	public EV.SHEET_FORMAT_INFO getSheetFormatInfo()
	{
		return m_oEngineInterface.IGetFormatInfo();
	}
	
	public void getSheetDetailInfo(EV.SHEET_INFO a_pSheetInfo)
	{
		// Fills the caller's struct when one is given; with null it fills a struct from EV()
		// instead.
		EV.SHEET_INFO oInfo = (a_pSheetInfo != null) ? a_pSheetInfo : m_oEngineInterface.EV().getSheetInfo();
		
		m_oEngineInterface.IGetSheetInfo(oInfo, m_oEngineInterface.IGetCurrentSheetIndex());		
	}
	
	public void sendHidLongEvent(int a_nPosX, int a_nPosY)
	{
		// Sends action 4 alone; sendLongClickEvent places the same action between 0 and 2 and then
		// redraws.
		m_oEngineInterface.IHIDAction(4, a_nPosX, a_nPosY, 0);
	}
	
	public void sendSheetFocusEvent()
	{
		m_oEngineInterface.ISheetFocus();
	}
	
	public void sendSheetInputField(int a_nEV_SHEET_INPUT_FIELD_TYPE)
	{
		m_oEngineInterface.ISheetInputField(a_nEV_SHEET_INPUT_FIELD_TYPE);
	}
	
	public int getCurrentSheetIndex()
	{
		return m_oEngineInterface.IGetCurrentSheetIndex();
	}
	
	public void setWordColumn(int a_nCount, boolean a_bApplyAllPage)
	{
		// Clamps to 1 to 3 columns, so 0 becomes 1 and 5 becomes 3.
		if (a_nCount <= 0)
			a_nCount = 1;
		else if (a_nCount > 3)
			a_nCount = 3;
		
		int nApplyAllPage = 0;
		if (a_bApplyAllPage)
			nApplyAllPage = 1;
		
		m_oEngineInterface.ISetColumn(a_nCount, nApplyAllPage);
	}
	
	public int getWordColumn()
	{
		return m_oEngineInterface.IGetColumn();
	}
	
	public boolean isBGLoadingEnd()
	{
		// Background loading counts as finished when bBGLoad is 0.
		if (m_oEngineInterface.IGetConfig().bBGLoad == 0)
			return true;
		else
			return false;
	}
	
	public boolean isReflowTextMode()
	{
		// Types 2 and 18 answer from the local flag kept by setReflowTextMode and changeMode;
		// other types ask the engine config for a nonzero nReflowState.
		if (m_nDocumentType == 2 || m_nDocumentType == 18)
			return m_bReflowMode;
		
		return (m_oEngineInterface.EV().getConfigInfo().nReflowState != 0);
	}
	
	public boolean isModified()
	{
		return m_oEngineInterface.IDocumentModified_Editor();
	}

	public String getSelectedString()
	{
		// Never returns null; a null or empty mark becomes an empty string.
		// getSelectedSeparateString follows the same rule.
		String szStr = m_oEngineInterface.IGetMarkString();
		if( szStr == null || szStr.length() == 0 )
			szStr = "";				
		
		return szStr;
	}
	
	public String getSelectedSeparateString()
	{
		String szStr = m_oEngineInterface.IGetSeparateMarkString_Editor();
		if( szStr == null || szStr.length() == 0 )
			szStr = "";
		
		return szStr;
	}
	
	public EV.CARET_INFO getCaretInfo()
	{
		return m_oEngineInterface.IGetCaretInfo_Editor();
	}

	public UserClasses.VIEW_MODE getZoomViewMode()
	{
		UserClasses.VIEW_MODE eViewMode = null;

		// Unlike getViewMode, engine mode 2 reports VIEW_FIT_TO_ORIGIN here; only 1 and 4 have
		// results of their own.
		if(m_oEngineInterface.m_nViewMode == 1)									
			eViewMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH;
		else if(m_oEngineInterface.m_nViewMode == 4)
			eViewMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE;
		else
			eViewMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_ORIGIN;
		
		return eViewMode;
	}

	public int getBWPCellStatusInfo()
	{
		return m_oEngineInterface.IGetBWPCellStatusInfo();
	}

	public int GetCellType()
	{
		return m_oEngineInterface.IGetCellType();
	}

	public boolean canInsertBookmark()
	{
		// Only an engine answer of exactly 1 counts as yes.
		int nType = m_oEngineInterface.ICanInsertBookmark();
		
		if (nType == 1)
			return true;
		
		return false;
	}
	
	public EV.HYPERLINK_INFO GetHyperLinkInfo()
	{
		return m_oEngineInterface.IGetHyperLinkInfo_Editor();
	}
	
	public void toggleSheetLineBreak()
	{
		m_oEngineInterface.ISheetWrap();
	}
	
	public boolean getSheetWrap()
	{
		EV.SHEET_FORMAT_INFO oInfo = m_oEngineInterface.IGetFormatInfo();
		if (oInfo != null && oInfo.bWrap)
			return true;
		
		return false;
	}
	
	public TableStyle getTableStyle()
	{
		// The engine number must be 0 to 6, or values() throws.
		int nStyle = m_oEngineInterface.IGetTableStyleNum();
		return TableStyle.values()[nStyle];
	}
	
	public void setTableStyle(TableStyle a_eStyle)
	{
		m_oEngineInterface.ISetTableStyleNum(a_eStyle.ordinal());
	}
	
	public void setCellWidthHeight(CellAdjustType a_eType)
	{
		m_oEngineInterface.ICellEqualWidthHeight(a_eType.ordinal());
	}
	
	public void setParagraphAttribute(ParagraphAttribute a_oAtt)
	{
		// Alignment ordinals go out raw here, without the - 2 offset that setParagraph applies,
		// alongside nMask in the first slot.
		m_oEngineInterface.ISetParaAttributeMask(a_oAtt.nMask,
				a_oAtt.VAlign.ordinal(),
				a_oAtt.HAlign.ordinal(),
				a_oAtt.nLeftMargin,
				a_oAtt.nRightMargin,
				a_oAtt.nFirstLineType,
				a_oAtt.nFirstLineValue,
				a_oAtt.nLineSpaceType,
				a_oAtt.nLineSpaceValue,
				a_oAtt.nParaTopValue,
				a_oAtt.nParaBottomValue,
				a_oAtt.nParaBidi,
				a_oAtt.nTextFlow);
	}
	
	public void setCellProperty(CellProperty a_oPrpt)
	{
		m_oEngineInterface.ISetCellProperty(a_oPrpt.nMask,
				a_oPrpt.nBorderStyle,
				a_oPrpt.nBorderThickness,
				a_oPrpt.nBorderColor,
				a_oPrpt.nFillColor);
	}
	
	public void setShapeStyle(ShapeStyle a_eStyle)
	{
		m_oEngineInterface.ISetShapeStyleNum(a_eStyle.ordinal());
	}
	
	public ShapeStyle getShapeStyle()
	{
		int nStyle = m_oEngineInterface.IGetShapeStyleNum();
		return ShapeStyle.values()[nStyle];
	}
	
	public void setChartProperty(ChartProperty a_oProperty)
	{
		
		// insertChart already sends the title info, so it goes out twice; axes and font follow.
		// bExistAxes and bAxesInfo must not be null, as when the property came from
		// getChartProperty.
		insertChart(a_oProperty);
		m_oEngineInterface.IChartTitleInfo(a_oProperty.eChartType.ordinal(),
				a_oProperty.eChartStyle.ordinal(),
				a_oProperty.bShowTitle,
				a_oProperty.bShowBorder);
		m_oEngineInterface.IChartAxesInfo(a_oProperty.eChartType.ordinal(),
				a_oProperty.bExistAxes,
				a_oProperty.bAxesInfo);
		m_oEngineInterface.IChartFontInfo(a_oProperty.szFontName, a_oProperty.nFontSize);
	}
	
	public String getCommentText()
	{
		// Empty text becomes null, the opposite of getSelectedString, which turns null into an
		// empty string; the previous and next variants follow the same rule.
		String szComment = m_oEngineInterface.IGetCommentText();
		if (szComment == null || szComment.length() <= 0)
			szComment = null;
		
		return szComment;
	}
	
	public String getPrevCommentText()
	{
		String szComment = m_oEngineInterface.IGetPrevCommentText();
		if (szComment == null || szComment.length() <= 0)
			szComment = null;
		
		return szComment;
	}
	
	public String getNextCommentText()
	{
		String szComment = m_oEngineInterface.IGetNextCommentText();
		if (szComment == null || szComment.length() <= 0)
			szComment = null;
		
		return szComment;
	}
	
	public static enum WordMarginType
	{
		Basic,
		Narrow,
		Wide,
		User;
	}
	
	public static enum WordPageOrientation
	{
		Portrait,
		Landscape;
	}
	
	/**
	 * getWordPageLayoutProperties indexes these page enums with the engine's size, margin and
	 * orientation codes, and the setter sends ordinals back.
	 */
	public static enum WordPaperType
	{
		A3,
		A4,
		A5,
		Letter,
		Etc;
	}
	
	public static class WordPageLayout
	{
		public WordPaperType ePaperType;
		public WordMarginType eMarginType;
		public WordPageOrientation eOrientation;
		public int nColumns = 1;
		public int nMarginLeft;
		public int nMarginTop;
		public int nMarginRight;
		public int nMarginBottom;
		
		public int getMask(WordPageLayout a_oNewInfo)
		{
			// Sets bits for paper 0x01, margin type 0x02, orientation 0x04 and columns 0x08; the
			// four margin values are not compared. For example, portrait to landscape together
			// with 1 to 2 columns gives 0x0C.
			int nMask = 0;
			
			if (a_oNewInfo.ePaperType != ePaperType)
				nMask |= 0x01;
			if (a_oNewInfo.eMarginType != eMarginType)
				nMask |= 0x02;
			if (a_oNewInfo.eOrientation != eOrientation)
				nMask |= 0x04;
			if (a_oNewInfo.nColumns != nColumns)
				nMask |= 0x08;
			
			return nMask;
		}
	}
	
	public WordPageLayout getWordPageLayoutProperties()
	{
		EV.PAPER_INFO oInfo = m_oEngineInterface.EV().getPaperInfo();
		m_oEngineInterface.IGetPaperInfo(oInfo);
		
		WordPageLayout oLayout = new WordPageLayout();
		oLayout.ePaperType = WordPaperType.values()[oInfo.a_SizeType];
		oLayout.eMarginType = WordMarginType.values()[oInfo.a_MarginType];
		oLayout.eOrientation = WordPageOrientation.values()[oInfo.a_OrientationType];
		oLayout.nColumns = oInfo.a_Column;
		oLayout.nMarginLeft = oInfo.a_Left;
		oLayout.nMarginTop = oInfo.a_Top;
		oLayout.nMarginRight = oInfo.a_Right;
		oLayout.nMarginBottom = oInfo.a_Bottom;
		
		return oLayout;
	}
	
	public void setWordPageLayoutProperties(WordPageLayout a_oLayout)
	{
		// The mask compares against a fresh read, so unchanged fields are left out of the mask
		// even though every field is written into the struct.
		WordPageLayout oPageLayout = getWordPageLayoutProperties();
		
		int nMask = oPageLayout.getMask(a_oLayout);
		EV.PAPER_INFO oInfo = m_oEngineInterface.EV().getPaperInfo();
		oInfo.a_Left = a_oLayout.nMarginLeft;
		oInfo.a_Top = a_oLayout.nMarginTop;
		oInfo.a_Right = a_oLayout.nMarginRight;
		oInfo.a_Bottom = a_oLayout.nMarginBottom;
		oInfo.a_Column = a_oLayout.nColumns;
		oInfo.a_MarginType = a_oLayout.eMarginType.ordinal();
		oInfo.a_OrientationType = a_oLayout.eOrientation.ordinal();
		oInfo.a_SizeType = a_oLayout.ePaperType.ordinal();
		
		m_oEngineInterface.ISetPaperInfo(nMask, oInfo);
	}
	
	public void setSlideChartProperty(SlideChartProperty a_ePrpt)
	{
		// getMask dereferences the new title and axis strings, so they must not be null. The style
		// goes out in the chart call and, when it changed, again through ISetChartStyle.
		SlideChartProperty oOld = getSlideChartProperty();
		int nMask = oOld.getMask(a_ePrpt);
		
		m_oEngineInterface.ISetBwpChart(nMask, a_ePrpt.eChartType.ordinal(),
				a_ePrpt.aszData,
				a_ePrpt.aszName,
				a_ePrpt.aszItemName,
				a_ePrpt.nItemCount,
				a_ePrpt.nSerialCount,
				a_ePrpt.nSerialIn,
				a_ePrpt.szTitle,
				a_ePrpt.szXAxis,
				a_ePrpt.szYAxis,
				a_ePrpt.eLegend.ordinal(),
				a_ePrpt.eDimension.ordinal(),
				a_ePrpt.eBarType.ordinal(),
				a_ePrpt.eStyleID.ordinal());
				
		if (oOld.eStyleID != a_ePrpt.eStyleID)
			m_oEngineInterface.ISetChartStyle(a_ePrpt.eStyleID.ordinal());
	}
	
	public SlideChartProperty getSlideChartProperty()
	{
		SlideChartProperty oPrpt = new SlideChartProperty();
		EV.BWP_CHART oInfo = m_oEngineInterface.IGetBwpChart();
		
		// The string arrays are taken by reference from the engine struct, and each enum index
		// must be in range or values() throws.
		oPrpt.eBarType = ChartBarType.values()[oInfo.nBarType];
		oPrpt.eChartType = ChartType.values()[oInfo.nChartType];
		oPrpt.eDimension = ChartDimension.values()[oInfo.nDimension];
		oPrpt.nItemCount = oInfo.nItemCnt;
		oPrpt.eLegend = ChartLegend.values()[oInfo.nLegend];
		oPrpt.nSerialCount = oInfo.nSerialCnt;
		oPrpt.nSerialIn = oInfo.nSeriesIn;
		oPrpt.eStyleID = ChartStyle.values()[oInfo.nStyleID];
		oPrpt.aszData = oInfo.serialData;
		oPrpt.aszItemName = oInfo.strItemName;
		oPrpt.aszName = oInfo.strSerialName;
		oPrpt.szTitle = oInfo.szTitle;
		oPrpt.szXAxis = oInfo.szXAxis;
		oPrpt.szYAxis = oInfo.szYAxis;
		
		return oPrpt;
	}
	
	public void setSlideShowPenMode(SlidePenMode a_eMode)
	{
		m_oEngineInterface.ISetPenMode(a_eMode.ordinal());
	}
	
	public void setSlideShowPenColor(int a_nColor)
	{
		m_oEngineInterface.ISetPenColor(a_nColor);
	}
	
	public void setSlideShowPenSize(int a_nSize)
	{
		m_oEngineInterface.ISetPenSize(a_nSize);
	}
	
	public boolean getSlideShowPenDataAvailable()
	{
		// Only 1 counts as available; deleteSlideShowPenData checks this before deleting.
		int nResult = m_oEngineInterface.IIsPenDataForSlideShow();
		return nResult == 1 ? true : false;
	}
	
	public void deleteSlideShowPenData()
	{
		if (getSlideShowPenDataAvailable())
			m_oEngineInterface.IDeletePenDataForSlideShow();
	}
	
	public void getSlideMasterSlideImage(int a_nWidth, int a_nHeight)
	{
		m_oEngineInterface.IGetMasterSlideImage(a_nWidth, a_nHeight);
	}
	
	public static enum TextWrapType
	{
		InlineWithText,
		InlineWithLine,
		InlineTopAndBottom,
		Through;
	}
	
	public void setTextWrapType(TextWrapType a_eWrapType)
	{
		m_oEngineInterface.ISetTextWrapType(a_eWrapType.ordinal());
	}
	
	public TextWrapType getTextWrapType()
	{
		// The engine value indexes TextWrapType and must be 0 to 3.
		return TextWrapType.values()[m_oEngineInterface.IGetTextWrapType()];
	}
	
	public ShadowStyle getShadowStyle()
	{
		EV.BWP_GRAP_ATTR_INFO oInfo = m_oEngineInterface.IGetBWPGrapAttrInfo_Editor();
		// The shadow value indexes ShadowStyle directly and must be 0 to 9;
		// convertIndexToShadowStyle uses a different grid numbering.
		return ShadowStyle.values()[oInfo.nShadowStyle];
	}
	
	public void setShadowStyle(ShadowStyle a_eStyle)
	{
		m_oEngineInterface.ISetShadowStyle(a_eStyle.ordinal());
	}
	
	public static class PdfBookmarkItem
	{
		PdfBookmarkItem(EV.PDF_BOOKMARK_LIST_ITEM a_oItem)
		{
			// Copies the engine item's fields. The three colour components are truncated to int
			// for Color.rgb, which expects each in 0 to 255, and BookmarkType indexes
			// PdfBookmarkType (0 to 9).
			nItem = a_oItem.item;
			strTitle = a_oItem.szTitle;
			bHasKids = a_oItem.HasKids;
			eBookmarkType = PdfBookmarkType.values()[a_oItem.BookmarkType];
			strUrl = a_oItem.szURL;
			nColor = Color.rgb((int)a_oItem.color[0], (int)a_oItem.color[1], (int)a_oItem.color[2]);
			nFontStyle = a_oItem.font_style;
		}
		
		public void goTo()
		{
			// Goes through the shared instance, so it acts on whatever document that instance's
			// engine has open.
			CoCoreFunctionInterface.getInstance().gotoPdfBookmark(nItem);
		}
		
		public long nItem;
		public String strTitle;
		public boolean bHasKids;
		public PdfBookmarkType eBookmarkType;
		public String strUrl;
		public int nColor;
		public int nFontStyle;
	}
	
	public int getPdfBookmarkCount(long a_nItemNo)
	{
		return m_oEngineInterface.IGetPDFBookmarkCount(a_nItemNo);
	}
	
	public PdfBookmarkItem getPdfBookmarkList(long a_nItemNo, int a_nIndex)
	{
		// The engine fills a struct from EV(), and a new PdfBookmarkItem copies its fields, so
		// each call returns its own item.
		EV.PDF_BOOKMARK_LIST_ITEM oOutItem = m_oEngineInterface.EV().getPdfBookmarkListItem();
		m_oEngineInterface.IGetPDFBookmarkList(a_nItemNo, a_nIndex, oOutItem);
		
		return new PdfBookmarkItem(oOutItem);
	}
	
	public void gotoPdfBookmark(long a_nItemNo)
	{
		m_oEngineInterface.IGotoPDFBookmark(a_nItemNo);
	}
	
	public void setAnnotationVisible(boolean a_bShow)
	{
		m_oEngineInterface.IAnnotationShow(a_bShow);
	}
	
	public void gotoAnnotation(int a_nAction, int a_nAnnotType, int a_nPageNum, int a_nAnnotIndex, float a_nLeft,
			float a_nTop, float a_nRight, float a_nBottom)
	{
		m_oEngineInterface.IGotoAnnotation(a_nAction, a_nAnnotType, a_nPageNum, a_nAnnotIndex,
				a_nLeft,
				a_nTop,
				a_nRight,
				a_nBottom);
	}
	    
    /**
     * getTemplateType indexes values() with the engine value and setTemplateType sends the
     * ordinal, NONE 0 to BIRTHDAY 11.
     */
    public static enum TemplateType
    {
    	NONE,
    	TRAVEL,
    	DIARY,
    	RECIPE,
    	GRIDNOTE,
    	NOTE,
    	FREENOTE,
    	MEETING_NOTE,
    	MAGAZINE,
    	PDF,
    	MEMO,
    	BIRTHDAY
    }
    
    public static enum FormatCopyPasteMode{
    	Copy,
    	Paste
    }
    /**
     * setTextStyle sends the ordinal to ISetFontStyle, so Style1 goes out as 0, while setFontStyle
     * sends FontStyle ordinals starting at Standard 1.
     */
    public static enum TextStyle
	{
		Style1,
		Style2,
		Style3,
		Style4,
		Style5,
		Style6,
	}
    
	public void setFormatCopyPaste(FormatCopyPasteMode a_eMode){
		m_oEngineInterface.ISetFormCopyPaste( a_eMode.ordinal() );
	}
	
	public void setMemoviewVisible(int nMemoMode, int bShowMemo, int nDirection)
	{
		m_oEngineInterface.ISetMemoView(nMemoMode, bShowMemo, nDirection);
	}
	
	public void setMemoviewMode(int bShowMemo)
	{
		// Memo view mode code 1 with the show flag; showMemoviewMode uses code 2 with the
		// direction instead.
		m_oEngineInterface.ISetMemoView(1, bShowMemo, 0);
	}
	
	public void showMemoviewMode(int bForward)
	{
		m_oEngineInterface.ISetMemoView(2, 0, bForward);
	}
	
	public boolean getMemoSettingVisible()
	{
		int nShow = m_oEngineInterface.IIsShowMemoSetting();
		// Only 1 counts as visible.
		return (nShow==1);
	}
	
    public void setTextStyle( final TextStyle a_eStyle )
    {
		m_oEngineInterface.ISetFontStyle(a_eStyle.ordinal());
    }

	public void setNoMarginViewMode()
	{
		m_oEngineInterface.INoMarginView();		
	}
	
	public ImageProperty getImageProperty()
	{
		EV.BWP_GRAP_ATTR_INFO oInfo = m_oEngineInterface.IGetBWPGrapAttrInfo_Editor();
		// bFlip and bMirror are not read here, so they stay false.
		ImageProperty oAdjustInfo = new ImageProperty();
		oAdjustInfo.nBright = oInfo.nBright;
		oAdjustInfo.nContrast = oInfo.nContrast;
		oAdjustInfo.nTransparency = oInfo.nFillTransparency;
		return oAdjustInfo;
	}
	
	public void setImageProperty( ImageProperty a_oPrpt )
	{
		// Because the old property always has bFlip and bMirror false, a true flip or mirror
		// always sets 0x80 or 0x40. For example, brightness 10 with mirror true against a current
		// brightness of 0 gives mask 2 | 0x40 = 0x42.
		ImageProperty oOld = getImageProperty();
		int nMask = oOld.getMask(a_oPrpt);
		m_oEngineInterface.ISetImageEffect( nMask, a_oPrpt.nBright, a_oPrpt.nContrast, a_oPrpt.nTransparency, (a_oPrpt.bFlip) ? 1:0, (a_oPrpt.bMirror) ? 1:0  );
	}
	
	public void setImageCropMode()
	{
		// Toggles: (1, 0) enters crop mode and (0, 0) leaves it without applying.
		if( m_bCropmode )
		{
			m_oEngineInterface.ISetCroppingMode( 0, 0 );			
			m_bCropmode = false;
		}
		else
		{
			m_oEngineInterface.ISetCroppingMode( 1, 0 );
			m_bCropmode = true;
		}
	}

	public void setApplyCrop()
	{
		// Leaves crop mode with 1 in the second slot; outside crop mode nothing happens.
		if( m_bCropmode )
		{
			m_oEngineInterface.ISetCroppingMode( 0, 1 );			
			m_bCropmode = false;
		}

	}

	
	public boolean getIsCropMode(){
		return m_bCropmode;
	}
	
	//multi select mode
	public void setMultiSelectionMode(boolean a_bMode){
		m_oEngineInterface.ISetMultiSelect( a_bMode?1:0 );	
	}
	
	//multi object align
	public void setMultiObjectAlign( int a_Align ){
		m_oEngineInterface.ISetMultiObjectAlign( a_Align );
	}
	
	//multi object group
	public void SetObjectGroup( boolean a_bGroup ){
		// 1 groups the selected frames and 2 ungroups them.
		if( a_bGroup == true ){
			m_oEngineInterface.ISetFrameGroup( 1 );
		}
		else{
			m_oEngineInterface.ISetFrameGroup( 2 );
		}
	}
	
	public void setFrameRotate( int a_nAngle){
		// Angles 0 to 359 are sent; any other value is ignored.
		if( a_nAngle >= 0 && a_nAngle <= 359){
			m_oEngineInterface.IRotateFrame( a_nAngle );
		}
	}
	
	public void setImageMirror(){
		EV.BWP_GRAP_ATTR_INFO graphicAtt = m_oEngineInterface.IGetBWPGrapAttrInfo_Editor();
		// Toggles from the current state; mask 64 is the 0x40 bit ImageProperty.getMask uses for
		// mirror.
		if( graphicAtt.bMirror == 0 ){
			m_oEngineInterface.ISetImageEffect( 64, 0, 0, 0, 0, 1);
		}
		else{
			m_oEngineInterface.ISetImageEffect( 64, 0, 0, 0, 0, 0);
		}
	}
	
	public void setImageFlip(){
		EV.BWP_GRAP_ATTR_INFO graphicAtt = m_oEngineInterface.IGetBWPGrapAttrInfo_Editor();
		// Toggles from the current state; mask 128 is the 0x80 bit ImageProperty.getMask uses for
		// flip.
		if( graphicAtt.bFlip == 0 ){
			m_oEngineInterface.ISetImageEffect( 128, 0, 0, 0, 1, 0);
		}
		else{
			m_oEngineInterface.ISetImageEffect( 128, 0, 0, 0, 0, 0);
		}
	}
	
	public void setShapeFillAlpha( int a_nTransparency ){
		// Mask 1 is the transparency bit in ImageProperty.getMask.
		m_oEngineInterface.ISetImageEffect( 1, 0, 0, a_nTransparency, 0, 0);
	}
	
	//sheet filter=======================================================================
	public Rect getSheetCommentPosition()
	{
		// Starts as an empty (0, 0, 0, 0) Rect that the engine fills.
		Rect oRect = new Rect(0,0,0,0);
		m_oEngineInterface.IGetCurCommentPos( oRect );
		return oRect;		
	}
	
	public void setSheetFilter()
	{
		m_oEngineInterface.ISheetFilter();
	}
	public boolean getIsSheetFilterEnable()
	{
		return m_oEngineInterface.ISheetFilterIsRunning();
	}
	
	public void setSheetFilterCommand( int a_nFocusedIndex, boolean a_bFixed, String a_szCommand )
	{
		m_oEngineInterface.ISheetFilterCommand( a_nFocusedIndex, (a_bFixed)?1:0, a_szCommand );
	}
	//=====================================================================================
	
	public void sendEmptyPressEvent()
	{
		// Presses and releases at the fixed point (3000, 3000) with the same 0 and 2 action codes
		// as sendClickEvent, then redraws.
		m_oEngineInterface.IHIDAction( 0, 3000, 3000, 0 );
		m_oEngineInterface.IHIDAction( 2, 3000, 3000, 0 );
		m_oEngineInterface.IReDraw();
	}
	
	public void sendLongClickEvent( int a_nX , int a_nY )
	{
		// Action order is 0, then 4, then 2, followed by a redraw.
		m_oEngineInterface.IHIDAction( 0, a_nX, a_nY, 0 );
		m_oEngineInterface.IHIDAction( 4, a_nX, a_nY, 0 );
		m_oEngineInterface.IHIDAction( 2, a_nX, a_nY, 0 );
		m_oEngineInterface.IReDraw();
	}
	
	public void sendClickEvent( int a_nX , int a_nY )
	{
		m_oEngineInterface.IHIDAction( 0, a_nX, a_nY, 0 );
		m_oEngineInterface.IHIDAction( 2, a_nX, a_nY, 0 );
		m_oEngineInterface.IReDraw();
	}
	
	/**
	 * Mask 1 << 20 = 0x100000 carries the direction in the slot after the paragraph spacing
	 * values; setTextFlow uses 1 << 21 and the last slot.
	 */
	public void setTextDirection( int a_nDirection )
	{
		m_oEngineInterface.IGetParaAttInfo_Editor();
		m_oEngineInterface.ISetParaAttributeMask(1<<20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nDirection, 0);
	}

	public void setTextFlow( int a_nTextFlow )
	{
		m_oEngineInterface.IGetParaAttInfo_Editor();
		m_oEngineInterface.ISetParaAttributeMask(1<<21, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nTextFlow);
	}

	
	public boolean getHasVoiceRecord()
	{
		return getHasVoiceRecord(getCurrentPageIndex());
	}
	
	public boolean getHasVoiceRecord(int a_nPageIndex)
	{
		// True only when a path is stored and the file exists on disk.
		boolean hasRecord = false;
		String szTmp = getVoiceRecordFile(a_nPageIndex);
		if (szTmp != null && szTmp.length() != 0)
		{
			File oFile = new File(szTmp);
			if (oFile.exists())
				hasRecord = true;
		}
		return hasRecord;
	}
	
    public void requestRedraw()
    {
    	m_oEngineInterface.IReDraw();
    }

    public String getVoiceRecordFile()
    {
    	return getVoiceRecordFile(getCurrentPageIndex());
    }

    public String getVoiceRecordFile( final int a_nPageIndex )
    {
    	return m_oEngineInterface.IGetRecordDataPath(a_nPageIndex, 0);
    }
    
    public void setVoiceRecordFile( final String a_szFilePath )
    {
    	setVoiceRecordFile(a_szFilePath, getCurrentPageIndex());
    }

    public void setVoiceRecordFile( final String a_szFilePath, final int a_nPageIndex )
    {
       	// A null path removes entry 0 before the listener check, so the listener check sees the
       	// state after the removal.
       	if(a_szFilePath==null)
       	{
       		m_oEngineInterface.IDeleteRecordDataPathString(a_nPageIndex, 0);
    	}
        
        if ( m_oVoiceMemoListener != null )
        {
        	String szPath = getVoiceRecordFile( a_nPageIndex );
        	
        	// The listener gets true when the page had no path and a non-empty one is being set,
        	// and false whenever the new path is null or empty. Replacing one path with another
        	// sends no notification.
        	if(TextUtils.isEmpty((szPath))&&!TextUtils.isEmpty(a_szFilePath))
        		m_oVoiceMemoListener.onVoiceMemoChanged( a_nPageIndex, true );
        	else if ( TextUtils.isEmpty(a_szFilePath) )
        		m_oVoiceMemoListener.onVoiceMemoChanged( a_nPageIndex, false );
        
        }
    
    	if (!TextUtils.isEmpty(a_szFilePath))
    	{
    		int nCnt = m_oEngineInterface.IGetRecordDataPathStringCount(a_nPageIndex);
    		if(nCnt > 0){
    			// All existing entries are removed from the last index down, so lower indexes stay
    			// valid while deleting.
    			for(int i=nCnt-1;i>=0;i--){
    				m_oEngineInterface.IDeleteRecordDataPathString(a_nPageIndex, i);
    			}
    		}    			
    		
    	    m_oEngineInterface.ISetRecordDataPath( a_szFilePath, a_nPageIndex );
    	}
    	
    	// The modified flag is set on every call, removals and calls that change nothing included.
    	setUserModified();
    }
    
    public void removeVoiceRecordFile()
    {
        removeVoiceRecordFile(getCurrentPageIndex());
    }
    
    public void removeVoiceRecordFile( final int a_nPageIndex )
    {
        setVoiceRecordFile( null, a_nPageIndex );
    }
    
    public void insertString( final String a_szText )
    {
    	// Sends the whole string; a null argument throws NullPointerException from length().
    	m_oEngineInterface.IInsertString( a_szText, 1, 0, a_szText.length() );
	}
    
    public int getPageTagStringCount()
    {
    	return m_oEngineInterface.IGetPageTagStringCount(getCurrentPageIndex());
    }
    public int getPageTagStringCount(int nPageNum)
    {
    	return m_oEngineInterface.IGetPageTagStringCount(nPageNum);
    }

    public String getPageTagString( final int a_nIndex )
    {
    	return m_oEngineInterface.IGetPageTagString(a_nIndex, getCurrentPageIndex());
	}
    
    public String getPageTagString( final int a_nIndex, final int a_nPageNum )
    {
    	return m_oEngineInterface.IGetPageTagString(a_nIndex, a_nPageNum);
	}

    public void setPageTagString( final String a_strTag )
    {
    	setUserModified();
    	m_oEngineInterface.ISetPageTagString(a_strTag, getCurrentPageIndex());
	}
    
    public void setPageTagString( final String a_strTag, int nPageNum )
    {
    	setUserModified();
    	m_oEngineInterface.ISetPageTagString(a_strTag, nPageNum);
	}
    
    public void deletePageTagString( final int a_nIndex )
    {
    	m_oEngineInterface.IDeletePageTagString(a_nIndex);
	}

    
    public void movePage( final int a_nDestPage, final int a_nCurPage )
    {
    	// The current page goes in both of the last two slots; deletePage likewise passes its page
    	// twice.
    	m_oEngineInterface.ISNotePageMove(a_nDestPage, a_nCurPage, a_nCurPage);
    }

    public void deletePage( final int a_nPage )
    {
    	m_oEngineInterface.ISNotePageDelete(a_nPage, a_nPage);
    }
    
    public void insertPage( final int a_nPage )
    {
    	m_oEngineInterface.ISNotePageInsert(a_nPage);
    }
    
    public void setMasterImage( final String a_strPath )
    {
    	// Path images use -1 for both sizes; this call inserts with type 1 and the master flag
    	// true. The foreground methods below use type 2 with master false, and their bitmap and
    	// raw-byte variants fix the size at 760 by 1000, the size getDocumentBitmap also uses.
    	m_oEngineInterface.IImageInsert( a_strPath, null, -1, -1, false, 1, -1, 0,  true, null, 0 );
    }
    
    public void insertForegroundImage( final String a_strPath, final int a_nPage )
    {
    	m_oEngineInterface.IImageInsert( a_strPath, null, -1, -1, false, 2, -1, a_nPage, false, null, 0 );
    }

    public void insertForegroundImage( final Bitmap bitmap, final int a_nPage )
    {
    	m_oEngineInterface.IImageInsert( null, bitmap, 760, 1000, false, 2, -1, a_nPage, false, null, 0 );
    }
    
    public void insertForegroundImage( final String a_strPath )
    {
    	m_oEngineInterface.IImageInsert( a_strPath, null, -1, -1, false, 2, -1, getCurrentPageIndex(), false, null, 0 );
    }

    public void insertForegroundImage( final Bitmap bitmap )
    {
    	m_oEngineInterface.IImageInsert( null, bitmap, 760, 1000, false, 2, -1, getCurrentPageIndex(), false, null, 0 );
    }
    
    public void insertForegroundImage( byte[] data, final int a_nPage )
    {
    	m_oEngineInterface.IRawImageInsert( data, 760, 1000, 2, -1, a_nPage, false, null );
    }

    public void insertForegroundImage( byte[] data )
    {
    	m_oEngineInterface.IRawImageInsert( data, 760, 1000, 2, -1, getCurrentPageIndex(), false, null );
    }

    public byte[] getForegroundImageBitmap( final int a_nPage )
    {
    	return m_oEngineInterface.IGetForegroundImage( a_nPage );
	}

    public byte[] getForegroundImageBitmap()
    {
    	return m_oEngineInterface.IGetForegroundImage( getCurrentPageIndex() );
	}

    /** True when the current page holds a foreground (drawing) image. */
    public boolean isDocumentForegroundImage()
    {
    	byte[] image = getForegroundImageBitmap();
    	return image != null && image.length > 0;
	}

    public void removeForegroundImage( final int a_nPage )
    {
    	// Sends the same foreground insertion with an empty path in place of a file.
    	m_oEngineInterface.IImageInsert( "", null, -1, -1, false, 2, -1, a_nPage, false, null, 0 );
    }

    public void removeForegroundImage()
    {
    	m_oEngineInterface.IImageInsert( "", null, -1, -1, false, 2, -1, getCurrentPageIndex(), false, null, 0 );
    }

    public void clearAllObjects()
    {
    	m_oEngineInterface.ISNoteClearAllObject();
	}
    
    public boolean isFavoritePage()
	{
		return m_oEngineInterface.IGetSNoteFavorite();
	}
    public boolean isFavoritePage(int a_nIndex)
	{
		return m_oEngineInterface.IIsFavoritePage(a_nIndex);
	}
	
	public void setFavoritePage(boolean favorite)
	{
		// Marks the document modified after setting the flag; the overload with a page number does
		// the same.
		m_oEngineInterface.ISetSNoteFavorite(favorite, getCurrentPageIndex());
		setUserModified();
	}
	
	public void setFavoritePage(boolean favorite, int nPageNum)
	{
		m_oEngineInterface.ISetSNoteFavorite(favorite, nPageNum);
		setUserModified();
	}

	public TemplateType getTemplateType()
	{
		// The engine value must be 0 to 11, or values() throws.
		return TemplateType.values()[m_oEngineInterface.IGetDocTemplateInfo()];
	}
	
	public void setTemplateType(TemplateType type)
	{
		m_oEngineInterface.ISetDocTemplateInfo(type.ordinal());
	}
	
	public int IGetSNoteObjType()
	{
		return m_oEngineInterface.IGetSNoteObjType();
	}
	
	public void ISetSNoteObjType(int nObjType)
	{
		m_oEngineInterface.ISetSNoteObjType(nObjType);
	}
	
	//Text Edit Toolbar ----------------------------------------------
	public void setFontPreviewInfo( FontInfo a_oFontInfo, int width, int height )
	{
		// Builds the mask and attribute word the way setFontInfo does, but sends them even when
		// nothing changed, together with the preview size and the fit-to-width ratio.
		FontInfo oOldInfo = getFontInfo();
		int nMaskAtt = oOldInfo.makeMaskAtt(a_oFontInfo);
		int nFontAtt = oOldInfo.makeFontAtt(a_oFontInfo);
		m_oEngineInterface.ISetFontPreview(a_oFontInfo.szFontFace, a_oFontInfo.nFontSize, nMaskAtt, nFontAtt, a_oFontInfo.nFontColor, a_oFontInfo.nBGColor, width, height, getFitToWidthRatio());
	}
	//-----------------------------------------------------------------
	
	//SNOTE Listener--------------------------------------------------
	public void setSNoteListener( EvListener.SNoteListener l )
	{
		m_oEngineInterface.ISetSNoteListener( l );
	}
	//-----------------------------------------------------------------

	
	//FontPrieview Listener--------------------------------------------------
	public void setFontPreviewListener( EvListener.FontPreviewListener l )
	{
		m_oEngineInterface.ISetFontPreviewListener( l );
	}
	//-----------------------------------------------------------------

	
	public String getTextOnPage( int a_nIndex ) 
	{
		// Empty text is reported as null.
		String szText = m_oEngineInterface.IGetPageTextData(a_nIndex);
		if (szText == null || szText.length() == 0)
			szText = null;
		return szText;
	}
	
	//Snote Object------------------------------------------------------------------
	public void ISNoteReplaceObjectText( String a_szText )
	{
		m_oEngineInterface.ISNoteReplaceObjectText(a_szText);
	}
	
	public void ISNoteSetObjectValueString( String a_szName, String a_szText )
	{
		m_oEngineInterface.ISetObjectValueString(a_szName, a_szText);
	}
	
	public String ISNoteGetObjectValueString( String a_szName )
	{
		// The engine fills a struct from EV(), and only its string value is returned.
		EV.SNOTE_VALUEDATA oData = m_oEngineInterface.EV().getSnoteValueData();
		m_oEngineInterface.IGetObjectValueData( a_szName, oData );
		return oData.stringValue;
	}
	
	public void ISNoteSearchObject( String a_szObjName, int a_nObjType, int a_nSearchMode )
	{
		m_oEngineInterface.ISNoteSearchObject(a_szObjName, a_nObjType, a_nSearchMode);
	}
	

	public void ISNoteSetObjectText(int a_nFrameID, String a_szText)
	{
		m_oEngineInterface.ISNoteSetObjectText(a_nFrameID, a_szText);
	}
	
	public void IGetObjectDataOfID(int a_nPageNum, int a_nObjectID, String a_szName, EV.SNOTE_VALUEDATA a_oValueData)
	{
		m_oEngineInterface.IGetObjectDataOfID(a_nPageNum, a_nObjectID, a_szName, a_oValueData);
	}
	
	//-----------------------------------------------------------------------------
	
	public void ISNoteSetDrawZoomMode(int a_bMode)
	{
		m_oEngineInterface.ISNoteSetDrawZoomMode(a_bMode);
	}
	
	public EV.SNOTE_SET_ZOOM_EVENT ISNoteGetZoomData()
	{
		return m_oEngineInterface.ISNoteGetZoomData();
	}
	
	public void getDocumentBitmap( Bitmap bitmap )
	{
		// Renders at the fixed 760 by 1000 size into the caller's bitmap.
		m_oEngineInterface.ISNoteGetPageImageData(bitmap, 760, 1000);
	} 
	
	public int getPageBackgroundIndex()
	{
		return m_oEngineInterface.ISNoteGetBgIndex();
	}
	
	public void exportPDF( String a_pszFilePath, int a_nPageCount, int[] a_nPageArray )
	{
		m_oEngineInterface.ISNoteExportPDF(a_pszFilePath, a_nPageCount, a_nPageArray);
	}
	
	public void setPageBackground(int index, String path){
		// Marks the document modified before inserting; the index goes in the last slot, which the
		// other image calls leave at 0.
		setUserModified();
		m_oEngineInterface.IImageInsert( path, null, -1, -1, false, 1, -1, 0, false, null, index );
	}
	
	public String getObjectTextOfId( int a_nFrameId ){
		return m_oEngineInterface.ISNoteGetObjectTextOfID(a_nFrameId, false);
	}
	public void insertSignatureImage( String a_strFilePath, boolean a_bReplace, int a_nObjectID ){
		m_oEngineInterface.ISignatureImageInsert( a_strFilePath, null, -1, -1, a_bReplace, 0, a_nObjectID );
	}
	public boolean checkSignatureImage( int a_nObjectID ){
		return m_oEngineInterface.ICheckSignatureImage( a_nObjectID );
	}
	public void deleteSignatureImage( int a_nObjectID ){
		m_oEngineInterface.ISignatureImageDelete(a_nObjectID);
	}
	public void getObjectSizeOfId(int a_nObjectID, Rect a_oRect){
		m_oEngineInterface.ISNoteGetObjectSizeOfID(a_nObjectID, a_oRect);
	}
	public int getObjectFrameId(){
		return m_oEngineInterface.ISNoteGetObjectID();
	}
	public String getSelectedObjectText(){
		// An object id of -1 means no object, and null is returned.
		int nObjId = getObjectFrameId();
		String ret = null;
		if(nObjId != -1){
			ret = getObjectTextOfId( nObjId );
		}
		return ret;
	}
	
	public void forceConfigInfoUpdate(){
		m_oEngineInterface.updateConfigInfoForced();
	}
	
	public int getVideoCount(){
		return m_oEngineInterface.IGetVideoCnt(getCurrentPageIndex());
	}

	public static class ImageProperty
	{
		public int nBright;
		public int nContrast;
		public int nTransparency;
		public boolean bFlip;
		public boolean bMirror;
		
		public ImageProperty()
		{
	            nBright = 0;
	            nContrast = 0;
	            nTransparency = 0;
	            bFlip = false;
	            bMirror = false;
	    }
		
		// Builds the engine mask bits for the attributes that differ from a_oNewInfo
		public int getMask(ImageProperty a_oNewInfo)
		{
			int nMask = 0;
			
			if( a_oNewInfo.nBright != nBright )			nMask |= 2;
			if( a_oNewInfo.nContrast != nContrast )		nMask |= 4;
			if( a_oNewInfo.nTransparency != nTransparency )nMask |= 1;
			if( a_oNewInfo.bFlip != bFlip )				nMask |= 0x80;
			if( a_oNewInfo.bMirror != bMirror )			nMask |= 0x40;
						
			return nMask;
		}
	}	
	   
	public ArrayList<String> getVideoPath(){
		// Unlike getVideoPath(int), these paths are not checked on disk; only null or empty
		// entries are skipped, and each path is logged.
		ArrayList<String> szVideoPath = new ArrayList<String>();
		int nPage = getCurrentPageIndex();
		int nTotalCount = m_oEngineInterface.IGetVideoCnt(nPage);
		for(int i=0;i<nTotalCount;i++){
			String szTmp = m_oEngineInterface.IGetVideoPath(nPage, i);
			CoLog.d("CoCoreFunctionInterface", "videopath:" + szTmp);
			if(szTmp != null && szTmp.length() != 0)
				szVideoPath.add(szTmp);
		}
		return szVideoPath;
	}

    public ArrayList<String> getVideoPath( int a_nPage ) {
    	ArrayList<String> szVideoPath = new ArrayList<String>();
    	// Keeps only non-empty paths whose file exists, logging each one.
    	int nTotalCount = m_oEngineInterface.IGetVideoCnt( a_nPage );
    	for( int i = 0 ; i < nTotalCount ; i++ )
    	{
    		String szTmp = m_oEngineInterface.IGetVideoPath( a_nPage , i );
			CoLog.d("CoCoreFunctionInterface", "videopath:" + szTmp);
    		if( szTmp != null && szTmp.length() != 0 )
    		{
    			File oFile = new File( szTmp );
    			if( oFile.exists() )
    				szVideoPath.add( szTmp );
    		}    		
    	}
    	return szVideoPath;
    }

    public ArrayList<Rect> getVideoRect() {
    	// One Rect per video on the current page, in engine order, each filled by the engine.
    	ArrayList<Rect> oVideoRect = new ArrayList<Rect>();
    	int nPage = getCurrentPageIndex();
    	int nTotalCount = m_oEngineInterface.IGetVideoCnt( nPage );
    	
    	for( int i  = 0 ; i < nTotalCount ; i++ )
    	{
    		Rect oRect = new Rect();
    		m_oEngineInterface.IGetVideoRect( nPage  , i, oRect );
    		oVideoRect.add( oRect );
    	}
    	return oVideoRect;
    }
  
    public void ShowDocumentForegroundImage( boolean a_bShow ) {
        m_oEngineInterface.ISNoteShowDrawingImage( a_bShow );
    }

    public int getObjectTypeOfPt( int a_nX, int a_nY ) {
        return m_oEngineInterface.IGetObjectTypeOfPt( a_nX, a_nY );
    }

    /**
     * @category Animation Effect
     * @property 페이지에 해당하는 drawing 정보가 담겨져 있는 위치를 리턴합니다.
     * */
    public String getDrawingHistoryPath( int a_nPage ) {
        return m_oEngineInterface.IGetDrawingHistoryPath(a_nPage);
    }
    /**
     * @category Animation Effect
     * @property 페이지에 해당하는 drawing 정보가 담겨져 있는 위치를 설정합니다.
     * */
    public void setDrawingHistoryPath( String a_strHistoryPath, int a_nPage ) {
        m_oEngineInterface.ISetDrawingHistoryPath( a_strHistoryPath, a_nPage );
    }

    /**
     * @category Home Memo
     * @property Object안에 스트링 데이터를 리턴합니다.
     * */
	public String ISNoteGetObjectText() {
		return m_oEngineInterface.ISNoteGetObjectText();
	}

	public int ISetObjectDataString(int a_nPageNum, int a_nObjectId,
			String a_szName, String a_szValue) {
		return m_oEngineInterface.ISetObjectDataString(a_nPageNum, a_nObjectId, a_szName, a_szValue);
	}

	public void getThumbnailByPrintMode(int a_nPage, int a_nReturnType,
					String a_szOutputPath, int a_nWidth, int a_nHeight, boolean a_bUserMode ) {
		// Prints a single page, with start and end both a_nPage, to a_szOutputPath at the given
		// size; a_bUserMode becomes 1 or 0 in the last slot.
		if( a_bUserMode )
		{
			m_oEngineInterface.ISetPrintEx(0, a_nPage, a_nPage, null, a_nReturnType, 0, null, a_szOutputPath, a_nWidth, a_nHeight, 1);
		}
		else
		{
			m_oEngineInterface.ISetPrintEx(0, a_nPage, a_nPage, null, a_nReturnType, 0, null, a_szOutputPath, a_nWidth, a_nHeight, 0);
		}
	}
	
	public void setCover(int a_nCoverIndex, String a_strCoverPath) {
		m_oEngineInterface.ISNoteSetCoverInfo(a_nCoverIndex, a_strCoverPath);
	}
	public void insertRecognizedStr(String a_strRecognizedString) {
		m_oEngineInterface.ISNoteInsertRecognizedStr(a_strRecognizedString);
	}
	
	public boolean setPageName()
	{
		// Names the current page only when it has no name, using Utils.getUniquePageName, and
		// marks the document modified; returns true only in that case.
		boolean blnNewPage = false;
		if( null == m_oEngineInterface.ISNoteGetPageNameByNumber( getCurrentPageIndex() ) )
		{
			m_oEngineInterface.ISNoteSetPageName( getCurrentPageIndex(), Utils.getUniquePageName() );
			
			setUserModified();
			blnNewPage = true;
		}
		return blnNewPage;
	}
	
	public String ISNoteGetPageNameByNumber( int a_nPageNum ) {
		return m_oEngineInterface.ISNoteGetPageNameByNumber(a_nPageNum);
	}
	
	public int ISNoteGetPageNumberByName( String a_strPageName ) {
		return m_oEngineInterface.ISNoteGetPageNumberByName(a_strPageName);
	}
	
	public int getAnimationImage( int nPageNum, int nWidth, int nHeight) {
		return m_oEngineInterface.ISNoteGetAnimationImage( nPageNum, nWidth, nHeight );
	}

	/** Asks for a page image for the animations; it arrives in OnSNoteGetAnimationImage / OnSNoteDrawAnimationImage. */
	public int getAnimationImage2( int nPageNum, int nWidth, int nHeight) {
		return m_oEngineInterface.ISNoteGetAnimationImage( nPageNum, nWidth, nHeight );
	}

	public void setPageName( int a_nPageNum, String a_strPageName ) {
		m_oEngineInterface.ISNoteSetPageName( a_nPageNum, a_strPageName );
	}
	
	/**
     * @category Home Memo
     * @property 새로운 페이지를 삽입한다.
     * */
	public void InsertPageBlank( int a_nPage )
	{
		m_oEngineInterface.ISNotePageInsertExt( a_nPage );
	}
	
	
	/**
     * @category Home Memo
     * @property 코어 수정 플래그 설정, 해제 함수
     * */
	public void initUserCoreModified()
	{
		// The only place the modified flag goes back to false.
		m_bUserCoreModified = false;
	}
	
	private void setUserModified()
	{
		if( !m_bUserCoreModified )
			m_bUserCoreModified = true;
	}
	
	public boolean isUserCoreModifed()
	{
		return m_bUserCoreModified;
	}
	
	/**
     * @category Home Memo
     * @property 파라미터로 받은 flag 중 하나라도 설정되어 있을 때에만 수정되었다고 표시한다.
     * */
	public void setUserModified( boolean bFirstFlag, boolean bSecondFlag )
	{
		if( (bFirstFlag || bSecondFlag) && !m_bUserCoreModified )
			m_bUserCoreModified = true;
	}
	
	/**
     * @category Home Memo
     * @property 현재 페이지에서 (a_nX, a_nY) 좌표에 선택된 오브젝트의 타입을 리턴하는 함수
     * */
	public void getObjectTypeOfPtExt( int a_nX, int a_nY, EV.SNOTE_OBJECT_TYPE_ID a_objectValue ) {
		m_oEngineInterface.IGetObjectTypeOfPtExt( a_nX, a_nY, a_objectValue );
	}	
	
	/**
     * @category Home Memo
     * @property a_nSrcPage 인덱스에 해당하는 페이지를 복제하여 새로운 페이지를 생성
     * */
	public void duplicatePage(int a_nSrcPage, int a_nDstPage) {
		// The engine call takes the destination first, the reverse of this method's parameter
		// order.
		m_oEngineInterface.ISNotePageDuplicate(a_nDstPage, a_nSrcPage);
	}

	/**
     * @category Home Memo
     * @property 현재 오브젝트의 Inline Text 편집 시작 여부를 리턴
     * */
	public boolean getCaretStatus( ) {
		// This and the two methods below report true only for an engine answer of 1.
		return m_oEngineInterface.ISNoteGetCaretStatus() == 1;
	}
	
	public boolean isSelectedFrame() {
		return m_oEngineInterface.ISNoteIsSelectedFrame() == 1;
	}

	public boolean showPrevCaret() {
		return m_oEngineInterface.ISNoteShowPrevCaret() == 1;
	}

	/**
     * @category Home Memo
     * @property 태그로 오브젝트 검색 시작
     * */
	public void searchTag(String tag) {
		// Search modes: 0 by tag here, 1 in searchFavorite and 4 in searchClipArt; the last two
		// pass no name.
		m_oEngineInterface.ISNoteSearchObject(tag, 0, 0);
	}
	/**
     * @property 즐겨찾기 검색 시작
     * */
	public void searchFavorite() {
		m_oEngineInterface.ISNoteSearchObject(null, 0, 1);
	}

	/**
     * @category Home Memo
     * @property clip art 검색 시작
     * */
	public void searchClipArt(int clip) {
		m_oEngineInterface.ISNoteSearchObject(null, 0, 4);
	}
	
	/**
     * @category Home Memo
     * @property textbox에서 textWrap 설정 여부 확인
     * */
	public boolean getObjectTextWrapPossible() {
		// Engine wrap type 3 is TextWrapType.Through by ordinal.
		return m_oEngineInterface.IGetTextWrapType() == 3 ? true : false;
	}

	/**
     * @category Home Memo
     * @property Undo 를 그룹화시키기 위해 Undo Continue Flag 를 변경한다.
     * */
	public void setUndoContinueFlag( int nMode ) {
		m_oEngineInterface.ISNoteSetUndoContinueFlag(nMode);
	}

	/**
	 * Resize 금지 시키기
	 * */
	public void disableResize(int a_nObject) {
		m_oEngineInterface.IDisableSNoteObjectResize( a_nObject );
	}
	
	/**
	 * Rotate 금지 시키기
	 * */
	public void disableRotate(int a_nObject) {
		m_oEngineInterface.IDisableSNoteObjectRotate( a_nObject );
	}
	
	/**
     * @category AnimationEffect
     * @property Delete Record Items
     * */
	public int deleteRecordData( int a_nPage ) {
		// Removes only entry 0; setVoiceRecordFile removes every entry before setting a path.
		return m_oEngineInterface.IDeleteRecordDataPathString( a_nPage, 0 );
	}

	/**
     * @category AnimationEffect
     * @property Record Item 개수 얻기
     * */
	public int getRecordDataCount( int a_nPage ) {
		return m_oEngineInterface.IGetRecordDataPathStringCount( a_nPage );
	}

	/**
     * @category SystemFont
     * @property 시스템 폰트 정보 얻기
     * */
	public void initSystemFont() {
		m_oEngineInterface.IInitSystemFont();
	}

	/**
     * @category SystemFont
     * @property 시스템 폰트 정보 삭제
     * */
	public void clearSystemFont() {
		m_oEngineInterface.IClearSystemFont();
	}

	/**
     * @category Undo/Redo
     * @property Undo/Redo 스택 삭제
     * */
	public void clearUndoState() {
		m_oEngineInterface.IClearUndoState();
	}

	/**
     * @category Snap & Search
     * @property Grid 보이기/감추기
     * */
	public void showGrid(int a_nShowGrid, int a_nGapMM) {
		m_oEngineInterface.IShowGrid(a_nShowGrid, a_nGapMM);
	}

	/**
     * @category Snap & Search
     * @property 그리드 위치 데이터 얻기
     * */
	public void getOrigin(Rect oRect){
		m_oEngineInterface.IGetOrigin(oRect);
	}
	
	/**
     * @category STICKERS
     * @property 스티커 버전정보 갱신
     */
	public void setRevision(String a_strRVNum) {
		m_oEngineInterface.ISetSNoteRevision(a_strRVNum);
	}

	/**
     * @category STICKERS
     * @property 스티커 버전정보 얻기
     */
	public String getRevision() {
		return m_oEngineInterface.IGetSNoteRevision();
	}

	/**
     * @category STICKERS
     * @property 스티커 버전정보 개수 얻기
     */
	public int getRevisionCount() {
		return m_oEngineInterface.IGetSNoteRevisionCount();
	}

	/**
     * @category Workbook
     */
	public void showCaretOnDefaultTextArea(){
		m_oEngineInterface.ICaretShow(1);		
	}
	
	public void releaseSelectedObject() {
		m_oEngineInterface.IReleaseObject();
	}

	public void setHideTextBoxBoundary( boolean a_bHide ) {
		m_oEngineInterface.ISetHideTextBoxBoundary(a_bHide);
	}
	
	public void getPageSizeAndPadding( Rect oRect) {
		m_oEngineInterface.ISNoteGetPageSizeAndPadding(oRect);
	}
	
	//Screen Scroll
	public void screenScrollDown()	{	m_oEngineInterface.IScroll(1, 40, 0, 0, 0);	}
	/**
	 * screenScrollDown passes direction 1, this method 0, left 2 and right 3, each with a step of
	 * 40.
	 */
	public void screenScrollUp()	{	m_oEngineInterface.IScroll(0, 40, 0, 0, 0);	}
	public void screenScrollLeft()	{	m_oEngineInterface.IScroll(2, 40, 0, 0, 0);	}
	public void screenScrollRight()	{	m_oEngineInterface.IScroll(3, 40, 0, 0, 0);	}

	/**
	 * @brief caret 이동
	 * @param a_nXPos x position 
	 * @param a_nYPos y position
	 */
	public void setCaretInPos(int a_nXPos, int a_nYPos) {
		m_oEngineInterface.ISetCaretInPos(a_nXPos, a_nYPos);
	}
	
	//------------------------------------------------------------------------------
	// chart
	//------------------------------------------------------------------------------	
	public enum ChartAxis
	{
		/**
		 * Ordinals index bExistAxes and bAxesInfo: X 0, Y 1, Z 2.
		 */
		X,
		Y,
		Z,
	}

	/**
	 * Holds chart settings read by getChartProperty. Its setters write through: title and axis
	 * labels re-insert the chart through the shared instance, and axis flags and fonts call the
	 * engine directly.
	 */
	public static class ChartProperty
	{
		public ChartType	eChartType		= ChartType.Column;
		public int			nLabelPos;
		public int			nDataLabelFlag;
		public boolean		bStacked;
		public boolean		bCluster;
		public int			nMaskChanged	= 0;

		/**
		 * Per-axis bits in bAxesInfo: 0x01 line and 0x02 label, so 3 shows both and clearing the
		 * label leaves 1.
		 */
		private static final int AXIS_LINE_SHOW_MASK	= 0x01;
		private static final int AXIS_LABEL_SHOW_MASK	= 0x02;
		/**
		 * Null until getChartProperty stores the engine arrays; the axis getters and setters throw
		 * NullPointerException before that.
		 */
		private char[]		bExistAxes;
		private char[]		bAxesInfo;
		// title
		public boolean		bShowTitle;
		public String 		szTitle;
		// axis label
		public String szXAxis;
		public String szYAxis;
		// fonts
		public String szFontName;
		public int nFontSize;
		// flag
		public ChartLegend				eLegend = ChartLegend.Right;
		public ChartDimension			eDimension = ChartDimension.Dimension2D;
		public boolean					bShowBorder;
		public ChartBarType				eBarType = ChartBarType.Cluster;
		public boolean					bPercent;
		public ChartStyle				eChartStyle = ChartStyle.None;		
		// data

		public EV.RANGE	oRange;	
		public int		nSerialCount;

		public int		nSeriesIn;
		public int		nItemCount;
		
		/**
		 * A null or empty title turns bShowTitle off; the whole chart is then inserted again over
		 * the sheet's current selection.
		 */
		public void setTitle( String title )
		{
			szTitle = title;
			if ( szTitle != null && szTitle.length() > 0)
				bShowTitle = true;
			else
				bShowTitle = false;

			CoCoreFunctionInterface.getInstance().insertChart(this);
		}
		
		/**
		 * Z changes no label but still re-inserts the chart.
		 */
		public void setAxisLabel( ChartAxis axis, String label )
		{
			switch ( axis )
			{
			case X :
				szXAxis	= label;
				break;
			case Y :
				szYAxis = label;
				break;
			default : 
				break;
			}
			
			CoCoreFunctionInterface.getInstance().insertChart(this);
		}
				
		public boolean getShowAxisLine( ChartAxis axis )
		{
			return ( bAxesInfo[axis.ordinal()] & AXIS_LINE_SHOW_MASK ) != 0;
		}
		
		/**
		 * True only when both X and Y show lines; Z is not considered.
		 */
		public boolean getShowAxisLine()
		{
			return getShowAxisLine( ChartAxis.X ) && getShowAxisLine( ChartAxis.Y );
		}
		
		/**
		 * Changes one axis bit in place and sends both arrays with the current chart type.
		 */
		public void setShowAxisLine( ChartAxis axis, boolean show )
		{
			if ( show )	
				bAxesInfo[axis.ordinal()] |= AXIS_LINE_SHOW_MASK;
			else		
				bAxesInfo[axis.ordinal()] &= ~AXIS_LINE_SHOW_MASK;
			
			m_oEngineInterface.IChartAxesInfo( eChartType.ordinal(), bExistAxes, bAxesInfo );
		}

		public void setShowAxisLine( boolean show )
		{
			if ( show )
			{	
				bAxesInfo[ChartAxis.X.ordinal()] |= AXIS_LINE_SHOW_MASK;
				bAxesInfo[ChartAxis.Y.ordinal()] |= AXIS_LINE_SHOW_MASK;
			}
			else
			{
				bAxesInfo[ChartAxis.X.ordinal()] &= ~AXIS_LINE_SHOW_MASK;
				bAxesInfo[ChartAxis.Y.ordinal()] &= ~AXIS_LINE_SHOW_MASK;
			}

			m_oEngineInterface.IChartAxesInfo( eChartType.ordinal(), bExistAxes, bAxesInfo );
		}

		public boolean getShowAxisLabel( ChartAxis axis )
		{
			return ( bAxesInfo[axis.ordinal()] & AXIS_LABEL_SHOW_MASK ) != 0;
		}
		
		public boolean getShowAxisLabel()
		{
			return getShowAxisLabel( ChartAxis.X ) && getShowAxisLabel( ChartAxis.Y );
		}
		
		public void setShowAxisLabel( ChartAxis axis, boolean show )
		{
			if ( show )	
				bAxesInfo[axis.ordinal()] |= AXIS_LABEL_SHOW_MASK;
			else		
				bAxesInfo[axis.ordinal()] &= ~AXIS_LABEL_SHOW_MASK;
			
			m_oEngineInterface.IChartAxesInfo( eChartType.ordinal(), bExistAxes, bAxesInfo );
		}

		public void setShowAxisLabel( boolean show )
		{
			if ( show )
			{	
				bAxesInfo[ChartAxis.X.ordinal()] |= AXIS_LABEL_SHOW_MASK;
				bAxesInfo[ChartAxis.Y.ordinal()] |= AXIS_LABEL_SHOW_MASK;
			}
			else
			{
				bAxesInfo[ChartAxis.X.ordinal()] &= ~AXIS_LABEL_SHOW_MASK;
				bAxesInfo[ChartAxis.Y.ordinal()] &= ~AXIS_LABEL_SHOW_MASK;
			}

			m_oEngineInterface.IChartAxesInfo( eChartType.ordinal(), bExistAxes, bAxesInfo );
		}		

		/**
		 * Sends the name together with the current size; setFontSize sends the new size with the
		 * current name.
		 */
		public void setFontName( String name )
		{
			szFontName	= name;
			m_oEngineInterface.IChartFontInfo( szFontName, nFontSize );
		}
		
		public void setFontSize( int size )
		{
			nFontSize	= size;
			m_oEngineInterface.IChartFontInfo( szFontName, nFontSize );
		}
	}
	/**
	 * Shape Type
	 */
	public static class ShapeType
	{
		/**
		 * The hundreds digit is the group, from 1 for line to 6 for comment; insertShape accepts
		 * 101 to 603.
		 */
		public static final int Shape_TYPE_None = 0;

		// LINE Style
		public static final int Shape_TYPE_LINE_01 = 101;
		public static final int Shape_TYPE_LINE_02 = 102;
		public static final int Shape_TYPE_LINE_03 = 103;
		
		// BASIC Style
		public static final int Shape_TYPE_BASIC_01 = 201;
		public static final int Shape_TYPE_BASIC_02 = 202;
		public static final int Shape_TYPE_BASIC_03 = 203;
		public static final int Shape_TYPE_BASIC_04 = 204;
		public static final int Shape_TYPE_BASIC_05 = 205;
		public static final int Shape_TYPE_BASIC_06 = 206;
		public static final int Shape_TYPE_BASIC_07 = 207;
		public static final int Shape_TYPE_BASIC_08 = 208;
		public static final int Shape_TYPE_BASIC_09 = 209;
		public static final int Shape_TYPE_BASIC_10 = 210;
		public static final int Shape_TYPE_BASIC_11 = 211;
		public static final int Shape_TYPE_BASIC_12 = 212;
		public static final int Shape_TYPE_BASIC_13 = 213;
		public static final int Shape_TYPE_BASIC_14 = 214;
		public static final int Shape_TYPE_BASIC_15 = 215;
		public static final int Shape_TYPE_BASIC_16 = 216;
		public static final int Shape_TYPE_BASIC_17 = 217;
		public static final int Shape_TYPE_BASIC_18 = 218;
		public static final int Shape_TYPE_BASIC_19 = 219;
		public static final int Shape_TYPE_BASIC_20 = 220;
		public static final int Shape_TYPE_BASIC_21 = 221;
		public static final int Shape_TYPE_BASIC_22 = 222;
		public static final int Shape_TYPE_BASIC_23 = 223;
		public static final int Shape_TYPE_BASIC_24 = 224;
		public static final int Shape_TYPE_BASIC_25 = 225;

		// ARROW Style 
		public static final int Shape_TYPE_ARROW_01 = 301;
		public static final int Shape_TYPE_ARROW_02 = 302;
		public static final int Shape_TYPE_ARROW_03 = 303;
		public static final int Shape_TYPE_ARROW_04 = 304;
		public static final int Shape_TYPE_ARROW_05 = 305;
		public static final int Shape_TYPE_ARROW_06 = 306;
		public static final int Shape_TYPE_ARROW_07 = 307;
		public static final int Shape_TYPE_ARROW_08 = 308;
		public static final int Shape_TYPE_ARROW_09 = 309;
		public static final int Shape_TYPE_ARROW_10 = 310;
		public static final int Shape_TYPE_ARROW_11 = 311;
		public static final int Shape_TYPE_ARROW_12 = 312;
		public static final int Shape_TYPE_ARROW_13 = 313;
		public static final int Shape_TYPE_ARROW_14 = 314;
		public static final int Shape_TYPE_ARROW_15 = 315;
		public static final int Shape_TYPE_ARROW_16 = 316;
		public static final int Shape_TYPE_ARROW_17 = 317;
		public static final int Shape_TYPE_ARROW_18 = 318;
		public static final int Shape_TYPE_ARROW_19 = 319;
		public static final int Shape_TYPE_ARROW_20 = 320;
		public static final int Shape_TYPE_ARROW_21 = 321;
		public static final int Shape_TYPE_ARROW_22 = 322;
		public static final int Shape_TYPE_ARROW_23 = 323;
		public static final int Shape_TYPE_ARROW_24 = 324;
		public static final int Shape_TYPE_ARROW_25 = 325;
		public static final int Shape_TYPE_ARROW_26 = 326;
		public static final int Shape_TYPE_ARROW_27 = 327;
		public static final int Shape_TYPE_ARROW_28 = 328;

		// FLOW Style 
		public static final int Shape_TYPE_FLOW_01 = 401;
		public static final int Shape_TYPE_FLOW_02 = 402;
		public static final int Shape_TYPE_FLOW_03 = 403;
		public static final int Shape_TYPE_FLOW_04 = 404;
		public static final int Shape_TYPE_FLOW_05 = 405;
		public static final int Shape_TYPE_FLOW_06 = 406;
		public static final int Shape_TYPE_FLOW_07 = 407;
		public static final int Shape_TYPE_FLOW_08 = 408;
		public static final int Shape_TYPE_FLOW_09 = 409;
		public static final int Shape_TYPE_FLOW_10 = 410;

		// BANNER Style 
		public static final int Shape_TYPE_BANNER_01 = 501;
		public static final int Shape_TYPE_BANNER_02 = 502;
		public static final int Shape_TYPE_BANNER_03 = 503;
		public static final int Shape_TYPE_BANNER_04 = 504;
		public static final int Shape_TYPE_BANNER_05 = 505;
		public static final int Shape_TYPE_BANNER_06 = 506;
		public static final int Shape_TYPE_BANNER_07 = 507;
		public static final int Shape_TYPE_BANNER_08 = 508;
		public static final int Shape_TYPE_BANNER_09 = 509;
		public static final int Shape_TYPE_BANNER_10 = 510;
		public static final int Shape_TYPE_BANNER_11 = 511;
		public static final int Shape_TYPE_BANNER_12 = 512;
		public static final int Shape_TYPE_BANNER_13 = 513;
		
		// COMMENT Style 
		public static final int Shape_TYPE_COMMENT_01 = 601;
		public static final int Shape_TYPE_COMMENT_02 = 602;
		public static final int Shape_TYPE_COMMENT_03 = 603;
	}

	/**
	 * Defaults are a null face and -1 for size and colours, so comparing a fresh FontInfo with
	 * engine values marks those fields as changed.
	 */
	public static class FontInfo
	{
		public String 			szFontFace		= null;
		public int				nFontSize		= -1;
		public int				nFontColor		= -1;
		public int				nBGColor		= -1;
		public boolean			bBold			= false;
		public boolean			bItalic			= false;
		public boolean			bUnderLine		= false;
		public boolean			bStrikeout		= false;
		public boolean			bOutline		= false;
		public FontRelief		eRelief			= FontRelief.None;
		public FontPosition 	ePosition		= FontPosition.Normal;
		
		public boolean equal(FontInfo a_oFontInfo)
		{
			// Checks the same fields as makeMaskAtt. A null szFontFace equals only another null.
			if(!TextUtils.equals(szFontFace, a_oFontInfo.szFontFace))
				return false;
			
			if(nFontSize	!= a_oFontInfo.nFontSize)
				return false;
			
			if(nFontColor	!= a_oFontInfo.nFontColor)
				return false;
			
			if(nBGColor	!= a_oFontInfo.nBGColor)
				return false;
			
			if(bBold			!= a_oFontInfo.bBold)
				return false;
			
			if(bItalic			!= a_oFontInfo.bItalic)
				return false;
			
			if(bOutline			!= a_oFontInfo.bOutline)
				return false;
			
			if(bStrikeout			!= a_oFontInfo.bStrikeout)
				return false;
			
			if(bUnderLine			!= a_oFontInfo.bUnderLine)
				return false;
			
			if(eRelief			!= a_oFontInfo.eRelief)
				return false;
			
			if(ePosition			!= a_oFontInfo.ePosition)
				return false;
			
			return true; 
		}
		
		/**
		 * 현장 int 값으로 mask 값을 계산한다...
		 * @param a_oFontInfo 변경 할구 객체
		 * @return 	변경 부분 mask값
		 */
		public int makeMaskAtt(FontInfo a_oFontInfo)
		{
			// For example, when only bold and size differ the result is 0x20 | 4 = 0x24; relief
			// and position each set a two-bit group, 0x30000 and 0x3000.
			int	nMaskAtt = 0;
			
			// szFontFace is null by default; a null face equals only another null.
			if(!TextUtils.equals(szFontFace, a_oFontInfo.szFontFace))
				nMaskAtt |= 3;

			if(nFontSize	!= a_oFontInfo.nFontSize)
				nMaskAtt |= 4;
			
			if(nFontColor	!= a_oFontInfo.nFontColor)
				nMaskAtt |= 0x4000;
			
			if(nBGColor	!= a_oFontInfo.nBGColor)
				nMaskAtt |= 0x8000;
			
			if(bBold			!= a_oFontInfo.bBold)
				nMaskAtt |= 0x20;
			
			if(bItalic			!= a_oFontInfo.bItalic)
				nMaskAtt |= 0x40;
			
			if(bOutline			!= a_oFontInfo.bOutline)
				nMaskAtt |= 0x200;
			
			if(bStrikeout			!= a_oFontInfo.bStrikeout)
				nMaskAtt |= 0x100;
			
			if(bUnderLine			!= a_oFontInfo.bUnderLine)
				nMaskAtt |= 0x80;
			
			if(eRelief			!= a_oFontInfo.eRelief)
				nMaskAtt |= 0x30000;
			
			if(ePosition			!= a_oFontInfo.ePosition)
				nMaskAtt |= 0x3000;
			
			return nMaskAtt;
		}

		// Starts from the engine's current font attributes and applies the changed flags
		public int makeFontAtt(FontInfo a_oFontInfo)
		{
			int nFontAtt = m_oEngineInterface.IGetFontAttInfo_Editor().nFontAtt;
			
			// In the text-document path getFontInfo read these flags from the same nFontAtt bits,
			// so an old flag that was true means its bit is set and XOR clears it.
			if(bBold != a_oFontInfo.bBold)
			{
				if(a_oFontInfo.bBold == true)
					nFontAtt |= 0x400;
				else
					nFontAtt ^= 0x400;
			}
			
			if(bItalic != a_oFontInfo.bItalic)
			{
				if(a_oFontInfo.bItalic == true)
					nFontAtt |= 0x200;
				else
					nFontAtt ^= 0x200;
			}
			
			
			if(bOutline != a_oFontInfo.bOutline)
			{
				if(a_oFontInfo.bOutline == true)
					nFontAtt |= 0x20;
				else
					nFontAtt ^= 0x20;
			}

			
			if(bStrikeout != a_oFontInfo.bStrikeout)
			{
				if(a_oFontInfo.bStrikeout == true)
					nFontAtt |= 0x80;
				else
					nFontAtt ^= 0x80;
			}

			
			if(bUnderLine != a_oFontInfo.bUnderLine)
			{
				if(a_oFontInfo.bUnderLine == true)
					nFontAtt |= 0x100;
				else
					nFontAtt ^= 0x100;
			}

			
			// None clears both relief bits, Emboss sets 8 and clears 4, and any other value sets 4
			// and clears 8.
			if(eRelief != a_oFontInfo.eRelief)
			{
				if(a_oFontInfo.eRelief == FontRelief.None)
				{
					if((nFontAtt & 8) == 8)
						nFontAtt ^= 8;
					
					if((nFontAtt & 4) == 4)
						nFontAtt ^= 4;					
				}
				else if(a_oFontInfo.eRelief == FontRelief.Emboss)
				{
					if((nFontAtt & 4) == 4)
						nFontAtt ^= 4;					

					nFontAtt |= 8;
				}
				else
				{
					if((nFontAtt & 8) == 8)
						nFontAtt ^= 8;

					nFontAtt |= 4;					
				}
			}
			
			
			// For example, nFontAtt 0x401 with the new position SubScript clears bit 1 and sets
			// bit 2, giving 0x402.
			if(ePosition != a_oFontInfo.ePosition)
			{
				if(a_oFontInfo.ePosition == FontPosition.Normal)
				{
					if((nFontAtt & 2) == 2)
						nFontAtt ^= 2;
					
					if((nFontAtt & 1) == 1)
						nFontAtt ^= 1;					
				}
				else if(a_oFontInfo.ePosition == FontPosition.SubScript)
				{
					if((nFontAtt & 1) == 1)
						nFontAtt ^= 1;					

					nFontAtt |= 2;
				}
				else
				{
					if((nFontAtt & 2) == 2)
						nFontAtt ^= 2;					

					nFontAtt |= 1;					
				}
			}
			
			return nFontAtt;
		}
	}
	public enum TextFlowType
	{
		None, Garo, GaroRotate, Sero, Sero_90, Sero_270, Sero_RTL, Sero_LTR  
	}

	/**
	 * Chart settings for slide documents, read by getSlideChartProperty and sent by
	 * setSlideChartProperty.
	 */
	public static class SlideChartProperty
	{
		public String aszName[],aszItemName[],szXAxis, szYAxis, szTitle, aszData[];
		public int    nSerialCount, nItemCount , nSerialIn;
		public ChartType       eChartType			= ChartType.Line;
		public ChartLegend     eLegend				= ChartLegend.Right;
		public ChartDimension  eDimension			= ChartDimension.Dimension2D;
		public ChartBarType    eBarType				= ChartBarType.Cluster;
		public ChartStyle      eStyleID				= ChartStyle.None;
		
		public int getMask(SlideChartProperty a_oPrpt)
		{
			// Each differing field sets its own bit. A change of chart type and legend alone gives
			// 1 | 0x20 = 0x21. The string fields of a_oPrpt are dereferenced, so they must be
			// non-null.
			int	nMask = 0;

			// Arrays.equals treats two null arrays as equal and compares element by element
			// otherwise, so a differing single value sets the bit.
			if(!Arrays.equals(a_oPrpt.aszName, aszName))
				nMask |= 0x100;
			if(a_oPrpt.eDimension != eDimension)
				nMask |= 0x40;
			if(!Arrays.equals(a_oPrpt.aszItemName, aszItemName))
				nMask |= 0x80;
			if(a_oPrpt.eLegend != eLegend)
				nMask |= 0x20;
			if(a_oPrpt.eBarType != eBarType)
				nMask |= 2;
			if(!a_oPrpt.szTitle.equals(szTitle))
				nMask |= 4;
			if(a_oPrpt.eChartType != eChartType)
				nMask |= 1;
			if(!Arrays.equals(a_oPrpt.aszData, aszData))
				nMask |= 0x200;
			if(!a_oPrpt.szXAxis.equals(szXAxis))
				nMask |= 8;
			if(!a_oPrpt.szYAxis.equals(szYAxis))
				nMask |= 0x10;
			
			return nMask;
		}
	}

	public enum ShadowStyle
	{
		None, Left, Right, Top, Bottom, RightBottom, LeftBottom,
		RightTop, LeftTop, Max;
		
		/**
		 * The index runs over a 3 by 3 grid row by row, top-left 0 to bottom-right 8, with None at
		 * the centre 4; any other index gives None. For example, 5 gives Right.
		 */
		public static ShadowStyle convertIndexToShadowStyle( int a_nPosition )
		{
			if( a_nPosition == 0 )      { return LeftTop; }
			else if( a_nPosition == 1 ) { return ShadowStyle.Top; }
			else if( a_nPosition == 2 ) { return ShadowStyle.RightTop; }
			else if( a_nPosition == 3 ) { return ShadowStyle.Left; }
			else if( a_nPosition == 4 ) { return ShadowStyle.None; }
			else if( a_nPosition == 5 ) { return ShadowStyle.Right; }
			else if( a_nPosition == 6 ) { return ShadowStyle.LeftBottom; }
			else if( a_nPosition == 7 ) { return ShadowStyle.Bottom; }
			else if( a_nPosition == 8 ) { return ShadowStyle.RightBottom; }
			else                        { return ShadowStyle.None; }	
		}
		
		/**
		 * Inverse of convertIndexToShadowStyle; Max, and any style not listed, give 4.
		 */
		public static int convertStyleToIndex( ShadowStyle a_eStyle )
		{
			if( LeftTop == a_eStyle )        { return 0; }
			else if( ShadowStyle.Top == a_eStyle ) { return 1; }
			else if( ShadowStyle.RightTop == a_eStyle ) { return 2; }
			else if( ShadowStyle.Left == a_eStyle ) { return 3; }
			else if( ShadowStyle.None == a_eStyle ) { return 4; }
			else if( ShadowStyle.Right == a_eStyle ) { return 5; }
			else if( ShadowStyle.LeftBottom == a_eStyle ) { return 6; }
			else if( ShadowStyle.Bottom == a_eStyle ) { return 7; }
			else if( ShadowStyle.RightBottom == a_eStyle ) { return 8; }
			else                           { return 4; }
		}
	}

	/**
	 * Indexed by the engine's BookmarkType, so the declaration order is the numbering; PAGE is 0,
	 * URL 3 and UNKNOWN 9.
	 */
	public enum PdfBookmarkType
	{
		PAGE,
		NOT_USED_1,
		NOT_USED_2,
		URL,
		NOT_USED_4,
		NOT_USED_5,
		NOT_USED_6,
		NOT_USED_7,		
		NOT_USED_8,
		UNKNOWN
	}
	
	

	public enum ObjectEditingControllerType
	{
		None, Reserved, Left, Right, Upper, Lower, UpperLeft, UpperRight, LowerRight, LowerLeft, UpperTop
	}
	
	public enum ObjectEditingType
	{
		None,
		Moving,
		Resizing,
		Rotating
	}
}

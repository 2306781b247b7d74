package com.privenex.common;

import android.graphics.Color;
import android.os.Handler;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.EvListener;
import com.privenex.evengine.ICoEngineInterface;
import java.util.ArrayList;

@SuppressWarnings("unused")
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
    private final String LOG_CAT = "CoCoreFunctionInterface";

    private static ICoEngineInterface m_oEngineInterface = null;
    private static CoCoreFunctionInterface m_oThis = null;

    public static interface OnVoiceMemoChangedListener {
        public void onVoiceMemoChanged(int index, boolean isRecording);
    }

    public static enum TableStyle {
        Style_NONE, Style_1, Style_2, Style_3, Style_4, Style_5, Style_6
    }

    protected EV.BWP_OP_INFO m_oBWPInfo = null;

    private int m_nDocumentType = 0;

    ArrayList<String> m_oBookClipList = null;

    boolean m_bReflowMode = false;
    boolean m_bContiousMode = false;

    ArrayList<String> m_aszKeyList = null;
    boolean m_bSortByRows = false;
    ArrayList<String> m_szFontList = null;

    private String m_szTempPath = null;

    private final int DEFAULT_MSG_DELAY_TIME = 300;

    /**
     * Handler() binds to the Looper of the thread that builds this instance and throws if that
     * thread has none. Every delayed save and table insert runs on that thread.
     */
    private Handler m_oHandler = new Handler();
    private String m_szSavePath = null;
    private boolean m_bCloseWhenSaving = true;

    private final int CELL_MAX_WIDTH_HEIGHT = 1024;
    private OnVoiceMemoChangedListener m_oVoiceMemoListener = null;
    private boolean m_bCropmode = false;

    private boolean m_bUserCoreModified = false;
    private UserClasses m_oUserClasses = null;

    public void setOnVoiceMemoChangedListener(OnVoiceMemoChangedListener listener) {
    	m_oVoiceMemoListener = listener;
    }

    public CoCoreFunctionInterface() {
        m_oEngineInterface = ICoEngineInterface.getInterface();

        m_oUserClasses = new UserClasses();
        // Each new instance replaces both the static singleton and the static engine reference, so
        // the last one constructed is the one getInstance returns.
        m_oThis = this;
    }

    public static CoCoreFunctionInterface getInstance() {
        // The check and the assignment are not synchronized, so two threads calling this at the
        // same time can each construct an instance.
        if (m_oThis == null) {
            m_oThis = new CoCoreFunctionInterface();
        }

        return m_oThis;
    }

    private void clearVariables() {
        m_nDocumentType = 0;

        if (m_aszKeyList != null) {
            m_aszKeyList.clear();
        }
        m_aszKeyList = null;

        m_bContiousMode = false;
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

        // Goes back to the field's initial value, so the next save defaults to ISaveDocument.
        m_bCloseWhenSaving = true;
    }


    public int getDocumentType() {
        return m_nDocumentType;
    }

    public void setDocumentType(int nDocType) {
        m_nDocumentType = nDocType;
    }

    public void setEditorType(int nDocType) {
        m_oEngineInterface.ISetEditorMode_Editor(nDocType);
    }


    public void closeEngine() {
        // Close runs before Finalize, and local state is reset only when the engine reports being
        // initialized. Otherwise nothing happens.
        if (m_oEngineInterface.getIsInitialized()) {
            m_oEngineInterface.IClose();
            m_oEngineInterface.IFinalize();
            clearVariables();
        }
    }

    public boolean isCloseEngine() {
        // Returns true while the engine is initialized.
        return m_oEngineInterface.getIsInitialized() ? true : false;
    }


    public void initializeEngine(int nWidth, int nHeight, String szTempPath) {
        // The temp path is stored before initialization. createNewfile and open pass it to the
        // engine, so it must be set through this call first.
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

    public void changeMode(int nViewMode, int nWidth, int nHeight, boolean bForce) {
        int nForce = (bForce) ? 1 : 0;
        // Switching to view mode 1 always clears the reflow flag. Other modes leave it as it was.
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
        m_oEngineInterface.ISetZoom(0, nType, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    public void startZoom() {
        m_oEngineInterface.IScroll(6, -1, 0, 0, 2);
    }

    public void setZoomByMatrixData(int scale) {
        // The requested scale is raised to at least getMinZoomRatio, so it never goes below
        // fit-to-width.
        m_oEngineInterface.ISetZoom(0, Math.max(scale, getMinZoomRatio()), 0, 0, 0, 0, 1, 0, 0, 0, 0);
    }
    public void setOffsetByMatrixData(int offsetX, int offsetY) {
        m_oEngineInterface.IScroll(6, -1, offsetX, offsetY, 1);
    }
    public void releaseZoom() {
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
        m_oEngineInterface.ISetZoom(0, zoom, 0, 0, 0, 0, 0,
                                            1, 1, x, y);
    }

    public int getCurrentZoomRatio() {
        return m_oEngineInterface.IGetConfig().nZoomRatio;
    }

    public int getMinZoomRatio() {
        // Takes the larger of the engine minimum and the fit-to-width value. For example, a
        // minimum of 50 with fit-to-width 80 gives 80.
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
        m_oEngineInterface.IOpen(a_sFilePath, a_nWidth, a_nHeight, EEV_FILE_LOAD_TYPE, a_nLocale, a_bLandScape,
                m_szTempPath, null, a_bNewTemplate, a_nTemplateType, a_nCoverIndex, a_strCover, a_strFileName,
                a_nStartPage, a_strPageName);
    }

    public void open(
            String szFilename,
            String szPwd) {

        m_oEngineInterface.IOpenEx(szFilename, szPwd);
    }

    public void Cancel() {
        m_oEngineInterface.ICancel();
    };

    public void findText(String strFind, boolean bMatchCase, boolean bWord, boolean bForward) {
        // Sheet documents use their own find/replace with option flags
        if (m_nDocumentType == 5 || m_nDocumentType == 20) {
            int nOption = 0;

            if (bMatchCase) nOption |= 2;
            if (bWord) nOption |= 4;
            if (!bForward) nOption |= 8;

            m_oEngineInterface.ISheetFindReplace(strFind, null, nOption);

        } else {
            int nMatchCase = (bMatchCase ? 1 : 0);
            int nMatchWord = (bWord ? 1 : 0);
            int nUpSearch = (!bForward ? 1 : 0);

            m_oEngineInterface.ISearchStart(strFind, nMatchWord, nMatchCase, nUpSearch, 1);
        }
    }

    public void findTextStop() {
        m_oEngineInterface.ISearchStop();
    }

    public ArrayList<String> getBookClipList() {
        // The same list object is cleared and refilled on every call, and by deleteBookClip too. A
        // list a caller kept from an earlier call changes under it. A count of zero or less leaves
        // it empty.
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

    public int addBookClip(String szName) {
        m_oEngineInterface.IBookmarkEditor(0, szName);

        // Always returns 0, whatever the engine does.
        return 0;
    }

    public void applyBookClip(String szName) {
        m_oEngineInterface.IBookmarkEditor(1, szName);
    }

    public ArrayList<String> deleteBookClip(String szName) {
        m_oEngineInterface.IBookmarkEditor(2, szName);

        // Returns the list reread after the deletion, in the same shared list object.
        return getBookClipList();
    }

    public String saveDocument(String szPath, boolean bQuit) {
        String szResultPath = null;

        // A null or empty path returns null and leaves the stored save state unchanged.
        if (szPath == null || szPath.equals("")) {
            return szResultPath;
        }

        // These fields are kept so that a pending saveDocumentAs runnable and clearVariables see
        // the latest choice: true uses ISaveDocument, false uses ISaveDocumentTemp.
        m_bCloseWhenSaving = bQuit;
        m_szSavePath = szPath;

        if (m_bCloseWhenSaving) m_oEngineInterface.ISaveDocument(m_szSavePath);
        else                    m_oEngineInterface.ISaveDocumentTemp(m_szSavePath);

        szResultPath = szPath;

        return szResultPath;
    }

    public String saveDocumentAs(String szPath, boolean bQuit) {
        String szResultPath = null;

        if (szPath == null || szPath.equals("")) {
            return szResultPath;
        }

        m_bCloseWhenSaving = bQuit;
        m_szSavePath = szPath;

        // The runnable reads m_szSavePath and m_bCloseWhenSaving when it runs, 300 ms later, not
        // when posted, so a second save call inside that window changes what this pending save
        // writes. The path is returned before the save has started.
        m_oHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (m_bCloseWhenSaving) m_oEngineInterface.ISaveDocument(m_szSavePath);
                else                    m_oEngineInterface.ISaveDocumentTemp(m_szSavePath);
            }
        }, DEFAULT_MSG_DELAY_TIME);

        szResultPath = szPath;

        return szResultPath;
    }

    public void insertHyperText(String szText, String szHyperlink) {
        // An empty link does nothing. szHyperlink must not be null, because equals is called on
        // it.
        if (!szHyperlink.equals("")) {
            m_oEngineInterface.IHyperlinkEditor(szText, szHyperlink);
        }
    }
    /**
     * Hyperlink 삭제 
     */
    public void removeHyperlink(EV.HYPERLINK_INFO hyperlink) {
    	if(hyperlink.szHyperLink == "") {
    		m_oEngineInterface.IHyperlinkEditor("", "");
    	} else {
    		m_oEngineInterface.IHyperlinkEditor(hyperlink.szHyperText, "");
    	}
    }

    public UserClasses.HyperTextInfo getHyperTextInfo(int x, int y) {
        UserClasses.HyperTextInfo oInfo = m_oUserClasses.getHyperTextInfo();
        // The info object is cleared first so no field from an earlier lookup remains.
        oInfo.clear();

        EV.HYPERLINK_INFO oEInfo = m_oEngineInterface.IGetHyperLinkInfoEx(x, y);

        oInfo.szName = oEInfo.szHyperText;
        oInfo.szUrl = oEInfo.szHyperLink;

        return oInfo;
    }

    public void insertTable(final int a_nRowsCount, final int a_nColsCount, final TableStyle a_eStyle) {
        if( 0 < a_nRowsCount || 0 < a_nColsCount ) {
            // The table is created 300 ms later on the handler thread. The style is sent as its
            // enum ordinal (Style_NONE is 0), so reordering TableStyle changes the value the
            // engine receives.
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

        CoLog.d(LOG_CAT, "orgText = " + orgText + "DstText = " + DstText);
        // A null or empty search string returns before any engine call, so no find or replace is
        // issued.
        if( null == orgText || 0 == orgText.length() )
            return;

        int nOption = 0;
        int nMatchCase = (bMatchCase ? 1 : 0);
        int nMatchWord = (bwholeword ? 1 : 0);
        int nOpt = 0;

        if (m_nDocumentType == 5 || m_nDocumentType == 20) {
            if (bMatchCase) nOption |= 2;
            if (bwholeword) nOption |= 4;
            if (!bforward) nOption |= 8;
        }

        switch (replacemode) {
        case SEARCHFEATURE:

            if (m_nDocumentType == 5 || m_nDocumentType == 20) {
                // Mode bits are added to the option bits. Adding works like OR only because the
                // mode values 0x01, 0x20 and 0x10 never overlap 2, 4 and 8. For example, replace
                // all with match case gives 0x10 + 2 = 0x12.
                nOpt = 0x01 + nOption;
                m_oEngineInterface.ISheetFindReplace(orgText, null, nOpt);
            } else {
                m_oEngineInterface.ISetReplace(orgText, nMatchWord, nMatchCase, 0, null,
                        0);
            }
            break;

        case REPLACEONE:
            if (m_nDocumentType == 5 || m_nDocumentType == 20) {
                nOpt = 0x20 + nOption;
                m_oEngineInterface.ISheetFindReplace(orgText, DstText, nOpt);
            } else {
                m_oEngineInterface.ISetReplace(orgText, nMatchWord, nMatchCase, 0,
                        DstText, 1);
            }
            break;

        case REPLACEALL:
            if (m_nDocumentType == 5 || m_nDocumentType == 20) {
                nOpt = 0x10 + nOption;
                m_oEngineInterface.ISheetFindReplace(orgText, DstText, nOpt);
            } else {
                m_oEngineInterface.ISetReplace(orgText, nMatchWord, nMatchCase, 0, DstText,
                        2);
            }
            break;

        default:
            break;
        }
    }

    public void getThumbNail(int nPageNum, boolean isLandscape, int mUserThumbMode) {

        // In editor mode 3 the thumbnail is 176x132 through the slide call. Otherwise it is
        // 191x135 for landscape pages and the same size swapped for portrait.
        if (m_oEngineInterface.mEditorMode == 3) {

            m_oEngineInterface.ISlideObjStartEx(176, 132, nPageNum);

        } else {
            if (isLandscape) {
                // 가로파일 thumbnail
                m_oEngineInterface.IGetPageThumbnailIdle(nPageNum, 191, 135, mUserThumbMode);
            } else {
                // 세로파일 thumbnail
                m_oEngineInterface.IGetPageThumbnailIdle(nPageNum, 135, 191, mUserThumbMode);
            }
        }
    }

    public void getNoteThumbNail(int nPageNum, int nWidth, int nHeight, int mUserThumbMode) {
    	m_oEngineInterface.IGetPageThumbnailIdle(nPageNum, nWidth, nHeight, mUserThumbMode);
    }    

}

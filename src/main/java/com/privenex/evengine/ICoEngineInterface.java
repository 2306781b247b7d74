/*
 * Holds the shared Java-side state of a document engine and forwards font, heap, locale, timer and
 * note-zoom calls to the EvNative bridge it gets when constructed. One lazily created instance is
 * reached through getInterface, which builds the concrete EvCompInterfaceMsg subclass. The long
 * list of abstract methods sets the full command set that subclass must supply: opening, editing,
 * sheets, charts, slides, notes, printing and search. IInitialize sends the heap size to native,
 * OnInitComplete sets mbInit, IClose marks closing and clears the EV holder, and
 * OnFinalizeComplete detaches listeners and restores the default field values.
 * getDocFileExtentionType turns a path's extension into an integer document-type code.
 */
package com.privenex.evengine;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Being abstract, this class is only ever created as a subclass. Together with the protected
 * constructor and getInterface, that steers callers to the one shared instance instead of new
 * objects. Implementing the E interfaces lets any constants they declare be used here without
 * qualification.
 */
public abstract class ICoEngineInterface implements E, E.EV_EDITMODETYPE, E.EV_DOCEXTENSION_TYPE, E.EV_VIEWMODE_TYPE
{
    // singleton created by getInterface();
    // any change of the subclass name should be applied here
    protected static ICoEngineInterface mInterface = null;
    /**
     * Default heap size that IInitialize sends to native and IGetInitialHeapSize reports.
     * ISetHeapSize sends its value straight to native without touching this field, and
     * OnFinalizeComplete does not reset it.
     */
    protected int mHeapSize = 60;

    // initialization flag
    protected boolean mbInit = false;
    
    /**
     * Suspension flag kept as an int rather than a boolean. IsSuspended treats only the value 1 as
     * suspended, so 0, 2 or -1 all read as not suspended. OnFinalizeComplete puts it back to 0.
     */
    protected int mbSuspend = 0;
    /**
     * Public, so it can be written directly as well as through ISetEditorMode_Editor. Neither path
     * checks the range, and finalize resets it to 0.
     */
    public int mEditorMode = 0;
    /**
     * Starts at 1, and OnFinalizeComplete restores 1 rather than 0, so the value after a reset
     * matches a freshly constructed instance.
     */
    public int m_nViewMode = 1;
    /**
     * Read through didSingleTouchUp. The finalize reset leaves it as it is, so a value from an
     * earlier session carries over.
     */
    protected boolean m_bDidSingleTouchUp = false;
    /**
     * True from IClose until OnFinalizeComplete, a window in which mbInit can still be true.
     */
    protected boolean m_bClosing = false;
    /**
     * Created once per instance in the constructor and returned by EV(). IClose clears it in place
     * rather than replacing it, so references fetched earlier still point at the live holder.
     */
    protected EV Ev;
    /**
     * Bridge returned by EvNative.getInstance for this instance. The concrete forwarding methods
     * below call through it, and it is never reassigned or cleared.
     */
    protected EvNative Native;

    /**
     * Ev is built before Native is requested. Because this runs inside the superclass constructor,
     * subclass field initializers have not run yet when this is handed to EvNative.getInstance.
     */
    protected ICoEngineInterface()
    {
        Ev = new EV();
        Native = EvNative.getInstance(this);
    }
    
    /**
     * Creates the subclass instance on the first call and returns that same object on every later
     * call. Neither IClose nor OnFinalizeComplete clears mInterface, so a later getInterface still
     * returns the earlier instance.
     */
    public static ICoEngineInterface getInterface()
    {
        if(null == mInterface)
            mInterface = new EvCompInterfaceMsg();
        
        return mInterface;
    }
    
    /**
     * Returns the same EV object for the instance's whole life. After IClose its contents have
     * been cleared, but the reference is unchanged.
     */
    public EV EV()
    {
        return Ev;
    }
    
    /**
     * Takes the text from the last dot onward, lowercases it, and matches it exactly, dot
     * included, against a fixed set of extensions; anything else gives 0xff. For "Report.DOCX" the
     * extension is ".docx" and the result is 18. For "data.CSV" the result is 5, the same code as
     * ".xls". A path with no dot, such as "notes", gives 0xff, as does "archive.tar.gz" because
     * only ".gz" is examined. A null path throws NullPointerException at lastIndexOf.
     */
    public int getDocFileExtentionType( String filePath ) {
        // Starts at 0xff, the value returned when no branch below matches. It is a local int that
        // only happens to share its name with the implemented interface.
        int EV_DOCEXTENSION_TYPE = 0xff;      
        // lastIndexOf finds the final dot anywhere in the path, not just in the file name. So
        // "v1.2/readme" yields ".2/readme", which matches nothing and returns 0xff. An empty
        // string also returns 0xff here.
        int nIndex = filePath.lastIndexOf('.');
        if ( nIndex < 0 )
        {
            return EV_DOCEXTENSION_TYPE;
        }
        String strExt = filePath.substring(nIndex).toLowerCase();
        // Comparison happens after lowercasing, so ".Doc" and ".DOC" both give 2. ".docm" or ".doc
        // " with a trailing space fall through to 0xff.
        if( strExt.compareTo(".doc") == 0 )
        {
            EV_DOCEXTENSION_TYPE = 2;
        }
        else if( strExt.compareTo(".docx") == 0 )
        {
            EV_DOCEXTENSION_TYPE = 18;
        }
        else if( strExt.compareTo(".ppt") == 0 )
        {
            EV_DOCEXTENSION_TYPE = 1;
        }
        else if( strExt.compareTo(".pptx") == 0 )
        {
            EV_DOCEXTENSION_TYPE = 19;
        }
        else if( strExt.compareTo(".xls") == 0 )
        {
            EV_DOCEXTENSION_TYPE = 5;
        }
        else if( strExt.compareTo(".xlsx") == 0 )
        {
            EV_DOCEXTENSION_TYPE = 20;
        }
        else if( strExt.compareTo(".pdf") == 0 )
        {
            EV_DOCEXTENSION_TYPE = 6;
        }
        else if( strExt.compareTo(".csv") == 0 )
        {
            // CSV shares code 5 with ".xls", so the returned value alone cannot tell the two
            // formats apart.
            EV_DOCEXTENSION_TYPE = 5;
        }
        else if( strExt.compareTo(".txt") == 0 || strExt.compareTo(".text") == 0)
        {
            // ".txt" and ".text" both map to 12. Any other plain-text suffix, such as ".log",
            // returns 0xff.
            EV_DOCEXTENSION_TYPE = 12;
        }
        return EV_DOCEXTENSION_TYPE;
    }
    
    /**
     * Pairs with finalizeCustomFont. Both forward straight to native without checking mbInit, so
     * they can be called before IInitialize or after finalize.
     */
    public void initializeCustomFont()
    {
        // initialize font
        Native.IInitSystemFont();
    }
    
    public void finalizeCustomFont()
    {
        Native.IClearSystemFont();
    }
    
    /**
     * Returns whatever array native hands back. This method adds no copying or caching of its own.
     */
    public String[] getFontFileList()
    {
        return Native.GetFontFileList();
    }

    /**
     * Registration point for the nested OnZoomChangeListener type. How the listener is stored and
     * when it is called is left to the subclass.
     */
    public abstract void setOnZoomChangeListener(OnZoomChangeListener a_oOnZoomChangeListener);
    
    public boolean didSingleTouchUp()
    {
        return m_bDidSingleTouchUp;
    }

    /**
     * Package-private timer hooks that every concrete subclass must provide. They are separate
     * from the public ITimer below, which forwards directly to Native.ITimer.
     */
    abstract void OnTimerStart();
    abstract void OnTimerStop();

    /**
     * Sends the size straight to native and leaves mHeapSize unchanged. If this is called before
     * IInitialize, IInitialize later sends mHeapSize again and replaces the value set here.
     * IGetInitialHeapSize keeps reporting the field either way.
     */
    public void ISetHeapSize(int a_nHeapSize)
    {
        Native.ISetHeapSize(a_nHeapSize);
    }

    /**
     * The locale code is forwarded as is, with no mapping or range check here.
     */
    public void ISetLocale(int a_nLocale)
    {
        Native.ISetLocale(a_nLocale);
    }

    /**
     * Returns the field, 60 unless mHeapSize has been changed, not the last value passed to
     * ISetHeapSize.
     */
    public int IGetInitialHeapSize()
    {
        return mHeapSize;
    }

    /**
     * Installs this listener through its own native setter rather than through ISetListener's
     * six-slot call.
     */
    public void ISetSNoteListener(EvListener.SNoteListener l) {
        Native.SetSNoteListener(l);
    }

    public void ISetFontPreviewListener(EvListener.FontPreviewListener l) {
        Native.SetFontPreviewListener(l);
    }
    
    /**
     * Passes the path and the caller's property object to native and returns native's int
     * unchanged.
     */
    public int IGetSNBProperty(String strFilePath,  EV.SNOTE_PROPERTY pProperty) {
        return Native.IGetSNBProperty(strFilePath,pProperty);
    }
    
    /**
     * The int a_bMode is forwarded as an int. No boolean conversion happens here, so the caller
     * chooses the numeric value.
     */
    public void ISNoteSetDrawZoomMode(int a_bMode)
    {
        Native.ISNoteSetDrawZoomMode(a_bMode);
    }
    
    /**
     * Zoom and both origin coordinates are passed to native in this order, without scaling or
     * clamping.
     */
    public void ISNoteSetZoomPos(int a_nZoom, int a_nXOrgPos, int a_nYOrgPos)
    {
        Native.ISNoteSetZoomPos(a_nZoom, a_nXOrgPos, a_nYOrgPos);
    }
    
    /**
     * Declared void, so any result can only come back through the caller's a_oSETZOOMEvent, which
     * goes to native unchanged. The abstract ISNoteGetZoomData is the separate variant that
     * returns an object.
     */
    public void ISNoteGetZoomPos(EV.SNOTE_SET_ZOOM_EVENT a_oSETZOOMEvent)
    {
        Native.ISNoteGetZoomPos(a_oSETZOOMEvent);
    }
    
    public void ITimer() {
        Native.ITimer();
    }
    
    /**
     * Book-clip operations that a concrete subclass must implement. All five take the same
     * EV.BOOK_CLIP type, and IGetBookClipName selects an entry by nIndex.
     */
    abstract public void IApplyBookClip(EV.BOOK_CLIP bookClip);
    abstract public void IDeleteBookClip(EV.BOOK_CLIP bookClip);
    abstract public void IGetBookClipName(int nIndex, EV.BOOK_CLIP bookClip);
    abstract public int IGetBookClipCount(EV.BOOK_CLIP bookClip);
    abstract public int ISetBookClip(EV.BOOK_CLIP bookClip);
    
    abstract public EV.INVALID_DRAW_INFO IGetInvalidRect_Editor();
    abstract public void ISetWebMode();
    
    /**
     * Bookmark 
     */
    abstract public void IApplyBookMark();
    /**
     * Bookmark flags such as bIsShow are ints, not booleans, so the caller passes the numeric
     * value the subclass expects.
     */
    abstract public void IBookMarkOnOff(int bIsShow);
    abstract public void IBookmarkEditor(int nType, String strName);
    abstract public int ICanInsertBookmark();
    abstract public int IIsShowMemoSetting();
    abstract public void ISaveBookMark();
    
    /**
     * Package-private twin of getIsInitialized; both read mbInit. It is true from OnInitComplete
     * until OnFinalizeComplete, including the time after IClose.
     */
    boolean isInit() {
        return mbInit;
    }
    
    /**
     * Sets mbInit whatever error code arrives. The code is neither stored nor inspected here, so
     * isInit reports true for any value passed.
     */
    void OnInitComplete(int EEV_ERROR_CODE) {
        mbInit = true;
    }
    
    /**
     * Detaches the native listeners first, then resets mbInit, m_bClosing, mbSuspend, mEditorMode
     * and m_nViewMode to their construction values. mHeapSize, m_bDidSingleTouchUp, Ev and Native
     * keep their current state.
     */
    void OnFinalizeComplete() {
        // Six nulls, one for each parameter of ISetListener's listener list, in the same
        // positions.
        Native.SetListener(null, null, null, null, null, null);

        mbInit = false;
        m_bClosing = false;

        mbSuspend = 0;
        mEditorMode = 0;
        m_nViewMode = 1;
    }
    
    public boolean getIsInitialized()
    {
        return mbInit;
    }
    
    /**
     * Stores the mode in the field only; nothing is sent to native here. OnFinalizeComplete later
     * sets it back to 0.
     */
    public void ISetEditorMode_Editor(int EV_EDITMODETYPE) {
        mEditorMode = EV_EDITMODETYPE;
    }
    
    /**
     * Width and height are not used in this class; its only step is sending mHeapSize to native. A
     * heap size other than 60 reaches native through this call only if mHeapSize was changed
     * beforehand.
     */
    public void IInitialize(int a_nWidth, int a_nHeight)
    {
        Native.ISetHeapSize(mHeapSize);
    }
    
    abstract public void ICharInput();

    /**
     * Marks the close and clears the EV holder in place. mbInit stays true and the native
     * listeners stay attached until OnFinalizeComplete runs.
     */
    public void IClose()
    {
        m_bClosing = true;
        Ev.clear();
    }

    public void IScreenCaptureModeOnOff(int a_bOn)
    {
    }

    /**
     * Forwards the request to native with no argument and no state change on this side.
     */
    public void updateConfigInfoForced()
    {
        Native.updateConfigInfoForced();
    }
    
    /**
     * Raw insertion takes pixel bytes with explicit width, height and position. The path-based
     * IImageInsert overloads below take a file path plus an optional preview Bitmap. The
     * 14-argument overload adds bOption1, scaleType and option2 after the 11 parameters of the
     * shorter one.
     */
    public abstract void IRawImageInsert(byte[] data, int a_nWidth, int a_nHeight, int a_nX, int a_nY, int a_nOption1, boolean a_bMoveCaret, String name);
    public abstract void IImageInsert(String lpszPath, Bitmap quickviewImage, int nWidth, int nHeight, boolean bMoveCaret, int nX, int nY, int nWrapType, boolean bNaturalSize, String name, int bLock);
    public abstract void IImageInsert(String lpszPath, Bitmap quickviewImage, int nWidth, int nHeight, boolean bMoveCaret, int nX, int nY, int nWrapType, boolean bNaturalSize, String name, int bLock, boolean bOption1, int scaleType, int option2);
    public abstract void ISignatureImageInsert(String lpszPath, Bitmap signatureImage, int nWidth, int nHeight, boolean bMoveCaret, int nX, int nY);
    public abstract void ISignatureImageDelete(int nPos);
    public abstract int IGetSortRange(EV.RANGE a_oRange, int nFlag);
    public abstract boolean IIsFavoritePage(int pageNum);

    public abstract void IEditDocument(int nType, int nPosition, String inputString);

    public abstract void IEditPageRedrawBitmap();
    public abstract EV.PROPERTIES IGetProperties();
    public abstract void IPrint(int sPage, int ePage, int nCopies, String strPrinter);
    public abstract void ISetPrint(int sPage, int ePage, int nCopies, String strPrinter, int nQuality);
    public abstract void ISetPrintEx(int sPage, int ePage, int nCopies, String strPrinter, int nQuality, int nDuplex, String strPaper, String strPrintPage, int scalePercent, int scaleMin, int scaleMax);
    public abstract void IRemoveBookMark(String strName);
    public abstract void IRemoveAllBookMark();
    public abstract String IGetBookmarkInfo_Editor(int nIndex);
    public abstract int IGetBookmarkCount_Editor();
    public abstract EV.BOOKMARK_LABEL IGetBookmarkLabel(int nIndex);
    public abstract EV.HYPERLINK_INFO IGetHyperLinkInfo_Editor();
    
    public abstract void ICreateTable(int nRow, int nCol, int nWidth, int nHeight);
    public abstract void IPopupOffset(int nBodyLeft, int nBodyTop, int nTableLeft, int nTableTop, int nTableHeight);
    public abstract void ISetTemplateShape(int shapeNo, int templateNo);
    public abstract void INewDocument(String strFilePath, int nDocType, int nVersion, int nPaperRotate, int nPaperColor, int nImageBackground, int nBackgroundColor, String strImagePath, String strTitle);
    public abstract void ISetProperties(EV.PROPERTIES property);
    public abstract void ISetPaperInfo(int nUnit, EV.PAPER_INFO paperInfo);
    public abstract void ISetColumn(int nColumns, int nColMargin);
    public abstract void IThumbnail(int nIndex, int nThumbWidth, int nThumbHight, int nPageWidth, int nPageHight);
    
    /**
     * Note-document operations follow. Page insert, duplicate, delete and move take page numbers
     * as ints, and flags such as bFlag are plain ints rather than booleans.
     */
    public abstract void ISNoteClearAllObject();
    public abstract void ISNoteTagSearch(String strKeyWord);
    abstract public void ISNotePageInsert(int nPageNum);
    abstract public void ISNotePageInsertExt(int nPageNum);
    abstract public void ISNotePageDuplicate(int nSrc, int nDest);
    abstract public void ISNotePageDelete(int nPageNum, int bFlag);
    abstract public void ISNotePageMove(int nSrc, int nDest, int nFile);
    abstract public void ISNoteSearchObject(String strText, int pagenum, int nMode);
    abstract public void ISNoteShowDrawingImage(boolean showflag);
    abstract public void IGetForegroundDrawingImage();
    abstract public void ISetForegroundDrawingImage();
    abstract public byte[] IGetForegroundImage(int nPageNum);
    abstract public void ISNoteExportPDF(String a_pszFilePath, int a_nPageCount, int[] a_nPageArray);
    abstract public int  ISNoteShowPrevCaret();
    abstract public void ISetSNBImageTimerCB();
    abstract public int  ISNoteGetObjectID();
    abstract public String IGetSNoteRevision();
    abstract public void ISetSNoteRevision(String a_strRVNum);
    abstract public int IGetSNoteRevisionCount();
    abstract public boolean IGetSNoteFavorite();
    abstract public void ISetSNoteFavorite(boolean isFavorite, int nAccount);
    abstract public void IGetOrigin(Rect rect);
    abstract public void IGetMasterSlideImage(int nAccount, int nBackgroundNum);
    abstract public void IGetPageThumbnailIdle(int nPageNo, int width, int height, int nAccount);
    abstract public void IPreGetThumbnailIdle(int nPageNo, int width, int height, int nAccount);
    abstract public void IGetPageThumbnail(int nPageNo, int width, int height, int nAccount);
    abstract public String IGetVideoPath(int nPage, int nType);
    abstract public int IGetVideoCnt(int nPage);
    abstract public void IGetVideoRect(int nPage, int nType,Rect rect);
    abstract public String IGetPageTagString(int nPage, int at);
    abstract public void ISetPageTagString(String strTagText, int at);
    abstract public void IDeletePageTagString(int at);
    abstract public int IGetPageTagStringCount(int nPage);
    
    /**
     * Object text methods address an object either by objectId or by the current selection. The
     * OfID variants take the id explicitly.
     */
    abstract public void ISNoteSetBgIndex(int group_idx);
    abstract public String ISNoteGetObjectText();
    abstract public String ISNoteGetObjectTextOfID(int objectId, boolean bIsTextContent);
    abstract public void ISNoteSetObjectText(int objectId, String text);
    abstract public void ISNoteReplaceObjectText(String text);
    abstract public void ISNoteSetCoverInfo(int nType, String strPath);
    abstract public EV.SNOTE_SET_ZOOM_EVENT ISNoteGetZoomData();
    
    abstract public Rect ISNoteGetPageSize();
    abstract public void ISNoteGetPageSizeAndPadding(Rect PageRect);
    abstract public byte[] ISNoteGetObjectImageOfID(int a_nObjId, EV.SNOTE_RAW_IMAGE_INFO a_oSNoteRawImageInfo);
    abstract public void ISNoteGetObjectSizeOfID(int a_nObjId, Rect rect);
    
    abstract public String ISNoteGetPageNameByNumber( int nPageNumber );
    abstract public int ISNoteGetPageNumberByName( String strPageName );
    abstract public void ISNoteSetPageName( int nPageNumber, String strName );
    abstract public int ISNoteGetBgIndex();
    abstract public void ISNoteGetPageImageData(Bitmap a_oBitmap, int a_nPageNum, int a_bShowMemo);
    abstract public int  ISNoteIsSelectedFrame();
    abstract public void ISNoteInsertRecognizedStr(String strRecognizedTxt);
    abstract public boolean ICheckSignatureImage( int nPos );

    /**
     * Layout queries the subclass must answer with an int; the meaning of each value is defined by
     * the implementation.
     */
    abstract public int IGetColumn();
    
    abstract public int IGetTextWrapType();
    
    abstract public int IGetBWPCellStatusInfo();
    abstract public int IGetBWPChartStyle();
    abstract public EV.BWP_CHART IGetBwpChart();
    abstract public void IIndentation(int increase_indent);
    abstract public void IBulletNumbering(int numberingType, int list_type, int depth);
    abstract public void IParagraphAlign(int nAlign);
    abstract public void ISetLineSpace(int nLineSpace);
    abstract public void ICharInsert(int ch, int cell);
    abstract public void ICharInsert(int ch, int cell, int option);
    abstract public void IInputChar(int ch);
    abstract public void IDeletePenDataForSlideShow();
    abstract public int IIsPenDataForSlideShow();
    abstract public void IInsertShape(int shapeIdx);
    abstract public void IInsertShapeEx(int shapeIdx, int borderIdx, int gradationIdx, int pictureIdx);
    abstract public void IInsertShapeStyle(int type, int subType);
    abstract public void IInsertTextBox(int strType, int type);
    abstract public void IInsertString(String aszTemp, int nCompType, int nPos, int nStrLen);
    abstract public void IMemo(int bNewPage, String authorName, int nX, int nY, int width, int height, int strContent);
    abstract public void IScroll(int x, int y, int nTerm, int nTimer, int bCaret);
    abstract public void ISetTextWrapType(int a_nSet);
    abstract public int ISetObjectDataOfID(int a_nObjId, int a_nType, String a_strValue);
    abstract public void ISetChartStyle(int strStyle);
    /**
     * ISelectAll and ISellectAll are both abstract, so a concrete subclass must implement each of
     * these two names.
     */
    abstract public void ISelectAll();
    abstract public void ISellectAll();
    abstract public void ISetMultiSelect(int option);
    /**
     * Colors here are long, unlike the int colors in ISetColors. The flag-like parameters
     * a_bApplyFlag and a_bDirectDraw are ints.
     */
    abstract public void ISetCompBackColor(int a_nStart1, int a_nEnd1, int a_nStart2, int a_nEnd2, long a_dwColor1, long a_dwColor2, int a_bApplyFlag, int a_bDirectDraw, int a_nFakeCaretIndex);
    abstract public void ISetColors(int nFontColor, int nBackColor, int nLineColor);
    abstract public void ISetShadowStyle(int nStyle);
    abstract public void ISetMemoView(int bShow, int color, int nTrans);
    abstract public void ICellEqualWidthHeight(int type);
    abstract public void ICellInsertDelete(int type, int nCount);
    abstract public void ISlideNoteInput(int pageNum, String string, int type);
    abstract public boolean ISheetFilterIsRunning();
    abstract public int IGetShapeStyleNum();
    abstract public int IGetTableStyleNum();
    abstract public EV.BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor();
    abstract public EV.BWP_SPLITCELL_MAXNUM IGetBWPSplitCellMaxNum_Editor();
    abstract public EV.BWP_OP_INFO IGetBWPOpInfo_Editor();
    abstract public void ISetShapeStyle(int a_nStyle);
    abstract public void ISetShapeStyleNum(int a_nStyle);
    abstract public void ISetTableStyleNum(int a_nStyle);
    abstract public int IIsItalicAttr();
    abstract public void ISetFontStyle(int nStyle);
    abstract public void IFlick(int a_nX, int a_nY);
    abstract public int IGetTextMarkRectInfo(short[] a_snLeft, int a_snCount);
    abstract public String IGetSeparateMarkString_Editor();
    abstract public int IGetCellMarkRectInfo(short[] a_snLeft, int a_snCount);
    abstract public void IDeleteObjectName(String a_strName);
    abstract public void ISetObjectNameString(String a_strName);
    abstract public int IGetObjectTypeOfPt(int a_bType, int a_bOption);
    abstract public void IGetObjectTypeOfPtExt(int a_nX, int a_nY, EV.SNOTE_OBJECT_TYPE_ID a_oObjTypeID);
    abstract public void IDisableSNoteObjectRotate(int a_bDisableRotate);
    abstract public  void IDisableSNoteObjectResize(int a_bDisableResize);
    abstract public boolean IGetObjectNameString(int a_bType, EV.SNOTE_NAMEDATA a_oNameDataOut);
    abstract public boolean ICanCellDelete_Editor();
    abstract public int IGetFontStyle();
    abstract public void ISetLineShape(int a_unFlags, int a_unType, int a_nStartX, int a_nStartY);
    abstract public void ISetImageEffect(int aMask, int aBright, int aContrast, int aTransparency, int aflip, int amirror);
    abstract public void ISetCroppingMode(int unLeft, int unTop);
    abstract public int IGetUseFontCount();
    abstract public String[] IGetUseFontNames();
    abstract public int IGetSystemFontCount();
    abstract public String[] IGetSystemFontNames();
    abstract public void ISetObjResize(int width, int height);
    abstract public void ISetObjPos(int pos);
    abstract public void ISetObjDelete();
    abstract public void ISetObjTextEdit();
    abstract public void ISetFrameGroup(int bGroup);
    abstract public void IExitPreview();
    abstract public void ISetFormCopyPaste(int isCopy);
    abstract public void ISetSortRange(EV.RANGE range);
    abstract public void ICanExtendSortRange();
    abstract public String IGetNextCommentText();
    abstract public String IGetPrevCommentText();
    abstract public String IGetCommentText();
    abstract public void IGetCurCommentPos(Rect a_oCommentRect);
    abstract public EV.GUI_BORDER_EVENT IGetBorderProperty();
    abstract public void ISetBorder(int nBMask, int nBStyle, int nBLeftColor, int nBTopColor, int nBRightColor, int nBBottomColor, int nBHoriColor, int nBVertColor, int nBDownDiaColor, int nBUpDiaColor, int nBCellColor);
    abstract public void ISetParaAttribute(int a_VAlign, int a_HAlign, int a_nLeftMargineValue, int a_nRightMarginValue, int a_nFirstLineType, int a_nFirstLineValue, int a_nLineSpace, int a_nLineSpaceValue, int a_nParaTopValue, int a_nParaBottomValue);
    abstract public void ISetParaAttributeMask(int aNMask, int aVAlign, int aHAlign, int aNLeftMargineValue, int aNRightMarginValue, int aNFirstLineType, int aNFirstLineValue, int aNLineSpace, int aNLineSpaceValue, int aNParaTopValue, int aNParaBottomValue, int a_nParaBidi, int a_nTextFlow);
    abstract public void ISetPageMap(int ltx, int lty, int rbx, int rby, int startAt, int endAt);
    abstract public int IGetCurrentSheetIndex();
    abstract public void ICellMergeSeparate(int row, int col, int sheetIdx);
    abstract public EV.SHEET_CELL_INFO IGetCellInfo();
    abstract public int IGetSheetCount();
    abstract public String[] IGetSheetNameList();
    abstract public void IGetSheetInfo(EV.SHEET_INFO sheetInfo, int sheetIdx);
    abstract public String IGetDrawingHistoryPath(int type);
    abstract public void ISetDrawingHistoryPath(String pageNum, int type);
    /**
     * Search flags such as a_bMatchWord, a_bCase and a_bDirUp are passed as ints rather than
     * booleans.
     */
    abstract public void ISetReplace(String a_sFind, int a_bMatchWord, int a_bCase, int a_bDirUp, String a_sReplace, int bReplaceMode);
    abstract public void IFindWordNext(int direction);
    abstract public void IFindWordStart(int x, int y);
    abstract public void IFindWordStop();
    abstract public void IFindWordNextByPos(int x, int y);
    abstract public void ISearchStart(String searchText, int nInputLen, int bMatchCase, int bMatchWord, int option);
    abstract public void ISearchStop();
    abstract public void IChangeDisplay(int mode);
    abstract public void IChangeScreen(int screenMode, int screenWidth, int screenHeight);
    abstract public void IChangeViewMode(int viewMode, int zoomScale, int scrollX, int scrollY);
    abstract public void IZoomInOut(int inOut, int option);
    abstract public void IRotatePage(int direction, int pageNum);
    abstract public void IRotateFrame(int pageNum);
    abstract public void IMovePage(int nSrc, int nDest);
    abstract public void IGetMultiSelectPointInfo(int pageNum, int[] pointInfo);
    abstract public int IDeleteRecordDataPathString( int index, int nContentType );
    abstract public EV.HYPERLINK_INFO IGetHyperLinkInfoEx( int nType, int unPage );
    abstract public void IPivotScreen(int direction, int screenWidth, int screenHeight);
    abstract public void ISetZoom(int screenWidth, int screenHeight, int scrollX, int scrollY, int zoomScale, int minZoomScale, int maxZoomScale, int screenMinWidth, int screenMaxWidth, int screenMinHeight, int screenMaxHeight);
    abstract public void IHIDAction(int action, int time, int x, int y);
    abstract public String IGetTouchString(int x, int y);
    abstract public void ITextPlay(int nMode, int nPage, int nX, int nY);
    abstract public void ISNoteFavoriteSearch();
    
    /**
     * Chart getters return EV event objects. The matching setters below take the same kinds of
     * data as separate arguments, with bTitle and bDraw mixing int and boolean types.
     */
    abstract public EV.GUI_SHEET_CHART_AXESINFO_EVENT IGetChartAxesInfo();
    abstract public EV.GUI_SHEET_CHART_TITLEINFO_EVENT IGetChartTitleInfo();
    abstract public EV.GUI_SHEET_CHART_DATALABELINFO_EVENT IGetChartDataLabelInfo();
    abstract public EV.CHART_FONTDATA IGetChartFontData();
    abstract public void IChartAxesInfo(int bAxesClear, char[] pText, char[] pAxes);
    abstract public void IChartTitleInfo(int bTitle, int bBold, boolean bItalic, boolean bDraw);
    abstract public void IChartDataLabelInfo(int pDataLabel, int bDraw, int bValue);
    abstract public void IChartFontInfo(String strName, int nSize);

    /**
     * Spreadsheet commands follow. Row and column flags such as bRow, bShow and bInsert are ints,
     * and ranges use EV.RANGE.
     */
    abstract public void ISheetSetAlignment(int a_nHori, int a_nVert);
    abstract public void ISheetWrap();
    abstract public int IGetSelectedDataCount();
    abstract public void ISheetFormat(int a_nFormat, int a_nDecimalPlaces, int a_bSeparate, int a_nCurrency, int a_nNegative, int a_nDate, int a_nTime, int a_nFraction);
    abstract public void ISheetBorder(EV.SHEET_FORMAT_INFO info);
    abstract public void ISheetFixFrame();
    abstract public void ISheetEdit(int nType, String strText, int nRow, int nCol, int nOption, int bEnter);
    abstract public void ISheetFilter();
    abstract public void ISheetFilterCommand(int nCommand, int nColumn, String strValue);
    abstract public void ISheetFindReplace(String strFind, String strReplace, int nOption);
    abstract public void ISheetFunction(int nFunction);
    abstract public void ISheetInputField(int nField);
    abstract public void ISheetInsertCell(int nType, int nDirection);
    abstract public void ISheetInsertChart(int nChartType, EV.RANGE range, int nSeriesIn, String strTitle, String strXTitle, String strYTitle, int nLegend, int nStyle, boolean bExternData, boolean bXAxisTitle, boolean bYAxisTitle);
    abstract public void ISheetInsertColumns(int nColumn, int nCount, int bInsert);
    abstract public void ISheetInsertRows(int nRow, int nCount, int bInsert);
    abstract public void ISheetMerge();
    abstract public void ISheetPageBreak();
    abstract public void ISheetProtection();
    abstract public void ISheetRecalculate();
    abstract public void ISheetSetColor(int nColor);
    abstract public void ISheetSetRowColSize(int bRow, int nIndex, int nSize);
    abstract public void ISheetShowHideRowCol(int bRow, int nIndex, int bShow);
    abstract public void ISheetSort(int nColumn, int bAscending, int bHeader, int nOption);
    abstract public void IShowGrid(int bShow, int nOption);
    
    abstract public EV.CELL_PROPERTY IGetCellProperty_Editor();
    abstract public void ISetCellProperty(int unRow, int unCol, int nProperty, int unRetCol, int unLevel);
    abstract public void IShowHideImage(int nShowHide );
    abstract public void ISetCaretInPos(int x, int y);
    abstract public void IAnnotationShow(boolean a_bIsShow);
    
    /**
     * Returns true only when mbSuspend is exactly 1. The default 0, the value after finalize, and
     * any other number all give false.
     */
    public boolean IsSuspended() {
        return (mbSuspend == 1) ? true : false;
    }
    
    abstract public EV.SET_PARAATT_INFO IGetParaAttInfo_Editor();
    abstract public EV.FONT_INFO IGetFontAttInfo_Editor();
    abstract public void ISetFontAttribute(String a_pszFont, int a_nFSize, int a_nMaskAtt, int a_nFontAtt, int a_nFColor, int a_nBColor, int a_nWidth, int a_nHeight);
    abstract public EV.SHEET_FORMAT_INFO IGetFormatInfo();

    /**
     * Takes six listener slots in a fixed order. OnFinalizeComplete clears them on the native side
     * by passing six nulls in the same positions.
     */
    abstract public void ISetListener(EvListener.ViewerListener viewerListener, EvListener.EditorListener editorListener, EvListener.WordEditorListener wordEditorListener, EvListener.PptEditorListener pptEditorListener, EvListener.SheetEditorListener sheetEditorListener, EvListener.PdfViewerListener pdfViewerListener);

    abstract public void IRedoUndo(int redoUndo);

    abstract public void ISetScreenMode(int mode);

    abstract public void IFinalize();

    abstract public void ISetPenColor(int color);

    abstract public void ISetPenMode(int mode);
    
    abstract public void ISetPenSize(int width);
    
    abstract public void IOpenEx(String path, String password);
    
    /**
     * Takes fifteen parameters. The slide-show width and height are not adjacent: nSlideShowWidth
     * comes sixth and nSlideShowHeight fourteenth, so argument order needs care.
     */
    abstract public void IOpen(String path, int nViewMode, int nScrollX, int nScrollY, int nSlideShowMode, int nSlideShowWidth, String strPassword, String strDownPath, int nSlidePage, int nPenColor, int nPenWidth, String strPenCapType, String strPenJoinType, int nSlideShowHeight, String buff);
    
    abstract public void ICancel();
    
    abstract public void ISaveDocument(String path);
    
    abstract public void ISaveDocumentTemp(String strTempPath);

    abstract public void INoMarginView();
    
    abstract public void ISetViewMode(int viewMode);

    abstract public void IReDraw();
    
    abstract public void ICaretShow(int isShow);
    
    abstract public void ICaretMove(int unKey, int bShift);

    abstract public void ICaretMark(int unKey, int bShift);

    abstract public void IClearUndoState();

    abstract public EV.SCROLLINFO_EDITOR IGetScrollInfo_Editor();

    abstract public EV.SCREEN_INFO IGetScreenPos();
    
    abstract public boolean IGetConnectSPlanner();
    
    abstract public void ISetConnectSPlanner(boolean bSet);
    
    /**
     * PDF bookmark calls identify their target by a long object value. IGetPDFBookmarkList takes
     * the same long and uses idx to select the entry written into item.
     */
    abstract public void IGotoPDFBookmark(long object);
    abstract public void IGotoAnnotation(int nPageNum, int X, int Y, int tapWidth, float boundLeft, float boundTop, float boundRight, float boundBottom);
    
    abstract public int IGetPDFBookmarkCount(long object);
    abstract public void IGetPDFBookmarkList(long object, int idx, EV.PDF_BOOKMARK_LIST_ITEM item);
    
    abstract public int IGetCellType();
    
    abstract public int IGetEditorMode_Editor();

    abstract public int IsStartOfSentence_Editor();
    
    abstract public int IsWebMode();
    
    abstract public void IReleaseObject();
    abstract public void ISetBwpChart(int nMaskType, int nChartType, String[] serialDataArray, String[] serialNameArray, String[] itemNameArray, int nItemCnt, int nSerialCnt, int nSerialIn, String szTitle, String szXAxis, String szYAxis, int nLegend, int nDimension, int nBarType, int nStyleID);
    abstract public boolean IDocumentModified_Editor();
    abstract public boolean IIsComplexColumn();
    abstract public EV.CONFIG_INFO IGetConfig();
    abstract public EV.BULLET_TYPE IGetBulletType_Editor();
    abstract public EV.GUI_SHEET_CHART_EVENT IGetChartInfo();
    abstract public void ISetPrintMode();
    abstract public void ISetFontPreview(String strFontName, int nWidth, int nHeight, int nSize, int nStyle, int nColor, int nBackColor, int nAlign, int nOption);
    abstract public void IGetTextToSpeachString(boolean bNext);
    abstract public String IGetMarkString();
    abstract public String IGetPageTextData(int nPage);
    abstract public String IGetCoverImage();
    abstract public String IGetClipArtFileName();
    abstract public String IGetSlideNoteString_Editor(int idx);
    abstract public void IThreadSuspend();
    abstract public void IThreadResume();
    abstract public void ISetModeStatus(int mode);
    abstract public void ISetHideTextBoxBoundary(boolean isHide);
    abstract public void ISheetFocus();
    abstract public void IHyperlinkEditor(String string, String strTarget);
    abstract public void ISheetClear(int EEV_SHEET_CLEAR);
    abstract public void IHyperLink(int type, int nX, int nY);
    abstract public void IHyperLinkEnd();
    abstract public String IGetRecordDataPath(int index, int nContentType);
    abstract public int IGetRecordDataPathStringCount(int nContentType);
    abstract public void ISetRecordDataPath(String strPath, int index);
    abstract public void ISetMultiObjectAlign(int nAlign);

    abstract public void ISlideObjStart(int nType, int nX, int nY);
    abstract public void ISlideObjStartEx(int nType, int nX, int nY);
    abstract public void ISlideObjInsert(int nType, int nOption, int pageNum);
    abstract public void ISlideNote(int nType, int nOption, int pageNum);
    abstract public void ISlideShow(int nType, int nOption, int pageNum);
    abstract public void ISlideAddMove(int pageNum, int nIndex, int nDurSec);
    abstract public boolean IGetPageLinkRange(int nPage, EV.SNOTE_TAGGUIPAGELINKRANGE oRange);
    abstract public int IGetSNoteObjType();
    abstract public boolean IGetObjectValueData(String strName, EV.SNOTE_VALUEDATA oValueData);
    abstract public int IGetObjectDataOfID(int nObjId, int nType, String strName, EV.SNOTE_VALUEDATA oValueData);
    abstract public int ISetObjectDataString(int nObjId, int nType, String strName, String strValue);

    abstract public void ISetSNoteObjType(int objectType);
    abstract public void ISetObjectAttribute(int aObjMaskAtt, int aFillColor, int aGradient, int aBorderColor, int aBorderThick, int aBorderStyle, int aWidth, int aHeight, int aArrowType, int aRate, int aBorderAlpha);
    abstract public void ISetObjectType(int nType, int  nValue);

    abstract public void ISetObjectValueString(String strName, String strValue);
    abstract public int ISNoteGetAnimationImage(int nPage, int nIndex, int nOption);

    abstract public int ISNoteGetCaretStatus();
    abstract public void ISNoteSetUndoContinueFlag(int bContinue);
    abstract public void IGetPaperInfo(EV.PAPER_INFO paperInfo);

    /**
     * Abstract counterparts to the concrete initializeCustomFont and finalizeCustomFont, which
     * call Native directly instead of going through these.
     */
    abstract public void IClearSystemFont();
    abstract public void IInitSystemFont();

    abstract public void ISetBookmarkLabel(EV.BOOKMARK_LABEL label, int nIndex);

    abstract public int IGetDocTemplateInfo();
    abstract public void ISetDocTemplateInfo(int nTemplate);

    abstract public EV.CARET_INFO IGetCaretInfo_Editor();
    abstract public String IGetCaretAfterString(int dstLen);
    abstract public EV.CARET_POS IGetCaretPos();
    abstract public String IGetCaretBeforeString(int dstLen);

    abstract public long IGetEditStauts_Editor();

    abstract public void ISetObjectValueRect(String strName, int nLeft, int nTop, int nRight, int nBottom);
    abstract public void ISetObjectValueInt(String strName, int nValue);

    /**
     * Single-method callback registered through setOnZoomChangeListener; it receives the zoom as
     * an int.
     */
    public interface OnZoomChangeListener
    {
        void onZoomChanged(int nZoom);
    }
}

package com.privenex.common;

import android.graphics.Color;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

/**
 * Thin wrapper that forwards editor calls to the shared static engine interface. Every method
 * calls through m_oEngineInterface, which starts null, so a call made before it is assigned throws
 * NullPointerException.
 */
public class CoCoreFunctionInterface implements E,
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
	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Declaration(s)
	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private static ICoEngineInterface	m_oEngineInterface		= null;
	
	/**
	 * Holds the result of the most recent getBWPInfo call.
	 */
	protected EV.BWP_OP_INFO			m_oBWPInfo				= null;
    
    /**
     * Compared against 2, 18, 5 and 20 to choose per-type behaviour.
     */
    private int                         m_nDocumentType         = 0; 
    
	/**
	 * Consulted only for document types 2 and 18.
	 */
	boolean m_bReflowMode = false;
	/**
	 * Mirrors the last value passed to setContinousMode.
	 */
	boolean m_bContiousMode = false;
	
	/**
	 * Constant order is the numeric code exchanged with the engine through ordinal() and
	 * values()[n]. The same holds for every enum in this class, so reordering or inserting
	 * constants changes what the engine receives and reads back.
	 */
	public static enum ChartType
	{
		Column,
		Bar,
		Pie,
		Line,
		Scatter,
		Area,
		Doughnut,
		Radar,
		Surface,
		Bubble,
		Combination,
		Step,
		NoDefined;
	}
	
	public static enum ChartStyle
	{
		None,
		Style1,
		Style2,
		Style3,
		Style4,
		Style5,
		Style6;
	}
	
	public static enum ChartLegend
	{
		None,
		Left,
		Top,
		Right,
		Bottom,
		RightCorner;
	}
	
	public static enum ChartDimension
	{
		Dimension2D,
		Dimension3D;
	}
	
	public static enum ChartBarType
	{
		Cluster,
		Stack,
		Percent,
		Standard;
	}
	
	public static enum ShapeStyle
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
		Style_R;
	}
	
	public static enum TableStyle
	{
		Style_NONE,
		Style_1,
		Style_2,
		Style_3,
		Style_4,
		Style_5,
		Style_6;
	}
	
	public static enum CellAdjustType
	{
		None,
		Height,
		Width,
		Height_Width;
	}
	
	public static class CellProperty
	{
		public int nMask;
		public int nBorderStyle;
		public int nBorderThickness;
		public int nBorderColor;
		public int nFillColor;
	}
	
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
	
	public static enum SlidePenMode
	{
		None,
		Ink,
		Erase,
		HighLight;
	}
	
	public void insertSlide(int a_nSlideType)
	{
		// Slide types outside 0 to 8 are ignored without any error.
		if (a_nSlideType >= 0 && a_nSlideType <= 8)
			m_oEngineInterface.ISlideAddMove(1, getCurrentPageIndex(), a_nSlideType);
	}
	
	public void moveSlide(boolean a_bMoveNext)
	{
		// The first argument selects the operation: 3 is used for the forward move and 4 for the
		// backward move.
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
		// a_nFromIndex is only compared. The target is sent shifted by one, so index 0 becomes 1,
		// matching the one-based page numbers used elsewhere here.
		if (a_nFromIndex != a_nToIndex)
			m_oEngineInterface.ISlideAddMove(5, a_nToIndex + 1, 1);
	}
	
	public boolean getContinousMode()
	{
		return m_bContiousMode;
	}
	
	/**
	 * Screen mode 0 is sent for continuous and 1 otherwise. The local flag is updated only after
	 * the engine call.
	 */
	public void setContinousMode(boolean a_bContinue)
	{
		if (a_bContinue)
		{
			m_oEngineInterface.ISetScreenMode(0);
			m_bContiousMode = true;
		}
		else
		{
			m_oEngineInterface.ISetScreenMode(1);
			m_bContiousMode = false;
		}
	}
	
	public String getSlideNote(int a_nPageIndex)
	{
		// Page indexes are one-based: 0, negatives and values above the page count return null.
		if(a_nPageIndex > 0 && a_nPageIndex <= getPageCount())
			return m_oEngineInterface.IGetSlideNoteString_Editor(a_nPageIndex);
		else
			return null;
	}
	
	public void setSlideNote(int a_nPageIndex, String a_szText)
	{
		if (a_nPageIndex > 0 && a_nPageIndex <= getPageCount())
		{
			// A null text is still sent to the engine, as an empty string.
			if (a_szText != null)
				m_oEngineInterface.ISlideNoteInput(a_nPageIndex, a_szText, a_szText.length());
			else
				m_oEngineInterface.ISlideNoteInput(a_nPageIndex, "", 1);
		}
	}
	
	public void startSlideShow(int a_nWidth, int a_nHeight, int a_nStartPage)
	{
		if (a_nStartPage > 0 && a_nStartPage <= getPageCount())
			m_oEngineInterface.ISlideShow(a_nWidth, a_nHeight, a_nStartPage);
	}
	
	public EV.BWP_OP_INFO getBWPInfo()
	{
		// Document types 5 and 20 are rejected. The AssertionError is thrown explicitly, so it
		// fires whether or not assertions are enabled.
		if (m_nDocumentType == 5 || m_nDocumentType == 20)
			throw new AssertionError("CoCoreFunctionInterface - getBWPInfo");
		
		// Each call overwrites the cached field with a fresh engine result.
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
		EV.SHEET_INFO oInfo = m_oEngineInterface.EV().getSheetInfo();
		
		m_oEngineInterface.IGetSheetInfo(oInfo, m_oEngineInterface.IGetCurrentSheetIndex());		
	}
	
	public void sendHidLongEvent(int a_nPosX, int a_nPosY)
	{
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
		// The column count is clamped to 1 to 3, so 0 becomes 1 and 5 becomes 3.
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
		// The engine reports 0 once background loading has finished.
		if (m_oEngineInterface.IGetConfig().bBGLoad == 0)
			return true;
		else
			return false;
	}
	
	public boolean isReflowTextMode()
	{
		// Types 2 and 18 answer from the locally held flag. All other types ask the engine's
		// config.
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
		String szStr = m_oEngineInterface.IGetMarkString();
		// Null or empty selections become "", so callers never receive null here.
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

		// 1 maps to fit-to-width and 4 to whole page. Every other engine value falls back to
		// original size.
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
		int nType = m_oEngineInterface.ICanInsertBookmark();
		
		// Only a result of exactly 1 allows insertion.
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
		// A missing format info is treated as not wrapped.
		if (oInfo != null && oInfo.bWrap)
			return true;
		
		return false;
	}
	
	public TableStyle getTableStyle()
	{
		int nStyle = m_oEngineInterface.IGetTableStyleNum();
		// The engine number is used directly as an ordinal, so it must be 0 to 6. Any other value
		// throws ArrayIndexOutOfBoundsException.
		TableStyle eStyle = TableStyle.values()[nStyle];
		return eStyle;
	}
	
	public void setTableStyle(TableStyle a_eStyle)
	{
		int nStyle = a_eStyle.ordinal();
		m_oEngineInterface.ISetTableStyleNum(nStyle);
	}
	
	public void setCellWidthHeight(CellAdjustType a_eType)
	{
		m_oEngineInterface.ICellEqualWidthHeight(a_eType.ordinal());
	}
	
	public void setParagraphAttribute(ParagraphAttribute a_oAtt)
	{
		// VAlign is passed before HAlign to match the engine's parameter order. Both must be
		// non-null, or ordinal() throws.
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
		ShapeStyle eStyle = ShapeStyle.values()[nStyle];
		return eStyle;
	}
	
	public void setChartProperty(ChartProperty a_oProperty)
	{
		
		// The chart is inserted before the title, axes and font calls are made.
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
		String szComment = m_oEngineInterface.IGetCommentText();
		// Unlike the selection getters, an empty comment becomes null, so callers must null-check.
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
		
		/**
		 * One bit per changed field: 0x01 paper, 0x02 margin type, 0x04 orientation, 0x08 columns.
		 * Margin values are not compared. If only orientation and columns differ, the result is
		 * 0x0C.
		 */
		public int getMask(WordPageLayout a_oNewInfo)
		{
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
		// Each engine code must lie inside its enum's range, or the lookup throws.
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
		// The current layout is read first only to build the change mask. All fields are still
		// copied into oInfo, and every enum in a_oLayout must be non-null.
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
		// The mask compares the current chart with the requested one. The style is sent again
		// through ISetChartStyle only when it differs.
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
		
		// Every engine index used as an ordinal must be in range for its enum.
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
		int nResult = m_oEngineInterface.IIsPenDataForSlideShow();
		// Only a result of exactly 1 counts as pen data present.
		return nResult == 1 ? true : false;
	}
	
	public void deleteSlideShowPenData()
	{
		// Deletion is requested only when pen data exists.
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
		int oWrapType = m_oEngineInterface.IGetTextWrapType();
		return TextWrapType.values()[oWrapType];
	}
	
	public ShadowStyle getShadowStyle()
	{
		EV.BWP_GRAP_ATTR_INFO oInfo = m_oEngineInterface.IGetBWPGrapAttrInfo_Editor();
		ShadowStyle oStyle = ShadowStyle.values()[oInfo.nShadowStyle];
		return oStyle;
	}
	
	public void setShadowStyle(ShadowStyle a_eStyle)
	{
		m_oEngineInterface.ISetShadowStyle(a_eStyle.ordinal());
	}
	
	public static class PdfBookmarkItem
	{
		/**
		 * Copies the engine's bookmark item into plain fields.
		 */
		PdfBookmarkItem(EV.PDF_BOOKMARK_LIST_ITEM a_oItem)
		{
			nItem = a_oItem.item;
			strTitle = a_oItem.szTitle;
			bHasKids = a_oItem.HasKids;
			eBookmarkType = PdfBookmarkType.values()[a_oItem.BookmarkType];
			strUrl = a_oItem.szURL;
			// The colour components are truncated to int. Color.rgb expects each one in 0 to 255,
			// and the array needs at least three entries.
			nColor = Color.rgb((int)a_oItem.color[0], (int)a_oItem.color[1], (int)a_oItem.color[2]);
			nFontStyle = a_oItem.font_style;
		}
		
		public void goTo()
		{
			// Navigation goes through the shared instance, not through the item that was read.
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
		// The item comes from EV(), is filled by the engine call and is then copied into a new
		// PdfBookmarkItem.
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

}

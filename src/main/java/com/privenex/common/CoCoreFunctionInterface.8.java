package com.privenex.common;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

/**
 * Engine command를 담당하고 있는 클래스. <br>
 * 
 * @see E
 */
public class CoCoreFunctionInterface implements E , E.EV_DOCEXTENSION_TYPE , E.EV_SHEET_FIND_REPLACE , E.EV_ZOOM_TYPE
											, E.EV_KEY_TYPE , E.EV_WORD_CELL_MERGE_SEP , E.EV_CELL_INSERT_MODE , E.EV_CELL_INSERT_DELETE
											, E.EV_CELL_DELETE_MODE , E.EV_BORDER_STYLE , E.EV_BORDER_TYPE , E.EV_MASK_ATT
											, E.EV_EDIT_OBJECT_TYPE , E.EV_CARET_MARK , E.EV_BULLETNUMBER_TYPE , E.EV_BULLET_NUMBERING
											, E.EV_PARAGRAPH_ALIGN , E.EV_INDENTATION , E.EV_REPLACE_TYPE , E.EV_ERROR_CODE
											, E.EV_STATUS , E.EV_EDIT_CURSOR_MODE , E.EV_CLIPBOARD_MODE , E.EV_REDO_UNDO
											, E.EV_MOVE_TYPE , E.EV_SHEET_EDIT, E.EV_SHEET_SHPW_ROWCOL
											, E.EV_SHEET_INSERT_CELL , E.EV_SHEET_CHART_TYPE , E.EV_SHEET_CHART_SERIES
											, E.EV_SHEET_CHART_LEGEND  , E.EV_SHEERT_CHART_DIMENSIONS , E.EV_SHEET_FORMAT
{

	/**
	 * Static, so every instance of this class sends commands to the same engine interface.
	 */
	private static ICoEngineInterface m_oEngineInterface = null;
	private int m_nDocumentType;
	private UserClasses m_oUserClasses;

	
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
	
	public static enum AlignMode
	{
		Complex, None, HLeft, HRight, HCenter, HJustfy, VTop, VMiddle, VBottom
	}
	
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
	public void setObjectAttribute(int aObjMastAtt, int aFillColor, int aGradient, int aBorderColor, int aBorderThick
			, int aBorderStyle, int aWidth, int aHeight, int aArrowType, int aRate)
	{
		m_oEngineInterface.ISetObjectAttribute(aObjMastAtt , aFillColor , aGradient , aBorderColor , aBorderThick
												, aBorderStyle , aWidth , aHeight , aArrowType , aRate , 0xFF );		
	}
	
	public void setShapeObjectAttribute(int aObjMastAtt, int aFillColor, int aGradient, int aBorderColor, int aBorderThick
			, int aBorderStyle, int aWidth, int aHeight, int aArrowType, int aRate, boolean a_bUndo, int aBorderAlpha)
	{
		
		m_oEngineInterface.ISetObjectAttribute(aObjMastAtt , aFillColor , aGradient , aBorderColor , aBorderThick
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
		EV.GUI_SHEET_CHART_EVENT oEChartInfo = m_oEngineInterface.IGetChartInfo();
		EV.GUI_SHEET_CHART_TITLEINFO_EVENT oTitleInfo = m_oEngineInterface.IGetChartTitleInfo();
		EV.GUI_SHEET_CHART_AXESINFO_EVENT oAxesInfo = m_oEngineInterface.IGetChartAxesInfo();
		m_oEngineInterface.IGetChartDataLabelInfo();
		EV.CHART_FONTDATA oFontInfo = m_oEngineInterface.IGetChartFontData();
		
		ChartProperty oPrpt = new ChartProperty();
		// These ordinal lookups require each enum's order to match the engine's numbering; an
		// engine value outside the enum's range throws ArrayIndexOutOfBoundsException.
		oPrpt.eChartType = ChartType.values()[oEChartInfo.nChart];
		oPrpt.nSeriesIn = oEChartInfo.nSeriesIn;
		oPrpt.eLegend = ChartLegend.values()[oEChartInfo.nLegend];
		oPrpt.szTitle = oEChartInfo.szTitle;
		oPrpt.szXAxis = oEChartInfo.szXAxis;
		oPrpt.szYAxis = oEChartInfo.szYAxis;
		oPrpt.bExistAxes = oAxesInfo.bExistAxes;
		oPrpt.bAxesInfo = oAxesInfo.bAxesInfo;
		oPrpt.oRange = oEChartInfo.tRange;
		
		// 이름과 크기가 유효한 첫 번째 폰트를 사용.
		for (int i = 0; i < m_oEngineInterface.IGetUseFontCount(); i++)
		{
			// The loop bound comes from the engine's font count, not the array length. If no entry
			// has a non-empty name and a positive size, szFontName and nFontSize keep the
			// ChartProperty defaults.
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
		
		// When more than one flag is set, Cluster wins over Stack, and Stack wins over Percent.
		// Standard applies only when all three are false.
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
		// The same SheetNameIndexInfo instance from m_oUserClasses is cleared and refilled on
		// every call, so any reference from an earlier call sees the new contents.
		UserClasses.SheetNameIndexInfo oInfo = m_oUserClasses.getSheetNameIndexInfo();
		oInfo.clear();
		
		String[] tmp = m_oEngineInterface.IGetSheetNameList();
		for( String sheetName : tmp )
		{
			oInfo.aszSheetNameList.add( sheetName );
		}
		
		// 현재 인덱스, 현재시트 이름.
		oInfo.nCurrentSheetIndex = m_oEngineInterface.IGetCurrentSheetIndex();		
		// A negative engine index is treated as sheet 0.
		if( oInfo.nCurrentSheetIndex < 0)
		{
			oInfo.nCurrentSheetIndex = 0;		// Default value.
		}				
		
		// An empty sheet list, or an index past its end, yields an empty current sheet name
		// instead of throwing.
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
		// An index outside 0 to nTotalPages-1 is ignored with no error.
		if(0 <= a_nIndex && a_nIndex < m_oEngineInterface.IGetConfig().nTotalPages)
		{
			CoLog.d("CoCoreFunctionInterface","setDisplayPage : " + a_nIndex);
			// Same 1-based conversion as setDisplaySheet.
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
		
		// Identical names skip the engine call and only refresh the sheet info.
		if( a_strOri.equals(a_strDst) )
		{
			sheetInfo = getSheetInfo();			
		}
		else
		{
			UserClasses.SheetNameIndexInfo oInfo = getSheetInfo();
			// The target sheet is found by the first list entry equal to a_strOri.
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
		// The position passed is the current getPageCount() value; a_bCopy is sent as 1 or 0.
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
		m_oEngineInterface.ISheetEdit(4, null, a_nFromIndex, 1, a_nToIndex, 0);	
		return getSheetInfo();
	}
	
	/**
	 * @brief : 현재 셀의 정렬 정보를 알기 위한 함수.
	 * @return : 셀의 정렬 값 ([0] 가로, [1] 세로)
	 */
	public AlignMode[] getSheetAlignmentInfo()
	{
		// Index 0 holds the horizontal alignment and index 1 the vertical one. Any engine code not
		// listed maps to None.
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
		EV.SHEET_CELL_INFO oInfo = m_oEngineInterface.IGetCellInfo();
		return oInfo.wRowHeight;
	}
	
	/**
	 * @brief : 선택된 영역의 row height값을 적용시키기 위한 함수.
	 * @param a_nHeight : row height값.
	 * @param a_bAutoFit : 자동맞춤 여부.
	 */
	public void setRowHeight( int a_nHeight , boolean a_bAutoFit )
	{
		// A negative height is sent as 0.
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
		EV.SHEET_CELL_INFO oInfo = m_oEngineInterface.IGetCellInfo();
		return oInfo.wColWidth;
	}
	
	/**
	 * @brief : 선택된 영역의 col width값을 적용시키기 위한 함수.
	 * @param a_nWidth : col width값.
	 * @param a_bAutoFit : 자동맞춤 여부.
	 */
	public void setColWidth( int a_nWidth , boolean a_bAutoFit )
	{
		// A negative width is sent as 0.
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
				
		// If either dimension is zero or negative, the call does nothing; the values are not
		// clamped.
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
		// Document types 5 and 20 delete through a key input instead of ISetObjDelete.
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
		// The engine receives the enum ordinal, so FrameOrderType's declaration order is part of
		// the engine contract. For example, Forward is sent as 1.
		m_oEngineInterface.ISetObjPos(a_eOrder.ordinal());		
	}

	/**
	 * @brief : 현재 셀의 format Type 알려주는 함수.
	 */
	public UserClasses.CELL_FORMAT getCellFormat()
	{
		// Any format code from 0 to 9 gets its own value; any other code falls back to GENERAL.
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
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		// This object is shared and cleared on each call. It is filled only when the current
		// format code is 1; otherwise the cleared values are returned.
		UserClasses.CellFormatNumberInfo oNumberInfo = m_oUserClasses.getCellFormatNumberInfo();
		oNumberInfo.clear();
				
		if(sFormatInfo.wFormat == 1)
		{
			oNumberInfo.m_bDelimiter = (sFormatInfo.bSeparate == 1) ? true : false;
			// An unlisted negative code leaves m_eNegativeType at the value set by clear().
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
		// Starts from the current format info, so currency, date, time and fraction settings pass
		// through unchanged while the format is forced to code 1.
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

		// A null m_eNegativeType throws NullPointerException at this switch. Every enum value
		// listed maps to 0 to 5, the reverse of the mapping in getFormatNumberInfo.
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
		// Decimal places are copied as given, with no range check.
		sFormatInfo.wDecimalPlaces = a_oNumberInfo.m_nPointerIndex;
		
		m_oEngineInterface.ISheetFormat(sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate
						, sFormatInfo.wCurrency, sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction);
	}

	/**
	 * @brief : 서식의 종류가 통화인 셀 정보를 출력하기 위한 함수.
	 */
	public UserClasses.CellFormatCurrencyInfo getFormatCurrencyInfo()
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		// This object is shared and cleared on each call. Its fields are set only when the current
		// format code is 2.
		UserClasses.CellFormatCurrencyInfo oCurrencyInfo = m_oUserClasses.getCellFormatCurrencyInfo();
		oCurrencyInfo.clear();
		
		if(sFormatInfo.wFormat == 2)
		{
			oCurrencyInfo.m_nPointerIndex = sFormatInfo.wDecimalPlaces;
			// Unlisted currency or negative codes leave the values set by clear().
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
}

package com.privenex.common;

import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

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
	
	/**
	 * Shared by every instance and starts null. No method here checks it, so it must be assigned
	 * before any of them is called, or the call throws a NullPointerException.
	 */
	private static ICoEngineInterface		m_oEngineInterface			= null;
	/**
	 * Compared against 5 and 20 in fillCellColor; the default 0 takes the non-sheet path there.
	 */
	private int								m_nDocumentType				= 0;
	
	private UserClasses m_oUserClasses;
	
	/**
	 * The ordinal of each constant is passed to the engine, so the order of these constants must
	 * not change. None (ordinal 0) is mapped to -1, and Type1..Type5 go through as 1..5.
	 */
	public enum BulletNumberType {
		None,
		Type1,
		Type2,
		Type3,
		Type4,
		Type5		
	};

	/**
	 * The restart value sent to the engine is always 1, whatever a_bRestart holds.
	 */
	public void insertNumberring(BulletNumberType a_eType, boolean a_bRestart) {
		int nRestart = 1;
		// None must reach the engine as -1, not as its ordinal 0.
		if (a_eType.ordinal() == 0) {
			m_oEngineInterface.IBulletNumbering(1, -1, nRestart);
		} else {
			m_oEngineInterface.IBulletNumbering(1, a_eType.ordinal(), nRestart);
		}
	}

	/**
	 * Nothing is sent unless at least one count is positive. A negative count is clamped to 0, so
	 * (-2, 3) is sent as (0, 3), and (0, -1) sends nothing.
	 */
	public void separateCell(int a_nRows, int a_nCols) {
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
			// The operation status bits choose the call. If 0x20 or 0x800 is set, the colour goes
			// through ISetColors. Otherwise it is applied through ISetBorder with the 0x100 mask
			// and all style and width arguments left at 0.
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
		// Only indexes 0 to 4 reach the engine; anything outside that range is silently ignored.
		if( a_nFunctionIndex > 4 ) return;
		m_oEngineInterface.ISheetFunction( a_nFunctionIndex );
	}		

	
	/*****************************************************************************
	 *
	 *	Chart
	 *
	 *****************************************************************************/
	public void insertChart(ChartProperty ePrpt) {
		// The chart is built from the cell range currently selected in the sheet.
		EV.SHEET_CELL_INFO	oCellInfo	= m_oEngineInterface.IGetCellInfo();
		EV.RANGE			oRange		= oCellInfo.tSelectedRange;
		// Enum ordinals are passed as engine codes, so the order of the ChartProperty enums must
		// match what the engine expects.
		m_oEngineInterface.ISheetInsertChart(ePrpt.eChartType.ordinal(), oRange, 1
				, ePrpt.szTitle, ePrpt.szXAxis, ePrpt.szYAxis
				, ePrpt.eLegend.ordinal(), ePrpt.eDimension.ordinal() 
				, ePrpt.bStacked, ePrpt.bPercent, ePrpt.bCluster);
		// Title style and border are applied after the chart exists, so this call must stay after
		// ISheetInsertChart.
		m_oEngineInterface.IChartTitleInfo(ePrpt.eChartType.ordinal(), ePrpt.eChartStyle.ordinal(), ePrpt.bShowTitle, ePrpt.bShowBorder );
		
		
	}
	
	public void insertChart(final SlideChartProperty ePrpt) {
		int i = 0;
		String szNill = "Title";
		
		// This holds the sample values "1" to "12", one per cell of 4 items by 3 series. If either
		// name array changes length, this size and the counts below must change with it.
		String[] serialDataArray = new String[12];
		for(i = 0; i < 12; i++ )
			serialDataArray[i] = Integer.toString( i + 1 );
		
		String[] serialNameArray = { "Col1", "Col2", "Col3" };
		String[] itemNameArray = {"Item1", "Item2", "Item3", "Item4"};
		// These counts must equal the lengths of itemNameArray and serialNameArray.
		int nItemNameCount = 4;
		int nSerialNameCount = 3;

		m_oEngineInterface.ISetBwpChart( 0, ePrpt.eChartType.ordinal(), serialDataArray, serialNameArray, itemNameArray, nItemNameCount, nSerialNameCount, 0, 
			szNill, "XAxis", "YAxis", ePrpt.eLegend.ordinal(), ePrpt.eDimension.ordinal(), ePrpt.eBarType.ordinal(), ePrpt.eStyleID.ordinal() );
		
	}
	
	/***********************************************************************
	 * 셀의 선택된 범위의 color 와 border를 얻음. 
	 ***********************************************************************/
	public UserClasses.FillBorderInfo getFillBorderStylesForSheet() {
		// Both the selection and the format are read from the engine at call time. The result
		// reflects whatever is selected at that moment.
		EV.SHEET_CELL_INFO cellInfo = m_oEngineInterface.IGetCellInfo();
		EV.SHEET_FORMAT_INFO formatInfo = m_oEngineInterface.IGetFormatInfo();
		
		// clear() runs before any field is set, so no value from an earlier use of this object
		// survives.
		UserClasses.FillBorderInfo oFillBorderInfo = m_oUserClasses.getFillBorderInfo();
		oFillBorderInfo.clear();

		// Both inner border kinds start as present, and the cases below turn them off.
		oFillBorderInfo.isExistHorizontalBorder = true;
		oFillBorderInfo.isExistVerticalBorder = true;

		// A single selected cell has no inner borders, because nRow2 == nRow1 and nCol2 == nCol1.
		if ( (cellInfo.tSelectedRange.nRow2 - cellInfo.tSelectedRange.nRow1 == 0) && (cellInfo.tSelectedRange.nCol2 - cellInfo.tSelectedRange.nCol1 == 0)) {
			oFillBorderInfo.isExistHorizontalBorder = false;
			oFillBorderInfo.isExistVerticalBorder = false;
		}
		else if ( (cellInfo.tActiveRange.nRow1 == cellInfo.tSelectedRange.nRow1) && (cellInfo.tActiveRange.nRow2 == cellInfo.tSelectedRange.nRow2) 
				&& (cellInfo.tActiveRange.nCol1 == cellInfo.tSelectedRange.nCol1) && (cellInfo.tActiveRange.nCol2 == cellInfo.tSelectedRange.nCol2)) {
			// When the active range equals the selection, both inner border kinds are reported as
			// absent.
			oFillBorderInfo.isExistHorizontalBorder = false;
			oFillBorderInfo.isExistVerticalBorder = false;
		}
		else {
			// Because this is an if / else-if chain, at most one of the two flags is cleared here.
			// The horizontal flag is tested first: one row in both ranges clears it. Only
			// otherwise does one column in both ranges clear the vertical flag.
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
		
		// dwBorderStyle packs six 4-bit style codes: left in bits 20-23, top 16-19, right 12-15,
		// bottom 8-11, vertical 4-7 and horizontal 0-3. For example, 0x00123456 gives left 1
		// (THIN), top 2 (MEDIUM), right 3 (DASHED), bottom 4 (DOTTED), vertical 5 (THICK) and
		// horizontal 6 (DOUBLE).
		byte borderStyle = (byte)((formatInfo.dwBorderStyle>>20)&0x0F);
		// The 0x0F mask limits the code to 0..15, and every one of those values has a case, so
		// each style field is always assigned.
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

		// The top border style is in bits 16-19.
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

		// The right border style is in bits 12-15.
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

		// The bottom border style is in bits 8-11.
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
	
		// The vertical inner border style is in bits 4-7.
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

		// The horizontal inner border style is in the lowest four bits, so no shift is needed.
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
}

/*
 * Groups the enums for find/replace, view, cell format, border, chart, alignment, insert and
 * delete choices with small mutable holder classes for sheet, number format, font, paragraph,
 * fill/border, chart and hyperlink settings. Each holder is a non-static inner class, so it can
 * only be built through a UserClasses instance. The getters at the end create each holder on first
 * call and then return that same object every time. Callers therefore share one mutable holder per
 * UserClasses instance, and clear() resets it in place to the defaults its constructor sets
 * instead of replacing it.
 */
package com.privenex.common;

import java.util.ArrayList;

public class UserClasses {

	public enum REPLACE_MODE {
		FIND_ONLY,
		REPLACE_CURRENT_ONLY,
		REPLACE_ALL
	}

	public enum VIEW_MODE {
		VIEW_FIT_TO_WIDTH,
		VIEW_FIT_TO_HEIGHT,
		VIEW_FIT_TO_ORIGIN,
		VIEW_FIT_TO_WHOLE_PAGE,
		VIEW_FIT_TO_REFLOW_TEXT,
		VIEW_FIT_TO_CHANGE_TEXT_ONLY
	}
	
	/**
	 * Starts with index -1 and an empty name, and -1 lies outside any list position 0..size-1.
	 * Nothing here keeps nCurrentSheetIndex, szCurrentSheetName and the list consistent, so code
	 * that fills one must fill the others.
	 */
	public class SheetNameIndexInfo {
		public int 				nCurrentSheetIndex;
		public String			szCurrentSheetName;
		public ArrayList<String>		aszSheetNameList;
		
		public SheetNameIndexInfo() {
			nCurrentSheetIndex = -1;
			szCurrentSheetName = "";
			aszSheetNameList = new ArrayList<String>();
		}
		
		public void clear() {
			nCurrentSheetIndex =  -1;
			szCurrentSheetName = "";
			// Empties the existing list instead of assigning a new one, so any code that kept a
			// reference to aszSheetNameList sees it emptied too.
			aszSheetNameList.clear();
		}
	};
	
	/**
	 * Defaults are pointer index 0, no delimiter and NEGATIVE_BRACKETS_RED. The constructor and
	 * clear() repeat these values, so a changed default must be changed in both.
	 */
	public class CellFormatNumberInfo {
		public int								m_nPointerIndex;
		public boolean 							m_bDelimiter;
		public CELL_FORMAT_NEGATIVE_TYPE 		m_eNegativeType;
		
		public CellFormatNumberInfo() {
			m_nPointerIndex = 0;
			m_bDelimiter = false;
			m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;
		}
		
		public void clear() {
			m_nPointerIndex = 0;
			m_bDelimiter = false;
			m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;
		}
	}
	
	/**
	 * Starts with pointer index 0, CURRENCY_NONE and NEGATIVE_BRACKETS_RED. As in the other
	 * holders, the constructor and clear() must stay in step.
	 */
	public class CellFormatCurrencyInfo {
		public int								m_nPointerIndex;
		public CELL_FORMAT_CURRENCY_TYPE		m_eCurrency;
		public CELL_FORMAT_NEGATIVE_TYPE		m_eNegativeType;
		
		public CellFormatCurrencyInfo() {
			m_nPointerIndex = 0;
			m_eCurrency = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE;
			m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;
		}
		
		public void clear() {
			m_nPointerIndex = 0;
			m_eCurrency = CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE;
			m_eNegativeType = CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;
		}
	}

	/**
	 * Holds only a pointer index, which both the constructor and clear() set to 0.
	 */
	public class CellFormatPercentInfo {
		public int								m_nPointerIndex;
		
		public CellFormatPercentInfo() {
			m_nPointerIndex = 0;
		}
		
		public void clear() {
			m_nPointerIndex = 0;
		}
	}
	
	/**
	 * Like the date, time, currency, negative and fraction enums below, it ends in a COMBINED
	 * constant. ordinal() follows declaration order, so inserting a constant shifts the ordinals
	 * of every constant after it.
	 */
	public enum CELL_FORMAT {
		CELL_FORMAT_GENERAL,
		CELL_FORMAT_NUMBER,
		CELL_FORMAT_CURRENCY,
		CELL_FORMAT_DATE,
		CELL_FORMAT_TIME,
		CELL_FORMAT_PERCENTAGE,
		CELL_FORMAT_FRACTION,
		CELL_FORMAT_SCIENTIFIC,
		CELL_FORMAT_TEXT,
		CELL_FORMAT_COMBINED
	}

	public enum CELL_SELECT_MODE {
		SELECT_MODE_TABLE,
		SELECT_MODE_ROWS,
		SELECT_MODE_COLUMNS,
		SELECT_MODE_CELLS
	}
	
	public enum CELL_FORMAT_DATE_TYPE {
		DATETYPE_DATE_1,
		DATETYPE_DATE_2,
		DATETYPE_DATE_3,
		DATETYPE_DATE_4,
		DATETYPE_DATE_5,
		DATETYPE_DATE_6,
		DATETYPE_DATE_7,
		DATETYPE_DATE_8,
		DATETYPE_DATE_COMBINED
	}
	
	public enum CELL_FORMAT_TIME_TYPE {
		TIME_TYPE_TIME_1,
		TIME_TYPE_TIME_2,
		TIME_TYPE_TIME_3,
		TIME_TYPE_TIME_4,
		TIME_TYPE_TIME_COMBINED
	}

	public enum CELL_FORMAT_CURRENCY_TYPE {
		CURRENCY_NONE,
		CURRENCY_KRW,
		CURRENCY_USD,
		CURRENCY_GBP,
		CURRENCY_EUR,
		CURRENCY_JPY,
		CURRENCY_CNY,
		CURRENCY_COMBINED
	}

	public enum CELL_FORMAT_NEGATIVE_TYPE {
		NEGATIVE_BRACKETS_RED,
		NEGATIVE_BRACKETS_BLACK,
		NEGATIVE_RED,
		NEGATIVE_SIGN_BLACK,
		NEGATIVE_SIGN_RED,
		NEGATIVE_COMBINED
	}
	
	public enum CELL_FORMAT_FRACTION_TYPE {
		FRACTION_TYPE_UPTO_1_DIGIT,
		FRACTION_TYPE_UPTO_2_DIGIT,
		FRACTION_TYPE_UPTO_3_DIGIT,	
		FRACTION_TYPE_BY_2,
		FRACTION_TYPE_BY_4,
		FRACTION_TYPE_BY_8,
		FRACTION_TYPE_BY_16,		
		FRACTION_TYPE_BY_10,
		FRACTION_TYPE_BY_100,
		FRACTION_TYPE_COMBINED
	}
	
	public enum DELETE_MODE {
		DELETE_ROW,
		DELETE_COL		
	}
	
	/**
	 * Every int starts and resets to 0, unlike FontInfo, which uses -1 for size and colors.
	 */
	public class FontDlgSelectionInfo
	{
		public int nMaskAtt;
		public int nAttInfo_Face;
		public int nAttInfo_Size;
		public int nAttInfo_Style;
		public int nAttInfo_FGColor;
		public int nAttInfo_BGColor;
		
		public FontDlgSelectionInfo()
		{
			nMaskAtt = 0;
			nAttInfo_Face = 0;
			nAttInfo_Size = 0;
			nAttInfo_Style = 0;
			nAttInfo_FGColor = 0;
			nAttInfo_BGColor = 0;
		}
		
		public void clear()
		{
			nMaskAtt = 0;
			nAttInfo_Face = 0;
			nAttInfo_Size = 0;
			nAttInfo_Style = 0;
			nAttInfo_FGColor = 0;
			nAttInfo_BGColor = 0;
		}
	}
	
	/**
	 * The face starts as null, not an empty string, so readers must null-check szFontFace. Size
	 * and both colors start at -1, while the three mask and attribute ints start at 0.
	 */
	public class FontInfo
	{
		public String szFontFace;
		public int nFontSize;
		public int nFontColor;            
		public int nBGColor;           
		public int nFontStyleMask;       
		public int nFontAttInfo;         
		public int nMaskFontAtt; 
		
		public FontInfo()
		{
			szFontFace = null;
			nFontSize = -1;
			nFontColor = -1;
			nBGColor = -1;
			nFontStyleMask = 0;
			nFontAttInfo = 0;
			nMaskFontAtt = 0;
		}
		
		public void clear()
		{
			szFontFace = null;
			nFontSize = -1;
			nFontColor = -1;
			nBGColor = -1;
			nFontStyleMask = 0;
			nFontAttInfo = 0;
			nMaskFontAtt = 0;	
		}
	}
	
	/**
	 * Mixes horizontal and vertical values in one enum. ParagraphInfo uses it for both alignments,
	 * so nothing in the type stops ALIGN_TOP from being stored in eHAlignMode.
	 */
	public enum ALIGN_MODE {
		ALIGN_NONE,
		ALIGN_LEFT,
		ALIGN_RIGHT,
		ALIGN_CENTER,
		ALIGN_JUSTIFY,
		ALIGN_TOP,
		ALIGN_MIDDLE,
		ALIGN_BOTTOM
	}
	
	/**
	 * Both alignments start at ALIGN_NONE and all six indent and spacing values at -1. A -1 here
	 * is the same value that construction and clear() leave behind.
	 */
	public class ParagraphInfo
	{
		public ALIGN_MODE eHAlignMode;
		public ALIGN_MODE eVAlignMode;
		public int nLeftIndent;
		public int nRightIndent;
		public int nFirstLineIndent;
		public int nLineSpace;
		public int nBeforeParagraph;
		public int nAfterParagraph;
		
		public ParagraphInfo()
		{
			eHAlignMode = ALIGN_MODE.ALIGN_NONE;
			eVAlignMode = ALIGN_MODE.ALIGN_NONE;
			nLeftIndent = -1;
			nRightIndent = -1;
			nFirstLineIndent = -1;
			nLineSpace = -1;
			nBeforeParagraph = -1;
			nAfterParagraph = -1;
		}
		
		public void clear()
		{
			eHAlignMode = ALIGN_MODE.ALIGN_NONE;
			eVAlignMode = ALIGN_MODE.ALIGN_NONE;
			nLeftIndent = -1;			
			nRightIndent = -1;			
			nFirstLineIndent = -1;		
			nLineSpace = -1;			
			nBeforeParagraph = -1;		
			nAfterParagraph = -1;
		}
	}
	
	/**
	 * Keeps one color and one BORDER_STYLE for each of the suffixes L, T, R, B, H and V, so each
	 * nXColor pairs with the eXStyle of the same suffix. All colors start at -1, all styles at
	 * BORDER_STYLE_NONE and both isExist flags at false.
	 */
	public class FillBorderInfo 
	{
		public  int nFillColor;
		
		public  int nLColor;
		public  int nTColor;
		public  int nRColor;
		public  int nBColor;
		public  int nHColor;
		public  int nVColor;
			
		public BORDER_STYLE eLStyle;
		public BORDER_STYLE eTStyle;
		public BORDER_STYLE eRStyle;
		public BORDER_STYLE eBStyle;
		public BORDER_STYLE eHStyle;
		public BORDER_STYLE eVStyle;
		
		public boolean isExistHorizontalBorder;
		public boolean isExistVerticalBorder;	
		
		public FillBorderInfo()
		{
			nFillColor = -1;
			
			nLColor = -1;	
			nTColor = -1;	
			nRColor = -1;	
			nBColor = -1;	
			nHColor = -1;	
			nVColor = -1;	
				
			eLStyle = BORDER_STYLE.BORDER_STYLE_NONE;	
			eTStyle = BORDER_STYLE.BORDER_STYLE_NONE;	
			eRStyle = BORDER_STYLE.BORDER_STYLE_NONE;	
			eBStyle = BORDER_STYLE.BORDER_STYLE_NONE;	
			eHStyle = BORDER_STYLE.BORDER_STYLE_NONE;	
			eVStyle = BORDER_STYLE.BORDER_STYLE_NONE;	
			
			isExistHorizontalBorder = false;
			isExistVerticalBorder = false;
		}
		
		public void clear()
		{
			nFillColor = -1;
			
			nLColor = -1;	
			nTColor = -1;	
			nRColor = -1;	
			nBColor = -1;	
			nHColor = -1;	
			nVColor = -1;	
				
			eLStyle = BORDER_STYLE.BORDER_STYLE_NONE;	
			eTStyle = BORDER_STYLE.BORDER_STYLE_NONE;	
			eRStyle = BORDER_STYLE.BORDER_STYLE_NONE;	
			eBStyle = BORDER_STYLE.BORDER_STYLE_NONE;	
			eHStyle = BORDER_STYLE.BORDER_STYLE_NONE;	
			eVStyle = BORDER_STYLE.BORDER_STYLE_NONE;	
			
			isExistHorizontalBorder = false;
			isExistVerticalBorder = false;
		}
	}
	
	/**
	 * BORDER_STYLE_NONE is the value that both the FillBorderInfo constructor and clear() assign
	 * to every edge.
	 */
	public enum BORDER_STYLE
	{
		BORDER_STYLE_NONE, 
		BORDER_STYLE_THIN,
		BORDER_STYLE_MEDIUM,
		BORDER_STYLE_DASHED,
		BORDER_STYLE_DOTTED,
		BORDER_STYLE_THICK,
		BORDER_STYLE_DOUBLE,
		BORDER_STYLE_HAIR,
		BORDER_STYLE_MEDIUMDASH,
		BORDER_STYLE_DASHDOT,
		BORDER_STYLE_MEDIUMDASHDOT,
		BORDER_STYLE_DASHDOTDOT,
		BORDER_STYLE_MEDIUMDASHDOTDOT,
		BORDER_STYLE_SLANTEDDASHDOT,
		BORDER_STYLE_COMPLEX,
		BORDER_STYLE_SOLID
	}
	
	public enum CHART_TYPE
	{
		CHART_TYPE_COLUMN, 
		CHART_TYPE_BAR, 
		CHART_TYPE_PIE,
		CHART_TYPE_LINE
	}

	public enum CHART_LEGEND
	{
		CHART_LEGEND_NONE, 
		CHART_LEGEND_ON_LEFT, 
		CHART_LEGEND_ON_TOP,
		CHART_LEGEND_ON_RIGHT,
		CHART_LEGEND_ON_BOTTOM,
		CHART_LEGEND_ON_RIGHTCORNER
	}

	public enum CHART_SERIES
	{
		CHART_SERIES_IN_ROWS, 
		CHART_SERIES_IN_COLUMNS
	}
	
	public enum INSERT_MODE {
		INSERT_LEFT,
		INSERT_RIGHT,
		INSERT_TOP,
		INSERT_BOTTOM,
		MOVE_HORIZONTAL,
		MOVE_VERTICAL		
	}

	/**
	 * Defaults to a bar chart with series in columns, empty title and axis strings, no legend, and
	 * all four range corners at 0. Nothing here checks that nRow1/nCol1 come before nRow2/nCol2.
	 */
	public class ChartInfo
	{
		public CHART_TYPE eType;
		public CHART_SERIES  eSeries; 
		public String szTitle;
		public String szXAxis;
		public String szYAxis;
		public CHART_LEGEND eLegend; 
 
		public int nRow1;
		public int nCol1;
		public int nRow2;
		public int nCol2;	
		
		public ChartInfo()
		{
			eType = CHART_TYPE.CHART_TYPE_BAR;
			eSeries = CHART_SERIES.CHART_SERIES_IN_COLUMNS;
			szTitle = "";
			szXAxis = "";
			szYAxis = "";
			eLegend = CHART_LEGEND.CHART_LEGEND_NONE;

			nRow1 = 0;
			nCol1 = 0;
			nRow2 = 0;
			nCol2 = 0;
		}
		
		/**
		 * Package-private, unlike the other Info classes' clear(), so only code in
		 * com.privenex.common can reset a chart.
		 */
		void clear()
		{
			eType = CHART_TYPE.CHART_TYPE_BAR;
			eSeries = CHART_SERIES.CHART_SERIES_IN_COLUMNS;
			szTitle = "";
			szXAxis = "";
			szYAxis = "";
			eLegend = CHART_LEGEND.CHART_LEGEND_NONE;

			nRow1 = 0;
			nCol1 = 0;
			nRow2 = 0;
			nCol2 = 0;
		}
	}
	
	/**
	 * Both strings start and reset to empty rather than null. Its clear() is package-private as
	 * well.
	 */
	public class HyperTextInfo
	{
		public String szUrl;
		public String szName;
		
		public HyperTextInfo()
		{
			szUrl = "";
			szName = "";
		}
		
		void clear()
		{
			szUrl = "";
			szName = "";
		}
	}
	
	/**
	 * Holds at most one holder of each type per UserClasses instance. Each field stays null until
	 * its getter first runs, so package code that reads a field directly can see null.
	 */
	SheetNameIndexInfo m_oSheetInfo;
	CellFormatNumberInfo m_oNumberInfo;
	CellFormatCurrencyInfo m_oCurrencyInfo;
	CellFormatPercentInfo m_oPercentInfo;
	FontInfo m_oFontInfo;
	FontDlgSelectionInfo m_oFontDlgInfo;
	ParagraphInfo m_oParagraphInfo;
	FillBorderInfo m_oFillBorderInfo;
	ChartInfo m_oChartInfo;
	HyperTextInfo m_oHyperTextInfo;

	/**
	 * Creates the holder on first call and returns the same object afterwards, so changes made by
	 * one caller are seen by every other caller. To start fresh, call clear() on the returned
	 * object rather than expecting a new one.
	 */
	public SheetNameIndexInfo getSheetNameIndexInfo() {
		if(m_oSheetInfo == null)
			m_oSheetInfo = new SheetNameIndexInfo(); 
		return m_oSheetInfo;
	}
	
	public CellFormatNumberInfo getCellFormatNumberInfo() {
		if(m_oNumberInfo == null)
			m_oNumberInfo = new CellFormatNumberInfo(); 
		return m_oNumberInfo;
	}
	
	public CellFormatCurrencyInfo getCellFormatCurrencyInfo() {
		if(m_oCurrencyInfo == null)
			m_oCurrencyInfo = new CellFormatCurrencyInfo();
		return m_oCurrencyInfo;
	}

	public CellFormatPercentInfo getCellFormatPercentInfo() {
		if(m_oPercentInfo == null)
			m_oPercentInfo = new CellFormatPercentInfo(); 
		return m_oPercentInfo;
	}
	
	public FontInfo getFontInfo() {
		if(m_oFontInfo == null)
			m_oFontInfo = new FontInfo();
		return m_oFontInfo;
	}

	public FontDlgSelectionInfo getFontDlgSelectionInfo() {
		if(m_oFontDlgInfo == null)
			m_oFontDlgInfo = new FontDlgSelectionInfo();
		return m_oFontDlgInfo;
	}
	
	public ParagraphInfo getParagraphInfo() {
		if(m_oParagraphInfo == null)
			m_oParagraphInfo = new ParagraphInfo(); 
		return m_oParagraphInfo;
	}
	
	public FillBorderInfo getFillBorderInfo() {
		if(m_oFillBorderInfo == null)
			m_oFillBorderInfo = new FillBorderInfo(); 
		return m_oFillBorderInfo;
	}

	/**
	 * Callers outside this package get the shared ChartInfo but cannot call its clear(), so they
	 * must reset its fields themselves.
	 */
	public ChartInfo getChartInfo() {
		if(m_oChartInfo == null)
			m_oChartInfo = new ChartInfo(); 
		return m_oChartInfo;
	}

	public HyperTextInfo getHyperTextInfo() {
		if(m_oHyperTextInfo == null)
			m_oHyperTextInfo = new HyperTextInfo(); 
		return m_oHyperTextInfo;
	}	
	
}

package com.privenex.common;
import android.os.Handler;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

/**
 * Wrapper that turns the app's format choices into the engine's numeric codes and forwards sheet
 * and slide commands to the shared engine interface.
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
	/**
	 * Static, so all instances share one engine. No method checks it for null, so it must be
	 * assigned before any call.
	 */
	private static ICoEngineInterface m_oEngineInterface	= null;
	
	/**
	 * Used only by insertColumn and insertRow. It must be set before either is called, or posting
	 * the delayed task throws.
	 */
	private Handler m_oHandler;
	
	/**
	 * 
	 * purpose:set the currency's format
	 * @param a_oCurrencyInfo
	 */
	public void setFormatCurrencyInfo(UserClasses.CellFormatCurrencyInfo a_oCurrencyInfo){
		// Every setter reads the current format, changes only its own fields and sends all eight
		// back, so the other settings keep their present values.
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		// m_nPointerIndex is passed through unchecked. decreaseDecimalPoint and
		// increaseDecimalPoint keep the value within 0..30 only when stepping.
		sFormatInfo.wDecimalPlaces	= a_oCurrencyInfo.m_nPointerIndex;
		sFormatInfo.wFormat			= 2; // currency
		
		// The engine currency codes do not follow the enum order, so keep this table when adding a
		// case. An unlisted value leaves wCurrency as the engine reported it.
		switch (a_oCurrencyInfo.m_eCurrency) {
		case CURRENCY_ARGENTINA:
			sFormatInfo.wCurrency	= 4;
			break;
		case CURRENCY_AUSTRALIA:
			sFormatInfo.wCurrency	= 7;
			break;
		case CURRENCY_AUSTRIA:
			sFormatInfo.wCurrency	= 6;
			break;
		case CURRENCY_CANADA:
			sFormatInfo.wCurrency	= 5;
			break;
		case CURRENCY_EUR:
			sFormatInfo.wCurrency	= 0;
			break;
		case CURRENCY_KOREA:
			sFormatInfo.wCurrency	= 1;
			break;
		case CURRENCY_USD:
			sFormatInfo.wCurrency	= 2;
			break;
		case CURRENCY_YEN:
			sFormatInfo.wCurrency	= 3;
			break;
		}
		
		// This is also a reordering, not a shift: CURRENCYNEGATIVE_1 is 1 but CURRENCYNEGATIVE_6
		// is 0. An unlisted value keeps the current wNegative.
		switch (a_oCurrencyInfo.m_eNegativeType) {
		case CURRENCYNEGATIVE_1:
			sFormatInfo.wNegative	= 1;
			break;
		case CURRENCYNEGATIVE_2:
			sFormatInfo.wNegative	= 5;
			break;
		case CURRENCYNEGATIVE_3:
			sFormatInfo.wNegative	= 4;
			break;
		case CURRENCYNEGATIVE_4:
			sFormatInfo.wNegative	= 2;
			break;
		case CURRENCYNEGATIVE_5:
			sFormatInfo.wNegative	= 3;
			break;
		case CURRENCYNEGATIVE_6:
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
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		// COMBINED is returned both when the cell is not a date format and when wDate is outside
		// 0..8, so callers cannot tell these cases apart.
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
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		sFormatInfo.wFormat = 3; // date
		
		// These codes run 0..8 in enum order and must mirror getFormatDateInfo, or a value set
		// here reads back as a different type.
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
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		// COMBINED doubles as the result for non-fraction formats and for codes outside 0..9.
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
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		sFormatInfo.wFormat = 6; // fraction
		
		// These codes must mirror getFormatFractionInfo: 0..9 in enum order.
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
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		// COMBINED is also returned for non-time formats and for codes outside 0..4.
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
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		sFormatInfo.wFormat	= 4; // time
		
		// These codes must mirror getFormatTimeInfo: 0..4 in enum order.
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
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		
		// Only the format code changes. Decimal places, currency and the other fields are sent
		// back unchanged.
		sFormatInfo.wFormat	= 0; // general
		m_oEngineInterface.ISheetFormat( sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction );
	}
	
	/**
	 * get percentage format
	 * @return decimal point of percentage
	 */
	public int getFormatPercentageInfo(){
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		
		if( sFormatInfo.wFormat == 5 ) // percentage
			return sFormatInfo.wDecimalPlaces;
		// A non-percentage cell reports 0, the same as a percentage with no decimals.
		return 0;
	}

	/**
	 * set percentage format
	 * @param a_nDecimalPoint
	 */
	public void setFormatPercentInfo(int a_nDecimalPoint)
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		
		sFormatInfo.wFormat			= 5; // percentage
		// No range check here, unlike the 0..30 limit in increaseDecimalPoint.
		sFormatInfo.wDecimalPlaces	= a_nDecimalPoint;
		
		m_oEngineInterface.ISheetFormat( sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction );
	}

	/**
	 * get scientific format info
	 * @return decimal point of scientific format
	 */
	public int getFormatScientificInfo()
	{
		EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
		if( sFormatInfo.wFormat == 7 ) // scientific
			return sFormatInfo.wDecimalPlaces;
		
		// A non-scientific cell reports 0, the same as scientific with no decimals.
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
		
		sFormatInfo.wFormat	= 8; // text
		m_oEngineInterface.ISheetFormat( sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction );
	}
	
	/**
	 * plus the decimal point of number attribute
	 * @return result
	 */
	public boolean increaseDecimalPoint(){
		// Returns false, without calling the engine, when the format has no decimal places or is
		// already at 30. For example, 30 stays 30 and false is returned.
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
		// Returns false, without calling the engine, for formats without decimals or when already
		// at 0. Places never go negative.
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
			sFormatInfo.wDecimalPlaces--;
			m_oEngineInterface.ISheetFormat( sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, sFormatInfo.wCurrency, sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction );
			bResult = true;
		}
		return bResult;
	}
	
	/**
	 * The insert runs later on m_oHandler's thread, not inside this call, so the selection may
	 * have changed by the time it runs.
	 */
	public void insertColumn(final boolean a_bAutoFit )
	{
		// insert after a 300 ms delay
		m_oHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// The auto-fit flag is passed to the engine as 1 or 0.
				m_oEngineInterface.ISheetInsertColumns( 1, 1, a_bAutoFit ? 1 : 0 );
			}
		}, 300);
	}
	
	/**
	 * Same delayed pattern as insertColumn. The row is inserted about 300 ms after this returns.
	 */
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
		}, 300);
		
	}
	
	public boolean isSheetColsHidden()
	{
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
		// The object from getSheetInfo is only filled by the next line. Reading bProtectSheet
		// before IGetSheetInfo would not reflect the current sheet.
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
		// As in isProtectSheet, IGetSheetInfo must fill oInfo for the current sheet before bFreeze
		// is read.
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
		m_oEngineInterface.ISheetInsertCell( 0, a_nMode );	
	}
	
	/** 
	 * whether the current cell wraps its text
	 */
	public boolean isSheetCellLineBreak()
    {
    	EV.SHEET_FORMAT_INFO oFormatInfo = m_oEngineInterface.IGetFormatInfo();
		return oFormatInfo.bWrap;
    }
	/**
	 * 현재 슬라이드의 인덱스를 리턴한다.
	 * @return
	 */
	public int getCurrentPageIndex(){
		// The value is read from the engine config on every call and never cached here.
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
		// The page index is taken at call time, so the slide acted on is whichever is current when
		// this runs.
		m_oEngineInterface.ISlideAddMove(0, getCurrentPageIndex(), 1);
	}

	/**
	 * 현재 슬라이드를 삭제한다.
	 */
	public void deleteSlide(){
		// The target is the current page index at call time, with a count of 1 as in
		// duplicateSlide.
		m_oEngineInterface.ISlideAddMove(2, getCurrentPageIndex(), 1);
	}
}

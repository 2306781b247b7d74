package com.privenex.common;

import android.graphics.Rect;

import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

import java.io.File;
import java.util.ArrayList;

/**
 * Implementing these constant interfaces puts the engine's constant names in scope here without
 * qualifying them.
 */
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
     * Static so that the static nested ChartProperty can reach the engine too. It must be assigned
     * before any method runs, or each call throws a NullPointerException.
     */
    static private ICoEngineInterface m_oEngineInterface = null;
    private boolean m_bUserCoreModified;

    public ArrayList<String> getVideoPath( int a_nPage ) {
    	ArrayList<String> szVideoPath = new ArrayList<String>();
    	int nTotalCount = m_oEngineInterface.IGetVideoCnt( a_nPage );
    	for( int i = 0 ; i < nTotalCount ; i++ )
    	{
    		String szTmp = m_oEngineInterface.IGetVideoPath( a_nPage , i );
			CoLog.d("CoCoreFunctionInterface", "videopath:" + szTmp);
    		// Null or empty paths and files that no longer exist are dropped. The list can
    		// therefore be shorter than the engine's count, and its positions need not match
    		// engine video indices.
    		if( szTmp != null && szTmp.length() != 0 )
    		{
    			File oFile = new File( szTmp );
    			if( oFile.exists() )
    				szVideoPath.add( szTmp );
    		}    		
    	}
    	return szVideoPath;
    }

    /**
     * Every video on the current page is returned, even those whose file is missing. This list can
     * differ in length from getVideoPath for the same page.
     */
    public ArrayList<Rect> getVideoRect() {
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

	public void getThumbnailByPrintMode(int a_nPage, int a_RetrunType,
					String a_szOutputPath, int a_nWidth, int a_nHeight, boolean a_bUserMode ) {
		if( a_bUserMode )
		{
			// Start and end page are the same, so only one page is rendered. The last argument is
			// 1 in user mode and 0 otherwise.
			m_oEngineInterface.ISetPrintEx(0, a_nPage, a_nPage, null, a_RetrunType, 0, null, a_szOutputPath, a_nWidth, a_nHeight, 1);
		}
		else
		{
			m_oEngineInterface.ISetPrintEx(0, a_nPage, a_nPage, null, a_RetrunType, 0, null, a_szOutputPath, a_nWidth, a_nHeight, 0);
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
		boolean blnNewPage = false;
		// A name is assigned only when the current page has none. In that case the document is
		// marked modified and true is returned.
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
		m_bUserCoreModified = false;
	}
	
	/**
	 * The flag only moves from false to true here. Only initUserCoreModified clears it.
	 */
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
		// When both flags are false the current state is kept, so this never clears a modification
		// mark.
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
		// The engine takes the destination page first, so the arguments are passed in the reverse
		// order of this method's parameters.
		m_oEngineInterface.ISNotePageDuplicate(a_nDstPage, a_nSrcPage);
	}

	/**
     * @category Home Memo
     * @property 현재 오브젝트의 Inline Text 편집 시작 여부를 리턴
     * */
	public boolean getCaretStatus( ) {
		// The engine returns an int, and only 1 counts as true.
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
		// The third argument picks the search kind: 0 for tag, 1 for favorites, 4 for clip art.
		// Only the tag search passes a search string.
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
		// Wrapping is reported as possible only for wrap type 3.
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
	 * The first argument is the direction: 0 up, 1 down, 2 left, 3 right. Each call scrolls by a
	 * step of 40.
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
	
	public enum BulletNumberType
	{
		None,
		Type1,
		Type2,
		Type3,
		Type4,
		Type5,
	}
	
	public enum BulletNumberMode
	{
		None,
		Bullet,
		Number
	}
	
	public static class BulletNumberInfo
	{
		public BulletNumberMode	eMode	= BulletNumberMode.None;
		public BulletNumberType eType	= BulletNumberType.None;
	}	

	public enum AlignMode{
		Complex,
		None,
		HLeft,
		HRight,
		HCenter,
		HJustfy,
		VTop,
		VMiddle,
		VBottom,
	}
	
	//------------------------------------------------------------------------------
	// chart
	//------------------------------------------------------------------------------	
	public enum ChartAxis
	{
		X,
		Y,
		Z,
	}
	
	/**
	 * Ordinals are sent to the engine as the chart type, so reordering or inserting constants
	 * changes what the engine receives.
	 */
	public enum ChartType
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
		NoDefined,
	}	

	public enum ChartBarType
	{
		Cluster,
		Stack,
		Percent,
		Standard,
	}	
	
	public enum ChartLegend
	{
		None,
		Left,
		Top,
		Right,
		Bottom,
		RightCorner,
	}

	public enum ChartDimension
	{
		Dimension2D,
		Dimension3D,
	}

	public enum ChartStyle
	{
		None,
		Style1,
		Style2,
		Style3,
		Style4,
		Style5,
		Style6,
	}

	public static class ChartProperty
	{
		public ChartType	eChartType		= ChartType.Column;
		public int			nLabelPos;
		public int			nDataLabelFlag;
		public boolean		bStacked;
		public boolean		bCluster;
		public int			nMaskChanged	= 0;

		/**
		 * Line and label visibility are independent bits in the same entry. For example, 0x03
		 * shows both, and clearing the line bit leaves 0x02.
		 */
		private static final int AXIS_LINE_SHOW_MASK	= 0x01;
		private static final int AXIS_LABEL_SHOW_MASK	= 0x02;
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
		
		public void setTitle( String title )
		{
			// A null or empty title hides the title. Either way the whole property set is pushed
			// to the engine again.
			szTitle = title;
			if ( szTitle != null && szTitle.length() > 0)
				bShowTitle = true;
			else
				bShowTitle = false;

			CoCoreFunctionInterface.getInstance().insertChart(this);
		}
		
		public void setAxisLabel( ChartAxis axis, String label )
		{
			// Only X and Y carry a label, so a Z label is ignored but still triggers insertChart.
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
			// bAxesInfo must be assigned and long enough for the axis ordinal (X=0, Y=1, Z=2).
			// Otherwise this throws.
			return ( bAxesInfo[axis.ordinal()] & AXIS_LINE_SHOW_MASK ) != 0;
		}
		
		/**
		 * True only when both X and Y show their line; Z is not considered.
		 */
		public boolean getShowAxisLine()
		{
			return getShowAxisLine( ChartAxis.X ) && getShowAxisLine( ChartAxis.Y );
		}
		
		public void setShowAxisLine( ChartAxis axis, boolean show )
		{
			if ( show )	
				bAxesInfo[axis.ordinal()] |= AXIS_LINE_SHOW_MASK;
			else		
				bAxesInfo[axis.ordinal()] &= ~AXIS_LINE_SHOW_MASK;
			
			// Both axis arrays are always sent whole, together with the chart type ordinal, after
			// each single-bit change.
			m_oEngineInterface.IChartAxesInfo( eChartType.ordinal(), bExistAxes, bAxesInfo );
		}

		/**
		 * Only X and Y are changed; the Z entry keeps its bits.
		 */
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

		public void setFontName( String name )
		{
			szFontName	= name;
			// Name and size always go to the engine as a pair, so the size set earlier (initially
			// 0) is sent along with the new name.
			m_oEngineInterface.IChartFontInfo( szFontName, nFontSize );
		}
		
		public void setFontSize( int size )
		{
			nFontSize	= size;
			// Likewise, the current font name (initially null) is sent along with the new size.
			m_oEngineInterface.IChartFontInfo( szFontName, nFontSize );
		}
	}
	
	//------------------------------------------------------------------------------
	// cell properties
	//------------------------------------------------------------------------------	
	public enum CellAdjustType
	{
		None,
		Height,
		Width,
		Height_Width,
	}
	
	public static class CellProperty
	{
		public int				 nFillColor;
		public int nMask;
		public int	nBorderStyle;
		public int	nBorderColor;
		public int	nBorderThickness;
	}


}

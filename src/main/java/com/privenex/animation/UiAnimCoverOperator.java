/*
 * Works out where an item in a file list or grid sits on screen and builds a book-cover animation
 * that moves a page bitmap and a rotating cover bitmap between that item and a large target rect.
 * setupLayoutInfo copies paddings and the table of layouts from the animation manager. The chained
 * setters record the opened item's rect, orientation, grid mode, index and count.
 * setupOpenLayoutInfo then picks the layout in use at open time and stores the item's full rect.
 * After a rotation, calculateForOrientationChange maps the item into the other orientation's
 * layout through a scroll offset, and getCloseRect returns the rect the close animation should
 * land on.
 */
package com.privenex.animation;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.privenex.common.CoLog;

import java.util.Iterator;

public class UiAnimCoverOperator {
	
	/**
	 * Passed to setCameraDistance on every animation built by createAnimation.
	 */
	final int CAMERA_DISTANCE = 7000;  
	
	/**
	 * Insets between an item rect and its small page image, applied in setupAnimation. All padding
	 * fields stay zero until setupLayoutInfo runs.
	 */
	public int SMALL_PAGE_PADDING_LEFT = 0;
	public int SMALL_PAGE_PADDING_RIGHT = 0;
	public int SMALL_PAGE_PADDING_TOP = 0;
	public int SMALL_PAGE_PADDING_BOTTOM = 0;
	
	/**
	 * Added above and below the target rect so the large cover reaches past the page at full size.
	 */
	public int LARGE_COVER_PADDING_TOP = 0;
	public int LARGE_COVER_PADDING_BOTTOM = 0;
	
	/**
	 * Cropped, together with the transparent margin, from a grid bitmap in setBitmap when the grid
	 * was opened in landscape.
	 */
	public int GRID_LAND_ITEM_BITMAP_PADDING_LEFT = 0;
	public int GRID_LAND_ITEM_BITMAP_PADDING_RIGHT = 0;
	public int GRID_LAND_ITEM_BITMAP_PADDING_TOP = 0;
	public int GRID_LAND_ITEM_BITMAP_PADDING_BOTTOM = 0;
	
	/**
	 * Portrait counterpart of the landscape grid crop used by setBitmap.
	 */
	public int GRID_PORT_ITEM_BITMAP_PADDING_LEFT = 0;
	public int GRID_PORT_ITEM_BITMAP_PADDING_RIGHT = 0;
	public int GRID_PORT_ITEM_BITMAP_PADDING_TOP = 0;
	public int GRID_PORT_ITEM_BITMAP_PADDING_BOTTOM = 0;
	
	// grid item full bitmap transparent margin
	public int GRID_ITEM_BITMAP_TRANSPARENT_LEFT = 0;
	public int GRID_ITEM_BITMAP_TRANSPARENT_RIGHT = 0;
	public int GRID_ITEM_BITMAP_TRANSPARENT_TOP = 0;
	public int GRID_ITEM_BITMAP_TRANSPARENT_BOTTOM = 0;
	
	// set from UxAnimLayoutInfo in setupLayoutInfo()
	public UiAnimCoverLayout[] m_arrFmLayoutInfo = null;

	/**
	 * Item rect at open time, possibly clipped by the scrolled area; calculateFullRect copies it
	 * and restores the full item height.
	 */
	Rect m_oOpenRect = null;
	boolean m_bOpenLand = false;
	boolean m_bCloseLand = false;
	/**
	 * Position of the item in the list, used to find its row and column.
	 * calculateForOrientationChange may replace it when the list was edited.
	 */
	int m_nIndex = 0;
	boolean m_bGrid = false;
	/**
	 * Number of items; changeOrientation treats index m_nCount-1 as the last item when limiting
	 * the scroll.
	 */
	int m_nCount = 1;

	/**
	 * When set, calculateForOrientationChange moves m_nIndex: sort type 1 moves it to
	 * m_nFolderCount, sort type 2 to the last index, and other types keep it.
	 */
	boolean m_bEdited = false;
	int m_nSortType = 0;

	/**
	 * Owned bitmaps: each is recycled, with UiAnimMemCheck decreased, before being replaced or in
	 * initialize.
	 */
	Bitmap m_oFullBitmap = null;
	Bitmap m_oPageBitmap = null;
	
	/**
	 * Rect returned by getCloseRect in the cases where it does not return m_oFullRectOnOpen.
	 */
	Rect m_oRetRect = null;

	String log = "cover_test";
	
	/**
	 * Only stored and read through reserveClose and getReserveClose in this class.
	 */
	boolean m_oReserveClose		= false;
	
	/**
	 * Fresh copies made with copyDataFrom, so the shared table entries are never modified here.
	 */
	UiAnimCoverLayout m_oOpenLayoutInfo = null;
	UiAnimCoverLayout m_oOrientationChangeLayoutInfo = null;

	boolean m_bTree				 = false;
	/**
	 * Chooses among the landscape tree layouts, for depths 0 to 3, in setupOpenLayoutInfo.
	 * initialize resets it to 0, not to its initial 1.
	 */
	int m_nTreeDepthOnOpen     = 1;
	int m_nFolderCount = 0;
	
	Rect m_oFullRectOnOpen = null;
	/**
	 * Screen y of the content's row-0 origin. It equals the layout's mTOP when nothing is scrolled
	 * and is smaller when the content is scrolled up.
	 */
	int m_nViewPortY = 0;
	int m_nFirstVisibleIndex = 0;

	/**
	 * Written by the inner animation: true when doAnimation positioned the page view for a real
	 * close, reset by playClose.
	 */
	public boolean m_bRealCloseStart = false;
	
	/**
	 * Must run before setupOpenLayoutInfo or calculateForOrientationChange, because both index
	 * m_arrFmLayoutInfo.
	 */
	public void setupLayoutInfo()
	{
		UxAnimLayoutInfo layoutInfo		= UiAnimationManager.instance().getLayoutInfo();

		SMALL_PAGE_PADDING_LEFT					= layoutInfo.SMALL_PAGE_PADDING_LEFT;
		SMALL_PAGE_PADDING_RIGHT				= layoutInfo.SMALL_PAGE_PADDING_RIGHT;
		SMALL_PAGE_PADDING_TOP					= layoutInfo.SMALL_PAGE_PADDING_TOP;
		SMALL_PAGE_PADDING_BOTTOM				= layoutInfo.SMALL_PAGE_PADDING_BOTTOM;

		LARGE_COVER_PADDING_TOP					= layoutInfo.LARGE_COVER_PADDING_TOP;
		LARGE_COVER_PADDING_BOTTOM				= layoutInfo.LARGE_COVER_PADDING_BOTTOM;
		
		GRID_LAND_ITEM_BITMAP_PADDING_LEFT		= layoutInfo.GRID_LAND_ITEM_BITMAP_PADDING_LEFT;
		GRID_LAND_ITEM_BITMAP_PADDING_RIGHT		= layoutInfo.GRID_LAND_ITEM_BITMAP_PADDING_RIGHT;
		GRID_LAND_ITEM_BITMAP_PADDING_TOP		= layoutInfo.GRID_LAND_ITEM_BITMAP_PADDING_TOP;
		GRID_LAND_ITEM_BITMAP_PADDING_BOTTOM	= layoutInfo.GRID_LAND_ITEM_BITMAP_PADDING_BOTTOM;
		
		GRID_PORT_ITEM_BITMAP_PADDING_LEFT		= layoutInfo.GRID_PORT_ITEM_BITMAP_PADDING_LEFT;
		GRID_PORT_ITEM_BITMAP_PADDING_RIGHT		= layoutInfo.GRID_PORT_ITEM_BITMAP_PADDING_RIGHT;
		GRID_PORT_ITEM_BITMAP_PADDING_TOP		= layoutInfo.GRID_PORT_ITEM_BITMAP_PADDING_TOP;
		GRID_PORT_ITEM_BITMAP_PADDING_BOTTOM	= layoutInfo.GRID_PORT_ITEM_BITMAP_PADDING_BOTTOM;
		
		// grid item full bitmap transparent margin
		GRID_ITEM_BITMAP_TRANSPARENT_LEFT		= layoutInfo.GRID_ITEM_BITMAP_TRANSPARENT_LEFT;
		GRID_ITEM_BITMAP_TRANSPARENT_RIGHT		= layoutInfo.GRID_ITEM_BITMAP_TRANSPARENT_RIGHT;
		GRID_ITEM_BITMAP_TRANSPARENT_TOP		= layoutInfo.GRID_ITEM_BITMAP_TRANSPARENT_TOP;
		GRID_ITEM_BITMAP_TRANSPARENT_BOTTOM		= layoutInfo.GRID_ITEM_BITMAP_TRANSPARENT_BOTTOM;

		// Assigns the array reference, so this field and the manager's layout info share one
		// array.
		m_arrFmLayoutInfo						= layoutInfo.m_arrFmLayoutInfo;
	}
	
	/**
	 * Scroll state, m_nFolderCount and m_bRealCloseStart are left as they are.
	 */
	public void initialize() {
		m_oOpenRect = null;
		m_bOpenLand = false;
		m_bCloseLand = false;
		m_nIndex = 0;
		m_bGrid = false;
		m_nCount = 1;
		m_bEdited = false;
		m_nSortType = 0;

		m_oRetRect = null;

		// Checks isRecycled so a bitmap is never recycled twice and the counter is decreased only
		// once per bitmap.
		if ( m_oFullBitmap != null && ! m_oFullBitmap.isRecycled() )
		{
			m_oFullBitmap.recycle();
			UiAnimMemCheck.decreaseCount( "UiAnimCoverOperator.initialize" );
		}
		m_oFullBitmap = null;

		if ( m_oPageBitmap != null && ! m_oPageBitmap.isRecycled() )
		{
			m_oPageBitmap.recycle();
			UiAnimMemCheck.decreaseCount( "UiAnimCoverOperator.initialize" );
		}
		m_oPageBitmap = null;
		m_oReserveClose = false;
		m_bTree = false;
		m_nTreeDepthOnOpen = 0;
		m_oOpenLayoutInfo = null;
		m_oOrientationChangeLayoutInfo = null;
		m_oFullRectOnOpen = null;
	}
	
	public void setSortType(int a_nType) {
		m_nSortType = a_nType;
	}

	public void setEdited(boolean a_bEdited)
	{
		m_bEdited = a_bEdited;
	}

	public UiAnimCoverOperator setOpenRect(Rect a_oRect) {
		m_oOpenRect = a_oRect;
		return this;
	}
	
	public UiAnimCoverOperator setIsOpenland(boolean a_bLand) {
		m_bOpenLand = a_bLand;
		return this;
	}
	
	public UiAnimCoverOperator setIsGrid(boolean a_bGrid) {
		m_bGrid = a_bGrid;
		return this;
	}
	
	public UiAnimCoverOperator setItemIndex(int a_nIndex, int a_nCount) {
		m_nIndex = a_nIndex;
		m_nCount = a_nCount;
		return this;
	}
	
	public void setOpenTreeDepth(int a_nFolderTreeOpenDepth)
	{
		m_nTreeDepthOnOpen = a_nFolderTreeOpenDepth;
	}
	
	public void reserveClose( boolean a_bWillClose )
	{
		m_oReserveClose = a_bWillClose;
	}
	
	public boolean getReserveClose()
	{
		return m_oReserveClose;
	}
	
	/**
	 * Reads m_bGrid and m_bOpenLand, so setIsGrid and setIsOpenland have to be called before this.
	 */
	public UiAnimCoverOperator setBitmap(Bitmap a_oBitmap) {
		if ( m_oFullBitmap != null && ! m_oFullBitmap.isRecycled() )
		{
			m_oFullBitmap.recycle();
			UiAnimMemCheck.decreaseCount( "UiAnimCoverOperator.setBitmap" );
		}

		if( !m_bGrid ){
			m_oFullBitmap = Bitmap.createBitmap(a_oBitmap);
			// Bitmap.createBitmap may hand back the source itself, for example an immutable bitmap
			// taken whole. Copying then gives this class its own bitmap, so recycling it later
			// leaves the caller's bitmap intact.
			if ( m_oFullBitmap == a_oBitmap )
				m_oFullBitmap = a_oBitmap.copy( a_oBitmap.getConfig(), false );
			UiAnimMemCheck.increaseCount( "UiAnimCoverOperator.setBitmap" );
		}else{
			int nWidth = a_oBitmap.getWidth();
			int nHeight = a_oBitmap.getHeight();
			
			int nCuttingLeft;
			int nCuttingRight;
			int nCuttingTop;
			int nCuttingBottom;
			
			// Crop per side is the orientation padding plus the transparent margin. For example,
			// width 200 with left 10+4 and right 10+4 gives a 172-pixel-wide bitmap; crops adding
			// up to the full size make createBitmap throw.
			if( m_bOpenLand ){
				nCuttingLeft = GRID_LAND_ITEM_BITMAP_PADDING_LEFT + GRID_ITEM_BITMAP_TRANSPARENT_LEFT;
				nCuttingRight = GRID_LAND_ITEM_BITMAP_PADDING_RIGHT + GRID_ITEM_BITMAP_TRANSPARENT_RIGHT;
				nCuttingTop = GRID_LAND_ITEM_BITMAP_PADDING_TOP + GRID_ITEM_BITMAP_TRANSPARENT_TOP;
				nCuttingBottom = GRID_LAND_ITEM_BITMAP_PADDING_BOTTOM + GRID_ITEM_BITMAP_TRANSPARENT_BOTTOM;
			}else{
				nCuttingLeft = GRID_PORT_ITEM_BITMAP_PADDING_LEFT + GRID_ITEM_BITMAP_TRANSPARENT_LEFT;
				nCuttingRight = GRID_PORT_ITEM_BITMAP_PADDING_RIGHT + GRID_ITEM_BITMAP_TRANSPARENT_RIGHT;
				nCuttingTop = GRID_PORT_ITEM_BITMAP_PADDING_TOP + GRID_ITEM_BITMAP_TRANSPARENT_TOP;
				nCuttingBottom = GRID_PORT_ITEM_BITMAP_PADDING_BOTTOM + GRID_ITEM_BITMAP_TRANSPARENT_BOTTOM;
			}
			
			m_oFullBitmap = Bitmap.createBitmap(a_oBitmap, nCuttingLeft, nCuttingTop,
										   nWidth - nCuttingLeft - nCuttingRight,
										   nHeight - nCuttingTop - nCuttingBottom);
			if ( m_oFullBitmap == a_oBitmap )
				m_oFullBitmap = a_oBitmap.copy( a_oBitmap.getConfig(), false );
			UiAnimMemCheck.increaseCount( "UiAnimCoverOperator.setBitmap" );
		}

		return this;
	}
	
	public Bitmap getBitmap() {
		return m_oFullBitmap;
	}

	/**
	 * Keeps the caller's bitmap itself, with no copy, and recycles it the next time this is called
	 * or in initialize.
	 */
	public void setPageBitmap(Bitmap a_oBitmap) {
		if ( m_oPageBitmap != null && ! m_oPageBitmap.isRecycled() )
		{
			m_oPageBitmap.recycle();
			UiAnimMemCheck.decreaseCount( "UiAnimCoverOperator.setPageBitmap" );
		}
		m_oPageBitmap = a_oBitmap;
	}
	
	public Bitmap getPageBitmap() {
		return m_oPageBitmap;
	}
	

	public void LogCalc() {
		CoLog.d(log, "m_oOpenRect "+ m_oOpenRect);
		CoLog.d(log, "m_oFullRectOnOpen "+ m_oFullRectOnOpen);
		CoLog.d(log, "m_nViewPortY "+ m_nViewPortY);
		CoLog.d(log, "m_nFirstVisibleIndex "+ m_nFirstVisibleIndex);
		CoLog.d(log, "m_oRetRect "+ m_oRetRect);
	}
	
	/**
	 * Needs setupLayoutInfo, setIsGrid, setIsOpenland, setOpenTreeDepth and setOpenRect first. A
	 * landscape depth outside 0 to 3 copies nothing, so the layout keeps its constructed values.
	 */
	public void setupOpenLayoutInfo(){
		m_oOpenLayoutInfo = new UiAnimCoverLayout();
		if ( m_bGrid )
		{
			if ( m_bOpenLand )
			{
				if( m_nTreeDepthOnOpen == 0 ){
					m_oOpenLayoutInfo.copyDataFrom(m_arrFmLayoutInfo[UxAnimLayoutInfo.FM_LAYOUT_TYPE_GRID_LAND]);
				}
				else if( m_nTreeDepthOnOpen == 1 ){
					m_oOpenLayoutInfo.copyDataFrom(m_arrFmLayoutInfo[UxAnimLayoutInfo.FM_LAYOUT_TYPE_GRID_LAND_tree]);
				}
				else if( m_nTreeDepthOnOpen == 2 ){
					m_oOpenLayoutInfo.copyDataFrom(m_arrFmLayoutInfo[UxAnimLayoutInfo.FM_LAYOUT_TYPE_GRID_LAND_tree2]);
				}else if( m_nTreeDepthOnOpen == 3 ){
					m_oOpenLayoutInfo.copyDataFrom(m_arrFmLayoutInfo[UxAnimLayoutInfo.FM_LAYOUT_TYPE_GRID_LAND_tree3]);
				}
			}else{
				m_oOpenLayoutInfo.copyDataFrom(m_arrFmLayoutInfo[UxAnimLayoutInfo.FM_LAYOUT_TYPE_GRID_PORT]);
			}
		}
		else
		{
			if ( m_bOpenLand )
			{
				if( m_nTreeDepthOnOpen == 0 ){
					m_oOpenLayoutInfo.copyDataFrom(m_arrFmLayoutInfo[UxAnimLayoutInfo.FM_LAYOUT_TYPE_LIST_LAND]);
				}
				else if( m_nTreeDepthOnOpen == 1 ){
					m_oOpenLayoutInfo.copyDataFrom(m_arrFmLayoutInfo[UxAnimLayoutInfo.FM_LAYOUT_TYPE_LIST_LAND_tree]);
				}
				else if( m_nTreeDepthOnOpen == 2 ){
					m_oOpenLayoutInfo.copyDataFrom(m_arrFmLayoutInfo[UxAnimLayoutInfo.FM_LAYOUT_TYPE_LIST_LAND_tree2]);
				}else if( m_nTreeDepthOnOpen == 3 ){
					m_oOpenLayoutInfo.copyDataFrom(m_arrFmLayoutInfo[UxAnimLayoutInfo.FM_LAYOUT_TYPE_LIST_LAND_tree3]);
				}
			}else{
				m_oOpenLayoutInfo.copyDataFrom(m_arrFmLayoutInfo[UxAnimLayoutInfo.FM_LAYOUT_TYPE_LIST_PORT]);
			}
		}
		
		// Fixes m_oFullRectOnOpen, which getCloseRect and calcViewPortYOnOpen rely on later.
		calculateFullRect();
	}
	
	/**
	 * The target layout is the opposite orientation: opened in landscape maps to the portrait
	 * layout, and opened in portrait maps to the plain or tree landscape layout depending on
	 * a_bTree.
	 */
	public void calculateForOrientationChange(boolean a_bTree) {
		m_bTree = a_bTree;
		
		// The index is adjusted before the null check below, so it changes even when no open rect
		// was recorded.
		if ( m_bEdited )
		{
			if( m_nSortType == 1 )
				m_nIndex = m_nFolderCount;
			else if ( m_nSortType == 2 )
				m_nIndex = m_nCount-1;
		}
		
		if ( m_oFullRectOnOpen == null )
			return;
			
		m_oOrientationChangeLayoutInfo = new UiAnimCoverLayout();
		
		if ( m_bGrid )
		{
			if ( m_bOpenLand )
			{
				m_oOrientationChangeLayoutInfo.copyDataFrom( m_arrFmLayoutInfo[UxAnimLayoutInfo.FM_LAYOUT_TYPE_GRID_PORT] );
			}
			else
			{
				if ( m_bTree )
				{
					m_oOrientationChangeLayoutInfo.copyDataFrom( m_arrFmLayoutInfo[UxAnimLayoutInfo.FM_LAYOUT_TYPE_GRID_LAND_tree] );
				}
				else
				{
					m_oOrientationChangeLayoutInfo.copyDataFrom( m_arrFmLayoutInfo[UxAnimLayoutInfo.FM_LAYOUT_TYPE_GRID_LAND] );
				}
			}
		}
		else
		{
			if ( m_bOpenLand )
			{
				m_oOrientationChangeLayoutInfo.copyDataFrom( m_arrFmLayoutInfo[UxAnimLayoutInfo.FM_LAYOUT_TYPE_LIST_PORT] );
			}
			else
			{
				if ( m_bTree )
				{
					m_oOrientationChangeLayoutInfo.copyDataFrom( m_arrFmLayoutInfo[UxAnimLayoutInfo.FM_LAYOUT_TYPE_LIST_LAND_tree] );
				}
				else
				{
					m_oOrientationChangeLayoutInfo.copyDataFrom( m_arrFmLayoutInfo[UxAnimLayoutInfo.FM_LAYOUT_TYPE_LIST_LAND] );
				}
			}
		}
		// Order matters: the scroll offset in the open layout comes first, then the first visible
		// index from that offset, then changeOrientation, which reuses both.
		calcViewPortYOnOpen( m_oOpenLayoutInfo );
		calcFirstVisible( m_oOpenLayoutInfo );
		
		changeOrientation(m_oOpenLayoutInfo, m_oOrientationChangeLayoutInfo);
		m_oRetRect = calcRect(m_oOrientationChangeLayoutInfo, m_nIndex);
		
		
		LogCalc();
	}
	
	/**
	 * When the list was not edited and the orientation is unchanged, the item did not move, so its
	 * open rect is reused. When unedited and rotated, the rect from calculateForOrientationChange
	 * is returned.
	 */
	public Rect getCloseRect( boolean a_bLand )
	{
		m_bCloseLand = a_bLand;
		
		if ( ! m_bEdited )
		{
			if ( m_bOpenLand == a_bLand )
			{
				return m_oFullRectOnOpen;
			}
		}
		else
		{
			// After an edit the scroll is reset to the layout top, so the rect is computed as if
			// the list were unscrolled.
			if ( m_bOpenLand == a_bLand )
			{
				m_nViewPortY = m_oOpenLayoutInfo.mTOP;
				m_oRetRect = calcRect(m_oOpenLayoutInfo, m_nIndex);
			}
			else
			{
				m_nViewPortY = m_oOrientationChangeLayoutInfo.mTOP;
				m_oRetRect = calcRect(m_oOrientationChangeLayoutInfo, m_nIndex);
			}
		}
		
		return m_oRetRect;
	}
	
	public Rect getFullRectOnOpen()
	{
		return m_oFullRectOnOpen;
	}

	// expands a partly visible open rect to the full item height
	private Rect calculateFullRect(){
		Rect ret = new Rect(m_oOpenRect);
		// Example: item height 100, layout top 50, open rect 50..120. The rect touches the top, so
		// its top becomes 120-100=20. A rect clipped at the layout bottom grows downward instead,
		// and any other rect is kept as it is.
		if( ret.height() != m_oOpenLayoutInfo.mITEM_HEIGHT ){
			if( ret.top == m_oOpenLayoutInfo.mTOP )
				ret.top = ret.bottom - m_oOpenLayoutInfo.mITEM_HEIGHT;
			else if( ret.bottom == m_oOpenLayoutInfo.mBOTTOM )
				ret.bottom = ret.top + m_oOpenLayoutInfo.mITEM_HEIGHT;
		}
		m_oFullRectOnOpen = ret;
		return ret;
	}

	/**
	 * Finds the viewport y at which the item's row lands on the recorded full rect.
	 */
	private int calcViewPortYOnOpen( UiAnimCoverLayout a_oInfo )
	{
		int nIndex = m_nIndex;
		int nCurrentY = 0;
		
		if ( m_oFullRectOnOpen != null )
			nCurrentY = m_oFullRectOnOpen.top;
		
		int nLineIndex = nIndex / a_oInfo.mCOLUMN_COUNT;
		
		// top of the item's line when the view is not scrolled
		int nDefaultY = a_oInfo.mTOP + a_oInfo.mFIRST_LINE_MARGIN_TOP +
						( a_oInfo.mITEM_HEIGHT + a_oInfo.mITEM_GAP_Y ) * nLineIndex;
		
		// Example: 3 columns, index 7 gives row 2. With mTOP 50, margin 10, height 100 and gap 20,
		// nDefaultY=300. A full rect top of 180 gives 50-(300-180)=-70, and calcRect for index 7
		// then yields y 180 again.
		int ret = a_oInfo.mTOP - ( nDefaultY - nCurrentY );
		
		m_nViewPortY = ret;

		return ret;
	}

	private void calcFirstVisible( UiAnimCoverLayout a_oInfo )
	{
		int nInvisibleTopHeight = a_oInfo.mTOP - m_nViewPortY - a_oInfo.mFIRST_LINE_MARGIN_TOP;
		// Integer division counts only whole rows hidden above the top. With the example above,
		// 50-(-70)-10=110, and 110/120=0, so index 0 is the first visible.
		int nInvisibleTopLine = nInvisibleTopHeight / ( a_oInfo.mITEM_HEIGHT + a_oInfo.mITEM_GAP_Y );
		m_nFirstVisibleIndex = a_oInfo.mCOLUMN_COUNT * nInvisibleTopLine;
	}
	
	/**
	 * Depends on m_nViewPortY, so callers set the viewport before asking for a rect. Example:
	 * index 7 in 3 columns is row 2, column 1.
	 */
	private Rect calcRect( UiAnimCoverLayout a_oInfo, int a_nIndex )
	{
		int nRowIndex      = a_nIndex / a_oInfo.mCOLUMN_COUNT;
		int nColumnIndex   = a_nIndex % a_oInfo.mCOLUMN_COUNT;
		
		int x              = a_oInfo.mLEFT +
							 ( a_oInfo.mITEM_WIDTH + a_oInfo.mITEM_GAP_X ) * nColumnIndex;
		
		int y              = m_nViewPortY + a_oInfo.mFIRST_LINE_MARGIN_TOP +
							( a_oInfo.mITEM_HEIGHT + a_oInfo.mITEM_GAP_Y ) * nRowIndex;
		
		return new Rect(x, y, x + a_oInfo.mITEM_WIDTH, y + a_oInfo.mITEM_HEIGHT);
	}
	
	private void changeOrientation( UiAnimCoverLayout a_oOpenInfo, UiAnimCoverLayout a_oCloseInfo )
	{
		// Screen position of the old first visible item in the open layout, using the viewport
		// computed before rotation.
		int nOldFirstVisibleIndex	= m_nFirstVisibleIndex;

		Rect oOldFirstVisibleRect = calcRect( a_oOpenInfo, nOldFirstVisibleIndex );
		
		// apply new infomations
		m_nViewPortY = a_oCloseInfo.mTOP;
		// A grid stops here, shown unscrolled from index 0 after rotation.
		m_nFirstVisibleIndex = 0;
		
		
        boolean refreshLayout = m_bGrid;
        if( !refreshLayout ){
	        // scroll so the old first visible item keeps its offset from the top
	        Rect oRect = calcRect( a_oCloseInfo, nOldFirstVisibleIndex );
			
	        // The rect above was measured with the viewport at the close top, so oRect.top-mTOP is
	        // its unscrolled offset. Subtracting the old offset gives the scroll needed to keep
	        // that item the same distance from the top.
	        m_nViewPortY = a_oCloseInfo.mTOP -
	        		( oRect.top - a_oCloseInfo.mTOP - oOldFirstVisibleRect.top + a_oOpenInfo.mTOP );
	        
	        
	        // LastItem and ItemEdge check
			int nLastIndex = m_nCount-1;
			Rect oLastRect = calcRect( a_oCloseInfo, nLastIndex );
			
			// Limits only a list that is scrolled: it is pulled down so no gap remains below the
			// last item, but never above the layout top.
			if ( m_nViewPortY < a_oCloseInfo.mTOP )
			{
				int nViewPortDownable = a_oCloseInfo.mTOP - m_nViewPortY;
				
				if ( oLastRect.bottom < a_oCloseInfo.mBOTTOM - a_oCloseInfo.mLAST_LINE_MARGIN_BOTTOM )
				{
					int nLastItemDownable = a_oCloseInfo.mBOTTOM -
											a_oCloseInfo.mLAST_LINE_MARGIN_BOTTOM -
											oLastRect.bottom;
					
					// Example: close top 0, viewport -500, last item bottom 700 and bottom limit
					// 800. The result is min(500,100)=100, so the viewport becomes -400.
					int nDownValue = Math.min( nViewPortDownable, nLastItemDownable );
					
					m_nViewPortY += nDownValue;
				}
			}
			
			// Recomputed against the new layout so the first visible index matches the adjusted
			// viewport.
			calcFirstVisible( a_oCloseInfo );
        }
	}
	
	/**
	 * The animation is an inner instance, so it reads this operator's padding fields and m_bGrid
	 * when setupAnimation runs.
	 */
	public UiBookCoverAnimation createAnimation() {
		UiBookCoverAnimation obj = new UxBookCoverAnim();
		obj.setCameraDistance(CAMERA_DISTANCE);
		return obj;
	}

	public void setFolderCount(int a_nFolderCount)
	{
		m_nFolderCount = a_nFolderCount;
	}
	
	/**
	 * Book-cover animation that insets its rects with the enclosing operator's paddings.
	 */
	public class UxBookCoverAnim extends UiBookCoverAnimation
	{ 
		
		@Override
		public void doAnimation()
		{
			if ( mCurrentViewGroup != null )
			{
				mCurrentViewGroup.setVisibility(View.VISIBLE);
			}

			// Opening starts at once. Closing only places the page view here and relies on
			// playClose to start animatorSet.
			if ( m_bSetOpen )
			{
				animatorSet.start();
				UiAnimationManager.instance().increasePlayRef();
			}
			else
			{
				m_bRealCloseStart = showPageViewForClose();
				if ( m_bRealCloseStart )
				{
					UiAnimationManager.instance().increasePlayRef();
				}
				else
				{	
					// The play reference is increased in both close branches. When no page view
					// can be placed, the start and end callbacks run at once with null so the
					// close finishes without motion.
					UiAnimationManager.instance().increasePlayRef();
					onAnimationStart(null);
					onAnimationEnd(null);
				}
			}
		}

		@Override
		public void playClose() {
			// Among the items, the last one whose bitmap is the cover is made visible before the
			// animator starts.
			m_bRealCloseStart = false;
			
			UiAnimationItem coverItem = null;
			Iterator<UiAnimationItem> iter = mList.iterator();
			while ( iter.hasNext() )
			{
				UiAnimationItem item = iter.next();

				// Items are matched by bitmap identity with ==, not by equality.
				if ( item.getBitmap() == mCover )
				{
					coverItem = item;
				}
			}
			
			coverItem.getView().setVisibility( View.VISIBLE );
			animatorSet.start();
		}
		
		private boolean showPageViewForClose()
		{
			UiAnimationItem pageItem = null;
			UiAnimationItem coverItem = null;
			
			Iterator<UiAnimationItem> iter = mList.iterator();
			while ( iter.hasNext() )
			{
				UiAnimationItem item = iter.next();

				if ( item.getBitmap() == mPage )
				{
					pageItem = item;
				}
				else if ( item.getBitmap() == mCover )
				{
					coverItem = item;
				}
			}
			
			// Returns false unless both a page item and a cover item exist and a page bitmap is
			// set.
			if ( coverItem == null || pageItem == null || mPage == null )
				return false;

	        float fPageWidth = mPage.getWidth();
	        float fPageHeight = mPage.getHeight();
	        
	        

			final float fPivotX = pageItem.getInfo().getPivotX();
			final float fPivotY = pageItem.getInfo().getPivotY();
			
	        // convert pivot
			Rect[] arrRect = pageItem.getInfo().getTranslate();
			float fStartScaleX = arrRect[0].width() / fPageWidth;
			float fStartScaleY = arrRect[0].height() / fPageHeight;
			// A view scaled about its pivot shows its left edge at x+pivot-pivot*scale, so x is
			// solved so that edge equals the rect left. Example: width 400 to 100 gives scale
			// 0.25; pivot 200 with left 50 gives x=-100.
			float fStartX = arrRect[0].left - fPivotX + ( fPivotX * fStartScaleX );
			float fStartY = arrRect[0].top - fPivotY + ( fPivotY * fStartScaleY );
			
			// The cover is hidden so only the page appears at the start position of the close
			// until playClose shows it.
			coverItem.getView().setVisibility( android.view.View.INVISIBLE );
			
			pageItem.getView().setPivotX(fPivotX);
			pageItem.getView().setPivotY(fPivotY);
			pageItem.getView().setX( fStartX );
			pageItem.getView().setY( fStartY );
			pageItem.getView().setScaleX( fStartScaleX );
			pageItem.getView().setScaleY( fStartScaleY );
			
			return true;
		}
		
		
		@Override
		public void setupAnimation()
		{
	        
			// Opening moves the page from the item's small page rect to mToRect. It also rotates
			// the cover out from the item rect to a taller target while fading it.
			if ( m_bSetOpen )
			{
				UiAnimationInfo infoPage = new UiAnimationInfo();
				
				Rect fromRect = new Rect(mFromRect);
				
				// The small page sits inside the item by the page padding plus the transparent
				// margin on each side.
				fromRect.left		= mFromRect.left	+ SMALL_PAGE_PADDING_LEFT
														+ GRID_ITEM_BITMAP_TRANSPARENT_LEFT ;
				fromRect.right		= mFromRect.right	- SMALL_PAGE_PADDING_RIGHT
														- GRID_ITEM_BITMAP_TRANSPARENT_RIGHT;
				
				fromRect.top		= mFromRect.top		+ SMALL_PAGE_PADDING_TOP
														+ GRID_ITEM_BITMAP_TRANSPARENT_TOP;
				fromRect.bottom		= mFromRect.bottom	- SMALL_PAGE_PADDING_BOTTOM
														- GRID_ITEM_BITMAP_TRANSPARENT_BOTTOM;
				
				infoPage.setTranslate(fromRect, mToRect );
				// Opening items keep their bitmap views, unlike the closing items below.
				infoPage.setIsNotRemoveBitmapView( true );
				addItem(mPage, infoPage);
		        
				if ( mCover != null )
				{
					UiAnimationInfo infoCover = new UiAnimationInfo();
					
					Rect fromCoverRect = new Rect(mFromRect);
					// Only grid bitmaps carry the transparent margin, so list items use the item
					// rect as it is.
					if( m_bGrid ){
						fromCoverRect.left		= mFromRect.left	+ GRID_ITEM_BITMAP_TRANSPARENT_LEFT;
						fromCoverRect.right		= mFromRect.right	- GRID_ITEM_BITMAP_TRANSPARENT_RIGHT;
						fromCoverRect.top		= mFromRect.top		+ GRID_ITEM_BITMAP_TRANSPARENT_TOP;
						fromCoverRect.bottom	= mFromRect.bottom	- GRID_ITEM_BITMAP_TRANSPARENT_BOTTOM;
					}
					
					Rect toRect = new Rect(mToRect);
					toRect.top			= mToRect.top				- LARGE_COVER_PADDING_TOP;
					toRect.bottom		= mToRect.bottom			+ LARGE_COVER_PADDING_BOTTOM;
					
					
					
					infoCover.setTranslate(fromCoverRect, toRect);
					infoCover.setRotationY(0f, mRotationY);
					infoCover.setPivotY(mCover.getHeight() / 2);
					// The cover's alpha runs 1 to 0.8, holds there, then drops to 0, rotating from
					// 0 to mRotationY about its vertical centre.
					infoCover.setAlpha(1f, 0.8f, 0.8f, 0f);
					
					infoCover.setCameraDistance(mCameraDistance);
					infoCover.setIsNotRemoveBitmapView( true );
					
					addItem(mCover, infoCover);
				}
			}
			else
			{
				// Closing mirrors opening: the page shrinks back to the small page rect and the
				// cover rotates back from mRotationY to 0 while fading in.
				UiAnimationInfo infoPage = new UiAnimationInfo();
				
				Rect toRect = new Rect(mToRect);
		        
		        toRect.left			= mToRect.left		+ SMALL_PAGE_PADDING_LEFT
														+ GRID_ITEM_BITMAP_TRANSPARENT_LEFT ;
		        toRect.right		= mToRect.right		- SMALL_PAGE_PADDING_RIGHT 
														- GRID_ITEM_BITMAP_TRANSPARENT_RIGHT;
		        
		        toRect.top			= mToRect.top		+ SMALL_PAGE_PADDING_TOP 
														+ GRID_ITEM_BITMAP_TRANSPARENT_TOP;
		        toRect.bottom		= mToRect.bottom	- SMALL_PAGE_PADDING_BOTTOM 
														- GRID_ITEM_BITMAP_TRANSPARENT_BOTTOM;
		        
				infoPage.setTranslate(mFromRect, toRect );
	        	addItem(mPage, infoPage);
				
				if ( mCover != null )
				{
					UiAnimationInfo infoCover = new UiAnimationInfo();
					
					Rect toCoverRect = new Rect(mToRect);
					if( m_bGrid ){
						toCoverRect.left		= mToRect.left		+ GRID_ITEM_BITMAP_TRANSPARENT_LEFT;
						toCoverRect.right		= mToRect.right		- GRID_ITEM_BITMAP_TRANSPARENT_RIGHT;
						toCoverRect.top			= mToRect.top		+ GRID_ITEM_BITMAP_TRANSPARENT_TOP;
						toCoverRect.bottom		= mToRect.bottom	- GRID_ITEM_BITMAP_TRANSPARENT_BOTTOM;
					}
					
					// The cover starts from the enlarged target used at the end of opening, so the
					// two animations meet at the same rect.
					Rect fromRect = new Rect(mFromRect);
					fromRect.top			= mFromRect.top			- LARGE_COVER_PADDING_TOP;
					fromRect.bottom			= mFromRect.bottom		+ LARGE_COVER_PADDING_BOTTOM;
					
					
					infoCover.setTranslate(fromRect, toCoverRect);
					infoCover.setRotationY(mRotationY, 0f);
					infoCover.setPivotY(mCover.getHeight() / 2);
					infoCover.setAlpha(0f, 1f);
					
					infoCover.setCameraDistance(mCameraDistance);
					addItem(mCover, infoCover);
				}
			}
		}
	}
}

/*
 * Loads pixel sizes for a book-close style animation from the app's resources and keeps them in
 * public fields that other code reads directly. The constructor allocates one UiAnimCoverLayout
 * per layout type index, 0 to 9. The values mean nothing until setup is called with an Activity,
 * and until then the padding fields stay 0. setup forwards to setupBookCloseInfo. That method
 * first reads the page, cover and item bitmap paddings, then fills each layout entry. Each
 * landscape base entry is followed by three tree variants, which copy the base and override three
 * values.
 */
package com.privenex.animation;

import android.app.Activity;
import android.content.res.Resources;

import com.sec.android.app.snotebook.R;

/**
 * Plain holder with no getters: every field is public and mutable. Within this class, only the
 * constructor and setupBookCloseInfo write to them.
 */
public class UxAnimLayoutInfo
{
    /**
     * Indices into m_arrFmLayoutInfo. Grid landscape uses 0 to 3 (base, then tree, tree2, tree3),
     * grid portrait uses 4, list landscape uses 5 to 8 in the same order, and list portrait uses
     * 9.
     */
    public static final int FM_LAYOUT_TYPE_GRID_LAND        = 0;
    public static final int FM_LAYOUT_TYPE_GRID_LAND_tree   = 1;
    public static final int FM_LAYOUT_TYPE_GRID_LAND_tree2  = 2;
    public static final int FM_LAYOUT_TYPE_GRID_LAND_tree3  = 3;
    public static final int FM_LAYOUT_TYPE_GRID_PORT        = 4;
    public static final int FM_LAYOUT_TYPE_LIST_LAND        = 5;
    public static final int FM_LAYOUT_TYPE_LIST_LAND_tree   = 6;
    public static final int FM_LAYOUT_TYPE_LIST_LAND_tree2  = 7;
    public static final int FM_LAYOUT_TYPE_LIST_LAND_tree3  = 8;
    public static final int FM_LAYOUT_TYPE_LIST_PORT        = 9;
    
    /**
     * Sizes the array and bounds the constructor loop, so it must be one more than the highest
     * index (9 + 1 = 10). A new type with index 10 would throw ArrayIndexOutOfBoundsException
     * unless this count grows too.
     */
    public static final int FM_LAYOUT_TYPE_COUNT            = 10;
    
    // Animation Settings
    public UiAnimCoverLayout[] m_arrFmLayoutInfo = null;
    
    /**
     * All padding fields hold whole pixels taken from dimension resources. They keep their initial
     * 0 until setup runs.
     */
    public int SMALL_PAGE_PADDING_LEFT                  = 0;
    public int SMALL_PAGE_PADDING_RIGHT                 = 0;
    public int SMALL_PAGE_PADDING_TOP                   = 0;
    public int SMALL_PAGE_PADDING_BOTTOM                = 0;
    
    public int LARGE_COVER_PADDING_TOP                  = 0;
    public int LARGE_COVER_PADDING_BOTTOM               = 0;
    
    /**
     * Landscape and portrait grid items have separate bitmap paddings.
     */
    public int GRID_LAND_ITEM_BITMAP_PADDING_LEFT       = 0;
    public int GRID_LAND_ITEM_BITMAP_PADDING_RIGHT      = 0;
    public int GRID_LAND_ITEM_BITMAP_PADDING_TOP        = 0;
    public int GRID_LAND_ITEM_BITMAP_PADDING_BOTTOM     = 0;
    
    public int GRID_PORT_ITEM_BITMAP_PADDING_LEFT       = 0;
    public int GRID_PORT_ITEM_BITMAP_PADDING_RIGHT      = 0;
    public int GRID_PORT_ITEM_BITMAP_PADDING_TOP        = 0;
    public int GRID_PORT_ITEM_BITMAP_PADDING_BOTTOM     = 0;
    
    /**
     * Only one set of transparent-edge insets exists, and it is not split by orientation.
     */
    public int GRID_ITEM_BITMAP_TRANSPARENT_LEFT        = 0;
    public int GRID_ITEM_BITMAP_TRANSPARENT_RIGHT       = 0;
    public int GRID_ITEM_BITMAP_TRANSPARENT_TOP         = 0;
    public int GRID_ITEM_BITMAP_TRANSPARENT_BOTTOM      = 0;
    
    /**
     * Creates every element up front, so setupBookCloseInfo can assign fields and call
     * copyDataFrom without null checks. No resources are read here.
     */
    public UxAnimLayoutInfo()
    {
        m_arrFmLayoutInfo = new UiAnimCoverLayout[FM_LAYOUT_TYPE_COUNT];
        for( int i = 0; i < FM_LAYOUT_TYPE_COUNT; ++i )
            m_arrFmLayoutInfo[i] = new UiAnimCoverLayout();
    }
    
    /**
     * Each call overwrites every field, so calling it again reloads values from the Activity's
     * current resources. A null Activity throws NullPointerException at getResources.
     */
    public void setup( Activity a_oActivity )
    {
        setupBookCloseInfo( a_oActivity );
    }
    
    /**
     * getDimension returns a float already converted to pixels for the current display, and the
     * int cast truncates toward zero. A missing id throws Resources.NotFoundException part way
     * through. In that case, fields assigned before the failure hold new values and the rest keep
     * their previous ones.
     */
    private void setupBookCloseInfo( Activity a_oActivity )
    {
        Resources   res = a_oActivity.getResources();
        int         nIdx = 0;
        
        // Truncation example: a dimension that resolves to 12.75 px is stored as 12, so fractional
        // pixels are dropped, never rounded up.
        SMALL_PAGE_PADDING_LEFT             = (int)res.getDimension( R.dimen.anim_small_page_padding_left );
        SMALL_PAGE_PADDING_RIGHT            = (int)res.getDimension( R.dimen.anim_small_page_padding_right );
        SMALL_PAGE_PADDING_TOP              = (int)res.getDimension( R.dimen.anim_small_page_padding_top );
        SMALL_PAGE_PADDING_BOTTOM           = (int)res.getDimension( R.dimen.anim_small_page_padding_bottom );
        
        // Only top and bottom cover paddings are loaded.
        LARGE_COVER_PADDING_TOP             = (int)res.getDimension( R.dimen.anim_large_cover_padding_top );
        LARGE_COVER_PADDING_BOTTOM          = (int)res.getDimension( R.dimen.anim_large_cover_padding_bottom );
        
        GRID_LAND_ITEM_BITMAP_PADDING_LEFT      = (int)res.getDimension( R.dimen.anim_grid_land_item_bitmap_padding_left );
        GRID_LAND_ITEM_BITMAP_PADDING_RIGHT     = (int)res.getDimension( R.dimen.anim_grid_land_item_bitmap_padding_right );
        GRID_LAND_ITEM_BITMAP_PADDING_TOP       = (int)res.getDimension( R.dimen.anim_grid_land_item_bitmap_padding_top );
        GRID_LAND_ITEM_BITMAP_PADDING_BOTTOM    = (int)res.getDimension( R.dimen.anim_grid_land_item_bitmap_padding_bottom );
        
        GRID_PORT_ITEM_BITMAP_PADDING_LEFT      = (int)res.getDimension( R.dimen.anim_grid_port_item_bitmap_padding_left );
        GRID_PORT_ITEM_BITMAP_PADDING_RIGHT     = (int)res.getDimension( R.dimen.anim_grid_port_item_bitmap_padding_right );
        GRID_PORT_ITEM_BITMAP_PADDING_TOP       = (int)res.getDimension( R.dimen.anim_grid_port_item_bitmap_padding_top );
        GRID_PORT_ITEM_BITMAP_PADDING_BOTTOM    = (int)res.getDimension( R.dimen.anim_grid_port_item_bitmap_padding_bottom );
        
        GRID_ITEM_BITMAP_TRANSPARENT_LEFT       = (int)res.getDimension( R.dimen.anim_grid_item_bitmap_transparent_left );
        GRID_ITEM_BITMAP_TRANSPARENT_RIGHT      = (int)res.getDimension( R.dimen.anim_grid_item_bitmap_transparent_right );
        GRID_ITEM_BITMAP_TRANSPARENT_TOP        = (int)res.getDimension( R.dimen.anim_grid_item_bitmap_transparent_top );
        GRID_ITEM_BITMAP_TRANSPARENT_BOTTOM     = (int)res.getDimension( R.dimen.anim_grid_item_bitmap_transparent_bottom );
        
        // Layout info per FM_LAYOUT_TYPE_* index (0 - 9); tree variants start as copies of their base layout
        nIdx = FM_LAYOUT_TYPE_GRID_LAND;
        // The grid landscape base must be fully loaded here, before indices 1 to 3 copy from it.
        // Otherwise the copies would take whatever values index 0 held before this call.
        m_arrFmLayoutInfo[nIdx].mITEM_WIDTH                = (int)res.getDimension( R.dimen.anim_grid_land_item_width );
        m_arrFmLayoutInfo[nIdx].mITEM_HEIGHT               = (int)res.getDimension( R.dimen.anim_grid_land_item_height );
        m_arrFmLayoutInfo[nIdx].mITEM_GAP_X                = (int)res.getDimension( R.dimen.anim_grid_land_item_gap_x );
        m_arrFmLayoutInfo[nIdx].mITEM_GAP_Y                = (int)res.getDimension( R.dimen.anim_grid_land_item_gap_y );
        m_arrFmLayoutInfo[nIdx].mTOP                       = (int)res.getDimension( R.dimen.anim_grid_land_top );
        m_arrFmLayoutInfo[nIdx].mLEFT                      = (int)res.getDimension( R.dimen.anim_grid_land_left );
        m_arrFmLayoutInfo[nIdx].mBOTTOM                    = (int)res.getDimension( R.dimen.anim_grid_land_bottom );
        m_arrFmLayoutInfo[nIdx].mFIRST_LINE_MARGIN_TOP     = (int)res.getDimension( R.dimen.anim_grid_land_first_line_margin_top );
        m_arrFmLayoutInfo[nIdx].mLAST_LINE_MARGIN_BOTTOM   = (int)res.getDimension( R.dimen.anim_grid_land_last_line_margin_bottom );
        // getInteger returns the int directly, so column counts need no cast and get no density
        // scaling.
        m_arrFmLayoutInfo[nIdx].mCOLUMN_COUNT              = res.getInteger( R.integer.anim_grid_land_column_count );
        
        nIdx = FM_LAYOUT_TYPE_GRID_LAND_tree;
        // Starts the tree variant from the freshly loaded index 0 entry. Width, height, gap Y,
        // top, bottom and the line margins come from that copy. Only gap X, left and column count
        // are overridden, presumably so the same item size fits a narrower row.
        m_arrFmLayoutInfo[nIdx].copyDataFrom( m_arrFmLayoutInfo[FM_LAYOUT_TYPE_GRID_LAND] );
        m_arrFmLayoutInfo[nIdx].mITEM_GAP_X                = (int)res.getDimension( R.dimen.anim_grid_land_item_gap_x_tree );
        m_arrFmLayoutInfo[nIdx].mLEFT                      = (int)res.getDimension( R.dimen.anim_grid_land_left_tree );
        m_arrFmLayoutInfo[nIdx].mCOLUMN_COUNT              = res.getInteger( R.integer.anim_grid_land_column_count_tree );
        
        nIdx = FM_LAYOUT_TYPE_GRID_LAND_tree2;
        // Same pattern with the tree2 resources. Each variant copies index 0, not the previous
        // variant, so changes made to index 1 do not carry over.
        m_arrFmLayoutInfo[nIdx].copyDataFrom( m_arrFmLayoutInfo[FM_LAYOUT_TYPE_GRID_LAND] );
        m_arrFmLayoutInfo[nIdx].mITEM_GAP_X                = (int)res.getDimension( R.dimen.anim_grid_land_item_gap_x_tree2 );
        m_arrFmLayoutInfo[nIdx].mLEFT                      = (int)res.getDimension( R.dimen.anim_grid_land_left_tree2 );
        m_arrFmLayoutInfo[nIdx].mCOLUMN_COUNT              = res.getInteger( R.integer.anim_grid_land_column_count_tree2 );
        
        nIdx = FM_LAYOUT_TYPE_GRID_LAND_tree3;
        // Third variant, built the same way from index 0 with the tree3 gap X, left and column
        // count.
        m_arrFmLayoutInfo[nIdx].copyDataFrom( m_arrFmLayoutInfo[FM_LAYOUT_TYPE_GRID_LAND] );
        m_arrFmLayoutInfo[nIdx].mITEM_GAP_X                = (int)res.getDimension( R.dimen.anim_grid_land_item_gap_x_tree3 );
        m_arrFmLayoutInfo[nIdx].mLEFT                      = (int)res.getDimension( R.dimen.anim_grid_land_left_tree3 );
        m_arrFmLayoutInfo[nIdx].mCOLUMN_COUNT              = res.getInteger( R.integer.anim_grid_land_column_count_tree3 );
        
        // Grid portrait has no tree variants. All ten values are read from their own resources,
        // independent of the landscape entries.
        nIdx = FM_LAYOUT_TYPE_GRID_PORT;
        m_arrFmLayoutInfo[nIdx].mITEM_WIDTH                = (int)res.getDimension( R.dimen.anim_grid_port_item_width );
        m_arrFmLayoutInfo[nIdx].mITEM_HEIGHT               = (int)res.getDimension( R.dimen.anim_grid_port_item_height );
        m_arrFmLayoutInfo[nIdx].mITEM_GAP_X                = (int)res.getDimension( R.dimen.anim_grid_port_item_gap_x );
        m_arrFmLayoutInfo[nIdx].mITEM_GAP_Y                = (int)res.getDimension( R.dimen.anim_grid_port_item_gap_y );
        m_arrFmLayoutInfo[nIdx].mTOP                       = (int)res.getDimension( R.dimen.anim_grid_port_top );
        m_arrFmLayoutInfo[nIdx].mLEFT                      = (int)res.getDimension( R.dimen.anim_grid_port_left );
        m_arrFmLayoutInfo[nIdx].mBOTTOM                    = (int)res.getDimension( R.dimen.anim_grid_port_bottom );
        m_arrFmLayoutInfo[nIdx].mFIRST_LINE_MARGIN_TOP     = (int)res.getDimension( R.dimen.anim_grid_port_first_line_margin_top );
        m_arrFmLayoutInfo[nIdx].mLAST_LINE_MARGIN_BOTTOM   = (int)res.getDimension( R.dimen.anim_grid_port_last_line_margin_bottom );
        m_arrFmLayoutInfo[nIdx].mCOLUMN_COUNT              = res.getInteger( R.integer.anim_grid_port_column_count );
        
        // The list landscape base must be filled before indices 6 to 8, which copy it just below.
        nIdx = FM_LAYOUT_TYPE_LIST_LAND;
        m_arrFmLayoutInfo[nIdx].mITEM_WIDTH                = (int)res.getDimension( R.dimen.anim_list_land_item_width );
        m_arrFmLayoutInfo[nIdx].mITEM_HEIGHT               = (int)res.getDimension( R.dimen.anim_list_land_item_height );
        m_arrFmLayoutInfo[nIdx].mITEM_GAP_X                = (int)res.getDimension( R.dimen.anim_list_land_item_gap_x );
        m_arrFmLayoutInfo[nIdx].mITEM_GAP_Y                = (int)res.getDimension( R.dimen.anim_list_land_item_gap_y );
        m_arrFmLayoutInfo[nIdx].mTOP                       = (int)res.getDimension( R.dimen.anim_list_land_top );
        m_arrFmLayoutInfo[nIdx].mLEFT                      = (int)res.getDimension( R.dimen.anim_list_land_left );
        m_arrFmLayoutInfo[nIdx].mBOTTOM                    = (int)res.getDimension( R.dimen.anim_list_land_bottom );
        m_arrFmLayoutInfo[nIdx].mFIRST_LINE_MARGIN_TOP     = (int)res.getDimension( R.dimen.anim_list_land_first_line_margin_top );
        m_arrFmLayoutInfo[nIdx].mLAST_LINE_MARGIN_BOTTOM   = (int)res.getDimension( R.dimen.anim_list_land_last_line_margin_bottom );
        m_arrFmLayoutInfo[nIdx].mCOLUMN_COUNT              = res.getInteger( R.integer.anim_list_land_column_count );
                
        nIdx = FM_LAYOUT_TYPE_LIST_LAND_tree;
        // Inherits item size, vertical spacing, top, bottom and line margins from index 5. Only
        // the horizontal gap, left offset and column count change.
        m_arrFmLayoutInfo[nIdx].copyDataFrom( m_arrFmLayoutInfo[FM_LAYOUT_TYPE_LIST_LAND] );
        m_arrFmLayoutInfo[nIdx].mITEM_GAP_X                = (int)res.getDimension( R.dimen.anim_list_land_item_gap_x_tree );
        m_arrFmLayoutInfo[nIdx].mLEFT                      = (int)res.getDimension( R.dimen.anim_list_land_left_tree );
        m_arrFmLayoutInfo[nIdx].mCOLUMN_COUNT              = res.getInteger( R.integer.anim_list_land_column_count_tree );
                
        nIdx = FM_LAYOUT_TYPE_LIST_LAND_tree2;
        // The tree2 list variant also copies index 5, never index 6.
        m_arrFmLayoutInfo[nIdx].copyDataFrom( m_arrFmLayoutInfo[FM_LAYOUT_TYPE_LIST_LAND] );
        m_arrFmLayoutInfo[nIdx].mITEM_GAP_X                = (int)res.getDimension( R.dimen.anim_list_land_item_gap_x_tree2 );
        m_arrFmLayoutInfo[nIdx].mLEFT                      = (int)res.getDimension( R.dimen.anim_list_land_left_tree2 );
        m_arrFmLayoutInfo[nIdx].mCOLUMN_COUNT              = res.getInteger( R.integer.anim_list_land_column_count_tree2 );
                
        nIdx = FM_LAYOUT_TYPE_LIST_LAND_tree3;
        // The tree3 list variant copies index 5 as well and overrides the same three values.
        m_arrFmLayoutInfo[nIdx].copyDataFrom( m_arrFmLayoutInfo[FM_LAYOUT_TYPE_LIST_LAND] );
        m_arrFmLayoutInfo[nIdx].mITEM_GAP_X                = (int)res.getDimension( R.dimen.anim_list_land_item_gap_x_tree3 );
        m_arrFmLayoutInfo[nIdx].mLEFT                      = (int)res.getDimension( R.dimen.anim_list_land_left_tree3 );
        m_arrFmLayoutInfo[nIdx].mCOLUMN_COUNT              = res.getInteger( R.integer.anim_list_land_column_count_tree3 );
                
        // List portrait fills the last slot, index 9, from its own resources, with no copying.
        // Adding a portrait tree variant would need new indices and a larger FM_LAYOUT_TYPE_COUNT.
        nIdx = FM_LAYOUT_TYPE_LIST_PORT;
        m_arrFmLayoutInfo[nIdx].mITEM_WIDTH                = (int)res.getDimension( R.dimen.anim_list_port_item_width );
        m_arrFmLayoutInfo[nIdx].mITEM_HEIGHT               = (int)res.getDimension( R.dimen.anim_list_port_item_height );
        m_arrFmLayoutInfo[nIdx].mITEM_GAP_X                = (int)res.getDimension( R.dimen.anim_list_port_item_gap_x );
        m_arrFmLayoutInfo[nIdx].mITEM_GAP_Y                = (int)res.getDimension( R.dimen.anim_list_port_item_gap_y );
        m_arrFmLayoutInfo[nIdx].mTOP                       = (int)res.getDimension( R.dimen.anim_list_port_top );
        m_arrFmLayoutInfo[nIdx].mLEFT                      = (int)res.getDimension( R.dimen.anim_list_port_left );
        m_arrFmLayoutInfo[nIdx].mBOTTOM                    = (int)res.getDimension( R.dimen.anim_list_port_bottom );
        m_arrFmLayoutInfo[nIdx].mFIRST_LINE_MARGIN_TOP     = (int)res.getDimension( R.dimen.anim_list_port_first_line_margin_top );
        m_arrFmLayoutInfo[nIdx].mLAST_LINE_MARGIN_BOTTOM   = (int)res.getDimension( R.dimen.anim_list_port_last_line_margin_bottom );
        // Last assignment. Once the method returns, every entry from 0 to 9 holds values from the
        // current resources.
        m_arrFmLayoutInfo[nIdx].mCOLUMN_COUNT              = res.getInteger( R.integer.anim_list_port_column_count );
    }
}

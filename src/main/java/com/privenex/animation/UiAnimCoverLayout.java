/*
 * Mutable holder of grid layout measurements (item size, gaps, edge offsets, first and last line
 * margins, column count), all zero until set. Two copy methods move every value field by field in
 * opposite directions; neither allocates, so the caller supplies both objects.
 */
package com.privenex.animation;

public class UiAnimCoverLayout {
    public int mITEM_WIDTH = 0;
    public int mITEM_HEIGHT = 0;
    public int mITEM_GAP_X = 0;
    public int mITEM_GAP_Y = 0;

    public int mTOP = 0;
    public int mLEFT = 0;
    public int mBOTTOM = 0;

    public int mFIRST_LINE_MARGIN_TOP = 0;
    public int mLAST_LINE_MARGIN_BOTTOM = 0;

    public int mCOLUMN_COUNT = 0;

    /**
     * Overwrites all ten fields of a_dest with this object's values; a null a_dest throws
     * NullPointerException.
     */
    public void copyDataTo(UiAnimCoverLayout a_dest){
        a_dest.mITEM_WIDTH = this.mITEM_WIDTH;
        a_dest.mITEM_HEIGHT = this.mITEM_HEIGHT;
        a_dest.mITEM_GAP_X = this.mITEM_GAP_X;
        a_dest.mITEM_GAP_Y = this.mITEM_GAP_Y;

        a_dest.mTOP = this.mTOP;
        a_dest.mLEFT = this.mLEFT;
        a_dest.mBOTTOM = this.mBOTTOM;

        a_dest.mFIRST_LINE_MARGIN_TOP = this.mFIRST_LINE_MARGIN_TOP;
        a_dest.mLAST_LINE_MARGIN_BOTTOM = this.mLAST_LINE_MARGIN_BOTTOM;

        a_dest.mCOLUMN_COUNT = this.mCOLUMN_COUNT;
    }

    /**
     * Mirror of copyDataTo: a.copyDataFrom(b) leaves a in the same state as b.copyDataTo(a).
     */
    public void copyDataFrom(UiAnimCoverLayout a_source){
        this.mITEM_WIDTH = a_source.mITEM_WIDTH;
        this.mITEM_HEIGHT = a_source.mITEM_HEIGHT;
        this.mITEM_GAP_X = a_source.mITEM_GAP_X;
        this.mITEM_GAP_Y = a_source.mITEM_GAP_Y;

        this.mTOP = a_source.mTOP;
        this.mLEFT = a_source.mLEFT;
        this.mBOTTOM = a_source.mBOTTOM;

        this.mFIRST_LINE_MARGIN_TOP = a_source.mFIRST_LINE_MARGIN_TOP;
        this.mLAST_LINE_MARGIN_BOTTOM = a_source.mLAST_LINE_MARGIN_BOTTOM;

        this.mCOLUMN_COUNT = a_source.mCOLUMN_COUNT;
    }
}

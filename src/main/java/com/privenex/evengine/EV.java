/*
 * Owns one instance of every struct in E except the zoom event, and hands each out through a plain
 * getter. The constructor runs clear(), so no getter ever returns null. Because EV implements E,
 * the nested types are named here without the E. prefix.
 */
package com.privenex.evengine;

/**
 * Holds one instance of each engine struct. The natives fill these in place, so each getter hands
 * out the same object every time; clear() starts them all afresh when a document closes. The zoom
 * data is the exception: each call gets its own, which the note toolbar keeps to compare the next with.
 */
public class EV implements E
{
	/**
	 * clear() replaces each of these fields and never changes one in place.
	 */
	private CONFIG_INFO mConfigInfo;
	private SCREEN_INFO mScreenInfo;
	private SCROLLINFO_EDITOR mScrollInfoEditor;
	private CARET_INFO mCaretInfoEvent;
	private CARET_POS mCaretPos;
	private PROPERTIES mProperties;
	/**
	 * Instances of the field-less structs are still kept, so their getters also never return null.
	 */
	private BOOKMARK_LABEL mBookmarkLabel;
	private FONT_INFO mGuiFontEvent;
	private BWP_OP_INFO mBwpOpInfo;
	private BWP_SPLITCELL_MAXNUM mBwpSplitCellMaxNum;
	private BWP_GRAP_ATTR_INFO mBwpGrapAttrInfo;
	private INVALID_DRAW_INFO mInvalidDrawInfo;
	private HYPERLINK_INFO mHyperLinkInfo;
	private SET_PARAATT_INFO mGuiSetParaAttEvent;
	private BULLET_TYPE mBulletType;
	private CELL_PROPERTY mCellProperty;
	private SHEET_CELL_INFO mSheetCellInfo;
	private SHEET_FORMAT_INFO mSheetFormatInfo;
	private SHEET_INFO mSheetInfo;
	private PAPER_INFO mPaperInfo;
	private GUI_SHEET_CHART_EVENT mGuiSheetChartEvent;
	private GUI_SHEET_CHART_TITLEINFO_EVENT mGuiSheetChartTitleInfoEvent;
	private GUI_SHEET_CHART_AXESINFO_EVENT mGuiSheetChartAxesInfoEvent;
	private GUI_SHEET_CHART_DATALABELINFO_EVENT mGuiSheetChartDataLabelInfoEvent;
	private CHART_FONTDATA mFontData;
	private GUI_BORDER_EVENT mGuiBorderEvent;
	private BWP_CHART mBwpChart;
	private PDF_BOOKMARK_LIST_ITEM mPdfBookmarkListItem;
	private SNOTE_PROPERTY mSnoteProperty;
	private SNOTE_VALUEDATA mSnoteValueData;
	private SNOTE_NAMEDATA mSnoteNameData;
	private SNOTE_OBJECT_TYPE_ID mSnoteObjectTypeId;
	private SNOTE_RAW_IMAGE_INFO mSnoteRawImageInfo;
	/**
	 * setValue on this object rewrites it in place, so every holder of this reference sees the
	 * most recently decoded points.
	 */
	private EDITOR_OBJECT_POINTARRAY mEditorObjectPointArray;

	public EV() {
		// Without this call every field would start null.
		clear();
	}

	/**
	 * New instances are made instead of resetting fields. A caller still holding an older instance
	 * keeps its old values and no longer sees what is written into the new one. The SNOTE structs'
	 * own clear() methods are not called here.
	 */
	public void clear() {
		mConfigInfo = new CONFIG_INFO();
		mScreenInfo = new SCREEN_INFO();
		mScrollInfoEditor = new SCROLLINFO_EDITOR();
		mCaretInfoEvent = new CARET_INFO();
		mCaretPos = new CARET_POS();
		mProperties = new PROPERTIES();
		mBookmarkLabel = new BOOKMARK_LABEL();
		mGuiFontEvent = new FONT_INFO();
		mBwpOpInfo = new BWP_OP_INFO();
		mBwpSplitCellMaxNum = new BWP_SPLITCELL_MAXNUM();
		mBwpGrapAttrInfo = new BWP_GRAP_ATTR_INFO();
		mInvalidDrawInfo = new INVALID_DRAW_INFO();
		mHyperLinkInfo = new HYPERLINK_INFO();
		mGuiSetParaAttEvent = new SET_PARAATT_INFO();
		mBulletType = new BULLET_TYPE();
		mCellProperty = new CELL_PROPERTY();
		mSheetCellInfo = new SHEET_CELL_INFO();
		mSheetFormatInfo = new SHEET_FORMAT_INFO();
		mSheetInfo = new SHEET_INFO();
		mPaperInfo = new PAPER_INFO();
		mGuiSheetChartEvent = new GUI_SHEET_CHART_EVENT();
		mGuiSheetChartTitleInfoEvent = new GUI_SHEET_CHART_TITLEINFO_EVENT();
		mGuiSheetChartAxesInfoEvent = new GUI_SHEET_CHART_AXESINFO_EVENT();
		mGuiSheetChartDataLabelInfoEvent = new GUI_SHEET_CHART_DATALABELINFO_EVENT();
		mFontData = new CHART_FONTDATA();
		mGuiBorderEvent = new GUI_BORDER_EVENT();
		mBwpChart = new BWP_CHART();
		mPdfBookmarkListItem = new PDF_BOOKMARK_LIST_ITEM();
		mSnoteProperty = new SNOTE_PROPERTY();
		mSnoteValueData = new SNOTE_VALUEDATA();
		mSnoteNameData = new SNOTE_NAMEDATA();
		mSnoteObjectTypeId = new SNOTE_OBJECT_TYPE_ID();
		mSnoteRawImageInfo = new SNOTE_RAW_IMAGE_INFO();
		mEditorObjectPointArray = new EDITOR_OBJECT_POINTARRAY();
	}

	/**
	 * No getter copies anything: between two clear() calls, a change made through one reference is
	 * seen by every other holder of the same struct.
	 */
	public CONFIG_INFO getConfigInfo() { return mConfigInfo; }
	public SCREEN_INFO getScreenInfo() { return mScreenInfo; }
	public SCROLLINFO_EDITOR getScrollInfoEditor() { return mScrollInfoEditor; }
	public CARET_INFO getCaretInfoEvent() { return mCaretInfoEvent; }
	public CARET_POS getCaretPos() { return mCaretPos; }
	public PROPERTIES getProperties() { return mProperties; }
	public BOOKMARK_LABEL getBookmarkLabel() { return mBookmarkLabel; }
	public FONT_INFO getGuiFontEvent() { return mGuiFontEvent; }
	public BWP_OP_INFO getBwpOpInfo() { return mBwpOpInfo; }
	public BWP_SPLITCELL_MAXNUM getBwpSplitCellMaxNum() { return mBwpSplitCellMaxNum; }
	public BWP_GRAP_ATTR_INFO getBwpGrapAttrInfo() { return mBwpGrapAttrInfo; }
	public INVALID_DRAW_INFO getInvalidDrawInfo() { return mInvalidDrawInfo; }
	public HYPERLINK_INFO getHyperLinkInfo() { return mHyperLinkInfo; }
	public SET_PARAATT_INFO getGuiSetParaAttEvent() { return mGuiSetParaAttEvent; }
	public BULLET_TYPE getBulletType() { return mBulletType; }
	public CELL_PROPERTY getCellProperty() { return mCellProperty; }
	public SHEET_CELL_INFO getSheetCellInfo() { return mSheetCellInfo; }
	public SHEET_FORMAT_INFO getSheetFormatInfo() { return mSheetFormatInfo; }
	public SHEET_INFO getSheetInfo() { return mSheetInfo; }
	public PAPER_INFO getPaperInfo() { return mPaperInfo; }
	public GUI_SHEET_CHART_EVENT getGuiSheetChartEvent() { return mGuiSheetChartEvent; }
	public GUI_SHEET_CHART_TITLEINFO_EVENT getGuiSheetChartTitleInfoEvent() { return mGuiSheetChartTitleInfoEvent; }
	public GUI_SHEET_CHART_AXESINFO_EVENT getGuiSheetChartAxesInfoEvent() { return mGuiSheetChartAxesInfoEvent; }
	public GUI_SHEET_CHART_DATALABELINFO_EVENT getGuiSheetChartDataLabelInfoEvent() { return mGuiSheetChartDataLabelInfoEvent; }
	public CHART_FONTDATA getFontData() { return mFontData; }
	public GUI_BORDER_EVENT getGuiBorderEvent() { return mGuiBorderEvent; }
	public BWP_CHART getBwpChart() { return mBwpChart; }
	public PDF_BOOKMARK_LIST_ITEM getPdfBookmarkListItem() { return mPdfBookmarkListItem; }
	/**
	 * This is not a field, so each call allocates a new object, the caller owns it, and clear()
	 * never affects it.
	 */
	public SNOTE_SET_ZOOM_EVENT getSnoteZoomData() { return new SNOTE_SET_ZOOM_EVENT(); }
	public SNOTE_PROPERTY getSnoteProperty() { return mSnoteProperty; }
	public SNOTE_VALUEDATA getSnoteValueData() { return mSnoteValueData; }
	public SNOTE_NAMEDATA getSnoteNameData() { return mSnoteNameData; }
	public SNOTE_OBJECT_TYPE_ID getSnoteObjectTypeId() { return mSnoteObjectTypeId; }
	public SNOTE_RAW_IMAGE_INFO getSnoteRawImageInfo() { return mSnoteRawImageInfo; }
	/**
	 * Handed out for decoding with setValue, which reuses this same object until the next clear().
	 */
	public EDITOR_OBJECT_POINTARRAY getEditorObjectPointArray() { return mEditorObjectPointArray; }
}

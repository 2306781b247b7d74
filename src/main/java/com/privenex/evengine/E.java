/*
 * Gathers the engine's names in one type: the EV_* groups, and plain data holders with public
 * fields that stay 0, false or null until something fills them. Most structs are bare field sets.
 * The four SNOTE structs with clear() can be reset for reuse, and EDITOR_OBJECT_POINTARRAY decodes
 * a flat int[] into nested points in setValue. Because E extends EvListener, any class
 * implementing E also takes on EvListener's members.
 */
package com.privenex.evengine;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * The engine's names: the EV_* groups the classes implement, and the data structs that the native
 * engine fills in place (reached through EV, whose getters hand out one instance of each).
 */
public interface E extends EvListener
{
	/**
	 * Each group is an empty interface with no constants, so implementing one adds only the type.
	 */
	public interface EDVA_PAGE_INFO_TYPE {}
	public interface EV_BORDER_STYLE {}
	public interface EV_BORDER_TYPE {}
	public interface EV_BULLETNUMBER_TYPE {}
	public interface EV_BULLET_NUMBERING {}
	public interface EV_CARET_MARK {}
	public interface EV_CELL_DELETE_MODE {}
	public interface EV_CELL_INSERT_DELETE {}
	public interface EV_CELL_INSERT_MODE {}
	public interface EV_CHAR_INPUT {}
	public interface EV_CLIPBOARD_MODE {}
	public interface EV_DOCEXTENSION_TYPE {}
	public interface EV_EDITMODETYPE {}
	public interface EV_EDIT_CURSOR_MODE {}
	public interface EV_EDIT_OBJECT_BASE_TYPE {}
	public interface EV_EDIT_OBJECT_POINT_TYPE {}
	public interface EV_EDIT_OBJECT_TYPE {}
	public interface EV_ERROR_CODE {}
	public interface EV_GUI_EVENT {}
	public interface EV_HID_ACTION {}
	public interface EV_INDENTATION {}
	public interface EV_KEY_TYPE {}
	public interface EV_MASK_ATT {}
	public interface EV_MOVE_TYPE {}
	public interface EV_NOTIFY_CODE {}
	public interface EV_PARAGRAPH_ALIGN {}
	public interface EV_PROGRESS_TYPE {}
	public interface EV_REDO_UNDO {}
	public interface EV_REPLACE_TYPE {}
	public interface EV_RES_STRING_ID {}
	public interface EV_SCROLL_COMMAND_TYPE {}
	public interface EV_SCROLL_FACTOR_TYPE {}
	public interface EV_SEARCH_TYPE {}
	public interface EV_SHEERT_CHART_DIMENSIONS {}
	public interface EV_SHEET_CHART_LEGEND {}
	public interface EV_SHEET_CHART_SERIES {}
	public interface EV_SHEET_CHART_TYPE {}
	public interface EV_SHEET_EDIT {}
	public interface EV_SHEET_FIND_REPLACE {}
	public interface EV_SHEET_FORMAT {}
	public interface EV_SHEET_INSERT_CELL {}
	public interface EV_SHEET_SHPW_ROWCOL {}
	public interface EV_STATUS {}
	public interface EV_UNREDO_ACTION {}
	public interface EV_VIEWMODE_TYPE {}
	public interface EV_VKEYS {}
	public interface EV_WORD_CELL_MERGE_SEP {}
	public interface EV_ZOOM_TYPE {}

	/**
	 * Fields with a b prefix, such as bBGLoad, are ints and not booleans here, so they are tested
	 * against 0.
	 */
	public static class CONFIG_INFO {
		public int nZoomRatio, nMinZoom, nMaxZoom, nFitToWidthZoomValue, nFitToHeightZoomValue, nTotalPages, nCurPage, nReflowState, bBGLoad;
	}
	public static class SCREEN_INFO {
		public int nX, nY, nWidth, nHeight;
	}
	public static class SCROLLINFO_EDITOR {
		public int nCurPosX, nCurPosY, nWidth, nHeight;
	}
	public static class CARET_INFO {
		public int bCaret, nX, nY, nWidth, nHeight;
	}
	public static class CARET_POS {
		public int nParaPos, nColPos;
	}
	public static class PROPERTIES {
		public int byPageEdgeWidth, dwBgColor, dwEdgeColor, dwOutlineColor, nStLeftMgn, nStTopMgn, nStRightMgn, nStBottomMgn, nEndLeftMgn, nEndTopMgn, nEndRightMgn, nEndBottomMgn;
	}
	public static class FONT_INFO {
		public String szFontName;
		public int nFSize, nFColor, nBColor, nFontAtt;
	}
	public static class BULLET_TYPE {
		public int nBulletMode, nBulletType;
	}
	public static class SET_PARAATT_INFO {
		public int nHAlignType, nVAlignType, nLeftMarginValue, nRightMarginValue, FirstLineType, FirstLineValue, nLineSpace, nLineSpaceValue, ParaTopValue, ParaBottomValue, nParaDirection, nTextFlow;
	}
	public static class BWP_OP_INFO {
		public int nStatusOP, nObjectType, nCaretMode, bCutCopy;
	}
	public static class BWP_GRAP_ATTR_INFO {
		public int nFillColor, nGradient, nBorderColor, nBorderThickness, nBorderStyle, nArrowType, nWidth, nHeight, nRate, nFillTransparency, nBorderTransparency, nFillStyle, nShadowStyle, nBright, nContrast, bMirror, bFlip;
	}
	public static class BWP_CHART {
		public int nBarType, nChartType, nDimension, nItemCnt, nLegend, nSerialCnt, nSeriesIn, nStyleID;
		public String szTitle, szXAxis, szYAxis;
		/**
		 * The three arrays start null, and nItemCnt and nSerialCnt are separate fields that are
		 * not derived from the array lengths.
		 */
		public String[] serialData, strItemName, strSerialName;
	}
	public static class HYPERLINK_INFO {
		public int bUse;
		public String szHyperLink, szHyperText;
	}
	public static class RANGE {
		public int nRow1, nCol1, nRow2, nCol2;
	}
	public static class SHEET_CELL_INFO {
		/**
		 * Both nested ranges are created together with the struct, so code writing into them never
		 * finds null.
		 */
		public RANGE tSelectedRange = new RANGE(), tActiveRange = new RANGE();
		public int wRowHeight, wColWidth;
	}
	public static class SHEET_INFO {
		public int bFreeze, bProtectSheet;
	}
	public static class SHEET_FORMAT_INFO {
		public String szFontName;
		public boolean bWrap;
		public int nFontSize, dwFontColor, bBold, bItalic, bUnderLine, bStrikeout, dwFillColor, dwCellType, dwBorderStyle, dwBorderLeftColor, dwBorderTopColor, dwBorderRightColor, dwBorderBottomColor, dwBorderHorizontalColor, dwBorderVerticalColor, wFormat, wDecimalPlaces, bSeparate, wNegative, wCurrency, wDate, wTime, wFraction, wHorizontalAlignment, wVerticalAlignment;
	}
	public static class GUI_BORDER_EVENT {
		public int nBorderMask, nBorderStyle, nCellColor, nBorderLeftColor, nBorderTopColor, nBorderRightColor, nBorderBottomColor, nBorderHorizontalColor, nBorderVerticalColor;
	}
	public static class GUI_SHEET_CHART_EVENT {
		public int nChart, nSeriesIn, nLegend, nDimension;
		public String szTitle, szXAxis, szYAxis;
		public RANGE tRange = new RANGE();
		public boolean bStacked, bCluster, bPercent;
	}
	public static class GUI_SHEET_CHART_TITLEINFO_EVENT {
		public boolean bShowTitle, bShowBorder;
		public int nChartStyle;
	}
	public static class GUI_SHEET_CHART_AXESINFO_EVENT {
		/**
		 * Each array is created with four entries, so indices 0 to 3 can be written without any
		 * allocation.
		 */
		public char[] bExistAxes = new char[4], bAxesInfo = new char[4];
	}
	public static class GUI_SHEET_CHART_DATALABELINFO_EVENT {}
	public static class CHART_FONTDATA {
		public String[] fNames;
		public int[] fSizes;
	}
	public static class PAPER_INFO {
		public int a_SizeType, a_MarginType, a_OrientationType, a_Column, a_Left, a_Top, a_Right, a_Bottom;
	}
	public static class PDF_BOOKMARK_LIST_ITEM {
		public long item;
		public String szTitle, szURL;
		public boolean HasKids;
		public int BookmarkType, font_style;
		/**
		 * The colour holds three floats and is allocated up front, like the nested objects in the
		 * other structs.
		 */
		public float[] color = new float[3];
	}
	public static class SNOTE_SET_ZOOM_EVENT {
		public int nZoom, nXOrgPos, nYOrgPos;
	}
	/**
	 * These classes have no fields; EV still keeps one instance of each.
	 */
	public static class BOOK_CLIP {}
	public static class BOOKMARK_LABEL {}
	public static class BWP_SPLITCELL_MAXNUM {}
	public static class CELL_PROPERTY {}
	public static class INVALID_DRAW_INFO {}
	public static class SNOTE_RAW_IMAGE_INFO {}
	public static class SNOTE_TAGGUIPAGELINKRANGE {}
	public static class SNOTE_PROPERTY {
		public boolean bLock, bFavorite, bTag, bRecord;
		public int nCoverIndex, nTemplateInfo;
		/**
		 * Returns every field to its Java default, so a reused instance carries nothing over from
		 * its previous values.
		 */
		public void clear() { bLock = bFavorite = bTag = bRecord = false; nCoverIndex = nTemplateInfo = 0; }
	}
	public static class SNOTE_VALUEDATA {
		public String stringValue;
		public int intValue, rcLeft, rcTop, rcRight, rcBottom;
		/**
		 * The string goes back to null and not to "", so callers must check for null.
		 */
		public void clear() { stringValue = null; intValue = rcLeft = rcTop = rcRight = rcBottom = 0; }
	}
	public static class SNOTE_NAMEDATA {
		public int nObjectID;
		public String strName;
		public void clear() { nObjectID = 0; strName = null; }
	}
	public static class SNOTE_OBJECT_TYPE_ID {
		public int ObjID;
		public void clear() { ObjID = 0; }
	}
	/**
	 * Selected objects as the engine reports them in OnObjectPoints: an int[] read in order by
	 * setValue (header, frame, clip points, range, then x, y and type of each point).
	 */
	public static class EDITOR_OBJECT_POINTARRAY {
		/**
		 * Filled from the flat array by setValue as eight ints and then six points, in this
		 * declared order.
		 */
		public static class EDIT_OBJECT_RANGE {
			public int nObjectType, eEditing, nCaretType, nMarkingRectCount, eController, bRotationEnabled, nRotateAngle, nEditingAngle;
			public Point startPoint = new Point(), endPoint = new Point(), sObjectSize = new Point(), editingStartPoint = new Point(), editingEndPoint = new Point(), startPointFromPage = new Point();
		}
		public static class OBJECT_POINT {
			public Point point = new Point();
			public int nObjectType;
		}
		public int nMultiObj, nObjPointCnt, bClipEnable, bOverFrame;
		public Rect rcCurFrame = new Rect();
		public Point clipStart = new Point(), clipEnd = new Point();
		public EDIT_OBJECT_RANGE ptObjRange = new EDIT_OBJECT_RANGE();
		/**
		 * Starts as an empty array, so its length is 0 until setValue runs.
		 */
		public OBJECT_POINT[] ptObjPoint = new OBJECT_POINT[0];

		/**
		 * Read cursor into the array passed to setValue; only next advances it.
		 */
		private int mPos;
		/**
		 * Past the end of the array it yields 0 instead of throwing, so a short array leaves the
		 * remaining fields at 0.
		 */
		private int next(int[] v) { return mPos < v.length ? v[mPos++] : 0; }
		/**
		 * Reads x first and then y, which takes two ints.
		 */
		private void next(int[] v, Point p) { p.x = next(v); p.y = next(v); }

		/**
		 * mPos is reset so that each call reads from v[0]. The nested Point and Rect objects are
		 * rewritten in place, but ptObjPoint gets a new array on every call.
		 */
		public EDITOR_OBJECT_POINTARRAY setValue(int[] v) {
			mPos = 0;
			nMultiObj = next(v); nObjPointCnt = next(v); bClipEnable = next(v); bOverFrame = next(v);
			// Rect.set takes left, top, right and bottom, so these are ints 4 to 7 of the array.
			rcCurFrame.set(next(v), next(v), next(v), next(v));
			// Ints 8 to 11 of the array hold the clip start and clip end.
			next(v, clipStart); next(v, clipEnd);
			EDIT_OBJECT_RANGE r = ptObjRange;
			// The eight range ints are read from positions 12 to 19.
			r.nObjectType = next(v); r.eEditing = next(v); r.nCaretType = next(v); r.nMarkingRectCount = next(v);
			r.eController = next(v); r.bRotationEnabled = next(v); r.nRotateAngle = next(v); r.nEditingAngle = next(v);
			// The six range points take ints 20 to 31, so the per-point data begins at v[32].
			next(v, r.startPoint); next(v, r.endPoint); next(v, r.sObjectSize);
			next(v, r.editingStartPoint); next(v, r.editingEndPoint); next(v, r.startPointFromPage);
			// The array always has at least two entries. For example, nObjPointCnt 1 gives a
			// length of 2, and a negative count also gives 2 with no points read.
			ptObjPoint = new OBJECT_POINT[Math.max(nObjPointCnt, 2)];
			for (int i = 0; i < ptObjPoint.length; i++) {
				ptObjPoint[i] = new OBJECT_POINT();
				// Each reported point uses three ints: x, y and type. With nObjPointCnt 1 it reads
				// v[32] to v[34], and the second entry stays at (0,0) with type 0.
				if (i < nObjPointCnt) { next(v, ptObjPoint[i].point); ptObjPoint[i].nObjectType = next(v); }
			}
			// Returning the instance lets a caller decode and use the result in one expression.
			return this;
		}
	}
}

package com.privenex.common;
import com.privenex.evengine.E;
import com.privenex.evengine.E.*;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

/**
 * Implementing the engine constant interfaces lets their constants be used here without
 * qualification.
 */
public class CoCoreFunctionInterface implements E, EV_DOCEXTENSION_TYPE, EV_SHEET_FIND_REPLACE,EV_ZOOM_TYPE, EV_KEY_TYPE, 
												EV_WORD_CELL_MERGE_SEP, EV_CELL_INSERT_MODE, EV_CELL_INSERT_DELETE, EV_CELL_DELETE_MODE, EV_BORDER_STYLE,
												EV_BORDER_TYPE, EV_MASK_ATT, EV_EDIT_OBJECT_TYPE, EV_CARET_MARK, EV_BULLETNUMBER_TYPE, EV_BULLET_NUMBERING, EV_PARAGRAPH_ALIGN, EV_INDENTATION,
												EV_REPLACE_TYPE, EV_ERROR_CODE, EV_STATUS, EV_EDIT_CURSOR_MODE, EV_CLIPBOARD_MODE, EV_REDO_UNDO, EV_MOVE_TYPE, EV_SHEET_EDIT,
												EV_SHEET_SHPW_ROWCOL, EV_SHEET_INSERT_CELL, EV_SHEET_CHART_TYPE, EV_SHEET_CHART_SERIES, EV_SHEET_CHART_LEGEND, EV_SHEERT_CHART_DIMENSIONS
												,EV_SHEET_FORMAT
{
	/**
	 * Static, so every instance shares one engine, and it starts as null. It must be assigned
	 * before getFillBorderStyles runs, since that method calls it without a check.
	 */
	private static ICoEngineInterface m_oEngineInterface = null;
	private UserClasses m_oUserClasses;
	
	/**
	 * Reads the current border and fill state from the engine and converts it into the
	 * FillBorderInfo held by m_oUserClasses. The same object that is filled here is the one
	 * returned.
	 */
	public UserClasses.FillBorderInfo getFillBorderStyles() {
		EV.GUI_BORDER_EVENT oBorderInfo = m_oEngineInterface.IGetBorderProperty();
		UserClasses.FillBorderInfo oInfo = m_oUserClasses.getFillBorderInfo();
		
		// The two existence flags below are only ever set to true, so their false state relies on
		// clear() running first.
		oInfo.clear();
		
		// Mask bit 0x20 marks the horizontal inner border and bit 0x10 the vertical one. Other
		// mask bits are not read here, and the side styles are decoded whatever the mask says.
		if((oBorderInfo.nBorderMask & 0x20) == 0x20)
		{
			oInfo.isExistHorizontalBorder = true;
		}
		if((oBorderInfo.nBorderMask & 0x10) == 0x10)
		{
			oInfo.isExistVerticalBorder = true;
		}
		
		// The fill and side colours are copied through unchanged from the engine event, with no
		// conversion.
		oInfo.nFillColor = oBorderInfo.nCellColor;
		
		oInfo.nLColor = oBorderInfo.nBorderLeftColor;
		oInfo.nTColor = oBorderInfo.nBorderTopColor;
		oInfo.nRColor = oBorderInfo.nBorderRightColor;
		oInfo.nBColor = oBorderInfo.nBorderBottomColor;
		oInfo.nHColor = oBorderInfo.nBorderHorizontalColor;
		oInfo.nVColor = oBorderInfo.nBorderVerticalColor;
		
		// nBorderStyle packs one 4-bit style per side: L, T, R, B, V, H from high to low nibble
		byte nBStyle;
		// The existing nibble order maps to shifts of 20, 16, 12, 8, 4 and 0, so only the low 24
		// bits are read and anything above is ignored. For example, 0x123456 gives left 1 (thin),
		// top 2 (medium), right 3 (dashed), bottom 4 (dotted), vertical 5 (thick) and horizontal 6
		// (double).
		nBStyle = (byte)((oBorderInfo.nBorderStyle>>20)&0x0F);
		// The mask keeps nBStyle within 0 to 15, so the byte cast never goes negative. Every
		// possible value has a case, so each of the six style fields is assigned on every call.
		// Any change to the style table must be made in all six switches alike.
		switch(nBStyle)
		{
		case 0:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
			break;
		case 1:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
			break;
		case 2:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
			break;
		case 3:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
			break;
		case 4:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
			break;
		case 5:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
			break;
		case 6:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
			break;
		case 7:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
			break;
		case 8:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
			break;
		case 9:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
			break;
		case 10:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
			break;
		case 11:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
			break;
		case 12:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
			break;
		case 13:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
			break;
		case 14:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
			break;
		case 15:
			oInfo.eLStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
			break;
		}
		
		// Top border nibble, bits 16 to 19.
		nBStyle = (byte)((oBorderInfo.nBorderStyle>>16)&0x0F);
		switch(nBStyle)
		{
		case 0:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
			break;
		case 1:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
			break;
		case 2:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
			break;
		case 3:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
			break;
		case 4:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
			break;
		case 5:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
			break;
		case 6:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
			break;
		case 7:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
			break;
		case 8:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
			break;
		case 9:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
			break;
		case 10:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
			break;
		case 11:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
			break;
		case 12:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
			break;
		case 13:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
			break;
		case 14:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
			break;
		case 15:
			oInfo.eTStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
			break;
		}
		
		// Right border nibble, bits 12 to 15.
		nBStyle = (byte)((oBorderInfo.nBorderStyle>>12)&0x0F);
		switch(nBStyle)
		{
		case 0:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
			break;
		case 1:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
			break;
		case 2:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
			break;
		case 3:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
			break;
		case 4:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
			break;
		case 5:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
			break;
		case 6:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
			break;
		case 7:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
			break;
		case 8:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
			break;
		case 9:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
			break;
		case 10:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
			break;
		case 11:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
			break;
		case 12:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
			break;
		case 13:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
			break;
		case 14:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
			break;
		case 15:
			oInfo.eRStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
			break;
		}
		
		// Bottom border nibble, bits 8 to 11.
		nBStyle = (byte)((oBorderInfo.nBorderStyle>>8)&0x0F);
		switch(nBStyle)
		{
		case 0:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
			break;
		case 1:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
			break;
		case 2:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
			break;
		case 3:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
			break;
		case 4:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
			break;
		case 5:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
			break;
		case 6:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
			break;
		case 7:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
			break;
		case 8:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
			break;
		case 9:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
			break;
		case 10:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
			break;
		case 11:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
			break;
		case 12:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
			break;
		case 13:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
			break;
		case 14:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
			break;
		case 15:
			oInfo.eBStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
			break;
		}
		
		// Vertical inner border nibble, bits 4 to 7.
		nBStyle = (byte)((oBorderInfo.nBorderStyle>>4)&0x0F);
		switch(nBStyle)
		{
		case 0:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
			break;
		case 1:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
			break;
		case 2:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
			break;
		case 3:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
			break;
		case 4:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
			break;
		case 5:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
			break;
		case 6:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
			break;
		case 7:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
			break;
		case 8:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
			break;
		case 9:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
			break;
		case 10:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
			break;
		case 11:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
			break;
		case 12:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
			break;
		case 13:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
			break;
		case 14:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
			break;
		case 15:
			oInfo.eVStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
			break;
		}
		
		// Horizontal inner border nibble, the lowest four bits, so no shift is needed.
		nBStyle = (byte)(oBorderInfo.nBorderStyle&0x0F);
		switch(nBStyle)
		{
		case 0:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_NONE;
			break;
		case 1:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THIN;
			break;
		case 2:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUM;
			break;
		case 3:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHED;
			break;
		case 4:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOTTED;
			break;
		case 5:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_THICK;
			break;
		case 6:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DOUBLE;
			break;
		case 7:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_HAIR;
			break;
		case 8:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASH;
			break;
		case 9:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOT;
			break;
		case 10:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOT;
			break;
		case 11:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_DASHDOTDOT;
			break;
		case 12:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_MEDIUMDASHDOTDOT;
			break;
		case 13:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SLANTEDDASHDOT;
			break;
		case 14:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_COMPLEX;
			break;
		case 15:
			oInfo.eHStyle = UserClasses.BORDER_STYLE.BORDER_STYLE_SOLID;
			break;
		}
		
		return oInfo;
	}
}

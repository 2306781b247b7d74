package com.privenex.common;

import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

public class CoCoreFunctionInterface implements
			E, E.EV_DOCEXTENSION_TYPE, E.EV_SHEET_FIND_REPLACE, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_WORD_CELL_MERGE_SEP,
			E.EV_CELL_INSERT_MODE, E.EV_CELL_INSERT_DELETE, E.EV_CELL_DELETE_MODE, 
			E.EV_BORDER_STYLE, E.EV_BORDER_TYPE, E.EV_MASK_ATT, 
			E.EV_EDIT_OBJECT_TYPE, E.EV_CARET_MARK, 
			E.EV_BULLETNUMBER_TYPE, E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION, E.EV_REPLACE_TYPE, E.EV_ERROR_CODE, E.EV_STATUS, 
			E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE, E.EV_REDO_UNDO, E.EV_MOVE_TYPE,
			E.EV_SHEET_EDIT, E.EV_SHEET_SHPW_ROWCOL, E.EV_SHEET_INSERT_CELL, E.EV_SHEET_CHART_TYPE, E.EV_SHEET_CHART_SERIES,
			E.EV_SHEET_CHART_LEGEND, E.EV_SHEERT_CHART_DIMENSIONS, E.EV_SHEET_FORMAT
{
    /**
     * Static and initially null, and shared by every instance. It must be set before either border
     * method runs, or those calls throw NullPointerException.
     */
    private static ICoEngineInterface m_oEngineInterface = null;
    /**
     * Types 5 and 20 take the sheet border path in both methods. Every other value uses
     * ISetBorder.
     */
    private int                       m_nDocumentType;
    

    // Border
	/***************************************************************
	 * 문단/셀 별 Border 정보 세팅
     * @param 	a_nMaskChangePostion 변경되는 위치정보(left:1, top:2, right:4, bottom:8, vertical:16, horizontal:32)
	 * @param 	a_eLStyle
	 * @param 	a_eTStyle
	 * @param 	a_eRStyle
	 * @param 	a_eBStyle
	 * @param 	a_eVStyle
	 * @param 	a_eHStyle
	 * @see			UserClasses.BORDER_STYLE
	 ***************************************************************/
	public void setBorderStyle(int a_nMaskChangePostion, UserClasses.BORDER_STYLE a_eLStyle, UserClasses.BORDER_STYLE a_eTStyle, UserClasses.BORDER_STYLE a_eRStyle, UserClasses.BORDER_STYLE a_eBStyle, UserClasses.BORDER_STYLE a_eVStyle, UserClasses.BORDER_STYLE a_eHStyle )
	{
		int nMask = 0;
		int nStyle = 0;
		int nApplyMask = 0;
		int nLeftMaskTmp, nTopMaskTmp, nRightMaskTmp, nBottomMaskTmp, nVerticalMaskTmp, nHorizontalMaskTmp;
		
		//tables에서만 사용 가능...
		if (m_nDocumentType == 5 || m_nDocumentType == 20)
		{
			EV.SHEET_FORMAT_INFO sheetFormatInfo = m_oEngineInterface.IGetFormatInfo();
			
			int nSheetMask = sheetFormatInfo.dwBorderStyle;
			
			// Each of the six sides takes one 4-bit nibble of dwBorderStyle: left bits 20-23, top
			// 16-19, right 12-15, bottom 8-11, vertical 4-7 and horizontal 0-3. A side whose
			// position bit is clear keeps the nibble read here, so the current border survives the
			// write-back below.
			nLeftMaskTmp		= (nSheetMask>>20) & 0x0000000F;
			nTopMaskTmp			= (nSheetMask>>16) & 0x0000000F;
			nRightMaskTmp		= (nSheetMask>>12) & 0x0000000F;
			nBottomMaskTmp		= (nSheetMask>>8)  & 0x0000000F;
			nVerticalMaskTmp	= (nSheetMask>>4)  & 0x0000000F;
			nHorizontalMaskTmp	= (nSheetMask) 	   & 0x0000000F;
		}
		else
		{
			// Outside sheet documents there is no current value to keep, so an unchanged side gets
			// 0xF in its nibble.
			nLeftMaskTmp		= 0x0000000F;
			nTopMaskTmp			= 0x0000000F;
			nRightMaskTmp		= 0x0000000F;
			nBottomMaskTmp		= 0x0000000F;
			nVerticalMaskTmp	= 0x0000000F;
			nHorizontalMaskTmp	= 0x0000000F;
		}
		
		//Left
		if ( (a_nMaskChangePostion & 1) == 1)
		{
			// Style codes run from 0 (BORDER_STYLE_NONE) to 15, so each code fits one nibble. For
			// example, left set to BORDER_STYLE_2 gives 3 << 20 = 0x300000. A null style throws
			// NullPointerException here when its position bit is set.
			switch (a_eLStyle)
			{
				case 	BORDER_STYLE_NONE:		nStyle = 0;		break;
				case 	BORDER_STYLE_0:			nStyle = 1;		break;
				case 	BORDER_STYLE_1:			nStyle = 2;		break;
				case 	BORDER_STYLE_2:			nStyle = 3;		break;
				case 	BORDER_STYLE_3:			nStyle = 4;		break;
				case 	BORDER_STYLE_4:			nStyle = 5;		break;
				case 	BORDER_STYLE_5:			nStyle = 6;		break;
				case 	BORDER_STYLE_6:			nStyle = 7;		break;
				case 	BORDER_STYLE_7:			nStyle = 8;		break;
				case 	BORDER_STYLE_8:			nStyle = 9;		break;
				case 	BORDER_STYLE_9:			nStyle = 10;	break;
				case 	BORDER_STYLE_10:		nStyle = 11;	break;
				case 	BORDER_STYLE_11:		nStyle = 12;	break;
				case	BORDER_STYLE_12:		nStyle = 13;	break;
				case	BORDER_STYLE_13:		nStyle = 14;	break;
				case	BORDER_STYLE_14:		nStyle = 15;	break;
			}
			
			// nMask is still 0 here, so the plain assignment in the else branch below has the same
			// effect as OR.
			nMask |= (nStyle << 20);
			nApplyMask |= 0x00000001;
		}
		else 
			nMask = (nLeftMaskTmp << 20);
		
		//Top
		nStyle = 0;
		if ( (a_nMaskChangePostion & 2) == 2)
		{
			switch (a_eTStyle)
			{
				case 	BORDER_STYLE_NONE:		nStyle = 0;		break;
				case 	BORDER_STYLE_0:			nStyle = 1;		break;
				case 	BORDER_STYLE_1:			nStyle = 2;		break;
				case 	BORDER_STYLE_2:			nStyle = 3;		break;
				case 	BORDER_STYLE_3:			nStyle = 4;		break;
				case 	BORDER_STYLE_4:			nStyle = 5;		break;
				case 	BORDER_STYLE_5:			nStyle = 6;		break;
				case 	BORDER_STYLE_6:			nStyle = 7;		break;
				case 	BORDER_STYLE_7:			nStyle = 8;		break;
				case 	BORDER_STYLE_8:			nStyle = 9;		break;
				case 	BORDER_STYLE_9:			nStyle = 10;	break;
				case 	BORDER_STYLE_10:		nStyle = 11;	break;
				case 	BORDER_STYLE_11:		nStyle = 12;	break;
				case	BORDER_STYLE_12:		nStyle = 13;	break;
				case	BORDER_STYLE_13:		nStyle = 14;	break;
				case	BORDER_STYLE_14:		nStyle = 15;	break;
			}
			
			nMask |= (nStyle << 16);
			nApplyMask |= 0x00000002;
		}
		else
			nMask |= (nTopMaskTmp << 16);
		
		//Right
		nStyle = 0;
		if ( (a_nMaskChangePostion & 4) == 4)
		{
			switch (a_eRStyle)
			{
				case 	BORDER_STYLE_NONE:		nStyle = 0;		break;
				case 	BORDER_STYLE_0:			nStyle = 1;		break;
				case 	BORDER_STYLE_1:			nStyle = 2;		break;
				case 	BORDER_STYLE_2:			nStyle = 3;		break;
				case 	BORDER_STYLE_3:			nStyle = 4;		break;
				case 	BORDER_STYLE_4:			nStyle = 5;		break;
				case 	BORDER_STYLE_5:			nStyle = 6;		break;
				case 	BORDER_STYLE_6:			nStyle = 7;		break;
				case 	BORDER_STYLE_7:			nStyle = 8;		break;
				case 	BORDER_STYLE_8:			nStyle = 9;		break;
				case 	BORDER_STYLE_9:			nStyle = 10;	break;
				case 	BORDER_STYLE_10:		nStyle = 11;	break;
				case 	BORDER_STYLE_11:		nStyle = 12;	break;
				case	BORDER_STYLE_12:		nStyle = 13;	break;
				case	BORDER_STYLE_13:		nStyle = 14;	break;
				case	BORDER_STYLE_14:		nStyle = 15;	break;
			}
			
			nMask |= (nStyle << 12);
			nApplyMask |= 0x00000004;
		}
		else
			nMask |= (nRightMaskTmp << 12);
		
		//Bottom
		nStyle = 0;
		if ( (a_nMaskChangePostion & 8) == 8)
		{
			switch (a_eBStyle)
			{
				case 	BORDER_STYLE_NONE:		nStyle = 0;		break;
				case 	BORDER_STYLE_0:			nStyle = 1;		break;
				case 	BORDER_STYLE_1:			nStyle = 2;		break;
				case 	BORDER_STYLE_2:			nStyle = 3;		break;
				case 	BORDER_STYLE_3:			nStyle = 4;		break;
				case 	BORDER_STYLE_4:			nStyle = 5;		break;
				case 	BORDER_STYLE_5:			nStyle = 6;		break;
				case 	BORDER_STYLE_6:			nStyle = 7;		break;
				case 	BORDER_STYLE_7:			nStyle = 8;		break;
				case 	BORDER_STYLE_8:			nStyle = 9;		break;
				case 	BORDER_STYLE_9:			nStyle = 10;	break;
				case 	BORDER_STYLE_10:		nStyle = 11;	break;
				case 	BORDER_STYLE_11:		nStyle = 12;	break;
				case	BORDER_STYLE_12:		nStyle = 13;	break;
				case	BORDER_STYLE_13:		nStyle = 14;	break;
				case	BORDER_STYLE_14:		nStyle = 15;	break;
			}

			nMask |= (nStyle << 8);
			nApplyMask |= 0x00000008;
		}
		else
			nMask |= (nBottomMaskTmp << 8);
		
		//Vertical
		nStyle = 0;
		if ( (a_nMaskChangePostion & 0x10) == 0x10)
		{
			switch (a_eVStyle)
			{
				case 	BORDER_STYLE_NONE:		nStyle = 0;		break;
				case 	BORDER_STYLE_0:			nStyle = 1;		break;
				case 	BORDER_STYLE_1:			nStyle = 2;		break;
				case 	BORDER_STYLE_2:			nStyle = 3;		break;
				case 	BORDER_STYLE_3:			nStyle = 4;		break;
				case 	BORDER_STYLE_4:			nStyle = 5;		break;
				case 	BORDER_STYLE_5:			nStyle = 6;		break;
				case 	BORDER_STYLE_6:			nStyle = 7;		break;
				case 	BORDER_STYLE_7:			nStyle = 8;		break;
				case 	BORDER_STYLE_8:			nStyle = 9;		break;
				case 	BORDER_STYLE_9:			nStyle = 10;	break;
				case 	BORDER_STYLE_10:		nStyle = 11;	break;
				case 	BORDER_STYLE_11:		nStyle = 12;	break;
				case	BORDER_STYLE_12:		nStyle = 13;	break;
				case	BORDER_STYLE_13:		nStyle = 14;	break;
				case	BORDER_STYLE_14:		nStyle = 15;	break;
			}
			
			nMask |= (nStyle << 4);
			nApplyMask |= 0x00000010;
		}
		else
			nMask |= (nVerticalMaskTmp << 4);
		
		//Horizontal
		nStyle = 0;
		if ( (a_nMaskChangePostion & 0x20) == 0x20)
		{
			switch (a_eHStyle)
			{
				case 	BORDER_STYLE_NONE:		nStyle = 0;		break;
				case 	BORDER_STYLE_0:			nStyle = 1;		break;
				case 	BORDER_STYLE_1:			nStyle = 2;		break;
				case 	BORDER_STYLE_2:			nStyle = 3;		break;
				case 	BORDER_STYLE_3:			nStyle = 4;		break;
				case 	BORDER_STYLE_4:			nStyle = 5;		break;
				case 	BORDER_STYLE_5:			nStyle = 6;		break;
				case 	BORDER_STYLE_6:			nStyle = 7;		break;
				case 	BORDER_STYLE_7:			nStyle = 8;		break;
				case 	BORDER_STYLE_8:			nStyle = 9;		break;
				case 	BORDER_STYLE_9:			nStyle = 10;	break;
				case 	BORDER_STYLE_10:		nStyle = 11;	break;
				case 	BORDER_STYLE_11:		nStyle = 12;	break;
				case	BORDER_STYLE_12:		nStyle = 13;	break;
				case	BORDER_STYLE_13:		nStyle = 14;	break;
				case	BORDER_STYLE_14:		nStyle = 15;	break;
			}
			
			nMask |= nStyle;
			nApplyMask |= 0x00000020;
		}
		else 
			nMask |= nHorizontalMaskTmp;
		
		// When no position bit (0x01 to 0x20) is set, nothing is sent to the engine.
		if (nApplyMask != 0)
		{
			if (m_nDocumentType == 5 || m_nDocumentType == 20)
			{
				// The format info is read again so that dwBorderStyle is the only field replaced.
				// The packed value already holds the kept nibbles of the unchanged sides.
				EV.SHEET_FORMAT_INFO sheetFormatInfo = m_oEngineInterface.IGetFormatInfo();
				
				sheetFormatInfo.dwBorderStyle = nMask;
				
				m_oEngineInterface.ISheetBorder(sheetFormatInfo);
			}
			else
			{
				// Only the non-sheet call adds 0x400 and 0x800 to the six side bits. All nine
				// color arguments are passed as 0.
				nApplyMask |= 0x400;
				nApplyMask |= 0x800;
				
				//border_type & color set
				m_oEngineInterface.ISetBorder(nApplyMask, nMask, 0, 0, 0, 0, 0, 0, 0, 0, 0);
			}

		}
	}
	
	/***************************************************************
	 * 문단/셀 별 Border Color 정보 세팅
     * @param 	a_nMaskChangePostion 변경되는 위치정보(left:1, top:2, right:4, bottom:8, vertical:16, horizontal:32)
	 * @param 	a_nLeftColor
	 * @param 	a_nTopColor
	 * @param 	a_nRightColor
	 * @param 	a_nBottomColor
	 * @param 	a_nHorizonColor
	 * @param 	a_nVerticalColor
	 * @param 	a_nBDownDiaColor
	 * @param 	a_nBUpDiaColor
	 ***************************************************************/	
	public void setBorderColor(int a_nMaskChangePostion, int a_nLeftColor, int a_nTopColor, int a_nRightColor, int a_nBottomColor, int a_nHorizonColor, int a_nVerticalColor, int a_nBDownDiaColor, int a_nBUpDiaColor)
	{
		//set local type mask
		int nApplyMask = 0;
		// Position bits map one-to-one onto the apply mask. Bits above 0x20 are dropped.
		if ((a_nMaskChangePostion & 1) != 0)
			nApplyMask |= 0x00000001;
		
		if ((a_nMaskChangePostion & 2) != 0)
			nApplyMask |= 0x00000002;
		
		if ((a_nMaskChangePostion & 4) != 0)
			nApplyMask |= 0x00000004;
		
		if ((a_nMaskChangePostion & 8) != 0)
			nApplyMask |= 0x00000008;
		
		if ((a_nMaskChangePostion & 0x10) != 0)
			nApplyMask |= 0x00000010;
		
		if ((a_nMaskChangePostion & 0x20) != 0)
			nApplyMask |= 0x00000020;
		
		// This mask only decides whether anything is sent. It does not choose which colors are
		// written on the sheet path.
		if (nApplyMask != 0)
		{
			if (m_nDocumentType == 5 || m_nDocumentType == 20)
			{
				EV.SHEET_FORMAT_INFO sheetFormatInfo = m_oEngineInterface.IGetFormatInfo();
			
				// All six side colors are written whatever the mask holds. The two diagonal colors
				// are not used for sheet documents.
				sheetFormatInfo.dwBorderLeftColor = a_nLeftColor;
				sheetFormatInfo.dwBorderTopColor = a_nTopColor;
				sheetFormatInfo.dwBorderRightColor = a_nRightColor;
				sheetFormatInfo.dwBorderBottomColor = a_nBottomColor;
				sheetFormatInfo.dwBorderVerticalColor = a_nVerticalColor;
				sheetFormatInfo.dwBorderHorizontalColor = a_nHorizonColor;
				
				m_oEngineInterface.ISheetBorder(sheetFormatInfo);
			}
			else
			{
				// Unlike setBorderStyle, this call adds 0x200 in place of 0x400. It passes -1 as
				// the style argument and forwards all eight colors.
				nApplyMask |= 0x200 | 0x800;
				m_oEngineInterface.ISetBorder(nApplyMask, -1, a_nLeftColor, a_nTopColor, a_nRightColor, a_nBottomColor, a_nHorizonColor, a_nVerticalColor, a_nBDownDiaColor, a_nBUpDiaColor, 0);
			}
		}
	}
	
}

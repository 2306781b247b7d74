package com.privenex.common;

import android.graphics.Bitmap;
import android.os.Handler;

import com.privenex.common.objects.Shape;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import java.util.ArrayList;

/**
 * <pre>
 * Manager Class : Engine에서 사용하는 기능들에 대한 공통 클래스
 * </pre>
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
	/** Handler를 이용한 인터페이스 처리를 한다. */
	private Handler					m_oHandler;
	/** Engine 인터페이스 */
	private static ICoEngineInterface	m_oEngineInterface = null;
	/** reflow mode 변수 */
	boolean							m_bReflowMode;
	/** Document 타입 변수 */
	private int						m_nDocumentType;
	

	/** 정렬 하려는 기준 key list */
	ArrayList<String>	m_aszKeyList;
	/** 행,열 기준 선택값 */
	boolean				m_bSortByRows; 
	
	/**
	 * Only the ordinal reaches the engine, so None is 0 and Style_A is 1. Inserting or reordering
	 * constants changes the value the engine receives.
	 */
	public enum ShapeStyle
	{
		None,
		Style_A,
		Style_B,
		Style_C,
		Style_D,
		Style_E,
		Style_F,
		Style_G,
		Style_H,
		Style_I,
		Style_J,
		Style_K,
		Style_L,
		Style_M,
		Style_N,
		Style_O,
		Style_P,
		Style_Q,
		Style_R,
	};

	public void setBorder(UserClasses.FillBorderInfo a_oBorderInfo) 
	{
		// Packs the six border styles into one int, four bits each: left in bits 20-23, top 16-19,
		// right 12-15, bottom 8-11, vertical 4-7 and horizontal 0-3. For example, left 1, top 2
		// and the rest 0 gives 0x120000.
		int m = 0;
		// 각 테두리 스타일 값(4비트)을 마스크에 배치한다. 정의되지 않은 스타일은 직전 값을 유지한다.
		int style = 0;
		
		// Only ordinals 0 to 15 fit in four bits. A larger ordinal matches no case and reuses the
		// previous side's style, which for the left side is 0.
		switch( a_oBorderInfo.eLStyle.ordinal() )
		{
		case 0 : style = 0; break;
		case 1 : style = 1; break;
		case 2 : style = 2; break;
		case 3 : style = 3; break;
		case 4 : style = 4; break;
		case 5 : style = 5; break;  
		case 6 : style = 6; break;
		case 7 : style = 7; break;
		case 8 : style = 8; break;
		case 9 : style = 9; break;
		case 10: style = 10; break;
		case 11: style = 11; break;
		case 12: style = 12; break;
		case 13: style = 13; break;
		case 14: style = 14; break;
		case 15: style = 15; break;
		default:		break;
		}
		m |= style << 20;
		
		switch( a_oBorderInfo.eTStyle.ordinal() )
		{
		case 0 : style = 0; break;
		case 1 : style = 1; break;
		case 2 : style = 2; break;
		case 3 : style = 3; break;
		case 4 : style = 4; break;
		case 5 : style = 5; break;  
		case 6 : style = 6; break;
		case 7 : style = 7; break;
		case 8 : style = 8; break;
		case 9 : style = 9; break;
		case 10: style = 10; break;
		case 11: style = 11; break;
		case 12: style = 12; break;
		case 13: style = 13; break;
		case 14: style = 14; break;
		case 15: style = 15; break;
		default:	break;
		}
		m |= style << 16;
		
		switch( a_oBorderInfo.eRStyle.ordinal() )
		{
		case 0 : style = 0; break;
		case 1 : style = 1; break;
		case 2 : style = 2; break;
		case 3 : style = 3; break;
		case 4 : style = 4; break;
		case 5 : style = 5; break;  
		case 6 : style = 6; break;
		case 7 : style = 7; break;
		case 8 : style = 8; break;
		case 9 : style = 9; break;
		case 10: style = 10; break;
		case 11: style = 11; break;
		case 12: style = 12; break;
		case 13: style = 13; break;
		case 14: style = 14; break;
		case 15: style = 15; break;
		default:	break;
		}
		m |= style << 12;
				
		switch( a_oBorderInfo.eBStyle.ordinal() )
		{
		case 0 : style = 0; break;
		case 1 : style = 1; break;
		case 2 : style = 2; break;
		case 3 : style = 3; break;
		case 4 : style = 4; break;
		case 5 : style = 5; break;  
		case 6 : style = 6; break;
		case 7 : style = 7; break;
		case 8 : style = 8; break;
		case 9 : style = 9; break;
		case 10: style = 10; break;
		case 11: style = 11; break;
		case 12: style = 12; break;
		case 13: style = 13; break;
		case 14: style = 14; break;
		case 15: style = 15; break;
		default:	break;
		}
		m |= style << 8;
		
		switch( a_oBorderInfo.eVStyle.ordinal() )
		{
		case 0 : style = 0; break;
		case 1 : style = 1; break;
		case 2 : style = 2; break;
		case 3 : style = 3; break;
		case 4 : style = 4; break;
		case 5 : style = 5; break;  
		case 6 : style = 6; break;
		case 7 : style = 7; break;
		case 8 : style = 8; break;
		case 9 : style = 9; break;
		case 10: style = 10; break;
		case 11: style = 11; break;
		case 12: style = 12; break;
		case 13: style = 13; break;
		case 14: style = 14; break;
		case 15: style = 15; break;
		default:	break;
		}
		m |= style << 4;
		
		switch(a_oBorderInfo.eHStyle.ordinal())
		{
		case 0 : style = 0; break;
		case 1 : style = 1; break;
		case 2 : style = 2; break;
		case 3 : style = 3; break;
		case 4 : style = 4; break;
		case 5 : style = 5; break;  
		case 6 : style = 6; break;
		case 7 : style = 7; break;
		case 8 : style = 8; break;
		case 9 : style = 9; break;
		case 10: style = 10; break;
		case 11: style = 11; break;
		case 12: style = 12; break;
		case 13: style = 13; break;
		case 14: style = 14; break;
		case 15: style = 15; break;
		default:	break;
		}
		m |= style;
		
		// Document types 5 and 20 take the sheet format path. Every other type goes through
		// ISetBorder and ISetColors.
		if ((m_nDocumentType == 5) ||
			(m_nDocumentType == 20))
		{
			EV.SHEET_FORMAT_INFO sheetInfo = m_oEngineInterface.IGetFormatInfo();
			sheetInfo.dwBorderStyle =  m;
			sheetInfo.dwBorderLeftColor = a_oBorderInfo.nLColor;
			sheetInfo.dwBorderTopColor = a_oBorderInfo.nTColor;
			sheetInfo.dwBorderRightColor = a_oBorderInfo.nRColor;
			sheetInfo.dwBorderBottomColor = a_oBorderInfo.nBColor;
			sheetInfo.dwBorderVerticalColor = a_oBorderInfo.nVColor;	
			sheetInfo.dwBorderHorizontalColor = a_oBorderInfo.nHColor;
			
			m_oEngineInterface.ISheetBorder(sheetInfo);
			// A fill color of 0 is treated as no fill, so this path never sends a zero fill color.
			if( a_oBorderInfo.nFillColor != 0)
				m_oEngineInterface.ISheetSetColor( a_oBorderInfo.nFillColor);
		} 
		else
		{
			// This path always sends the fill color with code 256, even when it is 0.
			m_oEngineInterface.ISetBorder( 256, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_oBorderInfo.nFillColor);

			int mask = 0;
			mask = mask | 1 | 2 | 4 | 8 | 0x10 | 0x20 | 0x400 | 0x800;
			
			if( a_oBorderInfo.eLStyle != UserClasses.BORDER_STYLE.BORDER_STYLE_NONE && a_oBorderInfo.nLColor != 0 &&
				a_oBorderInfo.eTStyle != UserClasses.BORDER_STYLE.BORDER_STYLE_NONE && a_oBorderInfo.nTColor != 0 &&
				a_oBorderInfo.eRStyle != UserClasses.BORDER_STYLE.BORDER_STYLE_NONE && a_oBorderInfo.nRColor != 0 &&
				a_oBorderInfo.eBStyle != UserClasses.BORDER_STYLE.BORDER_STYLE_NONE && a_oBorderInfo.nBColor != 0 &&
				a_oBorderInfo.eVStyle != UserClasses.BORDER_STYLE.BORDER_STYLE_NONE && a_oBorderInfo.nVColor != 0 &&
				a_oBorderInfo.eHStyle != UserClasses.BORDER_STYLE.BORDER_STYLE_NONE && a_oBorderInfo.nHColor != 0 )
						mask |= 0x200;

			// ISetColors runs only for a nonzero fill color.
			if(a_oBorderInfo.nFillColor != 0)
				m_oEngineInterface.ISetColors(1, a_oBorderInfo.nFillColor, -1 );
			m_oEngineInterface.ISetBorder( 2048, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		}
	}

	public void sortData(String a_nKey1, boolean a_bAsending1, String a_nKey2, boolean a_bAsending2, String a_nKey3, boolean a_bAsending3) 
	{
		int key1 = 0;
		int key2 = 0;
		int key3 = 0;
		// Sorting by rows sends type 0; sorting by columns sends type 1.
		int sortType = (m_bSortByRows == true)?0:1;
		
		// key1 값 저장 
		if(a_nKey1 != null&&m_aszKeyList != null &&m_aszKeyList.size() > 0)
		{
			// indexOf gives the key's position in m_aszKeyList, or -1 if it is absent. A
			// descending key is sent negated, so position 2 descending becomes -2.
			key1 = m_aszKeyList.indexOf(a_nKey1);
			if(a_bAsending1 == false)
				key1 *= -1;
		}
		
		// key2 값 저장 
		if(a_nKey2 != null&&m_aszKeyList != null &&m_aszKeyList.size() > 1)
		{
			// The second key is read only when the list has at least two entries, and the third
			// only with three. Otherwise the key stays 0.
			key2 = m_aszKeyList.indexOf(a_nKey2);
			if(a_bAsending2 == false)
				key2 *= -1;
		}
		
		// key3 값 저장
		if(a_nKey3 != null &&m_aszKeyList != null &&m_aszKeyList.size() > 2)
		{
			key3 = m_aszKeyList.indexOf(a_nKey3);
			if(a_bAsending3 == false)
				key3 *= -1;
		}
		
		m_oEngineInterface.ISheetSort(sortType, key1, key2, key3);
	}
	
	public void setViewMode(UserClasses.VIEW_MODE a_eViewmode) 
	{
		// Starts at 3 so an unmatched ordinal falls back to engine mode 3. Ordinals 0 to 3 map to
		// 1 to 4, and ordinals 4 and 5 both map to 5.
		int viewMode = 3;
		switch (a_eViewmode.ordinal()) 
		{
			case 0:
				viewMode = 1;
				break;
	
			case 1:
				viewMode = 2;
				break;
	
			case 2:
				viewMode = 3;
				break;
	
			case 3:
				viewMode = 4;
				break;
	
			case 4:
			case 5:
				viewMode = 5;
				break;

			default:
				break;
		}

		m_oEngineInterface.ISetViewMode(viewMode);
	}
	
	public UserClasses.VIEW_MODE getViewMode() 
	{
		int nViewMode = m_oEngineInterface.m_nViewMode;
		UserClasses.VIEW_MODE eViewMode;
		// Engine modes 3 and 5, and any unknown value, read back as VIEW_FIT_TO_ORIGIN. This is
		// therefore not an exact inverse of setViewMode.
		switch (nViewMode) 
		{
			case 4:
				eViewMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_WHOLE_PAGE;
				break;

			case 1:
				eViewMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH;
				break;

			case 2:
				eViewMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_HEIGHT;
				break;

			case 3:
			default:
				eViewMode = UserClasses.VIEW_MODE.VIEW_FIT_TO_ORIGIN;
				break;
		}

		return eViewMode;
	}
	
	public void setReflowTextMode() 
	{
		// Runs 300 ms later on m_oHandler's thread, so the document type is checked then, not at
		// call time.
		m_oHandler.postDelayed(new Runnable() 
				{
					@Override
					public void run() 
					{
						// Types 2 and 18 toggle between web and print mode and record the new
						// state in m_bReflowMode. Other types switch the view to
						// VIEW_FIT_TO_REFLOW_TEXT instead.
						if (m_nDocumentType == 2 ||
							m_nDocumentType == 18) 
						{
							if (isReflowTextMode() == false) 
							{
								m_oEngineInterface.ISetWebMode();
								m_bReflowMode = true;
							} 
							else 
							{
								m_oEngineInterface.ISetPrintMode();
								m_bReflowMode = false;
							}
						} 
						else
						{
							setViewMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_REFLOW_TEXT);
						}
					}
				}, 300);
	}
	
	public void insertCell(UserClasses.INSERT_MODE a_eInsertmode) 
	{
		int cellInsertType;
		
		if ((m_nDocumentType == 5) ||
			(m_nDocumentType == 20))
		{
			// Sheet types accept only ordinals 4 and 5, mapped to 0 and 1. Any other mode throws
			// right away, before anything is posted.
			switch (a_eInsertmode.ordinal()) 
			{
				case 4:
					cellInsertType = 0;
					break;
		
				case 5:
					cellInsertType = 1;
					break;
					
				default:
					throw new AssertionError("CoCoreFunctionInterface - insertCell");
			}
		}
		else
		{
			// Ordinals 0, 1 and 3 pass through unchanged; every other ordinal, including 2,
			// becomes 2.
			switch (a_eInsertmode.ordinal()) 
			{
				case 0:
					cellInsertType = 0;
					break;
		
				case 1:
					cellInsertType = 1;
					break;
		
				case 3:
					cellInsertType = 3;
					break;

				default:
					cellInsertType = 2;
					break;
			}
		}
		
		// The anonymous Runnable can only capture a final local, hence this copy.
		final int nCellInsertType = cellInsertType;
		m_oHandler.postDelayed(new Runnable() 
				{	
					@Override
					public void run() 
					{
						if ((m_nDocumentType == 5) ||
							(m_nDocumentType == 20))
						{
							m_oEngineInterface.ISheetInsertCell(1, nCellInsertType);
						}
						else
						{
							m_oEngineInterface.ICellInsertDelete(0, nCellInsertType);
						}
					}
		
				}, 300);
	}
	
	public void deleteCell(final UserClasses.DELETE_MODE a_eDeletemode) 
	{
		m_oHandler.postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				if ((m_nDocumentType == 5) ||
					(m_nDocumentType == 20))
				{
					// Any mode other than DELETE_ROW removes a column.
					if (a_eDeletemode == UserClasses.DELETE_MODE.DELETE_ROW)
						m_oEngineInterface.ISheetInsertRows(0, 1, 0);
					else
						m_oEngineInterface.ISheetInsertColumns(0, 1, 0);
				}
				else
				{
					m_oEngineInterface.ICellInsertDelete(1,(a_eDeletemode == UserClasses.DELETE_MODE.DELETE_ROW) ? 0 : 1);
				}
			}}, 300);

	}
	
	public void selectCell(UserClasses.CELL_SELECT_MODE a_eSelectmode) 
	{
		// The enum ordinal goes straight to the engine, so the CELL_SELECT_MODE order must match
		// the engine's values.
		m_oEngineInterface.ICaretMark(3,a_eSelectmode.ordinal());
	}
	
	public void mergeCells() 
	{
		if ((m_nDocumentType == 5) ||
			(m_nDocumentType == 20))
			m_oEngineInterface.ISheetMerge();
		else
			m_oEngineInterface.ICellMergeSeparate(0, 0, 0);
	}

	public void insertImageNormal(String a_szFullPath) 
	{
		// Inserts by path only, with no bitmap, size, replacement or position.
		insertImage(a_szFullPath, null, 0, 0, false, 0, 0, 0, false, null);
	}
	
	public void insertImage(String a_szFullPath, Bitmap a_oBitmap, int a_nWidth, int a_nHeight, boolean a_bReplace, int a_nInsertType,
			int a_nObjType, int a_nPageNum, boolean a_bMaster, String a_sVideoFile ) 
	{
		// A path takes precedence over the bitmap. With neither a path nor an unrecycled bitmap,
		// nothing is inserted.
		boolean fTemp;
		// Full path로 Insert할 때
		if (a_szFullPath != null) 
		{
			m_oEngineInterface.IImageInsert(a_szFullPath, null, 0, 0, a_bReplace, a_nInsertType, a_nObjType, a_nPageNum, a_bMaster, a_sVideoFile, 0);
		} 
		// Bitmap으로 Insert할 때
		else if (a_oBitmap != null && a_oBitmap.isRecycled() == false) 
		{
			Bitmap oBmp;
			// A bitmap not in RGB_565 is sent as a converted copy, which is recycled after the
			// engine call. An RGB_565 bitmap is sent as is and stays with the caller.
			if (a_oBitmap.getConfig() != Bitmap.Config.RGB_565) 
			{
				oBmp = a_oBitmap.copy(Bitmap.Config.RGB_565, true);
				fTemp = true;
			}
			else 
			{
				oBmp = a_oBitmap;
				fTemp = false;
			}
			m_oEngineInterface.IImageInsert(null, oBmp, a_nWidth, a_nHeight, a_bReplace, a_nInsertType, a_nObjType, a_nPageNum, a_bMaster, a_sVideoFile, 0);

			if (fTemp)
				oBmp.recycle();
		}
	}
	
	public void insertImage(String a_szFullPath, Bitmap a_oBitmap, int a_nWidth, int a_nHeight, boolean a_bReplace, int a_nInsertType,
			int a_nObjType, int a_nPageNum, boolean a_bMaster, String a_sVideoFile, boolean a_bPositionModify, int  a_nSX, int a_nSY) 
	{
		boolean fTemp;
		
		// Full path로 Insert 할 때
		if (a_szFullPath != null) 
		{
			m_oEngineInterface.IImageInsert(a_szFullPath, null, 0, 0, a_bReplace, a_nInsertType, a_nObjType, a_nPageNum, a_bMaster, a_sVideoFile, 0, a_bPositionModify, a_nSX, a_nSY);
		} 
		// Bitmap으로 Insert할 때
		else if (a_oBitmap != null && a_oBitmap.isRecycled() == false) 
		{
			Bitmap oBmp;
			// Same conversion and recycling rule as the shorter overload.
			if (a_oBitmap.getConfig() != Bitmap.Config.RGB_565) 
			{
				oBmp = a_oBitmap.copy(Bitmap.Config.RGB_565, true);
				fTemp = true;
			} 
			else 
			{
				oBmp = a_oBitmap;
				fTemp = false;
			}
			m_oEngineInterface.IImageInsert(null, oBmp, a_nWidth, a_nHeight, a_bReplace, a_nInsertType, a_nObjType, a_nPageNum, a_bMaster, a_sVideoFile, 0, a_bPositionModify, a_nSX, a_nSY);

			if (fTemp)
				oBmp.recycle();
		}
	}
	
	public void reDo() 
	{
		// Redo and undo are delayed 300 ms, while redoAll and undoAll run at once. A redoAll
		// called right after reDo therefore reaches the engine first.
		m_oHandler.postDelayed(new Runnable() 
		{	
			@Override
			public void run() 
			{
				m_oEngineInterface.IRedoUndo(0);
			}}, 300);
	}
	
	public void unDo() 
	{
		m_oHandler.postDelayed(new Runnable() 
		{	
			@Override
			public void run() 
			{
				m_oEngineInterface.IRedoUndo(1);
			}}, 300);
	}
	
	public void redoAll()
	{
		m_oEngineInterface.IRedoUndo(2);
	}
	
	public void undoAll()
	{
		m_oEngineInterface.IRedoUndo(3);
	}
	
	public void copy() 
	{
		m_oEngineInterface.IEditDocument(1, 0, null);
	}
	
	public void cut() 
	{
		m_oEngineInterface.IEditDocument(0, 0, null);
	}
	
	public void pasteHtml(String a_szHtml) 
	{
		m_oEngineInterface.IEditDocument(2, 1, a_szHtml);
	}
	
	public void selectAll() 
	{
		m_oEngineInterface.ISelectAll();
	}

	public void insertFreeformLine() 
	{
		m_oEngineInterface.IInsertShape(13);
	}
	
	public void insertShape(int a_nShapeNum, CoCoreFunctionInterface.ShapeStyle a_eStyle) 
	{
		// Shape numbers outside 101 to 603 inclusive are ignored without error.
		if(a_nShapeNum < 101 || a_nShapeNum > 603)
			return ;
		
		m_oEngineInterface.IInsertShapeStyle(a_nShapeNum, a_eStyle.ordinal());
	}
	
	public void insertShape(int a_nShapeNum, int a_nPosX, int a_nPosY, CoCoreFunctionInterface.ShapeStyle a_eStyle) 
	{
		// Same range check as the overload above.
		if(a_nShapeNum < 101 || a_nShapeNum > 603)
			return ;
		
		m_oEngineInterface.IInsertShapeEx(a_nShapeNum, a_nPosX, a_nPosY, a_eStyle.ordinal());
	}
	
	

	/*
	 ************************************************************
	 * 개체 선택에 따른 object type 관련 
	 ************************************************************
	 */
	
	public Shape getSelectedShape()
	{
		EV.BWP_GRAP_ATTR_INFO nInfo = getGrapAttrInfo_Editor();
		return new Shape(nInfo);
	}

}

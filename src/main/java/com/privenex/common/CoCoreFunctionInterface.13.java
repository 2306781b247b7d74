package com.privenex.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

/**
 * The E interfaces are implemented so that their constants can be used here without qualification.
 */
public class CoCoreFunctionInterface implements E, E.EV_MASK_ATT, E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_DOCEXTENSION_TYPE, E.EV_WORD_CELL_MERGE_SEP, E.EV_CELL_INSERT_MODE, E.EV_CELL_INSERT_DELETE, E.EV_CELL_DELETE_MODE, E.EV_BORDER_STYLE, E.EV_BORDER_TYPE, E.EV_EDIT_OBJECT_TYPE, E.EV_CARET_MARK, E.EV_BULLETNUMBER_TYPE, E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION, E.EV_REPLACE_TYPE, E.EV_ERROR_CODE, E.EV_STATUS, E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE, E.EV_REDO_UNDO, E.EV_MOVE_TYPE, E.EV_SHEET_EDIT, E.EV_SHEET_SHPW_ROWCOL, E.EV_SHEET_INSERT_CELL, E.EV_SHEET_CHART_TYPE, E.EV_SHEET_CHART_SERIES, E.EV_SHEET_CHART_LEGEND, E.EV_SHEERT_CHART_DIMENSIONS, E.EV_SHEET_FORMAT, E.EV_SHEET_FIND_REPLACE
{
	public static class ParagraphAttribute
	{
		public int nFirstLineValue , nLineSpaceValue , nLineSpaceType, nLeftMargin, nRightMargin, nFirstLineType , nParaTopValue , nParaBottomValue , nParaBidi , nTextFlow;
	    public AlignMode	HAlign , VAlign;
	    
	    public int	nMask = 0;
	}
	
	/**
	 * This is static, so all instances and nested classes share it. makeFontAtt reads it.
	 */
	private static ICoEngineInterface	m_oEngineInterface	= null;

	public static class ParagraphInfo
	{
		public AlignMode	eHAlignMode		= AlignMode.None;
		public AlignMode	eVAlignMode		= AlignMode.None;
		public int			nLeftIndent		= -1;
		public int			nRightIndent	= -1;
		public int			nFirstLineIndent= -1;
		public LinespaceType eLineSpaceType	= LinespaceType.POINT;
		public int			nLineSpace		= -1;
		public int			nBeforeParagraph= -1;
		public int			nAfterParagraph = -1;
		public int			nParaDirection	= -1;
		public int			nTextFlow		= -1;
		
	}
	/**
	 * Shape Type
	 */
	public static class ShapeType
	{
		/**
		 * Values are grouped by hundreds: 1xx line, 2xx basic, 3xx arrow, 4xx flow, 5xx banner and
		 * 6xx comment. The low two digits number the shapes inside a group, starting from 01. 0
		 * means no shape.
		 */
		public static final int Shape_TYPE_None = 0;

		// LINE Style
		public static final int Shape_TYPE_LINE_01 = 101;
		public static final int Shape_TYPE_LINE_02 = 102;
		public static final int Shape_TYPE_LINE_03 = 103;
		
		// BASIC Style
		public static final int Shape_TYPE_BASIC_01 = 201;
		public static final int Shape_TYPE_BASIC_02 = 202;
		public static final int Shape_TYPE_BASIC_03 = 203;
		public static final int Shape_TYPE_BASIC_04 = 204;
		public static final int Shape_TYPE_BASIC_05 = 205;
		public static final int Shape_TYPE_BASIC_06 = 206;
		public static final int Shape_TYPE_BASIC_07 = 207;
		public static final int Shape_TYPE_BASIC_08 = 208;
		public static final int Shape_TYPE_BASIC_09 = 209;
		public static final int Shape_TYPE_BASIC_10 = 210;
		public static final int Shape_TYPE_BASIC_11 = 211;
		public static final int Shape_TYPE_BASIC_12 = 212;
		public static final int Shape_TYPE_BASIC_13 = 213;
		public static final int Shape_TYPE_BASIC_14 = 214;
		public static final int Shape_TYPE_BASIC_15 = 215;
		public static final int Shape_TYPE_BASIC_16 = 216;
		public static final int Shape_TYPE_BASIC_17 = 217;
		public static final int Shape_TYPE_BASIC_18 = 218;
		public static final int Shape_TYPE_BASIC_19 = 219;
		public static final int Shape_TYPE_BASIC_20 = 220;
		public static final int Shape_TYPE_BASIC_21 = 221;
		public static final int Shape_TYPE_BASIC_22 = 222;
		public static final int Shape_TYPE_BASIC_23 = 223;
		public static final int Shape_TYPE_BASIC_24 = 224;
		public static final int Shape_TYPE_BASIC_25 = 225;

		// ARROW Style 
		public static final int Shape_TYPE_ARROW_01 = 301;
		public static final int Shape_TYPE_ARROW_02 = 302;
		public static final int Shape_TYPE_ARROW_03 = 303;
		public static final int Shape_TYPE_ARROW_04 = 304;
		public static final int Shape_TYPE_ARROW_05 = 305;
		public static final int Shape_TYPE_ARROW_06 = 306;
		public static final int Shape_TYPE_ARROW_07 = 307;
		public static final int Shape_TYPE_ARROW_08 = 308;
		public static final int Shape_TYPE_ARROW_09 = 309;
		public static final int Shape_TYPE_ARROW_10 = 310;
		public static final int Shape_TYPE_ARROW_11 = 311;
		public static final int Shape_TYPE_ARROW_12 = 312;
		public static final int Shape_TYPE_ARROW_13 = 313;
		public static final int Shape_TYPE_ARROW_14 = 314;
		public static final int Shape_TYPE_ARROW_15 = 315;
		public static final int Shape_TYPE_ARROW_16 = 316;
		public static final int Shape_TYPE_ARROW_17 = 317;
		public static final int Shape_TYPE_ARROW_18 = 318;
		public static final int Shape_TYPE_ARROW_19 = 319;
		public static final int Shape_TYPE_ARROW_20 = 320;
		public static final int Shape_TYPE_ARROW_21 = 321;
		public static final int Shape_TYPE_ARROW_22 = 322;
		public static final int Shape_TYPE_ARROW_23 = 323;
		public static final int Shape_TYPE_ARROW_24 = 324;
		public static final int Shape_TYPE_ARROW_25 = 325;
		public static final int Shape_TYPE_ARROW_26 = 326;
		public static final int Shape_TYPE_ARROW_27 = 327;
		public static final int Shape_TYPE_ARROW_28 = 328;

		// FLOW Style 
		public static final int Shape_TYPE_FLOW_01 = 401;
		public static final int Shape_TYPE_FLOW_02 = 402;
		public static final int Shape_TYPE_FLOW_03 = 403;
		public static final int Shape_TYPE_FLOW_04 = 404;
		public static final int Shape_TYPE_FLOW_05 = 405;
		public static final int Shape_TYPE_FLOW_06 = 406;
		public static final int Shape_TYPE_FLOW_07 = 407;
		public static final int Shape_TYPE_FLOW_08 = 408;
		public static final int Shape_TYPE_FLOW_09 = 409;
		public static final int Shape_TYPE_FLOW_10 = 410;

		// BANNER Style 
		public static final int Shape_TYPE_BANNER_01 = 501;
		public static final int Shape_TYPE_BANNER_02 = 502;
		public static final int Shape_TYPE_BANNER_03 = 503;
		public static final int Shape_TYPE_BANNER_04 = 504;
		public static final int Shape_TYPE_BANNER_05 = 505;
		public static final int Shape_TYPE_BANNER_06 = 506;
		public static final int Shape_TYPE_BANNER_07 = 507;
		public static final int Shape_TYPE_BANNER_08 = 508;
		public static final int Shape_TYPE_BANNER_09 = 509;
		public static final int Shape_TYPE_BANNER_10 = 510;
		public static final int Shape_TYPE_BANNER_11 = 511;
		public static final int Shape_TYPE_BANNER_12 = 512;
		public static final int Shape_TYPE_BANNER_13 = 513;
		
		// COMMENT Style 
		public static final int Shape_TYPE_COMMENT_01 = 601;
		public static final int Shape_TYPE_COMMENT_02 = 602;
		public static final int Shape_TYPE_COMMENT_03 = 603;
	}

	public static class FontInfo
	{
		public String 			szFontFace		= null;
		public int				nFontSize		= -1;
		public int				nFontColor		= -1;
		public int				nBGColor		= -1;
		public boolean			bBold			= false;
		public boolean			bItalic			= false;
		public boolean			bUnderLine		= false;
		public boolean			bStrikeout		= false;
		public boolean			bOutline		= false;
		public FontRelief		eRelirf			= FontRelief.None;
		public FontPosition 	ePosition		= FontPosition.Normal;
		
		public boolean equal(FontInfo a_oFontInfo)
		{
			// Checks the same fields as makeMaskAtt. Both szFontFace values must be non-null or
			// compareTo throws.
			if(szFontFace.compareTo(a_oFontInfo.szFontFace) != 0)
				return false;
			
			if(nFontSize	!= a_oFontInfo.nFontSize)
				return false;
			
			if(nFontColor	!= a_oFontInfo.nFontColor)
				return false;
			
			if(nBGColor	!= a_oFontInfo.nBGColor)
				return false;
			
			if(bBold			!= a_oFontInfo.bBold)
				return false;
			
			if(bItalic			!= a_oFontInfo.bItalic)
				return false;
			
			if(bOutline			!= a_oFontInfo.bOutline)
				return false;
			
			if(bStrikeout			!= a_oFontInfo.bStrikeout)
				return false;
			
			if(bUnderLine			!= a_oFontInfo.bUnderLine)
				return false;
			
			if(eRelirf			!= a_oFontInfo.eRelirf)
				return false;
			
			if(ePosition			!= a_oFontInfo.ePosition)
				return false;
			
			return true; 
		}
		
		/**
		 * 현장 int 값으로 mask 값을 계산한다...
		 * @param a_oFontInfo 변경 할구 객체
		 * @return 	변경 부분 mask값
		 */
		public int makeMaskAtt(FontInfo a_oFontInfo)
		{
			// Each set bit marks an attribute that differs from a_oFontInfo. Face, relief and
			// position each set two bits: 3, 0x30000 and 0x3000. If only bold and underline
			// differ, the result is 0x20 | 0x80 = 0xA0, and identical objects give 0.
			int	nAttInfo = 0;
			
			// szFontFace is null by default, and compareTo throws NullPointerException if either
			// face is null, so both objects need a face before this call.
			if(szFontFace.compareTo(a_oFontInfo.szFontFace) != 0)
				nAttInfo |= 3;

			if(nFontSize	!= a_oFontInfo.nFontSize)
				nAttInfo |= 4;
			
			if(nFontColor	!= a_oFontInfo.nFontColor)
				nAttInfo |= 0x4000;
			
			if(nBGColor	!= a_oFontInfo.nBGColor)
				nAttInfo |= 0x8000;
			
			if(bBold			!= a_oFontInfo.bBold)
				nAttInfo |= 0x20;
			
			if(bItalic			!= a_oFontInfo.bItalic)
				nAttInfo |= 0x40;
			
			if(bOutline			!= a_oFontInfo.bOutline)
				nAttInfo |= 0x200;
			
			if(bStrikeout			!= a_oFontInfo.bStrikeout)
				nAttInfo |= 0x100;
			
			if(bUnderLine			!= a_oFontInfo.bUnderLine)
				nAttInfo |= 0x80;
			
			if(eRelirf			!= a_oFontInfo.eRelirf)
				nAttInfo |= 0x30000;
			
			if(ePosition			!= a_oFontInfo.ePosition)
				nAttInfo |= 0x3000;
			
			return nAttInfo;
		}

		// Starts from the engine's current font attributes and applies the changed flags
		public int makeFontAtt(FontInfo a_oFontInfo)
		{
			// m_oEngineInterface starts out null and must be set before this runs. Only the flags
			// that differ between this object and a_oFontInfo are touched, so every other bit
			// keeps the engine's value.
			int nAttMask = m_oEngineInterface.IGetFontAttInfo_Editor().nFontAtt;
			
			// These attribute bits are a different layout from the mask bits in makeMaskAtt. Bold
			// is 0x400 here but 0x20 in the mask.
			if(bBold != a_oFontInfo.bBold)
			{
				if(a_oFontInfo.bBold == true)
					nAttMask |= 0x400;
				else
					nAttMask ^= 0x400;
			}
			
			if(bItalic != a_oFontInfo.bItalic)
			{
				if(a_oFontInfo.bItalic == true)
					nAttMask |= 0x200;
				else
					nAttMask ^= 0x200;
			}
			
			
			if(bOutline != a_oFontInfo.bOutline)
			{
				if(a_oFontInfo.bOutline == true)
					nAttMask |= 0x20;
				else
					nAttMask ^= 0x20;
			}

			
			if(bStrikeout != a_oFontInfo.bStrikeout)
			{
				if(a_oFontInfo.bStrikeout == true)
					nAttMask |= 0x80;
				else
					nAttMask ^= 0x80;
			}

			
			if(bUnderLine != a_oFontInfo.bUnderLine)
			{
				if(a_oFontInfo.bUnderLine == true)
					nAttMask |= 0x100;
				else
					nAttMask ^= 0x100;
			}

			
			if(eRelirf != a_oFontInfo.eRelirf)
			{
				// Relief uses two exclusive bits. None clears both 8 and 4, Emboss leaves only 8,
				// and any other value, Engrave or Complex, leaves only 4. For example, an
				// attribute word of 0x0C becomes 0x08 for Emboss.
				if(a_oFontInfo.eRelirf == FontRelief.None)
				{
					if((nAttMask & 8) == 8)
						nAttMask ^= 8;
					
					if((nAttMask & 4) == 4)
						nAttMask ^= 4;					
				}
				else if(a_oFontInfo.eRelirf == FontRelief.Emboss)
				{
					if((nAttMask & 4) == 4)
						nAttMask ^= 4;					

					nAttMask |= 8;
				}
				else
				{
					if((nAttMask & 8) == 8)
						nAttMask ^= 8;

					nAttMask |= 4;					
				}
			}
			
			
			if(ePosition != a_oFontInfo.ePosition)
			{
				// Position follows the same pattern with bits 2 and 1. Normal clears both,
				// SubScript leaves only 2, and SuperScript or Complex leaves only 1. For example,
				// 0x03 becomes 0x01 for SuperScript.
				if(a_oFontInfo.ePosition == FontPosition.Normal)
				{
					if((nAttMask & 2) == 2)
						nAttMask ^= 2;
					
					if((nAttMask & 1) == 1)
						nAttMask ^= 1;					
				}
				else if(a_oFontInfo.ePosition == FontPosition.SubScript)
				{
					if((nAttMask & 1) == 1)
						nAttMask ^= 1;					

					nAttMask |= 2;
				}
				else
				{
					if((nAttMask & 2) == 2)
						nAttMask ^= 2;					

					nAttMask |= 1;					
				}
			}
			
			return nAttMask;
		}
	}
	
	/**
	 * 페이지 여백 종류
	 */
	public enum WordMarginType
	{
		Basic,Narrow,Wide,User
	}
	public enum WordPageOrientation
	{
		Portrait,Landscape
	}
	public enum WordPaperType
	{
		A3,A4,A5,Letter,Etc
	}
	public enum TextFlowType
	{
		None, Garo, GaroRotate, Sero, Sero_90, Sero_270, Sero_RTL, Sero_LTR  
	}
	
	
	/*
	 * Word Page Info
	 */
	public static class WordPageLayout
	{
		public WordMarginType       eMarginType;
		public WordPageOrientation  eOrientation;
		public WordPaperType  		ePaperType; 
		/**
		 * nColumns defaults to 1, while the enum fields stay null until set. getMask compares them
		 * by identity, so null against a set value counts as a change.
		 */
		public int		 			nColumns		= 1;
		public int					nMarginTop;
		public int					nMarginBottom;
		public int					nMarginLeft;
		public int					nMarginRight;
	
		public int getMask(WordPageLayout a_oNewInfo)
		{
			// Only paper type, margin type, orientation and column count are compared, so the four
			// margin values never set a bit. A change of orientation and columns gives 4 | 8 =
			// 0xC.
			int nMask = 0;
			
			if( a_oNewInfo.ePaperType != ePaperType )
				nMask |= 1;
				
			if( a_oNewInfo.eMarginType != eMarginType )
				nMask |= 2;
			
			if( a_oNewInfo.eOrientation != eOrientation )
				nMask |= 4;
			
			if( a_oNewInfo.nColumns != nColumns )
				nMask |= 8;
			
			return nMask;
		}
	}
	
	public enum FormatCopyPasteMode
	{
		Copy, Paste
	}

	public enum SlidePenMode
	{
		None ,Ink, Erase, HighLight;
	}

	public enum ChartType
	{
		Column, Bar, Pie, Line, Scatter, Area, Doughnut,
		Radar, Surface, Bubble, Combination, Step, NoDefined;
	}

	public enum ChartDimension
	{
		Dimension2D, Dimension3D
	}

	public enum ChartLegend
	{
		None, Left, Top, Right, Bottom, RightCorner
	}

	public enum ChartBarType
	{
		Cluster, Stack, Percent, Standard
	}

	public enum ChartStyle
	{
		None, Style1, Style2, Style3, Style4, Style5, Style6
	}

	public enum AlignMode
	{
		Complex, None, HLeft ,HRight ,HCenter, HJustfy ,VTop , VMiddle ,VBottom
	}

	public static class SlideChartProperty
	{
		public String aszName[],aszItemName[],szXAxis, szYAxis, szTitle, aszData[];
		public int    nSerialCount, nItemCount , nSerialIn;
		public ChartType       eChartType			= ChartType.Line;
		public ChartLegend     eLegend				= ChartLegend.Right;
		public ChartDimension  eDimension			= ChartDimension.Dimension2D;
		public ChartBarType    eBarType				= ChartBarType.Cluster;
		public ChartStyle      eStyleID				= ChartStyle.None;
		
		public int getMask(SlideChartProperty a_oPrpt)
		{
			// Each differing field sets its own bit. A change of chart type and legend alone gives
			// 1 | 0x20 = 0x21. The string and array fields of a_oPrpt are dereferenced, so they
			// must be non-null.
			int	nMask = 0;

			if(!a_oPrpt.aszName.equals(aszName))
				nMask |= 0x100;
			if(a_oPrpt.eDimension != eDimension)
				nMask |= 0x40;
			if(!a_oPrpt.aszItemName.equals(aszItemName))
				nMask |= 0x80;
			if(a_oPrpt.eLegend != eLegend)
				nMask |= 0x20;
			if(a_oPrpt.eBarType != eBarType)
				nMask |= 2;
			if(!a_oPrpt.szTitle.equals(szTitle))
				nMask |= 4;
			if(a_oPrpt.eChartType != eChartType)
				nMask |= 1;
			if(!a_oPrpt.aszData.equals(aszData))
				nMask |= 0x200;
			if(!a_oPrpt.szXAxis.equals(szXAxis))
				nMask |= 8;
			if(!a_oPrpt.szYAxis.equals(szYAxis))
				nMask |= 0x10;
			
			return nMask;
		}
	}

	public enum TextStyle
	{
		Style1, Style2, Style3, Style4, Style5, Style6
	}

	public enum ShapeStyle
	{
		None, Style_A , Style_B , Style_C, Style_D,
		Style_E , Style_F , Style_G, Style_H, Style_I,
		Style_J , Style_K , Style_L, Style_M, Style_N,
		Style_O , Style_P , Style_Q, Style_R
	}

	public enum ShadowStyle
	{
		None, Left, Right, Top, Bottom, RightBottom, LeftBottom,
		RightTop, LeftTop, Max;
		
		/**
		 * The index is a 3 by 3 grid read row by row. 0 to 2 are the top row, 4 is the centre with
		 * no shadow, and 6 to 8 are the bottom row. Any index outside 0 to 8 gives None.
		 */
		public static ShadowStyle convertIndexToShadowStyle( int a_nPosition )
		{
			if( a_nPosition == 0 )      { return LeftTop; }
			else if( a_nPosition == 1 ) { return ShadowStyle.Top; }
			else if( a_nPosition == 2 ) { return ShadowStyle.RightTop; }
			else if( a_nPosition == 3 ) { return ShadowStyle.Left; }
			else if( a_nPosition == 4 ) { return ShadowStyle.None; }
			else if( a_nPosition == 5 ) { return ShadowStyle.Right; }
			else if( a_nPosition == 6 ) { return ShadowStyle.LeftBottom; }
			else if( a_nPosition == 7 ) { return ShadowStyle.Bottom; }
			else if( a_nPosition == 8 ) { return ShadowStyle.RightBottom; }
			else                        { return ShadowStyle.None; }	
		}
		
		/**
		 * This is the inverse of convertIndexToShadowStyle. Max, null and any unlisted value map
		 * to 4, the no-shadow centre.
		 */
		public static int convertStyleToIndex( ShadowStyle a_eStyle )
		{
			if( LeftTop == a_eStyle )        { return 0; }
			else if( ShadowStyle.Top == a_eStyle ) { return 1; }
			else if( ShadowStyle.RightTop == a_eStyle ) { return 2; }
			else if( ShadowStyle.Left == a_eStyle ) { return 3; }
			else if( ShadowStyle.None == a_eStyle ) { return 4; }
			else if( ShadowStyle.Right == a_eStyle ) { return 5; }
			else if( ShadowStyle.LeftBottom == a_eStyle ) { return 6; }
			else if( ShadowStyle.Bottom == a_eStyle ) { return 7; }
			else if( ShadowStyle.RightBottom == a_eStyle ) { return 8; }
			else                           { return 4; }
		}
	}

	public enum TableStyle
	{
		Style_NONE, Style_1, Style_2, Style_3, Style_4, Style_5, Style_6
	}
	
	public enum LinespaceType
	{
		NONE,
		PERCENT,
		POINT
	}
	
	public static class PdfBookmarkItem
	{
		public long nItem;
		public String strTitle;
		public String strUrl;
		public boolean bHasKids;
		public PdfBookmarkType eBookmarkType;
		public int nColor;
		public int nFontStyle;

		PdfBookmarkItem(EV.PDF_BOOKMARK_LIST_ITEM item) {
			nItem = item.item;
			strTitle = item.szTitle;
			bHasKids = item.HasKids;
			// The engine's BookmarkType is used as an ordinal, so the order of PdfBookmarkType
			// must not change. A value outside 0 to 9 throws ArrayIndexOutOfBoundsException.
			eBookmarkType = PdfBookmarkType.values()[item.BookmarkType];
			strUrl = item.szURL;
			// Color.rgb builds an opaque color and expects each component in the range 0 to 255.
			nColor = Color.rgb((int) item.color[0], (int) item.color[1], (int) item.color[2]);
			nFontStyle = item.font_style;
		}

		public void goTo() {
			getInstance().gotoPdfBookmark(nItem);
		}
	}

	/**
	 * The placeholder constants keep each entry at its engine ordinal, for example URL at 3 and
	 * UNKNOWN at 9.
	 */
	public enum PdfBookmarkType
	{
		PAGE,
		NOT_USED_1,
		NOT_USED_2,
		URL,
		NOT_USED_4,
		NOT_USED_5,
		NOT_USED_6,
		NOT_USED_7,		
		NOT_USED_8,
		UNKNOWN
	}

	
	public interface OnCoverRetrieveListener
	{
		public void onCoverRetrieved(Bitmap a_bitmapCover);
	}
	
	public interface OnVoiceMemoChangedListener
	{
		public void onVoiceMemoChanged(int a_nMemoIndex, boolean a_bChanged);
	}
	
	public enum TemplateType
	{
		NONE , TRAVEL , DIARY, RECIPE , GRIDNOTE , NOTE , FREENOTE , MEETING_NOTE, MAGAZINE, PDF
	}
	
	public enum TextWrapType
	{
		InlineWithText, InlineWithLine , InlineTopAndBottom, Through
	}
	
	

	public enum ObjectEditingControllerType
	{
		None, Reserved, Left, Right, Upper, Lower, UpperLeft, UpperRight, LowerRight, LowerLeft, UpperTop
	}
	
	public enum ObjectEditingType
	{
		None,
		Moving,
		Resizing,
		Rotating
	}
	
	public enum FrameOrderType
	{
		None, Forward, BackWard, Forward_At_Most, Backward_At_Most
	}
	
	public enum FontPosition
	{
		Complex,
		Normal,
		SuperScript,
		SubScript
	}
	
	public enum FontRelief
	{
		Complex,
		None,
		Emboss,
		Engrave
	}
	
	public enum FontStyle
	{
		Other,Standard,Title1,Title2,Subtitle,StrongHighlight,StrongReference
	}
	
    public static class ImageProperty
    {
        public int nBright;
        public int nContrast;
        public int nTransparency;
        public boolean 	bFlip;
        public boolean	bMirror;
        
        public ImageProperty()
        {
        	nBright = 0;
        	nContrast = 0;
        	nTransparency = 0;
        	bFlip = false;
        	bMirror = false;
        }
        
        public int getMask(ImageProperty a_oNewInfo)
        {
        	// Transparency is bit 1, brightness 2, contrast 4, mirror 0x40 and flip 0x80. Changing
        	// only brightness and flip gives 0x82.
        	int	 nMask = 0;
        	
        	if(a_oNewInfo.nBright != nBright)
        		nMask |= 2;
            
        	if(a_oNewInfo.nContrast != nContrast)
        		nMask |= 4;
            
        	if(a_oNewInfo.nTransparency != nTransparency)
        		nMask |= 1;

        	if(a_oNewInfo.bFlip != bFlip)
        		nMask |= 0x80;
            
        	if(a_oNewInfo.bMirror != bMirror)
        		nMask |= 0x40;
        	
        	return nMask;
        }
    }
}

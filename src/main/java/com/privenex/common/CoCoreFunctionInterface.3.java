package com.privenex.common;

import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import java.util.ArrayList;

/**
 * Wraps the shared engine interface. Document types 5 and 20 take the sheet paths, and all other
 * types take the editor paths.
 */
public class CoCoreFunctionInterface  implements E,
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
	 * Shared by all instances. Every method dereferences it, so it must be assigned before any
	 * call.
	 */
	private static ICoEngineInterface m_oEngineInterface = null;
	private int 					m_nDocumentType;	
	ArrayList<String> 				m_szFontList 		 = null;        
	

	/**
	 * Order matters: getBulletNumberInfo indexes this enum by the engine mode plus one.
	 */
	public enum BulletNumberMode 
	{
		None,
		Bullet,
		Number
	}	
	
	public static class BulletNumberInfo 
	{
		public BulletNumberMode eMode	= BulletNumberMode.None;
		public BulletNumberType eType	= BulletNumberType.None;
	}	

	
	/**
	 * Order matters: ordinals are read from and sent to the engine as bullet types.
	 */
	public enum BulletNumberType 
	{
		None,
		Type1,
		Type2,
		Type3,
		Type4,
		Type5
	}	
	
	
	public enum LinespaceType 
	{
		NONE,
		PERCENT,
		POINT
	}
	
	
	/**
	 * Order matters: ordinals are converted to engine values by offsets of 1 or 2.
	 */
	public enum AlignMode 
	{
		Complex,
		None,
		HLeft,
		HRight,
		HCenter,
		HJustfy,
		VTop,
		VMiddle,
		VBottom
	}
	
	/**
	 * Order matters: ordinals 1 to 6 are the engine's font style ids.
	 */
	public enum FontStyle 
	{
		Other,
		Standard,
		Title1,
		Title2,
		Subtitle,
		StrongHighlight,
		StrongReference
	}
	
	public static class ParagraphInfo 
	{
		public AlignMode eHAlignMode 			= AlignMode.None;
		public AlignMode eVAlignMode 			= AlignMode.None;
		/**
		 * -1 is the value setParagraphIndent and setLinespace treat as "leave unchanged".
		 */
		public int nLeftIndent 					= -1;
		public int nRightIndent 				= -1;
		public int nFirstLineIndent 			= -1;		
		public LinespaceType eLineSpaceType 	= LinespaceType.POINT;
		public int nLineSpace 					= -1;
		public int nBeforeParagraph 			= -1;
		public int nAfterParagraph 				= -1;
		public int nParaDirection				= -1;  
		public int nTextFlow					= -1;                      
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
	
	/**
	 * Returns a new FontInfo on each call. The setters and toggles read it, modify it and write it
	 * back through setFontInfo.
	 */
	public FontInfo getFontInfo() 
	{
		FontInfo oFont = new FontInfo();
		
		// document types 5 and 20 are spreadsheets
		if( m_nDocumentType == 5 || m_nDocumentType == 20)
		{
			EV.SHEET_FORMAT_INFO formatInfo = m_oEngineInterface.IGetFormatInfo();			
			
			int nCount 					= m_oEngineInterface.IGetUseFontCount();
			
			// The face name is copied only when the engine reports at least one font in use.
			// Otherwise szFontFace keeps FontInfo's default.
			if( nCount > 0 )
				oFont.szFontFace 			= formatInfo.szFontName;
			
			oFont.nFontSize 			= formatInfo.nFontSize;
			oFont.nFontColor 			= formatInfo.dwFontColor;	
			
			if(formatInfo.bBold > 0)
				oFont.bBold 			= true; 
			if(formatInfo.bItalic > 0)
				oFont.bItalic 			= true; 
			if(formatInfo.bUnderLine > 0)
				oFont.bUnderLine 		= true; 
			if(formatInfo.bStrikeout > 0)
				oFont.bStrikeout 		= true; 
		}
		else
		{			
			EV.FONT_INFO AttInfo 		= m_oEngineInterface.IGetFontAttInfo_Editor();
			
			oFont.szFontFace 			= AttInfo.szFontName;
			oFont.nFontSize 			= AttInfo.nFSize;
			oFont.nFontColor 			= AttInfo.nFColor;	
			oFont.nBGColor 				= AttInfo.nBColor;
			
			
			if((AttInfo.nFontAtt & 0x400) == 0x400)
				oFont.bBold 			= true; 
			if((AttInfo.nFontAtt & 0x200) == 0x200)
				oFont.bItalic 			= true; 
			if((AttInfo.nFontAtt & 0x100) == 0x100)
				oFont.bUnderLine 		= true; 
			if((AttInfo.nFontAtt & 0x80) == 0x80)
				oFont.bStrikeout 		= true; 
			
			if((AttInfo.nFontAtt & 0x20) == 0x20)
				oFont.bOutline 			= true; 
			
			// Emboss takes precedence when both relief bits are set.
			if((AttInfo.nFontAtt & 8) == 8)
				oFont.eRelirf 			= FontRelief.Emboss;
			else if((AttInfo.nFontAtt & 4) == 4)
				oFont.eRelirf 			= FontRelief.Engrave;
			
			if((AttInfo.nFontAtt & 1) == 1)
				oFont.ePosition 		= FontPosition.SuperScript;
			
			// This is checked after superscript, so when both bits are set the result is
			// SubScript.
			if((AttInfo.nFontAtt & 2) == 2)
				oFont.ePosition 		= FontPosition.SubScript;			
		}
				
		return oFont;
	}
	
	public FontStyle getFontStyle() 
	{
		int nId = m_oEngineInterface.IGetFontStyle();
		
		// Engine ids 1 to 6 map to Standard through StrongReference by ordinal. 0 and anything
		// outside that range give Other.
		return ( nId > 0 && nId <= 6 ) ? FontStyle.values()[nId] : FontStyle.Other;
	}
	
	public void setFontStyle(FontStyle a_eStyle) 
	{
		if( a_eStyle != FontStyle.Other ) 
		{
			// The ordinal is the engine id, matching the lookup in getFontStyle, so FontStyle's
			// order must stay fixed.
			m_oEngineInterface.ISetFontStyle(a_eStyle.ordinal());
		}
	}
	
	/**
	 * Values are clamped to 6 to 72. For example, 4 becomes 6 and 100 becomes 72.
	 */
	public void setFontSize(int a_nSize) 
	{
		FontInfo oInfo = getFontInfo();
		
		// clamp to the supported range of 6 to 72 pt
		if(a_nSize < 6)
			oInfo.nFontSize = 6;		
		else if(a_nSize > 72)
			oInfo.nFontSize = 72;
		else
			oInfo.nFontSize = a_nSize;
		
		setFontInfo(oInfo);
	}	
	
	/**
	 * Toggles relative to the current selection's state, so two calls restore the original value.
	 */
	public void onToggleFontStyleUnderline() 
	{
		FontInfo oFontInfo = getFontInfo();
		
		oFontInfo.bUnderLine = !oFontInfo.bUnderLine;
		
		setFontInfo(oFontInfo);
	}
	
	public void onToggleFontStyleItalic() 
	{
		FontInfo oFontInfo = getFontInfo();
		
		oFontInfo.bItalic = !oFontInfo.bItalic;
		
		setFontInfo(oFontInfo);
	}
	
	public void onToggleFontStyleBold() 
	{
		FontInfo oFontInfo = getFontInfo();
		
		oFontInfo.bBold = !oFontInfo.bBold;
		
		setFontInfo(oFontInfo);
	}	
	
	public void setFillBorder(int a_nMaskChangePostion, int a_nLeftColor, int a_nTopColor, int a_nRightColor, int a_nBottomColor, int a_nHorizonColor, int a_nVerticalColor, int a_nDownColor, int a_nUpColor)
	{
		int nApplyMask = 0;
		
		// The mask is always 0xA01 (2561), whatever a_nMaskChangePostion holds.
		nApplyMask |= 1 | 0x200 | 0x800;
		
		m_oEngineInterface.ISetBorder(nApplyMask, -1, a_nLeftColor, a_nTopColor, a_nRightColor, a_nBottomColor,
		a_nHorizonColor, a_nVerticalColor, a_nDownColor, a_nUpColor, 0);
	}
	
	public void setFillColor( int a_nColorIndex )
	{		
		if( m_nDocumentType != 5 && m_nDocumentType != 20)
		{
			EV.BWP_OP_INFO opInfo = m_oEngineInterface.IGetBWPOpInfo_Editor();
			// When either status bit is set, the colour goes through ISetColors. Otherwise it is
			// applied as a border fill with mask 256.
			if ((opInfo.nStatusOP & 0x20) == 0x20	|| (opInfo.nStatusOP & 0x800) == 0x800)
				m_oEngineInterface.ISetColors(1, a_nColorIndex, -1);
			else
				m_oEngineInterface.ISetBorder(256, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nColorIndex);
		}
		else
		{
			m_oEngineInterface.ISheetSetColor(a_nColorIndex);
		}
	}	
	
	
	public void cancelSheetFontUndo()
	{
		m_oEngineInterface.IRedoUndo(1);
	}
	
	
	public void setFontInfo(FontInfo a_oFontInfo) 
	{		
		FontInfo oOldInfo = getFontInfo();
		
		// Nothing is sent when the requested font equals the current one.
		if(!a_oFontInfo.equal(oOldInfo))
		{
			int nMaskAtt 	= oOldInfo.makeMaskAtt(a_oFontInfo);
			int nFontAtt 	= oOldInfo.makeFontAtt(a_oFontInfo);
			
			m_oEngineInterface.ISetFontAttribute(a_oFontInfo.szFontFace, a_oFontInfo.nFontSize, nMaskAtt, nFontAtt, a_oFontInfo.nFontColor, 
				a_oFontInfo.nBGColor, 0, 0);
		}
	}
	
	public void setFontColor(int a_nForeground, int a_nBackground)
	{
		int nMask 	 = 0;		
		int FGColor  = 0; 
		int BGColor  = 0;
		
		// -9999 means "leave this colour unchanged". Background colour is applied only for
		// document types 2 and 18. If both colours are skipped, the call goes out with an empty
		// mask.
		if(a_nForeground != -9999)
		{
			nMask |= 0x4000;			
			FGColor = a_nForeground;
		}
		
		if(a_nBackground  != -9999 && (m_nDocumentType == 2 || m_nDocumentType == 18 ) )
		{
			nMask |= 0x8000;
			BGColor = a_nBackground;
		}
		
		m_oEngineInterface.ISetFontAttribute(null, 0, nMask, 0, FGColor, BGColor, 0, 0);
	}
	
	public void setFontFace(int a_nFontIndex) 
	{
		if(a_nFontIndex != -1) 
		{
			if(m_szFontList == null) 
			{
				getFontFaceList();
			}
			
			// getFontFaceList always leaves m_szFontList non-null, so size() is safe here even
			// when it returned null. An index below -1 still throws.
			if(m_szFontList.size() > a_nFontIndex) 
			{
				String szFontName = m_szFontList.get(a_nFontIndex);
				
				if(szFontName != null && szFontName.length() > 0) 
				{					
					m_oEngineInterface.ISetFontAttribute(szFontName, 0, 3, 0, 0, 0, 0, 0);
				}
			}
		}
	}
	
	public void setSheetFontAttibute(String a_szFont, int a_nSize, int a_nMaskatt, int a_nFontAtt, int a_nFColor, int a_nBColor, boolean a_bUndo)
	{
        m_oEngineInterface.ISetFontAttribute(a_szFont, a_nSize, a_nMaskatt, a_nFontAtt, a_nFColor, a_nBColor, 0, 0);        
	}        
	
	public void setSheetFontSize(int a_nSize)
	{
		EV.FONT_INFO AttInfo 		= m_oEngineInterface.IGetFontAttInfo_Editor();
		// The current foreground and background colours are passed back unchanged with a size-only
		// mask of 4.
		int 		nFsize 			= 6;		
		
		// clamp to the supported range of 6 to 72 pt
		if(a_nSize < 6)
			nFsize = 6;
		else if(a_nSize > 72)
			nFsize = 72;
		else
			nFsize = a_nSize;
		
		m_oEngineInterface.ISetFontAttribute(null, nFsize, 4, 0, AttInfo.nFColor, AttInfo.nBColor, 0, 0);
	}
	
	public void setSheetFontStyle(int a_nMaskAtt, int a_nAttInfo)
	{
		m_oEngineInterface.ISetFontAttribute(null, 0, a_nMaskAtt, a_nAttInfo, 0, 0, 0, 0);			
	}
	
	public void setSheetFontColor(int a_nForeground, int a_nBackground)
	{
		int nMask 	 = 0;		
		int FGColor  = 0; 
		int BGColor  = 0;
		
		if(a_nForeground != -9999)
		{
			nMask |= 0x4000;			
			FGColor = a_nForeground;
		}
		
		if(a_nBackground  != -9999 && (m_nDocumentType == 2 || m_nDocumentType == 18 ) )
		{
			nMask |= 0x8000;
			BGColor = a_nBackground;
		}
		
		m_oEngineInterface.ISetFontAttribute(null, 0, nMask, 0, FGColor, BGColor, 0, 0);
	}
	
	public void setSheetFontFace(int a_nFontIndex) 
	{
		if(a_nFontIndex != -1) 
		{
			if(m_szFontList == null) 
			{
				getFontFaceList();
			}
			
			if(m_szFontList.size() > a_nFontIndex) 
			{
				String szFontName = m_szFontList.get(a_nFontIndex);
				
				if(szFontName != null && szFontName.length() > 0) 
				{	
					m_oEngineInterface.ISetFontAttribute(szFontName, 0, 3, 0, 0, 0, 0, 0);
				}					
			}
		}
	}
	
	public ArrayList<String> getFontFaceList() 
	{	
		// A cached empty list is not returned early, so the engine is queried again until it
		// yields at least one name.
		if(m_szFontList == null)
		{
			m_szFontList = new ArrayList<String>();
		}
		else if(m_szFontList.size() > 0)
		{
			return m_szFontList;
		}

		String[] szEList = m_oEngineInterface.IGetSystemFontNames();
		
		for (String str : szEList)
		{
			if (str.length() > 0) 
			{
				m_szFontList.add(str);
			}
		}
		
		// The field keeps the empty list, but callers receive null when no names were found. Empty
		// names are skipped.
		return m_szFontList.size() > 0 ? m_szFontList : null;
	}
	
	public ParagraphInfo getParagraphInfo() 
	{
		EV.SET_PARAATT_INFO paraInfo = m_oEngineInterface.IGetParaAttInfo_Editor();
		ParagraphInfo oInfo = new ParagraphInfo();
		// The engine's alignment value is offset by 2 to index AlignMode, so -2 gives Complex, -1
		// gives None and 0 gives HLeft; a value outside that range throws
		// ArrayIndexOutOfBoundsException.
		oInfo.eHAlignMode 			= AlignMode.values()[paraInfo.nHAlignType + 2];
		oInfo.eVAlignMode 			= AlignMode.values()[paraInfo.nVAlignType + 2];
		oInfo.nLeftIndent 			= paraInfo.nLeftMarginValue;
		oInfo.nRightIndent 			= paraInfo.nRightMarginValue;
		oInfo.nFirstLineIndent 		= paraInfo.FirstLineValue;	
		// The engine's line space type indexes LinespaceType directly (0 NONE, 1 PERCENT, 2
		// POINT). Any other value throws.
		oInfo.eLineSpaceType 		= LinespaceType.values()[paraInfo.nLineSpace];
		oInfo.nLineSpace 			= paraInfo.nLineSpaceValue;
		oInfo.nBeforeParagraph 		= paraInfo.ParaTopValue;
		oInfo.nAfterParagraph 		= paraInfo.ParaBottomValue;
		oInfo.nParaDirection		= paraInfo.nParaDirection; 
		oInfo.nTextFlow				= paraInfo.nTextFlow;
		
		return oInfo;
	}
	
	public void setParagraph(ParagraphInfo a_oParagraphInfo) 
	{
		EV.SET_PARAATT_INFO paraInfo = m_oEngineInterface.IGetParaAttInfo_Editor();
		
		paraInfo.nHAlignType 		= a_oParagraphInfo.eHAlignMode.ordinal() - 1;
		paraInfo.nVAlignType 		= a_oParagraphInfo.eVAlignMode.ordinal() - 1;
		paraInfo.nLeftMarginValue 	= a_oParagraphInfo.nLeftIndent;
		paraInfo.nRightMarginValue 	= a_oParagraphInfo.nRightIndent ;
		paraInfo.FirstLineValue 	= a_oParagraphInfo.nFirstLineIndent;		
		paraInfo.nLineSpaceValue 	= a_oParagraphInfo.nLineSpace;
		paraInfo.ParaTopValue 		= a_oParagraphInfo.nBeforeParagraph;
		paraInfo.ParaBottomValue 	= a_oParagraphInfo.nAfterParagraph;
		paraInfo.FirstLineType	  	= 0; 
		
		m_oEngineInterface.ISetParaAttribute(paraInfo.nVAlignType , paraInfo.nHAlignType,
				paraInfo.nLeftMarginValue,paraInfo.nRightMarginValue,
				paraInfo.FirstLineType , paraInfo.FirstLineValue,
				paraInfo.nLineSpace , paraInfo.nLineSpaceValue,
				paraInfo.ParaTopValue,paraInfo.ParaBottomValue 
				);
	}
	
	public void setParagraphAlign(AlignMode a_eHAlign) 
	{
		// The ordinal is shifted by 2, mirroring getParagraphInfo. For example, HLeft (ordinal 2)
		// is sent as 0.
		m_oEngineInterface.IParagraphAlign(a_eHAlign.ordinal() - 2);
	}	
	
	/**
	 * @brief 정렬 타입을 변경시킨다. 
	 * @param a_eVAlign vertical type
	 * @param a_eHAlign horizontal type
	 */	
	public void setParagraphAlign(AlignMode a_eVAlign, AlignMode a_eHAlign) 
	{
		if( m_nDocumentType != 5 && m_nDocumentType != 20)
		{
			EV.SET_PARAATT_INFO paraInfo = m_oEngineInterface.IGetParaAttInfo_Editor();

			if (paraInfo.nVAlignType != a_eVAlign.ordinal() - 1)
				paraInfo.nVAlignType = a_eVAlign.ordinal() - 1;
			if (paraInfo.nHAlignType != a_eHAlign.ordinal() - 1)
				paraInfo.nHAlignType = a_eHAlign.ordinal() - 1;
			
			m_oEngineInterface.ISetParaAttribute(paraInfo.nVAlignType , paraInfo.nHAlignType,
					paraInfo.nLeftMarginValue,paraInfo.nRightMarginValue,
					paraInfo.FirstLineType , paraInfo.FirstLineValue,
					paraInfo.nLineSpace , paraInfo.nLineSpaceValue,
					paraInfo.ParaTopValue,paraInfo.ParaBottomValue
					);
		}
		else
		{			
			// sheet alignment codes
			int nHAlign = 265; 
			// These values are used when the requested mode has no case below, such as None,
			// Complex or a value from the other axis.
			int nVAlign = 270; 
			
			switch(a_eVAlign)
			{
				case VTop : 
					nVAlign = 269;
					break;
				case VMiddle : 
					nVAlign = 270;
					break;
				case VBottom : 
					nVAlign = 271;
					break;
				default :
					break;
			}
			
			switch(a_eHAlign)
			{
				case HLeft : 
					nHAlign = 265;
					break;
				case HRight : 
					nHAlign = 267;
					break;
				case HCenter : 
					nHAlign = 266;
					break;
				case HJustfy : 
					nHAlign = 268;
					break;
				default :
					break;
			}
			
			m_oEngineInterface.ISheetSetAlignment(nHAlign, nVAlign);
		}		
	}
	
	
	public void increaseIndent() 
	{
		EV.SET_PARAATT_INFO paraInfo = m_oEngineInterface.IGetParaAttInfo_Editor();		
		FontInfo oFontInfo 				  = getFontInfo();
		
		// The indent step is four times the current font size. For example, 12 pt gives 48.
		int nIncreateSize = oFontInfo.nFontSize * 4;
				
		setParagraphIndent(
				paraInfo.nLeftMarginValue + nIncreateSize 
				, paraInfo.nRightMarginValue 
				, paraInfo.FirstLineValue);
	}	
	
	public void decreaseIndent() 
	{
		EV.SET_PARAATT_INFO paraInfo = m_oEngineInterface.IGetParaAttInfo_Editor();		
		FontInfo oFontInfo 				  = getFontInfo();
		
		int nIncreateSize = oFontInfo.nFontSize * 4;
		
		// The indent is left as it is rather than clamped when the step would go below zero. For
		// example, a left margin of 30 with a step of 48 does not change.
		if( paraInfo.nLeftMarginValue - nIncreateSize >= 0 )
		{
			setParagraphIndent(paraInfo.nLeftMarginValue - nIncreateSize, 
							   paraInfo.nRightMarginValue,
							   paraInfo.FirstLineValue);
		}
	}

	
	/**
	 * Only the first argument that is not -1 is applied; the rest are ignored. For example, (48,
	 * 10, 5) sets the left indent alone.
	 */
	public void setParagraphIndent(int a_nLeft, int a_nRight, int a_nFirstLine) 
	{
		if(a_nLeft != -1) 
		{
			m_oEngineInterface.ISetParaAttributeMask(64, 0, 0, a_nLeft, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		}
		else if(a_nRight != -1) 
		{
			m_oEngineInterface.ISetParaAttributeMask(128, 0, 0, 0, a_nRight, 0, 0, 0, 0, 0, 0, 0, 0);
		}
		else if(a_nFirstLine != -1) 
		{
			m_oEngineInterface.ISetParaAttributeMask(32, 0, 0, 0, 0, 0, a_nFirstLine, 0, 0, 0, 0, 0, 0);
		}
	}	
		
	
	public void increaseLineSpace() 
	{
		EV.SET_PARAATT_INFO paraInfo = m_oEngineInterface.IGetParaAttInfo_Editor();		
				
		// Each step adds 25 to the current line space value.
		setLinespace(paraInfo.nLineSpaceValue + 25, paraInfo.ParaTopValue,paraInfo.ParaBottomValue);
	}
	
	public void decreaseLineSpace() 
	{
		EV.SET_PARAATT_INFO paraInfo = m_oEngineInterface.IGetParaAttInfo_Editor();		
				
		int nReduceSize = 25;
		
		// The reduction only runs while spacing is above 25, and the result never drops below 25.
		// For example, 60 becomes 35 and 40 becomes 25.
		if( paraInfo.nLineSpaceValue > 25 )
		{
			nReduceSize = paraInfo.nLineSpaceValue - nReduceSize;
			
			if( nReduceSize < 25 )
				nReduceSize = 25;
			
			setLinespace(nReduceSize, paraInfo.ParaTopValue, paraInfo.ParaBottomValue);
		}
	}
	
	/**
	 * Same first-not--1 rule as setParagraphIndent. The line space type passed here is 1, which
	 * equals LinespaceType.PERCENT.ordinal().
	 */
	public void setLinespace(int a_nLineHeight, int a_nBeforeParagraph, int a_nAfterParagraph) 
	{
		if(a_nLineHeight != -1) 
		{
			int nMask = 16392;
			
			m_oEngineInterface.ISetParaAttributeMask(nMask, 0, 0, 0, 0, 0, 0, 1, a_nLineHeight, 0, 0, 0, 0);
		}
		else if(a_nBeforeParagraph != -1) 
		{
			m_oEngineInterface.ISetParaAttributeMask(16, 0, 0, 0, 0, 0, 0, 0, 0, a_nBeforeParagraph, 0, 0, 0);
		}
		else if(a_nAfterParagraph != -1) 
		{
			m_oEngineInterface.ISetParaAttributeMask(4096, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nAfterParagraph, 0, 0);
		}
	}
	
	public void setLinespace(int a_nLineHeight, LinespaceType unit ) 
	{
		if(a_nLineHeight != -1) 
		{
			int nMask = 16392;
			// The unit's ordinal is sent as the line space type, so reordering LinespaceType
			// changes what the engine receives.
			m_oEngineInterface.ISetParaAttributeMask(nMask, 0, 0, 0, 0, 0, 0, unit.ordinal(), a_nLineHeight, 0, 0, 0, 0);
		}		
	}	
	
	
	public BulletNumberInfo getBulletNumberInfo() 
	{
		EV.BULLET_TYPE oInfo 			  = m_oEngineInterface.IGetBulletType_Editor();
		BulletNumberInfo oBulletNumberInfo = new BulletNumberInfo();
		
		// Engine bullet mode -1, 0 and 1 map to None, Bullet and Number. Unlike the type below,
		// the mode is not range-checked, so any other value throws.
		oBulletNumberInfo.eMode = BulletNumberMode.values()[oInfo.nBulletMode + 1];
		
		if(oInfo.nBulletType >= 0 && oInfo.nBulletType < BulletNumberType.values().length) 
		{
			oBulletNumberInfo.eType = BulletNumberType.values()[oInfo.nBulletType];
		}
		else 
		{
			oBulletNumberInfo.eType = BulletNumberType.None;
		}
		
		return oBulletNumberInfo;
	}	
	
	
	public void insertBulletting(BulletNumberType a_eType) 
	{		
		// BulletNumberType.None (ordinal 0) is sent as -1. The other types are sent by ordinal, 1
		// to 5.
		if(a_eType.ordinal() == 0) 
		{		
			m_oEngineInterface.IBulletNumbering(0, -1, 0);
		}
		else 
		{
			m_oEngineInterface.IBulletNumbering(0, a_eType.ordinal(), 0);
		}		
	}	
	
}

/*
 * Mirrors one graphic object's attributes, copied from an EV.BWP_GRAP_ATTR_INFO, as native integer
 * codes, converts the border and arrow enums to and from those codes, and sends changes to the
 * core through CoCoreFunctionInterface. The colour, thickness, border-style and line-alpha setters
 * only change local fields and return a bit flag; a caller ORs those flags and passes them to
 * apply(), which sends every field with that mask. The arrow setters call apply() themselves,
 * while setFillAlpha and setStyle go to the core at once. Only the EV-based constructor assigns
 * m_oCoreInterface.
 */
package com.privenex.common.objects;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.evengine.EV;

public class Shape {

	public enum ArrowStyle {
		NORMAL, TRIANGLE, ARROW, DIAMOND, CIRCLE
	}

	public enum BorderStyle {
		SOLID, DOTTED, DASHED, DASH_DOTTED, DASH_DOUBLE_DOTTED
	}
	
	public static class BorderThickness
	{
		/**
		 * Native thickness values; NONE pairs with the constructor forcing thickness to 0 when the
		 * border style code is 0.
		 */
		public static final int NORMAL	= 5;
		public static final int BOLD	= 45;
		public static final int NONE	= 0;
	}
	
	private int m_nFillColor;
	private int m_nGradient;
	private int m_nBorderColor;
	private int m_nBorderThickness;
	private int m_nBorderStyle;
	private int m_nArrowStyle;
	private int m_nWidth;
	private int m_nHeight;
	private int m_nRate;
	private int m_nTransparency;
	private int m_nBorderTransparency;
	private int m_nFillstyle;
	
	Shape() {}
	
	public Shape( EV.BWP_GRAP_ATTR_INFO coreInfo )
	{
		m_nFillColor		  = coreInfo.nFillColor;
		m_nGradient			  = coreInfo.nGradient;
		m_nBorderColor		  = coreInfo.nBorderColor;
		m_nBorderThickness	  = coreInfo.nBorderThickness;
		m_nBorderStyle		  = coreInfo.nBorderStyle;
		// A border style code of 0 means no border, so thickness is zeroed; setBorderStyle later
		// returns a 0 flag while thickness stays 0.
		if(m_nBorderStyle == 0)
			m_nBorderThickness = 0;
		m_nArrowStyle		  = coreInfo.nArrowType;
		m_nWidth			  = coreInfo.nWidth;
		m_nHeight			  = coreInfo.nHeight;
		m_nRate				  = coreInfo.nRate;
		m_nTransparency		  = coreInfo.nFillTransparency;
		m_nBorderTransparency = coreInfo.nBorderTransparency;
		m_nFillstyle		  = coreInfo.nFillStyle;
		
		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		
	}
	
	public int getFillStyle()
	{
		return m_nFillstyle;
	}

	public CoCoreFunctionInterface.ShapeStyle getStyle() {
		return m_oCoreInterface.getShapeStyle();
	}

	public void setStyle(CoCoreFunctionInterface.ShapeStyle style) {
		m_oCoreInterface.setShapeStyle(style);
	}

	public int getLineAlpha() {
		return m_nBorderTransparency;
	}

	public int setLineAlpha( int a_nAlpha ) {
		m_nBorderTransparency = a_nAlpha;
		// Flag the caller passes to apply() so the core takes the border transparency.
		return 0x8000;
	}

	public int getFillAlpha() {
		return m_nTransparency;
	}

	/**
	 * The core stores transparency, so an alpha of 30 is saved and sent as 70; getFillAlpha
	 * returns that stored transparency value.
	 */
	public void setFillAlpha(int a_nAlpha) {
		// the core engine stores transparency, not alpha
		m_nTransparency = 100 - a_nAlpha;
		
		m_oCoreInterface.setShapeFillAlpha(m_nTransparency);
		
	}

	public int getFillColor() {
		return m_nFillColor;
	}

	public int setFillColor(int color) {
		m_nFillColor = color;	
		return (0x1);
	}

	public int getBorderColor() {
		return m_nBorderColor;
	}

	public int setBorderColor(int color) {
		m_nBorderColor = color;
		return (0x10);
	}

	public int getBorderThickness() {
		return m_nBorderThickness;
	}

	public int setBorderThickness(int nThick) {
		m_nBorderThickness = nThick;
		return (0x20);
	}

	public BorderStyle getBorderStyle() {
		return convertBorderStyleNativeToUi(m_nBorderStyle);
	}

	public int setBorderStyle(BorderStyle borderStyle) {
		m_nBorderStyle = convertBorderStyleUiToNative(borderStyle);
		// Returns the 0x40 flag only when a border is drawn; with thickness 0 the new style is
		// kept locally but a mask built from this result does not send it.
		return (m_nBorderThickness!=0) ? (0x40):0;
	}

	public void setArrowStartStyle(ArrowStyle arrowStyle) {
		setArrowStyle(arrowStyle, true);
	}

	public void setArrowEndStyle(ArrowStyle arrowStyle) {
		setArrowStyle(arrowStyle, false);
	}

	/**
	 * Start style uses the low 4 bits and end style the bits above. For start, 0xFFF0 clears only
	 * the start bits; for end, 0x000F keeps only them. Example: 0x21 (end TRIANGLE, start ARROW)
	 * set to start DIAMOND gives 0x21 & 0xFFF0 = 0x20, then 0x20 | 0x4 = 0x24, sent with flag
	 * 0x800.
	 */
	public void setArrowStyle(ArrowStyle arrowStyle, boolean start) {
		int nMask=0;
		int nAttributeMask=0;
		
		// start style lives in the low 4 bits, end style in the bits above
		if( start ){
			nMask = 0xFFF0;
			nAttributeMask |= 0x800;
		}
		else{
			nMask = 0x000F;
			nAttributeMask |= 0x1000;
		}
			
		m_nArrowStyle &= nMask;
		m_nArrowStyle |= convertArrowStyleUiToNative(arrowStyle, start);
		
		apply(nAttributeMask);
	}

	public ArrowStyle getArrowStartStyle() {
		return getArrowStyle(true);
	}

	public ArrowStyle getArrowEndStyle() {
		return getArrowStyle(false);
	}

	/**
	 * Start keeps 0x000f, end keeps 0xFFF0; an end value such as 0x20 maps to TRIANGLE through the
	 * high-bit case labels.
	 */
	public ArrowStyle getArrowStyle(boolean start) {
		int nArrowStyle = m_nArrowStyle & (start? 0x000f : 0xFFF0);
		return convertArrowStyleNativeToUi(nArrowStyle);
	}
	
	/**
	 * Sends all cached fields; the core should take only those selected by nAttributeMask, so
	 * setter return values must be ORed into it.
	 */
	public void apply(int nAttributeMask) {
		
		m_oCoreInterface.setShapeObjectAttribute(nAttributeMask, m_nFillColor, m_nGradient, m_nBorderColor, m_nBorderThickness, m_nBorderStyle, m_nWidth, m_nHeight, m_nArrowStyle, m_nRate, false, m_nBorderTransparency);
	}

	/**
	 * Only codes 3, 4, 9 and 11 have their own style; any other code, including 0 and 0xF, reads
	 * back as SOLID.
	 */
	private BorderStyle convertBorderStyleNativeToUi(int a_nBorderStyle) {
		
		BorderStyle eBorderStyle;
		
		switch(a_nBorderStyle) {
			
		case 3:
			eBorderStyle = BorderStyle.DASHED;
			break;
		
		case 4:
			eBorderStyle = BorderStyle.DOTTED;
			break;
		
		case 9:
			eBorderStyle = BorderStyle.DASH_DOTTED;
			break;
			
		case 11:
			eBorderStyle = BorderStyle.DASH_DOUBLE_DOTTED;
			break;

		default:
			eBorderStyle = BorderStyle.SOLID;
			break;
		
		}
		
		return eBorderStyle;
		
	}

	/**
	 * SOLID is written as 0xF, so a shape loaded with code 0 gets 0xF once its style is set to
	 * SOLID.
	 */
	private int convertBorderStyleUiToNative(BorderStyle a_eBorderStyle) {
		
		int nBorderStyle;
		
		switch(a_eBorderStyle) {
		
		case DOTTED:
			nBorderStyle = 0x4;
			break;
			
		case DASHED:
			nBorderStyle = 0x3;
			break;
			
		case DASH_DOTTED:
			nBorderStyle = 0x9;
			break;
			
		case DASH_DOUBLE_DOTTED:
			nBorderStyle = 0xB;
			break;
			
		case SOLID:
		default:
			nBorderStyle = 0xF;
			break;
		}
		
		return nBorderStyle;
	}
	
	private ArrowStyle convertArrowStyleNativeToUi(int a_nArrowStyle) {
		
		ArrowStyle eArrowStyle;
		
		switch(a_nArrowStyle) {
		
		case 0x1:
		case 0x10:
			eArrowStyle = ArrowStyle.ARROW;
			break;
		
		case 0x2:
		case 0x20:
			eArrowStyle = ArrowStyle.TRIANGLE;
			break;
			
		case 0x4:
		case 0x40:
			eArrowStyle = ArrowStyle.DIAMOND;
			break;
			
		case 0x8:
		case 0x80:
			eArrowStyle = ArrowStyle.CIRCLE;	
			break;
			
		case 0x0:
		default:
			eArrowStyle = ArrowStyle.NORMAL;
			break;
		}
		
		return eArrowStyle;
		
	}
	
	/**
	 * NORMAL yields 0, so setting it clears that end's bits after the mask in setArrowStyle.
	 */
	private int convertArrowStyleUiToNative(ArrowStyle a_eArrowStyle, boolean a_bStart) {
		
		int nArrowStyle = 0;
		
		if(a_bStart) {
			switch(a_eArrowStyle) {
			case TRIANGLE:
				nArrowStyle = 0x2;
				break;
				
			case ARROW:
				nArrowStyle = 0x1;
				break;
				
			case DIAMOND:
				nArrowStyle = 0x4;
				break;
				
			case CIRCLE:
				nArrowStyle  = 0x8;
				break;
				
			default:
				break;
			}
		} else {
			switch(a_eArrowStyle) {
			case TRIANGLE:
				nArrowStyle = 0x20;
				break;
				
			case ARROW:
				nArrowStyle = 0x10;
				break;
				
			case DIAMOND:
				nArrowStyle = 0x40;
				break;
				
			case CIRCLE:
				nArrowStyle  = 0x80;
				break;
				
			default:
				break;
			}
		}
		
		return nArrowStyle;
		
	}
	
	private CoCoreFunctionInterface m_oCoreInterface;
}

/*
 * Holds one pen preset: type, color, width and alpha as ints, plus a public name. The
 * package-private constructor sets the four numbers, and setters and getters change and read them
 * one at a time.
 */
package com.privenex.uxcontrol.uicontrol;

public class UiPresetInfo
{
	/* MEMBER VARIABLE */
	private int mPenType;
	private int mPenColor;
	private int mPenWidth;
	private int mPenAlpha;
	
	public String mName;
	/* INITIALIZE VALUE */
	static final int INIT_VALUE	= -1;
	
	/* CONSTRUCTOR */
	UiPresetInfo( int a_nPenType, int a_nPenColor, int a_nPenWidth, int a_nPenAlpha )
	{
		mPenType	= a_nPenType;
		mPenColor	= a_nPenColor;
		mPenWidth	= a_nPenWidth;
		mPenAlpha	= a_nPenAlpha;
	}
	
	/**
	 * Sets all four numbers to INIT_VALUE, which is -1, and the name to an empty string.
	 */
	public void resetInfo()
	{
		mPenType	= INIT_VALUE;
		mPenColor	= INIT_VALUE;
		mPenWidth	= INIT_VALUE;
		mPenAlpha	= INIT_VALUE;
		mName		= "";
	}
	
	/* SETTER */
	public void setPenType( int a_nPenType )	{ mPenType	= a_nPenType;	}
	public void setPenColor( int a_nPenColor )	{ mPenColor	= a_nPenColor;	}
	public void setPenWidth( int a_nPenWidth )	{ mPenWidth	= a_nPenWidth;	}
	public void setPenAlpha( int a_nPenAlpha )	{ mPenAlpha	= a_nPenAlpha;	}	

	/* GETTER */
	public int getPenType()	{ return mPenType;	}
	public int getPenWidth(){ return mPenWidth;	}
	public int getPenColor(){ return mPenColor;	}
	public int getPenAlpha(){ return mPenAlpha;	}
}

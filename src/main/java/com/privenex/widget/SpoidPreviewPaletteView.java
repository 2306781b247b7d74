/*
 * Draws a color strip of two 40-pixel square cells side by side. Cell 0 shows either a spoid icon
 * or the picked spoid color, and cell 1 shows the current color. setSpoidColor and setCurrentColor
 * write into COLORS, flip m_bSelectedSpoidColor (which decides what cell 0 draws) and request a
 * redraw. A release over the first cell reports that flag to the registered listener. Drawables
 * are loaded during layout, so drawing relies on a layout pass having run first.
 */
package com.privenex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sec.android.app.snotebook.R;

public class SpoidPreviewPaletteView extends View
{
	
	/**
	 * Final fixes only the array reference; the setters overwrite its entries. SQUIT_COLOR indexes
	 * the spoid color and CURRENT_COLOR the current one, starting as white and gray.
	 */
	public final int[] COLORS				= { Color.rgb(255, 255, 255), Color.rgb(165,165,165) };
	private final int m_nItemCnt			= COLORS.length;
	
	private Drawable mColorShadow;
	
	
	private int m_nItemWidth	= 40;//Item의 Width
	private int m_nItemHeight	= 40;//Item의 Height
	
	private Drawable mSpoidDrawable;
	
	public final int SQUIT_COLOR = 0;
	public final int CURRENT_COLOR = 1;
	
	
	
	
	private OnSpoidColorSelectListener mSpoidColorSelectListener;
	/**
	 * False means cell 0 draws the spoid icon; true means it draws COLORS[SQUIT_COLOR].
	 */
	private boolean m_bSelectedSpoidColor			= false;
	
	
    /** 생성자 */
	public SpoidPreviewPaletteView(Context context) 
	{
		super(context);
		
		mSpoidColorSelectListener		= null;
		m_bSelectedSpoidColor = false;
	}
	
	/** 생성자 */
	public SpoidPreviewPaletteView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		mSpoidColorSelectListener		= null;
		m_bSelectedSpoidColor = false;
	}
	
	/** 생성자  */
	public SpoidPreviewPaletteView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		mSpoidColorSelectListener		= null;
		m_bSelectedSpoidColor = false;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		super.onLayout(changed, l, t, r, b);
		
		// Drawables are loaded only when the bounds change. Each is created once and kept
		// afterwards.
		if( changed )
		{
			initColorPicker( (r-l), (b-t) );
		}
	}
	
    /** 아이템 크기와 드로어블 초기화 */
	private void initColorPicker(int nWidth, int nHeight)
	{
		m_nItemWidth	= 40;
		m_nItemHeight	= 40;
		
		if( mColorShadow == null ){
			mColorShadow = getResources().getDrawable(R.drawable.snote_colorchip_shadow);
			// Shadow bounds are relative to the cell, which drawColors translates into place
			// before drawing.
			mColorShadow.setBounds(new Rect(0,0, m_nItemWidth, m_nItemHeight));
		}		

		if(mSpoidDrawable == null){
			mSpoidDrawable = getResources().getDrawable(R.drawable.snote_color_spuit_press);		
		}
		
	}
	
	
	
	/** 팔레트 화면 그리기 */
	private void drawColors(Canvas canvas)
	{
		int nLeft = 0;
		int nTop = 0;
		Paint oPaint = null;
		Rect rect = new Rect();
		
		for( int nIdx = 0; nIdx < m_nItemCnt; nIdx++)
		{
			rect.set(nLeft, nTop, m_nItemWidth + nLeft, nTop + m_nItemHeight);
			// Before a spoid color is picked, cell 0 shows the icon stretched to the cell instead
			// of a color.
			if(m_bSelectedSpoidColor == false && nIdx == SQUIT_COLOR)
			{
				mSpoidDrawable.setBounds(rect);
				mSpoidDrawable.draw(canvas);
			}
			else
			{
				oPaint = new Paint();
				oPaint.setColor(COLORS[nIdx]);
				oPaint.setStyle(Paint.Style.FILL);
				
				canvas.save();
				canvas.translate(rect.left, rect.top);
				
				canvas.drawRect(0, 0, m_nItemWidth, m_nItemHeight, oPaint);
				mColorShadow.draw(canvas);
				canvas.restore();
			}
			
			// Cells are laid out left to right at top 0: cell 0 spans x 0 to 40 and cell 1 spans x
			// 40 to 80.
			nLeft+=m_nItemWidth;
		}
		
		
		
		
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawColors(canvas);
		
	}	
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float nPositionX = event.getX();
		float nPositionY = event.getY();
		
		switch ( event.getAction() ) 
		{
			case MotionEvent.ACTION_UP:
				// Only x is tested, so a release anywhere in the first column, at any height,
				// counts as a tap on cell 0. Cell 1 triggers nothing.
				if( nPositionX < m_nItemWidth )
				{
					if(mSpoidColorSelectListener != null)
					{
						mSpoidColorSelectListener.onSpoidColorClick(m_bSelectedSpoidColor);
					}
				}
				break;
		}
				
		// Returning true for every action keeps the gesture, including ACTION_DOWN, so the
		// ACTION_UP arrives here.
		return true;
	}
	
	public void setOnSpoidColorSelectListener(OnSpoidColorSelectListener a_oListener)
	{
		mSpoidColorSelectListener = a_oListener;
	}
	
	public interface OnSpoidColorSelectListener
	{
		public abstract void onSpoidColorClick(boolean isSelected);
		
	}

	
	public int getSpoidColor()
	{
		// Returns white until setSpoidColor has stored a color, even while the icon is shown.
		return COLORS[SQUIT_COLOR];
	}
	
	public void setCurrentColor(int a_nColor)
	{
		// Setting a current color clears the spoid selection, so cell 0 goes back to the icon.
		m_bSelectedSpoidColor = false;
		COLORS[CURRENT_COLOR] = a_nColor;
		invalidate();
	}
	
	public void setSpoidColor(int a_nColor)
	{
		m_bSelectedSpoidColor = true;
		COLORS[SQUIT_COLOR] = a_nColor;
		invalidate();
	}
	
	public boolean getSelectedState()
	{
		return m_bSelectedSpoidColor;
	}

	
}

/*
 * Draws a two-row grid of sixteen colour chips and lets the user pick one by touch or through
 * setColor. onLayout calls initColorPicker, which loads the chip shadow and selection frame and
 * paints a rainbow bitmap, and onDraw relies on those to paint each chip and the frame around the
 * selected index. changeColor maps a touch to an index, updates the selection, may ask
 * OnSelectCustomColorListener whether the last chip should use a custom colour, and reports the
 * index. The last slot of COLORS holds that custom colour, shared by setColor, setCustomColor,
 * changeColor and setVisibility through useCustomColor and m_bKeepCustomColor.
 */
package com.privenex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.sec.android.app.snotebook.R;

/**
 * 
 * @설명 색선택 모듈 
 */
public class ColorPickerView extends View
{			
			
	/**
	 * Indices 0-7 are the top row and 8-15 the bottom row; setCustomColor rewrites index 15, so
	 * the contents change even though the array reference is final.
	 */
	public final int[] COLORS = { 
			Color.rgb(255, 255, 255), 
			Color.rgb(252, 255, 44), 
			Color.rgb(255, 131, 93),
			Color.rgb(255, 54, 91), 
			Color.rgb(255, 73, 200), 
			Color.rgb(203, 133, 255),
			Color.rgb(56, 168, 254), 
			Color.rgb(52, 103, 254), 
			Color.rgb(22, 204, 121), 
			Color.rgb(1, 147, 46), 
			Color.rgb(4, 103, 46), 
			Color.rgb(165, 165, 165), 
			Color.rgb(114, 114, 114), 
			Color.rgb(48, 48, 48), 
			Color.rgb(0, 0, 0), 
			Color.rgb(255, 255, 255) 
	};
	
	
	// 반응형 기준 변수
	private int 		COLOR_PICKER_WIDTH;
	private int 		COLOR_PICKER_HEIGHT;
	
	/**
	 * Intrinsic size of the chip shadow drawable; it sets each chip's cell size and the step
	 * between cells.
	 */
	private int 		COLOR_SHADOW_WIDTH;
	private int 		COLOR_SHADOW_HEIGHT;
	
	private int 		COLOR_WIDTH;
	private int 		COLOR_HEIGHT;	
	

	
	// color picker parameter
	private Drawable 	mColorShadow;
	/**
	 * Chip drawn in the last slot while no custom colour is in use; built once by initColorPicker
	 * and released by cleanUp.
	 */
	private Bitmap 		rainbow;
	private static final int 	NUM_COLUMN = 8;
	private static final int 	NUM_ROW = 2;
	private int MARGIN 		= 7;
	private int GAP 		= 5;
	private int POSITION_GAP = 0;
	
	// color select parameter
	private Drawable 								mSelectDrawable;
	private int 									SELECT_PICKER_BOX  = 4;
	private boolean 								setting 		   = false;	
	/**
	 * Starts on index 14, the black chip.
	 */
	private int 									mSelectedColorIndex = 14;
	/**
	 * Restored by setVisibility when the custom slot was picked but no custom colour was accepted.
	 */
	private int 									mPreviousColorIndex = 0;
	public  boolean 								useCustomColor = false;
	public  int 									MAX_COLOR_INDEX = COLORS.length-1;
	
	// listener
	private OnColorChangedListener mOnColorChangedListener;
	private OnSelectCustomColorListener mOnSelectCustomColorListener;
	public interface OnSelectCustomColorListener {
		boolean onSelectCustomColor();
	}
	public interface OnColorChangedListener {
        public void onColorChanged(int color);
    }
	
	
	/**
	 * ColorPickerView 생성자
	 * @param context
	 */
    public ColorPickerView (Context context) 
	{        
		super(context);		
    }
    
    /**
     * default 생성자
     * @param context
     * @param attrs
     */
    public ColorPickerView (Context context, AttributeSet attrs) 
    {
    	super (context, attrs);
    }


    /**
     * default 생성자
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ColorPickerView (Context context, AttributeSet attrs, int defStyle) 
    {
    	super (context, attrs, defStyle);
    }
    
    /**
     * set selected color index
     * @param index
     */
    public void setColorIndex (int index) 
	{    	    		
    	// The index is stored as given; callers must keep it within 0 to MAX_COLOR_INDEX, because
    	// getColor and drawColors read COLORS with it.
    	mPreviousColorIndex = mSelectedColorIndex;
    	mSelectedColorIndex  = index;
    }
    
    /**
     * get selected color index
     * @return
     */
    public int getColorIndex () 
	{    	    		
    	return mSelectedColorIndex;
    }
    
        
    /**
	 * 컬러피커 초기화 (좌표지정, 리소스, rainbow 적용
	 * @param width
	 * @param height
	 */
	private void initColorPicker (int width, int height) 
	{ 

		// color picker size	
		COLOR_PICKER_WIDTH  = width;
		COLOR_PICKER_HEIGHT = height;

		
		if (mColorShadow == null) {		
			// Loaded once; the shadow's bounds start at 0,0, so drawing code translates the canvas
			// to place it on a chip.
			mColorShadow = getResources ().getDrawable (R.drawable.snote_colorchip_shadow);
			COLOR_SHADOW_WIDTH  = mColorShadow.getIntrinsicWidth ();
			COLOR_SHADOW_HEIGHT = mColorShadow.getIntrinsicHeight ();			
			COLOR_WIDTH			= COLOR_SHADOW_WIDTH-2;
			COLOR_HEIGHT		= COLOR_SHADOW_HEIGHT-2;			
			mColorShadow.setBounds (new Rect (0, 0, COLOR_SHADOW_WIDTH, COLOR_SHADOW_HEIGHT));		
		}	
		
		// Replaces the values set above on every call, so the fill covers the full shadow area.
		COLOR_WIDTH			= mColorShadow.getIntrinsicWidth ();
		COLOR_HEIGHT		= mColorShadow.getIntrinsicHeight ();

		
		if (mSelectDrawable == null) {		
			mSelectDrawable = getResources ().getDrawable (R.drawable.snote_color_select_box);
		}	

		
		final int rainbowColors [] = new int [] {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};
		final float rainbowPos 	   [] = new float [] {0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f};
		
		
		// Built only on the first layout: a red-to-magenta gradient across the chip with the
		// shadow drawn over it, matching the look of the other chips.
		if (rainbow == null) {
					
			rainbow = Bitmap.createBitmap (COLOR_SHADOW_WIDTH, COLOR_SHADOW_HEIGHT, Bitmap.Config.RGB_565);
			Canvas c = new Canvas (rainbow);
			LinearGradient gradient = new LinearGradient (0, 0, COLOR_SHADOW_WIDTH-POSITION_GAP*2, 0, rainbowColors, rainbowPos, Shader.TileMode.CLAMP);
			Paint p = new Paint ();			
	        p.setShader (gradient);
	        p.setStyle (Paint.Style.FILL);
	        p.setDither(true);
	        c.drawRect (new Rect (POSITION_GAP, POSITION_GAP, COLOR_WIDTH, COLOR_HEIGHT), p);
			mColorShadow.draw (c);		
			
		}
		

		
		
	}
    
	
	
	/**
	 * 컬러피커 visibility 처리
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Hiding the picker while the custom slot is selected but no custom colour is in use puts
		// the selection back on the earlier chip.
		if(visibility == View.GONE)
		{
			//Custom 컬러가 선택된 상태에서 Picker가 Custom Color Picker에 의해 내려갈 경우는 제외한다
			if(mSelectedColorIndex == MAX_COLOR_INDEX && useCustomColor == false) 
			{
				mSelectedColorIndex = mPreviousColorIndex;
			}
			
		}
		
	} 
    
    /**
     * @coment 사용자 지정 컬러 설정
     * @param color 사용자 지정 색상
     */
    public void setCustomColor(int color) {
    	// The colour is always stored in the last slot, but that slot is selected only while a
    	// custom colour is in use; setColor passes 0 here to clear it.
    	if(useCustomColor) {
    		mSelectedColorIndex = MAX_COLOR_INDEX;    		
    	}
    	COLORS [MAX_COLOR_INDEX] = color;  
    	invalidate();
    }
    
	
	/**
	 * @brief change color after touch event
	 * @param x, y (touch event location)
	 */
	private void changeColor (float x, float y, boolean isUpEvent) 
	{					
		
		// Example with pl 0, shadow width 40, MARGIN 7, GAP 5: column boundaries are 47, 92, 137
		// and so on, so x=60 stops at the second boundary and gives column 1; a touch beyond the
		// last boundary leaves column 7.
		int pl = (getWidth () - COLOR_PICKER_WIDTH)/2;
		int pt = (getHeight ())/2;
		int x_idx = 0;
		int cur_x = pl+COLOR_SHADOW_WIDTH+MARGIN;
		for (int i=1; i<NUM_COLUMN+1; i++) {
			x_idx = i-1;
			if (cur_x > x) {
				break;
			}
			cur_x += COLOR_SHADOW_WIDTH+GAP;
		}		
		// The upper half of the view is row 0 and the lower half adds 8, so x=60 below the middle
		// gives index 9.
		int y_idx = (y<pt) ? 0 : NUM_COLUMN;		
		x_idx += y_idx;
		
		int previousColorIndex = mSelectedColorIndex;
		// Only a real change updates mPreviousColorIndex, so repeated MOVE events over one chip
		// keep the earlier choice.
		if (previousColorIndex != x_idx)
			mPreviousColorIndex = previousColorIndex;
		
		mSelectedColorIndex = x_idx;			
		invalidate ();
		
		if(x_idx == MAX_COLOR_INDEX){
			// Only an UP event asks the listener; its answer decides whether the last chip shows
			// the custom colour or the rainbow.
			if(useCustomColor == false && isUpEvent && mOnSelectCustomColorListener != null){
				useCustomColor = mOnSelectCustomColorListener.onSelectCustomColor();
				
				// With keep enabled, a declined custom colour returns the selection to the chip
				// held before this touch.
				if(m_bKeepCustomColor && !useCustomColor)
	    			mSelectedColorIndex = previousColorIndex;
			}
		}
		else if(m_bKeepCustomColor == false )
			useCustomColor = false;
    		
		
		// The listener receives the selected index, not the colour value; getColor gives the
		// colour.
		if (mOnColorChangedListener != null) {
		    mOnColorChangedListener.onColorChanged (mSelectedColorIndex);
		}
		
	}
	
		
	
	/**
	 * @brief draw color box and select box in color picker
	 * @param canvas
	 */
	private void drawColors (Canvas canvas) 
	{				
		
		// Cells start inset by SELECT_PICKER_BOX+1 so the frame, which grows the cell by
		// SELECT_PICKER_BOX on each side, still starts one pixel inside the view.
		int y = SELECT_PICKER_BOX+1, x = SELECT_PICKER_BOX+1;	
		int i, j;
		int color; 
		int idx = 0;
		   
		Rect r = new Rect ();
		Rect sr = new Rect ();	
		for (j=0; j<NUM_ROW; j++) {
			
			// With shadow height 40 and MARGIN 7, row 0 starts at y=5 and row 1 at y=52; columns
			// step by shadow width plus GAP.
			y = SELECT_PICKER_BOX+1 + (COLOR_SHADOW_HEIGHT + MARGIN)*j;
			x = SELECT_PICKER_BOX+1;
			
			for (i=0; i<NUM_COLUMN; i++) 
			{
				r.set (x, y, x+COLOR_SHADOW_WIDTH, y+COLOR_SHADOW_WIDTH); 
				idx = j*NUM_COLUMN + i;
				color = COLORS [j*NUM_COLUMN+i];
				
				// Draw colors
				if(i == NUM_COLUMN -1 && j == NUM_ROW - 1 && !useCustomColor){
					                       			
					canvas.drawBitmap (rainbow, r.left, r.top, null);
					
				}
				else{
	    	        Paint p = new Paint ();
	    	        p.setColor (color);
	    	        p.setStyle (Paint.Style.FILL);
	    	        
	    	        // Translating lets the fill and the shadow, whose bounds start at 0,0, be
	    	        // drawn at the cell's corner and then undone by restore.
	    	        canvas.save();	    	        
	    	        canvas.translate(r.left, r.top);
	    	        canvas.drawRect(0, 0, COLOR_WIDTH, COLOR_HEIGHT, p);
	    	        mColorShadow.draw(canvas);	    	        
	    	        canvas.restore();
	    	        
				
				}
    	        
    	        // Draw select box
    	        if (idx == mSelectedColorIndex) {
    	        	sr.set (r);
    	        }        
    	        
    	        
    	        x += COLOR_SHADOW_WIDTH+GAP;
			}
		}
			
		// Enlarges the selected cell's rectangle by SELECT_PICKER_BOX on every side so the frame
		// surrounds the chip.
		sr.left   -= SELECT_PICKER_BOX;
		sr.right  += SELECT_PICKER_BOX;
		sr.top    -= SELECT_PICKER_BOX;
		sr.bottom += SELECT_PICKER_BOX;
		
		mSelectDrawable.setBounds (sr);
		mSelectDrawable.draw (canvas);		
		
	}
	
	
	public void setColor (int color) {
		boolean isPresetColor = false;
		// The custom slot is skipped and the first match wins, so white selects index 0, not 15.
		for(int colorIndex =0; colorIndex < COLORS.length - 1; colorIndex++){
    		if(COLORS[colorIndex] == color){
    			isPresetColor = true;
    			mSelectedColorIndex = colorIndex;
    			break;
    		}
    	}
    	
    	// A colour outside the presets turns on custom mode and setCustomColor selects the last
    	// slot with that colour.
    	if(isPresetColor == false){
    		useCustomColor = true;
    		setCustomColor(color);
    	}
    	else if(m_bKeepCustomColor == false){
    		useCustomColor = false;
    		setCustomColor(0);
    	}
    	invalidate();
		
	}
	
	public int getColor () {		
		return COLORS [mSelectedColorIndex];
	}
	
	
	public void setOnColorChangedListener (OnColorChangedListener l) {
		mOnColorChangedListener = l;
	}
	
	public void setOnSelectCustomColorListener (OnSelectCustomColorListener l) {
		mOnSelectCustomColorListener = l;
	}
	
	
	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
		super.onLayout (changed, left, top, right, bottom);
		// initColorPicker runs only when size or position changed; onDraw needs its drawables and
		// bitmap, so layout must come before the first draw.
		if (changed) {
			initColorPicker (right-left, bottom-top);
		}		
		
	}
	
	@Override
	protected void onDraw (Canvas canvas) {
		super.onDraw (canvas);		
		drawColors (canvas);
	}
	
	
	@Override 
	public boolean onTouchEvent (MotionEvent event)
	{
		float x = event.getX ();
		float y = event.getY ();
	    
		// DOWN is ignored, but returning true keeps the gesture's MOVE and UP events coming to
		// this view.
		switch (event.getAction ())
		{       
		case MotionEvent.ACTION_UP:			
			playSoundEffect (SoundEffectConstants.CLICK);
			changeColor(x, y, true);
			break;	
		case MotionEvent.ACTION_MOVE:				
			changeColor(x, y, false);
			break;
		default:
			break;
		}
		
		return true;        
	}	
	
    
	@Override
	public boolean dispatchTrackballEvent (MotionEvent event) {
		event.getAction ();

		return super.dispatchTrackballEvent (event);
	}
	
	public void cleanUp () {
		// Frees the bitmap's pixels; it is built again only when initColorPicker next runs.
		if (rainbow != null) {
			rainbow.recycle ();
			rainbow = null;
		}	
	}
	
	public boolean useCustomColor(){
		return useCustomColor;
	}
	//Custom컬러 유지 부분 
	private boolean m_bKeepCustomColor = false;
	public void setKeepCustomColor(boolean a_bKeep){
		m_bKeepCustomColor = a_bKeep;
	}		
	
	
}

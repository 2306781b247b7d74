/*
 * Builds a draggable pen-settings panel that edits one PenSettingInfo through five pen-type
 * buttons, a color palette with custom and squit modes, and width and opacity seek bars. Each
 * control writes straight into mSettingInfo, then redraws the preview circles and seek bar tints
 * from it and passes color or type changes to the OnPenSettingChangeListener. updatePenData goes
 * the other way, pushing the stored settings back into every control; it runs after construction
 * and after each pen-type click. show(true) reloads every pen's width, color and opacity from
 * default SharedPreferences, and show(false) writes them back, so settings carry over between
 * openings.
 */
package com.privenex.uxcontrol.hwrecognizer.floatingmenu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.privenex.note.UxNoteActivity;
import com.privenex.uxcontrol.uicontrol.UiPenSetting;
import com.privenex.widget.AdapterView;
import com.privenex.widget.SpuitColorPickerView;
import com.samsung.sdraw.CanvasView;
import com.samsung.sdraw.PenSettingInfo;
import com.sec.android.app.snotebook.R;

public class UiPenFloatingMenu extends DraggablePanel
{
	/**
	 * Holds per-pen-type values under keys built as "pen_width", "pen_color" or "pen_opacity" plus
	 * the pen type, and the key "last_pen_type".
	 */
	SharedPreferences mPref;

	/**
	 * Heights fed to resetLayout; when the opacity row is hidden each box loses
	 * OPACITY_PROGRESS_HEIGHT, e.g. 650 - 70 = 580 and 168 - 70 = 98.
	 */
	private static final int PEN_SETTING_BOX_HEIGHT = 650;
	private static final int PEN_SIZE_SELECT_BOX_HEIGHT = 168;
	private static final int OPACITY_PROGRESS_HEIGHT = 70;
	UxNoteActivity mActivity;
	// context
	private View mView;	

	private SpuitColorPickerView mColorPalette;	
	private  SeekBar mPenWidth;	
	private  SeekBar mPenOpacity;	
	private ImageView m_oMaxPenSizeCircle;
	private ImageView m_oMaxPenAlphaCircle;
	private CanvasView mCanvasView;
	private UiPenSetting.OnPenSettingChangeListener m_oChangeListener;

	private SeekBar.OnSeekBarChangeListener mSeekbarChangeListener;
	private ColorDataChangeListener mColorDataChangeListener;

	/**
	 * The constructor takes this from the canvas view and at once uses it in updatePenData, so a
	 * non-null canvas view must be passed; setPndSettingInfo can swap it later.
	 */
	private PenSettingInfo mSettingInfo;
	private LinearLayout mOpacityView;

	/**
	 * Progress layers of the width and opacity seek bars, tinted in updateSeekbarColor.
	 */
	private Drawable	m_oColorSeekbarDrawable;
	private Drawable	m_oAlphaSeekbarDrawable;

	/**
	 * Reused to draw the preview circles into new square bitmaps; the center is half the bitmap
	 * side read from a dimension resource.
	 */
	private Canvas		m_oCanvas;
	private Paint		m_oPaint;
	private int			m_nCircleCenterX;
	private int			m_nCircleCenterY;
	private int			m_nMaxCircleBitmapWidth;
	private int			m_nMaxCircleBitmapHeight;
	
	private ImageButton[] mPenType;
	private View.OnClickListener         mPenTypeChangeListener;
	
	/**
	 * Set to the most recently constructed panel at the end of the constructor.
	 */
	private static UiPenFloatingMenu mInstance;
	
	OnCustomColorSelect mCustomColorSelectListner;
	
	public static interface OnCustomColorSelect {
		public void onCustomColorSelect();
	}
	
	public void setOnCustomColorSelect(OnCustomColorSelect a_pListner)
	{
		mCustomColorSelectListner = a_pListner;
	}
	
	private OnSquitSelect mSquitSelectListner = null;
	
	public static interface OnSquitSelect
	{
		public void onSquitSelect(int a_nCurColor);
		public void onSquitSelectCancel();
	}
	
	public void setOnSquitSelectListner(OnSquitSelect a_pListner)
	{
		mSquitSelectListner = a_pListner;
	}
	
	/**
	 * Turns on custom mode, then uses the color the palette reports back, not a_nColor itself, as
	 * the pen color; the listener's flag is true when the palette sits on its last slot.
	 */
	public void setCustomPenColor(int a_nColor)
	{

		mColorPalette.useCustomColor = true;
		mColorPalette.setCustomColor(a_nColor);
		
		int nColor =  mColorPalette.getColor();
		mSettingInfo.setPenColor(nColor);
		
		m_oPaint.setColor(nColor);
		updateSeekbarColor();
		updateCircle();
		if(m_oChangeListener != null) {
			m_oChangeListener.onChangePenColor(nColor, mColorPalette.getColorIndex() == mColorPalette.MAX_COLOR_INDEX);
		}
	}
	
	/**
	 * show(false) checks for this slot and sends a squit cancel when the panel hides while it is
	 * selected.
	 */
	public void setSquitMode()
	{
		mColorPalette.setColorIndex(mColorPalette.SQUIT_COLOR_INDEX);
	}
	
	public void cancelSquit()
	{
		// OR-ing 0xff << 24 forces the top byte to 0xFF, so the palette always gets an opaque
		// color whatever alpha the stored value holds.
		mColorPalette.setColor((0xff << 24) | mSettingInfo.getPenColor());
	}
	
	/**
	 * Returning true consumes hover events on the panel's root layout.
	 */
	View.OnHoverListener mHoverListener = new View.OnHoverListener() {
        
        @Override
        public boolean onHover(View v, MotionEvent event)
        {
            return true;
        }
    };
	
	/**
	 * Order matters: content is inflated before any findViewById, and the listener and settings
	 * are stored before initSettingView and updatePenData, which both use them.
	 */
	public UiPenFloatingMenu( Activity activity, View canvasView, UiPenSetting.OnPenSettingChangeListener listener, int holder_id, View dragAreaView ) 
	{
		super( activity , holder_id , dragAreaView );
		
		mActivity       = (UxNoteActivity) activity;
		// inflate context of a main menu
		mView = LayoutInflater.from( activity ).inflate( R.layout.pen_setting_floating , null );
        setContent( mView );
        
        LinearLayout ofloatView = (LinearLayout)mView.findViewById(R.id.pen_setting_float);
        ofloatView.setOnHoverListener(mHoverListener);        
		
		m_oChangeListener = listener;
		mCanvasView = (CanvasView)canvasView;
		
		if(mCanvasView != null)
		{
			mSettingInfo = mCanvasView.getPenSettingInfo();
		}
		
		mPref = PreferenceManager.getDefaultSharedPreferences( mActivity );

		setTitle( R.string.pen_setting );
		initSettingView();

		updatePenData();	
		mInstance = this;
		
	}
	
	public void setPndSettingInfo( PenSettingInfo a_oInfo)
	{
		mSettingInfo = a_oInfo;
	}
	
	public void ClearPenButton()
	{
		for( int i = 0 ; i < mPenType.length ; i++ )
				mPenType[i].setSelected(false);	
	}
	
	/**
	 * Maps the stored pen type to a button index via convertPenTypeToUIPenType and selects only
	 * that button; if no index matches, every button ends up unselected.
	 */
	public void UpdatePenButton()
	{
		int penType = mSettingInfo.getPenType();
		int uiPenType = UiPenSetting.convertPenTypeToUIPenType(penType);
		
		for( int i = 0 ; i < mPenType.length ; i++ )
		{
			mPenType[i].setSelected(false);
			if (uiPenType == i ) 
			{
				mPenType[i].setSelected(true);
				mSettingInfo.setPenType(penType);
			}
		}	
	}
	
	private void resetLayout()
	{
		// Only pen type 3 keeps the opacity row; every other type hides it with GONE and shrinks
		// the boxes by its height.
		if ( mSettingInfo.getPenType() != 3)
		{
			LinearLayout oLinearView = (LinearLayout)mView.findViewById(R.id.pen_size_select_box);
			LinearLayout.LayoutParams oLinearParam  = ( LinearLayout.LayoutParams )oLinearView.getLayoutParams();	
			oLinearParam.height = PEN_SETTING_BOX_HEIGHT - OPACITY_PROGRESS_HEIGHT;
			oLinearView.setLayoutParams( oLinearParam );
			oLinearView = (LinearLayout)mView.findViewById(R.id.pen_size_select_box);
			oLinearParam  = ( LinearLayout.LayoutParams )oLinearView.getLayoutParams();	
			oLinearParam.height = PEN_SIZE_SELECT_BOX_HEIGHT - OPACITY_PROGRESS_HEIGHT;
			oLinearView.setLayoutParams( oLinearParam );		
			mOpacityView.setVisibility(View.GONE);
		}
		else
		{
			LinearLayout oLinearView = (LinearLayout)mView.findViewById(R.id.pen_size_select_box);
			LinearLayout.LayoutParams oLinearParam  = ( LinearLayout.LayoutParams )oLinearView.getLayoutParams();	
			oLinearParam.height = PEN_SETTING_BOX_HEIGHT;
			oLinearView.setLayoutParams( oLinearParam );
			oLinearView = (LinearLayout)mView.findViewById(R.id.pen_size_select_box);
			oLinearParam  = ( LinearLayout.LayoutParams )oLinearView.getLayoutParams();	
			oLinearParam.height = PEN_SIZE_SELECT_BOX_HEIGHT;
			oLinearView.setLayoutParams( oLinearParam );
			mOpacityView.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Setting the seek bar progress can fire onProgressChanged when the value differs, which
	 * writes the same value back into mSettingInfo and redraws the circles.
	 */
	public void updatePenData()
	{
		UpdatePenButton();
		mColorPalette.setColor( (0xff << 24) | mSettingInfo.getPenColor());
		// Copies the palette's resulting color back into the settings, tints and previews and
		// notifies the listener.
		mColorDataChangeListener.setDirty();
		
		mPenWidth.setProgress(mSettingInfo.getPenWidth());
		mPenOpacity.setProgress(mSettingInfo.getPenAlpha());
		
		if(m_oChangeListener != null) {
			int penType = mSettingInfo.getPenType();
			// The color sent is forced opaque, as in cancelSquit.
			m_oChangeListener.onChangePenColor((0xff << 24) | mSettingInfo.getPenColor(), mColorPalette.getColorIndex() == mColorPalette.MAX_COLOR_INDEX);
			m_oChangeListener.onChangePenType(penType);
		}
		
		if (mSettingInfo.getPenType() == 3) {
			setIsCannotShowEnable(false);
		} else {
			setIsCannotShowEnable(true);

		}
		
		resetLayout();
	}
	
	private void initSettingView( )
	{	
		// One listener serves both seek bars and tells them apart by reference; any change first
		// resets the toolbar's shape recognition mode if it is active.
		mSeekbarChangeListener = new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{						
				
				if(mActivity.getNoteToolbar().isShapeRecognitionMode()){
					mActivity.getNoteToolbar().setShapeRecognizeModeInit();
				}
				
				if (seekBar == mPenWidth)
				{
					mSettingInfo.setPenWidth(progress);
					if(mSettingInfo.getPenType() == 2)
						progress = progress + 2;
				}
				else if ( seekBar == mPenOpacity)
				{
					mSettingInfo.setPenAlpha(progress);
					// Opacity changes the alpha tint, so it needs the seek bar refresh; width
					// changes only need the circles.
					updateSeekbarColor();
				}
				
				updateCircle();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		};

		m_oPaint = new Paint();
		m_oPaint.setStrokeCap(Paint.Cap.ROUND);
		m_oPaint.setAntiAlias(true);
		m_oCanvas = new Canvas();
		m_nMaxCircleBitmapWidth = m_nMaxCircleBitmapHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.pen_setting_circle_size);
		m_nCircleCenterX = m_nMaxCircleBitmapWidth / 2;
		m_nCircleCenterY = m_nMaxCircleBitmapHeight / 2;
		
		// Array position is the UI pen-type index that show passes to convertUiPenTypeToPenType
		// and uses for PEN_DEFAULT_SIZE.
		mPenType = new ImageButton[5];
        mPenType[0] = (ImageButton)mView.findViewById( R.id.pentype_0 );
        mPenType[1] = (ImageButton)mView.findViewById( R.id.pentype_1 );
        mPenType[2] = (ImageButton)mView.findViewById( R.id.pentype_2 );
        mPenType[3] = (ImageButton)mView.findViewById( R.id.pentype_3 );
        mPenType[4] = (ImageButton)mView.findViewById( R.id.pentype_4 );
        
        mPenTypeChangeListener = new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
            	// Buttons 0 to 4 map to pen types 0, 1, 5, 2 and 3; an unknown id leaves the type
            	// as it is but still runs updatePenData.
            	if( v.getId() == R.id.pentype_0 )
            		mSettingInfo.setPenType(0);	            	
	            else if( v.getId() == R.id.pentype_1 )
	            	mSettingInfo.setPenType(1);
	            else if( v.getId() == R.id.pentype_2 )
	            	mSettingInfo.setPenType(5);
	            else if( v.getId() == R.id.pentype_3 )
	            	mSettingInfo.setPenType(2);
	            else if( v.getId() == R.id.pentype_4 )
	            	mSettingInfo.setPenType(3);
            	
            	updatePenData();
            } 	
        };        
		
		mPenWidth = (SeekBar)mView.findViewById(R.id.pen_size_seekbar);
		mPenOpacity = (SeekBar)mView.findViewById(R.id.pen_alpha_seekbar);
		mOpacityView = (LinearLayout)mView.findViewById(R.id.opacity_view);
		m_oMaxPenSizeCircle = (ImageView)mView.findViewById(R.id.pen_size_maximum);
		m_oMaxPenAlphaCircle = (ImageView)mView.findViewById(R.id.pen_alpha_maximum);

		// The casts require both seek bars' progress drawables to be LayerDrawables with an
		// android.R.id.progress layer, or a ClassCastException is thrown here.
		LayerDrawable pensizebarDrawable = (LayerDrawable)(mPenWidth.getProgressDrawable());
		m_oColorSeekbarDrawable = pensizebarDrawable.findDrawableByLayerId(android.R.id.progress); 
		
		LayerDrawable penAlphaDrawable = (LayerDrawable)(mPenOpacity.getProgressDrawable());
		m_oAlphaSeekbarDrawable = penAlphaDrawable.findDrawableByLayerId(android.R.id.progress);

		mColorPalette = (SpuitColorPickerView)mView.findViewById(R.id.pen_color_select);
		mColorPalette.setKeepCustomColor(true);
		mColorDataChangeListener = new ColorDataChangeListener();
		mColorPalette.setOnColorChangedListener(mColorDataChangeListener);
		// With no custom color in use, the panel hides, mCustomColorSelectListner is told and
		// false is returned; otherwise true is returned.
		mColorPalette.setOnSelectCustomColorListener(new SpuitColorPickerView.OnSelectCustomColorListener() {
			
			@Override
			public boolean onSelectCustomColor() {
				if(!mColorPalette.useCustomColor)
				{
					show(false);
					if(mCustomColorSelectListner != null)
						mCustomColorSelectListner.onCustomColorSelect();
					
					return false;
				}
				
				return true;
			}
		});	
		// Squit clicks and cancels are forwarded to mSquitSelectListner only when one is set.
		mColorPalette.setOnSquitSelectListener(new SpuitColorPickerView.OnSquitSelectListener() {

			@Override
			public void onSquitClick(int a_nCurColor) {

				if(mSquitSelectListner != null)
					mSquitSelectListner.onSquitSelect(a_nCurColor);
			}

			@Override
			public void onSquitCancel() {

				if(mSquitSelectListner != null)
					mSquitSelectListner.onSquitSelectCancel();
			}
		});
		
		for( int i = 0 ; i < mPenType.length ; i++ )
		{
			mPenType[i].setOnClickListener( mPenTypeChangeListener );
		}
		mPenWidth.setOnSeekBarChangeListener(mSeekbarChangeListener); 
		// Width runs 0 to 72 and opacity 0 to 255, the full 8-bit alpha range that
		// updateSeekbarColor shifts into the top byte.
		mPenWidth.setMax(UiPenSetting.CANVAS_PEN_MAX_SIZE);
		mPenOpacity.setOnSeekBarChangeListener(mSeekbarChangeListener); 
		mPenOpacity.setMax(255);
	}
	
	/**
	 * Funnels palette, adapter and checkbox events into setDirty; in this class it is registered
	 * only as the palette's color listener.
	 */
	private final class ColorDataChangeListener implements 
		AdapterView.OnItemSelectedListener, 
		SpuitColorPickerView.OnColorChangedListener,
		CompoundButton.OnCheckedChangeListener {

		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			setDirty();
		}

		public void onNothingSelected(AdapterView<?> parent) {}

		public void onColorChanged(int color) {
			
			// Same shape-recognition reset as the seek bars, so any color edit leaves that mode.
			if(mActivity.getNoteToolbar().isShapeRecognitionMode()){
				mActivity.getNoteToolbar().setShapeRecognizeModeInit();
			}
			
			setDirty();
		}

		private void setDirty() {
			// the last palette slot only applies once a custom color is in use
			if (mColorPalette.useCustomColor
					|| mColorPalette.getColorIndex() != mColorPalette.MAX_COLOR_INDEX) {
				int nColor = 0;
				nColor =  mColorPalette.getColor();
				
				if(mColorPalette.getColorIndex() == mColorPalette.MAX_COLOR_INDEX && !mColorPalette.useCustomColor && nColor == Color.rgb(255, 255, 255))
				{
					mColorPalette.setColor((0xff << 24) | mSettingInfo.getPenColor());
				}
				else
				{
					// The palette color becomes the pen color, paint color, seek bar tint and
					// preview color, in that order, because updateSeekbarColor and updateCircle
					// read it from mSettingInfo.
					mSettingInfo.setPenColor(nColor);
					m_oPaint.setColor(nColor);
					updateSeekbarColor();
					updateCircle();
					if(m_oChangeListener != null) {
						m_oChangeListener.onChangePenColor(nColor, mColorPalette.getColorIndex() == mColorPalette.MAX_COLOR_INDEX);
					}
				}
			}
		}

		public void onCheckedChanged( final CompoundButton buttonView, final boolean isChecked ) {
			// Plays the click sound before the shared update path.
			buttonView.playSoundEffect( SoundEffectConstants.CLICK );
			setDirty();
		}
	}
	
	private void updateSeekbarColor()
	{
		// The width bar is tinted with the pen color forced opaque, so opacity never fades it.
		PorterDuffColorFilter colorfilter = new PorterDuffColorFilter((0xff << 24) | mSettingInfo.getPenColor(), PorterDuff.Mode.SRC);
		m_oColorSeekbarDrawable.setColorFilter(colorfilter);
		m_oColorSeekbarDrawable.invalidateSelf();

		// The pen color's own alpha is replaced by alpha << 24; e.g. color 0xFFFF0000 with
		// alpha 125 gives 0x7DFF0000.
		int nPenColor = (mSettingInfo.getPenColor() & 0xffffff) | (mSettingInfo.getPenAlpha() << 24);
		// Pens other than type 3 get color 0, a fully transparent tint.
		if(mSettingInfo.getPenType() != 3)
			nPenColor = 0;
		
		PorterDuffColorFilter alphafilter = new PorterDuffColorFilter(nPenColor, PorterDuff.Mode.SRC);
		m_oAlphaSeekbarDrawable.setColorFilter(alphafilter);
		m_oAlphaSeekbarDrawable.invalidateSelf();				
	}
	
	private void updateCircle()
	{
		Bitmap bitmap = Bitmap.createBitmap(m_nMaxCircleBitmapWidth, m_nMaxCircleBitmapWidth, Bitmap.Config.ARGB_8888);
		
		// Alpha is forced to 255 after setColor so the size preview shows the color at full
		// strength.
		m_oPaint.setStyle(Paint.Style.FILL);
		m_oPaint.setColor(mSettingInfo.getPenColor());		
		m_oPaint.setAlpha(255);
		
		 m_oCanvas.setBitmap(bitmap);
        m_oCanvas.drawCircle(m_nCircleCenterX, m_nCircleCenterY, 1, m_oPaint);      
        
        bitmap = Bitmap.createBitmap(m_nMaxCircleBitmapWidth, m_nMaxCircleBitmapWidth, Bitmap.Config.ARGB_8888);
        
        m_oCanvas.setBitmap(bitmap);
        float nPenWidth = mSettingInfo.getPenWidth();
        // Radius is 90% of the width, truncated, then halved by integer division: width 10 gives 9
        // / 2 = 4, width 72 gives 64 / 2 = 32; width 1 gives 0, which is raised to 1.
        int CircleRadius = (int)(nPenWidth * 0.9f) / 2;
        if(CircleRadius == 0)
        	CircleRadius = 1;
        
        m_oCanvas.drawCircle(m_nCircleCenterX, m_nCircleCenterY, CircleRadius, m_oPaint);
        m_oMaxPenSizeCircle.setImageBitmap(bitmap);
        m_oMaxPenSizeCircle.invalidate();
        
        bitmap = Bitmap.createBitmap(m_nMaxCircleBitmapWidth, m_nMaxCircleBitmapWidth, Bitmap.Config.ARGB_8888);
        // The opacity preview is transparent for pens other than type 3; type 3 uses the pen color
        // at its stored alpha, drawn with a fixed radius of 28.
        if (mSettingInfo.getPenType() != 3)
        	m_oPaint.setColor(Color.TRANSPARENT);

        else
        	m_oPaint.setAlpha(mSettingInfo.getPenAlpha());
    
        m_oCanvas.setBitmap(bitmap);
        
        m_oCanvas.drawCircle(m_nCircleCenterX, m_nCircleCenterY, 28, m_oPaint);
        m_oMaxPenAlphaCircle.setImageBitmap(bitmap);
        m_oMaxPenAlphaCircle.invalidate();
	}

	@Override
	public void show( boolean bShow ){
		super.show( bShow );
		
		if(bShow)
		{
			for( int i = 0 ; i < mPenType.length ; i++ )
			{
				// Preference keys use the converted pen type, while the width default is picked by
				// button index; color defaults to black and opacity to 125 for type 3, else 255.
				int penType = UiPenSetting.convertUiPenTypeToPenType(i);
				mSettingInfo.setPenWidth(penType, mPref.getInt("pen_width" + penType, UiPenSetting.PEN_DEFAULT_SIZE[i]));
				mSettingInfo.setPenColor(penType, mPref.getInt("pen_color"+ penType, Color.BLACK));
				if(penType == 3)	
					mSettingInfo.setPenAlpha(penType, mPref.getInt("pen_opacity"+ penType, 125));
				else
					mSettingInfo.setPenAlpha(penType, mPref.getInt("pen_opacity"+ penType, 255));
			}
			
			int nLastPenType = mPref.getInt("last_pen_type", 0);		

			// Selects the button whose index equals the stored last_pen_type, deselects the rest,
			// and sets that same index as the pen type.
			for( int i = 0 ; i < mPenType.length ; i++ )
			{
				if(i == nLastPenType)
				{
					mPenType[nLastPenType].setSelected(true);
					mSettingInfo.setPenType(i);
				}
				else
					mPenType[i].setSelected(false);
			}
			
			// A nonzero last custom color from the toolbar puts the palette back into custom mode
			// before the color is applied.
			int nCustomColor = mActivity.getNoteToolbar().m_nLastCustomPenColor;
			if(nCustomColor != 0)
			{
				mColorPalette.setCustomColor(nCustomColor);
				mColorPalette.useCustomColor = true;
			}			
			
			mPenOpacity.setProgress(mSettingInfo.getPenAlpha());
			mPenWidth.setProgress(mSettingInfo.getPenWidth());
			mColorPalette.setColor( (0xff << 24) | mSettingInfo.getPenColor());
			// Re-syncs buttons, palette, listener and layout from the reloaded settings, then
			// refreshes the tints again.
			updatePenData();
			updateSeekbarColor();
		}
		else
		{
			// Leaving while the squit slot is active cancels squit before the settings are saved.
			if(mColorPalette.getColorIndex() == mColorPalette.SQUIT_COLOR_INDEX && mSquitSelectListner != null)
				mSquitSelectListner.onSquitSelectCancel();
			
			// Saves every pen, not only the selected one, under its converted type; commit writes
			// synchronously before show returns.
			SharedPreferences.Editor editor = mPref.edit();
			for( int i = 0 ; i < mPenType.length ; i++ )
			{
				int penType = UiPenSetting.convertUiPenTypeToPenType(i);
				if(mPenType[i].isSelected() == true)
					editor.putInt("last_pen_type", penType);
				editor.putInt("pen_width"+ penType, mSettingInfo.getPenWidth(penType));
				editor.putInt("pen_color" + penType, mSettingInfo.getPenColor(penType));
				editor.putInt("pen_opacity" + penType, mSettingInfo.getPenAlpha(penType));
			}
			editor.commit();
		}
	}
	
	public void onLocaleChanged() 
	{
        // Reloads the title string so it follows the new locale.
        setTitle( R.string.pen_setting );
	}
	
}

/*
 * Runs a two-tab dropdown, line and fill, where the user edits the current shape's border color,
 * thickness and opacity and its fill color and opacity, then writes the values back when the
 * dropdown closes. onCreateView builds the tab host, looks up every widget and wires the
 * listeners. dialogShow then calls init, which reloads the shared fields from a new Shape made
 * from the editor's attribute info, sizes the window for the current tab and shows it. Palette,
 * gradient picker and seekbar callbacks all write m_nLineColor, m_nThickness, m_nLineAlpha,
 * m_nFillColor and m_nFillAlpha and redraw previews through updateCircle_* and
 * updateSeekbarColor_*. onDismiss copies those fields into the Shape and applies the combined
 * update mask.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.objects.Shape;
import com.privenex.note.UxNoteActivity;
import com.privenex.widget.ColorPickerView;
import com.privenex.widget.GradientColorPicker;
import com.privenex.widget.VerticalSeekBar;
import com.sec.android.app.snotebook.R;

/**
 * Acts as its own listener for tab changes and for the three horizontal seekbars, so onTabChanged
 * and onProgressChanged dispatch by tab tag and by seekbar identity.
 */
public class UiShapeColorSettingDialog extends UiDropdown implements TabHost.OnTabChangeListener, SeekBar.OnSeekBarChangeListener
{
	/**
	 * Window sizes in pixels passed to setLayout. The EXTEND values are added only while the
	 * gradient picker is shown: the width in landscape, the height in portrait (LINE for the line
	 * tab, FILL for the fill tab).
	 */
	private static final int DROPDOWN_WIDTH							= 470;
	private static final int DROPDOWN_HEIGHT_FILL					= 540;
	private static final int DROPDOWN_HEIGHT_LINE					= 605;
	private static final int DROPDOWN_HEIGHT_EXTEND_LINE			= 120;
	private static final int DROPDOWN_HEIGHT_EXTEND_FILL			= 128;
	private static final int DROPDOWN_WIDTH_EXTEND					= 80;
	/**
	 * Max of all three horizontal seekbars, so thickness and both opacities live on a 0..255
	 * scale, with thickness lifted to at least 1.
	 */
	private static final int PROGRESS_MAX_SIZE						= 255;
	/**
	 * Max of each vertical seekbar, also used as a scroll offset: progress p scrolls the tab's
	 * ScrollView to MAX - p. Full progress gives the top, and 0 gives offset MAX.
	 */
	private static final int FILL_VERTICAL_SEEKBAR_MAX				= 98;
	private static final int LINE_VERTICAL_SEEKBAR_MAX				= 93;
	/**
	 * Inset in pixels of the opacity swatch rectangle inside its half-size bitmap.
	 */
	private static final int RECT_PADDING							= 7;
	
	/**
	 * Tab tags used when adding the tabs and to choose which resize method runs.
	 */
	private static final String	TABID_LINE = "line";
	private static final String	TABID_FILL = "fill";

	private TabHost m_oTabHost;
	private TabWidget m_oTabs;
	
	private ScrollView			m_oLineScrollView;
	private UiShapeSettingPreview		mCanvasPenPreview_line;
	private SeekBar				mShapeWidth_line;
	private ColorPickerView		mColorPalette_line;
	private GradientColorPicker	mColorPicker_line;
	private SeekBar				mShapeOpacity_line;
	private ImageView			m_oMaxPenSizeCircle_line;
	private ImageView			m_oMaxPenAlphaCircle_line;
	private Drawable			m_oColorSeekbarDrawable_line;
	private Drawable			m_oAlphaSeekbarDrawable_line;
	private VerticalSeekBar		m_oLineVerticalSeekBar;
	private LinearLayout		m_oLineLinear;
	
	/**
	 * Working copy of the line settings, edited by the listeners and written to the Shape in
	 * onDismiss.
	 */
	private int					m_nLineColor;
	/**
	 * Seekbar scale 1..255.
	 */
	private int					m_nThickness;
	/**
	 * 0..255, the same value as the line opacity seekbar's progress.
	 */
	private int					m_nLineAlpha;
	
	private ScrollView			m_oFillScrollView;
	private ImageView			mShapePreViewFill;
	private SeekBar				mShapeOpacity_fill;
	private ImageView			m_oMaxPenAlphaCircle_fill;
	private ColorPickerView		mColorPalette_fill;
	private GradientColorPicker	mColorPicker_fill;
	private Drawable			m_oAlphaSeekbarDrawable_fill;
	private LinearLayout		m_oFillLinear;
	private VerticalSeekBar		m_oFillVerticalSeekBar;

	/**
	 * Fill color as ARGB. A value of 0 is turned into -1 (opaque white) by updateCircle_fill.
	 */
	private int					m_nFillColor;
	/**
	 * Opacity on the 0..255 seekbar scale, whereas the Shape holds fill transparency as a 0..100
	 * percentage; init and onDismiss convert between the two.
	 */
	private int					m_nFillAlpha;
	
	/**
	 * Square preview bitmap size, taken from one dimension resource; the center fields hold half
	 * of it.
	 */
	private int					m_nMaxCircleBitmapWidth;
	private int					m_nMaxCircleBitmapHeight;
	
	private int					m_nCircleCenterX;
	private int					m_nCircleCenterY;
	
	private Shape				m_oShape;
	/**
	 * Shared by every preview drawing: the canvas is pointed at a new bitmap with setBitmap each
	 * time, and the paint's style, color and alpha are set again before each draw.
	 */
	private Paint				m_oPaint;
	private Canvas				m_oCanvas;
	private CoCoreFunctionInterface			m_oCoreInterface;
	/**
	 * These change flags are set by the listeners and reset to false in onDismiss.
	 */
	private boolean checkLineColor = false;
	private boolean checkLineThickness = false;
	private boolean checkLineAlpha = false;
	private boolean checkFillColor = false;		
	private boolean checkFillAlpha = false;
	/**
	 * Remembers the mode from the last dialogShow call, so the fill tab's visibility is only
	 * touched when the mode changes.
	 */
	private boolean isOnlyLineTab = false;
	private View					m_oLineView;

	/**
	 * Touch listeners go on the palettes and pickers, which are assigned in onCreateView, so those
	 * views must already exist when super returns.
	 */
	public UiShapeColorSettingDialog (UxNoteActivity a_oActivity, int anchorId)
	{
		super( a_oActivity, R.id.insert, DROPDOWN_WIDTH, DROPDOWN_HEIGHT_LINE );
		
		setTitle( R.string.string_shapesetting_title );
		mPicker.setVisibility(View.GONE);
		
		// Keeps a drag on a palette or picker from being taken over by the scroll views; see
		// mTouchListener.
		mColorPalette_line.setOnTouchListener(mTouchListener);
		mColorPicker_line.setOnTouchListener(mTouchListener);
		mColorPalette_fill.setOnTouchListener(mTouchListener);
		mColorPicker_fill.setOnTouchListener(mTouchListener);
	}
	
	/**
	 * Views are looked up in initSettingFill and initSettingLine before lineListener and
	 * fillListener run, because the listeners dereference those fields as they are registered.
	 */
	@Override
	public View onCreateView()
	{
		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		m_oPaint		= new Paint();
		m_oPaint.setStrokeCap(Paint.Cap.ROUND);
		m_oPaint.setAntiAlias(true);
		m_oCanvas		= new Canvas();
		
		// Inflated without attaching to the content view; the tab host itself is returned as the
		// dropdown's view.
		m_oTabHost	= (TabHost)LayoutInflater.from(getActivity()).inflate(R.layout.shape_setting, getContentView(), false);
				
		// setup must run before addTab on a TabHost that is not hosted by a TabActivity.
		m_oTabHost.setup();
		
		// Line is added first and fill second, so the fill indicator is child tab view 1, which
		// dialogShow hides in line-only mode.
		m_oTabHost.addTab(m_oTabHost.newTabSpec(TABID_LINE)
				.setIndicator(createTabIndicator(R.string.shape_setting_tab_line))
				.setContent(R.id.line));
		
		m_oTabHost.addTab(m_oTabHost.newTabSpec(TABID_FILL)
				.setIndicator(createTabIndicator(R.string.shape_setting_tab_fill))
				.setContent(R.id.fill));
		
		m_oLineView 	= LayoutInflater.from(getActivity()).inflate(R.layout.shape_setting_line, null);
 
		m_oTabHost.setOnTabChangedListener( this );
		m_oTabs = (TabWidget)m_oTabHost.findViewById(android.R.id.tabs);
		
		// One resource value serves as both width and height, so the preview bitmaps are square.
		m_nMaxCircleBitmapWidth 	= m_nMaxCircleBitmapHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.shape_setting_circle_size);
					
		m_nCircleCenterX 			= m_nMaxCircleBitmapWidth/2;
		m_nCircleCenterY			= m_nMaxCircleBitmapHeight/2;

		// Each indicator comes from createTabIndicator. The casts rely on its layout having a
		// LinearLayout root whose first child is the label TextView; the label size is set to 24
		// px.
		for (int i = 0; i < m_oTabHost.getTabWidget().getChildCount(); i++) 
		{
			LinearLayout layout = (LinearLayout)m_oTabHost.getTabWidget().getChildAt(i);
			TextView textView = (TextView)layout.getChildAt(0);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
		}
		
		initSettingFill();
		initSettingLine();
		lineListener();
		fillListener();
		
        return m_oTabHost;
	}
	
	/**
	 * Redraws the fill and line previews and seekbar tints from the current field values.
	 */
	private void initColor()
	{
		updateSeekbarColor_fill();
		updateCircle_fill();
		updateSeekbarColor_line();
		updateCircle_line();
	}

	@Override
	public void onCreate() {}
	
	/**
	 * Reloads every field from a new Shape. Zero values fall back to defaults: border color 0
	 * becomes black, thickness 0 becomes 1 and fill color 0 becomes white.
	 */
	private void init()
	{
		m_oShape		  = new Shape(m_oCoreInterface.getGrapAttrInfo_Editor());		
		m_nLineColor = m_oShape.getBorderColor() == 0 ? Color.rgb(0, 0, 0): m_oShape.getBorderColor();
		m_nThickness	= m_oShape.getBorderThickness() == 0 ? 1 : m_oShape.getBorderThickness();
		
		m_nFillColor = m_oShape.getFillColor() == 0 ? Color.WHITE : m_oShape.getFillColor();
		
		// Turns the Shape's transparency percentage into seekbar opacity, for example fill alpha
		// 25 gives (100 - 25) * 255 / 100 = 191. A fill style of 0 gives opacity 0.
		if(m_oShape.getFillStyle() != 0) {
			m_nFillAlpha = ( 100 - m_oShape.getFillAlpha() ) * PROGRESS_MAX_SIZE / 100;			
		} else {
			m_nFillAlpha = 0;
		}
		// Setting the vertical bars to their max scrolls both tabs to offset 0 through the
		// vertical seekbar listeners.
		m_oLineVerticalSeekBar.setProgress(LINE_VERTICAL_SEEKBAR_MAX);
		m_oFillVerticalSeekBar.setProgress(FILL_VERTICAL_SEEKBAR_MAX);
		// Line alpha is used unconverted, unlike fill alpha.
		m_nLineAlpha = m_oShape.getLineAlpha();
		
		// Previews are drawn here from the loaded fields; the setProgress calls below may redraw
		// them again through onProgressChanged.
		initColor();
		// The fill preview shows the raw Shape color, and 0 becomes -1, which is 0xFFFFFFFF,
		// opaque white.
		int nPreviewColor = m_oShape.getFillColor();
		if(nPreviewColor == 0)
			nPreviewColor = -1;
			
		mShapePreViewFill.setColorFilter(nPreviewColor);
		
		// SeekBar.setProgress calls onProgressChanged when the value changes. These three lines
		// can therefore overwrite m_nThickness, m_nLineAlpha and m_nFillAlpha and set the change
		// flags.
		mShapeWidth_line.setProgress(m_oShape.getBorderThickness());
		mShapeOpacity_line.setProgress(m_oShape.getLineAlpha());
		mShapeOpacity_fill.setProgress(m_nFillAlpha);
		
		// The palettes receive the loaded colors last, after the seekbars.
		mColorPalette_line.setColor(m_nLineColor);
		mColorPalette_fill.setColor(m_nFillColor);
	}
	
	/**
	 * Reloads the values, sizes the window for the tab that is showing, sets the fill tab's
	 * visibility if the mode changed, then shows the dropdown.
	 */
	public void dialogShow(boolean a_bCheckOnlyLineTab)
	{
		boolean checkobjectChanged;
		// This is true only when the one-tab mode differs from the previous call. isOnlyLineTab
		// starts false, so the first call with true hides the fill tab.
		checkobjectChanged = isOnlyLineTab == a_bCheckOnlyLineTab ? false: true;
		isOnlyLineTab =  a_bCheckOnlyLineTab;
		
		// init runs first so that the resize step sees the palette state it has just set.
		init();
		
		if(m_oTabHost.getCurrentTabTag() == TABID_LINE)
			dialogLineTabResize();
		else
			DialogFillTabResize();

		// Child tab view 1 is the fill tab because of the order used in onCreateView.
		if(checkobjectChanged)
			m_oTabs.getChildTabViewAt(1).setVisibility(isOnlyLineTab ? View.GONE : View.VISIBLE);

		this.show();
	}
	
	public void dialogDismiss()
	{
		this.dismiss();
	}

	@Override
	public View onCreateBottomView() { return null; }

	@Override
	public View onCreateRightView() { return null; }
	
	/**
	 * Inflates the indicator layout against the tab widget without attaching it and sets its label
	 * from a string resource id. m_oTabHost must already be assigned when this is called.
	 */
	public View createTabIndicator( int id ) {
		
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.text_setting_tab, m_oTabHost.getTabWidget(), false);
        TextView nameView = (TextView)view.findViewById(R.id.name);
        nameView.setText(id);
        return view;
    }

	/**
	 * Finds the line tab's widgets, adds a UiShapeSettingPreview view to the preview layout, keeps
	 * the progress layers of both line seekbars for tinting, and sets the seekbar ranges.
	 */
	private void initSettingLine()
	{		
		m_oLineScrollView					= (ScrollView)m_oTabHost.findViewById(R.id.line_scroll);
		LinearLayout oPreviewLayout			= (LinearLayout)m_oTabHost.findViewById(R.id.shape_line_setting_preview);
		mCanvasPenPreview_line					= new UiShapeSettingPreview(getActivity());
		mCanvasPenPreview_line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mCanvasPenPreview_line.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mCanvasPenPreview_line.setEraserMode(false);
		mCanvasPenPreview_line.setType(3);
		oPreviewLayout.addView(mCanvasPenPreview_line);
		mShapeWidth_line					= (SeekBar)m_oTabHost.findViewById(R.id.shape_line_size_seekbar);
		mShapeOpacity_line					= (SeekBar)m_oTabHost.findViewById(R.id.shape_line_alpha_seekbar);
		m_oMaxPenSizeCircle_line			= (ImageView)m_oTabHost.findViewById(R.id.shape_line_size_maximum);
		m_oMaxPenAlphaCircle_line			= (ImageView)m_oTabHost.findViewById(R.id.shape_line_alpha_maximum);
		mColorPalette_line					= (ColorPickerView)m_oTabHost.findViewById(R.id.shape_line_color_select);
		mColorPalette_line.setKeepCustomColor(true);
		mColorPicker_line					= (GradientColorPicker)m_oTabHost.findViewById(R.id.shape_line_color_picker);
		// The casts need each seekbar's progress drawable to be a LayerDrawable. Only its progress
		// layer is tinted, so the track keeps its own look.
		LayerDrawable  pensizebarDrawable	= (LayerDrawable) mShapeWidth_line.getProgressDrawable();
		m_oColorSeekbarDrawable_line		= pensizebarDrawable.findDrawableByLayerId(android.R.id.progress);
		LayerDrawable  penAlphaDrawable		= (LayerDrawable) mShapeOpacity_line.getProgressDrawable();
		m_oAlphaSeekbarDrawable_line		= penAlphaDrawable.findDrawableByLayerId(android.R.id.progress);
		m_oLineLinear						= (LinearLayout)m_oTabHost.findViewById(R.id.shape_line_vertical_seekbar_box);
		m_oLineVerticalSeekBar				= (VerticalSeekBar)m_oTabHost.findViewById(R.id.shape_setting_line_vertical_seekbar);
		
		// This dialog receives the callbacks and dispatches in onProgressChanged by comparing
		// seekbar references.
		mShapeWidth_line.setOnSeekBarChangeListener(this);
		mShapeWidth_line.setMax(PROGRESS_MAX_SIZE);
		
		mShapeOpacity_line.setOnSeekBarChangeListener(this);
		mShapeOpacity_line.setMax(PROGRESS_MAX_SIZE);
		
		m_oLineVerticalSeekBar.setMax(LINE_VERTICAL_SEEKBAR_MAX);
	}
	
	/**
	 * Same as initSettingLine for the fill tab, which has no width seekbar and uses a plain
	 * ImageView, tinted by color filter, as its preview.
	 */
	private void initSettingFill()
	{
		m_oFillScrollView					= (ScrollView)m_oTabHost.findViewById(R.id.fill_scroll);
		mShapePreViewFill						= (ImageView)m_oTabHost.findViewById(R.id.shape_preview_fill);
		mShapeOpacity_fill						= (SeekBar)m_oTabHost.findViewById(R.id.shape_fill_alpha_seekbar);
		m_oMaxPenAlphaCircle_fill			= (ImageView)m_oTabHost.findViewById(R.id.shape_fill_alpha_maximum);
		mColorPalette_fill						= (ColorPickerView)m_oTabHost.findViewById(R.id.shape_fill_color_select);
		mColorPalette_fill.setKeepCustomColor(true);
		mColorPicker_fill						= (GradientColorPicker)m_oTabHost.findViewById(R.id.shape_fill_color_picker);
		m_oAlphaSeekbarDrawable_fill		= ((LayerDrawable) mShapeOpacity_fill.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
		m_oFillLinear						= (LinearLayout)m_oTabHost.findViewById(R.id.shape_fill_vertical_seekbar_box);
		m_oFillVerticalSeekBar				= (VerticalSeekBar)m_oTabHost.findViewById(R.id.shape_setting_fill_vertical_seekbar);
		
		mShapeOpacity_fill.setOnSeekBarChangeListener(this);
		mShapeOpacity_fill.setMax(PROGRESS_MAX_SIZE);
		
		m_oFillVerticalSeekBar.setMax(FILL_VERTICAL_SEEKBAR_MAX);
	}
	
	/**
	 * Wires the line tab: palette custom-slot selection, palette and picker color changes, and
	 * two-way sync between the vertical seekbar and the scroll view.
	 */
	private void lineListener()
	{
		// When the custom slot (MAX_COLOR_INDEX) is chosen while the picker is hidden, the picker
		// is shown and the window resized for the orientation. The palette color then becomes the
		// line color, and the return value tells whether it did.
		mColorPalette_line.setOnSelectCustomColorListener(new ColorPickerView.OnSelectCustomColorListener() 
		{
			public boolean onSelectCustomColor() 
			{
						boolean check = false;
						if(mColorPicker_line != null)
						{
							if(mColorPalette_line.getColorIndex() == mColorPalette_line.MAX_COLOR_INDEX)
							{
								if(mColorPicker_line.getVisibility() == View.GONE)
								{
									mColorPicker_line.setVisibility(View.VISIBLE);
								    Configuration config = getActivity().getApplicationContext().getResources().getConfiguration();
								    if  (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
								    {
								    	getDialog().getWindow().setLayout(DROPDOWN_WIDTH + DROPDOWN_WIDTH_EXTEND, DROPDOWN_HEIGHT_LINE);
								    	m_oLineLinear.setVisibility(View.VISIBLE);
								    	// In landscape the vertical bar is set to max (scroll
								    	// offset 0), then 50 ms later to 0, which scrolls to
								    	// offset LINE_VERTICAL_SEEKBAR_MAX. The direct scrollTo
								    	// gives the same offset.
								    	m_oLineVerticalSeekBar.setProgress(LINE_VERTICAL_SEEKBAR_MAX);
								    	
								    	Handler oHandler = new Handler();
								    	oHandler.postDelayed(new Runnable() 
								    	{
											public void run() 
											{	
												m_oLineVerticalSeekBar.setProgress(0);
												m_oLineScrollView.scrollTo(0, LINE_VERTICAL_SEEKBAR_MAX);
											}
										}, 50);
								    }
								    else
								    {
								    	getDialog().getWindow().setLayout(DROPDOWN_WIDTH, DROPDOWN_HEIGHT_LINE + DROPDOWN_HEIGHT_EXTEND_LINE);
								    	m_oLineLinear.setVisibility(View.GONE);
								    }
									
									// After 10 ms, loads the palette's current custom color into
									// the newly shown picker.
									if(mColorPalette_line.useCustomColor && mColorPalette_line.getColorIndex() == mColorPalette_line.MAX_COLOR_INDEX)
									{
										Handler oHandler = new Handler();
										oHandler.postDelayed(new Runnable() 
										{
											public void run() 
											{
												mColorPicker_line.setColor(mColorPalette_line.getColor());
											}
										}, 10);
									}
								}
							}
						}
						
						int nColor = mColorPalette_line.getColor();
						
						// On the custom slot with no custom color set, a plain white is not taken
						// as the line color: the palette is set again, nothing else changes and
						// false is returned.
						if( mColorPalette_line.getColorIndex() == mColorPalette_line.MAX_COLOR_INDEX 
								&& mColorPalette_line.useCustomColor == false 
								&& nColor == Color.rgb(255, 255, 255) ) {
							mColorPalette_line.setColor(nColor);
						} else {
							m_nLineColor = nColor;
							updateCircle_line();
							updateSeekbarColor_line();

							checkLineColor = true;
							check = true;
						}
						
						return check;	
			}
		});
		
		
		
		// Uses the same white-on-custom-slot guard, but here the palette is put back to the
		// current line color. Otherwise the palette index is updated and the palette's resulting
		// color becomes the line color.
		mColorPalette_line.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
			
			public void onColorChanged(int color) {
				int nColor = mColorPalette_line.getColor();
				
				if( mColorPalette_line.getColorIndex() == mColorPalette_line.MAX_COLOR_INDEX 
						&& mColorPalette_line.useCustomColor == false 
						&& nColor == Color.rgb(255, 255, 255) ) {
					mColorPalette_line.setColor(m_nLineColor);
				} else {
					mColorPalette_line.setColorIndex(color);
					
					m_nLineColor = mColorPalette_line.getColor();
					updateCircle_line();
					updateSeekbarColor_line();
	
					checkLineColor = true; 
				}
			}
		});
		// The picker color goes into the palette first and is read back from it, so m_nLineColor
		// is always what the palette holds after setColor.
		mColorPicker_line.setOnColorChangedListener(new GradientColorPicker.OnColorChangedListener() {
			
			public void onColorChanged(int color) {
				
				mColorPalette_line.setColor(color);
				m_nLineColor = mColorPalette_line.getColor();
				updateCircle_line();
				updateSeekbarColor_line();

				checkLineColor = true; 
			}
		});
			
		// Maps progress p to scroll offset LINE_VERTICAL_SEEKBAR_MAX - p: 93 gives the top and 0
		// gives offset 93.
		m_oLineVerticalSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(VerticalSeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(VerticalSeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(VerticalSeekBar seekBar,int progress, boolean fromUser) 
			{
				m_oLineScrollView.scrollTo(0, LINE_VERTICAL_SEEKBAR_MAX - progress);
			}
		});
		
		// Reverse sync: on move, up or cancel, the vertical bar is set from the scroll offset read
		// before the event is handled. For example, scrollY 30 gives progress 63. Returning false
		// lets the ScrollView still scroll.
		m_oLineScrollView.setOnTouchListener(new View.OnTouchListener() 
		{
	        public boolean onTouch(View arg0, MotionEvent arg1) 
	        {
	        	int nYPos = m_oLineScrollView.getScrollY();
	        	
	        	switch(arg1.getAction() & MotionEvent.ACTION_MASK)
	        	{
	                case MotionEvent.ACTION_DOWN:
	                    break;
	                case MotionEvent.ACTION_UP:
	                case MotionEvent.ACTION_CANCEL:
	                case MotionEvent.ACTION_MOVE:
	                	m_oLineVerticalSeekBar.setProgress(LINE_VERTICAL_SEEKBAR_MAX - nYPos);
	                    break;
	        	}
	        	return false;
	        }
	    });
	}
	
	/**
	 * Wires the fill tab the same way as lineListener, with the fill fields, fill window sizes and
	 * FILL_VERTICAL_SEEKBAR_MAX.
	 */
	private void fillListener()
	{
		mColorPalette_fill.setOnSelectCustomColorListener(new ColorPickerView.OnSelectCustomColorListener() 
		{
			public boolean onSelectCustomColor() 
			{
						boolean check = false;
						if(mColorPicker_fill != null)
						{
							if(mColorPalette_fill.getColorIndex() == mColorPalette_fill.MAX_COLOR_INDEX)
							{
								if(mColorPicker_fill.getVisibility() == View.GONE)
								{
									mColorPicker_fill.setVisibility(View.VISIBLE);
									
									Configuration config = getActivity().getApplicationContext().getResources().getConfiguration();
								    if  (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
								    {
								    	getDialog().getWindow().setLayout(DROPDOWN_WIDTH + DROPDOWN_WIDTH_EXTEND, DROPDOWN_HEIGHT_FILL);
								    	m_oFillLinear.setVisibility(View.VISIBLE);
								    	m_oFillVerticalSeekBar.setProgress(FILL_VERTICAL_SEEKBAR_MAX);
								    	
								    	Handler oHandler = new Handler();
								    	oHandler.postDelayed(new Runnable() 
								    	{
											public void run() 
											{	
												m_oFillVerticalSeekBar.setProgress(0);
												m_oFillScrollView.scrollTo(0, FILL_VERTICAL_SEEKBAR_MAX);
											}
										}, 50);
								    }
								    else
								    {
								    	getDialog().getWindow().setLayout(DROPDOWN_WIDTH, DROPDOWN_HEIGHT_FILL + DROPDOWN_HEIGHT_EXTEND_FILL);
								    	m_oFillLinear.setVisibility(View.GONE);
								    }
									if(mColorPalette_fill.useCustomColor && mColorPalette_fill.getColorIndex() == mColorPalette_fill.MAX_COLOR_INDEX)
									{
										Handler oHandler = new Handler();
										oHandler.postDelayed(new Runnable() 
										{
											public void run() 
											{
												mColorPicker_fill.setColor(mColorPalette_fill.getColor());
											}
										}, 10);
									}
								}
							}
						}
						
						int nColor = mColorPalette_fill.getColor();
						
						if(mColorPalette_fill.getColorIndex() == mColorPalette_fill.MAX_COLOR_INDEX 
								&& mColorPalette_fill.useCustomColor == false 
								&& nColor == Color.rgb(255, 255, 255) ) {
							mColorPalette_fill.setColor(nColor);
						} else {
							m_nFillColor = nColor;
							updateCircle_fill();
							updateSeekbarColor_fill();

							checkFillColor = true;
							check = true;
						}

						return check;
			}
		});
		
		mColorPalette_fill.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
			
			public void onColorChanged(int color) {
				
				int nColor = mColorPalette_fill.getColor();
				
				if(mColorPalette_fill.getColorIndex() == mColorPalette_fill.MAX_COLOR_INDEX 
						&& mColorPalette_fill.useCustomColor == false 
						&& nColor == Color.rgb(255, 255, 255) ) {
					mColorPalette_fill.setColor(m_nFillColor);
				} else {
					mColorPalette_fill.setColorIndex(color);
					
					m_nFillColor = mColorPalette_fill.getColor();
					updateCircle_fill();
					updateSeekbarColor_fill();

					checkFillColor = true; 
				}
			}
		});
		mColorPicker_fill.setOnColorChangedListener(new GradientColorPicker.OnColorChangedListener() {
			
			public void onColorChanged(int color) {
				mColorPalette_fill.setColor(color);
				m_nFillColor = mColorPalette_fill.getColor();
				updateCircle_fill();
				updateSeekbarColor_fill();

				checkFillColor = true; 
			}
		});
		
		m_oFillVerticalSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() 
		{
			@Override
			public void onStopTrackingTouch(VerticalSeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(VerticalSeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(VerticalSeekBar seekBar,int progress, boolean fromUser) 
			{
				m_oFillScrollView.scrollTo(0, FILL_VERTICAL_SEEKBAR_MAX - progress);
			}
		});
		
		m_oFillScrollView.setOnTouchListener(new View.OnTouchListener() 
		{
	        public boolean onTouch(View arg0, MotionEvent arg1) 
	        {
	        	int nYPos = m_oFillScrollView.getScrollY();
	        	
	        	switch(arg1.getAction() & MotionEvent.ACTION_MASK)
	        	{
	                case MotionEvent.ACTION_DOWN:
	                    break;
	                case MotionEvent.ACTION_UP:
	                case MotionEvent.ACTION_CANCEL:
	                case MotionEvent.ACTION_MOVE:
	                	m_oFillVerticalSeekBar.setProgress(FILL_VERTICAL_SEEKBAR_MAX - nYPos);
	                    break;
	        	}
	        	return false;
	        }
	    });
		
		if (m_nFillColor == Color.WHITE)
			mColorPalette_fill.setColorIndex(0);
	}
	
	/**
	 * Writes the edited values into the Shape and applies them. The writes are bracketed by
	 * setUndoContinueFlag(1) and setUndoContinueFlag(0).
	 */
	@Override
	protected void onDismiss()
	{
		m_oCoreInterface.setUndoContinueFlag(1);	
		int nUpdateMask_fill = 0;

		// This scales the 0..255 seekbar value to 0..100 with rounding, so init's value comes back:
		// 191 gives 75, which setFillAlpha stores as transparency 25.
		m_oShape.setFillAlpha((m_nFillAlpha * 100 + PROGRESS_MAX_SIZE / 2) / PROGRESS_MAX_SIZE);
		
		// Uses non-short-circuit | on ints, so every setter runs and apply gets the union of their
		// returned bits. Fill alpha is set above and is not part of this mask.
		nUpdateMask_fill = 	m_oShape.setBorderColor(m_nLineColor) |
							m_oShape.setBorderThickness(m_nThickness)|
							m_oShape.setLineAlpha(m_nLineAlpha) |
							m_oShape.setFillColor(m_nFillColor) |
							m_oShape.setBorderStyle(m_oShape.getBorderStyle());
			
		m_oShape.apply(nUpdateMask_fill);
		m_oCoreInterface.setUndoContinueFlag(0);
		// Clears the change flags for the next showing.
		checkFillAlpha = false;
		checkFillColor = false;
		checkLineAlpha = false;
		checkLineThickness = false;
		checkLineColor = false;
	}
	
	/**
	 * On touch down both scroll views stop intercepting, so a drag on a palette or picker stays
	 * with that view until up or cancel. getAction is not masked, so pointer up/down actions match
	 * no case. Returning false leaves the event to the view.
	 */
	View.OnTouchListener 	mTouchListener = new View.OnTouchListener() 
	{
        public boolean onTouch(View v, MotionEvent event) 
        {
        	switch(event.getAction())
        	{
                case MotionEvent.ACTION_DOWN:
                	m_oLineScrollView.requestDisallowInterceptTouchEvent(true);
                	m_oFillScrollView.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                	m_oLineScrollView.requestDisallowInterceptTouchEvent(false);
                	m_oFillScrollView.requestDisallowInterceptTouchEvent(false);
                    break;
        	}
        	return false;
        }
    };
 
    /**
     * Tints the width bar's progress layer with the line color forced opaque by OR 0xFF000000. The
     * opacity bar gets the same RGB, with m_nLineAlpha as its alpha byte.
     */
    private void updateSeekbarColor_line() 
    {
        PorterDuffColorFilter colorfilter = new PorterDuffColorFilter(m_nLineColor | 0xFF000000, PorterDuff.Mode.SRC);
        m_oColorSeekbarDrawable_line.setColorFilter(colorfilter);
        m_oColorSeekbarDrawable_line.invalidateSelf();

        // alpha Seekbar 背景설정
        final int nShapeColor = (m_nLineAlpha << 24 | 0x00FFFFFF) & 0xFF000000 | m_nLineColor & 0x00FFFFFF;
        // nShapeColor keeps the top byte of m_nLineAlpha << 24 and the low 24 bits of the line
        // color: alpha 128 with 0xFF336699 gives 0x80336699.
        PorterDuffColorFilter alphafilter = new PorterDuffColorFilter(nShapeColor, PorterDuff.Mode.SRC);
        m_oAlphaSeekbarDrawable_line.setColorFilter(alphafilter);
        m_oAlphaSeekbarDrawable_line.invalidateSelf();
    }
    
    private void updateSeekbarColor_fill()
    {
    	// Same as the line's opacity tint: alpha 191 on white gives 0xBFFFFFFF.
    	final int nPenColor = (m_nFillAlpha << 24 | 0x00FFFFFF) & 0xFF000000 | m_nFillColor & 0x00FFFFFF;
    	PorterDuffColorFilter alphafilter = new PorterDuffColorFilter(nPenColor, PorterDuff.Mode.SRC);
        m_oAlphaSeekbarDrawable_fill.setColorFilter(alphafilter);
        m_oAlphaSeekbarDrawable_fill.invalidateSelf();
    }
    
    /**
     * Updates the line preview's pen color, then draws the thickness circle and the opacity swatch
     * with the shared paint and canvas.
     */
    private void updateCircle_line() 
    {
    	mCanvasPenPreview_line.setPenColor(m_nLineColor);

		Bitmap bitmap = Bitmap.createBitmap(m_nMaxCircleBitmapWidth, m_nMaxCircleBitmapWidth, Bitmap.Config.ARGB_8888);
		// Fill style, line color and alpha 255 are what the thickness circle below is drawn with.
		// The alpha is reset because the shared paint may still hold an opacity from an earlier
		// draw.
		m_oPaint.setStyle(Paint.Style.FILL);
		m_oPaint.setColor(m_nLineColor);
		m_oPaint.setAlpha(255);
		m_oCanvas.setBitmap(bitmap);
		m_oCanvas.drawCircle(m_nCircleCenterX, m_nCircleCenterY, 0, m_oPaint);
		
		bitmap = Bitmap.createBitmap(m_nMaxCircleBitmapWidth, m_nMaxCircleBitmapWidth, Bitmap.Config.ARGB_8888);
		m_oCanvas.setBitmap(bitmap);

   
		float fPenWidth = m_nThickness;
		// Radius = int(75 * thickness / 255 / 2 + 1): thickness 1 gives 1 and 255 gives int(38.5)
		// = 38.
		int CircleRadius=(int) (75*fPenWidth/255/2+1);
		if(CircleRadius==0)
			{
			CircleRadius=1;
			}

		m_oCanvas.drawCircle(m_nCircleCenterX, m_nCircleCenterY, CircleRadius, m_oPaint);
		m_oMaxPenSizeCircle_line.setImageBitmap( bitmap );
		m_oMaxPenSizeCircle_line.invalidate();

		// Half-size bitmap holding a square inset by RECT_PADDING. It is drawn in the line color
		// at m_nLineAlpha, so it shows the opacity.
		bitmap = Bitmap.createBitmap(m_nMaxCircleBitmapWidth/2, m_nMaxCircleBitmapWidth/2, Bitmap.Config.ARGB_8888);
		// setAlpha must follow the earlier setColor, because setColor also replaces the paint's
		// alpha.
		m_oPaint.setAlpha(m_nLineAlpha);
		m_oCanvas.setBitmap(bitmap);
		m_oCanvas.drawRect(RECT_PADDING, RECT_PADDING, bitmap.getWidth() - RECT_PADDING, bitmap.getHeight() - RECT_PADDING, m_oPaint);
		m_oMaxPenAlphaCircle_line.setImageBitmap(bitmap);
		m_oMaxPenAlphaCircle_line.invalidate();
    }
    
    /**
     * Applies the fill color and opacity to the fill preview image and draws the inset opacity
     * swatch.
     */
    private void updateCircle_fill()
    {
    	// This writes -1 (opaque white) back into m_nFillColor itself, so a zero color is stored
    	// as white and onDismiss writes white.
    	if(m_nFillColor == 0)
    		m_nFillColor = -1;
    	
    	mShapePreViewFill.setColorFilter(m_nFillColor);
    	mShapePreViewFill.setAlpha(m_nFillAlpha);
    	
		Bitmap bitmap = Bitmap.createBitmap(m_nMaxCircleBitmapWidth/2, m_nMaxCircleBitmapWidth/2, Bitmap.Config.ARGB_8888);
		m_oPaint.setStyle(Paint.Style.FILL);
		// Color first, then alpha, since setColor would overwrite the alpha.
		m_oPaint.setColor(m_nFillColor);
		m_oPaint.setAlpha(m_nFillAlpha);
		m_oCanvas.setBitmap(bitmap);
		m_oCanvas.drawRect(RECT_PADDING, RECT_PADDING, bitmap.getWidth() - RECT_PADDING, bitmap.getHeight() - RECT_PADDING, m_oPaint);
		m_oMaxPenAlphaCircle_fill.setImageBitmap(bitmap);
		m_oMaxPenAlphaCircle_fill.invalidate();
    }
    
    /*************************************
	 * 다이얼로그 위치를 조정한다.
	 * adjustDialogPosition 
	 *************************************/
	@Override
	public void adjustDialogPosition()
	{
		// The attributes object is changed and set back to take effect. Clearing
		// FLAG_LAYOUT_IN_SCREEN and adding FLAG_LAYOUT_NO_LIMITS frees the window from the screen
		// bounds before the fixed x and y are applied.
		WindowManager.LayoutParams windowLayoutParams = getDialog().getWindow().getAttributes();
		getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		windowLayoutParams.x = 19;
		windowLayoutParams.y = 148;
		getDialog().getWindow().setAttributes(windowLayoutParams);
	}

	/**
	 * Resizes for the selected tab; any other tag is ignored. onOrientationChanged also calls this
	 * with the current tag.
	 */
	@Override
	public void onTabChanged(String tabId) 
	{
		if(tabId.equals(TABID_LINE)){
			dialogLineTabResize();
		}
		else if(tabId.equals(TABID_FILL)){
			DialogFillTabResize();
		}
	}

	/**
	 * fromUser is ignored, so programmatic setProgress calls such as those in init update the
	 * fields just like user drags.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
	{
		if(seekBar == mShapeWidth_line)
		{
			// A width of 0 is lifted to 1, so m_nThickness stays within 1..255.
			if(progress == 0)
			{
				progress = 1;
			}
			// The preview width is scaled with integer steps and floored to 1: 255 gives 25500/160
			// = 159, 159*40/255 = 24, and 100 gives 9.
			mCanvasPenPreview_line.setPenWidth(progress*100/160*40/255 == 0 ? 1 : progress*100/160*40/255);
			m_nThickness = progress;
			updateCircle_line();
			updateSeekbarColor_line();
			checkLineThickness = true;
		}
		else if(seekBar == mShapeOpacity_line)
		{
			mCanvasPenPreview_line.setPenAlpha(progress);
			m_nLineAlpha = progress;
			updateCircle_line();
			updateSeekbarColor_line();
			checkLineAlpha = true;
		}
		else if(seekBar == mShapeOpacity_fill)
		{
			// The fill opacity bar marks both the opacity and color flags as changed.
			mShapePreViewFill.setColorFilter(m_nFillColor);
			mShapePreViewFill.setAlpha(progress);

			m_nFillAlpha = progress;

			updateCircle_fill();
			updateSeekbarColor_fill();
			
			
			checkFillAlpha = true;
			checkFillColor = true;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
	
	/**
	 * With the custom slot selected, the picker is made visible and synced after 10 ms, then the
	 * window is sized for the orientation; landscape shows the vertical bar at max, scroll offset
	 * 0. Any other slot hides the picker and restores the base line size. A null palette matches
	 * neither branch.
	 */
	private void dialogLineTabResize()
	{
		if(mColorPalette_line != null && mColorPalette_line.getColorIndex() == mColorPalette_line.MAX_COLOR_INDEX)
		{
			if(mColorPicker_line != null)
			{
				if(mColorPicker_line.getVisibility() == View.GONE)
				{
					mColorPicker_line.setVisibility(View.VISIBLE);
					if(mColorPalette_line.useCustomColor && mColorPalette_line.getColorIndex() == mColorPalette_line.MAX_COLOR_INDEX)
					{
						Handler oHandler = new Handler();
						oHandler.postDelayed(new Runnable() 
						{
							public void run() 
							{
								mColorPicker_line.setColor(mColorPalette_line.getColor());
							}
						}, 10);
					}
				}
				
			}
			
		    Configuration scanconfig = getActivity().getApplicationContext().getResources().getConfiguration();
		    if  (scanconfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		    {
		    	getDialog().getWindow().setLayout(DROPDOWN_WIDTH + DROPDOWN_WIDTH_EXTEND, DROPDOWN_HEIGHT_LINE);
		    	m_oLineLinear.setVisibility(View.VISIBLE);
		    	m_oLineVerticalSeekBar.setProgress(LINE_VERTICAL_SEEKBAR_MAX);
		    }
		    else
		    {
		    	getDialog().getWindow().setLayout(DROPDOWN_WIDTH, DROPDOWN_HEIGHT_LINE + DROPDOWN_HEIGHT_EXTEND_LINE);
		    	m_oLineLinear.setVisibility(View.GONE);
		    }
		}
		else if(mColorPalette_line != null  && mColorPalette_line.getColorIndex() != mColorPalette_line.MAX_COLOR_INDEX)
		{
			if(mColorPicker_line != null )
			{
				if(mColorPicker_line.getVisibility()==View.VISIBLE)
				{
					mColorPicker_line.setVisibility(View.GONE);
				}
			}
			getDialog().getWindow().setLayout(DROPDOWN_WIDTH, DROPDOWN_HEIGHT_LINE);
		}
	}
	
	/**
	 * Fill counterpart of dialogLineTabResize, using the fill picker, FILL heights and the fill
	 * vertical seekbar.
	 */
	private void DialogFillTabResize()
	{
		if(mColorPalette_fill != null && mColorPalette_fill.getColorIndex() == mColorPalette_fill.MAX_COLOR_INDEX)
		{
			if(mColorPicker_fill != null)
			{
				if(mColorPicker_fill.getVisibility() == View.GONE)
				{
					mColorPicker_fill.setVisibility(View.VISIBLE);
					if(mColorPalette_fill.useCustomColor && mColorPalette_fill.getColorIndex() == mColorPalette_fill.MAX_COLOR_INDEX)
					{
						Handler oHandler = new Handler();
						oHandler.postDelayed(new Runnable() 
						{
							public void run() 
							{
								mColorPicker_fill.setColor(mColorPalette_fill.getColor());
							}
						}, 10);
					}
				}
			}
			
			Configuration scanconfig = getActivity().getApplicationContext().getResources().getConfiguration();
		    if  (scanconfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		    {
		    	getDialog().getWindow().setLayout(DROPDOWN_WIDTH + DROPDOWN_WIDTH_EXTEND, DROPDOWN_HEIGHT_FILL);
		    	m_oFillLinear.setVisibility(View.VISIBLE);
		    	m_oFillVerticalSeekBar.setProgress(FILL_VERTICAL_SEEKBAR_MAX);
		    }
		    else
		    {
		    	getDialog().getWindow().setLayout(DROPDOWN_WIDTH, DROPDOWN_HEIGHT_FILL + DROPDOWN_HEIGHT_EXTEND_FILL);
		    	m_oFillLinear.setVisibility(View.GONE);
		    }
		}
		else if(mColorPalette_fill  != null && mColorPalette_fill.getColorIndex() != mColorPalette_fill.MAX_COLOR_INDEX)
		{
			if(mColorPicker_fill != null )
			{
				if(mColorPicker_fill.getVisibility() == View.VISIBLE)
				{
					mColorPicker_fill.setVisibility(View.GONE);
				}
			}
			getDialog().getWindow().setLayout(DROPDOWN_WIDTH, DROPDOWN_HEIGHT_FILL);
		}
	}
	
	/**
	 * After the base handling, re-runs the resize for the current tab so the window and picker
	 * layout match the new orientation.
	 */
	@Override 
	public void onOrientationChanged( int a_nNewOrientation )
	{
		super.onOrientationChanged(a_nNewOrientation);
		onTabChanged(m_oTabHost.getCurrentTabTag());
	}	
}

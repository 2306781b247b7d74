/*
 * Builds a two-tab dropdown dialog that resizes the object being edited and edits its frame
 * (border) color, thickness and opacity. The constructor needs mTabHost to be inflated by
 * onCreateView before its body runs. It reads the object's size in tenths of the displayed unit
 * and wires the width and height fields so typing recomputes the other side, capped at fixed
 * limits, while the lock checkbox is on. dialogShow has to be called for each display: it reloads
 * border attributes, reattaches the frame listeners and shows the dialog. onDismiss applies the
 * resize, then writes changed border color, thickness and opacity back to the shape unless a
 * spuit pick happened.
 */
package com.privenex.uxcontrol.uicontrol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.Utils;
import com.privenex.common.objects.Shape;
import com.privenex.note.UxNoteActivity;
import com.privenex.widget.CheckableLinearLayout;
import com.privenex.widget.GradientColorPicker;
import com.privenex.widget.SpuitColorPickerView;
import com.privenex.widget.VerticalSeekBar;
import com.sec.android.app.snotebook.R;

public class UiImageSettingDialog extends UiDropdown implements SeekBar.OnSeekBarChangeListener, SpuitColorPickerView.OnFocusChangedListener, View.OnFocusChangeListener, GradientColorPicker.OnCustomColorSubmitListener{
    
    /**
     * Window size for the size tab; the frame tab switches the height to DROPDOWN_HEIGHT_FRAME in
     * onTabChanged.
     */
    private static final int DROPDOWN_WIDTH		= 478;
    private static final int DROPDOWN_HEIGHT	= 605;
    
    private static final int DROPDOWN_HEIGHT_FRAME	= 715;
    
    private static final String TABID_SIZE	= "size";
    private static final String TABID_FRAME	= "frame";
    
    /**
     * Range of the vertical bar; its progress maps to a scroll offset of this value minus
     * progress, so progress 93 is offset 0 and progress 0 is offset 93.
     */
    private static final int LINE_VERTICAL_SEEKBAR_MAX = 93;
    
    /**
     * Inset on each side of the square that previews the frame opacity in updateCircle_line.
     */
    private static final int RECT_PADDING = 7; 
    
    private static final int PROGRESS_MAX_SIZE = 255;
   
    private UxNoteActivity m_oActivity;
    
    //Image resize value
    private float	MAX_INPUT_WIDTH_NUM = (float) 19.1;
    /**
     * Limits in the fields' displayed units; setObjectSize compares them against the value times
     * ten, so 19.1 becomes 191 and 26.5 becomes 265.
     */
    private float	MAX_INPUT_HEIGHT_NUM = (float) 26.5;
    
    private EditText	mWidthEditText, mHeightEditText, mCurrentEditText;
    /**
     * Records which field the user last focused; it picks the direction of calResizeRatio and
     * decides which field gets capped.
     */
    private boolean 	m_bIsWidthEdit = true;
    /**
     * Object size when the dialog was built, in tenths of the displayed unit; 125 is shown as
     * 12.5.
     */
    private int 		m_nInitWidth, m_nInitHeight;
    private CheckableLinearLayout 	mCheckableLayout;
    private CheckBox 				mCheckBox;
    /**
     * m_bIsChecked is the aspect lock toggled by mCheckableLayout, and it starts off.
     */
    private boolean					m_bIsChecked = false, m_bSaveSetting;
    /**
     * Set when a spuit pick happens, so that onDismiss skips writing the border; dialogShow clears
     * it again.
     */
    private boolean m_bIsSpuit;

    /**
     * Takes a spuit pick of the border color instead of this dialog; none is set in this app.
     */
    interface OnSquitSelectListener
    {
        void onSquitSelect(int a_nColor);
    }
    private OnSquitSelectListener mSquitSelectListner;

	private CoCoreFunctionInterface	mCoreInterface;
    
    private TabHost	mTabHost;
    private TabWidget mTabWidget;

    // Frame UI
    private LinearLayout m_oLineLinear;
    private LinearLayout m_oLineScrollView;
    private VerticalSeekBar m_oLineVerticalSeekBar;
    
    /**
     * Border thickness on the scale the shape uses, derived from the size bar as progress*255/9.
     */
    private int m_nThickness;
    private int m_nLineAlpha;
    private int m_nLineColor;
  
    private Drawable m_oColorSeekbarDrawable_line;
    private Drawable m_oAlphaSeekbarDrawable_line;

    private GradientColorPicker mColorPicker_line;
    private SpuitColorPickerView mColorPalette_line;
    
    private ImageView m_oMaxFrameSizeCircle_line;
    private ImageView m_oMaxFrameAlphaCircle_line;
    private SeekBar mShapeWidth_line;
    private SeekBar mShapeOpacity_line;

    private UiImageSettingPreview mCanvasFramePreview_line;
    private Shape m_oShape;
    private CoCoreFunctionInterface m_oCoreInterface;
    /**
     * Gate for onAutomaticCalculation: set by typed keys through SignedDecimalKeyListener.filter
     * and by the lock click, and cleared after each calculation. It is static because the static
     * nested listener can reach only static fields, so every dialog instance shares it.
     */
    private static boolean m_bIsClickCheck = false;

    /**
     * Paint and canvas reused by updateCircle_line to draw every preview bitmap.
     */
    private Paint m_oPaint;
    private Canvas m_oCanvas;

    /**
     * Center of the square preview bitmap, half of its side.
     */
    private int m_nCircleCenterX;
    private int m_nCircleCenterY;
    
    private int m_nMaxCircleBitmapHeight;
    private int m_nMaxCircleBitmapWidth;
    
    /**
     * Mode from the last dialogShow call, kept so the next call can tell whether the mode changed.
     */
    private boolean isOnlyLineTab	= false;

    /**
     * Set when the user changes color, thickness or opacity, and reset after the border is applied
     * in onDismiss.
     */
    private boolean checkLineColor = false;
    private boolean checkLineThickness = false;
    private boolean checkLineAlpha = false;
    
    public UiImageSettingDialog(UxNoteActivity a_oActivity, int anchorId) {
        super(a_oActivity, anchorId, DROPDOWN_WIDTH, DROPDOWN_HEIGHT);
        m_oActivity = a_oActivity;
        setTitle(R.string.string_imagesetting_title);
        mPicker.setVisibility(View.GONE);
        // The core singleton that setObjectSize later uses for the resize.
        mCoreInterface = CoCoreFunctionInterface.getInstance();
        
        // mTabHost is read here, so it must already hold the inflated layout from onCreateView.
        mWidthEditText = (EditText) mTabHost.findViewById(R.id.image_width_value);
        mHeightEditText = (EditText) mTabHost.findViewById(R.id.image_height_value);
       
        mCheckableLayout = (CheckableLinearLayout) mTabHost.findViewById(R.id.image_check_layout);
        mCheckBox = (CheckBox) mTabHost.findViewById(R.id.check);
        
        // Size in tenths; the hints divide by ten, so a width of 200 shows as the hint 20.0.
        m_nInitWidth = a_oActivity.getObjectHandler().getEditingObjectSize().x;
        m_nInitHeight = a_oActivity.getObjectHandler().getEditingObjectSize().y;
        
        mWidthEditText.setHint(String.valueOf((float)m_nInitWidth/10));
        mHeightEditText.setHint(String.valueOf((float)m_nInitHeight/10));
        
        // Width starts as the current field, so onAutomaticCalculation reacts to it until the
        // height field gains focus.
        mCurrentEditText = mWidthEditText;
        
        // The shared listener's filter sets m_bIsClickCheck on every typed key, which lets the
        // watcher added next run a calculation.
        mWidthEditText.setKeyListener(SignedDecimalKeyListener.getInstance());
        mWidthEditText.addTextChangedListener(new ImageSettingTextWatcher());
        // Focus moves the current-field target and the direction flag together, keeping
        // calResizeRatio in step with the field being typed in.
        mWidthEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if( hasFocus ){
					mCurrentEditText = mWidthEditText;
					m_bIsWidthEdit	= true;
				}
			}
        });
        
        mHeightEditText.setKeyListener(SignedDecimalKeyListener.getInstance());
        mHeightEditText.addTextChangedListener(new ImageSettingTextWatcher());
        mHeightEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if( hasFocus ){
					mCurrentEditText = mHeightEditText;
					m_bIsWidthEdit	= false;
				}
			}
        });
                
        // Done or Enter on the height field dismisses the dialog, and onDismiss then applies the
        // size; returning false still lets the default action run.
        mHeightEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                	dismiss();
                }
                return false;
            }
        });
           
        // Four characters fit a value such as 19.1 or 26.5.
        mWidthEditText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(4)
        });
        mHeightEditText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(4)
        });
         
        mCheckableLayout.setChecked(m_bIsChecked);
        // Toggles the lock. When the lock turns on, the focused field is recalculated at once,
        // with m_bIsClickCheck set so the calculation gets past its gate.
        mCheckableLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               	m_bIsChecked = !m_bIsChecked;
                mCheckBox.setChecked(m_bIsChecked); 
				mCheckBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);

				if(m_bIsChecked) {
					// W
					if (mWidthEditText.isFocused()) {
						if (mWidthEditText.getText().toString().length() != 0) {
							mCurrentEditText = mWidthEditText;
							m_bIsWidthEdit = true;
							m_bIsClickCheck = true;
							onAutomaticCalculation(mWidthEditText.getEditableText());
						}
					} else if (mHeightEditText.isFocused()) {
						if (mHeightEditText.getText().toString().length() != 0) {
							mCurrentEditText = mHeightEditText;
							m_bIsWidthEdit = false;
							m_bIsClickCheck = true;
							onAutomaticCalculation(mHeightEditText.getEditableText());
						}
					}
				}
            }

        });
        m_bSaveSetting = true;
        
    }

    @Override
    public View onCreateView() {

    	// Round caps and antialiasing for the preview circles; a single Canvas is rebound to each
    	// new bitmap.
    	m_oCoreInterface = CoCoreFunctionInterface.getInstance();
    	
    	m_oPaint = new Paint();
    	m_oPaint.setStrokeCap(Paint.Cap.ROUND);
    	m_oPaint.setAntiAlias(true);
    	
    	m_oCanvas = new Canvas();
    	
        // The tab tags "size" and "frame" match TABID_SIZE and TABID_FRAME, and onTabChanged and
        // the focus callbacks compare against them.
        mTabHost = (TabHost) LayoutInflater.from(getActivity()).inflate(R.layout.image_setting_dialog, getContentView(), false);
        mTabHost.setup();
        mTabHost.addTab(mTabHost.newTabSpec("size").setIndicator(createTabIndicator(R.string.image_setting_tab_size)).setContent(R.id.size));
        mTabHost.addTab(mTabHost.newTabSpec("frame").setIndicator(createTabIndicator(R.string.image_setting_tab_frame)).setContent(R.id.frame));
        mTabWidget = (TabWidget) mTabHost.findViewById(android.R.id.tabs);
        
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener ()
        {
			@Override
			public void onTabChanged(String tabTag)
			{
				
				if ( tabTag.equals("frame")) {	// frame 
					// The frame tab needs the taller window; every other tab returns to
					// DROPDOWN_HEIGHT.
					getDialog().getWindow().setLayout(DROPDOWN_WIDTH, DROPDOWN_HEIGHT_FRAME);
				} else {	// other tab page 
					getDialog().getWindow().setLayout(DROPDOWN_WIDTH, DROPDOWN_HEIGHT);
				}
				
				// The keyboard is hidden right away and shown again for the width field 100 ms
				// later; the height field's keyboard is only hidden.
				if( mWidthEditText.isFocusable() ) {
					Utils.hideIme(m_oActivity, mWidthEditText.getWindowToken() );
					mWidthEditText.postDelayed(new Runnable() {
						
						@Override
						public void run()
						{
							Utils.showIme(m_oActivity, mWidthEditText);
						}
					}, 100 );
				}
				if( mHeightEditText.isFocusable() )
					Utils.hideIme(m_oActivity, mHeightEditText.getWindowToken() );
			}
        });
        
        
        // A square bitmap side from the dimension resource; updateCircle_line uses the width for
        // both sides.
        m_nMaxCircleBitmapWidth = m_nMaxCircleBitmapHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.shape_setting_circle_size) ;
        
        m_nCircleCenterX = m_nMaxCircleBitmapWidth /2 ;
        m_nCircleCenterY = m_nMaxCircleBitmapHeight /2 ;
        
        // The casts assume each tab indicator is a LinearLayout whose first child is the TextView
        // label, as createTabIndicator inflates it.
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) mTabHost.getTabWidget().getChildAt(i);

            TextView textView = (TextView) layout.getChildAt(0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
           
        }
        initSettingFrame();
        
        return mTabHost;
    }

    @Override
    public View onCreateBottomView() {
        return null;
    }

    @Override
    public View onCreateRightView() {
        return null;
    }

    
    public void dialogShow(boolean a_bCheckOnlyLineTab)
    {
    	// True only when the mode differs from the previous call; the field starts false, so a
    	// first call with false counts as no change.
    	boolean checkobjectChanged;
    	if(isOnlyLineTab == a_bCheckOnlyLineTab){
    		checkobjectChanged = false;
    	}else{
    		checkobjectChanged = true;
    	}
    	 
    	isOnlyLineTab = a_bCheckOnlyLineTab;
   	 	// Border attributes are reloaded from the core on every show, so earlier unapplied seekbar
   	 	// moves are dropped.
   	 	init();
    	
    	 if(checkobjectChanged){
    		 // In line-only mode the size indicator at index 0 is hidden and the frame tab is
    		 // selected; it is shown again when the mode switches back.
    		 mTabWidget.getChildTabViewAt(0).setVisibility(isOnlyLineTab ? View.GONE : View.VISIBLE);
    		 if(isOnlyLineTab)
    			 mTabHost.setCurrentTab(1);
    	 }
    	 
    	 // Reattached on every show because onDismiss clears the palette's focus and squit
    	 // listeners.
    	 frameListener();
        
        show();
        // The keyboard opens for the width field 100 ms after show.
        mWidthEditText.postDelayed(new Runnable() {
			
			@Override
			public void run()
			{
				Utils.showIme(m_oActivity, mWidthEditText);
			}
		}, 100 );
        
        m_bIsSpuit = false;
    }
    
    
    public View createTabIndicator(int id) {
        // Inflates one tab label with the given string resource; onCreateView later resizes its
        // text.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.text_setting_tab, mTabHost.getTabWidget(), false);
        TextView nameView = (TextView) view.findViewById(R.id.name);
        nameView.setText(id);
        return view;
    }
    
    
    //////////////////////////////////////// IMAGE RESIZE /////////////////////////////    
    
    public float calResizeRatio(boolean a_bWidthEdit, float a_fValue)
    {
    	// Gives the other side in the initial aspect ratio. With an initial 200x100, a width of 15
    	// gives 100*15/200 = 7.5, and a height of 7.5 gives 200*7.5/100 = 15.
    	if(a_bWidthEdit)
    		return  (m_nInitHeight* a_fValue) / (m_nInitWidth);
    	else 
    		return  (m_nInitWidth* a_fValue) / (m_nInitHeight);
    }
    
    public void setObjectSize()
    {
    	int width, height;
    	
    	// Field text is scaled to tenths and truncated, so "12.5" becomes 125; an empty field
    	// keeps the initial size.
    	if(mWidthEditText.getText().toString() != null && mWidthEditText.getText().toString().length() != 0)
   	     	width = (int) (Float.parseFloat(mWidthEditText.getText().toString()) * 10.0f);
    	else
    		width = m_nInitWidth;
    	
    	if(mHeightEditText.getText().toString() != null && mHeightEditText.getText().toString().length() != 0)
    		height= (int) (Float.parseFloat(mHeightEditText.getText().toString()) * 10.0f);
    	else
    		height = m_nInitHeight;
    	
    	// With the lock on, nothing is applied if either side exceeds its limit times ten; with
    	// the lock off the limits are not checked here.
    	if(width > 0 && height > 0 && (! m_bIsChecked || (width <= (int)(MAX_INPUT_WIDTH_NUM*10) && height <= (int)(MAX_INPUT_HEIGHT_NUM*10))))
    	{
    		// An unchanged size calls dismiss() instead of resizing.
    		if(m_nInitWidth == width && m_nInitHeight == height)
    		{
    			dismiss();
    		}else
    		{
    			mCoreInterface.setObjectResize(width, height);
    		}
    	}
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////    
    
    @Override
    protected void onDismiss() {
       
    	// The resize goes first, before the border attributes are written.
    	setObjectSize();
    	
    	if(!m_bIsSpuit){
    		m_bIsSpuit = false;
	        int lValidFeature = 0;
	        // Undo-continue is set to 1 before the border setters and back to 0 after them. Each
	        // setter returns a flag that is ORed into lValidFeature, and apply takes that combined
	        // mask.
	        m_oCoreInterface.setUndoContinueFlag(1);
	        // Border Color change
	        if(m_oShape.getBorderColor()  != m_nLineColor ||
	        		m_oShape.getBorderThickness() != m_nThickness ||
	        		m_oShape.getLineAlpha() != m_nLineAlpha	)
	        {
		        lValidFeature |= m_oShape.setBorderColor(m_nLineColor);
		        lValidFeature |= m_oShape.setBorderThickness(m_nThickness);
		        lValidFeature |= m_oShape.setLineAlpha(m_nLineAlpha);
		        lValidFeature |= m_oShape.setBorderStyle(m_oShape.getBorderStyle());
		        
		        m_oShape.apply(lValidFeature);
	        }
	        m_oCoreInterface.setUndoContinueFlag(0);
			
			checkLineAlpha = false;
			checkLineThickness = false;
			checkLineColor = false;
    	}
    	
    	// The activity keeps the last thickness, even when the border was not applied.
    	m_oActivity.m_nThickness = m_nThickness;
    	
    	// The listeners are detached here; frameListener attaches new ones on the next dialogShow.
    	mColorPalette_line.setOnFocusChangedListener(null);
        mColorPalette_line.setOnSquitSelectListener(null);
        
        if( mWidthEditText.isFocusable() ) {
			Utils.hideIme(m_oActivity, mWidthEditText.getWindowToken() );
		}
		if( mHeightEditText.isFocusable() )
			Utils.hideIme(m_oActivity, mHeightEditText.getWindowToken() );
    	
        // The superclass dismiss runs last, after the resize and border writes.
        super.onDismiss();
    }
    
    private void initSettingFrame()
    {
    	
    	//for initialize line Drawable
        m_oLineScrollView = (LinearLayout)mTabHost.findViewById(R.id.frame);
        LinearLayout oPreviewLayout = (LinearLayout)mTabHost.findViewById(R.id.frame_setting_preview);
        // The preview is created in code and added to the layout; its pen color, width and alpha
        // follow the frame controls.
        mCanvasFramePreview_line = new UiImageSettingPreview(getActivity());
        mCanvasFramePreview_line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCanvasFramePreview_line.setScaleType(ImageView.ScaleType.FIT_CENTER);
        
        mCanvasFramePreview_line.setEraserMode(false);	
        mCanvasFramePreview_line.setType(3);
        oPreviewLayout.addView(mCanvasFramePreview_line);
       
        // initialize of frame views 
        mShapeWidth_line = (SeekBar) mTabHost.findViewById(R.id.frame_size_seekbar);
        mShapeOpacity_line = (SeekBar) mTabHost.findViewById(R.id.frame_alpha_seekbar);
        m_oMaxFrameSizeCircle_line = (ImageView) mTabHost.findViewById(R.id.frame_size_maximum);
        m_oMaxFrameAlphaCircle_line = (ImageView) mTabHost.findViewById(R.id.frame_alpha_maximum);
        
        mColorPalette_line = (SpuitColorPickerView) mTabHost.findViewById(R.id.frame_color_select);
		mColorPalette_line.setKeepCustomColor(true);
		mColorPalette_line.setFocusable(true);
		mColorPalette_line.setFocusable(true);
		mColorPalette_line.setOnFocusChangedListener(this);
		mColorPalette_line.setOnFocusChangeListener(this);

		mColorPicker_line = (GradientColorPicker) mTabHost.findViewById(R.id.frame_color_picker);

        // The progress layers are kept so updateSeekbarColor_line can tint them with the chosen
        // color and opacity.
        LayerDrawable framesizebarDrawable = (LayerDrawable)mShapeWidth_line.getProgressDrawable();
        m_oColorSeekbarDrawable_line = framesizebarDrawable.findDrawableByLayerId(android.R.id.progress);
      
        LayerDrawable frameAlphaDrawable = (LayerDrawable) mShapeOpacity_line.getProgressDrawable();
        m_oAlphaSeekbarDrawable_line = frameAlphaDrawable.findDrawableByLayerId(android.R.id.progress);
        
        m_oLineLinear = (LinearLayout)mTabHost.findViewById(R.id.frame_vertical_seekbar_box);
        m_oLineVerticalSeekBar = (VerticalSeekBar)mTabHost.findViewById(R.id.frame_vertical_seekbar);


		mShapeWidth_line.setOnSeekBarChangeListener(this);
        // Opacity uses 0..255 directly as alpha; the size bar goes up to 24 steps.
        mShapeWidth_line.setMax(24);
        mShapeOpacity_line.setOnSeekBarChangeListener(this);
        mShapeOpacity_line.setMax(255);

        
        m_oLineVerticalSeekBar.setMax(LINE_VERTICAL_SEEKBAR_MAX);
        
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if(seekBar == mShapeWidth_line)
        {
        	
        	// Step 0 hides the preview. Otherwise pen width is progress*17/9 in integer math, so
        	// step 9 gives 17, and the stored thickness is progress*255/9, so step 3 gives 85.
        	if(progress == 0)
        		mCanvasFramePreview_line.setVisibility(View.GONE);
        	else
        	{
        		if( mCanvasFramePreview_line.getVisibility() == View.GONE)
        			mCanvasFramePreview_line.setVisibility(View.VISIBLE); 
        		
        		mCanvasFramePreview_line.setPenWidth(progress*17/9);
        	}
            m_nThickness = progress*255/9;
            updateCircle_line();
            updateSeekbarColor_line();
            checkLineThickness = true;
        } else if(seekBar == mShapeOpacity_line)
        {
        	// Opacity progress is used as the alpha value unchanged, both for the preview pen and
        	// for m_nLineAlpha.
        	mCanvasFramePreview_line.setPenAlpha(progress);
            m_nLineAlpha = progress;
            updateCircle_line();
            updateSeekbarColor_line();
            checkLineAlpha = true;
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
    
	private void frameListener() {
		
		mColorPalette_line
				.setOnSelectCustomColorListener(new SpuitColorPickerView.OnSelectCustomColorListener() {
					public boolean onSelectCustomColor() {

						boolean result = true;

						// With custom colors on and the last index selected, the gradient picker
						// takes the palette color 10 ms later through a Handler post.
						if (mColorPalette_line.useCustomColor
								&& mColorPalette_line.getColorIndex() == mColorPalette_line.MAX_COLOR_INDEX) {
							Handler oHandler = new Handler();
							oHandler.postDelayed(new Runnable() {
								public void run() {
									mColorPicker_line
											.setColor(mColorPalette_line
													.getColor());
								}
							}, 10);
						}

						int nColor = mColorPalette_line.getColor();
						// At the last index, with custom colors off and pure white reported, the
						// selection is refused: the palette is reset and false is returned, and
						// m_nLineColor stays as it was.
						if ((mColorPalette_line.getColorIndex() == mColorPalette_line.MAX_COLOR_INDEX)
								&& !mColorPalette_line.useCustomColor
								&& (nColor == Color.rgb(255, 255, 255))) {
							mColorPalette_line.setColor(m_nLineColor);
							result = false;
						} else {
							m_nLineColor = nColor;
							updateCircle_line();
							updateSeekbarColor_line();
							checkLineColor = true;
						}

						return result;
					}
				});

		mColorPalette_line.setOnColorChangedListener(new SpuitColorPickerView.OnColorChangedListener() {
			public void onColorChanged(int aColor) {
				int nColor = mColorPalette_line.getColor();
				// The same white case as above restores the palette to the current line color.
				// Otherwise the color is read back from the palette after setColorIndex, so the
				// palette decides the stored value.
				if ((mColorPalette_line.getColorIndex() == mColorPalette_line.MAX_COLOR_INDEX)
						&& !mColorPalette_line.useCustomColor
						&& (nColor == Color.rgb(255, 255, 255))) {
					mColorPalette_line.setColor(m_nLineColor);
				} else {
					mColorPalette_line.setColorIndex(aColor);
					m_nLineColor = mColorPalette_line.getColor();
					updateCircle_line();
					updateSeekbarColor_line();
					checkLineColor = true;
				}
			}
		});
		mColorPalette_line.setOnSquitSelectListener(new SpuitColorPickerView.OnSquitSelectListener() {

			@Override
			public void onSquitClick(int a_nCurColor) {
				// Marks a spuit pick, which makes onDismiss skip the border write. It is forwarded
				// only when mSquitSelectListner is set, and that path also clears m_bSaveSetting.
				m_bIsSpuit = true;
				if( mSquitSelectListner != null){
					m_bSaveSetting = false;
					mSquitSelectListner.onSquitSelect(a_nCurColor);
				}
			}

			@Override
			public void onSquitCancel() {}
		});
		mColorPicker_line.setOnColorChangedListener(new GradientColorPicker.OnColorChangedListener() {
			public void onColorChanged(int aColor) {
				// The picker color goes into the palette first and is then read back, so
				// m_nLineColor matches what the palette holds.
				mColorPalette_line.setColor(aColor);
				m_nLineColor = mColorPalette_line.getColor();

				updateCircle_line();
				updateSeekbarColor_line();
				checkLineColor = true;
			}
		});
		m_oLineVerticalSeekBar
				.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
					public void onStopTrackingTouch(VerticalSeekBar seekBar) {
					}

					public void onStartTrackingTouch(VerticalSeekBar seekBar) {
					}

					public void onProgressChanged(VerticalSeekBar seekBar,
							int progress, boolean fromUser) {
						// Turns bar progress into scroll offset; progress 93 scrolls to the top
						// and progress 0 scrolls to offset 93.
						m_oLineScrollView.scrollTo(0, LINE_VERTICAL_SEEKBAR_MAX
								- progress);
					}
				});

		m_oLineScrollView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The scroll position at the time of the event is read back into the bar on move,
				// up and cancel. Returning false leaves the touch to default handling.
				int nYPos = m_oLineScrollView.getScrollY();
				int action = event.getAction() & MotionEvent.ACTION_MASK;
				switch (action) {
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					m_oLineVerticalSeekBar
							.setProgress(LINE_VERTICAL_SEEKBAR_MAX - nYPos);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}
    
    private void updateCircle_line()
	{
    		
		mCanvasFramePreview_line.setPenColor(m_nLineColor);
	    // This first bitmap is replaced at once by a new one that the thickness circle is drawn
	    // on.
	    Bitmap lBitmap = Bitmap.createBitmap( m_nMaxCircleBitmapWidth, m_nMaxCircleBitmapWidth, Bitmap.Config.ARGB_8888);
	
	    m_oPaint.setStyle(Paint.Style.FILL);
	    m_oPaint.setColor(m_nLineColor);
	    // The size circle is drawn fully opaque; opacity is shown only by the square below.
	    m_oPaint.setAlpha(255);
	    
	    m_oCanvas.setBitmap(lBitmap);
	    m_oCanvas.drawCircle(m_nCircleCenterX, m_nCircleCenterY, 0, m_oPaint);

	    lBitmap = Bitmap.createBitmap( m_nMaxCircleBitmapWidth, m_nMaxCircleBitmapWidth, Bitmap.Config.ARGB_8888);
	    m_oCanvas.setBitmap(lBitmap);
	    
	    float fPenWidth = m_nThickness;
	    // The radius grows with thickness: thickness 85 gives 85*30/255/2 + 1 = 6, and thickness 0
	    // gives 1.
	    int CircleRadius = (int)(fPenWidth*30/255/2 + 1);
	    if(CircleRadius == 0)
	    	CircleRadius =1;
	    m_oCanvas.drawCircle(m_nCircleCenterX, m_nCircleCenterY, CircleRadius, m_oPaint);
	    
	    m_oMaxFrameSizeCircle_line.setImageBitmap(lBitmap);
	    m_oMaxFrameSizeCircle_line.invalidate();
        
	    // A half-size square, inset by RECT_PADDING, is filled with the line color at
	    // m_nLineAlpha. For a 60 px side the bitmap is 30 px and the rectangle spans 7 to 23.
	    lBitmap = Bitmap.createBitmap( m_nMaxCircleBitmapWidth/2, m_nMaxCircleBitmapWidth/2, Bitmap.Config.ARGB_8888);
	    m_oPaint.setAlpha(m_nLineAlpha);
	    
	    m_oCanvas.setBitmap(lBitmap);
	    m_oCanvas.drawRect(RECT_PADDING, RECT_PADDING, lBitmap.getWidth() -RECT_PADDING, lBitmap.getHeight() -RECT_PADDING, m_oPaint);
	
	    m_oMaxFrameAlphaCircle_line.setImageBitmap(lBitmap);
	    m_oMaxFrameAlphaCircle_line.invalidate();
	    
		}
    
    private void updateSeekbarColor_line(){
        // The size bar is tinted with the line color forced opaque; SRC replaces the layer's
        // pixels with the filter color.
        PorterDuffColorFilter lFilter = new PorterDuffColorFilter( ((0xFF000000) |m_nLineColor), PorterDuff.Mode.SRC);
        m_oColorSeekbarDrawable_line.setColorFilter(lFilter);
        m_oColorSeekbarDrawable_line.invalidateSelf();
        
	    // Keeps the line RGB and puts m_nLineAlpha in the top byte: alpha 0x80 with color
	    // 0xFF112233 gives 0x80112233.
	    int nShapeColor = m_nLineColor & 0x00ffffff;
	    nShapeColor = nShapeColor |((m_nLineAlpha << 24) | 0x00ffffff) & 0xff000000;
	
	    lFilter = new PorterDuffColorFilter( nShapeColor, PorterDuff.Mode.SRC);
        m_oAlphaSeekbarDrawable_line.setColorFilter(lFilter);
        m_oAlphaSeekbarDrawable_line.invalidateSelf();
    }

    private void initColor()
    {
        //value initialize
        updateSeekbarColor_line();
        updateCircle_line();
    }
    
    
    private void init()
    {
        // A fresh Shape built from the editor's attributes on every show; onDismiss compares
        // against it and writes back to it.
        m_oShape = new Shape(m_oCoreInterface.getGrapAttrInfo_Editor());
        
        // A stored color of 0 becomes opaque black, so the preview and bars never start
        // transparent.
        m_nLineColor = (m_oShape.getBorderColor() == 0)	? Color.rgb(0, 0, 0) : m_oShape.getBorderColor();
        m_nThickness = (m_oShape.getBorderThickness() == 0)? 0: m_oShape.getBorderThickness();
       
        // Maximum progress is scroll offset 0, the top of the frame panel.
        m_oLineVerticalSeekBar.setProgress(LINE_VERTICAL_SEEKBAR_MAX);
        m_nLineAlpha = m_oShape.getLineAlpha(); 
        
        initColor();
        
        // Thickness is rounded to the nearest step, so 85 gives 3.5, which truncates to 3. When
        // the step differs from the bar's current one, onProgressChanged recomputes m_nThickness
        // from it: a stored 100 gives step 4, which becomes 113.
        mShapeWidth_line.setProgress( (int)( m_oShape.getBorderThickness()*9/255.0 + 0.5  ));
        mShapeOpacity_line.setProgress(m_oShape.getLineAlpha());
              
        mColorPalette_line.setColor(m_nLineColor);
        
        
    }
    
    
	/**
	 * In the frame tab, DPAD up moves focus to the size bar, and Enter makes the gradient picker
	 * focusable and focuses it.
	 */
	@Override
	public void onRequestColorPicker(int keyCode, int index)
	{
		
		if ( mTabHost.getCurrentTabTag() == TABID_FRAME ) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				mShapeWidth_line.requestFocus();
			} else if (keyCode == KeyEvent.KEYCODE_ENTER && mColorPicker_line != null) {
				if (mColorPicker_line.isFocusable() == false) {
					mColorPicker_line.setFocusable(true);
				}
				if (mColorPicker_line.isFocused() == false) {
					mColorPicker_line.requestFocus();
				}
			}
		}
	}

	/**
	 * Leaving the picker makes it unfocusable again, so key navigation skips it until the next
	 * Enter request.
	 */
	@Override
	public void onUnRequestColorPicker()
	{
		if ( mTabHost.getCurrentTabTag() == TABID_FRAME ) {
			if (mColorPicker_line != null && mColorPicker_line.isFocusable()) {
				// color picker focus lost
				mColorPicker_line.setFocusable(false);
			}
		}
	}
	
	/**
	 * The palette draws its focus mark to match its focus state, but only in the frame tab.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if ( mTabHost.getCurrentTabTag() == TABID_FRAME ) {
			mColorPalette_line.setDrawFocus(hasFocus);
			mColorPalette_line.postInvalidate();
		}
	}
	
	/**
	 * Turns on the palette's custom color and stores the color read back from the palette, then
	 * refreshes the previews. checkLineColor is left unchanged.
	 */
	public void setCustomLineColor(int a_nColor)
	{
		mColorPalette_line.useCustomColor = true;
		mColorPalette_line.setCustomColor(a_nColor);
		m_nLineColor = mColorPalette_line.getColor();
		updateCircle_line();
		updateSeekbarColor_line();
	}

	/**
	 * After a custom color is submitted, focus goes back to the palette and the picker stops being
	 * focusable.
	 */
	@Override
	public void onCustomColorSubmit()
	{ 
		if ( mTabHost.getCurrentTabTag() == TABID_FRAME ) {
			if (mColorPalette_line != null) {
				mColorPalette_line.requestFocus();
			}
			if (mColorPicker_line != null && mColorPicker_line.isFocusable()) {
				mColorPicker_line.setFocusable(false);
			}
		}
	}
		
	/**
	 * Each field has its own instance; after every edit it hands the text to
	 * onAutomaticCalculation, which decides whether to act.
	 */
	class ImageSettingTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			onAutomaticCalculation(s);
		}
	}

	/**
	 * Acts only for the current field and only while m_bIsClickCheck is set. It caps the typed side
	 * and, with the lock on, derives the other side. Example with an initial 200x100 and the lock
	 * on: typing width 19.5 caps it to "19.1", and because 19.5 is at least the derived 9.75, the
	 * height becomes 100*19.1/200 = 9.55.
	 */
	public void onAutomaticCalculation(Editable s) {
		String strWidth = "", strHeight = "";
	
		if (mCurrentEditText.getEditableText() == s && (s.equals("") && s.length() == 0) == false) {
			if (m_bIsClickCheck) {
				try {
					if (m_bIsWidthEdit == false) { // H
						// Typing at or above a limit replaces the value with the limit and selects
						// the whole field after the update, so the next keystroke overwrites it.
						if (Float.parseFloat(s.toString()) >= MAX_INPUT_HEIGHT_NUM) {
							strHeight = String.valueOf(MAX_INPUT_HEIGHT_NUM);
							mCurrentEditText.post(new Runnable() {
								@Override
								public void run() {
									mCurrentEditText.selectAll();
								}
							});
						}
					} else { // W
						if (Float.parseFloat(s.toString()) >= MAX_INPUT_WIDTH_NUM) {
							strWidth = String.valueOf(MAX_INPUT_WIDTH_NUM);
							mCurrentEditText.post(new Runnable() {
								@Override
								public void run() {
									mCurrentEditText.selectAll();
								}
							});
						}
					}

					if (m_bIsChecked) {
						if (m_bIsWidthEdit == false) { // H
							if (mHeightEditText.getText().equals("") == false
									&& (mHeightEditText.getText().toString()
											.length()) != 0) {
								if (Float.parseFloat(mHeightEditText.getText()
										.toString()) >= MAX_INPUT_HEIGHT_NUM) {

									// The typed side is compared with the side derived from it. If
									// it is at least as large, the other side follows the ratio
									// from the capped value; if not, the other side is pinned to
									// its own limit and this side is derived from that.
									if (Float.parseFloat(s.toString()) >= calResizeRatio(m_bIsWidthEdit, Float.parseFloat(s.toString()))) {
										
										strWidth = calWidthRatio(m_bIsWidthEdit);
										
									} else {
										
										strWidth = String.valueOf(MAX_INPUT_WIDTH_NUM);
										strHeight = calHeightRatio(m_bIsWidthEdit ? false : true);
									}
								} else {

									// Below the limit, the other side follows the ratio directly,
									// unless the result exceeds that side's limit, in which case
									// it is pinned there.
									strWidth = String.valueOf(calResizeRatio(
											m_bIsWidthEdit,
											Float.parseFloat(s.toString())));

									if (Float.parseFloat(strWidth) > MAX_INPUT_WIDTH_NUM) { 
										strWidth = String.valueOf(MAX_INPUT_WIDTH_NUM);
										strHeight = calHeightRatio(m_bIsWidthEdit ? false : true);
										mCurrentEditText.post(new Runnable() {
											@Override
											public void run() {
												mCurrentEditText.selectAll();
											}
										});
									}
								}// else
							}
						} else { // W
							if (mWidthEditText.getText().equals("") == false
									&& (mWidthEditText.getText().toString()
											.length()) != 0) {
							
								if (Float.parseFloat(mWidthEditText.getText()
										.toString()) >= MAX_INPUT_WIDTH_NUM) {
									
									if (Float.parseFloat(s.toString()) >= calResizeRatio(
											m_bIsWidthEdit,
											Float.parseFloat(s.toString()))) {
										strHeight = calHeightRatio(m_bIsWidthEdit);
									} else {
										
										strHeight = String.valueOf(MAX_INPUT_HEIGHT_NUM);
										strWidth = calWidthRatio(m_bIsWidthEdit ? false : true);
									}
								} else {

									strHeight = String.valueOf(calResizeRatio(m_bIsWidthEdit,Float.parseFloat(s.toString())));
								
									if (Float.parseFloat(strHeight) > MAX_INPUT_HEIGHT_NUM) {
										strHeight = String.valueOf(MAX_INPUT_HEIGHT_NUM);
										strWidth = calWidthRatio(m_bIsWidthEdit ? false : true);
										mCurrentEditText.post(new Runnable() {
											@Override
											public void run() {
												mCurrentEditText.selectAll();
											}
										});
									}
								} // else
							}
						}
					}
					
					// A final guard: a derived value still over its limit is pinned to the limit,
					// and the other value is recomputed with calHeightRatio or calWidthRatio.
					if (strWidth != "" && Float.parseFloat(strWidth.toString()) > MAX_INPUT_WIDTH_NUM) {
					
						strWidth = String.valueOf(MAX_INPUT_WIDTH_NUM);
						strHeight = calHeightRatio(true);
					} else if (strHeight != "" && Float.parseFloat(strHeight.toString()) > MAX_INPUT_HEIGHT_NUM) {
						
						strHeight = String.valueOf(MAX_INPUT_HEIGHT_NUM);
						strWidth = calWidthRatio(false);
					}

					// Cleared before the setText calls, so the watcher callbacks they trigger stop
					// at the gate instead of starting another calculation.
					m_bIsClickCheck = false;
					
					if (strWidth != "")
						mWidthEditText.setText(strWidth);
					if (strHeight != "")
						mHeightEditText.setText(strHeight);
				} catch (NumberFormatException e) {
					
					// Text that cannot be parsed, such as "-" or ".", clears the edited field;
					// with the lock on it also clears the other field.
					m_bIsClickCheck = false;
					
					s.clear();
					if (m_bIsChecked) {
						if (m_bIsWidthEdit == false)
							mWidthEditText.setText("");
						else
							mHeightEditText.setText("");
					}
				}
			}
		}
	}
	
	/**
	 * The ratio taken from the width limit; with an initial 200x100 and true, this gives
	 * 100*19.1/200 = 9.55.
	 */
	public String calHeightRatio(boolean a_bWidthEdit)
	{
		return String.valueOf(calResizeRatio(a_bWidthEdit,
				Float.parseFloat(String.valueOf(MAX_INPUT_WIDTH_NUM))));
	}

	/**
	 * The ratio taken from the height limit; with an initial 200x100 and false, this gives
	 * 200*26.5/100 = 53.0.
	 */
	public String calWidthRatio(boolean a_bWidthEdit)
	{
		return String.valueOf(calResizeRatio(a_bWidthEdit,
				Float.parseFloat(String.valueOf(MAX_INPUT_HEIGHT_NUM))));
	}

	/**
	 * Limits typed keys to digits, minus and point, and reports a numeric decimal input type to
	 * the soft keyboard.
	 */
	public static class SignedDecimalKeyListener extends NumberKeyListener {
		   
	    private static final char[] CHARACTERS = new char[] {
	        '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.'     
	    };

	    private static SignedDecimalKeyListener sInstance;
	    
	    private char[] mAccepted;

	    public SignedDecimalKeyListener()
	    {
	        mAccepted = CHARACTERS;
	    }

	    @Override
		protected char[] getAcceptedChars() {
	        return mAccepted;
	    }

	    /**
	     * Created lazily on first use, then reused by both fields.
	     */
	    public static SignedDecimalKeyListener getInstance() {
	        if (sInstance != null) {
	            return sInstance;
	        }
	        
	        return sInstance = new SignedDecimalKeyListener();
	    }
	    
	    @Override
		public int getInputType() {
	        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
	    }
	    
	    @Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	    {
	    	// Every filtered key opens the calculation gate before the characters are accepted or
	    	// rejected.
	    	m_bIsClickCheck = true;
	    	return super.filter(source, start, end, dest, dstart, dend);
	    }
	}
	
}

/*
 * Shows a draggable eraser settings panel with a seek bar for eraser width, a circle preview of
 * that width and a "clear all" button for the current page. Moving the seek bar writes the width
 * into the canvas view's PenSettingInfo (the panel's own one when built with the three-argument
 * constructor) and redraws the preview circle. Hiding the panel saves the width to default shared
 * preferences, and the setting view reads it back when it is built. Clear
 * all wipes every object on the page through CoCoreFunctionInterface, then puts back the page
 * attributes and the toolbar state that the wipe would lose.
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
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.note.UxNoteActivity;
import com.privenex.uxcontrol.uicontrol.UiNoteToolbar;
import com.samsung.sdraw.CanvasView;
import com.samsung.sdraw.PenSettingInfo;
import com.sec.android.app.snotebook.R;

public class UiEraserFloatingMenu extends DraggablePanel {

	private Paint m_oPaint;
	private SeekBar mEraserWidth;
	private ImageView m_oMaxEraserSizeCircle;

	private int m_nMaxCircleBitmapWidth;
	private int m_nMaxCircleBitmapHeight;
	private Canvas m_oCanvas;
	private int m_nCircleCenterX;
	private int m_nCircleCenterY;

	private int m_nOrientation;
	private Button	oClearButton;
	private UxNoteActivity.OnRefreshDocumentBitmapListener m_oListener;

	/**
	 * Interaction mode taken from the toolbar each time the panel is shown, and restored after
	 * clear all when it is not null.
	 */
	private UiNoteToolbar.InteractionMode m_ePreMode;
	private View mView;

	private SeekBar.OnSeekBarChangeListener mSeekbarChangeListener;
	private CanvasView mCanvasView;
	private PenSettingInfo mSettingInfo;
	private Drawable m_oColorSeekbarDrawable;
	UxNoteActivity mActivity;
	SharedPreferences mPref;

	public static final String PREFERENCES_ERASER_WIDTH = "eraser_width";
	public static final int ERASER_DEFAULT_SIZE = 60;
	public static final int ERASER_MAX_SIZE = 89;

	public UiEraserFloatingMenu( Activity activity, int holder_id, View dragAreaView ) {
		super(activity, holder_id, dragAreaView);
		mActivity = ((UxNoteActivity)activity);
		mView = LayoutInflater.from(activity).inflate(R.layout.eraser_settingpopup, null);
		mPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		mSettingInfo = new PenSettingInfo();
		this.setTitle( R.string.eraser_setting );
		this.setContent( mView );
		this.findView();
		this.initPaintandCanvas();
		this.initListener();
		this.initSettingView();
	}

	public UiEraserFloatingMenu( Activity activity, int holder_id, View dragAreaView, View canvasview, UiNoteToolbar.InteractionMode ePreMode ) {
		super(activity, holder_id, dragAreaView);
		mActivity = ((UxNoteActivity)activity);
		mView = LayoutInflater.from(activity).inflate(R.layout.eraser_settingpopup, null);
		mPref = PreferenceManager.getDefaultSharedPreferences(getActivity());

		mCanvasView = (CanvasView)canvasview;
		if( mCanvasView != null)
			mSettingInfo = mCanvasView.getPenSettingInfo();

		this.setTitle( R.string.eraser_setting );
		this.setContent( mView );
		
		// Consume hover events so they do not reach views behind the panel
	    LinearLayout ofloatView = (LinearLayout)mView.findViewById( R.id.eraser_setting_float );
	    ofloatView.setOnHoverListener( new View.OnHoverListener() {
			@Override
			public boolean onHover(View v, MotionEvent event) {
				return true;
			}	
		});
	    
	    this.findView();
	    this.initPaintandCanvas();
	    this.initListener();
	    this.initSettingView();
	    this.setIsCannotShowEnable( true );
	}

	private void findView() {
		mEraserWidth = (SeekBar)mView.findViewById(R.id.eraser_size_seekbar);
		m_oMaxEraserSizeCircle = (ImageView) mView.findViewById(R.id.eraser_size_maximum);

		LayerDrawable layerDrawable = (LayerDrawable) mEraserWidth.getProgressDrawable();
		m_oColorSeekbarDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);

		// The SRC mode with a fully transparent colour replaces the progress layer's pixels, so
		// the filled part of the bar is not drawn.
		PorterDuffColorFilter alphafilter = new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC);
		m_oColorSeekbarDrawable.setColorFilter(alphafilter);
		m_oColorSeekbarDrawable.invalidateSelf();

	}

	private void initListener() {
		
		mSeekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					if( seekBar == mEraserWidth ) {
						mSettingInfo.setEraserWidth( progress );
					}
					UiEraserFloatingMenu.this.updateCircle();
					
			}
		};
	}

	private void initSettingView() {

		m_nMaxCircleBitmapWidth  = getActivity().getResources().getDimensionPixelSize( R.dimen.erase_setting_circle_width );
		m_nMaxCircleBitmapHeight = getActivity().getResources().getDimensionPixelSize( R.dimen.erase_setting_circle_height );

		// The preview circle is centred in its bitmap, e.g. a 100x100 pixel dimension gives the
		// centre (50, 50).
		m_nCircleCenterX = m_nMaxCircleBitmapWidth/2;
		m_nCircleCenterY = m_nMaxCircleBitmapHeight/2;

		mEraserWidth.setOnSeekBarChangeListener(mSeekbarChangeListener);
		// The stored width from the last hide, or 60 on first use; SeekBar clamps any stored value
		// above the max of 89.
		int widthBackupSize = mPref.getInt(UiEraserFloatingMenu.PREFERENCES_ERASER_WIDTH, UiEraserFloatingMenu.ERASER_DEFAULT_SIZE);
		mEraserWidth.setMax(ERASER_MAX_SIZE);
		mEraserWidth.setProgress(widthBackupSize);

		LinearLayout oLayout = (LinearLayout)mView.findViewById(R.id.bottom_one_button_holder);
		oLayout.setVisibility( View.VISIBLE );

		oClearButton	= (Button)mView.findViewById(R.id.btn_bottom);
		oClearButton.setText( getActivity().getResources().getString(R.string.clear_all) );
		// The click and touch listeners are always attached; the button is disabled below while
		// the toolbar is recording.
		{
			oClearButton.setOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					UiNoteToolbar toolbar = mActivity.getNoteToolbar();
					if( toolbar != null ) {
					
						// Tells the toolbar not to stop an active voice recording while the page
						// is wiped; the flag is cleared again at the end of the click.
						if( toolbar.isVoiceRecording() )
							toolbar.setSkipStopRecording(true);
						
						CoCoreFunctionInterface cif = CoCoreFunctionInterface.getInstance();

						// Keep page attributes so they survive clearing all objects
						boolean bFavorite = cif.isFavoritePage();
						int tagCnt = cif.getPageTagStringCount();
						String []tagList = new String[tagCnt];
						for( int i = 0; i < tagCnt; i++)
							tagList[i] = cif.getPageTagString(i);
						
						String recFilePath = cif.getVoiceRecordFile();
						
						int nPageIndex = cif.getCurrentPageIndex();
						String szPageName = cif.ISNoteGetPageNameByNumber(cif.getCurrentPageIndex());

						toolbar.setDrawingImageToDocument( true );
						cif.clearUndoState();
						cif.clearAllObjects();
						
						// The page name is only written back if the page had one.
						if( szPageName != null)
							cif.setPageName(nPageIndex, szPageName);

						cif.setFavoritePage( bFavorite );
						for( int i = 0; i < tagCnt; i++)
							cif.setPageTagString(tagList[i]);
						
						// Hiding the panel here also saves the current eraser width to
						// preferences.
						UiEraserFloatingMenu.this.show( false );
						
						// The recording file and recorder state are put back only when no voice
						// recording is running.
						if( !toolbar.isVoiceRecording() ) {
							if( recFilePath != null) {
								cif.setVoiceRecordFile(recFilePath);
								toolbar.setRecorderState(4);
							} else {
								toolbar.setRecorderState(0);
							}
						}
						
						mActivity.setToolbarBackground(cif.getPageBackgroundIndex());
						// Returns the toolbar to the mode it was in before the eraser was chosen,
						// as captured in show(true).
						if( m_ePreMode != null )
							toolbar.setInteractionMode( m_ePreMode, true );
						
						toolbar.onClearRecognizer();
						toolbar.updateStackButton();
						
						toolbar.setJustClearedAll();
						
						toolbar.setSkipStopRecording(false);
					}
				}
			} );
			
			// Gives visual press feedback only; returning false lets the button's normal click
			// handling still run.
			oClearButton.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							oClearButton.setTextColor(Color.WHITE);
							break;
			
						case MotionEvent.ACTION_MOVE:
							// The button bounds grow by about 33 pixels on each side, so the dark
							// text only comes back once the finger moves well outside the button.
							RectF rect = new RectF(-33, -33, oClearButton.getWidth() + 32, oClearButton.getHeight() + 32);
							if (!rect.contains(event.getX(), event.getY()))
								oClearButton.setTextColor(0xFF010101);
							
							break;
			
						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_OUTSIDE:
							oClearButton.setTextColor(0xFF010101);
							break;
					}
					return false;
				}
			});
		}
		if( mActivity.getNoteToolbar().isRecording() ){
			oClearButton.setClickable( false );
			oClearButton.setEnabled( false );
		}

		UiEraserFloatingMenu.this.updateSeekbarColor();
	
	}
	
	private void updateSeekbarColor() {
	}

	private void updateCircle() {
		Bitmap bitmap = Bitmap.createBitmap( m_nMaxCircleBitmapWidth, m_nMaxCircleBitmapHeight, Bitmap.Config.ARGB_8888 );

		m_oPaint.setStyle( Paint.Style.FILL );
		m_oPaint.setColor( Color.rgb( 0xFF, 0xFF, 0xFF ) );

		m_oCanvas.setBitmap( bitmap );
		m_oCanvas.drawCircle( m_nCircleCenterX, m_nCircleCenterY, 1, m_oPaint );

		bitmap = Bitmap.createBitmap( m_nMaxCircleBitmapWidth, m_nMaxCircleBitmapHeight, Bitmap.Config.ARGB_8888 );
		m_oCanvas.setBitmap( bitmap );

		// The preview diameter equals the eraser width, e.g. width 60 gives radius 30; widths 0
		// and 1 give radius 0, which is raised to 1 so a dot stays visible.
		int CircleRadius = mSettingInfo.getEraserWidth() / 2;
		if( CircleRadius == 0 )
			CircleRadius = 1;
		m_oCanvas.drawCircle( m_nCircleCenterX, m_nCircleCenterY, CircleRadius, m_oPaint );

		// Each call creates a new bitmap for the image view instead of reusing the one it showed
		// before.
		m_oMaxEraserSizeCircle.setImageBitmap( bitmap );
		m_oMaxEraserSizeCircle.invalidate();
	}

	private void initPaintandCanvas() {
		// Created by both constructors; updateCircle relies on this paint and canvas.
		m_oPaint = new Paint();
		m_oPaint.setStrokeCap( Paint.Cap.ROUND );
		m_oPaint.setAntiAlias( true );
		m_oCanvas = new Canvas();
	}

	public Bitmap getBitmap(Drawable drawable) {

		Bitmap mutableBitmap = Bitmap.createBitmap( drawable.getMinimumWidth(), drawable.getMinimumHeight(), Bitmap.Config.ARGB_8888 );
		Canvas canvas        = new Canvas(mutableBitmap);
		drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		drawable.draw( canvas );

		return mutableBitmap;
	}

	public void setRefreshDocumentBitmapListener(UxNoteActivity.OnRefreshDocumentBitmapListener a_oListener) {
		m_oListener = a_oListener;
	}
	
	public UxNoteActivity getActivity() {
		return mActivity;
	}
	
	@Override
	public void show( boolean bShow ) {
		// Only the hide path saves the width, so changes are kept across panel instances once the
		// panel closes.
		if( bShow == false) {
			SharedPreferences.Editor editor = mPref.edit();
			editor.putInt(UiEraserFloatingMenu.PREFERENCES_ERASER_WIDTH, mSettingInfo.getEraserWidth());
			editor.commit();
		} else{
			// The button state is checked again on every show, because recording may have started
			// or stopped since the panel was built.
			if(mActivity.getNoteToolbar().isRecording())
				changeClearAllButtonState(false);
			else
				changeClearAllButtonState(true);
			m_ePreMode = mActivity.getNoteToolbar().m_ePreEraserMode;
			// Brings the seek bar in line with the width on the canvas, which may have changed
			// elsewhere; updateCircle is called directly because setProgress does not notify the
			// listener when the value is unchanged.
			mEraserWidth.setProgress(mSettingInfo.getEraserWidth());
			updateCircle();
		}
			
		super.show( bShow );
	}
	/**
	 * Reloads the localized title and button label without rebuilding the panel.
	 */
	public void onLocaleChanged() {
		this.setTitle( R.string.eraser_setting );
		oClearButton.setText( getActivity().getResources().getString(R.string.clear_all) );
	}
	
	public void changeClearAllButtonState(boolean a_bEnable) {
		oClearButton.setClickable(a_bEnable);
		oClearButton.setEnabled(a_bEnable);
		// Near-black text when enabled and light grey when disabled, matching the colours the
		// touch listener uses.
		if (a_bEnable) {
			oClearButton.setTextColor(Color.rgb(1, 1, 1));
		} else {
			oClearButton.setTextColor(Color.rgb(183, 183, 183));
		}
	}
}

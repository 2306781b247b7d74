/*
 * A dropdown for eraser size: its seek bar sets the eraser width in the canvas pen settings, draws
 * a white circle previewing that width, and offers a clear-all button that empties the page but
 * keeps its favorite flag, tags and voice memo. The width is read from the default shared
 * preferences when the view is set up and written back when the popup is dismissed. The base
 * constructor calls onCreateView and onCreate before this constructor's body runs, so those
 * methods use getActivity() rather than m_oActivity, and the fields they assign have no
 * initializers that would overwrite them. The canvas-view constructor sets up the paint, the
 * canvas and the seek-bar listener before initSettingView applies the stored width.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.Context;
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UxDocViewerBase;
import com.privenex.note.UxNoteActivity;
import com.samsung.sdraw.CanvasView;
import com.samsung.sdraw.PenSettingInfo;
import com.sec.android.app.snotebook.R;

public class UiEraserSetting extends UiDropdown implements UxDocViewerBase.OnOrientationChangeListener
{
	// ===================== Constant =====================//
	public static final String PREFERENCES_ERASER_WIDTH = "eraser_width";
	/**
	 * Seek bar maximum, so widths run from 0 to 89; 60 is used when no width is stored.
	 */
	public static final int ERASER_MAX_SIZE = 89;
	public static final int ERASER_DEFAULT_SIZE = 60;

	// ===================== Variable =====================//
	private UxNoteActivity m_oActivity;
	private CanvasView mCanvasView;
	private PenSettingInfo mSettingInfo;

	private SeekBar mEraserWidth;
	SharedPreferences mPref;

	private UiNoteToolbar.InteractionMode m_ePreMode;

	private SeekBar.OnSeekBarChangeListener mSeekbarChangeListener;

	private int m_nOrientation;
	private int m_nMaxCircleBitmapWidth;
	private int m_nMaxCircleBitmapHeight;

	private ImageView m_oMaxEraserSizeCircle;
	private ImageView m_oMinEraserSizeCircle;
	private Paint m_oPaint;
	private Canvas m_oCanvas;
	private int m_nCircleCenterX;
	private int m_nCircleCenterY;
	private UxNoteActivity.OnRefreshDocumentBitmapListener m_oListener;

	private Drawable m_oColorSeekbarDrawable;

	// ===================== Method =====================//
	public UiEraserSetting( UxNoteActivity activity, int anchorId, int width, int height )
	{
		// The popup is fixed at 477 by 309 pixels, whatever width and height are passed.
		super( activity, anchorId, 477, 309 );

		m_oActivity = activity;
		setTitle( getActivity().getResources().getString( R.string.eraser_setting ) );

		Display display = ( (WindowManager)activity.getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay();
		// Maps display rotations of 0, 90, 180 and 270 degrees to m_nOrientation values 1 to 4.
		switch ( display.getRotation() )
		{
		case Surface.ROTATION_0:
			m_nOrientation = 1;
			break;
		case Surface.ROTATION_90:
			m_nOrientation = 2;
			break;
		case Surface.ROTATION_180:
			m_nOrientation = 3;
			break;
		case Surface.ROTATION_270:
			m_nOrientation = 4;
			break;
		}

		initSettingView();
	}

	public UiEraserSetting( UxNoteActivity activity, View canvasView, UiNoteToolbar.InteractionMode preMode )
	{
		// Anchored to the eraser toolbar view; preMode is the interaction mode restored after
		// clear all.
		super( activity, R.id.eraser, 477, 309 );

		m_oActivity = activity;
		setTitle( getActivity().getResources().getString( R.string.eraser_setting ) );

		mCanvasView = (CanvasView)canvasView;

		// With no canvas view, mSettingInfo stays null, and onDismiss and onOrientationChanged
		// skip their pen-setting work.
		if ( mCanvasView != null )
			mSettingInfo = mCanvasView.getPenSettingInfo();

		m_ePreMode = preMode;

		Display display = ( (WindowManager)activity.getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay();
		switch ( display.getRotation() )
		{
		case Surface.ROTATION_0:
			m_nOrientation = 1;
			break;
		case Surface.ROTATION_90:
			m_nOrientation = 2;
			break;
		case Surface.ROTATION_180:
			m_nOrientation = 3;
			break;
		case Surface.ROTATION_270:
			m_nOrientation = 4;
			break;
		}

		// Paint, canvas and listener must exist before initSettingView, because setProgress there
		// can fire the listener, which writes the width and draws the circle.
		initPaintandCanvas();
		initListener();
		initSettingView();
	}

	@Override
	protected void onDismiss()
	{
		// Saves the current eraser width with a synchronous commit so the next popup restores it.
		if ( mSettingInfo == null )
			return;
		SharedPreferences.Editor ed = mPref.edit();
		ed.putInt( PREFERENCES_ERASER_WIDTH, mSettingInfo.getEraserWidth() );
		ed.commit();
	}

	@Override
	public void onOrientationChanged( int a_nNewOrientation )
	{
		// The base class posts the repositioning; the rotation is then read again and the preview
		// redrawn.
		super.onOrientationChanged( a_nNewOrientation );

		Display display = ( (WindowManager)m_oActivity.getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay();
		switch ( display.getRotation() )
		{
		case Surface.ROTATION_0:
			m_nOrientation = 1;
			break;
		case Surface.ROTATION_90:
			m_nOrientation = 2;
			break;
		case Surface.ROTATION_180:
			m_nOrientation = 3;
			break;
		case Surface.ROTATION_270:
			m_nOrientation = 4;
			break;
		}
		if ( mSettingInfo != null )
			updateCircle();
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Runs inside the base constructor, before initSettingView reads the stored width from
		// these preferences.
		mPref = PreferenceManager.getDefaultSharedPreferences( getActivity() );
	}

	@Override
	public View onCreateView()
	{
		LayoutInflater inflater = LayoutInflater.from( getActivity() );
		// Called from the base constructor before createDropdown, so getContentView() is still
		// null here; the base class adds the returned view to its content frame afterwards.
		mLinear = (LinearLayout)inflater.inflate( R.layout.eraser_settingpopup, getContentView(), false );

		mEraserWidth = (SeekBar)mLinear.findViewById( R.id.eraser_size_seekbar );
		m_oMaxEraserSizeCircle = (ImageView)mLinear.findViewById( R.id.eraser_size_maximum );

		// SRC mode with a fully transparent color replaces the progress layer's pixels with
		// transparency, so the filled part of the track is not drawn.
		m_oColorSeekbarDrawable = ( (LayerDrawable)mEraserWidth.getProgressDrawable() ).findDrawableByLayerId( android.R.id.progress );
		PorterDuffColorFilter alphafilter = new PorterDuffColorFilter( 0x00000000, PorterDuff.Mode.SRC );
		m_oColorSeekbarDrawable.setColorFilter( alphafilter );
		// 상태를 강제로 갱신함
		m_oColorSeekbarDrawable.invalidateSelf();

		return mLinear;
	}

	@Override
	public View onCreateRightView()
	{
		return null;
	}

	@Override
	public View onCreateBottomView()
	{
		return null;
	}

	private void initListener()
	{
		mSeekbarChangeListener = new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
			{
				// Each progress change, whether from the user or from setProgress, becomes the
				// eraser width and redraws the preview.
				if ( seekBar == mEraserWidth )
				{
					mSettingInfo.setEraserWidth( progress );
				}
				updateCircle();
			}

			@Override
			public void onStartTrackingTouch( SeekBar seekBar )
			{
			}

			@Override
			public void onStopTrackingTouch( SeekBar seekBar )
			{
			}
		};
	}

	private void initSettingView()
	{
		m_nMaxCircleBitmapWidth = getActivity().getResources().getDimensionPixelSize( R.dimen.erase_setting_circle_width );
		m_nMaxCircleBitmapHeight = getActivity().getResources().getDimensionPixelSize( R.dimen.erase_setting_circle_height );

		m_nCircleCenterX = m_nMaxCircleBitmapWidth / 2;
		m_nCircleCenterY = m_nMaxCircleBitmapHeight / 2;

		mEraserWidth.setOnSeekBarChangeListener( mSeekbarChangeListener );

		// setProgress fires the listener only when the value differs from the current progress, so
		// a stored 0 on a new bar gives no callback.
		int widthBackupSize = mPref.getInt( PREFERENCES_ERASER_WIDTH, ERASER_DEFAULT_SIZE );

		// The max is set first, so a stored value above 89 is clamped to 89.
		mEraserWidth.setMax( ERASER_MAX_SIZE );

		mEraserWidth.setProgress( widthBackupSize );

		LinearLayout oLayout = (LinearLayout)getDialog().findViewById( R.id.bottom_one_button_holder );
		oLayout.setVisibility( View.VISIBLE );

		Button oButton = (Button)getDialog().findViewById( R.id.btn_bottom );
		oButton.setText( getActivity().getResources().getString( R.string.clear_all ) );

		// While the toolbar is recording, the button is greyed and made unclickable instead of
		// getting a listener; this is decided once, during setup.
		if( m_oActivity.getNoteToolbar().isRecording() )
		{
			oButton.setClickable( false );
			oButton.setTextColor( Color.rgb( 155, 155, 155 ) );
		}
		else
		{
			oButton.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View arg0 )
				{
					UiNoteToolbar toolbar = m_oActivity.getNoteToolbar();

					// 녹음중이라면 Trash 메뉴가 동작하지 않도록 강제 Stop
					if ( toolbar.isVoiceRecording() )
						toolbar.stopRecordingForce( true, false );

					// Favorite flag, tags and voice memo path are read before clearAllObjects and
					// written back afterwards, so only the page content is cleared. A tag count of
					// 0 gives an empty array and nothing to restore.
					CoCoreFunctionInterface coreInterface = CoCoreFunctionInterface.getInstance();
					boolean favorite = coreInterface.isFavoritePage();

					int tagCount = coreInterface.getPageTagStringCount();
					String[] tags = new String[tagCount];
					for ( int i = 0; i < tagCount; i++ )
					{
						tags[i] = coreInterface.getPageTagString( i );
					}

					String voiceMemoPath = coreInterface.getVoiceRecordFile();

					toolbar.setDrawingImageToDocument( true );
					coreInterface.clearUndoState();
					coreInterface.clearAllObjects();
					coreInterface.setFavoritePage( favorite );
					for ( int i = 0; i < tagCount; i++ )
					{
						coreInterface.setPageTagString( tags[i] );
					}

					// The recorder state depends on whether a voice memo path was saved: 3 with
					// one, 0 without.
					if ( voiceMemoPath != null )
					{
						coreInterface.setVoiceRecordFile( voiceMemoPath );
						toolbar.setRecorderState( 3 );
					}
					else
					{
						toolbar.setRecorderState( 0 );
					}

					// Dismissing first runs onDismiss, which saves the eraser width; then the page
					// background and, when one was given, the prior interaction mode are restored.
					UiEraserSetting.this.dismiss();
					if ( toolbar != null )
					{
						m_oActivity.setToolbarBackground( coreInterface.getPageBackgroundIndex() );
						if ( m_ePreMode != null )
							toolbar.setInteractionMode( m_ePreMode, true );
						toolbar.onClearRecognizer();
						toolbar.updateStackButton();
						toolbar.setJustClearedAll();
					}
				}
			} );
		}
		updateSeekbarColor();
	}

	private void updateSeekbarColor()
	{
	}

	private void updateCircle()
	{
		Bitmap oCircleBitmap = Bitmap.createBitmap( m_nMaxCircleBitmapWidth, m_nMaxCircleBitmapHeight, Bitmap.Config.ARGB_8888 );
		m_oPaint.setStyle( Paint.Style.FILL );
		m_oPaint.setColor( Color.rgb( 255, 255, 255 ) );
		m_oCanvas.setBitmap( oCircleBitmap );
		m_oCanvas.drawCircle( m_nCircleCenterX, m_nCircleCenterY, 1, m_oPaint );

		oCircleBitmap = Bitmap.createBitmap( m_nMaxCircleBitmapWidth, m_nMaxCircleBitmapHeight, Bitmap.Config.ARGB_8888 );
		m_oCanvas.setBitmap( oCircleBitmap );

		// The radius is half the eraser width, at least 1 pixel, centered in the bitmap. Example:
		// width 60 gives radius 30, and width 1 gives 0, which is raised to 1.
		int CircleRadius = mSettingInfo.getEraserWidth() / 2;
		if ( CircleRadius == 0 )
			CircleRadius = 1;

		m_oCanvas.drawCircle( m_nCircleCenterX, m_nCircleCenterY, CircleRadius, m_oPaint );
		m_oMaxEraserSizeCircle.setImageBitmap( oCircleBitmap );
		m_oMaxEraserSizeCircle.invalidate();

	}

	private void initPaintandCanvas()
	{
		m_oPaint = new Paint();
		m_oPaint.setStrokeCap( Paint.Cap.ROUND );
		m_oPaint.setAntiAlias( true );

		m_oCanvas = new Canvas();
	}

	/**
	 * Renders the drawable into a new ARGB bitmap at its minimum size; a zero minimum width or
	 * height makes Bitmap.createBitmap throw.
	 */
	public Bitmap getBitmap( Drawable resource )
	{
		Bitmap bitmap = Bitmap.createBitmap( resource.getMinimumWidth(), resource.getMinimumHeight(), Bitmap.Config.ARGB_8888 );
		Canvas canvas = new Canvas( bitmap );
		resource.setBounds( 0, 0, resource.getMinimumWidth(), resource.getMinimumHeight() );
		resource.draw( canvas );
		return bitmap;
	}

	public void setRefreshDocumentBitmapListener( UxNoteActivity.OnRefreshDocumentBitmapListener listener )
	{
		m_oListener = listener;
	}

	/**
	 * Declared without an initializer, so the value onCreateView assigns during the base
	 * constructor is kept.
	 */
	private LinearLayout mLinear;
}

/*
 * Shows a dropdown with a seek bar and a preview square for the current image's transparency.
 * show() reads the image property, converts its percent to a 0..255 value in mTrans, draws the
 * preview, wires the listeners, then shows and places the dialog. The seek bar shows opacity (255
 * - mTrans). Each change redraws the preview, and lifting the finger sends the value back to the
 * engine as a percent.
 */
package com.privenex.uxcontrol.uicontrol;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.note.UxNoteActivity;
import com.sec.android.app.snotebook.R;

public class UiImageSettingDropdown extends UiDropdown {
	private static final int DROPDOWN_WIDTH = 477;
	private static final int DROPDOWN_HEIGHT = 218;
	/**
	 * Written straight into the window's x and y by adjustDialogPosition.
	 */
	private static final int DIALOG_TOP_MARGIN = 152;
	private static final int DIALOG_LEFT_MARGIN = 19;

	private UxNoteActivity m_oActivity;
	private CoCoreFunctionInterface.ImageProperty mImageProperty;
	private ICoEngineInterface mICoEngineInterface;
	
	private LinearLayout mLinear;
	private SeekBar mSeekBar;
	private ImageView mTransSquare;
    /**
     * The paint and canvas are reused, and each redraw puts a new bitmap on the canvas.
     */
    Paint m_Paint = new Paint();
    Bitmap m_Bitmap = null;
    Canvas m_Canvas = new Canvas();
	/**
	 * Transparency from 0 to 255, where 255 is fully transparent; the seek bar holds 255 - mTrans.
	 */
	private int mTrans;
	
	public UiImageSettingDropdown(UxNoteActivity activity) {
		super(activity, 0, DROPDOWN_WIDTH, DROPDOWN_HEIGHT);
		setTitle(R.string.settings);
		m_oActivity = activity;
		mPicker.setVisibility(View.GONE);
		mICoEngineInterface = ICoEngineInterface.getInterface();
	}

	@Override
	public View onCreateView() {
		// LinearLayout 생성
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// attachToRoot is false, so the view is returned for the caller to add.
		mLinear = (LinearLayout)inflater.inflate(R.layout.image_setting, getContentView(), false);
		
		mSeekBar = (SeekBar)mLinear.findViewById(R.id.image_trans_seekbar);
		mTransSquare = (ImageView)mLinear.findViewById(R.id.image_trans_maximum);
		// The maximum matches the alpha range, so progress maps straight to opacity.
		mSeekBar.setMax(255);
		return mLinear;
	}
	
	/**
	 * Needs mTransSquare from onCreateView. It draws a black square inset 12 px in a new 87x87
	 * bitmap with alpha 255 - mTrans, so mTrans 102 gives alpha 153.
	 */
	public void initTransSquare() {
    	m_Paint.setColor(Color.BLACK);
    	m_Paint.setAlpha(255-mTrans);
        
        m_Bitmap = Bitmap.createBitmap(87, 87, Bitmap.Config.ARGB_8888); //ARGB_8888 : 32비트 
        m_Canvas.setBitmap(m_Bitmap);
        m_Canvas.drawRect(12, 12, 74, 74, m_Paint);
		mTransSquare.setImageBitmap(m_Bitmap);
		mTransSquare.invalidate();
	}
	
	public void initTrans() {
		// On the first show the progress is set before any listener exists. On later shows the
		// earlier listener fires, but it gets back the same mTrans.
		mSeekBar.setProgress(255-mTrans);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress 153 gives mTrans 102, and the preview is redrawn at once.
				mTrans = 255 - progress;
				initTransSquare();
			}
		});
		
		mSeekBar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int nBright = mImageProperty.nBright;
				int nContrast = mImageProperty.nContrast;
				if(event.getAction() == MotionEvent.ACTION_UP) {
			        // Sends only on ACTION_UP, so dragging doesn't reach the engine. The percent
			        // is truncated: mTrans 102 gives 40.0, so 40. Returning false lets the SeekBar
			        // handle the touch as usual.
			        mICoEngineInterface.ISetImageEffect(1, 0, 0, (int)(((double)mTrans/255)*100), 0, 0);
				}
				return false;
			}
		});
	}

	@Override
	public View onCreateRightView() {
		return null;
	}

	@Override
	public View onCreateBottomView() {
		return null;
	}
	
	@Override
	public void adjustDialogPosition() {
		Display display =m_oActivity.getWindowManager().getDefaultDisplay();
		Point displaySize = new Point();
		display.getSize(displaySize);
		
		WindowManager.LayoutParams lpWindow = getDialog().getWindow().getAttributes();
		{
			// The display size above is read, but only these fixed margins place the window.
			lpWindow.x = DIALOG_LEFT_MARGIN;
			lpWindow.y = DIALOG_TOP_MARGIN;
		}
		getDialog().getWindow().setAttributes(lpWindow);
	}
	
	@Override
	public void show() {
		// The property is fetched on every show, so the dropdown starts from the image's current
		// value.
		mImageProperty = CoCoreFunctionInterface.getInstance().getImageProperty();
		// The engine's percent becomes 0..255, rounded up so the way back gives the same percent:
		// 40% gives 102. This must come before the two init calls that read mTrans.
		mTrans = (int)Math.ceil(((double)mImageProperty.nTransparency*255)/100);
		
		initTransSquare();
		initTrans();
		getDialog().show();
		adjustDialogPosition();
	}
}

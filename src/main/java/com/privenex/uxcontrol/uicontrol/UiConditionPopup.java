/*
 * An overlay popup that shows five condition buttons (weather icons, or mood icons when the type
 * is MOOD) and a delete button just below a given rectangle. setType must be called before show,
 * hide or isShowing, because it inflates the popup view, which is null until then. show attaches
 * the view to the activity's overlay container, hides the button matching the engine's current
 * STATE and positions the popup through update. Tapping a condition writes the new STATE to the
 * engine and saves the matching drawable as a temporary PNG. It inserts that file as an image when
 * the core's object type matches, then deletes the file.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.note.UxNoteActivity;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.io.FileOutputStream;

public class UiConditionPopup implements View.OnClickListener {

	private static final int HANDLE_RADIUS = 10;
	private static final int ROTATOR_OFFSET = 47;
	private static final int TOOLBAR_HEIGHT = 83;

	public interface OnSelectedConditionItemListener {
		public void OnSelectedConditionItem(int itemID);
	}

	/**
	 * Pixel offsets used for positioning; the constructor sets them and scales them for landscape.
	 */
	int PICKER_HALF_WIDTH = 0;
	int LEFT_MARGIN = 0;
	int TOP_MARGIN = 0;
	int PICKER_POSITIONX = 0;

	private ImageView m_Picker;
	Button m_ConditionBtn1;
	Button m_ConditionBtn2;
	Button m_ConditionBtn3;
	Button m_ConditionBtn4;
	Button m_ConditionBtn5;
	Button m_DeleteBtn;

	private View mView;
	private FrameLayout.LayoutParams mLayoutParams;

	private ICoEngineInterface m_oEvInterface = ICoEngineInterface.getInterface();
	private int m_nBtnState = 0;
	private EV.SNOTE_NAMEDATA m_oNameData;
	EV.SNOTE_VALUEDATA m_oValueData;

	private CoCoreFunctionInterface mCoreInterface;

	private UxNoteActivity mActivity;

	/**
	 * While false, show keeps the popup hidden; a completed selection in onClick sets it to false.
	 */
	public boolean m_bVisibleFlag;

	private ViewGroup mOverlayContainer;

	/**
	 * Tracks whether mView is a child of the overlay container, so it is added once and removed
	 * before being replaced.
	 */
	private boolean mViewAttached;
	
	private int m_nTypeFlag;

	public UiConditionPopup(UxNoteActivity activity) {

		mViewAttached = false;

		mActivity = activity;

		m_bVisibleFlag = true;

		mCoreInterface = CoCoreFunctionInterface.getInstance();

		mOverlayContainer=(ViewGroup)mActivity.findViewById(R.id.overlay_container);

		m_oNameData = m_oEvInterface.EV().getSnoteNameData();
		m_oValueData = m_oEvInterface.EV().getSnoteValueData();

		// Seeds the button state from the value of the object at index 0; show later re-reads it
		// from "STATE".
		m_oEvInterface.IGetObjectNameString(0, m_oNameData);
		m_oEvInterface.IGetObjectValueData(m_oNameData.strName, m_oValueData);
		m_nBtnState = m_oValueData.intValue;

		Display display = mActivity.getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();

		PICKER_HALF_WIDTH = 27;
		LEFT_MARGIN = 122;
		TOP_MARGIN = 5;
		PICKER_POSITIONX = 295;

		// In landscape each offset is multiplied by 1.6 and truncated to int: 27 becomes 43, 122
		// becomes 195, 5 becomes 8 and 295 becomes 472.
		if(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270){
			PICKER_HALF_WIDTH *= 1.6;
			PICKER_POSITIONX *= 1.6;
			LEFT_MARGIN *= 1.6;
			TOP_MARGIN *= 1.6;
		}
	}

	public void setType(int conditionType){
		m_nTypeFlag = conditionType;
		// Removes the previous view before a new one is inflated, so the container never holds two
		// popups.
		if(mViewAttached) {
			mOverlayContainer.removeView(mView);
			mViewAttached = false;
		}
		onCreatConditionPopup();
	}

	public void setVisible(boolean visible) {
		m_bVisibleFlag = visible;
		if(!m_bVisibleFlag) {
			hide();
		}
	}
	
	public void show(Rect r) {
		// A popup that is already visible is only repositioned.
		if (mView.getVisibility() == View.VISIBLE) {
			update(r);
		} else {
			if(!m_bVisibleFlag) {
				hide();
			} else {

				// Resets the pointer to its default x; update moves it only when the popup is
				// clamped at a side.
				m_Picker.setX(PICKER_POSITIONX);

				m_ConditionBtn1.setVisibility(View.VISIBLE);
				m_ConditionBtn2.setVisibility(View.VISIBLE);
				m_ConditionBtn3.setVisibility(View.VISIBLE);
				m_ConditionBtn4.setVisibility(View.VISIBLE);
				m_ConditionBtn5.setVisibility(View.VISIBLE);

				EV.SNOTE_VALUEDATA oValueData = m_oEvInterface.EV().getSnoteValueData();
				m_oEvInterface.IGetObjectValueData("STATE", oValueData);
				m_nBtnState = oValueData.intValue;

				// States 0 to 4 hide buttons 1 to 5, so only the alternatives to the current
				// condition are offered; any other state shows all five.
				switch (m_nBtnState) {
					case 0:
						m_ConditionBtn1.setVisibility(View.GONE);
						break;
					case 1:
						m_ConditionBtn2.setVisibility(View.GONE);
						break;
					case 2:
						m_ConditionBtn3.setVisibility(View.GONE);
						break;
					case 3:
						m_ConditionBtn4.setVisibility(View.GONE);
						break;
					case 4:
						m_ConditionBtn5.setVisibility(View.GONE);
						break;
					default:
						break;
				}

				// The layout params are created once and reused. The view is added to the overlay
				// container on the first show after setType.
				if(mLayoutParams == null) {
					mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
				}
				// Passing the params to addView applies them on the first show; after that, update
				// pushes new positions.
				if(!mViewAttached) {
					mOverlayContainer.addView(mView, mLayoutParams);
					mViewAttached = true;
				}
				if(update(r)) {
					mView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	private boolean update(Rect r) {

		// Measures with no constraints to get the popup's natural size before it is laid out.
		mView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

		int popupWidth = mView.getMeasuredWidth();
		int popupheight = mView.getMeasuredHeight();

		// Centres the popup under the rectangle, then shifts it left by LEFT_MARGIN: a centre x of
		// 400 and a width of 300 give 400 - 150 - 122 = 128.
		mLayoutParams.leftMargin = ( r.centerX() - (popupWidth/2) ) - LEFT_MARGIN;
		mLayoutParams.topMargin = r.bottom - TOP_MARGIN;

		Rect rect = new Rect(0, 0, 0, 0);
		mOverlayContainer.getLocalVisibleRect(rect);

		// A popup that would run past the container's visible bottom is pulled up to end there.
		// Otherwise, rotate angles between 120 and 240 push it down by ROTATOR_OFFSET, and angles
		// between 170 and 190 also add the picker height, so an angle of 180 adds both.
		if(mLayoutParams.topMargin + popupheight > rect.bottom) {
			mLayoutParams.topMargin = rect.bottom - popupheight;
		} else {
			int rotateAngle = mActivity.getObjectHandler().getRotateAngle();
			if(rotateAngle>120 && rotateAngle <240){
				mLayoutParams.topMargin += ROTATOR_OFFSET;
			}
			if(rotateAngle>170 && rotateAngle <190){
				mLayoutParams.topMargin += m_Picker.getHeight() ;
			}
		}

		// When the popup is clamped, the picker is moved so it still points at the rectangle's
		// centre: a centre x of 100 and a width of 300 give a margin of -172, which is clamped to
		// 0, with the picker at 100 - 27 = 73.
		if(mLayoutParams.leftMargin < 0) {
			mLayoutParams.leftMargin = 0;
			m_Picker.setX(r.centerX()-PICKER_HALF_WIDTH);
		} else if(mLayoutParams.leftMargin + popupWidth > rect.right) {
			mLayoutParams.leftMargin = rect.right - popupWidth;
			m_Picker.setX(r.centerX() - mLayoutParams.leftMargin - PICKER_HALF_WIDTH);
		}



		// Before the view is attached, the params reach it only through addView.
		if(mView.getParent()!=null){
			mView.setLayoutParams(mLayoutParams);
		}
		
		// Always returns true, so show always makes the view visible after positioning it.
		return true;
	}

	public void hide() {
		if(mView.getVisibility() != View.GONE) {
			mView.setVisibility(View.GONE);
		}
	}

	public void setOnSelectedConditionItemListener(OnSelectedConditionItemListener l) {
		mOnSelectedConditionItemListener = l;
	}

	OnSelectedConditionItemListener mOnSelectedConditionItemListener;

	public void onCreatConditionPopup() {

		LayoutInflater LI = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		// Each call creates a new view and replaces every button field, which is why the listeners
		// and drawables are set again below.
		mView = LI.inflate(R.layout.condition_layout,null);
		mView.setVisibility(View.GONE);

		m_Picker = (ImageView)mView.findViewById(R.id.conditionpicker);
		m_ConditionBtn1 = (Button)mView.findViewById(R.id.conditionbtn1);
		m_ConditionBtn2 = (Button)mView.findViewById(R.id.conditionbtn2);
		m_ConditionBtn3 = (Button)mView.findViewById(R.id.conditionbtn3);
		m_ConditionBtn4 = (Button)mView.findViewById(R.id.conditionbtn4);
		m_ConditionBtn5 = (Button)mView.findViewById(R.id.conditionbtn5);
		m_DeleteBtn = (Button)mView.findViewById(R.id.deletebtn);

		m_DeleteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mCoreInterface.setObjectDelete();
				hide();
			}
		});

		// The drawable order here must match the ids chosen in onClick, because a tap inserts the
		// drawable named there rather than reading the button's background.
		if(m_nTypeFlag != UDM.SNoteObjectType.MOOD)
		{
			m_ConditionBtn1.setBackgroundResource(R.drawable.snote_template_diary_weather_01);
			m_ConditionBtn2.setBackgroundResource(R.drawable.snote_template_diary_weather_cloud);
			m_ConditionBtn3.setBackgroundResource(R.drawable.snote_template_diary_weather_rain);
			m_ConditionBtn4.setBackgroundResource(R.drawable.snote_template_diary_weather_snow);
			m_ConditionBtn5.setBackgroundResource(R.drawable.snote_template_diary_weather_sunny);
		}
		else
		{
			m_ConditionBtn1.setBackgroundResource(R.drawable.snote_template_diary_mood05);
			m_ConditionBtn2.setBackgroundResource(R.drawable.snote_template_diary_mood02);
			m_ConditionBtn3.setBackgroundResource(R.drawable.snote_template_diary_mood03);
			m_ConditionBtn4.setBackgroundResource(R.drawable.snote_template_diary_mood04);
			m_ConditionBtn5.setBackgroundResource(R.drawable.snote_template_diary_mood01);
		}

		m_ConditionBtn1.setOnClickListener(this);
		m_ConditionBtn2.setOnClickListener(this);
		m_ConditionBtn3.setOnClickListener(this);
		m_ConditionBtn4.setOnClickListener(this);
		m_ConditionBtn5.setOnClickListener(this);
	}

	public void onClick(View v) {
		// A view id that matches no case leaves conditionId at 0 and the state unchanged.
		int conditionId = 0;

		if(m_nTypeFlag != UDM.SNoteObjectType.MOOD)
		{
			switch(v.getId()) {

				case R.id.conditionbtn1:
					conditionId = R.drawable.snote_template_diary_weather_01;
					m_nBtnState = 0;
					break;
				case R.id.conditionbtn2:
					conditionId = R.drawable.snote_template_diary_weather_cloud;
					m_nBtnState = 1;
					break;
				case R.id.conditionbtn3:
					conditionId = R.drawable.snote_template_diary_weather_rain;
					m_nBtnState = 2;
					break;
				case R.id.conditionbtn4:
					conditionId = R.drawable.snote_template_diary_weather_snow;
					m_nBtnState = 3;
					break;
				case R.id.conditionbtn5:
					conditionId = R.drawable.snote_template_diary_weather_sunny;
					m_nBtnState = 4;
					break;
			}
		}
		else
		{
			switch(v.getId())
			{
				case R.id.conditionbtn1:
					conditionId= R.drawable.snote_template_diary_mood05;
					m_nBtnState = 0;
					break;
				case R.id.conditionbtn2:
					conditionId = R.drawable.snote_template_diary_mood02;
					m_nBtnState = 1;
					break;
				case R.id.conditionbtn3:
					conditionId = R.drawable.snote_template_diary_mood03;
					m_nBtnState = 2;
					break;
				case R.id.conditionbtn4:
					conditionId = R.drawable.snote_template_diary_mood04;
					m_nBtnState = 3;
					break;
				case R.id.conditionbtn5:
					conditionId = R.drawable.snote_template_diary_mood01;
					m_nBtnState = 4;
					break;
			}

		}

		// STATE is written before the file; if writing the file fails, the method returns with the
		// new state already set and the popup still showing.
		m_oEvInterface.ISetObjectValueInt("STATE", m_nBtnState);
		Bitmap tempbmp = BitmapFactory.decodeResource(mActivity.getResources(), conditionId );
		File cacheFileTemp = new File(mActivity.getExternalCacheDir(),
				"temp_condition_img.png");

		try {
			FileOutputStream outputStream = new FileOutputStream(cacheFileTemp);
			// PNG is lossless, so the quality value of 100 has no effect.
			tempbmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// This also blocks later show calls until setVisible(true) is called.
		setVisible(false);
		// The image is inserted only when the core's current object type equals the type this
		// popup was set up for.
		if(m_nTypeFlag==mCoreInterface.IGetSNoteObjType())
		{
			mCoreInterface.insertImage(cacheFileTemp.getAbsolutePath(), null, 0, 0, true, 0, 0, 0, false, null);
		}

		if(tempbmp!=null)
		{
			if(!tempbmp.isRecycled())
				tempbmp.recycle();
		}
				
		// The temporary file is removed as soon as insertImage returns.
		cacheFileTemp.delete();
	}

	public boolean isShowing() {
		return mView.isShown();
	}
}

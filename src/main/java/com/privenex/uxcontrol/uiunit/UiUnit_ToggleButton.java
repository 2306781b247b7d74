package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * The toggle is a CheckBox whose check mark is hidden, so only the background images show its
 * look.
 */
public class UiUnit_ToggleButton extends UiUnitView {
	/**
	 * 생성자
	 * @param a_oActivity			Activity 객체
	 * @param a_nButtonDrawableId	버튼 drawable resource ID
	 */
	public UiUnit_ToggleButton(Activity a_oActivity, int a_nButtonDrawableId) {
		super(a_oActivity);

		createNativeView(a_nButtonDrawableId, 0);
	}

	/**
	 * 생성자
	 * @param a_oActivity				Activity 객체
	 * @param a_nButtonDrawableId		버튼 drawable resource ID
	 * @param a_nBackgroundDrawableId	배경 drawable resource ID
	 */
	public UiUnit_ToggleButton(Activity a_oActivity, int a_nButtonDrawableId, int a_nBackgroundDrawableId) {
		super(a_oActivity);

		createNativeView(a_nButtonDrawableId, a_nBackgroundDrawableId);
	}

	/**
	 * NativeView를 생성
	 * @param a_nButtonDrawableId		버튼 drawable resource ID (0이면 배경만 사용)
	 * @param a_nBackgroundDrawableId	배경 drawable resource ID
	 */
	protected void createNativeView(int a_nButtonDrawableId, int a_nBackgroundDrawableId) {
		CheckBox oCheckBox = new CheckBox(m_oActivity);

		Drawable oBackgroundDrawable = (a_nBackgroundDrawableId != 0)
				? m_oActivity.getResources().getDrawable(a_nBackgroundDrawableId)
				: new ColorDrawable(0);

		if (a_nButtonDrawableId != 0) {
			// In a LayerDrawable, index 0 is drawn first. The background sits at the bottom and
			// the button image is drawn over it.
			Drawable[] aoDrawables = new Drawable[2];
			aoDrawables[0] = oBackgroundDrawable;
			// The button resource must be a bitmap, or the cast throws ClassCastException. CENTER
			// keeps the bitmap at its own size in the middle instead of stretching it.
			aoDrawables[1] = (BitmapDrawable) m_oActivity.getResources().getDrawable(a_nButtonDrawableId);
			((BitmapDrawable) aoDrawables[1]).setGravity(Gravity.CENTER);
			LayerDrawable oLayerDrawable = new LayerDrawable(aoDrawables);

			// A transparent button drawable hides the default check mark.
			oCheckBox.setButtonDrawable(android.R.color.transparent);
			oCheckBox.setBackgroundDrawable(oLayerDrawable);
		} else {
			oCheckBox.setButtonDrawable(android.R.color.transparent);
			oCheckBox.setBackgroundResource(a_nBackgroundDrawableId);
		}

		m_oView = oCheckBox;

		setNativeView(m_oView);
	}
	
	/**
	 * 
	 * 배경 이미지를 변경함
	 * 
	 * @param a_nBackgroundResourceID	배경 이미지
	 */
	public void setBackground(int a_nBackgroundResourceID){
		if ( getNativeView() != null ){
			getNativeView().setBackgroundResource(a_nBackgroundResourceID);
			// 0 clears the button drawable, so only the new background is shown.
			getNativeView().setButtonDrawable(0);
		}
	}

	/**
	 * Native 객체 접근
	 * @return checkbox		Native로 생성된 CheckBox 객체 
	 */
	@Override
	public CheckBox getNativeView() {
		return (CheckBox) super.getNativeView();
	}

	/**
	 * 
	 * Toggle Button이 Check되어있는지 판별함
	 * 
	 * @return 
	 */
	public boolean isChecked() {
		return getNativeView().isChecked();
	}
	
	/**
	 *CheckBox의 상태를 설정
	 * @param a_bChecked		true is checked, otherwise false
	 */
	public void setChecked(boolean a_bChecked) {
		getNativeView().setChecked(a_bChecked);
	}

	/**
	 * CheckBox가 눌렸을때, 버튼에게 반응
	 */
	@Override
	protected void constructEvent() {
		// Only eUE_Click is wired. Other events in the map are ignored.
		for (final UiEnum.EUnitEvent eUnitEvent : m_oEventMap.keySet()) {
			final UiEnum.EUnitCommand eUnitCommand = m_oEventMap.get(eUnitEvent);

			switch (eUnitEvent) {
			case eUE_Click:
				{
					// onCheckedChanged fires on every change of state, including setChecked calls
					// from code. A group that changes states itself will therefore get this
					// command again.
					getNativeView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							onCommand(	UiUnit_ToggleButton.this,
										eUnitCommand);
						}
					});
					
					getNativeView().setOnClickListener(new View.OnClickListener() {							
						@Override
						public void onClick(View arg0) {
						}
					});
				}
				break;
			}
		}
	}
}

package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.widget.ProgressBar;

public class UiUnit_Progressbar extends UiUnitView
{
	/**
	 * 
	 * 생성자
	 * 
	 * @param a_oActivity
	 * @param a_nResourceId
	 * @param a_bHorizontal
	 */
	public UiUnit_Progressbar(Activity a_oActivity, int a_nResourceId, boolean a_bHorizontal)
	{
		super(a_oActivity, a_nResourceId);
		
		if(a_bHorizontal)
		{
			// The horizontal style gives a determinate bar that follows setProgress and setMax.
			// The default style below is the spinning indeterminate one.
			createNativeView(a_nResourceId, android.R.attr.progressBarStyleHorizontal);	//createNativeView를 각각의 native에서 생성
		}
		else
		{
			createNativeView(a_nResourceId, android.R.attr.progressBarStyle);
		}
	}

	/**
	 * 
	 * 생성자
	 * 
	 * @param a_oActivity
	 * @param a_nResourceId
	 */
	public UiUnit_Progressbar(Activity a_oActivity, int a_nResourceId)
	{
		super(a_oActivity, a_nResourceId);
		
		createNativeView(a_nResourceId, android.R.attr.progressBarStyle);
	}
	
	/**
	 * The one-argument form builds nothing. Both constructors create the view through the
	 * two-argument form below, which also takes a style.
	 */
	@Override
	protected void createNativeView(int a_nResourceId) {}

	//for ProgressBar
	/**
	 * 
	 * Native View 생성
	 * 
	 * @param a_nResourceId
	 * @param a_nProgressbar_Style
	 */
	protected void createNativeView(int a_nResourceId, int a_nProgressbar_Style) 
	{
		// The third argument is a style attribute from android.R.attr. The attribute set is null,
		// so all defaults come from that style.
		m_oView = new ProgressBar(m_oActivity, null, a_nProgressbar_Style);
		// A resource ID of 0 keeps the progress drawable that the style supplies.
		if (a_nResourceId != 0)
		{
			((ProgressBar) m_oView).setProgressDrawable(m_oActivity.getResources().getDrawable(a_nResourceId));
		}
		
		setNativeView(m_oView);
	}

	/**
	 * 
	 * Native 객체 접근
	 * 
	 */
	@Override
	public ProgressBar getNativeView() 
	{
		return (ProgressBar) super.getNativeView();
	}

	@Override
	protected void constructEvent() 
	{
		for (UiEnum.EUnitEvent eUnitEvent : m_oEventMap.keySet()) 
		{
			UiEnum.EUnitCommand command = m_oEventMap.get(eUnitEvent);
			
			switch (eUnitEvent) 
			{
			}
		}
	}
	
	/**
	 * 
	 * 프로그래스바의 현재 위치를 얻음
	 * 
	 * @return
	 */
	public int getXPosition()
	{
		// Left edge in pixels relative to the parent. It is 0 until the view has been laid out.
		return getNativeView().getLeft();
	}
	
	/**
	 * 
	 * 프로그래스바의 현재 진행 상태를 설정.
	 * 
	 * @param a_nProgressState	프로그래스바의 진행 상태
	 */
	public void setProgress(int a_nProgressState)
	{
		((ProgressBar) m_oView).setProgress(a_nProgressState);
	}
	
	/**
	 * 
	 * 최대 진행 수치 지정
	 * 
	 * @param a_nMax
	 */
	public void setMax(int a_nMax)
	{
		((ProgressBar) m_oView).setMax(a_nMax);
	}

	/**
	 * 
	 * indeterminate 상태를 설정(상태 표시 없이 뺑뺑이 도는 모양)
	 * 
	 * @param a_bIndeterminate
	 */
	public void setIndeterminate(boolean a_bIndeterminate)
	{
		((ProgressBar) m_oView).setIndeterminate(a_bIndeterminate);
	}
}

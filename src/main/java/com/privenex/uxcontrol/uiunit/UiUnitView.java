package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.view.View;

import java.util.EnumMap;
import java.util.Map;

/**
 * Base of the unit wrappers: one native view, the commands bound to its events, and the listener
 * those commands are sent to.
 */
public abstract class UiUnitView
{
	public interface OnCommandListener
	{
		void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs);
	}

	protected Activity m_oActivity;
	protected View m_oView;
	protected Map<UiEnum.EUnitEvent, UiEnum.EUnitCommand> m_oEventMap = new EnumMap<UiEnum.EUnitEvent, UiEnum.EUnitCommand>(UiEnum.EUnitEvent.class);
	private OnCommandListener m_oCommandListener;

	/** Builds no view; the subclass creates it. */
	public UiUnitView(Activity a_oActivity)
	{
		m_oActivity = a_oActivity;
	}

	public UiUnitView(Activity a_oActivity, int a_nResourceId)
	{
		m_oActivity = a_oActivity;
		createNativeView(a_nResourceId);
	}

	protected void createNativeView(int a_nResourceId)
	{
	}

	protected void constructEvent()
	{
	}

	protected void setNativeView(View a_oView)
	{
		m_oView = a_oView;
	}

	public View getNativeView()
	{
		return m_oView;
	}

	/** Binds the command sent when the event happens, and wires the native listeners again. */
	public void setEvent(UiEnum.EUnitEvent a_eEvent, UiEnum.EUnitCommand a_eCommand)
	{
		m_oEventMap.put(a_eEvent, a_eCommand);
		constructEvent();
	}

	public void registerCommandListener(OnCommandListener a_oListener)
	{
		m_oCommandListener = a_oListener;
	}

	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		if (m_oCommandListener != null)
			m_oCommandListener.onCommand(a_oView, a_eCommand, a_aoArgs);
	}

	public void show(boolean a_bShow)
	{
		if (m_oView != null)
			m_oView.setVisibility(a_bShow ? View.VISIBLE : View.GONE);
	}
}

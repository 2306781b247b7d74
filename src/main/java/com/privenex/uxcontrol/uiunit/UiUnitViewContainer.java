package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A unit whose native view is a layout holding the native views of child units. The children's
 * commands come back through onCommand and go on to this unit's listener.
 */
public class UiUnitViewContainer extends UiUnitView implements UiUnitView.OnCommandListener
{
	protected List<UiUnitView> m_oChildren = new ArrayList<UiUnitView>();

	public UiUnitViewContainer(Activity a_oActivity, int a_nLayoutResourceId)
	{
		super(a_oActivity, a_nLayoutResourceId);
	}

	public boolean addComponent(UiUnitView a_oUnitView)
	{
		return addComponent(0, a_oUnitView);
	}

	/** Adds the child's view to the holder with that id, or to this unit's view when it is 0. */
	public boolean addComponent(int a_nHolderResourceId, UiUnitView a_oUnitView)
	{
		ViewGroup oHolder = (ViewGroup) (a_nHolderResourceId == 0 ? m_oView : m_oView.findViewById(a_nHolderResourceId));
		if (oHolder == null || a_oUnitView.getNativeView() == null)
			return false;
		oHolder.addView(a_oUnitView.getNativeView());
		m_oChildren.add(a_oUnitView);
		a_oUnitView.registerCommandListener(this);
		return true;
	}
}

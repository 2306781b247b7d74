/*
 * The base constructor calls createNativeView, so the button exists before any setEvent. Each
 * setEvent then runs constructEvent, which reads the eUE_Click binding.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

/**
 * An ImageButton unit showing the given image; a click sends the command bound to eUE_Click.
 */
public class UiUnit_ImageButton extends UiUnitView
{
	public UiUnit_ImageButton(Activity a_oActivity, int a_nImageResourceId)
	{
		super(a_oActivity, a_nImageResourceId);
	}

	@Override
	protected void createNativeView(int a_nImageResourceId)
	{
		ImageButton oButton = new ImageButton(m_oActivity);
		// An id of 0 gives a button with no image.
		if (a_nImageResourceId != 0)
			oButton.setImageResource(a_nImageResourceId);
		setNativeView(oButton);
	}

	@Override
	public ImageButton getNativeView()
	{
		return (ImageButton) super.getNativeView();
	}

	@Override
	protected void constructEvent()
	{
		final UiEnum.EUnitCommand eUnitCommand = m_oEventMap.get(UiEnum.EUnitEvent.eUE_Click);
		// With eUE_Click unbound, any earlier listener stays. Rebinding installs a new listener
		// that holds the new command.
		if (eUnitCommand != null)
		{
			m_oView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View a_oView)
				{
					onCommand(UiUnit_ImageButton.this, eUnitCommand);
				}
			});
		}
	}
}

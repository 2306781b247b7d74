/*
 * During super(), createNativeView runs before m_oDialog exists, so setNativeView can only store
 * the view at that point. The constructor then builds the dialog and attaches the view itself.
 * Button clicks read the event map when they happen, so setEvent may come before or after
 * setButton.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * An AlertDialog unit. The native view is the dialog's content. A button sends the command bound
 * to eUE_Click with the button's DialogInterface.BUTTON_* value.
 */
public class UiUnit_Dialog extends UiUnitView
{
	private AlertDialog m_oDialog;

	public UiUnit_Dialog(Activity a_oActivity, int a_nLayoutResourceId, UiEnum.EUnitStyle a_eStyle)
	{
		super(a_oActivity, a_nLayoutResourceId);
		m_oDialog = new AlertDialog.Builder(a_oActivity).create();
		// The view has to be attached here because setNativeView ran while m_oDialog was still
		// null.
		if (m_oView != null)
			m_oDialog.setView(m_oView);
	}

	@Override
	protected void createNativeView(int a_nLayoutResourceId)
	{
		// With an id of 0, m_oView stays null and the dialog has no custom content.
		if (a_nLayoutResourceId != 0)
			setNativeView(View.inflate(m_oActivity, a_nLayoutResourceId, null));
	}

	@Override
	protected void setNativeView(View a_oView)
	{
		super.setNativeView(a_oView);
		if (m_oDialog != null)
			m_oDialog.setView(a_oView);
	}

	public void setButton(int a_nWhich, String a_strLabel)
	{
		m_oDialog.setButton(a_nWhich, a_strLabel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface a_oDialog, int a_nWhichButton)
			{
				// The command is looked up at click time. With nothing bound to eUE_Click, a
				// button only closes the dialog.
				UiEnum.EUnitCommand eCommand = m_oEventMap.get(UiEnum.EUnitEvent.eUE_Click);
				if (eCommand != null)
					onCommand(UiUnit_Dialog.this, eCommand, a_nWhichButton);
			}
		});
	}

	@Override
	public void show(boolean a_bShow)
	{
		if (a_bShow)
			m_oDialog.show();
		else
			m_oDialog.dismiss();
	}
}

/*
 * Cancel reaches the listener from two places, the negative button and the dialog's own cancel
 * event, and both go through sendCancel, which reads the listener field only when a cancel
 * happens. So registerCommandListener may come before or after createView. Only the constructor,
 * registerCommandListener and getResourceName leave m_oDialog alone. show, dismiss, isShow and
 * relocalButton act on the dialog from the latest createView.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.sec.android.app.snotebook.R;

/**
 * Wraps a ProgressDialog: a spinner, or a horizontal bar in percent. Its cancel button, and
 * cancelling the dialog, send eUC_ProgressCancel to the registered listener. createView must run
 * before the other calls.
 */
public class UiProgressDialog
{
	private Activity m_oActivity;
	private ProgressDialog m_oDialog;
	private UiUnitView.OnCommandListener m_oCommandListener;

	public UiProgressDialog(Activity a_oActivity)
	{
		m_oActivity = a_oActivity;
	}

	public void createView(CharSequence a_szTitle, boolean a_bHorizontal)
	{
		m_oDialog = new ProgressDialog(m_oActivity);
		m_oDialog.setTitle(a_szTitle);
		m_oDialog.setProgressStyle(a_bHorizontal ? ProgressDialog.STYLE_HORIZONTAL : ProgressDialog.STYLE_SPINNER);
		// A maximum of 100 lets setProgress take percent as it stands: 37 fills 37 of 100.
		m_oDialog.setMax(100);
		// An AlertDialog button click dismisses the dialog rather than cancelling it, so the
		// cancel listener below does not fire as well and the command goes out once.
		m_oDialog.setButton(DialogInterface.BUTTON_NEGATIVE, m_oActivity.getText(R.string.string_common_button_cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface a_oDialog, int a_nWhich)
			{
				sendCancel();
			}
		});
		// Covers the back key and outside touches; setCancelable and setCanceledOnTouchOutside
		// decide whether those cancel at all.
		m_oDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface a_oDialog)
			{
				sendCancel();
			}
		});
	}

	private void sendCancel()
	{
		// With no listener the cancel is dropped. The view argument is null because this wrapper
		// is not a UiUnitView.
		if (m_oCommandListener != null)
			m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_ProgressCancel);
	}

	public void setProgressText(CharSequence a_szTitle, CharSequence a_szText)
	{
		m_oDialog.setTitle(a_szTitle);
		m_oDialog.setMessage(a_szText);
	}

	public void setHorizonProgressText(String a_strTitle, String a_strText)
	{
		// String arguments pass on as CharSequence, so this matches setProgressText exactly.
		setProgressText(a_strTitle, a_strText);
	}

	/** In percent. */
	public void setProgress(int a_nPercent)
	{
		m_oDialog.setProgress(a_nPercent);
	}

	public void show(boolean a_bShow)
	{
		// The isShowing checks make repeated show(true) or show(false) calls do nothing after the
		// first.
		if (a_bShow && !m_oDialog.isShowing())
			m_oDialog.show();
		else if (!a_bShow && m_oDialog.isShowing())
			m_oDialog.dismiss();
	}

	public boolean isShow()
	{
		return m_oDialog.isShowing();
	}

	public void setCancelable(boolean a_bCancelable)
	{
		m_oDialog.setCancelable(a_bCancelable);
	}

	public void setCanceledOnTouchOutside(boolean a_bCancel)
	{
		m_oDialog.setCanceledOnTouchOutside(a_bCancel);
	}

	/** The text of the string resource, in the current locale. */
	public String getResourceName(int a_nResId)
	{
		return m_oActivity.getString(a_nResId);
	}

	public void registerCommandListener(UiUnitView.OnCommandListener a_oListener)
	{
		m_oCommandListener = a_oListener;
	}

	/** Sets the cancel label again after a locale change. */
	public void relocalButton()
	{
		// getButton returns null until the dialog has been shown once, so a call before the first
		// show changes nothing and the label from createView stays.
		Button oButton = m_oDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (oButton != null)
			oButton.setText(R.string.string_common_button_cancel);
	}

	public void dismiss()
	{
		m_oDialog.dismiss();
	}
}

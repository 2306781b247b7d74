/*
 * Asks a yes/no question and turns the answer into a command for a registered listener. The caller
 * sets the commands for Yes and No, registers the listener, and calls createView before
 * show(true). Yes sends the positive command, while No and back-key cancel both send the negative
 * one, each with the single argument 0. Only a builder is kept, so every show(true) creates and
 * shows a fresh AlertDialog from it.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.sec.android.app.snotebook.R;

public class UiLocalCopyOverridingDialog implements UiUnitView.OnCommandListener, DialogInterface.OnClickListener {

	UiUnitView.OnCommandListener m_oCommandListener;
	
	/**
	 * Holds a builder, not a dialog, so show() cannot dismiss an earlier window; show(false) does
	 * nothing.
	 */
	private AlertDialog.Builder m_oDialog;

	private Activity m_oActivity;

	static final int SingleLine = 1;

	private CharSequence m_szTitle;
	private CharSequence m_szMessage;

	private TextView m_oTextMessage;
	
	private UiEnum.EUnitCommand		m_ePositiveCommand;
	private UiEnum.EUnitCommand		m_eNagativeCommand;

	public UiLocalCopyOverridingDialog(Activity a_oActivity,CharSequence a_szTitle, CharSequence a_szMessage)  {
		super();
		m_oActivity = a_oActivity;
		m_szTitle = a_szTitle;
		m_szMessage = a_szMessage;
	}
	
	/**
	 * Copies the current title and message into a new builder. Later calls to setTitle still reach
	 * this builder, but setTextMessage changes only the stored text.
	 */
	public void createView() {
		m_oDialog = new AlertDialog.Builder(m_oActivity);
		
		m_oDialog.setTitle(m_szTitle);
		m_oDialog.setMessage(m_szMessage);
		m_oDialog.setPositiveButton(m_oActivity.getResources().getString(R.string.string_user_registration_btn_yes), this);
		m_oDialog.setNegativeButton(m_oActivity.getResources().getString(R.string.string_user_registration_btn_no), this);
		// Back-key cancel is reported as the No command. The null check here lets a cancel arrive
		// before any listener is registered.
		m_oDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (null != m_oCommandListener) {
					m_oCommandListener.onCommand(null, m_eNagativeCommand, 0);
				}
			}
		});
	}

	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs) {
	}

	public void registerCommandListener(UiUnitView.OnCommandListener a_oOnCommandListener) {
		m_oCommandListener = a_oOnCommandListener;
	}

	public void show(boolean a_bShow) {
		if (a_bShow) {
			m_oDialog.show();
		}
	}

	public boolean isShow() {
		// Returns true whatever the dialog's state, because no dialog instance is kept to query.
		return true;
	}

	
	/**
	 * Stores the command that Yes sends; nDismissType is not used.
	 */
	public void setPositiveDismissCommand( UiEnum.EUnitCommand a_eCommand, int nDismissType ) {
		m_ePositiveCommand = a_eCommand;
	}
	
	public void setNagativeDismissCommand(UiEnum.EUnitCommand a_eNagativeCommand, int nDismissType) {
		m_eNagativeCommand = a_eNagativeCommand;
	}
	
	public void setTextMessage(CharSequence a_szMessage) {
		if (m_oTextMessage != null)
			m_oTextMessage.setText(a_szMessage);
		m_szMessage = a_szMessage;
	}
	
	/**
	 * Updating the builder means the new title applies to the next show() after createView.
	 */
	public void setTitle(CharSequence a_szTitle) {
		if( m_oDialog != null )
			m_oDialog.setTitle(a_szTitle);
		m_szTitle = a_szTitle;
	}
	
	public void onLocale() {
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// onClick does not check for null, so a listener must be registered before the buttons
			// can be pressed.
			m_oCommandListener.onCommand(null, m_ePositiveCommand, 0);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			m_oCommandListener.onCommand(null, m_eNagativeCommand, 0);
			break;
		}
	}
}

/*
 * Collects an account id and password for an Evernote login in an AlertDialog and reports the
 * result to a registered command listener. createView must run before initialize, show or
 * onLocale, since those use the dialog and views it builds. One TextWatcher shared by both fields
 * keeps the Login button enabled only while both hold text, and show applies the same check when
 * the dialog opens. Login dismisses the dialog and sends eUC_Evernote_Login with both strings;
 * Cancel sends eUC_WS_Login_Cancel.
 */
package com.privenex.uxcontrol.uicontrol.webstorage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.common.Utils;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.sec.android.app.snotebook.R;

import java.util.TimerTask;

public class UiEvernoteSyncAccountDialog implements DialogInterface.OnClickListener {
	private Activity m_oActivity;
	
	private AlertDialog m_oDialog;
	private View m_oContentView;
	
	private EditText	m_oEditId;
	private EditText	m_oEditPassword;
	
	/**
	 * Holds the Evernote header string, passed as the format argument of the message body.
	 */
	String m_sAccountName;
	
	UiUnitView.OnCommandListener m_oCommandListener;
	
	public UiEvernoteSyncAccountDialog(Activity a_oActivity) {
		m_oActivity	= a_oActivity;
	}
	
	/**
	 * Clearing each field fires the TextWatcher, which reads the dialog's button, so this needs
	 * createView to have run. AlertDialog creates its buttons when first shown, so getButton can
	 * return null before that.
	 */
	public void initialize() {
		if( m_oEditId != null )
			m_oEditId.setText("");
		if( m_oEditPassword != null )
			m_oEditPassword.setText("");
	
		m_oDialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
	}
	public void createView() {
		m_oContentView = LayoutInflater.from(m_oActivity).inflate(R.layout.frame_dialog_evernotesync_input_account, null);
		

		m_oDialog = new AlertDialog.Builder(m_oActivity)
				.setTitle(m_oActivity.getString(R.string.string_filemanager_googledoc_sync_info_title))
				.setView(m_oContentView)
				.setPositiveButton(
						m_oActivity.getResources().getString(R.string.string_filemanager_websync_button_login), this)
				.setNegativeButton(
						m_oActivity.getResources().getString(R.string.string_common_button_cancel), this)
				.create();
		m_sAccountName = m_oActivity.getString(R.string.string_filemanager_evernote_sync_info_header);
		TextView oMessageHeader = (TextView) m_oContentView.findViewById(R.id.sync_evernote_message_header);
		oMessageHeader.setText(R.string.string_filemanager_evernote_sync_info_header);
		TextView oMessageBody = (TextView) m_oContentView.findViewById(R.id.sync_evernote_message_body);
		oMessageBody.setText(m_oActivity.getString(R.string.string_filemanager_googledoc_sync_info_body, m_sAccountName));
		
		m_oEditId = (EditText) m_oContentView.findViewById(R.id.sync_evernote_input_id);
		m_oEditId.setHint(R.string.string_filemanager_accountadd_email);
		// The email variation selects an address-friendly keyboard; the password variation below
		// masks the typed characters.
		m_oEditId.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		m_oEditId.addTextChangedListener(m_oTextWatcher);
		
		m_oEditPassword = (EditText) m_oContentView.findViewById(R.id.sync_evernote_input_password);
		m_oEditPassword.setHint(R.string.string_filemanager_accountadd_password);
		m_oEditPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		m_oEditPassword.addTextChangedListener(m_oTextWatcher);
		
		m_oDialog.setButton(AlertDialog.BUTTON_POSITIVE, m_oActivity.getResources().getString(R.string.string_filemanager_websync_button_login), this);
    	m_oDialog.setButton(AlertDialog.BUTTON_NEGATIVE, m_oActivity.getResources().getString(R.string.string_common_button_cancel), this);
	}

	
	public void show(boolean a_bShow) {
		if(a_bShow){
			m_oDialog.show();
			// Re-checks both fields because their text survives earlier shows. For example, id "a"
			// with an empty password leaves Login disabled.
			if(	m_oEditId.getText().length() > 0 && m_oEditPassword.getText().length() > 0 )
			{
				m_oDialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled( true );
			}
			else
			{
				m_oDialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
			}
			// new Handler() binds to the calling thread's looper, so show must be called from a
			// looper thread, normally the UI thread. The 100 ms delay lets the dialog window come
			// up before the keyboard is requested for the id field.
			new Handler().postDelayed(new Runnable(){
				public void run(){
					m_oActivity.runOnUiThread(new Runnable() {
						public void run() {
							Utils.showIme(m_oActivity, m_oEditId);
						}
					});
				}
			}, 100);
		}
		else{
			m_oDialog.dismiss();
		}

		
	}

	/**
	 * Returns false before createView has built the dialog.
	 */
	public boolean isShow() {
		return (m_oDialog == null) ? false :m_oDialog.isShowing();
	}

	public void registerCommandListener(UiUnitView.OnCommandListener a_oOnCommandListener) {
		m_oCommandListener = a_oOnCommandListener;
	}

	/**
	 * Reloads every label from resources after a language change. Hints are reset only on empty
	 * fields, where they are visible. The button text calls need the dialog to have been shown
	 * once so the buttons exist.
	 */
	public void onLocale() {
		m_oDialog.setTitle(R.string.string_filemanager_googledoc_sync_info_title);

		m_sAccountName = m_oActivity.getString(R.string.string_filemanager_evernote_sync_info_header);
		TextView oMessageHeader = (TextView) m_oContentView.findViewById(R.id.sync_evernote_message_header);
		oMessageHeader.setText(R.string.string_filemanager_evernote_sync_info_header);
		TextView oMessageBody = (TextView) m_oContentView.findViewById(R.id.sync_evernote_message_body);
		oMessageBody.setText(m_oActivity.getString(R.string.string_filemanager_googledoc_sync_info_body, m_sAccountName));

		if( m_oEditId.getEditableText().length() == 0 )
			m_oEditId.setHint(R.string.string_filemanager_accountadd_email);
		if( m_oEditPassword.getEditableText().length() == 0 )
			m_oEditPassword.setHint(R.string.string_filemanager_accountadd_password);

		m_oDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.string_filemanager_websync_button_login);
		m_oDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.string_common_button_cancel);
	}
	/**
	 * AlertDialog dismisses itself after a button click, so with no listener registered both
	 * buttons simply close the dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch( which ) {
		case DialogInterface.BUTTON_POSITIVE:	{
			// hide the keyboard before the dialog goes away
			Utils.hideIme(m_oActivity, m_oEditPassword.getWindowToken());
			m_oDialog.dismiss();
			if( m_oCommandListener != null )
				m_oCommandListener.onCommand( null, UiEnum.EUnitCommand.eUC_Evernote_Login, m_oEditId.getText().toString(), m_oEditPassword.getText().toString() );
			break;
		}
		case DialogInterface.BUTTON_NEGATIVE:	{
			if(m_oCommandListener != null){
				// Cancel also passes whatever was typed, which may be empty.
				m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_WS_Login_Cancel, m_oEditId.getText().toString(), m_oEditPassword.getText().toString());
			}
			break;
		}
		}
	}
	
	/**
	 * When run, it shows the soft keyboard for the id field, and does nothing if createView has
	 * not yet set that field.
	 */
	TimerTask oVKShowTask = new TimerTask() 
	{
		@Override
		public void run() {
			InputMethodManager Imm = (InputMethodManager)m_oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if( m_oEditId != null )
				Imm.showSoftInput( m_oEditId, 0 );
		}
	};
	
	/**
	 * Shared by both inputs; afterTextChanged reads both fields each time, so a change in either
	 * one re-evaluates the pair. For example, typing the first password character with a non-empty
	 * id enables Login. It reads m_oDialog, so the text must not change before createView.
	 */
	public TextWatcher m_oTextWatcher = new TextWatcher() {
		
		@Override
		public void afterTextChanged(Editable s) {
			if(	m_oEditId.getText().length() > 0 && m_oEditPassword.getText().length() > 0 )
			{
				m_oDialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled( true );
			}
			else
			{
				m_oDialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};
}

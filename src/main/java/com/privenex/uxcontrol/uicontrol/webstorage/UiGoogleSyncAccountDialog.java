/*
 * Builds and runs a login dialog that collects an account ID and password and passes the user's
 * choice to a registered command listener. createView must run before show, initialize or
 * onLocale, because those methods use the dialog and fields it creates. One text watcher is
 * attached to both fields and keeps the positive button enabled only while both hold text; show
 * applies the same rule each time the dialog appears. When the ID field loses focus and its text
 * has no @, a Google mail domain is appended, chosen from the SIM operator or the default locale.
 */
package com.privenex.uxcontrol.uicontrol.webstorage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.telephony.TelephonyManager;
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

import java.util.Locale;
import java.util.TimerTask;

public class UiGoogleSyncAccountDialog implements DialogInterface.OnClickListener {
	
	private EditText	m_oEditId;
	private EditText	m_oEditPassword;
	
	private AlertDialog m_oDialog;
	private View        m_oContentView;
	private Activity    m_oActivity;
	/**
	 * Receives the login and cancel commands; it is null until registerCommandListener runs, and
	 * until then button presses send nothing.
	 */
	UiUnitView.OnCommandListener    m_oCommandListener;
	/**
	 * Holds the header text, which is reused as the format argument of the body message.
	 */
	String							m_sAccountName;
		
	public UiGoogleSyncAccountDialog( Activity a_oActivity ) {
		m_oActivity = a_oActivity;
	}
	/**
	 * Clears both fields and disables the positive button. The field null checks allow a call
	 * before createView, but m_oDialog is used without a check, so the dialog must already exist.
	 */
	public void initialize(){
		if(m_oEditId != null)
			m_oEditId.setText("");
		if(m_oEditPassword != null)
			m_oEditPassword.setText("");
		m_oDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
	}
	public static String getGooglemailString(Context context){
		String retVal = "@gmail.com";    			
		TelephonyManager tM = (TelephonyManager)context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		// The operator code is matched by prefix, so any network code beginning with 262, such as
		// 26201, selects the alternate domain even on a non-German locale.
		String strSIM    = tM.getSimOperator();   // MCC + MNC
		String strCountry = Locale.getDefault().getISO3Country();

		// Germany (mobile country code 262) uses the googlemail.com domain
		if(strSIM.startsWith("262") == true || strCountry.equals("DEU")){
			retVal = "@googlemail.com";    			
		}
		return retVal;
	}
	public void createView() {
		
		// The layout is inflated without a parent; the builder then takes it as the dialog body,
		// and the lookups below search within it.
		m_oContentView = LayoutInflater.from(m_oActivity).inflate(R.layout.frame_dialog_googlesync_input_account, null);
		
 		// Both buttons route back to this object's onClick, which tells them apart by the which
 		// argument.
 		m_oDialog = new AlertDialog.Builder(m_oActivity)
 	    .setTitle(m_oActivity.getString(R.string.string_filemanager_googledoc_sync_info_title))	
 		.setView(m_oContentView)
		.setPositiveButton(m_oActivity.getResources().getString(R.string.string_filemanager_websync_button_login), this)
		.setNegativeButton(m_oActivity.getResources().getString(R.string.string_common_button_cancel), this)
		.create();
 		
 		m_sAccountName = m_oActivity.getString(R.string.string_filemanager_googledoc_sync_info_header);
 		
		TextView oMessageHeader = (TextView)m_oContentView.findViewById(R.id.sync_google_message_header);
		oMessageHeader.setText(R.string.string_filemanager_googledoc_sync_info_header);
		
		TextView oMessageBody = (TextView)m_oContentView.findViewById(R.id.sync_google_message_body);
		oMessageBody.setText(m_oActivity.getString(R.string.string_filemanager_googledoc_sync_info_body, m_sAccountName));
	    
		m_oEditId = (EditText)m_oContentView.findViewById(R.id.sync_google_input_id);
		m_oEditId.setHint(R.string.string_filemanager_accountadd_email);
		m_oEditId.setInputType(InputType.TYPE_CLASS_TEXT | 
											InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS );
		// The same watcher instance also goes on the password field, so an edit to either field
		// re-evaluates the login button.
		m_oEditId.addTextChangedListener(m_oTextWatcher);
		m_oEditId.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// complete the account with the Google mail domain when leaving the field
				if(!hasFocus){
					if(m_oEditId.getText().length() > 0 && m_oEditId.getText().toString().contains("@") == false){
					String gmailString = getGooglemailString(m_oActivity);
					m_oEditId.append(gmailString);
					}
					
				}
				
			}
			
		});
		m_oEditPassword = (EditText)m_oContentView.findViewById(R.id.sync_google_input_password);
		m_oEditPassword.setHint(R.string.string_filemanager_accountadd_password);
		// The password variation masks the typed characters.
		m_oEditPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		m_oEditPassword.addTextChangedListener(m_oTextWatcher);
		
		
		// Sets both buttons again on the built dialog, with the same labels and listener the
		// builder already supplied.
		m_oDialog.setButton(DialogInterface.BUTTON_POSITIVE, m_oActivity.getResources().getString(R.string.string_filemanager_websync_button_login), this);
		m_oDialog.setButton(DialogInterface.BUTTON_NEGATIVE, m_oActivity.getResources().getString(R.string.string_common_button_cancel), this);

		
	}
	
	public void show( boolean a_bShow ) {
		
		if ( a_bShow ) {
			m_oDialog.show();
			// Reapplies the both-fields-non-empty rule, so text kept from an earlier display
			// re-enables login right away.
			if( m_oEditId.getText().length() > 0 &&  m_oEditPassword.getText().length() > 0)
				m_oDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
			else
				m_oDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);


			// Raises the soft keyboard for the ID field 100 ms after showing. The Runnable is
			// posted through a Handler on the calling thread's looper and then handed to the
			// activity's UI thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					m_oActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Utils.showIme(m_oActivity, m_oEditId); 
						
						}
					});
				}
			}, 100);
		}
		else {
			m_oDialog.dismiss();
		}
	}
	
	public boolean isShow() {
		// Returns false instead of failing when createView has not run yet.
		return ( m_oDialog == null ) ? false : m_oDialog.isShowing();
	}
	
	public void registerCommandListener( UiUnitView.OnCommandListener a_oOnCommandListener ) {
		m_oCommandListener = a_oOnCommandListener;
	}
	
	/**
	 * Reloads every visible string from resources after a locale change. Hints are reset only on
	 * empty fields, and the typed text is kept.
	 */
	public void onLocale() {
		m_oDialog.setTitle(R.string.string_filemanager_googledoc_sync_info_title);
		
 		m_sAccountName = m_oActivity.getString(R.string.string_filemanager_googledoc_sync_info_header);
 		
		TextView oMessageHeader = (TextView)m_oContentView.findViewById(R.id.sync_google_message_header);
		oMessageHeader.setText(R.string.string_filemanager_googledoc_sync_info_header);
		
		TextView oMessageBody = (TextView)m_oContentView.findViewById(R.id.sync_google_message_body);
		oMessageBody.setText(m_oActivity.getString(R.string.string_filemanager_googledoc_sync_info_body, m_sAccountName));
		
		if ( m_oEditId.getEditableText().length() == 0 )
			m_oEditId.setHint(R.string.string_filemanager_accountadd_email);
		
		if ( m_oEditPassword.getEditableText().length() == 0 )
			m_oEditPassword.setHint(R.string.string_filemanager_accountadd_password);
		
		m_oDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.string_filemanager_websync_button_login);
		m_oDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.string_common_button_cancel);
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancel sends the current field text with the cancel command. Login first hides the
		// keyboard using the password field's window token, then dismisses the dialog, then sends
		// the ID and password. The fields still hold their text after the dismiss.
		switch( which ) {
		case DialogInterface.BUTTON_NEGATIVE:
			if( m_oCommandListener != null )
				m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_WS_Login_Cancel, m_oEditId.getText().toString(), m_oEditPassword.getText().toString());
			break;
		case DialogInterface.BUTTON_POSITIVE:
			Utils.hideIme(m_oActivity, m_oEditPassword.getWindowToken());
			m_oDialog.dismiss();
			
			if( m_oCommandListener != null )
				m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_GoogleSync_Login, m_oEditId.getText().toString(), m_oEditPassword.getText().toString());
			break;
		}
	}
	
	/**
	 * When run, asks the input method service to show the keyboard for the ID field, and does
	 * nothing if that field has not been created yet.
	 */
	TimerTask oVKShowTask = new TimerTask() {
		@Override
		public void run() {

			InputMethodManager Imm = (InputMethodManager) m_oActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (m_oEditId != null)
				Imm.showSoftInput(m_oEditId, 0);
		}
	};
	
	/**
	 * Whichever field changed, the button is enabled only when both fields are non-empty; for
	 * example, ID "user" with an empty password leaves it disabled.
	 */
	public TextWatcher m_oTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			if( m_oEditId.getText().length() > 0 &&  m_oEditPassword.getText().length() > 0)
				m_oDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
			else
				m_oDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		
	};
}

/*
 * Shows the signed-in Evernote account in an AlertDialog with Sync and Logout buttons and reports
 * the choice to a registered command listener. createView must run first, since show and onLocale
 * use the dialog and content view it builds. The account line reads AccountManager.getCurrentID()
 * only in createView and onLocale, so it shows the id as it was at those moments. Sync sends
 * eUC_Evernote_SyncNow and Logout sends eUC_Evernote_Logout.
 */
package com.privenex.uxcontrol.uicontrol.webstorage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.filemanager.webstorage.AccountManager;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.sec.android.app.snotebook.R;

public class UiEvernoteSyncInfoDialog implements DialogInterface.OnClickListener {
	private Activity m_oActivity;
	
	private AlertDialog m_oDialog;
	private View m_oContentView;
	
	/**
	 * Holds the header string passed as the argument to the body format.
	 */
	String m_sAccountName;
	
	UiUnitView.OnCommandListener m_oCommandListener;
	
	public UiEvernoteSyncInfoDialog(Activity a_oActivity) {
		m_oActivity	= a_oActivity;
	}
	
	public void createView() {
		m_oContentView = LayoutInflater.from(m_oActivity).inflate(R.layout.frame_dialog_evernote_sync_info, null);
		
		m_oDialog = new AlertDialog.Builder(m_oActivity)
				.setTitle(m_oActivity.getString(R.string.string_filemanager_googledoc_sync_info_title))
				.setView(m_oContentView)
				.setPositiveButton(
						m_oActivity.getResources().getString(R.string.string_filemanager_websync_button_sync), this)
				.setNegativeButton(
						m_oActivity.getResources().getString(R.string.string_filemanager_websync_button_logout), this)
				.create();
		m_sAccountName = m_oActivity.getString(R.string.string_filemanager_evernote_sync_info_header);
		TextView oMessageHeader = (TextView) m_oContentView.findViewById(R.id.sync_evernote_message_header);
		oMessageHeader.setText(R.string.string_filemanager_evernote_sync_info_header);
		TextView oMessageBody = (TextView) m_oContentView.findViewById(R.id.sync_evernote_message_body);
		oMessageBody.setText(m_oActivity.getString(R.string.string_filemanager_googledoc_sync_info_body, m_sAccountName));

		TextView oAccountInfo = (TextView) m_oContentView.findViewById(R.id.sync_evernote_message_account_info);
		// Joins the localized label and the current id with " : ". For example, label "Account"
		// and id "user1" give "Account : user1"; a null id is shown as "null".
		oAccountInfo.setText(m_oActivity.getString(R.string.string_filemanager_evernote_sync_info_account)+" : "+AccountManager.getCurrentID());
		
		m_oDialog.setButton(AlertDialog.BUTTON_POSITIVE, m_oActivity.getResources().getString(R.string.string_filemanager_websync_button_sync), this);
    	m_oDialog.setButton(AlertDialog.BUTTON_NEGATIVE, m_oActivity.getResources().getString(R.string.string_filemanager_websync_button_logout), this);
	}

	
	/**
	 * Unlike the account dialog, showing sets up no button state or keyboard.
	 */
	public void show(boolean a_bShow) {
		if(a_bShow){
			m_oDialog.show();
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
	 * Re-reads all strings, including the current account id, after a language change. Setting
	 * button text needs the dialog to have been shown once so its buttons exist.
	 */
	public void onLocale() {
		m_oDialog.setTitle(R.string.string_filemanager_googledoc_sync_info_title);

		m_sAccountName = m_oActivity.getString(R.string.string_filemanager_evernote_sync_info_header);
		TextView oMessageHeader = (TextView) m_oContentView.findViewById(R.id.sync_evernote_message_header);
		oMessageHeader.setText(R.string.string_filemanager_evernote_sync_info_header);
		TextView oMessageBody = (TextView) m_oContentView.findViewById(R.id.sync_evernote_message_body);
		oMessageBody.setText(m_oActivity.getString(R.string.string_filemanager_googledoc_sync_info_body, m_sAccountName));

		TextView oAccountInfo = (TextView) m_oContentView.findViewById(R.id.sync_evernote_message_account_info);
		oAccountInfo.setText(m_oActivity.getString(R.string.string_filemanager_evernote_sync_info_account)+" : "+AccountManager.getCurrentID());
		
		m_oDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.string_filemanager_websync_button_sync);
		m_oDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.string_filemanager_websync_button_logout);
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch( which ) {
		case DialogInterface.BUTTON_POSITIVE:	{
			// Closes the dialog before notifying, so the listener runs with it gone; AlertDialog
			// would also dismiss after the click.
			m_oDialog.dismiss();
			if( m_oCommandListener != null )
				m_oCommandListener.onCommand( null, UiEnum.EUnitCommand.eUC_Evernote_SyncNow);
			break;
		}
		case DialogInterface.BUTTON_NEGATIVE:	{
			if(m_oCommandListener != null){
				// Logout sends no id or password, unlike the login commands, and relies on the
				// dialog's own dismissal after the click.
				m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_Evernote_Logout);
			}
			break;
		}
		}
	}

}

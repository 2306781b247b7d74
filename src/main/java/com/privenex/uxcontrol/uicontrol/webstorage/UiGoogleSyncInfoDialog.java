/*
 * Shows the signed-in sync account, with a sync action on the positive button and logout on the
 * negative; each press is passed to a registered command listener. createView builds the dialog
 * and fills its texts, including the current ID read from AccountManager at that moment. onLocale
 * rebuilds those texts in place, and these two calls are the only places where the shown ID is
 * refreshed. show, onLocale and onClick all use the dialog, so createView must run before any of
 * them.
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

public class UiGoogleSyncInfoDialog implements DialogInterface.OnClickListener {
	
	private AlertDialog m_oDialog;
	private View        m_oContentView;
	private Activity    m_oActivity;
	/**
	 * Receives the logout and sync commands; it is null until registered, and until then clicks
	 * send nothing.
	 */
	UiUnitView.OnCommandListener    m_oCommandListener;
	/**
	 * Holds the header text, which is reused as the format argument of the body message.
	 */
	String							m_sAccountName;
		
	public UiGoogleSyncInfoDialog( Activity a_oActivity ) {
		m_oActivity = a_oActivity;
	}
	
	public void createView() {
		
		m_oContentView = LayoutInflater.from(m_oActivity).inflate(R.layout.frame_dialog_googlesync_sync_info, null);
		
 		m_oDialog = new AlertDialog.Builder(m_oActivity)
 	    .setTitle(m_oActivity.getString(R.string.string_filemanager_googledoc_sync_info_title))	
 		.setView(m_oContentView)
		.setPositiveButton(m_oActivity.getResources().getString(R.string.string_filemanager_websync_button_sync), this)
		.setNegativeButton(m_oActivity.getResources().getString(R.string.string_filemanager_websync_button_logout), this)
		.create();
 		
 		m_sAccountName = m_oActivity.getString(R.string.string_filemanager_googledoc_sync_info_header);
 		
		TextView oMessageHeader = (TextView)m_oContentView.findViewById(R.id.sync_google_message_header);
		oMessageHeader.setText(R.string.string_filemanager_googledoc_sync_info_header);
		
		TextView oMessageBody = (TextView)m_oContentView.findViewById(R.id.sync_google_message_body);
		oMessageBody.setText(m_oActivity.getString(R.string.string_filemanager_googledoc_sync_info_body, m_sAccountName));
		
		TextView oAccountInfo = (TextView)m_oContentView.findViewById(R.id.sync_google_message_account_info);
		// The account line is built from a localized label, a " : " separator and the ID returned
		// by AccountManager.getCurrentID when this line runs.
		oAccountInfo.setText(m_oActivity.getString(R.string.string_filemanager_googledoc_sync_info_account ) + " : "+ AccountManager.getCurrentID());
	    
		// Sets both buttons again on the built dialog, with the same labels and listener given to
		// the builder.
		m_oDialog.setButton(DialogInterface.BUTTON_POSITIVE, m_oActivity.getResources().getString(R.string.string_filemanager_websync_button_sync), this);
		m_oDialog.setButton(DialogInterface.BUTTON_NEGATIVE, m_oActivity.getResources().getString(R.string.string_filemanager_websync_button_logout), this);
		
	}
	
	public void show( boolean a_bShow ) {
		
		if ( a_bShow ) {
			m_oDialog.show();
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
	 * Reloads the title, messages, account line and button labels from resources, so a locale
	 * change also re-reads the current account ID.
	 */
	public void onLocale() {
		m_oDialog.setTitle(R.string.string_filemanager_googledoc_sync_info_title);
		
 		m_sAccountName = m_oActivity.getString(R.string.string_filemanager_googledoc_sync_info_header);
 		
		TextView oMessageHeader = (TextView)m_oContentView.findViewById(R.id.sync_google_message_header);
		oMessageHeader.setText(R.string.string_filemanager_googledoc_sync_info_header);
		
		TextView oMessageBody = (TextView)m_oContentView.findViewById(R.id.sync_google_message_body);
		oMessageBody.setText(m_oActivity.getString(R.string.string_filemanager_googledoc_sync_info_body, m_sAccountName));
		
		TextView oAccountInfo = (TextView)m_oContentView.findViewById(R.id.sync_google_message_account_info);
		oAccountInfo.setText(m_oActivity.getString(R.string.string_filemanager_googledoc_sync_info_account ) + " : "+ AccountManager.getCurrentID());
	    
		m_oDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.string_filemanager_websync_button_sync);
		m_oDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.string_filemanager_websync_button_logout);
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Logout sends its command without calling dismiss here. Sync dismisses the dialog first,
		// then sends the sync-now command. Neither command carries extra arguments.
		switch( which ) {
		case DialogInterface.BUTTON_NEGATIVE:
			
			if( m_oCommandListener != null )
				m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_GoogleSync_Logout);
			break;
		case DialogInterface.BUTTON_POSITIVE:
			m_oDialog.dismiss();
			
			if( m_oCommandListener != null )
				m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_GoogleSync_SyncNow);
			break;
		}
	}
}

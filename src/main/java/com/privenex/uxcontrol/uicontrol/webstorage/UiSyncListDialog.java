/*
 * Shows a titled list of web storage choices taken from a string array resource and sends the
 * chosen entry to the command listener as a service type. createView builds the dialog. onLocale
 * dismisses it, rebuilds it with fresh resources and shows it again, so after a locale change the
 * dialog is visible even if it was hidden before.
 */
package com.privenex.uxcontrol.uicontrol.webstorage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.sec.android.app.snotebook.R;

public class UiSyncListDialog implements DialogInterface.OnClickListener  {

	private AlertDialog m_oDialog;
	private Activity    m_oActivity;

	/**
	 * Receives the selected service type; it is null until registered, and until then a selection
	 * sends nothing.
	 */
	UiUnitView.OnCommandListener	m_oCommandListener;
	
	public UiSyncListDialog( Activity a_oActivity ) {
		m_oActivity = a_oActivity;		

	}
	
	public void createView() {
		
    	AlertDialog.Builder oBuilder = new AlertDialog.Builder(m_oActivity);
		oBuilder.setTitle(R.string.string_filemanager_menu_sync);
		oBuilder.setItems(R.array.websync, this);
		m_oDialog = oBuilder.create();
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
		return ( m_oDialog == null ) ? false : m_oDialog.isShowing();
	}
	
	public void registerCommandListener( UiUnitView.OnCommandListener a_oOnCommandListener ) {
		m_oCommandListener = a_oOnCommandListener;
	}
	
	/**
	 * The list items are fixed when the dialog is built, so the dialog is replaced with a new one
	 * instead of being relabeled.
	 */
	public void onLocale() {
		show( false );
		AlertDialog.Builder oBuilder = new AlertDialog.Builder(m_oActivity);

		oBuilder.setTitle(R.string.string_filemanager_menu_sync);
		oBuilder.setItems(R.array.websync, this);
		m_oDialog = oBuilder.create();
		show( true );
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// map the selected list position to a web storage service type
		int nServiceType;
		// Position 0 maps to type 0 and position 1 maps to type 3. Any other position returns
		// without sending a command.
		switch ( which ) {
		case 0 :
	   	 		nServiceType = 0;
	            break;
	    case 1 :
	   	 		nServiceType = 3;
	            break;
        default:
            return;   
		}
		
        if( m_oCommandListener != null )
        	m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUS_WS_Sync_Select, nServiceType);
	}



}

/*
 * Wraps an AlertDialog that offers move, copy and cancel for a dragged file, and turns each button
 * press into a command for one registered listener. createView must run before show, isShow or
 * onLocale, since they all use the dialog it builds. registerCommandListener and the three
 * set*DismissCommand calls come before a press, because onClick forwards whatever command is
 * stored for the pressed button.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;
import com.sec.android.app.snotebook.R;

public class UiDragFileDialog implements OnCommandListener, DialogInterface.OnClickListener {
	
	// dialog
	private AlertDialog m_oDialog;
	final static int SingleLine 	= 1;

	// command
    OnCommandListener m_oCommandListener;
    private EUnitCommand m_ePositiveCommand;
    private EUnitCommand m_eNeutralCommand;
    private EUnitCommand m_eNagativeCommand;
    
    private Activity m_oActivity;

	public UiDragFileDialog(Activity a_oActivity) {

		m_oActivity = a_oActivity;
	}
	
	public void createView(){
		
		// This object is the click listener for all three buttons, so every press lands in onClick
		// below.
		m_oDialog = new AlertDialog.Builder(m_oActivity)
		.setTitle(m_oActivity.getResources().getString(R.string.string_filemanager_drag_title))	
		.setMessage(m_oActivity.getResources().getString(R.string.string_filemanager_drag_message))	
		.setPositiveButton(m_oActivity.getResources().getString(R.string.string_common_button_move),this)
		.setNeutralButton(m_oActivity.getResources().getString(R.string.string_filemanager_context_copy), this)
		.setNegativeButton(m_oActivity.getResources().getString(R.string.string_common_button_cancel),this)
		.create();
	}
   
	public void show(boolean a_bShow) {	
		
		if (a_bShow) m_oDialog.show();
		else m_oDialog.dismiss();
	}
	public boolean isShow(){
		return m_oDialog.isShowing();
	}
    
	/**
	 * In this setter and the next two, the index argument is ignored and only the command is
	 * stored.
	 */
	public void setPositiveDismissCommand(EUnitCommand a_eCommand, int a_nIndex){
		m_ePositiveCommand = a_eCommand;
	}
	
	public void setNeutralDismissCommand(EUnitCommand a_eNeutralCommand, int a_nIndex){
		m_eNeutralCommand = a_eNeutralCommand;
	}
	
	public void setNagativeDismissCommand(EUnitCommand a_eNagativeCommand, int a_nIndex){
		m_eNagativeCommand = a_eNagativeCommand;
	}
	
	public void setTextMessage(CharSequence a_szMessage) {	
		if ( m_oTextMessage != null )
			m_oTextMessage.setText(a_szMessage);
	}
	
	private TextView m_oTextMessage;

	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs) {}
	
	/*
	 *  Command Listener
	 */
	public void registerCommandListener(final OnCommandListener a_oOnCommandListener){
		m_oCommandListener = a_oOnCommandListener;
   	}
	
	/**
	 * 현재 locale에 맞는 문자열 사용
	 *
	 */
	public void onLocale(){
		
		// Reapplies the title, message and button labels from resources so that they follow a
		// locale change. The buttons come from getButton, so the dialog must already exist.
		m_oDialog.setTitle(R.string.string_filemanager_drag_title);
		m_oDialog.setMessage(m_oActivity.getResources().getString(R.string.string_filemanager_drag_message));
		m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.string_common_button_move);
		m_oDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setText(R.string.string_filemanager_context_copy);
		m_oDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.string_common_button_cancel);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Each button forwards its stored command with a null view and a single argument of 0. A
		// button whose command was never set forwards null.
		switch(which){
		case DialogInterface.BUTTON_POSITIVE:
			m_oCommandListener.onCommand(null, m_ePositiveCommand, 0);
			break;
			
		case DialogInterface.BUTTON_NEUTRAL:
			m_oCommandListener.onCommand(null, m_eNeutralCommand, 0);
			break;

		case DialogInterface.BUTTON_NEGATIVE:		
			m_oCommandListener.onCommand(null, m_eNagativeCommand, 0);
			break;		
		}
	}
}

package com.privenex.common;

import android.app.Activity;

import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.sec.android.app.snotebook.R;

/**
 * Shows error and confirm dialogs through one shared static dialog. Each call replaces
 * m_oMsgDialog and saves the title id, message id, extra string and type, so onLocale can rebuild
 * the text later in the current language.
 */
public class CoNotification {
	/*
	 * Dialog Type - Pre-defined 
	 */
	
	// Title.Message 
	// type2 : only one message 
	// type3 : normal message
	// type4 : set formatString
	// type5 : set additional String
	
	/** default title and message */
	public static final int TYPE_NONE					= 0;
	/** only title */
	public static final int ONLY_TITLE 					= 1;
	/** only set message */
	public static final int ONLY_MESSAGE 				= 2;
	/** set full title, message dialog */
	public static final int TITLE_MESSAGE 				= 3;
	/** set full title, message dialog and format string */
	public static final int TITLE_MESSAGE_FORMATSTRING	= 4;
	/** set full title, message dialog and additional string */
	public static final int TITLE_MESSAGE_ADDSTRING		= 5;
	
	/*
	 * Message Dialog 
	 */
	private static UiMessageDialog m_oMsgDialog;
	
	// Save Message Data
	private static int m_nDialogType = TYPE_NONE;
	
	/**
	 * Saved resource ids and extra string that onLocale reads back. Each call overwrites them, so
	 * they always describe the most recently created dialog.
	 */
	private static int m_nTitleId;
	private static int m_nMessageId;
	private static String m_strFormatString;
	private static UiEnum.EUnitStyle m_eButtonType;
	
	
	/**
	 * Show error dialog than title is error's
	 * @param a_oActivity		context for create error dialog
	 * @param a_nTitleId		string id for title. if 0, use default string id.
	 * @param a_nMsgId			string id for message. if 0 , use default string id.
	 */
	public static void Error(Activity a_oActivity, int a_nTitleId, int a_nMsgId) {
		// The type tells onLocale how to rebuild the message text: plain id, formatted, or with a
		// string appended.
		m_nDialogType = CoNotification.TITLE_MESSAGE;
		
		// A zero id means no resource was given, so the default error title is used instead.
		if(a_nTitleId == 0)
			m_nTitleId = R.string.string_errmsg_title_error;
		else
			m_nTitleId = a_nTitleId;
		
		if(a_nMsgId == 0)
			m_nMessageId = R.string.string_common_msg_dialog_message_error;
		else
			m_nMessageId = a_nMsgId;

		// Error dialogs always have one button.
		m_eButtonType = UiEnum.EUnitStyle.eUS_Dialog1Button;
		
		// create dialog
		m_oMsgDialog =  new UiMessageDialog(	a_oActivity, 
												a_oActivity.getText(m_nTitleId), 
												a_oActivity.getText(m_nMessageId),
												m_eButtonType);
		
		// create & show
		m_oMsgDialog.createView();
		m_oMsgDialog.show(true);
	}
	
	/**
	 * The title is always the default error title; only the message id can be chosen, and 0
	 * selects the default message.
	 */
	public static void Error(Activity a_oActivity, int a_nMsgId) {
		m_nDialogType = CoNotification.ONLY_MESSAGE;
		
		m_nTitleId = R.string.string_errmsg_title_error;
		
		if(a_nMsgId == 0)
			m_nMessageId = R.string.string_common_msg_dialog_message_error;
		else
			m_nMessageId = a_nMsgId;
		
		m_eButtonType = UiEnum.EUnitStyle.eUS_Dialog1Button;

		// create dialog
		m_oMsgDialog =  new UiMessageDialog(a_oActivity, 
												a_oActivity.getText(m_nTitleId), 
												a_oActivity.getText(m_nMessageId),
												m_eButtonType);
		
		// create & show
		m_oMsgDialog.createView();
		m_oMsgDialog.show(true);
	}
	
	/**
	 * A non-null string is shown exactly as given; a null string falls back to the default error
	 * message.
	 */
	public static void Error(Activity a_oActivity, String a_strMsg) {
		m_nDialogType = CoNotification.ONLY_MESSAGE;
		
		m_nTitleId = R.string.string_errmsg_title_error;
		
		
		if(a_strMsg == null){
			m_nMessageId = R.string.string_common_msg_dialog_message_error;
		} else {
			m_nMessageId = 0;
			m_strFormatString = a_strMsg;
		}
		m_eButtonType = UiEnum.EUnitStyle.eUS_Dialog1Button;
		
		// create dialog, falling back to the default message when none is given
		m_oMsgDialog =  new UiMessageDialog(a_oActivity, 
												a_oActivity.getText(m_nTitleId), 
												a_strMsg != null ? a_strMsg : a_oActivity.getText(m_nMessageId),
												m_eButtonType);
		// create & show
		m_oMsgDialog.createView();
		m_oMsgDialog.show(true);
		
	}
	
	/**
	 * Shows the default error title and message with one button.
	 */
	public static void Error(Activity a_oActivity) {
		m_nDialogType = CoNotification.TYPE_NONE;
		
		m_nTitleId = R.string.string_errmsg_title_error;
		m_nMessageId = R.string.string_common_msg_dialog_message_error;
		m_eButtonType = UiEnum.EUnitStyle.eUS_Dialog1Button;
		
		// create dialog
		m_oMsgDialog =  new UiMessageDialog(	a_oActivity, 
												a_oActivity.getText(m_nTitleId), 
												a_oActivity.getText(m_nMessageId),
												m_eButtonType);
		// create & show
		m_oMsgDialog.createView();
		m_oMsgDialog.show(true);		
	}
	
	/**
	 * Show error dialog than title is error's
	 * @param a_oActivity			context for create error dialog
	 * @param a_oCommandListener	callback interface
	 * 
	 * @param a_nTitleId		string id for title. if 0, use default string id.
	 * @param a_nMsgId			string id for message. if 0 , use default string id.
	 * 
	 * @param a_eCommand		command for ok button and cancel
	 */
	public static void Error(	Activity a_oActivity,
								UiUnitView.OnCommandListener a_oCommandListener,
								int a_nTitleId, int a_nMsgId,
								UiEnum.EUnitCommand a_eCommand) {
		// This variant also routes the button to a command through the listener.
		m_nDialogType = CoNotification.TITLE_MESSAGE;
		
		if(a_nTitleId == 0)
			m_nTitleId = R.string.string_errmsg_title_error;
		else
			m_nTitleId = a_nTitleId;
		
		if(a_nMsgId == 0)
			m_nMessageId = R.string.string_common_msg_dialog_message_error;
		else
			m_nMessageId = a_nMsgId;

		m_eButtonType = UiEnum.EUnitStyle.eUS_Dialog1Button;
		
		// create dialog
		m_oMsgDialog =  new UiMessageDialog(a_oActivity, 
				a_oActivity.getText(m_nTitleId), 
				a_oActivity.getText(m_nMessageId),
				m_eButtonType);
		
		// create
		m_oMsgDialog.createView();
		// regist command listener.
		m_oMsgDialog.setPositiveDismissCommand(a_eCommand,null);
		// Cancelling sends the same command as the button, so the listener gets one command
		// however the dialog is closed.
		m_oMsgDialog.setCancelCommand(a_eCommand);
		// The listener is registered after createView and before show, so it is in place when the
		// dialog appears.
		m_oMsgDialog.registerCommandListener(a_oCommandListener);
		// show
		m_oMsgDialog.show(true);
	}
	/**
	 * Show error dialog than title is error's

	 * 
	 * @param a_oActivity		context for create error dialog
	 * @param a_nTitleId		string id for title. if 0, use default string id.
	 * @param a_nMsgId			string id for message. if 0 , use default string id.
	 * @param a_strFormat		format to be applied to mesg id
	 */
	public static void Error(	Activity a_oActivity,
								int a_nTitleId, int a_nMsgId,
								String a_strFormat) {
		// The message resource is treated as a format with one argument. For example, a resource
		// "%s failed" with "a.txt" shows "a.txt failed". If the resource has no specifier, the
		// extra argument is ignored. A null argument is printed as "null".
		m_nDialogType = CoNotification.TITLE_MESSAGE_FORMATSTRING;
		
		if(a_nTitleId == 0)
			m_nTitleId = R.string.string_errmsg_title_error;
		else
			m_nTitleId = a_nTitleId;
		
		if(a_nMsgId == 0)
			m_nMessageId = R.string.string_common_msg_dialog_message_error;
		else
			m_nMessageId = a_nMsgId;
		
		// Saved so onLocale can format the message again in the new language.
		m_strFormatString = a_strFormat;
		m_eButtonType = UiEnum.EUnitStyle.eUS_Dialog1Button;
		
		
		// format to message
		String message = String.format(a_oActivity.getString(m_nMessageId), 
													m_strFormatString);
		
		// create dialog
		m_oMsgDialog =  new UiMessageDialog(	a_oActivity, 
												a_oActivity.getText(m_nTitleId), 
												message,
												m_eButtonType);
		// create & show
		m_oMsgDialog.createView();		
		m_oMsgDialog.show(true);
	}	
	
	
	/**
	 * Show error dialog than title is error's
	 * 
	 * @param a_oActivity			context for create error dialog
	 * @param a_oCommandListener	callback interface
	 * 
	 * @param a_nTitleId		string id for title. if 0, use default string id.
	 * @param a_nMsgId			string id for message. if 0 , use default string id.
	 * @param a_strFormatString	format to be applied to mesg id
	 * 
	 * @param a_eCommand		appled command
	 */
	public static void Error(	Activity a_oActivity,
			UiUnitView.OnCommandListener a_oCommandListener,
			int a_nTitleId, int a_nMsgId,
			String a_strFormatString,
			UiEnum.EUnitCommand a_eCommand) {
		// Same as the formatted error variant, but the button and cancel both send a_eCommand to
		// the listener.
		m_nDialogType = CoNotification.TITLE_MESSAGE_FORMATSTRING;
		
		if(a_nTitleId == 0)
			m_nTitleId = R.string.string_errmsg_title_error;
		else
			m_nTitleId = a_nTitleId;
		
		if(a_nMsgId == 0)
			m_nMessageId = R.string.string_common_msg_dialog_message_error;
		else
			m_nMessageId = a_nMsgId;
		
		m_strFormatString = a_strFormatString;
		m_eButtonType = UiEnum.EUnitStyle.eUS_Dialog1Button;
		
		
		// format to message
		String message = String.format(a_oActivity.getResources().getString(m_nMessageId), 
													m_strFormatString);
		
		// create dialog
		m_oMsgDialog =  new UiMessageDialog(	a_oActivity, 
												a_oActivity.getText(m_nTitleId), 
												message,
												m_eButtonType);
		// create
		m_oMsgDialog.createView();
		// regist command listener.
		

		m_oMsgDialog.setPositiveDismissCommand(a_eCommand,null);
		m_oMsgDialog.setCancelCommand(a_eCommand);
		m_oMsgDialog.registerCommandListener(a_oCommandListener);
		
		// show
		m_oMsgDialog.show(true);
	}	

	/**
	 * The extra text is appended straight after the message with no separator. For example,
	 * "Cannot open: " plus "a.txt" gives "Cannot open: a.txt". a_strAddString must not be null
	 * because toString is called on it.
	 */
	public static void Error(	Activity a_oActivity,
			UiUnitView.OnCommandListener a_oCommandListener,
			int a_nTitleId, int a_nMsgId,
			CharSequence a_strAddString,
			UiEnum.EUnitCommand a_eCommand) {
		m_nDialogType = CoNotification.TITLE_MESSAGE_ADDSTRING;
		
		if(a_nTitleId == 0)
			m_nTitleId = R.string.string_errmsg_title_error;
		else
			m_nTitleId = a_nTitleId;
		
		if(a_nMsgId == 0)
			m_nMessageId = R.string.string_common_msg_dialog_message_error;
		else
			m_nMessageId = a_nMsgId;
		
		// Kept as a String so onLocale can append it again after the message is reloaded.
		m_strFormatString = a_strAddString.toString();
		m_eButtonType = UiEnum.EUnitStyle.eUS_Dialog1Button;
		
		
		String message = a_oActivity.getString(m_nMessageId) + m_strFormatString;
		// create dialog
		m_oMsgDialog =  new UiMessageDialog(	a_oActivity, 
												a_oActivity.getText(m_nTitleId), 
												message,
												m_eButtonType);
		// create
		m_oMsgDialog.createView();
		// regist command listener.
		
		m_oMsgDialog.setPositiveDismissCommand(a_eCommand,null);
		m_oMsgDialog.setCancelCommand(a_eCommand);
		m_oMsgDialog.registerCommandListener(a_oCommandListener);
		
		// show
		m_oMsgDialog.show(true);
	}
	
	/**
	 * Same as the appended-string variant above, but without a listener or command.
	 */
	public static void Error(	Activity a_oActivity,
								int a_nTitleId, int a_nMsgId,
								CharSequence a_strAddString) {
		m_nDialogType = CoNotification.TITLE_MESSAGE_ADDSTRING;
		
		if(a_nTitleId == 0)
			m_nTitleId = R.string.string_errmsg_title_error;
		else
			m_nTitleId = a_nTitleId;
		
		if(a_nMsgId == 0)
			m_nMessageId = R.string.string_common_msg_dialog_message_error;
		else
			m_nMessageId = a_nMsgId;
		
		m_strFormatString = a_strAddString.toString();
		m_eButtonType = UiEnum.EUnitStyle.eUS_Dialog1Button;
		
		String message = a_oActivity.getString(m_nMessageId) + m_strFormatString;
		// create dialog
		m_oMsgDialog =  new UiMessageDialog(	a_oActivity, 
												a_oActivity.getText(m_nTitleId), 
												message,
												m_eButtonType);
		// create & show
		m_oMsgDialog.createView();		
		m_oMsgDialog.show(true);
	}

	/**
	 * Two-button confirm with the default title and message. Only the positive button gets a
	 * command; no cancel command is set.
	 */
	public static void Confirm(	Activity a_oActivity,
								UiUnitView.OnCommandListener a_oCommandListener,
								UiEnum.EUnitCommand a_eCommand) {
		m_nDialogType = CoNotification.TYPE_NONE;
		
		
		m_nTitleId = R.string.string_common_msg_dialog_title_confirm;
		m_nMessageId = R.string.string_common_msg_dialog_message_confirm;
		m_eButtonType = UiEnum.EUnitStyle.eUS_Dialog2Button;
		
		// create dialog
		m_oMsgDialog =  new UiMessageDialog(	a_oActivity, 
				a_oActivity.getText(m_nTitleId), 
				a_oActivity.getText(m_nMessageId),
				m_eButtonType);
		// create & show
		m_oMsgDialog.createView();
		m_oMsgDialog.setPositiveDismissCommand(a_eCommand,null);
		// regist command listener
		m_oMsgDialog.registerCommandListener(a_oCommandListener);
		// show dialog
		m_oMsgDialog.show(true);			
	}
	
	/**
	 * show confirm dialog. ok or cancel? 
	 * 
	 * @param a_oActivity
	 * @param a_oCommandListener	callback interface
	 * @param a_nMsgId				string id for message. if 0, use default string id.
	 * @param a_eCommand			command for ok button
	 */			
	public static void Confirm(	Activity a_oActivity,
								UiUnitView.OnCommandListener a_oCommandListener,
								int a_nMsgId,
								UiEnum.EUnitCommand a_eCommand) {
		// The title is always the default confirm title; a zero message id selects the default
		// confirm message.
		m_nDialogType = CoNotification.ONLY_MESSAGE;
		
		// if invalid msg id -> default confirm msg
		m_nTitleId = R.string.string_common_msg_dialog_title_confirm;
		if( a_nMsgId == 0 ) {
			m_nMessageId = R.string.string_common_msg_dialog_message_confirm;
		} else {
			m_nMessageId = a_nMsgId;
		}
		m_eButtonType = UiEnum.EUnitStyle.eUS_Dialog2Button;
		
		// create dialog
		m_oMsgDialog =  new UiMessageDialog(a_oActivity, 
												a_oActivity.getText(m_nTitleId), 
												a_oActivity.getText(m_nMessageId),
												m_eButtonType);
		// create 
		m_oMsgDialog.createView();
		m_oMsgDialog.setPositiveDismissCommand(a_eCommand,null);
		m_oMsgDialog.registerCommandListener(a_oCommandListener);
		// show
		m_oMsgDialog.show(true);
	}
	
	/**
	 * Like the two-argument confirm, but the title can be chosen; a zero title id selects the
	 * default confirm title.
	 */
	public static void Confirm(	Activity a_oActivity,
								UiUnitView.OnCommandListener a_oCommandListener,
								int a_nTitleId,	int a_nMsgId,
								UiEnum.EUnitCommand a_eCommand) {
		m_nDialogType = CoNotification.TITLE_MESSAGE;
		
		// set data
		if( a_nTitleId == 0 )
			m_nTitleId = R.string.string_common_msg_dialog_title_confirm;
		else
			m_nTitleId = a_nTitleId;
		
		if( a_nMsgId == 0 )
			m_nMessageId = R.string.string_common_msg_dialog_message_confirm;
		else
			m_nMessageId = a_nMsgId;
		
		m_eButtonType = UiEnum.EUnitStyle.eUS_Dialog2Button;
		
		// create dialog
		m_oMsgDialog =  new UiMessageDialog(	a_oActivity, 
				a_oActivity.getText(m_nTitleId), 
				a_oActivity.getText(m_nMessageId),
				m_eButtonType);
		// create & show
		m_oMsgDialog.createView();
		m_oMsgDialog.setPositiveDismissCommand(a_eCommand,null);
		// regist command listener
		m_oMsgDialog.registerCommandListener(a_oCommandListener);
		// show dialog
		m_oMsgDialog.show(true);
	}
	
	/**
	 * a_eCommand1 goes to the positive button. a_eCommand2 goes to both the negative button and
	 * cancel, so closing the dialog counts as choosing the negative button.
	 */
	public static void Confirm(	Activity a_oActivity,
			UiUnitView.OnCommandListener a_oCommandListener,
			int a_nTitleId, int a_nMsgId,
			UiEnum.EUnitCommand a_eCommand1, UiEnum.EUnitCommand a_eCommand2) {
		m_nDialogType = CoNotification.TITLE_MESSAGE;
		
		if( a_nTitleId == 0 )
			m_nTitleId = R.string.string_common_msg_dialog_title_confirm;
		else
			m_nTitleId = a_nTitleId;
		
		if( a_nMsgId == 0 ) {
			m_nMessageId = R.string.string_common_msg_dialog_message_confirm;
		} else {
			m_nMessageId = a_nMsgId;
		}
		
		m_eButtonType = UiEnum.EUnitStyle.eUS_Dialog2Button;
		
		// create dialog
		m_oMsgDialog =  new UiMessageDialog(a_oActivity, 
				a_oActivity.getText(m_nTitleId), 
				a_oActivity.getText(m_nMessageId),
				m_eButtonType);
		// create & show
		m_oMsgDialog.createView();
		m_oMsgDialog.setPositiveDismissCommand(a_eCommand1,null);
		m_oMsgDialog.setNagativeDismissCommand(a_eCommand2,null);
		m_oMsgDialog.setCancelCommand(a_eCommand2);
		// regist command listener
		m_oMsgDialog.registerCommandListener(a_oCommandListener);			
		// show dialog
		m_oMsgDialog.show(true);
	}
	
	/**
	 * 
	 * @param a_oActivity		dialog parent
	 * @param a_oCommandListener	listener
	 * @param a_nTitleId			if 0, use default dialog title.
	 * @param a_nMessageId		if 0, use default dialog message.
	 * @param a_strFormatString	replace message to this value
	 * @param a_eCommand1		command for ok
	 * @param a_eCommand2		command for cancel
	 */
	public static void Confirm(	Activity a_oActivity,
								UiUnitView.OnCommandListener a_oCommandListener,
								int a_nTitleId, int a_nMessageId,
								String a_strFormatString,
								UiEnum.EUnitCommand a_eCommand1,
								UiEnum.EUnitCommand a_eCommand2) {
		// The message resource is formatted with a_strFormatString, as in the formatted error
		// variant.
		m_nDialogType = CoNotification.TITLE_MESSAGE_FORMATSTRING;

		// set dialog message id
		if( a_nTitleId != 0 ) {
			m_nTitleId = a_nTitleId;
		} else {
			m_nTitleId = R.string.string_common_msg_dialog_title_confirm;
		}
		
		if( a_nMessageId != 0 ) {
			m_nMessageId = a_nMessageId;
		} else {
			m_nMessageId = R.string.string_common_msg_dialog_message_confirm;
		}
		
		m_strFormatString = a_strFormatString;
		m_eButtonType = UiEnum.EUnitStyle.eUS_Dialog2Button;
		
		// format to message
		String message = String.format(a_oActivity.getString(m_nMessageId), 
													m_strFormatString);
		// create dialog
		m_oMsgDialog =  new UiMessageDialog(	a_oActivity, 
												a_oActivity.getText(m_nTitleId), 
												message,
												m_eButtonType);
		// create & show
		m_oMsgDialog.createView();
		
		m_oMsgDialog.setPositiveDismissCommand(a_eCommand1,null);
		// eUC_None means the negative button and cancel send no command.
		if( a_eCommand2 != UiEnum.EUnitCommand.eUC_None ) {
			m_oMsgDialog.setNagativeDismissCommand(a_eCommand2,null);
			m_oMsgDialog.setCancelCommand(a_eCommand2);	
		}
		// regist command listener
		m_oMsgDialog.registerCommandListener(a_oCommandListener);			
		// show dialog
		m_oMsgDialog.show(true);		
	}
	
	
	/**
	 * Refreshes the open dialog's texts after a locale change. It does nothing when there is no
	 * dialog or it is not visible.
	 */
	public static void onLocale(Activity a_oActivity) {
		
		if( m_oMsgDialog == null || !m_oMsgDialog.isVisiable() )
			return;
	
		// When the dialog's own onLocale returns true, the saved ids are not applied. They are
		// reloaded only when it returns false.
		if( m_oMsgDialog.onLocale(m_eButtonType) ) {
			return;
		}
		switch( m_nDialogType ) {
		
			// These types need no extra string, so the title and message are simply reloaded from
			// their ids.
			case TYPE_NONE:
			case ONLY_TITLE:
			case ONLY_MESSAGE:
			case TITLE_MESSAGE:
				m_oMsgDialog.setTitle(a_oActivity.getText(m_nTitleId));
				m_oMsgDialog.setMessage(m_nMessageId != 0 ? a_oActivity.getText(m_nMessageId) : m_strFormatString);
				break;
			case TITLE_MESSAGE_FORMATSTRING:
				m_oMsgDialog.setTitle(a_oActivity.getText(m_nTitleId));
				
				// A null argument is formatted too, so the text stays as it was first shown.
				String strMsg = String.format(a_oActivity.getString(m_nMessageId), m_strFormatString);
				
				m_oMsgDialog.setMessage(strMsg);
				break;
				
			case TITLE_MESSAGE_ADDSTRING:
				m_oMsgDialog.setTitle(a_oActivity.getText(m_nTitleId));
				
				String strAddMsg;
				if( m_strFormatString != null ) {
					strAddMsg = a_oActivity.getString(m_nMessageId) + m_strFormatString;
				} else {
					strAddMsg = a_oActivity.getString(m_nMessageId);
				}	
				m_oMsgDialog.setMessage(strAddMsg);
				break;
		}
	}
	
}

/*
 * Shows a title and message in an AlertDialog with no buttons, one OK button, or OK and Cancel,
 * and passes button presses and cancellation to one registered command listener as EUnitCommand
 * values. createView must run first, because show, the set*DismissCommand methods,
 * setCancelCommand, setMessage and isVisiable all use the dialog it builds. Each
 * set*DismissCommand call replaces the button createView made for that slot with a new label and a
 * click handler that passes on the stored command. A dialog built from a message resource id keeps
 * that id and its format argument, so onLocale can reload the text in the current language.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.sec.android.app.snotebook.R;

public class UiMessageDialog implements UiUnitView.OnCommandListener
{
	private Activity m_oActivity;
	private CharSequence m_szTitle;
	private CharSequence m_szMessage;
	private CharSequence m_szPositiveButtonLabel = null;
	private CharSequence m_szNeutralButtonLabel = null;
	private CharSequence m_szNagativeButtonLabel = null;
	private UiEnum.EUnitStyle m_usButton;
	private AlertDialog m_oDialog; 
	private TextView m_oTextMessage;
	/**
	 * True from a show(true) that displayed the dialog until the next show(false), so repeated
	 * show(true) calls don't show the dialog again.
	 */
	private boolean m_bDuplication=false;
	static final int		SingleLine			= 1;
	
	private int m_nPositiveActionIndex;
	private int m_nNeutralActionIndex;
	private int m_nNagativeActionIndex;

	private UiEnum.EUnitCommand m_eCancelCommand;
	private UiEnum.EUnitCommand m_ePositiveCommand;
	private UiEnum.EUnitCommand m_eNeutralCommand;
	private UiEnum.EUnitCommand m_eNagativeCommand;
	/**
	 * -1 marks a dialog built from a plain message, for which onLocale has no resource to reload.
	 */
	private int mMessageId = -1;
	private String mFormatText = null;
	
	/**
	 * Read when a click or cancel happens, so it can be registered before or after the commands
	 * are set; while null, presses do nothing beyond dismissing.
	 */
	UiUnitView.OnCommandListener m_oCommandListener;
	
public UiMessageDialog(Activity a_oActivity, CharSequence a_szTitle, int messageId, String formatText, UiEnum.EUnitStyle a_usButton)
{
	m_oActivity = a_oActivity;
	m_szTitle = a_szTitle;
	// The resource string is filled with formatText, e.g. "Delete %s?" with "Note1" gives "Delete
	// Note1?".
	m_szMessage = String.format(m_oActivity.getString(messageId), formatText);
	m_usButton = a_usButton;
	mMessageId = messageId;
	mFormatText = formatText;
}

public UiMessageDialog(Activity a_oActivity, CharSequence a_szTitle, CharSequence a_szMessage, UiEnum.EUnitStyle a_usButton)
{
	m_oActivity = a_oActivity;
	m_szTitle = a_szTitle;
	m_szMessage = a_szMessage;
	m_usButton = a_usButton;
}

public void createView()
{
	// These buttons have null listeners, so a press only dismisses the dialog until a
	// set*DismissCommand call replaces the button.
	if(m_usButton == UiEnum.EUnitStyle.eUS_Dialog1Button)
	{
		m_oDialog = new AlertDialog.Builder(m_oActivity)
			.setTitle(m_szTitle)
			.setMessage(m_szMessage)
			.setPositiveButton(R.string.string_common_button_ok, null)
			.create();
	}	
	else if(m_usButton == UiEnum.EUnitStyle.eUS_Dialog2Button)		
	{
		m_oDialog = new AlertDialog.Builder(m_oActivity)
			.setTitle(m_szTitle)
			.setMessage(m_szMessage)
			.setPositiveButton(R.string.string_common_button_ok, null)
			.setNegativeButton(R.string.string_common_button_cancel, null)
			.create();
	
	}
	else 	{
		// Any other style builds a dialog with no buttons.
		m_oDialog = new AlertDialog.Builder(m_oActivity)
			.setTitle(m_szTitle)
			.setMessage(m_szMessage)
			.create();

	}
}

public void show(boolean a_bShow)
{
	// A show(true) while the flag is set does nothing; show(false) clears the flag and dismisses
	// whether or not the dialog is showing.
	if(a_bShow && m_bDuplication == false)
	{
		m_bDuplication = true;
		m_oDialog.show();
	}
	else if(!a_bShow)
	{
		m_bDuplication = false;
		m_oDialog.dismiss();
	}
}

public void setPositiveDismissCommand(UiEnum.EUnitCommand a_eCommand, String a_oLabel) 
{
	m_ePositiveCommand = a_eCommand;
	String szButtonLabel = a_oLabel;
	
	if(szButtonLabel == null)
		szButtonLabel = m_oActivity.getResources().getString(R.string.string_common_button_ok);
	
	// AlertDialog installs its buttons when it is first shown, so call this before show(true) for
	// the new label and handler to appear.
	m_oDialog.setButton(DialogInterface.BUTTON_POSITIVE, szButtonLabel, new DialogInterface.OnClickListener() 
	{
        // Passes a null view and no arguments; the dialog then dismisses as AlertDialog buttons
        // do.
        public void onClick(DialogInterface dialog, int which)
        {
    		if(m_oCommandListener != null)
    			m_oCommandListener.onCommand(null, m_ePositiveCommand, null);
        }
    });    

}

public void setNeutralDismissCommand(UiEnum.EUnitCommand a_eNeutralCommand, String a_oLabel) 
{
	m_eNeutralCommand = a_eNeutralCommand;
	
	String szButtonLabel = a_oLabel;
	
	if(szButtonLabel == null)
		szButtonLabel = m_oActivity.getResources().getString(R.string.string_common_button_no);	
	
	m_oDialog.setButton(AlertDialog.BUTTON_NEUTRAL, szButtonLabel, new DialogInterface.OnClickListener() 
	{
        public void onClick(DialogInterface dialog, int which)
        {
    		if(m_oCommandListener != null)
    			m_oCommandListener.onCommand(null, m_eNeutralCommand, null);
        }
    });
}

public void setNagativeDismissCommand(UiEnum.EUnitCommand a_eNagativeCommand, String a_oLabel) 
{
	m_eNagativeCommand = a_eNagativeCommand;
	
	String szButtonLabel = a_oLabel;
	
	if(szButtonLabel == null)
		szButtonLabel = m_oActivity.getResources().getString(R.string.string_common_button_cancel);
	
	m_oDialog.setButton(AlertDialog.BUTTON_NEGATIVE, szButtonLabel, new DialogInterface.OnClickListener() 
	{
        public void onClick(DialogInterface dialog, int which)
        {
    		if(m_oCommandListener != null)
    			m_oCommandListener.onCommand(null, m_eNagativeCommand, null);
        }
    });
}

public void setCancelCommand(UiEnum.EUnitCommand a_eCancelCommand) 
{
	m_eCancelCommand = a_eCancelCommand;
	// Fires when the dialog is cancelled, e.g. by the back key, and not when one of the buttons
	// dismisses it.
	m_oDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
	{
		@Override
		public void onCancel(DialogInterface dialog)
		{
			if(m_oCommandListener != null)
				m_oCommandListener.onCommand(null, m_eCancelCommand, null);
		}
	});
}

public void setTextMessage(CharSequence a_szMessage)
{
	// Changes nothing while m_oTextMessage is null.
	if ( m_oTextMessage != null )
		m_oTextMessage.setText(a_szMessage);
}

public void setMessage(CharSequence a_szMessage)
{
	// For a dialog built from a resource id, a later onLocale call replaces this text with the
	// reloaded resource.
	m_oDialog.setMessage(a_szMessage);
}

public String getTextMessage()
{
	// Returns null when there is no text view.
	return m_oTextMessage != null ? (String)m_oTextMessage.getText() : null;
}

@Override
public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... arg2)
{
	
}

public void registerCommandListener(UiUnitView.OnCommandListener a_oOnCommandListener)
{
	m_oCommandListener = a_oOnCommandListener;
}

public boolean isVisiable()
{
	if(m_oDialog.isShowing())
		return true;
	else
		return false;

}

public void setTitle(CharSequence a_szTitle)
{
	if ( m_oDialog != null )
		m_oDialog.setTitle(a_szTitle);
}

/**
 * Resets the stock button labels for the style given at construction, then reloads the message
 * from mMessageId. Returns false for a dialog built from plain text, whose message is left
 * unchanged.
 */
public boolean onLocale(UiEnum.EUnitStyle a_usButton)
{
	if(m_usButton == UiEnum.EUnitStyle.eUS_Dialog1Button)
	{
		Button btn = m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		btn.setText(R.string.string_common_button_ok);
	}	
	else if(m_usButton == UiEnum.EUnitStyle.eUS_Dialog2Button)		
	{	
		Button btn = m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		btn.setText(R.string.string_common_button_ok);
		
		btn = m_oDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		btn.setText(R.string.string_common_button_cancel);	
	}			
	
	boolean bResult = true;
	if( mMessageId != -1 ) {
		// Without a format argument the resource string is used as it stands.
		if ( mFormatText != null ) m_oDialog.setMessage(String.format(m_oActivity.getString(mMessageId), mFormatText));
		else m_oDialog.setMessage(m_oActivity.getString(mMessageId));
	} else {
		bResult = false;
	}
	return bResult;
}
}

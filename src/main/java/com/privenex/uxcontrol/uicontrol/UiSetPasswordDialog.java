/*
 * Shows a dialog that asks for a password twice for one file and, when both entries match and are
 * not empty, locks that file through the notebook engine on a background timer thread. createView
 * must run before show, onLocale or onClick, because it builds the AlertDialog and both edit
 * fields, and this object is the listener for both buttons. Both fields accept only ASCII letters
 * and digits, up to ten characters, and one shared toast counts down the characters left once
 * seven or more are typed. After the engine call, a message to mHandler notifies the registered
 * command listener with the lock command and closes the progress dialog. onPause and onResume
 * carry the focused field across a pause.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.Utils;
import com.privenex.evengine.ICoEngineInterfaceSnb;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.sec.android.app.snotebook.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class UiSetPasswordDialog implements DialogInterface.OnClickListener
{
	private Activity		m_oActivity;
	private String 			m_strAbsoluteFilePath;
	private AlertDialog 	m_oDialog;
	UiUnitView.OnCommandListener m_oCommandListener;
	
	private EditText		m_oPasswordEdit;
	private EditText		m_oPasswordConfirmEdit;
	private Toast 			m_oToast;
	/**
	 * Message code that the timer thread in lockFile sends to mHandler once the engine call
	 * returns.
	 */
	private final int 		LOCK_FINISH = 1;
	private ProgressDialog 	mProgressDialog;
	/**
	 * Caps both fields through a LengthFilter, and the countdown toast starts at this value minus
	 * 3, that is at 7 characters.
	 */
	private final int 		MAX_INPUT_LENGTH = 10;
	/**
	 * Field that had focus when onPause ran; onResume restores its focus and then clears this
	 * reference.
	 */
	private EditText		m_oFocusEdit = null;
	
	private static final String COVER_FILE_NAME = "new_file_cover.png";

	private ICoEngineInterfaceSnb m_oInterfaceSnb;
	
	public final InputFilter PASSWORD_ALPHANUM_INPUT_FILTER;
	
	public UiSetPasswordDialog(Activity a_oActivity, String a_strAbsoluteFilePath)
	{
		m_oInterfaceSnb = ICoEngineInterfaceSnb.getInterface();
		
		PASSWORD_ALPHANUM_INPUT_FILTER = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Returns "" to drop the whole inserted text when any character is not a letter or
				// digit, and null to accept it unchanged, so pasting "ab1" goes in while "ab-" is
				// dropped entirely. A deletion has an empty source, which fails the pattern, but
				// "" is what would be inserted anyway, so deleting still works.
				Pattern oPattern = Pattern.compile("^[a-zA-Z0-9]+$");
				
				if ( !oPattern.matcher(source).matches())
					return "";

				return null;
			}
		};	
		
		this.m_oActivity = a_oActivity;
		this.m_strAbsoluteFilePath = a_strAbsoluteFilePath;
		// One toast is created here with no text and reused by both watchers, so a new count
		// replaces the one on screen instead of stacking.
		m_oToast = Toast.makeText(m_oActivity, null, Toast.LENGTH_SHORT);
	}

	public void createView()
	{
		View oView = LayoutInflater.from(m_oActivity).inflate(R.layout.dialog_password, null);
		
		// Both buttons route to onClick on this object, and the title is the file name without its
		// extension.
		m_oDialog = new AlertDialog.Builder(m_oActivity)
		.setTitle(FmFileUtil.getFilenameWithoutExt(FmFileUtil.getFileName(m_strAbsoluteFilePath)))
		.setView(oView)
		.setPositiveButton(m_oActivity.getResources().getString(R.string.string_common_button_ok), this)
		.setNegativeButton(m_oActivity.getResources().getString(R.string.string_common_button_cancel), this)
		.create();
		
		m_oPasswordEdit = (EditText)oView.findViewById(R.id.eidt_password);
		m_oPasswordEdit.setHint(R.string.string_dialog_password_hint);
		m_oPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		  
		m_oPasswordEdit.setFilters(new InputFilter[]{ PASSWORD_ALPHANUM_INPUT_FILTER
				  , new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});
		
		m_oPasswordEdit.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				Editable editable = m_oPasswordEdit.getText();
				
				// Below 7 characters any countdown still showing is hidden. From 7 to 10 the toast
				// shows 10 minus the length, so 8 typed characters show 2.
				if(editable.length() < MAX_INPUT_LENGTH-3){
					if(m_oToast.getView() != null && m_oToast.getView().isShown()){
						m_oToast.cancel();
					}
				
				}else if(editable.length() >= MAX_INPUT_LENGTH-3 && editable.length() <= MAX_INPUT_LENGTH){
					String strToastMsg = String.format(m_oActivity.getText(R.string.filemanager_filename_alert_msg).toString(), Integer.toString(MAX_INPUT_LENGTH-editable.length()));
					m_oToast.setText(strToastMsg);
					
					if (m_oToast.getView() != null && m_oToast.getView().isShown()){
						m_oToast.cancel();
					}
					m_oToast.show();
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {}});
		
		m_oPasswordConfirmEdit = (EditText)oView.findViewById(R.id.eidt_password_confirm);
		m_oPasswordConfirmEdit.setHint(R.string.string_dialog_password_confirm_hint);
		m_oPasswordConfirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				
		m_oPasswordConfirmEdit.setFilters(new InputFilter[]{ PASSWORD_ALPHANUM_INPUT_FILTER
				  , new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});
		
		m_oPasswordConfirmEdit.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				Editable editable = m_oPasswordConfirmEdit.getText();
				
				if(editable.length() < MAX_INPUT_LENGTH-3){
					if(m_oToast.getView() != null && m_oToast.getView().isShown()){
						m_oToast.cancel();
					}
				
				}else if(editable.length() >= MAX_INPUT_LENGTH-3 && editable.length() <= MAX_INPUT_LENGTH){
					String strToastMsg = String.format(m_oActivity.getText(R.string.filemanager_filename_alert_msg).toString(), Integer.toString(MAX_INPUT_LENGTH-editable.length()));
					m_oToast.setText(strToastMsg);
					
					if (m_oToast.getView() != null && m_oToast.getView().isShown()){
						m_oToast.cancel();
					}
					m_oToast.show();
				}

				// The OK button is enabled only while both fields hold text, and this check is
				// recomputed only when the confirm field changes.
				if( m_oPasswordEdit.getText().toString().length() > 0 && m_oPasswordConfirmEdit.getText().toString().length() > 0 )
				{
					m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
				}
				else
				{
				m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {}});
		// Outside taps do not close the dialog, so only the two buttons or back dismiss it.
		m_oDialog.setCanceledOnTouchOutside(false);
		
	}
	/**
	 * Clears only the first field, and the null check lets it run before createView.
	 */
	public void initialize()
	{
		if(m_oPasswordEdit != null)
		{
			m_oPasswordEdit.setText("");
		}
	}

	public void registerCommandListener( UiUnitView.OnCommandListener commandListener )
	{
		m_oCommandListener = commandListener;
	}
	
	/**
	 * Needs createView to have run first, since m_oDialog is used without a null check. The
	 * keyboard is requested 100 ms after showing, through runOnUiThread.
	 */
	public void show(boolean bShow)
	{
		if(bShow)
		{
			m_oDialog.show();
			// getButton gives no button before the dialog is shown, so OK can only be disabled
			// after show(); it starts disabled each time the dialog opens.
			m_oDialog.getButton(
			        DialogInterface.BUTTON_POSITIVE).setEnabled(false);

			new Handler().postDelayed(new Runnable() {

	            @Override
	            public void run()
	            {
	                m_oActivity.runOnUiThread(new Runnable() {

	                    @Override
	                    public void run()
	                    {
	                        Utils.showIme(m_oActivity, m_oPasswordEdit);
	                    }
	                });
	            }
	        }, 100);  
		}
		else
		{
			m_oDialog.dismiss();
		}
	}
	public boolean isShow()
	{
		// Null-safe, so callers may ask before createView has built the dialog.
		return (m_oDialog == null) ? false : m_oDialog.isShowing();
	}
	/**
	 * Reloads the button labels, the hints and the two label TextViews from resources, for use
	 * after a language change while the dialog exists.
	 */
	public void onLocale()
	{
		m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.string_common_button_ok);
		m_oDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.string_common_button_cancel);
		m_oPasswordEdit.setHint(R.string.string_dialog_password_hint);
		m_oPasswordConfirmEdit.setHint(R.string.string_dialog_password_confirm_hint);
		
		((TextView)m_oDialog.findViewById(R.id.password)).setText(R.string.string_dialog_message_password);
		((TextView)m_oDialog.findViewById(R.id.password_confirm)).setText(R.string.string_dialog_message_password_confirm);
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (which) {
		case AlertDialog.BUTTON_POSITIVE:
			// The dialog closes before the check, so a mismatch shows a toast and the user has to
			// open the dialog again. Cancel has no case here.
			m_oDialog.dismiss();
			// compareTo equal to 0 means exact string equality: "abc1" twice locks the file, while
			// "abc1" and "abc2" shows the not-match toast.
			if ( m_oPasswordEdit.getText().toString().compareTo(m_oPasswordConfirmEdit.getText().toString()) == 0
					&& m_oPasswordEdit.getText().toString().length() > 0 )
			{
				lockFile();
			}
			else
			{
				Toast.makeText(m_oActivity, m_oActivity.getResources().getString(R.string.string_password_notmatch), Toast.LENGTH_SHORT).show();
			}
			break;
		}		
	}
	
	private void lockFile(){

		// The progress dialog is indeterminate and cannot be cancelled by the user; only mHandler
		// dismisses it.
		mProgressDialog = ProgressDialog.show(m_oActivity, null,
				m_oActivity.getText(R.string.string_context_lock), true, false);
	    // A one-shot timer runs the task once after 100 ms on its own thread, and cancel inside
	    // the task ends that thread after the single run.
	    final Timer lockTaskTimer = new Timer();
	    lockTaskTimer.schedule
	    (
	       new TimerTask() {
            public void run() {
            	
            	// Passes the file path, an empty string and the first field's text, read from the
            	// timer thread.
            	m_oInterfaceSnb.ISetSNBLock(m_strAbsoluteFilePath, "", m_oPasswordEdit.getText().toString()); // Snb Engine Set Lock
            	
            	Message msg = new Message();
                msg.what = LOCK_FINISH;
                // Hands the result to mHandler so the listener callback and the progress dismissal
                // run on the handler's thread instead of the timer thread.
                mHandler.sendMessage(msg);
                lockTaskTimer.cancel();
            }
	       }
	  	   ,100
	    );
	}
	 
    /**
     * Bound to the looper of the thread that constructs this dialog, because it is created in a
     * field initializer.
     */
    private Handler mHandler = new Handler(){
         public void handleMessage(Message msg) {

         	if( LOCK_FINISH == msg.what )
         	{
				if( m_oCommandListener != null )
				{
					// The listener is optional, and the progress dialog is dismissed whether or
					// not a listener is registered.
					m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_Lock);
				}
				mProgressDialog.dismiss();				
         	}
         }
    };
    
    /**
     * Creates the shared toast if it is missing, otherwise replaces its text and cancels a visible
     * one before showing it again. It does nothing when the context is null.
     */
    private void onToastText(Context a_oContext, String a_strToastText)
	{
		if(a_oContext != null)
		{
			if(m_oToast == null)
			{
				m_oToast = Toast.makeText(a_oContext, a_strToastText, Toast.LENGTH_SHORT);
			}
			else
			{
				m_oToast.setText(a_strToastText);
		    	if( m_oToast.getView() != null && m_oToast.getView().isShown() )
				{
		    		m_oToast.cancel();
				}
			}
			m_oToast.show();
		}
	}
	/**
	 * Task that asks the input method service to show the keyboard for the first field, if that
	 * field exists.
	 */
	TimerTask oVKShowTask = new TimerTask() {
    	@Override
    	public void run() {
    		InputMethodManager Imm = (InputMethodManager)m_oActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			if(m_oPasswordEdit != null)
			{
				Imm.showSoftInput(m_oPasswordEdit, 0);
			}
    	}
    };
    public void onPause()
	{
		if (m_oDialog != null && m_oDialog.isShowing() == true )
		{
			if(m_oPasswordEdit.isFocused() )
			{
				m_oPasswordEdit.clearFocus();
				m_oFocusEdit = m_oPasswordEdit;
			}
			
			if(m_oPasswordConfirmEdit.isFocused() )
			{
				m_oPasswordConfirmEdit.clearFocus();
				m_oFocusEdit = m_oPasswordConfirmEdit;
			}
		}
	}
    /**
     * Restores focus only while the dialog is showing, and at most once per saved field.
     */
    public void onResume()
    {
    	if (m_oDialog != null && m_oDialog.isShowing() == true )
		{
    		if(m_oFocusEdit != null)
    		{
    			m_oFocusEdit.requestFocus();
    			m_oFocusEdit = null;
    		}
		}
    }
}

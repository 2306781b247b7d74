/*
 * Shows a password prompt for a locked file and reports the outcome to a registered command
 * listener. The file is named either by an FmFileItem or by a path string, depending on the
 * constructor. The caller must construct the dialog, call registerCommandListener and createView,
 * then call show(true); the show, onLocale and onClick steps use the dialog and edit field that
 * createView builds. When OK is pressed, the engine's ICheckSNBLock checks the password. A result
 * of 1 forwards the command, or for eUC_LockFile_Unlock first unlocks on a Timer thread and then
 * finishes through mHandler; results 0 and -22, and the cancel paths, send
 * eUC_LockFile_AccessFail.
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
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.sec.android.app.snotebook.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class UiInsertPasswordDialog implements DialogInterface.OnClickListener {

	/**
	 * Message code that the unlock timer task posts and mHandler matches on.
	 */
	private final int UNLOCK_FINISH = 1;
	
	/**
	 * onClick and mHandler call this without a null check, so it must be registered before the
	 * user can press a button. The cancel listener does check it for null.
	 */
	UiUnitView.OnCommandListener m_oCommandListener;

	private AlertDialog m_oDialog;

	private Activity m_oActivity;
	private EditText m_oPasswordEdit;

	/**
	 * Caps the password at 10 characters through the LengthFilter, and also drives the
	 * remaining-characters countdown toast.
	 */
	private final int MAX_INPUT_LENGTH = 10;

	/**
	 * Command forwarded after a successful check. For eUC_LockFile_Unlock, the file is unlocked
	 * first and the command is forwarded only when that finishes.
	 */
	private UiEnum.EUnitCommand	m_eSendingCommand;
	
	private FmFileItem m_oFileItem = null;
	
	/**
	 * The constructor sets either this or m_oFileItem. A null value here selects the file item's
	 * absolute path everywhere.
	 */
	private String m_strFileName = null;
	
	/**
	 * A single toast is reused so that each countdown message replaces the previous one rather
	 * than queueing behind it.
	 */
	private Toast	m_oToast;

	private ProgressDialog mProgressDialog;

	/**
	 * The engine interface is obtained once, when the object is built, and is shared by the lock
	 * check and the unlock.
	 */
	private ICoEngineInterfaceSnb m_oInterfaceSnb = ICoEngineInterfaceSnb.getInterface();
	private static final String COVER_FILE_NAME = "new_file_cover.png";
	
	
	
	public UiInsertPasswordDialog(Activity a_oActivity, UiEnum.EUnitCommand a_eCommand, FmFileItem a_oFileItem) {
		super();
		
		m_oActivity = a_oActivity;
		m_eSendingCommand = a_eCommand;
		m_oFileItem = a_oFileItem;
		
		m_oToast = Toast.makeText(m_oActivity, null, Toast.LENGTH_SHORT);
	}
	
	/**
	 * With this constructor m_oFileItem stays null, and that null is what listeners receive as the
	 * file argument.
	 */
	public UiInsertPasswordDialog(Activity a_oActivity, UiEnum.EUnitCommand a_eCommand, String a_strFileName) {
		super();
		
		m_oActivity = a_oActivity;
		m_eSendingCommand = a_eCommand;
		m_strFileName = a_strFileName;
		
		m_oToast = Toast.makeText(m_oActivity, null, Toast.LENGTH_SHORT);
	}

	/**
	 * Builds the dialog with the shared OK/Cancel handler (this) and a title taken from the file
	 * name through FmFileUtil. It then wires the password field's filters and the text watcher.
	 */
	public void createView() {

		View vi = LayoutInflater.from(m_oActivity).inflate(R.layout.dialog_insert_password, null);

		if( m_strFileName == null ) {
			m_oDialog = new AlertDialog.Builder(m_oActivity)
			.setTitle( FmFileUtil.getFilenameWithoutExt( FmFileUtil.getFileName( m_oFileItem.getAbsolutePath() ) ) )
			.setView(vi)
			.setPositiveButton(m_oActivity.getResources().getString(R.string.string_common_button_ok), this)
			.setNegativeButton(m_oActivity.getResources().getString(R.string.string_common_button_cancel), this)
			.create();
		} else {
			m_oDialog = new AlertDialog.Builder(m_oActivity)
			.setTitle( FmFileUtil.getFilenameWithoutExt( FmFileUtil.getFileName( m_strFileName ) ) )
			.setView(vi)
			.setPositiveButton(m_oActivity.getResources().getString(R.string.string_common_button_ok), this)
			.setNegativeButton(m_oActivity.getResources().getString(R.string.string_common_button_cancel), this)
			.create();
		}
		
		// Back-key cancel counts as a failed access. Touch-outside cancel is turned off below, so
		// this path comes only from the back key.
		m_oDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				m_oDialog.dismiss();
				if(null != m_oCommandListener) {
					m_oCommandListener.onCommand(null,UiEnum.EUnitCommand.eUC_LockFile_AccessFail, null);
				}
			}
		});

		m_oPasswordEdit = (EditText) vi.findViewById(R.id.eidt_password);
		m_oPasswordEdit.setHint(R.string.string_dialog_password_hint);
		m_oPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// The alphanumeric filter runs first, and the 10-character LengthFilter then trims what it
		// passed.
		m_oPasswordEdit.setFilters(new InputFilter[] {PASSWORD_ALPHANUM_INPUT_FILTER, new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});
		
		m_oPasswordEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Editable edit = m_oPasswordEdit.getText();
				
				// Under 7 characters no countdown is wanted, so any toast still on screen is
				// hidden.
				if( edit.length() < 7 )
				{
					if (m_oToast.getView() != null && m_oToast.getView().isShown()) {
						m_oToast.cancel();
					}
				}
				else if ( edit.length() >= 7 && edit.length() <= MAX_INPUT_LENGTH )
				{
					// For 7 to 10 characters the toast shows how many are left. For example, a
					// length of 8 gives "2" and a length of 10 gives "0".
					String	strToastMsg = String.format(m_oActivity.getText(R.string.filemanager_filename_alert_msg).toString(), Integer.toString(MAX_INPUT_LENGTH-edit.length()));
					m_oToast.setText(strToastMsg);
					
					if (m_oToast.getView() != null && m_oToast.getView().isShown()) {
						m_oToast.cancel();
					}
					m_oToast.show();
				}
				
				// OK stays disabled while the field is empty, so onClick normally sees a non-empty
				// password.
				if(m_oPasswordEdit.getText().toString().length() > 0 ) {
					m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
				}else {
					m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		m_oDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Does nothing before createView, because the edit field does not exist yet.
	 */
	public void initialize() {
		if (m_oPasswordEdit != null)
			m_oPasswordEdit.setText("");
	}

	public void registerCommandListener(UiUnitView.OnCommandListener l) {
		m_oCommandListener = l;
	}

	public void show(boolean isShow) {
		if(isShow){
			m_oDialog.show();

			// AlertDialog buttons exist only after show(), so OK is disabled here, after the call.
			// The text watcher enables it again once text is typed.
			m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			// A 300 ms delay gives the dialog window time to attach before the soft keyboard is
			// requested.
			m_oPasswordEdit.postDelayed(new Runnable() {		
				@Override
				public void run() {
					Utils.showIme(m_oActivity, m_oPasswordEdit);
				}
			}, 300);

		}else{
			m_oDialog.dismiss();
		}
	}

	public boolean isShow() {
		// Returns false before createView, when no dialog has been built.
		return m_oDialog == null ? false : m_oDialog.isShowing();
	}

	public void onLocale() {

		// Reapplies localized strings. getButton returns buttons only after the dialog has been
		// shown, and the layout must contain an R.id.password TextView.
		m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.string_common_button_ok);
		m_oDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.string_common_button_cancel);

		m_oPasswordEdit.setHint(R.string.string_dialog_password_hint);

		TextView oMessage = (TextView) m_oDialog.findViewById(R.id.password);
		oMessage.setText(R.string.string_dialog_message_insertpassword);
		
		m_oPasswordEdit.clearFocus();
	}

    /**
     * Rejects the whole inserted chunk if any character in it is not an ASCII letter or digit:
     * returning "" drops the chunk, and returning null keeps it. Typing "a" is kept, while pasting
     * "ab!" inserts nothing. Deletions pass an empty source, which fails the "+" match, but
     * replacing with "" still deletes.
     */
    public final InputFilter PASSWORD_ALPHANUM_INPUT_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence arg0, int arg1, int arg2, Spanned arg3, int arg4, int arg5) {
            Pattern p = Pattern.compile("^[a-zA-Z0-9]+$");
            return (!p.matcher(arg0).matches()) ? "" : null;
        }
    };

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			
			// The keyboard is hidden and the dialog dismissed before the check, so any failure is
			// reported by toast after the dialog has closed.
			Utils.hideIme(m_oActivity, m_oPasswordEdit.getWindowToken());
			
			m_oDialog.dismiss();
			
			String szEnteredPassword = m_oPasswordEdit.getText().toString();
			// An empty password only shows the invalid-password toast, and the listener is not
			// called.
			if (szEnteredPassword != null && szEnteredPassword.length() > 0) {
				// Results other than 1, 0 and -22 show nothing and notify no one.
				int nResult = -1;
				if( m_strFileName == null ) {
					nResult = m_oInterfaceSnb.ICheckSNBLock(m_oFileItem.getAbsolutePath(), szEnteredPassword);
					
					// 1 means the engine accepted the password.
					if (nResult == 1) {
						if(m_eSendingCommand == UiEnum.EUnitCommand.eUC_LockFile_Unlock) {
							unlockFile(szEnteredPassword);
						} else
							m_oCommandListener.onCommand(null, m_eSendingCommand, m_oFileItem, szEnteredPassword);
					} else if(nResult == -22 || nResult == 0 ) {
						// 0 and -22 are treated as a wrong password: the user sees a toast and the
						// listener gets eUC_LockFile_AccessFail.
						Toast.makeText(m_oActivity, m_oActivity.getResources().getString(R.string.string_filemanager_extract_file_valid_password), Toast.LENGTH_SHORT).show();
						m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_LockFile_AccessFail, null);
					}
				} else {
					// Same flow as the file-item branch, but the check uses the path string given
					// to the constructor.
					nResult = m_oInterfaceSnb.ICheckSNBLock(m_strFileName, szEnteredPassword);
					
					if (nResult == 1) {
						if(m_eSendingCommand == UiEnum.EUnitCommand.eUC_LockFile_Unlock) {
							unlockFile(szEnteredPassword);
						} else
							m_oCommandListener.onCommand(null, m_eSendingCommand, m_oFileItem, szEnteredPassword);
					} else if(nResult == -22 || nResult == 0 ) {
						Toast.makeText(m_oActivity, m_oActivity.getResources().getString(R.string.string_filemanager_extract_file_valid_password), Toast.LENGTH_SHORT).show();
						m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_LockFile_AccessFail, null);
					}
				}
			} else
				Toast.makeText(m_oActivity, m_oActivity.getResources().getString(R.string.string_filemanager_extract_file_valid_password), Toast.LENGTH_SHORT).show();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			// Cancel reports the same failure command as the back key.
			m_oCommandListener.onCommand(null,UiEnum.EUnitCommand.eUC_LockFile_AccessFail, null);
			break;

		}
	}

	/**
	 * Shows a modal, non-cancelable, indeterminate progress dialog. After 100 ms it runs
	 * ISetSNBUnlock on the Timer's background thread, ignores its return value, and hands
	 * completion to mHandler.
	 */
	private void unlockFile(final String szEnteredPassword) {
		mProgressDialog = ProgressDialog.show(m_oActivity, null, m_oActivity.getText(R.string.string_context_unlock), true, false);
		final Timer unlockTaskTimer = new Timer();
		unlockTaskTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The path is chosen the same way as in onClick: the constructor string if it was
				// given, otherwise the item's absolute path.
				m_oInterfaceSnb.ISetSNBUnlock(m_strFileName != null ? m_strFileName : m_oFileItem.getAbsolutePath(), szEnteredPassword);
				Message msg = new Message();
				msg.what = UNLOCK_FINISH;
				msg.obj = szEnteredPassword;
				mHandler.sendMessage(msg);
				// The timer is cancelled after its single run so that its thread ends.
				unlockTaskTimer.cancel();
			}
		}, 100);
	}

	/**
	 * Created without an explicit Looper, so messages are handled on the thread that constructed
	 * this dialog. The listener is notified before the progress dialog is dismissed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (UNLOCK_FINISH == msg.what) {
				String szEnteredPassword = (String) msg.obj;
				m_oCommandListener.onCommand(null, m_eSendingCommand, m_oFileItem, szEnteredPassword);
				mProgressDialog.dismiss();
			}
		}
	};
	
	/**
	 * Creates the shared toast if it is missing, or retexts it and hides a visible copy before
	 * showing it again. A null context does nothing.
	 */
	private void onToastText(Context a_oContext, String a_strToastText) {
		if( a_oContext != null ) {
			if( m_oToast == null )	m_oToast = Toast.makeText(a_oContext, a_strToastText, Toast.LENGTH_SHORT);
			else {
				m_oToast.setText( a_strToastText );
				if (m_oToast.getView() != null && m_oToast.getView().isShown()) {
					m_oToast.cancel();
				}
			}
			
			m_oToast.show();	
		}
	}
	
	public void onPause() {
		// The keyboard is hidden only while the dialog is on screen, because m_oPasswordEdit
		// exists only after createView.
		if (m_oDialog != null && m_oDialog.isShowing()) {
			Utils.hideIme(m_oActivity, m_oPasswordEdit.getWindowToken());
		}
	}
	
	public void showIme() {
		// The keyboard is requested only when the field already has focus, using the same 300 ms
		// delay as show().
		if(m_oPasswordEdit != null && m_oPasswordEdit.hasFocus()) { 
			// Keyboard를 보여준다.
			m_oPasswordEdit.postDelayed(new Runnable() {		
				@Override
				public void run() {
					Utils.showIme(m_oActivity, m_oPasswordEdit);
				}
			}, 300);
		}
	}
	
	/**
	 * Calls InputMethodManager.showSoftInput directly on the password field, and does nothing if
	 * the field has not been created.
	 */
	TimerTask oVKShowTask = new TimerTask() {
		@Override
		public void run() {
			InputMethodManager Imm = (InputMethodManager)m_oActivity.getSystemService( Context.INPUT_METHOD_SERVICE );
			if( m_oPasswordEdit != null ) {
				Imm.showSoftInput( m_oPasswordEdit, 0 );
			}
		}
	};
}

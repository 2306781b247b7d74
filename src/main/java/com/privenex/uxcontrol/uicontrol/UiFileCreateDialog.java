/*
 * Builds a dialog where the user types a name for a new note, checks every edit as it happens, and
 * on OK either passes the full path to a registered listener or starts UxNoteActivity to create
 * the note. createView must run before show, initialize or onClick, because it creates m_oDialog
 * and the name field that they all use. The text watcher keeps OK disabled while the field is
 * empty or while the name plus ".snb" already exists, ignoring case. It also undoes edits that
 * fail the character check and cuts input back to 60 characters. setTemplateType must be called
 * before OK is pressed, because onClick reads the template ordinal. setCoverBitmap stores the
 * cover image under the file name that the intent passes on.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoNotification;
import com.privenex.filemanager.FmFileListActivity;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.note.UxNoteActivity;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.sec.android.app.snotebook.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TimerTask;

public class UiFileCreateDialog implements OnClickListener{

	/**
	 * Written by setCoverBitmap into app-private storage and sent in the intent, so the note
	 * activity opens the same file.
	 */
	private static final String COVER_FILE_NAME = "new_file_cover.png";

	private Activity m_oActivity;
	private AlertDialog m_oDialog;
	private EditText m_oNameEdit;
	private String m_szCurrentFilePath;
	private int m_nBookCoverType = 0;

	private int m_nAdapterMode = -1;
	/**
	 * True while the watcher restores the saved text, so beforeTextChanged does not replace the
	 * snapshot with the text being overwritten during the rollback.
	 */
	private boolean m_bRollBackString = false;
	private UiUnitView.OnCommandListener m_oCommandListener;
	/**
	 * Text of the field as it was before the current edit, used to undo a multi-character insert
	 * that fails validation.
	 */
	private String m_oChangingText;
	/**
	 * Hard limit on the field; the warning toasts begin at 50 characters.
	 */
	private final int MAX_INPUT_LENGTH = 60;
	/**
	 * Makes show apply setCanceledOnTouchOutside once per cycle; both buttons reset it to false.
	 */
	private boolean m_bDuplication = false;
	private CoCoreFunctionInterface.TemplateType mTemplateType;
	private Toast m_oToast;

	OnFileNameCreatedListener m_oFilenameListener = null;
	
	public interface OnFileNameCreatedListener
	{
		/**
		 * Return true to take over creation; onClick then skips starting UxNoteActivity.
		 */
		boolean onFileNameCreated( String szFullPath );
	}
	
	public void setOnFileNameCreateListener( OnFileNameCreatedListener l )
	{
		m_oFilenameListener = l;
	}

	/**
	 * a_oActivity must be an FmFileListActivity, because the current folder is read through that
	 * cast.
	 */
	public UiFileCreateDialog(Activity a_oActivity, int a_nAdapterMode) {
		m_oActivity = a_oActivity;
		m_nAdapterMode = a_nAdapterMode;
		m_szCurrentFilePath = ((FmFileListActivity)m_oActivity).getLocalFileList().getFileOperator().getCurrentPath();
		// One toast is reused for every message, so a new message replaces the old one instead of
		// queuing behind it.
		m_oToast = Toast.makeText(m_oActivity, null, Toast.LENGTH_SHORT);
	}
	
	/**
	 * The path is joined straight onto the file name in onClick, so it needs a trailing separator
	 * to name a file inside that folder.
	 */
	public UiFileCreateDialog( Activity a_oActivity, String a_szCurrentFilePath )
	{
		m_oActivity = a_oActivity;
		m_szCurrentFilePath = a_szCurrentFilePath;
		m_oToast = Toast.makeText(m_oActivity, null, Toast.LENGTH_SHORT);
	}

	public void createView() {

		// Dialog View 생성
		LayoutInflater factory = LayoutInflater.from(m_oActivity);
		View vi = factory.inflate(R.layout.dialog_exittext_newfile, null);

		// Dialog 생성
		m_oDialog = new AlertDialog.Builder(m_oActivity)
				.setTitle(m_oActivity.getResources().getString(R.string.string_filemanager_filecreate))
				.setView(vi)
				.setPositiveButton(m_oActivity.getResources().getString(R.string.string_common_button_ok), this)
				.setNegativeButton(m_oActivity.getResources().getString(R.string.string_common_button_cancel), this).create();
		m_oDialog.setCanceledOnTouchOutside(false);

		// Dialog EditText
		m_oNameEdit = (EditText) vi.findViewById(R.id.dialogexittextnewfile);
		m_oNameEdit.setHint(R.string.string_filemanager_filecreate);
		
		m_oNameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		
		m_oNameEdit.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Remember the text so an invalid paste can be rolled back
				if (!m_bRollBackString)
					m_oChangingText = m_oNameEdit.getText().toString();
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// An empty field turns OK off and skips all other checks.
				if (m_oNameEdit.getText().length() == 0)
				{
					m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
					return;
				}
				else
				{
					Editable edit = m_oNameEdit.getText();
					String strFileName = edit.toString();
					// A whitespace-only name or one with rejected characters goes to the undo
					// branch below.
					if( !strFileName.trim().isEmpty() && FmFileUtil.CheckAvailableFileString(strFileName))
					{
						// The duplicate test uses the trimmed name plus ".snb", ignoring case; a
						// match disables OK and returns before the length checks.
						if(((FmFileListActivity)m_oActivity).getLocalFileList().getFileOperator().getFileListData().existFileNameIgnoreCase(FmFileUtil.trimFileNameString(strFileName + ".snb")))
						{
							m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
							
							String strToastMsg = (String) m_oActivity.getText(R.string.string_filemanager_existfilename);
							m_oToast.setText(strToastMsg);
							// A toast that is already visible is cancelled first, so the new text
							// appears at once.
							if(m_oToast.getView() != null && m_oToast.getView().isShown())
								m_oToast.cancel();
							
							m_oToast.show();
							return;
						}
						else
						{
							int nPosition = start;
							int nLength = count;
							
							// Cut the input back to the maximum length
							if (edit.length() > MAX_INPUT_LENGTH){
								// Removes the overflow from the end of the inserted range. For
								// example, pasting 5 characters at position 58 of a 58-character
								// name gives length 63, so characters 60 to 63 are deleted and 60
								// remain.
								edit.delete((nPosition+nLength) - (edit.length()-MAX_INPUT_LENGTH), (nPosition+nLength));
								String strToastMsg = String.format((String) m_oActivity.getText(R.string.filemanager_filename_limit_msg), MAX_INPUT_LENGTH);
								m_oToast.setText(strToastMsg);
								if(m_oToast.getView() != null && m_oToast.getView().isShown())
									m_oToast.cancel();
								
								m_oToast.show();
							}
							else if(edit.length() < 50){
								if(m_oToast.getView() != null && m_oToast.getView().isShown())
									m_oToast.cancel();
							}
							else if(edit.length() >= 50 && edit.length() < MAX_INPUT_LENGTH){
								// Between 50 and 59 characters the toast shows how many are left;
								// for example, 55 characters shows "5".
								String strToastMsg = String.format(m_oActivity.getText(R.string.filemanager_filename_alert_msg).toString(), Integer.toString(MAX_INPUT_LENGTH - edit.length()));
								m_oToast.setText(strToastMsg);
								if(m_oToast.getView() != null && m_oToast.getView().isShown())
									m_oToast.cancel();
								
								m_oToast.show();
							}
							else if(edit.length() == MAX_INPUT_LENGTH){
								String strToastMsg = String.format((String) m_oActivity.getText(R.string.filemanager_filename_limit_msg), MAX_INPUT_LENGTH);
								m_oToast.setText(strToastMsg);
								if(m_oToast.getView() != null && m_oToast.getView().isShown())
									m_oToast.cancel();
								
								m_oToast.show();
							}
							
							// Reached only for a valid name that is not a duplicate, including
							// after it has been cut back to 60.
							m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
						}
					}
					else 
					{
						// An insert of more than one character restores the snapshot, a single
						// typed character is removed where it was typed, and an edit that inserts
						// nothing removes the last character.
						if(count > 1)
						{
							m_bRollBackString = true;
							edit.delete(0, edit.length());
							edit.append(m_oChangingText);
							m_bRollBackString = false;
						}
						else if(count == 1)
							edit.delete(start, start + 1);
						else
							edit.delete(edit.length()-1, edit.length());
							
						String strToastMsg = (String) m_oActivity.getText(R.string.filemanager_file_fine_name_error);
						m_oToast.setText(strToastMsg);
						if(m_oToast.getView() != null && m_oToast.getView().isShown())
							m_oToast.cancel();
						
						m_oToast.show();
						
						return;
					}
				}
			}
		});

	}

	public void initialize()
	{
		// Does nothing before createView; clearing the field passes through the watcher, which
		// disables OK for empty text.
		if (m_oNameEdit!=null)
			m_oNameEdit.setText("");
	}

	/**
	 * Shows the dialog when requested, with the OK button disabled.
	 */
	public void show(boolean a_bShow) {

		// show
		if (a_bShow) {
			m_oDialog.show();	
			
			// The button is only available once the dialog is shown, so OK is turned off here and
			// stays off until a valid edit turns it on.
			Button button =  m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if(button !=null )
				button.setEnabled(false);
		}
		
		if( m_bDuplication == false ){
			m_oDialog.setCanceledOnTouchOutside(false);
			m_bDuplication = true;
		}
	}

	/**
	 * is showing ?
	 */
	public boolean isShow() {
		return m_oDialog == null ? false : m_oDialog.isShowing();
	}
	
	public void onLocale() {
	}
	
	TimerTask oVKShowTask = new TimerTask()
	{
		public void run() 
		{
			InputMethodManager Imm = (InputMethodManager) m_oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			
			if(m_oNameEdit != null)
				Imm.showSoftInput(m_oNameEdit, 0);
		}
	};

	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		 
		switch (which) {

		/** PositiveButton Case */
		case DialogInterface.BUTTON_POSITIVE:
			String strNewName;

			// ".snb" is added before trimming, so both the check and the path always carry the
			// extension.
			strNewName = m_oNameEdit.getText().toString() + ".snb";
			strNewName = FmFileUtil.trimFileNameString(strNewName);
			
			// A rejected name shows an error and stops, creating nothing.
			if( !FmFileUtil.isAvailableFilename(strNewName) )
			{
				CoNotification.Error(	m_oActivity
									,	R.string.string_filemanager_foldercreate
									,	R.string.filemanager_file_fine_name_error );
				
				break;
			}
			
			m_oDialog.dismiss();

			if( m_oFilenameListener != null )
			{
				// The listener gets the folder path joined with the trimmed name.
				boolean bResult = m_oFilenameListener.onFileNameCreated( m_szCurrentFilePath + strNewName );
				
				if( bResult == true )
				{
					break;
				}
			}
			

			/** new_file일 경우 UxNote Activity 생성 */			
			Intent intent = new Intent(m_oActivity, UxNoteActivity.class);
			intent.putExtra("new_file", true);
			intent.putExtra("key_filename", m_szCurrentFilePath + strNewName);
			intent.putExtra("file_type", 38);
			// mTemplateType must already be set, because ordinal() is called on it here.
			intent.putExtra("template_type", mTemplateType.ordinal());
			intent.putExtra("cover_type", m_nBookCoverType);
			intent.putExtra("cover_file_name", COVER_FILE_NAME);
			
			m_oActivity.startActivity(intent);

			// Lets the next show call apply the outside-touch setting again.
			m_bDuplication = false;
			break;	
		/** NegativeButton Case */
		case DialogInterface.BUTTON_NEGATIVE:
			m_bDuplication = false;
			break;
		default:
			break;
		}
	}
	
	public void setTemplateType(CoCoreFunctionInterface.TemplateType type) {
		mTemplateType = type;
	}
	
	/**
	 * Records the cover type and writes the bitmap as a PNG at quality 100 over any previous cover
	 * file. Open or write failures are ignored, but the cover type is still recorded.
	 */
	public void setCoverBitmap(int a_nCoverType, Bitmap bitmap) {
		m_nBookCoverType = a_nCoverType;
		FileOutputStream fos;
		try {
			fos = m_oActivity.openFileOutput(COVER_FILE_NAME, Context.MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {
			
		}
	}

}

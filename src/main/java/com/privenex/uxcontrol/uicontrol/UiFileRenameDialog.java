/*
 * Renames a file or folder through a dialog that starts with the item's current name fully
 * selected. The text watcher undoes rejected characters, disables OK for a duplicate name, and
 * cuts input back to 60 characters. A folder is checked by its plain name; a file is checked with
 * ".snb" appended. updatePositiveButton re-checks the whole name on demand; it runs from
 * createView and again after show, once the button exists. On OK a file gets its original
 * extension back, and the new name and the item go to the registered command listener as
 * eUC_File_Rename. createView must run before show, onLocale, isShowing or updatePositiveButton.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileListActivity;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.sec.android.app.snotebook.R;

public class UiFileRenameDialog implements UiUnitView.OnCommandListener, OnClickListener
{

	private Activity m_oActivity;
	private AlertDialog m_oDialog;
	private FmFileItem m_oFileItem;
	private EditText m_oEditNewName;
	private int m_nAdapterMode = -1;	
	private boolean m_bRollBackString = false;
	/**
	 * Receives the rename command from onClick; if it is null, OK only closes the dialog.
	 */
	UiUnitView.OnCommandListener m_oCommandListener;
	private String m_oChangingText;
	private final int MAX_INPUT_LENGTH = 60;

	private Toast m_oToast;

	/**
	 * a_oActivity must be an FmFileListActivity, because the duplicate checks cast it to reach the
	 * file list.
	 */
	public UiFileRenameDialog( Activity a_oActivity, FmFileItem a_oFileItem )
	{
		m_oActivity = a_oActivity;
		m_oFileItem = a_oFileItem;
		m_oToast = Toast.makeText(m_oActivity, null, Toast.LENGTH_SHORT);
	}
	
	public void createView()
	{	
		String strSrcFileName = m_oFileItem.getFileName();
		
		//rename dialog layout
		LayoutInflater factory = LayoutInflater.from( m_oActivity );
		View vi = factory.inflate( R.layout.dialog_exittext_rename, null );
		
		// Dialog 생성
		m_oDialog = new AlertDialog.Builder(m_oActivity)
			.setTitle(m_oActivity.getResources().getString(R.string.string_filemanager_context_rename))
			.setView(vi)
			.setPositiveButton(m_oActivity.getResources().getString(R.string.string_common_button_ok), this)
			.setNegativeButton(m_oActivity.getResources().getString(R.string.string_common_button_cancel), this)
			.create();
		
		// Dialog EditText
		m_oEditNewName = (EditText) vi.findViewById(R.id.dialogexittextnewfolder);
		m_oEditNewName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		
		// The name is set before the watcher is added, so the pre-filled text is checked only by
		// updatePositiveButton.
		m_oEditNewName.setText(strSrcFileName); 
		
		// Selecting the whole name means the first typed character replaces it.
		m_oEditNewName.setSelection(0, strSrcFileName.length());
		
		m_oEditNewName.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				// Remember the text so an invalid paste can be rolled back
				if (!m_bRollBackString)
					m_oChangingText = m_oEditNewName.getText().toString();
			}
			
			public void onTextChanged(CharSequence s, int start, int before,int count) 
			{
				if(m_oEditNewName.getText().length() != 0)
				{
					Editable edit = m_oEditNewName.getText();
					String strNewName = edit.toString();
					
					// Invalid chars are undone: a multi-char insert restores the saved text, a
					// single char is removed where it was typed, and a deletion removes the last char.
					if(! FmFileUtil.CheckAvailableFileString(strNewName))
					{
						// An insert of more than one character restores the snapshot, a single
						// typed character is removed where it was typed, and an edit that inserts
						// nothing drops the last character.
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
						
						m_oToast.show();
						
						return;
					}
					else if(m_oFileItem.m_bIsFolder && ((FmFileListActivity)m_oActivity).getLocalFileList().getFileOperator().getFileListData().existFolderName(strNewName))
					{
						m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
						String strToastMsg = (String) m_oActivity.getText(R.string.string_filemanager_existfoldername);
						m_oToast.setText(strToastMsg);
						
						m_oToast.show();
					}					
					else if(!m_oFileItem.m_bIsFolder && ((FmFileListActivity)m_oActivity).getLocalFileList().getFileOperator().getFileListData().existFileName(strNewName + ".snb"))
					{
						m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
						String strToastMsg = (String) m_oActivity.getText(R.string.string_filemanager_existfilename);
						m_oToast.setText(strToastMsg);
						
						m_oToast.show();
					}
					
					else
					{
						
						int nPosition = start;
						int nLength = count;
						
							// Cut the input back to the maximum length
							if (edit.length() > MAX_INPUT_LENGTH){
								// Same cut as when creating a file: with 63 characters after a
								// 5-character paste at 58, characters 60 to 63 are deleted.
								edit.delete( ( nPosition + nLength ) - ( edit.length() - MAX_INPUT_LENGTH ), ( nPosition+nLength ) );
								String strToastMsg = String.format((String) m_oActivity.getText(R.string.filemanager_filename_limit_msg), MAX_INPUT_LENGTH);
								m_oToast.setText(strToastMsg);
								m_oToast.show();
							}
							else if(edit.length() < 50){
							}
							else if(edit.length() >= 50 && edit.length() <= MAX_INPUT_LENGTH){
								String strToastMsg = String.format(m_oActivity.getText(R.string.filemanager_filename_alert_msg).toString(), Integer.toString(MAX_INPUT_LENGTH - edit.length()));
								m_oToast.setText(strToastMsg);
								m_oToast.show();
							}
							// A name made only of spaces passes the other checks but still keeps
							// OK disabled.
							if( !strNewName.trim().isEmpty() )
							{	
								m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
							}
							else
							{
								m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
							}
					}
				}
				else
					m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
				
			}
		});

		// Before show, getButton returns null, so only the invalid-name toast can take effect
		// here; show calls this again.
		updatePositiveButton();
		
	}
	
	public void show(boolean a_bShow)
	{	
		if( a_bShow )
		{
			m_oDialog.show();
			updatePositiveButton();
			
			// Show the soft keyboard after a short delay
			android.os.Handler h = new android.os.Handler();
			// Posted 100 ms later on a handler tied to the calling thread; runOnUiThread makes
			// sure the keyboard request runs on the UI thread.
			h.postDelayed(new Runnable() {
				public void run() {
								
					m_oActivity.runOnUiThread(new Runnable()
					{
						public void run() 
						{
							Utils.showIme(m_oActivity, m_oEditNewName);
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

	/**
	 * Needs the dialog to have been shown, because getButton returns null until then.
	 */
	public void onLocale()
	{
		// Dialog Locale
		m_oDialog.setTitle(m_oActivity.getResources().getString(R.string.string_filemanager_context_rename));
		m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.string_common_button_ok);
		m_oDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.string_common_button_cancel);
	}

	/**
	 * is showing ?
	 */
	public boolean isShowing()
	{
		return m_oDialog.isShowing();
	}
	
	public void updatePositiveButton()
	{
		String strNewName = m_oEditNewName.getText().toString();

		if(strNewName != null && strNewName.length() > 0) {
			// This check builds its own toast instead of the shared one, so it does not replace a
			// message the watcher is showing.
			if( !FmFileUtil.isAvailableFilename(strNewName) )
			{
				Toast.makeText(m_oActivity, R.string.filemanager_file_fine_name_error, Toast.LENGTH_SHORT).show();
				
				Button PositiveButton =  m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				if(PositiveButton !=null )
				{
					PositiveButton.setEnabled(false);
					return;
				}
			}
			else if( m_oFileItem.m_bIsFolder && ((FmFileListActivity)m_oActivity).getLocalFileList().getFileOperator().getFileListData().existFolderName(strNewName) )
			{
				Button PositiveButton =  m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				if(PositiveButton !=null )
				{
					PositiveButton.setEnabled(false);
					return;
				}
			}
			else if( !m_oFileItem.m_bIsFolder && ((FmFileListActivity)m_oActivity).getLocalFileList().getFileOperator().getFileListData().existFileName(strNewName + ".snb") )
			{
				Button PositiveButton =  m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				if(PositiveButton !=null )
				{
					PositiveButton.setEnabled(false);
					return;
				}
			}
			else
			{
				Button PositiveButton =  m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				if(PositiveButton !=null )
					PositiveButton.setEnabled(true);
			}
		}
		
		// The earlier branches return only when the button exists, and a valid name is re-enabled
		// here anyway, so in effect this block decides only the empty case.
		if(m_oEditNewName.getText().length() < 1)
		{
			Button PositiveButton =  m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if(PositiveButton !=null )
				PositiveButton.setEnabled(false);
		}
		else
		{
			Button PositiveButton =  m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if(PositiveButton !=null )
				PositiveButton.setEnabled(true);				
		}
		
	}
	
	
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand,
			Object... a_aoArgs) {
		
	}

	/**
	 * Command Event Listener Register
	 */
	public void registerCommandListener(UiUnitView.OnCommandListener a_oOnCommandListener) {
		m_oCommandListener = a_oOnCommandListener;
	}

	public void setAdapterMode(int a_nAdapterMode) {
		m_nAdapterMode = a_nAdapterMode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		String strNewName;
		String strExt = "";
		
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			strNewName = m_oEditNewName.getText().toString();
			
			// The extension comes from the item's original path, so a file keeps its type: "memo"
			// typed for "a.snb" becomes "memo.snb". A folder uses the typed text as it is.
			strExt = FmFileUtil.getFileExtString(m_oFileItem.getAbsolutePath());
			if( !m_oFileItem.m_bIsFolder )
			{
				strNewName = strNewName + "." + strExt;
			}
			
			m_oDialog.dismiss();

			if(m_oCommandListener != null)
				m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_File_Rename, strNewName, m_oFileItem);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			m_oDialog.dismiss();
			break;
		}
	}	
	
	public void onPause()
	{
		// Does nothing unless the dialog exists and is visible.
		if(m_oDialog != null && m_oDialog.isShowing())
			m_oEditNewName.clearFocus();
	}

}

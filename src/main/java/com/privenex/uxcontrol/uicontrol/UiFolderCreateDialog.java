/*
 * Shows an AlertDialog with one text field for naming a new folder and checks every edit to that
 * field as it happens. createView must run before show, initialize or onLocale, because it builds
 * the dialog and the field they use. A TextWatcher rejects unavailable characters, blocks names of
 * existing folders, caps the length at 60 with a countdown warning from 50, and switches the OK
 * button on or off. The touch, key and text listeners share m_bUserInput, so the first touch
 * clears the generated default name but never what the user typed. Pressing OK dismisses the
 * dialog and passes the entered name to the registered listener as a new-folder command.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileListActivity;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.util.TimerTask;

public class UiFolderCreateDialog implements UiUnitView.OnCommandListener, DialogInterface.OnClickListener 
{
    
	private Activity m_oActivity;
    private AlertDialog m_oDialog;
    private EditText m_oNameEdit;
    private UiEnum.EUnitCommand m_ePositiveCommand;
    private UiEnum.EUnitCommand m_eNagativeCommand;
    private UiUnitView.OnCommandListener m_oCommandListener;    
	/**
	 * Only stored; it stays -1 when the one-argument constructor is used.
	 */
	private int m_nAdapterMode = -1;
	/**
	 * False while the field holds the generated default name; the first touch, key press or text
	 * change sets it true.
	 */
	private boolean m_bUserInput;
	/**
	 * True only while the watcher restores a snapshot itself, so beforeTextChanged does not
	 * overwrite m_oChangingText with half-restored text.
	 */
	private boolean m_bRollBackString = false;	
	/**
	 * Text of the field just before the latest edit, used to undo a multi-character change.
	 */
	private String m_oChangingText;
	/**
	 * One Toast is reused for every message, with its text replaced before each show.
	 */
	private Toast m_oToast;
	@SuppressWarnings(value = { "FieldCanBeLocal" })
	private final int MAX_INPUT_LENGTH = 60;
	private boolean m_bDuplication = false;
    public UiFolderCreateDialog(Activity a_oActivity)
    {
    	m_oActivity = a_oActivity;
    	// Created with no text; each caller sets the text before showing it.
    	m_oToast = Toast.makeText(m_oActivity, null, Toast.LENGTH_SHORT);
    }
    public UiFolderCreateDialog(Activity a_oActivity, int a_nAdapterMode)
    {
    	m_oActivity = a_oActivity;
    	m_nAdapterMode = a_nAdapterMode;
    	m_oToast = Toast.makeText(m_oActivity, null, Toast.LENGTH_SHORT);
    }
    
    public void createView()
    {
		LayoutInflater factory = LayoutInflater.from(m_oActivity);
        // Inflated without a parent because the dialog's setView attaches it.
        final View textEntryView = factory.inflate(R.layout.dialog_exittext_newfolder, null);
		m_oDialog = new AlertDialog.Builder(m_oActivity)
			.setTitle(m_oActivity.getResources().getString(R.string.string_localfilelist_mainmenu_newfolder))
			.setView(textEntryView)
			.setPositiveButton(m_oActivity.getResources().getString(R.string.string_common_button_ok), this)
			.setNegativeButton(m_oActivity.getResources().getString(R.string.string_common_button_cancel), this)
			.create();
		// Only the buttons close the dialog; a touch outside it is ignored.
		m_oDialog.setCanceledOnTouchOutside(false);			
		m_oNameEdit = (EditText)textEntryView.findViewById(R.id.dialogexittextnewfolder);	
		m_oNameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		m_oNameEdit.setOnDragListener(new DragListener());
		m_oNameEdit.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
			        // Clears the pre-filled default on the first touch; returning false still lets
			        // the EditText place the cursor and handle the touch.
			        if (!m_bUserInput)
			        {
						((EditText)v).setText("");
						m_bUserInput = true;
			        } 
				}
				return false;
			}
		});
		
		m_oNameEdit.setOnKeyListener(new View.OnKeyListener()
		{

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					// A key press marks the content as the user's, so a later touch will not clear
					// it.
					if (!m_bUserInput)
						m_bUserInput = true;
				}
				return false;
			}
			
		});
		
		// Runs before the watcher is added, so filling in the default name triggers no validation.
		setDefaultFolderName();
		m_oNameEdit.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            	  if(!UiFolderCreateDialog.this.m_bUserInput)
                  {
                      UiFolderCreateDialog.this.m_bUserInput = true;
                  }
            	  // Takes the snapshot before each change unless a rollback is in progress.
            	  if(!m_bRollBackString)
                  {
                      m_oChangingText = m_oNameEdit.getText().toString();
                  }
            	  
            }
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            	if(m_oNameEdit.getText().length() != 0)
            	{
					Editable edit = m_oNameEdit.getText();
					String strFolderName = edit.toString();
					if(!FmFileUtil.CheckAvailableFileString(strFolderName))
					{
						// A change of more than one character, such as a paste, is undone from the
						// snapshot; a typed character is removed where it was typed, and after a
						// deletion one character is removed from the end.
						if(count > 1)
						{
							// restore the text from before this change
							m_bRollBackString = true;   
							// The delete and append re-enter this watcher; the flag keeps the
							// snapshot intact during them.
							edit.delete(0, edit.length());
							edit.append(m_oChangingText);
							m_bRollBackString = false;
						}
						else if(count == 1)
						{
							edit.delete(start, start + 1);
						}
						else
						{
							// A deletion has count 0, and here the last character is dropped.
							edit.delete(edit.length() - 1, edit.length());
						}

						String strToastMsg = (String)m_oActivity.getText(R.string.filemanager_file_fine_name_error);
						m_oToast.setText(strToastMsg);
						m_oToast.show();
					}
					else
					{
						// The text is kept but OK stays disabled while it matches an existing
						// folder's name.
						if(((FmFileListActivity)m_oActivity).getLocalFileList().getFileOperator().getFileListData().existFolderName(strFolderName))
						{
							m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
							String strToastMsg = (String)m_oActivity.getText(R.string.string_filemanager_existfoldername);
							m_oToast.setText(strToastMsg);
							m_oToast.show();
						}
						else
						{
							int nPosition = start;
							int nLength = count;							
							// Trims only the inserted part: with 58 chars, pasting 5 at start 10
							// gives 63; the excess is 3, so chars 12 to 15 are deleted, keeping 2
							// pasted chars and 60 in total.
							if(edit.length() > MAX_INPUT_LENGTH)
							{
								edit.delete((nLength - (edit.length() - MAX_INPUT_LENGTH))+nPosition, nPosition+nLength);
								String strToastMsg = String.format((String)m_oActivity.getText(R.string.filemanager_filename_limit_msg),MAX_INPUT_LENGTH);
								m_oToast.setText(strToastMsg);
								m_oToast.show();
							}
							else if(edit.length() >= 50)
							{
								if(edit.length() >= 50 && edit.length() <= MAX_INPUT_LENGTH )
								{
									String strToastMsg = String.format(m_oActivity.getText(R.string.filemanager_filename_alert_msg).toString(), Integer.toString(MAX_INPUT_LENGTH - edit.length()));
									m_oToast.setText(strToastMsg);
									m_oToast.show();
								}
								else if(edit.length() > MAX_INPUT_LENGTH)
								{
									
								}
							}
							// Uses the text captured before any trimming; OK is enabled only if it
							// has a non-whitespace character.
							if( !strFolderName.trim().isEmpty() )
								m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
							else
								m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
						}
					}
            	}
            	else
            		m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            }
        });
    }
	
    /**
     * Does nothing unless the activity is an FmFileTreeListActivity. The current path is joined to
     * the name with no separator added, and suffixes are tried until no directory matches: if
     * "Folder" and "Folder_1" exist, "Folder_2" is chosen. A plain file with the name does not
     * count.
     */
    public void setDefaultFolderName()
    {
    	int nDefaultFolderIndex = 0;
    	
    	if(m_oActivity instanceof FmFileTreeListActivity)
    	{
        	String oCurrentPath = ((FmFileTreeListActivity)m_oActivity).getLocalFileList().getFileOperator().getCurrentPath();
        	String defaultFolderName = m_oActivity.getResources().getString(R.string.fm_property_type_folder);
        	
        	// A null path leaves the field as it was.
        	if (oCurrentPath == null) return;
        	
        	// find the first name not yet used by an existing folder
        	File oFile = null;
        	while (true)
        	{
        		if (nDefaultFolderIndex == 0)
        		{
        			oFile = new File(oCurrentPath + defaultFolderName);
                }    
                else
                {
                	oFile = new File(oCurrentPath + defaultFolderName + "_" + nDefaultFolderIndex);
                }        		
        		
        		if(oFile.exists() && oFile.isDirectory())
        		{
        			nDefaultFolderIndex++;
        		}
        		else
        		{
        			break;
        		}
        	}
        	
        	if (nDefaultFolderIndex == 0)
        	{
        		m_oNameEdit.setText(defaultFolderName);
        	}    
        	else
        	{
        		m_oNameEdit.setText(defaultFolderName + "_" + nDefaultFolderIndex);
        	}        	
        	// Selecting everything lets the first typed character replace the default name.
        	m_oNameEdit.selectAll();
        	
        	// Reset after setText, since the watcher's beforeTextChanged may already have set it
        	// true.
        	m_bUserInput = false;
    	} 
    }
    
	/**
	 * Clears the field, if createView has built it, and that empty text disables OK through the
	 * watcher.
	 */
	public void initialize()
	{
		if( m_oNameEdit != null)
			m_oNameEdit.setText("");
    }
	
	@SuppressWarnings(value = { "InstantiatingObjectToGetClassObject" })
	public void show(boolean a_bShow)
	{
        if (a_bShow)
		{
        	m_oDialog.show();
			m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			// The keyboard is requested 100 ms after the dialog shows, on the UI thread;
			// show(false) leaves the dialog as it is.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					m_oActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							Utils.showIme(m_oActivity, m_oNameEdit);
						}
					});
				}
			}, 100);
		}
        
        if(!m_bDuplication)
		{
			m_bDuplication = true;
		}
    }	
	
	/**
	 * Asks the input method service to show the keyboard for the name field, doing nothing if
	 * createView has not built it.
	 */
	TimerTask oVKShowTask = new TimerTask()
	{
		@Override
		public void run()
		{

			InputMethodManager Imm = 
					(InputMethodManager) m_oActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			if(m_oNameEdit != null)
				Imm.showSoftInput(m_oNameEdit,0);
		}
	};
    
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand, Object... a_aoArgs)
    {
    }
	
    /**
     * This listener receives eUC_File_NewFolder with the entered name when OK is pressed.
     */
    public void registerCommandListener(UiUnitView.OnCommandListener a_oOnCommandListener)
    {
        m_oCommandListener = a_oOnCommandListener;
    }
    
    public void setPositiveDismissCommand(UiEnum.EUnitCommand a_eCommand, int a_nIndex)
    {
        m_ePositiveCommand = a_eCommand;
    }
    public void setNagativeDismissCommand(UiEnum.EUnitCommand a_eNagativeCommand, int a_nIndex)
    {
        m_eNagativeCommand = a_eNagativeCommand;
    }

	/**
	 * Reports false before createView has built the dialog.
	 */
	public boolean isShow()
    {
		return m_oDialog == null  ? false : m_oDialog.isShowing();
    }
	
	/**
	 * Reapplies localized title, button and hint strings; the default name is regenerated only
	 * when the user has not edited it, so typed text survives.
	 */
	public void onLocale()
	{
		m_oDialog.setTitle(m_oActivity.getResources().getString(R.string.string_filemanager_foldercreate));
		m_oDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.string_common_button_ok);
		m_oDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.string_common_button_cancel);
		m_oNameEdit.setHint(R.string.string_localfilelist_mainmenu_newfolder);
		if(!m_bUserInput)
		{
			setDefaultFolderName();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		switch(which)
		{
		case DialogInterface.BUTTON_POSITIVE:
			// The name is read before dismiss, and the listener gets a null view with the name as
			// its only argument.
			String strNewName = m_oNameEdit.getText().toString();
			m_oDialog.dismiss();
			if(m_oCommandListener != null)
			{
				m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_File_NewFolder, strNewName);
			}
			
			m_bDuplication = false;
			break;
		
		case DialogInterface.BUTTON_NEGATIVE:
			m_bDuplication = false;
			break;
		}		
	}
	
	/**
	 * Returns true only for a drop, so the listener consumes it and the dropped content is not
	 * inserted; every other drag action returns false and falls through to the field's own
	 * handling.
	 */
	private class DragListener implements View.OnDragListener
	{
		public boolean onDrag(View v, DragEvent event)
		{
			boolean result = false;
			switch (event.getAction())
			{
				case DragEvent.ACTION_DROP:
					result = true;
					break;
			}
			return result;
		}
	}
	
}

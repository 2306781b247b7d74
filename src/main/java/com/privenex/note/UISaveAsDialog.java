/*
 * Shows the Save or Save As dialog for the note editor, with one name field prefilled from the
 * open file, or from the template type plus a timestamp. A TextWatcher checks every edit: invalid
 * characters are undone, names of existing .snb files in the same folder disable OK, and the name
 * is capped at 60 characters, with countdown toasts from 50. show must be called to wire the
 * buttons and display the dialog. OK passes the chosen path and the saving type to
 * UxNoteActivity.saveAndProcess, and Cancel exits without saving when the type is SavingThenClose.
 */
package com.privenex.note;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privenex.common.Utils;
import com.privenex.common.UxDocEditorBase.SavingType;
import com.privenex.filemanager.FmFileUtil;
import com.sec.android.app.snotebook.R;

import java.io.File;

public class UISaveAsDialog {
	private AlertDialog m_oSaveAsAlertDialog;
	private EditText m_oFileNameEdit;
	private String szOpenPath;
	private String szFileName;
	private View mView;
	private UxNoteActivity m_oActivity;
	private Toast m_oToast = null;
	/**
	 * Decides what happens after OK and Cancel; a null type passed to show keeps the previous
	 * value.
	 */
	private SavingType m_oType = null;
	private boolean m_bSave_As =false;
	
	public UISaveAsDialog(UxNoteActivity activity) {
		m_oActivity = activity;
		// One Toast reused for every message, so each new text replaces the one on screen instead
		// of queuing behind it.
		m_oToast = Toast.makeText(activity, null, Toast.LENGTH_SHORT);
		m_oType = SavingType.Saving;
		init();
	}

	private void init() {
		mView = LayoutInflater.from(m_oActivity).inflate(R.layout.snote_save_as_dialog,null);
		m_oSaveAsAlertDialog = new AlertDialog.Builder(m_oActivity)
		.setTitle(m_oActivity.getResources().getString(R.string.string_wordeditor_mainmenu_saveas))
		.setView(mView).create();
		// Must run before the listener is added, because it is what assigns m_oFileNameEdit.
		checkdefaultName();
		
		m_oFileNameEdit.addTextChangedListener(new TextWatcher() {
			private String m_oChangingText;
			// Set while a paste is being undone, so that beforeTextChanged does not overwrite the
			// saved text with the intermediate edits.
			private boolean m_bRollBackString = false;
			private static final int MAX_INPUT_LENGTH = 60;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			int count) {
			try {
				// 빈 값 체크
				if (m_oFileNameEdit.getText().toString().trim().length() != 0) {
					Editable arrSource = m_oFileNameEdit.getText();
					String strFileName = arrSource.toString();
					// 파일명으로 사용할수 없는 문자 검사
					if (FmFileUtil.CheckAvailableFileString(strFileName) == false) {
						// 붙여넣기로 문자열 변경시 변경전 문자열로 취소한다.
						if (count > 1) {
							// A multi-character insert is undone by restoring the text saved in
							// beforeTextChanged, while a single typed character is removed where
							// it was inserted. Both edits re-enter onTextChanged with the
							// corrected text.
							m_bRollBackString = true;
							arrSource.delete(0, arrSource.length());
							arrSource.append(m_oChangingText);
							m_bRollBackString = false;
						} else {
							arrSource.delete(count == 1 ? start : arrSource.length() - 1, count == 1 ? start + 1 : arrSource.length());// 입력한 문자 삭제
						}
						// 메시지 보여주기
						String strToastMsg = (String) m_oActivity.getText(R.string.filemanager_file_fine_name_error);
						m_oToast.setText(strToastMsg);
						// Cancelling a visible toast before show restarts it, so the new message
						// appears at once.
						if (m_oToast.getView() != null && m_oToast.getView().isShown()) {
							m_oToast.cancel();
						}
						m_oToast.show();
					}
					// 중복이름 검사
					else if (checkFile(strFileName.trim()) == true) {
						String strToastMsg = (String) m_oActivity.getText(R.string.string_filemanager_existfilename);
						m_oToast.setText(strToastMsg);
						m_oToast.show();
						// getButton returns null until the dialog has been shown, and the text can
						// change before that, hence the null checks.
						if (m_oSaveAsAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
							m_oSaveAsAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
						}
					} else {
						// 입력길이 체크
						int nStart = start;
						int nLength = count;
						
						if (arrSource.length() > MAX_INPUT_LENGTH) {
							// Removes only the excess from the end of the inserted range. With 58
							// characters and 5 pasted at the end (start 58, before 0, count 5),
							// the length is 63, nLength 5 and the excess 3, so delete(60, 63)
							// keeps 60 characters.
							arrSource.delete(nLength - (arrSource.length() - MAX_INPUT_LENGTH) + nStart, nStart + nLength);
							String strToastMsg = String.format((String) m_oActivity.getText(R.string.filemanager_filename_limit_msg),MAX_INPUT_LENGTH);
							m_oToast.setText(strToastMsg);
							if (m_oToast.getView() != null && m_oToast.getView().isShown()) {
								m_oToast.cancel();
							}
							m_oToast.show();
						}
						else if (arrSource.length() < 50) {
							if (m_oToast.getView() != null && m_oToast.getView().isShown()) {
								m_oToast.cancel();
							}
						}
						else if(arrSource.length()>=50&&arrSource.length()<60)
						{
							// From 50 to 59 characters the toast shows how many remain, so 55
							// characters gives 5; the plural wording is changed when exactly one
							// remains.
							String strToastMsg = String.format(m_oActivity.getText(R.string.filemanager_filename_alert_msg).toString(),
							Integer.toString(MAX_INPUT_LENGTH - arrSource.length()));
							if((MAX_INPUT_LENGTH - arrSource.length())==1){
								strToastMsg = strToastMsg.replace("characters left", "character left");
							}
							m_oToast.setText(strToastMsg);
							if (m_oToast.getView() != null && m_oToast.getView().isShown()) {
								m_oToast.cancel();
							}
							m_oToast.show();
						}
						else if (arrSource.length() == MAX_INPUT_LENGTH) {
							String strToastMsg = String.format((String) m_oActivity.getText(R.string.filemanager_filename_limit_msg),MAX_INPUT_LENGTH);
							m_oToast.setText(strToastMsg);
							if (m_oToast.getView() != null && m_oToast.getView().isShown()) {
								m_oToast.cancel();
							}
							m_oToast.show();
						}
						// A name that passed the character and duplicate checks re-enables OK,
						// since an earlier edit may have disabled it.
						if (m_oSaveAsAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
							m_oSaveAsAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
						}
					}
				} else {
					if (m_oSaveAsAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
						m_oSaveAsAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
					}
				}
			} catch (StackOverflowError e) {
				// The edits above call this method again from inside itself; a StackOverflowError
				// from that nesting is caught and logged instead of ending the app.
				e.printStackTrace();
				System.gc();
			}
			} 
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				if (!m_bRollBackString)
					m_oChangingText = m_oFileNameEdit.getText().toString();
			}
			@Override
			public void afterTextChanged(Editable s) {
			
			}
		});
	}

	/**
	 * Buttons are rebuilt on each call so that the title and the captured m_oType match this
	 * request, and the default name is re-read since the open file may have changed. OK starts
	 * disabled when the open path is an existing file, because the prefilled name is then that
	 * file's own name.
	 */
	public void show(boolean a_bShow, SavingType a_oType, boolean a_bSave_As) {
		if (a_bShow) {
			if (m_oSaveAsAlertDialog != null) {
				if (a_oType != null)
					m_oType = a_oType;
				m_bSave_As = a_bSave_As;
				setPositiveButtonAction();				
				setNegativeButtonAction();
				checkdefaultName();
				m_oSaveAsAlertDialog.show();
				showIme();
				File oFile = new File(szOpenPath == null ? "" : szOpenPath);
				if (!oFile.isDirectory() && oFile.exists()) {
					m_oSaveAsAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
				} else {
					m_oSaveAsAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
				}
			}
		} else {
			if (m_oSaveAsAlertDialog != null) {
				m_oSaveAsAlertDialog.hide();
			}
		}
	}

	public boolean isShow() {
		return (m_oSaveAsAlertDialog != null && m_oSaveAsAlertDialog.isShowing());
	}
	
	public void showIme() {
		// Requests the soft keyboard 100 ms later, posted onto the UI thread.
		new Handler().postDelayed(new Runnable() {
		@Override
		public void run() {
			m_oActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 외부 키보드가 없을 때만 가상 키패드를 띄운다.
					if(Utils.isAccessoryKeyboardState(m_oActivity) == false) {
						Utils.showIme(m_oActivity, m_oFileNameEdit);
					}
				}
			});
		}
	}, 100);
	
	}
	/**
	 * Looks up the trimmed name plus .snb in the folder of the open document and reports whether
	 * that file exists.
	 */
	private boolean checkFile(String a_strFileName) {
		if (m_oActivity != null) {
			String szFilePath = Utils.getPath(m_oActivity.getFileName())+ "/";
			if (szFilePath != null) {
				String szFileFullPath = szFilePath + a_strFileName + ".snb";
				File oFile = new File(szFileFullPath);
				if (oFile != null && oFile.exists()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Refreshes the title and button labels after a locale change. It needs the buttons to exist,
	 * so the dialog must have been shown at least once.
	 */
	public void onLocale() {
		m_oSaveAsAlertDialog.setTitle(m_oActivity.getResources().getString(R.string.string_wordeditor_mainmenu_saveas));
		m_oSaveAsAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(m_oActivity.getResources().getString(R.string.string_common_button_ok));
		m_oSaveAsAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(m_oActivity.getResources().getString(R.string.string_common_button_cancel));
	}

	public void setPositiveButtonAction() {
		if(!m_bSave_As){
			m_oSaveAsAlertDialog.setTitle(m_oActivity.getResources().getString(R.string.string_common_contextmenu_save));			
		}
		else
		{			
			m_oSaveAsAlertDialog.setTitle(m_oActivity.getResources().getString(R.string.string_wordeditor_mainmenu_saveas));
		}
		
		// The path is built in the folder of the open document from the trimmed field text plus
		// .snb, so leading and trailing spaces never reach the file name.
		m_oSaveAsAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, m_oActivity.getResources().getString(R.string.string_common_button_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int arg1) {
				Utils.hideIme(m_oActivity, m_oFileNameEdit.getWindowToken());
				dialog.dismiss();
				if (m_oActivity != null&&m_oFileNameEdit!=null) {
					m_oActivity.saveAndProcess(m_oType, Utils.getPath(m_oActivity.getFileName()) + "/"+ m_oFileNameEdit.getText().toString().trim() + ".snb");
				}
			}
		});
	}

	public void setNegativeButtonAction() {
		m_oSaveAsAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,m_oActivity.getResources().getString(R.string.string_common_button_cancel),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int arg1) {
				dialog.dismiss();
				// In the save-then-close flow, Cancel means closing without saving.
				if (m_oType == SavingType.SavingThenClose) {
					m_oActivity.exitWithoutSave();
				}
			}
		});
	}
	
	public boolean isSaveAsTitle()
	{
		return m_bSave_As;
	}
	
	/**
	 * Also looks up m_oFileNameEdit each time. With no open path, szFileName keeps its previous
	 * value, and while that is null nothing is written to the field. An empty name is replaced by
	 * the template type string, or the enum name with underscores as spaces, plus the current
	 * time, then passed through Utils.getFullName and Utils.removeExt.
	 */
	private void checkdefaultName() {
		szOpenPath = m_oActivity.getFileName();
		if (szOpenPath != null)
			szFileName = FmFileUtil.getFilenameWithoutExt(FmFileUtil.getFileName(szOpenPath));

		m_oFileNameEdit = (EditText) mView.findViewById(R.id.save_as_name);
		if (szFileName != null) {
			if (szFileName.isEmpty()) {
				if (m_oActivity.getTemplateTypeString() != null) {
					szFileName = m_oActivity.getTemplateTypeString() + "_"+ Utils.getCurrentTimeString();
				} else if (m_oActivity.getTemplateType() != null) {
					szFileName = m_oActivity.getTemplateType().name().replace("_", " ")+ "_" + Utils.getCurrentTimeString();
				}
				szFileName = Utils.getFullName(szFileName);
				szFileName = Utils.removeExt(szFileName);

			}
			m_oFileNameEdit.setText(szFileName);
			int end = szFileName.length();
			// Selects the whole name, up to the first 60 characters, so typing replaces the
			// selection.
			if (end <= 60)
				m_oFileNameEdit.setSelection(0, szFileName.length());
			else
				m_oFileNameEdit.setSelection(0, 60);
		}
	}

	public void onPause() {
		// Focus is dropped while paused, and onResume brings the keyboard back.
		if (m_oSaveAsAlertDialog != null && m_oSaveAsAlertDialog.isShowing())
			m_oFileNameEdit.clearFocus();
	}

	public void onResume() {
		if (m_oSaveAsAlertDialog != null && m_oSaveAsAlertDialog.isShowing()&& m_oFileNameEdit != null) {
			// This 100 ms adds to showIme's own delay, so the keyboard is requested about 200 ms
			// after resume.
			m_oFileNameEdit.postDelayed( new Runnable() {
				public void run() {
					showIme();
				}
			}, 100);
		}
	}
}

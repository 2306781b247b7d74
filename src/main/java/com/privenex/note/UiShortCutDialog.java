/*
 * Builds a dialog that asks for a home-screen shortcut name for the open document and, when OK is
 * pressed, broadcasts launcher uninstall and install intents for it. Each constructor records the
 * activity and the open path (empty when null), creates one reusable Toast, chooses internal or
 * external mode and builds the dialog at once. The name field starts with the file name minus its
 * extension, and a TextWatcher keeps it to characters FmFileUtil accepts and to at most 60
 * characters. It also turns OK off when the field empties and back on after a valid change.
 * Callers then drive the same instance through show, isShow, onLocale, showIme and onPause.
 */
package com.privenex.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.filemanager.FmFileUtil;
import com.sec.android.app.snotebook.R;

public class UiShortCutDialog {

	private Activity m_oActivity;
	private CoCoreFunctionInterface m_oCoreInterface;

	private AlertDialog m_oShortCutAlertDialog;
	private EditText m_oShortcutEdit;
	private String m_strOpenPath;
	private Toast m_oToast = null;
	/**
	 * Picks which shortcut method the OK button runs. It is set by the constructor that was used,
	 * true for a note activity and false for the file tree list.
	 */
	private boolean checkInternal = true;	//false external

	/**
	 * Does not fetch the core interface. Only externalShortcut runs in this mode, and it passes no
	 * page name.
	 */
	public UiShortCutDialog(FmFileTreeListActivity activity, boolean a_bInternal) {
		m_oActivity = activity;
		m_strOpenPath = activity.getFileName();
		// for shortcut name
		if (m_strOpenPath == null) {
			m_strOpenPath = "";
		}
		// One Toast with no text is made here and reused for every message, so a new message
		// replaces the old one instead of queueing behind it.
		m_oToast = Toast.makeText(activity, null, Toast.LENGTH_SHORT);
		checkInternal = false;
		createShortcutDialog();
	}

	/**
	 * Fetches the core interface because internalShortcut needs it to look up the current page's
	 * name.
	 */
	public UiShortCutDialog(UxNoteActivity activity, boolean a_bInternal) {
		m_oActivity = activity;
		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		m_strOpenPath = activity.getFileName();
		// for shortcut name
		if (m_strOpenPath == null) {
			m_strOpenPath = "";
		}
		m_oToast = Toast.makeText(activity, null, Toast.LENGTH_SHORT);
		checkInternal = true;
		createShortcutDialog();
	}

	/**
	 * Both constructors call this, so the dialog and m_oShortcutEdit exist before show, onLocale
	 * or the OK handler use them. Calling it again replaces both with fresh views.
	 */
	public void createShortcutDialog() {
		View vi = LayoutInflater.from(m_oActivity).inflate(R.layout.snote_create_shortcut, null);

		m_oShortCutAlertDialog = new AlertDialog.Builder(m_oActivity)
				.setTitle(m_oActivity.getResources().getString(R.string.string_context_shortcut)).setView(vi)
				.setPositiveButton(m_oActivity.getResources().getString(R.string.string_common_button_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is only dismissed, not destroyed, so the shortcut methods can
						// still read the name from m_oShortcutEdit after this.
						dialog.dismiss();
						if( checkInternal){
							internalShortcut();
						}else
						{
							externalShortcut();
						}
					}
				}).setNegativeButton(m_oActivity.getResources().getString(R.string.string_common_button_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();

		// The file name part of m_strOpenPath with its extension dropped is the suggested shortcut
		// name.
		String szFileName = FmFileUtil.getFilenameWithoutExt(FmFileUtil.getFileName(m_strOpenPath));

		m_oShortcutEdit = (EditText) vi.findViewById(R.id.shortname);
		// 이름만 설정 되게 한다. 문장 첫 글자 대문자 설정
		m_oShortcutEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		m_oShortcutEdit.setText(szFileName);
		// The LengthFilter stops input past 60 characters. The watcher below also trims anything
		// over MAX_INPUT_LENGTH and shows the limit message.
		m_oShortcutEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(60) });
		// Selects the whole suggested name so the first keystroke replaces it.
		m_oShortcutEdit.setSelection(0, szFileName.length());
		m_oShortcutEdit.addTextChangedListener(new TextWatcher() {
			private static final int MAX_INPUT_LENGTH = 60;

			// The full text as it was before the current change. It is restored when a
			// multi-character change brings in rejected characters.
			private String m_oChangingText;

			// While true, the delete and append in the rollback re-enter the watcher, and
			// beforeTextChanged leaves the snapshot untouched so the text can still be restored.
			private boolean m_bRollBackString = false;

			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// An empty field disables OK. Any later valid change re-enables it.
				if (m_oShortcutEdit.getText().length() == 0) {
					m_oShortCutAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
				} else {
					Editable edit = m_oShortcutEdit.getText();
					String strFolderName = edit.toString();

					// Text with characters FmFileUtil rejects is repaired. A multi-character
					// change, such as a paste, restores the snapshot from beforeTextChanged. A
					// single character change removes the character just entered, and a deletion
					// removes the last character of the text.
					if (!FmFileUtil.CheckAvailableFileString(strFolderName)) {
						// 입력된 값에 특수문자가 있는지 체크
						if (count > 1) {
							// 여러글자가 타이핑 잘못되었다면 기존 글자로 돌려보낸다.
							m_bRollBackString = true;
							edit.delete(0, edit.length());
							// 변경 전 글자를 다시 넣는다.
							edit.append(m_oChangingText);
							m_bRollBackString = false;
						} else if (count == 1) {
							// 한글자면 입력된 글자를 지운다.
							edit.delete(start, start + 1);
						} else {
							edit.delete(edit.length() - 1, edit.length());
						}
						String strToastMsg = (String) m_oActivity.getText(R.string.filemanager_file_fine_name_error);
						m_oToast.setText(strToastMsg);
						// A toast that is already showing is cancelled first, so the new text
						// appears at once instead of after the old one times out.
						if (m_oToast.getView() != null && m_oToast.getView().isShown())
							m_oToast.cancel();
						m_oToast.show();

					} else {
						int nPosition = start;
						// Number of characters this change inserted.
						int nLength = count;

						if (edit.length() > MAX_INPUT_LENGTH) { // 입력된 길이가 60보다 크면

							// Removes only the excess from the end of the inserted run. For
							// example, pasting 5 characters at position 10 that brings the length
							// to 63 gives delete(5 - 3 + 10, 10 + 5), which is delete(12, 15).
							// That keeps 60 characters, and the delete itself re-enters this
							// watcher with count 0.
							edit.delete(nLength - (edit.length() - MAX_INPUT_LENGTH) + nPosition, nPosition + nLength); // 초과된 글자만 삭제

							String strToastMsg = String.format((String) m_oActivity.getText(R.string.filemanager_filename_limit_msg), MAX_INPUT_LENGTH);
							m_oToast.setText(strToastMsg);
							if (m_oToast.getView() != null && m_oToast.getView().isShown())
								m_oToast.cancel();
							m_oToast.show();

						} else if (edit.length() < 50) { // 입력된 길이가 50보다 작으면

							// Below 50 characters no warning applies, so any warning still on
							// screen is cancelled.
							if (m_oToast.getView() != null && m_oToast.getView().isShown())
								m_oToast.cancel();

						} else if ((edit.length()) >= 50 && (edit.length() < 60)) { // 입력된 길이가 50 이상 60 미만이면

							// Shows how many characters remain. For example, 55 characters gives
							// "5".
							String strToastMsg = String.format(m_oActivity.getText(R.string.filemanager_filename_alert_msg).toString(), Integer.toString(MAX_INPUT_LENGTH
									- edit.length()));
							m_oToast.setText(strToastMsg);
							if (m_oToast.getView() != null && m_oToast.getView().isShown())
								m_oToast.cancel();
							m_oToast.show();
						} else if (edit.length() == MAX_INPUT_LENGTH) {

							String strToastMsg = String.format((String) m_oActivity.getText(R.string.filemanager_filename_limit_msg), MAX_INPUT_LENGTH);
							m_oToast.setText(strToastMsg);
							if (m_oToast.getView() != null && m_oToast.getView().isShown())
								m_oToast.cancel();
							m_oToast.show();
						}
						// Reached after every accepted change, including after an over-length
						// trim, so OK stays on whenever the field holds valid text.
						m_oShortCutAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// The snapshot is taken only outside a rollback, so the nested edits made while
				// restoring do not overwrite it.
				if (!m_bRollBackString)
					m_oChangingText = m_oShortcutEdit.getText().toString();
			}

			public void afterTextChanged(Editable s) {

			}

		});
	}

	/**************************************************
	 * Internal Shortcut
	 * @category Internal Shortcut
	 **************************************************/
	private void internalShortcut(){
		// The shortcut also carries the name of the page the core reports as current. The same
		// intent is broadcast first with the launcher's uninstall action and then with its install
		// action, so a launcher that handles both replaces a matching shortcut instead of adding a
		// second one.
		Intent shortcutIntent = FmFileUtil.createShortcutIntent(m_oActivity, m_strOpenPath,
				m_oCoreInterface.ISNoteGetPageNameByNumber(m_oCoreInterface.getCurrentPageIndex()), m_oShortcutEdit.getText().toString());
		shortcutIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
		m_oActivity.sendBroadcast(shortcutIntent);

		shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		m_oActivity.sendBroadcast(shortcutIntent);

	}
	
	/**************************************************
	 * External Shortcut
	 * @category External Shortcut
	 **************************************************/
	private void externalShortcut(){
		// Same uninstall-then-install broadcast as internalShortcut, but with no page name, so
		// only the document path and the typed name identify the shortcut.
		Intent shortcutIntent = FmFileUtil.createShortcutIntent(m_oActivity, m_strOpenPath,
				null, m_oShortcutEdit.getText().toString());
		shortcutIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
		m_oActivity.sendBroadcast(shortcutIntent);

		shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		m_oActivity.sendBroadcast(shortcutIntent);
	}
	
	/**************************************************
	 * AlertDialog Show
	 * @category AlertDialog Show
	 **************************************************/
	public void show(boolean a_bShow) {
		// Showing also asks for the soft keyboard on the name field. Hiding keeps the dialog
		// object so it can be shown again.
		if (a_bShow) {
			if (m_oShortCutAlertDialog != null) {
				m_oShortCutAlertDialog.show();
				showIme();
			}
		} else {
			if (m_oShortCutAlertDialog != null) {
				m_oShortCutAlertDialog.hide();
			}
		}
	}

	/**************************************************
	 * Dialog show 상태
	 * @category AlertDialog Show
	 * @return 		다이얼로그 show/hide
	 **************************************************/
	public boolean isShow() {
		return (m_oShortCutAlertDialog != null && m_oShortCutAlertDialog.isShowing());
	}

	/**************************************************
	 * 로케일 설정
	 * @category Locale
	 **************************************************/
	public void onLocale() {
		// Reloads the title and both button labels from resources, so they follow the current
		// locale without rebuilding the dialog.
		m_oShortCutAlertDialog.setTitle(m_oActivity.getResources().getString(R.string.string_context_shortcut));
		m_oShortCutAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(m_oActivity.getResources().getString(R.string.string_common_button_ok));
		m_oShortCutAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(m_oActivity.getResources().getString(R.string.string_common_button_cancel));
	}

	/**************************************************
	 * AlertDialog Show IME
	 * @category AlertDialog Show IME
	 **************************************************/
	public void showIme() {
		// The keyboard request is posted with a 100 ms delay, so it runs after the show call has
		// returned. runOnUiThread makes sure the field is touched on the UI thread.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				m_oActivity.runOnUiThread(new Runnable() {
					public void run() {
						Utils.showIme(m_oActivity, m_oShortcutEdit);
					}
				});
			}
		}, 100);
	}

	/**************************************************
	 * AlertDialog NameEdit clearFocus
	 * @category AlertDialog NameEdit clearFocus
	 **************************************************/
	public void onPause() {
		// Clears focus from the name field only while the dialog is showing.
		if (m_oShortCutAlertDialog != null && m_oShortCutAlertDialog.isShowing()) {
			m_oShortcutEdit.clearFocus();
		}
	}
}

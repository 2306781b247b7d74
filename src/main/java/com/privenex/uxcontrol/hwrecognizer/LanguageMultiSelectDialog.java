/*
 * Shows a multi-choice dialog of the recognition languages TextRecognizeController reports,
 * ordered by language code, with the ones stored under the "handwriting_language_option"
 * preference pre-checked. m_arrOriginCodes, m_arrDisplayNames and m_arrChecked are parallel arrays
 * indexed by that sorted order, and the item listener keeps m_arrChecked in step with the user's
 * ticks. OK writes the checked codes back to the preference and makes the controller reload them,
 * while Cancel changes nothing.
 */
package com.privenex.uxcontrol.hwrecognizer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privenex.SNote;
import com.sec.android.app.snotebook.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LanguageMultiSelectDialog {
	
	Context mContext;
	ArrayList<TextRecognizeController.AvailableLanguage> m_oAvailableLanguages;
	Set<String> m_oPreferenceSet;
	String[] m_arrOriginCodes = null;	//code name order
	String[] m_arrDisplayNames = null;	//displayname order
	boolean[] m_arrChecked;
	ListView mListView;
	List<String[]> mSupportLangList;
	ArrayAdapter<String> adapter;
	AlertDialog mDialog;
	
	public LanguageMultiSelectDialog(Context context) {
		mContext = context;
		m_oAvailableLanguages = TextRecognizeController.getInstance().getAvailableLanguageList();
		m_oPreferenceSet = PreferenceManager.getDefaultSharedPreferences(SNote.getInstance().getApplicationContext()).getStringSet("handwriting_language_option", new HashSet<String>());
		int nCount = m_oAvailableLanguages.size();
		m_arrOriginCodes = new String[nCount];
		Iterator<TextRecognizeController.AvailableLanguage> it = m_oAvailableLanguages.iterator();
		int i =0;
		while (it.hasNext()) {
			TextRecognizeController.AvailableLanguage al = it.next();
			m_arrOriginCodes[i] = new String(al.originCode);
			i++;
		}
		// Sorting fixes the list order by code, so codes ko, en become en, ko, and every later
		// array follows this index.
		Arrays.sort(m_arrOriginCodes);
		m_arrDisplayNames = new String[nCount];
		m_arrChecked = new boolean[nCount];
		
		for (i=0; i<nCount; i++)
		{
			// Linear search for the language owning this code, so filling names costs n times n
			// comparisons; the first match wins.
			for (it = m_oAvailableLanguages.iterator(); it.hasNext();)
			{
				TextRecognizeController.AvailableLanguage al = it.next();
				if (m_arrOriginCodes[i].equals(al.originCode))
				{
					m_arrDisplayNames[i] = new String(al.toString());
					break;
				}
			}
			
			if (m_oPreferenceSet.contains(m_arrOriginCodes[i]))
			{
				m_arrChecked[i] = true;
			}
			else
			{
				m_arrChecked[i] = false;
			}
		}
		
		// The dialog is built once here, so its items and checks reflect the preferences read at
		// construction time.
		final AlertDialog.Builder dlg = new AlertDialog.Builder(mContext)
		.setTitle(R.string.string_input_language);
		dlg.setMultiChoiceItems(m_arrDisplayNames, m_arrChecked, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				m_arrChecked[which] = isChecked;
			}
		});
		// 닫기
		dlg.setNegativeButton(android.R.string.cancel, m_fnDummyClick);
		
		// 확인
		dlg.setPositiveButton(android.R.string.ok, m_fnOkClick);
		
		mDialog = dlg.create();
		
	}
	
	private boolean isContain (Set<String> set, String originCode)
	{
		Iterator<String> it = set.iterator();
		while (it.hasNext())
		{
			String str = it.next();
			if (str.compareTo(originCode) == 0)
				return true;
		}
		return false;
	}
	
	public void show () {
		mDialog.show();
	}
	
	private DialogInterface.OnClickListener m_fnDummyClick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	};
	
	private DialogInterface.OnClickListener m_fnOkClick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// A new set replaces the stored one wholesale, so unchecking everything saves an empty
			// set.
			Set<String> saveSet = new HashSet<String>();
			for (int i=0; i<m_oAvailableLanguages.size(); i++)
			{
				if(m_arrChecked[i]) {
					saveSet.add(new String(m_arrOriginCodes[i]));
				}
			}
			SharedPreferences s_pref = PreferenceManager.getDefaultSharedPreferences(SNote.getInstance().getApplicationContext());
			SharedPreferences.Editor editor = s_pref.edit();
			editor.putStringSet("handwriting_language_option", saveSet);
			// commit writes synchronously, so the reload on the next line sees the new selection.
			editor.commit();
			TextRecognizeController.getInstance().loadLanguagePreferences();
		}
	};
	
	public void setOnDismissListener(DialogInterface.OnDismissListener l) {
		mDialog.setOnDismissListener(l);
	}

	/**
	 * After a locale change only the title and button labels are refreshed, and only while the
	 * dialog is showing; item names keep their old text.
	 */
	public void onLocale() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.setTitle(R.string.string_input_language);
			mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(android.R.string.cancel);
			mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(android.R.string.ok);
		}
	}
}

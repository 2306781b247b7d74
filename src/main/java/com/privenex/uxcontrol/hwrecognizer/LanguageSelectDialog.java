/*
 * Builds a single-choice dialog listing the languages the text recognizer reports as available,
 * with the current language preselected. Tapping an entry sets that language on the shared
 * TextRecognizeController and closes the dialog. Callers show the dialog and can attach a dismiss
 * listener.
 */
package com.privenex.uxcontrol.hwrecognizer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cylazo.madeleine.Language;
import com.privenex.uxcontrol.hwrecognizer.TextRecognizeController.AvailableLanguage;
import com.sec.android.app.snotebook.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectDialog {
	AlertDialog  mDialog;
	Context mContext;
	ArrayAdapter<AvailableLanguage> mLanguageAdapter;
	ListView mListView;
	ArrayAdapter<String> adapter;
	List<String[]> mSupportLangList;
	
	public LanguageSelectDialog(Context context) {
		mContext = context;
		ArrayList<AvailableLanguage> oAvailableLangList = TextRecognizeController.getInstance().getAvailableLanguageList();
		mLanguageAdapter = new ArrayAdapter<AvailableLanguage>(mContext, android.R.layout.select_dialog_singlechoice, oAvailableLangList);
		
		AlertDialog.Builder dlg = new AlertDialog.Builder(mContext).setTitle(R.string.string_select_language);
		
		Language eDefaultLanguage = TextRecognizeController.getInstance().getCurrentLang();
		int nDefaultValue = 0;
		
		int nCount = mLanguageAdapter.getCount();
		// Preselection falls back to the first row when there is no current language or no entry
		// matches; the match compares references.
		if( eDefaultLanguage != null ){
			for( int i = 0; i < nCount; i++ ){
				AvailableLanguage oCompareValue = mLanguageAdapter.getItem(i);
				if( oCompareValue.language ==  eDefaultLanguage){
					nDefaultValue = i;
					break;
				}
			}
		}
		
		dlg.setSingleChoiceItems(mLanguageAdapter, nDefaultValue,
			new DialogInterface.OnClickListener() {		
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the tapped row index, so the adapter maps it back to its language.
					TextRecognizeController.getInstance().setEngineAttribute(mLanguageAdapter.getItem(which).language);
					dialog.dismiss();
				}
			});
		
		mDialog = dlg.create();
	}
	
	public void show() {
		mDialog.show();
	}
	
	public void setOnDismissListener(DialogInterface.OnDismissListener l){
		mDialog.setOnDismissListener(l);
	}
}

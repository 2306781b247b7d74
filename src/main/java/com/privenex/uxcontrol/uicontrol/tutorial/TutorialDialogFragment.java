/*
 * Builds the tutorial pop-up as an AlertDialog around the tutorial_dialog layout, with a checkable
 * row the user toggles to stop the tutorial appearing. The toggle state lives in m_bIsChecked and
 * is mirrored to the row on each click. It is written to the "tutorial" preferences as the isShow
 * flag only when OK is pressed. Korean-model images and text are swapped the same way as on the
 * full tutorial screen.
 */
package com.privenex.uxcontrol.uicontrol.tutorial;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.SNote;
import com.privenex.widget.CheckableLinearLayout;
import com.sec.android.app.snotebook.R;

import java.util.Locale;

public class TutorialDialogFragment extends DialogFragment {
	private CheckableLinearLayout	m_CheckableLayout;
	/**
	 * Defaults to false, so the row starts unchecked whenever a new fragment instance builds its
	 * dialog; nothing here restores it from savedInstanceState.
	 */
	private boolean					m_bIsChecked;
	SharedPreferences pref;
	View view;
	LinearLayout mKnowledgeSearch;
	TextView mProductivityToolsTextView;
	ImageView mProductivityToolsImageView;
	ImageView mFormulaMatchImageView;
	ImageView mTextMatchImageView;
	ImageView mKnowledgeSearchImageView;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.tutorial_dialog, null);
		// The "tutorial" preferences file is where the OK handler stores isShow; MODE_PRIVATE
		// limits it to this app.
		pref = this.getActivity().getSharedPreferences("tutorial", Activity.MODE_PRIVATE);
		mKnowledgeSearch = (LinearLayout)view.findViewById(R.id.knowledgesearch_popup);
		mProductivityToolsTextView = (TextView)view.findViewById(R.id.productivitytools_explanation_popup);
	    mProductivityToolsImageView = (ImageView)view.findViewById(R.id.popup_productivity_tools);
	    mFormulaMatchImageView = (ImageView)view.findViewById(R.id.popup_formula_match);
	    mTextMatchImageView = (ImageView)view.findViewById(R.id.popup_text_match);
	    mKnowledgeSearchImageView = (ImageView)view.findViewById(R.id.popup_knowledge_search);
		Dialog oDialog = new AlertDialog.Builder(getActivity())

					.setTitle(R.string.string_tutorial_learningapplication)
					.setView(view)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									SharedPreferences.Editor oEditor = pref.edit();
									// The flag is inverted: a checked row means do not show again,
									// so isShow is stored false, and an unchecked row stores true.
									if(m_bIsChecked){
										oEditor.putBoolean("isShow",false);
									}
									else{
										oEditor.putBoolean("isShow",true);
									}
									// commit writes synchronously on the UI thread. Only the OK
									// button saves, so leaving by back or an outside touch keeps
									// the previously stored flag.
									oEditor.commit();
								}
							}

					).create();
		
		m_CheckableLayout = (CheckableLinearLayout) view.findViewById(R.id.tutorial_check_layout);
		// Brings the row's checkmark in line with the field before any click.
		m_CheckableLayout.setChecked(m_bIsChecked);
		
		m_CheckableLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the flag, for example false to true on the first tap and back to false on
				// the second. The row is then updated so its checkmark follows.
				if(m_bIsChecked == false){
					m_bIsChecked = true;
				}
				else{
					m_bIsChecked = false;
				}
				m_CheckableLayout.setChecked(m_bIsChecked);
			}
		});
		
		// The same Korean-model swap as the full tutorial, using popup_ drawables; the text
		// changes only for the ko_KR locale.
		if(SNote.isKoreanModel()){
        	mKnowledgeSearch.setVisibility(View.GONE);
        	mProductivityToolsImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.popup_productivity_tools_ko));
        	mFormulaMatchImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.popup_formula_match_ko));
        	mTextMatchImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.popup_text_match_ko));
        	mKnowledgeSearchImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.popup_knowledge_search_ko));
        	if(this.getResources().getConfiguration().locale.equals
     	    		(Locale.KOREA)){
        		mProductivityToolsTextView.setText(R.string.string_tutorial_productivitytools_explanation_ko);
        	}
        }
		return oDialog;
    }
	
}

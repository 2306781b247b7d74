/*
 * Shows the tutorial screen from the tutorial layout. On Korean models it swaps in Korean images
 * and hides the knowledge search section. All views are looked up once in onCreate and kept in
 * fields for that swap. The options menu offers a done item that closes the screen and a more item
 * that launches the handwriting tutorial activity by its action string.
 */
package com.privenex.uxcontrol.uicontrol.tutorial;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.SNote;
import com.sec.android.app.snotebook.R;

import java.util.Locale;

public class Tutorial extends Activity {
	LinearLayout mKnowledgeSearch;
	TextView mProductivityToolsTextView;
	ImageView mProductivityToolsImageView;
	ImageView mFormulaMatchImageView;
	ImageView mTextMatchImageView;
	ImageView mKnowledgeSearchImageView;
	ImageView mToolbarImageView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial);
        mKnowledgeSearch = (LinearLayout)findViewById(R.id.knowledgesearch);
        mProductivityToolsTextView = (TextView)findViewById(R.id.productivitytools_explanation);
        mProductivityToolsImageView = (ImageView)findViewById(R.id.productiviy_tools);
        mFormulaMatchImageView = (ImageView)findViewById(R.id.formula_match);
        mTextMatchImageView = (ImageView)findViewById(R.id.text_match);
        mKnowledgeSearchImageView = (ImageView)findViewById(R.id.knowledge_search);
        mToolbarImageView = (ImageView)findViewById(R.id.toolbar);
        // Korean models hide the knowledge search row and switch every image to its Korean
        // drawable. The explanation text is switched only when the locale is also Korea, so a
        // Korean model set to another language keeps the default text.
        if(SNote.isKoreanModel()){
        	mKnowledgeSearch.setVisibility(View.GONE);
        	mProductivityToolsImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.productivity_tools_ko));
        	mFormulaMatchImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.formula_match_ko));
        	mTextMatchImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.text_match_ko));
        	mKnowledgeSearchImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.knowledge_search_ko));
        	mToolbarImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.toolbar_ko));
        	// Locale.equals compares language, country and variant, so only an exact ko_KR locale
        	// matches. Plain Korean without the KR country does not match.
        	if(this.getResources().getConfiguration().locale.equals
     	    		(Locale.KOREA)){
        		mProductivityToolsTextView.setText(R.string.string_tutorial_productivitytools_explanation_ko);
        	}
        }
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.tutorial, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId()){
		case R.id.done:
			finish();
			break;
			
		case R.id.more:
			// This action string must resolve to an activity installed on the device. If none
			// does, startActivity throws, and the catch below keeps the user here.
			Intent takeintent = new Intent("com.samsung.sec.android.inputmethod.axt9.tutorial.hwr");
			try {
				startActivity(takeintent);
			} catch (ActivityNotFoundException e) {
				// No handler installed; stay on this screen.
			}
			break;
		}
		// Both handled items still return the superclass result rather than true.
		return super.onOptionsItemSelected(item);
	}
}

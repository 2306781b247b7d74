/*
 * Shows search results for the keyword and categories passed in the launching Intent. It restarts
 * the search each time the activity resumes and cancels it on pause. Picking a result returns its
 * path, keyword, search mode and page to the caller and finishes. Back does not finish directly;
 * it asks the list to cancel, and the list's onCancel callback then performs the normal back
 * action.
 */
package com.privenex.filemanager.search;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sec.android.app.snotebook.R;

public class FmSearchresultActivity extends Activity implements UiSearchFileList.ISearchSelectListener, UiSearchFileList.ISearchCancelListener{

	private String m_strKeyword = null;
	private UiSearchFileList m_oSearchFileList = null;
	private FrameLayout m_oMainListHolder = null;
	private LinearLayout m_oNoMatchHolder = null;

	private boolean mSearchTypeFolder = false;
	private boolean mSearchTypeFile = false;
	private boolean mSearchTypeTag = false;
	private boolean mSearchTypeText = false;
	private boolean mSearchTypeFavorite = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		Intent oIntent = getIntent();
		// Missing category extras default to false.
		m_strKeyword = oIntent.getStringExtra("keyword");
		mSearchTypeFolder = oIntent.getBooleanExtra("type_folder", false);
		mSearchTypeFile = oIntent.getBooleanExtra("type_file", false);
		mSearchTypeTag = oIntent.getBooleanExtra("type_tag", false);
		mSearchTypeText = oIntent.getBooleanExtra("type_text", false);
		mSearchTypeFavorite = oIntent.getBooleanExtra("type_favorite", false);
		
		setContentView(R.layout.frame_activity_filemanager_searchresult);

		setTitle(R.string.string_title_searchresult);
		
		m_oMainListHolder = (FrameLayout) findViewById(R.id.search_result_main);
		m_oNoMatchHolder = (LinearLayout) findViewById(R.id.holder_nomatch);
		m_oSearchFileList = new UiSearchFileList(this, 0, this, this);
		
		// Index 0 puts the list beneath the other children of the holder.
		m_oMainListHolder.addView(m_oSearchFileList.getListView(), 0);
	}

	@Override
	public final void onSearchListClick(final String a_strPath, final String a_strKeyword, final int nSearchMode, final int nOpenPage) {
		Intent oIntent = new Intent();
		oIntent.putExtra("searchresult", a_strPath);
		oIntent.putExtra("keyword", a_strKeyword);
		oIntent.putExtra("searchmode", nSearchMode);
		oIntent.putExtra("openpage", nOpenPage);
		// The caller receives result code 1, not RESULT_OK.
		setResult(1, oIntent);
		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Shows the up arrow; the home item handled below finishes the activity.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	/**
	 * Swaps the list for the no-match view.
	 */
	@Override
	public final void onEmptySearchResult()	{
		m_oMainListHolder.setVisibility(View.GONE);
		m_oNoMatchHolder.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onBackPressed() {
		// Routed through the list so it can cancel first; the activity closes later in onCancel.
		m_oSearchFileList.cancelwithExit();
	}
	
	@Override
	public void onCancel() {
		// Calls the base back action, bypassing the override above, which finishes the activity.
		super.onBackPressed();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if(m_oSearchFileList!=null)
		{
			m_oSearchFileList.onConfigurationChanged(newConfig);
		}
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Visibility is reset so a no-match view from an earlier run does not stay visible while
		// the search restarts.
		if(m_oSearchFileList!=null) {
			m_oMainListHolder.setVisibility(View.VISIBLE);
			m_oNoMatchHolder.setVisibility(View.GONE);
			m_oSearchFileList.startSearch(m_strKeyword, mSearchTypeFolder, mSearchTypeFile, mSearchTypeTag, mSearchTypeText, mSearchTypeFavorite, 0);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Stops the running search whenever the activity leaves the foreground; onResume starts a
		// new one.
		if(m_oSearchFileList!=null) m_oSearchFileList.cancel();
	}
}

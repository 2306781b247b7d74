/*
 * Inflates a clickable category button and forwards taps on its frame to a listener set from
 * outside, passing this view as the source.
 */
package com.privenex.filemanager.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sec.android.app.snotebook.R;

public class SearchCategoryView extends LinearLayout {
	public SearchCategoryView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.btn_search_category, this, true);
		
		mFrame = (LinearLayout) findViewById(R.id.frame);
		mFrame.setOnClickListener(mOnClickListener);		
	}
	
	View.OnClickListener mOnCategoryClickListener;
	
    public void setOnCategoryClickListener(OnClickListener l) {
    	mOnCategoryClickListener = l;
    }
	
	LinearLayout mFrame;
	
	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {			
			if( v.getId() == R.id.frame)
			{				
				onCategoryClicked();				
			}
		}
	};
	
	private void onCategoryClicked()
	{
		// The listener from setOnCategoryClickListener must be set before the frame is tapped,
		// because it is called here with no null check.
		mOnCategoryClickListener.onClick(this);
	}
}

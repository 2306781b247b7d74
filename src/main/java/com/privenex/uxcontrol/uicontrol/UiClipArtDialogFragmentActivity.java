/*
 * Hosts the clip-art dialog layout as an untitled activity with its own title text. Pressing Back
 * returns RESULT_CANCELED, and on every resume the activity finishes itself if the core interface
 * exists and its engine is not closed.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.privenex.common.CoCoreFunctionInterface;
import com.sec.android.app.snotebook.R;

public class UiClipArtDialogFragmentActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clipartdialog_activity);
		
		TextView titleTv = (TextView) findViewById(R.id.title);
		titleTv.setText(R.string.string_title_clipart_dialog);
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(CoCoreFunctionInterface.getInstance()!=null && !CoCoreFunctionInterface.getInstance().isCloseEngine()) {
			finish();
		}
	}

}

/*
 * Hosts the shape dialog layout in an Activity with no window title and sets its title text.
 * Pressing back reports RESULT_CANCELED to the caller. On resume it finishes itself whenever the
 * engine instance exists and isCloseEngine returns false.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.privenex.common.CoCoreFunctionInterface;
import com.sec.android.app.snotebook.R;

public class UiShapeDialogFragmentActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shapedialog_activity);
		TextView title = (TextView)findViewById(R.id.title);
		title.setText( R.string.string_title_shape_dialog);
	}
	
	@Override
	public void onBackPressed()
	{
		// The result is set before super closes the activity, so the caller receives the cancel.
		setResult (RESULT_CANCELED);
		super.onBackPressed();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		//cocore engine isCloseEngine check
		if(CoCoreFunctionInterface.getInstance() != null)
		{
			// The activity closes when isCloseEngine is false, and it stays open when no engine
			// instance exists.
			if(!CoCoreFunctionInterface.getInstance().isCloseEngine())
			{
				finish();//for close activity
			}
		}
	}

}

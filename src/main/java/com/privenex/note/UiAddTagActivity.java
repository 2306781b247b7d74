/*
 * Hosts the tag dialog fragment as its own screen. onCreate finds the fragment in the layout and
 * registers for tag-list changes, and the first change sets RESULT_OK and finishes. onResume
 * finishes the activity whenever the core interface exists and isCloseEngine returns false.
 * Orientation changes are ignored.
 */
package com.privenex.note;

import android.app.Activity;
import android.os.Bundle;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UxDocViewerBase;
import com.privenex.uxcontrol.uicontrol.UiAddTagDialogFragment;
import com.sec.android.app.snotebook.R;

public class UiAddTagActivity extends Activity implements UiAddTagDialogFragment.OnTagListChangeListener, UxDocViewerBase.OnOrientationChangeListener {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setTitle(R.string.string_title_addtag_dialog);
		setContentView(R.layout.add_tag_activity);
		UiAddTagDialogFragment tagDialog = (UiAddTagDialogFragment) getFragmentManager().findFragmentById(R.id.tag);
		tagDialog.setOnTagListChangeListener(this);
	}

	@Override
	public void onTagListChanged() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void onOrientationChanged(int a_nNewOrientation) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (CoCoreFunctionInterface.getInstance() != null)
			if (!CoCoreFunctionInterface.getInstance().isCloseEngine()) {
				finish();
			}
	}
}

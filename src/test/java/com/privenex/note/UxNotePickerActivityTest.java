/*
 * Robolectric test of how a pick request from another app is handled. The SNOTE_PICK action must
 * resolve to UxNotePickerActivity alone. The activity then forwards the request, action unchanged,
 * to FmFileTreeListActivity for a result, and passes the answer it gets back on as its own result
 * before finishing.
 */
package com.privenex.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.privenex.filemanager.FmFileTreeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Another app picks a note: the request goes on to the file list, and its answer comes back. */
@RunWith(RobolectricTestRunner.class)
public class UxNotePickerActivityTest {
	@Test
	public void thePickGoesToTheFileListAndItsAnswerBack() {
		Intent pick = new Intent("android.intent.action.SNOTE_PICK").putExtra("SelectMode", "Single");
		// MATCH_DEFAULT_ONLY matches only filters that carry the default category, as an implicit
		// startActivity would.
		List<ResolveInfo> pickers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(pick, PackageManager.MATCH_DEFAULT_ONLY);
		assertEquals("the other app's implicit intent has one answer", 1, pickers.size());
		assertEquals(UxNotePickerActivity.class.getName(), pickers.get(0).activityInfo.name);
		// setup runs the activity through resume, by which point the request must already have
		// been forwarded.
		UxNotePickerActivity a = Robolectric.buildActivity(UxNotePickerActivity.class, pick).setup().get();

		ShadowActivity.IntentForResult forward = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(FmFileTreeListActivity.class.getName(), forward.intent.getComponent().getClassName());
		assertEquals("android.intent.action.SNOTE_PICK", forward.intent.getAction());

		Intent answer = new Intent().putExtra("szFilename", "/mnt/sdcard/S Note/Alpha.snb");
		// receiveResult delivers the answer to the activity's onActivityResult, exactly as the
		// file list would return it.
		shadowOf(a).receiveResult(forward.intent, Activity.RESULT_OK, answer);

		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("/mnt/sdcard/S Note/Alpha.snb", shadowOf(a).getResultIntent().getStringExtra("szFilename"));
	}
}

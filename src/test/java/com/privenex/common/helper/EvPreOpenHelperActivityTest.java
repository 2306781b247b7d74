/*
 * Starts EvPreOpenHelperActivity directly with a note's path and a menu id as its mode. It lets
 * the main looper run and then reads the result intent the activity finishes with. Each test gets
 * a fresh notes folder holding Alpha.snb, which is deleted again afterwards.
 */
package com.privenex.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.note.NoteFiles;
import com.sec.android.app.snotebook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

/** Share and export of a saved note through the pre-open engine, without opening the editor. */
@RunWith(RobolectricTestRunner.class)
public class EvPreOpenHelperActivityTest {
	File note;

	@Before
	public void setUp() throws Exception {
		NoteFiles.reset();
		note = NoteFiles.note("Alpha.snb");
	}

	@After
	public void tearDown() {
		NoteFiles.deleteTree(NoteFiles.DIR);
	}

	/**
	 * The mode is the same menu item id the context menus use. The looper is idled so that work
	 * posted during setup finishes before the result is read.
	 */
	EvPreOpenHelperActivity run(int mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvPreOpenHelperActivity.class)
				.putExtra(EvPreOpenHelperActivity.EXTRA_FILEPATH, note.getPath())
				.putExtra(EvPreOpenHelperActivity.EXTRA_PREOPEN_MODE, mode);
		EvPreOpenHelperActivity a = Robolectric.buildActivity(EvPreOpenHelperActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	@Test
	public void exportAsPdfWritesThePdfBesideTheExportsAndAnswersIt() throws Exception {
		EvPreOpenHelperActivity a = run(R.id.menu_context_export_pdf);

		assertTrue(a.isFinishing());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// A default of -1 makes a missing error code fail the comparison instead of matching by
		// chance.
		assertEquals(EvPreOpenHelperActivity.ERROR_CODE.SUCCESS, result.getIntExtra(EvPreOpenHelperActivity.EXTRA_ERROR_CODE, -1));
		// the app names the file (the note's name in the exports folder) and answers it
		assertEquals(new File(FmFileDefine.SNOTE_EXPORT_DEFAULT, "Alpha.pdf"), new File(result.getStringExtra(EvPreOpenHelperActivity.EXTRA_RESULT_STRING)));
	}

	@Test
	public void sharingAsImageGivesAnImageOfEachPageEachTime() throws Exception {
		// The note is saved with an inserted page, so it has two pages and two images are
		// expected.
		NoteFiles.saveChanged(note, n -> n.getCoreInterface().insertPage(1));
		List<String> first = shadowOf(run(R.id.menu_context_sharevia_image)).getResultIntent().getStringArrayListExtra(EvPreOpenHelperActivity.EXTRA_RESULT_STRING_LIST);
		// The second run must also give two images, and each must be a non-empty .jpg file on
		// disk.
		List<String> second = shadowOf(run(R.id.menu_context_sharevia_image)).getResultIntent().getStringArrayListExtra(EvPreOpenHelperActivity.EXTRA_RESULT_STRING_LIST);

		assertEquals(2, first.size());
		assertEquals(2, second.size());
		for (String image : second)
			assertTrue(image.endsWith(".jpg") && new File(image).length() > 0);
	}

	@Test
	public void sharingTheNoteFileAnswersItsPath() {
		EvPreOpenHelperActivity a = run(R.id.menu_context_sharevia_snotebook);

		Intent result = shadowOf(a).getResultIntent();
		// contains is used so that other entries in the list do not fail the check.
		assertTrue(result.getStringArrayListExtra(EvPreOpenHelperActivity.EXTRA_RESULT_STRING_LIST).contains(note.getPath()));
	}
}

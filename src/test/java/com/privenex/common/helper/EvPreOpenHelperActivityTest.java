package com.privenex.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.privenex.host.HostSurface;
import com.privenex.note.NoteFiles;
import com.privenex.note.UxNoteActivity;
import com.sec.android.app.snotebook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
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

	EvPreOpenHelperActivity run(int mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvPreOpenHelperActivity.class)
				.putExtra(EvPreOpenHelperActivity.EXTRA_FILEPATH, note.getPath())
				.putExtra(EvPreOpenHelperActivity.EXTRA_PREOPEN_MODE, mode);
		EvPreOpenHelperActivity a = Robolectric.buildActivity(EvPreOpenHelperActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	@Test
	public void exportAsPdfWritesAPdfOfEachPageBesideTheExports() throws Exception {
		saveWithTwoPages();
		EvPreOpenHelperActivity a = run(R.id.menu_context_export_pdf);

		assertTrue(a.isFinishing());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(EvPreOpenHelperActivity.ERROR_CODE.SUCCESS, result.getIntExtra(EvPreOpenHelperActivity.EXTRA_ERROR_CODE, -1));
		String pdf = result.getStringExtra(EvPreOpenHelperActivity.EXTRA_RESULT_STRING);
		assertTrue(pdf.endsWith("Alpha.pdf"));
		String content = new String(Files.readAllBytes(new File(pdf).toPath()), "US-ASCII");
		assertTrue(content.startsWith("%PDF"));
		// one page object per note page
		assertEquals(2, content.split("/Type /Page\\b").length - 1);
	}

	/** The note gets a second page in the editor and is saved. */
	void saveWithTwoPages() {
		ActivityController<UxNoteActivity> editor = Robolectric.buildActivity(UxNoteActivity.class, NoteFiles.noteIntent(note)).setup();
		HostSurface.create(editor.get());
		ShadowLooper.idleMainLooper();
		editor.get().getCoreInterface().insertPage(1);
		ShadowLooper.idleMainLooper();
		shadowOf(editor.get()).clickMenuItem(R.id.note_save);
		ShadowLooper.idleMainLooper();
		editor.pause().stop().destroy();
	}

	@Test
	public void sharingAsImageGivesAnImageOfEachPageEachTime() throws Exception {
		saveWithTwoPages();
		List<String> first = shadowOf(run(R.id.menu_context_sharevia_image)).getResultIntent().getStringArrayListExtra(EvPreOpenHelperActivity.EXTRA_RESULT_STRING_LIST);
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
		assertTrue(result.getStringArrayListExtra(EvPreOpenHelperActivity.EXTRA_RESULT_STRING_LIST).contains(note.getPath()));
	}
}

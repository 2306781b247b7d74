/*
 * There are two pickers. The internal picker is given only a page count and answers the checked
 * zero-based grid positions in EXTRA_PAGE_INDICES. The external picker is given a note file path,
 * an action mode, a select mode and a text-only flag, and loads the note itself. It answers with
 * streams (the note file, page JPGs or a PDF), a page id, or text. attach checks the first page,
 * picks a menu item and polls until the picker finishes, because images and PDFs are made in the
 * background. setUp and tearDown recreate and remove the notes folder.
 */
package com.privenex.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.privenex.common.helper.EvSyncDefine;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.snoteutil.SnbTestFiles;
import com.sec.android.app.snotebook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Picking pages: of the open note (for e-mail), and of a closed note for another app. */
@RunWith(RobolectricTestRunner.class)
public class UiPagePickersTest {
	@Before
	public void setUp() {
		NoteFiles.reset();
	}

	@After
	public void tearDown() {
		NoteFiles.deleteTree(NoteFiles.DIR);
	}

	@Test
	public void theInternalPickerAnswersTheCheckedPages() {
		// No note is open here: the grid is built only from the count of 3, scrolled to position
		// 0.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UiInternalPagePickerActivity.class)
				.putExtra(UiPageGridActivity.EXTRA_PAGE_COUNT, 3).putExtra(UiPageGridActivity.EXTRA_VISIBLE_POSITION, 0);
		UiInternalPagePickerActivity a = Robolectric.buildActivity(UiInternalPagePickerActivity.class, intent).setup().get();
		GridView grid = a.getPageGridView();
		assertEquals(3, grid.getAdapter().getCount());

		// Checking positions 0 and 2 must answer [0, 2], zero-based and in grid order.
		grid.setItemChecked(0, true);
		grid.setItemChecked(2, true);
		shadowOf(a).clickMenuItem(R.id.done);

		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(Arrays.asList(0, 2), shadowOf(a).getResultIntent().getIntegerArrayListExtra(UiPagePickerActivity.EXTRA_PAGE_INDICES));
	}

	/**
	 * Attach is the action used when none is given.
	 */
	static UiExternalPagePickerActivity pickFrom(File note, FmFileTreeListActivity.PickerSelectMode mode, boolean textOnly) {
		return pickFrom(note, FmFileTreeListActivity.PickerActionMode.Attach, mode, textOnly);
	}

	static UiExternalPagePickerActivity pickFrom(File note, FmFileTreeListActivity.PickerActionMode action, FmFileTreeListActivity.PickerSelectMode mode, boolean textOnly) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UiExternalPagePickerActivity.class)
				.putExtra("szFilename", note.getPath())
				.putExtra("PickerActionMode", action)
				.putExtra("SelectMode", mode)
				.putExtra("Textonly", textOnly);
		UiExternalPagePickerActivity a = Robolectric.buildActivity(UiExternalPagePickerActivity.class, intent).setup().get();
		// The picker loads the note's pages after setup, so the looper is drained before the grid
		// is read.
		ShadowLooper.idleMainLooper();
		return a;
	}

	@Test
	public void theExternalPickerAttachesTheNoteFileToAnotherApp() throws Exception {
		File note = NoteFiles.note("Alpha.snb");
		UiExternalPagePickerActivity a = pickFrom(note, FmFileTreeListActivity.PickerSelectMode.None, false);
		// The stub note shows a single page.
		assertEquals(1, a.getPageGridView().getAdapter().getCount());

		a.getPageGridView().setItemChecked(0, true);
		a.onContextItemSelected(new RoboMenuItem(R.id.menu_context_attach_snote));
		// Attaching the note file asks first; OK confirms.
		NoteFiles.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		ArrayList<Uri> attached = shadowOf(a).getResultIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// The answer is the note file itself, given as a file URI built from its path.
		assertEquals(Uri.parse("file://" + note.getPath()), attached.get(0));
	}

	static ArrayList<Uri> attach(UiExternalPagePickerActivity a, int type) throws Exception {
		a.getPageGridView().setItemChecked(0, true);
		a.onContextItemSelected(new RoboMenuItem(type));
		// Images and PDFs are written in the background, and the picker finishes once they are
		// ready.
		SnbTestFiles.waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return shadowOf(a).getResultIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void theExternalPickerAttachesAnImageOfEachChosenPage() throws Exception {
		File note = NoteFiles.note("Alpha.snb");
		// A second pick from the same note must again give one non-empty JPG, even though the
		// files from the first run already exist.
		for (int run = 0; run < 2; run++) {
			ArrayList<Uri> images = attach(pickFrom(note, FmFileTreeListActivity.PickerSelectMode.None, false), R.id.menu_context_attach_image);
			assertEquals(1, images.size());
			assertTrue(images.get(0).getPath().endsWith(".jpg"));
			assertTrue(new File(images.get(0).getPath()).length() > 0);
		}
	}

	@Test
	public void theExternalPickerAttachesAPdfOfTheChosenPages() throws Exception {
		ArrayList<Uri> pdf = attach(pickFrom(NoteFiles.note("Alpha.snb"), FmFileTreeListActivity.PickerSelectMode.None, false), R.id.menu_context_attach_pdf);
		assertEquals(1, pdf.size());
		assertTrue("the app names the PDF after the note", pdf.get(0).getLastPathSegment().matches("Alpha_\\d+\\.pdf"));
	}

	/** Native graphics: the picker keeps a copy of each thumbnail, which legacy bitmaps don't make. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPagePickNamesThePageOnceAndAnswersThatName() throws Exception {
		File note = NoteFiles.note("Alpha.snb");
		String[] names = new String[2];
		for (int run = 0; run < 2; run++) {
			UiExternalPagePickerActivity a = pickFrom(note, FmFileTreeListActivity.PickerSelectMode.Page, false);
			// the page's thumbnail shows first
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			// In Page select mode a tap answers at once, without a context menu. The view passed
			// is null and only the position is used.
			a.getPageGridView().performItemClick(null, 0, 0);
			SnbTestFiles.waitFor(a::isFinishing);
			names[run] = shadowOf(a).getResultIntent().getStringExtra(EvSyncDefine.PAGE_ID);
		}
		assertTrue(names[0].length() > 0);
		// Both runs must answer the same non-empty id, so the id made on the first pick is kept
		// with the note and reused.
		assertEquals(names[0], names[1]);
	}

	@Test
	public void insertingTheTextOfAPageGivesTheTypedText() throws Exception {
		File note = NoteFiles.note("Alpha.snb");
		// The note gets typed text and is saved, so the picker has text to insert.
		NoteFiles.saveChanged(note, n -> NoteFiles.type(n, "Buy milk"));

		UiExternalPagePickerActivity a = pickFrom(note, FmFileTreeListActivity.PickerActionMode.Insert,
				FmFileTreeListActivity.PickerSelectMode.None, false);
		a.getPageGridView().setItemChecked(0, true);
		a.onContextItemSelected(new RoboMenuItem(R.id.menu_context_insert_textonly));
		ShadowLooper.idleMainLooper();

		// Each text line is answered with a trailing newline.
		assertEquals("Buy milk\n", shadowOf(a).getResultIntent().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aTextPickOfANoteWithoutTextSaysSoAndCancels() throws Exception {
		// Single select with text only on a stub note that has no text makes the picker check for
		// text as soon as it opens.
		UiExternalPagePickerActivity a = pickFrom(NoteFiles.note("Blank.snb"), FmFileTreeListActivity.PickerSelectMode.Single, true);

		AlertDialog dialog = NoteFiles.dialog();
		assertEquals(a.getString(R.string.pick_no_text_data), shadowOf(dialog).getMessage().toString());
		// The negative button closes the picker with a cancel.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
	}
}

/*
 * setUp opens a three-page note, marks page 1 as a favourite and tags it "work". It then opens the
 * page editor from the note's menu and builds the editor activity from the intent the note started
 * for a result. Tests drive the editor's copy, move and delete modes through menu items and grid
 * checks. They read the outcome back through the note's engine, which the editor changes directly.
 * Page numbers for tags and favourites are one-based, while grid positions and setDisplaySheet are
 * zero-based.
 */
package com.privenex.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.util.StateSet;
import android.view.DragEvent;
import android.view.Surface;
import android.view.View;
import android.widget.GridView;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.snoteutil.SnbTestFiles;
import com.sec.android.app.snotebook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The page editor of a note with three pages, opened from the note's menu. */
@RunWith(RobolectricTestRunner.class)
public class UiPageEditorActivityTest {
	ActivityController<UxNoteActivity> controller;
	/**
	 * The engine is shared by the note screen and the editor, so editor actions show up here
	 * without passing a result back.
	 */
	CoCoreFunctionInterface engine;
	UiPageEditorActivity editor;
	GridView grid;

	@Before
	public void setUp() throws Exception {
		NoteFiles.reset();
		// The stub file opens with a single page. The two inserts below make three pages.
		controller = NoteFiles.open(NoteFiles.noteIntent(NoteFiles.note("Alpha.snb")));
		UxNoteActivity note = controller.get();
		engine = note.getCoreInterface();
		engine.insertPage(1);
		engine.insertPage(2);
		// Only the first page is marked, so each test can tell where that page ended up.
		engine.setFavoritePage(true, 1);
		engine.setPageTagString("work", 1);
		ShadowLooper.idleMainLooper();

		shadowOf(note).clickMenuItem(R.id.note_edit_pages);
		ShadowLooper.idleMainLooper();
		// Robolectric only records the start. The editor is built from the recorded intent, so it
		// sees the same extras the note screen sent.
		ShadowActivity.IntentForResult request = shadowOf(note).getNextStartedActivityForResult();
		assertEquals(3848, request.requestCode);
		editor = Robolectric.buildActivity(UiPageEditorActivity.class, request.intent).setup().get();
		grid = editor.getPageGridView();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
		NoteFiles.deleteTree(NoteFiles.DIR);
	}

	@Test
	public void aCopiedPageKeepsItsNameBackgroundFavouriteAndTags() throws Exception {
		assertEquals(3, grid.getAdapter().getCount());
		// The background is set on the displayed sheet, so the first page is shown first. Index 5
		// and the name "first" are then looked for on the copy.
		engine.setDisplaySheet(0);
		engine.setPageBackground(5, null);
		engine.setPageName(1, "first");

		// In copy mode the first Done takes the checked source page. The second Done takes the
		// page it is pasted after. Copying position 0 after position 2 makes the copy page 4 out
		// of 4.
		shadowOf(editor).clickMenuItem(R.id.copy);
		grid.setItemChecked(0, true);
		shadowOf(editor).clickMenuItem(R.id.done);
		grid.setItemChecked(2, true);
		shadowOf(editor).clickMenuItem(R.id.done);
		// The paste finishes off the main thread, so the test polls until the page count grows.
		SnbTestFiles.waitFor(() -> engine.getPageCount() == 4);

		assertTrue(engine.isFavoritePage(4));
		assertEquals("work", engine.getPageTagString(0, 4));
		assertEquals("first", engine.ISNoteGetPageNameByNumber(4));
		// getPageBackgroundIndex reads the shown page, so the copy (zero-based 3) is displayed
		// first.
		engine.setDisplaySheet(3);
		ShadowLooper.idleMainLooper();
		assertEquals(5, engine.getPageBackgroundIndex());
	}

	@Test
	@Config(qualifiers = "land")
	public void aPasteOnATabletInItsNaturalLandscapeKeepsLandscape() throws Exception {
		// Rotation 0 under landscape qualifiers is a device whose natural orientation is
		// landscape. The paste must lock the screen to landscape, not portrait.
		shadowOf(editor.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_0);
		shadowOf(editor).clickMenuItem(R.id.copy);
		grid.setItemChecked(0, true);
		shadowOf(editor).clickMenuItem(R.id.done);
		grid.setItemChecked(2, true);
		shadowOf(editor).clickMenuItem(R.id.done);

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, editor.getRequestedOrientation());
		// This waits for the paste to finish before tearDown closes the note.
		SnbTestFiles.waitFor(() -> engine.getPageCount() == 4);
	}

	@Test
	public void draggingAPageBesideAnotherMovesIt() {
		View third = grid.getChildAt(2);
		Rect bounds = new Rect();
		third.getGlobalVisibleRect(bounds);
		// Dropped right of the third page's middle: the first page goes after it.
		float x = bounds.right - 2, y = bounds.centerY();
		// Drag coordinates are relative to the grid, so the third item's screen point is shifted
		// by the grid's screen origin.
		int[] origin = new int[2];
		grid.getLocationOnScreen(origin);

		// LOCATION picks the slot, and DROP moves the page whose position is the event's local
		// state (0 here). ENDED then ends the drag.
		editor.onDrag(grid, drag(DragEvent.ACTION_DRAG_LOCATION, x - origin[0], y - origin[1]));
		editor.onDrag(grid, drag(DragEvent.ACTION_DROP, x - origin[0], y - origin[1]));
		editor.onDrag(grid, drag(DragEvent.ACTION_DRAG_ENDED, 0, 0));

		// The "work" tag that belonged to page 1 is now on page 3, and page 1 carries none. This
		// shows the first page was moved to the end.
		assertEquals("work", engine.getPageTagString(0, 3));
		assertEquals(0, engine.getPageTagStringCount(1));
	}

	@Test
	public void aDropWithNoSlotChosenMovesNothing() {
		// The third page is let go before any location event picked a slot.
		editor.onDrag(grid, DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, Integer.valueOf(2), null, null, null, null, true));

		// Without a LOCATION event no slot was picked, so the tag stays on page 1.
		assertEquals("work", engine.getPageTagString(0, 1));
	}

	/**
	 * The local state is the dragged page's zero-based grid position.
	 */
	static DragEvent drag(int action, float x, float y) {
		return DragEvent.obtain(action, x, y, 0, 0, 0, Integer.valueOf(0), null, null, null, null, true);
	}

	/**
	 * This state set is matched against the check view's drawable state to tell whether a tick is
	 * shown.
	 */
	static final int[] CHECKED = { android.R.attr.state_checked };

	@Test
	public void deletingCheckedPagesAsksFirst() {
		shadowOf(editor).clickMenuItem(R.id.delete);
		grid.setItemChecked(1, true);
		ShadowLooper.idleMainLooper();
		// the checked page shows its tick, the others none
		assertTrue(StateSet.stateSetMatches(CHECKED, grid.getChildAt(1).findViewById(R.id.check).getDrawableState()));
		assertFalse(StateSet.stateSetMatches(CHECKED, grid.getChildAt(0).findViewById(R.id.check).getDrawableState()));
		shadowOf(editor).clickMenuItem(R.id.done);
		AlertDialog confirm = NoteFiles.dialog();
		// The plural message is built for a count of one page, with that count as its format
		// argument.
		assertEquals(editor.getResources().getQuantityString(R.plurals.page_will_be_deleted, 1, 1), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		// The engine and the grid adapter must both drop from three pages to two.
		assertEquals(2, engine.getPageCount());
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void deletingEveryPageLeavesOneBlankPageAndCloses() {
		shadowOf(editor).clickMenuItem(R.id.delete);
		// The select-all box checks every page, which switches the confirm message to the
		// all-pages warning.
		editor.getSelectAllCheckBox().setChecked(true);
		shadowOf(editor).clickMenuItem(R.id.done);
		AlertDialog confirm = NoteFiles.dialog();
		assertEquals(editor.getString(R.string.warn_deleting_all_pages), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		// One blank page remains, without the tag page 1 had, and the editor closes itself.
		assertEquals(1, engine.getPageCount());
		assertEquals(0, engine.getPageTagStringCount(1));
		assertTrue(editor.isFinishing());
	}
}

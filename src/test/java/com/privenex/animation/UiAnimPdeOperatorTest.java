/*
 * Opens the Alpha note with two pages and sends a three-finger pinch through the activity's
 * dispatchTouchEvent. It then advances the main looper's clock so the crumple surface and the
 * confirmation dialog can appear. One test confirms the dialog and sees the page count drop to one
 * and the pde surface hidden again. The other rotates the device while the dialog shows and sees
 * the dialog gone and both pages kept.
 */
package com.privenex.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.note.NoteFiles;
import com.privenex.note.UxNoteActivity;
import com.sec.android.app.snotebook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.Consumer;

/** A three-finger pinch on a page crumples it and, once confirmed, deletes it. */
@RunWith(RobolectricTestRunner.class)
public class UiAnimPdeOperatorTest {
	ActivityController<UxNoteActivity> controller;
	UxNoteActivity note;

	@Before
	public void setUp() throws Exception {
		NoteFiles.reset();
		controller = NoteFiles.open(NoteFiles.noteIntent(NoteFiles.note("Alpha.snb")));
		note = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
		NoteFiles.deleteTree(NoteFiles.DIR);
	}

	@Test
	public void aPinchCrumplesThePageAndOkDeletesIt() {
		// A second page is inserted first, so a deletion leaves a count of 1 that differs from the
		// starting count.
		note.getCoreInterface().insertPage(1);
		ShadowLooper.idleMainLooper();
		assertEquals(2, note.getCoreInterface().getPageCount());

		// The fingers land spread over 100 to 500 in x and lift drawn in to 250 to 350, which
		// makes an inward pinch.
		pinch(note::dispatchTouchEvent, new float[][] { { 100, 300 }, { 500, 300 }, { 300, 700 } }, new float[][] { { 250, 400 }, { 350, 400 }, { 300, 500 } });
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, note.findViewById(R.id.pde_surface).getVisibility());

		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(note.getString(R.string.string_this_page_will_be_deleted), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Three seconds of simulated time pass before the page count and the views are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		assertEquals(1, note.getCoreInterface().getPageCount());
		assertEquals(View.INVISIBLE, note.findViewById(R.id.pde_surface).getVisibility());
		assertTrue(note.findViewById(R.id.document).getVisibility() == View.VISIBLE);
	}

	@Test
	public void turningTheDeviceAtTheConfirmationKeepsThePage() {
		note.getCoreInterface().insertPage(1);
		ShadowLooper.idleMainLooper();
		pinch(note::dispatchTouchEvent, new float[][] { { 100, 300 }, { 500, 300 }, { 300, 700 } }, new float[][] { { 250, 400 }, { 350, 400 }, { 300, 500 } });
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());

		// Adding the land qualifier and calling configurationChange does to the running activity
		// what turning the device does.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertFalse(confirm.isShowing());
		assertEquals(2, note.getCoreInterface().getPageCount());
	}

	/** Three fingers land one by one at down and lift one by one (last first) at up, as the user pinches the page. */
	public static void pinch(Consumer<MotionEvent> target, float[][] down, float[][] up) {
		// Every event uses the one time t as its down time, with an event time 100 ms later.
		long t = SystemClock.uptimeMillis();
		target.accept(event(t, MotionEvent.ACTION_DOWN, 0, down, 1));
		target.accept(event(t, MotionEvent.ACTION_POINTER_DOWN, 1, down, 2));
		target.accept(event(t, MotionEvent.ACTION_POINTER_DOWN, 2, down, 3));
		// Lifting reports all fingers still down at their up positions, and the pointer index that
		// acts goes 2, then 1, then 0.
		target.accept(event(t, MotionEvent.ACTION_POINTER_UP, 2, up, 3));
		target.accept(event(t, MotionEvent.ACTION_POINTER_UP, 1, up, 2));
		target.accept(event(t, MotionEvent.ACTION_UP, 0, up, 1));
	}

	/** A touch event of count fingers at the given points; the pointer at index acts. */
	public static MotionEvent event(long time, int action, int index, float[][] at, int count) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = at[i][0];
			coords[i].y = at[i][1];
		}
		// The acting pointer index is packed into the upper bits of the action, so
		// ACTION_POINTER_DOWN with index 2 becomes 5 | (2 << 8) = 0x205. Pointer ids equal their
		// indices.
		return MotionEvent.obtain(time, time + 100, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT), count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}

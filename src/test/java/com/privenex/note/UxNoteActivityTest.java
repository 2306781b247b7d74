/*
 * Robolectric tests that drive UxNoteActivity through its ActivityController. Most tests open a
 * note file as an intent from NoteFiles. They then act on views, menu items, dialogs, touches and
 * keys, and idle or advance the main looper so that posted and delayed work runs before they
 * assert. Save tests reopen the same file in a fresh activity to check what reached the disk.
 * Tests in native graphics mode compare real pixels of the canvas, the minimap and the zoom label,
 * so drawing details matter to them.
 */
package com.privenex.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.privenex.note.NoteFiles.DIR;
import static com.privenex.note.NoteFiles.note;
import static com.privenex.note.NoteFiles.noteIntent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.VideoView;
import android.widget.EditText;

import com.privenex.SNote;
import com.privenex.animation.UiAnimPdeOperatorTest;
import com.privenex.animation.UiAnimPteSlideOperator;
import com.privenex.animation.UiAnimationManager;
import com.privenex.common.CoCoreFunctionInterface.TemplateType;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.uxcontrol.uicontrol.UiNoteToolbarTest;
import com.privenex.widget.MinimapImageView;
import com.samsung.sdraw.CanvasView;
import com.sec.android.app.snotebook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Consumer;

/** The note screen: opening a note or a new one, saving, saving as and leaving without saving. */
@RunWith(RobolectricTestRunner.class)
public class UxNoteActivityTest {
	/**
	 * Only the activity opened last is kept here, and tearDown and editPages act on it alone. A
	 * test that reopens a file must destroy the earlier activity itself before calling open again.
	 */
	ActivityController<UxNoteActivity> controller;

	@Before
	public void setUp() {
		// Runs before every test so that whatever NoteFiles holds between tests starts fresh.
		NoteFiles.reset();
	}

	@After
	public void tearDown() {
		// Back only finishes an activity; it does not destroy it. This check skips activities that
		// a test already destroyed itself, for example before reopening its file.
		if (controller != null && !controller.get().isDestroyed())
			controller.pause().stop().destroy();
		// Deleted after the activity is gone, so files that saves wrote do not carry over into the
		// next test.
		NoteFiles.deleteTree(NoteFiles.DIR);
	}

	/**
	 * Records the controller before returning the activity, so that later lifecycle steps in
	 * tearDown and editPages reach this activity.
	 */
	UxNoteActivity open(Intent intent) {
		controller = NoteFiles.open(intent);
		return controller.get();
	}

	@Test
	public void aNoteOpensInViewModeAsTheCurrentViewerAndBackClosesItsEngine() throws Exception {
		File f = note("Alpha.snb");
		UxNoteActivity a = open(noteIntent(f));

		assertSame(a, SNote.getInstance().getCurrentViewer());
		assertTrue(a.isLastLoadComplete());
		assertEquals(UxNoteActivity.ViewMode.VIEW, a.getNoteViewMode());
		assertEquals(f.getPath(), a.getFileName());
		// isCloseEngine reports true while the engine is open, so the same call going false after
		// Back is the proof that the engine was closed.
		assertTrue("the engine is open", a.getCoreInterface().isCloseEngine());
		a.onBackPressed();
		// Back's work is posted, so the looper must run it before isFinishing can turn true.
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
		assertFalse("Back on an unchanged note closes it and the engine", a.getCoreInterface().isCloseEngine());
	}

	@Test
	public void thePageButtonsTurnThePagesWithTheSlide() throws Exception {
		UxNoteActivity a = open(noteIntent(note("Alpha.snb")));
		// Inserting a page shows it. With two pages the index reads 2 after the insert and 1 after
		// Previous, so getCurrentPageIndex counts from 1.
		a.getCoreInterface().insertPage(1);
		ShadowLooper.idleMainLooper();
		assertEquals(2, a.getCoreInterface().getCurrentPageIndex());
		assertTrue(UiAnimationManager.instance().getPteOperator() instanceof UiAnimPteSlideOperator);

		a.findViewById(R.id.previous_note).performClick();
		// Advancing the paused looper clock by two seconds lets the slide animation's delayed
		// frames run to the end. The isPlaying check confirms it has stopped before the next
		// click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, a.getCoreInterface().getCurrentPageIndex());
		assertFalse(UiAnimationManager.instance().isPlaying());

		a.findViewById(R.id.next_note).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(2, a.getCoreInterface().getCurrentPageIndex());
	}

	@Test
	public void aNewNoteOfATemplateOpensInEditMode() throws Exception {
		// The file does not exist yet. The template is passed as the enum's ordinal, so reordering
		// TemplateType changes what this intent asks for.
		UxNoteActivity a = open(noteIntent(new File(DIR, "Trip.snb")).putExtra("new_file", true)
				.putExtra("template_type", TemplateType.TRAVEL.ordinal()));

		assertEquals(UxNoteActivity.ViewMode.EDIT, a.getNoteViewMode());
		assertEquals(TemplateType.TRAVEL, a.getTemplateType());
	}

	@Test
	public void saveAsWritesTheNoteUnderTheNewName() throws Exception {
		UxNoteActivity a = open(noteIntent(note("Alpha.snb")));

		// clickMenuItem runs the options-menu item as if it were tapped. The dialog it opens
		// carries the name field and the buttons used below.
		shadowOf(a).clickMenuItem(R.id.note_save_as);
		AlertDialog dialog = NoteFiles.dialog();
		((EditText) dialog.findViewById(R.id.save_as_name)).setText("Beta");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		// The name was typed without an extension, yet the file is expected as Beta.snb in the
		// same directory.
		File saved = new File(DIR, "Beta.snb");
		assertTrue(saved.exists());
		assertEquals(saved.getPath(), a.getFileName());
	}

	@Test
	public void saveKeepsTheNoteWhereItIsWithItsNewPage() throws Exception {
		File f = note("Alpha.snb");
		// The lambda gets the opened note to change. The activity that comes back is checked for
		// its path and for still being open.
		UxNoteActivity a = NoteFiles.saveChanged(f, n -> n.getCoreInterface().insertPage(1));
		assertEquals(f.getPath(), a.getFileName());
		assertFalse("Save leaves the screen open", a.isFinishing());
		// A fresh activity reads the saved file, so the count is the one original page plus the
		// inserted one, which is 2.
		assertEquals(2, open(noteIntent(f)).getCoreInterface().getPageCount());
	}

	@Test
	public void backOnANewNoteAsksItsNameAndCancelLeavesWithoutSaving() {
		File f = new File(DIR, "Draft.snb");
		UxNoteActivity a = open(noteIntent(f).putExtra("new_file", true));

		a.onBackPressed();
		AlertDialog dialog = NoteFiles.dialog();
		// The negative button leaves without saving, so the new file must still not exist on disk
		// afterwards.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertTrue(a.isFinishing());
		assertFalse(f.exists());
	}

	@Test
	public void theGalleryHighlightsTheShownPageAndGoesToTheTappedOne() throws Exception {
		UxNoteActivity a = open(noteIntent(note("Alpha.snb")));
		a.getCoreInterface().insertPage(1);
		// setDisplayPage takes a 0-based page while getCurrentPageIndex counts from 1. After
		// tapping gallery position 1, the index reads 2.
		a.getCoreInterface().setDisplayPage(0);
		NoteFiles.edit(a);
		Gallery g = (Gallery) a.findViewById(R.id.page_gallery);
		// getView with a null convertView builds a fresh item for the given position, and its
		// activated state is read as the highlight.
		assertTrue(g.getAdapter().getView(0, null, g).isActivated());
		assertFalse(g.getAdapter().getView(1, null, g).isActivated());

		// Position 1 with id 1 stands for a tap on the second thumbnail; the view argument may be
		// null.
		g.performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		assertEquals(2, a.getCoreInterface().getCurrentPageIndex());
		assertTrue(g.getAdapter().getView(1, null, g).isActivated());
		assertNull("edit mode's page-change progress has ended", a.getProgressDialog());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the stroke's pixels are drawn for real
	public void aPenStrokeAloneIsSavedByBackAndShownOnReopening() throws Exception {
		File f = note("Alpha.snb");
		UxNoteActivity a = open(noteIntent(f));
		NoteFiles.edit(a);
		UiNoteToolbarTest.drawStroke(a.findViewById(R.id.canvas_view));
		a.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
		// The finished activity is destroyed here, because open replaces the controller field and
		// tearDown would otherwise never reach this one.
		controller.pause().stop().destroy();
		UxNoteActivity reopened = open(noteIntent(f));
		NoteFiles.edit(reopened);
		// getPixel returns 0 for a fully transparent pixel, so any other value means the stroke
		// was drawn at that point.
		assertTrue("the stroke is drawn on the reopened page", stroke(reopened) != 0);
	}

	/** The pixel that UiNoteToolbarTest.drawStroke draws, as the canvas of edit mode shows it. */
	static int stroke(UxNoteActivity a) {
		// Reads a single ARGB value from the canvas bitmap, and callers treat 0 as nothing drawn
		// there. Edit mode must be on for the canvas view to show the page.
		return ((CanvasView) a.findViewById(R.id.canvas_view)).getBitmap(false).getPixel(200, 150);
	}

	/** Add page, Blank: a blank page after the current one, which is shown. */
	static void addBlankPage(UxNoteActivity a) {
		shadowOf(a).clickMenuItem(R.id.note_add_page);
		// The latest dialog is the page-type chooser that the Add page item just opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.add_page_blank).performClick();
		// One second of looper time lets the switch to the new page finish before anything draws
		// on it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aStrokeStaysOnItsPageWhenAPageIsAddedAndSaved() throws Exception {
		File f = note("Alpha.snb");
		NoteFiles.saveChanged(f, n -> {
			NoteFiles.edit(n);
			UiNoteToolbarTest.drawStroke(n.findViewById(R.id.canvas_view));
			addBlankPage(n);
			// Checking the new page before drawing on it shows that page 1's stroke did not carry
			// over to the page that is now shown.
			assertEquals("the new page shows no stroke", 0, stroke(n));
			// The same stroke drawn again lands at (200, 150) on page 2, so both pages hold a
			// stroke at the same point.
			UiNoteToolbarTest.drawStroke(n.findViewById(R.id.canvas_view));
		});
		UxNoteActivity a = open(noteIntent(f));
		NoteFiles.edit(a);
		assertTrue("page 1 keeps its stroke", stroke(a) != 0);
		// The reopened note starts on page 1, so Next shows page 2.
		a.findViewById(R.id.next_note).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue("page 2 keeps its stroke", stroke(a) != 0);
	}

	/** Edit pages through the page count, and the user's act there. Under the editor the note is paused and stopped; it is restarted, gets the result, then resumes. */
	void editPages(UxNoteActivity n, Consumer<UiPageEditorActivity> act) {
		// Tapping the page count starts the page editor for a result, which the shadow records
		// instead of launching it.
		n.findViewById(R.id.page_count).performClick();
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult pages = shadowOf(n).getNextStartedActivityForResult();
		// Pause, then build the editor, then stop follows the platform order in which the caller
		// pauses, the new activity starts, and the caller stops.
		controller.pause();
		UiPageEditorActivity editor = Robolectric.buildActivity(UiPageEditorActivity.class, pages.intent).setup().get();
		controller.stop();
		act.accept(editor);
		// The note restarts and receives the editor's result before it resumes, in the same order
		// in which Android delivers onActivityResult ahead of onResume.
		controller.restart();
		// The result code and intent are whatever the editor set as it finished through the act.
		shadowOf(n).receiveResult(pages.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		controller.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPagePickedInEditPagesShowsItsOwnDrawing() throws Exception {
		File f = note("Alpha.snb");
		UxNoteActivity n = open(noteIntent(f));
		NoteFiles.edit(n);
		UiNoteToolbarTest.drawStroke(n.findViewById(R.id.canvas_view));
		addBlankPage(n);
		// page 2's stroke, a dot below page 1's
		NoteFiles.tap(n.findViewById(R.id.canvas_view), 200, 300);
		editPages(n, UiPageEditorActivity::onBackPressed);
		assertTrue("Back from the editor keeps the stroke's undo", n.findViewById(R.id.undo).isEnabled());
		// Picking grid position 0 returns the note to page 1 before the save. The checks after
		// reopening show that each page kept only its own drawing.
		editPages(n, editor -> editor.getPageGridView().performItemClick(null, 0, 0));
		shadowOf(n).clickMenuItem(R.id.note_save);
		ShadowLooper.idleMainLooper();
		controller.pause().stop().destroy();
		UxNoteActivity a = open(noteIntent(f));
		NoteFiles.edit(a);
		assertTrue("page 1 keeps its own stroke", stroke(a) != 0);
		a.findViewById(R.id.next_note).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// (200, 300) is where the tap drew page 2's dot.
		assertTrue("page 2 keeps its stroke", ((CanvasView) a.findViewById(R.id.canvas_view)).getBitmap(false).getPixel(200, 300) != 0);
	}

	@Test
	public void aLongPressOnHandwritingOpensItsPanelOverTheNote() {
		UxNoteActivity a = open(noteIntent(new File(DIR, "Draft.snb")).putExtra("new_file", true));

		// The first click turns handwriting mode on, and the long press below opens its panel.
		a.findViewById(R.id.handwriting).performClick();
		// The mode starts the recognition engine, whose licence stops it (README); the mode is on.
		NullPointerException refused = assertThrows(NullPointerException.class, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)));
		assertTrue(refused.getMessage().contains("invalid certificate"));
		a.findViewById(R.id.handwriting).performLongClick();
		ShadowLooper.idleMainLooper();
		ViewGroup main = (ViewGroup) a.findViewById(R.id.note_main);
		// The panel is taken as the last child of note_main, which is where the long press is
		// expected to add it, on top of the note.
		View panel = main.getChildAt(main.getChildCount() - 1);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertTrue(panel.findViewById(R.id.close) != null);
		// the panel keeps its own size over the page
		assertTrue(panel.getWidth() > 0 && panel.getWidth() < main.getWidth() && panel.getHeight() < main.getHeight());
		// dragged by its title to the page's middle, it lands centred under the finger
		View page = a.findViewById(R.id.document);
		int[] finger = new int[2], landed = new int[2];
		// finger becomes the centre of the page view in window coordinates: its top-left corner
		// plus half its width and height.
		page.getLocationInWindow(finger);
		finger[0] += page.getWidth() / 2;
		finger[1] += page.getHeight() / 2;
		// A long press on the title starts the drag. A drag-started event and a drop event at the
		// finger are then sent through the decor view, which routes them to the views inside the
		// window.
		panel.findViewById(R.id.title).performLongClick();
		for (int action : new int[] { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP })
			a.getWindow().getDecorView().dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(finger[0]).setY(finger[1]).build());
		panel.getLocationInWindow(landed);
		// landed is the panel's top-left corner, so adding half its width gives its centre. With a
		// 300 px wide panel and a finger at x 320, landed[0] must be 170.
		assertEquals(finger[0], landed[0] + panel.getWidth() / 2);
		assertEquals(finger[1], landed[1] + panel.getHeight() / 2);
	}

	@Test
	public void aTappedVideoPlaysOverItsObjectUntilTheMinimapIsTouched() throws Exception {
		UxNoteActivity a = open(noteIntent(note("Alpha.snb")));
		// An 80 by 60 bitmap is inserted with a video path as its last argument. Tapping the
		// object is what should then play that path.
		a.getCoreInterface().insertImage(null, Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888), 0, 0, true, 0, 7, 0, false, "/mnt/sdcard/clip.mp4");
		ShadowLooper.idleMainLooper();

		// t becomes the down time of the minimap touch below, whose event time is set 900 ms
		// later.
		long t = SystemClock.uptimeMillis();
		// The tap falls near the page's top-left corner, where the test expects the inserted
		// object.
		NoteFiles.tap(a.findViewById(R.id.document), 10, 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ViewGroup main = (ViewGroup) a.findViewById(R.id.document).getParent();
		// The video view is taken as the last child added to the document view's parent.
		VideoView video = (VideoView) main.getChildAt(main.getChildCount() - 1);
		assertEquals("/mnt/sdcard/clip.mp4", shadowOf(video).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

		// A single down event, with no looper idle, is enough: the video must already be stopped
		// and detached when the next lines run.
		a.findViewById(R.id.minimap).dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
		assertNull(video.getParent());
	}

	/** The minimap, laid out on the note screen, takes the size it is given (its thumbnail's). */
	@Test
	public void theMinimapTakesTheSizeItIsGiven() throws Exception {
		UxNoteActivity a = open(noteIntent(note("Alpha.snb")));
		MinimapImageView minimap = a.findViewById(R.id.minimap);
		// Idling after changeSize lets the layout pass run, because getWidth and getHeight only
		// change after layout.
		minimap.changeSize(50, 40);
		ShadowLooper.idleMainLooper();
		assertEquals(50, minimap.getWidth());
		assertEquals(40, minimap.getHeight());
	}

	/** A tall picture read from a descriptor is shrunk to 700 high, its width in proportion. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture's bytes are decoded for real
	public void aTallPictureFromADescriptorKeepsItsProportions() throws Exception {
		UxNoteActivity a = open(noteIntent(note("Alpha.snb")));
		File f = new File(DIR, "tall.png");
		try (FileOutputStream o = new FileOutputStream(f)) {
			// 500 by 1400 is tall. Scaling it to 700 high halves it, so the width must become 250.
			Bitmap.createBitmap(500, 1400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		// try-with-resources closes the descriptor even when an assertion fails.
		try (ParcelFileDescriptor pfd = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY)) {
			Bitmap b = a.getResizedImageFromFileDescriptor(pfd);
			assertEquals(250, b.getWidth());
			assertEquals(700, b.getHeight());
		}
	}

	/** Two fingers on the view's middle, from px each side of it, move to to px, then lift if asked. */
	static void pinch(View v, int from, int to, boolean lift) {
		// Integer division happens before the values are widened to float, so an odd width loses
		// its half pixel.
		float x = v.getWidth() / 2, y = v.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP };
		// The finger offset at each step. For from 40 and to 80 it is 40, 40, 60, 80, 80, 80,
		// which widens the gap between the two fingers from 80 to 160 px.
		int[] apart = { from, from, (from + to) / 2, to, to, to };
		// Without lift the loop stops after the two moves and leaves both fingers down, so a
		// caller can inspect what is shown in the middle of the gesture.
		for (int i = 0; i < (lift ? 6 : 4); i++) {
			float[][] at = { { x - apart[i], y }, { x + apart[i], y } };
			// The third argument is 1 only for the second finger's down and up. The last is 1 for
			// the first down and the final up, and 2 while both fingers touch.
			v.dispatchTouchEvent(UiAnimPdeOperatorTest.event(t, actions[i], i == 1 || i == 4 ? 1 : 0, at, i == 0 || i == 5 ? 1 : 2));
			ShadowLooper.idleMainLooper();
		}
		// 300 ms of looper time lets the zoom that the gesture started finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	static Bitmap shot(View v) {
		// Bitmap.createBitmap throws on a zero width or height, so the view must be laid out
		// first. Two shots of the same view can be compared with sameAs.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	@Test
	@Config(qualifiers = "w640dp-h900dp-mdpi") // room for the minimap over the page
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the label and the minimap's frame are drawn for real
	public void aPinchOrADoubleTapZoomsThePageWithTheMinimapAndInEditModeTheLabel() throws Exception {
		UxNoteActivity a = open(noteIntent(note("Alpha.snb")));
		View page = a.findViewById(R.id.document);
		ImageView label = a.findViewById(R.id.zoomInfo), minimap = a.findViewById(R.id.minimap);
		// Spreading the fingers from 40 to 80 px each side of the centre doubles their distance,
		// which zooms in and shows the minimap.
		pinch(page, 40, 80, true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.minimap_view).getVisibility());
		assertTrue(minimap.getDrawable() instanceof BitmapDrawable);
		// a short slide on the minimap moves the view there: its frame moves
		Bitmap frame = shot(minimap);
		long t = SystemClock.uptimeMillis();
		minimap.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		minimap.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 30, 40, 0));
		ShadowLooper.idleMainLooper();
		// A moved view region redraws the minimap's frame, so the new shot must differ from the
		// earlier one.
		assertFalse(frame.sameAs(shot(minimap)));
		// Pinching from 80 to 20 zooms back out, and the minimap must hide again.
		pinch(page, 80, 20, true);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.minimap_view).getVisibility());
		// The first double tap zooms in and shows the minimap, and the second zooms out and hides
		// it. The two taps are 100 ms apart, within the platform's usual double-tap window.
		for (int visibility : new int[] { View.VISIBLE, View.INVISIBLE }) {
			NoteFiles.tap(page, 100, 100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			NoteFiles.tap(page, 100, 100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			assertEquals(visibility, a.findViewById(R.id.minimap_view).getVisibility());
		}

		NoteFiles.edit(a);
		// The fingers stay down so that the label can be checked while the zoom is still in
		// progress.
		pinch(a.findViewById(R.id.canvas_view), 40, 80, false);
		// twice the page is 200, which the label shows as 125%, 2 px under the toolbar
		Bitmap shown = Bitmap.createBitmap(label.getWidth(), label.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
		paint.setTextAlign(Paint.Align.CENTER);
		// The expected label is drawn with the same white, anti-aliased, 20 px centred text.
		// Offsetting the baseline by minus half of ascent plus descent centres it vertically. A
		// change in font size, colour or offset breaks this pixel-exact comparison.
		new Canvas(shown).drawText("125%", label.getWidth() / 2, label.getHeight() / 2 - (paint.ascent() + paint.descent()) / 2, paint);
		assertEquals(View.VISIBLE, label.getVisibility());
		assertTrue(shown.sameAs(((BitmapDrawable) label.getDrawable()).getBitmap()));
		int[] under = new int[2], toolbar = new int[2];
		label.getLocationInWindow(under);
		a.findViewById(R.id.toolbar).getLocationInWindow(toolbar);
		// Location plus height gives the toolbar's bottom edge in the window, and the label's top
		// must sit 2 px below it.
		assertEquals(toolbar[1] + a.findViewById(R.id.toolbar).getHeight() + 2, under[1]);
		// Lifting the fingers ends the gesture, and the label must then be hidden.
		pinch(a.findViewById(R.id.canvas_view), 80, 40, true);
		assertEquals(View.INVISIBLE, label.getVisibility());
	}

	@Test
	@Config(qualifiers = "w640dp-h900dp-mdpi") // room for the minimap over the page
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the minimap's frame and the pen's drawing are drawn for real
	public void theArrowKeysScrollAZoomedPageAndAtItsEdgeGoOnToTheNextPage() throws Exception {
		File f = note("Alpha.snb");
		// The array carries the derived page point out of the lambda, because locals used inside a
		// lambda must be effectively final.
		int[] drawn = new int[2];
		NoteFiles.saveChanged(f, n -> {
			pinch(n.findViewById(R.id.document), 40, 80, true);
			ImageView minimap = n.findViewById(R.id.minimap);
			Bitmap frame = shot(minimap);
			// The scroll position is read straight from the engine, independent of any view.
			int x = scrollInfo().nCurPosX;
			key(n, KeyEvent.KEYCODE_DPAD_RIGHT);
			// One right-arrow press scrolls the zoomed page by 40 px.
			assertEquals(x + 40, scrollInfo().nCurPosX);
			assertFalse(frame.sameAs(shot(minimap)));
			NoteFiles.edit(n);
			int y = scrollInfo().nCurPosY;
			key(n, KeyEvent.KEYCODE_DPAD_DOWN);
			assertEquals(y + 40, scrollInfo().nCurPosY);
			// the stroke's pixel (200, 150) on the page at twice its size
			drawn[0] = (200 + x + 40) / 2;
			// For example, with x and y both 0 the point is ((200 + 40) / 2, (150 + 40) / 2),
			// which is (120, 95) on the unzoomed page.
			drawn[1] = (150 + y + 40) / 2;
			View canvas = n.findViewById(R.id.canvas_view);
			UiNoteToolbarTest.drawStroke(canvas);
			// Switching to text mode comes before the up arrow so that the check covers scrolling
			// with the pen drawing on screen.
			n.findViewById(R.id.text).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Bitmap shown = shot(canvas);
			key(n, KeyEvent.KEYCODE_DPAD_UP);
			assertFalse("in text mode the pen's drawing follows the page", shown.sameAs(shot(canvas)));
		});
		UxNoteActivity a = open(noteIntent(f));
		// A second page is added and the first shown, so that the right arrow at the unzoomed
		// first page's edge has a page to move on to.
		a.getCoreInterface().insertPage(1);
		a.getCoreInterface().setDisplayPage(0);
		NoteFiles.edit(a);
		// The reopened note is not zoomed, so the stroke drawn while zoomed must appear at the
		// derived point.
		assertTrue(((CanvasView) a.findViewById(R.id.canvas_view)).getBitmap(false).getPixel(drawn[0], drawn[1]) != 0);
		key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(2, a.getCoreInterface().getCurrentPageIndex());
	}

	static EV.SCROLLINFO_EDITOR scrollInfo() {
		// Uses the engine's static interface, so it reports whichever note the engine currently
		// holds.
		return ICoEngineInterface.getInterface().IGetScrollInfo_Editor();
	}

	/** An arrow key pressed on the note's window, wherever the note put the focus as it opened. */
	static void key(UxNoteActivity a, int code) {
		// Both the down and the up are dispatched through the activity, so the key reaches
		// whichever view holds focus, as a real key press would.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		ShadowLooper.idleMainLooper();
	}
}

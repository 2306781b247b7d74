package com.privenex.note;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.privenex.common.helper.EvPreOpenHelperActivity;
import com.privenex.host.HostSurface;
import com.sec.android.app.snotebook.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** Note files of the tests, in the notes folder the app uses (made afresh by each test), and a user's steps on the note screen: open, save, edit, type, tap, dialogs, share. */
public class NoteFiles {
	public static final File DIR = new File("/mnt/sdcard/S Note");

	public static void reset() {
		deleteTree(DIR);
		DIR.mkdirs();
	}

	public static File note(String name) throws Exception {
		return note(new File(DIR, name));
	}

	public static File note(File f) throws Exception {
		try (FileOutputStream o = new FileOutputStream(f)) {
			o.write(new byte[] { 'P', 'K' });
		}
		return f;
	}

	/** The intent the launcher opens a note with. */
	public static Intent noteIntent(File file) {
		return new Intent(RuntimeEnvironment.getApplication(), UxNoteActivity.class)
				.putExtra("file_type", 38).putExtra("key_filename", file.getPath());
	}

	/** Starts the note screen with the intent, its page shown. */
	public static ActivityController<UxNoteActivity> open(Intent intent) {
		ActivityController<UxNoteActivity> note = Robolectric.buildActivity(UxNoteActivity.class, intent).setup();
		HostSurface.create(note.get());
		ShadowLooper.idleMainLooper();
		return note;
	}

	/** Opens the note on the note screen, changes it there, saves it with Save and closes the screen, which it returns. */
	public static UxNoteActivity saveChanged(File file, Consumer<UxNoteActivity> change) {
		ActivityController<UxNoteActivity> note = open(noteIntent(file));
		change.accept(note.get());
		ShadowLooper.idleMainLooper();
		Shadows.shadowOf(note.get()).clickMenuItem(R.id.note_save);
		ShadowLooper.idleMainLooper();
		return note.pause().stop().destroy().get();
	}

	/** Keeps the new note of the note screen as a user does: Back, then OK on its name. */
	public static void saveNew(ActivityController<UxNoteActivity> note) {
		note.get().onBackPressed();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		note.pause().stop().destroy();
	}

	/** The latest dialog, once the main looper has run. */
	public static AlertDialog dialog() {
		ShadowLooper.idleMainLooper();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps Edit, which turns the note screen to edit mode. */
	public static void edit(UxNoteActivity note) {
		note.findViewById(R.id.view_mode).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Types on the shown page as a user does: Edit, Text, a tap on the page, then the keyboard, which it returns, composing letter by letter till a tap ends it. */
	public static InputConnection type(UxNoteActivity note, String text) {
		edit(note);
		note.findViewById(R.id.text).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		View page = note.findViewById(R.id.document);
		tap(page, 100, 50);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		InputConnection keyboard = page.onCreateInputConnection(new EditorInfo());
		for (int i = 1; i <= text.length(); i++)
			keyboard.setComposingText(text.substring(0, i), 1);
		tap(page, 100, 50);
		keyboard.finishComposingText();
		return keyboard;
	}

	/** A finger's tap at this point of the view. */
	public static void tap(View v, int x, int y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Share > Text only (the last of the formats, sorted by name): the text the note screen sends. */
	public static String shareTextOnly(UxNoteActivity note) {
		Shadows.shadowOf(note).clearNextStartedActivities();
		Shadows.shadowOf(note).clickMenuItem(R.id.note_share);
		AlertDialog formats = dialog();
		Shadows.shadowOf(formats).clickOnItem(formats.getListView().getCount() - 1);
		AlertDialog name = dialog();
		if (name != formats && name.isShowing()) // a new note is named and saved first
			name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ShadowActivity.IntentForResult preOpen = Shadows.shadowOf(note).getNextStartedActivityForResult();
		EvPreOpenHelperActivity helper = Robolectric.buildActivity(EvPreOpenHelperActivity.class, preOpen.intent).setup().get();
		ShadowLooper.idleMainLooper();
		Shadows.shadowOf(note).receiveResult(preOpen.intent, Shadows.shadowOf(helper).getResultCode(), Shadows.shadowOf(helper).getResultIntent());
		Intent send = Shadows.shadowOf(note).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	public static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				deleteTree(c);
		f.delete();
	}
}

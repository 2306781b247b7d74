/*
 * Each test hands UxInboundLauncherActivity an outside intent and checks what it starts. A note it
 * can open is started as UxNoteActivity with key_filename, and the launcher then finishes. A
 * missing file, a locked note or content that is gone starts nothing; a dialog is shown and the
 * launcher stays open. launch makes the intent explicit and drains the looper, so dialogs and
 * starts are recorded before the checks.
 */
package com.privenex.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.privenex.common.CoCoreFunctionInterface.TemplateType;
import com.privenex.evengine.ICoEngineInterfaceSnb;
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

/** Opening a note from outside: a VIEW intent, a home-screen shortcut, a widget's new note. */
@RunWith(RobolectricTestRunner.class)
public class UxInboundLauncherActivityTest {
	static final File DIR = NoteFiles.DIR;

	@Before
	public void setUp() {
		NoteFiles.reset();
	}

	@After
	public void tearDown() {
		NoteFiles.deleteTree(DIR);
	}

	static UxInboundLauncherActivity launch(Intent intent) {
		UxInboundLauncherActivity a = Robolectric.buildActivity(UxInboundLauncherActivity.class,
				intent.setClass(RuntimeEnvironment.getApplication(), UxInboundLauncherActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	@Test
	public void aViewIntentOpensTheNote() throws Exception {
		File f = NoteFiles.note("Alpha.snb");
		UxInboundLauncherActivity a = launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)));

		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(UxNoteActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(f.getPath(), started.getStringExtra("key_filename"));
		// The default here is true, so the check only passes if the launcher sets lock to false
		// for an unlocked note.
		assertFalse(started.getBooleanExtra("lock", true));
		assertTrue(a.isFinishing());
	}

	/** A shortcut to a missing note only tells so; to a locked note it asks the password first. */
	@Test
	public void aShortcutToAMissingOrLockedNoteShowsADialogFirst() throws Exception {
		File f = NoteFiles.note("Secret.snb");
		// This locks the stub note with a password, so opening it through the shortcut must ask
		// for the password.
		ICoEngineInterfaceSnb.getInterface().ISetSNBLock(f.getPath(), "", "1234");
		// The missing note goes first, then the locked one. Each gets its own launcher.
		for (File target : new File[] { new File(DIR, "Gone.snb"), f }) {
			UxInboundLauncherActivity a = launch(new Intent("android.intent.action.snote.launchbyshortcut").putExtra("key_filename", target.getPath()));
			assertNull(shadowOf(a).getNextStartedActivity());
			assertFalse(a.isFinishing());
			AlertDialog d = NoteFiles.dialog();
			assertTrue(d.isShowing());
			if (target == f)
				assertNotNull(d.findViewById(R.id.eidt_password));
			else
				assertEquals(a.getString(R.string.shortcut_not_founded), shadowOf(d).getMessage().toString());
			d.dismiss(); // the next case shows its own
		}
	}

	/** A provider that no longer has the shared item: its query finds no row. */
	public static class EmptyProvider extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME }); }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void aSharedItemTheProviderNoLongerHasShowsNotFound() {
		// Registering under the gone.files authority makes the content URI below resolve to this
		// provider.
		Robolectric.setupContentProvider(EmptyProvider.class, "gone.files");
		UxInboundLauncherActivity a = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("content://gone.files/1")));

		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(a.getString(R.string.share_file_not_found), shadowOf(NoteFiles.dialog()).getMessage().toString());
	}

	@Test
	public void aWidgetsNewNoteOpensANewNoteOfItsTemplate() {
		// The widget sends the template as an ordinal, which must reach the note screen unchanged.
		UxInboundLauncherActivity a = launch(new Intent("android.intent.action.snote.CREATE_NEW_NOTE")
				.putExtra("template_type", TemplateType.DIARY.ordinal()));

		Intent started = shadowOf(a).getNextStartedActivity();
		// The note is marked new and its path does not exist yet, so the launcher creates no file.
		assertTrue(started.getBooleanExtra("new_file", false));
		assertEquals(TemplateType.DIARY.ordinal(), started.getIntExtra("template_type", -1));
		assertFalse(new File(started.getStringExtra("key_filename")).exists());
	}
}

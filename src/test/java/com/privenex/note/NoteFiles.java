package com.privenex.note;

import android.content.Intent;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.host.HostSurface;
import com.sec.android.app.snotebook.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Consumer;

/** Note files of the tests, in the notes folder the app uses (made afresh by each test). */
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

	/** Opens the note on the note screen, changes it there, saves it with Save and closes the screen. */
	public static void saveChanged(File file, Consumer<CoCoreFunctionInterface> change) {
		ActivityController<UxNoteActivity> note = Robolectric.buildActivity(UxNoteActivity.class, noteIntent(file)).setup();
		HostSurface.create(note.get());
		ShadowLooper.idleMainLooper();
		change.accept(note.get().getCoreInterface());
		ShadowLooper.idleMainLooper();
		Shadows.shadowOf(note.get()).clickMenuItem(R.id.note_save);
		ShadowLooper.idleMainLooper();
		note.pause().stop().destroy();
	}

	public static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				deleteTree(c);
		f.delete();
	}
}

package com.privenex.note;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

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

	public static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				deleteTree(c);
		f.delete();
	}
}

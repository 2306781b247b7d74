/*
 * Runs the selection and order strings that SNoteContentHelper builds against an in-memory SQLite
 * table with the Files columns. Each builder's output is judged by the rows it returns. A second
 * test goes through the app's content provider. After SNoteContentManager.initialize, the row of a
 * file that no longer exists should be gone and the row of an existing file should stay.
 */
package com.privenex.content;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The selections and orders the note provider's callers build, run on a table of the spec's columns. */
@RunWith(RobolectricTestRunner.class)
public class SNoteContentHelperTest {

	/**
	 * Returns the name column in cursor order; a null order leaves the row order to SQLite.
	 */
	static List<String> query(SQLiteDatabase db, String selection, String order) {
		List<String> names = new ArrayList<String>();
		try (Cursor c = db.query("Files", new String[] { "name" }, selection, null, null, null, order)) {
			while (c.moveToNext())
				names.add(c.getString(0));
		}
		return names;
	}

	@Test
	public void selectionsMatchTheirRowsAndFoldersComeFirst() {
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE Files (name TEXT, path TEXT, FolderPath TEXT, IsFolder INTEGER, ModifiedTime INTEGER, HasTag INTEGER, HasFavorites INTEGER, account_name TEXT)");
		// The rows are the folder a_b; note x inside it, tagged, with time 3; note y in folder
		// aXb, a favourite, with time 2; and q"uote at the root with time 4. The double quote in
		// q"uote tests the quoting of built selections.
		db.execSQL("INSERT INTO Files VALUES ('a_b', '/S Note/a_b', '/S Note/', 1, 1, 0, 0, NULL)");
		db.execSQL("INSERT INTO Files VALUES ('x', '/S Note/a_b/x.snb', '/S Note/a_b/', 0, 3, 1, 0, 'me')");
		db.execSQL("INSERT INTO Files VALUES ('y', '/S Note/aXb/y.snb', '/S Note/aXb/', 0, 2, 0, 1, '')");
		db.execSQL("INSERT INTO Files VALUES ('q\"uote', '/S Note/q\"uote.snb', '/S Note/', 0, 4, 0, 0, NULL)");

		// '_' in a folder name is no wildcard: only the folder's own note is below it
		assertEquals("[x]", query(db, SNoteContentHelper.buildQuery(4, "/S Note/a_b/"), null).toString());
		assertEquals("[q\"uote]", query(db, SNoteContentHelper.buildQuery(5, "/S Note/q\"uote.snb"), null).toString());
		// Only a_b and q"uote sit directly in /S Note/; x and y are one folder deeper.
		assertEquals("[a_b, q\"uote]", query(db, SNoteContentHelper.buildQuery(3, "/S Note/"), "name").toString());
		assertEquals("[x]", query(db, SNoteContentHelper.buildQuery(18), null).toString());
		assertEquals("[a_b]", query(db, SNoteContentHelper.buildQuery(19), null).toString());

		assertEquals("[a_b, q\"uote, x, y]", query(db, null, SNoteContentHelper.buildSortQuery(0, 0, 0)).toString());
		assertEquals("[a_b, q\"uote, x, y]", query(db, null, SNoteContentHelper.buildSortQuery(6, 0, 0)).toString());
		// Every order puts the folder a_b before the notes. Order 2 then gives y, x, q"uote, as
		// their ModifiedTime rises 2, 3, 4.
		assertEquals("[a_b, y, x, q\"uote]", query(db, null, SNoteContentHelper.buildSortQuery(2, 0, 0)).toString());
		// Orders 3 and 4 bring the tagged x and the favourite y, respectively, to the front of the
		// notes.
		assertEquals("[a_b, x, q\"uote, y]", query(db, null, SNoteContentHelper.buildSortQuery(3, 0, 0)).toString());
		assertEquals("[a_b, y, q\"uote, x]", query(db, null, SNoteContentHelper.buildSortQuery(4, 0, 0)).toString());
	}

	/** The launcher's start asks the provider to init: rows of notes gone from storage leave the table. */
	@Test
	public void initDropsTheRowsOfNotesThatAreGone() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File kept = File.createTempFile("kept", ".snb");
		// One path exists as a temp file; the other, with .gone appended, does not exist.
		for (String path : new String[] { kept.getPath(), kept.getPath() + ".gone" }) {
			ContentValues row = new ContentValues();
			row.put("path", path);
			app.getContentResolver().insert(Uri.parse(SNoteContentSpec.Provider.URI_FILE), row);
		}
		SNoteContentManager.initialize(app);
		List<String> paths = new ArrayList<String>();
		try (Cursor c = app.getContentResolver().query(Uri.parse(SNoteContentSpec.Provider.URI_FILE), new String[] { "path" }, null, null, null)) {
			while (c.moveToNext())
				paths.add(c.getString(0));
		}
		assertEquals("[" + kept.getPath() + "]", paths.toString());
		kept.delete();
	}
}

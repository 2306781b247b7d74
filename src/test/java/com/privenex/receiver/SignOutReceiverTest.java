/*
 * Robolectric test of the account sign-out receiver, run against the app's content provider. Real
 * one-page note files and their provider rows are created in a temporary folder, then the sign-out
 * broadcast is sent. The test polls until the receiver's work shows on disk and in the provider,
 * and only then checks what remains. It covers a synced account note, an unsynced account note, a
 * local note and an empty folder row.
 */
package com.privenex.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.privenex.SNote;
import com.privenex.snoteutil.SnbTestFiles;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignOutReceiverTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private static final Uri FILES = Uri.parse("content://com.privenex.provider.SNoteProvider/fileMgr");
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * An empty account marks the row as local and any other account gives it an account type. A
     * non-empty sync1 is what makes a note count as synced in this test.
     */
    private File note(String name, String account, String sync1) throws Exception {
        File f = SnbTestFiles.onePageNote(new File(tmp.getRoot(), name));
        ContentValues row = new ContentValues();
        row.put("path", f.getPath());
        row.put("name", f.getName());
        // The folder path is stored with a trailing slash.
        row.put("FolderPath", f.getParent() + "/");
        row.put("account_name", account);
        row.put("account_type", account.isEmpty() ? "local" : "com.osp.app.signin");
        row.put("sync1", sync1);
        app.getContentResolver().insert(FILES, row);
        return f;
    }

    private String accountType(File f) {
        try (Cursor c = app.getContentResolver().query(FILES, null, "path = ?", new String[] { f.getPath() }, null)) {
            // Returns null when no row matches the path, which is how the synced note's row is
            // seen as deleted. The cursor is closed by the try block.
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow("account_type")) : null;
        }
    }

    /** Signing out removes the account's synced notes and empty folders and turns its other notes into local ones. */
    @Test
    public void signOutCleansUpTheAccountsNotes() throws Exception {
        ContentResolver.setMasterSyncAutomatically(true);
        File synced = note("synced.snb", "me@example.org", "cloud-1");
        File unsynced = note("unsynced.snb", "me@example.org", "");
        File local = note("local.snb", "", "");
        File emptyFolder = new File(tmp.getRoot(), "Empty");
        emptyFolder.mkdirs();
        ContentValues folder = new ContentValues();
        folder.put("path", emptyFolder.getPath());
        folder.put("IsFolder", 1);
        app.getContentResolver().insert(FILES, folder);

        // setPackage restricts the broadcast to this app's package.
        app.sendBroadcast(new Intent("android.intent.action.SAMSUNGACCOUNT_SIGNOUT_COMPLETED").setPackage(app.getPackageName()));
        // The receiver's work may finish after sendBroadcast returns, so the test waits until the
        // synced file, the empty folder and the synced row are all gone.
        SnbTestFiles.waitFor(() -> !synced.exists() && !emptyFolder.exists() && accountType(synced) == null);

        // The unsynced account note keeps its file, and its row becomes local just like the row
        // that was local from the start.
        assertTrue(unsynced.exists());
        assertEquals("local", accountType(unsynced));
        assertEquals("local", accountType(local));
        assertTrue(SNote.m_bChangeSyncType);
        // A default of true makes a missing key fail here, so the receiver must have written
        // false.
        assertFalse(app.getSharedPreferences("SNoteSetting", 0).getBoolean("init_flag", true));
    }
}

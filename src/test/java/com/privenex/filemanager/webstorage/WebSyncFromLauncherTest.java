/*
 * Walks web sync through FmFileTreeListActivity as a user would. The Sync menu opens a list of
 * services, a row opens that service's account dialog, and its positive button logs in until the
 * sync dialog shows the account line. Each step looks the dialog up again through dialog(), since
 * every click replaces it. The Google test then runs Sync now twice against a DocumentsListServer
 * on a temporary folder. It checks that the first run downloads a web note and uploads a local
 * one, and that the second uploads a note edited since.
 */
package com.privenex.filemanager.webstorage;

import static com.privenex.note.NoteFiles.dialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.docs.DocumentsListServer;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.note.NoteFiles;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** Web sync as the user reaches it: the launcher's Sync menu, the account dialog of each service, Sync now. */
@RunWith(RobolectricTestRunner.class)
public class WebSyncFromLauncherTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    DocumentsListServer server;
    File web;
    ActivityController<FmFileTreeListActivity> controller;
    FmFileTreeListActivity activity;

    @Before
    public void setUp() throws Exception {
        web = tmp.newFolder("web");
        server = new DocumentsListServer(web, "user@example.com", "secret").start();
        // Clearing the account before the activity starts keeps an earlier test's login from
        // showing in this one.
        AccountManager.logout();
        controller = Robolectric.buildActivity(FmFileTreeListActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = controller.get();
        // Runs work the activity posted while starting, so the menu is handled by a fully started
        // activity.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** Sync menu, the service's row, the account dialog; returns the account line of the sync dialog. */
    String logIn(int row, int idField, int passwordField, int accountLine, String id) throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_localfilelist_mainmenu_sync));
        shadowOf(dialog()).clickOnItem(row);
        AlertDialog account = dialog();
        ((EditText) account.findViewById(idField)).setText(id);
        ((EditText) account.findViewById(passwordField)).setText("secret");
        account.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The login goes through the service asynchronously, so the test pumps until the dialog
        // shown has the account line, which only the sync dialog has.
        ServiceHost.runUntil(() -> dialog().findViewById(accountLine) != null);
        assertEquals(id, AccountManager.getCurrentID());
        return ((TextView) dialog().findViewById(accountLine)).getText().toString();
    }

    @Test
    public void evernoteLogInShowsTheAccountOfTheSync() throws Exception {
        // Starts the local Evernote server before the login that must reach it.
        ServiceHost.evernote();
        assertTrue(logIn(1, R.id.sync_evernote_input_id, R.id.sync_evernote_input_password, R.id.sync_evernote_message_account_info,
                "writer").endsWith(": writer"));
        // Evernote's login records service type 3, where Google's records 0.
        assertEquals(3, AccountManager.getServiceType());
    }

    @Test
    public void googleSyncNowDownloadsTheWebNotesAndUploadsOneEditedSince() throws Exception {
        new File(web, "SAMSUNG_S Note").mkdir();
        File webNote = new File(web, "SAMSUNG_S Note/Web.snb");
        Files.write(webNote.toPath(), new byte[] {'P', 'K', 2});
        // Both notes are back-dated by 60000 ms so they are older than anything a sync writes,
        // which keeps the later timestamp comparison strict.
        webNote.setLastModified(System.currentTimeMillis() - 60000);
        File local = new File("/mnt/sdcard/S Note/Web.snb");
        // a note written before the first sync, which uploads it
        File edited = new File("/mnt/sdcard/S Note/Edited.snb"), webCopy = new File(web, "SAMSUNG_S Note/Edited.snb");
        edited.getParentFile().mkdirs();
        Files.write(edited.toPath(), new byte[] {'P', 'K', 3});
        edited.setLastModified(System.currentTimeMillis() - 60000);
        try {
            assertTrue(logIn(0, R.id.sync_google_input_id, R.id.sync_google_input_password, R.id.sync_google_message_account_info,
                    "user@example.com").endsWith(": user@example.com"));
            assertEquals(0, AccountManager.getServiceType());
            // The positive button of the sync dialog is Sync now; the wait needs both conditions
            // because the downloaded file can appear before WebSyncManager has finished the rest
            // of the sync.
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ServiceHost.runUntil(() -> local.exists() && !WebSyncManager.getInstance().isProgress());
            assertArrayEquals(new byte[] {'P', 'K', 2}, Files.readAllBytes(local.toPath()));
            // The first sync went both ways: the web bytes {P, K, 2} came down and the local bytes
            // {P, K, 3} went up.
            assertArrayEquals(new byte[] {'P', 'K', 3}, Files.readAllBytes(webCopy.toPath()));
            // Saving the note with one more page gives it a modification time later than that of
            // the uploaded copy.
            NoteFiles.saveChanged(edited, note -> note.getCoreInterface().insertPage(1));
            // the note saved since is newer than the web copy of the last sync, so Sync now uploads it, not downloads over it
            long synced = webCopy.lastModified();

            activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_localfilelist_mainmenu_sync));
            shadowOf(dialog()).clickOnItem(0);
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ServiceHost.runUntil(() -> !WebSyncManager.getInstance().isProgress());
            // A strictly later time on the web copy shows that the second sync replaced it with
            // the edited note, not that it was left alone.
            assertTrue(webCopy.lastModified() > synced);
        } finally {
            local.delete();
            edited.delete();
        }
    }
}

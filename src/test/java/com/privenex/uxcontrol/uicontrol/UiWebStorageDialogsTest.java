/*
 * Opens the launcher's Sync menu under Robolectric and checks the web storage dialog that each
 * service row leads to. setUp logs out, builds FmFileTreeListActivity from an ACTION_MAIN intent
 * and drains the main looper; tearDown logs out again and destroys the activity. AccountManager is
 * reached only through static calls, so its sign-in state outlives a single test, which is why
 * both ends log out. The sync helper clicks the menu item, checks the service list and clicks one
 * row, and each test then works on the dialog it returns.
 */
package com.privenex.uxcontrol.uicontrol;

import static com.privenex.note.NoteFiles.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.filemanager.webstorage.AccountManager;
import com.sec.android.app.snotebook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/**
 * The web storage dialogs as the launcher's Sync menu reaches them: the account dialog's rule for
 * its Log in button and the account dialog of a signed-in service logging out (logging in through
 * them is WebSyncFromLauncherTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class UiWebStorageDialogsTest {
    private ActivityController<FmFileTreeListActivity> controller;
    private FmFileTreeListActivity launcher;

    @Before
    public void setUp() {
        AccountManager.logout();
        controller = Robolectric.buildActivity(FmFileTreeListActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        launcher = controller.get();
        // Drains work posted during activity setup so the menu acts on a settled launcher.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        AccountManager.logout();
        controller.pause().stop().destroy();
    }

    /** Sync, then the service at this position of the list (0 Google Docs, 1 Evernote). */
    private AlertDialog sync(int service) {
        launcher.onOptionsItemSelected(new RoboMenuItem(R.id.menu_localfilelist_mainmenu_sync));
        AlertDialog list = dialog();
        // Checks that row 1 is Evernote before clicking, so a reordered list fails here rather
        // than opening the wrong dialog.
        assertEquals("Evernote", list.getListView().getAdapter().getItem(1));
        Shadows.shadowOf(list).clickOnItem(service);
        return dialog();
    }

    @Test
    public void signedOutGoogleAsksForTheAccountAndLogsInOnlyWithBothFields() {
        AlertDialog account = sync(0);
        // With both fields empty the Log in button starts disabled; an address alone keeps it
        // disabled, and only the password completes the rule.
        assertFalse(account.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) account.findViewById(R.id.sync_google_input_id)).setText("me@example.com");
        assertFalse(account.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) account.findViewById(R.id.sync_google_input_password)).setText("secret");
        assertTrue(account.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void signedInGoogleShowsTheAccountAndLogsOut() {
        // Account info stored for service 0 makes sync(0) open the signed-in dialog showing the
        // address instead of the input fields.
        AccountManager.setAccountInfo(0, "me@example.com", "secret");
        AlertDialog info = sync(0);
        assertEquals("Sync your notes with Google Docs", ((TextView) info.findViewById(R.id.sync_google_message_body)).getText().toString());
        assertEquals("Google account : me@example.com", ((TextView) info.findViewById(R.id.sync_google_message_account_info)).getText().toString());

        // The negative button logs out; once the looper drains, getServiceType reports -1 because
        // no service is signed in.
        info.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(-1, AccountManager.getServiceType());
    }
}

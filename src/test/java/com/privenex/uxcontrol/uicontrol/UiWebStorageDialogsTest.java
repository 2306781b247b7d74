package com.privenex.uxcontrol.uicontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.uxcontrol.uicontrol.webstorage.UiEvernoteSyncInfoDialog;
import com.privenex.uxcontrol.uicontrol.webstorage.UiGoogleSyncAccountDialog;
import com.privenex.uxcontrol.uicontrol.webstorage.UiGoogleSyncInfoDialog;
import com.privenex.uxcontrol.uicontrol.webstorage.UiSyncListDialog;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.sec.android.app.snotebook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UiWebStorageDialogsTest {
    private Activity activity;
    private final CommandLog log = new CommandLog();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void syncListMapsEvernoteToServiceType3() {
        UiSyncListDialog dialog = new UiSyncListDialog(activity);
        dialog.createView();
        dialog.registerCommandListener(log);
        dialog.show(true);
        ShadowLooper.idleMainLooper();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Evernote", alert.getListView().getAdapter().getItem(1));

        Shadows.shadowOf(alert).clickOnItem(1);
        assertEquals(EUnitCommand.eUS_WS_Sync_Select, log.commands.get(0));
        assertEquals(3, log.args.get(0)[0]);
    }

    @Test
    public void googleInfoSyncDismissesThenSendsSyncNow() {
        UiGoogleSyncInfoDialog dialog = new UiGoogleSyncInfoDialog(activity);
        dialog.createView();
        dialog.registerCommandListener(log);
        dialog.show(true);
        ShadowLooper.idleMainLooper();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView body = alert.findViewById(R.id.sync_google_message_body);
        assertEquals("Sync your notes with Google Docs", body.getText().toString());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShow());
        assertEquals(EUnitCommand.eUC_GoogleSync_SyncNow, log.commands.get(0));
    }

    @Test
    public void evernoteInfoLogoutSendsLogout() {
        UiEvernoteSyncInfoDialog dialog = new UiEvernoteSyncInfoDialog(activity);
        dialog.createView();
        dialog.registerCommandListener(log);
        dialog.show(true);
        ShadowLooper.idleMainLooper();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShow());
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(EUnitCommand.eUC_Evernote_Logout, log.commands.get(0));
    }

    @Test
    public void googleAccountLoginIsOfferedOnlyWithIdAndPasswordAndSendsBoth() {
        UiGoogleSyncAccountDialog dialog = new UiGoogleSyncAccountDialog(activity);
        dialog.createView();
        dialog.registerCommandListener(log);
        dialog.show(true);
        ShadowLooper.idleMainLooper();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(alert.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());

        ((EditText) alert.findViewById(R.id.sync_google_input_id)).setText("me@example.com");
        assertFalse(alert.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) alert.findViewById(R.id.sync_google_input_password)).setText("secret");
        assertTrue(alert.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(EUnitCommand.eUC_GoogleSync_Login, log.commands.get(0));
        assertEquals("me@example.com", log.args.get(0)[0]);
        assertEquals("secret", log.args.get(0)[1]);
    }
}

/*
 * Drives the file dialogs on a bare Activity and checks what each dialog sends. Every test creates
 * the dialog's view, registers a CommandLog where the commands matter, shows the dialog, and takes
 * the AlertDialog it put up. It then acts on a button or field and idles the main looper so that
 * posted work runs. Finally it checks the recorded commands, the dialog's visibility, or the toast
 * text.
 */
package com.privenex.uxcontrol.uicontrol;

import static com.privenex.note.NoteFiles.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UiFileDialogsTest {
    private Activity activity;
    /**
     * A new CommandLog for each test, since JUnit creates a new instance of the test class per
     * test method.
     */
    private final CommandLog log = new CommandLog();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void copyOverridingDialogTakesCancelAsNo() {
        UiLocalCopyOverridingDialog dialog = new UiLocalCopyOverridingDialog(activity, "Copy", "Replace note.snb?");
        dialog.createView();
        dialog.registerCommandListener(log);
        // The second argument is passed along with the command when the dialog is dismissed by
        // that button.
        dialog.setPositiveDismissCommand(EUnitCommand.eUC_File_CheckedPaste, 0);
        dialog.setNagativeDismissCommand(EUnitCommand.eUC_File_PasteCancel, 0);
        dialog.show(true);

        AlertDialog alert = dialog();
        assertEquals("Yes", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Cancelling, as with the back key, counts as the negative button, so the log gets the
        // negative command eUC_File_PasteCancel.
        alert.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(EUnitCommand.eUC_File_PasteCancel, log.commands.get(0));
    }

    @Test
    public void messageDialogOkSendsItsCommandAndReloadsMessageOnLocale() {
        UiMessageDialog dialog = new UiMessageDialog(activity, "Sync", com.sec.android.app.snotebook.R.string.string_filemanager_googledoc_sync_info_body, "Google Docs", EUnitStyle.eUS_Dialog2Button);
        dialog.createView();
        dialog.registerCommandListener(log);
        dialog.setPositiveDismissCommand(EUnitCommand.eUC_GoogleSync_SyncNow, null);
        dialog.show(true);
        AlertDialog alert = dialog();
        assertTrue(dialog.isVisiable());
        assertEquals("Sync your notes with Google Docs", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // onLocale returns true here because the message was given as a string resource, which the
        // dialog can reload in the new language.
        assertTrue(dialog.onLocale(EUnitStyle.eUS_Dialog2Button));

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(EUnitCommand.eUC_GoogleSync_SyncNow, log.commands.get(0));
        // After OK sends its command, the dialog is no longer visible.
        assertFalse(dialog.isVisiable());
    }

    @Test
    public void messageDialogWithoutResourceCannotReloadOnLocale() {
        // The message is a plain string with no resource id, so onLocale has nothing to reload and
        // returns false.
        UiMessageDialog dialog = new UiMessageDialog(activity, "Error", "Disk full", EUnitStyle.eUS_Dialog1Button);
        dialog.createView();
        dialog.show(true);
        dialog();
        assertFalse(dialog.onLocale(EUnitStyle.eUS_Dialog1Button));
    }

    @Test
    public void setPasswordTakesLettersAndDigitsOnlyAndRefusesAMismatch() {
        UiSetPasswordDialog dialog = new UiSetPasswordDialog(activity, "/mnt/sdcard/Notes/Diary.snb");
        dialog.createView();
        dialog.registerCommandListener(log);
        dialog.show(true);
        AlertDialog alert = dialog();
        EditText password = alert.findViewById(com.sec.android.app.snotebook.R.id.eidt_password);
        EditText confirm = alert.findViewById(com.sec.android.app.snotebook.R.id.eidt_password_confirm);
        password.setText("ab-c");
        // The hyphen makes the input rejected as a whole and not just trimmed, so the field stays
        // empty.
        assertEquals("", password.getText().toString());
        password.setText("abc1");
        confirm.setText("abc2");

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        // On a mismatch only a toast is shown, no command is sent, and "Passwords do not match" is
        // the message the user sees.
        assertTrue(log.commands.isEmpty());
    }
}

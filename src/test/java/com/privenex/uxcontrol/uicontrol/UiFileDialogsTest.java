package com.privenex.uxcontrol.uicontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.note.NoteFiles;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UiFileDialogsTest {
    private Activity activity;
    private final CommandLog log = new CommandLog();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AlertDialog shown() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The row of the named item in the launcher's list, once the folder is listed and laid out. */
    private static View row(AbsListView list, String name) throws Exception {
        for (int i = 0; i < 500; i++) {
            for (int r = 0; r < list.getChildCount(); r++)
                if (name.equals(((FmFileItem) list.getItemAtPosition(list.getFirstVisiblePosition() + r)).m_strName))
                    return list.getChildAt(r);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError(name + " is not listed");
    }

    /** In the launcher's selection mode a note dragged onto a folder asks Move or Copy; Copy copies it there. */
    @Test
    public void dragDialogCopyCopiesTheNoteIntoTheFolder() throws Exception {
        NoteFiles.reset();
        File work = new File(NoteFiles.DIR, "Work"), alpha = NoteFiles.note("Alpha.snb"), copy = new File(work, "Alpha.snb");
        work.mkdir();
        ActivityController<FmFileTreeListActivity> launcher = Robolectric.buildActivity(FmFileTreeListActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        try {
            launcher.get().onOptionsItemSelected(new RoboMenuItem(com.sec.android.app.snotebook.R.id.menu_localfilelist_mainmenu_copy));
            UiLocalFileList files = launcher.get().getLocalFileList();
            AbsListView list = files.m_bListViewMode ? files.getListView() : files.getGridView();
            View folder = row(list, "Work");
            assertTrue(row(list, "Alpha").performLongClick());
            Object dragged = ReflectionHelpers.getField(list.getViewRootImpl(), "mLocalDragState");
            int[] at = new int[2];
            folder.getLocationInWindow(at);
            for (int action : new int[] { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP })
                launcher.get().getWindow().getDecorView().dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action)
                        .setLocalState(dragged).setX(at[0] + 1).setY(at[1] + 1).build());

            AlertDialog alert = shown();
            assertEquals("Copy", alert.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
            alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            for (int i = 0; i < 500 && !copy.exists(); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            }
            assertTrue(copy.exists());
            assertTrue("the note stays where it was", alpha.exists());
        } finally {
            launcher.pause().stop().destroy();
            NoteFiles.deleteTree(NoteFiles.DIR);
        }
    }

    @Test
    public void copyOverridingDialogTakesCancelAsNo() {
        UiLocalCopyOverridingDialog dialog = new UiLocalCopyOverridingDialog(activity, "Copy", "Replace note.snb?");
        dialog.createView();
        dialog.registerCommandListener(log);
        dialog.setPositiveDismissCommand(EUnitCommand.eUC_File_CheckedPaste, 0);
        dialog.setNagativeDismissCommand(EUnitCommand.eUC_File_PasteCancel, 0);
        dialog.show(true);

        AlertDialog alert = shown();
        assertEquals("Yes", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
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
        AlertDialog alert = shown();
        assertTrue(dialog.isVisiable());
        assertEquals("Sync your notes with Google Docs", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertTrue(dialog.onLocale(EUnitStyle.eUS_Dialog2Button));

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(EUnitCommand.eUC_GoogleSync_SyncNow, log.commands.get(0));
        assertFalse(dialog.isVisiable());
    }

    @Test
    public void messageDialogWithoutResourceCannotReloadOnLocale() {
        UiMessageDialog dialog = new UiMessageDialog(activity, "Error", "Disk full", EUnitStyle.eUS_Dialog1Button);
        dialog.createView();
        dialog.show(true);
        shown();
        assertFalse(dialog.onLocale(EUnitStyle.eUS_Dialog1Button));
    }

    @Test
    public void setPasswordTakesLettersAndDigitsOnlyAndRefusesAMismatch() {
        UiSetPasswordDialog dialog = new UiSetPasswordDialog(activity, "/mnt/sdcard/Notes/Diary.snb");
        dialog.createView();
        dialog.registerCommandListener(log);
        dialog.show(true);
        AlertDialog alert = shown();
        EditText password = alert.findViewById(com.sec.android.app.snotebook.R.id.eidt_password);
        EditText confirm = alert.findViewById(com.sec.android.app.snotebook.R.id.eidt_password_confirm);
        password.setText("ab-c");
        assertEquals("", password.getText().toString());
        password.setText("abc1");
        confirm.setText("abc2");

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        assertTrue(log.commands.isEmpty());
    }
}

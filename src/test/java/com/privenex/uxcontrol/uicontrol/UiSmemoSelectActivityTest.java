/*
 * Writes memo files into a folder and runs the memo selection screen on it. The tests check that
 * an empty folder ends with OK, that a memo with an empty tag list is converted, and that a failed
 * import can be run again from the first chosen memo. memo writes each file as a 40×60 yellow PNG,
 * the memo's JSON as UTF-8, the JSON's length as a 4-byte int, and the ASCII marker SAMM at the
 * end. Each test passes the folder in the "path" extra, chooses memos by grid position with
 * onItemClick, and presses Done through the changeorder_done menu item.
 */
package com.privenex.uxcontrol.uicontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.sec.android.app.snotebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The S Memo import: pick memos in the grid, Done converts each into a new note. */
@RunWith(RobolectricTestRunner.class)
public class UiSmemoSelectActivityTest {
    /** A memo image with the memo's data appended (see the SAMMLibrary stand-in). */
    public static void memo(File file, String json) throws Exception {
        // The picture's content does not matter; it only makes the file begin as a valid PNG.
        Bitmap image = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.YELLOW);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] data = json.getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
            out.write(data);
            // ByteBuffer is big-endian by default, so the high byte comes first: 40 bytes of JSON
            // give 00 00 00 28.
            out.write(ByteBuffer.allocate(4).putInt(data.length).array());
            // The marker ends the file right after the length, so reading back from the marker,
            // the length tells how many JSON bytes come before it.
            out.write("SAMM".getBytes("US-ASCII"));
        }
    }

    @Test
    public void anEmptyFolderSaysThereAreNoMemos() {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "empty");
        folder.mkdirs();
        UiSmemoSelectActivity activity = Robolectric.buildActivity(UiSmemoSelectActivity.class,
                new Intent().putExtra("path", folder.getPath())).setup().get();
        // With no memos, the screen stays open and shows a dialog.
        assertFalse(activity.isFinishing());
        // OK on that dialog finishes the screen with RESULT_OK once the looper has run.
        com.privenex.note.NoteFiles.dialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }

    /** A memo with an empty tag list is still converted, and the import ends. */
    @Test
    public void aMemoWithNoTagsIsImported() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "smemo");
        folder.mkdirs();
        memo(new File(folder, "memo.png"), "{\"title\":\"Plain\",\"memos\":[\"tea\"],\"tags\":[]}");
        UiSmemoSelectActivity activity = Robolectric.buildActivity(UiSmemoSelectActivity.class,
                new Intent().putExtra("path", folder.getPath())).setup().get();
        activity.onItemClick(null, null, 0, 0);
        // Done starts the conversion, which finishes the screen later, so the test waits for that.
        Shadows.shadowOf(activity).clickMenuItem(R.id.changeorder_done);
        com.privenex.snoteutil.SnbTestFiles.waitFor(activity::isFinishing);
        // Only the start of the toast is checked against the success string; more text may follow
        // it.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.string_import_smemo_modify_success)));
    }

    /** When a note cannot be written the import stops; Done again imports every chosen memo. */
    @Test
    public void doneAfterAFailedImportStartsAgainFromTheFirstMemo() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "again");
        folder.mkdirs();
        memo(new File(folder, "a.png"), "{\"title\":\"A\",\"memos\":[\"a\"]}");
        memo(new File(folder, "b.png"), "{\"title\":\"B\",\"memos\":[\"b\"]}");
        // the notes folder the import writes to is a file, so no note can be written there
        Path notes = Paths.get("/storage/sdcard0/S Note"), kept = Paths.get("/storage/sdcard0/S Note.kept");
        // An existing notes folder is moved aside here and moved back in the finally block.
        if (Files.exists(notes))
            Files.move(notes, kept);
        Files.createDirectories(notes.getParent());
        // A plain file at the folder's path makes every note write there fail.
        Files.createFile(notes);
        try {
            UiSmemoSelectActivity activity = Robolectric.buildActivity(UiSmemoSelectActivity.class,
                    new Intent().putExtra("path", folder.getPath())).setup().get();
            activity.onItemClick(null, null, 0, 0);
            // Both memos, at positions 0 and 1, are chosen.
            activity.onItemClick(null, null, 1, 1);
            Shadows.shadowOf(activity).clickMenuItem(R.id.changeorder_done);
            // The failure shows as the progress dialog closing while the screen stays open.
            com.privenex.snoteutil.SnbTestFiles.waitFor(() -> !activity.m_oProgressDialog.isShowing());
            assertFalse(activity.isFinishing());

            // With the file gone, the second Done can create the folder and write the notes.
            Files.delete(notes);
            Shadows.shadowOf(activity).clickMenuItem(R.id.changeorder_done);
            com.privenex.snoteutil.SnbTestFiles.waitFor(activity::isFinishing);
            // Two notes means both chosen memos were converted by the second Done.
            assertEquals(2, notes.toFile().list().length);
            // The layout still has 3 children, only one of them a hidden canvas, after two runs of
            // Done.
            assertEquals("one hidden canvas", 3, ((android.view.ViewGroup) activity.findViewById(R.id.import_smemo)).getChildCount());
        } finally {
            // The notes written by the test are deleted before the kept folder is moved back.
            com.privenex.note.NoteFiles.deleteTree(notes.toFile());
            if (Files.exists(kept))
                Files.move(kept, notes);
        }
    }
}

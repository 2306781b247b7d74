package com.privenex.uxcontrol.uicontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.privenex.snoteutil.SnbTestFiles;
import com.sec.android.app.snotebook.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Map;

/** The S Memo import: pick memos in the grid, Done converts each into a new note. */
@RunWith(RobolectricTestRunner.class)
public class UiSmemoSelectActivityTest {
    static final File NOTES = new File("/storage/sdcard0/S Note");

    @After
    public void tearDown() {
        File[] made = NOTES.listFiles();
        if (made != null)
            for (File f : made)
                if (f.getName().startsWith("SMemoToSNote")) f.delete();
    }

    /** A memo image with the memo's data appended (see the SAMMLibrary stand-in). */
    public static void memo(File file, String json) throws Exception {
        Bitmap image = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.YELLOW);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] data = json.getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
            out.write(data);
            out.write(ByteBuffer.allocate(4).putInt(data.length).array());
            out.write("SAMM".getBytes("US-ASCII"));
        }
    }

    @Test
    public void importsTheCheckedMemoAsANote() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "smemo");
        folder.mkdirs();
        memo(new File(folder, "memo1.png"), "{\"title\":\"Shopping\",\"memos\":[\"  milk and bread \"],\"tags\":[\"home\"],"
                + "\"checkPreference\":1,\"objects\":[{\"type\":\"stroke\",\"style\":0,\"color\":4294901760,\"size\":4,"
                + "\"points\":[10,10,50,50,90,20],\"pressures\":[1,1,1]}]}");

        UiSmemoSelectActivity activity = Robolectric.buildActivity(UiSmemoSelectActivity.class,
                new Intent().putExtra("path", folder.getPath())).setup().get();
        activity.onItemClick(null, null, 0, 0);
        Shadows.shadowOf(activity).clickMenuItem(R.id.changeorder_done);
        SnbTestFiles.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        String toast = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(toast, toast.startsWith(activity.getString(R.string.string_import_smemo_modify_success)));
        File note = new File(toast.substring(toast.indexOf('(') + 1, toast.lastIndexOf(')')));
        Map<String, String> entries = SnbTestFiles.read(note);
        String page = entries.get("snote/snote.xml");
        assertTrue(page.contains("<sn:t>milk and bread</sn:t>"));
        assertTrue(page.contains("sn:val=\"home\""));
        assertTrue(page.contains("sn:sNoteFavorite=\"1\""));
        // the memo's stroke was drawn on the hidden canvas and saved as the memo's drawing
        assertTrue(new File(activity.getCacheDir(), "smemo/smemo_temp0.png").length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyFolderSaysThereAreNoMemos() {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "empty");
        folder.mkdirs();
        UiSmemoSelectActivity activity = Robolectric.buildActivity(UiSmemoSelectActivity.class,
                new Intent().putExtra("path", folder.getPath())).setup().get();
        assertFalse(activity.isFinishing());
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }
}

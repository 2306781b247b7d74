/*
 * Opens a new note, answers the gallery pick with a 200×100 solid blue PNG so the note holds one
 * picture, then drives the image filter and image size dialogs from the note menu. The setup
 * registers an app for the openable image GET_CONTENT intent, takes the pick intent that Insert
 * item 1 starts, writes the picture to that intent's "output" URI and returns RESULT_OK to the
 * activity. colour reads the engine's copy of a picture back by object id, so the filter test can
 * wait until background work changes it. Each test closes the note through the shared toolbar
 * helpers.
 */
package com.privenex.uxcontrol.uicontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.note.NoteFiles;
import com.privenex.note.UxNoteActivity;
import com.privenex.note.UxNoteActivityJobsTest;
import com.privenex.snoteutil.SnbTestFiles;
import com.sec.android.app.snotebook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;

/** A picture put in from the gallery, then its filter and its size from the note menu. */
@RunWith(RobolectricTestRunner.class)
public class UiImageDialogsTest {
    /**
     * The note screen for the current test, opened again before each test and closed after it.
     */
    private UxNoteActivity activity;

    @Before
    public void insertAPicture() throws Exception {
        activity = UiNoteToolbarTest.openNewNote();
        // Registers a gallery app for the openable image GET_CONTENT intent, so the shadow package
        // manager can resolve that intent when the Insert item starts the pick.
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), UxNoteActivityJobsTest.app("org.example.gallery", "org.example.gallery.Pick"));

        // Insert item 1 starts the pick, and the intent returned is the one the activity recorded;
        // its "output" extra names the file where the picture is expected.
        Intent pick = UiNoteToolbarTest.insert(1);
        // All 200×100 pixels are blue, so any pixel read back stays blue until a filter changes
        // it.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        File out = new File(((Uri) pick.getParcelableExtra("output")).getPath());
        // The output file's folder may not exist yet, so it is made before writing.
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // The result intent is empty because the picture travels through the file at the output
        // URI, not through the result data.
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
        UiNoteToolbarTest.idle();
    }

    @After
    public void tearDown() {
        UiNoteToolbarTest.closeNewNote();
    }

    /** The picture as the engine holds it, at its middle. */
    private static int colour(int picture) {
        // The engine returns the object's image as PNG bytes, which are decoded here to read a
        // single pixel.
        ICoEngineInterface engine = ICoEngineInterface.getInterface();
        byte[] png = engine.ISNoteGetObjectImageOfID(picture, engine.EV().getSnoteRawImageInfo());
        return BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(100, 50);
    }

    @Test
    public void imageFilterDrawsThePictureAsASketch() throws Exception {
        // The id of the current object frame is taken before the menu runs; the picture just
        // inserted is expected to be that object.
        int picture = CoCoreFunctionInterface.getInstance().getObjectFrameId();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.note_image_filter));
        UiNoteToolbarTest.idle();
        AlertDialog d = NoteFiles.dialog();
        GridView effects = (GridView) d.findViewById(R.id.filter_list);
        // The grid has one cell for each entry of the image_filter_effects array.
        assertEquals(activity.getResources().getStringArray(R.array.image_filter_effects).length, effects.getCount());
        // Clicking position 0 applies the first effect, and the click also closes the dialog.
        effects.performItemClick(effects.getAdapter().getView(0, null, effects), 0, 0);
        assertFalse(d.isShowing());
        // the filter runs in the background
        SnbTestFiles.waitFor(() -> colour(picture) != Color.BLUE);
        assertEquals("a pen sketch of a plain picture is blank paper", Color.WHITE, colour(picture));
    }

    @Test
    public void imageSizeKeepsTheRatio() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.note_image_size));
        UiNoteToolbarTest.idle();
        DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag("image_size");
        AlertDialog d = (AlertDialog) f.getDialog();
        EditText width = d.findViewById(R.id.image_width_value);
        EditText height = d.findViewById(R.id.image_height_value);
        // The hints show the current size in tenths of a pixel: 20.0 by 10.0 for the 200×100
        // picture, as the final check confirms when 10 becomes 100 pixels.
        assertEquals("20.0", width.getHint().toString());
        assertEquals("10.0", height.getHint().toString());
        // Ticks the keep-ratio box, so edits to the width set the height at the picture's 2:1
        // ratio.
        d.findViewById(R.id.image_check_layout).performClick();
        // 30 is over the width limit; a height of 10.5 means the width was held at 21.0 (21 / 2 =
        // 10.5).
        width.setText("30");
        assertEquals("the width stops at its limit and the height follows it", "10.5", height.getText().toString());
        width.setText("10");
        // With the ratio kept, 10 / 2 = 5.0.
        assertEquals("the ratio gives the height", "5.0", height.getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UiNoteToolbarTest.idle();
        // Width 10 and height 5 in dialog units become 100 by 50 pixels on the edited object.
        assertEquals(new android.graphics.Point(100, 50), activity.getObjectHandler().getEditingObjectSize());
    }
}

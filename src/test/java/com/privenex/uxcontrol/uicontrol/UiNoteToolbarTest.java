/*
 * Drives the note screen's toolbar as a user does: it taps tools, opens their setting dropdowns,
 * and follows Insert items into the screens they start. It then checks the canvas, the engine or
 * the object handler. The static helpers are shared with the other note dialog tests. openNewNote
 * creates Toolbar.snb in the app's notes folder as a new Note-template note and keeps its
 * controller in opened. insert works on that same screen, and closeNewNote tears it down, so
 * openNewNote must run before insert and closeNewNote. idle runs the main looper through about a
 * second of posted work, so each tap's effects land before the asserts. Screens started for a
 * result are built from the recorded intent, and their results are fed back with receiveResult.
 */
package com.privenex.uxcontrol.uicontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.data.list.ClipboardDataBitmap;
import android.sec.clipboard.data.list.ClipboardDataText;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.helper.UiMapviewActivity;
import com.privenex.evengine.EV;
import com.privenex.host.HostGeocoder;
import com.privenex.note.NoteFiles;
import com.privenex.note.UxNoteActivity;
import com.privenex.snoteutil.SnbTestFiles;
import com.privenex.uxcontrol.uicontrol.common.UiUserClipartHelper;
import com.privenex.uxcontrol.uicontrol.helper.UiVoiceRecorderHelper;
import com.samsung.sdraw.CanvasView;
import com.sec.android.app.snotebook.R;

import libsnote.ShadowEvNative;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.List;

/** The note toolbar's setting dropdowns, opened as a user does: tap a tool, tap it again. */
@RunWith(RobolectricTestRunner.class)
public class UiNoteToolbarTest {
    private UxNoteActivity activity;

    /**
     * Ten rounds of 100 ms move the main looper's clock on by about a second, which also runs
     * delayed posts.
     */
    static void idle() {
        for (int i = 0; i < 10; i++)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The note screen of openNewNote; closeNewNote destroys it, so no later test finds it the current note screen. */
    static ActivityController<UxNoteActivity> opened;

    /** A new note from the launcher's "new note", in edit mode once the engine has loaded it. */
    static UxNoteActivity openNewNote() {
        // Notes live under files/notes, and that folder may not exist on a fresh run.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes");
        dir.mkdirs();
        // The extras mark the file as new and choose the NOTE template by its ordinal.
        opened = NoteFiles.open(NoteFiles.noteIntent(new File(dir, "Toolbar.snb")).putExtra("new_file", true)
            .putExtra("template_type", CoCoreFunctionInterface.TemplateType.NOTE.ordinal()));
        // Without this idle, the screen could be returned before the engine has loaded the note.
        idle();
        return opened.get();
    }

    @Before
    public void setUp() {
        activity = openNewNote();
    }

    @After
    public void tearDown() {
        closeNewNote();
    }

    static void closeNewNote() {
        // The guard skips a screen that is already destroyed, so a second close does nothing;
        // pause, stop and destroy run in lifecycle order.
        if (!opened.get().isDestroyed())
            opened.pause().stop().destroy();
    }

    /**
     * Clicks the view and idles, so the tool's dropdown or mode change is finished before the test
     * goes on.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static Dialog dropdown(String title) {
        // The dropdown is taken to be the latest shown dialog, and the title check makes sure it
        // is the expected one.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(title, ((TextView) d.findViewById(R.id.title)).getText().toString());
        return d;
    }

    private CanvasView canvas() {
        return (CanvasView) activity.findViewById(R.id.canvas_view);
    }

    @Test
    public void penSettingsChangeThePenAndKeepPresets() {
        tap(R.id.draw);
        tap(R.id.draw);
        Dialog d = dropdown("Pen settings");

        // Pen type buttons apply at once: pentype_3 sets type 3 on the canvas while the dropdown
        // stays open.
        d.findViewById(R.id.pentype_3).performClick();
        assertEquals(3, canvas().getPenSettingInfo().getPenType());

        ListView presets = (ListView) d.findViewById(R.id.preset_list);
        // The count is taken before saving, so the save can be checked as exactly one more preset.
        int before = presets.getAdapter().getCount();
        d.findViewById(R.id.pen_preset_save_btn).performClick();
        assertEquals(before + 1, presets.getAdapter().getCount());
        // Once a preset exists, the no-preset notice is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.no_preset).getVisibility());

        d.findViewById(R.id.close).performClick();
        idle();
        // With the pen already selected, a single tap reopens the dropdown, and the reopened list
        // still holds the saved preset.
        tap(R.id.draw);
        Dialog again = dropdown("Pen settings");
        assertEquals("the preset is kept", before + 1, ((ListView) again.findViewById(R.id.preset_list)).getAdapter().getCount());
    }

    /** Pen-only kept as a boolean, the type the note's gesture detector reads, opens the note in pen-only mode. */
    @Test
    public void penOnlySavedAsBooleanOpensTheNote() {
        // The preference is read when the note opens, so the note is closed, the preference is
        // written, and a new note is opened.
        closeNewNote();
        // commit writes synchronously, so the value is stored before the next screen reads it.
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("s_pen_only", true).commit();
        activity = openNewNote();
        tap(R.id.draw);
        // The canvas keeps pen-only in a private field, which is read here by reflection.
        assertTrue(ReflectionHelpers.<Boolean>getField(canvas(), "mPenOnly"));
    }

    /** A pen stroke across the page, as a finger draws it on the note's canvas. */
    public static void drawStroke(View canvas) {
        // Every event uses this down time, and each event's time is its x value in milliseconds
        // after it: 100, 200 and 300 ms.
        long t = android.os.SystemClock.uptimeMillis();
        // Each row holds x, y and action: down at (100,100), a move to (200,150), and up at
        // (300,200).
        int[][] points = { {100, 100, MotionEvent.ACTION_DOWN}, {200, 150, MotionEvent.ACTION_MOVE}, {300, 200, MotionEvent.ACTION_UP} };
        for (int[] p : points)
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + p[0], p[2], p[0], p[1], 0));
        idle();
    }

    @Test
    public void undoAndRedoTakeTheStrokeOffThePageAndBack() {
        tap(R.id.draw);
        drawStroke(canvas());
        // One down-move-up gesture makes exactly one stroke.
        assertEquals(1, canvas().getStrokeInfos().size());
        // Undo removes that stroke and redo restores it, each after the idle inside tap.
        tap(R.id.undo);
        assertEquals(0, canvas().getStrokeInfos().size());
        tap(R.id.redo);
        assertEquals(1, canvas().getStrokeInfos().size());
    }

    @Test
    public void eraserSettingsSetTheWidthAndClearThePage() {
        tap(R.id.draw);
        // A stroke is drawn first so that the clear button has something to remove.
        drawStroke(canvas());
        tap(R.id.eraser);
        tap(R.id.eraser);
        Dialog d = dropdown("Eraser settings");

        ((SeekBar) d.findViewById(R.id.eraser_size_seekbar)).setProgress(30);
        // The seek bar's progress becomes the eraser width unchanged: 30 gives 30.
        assertEquals(30, canvas().getPenSettingInfo().getEraserWidth());

        assertEquals(1, canvas().getStrokeInfos().size());
        // btn_bottom clears the whole page and closes the dropdown.
        d.findViewById(R.id.btn_bottom).performClick();
        idle();
        assertFalse(d.isShowing());
        assertTrue("the drawing is gone", canvas().getStrokeInfos().isEmpty());
    }

    @Test
    public void textSettingsShowTheEngineFontsInFourTabs() {
        tap(R.id.text);
        tap(R.id.text);
        Dialog d = dropdown("Text settings");
        // The TabHost is found as the first child of the dialog's content view, not by its id.
        TabHost tabs = (TabHost) ((android.view.ViewGroup) d.findViewById(R.id.content)).getChildAt(0);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        android.widget.Spinner faces = (android.widget.Spinner) d.findViewById(R.id.fontface);
        // The face spinner has exactly one entry for each font face the engine lists.
        assertEquals(CoCoreFunctionInterface.getInstance().getFontFaceList().size(), faces.getAdapter().getCount());
    }

    /** Insert > the item, on the note screen of openNewNote; returns the screen the item starts. */
    static Intent insert(int item) {
        // Works on the screen held in opened rather than on a test's field, so other test classes
        // can call it after openNewNote.
        opened.get().findViewById(R.id.insert).performClick();
        idle();
        Dialog d = dropdown("Insert");
        // The Insert list is the first child of the dropdown's content view, and item is a
        // position in that list.
        ListView list = (ListView) ((android.view.ViewGroup) d.findViewById(R.id.content)).getChildAt(0);
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        idle();
        // Choosing an item closes the Insert dropdown.
        assertFalse(d.isShowing());
        // Returns the activity that the item started, as the shadow recorded it.
        return Shadows.shadowOf(opened.get()).getNextStartedActivity();
    }

    public static void writePng(File file, int width, int height) throws Exception {
        // Creates any missing folders, then writes a blank ARGB bitmap of the given size as a PNG;
        // callers rely only on its size.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private UiClipArtDialogFragmentActivity openClipArt(Intent clipArt) {
        // The item must start the clip art screen itself, which is checked by component class
        // name.
        assertEquals(UiClipArtDialogFragmentActivity.class.getName(), clipArt.getComponent().getClassName());
        UiClipArtDialogFragmentActivity screen = Robolectric.buildActivity(UiClipArtDialogFragmentActivity.class, clipArt).setup().get();
        assertEquals("Clip art", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        return screen;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's mode: decodes the file for real
    public void insertClipArtPutsTheTappedClipArtInTheNote() throws Exception {
        // One 60×30 PNG is put under clipart in the external cache folder; the grid count below
        // shows that the screen lists it.
        File png = new File(activity.getExternalCacheDir(), "clipart/clipart_1.png");
        writePng(png, 60, 30);
        // Insert item 5 is Clip art.
        Intent clipArt = insert(5);
        UiClipArtDialogFragmentActivity screen = openClipArt(clipArt);
        GridView grid = (GridView) screen.findViewById(R.id.clipart_grid);
        assertEquals("the clip art and Add", 2, grid.getCount());
        // Position 0 is the clip art, and tapping it finishes the screen with the file's path in
        // the result.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        Intent result = Shadows.shadowOf(screen).getResultIntent();
        assertEquals(png.getAbsolutePath(), result.getStringExtra(UiUserClipartHelper.USER_CLIPART_PATH));

        // Passing the result back to the note places the clip art at its 60×30 pixel size.
        Shadows.shadowOf(activity).receiveResult(clipArt, Activity.RESULT_OK, result);
        idle();
        assertEquals(new Point(60, 30), activity.getObjectHandler().getEditingObjectSize());
    }

    @Test
    public void addingAClipArtCropsAPickedImageIntoTheGrid() throws Exception {
        UiClipArtDialogFragmentActivity screen = openClipArt(insert(5));
        GridView grid = (GridView) screen.findViewById(R.id.clipart_grid);
        // With no clip art files, the only cell is Add, at position 0.
        assertEquals("only Add", 1, grid.getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Add starts an image pick for a result.
        Intent pick = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A content URI answers the pick, and the screen then starts a crop of that same image.
        Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));

        Intent crop = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("content://media/external/images/1", crop.getDataString());
        // The crop's output is written as a 240×240 PNG at the EXTRA_OUTPUT path before the crop
        // result arrives.
        writePng(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 240, 240);
        Shadows.shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The crop result adds one clip art cell before Add.
        assertEquals("the new clip art and Add", 2, grid.getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void insertClipboardPastesACopiedPictureAndText() throws Exception {
        File png = new File(activity.getExternalCacheDir(), "copied.png");
        writePng(png, 60, 30);
        ClipboardDataBitmap copied = new ClipboardDataBitmap();
        copied.SetBitmapPath(png.getPath());
        // A 60×30 picture is put on the extended clipboard as a bitmap path.
        ClipboardExManager clipboard = (ClipboardExManager) activity.getSystemService("clipboardEx");
        clipboard.setData(activity, copied); // another app copied it
        // Insert item 2 is Clipboard, and a copied picture goes first to the camera crop action.
        Intent crop = insert(2);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's output is the unchanged picture, so the placed object keeps its 60×30 size.
        Files.copy(png.toPath(), new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath());
        Shadows.shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(new Point(60, 30), activity.getObjectHandler().getEditingObjectSize());

        // Text on the clipboard takes the same Insert item, but without a crop.
        ClipboardDataText text = new ClipboardDataText();
        text.SetText("Buy milk");
        clipboard.setData(activity, text);
        insert(6); // Insert > Text box puts the caret on the page
        // Pastes the clipboard text into the text box at the caret.
        insert(2);
        View page = activity.findViewById(R.id.document);
        // Ctrl+A selects the text on the page, and the following Ctrl+X cuts it.
        page.dispatchKeyShortcutEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, KeyEvent.META_CTRL_ON));
        page.dispatchKeyShortcutEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X, 0, KeyEvent.META_CTRL_ON));
        idle(); // cut in the note, it pastes into a new text box; the app puts spaces round a paste
        insert(6);
        insert(2);
        // Only the last paste is left: one text box holding the text with a space on each side,
        // followed by the share text's line break.
        assertEquals(" Buy milk \n", NoteFiles.shareTextOnly(activity));
    }

    @Test
    public void insertShapePutsTheTappedShapeInTheNote() {
        Intent shape = insert(7);
        // Insert item 7 starts the shape screen.
        assertEquals(UiShapeDialogFragmentActivity.class.getName(), shape.getComponent().getClassName());
        UiShapeDialogFragmentActivity screen = Robolectric.buildActivity(UiShapeDialogFragmentActivity.class, shape).setup().get();
        GridView shapes = (GridView) screen.findViewById(R.id.shape_dialog);
        // The shape grid holds 82 cells across all groups.
        assertEquals(82, shapes.getAdapter().getCount());
        shapes.performItemClick(shapes.getAdapter().getView(3, null, shapes), 3, 3);
        assertTrue(screen.isFinishing());
        ShadowActivity result = Shadows.shadowOf(screen);
        // The shape screen's own result code and data are passed on unchanged.
        Shadows.shadowOf(activity).receiveResult(shape, result.getResultCode(), result.getResultIntent());
        idle();
        // what the note's engine was handed to place
        List<?> placed = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(ShadowEvNative.class, "sDoc"), "pictures");
        // placed.get(0) is the first picture recorded by the native shadow's document.
        assertEquals("group 1 holds 3 shapes, so the fourth is 201", 201, (int) ReflectionHelpers.getField(placed.get(0), "shape"));
    }

    @Test
    public void voiceRecorderRecordsAMemo() {
        // A single tap on the voice tool opens its dropdown, where the pen and eraser need two
        // taps.
        tap(R.id.voice);
        Dialog d = dropdown("Voice memo");
        d.findViewById(R.id.btn_start).performClick();
        idle();
        // The helper returned by getInstance is the one whose state the dropdown's buttons change.
        UiVoiceRecorderHelper recorder = UiVoiceRecorderHelper.getInstance(activity);
        assertTrue(recorder.isRecording());

        d.findViewById(R.id.btn_stop).performClick();
        idle();
        assertFalse(recorder.isRecording());
        // After recording stops, the play button appears for the memo.
        assertEquals("the dropdown offers the recorded memo", View.VISIBLE, d.findViewById(R.id.btn_play).getVisibility());
    }

    static UiMapviewActivity openMap(Intent map) {
        // The map item must start the map screen itself, which is checked by class name.
        assertEquals(UiMapviewActivity.class.getName(), map.getComponent().getClassName());
        UiMapviewActivity screen = Robolectric.buildActivity(UiMapviewActivity.class, map).setup().get();
        idle();
        return screen;
    }

    /** A tap on the map, at a distance from its centre, picks a place; the screen answers with it. */
    static Intent tapMap(UiMapviewActivity screen, int dx, int dy) throws Exception {
        MapView map = screen.findViewById(R.id.mapview);
        // NoteFiles.tap sends a tap at the view's centre, moved by dx and dy pixels.
        NoteFiles.tap(map, map.getWidth() / 2 + dx, map.getHeight() / 2 + dy);
        // The screen finishes only after work the tap sets off, so the test waits instead of
        // checking at once.
        SnbTestFiles.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        return Shadows.shadowOf(screen).getResultIntent();
    }

    @Test
    @Config(shadows = HostGeocoder.class)
    public void insertMapPutsTheSearchedPlaceInTheNote() throws Exception {
        HostGeocoder.only("Seoul Station, Seoul", 37.5547, 126.9707);
        // Insert item 4 is the map.
        Intent map = insert(4);
        UiMapviewActivity screen = openMap(map);
        ((SearchView) screen.findViewById(R.id.search)).setQuery("seoul station", true);
        MapView view = screen.findViewById(R.id.mapview);
        // the screen looks places up on worker threads that answer on the main looper
        SnbTestFiles.waitFor(() -> view.getMapCenter().getLatitudeE6() != 0);
        // 37.5547 degrees is 37554700 in microdegrees, so the map has centred on the place found.
        assertEquals(37554700, view.getMapCenter().getLatitudeE6());

        // A tap on the result's mark, which stands over its point.
        Shadows.shadowOf(activity).receiveResult(map, Activity.RESULT_OK, tapMap(screen, 0, -8));
        idle();
        // The inserted object takes the map view's size in pixels.
        assertEquals("the map's picture", new Point(view.getWidth(), view.getHeight()), activity.getObjectHandler().getEditingObjectSize());
        EV.HYPERLINK_INFO link = CoCoreFunctionInterface.getInstance().GetHyperLinkInfo();
        assertEquals("Seoul Station, Seoul", link.szHyperText);
        // The link is a geo URI built from the place's latitude and longitude.
        assertEquals("geo:37.5547,126.9707", link.szHyperLink);
    }
}

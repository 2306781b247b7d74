/*
 * Walks the page widget from empty, to bound, to pointing at a deleted file. tap clicks the
 * widget's first note button, drains the main looper and returns the started intent. An empty
 * widget starts Widget3NotePickerActivity, which asks FmFileTreeListActivity for a pick result.
 * The test feeds back a note, a thumbnail and a page id, then polls until notepath_<id> appears in
 * the snote_widget3 preferences rather than checking at once. Later steps bind a second widget,
 * broadcast a lock change and delete the note.
 */
package com.privenex.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.privenex.filemanager.FmFileTreeListActivity;
import com.privenex.note.UxInboundLauncherActivity;
import com.privenex.snoteutil.SnbTestFiles;
import com.privenex.uxcontrol.uicontrol.UiNoteToolbarTest;
import com.sec.android.app.snotebook.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class SNoteWidgetProvider3Test {
    /**
     * JUnit deletes the folder after the test, taking the note and thumbnail with it.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private Intent tap(int widgetId) {
        widgets.getViewFor(widgetId).findViewById(R.id.widget_note_button_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** An empty widget asks for a page; the picked page then shows, opens its note, and shows the lock when the note is locked. */
    @Test
    public void pickedPageShowsAndOpensItsNote() throws Exception {
        int id = widgets.createWidget(SNoteWidgetProvider3.class, R.layout.snote_widget3_layout);
        Intent pick = tap(id);
        assertEquals(Widget3NotePickerActivity.class.getName(), pick.getComponent().getClassName());

        Activity picker = Robolectric.buildActivity(Widget3NotePickerActivity.class, pick).setup().get();
        // Setting the picker up already starts the list activity for a result.
        Intent list = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(FmFileTreeListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("android.intent.action.SNOTE_PICK", list.getAction());

        // Builds the pick result: a one-page note file, a 4x4 PNG thumbnail, page id "2" and the
        // unlocked flag.
        File note = SnbTestFiles.onePageNote(tmp.newFile("page.snb"));
        File thumb = new File(tmp.getRoot(), "page.png");
        UiNoteToolbarTest.writePng(thumb, 4, 4);
        Intent result = new Intent().putExtra(Intent.EXTRA_STREAM, Uri.fromFile(note))
            .putExtra("thumbnail", Uri.fromFile(thumb)).putExtra("page_id", "2").putExtra("SnbFileLock", false);
        shadowOf(picker).receiveResult(list, Activity.RESULT_OK, result);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker finishes OK and hands back the widget id it was started for.
        assertEquals(id, shadowOf(picker).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        SnbTestFiles.waitFor(() -> app.getSharedPreferences("snote_widget3", 0).contains("notepath_" + id));

        // Once the widget is bound, a tap opens the stored note at page "2" through the shortcut
        // action.
        Intent open = tap(id);
        assertEquals(UxInboundLauncherActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("android.intent.action.snote.launchbyshortcut", open.getAction());
        assertEquals(note.getPath(), open.getStringExtra("key_filename"));
        assertEquals("2", open.getStringExtra("page_id"));
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.widget_lock_icon_1).getVisibility());

        // a second widget shows the same page
        int id2 = widgets.createWidget(SNoteWidgetProvider3.class, R.layout.snote_widget3_layout);
        // sendWidgetInit binds the second widget with the same result extras, skipping the picker.
        SNoteWidgetProvider3.sendWidgetInit(id2, result);
        SnbTestFiles.waitFor(() -> app.getSharedPreferences("snote_widget3", 0).contains("notepath_" + id2));
        // The lock broadcast names the note's path, and both widgets showing that file turn their
        // lock icon on.
        app.sendBroadcast(new Intent("android.intent.action.SNOTE_UPDATE_LOCK_INFO").setPackage(app.getPackageName())
            .putExtra("SnbFileLock", true).putExtra("SnbFileName", note.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.widget_lock_icon_1).getVisibility());
        assertEquals(View.VISIBLE, widgets.getViewFor(id2).findViewById(R.id.widget_lock_icon_1).getVisibility());

        // the note is deleted; on the next configuration change the widget asks for a page again
        note.delete();
        // A configuration change makes the service recheck bound widgets; with the file gone the
        // path key is removed, and a tap asks for a page again.
        Robolectric.setupService(SNoteWidgetProvider3.SNoteWidgetService.class).onConfigurationChanged(new Configuration());
        SnbTestFiles.waitFor(() -> !app.getSharedPreferences("snote_widget3", 0).contains("notepath_" + id));
        assertEquals(Widget3NotePickerActivity.class.getName(), tap(id).getComponent().getClassName());
    }
}

/*
 * Drives the direct widget through ShadowAppWidgetManager: createWidget inflates the provider's
 * layout, and click taps one of its views, drains the main looper so the provider handles the
 * resulting broadcast, and returns the next activity the application started, or null when it
 * started none. The first test goes through the template picker activity and checks the stored
 * choice, the dimmed icons and the new-note intent. The second passes each mode button's intent
 * through UxInboundLauncherActivity and NoteFiles.open and checks the note screen it ends on.
 */
package com.privenex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.TextView;

import com.privenex.common.CoCoreFunctionInterface.TemplateType;
import com.privenex.note.NoteFiles;
import com.privenex.note.UxInboundLauncherActivity;
import com.privenex.note.UxNoteActivity;
import com.sec.android.app.snotebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SNoteDirectWidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private Intent click(int widgetId, int viewId) {
        widgets.getViewFor(widgetId).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The thumbnail opens the template choice; choosing the memo stores it and dims photo and voice. The mode
     * buttons then start a new memo in their mode, voice nothing.
     */
    @Test
    public void modeButtonsStartANewNoteOfTheChosenTemplate() {
        int id = widgets.createWidget(SNoteDirectWidgetProvider.class, R.layout.snote_direct_widget_layout);
        Intent choose = click(id, R.id.widget_direct_template);
        assertEquals(UiWidgetSelectTemplate.class.getName(), choose.getComponent().getClassName());

        // The picker is built by hand from the captured intent, so this extra is supplied here as
        // a 200x200 rect at 100,100.
        choose.putExtra("widget_rect", new Rect(100, 100, 300, 300));
        UiWidgetSelectTemplate picker = Robolectric.buildActivity(UiWidgetSelectTemplate.class, choose).setup().get();
        GridView grid = picker.findViewById(R.id.widget_popup_gridview);
        // Cell 7 is the memo; getView inflates it fresh, with no view to recycle, and its button
        // is clicked directly.
        View memo = grid.getAdapter().getView(7, null, grid);
        memo.findViewById(R.id.widget_popup_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The choice is stored as the grid position, 7, in the DirectWidget preferences; the 0
        // default would fail the check if nothing were saved.
        assertEquals(7, app.getSharedPreferences("DirectWidget", 0).getInt("select_template", 0));
        View widget = widgets.getViewFor(id);
        // With the memo chosen, the voice icon is hidden and its dim twin shown, and a voice tap
        // starts no activity.
        assertEquals(View.GONE, widget.findViewById(R.id.widget_direct_icon_voice).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_direct_icon_voice_dim).getVisibility());
        assertNull(click(id, R.id.widget_direct_voice));
        Intent started = click(id, R.id.widget_direct_text);
        assertEquals(UxInboundLauncherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("android.intent.action.snote.CREATE_NEW_NOTE", started.getAction());
        // The text button's intent carries the memo's template ordinal and the TEXT ordinal as its
        // start type.
        assertEquals(TemplateType.MEMO.ordinal(), started.getIntExtra("template_type", -1));
        assertEquals(SNoteDirectWidgetProvider.DirectType.TEXT.ordinal(), started.getIntExtra("start_type", -1));
    }

    /**
     * Each mode button, through the launcher, opens the new note in its mode: the pen, text, or its dropdown or search shown.
     * On a 1280x800 screen the Insert menu opens under its button, where a tap on that button opens it.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void eachModeButtonOpensTheNewNoteInItsMode() {
        NoteFiles.reset();
        // Turns the tutorial off so the only dialog to check is the one each mode opens.
        app.getSharedPreferences("tutorial", 0).edit().putBoolean("isShow", false).commit();
        int id = widgets.createWidget(SNoteDirectWidgetProvider.class, R.layout.snote_direct_widget_layout);
        // Parallel to buttons: the title of the dialog expected after each button, null for pen
        // and text, where no dialog should show.
        int[] buttons = { R.id.widget_direct_drawing, R.id.widget_direct_text, R.id.widget_direct_insert, R.id.widget_direct_voice, R.id.widget_direct_search };
        String[] shown = { null, null, "Insert", "Voice memo", app.getString(R.string.string_note_menu_search) };
        for (int i = 0; i < buttons.length; i++) {
            UxInboundLauncherActivity launcher = Robolectric.buildActivity(UxInboundLauncherActivity.class, click(id, buttons[i])).setup().get();
            ActivityController<UxNoteActivity> note = NoteFiles.open(shadowOf(launcher).getNextStartedActivity());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Only the text button, index 1, ends in text mode; every other button leaves the pen
            // checked.
            assertEquals(i != 1, ((Checkable) note.get().findViewById(R.id.draw)).isChecked());
            assertEquals(i == 1, ((Checkable) note.get().findViewById(R.id.text)).isChecked());
            Dialog d = ShadowDialog.getLatestDialog();
            // Alert dialogs give their title through the shadow and other dialogs through their
            // title view; a missing or hidden dialog counts as null.
            assertEquals(shown[i], d == null || !d.isShowing() ? null : d instanceof AlertDialog ? shadowOf((AlertDialog) d).getTitle()
                    : ((TextView) d.findViewById(R.id.title)).getText().toString());
            if (i == 2) {
                // Records where the widget-opened Insert menu sits as an "x,y" string, then
                // reopens the menu from the note's own button and requires the same spot.
                String opened = d.getWindow().getAttributes().x + "," + d.getWindow().getAttributes().y;
                d.dismiss();
                note.get().findViewById(R.id.insert).performClick();
                ShadowLooper.idleMainLooper();
                d = ShadowDialog.getLatestDialog();
                assertEquals(d.getWindow().getAttributes().x + "," + d.getWindow().getAttributes().y, opened);
            }
            // A dismissed leftover reads as not showing, so a next button that raises no dialog
            // still compares as null.
            if (d != null)
                d.dismiss();
            note.pause().stop().destroy();
        }
    }
}

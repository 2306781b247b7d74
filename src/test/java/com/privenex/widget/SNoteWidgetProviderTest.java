/*
 * Covers the grid widget: its ViewFlipper switched by tab buttons, the two RemoteViewsService
 * factories behind its grids, and the provider's onReceive for cell clicks. The factories are
 * driven by hand in the host's order (onCreate, then onDataSetChanged, then getCount and
 * getViewAt), and each RemoteViews is applied to real views to read text and visibility. Cell
 * clicks are sent straight to onReceive with the extras a cell carries, and each must start
 * UxInboundLauncherActivity.
 */
package com.privenex.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.privenex.common.CoCoreFunctionInterface.TemplateType;
import com.privenex.note.UxInboundLauncherActivity;
import com.sec.android.app.snotebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class SNoteWidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void widgetShowsTemplatesAndTabFlipsToNotes() {
        int id = widgets.createWidget(SNoteWidgetProvider.class, R.layout.snote_widget_layout);
        View view = widgets.getViewFor(id);
        ViewFlipper flipper = view.findViewById(R.id.widget_viewflipper);
        // The template grid is the first child shown.
        assertEquals(R.id.widget_gridview_template, flipper.getCurrentView().getId());

        // The tab click goes through the provider, which updates the widget, so the flipper is
        // read again from the shadow rather than through the earlier view.
        view.findViewById(R.id.select_mode_button_note).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        flipper = widgets.getViewFor(id).findViewById(R.id.widget_viewflipper);
        assertEquals(1, flipper.getDisplayedChild());
    }

    /** The note grid lists the notes of the notes provider, newest first, with a lock mark on locked ones. */
    @Test
    public void noteGridListsNotesNewestFirst() {
        // Two rows go into the provider's fileMgr table; substring(7) drops the "/notes/" prefix,
        // so "/notes/Old.snb" is named "Old.snb", which the factory shows as "Old".
        Uri files = Uri.parse("content://com.privenex.provider.SNoteProvider/fileMgr");
        String[][] notes = { { "/notes/Old.snb", "1", "0" }, { "/notes/Secret.snb", "2", "1" } };
        for (String[] n : notes) {
            ContentValues row = new ContentValues();
            row.put("path", n[0]);
            row.put("name", n[0].substring(7));
            row.put("ModifiedTime", Long.parseLong(n[1]));
            row.put("IsLocked", Integer.parseInt(n[2]));
            app.getContentResolver().insert(files, row);
        }
        // onDataSetChanged loads the rows inserted above, so it must run before getCount.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(SNoteNoteWidgetService.class).onGetViewFactory(new Intent());
        factory.onCreate();
        factory.onDataSetChanged();
        assertEquals(2, factory.getCount());
        // Secret, with ModifiedTime 2, sorts before Old at 1; its IsLocked of 1 shows the lock
        // icon, while Old's 0 hides it.
        View first = factory.getViewAt(0).apply(app, null);
        assertEquals("Secret", ((TextView) first.findViewById(R.id.widget_note_subject)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.widget_lock_icon).getVisibility());
        View second = factory.getViewAt(1).apply(app, null);
        assertEquals("Old", ((TextView) second.findViewById(R.id.widget_note_subject)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.widget_lock_icon).getVisibility());
    }

    @Test
    public void noteCellOpensItsNote() {
        // A note-cell click passes its key_filename unchanged into a shortcut launch.
        new SNoteWidgetProvider().onReceive(app, new Intent(SNoteWidgetProvider.NOTE_CLICK_ACTION).putExtra("key_filename", "/notes/a.snb"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UxInboundLauncherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("android.intent.action.snote.launchbyshortcut", started.getAction());
        assertEquals("/notes/a.snb", started.getStringExtra("key_filename"));
    }

    @Test
    public void templateCellStartsNewNoteOfItsTemplate() throws Exception {
        RemoteViewsService service = Robolectric.setupService(SNoteTemplateWidgetService.class);
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        // There are nine template cells; cell 7 carries the memo title.
        assertEquals(9, factory.getCount());
        RemoteViews cell = factory.getViewAt(7);
        View cellView = cell.apply(app, null);
        assertEquals(app.getString(R.string.template_title_memo), ((TextView) cellView.findViewById(R.id.widget_template_text)).getText().toString());

        new SNoteWidgetProvider().onReceive(app, new Intent(SNoteWidgetProvider.TEMPLATE_CLICK_ACTION).putExtra("template_type", TemplateType.MEMO.ordinal()));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UxInboundLauncherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("android.intent.action.snote.CREATE_NEW_NOTE", started.getAction());
        // The template extra is the MEMO ordinal, mapped back through values() to check that it
        // round-trips.
        assertEquals(TemplateType.MEMO, TemplateType.values()[started.getIntExtra("template_type", -1)]);
    }
}

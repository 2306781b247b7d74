/*
 * Opens a new note before each test and closes it afterwards, then reaches the note screen's
 * dialogs through the options menu, the selected-object bubble or direct activity calls. Each test
 * checks what a choice changes: the engine's page and object state, the preferences, the note's
 * files on disk, or the next activity started. menu selects an item, idles, and returns the
 * DialogFragment found under a tag. pick clicks a grid cell and idles so the click's work is done
 * before the asserts. bubble shows an object bubble and taps one of its buttons, and dropdownTitle
 * reads the newest dialog's title, asserting that the dialog is showing.
 */
package com.privenex.uxcontrol.uicontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.GridView;
import android.widget.TextView;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.host.HostGeocoder;
import com.privenex.note.NoteFiles;
import com.privenex.note.TemplateObjectDefine;
import com.privenex.note.UxNoteActivity;
import com.privenex.uxcontrol.uicontrol.tutorial.Tutorial;
import com.sec.android.app.snotebook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/**
 * The note screen's dialogs that uicontrol makes, reached through the note menu and the object
 * bubble (adding a tag and set as are UxNoteActivityJobsTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class UiNoteDialogsTest {
    private UxNoteActivity activity;

    @Before
    public void setUp() {
        activity = UiNoteToolbarTest.openNewNote();
    }

    @After
    public void tearDown() {
        UiNoteToolbarTest.closeNewNote();
    }

    /**
     * Menu handling can post work, so the looper is idled before the lookup; the return is null if
     * no fragment has that tag.
     */
    private DialogFragment menu(int id, String tag) {
        activity.onOptionsItemSelected(new RoboMenuItem(id));
        UiNoteToolbarTest.idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    private static void pick(GridView grid, int position) {
        // The cell view comes from the adapter so the click carries a real child; the position is
        // passed as both position and id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        UiNoteToolbarTest.idle();
    }

    private String dropdownTitle() {
        // ShadowDialog keeps the most recently shown dialog, so this reads whichever dropdown
        // opened last.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return ((TextView) d.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void tutorialShowsUntilDontShowAgainAndFromTheMenu() {
        // A new note shows the tutorial fragment without any menu action, so the test finds it
        // straight away by its "tutorial" tag.
        AlertDialog d = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("tutorial")).getDialog();
        // Ticking "don't show again" before OK makes the OK store isShow as false in the tutorial
        // preferences.
        d.findViewById(R.id.tutorial_check_layout).performClick();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UiNoteToolbarTest.idle();
        assertFalse(activity.getSharedPreferences("tutorial", Context.MODE_PRIVATE).getBoolean("isShow", true));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.tutorial));
        // The menu item only starts the Tutorial activity, so that screen is built from the
        // recorded intent to check its content.
        Tutorial screen = Robolectric.buildActivity(Tutorial.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        assertNotNull(screen.findViewById(R.id.productivitytools_explanation));
        // Done finishes the tutorial screen.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.done));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void changeBackgroundSetsThePageBackground() {
        DialogFragment f = menu(R.id.note_background, "background");
        GridView grid = (GridView) f.getDialog().findViewById(R.id.list);
        // The grid has one cell for each background the resource manager counts.
        assertEquals(TemplateBackgroundResourceManager.getInstance(activity).getCount(), grid.getCount());
        pick(grid, 2);
        // Grid positions are not background indexes: here position 2 maps to index 12.
        assertEquals("position 2 is background 12", 12, CoCoreFunctionInterface.getInstance().getPageBackgroundIndex());
        // The dialog may already be dismissed and released, so a null dialog also counts as
        // closed.
        assertFalse(f.getDialog() != null && f.getDialog().isShowing());
    }

    @Test
    public void chooseTemplateAddsAPage() {
        // The page count is taken before the template is chosen, so the check can expect exactly
        // one more page.
        int pages = CoCoreFunctionInterface.getInstance().getPageCount();
        DialogFragment f = menu(R.id.note_template, "template");
        GridView grid = (GridView) f.getDialog().findViewById(R.id.template_grid);
        assertEquals(activity.getResources().getStringArray(R.array.template_item_names).length, grid.getCount());
        // Position 4 of template_item_names is the Diary template, and picking it adds a page.
        pick(grid, 4);
        assertEquals(pages + 1, CoCoreFunctionInterface.getInstance().getPageCount());
        assertEquals(CoCoreFunctionInterface.TemplateType.DIARY, CoCoreFunctionInterface.getInstance().getTemplateType());
        // the Diary page carries its date mark, today's date as the device writes dates
        String today = android.text.format.DateFormat.getDateFormat(activity).format(new java.util.Date());
        // The whole share text is the date with a line break on each side, so the new page carries
        // no other text.
        assertEquals("the new Diary page shows the date mark", "\n" + today + "\n", NoteFiles.shareTextOnly(activity));
    }

    @Test
    public void nameAndCoverChangeSavesUnderTheNewName() throws Exception {
        Dialog d = menu(R.id.note_name_cover, "name_cover").getDialog();
        TextView name = (TextView) d.findViewById(R.id.notetitle);
        // The name field starts from the note's file name, Toolbar.snb, without its extension.
        assertEquals("Toolbar", name.getText().toString());
        // A cover is picked at position 3 before the save.
        pick((GridView) d.findViewById(R.id.bookcovergridview), 3);
        File note = NoteFiles.note(new File(activity.getFileName()));
        // a stray Renamed.snb~ (2 bytes) of a rename stopped half-way stays aside, not in the saved note's place
        NoteFiles.note(new File(note.getParentFile(), "Renamed.snb~"));
        // another note's name is refused
        NoteFiles.note(new File(note.getParentFile(), "Other.snb"));
        name.setText("Other");
        // Save is turned off while the title names another note that already exists in the same
        // folder.
        assertFalse(d.findViewById(R.id.save).isEnabled());
        name.setText("Renamed");
        d.findViewById(R.id.save).performClick();
        UiNoteToolbarTest.idle();
        // After the save, the activity's file is Renamed.snb in the same folder.
        assertEquals(new File(note.getParentFile(), "Renamed.snb").getPath(), activity.getFileName());
        // A length of more than 2 bytes tells the saved note apart from the 2-byte stray file.
        assertTrue("the saved note, not the stray", new File(activity.getFileName()).length() > 2);
        // a change of case alone leaves one note, under the new name (and the old note is gone)
        d = menu(R.id.note_name_cover, "name_cover").getDialog();
        ((TextView) d.findViewById(R.id.notetitle)).setText("RENAMED");
        // The cover is picked again before Save, as in the first rename.
        pick((GridView) d.findViewById(R.id.bookcovergridview), 3);
        d.findViewById(R.id.save).performClick();
        UiNoteToolbarTest.idle();
        String[] names = note.getParentFile().list();
        Arrays.sort(names);
        // In sorted order, Toolbar.snb and Renamed.snb are gone, Other.snb and the stray file
        // remain, and RENAMED.snb holds the note.
        assertEquals("[Other.snb, RENAMED.snb, Renamed.snb~]", Arrays.toString(names));
    }

    @Test
    public void contactBoxShowsTheContactAndOffersToAddIt() {
        // The contact box is opened by a direct call on the activity, not through the menu.
        activity.showViewContactDialog("Ann Lee", null);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ann Lee", ((TextView) d.findViewById(R.id.nametextview)).getText().toString());
        // The neutral button starts the SHOW_OR_CREATE_CONTACT action for the shown contact.
        d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        UiNoteToolbarTest.idle();
        assertEquals("com.android.contacts.action.SHOW_OR_CREATE_CONTACT", Shadows.shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** The engine's object handler shows the bubble of a selected object of this type; a tap on its button. */
    private void bubble(int type, int kind, int button) {
        // The bubble is placed by the rectangle (100,100)-(200,200). If the type and kind do not
        // give a bubble with this button, findViewById returns null and the click throws.
        activity.showObjectBubbleMenu(type, new Rect(100, 100, 200, 200), 0, kind);
        UiNoteToolbarTest.idle();
        activity.findViewById(button).performClick();
        UiNoteToolbarTest.idle();
    }

    @Test
    public void shapeBubbleOpensShapeSettings() {
        // Type 0 with kind 7 shows a bubble that has the shape colour button.
        bubble(0, 7, R.id.select_shape_color);
        assertEquals("Shape settings", dropdownTitle());
    }

    @Test
    public void imageBubbleOpensImageSettings() {
        // Type 1 with kind 5 shows the image bubble, whose settings button opens the settings
        // dropdown.
        bubble(1, 5, R.id.image_setting);
        assertEquals(activity.getString(R.string.settings), dropdownTitle());
    }

    /** A location box's "Select from map": the tapped place's address fills the box. */
    @Test
    @Config(shadows = HostGeocoder.class)
    public void locationBoxGetsTheAddressOfTheTappedPlace() throws Exception {
        // Sets the one place, with its latitude and longitude, that the shadowed geocoder answers
        // with.
        HostGeocoder.only("Seoul Station, Seoul", 37.5547, 126.9707);
        // Type 10 is the location box, and its map button starts the map screen.
        bubble(10, 0, R.id.location_map);
        Intent map = Shadows.shadowOf(activity).getNextStartedActivity();
        // The tap lands 40 px right of and 40 px below the map's centre. With only one place
        // known, the address returned is that place's.
        Intent result = UiNoteToolbarTest.tapMap(UiNoteToolbarTest.openMap(map), 40, 40);
        // The map screen's result is handed back to the note as if that screen had returned it.
        Shadows.shadowOf(activity).receiveResult(map, android.app.Activity.RESULT_OK, result);
        // The engine's LOCATION value for the object now holds the address.
        assertEquals("Seoul Station, Seoul", CoCoreFunctionInterface.getInstance().ISNoteGetObjectValueString(TemplateObjectDefine.LOCATION));
    }
}

/*
 * Builds a two-button toggle group through UiUnitBuilder on a bare Robolectric activity and clicks
 * the buttons' native views to check the radio and check-box styles. Both items fire eUC_File_Sort
 * on a click, and the CommandLog registered as command listener records each command so the tests
 * can count what the clicks dispatched.
 */
package com.privenex.uxcontrol.uiunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.privenex.uxcontrol.uicontrol.CommandLog;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitEvent;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.sec.android.app.snotebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiUnitToggleGroupTest {
    /**
     * JUnit makes a new test instance for each test, so each test's count starts from an empty
     * log.
     */
    private final CommandLog log = new CommandLog();

    private UiUnit_ToggleButtonGroup group(EUnitStyle style) {
        // Each group gets its own freshly set-up activity as context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UiUnit_ToggleButtonGroup.Item[] items = {
            new UiUnit_ToggleButtonGroup.Item(R.drawable.snote_thumbnail_bg_01, R.drawable.snote_thumbnail_bg_02, EUnitEvent.eUE_Click, EUnitCommand.eUC_File_Sort),
            new UiUnit_ToggleButtonGroup.Item(R.drawable.snote_thumbnail_bg_03, R.drawable.snote_thumbnail_bg_02, EUnitEvent.eUE_Click, EUnitCommand.eUC_File_Sort),
        };
        UiUnit_ToggleButtonGroup group = new UiUnitBuilder(activity).createToggleButtonGroup(style, 0, items);
        group.registerCommandListener(log);
        return group;
    }

    @Test
    public void radioGroupKeepsExactlyOneButtonChecked() {
        UiUnit_ToggleButtonGroup group = group(EUnitStyle.eUS_ToggleButtonGroupRadio);
        UiUnit_ToggleButton first = (UiUnit_ToggleButton) group.m_oChildren.get(0);
        UiUnit_ToggleButton second = (UiUnit_ToggleButton) group.m_oChildren.get(1);
        // The radio style starts with its first button checked.
        assertTrue(first.isChecked());

        second.getNativeView().performClick();
        assertTrue(second.isChecked());
        assertFalse(first.isChecked());
        // One command for the one click that moved the selection.
        assertEquals(1, log.commands.size());

        second.getNativeView().performClick();
        assertTrue("clicking the checked button keeps it checked", second.isChecked());
    }

    @Test
    public void checkBoxGroupTogglesEachButtonOnItsOwn() {
        UiUnit_ToggleButtonGroup group = group(EUnitStyle.eUS_ToggleButtonGroupCheckBox);
        UiUnit_ToggleButton first = (UiUnit_ToggleButton) group.m_oChildren.get(0);
        UiUnit_ToggleButton second = (UiUnit_ToggleButton) group.m_oChildren.get(1);
        // The check-box style starts with nothing checked.
        assertFalse(first.isChecked());

        first.getNativeView().performClick();
        second.getNativeView().performClick();
        assertTrue(first.isChecked());
        assertTrue(second.isChecked());
        // Each of the two clicks dispatched its own command.
        assertEquals(2, log.commands.size());
    }
}

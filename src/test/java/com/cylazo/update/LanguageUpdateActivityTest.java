package com.cylazo.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.privenex.SNote;
import com.privenex.snoteutil.SnbTestFiles;
import com.sec.android.app.snotebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The handwriting language update screen: it checks the installed engine and the store, then lists what can be installed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SNote.class)
public class LanguageUpdateActivityTest {
    @Test
    public void refreshShowsWaitThenTellsThereIsNoUpdate() throws Exception {
        LanguageUpdateActivity activity = Robolectric.buildActivity(LanguageUpdateActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        SnbTestFiles.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.no_update), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) activity.findViewById(R.id.update_list)).getAdapter().getCount());
    }
}

/*
 * Checks that a platform search intent carrying a query resolves to the quick command activity,
 * which relays the query as a search-start broadcast and then finishes.
 */
package com.privenex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class FmQuickCommandReceiverActivityTest {
    @Test
    public void searchRequestIsRelayedAsBroadcast() {
        Intent search = new Intent("android.intent.action.SEARCH").putExtra(SearchManager.QUERY, "meeting");
        // Resolving with MATCH_DEFAULT_ONLY confirms the manifest routes the SEARCH action to this
        // activity before it is built.
        assertEquals(FmQuickCommandReceiverActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(search, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // Only create() runs, so the relay must happen while the activity is being created.
        FmQuickCommandReceiverActivity a = Robolectric.buildActivity(FmQuickCommandReceiverActivity.class, search).create().get();
        // Robolectric records broadcasts sent through the application, and the relay is expected
        // first.
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("android.intent.action.SEARCH_START", sent.get(0).getAction());
        assertEquals("meeting", sent.get(0).getStringExtra("search_keyword"));
        assertTrue(a.isFinishing());
    }
}

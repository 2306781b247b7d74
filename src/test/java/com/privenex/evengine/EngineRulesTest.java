/*
 * Checks three engine-side rules. The first is the document type code taken from a path's
 * extension. The second is the engine flag through a close, an init and a second close. The third
 * is how the SD card listener reacts to unmount and mount broadcasts.
 */
package com.privenex.evengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UxSdCardHandler;
import com.privenex.common.UxSdCardListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {
    @Test
    public void documentTypeComesFromTheLastExtensionOnly() {
        ICoEngineInterface engine = ICoEngineInterface.getInterface();
        // Upper-case DOCX still maps, so the extension is compared without regard to case.
        assertEquals(18, engine.getDocFileExtentionType("/notes/Report.DOCX"));
        assertEquals(5, engine.getDocFileExtentionType("/notes/table.csv"));
        assertEquals(12, engine.getDocFileExtentionType("/notes/a.text"));
        // A dot in a folder name does not count: only the extension of the last path segment
        // decides, and a segment with no extension gives 0xff.
        assertEquals(0xff, engine.getDocFileExtentionType("/notes/my.dir/file"));
        assertEquals(0xff, engine.getDocFileExtentionType("/notes/noext"));
    }

    @Test
    public void closingBeforeTheEngineStartedDoesNothingAndAfterItFinalizes() {
        CoCoreFunctionInterface core = CoCoreFunctionInterface.getInstance();
        // Closing before any init leaves the flag false.
        core.closeEngine();
        ShadowLooper.idleMainLooper();
        assertFalse(core.isCloseEngine());

        core.initializeEngine(480, 800, RuntimeEnvironment.getApplication().getCacheDir().getPath());
        assertFalse(core.isCloseEngine());          // initialised only when the engine answers
        ShadowLooper.idleMainLooper();
        assertTrue(core.isCloseEngine());

        // A close after a completed init clears the flag once the looper runs.
        core.closeEngine();
        ShadowLooper.idleMainLooper();
        assertFalse(core.isCloseEngine());
    }

    @Test
    public void sdCardListenerTellsRemovalAndMount() {
        // A one-slot array lets the anonymous handler store a value the test can read; null means
        // no callback has come yet.
        final Boolean[] removed = new Boolean[1];
        UxSdCardListener listener = new UxSdCardListener(RuntimeEnvironment.getApplication(), new UxSdCardHandler() {
            public void onSdCardStatusChanged(boolean a_bRemoved) { removed[0] = a_bRemoved; }
        });
        listener.registerListener();
        // The storage state is set before each broadcast, so the state and the broadcast agree
        // when canUse is asked.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")));
        ShadowLooper.idleMainLooper();
        assertTrue(removed[0]);
        assertFalse(listener.canUse());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        ShadowLooper.idleMainLooper();
        assertFalse(removed[0]);
        assertTrue(listener.canUse());
        // Unregistering keeps the receiver from outliving the test.
        listener.unRegisterListener();
    }
}

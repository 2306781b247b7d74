/*
 * Sends the WS_GOOGLE broadcast by which the file manager finds a web storage plug-in, naming this
 * package and FM_INIT_ACTION as where to answer. It then checks the answering broadcast: its
 * package, the name "Google Docs", the service action, the no-size flag and five icons. The action
 * given back must also resolve to an exported service in this package.
 */
package com.privenex.filemanager.webstorage.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The Google Docs plug-in answers the file manager's broadcast with its descriptor. */
@RunWith(RobolectricTestRunner.class)
public class GoogleConnectionReceiverTest {
    static final String P = "com.privenex.filemanager.webstorage.";

    @Test
    public void answersWithNameIconsAndServiceAction() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.sec.android.app.snotebook.WS_GOOGLE").setPackage(app.getPackageName())
                .putExtra(P + "FM_PACKAGE", app.getPackageName()).putExtra(P + "FM_ACTION", P + "FM_INIT_ACTION"));
        // Lets the receiver run and send its answer before the recorded broadcasts are read.
        ShadowLooper.idleMainLooper();
        Intent reply = null;
        // Scans every broadcast sent so far; if several carry FM_INIT_ACTION, the last one is
        // kept.
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if ((P + "FM_INIT_ACTION").equals(i.getAction()))
                reply = i;
        assertNotNull(reply);
        assertEquals(app.getPackageName(), reply.getPackage());
        assertEquals("Google Docs", reply.getStringExtra(P + "WS_NAME"));
        assertEquals("com.sec.android.app.snotebook.WS_GOOGLE", reply.getStringExtra(P + "WS_ACTION"));
        // other apps reach the service by that action
        assertTrue(app.getPackageManager().resolveService(new Intent(reply.getStringExtra(P + "WS_ACTION")).setPackage(app.getPackageName()), 0).serviceInfo.exported);
        assertTrue(reply.getBooleanExtra(P + "WS_NO_SIZE", false));
        // WS_ICON1 through WS_ICON5 each carry a bitmap.
        for (int n = 1; n <= 5; n++)
            assertNotNull(reply.<Bitmap>getParcelableExtra(P + "WS_ICON" + n));
    }
}

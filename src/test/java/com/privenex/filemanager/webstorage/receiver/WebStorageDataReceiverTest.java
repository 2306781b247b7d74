/*
 * Starts WSGoogleServiceSNote with a sign-out request (1001, service 0) whose answer is to be
 * broadcast to this package under FM_ACCOUNT_ACTION. It then waits for the registered
 * WebStorageDataReceiver to clear what AccountManager holds: service type -1 and an empty current
 * ID.
 */
package com.privenex.filemanager.webstorage.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.privenex.filemanager.webstorage.AccountManager;
import com.privenex.filemanager.webstorage.google.WSGoogleServiceSNote;
import com.privenex.snoteutil.SnbTestFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data receiver takes the web storage services' replies. */
@RunWith(RobolectricTestRunner.class)
public class WebStorageDataReceiverTest {
    static final String P = "com.privenex.filemanager.webstorage.";

    @Test
    public void signOutReplyClearsTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebStorageDataReceiver receiver = new WebStorageDataReceiver(app, null);
        app.registerReceiver(receiver, receiver.getIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        // The account is recorded after the receiver is registered and before the request, so any
        // clearing seen later comes from the reply.
        AccountManager.setAccountInfo(0, "user@example.com", "secret");
        Intent logout = new Intent("com.sec.android.app.snotebook.WS_GOOGLE").setPackage(app.getPackageName())
                .putExtra(P + "FM_PACKAGE", app.getPackageName()).putExtra(P + "FM_ACTION", P + "FM_ACCOUNT_ACTION")
                .putExtra(P + "REQUEST", 1001).putExtra(P + "SERVICE", 0);
        // startCommand delivers the intent as a started service would get it, rather than calling
        // onHandleIntent directly.
        Robolectric.buildService(WSGoogleServiceSNote.class, logout).create().startCommand(0, 1);
        // The reply arrives asynchronously, so the test waits for the service type to change
        // before reading the ID.
        SnbTestFiles.waitFor(() -> AccountManager.getServiceType() == -1);
        assertEquals("", AccountManager.getCurrentID());
    }
}

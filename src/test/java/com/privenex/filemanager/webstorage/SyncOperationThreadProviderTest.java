/*
 * Runs SyncOperationThreadProvider end to end against a local DocumentsListServer that serves the
 * temporary "web" folder. Each provider call returns whether it started. The request goes to the
 * Google service, the registered WebStorageDataReceiver takes the reply, and the listener given in
 * setUp appends a {result, event, error} triple to results. await pumps ServiceHost until a triple
 * exists and takes the oldest, so each test must consume triples in the order it made requests.
 * setUp registers the receiver and records the account before the provider is built, and tearDown
 * undoes both so the next test starts clean.
 */
package com.privenex.filemanager.webstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.docs.DocumentsListServer;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.webstorage.receiver.WebStorageDataReceiver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The web storage operations as the file manager runs them: a worker thread asks the Google service,
 * the service's reply reaches the data receiver, and the result comes back to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncOperationThreadProviderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    DocumentsListServer server;
    File web;
    SyncOperationThreadProvider provider;
    WebStorageDataReceiver receiver;
    /**
     * Used as a FIFO queue: the listener appends and await removes index 0, so one leftover triple
     * would be read as the answer to the next request.
     */
    final List<int[]> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        web = tmp.newFolder("web");
        server = new DocumentsListServer(web, "user@example.com", "secret").start();
        receiver = new WebStorageDataReceiver(app, null);
        // Registered as not exported, so only this app's broadcasts reach it; unregistered, the
        // service replies would never reach the listener and await would find no result.
        app.registerReceiver(receiver, receiver.getIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        // the account the file manager works on, as WebSyncManager records it after its login
        AccountManager.setAccountInfo(0, "user@example.com", "secret");
        // The listener only records the triple, and the assertions read it later on the test
        // thread.
        provider = new SyncOperationThreadProvider((result, event, error) -> results.add(new int[] {result, event, error}));
    }

    @After
    public void tearDown() {
        app.unregisterReceiver(receiver);
        server.stop();
    }

    /**
     * Checks that the provider accepted the request before waiting, so a refused call fails here
     * instead of waiting for a reply that will never come.
     */
    int[] await(boolean started) throws Exception {
        assertTrue(started);
        ServiceHost.runUntil(() -> !results.isEmpty());
        return results.remove(0);
    }

    /** The request started and ended well (1) with this event. */
    void succeeds(boolean started, int event) throws Exception {
        int[] r = await(started);
        assertEquals(1, r[0]);
        assertEquals(event, r[1]);
    }

    /**
     * Event 10 is what a successful login reports; the tests call this before any folder operation
     * so the service has a session.
     */
    void login() throws Exception {
        succeeds(provider.login(app, "user@example.com", "secret", 0), 10);
    }

    /**
     * Only the result code is checked here, and the returned item is the one the provider filled
     * in; its m_strFileId is what rename and delete later pass back to the service.
     */
    FmFileItem folder(String parentPath, String name) throws Exception {
        FmFileItem item = new FmFileItem();
        int[] r = await(provider.makeNewFolder(app, null, parentPath, name, item));
        assertEquals(1, r[0]);
        return item;
    }

    @Test
    public void logInWithAWrongPasswordFails() throws Exception {
        int[] r = await(provider.login(app, "user@example.com", "wrong", 0));
        assertEquals(2, r[0]);
        // A refused password comes back as result 2 with error -5 in the third slot, while the
        // event is not checked.
        assertEquals(-5, r[2]);
        // Logging in right after the refusal shows that a failed attempt leaves the provider able
        // to log in again.
        login();
    }

    @Test
    public void listGathersEveryChildOfAFolder() throws Exception {
        new File(web, "S Note/Trips").mkdirs();
        Files.write(new File(web, "S Note/Trips/alps.snb").toPath(), new byte[] {1});
        login();
        ArrayList<FmFileItem> list = new ArrayList<>();
        succeeds(provider.getAllChildList(app, "", "/S Note", list), 28);
        // Two items means the list goes below the first level: the Trips folder plus alps.snb
        // inside it, where a one-level listing of /S Note would give only Trips.
        assertEquals(2, list.size());
    }

    @Test
    public void renameAFolder() throws Exception {
        login();
        FmFileItem item = folder("/", "Old");
        // The provider reports event 4, but the proof is on disk: the server's folder was really
        // renamed.
        succeeds(provider.rename(app, item.m_strFileId, "/Old", "/New", true), 4);
        assertTrue(new File(web, "New").isDirectory());
    }

    @Test
    public void deleteAFolder() throws Exception {
        login();
        FmFileItem item = folder("/", "Trash");
        List<FmFileItem> items = new ArrayList<>();
        items.add(item);
        // Deleting reports event 3, and the folder is gone from the served directory.
        succeeds(provider.delete(app, items), 3);
        assertFalse(new File(web, "Trash").exists());
    }

    @Test
    public void cancelStopsTheRunningRequest() throws Exception {
        login();
        ArrayList<FmFileItem> list = new ArrayList<>();
        // Holding the server's monitor keeps the local service from answering, so getFileList
        // stays in flight long enough to be cancelled.
        synchronized (server) {
            // the local service answers nothing while the test holds it
            assertTrue(provider.getFileList(app, "0", "/", list));
            // Waits until some thread is inside GoogleServiceOperation.getFileList, so the cancel
            // hits a running request rather than one still queued.
            ServiceHost.runUntil(() -> running("getFileList"));
            assertTrue(provider.cancel(app, 0));
            // Still inside the lock, the test waits for the broadcast carrying request 1012, so
            // the cancel has been handled before the blocked request can go on.
            ServiceHost.runUntil(() -> {
                for (Intent i : shadowOf(app).getBroadcastIntents())
                    if (i.getIntExtra("com.privenex.filemanager.webstorage.REQUEST", 0) == 1012) // the cancel has run
                        return true;
                return false;
            });
        }
        // Leaving the synchronized block lets the held request finish; the wait ends once a triple
        // with event 17 arrives.
        ServiceHost.runUntil(() -> results.stream().anyMatch(r -> r[1] == 17));
        // Event 17 must come with result 3 and any other triple with result 1, so the cancel does
        // not turn other results into failures.
        for (int[] r : results)
            assertEquals(r[1] == 17 ? 3 : 1, r[0]);
    }

    /**
     * Scans every live thread's stack for a frame of the named method in a class whose name ends
     * with GoogleServiceOperation; a matching suffix is enough.
     */
    static boolean running(String method) {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement f : stack)
                if (f.getClassName().endsWith("GoogleServiceOperation") && f.getMethodName().equals(method))
                    return true;
        return false;
    }
}

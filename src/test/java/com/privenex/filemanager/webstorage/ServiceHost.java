package com.privenex.filemanager.webstorage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.evernote.edam.local.EvernoteServer;
import com.privenex.filemanager.webstorage.evernote.WSEvernoteServiceSNote;
import com.privenex.filemanager.webstorage.google.WSGoogleServiceSNote;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the platform's part for the web storage: runs the services the app starts and delivers the
 * main looper's work, until the condition holds.
 */
public class ServiceHost {
    static final String P = "com.privenex.filemanager.webstorage.";
    private static EvernoteServer evernote;

    /** One Evernote stand-in for all tests: the service keeps its user store once it is set up. */
    public static EvernoteServer evernote() throws Exception {
        if (evernote == null)
            evernote = new EvernoteServer("writer", "secret").start();
        return evernote;
    }

    /** A request of the web storage protocol, for the service of the given action. */
    public static Intent request(String action, int code) {
        Intent i = new Intent(action);
        i.putExtra(P + "FM_PACKAGE", RuntimeEnvironment.getApplication().getPackageName());
        i.putExtra(P + "FM_ACTION", P + "FM_FILE_ACTION");
        i.putExtra(P + "REQUEST", code);
        return i;
    }

    /** Lets the service handle a request and waits for its reply broadcast. */
    public static Intent reply(Runnable handle) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int before = shadowOf(app).getBroadcastIntents().size();
        handle.run();
        for (int n = 0; n < 400; n++) {
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            if (sent.size() > before)
                return sent.get(before);
            Thread.sleep(50);
        }
        throw new AssertionError("no reply");
    }

    public static void runUntil(BooleanSupplier done) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int n = 0; n < 1500; n++) {
            Intent request = shadowOf(app).getNextStartedService();
            if (request != null) {
                Class<? extends Service> cls = request.getAction().endsWith("EVERNOTE") ? WSEvernoteServiceSNote.class : WSGoogleServiceSNote.class;
                Robolectric.buildService(cls, request).create().startCommand(0, 1);
            }
            if (!workerRunning())
                ShadowLooper.idleMainLooper();
            if (done.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** A worker that has sent its request but not yet begun to wait would miss the reply. */
    static boolean workerRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            boolean worker = false, waiting = false;
            for (StackTraceElement f : e.getValue()) {
                worker |= f.getClassName().startsWith("com.privenex.filemanager.webstorage.thread.");
                waiting |= f.getMethodName().equals("pauseWebStorageData");
            }
            if (worker && !(waiting && e.getKey().getState() == Thread.State.WAITING))
                return true;
        }
        return false;
    }
}

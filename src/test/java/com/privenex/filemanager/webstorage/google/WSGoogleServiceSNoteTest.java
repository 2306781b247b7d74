/*
 * Calls WSGoogleServiceSNote.onHandleIntent with ServiceHost request intents and reads the
 * captured replies, against a DocumentsListServer over a temporary "web" folder, so the outcome
 * can also be checked on disk. request builds the intent for an operation code (1000 login, 1002
 * list, 1003 new folder, 1006 upload), and list and file assert the 4000 response before reading a
 * result. The tests cover a multi-chunk upload into a folder found by path, and a new folder
 * listed under its parent. They also check that a listed file's time is unchanged when the
 * device's time zone is not UTC.
 */
package com.privenex.filemanager.webstorage.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.docs.DocumentsListServer;
import com.privenex.filemanager.webstorage.ServiceHost;
import com.privenex.filemanager.webstorage.parcel.FileInfo;
import com.privenex.filemanager.webstorage.parcel.FileInfoParcel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules of the Google Docs service: folders found by path, the chunked upload (signing out is WebStorageDataReceiverTest's). */
@RunWith(RobolectricTestRunner.class)
public class WSGoogleServiceSNoteTest {
    static final String P = "com.privenex.filemanager.webstorage.";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    DocumentsListServer server;
    File web;
    WSGoogleServiceSNote service;

    @Before
    public void setUp() throws Exception {
        web = tmp.newFolder("web");
        server = new DocumentsListServer(web, "user@example.com", "secret").start();
        service = Robolectric.buildService(WSGoogleServiceSNote.class).create().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    Intent request(int code) {
        return ServiceHost.request("com.sec.android.app.snotebook.WS_GOOGLE", code);
    }

    Intent send(Intent request) throws Exception {
        return ServiceHost.reply(() -> service.onHandleIntent(request));
    }

    int login(String password) throws Exception {
        Intent i = request(1000);
        i.putExtra(P + "LOGINID", "user@example.com");
        i.putExtra(P + "PASSWORD", password);
        return send(i).getIntExtra(P + "RESPONSE", -1);
    }

    ArrayList<FileInfoParcel> list(String folderId, String path) throws Exception {
        Intent i = request(1002);
        i.putExtra(P + "FILEID", folderId);
        i.putExtra(P + "PATH", path);
        Intent reply = send(i);
        assertEquals(4000, reply.getIntExtra(P + "RESPONSE", -1));
        return reply.getParcelableArrayListExtra(P + "FILE_LIST");
    }

    FileInfo upload(String path, File file) throws Exception {
        Intent i = request(1006);
        i.putExtra(P + "FILE_PATH", file.getPath());
        i.putExtra(P + "PATH", path);
        return file(i);
    }

    /** The file or folder that the service answers to the request. */
    FileInfo file(Intent request) throws Exception {
        Intent reply = send(request);
        assertEquals(4000, reply.getIntExtra(P + "RESPONSE", -1));
        return ((FileInfoParcel) reply.getParcelableExtra(P + "FILE")).getFileInfo();
    }

    FileInfo newFolder(String path, String name) throws Exception {
        Intent i = request(1003);
        i.putExtra(P + "PATH", path);
        // PATH2 is the full path of the new folder, with no double slash: "/" and "A" give "/A",
        // and "/A" and "B" give "/A/B".
        i.putExtra(P + "PATH2", path + (path.endsWith("/") ? "" : "/") + name);
        return file(i);
    }

    File note(String name, int size) throws Exception {
        File f = tmp.newFile(name);
        byte[] b = new byte[size];
        // i * 7 wraps when cast to byte (i = 37 gives 259, stored as 3), so the bytes keep
        // changing and a chunk written in the wrong place would not match.
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 7);
        Files.write(f.toPath(), b);
        return f;
    }

    @Test
    public void uploadANoteInChunksIntoAFolderFoundByPath() throws Exception {
        new File(web, "S Note").mkdir();
        login("secret");
        // 600 * 1024 = 614400 bytes, the size this test uploads to exercise the chunked path.
        File note = note("Trip.snb", 600 * 1024);
        FileInfo info = upload("/S Note", note);
        assertTrue(info.id.startsWith("file:"));
        assertEquals("Trip.snb", info.name);
        // The whole file is compared with the copy the server stored, so a lost or reordered chunk
        // fails here.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(note.toPath()), Files.readAllBytes(new File(web, "S Note/Trip.snb").toPath())));
    }

    @Test
    public void newFolderInASubfolderIsListedThere() throws Exception {
        login("secret");
        FileInfo parent = newFolder("/", "A");
        assertTrue(parent.isFolder);
        FileInfo child = newFolder("/A", "B");
        // The child's parentPath is the path of the folder it was made in.
        assertEquals("/A", child.parentPath);
        // Listing by the parent's id finds exactly the new child and nothing else.
        ArrayList<FileInfoParcel> items = list(parent.id, "/A");
        assertEquals(1, items.size());
        assertEquals(child.id, items.get(0).getFileInfo().id);
    }

    @Test
    public void aListedFileHasItsWebTimeOnADeviceOutsideUtc() throws Exception {
        File f = new File(web, "Alps.snb");
        Files.write(f.toPath(), new byte[] {1});
        f.setLastModified(1300000000000L);
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // The default zone is moved off UTC only for this check; the finally block restores it so
        // later tests keep the usual zone.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
        try {
            login("secret");
            // An empty folder id with "/" lists the root, and the time must equal the file's time
            // to the millisecond, so no zone offset is added or taken away.
            assertEquals(1300000000000L, list("", "/").get(0).getFileInfo().updateTime);
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }
}

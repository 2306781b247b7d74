/*
 * Calls WSEvernoteServiceSNote.onHandleIntent with request intents built by ServiceHost and reads
 * the reply intent that ServiceHost.reply returns, against the local EvernoteServer from
 * ServiceHost.evernote(). send takes extras as name/value pairs and prefixes each name with P, as
 * the reply keys are prefixed too. Each test logs in before its other requests. The tests check
 * the login refusal, that an upload is stored as a resource of a new note, and that notebooks list
 * as folders at the root with their notes inside.
 */
package com.privenex.filemanager.webstorage.evernote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evernote.edam.local.EvernoteServer;
import com.evernote.edam.type.Note;
import com.privenex.filemanager.webstorage.ServiceHost;
import com.privenex.filemanager.webstorage.parcel.FileInfo;
import com.privenex.filemanager.webstorage.parcel.FileInfoParcel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Evernote service of the web storage, against the local user and note stores. */
@RunWith(RobolectricTestRunner.class)
public class WSEvernoteServiceSNoteTest {
    static final String P = "com.privenex.filemanager.webstorage.";
    EvernoteServer server;
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    WSEvernoteServiceSNote service;

    @Before
    public void setUp() throws Exception {
        server = ServiceHost.evernote();
        // The service is created but not started, so nothing runs until a test hands an intent to
        // onHandleIntent itself.
        service = Robolectric.buildService(WSEvernoteServiceSNote.class).create().get();
    }

    /**
     * extras must alternate name and value: with an odd count, extras[k + 1] runs past the end of
     * the array.
     */
    Intent send(int code, String... extras) throws Exception {
        Intent i = ServiceHost.request("com.sec.android.app.snotebook.WS_EVERNOTE", code);
        for (int k = 0; k < extras.length; k += 2)
            i.putExtra(P + extras[k], extras[k + 1]);
        return ServiceHost.reply(() -> service.onHandleIntent(i));
    }

    int login(String password) throws Exception {
        // -1 is returned when the reply has no RESPONSE extra at all, which no response code
        // equals.
        return send(1000, "LOGINID", "writer", "PASSWORD", password).getIntExtra(P + "RESPONSE", -1);
    }

    FileInfo notebook(String name) throws Exception {
        // Request 1003 with PATH "/" and the bare name as PATH2 creates a notebook at the root,
        // answered with 4000 and its FileInfo.
        Intent reply = send(1003, "PATH", "/", "PATH2", name);
        assertEquals(4000, reply.getIntExtra(P + "RESPONSE", -1));
        return ((FileInfoParcel) reply.getParcelableExtra(P + "FILE")).getFileInfo();
    }

    @Test
    public void logInRefusesAWrongPassword() throws Exception {
        // A refused password gives response 4009, not the 4000 of a success.
        assertEquals(4009, login("wrong"));
    }

    @Test
    public void uploadPutsTheNoteAsAResourceOfANewNote() throws Exception {
        login("secret");
        notebook("Trips");
        File note = tmp.newFile("Alps.SNB");
        Files.write(note.toPath(), new byte[] {5, 6, 7, 8});
        Intent reply = send(1006, "FILE_PATH", note.getPath(), "PATH", "/Trips");
        assertEquals(4000, reply.getIntExtra(P + "RESPONSE", -1));
        // The extension comes back lower-cased: "Alps.SNB" is uploaded and "Alps.snb" is answered.
        assertEquals("Alps.snb", ((FileInfoParcel) reply.getParcelableExtra(P + "FILE")).getFileInfo().name);
        List<Note> stored = server.notesOf("Trips");
        assertEquals(1, stored.size());
        // The resource body holds the file's 4 bytes, and the note's content carries an en-media
        // element that shows the resource.
        assertEquals(4, stored.get(0).getResources().get(0).getData().getBody().length);
        assertTrue(stored.get(0).getContent().contains("<en-media"));
    }

    @Test
    public void listShowsNotebooksAtTheRootAndNotesInside() throws Exception {
        login("secret");
        FileInfo book = notebook("Recipes");
        File note = tmp.newFile("Soup.snb");
        Files.write(note.toPath(), new byte[] {1});
        // PATH_ID takes the notebook id from the creation reply, so the upload goes into that
        // notebook.
        send(1006, "FILE_PATH", note.getPath(), "PATH", "/Recipes", "PATH_ID", book.id);
        ArrayList<FileInfoParcel> root = send(1002, "PATH", "/").getParcelableArrayListExtra(P + "FILE_LIST");
        boolean found = false;
        for (FileInfoParcel p : root)
            found |= p.getFileInfo().isFolder && p.getFileInfo().name.equals("Recipes");
        assertTrue(found);
        // Listing inside a notebook needs its id as FILEID; the one entry is Soup.snb with size 1,
        // the single byte written.
        ArrayList<FileInfoParcel> inside = send(1002, "PATH", "/Recipes", "FILEID", book.id).getParcelableArrayListExtra(P + "FILE_LIST");
        assertEquals(1, inside.size());
        assertEquals("Soup.snb", inside.get(0).getFileInfo().name);
        assertEquals(1, inside.get(0).getFileInfo().size);
    }
}

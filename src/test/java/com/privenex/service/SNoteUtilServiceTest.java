/*
 * Checks that note-file jobs sent to SNoteUtilServiceManager reach the bound service and that
 * their results come back. Each test builds a small note with SnbTestFiles, sends a request or
 * calls the service, and uses SnbTestFiles.waitFor to run the main looper until a result appears.
 * Results arrive in one of two ways: as Messages on a main-looper Handler, collected in results,
 * or as onResult callbacks registered on the service. Before each test the file service is set up
 * and the application is taken from Robolectric, and after each test the manager is quit with that
 * same application.
 */
package com.privenex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import com.privenex.Launch;
import com.privenex.note.NoteFiles;
import com.privenex.service.aidl.ISNoteFileUtil;
import com.privenex.service.aidl.ISNoteFileUtilCallback;
import com.privenex.service.data.DetailInfo;
import com.privenex.service.data.MediaInfo;
import com.privenex.service.request.SNoteMediaRequest;
import com.privenex.snoteutil.SnbTestFiles;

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

@RunWith(RobolectricTestRunner.class)
public class SNoteUtilServiceTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    /**
     * Holds copies of the messages, because the looper recycles each Message once handleMessage
     * returns, which would clear the stored what and obj.
     */
    private final ArrayList<Message> results = new ArrayList<>();
    /**
     * This handler is tied to the main looper, so its messages are handled only while waitFor
     * idles that looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) { results.add(Message.obtain(msg)); }
    };

    @Before
    public void registerService() {
        app = RuntimeEnvironment.getApplication();
        Launch.bindFileService();
    }

    @After
    public void quit() {
        SNoteUtilServiceManager.instance().quit(app);
    }

    /**
     * Puts the zip entry name in m_strContent and the output directory in m_strPath; after
     * extraction the service hands back items whose content is the bare file name and whose path
     * is the written file.
     */
    private static MediaInfo media(String content, String path) {
        MediaInfo info = new MediaInfo();
        info.m_strContent = content;
        info.m_strPath = path;
        return info;
    }

    /** The thumbnail job: a media request binds the service, which extracts the named entries; the result returns by id. */
    @Test
    public void mediaRequestExtractsEntriesThroughTheService() throws Exception {
        File note = SnbTestFiles.onePageNote(tmp.newFile("note.snb"));
        String out = tmp.getRoot() + "/thumbs";
        List<MediaInfo> wanted = new ArrayList<>();
        wanted.add(media("snote/media/snb_thumbnailimage_001.jpg", out));
        // This entry is not in the zip; the assertions below show that it is dropped from the
        // result while the request still succeeds.
        wanted.add(media("snote/media/missing.png", out));
        SNoteMediaRequest request = new SNoteMediaRequest(note.getPath(), wanted, null, handler);

        SNoteUtilServiceManager.instance().request(app, request);
        // Fails with "timed out" if no message arrives within about ten seconds.
        SnbTestFiles.waitFor(() -> !results.isEmpty());

        assertEquals(SNoteUtilServiceManager.REQUEST_SUCCESS, results.get(0).what);
        // The reply carries the request object itself, so a caller matches a result by identity.
        assertSame(request, results.get(0).obj);
        List<MediaInfo> got = request.getList();
        assertEquals(1, got.size());
        assertEquals("snb_thumbnailimage_001.jpg", got.get(0).m_strContent);
        assertEquals("thumb", new String(Files.readAllBytes(new File(got.get(0).m_strPath).toPath())));
        // The output file is the requested directory plus the entry's file name, for example
        // <tmp>/thumbs/snb_thumbnailimage_001.jpg.
        assertEquals(new File(out, "snb_thumbnailimage_001.jpg").getPath(), got.get(0).m_strPath);
    }

    /** Seen from another process: a binder without a local interface, so asInterface gives the proxy. */
    private static IBinder remote(final IBinder target) {
        // No interface is attached to this Binder, so queryLocalInterface finds nothing and
        // Stub.asInterface builds a proxy; every call is written into a Parcel and sent through
        // target.transact, which tests the parcelling of MediaInfo lists both ways.
        return new Binder() {
            @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return target.transact(code, data, reply, flags);
            }
        };
    }

    /** A media request through the binder proxy carries its items to the service and the result back, as the local call does. */
    @Test
    public void mediaRequestRunsThroughTheBinderProxy() throws Exception {
        File note = SnbTestFiles.onePageNote(tmp.newFile("note.snb"));
        List<MediaInfo> wanted = new ArrayList<>();
        wanted.add(media("snote/media/snb_thumbnailimage_001.jpg", tmp.getRoot() + "/thumbs"));
        // The local request is made first and waited for, so the service is bound before
        // getService is called and a reference result exists to compare against.
        SNoteMediaRequest local = new SNoteMediaRequest(note.getPath(), wanted, null, handler);
        SNoteUtilServiceManager.instance().request(app, local);
        SnbTestFiles.waitFor(() -> !results.isEmpty());
        final List<Object> got = new ArrayList<>();
        ISNoteFileUtil service = ISNoteFileUtil.Stub.asInterface(remote(SNoteUtilServiceManager.instance().getService().asBinder()));
        // The callback is wrapped as well, so results reach it through a Parcel and not as a
        // direct Java call.
        service.registerCallback(ISNoteFileUtilCallback.Stub.asInterface(remote(new ISNoteFileUtilCallback.Stub() {
            @Override public void onResult(int reqId, boolean ok, List list) { if (ok) got.addAll(list); }
        })));

        // The call returns a request id at once, and a non-negative id means the request was
        // accepted; the items themselves arrive later through onResult.
        assertTrue(service.extractMediaItems(note.getPath(), wanted) >= 0);
        SnbTestFiles.waitFor(() -> !got.isEmpty());

        assertEquals(1, got.size());
        assertEquals(local.getList().get(0).m_strContent, ((MediaInfo) got.get(0)).m_strContent);
        assertEquals(local.getList().get(0).m_strPath, ((MediaInfo) got.get(0)).m_strPath);
    }

    /** A note that cannot be read fails the request, and the failure reaches the caller. */
    @Test
    public void unreadableNoteFailsTheRequest() throws Exception {
        List<MediaInfo> wanted = new ArrayList<>();
        // gone.snb is never created, so opening the note fails and the handler receives
        // REQUEST_FAILED and not a list.
        wanted.add(media("snote/media/snb_coverimage_039.png", tmp.getRoot().getPath()));
        SNoteUtilServiceManager.instance().request(app, new SNoteMediaRequest(tmp.getRoot() + "/gone.snb", wanted, null, handler));
        SnbTestFiles.waitFor(() -> !results.isEmpty());
        assertEquals(SNoteUtilServiceManager.REQUEST_FAILED, results.get(0).what);
    }

    /** The changed items of a note are unpacked into its sync folder, each keeping the checksum it was asked with. */
    @Test
    public void dirtyItemsAreExtractedToTheSyncFolder() throws Exception {
        // The nanoTime suffix gives each run its own note name and so its own sync folder.
        File note = SnbTestFiles.onePageNote(tmp.newFile("dirty_" + System.nanoTime() + ".snb"));
        // The sync folder is a fixed root followed by the note's full path without ".snb"; for
        // /tmp/j1/dirty_7.snb this is "/storage/sdcard0/S Note Sync//tmp/j1/dirty_7", and File
        // folds the doubled slash.
        File syncDir = new File("/storage/sdcard0/S Note Sync/" + note.getPath().replace(".snb", ""));
        // A request with no items is sent and waited for before getService is used below.
        SNoteUtilServiceManager.instance().request(app, new SNoteMediaRequest(note.getPath(), new ArrayList<>(), null, handler));
        SnbTestFiles.waitFor(() -> !results.isEmpty());
        final List<Object> dirty = new ArrayList<>();
        SNoteUtilServiceManager.instance().getService().registerCallback(new ISNoteFileUtilCallback.Stub() {
            @Override public void onResult(int reqId, boolean ok, List list) { if (ok) dirty.addAll(list); }
        });
        DetailInfo changed = new DetailInfo();
        changed.m_strContent = "snote/snote.xml";
        changed.m_nChecksum = 1234;
        List<DetailInfo> items = new ArrayList<>();
        items.add(changed);
        try {
            assertTrue(SNoteUtilServiceManager.instance().getService().extractDirtyItems(note.getPath(), items) >= 0);
            SnbTestFiles.waitFor(() -> !dirty.isEmpty());
            DetailInfo xml = null;
            // The callback may deliver more items than were asked for, so the one for snote.xml is
            // picked by its content; if it is missing, xml stays null and the next line fails.
            for (Object o : dirty) if ("snote/snote.xml".equals(((DetailInfo) o).m_strContent)) xml = (DetailInfo) o;
            assertEquals(1234, xml.m_nChecksum);
            assertEquals(new File(syncDir, "snote/snote.xml").getPath(), xml.m_strPath);
            // old.png was not in the dirty list, yet it is in the sync folder too.
            assertTrue(new File(syncDir, "snote/media/old.png").exists());
        } finally {
            // Runs even when an assertion fails; splitting the parent path on "/" gives its first
            // directory at index 1 (for "/tmp/j1" that is "tmp"), so the whole tree made under the
            // sync root is removed.
            NoteFiles.deleteTree(new File("/storage/sdcard0/S Note Sync/" + note.getParentFile().getPath().split("/")[1]));
        }
    }
}

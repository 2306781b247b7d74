/*
 * Exercises SNoteModify's two jobs: appending a scrapbook page to an existing note, and building a
 * new note from a template out of S Memo data. Each test fills an SnbFile with AddData, starts the
 * job with a Handler, and waits for the result Message, whose what is 1 on success and 2 on
 * failure in these tests. The finished note is then read back as a zip. Single XML entries are
 * parsed through a temporary file so that page counts, object ids, relationships and image
 * positions can be checked. Notes live under <tmp>/notes/ because every SNoteModify here gets that
 * as its default path.
 */
package com.privenex.snoteutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.privenex.snoteutil.modify.SNoteModify;
import com.privenex.snoteutil.snb.SnbFile;
import com.privenex.snoteutil.xml.XmlDoc;
import com.privenex.snoteutil.xml.XmlParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SNoteModifyTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final ArrayList<Message> results = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) { results.add(Message.obtain(msg)); }
    };

    /**
     * The job resolves a note by name in this folder, so "Scrapbook" means notes/Scrapbook.snb;
     * the trailing slash is part of the path.
     */
    private SNoteModify modify() {
        SNoteModify modify = new SNoteModify();
        modify.getConfig().setDefaultPath(tmp.getRoot() + "/notes/");
        return modify;
    }

    /**
     * XmlParser reads only from a path, so the entry's text is first written to a fresh, uniquely
     * named temporary file.
     */
    private XmlDoc parse(Map<String, String> entries, String name) throws Exception {
        File f = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(entries.get(name).getBytes("UTF-8")); }
        return XmlParser.parseFromFile(f.getPath());
    }

    /**
     * The image rectangle is 100 wide and height tall, starting at top; pageWithImage(20, 50)
     * gives Rect(10, 20, 110, 70), which the note stores as width 100pt, height 50pt. newFile
     * throws if scrap.png already exists, so this can run once per test.
     */
    private SnbFile pageWithImage(int top, int height) throws Exception {
        File png = tmp.newFile("scrap.png");
        ArrayList<Pair<String, Rect>> images = new ArrayList<>();
        images.add(new Pair<>(png.getPath(), new Rect(10, top, 110, top + height)));
        SnbFile snb = new SnbFile();
        // The images go in the first AddData argument; all other parts of the page are left null.
        snb.AddData(images, null, null, null, null, null, null, null);
        return snb;
    }

    /** The scrapbook receiver's job: an image is added below the content of the note's last page. */
    @Test
    public void scrapbookAppendsImageBelowExistingContent() throws Exception {
        File note = SnbTestFiles.onePageNote(new File(tmp.getRoot(), "notes/Scrapbook.snb"));
        // The return value 1 only means the job was started; its outcome comes later as a Message.
        assertEquals(1, modify().appendScrapbookData(RuntimeEnvironment.getApplication(), tmp.getRoot() + "/work", "Scrapbook", pageWithImage(20, 50), handler));
        SnbTestFiles.waitFor(() -> !results.isEmpty());

        assertEquals(1, results.get(0).what);
        // RESULT_FILE in the message data names the note that was written.
        assertEquals(note.getPath(), results.get(0).getData().getString(SNoteModify.RESULT_FILE));
        Map<String, String> entries = SnbTestFiles.read(note);
        // The appended picture is stored under snote/media/ with its own file name.
        assertTrue(entries.containsKey("snote/media/scrap.png"));
        XmlDoc doc = parse(entries, "snote/snote.xml");
        ArrayList<XmlDoc.XmlNode> shapes = new ArrayList<>();
        doc.collectionByImageObject(null, "v:shape", shapes);
        assertEquals(2, shapes.size());
        // 300pt are used on the page, so the image at 20pt moves to 320pt; it is object 3, picture rId2
        assertTrue(doc.getAttributeValue(shapes.get(1), "style").contains("margin-top:320pt;width:100pt;height:50pt"));
        // The new object takes the next id after the template's highest, 2 + 1 = 3.
        assertEquals(3, doc.findMaxIdNode(null, "sn:id"));
        XmlDoc rels = parse(entries, "snote/_rels/snote.xml.rels");
        // The picture's relationship takes the next free id after the existing rId1.
        XmlDoc.XmlNode last = rels.findLastNode(null, "Relationship");
        assertEquals("rId2", rels.getAttributeValue(last, "Id"));
        assertEquals("media/scrap.png", rels.getAttributeValue(last, "Target"));
        assertEquals("1", parse(entries, "docProps/app.xml").findNode("Pages").getText());
        // settings.xml is updated to match the new highest object id.
        assertEquals("3", parse(entries, "snote/settings.xml").findNode("sn:MaxObjectID").getAttributeValue("sn:val"));
    }

    @Test
    public void scrapbookAddsPageWhenImageDoesNotFit() throws Exception {
        File note = SnbTestFiles.onePageNote(new File(tmp.getRoot(), "notes/Scrapbook.snb"));
        modify().appendScrapbookData(RuntimeEnvironment.getApplication(), tmp.getRoot() + "/work", "Scrapbook", pageWithImage(0, 500), handler);
        SnbTestFiles.waitFor(() -> !results.isEmpty());

        // Pages are counted from 1, so the new second page has index 2.
        assertEquals(2, results.get(0).getData().getInt(SNoteModify.RESULT_PAGE_INDEX));
        Map<String, String> entries = SnbTestFiles.read(note);
        assertEquals("2", parse(entries, "docProps/app.xml").findNode("Pages").getText());
        XmlDoc doc = parse(entries, "snote/snote.xml");
        // The search is limited to page 2, so only the new picture is found there, still at 0pt.
        doc.setSearchPage(2);
        ArrayList<XmlDoc.XmlNode> shapes = new ArrayList<>();
        doc.collectionByImageObject(null, "v:shape", shapes);
        assertEquals(1, shapes.size());
        assertTrue(doc.getAttributeValue(shapes.get(0), "style").contains("margin-top:0pt"));
    }

    /** An append that fails, here as memory runs low while the note is unpacked, keeps the user's note. */
    @Test
    public void failedAppendKeepsTheExistingNote() throws Exception {
        File note = SnbTestFiles.onePageNote(new File(tmp.getRoot(), "notes/Scrapbook.snb"));
        modify().appendScrapbookData(RuntimeEnvironment.getApplication(), tmp.getRoot() + "/work", "Scrapbook", pageWithImage(20, 50), handler);
        ActivityManager.MemoryInfo low = new ActivityManager.MemoryInfo();
        low.lowMemory = true;
        // Memory is marked low only after the append has started; the job still reports what 2
        // (failure).
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(low);
        SnbTestFiles.waitFor(() -> !results.isEmpty());

        assertEquals(2, results.get(0).what);
        // The failed job leaves the original zip in place, old picture included.
        assertTrue(SnbTestFiles.read(note).containsKey("snote/media/old.png"));
    }

    @Test
    public void appendingAPageWithoutImagesKeepsTheNote() throws Exception {
        File note = SnbTestFiles.onePageNote(new File(tmp.getRoot(), "notes/Scrapbook.snb"));
        SnbFile snb = new SnbFile();
        // This page has text only, so nothing is placed; the job still succeeds, and the page
        // count and the old content stay as they were.
        snb.AddData(null, null, null, "text", null, null, null, null);
        modify().appendScrapbookData(RuntimeEnvironment.getApplication(), tmp.getRoot() + "/work", "Scrapbook", snb, handler);
        SnbTestFiles.waitFor(() -> !results.isEmpty());

        assertEquals(1, results.get(0).what);
        Map<String, String> entries = SnbTestFiles.read(note);
        assertTrue(entries.containsKey("snote/media/old.png"));
        assertEquals("1", parse(entries, "docProps/app.xml").findNode("Pages").getText());
    }

    /** A new scrapbook made on the same modifier after an append places its image where it was given. */
    @Test
    public void newScrapbookAfterAnAppendKeepsImagePosition() throws Exception {
        SnbTestFiles.onePageNote(new File(tmp.getRoot(), "notes/Scrapbook.snb"));
        SNoteModify modify = modify();
        modify.getConfig().setAssetName("Scrapbook.snb");
        modify.appendScrapbookData(RuntimeEnvironment.getApplication(), tmp.getRoot() + "/work", "Scrapbook", pageWithImage(20, 50), handler);
        SnbTestFiles.waitFor(() -> !results.isEmpty());
        ArrayList<Pair<String, Rect>> images = new ArrayList<>();
        // This reuses the scrap.png made by pageWithImage above, since a second newFile with that
        // name would throw.
        images.add(new Pair<>(tmp.getRoot() + "/scrap.png", new Rect(10, 20, 110, 70)));
        SnbFile other = new SnbFile();
        other.AddData(images, null, null, null, null, null, null, null);
        // Other.snb does not exist, so a new note is made from the asset; its image must stay at
        // 20pt and not be shifted by the 300pt measured during the earlier append.
        modify.appendScrapbookData(RuntimeEnvironment.getApplication(), tmp.getRoot() + "/work", "Other", other, handler);
        // Waits for the second message, because the first one came from the earlier append.
        SnbTestFiles.waitFor(() -> results.size() > 1);

        XmlDoc doc = parse(SnbTestFiles.read(new File(tmp.getRoot(), "notes/Other.snb")), "snote/snote.xml");
        ArrayList<XmlDoc.XmlNode> shapes = new ArrayList<>();
        doc.collectionByImageObject(null, "v:shape", shapes);
        assertTrue(doc.getAttributeValue(shapes.get(shapes.size() - 1), "style").contains("margin-top:20pt"));
    }

    /** The S Memo import: a new note from the template, with text on its first page and a second page. */
    @Test
    public void smemoImportCreatesNoteFromTemplate() throws Exception {
        SnbFile snb = new SnbFile();
        // Each AddData call adds one page; this text holds & and < so the escaping into XML is
        // checked on the way back.
        snb.AddData(null, null, "Memo", "first & <page>", null, null, null, null);
        snb.AddData(null, null, "Memo", "second", null, null, null, null);
        SNoteModify modify = modify();
        modify.getConfig().setAssetName("smemo.snb");
        assertEquals(1, modify.SmemoToSnote(RuntimeEnvironment.getApplication(), tmp.getRoot() + "/work", "Imported", snb, handler));
        SnbTestFiles.waitFor(() -> !results.isEmpty());

        assertEquals(1, results.get(0).what);
        File note = new File(results.get(0).getData().getString(SNoteModify.RESULT_FILE));
        // Only the prefix is checked, as the created file name may go beyond the given title.
        assertTrue(note.getPath().startsWith(tmp.getRoot() + "/notes/Imported"));
        Map<String, String> entries = SnbTestFiles.read(note);
        assertEquals("2", parse(entries, "docProps/app.xml").findNode("Pages").getText());
        XmlDoc doc = parse(entries, "snote/snote.xml");
        // setSearchPage limits findNode to one page, so each page's first sn:t is read on its own.
        doc.setSearchPage(1);
        assertEquals("first & <page>", doc.findNode("sn:t").getText());
        doc.setSearchPage(2);
        assertEquals("second", doc.findNode("sn:t").getText());
        // listFiles returns null because the work folder no longer exists once the import is done.
        assertNull(new File(tmp.getRoot(), "work").listFiles());
    }

    /** A tag with an ampersand or a quote is written into the page and reads back as given. */
    @Test
    public void smemoImportKeepsTagsWithXmlCharacters() throws Exception {
        ArrayList<String> tags = new ArrayList<>();
        tags.add("R&D");
        tags.add("\"Q3\" <plan>");
        SnbFile snb = new SnbFile();
        snb.AddData(null, tags, "Memo", null, null, null, null, null);
        SNoteModify modify = modify();
        modify.getConfig().setAssetName("smemo.snb");
        modify.SmemoToSnote(RuntimeEnvironment.getApplication(), tmp.getRoot() + "/work", "Tagged", snb, handler);
        SnbTestFiles.waitFor(() -> !results.isEmpty());

        assertEquals(1, results.get(0).what);
        Map<String, String> entries = SnbTestFiles.read(new File(results.get(0).getData().getString(SNoteModify.RESULT_FILE)));
        XmlDoc.XmlNode tag = parse(entries, "snote/snote.xml").findNode("sn:sNoteTag");
        // The tags are joined with commas into one attribute, and sn:num holds the count, here 2;
        // the characters &, " and < read back unchanged.
        assertEquals("R&D,\"Q3\" <plan>", tag.getAttributeValue("sn:val"));
        assertEquals("2", tag.getAttributeValue("sn:num"));
    }
}

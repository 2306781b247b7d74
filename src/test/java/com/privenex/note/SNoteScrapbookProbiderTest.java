/*
 * Writes PNG files to external storage and sends each to SNoteScrapbookProbider as an
 * ADD_SCRAPBOOK broadcast, then unpacks Scrapbook.snb and checks its media entries and the image
 * shapes in its snote.xml. scrap only returns once SNote stops reporting that it is scraping, so
 * calls run strictly one after another. Because of that, the second image is appended to the note
 * the first scrap produced. tearDown deletes the scrapbook folder after each test.
 */
package com.privenex.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.privenex.SNote;
import com.privenex.snoteutil.SnbTestFiles;
import com.privenex.snoteutil.xml.XmlDoc;
import com.privenex.snoteutil.xml.XmlParser;
import com.privenex.uxcontrol.uicontrol.UiNoteToolbarTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

/** Other apps scrap images: each is appended to the scrapbook note. */
@RunWith(RobolectricTestRunner.class)
public class SNoteScrapbookProbiderTest {
	/**
	 * This is a different folder from NoteFiles.DIR. Clearing it in tearDown means a later test's
	 * shape count is not raised by images left behind by an earlier test.
	 */
	static final File SCRAPBOOK_DIR = new File("/storage/sdcard0/S Note");

	@After
	public void tearDown() {
		NoteFiles.deleteTree(SCRAPBOOK_DIR);
	}

	@Test
	public void twoScrappedImagesLandInTheScrapbookNote() throws Exception {
		scrap("scrap1.png");
		scrap("scrap2.png");

		// The map is keyed by entry path inside the archive. Each media entry keeps the scrapped
		// file's own name.
		Map<String, String> entries = SnbTestFiles.read(new File(SCRAPBOOK_DIR, "Scrapbook.snb"));
		assertTrue(entries.containsKey("snote/media/scrap1.png"));
		assertTrue(entries.containsKey("snote/media/scrap2.png"));
		File xml = new File(SCRAPBOOK_DIR, "snote.xml");
		// XmlParser reads from a path, so the snote.xml entry text is first written out to disk as
		// UTF-8.
		try (FileOutputStream o = new FileOutputStream(xml)) {
			o.write(entries.get("snote/snote.xml").getBytes("UTF-8"));
		}
		ArrayList<XmlDoc.XmlNode> shapes = new ArrayList<>();
		// Every v:shape node is collected into shapes. One image gives one shape, so two scraps
		// must give two.
		XmlParser.parseFromFile(xml.getPath()).collectionByImageObject(null, "v:shape", shapes);
		assertEquals(2, shapes.size());
	}

	@Test
	public void aTallScreenshotIsScaledToFitThePage() throws Exception {
		// The same pixel size goes into both the PNG and the Width/Height extras. The scale in the
		// assertion below is checked against that size.
		scrap("tall.png", 1080, 2400);
		File xml = new File(SCRAPBOOK_DIR, "snote.xml");
		try (FileOutputStream o = new FileOutputStream(xml)) {
			o.write(SnbTestFiles.read(new File(SCRAPBOOK_DIR, "Scrapbook.snb")).get("snote/snote.xml").getBytes("UTF-8"));
		}
		ArrayList<XmlDoc.XmlNode> shapes = new ArrayList<>();
		XmlParser.parseFromFile(xml.getPath()).collectionByImageObject(null, "v:shape", shapes);
		// 1080x2400 pixels fit the 760x1000 page as 450x1000, that is 337x750 points
		assertTrue(shapes.get(0).getAttributeValue("style").contains("width:337pt;height:750pt"));
	}

	/**
	 * 120x80 pixels already fit the 760x1000 page, so this default size involves no scaling.
	 */
	static void scrap(String name) throws Exception {
		scrap(name, 120, 80);
	}

	static void scrap(String name, int width, int height) throws Exception {
		File image = new File(Environment.getExternalStorageDirectory(), name);
		UiNoteToolbarTest.writePng(image, width, height);
		// setClass makes the broadcast explicit, so it reaches SNoteScrapbookProbider directly.
		// The image travels as a file URI in EXTRA_STREAM, next to its pixel size.
		Intent scrap = new Intent("android.intent.action.ADD_SCRAPBOOK").setType("image/png")
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image)).putExtra("Width", width).putExtra("Height", height)
				.setClass(RuntimeEnvironment.getApplication(), SNoteScrapbookProbider.class);

		// sendBroadcast only queues delivery. Idling the main looper is what runs the receiver.
		RuntimeEnvironment.getApplication().sendBroadcast(scrap);
		ShadowLooper.idleMainLooper();
		// The note is unzipped, changed and zipped again on worker threads that report to the main looper.
		SnbTestFiles.waitFor(() -> !SNote.getInstance().isScraping());
	}
}

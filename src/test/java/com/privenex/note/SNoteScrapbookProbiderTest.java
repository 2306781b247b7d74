package com.privenex.note;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.privenex.SNote;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** Another app scraps an image: it is appended to the scrapbook note. */
@RunWith(RobolectricTestRunner.class)
public class SNoteScrapbookProbiderTest {
	static final File SCRAPBOOK_DIR = new File("/storage/sdcard0/S Note");

	@After
	public void tearDown() {
		NoteFiles.deleteTree(SCRAPBOOK_DIR);
	}

	@Test
	public void aScrappedImageLandsInTheScrapbookNote() throws Exception {
		File image = new File(Environment.getExternalStorageDirectory(), "scrap.png");
		image.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(image)) {
			Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		Intent scrap = new Intent("android.intent.action.ADD_SCRAPBOOK").setType("image/png")
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image)).putExtra("Width", 120).putExtra("Height", 80)
				.setClass(RuntimeEnvironment.getApplication(), SNoteScrapbookProbider.class);

		RuntimeEnvironment.getApplication().sendBroadcast(scrap);
		ShadowLooper.idleMainLooper();
		// The note is unzipped, changed and zipped again on worker threads that report to the main looper.
		for (int i = 0; i < 100 && SNote.getInstance().isScraping(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}

		assertTrue(new File(SCRAPBOOK_DIR, "Scrapbook.snb").exists());
		assertFalse(SNote.getInstance().isScraping());
	}
}

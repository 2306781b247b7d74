/*
 * Checks two Utils helpers: the code page chosen for a device locale, and the shrinking of a
 * picture read through a file descriptor.
 */
package com.privenex.common;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/** The code page that a device language picks, and the shrinking of a large picture. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	@Test
	public void centralEuropeanLanguagesTakeTheCentralEuropeanCodePage() {
		assertEquals("windows-1250", Utils.getANSICharSet(Utils.getLocaleType(new Locale("pl", "PL"))));
		assertEquals("windows-1250", Utils.getANSICharSet(Utils.getLocaleType(new Locale("cs", "CZ"))));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture's bytes are decoded for real
	public void aWidePictureIsShrunkToSevenHundredWideInProportion() throws Exception {
		File f = File.createTempFile("wide", ".png");
		f.deleteOnExit();
		try (FileOutputStream o = new FileOutputStream(f)) {
			// A blank 1400 by 500 picture is written as a real PNG file, so the helper decodes
			// actual bytes.
			Bitmap.createBitmap(1400, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		try (ParcelFileDescriptor pfd = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY)) {
			Bitmap b = Utils.getResizedImageFromFileDescriptor(pfd);
			// The width is halved from 1400 to 700 and the height follows from 500 to 250, which
			// keeps the 14:5 ratio.
			assertEquals(700, b.getWidth());
			assertEquals(250, b.getHeight());
		}
	}
}

package com.privenex.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The code page that a device language picks. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	@Test
	public void centralEuropeanLanguagesTakeTheCentralEuropeanCodePage() {
		assertEquals("windows-1250", Utils.getANSICharSet(Utils.getLocaleType(new Locale("pl", "PL"))));
		assertEquals("windows-1250", Utils.getANSICharSet(Utils.getLocaleType(new Locale("cs", "CZ"))));
	}
}

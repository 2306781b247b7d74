/*
 * Checks which language TextRecognizeController starts in and which languages it offers, under
 * locales set through Robolectric qualifiers. Before each test,
 * RecognitionModesTest.freshRecognizer puts the engine library in place and clears the cached
 * instance, so getInstance builds a new controller under this test's locale. After each test the
 * library file is deleted only if this test created it.
 */
package com.privenex.uxcontrol.hwrecognizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylazo.madeleine.Language;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The text recognizer's language rules: the list offered follows the system's locales, and the start language the system locale. */
@RunWith(RobolectricTestRunner.class)
public class TextRecognizeControllerTest {
    boolean madeLibrary;

    @Before
    public void freshController() throws Exception {
        madeLibrary = RecognitionModesTest.freshRecognizer();
    }

    @After
    public void tearDown() {
        if (madeLibrary) RecognitionModesTest.DHWR_LIBRARY.delete();
    }

    /**
     * Gathers the Language of each entry offered by the controller, so lookups can use contains.
     */
    static ArrayList<Language> offered() {
        ArrayList<Language> result = new ArrayList<Language>();
        for (TextRecognizeController.AvailableLanguage l : TextRecognizeController.getInstance().getAvailableLanguageList())
            result.add(l.language);
        return result;
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void startsInTheSystemLanguageAndOffersNoChineseOrJapaneseOnOtherModels() {
        // Under a French locale the controller starts in French; the offered list contains English
        // but neither Japanese nor Simplified Chinese.
        assertEquals(Language.TYPE_FRENCH, TextRecognizeController.getInstance().getCurrentLang());
        ArrayList<Language> offered = offered();
        assertTrue(offered.contains(Language.TYPE_ENGLISH));
        assertFalse(offered.contains(Language.TYPE_JAPANESE));
        assertFalse(offered.contains(Language.TYPE_SIMPLFIED_CHINESE));
    }

    @Test
    @Config(qualifiers = "ja-rJP")
    public void aSystemLanguageTheModelDoesNotOfferFallsBackToEnglish() {
        // Under a Japanese locale the language is not offered, so the start language falls back to
        // English.
        assertEquals(Language.TYPE_ENGLISH, TextRecognizeController.getInstance().getCurrentLang());
    }
}

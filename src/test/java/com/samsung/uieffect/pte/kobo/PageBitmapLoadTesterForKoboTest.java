/*
 * Checks the Kobo loader's page window over three 1x1 pages, and that a bare PageBitmapLoadTester
 * given only a load type still updates.
 */
package com.samsung.uieffect.pte.kobo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.samsung.uieffect.pte.PageBitmapLoadTester;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The one-page window holds the previous, current and next page, with null past either end. */
@RunWith(RobolectricTestRunner.class)
public class PageBitmapLoadTesterForKoboTest {
    @Test
    public void windowFollowsTheCurrentPageAndStopsAtTheEnds() {
        Bitmap[] pages = new Bitmap[3];
        for (int i = 0; i < pages.length; i++) pages[i] = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        PageBitmapLoadTesterForKobo loader = new PageBitmapLoadTesterForKobo(pages, PageBitmapLoadTester.PageLoadType.ONE_PAGE);
        // With step 1, updatePage makes page 0 current, so slot 0 is null; each toNextPage slides
        // the window one page until page 2 is current, after which it returns false, as toPrevPage
        // does at page 0.
        loader.setPageStep(1);
        loader.updatePage();
        assertArrayEquals(new Bitmap[] {null, pages[0], pages[1]}, loader.getBitmapList());
        assertFalse(loader.toPrevPage());

        assertTrue(loader.toNextPage());
        assertArrayEquals(new Bitmap[] {pages[0], pages[1], pages[2]}, loader.getBitmapList());
        assertTrue(loader.toNextPage());
        assertArrayEquals(new Bitmap[] {pages[1], pages[2], null}, loader.getBitmapList());
        assertFalse(loader.toNextPage());
    }

    @Test
    public void aLoaderGivenOnlyATypeUpdatesToAnEmptyWindow() {
        // Given no bitmaps, updatePage still succeeds and leaves all three slots null.
        PageBitmapLoadTester loader = new PageBitmapLoadTester(PageBitmapLoadTester.PageLoadType.ONE_PAGE);
        assertTrue(loader.updatePage());
        assertArrayEquals(new Bitmap[3], loader.getBitmapList());
    }
}

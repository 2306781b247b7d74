/*
 * Page window of the Kobo and SNote samples. In one-page mode its three slots hold the previous,
 * the current and the next page (null past either end), as the page-turn view reads them: slot 0
 * enables a backward turn and slot 2 a forward one. Two-page mode keeps the parent's window.
 */
package com.samsung.uieffect.pte.kobo;

import android.graphics.Bitmap;

import com.samsung.uieffect.pte.PageBitmapLoadTester;

public class PageBitmapLoadTesterForKobo extends PageBitmapLoadTester {
    public PageBitmapLoadTesterForKobo(Bitmap[] bitmapList, PageBitmapLoadTester.PageLoadType pageType) {
        super(bitmapList, pageType);
    }

    @Override
    protected void fillPageBitmapList() {
        if (mPageLoadType != PageLoadType.ONE_PAGE) {
            super.fillPageBitmapList();
            return;
        }
        int previousPageBitmapIndex = mCurrentPage - 2;
        synchronized (mPageBitmapList) {
            for (int j = 0; j < mPageBitmapList.length; j++) {
                int i = previousPageBitmapIndex + j;
                mPageBitmapList[j] = (i >= 0 && i <= mLastPage - 1) ? mBitmapList[i] : null;
            }
        }
    }
}

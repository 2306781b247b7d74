/*
 * Variant of the page window for e-books that always keeps six slots: two pages behind the current
 * page, the current page, and three ahead. Navigation clamps the current page to 1..mLastPage
 * instead of refusing, so toNextPage and toPrevPage always report true. The overridden
 * initPageBitmapList, which the parent constructor calls, sizes the window to six.
 */
package com.samsung.uieffect.pte;

import android.graphics.Bitmap;

public class PageBitmapLoadTesterForEBook extends PageBitmapLoadTester {
    /**
     * These are compile-time constants, so they already read 6 when the parent constructor calls
     * the override, before this class's own fields are initialized.
     */
    private final int ONE_PAGE_BITMAP_COUNT = 6;
	private final int TWO_PAGE_BITMAP_COUNT = 6;
	private final boolean PAGE_ROLLING = false;
	
	public PageBitmapLoadTesterForEBook(Bitmap[] bitmapList, PageBitmapLoadTester.PageLoadType pageType) {
		super(bitmapList, pageType);
	}

	@Override
	public Boolean toNextPage() {
		// Clamped: at page 5 of 6 with step 2, the page becomes 7 and is then set to 6.
		mCurrentPage += getPageStep();
		
		if (mCurrentPage > mLastPage)
			mCurrentPage = mLastPage;

		fillPageBitmapList();
		return true;
	}

	@Override
	public Boolean toPrevPage() {
		// At page 2 with step 2, the page becomes 0 and is clamped to 1.
		mCurrentPage -= getPageStep();
		
		if (mCurrentPage < 1)
			mCurrentPage = 1;

		fillPageBitmapList();
		return true;
	}
	
	@Override
	protected void fillPageBitmapList() {
		// At page 1 the indices are -2..3, so slots 0 and 1 are null and slot 2 holds the first
		// bitmap.
		int backwardSecondBitmapIndex = (mCurrentPage - 1) - 2;
		int backwardFirstBitmapIndex = (mCurrentPage - 1) - 1;
		int mainBitmapIndex = (mCurrentPage - 1);
		int forwardFirstBitmapIndex = (mCurrentPage - 1) + 1;
		int forwardSecondBitmapIndex = (mCurrentPage - 1) + 2;
		int forwardThirdBitmapIndex = (mCurrentPage - 1) + 3;
		
		int MAX_PAGE_COUNT = mLastPage;

		if (mCurrentPage > MAX_PAGE_COUNT)
			throw new RuntimeException("current page is out of range");
		
		synchronized (mPageBitmapList) {
			if (checkIndexOutOfRange(backwardSecondBitmapIndex) == false) {
				mPageBitmapList[0] = mBitmapList[backwardSecondBitmapIndex];
			} else {
				mPageBitmapList[0] = null;
			}
			
			if (checkIndexOutOfRange(backwardFirstBitmapIndex) == false) {
				mPageBitmapList[1] = mBitmapList[backwardFirstBitmapIndex];
			} else {
				mPageBitmapList[1] = null;
			}
			
			// The main slot is written without a range check, so the current page must lie within
			// 1..mLastPage.
			mPageBitmapList[2] = mBitmapList[mainBitmapIndex];
			
			if (checkIndexOutOfRange(forwardFirstBitmapIndex) == false) {
				mPageBitmapList[3] = mBitmapList[forwardFirstBitmapIndex];
			} else {
				mPageBitmapList[3] = null;
			}
			
			if (checkIndexOutOfRange(forwardSecondBitmapIndex) == false) {
				mPageBitmapList[4] = mBitmapList[forwardSecondBitmapIndex];
			} else {
				mPageBitmapList[4] = null;
			}

            if (checkIndexOutOfRange(forwardThirdBitmapIndex) == false) {
                mPageBitmapList[5] = mBitmapList[forwardThirdBitmapIndex];
            } else {
                mPageBitmapList[5] = null;
            }
		}
	}

	
	/**
	 * Returns true for any index outside 0..mLastPage-1; the caller then writes null into that
	 * slot.
	 */
	protected boolean checkIndexOutOfRange(int pageIndex) {
		if (pageIndex < 0 || pageIndex >= mLastPage)
			return true;
		return false;
	}

	
	@Override
	protected void initPageBitmapList() {
		if (mPageBitmapList == null) {
			if (mPageLoadType == PageLoadType.ONE_PAGE) {
				mPageBitmapCount = ONE_PAGE_BITMAP_COUNT;
			} else {
				mPageBitmapCount = TWO_PAGE_BITMAP_COUNT;
			}
			mPageBitmapList = new Bitmap[mPageBitmapCount];
		}
	}
	
}

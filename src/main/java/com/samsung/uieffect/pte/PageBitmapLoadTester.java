/*
 * Keeps a copy of all page bitmaps plus a small window array of the bitmaps around a current
 * 1-based page. Constructing with bitmaps sizes the window once (3 slots for ONE_PAGE, 6 for
 * TWO_PAGE). The navigation methods move the current page and refill the window through
 * fillPageBitmapList, and callers read the window through getBitmapList. The window array is also
 * the lock for refills, and subclasses change the layout by overriding fillPageBitmapList and
 * initPageBitmapList.
 */
package com.samsung.uieffect.pte;

import android.graphics.Bitmap;

/*
 * 입력된 모든 이미지를 관리하고, 현재 페이지 주변의 이미지만 mPageBitmapList에 담는 클래스
 * (ONE_PAGE는 3장, TWO_PAGE는 6장)
 * */
public class PageBitmapLoadTester implements PageBitmapLoader {
	private final int ONE_PAGE_BITMAP_COUNT = 3;
	private final int TWO_PAGE_BITMAP_COUNT = 6;

	protected PageLoadType mPageLoadType = PageLoadType.ONE_PAGE;
	protected Bitmap[] mPageBitmapList;	
	protected int mPageBitmapCount;
	protected Bitmap[] mBitmapList = null;
	protected int mCurrentPage = 0;
	protected int mLastPage = 0;
	protected int mPageStepCount;
	
	public enum PageLoadType {
		ONE_PAGE,
		TWO_PAGE
	}
	
	
	/**
	 * Records only the type and a step of 2 and allocates an empty window; no bitmaps are kept.
	 */
	public PageBitmapLoadTester(PageLoadType pageType) {
		mPageStepCount = 2;
		mPageLoadType = pageType;
		initPageBitmapList();
	}

	public PageBitmapLoadTester(Bitmap [] bitmapList, PageLoadType pageType) {
	    // Null or empty input returns early, leaving both arrays null and the current page at 0.
	    if (bitmapList == null || bitmapList.length == 0) return;
		int pageCount = bitmapList.length;
		mPageLoadType = pageType;
		
		mBitmapList = new Bitmap[pageCount];
		
		// Copies the references into a private array, so later changes to the caller's array do
		// not move pages here; the bitmaps themselves are shared.
		for (int i = 0; i < pageCount; i++) {
			mBitmapList[i] = bitmapList[i];
		}
		
		mCurrentPage = 1;
		mLastPage = pageCount;
		initPageBitmapList();
	}
	
	public void setPageType(PageLoadType pageType) {
		mPageLoadType = pageType;
	}
	
	public PageLoadType getPageLoadType() {
		return mPageLoadType;
	}
	
	
	public Bitmap[] getBitmapList() {
		return mPageBitmapList;
	}
	
	
	public Boolean toNextPage() {
		// Refuses when a step would pass mLastPage; otherwise it moves by the step
		// and refills.
		if (mCurrentPage + mPageStepCount > mLastPage) {
			return false;
		}
		
		
		mCurrentPage += mPageStepCount;
		fillPageBitmapList();
		return true;
	}
	
	
	public Boolean toPrevPage() {
		if (mCurrentPage - mPageStepCount < 1) {
			return false;
		}
		
		mCurrentPage -= mPageStepCount;
		
		fillPageBitmapList();
		return true;
	}

	
	public Boolean jumpPage(int pageNum) {
		if (pageNum < 1 || pageNum > mLastPage) {
			return false;
		}
		
		mCurrentPage = pageNum;
		fillPageBitmapList();
		return true;
	}
	
	/**
	 * A changed step resets the current page to 1 but does not refill the window; updatePage does
	 * that.
	 */
	public void setPageStep(int stepcount) {
		if (mPageStepCount != stepcount) {
			mCurrentPage = 1;
		}
		mPageStepCount = stepcount;
	}
	
	public int getPageStep() {
		return mPageStepCount;
	}
	
	
	public Boolean updatePage() {
		fillPageBitmapList();
		return true;
	}
	
	protected void fillPageBitmapList() {
		// The window starts two slots before the current page. For ONE_PAGE at page 1: start -2,
		// end 2, so the slots are null, null, page 1. For TWO_PAGE, the j bound stops after six
		// slots.
		int currentPageBitmapIndex = (mCurrentPage - 1);
		int startPageBitmapIndex = currentPageBitmapIndex - 2;
		int lastPageBitmapIndex = currentPageBitmapIndex + mPageBitmapCount - 1;
		int i = startPageBitmapIndex; 
		int j = 0;
		
		synchronized (mPageBitmapList) {
			while (i < lastPageBitmapIndex && j <= mPageBitmapList.length - 1) {
				// Out-of-range slots are written as null rather than skipped, so bitmaps from an
				// earlier position never stay in the window.
				if(i >= 0 && i <= mLastPage - 1) {
					mPageBitmapList[j] = mBitmapList[i];
				} else {
					mPageBitmapList[j] = null;
				}
				i++;j++;
			}
		}
	}

	protected void initPageBitmapList() {
		// Allocated only once, so a later setPageType does not resize the window.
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

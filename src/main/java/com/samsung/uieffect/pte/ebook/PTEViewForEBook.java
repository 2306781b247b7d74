/*
 * Extends UnitedPTEView only by placing the page region after each relayout: the whole view in
 * one-page mode, otherwise the right half.
 */
package com.samsung.uieffect.pte.ebook;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

import com.samsung.uieffect.pte.PTERenderer;
import com.samsung.uieffect.pte.UnitedPTEView;
import com.sec.android.samsunganimation.slide.SASlide;

public class PTEViewForEBook extends UnitedPTEView {
	
	SASlide mMainSlide = null;
	
	public PTEViewForEBook(Context context) {
		super(context);
	}

	public PTEViewForEBook(Context context, AttributeSet attrSet) {
		super(context, attrSet);
	}
	
	@Override
	protected boolean createSlide() {
		super.createSlide();
		return true;
	}
	
	@Override
	protected boolean destroySlide() {
		super.destroySlide();
		return true;
	}
	
	@Override
	protected void relayOut() {
		super.relayOut();
		
		float offset_x = 0;
		float offset_y = 0;
		float size_x = 0;
		float size_y = 0;
		
		// Example, two-page mode at 1080x1920: offset (540, 0) and size (540, 1920).
		if (mPageType == PTERenderer.PageType.ONE_PAGE) {
			offset_x = 0;
			offset_y = 0;
			size_x = mWidth;
			size_y = mHeight;
		} else {
			offset_x = mWidth * 0.5f;
			offset_y = 0;
			size_x = mWidth * 0.5f;
			size_y = mHeight;
		}
		
		// The float values are truncated to int, so an odd width of 1081 gives an offset and size
		// of 540 each.
		setPageRegion(new Point((int)offset_x, (int)offset_y), new Point((int)size_x, (int)size_y));
	}
	
}

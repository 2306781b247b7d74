/*
 * A UnitedPTEView variant that adds an optional full-view background slide beneath the pages and
 * switches the renderer's PTE type around paging. Every constructor installs a paging listener
 * that sets SURC_NPTE_BOOK when an animation ends. A single tap in the HoldPaging state switches
 * to HQ first, and relayOut keeps the background sized to the view.
 */
package com.samsung.uieffect.pte.snote;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.samsung.graphics.GLAnimation;
import com.samsung.uieffect.pte.UnitedPTERenderer;
import com.samsung.uieffect.pte.UnitedPTEView;
import com.sec.android.samsunganimation.slide.SASlide;

public class PTEViewForSNote extends UnitedPTEView {
	
	private SASlide mBGSlide = null;
	public PTEViewForSNote(Context context) {
		super(context);
		createAnimationListener();
	}

	public PTEViewForSNote(Context context, AttributeSet attr) {
		super(context, attr);
		createAnimationListener();
	}
	
	public PTEViewForSNote(Context context, UnitedPTEView.PageRenderingType pageType) {
		super(context, pageType);
		createAnimationListener();
	}
	
	public void setBGImage(Bitmap bmp) {
		// The slide is created lazily, only once a non-null bitmap arrives, and is inserted at
		// index 0 of the root slide.
		if (mBGSlide == null && bmp != null) {
			mBGSlide = new SASlide();
			// Sized from the view at call time; if the view has not been laid out yet, relayOut
			// later corrects the size.
			mBGSlide.setRegion(0, 0, getWidth(), getHeight());
			mRootSlide.addSlide(mBGSlide, 0);	
		}
		
		// Later calls, including ones with null, replace the image on the existing slide.
		if (mBGSlide != null) {
			mBGSlide.setImage(bmp);
			mBGSlide.setZOrderType(0);
		}
	}
	
	private void createAnimationListener() {
		// Stored in the inherited listener field; only animationEnded does anything.
		mCustomPagingAnimationListener = new GLAnimation.AnimationListener() {
			
			@Override
			public void firstRenderingFinished() {
			}
			
			@Override
			public void animationStarted() {
			}
			
			@Override
			public void animationEnded() {
				mRenderer.setPTEType(UnitedPTERenderer.PTEType.SURC_NPTE_BOOK);
			}
		};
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
	public boolean onSingleTapUp(MotionEvent e) {
		// Reads the state's name; when it is HoldPaging, the renderer is switched to HQ before the
		// base class handles the tap.
		boolean isHoldPagingState = (getPTEState().toString() == "HoldPaging" ? true : false);
		
		if (isHoldPagingState) {
			mRenderer.setPTEType(UnitedPTERenderer.PTEType.HQ);
		}
		
		return super.onSingleTapUp(e);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void relayOut() {
		super.relayOut();
		if (mBGSlide != null)
			mBGSlide.setRegion(0, 0, getWidth(), getHeight());
	}
}

/*
 * Builds a book opening or closing effect from a page bitmap and an optional cover bitmap, both
 * moved from one rectangle to another while the cover turns about its vertical middle and changes
 * opacity. Callers set the rectangles, bitmaps, direction and camera values before setupAnimation
 * queues the items through addItem. When opening, the views stay after the run: onAnimationEnd
 * tells the listener, then a handler message one second later removes the background and
 * container, recycles the page bitmap and lowers the play count in UiAnimationManager. Closing
 * uses the base class end handling instead.
 */
package com.privenex.animation;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

public class UiBookCoverAnimation extends UiAnimation {
	
	protected boolean m_bSetOpen = true;
	Rect mFromRect = null;
	Rect mToRect = null;
	Bitmap mCover = null;
	Bitmap mPage = null;
	long mCameraDistance = 2000;
	/**
	 * The default of -90 turns the cover edge-on when opening; closing starts from this angle.
	 */
	float mRotationY = -90;
	
	public void setTranslate(Rect a_oFromRect, Rect a_oToRect) { mFromRect = a_oFromRect; mToRect = a_oToRect; }
	public void setBitmap(Bitmap a_oCover, Bitmap a_oPage) { mCover = a_oCover; mPage = a_oPage; }
	public void setOpen() { m_bSetOpen = true; }
	public void setClose() { m_bSetOpen = false; }
	public void setCameraDistance(long a_nDistance) { mCameraDistance = a_nDistance; }
	public void setRotationY(float a_nRotationY) { mRotationY = a_nRotationY; }
	
	@Override
	public void setupAnimation() {
		if (m_bSetOpen)	{
			// Page
			UiAnimationInfo oPageInfo = new UiAnimationInfo();
			oPageInfo.setTranslate(mFromRect, mToRect);
			// Kept after the run so the opened page stays visible until the delayed handler
			// teardown removes the container.
			oPageInfo.setIsNotRemoveBitmapView(true);
			addItem(mPage, oPageInfo);
			
			// Cover
			if (mCover != null) {
				UiAnimationInfo oCoverInfo = new UiAnimationInfo();
				oCoverInfo.setTranslate(mFromRect, mToRect);
				oCoverInfo.setRotationY(0, mRotationY);
				oCoverInfo.setPivotY(mCover.getHeight()/2);
				oCoverInfo.setAlpha(1, 0.8f, 0.8f, 0);
				oCoverInfo.setCameraDistance(mCameraDistance);
				oCoverInfo.setIsNotRemoveBitmapView(true);
				addItem(mCover, oCoverInfo);
			}
		} else {
			// Page
			UiAnimationInfo oPageInfo = new UiAnimationInfo();
			oPageInfo.setTranslate(mFromRect, mToRect);
			addItem(mPage, oPageInfo);
			
			// Cover
			if (mCover != null) {
				UiAnimationInfo oCoverInfo = new UiAnimationInfo();
				oCoverInfo.setTranslate(mFromRect, mToRect);
				// Closing reverses opening: rotation runs from mRotationY back to 0 while the
				// cover fades in from 0 to 1.
				oCoverInfo.setRotationY(mRotationY, 0);
				oCoverInfo.setPivotY(mCover.getHeight()/2);
				oCoverInfo.setAlpha(0, 1);
				oCoverInfo.setCameraDistance(mCameraDistance);
				addItem(mCover, oCoverInfo);
			}
		}
	}
	
	public void playClose() {
		
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		if (m_bSetOpen) {
			if (mListener != null)
				mListener.onUIAnimationEnd(mUserObjects);

			// The message code is ignored by the handler; only the one-second delay matters.
			m_oAnimationHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			super.onAnimationEnd(animator);
		}
		
		
	}
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds this object, so the
	 * teardown runs on that thread.
	 */
	public Handler m_oAnimationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mBackgroundView != null && mCurrentViewGroup != null) {
				mCurrentViewGroup.removeView(mBackgroundView);
				mBackgroundView = null;
			}
			
			if (mCurrentViewGroup != null) {
				// The container is removed by whichever owner added it, parent view group or
				// window manager, depending on how it was created.
				if (mViewGroupType == VIEWGROUP_TYPE.NEW_VIEWGROUP_BY_VIEWGROUP) {
					mParentViewGroup.removeView(mCurrentViewGroup);
					mCurrentViewGroup = null;
				} else if (mViewGroupType == VIEWGROUP_TYPE.NEW_VIEWGROUP_BY_CONTEXT) {
					mWindowManager.removeView(mCurrentViewGroup);
					mCurrentViewGroup = null;
				}
			}
			
			// The isRecycled check and the null reset keep a repeated message from recycling the
			// page twice.
			if (mPage != null && mPage.isRecycled() == false) {
				mPage.recycle();
				UiAnimMemCheck.decreaseCount("UiBookCoverAnimation.m_oAnimationHandler : open page bitmap");
				mPage = null;
			}

			UiAnimationManager.instance().decreasePlayRef();
		}
	};
	
}

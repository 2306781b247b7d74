/*
 * Animates adding or deleting a page using a current-page bitmap and a new-page bitmap, each moved
 * between its own from and to rectangles. For an add, the current page only moves while the new
 * page fades in; for a delete, the current page fades out while rotating and the new page only
 * moves. setupBackground replaces the container's contents with a scaled copy of the background
 * bitmap placed at the background rectangle, and showCurrentPage adds a still image of the current
 * page.
 */
package com.privenex.animation;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class UiPageAddAnimation extends UiAnimation {
	protected boolean m_bSetOpen = true;
	
	Bitmap mCurrBitmap = null;
	Rect mCurrFromRect = null;
	Rect mCurrToRect = null;
	Bitmap mNewBitmap = null;
	Rect mNewFromRect = null;
	Rect mNewToRect = null;
	
	boolean mDelete = false;
	
	/**
	 * This overload leaves both current-page rectangles as they were.
	 */
	public void setCurrentPage(Bitmap a_oBitmap) { mCurrBitmap = a_oBitmap; }
	public void setCurrentPage(Bitmap a_oBitmap, Rect a_oFromRect, Rect a_oToRect) { mCurrBitmap = a_oBitmap; mCurrFromRect = a_oFromRect; mCurrToRect = a_oToRect; }
	public void setNewPage(Bitmap a_oBitmap, Rect a_oFromRect, Rect a_oToRect) { mNewBitmap = a_oBitmap; mNewFromRect = a_oFromRect; mNewToRect = a_oToRect; }
	public void setDelete() { mDelete = true; }
	
	@Override
	public void setupAnimation() {
		super.setupAnimation();
		
		if (!mDelete) {	// Add
			if (mCurrBitmap != null)
			{
				UiAnimationInfo oAnimInfo = new UiAnimationInfo();
				oAnimInfo.setTranslate(mCurrFromRect, mCurrToRect);
				addItem(mCurrBitmap, oAnimInfo);
			}
			
			if (mNewBitmap != null)
			{
				UiAnimationInfo oAnimInfo = new UiAnimationInfo();
				oAnimInfo.setTranslate(mNewFromRect, mNewToRect);
				oAnimInfo.setAlpha(0, 0, 1);
				addItem(mNewBitmap, oAnimInfo);
			}
		} else {	// Delete
			if (mCurrBitmap != null)
			{
				UiAnimationInfo oAnimInfo = new UiAnimationInfo();
				oAnimInfo.setTranslate(mCurrFromRect, mCurrToRect);
				oAnimInfo.setAlpha(1, 0);
				// The deleted page tilts 30 degrees as it fades out.
				oAnimInfo.setRotation(0, 30);
				addItem(mCurrBitmap, oAnimInfo);
			}
			
			if (mNewBitmap != null)
			{
				UiAnimationInfo oAnimInfo = new UiAnimationInfo();
				oAnimInfo.setTranslate(mNewFromRect, mNewToRect);
				addItem(mNewBitmap, oAnimInfo);
			}
		}
	}

	/**
	 * Does nothing until both the current bitmap and the container exist; the image is placed at x
	 * 0 and y a_nHeight.
	 */
	public void showCurrentPage(int a_nHeight) {
		if (mCurrBitmap != null && mCurrentViewGroup != null)
		{
			ImageView oCurrentView = new ImageView(mContext);
			oCurrentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			oCurrentView.setImageBitmap(mCurrBitmap);
			oCurrentView.setX(0);
			oCurrentView.setY(a_nHeight);
			
			mCurrentViewGroup.addView(oCurrentView);
			mCurrentViewGroup.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void setupBackground() {
	
		// If any of the three is null, nothing happens, not even clearing the container.
		if (mCurrentViewGroup != null && mBackgroundBitmap != null && mBackgroundRect != null) {
			// Clearing first makes the background the first child, so views added afterwards draw
			// above it.
			mCurrentViewGroup.removeAllViews();
			
			float fWidth = mBackgroundBitmap.getWidth();
			float fHeight = mBackgroundBitmap.getHeight();
			// Scale factors map the bitmap onto the rectangle, e.g. a 400x300 bitmap and an
			// 800x600 rectangle give 2.0 and 2.0, producing an 800x600 copy.
			float fMoveWidth = mBackgroundRect.width() / fWidth;
			float fMoveHeight = mBackgroundRect.height() / fHeight;
			float fX = mBackgroundRect.left;
			float fY = mBackgroundRect.top;
			
			Matrix matrix = new Matrix();
			matrix.setScale(fMoveWidth, fMoveHeight);
			
			mAdjustedBackgroundBitmap = Bitmap.createBitmap(mBackgroundBitmap, 0, 0, mBackgroundBitmap.getWidth(), 
					mBackgroundBitmap.getHeight(), matrix, false);
			
			// Counts the newly created scaled bitmap in the memory tracker.
			UiAnimMemCheck.increaseCount("UiPageAddAnimation.setupBackground");
			
			mBackgroundView = new ImageView(mCurrentViewGroup.getContext());
			mBackgroundView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mBackgroundView.setImageBitmap(mAdjustedBackgroundBitmap);
			mBackgroundView.setX(fX);
			mBackgroundView.setY(fY);
			
			mCurrentViewGroup.addView(mBackgroundView);
		}
    }
}

/*
 * Turns an animation description into an Android property animation on a view, creating and later
 * removing an ImageView when the target is a bitmap. A caller supplies either a view or a bitmap
 * (each setter clears the other), the animation info, and for bitmaps the parent ViewGroup, then
 * calls createAnimator. That method resolves the view and gathers property value holders from the
 * info: either rect-derived or explicit keyframes, plus rotation and alpha. It then builds one
 * ObjectAnimator that reports back to this item. When the animator ends, a view this item created
 * is removed from its parent at once or after the configured delay through a Handler message.
 */
package com.privenex.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.LinkedList;

public class UiAnimationItem implements Animator.AnimatorListener{
    Bitmap mBitmap = null;
    View mView = null;
    UiAnimationInfo mInfo = null;

    /**
     * True only while an ImageView added by requestView is still in the parent; a supplied view
     * never sets it, so such a view is never removed here.
     */
    boolean mNewViewFlag = false;

    ViewGroup mViewGroup = null;
    /**
     * Rebuilt empty on each createAnimator call, so holders from an earlier build do not pile up.
     */
    LinkedList<PropertyValuesHolder> mPVHList = new LinkedList<PropertyValuesHolder>();

    /**
     * Bitmap size in pixels, recorded when an ImageView is made from it; rect-mode scales are
     * computed against these.
     */
    float mWidth = 0;
    float mHeight = 0;

    ObjectAnimator mAnimator = null;

    /**
     * Bound to the constructing thread's looper; its only job is the delayed removal posted from
     * onAnimationEnd, whatever the message contents.
     */
    public Handler m_oAnimationHandler = new Handler(){
        public void handleMessage(Message msg){
            mViewGroup.removeView(mView);
            mNewViewFlag = false;
        }
    };

    public UiAnimationItem(){
    }

    public void setBitmap(Bitmap a_oBitmap, UiAnimationInfo a_oInfo) {
        mBitmap = a_oBitmap;
        mInfo = a_oInfo;

        mView = null;
    }

    public void setBitmap(Bitmap a_oBitmap){
        mBitmap = a_oBitmap;

        mView = null;
    }

    public Bitmap getBitmap(){
        return mBitmap;
    }

    public void setView(View a_oView, UiAnimationInfo a_oInfo) {
        mView = a_oView;
        mInfo = a_oInfo;

        mBitmap = null;
    }

    public void setView(View a_oView){
        mView = a_oView;

        mBitmap = null;
    }

    public View getView(){
        return mView;
    }

    /**
     * The view wins when both exist; null if neither is set.
     */
    public Object getTarget(){
        return mView !=  null ? mView : mBitmap;
    }


    public void setAnimationInfo(UiAnimationInfo a_oInfo) {
        mInfo = a_oInfo;
    }

    public UiAnimationInfo getInfo() {
        return mInfo;
    }

    public void setViewGroup(ViewGroup a_oViewGroup) {
        mViewGroup = a_oViewGroup;
    }

    /**
     * Requires animation info to be set; returns null when no view can be obtained, for example a
     * bitmap with no ViewGroup. Because the result of requestView is stored in mView, a second
     * call reuses the ImageView already created instead of adding another.
     */
    public ObjectAnimator createAnimator() {
        mView = requestView();
        if( mView == null ) return null;

        mPVHList = new LinkedList<PropertyValuesHolder>();
        calculateAnimation();

        // Holder order follows insertion: position, then scale, then the rotations, then alpha.
        PropertyValuesHolder[] arrPVH = new PropertyValuesHolder[mPVHList.size()];
        Iterator<PropertyValuesHolder> iter = mPVHList.iterator();
        int i = 0;
        while(iter.hasNext()) {
            arrPVH[i] = iter.next();
            i++;
        }

        // Each holder's property name is resolved against the view's setters, such as setX for
        // "x".
        mAnimator = ObjectAnimator.ofPropertyValuesHolder(mView, arrPVH);
        mAnimator.setDuration(mInfo.getDuration());
        mAnimator.addListener(this);

        switch( mInfo.getInterpolator() ){
            case LINEAR:
                mAnimator.setInterpolator( new LinearInterpolator() );
                break;
            case ACCELERATE:
                mAnimator.setInterpolator(new AccelerateInterpolator() );
                break;
            case NONE:
            default:
                break;
        }

        return mAnimator;
    }

    public ObjectAnimator getAnimator() {
        return mAnimator;
    }



    /**
     * Priority is an existing view, then nothing without a ViewGroup, then a new ImageView built
     * from the bitmap; with neither view nor bitmap the result is null. The new ImageView is added
     * to the group at once, before the animation starts, and flagged for later removal.
     */
    protected View requestView() {

        View retView = null;
        if( mView != null ){
            retView = mView;
        }else if( mViewGroup == null ){
            retView = null;
        }else if( mBitmap != null ){
            ImageView imgView = new ImageView( mViewGroup.getContext() );
            imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mWidth = mBitmap.getWidth();
            mHeight = mBitmap.getHeight();
            imgView.setImageBitmap( mBitmap );
            mViewGroup.addView( imgView );
            retView = imgView;
            mNewViewFlag =  true;
        }

        return retView;
    }

    /**
     * Pivot and camera distance are written straight to the view here, not animated, so they are
     * in effect from the first frame.
     */
    protected void calculateAnimation() {
        mView.setPivotX( mInfo.getPivotX() );
        mView.setPivotY( mInfo.getPivotY() );
        mView.setCameraDistance( mInfo.getCameraDistance() );

        Rect[] arrRect = mInfo.getTranslate();
        // Rect mode replaces any x, y and scale keyframes; rotation and alpha below are added in
        // both modes.
        if( arrRect != null ){
            calculateRectAnimation();
        }else{
            {
                if( mInfo.getX() != null ) {
                    PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("x", mInfo.getX());
                    mPVHList.add(pvh);
                }
            }
            {
                if( mInfo.getY() != null ){
                    PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("y", mInfo.getY());
                    mPVHList.add(pvh);
                }
            }
            {
                if( mInfo.getScaleX() != null ){
                    PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("scaleX", mInfo.getScaleX());
                    mPVHList.add(pvh);
                }
            }
            {
                if( mInfo.getScaleY() != null ){
                    PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("scaleY", mInfo.getScaleY());
                    mPVHList.add(pvh);
                }
            }
        }
        {
            if( mInfo.getRotation() != null ){
                PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("rotation", mInfo.getRotation());
                mPVHList.add(pvh);
            }
        }
        {
            if( mInfo.getRotationX() != null ){
                PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("rotationX", mInfo.getRotationX());
                mPVHList.add(pvh);
            }
        }
        {
            if( mInfo.getRotationY() != null ){
                PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("rotationY", mInfo.getRotationY());
                mPVHList.add(pvh);
            }
        }
        {
            if( mInfo.getAlpha() != null ){
                PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("alpha", mInfo.getAlpha());
                mPVHList.add(pvh);
            }
        }

    }

    /**
     * Derives x, y and scale so the scaled view lines up with each rectangle. Scale is rect size
     * over bitmap size, and x shifts the rect's left edge by the amount that scaling about the
     * pivot moves it. Example: bitmap 200 wide, from-rect left 50 and width 100, pivot 100 gives
     * scaleX 0.5 and x = 50 - 100 + 100 * 0.5 = 0. The view then draws its left edge at 0 + 100 -
     * 50 = 50, matching the rect.
     */
    protected void calculateRectAnimation(){
        float width = mWidth;
        float height = mHeight;

        float pivotX = mInfo.getPivotX();
        float pivotY = mInfo.getPivotY();
        Rect[] arrRect = mInfo.getTranslate();

        // Rect width is an int and width a float, so this divides in floating point.
        float startScaleX = ( arrRect[0].width() / width );
        float startScaleY = ( arrRect[0].height() / height );
        float startX = (   arrRect[0].left
                - pivotX
                + ( pivotX * startScaleX)  );
        float startY =  (   arrRect[0].top
                - pivotY
                + ( pivotY * startScaleY)  );

        float endScaleX = ( arrRect[1].width() / width );
        float endScaleY = ( arrRect[1].height() / height );
        float endX = ( arrRect[1].left
                - pivotX
                + ( pivotX * endScaleX)  );
        float endY =  ( arrRect[1].top
                - pivotY
                + ( pivotY * endScaleY)  );

        // x, y
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", startX, endX);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", startY, endY);

        // scale
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", startScaleX, endScaleX);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", startScaleY, endScaleY);

        mPVHList.add( pvhX );
        mPVHList.add( pvhY );

        mPVHList.add( pvhScaleX );
        mPVHList.add( pvhScaleY );

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * On Android, cancelling an animator also leads here, so a cancelled animation still removes
     * its created view.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if( mNewViewFlag == true && mInfo.getIsNotRemoveBitmapView() == false) {
            if( mInfo.getEndDelayTime() == 0 ) {
                mViewGroup.removeView( mView );
                mNewViewFlag = false;
            }else {
                // The flag stays set until the handler removes the view.
                m_oAnimationHandler.sendEmptyMessageDelayed(0, mInfo.getEndDelayTime());
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

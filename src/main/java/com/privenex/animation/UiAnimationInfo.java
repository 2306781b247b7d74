/*
 * Holds the settings for one view animation. It can describe either a pair of rectangles to move
 * and scale between, or explicit keyframe arrays for x, y and scale. Rotation, alpha, pivot,
 * camera distance, duration, interpolator and end-of-animation handling are set independently of
 * that choice. Setting the rectangles clears the x, y and scale arrays, and setting any of those
 * arrays clears both rectangles, so only one of the two position modes is active at a time. Most
 * setters return this so calls can be chained; the end-delay and keep-view setters return nothing.
 */
package com.privenex.animation;

import android.graphics.Rect;

public class UiAnimationInfo {
    public enum UiInterpolatorType {
        /**
         * NONE leaves the animator's own default interpolator in place.
         */
        NONE, LINEAR, ACCELERATE
    }

    protected Rect mFromRect = null;
    protected Rect mToRect = null;
    /**
     * Each keyframe array holds one value per keyframe; null means the property is not animated at
     * all.
     */
    protected float[] mArrX = null;
    protected float[] mArrY = null;
    protected float[] mArrScaleX = null;
    protected float[] mArrScaleY = null;
    protected float[] mArrRotation = null;
    protected float[] mArrRotationX = null;
    protected float[] mArrRotationY = null;
    protected float[] mArrAlpha = null;
    /**
     * Pivot is in pixels relative to the animated view, and it also feeds the rect-mode position
     * formula.
     */
    protected float mPivotX  = 0;
    protected float mPivotY = 0;
    protected float mCameraDistance = 1000f;

    /**
     * Duration in milliseconds as handed to the animator; the default is five seconds.
     */
    long mDuration = 5000;
    /**
     * Delay in milliseconds before a created bitmap view is removed after the animation ends; zero
     * removes it at once.
     */
    long mEndDelayTime = 0;
    /**
     * When true, a bitmap view created for the animation stays in its parent after the end.
     */
    boolean mNotRemoveFlag = false;
    UiInterpolatorType mInterpolator = UiInterpolatorType.NONE;

    /**
     * Stores the two Rect objects themselves, not copies; rect mode counts only when both are
     * non-null.
     */
    public void setTranslate(Rect srcRect, Rect dstRect){
        mFromRect = srcRect;
        mToRect = dstRect;

        mArrX = null;
        mArrY = null;
        mArrScaleX = null;
        mArrScaleY = null;
    }

    /**
     * Returns a new two-element array of from and to on each call, or null when either rectangle
     * is unset.
     */
    public Rect[] getTranslate(){
        if( mFromRect == null || mToRect == null ) return null;

        return new Rect[] {mFromRect, mToRect};
    }

    /**
     * Copies the varargs into a fresh array, so later changes to the caller's array do not alter
     * the keyframes; a call with no arguments stores a zero-length array, not null.
     */
    public UiAnimationInfo setX(float ... arrX){
        mArrX = new float[arrX.length];
        System.arraycopy(arrX, 0, mArrX, 0, arrX.length);

        mFromRect = null;
        mToRect = null;
        return this;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public float[] getX(){
        return mArrX;
    }

    public UiAnimationInfo setY(float ... arrY){

        mArrY = new float[arrY.length];
        System.arraycopy(arrY, 0, mArrY, 0, arrY.length);

        mFromRect = null;
        mToRect = null;
        return this;
    }

    public float[] getY(){
        return mArrY;
    }

    public UiAnimationInfo setScaleX(float ... arrScaleX){
        mArrScaleX = new float[arrScaleX.length];
        System.arraycopy(arrScaleX, 0, mArrScaleX, 0, arrScaleX.length);

        mFromRect = null;
        mToRect = null;
        return this;
    }

    public float[] getScaleX(){
        return mArrScaleX;
    }

    public UiAnimationInfo setScaleY(float ... arrScaleY){
        mArrScaleY = new float[arrScaleY.length];
        System.arraycopy(arrScaleY, 0, mArrScaleY, 0, arrScaleY.length);

        mFromRect = null;
        mToRect = null;
        return this;
    }

    public float[] getScaleY(){
        return mArrScaleY;
    }

    /**
     * Rotation, like alpha, leaves rect mode untouched, so it combines with either position mode.
     */
    public UiAnimationInfo setRotation(float ... arrRotation){
        mArrRotation = new float[arrRotation.length];
        System.arraycopy(arrRotation, 0, mArrRotation, 0, arrRotation.length);
        return this;
    }

    public float[] getRotation(){
        return mArrRotation;
    }

    public UiAnimationInfo setRotationX(float ... arrRotationX){
        mArrRotationX = new float[arrRotationX.length];
        System.arraycopy(arrRotationX, 0, mArrRotationX, 0, arrRotationX.length);
        return this;
    }

    public float[] getRotationX(){
        return mArrRotationX;
    }

    public UiAnimationInfo setRotationY(float ... arrRotationY){
        mArrRotationY = new float[arrRotationY.length];
        System.arraycopy(arrRotationY, 0, mArrRotationY, 0, arrRotationY.length);
        return this;
    }

    public float[] getRotationY(){
        return mArrRotationY;
    }

    public UiAnimationInfo setAlpha(float ... arrAlpha){
        mArrAlpha = new float[arrAlpha.length];
        System.arraycopy(arrAlpha, 0, mArrAlpha, 0, arrAlpha.length);
        return this;
    }

    public float[] getAlpha(){
        return mArrAlpha;
    }

    public UiAnimationInfo setPivotX(float a_pixelPivotX){
        mPivotX = a_pixelPivotX;
        return this;
    }

    public float getPivotX(){
        return mPivotX;
    }

    public UiAnimationInfo setPivotY(float a_pixelPivotY){
        mPivotY = a_pixelPivotY;
        return this;
    }

    public float getPivotY(){
        return mPivotY;
    }

    public UiAnimationInfo setCameraDistance(float a_distance){
        mCameraDistance = a_distance;
        return this;
    }

    public float getCameraDistance(){
        return mCameraDistance;
    }

    public UiAnimationInfo setDuration(long a_duration){
        mDuration = a_duration;
        return this;
    }

    public long getDuration(){
        return mDuration;
    }

    /**
     * Not chainable, unlike most setters here.
     */
    public void setEndDelayTime(long a_mills){
        mEndDelayTime = a_mills;
    }

    public long getEndDelayTime(){
        return mEndDelayTime;
    }

    public void setIsNotRemoveBitmapView(boolean a_noRemoveBitmapView){
        mNotRemoveFlag = a_noRemoveBitmapView;
    }

    public boolean getIsNotRemoveBitmapView(){
        return mNotRemoveFlag;
    }

    public UiAnimationInfo setInterpolator(UiInterpolatorType a_type){
        mInterpolator = a_type;
        return this;
    }

    public UiInterpolatorType getInterpolator(){
        return mInterpolator;
    }
}

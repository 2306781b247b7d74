/*
 * Stand-in for the SamsungAnimation library's SAAnimation (not served): the timing that animation
 * sets and key-frame animations share, and the listener that SASlide.startAnimation informs.
 */
package com.sec.android.samsunganimation.animation;

public class SAAnimation {
    public interface SAAnimationListener {
        void onAnimationStart(String tag);
        void onAnimationRepeat(String tag);
        void onAnimationEnd(String tag);
    }

    protected int mDuration = 0;
    protected int mOffset = 0;
    protected int mRepeatCount = 0;
    protected boolean mAutoReverse = false;

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setRepeatCount(int repeatCount) {
        mRepeatCount = repeatCount;
    }

    public void setAutoReverse(boolean autoReverse) {
        mAutoReverse = autoReverse;
    }

    /** Milliseconds from the start until the last cycle ends. */
    public int getTotalTime() {
        return mOffset + mDuration * (mRepeatCount + 1) * (mAutoReverse ? 2 : 1);
    }
}

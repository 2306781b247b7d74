/*
 * Stand-in for the SamsungAnimation library's SAAnimationSet (not served): key-frame animations
 * started together on one slide, with the listener told of their start and end.
 */
package com.sec.android.samsunganimation.animation;

import java.util.ArrayList;
import java.util.List;

public class SAAnimationSet extends SAAnimation {
    private final ArrayList<SAKeyFrameAnimation> mAnimations = new ArrayList<SAKeyFrameAnimation>();
    private SAAnimationListener mListener = null;
    private int mInterpolator = 0;

    public void setAnimationSetInterpolator(int interpolator) {
        mInterpolator = interpolator;
    }

    public void addAnimation(SAKeyFrameAnimation animation) {
        mAnimations.add(animation);
    }

    public List<SAKeyFrameAnimation> getAnimations() {
        return mAnimations;
    }

    public void setListener(SAAnimationListener listener) {
        mListener = listener;
    }

    public SAAnimationListener getListener() {
        return mListener;
    }

    /** The set runs until its own time and that of each animation in it, measured from the set's offset, have passed. */
    @Override
    public int getTotalTime() {
        int total = super.getTotalTime();
        for (SAKeyFrameAnimation animation : mAnimations) {
            total = Math.max(total, mOffset + animation.getTotalTime());
        }
        return total;
    }
}

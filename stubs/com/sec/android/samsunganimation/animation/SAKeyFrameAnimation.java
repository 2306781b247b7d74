/*
 * Stand-in for the SamsungAnimation library's SAKeyFrameAnimation (not served): key values of one
 * slide property over normalized time. Properties: 15 shadow opacity, 24 light power, 27 deform
 * ratio.
 */
package com.sec.android.samsunganimation.animation;

import com.sec.android.samsunganimation.basetype.SAVector3;

import java.util.ArrayList;

public class SAKeyFrameAnimation extends SAAnimation {
    public static final int PROPERTY_SHADOW_OPACITY = 15;
    public static final int PROPERTY_LIGHT_POWER = 24;
    public static final int PROPERTY_DEFORM_RATIO = 27;

    private final int mProperty;
    private final ArrayList<Float> mKeyTimes = new ArrayList<Float>();
    private final ArrayList<float[]> mKeyValues = new ArrayList<float[]>();

    public SAKeyFrameAnimation(int property) {
        mProperty = property;
    }

    public int getProperty() {
        return mProperty;
    }

    public void addKeyProperty(float time, float value) {
        mKeyTimes.add(time);
        mKeyValues.add(new float[] {value});
    }

    public void addKeyProperty(float time, SAVector3 value) {
        mKeyTimes.add(time);
        mKeyValues.add(new float[] {value.mX, value.mY, value.mZ});
    }

    /** The value the property holds when the animation ends: the key with the latest time (the first key after an odd number of reversed cycles), or null without keys. */
    public float[] getEndValue() {
        if (mKeyTimes.isEmpty()) {
            return null;
        }
        int first = 0, last = 0;
        for (int i = 1; i < mKeyTimes.size(); i++) {
            if (mKeyTimes.get(i) >= mKeyTimes.get(last)) last = i;
            if (mKeyTimes.get(i) < mKeyTimes.get(first)) first = i;
        }
        return mKeyValues.get(mAutoReverse ? first : last);
    }
}

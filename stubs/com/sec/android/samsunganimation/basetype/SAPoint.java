/*
 * Stand-in for the SamsungAnimation library's SAPoint (com.sec.android.samsunganimation, not
 * served): a 2D point.
 */
package com.sec.android.samsunganimation.basetype;

public class SAPoint {
    public float mX;
    public float mY;

    public SAPoint(float x, float y) {
        mX = x;
        mY = y;
    }
}

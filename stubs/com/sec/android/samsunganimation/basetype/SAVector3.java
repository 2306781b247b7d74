/*
 * Stand-in for the SamsungAnimation library's SAVector3 (not served): three floats, such as a
 * slide's deform ratio (x, y, phase).
 */
package com.sec.android.samsunganimation.basetype;

public class SAVector3 {
    public float mX;
    public float mY;
    public float mZ;

    public SAVector3(float x, float y, float z) {
        mX = x;
        mY = y;
        mZ = z;
    }
}

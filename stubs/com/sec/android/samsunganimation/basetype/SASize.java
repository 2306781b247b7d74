/*
 * Stand-in for the SamsungAnimation library's SASize (not served): a width and a height.
 */
package com.sec.android.samsunganimation.basetype;

public class SASize {
    public float mWidth;
    public float mHeight;

    public SASize(float width, float height) {
        mWidth = width;
        mHeight = height;
    }
}

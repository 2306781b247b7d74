/*
 * Stand-in for the SamsungAnimation library's region type (not served): an origin and a size, as
 * SASlide.getRegion returns them.
 */
package com.sec.android.samsunganimation.basetype;

public class SARect {
    public SAPoint mOrigin;
    public SASize mSize;

    public SARect(float x, float y, float width, float height) {
        mOrigin = new SAPoint(x, y);
        mSize = new SASize(width, height);
    }
}

/*
 * Stand-in for the S Memo (SAMM) object base com.samsung.samm.common.SObject (not served by any
 * registry): the style, colour, size, bounds, page and rotation that every memo object carries.
 */
package com.samsung.samm.common;

import android.graphics.RectF;

import org.json.JSONArray;
import org.json.JSONObject;

public class SObject {
    protected int mStyle;
    protected int mColor;
    protected float mSize;
    protected RectF mRect = new RectF();
    protected int mPageIndex;
    protected float mRotateAngle;

    /** Reads the common fields of one object of the stand-in SAMM data (see SAMMLibrary). */
    protected SObject(JSONObject o) {
        mStyle = o.optInt("style");
        mColor = (int) o.optLong("color", 0xFF000000L);
        mSize = (float) o.optDouble("size", 1);
        JSONArray r = o.optJSONArray("rect");
        if (r != null)
            mRect = new RectF((float) r.optDouble(0), (float) r.optDouble(1), (float) r.optDouble(2), (float) r.optDouble(3));
        mPageIndex = o.optInt("page");
        mRotateAngle = (float) o.optDouble("rotate", 0);
    }

    public int getStyle() { return mStyle; }
    public int getColor() { return mColor; }
    public float getSize() { return mSize; }
    public RectF getRect() { return mRect; }
    public int getPageIndex() { return mPageIndex; }
    public float getRotateAngle() { return mRotateAngle; }
    public String getObjectInfo() { return getClass().getSimpleName() + " page " + mPageIndex + " " + mRect.toShortString(); }
}

/*
 * Stand-in for the S Memo (SAMM) stroke object com.samsung.samm.common.SObjectStroke (not served by
 * any registry): the points and pressures of one stroke and its meta state.
 */
package com.samsung.samm.common;

import android.graphics.PointF;

import org.json.JSONArray;
import org.json.JSONObject;

public class SObjectStroke extends SObject {
    private final int mMetaData;
    private final PointF[] mPoints;
    private final float[] mPressures;

    public SObjectStroke(JSONObject o) {
        super(o);
        mMetaData = o.optInt("meta");
        JSONArray pts = o.optJSONArray("points");
        JSONArray prs = o.optJSONArray("pressures");
        mPoints = new PointF[pts == null ? 0 : pts.length() / 2];
        for (int i = 0; i < mPoints.length; i++)
            mPoints[i] = new PointF((float) pts.optDouble(2 * i), (float) pts.optDouble(2 * i + 1));
        mPressures = new float[prs == null ? 0 : prs.length()];
        for (int i = 0; i < mPressures.length; i++)
            mPressures[i] = (float) prs.optDouble(i);
    }

    public int getMetaData() { return mMetaData; }
    public int getPointNum() { return mPoints.length; }
    public PointF[] getPoints() { return mPoints; }
    public int getPressureNum() { return mPressures.length; }
    public float[] getPressures() { return mPressures; }
}

/*
 * Stand-in for the S Pen SDK stroke record com.samsung.sdraw.StrokeInfo (not served by any registry):
 * one stroke's pen type, colour, alpha, width, sampled points with pressures and event times.
 */
package com.samsung.sdraw;

import android.graphics.PointF;
import android.graphics.RectF;

public class StrokeInfo {
    public int type;
    public int color;
    public int alpha;
    public float width;
    public float[] pressure;
    public PointF[] points;
    public int meta_state;
    public long[] event_time;
    public RectF bounds;
    public int index;

    public StrokeInfo(int type, int color, int alpha, float width, float[] pressure, PointF[] points,
                      int metaState, long[] eventTime, RectF bounds, int index) {
        this.type = type;
        this.color = color;
        this.alpha = alpha;
        this.width = width;
        this.pressure = pressure;
        this.points = points;
        this.meta_state = metaState;
        this.event_time = eventTime;
        this.bounds = bounds;
        this.index = index;
    }
}

/*
 * Holds one beautified stroke: its color, alpha, width, style id and parameters, line fill style
 * and slant, plus its sample points and their event times, stored on top of StrokeInfo's fields.
 * The constructor hands the points and times to StrokeInfo and then assigns the same fields again.
 * set overwrites all of them in place on an existing object.
 */
package com.samsung.sdraw;

import android.graphics.PointF;

public class BeautifyInfo extends StrokeInfo {

    public int styleId;
    public int[] styleParams;
    public int lineFillStyle;
    public int slantValue;

    public BeautifyInfo(int color, int alpha, int width,
                        int styleId, int[] styleParams, int lineFillStyle, int slantValue,
                        PointF[] points, long[] time, int persistedStrokeIndex) {

        super(0, color, alpha, width, null, points, slantValue, time, null, persistedStrokeIndex);
        // The mask drops the top byte, so alpha lives only in the alpha field; for example,
        // 0x80FF0000 is stored as 0x00FF0000.
        this.color = color & 0x00FFFFFF;
        this.alpha = alpha;
        this.width = width;

        this.styleId = styleId;
        // styleParams, points and time are kept by reference, so later changes the caller makes to
        // those arrays show up here.
        this.styleParams = styleParams;
        this.lineFillStyle = lineFillStyle;
        this.slantValue = slantValue;
        this.points = points;
        this.event_time = time;
    }

    public void set(int color, int alpha, int width,
                    int styleId, int[] styleParams, int lineFillStyle, int slantValue,
                    PointF[] points, long[] time) {

        this.color = color & 0x00FFFFFF;
        this.alpha = alpha;
        this.width = width;

        this.styleId = styleId;
        this.styleParams = styleParams;
        this.lineFillStyle = lineFillStyle;
        this.slantValue = slantValue;
        this.points = points;
        this.event_time = time;
    }
}

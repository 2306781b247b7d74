/*
 * Stand-in for the S Pen SDK pen preview com.samsung.sdraw.PenSettingPreView (not served by any registry):
 * an image view that draws a sample stroke through the given points in the chosen pen's colour,
 * alpha and width, or a light band in eraser mode.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.widget.ImageView;

public class PenSettingPreView extends ImageView {
    private PointF[] mPoints = new PointF[0];
    private int mType;
    private int mColor = Color.BLACK;
    private int mAlpha = 255;
    private int mWidth = 10;
    private boolean mEraser;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PenSettingPreView(Context context) {
        super(context);
    }

    public void setStrokePoint(PointF[] points) { mPoints = points; invalidate(); }
    public void setType(int type) { mType = type; invalidate(); }
    public void setPenColor(int color) { mColor = color; invalidate(); }
    public void setPenAlpha(int alpha) { mAlpha = alpha; invalidate(); }
    public void setPenWidth(int width) { mWidth = width; invalidate(); }
    public void setEraserMode(boolean eraser) { mEraser = eraser; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPoints == null || mPoints.length == 0)
            return;
        Path path = new Path();
        path.moveTo(mPoints[0].x, mPoints[0].y);
        for (int i = 1; i < mPoints.length; i++)
            path.lineTo(mPoints[i].x, mPoints[i].y);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(mType == 3 ? Paint.Cap.SQUARE : Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(mWidth);
        mPaint.setColor(mEraser ? Color.LTGRAY : mColor);
        mPaint.setAlpha(mEraser ? 255 : mAlpha);
        canvas.drawPath(path, mPaint);
    }
}

/*
 * Stand-in for the S Pen SDK drawing view com.samsung.sdraw.CanvasView (not served by any registry).
 * A View that takes touch (or replayed) strokes and draws them over a background image, in pen or
 * eraser mode with the settings of its PenSettingInfo; keeps undo/redo of strokes, a zoom/pan
 * matrix, and, in a recognition mode (1 text, 2 equation, 3 shape), hands the strokes to its
 * OnRecognitionSyncListener once the pen rests for the set delay. The shape results sent back
 * replace the strokes they came from with the drawn shapes.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CanvasView extends View {
    public interface InitializeFinishListener { void onFinish(); }

    public interface OnCanvasMatrixChangeListener {
        void onMatrixChanged(Matrix matrix);
        void onMatrixChangeEnd();
    }

    public interface OnTapListener { boolean onSingleTapPressed(float x, float y); }

    public interface OnRecognitionSyncListener {
        void onTextSync(LinkedList<StrokeInfo> strokeInfo);
        void onShapeSync(LinkedList<StrokeInfo> strokeInfo);
        void onEquationSync(LinkedList<StrokeInfo> strokeInfo);
    }

    public static final int ERASER_TYPE = 4;
    private static final int TAP_SLOP = 8;

    private final PenSettingInfo mPenSettingInfo = new PenSettingInfo();
    private final LinkedList<StrokeInfo> mStrokes = new LinkedList<StrokeInfo>();
    private final LinkedList<StrokeInfo> mRedo = new LinkedList<StrokeInfo>();
    private final LinkedList<StrokeInfo> mRecognitionStrokes = new LinkedList<StrokeInfo>();
    private final LinkedList<StrokeInfo> mShapeInput = new LinkedList<StrokeInfo>();
    private final List<StrokeInfo> mShapeStrokes = new ArrayList<StrokeInfo>();
    private final Map<Integer, List<StrokeInfo>> mShapes = new HashMap<Integer, List<StrokeInfo>>();
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap mBackground;
    private InitializeFinishListener mInitializeFinishListener;
    private OnCanvasMatrixChangeListener mMatrixListener;
    private OnTapListener mTapListener;
    private OnRecognitionSyncListener mRecognitionListener;
    private boolean mInitialized;
    private boolean mEraserMode;
    private boolean mDrawable = true;
    private boolean mEnableEraser = true;
    private boolean mPenOnly;
    private boolean mSingleTap = true;
    private boolean mPanning;
    private boolean mModified;
    private int mRecogMode;
    private int mDelayMillis = 500;
    private int mHistorySize = 30;
    private int mUndoCount;
    private int mCanvasWidth;
    private int mCanvasHeight;
    private float mMinZoom = 1f;
    private float mMaxZoom = 4f;

    private ArrayList<PointF> mPoints;
    private ArrayList<Float> mPressures;
    private ArrayList<Long> mTimes;
    private float mDownX, mDownY;
    private float mPinchDistance;
    private boolean mPinching;

    private final Runnable mSyncRunnable = new Runnable() {
        public void run() { syncRecognition(); }
    };

    public CanvasView(Context context) { this(context, null); }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    // ---- setup and listeners

    public void setInitializeFinishListener(InitializeFinishListener listener) {
        mInitializeFinishListener = listener;
        if (listener != null && (mInitialized || getWidth() > 0))
            post(new Runnable() { public void run() { finishInitialize(); } });
    }

    private void finishInitialize() {
        mInitialized = true;
        InitializeFinishListener listener = mInitializeFinishListener;
        mInitializeFinishListener = null;
        if (listener != null)
            listener.onFinish();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mCanvasWidth == 0) { mCanvasWidth = w; mCanvasHeight = h; }
        if (mInitializeFinishListener != null)
            post(new Runnable() { public void run() { finishInitialize(); } });
    }

    public void setOnCanvasMatrixChangeListener(OnCanvasMatrixChangeListener l) { mMatrixListener = l; }
    public void setOnTapListener(OnTapListener l) { mTapListener = l; }
    public void setOnRecognitionSyncListener(OnRecognitionSyncListener l) { mRecognitionListener = l; }
    public void setCanvasSize(int width, int height) { mCanvasWidth = width; mCanvasHeight = height; postInvalidate(); }
    public void setPenOnlyMode(boolean penOnly) { mPenOnly = penOnly; }
    public void setSingleTapEnable(boolean enable) { mSingleTap = enable; }
    public void setPanningMode(boolean panning) { mPanning = panning; mPoints = null; }
    public void setDrawable(boolean drawable) { mDrawable = drawable; }
    public void setEnableEraser(boolean enable) { mEnableEraser = enable; }
    public void setDelayMillis(int millis) { mDelayMillis = millis; }
    public void setHistorySize(int size) { mHistorySize = size; mUndoCount = Math.min(mUndoCount, size); }
    public int getHoverScrollState() { return 0; }
    public PenSettingInfo getPenSettingInfo() { return mPenSettingInfo; }
    public void setPenMode() { mEraserMode = false; }
    public void setEraserMode() { if (mEnableEraser) mEraserMode = true; }
    public void invalidateVO() { postInvalidate(); }

    public void setRecognitionMode(int mode) {
        if (mode != mRecogMode) {
            removeCallbacks(mSyncRunnable);
            mRecognitionStrokes.clear();
            mShapeInput.clear();
            mShapeStrokes.clear();
            mShapes.clear();
        }
        mRecogMode = mode;
    }

    public int getRecogMode() { return mRecogMode; }

    // ---- zoom and pan

    public void setMinZoom(float zoom) { mMinZoom = zoom; }
    public void setMaxZoom(float zoom) { mMaxZoom = zoom; }

    public void zoomTo(float zoom) {
        float[] v = new float[9];
        mMatrix.getValues(v);
        float z = Math.max(Math.min(mMinZoom, mMaxZoom), Math.min(mMaxZoom, zoom));
        mMatrix.setScale(z, z);
        mMatrix.postTranslate(v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]);
        postInvalidate();
    }

    public void panTo(int x, int y) { panTo(x, y, false); }

    public void panTo(int x, int y, boolean ignoreEdge) {
        float[] v = new float[9];
        mMatrix.getValues(v);
        v[Matrix.MTRANS_X] = x;
        v[Matrix.MTRANS_Y] = y;
        mMatrix.setValues(v);
        postInvalidate();
    }

    private void notifyMatrix(boolean end) {
        postInvalidate();
        if (mMatrixListener == null) return;
        if (end) mMatrixListener.onMatrixChangeEnd();
        else mMatrixListener.onMatrixChanged(new Matrix(mMatrix));
    }

    // ---- input

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() >= 2 || mPinching) {
            handlePinch(event, action);
            return true;
        }
        // Panning lasts for one gesture.
        if (mPanning) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) mPanning = false;
            return true;
        }
        // In pen-only mode a finger does not draw.
        if ((!mDrawable || (mPenOnly && event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER)) && action == MotionEvent.ACTION_DOWN)
            return false;
        if (action == MotionEvent.ACTION_CANCEL) {
            mPoints = null;
            postInvalidate();
            return true;
        }
        int kind = action == MotionEvent.ACTION_DOWN ? 0 : action == MotionEvent.ACTION_UP ? 1 : 2;
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_MOVE)
            return true;
        if (kind == 1 && mSingleTap && mTapListener != null
                && Math.abs(event.getX() - mDownX) < TAP_SLOP && Math.abs(event.getY() - mDownY) < TAP_SLOP
                && mTapListener.onSingleTapPressed(event.getX(), event.getY())) {
            mPoints = null;
            postInvalidate();
            return true;
        }
        addTouchEvent(kind, event.getX(), event.getY(), event.getPressure(), event.getMetaState(),
                event.getDownTime(), event.getEventTime(), 0);
        return true;
    }

    private void handlePinch(MotionEvent event, int action) {
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPinching = false;
            mPanning = false;
            notifyMatrix(true);
            return;
        }
        if (event.getPointerCount() < 2)
            return;
        float dx = event.getX(0) - event.getX(1), dy = event.getY(0) - event.getY(1);
        float distance = (float) Math.hypot(dx, dy);
        if (!mPinching || action == MotionEvent.ACTION_POINTER_DOWN) {
            mPinching = true;
            mPoints = null;
            mPinchDistance = distance;
            return;
        }
        if (mPinchDistance > 0 && distance > 0) {
            float[] v = new float[9];
            mMatrix.getValues(v);
            float target = Math.max(mMinZoom, Math.min(mMaxZoom, v[Matrix.MSCALE_X] * distance / mPinchDistance));
            float f = target / v[Matrix.MSCALE_X];
            mMatrix.postScale(f, f, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            mPinchDistance = distance;
            notifyMatrix(false);
        }
    }

    /** Feeds one event of a stroke: kind 0 down, 2 move, 1 up, 3 end of a replay. View coordinates. */
    public void addTouchEvent(int kind, float x, float y, float pressure, int metaState, long downTime, long eventTime, int flags) {
        if (kind == 3) {
            postInvalidate();
            return;
        }
        float[] p = {x, y};
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        inverse.mapPoints(p);
        if (kind == 0) {
            mDownX = x;
            mDownY = y;
            mPoints = new ArrayList<PointF>();
            mPressures = new ArrayList<Float>();
            mTimes = new ArrayList<Long>();
        }
        if (mPoints == null)
            return;
        mPoints.add(new PointF(p[0], p[1]));
        mPressures.add(pressure);
        mTimes.add(eventTime);
        if (kind == 1)
            endStroke(metaState);
        postInvalidate();
    }

    private void endStroke(int metaState) {
        int n = mPoints.size();
        PointF[] points = mPoints.toArray(new PointF[n]);
        float[] pressures = new float[n];
        long[] times = new long[n];
        for (int i = 0; i < n; i++) { pressures[i] = mPressures.get(i); times[i] = mTimes.get(i); }
        mPoints = null;
        boolean eraser = mEraserMode && mEnableEraser;
        StrokeInfo stroke = eraser
                ? new StrokeInfo(ERASER_TYPE, 0, 255, mPenSettingInfo.getEraserWidth(), pressures, points, metaState, times, bounds(points), mStrokes.size())
                : new StrokeInfo(mPenSettingInfo.getPenType(), mPenSettingInfo.getPenColor(), mPenSettingInfo.getPenAlpha(),
                        mPenSettingInfo.getPenWidth(), pressures, points, metaState, times, bounds(points), mStrokes.size());
        mStrokes.add(stroke);
        mRedo.clear();
        mUndoCount = Math.min(mHistorySize, mUndoCount + 1);
        mModified = true;
        if (!eraser && mRecogMode != 0 && mRecognitionListener != null) {
            if (mRecogMode == 3) {
                mShapeInput.add(stroke);
                mShapeStrokes.add(stroke);
            } else {
                mRecognitionStrokes.add(stroke);
            }
            removeCallbacks(mSyncRunnable);
            postDelayed(mSyncRunnable, mDelayMillis);
        }
    }

    private static RectF bounds(PointF[] points) {
        RectF r = new RectF(points[0].x, points[0].y, points[0].x, points[0].y);
        for (PointF p : points) r.union(p.x, p.y);
        return r;
    }

    private void syncRecognition() {
        if (mRecognitionListener == null) return;
        if (mRecogMode == 1) {
            mRecognitionListener.onTextSync(new LinkedList<StrokeInfo>(mRecognitionStrokes));
        } else if (mRecogMode == 2) {
            mRecognitionListener.onEquationSync(new LinkedList<StrokeInfo>(mRecognitionStrokes));
        } else if (mRecogMode == 3) {
            LinkedList<StrokeInfo> batch = new LinkedList<StrokeInfo>(mShapeInput);
            mShapeInput.clear();
            if (!batch.isEmpty())
                mRecognitionListener.onShapeSync(batch);
        }
    }

    // ---- recognition results

    /** Drops the first count strokes handed to text recognition from the canvas. */
    public void removeTextStrokeInfo(int count) {
        for (int i = 0; i < count && !mRecognitionStrokes.isEmpty(); i++)
            mStrokes.remove(mRecognitionStrokes.removeFirst());
        postInvalidate();
    }

    public void removeTextStrokeInfo() { removeTextStrokeInfo(mRecognitionStrokes.size()); }

    public void removeEquationInfo() {
        removeCallbacks(mSyncRunnable);
        removeTextStrokeInfo(mRecognitionStrokes.size());
    }

    public boolean isEquationUndoable() { return !mRecognitionStrokes.isEmpty(); }
    public boolean isEquationRedoable() { return !mRedo.isEmpty(); }

    private void putShape(int strokeId, int[] mergedIds, List<StrokeInfo> shape) {
        List<StrokeInfo> old = mShapes.remove(strokeId);
        if (old != null) mStrokes.removeAll(old);
        if (mergedIds != null)
            for (int id : mergedIds)
                if (id >= 0 && id < mShapeStrokes.size()) mStrokes.remove(mShapeStrokes.get(id));
        if (shape != null) {
            mShapes.put(strokeId, shape);
            mStrokes.addAll(shape);
        }
        mModified = true;
        postInvalidate();
    }

    private StrokeInfo shapeStroke(PointF[] points) {
        float[] pressures = new float[points.length];
        long[] times = new long[points.length];
        java.util.Arrays.fill(pressures, 1f);
        return new StrokeInfo(mPenSettingInfo.getPenType(), mPenSettingInfo.getPenColor(), mPenSettingInfo.getPenAlpha(),
                mPenSettingInfo.getPenWidth(), pressures, points, 0, times, bounds(points), mStrokes.size());
    }

    /** Each rect holds a line from (left, top) to (right, bottom). */
    public void returnPolygonShapeInfo(int strokeId, RectF[] lines, int[] mergedIds) {
        returnArrowShapeInfo(strokeId, lines, new boolean[lines.length], new boolean[lines.length], mergedIds);
    }

    public void returnArrowShapeInfo(int strokeId, RectF[] lines, boolean[] p1Arrow, boolean[] p2Arrow, int[] mergedIds) {
        List<StrokeInfo> shape = new ArrayList<StrokeInfo>();
        for (int i = 0; i < lines.length; i++) {
            RectF l = lines[i];
            if (l == null) continue;
            shape.add(shapeStroke(new PointF[]{new PointF(l.left, l.top), new PointF(l.right, l.bottom)}));
            double angle = Math.atan2(l.bottom - l.top, l.right - l.left);
            if (p1Arrow[i]) shape.add(shapeStroke(arrowHead(l.left, l.top, angle + Math.PI)));
            if (p2Arrow[i]) shape.add(shapeStroke(arrowHead(l.right, l.bottom, angle)));
        }
        putShape(strokeId, mergedIds, shape);
    }

    private PointF[] arrowHead(float x, float y, double angle) {
        float len = 10 + mPenSettingInfo.getPenWidth() * 2;
        return new PointF[]{
                new PointF((float) (x - len * Math.cos(angle - 0.5)), (float) (y - len * Math.sin(angle - 0.5))),
                new PointF(x, y),
                new PointF((float) (x - len * Math.cos(angle + 0.5)), (float) (y - len * Math.sin(angle + 0.5)))};
    }

    public void returnArcShapeInfo(int strokeId, Point center, float shortRadius, float longRadius, float startRadian,
                                   float endRadian, float rotateRadian, boolean clockwise, int[] mergedIds) {
        List<StrokeInfo> shape = new ArrayList<StrokeInfo>();
        shape.add(shapeStroke(arc(center.x, center.y, shortRadius, longRadius, startRadian, endRadian, rotateRadian)));
        putShape(strokeId, mergedIds, shape);
    }

    public void returnArcArrowShapeInfo(int strokeId, PointF center, float shortRadius, float longRadius, float startRadian,
                                        float endRadian, float rotateRadian, boolean clockwise, boolean p1Arrow, boolean p2Arrow,
                                        float p1Angle, float p2Angle, int[] mergedIds) {
        List<StrokeInfo> shape = new ArrayList<StrokeInfo>();
        PointF[] arc = arc(center.x, center.y, shortRadius, longRadius, startRadian, endRadian, rotateRadian);
        shape.add(shapeStroke(arc));
        if (p1Arrow) shape.add(shapeStroke(arrowHead(arc[0].x, arc[0].y, p1Angle)));
        if (p2Arrow) shape.add(shapeStroke(arrowHead(arc[arc.length - 1].x, arc[arc.length - 1].y, p2Angle)));
        putShape(strokeId, mergedIds, shape);
    }

    private static PointF[] arc(float cx, float cy, float rMinor, float rMajor, float start, float end, float rotate) {
        int n = 48;
        PointF[] points = new PointF[n + 1];
        double cos = Math.cos(rotate), sin = Math.sin(rotate);
        for (int i = 0; i <= n; i++) {
            double t = start + (end - start) * i / n;
            double x = rMajor * Math.cos(t), y = rMinor * Math.sin(t);
            points[i] = new PointF((float) (cx + x * cos - y * sin), (float) (cy + x * sin + y * cos));
        }
        return points;
    }

    /** A rejected shape keeps its ink as drawn. */
    public void removeShapeStrokeInfo(int strokeId, int[] mergedIds) {
        List<StrokeInfo> old = mShapes.remove(strokeId);
        if (old != null) mStrokes.removeAll(old);
        if (mergedIds != null)
            for (int id : mergedIds)
                if (id >= 0 && id < mShapeStrokes.size() && !mStrokes.contains(mShapeStrokes.get(id)))
                    mStrokes.add(mShapeStrokes.get(id));
        postInvalidate();
    }

    /** Removes the scratch-out strokes. */
    public void removeScratchOutInfo(int strokeId, int[] ids) {
        putShape(strokeId, ids, null);
    }

    // ---- history

    public boolean isUndoable() { return mUndoCount > 0 && !mStrokes.isEmpty(); }
    public boolean isRedoable() { return !mRedo.isEmpty(); }

    public void undo() {
        if (!isUndoable()) return;
        StrokeInfo last = mStrokes.removeLast();
        mRecognitionStrokes.remove(last);
        mRedo.add(last);
        mUndoCount--;
        mModified = true;
        afterHistoryChange();
    }

    public void redo() {
        if (mRedo.isEmpty()) return;
        StrokeInfo stroke = mRedo.removeLast();
        mStrokes.add(stroke);
        if (mRecogMode == 1 || mRecogMode == 2) mRecognitionStrokes.add(stroke);
        mUndoCount = Math.min(mHistorySize, mUndoCount + 1);
        mModified = true;
        afterHistoryChange();
    }

    private void afterHistoryChange() {
        postInvalidate();
        if (mRecogMode == 2 && mRecognitionListener != null) {
            removeCallbacks(mSyncRunnable);
            postDelayed(mSyncRunnable, mDelayMillis);
        }
    }

    public void clearUndoStack() { mUndoCount = 0; mRedo.clear(); }

    public LinkedList<StrokeInfo> getStrokeInfos() { return new LinkedList<StrokeInfo>(mStrokes); }

    public boolean isCanvasModified() { return mModified; }

    public void clear() {
        removeCallbacks(mSyncRunnable);
        mStrokes.clear();
        mRedo.clear();
        mRecognitionStrokes.clear();
        mShapeInput.clear();
        mShapeStrokes.clear();
        mShapes.clear();
        mBackground = null;
        mUndoCount = 0;
        mModified = false;
        mPoints = null;
        postInvalidate();
    }

    public void clearAll() { clear(); }

    // ---- image data

    /** The drawing as PNG bytes. */
    public byte[] getData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        getBitmap(false).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public void setData(byte[] data) {
        clear();
        setDataWithoutClear(data);
    }

    public void setDataWithoutClear(byte[] data) {
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null)
            mBackground = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        postInvalidate();
    }

    /** The canvas content at canvas size; with a transparent background unless asked for white. */
    public Bitmap getBitmap(boolean whiteBackground) {
        int w = mCanvasWidth > 0 ? mCanvasWidth : Math.max(1, getWidth());
        int h = mCanvasHeight > 0 ? mCanvasHeight : Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (whiteBackground) canvas.drawColor(0xFFFFFFFF);
        render(canvas);
        return bitmap;
    }

    public Bitmap createCanvasHoverPointerForStroke(PenSettingInfo info, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(info.getPenColor());
        paint.setAlpha(info.getPenAlpha());
        float r = Math.max(1, Math.min(Math.min(width, height) / 2f, info.getPenWidth() / 2f));
        new Canvas(bitmap).drawCircle(width / 2f, height / 2f, r, paint);
        return bitmap;
    }

    // ---- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.concat(mMatrix);
        render(canvas);
        if (mPoints != null && mPoints.size() > 0) {
            boolean eraser = mEraserMode && mEnableEraser;
            drawPath(canvas, mPoints.toArray(new PointF[0]), eraser ? 0xFFC0C0C0 : mPenSettingInfo.getPenColor(),
                    eraser ? 128 : mPenSettingInfo.getPenAlpha(),
                    eraser ? mPenSettingInfo.getEraserWidth() : mPenSettingInfo.getPenWidth(), false);
        }
        canvas.restore();
    }

    private void render(Canvas canvas) {
        int layer = canvas.saveLayer(null, null);
        if (mBackground != null)
            canvas.drawBitmap(mBackground, 0, 0, null);
        for (StrokeInfo s : mStrokes)
            drawPath(canvas, s.points, s.color, s.alpha, s.width, s.type == ERASER_TYPE);
        canvas.restoreToCount(layer);
    }

    private void drawPath(Canvas canvas, PointF[] points, int color, int alpha, float width, boolean erase) {
        if (points == null || points.length == 0) return;
        Path path = new Path();
        path.moveTo(points[0].x, points[0].y);
        if (points.length == 1) path.lineTo(points[0].x + 0.1f, points[0].y);
        for (int i = 1; i < points.length; i++) path.lineTo(points[i].x, points[i].y);
        mPaint.setXfermode(erase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
        mPaint.setColor(color | 0xFF000000);
        mPaint.setAlpha(erase ? 255 : alpha);
        mPaint.setStrokeWidth(width);
        canvas.drawPath(path, mPaint);
        mPaint.setXfermode(null);
    }
}

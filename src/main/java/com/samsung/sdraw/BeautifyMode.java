/*
 * Turns touch events into beautified strokes. onTouchEvent sends down, move, up and cancel actions
 * to beginStroke, moveStroke, finishStroke and cancelStroke, and each returns a dirty rectangle
 * that is mapped to view coordinates and invalidated. beginStroke builds a BeautifySprite from the
 * context's pen settings and registers it with modeData. addEventPoints and addSamplePoint then
 * feed samples to the sprite and redraw each new segment on layer 1. finishStroke closes the
 * stroke and commitStrokeBitmap copies it onto layer 0. The fields stroke, pointerId, strokeActive
 * and ignoreEvents carry the single stroke in progress between these calls.
 */
package com.samsung.sdraw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.caltevan.HwBeautify.BeautifyDef;
import com.samsung.sdraw.Input.InputMethod;

import java.util.LinkedList;

/**
 * BeautifyMode draws strokes with beautification algorithm.
 * Layer 0 holds the committed strokes, layer 1 the stroke in progress.
 */
public class BeautifyMode implements DrawingMode {

    /**
     * The sprite being drawn, or the last one drawn; finishStroke leaves it set, and only
     * cancelStroke sets it back to null.
     */
    protected BeautifySprite stroke;
    /**
     * Id of the pointer that owns the open stroke, or -1 when none does; finishStroke and
     * cancelStroke reset it to -1.
     */
    protected int pointerId = -1;
    protected long startTime;
    /**
     * Millisecond timings added up while one event is handled and set to zero at the end of
     * onTouchEvent; drawTime is reset only by beginStroke.
     */
    private long processTime, segmentTime;
    protected long drawTime;
    /**
     * True from beginStroke until finishStroke or cancelStroke; finishStroke notifies the history
     * listener only while it is true.
     */
    private boolean strokeActive = false;
    /**
     * Set when a palm-sized touch forces a cancel, so later moves are dropped; any down or up
     * event clears it.
     */
    private boolean ignoreEvents = false;
    /**
     * While true, onDraw shows only layer 0 and leaves out the in-progress layer.
     */
    private boolean animating = false;
    protected Paint paint = new Paint();

    public BeautifyMode() {
        // These paint flags apply to every layer bitmap that onDraw blits.
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    /**
     * Called when this mode is no longer used
     */
    @Override
    public void onFinishJob(AbstractModeContext c) {
        // Ends a stroke left open when the mode stops being used, then invalidates the area
        // endStroke returns; if c is null, nothing is redrawn.
        if (stroke != null) {
            if (!stroke.isStrokeEnded()) {
                RectF r = stroke.endStroke();
                stroke.isStrokeEnded = true;
                if (c != null) {
                    c.invalidate(r);
                }
            }
        }
    }

    @Override
    public void onActivate(AbstractModeContext c, boolean initialActivate) {
        // On first activation, saved sprites are drawn onto layer 0 (only when loadedData exists)
        // and layer 1 is emptied; on later activations, only an open stroke is ended.
        if (initialActivate) {
            c.modeData.prepare();

            if (((ModeData) c.modeData).loadedData != null) {
                LinkedList<SpriteBase> sbl = c.modeData.getSprites();
                c.modeData.drawSprites(0, sbl);
            }

            c.modeData.clearLayer(1);

            c.updateLayout();
        }
        else {
            onFinishJob(c);
        }
    }

    @Override
    public void onLayout(AbstractModeContext c, Rect bounds) {
        c.updateLayout();
    }

    @Override
    public void onDraw(AbstractModeContext c, Canvas canvas) {
        Bitmap background = c.modeData.getLayerBitmap(0);
        Bitmap drawing = c.modeData.getLayerBitmap(1);
        if (animating) {
            if (background != null) {
                canvas.drawBitmap(background, 0, 0, paint);
            }
        }
        else {
            // Draw the final result
            if (background != null) {
                canvas.drawBitmap(background, 0, 0, paint);
            }
            // Layer 1 is drawn after layer 0, so the unfinished stroke appears on top.
            if (drawing != null) {
                canvas.drawBitmap(drawing, 0, 0, paint);
            }
        }

    }

    /**
     * Draws one layer chosen by the caller, ignoring the animating flag; a layer with no bitmap
     * draws nothing.
     */
    public void onDraw(AbstractModeContext c, Canvas canvas, int requestedLayer) {
        Bitmap t = c.modeData.getLayerBitmap(requestedLayer);
        if (t != null) {
            canvas.drawBitmap(t, 0, 0, paint);
        }
    }

    @Override
    public boolean onTouchEvent(AbstractModeContext c, MotionEvent event) {

        final RectF r;
        int action = event.getAction();

        // A secondary pointer lifting is handled as a full up, so finishStroke can check whether
        // it was the stroke's own pointer.
        if (event.getActionMasked() == event.ACTION_POINTER_UP) {
            action = event.ACTION_UP;
        }

        try {
            // a touch with a large contact area (such as a palm) cancels the
            // stroke
            if (event.getSumSize() > c.maxTouchSize) {
                // Without this flag, moveStroke would find stroke null after the cancel and start
                // a new stroke from the palm's moves.
                ignoreEvents = true;
                action = MotionEvent.ACTION_CANCEL;
            }
        } catch (NoSuchMethodError e) {
            // getSumSize is not available on every device
        }

        // Any other action, including a pointer going down, yields an empty rectangle, so nothing
        // is invalidated.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                r = beginStroke(c, event);
                break;
            case MotionEvent.ACTION_MOVE:
                r = moveStroke(c, event);
                break;
            case MotionEvent.ACTION_UP:
                r = finishStroke(c, event);
                break;
            case MotionEvent.ACTION_CANCEL:
                r = cancelStroke(c, event);
                break;
            default:
                r = new RectF();
                break;
        }
        c.host.onTouchHandled();
        // The timings are cleared after every event, so each total covers a single event's work.
        processTime = segmentTime = 0;
        // The dirty rectangle is in drawing coordinates. mapRect converts it for the view, and
        // invalidating through the parent limits the redraw to the rounded-out area. Without a
        // view or parent, the context invalidates instead.
        if (!r.isEmpty()) {
            RectF r2 = c.modeData.mapRect(r);
            View v = c.host.getView();
            if (v != null) {
                ViewParent vp = v.getParent();
                if (vp != null) {
                    Rect r3 = new Rect();
                    r2.roundOut(r3);
                    vp.invalidateChild(v, r3);
                }
                else {
                    c.invalidate(r2);
                }
            }
            else {
                c.invalidate(r2);
            }
        }
        // The event is always reported as consumed, even when it was ignored.
        return true;
    }

    @Override
    public int getLayerID(AbstractModeContext c) {
        return 0;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    public boolean isAnimating() {
        return this.animating;
    }

    // -------------------------- Helper Methods --------------------------------
    protected RectF beginStroke(AbstractModeContext c, MotionEvent event) {
        // A down event always ends an earlier palm cancel.
        ignoreEvents = false;
        if (stroke != null && !stroke.mRawStrokePoints.isEmpty()) {
            // cancel the stroke that is still in progress
            StrokePoint fp = stroke.mRawStrokePoints.lastElement();
            // The cancel goes through onTouchEvent to cancelStroke. A stroke that has already
            // finished has pointerId -1 there and is left untouched, so only a still-open stroke
            // is discarded.
            MotionEvent mUpEvent = MotionEvent.obtain(fp.time, fp.time,
                    MotionEvent.ACTION_CANCEL, fp.x, fp.y, 0);
            onTouchEvent(c, mUpEvent);
            mUpEvent.recycle();
        }
        // A pointer that still owns a stroke blocks a new one; the event then dirties nothing.
        if (pointerId != -1) {
            return (new RectF());
        }

        drawTime = 0;
        startTime = c.host.getCurrentTime();
        pointerId = event.getPointerId(0);
        final InputMethod inputMethod = c.host.getInputMethod();
        // This local startTime hides the field set above and times only the setup, which is added
        // to processTime.
        long startTime = System.currentTimeMillis();

        final int styleId = c.penSettings.getStyleId();
        final int[] styleParams = c.penSettings.getStyleParams();
        // Pen settings hold indexes, and the BeautifyDef tables turn them into the fill style and
        // slant values the sprite takes.
        final int lineFillStyle = BeautifyDef.LINEFILLSTYLES[c.penSettings.getLineFillStyleIndex()];
        final int slantVale = BeautifyDef.SLANTS[c.penSettings.getSlantIndex()];

        // Element 4 of the style parameters is set to the current stroke width, writing into the
        // array getStyleParams returned, before the sprite receives it.
        styleParams[4] = c.penSettings.getStrokeWidth();

        stroke = c.spriteFactory.createBeautifySprite(c.penSettings.getLineFillStyleIndex(), c.penSettings.getColor(), c.penSettings.getAlpha(), lineFillStyle);
        stroke.setBeautifyParameters(styleId, styleParams, slantVale);

        // Hand and tablet input get separate speed and pressure curves from StrokeSettings.
        if (inputMethod == InputMethod.Hand) {
            stroke.setSpeedParameters(StrokeSettings.getHandSpeedParameters());
            stroke.setPressureParameters(StrokeSettings.getHandPressureParameters());
        }
        else {
            stroke.setSpeedParameters(StrokeSettings.getTabletSpeedParameters());
            stroke.setPressureParameters(StrokeSettings.getTabletPressureParameters());
        }

        // When the release string starts with 4, the first pointer's tool type is turned into a
        // meta state, or the raw meta state is used if the tool is unknown; on other releases, the
        // event's meta state is converted.
        if (Build.VERSION.RELEASE.startsWith("4")) {
            if (event.getToolType(0) == android.view.MotionEvent.TOOL_TYPE_UNKNOWN) {
                stroke.setMetaState(event.getMetaState());
            }
            else {
                stroke.setMetaState(CanvasView.toMetaState(event.getToolType(0)));
            }
        }
        else {
            stroke.setMetaState(CanvasView.toMetaState(event.getMetaState()));
        }
        stroke.setInputMethod(inputMethod);
        stroke.setThicknessParameter(c.host.getThickness());

        // The sprite is added before any points, so cancelStroke can later remove it as the last
        // sprite.
        c.modeData.addSprite(stroke, true);
        strokeActive = true;
        long endTime = System.currentTimeMillis();
        processTime += (endTime - startTime);
        // The down event's position becomes the stroke's first sample.
        return addEventPoints(c, event);
    }

    protected RectF moveStroke(AbstractModeContext c, MotionEvent event) {
        if (ignoreEvents) {
            return new RectF();
        }

        // recover from a missing down event
        if (stroke == null) {
            // The exception is thrown and caught only to log a stack trace. beginStroke then
            // starts a stroke from this move event, and the same event is also passed to
            // addEventPoints below.
            try {
                throw new Exception("Down event missing. Automatically generate Down event");
            }
            catch (Exception e) {
                e.printStackTrace();
                beginStroke(c, event);
            }
        }
        return addEventPoints(c, event);

    }

    protected RectF finishStroke(AbstractModeContext c, MotionEvent event) {
        ignoreEvents = false;
        if (stroke == null) {
            return new RectF();
        }

        // only finish when the lifted pointer is the one drawing the stroke
        final int action = event.getAction();
        // The lifted pointer's index is read from the action's raw bits, because onTouchEvent
        // rewrote only its local copy. For example, 0x0106 (pointer up at index 1) gives 1, and a
        // plain ACTION_UP gives 0.
        final int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int upIndex = -1;
        for (int ptrIdx = 0, pointerCount = event.getPointerCount(); ptrIdx < pointerCount;
             ++ptrIdx) {
            if (pointerId == event.getPointerId(ptrIdx)) {
                upIndex = ptrIdx;
                break;
            }
        }
        // If the stroke's pointer is absent or a different finger lifted, the stroke stays open
        // and nothing is dirtied.
        if (upIndex == -1 || index != upIndex) {
            return new RectF();
        }

        pointerId = -1;
        // process last info
        final RectF r = new RectF(addEventPoints(c, event));
        c.modeData.setLayerClip(1, r);
        long t = System.currentTimeMillis();
        c.modeData.drawSprite(1, stroke, r);
        drawTime += System.currentTimeMillis() - t;
        t = System.currentTimeMillis();
        r.union(stroke.endStroke());
        processTime += System.currentTimeMillis() - t;
        t = System.currentTimeMillis();

        long ts = System.currentTimeMillis();
        c.modeData.setLayerClip(1, r);
        // The stroke is marked ended and redrawn over the merged clip, so layer 1 holds its ended
        // state when commitStrokeBitmap copies it down.
        stroke.markStrokeEnded(true);
        c.modeData.drawSprite(1, stroke, r);
        drawTime += System.currentTimeMillis() - ts;

        long t2 = c.host.getLastUpdateTime();
        commitStrokeBitmap(c);

        segmentTime += (System.currentTimeMillis() - t);
        if (strokeActive && c.historyListener != null) {
            c.historyListener.onHistoryChanged(c.modeData.canUndo(), c.modeData.canRedo());
        }

        // Observers hear about the stroke only after it has been copied onto layer 0.
        if (c.modeData.strokeObserver != null) {
            c.modeData.strokeObserver.notifyStrokeAdded();
        }
        strokeActive = false;
        return r;
    }

    protected RectF cancelStroke(AbstractModeContext c, MotionEvent event) {
        if (stroke == null) {
            return new RectF();
        }

        // A finished stroke has pointerId -1 and is left in place.
        if (pointerId == -1) {
            return new RectF();
        }

        stroke.endStroke();
        stroke.markStrokeEnded(true);

        // The bounds are copied before removal, so the caller can invalidate where the stroke was
        // drawn.
        final RectF r = new RectF(stroke.getBounds());
        if (!c.modeData.getSprites().isEmpty()) {
            // The stroke was the last sprite added by beginStroke. Layer 0 is cleared and redrawn
            // from the remaining sprites, and layer 1 is emptied.
            c.modeData.getSprites().removeLast();
            c.modeData.clearLayer(0);
            c.modeData.redrawLayer(0);
        }
        c.modeData.clearLayer(1);
        // When history is enabled, the top history entry is popped as well.
        if (c.isHistoryEnabled()) {
            c.modeData.getHistoryStack().pop();
        }
        stroke = null;
        pointerId = -1;
        strokeActive = false;
        if (c.historyListener != null) {
            c.historyListener.onHistoryChanged(c.modeData.canUndo(), c.modeData.canRedo());
        }
        return r;
    }

    protected RectF addEventPoints(AbstractModeContext c, MotionEvent event) {
        // read the most recent sample in the event
        FloatPoint pt = new FloatPoint();
        final PointF offset;
        // Tablet input is shifted by the host's screen offset; hand input uses a newly constructed
        // FloatPoint.
        if (c.host.getInputMethod() == InputMethod.Tablet) {
            offset = c.host.getScreenOffset();
        }
        else {
            offset = new FloatPoint();
        }

        final RectF rectDirty = new RectF();

        int upIndex = -1;
        for (int ptrIdx = 0, pointerCount = event.getPointerCount(); ptrIdx < pointerCount;
             ++ptrIdx) {
            if (pointerId == event.getPointerId(ptrIdx)) {
                upIndex = ptrIdx;
                break;
            }
        }
        // If the stroke's pointer is not in this event, the mapped point goes straight into the
        // raw list, with no offset, no visible-rect shift and no drawing, and the dirty rectangle
        // stays empty. lastElement() and get(size - 1) are the same element, so dist always
        // evaluates to 0.
        if (upIndex == -1 && !stroke.mRawStrokePoints.isEmpty()) {
            pt.set(event.getX(), event.getY());
            FloatPoint roundedPointMappedFloat = c.modeData.mapPoint(pt);
            float dist = (float) Math.sqrt(
                    ((stroke.mRawStrokePoints.lastElement().x - stroke.mRawStrokePoints.get(stroke.mRawStrokePoints.size() - 1).x)
                            * (stroke.mRawStrokePoints.lastElement().x - stroke.mRawStrokePoints.get(stroke.mRawStrokePoints.size() - 1).x) +
                            (stroke.mRawStrokePoints.lastElement().y - stroke.mRawStrokePoints.get(stroke.mRawStrokePoints.size() - 1).y)
                                    * (stroke.mRawStrokePoints.lastElement().y - stroke.mRawStrokePoints.get(stroke.mRawStrokePoints.size() - 1).y)));
            stroke.mRawStrokePoints.add(new StrokePoint(roundedPointMappedFloat.x,
                    roundedPointMappedFloat.y,
                    event.getPressure(),
                    event.getEventTime(),
                    dist));
            return rectDirty;
        }
        event.getHistorySize();
        pt.set(event.getX(), event.getY());
        addSamplePoint(c, rectDirty, pt, offset, event.getPressure(), event.getEventTime());
        return rectDirty;
    }

    protected void commitStrokeBitmap(AbstractModeContext c) {
        // Commit stroke bitmap
        final Bitmap canvasBitmap = c.modeData.getLayerBitmap(1);
        // The stroke bounds are rounded outward and clamped to the bitmap. For example, bounds
        // (-3.2, 5.5, 10.1, 20) on a 640x480 layer give (0, 5, 11, 20).
        final RectF tmpRect = stroke.getBounds();
        final Rect b = new Rect();
        tmpRect.roundOut(b);
        b.left = Math.max(0, b.left);
        b.top = Math.max(0, b.top);
        b.right = Math.min(canvasBitmap.getWidth(), b.right);
        b.bottom = Math.min(canvasBitmap.getHeight(), b.bottom);
        // A size of zero or less after clamping becomes one pixel. For example, a right edge of -2
        // with left 0 becomes right 1, so clipRect never gets an empty or inverted rectangle.
        if (b.width() <= 0) {
            b.right = b.left + 1;
        }
        if (b.height() <= 0) {
            b.bottom = b.top + 1;
        }
        // Copying only inside the clip keeps layer 1 pixels outside this stroke's bounds off layer
        // 0. save and restore keep the clip from affecting later drawing on that canvas.
        Canvas active = c.modeData.getLayerCanvas(0);
        active.save();
        active.clipRect(b);
        active.drawBitmap(canvasBitmap, 0, 0, null);
        active.restore();
        // clear layer
        c.modeData.clearLayer(1);
    }

    protected void addSamplePoint(AbstractModeContext c, RectF rectDirty, FloatPoint pt,
                                  PointF offset, float pressure,
                                  long time) {
        // The point is shifted by the input offset, then by the visible rectangle's top-left
        // corner, before mapPoint converts it to drawing coordinates.
        pt.offset(offset.x, offset.y);
        final Rect visibleRect = c.host.getVisibleRect();
        pt.offset(-visibleRect.left, -visibleRect.top);

        final FloatPoint finalPoint = c.modeData.mapPoint(pt);
        long t = System.currentTimeMillis();
        // Pressure is scaled by 255 for the sprite; for example, 0.5 is passed as 127.5. When
        // addPoint returns true, the rectangle from strokeLineSegment is merged into the dirty
        // area and redrawn.
        boolean wasMade = stroke.addPoint(finalPoint.x, finalPoint.y, pressure * 255.0f, time);
        processTime += System.currentTimeMillis() - t;
        if (wasMade) {
            t = System.currentTimeMillis();
            final RectF dr = stroke.strokeLineSegment();
            rectDirty.union(dr);
            drawStrokeSegment(c, dr);
            segmentTime += (System.currentTimeMillis() - t);
        }
    }

    protected void drawStrokeSegment(AbstractModeContext c, RectF rectDirty) {

        // The clip is set before layer 1 is cleared and the whole stroke sprite is redrawn, with
        // drawSprite bounded by the same segment rectangle.
        c.modeData.setLayerClip(1, rectDirty);
        long t = System.currentTimeMillis();
        c.modeData.clearLayer(1);
        c.modeData.drawSprite(1, stroke, rectDirty);
        drawTime += System.currentTimeMillis() - t;
    }

}

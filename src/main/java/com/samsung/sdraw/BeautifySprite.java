/*
 * Builds and draws one beautified handwriting stroke. While the pen moves, addPoint stores each
 * sample twice, as a StrokePoint and as interleaved x,y floats, and strokeLineSegment extends a
 * smoothed preview path from the last two samples. endStroke then passes the integer point array
 * to the shared BeautifyManager, keeps the returned outline as the finished path and styles its
 * fill. render draws the preview with the stroke paint or the finished outline with the fill
 * paint, depending on isStrokeEnded. initializeStrokeAttributes must run before any setter that
 * touches a paint, and setCBManager must run before endStroke.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;

import com.caltevan.HwBeautify.BeautifyManager;
import com.caltevan.HwBeautify.BeautifyNative;

import java.util.Vector;

public class BeautifySprite extends SpriteBase {
    
    public static enum Type {
        Beautify();

        /**
         * Places Beautify after the InputDevice.SpriteType values so its number cannot collide
         * with theirs: with N sprite types it returns N plus its own ordinal 0, giving N.
         */
        public int getOrdinal() {
            return InputDevice.SpriteType.values().length + this.ordinal();
        }
    }
    
    public boolean isStrokeEnded;
    protected Path strokePath;
    protected Path endedPath;
    protected Paint strokePaint;
    protected Paint fillPaint;
    protected Paint borderPaint;
    /**
     * Holds x and y of each sample as alternating floats, the layout getPointer converts for the
     * manager; endStroke appends one more pair after the last point.
     */
    protected Vector<Float> pointData = new Vector<Float>();

    private int lineFillStyle;

    private int strokeWidth;
    private int strokeColor;
    private int strokeOpacity;

    public Vector<StrokePoint> mRawStrokePoints = new Vector<StrokePoint>();
    
    private float[] speedParameters;
    private float[] pressureParameters;
    
    private int metaState;
    private InputDevice.InputMethod inputMethod;
    private InputDevice.ThicknessParameter thicknessParameter;
    
    private int beautifyStyle;
    private int[] styleParams = new int[8];
    private int slantValue;
    /**
     * Shared by every sprite and null until setCBManager is called.
     */
    private static BeautifyManager manager = null;
    
    /**
     * Rectangle passed to render while the stroke was still live; once the stroke has ended,
     * render merges it into the redraw rectangle so the region the preview last covered is
     * repainted too.
     */
    private RectF dirtyArea = new RectF();
    
    /**
     * Creates fresh paths and paints, applies the attributes through the clamping setters, and
     * empties both point lists, so calling it again starts a new stroke.
     */
    public void initializeStrokeAttributes(int strokeWidth,
            int strokeColor, int strokeOpacity, int lineFillStyleIndex) {
    	
        strokePath = new Path();		
        strokePaint = new Paint();
        endedPath = new Path();
        fillPaint = new Paint();
        Paint paint = strokePaint;
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paint = fillPaint;
        paint.setAntiAlias(true);
        
        paint = strokePaint;
        paint.setDither(true);

        paint = fillPaint;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        borderPaint = new Paint();
        paint = borderPaint;
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        
        // These setters must run after the paints above exist, since each writes straight into
        // them.
        setStrokeWidth(strokeWidth);
        setStrokeColor(strokeColor);
        setStrokeOpacity(strokeOpacity);
        setLineFillStyle(lineFillStyleIndex);

        pointData.clear();
        mRawStrokePoints.clear();
    }
    
    public void setStrokeWidth(int w) {
        // Widths below 1, including 0 and negatives, become 1.
        this.strokeWidth = w < 1 ? 1 : w;
        strokePaint.setStrokeWidth(strokeWidth);
    }

    public void setStrokeColor(int c) {
        this.strokeColor = c;
        strokePaint.setColor(this.strokeColor);
        fillPaint.setColor(this.strokeColor);
        // Paint.setColor also replaces the alpha with the color's own, so the stored opacity is
        // applied again to keep the chosen fill translucency; the stroke paint keeps the color's
        // alpha until setStrokeOpacity runs.
        fillPaint.setAlpha(this.strokeOpacity);
    }

    public void setStrokeOpacity(int o) {
        // Clamps to the range 10 to 255: 300 becomes 255 and 5 becomes 10.
        o = o > 255 ? 255 : o;
        o = o < 10 ? 10 : o;
        this.strokeOpacity = o;
        strokePaint.setAlpha(strokeOpacity);
        fillPaint.setAlpha(strokeOpacity);
    }

    public void setLineFillStyle(int index) {
        // Any index outside 0 to 3 falls back to 0, which applyFillStyle leaves as a plain fill
        // since no case handles it; for example, 7 gives 0.
        lineFillStyle = 0;
        if (index >= 0 && index <= 3)
            lineFillStyle = index;
    }

    public final boolean isStrokeEnded() {
        return isStrokeEnded;
    }

    public final RectF endStroke() {
        // Appends the pair 65535, 0 after the last x,y pair; it must come before getPointer so the
        // pair is part of the array sent to the manager.
        pointData.add(65535f);
        pointData.add(0f);
        Path path;
        RectF bounds = new RectF();

        // Throws NullPointerException if setCBManager has not been called, since manager is still
        // null.
        path = manager
                .createHTHPathFromPointArray(getPointer());

        // rewind drops any earlier outline, so only the latest result is kept; its bounds then
        // size the gradient.
        endedPath.rewind();
        endedPath.addPath(path);
        endedPath.computeBounds(bounds, true);
        applyFillStyle(bounds);
        isStrokeEnded = true;
        // Returns the outline bounds without padding, because the finished shape is drawn filled
        // rather than stroked.
        return computeDrawingArea(true);
    }
    
    /**
     * Truncates each float toward zero, so 12.7 becomes 12 and -0.5 becomes 0.
     */
    public int [] getPointer() {
        int size = pointData.size();
        int [] gddata = new int[size];
        for (int i = 0;i <size;i++) {
            gddata[i] = pointData.get(i).intValue();
        }
 
        return gddata;
    }

    protected void applyFillStyle(RectF bounds) {
        // Both are cleared first so a shader or filter from an earlier style does not remain on
        // the paint.
        fillPaint.setMaskFilter(null);
        fillPaint.setShader(null);

        switch (lineFillStyle) {
        case 1:
            LinearGradient gradient = createGradient(bounds);
            fillPaint.setShader(gradient);
            break;
        case 2:
            // EmbossMaskFilter
            EmbossMaskFilter embossFilter = new EmbossMaskFilter(
                    new float[] { 1, 1, 1 }, .4f, 6, 3.5f);
            fillPaint.setMaskFilter(embossFilter);
            break;
        case 3:
            // Blur
            BlurMaskFilter blurFilter = new BlurMaskFilter(8,
                    BlurMaskFilter.Blur.NORMAL);
            fillPaint.setMaskFilter(blurFilter);
            break;
        }
    }		

    protected LinearGradient createGradient(RectF bounds) {

        LinearGradient gradient = null;
        if (fillPaint != null) {
            int[] parameters = new int[2];
            // The gradient runs vertically down the middle of a box as wide and tall as the
            // outline, starting at y 0 rather than at the outline's top, and REPEAT tiles it
            // beyond that height. For bounds 100 wide and 40 tall it goes from (50, 0) to (50,
            // 40).
            parameters[0] = (int) bounds.width();
            // A width under 1 truncates to 0 and yields null, which leaves the fill without a
            // shader.
            if(parameters[0] != 0) {
            	parameters[1] = (int) bounds.height();
            	// Passing null positions spreads the seven colors evenly along the line.
            	gradient = new LinearGradient(parameters[0] / 2, 0, parameters[0] / 2,
            			parameters[1], gradientColors(), null, Shader.TileMode.REPEAT);
            }
        }
        return gradient;
    }

    protected int[] gradientColors() {
        int[] colors = new int[7];
        colors[0] = 0xFFFF0000;
        colors[1] = Color.rgb(255, 165, 0);
        colors[2] = 0xFFFFFF00;
        colors[3] = 0xFF00FF00;
        colors[4] = Color.rgb(0, 255, 255);
        colors[5] = 0xFF0000FF;
        colors[6] = Color.rgb(160, 32, 240);

        return colors;
    }
    
    public RectF computeDrawingArea(boolean isStrokeEnded) {
        RectF rect = new RectF();
        float padding = 0f;
        if(isStrokeEnded) {
        	endedPath.computeBounds(rect, true);
        } else {
        	strokePath.computeBounds(rect, true);    		
        	// A live preview is stroked, so half the stroke width is added on each side: bounds
        	// 10,10,50,50 with width 8 become 6,6,54,54.
        	padding = this.strokePaint.getStrokeWidth()/2;
        }
        rect.left = rect.left - padding;
        rect.right = rect.right + padding;
        rect.top = rect.top - padding;
        rect.bottom = rect.bottom + padding;

        // The result is clipped to the canvas, so a left of -2 becomes 0 and a right past
        // BeautifyManager.CANVAS_WIDTH becomes that width.
        rect.left = Math.max(0, rect.left);
        rect.right = Math.min(BeautifyManager.CANVAS_WIDTH, rect.right);
        rect.top = Math.max(0, rect.top);
        rect.bottom = Math.min(BeautifyManager.CANVAS_HEIGHT, rect.bottom);

        // Also stores the area in the base class bounds, so every call updates the sprite's bounds
        // as a side effect.
        super.bounds.set(rect);
        return rect;
    }

    public void setBeautifyParameters(int style, int[] params, int slant) {

        // A style outside 1 to 25 is ignored, leaving the previous style both here and on the
        // native side.
        if (style >= 1 && style <= 25) { 
            this.beautifyStyle = style;
            BeautifyNative.cbSetStyle(this.beautifyStyle);
        }

        // params must hold at least eight values or this throws; every value is sent to the native
        // side one index at a time.
        for (int i = 0; i < styleParams.length; i++) {
                this.styleParams[i] = params[i];
                // Slot 4 is the stroke width and is raised to at least 1, so 0 becomes 1 before it
                // is sent.
                if (i == 4 && this.styleParams[i] < 1)
                    this.styleParams[i] = 1;
            BeautifyNative.cbSetStyleParam(i, this.styleParams[i]);
        }

        // A slant outside 0 to 2 is ignored, as with the style.
        if (slant >= 0 && slant <= 2) {
            this.slantValue = slant;
            BeautifyNative.cbSetSlantValue(this.slantValue);
        }
    }

    public void setSpeedParameters(float[] parameters) {
        this.speedParameters = parameters;
    }

    public float[] getSpeedParameters() {
        return this.speedParameters;
    }

    public void setPressureParameters(float[] parameters) {
        this.pressureParameters = parameters;
    }

    public float[] getPressureParameters() {
        return this.pressureParameters;
    }

    public void setMetaState(int metaState) {
        this.metaState = metaState;
    }

    public int getMetaState() {
        return this.metaState;
    }

    public final void setInputMethod(InputDevice.InputMethod m) {
        inputMethod = m;
    }

    public final InputDevice.InputMethod getInputMethod() {
        return inputMethod;
    }

    public final void setThicknessParameter(InputDevice.ThicknessParameter t) {
        thicknessParameter = t;
    }

    public final InputDevice.ThicknessParameter getThicknessParameter() {
        return thicknessParameter;
    }

    public final boolean addPoint(float x, float y, float p, long timestamp) {
        // Pressure is divided by 255, so an input of 255 is stored as 1.0 and 128 as about 0.5.
        mRawStrokePoints.add(new StrokePoint(x, y, p / 255f, timestamp, 0));
        pointData.add(x);
        pointData.add(y);

        return true;
    }

    public final RectF strokeLineSegment() {

        float previousX, previousY;
        float currentX, currentY;
        float midX, midY;
        int currentLocationIndex;
        StrokePoint point;

        currentLocationIndex = mRawStrokePoints.size() - 1;
        // With no samples nothing is added, but the drawing area is still computed from the
        // current path.
        if (currentLocationIndex >= 0) {
            point = mRawStrokePoints.elementAt(currentLocationIndex);
            currentX = point.x;
            currentY = point.y;

            if (currentLocationIndex == 0) {
                // The first sample resets the preview path and starts it at that point.
                strokePath.rewind();
                strokePath.moveTo(currentX, currentY);
            } else {

                point = mRawStrokePoints.elementAt(currentLocationIndex - 1);
                previousX = point.x;
                previousY = point.y;

                midX = currentX;
                midY = currentY;

                // A move of at least 4 units on either axis adds a curve whose control point is
                // the previous sample and whose end is the midpoint, while smaller moves add a
                // straight line to the current sample. From (10,10) to (20,10) this adds
                // quadTo(10,10,15,10); from (10,10) to (12,11) it adds lineTo(12,11).
                if (Math.abs(currentX - previousX) >= 4f
                        || Math.abs(currentY - previousY) >= 4f) {
                    strokePath.quadTo(previousX, previousY,
                            (midX + previousX) / 2, (midY + previousY) / 2);

                } else
                    strokePath.lineTo(currentX, currentY);
            }
        }

        return computeDrawingArea(false);
    }

    public final void markStrokeEnded(boolean b) {
        isStrokeEnded = b;
    }

    @Override
    public RectF computeBounds() {
        return null;
    }

    /**
     * Draws the stroke if it intersects the given rectangle.
     * 
     * @param rect
     *            a rectangle area, including dirty rect or cull rect
     */
    @Override
    public void render(Canvas canvas, RectF rect) {
        boolean isHitted = isHitted(rect);
        if (isHitted) {
            if (this.isStrokeEnded) {
                canvas.drawPath(endedPath, this.fillPaint);
                // Grows the caller's rectangle by the area last drawn while live, so the repaint
                // also covers the preview's footprint.
                rect.union(this.dirtyArea);
            } else {
                canvas.drawPath(strokePath, strokePaint);
                // Remembers the rectangle used for the live preview so the ended branch can merge
                // it in later.
                this.dirtyArea.set(rect);
            }
        }
    }

    public static void setCBManager(Context context) {
        // Replaces the manager for all sprites at once.
        manager = BeautifyManager.getInstance(context);       
    }

    @Override
    public void dispose() {
        // Only pointData is released; mRawStrokePoints keeps its samples.
        clearVectors(pointData);
    }

    public final void clearVectors(Vector<?> vector) {
        vector.clear();
        vector.setSize(0);

        vector.trimToSize();
    }

    @Override
    public StringBuilder toXML() {
        // Returns an empty builder, so this sprite adds nothing to XML output.
        return new StringBuilder();
    }

    private BeautifyInfo beautifyInfo = null;

    @Override
    public void setSpriteFixed(boolean showCallback) {

    }

	public BeautifyInfo getBeautifyInfo() {
		
		// Copies each raw sample into parallel arrays of pressure, time and position for the info
		// object.
		float[] pressures = new float[mRawStrokePoints.size()];
		long[] time = new long[mRawStrokePoints.size()];
		PointF[] points = new PointF[mRawStrokePoints.size()];

		for(int i = 0; i < pressures.length; i++)
		{
			pressures[i] = mRawStrokePoints.get(i).pressure;
			time[i] = mRawStrokePoints.get(i).timestamp;
			points[i] = new PointF(mRawStrokePoints.get(i).x, mRawStrokePoints.get(i).y);
		}
		// The first call creates the info object and later calls refill it with set, so every call
		// returns the same instance and a caller holding it sees it change.
		if(beautifyInfo == null)
			beautifyInfo = new BeautifyInfo(strokeColor, strokeOpacity, strokeWidth, this.beautifyStyle, styleParams, 
					this.lineFillStyle, this.slantValue, points, time, 0);
		else
			beautifyInfo.set(strokeColor, strokeOpacity, strokeWidth, this.beautifyStyle, styleParams, 
					this.lineFillStyle, this.slantValue, points, time);
		return beautifyInfo;
	}	
}

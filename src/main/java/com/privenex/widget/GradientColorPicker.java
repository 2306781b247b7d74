/*
 * A touch-driven color picker view that draws a hue band running left to right from red to
 * magenta, fades each column from white at the top through its hue to black at the bottom, and
 * draws a marker bitmap at the selected point. The first layout with a usable size records WIDTH
 * and HEIGHT and builds the bitmaps. Touches then move the point, clamp it to the bitmap, redraw,
 * and pass the pixel under it to the listener. cleanUp releases both bitmaps.
 */
package com.privenex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sec.android.app.snotebook.R;

public class GradientColorPicker extends View
{
	public interface OnColorChangedListener
	{
		void onColorChanged(int color);
	}

	public interface OnCustomColorSubmitListener
	{
		void onCustomColorSubmit();
	}

    private Bitmap spectrum;
    private Bitmap selector;
    private int WIDTH;
    private int HEIGHT;
    private OnColorChangedListener mOnColorChangedListener;
    private int x=0, y=0;

    public GradientColorPicker(Context context) {
        super(context);
    }

    public GradientColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Scans columns left to right and each column top to bottom, stopping at the first pixel whose
     * opaque value equals color. If nothing matches, or no spectrum exists yet, the point stays
     * put and nothing is redrawn. The listener is never called from here.
     */
    public void setColor(int color) {
        if (spectrum != null)
            for (int i = 0; i < WIDTH; i++) {
                for (int j = 0; j < HEIGHT; j++) {
                    if (color == (spectrum.getPixel(i, j) | 0xff000000)) {
                        x = i;
                        y = j;
                        invalidate();
						return;
                    }
                }
			}
		}

    @Override
    protected void onLayout (boolean changed, int left, int top,
            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bitmaps are made on the first sized layout. A later non-empty size change rebuilds the
        // spectrum to match WIDTH and HEIGHT.
        if (changed) {
            WIDTH = right - left;
            HEIGHT = bottom - top;
            if (selector == null)
                selector = BitmapFactory.decodeResource(getResources(),
                        R.drawable.snote_color_select_kit);
            // Rebuilds when no spectrum exists yet, or when the size changed and both new sides
            // are positive.
            if (spectrum == null || ((spectrum.getWidth() != WIDTH || spectrum.getHeight() != HEIGHT)
                    && WIDTH > 0 && HEIGHT > 0))
                this.makeSpectrum();
        }
    }

    /**
     * True from the first spectrum build until cleanUp.
     */
    public boolean getAvailableColor() {
        if (spectrum != null)
            return true;
        else
            return false;
	}

    /**
     * Clamps the stored point into 0..WIDTH-1 and 0..HEIGHT-1 and writes it back into x and y
     * before reading the pixel.
     */
    public int getColor() {
        if (x < 0)
            x = 0;
        if (y < 0)
            y = 0;
        if (x >= WIDTH)
            x = WIDTH - 1;
        if (y >= HEIGHT)
            y = HEIGHT - 1;
        // With no spectrum the result is 0xFF000000 | 1, which is 0xFF000001.
        int color = 1;
        try {
            if (spectrum != null)
                color = spectrum.getPixel(x, y);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            color = Color.BLACK;
        }
        return 0xFF000000 | color;
    }

    public void setOnColorChangedListener(OnColorChangedListener l) {
        mOnColorChangedListener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(spectrum, 0, 0, null);

        canvas.save();
        // Moves the marker bitmap's top-left corner 7.5 pixels up and left of the selected point.
        canvas.translate(x - 7.5f, y - 7.5f);
        canvas.drawBitmap(selector, 0, 0, null);
        canvas.restore();
	}

    /**
     * Works in two passes. The first paints a one-pixel-high hue gradient into a scratch bitmap
     * and reads back one color per column. The hue stops sit evenly at 0, 0.2 … 1, so with WIDTH
     * 100, column 20 is yellow and column 99 is near magenta. The second pass gives each column a
     * vertical gradient: white at the top, the sampled hue at HEIGHT/2, and black at the bottom.
     */
    private void makeSpectrum() {

		int[] gradientColors = {
            Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA
        };

		float[] positions = new float[6];
		positions[0] = 0;
		positions[1] = 0.2f;
		positions[2] = 0.4f;
		positions[3] = 0.6f;
		positions[4] = 0.8f;
		positions[5] = 1;

        // white to black
        float[] positions1 = new float[3];
        positions1[0] = 0;
        positions1[1] = 0.5f;
        positions1[2] = 1;

        Bitmap spec = Bitmap.createBitmap(WIDTH, HEIGHT, Config.RGB_565);
        Canvas c = new Canvas(spec);

		// spectrum
        Shader shaderA = new LinearGradient(0, 0, WIDTH, 0, gradientColors,
				positions, TileMode.CLAMP);

		Paint mOvalHueSat = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOvalHueSat.setShader(shaderA);
        mOvalHueSat.setStyle(Paint.Style.FILL);
        mOvalHueSat.setDither(true);

        Rect rc = new Rect(0, 0, WIDTH, 1);
		c.drawRect(rc, mOvalHueSat);

        // spec contains 1 line of gradient values

		// now stretch the line over the Height of bitmap
        int[][] drawnColors1 = new int[WIDTH][3];

        for (int i = 0; i < WIDTH; i++) {
            drawnColors1[i][0] = Color.WHITE;
            // The scratch bitmap is RGB_565, so the hues are sampled at that bit depth.
            drawnColors1[i][1] = spec.getPixel(i, 0);
            drawnColors1[i][2] = Color.BLACK;
		}

        // The scratch bitmap is released once every column's hue has been copied out.
        spec.recycle();
        spec = null;

		spectrum = null;
        // ARGB_8888 keeps the full-precision colors that getColor and setColor read with getPixel.
        spectrum = Bitmap.createBitmap(WIDTH, HEIGHT, Config.ARGB_8888);
        c = new Canvas(spectrum);

        mOvalHueSat = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOvalHueSat.setStyle(Paint.Style.FILL);
        mOvalHueSat.setDither(true);

        for (int i = 0; i<WIDTH; i++ ) {
            shaderA = new LinearGradient(0, 0, 0, HEIGHT, drawnColors1[i],
                    positions1, TileMode.CLAMP);
            mOvalHueSat.setShader(shaderA);
            c.drawLine(i, 0, i, HEIGHT, mOvalHueSat);
		}
	}

	/**
	 * Stores the point exactly as given, without a redraw or a listener call. getColor and touch
	 * handling clamp it later.
	 */
	public void setXY(int xpos, int ypos) {
		x = xpos;
		y = ypos;
        if (xpos < 0)
            xpos = 0;
        if (ypos < 0)
            ypos = 0;
        if (xpos >= WIDTH)
            xpos = WIDTH - 1;
        if (ypos >= HEIGHT)
            ypos = HEIGHT - 1;
    }

	/**
	 * Returns a new array on each call, so a caller that edits it does not move the marker.
	 */
	public int[] getXY() {
        int[] val = { x, y };
		return val;
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

        // A cancel keeps the last position. Any other action takes the touch coordinates, but only
        // down, move and up clamp, notify and redraw.
        if (action != MotionEvent.ACTION_CANCEL) {
			x = (int) event.getX();
			y = (int) event.getY();
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (x < 0)
                    x = 0;
				if (y < 0)
					y = 0;
                if (y >= HEIGHT)
                    y = HEIGHT - 1;
                if (x >= WIDTH)
                    x = WIDTH - 1;
                notifyColorChange();
				invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (x < 0)
                    x = 0;
				if (y < 0)
					y = 0;
                if (y >= HEIGHT)
                    y = HEIGHT - 1;
                if (x >= WIDTH)
                    x = WIDTH - 1;
                notifyColorChange();
				invalidate();
                break;

        }
        // Consuming every event keeps move and up events coming after a down.
        return true;
	}

    private void notifyColorChange()
    {
        if (mOnColorChangedListener != null)
        {
            // getColor clamps the point again before sampling the pixel.
            mOnColorChangedListener.onColorChanged(getColor());
		}
	}

    /**
     * After this call getAvailableColor returns false. The bitmaps come back only when a later
     * layout reports a change.
     */
    public void cleanUp() {
        if (this.selector != null) {
            selector.recycle();
            selector = null;
        }
        if (this.spectrum != null) {
            spectrum.recycle();
            spectrum = null;
        }
    }

}

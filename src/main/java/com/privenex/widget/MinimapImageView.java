/*
 * An ImageView that draws its image and then, once setPositionRect has supplied a rectangle,
 * outlines that rectangle in red on top of it, so a caller can mark a region over the picture.
 */
package com.privenex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class MinimapImageView extends ImageView {

	private Rect mRect = null;
	private Paint mPaint = null;
	private MinimapImageView oThis;

	public MinimapImageView(Context context) {
		super(context);
	}

	public MinimapImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MinimapImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			if (mRect != null) {
				// The paint is built on the first draw that has a rectangle and is reused for
				// every later draw.
				if (mPaint == null) {
					mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
					mPaint.setColor(Color.RED);// Set line color
					mPaint.setStyle(Paint.Style.STROKE);
					mPaint.setStrokeWidth(2f);
				}
				canvas.drawRect(mRect, mPaint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Coordinates are in the view's canvas space; postInvalidate lets this be called from any
	 * thread.
	 */
	public void setPositionRect(int left, int top, int right, int bottom) {
		if (mRect == null) {
			mRect = new Rect();
		}

		mRect.set(left, top, right, bottom);
		postInvalidate();
	}

	public void changeSize(int nWidth, int nHeight) {
		// getLayoutParams is null until the view has a parent, so this must be called only after
		// the view is added to a layout.
		ViewGroup.LayoutParams oParam = getLayoutParams();
		oParam.width = nWidth;
		oParam.height = nHeight;
		requestLayout();

		postInvalidate();
	}

}

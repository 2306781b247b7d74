/*
 * The base SeekBar works lengthwise along the view's height. Measure and size callbacks swap width
 * and height, and drawing rotates the canvas by -90 degrees. Touches are handled here, not by the
 * base, and map height to progress. The listener gets progress changes from the base, and start
 * and stop from onTouchEvent.
 */
package com.privenex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: the maximum is at the top, 0 at the bottom.
 */
public class VerticalSeekBar extends SeekBar
{
	public interface OnSeekBarChangeListener
	{
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	private OnSeekBarChangeListener m_oListener;
	private boolean m_bTracking;

	public VerticalSeekBar(Context context)
	{
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener)
	{
		m_oListener = listener;
		super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// setProgress called from onTouchEvent reports fromUser as false. m_bTracking
				// marks changes made during a touch as coming from the user.
				m_oListener.onProgressChanged(VerticalSeekBar.this, progress, fromUser || m_bTracking);
			}

			// Left empty because the base never tracks touches here; onTouchEvent reports start
			// and stop itself.
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// The base sees the swapped size, width h and height w.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// The measured size is swapped back: if the base measures 400 wide by 40 high, the view is
		// 40 wide by 400 high.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		canvas.rotate(-90);
		// A base point (x, y) lands at view (y, height - x), so base x = 0, the minimum, is drawn
		// at the bottom.
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	/** Sets the progress from the touch's height on the bar. */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A zero height would divide by zero below. A disabled bar returns false and takes no
		// touches.
		if (!isEnabled() || getHeight() == 0)
			return false;
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			m_bTracking = true;
			if (m_oListener != null)
				m_oListener.onStartTrackingTouch(this);
			// fall through
		case MotionEvent.ACTION_MOVE:
			// Clamped to 0..1. With height 200, y = 50 and max 100: ratio 0.25, progress 100 - 25
			// = 75. Touches above the bar give max, touches below give 0.
			float fRatio = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
			setProgress(getMax() - (int) (getMax() * fRatio));
			// Runs the size hook again with the same swapped size, so the base lays out the thumb
			// afresh for the new progress.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Once this is cleared, later programmatic setProgress calls report fromUser as false.
			m_bTracking = false;
			if (m_oListener != null)
				m_oListener.onStopTrackingTouch(this);
			break;
		default:
			break;
		}
		// Every event is consumed while the bar is enabled, so the moves and the final up come
		// back to this view.
		return true;
	}
}

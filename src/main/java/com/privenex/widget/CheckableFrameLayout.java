package com.privenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * A FrameLayout with a checked state, shown through android:state_checked in its drawables (and in those
 * of children that duplicate the parent's state).
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable
{
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
	private boolean m_bChecked;

	public CheckableFrameLayout(Context context)
	{
		super(context);
	}

	public CheckableFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean isChecked()
	{
		return m_bChecked;
	}

	@Override
	public void setChecked(boolean checked)
	{
		if (m_bChecked != checked)
		{
			m_bChecked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public void toggle()
	{
		setChecked(!m_bChecked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace)
	{
		int[] anState = super.onCreateDrawableState(extraSpace + 1);
		if (m_bChecked)
			mergeDrawableStates(anState, CHECKED_STATE_SET);
		return anState;
	}
}

/*
 * Adds overloads that take this package's listener types. Each wraps the listener in a platform
 * listener that passes this Gallery as the parent, so callers get the package's AdapterView type.
 * The platform overloads can still be called directly.
 */
package com.privenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * The platform Gallery, taking the item listeners of this package.
 */
@SuppressWarnings("deprecation")
public class Gallery extends android.widget.Gallery implements AdapterView<SpinnerAdapter>
{
	public Gallery(Context context)
	{
		super(context);
	}

	public Gallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public Gallery(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setOnItemClickListener(final AdapterView.OnItemClickListener listener)
	{
		super.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id)
			{
				// Only the parent is replaced; view, position and id pass through unchanged.
				listener.onItemClick(Gallery.this, view, position, id);
			}
		});
	}

	public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener)
	{
		super.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id)
			{
				listener.onItemSelected(Gallery.this, view, position, id);
			}

			@Override
			public void onNothingSelected(android.widget.AdapterView<?> parent)
			{
				// onNothingSelected is forwarded the same way, again with this Gallery as the
				// parent.
				listener.onNothingSelected(Gallery.this);
			}
		});
	}
}

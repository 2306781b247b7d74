/*
 * Selection listeners are wrapped as in Gallery, so this Spinner is passed as the parent.
 * performClick shows its own ListPopupWindow whenever the adapter is a ListAdapter, and keeps the
 * newest one in m_oDropdown so the owner can query or close it.
 */
package com.privenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.SpinnerAdapter;

/**
 * The platform Spinner, whose drop-down is a ListPopupWindow the owner can ask about and dismiss.
 */
public class Spinner extends android.widget.Spinner implements AdapterView<SpinnerAdapter>
{
	private ListPopupWindow m_oDropdown;

	public Spinner(Context context)
	{
		super(context);
	}

	public Spinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public Spinner(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener)
	{
		super.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id)
			{
				listener.onItemSelected(Spinner.this, view, position, id);
			}

			@Override
			public void onNothingSelected(android.widget.AdapterView<?> parent)
			{
				listener.onNothingSelected(Spinner.this);
			}
		});
	}

	/** Opens the list of items under the spinner; choosing one selects it. */
	@Override
	public boolean performClick()
	{
		// An adapter that is not a ListAdapter gets the platform popup, and m_oDropdown stays as
		// it was.
		if (!(getAdapter() instanceof ListAdapter))
			return super.performClick();
		// Each click builds a new popup and replaces the reference to the previous one.
		m_oDropdown = new ListPopupWindow(getContext());
		m_oDropdown.setAnchorView(this);
		// Modal, so the popup holds focus while it is open.
		m_oDropdown.setModal(true);
		m_oDropdown.setAdapter((ListAdapter) getAdapter());
		m_oDropdown.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id)
			{
				// Selection goes through the platform setSelection, so a wrapped
				// OnItemSelectedListener hears of it when the position changes.
				setSelection(position);
				dropdownDismiss();
			}
		});
		m_oDropdown.show();
		return true;
	}

	public boolean isDropdownShowing()
	{
		// False until a click has opened a popup through the ListAdapter path.
		return m_oDropdown != null && m_oDropdown.isShowing();
	}

	public void dropdownDismiss()
	{
		if (m_oDropdown != null)
			m_oDropdown.dismiss();
	}
}

package com.privenex.widget;

import android.view.View;
import android.widget.Adapter;

/**
 * The adapter views of this package (Spinner, Gallery): the platform widgets, with the item
 * listeners taking this type as their parent.
 */
public interface AdapterView<T extends Adapter>
{
	interface OnItemClickListener
	{
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	interface OnItemSelectedListener
	{
		void onItemSelected(AdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(AdapterView<?> parent);
	}
}

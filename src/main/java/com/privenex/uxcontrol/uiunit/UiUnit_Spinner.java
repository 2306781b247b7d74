package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.Spinner;

import java.util.List;

/**
 * A Spinner unit over a list of items (each shown with the given item layout, whose root is a
 * TextView) or over a custom adapter. Choosing an item sends the command bound to eUE_ItemSelected
 * with the item's position and the item.
 */
public class UiUnit_Spinner extends UiUnitView
{
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public UiUnit_Spinner(Activity a_oActivity, UiEnum.EUnitStyle a_eStyle, int a_nItemLayoutResourceId, List<?> a_oItemList)
	{
		this(a_oActivity, a_eStyle, new ArrayAdapter(a_oActivity, a_nItemLayoutResourceId, (List) a_oItemList));
	}

	public UiUnit_Spinner(Activity a_oActivity, UiEnum.EUnitStyle a_eStyle, SpinnerAdapter a_oAdapter)
	{
		super(a_oActivity);
		Spinner oSpinner = new Spinner(a_oActivity);
		oSpinner.setAdapter(a_oAdapter);
		setNativeView(oSpinner);
	}

	@Override
	public Spinner getNativeView()
	{
		return (Spinner) super.getNativeView();
	}

	@Override
	protected void constructEvent()
	{
		final UiEnum.EUnitCommand eUnitCommand = m_oEventMap.get(UiEnum.EUnitEvent.eUE_ItemSelected);
		if (eUnitCommand != null)
		{
			getNativeView().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> a_oParent, View a_oView, int a_nPosition, long a_nId)
				{
					onCommand(UiUnit_Spinner.this, eUnitCommand, a_nPosition, a_oParent.getItemAtPosition(a_nPosition));
				}

				@Override
				public void onNothingSelected(AdapterView<?> a_oParent)
				{
				}
			});
		}
	}
}

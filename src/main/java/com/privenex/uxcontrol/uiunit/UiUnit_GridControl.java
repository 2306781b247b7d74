package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A GridView unit, the grid form of UiUnit_ListControl. A click on an item sends the command bound
 * to eUE_ItemSelected, a long click the one bound to eUE_ItemLongClicked, each with the item's
 * position and the item.
 */
public class UiUnit_GridControl extends UiUnitView
{
	private UiCustomAdapter<?> m_oAdapter;

	public UiUnit_GridControl(Activity a_oActivity, int a_nResourceId, UiCustomAdapter<?> a_oAdapter)
	{
		super(a_oActivity, a_nResourceId);
		if (a_oAdapter != null)
			setCustomAdapter(a_oAdapter);
	}

	/** A layout id of 0 makes a plain GridView; otherwise the layout's root must be a GridView. */
	@Override
	protected void createNativeView(int a_nResourceId)
	{
		setNativeView(a_nResourceId == 0 ? new GridView(m_oActivity) : View.inflate(m_oActivity, a_nResourceId, null));
	}

	@Override
	public GridView getNativeView()
	{
		return (GridView) super.getNativeView();
	}

	public void setCustomAdapter(UiCustomAdapter<?> a_oAdapter)
	{
		m_oAdapter = a_oAdapter;
		a_oAdapter.setOwner(this);
		getNativeView().setAdapter(a_oAdapter);
	}

	public UiCustomAdapter<?> getAdapter()
	{
		return m_oAdapter;
	}

	@Override
	protected void constructEvent()
	{
		for (UiEnum.EUnitEvent eUnitEvent : m_oEventMap.keySet())
		{
			final UiEnum.EUnitCommand eUnitCommand = m_oEventMap.get(eUnitEvent);
			switch (eUnitEvent)
			{
			case eUE_ItemSelected:
				getNativeView().setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> a_oParent, View a_oView, int a_nPosition, long a_nId)
					{
						onCommand(UiUnit_GridControl.this, eUnitCommand, a_nPosition, a_oParent.getItemAtPosition(a_nPosition));
					}
				});
				break;
			case eUE_ItemLongClicked:
				getNativeView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
				{
					@Override
					public boolean onItemLongClick(AdapterView<?> a_oParent, View a_oView, int a_nPosition, long a_nId)
					{
						onCommand(UiUnit_GridControl.this, eUnitCommand, a_nPosition, a_oParent.getItemAtPosition(a_nPosition));
						return true;
					}
				});
				break;
			default:
				break;
			}
		}
	}
}

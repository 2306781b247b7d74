/*
 * Turns the page grid into a selection screen that hands the checked grid positions back to the
 * caller. The title comes from a string resource, the done item is enabled only while at least one
 * page is checked, and cancel returns RESULT_CANCELED. requestThumbnail does nothing here, so the
 * thumbnail chain stops after its first request unless a subclass overrides it.
 */
package com.privenex.note;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;

import com.sec.android.app.snotebook.R;

import java.util.ArrayList;

public abstract class UiPagePickerActivity extends UiPageGridActivity
{	
	public static final String EXTRA_PAGE_INDICES = "page indices";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Going through the overridden setTitle stores the title for updateTitle's counted form.
		setTitle(R.string.select_pages);
	}
	
	/*
	 *--------------------------------------------------------------------------------
	 * Menu 처리 (onCreateOptionsMenu, onPrepareOptionsMenu, onOptionsItemSelected)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.page_picker, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{		
		// Runs again whenever the base class calls invalidateOptionsMenu after a check change.
		menu.findItem(R.id.done).setEnabled(getPageGridView().getCheckedItemCount() > 0);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case R.id.done:
			{
				ArrayList<Integer> selected;
				SparseBooleanArray checked = getPageGridView().getCheckedItemPositions();
				
				selected = new ArrayList<Integer>(checked.size());
				// Entries may be false for unchecked positions, so only true ones are collected;
				// the values are 0-based grid positions, not page numbers.
				for(int i = 0; i < checked.size(); i++)
				{
					if(checked.valueAt(i))
					{
						selected.add(checked.keyAt(i));
					}
				}
				Intent intent = new Intent();
				intent.putIntegerArrayListExtra(EXTRA_PAGE_INDICES, selected);
				setResult(RESULT_OK, intent);
				finish();
				
				break;
			}
			
			case R.id.cancel:
			{
				setResult(RESULT_CANCELED);
				finish();
			}
		}
		
		return true;
	}

	@Override
	protected void requestThumbnail(int page) {}
}

/*
 * Backs a checkbox list of search categories, each row showing an item's string resource text and
 * its checked state. selectAll and deselectAll set every item and refresh the view.
 * getSelectedItems collects the checked items in list order. The list is held by reference, so
 * callers and this adapter share the same items.
 */
package com.privenex.filemanager.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sec.android.app.snotebook.R;

import java.util.ArrayList;

public class SearchCategoryAdapter extends BaseAdapter implements ListAdapter {
	ArrayList<SearchCategoryItem> mItems;
	int mLayoutId;
	Context mContext;
	
	public SearchCategoryAdapter(Context context, int resource, ArrayList<SearchCategoryItem> objects) {
		mContext = context;
		mItems = objects;
		mLayoutId = resource;
	}
	
	@Override
	public int getCount() {
		return mItems.size();
	}
	
	@Override
	public SearchCategoryItem getItem(int position) {
		return mItems.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The category's string resource id serves as the row id.
		return (long)mItems.get(position).getStringId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		
		// Recycled rows are reused, and text and checkbox are set on every call so a recycled row
		// never keeps another item's state.
		if(view == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			view = vi.inflate(R.layout.search_category_item, null);
		}
		
		TextView text = (TextView)view.findViewById(R.id.text);
		text.setText(mContext.getText(mItems.get(position).getStringId()));
		CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkbox);
		checkbox.setChecked(mItems.get(position).isChecked());
			
		return view;
	}
	
	public void selectAll() {
		for(SearchCategoryItem item : mItems)
			item.setChecked(true);
		notifyDataSetChanged();
	}
	
	public void deselectAll() {
		for(SearchCategoryItem item : mItems)
			item.setChecked(false);
		notifyDataSetChanged();
	}
	
	/**
	 * A new list each call; empty when nothing is checked.
	 */
	public ArrayList<SearchCategoryItem> getSelectedItems() {
		
		ArrayList<SearchCategoryItem> checkedItems = new ArrayList<SearchCategoryItem>();
		
		for(SearchCategoryItem item : mItems) {
			if(item.isChecked())
				checkedItems.add(item);
		}
		
		return checkedItems;
	}
	
	/**
	 * Returns the held list itself, so changes made through it need notifyDataSetChanged to show.
	 */
	public ArrayList<SearchCategoryItem> getItems() {
		return mItems;
	}
}

/*
 * Lists insert menu entries in a dropdown, taking names from one resource array and ids from
 * another at the same positions, so the two arrays must stay in the same order. A click passes the
 * id at that position to the listener and closes the dropdown. The text box entry can be greyed
 * out and made unclickable through setTextBoxEnabled.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.note.UxNoteActivity;
import com.sec.android.app.snotebook.R;

public class UiInsertDropdown extends UiDropdown implements AdapterView.OnItemClickListener {
	private ListView mListView;
	private InsertMenuAdapter mMenuAdapter;
	private InsertMenuListener mListener;
	private int[] mItemIds;
	private boolean mEnableTextBox = true;
	
	
	public UiInsertDropdown(UxNoteActivity activity) {

		super(activity, R.id.insert ,299, 617);
		setTitle(R.string.string_insert_dropdown);
		if(getActivity() != null)
			getActivity().setDropDownState(true);
	}

	@Override
	public View onCreateView() {
		LayoutInflater inflater  = LayoutInflater.from(getActivity());
		mListView = (ListView)inflater.inflate(R.layout.insert, getContentView(), false);
		
		return mListView;
	}
	
	@Override
	public View onCreateRightView() {
		return null;
	}
	
	@Override
	public View onCreateBottomView() {
		return null;
	}
	
	@Override
	public void onCreate() {
		
		TypedArray a = getActivity().getResources().obtainTypedArray(R.array.insert_menu_item_ids);
		mItemIds = new int[a.length()];
		for (int idx = 0; idx < a.length(); ++idx) {
			mItemIds[idx] = a.getResourceId(idx, -1);
		}
		a.recycle();
		
		mMenuAdapter = new InsertMenuAdapter();
		
		mListView.setAdapter(mMenuAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if(mListener != null)
			mListener.onItemSelected(mItemIds[position]);
		dismiss();
	}
	
	public void setListener(InsertMenuListener a_listener)
	{
		mListener = a_listener;
	}

	/**
	 * Uses the adapter built in onCreate, so this must be called after it. The refresh redraws the
	 * rows with the new state.
	 */
	public void setTextBoxEnabled(boolean a_enable)
	{
		mEnableTextBox = a_enable;
		mMenuAdapter.notifyDataSetChanged();
	}
	
	public interface InsertMenuListener
	{
		void onItemSelected(int a_id);
	}
	
	public class InsertMenuAdapter extends BaseAdapter
	{
		// Position of the text box entry, which can be disabled
		private static final int TEXT_BOX_POSITION = 6;
		
		
		String[] m_szMenuName = null;

		/**
		 * Reads the display names once, and their count becomes the row count.
		 */
		public InsertMenuAdapter()
		{
			TypedArray a = getActivity().getResources().obtainTypedArray(R.array.insert_menu_item_names);
			m_szMenuName = new String[a.length()];
			for (int idx = 0; idx < a.length(); ++idx) {
				m_szMenuName[idx] = a.getString(idx);
			}
			a.recycle();
		}

		@Override
		public int getCount()
		{
			return m_szMenuName.length;
		}

		@Override
		public Object getItem(int position)
		{
			// Items and ids are not used; the click handler works from position alone.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Recycles convertView, so a row can come back with state left from another position.
			if(convertView == null)
			{
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				convertView = inflater.inflate(R.layout.insert_items, parent, false);
			}
			
			TextView txtMenuName = (TextView)convertView.findViewById(R.id.insert_text);
			txtMenuName.setText(m_szMenuName[position]);
			
			// Alpha is set on every call because a recycled row may still carry another row's 0.4.
			float alpha = isEnabled(position) ? 1.0f : 0.4f;
			convertView.setAlpha(alpha);

			return convertView;
		}
		
		@Override
		public boolean isEnabled(int position)
		{
			// Position 6 is disabled only while mEnableTextBox is false. ListView then ignores
			// clicks on it, and getView draws it at 0.4.
			return position != TEXT_BOX_POSITION || mEnableTextBox;
		}

	}


}

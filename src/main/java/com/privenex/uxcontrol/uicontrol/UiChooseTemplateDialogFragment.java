/*
 * Shows an untitled, transparent dialog with a grid of note templates and reports the tapped
 * template's type and grid position to OnTemplateSelectListener before dismissing. The grid is
 * built from three parallel resource arrays: enum names, display names and thumbnail images.
 * Touches outside the dialog do not cancel it. On a configuration change the dialog reloads its
 * content layout and rebuilds the grid, repeating the setup in onActivityCreated, so changes to
 * that setup belong in both places.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoCoreFunctionInterface.TemplateType;
import com.sec.android.app.snotebook.R;

public class UiChooseTemplateDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {

	public interface OnTemplateSelectListener {
		void onTemplateSelect(TemplateType templateType, int position);
	}

	private GridView mTemplateGridView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(this.getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.choose_template);

		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(false);
		
		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The content view is set in onCreateDialog, so the grid can only be looked up after that
		// has run.
		mTemplateGridView = (GridView)getDialog().findViewById(R.id.template_grid);
		mTemplateGridView.setAdapter(new TemplateAdapter());
		mTemplateGridView.setOnItemClickListener(this);
		mTemplateGridView.setVerticalFadingEdgeEnabled(true);
		mTemplateGridView.setFadingEdgeLength(10);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Unhooks the old grid before setContentView replaces it with a freshly inflated one.
		mTemplateGridView.setAdapter(null);
		mTemplateGridView.setOnItemClickListener(null);
		Dialog dialog = getDialog();
		if (dialog != null) {
			// reload the layout
			dialog.setContentView(R.layout.choose_template);
			mTemplateGridView = (GridView) dialog.findViewById(R.id.template_grid);
			mTemplateGridView.setAdapter(new TemplateAdapter());
			mTemplateGridView.setOnItemClickListener(this);
			mTemplateGridView.setVerticalFadingEdgeEnabled(true);
			mTemplateGridView.setFadingEdgeLength(10);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The parent's adapter is a TemplateAdapter, whose getItem returns a TemplateItem, so this
		// cast holds.
		TemplateItem item = (TemplateItem) parent.getItemAtPosition(position);

		if(mOnTemplateSelectListener != null)
			mOnTemplateSelectListener.onTemplateSelect(item.type, position);

		dismiss();
	}

	private OnTemplateSelectListener mOnTemplateSelectListener;
	public void setOnTemplateSelectListener(OnTemplateSelectListener l) {
		mOnTemplateSelectListener = l;
	}

	private static class TemplateItem {

		public TemplateType type;
		public String name;
		public int thumbnailDrawableId;

		public TemplateItem(TemplateType type, String name, int thumbnail_drawable_id) {
			this.type = type;
			this.name = name;
			this.thumbnailDrawableId = thumbnail_drawable_id;
		}
	}

	private final class TemplateAdapter extends BaseAdapter {

		private TemplateItem[] mItems;

		public TemplateAdapter() {
			// The three arrays are read together by index. The item count comes from the names
			// array, so the other two need at least as many entries, and each enum string must
			// exactly match a TemplateType constant name or valueOf throws
			// IllegalArgumentException.
			String[] t = getActivity().getResources().getStringArray(R.array.template_item_enum);
			String[] n = getActivity().getResources().getStringArray(R.array.template_item_names);
			TypedArray r = getActivity().getResources().obtainTypedArray(R.array.template_item_images);

			mItems = new TemplateItem[n.length];

			for (int i = 0; i < n.length; ++i) {
				// An image entry that is not a resource reference yields id 0.
				mItems[i] = new TemplateItem(TemplateType.valueOf(t[i]), n[i], r.getResourceId(i, 0));
			}

			// The resource ids are already copied into the items as ints, so the TypedArray can be
			// released right away.
			r.recycle();
		}

		@Override
		public int getCount() {
			return mItems.length;
		}

		@Override
		public TemplateItem getItem(int position) {
			return mItems[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.template_item, parent, false);
			}

			TemplateItem item = mItems[position];

			ImageView thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
			// The thumbnail is set as the view's background rather than as its image content.
			thumbnail.setBackgroundResource(item.thumbnailDrawableId);

			TextView name = (TextView) convertView.findViewById(R.id.name);
			name.setText(item.name);

			return convertView;
		}
	}
}

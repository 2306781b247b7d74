/*
 * Shows a dialog with a grid of background thumbnails, marks the current background as checked,
 * and reports the picked one through OnBackgroundChangeListener before dismissing. newInstance
 * packs the template type and background index into the arguments. onCreateDialog builds the
 * dialog and finds the grid, and onActivityCreated, which must run after it, reads the arguments,
 * attaches the adapter and turns the background index into a grid position. The host must be a
 * UxNoteActivity, because the fragment registers there for locale changes, unregisters on dismiss
 * and closes itself when the locale changes.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UxDocViewerBase;
import com.privenex.note.UxNoteActivity;
import com.sec.android.app.snotebook.R;

public class UiChangeBackgroundDialogFragment extends DialogFragment implements UxDocViewerBase.OnLocaleChangeListener, AdapterView.OnItemClickListener {

	private static final int START_INDEX_OF_CUSTOM_BACKGROUND = 11;

	public static UiChangeBackgroundDialogFragment newInstance(CoCoreFunctionInterface.TemplateType templateType, int backgroundIndex) {

		Bundle args = new Bundle();
		// The enum is stored by ordinal and read back with values()[ordinal], so both sides rely
		// on the same constant order.
		args.putInt("template type", templateType.ordinal());
		args.putInt("background index", backgroundIndex);		

		UiChangeBackgroundDialogFragment fragment = new UiChangeBackgroundDialogFragment();
		fragment.setArguments(args);

		return fragment;
	}

	private View mView;
	private Dialog mDialog;
	private CoCoreFunctionInterface m_oCoreInterface;
	private BackgroundAdapter mAdapter;

	private GridView mGridView;
	private CoCoreFunctionInterface.TemplateType mTemplateType;
	private int mBackgroundIndex;
	private TemplateBackgroundResourceManager mManager;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mView = LayoutInflater.from(getActivity()).inflate(R.layout.background_img_dialog, null);

		mDialog = new AlertDialog.Builder(getActivity())
			.setTitle(R.string.string_title_backgroundcolor_sketchbookbackground)
			.setView(mView)
			.setNegativeButton(android.R.string.cancel, null)
			.create();

		// Removes the default dimming so the content behind the dialog stays at full brightness.
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		mGridView = (GridView) mView.findViewById(R.id.list);
		return mDialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mManager = TemplateBackgroundResourceManager.getInstance(getActivity());

		// retrieve arguments from this fragment's arguments
		Bundle args = getArguments();
		mTemplateType = CoCoreFunctionInterface.TemplateType.values()[args.getInt("template type")];
		mBackgroundIndex = args.getInt("background index");
		mAdapter = new BackgroundAdapter();
		mGridView.setAdapter(mAdapter);

		// Indices 1 to 10 all fall back to position 0, while zero and negative indices pass
		// through unchanged; for example, index 13 becomes position 3.
		if (mBackgroundIndex > 0) {
			if (mBackgroundIndex < START_INDEX_OF_CUSTOM_BACKGROUND ) {
				mBackgroundIndex = 0;
			} else {
				// Custom background indices start at 11 and follow the first adapter item,
				// so the adapter position is the index minus 10.
				mBackgroundIndex -= 10;
			}
		}

		// Leaves nothing checked when the position is negative or past the last thumbnail the
		// manager reports.
		if ( mBackgroundIndex < mGridView.getCount() && mBackgroundIndex >= 0 )
			mGridView.setItemChecked(mBackgroundIndex, true);

		mGridView.setOnItemClickListener(this);

		((UxNoteActivity)getActivity()).addLocaleChangeListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The reported index reverses the mapping above: position 3 gives 3 + 11 - 1 = 13, and
		// position 0 gives 0.
		if(mOnBackgroundChangeListener != null) {
			if(position == 0) // first item is None.
				mOnBackgroundChangeListener.OnBackgroundChanged(mGridView.getCheckedItemPosition());
			else // other items are custom backgrounds, mapped back to the custom background index range.
				mOnBackgroundChangeListener.OnBackgroundChanged(mGridView.getCheckedItemPosition() + START_INDEX_OF_CUSTOM_BACKGROUND - 1);
		}

		// Dismisses on every click, whether or not a listener is set.
		dismiss();
	}

	private OnBackgroundChangeListener mOnBackgroundChangeListener;
	public void setOnBackgroundChangeListener(OnBackgroundChangeListener l) {
		mOnBackgroundChangeListener = l;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// getActivity() is null once the fragment is detached, and then there is no activity to
		// unregister from.
		if(getActivity() != null)
			((UxNoteActivity)getActivity()).removeLocaleChangeListener(this);
		super.onDismiss(dialog);
	}

	@Override
	public void onLocaleChanged() {
		// Allows dismissal even after the activity's state has been saved, when a plain dismiss
		// would throw.
		dismissAllowingStateLoss();
	}

	/**
	 * The thumbnail count and each thumbnail both come from the resource manager, so a grid
	 * position equals the manager's resource position; getItem carries no data, so clicks are
	 * handled by position alone.
	 */
	private class BackgroundAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mManager.getCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null)
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.background_img_item, parent, false);
			ImageView thumbnailView = (ImageView)convertView.findViewById(R.id.thumbnail);
			// Recycled views get their image replaced on every call, so no stale thumbnail
			// survives reuse.
			thumbnailView.setImageResource(mManager.getResourceId(TemplateBackgroundResourceManager.ResourceType.THUMBNAIL, position));
			return convertView;
		}

	}

	/**
	 * Receives 0 for the first item and custom indices from 11 upward, the same numbering
	 * newInstance accepts.
	 */
	public interface OnBackgroundChangeListener {
		public void OnBackgroundChanged(int backgroundIndex);
	}
}

/*
 * Shows a grid of the files from UiUserClipartHelper.getFileList plus one trailing cell, and
 * handles taps and two chained activity results. mOutputUri is chosen before the gallery request
 * and survives recreation through the saved state. It is then handed to the crop request. When the
 * crop returns, the file list is read again and the grid redrawn.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.privenex.uxcontrol.uicontrol.common.UiUserClipartHelper;
import com.sec.android.app.snotebook.R;

import java.io.File;

/**
 * The clip art grid of UiClipArtDialogFragmentActivity: the user's clip arts from the clipart
 * cache folder, then one "Add" cell. Add picks an image from the gallery and crops it into a new
 * clip art; tapping a clip art hands its path back to the note as the activity's result.
 */
public class UiClipArtDialogFragment extends Fragment implements AdapterView.OnItemClickListener {

	private static final int REQUEST_GALLERY = 1;
	private static final int REQUEST_CROP = 2;
	private static final String KEY_OUTPUT_URI = "output_uri";

	private GridView mGridView;
	private ClipartAdapter mAdapter;
	private File[] mFiles;
	/** The file the crop writes the new clip art to. */
	private Uri mOutputUri;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The output URI is restored because the fragment can be recreated while the gallery or
		// crop activity is in front; without this, mOutputUri would be null when the gallery
		// result arrives.
		if (savedInstanceState != null)
			mOutputUri = savedInstanceState.getParcelable(KEY_OUTPUT_URI);
		mGridView = (GridView) inflater.inflate(R.layout.clipart_fragment, container, false);
		mFiles = UiUserClipartHelper.getFileList(getActivity());
		mAdapter = new ClipartAdapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
		return mGridView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(KEY_OUTPUT_URI, mOutputUri);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Activity activity = getActivity();
		// Positions 0 to length - 1 are files and position length is the Add cell; for example,
		// with 3 files, position 3 is Add.
		if (position == mFiles.length) {
			// The last cell is "Add".
			mOutputUri = UiUserClipartHelper.getOutputFileUri(activity);
			startActivityForResult(UiUserClipartHelper.getInsertGalleryIntent(mOutputUri), REQUEST_GALLERY);
			return;
		}
		Intent data = new Intent();
		data.putExtra(UiUserClipartHelper.USER_CLIPART, true);
		data.putExtra(UiUserClipartHelper.USER_CLIPART_PATH, mFiles[position].getAbsolutePath());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK)
			return;
		// The gallery result must carry a picked image URI. The crop then writes to the mOutputUri
		// chosen before the gallery request.
		if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
			startActivityForResult(UiUserClipartHelper.getCropGalleryIntent(data.getData(), mOutputUri), REQUEST_CROP);
		} else if (requestCode == REQUEST_CROP) {
			// The list is read from disk again so the newly cropped file appears; getCount follows
			// the new mFiles.length + 1.
			mFiles = UiUserClipartHelper.getFileList(getActivity());
			mAdapter.notifyDataSetChanged();
		}
	}

	private class ClipartAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mFiles.length + 1;
		}

		@Override
		public Object getItem(int position) {
			return position < mFiles.length ? mFiles[position] : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 is an image cell and type 1 the Add cell, so a recycled convertView always
			// has the layout of its own type and the casts below hold.
			return position < mFiles.length ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			if (position == mFiles.length)
				return convertView != null ? convertView : inflater.inflate(R.layout.clipart_add_item, parent, false);
			ImageView image = (ImageView) (convertView != null ? convertView : inflater.inflate(R.layout.clipart_item, parent, false));
			// The bitmap is decoded from the file on every bind; nothing is cached between binds.
			image.setImageBitmap(BitmapFactory.decodeFile(mFiles[position].getAbsolutePath()));
			return image;
		}
	}
}

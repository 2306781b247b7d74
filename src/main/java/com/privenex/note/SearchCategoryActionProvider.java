/*
 * Supplies an action-bar view that opens a multi-choice dialog for choosing search categories.
 * mCategorySelection holds the confirmed choice, one flag per category constant, and the dialog's
 * ListView holds the pending checks. OK copies the list into mCategorySelection, and Cancel copies
 * mCategorySelection back into the list. Each toggle is reported to the listener immediately,
 * before either button is pressed. The custom title acts as a select-all toggle that is kept in
 * step with the list.
 */
package com.privenex.note;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sec.android.app.snotebook.R;

public class SearchCategoryActionProvider extends ActionProvider implements View.OnClickListener, DialogInterface.OnClickListener, DialogInterface.OnMultiChoiceClickListener {

	private Context mContext;
	private AlertDialog mDialog;
	private ListView mListView;
	private CheckedTextView mSelectAll;
	private boolean[] mCategorySelection = new boolean[3];
	private OnCategoryChangeListener mOnCategoryChangeListener;

	static final int CATEGORY_TAG = 0, CATEGORY_TEXT = 1, CATEGORY_FAVORITE = 2;

	public SearchCategoryActionProvider(Context context) {
		super(context);
		mContext = context;
		mDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK).setMultiChoiceItems(R.array.search_category, null, this).setPositiveButton(android.R.string.ok, this).setNegativeButton(android.R.string.cancel, this).create();
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mSelectAll = (CheckedTextView) mDialog.getLayoutInflater().inflate(R.layout.search_category_dialog_title, null);
		mSelectAll.setId(R.id.select_all);
		mSelectAll.setOnClickListener(this);
		mSelectAll.setTextColor(Color.WHITE);
		mDialog.setCustomTitle(mSelectAll);
		// Matches the row checked on the first show, so both start with only the text category
		// selected.
		mCategorySelection[CATEGORY_TEXT] = true;
	}

	@Override
	public View onCreateActionView() {
		View root = LayoutInflater.from(mContext).inflate(R.layout.search_category_action_view, new LinearLayout(mContext), false);
		root.findViewById(R.id.search_category).setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_category: {
			mDialog.show();
			// The list is fetched after the first show and initialised once. Later shows keep
			// whatever checks it already has.
			if (mListView == null) {
				mListView = mDialog.getListView();
				mListView.setItemChecked(CATEGORY_TEXT, true);
			}

			updateButtonState();
			break;
		}
		// The title belongs to the dialog, so it can only be clicked after a show has set
		// mListView.
		case R.id.select_all: {
			// If every row is checked, all rows are cleared; otherwise all are set. For example, 2
			// of 3 checked sets all 3, and the listener hears each row's new state.
			boolean checked = false;
			if (mListView.getCheckedItemCount() == mListView.getCount()) {
				checked = true;
			}

			for (int i = 0; i < mListView.getCount(); i++) {
				mListView.setItemChecked(i, !checked);
				if (mOnCategoryChangeListener != null) {
					mOnCategoryChangeListener.onCategoryChanged(i, !checked);
				}
			}

			mSelectAll.setChecked(!checked);

			updateButtonState();
			break;
		}
		}
	}

	public void setOnCategoryChangeListener(OnCategoryChangeListener l) {
		mOnCategoryChangeListener = l;
	}

	/**
	 * Returns the confirmed choice, not the pending checks. category must be 0, 1 or 2.
	 */
	public boolean isCategoryEnabled(int category) {
		return mCategorySelection[category];
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case AlertDialog.BUTTON_POSITIVE: {
			SparseBooleanArray checkedItemPositions = mListView.getCheckedItemPositions();
			for (int i = 0; i < mListView.getCount(); i++) {
				mCategorySelection[i] = checkedItemPositions.get(i);
			}
			break;
		}
		case AlertDialog.BUTTON_NEGATIVE: {
			// Undoes toggles that were not confirmed. The listener, which was already told of each
			// toggle, is not told of this revert.
			for (int i = 0; i < mListView.getCount(); i++) {
				mListView.setItemChecked(i, mCategorySelection[i]);
			}
			mSelectAll.setChecked(mListView.getCheckedItemCount() == mListView.getCount());
			break;
		}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		updateButtonState();

		mSelectAll.setChecked(mListView.getCheckedItemCount() == mListView.getCount());

		if (mOnCategoryChangeListener != null) {
			mOnCategoryChangeListener.onCategoryChanged(which, isChecked);
		}
	}

	private void updateButtonState() {
		Button positive = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if (positive != null) {
			// OK is disabled while no row is checked, so OK cannot confirm an empty selection.
			positive.setEnabled(mListView.getCheckedItemCount() > 0);
		}
	}

	public void dismiss() {
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public boolean isDialogShowing() {
		return mDialog.isShowing();
	}

	public void show() {
		mDialog.show();
		if (mListView == null) {
			mListView = mDialog.getListView();
			mListView.setItemChecked(CATEGORY_TEXT, true);
		}
	}

	public interface OnCategoryChangeListener {
		public void onCategoryChanged(int category, boolean isChecked);
	}
}

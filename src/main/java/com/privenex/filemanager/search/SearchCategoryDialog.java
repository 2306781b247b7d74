/*
 * Shows a popup list of five search categories that the user checks on and off, with a select-all
 * row and OK and Cancel buttons. Each tap copies the adapter's check marks into the mSearchType
 * fields right away. OK copies them into the mPrev snapshot and tells the listener. Cancel, back
 * or a touch outside puts the snapshot back instead. show rebuilds the list from the current
 * fields each time, and the getters read those same fields.
 */
package com.privenex.filemanager.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sec.android.app.snotebook.R;

import java.util.ArrayList;

public class SearchCategoryDialog extends Dialog implements OnItemClickListener, View.OnClickListener
{
	SearchCategoryAdapter mAdapter;
	LinearLayout mBtnSelectAll;
	Button mOkBtn;
	Button mCancelBtn;
	
	/**
	 * Live check state per category, copied from the adapter after every change; folder and file
	 * start checked.
	 */
	private boolean mSearchTypeFolder = true;
	private boolean mSearchTypeFile = true;
	private boolean mSearchTypeTag = false;
	private boolean mSearchTypeText = false;
	private boolean mSearchTypeFavorite = false;
	View mAnchor;
	OnSearchOptionChangeListener mOptionChangeListener = null;
	
	/**
	 * Snapshot of the last committed state, taken from the defaults in the constructor and
	 * refreshed only on OK; every cancel path copies it back into the adapter.
	 */
	private boolean mPrevSearchTypeFolder;
	private boolean mPrevSearchTypeFile;
	private boolean mPrevSearchTypeTag;
	private boolean mPrevSearchTypeText;
	private boolean mPrevSearchTypeFavorite;

	/**
	 * Constructor
	 * @param context
	 */
	public SearchCategoryDialog(Context context)
	{
		super(context);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setDimAmount(0f);
		setCanceledOnTouchOutside(true);
		// Runs on the back key or a touch outside, and undoes unconfirmed toggles the same way the
		// Cancel button does.
		setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				mAdapter.getItem(0).setChecked(mPrevSearchTypeFolder);
				mAdapter.getItem(1).setChecked(mPrevSearchTypeFile);
				mAdapter.getItem(2).setChecked(mPrevSearchTypeTag);
				mAdapter.getItem(3).setChecked(mPrevSearchTypeText);
				mAdapter.getItem(4).setChecked(mPrevSearchTypeFavorite);
				
				updateCheckStatus();
				updateBtn();				
			}
		});
		mPrevSearchTypeFolder = mSearchTypeFolder;
		mPrevSearchTypeFile = mSearchTypeFile;
		mPrevSearchTypeTag = mSearchTypeTag;
		mPrevSearchTypeText = mSearchTypeText;
		mPrevSearchTypeFavorite = mSearchTypeFavorite;
		createDialog();
	}
	/**
	 * createDialog
	 */
	public void createDialog()
	{		
		setContentView(R.layout.search_category_dialog);		
				
		mBtnSelectAll = (LinearLayout) findViewById(R.id.select_all);
		mBtnSelectAll.setOnClickListener(this);
		
		ListView	 listview = (ListView) findViewById(R.id.listview);
		// Must run before setAdapter and before any handler reads mAdapter; each createDialog call
		// replaces the previous adapter.
		createAdapter();
		listview.setAdapter(mAdapter);
		
		ColorDrawable oDivider = new ColorDrawable(Color.argb(255, 235, 235, 235));
		listview.setDivider(oDivider);
		listview.setDividerHeight(1);
		listview.setOnItemClickListener(this);
		mOkBtn = (Button) findViewById(R.id.ok);
		mCancelBtn = (Button) findViewById(R.id.cancel);
		mOkBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		
	}
	
	public void setSearchOptionChangeListener(OnSearchOptionChangeListener listener)
	{
		mOptionChangeListener = listener;
	}
	
	/**
	 * Item order fixes the indices 0 to 4 that updateCheckStatus, cancel and OK read: folder, note
	 * name, tag, text, favorite. Each item starts from its current mSearchType value.
	 */
	public void createAdapter()
	{
		ArrayList<SearchCategoryItem> oItems = new ArrayList<SearchCategoryItem>();
		oItems.add(new SearchCategoryItem(R.string.string_search_category_foldername, mSearchTypeFolder));
		oItems.add(new SearchCategoryItem(R.string.string_search_category_notename, mSearchTypeFile));
		oItems.add(new SearchCategoryItem(R.string.tag, mSearchTypeTag));
		oItems.add(new SearchCategoryItem(R.string.string_slide_textbox_text, mSearchTypeText));
		oItems.add(new SearchCategoryItem(R.string.string_menu_sortby_favorite, mSearchTypeFavorite));
		mAdapter = new SearchCategoryAdapter(getContext(), R.layout.search_category_item, oItems);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		SearchCategoryItem oItem = mAdapter.getItem(position);
		boolean check = oItem.isChecked();
		oItem.setChecked(!check);
		
		mAdapter.notifyDataSetChanged();
		
		updateCheckStatus();
		updateBtn();
	}

	private void updateCheckStatus()
	{
		mSearchTypeFolder = mAdapter.getItem(0).isChecked();
		mSearchTypeFile = mAdapter.getItem(1).isChecked();
		mSearchTypeTag = mAdapter.getItem(2).isChecked();
		mSearchTypeText = mAdapter.getItem(3).isChecked();
		mSearchTypeFavorite = mAdapter.getItem(4).isChecked();
	}
	
	/**
	 * Sets the select-all box only when every item is checked, and enables OK only when at least
	 * one is. For example, 3 of 5 checked leaves select-all clear with OK enabled, and 0 of 5
	 * disables OK.
	 */
	private void updateBtn()
	{
		int nCheckedItem = 0;

		for(SearchCategoryItem oItem : mAdapter.getItems())
		{
			if(oItem.isChecked())
			{
				nCheckedItem++;
			}
		}
		
		CheckBox checkbox = (CheckBox) mBtnSelectAll.findViewById(R.id.checkbox);
		if(nCheckedItem == mAdapter.getItems().size())
		{
			checkbox.setChecked(true);
		}
		else
		{
			checkbox.setChecked(false);
		}		
		
		if(nCheckedItem == 0)
		{
			mOkBtn.setEnabled(false);
		}
		else
		{
			mOkBtn.setEnabled(true);
		}		
	}
	
	private void deselectAll()
	{
		mAdapter.deselectAll();
		
		updateCheckStatus();
		updateBtn();		
	}
	
	private void selectAll()
	{
		mAdapter.selectAll();
		
		updateCheckStatus();
		updateBtn();		
	}

	@Override
	public void onClick(View v)
	{
		int nId = v.getId();
		switch(nId)
		{
		case R.id.select_all:
			CheckBox checkbox = (CheckBox) mBtnSelectAll.findViewById(R.id.checkbox);
			boolean check = checkbox.isChecked();
			// The action follows the old value: a checked box clears every item and a clear box
			// checks them all, then updateBtn sets the box again from the real count.
			checkbox.setChecked(!check);
		
			if(check)
			{
				deselectAll();
			}
			else
			{
				selectAll();	
			}
			break;
		case R.id.ok:
			// Writes to both the live and snapshot fields, so a later cancel restores this choice.
			mPrevSearchTypeFolder = mSearchTypeFolder = mAdapter.getItem(0).isChecked();
			mPrevSearchTypeFile = mSearchTypeFile = mAdapter.getItem(1).isChecked();
			mPrevSearchTypeTag = mSearchTypeTag = mAdapter.getItem(2).isChecked();
			mPrevSearchTypeText = mSearchTypeText = mAdapter.getItem(3).isChecked();
			mPrevSearchTypeFavorite = mSearchTypeFavorite = mAdapter.getItem(4).isChecked();
			
			if( mOptionChangeListener != null )
			{
				ArrayList<SearchCategoryItem> selecteditems = mAdapter.getSelectedItems();
				// onlyFavorite is true when getSelectedItems returns exactly one entry and the
				// favorite item is checked.
				if( selecteditems.size() == 1 && mSearchTypeFavorite == true )
				{
					mOptionChangeListener.onSearchOptionChanged(true);
				}
				else
				{
					mOptionChangeListener.onSearchOptionChanged(false);
				}
			}
			
			dismiss();
			break;
		case R.id.cancel:
			
			// Restoring is needed here because the live fields already follow every tap.
			mAdapter.getItem(0).setChecked(mPrevSearchTypeFolder);
			mAdapter.getItem(1).setChecked(mPrevSearchTypeFile);
			mAdapter.getItem(2).setChecked(mPrevSearchTypeTag);
			mAdapter.getItem(3).setChecked(mPrevSearchTypeText);
			mAdapter.getItem(4).setChecked(mPrevSearchTypeFavorite);
			
			updateCheckStatus();
			updateBtn();			
			dismiss();
			break;
		default:
		}
	}
	
	/** 
	 * Anchor Location Setting
	 * @param anchor
	 * @param x
	 * @param y
	 */
	public void setAnchor(View anchor, int x, int y) {
		mAnchor = anchor;
		
		// Places the window just below the anchor, shifted by x and y, with the values taken from
		// the top-left because of the gravity set below. For example, an anchor at (100, 200) with
		// height 48 and offsets (0, 10) gives (100, 258).
		LayoutParams params = getWindow().getAttributes();
	    
		int[] anchorLocation = new int[2];
	    anchor.getLocationOnScreen(anchorLocation);
	    anchorLocation[1] += anchor.getHeight();
	    params.x = anchorLocation[0] + x;
	    params.y = anchorLocation[1] + y;
	    getWindow().setAttributes(params);
	    getWindow().setGravity(Gravity.TOP|Gravity.LEFT);	
	}
	
	public boolean isFolderTypeChecked()
	{
		return mSearchTypeFolder;
	}
	
	public boolean isFileTypeChecked()
	{
		return mSearchTypeFile;
	}
	
	public boolean isTagTypeChecked()
	{
		return mSearchTypeTag;
	}
	
	public boolean isTextTypeChecked()
	{
		return mSearchTypeText;
	}
	
	public boolean isFavoriteTypeChecked()
	{
		return mSearchTypeFavorite;
	}
	
	public boolean isOnlyFavoriteTypeCheked()
	{
		// Uses the same test as the OK path, but reads the live state, so it includes toggles not
		// yet confirmed.
		boolean bRet = false;
		ArrayList<SearchCategoryItem> selecteditems = mAdapter.getSelectedItems();
		
		if( selecteditems.size() == 1 && mSearchTypeFavorite )
		{
			bRet = true;
		}
		
		return bRet;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Dialog#show()
	 */	
	@Override
	public void show() 
	{
		// Rebuilds the list from the current fields, then updateBtn syncs select-all and OK before
		// the window appears.
		createDialog();		
		updateBtn();
		super.show();
	}
	
	public interface OnSearchOptionChangeListener
	{
		/**
		 * Called only from OK, with true when favorite is the single selected category.
		 */
		public void onSearchOptionChanged(boolean onlyFavorite);
	}
}

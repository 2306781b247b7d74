/*
 * Shows an alert dialog listing every activity that can handle a given intent, minus those from
 * one hard-coded package, sorted by display name. showSetAsList queries the package manager, wraps
 * the result in a ChooseAppAdapter and attaches a ShareAppItemClickListener that turns the tapped
 * row into an explicit intent. The subclass's onClickCommand gets the first chance to handle that
 * intent; otherwise the activity is started. mIntent and mAlertDialog keep the last request so
 * onLocaleChanged can rebuild the dialog through onChangeDialogAttribute, which relies on
 * showSetAsList having run first.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.android.app.snotebook.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class UiBaseChooseActivityDialog
{	
	protected Activity 				m_oActivity;
	/**
	 * The adapter sorts this same list in place and the click listener indexes into it, so the row
	 * position the dialog reports always matches the ResolveInfo shown.
	 */
	private List<ResolveInfo> 		mAppLst;
	private ChooseAppAdapter		mAdapter;
	private Dialog					mAlertDialog;
	private Intent					mIntent;
	
	public UiBaseChooseActivityDialog(Activity a_oActivity)
	{
		m_oActivity		= a_oActivity;
	}
	
	public void showSetAsList(Intent intent, String a_szTitle)
	{
		List<ResolveInfo> mShareAppLst;
		PackageManager mPackageManager = m_oActivity.getPackageManager();
		// Flag 0 applies no default-only filter, so every matching activity is returned.
		mShareAppLst = mPackageManager.queryIntentActivities(intent, 0);
		
		mAppLst = new ArrayList<ResolveInfo>();
		for(int i = 0; i < mShareAppLst.size(); i++)
		{
			ResolveInfo reinfo = mShareAppLst.get(i);
			// Only entries whose package name equals this exact string are dropped; the rest keep
			// query order until the adapter sorts them.
			if(!reinfo.activityInfo.packageName.equals("com.sec.android.app.snotebook"))
			{
				mAppLst.add(reinfo);
			}
		}
		mAdapter = new ChooseAppAdapter(mAppLst, m_oActivity.getApplicationContext());
		
		// Alert Dialog Create
		AlertDialog.Builder TpasDialog = new AlertDialog.Builder(m_oActivity); 
		
		// Dialog title
		if (a_szTitle != null)
			TpasDialog.setTitle(a_szTitle);
		
		// Cancel Button (negative button)
		TpasDialog.setNegativeButton(R.string.string_common_button_cancel, new Dialog.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialoginterface, int i) {
				dialoginterface.dismiss();
			}
		});
		
		// Stored so onChangeDialogAttribute can repeat the query; it stays null until this method
		// has run.
		mIntent = intent;
		
		// ChooseTpas dialog list create		
		mAlertDialog = TpasDialog.setAdapter(mAdapter, new ShareAppItemClickListener(intent, mAppLst, mAdapter)).create();
		
		// ChooseTpas dialog show
		mAlertDialog.show();
	}
	
	/**
	 * Rebuilds the whole list and dialog with a new title. The old dialog is dismissed at the end,
	 * so mAlertDialog must already be set by showSetAsList or this throws.
	 */
	public void onChangeDialogAttribute(String title)
	{
	 	List<ResolveInfo> mShareAppLst;
		PackageManager mPackageManager = m_oActivity.getPackageManager();
		mShareAppLst = mPackageManager.queryIntentActivities(mIntent, 0);
		
		mAppLst = new ArrayList<ResolveInfo>();
		for(int i = 0; i < mShareAppLst.size(); i++)
		{
			ResolveInfo reinfo = mShareAppLst.get(i);
			if(!reinfo.activityInfo.packageName.equals("com.sec.android.app.snotebook"))
			{
				mAppLst.add(reinfo);
			}
		}
		mAdapter = new ChooseAppAdapter(mAppLst, m_oActivity.getApplicationContext());
		
		// Alert Dialog Create
		AlertDialog.Builder TpasDialog = new AlertDialog.Builder(m_oActivity); 
		
		// Dialog title
		if (title != null)
			TpasDialog.setTitle(title);
		
		// Cancel Button (negative button)
		TpasDialog.setNegativeButton(R.string.string_common_button_cancel, new Dialog.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialoginterface, int i) {
				dialoginterface.dismiss();
			}
		});
		
		// ChooseTpas dialog list create		
		Dialog alertDialog = TpasDialog.setAdapter(mAdapter, new ShareAppItemClickListener(mIntent, mAppLst, mAdapter)).create();
		
		mAlertDialog.dismiss();
		mAlertDialog = null;
		// ChooseTpas dialog show
		alertDialog.show();
		mAlertDialog = alertDialog;
	}
	
	public ChooseAppAdapter getChooseAppAdapter()
	{
		return mAdapter;
	}
	/**
	 * Return true when the subclass handled the resolved intent itself; false makes the listener
	 * start the activity.
	 */
	public abstract boolean onClickCommand(Intent i);
	
	protected class ChooseAppAdapter extends BaseAdapter
	{
		private List<ResolveInfo> mDialogList = null;
		private PackageManager mPackageManager = null;
		private LayoutInflater mInflater = null;
		
		public ChooseAppAdapter(List<ResolveInfo> mDialogList, Context context)
		{	
			// Keeps the caller's list rather than a copy, so sort() and releaseData() change the
			// owner's and the listener's list too.
			this.mDialogList	= mDialogList;
			mPackageManager		= context.getPackageManager();
			
			sort();

			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return mDialogList != null ? mDialogList.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself, not the ResolveInfo, so callers must look rows up in
			// the list.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{	
			View v = null;
			
			// Guards positions past the end, for example after releaseData has cleared the list.
			if (position >= mDialogList.size())
				return null;
			
			// Reuses a recycled row when one is given; otherwise a new row is inflated into the
			// parent without being attached.
			if(convertView == null)
			{
				v = mInflater.inflate(R.layout.snote_share_menu_item, parent, false);
			}
			else
			{
				v = convertView;
			}
		
			ImageView categoryIcon = (ImageView)v.findViewById(R.id.menu_icon);
			categoryIcon.setImageDrawable(mDialogList.get(position).loadIcon(mPackageManager));
			
			TextView categoryName = (TextView)v.findViewById(R.id.menu_title);
			categoryName.setText(mDialogList.get(position).loadLabel(mPackageManager));
			
			
			return v;
		}
		
		public void releaseData()
		{
			mDialogList.clear();
			mPackageManager = null;
			mInflater = null;
		}
		
		public void sort()
		{
			// Lists of zero or one entry are left as they are.
			if(getCount() > 1)
			{
				// The comparator orders entries by their loaded labels, so rows appear
				// alphabetically by app name.
				ResolveInfo.DisplayNameComparator rComparator = new ResolveInfo.DisplayNameComparator(mPackageManager);
				Collections.sort(mDialogList, rComparator);
			}
		}
	}
	
	protected class ShareAppItemClickListener implements DialogInterface.OnClickListener
	{
		Intent intent									= null;
		List<ResolveInfo> mShareAppLst					= null;
		UiBaseChooseActivityDialog.ChooseAppAdapter mAdapter	= null;
		
		public ShareAppItemClickListener(Intent intent, List<ResolveInfo> rList, UiBaseChooseActivityDialog.ChooseAppAdapter adapter)
		{
			this.intent			= intent;
			this.mShareAppLst	= rList;
			this.mAdapter		= adapter;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			
			// A copy is made so the shared base intent never gets a component and each click
			// starts from the unmodified request.
			Intent resolvedIntent = new Intent(intent);
			
			ResolveInfo info = mShareAppLst.get(which);
			ActivityInfo ai = info.activityInfo;
			// Pins the intent to the chosen activity through its package and class name, which
			// makes it explicit.
			resolvedIntent.setComponent(new ComponentName(ai.applicationInfo.packageName, ai.name));
			
			if( !onClickCommand(resolvedIntent) )
			{
				
				try
				{
					m_oActivity.startActivity(resolvedIntent);
				}
				catch(java.lang.Exception ex)
				{
					ex.printStackTrace();
				}
			}				
		}
		
		@Override
		protected void finalize() throws Throwable
		{
			intent = null;
			mShareAppLst.clear();
			mAdapter.releaseData();
			super.finalize();
		}

	}
	
	@Override
	protected void finalize() throws Throwable
	{
		m_oActivity = null;
		mAdapter = null;
		mAlertDialog = null;
		super.finalize();
	}

	/**
	 * Rebuilds only while the dialog is visible, and always uses the fixed set-as title resource,
	 * whatever title was first passed in.
	 */
	public void onLocaleChanged()
	{
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			onChangeDialogAttribute(m_oActivity.getResources().getString(R.string.string_menu_set_as));
		}
	}

	protected boolean isShow() {
		return mAlertDialog != null && mAlertDialog.isShowing();
	}
}

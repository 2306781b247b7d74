/*
 * Sets up a local-file list that is created into a holder layout and reads its files from the
 * inherited file operator's list data. createListControl builds the list control, adds it as the
 * first child of the holder, installs a checkable-item adapter if the list has none yet, and then
 * starts a refresh with progress text. The title is shown only when the operator is in local
 * adapter mode, because only that mode yields a title view.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileProgress;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;
import com.sec.android.app.snotebook.R;

public class UiLocalSyncList extends UiLocalFileList {

	public UiLocalSyncList(Activity a_oActivity, int a_nAdapterMode, int a_nHolderID) {
		super(a_oActivity, a_nAdapterMode, a_nHolderID);
	}

	/******************************************************************************
	 * 
	 *
	 * 1. 뷰 생성 관련 
	 * 
	 ******************************************************************************/
	@Override
	protected void createListControl() {

		// Builds the list control, sets its selector, and makes long clicks possible on its native
		// view.
		m_oLocalFileList = new UiUnit_ListControl(m_oActivity, 0, null);

		m_oLocalFileList.getNativeView().setSelector(R.drawable.dropdown_selector_common);
		m_oLocalFileList.getNativeView().setLongClickable(true);
		
		
		// The holder comes from the inherited m_nHolderId and must be a LinearLayout in the
		// activity. Inserting at index 0 puts the list above the holder's other children, and the
		// drag listener is attached to the holder.
		LinearLayout oMainLayout = (LinearLayout)m_oActivity.findViewById(m_nHolderId);
		oMainLayout.addView(m_oLocalFileList.getNativeView(), 0);
		MakeHolderDragListener(oMainLayout);
		
		m_oLocalFileList.registerCommandListener(this);
		
		FmFileListData oFmFileList = m_oFileOperator.getFileListData();
		
		// An adapter is installed only when the list lacks one. It shares the operator's list data
		// file list, so a refresh updates what the adapter shows.
		if ( m_oLocalFileList.getAdapter() == null ) {

			FileListAdapter oAdapter = new FileListAdapter(m_oActivity, R.layout.frame_listcontrol_filemanager_listitem_localfilelist_checkable, oFmFileList.m_oFileAdapter.getFileList(), m_oLocalFileList);
			m_oLocalFileList.setCustomAdapter(oAdapter);
			m_oAdapter = oAdapter;
		}
		
		updateTitle();
		// The progress text is set before refresh so the progress display already has its message
		// when the refresh starts.
		FmFileProgress.setProgressText(null, m_oActivity.getText(R.string.string_filemanager_progress_localfile_refresh_web_filelist).toString());
		getFileOperator().refresh(null);
	}
	
	@Override
	public void setTitle(CharSequence a_szTitle) {
		// Without a title view, as in any non-local mode, the title is neither shown nor stored in
		// m_strTitle.
		TextView oView = getTitleTextView();
		if (oView != null) {
			// A null title clears the view; any other title is stored and shown.
			if (a_szTitle == null) {
				oView.setText(null);
			} else {
				m_strTitle = a_szTitle.toString();
				oView.setText(a_szTitle);
			}
		}
	}
	

	/******************************************************************************
	 * 
	 *
	 * 2. 뷰 관련
	 * 
	 ******************************************************************************/
	protected TextView getTitleTextView() {		
		TextView view = null;
		
		// Only the local adapter mode has a title view. Other modes return null, and setTitle then changes
		// nothing.
		switch (m_oFileOperator.getAdapterMode()) {
		case FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL: {
			// The view is looked up in the activity each time, so it must be in the current layout
			// for this mode.
			view = (TextView) m_oActivity.findViewById(R.id.frame_textview_filemanager_filesync_localfilelist_title);
		}
		break;
		}
		
		return view;
	}	
}

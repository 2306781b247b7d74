/*
 * Shows file search results in a ListView and drives one background FmFileSearch at a time.
 * startSearch builds the search with a handler that forwards messages to m_oHandler, which
 * switches on msg.arg2 to show progress, append new results, replace the list on completion or
 * cancel, or report an empty result. m_oFileItems is the list shared with the adapter, so every
 * change to it is followed by notifyDataSetChanged. A click made while a search runs first cancels
 * the search; the click is delivered once the cancel message arrives.
 */
package com.privenex.filemanager.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileUtil;
import com.sec.android.app.snotebook.R;

import java.util.ArrayList;
import java.util.List;

public class UiSearchFileList {

	Activity m_oActivity = null;

	int m_nHolderId = R.id.searchResultList;
	FmFileSearch m_oSearchFile = null;
	ListView m_oSearchResultList = null;

	/**
	 * The adapter holds this same list object, so adding or clearing here changes what the
	 * ListView shows once it is notified.
	 */
	List<SearchFileItem> m_oFileItems = new ArrayList<SearchFileItem>();
	int m_nAdapterMode = 0;

	Handler m_oExecuteHandler = null;
	/**
	 * Position clicked while a search was still running, or -1 for none; it is read when the
	 * cancel message arrives.
	 */
	private int m_nClickedItemPosition = -1;
	private ISearchCancelListener m_oSearchCancelListener = null;
	private ProgressDialog m_oSearchingProgress = null;

	/**
	 * When true, the next cancel message opens the clicked item or calls the cancel listener
	 * instead of showing partial results.
	 */
	private boolean m_bExit = false;
	/**
	 * Raised for each new search and in onDestroy. A search's handler forwards only while its
	 * captured serial still matches. For example, search 1 captures 1; a second startSearch raises
	 * the serial to 2, so late messages from search 1 are dropped.
	 */
	private int m_nSearchSerial = 0;

	public interface ISearchSelectListener {
		public void onSearchListClick(String a_strPath, String a_strKeyword, int a_nSearchMode, int a_nOpenPage);

		void onEmptySearchResult();
	}

	public interface ISearchCancelListener {
		public void onCancel();
	}

	private ISearchSelectListener m_oSearchSelectListener;

	public UiSearchFileList(Activity a_oActivity, int a_nAdapterMode, ISearchSelectListener a_oSearchSelectListener, ISearchCancelListener a_oSearchCancelListener) {

		m_oActivity = a_oActivity;
		m_nAdapterMode = a_nAdapterMode;
		m_oSearchSelectListener = a_oSearchSelectListener;
		m_oSearchCancelListener = a_oSearchCancelListener;
		m_nClickedItemPosition = -1;
		createListControl();
	}

	public void createListControl() {

		m_oSearchResultList = new ListView(m_oActivity);
		m_oSearchResultList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		m_oSearchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int a_nPosition, long a_nId) {

				// While searching, the item is not opened here: the position is saved and the
				// search is cancelled, and the FAIL_USER_CANCEL case opens it with m_bExit set.
				if (m_oSearchFile.isOnSearching() == false) {
					m_oSearchSelectListener.onSearchListClick(m_oFileItems.get(a_nPosition).getPath(), m_oFileItems.get(a_nPosition).getKeyword(), m_oFileItems.get(a_nPosition)
							.getSearchMode(), m_oFileItems.get(a_nPosition).getOpenPage());
				} else {
					m_nClickedItemPosition = a_nPosition;
					cancelwithExit();
				}
			}
		});

		SearchFileAdapter oAdapter = new SearchFileAdapter(m_oActivity, R.layout.frame_listcontrol_filesearch_item, m_oFileItems);
		m_oSearchResultList.setAdapter(oAdapter);

	}

	public ListView getListView() {
		return m_oSearchResultList;
	}

	/**
	 * Replaces the whole list with the current results. On an empty result it keeps the existing
	 * rows and tells the select listener instead.
	 */
	public void updateSearchResult() {

		int nListLength = m_oSearchFile.m_oSearchResult.size();
		if (nListLength != 0) {
			m_oFileItems.clear();
			nListLength = m_oSearchFile.m_oSearchResult.size();

			for (int i = 0; i < nListLength; i++) {
				m_oFileItems.add(m_oSearchFile.m_oSearchResult.get(i));
			}
			((BaseAdapter) m_oSearchResultList.getAdapter()).notifyDataSetChanged();
		} else {
			m_oSearchSelectListener.onEmptySearchResult();
		}
	}

	public void updateListControl() {
		makeFileList();
		((BaseAdapter) m_oSearchResultList.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Appends only the entries past the current size, so it relies on results only growing at the
	 * end. For example, with 3 rows shown and 5 results, it adds indexes 3 and 4.
	 */
	public void makeFileList() {
		int nListLength = m_oSearchFile.m_oSearchResult.size();
		int nCurrentListLength = m_oFileItems.size();

		for (int i = nCurrentListLength; i < nListLength; i++) {
			m_oFileItems.add(m_oSearchFile.m_oSearchResult.get(i));
		}
	}

	public void clearFileList() {
		m_oFileItems.clear();
		((BaseAdapter) m_oSearchResultList.getAdapter()).notifyDataSetChanged();
	}

	public void startSearch(String searchKeyword, boolean folder, boolean file, boolean tag, boolean text, boolean favorite, int a_nAdapterMode) {

		// Any earlier search is cancelled and its rows cleared before the new one starts, and its
		// serial goes stale below.
		if (m_oSearchFile != null) {
			m_oSearchFile.cancel();
			m_oSearchFile = null;

			clearFileList();
		}
		// Resets the state from any earlier click or exit so it cannot act on this search's cancel
		// message.
		m_bExit = false;
		m_nClickedItemPosition = -1;

		// Each search gets a new FmFileSearch whose handler passes its messages on to m_oHandler
		// only while it is the current search. m_oHandler reports progress through msg.arg2.
		final int nSearchSerial = ++m_nSearchSerial;
		m_oSearchFile = new FmFileSearch(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (nSearchSerial == m_nSearchSerial) {
					m_oHandler.handleMessage(msg);
				}
			}
		});
		m_oSearchFile.startSearch(searchKeyword, folder, file, tag, text, favorite, a_nAdapterMode);

	}

	private class SearchFileAdapter extends ArrayAdapter<SearchFileItem> {
		private List<SearchFileItem> items;

		public SearchFileAdapter(Context context, int textViewResourceId, List<SearchFileItem> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			// Recycled rows are reused; only a missing row is inflated.
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.frame_listcontrol_filesearch_item, null);
			}

			SearchFileItem oSearchFileItem = items.get(position);

			if (oSearchFileItem != null) {

				TextView FileName = (TextView) view.findViewById(R.id.search_result_filename);
				TextView FilePath = (TextView) view.findViewById(R.id.search_result_filepath);
				TextView FileSize = (TextView) view.findViewById(R.id.search_result_filesize);
				ImageView oFileIcon = (ImageView) view.findViewById(R.id.search_result_image);
				LinearLayout oLayout = (LinearLayout) view.findViewById(R.id.search_item);

				if (FileName != null) {
					FileName.setText(FmFileUtil.getFilenameWithoutExt(oSearchFileItem.getName()));
				}

				if (FilePath != null) {
					String SystemPath = "/mnt/sdcard";
					// The path is shown without its storage prefix by cutting that many leading
					// characters. For example, "/mnt/sdcard/notes/a.spd" shows as "/notes/a.spd".
					String tempFilePath = oSearchFileItem.getPath().substring(SystemPath.length());
					FilePath.setText(tempFilePath);
				}

				if (FileSize != null) {
					// The size is shown as stored in the item, with " KB" appended; no unit
					// conversion happens here.
					FileSize.setText(new StringBuilder(String.valueOf(oSearchFileItem.getSize())).append(" KB").toString());
				}

				if (oFileIcon != null) {
					if (oSearchFileItem.isDirectory() == true) {
						oFileIcon.setImageResource(R.drawable.snote_icon_closefolder);
					} else {
						oFileIcon.setImageResource(R.drawable.launcher);
					}
				}

				// Both branches set every state because rows are recycled and may still carry the
				// look of an earlier item.
				if (oSearchFileItem.isEnable() == false) {
					oLayout.setEnabled(false);
					FileName.setEnabled(false);
					FilePath.setEnabled(false);
					oFileIcon.setVisibility(View.INVISIBLE);
				} else {
					oLayout.setEnabled(true);
					FileName.setEnabled(true);
					FilePath.setEnabled(true);
					oFileIcon.setVisibility(View.VISIBLE);
				}

				// highlight the keyword in the file name for file name searches
				if (oSearchFileItem.getSearchMode() == FmFileDefine.SearchMode.FILEITEM) {

					SpannableString oHighlight = new SpannableString(FileName.getText());

					String name = FileName.getText().toString();
					// The match is case-insensitive on the shown name, which has no extension, and
					// the span end is clamped to the name length. For example, the name "MyNote"
					// with the keyword "note" matches at 2 and is colored red from 2 to 6.
					int start = name.toLowerCase().indexOf(oSearchFileItem.getKeyword().toLowerCase());
					if (start != -1) {
						if (start < oHighlight.length()) {
							int i = start + oSearchFileItem.getKeyword().length() > oHighlight.length() ? oHighlight.length() : start + oSearchFileItem.getKeyword().length();
							oHighlight.setSpan(new ForegroundColorSpan(Color.RED), start, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							FileName.setText(oHighlight);
						}
					}
				}
			}

			return view;
		}
	}

	/**
	 * Returns the text after the last '/', the whole string when there is no slash, and null for
	 * null or empty input. For example, "/a/b.txt" gives "b.txt".
	 */
	public String getFileName(String a_strFullPath) {

		if (a_strFullPath == null || a_strFullPath.length() == 0) {
			a_strFullPath = null;
		} else {
			int nIndex = a_strFullPath.lastIndexOf('/');

			if (nIndex != -1) {
				a_strFullPath = a_strFullPath.substring(nIndex + 1);
			}
		}

		return a_strFullPath;
	}

	/**
	 * Marks the exit first, so the cancel message from a running search leaves the list. With no
	 * running search, the cancel listener is called at once.
	 */
	public void cancelwithExit() {

		m_bExit = true;

		if (m_oSearchFile != null && m_oSearchFile.isOnSearching()) {
			m_oSearchFile.cancel();
		} else {
			if (m_oSearchCancelListener != null) {
				m_oSearchCancelListener.onCancel();
			}
		}
	}

	/**
	 * Cancels without the exit flag, so the resulting cancel message shows the partial results
	 * instead of leaving.
	 */
	public void cancel() {

		if (m_oSearchFile != null && m_oSearchFile.isOnSearching()) {
			m_oSearchFile.cancel();
		}
	}

	/**
	 * Shows or hides the holder layout found in the activity, not the ListView itself.
	 */
	public void setVisibility(boolean a_bVisibility) {

		LinearLayout oMainLayout = (LinearLayout) m_oActivity.findViewById(R.id.searchResultList);
		if (a_bVisibility) {
			oMainLayout.setVisibility(View.VISIBLE);
		} else
			oMainLayout.setVisibility(View.GONE);
	}

	public int getVisivility() {
		LinearLayout oMainLayout = (LinearLayout) m_oActivity.findViewById(m_nHolderId);
		return oMainLayout.getVisibility();
	}

	public void requestFocus() {
		m_oSearchResultList.requestFocus();
	}

	/**
	 * The serial is raised so that messages still queued from the current search's handler are
	 * dropped once the references below are cleared.
	 */
	public void onDestroy() {
		cancel();
		m_nSearchSerial++;
		m_oActivity = null;
		m_oSearchFile = null;
		m_oSearchResultList = null;
		m_oFileItems.clear();
		m_oFileItems = null;

		m_oExecuteHandler = null;
		m_oSearchSelectListener = null;
	}

	public Handler m_oHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.arg2 carries the FmFileDefine.searchResult code sent by the search.
			switch (msg.arg2) {

			case FmFileDefine.searchResult.FAIL_NO_RESULT: // FILE_SEARCH_EMPTY_RESULT
				m_oSearchSelectListener.onEmptySearchResult();
				showSearchingProgress(false);
				break;

			case FmFileDefine.searchResult.FAIL_USER_CANCEL: // FILE_SEARCH_CANCELED

				// An exit was requested: either the click saved during the search is delivered
				// now, or the cancel listener is told.
				if (m_bExit) {
					if (m_nClickedItemPosition >= 0) {
						m_oSearchSelectListener.onSearchListClick(m_oFileItems.get(m_nClickedItemPosition).getPath(), m_oFileItems.get(m_nClickedItemPosition).getKeyword(), m_oFileItems.get(
								m_nClickedItemPosition).getSearchMode(), m_oFileItems.get(m_nClickedItemPosition).getOpenPage());
					} else {
						m_oSearchCancelListener.onCancel();
					}
				} else {
					// The search was cancelled without an exit, so the results found so far
					// replace the list.
					updateSearchResult();
					showSearchingProgress(false);
				}

				break;
			case FmFileDefine.searchResult.SUCCESS: // FILE_SEARCH_COMPLETED

				updateSearchResult();
				showSearchingProgress(false);
				break;
			case FmFileDefine.searchResult.UPDATE_LIST: // FILE_SEARCH_UPDATE_RESULT
				updateListControl();
				break;
			case FmFileDefine.searchResult.SHOW_PROGRESS: // FILE_SEARCH_START
				showSearchingProgress(true);
				break;

			default:
			}
		}
	};

	/**
	 * The dialog is created on first show and dropped on hide, so each show after a hide builds a
	 * new one. The hide branch expects a dialog from an earlier show.
	 */
	private void showSearchingProgress(boolean a_bShow) {
		if (a_bShow) {
			if (m_oSearchingProgress == null) {
				m_oSearchingProgress = new ProgressDialog(m_oActivity);
				m_oSearchingProgress.setIndeterminate(true);
				m_oSearchingProgress.setMessage(m_oActivity.getString(R.string.recognizer_search));
				m_oSearchingProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

						// Cancelling the dialog stops result updates before cancelling the search;
						// the cancel message then goes through m_oHandler like any other.
						m_oSearchFile.stopUpdateResult();
						m_oSearchFile.cancel();
					}
				});
			}
			m_oSearchingProgress.show();
		} else {
			if (m_oSearchingProgress.isShowing()) {
				m_oSearchingProgress.dismiss();
			}

			m_oSearchingProgress = null;
		}
	}

	/**
	 * Sets the message text again while the dialog is showing, so it uses the string resource for
	 * the new configuration.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		if (m_oSearchingProgress != null) {
			if (m_oSearchingProgress.isShowing()) {
				m_oSearchingProgress.setMessage(m_oActivity.getString(R.string.recognizer_search));
			}
		}
	}

}

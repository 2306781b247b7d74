/*
 * Lets the user edit the tag strings of the current page, either as an AlertDialog or as an
 * embedded view with its own ok and cancel buttons. Tags come from saved state or from
 * CoCoreFunctionInterface into mTagList, and the inner ListLinearLayout builds one editable row
 * per tag inside mListView. On save, UpdateTagList rebuilds mTagList from the rows, and updateTag
 * replaces every stored page tag with the non-blank trimmed entries. While any row holds a blank
 * or duplicate value, focus is locked to that row and the save button stays disabled. mTagList
 * must be filled before initLayout runs, because the rows are built from it.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.Utils;
import com.privenex.common.UxDocViewerBase;
import com.privenex.note.UxNoteActivity;
import com.sec.android.app.snotebook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Both click interfaces are needed: the DialogInterface one serves the AlertDialog's buttons in
 * dialog mode, and the View one serves the inflated ok and cancel buttons in embedded mode.
 */
public class UiAddTagDialogFragment extends DialogFragment implements DialogInterface.OnClickListener,
		UxDocViewerBase.OnLocaleChangeListener, View.OnClickListener {
	private static final String KEY_TAG_LIST = "tag list";
	private Button mOkButton;
	private Button mCancelButton;
	private View mView;
	private EditText mEditText;
	private ImageButton mAddButton;
	private LinearLayout mListView;
	private ListLinearLayout mLinearLayoutList;
	private TagAdapter mTagAdapter;
	private ScrollView mScrollView;
	private OnTagListChangeListener mOnTagListChangeListener;
	/**
	 * Holds the tags added or removed through rows; text typed inside an existing row reaches this
	 * list only when UpdateTagList runs.
	 */
	private ArrayList<String> mTagList;
	private CoCoreFunctionInterface mCoreInterface;
	/**
	 * Enforced through the shared mInputFilter on the edit box and on every row.
	 */
	private static final int MAX_TAG_LENGTH = 100;
	private static final int MAX_VISIBLE_ITEM = 2;
	/**
	 * Height in pixels per row, used by the outer height adjustment.
	 */
	private static final int ITEM_HEIGHT = 75;
	/**
	 * Each tag_item row has an inner LinearLayout at child 0, and that layout holds the EditText
	 * at child 0.
	 */
	private static final int LAYOUT_TAG_POSITION = 0;
	private static final int LAYOUT_TAG_EDITTEXT_POSITION = 0;
	/**
	 * Set only by the embedded ok button, so that text still in the edit box goes straight into
	 * mTagList instead of becoming a new row.
	 */
	private boolean m_bAddtagWithClose = false;

	/**
	 * Called after updateTag has written the tags to the core.
	 */
	public interface OnTagListChangeListener {
		public void onTagListChanged();
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mView = LayoutInflater.from(getActivity()).inflate(R.layout.add_tag, null);
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.string_title_addtag_dialog)
				.setView(mView)
				.setPositiveButton(R.string.string_common_contextmenu_save, this)
				.setNegativeButton(android.R.string.cancel, this).create();
		// Clearing FLAG_NOT_FOCUSABLE lets the dialog window take focus, so the edit box can
		// receive input.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		dialog.getWindow().setBackgroundDrawable(null);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		// In dialog mode the view lives inside the AlertDialog built in onCreateDialog; only
		// embedded mode inflates here and wires its own buttons, with ok disabled until a text
		// change enables it.
		if(getShowsDialog()) {
			view = super.onCreateView(inflater,container,savedInstanceState);
		} else {
			view = inflater.inflate(R.layout.add_tag, container, false);
			mOkButton = (Button)view.findViewById(R.id.ok);
			mOkButton.setOnClickListener(this);
			mOkButton.setEnabled(false);
			mCancelButton = (Button)view.findViewById(R.id.cancel);
			mCancelButton.setOnClickListener(this);
		}
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(getShowsDialog()) {
			// The positive button exists only once the dialog is shown, so its first enabled state
			// is set here: enabled only when tags already exist.
			getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!mTagList.isEmpty());
				}
			});
		} else {
			mView = getView();
		}
		mCoreInterface = CoCoreFunctionInterface.getInstance();
		mEditText = ((EditText)mView.findViewById(R.id.edit));
		mAddButton = (ImageButton)mView.findViewById(R.id.add);
		mListView = (LinearLayout)mView.findViewById(R.id.tag_list);
		mScrollView = (ScrollView)mView.findViewById(R.id.tag_scrollview);
		
		// Saved state wins over the core, so rotation keeps the unsaved list; the core is read
		// only when nothing was restored.
		if(savedInstanceState != null) {
			mTagList = savedInstanceState.getStringArrayList(KEY_TAG_LIST);
		}
		if(mTagList == null) {
			int tagCount = mCoreInterface.getPageTagStringCount();
			mTagList = new ArrayList<String>(tagCount);
			for (int index = 0; index < tagCount; index++) {
				mTagList.add(mCoreInterface.getPageTagString(index));
			}
		}
		
		// Needs mView's children and mTagList set above, since initLayout adds one row per entry
		// of mTagList.
		mLinearLayoutList = new ListLinearLayout();
		mLinearLayoutList.initLayout();
		
		mEditText.setOnFocusChangeListener(mLinearLayoutList);
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){
			}
			@Override
			public void afterTextChanged(Editable s) {
				String tag = s.toString();
				// Save is enabled when no row is locked and there is either an existing tag,
				// non-blank typed text, or at least one row.
				boolean enableOkButton = !mLinearLayoutList.isLockFocus() && (!mTagList.isEmpty() || (tag != null && tag.trim().length() > 0 ) || !mLinearLayoutList.getLayoutList().isEmpty());
				boolean enableAddButton = isAvailableTag(tag);
				updateButtonState(enableOkButton, enableAddButton);
			}
		});
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Pressing Done adds the tag only when the add button is enabled, meaning the text
				// is non-blank and not a duplicate; otherwise the event is passed on.
				if(mAddButton.isEnabled() && actionId == EditorInfo.IME_ACTION_DONE) {
					addTag();
					return true;
				} else {
					return false;
				}
			}
		});
		mAddButton.setEnabled(false);
		mAddButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addTag();
			}
		});
		// Typing into a full edit box triggers the limit toast from mInputFilter.
		mEditText.setFilters(mInputFilter);
		mLinearLayoutList.adjustListViewHeightByItemCount();
		mEditText.requestFocus();		

		// The listener is removed again in both dismiss and onDestroyView.
		if(getShowsDialog()) {
			((UxNoteActivity)getActivity()).addLocaleChangeListener(this);	
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only mTagList is saved; the rows are rebuilt from it in onActivityCreated.
		outState.putStringArrayList(KEY_TAG_LIST, mTagList);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void dismiss() {
		if(getShowsDialog()) {
			((UxNoteActivity)getActivity()).removeLocaleChangeListener(this);
		}
		super.dismiss();
	}
	
	@Override
	public void onDestroyView() {
		if(getShowsDialog()) {
			((UxNoteActivity)getActivity()).removeLocaleChangeListener(this);
		}
		super.onDestroyView();
	}
	
	@Override
	public void onLocaleChanged() {
	}

	private boolean isAvailableTag(String a_strTag) {
		// Blank or whitespace-only text is never a valid new tag.
		if( a_strTag == null || a_strTag.trim().length() <= 0 ) {
			return false;
		}

		// Compares trimmed text against every row, so " a " matches an existing row "a" and is
		// rejected.
		for (LinearLayout TagLayout : mLinearLayoutList.getLayoutList()) {
			LinearLayout layout = (LinearLayout) TagLayout
					.getChildAt(LAYOUT_TAG_POSITION);
			EditText TextView = (EditText) layout
					.getChildAt(LAYOUT_TAG_EDITTEXT_POSITION);
			if (TextView.getText().toString().trim()
					.compareTo(a_strTag.trim()) == 0) {
				return false;
			}
		}
		return true;
	}
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only save needs work here; cancel just lets the AlertDialog close.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			mLinearLayoutList.UpdateTagList();
			updateTag();
			break; 
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive while the activity is finishing are ignored.
		if(getActivity().isFinishing())
			return;
			
		switch( v.getId() )
		{
			case R.id.ok:{
				// Must be set before updateTag, whose addTag call then appends to the freshly
				// rebuilt mTagList.
				m_bAddtagWithClose = true;
				mLinearLayoutList.UpdateTagList();
				updateTag();
			}
				break;
			case R.id.cancel:{
				getActivity().finish();
			}
				break;
		}
	}

	public void setOnTagListChangeListener(OnTagListChangeListener l) {
		mOnTagListChangeListener = l;
	}

	private void addTag() {
		// After the ok button, the trimmed text goes straight into the list with no row; otherwise
		// a row is created and the edit box is cleared.
		if(m_bAddtagWithClose){
			mTagList.add(mEditText.getText().toString().trim());
		}else{			
			mLinearLayoutList.AddItem(mEditText.getText().toString());
			mEditText.setText(null);
			
			// In landscape the soft keyboard is hidden, using the token of whichever EditText
			// holds focus: the edit box or the EditText of the focused row.
			int nRotation =  getActivity().getWindowManager().getDefaultDisplay().getRotation();
					

			if (nRotation == Surface.ROTATION_90 || nRotation == Surface.ROTATION_270) {
				EditText focusView = null;
				if(mEditText.isFocused()){
					focusView = mEditText;
				}else{
					LinearLayout focused  = (LinearLayout)mListView.getFocusedChild();
					LinearLayout tagLayout = (LinearLayout) focused
							.getChildAt(LAYOUT_TAG_POSITION);
					focusView = (EditText) tagLayout.getChildAt(LAYOUT_TAG_EDITTEXT_POSITION);					
				}
				Utils.hideIme(getActivity(), focusView.getWindowToken());
			}
		}
	}

	/**
	 * Writes mTagList to the core: it first adds any valid leftover text, then deletes all stored
	 * tags, then stores the list.
	 */
	private void updateTag() {
		// Text still left in the edit box is added as a tag as well
		if (mEditText.getText().length() > 0 && isAvailableTag(mEditText.getText().toString())) {
			addTag();
		}

		// Index 0 is deleted tagCount times, because each deletion shifts the remaining tags down.
		int tagCount = mCoreInterface.getPageTagStringCount();
		for (int index = 0; index < tagCount; index++) {
			mCoreInterface.deletePageTagString(0);
		}

		// Blank tags are not stored
		for (String tag : mTagList) {
			if (!tag.trim().isEmpty()) {
				mCoreInterface.setPageTagString(tag.trim());
			}
		}

		if(mOnTagListChangeListener != null) {
			mOnTagListChangeListener.onTagListChanged();
		}
	}

	/**
	 * Caps the list height at two rows, for example 1 row gives 75 and 3 rows give 2 * 75 = 150.
	 */
	private void adjustListViewHeightByItemCount() {
		int itemCount = mListView.getChildCount();
		if (itemCount < MAX_VISIBLE_ITEM) {
			mListView.getLayoutParams().height = itemCount * ITEM_HEIGHT;
		} else {
			mListView.getLayoutParams().height = MAX_VISIBLE_ITEM * ITEM_HEIGHT;
		}
	}

	private void updateButtonState(boolean enableOkButton, boolean enableAddButton) {
		if(getShowsDialog()) {
			((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enableOkButton);
		} else {
			mOkButton.setEnabled(enableOkButton);
		}
		mAddButton.setEnabled(enableAddButton);
	}

	/**
	 * ArrayAdapter over mTagList whose delete icon removes the entry at its position and refreshes
	 * the list.
	 */
	private class TagAdapter extends ArrayAdapter<String> {
		public TagAdapter(Context context) {
			super(context, 0, mTagList);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			if (itemView == null) {
				itemView = LayoutInflater.from(getActivity()).inflate(R.layout.tag_item, parent, false);
			}
			LinearLayout linearLayout = (LinearLayout) itemView;
			LinearLayout layout = (LinearLayout) linearLayout.getChildAt(LAYOUT_TAG_POSITION);
			TextView textView = (TextView)layout.getChildAt(LAYOUT_TAG_EDITTEXT_POSITION);
			ImageView imagebt = (ImageView)itemView.findViewById(R.id.delete);
			  imagebt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mTagList.remove(position);
					notifyDataSetChanged();
				}
			});
			textView.setText(getItem(position));
			return itemView;
		}
	}
	protected void setButtonEnable(boolean a_bEnable)
	{
		if(getShowsDialog()) {
			// The dialog's button exists only once the dialog is shown
			Button okButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
			if(okButton != null) {
				okButton.setEnabled(a_bEnable);
			}
		} else {
			mOkButton.setEnabled(a_bEnable);
		}
	}
	
	/**
	 * Owns the row views: it builds, adds and removes rows, tracks duplicates and blank text per
	 * row, and holds the focus lock.
	 */
	private class ListLinearLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
		private boolean m_bAddProcess = false;
		private List<LinearLayout> mTagLayoutList;
		/**
		 * The inner layout of the row whose EditText holds a duplicate or blank value; while it is
		 * set, focus keeps returning to it.
		 */
		private LinearLayout m_oLockFocusView;
		/**
		 * Becomes true once initLayout builds any row, which keeps save enabled in RemoveItem even
		 * after the list empties.
		 */
		private boolean m_bNewTag = false;

		public void initLayout() {
			m_oLockFocusView = null;
			int tagCount = mTagList.size();
			mTagLayoutList = new ArrayList<LinearLayout>(tagCount );
			for (int index = 0; index < tagCount; index++) {
				m_bNewTag = true;
				LinearLayout oCSTagLayout = OnCreateTextView();
				LinearLayout oCSLayout = (LinearLayout) oCSTagLayout
						.getChildAt(LAYOUT_TAG_POSITION);
				EditText oCStextView = (EditText) oCSLayout
						.getChildAt(LAYOUT_TAG_EDITTEXT_POSITION);
				oCStextView.addTextChangedListener(this);
				// The text watcher is added before setText, so afterTextChanged runs for each
				// initial row, before that row joins mTagLayoutList.
				oCStextView.setText(mTagList.get(index).toString());
				oCStextView.setOnFocusChangeListener(this);
				ImageView oCSImagebt = (ImageView) oCSTagLayout
						.findViewById(R.id.delete);
				oCSImagebt.setOnClickListener(this);
				mTagLayoutList.add(oCSTagLayout);

				// Inserts each row before the list's last existing child, so that child stays at
				// the end.
				mListView.addView(oCSTagLayout, mListView.getChildCount() - 1);
			}
			// Posted twice so the scroll uses the list height measured after the new rows are laid
			// out.
			mScrollView.post(new Runnable() {
				@Override
				public void run() {
					ListLinearLayout.this.adjustListViewHeightByItemCount();
					mScrollView.post(new Runnable() {
						@Override
						public void run() {
							mScrollView.smoothScrollBy(0, mListView.getHeight());
						}
					});
				}
			});
		}

		private LinearLayout OnCreateTextView() {
			LinearLayout TagLayout = ((LinearLayout) LayoutInflater
					.from(getActivity())
					.inflate(R.layout.tag_item, mListView, false));
			LinearLayout layout = (LinearLayout) TagLayout
					.getChildAt(LAYOUT_TAG_POSITION);
			EditText textView = (EditText) layout
					.getChildAt(LAYOUT_TAG_EDITTEXT_POSITION);
			textView.setFilters(mInputFilter);
			return TagLayout;
		}

		public boolean RemoveItem(LinearLayout a_oLayout) {
			LinearLayout layout = (LinearLayout) a_oLayout
					.getChildAt(LAYOUT_TAG_POSITION);

			// Removing the locked row itself releases the lock.
			if (m_oLockFocusView != null && layout.getChildAt(LAYOUT_TAG_EDITTEXT_POSITION).
					equals(m_oLockFocusView.getChildAt(LAYOUT_TAG_EDITTEXT_POSITION))) {
				m_oLockFocusView = null;
			}

			// Removing a row with the same text as the locked one also releases the lock, since
			// the duplicate no longer exists.
			if (m_oLockFocusView != null) {
				String LockText = ((EditText) m_oLockFocusView
						.getChildAt(LAYOUT_TAG_EDITTEXT_POSITION)).getText()
						.toString();
				if (((EditText) layout
						.getChildAt(LAYOUT_TAG_EDITTEXT_POSITION)).getText()
						.toString().compareTo(LockText) == 0) {
					m_oLockFocusView = null;
				}
			}

			mListView.removeView(a_oLayout);
			mTagLayoutList.remove(a_oLayout);
			EditText edit = (EditText) layout
					.getChildAt(LAYOUT_TAG_EDITTEXT_POSITION);
			// ArrayList.remove(Object) drops only the first equal entry, so one of two identical
			// tags stays.
			mTagList.remove(edit.getText().toString());
			mAddButton.setEnabled(isAvailableTag(mEditText.getText().toString()));
			// Save stays enabled when tags remain or when rows were loaded at start.
			setButtonEnable(!mTagList.isEmpty() || m_bNewTag );

			adjustListViewHeightByItemCount();
			return true;
		}

		public void AddItem(String a_sText) {
			// Makes afterTextChanged skip the change caused by the setText below.
			m_bAddProcess = true;
			LinearLayout oCSTagLayout = OnCreateTextView();
			LinearLayout oCSLayout = (LinearLayout) oCSTagLayout
					.getChildAt(LAYOUT_TAG_POSITION);
			EditText oCStextView = (EditText) oCSLayout
					.getChildAt(LAYOUT_TAG_EDITTEXT_POSITION);
			oCStextView.addTextChangedListener(this);
			oCStextView.setOnFocusChangeListener(this);
			oCStextView.setText(a_sText.trim());
			ImageView oCSImagebt = (ImageView) oCSTagLayout
					.findViewById(R.id.delete);
			oCSImagebt.setOnClickListener(this);
			mTagLayoutList.add(oCSTagLayout);

			mTagList.add(a_sText.trim());

			mListView.addView(oCSTagLayout, mListView.getChildCount() - 1);
			adjustListViewHeightByItemCount();
			mScrollView.post(new Runnable() {
				@Override
				public void run() {
					mScrollView.smoothScrollBy(0, mListView.getHeight());
				}
			});
		}

		/**
		 * Replaces mTagList with the current text of every row in row order, including rows edited
		 * in place.
		 */
		public void UpdateTagList(){
			mTagList.clear();
			for(LinearLayout tag : mTagLayoutList )
			{
				LinearLayout layout = (LinearLayout) tag
						.getChildAt(LAYOUT_TAG_POSITION);
				EditText TextView = (EditText) layout
						.getChildAt(LAYOUT_TAG_EDITTEXT_POSITION);
				mTagList.add(TextView.getText().toString());
			}
		}

		// The list height is not adjusted here
		private void adjustListViewHeightByItemCount() {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Skips the change caused by AddItem's own setText; edits typed by the user update
			// save and add.
			if( m_bAddProcess ){
				m_bAddProcess = false;
			}else{
				String tag = s.toString();
				setButtonEnable(isTextViewAvailableTag(tag));
				mAddButton.setEnabled(isAvailableTag(mEditText.getText().toString()));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}

		@Override
		public void onClick(View v) {
			// The delete icon sits in the inner layout, so two getParent calls reach the row that
			// RemoveItem expects.
			LinearLayout layout = (LinearLayout) v.getParent();
			LinearLayout itemLayout = (LinearLayout) layout.getParent();
			RemoveItem(itemLayout);
		}

		public List<LinearLayout> getLayoutList() {
			return mTagLayoutList;
		}

		/**
		 * Returns false and locks the focused row when the text is blank, or when more than one
		 * row matches it. For example, with rows "a" and "b", editing "b" to "a" makes the count
		 * reach 2 and locks that row.
		 */
		private boolean isTextViewAvailableTag(String a_strTag) {
			if (a_strTag != null && a_strTag.trim().length() > 0) {
				int nSameTagCount = 0;
				for (LinearLayout TagLayout : mTagLayoutList) {
					LinearLayout layout = (LinearLayout) TagLayout
							.getChildAt(LAYOUT_TAG_POSITION);
					EditText TextView = (EditText) layout
							.getChildAt(LAYOUT_TAG_EDITTEXT_POSITION);
					if (TextView.getText().toString().trim()
							.compareTo(a_strTag.trim()) == 0) {
						nSameTagCount++;
					}
					if (nSameTagCount > 1) {
						m_oLockFocusView = (LinearLayout) ((LinearLayout) mListView.getFocusedChild()).getChildAt(LAYOUT_TAG_POSITION);
						return false;
					}
				}
				m_oLockFocusView = null;
				return true;
			}else{
				// A blank row locks focus only when no lock exists yet, so an earlier lock is
				// kept.
				if(m_oLockFocusView == null)
					m_oLockFocusView = (LinearLayout) ((LinearLayout) mListView.getFocusedChild()).getChildAt(LAYOUT_TAG_POSITION);
				return false;
			}
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Runs when another view gains focus while a row is locked: an empty locked row is
			// removed, otherwise focus goes back to it and a toast shows that the tag already
			// exists.
			if (m_oLockFocusView != null && hasFocus && !v.equals(m_oLockFocusView.getChildAt(LAYOUT_TAG_EDITTEXT_POSITION))) {
				EditText lockText = (EditText) m_oLockFocusView.getChildAt(LAYOUT_TAG_EDITTEXT_POSITION);
				if (lockText != null && lockText.getText().toString().length() == 0) {
					LinearLayout oLayout = (LinearLayout) m_oLockFocusView.getParent();
					RemoveItem(oLayout);
				} else {
					m_oLockFocusView.requestFocus();
					Toast.makeText(getActivity(), R.string.string_edit_tag_exist_toast, Toast.LENGTH_SHORT).show();
				}
			}
		}

		public boolean isLockFocus() {
			return (m_oLockFocusView != null);
		}

	}

	InputFilter[] mInputFilter = new InputFilter[] {
			new InputFilter.LengthFilter(MAX_TAG_LENGTH) {
				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
					// The toast appears when the target already holds 100 characters; super.filter
					// still cuts the input to the limit.
					if (dest.length() >= MAX_TAG_LENGTH && getActivity() != null) {
						Utils.popupInputLimitationToast(getActivity(), MAX_TAG_LENGTH);
					}
					return super.filter(source, start, end, dest, dstart, dend);
				}
			}
	};
	
}

/*
 * Runs the note page navigation bar: previous and next buttons, an "index/count" page counter and
 * a line of page tags read from the core interface. A single click calls the NavigationBarListener
 * once. A long press on previous or next outside edit mode starts a Timer, whose PageChangeTask
 * calls the listener after 300 ms and then every 800 ms. The repeat stops when the button for its
 * direction is disabled, when the touch is released or cancelled, or when the orientation changes.
 * mTimer and mTask are shared by the UI thread and the Timer thread, so every method that touches
 * them is synchronized. updatePageCount and updatePageIndex supply the page state, and each
 * recomputes the counter text and which buttons are enabled.
 */
package com.privenex.uxcontrol.uicontrol;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UxDocViewerBase;
import com.privenex.note.UxNoteActivity;
import com.sec.android.app.snotebook.R;

import java.util.Timer;
import java.util.TimerTask;

public class UiNavigationBar implements View.OnClickListener, UiAddTagDialogFragment.OnTagListChangeListener, UxDocViewerBase.OnLocaleChangeListener, View.OnTouchListener, View.OnLongClickListener, UxDocViewerBase.OnOrientationChangeListener
{
	/**
	 * Milliseconds from a long press to the first repeated page change.
	 */
	private final int START_DELAY_TIME = 300;
	/**
	 * Milliseconds between repeated page changes.
	 */
	private final int REPEAT_TIME = 800;
	public interface NavigationBarListener
	{
		public void onNavigateBack();
		public void onNavigateForward();
		public void onEditPages();
	}
	/**
	 * Runs on the Timer thread, not the UI thread. mBack true means back. The task stops its timer
	 * once the button for its direction is disabled, i.e. on the first or last page.
	 */
	private class PageChangeTask extends TimerTask{
	boolean mBack;
	
	public PageChangeTask(boolean back){
		mBack = back;
		}
		
		public void run(){
			if(mBack){
				// The listener is called here on the Timer thread, not the UI thread.
				if(mPreviousNoteButton.isEnabled()){
					mListener.onNavigateBack();
				}else{
					// Passing this means a task left over from a replaced timer can't stop the
					// newer one.
					killTimerFrom(this);
				}
			}else {
				if(mNextNoteButton.isEnabled()){
					mListener.onNavigateForward();
				}else {
					killTimerFrom(this);
				}
			}
		}
	}
	
	private UxNoteActivity mActivity;
	private CoCoreFunctionInterface mCoreInterface;
	private View mView;
	private ImageButton mPreviousNoteButton;
	private ImageButton mNextNoteButton;
	private TextView mTagView;
	private TextView mPageCountView;
	private NavigationBarListener mListener;
	private UxNoteActivity.ViewMode mViewMode;
	/**
	 * 1-based: updateButtons treats 1 as the first page.
	 */
	private int mPageIndex;
	private int mPageCount;
	/**
	 * Set by getSpannedTagString: true when the last highlight found the keyword.
	 */
	private boolean mIsSpannedTag = false;
	private Timer mTimer;
	private PageChangeTask mTask;
	
	public UiNavigationBar(UxNoteActivity activity)
	{
		mActivity = activity;
		mCoreInterface = CoCoreFunctionInterface.getInstance();
		
		mView = mActivity.findViewById(R.id.navigationbar);
		findViews();
		
		mActivity.addLocaleChangeListener(this);
		mActivity.addOrientationChangedListener(this);
		
		// Fills the tag line for the current page as soon as the bar is built.
		updateTagString();
	}
	
	private void findViews()
	{
		mTagView = (TextView)mView.findViewById(R.id.tag);
		
		mPreviousNoteButton = (ImageButton)mView.findViewById(R.id.previous_note);
		mPreviousNoteButton.setOnClickListener(this);
		mPreviousNoteButton.setOnLongClickListener(this);
		mPreviousNoteButton.setOnTouchListener(this);
		
		mNextNoteButton = (ImageButton)mView.findViewById(R.id.next_note);
		mNextNoteButton.setOnClickListener(this);
		mNextNoteButton.setOnLongClickListener(this);
		mNextNoteButton.setOnTouchListener(this);
		
		mPageCountView = (TextView)mView.findViewById(R.id.page_count);
		mPageCountView.setOnClickListener(this);
	}
	
	public synchronized void onClick(View view)
	{
		if (mListener == null)
			return;
		
		// While a repeat timer runs, a click only stops it and does not navigate.
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}else {
			switch(view.getId()){
				case R.id.page_count:
					// Hides the IME before the page editor opens.
					mActivity.showIme(false);
					mListener.onEditPages();
					break;
				
				case R.id.previous_note:
					mListener.onNavigateBack();
					break;
				
				case R.id.next_note:
					mListener.onNavigateForward();
					break;
			}
		}
	}
	
	public void setViewMode(UxNoteActivity.ViewMode mode)
	{
		mViewMode = mode;
		updateButtons();
	}
	
	public void setListener(NavigationBarListener listener)
	{
		mListener = listener;
	}
	
	public void updatePageCount(int pageCount)
	{
		mPageCount = pageCount;
		updatePage();
		updateButtons();
	}
	
	public void updatePageIndex(int pageIndex)
	{
		mPageIndex = pageIndex;
		updatePage();
		updateTagString();
		updateButtons();
	}
	
	private void updateButtons()
	{
		// E.g. index 1 of 5 disables previous and enables next; index 5 of 5 disables next; index
		// 0 of 0 disables both.
		mPreviousNoteButton.setEnabled(mPageIndex > 1);
		mNextNoteButton.setEnabled(mPageIndex < mPageCount);
		// Tags can be used only in EDIT mode.
		mTagView.setEnabled(mViewMode == UxNoteActivity.ViewMode.EDIT);
	}
	
	private void updatePage()
	{
		// E.g. index 3 and count 10 show "3/10".
		String pageString = String.format("%d/%d", mPageIndex, mPageCount);
		mPageCountView.setText(pageString);
	}
	
	public void onTagListChanged()
	{
		updateTagString();
	}
	
	private void updateTagString()
	{
		StringBuilder tagSequence = new StringBuilder();
		CharSequence tagString = tagSequence;
		
		int tagCount = mCoreInterface.getPageTagStringCount();
		for (int i = 0; i < tagCount; i++)
		{
			String tag = mCoreInterface.getPageTagString(i);
			tagSequence.append(tag);
			if (i < tagCount - 1)
				tagSequence.append(", ");
		}
		
		boolean inSearchMode = false;
		mTagView.setText(inSearchMode ? getSpannedTagString(tagString, "e") : tagString);
	}
	
	public void clearTagSearch() {
		// Rebuilding from toString drops any highlight spans and leaves plain text.
		if(mTagView.getText() != null)
			mTagView.setText(mTagView.getText().toString());
	}
	
	public void markTagSearch(String keyword) {
		mTagView.setText(getSpannedTagString(mTagView.getText(), keyword));
	}
	
	/**
	 * Matches case-insensitively and marks each match white on blue, e.g. keyword "ta" in "Tag,
	 * data" marks 0-2 and 7-9. With no match the input is returned unchanged.
	 */
	private CharSequence getSpannedTagString(CharSequence tagString, String keyword) {
		String originPageTagString = tagString.toString();		
		if(originPageTagString.toLowerCase().contains(keyword.toLowerCase())){
			SpannableString spannedPageTagString = new SpannableString(originPageTagString);
			tagString = spannedPageTagString;
			int offset = 0;
			while(true)
			{
				int index = originPageTagString
						.toLowerCase().indexOf(keyword.toLowerCase(), offset);
				if (index == -1) break;
				
				int start = index ;
				int end = index + keyword.length();
				
				spannedPageTagString.setSpan(
						new ForegroundColorSpan(Color.WHITE),
						start, end,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				
				spannedPageTagString.setSpan(
						new BackgroundColorSpan(0xFF3169C6),
						start, end,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				
				// Resuming at the end of a match skips overlapping matches: "aa" in "aaa" marks
				// only 0-2.
				offset = end;
			}
			
			mIsSpannedTag = true;
		} else {
			mIsSpannedTag = false;
		}
		return tagString;
	}
	
	public boolean isSpannedTag(){
		return mIsSpannedTag;
	}
	
	public void onLocaleChanged()
	{
	}
	
	public int getHeight()
	{
		return mView.getHeight();
	}
	
	public View getView()
	{
		return mView;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event){
		// Consuming the touch when no listener is set keeps the button from firing clicks or long
		// clicks.
		if(mListener == null)
			return true;
		
		switch(event.getAction()){
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing or cancelling the touch ends any repeat a long press started.
			killTimer();
			break;
		}
		
		// Returning false lets the button run its own click and long-click handling.
		return false;
	}

	@Override
	public synchronized boolean onLongClick(View v){
		if(mListener == null)
			return false;
		else if(mViewMode == null || mViewMode == UxNoteActivity.ViewMode.EDIT)
			return false;
		
		switch(v.getId()){	
		case R.id.previous_note:
			// Any running timer is cancelled first, so only one repeat runs at a time.
			if(mTimer !=null){
				mTimer.cancel();
				mTimer = null;
			}
			mTask = new PageChangeTask(true);
			mTimer = new Timer();
			mTimer.schedule(mTask, START_DELAY_TIME, REPEAT_TIME);
			// The pressed image stays until killTimer restores the selector.
			mPreviousNoteButton.setImageResource(R.drawable.snote_page_left_press);
			break;
		case R.id.next_note:
			if(mTimer !=null){
				mTimer.cancel();
				mTimer = null;
			}
			mTask = new PageChangeTask(false);
			mTimer = new Timer();
			mTimer.schedule(mTask, START_DELAY_TIME , REPEAT_TIME);
			mNextNoteButton.setImageResource(R.drawable.snote_page_right_press);
			break;
		}
		// Consuming the long press stops the release from also firing a single click.
		return true;
	}
	
	public synchronized boolean isTask(){
		return (mTimer == null) ? false : true; 
	}
	
	private synchronized void killTimerFrom(PageChangeTask task){
		// Only the current task may stop the timer.
		if(mTask == task){
			killTimer();
		}
	}
	
	public synchronized void killTimer(){
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
			mTask = null;
			
			// killTimer can run on the Timer thread through killTimerFrom, so the image reset is
			// posted to the UI thread.
			mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					mNextNoteButton.setImageResource(R.drawable.snote_page_right_selector);
					mPreviousNoteButton.setImageResource(R.drawable.snote_page_left_selector);
				}
			});
		}
	}
	
	@Override
	public synchronized void onOrientationChanged(int arg0){
		if(mTimer != null){
			killTimer();
		}
	}
	
	public void setNextFocusUpId(View oView)
	{
		// A null view gives id 0.
		int nNextId = 0;
		if ( oView != null )
		{
			nNextId = oView.getId();
		}
		
		if ( mNextNoteButton != null )
		{
			mNextNoteButton.setNextFocusUpId(nNextId);
		}
		if ( mPreviousNoteButton != null )
		{
			mPreviousNoteButton.setNextFocusUpId(nNextId);
		}
		if ( mPageCountView != null )
		{
			mPageCountView.setNextFocusUpId(nNextId);
		}
	}
	
}

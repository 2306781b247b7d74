/*
 * Shows a note's pages as a multi-select grid of numbered tiles, with a select-all checkbox, a
 * title that appends the checked count, and thumbnails loaded one after another. Item clicks,
 * select-all toggles, scrolling coming to rest, resume and page-count changes all lead into
 * requestAllThumbnails. That method refills a queue with the visible pages and asks the subclass
 * for the first one through requestThumbnail. When a bitmap comes back through setThumbnail, the
 * next queued page is requested, so requests form a chain rather than all starting at once. The
 * queue is shared under mQueueLock and emptied by cancelThumbnailRequest.
 */
package com.privenex.note;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.android.app.snotebook.R;

import java.util.LinkedList;
import java.util.Queue;

public abstract class UiPageGridActivity extends Activity implements CompoundButton.OnCheckedChangeListener,
AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AbsListView.RecyclerListener, View.OnClickListener
{	
	public static final String EXTRA_VISIBLE_POSITION = "position";
	public static final String EXTRA_PAGE_COUNT = "page count";
	/**
	 * Saved-state key under which mSuppressCountDisplay survives recreation.
	 */
	private static final String SUPPRESS_COUNT_DISPLAY = "suppress count display";
	
	protected final int THUMBNAIL_WIDTH = 183;
	protected final int THUMBNAIL_HEIGHT = 240;
	
	private GridView mPageGridView;
	private PageAdapter mPageAdapter;
	private CheckBox mSelectAllCheckBox;
	private View mSelectAllLayout;
	/**
	 * Set only around onItemClick's own update of the select-all box, so onCheckedChanged can tell
	 * that change apart from a user toggle.
	 */
	protected boolean mCheckStateChangedByItemClick;
	private boolean mSuppressCountDisplay;
	private int mPageCount;
	/**
	 * Page numbers waiting for a thumbnail, in visible-grid order; requestAllThumbnails and
	 * setThumbnail consume it from the head.
	 */
	private Queue<Integer> mThumbnailQueue = new LinkedList<Integer>();
	/**
	 * A zero-length array used only as the lock object for the queue.
	 */
	private Object[] mQueueLock = new Object[0];
	protected Handler mHandler = new Handler();
	/**
	 * Last plain title passed to setTitle, kept so updateTitle can rebuild "title (count)" without
	 * stacking counts.
	 */
	private CharSequence m_strTitle;
	
	/**
	 *--------------------------------------------------
	 * 화면 초기화!!
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle extras = getIntent().getExtras();
		// Without extras there is no page count or start position to show, so the caller gets
		// RESULT_CANCELED and nothing else is set up.
		if(extras == null)
		{
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		
		// The count-suppress flag is the only state this class restores itself.
		if(savedInstanceState != null)
			mSuppressCountDisplay = savedInstanceState.getBoolean(SUPPRESS_COUNT_DISPLAY);
		
		final int position = extras.getInt(EXTRA_VISIBLE_POSITION, 0);
		mPageCount = extras.getInt(EXTRA_PAGE_COUNT, 0);
		
		getWindow().setBackgroundDrawableResource(R.drawable.snote_edit_bg);
		
		setContentView(R.layout.edit_page);
		// The adapter must exist before findViews, which attaches it to the grid.
		mPageAdapter = onCreatePageAdapter();
		findViews();	
		// Posting delays the scroll to the start position until the grid is attached and can lay
		// out; the null check covers an activity destroyed before the post runs.
		mPageGridView.post(new Runnable()
		{
			@Override
			public void run()
			{
				if(mPageGridView != null)
				{
					mPageGridView.setSelection(position);
					mPageGridView.requestFocus();
				}
			}
		});
		
	}
	
	/*
	 *--------------------------------------------------
	 * 그리드 뷰를 새 레이아웃으로 교체하고 선택 상태를 복원
	 */
	protected void changeGridView(int nLayoutId)
	{		
		// Choice mode and checked positions are read from the old grid before it is removed,
		// because findViews replaces mPageGridView with the new one; for example, positions 0 and
		// 4 checked stay checked in the new layout.
		int nChoiceMode = getPageGridView().getChoiceMode();
		SparseBooleanArray checkedPositions = getPageGridView().getCheckedItemPositions();
		ViewGroup parent = (ViewGroup) getPageGridView().getParent();
		parent.removeView(getPageGridView());

		// The new layout goes into the same parent and must contain the grid and select-all views,
		// since findViews looks them up again and rebinds every listener.
		LayoutInflater.from(this).inflate(nLayoutId, parent);
		findViews();
		
		GridView gridView = getPageGridView();
		getPageGridView().setChoiceMode(nChoiceMode);
		if(checkedPositions != null)
		{
			for(int i = 0; i < checkedPositions.size(); i++)
			{
				gridView.setItemChecked(checkedPositions.keyAt(i), checkedPositions.valueAt(i));
			}
		}

		// The 100 ms delay lets the new grid create children before visible positions are read.
		requestAllThumbnailsDelayed();
	}
	
	protected void requestAllThumbnailsDelayed()
	{
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				requestAllThumbnails();
			}
		}, 100);
	}
	
	@Override
	protected void onPause()
	{
		// Emptying the queue on pause stops setThumbnail from chaining further requests while the
		// activity is in the background.
		cancelThumbnailRequest();
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		// The adapter and listeners are detached and the fields nulled; cancelThumbnailRequest
		// runs last, and its null checks make it a no-op by then.
		if(mPageGridView != null)
		{
			mPageGridView.setAdapter(null);
			mPageGridView.setOnItemClickListener(null);
			mPageGridView.setOnScrollListener(null);
			mPageGridView.setRecyclerListener(null);
		}
		mPageGridView = null;
		
		if(mSelectAllCheckBox != null)
		{
			mSelectAllCheckBox.setOnCheckedChangeListener(null);
		}
		mSelectAllCheckBox = null;
		
		if(mThumbnailQueue != null)
		{
			mThumbnailQueue.clear();
		}
		mThumbnailQueue = null;
		
		mQueueLock = null;
		mHandler = null;
		mPageAdapter = null;
		
		if(mSelectAllLayout != null)
		{
			mSelectAllLayout.setOnClickListener(null);
		}
		mSelectAllLayout = null;
		
		cancelThumbnailRequest();
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// The 500 ms delay lets the grid lay out after resume; the runnable returns early if
		// onDestroy has already cleared the grid.
		getPageGridView().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if(mPageGridView == null)
					return;
				requestAllThumbnails();
			}
		}, 500);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		outState.putBoolean(SUPPRESS_COUNT_DISPLAY, mSuppressCountDisplay);
	}
	
	protected PageAdapter onCreatePageAdapter()
	{
		return new PageAdapter();
	}
	
	protected void findViews()
	{
		mPageGridView = (GridView) findViewById(R.id.grid);
		mPageGridView.setAdapter(mPageAdapter);
		mPageGridView.setOnItemClickListener(this);
		mPageGridView.setOnScrollListener(this);
		mPageGridView.setRecyclerListener(this);
		
		mSelectAllLayout = findViewById(R.id.select_all_layout);
		mSelectAllLayout.setOnClickListener(this);
		
		mSelectAllCheckBox = (CheckBox) mSelectAllLayout.findViewById(R.id.select_all);
		mSelectAllCheckBox.setOnCheckedChangeListener(this);
	}	
	
	@Override
	public void onClick(View v)	{
		
		if (v.getId() == R.id.select_all_layout) {
			mSelectAllCheckBox.setChecked(!mSelectAllCheckBox.isChecked());
		}
	}
	
	/**
	 * A user toggle of select-all sets every item to match. Without the item-click flag,
	 * unchecking one of three items would clear select-all, and this would then uncheck all three.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)		//전체 선택 체크 변화에 따른 처리
	{
		if(mCheckStateChangedByItemClick)
		{
			return;
		}
		else
		{
			for(int i = 0; i < mPageGridView.getCount(); i++)
			{
				mPageGridView.setItemChecked(i, isChecked);
			}
			
			updateTitle();
			// Makes subclasses re-run onPrepareOptionsMenu, so menu items follow the new checked
			// count.
			invalidateOptionsMenu();
			requestAllThumbnails();
		}
	}

	/**
	 * Select-all is checked only when every item is, for example 5 of 5; at 4 of 5 the box is
	 * cleared without touching the items, because the flag is set around the call.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)		//itemClick에 의한 체크표 변화 처리
	{
		mCheckStateChangedByItemClick = true;
		mSelectAllCheckBox.setChecked(mPageGridView.getCheckedItemCount() == mPageGridView.getCount());
		mCheckStateChangedByItemClick = false;
		
		updateTitle();
		invalidateOptionsMenu();
		
		requestAllThumbnails();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Thumbnails are requested only once scrolling stops, so a fling does not queue every
		// position it passes.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			requestAllThumbnails();
		}
	}

	protected void requestAllThumbnails()
	{
		if(mPageGridView == null)
			return;
		
		// Emptying the queue first drops pages that are no longer on screen, so the chain covers
		// only what is visible now.
		cancelThumbnailRequest();
		
		int first = mPageGridView.getFirstVisiblePosition();
		int last = mPageGridView.getLastVisiblePosition();		
				
		for(int i = first; i <= last; i++)
		{
			synchronized(mQueueLock)
			{
				// Each entry is getPageIndex(i) + 1, a 1-based page number; with the default
				// mapping, visible positions 6 to 11 queue pages 7 to 12.
				mThumbnailQueue.add(getPageIndex(i) + 1);
			}
		}
		
		synchronized(mQueueLock)
		{
			// Only the head is requested here; setThumbnail pulls each following page once the
			// previous bitmap arrives.
			if(mThumbnailQueue.size() > 0)
			{
				int pageIndex = mThumbnailQueue.remove();				
				requestThumbnail(pageIndex);			//첫번째 썸네일만 요청, 나머지는 setThumbnail()에서 이어서 요청
			}
		}
	}
	
	protected void clearChoices()
	{
		mPageGridView.clearChoices();
		mSelectAllCheckBox.setChecked(false);
	}
	
	/**
	 * Maps a grid position to a page index, the identity by default; subclasses may override it to
	 * map positions to other pages.
	 */
	protected int getPageIndex(int i) { return i; }
	
	abstract protected boolean isSetFavorite(int i);
	
	abstract protected boolean hasVoicememo(int i);
	
	protected boolean hasTag(int i) { return false; }
	
	/**
	 * Shows the no-match view of the layout instead of the grid, or the grid again.
	 */
	protected void setNoMatchVisible(boolean a_bVisible)
	{
		findViewById(R.id.nomatch).setVisibility(a_bVisible ? View.VISIBLE : View.GONE);
		mPageGridView.setVisibility(a_bVisible ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Serves mPageCount tiles whose item and id are both the position, while the favourite and
	 * voice flags are asked for with 1-based page numbers.
	 */
	protected class PageAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mPageCount;
		}

		@Override
		public Integer getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Reuses convertView and the ViewWrapper stored in its tag, so each child view is
			// searched for once per tile rather than on every bind.
			ViewWrapper viewWrapper = null;
			
			View rowView = convertView;
			if(rowView == null)
			{
				rowView = LayoutInflater.from(UiPageGridActivity.this).inflate(R.layout.edit_page_item_small, parent, false);		// attachToRoot == false를 적용해야한다.
				viewWrapper = new ViewWrapper(rowView);
				rowView.setTag(viewWrapper);
			}
			else
			{
				viewWrapper = (ViewWrapper) rowView.getTag();
			}
			
			// Displayed numbers are 1-based, so position 0 shows "1" and asks isSetFavorite(1).
			viewWrapper.getPageNumberView().setText(Integer.toString(position + 1));
			viewWrapper.getFavoriteCheckBox().setChecked(isSetFavorite(position + 1));
			viewWrapper.getVoiceRecordingCheckBox().setChecked(hasVoicememo(position + 1));
			
			return rowView;
		}
		
	}
	
	/**
	 * Starts loading the thumbnail for the given page; delivering it through setThumbnail is what
	 * advances the queue.
	 */
	protected abstract void requestThumbnail(int page);
	
	@Override
	public void onMovedToScrapHeap(View view)
	{
	}
	
	/**
	 * The null guards let it run after onDestroy has released the queue and the lock.
	 */
	protected void cancelThumbnailRequest()
	{
		if(mQueueLock != null)
		{
			synchronized(mQueueLock)
			{
				if(mThumbnailQueue != null)
				{
					mThumbnailQueue.clear();		//requestAllThumbnails() sync 에 종속적(mQueueLock)
				}
			}
		}
	}
	
	protected void setThumbnail(int page, Bitmap bitmap)
	{
		// A bitmap for a page outside the visible range has no tile to go to, so it is recycled
		// and the queue is not advanced.
		if(page < mPageGridView.getFirstVisiblePosition() || page > mPageGridView.getLastVisiblePosition())
		{
			bitmap.recycle();
			return;
		}
		
		// The child index is the page's offset from the first visible position; for example, page
		// 9 with position 6 first visible is child 3.
		View child = mPageGridView.getChildAt(page - mPageGridView.getFirstVisiblePosition());
		ViewWrapper wrapper = (ViewWrapper)child.getTag();
		ImageView imageView = wrapper.getThumbnailView();
		imageView.setImageBitmap(bitmap);
		
		synchronized(mThumbnailQueue)
		{
			if(mThumbnailQueue.size() > 0)
			{
				final int next = mThumbnailQueue.remove();
				// The next request is posted 10 ms later instead of called inline, so it runs
				// outside this callback.
				getPageGridView().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						requestThumbnail(next);
					}
				}, 10);
			}
		}
	}

	/**
	 * Holds one tile's view and caches each child view on first request; getters that are never
	 * called never search the tile.
	 */
	protected static class ViewWrapper
	{
		protected View mView;
		private ImageView mThumbnailView;
		private TextView mPageNumberView;
		private CheckBox mCheckBox;
		private CheckBox mFavoriteCheckBox;
		private CheckBox mVoiceRecordingCheckBox;
		private CheckBox mTagCheckBox;
		
		public ViewWrapper(View view)
		{
			mView = view;
		}
		
		public ImageView getThumbnailView()
		{
			if(mThumbnailView == null)
			{
				mThumbnailView = (ImageView) mView.findViewById(R.id.thumbnail);
			}
			return mThumbnailView;
		}
		
		public TextView getPageNumberView()
		{
			if(mPageNumberView == null)
			{
				mPageNumberView = (TextView) mView.findViewById(R.id.page_number);
			}
			return mPageNumberView;
		}
		
		public CheckBox getCheckBox()
		{
			if(mCheckBox == null)
			{
				mCheckBox = (CheckBox) mView.findViewById(R.id.check);
			}
			return mCheckBox;
		}
		
		public CheckBox getFavoriteCheckBox()
		{
			if(mFavoriteCheckBox == null)
			{
				mFavoriteCheckBox = (CheckBox) mView.findViewById(R.id.favorite);
			}
			return mFavoriteCheckBox;
		}
		
		public CheckBox getVoiceRecordingCheckBox()
		{
			if(mVoiceRecordingCheckBox == null)
			{
				mVoiceRecordingCheckBox = (CheckBox) mView.findViewById(R.id.voice);
			}
			return mVoiceRecordingCheckBox;
		}
		
		public CheckBox getTagCheckBox()
		{
			if(mTagCheckBox == null)
			{
				mTagCheckBox = (CheckBox) mView.findViewById(R.id.tag);
			}
			return mTagCheckBox;
		}
		
		public void recycleThumbnail()
		{
			// Reads mThumbnailView directly, so getThumbnailView must have run on this wrapper
			// first; any drawable other than a ColorDrawable is treated as a BitmapDrawable and
			// its bitmap recycled.
			Drawable d = mThumbnailView.getDrawable();
			if(!(d instanceof ColorDrawable))
			{
				final Bitmap bitmap = ((BitmapDrawable)d).getBitmap();
				if(bitmap != null)
				{
					bitmap.recycle();
				}
			}
		}
	}
	
	public GridView getPageGridView()
	{
		return mPageGridView;
	}
	
	public PageAdapter getPageAdapter()
	{
		return mPageAdapter;
	}
	
	public View getSelectAllLayout()
	{
		return mSelectAllLayout;
	}
	
	public CheckBox getSelectAllCheckBox()
	{
		return mSelectAllCheckBox;
	}
	
	protected void setPageCount(int a_nCount)
	{
		mPageCount = a_nCount;
		// After the count changes the adapter is refreshed, and thumbnails are requested 300 ms
		// later, once the grid has its new children.
		mPageAdapter.notifyDataSetChanged();
		
		getPageGridView().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				requestAllThumbnails();
			}
		}, 300);
	}
	
	protected void updateTitle()
	{
		// While suppressed, the title stays as last set; otherwise a stored title of "Pages" with
		// 3 checked becomes "Pages (3)" and goes back to "Pages" at zero.
		if(!mSuppressCountDisplay)
		{
			int checkedCount = mPageGridView.getCheckedItemCount();
			if(checkedCount == 0)
			{
				super.setTitle(m_strTitle);
			}
			else
			{
				super.setTitle(String.format("%s (%d)", m_strTitle, checkedCount));
			}
		}
	}
	
	protected void setSuppressCountDisplay(boolean a_bSuppress)
	{
		mSuppressCountDisplay = a_bSuppress;
	}
	
	/**
	 * Both setTitle overloads record the plain title that updateTitle builds on.
	 */
	@Override
	public void setTitle(CharSequence title)
	{
		m_strTitle = title;
		super.setTitle(title);
	}
	
	@Override
	public void setTitle(int titleId)
	{
		m_strTitle = getText(titleId);
		super.setTitle(titleId);
	}
}

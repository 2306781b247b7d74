/*
 * Presents the pages from the launching intent as a dialog-styled grid of labelled thumbnails. It
 * returns the tapped page, or a cancelled result when the dialog is dismissed. It builds its own
 * grid and adapter and acts as the grid's click, scroll and recycler listener. A layout listener
 * queues thumbnails again whenever the app window changes size. A background task drains a queue
 * of page numbers, posts each core request to a main-thread handler and waits until the core
 * listener has cached the bitmap and signalled. An empty page list shows a no-match view, and the
 * task is never started for it.
 */
package com.privenex.note;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.privenex.SNote;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.Utils;
import com.privenex.evengine.EvListener;
import com.sec.android.app.snotebook.R;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class UiFavoritesDialogActivity extends Activity implements DialogInterface.OnDismissListener
                                                        , AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AbsListView.RecyclerListener {

    public static final String EXTRA_PAGE_LIST = "page list";
    private static final String TAG = "UiFavoritesDialogActivity";

    private static final int THUMBNAIL_SMALL_WIDTH = 196;
    private static final int THUMBNAIL_SMALL_HEIGHT = 262;

    private int[] mPageIndices;
    private BlockingQueue<Integer> mThumbnailQueue;
    private FavoritesAdapter mAdapter;
    /**
     * Created when the activity is instantiated, so the posted core requests run on the main
     * thread.
     */
    protected Handler mHandler = new Handler();

    private CoCoreFunctionInterface mCoreInterface;
    /**
     * Created unexecuted, so the listener and the lifecycle methods have a task to call before
     * onResume replaces it with a running one.
     */
    private ThumbnailTask mThumbnailTask = new ThumbnailTask();;

    /**
     * Static, so thumbnails keyed by page number survive activity recreation; they are cleared
     * only on a final destroy.
     */
    private static SparseArray<Bitmap> mThumbnailCache = new SparseArray<Bitmap>();

    private GridView mPageGridView;
    private LinearLayout m_oNoMatch;

    /**
     * Last known app window bounds, compared on each layout pass to detect a resize.
     */
    private Rect m_oAppRect = null;
    private Activity m_oActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SNote.getInstance().setTopActivity(this, 3891);

        // getExtras() is assumed non-null; a missing page list throws before super.onCreate.
        mPageIndices = getIntent().getExtras().getIntArray(EXTRA_PAGE_LIST);
        if(mPageIndices == null) {
            throw new IllegalArgumentException();
        } else {
            super.onCreate(savedInstanceState);

            setTitle(R.string.string_menu_sortby_favorite);

            getWindow().setBackgroundDrawableResource(R.drawable.snote_main_default_bg);
            setContentView(R.layout.snote_favorites_dialog);

            // The adapter must exist before setupPageGrid attaches it to the grid.
            mAdapter = onCreatePageAdapter();

            mCoreInterface = CoCoreFunctionInterface.getInstance();
            // Routes the core's thumbnail callbacks to mCoreListener, which fills the cache and
            // wakes the worker.
            mCoreInterface.setSNoteListener(mCoreListener);

            setupPageGrid();

            m_oActivity = this;
            // Baseline for the resize check below.
            m_oAppRect = Utils.getCurrentAppRect(UiFavoritesDialogActivity.this);

            View deco = getWindow().getDecorView();

            // reload thumbnails when the app window size changes
            ViewTreeObserver vto = deco.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    Rect oCurrentRect = Utils.getCurrentAppRect(m_oActivity);

                    // Only a change in width or height queues thumbnails again: going from
                    // 1080x1920 to 1080x960 triggers it, while a relayout at the same size does
                    // not. The stored rect is refreshed either way.
                    if(m_oAppRect != null && oCurrentRect != null)
                    {
                        if(m_oAppRect.width() != oCurrentRect.width() || m_oAppRect.height() != oCurrentRect.height())
                            requestAllThumbnails();

                        m_oAppRect = oCurrentRect;
                    }
                }
            });
        }
    }

	private void setupPageGrid() {
		m_oNoMatch = (LinearLayout)findViewById(R.id.nomatch);
		mPageGridView = (GridView) findViewById(R.id.grid);
        // The queue is created only for a non-empty list. The shown uses of it either check for
        // null or run only when the grid has an adapter or the task was started.
        if(mPageIndices.length > 0) {

            mThumbnailQueue = new ArrayBlockingQueue<Integer>(mPageIndices.length);

            m_oNoMatch.setVisibility(View.GONE);
            mPageGridView.setAdapter(mAdapter);

            mPageGridView.setOnItemClickListener(this);
            mPageGridView.setOnScrollListener(this);
            mPageGridView.setRecyclerListener(this);

        }
		else {
            // With no pages, the grid is hidden and never gets an adapter or listeners, so no cell
            // ever requests a thumbnail.
            mPageGridView.setVisibility(View.GONE);
            m_oNoMatch.setVisibility(View.VISIBLE);
        }
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.favorites_dialog_menu, menu);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayUseLogoEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       switch(item.getItemId()) {
       case android.R.id.home:
       case R.id.cancel:
           finish();
           break;
       default:
           break;
       }
       return true;
    }

    /**
     * Pending pages are not queued twice, so one slot per page is always enough.
     */
    protected void requestThumbnail(final int pageIndex) {
        if(!mThumbnailQueue.contains(pageIndex)) {
            mThumbnailQueue.offer(pageIndex);
        }
    }

    protected void requestAllThumbnails() {
        if(mPageGridView != null) {
            cancelThumbnailRequest();
            // Queues every listed page from the first position. The worker skips pages already
            // cached.
            int index = 0;
            for(int i = index; i < mPageIndices.length; i++ ) {
                requestThumbnail(mPageIndices[i]);
            }
        }
    }

    private static Bitmap getCachedThumbnail(int page) {
        synchronized(mThumbnailCache) {
            return mThumbnailCache.get(page);
        }
    }

    protected FavoritesAdapter onCreatePageAdapter() {
        return new FavoritesAdapter();
    }

    protected void cancelThumbnailRequest() {
        // The queue is absent for an empty list and after onDestroy.
        if(mThumbnailQueue != null) {
            mThumbnailQueue.clear();
        }
        if(mThumbnailTask != null) {
            // Raising the flag frees a worker waiting on a request that was just dropped.
            mThumbnailTask.setReadyForNext();
        }
    }

    @Override
    public void onPause() {
    	// Clearing the queue and releasing the wait first lets the worker's loop reach its
    	// cancellation check.
    	cancelThumbnailRequest();
    	mThumbnailTask.cancel(true);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because the queue, which doInBackground polls, exists only for a non-empty list.
        // A new task is needed each time, since an AsyncTask runs once.
        if(mPageIndices.length > 0) {
            mThumbnailTask = (ThumbnailTask) new ThumbnailTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            requestAllThumbnails();
        }
    }

    @Override
    protected void onDestroy() {
    	if(mThumbnailTask != null && !mThumbnailTask.isCancelled()) {
    		cancelThumbnailRequest();
    		mThumbnailTask.cancel(true);
    	}
        // Detaching the adapter and listeners, then nulling the fields, drops the grid's
        // references back into this activity.
        if( mPageGridView != null ) {
        	mPageGridView.setAdapter(null);
        	mPageGridView.setOnItemClickListener(null);
        	mPageGridView.setOnScrollListener(null);
        	mPageGridView.setRecyclerListener(null);
        }
        mPageGridView = null;
        mThumbnailQueue = null;
        mHandler = null;
        mAdapter = null;
        super.onDestroy();
        // A configuration change keeps the static cache for the recreated activity.
        if ( !isChangingConfigurations()) {
        	synchronized(mThumbnailCache) { mThumbnailCache.clear(); }
        }

        m_oActivity = null;
        m_oAppRect = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if(!isFinishing()) {
            // Returns the stored page number minus one: a tap on page 3 returns 2.
            Intent result = new Intent().putExtra("page index changed", mPageIndices[position] - 1);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reports cancellation unless the activity is already finishing, for example after a tap
        // has set RESULT_OK.
        if(!isFinishing()) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch(scrollState) {
        // When scrolling stops, the remaining pages are queued again, since cells bound during the
        // fling queued at most one page.
        case SCROLL_STATE_IDLE:
            requestAllThumbnails();
            break;
        }
    }

    /**
     * Required by OnScrollListener; only state changes are used.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    protected class FavoritesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPageIndices.length;
        }

        @Override
        public Integer getItem(int position) {
            return mPageIndices[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            UiPageGridActivity.ViewWrapper vw;

            if (v == null) {
                v = LayoutInflater.from(UiFavoritesDialogActivity.this).inflate(R.layout.favorites_dialog_item, parent, false);
                vw = new UiPageGridActivity.ViewWrapper(v);
                v.setTag(vw);
            } else {
                vw = (UiPageGridActivity.ViewWrapper) v.getTag();
            }

            // The label comes from a format resource filled with the page number.
            String page = String.format(getResources().getString(R.string.string_favorites_dialog_page), getItem(position));
            vw.getPageNumberView().setText(page);

            Bitmap image = mThumbnailCache.get(getItem(position).intValue());
            if(image != null) {
                vw.getThumbnailView().setVisibility(View.VISIBLE);
                vw.getThumbnailView().setImageBitmap(image);
            } else {
                // A page is queued only when the queue is empty. The thumbnail view stays hidden
                // until the cache has its bitmap and notifyDataSetChanged rebinds the cell.
                if(  mThumbnailQueue.size() < 1 ) {
                    requestThumbnail( getItem( position ) );
                }
                vw.getThumbnailView().setVisibility(View.GONE);
            }

            return v;
        }
    }

    private class ThumbnailTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Set from the UI side and read in the worker's spin loop, hence volatile.
         */
        private volatile boolean mReadyForNext;

        @Override
        protected Void doInBackground(Void... params) {
            if(!isCancelled()) {
                while(!isCancelled()) {
                    Integer i = null;
                    try {
                        // The timeout lets an idle worker re-check cancellation every five
                        // seconds.
                        i = mThumbnailQueue.poll(5, TimeUnit.SECONDS);
                    } catch(InterruptedException e) { continue; }
                    if(i == null || getCachedThumbnail(i) != null) {
                        continue;
                    }
                    final int next = i;
                    // The flag is cleared before the post so the signal for this page arrives
                    // after the reset.
                    mReadyForNext = false;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCoreInterface.getNoteThumbNail(next, THUMBNAIL_SMALL_WIDTH, THUMBNAIL_SMALL_HEIGHT, 0);
                        }
                    });
                    // wait until the core has drawn the requested thumbnail
                    while(!mReadyForNext) {
                        if(isCancelled()) {
                            return null;
                        }
                    }
                }
            }
            return null;
        }

        private void setReadyForNext() {
            mReadyForNext = true;
        }

    }

    private EvListener.SNoteListener mCoreListener = new EvListener.SNoteListenerAdapter() {

        private Bitmap mThumbnailBitmap;

        @Override
        public Bitmap OnSNoteGetPageThumbnail(int a_nRetVal, int a_nWidth, int a_nHeight) {
            // The core draws the page into this RGB_565 target of the requested size, which is
            // kept for the draw callback.
            mThumbnailBitmap = Bitmap.createBitmap(a_nWidth, a_nHeight, Bitmap.Config.RGB_565);
            return mThumbnailBitmap;
        }

        @Override
        public void OnSNoteDrawPageThumbnail(int a_nRetVal, int nUserMode) {
            // a_nRetVal keys the cache. A bitmap created from the drawn one is stored, so the
            // working bitmap can be recycled.
            synchronized(mThumbnailCache) { mThumbnailCache.append(a_nRetVal, Bitmap.createBitmap(mThumbnailBitmap)); }
            mThumbnailBitmap.recycle();
            if(!mThumbnailTask.isCancelled()) {
                mThumbnailTask.setReadyForNext();
            }
            mAdapter.notifyDataSetChanged();
            // When the cache holds at least as many bitmaps as listed pages, nothing is left to
            // fetch, so the worker is cancelled.
            if(mPageIndices.length <= mThumbnailCache.size()) {
                mThumbnailTask.cancel(true);
            }

        }

    };

	/**
	 * Required by RecyclerListener; recycled cells need no cleanup here.
	 */
	@Override
	public void onMovedToScrapHeap(View view) {
	}

}

/*
 * Shows a grid of pages found by a tag search, each with its page number, tag text and a small
 * thumbnail, and returns the tapped page to the caller. Each entry arrives in the intent as a
 * string split on ":;:" into a page number and its tags. Thumbnails are rendered one at a time: a
 * background task takes page numbers from a blocking queue, posts a render request to the core on
 * the main thread, then spins until the core's draw callback stores the bitmap in a static cache
 * keyed by page number and releases it. The adapter, scroll idle, window resizes and onResume feed
 * that queue, while onPause and onDestroy cancel the task.
 */
package com.privenex.note;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.SNote;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.Utils;
import com.privenex.evengine.EvListener;
import com.sec.android.app.snotebook.R;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class UiTagSearchListActivity extends Activity implements DialogInterface.OnDismissListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AbsListView.RecyclerListener {

    private static final String TAG = "UiFavoritesDialogActivity";

    /**
     * Pixel size asked of the core for every page thumbnail.
     */
    private static final int THUMBNAIL_SMALL_WIDTH = 196;
    private static final int THUMBNAIL_SMALL_HEIGHT = 262;

    public static final String EXTRA_PAGE_LIST = "page list";
    /**
     * Static, so rendered thumbnails survive the activity being recreated; keyed by page number,
     * the first field of an entry, not by grid position.
     */
    private static SparseArray<Bitmap> mThumbnailCache = new SparseArray<Bitmap>();

    private GridView mPageGridView;

    /**
     * Holds page numbers still to render; created only when there is at least one entry and sized
     * to the entry count, so offer drops rather than blocks when full.
     */
    private BlockingQueue<Integer> mThumbnailQueue;
    protected Handler mHandler = new Handler();

    /**
     * This first instance is never started; onResume replaces it with a running task, and it gives
     * onPause and onDestroy a non-null target before that.
     */
    private ThumbnailTask mThumbnailTask = new ThumbnailTask();

    private CoCoreFunctionInterface mCoreInterface;

    private FavoritesAdapter mAdapter;
    /**
     * Each entry has the form "page:;:tags", for example "5:;:work".
     */
    private ArrayList<String> mPageIndices;
    
    private LinearLayout m_oNoMatch;
    private Rect m_oAppRect = null;
    private Activity    m_oActivity = null;

    private class ThumbnailTask extends AsyncTask<Void, Integer, Void> {
        /**
         * Handshake between the worker and the main thread: cleared before each render request,
         * set by the draw callback or by cancelThumbnailRequest.
         */
        private volatile boolean mReadyForNext;

        @Override
        protected Void doInBackground(Void... params) {
            if (isCancelled())
                return null;

            // The five-second poll timeout lets the loop re-check cancellation at least that often
            // while the queue is empty.
            while (!isCancelled()) {
                final Integer next;
                try {
                    // wait for 5 seconds
                    next = mThumbnailQueue.poll(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // cancel(true) interrupts the thread; continuing returns to the loop
                    // condition, which then sees the cancellation and ends.
                    continue;
                }
                // Pages already in the cache are skipped, so duplicate or stale requests cost only
                // a poll.
                if (next != null && getCachedThumbnail(next) == null) {
                    mReadyForNext = false;
                    // The core is called on the main thread through the handler, while the worker
                    // only waits.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCoreInterface.getNoteThumbNail(next, THUMBNAIL_SMALL_WIDTH, THUMBNAIL_SMALL_HEIGHT, 0);
                        }
                    });
                    // wait until the thumbnail callback arrives
                    while (!mReadyForNext) {
                        // Cancellation ends the wait even if the draw callback never arrives.
                        if (isCancelled()) {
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

    private Bitmap mThumbnailBitmap;

    private static Bitmap getCachedThumbnail(int page) {
        synchronized (mThumbnailCache) {
            return mThumbnailCache.get(page);
        }
    }

    /**
     * Installed on the core in onCreate: the core first asks OnSNoteGetPageThumbnail for a target
     * bitmap of the size it chooses, then calls OnSNoteDrawPageThumbnail once it has drawn into
     * it.
     */
    private EvListener.SNoteListener mCoreListener = new EvListener.SNoteListenerAdapter() {
        @Override
        public Bitmap OnSNoteGetPageThumbnail(int a_nRetVal, int a_nWidth, int a_nHeight) {
            mThumbnailBitmap = Bitmap.createBitmap(a_nWidth, a_nHeight, Bitmap.Config.RGB_565);
            return mThumbnailBitmap;
        }

        @Override
        public void OnSNoteDrawPageThumbnail(int a_nRetVal, int nUserMode) {
            // The callback's value is used as the cache key, so it must match the requested page
            // number; a copy is cached because the drawn bitmap is recycled on the next line.
            synchronized (mThumbnailCache) {
                mThumbnailCache.append(a_nRetVal, Bitmap.createBitmap(mThumbnailBitmap));
            }
            mThumbnailBitmap.recycle();
            if (!mThumbnailTask.isCancelled()) {
                mThumbnailTask.setReadyForNext();
            }
            mAdapter.notifyDataSetChanged();

            // Stops the worker once the cache holds at least as many bitmaps as there are entries,
            // e.g. 3 entries and 3 cached.
            if (mPageIndices.size() <= mThumbnailCache.size())
                mThumbnailTask.cancel(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page list is read before super.onCreate; a missing list ends creation with
        // IllegalArgumentException.
        SNote.getInstance().setTopActivity(this, 3891);
        mPageIndices = getIntent().getExtras().getStringArrayList(EXTRA_PAGE_LIST);
        if (mPageIndices == null) {
            throw new IllegalArgumentException();
        }
        super.onCreate(savedInstanceState);
        setTitle(R.string.string_tagsearch_dialog_title);
        getWindow().setBackgroundDrawableResource(R.drawable.snote_main_default_bg);        
        setContentView(R.layout.snote_tagsearch_list);
        mAdapter = onCreatePageAdapter();
        mCoreInterface = CoCoreFunctionInterface.getInstance();
        mCoreInterface.setSNoteListener(mCoreListener);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayUseLogoEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);

        // Finds the grid and no-match views and binds the adapter and listeners.
        setupPageGrid();
        
        // Reload thumbnails when the app window size changes
        m_oActivity = this;
        m_oAppRect = Utils.getCurrentAppRect( this );
        View deco = getWindow().getDecorView();
        ViewTreeObserver vto = deco.getViewTreeObserver();
        // Global layout fires on every layout pass, so thumbnails are re-requested only when the
        // window's width or height differs from the last stored size.
        vto.addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect oCurrentRect = Utils.getCurrentAppRect( m_oActivity );
                if( m_oAppRect != null && oCurrentRect != null ){
                    if(m_oAppRect.width() != oCurrentRect.width() || m_oAppRect.height() != oCurrentRect.height()){
                        requestAllThumbnails();
                    }
                    m_oAppRect = oCurrentRect;
                }
            }
        });
    }

    /**
     * With no entries the queue stays null and only the no-match view shows; onResume checks the
     * size, and requestAllThumbnails then loops zero times, so the null queue is never reached.
     */
    private void setupPageGrid() {
        m_oNoMatch = (LinearLayout) findViewById(R.id.nomatch);
        mPageGridView = (GridView) findViewById(R.id.grid);
        
        if( mPageIndices.size() > 0 ) {
            final int size = mPageIndices.size();
            mThumbnailQueue = new ArrayBlockingQueue<Integer>(size);
            m_oNoMatch.setVisibility(View.GONE);
            mPageGridView.setAdapter(mAdapter);
            mPageGridView.setOnItemClickListener(this);
            mPageGridView.setOnScrollListener(UiTagSearchListActivity.this);
            mPageGridView.setRecyclerListener(this);
        } else {
            mPageGridView.setVisibility(View.GONE);
            m_oNoMatch.setVisibility(View.VISIBLE);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.tagsearch_list_menu, menu);
        return true;
    };

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Home and cancel finish without calling setResult, so the caller receives the default
            // RESULT_CANCELED.
            case android.R.id.home:
            case R.id.cancel:
                finish();
                break;
            default:
        }
        // Reports every item as handled, including ones not listed.
        return true;
    }

    protected void requestThumbnail(int pageIndex) {
        // The contains check keeps a page from being queued twice; offer returns false instead of
        // blocking when the queue is full.
        if (!mThumbnailQueue.contains(pageIndex))
            mThumbnailQueue.offer(pageIndex);
    }

    protected void requestAllThumbnails() {
        if (mPageGridView != null) {
            // Empties the queue and releases a waiting worker before re-queuing the remaining
            // pages.
            cancelThumbnailRequest();

            // Requests every entry; the worker skips pages already in the cache.
            final int count = mPageIndices.size();
            for (int i = 0; i < count; i++) {
                requestThumbnail(getPageNumber(i));
            }
        }
    }

    /**
     * Protected factory, so a subclass can supply its own adapter.
     */
    protected FavoritesAdapter onCreatePageAdapter() {
        return new FavoritesAdapter();
    }

    /**
     * Setting the ready flag frees a worker stuck waiting for a callback that will no longer
     * matter.
     */
    protected void cancelThumbnailRequest() {
        if (mThumbnailQueue != null) {
            mThumbnailQueue.clear();
        }
        if (mThumbnailTask != null) {
            mThumbnailTask.setReadyForNext();
        }
    }

    @Override
    public void onPause() {
        cancelThumbnailRequest();
        // The cancelled worker is not reused; onResume starts a fresh one.
        mThumbnailTask.cancel(true);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mPageIndices.size() > 0)
        {
            // The thread-pool executor keeps this long-running loop from holding up other tasks on
            // the default serial executor.
            mThumbnailTask = (ThumbnailTask) new ThumbnailTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            requestAllThumbnails();
        }
    }

    protected void onDestroy() {
        if (mThumbnailTask != null && !mThumbnailTask.isCancelled()) {
            cancelThumbnailRequest();
            mThumbnailTask.cancel(true);
        }
        if (mPageGridView != null) {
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

        // The cache is kept across configuration changes so the recreated activity reuses its
        // bitmaps, and is emptied otherwise.
        if (!this.isChangingConfigurations()) {
            synchronized (mThumbnailCache) {
                mThumbnailCache.clear();
            }
        }
        
        m_oActivity = null;
        m_oAppRect = null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!isFinishing()) {
            // Returns the page number minus one: tapping entry "5:;:work" sends 4.
            final Intent result = new Intent().putExtra("page index changed", getPageNumber(position) - 1);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The isFinishing check keeps a dismiss during finish from overwriting a result already
        // set.
        if (!isFinishing()) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Stored as each grid cell's tag; looks up each child view on first use and then reuses it.
     */
    protected static class ViewWrapper {
        protected View mView;
        private ImageView mThumbnailView;
        private TextView mPageNumberView;
        private TextView mTagView;

        public ViewWrapper(View view) {
            mView = view;
        }

        public ImageView getThumbnailView() {
            if (mThumbnailView == null) {
                mThumbnailView = (ImageView) mView.findViewById(R.id.thumbnail);
            }
            return mThumbnailView;
        }

        public TextView getPageNumberView() {
            if (mPageNumberView == null) {
                mPageNumberView = (TextView) mView.findViewById(R.id.page_number);
            }
            return mPageNumberView;
        }

        public TextView getTagView() {
            if (mTagView == null) {
                mTagView = (TextView) mView.findViewById(R.id.tag_texts);
            }
            return mTagView;
        }

        public void recycleThumbnail() {
            // Expects getThumbnailView to have run already and the drawable to be either a
            // ColorDrawable or a BitmapDrawable.
            final Drawable d = mThumbnailView.getDrawable();
            // Recycle only if it's not a ColorDrawable.
            if (!(d instanceof ColorDrawable)) {
                final Bitmap oldThumbnail = ((BitmapDrawable) d).getBitmap();
                if (oldThumbnail != null)
                    oldThumbnail.recycle();
            }
        }
    }

    protected class FavoritesAdapter extends BaseAdapter {
        public FavoritesAdapter() {
            super();
        }

        public String getTags(int pos) {
            // An entry without the ":;:" separator has no second field, so this throws
            // ArrayIndexOutOfBoundsException.
            return mPageIndices.get(pos).split(":;:")[1]; // for tags
        }

        @Override
        public int getCount() {
            return mPageIndices.size();
        }

        @Override
        public String getItem(int position) {
            return mPageIndices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewWrapper wrapper;
            if (view == null) {
                final LayoutInflater inflater = LayoutInflater.from(UiTagSearchListActivity.this);
                view = inflater.inflate(R.layout.tagsearch_list_item, parent, false);
                wrapper = new ViewWrapper(view);
                view.setTag(wrapper);
            } else {
                wrapper = (ViewWrapper) view.getTag();
            }

            // The page field must parse as an int, otherwise NumberFormatException is thrown; it
            // serves both the label and the cache key.
            String[] tagArray = getItem(position).split(":;:");
            String page = String.format(getResources().getString(R.string.string_favorites_dialog_page),
                                        Integer.parseInt(tagArray[0]));
            wrapper.getPageNumberView().setText(page);
            
            wrapper.getTagView().setText(getTags(position));
            Bitmap b = mThumbnailCache.get(Integer.parseInt(tagArray[0]));

            if (b != null) {
                wrapper.getThumbnailView().setImageBitmap(b);
            } else {
                wrapper.getThumbnailView().setImageResource(R.drawable.snote_edit_thumbnail);
                // Queues a page only when the queue is empty, so binding cells while scrolling
                // adds at most one request; the rest come from the scroll-idle refill.
                if (mThumbnailQueue.size() < 1) {
                    requestThumbnail(Integer.parseInt(tagArray[0]));
                }
            }
            return view;
        }
        
        
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        // Requests missing thumbnails only once scrolling stops, not on every frame.
        if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == state) {
            requestAllThumbnails();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalCount) {
    }

    @Override
    public void onMovedToScrapHeap(View view) {
    }

    // The page number is the first field of an entry
    private int getPageNumber(int position) {
        // Takes a grid position and returns the page number parsed from that entry's first field.
        return Integer.parseInt((mPageIndices.get(position).split(":;:")[0]));
    }

}

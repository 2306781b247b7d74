/*
 * Shows the pages listed in the launching intent as a grid of small thumbnails and returns the
 * tapped page through the activity result. The note core supplies the thumbnails. Page numbers go
 * into a blocking queue, and a background task takes them one at a time and posts each request to
 * mHandler. The core listener receives the drawn bitmap, stores it in a static cache and releases
 * the task for the next page. The task starts in onResume and is cancelled in onPause, and the
 * cache outlives configuration changes.
 */
package com.privenex.note;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.privenex.SNote;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.evengine.EvListener;
import com.sec.android.app.snotebook.R;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class UiFavoriteSearchResultActivity extends UiPageGridActivity {

    /**
     * Intent extra holding the int array of page numbers to show; onCreate throws if it is absent.
     */
    public static final String EXTRA_PAGE_LIST = "page list";

    private static final int THUMBNAIL_SMALL_HEIGHT = 240;
    private static final int THUMBNAIL_SMALL_WIDTH = 183;
    
    private int[] mPageIndices;
    /**
     * Pages waiting for a thumbnail, filled on the UI side and drained by ThumbnailTask;
     * requestThumbnail keeps the entries unique.
     */
    private BlockingQueue<Integer> mThumbnailQueue;
    private SearchResultPageAdapter mAdapter;
    
    private CoCoreFunctionInterface mCoreInterface;
    private ThumbnailTask mThumbnailTask = new ThumbnailTask();;
    
    /**
     * Static, so bitmaps keyed by page number outlive the activity; they are cleared only when the
     * activity is destroyed without a configuration change.
     */
    private static SparseArray<Bitmap> mThumbnailCache = new SparseArray<Bitmap>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        SNote.getInstance().setTopActivity(this, 3891);
        
        // getExtras() is assumed non-null; a missing page list throws before super.onCreate runs.
        mPageIndices = getIntent().getExtras().getIntArray(EXTRA_PAGE_LIST);
        if(mPageIndices == null) {
            throw new IllegalArgumentException();
        } else {
            super.onCreate(savedInstanceState);
            // ArrayBlockingQueue rejects a capacity of zero, so an empty list still gets one slot;
            // otherwise one slot per page is enough, since requestThumbnail never queues a page
            // twice.
            if(mPageIndices.length > 0) {
                mThumbnailQueue = new ArrayBlockingQueue<Integer>(mPageIndices.length);
            } else {
                mThumbnailQueue = new ArrayBlockingQueue<Integer>(1);
            }
            super.setTitle(R.string.string_menu_sortby_favorite);
            // A result is picked with a single tap, so the base grid's choice mode and select-all
            // bar are switched off.
            getPageGridView().setChoiceMode(AbsListView.CHOICE_MODE_NONE);
            getSelectAllLayout().setVisibility(View.GONE);
            getWindow().setBackgroundDrawableResource(R.drawable.snote_main_default_bg);
        }
        
        mCoreInterface = CoCoreFunctionInterface.getInstance();
        mCoreInterface.setSNoteListener(mCoreListener);
        
        // mAdapter is only assigned in onCreatePageAdapter, which must have run during
        // super.onCreate for this dereference to hold; an empty list shows the no-match view.
        if (mAdapter.getCount() == 0) {
            setNoMatchVisible(true);
        } else {
            setNoMatchVisible(false);
        }
        
    }

    @Override 
    public void onPause() {
        // Emptying the queue and raising the ready flag first lets the worker leave its wait loop
        // and notice the cancellation.
        cancelThumbnailRequest();
        mThumbnailTask.cancel(true);
        super.onPause();
    }

    @Override 
    public void onResume() {
        super.onResume();
        // An AsyncTask can execute only once, so each resume starts a fresh one; the thread pool
        // executor keeps this long-running loop off the serial default executor.
        mThumbnailTask = (ThumbnailTask) new ThumbnailTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        requestAllThumbnails();
    }
    
    @Override
    protected void onDestroy() {
        if(mThumbnailTask != null && !mThumbnailTask.isCancelled()) {
            cancelThumbnailRequest();
            mThumbnailTask.cancel(true);
        }
        super.onDestroy();
        // A rotation keeps the static cache, so the recreated activity reuses the thumbnails
        // already drawn.
        if ( !isChangingConfigurations()) {
        	mThumbnailCache.clear();
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.favorite_search_result, menu);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        menu.findItem(R.id.cancel).setVisible(false);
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
    
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if(!isFinishing()) {
            // Page numbers are shown as stored but returned one lower; tapping page 5 returns 4.
            Intent result = new Intent().putExtra("page index changed", mPageIndices[position] - 1);
            setResult(Activity.RESULT_OK, result);
            finish();
            super.onItemClick(parent, v, position, id);
        }
    }
    
    @Override
    protected void requestThumbnail(final int pageIndex) {
        // Skipping pages already pending keeps duplicates out, so the queue never needs more than
        // one slot per page.
        if(!mThumbnailQueue.contains(pageIndex)) {
            mThumbnailQueue.offer(pageIndex);
        }
    }
    
    @Override
    protected void requestAllThumbnails() {
        if(getPageGridView() != null) {
            cancelThumbnailRequest();
            // Queues every listed position; the worker skips any page found in the cache.
            int index = 0;
            for(int i = index; i < mPageIndices.length; i++ ) {
                requestThumbnail(mPageIndices[i]);
            }
        }
    }
    
    @Override
    protected void cancelThumbnailRequest() {
        // Raising the flag frees a worker that is still waiting on a thumbnail no longer wanted.
        mThumbnailQueue.clear();
        if(mThumbnailTask != null) {
            mThumbnailTask.setReadyForNext();
        }
    }
    
    @Override
    protected boolean hasVoicememo(int a_nPageIndex) {
        return mCoreInterface.getHasVoiceRecord(a_nPageIndex);
    }

    @Override
    protected boolean isSetFavorite(int a_nPageIndex) {
        return mCoreInterface.isFavoritePage(a_nPageIndex);
    }

    @Override
    protected boolean hasTag(int a_nPageIndex) {
        return mCoreInterface.getPageTagStringCount(a_nPageIndex) > 0;
    }

    @Override
    protected PageAdapter onCreatePageAdapter() {
        mAdapter = new SearchResultPageAdapter();
        return mAdapter;
    }
    
    private class SearchResultPageAdapter extends PageAdapter {
        
        @Override
        public int getCount() {
            return mPageIndices.length;
        }

        @Override
        public Integer getItem(int position) {
            return mPageIndices[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewWrapper vw;

            if (v == null) {
                v = LayoutInflater.from(UiFavoriteSearchResultActivity.this).inflate(R.layout.edit_page_item_small, parent, false);
                vw = new ViewWrapper(v);
                v.setTag(vw);
                vw.getCheckBox().setVisibility(View.GONE);
            } else {
                vw = (ViewWrapper) v.getTag();
            }

            vw.getPageNumberView().setText(Integer.toString(getItem(position)));
            vw.getFavoriteCheckBox().setChecked(isSetFavorite(getItem(position)));
            vw.getVoiceRecordingCheckBox().setChecked(hasVoicememo(getItem(position)));
            vw.getTagCheckBox().setChecked(hasTag(getItem(position)));

            Bitmap image = mThumbnailCache.get(getItem(position).intValue());
            if(image != null) {
                vw.getThumbnailView().setImageBitmap(image);
            } else {
                vw.getThumbnailView().setImageResource(R.drawable.snote_edit_thumbnail);
                if(mThumbnailQueue.size() < 1) {
                    requestThumbnail(getItem(position));
                }
            }
            

            return v;
        }
    }

    private class ThumbnailTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Written from the UI side through setReadyForNext and read in the worker's loop, hence
         * volatile.
         */
        private volatile boolean mReadyForNext;
        
        @Override
        protected Void doInBackground(Void... params) {
            if(!isCancelled()) {
                while(!isCancelled()) {
                    Integer i = null;
                    try {
                        // The five-second timeout makes the loop re-check cancellation even when
                        // no request arrives.
                        i = mThumbnailQueue.poll(5, TimeUnit.SECONDS);
                    } catch(InterruptedException e) { continue; }
                    if(i == null) {
                        continue;
                    }
                    synchronized(mThumbnailCache) {
                        if(mThumbnailCache.get(i) != null) {
                            continue;
                        }
                    }
                    final int next = i;
                    // The flag is cleared before the post, so a completion signal for this page
                    // cannot arrive before the reset. The core call runs on the handler's thread,
                    // not on the worker.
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
            // The core asks for a target of the given size and draws into this RGB_565 bitmap,
            // which is kept until the draw callback.
            mThumbnailBitmap = Bitmap.createBitmap(a_nWidth, a_nHeight, Bitmap.Config.RGB_565);
            return mThumbnailBitmap;
        }

        @Override
        public void OnSNoteDrawPageThumbnail(int a_nRetVal, int nUserMode) {
            // a_nRetVal is the page-number key. The cache gets a bitmap created from the drawn
            // one, so the working bitmap can be recycled at once.
            synchronized(mThumbnailCache) {
                mThumbnailCache.append(a_nRetVal, Bitmap.createBitmap(mThumbnailBitmap));
            }
            mThumbnailBitmap.recycle();
            if(!mThumbnailTask.isCancelled()) {
                mThumbnailTask.setReadyForNext();
            }
            mAdapter.notifyDataSetChanged();
            // When the cache holds at least as many bitmaps as there are listed pages, the worker
            // is cancelled.
            if(mPageIndices.length <= mThumbnailCache.size()) {
                mThumbnailTask.cancel(true);
            }
            
        }
        
    };
    
}

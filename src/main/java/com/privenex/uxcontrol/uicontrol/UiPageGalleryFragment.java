/*
 * Shows a horizontal gallery of page thumbnails for the note, highlights the displayed page, and
 * switches pages or opens the page editor when the user acts. Thumbnails move through a chain:
 * requestThumbnail queues 1-based page numbers, and a background ThumbnailTask takes them one at a
 * time and posts a render call through mHandler. OnDrawThumbnailBitmap then hands each bitmap to
 * setPageThumbnail, which caches it by 0-based position and releases the task for the next number.
 * The adapter reads that cache and queues pages it lacks or that setPageDirty marked. The task
 * lives from onResume to onPause, and a gallery click sets a page-changing flag that setPageIndex
 * clears.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.SNote;
import com.privenex.animation.UiAnimationManager;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoLog;
import com.privenex.common.UxDocViewerBase;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.note.UiPageEditorActivity;
import com.privenex.note.UxNoteActivity;
import com.privenex.widget.AdapterView;
import com.privenex.widget.Gallery;
import com.sec.android.app.snotebook.R;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Listens to its own buttons and gallery, to thumbnail bitmaps and locale changes from the
 * activity, and to favorite and voice-memo changes; most of these only rebind rows, relabel
 * buttons or queue thumbnails.
 */
public class UiPageGalleryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, UxDocViewerBase.PageThumbnailLoadListener, UxDocViewerBase.OnLocaleChangeListener, UiNoteToolbar.OnFavoriteStateChangeListener, CoCoreFunctionInterface.OnVoiceMemoChangedListener {

    private Gallery mPageGallery;
    private PageThumbnailAdapter mPageAdapter;
    private CoCoreFunctionInterface mCoreInterface;

    private TextView mEditButton;
    private TextView mCloseButton;

    /**
     * 0-based position of the row shown as activated; written by setPageIndex and by the posted
     * part of onItemClick.
     */
    private int mSelectedPosition;
    /**
     * Set when startPageEditor posts the editor launch and cleared in onActivityResult, so
     * repeated edit taps before the editor returns start it only once.
     */
    private boolean mSuppressPageEditorStart;

    /**
     * Created with the fragment, so posted runnables run on the thread that built it; the
     * background task uses it to hand core calls to that thread.
     */
    private Handler mHandler = new Handler();
    private ThumbnailTask mThumbnailTask;
    /**
     * Pending thumbnail requests as 1-based page numbers, at most 10 at a time; requestThumbnail
     * fills it and ThumbnailTask drains it.
     */
    private BlockingQueue<Integer> mThumbnailQueue = new ArrayBlockingQueue<Integer>(10);
    /**
     * Rendered thumbnails keyed by 0-based position; entries are replaced here but never removed.
     */
    private SparseArray<Bitmap> mThumbnailCache = new SparseArray<Bitmap>();
    /**
     * Positions whose cached thumbnail is stale; getView clears the flag and queues the page again
     * when it binds that position.
     */
    private SparseBooleanArray mDirtyPageFlags = new SparseBooleanArray();
    /**
     * @brief GallaryFragment에서 페이지 변경시 동작을 정의하기 위한 Interface
     */
    public interface OnPageChangeListener    {
        public void onPageChangedThroughGallary();
        public void onPreRequestThumbnail();
        public void onPostRequestThumbnail();
    }

    /**
     * Receives hooks around gallery page changes and thumbnail requests; it may be null, so every
     * call checks it first.
     */
    private OnPageChangeListener m_oPageChangeListener = null;

    /**
     * True from the posted switch in onItemClick until setPageIndex runs; further gallery clicks
     * are ignored meanwhile.
     */
    private boolean m_bIsPageChanging = false;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.page_gallery_view, container, false );
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        mCoreInterface = CoCoreFunctionInterface.getInstance();
        findViews();
        // Applies the orientation's background and margins once at start; onConfigurationChanged
        // repeats this on rotation.
        adjustLayoutByOrientation( getResources().getConfiguration().orientation );

        ((UxNoteActivity)getActivity()).addLocaleChangeListener( this );
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Any return re-enables startPageEditor, whatever the request code or result.
        mSuppressPageEditorStart = false;

        // Clears the activity's top-activity record only when it belongs to this request.
        if( SNote.getInstance().getTopRequestCode() == requestCode ) {
            SNote.getInstance().setTopActivity( null, -1 );
        }

        ICoEngineInterface.getInterface().IThreadResume();

        // 3848 is the request code startPageEditor uses, so only the page editor's OK result is
        // handled below; any other result changes nothing more here.
        if( requestCode == 3848 ) {
            if( resultCode == Activity.RESULT_OK ) {
                // Balances the onPreRequestThumbnail that startPageEditor sent before launching
                // the editor.
                mHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        if( m_oPageChangeListener != null )
                            m_oPageChangeListener.onPostRequestThumbnail();
                    }
                } );
                // -1 means the editor named no page to show; the boolean tells whether pages were
                // changed at all.
                int currentPageIndex = data.getIntExtra( "page index changed", -1 );
                boolean result = data.getBooleanExtra( "page changed", false );
                final UxNoteActivity activity = ((UxNoteActivity)getActivity());

                activity.setStopped( false );
                // The last page is the one shown; when the pages changed or another page is picked, the
                // canvas is reloaded from it below, leaving nothing to write, and the picked page comes
                // with the page change, which loads its own drawing. Otherwise the canvas keeps its undo.
                activity.getNoteToolbar().OnUpdateLastPageIndex( mCoreInterface.getCurrentPageIndex() - 1 );
                // getCurrentPageIndex is 1-based here while setDisplayPage takes a 0-based
                // position, hence the minus one; e.g. current page 3 redisplays position 2.
                mCoreInterface.setDisplayPage( mCoreInterface.getCurrentPageIndex() - 1 );
                // Example: with current page 3 and no page change, a picked index of 2 skips the
                // reload, while a picked index of 4 runs it.
                if( activity.getNoteViewMode() == UxNoteActivity.ViewMode.EDIT && ( result
                        || currentPageIndex > -1 && currentPageIndex != mCoreInterface.getCurrentPageIndex() - 1 ) ) {
                    activity.getNoteToolbar().setDocumentImageToCanvasView();
                }

                // Animations and the voice-recorded file are refreshed only when the editor
                // reports changed pages.
                if( result ) {
                    UiAnimationManager.instance().onNotePageEditorChanged();
                    activity.getNoteToolbar().loadVoiceRecordedFile( true );
                }

                // Page count and toolbar background are read again from the core interface after
                // the editor returns.
                activity.getNavigationBar().updatePageCount( mCoreInterface.getPageCount() );
                activity.setToolbarBackground( mCoreInterface.getPageBackgroundIndex() );
                // A running text search is stopped before jumping to the picked page, as
                // onItemClick also does before a switch.
                if( currentPageIndex > -1 ) {
                    if( activity.isSearchMode() ) {
                        mCoreInterface.findTextStop();
                    }
                    mCoreInterface.setDisplayPage( currentPageIndex );
                }

                activity.getNoteToolbar().updateButtonState();
                activity.getNavigationBar().onTagListChanged();
            }
        }
    }

    @Override
    public void onPause() {
        // 현재 종료 직전
        cancelThumbnailRequest();
        // The cancelThumbnailRequest above sets the ready flag, so a task spinning on a bitmap
        // stops waiting; cancel(true) then interrupts a blocked poll and the loop returns on its
        // next isCancelled check.
        mThumbnailTask.cancel( true );
        ((UxNoteActivity)getActivity()).removeOnLoadThumbnailListeners( this );
        super.onPause();
    }

    @Override
    public void onResume() {
        // 현재 다시 뜨기 직전
        super.onResume();
        ((UxNoteActivity)getActivity()).addOnLoadThumbnailListeners( this );
        // A new task starts on each resume because an AsyncTask instance runs only once; the
        // thread-pool executor keeps its endless loop off the default serial executor.
        mThumbnailTask = (ThumbnailTask) new ThumbnailTask().executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
        // Queues the visible pages at once so the new task has work.
        requestThumbnail();
    }

    @Override
    public void onDestroy() {


        // Skips the cancel when onPause has already cancelled the task.
        if( mThumbnailTask != null && !mThumbnailTask.isCancelled() ) {
            cancelThumbnailRequest();
            mThumbnailTask.cancel( true );
        }
        mCoreInterface.setOnVoiceMemoChangedListener( null );
        super.onDestroy();

    }

    /**
     * Wires the buttons and gallery; it needs the layout from onCreateView, so it runs in
     * onActivityCreated.
     */
    private void findViews() {
        mEditButton = (TextView)getView().findViewById( R.id.edit );
        mEditButton.setOnClickListener( this );

        mCloseButton = (TextView)getView().findViewById( R.id.close );
        mCloseButton.setOnClickListener( this );

        mPageGallery = (Gallery)getView().findViewById( R.id.page_gallery );
        mPageAdapter = new PageThumbnailAdapter();
        mPageGallery.setAdapter( mPageAdapter );
        mPageGallery.setOnItemClickListener( this );
        mPageGallery.setOnItemSelectedListener( this );
        mPageGallery.setCallbackDuringFling( false );
    }

    /**
     * 현재 선택된 페이지 값을 지정하여, 이에 해당하는 페이지 썸네일을 Highlight 해줌
     * @param pageIndex
     */
    public void setPageIndex( int pageIndex ) {
        // The old position is kept so its thumbnail can be queued again after the switch.
        final int oldPosition = mSelectedPosition;
        mSelectedPosition = pageIndex;

        int firstVisiblePage = mPageGallery.getFirstVisiblePosition();
        int lastVisiblePage = mPageGallery.getLastVisiblePosition();
        // Scrolls only when the page is off screen; e.g. with positions 4 to 8 visible, index 6
        // only re-highlights while index 10 moves the gallery.
        if ( pageIndex < firstVisiblePage || pageIndex > lastVisiblePage ) {
            mPageGallery.setSelection( mSelectedPosition );
        }

        mPageAdapter.notifyDataSetChanged();
        //페이지가 넘어갔을 때, NoteViewer의 페이지 넘기기에 대해 아직 동작처리 하고 있을때 m_bIsPageChanging를 사용하여 두번 중첩되어 동작하는 것을 방지함
        m_bIsPageChanging = false;
        // Re-queues the page just left; calling again with the same page queues nothing.
        if( oldPosition != mSelectedPosition )
            requestThumbnail( oldPosition );
    }

    /**
     * Acts only while visible: the adapter takes the count from the core interface on rebind, and
     * the visible range is queued again.
     */
    public void updatePageCount( int count ) {
        if( isVisible() ) {
            mPageAdapter.notifyDataSetChanged();
            requestThumbnail();
        }
    }
    @Override
    public void onClick( View v ) {
        switch( v.getId() ) {

        case R.id.close:
            hide();
            break;

        case R.id.edit:
            startPageEditor();
            break;
        }

    }
    @Override
    public void onItemClick( AdapterView< ? > parent, View view, final int position, long id ) {

        // 동일 페이지를 선택한 경우 ignore함
        if( mSelectedPosition == position )
            return ;
        // 이전에 진행한 페이지 전환이 아직 추가적인 동작(여기서는 NoteToolbar의 페이지 변경으로 인한 툴버튼 상태 업데이트 과정)을 수행하고 있는 중이면 무시함
        if( m_bIsPageChanging )
            return ;
        // In EDIT mode a progress indicator shows now; the switch itself is posted to mHandler and
        // runs after this callback returns.
        UxNoteActivity activity = (UxNoteActivity)getActivity();

        if( activity.getNoteViewMode() == UxNoteActivity.ViewMode.EDIT ) {
            activity.showProgress();
        }
        mHandler.post( new Runnable() {

            @Override
            public void run() {
                // The old position is read when the post runs, not at click time.
                final int oldPosition = mSelectedPosition;
                m_bIsPageChanging = true;
                mSelectedPosition = position;
                if( m_oPageChangeListener != null )
                    m_oPageChangeListener.onPageChangedThroughGallary();

                mCoreInterface = CoCoreFunctionInterface.getInstance();

                UxNoteActivity activity = (UxNoteActivity)getActivity();
                activity.setPageChangeImeEnable( false );
                if( activity.isSearchMode() ) {
                    mCoreInterface.findTextStop();
                }
                // setDisplayPage takes the 0-based gallery position.
                mCoreInterface.setDisplayPage( position );
                // Still true only if setPageIndex, the only place that clears the flag and which
                // queues the old page itself, has not yet run; otherwise the old page is already
                // queued.
                if( m_bIsPageChanging )
                    requestThumbnail( oldPosition );
            }
        } );

    }

    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged( newConfig );
        // After the margins change, the visible range is queued again.
        adjustLayoutByOrientation( newConfig.orientation );
        requestThumbnail();
    }

    public void show() {

        getView().setVisibility( View.VISIBLE );
        mPageAdapter.notifyDataSetChanged();
        // Focus moves to the gallery and the navigation bar's up-focus points at it; hide undoes
        // that link.
        requestFocus();
        ((UxNoteActivity)getActivity()).getNavigationBar().setNextFocusUpId( mPageGallery );
        requestThumbnail();
    }

    public void hide() {

        // Only hides the view; queued requests and the running task go on, though
        // requestThumbnail(int) stops queuing while hidden.
        getView().setVisibility( View.GONE );
        UiAnimationManager.instance().onNotePageGalleryShow( false );
        ((UxNoteActivity)getActivity()).getNavigationBar().setNextFocusUpId( null );
    }

    private void adjustLayoutByOrientation( int orientation ) {

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mPageGallery.getLayoutParams();

        // Margins are in pixels and differ per orientation; any other orientation value leaves
        // background and margins as they were.
        if( orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            getView().setBackgroundResource( R.drawable.snotebook_page_thumbnail_bg_l );
            params.setMargins( 48, 0, 43, 0 );
        } else if( orientation == Configuration.ORIENTATION_PORTRAIT ) {
            getView().setBackgroundResource( R.drawable.snotebook_page_thumbnail_bg );
            params.setMargins( 35, 0, 32, 0 );
        }
    }

    /**
     * Caches the bitmap for page pageNum at 0-based position pageNum - 1, then lets ThumbnailTask
     * fetch the next page; e.g. page 4's bitmap lands at position 3.
     */
    public void setPageThumbnail( int pageNum, Bitmap thumbnail ) {
        CoLog.e("UiPageGalleryFragment", "setThumbnail p="+(pageNum-1) );

        // SparseArray.append replaces the value when the key already exists, so a refreshed page
        // overwrites its old entry.
        mThumbnailCache.append( pageNum - 1, Bitmap.createBitmap( thumbnail ) );
        thumbnail.recycle();

        // Skipped after cancel, since a cancelled task no longer waits on the flag.
        if( !mThumbnailTask.isCancelled() )
            mThumbnailTask.setReadyForNext();

        // Rebinds the rows so the new bitmap replaces the placeholder.
        mPageAdapter.notifyDataSetChanged();
    }

    /**
     * Gallery에 표시된 페이지들의 전체 썸네일을 요청
     */
    public void requestThumbnail() {
        //썸네일 Request 러시 자체를 clear 시켜줌
        cancelThumbnailRequest();

        // Clearing first drops requests for pages scrolled away; e.g. with positions 3 to 7
        // visible the queue becomes 4, 5, 6, 7, 8.
        int firstVisible = mPageGallery.getFirstVisiblePosition();
        int lastVisible = mPageGallery.getLastVisiblePosition();
        requestThumbnail( firstVisible, lastVisible );
    }

    /**
     * 특정 index(0~)를 가진 페이지에 대하여 썸네일 요청
     * 아직 Gallery가 활성화되지 않은 상태에서는 해당 메소드가 호출되지 않도록 함.
     * @param page
     */
    public void requestThumbnail( int page ) {
        if( isVisible() ) {
            requestThumbnail( page, page );
        }
    }

    /**
     * Queues 0-based positions from first to last, each as its 1-based page number.
     */
    private void requestThumbnail( int firstVisiblePage, int lastVisiblePage ){
        for( int page = firstVisiblePage; page <= lastVisiblePage; ++page ) {
            // An entry already waiting moves to the tail instead of being doubled; e.g. a queue of
            // 2, 5 plus a request for position 1 gives 5, 2.
            if( mThumbnailQueue.contains( page + 1 ) )
                mThumbnailQueue.remove( page + 1 );

            // offer fails without blocking once 10 numbers are waiting; the dropped page is only
            // logged, and getView queues it again whenever it binds that row without a cached
            // bitmap.
            boolean result = mThumbnailQueue.offer( page + 1 );
            if( result == false ) {
                CoLog.d( getClass().getSimpleName(), String.format( "Thumbnail request for page %d failed.", page + 1 ) );
            }
        }
    }

    /**
     * Empties the queue and sets the task's ready flag, which releases a task spinning on an
     * outstanding bitmap.
     */
    private void cancelThumbnailRequest(){
        mThumbnailQueue.clear();
        if( mThumbnailTask != null )
            mThumbnailTask.setReadyForNext();
    }

    /**
     * Sole consumer of mThumbnailQueue: it takes one page, posts its render and waits for the
     * bitmap before taking the next, so the task has one render outstanding at a time.
     */
    private class ThumbnailTask extends AsyncTask<Void, Integer, Void>
    {
        /**
         * Written on the handler's thread by setReadyForNext and read in the background spin;
         * volatile makes each write visible to that loop.
         */
        private volatile boolean mReadyForNext;

        @Override
        protected Void doInBackground( Void... params ) {
            if( isCancelled() )
                return null;

            while( !isCancelled() ){
                Integer page = null;
                try {
                    // The 5-second timeout makes the loop recheck isCancelled even with no
                    // requests; an interrupt from cancel(true) also leads back to that check.
                    page = mThumbnailQueue.poll( 5, TimeUnit.SECONDS );
                    if( page == null ) continue;
                } catch( InterruptedException e ) {
                    continue;
                }

                // Cleared before the post, so a bitmap arriving from that post sets it true
                // afterwards; clearing it after posting could wipe out that signal.
                mReadyForNext = false;
                final Integer next = page;
                mHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        // Queue entries are 1-based, as getCurrentPageIndex is here; the listener
                        // hears only about the current page.
                        if( next.intValue() == mCoreInterface.getCurrentPageIndex() ) {
                            if( m_oPageChangeListener != null )
                                m_oPageChangeListener.onPreRequestThumbnail();
                        }

                        // Asks the core interface for a 120-by-157 thumbnail of page next.
                        mCoreInterface.getNoteThumbNail( next, 120, 157, 0 );
                    }
                } );
                // Spins without sleeping until setPageThumbnail or cancelThumbnailRequest calls
                // setReadyForNext, or the task is cancelled.
                while( !mReadyForNext ){
                    if( isCancelled() )
                        return null;
                }
            }

            return null;
        }

        private void setReadyForNext(){
            mReadyForNext = true;
        }
    }

    @Override
    public void onItemSelected( AdapterView< ? > parent, View view, int position, long id ) {
        // Rebuilds the queue from the visible range whenever the selection moves.
        requestThumbnail();
    }
    @Override
    public void onNothingSelected( AdapterView< ? > parent ) {

    }

    private final class PageThumbnailAdapter extends BaseAdapter {

        @Override
        public long getItemId( int position ) {
            return position;
        }

        @Override
        public Object getItem( int position ) {
            return mPageGallery.getChildAt(position);
        }

        @Override
        public int getCount() {
            // The page count is read from the core interface on each call.
            return mCoreInterface.getPageCount();
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            View v = convertView;
            ViewWrapper wrapper;
            // Inflates only when no recycled row is given, keeping a ViewWrapper in the tag so
            // later binds skip the view lookups.
            if( v == null ) {
                v = LayoutInflater.from( getActivity() ).inflate( R.layout.page_thumbnail_item, parent, false );
                wrapper = new ViewWrapper( v );
                v.setTag( wrapper );

            } else {
                wrapper = (ViewWrapper)v.getTag();
            }

            CoLog.e("UiPageGalleryFragment", "getview - p="+position );

            // Without a bitmap the placeholder shows and the page is queued; a stale bitmap stays
            // on screen while its flag is cleared and the page is queued again.
            Bitmap cache = mThumbnailCache.get( position );
            if( cache == null ) {
                wrapper.getThumbnailView().setImageResource( R.drawable.snotebook_page_thumbnail );
                requestThumbnail( position );
            } else {
                wrapper.getThumbnailView().setImageBitmap( cache );
                if( mDirtyPageFlags.get( position ) == true ) {
                    mDirtyPageFlags.put( position, false );
                    requestThumbnail( position );
                }
            }
            // Only the row at mSelectedPosition is activated.
            v.setActivated( position == mSelectedPosition ? true : false );
            // Rows are 0-based positions, but the label and the favorite and voice lookups use
            // 1-based page numbers; e.g. position 0 shows 1.
            wrapper.getPageNumberView().setText( Integer.toString( position + 1 ) );
            wrapper.getFavoriteCheckBox().setChecked( mCoreInterface.isFavoritePage( position + 1 ) );
            wrapper.getVoiceRecordingCheckBox().setChecked( mCoreInterface.getHasVoiceRecord( position + 1 ) );
            return v;
        }

    }

    /**
     * Marks 0-based positions first to last as stale; a last index of -1 means through the final
     * page, e.g. with 5 pages setPageDirty(2, -1) marks 2, 3 and 4.
     */
    public void setPageDirty( int firstPageIndex, int lastPageIndex ) {
        if ( lastPageIndex == -1 ) {
            lastPageIndex = mCoreInterface.getPageCount() - 1;
        }
        for ( int i = firstPageIndex; i <= lastPageIndex; ++i )
            mDirtyPageFlags.append( i, true );
        mPageAdapter.notifyDataSetChanged();
    }

    public void startPageEditor() {
        if( mSuppressPageEditorStart ) return;

        mSuppressPageEditorStart = true;

        mHandler.post( new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent( getActivity(), UiPageEditorActivity.class );
                // The extras carry the page count and the first visible 0-based position.
                i.putExtra( "page count", mPageAdapter.getCount() );
                i.putExtra( "position", mPageGallery.getFirstVisiblePosition() );
                UxNoteActivity activity = (UxNoteActivity)getActivity();
                activity.m_bSkipPause = true;
                // An active recording is stopped first; the recorder state then depends on whether
                // a voice record exists.
                if( activity.getNoteToolbar().isVoiceRecording() ) {
                    activity.getNoteToolbar().stopRecordingForce( true, true );
                    if( mCoreInterface.getHasVoiceRecord() ) {
                        activity.getNoteToolbar().setRecorderState( 3 );
                    } else {
                        activity.getNoteToolbar().setRecorderState( 0 );
                    }
                }
                // 캔버스 뷰의 데이터를 지워줌
                activity.getNoteToolbar().finalizeCanvas( false, false, false, false );
                // Paired with the onPostRequestThumbnail that onActivityResult posts when the
                // editor returns OK.
                if( m_oPageChangeListener != null )
                    m_oPageChangeListener.onPreRequestThumbnail();

                //검색 모드라면 검색 모드 해제
                if( activity.isSearchMode() ) {
                    activity.setSearchMode( false );
                }
                // onActivityResult matches this same request code.
                startActivityForResult( i, 3848 );
            }
        } );

    }

    @Override
    public int getRequestType() {
        return 0;
    }

    /**
     * Receives a 1-based page number and its bitmap; the listener hook is posted to mHandler,
     * while setPageThumbnail runs on the calling thread.
     */
    @Override
    public void OnDrawThumbnailBitmap( final int a_nPageIndex, final Bitmap a_oBitmap, int a_nReqResult ) {
        mHandler.post( new Runnable() {
            @Override
            public void run() {
                if( a_nPageIndex == mCoreInterface.getCurrentPageIndex() ) {
                    if( m_oPageChangeListener != null )
                        m_oPageChangeListener.onPostRequestThumbnail();
                }
            }
        } );
        setPageThumbnail( a_nPageIndex, a_oBitmap );

    }

    /**
     * Replaces any earlier listener; null turns the hooks off.
     */
    public void setPageChangeListener( OnPageChangeListener a_oListener ) {
        m_oPageChangeListener = a_oListener;
    }
    @Override
    public void onLocaleChanged() {
        // Labels are reloaded from resources so they follow the new locale.
        mEditButton.setText( R.string.viewmode_edit );
        mCloseButton.setText( R.string.string_page_gallery_close );
    }

    /**
     * Holds one gallery row, looks up each child view on first use and reuses it after that.
     */
    public static class ViewWrapper {

        private View mView;
        private ImageView mThumbnailView;
        private TextView mPageNumberView;
        private CheckBox mFavoriteCheckBox;
        private CheckBox mVoiceRecordingCheckBox;

        private boolean mSetThumbnail;

        public ViewWrapper( View view ) {
            mView = view;
        }

        public ImageView getThumbnailView() {
            if( mThumbnailView == null )
                mThumbnailView = (ImageView)mView.findViewById( R.id.thumbnail );
            return mThumbnailView;
        }

        public TextView getPageNumberView() {
            if( mPageNumberView == null )
                mPageNumberView = (TextView)mView.findViewById( R.id.page_number );
            return mPageNumberView;
        }

        public CheckBox getFavoriteCheckBox() {
            if( mFavoriteCheckBox == null )
                mFavoriteCheckBox = (CheckBox)mView.findViewById( R.id.favorite );
            return mFavoriteCheckBox;
        }

        public CheckBox getVoiceRecordingCheckBox() {
            if( mVoiceRecordingCheckBox == null )
                mVoiceRecordingCheckBox = (CheckBox)mView.findViewById( R.id.voice );
            return mVoiceRecordingCheckBox;
        }

        /**
         * Recycles the bitmap behind the thumbnail view unless the view was never looked up or
         * shows a ColorDrawable; a recycled bitmap cannot be drawn, so the view needs a new image
         * first.
         */
        public void recycleThumbnail() {
            if( mThumbnailView != null ) {

                Drawable drawable = mThumbnailView.getDrawable();
                if( drawable != null && !(drawable instanceof ColorDrawable) ) {
                    Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                    if( bitmap != null ) {
                        bitmap.recycle();
                        mSetThumbnail = false;
                    }
                }
            }
        }
    }

    /**
     * Queues the visible thumbnails again after a history change, only while shown.
     */
    public void onHistoryStackChanged() {
        if( isVisible() ) {
            requestThumbnail();
        }
    }

    @Override
    public void onFavoriteStateChanged( int pageNum, boolean on ) {
        if( isVisible() )
            mPageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onVoiceMemoChanged( int a_nPage, boolean a_bHasMemo ) {
        if( isVisible() ) {
            mPageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the deleted position and every position after it as stale.
     */
    public void onPageDelete( int nPage ) {
        setPageDirty( nPage, -1 );

    }

    /**
     * Does nothing before findViews has set the gallery.
     */
    public void requestFocus() {
        if( mPageGallery != null ) {
            mPageGallery.requestFocus();
        }
    }
}

/*
 * Shows the open note's pages as a grid of thumbnails so the user can reorder, copy or delete
 * them, and reports back to the caller whether anything changed. In NORMAL mode a tap returns that
 * page's position and a long press starts a drag that moves one page. COPY mode collects several
 * pages, PASTE mode then picks one target page, and DELETE mode collects pages and asks for
 * confirmation. Every page operation goes through the core function singleton, which uses 1-based
 * page numbers while the grid uses 0-based positions, so the code adds 1 wherever the two meet.
 * Thumbnails are requested per page and arrive through listener callbacks. They go into a static
 * cache that survives configuration changes and is cleared only when the activity is finished for
 * good. A pinch switches between the small and large thumbnail layouts.
 */
package com.privenex.note;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.privenex.SNote;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.evengine.EvListener;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.uxcontrol.uicontrol.helper.UiVoiceRecorderHelper;
import com.sec.android.app.snotebook.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UiPageEditorActivity extends UiPageGridActivity
        implements ScaleGestureDetector.OnScaleGestureListener, AdapterView.OnItemLongClickListener,
        View.OnDragListener {

    /**
     * Pixel threshold on how far the span changed between the start and end of a pinch; smaller
     * changes are ignored in onScaleEnd.
     */
    private static final int MINIMUM_DISTANCE = 100;
    /**
     * Keyed by 0-based grid position. Being static, it outlives one activity instance, so a
     * recreated activity after rotation can show thumbnails at once.
     */
    private static SparseArray<Bitmap> mThumbnailCache = new SparseArray<Bitmap>();
    /**
     * Thumbnail sizes passed to the core request; the large or small pair is chosen from
     * mUseLargeThumbnail.
     */
    private static final int THUMBNAIL_LARGE_WIDTH = 310;
    private static final int THUMBNAIL_LARGE_HEIGHT = 407;
    private static final int THUMBNAIL_SMALL_WIDTH = 200;
    private static final int THUMBNAIL_SMALL_HEIGHT = 276;
    /**
     * Width in pixels of the vertical bar that marks where a dragged page will land.
     */
    private static final int DROP_INDICATOR_WIDTH = 4;
    /**
     * Subtracted from a child's global top edge when placing the indicator window vertically.
     */
    private static final int NOTIFICATION_BAR_HEIGHT = 50;
    /**
     * Result extra (also a saved-state key) holding whether any page was moved, pasted or deleted
     * during this session.
     */
    public static final String PAGE_CHANGED = "page changed";
    /**
     * Result extra holding the 0-based position the user tapped in NORMAL mode.
     */
    public static final String PAGE_INDEX = "page index changed";
    private static final String USE_LARGE_THUMBNAIL = "use large thumbnail";
    private static final String CURRENT_EDIT_MODE = "current edit mode";
    private static final String ITEMS_TO_COPY = "items to copy";
    private static final String CHECKED_ITEMS = "checked items";

    /**
     * The mode is saved by ordinal, so reordering these constants would change which mode a saved
     * bundle restores.
     */
    private enum EditMode {
        NORMAL,
        COPY,
        PASTE,
        DELETE
    };

    private EditMode mEditMode;
    /**
     * 0-based positions picked in COPY mode, in ascending order; read by PASTE mode and saved only
     * while in PASTE mode.
     */
    private ArrayList<Integer> mItemsToCopy;
    private ScaleGestureDetector mScaleGestureDetector;
    private boolean mUseLargeThumbnail;
    private WindowManager.LayoutParams mIndicatorLayoutParams;
    private View mIndicatorView;
    /**
     * Drop target used by ACTION_DROP, where the page number is this value plus 1. -2 means no
     * target and is rejected. -1 can arise from a centre drop onto position 0 while dragging a
     * later page.
     */
    private int mLastDragPosition = -2;
    /**
     * The grid child last found under the drag pointer. It may be dimmed to 0.5 alpha, and it is
     * reset to full alpha whenever the pointer moves on or leaves.
     */
    private View mChildUnderPointer;
    private boolean mPageChanged;
    private PasteAsyncTask mPasteAsyncTask;
    private PageEditorAdapter mAdapter;
    private CoCoreFunctionInterface mCoreInterface;
    private UiVoiceRecorderHelper m_oHelper;
    /**
     * While true, requestThumbnail does nothing; set for the duration of a paste.
     */
    protected boolean mSuppressThumbnailRequest;
    /**
     * Counts page operations between undo clears; see checkPageChangedCount.
     */
    private int m_nChangedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SNote.getInstance().setTopActivity(this, 3848);

        mCoreInterface = CoCoreFunctionInterface.getInstance();
        m_oHelper = UiVoiceRecorderHelper.getInstance(this);
        super.onCreate(savedInstanceState);

        // mItemsToCopy must be restored before setEditMode, because PASTE mode reads its size for
        // the title.
        if (savedInstanceState != null) {
            mUseLargeThumbnail = savedInstanceState.getBoolean(USE_LARGE_THUMBNAIL, false);
            mPageChanged = savedInstanceState.getBoolean(PAGE_CHANGED);
            mItemsToCopy = savedInstanceState.getIntegerArrayList(ITEMS_TO_COPY);
            ArrayList<Integer> checkedItems = savedInstanceState.getIntegerArrayList(CHECKED_ITEMS);
            setEditMode(EditMode.values()[savedInstanceState.getInt(CURRENT_EDIT_MODE)]);
            // Checks are reapplied only after setEditMode, because setEditMode clears all grid
            // choices.
            if (checkedItems != null) {
                for (Integer i : checkedItems) {
                    getPageGridView().setItemChecked(i, true);
                }
            }
            updateTitle();
        } else {
            setEditMode(EditMode.NORMAL);
        }

        // Routes the core's thumbnail callbacks to mCoreListener below.
        mCoreInterface.setSNoteListener(mCoreListener);
        mScaleGestureDetector = new ScaleGestureDetector(this, this);

        // The default grid is already in place, so only the large layout needs swapping in.
        // changeGridView reattaches the listeners for the new grid, and the two lines below attach
        // them for the default one.
        if (mUseLargeThumbnail) {
            changeGridView(R.layout.edit_page_grid_large);
        }

        getPageGridView().setOnItemLongClickListener(this);
        getPageGridView().setOnDragListener(this);
    }

    @Override
    protected void onPause() {
        // Suspends the engine thread while the screen is paused; onResume resumes it before
        // anything else.
        ICoEngineInterface.getInterface().IThreadSuspend();

        super.onPause();
    }

    @Override
    protected void onResume() {
        ICoEngineInterface.getInterface().IThreadResume();

        super.onResume();

        if (CoCoreFunctionInterface.getInstance() != null) {
            if (!CoCoreFunctionInterface.getInstance().isCloseEngine())
                finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A rotation keeps the static cache for the new instance; a real finish drops every cached
        // bitmap.
        if (!isChangingConfigurations()) {
            mThumbnailCache.clear();
        }

        // If a paste is still running, detach dismisses its progress dialog, which belongs to this
        // activity's window.
        if (mPasteAsyncTask != null) {
            mPasteAsyncTask.detach();
        }
    }

    @Override
    protected PageAdapter onCreatePageAdapter() {
        // Kept in a field so mode changes, moves, deletes and pastes can call notifyDataSetChanged
        // on it.
        mAdapter = new PageEditorAdapter();
        return mAdapter;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the scale detector first, so a pinch is seen even when grid children
        // consume the touches.
        mScaleGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuId = 0;

        // The menu is inflated again after each invalidateOptionsMenu call in setEditMode, so the
        // menu resource follows the current mode.
        switch (mEditMode) {
            case NORMAL:
                menuId = R.menu.page_editor;
                break;
            case COPY:
            case PASTE:
            case DELETE:
                menuId = R.menu.page_picker;
                break;
        }

        getMenuInflater().inflate(menuId, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Done stays disabled until at least one page is checked.
        if (menu.findItem(R.id.done) != null && getPageGridView() != null)
            menu.findItem(R.id.done).setEnabled(getPageGridView().getCheckedItemCount() > 0);

        if (mEditMode == EditMode.DELETE) {
            menu.findItem(R.id.done).setTitle(R.string.string_menu_delete);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cancel:
                // Cancel in NORMAL mode leaves the screen with the changed flag; in any other mode
                // it only drops back to NORMAL and discards the selection.
                if (mEditMode == EditMode.NORMAL) {
                    Intent result = new Intent().putExtra(PAGE_CHANGED, mPageChanged);
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    setEditMode(EditMode.NORMAL);
                }
                break;

            case R.id.copy:
                setEditMode(EditMode.COPY);
                break;

            case R.id.delete:
                setEditMode(EditMode.DELETE);
                break;

            case R.id.done:
                // Done runs the action of the current mode; COPY leads on to PASTE rather than
                // finishing.
                switch (mEditMode) {
                    case COPY:
                        copy();
                        return true;
                    case PASTE:
                        paste();
                        return true;
                    case DELETE:
                        delete();
                        return true;
                }
                break;
        }

        return true;
    }

    /**
     * Sets the mode and rebuilds everything that depends on it: title, grid choice mode, the
     * select-all row, the menu and the item views, whose checkboxes show only outside NORMAL.
     */
    private void setEditMode(EditMode editMode) {
        mEditMode = editMode;
        int choiceMode;
        int selectAllVisibility;

        switch (mEditMode) {
            case COPY:
                setTitle(R.string.copy_pages);
                choiceMode = GridView.CHOICE_MODE_MULTIPLE;
                selectAllVisibility = View.VISIBLE;
                break;
            case PASTE:
                setSuppressCountDisplay(true);
                setTitle(getString(R.string.pages_selected, mItemsToCopy.size()));
                // Single choice, because a paste needs exactly one target page to insert after.
                choiceMode = GridView.CHOICE_MODE_SINGLE;
                selectAllVisibility = View.GONE;
                break;
            case DELETE:
                setTitle(R.string.delete_pages);
                choiceMode = GridView.CHOICE_MODE_MULTIPLE;
                selectAllVisibility = View.VISIBLE;
                break;
            default:
                setSuppressCountDisplay(false);
                clearChoices();
                setTitle(R.string.edit_pages);
                updateTitle();
                choiceMode = GridView.CHOICE_MODE_NONE;
                selectAllVisibility = View.GONE;
                break;
        }

        // Every mode switch clears choices, so a caller that wants checks kept must set them
        // afterwards.
        getPageGridView().clearChoices();
        getPageGridView().setChoiceMode(choiceMode);
        getSelectAllLayout().setVisibility(selectAllVisibility);
        getSelectAllLayout().setFocusable(selectAllVisibility == View.VISIBLE);
        invalidateOptionsMenu();
        // Besides redrawing items, the adapter override also queues a new round of thumbnail
        // requests.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(USE_LARGE_THUMBNAIL, mUseLargeThumbnail);
        outState.putInt(CURRENT_EDIT_MODE, mEditMode.ordinal());
        outState.putBoolean(PAGE_CHANGED, mPageChanged);

        // Only entries whose value is true are saved, since the array can also hold unchecked
        // positions as false.
        SparseBooleanArray checkedItemPositions = getPageGridView().getCheckedItemPositions();
        if (checkedItemPositions != null) {
            ArrayList<Integer> checkedItems = new ArrayList<Integer>(checkedItemPositions.size());
            for (int i = 0; i < checkedItemPositions.size(); i++) {
                if (checkedItemPositions.valueAt(i)) {
                    checkedItems.add(checkedItemPositions.keyAt(i));
                }
            }
            outState.putIntegerArrayList(CHECKED_ITEMS, checkedItems);
        }
        
        if (mEditMode == EditMode.PASTE) {
            outState.putIntegerArrayList(ITEMS_TO_COPY, mItemsToCopy);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        switch (mEditMode) {
            case NORMAL:
                // Returns the tapped 0-based position with the changed flag and closes the screen.
                Intent result = new Intent()
                        .putExtra(PAGE_INDEX, position)
                        .putExtra(PAGE_CHANGED, mPageChanged);
                setResult(RESULT_OK, result);
                finish();
                break;
            case COPY:
            case PASTE:
            case DELETE:
                super.onItemClick(parent, v, position, id);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        if (mEditMode == EditMode.NORMAL) {
            ClipData.Item item = new ClipData.Item("page");
            ClipData data = new ClipData("com.sec.android.app.snotebook.page", new String[] {
                    "snote/page"
            }, item);
            // The dragged 0-based position travels as the drag's local state and is read back in
            // onDrag for ACTION_DROP and the dimming check.
            v.startDrag(data, new View.DragShadowBuilder(v), position, 0);
            return true;
        }

        // Outside NORMAL mode the long press is not consumed, so no drag starts while pages are
        // being selected.
        return false;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        GridView gridView = getPageGridView();
        int x = (int) event.getX();
        int y = (int) event.getY();

        // The indicator is a separate window added through WindowManager, placed in screen
        // coordinates. Its params and view are built once and reused for later drags.
        if (mIndicatorLayoutParams == null) {
            mIndicatorLayoutParams = new WindowManager.LayoutParams(
                    DROP_INDICATOR_WIDTH, 0, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.RGB_888);
            mIndicatorLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        }

        if (mIndicatorView == null) {
            mIndicatorView = new View(this);
            mIndicatorView.setBackgroundColor(0xff0a8bcc);
        }

        switch (event.getAction()) {
            // Drag ended, with or without a drop: restore the child, remove the indicator and
            // reset the target to -2 so no stale target is carried into the next drag.
            case DragEvent.ACTION_DRAG_ENDED:
                if (mChildUnderPointer != null) {
                    mChildUnderPointer.setAlpha(1f);
                }
                if (mIndicatorView.getParent() != null) {
                    getWindowManager().removeView(mIndicatorView);
                }
                mLastDragPosition = -2;
                return true;

            case DragEvent.ACTION_DRAG_EXITED:
                if (mChildUnderPointer != null) {
                    mChildUnderPointer.setAlpha(1f);
                }
                return true;

            case DragEvent.ACTION_DRAG_LOCATION:
                // Pointer y minus the action bar height. In the top third the grid scrolls up, and
                // in the bottom third it scrolls down, by 75 px over 200 ms per location event.
                // The indicator is hidden while scrolling, since its target is moving.
                int yOffset = (y - getActionBar().getHeight());
                final int SCROLL_DISTANCE = 75;
                int SCROLL_SPEED = 200;

                if (gridView.canScrollVertically(-1) && yOffset < gridView.getHeight() / 3) {
                    // scroll up
                    gridView.smoothScrollBy(-SCROLL_DISTANCE, SCROLL_SPEED);
                    if (mIndicatorView.getParent() != null) {
                        getWindowManager().removeView(mIndicatorView);
                    }
                } else if (gridView.canScrollVertically(1)
                        && yOffset > gridView.getHeight() * 2 / 3) {
                    gridView.smoothScrollBy(SCROLL_DISTANCE, SCROLL_SPEED);
                    if (mIndicatorView.getParent() != null) {
                        getWindowManager().removeView(mIndicatorView);
                    }
                } else {
                    int gridSpacing;
                    if (mUseLargeThumbnail) {
                        gridSpacing = getResources().getDimensionPixelSize(
                                R.dimen.edit_page_grid_spacing_large);
                    } else {
                        gridSpacing = getResources().getDimensionPixelSize(
                                R.dimen.edit_page_grid_spacing_small);
                    }

                    if (mChildUnderPointer != null) {
                        mChildUnderPointer.setAlpha(1f);
                    }

                    // Middle band: work out the drop target from the child under the pointer.
                    int pos = gridView.pointToPosition(x, y);
                    if (pos != AdapterView.INVALID_POSITION) {
                        mChildUnderPointer = gridView.getChildAt(pos -
                                gridView.getFirstVisiblePosition());

                        Rect childBounds = new Rect();
                        mChildUnderPointer.getGlobalVisibleRect(childBounds);

                        mIndicatorLayoutParams.height = childBounds.height();
                        mIndicatorLayoutParams.y = childBounds.top - NOTIFICATION_BAR_HEIGHT;

                        // The centre half of a child means dropping onto it. For a child with left
                        // 100 and width 200, the centre is 200, so x between 150 and 250 counts.
                        // No indicator is shown, and the target becomes that position, minus 1
                        // when it lies before the dragged page.
                        if (x > childBounds.centerX() - childBounds.width() / 4
                                && x < childBounds.centerX() + childBounds.width() / 4) {

                            int position = (int) event.getLocalState();
                            // Do not make child translucent if child being
                            // dragged is itself.
                            if (position != pos) {
                                mChildUnderPointer.setAlpha(0.5f);
                            }
                            if (mIndicatorView.getParent() != null) {
                                getWindowManager().removeView(mIndicatorView);
                            }
                            mLastDragPosition = pos;
                            if (mLastDragPosition < position) {
                                mLastDragPosition--;
                            }
                            return true;
                        }

                        // Outside the centre band, the left side puts the bar in the gap before
                        // the child with target pos-1, clamped to 0. The right side puts it in the
                        // gap after, with target pos. For pos 3 the targets are 2 and 3.
                        if (x < childBounds.centerX()) {
                            mIndicatorLayoutParams.x = childBounds.left - gridSpacing / 2
                                    - DROP_INDICATOR_WIDTH / 2;
                            mLastDragPosition = Math.max(pos - 1, 0);
                        } else {
                            mIndicatorLayoutParams.x = childBounds.right + gridSpacing / 2
                                    - DROP_INDICATOR_WIDTH / 2;
                            mLastDragPosition = pos;
                        }
                    } else {
                        // Position not found; assume user tried to drop an item
                        // to the last line but passed beyond last item of the
                        // line.
                        View endView = gridView.getChildAt(gridView.getLastVisiblePosition()
                                - gridView.getFirstVisiblePosition());
                        Rect endViewBounds = new Rect();
                        endView.getGlobalVisibleRect(endViewBounds);
                        Rect endViewHit = new Rect();
                        endView.getHitRect(endViewHit);
                        if (y > endViewHit.bottom || (
                                x > endViewHit.right && y > endViewHit.top &&
                                        y < endViewHit.bottom)) {
                            mIndicatorLayoutParams.x = endViewBounds.right + gridSpacing / 2;
                            mIndicatorLayoutParams.y = endViewBounds.top - NOTIFICATION_BAR_HEIGHT;
                            mLastDragPosition = gridView.getLastVisiblePosition();
                        } else {
                            return true;
                        }
                    }

                    // The first location event adds the indicator window; later ones only move or
                    // resize it.
                    if (mIndicatorView.getParent() == null) {
                        getWindowManager().addView(mIndicatorView, mIndicatorLayoutParams);
                    } else {
                        getWindowManager().updateViewLayout(mIndicatorView, mIndicatorLayoutParams);
                    }
                }
                return true;

            case DragEvent.ACTION_DROP:
                // Rejects a drop with no target (-2) or a target past the last page.
                if (mLastDragPosition < -1 || mLastDragPosition >= gridView.getCount()) {
                    return false;
                }

                // Converts to 1-based page numbers for the core. Dragging position 5 onto the
                // centre of position 2 gives target 1, so toMove is 2 and movePage is 6. Equal
                // numbers mean the page would stay put, so nothing happens.
                int position = (int) event.getLocalState();
                int movePage = position + 1;
                int toMove = mLastDragPosition + 1;

                if (movePage == toMove) {
                    return true;
                }

                mCoreInterface.movePage(toMove, movePage);
                mPageChanged = true;
                checkPageChangedCount();
                mAdapter.notifyDataSetChanged();

                return true;
        }
        return true;
    }

    /**
     * Counts operations and, on every fourth call, clears the core undo state and marks the note
     * modified. Calls one to three raise the count from 0 to 3, and the fourth sees 3, clears and
     * resets to 0.
     */
    private void checkPageChangedCount() {
        if(m_nChangedCount >= 3)
        {
            mCoreInterface.clearUndoState();
            mCoreInterface.setUserModified(true, true);
            m_nChangedCount = 0;
        }
        else{
            m_nChangedCount++;
        }
        
    }
    
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Returning false keeps the detector from resetting its previous span, so onScaleEnd
        // compares the span at the end with the span at the start of the whole gesture.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        float currentSpan = detector.getCurrentSpan();
        float previousSpan = detector.getPreviousSpan();

        // With a 100 px threshold, a pinch from 400 to 350 px is ignored and one from 400 to 250
        // px counts.
        if (Math.abs(currentSpan - previousSpan) < MINIMUM_DISTANCE) {
            return;
        }

        // Pinching in shrinks large thumbnails to small. Spreading enlarges small ones, and
        // spreading while already large leaves the screen. Pinching in on small thumbnails does
        // nothing.
        if (currentSpan < previousSpan && mUseLargeThumbnail) {
            mUseLargeThumbnail = false;
            changeGridView(R.layout.edit_page_grid_small);
        } else if (currentSpan > previousSpan && ! mUseLargeThumbnail) {
            mUseLargeThumbnail = true;
            changeGridView(R.layout.edit_page_grid_large);
        } else if (currentSpan > previousSpan && mUseLargeThumbnail) {
            Intent result = new Intent().putExtra(PAGE_CHANGED, mPageChanged);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    protected void changeGridView(int layout) {
        // The base method installs a new grid view, so the long-press and drag listeners must be
        // set again on it.
        super.changeGridView(layout);
        GridView gridView = getPageGridView();
        gridView.setOnItemLongClickListener(this);
        gridView.setOnDragListener(this);
    }

    private void delete() {
        // Keys of SparseBooleanArray come in ascending order, so the list holds 0-based positions
        // sorted low to high.
        SparseBooleanArray checkedItemPositions = getPageGridView().getCheckedItemPositions();
        final List<Integer> pageToDeleteList = new ArrayList<Integer>(
                mCoreInterface.getPageCount());
        for (int i = 0; i < checkedItemPositions.size(); i++) {
            if (checkedItemPositions.valueAt(i)) {
                pageToDeleteList.add(checkedItemPositions.keyAt(i));
            }
        }

        final int size = pageToDeleteList.size();
        // Decides both the dialog message and the extra steps around deletion when every page is
        // selected.
        final boolean isDeleteAll = size == mCoreInterface.getPageCount();
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.delete_preset_popup_title)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Thumbnail requests and pending core work are cancelled before pages
                        // start disappearing.
                        cancelThumbnailRequest();
                        mCoreInterface.Cancel();
                        // 0-based, matching the positions in pageToDeleteList.
                        int nCurrentPage = mCoreInterface.getCurrentPageIndex() - 1;
                        if(isDeleteAll)
                        {
                            // When every page is selected, insertPage(size) runs first, and the
                            // undo continue flag stays 1 until all deletions are done.
                            mCoreInterface.setUndoContinueFlag(1);
                            mCoreInterface.insertPage(size);
                        }
                        
                        // Deleting from the highest page down keeps the lower numbers valid.
                        // Positions 1 and 3 become deletions of page 4, then page 2.
                        Collections.reverse(pageToDeleteList);
                        
                        for (int i = 0; i < pageToDeleteList.size(); i++) {
                            //    타깃 페이지 음성삭제
                            int nTarget = pageToDeleteList.get(i);
                            // The current page's voice memo is detached from the recorder helper
                            // and removed before that page is deleted.
                            if( nTarget == nCurrentPage )
                            {
                                m_oHelper.setVoiceMemoFile(null, true);
                                mCoreInterface.removeVoiceRecordFile();
                            }
                            mCoreInterface.deletePage(pageToDeleteList.get(i) + 1);
                            checkPageChangedCount();
                        }
                        // Config info is refreshed once after the loop, and the adapter then
                        // re-reads the page count from the core.
                        mCoreInterface.forceConfigInfoUpdate();
                        mAdapter.notifyDataSetChanged();
                        mPageChanged = true;
                        // Deleting everything closes the screen with the changed flag; otherwise
                        // the screen returns to NORMAL mode.
                        if(isDeleteAll)
                        {
                            mCoreInterface.setUndoContinueFlag(0);
                            Intent intent = new Intent().putExtra(PAGE_CHANGED, mPageChanged);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        setEditMode(EditMode.NORMAL);
                    }
                }).setNegativeButton(android.R.string.cancel, null);
        // The plural message uses size both to pick the plural form and as its number.
        if (isDeleteAll) {
            builder.setMessage(R.string.warn_deleting_all_pages);
        } else
            builder.setMessage(
                    getResources().getQuantityString(R.plurals.page_will_be_deleted, size, size));

        builder.show();
    }

    /**
     * Stores the checked 0-based positions in ascending order. PASTE mode follows only if at least
     * one page was checked; otherwise the screen goes back to NORMAL.
     */
    private void copy() {
        SparseBooleanArray checkedItems = getPageGridView().getCheckedItemPositions();
        mItemsToCopy = new ArrayList<Integer>(checkedItems.size());

        for (int i = 0; i < checkedItems.size(); i++) {
            if (checkedItems.valueAt(i)) {
                mItemsToCopy.add(checkedItems.keyAt(i));
            }
        }
        if (getPageGridView().getCheckedItemCount() > 0) {
            setEditMode(EditMode.PASTE);
        } else {
            setEditMode(EditMode.NORMAL);
        }
    }

    private void paste() {
        // The single checked position, -1 when none. It becomes a 1-based page number after which
        // the copies go.
        int pageIndex = getPageGridView().getCheckedItemPosition();
        boolean everythingOK = pageIndex != -1 & mItemsToCopy.size() > 0;
        if (everythingOK) {
            pageIndex++;
            mPasteAsyncTask = new PasteAsyncTask(pageIndex);
            mPasteAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            mPageChanged = true;
        }
    }

    /**
     * Runs the paste off the UI thread. The orientation is locked so a rotation can't recreate the
     * activity mid-paste, thumbnail requests are suppressed, and a progress dialog is shown until
     * onPostExecute.
     */
    private final class PasteAsyncTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog mProgressDialog;
        private int mRequestedOrientation;
        private final int index;

        private PasteAsyncTask(int index) {
            this.index = index;
        }

        @Override
        protected void onPreExecute() {
            mRequestedOrientation = getRequestedOrientation();
            Utils.requestFixOrientation(UiPageEditorActivity.this);
            mSuppressThumbnailRequest = true;

            mProgressDialog = ProgressDialog.show(UiPageEditorActivity.this, null,
                    getText(R.string.string_progress_loading));
        }

        @Override
        protected Void doInBackground(Void... params) {
            cancelThumbnailRequest();
            mCoreInterface.Cancel();

            // The page count grows by one per copy, so the source number is measured from the end
            // of the note. moveOffset adds back sources that lie before the target. Example: 5
            // pages, copy pages 2 and 4 after page 3. Page 2 gives source 5-(5-2)=2 and
            // destination 4. Page 4, with the count now 6 and the offset reset to 0, gives source
            // 6-(5-4)=5 and destination 5.
            int moveOffset = 0;
            int nInitPageCount = mCoreInterface.getPageCount();
            
            for (int i = 0; i < mItemsToCopy.size(); i++) {
                int page = mItemsToCopy.get(i) + 1;

                if (page > index) {
                    moveOffset = 0;
                }
                
                int nSrcPageIndex = mCoreInterface.getPageCount() - (nInitPageCount - (page - moveOffset));
                
                // Favorite state and tags are read from the source before duplicatePage, then
                // written to the destination page afterwards.
                boolean bFavorite = mCoreInterface.isFavoritePage(nSrcPageIndex);
                int nTagCount = mCoreInterface.getPageTagStringCount(nSrcPageIndex);
                String[] szPageTagString = new String[nTagCount];
                for(int ti=0;ti<nTagCount; ti++)
                {
                    szPageTagString[ti] = mCoreInterface.getPageTagString(ti, nSrcPageIndex);
                }
                
                // The voice file is copied to a new name so the duplicate gets its own file; an
                // empty path is treated as no memo.
                String szVoicePath = mCoreInterface.getVoiceRecordFile(nSrcPageIndex);
                if( szVoicePath != null &&  szVoicePath.length() > 0){
                    String newPath = Utils.getVoiceRecorderFileName();
                    Utils.copyFile(UiPageEditorActivity.this, szVoicePath, newPath, false);
                    szVoicePath = newPath;
                }
                else{
                    szVoicePath = null;
                }
                int nDestPageIndex = index + 1 + i;
                String szDrawingHistoryPath = mCoreInterface.getDrawingHistoryPath(nSrcPageIndex);
                if( szDrawingHistoryPath != null &&  szDrawingHistoryPath.length() > 0){
                    // The time plus the loop index keeps two copies made within the same
                    // millisecond from sharing a name.
                    String newPath = FmFileDefine.DRAWING_HISTORY_PATH + "_" + System.currentTimeMillis() + "_" + i;
                    Utils.copyFile(UiPageEditorActivity.this, szDrawingHistoryPath, newPath, false);
                    szDrawingHistoryPath = newPath;
                }
                else{
                    szDrawingHistoryPath = null;
                }
                mCoreInterface.duplicatePage(nSrcPageIndex, nDestPageIndex);
                mCoreInterface.forceConfigInfoUpdate();
                mCoreInterface.setFavoritePage(bFavorite, nDestPageIndex);
                for(int ti=0;ti<nTagCount; ti++)
                {
                    mCoreInterface.setPageTagString(szPageTagString[ti], nDestPageIndex);
                }
                if(szVoicePath != null)
                    mCoreInterface.setVoiceRecordFile(szVoicePath, nDestPageIndex);
                
                if(szDrawingHistoryPath != null){
                    mCoreInterface.setDrawingHistoryPath(szDrawingHistoryPath, nDestPageIndex);
                }
                // Only sources before the target need the offset; it is reset when a later source
                // comes up.
                if (page < index) {
                    moveOffset++;
                }
                
                checkPageChangedCount();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Back on the UI thread: the orientation is restored, thumbnails are allowed again,
            // the dialog is dismissed unless detach already did so, and the screen returns to
            // NORMAL mode.
            setRequestedOrientation(mRequestedOrientation);
            mSuppressThumbnailRequest = false;
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }

            mAdapter.notifyDataSetChanged();
            setEditMode(EditMode.NORMAL);
        }

        public void detach() {
            // Dismisses only while the task is still running with its dialog showing, and nulls
            // the dialog so onPostExecute skips it.
            if (mPasteAsyncTask.getStatus() == Status.RUNNING && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    @Override
    protected void requestThumbnail(int index) {
        // The result arrives later through mCoreListener; the size follows the current layout.
        if (!mSuppressThumbnailRequest) {
            int width = THUMBNAIL_SMALL_WIDTH;
            int height = THUMBNAIL_SMALL_HEIGHT;
            if (mUseLargeThumbnail) {
                width = THUMBNAIL_LARGE_WIDTH;
                height = THUMBNAIL_LARGE_HEIGHT;
            }
            mCoreInterface.getNoteThumbNail(index, width, height, UDM.PageThumbnailReqType.REQ_PAGE_EDITOR);
        }
    }

    /**
     * Thumbnails come in two steps. The core first asks for a bitmap of a given size to draw into,
     * then reports the drawn 1-based page. The field links the two steps, so each draw callback
     * uses the bitmap from the latest get.
     */
    private EvListener.SNoteListener mCoreListener = new EvListener.SNoteListenerAdapter() {
        private Bitmap mThumbnailBitmap;

        @Override
        public Bitmap OnSNoteGetPageThumbnail(int a_nRetVal, int a_nWidth, int a_nHeight) {
            mThumbnailBitmap = Bitmap.createBitmap(a_nWidth, a_nHeight,
                    Bitmap.Config.RGB_565);

            return mThumbnailBitmap;
        }

        @Override
        public void OnSNoteDrawPageThumbnail(int a_nRetVal, int nUserMode) {
            int pageIndex = a_nRetVal - 1;
            // The cache keeps its own copy, separate from the bitmap handed to setThumbnail.
            // append replaces any earlier entry for the same position.
            Bitmap sBitmap = Bitmap.createBitmap(mThumbnailBitmap); // copy for the cache
            mThumbnailCache.append(pageIndex, sBitmap);
            setThumbnail(pageIndex, mThumbnailBitmap);
        }
    };

    @Override
    protected int getPageIndex(int pos) {
        // In this screen every grid position is its own page index.
        return pos;
    }

    @Override
    protected boolean hasVoicememo(int a_nPageIndex) {
        // Takes a 1-based page number; getView passes position+1.
        return mCoreInterface.getHasVoiceRecord(a_nPageIndex);
    }
    @Override
    protected boolean isSetFavorite(int a_nPageIndex) {
        return mCoreInterface.isFavoritePage(a_nPageIndex);
    }

    protected class PageEditorAdapter extends PageAdapter {

        @Override
        public int getCount() {
            // Read live from the core, so moves, deletes and pastes show after
            // notifyDataSetChanged without any local list.
            return mCoreInterface.getPageCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewWrapper viewWrapper;
            int layout = R.layout.edit_page_item_small;
            // Item layout follows the thumbnail size; after a pinch the new grid creates fresh
            // views with the new layout.
            if (mUseLargeThumbnail) {
                layout = R.layout.edit_page_item_large;
            }

            if (view == null) {
                view = LayoutInflater.from(UiPageEditorActivity.this).inflate(layout, parent, false);
                viewWrapper = new ViewWrapper(view);
                view.setTag(viewWrapper);
            } else {
                viewWrapper = (ViewWrapper) view.getTag();
            }

            viewWrapper.getCheckBox().setVisibility(mEditMode == EditMode.NORMAL ?
                    View.GONE : View.VISIBLE);
            viewWrapper.getPageNumberView().setText(Integer.toString(position + 1));
            viewWrapper.getFavoriteCheckBox().setChecked(isSetFavorite(position+1));
            viewWrapper.getVoiceRecordingCheckBox().setChecked(hasVoicememo(position+1));
            
            // Cached thumbnail if present, else a placeholder until the requested one arrives.
            Bitmap bitmap = mThumbnailCache.get(position);
            if (bitmap != null) {
                viewWrapper.getThumbnailView().setImageBitmap(bitmap);
            } else {
                viewWrapper.getThumbnailView().setImageResource(R.drawable.snote_edit_thumbnail);
            }

            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Every refresh also schedules thumbnail requests for all pages, since page content at
            // a position may have changed.
            requestAllThumbnailsDelayed();
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back acts like Cancel: it leaves any selection mode first, and only in NORMAL mode does
        // it close with the changed flag.
        if(mEditMode != EditMode.NORMAL){
            setEditMode(EditMode.NORMAL);            
        }
        else{
            Intent result = new Intent().putExtra(PAGE_CHANGED, mPageChanged);
            setResult(RESULT_OK, result);
            super.onBackPressed();            
        }
    }
}

/*
 * Shows a hover preview popup for a file-manager item: one note cover, one page thumbnail, or a
 * paged grid of a folder's recent items. Callers use show(), which clears any current popup and,
 * after a 400 ms timer, runs showDelay on the handler thread. showDelay builds the content through
 * ItemWrapper or FolderChildWrapper, sizes it, lets adjustLocation choose a screen position and
 * animation, then opens a PopupWindow. Thumbnails arrive later through the HoverPreThumnailLoader
 * callbacks and are written into the cells or cached on the item. Hover and touch listeners drive
 * page flipping, dismissal and delayed clicks through the NextHandler queue, and remove() tears
 * all of it down. The wrapper constructors set the shared m_nLayoutType that the cover-text
 * styling reads, so a wrapper must exist before its name text is styled.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;

import com.privenex.common.UDM;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmMostRecentFileItem;
import com.privenex.thumbnail.HoverPreThumnailLoader;
import com.privenex.thumbnail.PreThumnailEvent;
import com.privenex.widget.WrapperPointerIcon;
import com.sec.android.app.snotebook.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All state lives in instance fields shared by the show, page-move and thumbnail-callback paths,
 * and showPopup closes any open window before making a new one, so one instance drives one popup
 * at a time.
 */
public class UiHoverPopupWindow implements HoverPreThumnailLoader.PreThumnailWorkerListener
{
    private final String        LOG_TAG = "UiHoverPopupWindow";

    private Context             m_oContext;

    /**
     * Views for the single-item popup. A fresh ItemWrapper replaces it on each switchLayout and on
     * each note or page show, and building one also resets m_nLayoutType.
     */
    private ItemWrapper         m_oItemWrapper;
    // folder expansion layout with child
    private CustomLinearLayout        m_oExpansionFolderLayout;

    private PopupWindow         m_oPopupWindow;
    /**
     * Animation style resource chosen by setAnimationStyle during adjustLocation and applied in
     * showPopup; it is 0 until adjustLocation has run once.
     */
    private int                 m_nPopupWindowAnimationStyle;
    /**
     * A View never added to any layout here; it only serves as the parent argument of
     * showAtLocation, which places the popup by absolute x and y with NO_GRAVITY.
     */
    private View                m_oDummyAnchor; 

    /**
     * Item currently previewed. showDelay sets it and remove() clears it, and while it is null
     * movePage only stops the page timer and thumbnail results are ignored.
     */
    private FmFileItem          m_oFmFileItem;
    
    /**
     * These two flags are set together at the end of showDelay so that exactly one is true: this
     * one for a note or page popup, m_bFolderAttached for the folder grid. OnLoadThumbnailComplete
     * routes each result by m_bFolderAttached.
     */
    private boolean             m_bAttached;
    private boolean             m_bFolderAttached;

    /**
     * Popup-local area from (0,0) to the current layout width and height. Hover coordinates are
     * tested against it, and setInsideRect rebuilds it whenever the layout size changes.
     */
    private Rect                m_oWindowInsideRect = new Rect();
    /**
     * Screen position computed by adjustLocation and read by showPopup, so adjustLocation must run
     * before showPopup.
     */
    private PopupWindowLayoutPosition m_oPopupWindowLayoutPosition = new PopupWindowLayoutPosition();
    /**
     * Delay before the first page flip once the pointer enters an edge zone; PERIOD sets the
     * spacing of the later flips.
     */
    private final int           MOVE_DELAY_MILLIS = 300;

    /**
     * Chooses the metrics branch in setBookCoverTextForGridView. The wrapper constructors write it
     * (1 normal folder cell, 2 zoom folder cell, 3 list page, 4 normal note, 5 zoom note), and
     * showDelayPage writes it too.
     */
    private int                 m_nLayoutType;

    private static final int    POPUP_LAYOUT_TYPE_1 = 1;
    private static final int    POPUP_LAYOUT_TYPE_2 = 2;
    private static final int    POPUP_LAYOUT_TYPE_3 = 3;
    private static final int    POPUP_LAYOUT_TYPE_4 = 4;
    private static final int    POPUP_LAYOUT_TYPE_5 = 5;

	// OnClick Listener
	private OnHoverPopupClick   m_oListener;

	// Thumbnail view type
    private int                 m_nType;
    
    // layout size
    private int                 POPUPLAYOUT_WIDTH;
    /**
     * POPUPLAYOUT_WIDTH and this height give the content size in pixels used by setInsideRect and
     * adjustLocation. They are fixed per view type for single items, and buildFolderView sums them
     * from cell sizes for folders.
     */
    private int                 POPUPLAYOUT_HEIGHT;
    
    // Display size
    int                         DISPLAY_WIDTH;
    /**
     * Read from display metrics at the start of every show; adjustLocation compares the popup
     * edges against these.
     */
    int                         DISPLAY_HEIGHT;
    
    // number of items shown at once in the folder layout
    private int                 m_nMaxShowItem;
    // current item group index starting '0'
    private int                 m_nCurrentGroupIndex;
    // index of the last item group starting '0'
    private int                 m_nLastGroupIndex;

    // layout margin
    private final int           PORTRAIT_PADDING_TOP = 20;
    /**
     * Used by adjustLocation in both orientations. When the anchor and popup heights differ by no
     * more than these amounts, the popup is nudged by the leftover instead of being aligned edge
     * to edge.
     */
    private final int           PORTRAIT_PADDING_RIGHT = 10;
    private final int           PORTRAIT_PADDING_BOTTOM = 30;
    
    /**
     * Per-cell size used to total the folder popup size. Each FolderChildWrapper constructor
     * overwrites both values for the current grid type before buildFolderView adds them up, so
     * these starting values are not the ones that get used.
     */
    int                         mFolderItemWidth = 160;
    int                         mFolderItemHeight = 212;

    // Grid view Normal type
    public static final int     GRID_VIEW_NORMAL = 1;
    // Grid view Zoom Type
    public static final int     GRID_VIEW_ZOOM = 2;
    // list view Normal Type
    public static final int     LIST_VIEW_NORMAL = 3;
    
    // interval between next or previous page moves
    private final int           PERIOD = 500;
    /**
     * A java.util.Timer cannot schedule tasks again once cancelled, so pageTimerRestart and
     * showTimerStart put a new Timer in these fields each time.
     */
    private Timer               mPageTimer = new Timer();
    private Timer               mViewShowTimer = new Timer();
    
    /**
     * One-based page number sent with clicks from the page preview (inner index plus one). The
     * value -1 means the click carries only the path.
     */
    private int m_PageIndex = -1;

    // used Message Handler in this class(this Process UI thread)
    public static final int     POPUP_HANDLER_ONCLICK               = 1;
    /**
     * ONCLICK carries the page in arg1 and the path in obj. NEXT and PREVIOUS come from the page
     * timer. DISMISS is queued by showPopup and cancelled by hover enter, while DISMISS_FORCE is
     * queued on hover exit or when the pointer leaves the inside rect; both dismiss codes end in
     * remove().
     */
    public static final int     POPUP_HANDLER_NEXT_PAGE             = 2;
    public static final int     POPUP_HANDLER_DISMISS               = 3;
    public static final int     POPUP_HANDLER_DISMISS_FORCE         = 4;
    public static final int     POPUP_HANDLER_PREVIOUS_PAGE         = 5;
    
    /**
     * Both handlers use the no-argument constructor, which binds them to the Looper of the thread
     * that creates this object. That must be the UI thread, because timer threads reach the views
     * only through these handlers.
     */
    private Handler ShowHandler = new Handler();
    // UI thread used handler
    private Handler NextHandler = new Handler()
    {
        @Override
        public void dispatchMessage(Message msg)
        {
            // Every popup change from a timer or a delayed listener event runs here on the
            // handler's thread; those sources only post messages.
            switch(msg.what)
            {
                case POPUP_HANDLER_ONCLICK:
                {
                    msg.what = POPUP_HANDLER_ONCLICK;
                    // arg1 is the m_PageIndex captured at touch time: -1 selects the path-only
                    // callback, and any other value selects the page overload.
                    int idx = msg.arg1;
                    
                    String filePath = (String)msg.obj;
                    // cancel thumnail get event.
                    mHoverPreThumnailLoader.cancelAllEvent();
                    
                    if(idx == -1)
                    {
                        m_oListener.onItemClick(filePath);
                    }
                    else
                    {
                        m_oListener.onItemClick(filePath, idx);
                    }
                    
                }
                    break;
                case POPUP_HANDLER_NEXT_PAGE:
                	// Page timer ticks arrive here. movePage stops the timer itself when there is
                	// nothing to page.
                	movePage(true);
                    break;
                case POPUP_HANDLER_PREVIOUS_PAGE:
                    movePage(false);
                    break;
                case POPUP_HANDLER_DISMISS:
                case POPUP_HANDLER_DISMISS_FORCE:
                    // Either dismiss code tears down the whole popup, including the page timer,
                    // folder state and pending thumbnail requests.
                    remove();
                    break;
            }
        }
    };
    
    /**
     * Background thumbnail loader. Its results come back through this class's
     * PreThumnailWorkerListener methods, registered in the constructor.
     */
    private HoverPreThumnailLoader mHoverPreThumnailLoader = new HoverPreThumnailLoader();
    // for each viewer sub item.
    private ArrayList<FolderChildWrapper> mFolderChildWrappers = new ArrayList<FolderChildWrapper>();
    //==================================================================
    // default constructor.
    //==================================================================
    public UiHoverPopupWindow(Context a_oContext)
    {
        m_oContext = a_oContext;
        m_oDummyAnchor = new View(m_oContext);
    
        // Registering before any show means every request this instance makes reports to
        // OnLoadThumbnailComplete.
        mHoverPreThumnailLoader.setListener(this);
        
        // set default view type 
        switchLayout(GRID_VIEW_NORMAL);
    }
    
    //==================================================================
    // set click listener for View UI Event.
    //==================================================================
    public void setListener(OnHoverPopupClick a_oListener)
    {
        m_oListener = a_oListener;
    }

    //==================================================================
    // Set View type
    // 
    // view type
    // 1. GRID_VIEW_NORMAL type
    // 2. GRID_VIEW_ZOOM type
    // 3. LIST_VIEW_NORMAL type
    //==================================================================
    public void switchLayout(int a_nType)
    {
        // remove() runs first, so a popup built with the old wrapper type is dismissed before the
        // type changes. The new ItemWrapper also sets m_nLayoutType for the new type.
        remove();
        m_nType = a_nType;
        m_oItemWrapper = new ItemWrapper(a_nType);
    }
    
    /**
     * Must follow any change to POPUPLAYOUT_WIDTH or POPUPLAYOUT_HEIGHT; for a 352 by 476 note
     * popup the rect becomes (0,0)-(352,476).
     */
    private void setInsideRect()
    {
        // set rect that can receive event in the popup window.
        m_oWindowInsideRect.left = 0;
        m_oWindowInsideRect.right = POPUPLAYOUT_WIDTH;
        
        m_oWindowInsideRect.top = 0;
        m_oWindowInsideRect.bottom = POPUPLAYOUT_HEIGHT;
    }

    //==================================================================
    // make pop-up window with View
    //==================================================================
    private void showPopup(View a_oView)
    {
        // A previous window that is still visible is closed, so this instance never leaves two
        // open.
        if(m_oPopupWindow != null && 
           m_oPopupWindow.isShowing() == true)
        {
            dismissPopup();
        }

        // Refreshes the hit rect from the current layout size, which the folder path relies on
        // because buildFolderView only sets the size. Each popup gets a new hover listener, so its
        // edge-zone state starts fresh.
        setInsideRect();
        // make hover listener for this.
        a_oView.setOnHoverListener(new ViewHoverListener());
        
        // The window wraps its content and is focusable. Its animation and position were set
        // earlier by adjustLocation, so that call must come before this one.
        m_oPopupWindow = new PopupWindow(a_oView,
                                         ViewGroup.LayoutParams.WRAP_CONTENT, 
                                         ViewGroup.LayoutParams.WRAP_CONTENT,
                                         true);
        m_oPopupWindow.setAnimationStyle(m_nPopupWindowAnimationStyle);
        m_oPopupWindow.showAtLocation(m_oDummyAnchor, Gravity.NO_GRAVITY, m_oPopupWindowLayoutPosition.x, m_oPopupWindowLayoutPosition.y);

        // important
        m_oPopupWindow.setOutsideTouchable(true);
        m_oPopupWindow.setTouchModal(true);
        
        // Auto-dismiss in 200 ms unless the popup's hover listener sees HOVER_ENTER first and
        // removes this message; a popup the pointer never enters closes by itself.
        NextHandler.sendEmptyMessageDelayed(POPUP_HANDLER_DISMISS, 200);
    }

    //==================================================================
    // dismiss pop-up window
    //==================================================================
    private void dismissPopup()
    {
        // Only closes the window. The timers, thumbnail requests and folder state are left for
        // remove() to clear.
        if(m_oPopupWindow != null && 
           m_oPopupWindow.isShowing() == true)
        {
            m_oPopupWindow.dismiss(); // release
        }
    }

    //==================================================================
    // check pop-up window is showing
    //==================================================================
    public boolean isShowing()
    {
    	// False before the first show, because the window is created only in showPopup.
    	return (m_oPopupWindow != null)?m_oPopupWindow.isShowing():false;
    }

    //==================================================================
    // build multi filecover View
    //==================================================================
    public void buildFolderView(FmFileItem a_oFileItem)
    {
        // lr is the row currently being filled; a new one starts at each column boundary.
        LinearLayout lr = null;
        
        // CustomLinearLayout intercepts every hover event, so the ViewHoverListener that showPopup
        // attaches sees moves over the whole grid, not only over the gaps between cells.
        m_oExpansionFolderLayout = new CustomLinearLayout(m_oContext);
        m_oExpansionFolderLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    (ViewGroup.MarginLayoutParams) new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
        m_oExpansionFolderLayout.setOrientation(LinearLayout.VERTICAL);
        m_oExpansionFolderLayout.setBackgroundResource(R.drawable.snote_main_folder_hover_bg);
        
        
        // The size is rebuilt from zero by summing cell sizes in the loop below.
        POPUPLAYOUT_WIDTH = 0;
        POPUPLAYOUT_HEIGHT = 0;
        
        ArrayList<FmMostRecentFileItem> mostRecent = a_oFileItem.m_oMostRecentFileItem;
                
        // child image total count
        int totalsize = mostRecent.size();
        int counter = 0;
        int columnCount = 0; // 3, 4

        // Portrait gives 3 columns with 9 items per page (3 rows); landscape gives 4 columns with
        // 8 items per page (2 rows).
        int orientation = m_oContext.getResources().getConfiguration().orientation;
        
        if(orientation == Configuration.ORIENTATION_PORTRAIT)
        {   
        	columnCount = 3;
        }
        else // LANDSCAPE
        {
            columnCount = 4;
        }
        
        m_nMaxShowItem=orientation == Configuration.ORIENTATION_PORTRAIT ? 9 : 8;
        
        
        // m_nLastGroupIndex is the last page index, not the page count. With 20 items at 9 per page,
        // 20 / 9 = 2 with remainder 2, so pages are 0..2. With 18 items, 18 / 9 = 2 with remainder
        // 0, so it drops to 1 (pages 0..1). With 0 items it becomes -1.
        m_nCurrentGroupIndex = 0;
        m_nLastGroupIndex = totalsize / m_nMaxShowItem;
        
        if((totalsize % m_nMaxShowItem) == 0)
        {
            m_nLastGroupIndex = m_nLastGroupIndex  - 1;
        }
        
        // Only the first page of cells is built; showNext later refills these same wrappers for
        // other pages.
        int loopSize = 0;
        
        if(totalsize > m_nMaxShowItem)
            loopSize = m_nMaxShowItem;
        else
            loopSize = totalsize;

        // Old wrappers are dropped so that indexes in mFolderChildWrappers match positions
        // 0..loopSize-1.
        mFolderChildWrappers.clear();
        for(counter = 0;counter < loopSize;counter++ )
        {
            // Constructing a wrapper also sets m_nLayoutType and mFolderItemWidth/Height, which
            // setupFolderChildView and the size sums below then read.
            FolderChildWrapper oWrapper = new FolderChildWrapper(counter);
            
            if(counter < loopSize)
            {
                FmMostRecentFileItem item = mostRecent.get(counter);
                setupFolderChildView(oWrapper, item);
            }
            else
            {
                oWrapper.m_oBaseLayout.setVisibility(View.INVISIBLE);
            }
            
            // add in array
            mFolderChildWrappers.add(oWrapper);

            // start a new row at each column boundary
            if((counter == 0) || (counter > 0)&&(counter % columnCount == 0))
            {
                // Counters 0, 3 and 6 open rows in portrait, and 0 and 4 in landscape, so 9
                // portrait items form 3 rows of 3.
                lr = new LinearLayout(m_oContext);
                lr.setLayoutParams(new LinearLayout.LayoutParams(
                        (ViewGroup.MarginLayoutParams) new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
                lr.setOrientation(LinearLayout.HORIZONTAL);
                lr.addView(oWrapper.m_oBaseLayout);
                
                // Only row openers add height and only the first row adds width. Nine portrait
                // cells of 177 by 237 give 531 by 711, and two cells give 354 by 237.
                m_oExpansionFolderLayout.addView(lr);

                // count item height per row
                POPUPLAYOUT_HEIGHT += mFolderItemHeight;
            }
            else
            {
                lr.addView(oWrapper.m_oBaseLayout);
            }

            // count item width per column
            if(counter < columnCount)
                POPUPLAYOUT_WIDTH += mFolderItemWidth;
        }
    }
    
    //==================================================================
    // adjust folder view
    //==================================================================
    private void showNext(int a_nGroupIndex)
    {
    	
        // Fills the existing cells with page a_nGroupIndex. It reads m_oFmFileItem, so it only
        // works while a folder item is held.
        ArrayList<FmMostRecentFileItem> mostRecent = m_oFmFileItem.m_oMostRecentFileItem;

        // child image total count
        int totalsize = mostRecent.size();
        // Page 2 at 9 per page starts at offset 18. As the last page of 20 items it shows 20 % 9 =
        // 2 cells and hides the other 7.
        int loopSize = m_nMaxShowItem;
        
        int offset = a_nGroupIndex * loopSize;

        if(m_nLastGroupIndex == a_nGroupIndex)
        {
            loopSize = totalsize % loopSize;
            // a full last group leaves no remainder
            if(loopSize == 0)
                loopSize = m_nMaxShowItem;
        }

        // Walks a full page of cells, so it needs buildFolderView to have created m_nMaxShowItem
        // wrappers. movePage calls it only when m_nLastGroupIndex > 0, which means there are more
        // items than one page holds, so a full page was built.
        for(int counter = 0;counter < m_nMaxShowItem;counter++ )
        {
            FolderChildWrapper oWrapper = mFolderChildWrappers.get(counter);
            int state = View.INVISIBLE;
            
            if(counter < loopSize)
            {
                oWrapper.m_oBaseLayout.setVisibility(View.VISIBLE);
                
                int mostRecentPositionIndex = (offset + counter);
                
                // setupFolderChildView picks up any bitmap the loader has already cached on this
                // item, so pages prefetched by showDelay appear at once.
                FmMostRecentFileItem item = mostRecent.get(mostRecentPositionIndex);
                setupFolderChildView(oWrapper, item);
            }
            else
            {
                oWrapper.m_oBaseLayout.setVisibility(state);
            }
        }
    }

    //==================================================================
    // setup folder child view item for each value.
    //==================================================================
    private void setupFolderChildView(FolderChildWrapper a_oWrapper, FmMostRecentFileItem a_oRecentItem)
    {
        // -1 means show the item's bitmap; any other value is a drawable id from
        // getBookCoverImage.
        int nBookCoverResId = -1;
        // This path becomes the view tag, which a click on this cell sends to the listener.
        a_oWrapper.setTag(a_oRecentItem.m_strMostRecentFileName);
        
        a_oWrapper.m_oFolderHoder.setVisibility(View.GONE);
        a_oWrapper.m_oThumbnailHoder.setVisibility(View.VISIBLE);
        
        // left, top, right, bottom
        a_oWrapper.m_oThumbnailView.setPadding(15, 13, 17, 14);
        // Cells are reused across pages, so every visibility and padding is reset here before the
        // cover type decides the final look.
        a_oWrapper.m_oThumbnailCoverBgView.setVisibility(View.VISIBLE);
        a_oWrapper.m_oThumbnailCoverFgView.setVisibility(View.VISIBLE);
        a_oWrapper.m_oFolderHoder.setVisibility(View.GONE);
        
        // Swaps the child at index 4 of the cover holder for a new TextView each time, so name
        // styling from the previous page does not carry over. The inflated holder must have a
        // child at that index.
        a_oWrapper.m_oThumbnailHoder.removeViewAt(4);
        TextView tv = new TextView(m_oContext);
        setBookCoverTextForGridView(a_oRecentItem.m_nMostRecentCoverType, tv, FmFileUtil.getFilenameWithoutExt(FmFileUtil.getFileName(a_oRecentItem.m_strMostRecentFileName)));
        tv.setText(FmFileUtil.getFilenameWithoutExt(FmFileUtil.getFileName(a_oRecentItem.m_strMostRecentFileName)));
        a_oWrapper.m_oThumbnailHoder.addView(tv, 4);
        
        // For cover types 39 and 40 this is whatever bitmap the loader has cached on the item so
        // far. It may still be null, which leaves the image empty until OnLoadThumbnailComplete
        // fills the cell.
        Bitmap oBitmap = a_oRecentItem.m_oMostRecentCoverBitmap;
        
        // cover types 39 and 40 show a thumbnail bitmap, others a cover resource
        if(a_oRecentItem.m_nMostRecentCoverType != UDM.BookCoverType.CUSTOM && 
                a_oRecentItem.m_nMostRecentCoverType != UDM.BookCoverType.THUMBNAIL)
        {
            // Other types draw a stock cover drawable edge to edge, so the frame views are hidden
            // and the thumbnail padding is removed.
            nBookCoverResId = getBookCoverImage(a_oRecentItem.m_nMostRecentCoverType);
            a_oWrapper.m_oThumbnailView.setPadding(0, 0, 0, 0); // thumbnail
            a_oWrapper.m_oThumbnailCoverBgView.setVisibility(View.GONE); // cover bg view
            a_oWrapper.m_oThumbnailCoverFgView.setVisibility(View.GONE); // cover fg view
        }
        
        if(a_oRecentItem.m_bIsLock)
        {
            a_oWrapper.m_oLockView.setVisibility(View.VISIBLE);
        }
        else
        {
            a_oWrapper.m_oLockView.setVisibility(View.GONE);
        }

        if(nBookCoverResId == -1)
        {
            a_oWrapper.m_oThumbnailView.setImageBitmap(oBitmap);
        }
        else
        {
            a_oWrapper.m_oThumbnailView.setImageResource(nBookCoverResId);
        }
    }

    //==================================================================
    // cleaner
    //==================================================================
    private void clearFolderInfo()
    {
    	// A current group of -1 and a page size of 0 mark that no folder is shown. m_nLastGroupIndex 0
    	// also makes both hover edge tests report no hit.
    	mFolderChildWrappers.clear();
        m_nCurrentGroupIndex = -1;
        m_nLastGroupIndex = 0;
        m_nMaxShowItem = 0;
    }

    //==================================================================
    // show page for file item
    //
    // a_oFileItem = parent
    // a_oBaseRect = view rect
    // a_nInnerindex = folder item positon
    //==================================================================
    public void showDelayPage(FmFileItem a_oFileItem, Rect a_oBaseRect, int a_nInnerindex)
    {
    	// Page preview for one inner item. For a folder it shows the recent item at a_nInnerindex,
    	// and for a note it shows that page's thumbnail.
    	int bitmapResId = -1;
    	Bitmap bitmap = null;
    	
        // Type 3 selects the page-sized text metrics. For the grid view types, the ItemWrapper
        // constructor below replaces it with 4 or 5.
        m_nLayoutType = POPUP_LAYOUT_TYPE_3;
        // build disposable view
        DISPLAY_WIDTH = m_oContext.getResources().getDisplayMetrics().widthPixels;
        DISPLAY_HEIGHT = m_oContext.getResources().getDisplayMetrics().heightPixels;
        
        // delete early UI instance
        if(m_oItemWrapper != null)
        {
            // Empties the previous wrapper's layout before a new wrapper is inflated in its place.
            m_oItemWrapper.m_oExpansionLayout.removeAllViews();
        }

        m_oItemWrapper = new ItemWrapper(m_nType);

        // fixed view size for page option.
        POPUPLAYOUT_WIDTH = 216;
        // Fixed 216 by 296 page size, used both by adjustLocation below and by the hover hit rect.
        POPUPLAYOUT_HEIGHT = 296;
        setInsideRect();

        if(a_oFileItem.m_bIsFolder == true)
        {
            m_oItemWrapper.m_oThumbnailPageView.setVisibility(View.GONE);
            m_oItemWrapper.m_oFolderHoder.setVisibility(View.GONE);
            
            m_oItemWrapper.m_oThumbnailCoverBgView.setVisibility(View.VISIBLE);
            m_oItemWrapper.m_oThumbnailCoverFgView.setVisibility(View.VISIBLE);
            m_oItemWrapper.m_oThumbnailHoder.setVisibility(View.VISIBLE);
            m_oItemWrapper.m_oThumbnailView.setPadding(5, 0, 5, 5); // left, top, right, bottom
            
            // Here a_nInnerindex indexes the folder's recent items, not pages.
            FmMostRecentFileItem item = a_oFileItem.getMostRecentFileItem(a_nInnerindex);
            m_oItemWrapper.setTag(item.m_strMostRecentFileName);
            
            // set locak or not lock icon bitmap
            if(item.m_bIsLock)
            {
                m_oItemWrapper.m_oLockView.setVisibility(View.VISIBLE);
            }
            else
            {
                m_oItemWrapper.m_oLockView.setVisibility(View.GONE);
            }

            // set bookcover type text view.
            
            setBookCoverTextForGridView(item.m_nMostRecentCoverType, m_oItemWrapper.m_oCoverNameView, FmFileUtil.getFilenameWithoutExt(FmFileUtil.getFileName(item.m_strMostRecentFileName)));
            
            m_oItemWrapper.m_oCoverNameView.setText(FmFileUtil.getFilenameWithoutExt(FmFileUtil.getFileName(item.m_strMostRecentFileName)));
            
            // Types 39 and 40 show the cached bitmap inside the cover frame and fall back to the
            // default background drawable while nothing is cached. Other types use a stock
            // drawable with the frame hidden.
            if(item.m_nMostRecentCoverType == UDM.BookCoverType.THUMBNAIL || 
               item.m_nMostRecentCoverType == UDM.BookCoverType.CUSTOM)
            {
                m_oItemWrapper.m_oThumbnailView.setPadding(14, 12, 16, 13); // set padding blank filecover between shadow line
                bitmap = item.m_oMostRecentCoverBitmap;
                if(bitmap == null)
                    bitmapResId = R.drawable.snote_main_default_bg;
            }
            else
            {
            	m_oItemWrapper.m_oThumbnailCoverBgView.setVisibility(View.GONE);
            	m_oItemWrapper.m_oThumbnailCoverFgView.setVisibility(View.GONE);
                bitmapResId = getBookCoverImage(item.m_nMostRecentCoverType);
            }

            if(bitmapResId == -1)
            {
                m_oItemWrapper.m_oThumbnailView.setImageBitmap(bitmap);
            }
            else
            {
                m_oItemWrapper.m_oThumbnailView.setImageResource(bitmapResId);
            }
        }
        else
        {
            // note view
            m_PageIndex = a_nInnerindex + 1;
            // A click on a note page sends the note path with m_PageIndex, which is one more than
            // the inner index, so index 0 reports page 1.
            m_oItemWrapper.setTag(a_oFileItem.getAbsolutePath());
            
            m_oItemWrapper.m_oThumbnailHoder.setVisibility(View.GONE);
            m_oItemWrapper.m_oFolderHoder.setVisibility(View.GONE);
            
            m_oItemWrapper.m_oLockView.setVisibility(View.GONE);
            m_oItemWrapper.m_oThumbnailPageView.setVisibility(View.VISIBLE);
            
            // The page thumbnail is read straight from the item; no loader request is made for
            // page previews.
            bitmap = a_oFileItem.getThumbnail(a_nInnerindex);
            m_oItemWrapper.m_oThumbnailPageView.setPadding(14, 12, 16, 13);
            m_oItemWrapper.m_oThumbnailPageView.setImageBitmap(bitmap);
        }
        
        // adjust popup view location
        adjustLocation(a_oFileItem, a_oBaseRect, true, true);
        
        // window attached
        showPopup(m_oItemWrapper.m_oExpansionLayout);
        // Only m_bAttached is set here. m_bFolderAttached keeps the false value that remove() left
        // when show() started.
        m_bAttached = true;
    }

    //==================================================================
    // show popup delay(main ui thread) 
    //==================================================================
    public void show(FmFileItem a_oFileItem, Rect a_oBaseRect, int a_nInnerindex)
    {
        // remove() and the timer cancel together mean rapid calls show only the last item, because
        // each call restarts the 400 ms wait.
        remove(); // cancel
        showTimerCancel();

        showTimerStart(a_oFileItem, a_oBaseRect, a_nInnerindex);
    }
    
    //==================================================================
    // show popup(main ui thread)
    //==================================================================
    public void showDelay(FmFileItem a_oFileItem, Rect a_oBaseRect, int a_nInnerindex)
    {
        // Stored before branching, so both the page path and the thumbnail callback see the item
        // being shown.
        m_oFmFileItem = a_oFileItem;
        
        // check show page request
        if(a_nInnerindex != -1)
        {
        	// Any inner index other than -1 switches to the page preview, which does its own
        	// sizing and showing.
        	showDelayPage(a_oFileItem, a_oBaseRect, a_nInnerindex);
        	return;
        }

        // build disposable view
        DISPLAY_WIDTH = m_oContext.getResources().getDisplayMetrics().widthPixels;
        DISPLAY_HEIGHT = m_oContext.getResources().getDisplayMetrics().heightPixels;
        
        // folder item
        if(a_oFileItem.m_bIsFolder)
        {
            // make child view
            buildFolderView(a_oFileItem);
            
            // request thumbnail for folder child event.
            int x = 0;
            // x counts every recent item, skipped or not, so each request carries that item's
            // index in m_oMostRecentFileItem. OnLoadThumbnailComplete uses the returned position
            // to index both that list and the cells.
            ArrayList<PreThumnailEvent> sendList = new ArrayList<PreThumnailEvent>();
            // send merged event.
            for(FmMostRecentFileItem item : a_oFileItem.m_oMostRecentFileItem)
            {
                if(item.m_nMostRecentCoverType == UDM.BookCoverType.CUSTOM ||
                   item.m_nMostRecentCoverType == UDM.BookCoverType.THUMBNAIL)
                {
                    // Only cover types 39 and 40 get a rendered thumbnail, requested at 177 by 237
                    // from page 1, the same size as a normal grid cell.
                    PreThumnailEvent thumnEvent = new PreThumnailEvent(item.m_strMostRecentFileName, x);
                    // for template type book thumbnail size
                    thumnEvent.width = 177;
                    thumnEvent.height = 237;
                    thumnEvent.startPageNumber = 1;
                    thumnEvent.m_nCoverType = item.m_nMostRecentCoverType;
                    sendList.add(thumnEvent);
                }
              x++;
            }
            
            // Requests for the whole folder go out in one list, including items on later pages, so
            // their bitmaps can be cached before the user flips to them.
            mHoverPreThumnailLoader.sendThumbailReqEvent(sendList, true);
            
            // adjust popup location
            adjustLocation(a_oFileItem, a_oBaseRect, false, false);
            
        }
        else
        {
            // note view
            // delete early UI instance
            if(m_oItemWrapper != null)
            {
                m_oItemWrapper.m_oExpansionLayout.removeAllViews();
            }
            
            // Building the wrapper sets m_nLayoutType to 4, 5 or 3 for the view type; the
            // setBookCoverTextForGridView call inside adjustView depends on that value.
            m_oItemWrapper = new ItemWrapper(m_nType);
            m_oItemWrapper.setTag(a_oFileItem.getAbsolutePath());

            // Size by view type: normal grid 352 by 476, zoom 452 by 594, and anything else the
            // 216 by 296 page size, with the hit rect refreshed before positioning.
            switch(m_nType)
            {
            case GRID_VIEW_NORMAL:
                POPUPLAYOUT_WIDTH = 352;
                POPUPLAYOUT_HEIGHT = 476;
                setInsideRect();
                // adjust popup location
                adjustLocation(a_oFileItem, a_oBaseRect, false, false);
                break;
            case GRID_VIEW_ZOOM:
                POPUPLAYOUT_WIDTH = 452;
                POPUPLAYOUT_HEIGHT = 594;
                setInsideRect();
                // adjust popup location
                adjustLocation(a_oFileItem, a_oBaseRect, false, false);
                break;
            default:
                // fixed view size for page option.
                POPUPLAYOUT_WIDTH = 216;
                POPUPLAYOUT_HEIGHT = 296;
                setInsideRect();
                // adjust popup location
                adjustLocation(a_oFileItem, a_oBaseRect, false, true);
                
                // In this branch the cover and folder holders are shown instead of the page image.
                m_oItemWrapper.m_oThumbnailPageView.setVisibility(View.GONE);
                m_oItemWrapper.m_oThumbnailHoder.setVisibility(View.VISIBLE);
                m_oItemWrapper.m_oFolderHoder.setVisibility(View.VISIBLE);
                break;
            }

            
            // setup value.
            adjustView(a_oFileItem);

            // request thumbnail 
            if(a_oFileItem.m_nCoverType == UDM.BookCoverType.THUMBNAIL && 
               a_oFileItem.m_bIsLock == false)
            {
                // Only an unlocked type 40 note gets its first page rendered, at 363 by 513.
                // Locked ones keep the default drawable that adjustView set, and the result goes to
                // the single thumbnail view.
                PreThumnailEvent thumnEvent = new PreThumnailEvent(a_oFileItem.getAbsolutePath(), -1);
                
                thumnEvent.width = 363;
                thumnEvent.height = 513;
                thumnEvent.startPageNumber = 1;
                thumnEvent.m_nListItemPosition = 0;
                mHoverPreThumnailLoader.sendThumbailReqEvent(thumnEvent);
            }
        }

        // window attached
        if(a_oFileItem.m_bIsFolder)
        {
            // The content handed to the window is the folder grid or the single-item layout,
            // matching the one that was sized above.
            showPopup(m_oExpansionFolderLayout);
        }
        else
        {
            showPopup(m_oItemWrapper.m_oExpansionLayout);
        }

        // Exactly one flag ends up true, and OnLoadThumbnailComplete routes results by
        // m_bFolderAttached.
        m_bFolderAttached = a_oFileItem.m_bIsFolder;
        m_bAttached = (a_oFileItem.m_bIsFolder == false)?true:false;
    }
    
    //==================================================================
    // get bookcover resource
    //==================================================================
	public int getBookCoverImage(int a_nBookCoverType)
	{
		// Types 0 to 38 map straight into UDM.BOOKCOVER_RESOURCES. Any other value, including 39,
		// 40 and negatives, gets the blank drawable.
		int nImage = R.drawable.snote_main_blank;
		if(a_nBookCoverType >= 0 && a_nBookCoverType < 39)
			nImage = UDM.BOOKCOVER_RESOURCES[a_nBookCoverType];

		return nImage;
    }
    //==================================================================
    // setup value.
    //==================================================================
    private void adjustView(FmFileItem a_oFileItem)
    {
        // left, top, right, bottom
        m_oItemWrapper.m_oThumbnailView.setPadding(15, 13, 17, 14);
        
        // Same convention as in setupFolderChildView: -1 shows 'bitmap', and any other value is a
        // drawable id.
        int bookcoverResId = -1;
        Bitmap bitmap = null;
        
        m_oItemWrapper.m_oThumbnailCoverBgView.setVisibility(View.VISIBLE);
        m_oItemWrapper.m_oThumbnailCoverFgView.setVisibility(View.VISIBLE);

        // set relative thumnail with item text
        if(a_oFileItem.m_bIsFolder)
        {
            m_oItemWrapper.m_oFolderHoder.setVisibility(View.VISIBLE);
            
            // A folder preview shows the cover and name of its first recent item next to the
            // folder's own name and item count.
            FmMostRecentFileItem item = a_oFileItem.getMostRecentFileItem(0);
            String itemStr = "";
            // A count of exactly 1 picks the singular string and any other count the plural. The
            // count is then joined to it with one space.
            if(a_oFileItem.m_nInnerItemCount == 1)
                itemStr = m_oContext.getResources().getString(R.string.string_listitem_book);
            else
                itemStr = m_oContext.getResources().getString(R.string.string_listitem_books);
            
            m_oItemWrapper.m_ofolderItemCountView.setText(a_oFileItem.m_nInnerItemCount + " " + itemStr);
            m_oItemWrapper.m_ofolderNameView.setText(a_oFileItem.getFileName());

            // set bookcover type text view.
            setBookCoverTextForGridView(item.m_nMostRecentCoverType, m_oItemWrapper.m_oCoverNameView, FmFileUtil.getFilenameWithoutExt(FmFileUtil.getFileName(item.m_strMostRecentFileName)));
            m_oItemWrapper.m_oCoverNameView.setText(FmFileUtil.getFilenameWithoutExt(FmFileUtil.getFileName(item.m_strMostRecentFileName)));
        }
        else
        {
                m_oItemWrapper.m_oFolderHoder.setVisibility(View.GONE);
            
                // set bookcover type text view.
            setBookCoverTextForGridView(a_oFileItem.m_nCoverType, m_oItemWrapper.m_oCoverNameView, a_oFileItem.getFileName());
            m_oItemWrapper.m_oCoverNameView.setText(a_oFileItem.getFileName());
        }
        
        // set bitmap value
        if(a_oFileItem.m_bIsFolder)
        {
            FmMostRecentFileItem item = a_oFileItem.getMostRecentFileItem(0);
            if(item.m_nMostRecentCoverType == UDM.BookCoverType.CUSTOM || 
               item.m_nMostRecentCoverType == UDM.BookCoverType.THUMBNAIL)
            {
                bitmap = item.m_oMostRecentCoverBitmap;
                if(bitmap == null)
                    bookcoverResId = R.drawable.snote_main_default_bg;
            }
            else
            {
                // Stock covers get negative padding so the drawable extends past the image bounds,
                // and the frame views are hidden.
                m_oItemWrapper.m_oThumbnailView.setPadding(-10, -10, -10, -15);
                
                m_oItemWrapper.m_oThumbnailCoverBgView.setVisibility(View.GONE);
                m_oItemWrapper.m_oThumbnailCoverFgView.setVisibility(View.GONE);
                
                bookcoverResId = getBookCoverImage(item.m_nMostRecentCoverType);
            }
        }
        else
        {
            // For notes, type 39 uses the item's cover bitmap and unlocked type 40 its first page
            // thumbnail, which the loader request in showDelay later replaces. Locked type 40 gets
            // the default drawable, and every other type a stock cover.
            if(a_oFileItem.m_nCoverType == UDM.BookCoverType.CUSTOM)
            {
                bitmap = a_oFileItem.m_oBookcoverBitmap;
            }
            else if(a_oFileItem.m_nCoverType == UDM.BookCoverType.THUMBNAIL) 
            {
                if(a_oFileItem.m_bIsLock)
                {
                    bookcoverResId = R.drawable.snote_main_default_bg;
                }
                else
                {
                    bitmap = a_oFileItem.getThumbnail(0);
                }
            }
            else
            {
                m_oItemWrapper.m_oThumbnailView.setPadding(-10, -10, -10, -15);
                
                m_oItemWrapper.m_oThumbnailCoverBgView.setVisibility(View.GONE);
                m_oItemWrapper.m_oThumbnailCoverFgView.setVisibility(View.GONE);

                bookcoverResId = getBookCoverImage(a_oFileItem.m_nCoverType);
            }
        }
        
        // set locak or not lock icon bitmap
        m_oItemWrapper.m_oLockView.setVisibility(View.GONE);
        if(a_oFileItem.m_bIsLock)
        {
            m_oItemWrapper.m_oLockView.setVisibility(View.VISIBLE);
        }

        if(bookcoverResId == -1)
        {
            m_oItemWrapper.m_oThumbnailView.setImageBitmap(bitmap);
        }
        else
        {
            m_oItemWrapper.m_oThumbnailView.setImageResource(bookcoverResId);
        }
    }

    //==================================================================
    // set bookcover type text view used by ListView
    //==================================================================
    public void setBookCoverTextForListView(TextView a_oCoverNameView, int a_nBookCoverType)
    {
        // If the type is outside the color array, the text stays white with a zero-radius shadow,
        // that is, no visible shadow.
        float shadowRadius = 0;
        float dx = 0;
        float dy = 0;
        int shadowColor = 0;
        
        int nTextColor = Color.WHITE;
        
        TypedArray toTextColor = m_oContext.getResources().obtainTypedArray(R.array.cover_text_color);
        TypedArray toTextShadowFlag = m_oContext.getResources().obtainTypedArray(R.array.cover_text_shadow_flag);
        TypedArray toTextShadowColor = m_oContext.getResources().obtainTypedArray(R.array.cover_text_shadow_color);
        TypedArray toTextShadowDy = m_oContext.getResources().obtainTypedArray(R.array.cover_text_shadow_dy);
        
        // The range check uses the color array's length, and the shadow arrays are read at the
        // same index.
        if(a_nBookCoverType >= 0 && a_nBookCoverType < toTextColor.length())
        { 
            nTextColor = toTextColor.getColor(a_nBookCoverType, Color.WHITE);

            // shadow
            boolean bShadowFlag = toTextShadowFlag.getBoolean(a_nBookCoverType, false);
            if(bShadowFlag)
            {
                shadowRadius = 1;
                dx = 0;
                dy = 0;

                shadowColor = toTextShadowColor.getColor(a_nBookCoverType, 0);
                dy = toTextShadowDy.getFloat(a_nBookCoverType, 0);
            }
        }

        // TypedArrays come from a shared pool and must be recycled once read.
        toTextColor.recycle();
        toTextShadowColor.recycle();
        toTextShadowDy.recycle();
        toTextShadowFlag.recycle();
        
        // apply
        a_oCoverNameView.setTextColor(nTextColor);
        a_oCoverNameView.setShadowLayer(shadowRadius, dx, dy, shadowColor);

        // hide text background for fixed bookcover
        if((a_nBookCoverType != UDM.BookCoverType.THUMBNAIL) && (a_nBookCoverType != UDM.BookCoverType.CUSTOM))
        {
            // Only types 39 and 40 draw the name on its background drawable; every other type
            // draws it directly on the cover.
            a_oCoverNameView.setBackground(null);
        }
        else
        {
            a_oCoverNameView.setBackgroundResource(R.drawable.snote_main_cover_name_bg);
        }
    }
    
    //==================================================================
    // set bookcover type text view used by GridView
    //==================================================================
    private boolean setBookCoverTextForGridView(int a_nBookCoverType, TextView a_oTextView, String a_strText)
    {
        // Styles a cover-name TextView for the current m_nLayoutType and returns whether the name
        // fits on one line.
        boolean singleline = false;
        int textSize = 0;
        int textAngle = 0;
        int left = 0; // offset added to the max text width
        int top = 0;
        
        float shadowRadius = 0;
        float dx = 0;
        float dy = 0;
        int shadowColor = 0;

        int textMaxWidth = 0;
        int nTextColor = Color.WHITE;
        int nMarginLeft = 0;
        int nMarginTop = 0;
        
        Resources resources = m_oContext.getResources();
        resources.getAssets();
        
        TypedArray toMarginLeft = m_oContext.getResources().obtainTypedArray(R.array.cover_text_margin_left);
        TypedArray toMaxWidth = m_oContext.getResources().obtainTypedArray(R.array.cover_text_max_width);
        TypedArray toTextColor = m_oContext.getResources().obtainTypedArray(R.array.cover_text_color);
        TypedArray toTextMarginTop = null;
        TypedArray toTextShadowFlag = null;
        TypedArray toTextShadowColor = null;
        TypedArray toTextShadowDy = null;
        
        // contentScale scales the font size and both side margins. left, top and
        // background_landscape_load_size adjust the max width, the top margin and the name
        // padding.
        float contentScale = 1;
        int background_landscape_load_size = 0;
        
        
        switch(m_nLayoutType)
        {
            // textSize is truncated to int both before and after scaling. A 25.6 px dimension
            // becomes 25, and at layout 3 (scale 0.8) 25 × 0.8 gives 20.
            case POPUP_LAYOUT_TYPE_1:
            {
            	left = -50;
            	if(a_nBookCoverType == UDM.BookCoverType.MAGAZINE)
            		top = -5;
            	else
            		top = -20;
            	
            	background_landscape_load_size = -10;
            	
            	contentScale = 0.7f;
            	textSize = (int)resources.getDimension(R.dimen.cover_text_size);
        		textSize *= contentScale;
            }
            break;
            case POPUP_LAYOUT_TYPE_2:
            {
            	left = -10;
            	top = -5;
            	background_landscape_load_size = -5;
            	contentScale = 0.9f;
            	textSize = (int)resources.getDimension(R.dimen.cover_text_size);
        		textSize *= contentScale;
            }
            break;
            case POPUP_LAYOUT_TYPE_3:
            {
            	left = -5;
            	background_landscape_load_size = -10;
            	contentScale = 0.8f;
            	textSize = (int)resources.getDimension(R.dimen.cover_text_size);
        		textSize *= contentScale;
            }
            break;
            case POPUP_LAYOUT_TYPE_4:
            {
            	left = 65;
            	top = 40;
            	contentScale = 1.45f;
            	textSize = (int)resources.getDimension(R.dimen.cover_text_size);
        		textSize *= contentScale;
            }
            break;
            case POPUP_LAYOUT_TYPE_5:
            {
            	left = 157;
            	top = 85;
            	contentScale = 1.37f;
            	textSize = (int)resources.getDimension(R.dimen.cover_text_size_large);
        		textSize *= contentScale;
            }
            break;
        }
        
        // Max width is the per-type array value plus the layout's left offset; an array value of
        // 150 at layout 1 (left -50) gives 100.
        textMaxWidth += toMaxWidth.getInt(a_nBookCoverType, textMaxWidth) + left;
        
        int padding = 0;
        // Types 39 and 40 draw the name on a padded background, so the padding resource plus the
        // layout adjustment is later taken off both sides of the width.
        if(a_nBookCoverType == UDM.BookCoverType.THUMBNAIL ||
        		a_nBookCoverType == UDM.BookCoverType.CUSTOM)
        {
        		padding += resources.getInteger(R.integer.cover_thumbnail_name_bg_padding);
        		
        	padding += background_landscape_load_size;
        }
        
        if(a_nBookCoverType >= 0 && a_nBookCoverType < toTextColor.length())
        {
            // With a max width of 200 and padding of 12, the first fit test uses 200 - 24 = 176
            // px.
            int maxWidth = textMaxWidth - padding*2;

            singleline = calcTextLines(a_strText, maxWidth, textSize);
            // If the name does not fit, layouts 4 and 5 switch to their multiline font sizes,
            // while layouts 1 to 3 recompute the same size. The test then repeats against the max
            // width plus 7 with no padding, and that second result picks the margin array and the
            // one- or two-line setup below.
            if(singleline == false)
            {
                switch(m_nLayoutType)
                {
                	case POPUP_LAYOUT_TYPE_1:
                	{
                		textSize = (int)resources.getDimension(R.dimen.cover_text_size);
		        		textSize *= contentScale;
                	}
                	break;
                	case POPUP_LAYOUT_TYPE_2:
                	{
                		textSize = (int)resources.getDimension(R.dimen.cover_text_size);
		        		textSize *= contentScale;
                	}
            		break;
                    case POPUP_LAYOUT_TYPE_3:
                    {
                		textSize = (int)resources.getDimension(R.dimen.cover_text_size);
		        		textSize *= contentScale;
                    }
                        break;
                    case POPUP_LAYOUT_TYPE_4: // multiline size
                    {
    	        		textSize = (int)resources.getDimension(R.dimen.cover_text_size_multiline);
    	        		textSize *= contentScale;
                    }
                        break;
                    case POPUP_LAYOUT_TYPE_5:
                    {
    	        		textSize = (int)resources.getDimension(R.dimen.cover_text_size_multiline_large);
    	        		textSize *= contentScale;
                    }
                        break;
                }

                int newLineWidth = textMaxWidth + 7;
                singleline = calcTextLines(a_strText, newLineWidth, textSize);
            }
        }
        else
        {
            // Out-of-range types skip measuring and are treated as single-line.
            singleline = true;
        }
        
        if(singleline)
        {
            toTextMarginTop = m_oContext.getResources().obtainTypedArray(R.array.cover_text_margin_top);
        }
        else
        {
            toTextMarginTop = m_oContext.getResources().obtainTypedArray(R.array.cover_text_margin_top_multiline);
        }
        
        toTextShadowFlag = m_oContext.getResources().obtainTypedArray(R.array.cover_text_shadow_flag);
        toTextShadowColor = m_oContext.getResources().obtainTypedArray(R.array.cover_text_shadow_color);
        toTextShadowDy = m_oContext.getResources().obtainTypedArray(R.array.cover_text_shadow_dy);
        
        if(a_nBookCoverType >= 0 && a_nBookCoverType < toTextColor.length())
        {
            nTextColor = toTextColor.getColor(a_nBookCoverType, Color.WHITE);
            // The left margin scales with contentScale, and the top margin adds the layout's top
            // offset; an array value of 30 for type 5 at layout 1 gives 30 + (-5) = 25.
            nMarginLeft = (int)(toMarginLeft.getInt(a_nBookCoverType, nMarginLeft) * contentScale);
            nMarginTop = toTextMarginTop.getInt(a_nBookCoverType, nMarginTop) + top;

            // shadow
            boolean bShadowFlag = toTextShadowFlag.getBoolean(a_nBookCoverType, false);
            if(bShadowFlag)
            {
                shadowRadius = 1;
                dx = 0;
                dy = 0;

                shadowColor = toTextShadowColor.getColor(a_nBookCoverType, 0);
                dy = toTextShadowDy.getFloat(a_nBookCoverType, 0);
            }
        }
        
        toTextColor.recycle();
        toMarginLeft.recycle();
        toMaxWidth.recycle();
        toTextMarginTop.recycle();
        toTextShadowColor.recycle();
        toTextShadowDy.recycle();
        toTextShadowFlag.recycle();

        // The name is centered horizontally and hangs from the top of its holder, offset by the
        // computed margins.
        FrameLayout.LayoutParams oParam = new FrameLayout.LayoutParams
            (
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 
                    Gravity.CENTER_HORIZONTAL | Gravity.TOP
            );

        oParam.topMargin = nMarginTop;
        
        // Side margins apply only to stock covers; types 39 and 40 center the name with padding
        // instead.
        if((a_nBookCoverType != UDM.BookCoverType.THUMBNAIL) && (a_nBookCoverType != UDM.BookCoverType.CUSTOM))
        {
            oParam.leftMargin = nMarginLeft;
            oParam.rightMargin = (int)(resources.getInteger(R.integer.cover_text_right_margin) * contentScale);
        }
        
        a_oTextView.setLayoutParams(oParam);
        a_oTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        
        a_oTextView.setTextColor(nTextColor);
        a_oTextView.setMaxWidth(textMaxWidth);
        a_oTextView.setRotation(textAngle);
        
        a_oTextView.setShadowLayer(shadowRadius, dx, dy, shadowColor);

        // A single-line name is centered on one line, and a longer one gets exactly two lines
        // ending in an ellipsis. In both cases types 39 and 40 also get the name background with
        // its minimum width, fixed height and the computed side padding.
        if(singleline)
        { 
            a_oTextView.setGravity(Gravity.CENTER);

            if((a_nBookCoverType == UDM.BookCoverType.THUMBNAIL) ||
               (a_nBookCoverType == UDM.BookCoverType.CUSTOM))
            {
            	a_oTextView.setMinWidth(resources.getInteger(R.integer.cover_thumbnail_name_bg_min_width));
            	a_oTextView.setBackgroundResource(R.drawable.snote_main_cover_name_bg);
                a_oTextView.setHeight(resources.getInteger(R.integer.cover_thumbnail_name_bg_height));
                
                // Top padding becomes -2, and bottom padding becomes the view's current bottom
                // padding plus 2.
                a_oTextView.setPadding(padding, -2, padding, a_oTextView.getPaddingBottom() + 2); // left, top, right, bottom
            }
            a_oTextView.setSingleLine(true);
        }
        else
        {
            a_oTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            
            if((a_nBookCoverType == UDM.BookCoverType.THUMBNAIL) ||
                    (a_nBookCoverType == UDM.BookCoverType.CUSTOM))
             {
				 a_oTextView.setMinWidth(resources.getInteger(R.integer.cover_thumbnail_name_bg_min_width));
            	 a_oTextView.setBackgroundResource(R.drawable.snote_main_cover_name_bg);
                 a_oTextView.setHeight(resources.getInteger(R.integer.cover_thumbnail_name_bg_height));
                 a_oTextView.setPadding(padding, -2, padding, a_oTextView.getPaddingBottom() + 2); // paddin left, top, right, bottom
             }
            
            a_oTextView.setSingleLine(false);
            a_oTextView.setEllipsize(TextUtils.TruncateAt.END);
            a_oTextView.setLines(2);
            a_oTextView.setLineSpacing(0, 1);
        }
        
        return singleline;
    }
    
    //==================================================================
    // calculate text lines
    //==================================================================
    private boolean calcTextLines(String a_strText, int a_nWidth, int a_nSize)
    {
        // Measures with a plain Paint at the given pixel size, not with the TextView's own
        // typeface. A fit requires a strictly smaller width, so 176.0 measured against 176 counts
        // as too wide.
        boolean singleline = false;
        
        Paint fontPaint = new Paint();

        fontPaint.setTextSize(a_nSize);
        
        float fontWidth = fontPaint.measureText(a_strText);

        if(fontWidth < a_nWidth)
            singleline = true;
        
        return singleline;
    }

    //==================================================================
    // adjust popup view location 
    //
    // a_oFileItem
    // a_oBaseRect is basic controller rectangle
    // a_bIsPage
    // a_bIsPadding
    //==================================================================
    private void adjustLocation(FmFileItem a_oFileItem, Rect a_oBaseRect, boolean a_bIsPage, boolean a_bIsPadding)
    {
        // x and y are screen coordinates for showAtLocation. The flags record which alignment was
        // chosen, so setAnimationStyle can start the animation from the anchor's side.
        int x =  0;
        int y = 0;
        
        // bWidthPositiveDirection: aligned to the right, bHeightPositiveDirection: aligned to the bottom,
        // bUsedMacPadding: vertically centered, bUsedWidthHalf: horizontally centered
        boolean bWidthPositiveDirection = false, bHeightPositiveDirection = false, bUsedMacPadding = false, bUsedWidthHalf = false;

        // Example used below: anchor (100,400)-(300,860), giving width 200, height 460 and center
        // (200,630).
        int baseRectWidth = a_oBaseRect.right - a_oBaseRect.left;
        int baseRectHeight = a_oBaseRect.bottom - a_oBaseRect.top;
        
        int baseRectCenterX = a_oBaseRect.left + (baseRectWidth / 2);
        int baseRectCenterY = a_oBaseRect.bottom - (baseRectHeight / 2);
        
        if(m_oContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // outside 10 pixel
            if(m_nType == LIST_VIEW_NORMAL && a_bIsPage == false)
            {
            	// List rows, except for page previews, always open 10 px left of the anchor's left
            	// edge.
            	x = a_oBaseRect.left - 10;
            	bWidthPositiveDirection  = false;
            }
            else
            {
                // Centered when both halves fit across the screen. With a 352 px popup and center
                // 200, 200 + 176 = 376 < width and 200 - 176 = 24 > 0, so x = 24. With center 1000
                // on a 1080 px screen, 1176 overflows and x = right - 352 - 10.
                if(((POPUPLAYOUT_WIDTH / 2) + baseRectCenterX) < DISPLAY_WIDTH && (baseRectCenterX - (POPUPLAYOUT_WIDTH / 2)) > 0)
                {
                	x = baseRectCenterX - (POPUPLAYOUT_WIDTH / 2);
                    bUsedWidthHalf = true;
                }
                else
                {
                    if(((POPUPLAYOUT_WIDTH / 2) + baseRectCenterX) > DISPLAY_WIDTH)
                    {
                    	x = a_oBaseRect.right - POPUPLAYOUT_WIDTH - 10;
                        bWidthPositiveDirection  = true;
                    }
                    else
                    {
                        // Reached when the left half would cross 0, or when the right edge lands
                        // exactly on the display width; the popup then starts at the anchor's
                        // left.
                        x = a_oBaseRect.left;
                        bWidthPositiveDirection  = false;
                    }
                }
            }
            
            // Vertically centered only when the bottom half stays on screen and the top stays
            // below y 156. For a 476 px popup and center 630, 630 - 238 = 392 > 156 and 868 <
            // height, so y = 392.
            if(((POPUPLAYOUT_HEIGHT / 2) + baseRectCenterY) < DISPLAY_HEIGHT && (baseRectCenterY - (POPUPLAYOUT_HEIGHT / 2)) > 156)
            {
                y = baseRectCenterY - (POPUPLAYOUT_HEIGHT / 2);
                bUsedMacPadding = true;
            }
            else
            {
                // Otherwise the popup aligns to the anchor's bottom when growing down from its top
                // would overflow the display, and to its top when it would not.
                if((a_oBaseRect.top + POPUPLAYOUT_HEIGHT) > DISPLAY_HEIGHT)
                {
                    // When the heights differ by at most PORTRAIT_PADDING_BOTTOM and no padding is
                    // requested, the popup shifts by the leftover. Popup 476 and anchor 460 differ
                    // by 16, so y = bottom - 476 - (30 - 16) = bottom - 490.
                    if(Math.abs(baseRectHeight - POPUPLAYOUT_HEIGHT) <= PORTRAIT_PADDING_BOTTOM && !a_bIsPadding)
                    {
                        y = (a_oBaseRect.bottom - POPUPLAYOUT_HEIGHT) - (PORTRAIT_PADDING_BOTTOM - (POPUPLAYOUT_HEIGHT - baseRectHeight));
                    }
                    else
                    {
                        y = a_oBaseRect.bottom - POPUPLAYOUT_HEIGHT;
                    }
                    bHeightPositiveDirection = true; 
                }
                else
                {
                    // Same rule against the top with PORTRAIT_PADDING_TOP: a difference of 16
                    // gives y = top + (20 - 16) = top + 4.
                    if(Math.abs(baseRectHeight - POPUPLAYOUT_HEIGHT) <= PORTRAIT_PADDING_TOP && !a_bIsPadding)
                    {
                        y = a_oBaseRect.top + (PORTRAIT_PADDING_TOP - (POPUPLAYOUT_HEIGHT - baseRectHeight));
                    }
                    else
                    {
                        y = a_oBaseRect.top;
                    }
                    bHeightPositiveDirection = false;
                }
            }
            
        }
        else // landscape  
        {
            // Horizontal placement in landscape repeats the portrait rule exactly.
            if(m_nType == LIST_VIEW_NORMAL && a_bIsPage == false)
            {
                x = a_oBaseRect.left - 10;
                bWidthPositiveDirection  = false;
            }
            else
            {
                if(((POPUPLAYOUT_WIDTH / 2) + baseRectCenterX) < DISPLAY_WIDTH && (baseRectCenterX - (POPUPLAYOUT_WIDTH / 2)) > 0)
                {
                    x = baseRectCenterX - (POPUPLAYOUT_WIDTH / 2);
                    bUsedWidthHalf  = true;
                }
                else
                {
                    if(((POPUPLAYOUT_WIDTH / 2) + baseRectCenterX) > DISPLAY_WIDTH)
                    {
                        x = a_oBaseRect.right - POPUPLAYOUT_WIDTH - 10;
                        bWidthPositiveDirection  = true;
                    }
                    else
                    {
                        x = a_oBaseRect.left;
                        bWidthPositiveDirection  = false;
                    }
                }
            }

            // In landscape, zoom grids never align to the anchor's edges. If centering fails they
            // sit flush with the display bottom, and the centered flag stays set for the
            // animation.
            if(m_nType == GRID_VIEW_ZOOM)
            {
                if(((POPUPLAYOUT_HEIGHT / 2) + baseRectCenterY) < DISPLAY_HEIGHT && (baseRectCenterY - (POPUPLAYOUT_HEIGHT / 2)) > 140)
                {
                    y = baseRectCenterY - (POPUPLAYOUT_HEIGHT / 2);
                    bUsedMacPadding = true;
                }
                else
                {
                    y = DISPLAY_HEIGHT - POPUPLAYOUT_HEIGHT;
                    bUsedMacPadding = true;
                }
            }
            else
            {
                // Other types follow the portrait vertical rules with a 140 px top limit, using
                // the same padding constants.
                if(((POPUPLAYOUT_HEIGHT / 2) + baseRectCenterY) < DISPLAY_HEIGHT && (baseRectCenterY - (POPUPLAYOUT_HEIGHT / 2)) > 140)
                {
                    y = baseRectCenterY - (POPUPLAYOUT_HEIGHT / 2);
                    bUsedMacPadding = true;
                }
                else
                {
                    if((a_oBaseRect.top + POPUPLAYOUT_HEIGHT) > DISPLAY_HEIGHT)
                    {
                        if(Math.abs(baseRectHeight - POPUPLAYOUT_HEIGHT) <= PORTRAIT_PADDING_BOTTOM && !a_bIsPadding)
                        {
                            y = (a_oBaseRect.bottom - POPUPLAYOUT_HEIGHT) - (PORTRAIT_PADDING_BOTTOM - (POPUPLAYOUT_HEIGHT - baseRectHeight));
                        }
                        else
                        {
                            y = a_oBaseRect.bottom - POPUPLAYOUT_HEIGHT;
                        }
                        bHeightPositiveDirection = true;
                    }
                    else
                    {
                        if(Math.abs(baseRectHeight - POPUPLAYOUT_HEIGHT) <= PORTRAIT_PADDING_TOP && !a_bIsPadding)
                        {
                            y = a_oBaseRect.top + (PORTRAIT_PADDING_TOP - (POPUPLAYOUT_HEIGHT - baseRectHeight));
                        }
                        else
                        {
                            y = a_oBaseRect.top;
                        }
                        bHeightPositiveDirection = false;
                    }
                }
            }
        }
        
        // PopWindow OUt Side Animation set
        setAnimationStyle(bWidthPositiveDirection,bHeightPositiveDirection,bUsedMacPadding,bUsedWidthHalf);
        
        // set adjusted location
        m_oPopupWindowLayoutPosition.x = x;
        m_oPopupWindowLayoutPosition.y = y;
    }

    /**
     * Bottom-aligned placements give bottom_right, bottom_center or bottom_left. Top-aligned ones
     * on the right give center_right or top_right, and the rest choose among center_center,
     * center_left, top_center and top_left by the two centering flags.
     */
    private void setAnimationStyle(boolean bWidthPositiveDirection, boolean bHeightPositiveDirection,
            boolean bUsedMacPadding, boolean bUsedWidthHalf){
        // PopWindow OUt Side Animation set
        if(bHeightPositiveDirection && bWidthPositiveDirection)
        {
            m_nPopupWindowAnimationStyle = R.style.hover_animation_bottom_right;
        }
        else
        {
            if(bHeightPositiveDirection)
            {
                if(bUsedWidthHalf)
                    m_nPopupWindowAnimationStyle = R.style.hover_animation_bottom_center;
                else
                    m_nPopupWindowAnimationStyle = R.style.hover_animation_bottom_left;
            }
            else
            {
                if(bWidthPositiveDirection)
                {
                    if(bUsedMacPadding)
                        m_nPopupWindowAnimationStyle = R.style.hover_animation_center_right;
                    else
                        m_nPopupWindowAnimationStyle = R.style.hover_animation_top_right;
                }
                else
                {
                    if(bUsedMacPadding && bUsedWidthHalf)
                    {
                        m_nPopupWindowAnimationStyle = R.style.hover_animation_center_center;
                    }
                    else if(bUsedMacPadding)
                    {
                        m_nPopupWindowAnimationStyle = R.style.hover_animation_center_left;
                    }
                    else if(bUsedWidthHalf)
                    {
                        m_nPopupWindowAnimationStyle = R.style.hover_animation_top_center;
                    }
                    else
                    {
                        m_nPopupWindowAnimationStyle = R.style.hover_animation_top_left;
                    }
                }
            }
        }
    }
    
    //==================================================================
    // cancel window attach state
    //==================================================================
    public void remove()
    {
    	// this included cancel condition;
    	// -- thumnail event, time perpage thread.
        pageTimerCancel();

        // Resets the paging state and the held item, so later timer ticks and thumbnail results
        // find nothing to act on.
        clearFolderInfo();

        m_oFmFileItem = null;
        m_PageIndex = -1;
        
        // Pending thumbnail requests are cancelled along with the window.
        mHoverPreThumnailLoader.cancelAllEvent();
        
        dismissPopup();
        
        if(m_bAttached)
        {
            m_bAttached = false;
        }
        
        if(m_bFolderAttached)
        {
            m_bFolderAttached = false;
        }

    }
    
    //==================================================================
    // move page
    //==================================================================
    public void movePage(boolean a_bIsNext)
    {
        // Flips folder pages in a cycle: next past the last page wraps to 0, and previous before 0
        // wraps to m_nLastGroupIndex, so with pages 0..2 next from page 2 shows page 0. With one page,
        // a note, or no item, it only stops the page timer.
        if (m_oFmFileItem != null)
        {
            if (m_oFmFileItem.m_bIsFolder)
            {
                // cansel
                if (m_nLastGroupIndex <= 0)
                {
                    pageTimerCancel();
                }
                else
                {
                    if (a_bIsNext == true)
                    {
                        m_nCurrentGroupIndex++;
                        if (m_nCurrentGroupIndex > m_nLastGroupIndex)
                            m_nCurrentGroupIndex = 0;

                        showNext(m_nCurrentGroupIndex);
                    }
                    else
                    {
                        m_nCurrentGroupIndex--;
                        if (m_nCurrentGroupIndex < 0)
                            m_nCurrentGroupIndex = m_nLastGroupIndex;

                        showNext(m_nCurrentGroupIndex);
                    }
                }
            }
            else
            {
                pageTimerCancel();
            }
        }
        else
        {
            pageTimerCancel();
        }
    }
    
    //==================================================================
    // cancle the page timer task 
    //==================================================================
    public void pageTimerCancel()
    {
        // Cancelling leaves a dead Timer in the field, and pageTimerRestart replaces it before
        // scheduling again.
        if (mPageTimer != null)
        {
            mPageTimer.cancel();
        }
    }

    //==================================================================
    // restart page timer task
    // 
    // time interval for page is 500 millisecond
    //
    // task : movePage(a_bIsNext);
    //==================================================================
    public void pageTimerRestart(boolean a_bIsNext)
    {
        pageTimerCancel();

        mPageTimer = new Timer();
        // The task runs on the Timer's own thread, so it only posts messages. The first fires
        // after 300 ms and the rest every 500 ms until the timer is cancelled.
        mPageTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                if (a_bIsNext)
                    NextHandler.sendEmptyMessage(POPUP_HANDLER_NEXT_PAGE);
                else
                    NextHandler.sendEmptyMessage(POPUP_HANDLER_PREVIOUS_PAGE);
            }
        }, MOVE_DELAY_MILLIS, PERIOD);
    }
    
    //==================================================================
    // view show delay task by timer thread
    //==================================================================
    public void showTimerStart(final FmFileItem a_oFileItem, final Rect a_oBaseRect, final int a_nInnerindex)
    {
        // Each call creates a fresh Timer, and show() cancels the previous one first, so only the
        // latest request fires.
        mViewShowTimer = new Timer();
        mViewShowTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
            	// The timer thread hands off to ShowHandler, so showDelay builds its views and
            	// window on the handler's thread 400 ms after the request.
            	ShowHandler.post(new Runnable()
                {
            		@Override
                    public void run()
                    {
            			showDelay(a_oFileItem, a_oBaseRect, a_nInnerindex);
                    }
                });
            }
        }, 400); // 400 is delay
    }
    
    /**
     * Stops a show that is still waiting. A showDelay already posted to ShowHandler is not
     * affected by cancelling the Timer.
     */
    public void showTimerCancel()
    {
        if (mViewShowTimer != null)
        {
            mViewShowTimer.cancel();
        }
    }

    @Override
    public void OnLoadThumbnailTotalCount(HoverPreThumnailLoader.PreThumnailEventResult a_oResult)
    {
        // not used
    }

    @Override
    public void OnLoadThumbnailProgress(HoverPreThumnailLoader.PreThumnailEventResult a_oResult)
    {
        // not used
    }

    @Override
    public void OnLoadThumbnailComplete(HoverPreThumnailLoader.PreThumnailEventResult a_oResult)
    {
        // Results that arrive after remove() are ignored, because m_oFmFileItem is null by then.
        if(m_oFmFileItem != null)
        {
            try 
            {
                if(m_bFolderAttached)
                {
                    // Positions within the current page update the matching cell and cache the
                    // bitmap; on page 0 at 9 per page, positions 0..8 go into cells.
                    // Other positions are only cached on the item, where setupFolderChildView
                    // finds them when showNext reaches that page. Locked items never take a
                    // bitmap.
                    if(a_oResult.m_nListItemPosition >= (m_nMaxShowItem * m_nCurrentGroupIndex) &&
                       a_oResult.m_nListItemPosition < (m_nMaxShowItem * (m_nCurrentGroupIndex+1)))
                    {
                        // set bitmap,
                        FolderChildWrapper oWrapper = mFolderChildWrappers.get(a_oResult.m_nListItemPosition - (m_nMaxShowItem * m_nCurrentGroupIndex));
                        // chech lock for apply.
                        if(m_oFmFileItem.m_oMostRecentFileItem.get(a_oResult.m_nListItemPosition).m_bIsLock != true)
                        {
                            oWrapper.m_oThumbnailView.setImageBitmap(a_oResult.bitmap);
                            m_oFmFileItem.m_oMostRecentFileItem.get(a_oResult.m_nListItemPosition).m_oMostRecentCoverBitmap = a_oResult.bitmap;
                        }
                    }
                    else // next temporary thumnail save to using quickly.
                    {
                        // chech lock for apply.
                        if(m_oFmFileItem.m_oMostRecentFileItem.get(a_oResult.m_nListItemPosition).m_bIsLock != true)
                        {
                            m_oFmFileItem.m_oMostRecentFileItem.get(a_oResult.m_nListItemPosition).m_oMostRecentCoverBitmap = a_oResult.bitmap;
                        }
                    }
                }
                else
                {
                    // A single-item popup makes at most one request, so any result goes to its
                    // main thumbnail view.
                    m_oItemWrapper.m_oThumbnailView.setImageBitmap(a_oResult.bitmap);
                }
            } catch (IndexOutOfBoundsException e) {
                // A position outside the lists is logged with the item path and the result path
                // instead of being thrown on.
                e.printStackTrace();
                Log.e(LOG_TAG, "OnLoadThumbnailComplete : m_oFmFileItem = " + m_oFmFileItem.getAbsolutePath() + " \n result = " +a_oResult.m_sFilePath + " , result.m_nListItemPosition = " +a_oResult.m_nListItemPosition );
            }
        }
    }
    
    //==================================================================
    // interface methodo for onClick event
    //==================================================================
	interface OnHoverPopupClick 
    {
        /**
         * The one-argument form is used when m_PageIndex is -1; the two-argument form adds the
         * one-based page number.
         */
        void onItemClick(String a_strPath);
        void onItemClick(String a_strPath, int a_nPageIndex);
    }
    
    //==================================================================
    // wrapper class for FileItem inner view
    //==================================================================
    public class FolderChildWrapper 
    {
        /**
         * Position of this cell within the page, from 0 to m_nMaxShowItem - 1.
         */
        public int                  index;

        public ImageView            m_oThumbnailView;
        public ImageView            m_oThumbnailCoverBgView;
        public ImageView            m_oThumbnailCoverFgView;
        public View                 m_oBaseLayout;

        public ImageView            m_oLockView;
        public TextView             m_oCoverNameView;
        public FrameLayout          m_oThumbnailHoder;
        public FrameLayout          m_oFolderHoder;

        //==================================================================
        // constructor
        //==================================================================
        public FolderChildWrapper(int a_nIndex)
        {
            index = a_nIndex;
            
            // Besides inflating the cell, this sets the outer m_nLayoutType (2 for zoom, 1
            // otherwise) and the cell size used for the popup total: 230 by 304 for zoom, 177 by
            // 237 otherwise.
            if(m_nType == GRID_VIEW_ZOOM)
            {
                m_nLayoutType = POPUP_LAYOUT_TYPE_2;
                m_oBaseLayout = (LinearLayout) View.inflate(m_oContext, R.layout.thumbnail_folder_zoom_expansion, null);
                mFolderItemWidth = 230;
                mFolderItemHeight = 304;
            }
            else // GRID_VIEW_NORMAL
            {
                m_nLayoutType = POPUP_LAYOUT_TYPE_1;
                
                mFolderItemWidth = 177;
                mFolderItemHeight = 237;
                m_oBaseLayout = (LinearLayout) View.inflate(m_oContext, R.layout.thumbnail_folder_expansion, null);

            }
            
            m_oThumbnailView = ((ImageView) m_oBaseLayout.findViewById(R.id.image));
            m_oThumbnailCoverBgView = ((ImageView) m_oBaseLayout.findViewById(R.id.thumbnail_cover_bg));
            m_oThumbnailCoverFgView = ((ImageView) m_oBaseLayout.findViewById(R.id.thumbnail_cover_fg));
            m_oLockView = (ImageView)m_oBaseLayout.findViewById(R.id.lock_icon);
            m_oCoverNameView = (TextView)m_oBaseLayout.findViewById(R.id.name);
            
            m_oThumbnailHoder =  (FrameLayout)m_oBaseLayout.findViewById(R.id.griditem_filecover_holder);
            m_oFolderHoder = (FrameLayout) m_oBaseLayout.findViewById(R.id.folders);
            
            // click sound and delayed click handling
            m_oBaseLayout.setOnTouchListener(new ViewOnTouchListener());
        }
        
        /**
         * The tag is the path that ViewOnTouchListener later sends to the click listener.
         */
        public void setTag(String a_strTag)
        {
            m_oBaseLayout.setTag(a_strTag);
        }
    }

    //==================================================================
    // wrapper class for FileItem
    //==================================================================
    public class ItemWrapper 
    {
        public ImageView        m_oThumbnailView;
        public ImageView        m_oThumbnailCoverBgView;
        public ImageView        m_oThumbnailCoverFgView;
        public LinearLayout     m_oExpansionLayout;
        public ImageView        m_oThumbnailPageView;
        
        public ImageView        m_oLockView;
        public TextView         m_ofolderItemCountView;
        public TextView         m_ofolderNameView;
        public TextView         m_oCoverNameView;

        public FrameLayout      m_oThumbnailHoder;
        public FrameLayout      m_oFolderHoder;

        //==================================================================
        // constructor
        //==================================================================
        public ItemWrapper(int a_nType)
        {
            // Picks the layout and sets m_nLayoutType: 4 for the normal grid, 5 for zoom, 3 for
            // list. Only the list layout looks up m_oThumbnailPageView, so the field stays null
            // for the grid types.
            switch(a_nType)
            {
                case GRID_VIEW_NORMAL:
                {
                    m_nLayoutType = POPUP_LAYOUT_TYPE_4;
                    m_oExpansionLayout = (LinearLayout)View.inflate(m_oContext, R.layout.thumbnail_expansion, null);
                }
                    break;
                case GRID_VIEW_ZOOM:
                {
                    m_nLayoutType = POPUP_LAYOUT_TYPE_5;
                    m_oExpansionLayout = (LinearLayout)View.inflate(m_oContext, R.layout.thumbnail_zoom_expansion, null);
                }
                    break;
                case LIST_VIEW_NORMAL:
                {
                    m_nLayoutType = POPUP_LAYOUT_TYPE_3;
                    
                    m_oExpansionLayout = (LinearLayout)View.inflate(m_oContext, R.layout.thumbnail_page_expansion, null);
                    m_oThumbnailPageView = (ImageView)m_oExpansionLayout.findViewById(R.id.thumbnail_page);
                }
                break;
            }
            
            // findViewById returns null for ids the chosen layout does not contain, so these
            // fields may be null depending on the type.
            m_oThumbnailView = ((ImageView) m_oExpansionLayout.findViewById(R.id.image));
            m_oThumbnailCoverBgView = ((ImageView) m_oExpansionLayout.findViewById(R.id.thumbnail_cover_bg));
            m_oThumbnailCoverFgView = ((ImageView) m_oExpansionLayout.findViewById(R.id.thumbnail_cover_fg));
            m_oLockView = (ImageView)m_oExpansionLayout.findViewById(R.id.lock_icon);
            m_ofolderItemCountView = (TextView)m_oExpansionLayout.findViewById(R.id.folder_item_count);
            m_ofolderNameView = (TextView)m_oExpansionLayout.findViewById(R.id.folder_name);
            m_oCoverNameView = (TextView)m_oExpansionLayout.findViewById(R.id.name);
            
            m_oThumbnailHoder =  (FrameLayout)m_oExpansionLayout.findViewById(R.id.griditem_filecover_holder);
            m_oFolderHoder = (FrameLayout) m_oExpansionLayout.findViewById(R.id.folders);
            
            // click sound and delayed click handling
            m_oExpansionLayout.setOnTouchListener(new ViewOnTouchListener());
        }
        
        public void setTag(String a_strTag)
        {
            m_oExpansionLayout.setTag(a_strTag);
        }
    }

    //==================================================================
    // hover event listener: used by window main view.
    //==================================================================
    class ViewHoverListener implements View.OnHoverListener
    {
        /**
         * Width in pixels of the edge zone on each side of the popup that starts page flipping.
         */
        private final int MOVE_THRESHOLD_PX = 50;
        private final int HIT_MOVE_NEXT = 1;
        private final int HIT_MOVE_PREVIOUS = 2;
        private final int HIT_MOVE_INVALID = -1;
        
        // if next or previous timer running state: -1: waitnig, 1:kepp next, 2:keep previous
        private int nHitMove = HIT_MOVE_INVALID;
                
        //==================================================================
        // hover event method start page move
        //==================================================================
        @Override
        public boolean onHover(View v, MotionEvent event)
        {
            // define default
            boolean bRet = true;
            
            int action = event.getAction();
            try
            {
                switch(action)
                {
                // Coordinates are relative to the popup view, so they can be tested directly
                // against m_oWindowInsideRect.
                case MotionEvent.ACTION_HOVER_MOVE:
                    {
                        // event state outside the area of pop-up window
                        int x = (int)event.getX();
                        int y = (int)event.getY();
                        
                        // Leaving the rect queues a forced dismiss in 100 ms. HOVER_ENTER removes
                        // only the plain DISMISS code, not this one.
                        if(!m_oWindowInsideRect.contains(x, y))
                        {
                            // need delay processing for ACTION_HOVER_EXIT event receive status.
                            NextHandler.sendEmptyMessageDelayed(POPUP_HANDLER_DISMISS_FORCE, 100);
                        }
                        else
                        {
                            // next/ previous page hit test
                            if(isHitNextPage(x))
                            {
                                // nHitMove keeps repeated moves within one zone from restarting
                                // the timer, so flips keep a steady pace. Moving to the other zone
                                // restarts the timer in the new direction and switches the pen
                                // hover icon.
                                if(nHitMove != HIT_MOVE_NEXT)
                                {
                                    nHitMove = HIT_MOVE_NEXT;
                                    pageTimerRestart(true);
                                    WrapperPointerIcon.getInstance().setHoveringSpenIcon(13);
                                }
                            }
                            else if(isHitPreviousPage(x))
                            {
                                if(nHitMove != HIT_MOVE_PREVIOUS)
                                {
                                    nHitMove = HIT_MOVE_PREVIOUS;
                                    pageTimerRestart(false);
                                    WrapperPointerIcon.getInstance().setHoveringSpenIcon(17);
                                }
                            }
                            else
                            {
                                // Back in the middle zone, paging stops and the icon returns to
                                // the value also used on HOVER_ENTER.
                                nHitMove = HIT_MOVE_INVALID;    // reset page mvoe flag
                                pageTimerCancel();                // remove request next/previous timer
                                WrapperPointerIcon.getInstance().setHoveringSpenIcon(10);
                            }
                            
                        }
                    }
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    {
                    		// need delay processing for ACTION_HOVER_EXIT event receive status.
                            NextHandler.sendEmptyMessageDelayed(POPUP_HANDLER_DISMISS_FORCE, 100);
                    }
                    break;
                case MotionEvent.ACTION_HOVER_ENTER:
                    {
                    		// Entering the popup cancels the 200 ms auto-dismiss that showPopup
                    		// queued.
                    		NextHandler.removeMessages(POPUP_HANDLER_DISMISS);
                    		WrapperPointerIcon.getInstance().setHoveringSpenIcon(10);
                    }
                    break;
                }
            }
            catch(Exception e)
            {
                // The icon calls reach the vendor method by reflection and can fail; the event is
                // still reported as handled.
                bRet = true;
                e.printStackTrace();
            }
            
            return bRet;
        }

        //==================================================================
        // is hit update folder page
        //==================================================================
        private boolean isHitNextPage(int x)
        {
            // For a popup 531 px wide, x from 482 to 530 hits next. With m_nLastGroupIndex 0, as for a
            // single-page folder or any non-folder popup, neither edge ever hits.
            boolean isHit = false;
            
            // not multi group item return
            if(m_nLastGroupIndex == 0)
                return isHit;

            if(m_oWindowInsideRect.width() - MOVE_THRESHOLD_PX < x 
                    && m_oWindowInsideRect.width() > x)
            {
                isHit = true;
            }

            return isHit;
        }
        
        //==================================================================
        // is hit update folder page
        //==================================================================
        private boolean isHitPreviousPage(int x)
        {
            boolean isHit = false;
            
            // not multi group item return
            if(m_nLastGroupIndex == 0)
                return isHit;
            
            // x from 1 to 49 hits previous.
            if( 0 < x && MOVE_THRESHOLD_PX > x)
            {
                isHit = true;
            }
            
            return isHit;
        }
    }
    
    //==================================================================
    // OnClick Event Listener 
    //==================================================================
    class ViewOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Sends the view's tag path, plus m_PageIndex when one is set, which are the same
            // values the delayed touch path sends.
            String strTag = (String)v.getTag();

            if(m_PageIndex == -1)
                m_oListener.onItemClick(strTag);
            else
            {
                m_oListener.onItemClick(strTag, m_PageIndex);
            }
            
        }
    }

    //==================================================================
    // OnTouch event listener: plays click sound and sends a delayed click
    //==================================================================
    class ViewOnTouchListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View view, MotionEvent a_oEvent)
        {
            boolean bRet = false;
            // Only ACTION_DOWN is acted on, and false is returned so the event keeps flowing to
            // the view.
            int action = a_oEvent.getAction();
            
            if (action == MotionEvent.ACTION_DOWN)
            {
                // 1. sound play.
                view.playSoundEffect(SoundEffectConstants.CLICK);
                
                // 2. send delay event to next handler.
                NextHandler.removeMessages(POPUP_HANDLER_ONCLICK);
                
                // Any click still pending from an earlier press is dropped, so only the newest
                // press reaches the listener, 70 ms later on NextHandler.
                Message m = NextHandler.obtainMessage();

                m.what = POPUP_HANDLER_ONCLICK;
                
                // The page index and tag are copied into the message now, so the values sent are
                // those at press time.
                m.arg1 = m_PageIndex;
                
                final String strTag = (String)view.getTag();
                
                m.obj = strTag;
                
                NextHandler.sendMessageDelayed(m, 70);
            }
            
            return bRet;
        }
    };

    /**
     * Root of the folder grid, so hover events over any cell reach the one listener that showPopup
     * attaches to it.
     */
    class CustomLinearLayout extends LinearLayout
    {
        public CustomLinearLayout(Context context, AttributeSet attrs,
                int defStyle)
        {
            super(context, attrs, defStyle);
        }

        public CustomLinearLayout(Context context, AttributeSet attrs)
        {
            super(context, attrs);
        }

        public CustomLinearLayout(Context context)
        {
            super(context);
        }
        
        /**
         * Claims every hover enter, move and exit, so they go to this layout's own hover listener
         * instead of to the cells; other hover actions pass through.
         */
        @Override
        public boolean onInterceptHoverEvent(MotionEvent event)
        {
            boolean isIntercept = false;
            int action = event.getAction();
            switch(action)
            {
                case MotionEvent.ACTION_HOVER_MOVE:
                    isIntercept = true;
                    break;
                case MotionEvent.ACTION_HOVER_ENTER:
                	isIntercept = true;
                	break;
                case MotionEvent.ACTION_HOVER_EXIT:
                	isIntercept = true;
                	break;
            }
            return isIntercept;
        }

    }
    
    /**
     * Mutable pair that adjustLocation fills and showPopup reads.
     */
    class PopupWindowLayoutPosition {
        int x;
        int y;
    }
}

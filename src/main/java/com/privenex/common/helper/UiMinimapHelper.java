/*
 * Drives a small thumbnail overlay of the current page that marks the on-screen area and lets the
 * user drag on it to scroll. The constructor finds the views and installs a touch listener that
 * turns touch points into engine zoom positions through getPosX and getPosY. It then shows a
 * cached thumbnail from the thumbnail database, setting the skip flag so requestThumbnail does
 * nothing, or places the overlay for a later engine request whose result arrives in
 * OnDrawMinimapThumbnailBitmap. checkMinimapPosition runs on page-rect changes to place, show or
 * hide the overlay. onChangedScreen recomputes the visible-area rectangle that the touch mapping
 * reads back through ScrollRect, using the padding that requestThumbnail stored in m_oContent.
 */
package com.privenex.common.helper;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.common.UxPageInfo;
import com.privenex.common.UxSurfaceView;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.note.UxNoteActivity;
import com.privenex.thumbnail.ThumbnailDbAdapter;
import com.privenex.uxcontrol.uicontrol.UiPageGalleryFragment;
import com.privenex.widget.MinimapImageView;
import com.samsung.sdraw.CanvasView;
import com.sec.android.app.snotebook.R;

public class UiMinimapHelper implements UxPageInfo.OnSetRectChanged
{
    private UxNoteActivity mActivity;
    private UxSurfaceView m_oSurfaceView;
    private ViewGroup m_oOverlayContainer;
    private ViewGroup mMinimapView;
    private MinimapImageView mMinimapImage;
    private CoCoreFunctionInterface mCoreInterface;
    private UxPageInfo m_oPageInfo;
    private ICoEngineInterface m_oEngineInterface;
    private Handler mHandler;
    /**
     * Last visible-area rectangle in minimap pixels, written by onChangedScreen; getPosX and
     * getPosY subtract half its width and height so the touched point becomes the centre of the
     * view.
     */
    private Rect ScrollRect;
    /**
     * Touch point that last triggered a scroll; the 10 pixel threshold is measured from it, and
     * the posted runnable reads it when it runs rather than when it is posted.
     */
    float nX = 0;
    float nY = 0;

    private final int INIT_DEFAULT_TOP_MARGIN_SHOW            = 334;
    private final int INIT_DEFAULT_TOP_MARGIN_HIDE            = 387;
    private final static int INIT_MINIMAP_MARGIN              = 18;
    private final static int MINIMAP_WIDTH                    = 157;
    private final static int MINIMAP_HEIGHT                   = 246;
    private final static int MARGIN                           = 23;
    /**
     * Height reserved for the overlay when placing it up from the bottom of the surface and when
     * testing whether it fits.
     */
    private final static int MINIMAP_VIEW_HEIGHT              = 265;

    private int mMinimapX = INIT_MINIMAP_MARGIN;
    private int mMinimapY;

    /**
     * Set only while requestThumbnail runs; a call arriving while it is set returns at once.
     */
    private boolean m_bIgnoreFlag = false;
    private Bitmap mThumbnailBitmap = null;
    public interface OnMinimapThumbnailComplete
    {
        public abstract void onMinimapComplete();
    }

    private OnMinimapThumbnailComplete m_oMinimapCompleteListener;



    /**
     * is_newFile skips the cache lookup entirely; is_ThumbNail true prevents the cached file from
     * being decoded.
     */
    public UiMinimapHelper(UxNoteActivity a_oActivity, UxSurfaceView a_oSurfaceView, boolean is_ThumbNail, boolean is_newFile)
    {
        mActivity = a_oActivity;
        m_oSurfaceView = a_oSurfaceView;
        mCoreInterface = CoCoreFunctionInterface.getInstance();
        mHandler = new Handler();

        mMinimapView = (ViewGroup)mActivity.findViewById(R.id.minimap_view);
        mMinimapImage = (MinimapImageView)mMinimapView.findViewById(R.id.minimap);

        UxSurfaceView oSurfaceView = (UxSurfaceView) mActivity.findViewById(R.id.document);
        m_oPageInfo = oSurfaceView.getPageInfo();

        m_oEngineInterface = ICoEngineInterface.getInterface();
        ScrollRect = new Rect();

        mMinimapImage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP has no break and falls into the ACTION_MOVE case, so a release beyond
                // the threshold still scrolls before the history status is cleared.
                switch(event.getAction() & MotionEvent.ACTION_MASK){
                    case MotionEvent.ACTION_DOWN:
                        nX = event.getX();
                        nY = event.getY();
                        mActivity.getNoteToolbar().setStatusStrokeHistory(true);
                        mActivity.stopVideoPlaying();
                        break;
                    case MotionEvent.ACTION_UP:
                        mActivity.getNoteToolbar().setStatusStrokeHistory(false);
                    case MotionEvent.ACTION_MOVE:
                        // Moves of 10 pixels or less on both axes are ignored; from (50,40), a
                        // move to (55,48) does nothing while one to (62,40) scrolls.
                        if(Math.abs(event.getX() - nX) > 10 || Math.abs(event.getY() - nY) > 10){
                            nX = event.getX();
                            nY = event.getY();
                            // The engine call is posted, so onChangedScreen below runs first and
                            // redraws the rectangle from the zoom data as it stood before this
                            // move is applied.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mCoreInterface.ISNoteSetZoomPos(mCoreInterface.getCurrentZoomRatio(), getPosX(nX), getPosY(nY));
                                }
                            });
                            
                            if(mActivity.getNoteToolbar().isPlaying()){
                                mActivity.getNoteToolbar().setZoomDataToCanvasView((CanvasView) mActivity.findViewById(R.id.canvas_view), true);
                            }
                            onChangedScreen();
                        }
                        break;
                    default :
                        break;
                }
                // Every event is consumed so the whole gesture keeps reaching this listener.
                return true;
            }
        });


        if (!is_newFile){
            String strPath = mActivity.getCurrentOpenPath();
            Bitmap bm = null;
            String bitmapThumbnailPath = null;

            if (ThumbnailDbAdapter.getInstance() != null)
                bitmapThumbnailPath = ThumbnailDbAdapter.getInstance().getMinimapThumbnailPath(strPath);


            if(bitmapThumbnailPath != null){
                // The cached file is decoded only when is_ThumbNail is false and the window is
                // in landscape, normal or reversed.
                if(!is_ThumbNail && (Utils.getCurrentWindowOrientation(mActivity) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        || Utils.getCurrentWindowOrientation(mActivity) == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)){
                    bm = BitmapFactory.decodeFile(bitmapThumbnailPath);
                }
            }

            // Without a bitmap the overlay goes to the bottom-left and engine requests are
            // allowed; with one, the cached image is shown, requests are blocked and a fixed top
            // margin is used.
            if(bm == null){
                initPosition();
                setSkipRequest(false);
            }
            else{
                mThumbnailBitmap = bm;
                mMinimapImage.setImageBitmap(mThumbnailBitmap);
                setSkipRequest(true);
                setMinimapPosition(INIT_MINIMAP_MARGIN, INIT_DEFAULT_TOP_MARGIN_SHOW);
            }
        }
        else
            initPosition();
    }

    public void setOnMinimapThumbnailComplete(OnMinimapThumbnailComplete a_oListener)
    {
        m_oMinimapCompleteListener = a_oListener;
    }

    private void initPosition(){
        mMinimapX = INIT_MINIMAP_MARGIN;
        // Surface height minus 265 minus 18, so a 1000 pixel surface gives 717; before layout the
        // height is 0, the result is negative and setMinimapPosition ignores it.
        mMinimapY = m_oSurfaceView.getHeight() - MINIMAP_VIEW_HEIGHT - INIT_MINIMAP_MARGIN;
        setMinimapPosition(mMinimapX, mMinimapY);
    }

    public void requestThumbnail()
    {
        if (m_bSkip || mCoreInterface == null || m_bIgnoreFlag == true)
            return;

        m_bIgnoreFlag = true;
        CoLog.d("UiMinimapHelper", "requestThumbnail");
        // A new rectangle is filled by getPageSizeAndPadding; onChangedScreen later uses its right
        // and bottom as padding.
        m_oContent = new Rect();
        if (mCoreInterface != null) mCoreInterface.getPageSizeAndPadding(m_oContent);
        
        CoLog.d("UiMinimapHelper", "getPageSizeAndPadding" + m_oContent);
        
        // Left and top are integer-divided by 5, so a left of 1240 is passed as 248.
        mCoreInterface.requestMinimapThumbnail(mCoreInterface.getCurrentPageIndex(), m_oContent.left/5, m_oContent.top/5);
        
        m_bIgnoreFlag = false;
    }

    private void show(final boolean isOnChangedScreen)
    {
        // Only the visibility change is moved to the UI thread; onChangedScreen runs at once on
        // the calling thread.
        if(mMinimapView != null && mMinimapView.getVisibility() == View.INVISIBLE)
        {
            mActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    CoLog.d("UiMinimapHelper", "visible");
                    mMinimapView.setVisibility(View.VISIBLE);
                }
            });
        }
        if(isOnChangedScreen)   onChangedScreen();
    }

    public void dismiss() {
        // Nothing is hidden until the last load has completed; the hide itself is delayed 50 ms
        // through the view's queue.
        if(!mActivity.isLastLoadComplete())
            return;

        if (mMinimapView != null && mMinimapView.getVisibility() == View.VISIBLE)
        {
            mMinimapView.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    mMinimapView.setVisibility(View.INVISIBLE);
                }
            }, 50);
        }
    }

    public void setMinimapPosition(int a_nLeft, int a_nTop){
        // Zero or negative margins and a detached view are rejected, leaving the previous layout
        // in place.
        if(a_nLeft <= 0 || a_nTop <= 0 || mMinimapView.getParent() == null)
            return;

        final FrameLayout.LayoutParams oLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        oLayoutParams.leftMargin = a_nLeft;
        oLayoutParams.topMargin = a_nTop;

        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mMinimapView.setLayoutParams(oLayoutParams);
            }
        });

    }

    @Override
    public void onSetRectChanged()
    {
        // The overlay is not repositioned while the toolbar reports playing.
        if(!mActivity.getNoteToolbar().isPlaying())
            checkMinimapPosition();
    }

    private int getPosX(float posX){
        EV.SCROLLINFO_EDITOR scrollInfo = m_oEngineInterface.IGetScrollInfo_Editor();

        // Scaling by surface width and then by document width over surface width nets (x minus
        // half the rect width) times document width over minimap width; with minimap 157, document
        // 3140, rect width 40 and touch 100, that is 80*20 = 1600, kept since it is below 3140
        // minus a 1280 surface, and returned as origin -1600.
        float resultPosX = (posX - (ScrollRect.right - ScrollRect.left)/2) * mActivity.getSurfaceView().getWidth() / mMinimapImage.getWidth();
        resultPosX  *= (float)scrollInfo.nWidth / mActivity.getSurfaceView().getWidth();

        if(resultPosX > scrollInfo.nWidth - mActivity.getSurfaceView().getWidth())
            resultPosX = scrollInfo.nWidth - mActivity.getSurfaceView().getWidth();        		
        return (int)-resultPosX;
    }
    private int getPosY(float posY){
        EV.SCROLLINFO_EDITOR scrollInfo = m_oEngineInterface.IGetScrollInfo_Editor();
        // Same mapping on the vertical axis, using minimap and document heights and capping at
        // document height minus surface height.
        float resultPosY = (posY - (ScrollRect.bottom - ScrollRect.top)/2) * mActivity.getSurfaceView().getHeight() / mMinimapImage.getHeight();
        resultPosY *= (float)scrollInfo.nHeight / mActivity.getSurfaceView().getHeight();

        if(resultPosY > scrollInfo.nHeight - mActivity.getSurfaceView().getHeight())
        	resultPosY = scrollInfo.nHeight - mActivity.getSurfaceView().getHeight();
        
        return (int)-resultPosY;
    }

    private void onChangedScreen(){
        EV.SCROLLINFO_EDITOR scrollInfo = m_oEngineInterface.IGetScrollInfo_Editor();
        EV.SNOTE_SET_ZOOM_EVENT zoomData = mCoreInterface.ISNoteGetZoomData();

        // Padding scaled by the zoom percentage, so a right of 40 at zoom 150 gives 60.
        int nCanvasVisiblePadWidth = (m_oContent.right * mCoreInterface.getCurrentZoomRatio()) / 100;
        int nCanvasVisiblePadHeight = (m_oContent.bottom * mCoreInterface.getCurrentZoomRatio()) / 100;

        // Maps the screen origin into minimap pixels over the unpadded document span, with a zero
        // divisor replaced by 1; for origin -660, padding 60, minimap width 157 and document width
        // 3260, left is 600*157/3140 = 30 and, with a 1280 surface, right is 1880*157/3140 = 94.
        int nLeft = (-zoomData.nXOrgPos - nCanvasVisiblePadWidth)*mMinimapImage.getWidth()/(scrollInfo.nWidth - (nCanvasVisiblePadWidth*2) == 0 ? 1 : scrollInfo.nWidth - (nCanvasVisiblePadWidth*2));
        int nTop = (-zoomData.nYOrgPos - nCanvasVisiblePadHeight)*mMinimapImage.getHeight()/(scrollInfo.nHeight - (nCanvasVisiblePadHeight*2) == 0 ? 1 : scrollInfo.nHeight - (nCanvasVisiblePadHeight*2));
        int nRight = (m_oSurfaceView.getWidth() - zoomData.nXOrgPos - nCanvasVisiblePadWidth)*mMinimapImage.getWidth()/(scrollInfo.nWidth - (nCanvasVisiblePadWidth*2) == 0 ? 1: scrollInfo.nWidth - (nCanvasVisiblePadWidth*2));
        int nBottom = (m_oSurfaceView.getHeight() - zoomData.nYOrgPos - nCanvasVisiblePadHeight)*mMinimapImage.getHeight()/(scrollInfo.nHeight - (nCanvasVisiblePadHeight*2) != 0 ? scrollInfo.nHeight - (nCanvasVisiblePadHeight*2) : 1);

        // Left and top are clamped into the image; a right or bottom of 0 becomes the full image
        // size, and larger values are capped.
        if(nLeft < 0)
            nLeft = 0;
        if(nLeft > mMinimapImage.getWidth())
            nLeft = mMinimapImage.getWidth();

        if(nTop < 0)
            nTop = 0;
        if(nTop > mMinimapImage.getHeight())
            nTop = mMinimapImage.getHeight();


        if(nRight == 0)
            nRight = mMinimapImage.getWidth();
        if(nRight > mMinimapImage.getWidth())
            nRight = mMinimapImage.getWidth();

        if(nBottom == 0)
            nBottom = mMinimapImage.getHeight();
        if(nBottom > mMinimapImage.getHeight())
            nBottom = mMinimapImage.getHeight();

        ScrollRect.set(nLeft, nTop, nRight, nBottom);

        mMinimapImage.setPositionRect(nLeft, nTop, nRight, nBottom);
    }
    private Rect m_oContent = new Rect();
    private int m_nCurrentOrientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * Also records the current configuration orientation; returns true only when the zoom equals
     * the engine minimum.
     */
    public boolean checkMaxZoomOut(){
        m_oEngineInterface.IGetScrollInfo_Editor();
        int nZoomValue = mCoreInterface.getCurrentZoomRatio();
        m_nCurrentOrientation = mActivity.getResources().getConfiguration().orientation;

        if(nZoomValue == mCoreInterface.getMinZoomRatio())
            return true;

        return false;
    }
    boolean m_bViewMode = false;

    /**
     * The previous bitmap is recycled before being replaced, so callers holding it from
     * getMinimapImageBitmap must not draw it afterwards.
     */
    public void OnDrawMinimapThumbnailBitmap(int a_nPageIndex, Bitmap a_oBitmap )
    {
        if(mThumbnailBitmap != null && !mThumbnailBitmap.isRecycled()){
            mThumbnailBitmap.recycle();
        }
        mThumbnailBitmap = null;

        // Built from the full extent of the delivered bitmap, and the image view is resized to the
        // same dimensions before the listener is notified.
        mThumbnailBitmap = Bitmap.createBitmap(a_oBitmap, 0, 0, a_oBitmap.getWidth(), a_oBitmap.getHeight());
        mMinimapImage.changeSize(a_oBitmap.getWidth(), a_oBitmap.getHeight());
        mMinimapImage.setImageBitmap(mThumbnailBitmap);

        if(m_oMinimapCompleteListener != null)
            m_oMinimapCompleteListener.onMinimapComplete();
    }

    private UiPageGalleryFragment mPageGallery = null;

    public void checkMinimapPosition(){

        // While loading with a cached thumbnail, only the fixed placement is applied.
        if(!mActivity.isLastLoadComplete() && isSkip()){
            onSkipTimeLayoutCheck();
            return;
        }

        if(mActivity.getNoteViewMode() != null){
            // Any mode other than EDIT counts as view mode; edit mode or a null mode hides the
            // overlay.
            m_bViewMode = mActivity.getNoteViewMode() != UxNoteActivity.ViewMode.EDIT ? true : false;

            if(m_bViewMode){

                boolean bMinimapFits = false;
                if(mPageGallery == null)
                    mPageGallery = mActivity.getPageGallery();

                // The overlay fits only if its 265 pixel height is less than the surface height
                // minus the gallery height; 900 minus 300 leaves 600, so it fits.
                if(mPageGallery != null && mPageGallery.isVisible() == true){
                    int nPageGalleryHeight = mPageGallery.getView().getHeight();
                    int nSurfaceheight = m_oSurfaceView.getHeight() - nPageGalleryHeight;
                    bMinimapFits = MINIMAP_VIEW_HEIGHT < nSurfaceheight ? true : false;
                }
                else{
                    bMinimapFits = MINIMAP_VIEW_HEIGHT < m_oSurfaceView.getHeight()  ? true : false;
                }

                // Without room for the minimap its current state is left unchanged
                if(bMinimapFits){

                    // Above a laid-out gallery, Y is height minus (gallery + 265 + 18), e.g. 900 -
                    // 583 = 317; a zero gallery height uses the fixed offset 569, and a hidden
                    // gallery uses 283, the same 265 + 18 as initPosition. With no gallery
                    // fragment the previous Y is kept.
                    if(mPageGallery != null){
                        if(mPageGallery.isVisible()){
                            if(mPageGallery.getView().getHeight() != 0){
                                mMinimapY = m_oSurfaceView.getHeight() - (mPageGallery.getView().getHeight() + MINIMAP_VIEW_HEIGHT + INIT_MINIMAP_MARGIN);
                            }
                            else{
                                mMinimapY = m_oSurfaceView.getHeight() - 569;
                            }
                        }
                        else{
                            mMinimapY = m_oSurfaceView.getHeight() - 283;
                        }
                    }
                    setMinimapPosition(mMinimapX, mMinimapY);

                    // At minimum zoom the whole page is on screen, so the overlay is hidden;
                    // otherwise it is shown and its rectangle redrawn.
                    if(checkMaxZoomOut())
                        dismiss();
                    else
                        show(true);
                }
            }
            else{
                dismiss();
            }
        }
        else{
            dismiss();
        }
    }

    /**
     * True while a cached thumbnail is shown; blocks requestThumbnail and selects the
     * fixed-position paths.
     */
    private boolean m_bSkip = false;

    public void setSkipRequest(boolean a_bSkip){
        m_bSkip = a_bSkip;
    }

    public boolean isSkip(){
        return m_bSkip;
    }

    /**
     * Draws a fixed rectangle and sets visibility directly, so this must run on the UI thread.
     */
    public void onSkipMinimapShow(){
        if(isSkip()){
            mMinimapImage.setPositionRect(DUMMY_RECT_LEFT, DUMMY_RECT_TOP, DUMMY_RECT_RIGHT, DUMMY_RECT_BOTTOM);
            mMinimapView.setVisibility(View.VISIBLE);
        }
    }

    private final int DUMMY_RECT_LEFT   = 1;
    private final int DUMMY_RECT_TOP    = 1;
    private final int DUMMY_RECT_RIGHT  = 156;
    private final int DUMMY_RECT_BOTTOM = 131;
    private final int DUMMY_MINIMAP_IMAGE_DELAY = 300;

    public void onSkipTimeLayoutCheck(){
        if(isSkip()){
            setMinimapPosition(INIT_MINIMAP_MARGIN, INIT_DEFAULT_TOP_MARGIN_SHOW);
        }
    }

    /**
     * Returns the thumbnail only while the overlay is on screen and the bitmap is not recycled;
     * otherwise null.
     */
    public Bitmap getMinimapImageBitmap(){

        if(mMinimapView.isShown()){
            if(mThumbnailBitmap != null && !mThumbnailBitmap.isRecycled()){
                return mThumbnailBitmap;
            }
        }
        return null;
    }

}

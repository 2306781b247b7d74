/*
 * Runs the same load-view-fill flow as a page-turn test, using PTEViewForKobo and its matching
 * loader: it decodes sixteen drawables, creates a one-page loader, builds the view with the render
 * type held in mRenderingType, and fills the first pages. The page callbacks set the loader's step
 * from the view's page type, move the loader, and push the refreshed bitmaps to the view. onPause
 * and onResume are passed on to the view, animation start and end are logged, and gesture
 * callbacks do nothing. The menu toggles orthogonal mode and switches between two render types.
 */
package com.android.sec.unitedptemain;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.android.sec.unitedpte.R;
import com.samsung.graphics.GLAnimation;
import com.samsung.graphics.GLAnimationInfo;
import com.samsung.uieffect.pte.PTERenderer;
import com.samsung.uieffect.pte.PageBitmapLoadTester;
import com.samsung.uieffect.pte.PageBitmapLoader;
import com.samsung.uieffect.pte.UnitedPTEView;
import com.samsung.uieffect.pte.kobo.PTEViewForKobo;
import com.samsung.uieffect.pte.kobo.PageBitmapLoadTesterForKobo;

public class EBookTestForKobo extends Activity implements GLAnimation.AnimationListenerWithAniInfo, GestureDetector.OnGestureListener, PageBitmapLoader{

    //View
    private PTEViewForKobo mPTEView;
    
    //Kobo Resources
    private Rect[] mUVMappedRects = null;

    //Bitmap Loader
    private PageBitmapLoadTesterForKobo mPageBitmapLoader; 
    
    /**
     * Starts true; the view only receives it when the menu toggles it.
     */
    private boolean mOrthogonal = true; 
    
    /**
     * The current render type: passed to the view's constructor and afterwards changed only by the
     * "Change PTE Type" menu item.
     */
    private UnitedPTEView.PageRenderingType mRenderingType = UnitedPTEView.PageRenderingType.RENDER_SURC_NPTE_BOOK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Super onCreate
        super.onCreate(savedInstanceState);

        //Init loader
        initLoader();
        
        //Init view
        initView();
        
        //Init Bitmaps
        initPageBitmaps();
    }

    protected void initLoader(){
        int[] res_list = {
                R.drawable.p01, R.drawable.p02,
                R.drawable.p03, R.drawable.p04,
                R.drawable.p05, R.drawable.p06,
                R.drawable.p07, R.drawable.p08,
                R.drawable.p09, R.drawable.p10,
                R.drawable.p11, R.drawable.p12,
                R.drawable.p13, R.drawable.p14,
                R.drawable.p15, R.drawable.p16, 
        };
        Bitmap[] bitmapList = new Bitmap[res_list.length];
        for(int i=0; i<res_list.length; i++){
            bitmapList[i] = EBookTestForSNote.decodeRawResource(getResources(), res_list[i]);
        }   
        //Create ModelObject
        mPageBitmapLoader = new PageBitmapLoadTesterForKobo(bitmapList, PageBitmapLoadTester.PageLoadType.ONE_PAGE);
    }

    protected void initView(){
        // The render type is fixed at construction from mRenderingType; later changes go through
        // setPageRenderType.
        mPTEView = new PTEViewForKobo(this, mRenderingType);
        mPTEView.initialize(true, 8, 8); //Init PTE surface
        
        mPTEView.setUseDragAnimation(true);//Drag
        mPTEView.setPageBitmapLoader(this); //PageBitmap Loader
        mPTEView.setUseTouchInteraction(true);
        mPTEView.setPagingDuration(500); //Normal duration
        mPTEView.setReleasePaging(600); //Release Paging duration
        mPTEView.setHoldPaging(20);//Hold Paging duration
        mPTEView.setPageType(PTERenderer.PageType.ONE_PAGE);
        mPTEView.setAnimationListenerWithInfo(this); //Set animation listener      
        
        setContentView(mPTEView);
    }

    protected void initPageBitmaps(){
        mPageBitmapLoader.updatePage();
        Bitmap[] BitmapList = mPageBitmapLoader.getBitmapList();
        // Fills six rectangles with the same bounds: left 132, top 199, right 257, bottom 385,
        // which is a 125 by 186 area.
        mUVMappedRects = new Rect[6];
        for(int i=0; i<6; i++){
            mUVMappedRects[i] = new Rect();
            mUVMappedRects[i].set(132, 199, 257, 385);
        }
        
        //Set PageBitmaps
        mPTEView.setPageBitmapsDirect(BitmapList);  
    }  

    @Override
    public void animationEnded(GLAnimationInfo.AnimationType type) {
        // End events log at info level and start events at debug level, so a filter set to info
        // shows only the ends.
        Log.i("EBOOK_APP", "Anim : " + type + " Status : Ended ");
    }

    @Override
    public void animationStarted(GLAnimationInfo.AnimationType type) {
        Log.d("EBOOK_APP", "Anim : " + type + " Status : Started ");
    }

    @Override
    public void firstRenderingFinished() {
    }

    /**
     * Gesture callbacks do nothing and return false.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public Boolean toNextPage() { 
        // Step is 2 for TWO_PAGE, 1 for ONE_PAGE, and unchanged for any other type. For example, a
        // one-page view moves the loader by one page per turn.
        if(mPTEView.getPageType() == PTERenderer.PageType.TWO_PAGE) {
            mPageBitmapLoader.setPageStep(2);
        }else if(mPTEView.getPageType() == PTERenderer.PageType.ONE_PAGE) {
            mPageBitmapLoader.setPageStep(1);
        }
        
        // If the loader cannot advance, the view is not updated and false is returned.
        if(!mPageBitmapLoader.toNextPage()){
            return false;
        }
        else{
            setPageBitmap();
            return true;
        }
    }

    @Override
    public Boolean toPrevPage() {        
        if(mPTEView.getPageType() == PTERenderer.PageType.TWO_PAGE) {
            mPageBitmapLoader.setPageStep(2);
        }else if(mPTEView.getPageType() == PTERenderer.PageType.ONE_PAGE) {
            mPageBitmapLoader.setPageStep(1);
        }
        if(!mPageBitmapLoader.toPrevPage()){
            return false;
        }
        else{
            setPageBitmap();
            return true;
        }
    }
    
    /**
     * The loader rebuilds its current bitmap list before the list is pushed, so the view always
     * receives the pages at the loader's current position.
     */
    private void setPageBitmap(){
        //Get new bitmaps
        mPageBitmapLoader.updatePage();
        
        //Set Bitmaps to PTEView
        mPTEView.setPageBitmaps(mPageBitmapLoader.getBitmapList());
    }

    @Override
    public Boolean updatePage() {
        if(mPTEView.getPageType() == PTERenderer.PageType.TWO_PAGE) {
            mPageBitmapLoader.setPageStep(2);
        }else if(mPTEView.getPageType() == PTERenderer.PageType.ONE_PAGE) {
            mPageBitmapLoader.setPageStep(1);
        }
        // The loader's updatePage runs here for the result and again inside setPageBitmap.
        if(!mPageBitmapLoader.updatePage()){
            return false;
        }
        else{
            setPageBitmap();
            return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the view when it exists; onResume below mirrors this.
        if(mPTEView != null){
            mPTEView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mPTEView != null){
            mPTEView.onResume();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Set Orthogonal On/Off");
        menu.add("Change PTE Type");
        // Returns the superclass result instead of a fixed true.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getTitle() == "Set Orthogonal On/Off"){
            mOrthogonal = !mOrthogonal;
            mPTEView.setOrthogonal(mOrthogonal);
        } else if(item.getTitle() == "Change PTE Type"){
            // Toggle between the SURC NPTE book and HQ renderers
            if(mRenderingType == UnitedPTEView.PageRenderingType.RENDER_SURC_NPTE_BOOK){
                // Starting from RENDER_SURC_NPTE_BOOK, the first selection gives RENDER_HQ and the
                // second returns to RENDER_SURC_NPTE_BOOK; any other type stays as it is.
                mRenderingType = UnitedPTEView.PageRenderingType.RENDER_HQ;
            } else if(mRenderingType == UnitedPTEView.PageRenderingType.RENDER_HQ){
                mRenderingType = UnitedPTEView.PageRenderingType.RENDER_SURC_NPTE_BOOK;
            }
            // Runs on every selection, so even an unchanged type is sent to the view again.
            mPTEView.setPageRenderType(mRenderingType);
        }
        // Defers to the superclass result instead of always reporting the item as handled.
        return super.onOptionsItemSelected(item);
    }
}

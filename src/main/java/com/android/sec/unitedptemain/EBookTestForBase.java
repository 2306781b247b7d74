/*
 * Builds a page-turning test screen that decodes sixteen drawable page images into memory, gives
 * them to a PTEViewForEBook and answers that view's page requests. onCreate must run initLoader,
 * initView and initPageBitmaps in that order, because initPageBitmaps needs both the loader and
 * the view to exist. The activity registers itself as the view's page-bitmap source, touch
 * listener and animation listener. Its toNextPage, toPrevPage and updatePage callbacks set the
 * loader's step from the view's page type, move the loader, then push the loader's new bitmap list
 * into the view. Orientation changes switch both objects between one- and two-page layouts.
 */
package com.android.sec.unitedptemain;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.android.sec.unitedpte.R;
import com.samsung.graphics.GLAnimation;
import com.samsung.graphics.GLAnimationInfo;
import com.samsung.uieffect.pte.PTERenderer;
import com.samsung.uieffect.pte.PTEView;
import com.samsung.uieffect.pte.PageBitmapLoadTester;
import com.samsung.uieffect.pte.PageBitmapLoadTesterForEBook;
import com.samsung.uieffect.pte.PageBitmapLoader;
import com.samsung.uieffect.pte.UnitedPTEView;
import com.samsung.uieffect.pte.ebook.PTEViewForEBook;

public class EBookTestForBase extends Activity implements GLAnimation.AnimationListenerWithAniInfo, GestureDetector.OnGestureListener, PageBitmapLoader, PTEView.TouchListener, GLAnimation.AnimationListener{

    //View
    PTEViewForEBook mPTEView;   
    
    //Bitmap Loader
    private PageBitmapLoadTesterForEBook mPageBitmapLoader; 
    
    /**
     * Holds the orthogonal state that the menu toggles; the view only receives this value when the
     * menu item is chosen, not during initView.
     */
    boolean mOrthogonal = true; 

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
        
        //Set Content view
        setContentView(mPTEView);
    }

    /**
     * Decodes every page up front, so all sixteen bitmaps stay in memory for the life of the
     * loader; the array order sets the page order. The loader starts in ONE_PAGE mode to match the
     * view's ONE_PAGE type set in initView.
     */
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
            // BitmapFactory.decodeStream returns null when a resource cannot be decoded, so a bad
            // image leaves a null entry in the list rather than throwing.
            bitmapList[i] = EBookTestForSNote.decodeRawResource(getResources(), res_list[i]);
        }   
        //Create ModelObject        
        mPageBitmapLoader = new PageBitmapLoadTesterForEBook(bitmapList, PageBitmapLoadTester.PageLoadType.ONE_PAGE);
    }

    protected void initView(){
        mPTEView = new PTEViewForEBook(this);
        mPTEView.initialize(true, 8, 8); //Init PTE surface
        
        //Set parameters
        mPTEView.setUseDragAnimation(true);//Drag
        // The activity itself is the PageBitmapLoader handed to the view, so page changes are
        // served by toNextPage, toPrevPage and updatePage below.
        mPTEView.setPageBitmapLoader(this); //PageBitmap Loader
        mPTEView.setTouchListener(this);
        mPTEView.setUseTouchInteraction(true);
        mPTEView.setPagingDuration(200); //Normal duration
        mPTEView.setReleasePaging(100); //Release Paging duration
        mPTEView.setHoldPaging(100);//Hold Paging duration
        mPTEView.setAnimationListener(this); //Set animation listener
        // Keep this in step with the loader's PageLoadType, because the page callbacks derive the
        // loader's step from the view's page type.
        mPTEView.setPageType(PTERenderer.PageType.ONE_PAGE);
        mPTEView.setAnimationListenerWithInfo(this);
        setContentView(mPTEView);
    }

    /**
     * The first fill uses setPageBitmapsDirect; later page changes go through setPageBitmaps in
     * setPageBitmap.
     */
    protected void initPageBitmaps(){
        mPageBitmapLoader.updatePage();
        Bitmap[] BitmapList = mPageBitmapLoader.getBitmapList();
        //Set PageBitmaps
        mPTEView.setPageBitmapsDirect(BitmapList);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }       
    
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Clearing the reference turns the null-guarded gesture forwarders below into no-ops after
        // destruction.
        if(mPTEView != null){
            mPTEView.destroyView();
            mPTEView = null;
        }       
    }

    @Override
    public Boolean toNextPage() {
        // Step is 2 for TWO_PAGE and 1 for ONE_PAGE; any other page type leaves the loader's
        // previous step. For example, in landscape the view is TWO_PAGE, so one turn advances the
        // loader by two pages.
        if(mPTEView.getPageType() == PTERenderer.PageType.TWO_PAGE) {
            mPageBitmapLoader.setPageStep(2);
        }else if(mPTEView.getPageType() == PTERenderer.PageType.ONE_PAGE) {
            mPageBitmapLoader.setPageStep(1);
        }
        
        // When the loader cannot move, the view keeps its current bitmaps and false is returned.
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
     * Shared by all page callbacks and orientation changes: the loader rebuilds its current bitmap
     * list, which is then pushed to the view.
     */
    private void setPageBitmap(){
        //Get new bitmaps
        mPageBitmapLoader.updatePage();
        
        //Set Bitmaps to PTEView
        mPTEView.setPageBitmaps(mPageBitmapLoader.getBitmapList());
    }

    /**
     * The loader's updatePage runs once here to decide the result and again inside setPageBitmap
     * before the list is pushed.
     */
    @Override
    public Boolean updatePage() {
        if(mPTEView.getPageType() == PTERenderer.PageType.TWO_PAGE) {
            mPageBitmapLoader.setPageStep(2);
        }else if(mPTEView.getPageType() == PTERenderer.PageType.ONE_PAGE) {
            mPageBitmapLoader.setPageStep(1);
        }
        
        if(!mPageBitmapLoader.updatePage()){
            return false;
        }
        else{
            setPageBitmap();
            return true;
        }
    }
    
    /**
     * Only ORIENTATION_PORTRAIT selects one page; every other orientation value selects two. The
     * loader type is set before setPageBitmap, so the refreshed list matches the new layout.
     */
    @Override 
    public void onConfigurationChanged(Configuration newConfig) {
        //Super configurationChanged
        super.onConfigurationChanged(newConfig);

        //Get orientation
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //Portrait
            mPageBitmapLoader.setPageType(PageBitmapLoadTester.PageLoadType.ONE_PAGE);
            mPTEView.setPageType(PTERenderer.PageType.ONE_PAGE);
            setPageBitmap();
        }
        else {
            //Landscape
            mPageBitmapLoader.setPageType(PageBitmapLoadTester.PageLoadType.TWO_PAGE);
            mPTEView.setPageType(PTERenderer.PageType.TWO_PAGE);
            setPageBitmap();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // These titles must match the strings tested in onOptionsItemSelected.
        menu.add("Set HQ Page");
        menu.add("Set SURC Page");
        menu.add("Set SURC Book");
        menu.add("Set Orthogonal On/Off");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle() == "Set HQ Page") {
            mPTEView.setPageRenderType(UnitedPTEView.PageRenderingType.RENDER_HQ);
        } else if (item.getTitle() == "Set SURC Page") {
            mPTEView.setPageRenderType(UnitedPTEView.PageRenderingType.RENDER_SURC_PHYSIC_PAGE);
        } else if(item.getTitle() == "Set SURC Book"){
            mPTEView.setPageRenderType(UnitedPTEView.PageRenderingType.RENDER_SURC_PHYSIC_BOOK);
        } else if(item.getTitle() == "Set Orthogonal On/Off"){
            // Flips the stored flag first, then pushes it, so repeated selections alternate on and
            // off.
            mOrthogonal = !mOrthogonal;
            mPTEView.setOrthogonal(mOrthogonal);
        }
        // Returns true for every item, so selections are reported as handled.
        return true;
    }

    /**
     * Each gesture callback forwards to the view only while it exists and returns false.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        if(mPTEView != null)
            mPTEView.onDown(e);
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if(mPTEView != null)
            mPTEView.onFling(e1, e2, velocityX, velocityY);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if(mPTEView != null)
            mPTEView.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if(mPTEView != null)
            mPTEView.onScroll(e1, e2, distanceX, distanceY);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if(mPTEView != null)
            mPTEView.onShowPress(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if(mPTEView != null)
            mPTEView.onSingleTapUp(e);
        return false;
    }

    /**
     * Animation notifications, with or without an animation type, are accepted but ignored.
     */
    @Override
    public void animationStarted() {
    }

    @Override
    public void animationEnded() {
    }

    @Override
    public void firstRenderingFinished() {
    }

    @Override
    public void animationStarted(GLAnimationInfo.AnimationType type) {
    }

    @Override
    public void animationEnded(GLAnimationInfo.AnimationType type) {
    }
}

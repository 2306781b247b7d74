/*
 * Shows a static page image above a page-turn effect view and hands touches to the effect view
 * only when a drag or tap starts in an edge zone of the page and a neighbouring page exists. The
 * loader keeps a window of three bitmaps: slot 0 is the previous page, slot 1 the current page and
 * slot 2 the next page, with null meaning none. The effect view moves this window through
 * toNextPage, toPrevPage and updatePage, and a handler message then refreshes the static image.
 * Animation-end callbacks decide when the static layer returns. onCreate must run initLoader
 * before initView and initPageBitmaps, because both read the loader and its background bitmap.
 */
package com.android.sec.unitedptemain;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import com.android.sec.unitedpte.R;
import com.samsung.graphics.GLAnimation;
import com.samsung.graphics.GLAnimationInfo;
import com.samsung.uieffect.pte.PTERenderer;
import com.samsung.uieffect.pte.PTEView;
import com.samsung.uieffect.pte.PageBitmapLoadTester;
import com.samsung.uieffect.pte.PageBitmapLoader;
import com.samsung.uieffect.pte.UnitedPTEView;
import com.samsung.uieffect.pte.kobo.PageBitmapLoadTesterForKobo;
import com.samsung.uieffect.pte.snote.PTEViewForSNote;

public class EBookTestForSNote
      extends Activity
      implements PageBitmapLoader,
      GestureDetector.OnGestureListener, PTEView.TouchListener, GLAnimation.AnimationListener,
      GLAnimation.AnimationListenerWithAniInfo, UnitedPTEView.UpdateListener {
   /**
    * Owns the decoded pages; every edge-zone check reads getBitmapList and treats a null slot 0 or
    * slot 2 as a missing neighbour.
    */
   private PageBitmapLoadTester mPageBitmapLoader;
   private final boolean TEST_REGION_PAGE = false;

   private PTEViewForSNote mPTEView;
   private final int MSG_SET_BITMAP = 1;
   /**
    * Fraction of the page width at each edge that starts a turn: for a 600 px page with left 0,
    * the backward zone is x 0 to 198 and the forward zone is about 402 to 600.
    */
   private final float TOUCH_AREA_PORTION = 0.33F;
   private boolean mOrthogonal = true;

   private Rect[] mUVMappedRects = null;
   private UnitedPTEView.PageRenderingType mRenderingType = UnitedPTEView.PageRenderingType.RENDER_HQ;

   private FrameLayout mLayout = null;
   private FrameLayout mImageViewTouchHookingLayer = null;
   private FrameLayout mImageViewLayer = null;

   private ImageView mImageView = null;
   private Bitmap mBGBitmap = null;
   private ImageView mBGView = null;
   private Point mEffectViewOffset = new Point(0, 0);
   private Point mEffectViewSize = new Point(1280, 800);
   /**
    * Top-left of the page inside the effect view; the static ImageView and setPageRegion both use
    * it so the two draw the page in the same rectangle.
    */
   private Point mPageOffSet = new Point(0, 50);
   private Point mPageSize = new Point(600, 600);
   /**
    * Point of the last ACTION_DOWN on the hooking layer; both the drag handover and onSingleTapUp
    * test the zones against this point, not the current event position.
    */
   private Point mTouchDownPos = new Point();
   /**
    * Last type reported by animationEnded; the handler uses it to decide whether to show the
    * static layer again.
    */
   private GLAnimationInfo.AnimationType mLastAnimationType = GLAnimationInfo.AnimationType.NONE;
   /**
    * True while the effect view owns the current gesture, so later moves and the up are forwarded
    * to it directly.
    */
   private boolean mShowPTEView = false;

   private Handler mMainHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         switch (msg.what) {
         case MSG_SET_BITMAP:
            // Runs after setPageBitmap posts; the loader has already moved, so slot 1 is the new
            // current page.
            Bitmap[] bitmaps = mPageBitmapLoader.getBitmapList();
            mImageView.setImageBitmap(bitmaps[1]);
            // Only after a paging animation is the static layer restored here; after a release
            // animation animationEnded has already restored it.
            if (mLastAnimationType == GLAnimationInfo.AnimationType.PAGING_ANIM) {
               showImageViewLayer(true);
               mShowPTEView = false;
            }
            break;
         }
      }
   };
   /**
    * Receives every hooking-layer event so that onSingleTapUp can fire; the other gesture
    * callbacks return false.
    */
   private GestureDetector mGestureDetector = new GestureDetector(this);
   private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
      
      @Override
      public boolean onTouch(View v, MotionEvent event) {
         float x = event.getX();
         float y = event.getY();
         float region = mPageSize.x;
         boolean forwardRegion = false;
         boolean backwardRegion = false;
         boolean backwardEnable = false;
         boolean forwardEnable = false;
         // Only events from the hooking layer are handled, but the listener consumes every event
         // it gets.
         if (v == mImageViewTouchHookingLayer) {

            // The detector sees the event before the action checks, so a tap is detected even when
            // no handover happens.
            mGestureDetector.onTouchEvent(event);

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
               Log.i("SNoteTest", "ImageLayout ACTION_DOWN");
               mTouchDownPos.x = (int) x;
               mTouchDownPos.y = (int) y;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
               Log.i("SNoteTest", "ImageLayout ACTION_MOVE");
               if (mShowPTEView)
                  mPTEView.onTouchEvent(event);
               else {
               // replay the original touch-down position to the effect view
               MotionEvent throwPteDownEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                     MotionEvent.ACTION_DOWN, mTouchDownPos.x, mTouchDownPos.y,
                     event.getPressure(), event.getSize(), event
                           .getMetaState(), event.getXPrecision(), event
                           .getYPrecision(), event.getDeviceId(), event
                           .getEdgeFlags());
               // Example: with both offsets at x 0 and a 600 px page, a down at x 100 is in the
               // backward zone (0 to 198), while a down at x 300 is in neither zone and the move
               // is ignored.
               Bitmap[] pteBitmaps = mPageBitmapLoader.getBitmapList();
               float left = mEffectViewOffset.x + mPageOffSet.x;
               if (left <= mTouchDownPos.x
                     && mTouchDownPos.x <= left + region * TOUCH_AREA_PORTION){
                  backwardRegion = true;
               }
               // The zones are exclusive: a point already in the backward zone is never also
               // treated as forward.
               if (!backwardRegion
                     && left + region * (1 - TOUCH_AREA_PORTION) <= mTouchDownPos.x
                     && mTouchDownPos.x <= left + region){
                  forwardRegion = true;
               }
               backwardEnable = pteBitmaps[0] != null;
               forwardEnable = pteBitmaps[2] != null;
                     // Handover needs the neighbour on that side; if slot 0 is null, a drag from x
                     // 100 stays with the static layer and the check repeats on each later move.
                     if ((backwardRegion && backwardEnable) || (forwardRegion && forwardEnable)) {
                        if (!mShowPTEView) {
                           mShowPTEView = true;
                           showImageViewLayer(false);

                           // The render type is set before the synthetic down so the drag starts
                           // in this mode.
                           mPTEView.setPageRenderType(UnitedPTEView.PageRenderingType.RENDER_SURC_NPTE_BOOK);
                           // The synthetic down carries the stored down point, so the effect view
                           // starts the drag where the finger first touched rather than at the
                           // first move.
                           mPTEView.onTouchEvent(throwPteDownEvent);
                        }
                     }
                     throwPteDownEvent.recycle();
              }

            } else if (event.getAction() == MotionEvent.ACTION_UP) {
               Log.i("SNoteTest", "ImageLayout ACTION_UP");
               // An up is forwarded only when the effect view owns the gesture; otherwise a tap
               // reaches onSingleTapUp through the detector.
               if (mShowPTEView)
                  mPTEView.onTouchEvent(event);
            }
         }
         // Returning true keeps the hooking layer receiving the rest of the gesture even when
         // nothing was done with the event.
         return true;
      }
   };

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      initLoader();
      initView();
      initPageBitmaps();
   }
   
   /**
    * Before hiding the static layer, the background bitmap is set on the effect view, so the area
    * around the turning page still shows the same background.
    */
   private void showImageViewLayer(boolean onoff) {
      if (onoff) {
         mImageViewLayer.setVisibility(View.VISIBLE);
      }
      else {
         mPTEView.setBGImage(mBGBitmap);
         mImageViewLayer.setVisibility(View.INVISIBLE);
      }
   }

   /**
    * Decodes the sixteen page resources and the background once; the loader works in ONE_PAGE mode
    * and moves one page per turn.
    */
   protected void initLoader() {
      int[] res_list = new int[] {
            R.drawable.p01, R.drawable.p02, R.drawable.p03,
            R.drawable.p04, R.drawable.p05, R.drawable.p06,
            R.drawable.p07, R.drawable.p08, R.drawable.p09,
            R.drawable.p10, R.drawable.p11, R.drawable.p12,
            R.drawable.p13, R.drawable.p14, R.drawable.p15,
            R.drawable.p16
      };

      Bitmap[] bitmapList = new Bitmap[res_list.length];
      for (int i = 0; i < res_list.length; i++) {
         bitmapList[i] = decodeRawResource(getResources(), res_list[i]);
      }

      mBGBitmap = decodeRawResource(getResources(), R.drawable.p4snote);

      mPageBitmapLoader = new PageBitmapLoadTesterForKobo(bitmapList,
            PageBitmapLoadTester.PageLoadType.ONE_PAGE);
      mPageBitmapLoader.setPageStep(1);
   }

   /** Decodes a raw image resource and closes its stream; the other EBookTest screens use it too. */
   static Bitmap decodeRawResource(Resources res, int resId) {
      InputStream is = res.openRawResource(resId);
      try {
         return BitmapFactory.decodeStream(is);
      } finally {
         try {
            is.close();
         } catch (IOException e) {
         }
      }
   }

   /**
    * Builds the view stack: the effect view goes first and the hooking layer, which holds the
    * background and page images, is added after it at the same offset, so it draws on top and gets
    * touches first. The activity registers itself as the effect view's page loader and as its
    * touch, animation and update listener.
    */
   protected void initView() {
      mPTEView = new PTEViewForSNote(this);
      mPTEView.initialize(true, 8, 8);

      mPTEView.setUseDragAnimation(true);
      mPTEView.setPageBitmapLoader(this);
      mPTEView.setTouchListener(this);
      mPTEView.setUseTouchInteraction(true);
      mPTEView.setPagingDuration(500);
      mPTEView.setReleasePaging(400);
      mPTEView.setHoldPaging(200);
      mPTEView.setAnimationListener(this);

      mPTEView.setPageType(PTERenderer.PageType.ONE_PAGE);
      mPTEView.setPageRenderType(mRenderingType);
      mPTEView.setAnimationListenerWithInfo(this);
      mPTEView.setUpdateListener(this);

      mPTEView.setPageRegion(mPageOffSet, mPageSize);
      mPTEView.setBGImage(mBGBitmap);
      
      mLayout = new FrameLayout(this);
      mImageViewTouchHookingLayer = new FrameLayout(this);
      mImageViewLayer = new FrameLayout(this);
      
      mImageView = new ImageView(this);
      mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
      // MULTIPLY with opaque blue keeps only the blue channel of the static page image.
      mImageView.setColorFilter(0xFF0000FF, PorterDuff.Mode.MULTIPLY);
      mBGView = new ImageView(this);

      mBGView.setImageBitmap(mBGBitmap);
      mBGView.setScaleType(ImageView.ScaleType.FIT_XY);
      mImageViewLayer.addView(mBGView);

      // The static page is sized to mPageSize and placed at mPageOffSet, matching the region given
      // to setPageRegion.
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mPageSize.x, mPageSize.y);
      mImageViewLayer.addView(mImageView, layoutParams);
      mImageView.setX(mPageOffSet.x);
      mImageView.setY(mPageOffSet.y);

      mLayout.addView(mPTEView);
      mPTEView.setX(mEffectViewOffset.x);
      mPTEView.setY(mEffectViewOffset.y);
      
      mImageViewTouchHookingLayer.addView(mImageViewLayer);
      mLayout.addView(mImageViewTouchHookingLayer);
      mImageViewTouchHookingLayer.setX(mEffectViewOffset.x);
      mImageViewTouchHookingLayer.setY(mEffectViewOffset.y);
      // Only the hooking layer has a touch listener; the effect view receives input only through
      // the events forwarded to it.
      mImageViewTouchHookingLayer.setOnTouchListener(mTouchListener);

      setContentView(mLayout);
   }

   /**
    * updatePage fills the loader window before the first frame; the effect view gets it through
    * setPageBitmapsDirect, while later turns go through setPageBitmap.
    */
   protected void initPageBitmaps() {

      mPageBitmapLoader.updatePage(); // cache init
      Bitmap[] bitmaps = mPageBitmapLoader.getBitmapList();

      mImageView.setImageBitmap(bitmaps[1]);
      mPTEView.setPageBitmapsDirect(bitmaps);
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
   }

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

   /**
    * Handles a tap on the hooking layer: it runs the same zone and neighbour test against the
    * stored down point, and on a match it hides the static layer and replays the down, then the
    * tap, to the effect view. The error log fires if the static layer is not visible when a tap
    * arrives.
    */
   @Override
   public boolean onSingleTapUp(MotionEvent e) {
      if (mImageViewLayer.getVisibility() != View.VISIBLE) {
         Log.e("SNoteTest", "onSingleTapUp ImageView should be Visible!!!");
      }
      else {
      float x = e.getX();
      float y = e.getY();
      float region = mPageSize.x;
      boolean backwardRegion = false;
      boolean forwardRegion = false;
      boolean backwardEnable = false;
      boolean forwardEnable = false;
         Bitmap[] pteBitmaps = mPageBitmapLoader.getBitmapList();
         float left = mEffectViewOffset.x + mPageOffSet.x;
         if (left <= mTouchDownPos.x
               && mTouchDownPos.x <= left + region * TOUCH_AREA_PORTION){
            backwardRegion = true;
         }
         if (!backwardRegion
               && left + region * (1 - TOUCH_AREA_PORTION) <= mTouchDownPos.x
               && mTouchDownPos.x <= left + region){
            forwardRegion = true;
         }
         backwardEnable = pteBitmaps[0] != null;
         forwardEnable = pteBitmaps[2] != null;
         
         // Taps in the middle third, or toward an edge without a neighbouring page, do nothing.
         if ((backwardRegion && backwardEnable) || (forwardRegion && forwardEnable)) {
            MotionEvent throwPteDownEvent = MotionEvent.obtain(e.getDownTime(), e.getEventTime(),
                  MotionEvent.ACTION_DOWN, mTouchDownPos.x, mTouchDownPos.y,
                  e.getPressure(), e.getSize(), e
                        .getMetaState(), e.getXPrecision(), e
                        .getYPrecision(), e.getDeviceId(), e
                        .getEdgeFlags());
            showImageViewLayer(false);
            mPTEView.onTouchEvent(throwPteDownEvent);
            mPTEView.onSingleTapUp(e);
         }
      }
      
      return false;
   }

   /**
    * Called by the effect view; when the loader cannot advance, it returns false and neither
    * view's bitmaps change.
    */
   @Override
   public Boolean toNextPage() {
      if (!mPageBitmapLoader.toNextPage()) {
         return false;
      }
      setPageBitmap();
      return true;
   }

   @Override
   public Boolean toPrevPage() {
      if (!mPageBitmapLoader.toPrevPage()) {
         return false;
      }
      setPageBitmap();
      return true;
   }

   /**
    * Refreshes the effect view right away but updates the static image through the handler
    * message, so the ImageView change happens on the handler's thread whatever thread called this.
    */
   private void setPageBitmap() {
      mPageBitmapLoader.updatePage();
      Bitmap[] bitmaps = mPageBitmapLoader.getBitmapList();
      mPTEView.setPageBitmaps(bitmaps);
      
      mMainHandler.sendEmptyMessage(MSG_SET_BITMAP);
   }

   private void setPageBitmapsDirect() {
      mPageBitmapLoader.updatePage();
      Bitmap[] bitmaps = mPageBitmapLoader.getBitmapList();
      mPTEView.setPageBitmapsDirect(bitmaps);
      mImageView.setImageBitmap(bitmaps[1]);
   }

   /**
    * Refreshes both views only when the loader reports that its update succeeded.
    */
   @Override
   public Boolean updatePage() {
      if (!mPageBitmapLoader.updatePage()) {
         return false;
      }
      setPageBitmap();
      return true;
   }


   @Override
   public boolean onTouchEvent(MotionEvent event) {
      return false;
   }

   /**
    * After a release animation the static layer returns at once and the activity takes touches
    * back; after a paging animation only the render type changes, and the static layer waits for
    * the handler message.
    */
   @Override
   public void animationEnded(GLAnimationInfo.AnimationType aniType) {
      mLastAnimationType = aniType;
      if (aniType == GLAnimationInfo.AnimationType.RELEASE_ANIM) {
         if (mImageView != null) {
            showImageViewLayer(true);
            mShowPTEView = false;
         }
      }
      else if (aniType == GLAnimationInfo.AnimationType.PAGING_ANIM) {
         mPTEView.setPageRenderType(UnitedPTEView.PageRenderingType.RENDER_SURC_NPTE_BOOK);
      }
   }

   @Override
   public void firstRenderingFinished() {
   }

   @Override
   public void animationEnded() {
      
   }

   @Override
   public void animationStarted() {
      
   }
   
   /**
    * Forwards pause and resume to the effect view.
    */
   @Override
   public void onPause() {
      super.onPause();
      if(mPTEView!=null)
         mPTEView.onPause();
   }
   
   @Override
   public void onResume() {
      super.onResume();
      if(mPTEView!=null)
         mPTEView.onResume();
   }

   @Override
   public void animationStarted(GLAnimationInfo.AnimationType aniType) {
      
   }

   @Override
   public void onUpdateFinished() {
      Log.i("SNote PTE Test", "It's finished to draw first scene.");
      
   }
   
   private static final String FORWARD = ">>";
   private static final String BACKWARD = "<<";

   /**
    * Adds two items whose titles are the direction constants that onOptionsItemSelected compares
    * against.
    */
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      menu.add(BACKWARD);
      menu.add(FORWARD);

      return super.onCreateOptionsMenu(menu);
   }
   
   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      return super.onPrepareOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Handle item selection
      Bitmap[] bitmaps = mPageBitmapLoader.getBitmapList();
      boolean backwardEnable = false;
      boolean forwardEnable = false;
      backwardEnable = bitmaps[0] != null;
      forwardEnable = bitmaps[2] != null;

      // A menu turn uses RENDER_HQ, unlike the drag handover, and it is skipped when the neighbour
      // in that direction is missing.
      if (item.getTitle() == BACKWARD && backwardEnable) {
         showImageViewLayer(false);

         mPTEView.setPageRenderType(UnitedPTEView.PageRenderingType.RENDER_HQ);
         mPTEView.doPageTurnAnimation(PTERenderer.PageTurnDirection.BACKWARD);
      }
      else if (item.getTitle() == FORWARD && forwardEnable) {
         showImageViewLayer(false);

         mPTEView.setPageRenderType(UnitedPTEView.PageRenderingType.RENDER_HQ);
         mPTEView.doPageTurnAnimation(PTERenderer.PageTurnDirection.FORWARD);
      }
      // Returns true for every item, including ones that did nothing.
      return true;
   }
}

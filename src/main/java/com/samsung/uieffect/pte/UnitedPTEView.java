/*
 * Shows a page-curl effect on a GL surface. It owns a UnitedPTERenderer that draws pages under a
 * root SASlide, feeds it page bitmaps and source regions, and drives it through a state machine
 * held in mState: idle, hold, drag, release, forward and backward. Touch events pass through
 * onTouchEvent to the gesture detector and, in drag mode, to the current state's onTouchDown,
 * onTouchMove and onTouchUp. States start renderer animations, and the renderer reports their
 * start and end back through mPagingAnimationListener. The end callback lets the forward and
 * backward states advance the page loader and return to idle. The page region, finger position and
 * the forward/backward enable flags are fields shared by all states, and every hit test reads
 * them.
 */
package com.samsung.uieffect.pte;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.samsung.graphics.GLAnimation.AnimationListener;
import com.samsung.graphics.GLAnimation.AnimationListenerWithAniInfo;
import com.samsung.graphics.GLAnimationInfo.AnimationType;
import com.samsung.uieffect.pte.PTERenderer.PageTurnDirection;
import com.samsung.uieffect.pte.PTERenderer.PageType;
import com.samsung.uieffect.pte.PTERenderer.PagingDirection;
import com.samsung.uieffect.pte.PTEView.TouchListener;
import com.sec.android.samsunganimation.animation.SAAnimation.SAAnimationListener;
import com.sec.android.samsunganimation.basetype.SAPoint;
import com.sec.android.samsunganimation.glsurface.SAGLSurface;
import com.sec.android.samsunganimation.glsurface.SAGLSurface.RenderNotifier;
import com.sec.android.samsunganimation.slide.SASlide;
import com.sec.android.samsunganimation.slide.SASlideManager;
import com.sec.android.samsunganimation.slide.SASlideManager.SASlideRequestRender;

/**
 * Displays page curl effect between pages.
 */
public class UnitedPTEView extends SAGLSurface implements SASlideRequestRender, OnGestureListener, RenderNotifier {
    private static final String VERSION = "PTE 3.0 Library release date : 2012/10/17, time : 12:05, SURC Build";
    private static final String TAG = "PTEView";
    /**
     * While true, initialize logs VERSION at info level each time a view is built.
     */
    private static final boolean DEBUG = true;
    private static final boolean DEBUG_STATE = true;
    private final static boolean TEST_AUTOFLIPPING_EVENT = true;

    /**
     * Delivered on the handler's thread after the surface reports a finished update.
     * setUpdateListener registers it and also turns on the surface's update notification.
     */
    public interface UpdateListener {
        void onUpdateFinished();
    }

    /**
     * Public choice of renderer mode. setPageRenderType maps each value one-to-one onto
     * UnitedPTERenderer.PTEType, and the two NPTE values are the ones that make isMathBasePTEUsing
     * true.
     */
    public enum PageRenderingType {
        RENDER_HQ, RENDER_SURC_PHYSIC_PAGE, RENDER_SURC_PHYSIC_BOOK, RENDER_SURC_NPTE_PAGE, RENDER_SURC_NPTE_BOOK
    }

    /*
     * UnitedPTEView State 1. UnitedPTEView has two mode. 1) normal mode
     * (mUseDragAnimation == false) : as-is mode 2) drag mode
     * (mUseDragAnimation == true) : finger drag event based animation 2.
     * UnitedPTEView has six states. Make it clear the relationship between
     * UnitedPTEView and UnitedPTERenderer's paging mode.
     */

    /**
     * idle state. <br>
     * This state draw page curl as static image. It is initial state and return
     * state of the other mode.<br>
     * <br>
     * Normal mode (mUseDragAnimation == false) : If doPageTurnAnimation is
     * called, go to mForwardState or mBackwardState.<br>
     * <br>
     * Drag mode (mUseDragAnimation == true) : If touch down event comes, go to
     * mHoldState.
     */
    private final IdlePaging mIdleState = new IdlePaging();

    /*
     * mForwardState means user have requested that move to the next page.
     */
    private final ForwardPaging mForwardState = new ForwardPaging();

    /**
     * Move to the next page. <br>
     * When user drags to left side of the current page, then this state is
     * running.
     */
    class ForwardPaging extends PTEState {

        /**
         * Input is ignored while the forward turn runs. Returning false makes doPageTurnAnimation
         * report that no new turn started.
         */
        @Override
        public boolean onDoingPageTurnAnimation(PageTurnDirection direction) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onSingleTap(MotionEvent e) {
            return false;
        }

        @Override
        public void onTouchDown(MotionEvent e) {
        }

        @Override
        public void onTouchMove(MotionEvent e) {
        }

        @Override
        public void onTouchUp(MotionEvent e) {
        }

        @Override
        public void onAnimationStart() {
        }

        @Override
        public void onAnimationEnded() {
            // Runs when the renderer reports that the forward turn has ended. It records the
            // request, advances the loader if one is set, then goes idle. Without the return to
            // idle, every later touch and doPageTurnAnimation call would land on this state's
            // empty handlers.
            mRequestPageType = RequestPageType.REQUEST_NEXT_PAGE;
            if (mPageBitmapLoader != null) {
                mPageBitmapLoader.toNextPage();
            }
            setPTEState(mIdleState);
        }

        @Override
        public void onAutoFlipState() {
        }

        @Override
        public String toString() {
            return "ForwardPaging";
        }
    }

    /**
     * Move to the previous page. <br>
     * When user drags to right side of the current page, then this state is
     * running.
     */
    private final BackwardPaging mBackwardState = new BackwardPaging();

    /**
     * Mirror of ForwardPaging for a turn to the previous page: it ignores all input until the
     * turn's animation ends.
     */
    class BackwardPaging extends PTEState {
        @Override
        public boolean onDoingPageTurnAnimation(PageTurnDirection direction) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onSingleTap(MotionEvent e) {
            return false;
        }

        @Override
        public void onTouchDown(MotionEvent e) {
        }

        @Override
        public void onTouchMove(MotionEvent e) {
        }

        @Override
        public void onTouchUp(MotionEvent e) {
        }

        @Override
        public void onAnimationStart() {
        }

        @Override
        public void onAnimationEnded() {
            // On the end of the backward turn it records REQUEST_PREV_PAGE, calls toPrevPage on
            // the loader if one is set, and goes back to idle so touches are handled again.
            mRequestPageType = RequestPageType.REQUEST_PREV_PAGE;
            if (mPageBitmapLoader != null) {
                mPageBitmapLoader.toPrevPage();
            }
            setPTEState(mIdleState);
        }

        @Override
        public void onAutoFlipState() {
        }

        @Override
        public String toString() {
            return "BackwardPaging";
        }
    }

    /**
     * One instance of each state lives as long as the view. setPTEState and the animation listener
     * compare states by identity, so these instances must not be replaced.
     */
    private final HoldPaging mHoldState = new HoldPaging();
    private final ReleasePaging mReleaseState = new ReleasePaging();
    private final DragPaging mDragState = new DragPaging();

    /**
     * If page curl is waiting for show and finger down position is right side
     * or left side, state changed. <br>
     * Normal mode (mUseDragAnimation == false) : not used <br>
     * Drag mode (mUseDragAnimation == true) : If touch down event comes, go to
     * this state
     */
    class HoldPaging extends PTEState {
        /**
         * A hold only waits for a move, a release or a tap. Programmatic turns and flings are
         * refused with false.
         */
        @Override
        boolean onDoingPageTurnAnimation(PageTurnDirection direction) {
            return false;
        }

        @Override
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        /**
         * If the tap lies on the side the paging started from, the page is
         * flipped automatically.
         */
        @Override
        boolean onSingleTap(MotionEvent e) {
            // Four hit tests run against the page region. In one-page mode with offset x 0 and
            // width 800, x 400..800 counts as right and 0..400 counts as left, so 400 counts as
            // both. In two-page mode the whole page region counts as right, and the page-width
            // span just left of the offset counts as left; with offset 400 and width 400 that is
            // 400..800 and 0..399.
            boolean goPaging = false;
            boolean fingerOverRight;
            boolean fingerOverLeft;
            boolean twoFingerOverRight;
            boolean twoFingerOverLeft;

            // Is finger over to right side?
            if (mFingerPos.x >= mPageOffset.x + (mPageSize.x / 2.0f) && mFingerPos.x <= mPageOffset.x + mPageSize.x) {
                fingerOverRight = true;
            } else {
                fingerOverRight = false;
            }

            // Is finger over to left side?
            if (mFingerPos.x >= mPageOffset.x && mFingerPos.x <= mPageOffset.x + (mPageSize.x / 2.0f)) {
                fingerOverLeft = true;
            } else {
                fingerOverLeft = false;
            }

            // Is finger over to Two Page Mode Right side?
            if (mFingerPos.x >= mPageOffset.x && mFingerPos.x <= mPageOffset.x + mPageSize.x) {
                twoFingerOverRight = true;
            } else {
                twoFingerOverRight = false;
            }

            // Is finger over to Two Page Mode Left side?
            // user set offset must left from zero point
            if (mFingerPos.x < mPageOffset.x && mFingerPos.x >= mPageOffset.x - mPageSize.x) {
                twoFingerOverLeft = true;
            } else {
                twoFingerOverLeft = false;
            }

            // The direction set on the renderer at touch down decides which side counts. A forward
            // hold pages when tapped on the right, a backward hold when tapped on the left.
            UnitedPTERenderer.PageTurnDirection pageTurnDirection = mRenderer.getPageTurnDirection();
            // go paging detect auto flipping
            if (pageTurnDirection == UnitedPTERenderer.PageTurnDirection.FORWARD) {
                if ((mPageType == PageType.ONE_PAGE && fingerOverRight) || (mPageType == PageType.TWO_PAGE && twoFingerOverRight)) {
                    goPaging = true;
                }
            } else {
                if ((mPageType == PageType.ONE_PAGE && fingerOverLeft) || (mPageType == PageType.TWO_PAGE && twoFingerOverLeft)) {
                    goPaging = true;
                }
            }
            // The state switches before runMiddlePaging starts the animation. That way the
            // renderer's end event reaches ForwardPaging or BackwardPaging, which then moves the
            // loader.
            if (goPaging) {
                if (pageTurnDirection == UnitedPTERenderer.PageTurnDirection.FORWARD) {
                    setPTEState(mForwardState);
                    runMiddlePaging(PageTurnDirection.FORWARD);
                } else {
                    setPTEState(mBackwardState);
                    runMiddlePaging(PageTurnDirection.BACKWARD);
                }
            }

            // The tap is always reported as unconsumed, whether or not it paged.
            return false;
        }

        @Override
        void onTouchDown(MotionEvent e) {
        }

        /**
         * Skip finger move event and change to drag state
         */
        @Override
        void onTouchMove(MotionEvent e) {
            // Any move ends the hold. Because the previous state is not DragPaging, setPTEState
            // also fires DRAG_ANIM started to the listeners. Later moves are handled by
            // DragPaging.onTouchMove.
            setPTEState(mDragState);
        }

        /**
         * If the finger is released on the side the paging started from, go to
         * release state and return the page curl.
         */
        @Override
        void onTouchUp(MotionEvent e) {
            boolean goPaging = false;
            boolean fingerOverRight;
            boolean fingerOverLeft;
            boolean twoFingerOverRight;
            boolean twoFingerOverLeft;

            // Is finger over to right side?
            if (mFingerPos.x >= mPageOffset.x + (mPageSize.x / 2.0f) && mFingerPos.x <= mPageOffset.x + mPageSize.x) {
                fingerOverRight = true;
            } else {
                fingerOverRight = false;
            }

            // Is finger over to left side?
            if (mFingerPos.x >= mPageOffset.x && mFingerPos.x <= mPageOffset.x + (mPageSize.x / 2.0f)) {
                fingerOverLeft = true;
            } else {
                fingerOverLeft = false;
            }

            // Is finger over to Two Page Mode Right side?
            if (mFingerPos.x >= mPageOffset.x && mFingerPos.x <= mPageOffset.x + mPageSize.x) {
                twoFingerOverRight = true;
            } else {
                twoFingerOverRight = false;
            }

            // Is finger over to Two Page Mode Left side?
            // user set offset must left from zero point
            if (mFingerPos.x < mPageOffset.x && mFingerPos.x >= mPageOffset.x - mPageSize.x) {
                twoFingerOverLeft = true;
            } else {
                twoFingerOverLeft = false;
            }

            // A release on the side where the hold started runs the return animation from the
            // current finger position. A release elsewhere leaves the state as HoldPaging.
            UnitedPTERenderer.PageTurnDirection pageTurnDirection = mRenderer.getPageTurnDirection();
            if (pageTurnDirection == UnitedPTERenderer.PageTurnDirection.FORWARD) {
                if ((mPageType == PageType.ONE_PAGE && fingerOverRight) || (mPageType == PageType.TWO_PAGE && twoFingerOverRight)) {
                    goPaging = true;
                }
            } else {
                if ((mPageType == PageType.ONE_PAGE && fingerOverLeft) || (mPageType == PageType.TWO_PAGE && twoFingerOverLeft)) {
                    goPaging = true;
                }
            }
            if (goPaging) {
                setPTEState(mReleaseState);
                runReleasePagingAnimation();
            }
        }

        @Override
        public void onAnimationStart() {
        }

        @Override
        void onAnimationEnded() {
        }

        @Override
        public void onAutoFlipState() {
        }

        @Override
        public String toString() {
            return "HoldPaging";
        }
    }

    /**
     * This state is running when user's hand grip the paper like physic
     * animation. <br>
     * Normal mode (mUseDragAnimation == false) : not used <br>
     * Drag mode (mUseDragAnimation == true) : If touch move event comes and is
     * running HoldPaging state, go to this state<br>
     * On touch up this state goes to the paging state or the release state.
     */
    class DragPaging extends PTEState {

        @Override
        boolean onDoingPageTurnAnimation(PageTurnDirection direction) {
            return false;
        }

        @Override
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        boolean onSingleTap(MotionEvent e) {
            return false;
        }

        @Override
        void onTouchDown(MotionEvent e) {
            // Records the start time and x so that onTouchUp can judge a flick and its direction.
            mStartTime = System.currentTimeMillis();
            mStartX = mFingerPos.x;
        }

        @Override
        void onTouchMove(MotionEvent e) {
            // When a math-based renderer reports BOUNDARY_CONDITIONS_STATE, the drag is finished
            // as an automatic turn instead of following the finger. The moves that follow then
            // reach the forward or backward state, which ignores them.
            if (isMathBasePTEUsing() && mRenderer.checkPageStatusForPagingSlide() == BOUNDARY_CONDITIONS_STATE) {
                onAutoFlipState();
            } else {
                // The backward-dragging flag is set only for one-page backward turns. Both
                // branches then pass the finger to the renderer tagged TOUCH_MOVE_ID.
                if (mRenderer.getPageTurnDirection() == UnitedPTERenderer.PageTurnDirection.BACKWARD && mPageType == PageType.ONE_PAGE) {
                    mRenderer.setBackwardDragging(true);
                    mRenderer.setCustomPaging(mFingerPos.x, mFingerPos.y, TOUCH_MOVE_ID);
                } else {
                    mRenderer.setBackwardDragging(false);
                    mRenderer.setCustomPaging(mFingerPos.x, mFingerPos.y, TOUCH_MOVE_ID);
                }
            }
        }

        @Override
        void onTouchUp(MotionEvent e) {
            mEndTime = System.currentTimeMillis();
            mEndX = mFingerPos.x;

            boolean isFlick = false;
            // A flick lasts more than 5 ms and less than mFlickCheckTime, which is 500 by default.
            // For example, down at 1000 and up at 1300 is a flick; up at 1003 or 1600 is not.
            if ((mEndTime - mStartTime < mFlickCheckTime) && (mEndTime - mStartTime > 5)) {
                isFlick = true;
            } else {
                isFlick = false;
            }

            // a flick pages unless it goes against the paging direction
            boolean goPaging = isFlick;
            boolean fingerOverRight;
            boolean fingerOverLeft;
            boolean twoFingerOverRight;
            boolean twoFingerOverLeft;

            // Is finger over to right side?
            if (mFingerPos.x >= mPageOffset.x + (mPageSize.x / 2.0f) && mFingerPos.x <= mPageOffset.x + mPageSize.x) {
                fingerOverRight = true;
            } else {
                fingerOverRight = false;
            }

            // Is finger over to left side?
            if (mFingerPos.x >= mPageOffset.x && mFingerPos.x <= mPageOffset.x + (mPageSize.x / 2.0f)) {
                fingerOverLeft = true;
            } else {
                fingerOverLeft = false;
            }

            // Is finger over to Two Page Mode Right side?
            if (mFingerPos.x >= mPageOffset.x && mFingerPos.x <= mPageOffset.x + mPageSize.x) {
                twoFingerOverRight = true;
            } else {
                twoFingerOverRight = false;
            }

            // Is finger over to Two Page mode Left side?
            // user set offset must left from zero point
            if (mFingerPos.x < mPageOffset.x && mFingerPos.x >= mPageOffset.x - mPageSize.x) {
                twoFingerOverLeft = true;
            } else {
                twoFingerOverLeft = false;
            }

            // Besides a flick, a release on the far side also pages. A forward drag pages when let
            // go on the left half (one page) or the left page (two pages). A backward drag pages
            // when let go on the right half, beyond the right edge, or on the right page.
            UnitedPTERenderer.PageTurnDirection pageTurnDirection = mRenderer.getPageTurnDirection();
            // go paging detect auto flipping
            if (pageTurnDirection == UnitedPTERenderer.PageTurnDirection.FORWARD) {
                if (mPageType == PageType.ONE_PAGE && fingerOverLeft) {
                    goPaging = true;
                } else if (mPageType == PageType.TWO_PAGE && twoFingerOverLeft) {
                    goPaging = true;
                }
            } else if (pageTurnDirection == UnitedPTERenderer.PageTurnDirection.BACKWARD) {
                if (mPageType == PageType.ONE_PAGE && (fingerOverRight || mFingerPos.x >= mPageOffset.x + mPageSize.x)) {
                    goPaging = true;
                } else if (mPageType == PageType.TWO_PAGE && twoFingerOverRight) {
                    goPaging = true;
                }
            }

            // A flick is vetoed when it moves against the turn, even if it also ended on the far
            // side. For a forward turn, start 700 and end 300 (leftward) still pages. Start 300
            // and end 350 (rightward) is cancelled and falls to the release branch.
            if (goPaging && isFlick) {
                if ((mEndX - mStartX) > 0 && pageTurnDirection == UnitedPTERenderer.PageTurnDirection.FORWARD) {
                    goPaging = false;
                } else if ((mEndX - mStartX) < 0 && pageTurnDirection == UnitedPTERenderer.PageTurnDirection.BACKWARD) {
                    goPaging = false;
                }
            }

            if (goPaging) {
                if (pageTurnDirection == UnitedPTERenderer.PageTurnDirection.FORWARD) {
                    setPTEState(mForwardState);
                    runMiddlePaging(PageTurnDirection.FORWARD);
                } else if (pageTurnDirection == UnitedPTERenderer.PageTurnDirection.BACKWARD) {
                    setPTEState(mBackwardState);
                    runMiddlePaging(PageTurnDirection.BACKWARD);
                }
            } else {

                // Without paging, the curl returns to rest. ReleasePaging goes idle when that
                // return animation ends.
                setPTEState(mReleaseState);
                runReleasePagingAnimation();
            }

            // Set finger position to Renderer with state
            if (isMathBasePTEUsing()) {
                // The up event reaches the math-based renderer only after the new state and its
                // animation have been chosen.
                mRenderer.setCustomPaging(mFingerPos.x, mFingerPos.y, TOUCH_UP_ID);
            }
        }

        @Override
        public void onAnimationStart() {
        }

        @Override
        void onAnimationEnded() {
        }

        /**
         * Jumps straight to the turn in the renderer's current direction, as if the finger had
         * been released past the middle.
         */
        public void onAutoFlipState() {
            UnitedPTERenderer.PageTurnDirection pageTurnDirection = mRenderer.getPageTurnDirection();
            if (pageTurnDirection == UnitedPTERenderer.PageTurnDirection.FORWARD) {
                setPTEState(mForwardState);
                runMiddlePaging(PageTurnDirection.FORWARD);
            } else if (pageTurnDirection == UnitedPTERenderer.PageTurnDirection.BACKWARD) {
                setPTEState(mBackwardState);
                runMiddlePaging(PageTurnDirection.BACKWARD);
            }
        }

        public String toString() {
            return "DragPaging";
        }
    }

    /**
     * Returns the page curl to its resting position. <br>
     * Normal mode (mUseDragAnimation == false) : not used <br>
     * Drag mode (mUseDragAnimation == true) : If the finger is released without
     * paging, go to this state and return to the idle state when the release
     * animation ends.
     */
    class ReleasePaging extends PTEState {
        @Override
        boolean onDoingPageTurnAnimation(PageTurnDirection direction) {
            return false;
        }

        @Override
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        boolean onSingleTap(MotionEvent e) {
            return false;
        }

        @Override
        void onTouchDown(MotionEvent e) {
        }

        @Override
        void onTouchMove(MotionEvent e) {
        }

        @Override
        void onTouchUp(MotionEvent e) {
        }

        @Override
        public void onAnimationStart() {
        }

        /**
         * Returns to idle only in drag mode. With mUseDragAnimation false, the view stays in this
         * state.
         */
        @Override
        void onAnimationEnded() {
            if (mUseDragAnimation) {
                setPTEState(mIdleState);
            }
        }

        @Override
        public void onAutoFlipState() {
        }

        @Override
        public String toString() {
            return "ReleasePaging";
        }
    }

    /**
     * Current and previous state. mPrevState changes only when the state actually changes, so
     * setPTEState can tell entering the drag state from leaving it.
     */
    private PTEState mState = mIdleState;
    private PTEState mPrevState = mState;

    /**
     * Handlers that the view forwards to whichever state is current. Every concrete state
     * implements all of them, mostly as empty methods, so the view never checks the state before
     * forwarding.
     */
    public abstract class PTEState {
        abstract void onTouchDown(MotionEvent e);

        abstract void onTouchUp(MotionEvent e);

        abstract void onTouchMove(MotionEvent e);

        /**
         * If page curl in idle state and not using math based PTE, flick event
         * flipped the page curl.
         * <p>
         * Else case, do nothing.
         */
        abstract boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        /**
         * If page curl in hold state, a tap on the paging side flips the page. <br>
         * If page curl in idle state, do tap up work. <br>
         */
        abstract boolean onSingleTap(MotionEvent e);

        /**
         * add/modify start events in state
         */
        abstract void onAnimationStart();

        /**
         * add/modify end events in state
         */
        abstract void onAnimationEnded();

        /**
         * For auto flipping state. <br>
         * add/modify events when end-of-flipping in drag mode (highspeed
         * flipping)
         */
        abstract void onAutoFlipState();

        /**
         * add/modify animation events in state
         */
        abstract boolean onDoingPageTurnAnimation(PageTurnDirection direction);
    }

    /*
     * indicator type to find what position of running page paging funcition.
     */
    private enum PageAnimationType {
        PAGE_NO_ANIMATION, PAGE_HOLDING_ANIMATION, PAGE_PREV_PAGING_ANIMATION, PAGE_NEXT_PAGING_ANIMATION, PAGE_RELEASE_PAGING_ANIMATION, PAGE_FINGER_GRIP_ANIMATION,
    }

    /**
     * Stored in mRequestPageType by the forward and backward states when their turn animation
     * ends.
     */
    public enum RequestPageType {
        REQUEST_NOTHING, REQUEST_PREV_PAGE, REQUEST_NEXT_PAGE, REQUEST_UPDATE
    }
    private static final int WAITING_DRAWCALL_TIMEOUT = 3000;
    /**
     * A bitmap array of exactly this length shifts the one-page slots checked by setPageBitmaps up
     * by one.
     */
    protected static final int DEFAULT_PAGEBITMAP_COUNT = 6;

    /**
     * Passed as the third argument of setCustomPaging so the math-based renderer can tell down,
     * move and up apart.
     */
    protected static final float TOUCH_DOWN_ID = 0.0f;
    protected static final float TOUCH_MOVE_ID = 1.0f;
    protected static final float TOUCH_UP_ID = 2.0f;
    /**
     * Default lengths for the full turn, the hold (attach) and the release (return) animations.
     * setPagingDuration, setHoldPaging and setReleasePaging override them.
     */
    protected static final int DEFAULT_DURATION = 600;
    protected static final int DEFAULT_HOLD_DURATION = 300;
    protected static final int DEFAULT_RELEASE_DURATION = 300;
    /**
     * Values compared with checkPageStatusForPagingSlide. Only BOUNDARY_CONDITIONS_STATE is tested
     * in this view.
     */
    protected static final int BOUNDARY_CONDITIONS_STATE = 3;
    protected static final int GOOD_STATE = 1;
    protected static final int STRETCH_STATE = 2;

    /**
     * Page curl renderer
     */
    protected UnitedPTERenderer mRenderer = null;
    /**
     * Page bitmaps and optional source rectangles. setPagesToRenderer sends them to the renderer;
     * the regions are sent only when non-null.
     */
    protected Bitmap[] mPageBitmaps = null;
    protected Rect[] mPageRegions = null;

	/**
	 * Surface size, updated by MSG_RESIZE. relayOut and setPageType derive the default page region
	 * from it.
	 */
	protected int mWidth = 0;
    protected int mHeight = 0;
    protected int mPrevWidth = 0;
    protected int mPrevHeight = 0;
    /**
     * Passed to the renderer on every relayOut.
     */
    protected float mOnePageTarget = 0.7f;
    protected int mPagingDuration = DEFAULT_DURATION;
    protected int mHoldPagingDuration = DEFAULT_HOLD_DURATION;
    protected int mReleasePagingDuration = DEFAULT_RELEASE_DURATION;
    /**
     * Page region in view pixels. All hit tests and the clamping in setFingerPosition are measured
     * from it.
     */
    protected Point mPageOffset = new Point(0, 0);
    protected Point mPageSize = new Point(0, 0);
    protected PageType mPageType = PageType.NONE;
    protected PagingDirection mPagingDirection = PagingDirection.HORIZONTAL;
    protected PageTurnDirection mPageTurnDirection = PageTurnDirection.FORWARD;
    /**
     * Chooses between drag mode, where touches drive the states, and normal mode, where only
     * flings and doPageTurnAnimation start turns.
     */
    protected boolean mUseDragAnimation = false;
    protected TouchListener mTouchListener = null;
    private UpdateListener mUpdateListener = null;
    protected PageBitmapLoader mPageBitmapLoader = null;
    protected boolean mInitialized = false;
    protected boolean mClearBackPage = true;
    protected SASlide mRootSlide = null;
    protected GestureDetector mGestureDetector = null;
    /**
     * Derived from which bitmap slots are non-null in setPageBitmaps. They gate every turn started
     * from touch, fling, doPageTurnAnimation or playPageTurnAnimation.
     */
    protected boolean mEnableBackwardPaging = false;
    protected boolean mEnableForwardPaging = false;
    /**
     * Last finger position. onTouchEvent and readyToPage replace the Point object, while
     * setFingerPosition and the set*Event methods write into the existing one.
     */
    protected Point mFingerPos = new Point();
    private static final int MSG_RESIZE = 1;
    private static final int MSG_UPDATE_FINISHED = 2;
    protected PageAnimationType mAnimationType = PageAnimationType.PAGE_NO_ANIMATION;
    protected PageAnimationType mPrevAnimationType = mAnimationType;
    protected RequestPageType mRequestPageType = RequestPageType.REQUEST_NOTHING;
    /**
     * Set by setPageRegion. After that, resizes and setPageType no longer overwrite the page
     * region.
     */
    private boolean mIsSetPageRegion = false;

    /**
     * Detaches the renderer's slides and clears the native root. The root slide object stays, so
     * createSlide can reuse it.
     */
    public void destroyView() {
        destroySlide();
    }

    /**
     * Message handler class for the synchronization between UI thread and drawcall thread
     */
    private Handler mMsgHandler = new Handler() {
        // For MSG_RESIZE, the current size is moved into mPrevWidth and mPrevHeight before the new
        // size is stored, then the view is laid out again.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESIZE:
                    mPrevWidth = mWidth;
                    mPrevHeight = mHeight;
                    mWidth = msg.arg1;
                    mHeight = msg.arg2;
                    relayOut();
                    break;
                case MSG_UPDATE_FINISHED:
                    // A null listener means setUpdateListener(null) was called after the message
                    // was sent; the message is then dropped.
                    if (mUpdateListener != null) {
                        mUpdateListener.onUpdateFinished();
                    }
                    break;
            }
        }
    };

    /**
     * Page curl animation listener. notify state changed by page curl.
     */
    private SAAnimationListener mPagingAnimationListener = new SAAnimationListener() {
        // Fans one renderer event out in a fixed order: the plain listener, the info listener, the
        // current state, then the custom paging listener. The animation type sent to the info
        // listener follows the state; idle and drag produce no typed event.
        @Override
        public void onAnimationStart(String param) {
            if (mState != null) {
                if (mAnimationListener != null) {
                    mAnimationListener.animationStarted();
                }
                if (mAnimationListenerWithInfo != null){
                    if ((mState == UnitedPTEView.this.mForwardState) || (mState == UnitedPTEView.this.mBackwardState)) {
                        mAnimationListenerWithInfo.animationStarted(AnimationType.PAGING_ANIM);
                    } else if (mState == UnitedPTEView.this.mHoldState) {
                        mAnimationListenerWithInfo.animationStarted(AnimationType.HOLDING_ANIM);
                    } else if (mState == UnitedPTEView.this.mReleaseState) {
                        mAnimationListenerWithInfo.animationStarted(AnimationType.RELEASE_ANIM);
                    }
                }
                mState.onAnimationStart();
                if (mCustomPagingAnimationListener != null) {
                    mCustomPagingAnimationListener.animationStarted();
                }
            }
        }

        @Override
        public void onAnimationRepeat(String param) {
        }

        @Override
        public void onAnimationEnd(String param) {
            // The typed event is chosen before mState.onAnimationEnded runs, because the forward
            // and backward states switch to idle inside it. The custom listener is therefore
            // called after that switch.
            if (mState != null) {
                if (mAnimationListener != null) {
                    mAnimationListener.animationEnded();
                }
                if (mAnimationListenerWithInfo != null){
                    if ((mState == UnitedPTEView.this.mForwardState) || (mState == UnitedPTEView.this.mBackwardState)) {
                        mAnimationListenerWithInfo.animationEnded(AnimationType.PAGING_ANIM);
                    }else if (mState == UnitedPTEView.this.mHoldState) {
                        mAnimationListenerWithInfo.animationEnded(AnimationType.HOLDING_ANIM);
                    } else if (mState == UnitedPTEView.this.mReleaseState) {
                        mAnimationListenerWithInfo.animationEnded(AnimationType.RELEASE_ANIM);
                    }
                }
                mState.onAnimationEnded();
                if (mCustomPagingAnimationListener != null) {
                    mCustomPagingAnimationListener.animationEnded();
                }
            }
        }
    };

    protected AnimationListener mAnimationListener = null;
    protected AnimationListenerWithAniInfo mAnimationListenerWithInfo = null;
    /**
     * CustomPageAnimation call back function for Page Curl
     */
    protected AnimationListener mCustomPagingAnimationListener;

    /**
     * Upper bound for a flick, compared with differences of System.currentTimeMillis, so it is in
     * milliseconds.
     */
    private long mFlickCheckTime = 500;
    private long mStartTime = 0;
    private long mEndTime = 0;

    @Override
    public void animationSlideNotify() {
    }

    /**
     * Called by the slide manager that initialize registered this view with. It calls
     * swapAnimationSAGLSurface, asks the surface for a frame, and always reports success.
     */
    @Override
    public boolean requestSlideRender() {
        swapAnimationSAGLSurface();
        requestRender();
        return true;
    }

    /**
     * dispatchMessage calls handleMessage directly on the calling thread. The new size is
     * therefore stored and relayOut has finished before onResize returns, rather than being queued
     * to the handler.
     */
    @Override
    public void onResize(int width, int height) {
        super.onResize(width, height);
        Message msg = new Message();
        msg.what = MSG_RESIZE;
        msg.arg1 = width;
        msg.arg2 = height;
        mMsgHandler.dispatchMessage(msg);
    }

    /**
     * Every constructor runs initialize before createSlide, because createSlide uses mRenderer.
     */
    public UnitedPTEView(Context context) {
        super(context);
        initialize(context);
        createSlide();
    }

    public UnitedPTEView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        initialize(context);
        createSlide();
    }

    /**
     * The render type is applied before createSlide, so the renderer builds its slides for that
     * type.
     */
    public UnitedPTEView(Context context, PageRenderingType pageRenderingType) {
        super(context);
        initialize(context, pageRenderingType);
        createSlide();
    }

    /**
     * Registers this view as the slide manager's render requester and builds the gesture detector
     * with this view as its listener. It then creates the renderer wired to
     * mPagingAnimationListener. The size fields are still 0 at this point.
     */
    private void initialize(Context context) {
        if (DEBUG) {
            Log.i(TAG, VERSION);
        }
        SASlideManager.getInstance().setSASlideRequestRender(this);
        mGestureDetector = new GestureDetector(context, this);
        mRenderer = new UnitedPTERenderer();
        mRenderer.setListener(mPagingAnimationListener);
    }

    private void initialize(Context context, PageRenderingType pageRenderingType) {
        initialize(context);
        setPageRenderType(pageRenderingType);
    }

    /**
     * For a math-based renderer that has already been laid out once, bitmaps are sent again and
     * paging is reset. One-page mode fills the view; any other page type puts the page on the
     * right half, so 1280x800 gives offset (640,0) and size 640x800. The first call sets
     * mInitialized, so the reset runs only from the second layout on.
     */
    protected void relayOut() {
        mRenderer.setOnePageTarget(mOnePageTarget);
        if (isMathBasePTEUsing() && mInitialized) {
            setPagesToRenderer();
            mRenderer.setResetPaging();
        }
        float offsetX = 0, offsetY = 0, sizeX = 0, sizeY = 0;

        if (mPageType == PageType.ONE_PAGE) {
            offsetX = 0.0f;
            offsetY = 0.0f;
            sizeX = (float) mWidth;
            sizeY = (float) mHeight;
        } else {
            offsetX = mWidth * 0.5f;
            offsetY = 0.0f;
            sizeX = mWidth * 0.5f;
            sizeY = mHeight;
        }
        if (mIsSetPageRegion == false) {
            setPageRegionInternal(new Point((int) offsetX, (int) offsetY), new Point((int) sizeX, (int) sizeY));
        }
        mInitialized = true;
        // Lets the loader supply pages for the new layout.
        if (mPageBitmapLoader != null) {
            mPageBitmapLoader.updatePage();
        }
    }

    /**
     * Creates the root slide only once, sized from mWidth and mHeight (0 during construction), and
     * makes its native handle the root. The renderer then attaches its slides and lays out at the
     * current page region, which is all zero until a region is set.
     */
    protected boolean createSlide() {
        if (mRootSlide == null) {
            mRootSlide = new SASlide(0, 0, 0, 0, mWidth, mHeight, new float[] {
                    0f, 0f, 0f, 1f
            });
            SASlide.nativeSetRootSlideSASlide(mRootSlide.getNativeSlideHandle());
        }
        mRenderer.createSlide(mRootSlide);
        mRenderer.relayOut(mPageOffset.x, mPageOffset.y, mPageSize.x, mPageSize.y);
        return true;
    }

    /**
     * Removes sub-slides from the last index down, so each removal cannot shift an index still to
     * be visited. It then clears the native root handle. Both branches return true.
     */
    protected boolean destroySlide() {
        if (mRootSlide != null) {
            mRenderer.destroySlide(mRootSlide);
            for (int i = mRootSlide.getSubSlideCount() - 1; i >= 0; i--) {
                SASlide removeSlide = mRootSlide.getSubSlide(i);
                if (removeSlide != null) {
                    mRootSlide.removeSlide(removeSlide);
                }
            }
            SASlide.nativeSetRootSlideSASlide(0);
            return true;
        } else {
            return true;
        }
    }

    /**
     * Same effect as setUseDragAnimation.
     */
    public void setUseTouchInteraction(boolean isUseInteraction) {
        mUseDragAnimation = isUseInteraction;
    }

    /**
     * Keeps the flag locally and forwards it to the renderer at once.
     */
    public void setBackPageClear(boolean isClear) {
        mClearBackPage = isClear;
        mRenderer.setBackPageClear(isClear);
    }

    public void setOrthogonal(boolean isOrthogonal) {
        if (mRenderer != null) {
            mRenderer.setOrthogonal(isOrthogonal);
        }
    }

    /**
     * Changing the type also changes isMathBasePTEUsing, which decides between drag and auto
     * paging and whether finger positions go to setCustomPaging.
     */
    public void setPageRenderType(PageRenderingType type) {
        if (mRenderer != null) {
            if (type == PageRenderingType.RENDER_HQ) {
                mRenderer.setPTEType(UnitedPTERenderer.PTEType.HQ);
            } else if (type == PageRenderingType.RENDER_SURC_PHYSIC_BOOK) {
                mRenderer.setPTEType(UnitedPTERenderer.PTEType.SURC_PHYSIC_BOOK);
            } else if (type == PageRenderingType.RENDER_SURC_PHYSIC_PAGE) {
                mRenderer.setPTEType(UnitedPTERenderer.PTEType.SURC_PHYSIC_PAGE);
            } else if (type == PageRenderingType.RENDER_SURC_NPTE_BOOK) {
                mRenderer.setPTEType(UnitedPTERenderer.PTEType.SURC_NPTE_BOOK);
            } else if (type == PageRenderingType.RENDER_SURC_NPTE_PAGE) {
                mRenderer.setPTEType(UnitedPTERenderer.PTEType.SURC_NPTE_PAGE);
            }
        }
    }

    /**
     * Turns FPS logging and the on-screen FPS display on or off together.
     */
    public void setShowFPS(boolean enable) {
        enableLogFPS(enable);
        enableShowFPS(enable);
    }

    public void setUseDragAnimation(boolean enable) {
        mUseDragAnimation = enable;
    }

    public void setPagingDuration(int duration) {
        mPagingDuration = duration;
    }

    public void setHoldPaging(int duration) {
        mHoldPagingDuration = duration;
    }

    public void setReleasePaging(int duration) {
        mReleasePagingDuration = duration;
    }

    public void setAnimationListener(AnimationListener listener) {
        mAnimationListener = listener;
    }

    public void setAnimationListenerWithInfo(AnimationListenerWithAniInfo listener) {
        mAnimationListenerWithInfo = listener;
    }

    public void setPageBitmapLoader(PageBitmapLoader pageBitmapLoader) {
        mPageBitmapLoader = pageBitmapLoader;
    }

    public void setPageBitmapRegions(Rect[] bitmapSrcRects) {
        mPageRegions = bitmapSrcRects;
    }

    /**
     * The array layout decides which slots enable paging. One-page with 6 bitmaps checks slots 1
     * (backward) and 3 (forward); one-page with another length checks 0 and 2; two-page checks 1
     * and 4. For example, a one-page array of 3 with slot 0 null disables backward paging. Fewer
     * than 3 or 5 elements throws ArrayIndexOutOfBoundsException. The bitmaps are only stored
     * here.
     */
    public void setPageBitmaps(Bitmap[] bitmaps) {
        int count = bitmaps.length;
        if (mPageType == PageType.ONE_PAGE) {
            int defIndex = 0;
            if (count == DEFAULT_PAGEBITMAP_COUNT) {
                defIndex = 1;
            }
            if (bitmaps[defIndex] != null) {
                mEnableBackwardPaging = true;
            } else {
                mEnableBackwardPaging = false;
            }
            if (bitmaps[defIndex + 2] != null) {
                mEnableForwardPaging = true;
            } else {
                mEnableForwardPaging = false;
            }
        } else {
            if (bitmaps[1] != null) {
                mEnableBackwardPaging = true;
            } else {
                mEnableBackwardPaging = false;
            }
            if (bitmaps[4] != null) {
                mEnableForwardPaging = true;
            } else {
                mEnableForwardPaging = false;
            }
        }
        mPageBitmaps = bitmaps;
    }

    /**
     * Same enable rules as setPageBitmaps(Bitmap[]), and it also stores the source rectangles.
     * Nothing reaches the renderer until setPagesToRenderer.
     */
    public void setPageBitmaps(Bitmap[] bitmaps, Rect[] bitmapSrcRects) {
        int count = bitmaps.length;
        if (mPageType == PageType.ONE_PAGE) {
            int defIndex = 0;
            if (count == DEFAULT_PAGEBITMAP_COUNT) {
                defIndex = 1;
            }
            if (bitmaps[defIndex] != null) {
                mEnableBackwardPaging = true;
            } else {
                mEnableBackwardPaging = false;
            }
            if (bitmaps[defIndex + 2] != null) {
                mEnableForwardPaging = true;
            } else {
                mEnableForwardPaging = false;
            }
        } else {
            if (bitmaps[1] != null) {
                mEnableBackwardPaging = true;
            } else {
                mEnableBackwardPaging = false;
            }
            if (bitmaps[4] != null) {
                mEnableForwardPaging = true;
            } else {
                mEnableForwardPaging = false;
            }
        }
        mPageRegions = bitmapSrcRects;
        mPageBitmaps = bitmaps;
    }

    /**
     * Stores the regions and sends the current bitmaps and regions to the renderer at once.
     */
    public void setPageBitmapRegionsDirect(Rect[] bitmapSrcRects) {
        setPageBitmapRegions(bitmapSrcRects);
        setPagesToRenderer();
    }

    /**
     * Sends the new bitmaps at once, then resets the renderer's paging.
     */
    public void setPageBitmapsDirect(Bitmap[] bitmaps) {
        setPageBitmaps(bitmaps);
        setPagesToRenderer();
        setFlipPageReset();
    }
    private void setFlipPageReset() {
    	mRenderer.setResetPaging();
	}

	/**
	 * Sends bitmaps and regions at once, without the paging reset done by the single-argument
	 * variant.
	 */
	public void setPageBitmapsDirect(Bitmap[] bitmaps, Rect[] bitmapSrcRects) {
        setPageBitmaps(bitmaps);
        setPageBitmapRegions(bitmapSrcRects);
        setPagesToRenderer();
    }

    /**
     * Any page type other than ONE_PAGE is sent to the renderer as TWO_PAGE. The default region is
     * recomputed only when setPageRegion was never called and a size is already known, using the
     * same split as relayOut.
     */
    public void setPageType(PageType pageType) {
        mPageType = pageType;
        if (mRenderer != null) {
            mRenderer.setPageType(mPageType == PageType.ONE_PAGE ? UnitedPTERenderer.PageType.ONE_PAGE
                    : UnitedPTERenderer.PageType.TWO_PAGE);
            if (mIsSetPageRegion == false && mWidth > 0 && mHeight > 0) {
                float offsetX = 0, offsetY = 0, sizeX = 0, sizeY = 0;

                if (getPageType() == PTERenderer.PageType.ONE_PAGE) {
                    offsetX = 0.0f;
                    offsetY = 0.0f;
                    sizeX = (float) mWidth;
                    sizeY = (float) mHeight;
                } else {
                    offsetX = mWidth * 0.5f;
                    offsetY = 0.0f;
                    sizeX = mWidth * 0.5f;
                    sizeY = mHeight;
                }
                setPageRegionInternal(new Point((int) offsetX, (int) offsetY), new Point((int) sizeX, (int) sizeY));
            }
        }
    }

    /**
     * The Points are stored by reference, so a caller that later mutates them moves the region
     * without a relayout. From now on, resizes keep this region.
     */
    public void setPageRegion(Point offset, Point pageSize) {
        mPageOffset = offset;
        mPageSize = pageSize;
        if (mRenderer != null) {
            mRenderer.relayOut(mPageOffset.x, mPageOffset.y, mPageSize.x, mPageSize.y);
        }
        mIsSetPageRegion = true;
        setPagesToRenderer();
    }

    /**
     * Same as setPageRegion but does not lock the region, so the next resize or setPageType can
     * replace it.
     */
    protected void setPageRegionInternal(Point offset, Point pageSize) {
        mPageOffset = offset;
        mPageSize = pageSize;
        if (mRenderer != null) {
            mRenderer.relayOut(mPageOffset.x, mPageOffset.y, mPageSize.x, mPageSize.y);
        }
        setPagesToRenderer();
    }

    public PageType getPageType() {
        return mPageType;
    }

    public void setPagingDirection(PagingDirection pagingDirection) {
        mPagingDirection = pagingDirection;
    }

    public PagingDirection getPagingDirection() {
        return mPagingDirection;
    }

    /**
     * Writes only to the renderer; the mPageTurnDirection field is left unchanged.
     */
    public void setPageTurnDirction(PageTurnDirection direction) {
        if (direction == PageTurnDirection.FORWARD) {
            mRenderer.setPageTurnDirection(UnitedPTERenderer.PageTurnDirection.FORWARD);
        } else {
            mRenderer.setPageTurnDirection(UnitedPTERenderer.PageTurnDirection.BACKWARD);
        }
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    /**
     * With a listener, the surface's update notification is enabled and this view becomes its
     * render notifier. With null, both are switched off.
     */
    public void setUpdateListener(UpdateListener listener) {
        if (listener != null) {
            mUpdateListener = listener;
            enableUpdateListener(true);
            setRenderNotifier(this);
        } else {
            mUpdateListener = null;
            enableUpdateListener(false);
            setRenderNotifier(null);
        }
    }

    /**
     * Stores the point, then clamps each axis to the page region. With offset (0,0) and size
     * 800x600, (900,-20) becomes (800,0).
     */
    public void setFingerPosition(int x, int y) {
        mFingerPos.x = x;
        mFingerPos.y = y;

        // clamp the finger position to the page region
        if (x <= mPageOffset.x) {
            mFingerPos.x = mPageOffset.x;
        }

        if (x >= mPageOffset.x + mPageSize.x) {
            mFingerPos.x = mPageOffset.x + mPageSize.x;
        }

        if (y <= mPageOffset.y) {
            mFingerPos.y = mPageOffset.y;
        }

        if (y >= mPageOffset.y + mPageSize.y) {
            mFingerPos.y = mPageOffset.y + mPageSize.y;
        }
    }

    /**
     * Raw coordinates, not clamped. The event goes to the current state whether or not drag mode
     * is on.
     */
    public void setDownEvent(MotionEvent e) {
        mFingerPos.x = (int) e.getX();
        mFingerPos.y = (int) e.getY();
        mState.onTouchDown(e);
    }

    public void setUpEvent(MotionEvent e) {
        mFingerPos.x = (int) e.getX();
        mFingerPos.y = (int) e.getY();
        mState.onTouchUp(e);
    }

    public void setMoveEvent(MotionEvent e) {
        mFingerPos.x = (int) e.getX();
        mFingerPos.y = (int) e.getY();
        mState.onTouchMove(e);
    }

    /**
     * DO NOT set any Drop Shadow on the View
     * This method does not take any effect to render
     * @deprecated
     */
    @Deprecated
    public void enableShadow(Boolean enable) {

    }

    /**
     * Overrides the flag that setPageBitmaps derived, until the next setPageBitmaps call.
     */
    protected void setEnableForwardPaging(boolean enable) {
        mEnableForwardPaging = enable;
    }

    protected void setEnableBackwardPaging(boolean enable) {
        mEnableBackwardPaging = enable;
    }

    /**
     * Bitmaps are always sent, even when null; regions are sent only if set.
     */
    protected void setPagesToRenderer() {
        mRenderer.setPageBitmaps(mPageBitmaps);
        if (mPageRegions != null) {
            mRenderer.setPageRegions(mPageRegions);
        }
    }

    /**
     * Forwarded to the renderer unchanged.
     */
    public void setHalfForwardPaging(boolean value) {
        mRenderer.setHalfForwardPaging(value);
    }

    public void restore() {
        mRenderer.restore();
    }

    public void setBackFaceImageFlip(boolean isFlip) {
        mRenderer.setBackFaceImageFlip(isFlip);
    }

    /**
     * A touch listener that returns true swallows the event, and this method then returns false.
     * Every other event reaches the gesture detector first, which drives fling handling. In normal
     * mode the surface handles the rest. In drag mode the finger position is replaced, the event
     * goes to the current state, and true is returned to keep receiving the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchListener != null && mTouchListener.onTouchEvent(event)) {
            return false;
        }

        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }

        if (mUseDragAnimation == false) {
            return super.onTouchEvent(event);
        } else {
            Point pos = new Point((int) event.getX(), (int) event.getY());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mFingerPos = pos;
                    onTouchDown(event);
                    break;
                case MotionEvent.ACTION_UP:
                    mFingerPos = pos;
                    onTouchUp(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mFingerPos = pos;
                    onTouchMove(event);
                    break;
                // A cancel counts as a release only while a drag is in progress. mPrevState is
                // never DragPaging while mState is, so the first test holds during any drag.
                case MotionEvent.ACTION_CANCEL:
                    if (mPrevState != mDragState && mState == mDragState) {
                        onTouchUp(event);
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Entry point that does the touch-down work of IdlePaging without changing mState. It sets the
     * direction and starts the hold animation, but records no start time. If both directions are
     * enabled and the finger sits exactly on the dividing line, both tests pass; the backward
     * branch runs second and leaves the renderer turning backward.
     */
    public void readyToPage(MotionEvent event) {
        mFingerPos = new Point((int) event.getX(), (int) event.getY());
        mStartX = mFingerPos.x;

        boolean isMathPTEUsing = isMathBasePTEUsing() && isEnablePaging();

        if (isMathPTEUsing) {
            setPagesToRenderer();
        }

        if (mUseDragAnimation == true) {
            boolean twoFingerOverRight = false;
            boolean twoFingerOverLeft = false;
            if (mPageType == PageType.ONE_PAGE) {
                if (mFingerPos.x >= mPageOffset.x + (mPageSize.x / 2.0f) && mFingerPos.x <= mPageOffset.x + mPageSize.x) {
                    twoFingerOverRight = true;
                } else {
                    twoFingerOverRight = false;
                }

                if (mFingerPos.x >= mPageOffset.x && mFingerPos.x <= mPageOffset.x + (mPageSize.x / 2.0f)) {
                    twoFingerOverLeft = true;
                } else {
                    twoFingerOverLeft = false;
                }
            } else if (mPageType == PageType.TWO_PAGE) {
                if (mFingerPos.x >= mPageOffset.x && mFingerPos.x <= mPageOffset.x + mPageSize.x) {
                    twoFingerOverRight = true;
                } else {
                    twoFingerOverRight = false;
                }

                if (mFingerPos.x <= mPageOffset.x && mFingerPos.x >= mPageOffset.x - mPageSize.x) {
                    twoFingerOverLeft = true;
                } else {
                    twoFingerOverLeft = false;
                }
            }
            if (mEnableForwardPaging && twoFingerOverRight) {
                mRenderer.setFlipPageOpacity(1.0f);
                mRenderer.setPageTurnDirection(UnitedPTERenderer.PageTurnDirection.FORWARD);
                runHoldPagingAnimation();
            }
            if (mEnableBackwardPaging && twoFingerOverLeft) {
                mRenderer.setFlipPageOpacity(1.0f);

                mRenderer.setBackwardDragging(getPageType() == PageType.ONE_PAGE);
                mRenderer.setPageTurnDirection(UnitedPTERenderer.PageTurnDirection.BACKWARD);
                runHoldPagingAnimation();
            }
        }

        // the paging direction may have changed, so check again
        isMathPTEUsing = isMathBasePTEUsing() && isEnablePaging();

        // Set finger position to Renderer with state
        if (isMathPTEUsing) {
            // Sent tagged TOUCH_DOWN_ID, with the direction chosen above.
            mRenderer.setCustomPaging(mFingerPos.x, mFingerPos.y, TOUCH_DOWN_ID);
        }
    }

    protected void onTouchDown(MotionEvent event) {
        mState.onTouchDown(event);
    }

    protected void onTouchUp(MotionEvent event) {
        mState.onTouchUp(event);
    }

    protected void onTouchMove(MotionEvent event) {
        mState.onTouchMove(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Flings are passed to the current state; only IdlePaging acts on them and consumes them.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return mState.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Passes every single tap to the current state and reports it as consumed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mState.onSingleTap(e);
        return true;
    }

    /**
     * Returns false without touching the renderer when the direction is disabled. Otherwise it
     * sends the pages, then runs runDragPaging on math-based renderers or runAutoPaging on others,
     * both with the turn duration and the finger's y.
     */
    protected boolean runPagingAnimation(PageTurnDirection direction) {
        boolean ret = false;
        if (direction == PageTurnDirection.FORWARD) {
            if (mEnableForwardPaging) {
                mRenderer.setPageTurnDirection(UnitedPTERenderer.PageTurnDirection.FORWARD);
                ret = true;
            }
        } else {
            if (mEnableBackwardPaging) {
                mRenderer.setPageTurnDirection(UnitedPTERenderer.PageTurnDirection.BACKWARD);
                ret = true;
            }
        }
        if (ret == true) {
            setPagesToRenderer();
            boolean isMathPTEUsing = isMathBasePTEUsing();
            if (isMathPTEUsing) {
                mRenderer.runDragPaging(mPagingDuration, mFingerPos.y);
            } else {
                mRenderer.runAutoPaging(mPagingDuration, mFingerPos.y);
            }
        }
        return ret;
    }

    /**
     * Only IdlePaging starts a turn; every other state returns false, so a call during an
     * animation or drag has no effect. The opacity is set to 1 either way.
     */
    public boolean doPageTurnAnimation(PageTurnDirection direction) {
        mRenderer.setFlipPageOpacity(1.0f);
        return mState.onDoingPageTurnAnimation(direction);
    }

    /**
     * For a backward turn on a math-based renderer, when asked to use it, the backward-dragging
     * flag is set first: true in one-page mode.
     */
    public boolean doPageTurnAnimation(PageTurnDirection direction, boolean isUsingMath) {
        boolean isMathPTE = isMathBasePTEUsing();
        mRenderer.setFlipPageOpacity(1.0f);

        if (isMathPTE && isUsingMath && direction == PageTurnDirection.BACKWARD) {
            mRenderer.setBackwardDragging(getPageType() == PageType.ONE_PAGE);
        }
        return mState.onDoingPageTurnAnimation(direction);
    }

    /**
     * Sends the stored finger position as a down event to a math-based renderer. Other renderers
     * ignore it.
     */
    public void setDragDown() {
        boolean isMathPTEUsing = isMathBasePTEUsing();
        // Set finger position to Renderer with state
        if (isMathPTEUsing) {
            mRenderer.setCustomPaging(mFingerPos.x, mFingerPos.y, TOUCH_DOWN_ID);
        }
    }

    /**
     * Sends the stored finger position as a move event to a math-based renderer.
     */
    public void setDragMove() {
        boolean isMathPTEUsing = isMathBasePTEUsing();
        // Set finger position to Renderer with state
        if (isMathPTEUsing) {
            mRenderer.setCustomPaging(mFingerPos.x, mFingerPos.y, TOUCH_MOVE_ID);
        }
    }

    /**
     * Places a synthetic finger at half the page height: 5 pixels inside the left page edge for
     * backward, or 99 pixels left of the view's right edge for forward. It then sends a tap-up to
     * the renderer. A disabled direction returns early after the finger has moved. Unlike
     * doPageTurnAnimation, it changes state whatever the current state is.
     */
    public void playPageTurnAnimation(PageTurnDirection direction) {
        if (direction == PageTurnDirection.BACKWARD) {
            mFingerPos.x = mPageOffset.x + 5;
            mFingerPos.y = mPageSize.y / 2;

            if (mEnableBackwardPaging == false)
                return;
            setPagesToRenderer();
            mRenderer.setBackwardDragging(getPageType() == PageType.ONE_PAGE ? true : false);
            mRenderer.setPageTurnDirection(UnitedPTERenderer.PageTurnDirection.BACKWARD);
            setPTEState(mBackwardState);
        } else {
            mFingerPos.x = mWidth - 99;
            mFingerPos.y = mPageSize.y / 2;

            if (mEnableForwardPaging == false)
                return;
            setPagesToRenderer();

            mRenderer.setBackwardDragging(false);
            mRenderer.setPageTurnDirection(UnitedPTERenderer.PageTurnDirection.FORWARD);
            setPTEState(mForwardState);
        }
        setPagesToRenderer();
        mRenderer.sendTapUp(new SAPoint(mFingerPos.x, mFingerPos.y));
    }

    /**
     * Bitmaps are sent before the hold starts, so the lifted page shows current content.
     */
    private void runHoldPagingAnimation() {
        setPagesToRenderer();
        boolean isMathPTE = isMathBasePTEUsing();
        // Math Based PTE always in Drag state
        if (!isMathPTE) {
            mRenderer.runAttachPaging(mHoldPagingDuration, mFingerPos.x, mFingerPos.y);
        }
    }

    /**
     * Returns the curl from the current finger position over the release duration. ReleasePaging
     * goes idle when it ends.
     */
    private void runReleasePagingAnimation() {
        setPagesToRenderer();
        mRenderer.runReturnPaging(mReleasePagingDuration, mFingerPos.x, mFingerPos.y);
    }

    /**
     * One-page backward turns take half the duration, so the default 600 becomes 300. The renderer
     * finishes the turn from the current finger position. A disabled direction returns false and
     * starts nothing.
     */
    private boolean runMiddlePaging(PageTurnDirection direction) {
        boolean ret = false;
        int pagingDuration = mPagingDuration;

        if (direction == PageTurnDirection.FORWARD) {
            if (mEnableForwardPaging) {
                ret = true;
                mRenderer.setPageTurnDirection(UnitedPTERenderer.PageTurnDirection.FORWARD);
            }
        } else {
            if (mEnableBackwardPaging) {
                ret = true;
                mRenderer.setPageTurnDirection(UnitedPTERenderer.PageTurnDirection.BACKWARD);
                if (mPageType == PageType.ONE_PAGE) {
                    pagingDuration = pagingDuration / 2;
                }
            }
        }
        if (ret == true) {
            setPagesToRenderer();
            mRenderer.runReleasePaging(pagingDuration, mFingerPos.x, mFingerPos.y);
        }
        return ret;
    }

    /**
     * Public way to force the idle state. It still fires DRAG_ANIM ended when called during a
     * drag.
     */
    public void setPTEIdleStateExt() {
        setPTEState(mIdleState);
    }

    /**
     * Fires DRAG_ANIM started when entering DragPaging and ended when leaving it. For example,
     * hold to drag starts it, and drag to forward or release ends it.
     */
    private void setPTEState(PTEState state) {
        if (mState != state) {
            mPrevState = mState;
            mState = state;
        }

        if (mPrevState != mDragState && mState == mDragState) {
            if (mAnimationListener != null) {
                mAnimationListener.animationStarted();
            }
            if (mAnimationListenerWithInfo != null) {
                mAnimationListenerWithInfo.animationStarted(AnimationType.DRAG_ANIM);
            }
        } else if (mPrevState == mDragState && mState != mDragState) {
            if (mAnimationListener != null) {
                mAnimationListener.animationEnded();
            }
            if (mAnimationListenerWithInfo != null) {
                mAnimationListenerWithInfo.animationEnded(AnimationType.DRAG_ANIM);
            }
        }
    }

    public PTEState getPTEState() {
        return mState;
    }

    /**
     * True only for the two NPTE renderer types; a null renderer gives false.
     */
    protected boolean isMathBasePTEUsing() {
        return (mRenderer != null && (mRenderer.getPTEType() == UnitedPTERenderer.PTEType.SURC_NPTE_BOOK || mRenderer.getPTEType() == UnitedPTERenderer.PTEType.SURC_NPTE_PAGE));
    }

    /**
     * True when the renderer's current direction is enabled and at least one direction is. For
     * example, direction FORWARD with only backward enabled gives false.
     */
    protected boolean isEnablePaging() {
        return (mRenderer.getPageTurnDirection() != UnitedPTERenderer.PageTurnDirection.BACKWARD || mEnableBackwardPaging) && (mRenderer.getPageTurnDirection() != UnitedPTERenderer.PageTurnDirection.FORWARD || mEnableForwardPaging) && (mEnableForwardPaging || mEnableBackwardPaging);
    }

    /**
     * Larger values let slower drags count as flicks in DragPaging.onTouchUp.
     */
    public void setFlickCheckTime(long time) {
        mFlickCheckTime = time;
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Resting state. It starts turns from doPageTurnAnimation and flings, and in drag mode a touch
     * down over an enabled side moves it to HoldPaging.
     */
    class IdlePaging extends PTEState {
        /**
         * A positive velocity (rightward, or downward in vertical mode) turns backward; anything
         * else turns forward. For example, velocityX -1200 in horizontal mode turns forward.
         * Math-based renderers ignore flings.
         */
        protected void doFlingWork(float veloX, float veloY) {
            if (!isMathBasePTEUsing()) {
                PageTurnDirection direction = PageTurnDirection.FORWARD;

                if (mPagingDirection == PagingDirection.HORIZONTAL) {
                    direction = (veloX > 0) ? PageTurnDirection.BACKWARD : PageTurnDirection.FORWARD;
                } else {
                    direction = (veloY > 0) ? PageTurnDirection.BACKWARD : PageTurnDirection.FORWARD;
                }
                doPageTurnAnimation(direction);
            }
        }
        protected void doTapUpWork() {
        }
        /**
         * Uses the same hit tests as readyToPage, but also enters HoldPaging before the hold
         * animation starts, so later moves and the release are handled there.
         */
        protected void doTouchDownWork() {
            if (mUseDragAnimation) {
                boolean twoFingerOverRight = false;
                boolean twoFingerOverLeft = false;

                if (mPageType == PageType.ONE_PAGE) {
                    if (mFingerPos.x >= mPageOffset.x + (mPageSize.x / 2.0f) && mFingerPos.x <= mPageOffset.x + mPageSize.x) {
                        twoFingerOverRight = true;
                    } else {
                        twoFingerOverRight = false;
                    }

                    if (mFingerPos.x >= mPageOffset.x && mFingerPos.x <= mPageOffset.x + (mPageSize.x / 2.0f)) {
                        twoFingerOverLeft = true;
                    } else {
                        twoFingerOverLeft = false;
                    }
                } else if (mPageType == PageType.TWO_PAGE) {
                    if (mFingerPos.x >= mPageOffset.x && mFingerPos.x <= mPageOffset.x + mPageSize.x) {
                        twoFingerOverRight = true;
                    } else {
                        twoFingerOverRight = false;
                    }

                    if (mFingerPos.x <= mPageOffset.x && mFingerPos.x >= mPageOffset.x - mPageSize.x) {
                        twoFingerOverLeft = true;
                    } else {
                        twoFingerOverLeft = false;
                    }
                }
                if (mEnableForwardPaging && twoFingerOverRight) {
                    mRenderer.setFlipPageOpacity(1.0f);
                    setPTEState(mHoldState);
                    mRenderer.setPageTurnDirection(UnitedPTERenderer.PageTurnDirection.FORWARD);
                    runHoldPagingAnimation();
                }
                if (mEnableBackwardPaging && twoFingerOverLeft) {
                    mRenderer.setFlipPageOpacity(1.0f);
                    setPTEState(mHoldState);
                    mRenderer.setBackwardDragging(getPageType() == PageType.ONE_PAGE);
                    mRenderer.setPageTurnDirection(UnitedPTERenderer.PageTurnDirection.BACKWARD);
                    runHoldPagingAnimation();
                }

            }
        }
        /**
         * The state changes only when runPagingAnimation accepted the direction, so a disabled
         * direction leaves the view idle and returns false.
         */
        public boolean onDoingPageTurnAnimation(PageTurnDirection direction) {
            boolean ret = false;
            if (runPagingAnimation(direction)) {
                if (direction == PageTurnDirection.BACKWARD) {
                    setPTEState(mBackwardState);
                } else {
                    setPTEState(mForwardState);
                }
                ret = true;
            }
            return ret;
        }
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            doFlingWork(velocityX, velocityY);
            return true;
        }
        public boolean onSingleTap(MotionEvent e) {
            doTapUpWork();
            return true;
        }
        /**
         * Bitmaps are sent before doTouchDownWork, so a math-based renderer has pages when the
         * hold begins.
         */
        public void onTouchDown(MotionEvent e) {
            mStartTime = System.currentTimeMillis();
            mStartX = mFingerPos.x;

            boolean isMathPTEUsing = isMathBasePTEUsing() && isEnablePaging();

            if (isMathPTEUsing) {
                setPagesToRenderer();
            }

            doTouchDownWork();

            // the paging direction may have changed, so check again
            isMathPTEUsing = isMathBasePTEUsing() && isEnablePaging();

            // Set finger position to Renderer with state
            if (isMathPTEUsing) {
                mRenderer.setCustomPaging(mFingerPos.x, mFingerPos.y, TOUCH_DOWN_ID);
            }

        }
        public void onTouchMove(MotionEvent e) {
        }
        public void onTouchUp(MotionEvent e) {
        }
        public void onAnimationStart() {
        }
        public void onAnimationEnded() {
        }
        public void onAutoFlipState() {
        }
        public String toString() {
            return "IdlePaging";
        }
    }

    protected void surfaceChangedJob(SurfaceHolder holder, int format, int w, int h) {
    }

    /**
     * Finger x at touch down and at touch up. DragPaging uses their difference to veto flicks
     * against the turn direction.
     */
    private float mStartX = 0.0f;
    private float mEndX = 0.0f;

    /**
     * Called by the surface through the render notifier. sendEmptyMessage queues
     * MSG_UPDATE_FINISHED, so the listener runs later on the handler's looper thread, unlike the
     * synchronous resize path.
     */
    @Override
    public void onUpdateFinished() {
        if (mUpdateListener != null) {
            mMsgHandler.sendEmptyMessage(MSG_UPDATE_FINISHED);
        }
    }
}

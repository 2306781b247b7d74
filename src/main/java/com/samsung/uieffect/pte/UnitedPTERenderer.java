/*
 * Drives a page-turn effect built from three child slides stored in mPages: a left page, a
 * flipping page, and a right page underneath. createSlide builds and attaches them, and it must
 * run before any method that reads mPages without a null check. relayOut places the slides and
 * stores the offset and size that getXRatio and getYRatio use to map touch coordinates to deform
 * ratios. setPageRegions and setPageBitmaps choose which entries of a caller's array go to which
 * slide, by page type and turn direction. The run*Paging methods animate the flip slide, and a
 * Handler made in the constructor replays a tap as a touch down followed 20 ms later by a release
 * animation.
 */
package com.samsung.uieffect.pte;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.sec.android.samsunganimation.animation.SAAnimation;
import com.sec.android.samsunganimation.animation.SAAnimationSet;
import com.sec.android.samsunganimation.animation.SAKeyFrameAnimation;
import com.sec.android.samsunganimation.basetype.SAImage;
import com.sec.android.samsunganimation.basetype.SAPoint;
import com.sec.android.samsunganimation.basetype.SAVector3;
import com.sec.android.samsunganimation.slide.SASlide;
import com.sec.android.samsunganimation.slide.SASlideManager;

public class UnitedPTERenderer {
    /**
     * Used both as the blur radius of the flip slide's shadow and as its horizontal shadow offset
     * when the page turns forward, so changing it moves the shadow as well as softening it.
     */
    public static final float SHADOW_RADIUS = 15.0f;
    public static final float SHADOW_ALPHA = 0.4f;

    /**
     * Fixed size of mPages; the loops in createSlide, restore and destroySlide run over exactly
     * this many slides, and the three INDEX_PAGE_* values below must stay inside it.
     */
    public final int MAX_PAGES = 3;

    public final int INDEX_PAGE_LEFT = 0;
    public final int INDEX_PAGE_FLIP = 1;
    public final int INDEX_PAGE_RIGHT = 2;

    /**
     * What codes for mTapHandler; the handler throws AssertionError for any other value, so new
     * codes need a matching case.
     */
    public static final int MSG_TAP_DOWN = 1;
    public static final int MSG_TAP_UP = 2;

    public enum PTEType {
        HQ,
        SURC_PHYSIC_PAGE,
        SURC_PHYSIC_BOOK,
        SURC_NPTE_PAGE,
        SURC_NPTE_BOOK
    }

    public enum PageTurnDirection {
        FORWARD,
        BACKWARD
    }

    public enum PagingDirection {
        HORIZONTAL,
        VERTICAL
    }

    public enum PageType {
        NONE,
        ONE_PAGE,
        TWO_PAGE
    }

    /**
     * Passed as the third deform component by setCustomPaging(x, y, eventType) during a simulated
     * tap; only TOUCH_DOWN_ID is sent by the code here.
     */
    protected static final float TOUCH_DOWN_ID = 0.0f;
    protected static final float TOUCH_MOVE_ID = 1.0f;
    protected static final float TOUCH_UP_ID = 2.0f;

    /**
     * Pairs of values written into the third component of the deform keyframes: each run*Paging
     * animation starts at its START value and ends at its FINISH value, except that a half forward
     * release stops at 4.62.
     */
    public static final float AUTO_ANIMATION_START_VALUE = 6.0f;
    public static final float AUTO_ANIMATION_FINISH_VALUE = 7.0f;
    public static final float RELEASE_ANIMATION_START_VALUE = 4.0f;
    public static final float RELEASE_ANIMATION_FINISH_VALUE = 5.0f;
    public static final float RETURN_ANIMATION_START_VALUE = 2.0f;
    public static final float RETURN_ANIMATION_FINISH_VALUE = 3.0f;

    /**
     * Selects the deform type through getDeformType; HQ is the default until setPTEType changes
     * it.
     */
    private PTEType mPTEType = PTEType.HQ;

    /**
     * Attached to every animation set started here, so it receives the end of drag, auto, release,
     * return and attach animations alike; stays null until setListener is called.
     */
    protected SAAnimation.SAAnimationListener mAnimationListener = null;
    /**
     * Entries stay null until createSlide runs, then index by the INDEX_PAGE_* constants.
     */
    protected SASlide[] mPages = new SASlide[MAX_PAGES];

    /**
     * Layout of the flip slide, set by relayOut; the left slide sits one mWidth to the left of
     * mOffsetX. The width and height start at 1 so the ratio divisions never divide by zero before
     * layout.
     */
    protected float mOffsetX = 0.0f;
    protected float mOffsetY = 0.0f;
    protected float mWidth = 1.0f;
    protected float mHeight = 1.0f;
    /**
     * Final deform x used instead of 1.0 when a single page turns forward, in the drag, auto and
     * release animations.
     */
    protected float mOnePageTarget = 1.0f;

    protected PageTurnDirection mPageTurnDirection = PageTurnDirection.FORWARD;
    protected PagingDirection mPageDirection = PagingDirection.HORIZONTAL;
    protected PageType mPageType = PageType.TWO_PAGE;

    protected boolean mIsBackPageClear = true;
    /**
     * When true, getXRatio measures x across two page widths and skips the 0.7 scaling, as in
     * two-page mode; the tap handler sets it for backward turns.
     */
    protected boolean mBackwardDragging = false;
    protected boolean mBackwardSwitch = false;
    protected boolean mForwardSwitch = false;
    protected boolean mOnePageSixData = false;
    /**
     * Read only by runReleasePaging, and only for a one-page forward turn, where it halves the
     * duration and ends the deform short of its usual finish.
     */
    protected boolean mIsHalfForwardPagingAni = false;

    protected Handler mTapHandler = null;
    /**
     * Tap release length in milliseconds; a backward tap uses half of it (400 ms at the default),
     * a forward tap all of it.
     */
    protected int mTapPagingDuration = 800;

    /**
     * Returns early when the type is unchanged; otherwise pushes the new deform type to the flip
     * slide if it exists, so the type can be set before or after createSlide.
     */
    public void setPTEType(PTEType type) {
        if (mPTEType == type) { return; }

        mPTEType = type;

        SASlide flipSlide = mPages[INDEX_PAGE_FLIP];
        if (flipSlide != null) {
            flipSlide.setDeformType(getDeformType());
        }
    }

    /**
     * The flag is kept even without a flip slide, but setPageBitmaps overrides it with false in
     * two-page mode every time bitmaps are loaded.
     */
    public void setBackPageClear(boolean backPageClear) {
        mIsBackPageClear = backPageClear;
        SASlide flipSlide = mPages[INDEX_PAGE_FLIP];
        if (flipSlide != null) {
            flipSlide.setBackFaceImageClear(mIsBackPageClear);
        }
    }

    public PTEType getPTEType() {
        return mPTEType;
    }

    /**
     * Maps each PTEType to the integer the slide library takes as a deform type: HQ gives 1, the
     * two SURC_PHYSIC types 4 and 5, the two SURC_NPTE types 6 and 7. Any other value falls back
     * to 1.
     */
    public int getDeformType() {
        int deformType = 1;

        if (mPTEType == PTEType.HQ) {
            deformType = 1;
        } else if (mPTEType == PTEType.SURC_PHYSIC_PAGE) {
            deformType = 4;
        } else if (mPTEType == PTEType.SURC_PHYSIC_BOOK) {
            deformType = 5;
        } else if (mPTEType == PTEType.SURC_NPTE_PAGE) {
            deformType = 6;
        } else if (mPTEType == PTEType.SURC_NPTE_BOOK) {
            deformType = 7;
        }

        return deformType;
    }

    /**
     * The direction is stored before the null check, so it still drives later region, bitmap and
     * ratio choices when no slide exists yet. Forward gives deform direction 0, or 1 when
     * vertical; backward gives 2, or 3 when vertical.
     */
    public void setPageTurnDirection(PageTurnDirection direction) {
        mPageTurnDirection = direction;

        SASlide flipSlide = mPages[INDEX_PAGE_FLIP];

        boolean verticalDirection = (mPageDirection == PagingDirection.VERTICAL);

        if (flipSlide == null) {
            return;
        }

        if(direction == PageTurnDirection.FORWARD) {
            flipSlide.setDeformDirection(verticalDirection ? 1 : 0);
            // Forward turns shift the shadow right by the shadow radius. Backward turns keep that
            // shift only for one-page mode and center it for two pages.
            flipSlide.setShadowOffset(SHADOW_RADIUS, 0.0f);

        } else {
            flipSlide.setDeformDirection(verticalDirection ? 3 : 2);

            if (mPageType == PageType.ONE_PAGE) {
                flipSlide.setShadowOffset(SHADOW_RADIUS, 0.0f);
            } else {
                flipSlide.setShadowOffset(0.0f, 0.0f);
            }
        }
    }

    public PageTurnDirection getPageTurnDirection() {
        return mPageTurnDirection;
    }

    public PagingDirection getPageDirection() {
        return mPageDirection;
    }

    /**
     * Uses the same direction codes as setPageTurnDirection, so calling either one leaves the flip
     * slide consistent with both stored fields; the field is set even when no slide exists yet.
     */
    public void setPageDirection(PagingDirection direction) {
        mPageDirection = direction;

        SASlide flipSlide = mPages[INDEX_PAGE_FLIP];

        boolean reverse = (mPageTurnDirection == PageTurnDirection.BACKWARD);

        if (flipSlide == null) {
            return;
        }

        if (direction == PagingDirection.HORIZONTAL) {
            flipSlide.setDeformDirection(reverse ? 2 : 0);
        } else {
            flipSlide.setDeformDirection(reverse ? 3 : 1);
        }
    }

    public void setOnePageTarget(float target) {
        mOnePageTarget = target;
    }

    public void setPageType(PageType type) {
        mPageType = type;
    }

    public void setBackwardDragging(boolean dragging) {
        mBackwardDragging = dragging;
    }

    public void setBackwardSwitch(boolean switchpage){
        mBackwardSwitch = switchpage;
    }

    public boolean getBackwardSwitch(){
        return mBackwardSwitch;
    }

    public void setForwardSwitch(boolean switchpage){
        mForwardSwitch = switchpage;
    }

    public boolean getForwardSwitch(){
        return mForwardSwitch;
    }

    public void setHalfForwardPaging(boolean half) {
        mIsHalfForwardPagingAni = half;
    }

    /**
     * Copies texture regions from the caller's array onto the slides; null entries leave that
     * slide's region unchanged. In one-page mode a six-entry array is read from index 1 instead of
     * 0. Forward then uses base+1 for both faces of the flip page and base+2 for the right page;
     * backward uses base and base+1. Two-page mode needs at least six entries forward (2 to 5) and
     * four backward (0 to 3). Requires createSlide first, since the slides are used without null
     * checks.
     */
    public void setPageRegions(final Rect[] regions) {
        if (mPageType == PageType.ONE_PAGE) {
            int base = 0;
            // Example: with six regions and a forward turn, the flip page reads regions[2] and the
            // right page reads regions[3].
            if (regions.length == 6) base += 1;

            if (mPageTurnDirection == PageTurnDirection.FORWARD) {
                Rect flip = regions[base + 1];
                if (flip != null) {
                    mPages[INDEX_PAGE_FLIP].setTextureRegion(flip.left, flip.top, flip.width(), flip.height());
                    mPages[INDEX_PAGE_FLIP].setBackFaceTextureRegion(flip.left, flip.top, flip.width(), flip.height());
                }

                Rect rear = regions[base + 2];
                if (rear != null) {
                    mPages[INDEX_PAGE_RIGHT].setTextureRegion(rear.left, rear.top, rear.width(), rear.height());
                }
            } else {
                Rect front = regions[base];
                if (front != null) {
                    mPages[INDEX_PAGE_FLIP].setTextureRegion(front.left, front.top, front.width(), front.height());
                    mPages[INDEX_PAGE_FLIP].setBackFaceTextureRegion(front.left, front.top, front.width(), front.height());
                }

                Rect flip = regions[base + 1];
                if (flip != null) {
                    mPages[INDEX_PAGE_RIGHT].setTextureRegion(flip.left, flip.top, flip.width(), flip.height());
                }
            }
        } else {
            // Only two-page mode un-hides the left page here; one-page mode leaves its hidden
            // state to setPageBitmaps.
            mPages[INDEX_PAGE_LEFT].setHidden(false);

            if (mPageTurnDirection == PageTurnDirection.FORWARD) {
                Rect left = regions[2];
                if (left != null) {
                    mPages[INDEX_PAGE_LEFT].setTextureRegion(left.left, left.top, left.width(), left.height());
                }

                Rect right = regions[3];
                if (right != null) {
                    mPages[INDEX_PAGE_FLIP].setTextureRegion(right.left, right.top, right.width(), right.height());
                }

                Rect backLeft = regions[4];
                if (backLeft != null) {
                    mPages[INDEX_PAGE_FLIP].setBackFaceTextureRegion(backLeft.left, backLeft.top, backLeft.width(), backLeft.height());
                }

                Rect backRight = regions[5];
                if (backRight != null) {
                    mPages[INDEX_PAGE_RIGHT].setTextureRegion(backRight.left, backRight.top, backRight.width(), backRight.height());
                }
            } else {
                Rect left = regions[0];
                if (left != null) {
                    mPages[INDEX_PAGE_LEFT].setTextureRegion(left.left, left.top, left.width(), left.height());
                }

                Rect right = regions[1];
                if (right != null) {
                    mPages[INDEX_PAGE_FLIP].setTextureRegion(right.left, right.top, right.width(), right.height());
                }

                Rect backLeft = regions[2];
                if (backLeft != null) {
                    mPages[INDEX_PAGE_FLIP].setBackFaceTextureRegion(backLeft.left, backLeft.top, backLeft.width(), backLeft.height());
                }

                Rect backRight = regions[3];
                if (backRight != null) {
                    mPages[INDEX_PAGE_RIGHT].setTextureRegion(backRight.left, backRight.top, backRight.width(), backRight.height());
                }
            }
        }
    }

    /**
     * Drops the front and back images of all three slides but keeps the slides attached and their
     * regions intact.
     */
    public void restore() {
        SASlide pageSlide = null;

        for (int n = 0; n < MAX_PAGES; n++) {
            pageSlide = mPages[n];
            pageSlide.setImage((SAImage) null);
            pageSlide.setBackFaceImage((SAImage) null);
        }
    }

    /**
     * A null array does nothing. Otherwise all three slides are shown, and bitmaps are picked with
     * the same index scheme as setPageRegions, so both calls should get arrays of the same length
     * and layout.
     */
    public void setPageBitmaps(Bitmap[] bitmaps) {
        if (bitmaps != null) {
            mPages[INDEX_PAGE_LEFT].setHidden(false);
            mPages[INDEX_PAGE_FLIP].setHidden(false);
            mPages[INDEX_PAGE_RIGHT].setHidden(false);

            if (mPageType == PageType.TWO_PAGE) {
                mPages[INDEX_PAGE_FLIP].setBackFaceImageClear(false);
            } else {
                mPages[INDEX_PAGE_FLIP].setBackFaceImageClear(mIsBackPageClear);
            }
            // Set for every page type and then turned off again below for one-page mode, so only
            // two-page mode keeps a mirrored back face.
            mPages[INDEX_PAGE_FLIP].setBackFaceImageFlip(true);

            if (mPageType == PageType.ONE_PAGE) {
                int base = 0;
                if (bitmaps.length == 6) base += 1;
                mPages[INDEX_PAGE_FLIP].setBackFaceImageFlip(false);
                if (mPageTurnDirection == PageTurnDirection.FORWARD) {
                    // One-page mode has no left page: its image is dropped and it stays hidden
                    // even though it was just un-hidden above. The flip page shows the same bitmap
                    // on both faces.
                    mPages[INDEX_PAGE_LEFT].setImage((SAImage) null);
                    mPages[INDEX_PAGE_LEFT].setHidden(true);

                    mPages[INDEX_PAGE_FLIP].setImage(bitmaps[base + 1]);
                    mPages[INDEX_PAGE_FLIP].setBackFaceImage(bitmaps[base + 1]);

                    mPages[INDEX_PAGE_RIGHT].setImage(bitmaps[base + 2]);
                } else {
                    mPages[INDEX_PAGE_LEFT].setImage((SAImage) null);
                    mPages[INDEX_PAGE_LEFT].setHidden(true);

                    mPages[INDEX_PAGE_FLIP].setImage(bitmaps[base]);
                    mPages[INDEX_PAGE_FLIP].setBackFaceImage(bitmaps[base]);

                    mPages[INDEX_PAGE_RIGHT].setImage(bitmaps[base + 1]);
                }
            } else {
                if (mPageTurnDirection == PageTurnDirection.FORWARD) {
                    mPages[INDEX_PAGE_LEFT].setImage(bitmaps[2]);
                    mPages[INDEX_PAGE_FLIP].setImage(bitmaps[3]);
                    mPages[INDEX_PAGE_FLIP].setBackFaceImage(bitmaps[4]);
                    mPages[INDEX_PAGE_RIGHT].setImage(bitmaps[5]);
                } else {
                    mPages[INDEX_PAGE_LEFT].setImage(bitmaps[0]);
                    mPages[INDEX_PAGE_FLIP].setImage(bitmaps[1]);
                    mPages[INDEX_PAGE_FLIP].setBackFaceImage(bitmaps[2]);
                    mPages[INDEX_PAGE_RIGHT].setImage(bitmaps[3]);
                }
            }
        }
    }

    public void setFlipPageOpacity(float opacity) {
        mPages[INDEX_PAGE_FLIP].setOpacity(opacity);
    }

    /**
     * Builds the three page slides at the current mWidth by mHeight (1 by 1 until relayOut),
     * hidden, with a black background, and adds them to the given parent in array order. Then it
     * sets up the flip slide: no lighting, orthogonal, deform direction 0, a shadow of 40% black
     * at the shadow radius, and z-order type 2. It always returns true.
     */
    public boolean createSlide(SASlide slide) {
        float[] white = {1.0f, 1.0f, 1.0f, 1.0f};
        float[] black = {0.0f, 0.0f, 0.0f, 1.0f};
        float[] shadow = {0.0f, 0.0f, 0.0f, SHADOW_ALPHA};

        for (int n = 0; n < MAX_PAGES; n++) {
            mPages[n] = new SASlide(0, 0, 0.0f, 0.0f, mWidth, mHeight, white);
            mPages[n].setHidden(true);
            mPages[n].setPivotPoint(0.0f, 0.0f);
            mPages[n].setBackgroundColor(black);
            slide.addSlide(mPages[n]);
        }

        SASlide pageSlide = mPages[INDEX_PAGE_FLIP];
        pageSlide.setLightPower(0.0f);
        pageSlide.setOrthogonal(true);
        pageSlide.setDeformType(getDeformType());
        pageSlide.setDeformDirection(0);
        // Deform types 6 and 7 are the two SURC_NPTE types, the same ones isMathBasePTEUsing
        // reports; they skip this starting deform ratio.
        if (getDeformType() != 6 && getDeformType() != 7) {
            pageSlide.setDeformRatio(0.0f, 0.2f, 0.0f);
        }
        pageSlide.setOpacity(1.0f);
        pageSlide.setZOrderType(2);

        pageSlide.setShadowColor(shadow);
        pageSlide.setShadowRadius(SHADOW_RADIUS);
        pageSlide.setShadowOffset(0.0f, 0.0f);

        return true;
    }

    public void setOrthogonal(boolean enable) {
        SASlide pageSlide = mPages[INDEX_PAGE_FLIP];
        if (pageSlide != null) {
            pageSlide.setOrthogonal(enable);
        }
    }

    /**
     * Null entries are skipped, so this is harmless before createSlide. The slides stay in mPages
     * after removal, so other methods still reach the detached slides. Always returns true.
     */
    public boolean destroySlide(SASlide slide) {
        SASlide pageSlide = null;

        for (int n = 0; n < MAX_PAGES; n++) {
            pageSlide = mPages[n];

            if (pageSlide == null) {
                continue;
            }

            pageSlide.setImage((SAImage) null);
            slide.removeSlide(pageSlide);
        }

        return true;
    }

    public boolean isTwoPage() {
        return (mPageType == PageType.TWO_PAGE);
    }

    /**
     * Maps a touch x to a deform x in [0, 1]. Example, two pages with mOffsetX 100 and mWidth 200:
     * x is measured from -100, so x = 300 gives 1 - 400/400 = 0 and x = -100 gives 1. For one
     * page, x = 200 gives 1 - 100/200 = 0.5. A backward turn mirrors that to 0.5, and the one-page
     * 0.7 scale makes both 0.35.
     */
    public float getXRatio(float x) {
        x = x - ((isTwoPage() || mBackwardDragging) ? mOffsetX - mWidth : mOffsetX);

        float ratio = (isTwoPage() || mBackwardDragging) ? 1.0f - (x / (mWidth * 2)) : 1.0f - (x / mWidth);

        // The clamp comes before the backward mirror and the 0.7 scale, so a one-page result never
        // exceeds 0.7.
        if (ratio < 0.0f) {
            ratio = 0.0f;
        } else if (ratio > 1.0f) {
            ratio = 1.0f;
        }

        if (mPageTurnDirection == PageTurnDirection.BACKWARD) {
            ratio = 1.0f - ratio;
        }

        if (!(isTwoPage() || mBackwardDragging)) {
            ratio = ratio * 0.7f;
        }

        return ratio;
    }

    /**
     * Clamped only below: with mOffsetY 50 and mHeight 400, y = 250 gives 0.5, y = 0 gives 0, and
     * y = 850 gives 2.0.
     */
    public float getYRatio(float y) {
        float ratio = (y - mOffsetY) / mHeight;

        if (ratio < 0.0f) {
            ratio = 0.0f;
        }

        return ratio;
    }

    /**
     * Animates a full turn from a drag. The deform x holds at 0.3 while the third component steps
     * from 0 through 1 to 4 in the first 6% of the time. It then moves to mOnePageTarget (one
     * page, forward) or 1.0 with value 5. The shadow stays off until 30%, peaks at 40% and fades
     * out. Light rises to full by 30%, holds until 70%, then fades.
     */
    public void runDragPaging(int duration, float y) {
        SASlide pageSlide = mPages[INDEX_PAGE_FLIP];

        float yRatio = getYRatio(y);
        int offset = 0;
        int repeat = 0;
        boolean oneImageFlip = (mPageType == PageType.ONE_PAGE && mPageTurnDirection == PageTurnDirection.FORWARD);

        SAAnimationSet animationSet = new SAAnimationSet();
        // All five animation methods set interpolator 3 on the set; their keyframe times are
        // fractions of the same duration.
        animationSet.setAnimationSetInterpolator(3);
        animationSet.setDuration(duration);
        animationSet.setOffset(offset);
        animationSet.setRepeatCount(repeat);
        animationSet.setAutoReverse(false);

        SAKeyFrameAnimation shadowOpacityKeyAni = new SAKeyFrameAnimation(15);
        shadowOpacityKeyAni.setDuration(duration);
        shadowOpacityKeyAni.setRepeatCount(0);
        shadowOpacityKeyAni.setAutoReverse(false);
        shadowOpacityKeyAni.setOffset(offset);
        shadowOpacityKeyAni.addKeyProperty(0.0f, 0.0f);
        shadowOpacityKeyAni.addKeyProperty(0.30f, 0.0f);
        shadowOpacityKeyAni.addKeyProperty(0.40f, 1.0f);
        shadowOpacityKeyAni.addKeyProperty(1.00f, 0.0f);
        animationSet.addAnimation(shadowOpacityKeyAni);

        SAKeyFrameAnimation deformAni = new SAKeyFrameAnimation(27);
        deformAni.setDuration(duration);
        deformAni.setRepeatCount(0);
        deformAni.setAutoReverse(false);
        deformAni.setOffset(offset);
        float destX = oneImageFlip ? mOnePageTarget : 1.0f;
        deformAni.addKeyProperty(0.00f, new SAVector3(0.3f, yRatio, 0.0f));
        deformAni.addKeyProperty(0.01f, new SAVector3(0.3f, yRatio, 0.0f));
        deformAni.addKeyProperty(0.02f, new SAVector3(0.3f, yRatio, 1.0f));
        deformAni.addKeyProperty(0.03f, new SAVector3(0.3f, yRatio, 1.0f));
        deformAni.addKeyProperty(0.04f, new SAVector3(0.3f, yRatio, 1.0f));
        deformAni.addKeyProperty(0.05f, new SAVector3(0.3f, yRatio, 4.0f));
        deformAni.addKeyProperty(0.06f, new SAVector3(0.3f, yRatio, 4.0f));
        deformAni.addKeyProperty(1.00f, new SAVector3(destX, yRatio, 5.0f));
        animationSet.addAnimation(deformAni);

        SAKeyFrameAnimation lightPowerKeyAni = new SAKeyFrameAnimation(24);
        lightPowerKeyAni.setDuration(duration);
        lightPowerKeyAni.setRepeatCount(0);
        lightPowerKeyAni.setAutoReverse(false);
        lightPowerKeyAni.setOffset(offset);
        lightPowerKeyAni.addKeyProperty(0.00f, 0.0f);
        lightPowerKeyAni.addKeyProperty(0.30f, 1.0f);
        lightPowerKeyAni.addKeyProperty(0.70f, 1.0f);
        lightPowerKeyAni.addKeyProperty(1.00f, 0.0f);
        animationSet.addAnimation(lightPowerKeyAni);

        // mAnimationListener is read now, so a listener set after this call does not reach this
        // animation.
        animationSet.setListener(mAnimationListener);

        pageSlide.startAnimation(animationSet);
    }

    public void setBackFaceImageFlip(boolean flipped) {
        SASlide pageSlide = mPages[INDEX_PAGE_FLIP];
        pageSlide.setBackFaceImageFlip(flipped);
    }

    /**
     * Same shadow and light curves as runDragPaging, but the deform runs in one step from x 0 at
     * the touch height to the target x at a fixed y of 0.70, using the AUTO start and finish
     * values.
     */
    public void runAutoPaging(int duration, float y) {
        SASlide pageSlide = mPages[INDEX_PAGE_FLIP];
        boolean oneImageFlip;
        float yRatio = getYRatio(y);
        int offset = 0;
        int repeat = 0;
        oneImageFlip = (mPageType == PageType.ONE_PAGE && mPageTurnDirection == PageTurnDirection.FORWARD);
        SAAnimationSet animationSet = new SAAnimationSet();
        animationSet.setAnimationSetInterpolator(3);
        animationSet.setDuration(duration);
        animationSet.setOffset(offset);
        animationSet.setRepeatCount(repeat);
        animationSet.setAutoReverse(false);
        SAKeyFrameAnimation shadowOpacityKeyAni = new SAKeyFrameAnimation(15);
        shadowOpacityKeyAni.setDuration(duration);
        shadowOpacityKeyAni.setRepeatCount(0);
        shadowOpacityKeyAni.setAutoReverse(false);
        shadowOpacityKeyAni.setOffset(offset);
        shadowOpacityKeyAni.addKeyProperty(0.0f, 0.0f);
        shadowOpacityKeyAni.addKeyProperty(0.30f, 0.0f);
        shadowOpacityKeyAni.addKeyProperty(0.40f, 1.0f);
        shadowOpacityKeyAni.addKeyProperty(1.00f, 0.0f);
        animationSet.addAnimation(shadowOpacityKeyAni);

        SAKeyFrameAnimation deformAni = new SAKeyFrameAnimation(27);
        deformAni.setDuration(duration);
        deformAni.setRepeatCount(0);
        deformAni.setAutoReverse(false);
        deformAni.setOffset(offset);
        deformAni.addKeyProperty(0.00f, new SAVector3(0.00f, yRatio, AUTO_ANIMATION_START_VALUE));
        float destX = oneImageFlip ? mOnePageTarget : 1.0f;
        deformAni.addKeyProperty(1.00f, new SAVector3(destX, 0.70f, AUTO_ANIMATION_FINISH_VALUE));
        animationSet.addAnimation(deformAni);

        SAKeyFrameAnimation lightPowerKeyAni = new SAKeyFrameAnimation(24);
        lightPowerKeyAni.setDuration(duration);
        lightPowerKeyAni.setRepeatCount(0);
        lightPowerKeyAni.setAutoReverse(false);
        lightPowerKeyAni.setOffset(offset);
        lightPowerKeyAni.addKeyProperty(0.00f, 0.0f);
        lightPowerKeyAni.addKeyProperty(0.30f, 1.0f);
        lightPowerKeyAni.addKeyProperty(0.70f, 1.0f);
        lightPowerKeyAni.addKeyProperty(1.00f, 0.0f);
        animationSet.addAnimation(lightPowerKeyAni);

        animationSet.setListener(mAnimationListener);
        pageSlide.startAnimation(animationSet);

    }

    /**
     * Sets the deform at once, with no animation, to x 0 for forward or 1 for backward, and turns
     * off lighting and shadow.
     */
    public void resetPage(boolean isForward){
        SASlide pageSlide = mPages[INDEX_PAGE_FLIP];
        float temp = 0.0f;
        if(!isForward){
            temp = 1.0f;
        }
        pageSlide.setDeformRatio(temp, 0.5f, RETURN_ANIMATION_FINISH_VALUE);
        pageSlide.setLightPower(0.0f);
        pageSlide.setShadowOpacity(0.0f);

    }

    /**
     * Finishes a turn from the current touch point: the deform starts at the touch ratios with the
     * RELEASE start value and ends at the target x at the same height. Shadow and light start at
     * full, since a drag leaves them there: the shadow fades out by 30%, and the light holds until
     * 70% and then fades.
     */
    public void runReleasePaging(int duration, float x, float y) {
        SASlide pageSlide = mPages[INDEX_PAGE_FLIP];
        boolean oneImageFlip = (mPageType == PageType.ONE_PAGE && mPageTurnDirection == PageTurnDirection.FORWARD);

        float xRatio, yRatio;
        int offset = 0;
        int repeat = 0;

        xRatio = getXRatio(x);
        yRatio = getYRatio(y);
        
        // Example: for a half forward one-page release, a tap duration of 800 becomes 400 ms, and
        // the deform ends at 4.62 instead of 5.0.
        if (oneImageFlip && mIsHalfForwardPagingAni) {
            duration /= 2;
        }

        SAAnimationSet animationSet = new SAAnimationSet();
        animationSet.setAnimationSetInterpolator(3);
        animationSet.setDuration(duration);
        animationSet.setOffset(offset);
        animationSet.setRepeatCount(repeat);
        animationSet.setAutoReverse(false);

        SAKeyFrameAnimation deformAni = new SAKeyFrameAnimation(27);
        deformAni.setDuration(duration);
        deformAni.setRepeatCount(0);
        deformAni.setAutoReverse(false);
        deformAni.setOffset(offset);
        deformAni.addKeyProperty(0.00f, new SAVector3(xRatio, yRatio, RELEASE_ANIMATION_START_VALUE));
        float destX = oneImageFlip ? mOnePageTarget : 1.0f;
        float destZ = RELEASE_ANIMATION_FINISH_VALUE;
        if (oneImageFlip && mIsHalfForwardPagingAni) {
            destZ = 4.62f;
        }
        deformAni.addKeyProperty(1.00f, new SAVector3(destX, yRatio, destZ));
        animationSet.addAnimation(deformAni);

        SAKeyFrameAnimation shadowOpacityKeyAni = new SAKeyFrameAnimation(15);
        shadowOpacityKeyAni.setDuration(duration);
        shadowOpacityKeyAni.setRepeatCount(0);
        shadowOpacityKeyAni.setAutoReverse(false);
        shadowOpacityKeyAni.setOffset(offset);
        shadowOpacityKeyAni.addKeyProperty(0.00f, 1.0f);
        shadowOpacityKeyAni.addKeyProperty(0.30f, 0.0f);
        shadowOpacityKeyAni.addKeyProperty(1.00f, 0.0f);
        animationSet.addAnimation(shadowOpacityKeyAni);

        SAKeyFrameAnimation lightPowerKeyAni = new SAKeyFrameAnimation(24);
        lightPowerKeyAni.setDuration(duration);
        lightPowerKeyAni.setRepeatCount(0);
        lightPowerKeyAni.setAutoReverse(false);
        lightPowerKeyAni.setOffset(offset);
        lightPowerKeyAni.addKeyProperty(0.00f, 1.0f);
        lightPowerKeyAni.addKeyProperty(0.70f, 1.0f);
        lightPowerKeyAni.addKeyProperty(1.00f, 0.0f);
        animationSet.addAnimation(lightPowerKeyAni);

        animationSet.setListener(mAnimationListener);

        pageSlide.startAnimation(animationSet);
    }

    /**
     * Cancels a turn: animates the deform from the touch point back to x 0 at mid height (0.5)
     * with the RETURN values.
     */
    public void runReturnPaging(int duration, float x, float y) {
        SASlide pageSlide = mPages[INDEX_PAGE_FLIP];

        float xRatio, yRatio;
        int offset = 0;
        int repeat = 0;

        xRatio = getXRatio(x);
        yRatio = getYRatio(y);

        SAAnimationSet animationSet = new SAAnimationSet();
        animationSet.setAnimationSetInterpolator(3);
        animationSet.setDuration(duration);
        animationSet.setOffset(offset);
        animationSet.setRepeatCount(repeat);
        animationSet.setAutoReverse(false);

        SAKeyFrameAnimation deformAni = new SAKeyFrameAnimation(27);
        deformAni.setDuration(duration);
        deformAni.setRepeatCount(0);
        deformAni.setAutoReverse(false);
        deformAni.setOffset(offset);
        deformAni.addKeyProperty(0.0f, new SAVector3(xRatio, yRatio, RETURN_ANIMATION_START_VALUE));
        deformAni.addKeyProperty(1.0f, new SAVector3(0.0f, 0.5f, RETURN_ANIMATION_FINISH_VALUE));
        animationSet.addAnimation(deformAni);

        SAKeyFrameAnimation shadowOpacityKeyAni = new SAKeyFrameAnimation(15);
        shadowOpacityKeyAni.setDuration(duration);
        shadowOpacityKeyAni.setRepeatCount(0);
        shadowOpacityKeyAni.setAutoReverse(false);
        shadowOpacityKeyAni.setOffset(offset);
        shadowOpacityKeyAni.addKeyProperty(0.00f, 0.0f);
        shadowOpacityKeyAni.addKeyProperty(0.30f, 0.0f);
        // Only forward returns flash the shadow at 40%. Forward light drops to zero within the
        // first 10%, while backward light holds until 70%.
        if (mPageTurnDirection == PageTurnDirection.FORWARD) {
            shadowOpacityKeyAni.addKeyProperty(0.40f, 1.0f);
        }
        shadowOpacityKeyAni.addKeyProperty(1.00f, 0.0f);
        animationSet.addAnimation(shadowOpacityKeyAni);

        SAKeyFrameAnimation lightPowerKeyAni = new SAKeyFrameAnimation(24);
        lightPowerKeyAni.setDuration(duration);
        lightPowerKeyAni.setRepeatCount(0);
        lightPowerKeyAni.setAutoReverse(false);
        lightPowerKeyAni.setOffset(offset);
        lightPowerKeyAni.addKeyProperty(0.00f, 1.0f);
        if (mPageTurnDirection == PageTurnDirection.FORWARD) {
            lightPowerKeyAni.addKeyProperty(0.10f, 0.0f);
        } else {
            lightPowerKeyAni.addKeyProperty(0.70f, 1.0f);
        }
        lightPowerKeyAni.addKeyProperty(1.00f, 0.0f);
        animationSet.addAnimation(lightPowerKeyAni);

        animationSet.setListener(mAnimationListener);

        pageSlide.startAnimation(animationSet);
    }

    /**
     * Animates the page from the rest pose (x 0, y 0.5, value 0) onto the touch point. Light ends
     * at full rather than fading, which leaves the page in the lit state that setCustomPaging
     * keeps during a drag.
     */
    public void runAttachPaging(int duration, float x, float y) {
        SASlide pageSlide = mPages[INDEX_PAGE_FLIP];

        float xRatio, yRatio;
        int offset = 0;
        int repeat = 0;

        xRatio = getXRatio(x);
        yRatio = getYRatio(y);

        SAAnimationSet animationSet = new SAAnimationSet();
        animationSet.setAnimationSetInterpolator(3);
        animationSet.setDuration(duration);
        animationSet.setOffset(offset);
        animationSet.setRepeatCount(repeat);
        animationSet.setAutoReverse(false);

        SAKeyFrameAnimation deformAni = new SAKeyFrameAnimation(27);
        deformAni.setDuration(duration);
        deformAni.setRepeatCount(0);
        deformAni.setAutoReverse(false);
        deformAni.setOffset(offset);
        deformAni.addKeyProperty(0.0f, new SAVector3(0.0f, 0.5f, 0.0f));
        deformAni.addKeyProperty(1.0f, new SAVector3(xRatio, yRatio, 1.0f));
        animationSet.addAnimation(deformAni);

        SAKeyFrameAnimation shadowOpacityKeyAni = new SAKeyFrameAnimation(15);
        shadowOpacityKeyAni.setDuration(duration);
        shadowOpacityKeyAni.setRepeatCount(0);
        shadowOpacityKeyAni.setAutoReverse(false);
        shadowOpacityKeyAni.setOffset(offset);
        shadowOpacityKeyAni.addKeyProperty(0.00f, 0.0f);
        shadowOpacityKeyAni.addKeyProperty(0.30f, 0.0f);
        shadowOpacityKeyAni.addKeyProperty(0.40f, 1.0f);
        shadowOpacityKeyAni.addKeyProperty(1.00f, 0.0f);
        animationSet.addAnimation(shadowOpacityKeyAni);

        SAKeyFrameAnimation lightPowerKeyAni = new SAKeyFrameAnimation(24);
        lightPowerKeyAni.setDuration(duration);
        lightPowerKeyAni.setRepeatCount(0);
        lightPowerKeyAni.setAutoReverse(false);
        lightPowerKeyAni.setOffset(offset);
        lightPowerKeyAni.addKeyProperty(0.00f, 0.0f);
        lightPowerKeyAni.addKeyProperty(0.30f, 1.0f);
        lightPowerKeyAni.addKeyProperty(1.00f, 1.0f);
        animationSet.addAnimation(lightPowerKeyAni);

        animationSet.setListener(mAnimationListener);

        pageSlide.startAnimation(animationSet);
    }

    /**
     * Puts the deform straight on the touch point with value 2.0 and turns shadow and light to
     * full; this is the per-move update while dragging, with no animation.
     */
    public void setCustomPaging(float x, float y) {
        SASlide pageSlide = mPages[INDEX_PAGE_FLIP];
        float xRatio = getXRatio(x);
        float yRatio = getYRatio(y);

        pageSlide.setDeformRatio(xRatio, yRatio, 2.0f);
        pageSlide.setShadowOpacity(1.0f);
        pageSlide.setLightPower(1.0f);
    }

    /**
     * Posts MSG_TAP_DOWN with the point to mTapHandler, which performs the whole tap: a touch down
     * now and a release animation after 20 ms. The message is handled on the handler's thread, not
     * at once.
     */
    public void sendTapUp(SAPoint point) {
        Message msg = new Message();
        msg.what = MSG_TAP_DOWN;
        msg.obj = point;
        mTapHandler.sendMessage(msg);
    }

    /**
     * Same as the two-argument form, but the caller picks the third deform component, such as
     * TOUCH_DOWN_ID from the tap handler.
     */
    public void setCustomPaging(float x, float y, float eventType) {
        SASlide pageSlide = mPages[INDEX_PAGE_FLIP];

        float xRatio = getXRatio(x);
        float yRatio = getYRatio(y);

        pageSlide.setDeformRatio(xRatio, yRatio, eventType);
        pageSlide.setShadowOpacity(1.0f);
        pageSlide.setLightPower(1.0f);
    }

    public boolean isAnimating() {
        SASlide pageSlide = mPages[INDEX_PAGE_FLIP];

        return pageSlide.isAnimating();
    }

    /**
     * Unlike resetPage, this also restores full opacity and passes a fourth argument of 1 to
     * setDeformRatio, with the third component at 3.0.
     */
    public void setResetPaging() {
        SASlide pageSlide = mPages[INDEX_PAGE_FLIP];
        pageSlide.setDeformRatio(0.0f, 0.0f, 3.0f, 1);
        pageSlide.setOpacity(1.0f);
        pageSlide.setLightPower(0.0f);
        pageSlide.setShadowOpacity(0.0f);
    }

    /**
     * Delegates to the slide manager singleton, passing the flip slide; the result's meaning is
     * defined there.
     */
    public int checkPageStatusForPagingSlide() {
        SASlide pageSlide = mPages[INDEX_PAGE_FLIP];

        return SASlideManager.getInstance().checkPageStatusForEBook(pageSlide);
    }

    /**
     * Stores the layout for the ratio math and places the slides. The left page goes one width to
     * the left and the flip and right pages share one region, so the flip page covers the right
     * page. All three are hidden afterwards, so setPageBitmaps must follow for them to show again.
     */
    public void relayOut(float offsetX, float offsetY, float width, float height) {
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        mWidth = width;
        mHeight = height;

        SASlide slideA = mPages[INDEX_PAGE_LEFT];
        SASlide slideB = mPages[INDEX_PAGE_FLIP];
        SASlide slideC = mPages[INDEX_PAGE_RIGHT];

        // Passed as the duration argument of every setRegion and setShadowOpacity call in this
        // method.
        final int TRICK_DURATION = 1;

        slideA.setRegion(mOffsetX - mWidth, mOffsetY, mWidth, mHeight, TRICK_DURATION);
        slideB.setRegion(mOffsetX, mOffsetY, mWidth, mHeight, TRICK_DURATION);
        slideC.setRegion(mOffsetX, mOffsetY, mWidth, mHeight, TRICK_DURATION);

        slideA.setHidden(true);
        slideB.setHidden(true);
        slideC.setHidden(true);

        slideB.setShadowOpacity(0.0f, TRICK_DURATION);
    }

    public void setListener(SAAnimation.SAAnimationListener listener) {
        mAnimationListener = listener;
    }

    /**
     * True only for the two SURC_NPTE types, which map to deform types 6 and 7.
     */
    protected boolean isMathBasePTEUsing() {
        return getPTEType() == PTEType.SURC_NPTE_BOOK
                || getPTEType() == PTEType.SURC_NPTE_PAGE;
    }

    public void start() {}

    public void shutdown() {}

    /**
     * new Handler() binds to the Looper of the constructing thread, so the renderer must be built
     * on a thread that has one (usually the UI thread), and tap callbacks run there.
     */
    public UnitedPTERenderer() {
        mTapHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                SAPoint point = (SAPoint) msg.obj;
                switch (msg.what) {
                    case MSG_TAP_DOWN : {
                        // Backward taps set mBackwardDragging only in one-page mode, so that
                        // getXRatio measures across two widths; in two-page mode it is cleared.
                        if (mPageTurnDirection != PageTurnDirection.FORWARD) {
                            setBackwardDragging(mPageType == PageType.ONE_PAGE);
                        }
                        setCustomPaging(point.mX, point.mY, TOUCH_DOWN_ID);
                        // Release shortly after the simulated touch down
                        Message tapUpMsg = new Message();
                        tapUpMsg.what = MSG_TAP_UP;
                        tapUpMsg.obj = point;
                        this.sendMessageDelayed(tapUpMsg, 20);
                        break;
                    }
                    case MSG_TAP_UP : {
                        // The flag is set again here because other code may have changed it during
                        // the 20 ms delay. Backward releases use half the tap duration.
                        if (mPageTurnDirection != PageTurnDirection.FORWARD) {
                            setBackwardDragging(mPageType == PageType.ONE_PAGE);
                            runReleasePaging(mTapPagingDuration / 2, point.mX, point.mY);
                        } else {
                            runReleasePaging(mTapPagingDuration, point.mX, point.mY);
                        }
                        break;
                    }
                    default : {
                         throw new AssertionError();
                    }
                }
            }
        };
    }
}

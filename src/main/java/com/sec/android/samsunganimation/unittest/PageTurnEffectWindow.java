/*
 * Shows a page-turn demo on a drawing surface: one deformable page slide flips over a fixed right
 * page, while two stacked left slides take turns showing the page just turned. A touch either
 * starts a fixed one-second flip or, in manual mode, lets the finger drive the deform ratio and
 * finishes the flip on release. Each flip first calls nextPage to load images from the last seven
 * entries of mImages. A delayed message, sent shortly before the flip animation ends, then runs
 * swapPage to bring the newly loaded left slide forward. mIsAnimating is raised when a flip starts
 * and cleared in onAnimationEnd, and it blocks new flips while it is set.
 */
package com.sec.android.samsunganimation.unittest;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.sec.android.samsunganimation.animation.SAAnimation;
import com.sec.android.samsunganimation.animation.SAAnimationSet;
import com.sec.android.samsunganimation.animation.SAKeyFrameAnimation;
import com.sec.android.samsunganimation.basetype.SAPoint;
import com.sec.android.samsunganimation.basetype.SASize;
import com.sec.android.samsunganimation.basetype.SAVector3;
import com.sec.android.samsunganimation.slide.SASlide;

public class PageTurnEffectWindow extends PlatformWindow implements SAAnimation.SAAnimationListener {

	public static final String TAG = "PageTurnEffectWindow";
	boolean mIsReverse = false;
	boolean mIsVertical = false;
	boolean mIsAnimating = false;
	boolean mIsAutoFlip = true;
	boolean mIsTwoPage = true;
	
	/**
	 * Set on the first manual press so that nextPage runs only once for that drag; a move or a
	 * release clears it again.
	 */
	boolean mIsNonAutoLoaded = false;
	boolean mIsDragStarted = false;

	SASlide mPageSideRight = null;
	SASlide mPageSideLeft = null;
	/**
	 * The two left slides share one region and swap roles: mPageSideLeft names the one that is
	 * shown, and the other is loaded in advance at opacity 0.
	 */
	SASlide mPageSideLeftSwapA = null;
	SASlide mPageSideLeftSwapB = null;
	SASlide mPageSlide = null;
	/**
	 * Offset into the ring of the last seven images; nextPage advances it by 2 in two-page mode
	 * and by 1 in one-page mode.
	 */
	int mTextureIndex = 1;

	Handler mMsgHandler;
	Handler mImageLoadHandler;
	public PageTurnEffectWindow(Context context) {
		super(context);
		buildSlideTree();
		
		// Handlers built with no looper bind to the thread that runs this constructor, so swapPage
		// runs on that thread.
		mImageLoadHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            
	            swapPage();	            
	            // Drops any swap message still pending, so one flip's messages cause at most this
	            // one swap.
	            removeMessages( 0 );
	        }
	    };
	    
		mMsgHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            
	            // After the first message arrives, this renders and then reposts itself every 2000
	            // ms.
	            requestRender();
	            sendEmptyMessageDelayed( 0, 2000 );
	            
	        }
	    };
	}
	
	@Override
	public void surfaceChanged( SurfaceHolder holder, 
			int format, int width, int height ) {
		
		super.surfaceChanged( holder , format , width, height);
	}

	public boolean onTouchEvent( MotionEvent event ) {
		float x = event.getX();
		float y = event.getY();
		SASlide pageSlide = mPageSlide;
		SASize size = pageSlide.getRegion().mSize;
		SAPoint offset = pageSlide.getRegion().mOrigin;
		// Makes x relative to the page's left edge: in two-page mode the page slide sits right of
		// an equal-width left page, so its origin minus its width is the spread's left edge.
		x -= mIsTwoPage ? (offset.mX - size.mWidth) : offset.mX;
		y -= offset.mY;
		float xRatio = 0;
		
		if (mIsTwoPage) {
			// Inverted so that the right edge gives 0 and the far edge gives 1; for example, a
			// 1000-wide screen gives a page at origin 500, width 500, and a touch at 750 gives 1 -
			// 750/1000 = 0.25.
			xRatio = 1 - x / (size.mWidth * 2.f);
		} else {
			xRatio = 1 - x / size.mWidth;
		}
		
		float yRatio = y / size.mHeight;
		
		if (xRatio < 0) xRatio = 0;
		else if (xRatio > 1 ) xRatio = 1;	// set range of x

		if (yRatio < 0)	yRatio = 0;
		else if (yRatio > 0.7f) yRatio = 0.7f;	// set range of y
		
		if (event.getAction() == MotionEvent.ACTION_DOWN ) {
			if (mIsAnimating == false) {
				if (mIsAutoFlip) {
					nextPage();
					
					runAutoFlip( yRatio );
				} else {
					
					// One-page mode halves the ratio; a touch three quarters across a 1000-wide
					// full-screen page gives 0.25, sent as 0.125.
					runDeformInit( (mIsTwoPage) ?  xRatio : xRatio * 0.5f , yRatio );
					mIsDragStarted = true;
					if (mIsNonAutoLoaded == false) {
						mIsNonAutoLoaded = true;
						nextPage();
					}
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (mIsAutoFlip == false) {
				
				mPageSlide.setDeformRatio( (mIsTwoPage) ? xRatio : xRatio * 0.5f, yRatio, 0 );
				mIsNonAutoLoaded = false;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP ) {
			// Runs only for a release whose press started a drag; runNonAutoFlip itself does nothing in auto mode.
			if (mIsDragStarted) runNonAutoFlip();
			mIsDragStarted = false;
			mIsNonAutoLoaded = false;
		}
		return true;
	}

	public void runDeformInit( float x, float y ) {
		// Set here because this set has no listener; it is cleared when the release animation from
		// runNonAutoFlip, which does register this window, ends.
		mIsAnimating = true;
		SAVector3 deformRatio = mPageSlide.getDeformRatio();
		int duration = 100;


		SAAnimationSet aniSet = new SAAnimationSet();
		aniSet.setAnimationSetInterpolator( 3 );
		aniSet.setDuration( duration );
		aniSet.setRepeatCount( 0 );
		aniSet.setAutoReverse( false );

		// deform ratio
		SAKeyFrameAnimation keyDeformRatioAni = new SAKeyFrameAnimation(
				27 );
		keyDeformRatioAni.setDuration( duration );
		keyDeformRatioAni.setRepeatCount( 0 );
		keyDeformRatioAni.setAutoReverse( false );
		keyDeformRatioAni.setOffset( 0 );

		keyDeformRatioAni.addKeyProperty( 0, deformRatio );
		keyDeformRatioAni.addKeyProperty( 1, new SAVector3( x, y, 0 ) );

		aniSet.addAnimation( keyDeformRatioAni );

		// light power
		SAKeyFrameAnimation keyLightPowerAni = new SAKeyFrameAnimation(
				24 );
		keyLightPowerAni.setDuration( duration );
		keyLightPowerAni.setRepeatCount( 0 );
		keyLightPowerAni.setAutoReverse( false );
		keyLightPowerAni.setOffset( 0 );

		keyLightPowerAni.addKeyProperty( 0, 0.f );
		keyLightPowerAni.addKeyProperty( 0.3f, 1.f );
		keyLightPowerAni.addKeyProperty( 1.0f, 1.f );

		aniSet.addAnimation( keyLightPowerAni );


		// The target is also written to the slide, so getDeformRatio on the next move or release
		// starts from the touched point.
		mPageSlide.setDeformRatio( x, y, 0 );
		mPageSlide.setOpacity( 1.0f );
		mPageSlide.setLightPower( 1.0f );
		
		mPageSlide.startAnimation( aniSet );

	}
	public void runNonAutoFlip( ) {
		if (mIsAutoFlip == false) {
			SAVector3 deformRatio = mPageSlide.getDeformRatio();
			// The time left scales with the distance still to turn; a release at x 0.25 gives 750
			// ms.
			int duration = (int)( (1-deformRatio.mX) * 1000.f );


			SAAnimationSet aniSet = new SAAnimationSet();
			aniSet.setAnimationSetInterpolator( 3 );
			aniSet.setDuration( duration );
			aniSet.setRepeatCount( 0 );
			aniSet.setAutoReverse( false );

			// deform ratio
			SAKeyFrameAnimation keyDeformRatioAni = new SAKeyFrameAnimation(
					27 );
			keyDeformRatioAni.setDuration( duration );
			keyDeformRatioAni.setRepeatCount( 0 );
			keyDeformRatioAni.setAutoReverse( false );
			keyDeformRatioAni.setOffset( 0 );

			keyDeformRatioAni.addKeyProperty( 0, deformRatio );
			keyDeformRatioAni.addKeyProperty( 1, new SAVector3( 1.f, 0.7f, 0.f ) );

			aniSet.addAnimation( keyDeformRatioAni );

			// light power
			SAKeyFrameAnimation keyLightPowerAni = new SAKeyFrameAnimation(
					24 );
			keyLightPowerAni.setDuration( duration );
			keyLightPowerAni.setRepeatCount( 0 );
			keyLightPowerAni.setAutoReverse( false );
			keyLightPowerAni.setOffset( 0 );

			keyLightPowerAni.addKeyProperty( 0, 0.f );
			keyLightPowerAni.addKeyProperty( 0.3f, 1.f );
			keyLightPowerAni.addKeyProperty( 1.0f, 1.f );

			aniSet.addAnimation( keyLightPowerAni );


			// Swaps the left page 100 ms before the flip ends (650 ms in the example above),
			// clamped to 0 when the release is past 0.9.
			mImageLoadHandler.sendEmptyMessageDelayed(0, (duration - 100 < 0) ? 0 : duration - 100);
			aniSet.setListener( this );
			// Resets the resting ratio to the same flat value used by buildSlideTree and the
			// page-mode switch, so that the page is flat again after the animation.
			mPageSlide.setDeformRatio( 0, 0.2f, 0 ); // deformation value management
			
			mPageSlide.startAnimation( aniSet );
		}

	}
	
	/**
	 * Always animates from x 0 at the touched height to (1, 0.7) over 1000 ms; mIsAnimating is
	 * raised by onAnimationStart via the listener.
	 */
	public void runAutoFlip( float yRatio ) {
		int offset = 0;
		int duration = 1000;

		SAAnimationSet aniSet = new SAAnimationSet();
		aniSet.setAnimationSetInterpolator( 3 );
		aniSet.setDuration( duration );
		aniSet.setOffset( offset );
		aniSet.setRepeatCount( 0 );
		aniSet.setAutoReverse( false );

		// deform ratio
		SAKeyFrameAnimation keyDeformRatioAni = new SAKeyFrameAnimation(
				27 );
		keyDeformRatioAni.setDuration( duration );
		keyDeformRatioAni.setRepeatCount( 0 );
		keyDeformRatioAni.setAutoReverse( false );
		keyDeformRatioAni.setOffset( offset );

		keyDeformRatioAni.addKeyProperty( 0, new SAVector3( 0, yRatio, 0 ) );
		keyDeformRatioAni.addKeyProperty( 1, new SAVector3( 1.f, 0.7f, 0.f ) );

		aniSet.addAnimation( keyDeformRatioAni );

		// light power
		SAKeyFrameAnimation keyLightPowerAni = new SAKeyFrameAnimation(
				24 );
		keyLightPowerAni.setDuration( duration );
		keyLightPowerAni.setRepeatCount( 0 );
		keyLightPowerAni.setAutoReverse( false );
		keyLightPowerAni.setOffset( offset );

		keyLightPowerAni.addKeyProperty( 0, 0.f );
		keyLightPowerAni.addKeyProperty( 0.3f, 1.f );
		keyLightPowerAni.addKeyProperty( 1.0f, 1.f );

		aniSet.addAnimation( keyLightPowerAni );


		// Swaps the left page 100 ms before the 1000 ms flip ends.
		mImageLoadHandler.sendEmptyMessageDelayed(0, 900);
		aniSet.setListener( this );
		mPageSlide.startAnimation( aniSet );
	}

	protected void buildSlideTree( ) {
		super.buildSubSlide();
		
		float[] color = { .3f, .3f, .3f, 1.0f };
		
		SASlide mainSlide = getMainSlide();
		mainSlide.setBackgroundColor( color );
		
		SASize mainsize = mainSlide.getRegion().mSize;

		// The four slides are made full size and then placed by setRegion; on a 1000 by 800 main
		// slide, the left pair get (0, 200, 500, 400) and the page and right slides get (500, 200,
		// 500, 400).
		mPageSideRight = new SASlide(0, mainSlide.getNativeSlideHandle(), 0, 0, mainsize.mWidth, mainsize.mHeight, color);
		mPageSideLeftSwapA = new SASlide(0, mainSlide.getNativeSlideHandle(), mainsize.mWidth * 0.5f, mainsize.mHeight * 0.25f, mainsize.mWidth * 0.5f, mainsize.mHeight * 0.5f, color);
		mPageSideLeftSwapB = new SASlide(0, mainSlide.getNativeSlideHandle(), mainsize.mWidth * 0.5f, mainsize.mHeight * 0.25f, mainsize.mWidth * 0.5f, mainsize.mHeight * 0.5f, color);
		mPageSlide = new SASlide(0, mainSlide.getNativeSlideHandle(), 0, 0, mainsize.mWidth, mainsize.mHeight, color);

		// The pivot at the left edge's middle is the spine that the page turns around; the left
		// slides pivot on their right edge, which meets the spine.
		mPageSlide.setPivotPoint( 0.f, 0.5f );

		mPageSlide.setImage(mImages[mImages.length - 6]);
		mPageSlide.setBackFaceImage( mImages[mImages.length - 5] );

		mPageSlide.setLightPower( 0.f );
		mPageSlide.setDeformType( 1 );
		mPageSlide.setDeformDirection( 0 );
		mPageSlide.setDeformRatio( 0.f, 0.2f, 0 );
		mPageSlide.setOpacity( 1.0f );

		mPageSideLeftSwapB.setImage(mImages[mImages.length - 7]);
		mPageSideLeftSwapA.setImage(mImages[mImages.length - 7]);
		mPageSideRight.setImage(mImages[mImages.length - 6]);

		mPageSlide.setOrthogonal(false);
		mPageSideLeftSwapB.setOrthogonal(false);
		mPageSideLeftSwapA.setOrthogonal(false);
		mPageSideRight.setOrthogonal(false);

		mPageSideLeftSwapA.setPivotPoint( 1.0f, 0.5f );
		mPageSideLeftSwapB.setPivotPoint( 1.0f, 0.5f );
		mPageSideRight.setPivotPoint( 0.0f, 0.5f );

		mPageSlide.setRegion( mainsize.mWidth * 0.5f, mainsize.mHeight * 0.25f, mainsize.mWidth * 0.5f, mainsize.mHeight * 0.5f );
		mPageSideLeftSwapA.setRegion( mainsize.mWidth * 0.5f - mainsize.mWidth * 0.5f, mainsize.mHeight * 0.25f, mainsize.mWidth * 0.5f, mainsize.mHeight * 0.5f );
		mPageSideLeftSwapB.setRegion( mainsize.mWidth * 0.5f - mainsize.mWidth * 0.5f, mainsize.mHeight * 0.25f, mainsize.mWidth * 0.5f, mainsize.mHeight * 0.5f );
		mPageSideRight.setRegion( mainsize.mWidth * 0.5f, mainsize.mHeight * 0.25f, mainsize.mWidth * 0.5f, mainsize.mHeight * 0.5f );

		mPageSideLeftSwapA.setHidden( false );
		mPageSideLeftSwapB.setHidden( false );

		// A starts as the shown left page, so the first nextPage loads B.
		mPageSideLeft = mPageSideLeftSwapA;
	}

	public boolean onOptionsItemSelected( MenuItem item ) {
		SASlide mainSlide = getMainSlide();
		SASize mainsize = mainSlide.getRegion().mSize;
		
		// The deform direction is 0 to 3: add 1 for vertical and 2 for reverse, so reverse
		// horizontal gives 2.
		if (item.getTitle() == "Reverse Paging" ) {
			mIsReverse = !mIsReverse;
			int i = (mIsVertical) ? 1 : 0;
			i = mIsReverse ? i + 2 : i;
			
			mPageSlide.setDeformDirection(i);
		}else if (item.getTitle() == "Paging Vertical / Horizon" ) { 

			mIsVertical = !mIsVertical;
			int i = (mIsVertical) ? 1 : 0;
			i = mIsReverse ? i + 2 : i;
			
			mPageSlide.setDeformDirection(i);
		}else if (item.getTitle() == "Auto Flip / On" ) {

			item.setTitle("Auto Flip / Off");
			mIsAutoFlip = false;
			// Clearing the flag lets the next touch start a flip in the new mode even if the last
			// animation never reported its end.
			mIsAnimating = false;
		}else if (item.getTitle() == "Auto Flip / Off" ) {

			item.setTitle("Auto Flip / On");
			mIsAutoFlip = true;
			mIsAnimating = false;
		}  


		// One-page mode gives the page and right slides the whole main slide and hides both left
		// slides.
		if (item.getTitle() == "One Page" ) {
			mPageSlide.setRegion( 0, 0, mainsize.mWidth, mainsize.mHeight );
			mPageSlide.setDeformRatio( 0.f, 0.2f, 0 );
			mPageSlide.setOpacity( 1.0f );
			mPageSideRight.setRegion( 0, 0, mainsize.mWidth, mainsize.mHeight );


			mPageSideLeftSwapB.setHidden(true);
			mPageSideLeftSwapA.setHidden(true);

			mIsTwoPage = false;

			mPageSlide.setOrthogonal(true);
			mPageSideLeftSwapB.setOrthogonal(true);
			mPageSideLeftSwapA.setOrthogonal(true);
			mPageSideRight.setOrthogonal(true);
		}else if (item.getTitle() == "Two Page" ) {

			// Restores the two-page layout made by buildSlideTree and resets the page to flat.
			mPageSlide.setRegion( mainsize.mWidth * 0.5f, mainsize.mHeight * 0.25f, mainsize.mWidth * 0.5f, mainsize.mHeight * 0.5f );
			mPageSlide.setDeformRatio( 0.f, 0.2f, 0 );
			mPageSlide.setOpacity( 1.0f );
			mPageSideLeftSwapA.setRegion( mainsize.mWidth * 0.5f - mainsize.mWidth * 0.5f, mainsize.mHeight * 0.25f, mainsize.mWidth * 0.5f, mainsize.mHeight * 0.5f );
			mPageSideLeftSwapB.setRegion( mainsize.mWidth * 0.5f - mainsize.mWidth * 0.5f, mainsize.mHeight * 0.25f, mainsize.mWidth * 0.5f, mainsize.mHeight * 0.5f );
			mPageSideRight.setRegion( mainsize.mWidth * 0.5f, mainsize.mHeight * 0.25f, mainsize.mWidth * 0.5f, mainsize.mHeight * 0.5f );

			mPageSideLeftSwapA.setHidden( false );
			mPageSideLeftSwapB.setHidden( false );

			mPageSlide.setOrthogonal(false);
			mPageSideLeftSwapB.setOrthogonal(false);
			mPageSideLeftSwapA.setOrthogonal(false);
			mPageSideRight.setOrthogonal(false);
			mIsTwoPage = true;
		}

		// Redraws so that a layout or direction change shows without waiting for a touch.
		requestRender();
		return super.onOptionsItemSelected( item );
	};

	@Override
	public void onAnimationEnd( String tag ) {
		Log.e( "SamsungAnimation","Animation End: " + tag  );
		// Reopens ACTION_DOWN to start the next flip.
		mIsAnimating = false;
	}

	@Override
	public void onAnimationRepeat( String tag ) {
		
	}

	@Override
	public void onAnimationStart( String tag ) {
		mIsAnimating = true;
		
	}
	
	/**
	 * Does nothing in one-page mode, where the left slides are hidden; otherwise it hides the
	 * shown left slide and shows the one that nextPage loaded.
	 */
	void swapPage() {
		if (mIsTwoPage) {
			if (mPageSideLeft == mPageSideLeftSwapA) {
				mPageSideLeft.setOpacity(0);
				mPageSideLeft = mPageSideLeftSwapB;
			} else if (mPageSideLeft == mPageSideLeftSwapB) {
				mPageSideLeft.setOpacity(0);
				mPageSideLeft = mPageSideLeftSwapA;
			}
			
			mPageSideLeft.setOpacity(1);
		}
	}
	
	void nextPage() {
		// Indices run from length-7 to length-1, so the last seven images form a ring; with length
		// 10 and mTextureIndex 1, tIdx1 = 4, tIdx2 = 5 and tIdx3 = 6.
		int tCount = mImages.length - 1 - 6;
		int tIdx1 = tCount + mTextureIndex % 7;
		int tIdx2 = tCount + (mTextureIndex + 1) % 7;
		int tIdx3 = tCount + (mTextureIndex + 2) % 7;
		
		if (mIsTwoPage) {
			if (mPageSideLeft == mPageSideLeftSwapA) {
				// The hidden left slide gets the page's back image, so after swapPage the left
				// side shows the page that was just turned; the right slide gets the page revealed
				// beneath.
				mPageSideLeftSwapB.setImage(mImages[tIdx2]);
				mPageSideLeftSwapB.setOpacity(0);
			} else if (mPageSideLeft == mPageSideLeftSwapB) {
				mPageSideLeftSwapA.setImage(mImages[tIdx2]);
				mPageSideLeftSwapA.setOpacity(0);
			}
			
			mPageSlide.setImage(mImages[tIdx1]);
			mPageSlide.setBackFaceImage(mImages[tIdx2]);
			mPageSideRight.setImage(mImages[tIdx3]);
			
			mTextureIndex += 2;
		} else {
			mPageSlide.setImage(mImages[tIdx1]);
			// In one-page mode the front and back use the same image and there is no left page, so
			// the ring moves on by one.
			mPageSlide.setBackFaceImage(mImages[tIdx1]);
			mPageSideRight.setImage(mImages[tIdx2]);
			mTextureIndex += 1;
		}
	}

}

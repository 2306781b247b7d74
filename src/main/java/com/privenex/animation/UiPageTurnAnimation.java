/*
 * Manages a page-turn overlay without drawing anything itself: it puts a full-screen,
 * touch-absorbing FrameLayout into the window manager and tracks start and end through messages
 * posted to m_oHandler. start calls createAnimation and then doAnimation, which adds the container
 * once and raises the play count. The first PAGE_END or RELEASE_END tells the listener, and 200 ms
 * later AFTER_END removes the container and lowers the count. RELEASE_START arms a one-second
 * timer that forces RELEASE_END if no end arrives.
 */
package com.privenex.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.privenex.common.CoLog;

import java.util.Timer;
import java.util.TimerTask;

public class UiPageTurnAnimation extends UiAnimation {
	int mX = 0;
	int mY = 0;
	int mWidth = 0;
	int mHeight = 0;
	public Bitmap[] mBitmaps = null;
	public static final int DIRECTION_PREV	= 1;
	public static final int DIRECTION_NEXT	= 2;

	/**
	 * The timer task runs on the Timer's own thread, which is why it posts to the handler rather
	 * than ending the animation directly.
	 */
	Timer mTimer = null;
	int m_nDirection = DIRECTION_NEXT;
	boolean m_bWMadded = false;
	boolean m_bIsDragmode = false;
	
	public UiPageTurnAnimation setRect(int a_nX, int a_nY, int a_nWidth, int a_nHeight) {
		mX = a_nX; mY = a_nY; mWidth = a_nWidth; mHeight = a_nHeight; return this;
	}
	
	public UiPageTurnAnimation setBitmaps(Bitmap[] a_arrBitmap) { mBitmaps = a_arrBitmap; return this; }
	public UiPageTurnAnimation setDirection(int a_nDirection) { m_nDirection = a_nDirection; return this; }
	public UiPageTurnAnimation setDragmode(boolean a_bIsDragmode) { m_bIsDragmode = a_bIsDragmode; return this; }
	
	private void setWaitingTimer() {
		TimerTask delay = new TimerTask(){
			@Override
			public void run() {
				m_oHandler.sendEmptyMessage(RELEASE_END);
				CoLog.e("anim_pte", "animation Force Stop!!");
			}
		};
		
		mTimer = new Timer();
		mTimer.schedule(delay, 1000);
	}
	
	/**
	 * Cancelling and clearing the field make a second call do nothing; RELEASE_END calls this
	 * before ending so a pending forced stop is dropped.
	 */
	private void cancelTouchTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	/**
	 * Removes the container only if doAnimation added it, then drops the reference either way.
	 */
	public void destroy()
	{
		if (m_bWMadded) {
			mWindowManager.removeView(mCurrentViewGroup);
			m_bWMadded = false;
		}
		mCurrentViewGroup = null;
	}

	@Override
	public void setupViewGroup() {
		mCurrentViewGroup = new FrameLayout(mContext);
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		mCurrentViewGroup.setVisibility(View.VISIBLE);
		
		// Returning true consumes every touch, so content beneath the overlay gets no input while
		// it is shown.
		View.OnTouchListener onTouchListener = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		};
		mCurrentViewGroup.setOnTouchListener(onTouchListener);
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		};
		mCurrentViewGroup.setOnClickListener(onClickListener);
	}
	
	@Override
	public void start() {
		CoLog.d("anim_pte", "createAnimation");
		createAnimation();
		CoLog.d("anim_pte", "doAnimation");
		doAnimation();
	}
	
	@Override
	public void createAnimation() {
		// In drag mode mBitmaps must hold at least three entries, or this indexing throws.
		Bitmap[] arrBitmaps = new Bitmap[3];
		
		if (m_bIsDragmode) {
			arrBitmaps[0] = mBitmaps[0];
			arrBitmaps[1] = mBitmaps[1];
			arrBitmaps[2] = mBitmaps[2];
		}
	}
	
	@Override
	public void doAnimation() {
		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
		wmParams.x=0;
		wmParams.y=0;
		wmParams.width=WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height=WindowManager.LayoutParams.MATCH_PARENT;
		
		// The flag stops the same view from being added to the window manager twice, which would
		// fail.
		if (m_bWMadded == false) {
			mWindowManager.addView(mCurrentViewGroup, wmParams);
			m_bWMadded = true;
		}
		
		// Resetting both guards lets each run report its start and end once.
		m_bStarted = false;
		m_bEnded = false;
		UiAnimationManager.instance().increasePlayRef();
	}

	boolean m_bStarted = false;
	boolean m_bEnded = false;
	final int HOLD_START = 1;		// 누르고 있으면
	final int HOLD_END = 2;
	final int DRAG_START = 3;	// Drag모드 일때
	final int DRAG_END = 4;
	final int RELEASE_START = 5;	// Touch Up을 한다.
	final int RELEASE_END = 6;
	final int PAGE_START = 7;	// Anim Start를 받아서
	final int PAGE_END = 8;	// Anim End를 받아서
	final int AFTER_END = 9;	// End를 보내야한다.
	
	public int m_nState = 0;
	
	/**
	 * The m_bEnded guard means the listener is told once even if both PAGE_END and RELEASE_END
	 * arrive.
	 */
	public void animationEnded() {
		if (m_bEnded == false) {
			m_bEnded = true;

			if (mListener != null)
				mListener.onUIAnimationEnd(mUserObjects);
			m_oHandler.sendEmptyMessageDelayed(AFTER_END, 200);
		}
	}
	
	public void animationStarted() {
		if (m_bStarted == false) {
			m_bStarted = true;
			// The base start handler is given a null animator, since no Animator drives this
			// effect.
			super.onAnimationStart(null);
		}
	}
	
	public void firstRenderingFinished() {
		super.onAnimationRepeat(null);
	}
	
	public Handler m_oHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case HOLD_START:
				animationStarted();
				break;
			case HOLD_END:
				
				break;
			case DRAG_START:
				break;
			case DRAG_END:
				break;
			case RELEASE_START:
				setWaitingTimer();
				break;
			case RELEASE_END:
				cancelTouchTimer();
				animationEnded();
				break;
			case PAGE_START:
				animationStarted();
				break;
			case PAGE_END:
				animationEnded();
				break;
			case AFTER_END:
				// Checking the flag avoids a second removal if destroy already took the container
				// out.
				if (m_bWMadded) {
					m_bWMadded = false;

					mWindowManager.removeView(mCurrentViewGroup);
				}
				
				// Balances the increase made in doAnimation.
				UiAnimationManager.instance().decreasePlayRef();
				break;
			}
		}
	};
}

/*
 * Runs a group of bitmap and view animations together inside a single host ViewGroup. The chaining
 * setters only record settings, and addItem queues items; start() then reads all of them. start()
 * picks or creates the host, adds an optional scaled background image, builds one AnimatorSet that
 * plays every item's animator at once, and starts it. The class listens to its own AnimatorSet.
 * When the set ends, it notifies the UiAnimationListener, frees the background, removes any host
 * it created, and releases the play reference taken at start.
 */
package com.privenex.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.LinkedList;

/**
 *
 * UiAnimation 은 Bitmap, View Animation Viewgroup 단위의 애니메이션을 실행 기능을 제공한다.
  */
public class UiAnimation implements Animator.AnimatorListener
{
	/**
	 * Items are kept in the order they were added, and each one contributes one animator to the
	 * set built in createAnimation.
	 */
	LinkedList<UiAnimationItem>	mList                   = new LinkedList<UiAnimationItem>();
	long				        mDuration               = 1000;
	Bitmap				        mBackgroundBitmap       = null;
    /**
     * A scaled copy owned by this class: it is created in setupBackground and recycled in
     * onAnimationEnd, while the caller's mBackgroundBitmap is left alone.
     */
    Bitmap                      mAdjustedBackgroundBitmap = null;
	Rect				        mBackgroundRect         = null;
	ImageView			        mBackgroundView         = null;
	WindowManager               mWindowManager          = null;
	VIEWGROUP_TYPE              mViewGroupType          = VIEWGROUP_TYPE.USE_VIEWGROUP;
	Context			            mContext                = null;
	ViewGroup			        mParentViewGroup        = null;
	ViewGroup			        mViewGroup              = null;
	/**
	 * The host that setupViewGroup picks for this run; it is set back to null at the end when this
	 * class created it.
	 */
	ViewGroup			        mCurrentViewGroup       = null;
	AnimatorSet			        animatorSet             = null;
	UiAnimationListener	        mListener               = null;
	Object[]                    mUserObjects            = null;
	boolean                     mEndRemoveNewViewGroup  = true;

	/**
	 * Chooses how setupViewGroup obtains the host; whichever setViewGroup or setNewViewGroup call
	 * comes last decides.
	 */
	enum VIEWGROUP_TYPE
	{
		USE_VIEWGROUP,
		NEW_VIEWGROUP_BY_VIEWGROUP,
		NEW_VIEWGROUP_BY_CONTEXT
	}

	/**
	 *
	 * Windows Manager를 통해서 애니메이션을 실행하기 위한 메소드이다.
	 *
	 * @param context
	 * @return
	 */
	public UiAnimation setNewViewGroup(Context context)
	{
		mContext            = context;
		mViewGroupType      = VIEWGROUP_TYPE.NEW_VIEWGROUP_BY_CONTEXT;
		return this;
	}

	/**
	 *
	 * 주어진 ViewGroup 위에 새 ViewGroup을 생성하고 애니메이션을 실행하기 위한 메소드이다.
	 *
	 * @param viewGroup
	 * @return
	 */
	public UiAnimation setNewViewGroup(ViewGroup viewGroup)
	{
		mParentViewGroup    = viewGroup;
		mViewGroupType      = VIEWGROUP_TYPE.NEW_VIEWGROUP_BY_VIEWGROUP;
		return this;
	}

	/**
	 *
	 * 주어진 ViewGroup에서 애니메이션을 실행하도록 설정한다.
	 *
	 * @param viewGroup
	 * @return
	 */
	public UiAnimation setViewGroup(ViewGroup viewGroup)
	{
		mViewGroup          = viewGroup;
		mViewGroupType      = VIEWGROUP_TYPE.USE_VIEWGROUP;
		return this;
	}

	/**
	 *
	 * 배경 Bitmap을 설정한다. 애니메이션 동안 rect 위치에 표시된다.
	 *
	 * @param bitmap
	 * @param rect
	 * @return
	 */
	public UiAnimation setBackgroundBitmap(Bitmap bitmap, Rect rect)
	{
		mBackgroundBitmap   = bitmap;
		mBackgroundRect     = rect;
		return this;
	}

	/**
	 *
	 * Animation을 수행할 시간을 설정한다. (default 1000 msec)
	 *
	 * @param mills
	 * @return
	 */
	public UiAnimation setDuration(long mills)
	{
		mDuration = mills;
		return this;
	}

	/**
	 *
	 * Animation 시작, 반복, 종료 인터페이스를 설정한다.
	 *
	 * @param listener
	 * @return
	 */
	public UiAnimation setAnimationListener(UiAnimationListener listener)
	{
		mListener       = listener;
		return this;
	}

	/**
	 *
	 * 리스너에 전달할 사용자 객체를 설정한다.
	 *
	 * @param objects
	 * @return
	 */
	public UiAnimation setUserObject(Object... objects)
	{
		// Copying the varargs array means later changes to the caller's array do not reach the
		// objects passed to the listener.
		mUserObjects = new Object[objects.length];
		System.arraycopy(objects, 0, mUserObjects, 0, objects.length);
		return this;
	}

	/**
	 *
	 * Bitmap 추가한다.
	 *
	 * @param bitmap
	 * @param info 애니메이션에 필요한 정보
	 */
	public void addItem(Bitmap bitmap, UiAnimationInfo info)
	{
		UiAnimationItem item = new UiAnimationItem();
		item.setBitmap(bitmap, info);
		mList.add(item);
	}

    /**
	 *
	 * View 추가한다.
	 *
	 * @param view
	 * @param info 애니메이션에 필요한 정보
	 */
    public void addItem(View view, UiAnimationInfo info)
    {
    	UiAnimationItem item = new UiAnimationItem();
    	item.setView(view, info);
    	mList.add(item);
    }

	/**
	 *
	 * 애니메이션을 실행시킨다.
	 *
	 * 위에서 설정 되었던 애니메이션 설정 정보를 이용해서 애니메이션을 시작한다.
	 */
	public void start()
	{
		// The order matters: the host must exist before the background and items attach to it,
		// createAnimation needs the items placed in it, and doAnimation needs the AnimatorSet that
		// createAnimation builds.
		setupViewGroup();
		setupBackground();
		setupAnimation();
		createAnimation();
		doAnimation();
	}

	/**
	 *
	 * 하위 클래스에서 필요할 시 사용한다.
	 *
	 */
	public void setupAnimation()
	{

	}

	/**
	 *
	 * UiAnimation 설정 값을 이용해서 ViewGroup을 설정 한다.
	 *
	 */
	public void setupViewGroup()
	{
		if(mViewGroupType == VIEWGROUP_TYPE.USE_VIEWGROUP)
		{
			mCurrentViewGroup = mViewGroup;
		}
		else if(mViewGroupType == VIEWGROUP_TYPE.NEW_VIEWGROUP_BY_VIEWGROUP)
		{
			mCurrentViewGroup   = new FrameLayout(mParentViewGroup.getContext());
            // Returning true consumes every touch, so views underneath the overlay get no input
            // while the animation runs.
            mCurrentViewGroup.setOnTouchListener( new View.OnTouchListener() {
                @Override
                public boolean onTouch ( View view, MotionEvent event ) {
                    return true;
                }
            });

            // An empty click handler still makes the overlay clickable, which keeps clicks from
            // falling through to the parent.
            mCurrentViewGroup.setOnClickListener ( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    return;
                }
            });

			// The overlay fills the parent so it covers everything the parent shows.
			mParentViewGroup.addView(mCurrentViewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		else if(mViewGroupType == VIEWGROUP_TYPE.NEW_VIEWGROUP_BY_CONTEXT)
		{
			mCurrentViewGroup   = new FrameLayout(mContext);

			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.x        = 0;
			params.y        = 0;
			params.width    = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height   = ViewGroup.LayoutParams.MATCH_PARENT;
			// A translucent format, together with the transparent background set below, lets the
			// app's content stay visible behind the window-level overlay.
			params.format   = PixelFormat.TRANSLUCENT;
			

			mWindowManager  = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			mCurrentViewGroup.setVisibility(View.VISIBLE);

            mCurrentViewGroup.setOnTouchListener( new View.OnTouchListener() {
                @Override
                public boolean onTouch ( View view, MotionEvent event ) {
                    return true;
                }
            });

            mCurrentViewGroup.setOnClickListener ( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    return;
                }
            });

            mCurrentViewGroup.setBackgroundColor ( Color.TRANSPARENT );
			// The overlay is added as its own window, so it draws above the activity;
			// onAnimationEnd removes it through the same WindowManager.
			mWindowManager.addView(mCurrentViewGroup, params);
		}

		// Gives every item the host before setupBackground and the setupAnimation hook run.
		Iterator<UiAnimationItem> iter = mList.iterator();
		while (iter.hasNext())
		{
			UiAnimationItem item = iter.next();
			item.setViewGroup(mCurrentViewGroup);
		}
	}

	/**
	 *
	 * setupAnimation 함수를 오버라이딩 할 경우 ViewGroup을 설정하기 어려운 경우가 있으므로,우회로. 
     * @return
	 */
	public ViewGroup getViewGroup()
	{
		return mCurrentViewGroup;
	}

	/**
	 *
	 * 배경 비트 맵을 설정.
	 *
	 */
	public void setupBackground()
	{
		// Nothing happens unless a host, a bitmap and a rect are all present; in USE_VIEWGROUP
		// mode with no group set, the host is null and the background is skipped.
		if(mCurrentViewGroup != null && mBackgroundBitmap != null && mBackgroundRect != null)
		{
			float fBitmapWidth  = (float) mBackgroundBitmap.getWidth();
			float fBitmapHeight = (float) mBackgroundBitmap.getHeight();

			// For example, a 200x100 bitmap and a 400x300 rect give scales of 2.0 and 3.0, so
			// createBitmap below returns a 400x300 bitmap that is placed at the rect's left and
			// top.
			float fScaleX       = (float) mBackgroundRect.width() / fBitmapWidth;
			float fScaleY       = (float) mBackgroundRect.height() / fBitmapHeight;
			float fX            = (float) mBackgroundRect.left;
			float fY            = (float) mBackgroundRect.top;

			Matrix m            = new Matrix();
			m.setScale(fScaleX, fScaleY);

			mAdjustedBackgroundBitmap = Bitmap.createBitmap(mBackgroundBitmap, 0, 0, mBackgroundBitmap.getWidth(), mBackgroundBitmap.getHeight(), m, false);
            // This count is matched by decreaseCount when the scaled bitmap is recycled in
            // onAnimationEnd.
            UiAnimMemCheck.increaseCount("UiAnimation.setupBackground");

			mBackgroundView     = new ImageView(mCurrentViewGroup.getContext());
			mBackgroundView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mBackgroundView.setImageBitmap(mAdjustedBackgroundBitmap);
			mBackgroundView.setX(fX);
			mBackgroundView.setY(fY);
			mCurrentViewGroup.addView(mBackgroundView);
		}
	}

	/**
	 *
	 * mList에 담은 item의 Animation 정보로 실제 Animator 객체를 생성, 설정한다.
	 *
	 */
	public void createAnimation()
	{
		LinkedList<Animator> animatorList = new LinkedList<Animator>();

		// mList용 Animation Item 리스트의 영역을 순회하면서
		Iterator<UiAnimationItem> iter = mList.iterator();
		while(iter.hasNext())
		{
			UiAnimationItem item = iter.next();
			// The host is set again so that items added after setupViewGroup, for example by an
			// overridden setupAnimation, are attached too.
			item.setViewGroup(mCurrentViewGroup);

			animatorList.add(item.createAnimator());
		}

		AnimatorSet animSet = new AnimatorSet();
		animSet.setDuration(mDuration);
		// The same duration goes on the set and on every item animator that already exists.
		setDurationAll(mDuration);
		animSet.addListener(this);
		animSet.playTogether(animatorList);
		animatorSet = animSet;
	}

	/**
	 *
	 * 모든 item의 Animator에 duration을 설정한다.
	 *
	 */
	public void setDurationAll(long mills)
	{
		mDuration = mills;

		Iterator<UiAnimationItem> iter = mList.iterator();
		while(iter.hasNext())
		{
			UiAnimationItem item = iter.next();
			ObjectAnimator animator = item.getAnimator();
			if(animator != null)
			{
				animator.setDuration(mills);
			}
		}
	}

	/**
	 *
	 * 애니메이션을 시작하고 재생 참조 수를 증가시킨다.
	 *
	 */
	public void doAnimation()
	{
		if(mCurrentViewGroup != null)
		{
			mCurrentViewGroup.setVisibility(View.VISIBLE);
		}
		// This needs createAnimation to have run first, because animatorSet stays null until then.
		animatorSet.start();

		// The reference taken here is released in onAnimationEnd.
		UiAnimationManager.instance().increasePlayRef();
	}

	@Override
	public void onAnimationCancel(Animator animation)
	{

	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		if(mListener != null)
		{
			// The listener is called while the background and host are still attached, so it can
			// act before they are removed.
			mListener.onUIAnimationEnd(mUserObjects);
		}

		if (mBackgroundView != null && mCurrentViewGroup != null)
		{
			mCurrentViewGroup.removeView(mBackgroundView);
			mBackgroundView = null;
		}
		
		// The isRecycled check keeps the count from being decreased twice for the same bitmap.
		if(mAdjustedBackgroundBitmap != null && ! mAdjustedBackgroundBitmap.isRecycled() )
		{
            mAdjustedBackgroundBitmap.recycle();
            UiAnimMemCheck.decreaseCount("UiAnimation.onAnimationEnd");

			mAdjustedBackgroundBitmap = null;
		}

        if ( mCurrentViewGroup != null )
        {
            // Only hosts this class created are taken down; a ViewGroup supplied with setViewGroup
            // stays attached and visible.
            if(mViewGroupType == VIEWGROUP_TYPE.NEW_VIEWGROUP_BY_VIEWGROUP)
            {
                mParentViewGroup.removeView(mCurrentViewGroup);
                mCurrentViewGroup = null;
            }
            else if(mViewGroupType == VIEWGROUP_TYPE.NEW_VIEWGROUP_BY_CONTEXT)
            {
                mWindowManager.removeView(mCurrentViewGroup);
                mCurrentViewGroup = null;
            }
        }
		UiAnimationManager.instance().decreasePlayRef();
	}

	@Override
	public void onAnimationRepeat(Animator animation)
	{
		if (mListener != null)
		{
			
			// Each repeat of the set is forwarded as onUIAnimationing with the same user objects.
			mListener.onUIAnimationing(mUserObjects);
		}
	}

	@Override
	public void onAnimationStart(Animator animation)
	{
		if (mListener != null)
		{
			mListener.onUIAnimationStart(mUserObjects);
		}
	}
}

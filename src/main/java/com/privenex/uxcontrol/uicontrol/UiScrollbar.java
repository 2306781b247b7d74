/*
 * Draws and drives a pair of custom scrollbars over the note surface view. It sizes each thumb
 * from the engine's document size and position, lets the user drag the center buttons, and turns
 * the thumb position back into a document offset that it sends to the core interface. A touch on a
 * center button sets mScrollMode and feeds the gesture detector. onDown snapshots the thumb from
 * the button sizes, onScroll moves and clamps the thumb rect and pushes the offset, and ACTION_UP
 * resizes the leading spacer buttons and resets the mode. Zoom and orientation changes recompute
 * the ratios, and the bars show only when custom scroll is enabled and zoom is above 100.
 */
package com.privenex.uxcontrol.uicontrol;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UxSurfaceView;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.note.UxNoteActivity;
import com.sec.android.app.snotebook.R;

public class UiScrollbar implements View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener, View.OnDragListener
{
	/**
	 * The top and left buttons act as spacers: OnButtonLayoutInit sets their size to the thumb's
	 * top or left, which pushes the center thumb button into place.
	 */
	private Button m_oVerticalTop, m_oVerticalCenter, m_oVerticalBottom;
	private Button m_oHorizontalLeft, m_oHorizontalCenter, m_oHorizontalRight;
	
	private View m_oVerticalScroll = null;
	private View m_oHorizontalScroll = null;
	private UxNoteActivity mActivity = null;
	private ICoEngineInterface m_oNativeInterface = null;
	private GestureDetector m_oGestureDetector = null;
	private CoCoreFunctionInterface mCoreInterface = null;
	private UxSurfaceView m_oView = null;

	/**
	 * Chooses which axis onScroll moves; with SCROLL_NONE, setScrollbarRect replaces both rects
	 * and schedules a layout update.
	 */
	enum SCROLL_MODE
	{
		SCROLL_NONE,
		SCROLL_HORIZON,
		SCROLL_VERTICAL
	};
	
	/**
	 * View-pixel thumb rectangles; getScrollBarRect sets all four sides to -1 when that axis has
	 * no bar.
	 */
	private RectF mHorizontalRect = new RectF();
	private RectF mVerticalRect = new RectF();
	/**
	 * Snapshot taken at press; each drag offsets this rect by the total finger distance since
	 * press, so movement does not accumulate across onScroll calls.
	 */
	private RectF mOldScrollRect;
	private int mCurrentZoom = 100;
	
	private int mScrollMaxRight = 0;
	private int mScrollMaxBottom = 0;
	private int mDocumentWidth = 0;
	private int mDocumentHeight = 0;
	
	/**
	 * Document pixels per view pixel. With a document 3000 wide and a view 1000 wide, the step is
	 * 3, so a thumb left of 200 maps to document x 600.
	 */
	private float mVerticalStep = 0;
	private float mHorizontalStep = 0;
	
	protected final float mScrollBarThickness = 10;
	protected final float mScrollBarMinSize = 30;
	protected final float mScrollBarMargin = 4;
	
	private boolean m_bCustomScroll = false;  // Custom Scroll(Scrollbar) show / hide
	/**
	 * Message codes for m_oScrollHandler.
	 */
	private final int SCROLL_LAYOUT_UPDATE	= 1;
	private final int SCROLL_LAYOUT_INIT	= 2;

	public UiScrollbar( UxNoteActivity a_oActivity )
	{
		mActivity = a_oActivity;
		m_oNativeInterface = ICoEngineInterface.getInterface();
		m_oGestureDetector = new GestureDetector( this );
		mCoreInterface = CoCoreFunctionInterface.getInstance();
		m_oView = mActivity.getSurfaceView();
		
		CreateLayout();
		
		// Each zoom change recomputes steps and the cached zoom; the bars are shown or hidden only
		// while custom scroll is enabled, and shown only above 100% zoom.
		m_oNativeInterface.setOnZoomChangeListener(new ICoEngineInterface.OnZoomChangeListener()
		{
			@Override
			public void onZoomChanged(int a_nZoom)
			{
				initVariable();
				if(m_bCustomScroll)
				{
					if(a_nZoom > 100){
						setShow(true);
					}else{
						setShow(false);
					}
				}
			}
		});
		
		initVariable();
		// Published only after layout and listener setup, so getInstance returns null until the
		// first construction finishes.
		mInstance = this;
	}
	
	// variable init
	private void initVariable()
	{
		// Float division: a view size of zero gives an infinite step rather than an exception.
		EV.SCROLLINFO_EDITOR screenInfo = m_oNativeInterface.IGetScrollInfo_Editor();
		
		mHorizontalStep = (float)screenInfo.nWidth / (float) m_oView.getWidth();
		mVerticalStep = (float)screenInfo.nHeight / (float)m_oView.getHeight();
		
		// Drag clamp bounds are the full view size, not the margin-inset outline used by
		// getScrollBarRect.
		mScrollMaxRight = m_oView.getWidth();
		mScrollMaxBottom = m_oView.getHeight();
		
		mCurrentZoom = mCoreInterface.getCurrentZoomRatio();
	}
	
	@Override
	public void onClick( View v )
	{
		switch(v.getId())
		{
		case R.id.ver_top:
			break;
			
		case R.id.ver_center:
			break;
			
		case R.id.ver_bottom:
			break;
			
		case R.id.hor_left:
			break;
			
		case R.id.hor_center:
			break;
			
		case R.id.hor_right:
			break;
		}
	}

	@Override
	public boolean onTouch( View v, MotionEvent e )
	{
		switch(v.getId())
		{		
		// Only the two center buttons get this listener in CreateLayout, so the choice here sets
		// the drag axis for the gesture that follows.
		case R.id.ver_center:
			mScrollMode = SCROLL_MODE.SCROLL_VERTICAL;
			break;
			
		case R.id.hor_center:
			mScrollMode = SCROLL_MODE.SCROLL_HORIZON;
			break;
			
		default:
			mScrollMode = SCROLL_MODE.SCROLL_VERTICAL;
			break;
		}

		// The detector calls back into onDown, which takes the snapshot, and then onScroll, which
		// moves the thumb.
		m_oGestureDetector.onTouchEvent(e);

		// On release, the spacers are made to match the dragged rect and the mode goes back to
		// SCROLL_NONE.
		if(e.getAction()==MotionEvent.ACTION_UP)
		{
			mActivity.runOnUiThread(new Runnable() {
                public void run() 
                {
                	OnButtonLayoutInit();
                }
            });
		}
		// Returning false lets the button still run its own touch handling.
		return false;
	}

	@Override
	public boolean onDrag( View arg0, DragEvent arg1 )
	{
		return false;
	}
	
    private static UiScrollbar mInstance = null;

    public static UiScrollbar getInstance()
    {
        return mInstance;
    }
	
	
	/**
	 * Only the center buttons receive touch input; both bars start hidden until setShow(true).
	 */
	private void CreateLayout()
	{
		m_oVerticalScroll = (View) mActivity.findViewById( R.id.vertical_scrollbar );
		
		m_oVerticalTop = (Button) mActivity.findViewById( R.id.ver_top );
		
		m_oVerticalCenter = (Button) mActivity.findViewById( R.id.ver_center );
		m_oVerticalCenter.setOnTouchListener( this );
		
		m_oVerticalBottom = (Button) mActivity.findViewById( R.id.ver_bottom );
		
		m_oHorizontalScroll = (View) mActivity.findViewById( R.id.horizontal_scrollbar );
		
		m_oHorizontalLeft = (Button) mActivity.findViewById( R.id.hor_left );
		
		m_oHorizontalCenter = (Button) mActivity.findViewById( R.id.hor_center );
		m_oHorizontalCenter.setOnTouchListener( this );
		
		m_oHorizontalRight = (Button) mActivity.findViewById( R.id.hor_right );
		
		m_oVerticalScroll.setVisibility( View.GONE );
		m_oHorizontalScroll.setVisibility( View.GONE );

	}

	/**
	 * Both branches recompute thumb sizes and redraw the surface; only the visibility differs.
	 */
	public void setShow( boolean a_bShow )
	{
		if( a_bShow )
		{
			m_oHorizontalScroll.setVisibility( View.VISIBLE );
			m_oVerticalScroll.setVisibility( View.VISIBLE );
			
			initScrollbarSize();	// init size
			
			m_oView.drawAllContents();
		}
		else
		{
			m_oHorizontalScroll.setVisibility( View.GONE );
			m_oVerticalScroll.setVisibility( View.GONE );
			
			initScrollbarSize();	// init size
			
			m_oView.drawAllContents();
		}
	}

	/**
	 * Thumb sizes are applied at once, but the spacer update is debounced. A pending update is
	 * dropped, so calls within 100 ms give a single OnButtonLayoutInit.
	 */
	public void initScrollbarSize()
	{
		RectF changeHor = new RectF();
		RectF changeVer = new RectF();
		
		getScrollBarRect(changeHor, changeVer);

		mHorizontalRect = changeHor;
		mVerticalRect = changeVer;
		
		OnScrollLayoutSize();
		
		if(m_oScrollHandler.hasMessages(SCROLL_LAYOUT_UPDATE))
			m_oScrollHandler.removeMessages(SCROLL_LAYOUT_UPDATE);
		m_oScrollHandler.sendEmptyMessageDelayed(SCROLL_LAYOUT_UPDATE, 100);
	}

	@Override
	public boolean onDown( MotionEvent arg0 )
	{
		if(arg0.getAction() == MotionEvent.ACTION_DOWN)
		{
			if(mOldScrollRect == null)
				mOldScrollRect = new RectF();
			else
				mOldScrollRect.top = mOldScrollRect.bottom = mOldScrollRect.right = mOldScrollRect.left = -1;
				
			// The thumb's current top is read from the spacer height, and its bottom from the
			// spacer plus thumb height, so the snapshot matches what is on screen.
			mOldScrollRect.top = m_oVerticalTop.getHeight();
			mOldScrollRect.bottom = m_oVerticalTop.getHeight() + m_oVerticalCenter.getHeight();
			
			mOldScrollRect.left = m_oHorizontalLeft.getWidth();
			mOldScrollRect.right = m_oHorizontalLeft.getWidth() + m_oHorizontalCenter.getWidth();
		}
		return false;
	}

	@Override
	public boolean onFling( MotionEvent arg0, MotionEvent arg1, float arg2, float arg3 )
	{
		return false;
	}

	@Override
	public void onLongPress( MotionEvent arg0 )
	{
	}

	/**
	 * Thumb left times step gives the document x, clamped so the view never passes the document's
	 * right edge, and returned negated as an offset. Example: step 3 with a document 3000 wide and
	 * a view 1000 wide. Left 400 gives -1200; left 800 gives 2400, which is clamped to 2000 and
	 * returned as -2000.
	 */
	private int getPosX()
	{
		float posX = mHorizontalRect.left*mHorizontalStep;
		
		EV.SCROLLINFO_EDITOR screenInfo = m_oNativeInterface.IGetScrollInfo_Editor();
		if(posX > (screenInfo.nWidth - mActivity.getSurfaceView().getWidth()))
			posX = screenInfo.nWidth - mActivity.getSurfaceView().getWidth();
		
		return (int)-posX;
	}

	private int getPosY()
	{
		float posY = mVerticalRect.top*mVerticalStep;
		
		EV.SCROLLINFO_EDITOR screenInfo = m_oNativeInterface.IGetScrollInfo_Editor();
		if(posY > (screenInfo.nHeight - mActivity.getSurfaceView().getHeight()))
			posY = screenInfo.nHeight - mActivity.getSurfaceView().getHeight();
		
		return (int)-posY;
	}

	@Override
	public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY )
	{
		if(mScrollMode == SCROLL_MODE.SCROLL_HORIZON)
			OnMoveHorizontalScroll(e1, e2, distanceX, distanceY);
		else if(mScrollMode == SCROLL_MODE.SCROLL_VERTICAL)
			OnMoveVerticalScroll(e1, e2, distanceX, distanceY);

		// The position is pushed after every scroll event using the zoom cached by initVariable,
		// even when no axis moved.
		mCoreInterface.ISNoteSetZoomPos( mCurrentZoom, getPosX(), getPosY() );
		return false;
	}

	@Override
	public void onShowPress( MotionEvent arg0 )
	{
	}

	@Override
	public boolean onSingleTapUp( MotionEvent arg0 )
	{
		return false;
	}
	
	public void onOrientationChangedByUXNoteActivity()
	{
		
		// The Handler is bound to the calling thread's looper. After 500 ms the bars are
		// recomputed; this path can show them but never hides them.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				initVariable();
				initScrollbarSize();
					
				if(!m_bCustomScroll)
					return;
				
				if(mCoreInterface.getCurrentZoomRatio() > 100)
					setShow(true);
				else
					return;
			}
			
		}, 500);
	}
	
	/**
	 * Created with the constructing thread's looper. Each message then hops to the UI thread
	 * before touching layout params.
	 */
	public Handler m_oScrollHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case SCROLL_LAYOUT_UPDATE:
					mActivity.runOnUiThread(new Runnable() {
                        public void run() 
                        {
                        	OnButtonLayoutInit();
                        }
                    });
					break;
					
				case SCROLL_LAYOUT_INIT:
					mActivity.runOnUiThread(new Runnable() {
                        public void run() 
                        {
                        	OnScrollLayoutSize();
                        }
                    });
					break;
			}
		}
	};
	
	public void getScrollBarRect(RectF a_oHor, RectF a_oVer)
	{
		// Editor mode 0 takes the position from screen info; other modes use the editor scroll
		// info's current position.
		if( m_oNativeInterface.mEditorMode == 0 )
		{
			EV.SCREEN_INFO screenInfo = m_oNativeInterface.IGetScreenPos();
			getScrollBarRect(a_oHor, a_oVer, screenInfo.nX, screenInfo.nY, screenInfo.nWidth, screenInfo.nHeight);
		}
		else
		{
			EV.SCROLLINFO_EDITOR screenInfo = m_oNativeInterface.IGetScrollInfo_Editor();
			getScrollBarRect(a_oHor, a_oVer, screenInfo.nCurPosX, screenInfo.nCurPosY, screenInfo.nWidth, screenInfo.nHeight);
		}
	}
	
	/**
	 * Thumb length is proportional to view size over document size, and its start is proportional
	 * to position over document size, with a floor of mScrollBarMinSize.
	 */
	protected final void getScrollBarRect(RectF h, RectF v, float x, float y, float docWidth, float docHeight)
	{
		RectF screenRect = new RectF(0, 0, m_oView.getWidth(), m_oView.getHeight());

		//**************************************************************
		// Horizental scroll bar check
		//**************************************************************
		if( (docWidth > screenRect.width()) && (m_oNativeInterface.EV().getConfigInfo().nReflowState == 0) )
		{
			// The horizontal outline stops short of the right edge by the bar thickness so it does
			// not overlap the vertical bar. It appears only when the document is wider than the
			// view and reflow state is 0.
			RectF scrollBarHOutline = new RectF(mScrollBarMargin, mScrollBarMargin, screenRect.right - mScrollBarMargin - mScrollBarThickness, screenRect.bottom - mScrollBarMargin);	
			
			// Example: view 1000x800, document 3000 wide, x 1500. The outline width is 1000-4-10-4
			// = 982, so left = 4+491 = 495, width = 982*1000/3000 ≈ 327.3, and top = 800-4-10 =
			// 786.
			float horizentalSx = scrollBarHOutline.left + (scrollBarHOutline.width() * x / docWidth);
			float horizentalSy = scrollBarHOutline.bottom - mScrollBarThickness;
			float horizentalWidth = (scrollBarHOutline.width() * screenRect.width()) / docWidth;
			
			if(horizentalWidth < mScrollBarMinSize)
				horizentalWidth = mScrollBarMinSize;
			
			// Pulls the start back only far enough that the minimum length fits inside the
			// outline.
			if(horizentalSx+mScrollBarMinSize > scrollBarHOutline.right)
				horizentalSx = scrollBarHOutline.right - mScrollBarMinSize;
			
			h.set(horizentalSx, horizentalSy, horizentalSx + horizentalWidth, horizentalSy + mScrollBarThickness);
		}
		else
		{
			h.set(-1, -1, -1, -1);
		}
		
		//**************************************************************
		// Vertical scroll bar check
		//**************************************************************
		if( (docHeight > screenRect.height()) )
		{
			// The vertical outline leaves the bottom bar's thickness free, and the thumb sits
			// against the right edge.
			RectF scrollBarVOutline = new RectF(mScrollBarMargin, mScrollBarMargin, screenRect.right - mScrollBarMargin, screenRect.bottom - mScrollBarMargin - mScrollBarThickness);	
			
			float verticalSx = scrollBarVOutline.right - mScrollBarThickness;
			float verticalSy = scrollBarVOutline.top + (scrollBarVOutline.height() * y / docHeight );
			float verticalHeight = (scrollBarVOutline.height() * screenRect.height()) / docHeight;

			if(verticalHeight < mScrollBarMinSize)
				verticalHeight = mScrollBarMinSize;

			if(verticalSy + mScrollBarMinSize > scrollBarVOutline.bottom)
				verticalSy = scrollBarVOutline.bottom - mScrollBarMinSize;
				
			v.set(verticalSx, verticalSy, verticalSx + mScrollBarThickness, verticalSy + verticalHeight);
		}
		else
		{
			v.set(-1, -1, -1, -1);
		}
	}
	
	
	/**
	 * Returns the stored rect itself, so changes made by a caller change the scrollbar state.
	 */
	public RectF getHorizontalRect()
	{
		if(mHorizontalRect == null)
			mHorizontalRect = new RectF();
		
		return mHorizontalRect;
	}
	
	public RectF getVeritcalRect()
	{
		if(mVerticalRect == null)
			mVerticalRect = new RectF();
		
		return mVerticalRect;
	}

	public boolean isCustomScroll()
	{
		return false;
	}
	
	/**
	 * Stores the flag and shows or hides the bars at once, whatever the zoom.
	 */
	public void setScrollEnable(boolean a_bEnable)
	{
		m_bCustomScroll = a_bEnable;
		setShow(m_bCustomScroll);
	}
	
	public void setScrollbarRect(float posX, float posY)
	{
		
	}
	
	/**
	 * During a drag, only the dragged axis's rect is replaced and no layout update is queued. When
	 * idle, identical edges return early; otherwise both rects are stored by reference and a
	 * debounced spacer update is scheduled.
	 */
	public void setScrollbarRect(RectF a_oHorizonScroll, RectF a_oVerticalScroll)
	{
		if(mScrollMode == SCROLL_MODE.SCROLL_HORIZON)
		{
			mHorizontalRect = a_oHorizonScroll;
		}
		else if(mScrollMode == SCROLL_MODE.SCROLL_VERTICAL)
		{
			mVerticalRect = a_oVerticalScroll;
		}
		else
		{
			if( mHorizontalRect.left == a_oHorizonScroll.left && mHorizontalRect.right == a_oHorizonScroll.right && mVerticalRect.top == a_oVerticalScroll.top && mVerticalRect.bottom == a_oVerticalScroll.bottom)
				return;

			mHorizontalRect = a_oHorizonScroll;
			mVerticalRect = a_oVerticalScroll;
		
			if(m_oScrollHandler.hasMessages(SCROLL_LAYOUT_UPDATE))
				m_oScrollHandler.removeMessages(SCROLL_LAYOUT_UPDATE);
			m_oScrollHandler.sendEmptyMessageDelayed(SCROLL_LAYOUT_UPDATE, 100);
		}
	}
	
	private SCROLL_MODE mScrollMode	= SCROLL_MODE.SCROLL_NONE;
	/**
	 * Moves the snapshot by the total x distance since press, then clamps while keeping the width.
	 * Example: snapshot 100..300 dragged by -150 gives -50..150, which is clamped to 0..200.
	 */
	private void OnMoveHorizontalScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		RectF HorRect = new RectF();
		float CurX = e2.getX() - e1.getX();
 
		HorRect.left = mOldScrollRect.left + CurX;
		HorRect.right = mOldScrollRect.right + CurX;
		HorRect.top = mHorizontalRect.top;
		HorRect.bottom = mHorizontalRect.bottom;

		if(HorRect.left < 0)
		{
			HorRect.left = 0 ;
			HorRect.right = mOldScrollRect.right - mOldScrollRect.left;
		}
			
		if(HorRect.right > mScrollMaxRight)
		{
			HorRect.left = mScrollMaxRight - (mOldScrollRect.right - mOldScrollRect.left);
			HorRect.right = mScrollMaxRight;
		}
		
		mHorizontalRect = HorRect;
	}
	
	
	/**
	 * The vertical twin of OnMoveHorizontalScroll: it shifts by the total y distance and clamps to
	 * 0..mScrollMaxBottom while keeping the height.
	 */
	private void OnMoveVerticalScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		RectF VerRect = new RectF();
		float CurY = e2.getY() - e1.getY();
 
		VerRect.top = mOldScrollRect.top  + CurY;
		VerRect.bottom = mOldScrollRect.bottom + CurY;
		VerRect.left = mVerticalRect.left;
		VerRect.right = mVerticalRect.right;
		
		if(VerRect.top < 0)
		{
			VerRect.top = 0 ;
			VerRect.bottom = mOldScrollRect.bottom - mOldScrollRect.top;
		}
			
		if(VerRect.bottom > mScrollMaxBottom)
		{
			VerRect.top = mScrollMaxBottom - (mOldScrollRect.bottom - mOldScrollRect.top);
			VerRect.bottom = mScrollMaxBottom;
		}
		
		mVerticalRect = VerRect;
	}
	
	/**
	 * Sets each center thumb's length to its rect's extent, truncated to int; a -1 rect gives 0.
	 */
	private void OnScrollLayoutSize()
	{
		ViewGroup.LayoutParams horizonScroll = m_oHorizontalCenter.getLayoutParams();
		ViewGroup.LayoutParams verticalScroll = m_oVerticalCenter.getLayoutParams();
		
		horizonScroll.width = (int)(mHorizontalRect.right - mHorizontalRect.left);
		verticalScroll.height = (int)(mVerticalRect.bottom - mVerticalRect.top);
		
		m_oHorizontalCenter.setLayoutParams(horizonScroll);
		m_oVerticalCenter.setLayoutParams(verticalScroll);
	}
	
	/**
	 * Sets the spacer sizes from the rect's top and left, which positions the thumbs. It also ends
	 * the drag by clearing mScrollMode.
	 */
	public void OnButtonLayoutInit()
	{

		ViewGroup.LayoutParams verLayout = m_oVerticalTop.getLayoutParams();
		ViewGroup.LayoutParams horLayout = m_oHorizontalLeft.getLayoutParams();
		
		verLayout.height = (int)mVerticalRect.top;
		horLayout.width = (int)mHorizontalRect.left;

		m_oVerticalTop.setLayoutParams(verLayout);
		m_oHorizontalLeft.setLayoutParams(horLayout);
		
		mScrollMode = SCROLL_MODE.SCROLL_NONE;
	}
}

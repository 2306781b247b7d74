/*
 * Slides between note pages in view mode: a horizontal drag or a prev/next button shows a
 * full-screen overlay window holding three ImageViews (previous page, a snapshot of the current
 * page, next page), which move together and then animate one slot left or right, after which the
 * activity is told to change page. The inner PageBitmapBuffer caches up to 16 neighbour-page
 * bitmaps, fetching them one at a time from the core interface through a handler queue; each
 * arriving bitmap is stored and, if it is a current neighbour, pushed to its ImageView through
 * m_oOperatorHandler. m_nState, m_bDragging and m_nAnimType are shared by the touch path and the
 * animation callbacks. onNoteOpened must run first because it builds the buffer, the default
 * bitmap and the overlay, and onNoteDestroy removes the overlay window. Page indices are 1-based
 * and wrap, so the page before 1 is the last page.
 */
package com.privenex.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoLog;
import com.privenex.common.UxDocViewerBase;
import com.privenex.note.UxNoteActivity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

/**
 * Receives note lifecycle, mode, layout and touch callbacks, and is the listener of every
 * AnimatorSet started by doAnimation.
 */
public class UiAnimPteSlideOperator extends UiAnimPteOperator implements Animator.AnimatorListener
{
	/**
	 * Log tag used for every state change and for orientation changes.
	 */
	private static final String MANAGER = "anim_state";
	
	/**
	 * Drag and animation states kept in m_nState; while it is STATE_SIP_HIDING, onMotionEvent
	 * consumes touches until m_sipHandler resets it.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_CANCEL = -1;
	public static final int STATE_READY_DRAG = 2;
	public static final int STATE_SHORT_DRAG = 3;
	public static final int STATE_DRAGING = 4;
	public static final int STATE_PREV_PLAYING = 6;
	public static final int STATE_NEXT_PLAYING = 7;
	public static final int STATE_CURR_PLAYING = 8;
	public static final int STATE_SIP_HIDING = 21;
	
	/**
	 * m_nAnimType takes one of these; any non-zero value means an animation is running and makes
	 * onMotionEvent consume touches.
	 */
	public static final int ANIM_TYPE_PREV = 1;
	public static final int ANIM_TYPE_NEXT = 2;
	public static final int ANIM_TYPE_CURR = 3;
	public static final int ANIM_TYPE_DRAG = 4;
	public static final int ANIM_TYPE_CURR_ONE_PAGE = 5;
	
	/**
	 * A drag can only start when the zoom ratio equals exactly 100 in portrait or 160 in
	 * landscape; a drag longer than PAGETURN_INTERVAL turns the page, and PAGE_PADDING is the gap
	 * between neighbouring page images.
	 */
	final int ZOOM_PORT = 100;
	final int ZOOM_LAND = 160;
	final int PAGETURN_INTERVAL = 100;
	final int PAGE_PADDING = 30;
	
	/**
	 * Movement below this on both axes is not yet classified as horizontal or vertical.
	 */
	static final int TOUCH_TOLERANCE = 20;
	
	UiAnimationManager m_oAnimMan = null;

	// activity
	UxNoteActivity m_oNoteActivity = null;
	protected CoCoreFunctionInterface m_oCoreInterface = null;
	PageBitmapBuffer m_oBitmapBuffer = null;
	
	// page
	boolean m_bLand = false;
	int m_nPageIndex = 0;
	int m_nPageCount = 0;
	
	boolean m_bEdit = true;
	boolean m_bPageGalleryShow = false;

	// layout
	int m_nAppY = 0;
	/**
	 * Top of the document area (action bar plus toolbar height); touches count as on the document
	 * only between m_nY and m_nY + m_nDocHeight.
	 */
	int m_nY = 0;
	int m_nWidth = 0;
	int m_nDocHeight = 0;
	
	int m_nAnimType = 0;
	
	FrameLayout m_oFrame = null;
	ImageView m_oPrev = null;
	ImageView m_oCurr = null;
	ImageView m_oNext = null;
	View m_oBG = null;
	WindowManager m_oWinMan = null;
	
	/**
	 * White placeholder shown for a neighbour page whose bitmap is not cached yet; it is sized to
	 * the screen width and document height and rebuilt on layout changes.
	 */
	Bitmap m_oDefaultBitmap = null;;
	
	boolean m_bDragging = false;
	
	/**
	 * Touch-down point and release X; the button paths reset both X values to 0 so that
	 * doAnimation runs for the full 500 ms.
	 */
	float m_fFirstX = 0.0f;
	float m_fFirstY = 0.0f;
	float m_fLastX = 0.0f;
	
	int m_nState = STATE_IDLE;
	
	/**
	 * Copy of the current surface, owned here and recycled before each new copy and on destroy.
	 */
	Bitmap m_oCurrBitmap = null;	
		
	@Override
	public void onNoteOpened( UxNoteActivity a_oNoteActivity, boolean a_bEditMode)
	{
		// updateSizeInfo must run before createDefaultBitmap and createPteView, because both size
		// and place things from m_nWidth, m_nDocHeight and m_nY.
		m_oAnimMan = UiAnimationManager.instance();
		m_oNoteActivity = a_oNoteActivity;
		
		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		
		Configuration config = a_oNoteActivity.getApplicationContext().getResources().getConfiguration();
		m_bLand = ( config.orientation == Configuration.ORIENTATION_LANDSCAPE );
		
		updateSizeInfo();
		
		m_bEdit = a_bEditMode;
		
		createDefaultBitmap();
		
		m_oBitmapBuffer = new PageBitmapBuffer();
		
		createPteView();
		
		setState( STATE_IDLE );
	}
	
	@Override
	public void onNoteDestroy()
	{
		// Releases cached pages, the placeholder and the snapshot before the overlay window is
		// removed, keeping the UiAnimMemCheck counter balanced.
		m_oBitmapBuffer.clearAll();
		
		if ( m_oDefaultBitmap != null )
		{
			if ( !m_oDefaultBitmap.isRecycled() )
				m_oDefaultBitmap.recycle();
			UiAnimMemCheck.decreaseCount( "UiAnimPteSlideOperator.onNoteDestroy" );
			m_oDefaultBitmap = null;
		}
		
		recycleCurrBitmap();
		
		destroyPteView();
		
		setState( STATE_IDLE );
	}
	
	@Override
	public void onPageIndexChanged( int a_nPageIndex, boolean a_bCreateDoc )
	{
		// Neighbours are refreshed only in view mode with the gallery hidden, and only when the
		// core reports a different page than the cached m_nPageIndex.
		if ( m_bEdit == false && m_bPageGalleryShow == false )
		{
			if ( m_nPageIndex != a_nPageIndex )
			{
				onPrevNextPageChanged();
			}
		}
	}
	
	@Override
	public void onPageCountChanged( int a_nPageCount )
	{
		// Unlike onPageIndexChanged, this ignores whether the page gallery is shown.
		if ( m_bEdit == false )
		{
			if ( m_nPageCount != a_nPageCount )
			{
				onPrevNextPageChanged();
			}
		}
	}
	
	@Override
	public void onPageEditorChanged()
	{
		// Every cached page image is dropped, since the pages may now render differently.
		if ( m_oBitmapBuffer != null )
			m_oBitmapBuffer.clearAll();
		
		onPrevNextPageChanged();
	}
	
	@Override
	public void onModeChanged( boolean a_bEdit )
	{
		if ( m_bEdit != a_bEdit )
		{
			m_bEdit = a_bEdit;
			
			// Entering edit mode hides the overlay, ends any drag and frees the cache, so no slide
			// can run while editing.
			if ( a_bEdit == true )
			{
				clearPteView();
				cancelDragPage();
				m_oBitmapBuffer.clearAll();
			}
			else
			{
				if ( m_bPageGalleryShow == false )
				{
					// With the soft keyboard still up, the refresh waits 400 ms in
					// STATE_SIP_HIDING; m_sipHandler then resets the state and refreshes the
					// neighbours.
					if ( m_oNoteActivity.isIMEShow()) {
						
						setState( STATE_SIP_HIDING );
						m_sipHandler.sendEmptyMessageDelayed(0, 400);
					}
					else {
						onPrevNextPageChanged();
					}
					
					
				}
			}
		}
	}
	
	@Override
	public void onLayoutChanged()
	{
		// Orientation is read again because the screen size and the zoom ratio needed for a drag
		// depend on it; cached bitmaps are dropped because their width no longer matches.
		Configuration config = m_oNoteActivity.getApplicationContext().getResources().getConfiguration();
		m_bLand = ( config.orientation == Configuration.ORIENTATION_LANDSCAPE );
		
		updateSizeInfo();
		updateViewPort();
		
		clearPteView();
		cancelDragPage();
		createDefaultBitmap();
		m_oBitmapBuffer.clearAll();
		
		if ( m_bEdit == false && m_bPageGalleryShow == false )
		{
			onPrevNextPageChanged();
		}
	}
	
	@Override
	public void onOrientationChanged( boolean a_bLand )
	{
		CoLog.d( MANAGER, "onOrientationChanged : " + a_bLand );
		// Does the same rebuild as onLayoutChanged, but only when the orientation really changed.
		if ( m_bLand != a_bLand )
		{
			m_bLand = a_bLand;
			updateSizeInfo();
			updateViewPort();
			
			clearPteView();
			cancelDragPage();
			createDefaultBitmap();
			m_oBitmapBuffer.clearAll();
			
			if ( m_bEdit == false && m_bPageGalleryShow == false )
			{
				onPrevNextPageChanged();
			}
		}
	}
	
	@Override
	public void onPageGalleryShow( boolean a_bShow )
	{
		// Showing the gallery tears down any slide state; hiding it refreshes neighbours again in
		// view mode.
		if ( m_bPageGalleryShow != a_bShow )
		{
			m_bPageGalleryShow = a_bShow;
			
			if ( m_bPageGalleryShow == true )
			{
				clearPteView();
				cancelDragPage();
				m_oBitmapBuffer.clearAll();
			}
			else
			{
				if ( m_bEdit == false )
				{
					onPrevNextPageChanged();
				}
			}
		}
	}
	
	/**
	 * Syncs index and count from the core, drops cached pages more than 7 steps away (counting
	 * around the wrap), then prefetches neighbours only when page drag or page turn is enabled and
	 * the keyboard is hidden.
	 */
	public void onPrevNextPageChanged()	{
		m_nPageIndex = m_oCoreInterface.getCurrentPageIndex();
		m_nPageCount = m_oCoreInterface.getPageCount();
		m_oBitmapBuffer.clearAutoExcept2( m_nPageIndex );
		
		if ( UiAnimationManager.instance().m_bPageDrag == true || UiAnimationManager.instance().m_bPageTurn == true ) {
			if ( m_oNoteActivity.isIMEShow() == false )
				m_oBitmapBuffer.requestPrevNext( m_nPageIndex, m_nPageCount );
		}
	}
	
	@Override
	public void onPrevPageButtonClick()
	{
		if ( m_bEdit == false )
		{
			// Drawing of the document is locked for the whole slide; the previous image may still
			// be the white placeholder if its fetch has not finished.
			lockDocDraw( true );
			
			m_fFirstX = 0;
			m_fLastX = 0;
			
			m_oPrev.setImageBitmap( getPrevBitmap() );
			m_oCurrBitmap = createCurrBitmap();
			m_oCurr.setImageBitmap( m_oCurrBitmap );
			m_oNext.setImageBitmap( getNextBitmap() );
			
			// Rest layout: with width 1080, prev sits at -1110, current at 0 and next at 1110, and
			// doPrevAnimation moves them to 0, 1110 and 2220.
			m_oPrev.setX( -m_nWidth - PAGE_PADDING );
			m_oCurr.setX( 0 );
			m_oNext.setX( m_nWidth + PAGE_PADDING );
			
			m_oFrame.setVisibility( View.VISIBLE );
			doPrevAnimation();
			
			// Queues a fetch for any neighbour of the current index that is still missing.
			m_oBitmapBuffer.requestPrevNext( m_nPageIndex, m_nPageCount );
		}
	}
	
	@Override
	public void onNextPageButtonClick()
	{
		if ( m_bEdit == false )
		{
			lockDocDraw( true );
			
			m_fFirstX = 0;
			m_fLastX = 0;
			
			m_oPrev.setImageBitmap( getPrevBitmap() );
			m_oCurrBitmap = createCurrBitmap();
			m_oCurr.setImageBitmap( m_oCurrBitmap );
			m_oNext.setImageBitmap( getNextBitmap() );
			
			m_oPrev.setX( -m_nWidth - PAGE_PADDING );
			m_oCurr.setX( 0 );
			m_oNext.setX( m_nWidth + PAGE_PADDING );

			m_oFrame.setVisibility( View.VISIBLE );
			doNextAnimation();
			
			m_oBitmapBuffer.requestPrevNext( m_nPageIndex, m_nPageCount );
		}
	}

	@Override
	public void onPrevPageByFlick()
	{
		//do nothing
	}

	@Override
	public void onNextPageByFlick()
	{
		//do nothing
	}

	@Override
	public boolean onMotionEvent( MotionEvent a_oEv )
	{	
		// Returning false lets the event through to the document and true consumes it; the checks
		// run in order, so a shown keyboard, a single page or edit mode pass events on, while the
		// SIP delay and a running animation swallow them.
		if ( ( a_oEv.getAction() == MotionEvent.ACTION_DOWN ) && ( a_oEv.getButtonState() == MotionEvent.BUTTON_SECONDARY ) )
			return false;
		
		if ( m_oNoteActivity.isIMEShow() == true )
			return false;

		if ( m_nPageCount == 1 )
			return false;
		
		if ( getState() == STATE_SIP_HIDING )
			return true;
		
		if ( m_bEdit == true )
			return false;
		
		if ( m_nAnimType != 0 )
			return true;
		
		float x = a_oEv.getX();
		float y = a_oEv.getY();

		// A drag only begins on ACTION_DOWN at the exact portrait or landscape zoom ratio and
		// inside the document area.
		if ( m_bDragging == false )
		{
			int currentZoom = m_oCoreInterface.getCurrentZoomRatio();
			CoLog.d( "anim_pte", "currentZoom " + currentZoom );
			
			int zoomRatio = ZOOM_PORT;

			if ( m_bLand == true )
				zoomRatio = ZOOM_LAND;
			
			if ( a_oEv.getAction() == MotionEvent.ACTION_DOWN && zoomRatio == currentZoom )
			{
				if ( y > m_nY && y < m_nY + m_nDocHeight )
				{
					startDragPage( x, y );
				} 
			}
		}
		else
		{
			if ( a_oEv.getAction() == MotionEvent.ACTION_MOVE )
			{
				// dragPage returns true only once the drag counts as horizontal; until then moves
				// still reach the document.
				if ( dragPage(x, y) )
					return true;
			}
			else if ( a_oEv.getAction() == MotionEvent.ACTION_UP )
			{
				if ( m_oFrame.getVisibility() == View.VISIBLE )
				{
					// After the slide is decided, the event location is reset to the touch-down
					// point before it is passed on as unconsumed.
					finishDragPage( a_oEv.getX() );
					a_oEv.setLocation( m_fFirstX, m_fFirstY );
				}
				else
				{
					// The overlay never appeared (short tap or vertical cancel); a release at
					// exactly the down X returns to idle unless the drag was already cancelled.
					if ( getState() != STATE_CANCEL && x == m_fFirstX )
					{
						setState( STATE_IDLE );
					}
					m_bDragging = false;
				}
			}
			else
			{
				// Any other action, such as a second finger, ends the drag; a second finger inside
				// the document is passed on, and anything else is consumed.
				cancelDragPage();
				
				if ( MotionEvent.ACTION_POINTER_DOWN == a_oEv.getActionMasked() ) 
				{
					float py = a_oEv.getY( a_oEv.getActionIndex() );
					if ( py > m_nY && py < m_nY + m_nDocHeight )
					{
						return false;
					}
				}
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Message codes come from PageBitmapBuffer.onResponseBitmap: 1 refreshes the previous image
	 * and 2 the next image with the newly cached bitmap.
	 */
	public void onMessage( Message a_oMsg )
	{
		switch ( a_oMsg.what )
		{
		case 1:			
			m_oPrev.setImageBitmap( getPrevBitmap() );
			break;
		case 2:
			m_oNext.setImageBitmap( getNextBitmap() );
			break;
		}
	}
	
	private void updateSizeInfo()
	{
		// m_nY is derived from the bar heights, so the overlay children line up with the document
		// area below the bars.
		UiCoordinates coordinates = UiAnimationManager.instance().getCoordinates( m_oNoteActivity );
		m_nAppY = coordinates.m_nAppTop;
		
		m_nY = coordinates.m_nActionbarHeight + coordinates.m_nToolbarHeight;
		m_nWidth = coordinates.m_nScreenWidth;
		m_nDocHeight = coordinates.m_nDocHeight;
	}
	
	/**
	 * Moves the existing overlay children to the new document top and resizes the grey background;
	 * views not yet created are skipped.
	 */
	private void updateViewPort()
	{
		if ( m_oPrev != null )
			m_oPrev.setY( m_nY );
		
		if ( m_oCurr != null )
			m_oCurr.setY( m_nY );
			
		if ( m_oNext != null )
			m_oNext.setY( m_nY );
		
		if ( m_oBG != null )
		{
			m_oBG.setY( m_nY );
			m_oBG.getLayoutParams().width = m_nWidth;
			m_oBG.getLayoutParams().height = m_nDocHeight;
		}
	}
	
	private void createDefaultBitmap()
	{
		// The old placeholder is recycled and the memory counter decremented before a new one is
		// made, so each layout change keeps one counted placeholder.
		if ( m_oDefaultBitmap != null )
		{
			if ( !m_oDefaultBitmap.isRecycled() )
				m_oDefaultBitmap.recycle();
			UiAnimMemCheck.decreaseCount( "UiAnimPteSlideOperator.createDefaultBitmap" );
		}

		m_oDefaultBitmap = Bitmap.createBitmap( m_nWidth, m_nDocHeight, Bitmap.Config.RGB_565 );
		UiAnimMemCheck.increaseCount( "UiAnimPteSlideOperator.createDefaultBitmap" );
		
		Canvas tmpCanvas = new Canvas( m_oDefaultBitmap );
		tmpCanvas.drawColor( 0XFFFFFFFF );
	}
	
	public void createPteView()
	{
		// The overlay is a separate full-screen translucent window added through WindowManager,
		// hidden until a slide is shown.
		m_oFrame = new FrameLayout( m_oNoteActivity );
		m_oWinMan = ( WindowManager ) m_oNoteActivity.getSystemService( Context.WINDOW_SERVICE );
		m_oFrame.setVisibility( View.INVISIBLE );
		
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		
		params.x = 0;
		params.y = 0;
		
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.format = PixelFormat.TRANSLUCENT;

		m_oFrame.setBackgroundColor( 0x00000000 );
		m_oWinMan.addView( m_oFrame, params );
		
		// BG
		m_oBG = new View( m_oFrame.getContext() );
		m_oBG.setLayoutParams( new ViewGroup.LayoutParams( m_nWidth, m_nDocHeight ) );
		m_oBG.setY( m_nY );
		m_oBG.setBackgroundColor( 0XFF5A595A );
		m_oFrame.addView( m_oBG );
			
		m_oPrev = new ImageView( m_oFrame.getContext() );
		m_oPrev.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
		m_oPrev.setY( m_nY );
		m_oFrame.addView( m_oPrev );
		
		m_oCurr = new ImageView( m_oFrame.getContext() );
		m_oCurr.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
		m_oCurr.setY( m_nY );
		m_oFrame.addView( m_oCurr );
		
		m_oNext = new ImageView( m_oFrame.getContext() );
		m_oNext.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
		m_oNext.setY( m_nY );
		m_oNext.setBackgroundColor( 0XFFFFFFFF );
		m_oFrame.addView( m_oNext );
	}
	
	public Bitmap createCurrBitmap()
	{
		// The previous snapshot is recycled first, so callers must store the result in
		// m_oCurrBitmap for the next call or onNoteDestroy to free it.
		recycleCurrBitmap();
		UiAnimMemCheck.increaseCount( "UiAnimPteSlideOperator.createCurrBitmap" );
		return Bitmap.createBitmap( m_oNoteActivity.getSurfaceView().getCurrentBitmap() );
	}
	
	public void recycleCurrBitmap()
	{
		// Only recycles a live bitmap, so the counter is not decremented twice, and nulls the
		// field afterwards.
		if ( m_oCurrBitmap != null && !m_oCurrBitmap.isRecycled() )
		{
			m_oCurrBitmap.recycle();
			UiAnimMemCheck.decreaseCount( "UiAnimPteSlideOperator.setState" );
			m_oCurrBitmap = null;
		}
	}
	
	public void destroyPteView()
	{
		// Must be paired with the addView in createPteView.
		m_oWinMan.removeView( m_oFrame );
	}
	
	public void startDragPage( float a_x, float a_y )
	{
		// Repeated ACTION_DOWN events during a drag do not reset the start point.
		if (m_bDragging) {
			return;
		}
		
		// Images are loaded now, but the overlay stays invisible until dragPage sees a clearly
		// horizontal move.
		setState( STATE_READY_DRAG );
		
		m_bDragging = true;
		m_fFirstX = a_x;
		m_fFirstY = a_y;

		m_oBitmapBuffer.requestPrevNext( m_nPageIndex, m_nPageCount );
	
		
		m_oPrev.setImageBitmap( getPrevBitmap() );
		m_oCurrBitmap = createCurrBitmap();
		m_oCurr.setImageBitmap( m_oCurrBitmap );
		m_oNext.setImageBitmap( getNextBitmap() );
	
	}
	
	public boolean dragPage( float a_x, float a_y )
	{
		
		if ( m_bDragging == true )
		{
			// Classification happens only while the overlay is hidden: down at (500,800) moving to
			// (510,805) is SHORT_DRAG, to (505,830) is vertical and cancels the drag, and to
			// (530,810) shows the overlay.
			if ( m_oFrame.getVisibility() == View.INVISIBLE )
			{
				float intervalX = a_x - m_fFirstX;
				float intervalY = a_y - m_fFirstY;
								
				if ( Math.abs( intervalX ) < TOUCH_TOLERANCE && Math.abs( intervalY ) < TOUCH_TOLERANCE )
				{
					if ( intervalX == 0 && intervalY == 0 )
						setState( STATE_READY_DRAG );
					else
						setState( STATE_SHORT_DRAG );
					return false;
				}
				else
				{
					if ( Math.abs( intervalX ) < Math.abs( intervalY ) )
					{
						m_bDragging = false;
						setState( STATE_CANCEL );
						return false;
					}
					else
					{
						// Any toolbar playback is stopped before the page starts to slide.
						if ( m_oNoteActivity.getNoteToolbar().isPlaying() == true )
							m_oNoteActivity.getNoteToolbar().forceStop();
						
						m_oFrame.setVisibility( View.VISIBLE );
						setState( STATE_DRAGING );
						m_oPrev.setVisibility( View.VISIBLE );
						m_oCurr.setVisibility( View.VISIBLE );
						m_oNext.setVisibility( View.VISIBLE );
						m_oBG.setVisibility( View.VISIBLE );
					}
				}
			}
			
			// All three images follow the finger: moving from X 500 to 650 with width 1080 and
			// padding 30 gives translations of -960, 150 and 1260.
			float x = -( m_fFirstX - a_x );
			m_oPrev.setTranslationX( x - m_nWidth - PAGE_PADDING );
			m_oCurr.setTranslationX( x );
			m_oNext.setTranslationX( x + m_nWidth + PAGE_PADDING );
			
			return true;
		}
		return false;
	}

	public void finishDragPage( float a_x )
	{
		if ( m_bDragging == true )
		{
			m_fLastX = a_x;
			m_bDragging = false;
			
			// Moving right by more than 100 turns to the previous page and moving left to the next
			// page; e.g. 500 to 560 only hides the overlay, with no snap-back animation.
			float interval = m_fLastX - m_fFirstX;
			
			if ( Math.abs( interval ) > PAGETURN_INTERVAL ) 
			{
				// 페이지 변경하고
				if ( interval > 0 )
				{
					doPrevAnimation();
				}
				else
				{
					doNextAnimation();
				}
			}
			else 
			{
				setState( STATE_IDLE );
				m_oFrame.setVisibility( View.INVISIBLE );
			}
		
		}
	}
	
	public void clearPteView()
	{
		// Only drops the image references and hides the overlay; m_oCurrBitmap stays owned here
		// until recycleCurrBitmap.
		if ( m_oPrev != null )
			m_oPrev.setImageBitmap( null );
		
		if ( m_oCurr != null )
			m_oCurr.setImageBitmap( null );
		
		if ( m_oNext != null )
			m_oNext.setImageBitmap( null );
		
		if ( m_oFrame != null )
			m_oFrame.setVisibility( View.INVISIBLE );
	}
	
	public void cancelDragPage() 
	{
		// No effect unless a drag is in progress, so it is harmless on the layout and mode-change
		// paths.
		if ( m_bDragging == true )
		{
			m_oFrame.setVisibility( View.INVISIBLE );
			m_bDragging = false;
			setState( STATE_IDLE );
		}
	}
	
	void doPrevAnimation()
	{
		// Targets shift every image one slot right, putting the previous page at 0.
		setState( STATE_PREV_PLAYING );
		
		m_nAnimType = ANIM_TYPE_PREV;
		doAnimation( 0, m_nWidth + PAGE_PADDING, 2*m_nWidth + PAGE_PADDING * 2 );
	}
	
	void doNextAnimation()
	{
		// Targets shift every image one slot left, putting the next page at 0.
		setState( STATE_NEXT_PLAYING );
		
		m_nAnimType = ANIM_TYPE_NEXT;
		doAnimation( -2*m_nWidth - PAGE_PADDING * 2, -m_nWidth - PAGE_PADDING, 0 );
	}
	
	void doCurrAnimation()
	{
		// Targets are the rest positions, returning the images to where they were before the drag.
		setState( STATE_CURR_PLAYING );
		
		m_nAnimType = ANIM_TYPE_CURR;
		doAnimation( -m_nWidth - PAGE_PADDING, 0, m_nWidth + PAGE_PADDING );
	}
	
	void doAnimation( float a_fPrev, float a_fCurr, float a_fNext )
	{        	
		// The play reference taken here is released in onAnimationEnd.
		lockDocDraw( true );
		UiAnimationManager.instance().increasePlayRef();
		
		// Each holder has a single value, so each animator runs from the view's current x to that
		// target.
		PropertyValuesHolder pvhOfPrev = PropertyValuesHolder.ofFloat( "x", a_fPrev );        	
		PropertyValuesHolder pvhOfCurr = PropertyValuesHolder.ofFloat( "x", a_fCurr );
		PropertyValuesHolder pvhOfNext = PropertyValuesHolder.ofFloat( "x", a_fNext );
		
		ObjectAnimator[] arrPVH = new ObjectAnimator[]
    	{ 
			ObjectAnimator.ofPropertyValuesHolder( m_oPrev, pvhOfPrev ),
			ObjectAnimator.ofPropertyValuesHolder( m_oCurr, pvhOfCurr ),
			ObjectAnimator.ofPropertyValuesHolder( m_oNext, pvhOfNext)
    	};
		
		AnimatorSet set = new AnimatorSet();
		set.playTogether( arrPVH );
		
		// Time scales with the distance left: width 1000 after a 300 px drag gives 500 × 700/1000
		// = 350 ms, and a button press with both X values at 0 gives 500 ms.
		long duration = (long)( 500 * ( (float) ( m_nWidth - Math.abs( m_fLastX - m_fFirstX ) ) / m_nWidth ) );
		set.setDuration( duration );
		
		set.addListener( this );
		set.start();
	}

	/**
	 * One cache slot: page index, its bitmap, and a cancel flag used for a request already sent to
	 * the core.
	 */
	class PageBitmapItem
	{
		public Bitmap 	m_oBitmap = null;
		public int 		m_nPageIndex = 0;
		public boolean 	m_bCancel = false;
		public int 		m_nWidth = 0;
		
		public PageBitmapItem()
		{
		}

		public PageBitmapItem( int a_nPageIndex )
		{
			m_nPageIndex = a_nPageIndex;
		}
	}
	
	/**
	 * Fixed array of 16 slots searched linearly, holding at most one slot per page; requests wait
	 * in m_oQueue, and only one at a time (m_oCurrentReq) is sent to the core.
	 */
	class PageBitmapBuffer implements UxDocViewerBase.PageThumbnailLoadListener
	{	
		final int m_nMax = 16;
		
		PageBitmapItem[] m_arrList = null;
		PageBitmapItem item = null;
		
		private LinkedList<PageBitmapItem> m_oQueue = null;
		private PageBitmapItem m_oCurrentReq = null;
		
		final float m_fRatio = 1.4f;
			
		public PageBitmapBuffer()
		{
			m_arrList = new PageBitmapItem[m_nMax];
			for ( int i = 0; i < m_nMax; i++ )
				m_arrList[i] = null;
			
			m_oQueue = new LinkedList<PageBitmapItem>();
		}
		
		public void logAll()
		{
			for ( int i = 0; i < m_nMax; i++ )
			{
				if ( m_arrList[i] == null )
					CoLog.d( "anim_pte", "bitmap " + i + " == null" );
				else
					CoLog.d( "anim_pte", "bitmap " + i + " == " + m_arrList[i].m_nPageIndex );
			}
		}
		
		public void clearAll()
		{
			// Recycles every cached bitmap, then cancels queued and in-flight fetches so nothing
			// stale is stored afterwards.
			for ( int i = 0; i < m_nMax; i++ )
			{
				if ( m_arrList[i] != null )
				{
					if ( !m_arrList[i].m_oBitmap.isRecycled() )
					{
						m_arrList[i].m_oBitmap.recycle();
						UiAnimMemCheck.decreaseCount( "UiAnimPteSlideOperator.PageBitmapBuffer.clearAll" );
					}
					m_arrList[i] = null;
				}
			}
			cancelRequest();
		}
		
		public void clear( int a_nPageIndex )
		{
			for ( int i = 0; i < m_nMax; i++ )
			{
				if ( m_arrList[i] == null )
				{
					continue;
				}
				
				// setItem keeps pages unique, so the first match is the only one.
				if ( m_arrList[i].m_nPageIndex == a_nPageIndex )
				{
					if ( !m_arrList[i].m_oBitmap.isRecycled() )
					{
						m_arrList[i].m_oBitmap.recycle();
						UiAnimMemCheck.decreaseCount( "UiAnimPteSlideOperator.PageBitmapBuffer.clear" );
					}
					m_arrList[i] = null;
					break;
				}
			}
		}
		
		public void clearExcept( int... a_nPageIndexs )
		{
			for ( int i = 0; i < m_nMax; i++ )
			{
				if ( m_arrList[i] == null )
				{
					continue;
				}
				
				boolean bExcept = false;
				
				// Keeps a slot if its page is in the given list and recycles it otherwise.
				for ( int j = 0; j < a_nPageIndexs.length; j++ )
				{
					if ( bExcept == true )
					{
						continue;
					}
					
					if ( m_arrList[i].m_nPageIndex == a_nPageIndexs[j] )
						bExcept = true;
				}
				
				if ( bExcept == false )
				{
					if ( !m_arrList[i].m_oBitmap.isRecycled() )
					{
						m_arrList[i].m_oBitmap.recycle();
						UiAnimMemCheck.decreaseCount( "UiAnimPteSlideOperator.PageBitmapBuffer.clearExcept" );
					}
					m_arrList[i] = null;
				}
			}
		}
		
		public void clearAutoExcept2( int a_nPageIndex )
		{
			for ( int i = 0; i < m_nMax; i++ )
			{
				if ( m_arrList[i] == null )
					continue;
				
				int nCount = 0;
				
				// A slot is dropped only when all 15 window positions (current ±7, wrapped into
				// 1..count) differ from its page; with 20 pages and current 2 the window wraps to
				// 15..20 and 1..9, so page 12 goes, and with 3 pages every page appears in the
				// window and nothing is dropped.
				for ( int j = a_nPageIndex - 7; j <= a_nPageIndex + 7; j++ )
				{
					int pageIndex = j;
					
					if ( pageIndex < 1 )
						pageIndex += m_nPageCount;
					else if ( pageIndex > m_nPageCount)
						pageIndex -= m_nPageCount;
					
					// Re-checked because the slot may have been nulled earlier in this inner loop.
					if ( m_arrList[i] != null )
					{
						if (m_arrList[i].m_nPageIndex != pageIndex)
						{
							nCount++;
							
							if ( nCount == 15 )
							{
								CoLog.d( "anim_pte", "recycle " + m_arrList[i].m_nPageIndex );
								
								if ( !m_arrList[i].m_oBitmap.isRecycled() )
								{
									m_arrList[i].m_oBitmap.recycle();
									UiAnimMemCheck.decreaseCount( "UiAnimPteSlideOperator.PageBitmapBuffer.clearAutoExcept2" );
								}
								
								m_arrList[i] = null;
							}
						}
					}
				}
				
			}
		}

		public synchronized void setItem( int a_nPageIndex, Bitmap a_oBitmap )
		{
			// An existing slot for the page gets the new bitmap and the old one is recycled;
			// otherwise the first empty slot is used, and if all 16 are taken the method returns
			// without storing it.
			for ( int i = 0; i < m_nMax; i++ )
			{
				if ( m_arrList[i] == null )
					continue;
				
				if ( m_arrList[i].m_nPageIndex == a_nPageIndex )
				{
					if ( !m_arrList[i].m_oBitmap.isRecycled() )
					{
						m_arrList[i].m_oBitmap.recycle();
						UiAnimMemCheck.decreaseCount( "UiAnimPteSlideOperator.PageBitmapBuffer.setItem" );
					}
					m_arrList[i].m_oBitmap = a_oBitmap;
					return;
				}
			}

			for ( int i = 0; i < m_nMax; i++ )
			{
				if ( m_arrList[i] == null )
				{
					m_arrList[i] = new PageBitmapItem();
					m_arrList[i].m_nPageIndex = a_nPageIndex;
					m_arrList[i].m_oBitmap = a_oBitmap;
					return;
				}
			}	
		}
		
		public Bitmap getItem( int a_nPageIndex )
		{
			// Returns null when the page is not cached.
			for ( int i = 0; i < m_nMax; i++ )
			{
				if ( m_arrList[i] != null && m_arrList[i].m_nPageIndex == a_nPageIndex )
				{
					return m_arrList[i].m_oBitmap;
				}
			}
			return null;
		}
		
		// Queues the previous and next page images that are missing or have the wrong width.
		public void requestPrevNext( int a_nCurrentPage, int a_nPageCount )
		{
			CoLog.d( "anim_pte", "requestPrevNext current" + a_nCurrentPage );
			
			// Cancelling first means only the newest neighbours are fetched; e.g. 5 pages at page
			// 1 queue pages 5 and 2, while 2 pages at page 1 give prev = next = 2, so page 2 is
			// queued once.
			cancelRequest();
			if ( a_nPageCount <= 1 )
				return;
			
			int prev = a_nCurrentPage - 1;
			int next = a_nCurrentPage + 1;
			
			if ( prev == 0 )
				prev = a_nPageCount;
			
			if ( next > a_nPageCount )
				next = 1;
			
			if ( prev == next )
				prev = 0;
			
			if ( prev != 0 )
			{
				Bitmap oBitmap = getItem( prev );
				if ( oBitmap == null || oBitmap.getWidth() != m_nWidth )
					m_oQueue.add( new PageBitmapItem( prev ) );
			}
			
			if ( next != 0 )
			{
				Bitmap oBitmap = getItem( next );
				if ( oBitmap == null || oBitmap.getWidth() != m_nWidth )
					m_oQueue.add( new PageBitmapItem( next ) );
			}
			
			if ( m_oQueue.size() != 0 )
				m_oRequestHandler.sendEmptyMessage( 0 );
		}
		
		public boolean isRequest()
		{
			// True while anything is queued or a fetch is still outstanding.
			return ( ( m_oQueue.size() != 0 ) || ( m_oCurrentReq != null ) );
		}

		public void request( int a_nPage, int a_nPageCount )
		{
			CoLog.d( "anim_pte", "request current " + a_nPage );
			
			int page = a_nPage;
			
			// An index outside 1..a_nPageCount is ignored, so nothing is queued.
			if ( page < 1 || page > a_nPageCount )
				page = 0;
			
			if ( page != 0 )
			{
				Bitmap oBitmap = getItem( page );
				if ( oBitmap == null || oBitmap.getWidth() != m_nWidth )
					m_oQueue.add( new PageBitmapItem( page ) );
			}

			if ( m_oQueue.size() != 0 )
				m_oRequestHandler.sendEmptyMessage( 0 );
		}
		
		public void cancelRequest()
		{
			// A fetch already sent cannot be stopped, so it is only flagged; its response is then
			// discarded in onResponseBitmap.
			m_oQueue.clear();
			if ( m_oCurrentReq != null )
				m_oCurrentReq.m_bCancel = true;
		}
		
		Handler m_oRequestHandler = new Handler()
		{
			@Override
			public void handleMessage( Message a_oMsg )
			{
				// Starts a fetch only when none is outstanding, which serialises calls to
				// getAnimationImage; onResponseBitmap sends the next message.
				if ( m_oQueue.size() != 0 && m_oCurrentReq == null )
				{
					m_oCurrentReq = m_oQueue.removeFirst();
					m_oCoreInterface.getAnimationImage( m_oCurrentReq.m_nPageIndex, m_nWidth, m_nDocHeight );
				}
			}
		};
		
		/*************************************************************
		 * 
		 * PageThumbnailLoadListener
		 * 
		 **************************************************************/		

		@Override
		public void OnDrawThumbnailBitmap( int a_nPageIndex, Bitmap a_oBitmap, int a_nReqResult )
		{
			// The incoming bitmap is recycled once onResponseBitmap has returned.
			onResponseBitmap( a_nPageIndex, a_oBitmap );
			
			if ( a_oBitmap != null && !a_oBitmap.isRecycled() )
				a_oBitmap.recycle();
		}

		@Override
		public int getRequestType()
		{
			// Fixed request type code reported to the thumbnail loader.
			return 5;
		}
		
		public void onResponseBitmap( int a_nParam, Bitmap a_oBitmap )
		{
			CoLog.d( "anim_pte", "onResponseBitmap a_nParam : " + a_nParam );
			
			int nPageIndex = 0;
			
			// A response is stored only for a live, uncancelled request with a bitmap; otherwise
			// nPageIndex stays 0, no ImageView is refreshed, and the queue still moves on.
			if ( m_oCurrentReq != null && m_oCurrentReq.m_bCancel == false && a_oBitmap != null )
			{
				CoLog.d( "anim_pte", "request image : response " + m_oCurrentReq.m_nPageIndex + " m_nPageIndex " + m_nPageIndex );
				CoLog.d( "anim_pte", "request image : response image size(" + a_oBitmap.getWidth() + "," + a_oBitmap.getHeight() + ")" );
				CoLog.d( "anim_pte", "request image : response m_nDocHeight " + m_nDocHeight );
				
				Bitmap b = null;
				
				// Same width: only the height is cut down to the document height. Other widths are
				// scaled uniformly by the width ratio, e.g. 540 into 1080 scales by 2.0.
				if ( a_oBitmap.getWidth() == m_nWidth )
				{
					int height = Math.min( a_oBitmap.getHeight(), m_nDocHeight );
					b = Bitmap.createBitmap( a_oBitmap, 0, 0, a_oBitmap.getWidth(), height );
					UiAnimMemCheck.increaseCount( "UiAnimPteSlideOperator.PageBitmapBuffer.onResponseBitmap" );
				}
				else
				{
					b = Bitmap.createBitmap( m_nWidth, m_nDocHeight, Bitmap.Config.RGB_565 );
					UiAnimMemCheck.increaseCount( "UiAnimPteSlideOperator.PageBitmapBuffer.onResponseBitmap" );
					
					float fScale = (float) m_nWidth / a_oBitmap.getWidth();
					
					Canvas canvas = new Canvas( b );
					Paint paint = new Paint();
		            Matrix m = new Matrix();
		            m.setScale( fScale, fScale );
		            
		            canvas.drawBitmap( a_oBitmap, m, paint );

				}
				
				setItem( m_oCurrentReq.m_nPageIndex, b );
				
				nPageIndex = m_oCurrentReq.m_nPageIndex;
			}
			// Clearing the outstanding request lets the request handler start the next queued
			// page.
			m_oCurrentReq = null;
			
			int prev = m_nPageIndex - 1;
			
			if ( prev == 0 )
				prev = m_nPageCount;
			
			int next = m_nPageIndex + 1;
			if ( next > m_nPageCount )
				next = 1;
			
			// Uses the outer current page; with two pages prev equals next, so only message 1 is
			// sent.
			if ( prev == nPageIndex )
				m_oOperatorHandler.sendEmptyMessage( 1 );
			else if ( next == nPageIndex )
				m_oOperatorHandler.sendEmptyMessage( 2 );
			
			
			logAll();
			if ( m_oQueue.size() != 0 )
				m_oRequestHandler.sendEmptyMessage( 0 );
		}
		
		// capture function , test
		private void savePicture( int pageIndex, Bitmap a_oBitmap ) {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream("/sdcard/capture" + pageIndex + ".png");
				a_oBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				// PNG is a lossless format, the compression factor (100) is ignored
			} catch (FileNotFoundException e) {
			} finally {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void onEndPageTurnAnimation()
	{
		// Undoes the drawing lock and play reference taken in doAnimation.
		lockDocDraw( false );
		
		m_oNoteActivity.onEndPTEAnimation();
		
		m_oAnimMan.decreasePlayRef();
	}
	
	@Override
	public void onAnimationCancel( Animator animation )
	{		
		// Restores document drawing and hides the overlay.
		lockDocDraw( false );
		
		m_oFrame.setVisibility( View.INVISIBLE );
	}

	@Override
	public void onAnimationEnd( Animator animation )
	{
		lockDocDraw( false );
		
		UiAnimationManager.instance().decreasePlayRef();
		m_oNoteActivity.onEndPTEAnimation(); 
		
		// The page move, overlay hide and state reset are posted to run after this callback
		// returns; m_nAnimType goes back to 0 there, which lets onMotionEvent accept touches
		// again.
		Handler handler = new Handler();
			handler.post( new Runnable()
			{
				public void run() 
				{
					if ( m_nAnimType == ANIM_TYPE_PREV ) {
						m_oNoteActivity.movePrevPage();
					}
					else if ( m_nAnimType == ANIM_TYPE_NEXT )	{
						m_oNoteActivity.moveNextPage();
					}
					
					m_oFrame.setVisibility( View.INVISIBLE );
					
					m_nAnimType = 0;
					
					setState( STATE_IDLE );
				}
			});
		}

	@Override
	public void onAnimationRepeat( Animator animation )
	{
	}

	@Override
	public void onAnimationStart( Animator animation )
	{
		// 다음, 이전을 실행하기 위해서 FittoWidth Ratio 일 때만 가능하다
		int nCurrentZoomRatio = m_oCoreInterface.getCurrentZoomRatio();
		int nFitToWidthRatio = m_oCoreInterface.getFitToWidthRatio();
		
		if ( nCurrentZoomRatio != nFitToWidthRatio )
		{
			m_oCoreInterface.setZoom( m_oCoreInterface.getFitToWidthRatio() );
		}
	}
	

	@Override
	public boolean isDragPage() 
	{
		// True from touch-down until release, cancel or a vertical move.
		return m_bDragging;
	}

	public boolean isPteReady() {
		boolean bPrev = true, bNext = true;
		
		// The first page counts as having its previous image and the last page its next image.
		if ( m_nPageIndex == 1 )
			bPrev = true;
		else
			bPrev = ( getPrevBitmap() != null );
		
		if ( m_nPageIndex == m_nPageCount )
			bNext = true;
		else
			bNext = ( getNextBitmap() != null );

		return ( bPrev && bNext );
	}

	public void lockDocDraw( boolean a_bLock ) 
	{
		// The activity flag is set directly; unlocking also redraws all document contents at once.
		m_oNoteActivity.m_bDrawDisable = a_bLock;
		if ( a_bLock == false )
			m_oNoteActivity.getSurfaceView().drawAllContents();
	}
	
	public Bitmap getPrevBitmap()
	{
		// A single page shows the live surface bitmap, the page before 1 is the last page, and an
		// uncached neighbour falls back to the white placeholder.
		Bitmap ret = m_oDefaultBitmap;
		
		if ( m_nPageCount == 1 )
		{
			ret = m_oNoteActivity.getSurfaceView().getCurrentBitmap();
		}
		else
		{
			if ( m_nPageIndex - 1 < 1 )
				ret = m_oBitmapBuffer.getItem( m_nPageCount );
			else
				ret = m_oBitmapBuffer.getItem( m_nPageIndex - 1 );
		
			if ( ret == null )
				ret = m_oDefaultBitmap;
		}
		return ret;
	}
	
	public Bitmap getNextBitmap()
	{
		// Mirrors getPrevBitmap: the page after the last is page 1.
		Bitmap ret = m_oDefaultBitmap;
		
		if ( m_nPageCount == 1 )
		{
			ret = m_oNoteActivity.getSurfaceView().getCurrentBitmap();
		}
		else
		{
			if ( m_nPageIndex + 1 > m_nPageCount )
				ret = m_oBitmapBuffer.getItem( 1 );
			else
				ret = m_oBitmapBuffer.getItem( m_nPageIndex + 1 );
		
			if ( ret == null )
				ret = m_oDefaultBitmap;
		}
		return ret;
	}

	@Override
	public void onResponseBitmap( int a_nParam, Bitmap a_oBitmap )
	{
		// m_oBitmapBuffer is null until onNoteOpened runs, so earlier responses are dropped.
		if ( m_oBitmapBuffer != null )
			m_oBitmapBuffer.onResponseBitmap( a_nParam, a_oBitmap );
	}
	
	/**
	 * Runs 400 ms after edit mode is left with the keyboard up, ending STATE_SIP_HIDING and
	 * loading neighbours.
	 */
	Handler m_sipHandler  = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			setState( STATE_IDLE );
			onPrevNextPageChanged();
		}
	};
	
	/**
	 * Relays cache-update messages from PageBitmapBuffer to onMessage on this handler's thread.
	 */
	public Handler m_oOperatorHandler = new Handler()
	{
		@Override
		public void handleMessage( Message a_oMsg )
		{
			onMessage( a_oMsg );
		}
	};
	
	/**
	 * Every transition is logged under the MANAGER tag.
	 */
	public void setState( int a_nState )
	{
		m_nState = a_nState;
		CoLog.d( MANAGER, "state == " + m_nState );
	}

	@Override
	public int getState() 
	{		
		return m_nState;
	}
}

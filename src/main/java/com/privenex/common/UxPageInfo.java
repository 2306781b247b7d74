/*
 * Draws a zoom-ratio badge and scroll bars over the document surface and fades them out shortly
 * after engine events. setPageInfoTimer maps an engine callback ID to a display type, marks the
 * bars shown and starts a Timer. Every 50 ms its task lowers mScrollBarAlpha and redraws the view,
 * then clears the shown state after 1.5 seconds. onDraw, run during the view's redraw, reads
 * mPageInfoType, mbScrollbar and mScrollBarAlpha, which the timer thread writes, and places the
 * bars from engine scroll data through getScrollBarRect. Starting and ending a timer lock this
 * object, so only the newest task can clear the state.
 */
package com.privenex.common;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.note.UxNoteActivity;
import com.privenex.uxcontrol.uicontrol.UiNoteToolbar;
import com.privenex.uxcontrol.uicontrol.UiScrollbar;
import com.sec.android.app.snotebook.R;

import java.util.Timer;
import java.util.TimerTask;

public class UxPageInfo implements E.EDVA_PAGE_INFO_TYPE, E.EV_GUI_EVENT, E.EV_EDITMODETYPE, E.EV_DOCEXTENSION_TYPE {

	/**
	 * When true, onDraw skips the scroll bars entirely, custom-scroll case included; the zoom
	 * badge is unaffected.
	 */
	private boolean mSuppressDrawScroll;

	// 0: none, 1: scroll bar, 2: scroll bar and zoom ratio
	protected int mPageInfoType		= 0;
	/**
	 * Current fade timer, null when no fade is running; it is replaced and cleared under this
	 * object's lock.
	 */
	protected Timer mPageInfoTimer	= null;

	
	/**
	 * Full bar alpha. Each new PageInfoTask resets mScrollBarAlpha to it, and the fade runs from
	 * it down to 0.
	 */
	protected final int mInitialScrollBarAlpha = 230;
	protected int mScrollBarAlpha = mInitialScrollBarAlpha;
	/**
	 * Set when a timer starts and cleared when its task finishes; onDraw draws the bars while it
	 * is true.
	 */
	protected boolean mbScrollbar = false;
	
	// Scroll bar
	protected final float mScrollBarThickness = 10.f;					// thickness of scroll bar
	/**
	 * Shortest bar length, three thicknesses or 30 px, so very long documents still give a visible
	 * bar.
	 */
	protected final float mScrollBarMinSize = mScrollBarThickness * 3.f;// min size of scroll bar
	protected final float mScrollBarMargin = 4.f;						// margin of scroll bar
	
	ICoEngineInterface m_oEngineInterface = null;
	/** Main view UxSurfaceView. */
	UxSurfaceView m_oSurfaceView = null;
	
	/**
	 * Badge image decoded once in the constructor; its size sets the badge rectangle in onDraw.
	 */
	private Bitmap m_oBackground = null;
	private CoCoreFunctionInterface m_oCoreInterface = null;
	
	/**
	 * Top offset of the badge in pixels; setSheetIndicator moves it from 13 to 38.
	 */
	private int m_nIndicatorPosition = 13;
	private boolean m_bShowPageInfo = true;
	

	/**
	 * When set, it receives the bar rectangles before drawing, and drawScrollBar then skips the
	 * vertical bar.
	 */
	private OnDrawScrollbarListener mOnDrawScrollbarListener;
	/** Told when the page rectangle on the screen changes. */
	public static interface OnSetRectChanged {
		public void onSetRectChanged();
	}

	/**
	 * Receives the horizontal and vertical rectangles; a bar that is not needed has all
	 * coordinates set to -1.
	 */
	public static interface OnDrawScrollbarListener {
		public void onDrawScrollbar(RectF h, RectF v);
	}
	
	UxPageInfo(UxSurfaceView a_oView, ICoEngineInterface a_oInterface) {
		m_oEngineInterface = a_oInterface;
		m_oSurfaceView = a_oView;
		
		final BitmapFactory.Options oOptions = new BitmapFactory.Options();
        oOptions.inDither = true;
        oOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Decoded as ARGB_8888 with dithering, once here rather than on every frame.
		m_oBackground = BitmapFactory.decodeResource(m_oSurfaceView.getResources(), R.drawable.pagenumber_bg, oOptions);
		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
	}

		
	/** Page Info timer kill. */
    public synchronized void killPageInfoTimer(){
		// Stops the fade without resetting mbScrollbar or the page info type.
		if (mPageInfoTimer != null)
		{
			mPageInfoTimer.cancel();
			mPageInfoTimer = null;
		}
    }

    /** Page Info type check. */
	protected int getPageInfoType(int nCallBackID) {
		// Returns 0 for no display, 1 for the scroll bar only and 2 for the scroll bar with the
		// zoom badge. For document types 5 and 20 only the type-2 callback IDs count, so all
		// others show nothing.
		int nRetType = 0;
		if(m_oSurfaceView.m_nDocType != 5 &&
		   m_oSurfaceView.m_nDocType != 20 ) {
			switch (nCallBackID){
				case 2:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 27:
				case 61:
				case 284:
					nRetType = 1;
					break;
					
				case 14:
				case 16:
				case 17:
				case 18:
				case 19:
					nRetType = 2;
					break;
				default:
					break;
			}
		}
		else {
			switch (nCallBackID){
				case 14:
				case 16:
				case 17:
				case 18:
				case 19:
					nRetType = 2;
					break;
				default:
					break;
			}
		}
		return nRetType;
	}

	/** Suppresses drawing of the scroll bars. */
	public void setSuppressScrollDraw(boolean suppress){
		mSuppressDrawScroll = suppress;
	}
	
	
	/** 
	 * Shows the page info for the given callback and starts the fade-out timer.
	 */
	public synchronized void setPageInfoTimer(int nCallBackID) {
		// Callback IDs that map to 0 leave any running fade untouched.
		int nPageInfoType = getPageInfoType(nCallBackID);
		if (nPageInfoType == 0) {
			return;
		}
		
		// A running fade is cancelled so the new one restarts at full alpha. Its task then sees a
		// different current timer and will not clear the new state.
		if(mPageInfoTimer != null){
			mPageInfoTimer.cancel();
			mPageInfoTimer = null;
			setPageInfoType(0);
		}
		
		mbScrollbar = true;
		setPageInfoType(nPageInfoType);
      
        if (mPageInfoTimer == null) {
      		mPageInfoTimer = new Timer();
      		PageInfoTask oTask = new PageInfoTask(System.currentTimeMillis());
      		oTask.mTimer = mPageInfoTimer;
      		// Runs the task at once and then every 50 ms on the timer's own thread.
      		mPageInfoTimer.schedule(oTask, 0, 50);
        }   
	}

	protected void setPageInfoType(int nType) {
		mPageInfoType = nType;
	}
	
	/** draw page info, scroll bar. */
	public void onDraw(Canvas canvas, Bitmap bmpContents) {
		// zoom ratio indicator
		if (m_bShowPageInfo && mPageInfoType == 2) {
			// Read on each frame for the current zoom ratio.
			EV.CONFIG_INFO ConfigInfo = m_oEngineInterface.IGetConfig();
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			// The badge rectangle sits 9 px in from the view's right edge and m_nIndicatorPosition
			// below the top, sized to the background image.
			RectF bgRect = new RectF((float)m_oSurfaceView.getWidth() - m_oBackground.getWidth() -9, 
									(float)m_nIndicatorPosition, 
									(float)m_oSurfaceView.getWidth() -9, 
									(float)m_oBackground.getHeight() + m_nIndicatorPosition);
			int temp_TopMargin = 0;
			
			if (m_oSurfaceView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT	
				&& (((UxNoteActivity)m_oSurfaceView.m_oActivity).getNoteToolbar().getInteractionMode()) == UiNoteToolbar.InteractionMode.HAND_WRITING	
				&& ((UxNoteActivity)m_oSurfaceView.m_oActivity).getNoteToolbar().getRecognitionMode() == UiNoteToolbar.RecognitionMode.TEXT){
				
				// In portrait layout with handwriting input and text recognition, the badge moves
				// 70 px down; the offset is added to both the image and the text.
				temp_TopMargin = 70;
			}
				
				
			canvas.drawBitmap(m_oBackground, bgRect.left, bgRect.top + temp_TopMargin, paint);
			
			// SRC mode writes the text colour over the badge pixels instead of blending with them.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			paint.setColor(0xffffffff);
			paint.setTextSize(20);
			paint.setTextAlign(Paint.Align.CENTER);
				
			Paint.FontMetrics fm = paint.getFontMetrics();
			float x = bgRect.left + bgRect.width() / 2;
            // Subtracting half of ascent plus descent centres the glyphs on the badge middle.
            // Example: ascent -15 and descent 5 move the baseline 5 px below the centre.
            float y = bgRect.top + bgRect.height() / 2 - (fm.ascent + fm.descent) / 2 + temp_TopMargin;				 
              
			// Example: an engine zoom ratio of 160 gives floor(160 / 1.6) = 100, shown as 100%.
			int nZoomRatio = (int) Math.floor(ConfigInfo.nZoomRatio/1.6);
			String szPage = new StringBuilder().append(Integer.toString(nZoomRatio)).append("%").toString();				            
			canvas.drawText(szPage, x, y, paint);            
		}
		
		// Custom-scroll mode draws the bars even when no timer is running.
		if(!mSuppressDrawScroll && (mbScrollbar || UiScrollbar.getInstance().isCustomScroll())){
			RectF	rectBarH	= new RectF();	
			RectF	rectBarV	= new RectF();	

			getScrollBarRect(rectBarH, rectBarV);
			if(UiScrollbar.getInstance().isCustomScroll()){
				UiScrollbar oScrollbar = UiScrollbar.getInstance();
				// Custom scroll uses a fixed alpha of 226, overwriting the timer's fade value.
				mScrollBarAlpha = 226;
				
				drawScrollBar(canvas, rectBarH, rectBarV);
				oScrollbar.setScrollbarRect(rectBarH, rectBarV);
			}else{
				if (mOnDrawScrollbarListener != null) {
					mOnDrawScrollbarListener.onDrawScrollbar(rectBarH, rectBarV);
				}
				drawScrollBar(canvas, rectBarH, rectBarV);
			}
		}
		
	}

	/**
	 * get scroll bar rectangles.
	 * 
	 * @param a_oHor	: horizontal 
	 * @param a_oVer	: vertical
	 */
	public void getScrollBarRect(RectF a_oHor, RectF a_oVer) {
		// Editor mode 0 takes position and size from the screen info; any other mode takes them
		// from the editor scroll info.
		if (m_oEngineInterface.mEditorMode == 0) {		
			EV.SCREEN_INFO screenInfo = m_oEngineInterface.IGetScreenPos();
			getScrollBarRect(a_oHor, a_oVer, screenInfo.nX, screenInfo.nY, screenInfo.nWidth, screenInfo.nHeight);
		} else {
			// get editor document start(x, y).
			EV.SCROLLINFO_EDITOR screenInfo = m_oEngineInterface.IGetScrollInfo_Editor();
			getScrollBarRect(a_oHor, a_oVer, screenInfo.nCurPosX, screenInfo.nCurPosY, screenInfo.nWidth, screenInfo.nHeight);
		}
	}

	/**
	 * get scroll bar rectangles.
	 * 
	 * @param h	: horizontal scroll bar
	 * @param v	: vertical scroll bar
	 * @param docWidth	: 문서 너비
	 * @param docHeight	: 문서 높이
	 */
	protected final void getScrollBarRect(RectF h, RectF v, float x, float y, float docWidth, float docHeight) {

		// Bar position and length are proportional to the scroll position and
		// the visible part of the document; the length never drops below mScrollBarMinSize.
		Rect outRect = new Rect();
		outRect.top			= 0;
		outRect.left		= 0;
		// The screen rectangle is the whole view from (0, 0).
		outRect.right		= outRect.left + m_oSurfaceView.getWidth();
		outRect.bottom		= outRect.top + m_oSurfaceView.getHeight();
		RectF oOutRect = new RectF(outRect);

		// set scroll start point
		if (docWidth > oOutRect.width() && m_oEngineInterface.EV().getConfigInfo().nReflowState == 0) {
			// active doc rect
			RectF activeRect	= new RectF(mScrollBarMargin, mScrollBarMargin, oOutRect.right - mScrollBarMargin - mScrollBarThickness, oOutRect.bottom - mScrollBarMargin);
			// Example: view width 1000, document width 4000, x at 1000. The active strip runs from
			// 4 to 986 (width 982), so the bar starts at 4 + 982 * 1000 / 4000 = 249.5 and is 982
			// * 1000 / 4000 = 245.5 long.
			float horizentalSx	= activeRect.left + (activeRect.width() * x / docWidth);
			float horizentalSy	= activeRect.bottom - mScrollBarThickness;
			float horizentalWidth = activeRect.width() * oOutRect.width() / docWidth;
			
			if (horizentalWidth < mScrollBarMinSize) horizentalWidth = mScrollBarMinSize;
			
			// Pulls the start back so at least the minimum length fits inside the active strip;
			// for example, a start of 970 becomes 986 - 30 = 956.
			if (horizentalSx + mScrollBarMinSize > activeRect.right) horizentalSx	= activeRect.right - mScrollBarMinSize;
			h.set(horizentalSx, horizentalSy, horizentalSx + horizentalWidth, horizentalSy + mScrollBarThickness);
		}
		else {
			// no width scroll bar
			h.set(-1, -1, -1, -1);
		}

		// The vertical bar follows the same rules. Its active strip ends one thickness above the
		// bottom margin, so it stops above the horizontal bar's row.
		if (docHeight > oOutRect.height()) {
			// active doc rect
			RectF activeRect	= new RectF(mScrollBarMargin, mScrollBarMargin, oOutRect.right - mScrollBarMargin, oOutRect.bottom - mScrollBarMargin - mScrollBarThickness);
			float verticalSx	= activeRect.right - mScrollBarThickness;
			float verticalSy	= activeRect.top + (activeRect.height() * y / docHeight);
			// Example: view height 800 and document height 3200 give an active height of 782 and a
			// bar 782 * 800 / 3200 = 195.5 long.
			float verticalHeight = activeRect.height() * oOutRect.height() / docHeight;
			
			if (verticalHeight < mScrollBarMinSize) verticalHeight = mScrollBarMinSize;
			if (verticalSy + mScrollBarMinSize > activeRect.bottom) verticalSy = activeRect.bottom - mScrollBarMinSize;

			v.set(verticalSx, verticalSy, verticalSx + mScrollBarThickness, verticalSy + verticalHeight);
		}
		else {
			// no height scroll bar
			v.set(-1, -1, -1, -1);
		}
			
	}

	/**
	 * Draw Rect(Scroll Bar)
	 * @param canvas
	 * @param hor
	 * @param ver
	 */
	protected void drawScrollBar(Canvas canvas, RectF hor, RectF ver) {
		Paint paint = new Paint();
		paint.setColor(Color.DKGRAY);
		// Alpha comes from mScrollBarAlpha, so each redraw shows the current fade step.
		paint.setAlpha(mScrollBarAlpha);
		canvas.drawRoundRect(hor, 5.f, 5.f, paint);
		// With a listener set, only the horizontal bar is drawn here.
		if(mOnDrawScrollbarListener == null)
			canvas.drawRoundRect(ver, 5.f, 5.f, paint);
	}

	/**
	* PageInfoTask
	*/
	class PageInfoTask extends TimerTask {
		
		/**
		 * Timeline from the start time: full alpha until 650 ms, a 200 ms fade until 850 ms, alpha
		 * 0 until 1500 ms, then the timer stops.
		 */
		protected final long mInfoInterval = 1500;						// time to show
		protected final long mScrollBarInterval = mInfoInterval - 850;	// time to show srcoll bar
		protected final long mAnimInterval = 200;						// time to anim
		/**
		 * Alpha lost per millisecond of fade: 230 / 200 = 1.15.
		 */
		protected final float mMinusRatio = 230 / (float)mAnimInterval;	// alpha value
		
		long mStartTime;
		/** Timer that runs this task. */
		Timer mTimer;
		
		PageInfoTask(long startTime) {
			super();
			mStartTime = startTime;
			// Resetting here makes a restarted fade begin at full alpha.
			mScrollBarAlpha = mInitialScrollBarAlpha;
		}
		
		@Override
		public void run() {
			// Ticks before 650 ms change nothing and do not redraw.
			long diffTime = System.currentTimeMillis() - mStartTime;
			
			// set alpha
			if(diffTime >= mScrollBarInterval){
				// kill timer
				if (diffTime >= mInfoInterval) {
					synchronized (UxPageInfo.this) {
						// The task runs on the Timer thread while other code may replace the
						// timer, so only the task of the current timer clears the shown state.
						if (mPageInfoTimer != mTimer) {
							return;
						}
						mScrollBarAlpha = 0;
						mPageInfoTimer.cancel();
						mPageInfoTimer = null;
						mbScrollbar = false;
						setPageInfoType(0);
					}
				}else if (diffTime > mScrollBarInterval && diffTime < (mScrollBarInterval+mAnimInterval)) {// fade out
					// Example: at 750 ms the alpha is 230 - 100 * 1.15 = 115.
					mScrollBarAlpha = (int)((float)mInitialScrollBarAlpha - (float)(diffTime - mScrollBarInterval) * mMinusRatio);
				}
				else {
					// Covers exactly 650 ms and the span from 850 ms up to 1500 ms.
					mScrollBarAlpha = 0;
				}
				
				// Each tick from 650 ms on redraws so the new alpha shows; a NullPointerException
				// during the redraw stops the timer.
				try {
					if (m_oSurfaceView.canDraw())
						m_oSurfaceView.drawAllContents();
				}
				catch(NullPointerException e) {
					if(mPageInfoTimer != null){
						mPageInfoTimer.cancel();
						mPageInfoTimer = null;
					}
				}
			}
		}
	}
	
	public void setSheetIndicator() {
		m_nIndicatorPosition = 38;		
	}
	
	public void showPageInfo(boolean a_bShow) {
		m_bShowPageInfo = a_bShow;
	}
	
	public void setOnDrawScrollbarListener(OnDrawScrollbarListener l) {
		mOnDrawScrollbarListener = l;
	}
}

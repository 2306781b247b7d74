/*
 * Turns touch callbacks into engine view commands: a fling becomes a scaled, inverted flick, and a
 * second finger during a drag starts a pinch zoom. m_nGestureStatus is the shared state.
 * onMultiTouchDownProc enters GESTURE_PINCH_ZOOM only from GESTURE_DRAG and records the starting
 * spacing and zoom ratio. onMultiTouchDragProc then scales that ratio by how far the spacing
 * changed, and onMultiTouchUpProc sends a final zoom at the current ratio. The constructor binds
 * the core and native interface singletons that every handler calls.
 */
package com.privenex.common;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.evengine.E;
import com.privenex.evengine.ICoEngineInterface;

public abstract class UxBaseGestureDetector extends UxGestureDetector implements E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE, E.EV_ZOOM_TYPE {
	private static final String LOG_CAT = "UxBaseGestureDetector";
		
	private float m_nDistanceX;
	private float m_nDistanceY;

	protected CoCoreFunctionInterface 	m_oCoreInterface 	= null;
	protected ICoEngineInterface 		m_oNativeInterface 	= null;
	protected float 					m_fDistPre 			= 0.0f;
	protected int						m_nMultiTouchBeginScale = 0;
	
	protected final int GESTURE_NONE 		= 0;
	protected final int GESTURE_DRAG 		= 1;
	protected final int GESTURE_PINCH_ZOOM 	= 2;
	protected final int GESTURE_FLING 		= 3;
	protected final int GESTURE_LATE_DRAG	= 4;
	protected final int GESTURE_DOUBLE_TAP	= 5;
	protected final int GESTURE_LONG_PRESS	= 6;
	protected final int GESTURE_SINGLE_UP	= 7;
	
	protected int m_nGestureStatus = GESTURE_NONE;
	
	public UxBaseGestureDetector(Context c, View v) {		
		super(c, v);
		
		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		m_oNativeInterface = ICoEngineInterface.getInterface();
	}
	
	@Override
	protected boolean onFlingProc(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		m_nGestureStatus = GESTURE_FLING;
		final float origin = -1.0f;
		final float speed = 11.0f;
		// Flips the direction and divides by 11, then the int cast truncates toward zero. A
		// velocityX of 2200 becomes -200, and 5 becomes 0.
		velocityX = velocityX * origin / speed;
		velocityY = velocityY * origin / speed;
		m_oNativeInterface.IFlick((int)velocityX, (int)velocityY);

		return true;
	}

	@Override
	protected boolean onMultiTouchDownProc(MotionEvent event)
	{
		// Only an ongoing drag can turn into a pinch. In any other state, returning false leaves
		// the event unhandled.
		if(m_nGestureStatus == GESTURE_DRAG)
		{
			// This spacing and the zoom ratio read below are the baseline that every later pinch
			// drag scales from.
			m_fDistPre = spacing(event);
			m_nGestureStatus = GESTURE_PINCH_ZOOM;
			
			m_nMultiTouchBeginScale = m_oCoreInterface.getCurrentZoomRatio();
			m_oNativeInterface.IScroll(6, -1, 0, 0, 2);
			return true;
		}
        return false;
	}
	
	@Override 
	protected boolean onMultiTouchUpProc(MotionEvent event)
	{
		if(event.getPointerCount() == 2 && m_nGestureStatus == GESTURE_PINCH_ZOOM)
		{
			m_fDistPre = 1.0f;
			m_oNativeInterface.ISetZoom(0, m_oCoreInterface.getCurrentZoomRatio(), 0, 0, 0, 0, 2, 0,0,0,0);
			return true;
		}
		return false;
	}	
	
	@Override
	protected boolean onMultiTouchDragProc(MotionEvent event)
	{
		boolean bResult = false;
		if(m_nGestureStatus == GESTURE_PINCH_ZOOM)
		{
			bResult = true;
			float newDist = spacing(event);
			CoLog.d(LOG_CAT, "newDist=" +newDist );
			// Spacings of 10 or less are skipped, so a near-zero spacing cannot send the ratio
			// straight down to the minimum.
			if(newDist > 10f)
			{
				PointF distCenter = midPoint(event);
				float scale = newDist/m_fDistPre;
				// For example, a starting ratio of 100, a starting spacing of 200 and a new
				// spacing of 300 give a scale of 1.5 and a ratio of 150, which minMax then bounds
				// by the core's min and max ratios.
				int nZoomRatio = (int) ( m_nMultiTouchBeginScale  * scale);
				nZoomRatio = minMax(nZoomRatio, m_oCoreInterface.getMinZoomRatio(), m_oCoreInterface.getMaxZoomRatio());
				// A zoom is sent only when the ratio changes, yet the method still returns true
				// while pinching.
				if(m_oCoreInterface.getCurrentZoomRatio() != nZoomRatio ){
					m_oNativeInterface.ISetZoom(0, nZoomRatio, 0, 0, 0, 0, 1, 0,1, (int)distCenter.x, (int)distCenter.y);
				}
			}
		}
		return bResult;
	}

	public boolean isStateTouchEvent() {
		return m_nGestureStatus != GESTURE_NONE;
	}
}

/*
 * Maps touch gestures and hardware keys of a document viewer onto the native engine. A touch down
 * marks GESTURE_DRAG and sends action 0, each move sends action 1, and the touch up sends two
 * action 1 points and then action 2. The engine thus receives one press, move and release sequence
 * per touch. Taps store the touched string, and double taps switch between fit and double zoom.
 * Arrow, page and home/end keys scroll or change page, or pass focus to the neighbouring view once
 * the content edge is reached.
 */
package com.privenex.note;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.UDM;
import com.privenex.common.UxBaseGestureDetector;
import com.privenex.common.UxDocViewerBase;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;

//viewer에서 물리키처리.
public class UxViewerGestureDetector extends UxBaseGestureDetector implements E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE, E.EV_ZOOM_TYPE, E.EV_HID_ACTION
{
	protected String m_strCurrentSelectedString = null;
	UxDocViewerBase  m_oContext;
	
	private boolean m_bNeedRedraw = false;
	
	// set while a horizontal over-scroll effect is drawn; cleared on key up
	private boolean m_bNeedRemoveOverScroll = false;
	
	public UxViewerGestureDetector(Context a_oContext, View a_oView)
	{
		super(a_oContext, a_oView);
		// The context must be a UxDocViewerBase, otherwise the cast throws ClassCastException.
		m_oContext = (UxDocViewerBase) a_oContext;
	}
	
	@Override
	protected boolean onSingleTouchDownProc(MotionEvent e)
	{
		int nX = (int)e.getX();
		int nY = (int)e.getY();
		// GESTURE_DRAG marks an active single touch; drag and release are forwarded to the engine only
		// while it is set.
		m_nGestureStatus = GESTURE_DRAG;
		m_oNativeInterface.IHIDAction(0, nX, nY, 0);
		
		return true;
	}

	@Override
	protected boolean onSingleTouchUpProc(MotionEvent e)
	{
		int nX = (int)e.getX();
		int nY = (int)e.getY();
		
		if (m_nGestureStatus == GESTURE_DRAG)
		{
			// move one point aside and back before releasing
			m_oNativeInterface.IHIDAction(1, nX + 1, nY, 0);
			m_oNativeInterface.IHIDAction(1, nX    , nY, 0);
			m_oNativeInterface.IHIDAction(2, nX, nY, 0);
		}
		
		// Reset in every case, so drag events are no longer forwarded until the next touch down.
		m_nGestureStatus = GESTURE_NONE;
		return true;
	}

	@Override
	protected boolean onSingleTouchDragProc(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// Returns false when no touch down started the gesture, leaving the move unhandled here.
		if (m_nGestureStatus == GESTURE_DRAG)
		{
			m_oNativeInterface.IHIDAction(1, (int)e2.getX(), (int)e2.getY(), 0);
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	protected boolean onSingleTapConfirmedProc(MotionEvent e)
	{
		m_strCurrentSelectedString = m_oNativeInterface.IGetTouchString((int)e.getX(), (int)e.getY());
		
		// An empty string is turned into null, so callers of getCurrentSelectedString need only
		// test for null.
		if(m_strCurrentSelectedString != null && m_strCurrentSelectedString.length() == 0)
		{
			m_strCurrentSelectedString = null;
		}
		
		return true;
	}
	
	@Override
	protected boolean onDoubleTapComfirmedProc(MotionEvent e)
	{
		return true;
	}
	
	/** A double tap zooms in twice about the tapped point or, once zoomed, back to the fit (the surface's MSG_SET_FIT_TO_WIDTH). */
	@Override
	protected boolean onDoubleTapProc(MotionEvent e)
	{
		// Example: if the minimum and current ratios are both 100, a double tap calls setZoom(200,
		// x, y); the next double tap sees 200 > 100 and asks the view for the fit instead.
		if (m_oCoreInterface.getCurrentZoomRatio() > m_oCoreInterface.getMinZoomRatio())
			m_oView.mHandler.sendEmptyMessage(UDM.USER_DEFINE_MESSAGE.MSG_SET_FIT_TO_WIDTH);
		else
			m_oCoreInterface.setZoom(m_oCoreInterface.getCurrentZoomRatio() * 2, (int) e.getX(), (int) e.getY());
		return true;
	}
	
	@Override
	protected void onLongPressProc(MotionEvent e)
	{
		return;
	}
	
	@Override
	public boolean onKeyShortcutProc(int a_nKeyCode, KeyEvent a_oEvent)
	{
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Keys the base class already handled are not processed again; every key listed below
		// consumes the event, and any other key keeps the base result.
		boolean result = super.onKeyDown(keyCode, event);
		if (!result && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_DPAD_LEFT:
				{
					EV.SCROLLINFO_EDITOR curInfo = m_oNativeInterface.IGetScrollInfo_Editor();
					// Page indices run from 1 here; on the first page with the view at its left
					// edge, a left key draws a negative horizontal over-scroll instead of
					// scrolling.
					if (m_oCoreInterface.getCurrentPageIndex() == 1 && curInfo.nCurPosX <= 0)
					{
						m_oView.setDrawOverScrollX(-255);
						m_oView.postInvalidate();
						m_bNeedRemoveOverScroll = true;
						result = true;
					}
					else
					{
						m_oNativeInterface.IScroll(2, 40, 0, 0, 0);
						m_bNeedRedraw = true;
						result = true;
					}
				}	
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				{
					EV.SCROLLINFO_EDITOR curInfo = m_oNativeInterface.IGetScrollInfo_Editor();
					// Example: on the last page with content width 1000, view width 400 and
					// position 600, 600 + 400 >= 1000, so the right over-scroll is drawn instead
					// of scrolling.
					if (m_oCoreInterface.getCurrentPageIndex() == m_oCoreInterface.getPageCount() && curInfo.nCurPosX + m_oView.getWidth() >= curInfo.nWidth)
					{
						m_oView.setDrawOverScrollX(255);
						m_oView.postInvalidate();
						m_bNeedRemoveOverScroll = true;
						result = true;
					}
					else
					{
						m_oNativeInterface.IScroll(3, 40, 0, 0, 0);
						m_bNeedRedraw = true;
						result = true;
					}
				}	
				break;
			case KeyEvent.KEYCODE_PAGE_UP:
				m_oNativeInterface.IMovePage(1, 0);
				result = true;
				break;	
			case KeyEvent.KEYCODE_PAGE_DOWN:
				m_oNativeInterface.IMovePage(3, 0);
				result = true;
				break;
			case KeyEvent.KEYCODE_MOVE_HOME:
				m_oNativeInterface.IMovePage(0, 0);
				result = true;
				break;
			case KeyEvent.KEYCODE_MOVE_END:
				m_oNativeInterface.IMovePage(5, 0);
				result = true;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				{
					EV.SCROLLINFO_EDITOR curInfo = m_oNativeInterface.IGetScrollInfo_Editor();
					// At the top of the content the up key moves focus to the previous view
					// instead of scrolling.
					if (curInfo.nCurPosY <= 0)
					{
						m_oContext.changeFocusToPrev();
						result = true;
					}
					else
					{
						m_oNativeInterface.IScroll(0, 40, 0, 0, 0);
						m_bNeedRedraw = true;
						result = true;
					}	
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				{
					EV.SCROLLINFO_EDITOR curInfo = m_oNativeInterface.IGetScrollInfo_Editor();
					// Example: position 1600, view height 400 and content height 2000 reach the
					// bottom, so focus moves to the next view.
					if (curInfo.nCurPosY + m_oView.getHeight() >= curInfo.nHeight)
					{
						m_oContext.changeFocusToNext();
						result = true;
					}
					else
					{
						m_oNativeInterface.IScroll(1, 40, 0, 0, 0);
						m_bNeedRedraw = true;
						result = true;
					}	
				}
				break;
			}
		}					
		
		return result;
	}
	
	@Override
	public boolean onKeyUp(int a_nKeyCode, KeyEvent a_oEvent)
	{
		if( a_oEvent.getAction() == KeyEvent.ACTION_UP)
		{
			switch(a_nKeyCode)
			{
				// Up and down releases are consumed so the base class does not act on them.
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
					return true;
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// Only a left or right press that drew an over-scroll sets this flag; the
					// release removes the over-scroll drawing and redraws once.
					if (m_bNeedRemoveOverScroll)
					{
						m_oView.setDrawOverScrollX(0);
						m_oView.postInvalidate();
						
						m_bNeedRemoveOverScroll = false;
					}
					return true;
			}
		}
		
		return super.onKeyUp(a_nKeyCode, a_oEvent);
	}
	
	public String getCurrentSelectedString()
	{
		return m_strCurrentSelectedString;
	}
}

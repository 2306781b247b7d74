/*
 * Turns raw touch events on one UxSurfaceView into single-touch, two-finger, double-tap,
 * long-press and fling callbacks, which subclasses implement as the abstract ...Proc methods. Each
 * event reaching onTouch is first fed to an Android GestureDetector whose listener is this object.
 * That lets onDoubleTap, onLongPress and onFling set m_nTouchState before onTouch reads it in the
 * same call. onTouch then tracks the last pointer position and a copy of the down event to decide
 * when a move leaves the touch-slop region and becomes a drag. Input-method and key hooks default
 * to no-ops for subclasses to override, and a few geometry helpers work on two-pointer events.
 */
package com.privenex.common;

import android.content.Context;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 
 * UxGestureDetector
 * 
 */

public abstract class UxGestureDetector  implements View.OnTouchListener,
                                                    GestureDetector.OnGestureListener,
                                                    GestureDetector.OnDoubleTapListener {

	// DEBUG
	private static final String LOG_CAT = "UiGestureDetector";	

	/** Touch Status Event Flag. */
	protected static final int STATUS_NONE		= 0;
	/**
	 * The detector callbacks set these states. DOUBLETAP and LONGPRESS let single-finger moves
	 * take onTouch's own drag path, and every ACTION_UP returns the state to STATUS_NONE.
	 */
	protected static final int STATUS_DOUBLETAP	= 1;
	protected static final int STATUS_FLING		= 2;
	protected static final int STATUS_LONGPRESS	= 3;

	/** Touch Status Event Variables. */
	private int m_nTouchState = STATUS_NONE;
	/**
	 * Event time of the event passed to onDoubleTap; ACTION_UP measures from it to decide whether
	 * the double tap is confirmed.
	 */
	protected long m_nDoubleTapBeginTime = 0;

	/** Touch Layer Variables. */
	private float m_fLastMotionX;
	/**
	 * Together with m_fLastMotionX, this is the position last used for a drag. onTouch computes
	 * scroll distances from it and moves it forward only when a drag is dispatched.
	 */
	private float m_fLastMotionY;
	/**
	 * True from ACTION_DOWN until a move leaves the touch-slop circle around the saved down event;
	 * while true, small moves are not reported as drags.
	 */
	private boolean m_bAlwaysInTapRegion = false;
	/**
	 * Square of the platform touch slop, so the distance test compares squared values without a
	 * square root.
	 */
	private int m_nTouchSlopSquare;
	/**
	 * Private copy of the latest down event, recycled when replaced; it is the start event handed
	 * to onSingleTouchDragProc.
	 */
	private MotionEvent m_oCurDownEvent = null;
	
	protected boolean m_bFreeDrawMode = false;
	/**
	 * When true, onTouch consumes every event for the view without passing it to the gesture
	 * detector or to any callback.
	 */
	public boolean m_bBubbleMenuIgnore = false;

	/** Main view UxSurfaceView. */
	protected UxSurfaceView m_oView;

	/** Event GestureDetecotr. */
	protected GestureDetector m_oDetector;
	
	public void setFreeDrawMode() {
		m_bFreeDrawMode = true;
	}
	
	/** Construct GestureDetector. */
	public UxGestureDetector(Context context, View view) {
		// The view must be a UxSurfaceView or this cast throws ClassCastException; onTouch only
		// handles events whose source is this view.
		m_oView = (UxSurfaceView) view;
		// The detector posts its timed events, such as long press and confirmed single tap,
		// through a handler, so construction needs a thread with a Looper.
		m_oDetector = new GestureDetector(context, this);
		final int nTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		m_nTouchSlopSquare = nTouchSlop * nTouchSlop;
		// Registering the double-tap listener is what makes onDoubleTap and onSingleTapConfirmed
		// fire; long press is enabled so onLongPress can switch the state.
		m_oDetector.setOnDoubleTapListener(this);
		m_oDetector.setIsLongpressEnabled(true);
	}

	/** E/O function must implements. */
	protected abstract boolean onSingleTapConfirmedProc(MotionEvent e);
	protected abstract boolean onKeyShortcutProc(int keyCode, KeyEvent event);
	protected abstract boolean onDoubleTapProc(MotionEvent e);
	protected abstract void onLongPressProc(MotionEvent e);
	protected abstract boolean onSingleTouchDownProc(MotionEvent e);
	protected abstract boolean onSingleTouchUpProc(MotionEvent e);
	protected abstract boolean onMultiTouchDownProc(MotionEvent e);
	protected abstract boolean onMultiTouchDragProc(MotionEvent e);
	protected abstract boolean onMultiTouchUpProc(MotionEvent e);
	/**
	 * Called from ACTION_UP when the up arrives less than 400 ms after the double tap began.
	 */
	protected abstract boolean onDoubleTapComfirmedProc(MotionEvent e);
	/**
	 * Receives drags both from the detector's onScroll and from onTouch's move handling. The
	 * distances are last position minus current, so they are positive when the finger moves left
	 * or up.
	 */
	protected abstract boolean onSingleTouchDragProc(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
	protected abstract boolean onFlingProc(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

	/**
	 * {@inheritDoc}
	 * @see android.view.GestureDetector.OnDoubleTapListener#onDoubleTapEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		// The double tap is tracked through m_nTouchState and ACTION_UP instead of through these
		// in-gesture events.
		return false;
	}

	/**
	 * {@inheritDoc}
	 * @see android.view.GestureDetector.OnDoubleTapListener#onSingleTapConfirmed(android.view.MotionEvent)
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		
		// The detector calls this only once it has ruled out a second tap.
		return onSingleTapConfirmedProc(e);
	}

	/**
	 * {@inheritDoc}
	 * @see android.view.GestureDetector.OnDoubleTapListener#onDoubleTap(android.view.MotionEvent)
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		CoLog.d(LOG_CAT, "mTouchState = STATUS_DOUBLETAP");
		// The state is set before the subclass call. onTouch, which runs right after the detector,
		// can then treat following one-finger moves as drags and check the timing on ACTION_UP.
		m_nTouchState = STATUS_DOUBLETAP;
		m_nDoubleTapBeginTime = e.getEventTime();
		return onDoubleTapProc(e);
	}

	/**
	 * {@inheritDoc}
	 * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		// Down handling happens in onTouch, so the detector's onDown adds nothing.
		return false;
	}

	/**
	 * {@inheritDoc}
	 * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
	 */
	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * {@inheritDoc}
	 * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * {@inheritDoc}
	 * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Ordinary one-finger scrolls reach subclasses from here. onTouch's own move path only
		// handles two pointers, or one pointer in the double-tap and long-press states.
		return onSingleTouchDragProc(e1, e2, distanceX, distanceY);
	}

	/**
	 * {@inheritDoc}
	 * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		// A long press during a double tap is ignored, so the double-tap state and its ACTION_UP
		// timing check are kept.
		if (m_nTouchState != STATUS_DOUBLETAP) {
			m_nTouchState = STATUS_LONGPRESS;
			onLongPressProc(e);	
		}
	}

	/**
	 * {@inheritDoc}
	 * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The detector reports a fling on ACTION_UP, and onTouch then resets the state in the same
		// call, so this state does not outlive the gesture.
		m_nTouchState = STATUS_FLING;
		return onFlingProc(e1, e2, velocityX, velocityY);
	}

	
	/**
	 * {@inheritDoc}
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {

		// Events from any other view fall through to return false.
		if (v == m_oView) {

			if ( m_bBubbleMenuIgnore == true )
				return true;
			
			// Fed before m_nTouchState is read below, so state changes made by this event's
			// detector callbacks are already visible.
			m_oDetector.onTouchEvent(e);

			final float fY = e.getY();
			final float fX = e.getX();
			// Masking drops the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
			// match whichever pointer changed.
			final int nAction = e.getAction() & MotionEvent.ACTION_MASK;

			// Any action other than down, move or up, such as a cancel or a second pointer going
			// down or up, drops a double-tap or long-press state back to STATUS_NONE.
			if (m_nTouchState == STATUS_DOUBLETAP || m_nTouchState == STATUS_LONGPRESS) {
				switch (nAction) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP:
					break;

				default:
					CoLog.d(LOG_CAT, "Oops!! mTouchState = STATUS_DOUBLETAP");
					m_nTouchState = STATUS_NONE;
					break;
				}
			}

			switch (nAction) {
			case MotionEvent.ACTION_DOWN:
				m_fLastMotionX = fX;
				m_fLastMotionY = fY;

				// Save the down event.
				if (m_oCurDownEvent != null)
					m_oCurDownEvent.recycle();
				// obtain copies the event because the system reuses the passed MotionEvent after
				// dispatch; the previous copy is recycled first.
				m_oCurDownEvent = MotionEvent.obtain(e);
				m_bAlwaysInTapRegion = true;

				return onSingleTouchDownProc(e);

			case MotionEvent.ACTION_UP:
				// The subclass sees the up before the double-tap check, and its result is what
				// onTouch returns.
				boolean bValue = onSingleTouchUpProc(e);
				if (m_nTouchState == STATUS_DOUBLETAP) {
					final long endTime = e.getEventTime();
					// Example: a double tap beginning at event time 1000 with an up at 1300 gives
					// 300 < 400, so onDoubleTapComfirmedProc runs. An up at 1450 gives 450 and is
					// only logged.
					if (endTime - m_nDoubleTapBeginTime < 400)
						onDoubleTapComfirmedProc(e);
					else
						CoLog.d(LOG_CAT, "Double tap canceled, " + "endTime - startTime = " + (endTime - m_nDoubleTapBeginTime));
				}
				// Reset on every up so the next gesture starts from STATUS_NONE.
				m_nTouchState = STATUS_NONE;
				return bValue;

			case MotionEvent.ACTION_MOVE:
				// One-finger moves take this path only in the double-tap or long-press states;
				// other one-finger moves reach subclasses through onScroll.
				if (e.getPointerCount() == 2 || (e.getPointerCount() == 1 && (m_nTouchState == STATUS_DOUBLETAP || m_nTouchState == STATUS_LONGPRESS))) {
					// Scroll
					final float scrollX = m_fLastMotionX - fX;
					final float scrollY = m_fLastMotionY - fY;

					if (m_bAlwaysInTapRegion) {
						final int deltaX = (int) (fX - m_oCurDownEvent.getX());
						final int deltaY = (int) (fY - m_oCurDownEvent.getY());
						// Example with a touch slop of 8 (square 64): deltas (5, 6) give 61 and
						// stay a tap, while (6, 6) give 72 and start a drag. The int casts
						// truncate sub-pixel parts first.
						int distance = (deltaX * deltaX) + (deltaY * deltaY);
						if (distance > m_nTouchSlopSquare) {
							m_fLastMotionX = fX;
							m_fLastMotionY = fY;
							// Once outside the region, later moves are judged by the one-pixel
							// step test below instead.
							m_bAlwaysInTapRegion = false;

							if (e.getPointerCount() == 2) {
								onMultiTouchDragProc(e);
								// Multi-touch drags always report false, whatever the subclass
								// returns.
								return false;
							} else {
								return onSingleTouchDragProc(m_oCurDownEvent, e, scrollX, scrollY);
							}
						}
					} else if ((Math.abs(scrollX) >= 1) || (Math.abs(scrollY) >= 1)) {
						// Reached outside the tap region when either axis moved at least one
						// pixel. Smaller moves leave the last position unchanged, so they add up
						// until one qualifies.
						m_fLastMotionX = fX;
						m_fLastMotionY = fY;
						if (e.getPointerCount() == 2) {
							onMultiTouchDragProc(e);
							return false;
						} else {
							return onSingleTouchDragProc(m_oCurDownEvent, e, scrollX, scrollY);
						}
					}
				} else if (e.getPointerCount() == 2) {
					// drag
					onMultiTouchDragProc(e);
					return false;
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// The pointer count includes the new pointer, so 2 means the second finger went
				// down; a third or later pointer is not dispatched.
				if (e.getPointerCount() == 2) {
					return onMultiTouchDownProc(e);
				}
		        break;
			case MotionEvent.ACTION_POINTER_UP:
				// The pointer count still includes the lifting pointer, so 2 means going from two
				// fingers to one.
				if (e.getPointerCount() == 2) {
					return onMultiTouchUpProc(e);
				}
				break;
			}
		}
		return false;
	}


	/*******************************************************************************
	 * 
	 * InputConnection
	 * 
	 *******************************************************************************/
	
	public boolean onCheckIsTextEditor() {
		// These hooks report no text editing and do nothing by default; subclasses override them
		// as needed.
		return false;
	}

	public boolean updateCaret() {
		return false;
	}

	public void onTextChanged(boolean a_bComposing, CharSequence a_szText, int a_nStart, int a_nBefore, int a_nAfter) {
	}
	
	public void updateCaretPos(boolean bSoftCommit, boolean bHardCommit) {
	}

	public boolean finishComposingText() {
		return false;
	}

	/**
	 * IME Show 동작 시작시
	 * @param bShow
	 */
	public boolean onShowIme(boolean bShow) {
		// Returns true by default, unlike the other hooks here.
		return true;
	}

	public boolean onKeyShortcut(int a_nKeyCode, KeyEvent a_oEvent) {
		// Key shortcuts are the only key path forwarded to a subclass callback; plain key down and
		// up return false.
		return onKeyShortcutProc(a_nKeyCode, a_oEvent);
	}
	
	public boolean onKeyDown(int a_nKeyCode, KeyEvent a_oEvent) {
		return false;
	}
	
	public boolean onKeyUp(int a_nKeyCode, KeyEvent a_oEvent) {
		return false;
	}
	
	/**
	 * These coordinate overloads default to false and are separate from the abstract MotionEvent
	 * versions that onTouch calls.
	 */
	public boolean onSingleTouchDownProc(int a_nX, int a_nY) {
		return false;
	}
	
	public boolean onSingleTouchUpProc(int a_nX, int a_nY) {
		return false;
	}
	
	/*******************************************************************************
	 * 
	 * Utility function
	 * 
	 *******************************************************************************/

	/**
	 * two points distance
	 * 
	 * @param event
	 */
	protected float spacing(MotionEvent event) {
		// Needs at least two pointers in the event. Example: pointers at (0, 0) and (3, 4) give 5.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Compute midpoint
	 * 
	 * @param event
	 */
	protected PointF midPoint(MotionEvent event) {
		// Example: pointers at (0, 0) and (4, 6) give the midpoint (2, 3).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		return new PointF(x / 2, y / 2);
	}

	/**
	 * Clamps value to the range [min, max].
	 */
	protected int minMax(int value, int min, int max) {
		// Example: minMax(15, 0, 10) returns 10 and minMax(-3, 0, 10) returns 0. min is tested
		// first, so if min is above max, a value below min returns min.
		if (value < min) {
			return min;
		}
		if (value > max) {
			return max;
		}
		return value;
	}
	
	protected void dumpEvent(MotionEvent event) {
		// Indexed by the masked action code, covering codes 0 to 9.
		String names[] = { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" ,
		"POINTER_DOWN" , "POINTER_UP" , "7?" , "8?" , "9?" };
		StringBuilder sb = new StringBuilder();
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;
		
		sb.append("event ACTION_" ).append(names[actionCode]);
		if (actionCode == MotionEvent.ACTION_POINTER_DOWN
				|| actionCode == MotionEvent.ACTION_POINTER_UP) {
			// For pointer down and up, the bits above ACTION_POINTER_ID_SHIFT hold the index of
			// the pointer that changed.
			sb.append("(pid " ).append(action >>
					MotionEvent.ACTION_POINTER_ID_SHIFT);
			sb.append(")" );
		} 
		
		sb.append("[" );
		// Each pointer is written as its index, id and truncated coordinates, for example [#0(pid
		// 0)=120,45;#1(pid 1)=300,80].
		for (int i = 0; i < event.getPointerCount(); i++) { 
			sb.append("#" ).append(i); 
			sb.append("(pid " ).append(
					event.getPointerId(i));
			sb.append(")=" ).append((int) event.getX(i));
			sb.append("," ).append((int) event.getY(i));
			if (i + 1 < event.getPointerCount())
				sb.append(";");
		}
		sb.append("]");
		
		CoLog.d("Event dump", sb.toString());
	}
}

/*
 * Turns touch, key and shortcut input on the note editor surface into engine calls, and manages a
 * paste bubble near the caret. Tap, double-tap and long-press handlers restart the bubble through
 * PasteBubbleRunnable when the object type is 0 and the caret is enabled. The runnable posts
 * itself on mHandler to show the PastePopupWindow and, after a delay, to hide it. onSurfaceChanged
 * reads the m_bSurfaceChangedBySingleTap flag that those handlers set, and re-runs the bubble
 * setup instead of cancelling it. Arrow keys either move the caret in text mode or scroll the page
 * through onScrollByKey, and the edge overscroll effect they may draw is cleared again in onKeyUp.
 */
package com.privenex.note;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.privenex.common.EvCaretTask;
import com.privenex.common.EvObjectProc;
import com.privenex.common.Utils;
import com.privenex.common.UxEditorGestureDetector;
import com.privenex.common.UxSurfaceView;
import com.privenex.common.helper.EvClipboardHelper;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.uxcontrol.uicontrol.UiNoteToolbar;
import com.privenex.uxcontrol.uicontrol.UiPageGalleryFragment;
import com.sec.android.app.snotebook.R;

public class UxNoteEditorGestureDetector extends UxEditorGestureDetector implements UxSurfaceView.OnSurfaceChangedListener
{
	/**
	 * Set by the tap and long-press handlers when they restart the bubble; onSurfaceChanged reads
	 * and resets it, so only the first surface change after such a gesture keeps the bubble.
	 */
	private boolean m_bSurfaceChangedBySingleTap;
	private boolean m_bFirstFocused = true;
	/**
	 * Set when an arrow key at a document edge draws the overscroll effect; onKeyUp for an arrow
	 * key removes the effect and clears this.
	 */
	private boolean m_bNeedRemoveOverScroll = false;
	private ActionMode.Callback mTextActionMode;

	private UxNoteActivity m_oNoteActivity;
	private PastePopupWindow mPastePopupWindow = new PastePopupWindow();
	private	PasteBubbleRunnable	mPasteBubbleRunnable = new PasteBubbleRunnable();
	/**
	 * Read once in the constructor from the default preferences; a later change to "s_pen_only"
	 * has no effect on this detector.
	 */
	private boolean mUseSPenOnly;
	public UxNoteEditorGestureDetector(Context context, View view, EvCaretTask a_oCaret, EvObjectProc a_oObjectHandler )
	{
		super(context, view, a_oCaret, a_oObjectHandler);
		// Registers for surface changes so onSurfaceChanged can keep or cancel the paste bubble.
		// m_oNoteActivity stays null for any other context type, yet most handlers below
		// dereference it, so the detector expects a UxNoteActivity context.
		m_oEditor.getSurfaceView().setOnSurfaceChangedListener(this);
		if ( context instanceof UxNoteActivity)
			m_oNoteActivity = (UxNoteActivity)context;
		
		mUseSPenOnly = PreferenceManager.getDefaultSharedPreferences(m_oEditor).getBoolean("s_pen_only", false);
	}

	@Override
	protected boolean onSingleTouchDragProc(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		boolean bResult = true;
		
		// Drags reach the base class only when an object is selected and either the touch went
		// down on it (m_bDownSelectedObject, also set by a long press) or it is object type 3 with
		// a selected image; any other drag returns true and is consumed without further handling.
		if(mEvObjectProc.getObjectType() != 0 && (m_bDownSelectedObject ||
				(mEvObjectProc.getObjectType() == 3 && mEvObjectProc.getObjectInfo().mSelectedImage > 0 )))
		{
			if( m_nGestureStatus == GESTURE_DRAG)
			{
				// The keyboard is hidden only while m_nGestureStatus is GESTURE_DRAG.
				Utils.hideIme(m_oEditor, m_oView.getWindowToken());
			}
			
			// Removes any queued show or hide of the bubble before the base class handles the
			// drag.
			cancelPasteBubble();
			bResult = super.onSingleTouchDragProc(e1, e2, distanceX, distanceY);
		}
		return bResult;
	}
	
	@Override
	public boolean onSingleTapConfirmedProc(MotionEvent e)
	{
		if(m_oView.isFocused() == false )
			m_oView.requestFocus();
		
		boolean result = super.onSingleTapConfirmedProc(e);
		// With object type 0 and an enabled caret, any bubble cycle in flight is cancelled and
		// restarted, and the flag tells the next onSurfaceChanged to set the bubble up again
		// instead of cancelling it.
		if (mEvObjectProc.getObjectType() == 0 && m_oCaretTask.isCaretEnable())
		{
			cancelPasteBubble();
			// The cancel-then-show order matters: cancelPasteBubble sets the runnable's cancelled
			// flag and removes queued runs, and show() clears that flag before posting, so the
			// restarted cycle is not swallowed.
			mPasteBubbleRunnable.show();
			
			m_bSurfaceChangedBySingleTap = true;
		}
		else if (mEvObjectProc.getObjectType() != 0)
		{
			cancelPasteBubble();
		}

		return result;
	}
	
	@Override
	protected boolean onDoubleTapComfirmedProc(MotionEvent e)
	{
		if(m_oView.isFocused() == false )
			m_oView.requestFocus();
		
		if (mEvObjectProc.getObjectType() == 0 && m_oCaretTask.isCaretEnable())
		{
			cancelPasteBubble();
			mPasteBubbleRunnable.show();
			
			m_bSurfaceChangedBySingleTap = true;
		}
		
		if (mEvObjectProc.getObjectType() != 0)
		{
			cancelPasteBubble();
		}
		
		// Unlike the single tap, the base handler runs after the bubble logic, so the object type
		// checked above is the one from before the double tap is processed.
		return super.onDoubleTapComfirmedProc(e);
	}
	
	@Override
	public void onLongPressProc(MotionEvent event)
	{
		super.onLongPressProc(event);
		
		// The long press is sent to the engine at the touch point before the object type and caret
		// info are read back, so both reflect the engine's state after the press.
		m_oNativeInterface.IHIDAction(4, (int)event.getX(), (int)event.getY(), 0);
		
		int nObjectType = ICoEngineInterface.getInterface().IGetSNoteObjType();
		int caretInfo = ICoEngineInterface.getInterface().IGetCaretInfo_Editor().bCaret;
		
		// When an object is selected and the caret info equals 0x07, the activity's
		// onTemplateObjSelect is called.
		if (nObjectType != 0 && caretInfo == 0x07 )
		{
			m_oNoteActivity.onTemplateObjSelect();
		}
		
		if( mEvObjectProc.getObjectType() == 0 && m_oCaretTask.isCaretEnable())
		{
			cancelPasteBubble();
			mPasteBubbleRunnable.show();
			
			m_bSurfaceChangedBySingleTap = true;
		}

		if( mEvObjectProc.getObjectType() != 0 )
		{
			// Marks the press as landing on a selected object, so the drag that follows is passed
			// to the base class by onSingleTouchDragProc.
			m_bDownSelectedObject = true;
			cancelPasteBubble();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bResult = true;

		if ( event.getAction() == KeyEvent.ACTION_DOWN )
		{
			switch ( keyCode )
			{
			case KeyEvent.KEYCODE_PAGE_UP:
				{
					// Page indexes run from 1 to getPageCount(), so page up stops at page 1 and
					// page down at the last page; either key is consumed even when no page change
					// happens, and the activity is notified before the displayed page changes.
					if( m_oCoreInterface.getCurrentPageIndex() > 1 )
					{
						m_oNoteActivity.onPageChangedThroughGallary();
						m_oCoreInterface.setDisplayPage( m_oCoreInterface.getCurrentPageIndex()-1 );
					}
				}
				return bResult;
			case KeyEvent.KEYCODE_PAGE_DOWN:
				{
					if( m_oCoreInterface.getCurrentPageIndex() < m_oCoreInterface.getPageCount() )
					{
						m_oNoteActivity.onPageChangedThroughGallary();
						m_oCoreInterface.setDisplayPage( m_oCoreInterface.getCurrentPageIndex()+1 );
					}
				}
				return bResult;
			}
		}

		// Other keys go to the text or draw handler chosen by the toolbar's interaction mode;
		// whatever they leave unhandled falls to the base class.
		boolean bContinue = false;

		if ( m_oNoteActivity.getNoteToolbar().getInteractionMode() == UiNoteToolbar.InteractionMode.TEXT )
			bContinue = processKeyEvent_Edit(keyCode, event);
		else {
			bContinue = processKeyDownEvent_Draw(keyCode, event);
		}

		if ( !bContinue )
			bResult = super.onKeyDown(keyCode, event);

		return bResult;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean bResult = true;
		
		switch ( keyCode )
		{
		// These key-ups are consumed here and never reach the base class.
		case KeyEvent.KEYCODE_PAGE_UP:
		case KeyEvent.KEYCODE_PAGE_DOWN:
		case KeyEvent.KEYCODE_MOVE_HOME:
		case KeyEvent.KEYCODE_MOVE_END:
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			{
				// An arrow key-up ends the edge overscroll effect started by onScrollByKey;
				// without this the effect would stay drawn.
				if ( m_bNeedRemoveOverScroll )
				{
					m_oView.setDrawOverScrollX(0);
					m_oView.postInvalidate();
					m_bNeedRemoveOverScroll = false;
				}
			}
			break;
		default:
			bResult = super.onKeyUp(keyCode, event);
		}

		return bResult;
	}
	
	// Hardware keyboard shortcuts (select all, copy, cut, paste)
	@Override
	public boolean onKeyShortcut (int a_nKeyCode, KeyEvent a_oEvent)
	{
		boolean bResult = false;
		int nMetaState = a_oEvent.getMetaState() | KeyEvent.META_CTRL_ON;
		
		if( nMetaState > 0)
		{
			switch (a_nKeyCode)
			{
			case KeyEvent.KEYCODE_A:
				m_oCoreInterface.selectAll();
				return true;
			case KeyEvent.KEYCODE_C:
				m_oCoreInterface.copy();
				m_oEditor.finishActionMode();
				return true;
			case KeyEvent.KEYCODE_X:
				m_oCoreInterface.cut();
				m_oEditor.finishActionMode();
				return true;
			case KeyEvent.KEYCODE_V:
				EvClipboardHelper.getInstance(m_oEditor).doNativePaste();
				m_oEditor.finishActionMode();
				return true;
			}
		}
		return bResult;
	}

	/**
	 * Returns true when the key moved the caret or scrolled, and false for key-up events and
	 * unhandled keys so onKeyDown passes them to the base class. The shift and alt flags kept by
	 * the base class are merged into the meta state, so a modifier held on its own still reaches
	 * ICaretMove.
	 */
	private boolean processKeyEvent_Edit(int a_nKeyCode, KeyEvent a_oKeyEvent)
	{
		boolean bResult = true;

		if ( a_oKeyEvent.getAction() != KeyEvent.ACTION_DOWN)
			return false;
		
		int nMetaState = a_oKeyEvent.getMetaState();
		
		if(m_bShiftPressed)
			nMetaState |= KeyEvent.META_SHIFT_ON;
		
		if(m_bAltPressed)
			nMetaState |= KeyEvent.META_ALT_ON;

		if ( m_oCaretTask != null )
		{
			// With the caret disabled and an object type other than 3, arrows scroll the view
			// through onScrollByKey instead of moving the caret.
			if( m_oCaretTask.isCaretEnable() == false && mEvObjectProc.getObjectType() != 3 && 
					(a_nKeyCode == KeyEvent.KEYCODE_DPAD_DOWN 
						|| a_nKeyCode == KeyEvent.KEYCODE_DPAD_UP
						|| a_nKeyCode == KeyEvent.KEYCODE_DPAD_LEFT
						|| a_nKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
			{
				onScrollByKey(a_nKeyCode);
				return true;
			}
		}

		switch ( a_nKeyCode )
		{
		case KeyEvent.KEYCODE_DPAD_UP:
		{
			// Alt picks a different move code for each arrow; vertical moves pass true as the
			// second updateCaretPos argument and horizontal ones pass false.
			if(m_bAltPressed)
			{
				m_oNativeInterface.ICaretMove(6, nMetaState);

			}
			else
			{
				m_oNativeInterface.ICaretMove(0, nMetaState);

			}
			updateCaretPos(true, true);
		}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		{
			if(m_bAltPressed)
			{
				m_oNativeInterface.ICaretMove(7, nMetaState);

			}
			else
			{
				m_oNativeInterface.ICaretMove(1, nMetaState);

			}
			updateCaretPos(true, true);
		}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		{
			if(m_bAltPressed)
			{
				m_oNativeInterface.ICaretMove(4, nMetaState);

			}
			else
			{
				m_oNativeInterface.ICaretMove(2, nMetaState);

			}
			updateCaretPos(true, false);
		}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		{
			if(m_bAltPressed)
			{
				m_oNativeInterface.ICaretMove(5, nMetaState);

			}
			else
			{
				m_oNativeInterface.ICaretMove(3, nMetaState);

			}
			updateCaretPos(true, false);
		}
			break;
		// Home and End send the same codes as Alt+Left and Alt+Right but skip updateCaretPos.
		case KeyEvent.KEYCODE_MOVE_HOME:
		{
			m_oNativeInterface.ICaretMove(4, nMetaState);

		}
			break;
		case KeyEvent.KEYCODE_MOVE_END:
		{
			m_oNativeInterface.ICaretMove(5, nMetaState);

		}
			break;
		default:
			bResult = false;
			break;
		}

		return bResult;
	}

	/**
	 * Draw-type modes use only the arrows, to scroll; every other key returns false and reaches
	 * the base class.
	 */
	private boolean processKeyDownEvent_Draw(int keyCode, KeyEvent event)
	{
		boolean bResult = true;
		
		switch ( keyCode )
		{
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			{
				onScrollByKey(keyCode);
			}
			break;
		default:
			bResult = false;
		}
		
		return bResult;
	}
	
	/**
	 * In handwriting mode, up and down only move focus and left/right do nothing. Otherwise up and
	 * down scroll by 40 until the view reaches the top or bottom of the content, then call
	 * changeFocusToPrev or changeFocusToNext. Example: nCurPosY 1200, view height 800 and nHeight
	 * 2000 give 1200 + 800 >= 2000, so down changes focus instead of scrolling.
	 */
	private void onScrollByKey(int keyCode)
	{
		if ( m_oNoteActivity.getNoteToolbar().getInteractionMode() == UiNoteToolbar.InteractionMode.HAND_WRITING )
		{
			switch ( keyCode )
			{
			case KeyEvent.KEYCODE_DPAD_UP:
				m_oEditor.changeFocusToPrev();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				m_oEditor.changeFocusToNext();
				break;
			}
		}
		else
		{
			switch ( keyCode )
			{
			case KeyEvent.KEYCODE_DPAD_UP:
				{
					EV.SCROLLINFO_EDITOR screenInfo = m_oNativeInterface.IGetScrollInfo_Editor();
					if ( screenInfo.nCurPosY > 0 )
						m_oNativeInterface.IScroll(0, 40, 0, 0, 0);
					else
						m_oEditor.changeFocusToPrev();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				{
					EV.SCROLLINFO_EDITOR screenInfo = m_oNativeInterface.IGetScrollInfo_Editor();
					if ( screenInfo.nCurPosY + m_oView.getHeight() >= screenInfo.nHeight )
						m_oEditor.changeFocusToNext();
					else
						m_oNativeInterface.IScroll(1, 40, 0, 0, 0);
				}
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				{
					EV.SCROLLINFO_EDITOR screenInfo = m_oNativeInterface.IGetScrollInfo_Editor();
					// Left still scrolls on any page after the first, even at x 0; only on page 1
					// at the left edge is the overscroll effect drawn at -255 instead. Right
					// mirrors this with 255 on the last page.
					if ( m_oCoreInterface.getCurrentPageIndex() != 1 || screenInfo.nCurPosX > 0 )
						m_oNativeInterface.IScroll(2, 40, 0, 0, 0);
					else
					{
						m_oView.setDrawOverScrollX(-255);
						m_oView.postInvalidate();
						m_bNeedRemoveOverScroll = true;
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				{
					EV.SCROLLINFO_EDITOR screenInfo = m_oNativeInterface.IGetScrollInfo_Editor();
					if ( m_oCoreInterface.getCurrentPageIndex() != m_oCoreInterface.getPageCount() || screenInfo.nCurPosX + m_oView.getWidth() < screenInfo.nWidth )
						m_oNativeInterface.IScroll(3, 40, 0, 0, 0);
					else
					{
						m_oView.setDrawOverScrollX(255);
						m_oView.postInvalidate();
						m_bNeedRemoveOverScroll = true;
					}
				}
				break;
			}
			
			// After a scroll in DRAW or ERASE mode the toolbar's pan canvas is synced.
			if ( m_oNoteActivity.getNoteToolbar().getInteractionMode() == UiNoteToolbar.InteractionMode.DRAW || 
				 m_oNoteActivity.getNoteToolbar().getInteractionMode() == UiNoteToolbar.InteractionMode.ERASE) {
				m_oNoteActivity.getNoteToolbar().syncPanCanvas();
			}
		}
	}
	
	@Override
	protected boolean onMultiTouchDownProc(MotionEvent event)
	{
		boolean bResult = false;
		
		// When the base class reports that multi-touch can't be sent, the event is consumed and
		// m_bIgnoreMultiEvent is recorded for the base class.
		if( isPossibleToSendMultiTouch() == false )
		{
			m_bIgnoreMultiEvent = true;
			bResult = true;
		}
		else
		{
		
			m_bIgnoreMultiEvent = false;
			// A pending long press is treated as a single touch down
			if( m_nGestureStatus == GESTURE_LONG_PRESS )
			{
				m_nGestureStatus = GESTURE_DRAG;
			}
	
			// && binds tighter than ||. The branch runs for S Pen only with a finger as first
			// pointer, or whenever the status is GESTURE_DRAG, whatever the tool.
			if (mUseSPenOnly && event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER || m_nGestureStatus == GESTURE_DRAG)
			{
				// In text edit mode the toolbar takes the event; otherwise a pinch zoom starts,
				// with the current finger spacing and zoom ratio stored as its baseline.
				if ( m_oNoteActivity.getNoteToolbar().isTextEditMode() ) {
					bResult = m_oNoteActivity.getNoteToolbar().dispatchEvent(event);
				} else {
					m_fDistPre = spacing(event);
					m_nGestureStatus = GESTURE_PINCH_ZOOM;
					m_nMultiTouchBeginScale = m_oCoreInterface.getCurrentZoomRatio();
					m_oNativeInterface.IScroll(6, -1, 0, 0, 2);
					bResult = true;
				}
			}
		}

		return bResult;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		
		// Every touch first makes the surface focusable, including in touch mode, and requests
		// focus whenever it lacks focus or focusability.
		if (m_oView != null && !m_oView.isFocused() || m_oView != null && !m_oView.isFocusable())	{
			m_oView.setFocusable(true);
			m_oView.setFocusableInTouchMode(true);
			m_oView.requestFocus();
		}
		
		if ( event.getPointerCount() == 1 && event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER && mUseSPenOnly)
			// S Pen only: finger touches are ignored
			return true;
		
		// In edit view mode, touches are consumed and dropped until the toolbar reports its canvas
		// view initialised.
		if(m_oNoteActivity.getNoteViewMode() == UxNoteActivity.ViewMode.EDIT && m_oNoteActivity.getNoteToolbar() != null )
		{
			if (m_oNoteActivity.getNoteToolbar().isCanvasViewInitComplete() == false )
				return true;
		}
		return super.onTouch(v, event);
	}
	
	@Override
	public boolean updateCaret()
	{
		return m_oCaretTask.updateCaret();
	}
	
	@Override	// Text Input 입력.
	public void onTextChanged(boolean a_bEditing, CharSequence text, int start, int before, int after)
	{
		super.onTextChanged(a_bEditing, text, start, before, after);
		cancelPasteBubble();
	}
	
	@Override
	public boolean onCheckIsTextEditor()
	{
		// Reports the surface as a text editor only while the caret is enabled.
		return m_oEditor.getCaretTask().isCaretEnable();
	}
	
	/**
	 * Unlike cancelPasteBubble, this shuts the runnable down for good: after clear() its show,
	 * setup, hide and run do nothing, so the bubble cannot appear again.
	 */
	public void clearPasteBubble()
	{
		cancelPasteBubble();
		
		if( null != mPasteBubbleRunnable )
		{
			mPasteBubbleRunnable.clear();
		}
	}

	public void cancelPasteBubble()
	{
		if( null != mPasteBubbleRunnable )
		{
			// Removing queued callbacks first stops a delayed setup or hide from firing after the
			// bubble is hidden.
			mHandler.removeCallbacks(mPasteBubbleRunnable);
			mPasteBubbleRunnable.hide();
		}
	}

	@Override
	public void onSurfaceChanged(boolean a_bHorizontal, int a_nWidth, int a_nHeight)
	{
		// A surface change that doesn't follow a tap cancels the bubble; one that does re-runs
		// setup if the popup isn't visible yet. The flag is cleared in both cases, so it covers
		// one surface change only.
		if (  !m_bSurfaceChangedBySingleTap )
		{
			cancelPasteBubble();
		}
		else
		{
			if ( null != mPasteBubbleRunnable )
			{
				if(mPastePopupWindow.isShowing() == false)
				{
					mPasteBubbleRunnable.setup();
				}
			}
		}
		
		m_bSurfaceChangedBySingleTap = false;
	}
	
	/**
	 * Popup with paste and clipboard buttons placed relative to the caret; show() does nothing
	 * unless the clipboard helper reports text.
	 */
	private class PastePopupWindow implements View.OnClickListener
	{
		private static final int TOOLBAR_HEIGHT = 83;
		private PopupWindow mPopupWindow;
		private View mContentView;
		private View mPasteView;
		private View mClipboardView;
		private EvClipboardHelper mClipboardHelper;
		private int mPositionX;
		private int mPositionY;
		
		public PastePopupWindow()
		{
			mPopupWindow = new PopupWindow();
			mPopupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
			mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			
			LayoutInflater inflater = LayoutInflater.from(m_oEditor);
			mContentView = inflater.inflate(R.layout.paste_window, null);
			mPasteView = mContentView.findViewById(R.id.paste);
			mPasteView.setOnClickListener(this);
			mClipboardView = mContentView.findViewById(R.id.clipboard);
			mClipboardView.setOnClickListener(this);

			ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mContentView.setLayoutParams(lp);
			mPopupWindow.setContentView(mContentView);
			
			mClipboardHelper = EvClipboardHelper.getInstance(m_oEditor);
		}
		
		public void show()
		{
			if (mClipboardHelper.hasText() == true)
			{
				computeLocalPosition();
				EV.CARET_INFO cInfo = ICoEngineInterface.getInterface().IGetCaretInfo_Editor();
				updatePosition(cInfo.nX, cInfo.nY);
			}
		}
		
		protected void measureContent()
		{
			DisplayMetrics displayMetrics = m_oEditor.getResources().getDisplayMetrics();
			mContentView.measure(View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.AT_MOST));
		}

		private void computeLocalPosition()
		{
			measureContent();			
			// Centres the popup horizontally on the caret and puts it TOOLBAR_HEIGHT pixels below
			// the caret's y.
			mPositionX = (int)((mContentView.getMeasuredWidth() * -1.0f)/2.0f);
			mPositionY = TOOLBAR_HEIGHT; 
		}

		private void updatePosition(int parentPositionX, int parentPositionY)
		{
			int positionX = parentPositionX + mPositionX;
			int positionY = parentPositionY + mPositionY;

			DisplayMetrics displayMetrics = m_oEditor.getResources().getDisplayMetrics();
			int rWidth = mContentView.getMeasuredWidth();
			
			// Clamps x so the popup stays on screen. Example: width 300 on a 1080-pixel screen
			// with caret x 1000 gives 1000 - 150 = 850, clamped to 780; caret x 100 gives -50,
			// clamped to 0. The y position is not clamped.
			positionX = Math.min(displayMetrics.widthPixels - rWidth, positionX);
			positionX = Math.max(0, positionX);

			// A popup that is already showing is moved in place, with -1 keeping its current size;
			// otherwise it is shown anchored on the editor view.
			if ( isShowing() )
			{
				mPopupWindow.update(positionX, positionY, -1, -1);
			}
			else
			{
				mPopupWindow.showAtLocation(m_oView, Gravity.NO_GRAVITY, positionX, positionY);
			}
		}

		public void hide()
		{
			mPopupWindow.dismiss();
		}

		public boolean isShowing()
		{
			return mPopupWindow.isShowing();
		}

		@Override
		public void onClick(View view)
		{
			switch(view.getId())
			{
			case R.id.clipboard:
				m_oEditor.insertClipboard();
				break;

			case R.id.paste:
				if ( !mClipboardHelper.doNativePaste() )
					m_oEditor.showToast(R.string.nothing_to_paste, Toast.LENGTH_SHORT);
				break;
			}
			// Either button dismisses the popup after acting; a failed native paste also shows a
			// toast.
			hide();
		}
	}
	
	/**
	 * Two-step cycle driven by mHandler: the first run() calls setup(), which shows the popup and
	 * schedules a second run after DELAY_BEFORE_HIDE ms, and that run hides it. mCanceled lets
	 * hide() suppress one setup(); mShutdown stops everything once clear() is called.
	 */
	private class PasteBubbleRunnable implements Runnable
	{
		private static final int DELAY_BEFORE_HIDE = 5000;

		private boolean mCanceled;
		private boolean mTurnToHide = false;
		private boolean mShutdown;

		public void show()
		{
			if ( !mShutdown )
			{
				mCanceled = false;
				mHandler.post(this);
			}
		}
		
		public void setup()
		{
			if ( !mShutdown )
			{
				EV.CARET_INFO cInfo = ICoEngineInterface.getInterface().IGetCaretInfo_Editor();
				// Caret info with all four fields zero shows nothing and leaves mCanceled
				// unchanged.
				if (cInfo.nWidth != 0 || cInfo.nHeight != 0 || cInfo.nX != 0 || cInfo.nY != 0)
				{
					// A cancel that came before this setup is consumed here without showing
					// anything; the next setup shows again.
					if(mCanceled)
					{
						mCanceled = false;
					}
					else
					{
						mPastePopupWindow.show();
						mTurnToHide = true;
						mHandler.postDelayed(this, DELAY_BEFORE_HIDE);
					}
				}
			}
		}

		public void hide()
		{
			if ( !mShutdown )
			{
				mCanceled = true;
				mPastePopupWindow.hide();
				mTurnToHide = false;
			}
		}
		
		@Override
		public void run()
		{
			if ( !mShutdown )
			{
				if(mTurnToHide == false)
					setup();
				else
					hide();
			}
		}
		
		public void clear()
		{
			mShutdown = true;
		}
	}
	
	@Override
	protected void showIme(boolean bShow)
	{
		// Hides the page gallery, if visible, before the base class shows or hides the keyboard.
		UiPageGalleryFragment galleryFragment = (UiPageGalleryFragment)m_oEditor.getFragmentManager().findFragmentById(R.id.page_list);
		if(galleryFragment != null)
		{
			if ( galleryFragment.isVisible() )
			{
				galleryFragment.hide();
			}
		}
		
		super.showIme(bShow);
	}
}

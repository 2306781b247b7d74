/*
 * Turns touch, tap, fling and key events from the editor view into calls on a native editing
 * interface, and feeds the soft keyboard's text changes into that interface. Touch handlers follow
 * a gesture state held in m_nGestureStatus: down moves it from none to drag, long press and double
 * tap set their own states, and up sends a release action and returns it to none. Taps then use
 * the selected object's type to choose between showing a caret and the IME, entering an object
 * edit mode, or remembering the selected object. IME text arrives through onTextChanged, which
 * works out the composing position and length, and updateCaretPos then reports the native caret
 * back to the InputMethodManager as a selection.
 */
package com.privenex.common;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.note.UxNoteActivity;

import java.util.ArrayList;

/**
 * Gesture detector for the document editor
 */
public class UxEditorGestureDetector extends UxBaseGestureDetector
									 implements E,
												E.EV_EDIT_OBJECT_TYPE,
												E.EV_CHAR_INPUT,
												E.EV_VKEYS,
												E.EV_HID_ACTION
{
	/**************************************************************************
	* 
	* Constants
	* 
	**************************************************************************/
	private final String LOG_CAT = "UxEditorGestureDetector";
	
	/**************************************************************************
	* 
	* Variables
	* 
	**************************************************************************/
	protected boolean			m_bIgnoreMultiEvent = false;
	
	int index = 0;

	/**
	 * Correction mode when Selection area draw.
	 */
	private final int CORRECTION_SIZE = 12;
	/**
	 * Set to true by checkClickPosition once the pointer has moved CORRECTION_SIZE or more from
	 * the stored touch position, and it stays true until touch down, touch up or long press resets
	 * it to false.
	 */
	private boolean mCorrection_state = false;
	/**
	 * Compared with the native column in updateCaretPos: when they are equal and the editable
	 * holds text, the IME selection is zeroed before input restarts.
	 */
	int mSavedCaretPos = 0;	// Saved Caret Position. It used for updating selection of Input Connection.
	
	protected EvCaretTask		m_oCaretTask = null;
	protected EvObjectProc		mEvObjectProc = null;
	/**
	 * Text last sent as composing. Its length is the previous composing position in onTextChanged,
	 * and a null or empty value makes sendEmptyCommit do nothing.
	 */
	protected String			m_szPrevText = null;
	/**
	 * The multi-touch handlers also cast this to UxNoteActivity, which throws ClassCastException
	 * unless the context is one.
	 */
	protected UxDocEditorBase	m_oEditor = null;
	
    /**
     * Posting MSG_SHOW_SOFTKEYBOARD here reopens the IME on the thread that built the detector;
     * every message, handled or not, also goes on to the base handler.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what) {                   
                case UDM.USER_DEFINE_MESSAGE.MSG_SHOW_SOFTKEYBOARD:	// show the IME again
                	showIme(true);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    
	protected boolean			m_bAltPressed = false;
	protected boolean			m_bShiftPressed = false;

    // for smart selection
	protected boolean           m_bSearchMode = false;
	
	// hyperlink info
    protected boolean	    	m_bHyperLink = false;
    protected String			m_strHyperlinkName = null;
    protected String			m_strHyperlinkUrl = null;
    /**
     * Copy of the object info, taken when a drag that changed an object ends or when an object is
     * tapped. A later tap on an equal object moves the touch position to the tap point.
     */
    private EvObjectProc.OBJECT_INFO	m_oLastSelectedObject = null;
    
    // smart selection info
    protected boolean			m_bPhoneNumber = false;
    protected boolean           m_bMemoText = false;
    
    // touch/drag
    private int					m_nLastDragAction = 0;
	private boolean				m_bIgnoreTouch = false;			// 사용자가 touch 한 부분이 해당 객채가 가장 선택된 rect 안에 들어있지 않으면 ignore
    protected boolean			m_bDownSelectedObject = false;	// touch event 처리 시 down 한 객채 영역안을 선택했는지 여부 ( single,doubleTab 처리를 위한 용도 )  
    
	/**************************************************************************
	* 
	* Constructor
	* 
	**************************************************************************/
	public UxEditorGestureDetector(Context context, View view, EvCaretTask a_oCaret, EvObjectProc a_oObject)
	{
		super(context, view);
	
		// This cast throws ClassCastException unless the context is a UxDocEditorBase.
		m_oEditor = (UxDocEditorBase)context;
		m_oCaretTask = a_oCaret;
		mEvObjectProc = a_oObject;
	}

	/**************************************************************************
	* 
	* Public Methods
	* 
	**************************************************************************/
	public boolean isPossibleToSendMultiTouch()
	{
		// Multi-touch is refused only while a text editing mode is active and the native side
		// reports no single-touch release. For example, mode 2 with no release gives false, and
		// mode 0 gives true.
		boolean 					bPossible = false;
		boolean						bEditing = false;
		
		// editing modes 1, 2 and 3 are text editing modes
		int nEditingMode = mEvObjectProc.getObjEditingMode();
		if( nEditingMode == 1 ||
			nEditingMode == 2 || 
			nEditingMode == 3 )
			bEditing = true;
		
		boolean bDidSingleTouchUp = m_oNativeInterface.didSingleTouchUp();
		if( bDidSingleTouchUp || !bEditing )
			bPossible = true;
		
		return bPossible;
	}
	
	@Override
	protected boolean onMultiTouchDownProc(MotionEvent event)
	{
		boolean bRet = true;
		
		// A refused gesture sets m_bIgnoreMultiEvent, so the following drag and up events are
		// swallowed before they reach the base class; up then clears the flag for the next
		// gesture.
		if( isPossibleToSendMultiTouch() == false )
		{
		    m_bIgnoreMultiEvent = true;
		}
		else
		{
			m_bIgnoreMultiEvent = false;
		    // While the note toolbar is in text edit mode, it gets the raw event before the base
		    // class handles it.
		    if(((UxNoteActivity)m_oEditor).getNoteToolbar().isTextEditMode())
		    {
		        ((UxNoteActivity)m_oEditor).getNoteToolbar().dispatchEvent(event);    
		    }
		    bRet = super.onMultiTouchDownProc(event);
		}
		
		return bRet;
	}

	@Override
	protected boolean onMultiTouchUpProc(MotionEvent event)
	{
		boolean bRet = true;
		
		// Ending any multi-touch clears the flag that lets a single-finger drag move the selected
		// object.
		m_bDownSelectedObject = false;
		
		if( m_bIgnoreMultiEvent )
		{
			m_bIgnoreMultiEvent = false;
		}
		else
		{
		    if(((UxNoteActivity)m_oEditor).getNoteToolbar().isTextEditMode())
		    {
		        ((UxNoteActivity)m_oEditor).getNoteToolbar().dispatchEvent(event);    
		    }
			bRet = super.onMultiTouchUpProc(event);
		}
		
		return bRet;
	}

	@Override
	protected boolean onMultiTouchDragProc(MotionEvent event)
	{
		boolean bRet = true;
		
		if( m_bIgnoreMultiEvent )
		{
			// ignored
		}
		else
		{
		    if(((UxNoteActivity)m_oEditor).getNoteToolbar().isTextEditMode())
		    {
		        ((UxNoteActivity)m_oEditor).getNoteToolbar().dispatchEvent(event);    
		    }
			bRet = super.onMultiTouchDragProc(event);
		}
		
		return bRet;
	}
	
	@Override
	protected boolean onSingleTouchDownProc(MotionEvent event)
	{
    	// The object layer gets the down point first, so its later hit checks and the selection
    	// test below refer to this touch.
    	mEvObjectProc.setTouchDownPosition((int)event.getX(),(int)event.getY());
        
        mCorrection_state = false;
        
        // A down that follows a double tap keeps the double-tap state, so the drag and up handlers
        // continue that gesture instead of starting a new drag.
        if( m_nGestureStatus == GESTURE_DOUBLE_TAP )
        {
        	// do nothing
        }
        else if( m_nGestureStatus == GESTURE_NONE )
        {
			int nX = (int)event.getX();					
			int nY = (int)event.getY();

			m_nGestureStatus = GESTURE_DRAG;
			
			// Base type 2 sends the press (action 0) before the hit check; the other types run
			// checkObjectPoint first.
			if( mEvObjectProc.getObjectBaseType() == 2 )
			{
				m_oNativeInterface.IHIDAction(0, nX, nY, 0);				
				mEvObjectProc.checkObjectPoint(nX, nY, true);
			}
			else if( mEvObjectProc.getObjectBaseType() == 5 && mEvObjectProc.getMultiObjCount() == 10 )
			{
				// For base type 5 with ten sub-objects, a down outside every sub-object rectangle
				// sends nothing to the native side and marks the whole touch as ignored until
				// touch up.
				ArrayList<Rect> oRects = mEvObjectProc.getMultiObjRects();
				
				boolean bIntersect = false;
				for( Rect oRect : oRects )
				{
					if( oRect.contains(nX, nY) )
					{
						bIntersect = true;
						break;
					}
				}
				
				if( bIntersect == false)
				{
					m_bIgnoreTouch = true;
				}
				else
				{
					mEvObjectProc.checkObjectPoint(nX, nY, true);
					m_oNativeInterface.IHIDAction(0, nX, nY, 0);					
				}
			}
			else
			{
				mEvObjectProc.checkObjectPoint(nX, nY, true);
				m_oNativeInterface.IHIDAction(0, nX, nY, 0);					
			}
			
			// The finger counts as on the selected object when something is selected and either
			// the point is inside its selection rect, an object action is in progress, or the
			// point hits a text mark area. Drag and fling move the object only in this case.
			if( mEvObjectProc.getObjectType() != 0
					&&
				(mEvObjectProc.getSelectionRect().contains(nX, nY)
					||
				mEvObjectProc.getCurrentAction() > 0
					||
				mEvObjectProc.isTextMarkArea(nX, nY) 
				)
				)
			{
				m_bDownSelectedObject = true;
			}
			else
			{
				m_bDownSelectedObject = false;
			}
		
			m_nLastDragAction = 0;
        }
        
		return true;      
	}
	
	@Override
	protected boolean onSingleTouchDragProc(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// A drag is forwarded only when the touch was not ignored, an object is selected, and the
		// down landed on it (or it is type 3 with an image selected). The object must also be type
		// 3, or the pointer must have left the CORRECTION_SIZE box around the touch position, so
		// small jitters do not move it.
		if( m_bIgnoreTouch == false
				&& 
			mEvObjectProc.getObjectType() != 0
				&&
			(m_bDownSelectedObject
				|| mEvObjectProc.getObjectType() == 3 && mEvObjectProc.getObjectInfo().mSelectedImage > 0 )
    		&&
			(mEvObjectProc.getObjectType() == 3 || checkClickPosition((int)e2.getX(), (int)e2.getY()) == false)// only once the pointer has left the correction area
			)
			{
			// After a long press, the first qualifying move sends a press at the current point and
			// becomes a drag, so the drag branch below also sends a move in this same call.
			if( m_nGestureStatus == GESTURE_LONG_PRESS )
			{
				m_nGestureStatus = GESTURE_DRAG;
				m_oNativeInterface.IHIDAction(0, (int)e2.getX(), (int)e2.getY(), 0);
			}
			
			// A late drag starts over: it runs a hit check and sends a press at the current point,
			// with no drag action recorded yet.
			if( m_nGestureStatus == GESTURE_LATE_DRAG )
			{
				m_nGestureStatus = GESTURE_DRAG;
				
				mEvObjectProc.checkObjectPoint((int)e2.getX(), (int)e2.getY(), true);
				m_oNativeInterface.IHIDAction(0, (int)e2.getX(), (int)e2.getY(), 0);					
				m_nLastDragAction = 0;
			}
			else if( m_nGestureStatus == GESTURE_DRAG  
					|| 
					 m_nGestureStatus == GESTURE_DOUBLE_TAP )
			{
				m_oNativeInterface.IHIDAction(1, (int)e2.getX(), (int)e2.getY(), 0);
				// The native current action is kept so that touch up knows whether the drag
				// changed the object.
				m_nLastDragAction = mEvObjectProc.getCurrentAction();
			}
			
			updateCaretPos(true, true);
        }
		
        return true;      
	}
	
	@Override
	protected boolean onSingleTouchUpProc(MotionEvent event)
	{
		CoLog.d(LOG_CAT, "onSingleTouchUp mTouchState =" + m_nGestureStatus);
		
		int nX = (int)event.getX();
		int nY = (int)event.getY();
		// Setting -1, -1 tells the object layer that no touch is in progress.
		mEvObjectProc.setTouchDownPosition(-1, -1); 
		m_bDownSelectedObject = false;
		mCorrection_state = false;
		
		// An ignored touch sends no release, because no press was sent on down.
		if( m_bIgnoreTouch )
		{
			updateCaretPos(true, true);
			m_nGestureStatus = GESTURE_NONE;
			m_bIgnoreTouch = false;
		}
		else
		{
			if( m_nGestureStatus == GESTURE_DRAG ) 
			{
				m_oNativeInterface.IHIDAction(2, nX, nY, 0);
				mEvObjectProc.checkObjectPoint(nX, nY, false);
				
				// After a drag that acted on a type 3 object, the touch position follows the
				// release point. For other types, the changed object is copied so the next tap on
				// it can be recognised.
				if( mEvObjectProc.getObjectType() == 3 && m_nLastDragAction > 0 )
				{
					m_nLastDragAction = 0;
					mEvObjectProc.setTouchPosition(nX, nY);
				}
	            else if( m_nLastDragAction > 0 )
	            {
	                m_nLastDragAction = 0;
	                m_oLastSelectedObject = mEvObjectProc.getObjectInfo().clone();
	            }
			}
	        else if( m_nGestureStatus == GESTURE_FLING )
	        {
	        	// A fling that ends the gesture turns off free-draw mode and sends no release
	        	// action.
	        	if( m_bFreeDrawMode )
	        		m_bFreeDrawMode = false; 
	        }
			else if( m_nGestureStatus == GESTURE_DOUBLE_TAP )
			{
				m_oNativeInterface.IHIDAction(2, nX, nY, 0);
			}
			else if ( m_nGestureStatus == GESTURE_LONG_PRESS )
			{
                m_oNativeInterface.IHIDAction(2, nX, nY, 0);
			}

			// Every touch that was not ignored reports the caret to the IME with both commits and
			// returns the state to none, ready for the next down.
			updateCaretPos(true, true);
			m_nGestureStatus = GESTURE_NONE;
		}
		
		return true;      
	}
	
	@Override
	protected boolean onFlingProc(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		boolean bRet = true;
		
		// A fling is handled only for a selected object that the down landed on; otherwise it is
		// consumed with no effect.
		if( mEvObjectProc.getObjectType() != 0
		&&	m_bDownSelectedObject )
		{
            // While an object action or free draw is running, the fling never reaches the base
            // class; only the recorded drag action is cleared.
            if ( mEvObjectProc.getCurrentAction() > 0 || m_bFreeDrawMode )
            {
                m_nLastDragAction = 0;
            }
            else
            {
                // We need object touch down information.
                if ( e1 != null )
                {
                    mEvObjectProc.checkObjectPoint((int)e1.getX(), (int)e1.getY(), false);
                }

                // The base fling runs with the hit state taken from the fling's start point when
                // e1 is present, and without a fresh hit check when e1 is null.
                bRet = super.onFlingProc(e1, e2, velocityX, velocityY);
            }
		}
		
		return bRet;
	}
	
	@Override
	public boolean onDoubleTapProc(MotionEvent event)
	{
		CoLog.d(LOG_CAT, "onDoubleTap");
		
		// Sends action 3 at the tap point. While the state stays GESTURE_DOUBLE_TAP, the later
		// drag and up handlers send move and release actions.
		m_oNativeInterface.IHIDAction(3, (int)event.getX(), (int)event.getY(), 0);

		// Event :: EV_CARET_ON
		m_nGestureStatus = GESTURE_DOUBLE_TAP;

		return false;
	}
	
	@Override
	protected boolean onDoubleTapComfirmedProc(MotionEvent event) 
	{
        // In search mode a confirmed double tap does nothing.
        if( m_bSearchMode )
        {
            // do nothing
        }
        else
        {
        	// Type 5 and type 8 objects switch the editor into its image mask or chart edit mode;
        	// every other type places a caret.
        	switch(mEvObjectProc.getObjectType())
        	{
				case 5:
				{
					m_oEditor.onImageMaskMode();
				}
				break;
				case 8:
				{
					m_oEditor.onChartEditMode();
				}
				break;
				default:
				{
					// Hyperlink state is stored only when the native call reports bUse 1 with a
					// non-empty link; otherwise all three fields are cleared, so the getters
					// reflect the latest tap.
					EV.HYPERLINK_INFO hl = m_oNativeInterface.IGetHyperLinkInfoEx((int)event.getX(), (int) event.getY());
   	                if( hl.bUse == 1 && hl.szHyperLink != null && hl.szHyperLink.length() > 0)
   	                {
   	               		m_bHyperLink = true;
   	               		m_strHyperlinkName = hl.szHyperText;
   	               		m_strHyperlinkUrl = hl.szHyperLink;
   	                }
   	                else
   	                {
   	               		m_bHyperLink = false;
   	               		m_strHyperlinkName = null;
   	               		m_strHyperlinkUrl = null;
   	                }
					
   				    // Event :: EV_CARET_ON
   					EV.CARET_INFO oInfo = m_oNativeInterface.IGetCaretInfo_Editor();
   					
   					// The result of CaretOnOff also decides whether the IME is shown.
   					boolean bShowIme = m_oCaretTask.CaretOnOff(oInfo);
   					
   					// Type 3 objects leave the keyboard as it is. The touch position goes to the
   					// caret when the IME shows, and to the tap point otherwise.
   					if( mEvObjectProc.getObjectType() != 3 )
   					{
   						showIme(bShowIme);
   					}
   					
   					if( bShowIme || mEvObjectProc.getObjectType() == 3 )
   					{
   						if( bShowIme )
   							mEvObjectProc.setTouchPosition(oInfo.nX, oInfo.nY);
   						else
   							mEvObjectProc.setTouchPosition((int)event.getX(), (int)event.getY());
   					}
   					
				}
				break;
        	}
        }
        
		return true;
	}

	@Override
	public boolean onSingleTapConfirmedProc(MotionEvent event) 
	{
        // In search mode a tap only hides the IME and stops the caret timer.
        if( m_bSearchMode )
        {
        	showIme(false);
        	m_oCaretTask.TimerOff();
        }
        else
        {
            EV.HYPERLINK_INFO hl = m_oNativeInterface.IGetHyperLinkInfoEx((int)event.getX(), (int) event.getY());
            if( hl.bUse == 1 && hl.szHyperLink != null && hl.szHyperLink.length() > 0)
            {
           		m_bHyperLink = true;
           		m_strHyperlinkName = hl.szHyperText;
           		m_strHyperlinkUrl = hl.szHyperLink;
            }
            else
            {
           		m_bHyperLink = false;
           		m_strHyperlinkName = null;
           		m_strHyperlinkUrl = null;
            }
            
			// With nothing selected, the tap places the caret, and the IME follows the result of
			// CaretOnOff.
			if( mEvObjectProc.getObjectType() == 0 )
			{
			    // Event :: EV_CARET_ON
				EV.CARET_INFO oInfo = m_oNativeInterface.IGetCaretInfo_Editor();
				
				boolean bShowIme = m_oCaretTask.CaretOnOff(oInfo);
				showIme(bShowIme);
				
				if( bShowIme )
					mEvObjectProc.setTouchPosition(oInfo.nX, oInfo.nY);
				
	            // A tap away from a previously selected object closes an open clipboard dialog and
	            // forgets that object.
	            if( m_oLastSelectedObject != null )
	            {
	    		    if( m_oEditor.m_oClipboardManager != null && m_oEditor.m_oClipboardManager.isShowing() )
	    			    m_oEditor.m_oClipboardManager.dismissUIDataDialog();
	            }
	            m_oLastSelectedObject = null;
			}
			else
			{
		    	// Tapping an object hides the IME; the clipboard dialog is closed only when no
		    	// object was remembered before.
		    	showIme(false);

	            if( m_oLastSelectedObject == null && m_oEditor.m_oClipboardManager != null && m_oEditor.m_oClipboardManager.isShowing() )
	    			m_oEditor.m_oClipboardManager.dismissUIDataDialog();

	            EvObjectProc.OBJECT_INFO oCurinfo = mEvObjectProc.getObjectInfo();
	            // A second tap on an object equal to the remembered one moves the touch position
	            // to the tap point. In both cases the current info is remembered for the next tap.
	            if( m_oLastSelectedObject != null && oCurinfo.compare(m_oLastSelectedObject) == true)
                {
                	mEvObjectProc.setTouchPosition((int)event.getX(), (int)event.getY());
                }

                m_oLastSelectedObject = oCurinfo.clone();
	            
			}

			// template object select handler
			int nObjType = m_oNativeInterface.IGetSNoteObjType();
			// Caret info is queried again here, because the tap handling above may have changed
			// it.
			int bCaret = m_oNativeInterface.IGetCaretInfo_Editor().bCaret;
			if( nObjType != 0 && bCaret == 7 )// TEMPLATE OBJECT
				m_oEditor.onTemplateObjSelect();
		}
		
		return true;
	}
	
	@Override
	public void onLongPressProc(MotionEvent e) 
	{
        if( m_bSearchMode )
        {
            // do nothing
        }
        else
        {
        	// Outside search mode, a long press records the press point, which checkClickPosition
        	// later measures against, and clears the correction flag.
        	m_nGestureStatus = GESTURE_LONG_PRESS;
			mEvObjectProc.setTouchPosition((int)e.getX(), (int)e.getY());
			mCorrection_state = false;
        }
	}
	
	protected void showIme(boolean show) 
	{
	    // Both directions go through Utils with the view's context; hiding uses the view's window
	    // token.
	    if( show == true )
	        Utils.showIme(m_oView.getContext(), m_oView);
	    else
	        Utils.hideIme(m_oView.getContext(), m_oView.getWindowToken());
	}
	
	@Override
	public boolean finishComposingText()
	{
		// Ends composition by committing empty text, which sendEmptyCommit does only when
		// composing text is pending.
		sendEmptyCommit();
		
		return true;
	}

	@Override
	public void onTextChanged(boolean bComposing, CharSequence aText, int aStart, int aBeforeLength, int aAfterLength) 
	{
		if (m_oNativeInterface.IGetCaretInfo_Editor().bCaret != 0 && 
		    m_oNativeInterface.IGetCaretInfo_Editor().bCaret != 7) // Object selected. not object editing mode.
		{
		    int endPos = aText.length();
	        int compPos;
	        int compLen = aAfterLength - aBeforeLength;
	        String strText = aText.toString();
	        // Empty text with nothing replaced just closes any pending composition.
	        if( endPos == 0 && aBeforeLength == 0 )
	        {
	            sendEmptyCommit();
	        }
	        else if(!bComposing)
	        {
	            // A commit that replaces nothing inserts the whole text with flag 1. A commit that
	            // replaces composed text first writes it with flag 0 and then closes it with an
	            // empty flag-1 call. Both cases reset m_szPrevText, so the next composition's
	            // previous position is 0.
	            if( aBeforeLength == 0 )
	            {
	                m_oNativeInterface.IInsertString(strText, 1, 0, strText.length());
	                updateCaretPos(true, false);
	            }
	            else
	            {
	                m_oNativeInterface.IInsertString(strText, 0, 0, strText.length());
	                m_oNativeInterface.IInsertString(strText, 1, 0, 0);
	            }
	            
	            m_szPrevText = "";
	        }
	        else // composing
	        {
	            // By default the composing position is the last character of the text.
	            compPos = endPos - 1;
	            int prevPos = 0;

	            if(m_szPrevText != null)
	                prevPos = m_szPrevText.length();
	            
	            if(compLen == 0)
	            {
	                CoLog.e(LOG_CAT, "onTextChanged1  compLen=" + compLen + " :" + strText);
	                
	                // composing text is empty: delete the preceding characters
	                if( compPos < 0 )
	                {
	                	// compPos is negative only when the text is empty; then ICaretMove(5, 0)
	                	// is followed by one native backspace, and the empty slice is inserted at
	                	// 0.
	                	int t = Math.abs(compPos);
	                	m_oNativeInterface.ICaretMove(5, 0);
	                	while( t > 0 )
	                	{
	                		m_oNativeInterface.ICharInsert(2, 8);
	                		t--;
	                	}
	                	compPos = 0;
	                }
	                
	                strText = aText.subSequence(compPos, endPos).toString();
	            }
	            else if(compLen > 0)
	            {
	                // Example: previous text "ab", new text "abc", before 2, after 3 gives compLen
	                // 1, endPos 3, diff 1 and compPos 2. The code point of 'b' is compared with
	                // strText at index 1. If they are equal, only "c" is inserted at 2; if they
	                // differ, compPos becomes 1, compLen 2, and the last two characters are
	                // replaced.
	                int diff = endPos - prevPos;
	                
	                CoLog.e(LOG_CAT, "onTextChanged2-1 prevPos=" + prevPos + " diff="+ diff);
	                
	                if(diff == 1)
	                {
	                    // In this case, we should check code point of 2 characters.
	                    // The Ime code command's insert like : (a => ha => han => hang)
	                    // Or special character.
	                    if(endPos >= 2 && m_szPrevText != null && m_szPrevText.length() > 0)
	                    {
	                        int nCode1 = -1;
	                        int nCode2 = -1;
	                        
	                        nCode1 = m_szPrevText.codePointAt(m_szPrevText.length() - 1);
	                        nCode2 = strText.codePointAt(endPos - 2);
	                        
	                        CoLog.e(LOG_CAT, "onTextChanged2-2 nCode1=" + nCode1 + " nCode2=" + nCode2);
	                        
	                        if(nCode1 != nCode2)
	                        {
	                            // replace text
	                            compPos--;
	                            compLen++;
	                        }
	                    }
	                }
	                else
	                {     
	                	CoLog.e(LOG_CAT, "onTextChanged2-3 prevPos=" + prevPos);
	                    // When the text grew by more than one character, the new part starts at
	                    // the end of the previous text.
	                    compPos = prevPos;
	                }

	                strText = aText.subSequence(endPos - compLen, endPos).toString();
	                
	                CoLog.e(LOG_CAT, "onTextChanged2-4 compPos=" + compPos + " compLen=" + compLen + " :" + strText);
	            }
	            else if(compLen < 0)
	            {                
	                // For a shrinking composition, for example previous length 3 and before length
	                // 3, compPos is 0 and the whole remaining text is written from there.
	                compPos = prevPos - aBeforeLength;
	            }        
	            CoLog.e(LOG_CAT, "comp onTextChanged compPos=" + compPos + " Len=" + strText.length() + " :" + strText);
	            // Writes strText over the composing text at compPos. updateCaretPos(false, false)
	            // then reports the composing range to the IME, and the full text is kept for the
	            // next comparison.
	            m_oNativeInterface.IInsertString(strText, 0, compPos, strText.length());
	            updateCaretPos(false, false);
	            m_szPrevText = aText.toString();
	        }        
		}
	}

	@Override
	public void updateCaretPos(boolean bSoftCommit, boolean bHardCommit) 
	{
		InputMethodManager imm = (InputMethodManager)m_oEditor.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Nothing is reported unless the IME is active for this view.
		if (imm == null || !imm.isActive(m_oView))
		{
			return;
		}
		
		EV.CARET_POS ev_caretPos	= m_oNativeInterface.IGetCaretPos();
		// The paragraph index is made 1-based and placed in front of the column digits. Paragraph
		// index 2 and column 15 give ev_paraPos 3, ciper 100 and caretPos 315 on a hard commit, or
		// just 15 otherwise.
		int ev_paraPos = ev_caretPos.nParaPos+1;
		int ev_colPos = ev_caretPos.nColPos;
		
		int paraPos = 0;
		{
			String str_colPos = Integer.toString(ev_colPos);
			int length = str_colPos.length();
			int ciper = 1;
			for(int i=0;i<length; i++)
			{
				ciper = ciper*10 ;
			}
			if(bHardCommit == true)
				paraPos = ev_paraPos*ciper;
		}
		int caretPos = paraPos + ev_colPos;
		
		Editable editable = m_oView.getEditableText();
		
		if (bSoftCommit && bHardCommit)
		{
			// A full commit resets the composing background on the native side. When the editable
			// holds text, it also restarts IME input, zeroing the selection first only if the
			// column equals the saved position.
			m_oNativeInterface.ISetCompBackColor(0,0,0,0,-1L,-1L,0,1,-1);
			
			if(editable.length() > 0)
			{   // save 되면 clear
				// Clear caret position
				if (mSavedCaretPos == ev_colPos)
					imm.updateSelection(m_oView, 0, 0, -1, -1);
				
				imm.restartInput(m_oView);
			}
		}
		
		CoLog.v(LOG_CAT, "updateCaretPos ev_paraPos=" + ev_paraPos + " ev_colPos=" + ev_colPos + " paraPos="+ paraPos);
		
		int selStart = caretPos;
		int selEnd = caretPos;
		
		int candStart = -1;
		int candEnd = -1;
		
		// After a hard commit, the pending editable text is dropped and any native composition is
		// closed.
		if (editable.length() > 0 && bHardCommit)
		{   // save 되면 clear
			m_oView.clearEditable();
			
			sendEmptyCommit();
		}

		// Without a soft commit, the composing span is reported as ending at the caret and
		// starting composingSpanEnd characters before it.
		if (editable.length() > 0 && !bSoftCommit)
		{   // save 안된상태라면
			candEnd = EvInputConnection.getComposingSpanEnd(editable);
			candStart = selEnd - candEnd;
			candEnd = selEnd;
		}
		// Saving current caret position.
		mSavedCaretPos = selEnd;
		
		CoLog.v(LOG_CAT, "updateCaretPos selStart=" + selStart + " candStart=" + candStart + " candEnd=" + candEnd);
		imm.updateSelection(m_oView, selStart, selEnd, candStart, candEnd);
	}
	
	public void sendEmptyCommit()
	{
	    // This guard turns repeated calls into no-ops until new composing text is recorded.
	    if( m_szPrevText != null && m_szPrevText.length() > 0 )
	    {
	        m_szPrevText = "";
	        m_oNativeInterface.IInsertString("", 1, 0, 0);
	    }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // Backspace and forward delete send native character inserts, refresh the caret and
	    // soft-commit; tab inserts and hard-commits.
	    if ( event.getAction() == KeyEvent.ACTION_DOWN )
		{
	    	switch ( keyCode )
			{
				case KeyEvent.KEYCODE_DEL:		// 67 Backspace
					m_oNativeInterface.ICharInsert(2, 8);					
					m_oCaretTask.updateCaret();
					updateCaretPos(true, false);
					return true;
				case KeyEvent.KEYCODE_FORWARD_DEL:		// 112 Delete
					m_oNativeInterface.ICharInsert(2, 46);
					m_oCaretTask.updateCaret();
					updateCaretPos(true, false);
					return true;
				case KeyEvent.KEYCODE_TAB:		// 61 Tab
					m_oNativeInterface.ICharInsert(0, 9);
					updateCaretPos(true, true);
					return true;
					
				// Modifier state is tracked here and cleared in onKeyUp; these keys are consumed.
				case KeyEvent.KEYCODE_ALT_LEFT:			m_bAltPressed = true;		return true;
				case KeyEvent.KEYCODE_ALT_RIGHT:		m_bAltPressed = true;		return true;
				case KeyEvent.KEYCODE_SHIFT_LEFT:		m_bShiftPressed = true;		return true;
				case KeyEvent.KEYCODE_SHIFT_RIGHT:		m_bShiftPressed = true;		return true;

				case 221:      // paste from clipboard
					m_oEditor.insertClipboard();
					return true;
	        }
	    }
		
	    // Keys not handled return false, so the caller can process them.
	    return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
	    if ( event.getAction() == KeyEvent.ACTION_UP )
	    {
			switch ( keyCode )
			{
				case KeyEvent.KEYCODE_ALT_LEFT:			m_bAltPressed = false;		return true;
				case KeyEvent.KEYCODE_ALT_RIGHT:		m_bAltPressed = false;		return true;
				case KeyEvent.KEYCODE_SHIFT_LEFT:		m_bShiftPressed = false;	return true;
				case KeyEvent.KEYCODE_SHIFT_RIGHT:		m_bShiftPressed = false;	return true;
			}
	    }
		
	    return false;
	}
	
	@Override
	public boolean onKeyShortcut(int a_nKeyCode, KeyEvent a_oEvent)
	{
	    // Shortcuts go to the editor, while the base hook onKeyShortcutProc returns false.
	    return m_oEditor.processKeyShortcutEvent(a_oEvent);
	}

	@Override
	protected boolean onKeyShortcutProc(int a_nKeyCode, KeyEvent a_oEvent)
	{
	    return false;
	}

	public String getHyperlinkName()
	{
		return m_strHyperlinkName;
	}

	public String getHyperlinkURL()
	{
		return m_strHyperlinkUrl;
	}

	public boolean isHyperlink() {
		return m_bHyperLink;
	}
	
	public boolean isPhoneNumber()
	{
		// Unlike isHyperlink, which reports the last tap, this queries the native hyperlink on
		// every call and tests whether the link contains "tel:".
		EV.HYPERLINK_INFO hl = m_oNativeInterface.IGetHyperLinkInfo_Editor();
        if( hl != null && hl.bUse != 0 && hl.szHyperLink != null && hl.szHyperLink.length() > 0)
        	return hl.szHyperLink.contains("tel:");
        else
        	return false;
	}

	public boolean isMemoText()
	{
		return m_bMemoText;
	}
	
	public boolean checkClickPosition(int x, int y)
	{
		boolean bRet = false;
		
		// Once the flag is set, the method returns false until a touch event clears
		// mCorrection_state. With the touch position at (100,100), (105,110) is inside the box and
		// gives true; (100,113) is 13 away in y, so it gives false and sets the flag.
		if( mCorrection_state == false)
		{
			if( java.lang.Math.abs(mEvObjectProc.getTouchPosition().x - x) < CORRECTION_SIZE &&
					java.lang.Math.abs(mEvObjectProc.getTouchPosition().y - y) < CORRECTION_SIZE )
			{
				bRet = true;
			}
			else
			{
				mCorrection_state = true;
			}
		}
		
		return bRet;
	}
	
}

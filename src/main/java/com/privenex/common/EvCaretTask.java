/*
 * Blinks a text caret on a surface view by polling the engine's caret info. The constructor
 * registers this object with the view and starts or stops blinking from the current caret state. A
 * DrawCaretTask then runs on the timer thread every 600 ms, flips the caret flag and redraws when
 * the view can draw. TimerOff hides the caret, redraws, and cancels both timer and task, so the
 * next TimerOn builds new ones.
 */
package com.privenex.common;

import android.graphics.Paint;

import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.uxcontrol.uicontrol.UiNoteToolbar;

import java.util.Timer;
import java.util.TimerTask;

public class EvCaretTask implements E.EV_EDIT_CURSOR_MODE {
	
	private final String LOG_CAT = "CaretTask";
	
	protected Paint mPaint;
	
	protected boolean mbCursor = false;
	protected Timer mCaretTimer = null;
	protected DrawCaretTask mCaretTask = null;
	
	protected ICoEngineInterface m_oEngineInterface = null;
	private boolean m_bCursorEnable = false;
	UxSurfaceView m_oView = null;
	
	private UiNoteToolbar m_oToolbar = null;
	
	EvCaretTask(UxSurfaceView a_oView) {

		m_oView = a_oView;
		m_oView.setCaretTask(this);
		
		m_oEngineInterface = ICoEngineInterface.getInterface();
		CaretOnOff(m_oEngineInterface.IGetCaretInfo_Editor());
	}	


	protected void TimerOn() {

		// A TimerTask can be scheduled only once, so a running pair is torn down first and the
		// null checks below rebuild it.
		if(mCaretTimer != null && mCaretTask != null ){
			TimerOff();
		}

		if( mCaretTimer == null ) {
			mCaretTimer = new Timer();
		}

		if( mCaretTask == null ) {
			mCaretTask = new DrawCaretTask();
		}

		synchronized (mCaretTimer) {
			mCaretTimer.schedule(mCaretTask, 600, 600);
		}
	}


	public void TimerOff() {
		// A local copy serves as the lock because mCaretTimer is set to null inside the block.
		Timer oTimer = mCaretTimer;
		if( oTimer == null )
			return;

		synchronized( oTimer )
		{
			mbCursor = false;
			
			m_oView.setCaret(mbCursor);
			if(m_oView.canDraw()){
				m_oView.drawAllContents();
			}
			
			if ( mCaretTimer != null ) {
				mCaretTimer.cancel();
			}
			mCaretTimer = null;

			if ( mCaretTask != null ) {
				mCaretTask.cancel();
			}
			mCaretTask = null;
		}
	}	


	/**
	 * Returns true when the caret is showing, whether already blinking or just started. With no
	 * timer and bCaret 0 it returns false and changes nothing.
	 */
	boolean CaretOnOff(EV.CARET_INFO caretInfo) {
		if(mCaretTimer == null){ 
			if(caretInfo.bCaret == 1) {
				m_bCursorEnable = true;
				TimerOn(); 
				return true; 
			}
		} else { 

			if(caretInfo.bCaret == 1) return true; // 갱신 할 필요 없음
			m_bCursorEnable = false;
			TimerOff();
		}

		return false;
	}

	public boolean updateCaret() {
		return CaretOnOff(m_oEngineInterface.IGetCaretInfo_Editor());
	}

	public void setTimerOff() {
		m_bCursorEnable = false;
		TimerOff();
	}

	public boolean isCaretEnable() {
		return m_bCursorEnable;
	}

	class DrawCaretTask extends TimerTask {
		@Override
		public void run() {
			
			if(m_oEngineInterface.IsSuspended()){
				CoLog.d(LOG_CAT, "DrawcaretTask Run - suspend -> off");
				setTimerOff();
			}else{
				EV.CARET_INFO caretInfo = m_oEngineInterface.IGetCaretInfo_Editor();
				if (caretInfo.bCaret == 1) {
					mbCursor = !mbCursor;
					// A caret with zero width or height stops the blinking instead of drawing.
					if (caretInfo.nWidth > 0 && caretInfo.nHeight > 0) {
						m_oView.setCaret(mbCursor);
						
						if(m_oView.canDraw()){
							m_oView.drawAllContents();
						}
						
						m_bCursorEnable = true;
					} else {
						TimerOff();
						m_bCursorEnable = false;
					}
				}
				else {
					if(mbCursor){
						mbCursor = false;
						m_oView.setCaret(mbCursor);
						if(m_oView.canDraw()){
							m_oView.drawAllContents();
						}
						m_bCursorEnable = false;
					}
				}
			}
			
		}
	}
	
};

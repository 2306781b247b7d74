/*
 * Builds a fixed-height on-screen key strip inside an activity container and drives the editing
 * engine from it. Holding an arrow, space, backspace or enter key starts a java.util.Timer whose
 * task posts each step back through mHandler, so engine calls and the click sound run on the
 * handler's thread rather than on the timer thread. After five steps at 300 ms the task asks
 * m_oBackspaceHandler to replace the timer with a 100 ms one, so a held key speeds up. onTouch
 * sets isTouchingBtn, mBtnId and mTimer, the task reads them, and the release clears them.
 */
package com.privenex.uxcontrol.hwrecognizer;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.note.UxNoteActivity;
import com.privenex.uxcontrol.uicontrol.UiNoteToolbar;
import com.sec.android.app.snotebook.R;

import java.util.Timer;
import java.util.TimerTask;

public class UiTextRecognizeView implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Height in pixels for the inflated key strip's layout params; the width always fills the
	 * container.
	 */
	private final int DIALOG_HEIGHT	= 250;
	UxNoteActivity mActivity;
	
	FrameLayout mTextView;
	ImageButton mBackSpaceBtn;
	ImageButton mEnterBtn;
	ImageButton mLeftBtn,mRightBtn;
	ImageButton mUpBtn, mDownBtn;
	ImageButton mSpaceBtn;
	Button mLangSelBtn;
	
	ImageButton mInputEndBtn;
	
	private boolean isTouchingBtn = false;
	Timer mTimer;
	int mBtnId;
	/**
	 * Bound to the Looper of the thread that constructs this object; every timer tick is posted
	 * here.
	 */
	private Handler mHandler = new Handler();

	public UiTextRecognizeView(UxNoteActivity a_Activity) {
		
		mActivity = a_Activity;
		if(mTextView == null)
		{
			// Inflated without a parent so it can be added to the container below with explicit
			// layout params.
			View oTextView = mActivity.getLayoutInflater().inflate(R.layout.vo_text_dialog, null);

			mTextView = (FrameLayout)mActivity.findViewById(R.id.text_recognize_view);
			ViewGroup.LayoutParams textLayoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DIALOG_HEIGHT);
			mTextView.addView(oTextView, textLayoutParam);
			
			mSpaceBtn					= (ImageButton)mTextView.findViewById(R.id.input_space);
			// The seven repeating keys use touch listeners rather than click listeners, so press
			// and release can start and stop the repeat timer.
			mSpaceBtn.setOnTouchListener(this);
			mBackSpaceBtn 				= (ImageButton)mTextView.findViewById(R.id.input_backspace);
			mBackSpaceBtn.setOnTouchListener(this);
			mEnterBtn	 				= (ImageButton)mTextView.findViewById(R.id.input_enter);
			mEnterBtn.setOnTouchListener(this);
			mLeftBtn 					= (ImageButton)mTextView.findViewById(R.id.input_left);
			mLeftBtn.setOnTouchListener(this);
			mRightBtn 					= (ImageButton)mTextView.findViewById(R.id.input_right);
			mRightBtn.setOnTouchListener(this);
			mUpBtn 						= (ImageButton)mTextView.findViewById(R.id.input_up);
			mUpBtn.setOnTouchListener(this);
			mDownBtn 					= (ImageButton)mTextView.findViewById(R.id.input_down);
			mDownBtn.setOnTouchListener(this);
			
			mLangSelBtn		= (Button)mTextView.findViewById(R.id.btn_lang_select);
			mLangSelBtn.setOnClickListener(this);
			
			mInputEndBtn = (ImageButton)mTextView.findViewById(R.id.input_end);
			mInputEndBtn.setOnClickListener( this );
			updateLangBtn();	
			
		}
	}
	public void show(boolean bShow)
	{
		if(bShow)
		{
			updateLangBtn();
			mTextView.setVisibility(View.VISIBLE);
		}
		else
		{
			mTextView.setVisibility(View.GONE);
		}
	}
	/**
	 * Every click ends by asking the core for the caret status. The language button opens a dialog
	 * whose dismissal relabels the button. The end button deselects the canvas's current object,
	 * but only when the toolbar has a touch listener.
	 */
	@Override
	public void onClick(View view) {
		
		// btn event
		int nBtnId = view.getId();
		if( R.id.btn_lang_select == nBtnId)
		{
			LanguageSelectDialog dialog = new LanguageSelectDialog(mActivity);
			dialog.setOnDismissListener( new DialogInterface.OnDismissListener() {

				@Override
                public void onDismiss( DialogInterface dialog )
				{
					updateLangBtn();
                }
				
			});
			dialog.show();
		}
		else if(R.id.input_end == nBtnId)
		{			
			UiNoteToolbar.DrawingTouchListener drawingTouchListener = mActivity.getNoteToolbar().getCanvasViewTouchListener();
			if(drawingTouchListener != null) drawingTouchListener.setObjectSelected(false, true);		
		}
		CoCoreFunctionInterface.getInstance().getCaretStatus();
	}
	
	
	/**
	 * If the controller returns null, the button keeps its previous label.
	 */
	public void updateLangBtn() {

		final String strName = TextRecognizeController.getInstance().getCurrentLanguageName();
		
		if (null != strName)
		{
			mLangSelBtn.setText(strName);
		}
	}

	
	/**
	 * True only while the container and all its ancestors are visible and attached, so it can be
	 * false even after show(true).
	 */
	public boolean isShown()
	{
		return mTextView.isShown();
	}

	
	/**
	 * mBtnId is overwritten on every event, so the repeat task always acts for the last touched
	 * key. Returning false leaves the event unconsumed, so the button's own pressed-state handling
	 * still runs.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		mBtnId = view.getId();
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if(mTimer == null)
			mTimer = new Timer();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The first step runs at once (delay 0), then every 300 ms. A second down while a
			// press is already tracked cancels the timer instead. isTouchingBtn stays set until
			// the next up or cancel.
			if(!isTouchingBtn)
			{
				isTouchingBtn = true;
				mTimer.schedule(new UpdateTimeTask(), 0, 300); 
			}
			else
			{
				if(mTimer != null) {
					mTimer.cancel();
					mTimer.purge();
					mTimer = null;
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			break;

		case MotionEvent.ACTION_POINTER_UP:
			break;

		case MotionEvent.ACTION_CANCEL:
		// Release or cancel clears the flag and drops the timer. Any step already posted still
		// checks isTouchingBtn and then does nothing.
		case MotionEvent.ACTION_UP:
			isTouchingBtn = false;
			if(mTimer != null) {
				mTimer.cancel();
				mTimer.purge();
				mTimer = null;
			}
			break;
		}		
		return false;
	}
	
	/**
	 * Each instance counts its own runs, so the count starts at zero again after every reschedule.
	 */
	class UpdateTimeTask extends TimerTask {		
		int repeat = 0;
		
		@Override
		public void run() {
			
			// repeat is compared before it is incremented, so the fifth run (repeat 4) triggers
			// the switch, about 1200 ms into a hold at 300 ms. The message is handled after this
			// runnable, so this run's key action still happens.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// after a few repeats, switch to the faster repeat rate
					if(repeat ++ > 3)
					{
						m_oBackspaceHandler.sendEmptyMessage(0);
						repeat = 0;
					}
					if(isTouchingBtn ){
						switch(mBtnId)
						{
						case R.id.input_left:
							ICoEngineInterface.getInterface().ICaretMove( 2, 2 ); //left
							
							break;
						case R.id.input_right:
							ICoEngineInterface.getInterface().ICaretMove( 3, 2 ); //right
							
							break;
						case R.id.input_backspace:
							// 0x08 is the ASCII backspace code, and 0x0A in the enter case is the
							// ASCII line feed.
							ICoEngineInterface.getInterface().ICharInsert(2, 0x08);
							
							break;
						case R.id.input_space:
							CoCoreFunctionInterface.getInstance().insertRecognizedStr(" ");
							
							break;
						case R.id.input_up:
							ICoEngineInterface.getInterface().ICaretMove( 0, 2 );
							
							break;
						case R.id.input_down:
							ICoEngineInterface.getInterface().ICaretMove( 1, 2 );
							
							break;
						case R.id.input_enter:
							ICoEngineInterface.getInterface().ICharInsert( 0, 0x0A );
							
							break;
						}
						// The click sound is played through the backspace button's view, whichever
						// key is held.
						mBackSpaceBtn.playSoundEffect(SoundEffectConstants.CLICK);
					}
				}
			});		
		}
	}
	
	/**
	 * Returns early if the key was released between the post and this message, so no new timer
	 * starts. Otherwise the old timer is replaced. The new 100 ms task sends another message after
	 * five runs, which reschedules at the same 100 ms rate.
	 */
	Handler m_oBackspaceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) 
		{
			if(!isTouchingBtn)
				return;
			if(mTimer != null)
			{
				mTimer.cancel();
				mTimer.purge();
			}
			mTimer = new Timer();
			mTimer.schedule(new UpdateTimeTask(), 0, 100); 
		}
	};
	

}

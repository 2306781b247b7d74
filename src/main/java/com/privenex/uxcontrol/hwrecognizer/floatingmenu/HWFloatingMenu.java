/*
 * Turns the draggable panel into a recognition-mode picker with equation, shape, text and question
 * buttons. A click highlights one button, records its mode in mCurrentMode and pushes that mode to
 * the note toolbar. 100 ms later it switches the toolbar to handwriting interaction. setEnable and
 * show let the owner grey out or restore the buttons. Disabling clears the highlights, while
 * mCurrentMode keeps the last mode.
 */
package com.privenex.uxcontrol.hwrecognizer.floatingmenu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.SNote;
import com.privenex.note.UxNoteActivity;
import com.privenex.uxcontrol.uicontrol.UiNoteToolbar;
import com.sec.android.app.snotebook.R;

public class HWFloatingMenu extends DraggablePanel {

	Activity mActivity;
	
	ImageButton mBtnEquation;
	ImageButton mBtnShape;
	ImageButton mBtnText;
	ImageButton mBtnQuestion;
	
	/**
	 * Starts as TEXT, although no button is highlighted until setBtnSelected or setEnable runs.
	 */
	private UiNoteToolbar.RecognitionMode mCurrentMode = UiNoteToolbar.RecognitionMode.TEXT;
	
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick( View a_view ) {
			
			int nId = a_view.getId();
			
			switch( nId ) {
			case R.id.btn_equation:
				setBtnSelected( UiNoteToolbar.RecognitionMode.EQUATION );
				((UxNoteActivity)mActivity).getNoteToolbar().setRecognizeButtonState(UiNoteToolbar.RecognitionMode.EQUATION);
				break;
			case R.id.btn_shape:
				setBtnSelected( UiNoteToolbar.RecognitionMode.SHAPE );
				((UxNoteActivity)mActivity).getNoteToolbar().setRecognizeButtonState(UiNoteToolbar.RecognitionMode.SHAPE);
				break;
			case R.id.btn_text:
				setBtnSelected( UiNoteToolbar.RecognitionMode.TEXT );
				((UxNoteActivity)mActivity).getNoteToolbar().setRecognizeButtonState(UiNoteToolbar.RecognitionMode.TEXT);
				break;
			case R.id.btn_textsearch:
				setBtnSelected( UiNoteToolbar.RecognitionMode.QUESTION );
				((UxNoteActivity)mActivity).getNoteToolbar().setRecognizeButtonState(UiNoteToolbar.RecognitionMode.QUESTION);
				break;
			}
			// Posted for every click on the four buttons. The handwriting switch runs through the
			// panel's message queue 100 ms after the toolbar has received the recognition state.
			mPanel.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					((UxNoteActivity)mActivity).getNoteToolbar().setInteractionMode( UiNoteToolbar.InteractionMode.HAND_WRITING, true);
					
				}
			}, 100);

			
		}
	};

	
	public HWFloatingMenu(Activity a_activity, int a_nPanelId, View a_DragAreaView) {
		
		super( a_activity, a_nPanelId, a_DragAreaView );
		
		mActivity = a_activity;
		
		View oView = LayoutInflater.from( a_activity ).inflate( R.layout.hw_floating_menu, null );		
		setContent(oView);
		
		mBtnEquation = (ImageButton)oView.findViewById(R.id.btn_equation);
		mBtnShape = (ImageButton)oView.findViewById(R.id.btn_shape);
		mBtnText = (ImageButton)oView.findViewById(R.id.btn_text);
		mBtnQuestion = (ImageButton)oView.findViewById(R.id.btn_textsearch);
		
		mBtnEquation.setOnClickListener( mOnClickListener );
		mBtnShape.setOnClickListener( mOnClickListener );
		mBtnText.setOnClickListener( mOnClickListener );
		mBtnQuestion.setOnClickListener( mOnClickListener );
		
		SNote.getInstance();
		// On models where this returns true, the question button is hidden. It still has the
		// listener, and the methods below still select and enable it.
		if(SNote.isKoreanModel())
		{
			mBtnQuestion.setVisibility(View.GONE);
		}
	}

	public UiNoteToolbar.RecognitionMode getCurrentMode() {
		return mCurrentMode;
	}
	
	/**
	 * clearButton runs first, so at most one button stays highlighted. mCurrentMode is set before
	 * the switch, so NONE is recorded too.
	 */
	public void setBtnSelected( UiNoteToolbar.RecognitionMode a_eRecognizeModeType ) {
		
		clearButton();
		
		mCurrentMode = a_eRecognizeModeType;
		
		switch( a_eRecognizeModeType ) {
		
		case NONE:
			clearButton();
			break;
		case EQUATION:
			mBtnEquation.setSelected( true );
			break;

		case SHAPE:
			mBtnShape.setSelected(true);
			break;
		
		case TEXT:
			mBtnText.setSelected( true );
			break;
		
		case QUESTION:
			mBtnQuestion.setSelected( true );
			break;
			
		}
	}

	private void clearButton() {
		
		mBtnEquation.setSelected( false );
		mBtnShape.setSelected( false );
		mBtnText.setSelected( false );
		mBtnQuestion.setSelected( false );
	}
	
	private void enableButtons(boolean a_bIsEnabled) {

		mBtnEquation.setEnabled( a_bIsEnabled );
		mBtnShape.setEnabled( a_bIsEnabled );
		mBtnText.setEnabled( a_bIsEnabled );
		mBtnQuestion.setEnabled( a_bIsEnabled );
		
	}

	/**
	 * Enabling reselects the given mode. Disabling clears the highlights, ignores a_eMode and
	 * leaves mCurrentMode unchanged.
	 */
	public void setEnable(boolean a_bIsEnable, UiNoteToolbar.RecognitionMode a_eMode) {

		if( a_bIsEnable ) {
			enableButtons( a_bIsEnable );
			setBtnSelected(a_eMode);
		}
		else {
			enableButtons( a_bIsEnable );
			clearButton();
		}
	}
	
	/**
	 * Showing always re-enables the buttons, undoing an earlier setEnable(false), but it does not
	 * restore the highlight.
	 */
	@Override
	public void show( boolean a_bShow ) {
		
		if( a_bShow ) {
			enableButtons( true );
		}
		
		super.show(a_bShow);
	}

	/**
	 * Sets the title again from its string resource so that it reloads in the current locale.
	 */
	public void onLocaleChanged() {

		super.setTitle( R.string.string_handwriting_dropdown );
	}
}

/*
 * Inflates a search bar made of a text field, a close button and a submit button, and passes the
 * trimmed query to TextRecognizeController for a search, on either the Enter key or the submit
 * button. Closing and clearing cast the context to UxNoteActivity to leave knowledge search mode,
 * so the view needs that activity as its context. Focus changes from touch or setFocus are
 * reported to an optional KSEditFocusChangeListener. keyInput lets a custom key pad edit the text
 * in place of the soft keyboard.
 */
package com.privenex.uxcontrol.hwrecognizer;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.privenex.common.Utils;
import com.privenex.note.UxNoteActivity;
import com.sec.android.app.snotebook.R;

public class KnowledgeSearchView extends LinearLayout {
    
    /**
     * Source label passed with every search this view starts, from both the Enter key and the
     * submit button.
     */
    private final String WOLFRAM_INPUT_SOURCE				= "keyboard";
    private SearchView.OnCloseListener 	mOnCloseListener;
    
    private ImageView 					mCloseButton;
    private ImageView 					mSubmitButton;
    
    private EditText 					mSearchEditText;
    /**
     * When true, touches on the text field are consumed after focusing it, so the field's own
     * touch handling never runs; starts true and is set through disableKeyboard.
     */
    boolean mKeyboardDisable = true;
    private KSEditFocusChangeListener	m_KSEditFocusChangeListner;
    
    public void setKSEditFocusChangeListener(KSEditFocusChangeListener a_hListener) {
    		m_KSEditFocusChangeListner = a_hListener;
    }
    
    public KnowledgeSearchView(Context context) {
        this(context, null);
    }

    public KnowledgeSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater 		oLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        oLayoutInflater.inflate(R.layout.knowledge_search_view, this, true);
        
        mSearchEditText	= (EditText)findViewById(R.id.search_src_text);
        mSearchEditText.setTextIsSelectable(false);
        mCloseButton	= (ImageView) findViewById(R.id.search_close_btn);
        mCloseButton.setHoverPopupType(1);
        mSubmitButton	= (ImageView) findViewById(R.id.search_go_btn);
        mSubmitButton.setHoverPopupType(1);
        // Stays disabled until the text watcher below sees non-blank text.
        mSubmitButton.setEnabled(false);
        
        mCloseButton.setOnClickListener(mOnClickListener);
        mSubmitButton.setOnClickListener(mOnClickListener);
        
        mSearchEditText.setOnKeyListener(new OnKeyListener() {			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				int nKeyCode 	= event.getKeyCode();
	            int nKeyAction 	= event.getAction();
	            // Only the Enter release can start a search; the press and other keys return false
	            // so the field handles them normally, while a blank query on release returns true
	            // and is consumed without searching.
	            if (KeyEvent.KEYCODE_ENTER == nKeyCode) {
	            
	            	if (KeyEvent.ACTION_UP == nKeyAction) {
	            		String strQuery = mSearchEditText.getText().toString().trim();
		                
		                if (strQuery.length() <= 0) {
		                    return true;
		                }
		                
		                TextRecognizeController.getInstance().searchTextByWolframAlpha(strQuery, WOLFRAM_INPUT_SOURCE);
	                }
	            }
				return false;
			}
        });
        
        mSearchEditText.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Focus is requested here because the touch may be consumed below; the listener
				// hears true only when focus was not already held, so repeated taps report
				// nothing.
				if(mSearchEditText.hasFocus() == false){
					mSearchEditText.requestFocus();
					if(m_KSEditFocusChangeListner != null){
						m_KSEditFocusChangeListner.onKSEditFocusChange(true);
					}
				}
				return mKeyboardDisable;
			}
		});
        
        mSearchEditText.addTextChangedListener(new TextWatcher() {
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String strQuery = mSearchEditText.getText().toString().trim();
				// Blank means empty after trim, so text of only spaces such as "  " keeps submit
				// disabled.
				if(strQuery.length() == 0){
					mSubmitButton.setEnabled(false);
				}else{
					mSubmitButton.setEnabled(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
    }
    
    public void disableKeyboard(boolean bShow) {
    	mKeyboardDisable = bShow;
    }
    
    public boolean hasEditFocus() {
    	return mSearchEditText == null ? false : mSearchEditText.hasFocus();
    }
    
    public void setQueryText(final CharSequence insertString, int cursor) {
    	if (mSearchEditText != null) {
            mSearchEditText.setText(insertString);
            // setSelection needs a cursor between 0 and the new text length or Android throws;
            // null text leaves the field empty and the selection untouched.
            if (insertString != null) {
            	mSearchEditText.setSelection(cursor);
            }
    	}
    }
    
    public Editable getQueryText() {
    	if (mSearchEditText != null) {
            return mSearchEditText.getText();
    	}
    	return null; 
    }

    public void clearQuery() {
    }
    
    /**
     * Works in two steps: with text present a call only clears it, and a call on an empty field
     * drops focus, hides the keyboard and leaves knowledge search mode; the close listener is told
     * both times.
     */
    public void onClose() {		
		Editable strText = mSearchEditText.getText();
		if (strText != null && strText.length() > 0) {
            mSearchEditText.setText(null);
        } else {
        	
        	mSearchEditText.clearFocus();
    		Utils.hideIme (mContext, mSearchEditText.getWindowToken());
        	
        	UxNoteActivity oCurrentViewer = (UxNoteActivity) getContext();
    		if(oCurrentViewer != null){
    			oCurrentViewer.setKnowledgeSearchMode(false);
    			oCurrentViewer.invalidateOptionsMenu();
    		}
        }
		if (mOnCloseListener != null) {
			mOnCloseListener.onClose();
        }
    }
    
    /**
     * Losing focus also hides the keyboard and reports false to the focus listener; gaining focus
     * only requests it and reports nothing.
     */
    public void setFocus (boolean a_bFocus) {
    	if(a_bFocus == false){
	    	mSearchEditText.clearFocus();
			Utils.hideIme (mContext, mSearchEditText.getWindowToken());
			if(m_KSEditFocusChangeListner != null){
				m_KSEditFocusChangeListner.onKSEditFocusChange(false);
			}
    	}else
			mSearchEditText.requestFocus();
    }
    
    private OnClickListener mOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			int nId = view.getId();
			switch(nId) {
			case R.id.search_close_btn:
                onClose();
                break;
			case R.id.search_go_btn:
				onSubmit();
				break;
			}
		}
	};
	
	private void onSubmit() {
		UxNoteActivity noteAcitivity = (UxNoteActivity)getContext();
		if(noteAcitivity == null)
			return;
		
		// Without a network a popup is shown and nothing is searched.
		if(!HWUtils.isNetworkEnable(noteAcitivity)) {
			HWUtils.networkCheckPopup(noteAcitivity);
        } else {
		String strQuery = mSearchEditText.getText().toString().trim();
		
		if (strQuery == null || strQuery.length() <= 0) {
            return;
        }
		
		TextRecognizeController.getInstance().searchTextByWolframAlpha(strQuery, WOLFRAM_INPUT_SOURCE);
        }
	}
	
	/**
	 * Edits at the selection start only, keyed by view id, so a selected range is not replaced;
	 * for "ab" with the cursor at 2, backspace leaves "a" and space gives "ab ".
	 */
	public void keyInput(int keyValue){
		Editable editableText = mSearchEditText.getText();
		switch(keyValue){
		case R.id.input_backspace:
			if(mSearchEditText.getSelectionStart() > 0){
				editableText.delete(mSearchEditText.getSelectionStart()-1, mSearchEditText.getSelectionStart());
			}
			break;
			
		case R.id.input_space:
			editableText.insert(mSearchEditText.getSelectionStart(), " ");
			break;
		case R.id.input_left:
			// Cursor moves are clamped to 0 and the text length.
			if(mSearchEditText.getSelectionStart() >= 1){
				mSearchEditText.setSelection(mSearchEditText.getSelectionStart()-1);
			}
			break;
		case R.id.input_right:
			if(mSearchEditText.getSelectionStart() < mSearchEditText.length()){
				mSearchEditText.setSelection(mSearchEditText.getSelectionStart()+1);
			}
			break;
		}
	}
	
	public int getCurrentCursor(){
		return mSearchEditText.getSelectionStart();
	}
    
    public void setOnCloseListener(SearchView.OnCloseListener listener) {
    	mOnCloseListener = listener;
    }
    
    /** KnowledgeSearch 모드를 종료시킨다. */
    public void setClearKnowledgeSearch() {
    		// Unlike onClose this keeps the text and does not hide the keyboard.
    		mSearchEditText.clearFocus();

        UxNoteActivity oCurrentViewer = (UxNoteActivity) getContext();
        if(oCurrentViewer != null){
            oCurrentViewer.setKnowledgeSearchMode(false);
            oCurrentViewer.invalidateOptionsMenu();
        }

		if (mOnCloseListener != null) {
			mOnCloseListener.onClose();
        }

    }

    public interface KSEditFocusChangeListener {
    		public void onKSEditFocusChange(boolean a_nHasFousc);
    }
}

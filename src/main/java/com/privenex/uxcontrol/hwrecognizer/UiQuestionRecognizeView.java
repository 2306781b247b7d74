/*
 * Runs a one-line question input panel whose text is built from recognized handwriting and
 * on-screen edit keys, and then sent as a Wolfram Alpha search. The constructor inflates the
 * layout into question_recognize_view, and init wires the keys. mCurrentCursor is tracked apart
 * from the EditText's selection: setText inserts at it, while taps, the arrows and backspace move
 * it and push it to the selection. The space, arrow and backspace keys repeat while held. A Timer
 * fires UpdateTimeTask, which posts each step to the main-thread mHandler, and m_oBackspaceHandler
 * speeds the repeat up after a few steps. show toggles TextRecognizeController's English-only mode
 * along with visibility.
 */
package com.privenex.uxcontrol.hwrecognizer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sec.android.app.snotebook.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UiQuestionRecognizeView implements View.OnClickListener, View.OnTouchListener{
	
	private final int DIALOG_HEIGHT = 206;
	/**
	 * Input-source tag sent with every search query.
	 */
	private final String WOLFRAM_INPUT_SOURCE = "keyboard";

	//Define properties
	Activity mActivity;
	FrameLayout mQuestionView;
	ImageButton mSearchBtn;
	ImageButton mSpaceBtn;
	ImageButton mLeftBtn;
	ImageButton mRightBtn;
	Button mClearBtn;
	ImageButton mBackSpaceBtn;
	TextView mEnglishOnlyTextView;

	EditText mResultTextView;
	/**
	 * Insertion point used by setText and the edit keys; it is always copied into the EditText
	 * selection when moved by a tap or key.
	 */
	int mCurrentCursor;

	/**
	 * Id of the most recently touched key; read by UpdateTimeTask to decide which edit to repeat.
	 */
	int mBtnId;

	private List<String> mMode;

	//Constructor
	public UiQuestionRecognizeView(Activity a_Activity) {
		mActivity = a_Activity;

		if (mQuestionView == null){
			//Inflate
			View oTextView = mActivity.getLayoutInflater().inflate(R.layout.vo_question_dialog, null);
			mQuestionView = (FrameLayout)mActivity.findViewById(R.id.question_recognize_view);
			ViewGroup.LayoutParams questionLayoutParam = new ViewGroup.LayoutParams (
													ViewGroup.LayoutParams.MATCH_PARENT , DIALOG_HEIGHT );
			mQuestionView.addView(oTextView, questionLayoutParam);

			//Set OnClickListener
			init();
		}
	}

	private void init(){
		mResultTextView = (EditText)mQuestionView.findViewById(R.id.result_text);
		// Maps a tap's x position to a character index, assuming the text is centred on the full
		// display width at text size 28.
		mResultTextView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
					{
						Paint textPaint = new Paint();
						textPaint.setStyle(Paint.Style.FILL);
						textPaint.setTextSize(28);
						 
						float fTextLength = textPaint.measureText( mResultTextView.getText().toString());
						
						WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);  
									        
				        Display display = wm.getDefaultDisplay();  
				        Point displaySize = new Point();
				        display.getSize(displaySize);
				        
				        // Example: display width 1080 and text measuring 200 give a left margin of
				        // 440.
				        float leftMargin = (displaySize.x - fTextLength)/2;
				        String Text = mResultTextView.getText().toString();
				        float currentStringSize;
				        // The cursor goes before the first prefix whose right edge passes the tap.
				        // For "ab" with 20-pixel characters and margin 440, the edges are 460 and
				        // 480, so a tap at 470 gives cursor 1. For empty text the loop does not
				        // run and the cursor is unchanged.
				        for(int i=1; i<Text.length()+1; i++){
				        	currentStringSize = textPaint.measureText(Text.substring(0, i)) + leftMargin;   
					        if ( currentStringSize > event.getX()){
					        	mCurrentCursor = i-1;
					        	mResultTextView.setSelection(mCurrentCursor);
					        	break;
					        }
					        else if ( Text.length() == i){
					        	// A tap past the start of the last character places the cursor at
					        	// the end. With the example above, a tap at 500 exceeds 460 and
					        	// gives cursor 2.
					        	if(currentStringSize -textPaint.measureText(Text.substring(i-1, i)) < event.getX()){
					        		mResultTextView.setSelection(Text.length());
					        		mCurrentCursor = i;
					        	}
					        		
					        }
				        }
					}
						
					break;
				}
				
				// Returning true consumes every touch, so the EditText's own touch handling never
				// runs and only this code moves the cursor.
				return true;
			}
		});
		mResultTextView.requestFocus();
		mResultTextView.setSingleLine();

		//set OnClickListener
		mSearchBtn = (ImageButton)mQuestionView.findViewById(R.id.result_search);
		mSearchBtn.setOnClickListener(this);
		mSpaceBtn = (ImageButton)mQuestionView.findViewById(R.id.input_space);
		// The space, arrow and backspace keys use touch listeners so they can repeat while held;
		// search and clear use plain clicks.
		mSpaceBtn.setOnTouchListener(this);
		mLeftBtn = (ImageButton)mQuestionView.findViewById(R.id.input_left);
		mLeftBtn.setOnTouchListener(this);
		mRightBtn = (ImageButton)mQuestionView.findViewById(R.id.input_right);
		mRightBtn.setOnTouchListener(this);
		mClearBtn = (Button)mQuestionView.findViewById(R.id.input_clear);
		mClearBtn.setOnClickListener(this);
		mBackSpaceBtn = (ImageButton)mQuestionView.findViewById(R.id.input_backspace);
		mBackSpaceBtn.setOnTouchListener(this);

		mMode = new ArrayList<String>();
		mMode.add(mActivity.getString(R.string.string_vo_trueknowledge));
		mMode.add(mActivity.getString(R.string.string_vo_wolframalpha));
		// Both buttons start disabled while the text is empty.
		setEnableBtn(false);
		
		mEnglishOnlyTextView = (TextView)mQuestionView.findViewById(R.id.english_only_textview);
	}
	
	/**
	 * Inserts at mCurrentCursor and moves it past the inserted text. For example, cursor 3 plus
	 * "xy" gives 5. The EditText selection is not moved here.
	 */
	public void setText(String a_result){

		Editable oEditable = mResultTextView.getText();
		oEditable.insert(mCurrentCursor, a_result);
		mCurrentCursor += a_result.length();
		
		setEnableBtn(true);
	}

	public void clear() {

		mResultTextView.setText("");
		// Resets the cursor along with the text and disables both buttons.
		mCurrentCursor = 0;
		setEnableBtn(false);
	}

	public void show(boolean bShow){
		if ( bShow ){ 
			mResultTextView.requestFocus();
			// The text is cleared both when showing and when hiding, so each appearance starts
			// empty.
			clear();
			mQuestionView.setVisibility(View.VISIBLE);
			
			//영문으로만 인식하도록 설정한다
			TextRecognizeController.getInstance().setEnglishOnlyMode(true);
		}
		else{
			mQuestionView.setVisibility(View.GONE);
			clear();
			
			//해제
			TextRecognizeController.getInstance().setEnglishOnlyMode(false);
		}
	}

	@Override
	public void onClick(View view) {
		int nViewId = view.getId();

		switch (nViewId) {
			case R.id.result_search:
				
				if ( HWUtils.isNetworkEnable(mActivity) ){
					
					String searchString = mResultTextView.getText().toString();
	
					if ( searchString == null ){
						return;
					}
	
					// Whitespace-only text passes this check, but setEnableBtn keeps the search
					// button disabled for blank text.
					if ( searchString.length() > 0 ){
						TextRecognizeController.getInstance().searchTextByWolframAlpha(searchString, WOLFRAM_INPUT_SOURCE);
					}
				}
				else{
					networkCheckPopup();
				}
				break;
	
			case R.id.input_clear:
				clear();
				break;
		}
		
		// Focus returns to the text field after any click.
		mResultTextView.requestFocus();
	}
	
	public void setCursorInit(){
		// Moves the cursor to the end of the current text.
		mCurrentCursor = mResultTextView.length();
		mResultTextView.setSelection(mCurrentCursor);
	}
	
	public void setEnableBtn(boolean state){
		// Search is enabled only when state is true and the trimmed text is non-empty, while clear
		// simply follows state. For example, "  " with state true enables clear but not search.
		String searchString = mResultTextView.getText().toString();
		
		if ( searchString != null ){
			if ( searchString.trim().length() > 0 ){
				mSearchBtn.setEnabled(state);
			}
			else{
				mSearchBtn.setEnabled(false);
			}
			mClearBtn.setEnabled(state);
		}
	}
	
	public boolean isShown(){
		return mQuestionView.isShown();
	}
	
	/**
	 * Spinner Adapter Class
	 */
	private class SpinnerAdapterString extends ArrayAdapter<String> {
	    
	    List<String> items;
	    Context context;
	    
	    public SpinnerAdapterString(Context context, int textViewResourceId, List<String> objects ){
	        super(context, textViewResourceId, objects);
	        this.items = objects;
	        this.context = context;
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	
	    	TextView mSpinnerTextView;
	    	
	        // A recycled row view is reused, and only its text1 label is rewritten.
	        if (convertView == null) {
	            LayoutInflater inflater = LayoutInflater.from(context);
	            convertView = inflater.inflate(R.layout.text_setting_spinner_item, parent, false);
	        }
	        
	        mSpinnerTextView = (TextView) convertView.findViewById(android.R.id.text1);
	        mSpinnerTextView.setText(items.get(position));
	        
	        return convertView;
	    }
	    
	    @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	    	
	    	TextView mDropDownItemView;
	    	
	        if (convertView == null) {
	            LayoutInflater inflater = LayoutInflater.from(context);
	            convertView = inflater.inflate(R.layout.text_setting_spinner_dropdown_item, parent, false);
	        }
	        
	        mDropDownItemView = (TextView) convertView.findViewById(android.R.id.text1);
	        mDropDownItemView.setText(items.get(position));
	        
	        return convertView;
	    }
	}
	
	
	Timer mTimer;
	private Handler mHandler = new Handler();
	
	/**
	 * True between a key's first ACTION_DOWN and its ACTION_UP or ACTION_CANCEL; queued repeat
	 * steps do nothing once it is false.
	 */
	private boolean isTouchingBtn = false;
	
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		
		// Each touch overwrites the key id, so the repeating step always acts on the last key
		// touched.
		mBtnId = v.getId();

		// At most one timer exists at a time. It is dropped on ACTION_UP or ACTION_CANCEL and
		// recreated on the next touch.
		if (mTimer == null) {
			mTimer = new Timer();
		}

		switch (e.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if ( !isTouchingBtn ){
					isTouchingBtn = true;
					// The first step runs at once, then every 300 ms while the key is held. A
					// further ACTION_DOWN while one is held cancels the timer instead.
					mTimer.schedule(new UpdateTimeTask(), 0, 300);
				}
				else{
					if (mTimer != null) {
						mTimer.cancel();
						mTimer.purge();
						mTimer = null;
					}
				}
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isTouchingBtn = false;
				if (mTimer != null) {
					mTimer.cancel();
					mTimer.purge();
					mTimer = null;
				}
				break;
		}
		
		// Returning false lets the key's normal touch handling, such as its pressed state,
		// continue.
		return false;
	}
	
	/**
	 * Runs on the Timer thread and posts each step to mHandler, so the text is changed on the
	 * thread that created this view.
	 */
	class UpdateTimeTask extends TimerTask {
		int repeat = 0;
		@Override
		public void run() {
			mHandler.post(new Runnable() {
				public void run() {
					
					// On the fifth run (repeat was 4), m_oBackspaceHandler replaces the timer with
					// a 100 ms one. At 300 ms this happens about 1.2 s into a hold. The message is
					// sent before the touch check below, and the handler checks the touch itself.
					if(repeat++ > 3){
						m_oBackspaceHandler.sendEmptyMessage(0);
						repeat = 0;
					}
					
					if ( !isTouchingBtn ){
						return;
					}

					switch (mBtnId) {
						case R.id.input_left:
							if ( mCurrentCursor > 0 ){
								mResultTextView.setSelection(--mCurrentCursor);
							}
							break;
							
						case R.id.input_right:
								if ( mCurrentCursor < mResultTextView.length() ){
									mResultTextView.setSelection(++mCurrentCursor);
								}
							break;

						case R.id.input_backspace:
							if ( mCurrentCursor > 0 ){
								Editable text = mResultTextView.getText(); 
								// Deletes the character before the cursor and then moves the
								// cursor back, so cursor 3 removes index 2 and ends at 2.
								text.delete(mCurrentCursor-1,mCurrentCursor--);
							}
							// Empty or blank text is fully cleared, which resets the cursor to 0
							// and disables the buttons.
							if ( mResultTextView.getText().length() == 0 ){
								clear();
							}
							else if ( mResultTextView.getText().toString().trim().length() == 0 ){
								clear();
							}
							break;

						case R.id.input_space:
							setText(" ");
							break;
					}

					// A click sound plays on every step of any key, even when the cursor cannot
					// move.
					mBackSpaceBtn.playSoundEffect(SoundEffectConstants.CLICK);
					mResultTextView.requestFocus();
				}
			});
		}
	}
	
	/**
	 * Backspace Handler
	 */
	Handler m_oBackspaceHandler = new Handler(){
		// Restarts the repeat with a fresh UpdateTimeTask every 100 ms while the key is still
		// held. Its counter starts again at 0, so it re-triggers this handler every five steps.
		public void handleMessage(Message msg) {
			
			if ( !isTouchingBtn ){
				return;
			}
			if (mTimer != null) {
				mTimer.cancel();
				mTimer.purge();
			}
			
			mTimer = new Timer();
			mTimer.schedule(new UpdateTimeTask(), 0, 100);
		};
	};
	
	/**
	 * networkCheckPopup
	 */
	private void networkCheckPopup(){
		DialogInterface.OnClickListener networkCheckDialogButtonListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					mActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					break;

				default:
					break;
				}
			}
		};

		new AlertDialog.Builder(mActivity)
		.setTitle(R.string.string_vo_network_error)
		.setMessage(R.string.string_vo_network_error_msg)
		.setPositiveButton(R.string.settings, networkCheckDialogButtonListener)
		.setNegativeButton(R.string.string_page_gallery_close, networkCheckDialogButtonListener)
		.show();
	}

	public void onConfigurationChanged() {
		
		// The clear and English-only labels are reloaded from the resources of the current
		// configuration.
		mClearBtn.setText(mActivity.getString(R.string.clear));
		mEnglishOnlyTextView.setText(mActivity.getString(R.string.string_english_only));
	}
}

/*
 * Builds the equation result panel and hosts the solved result in a WebView that renders HTML
 * through a MathjaxView client with a "bridge" script interface. The constructor inflates the
 * panel into the activity's equation_view frame and wires the search, insert and clear buttons
 * found in SNote's current viewer, then calls init to set up the WebView. Each page start disables
 * the buttons. When a page finishes and EquationRecognizerController still holds a data tree, a
 * delayed BUTTON_ENABLE message re-enables them. Clicks hand the work to
 * EquationRecognizerController. After onDestroy, mWebView is null, so clearView, showResult and
 * hideWebView must not be called.
 */
package com.privenex.uxcontrol.hwrecognizer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.SNote;
import com.privenex.note.UxNoteActivity;
import com.samsung.sdraw.CanvasView;
import com.sec.android.app.snotebook.R;

public class UiEquationView implements View.OnClickListener, MathjaxView.OnPageLoadStateListener {

	/**
	 * Panel height in pixels, used by the constructor and by show(). Portrait and landscape hold
	 * the same value, so the panel height is the same in both orientations.
	 */
	private final int EQUATION_HEIGHT_PORTRAIT= 206;
	private final int EQUATION_HEIGHT_LANDSCAPE= 206;

	//Define properties
	Activity mActivity;
	private FrameLayout mEquationView;
	WebView mWebView;
	MathjaxView mMathjaxClient;
	LinearLayout mSearchBtn;
	TextView mSearchBtnText;
	ImageView mSearchBtnIco;
	Button mInsertBtn;
	Button mClearBtn;

	/**
	 * Base URL passed when result HTML is loaded; init, clearView and hiding load an empty page
	 * under BLANK_ADDRESS instead.
	 */
	public static final String RESULT_ADDRESS = "http://result.com/";
    public static final String BLANK_ADDRESS = "http://blank.com/";

    /**
     * Message code mHandler acts on to turn the buttons back on after a result page finishes
     * loading.
     */
    private final int BUTTON_ENABLE = 0;

	//Constructor
	public UiEquationView(Activity activity) {

		mActivity = activity;

		if (mEquationView == null){

			//인플레이션
			View oEquationView = mActivity.getLayoutInflater().inflate(R.layout.vo_equation_dialog, null);
			// The inflated layout goes into the activity's equation_view frame at full width and
			// the fixed portrait height.
			mEquationView = (FrameLayout)mActivity.findViewById(R.id.equation_view);
			ViewGroup.LayoutParams equationLayoutParam = new ViewGroup.LayoutParams (
													ViewGroup.LayoutParams.MATCH_PARENT , EQUATION_HEIGHT_PORTRAIT);
			mEquationView.addView(oEquationView, equationLayoutParam);

			//Set OnClickListener
			mSearchBtn = (LinearLayout)SNote.getInstance().getCurrentViewer().findViewById(R.id.result_search);
			mSearchBtn.setOnClickListener(this);
			mSearchBtnText = (TextView)SNote.getInstance().getCurrentViewer().findViewById(R.id.result_search_txt);
			mSearchBtnIco = (ImageView)SNote.getInstance().getCurrentViewer().findViewById(R.id.result_search_ico);

            mInsertBtn = (Button)SNote.getInstance().getCurrentViewer().findViewById(R.id.result_insert);
			mInsertBtn.setOnClickListener(this);
			mClearBtn = (Button)SNote.getInstance().getCurrentViewer().findViewById(R.id.result_clear);
			mClearBtn.setOnClickListener(this);
			// Search stays off until a result page finishes and the handler enables all buttons.
			setEnableSearchBtn(false);

			//Init WebView
            init();
		}
	}

	public void init(){
		//Set WebView
		mWebView = (WebView)SNote.getInstance().getCurrentViewer().findViewById(R.id.result_view);
		// MathjaxView, as the WebViewClient, reports page start and finish back to this object
		// through the listener set below.
		mMathjaxClient = new MathjaxView();
		mWebView.setWebViewClient(mMathjaxClient);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadDataWithBaseURL (BLANK_ADDRESS,
													null,
													"text/html",
                                                    "UTF-8",
                                                    null);
		mMathjaxClient.setOnPageLoadStateListener(this);
		// JavaScript is enabled above so page scripts can call the MathjaxBridge registered under
		// the name "bridge".
		mWebView.addJavascriptInterface(new MathjaxBridge(), "bridge");
	}

	/**
	 * With show true, buttons are only disabled if the panel is not yet visible; making it visible
	 * is left to show(true). With show false, a visible panel is hidden through show(false) and
	 * the empty page is loaded again. Always returns true.
	 */
	public boolean showEquationResultView(Activity activity, boolean show) {
		//Add
		if ( show ){
			//Disable buttons until the result is loaded
			if ( !mEquationView.isShown() ){
				disableAllBtn();
			}
		}
		//Destroy
		else{
			if ( mEquationView.isShown() ){
				show(false);

				mWebView.loadDataWithBaseURL (BLANK_ADDRESS, null, "text/html", "UTF-8", null);
			}
		}

		return true;
	}

	public boolean showResult(Activity activity, String result){

		// The WebView is hidden while the new HTML renders and is shown again after 400 ms. The
		// null check covers onDestroy having run in the meantime.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.loadDataWithBaseURL (RESULT_ADDRESS, result, "text/html", "UTF-8", null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if ( mWebView != null )
					mWebView.setVisibility(View.VISIBLE);
			}
		}, 400);

		return true;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.result_search){

			// Without a network, a dialog offers the Wi-Fi settings instead of searching.
			if ( HWUtils.isNetworkEnable(mActivity) ){
				EquationRecognizerController.getInstance().solveEquationByWolframAlpha();
			}
			else{
				networkCheckPopup();
			}
		}
		else if (view.getId() == R.id.result_calculate){
			// Buttons go off before calculating. If calculate returns false they come back at
			// once; otherwise they return when the result page finishes loading.
			disableAllBtn();

			if ( !EquationRecognizerController.getInstance().calculate()){
				enableAllBtn();
			}
		}
		else if (view.getId() == R.id.result_insert){
			//Insert

			EquationRecognizerController.getInstance().insertEquationPicture();
			// Controller data is cleared right after the picture is inserted.
			EquationRecognizerController.getInstance().clearData();

		}
		else if (view.getId() == R.id.result_clear){
			//Clear

			//Screen Clear
			CanvasView canvasView = (CanvasView)mActivity.findViewById(R.id.canvas_view);
			// The cast below requires the hosting activity to be a UxNoteActivity.
			canvasView.removeEquationInfo();
			((UxNoteActivity) mActivity).getNoteToolbar().updateStackButton();

			//Equation Clear
			clearView();
			EquationRecognizerController.getInstance().clearData();
		}
	}

	public void show(boolean bShow){


		if ( bShow ){

			// Called while the panel is still hidden, so this disables the buttons before the
			// panel appears.
			showEquationResultView(SNote.getInstance().getCurrentViewer(), true);

			// The height is set on both the frame and result_container, and both request a layout
			// so the new heights take effect.
			if ( SNote.getInstance().getApplicationContext().getResources().getConfiguration().orientation  == Configuration.ORIENTATION_PORTRAIT){
				mEquationView.getLayoutParams().height = EQUATION_HEIGHT_PORTRAIT;
				mEquationView.findViewById(R.id.result_container).getLayoutParams().height = EQUATION_HEIGHT_PORTRAIT;
			}
			else{
				mEquationView.getLayoutParams().height = EQUATION_HEIGHT_LANDSCAPE;
				mEquationView.findViewById(R.id.result_container).getLayoutParams().height = EQUATION_HEIGHT_LANDSCAPE;
			}

			mEquationView.requestLayout();
			mEquationView.findViewById(R.id.result_container).requestLayout();
			mEquationView.setVisibility(View.VISIBLE);
		}
		else{
			mEquationView.setVisibility(View.GONE);
			// Hiding discards the controller's data and blanks the page.
			EquationRecognizerController.getInstance().clearData();
			clearView();
		}
	}

	public void clearView(){
		mWebView.loadDataWithBaseURL (BLANK_ADDRESS,
				null,
				"text/html",
                "UTF-8",
                null);
	}

	@Override
	public void onPageLoadFinished() {
		// The 1000 ms delay runs before mHandler enables the buttons, and it only starts when the
		// controller has a data tree.
		if ( EquationRecognizerController.getInstance().isDataTree() ){
			Message msg = new Message();
			msg.what = BUTTON_ENABLE;
			mHandler.sendMessageDelayed(msg, 1000);
		}
	}

	@Override
	public void onPageStarted() {

		// Every page start while the panel is visible turns the buttons off, including the empty
		// page loaded by clearView.
		if ( mWebView != null && mEquationView .isShown()){
			disableAllBtn();
		}
	}

	/**
	 * For BUTTON_ENABLE, the data tree is checked again because it may have been cleared during
	 * the delay. Any message also makes the WebView visible.
	 */
	final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){

			if (msg.what == BUTTON_ENABLE){

				if ( EquationRecognizerController.getInstance().isDataTree() ){
					enableAllBtn();
				}
			}

			if ( mWebView != null )
				mWebView.setVisibility(View.VISIBLE);
		}
	};

	public void onOrientationChanged() {
		// Re-running show(true) reapplies the height and layout. The panel is already shown, so
		// the buttons keep their current state.
		if ( mEquationView.isShown() ){
			show(true);
		}
	}

	public void setEnableSearchBtn(boolean state){
		// Only the search button and its label change; the icon is left as is.
		mSearchBtn.setEnabled(state);
		mSearchBtnText.setEnabled(state);
	}

	public boolean isShown(){
        return mEquationView.isShown();
	}


	public void hideWebView(){
		mWebView.setVisibility(View.INVISIBLE);
	}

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

	public void onDestroy() {
		clearView();

		// The page is blanked before the WebView is destroyed and released.
		mWebView.destroy();
		mWebView = null;

		//Clear EquationDataTree
		EquationRecognizerController.getInstance().clearData();
	}

	public void onConfigurationChanged() {

		// Button labels are reloaded from the resources of the current configuration.
		mSearchBtnText.setText(mActivity.getString(R.string.recognizer_search));
		mInsertBtn.setText(mActivity.getString(R.string.string_wordeditor_mainmenu_insert));
		mClearBtn.setText(mActivity.getString(R.string.clear));
	}

	private void disableAllBtn(){
		setEnableSearchBtn(false);
		mInsertBtn.setEnabled(false);
		mClearBtn.setEnabled(false);
	}

	private void enableAllBtn(){
		setEnableSearchBtn(true);
		mInsertBtn.setEnabled(true);
		mClearBtn.setEnabled(true);
	}
}

/*
 * Reports a MathJax failure with a toast, then posts a refresh of the equation result to the
 * thread that created this bridge.
 */
package com.privenex.uxcontrol.hwrecognizer;

import android.os.Handler;

import com.privenex.SNote;
import com.sec.android.app.snotebook.R;

public class MathjaxBridge {
	
	Handler mHandler = new Handler();
	
	public void error(String errno) {
		SNote.showToast(R.string.recognizer_calculate_fail, true);
		
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				EquationRecognizerController.getInstance().refreshResult();
			}
		});
	}
	
}

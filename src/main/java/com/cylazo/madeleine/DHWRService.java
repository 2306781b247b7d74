/*
 * Wraps the DHWR handwriting engine. The constructor runs create() to set up the engine. addPoint
 * and endStroke fill one shared ink buffer, while setMode, setWritingArea and setAttribute build a
 * shared setting that setAttribute pushes to the engine. recognize() turns the ink into a string
 * of candidates, and gestureRecognize() pushes its own one-candidate setting and maps the top
 * result to a gesture name. Engine error codes are only logged, never thrown, and the ink keeps
 * growing until clearInk() is called.
 */
package com.cylazo.madeleine;

import android.graphics.Rect;

import com.cylazo.dhwr.DHWR;
import com.privenex.common.CoLog;

import java.util.ArrayList;

public class DHWRService {

	private static final boolean DEBUG = false;
	/**
	 * Ink shared by addPoint, endStroke and both recognize methods; only clearInk() empties it.
	 */
	private DHWR.Ink mInk = new DHWR.Ink();
	/**
	 * Filled by setMode and setWritingArea; it is sent to the engine only inside setAttribute.
	 */
	private DHWR.Setting mSetting = new DHWR.Setting();

	private static final String TAG = "DhwrService";

	public DHWRService(){

		create();
	}

	public void create(){

		// Parameter block passed to DHWR.SetParam before DHWR.Create; only its first byte is set
		// here.
		byte[] retArray = new byte[8];
		retArray[0] = 0x3;

		DHWR.SetParam(retArray.length, retArray);

		// A nonzero code is only logged, and the resource paths below are still set.
		int nRet = DHWR.Create();
		if (nRet != 0) {
			CoLog.e(TAG, "DHWR Create: " + nRet);
		}

		// set external library and resource paths
		DHWR.SetExternalLibraryPath("/system/lib/".toCharArray());
		DHWR.SetExternalResourcePath("/system/hdic/".toCharArray());
	}

	public void close(){

		int nRet = DHWR.Close();
		if (nRet != 0) {
			CoLog.e(TAG, "DHWR Close: " + nRet);
		}
	}

	public void clearInk(){

		mInk.Clear();
	}

	public void addPoint(short x, short y){

		if (!mInk.AddPoint(x, y)) {
			CoLog.e(TAG, "DHWR addPoint failed");
        }
	}

	public void endStroke(){

		if (!mInk.EndStroke()){
			CoLog.e(TAG, "DHWR endStroke failed");
		}
	}

	public void setMode(ArrayList<Language> modes){

		// set language
		mSetting.ClearLanguage();

		// set guide character, if you need.
		mSetting.SetUserCharSet(";,.!-".toCharArray());

		// Every language gets the auto-space and multi-line flags ORed into its type. An empty
		// list leaves the setting with no languages, which makes setAttribute return false.
		for (int i = 0; i < modes.size(); i++) {
			mSetting.AddLanguage(
					modes.get(i).lang,
                    modes.get(i).type
					| DHWR.DTYPE_AUTO_SPACE
					| DHWR.DTYPE_MULTI_LINE);
		}
	}

    /**
     * Set recognition setting
     */
	public Boolean setAttribute(int type){

		// Returns false without calling the engine when setMode has added no language, so setMode
		// must run first.
		if (mSetting.GetLanguageSize() == 0){
			return false;
		}

        int sizeCand = 10;


		// set mode set's candidate size
		mSetting.SetMode(type);
		mSetting.SetCandidateSize(sizeCand);
		mSetting.SetContinuity(true);

		// A nonzero engine code is only logged; the method still returns true.
		int nRet = DHWR.SetAttribute(mSetting);
		if (nRet != 0) {
			CoLog.e(TAG, "DHWR setAttribute: " + nRet);
		}

		return true;
	}

    /**
     * Recognize a gesture from the current ink.
     * Return gesture name
     */
	public String gestureRecognize(){

		String output = "";

        // Built apart from mSetting, which this method leaves unchanged and does not re-send.
        DHWR.Setting gestureSetting = new DHWR.Setting();

        // set mode set's candidate size
        gestureSetting.SetMode(0);
        gestureSetting.SetCandidateSize(1);
        gestureSetting.SetContinuity(true);

        // gesture language
        gestureSetting.AddLanguage(128, DHWR.DTYPE_NONE);

        int nRet = DHWR.SetAttribute(gestureSetting);
        if (nRet != 0) {
            CoLog.e(TAG, "DHWR setAttribute: " + nRet);
        }


		DHWR.Result result = new DHWR.Result();
		short nResult = (short)DHWR.Recognize(mInk, result);
		if (nResult == 0) {

			// Only the first character of the top candidate of the first block in the first line
			// is used, narrowed to a byte for convertGesture.
			byte gestureResult = (byte)result.get(0).get(0).candidates.get(0).charAt(0);
			output = convertGesture(gestureResult);

		}
        return output;
	}

	public String convertGesture(byte arg){

		// Any code other than the eight handled below gives an empty string.
		String output = "";

		if (arg == 32) {

			output = "Gesture Space";
		} else if (arg == 8) {

			output = "Gesture BackSpace";
		}else if (arg == 12) {

			output = "Gesture Delete";

		} else if (arg == 13) {

			output = "Gesture Return";
		} else if (arg == 3) {

			output = "Gesture GReturn";

		} else if (arg == 16) {

			output = "Gesture Shift";

		} else if (arg == 2) {

			output = "Gesture Merge";

		} else if (arg == 5) {

			output = "Gesture Away";
		}

		return output;
	}

	public String recognize(){
		// Stays empty when recognition returns any nonzero code.
		String result_list = "";
		int i = 0, j = 0, k = 0;

		boolean is_exit = false;

		DHWR.Result result = new DHWR.Result();
		int nRet = DHWR.Recognize(mInk, result);
		short nResult = (short)nRet;
		if (nResult == 0) {

			// The outer loop is the candidate rank, 0 to 9. For each rank, the rank-i candidate of
			// every block is appended, lines are joined by the two characters backslash and n, and
			// ranks are separated by ", ". Everything stops at the first block with no rank-i
			// candidate, so a rank can be cut short: one line with blocks [a,b] and [c] gives "ac,
			// b".
			for (i = 0; i < 10; i++) {
				for (j = 0; j < result.size(); j++) {
					DHWR.Line line = result.get(j);
					for (k = 0; k < line.size(); k++) {
						DHWR.Block block = line.get(k);
						if (block.candidates.size() <= i) {
							is_exit = true;
							break;
						}

						result_list += block.candidates.get(i);
					}

					if ((j + 1) < result.size()) {
						result_list += "\\n";
					}

					if (is_exit == true) {
						break;
					}
				}

				if (is_exit)
					break;
				result_list += ", ";
			}

		}else if (nResult == 7) {

			CoLog.e(TAG, "DHWR invalid model");
		}

		return result_list;
	}

	public void setWritingArea(Rect rect, int nSizeRate){

		// A rate of 0 falls back to 40. The area is stored in mSetting and reaches the engine only
		// through setAttribute.
		if (nSizeRate == 0){
			nSizeRate = 40;
		}
		int nRet = mSetting.SetWritingArea(rect.left, rect.top, rect.right, rect.bottom, nSizeRate);
		if (nRet != 0) {
			CoLog.e(TAG, "DHWR setWritingArea: " + nRet);
		}
	}

    /**
     * Get point counter
     */
	public int getInkCounter(){

		return mInk.GetSize();
	}

}

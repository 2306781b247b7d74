/*
 * Maps a mode number to a singleton controller: 1 text, 2 equation, 3 shape. Any other number
 * returns null, so callers must check.
 */
package com.privenex.uxcontrol.hwrecognizer;

public class RecognizerFactory {
	public static HWRecognizeController getRecognizer(int nRecognizeMode) {
		HWRecognizeController oRecognizerRef = null;
		switch(nRecognizeMode) {
		case 1:
			oRecognizerRef = TextRecognizeController.getInstance();
			break;
		case 2:
			oRecognizerRef = EquationRecognizerController.getInstance();
			break;
		case 3:
			oRecognizerRef = ShapeRecognizeController.getInstance();
			break;
		default:
			break;
		}
		
		return oRecognizerRef;
	}
}

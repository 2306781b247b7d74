/*
 * Keeps one integer recognition mode in a lazily created shared instance; getRecogMode returns
 * whatever setRecogMode last stored, initially 0.
 */
package com.privenex.uxcontrol.hwrecognizer;

public class CanvasViewDummy {
	private static CanvasViewDummy dummy = null;
	
	private int mRecogMode = 0;
	
	private CanvasViewDummy(){
		
	}
	
	public static CanvasViewDummy getInstance() {
		if ( dummy == null )
			dummy = new CanvasViewDummy(); 
		
		return dummy;
	}
	
	public void setRecogMode( int nRecogMode) {
		mRecogMode = nRecogMode;
	}
	
	public int  getRecogMode() {
		return mRecogMode;
	}
	
}

/*
 * Bare recognizer contract whose init, setData and getData take no parameters and return nothing.
 */
package com.privenex.uxcontrol.hwrecognizer;

public interface IRecognizer {
	public void init();
	public void setData();
	public void getData();	
}

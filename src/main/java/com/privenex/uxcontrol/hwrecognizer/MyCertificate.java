/*
 * Holds a fixed byte array and hands out that same array instance from getBytes.
 */
package com.privenex.uxcontrol.hwrecognizer;

public final class MyCertificate {
	
	// Placeholder certificate bytes
	private static final byte []BYTES = {
			  0x00, };
	
	public final static byte [] getBytes() {
		return BYTES;
	}
	
}

package com.privenex.evengine;

/**
 * Text encoding help handed to the native engine at start (IBeginNative): one shared instance.
 */
public class EvCodeConversion
{
	private static EvCodeConversion mInstance = null;

	public static synchronized EvCodeConversion getCodeConversion() {
		if (mInstance == null)
			mInstance = new EvCodeConversion();
		return mInstance;
	}
}

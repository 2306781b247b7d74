package com.privenex.evengine;

/**
 * Image help handed to the native engine at start (IBeginNative): one shared instance.
 */
public class EvImageUtil
{
	private static EvImageUtil mInstance = null;

	public static synchronized EvImageUtil getEvImageUtil() {
		if (mInstance == null)
			mInstance = new EvImageUtil();
		return mInstance;
	}
}

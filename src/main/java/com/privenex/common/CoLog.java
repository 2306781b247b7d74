package com.privenex.common;

import android.util.Log;

/**
 * The app's log: each call goes to android.util.Log at its level.
 */
public class CoLog
{
	public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
	public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
	public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
	public static void v(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
}

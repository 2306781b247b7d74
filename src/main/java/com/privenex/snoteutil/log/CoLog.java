/*
 * Log output of the note-file utilities; nothing is written unless setDebugMode(true) was called
 * (ModifyConfig.setOutputLog).
 */
package com.privenex.snoteutil.log;

import android.util.Log;

public class CoLog
{
	private static boolean m_bDebugMode = false;

	public static void setDebugMode(boolean a_bMode)
	{
		m_bDebugMode = a_bMode;
	}

	public static void d(String a_strTag, String a_strMsg)
	{
		if (m_bDebugMode)
			Log.d(a_strTag, a_strMsg);
	}

	public static void e(String a_strTag, String a_strMsg)
	{
		if (m_bDebugMode)
			Log.e(a_strTag, a_strMsg);
	}

	public static void i(String a_strTag, String a_strMsg)
	{
		if (m_bDebugMode)
			Log.i(a_strTag, a_strMsg);
	}
}

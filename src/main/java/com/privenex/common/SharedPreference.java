/*
 * Opens the private "SNoteSetting" preferences when built and writes the init flag into them.
 */
package com.privenex.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings kept in its SharedPreferences file "SNoteSetting".
 */
public class SharedPreference
{
	private static final String PREF_NAME = "SNoteSetting";
	private static final String KEY_INIT_FLAG = "init_flag";

	private final SharedPreferences mPref;

	public SharedPreference(Context a_oContext) {
		mPref = a_oContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void setInitFlag(boolean a_bFlag) {
		// apply() updates the in-memory value at once and writes to disk in the background, so a
		// later read sees the new flag straight away.
		mPref.edit().putBoolean(KEY_INIT_FLAG, a_bFlag).apply();
	}
}

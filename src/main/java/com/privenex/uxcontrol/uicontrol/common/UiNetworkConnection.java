/*
 * Reports the device's current data link as one of three int codes by asking the system
 * ConnectivityManager about the mobile and Wi-Fi networks.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UiNetworkConnection {
	public static int DISCONNECTED = 0;
	public static int MOBILE_CONNECTED = 1;
	public static int WIFI_CONNECTED = 2;

	public static int getNetworkConnectionInfo(Activity a_oActivity) {
		int nConnectionState = DISCONNECTED;
		ConnectivityManager oNetManager = (ConnectivityManager) a_oActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = oNetManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = oNetManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Mobile is tested first, so when both report connected the result is MOBILE_CONNECTED
		// (1), not WIFI_CONNECTED (2). A null NetworkInfo counts as not connected, which leaves
		// DISCONNECTED (0).
		if (mobileInfo != null && mobileInfo.isConnected()) {
			nConnectionState = MOBILE_CONNECTED;
		} else if (wifiInfo != null && wifiInfo.isConnected() ) {
			nConnectionState = WIFI_CONNECTED;
		}
		return nConnectionState;
	}
}

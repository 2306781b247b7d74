/*
 * Helpers for sharing note files over S Beam. One group reads the on/off and support flags from
 * the settings package's shared preferences. Another starts the direct-share service or its popup
 * activity. A third builds NFC NDEF records. To send files, build a record with
 * createSBeamNdefRecord, or with createSBeamNdefErrorRecord for the failure cases. Then wrap it
 * with createSBeamNdefMessage, which appends an application record for the direct-share package.
 * The file record's payload is a JSON string holding a modified Wi-Fi MAC, the MIME type and one
 * entry per file.
 */
package com.privenex.note;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.os.Environment;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SBeamUtils {
	
	protected static final String MIME_TYPE_SEC_DIRECT_SHARE_SNOTE = "text/DirectShareSNote";
	private static final String MIME_TYPE_SEC_DIRECT_SHARE_ERROR = "text/DirectShareError";
	private static final String SBEAM_APPLICATION_PACKAGE = "com.sec.android.directshare";
	private static final String ACTION_DIRECT_SHARE_POPUP = "com.sec.android.directshare.DirectSharePopUp";
	private static final String ACTION_DIRECT_SHARE_START = "com.sec.android.directshare.DIRECT_SHARE_START_ACTION";
	private static final String SBEAM_ERROR = "Error";
	private static final String SBEAM_PREFERENCE_NAME = "pref_sbeam";
	private static final String SBEAM_PREFERENCE_PACKAGE = "com.android.settings";
	private static final String KEY_SBEAM_ONOFF = "SBeam_on_off";
	private static final String KEY_SBEAM_SUPPORT = "SBeam_support";
	private static final String KEY_SBEAM_POPUP = "POPUP_MODE";
	private static final String KEY_MAC = "mac";
	private static final String KEY_MIME_TYPE = "mimeType";
	private static final String KEY_LIST = "list";
	private static final String KEY_FILE_NAME = "fileName";
	private static final String KEY_SUB_PATH = "subPath";
	private static final String KEY_FILE_LENGTH = "fileLen";
	private static final String KEY_FILE_PATH = "filepath";
	
	public static enum SBeamErrorType {
		ERROR_SBEAM_OFF,
		ERROR_FILE_NOT_SELECTED,
		ERROR_FILE_NOT_SAVED,
		ERROR_DRM_FILE;
	}
	
	public static enum SBeamPopupType {
		POPUP_SBEAM_DISABLED,
		POPUP_FILE_NOT_SELECTED,
		POPUP_FILE_NOT_SAVED;
	}
	
	public static enum NfcTransferedFileState {
		STATE_NONE,
		STATE_NOT_SAVED,
		STATE_PARTITIAL_SAVED,
		STATE_FULL_SAVED;
	}
	
	private static final String VALUE_SBEAM_OFF = "s_beam_off";
	private static final String VALUE_FILE_NOT_SELECTED = "no_file_selected";
	private static final String VALUE_FILE_NOT_SAVED = "does_not_saved";
	private static final String VALUE_DRM_FILE = "from_drm_file";
	
	private static boolean mSBeamSupported = false;
	private static boolean mSBeamSupportedChecked = false;
	
	public static void startSBeamDirectShareService(Context context) {
		// Implicit intent that names only the action string.
		Intent serviceIntent = new Intent(ACTION_DIRECT_SHARE_START);
		context.startService(serviceIntent);
	}
	
	public static void startSBeamPopupActivity(Context context, SBeamPopupType type) {
		Intent sBeamPopupIntent = new Intent(ACTION_DIRECT_SHARE_POPUP);
		
		// The popup type sets the POPUP_MODE extra to the matching value string.
		switch (type) {
		case POPUP_SBEAM_DISABLED :
			sBeamPopupIntent.putExtra(KEY_SBEAM_POPUP, VALUE_SBEAM_OFF);
			break;
		case POPUP_FILE_NOT_SELECTED :
			sBeamPopupIntent.putExtra(KEY_SBEAM_POPUP, VALUE_FILE_NOT_SELECTED);
			break;
		case POPUP_FILE_NOT_SAVED :
			sBeamPopupIntent.putExtra(KEY_SBEAM_POPUP, VALUE_FILE_NOT_SAVED);
			break;
		default :
			break;
		}
		
		try {
			context.startActivity(sBeamPopupIntent);
		} catch (ActivityNotFoundException e) {}
	}
	
	public static boolean isSBeamEnabled(Context context) {
		// Stays false if the settings package is missing, access is denied, or the key is absent.
		boolean isEnabled = false;
		try {
			Context settingComponentContext = context.createPackageContext(SBEAM_PREFERENCE_PACKAGE, 0);
			SharedPreferences settings = settingComponentContext.getSharedPreferences(SBEAM_PREFERENCE_NAME, Context.MODE_WORLD_READABLE | Context.MODE_MULTI_PROCESS);
			isEnabled = settings.getBoolean(KEY_SBEAM_ONOFF, false);
		} catch (PackageManager.NameNotFoundException nnfe) {
			nnfe.printStackTrace();
		} catch (SecurityException se) {
			se.printStackTrace();
		}
		return isEnabled;
	}
	
	public static boolean isSBeamSupportedDevice(Context context) {
		if (!mSBeamSupportedChecked) {
			try {
				Context settingComponentContext = context.createPackageContext(SBEAM_PREFERENCE_PACKAGE, 0);
				SharedPreferences settings = settingComponentContext.getSharedPreferences(SBEAM_PREFERENCE_NAME, Context.MODE_WORLD_READABLE | Context.MODE_MULTI_PROCESS);
				// If the key is missing the default is true. Only a failed package or preference
				// lookup yields false.
				mSBeamSupported = settings.getBoolean(KEY_SBEAM_SUPPORT, true);
			} catch (PackageManager.NameNotFoundException nnfe) {
				nnfe.printStackTrace();
				mSBeamSupported = false;
			} catch (SecurityException se) {
				se.printStackTrace();
				mSBeamSupported = false;
			}
		}
		return mSBeamSupported;
	}

	public static NdefRecord createSBeamNdefRecord(Context context, String[] filePathList) {

		// MIME-media record with an empty ID byte array. If getJsonString fails or gets no files,
		// the payload is an empty byte array.
		return new NdefRecord(NdefRecord.TNF_MIME_MEDIA, MIME_TYPE_SEC_DIRECT_SHARE_SNOTE.getBytes(), new byte[0], getJsonString(context, MIME_TYPE_SEC_DIRECT_SHARE_SNOTE, filePathList).getBytes());
	}
	
	public static NdefRecord createSBeamNdefErrorRecord(SBeamErrorType errorType) {
		
		// Any type not handled in the switch leaves the payload as "Error".
		String error = SBEAM_ERROR;
		switch (errorType) {
		case ERROR_SBEAM_OFF :
			error = VALUE_SBEAM_OFF;
			break;
		case ERROR_FILE_NOT_SELECTED :
			error = VALUE_FILE_NOT_SELECTED;
			break;
		case ERROR_FILE_NOT_SAVED :
			error = VALUE_FILE_NOT_SAVED;
			break;
		case ERROR_DRM_FILE :
			error = VALUE_DRM_FILE;
			break;
		default :
			break;
		}
		
		return new NdefRecord(NdefRecord.TNF_MIME_MEDIA, MIME_TYPE_SEC_DIRECT_SHARE_ERROR.getBytes(), new byte[0], error.getBytes());
	}

	public static NdefMessage createSBeamNdefMessage(NdefRecord firstRecord) {
		// The application record comes second, after the data record, and names the direct-share
		// package as the one to handle the message.
		NdefRecord[] records = {firstRecord, NdefRecord.createApplicationRecord(SBEAM_APPLICATION_PACKAGE)};
		return new NdefMessage(records);
	}
	
	protected static final String getJsonString(Context context, String mimeType, String[] filePathList) {		
		
		// Stays "" on any exception, or when filePathList is empty, because ret is assigned only
		// after the list is added.
		String ret = "";
		try {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiinfo = wm.getConnectionInfo();
			
			// The address is split after its first two hex digits. For "0c:11:22:33:44:55",
			// firstMac is "0c" and lastMac is ":11:22:33:44:55".
			String firstMac = wifiinfo.getMacAddress().substring(0, 2);
			String lastMac = wifiinfo.getMacAddress().substring(2, wifiinfo.getMacAddress().length());
			
			JSONObject jsonStringObj = new JSONObject();
			
			// 첫 바이트에 0x02 비트를 세운 MAC 주소를 사용
			if(firstMac.substring(0, 1).equals("0")){
				// Integer.toHexString drops a leading zero, so it is added back. "0c" gives 0x0c |
				// 2 = 0x0e, which prints as "e" and becomes "0e". "00" gives "02".
				jsonStringObj.put(KEY_MAC, ("0" + Integer.toHexString(Integer.parseInt(firstMac, 16) | 2 ) + lastMac).toLowerCase());
			} else {
				// A first digit other than 0 keeps two hex digits. "a4" gives 0xa4 | 2 = 0xa6,
				// which prints as "a6".
				jsonStringObj.put(KEY_MAC, (Integer.toHexString(Integer.parseInt(firstMac, 16) | 2 ) + lastMac).toLowerCase());
			}
			
			jsonStringObj.put(KEY_MIME_TYPE, mimeType);

			if(filePathList.length != 0){

				JSONObject fileInfoObj = null;
				JSONArray list = new JSONArray();
				for(String filePath : filePathList){
					File f = new File(filePath);
					String subPath = f.getAbsolutePath();
					File exDir = Environment.getExternalStorageDirectory();
					
					fileInfoObj = new JSONObject();
					fileInfoObj.put(KEY_FILE_NAME, f.getName());
					// subPath is the absolute path with the external storage root removed. With
					// root "/sdcard", "/sdcard/Notes/a.snb" gives "/Notes/a.snb". replace removes
					// every occurrence of the root string, not just a prefix.
					fileInfoObj.put(KEY_SUB_PATH, subPath.replace(exDir.getAbsolutePath(), ""));
					// File.length() returns 0 for a file that does not exist, so such files are
					// listed with length 0 rather than skipped.
					fileInfoObj.put(KEY_FILE_LENGTH, f.length());
					fileInfoObj.put(KEY_FILE_PATH, f.getAbsolutePath());
					list.put(fileInfoObj);
				}

				jsonStringObj.put(KEY_LIST, list);
				ret = jsonStringObj.toString();
			}

		} catch (NumberFormatException | JSONException | NullPointerException npe) {
		} catch (Exception e) {
		}

		return ret;
	}
	
}

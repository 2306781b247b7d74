/*
 * Tracks whether a helper library package and each language package reported by the engine are
 * installed, and whether a remote store offers them for install or update. refresh() first
 * rebuilds the shared mLanguages list from engine status and the device's installed packages. It
 * then posts one form request to the store and folds the XML reply back into that same list by
 * position. After a refresh, entry 0 is the library and the later entries follow SupportLanguage
 * order. getEngineInfo, getList, isLibraryUpdate, libraryUpdate and launch only read this list, so
 * they reflect the last refresh.
 */
package com.cylazo.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cylazo.dhwr.DHWR;

import java.io.StringReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DHWRUpdateChecker {
	/**
	 * The constructor sets market type 0. checkMarket and libraryUpdate branch on this value.
	 */
	private Context mContext = null;
	private int mMarketType = 0;
	/**
	 * A status moves from TYPE_NONE to TYPE_INSTALLED in checkInstalled. The reply parser then
	 * moves TYPE_NONE to TYPE_INSTALLABLE and TYPE_INSTALLED to TYPE_UPDATEABLE.
	 */
	private final int TYPE_NONE = 0;
	private final int TYPE_INSTALLED = 1;
	private final int TYPE_INSTALLABLE = 2;
	private final int TYPE_UPDATEABLE = 3;

	private final int MARKET_TYPE_SAMSUNGAPPS  = 0;
	private final int MARKET_TYPE_ANDROIDMARKET = 1;
	
	
	/**
	 * Positions in this list matter: the parser pairs the nth appInfo element of the reply with
	 * the nth entry here.
	 */
	ArrayList<LanguageInfo> mLanguages = new ArrayList<LanguageInfo>();

	
	/**
	 * version keeps "0.0.00" until an installed package supplies its versionName, so absent
	 * packages send that default to the store. Only getList fills index.
	 */
	public class LanguageInfo {
		public String packages = "";
		public String version = "0.0.00";
		public String language = "";
		public int status = TYPE_NONE;
		public int index = 0;
	}
	
	public class XML {
		private String type;
		private String value;
		

		/**
		 * @return the type
		 */
		public String getType() {
			return type;
		}
		/**
		 * @param type the type to set
		 */
		public void setType(String type) {
			this.type = type;
		}
		/**
		 * @return the value
		 */
		public String getValue() {
			return value;
		}
		/**
		 * @param value the value to set
		 */
		public void setValue(String value) {
			this.value = value;
		}
	}
	
	/**
	 * The list stays empty until refresh runs, so before then getEngineInfo returns null and
	 * isLibraryUpdate throws.
	 */
	public DHWRUpdateChecker(Context context) {
		super();
		mContext = context;
		mMarketType = MARKET_TYPE_SAMSUNGAPPS;
	}

	/**
	 * checkInstalled must run first, because the store request sends the list's entries and the
	 * reply is matched to them by position.
	 */
	public boolean refresh() {
		// make ArrayList mLanguages
		checkInstalled();
		// check the selected market
		return checkMarket();
	}

	/**
	 * Any market type other than 0 or 1 yields false without a request.
	 */
	boolean checkMarket() {
		if (mMarketType == MARKET_TYPE_SAMSUNGAPPS ) {
			return checkSamsungApps(mContext, mLanguages);
		}else if (mMarketType == MARKET_TYPE_ANDROIDMARKET  ) {
			return checkAndroidMarket(mContext, mLanguages);
		}
		return false;
	}

	/**
	 * Returns the library entry, or null when no refresh has filled the list yet.
	 */
	public LanguageInfo getEngineInfo() {
		if (mLanguages == null || mLanguages.isEmpty()) {
			return null;
		}
		
		return mLanguages.get(0);		
	}
	// mLanguages
	// 1. check local status and installed package name, version
	void checkInstalled() {
		mLanguages.clear();
		
		LanguageInfo library = new LanguageInfo();
		library.packages = "com.sec.android.dhwr.addon";
		library.status = TYPE_NONE;
		mLanguages.add(library);
		
		SupportLanguage[] languages = SupportLanguage.values();

		for (SupportLanguage language : languages) {
			LanguageInfo current = new LanguageInfo();

			int langStatus = DHWR.GetLanguageStatus(language.toValue());
			// Languages with engine status 0 or 2 get no entry, so list positions need not match
			// SupportLanguage ordinals.
			if (langStatus == 0 || langStatus == 2) {
				continue;
			}
			
			current.packages = DHWR.GetLanguagePackage(language.toValue());
			current.language = language.toString();

			mLanguages.add(current);
		}

		// Without a context or package manager the built entries are kept, but every status stays
		// TYPE_NONE.
		if( mContext == null ) {
			Log.i("[CYLAZO]","checkInstalled mContext is null");
			return;
		}
		PackageManager pm = mContext.getPackageManager();
		
		if( pm == null ) {
			Log.i("[CYLAZO]","checkInstalled getPackageManager is null");
			return;
		}
		
		List<PackageInfo> appinfo = pm.getInstalledPackages(0);
		for (int i = 0; i < appinfo.size(); i++) {
			PackageInfo pi = appinfo.get(i);
			String appname = pi.packageName;
			String appversion = pi.versionName;
			
			for(int index=0; index < mLanguages.size(); ++index) {
				LanguageInfo current = mLanguages.get(index);
				// Only entries still TYPE_NONE are matched. Removing and re-adding the same object
				// at the same index leaves the list's order and size unchanged.
				if(current.status == TYPE_NONE && appname.equals(current.packages) ) {
					current.version = appversion;
					current.status = TYPE_INSTALLED;
					mLanguages.remove(index);
					mLanguages.add(index,current);
				}
			}
		}

	}

	boolean checkAndroidMarket(Context context, ArrayList<LanguageInfo> psLanguages) {
		return false;		
	}
	
	void launchAndroidMarket(Context context, String packageName) {
	}
	
	List<NameValuePair> makeSamsungAppsParms(Context context, ArrayList<LanguageInfo> psLanguages) {
		String appInfo = "appInfo";
		String deviceId = "deviceId";
		String mcc = "mcc";
		String mnc = "mnc";
		String CSC = "CSC";
		String openApi = "openApi";
		String pd = "pd";
		
        TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = telManager.getNetworkOperator();
		
		if( networkOperator == null ) {
			return null;
		}
		String deviceIdValue = Build.MODEL;
		// The network operator is split after three characters, e.g. "310260" gives mcc "310" and
		// mnc "260". A shorter string makes substring throw, and the caller's catch turns that
		// into false.
		String mccValue = networkOperator.substring(0, 3);
		String mncValue = networkOperator.substring(3);
		
		String CSCValue = telManager.getSimCountryIso();
		String openApiValue = Build.VERSION.SDK;
		String pdValue = "";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for(int index=0; index < mLanguages.size(); ++index) {
			LanguageInfo current = mLanguages.get(index);
			String appInfoValue = current.packages+"@"+current.version; 
			params.add(new BasicNameValuePair(appInfo, appInfoValue));
		}
		params.add(new BasicNameValuePair(deviceId, deviceIdValue));
		params.add(new BasicNameValuePair(mcc, mccValue));
		params.add(new BasicNameValuePair(mnc, mncValue));
		params.add(new BasicNameValuePair(CSC, CSCValue));
		params.add(new BasicNameValuePair(openApi, openApiValue));
		params.add(new BasicNameValuePair(pd, pdValue));
		
		return params;
	}
	
	/**
	 * Posts the form and returns false on null params, a non-200 status or any exception.
	 * Otherwise it parses the body and returns true, or false if parsing raised
	 * IllegalStateException.
	 */
	boolean checkSamsungApps(Context context, ArrayList<LanguageInfo> psLanguages) {
		String reponseData = null;
		
		// POST 요청
		HttpClient httpClient = new DefaultHttpClient();
		try {

			// The host comes from the system property update.store.address, falling back to a
			// built-in default.
			String postURL = "http://" + System.getProperty("update.store.address", "hub.samsungapps.com") + "/product/appCheck.as";
			HttpPost post = new HttpPost(postURL);
			List<NameValuePair> params;
			
			params = makeSamsungAppsParms(context, psLanguages);
			if( params == null ) {
				Log.i("DHWRUpdateChecker", "params is null");
				return false;
			}
			
			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params, HTTP.UTF_8);

			post.setEntity(ent);
			HttpResponse responsePOST = httpClient.execute(post);
			
			if ( responsePOST.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK ) {
				Log.i("DHWRUpdateChecker", "getStatusCode is not ok");
				return false;
			}
				
			HttpEntity resEntity = responsePOST.getEntity();

			reponseData = EntityUtils.toString(resEntity);
			

			if (resEntity != null) {
				resEntity.consumeContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// This runs on every exit from the try block, including the early false returns, so
			// the client's connections are always shut down.
			httpClient.getConnectionManager().shutdown();
		}
		if (reponseData != null) {
			try {
				parserSamsungAppsQuery(reponseData, psLanguages);
			} catch (IllegalStateException e) {
				return false;
			}
			return true;
		}else {
			Log.i("DHWRUpdateChecker", "reponseData is null");
		}
		return false;
	}
	
	/**
	 * Counts appInfo elements and pairs the nth one with list entry n. A status advances only when
	 * resultCode is 2 and the appId read earlier in the same element equals that entry's package.
	 * For example, a reply whose first appInfo carries the library's package with resultCode 2,
	 * while the library is absent, makes entry 0 TYPE_INSTALLABLE. If resultCode comes before
	 * appId, appId is still null and nothing changes.
	 */
	void parserSamsungAppsQuery(String reponseData, ArrayList<LanguageInfo> psLanguages) {
		try {
		    XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
		    XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(reponseData));
	
			int index = 0;
			int parserEvent = parser.getEventType();
			
			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				if ( parserEvent == XmlPullParser.START_TAG &&  parser.getName().equals("appInfo")  ) {
					parserEvent = parser.nextTag();
					String appId = null;
			
					// The inner loop stops only at the closing appInfo tag, so all its children
					// are consumed before the counter advances.
					while( parserEvent  != XmlPullParser.END_TAG || !parser.getName().equals("appInfo") ) {
						if( parserEvent == XmlPullParser.START_TAG && parser.getName().equals("appId"))    {
							appId = parser.nextText(); 
						}
						else if( parserEvent == XmlPullParser.START_TAG && parser.getName().equals("resultCode"))    { 
							int result = Integer.parseInt( parser.nextText());
							
							// Other result codes leave the entry untouched. A code of 2 on an
							// appInfo past the end of the list makes get throw, which ends in the
							// catch below.
							if ( result == 2 ) {
								LanguageInfo current =  mLanguages.get(index);
								if (  current.packages.equals(appId) ){
									if (	current.status == TYPE_NONE ) {
										current.status = TYPE_INSTALLABLE;
									} else if (current.status == TYPE_INSTALLED ) {
										current.status = TYPE_UPDATEABLE;
									} 
									
									mLanguages.remove(index);
									mLanguages.add(index,current);
								}
							} 
						} 
						else if( parserEvent == XmlPullParser.START_TAG && parser.getName().equals("resultMsg"))    { 
							// skip
						}
						
						parserEvent = parser.next();
					}
					++index;
				}		

				parserEvent = parser.next();
			}
		} catch(Exception e) {
	       		e.printStackTrace();
	       		// Any failure, such as malformed XML or a non-numeric resultCode, rebuilds the
	       		// list so that partly applied statuses are dropped. The rethrown
	       		// IllegalStateException makes the caller return false.
	       		checkInstalled();
	       		throw new IllegalStateException(e);
		}		
	}	
	
	/**
	 * Opens the store app's main activity by explicit class name, passing the package in the GUID
	 * extra. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it, and startActivity throws
	 * ActivityNotFoundException if that app is absent.
	 */
	void launchSamsungApps(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setClassName("com.sec.android.app.samsungapps",
        		"com.sec.android.app.samsungapps.Main");
        intent.putExtra("directcall", true);
        intent.putExtra("CallerType", 1);
        intent.putExtra("GUID", packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

	/**
	 * Skips entry 0 (the library) and returns the entries offered for install or update. Each one
	 * is stamped with its list position so that launch can address it. For example, from [library,
	 * A installed, B updateable] it returns [B] with index 2. The returned objects are the list's
	 * own entries.
	 */
	public ArrayList<LanguageInfo> getList() {
		// 설치에 대한 결과는 2부터.
		
		ArrayList<LanguageInfo> installList = new ArrayList<LanguageInfo>();
		
		for(int index=1; index < mLanguages.size(); ++index) {
			LanguageInfo current = mLanguages.get(index);
			if( current.status == TYPE_INSTALLABLE ||  current.status == TYPE_UPDATEABLE  ) {
				current.index=index;
				installList.add(current);
			}
		}
		return installList;
	}
	
	public boolean isLibraryUpdate() {
		// Reads entry 0 without a size check, so calling this before any refresh throws
		// IndexOutOfBoundsException.
		LanguageInfo c = mLanguages.get(0);

		if ( c.status == TYPE_INSTALLABLE  || c.status == TYPE_UPDATEABLE ) 
			return true;
		
		return false;
	}
	/**
	 * Returns true only when the library is offered and the market type is 0, after opening the
	 * store page for the library package; otherwise it returns false.
	 */
	public boolean libraryUpdate() {
		
		if ( isLibraryUpdate() ) {
			LanguageInfo c = mLanguages.get(0);
			if( mMarketType == MARKET_TYPE_SAMSUNGAPPS ) {
				launchSamsungApps(mContext, c.packages);
				return true;
			}else if( mMarketType == MARKET_TYPE_ANDROIDMARKET ) {
				launchAndroidMarket(mContext, c.packages);
			}
			
		}
		return false;
	}
	/**
	 * Starts nothing itself: it reports whether the entry at a position, such as an index set by
	 * getList, is currently installable or updatable. Out-of-range positions give false.
	 */
	public boolean launch(int index) {
		if( index < 0 || index >= mLanguages.size() )
			return false;
		
		LanguageInfo current = mLanguages.get(index);

		if (current.status == TYPE_NONE || current.status == TYPE_INSTALLED) {
			return false;
		}
		
		return true;
	}
	/**
	 * Any int is accepted; values other than 0 and 1 make checkMarket return false.
	 */
	public void setMarketType(int type) {
		mMarketType = type;
	}
	public int getMarketType() {
		
		return mMarketType;
	}	
}

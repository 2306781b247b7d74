/*
 * Keeps per-service login details in a process-wide static map keyed by service type, plus a
 * record of which service is current. setAccountInfo stores an ID and password and makes that
 * service current. setAuthInfo fills the two auth values without switching the current service.
 * The getters read only the current service's entry and return "" when it has none. saveAccount
 * and clearAccount mirror the current ID into private shared preferences, using the service type
 * as the key.
 */
package com.privenex.filemanager.webstorage;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.HashMap;

public class AccountManager 
{
	public static final String SUBSTITUTIVE_TOKEN = "<POLARIS>";
	
	/**
	 * -1 marks that no service is current; logout() resets to it.
	 */
	private static int m_nCurrentServiceType = -1;
	private static HashMap<Integer, AccountInfo> m_oAccountInfo = new HashMap<Integer, AccountInfo>();
	
	/**
	 * Holds one service's credentials. Every field starts as "", so the getters return null only
	 * if a caller stores null.
	 */
	private static class AccountInfo 
	{
		public String m_strID = "";
		public String m_strPW = "";
		public String m_strAuth1 = "";
		public String m_strAuth2 = "";
	}
	
	public static void logout() 
	{
		m_oAccountInfo.remove( new Integer(m_nCurrentServiceType) );
		m_nCurrentServiceType = -1;
	}
	
	
	/**
	 * Drops the service's entry but leaves m_nCurrentServiceType as it is, so if that service was
	 * current the getters return "" until another service is set.
	 */
	public static void logout(int a_nServiceType) 
	{
		m_oAccountInfo.remove( new Integer(a_nServiceType) );
	}
	
	
	public static int getServiceType() 
	{
		return m_nCurrentServiceType;
	}
	
	
	public static String getCurrentID() 
	{
		AccountInfo oInfo = m_oAccountInfo.get( new Integer(m_nCurrentServiceType) ); 
		return (oInfo==null) ? "" : oInfo.m_strID;
	}
	
	
	public static String getCurrentPW() 
	{
		AccountInfo oInfo = m_oAccountInfo.get( new Integer(m_nCurrentServiceType) );
		return (oInfo==null) ? "" : oInfo.m_strPW;
	}


	public static String getAuth1() 
	{
		AccountInfo oInfo = m_oAccountInfo.get( new Integer(m_nCurrentServiceType) );
		return (oInfo==null) ? "" : oInfo.m_strAuth1;
	}


	public static String getAuth2() 
	{
		AccountInfo oInfo = m_oAccountInfo.get( new Integer(m_nCurrentServiceType) );
		return (oInfo==null) ? "" : oInfo.m_strAuth2;
	}

	
	public static void setAccountInfo(int a_nServiceType, String a_strID, String a_strPW) 
	{
		AccountInfo oInfo = m_oAccountInfo.get( new Integer(a_nServiceType));
		if( oInfo == null )
		{
			oInfo = new AccountInfo();
			m_oAccountInfo.put( new Integer(a_nServiceType), oInfo );
		}
		oInfo.m_strID = a_strID;
		oInfo.m_strPW = a_strPW;
		
		m_nCurrentServiceType = a_nServiceType;
	}
	
	
	public static void setAuthInfo(int a_nServiceType, String a_strAuth1, String a_strAuth2) 
	{
		AccountInfo oInfo = m_oAccountInfo.get( new Integer(a_nServiceType));
		if( oInfo == null )
		{
			oInfo = new AccountInfo();
			m_oAccountInfo.put( new Integer(a_nServiceType), oInfo );
		}
		oInfo.m_strAuth1 = a_strAuth1;
		oInfo.m_strAuth2 = a_strAuth2;
	}

	/**
	 * Switches the current service only when an entry already exists; otherwise it returns false
	 * and leaves the current type unchanged.
	 */
	public static boolean setServiceType(int a_nServiceType) 
	{
		AccountInfo oInfo = m_oAccountInfo.get( new Integer(a_nServiceType));
		if( oInfo == null )
		{
			return false;
		}
		m_nCurrentServiceType = a_nServiceType;
		return true;
	}

	private static final String ACCOUNT_PREFERENCES = "webstorage_account";

	/**
	 * Keeps the current service's ID in the app's preferences after a login.
	 */
	public static void saveAccount(Activity a_oActivity)
	{
		// apply() updates the in-memory preferences at once and writes to disk in the background.
		// With no current service, this stores "" under the key "-1".
		a_oActivity.getSharedPreferences(ACCOUNT_PREFERENCES, Activity.MODE_PRIVATE).edit()
			.putString(String.valueOf(m_nCurrentServiceType), getCurrentID()).apply();
	}

	/**
	 * Drops the saved ID of the service and its account.
	 */
	public static void clearAccount(Activity a_oActivity, int a_nServiceType)
	{
		SharedPreferences oPreferences = a_oActivity.getSharedPreferences(ACCOUNT_PREFERENCES, Activity.MODE_PRIVATE);
		oPreferences.edit().remove(String.valueOf(a_nServiceType)).apply();
		logout(a_nServiceType);
	}
}

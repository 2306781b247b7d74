/*
 * Collects shared web-storage constants, grouped by nested class. The groups are broadcast action
 * strings with matching request-type codes, result codes, login modes, icon kinds, service
 * identifiers, transfer states, intent action names and an extra key, plus one static Context
 * slot. The nested classes hold only static final constants and serve as namespaces, read as
 * WSDefine.Action.TYPE_FILE and so on.
 */
package com.privenex.filemanager.webstorage.define;

import android.content.Context;

public class WSDefine {
	
	static public final String ACCOUNT_KEY_TOKEN = "<!!>";
	
	/**
	 * Static and null until some caller assigns it, so any code that broadcasts through it must
	 * run after that assignment.
	 */
	public static Context m_oContextForBroadCast	=	null;
	
	/**
	 * Each NAME_TYPE_ string pairs with the TYPE_ code of the same suffix, numbered 0 to 4 in the
	 * same order.
	 */
	public class Action{
		static public final String NAME_TYPE_INIT 		= "com.privenex.filemanager.webstorage.FM_INIT_ACTION";
		static public final String NAME_TYPE_ACCOUNT 	= "com.privenex.filemanager.webstorage.FM_ACCOUNT_ACTION";
		static public final String NAME_TYPE_FILE 		= "com.privenex.filemanager.webstorage.FM_FILE_ACTION";
		static public final String NAME_TYPE_SYNC 		= "com.privenex.filemanager.webstorage.FM_SYNC_ACTION";
		static public final String NAME_TYPE_CANCEL		= "com.privenex.filemanager.webstorage.FM_CANCEL_ACTION";
		
		static public final int TYPE_INIT 		= 0;
		static public final int TYPE_ACCOUNT 	= 1;
		static public final int TYPE_FILE 		= 2;
		static public final int TYPE_SYNC 		= 3;
		static public final int TYPE_CANCEL		= 4;
	}	
	
	
	/**
	 * Two of these codes describe worker threads starting or being cleaned up, not an outcome, so
	 * readers must not treat every nonzero value as success.
	 */
	public class Result{
		static public final int WS_FAILURE 	= 0;
		static public final int WS_SUCCESS 	= 1; 
		static public final int WS_START_THREAD = 2;
		static public final int WS_CLEAN_THREAD = 3;
		
	}
	
	
	public class LoginMode{
		static public final int WS_CHECK 	= 0;
		static public final int WS_NORMAL 	= 1;
		static public final int WS_REFRESH 	= 2;
	}
	
	public class IconType{

		static public final int ICO_FILE = 0;
		static public final int LIST_ICON = 1;
		static public final int BTN_ICON 	= 2;
		static public final int ICO_ClOUDS_NOMAL		= 3;
		static public final int ICO_ClOUDS_SELECTED		= 4;

	}
	
	public class ServiceType{
		/**
		 * Local storage is -1, outside the 0 to 3 range used by the cloud services, so it cannot
		 * collide with any of them.
		 */
		static public final int WS_LOCAL 	= -1;
		static public final int WS_GOOGLE 	= 0;
		static public final int WS_DROPBOX  = 1;
		static public final int WS_BOXNET   = 2;
		static public final int WS_EVERNOTE   = 3;
	}
	
	
	/**
	 * The five states run from 0 to 4, with cancel and error as the alternatives between progress
	 * and end.
	 */
	public class State{
		static public final int WS_START 		= 0;
		static public final int WS_PROGRESS 	= 1;
		static public final int WS_CANCEL 		= 2;
		static public final int WS_ERROR 		= 3;
		static public final int WS_END 			= 4;
	}
	
	public class WSServiceName{
		static public final String WS_NAME_GOOGLE 	= "Google Docs";
	}
	
	public class WSIntentAction{
		static public final String WS_SERVICE_GOOGLE 	= "com.sec.android.app.snotebook.WS_GOOGLE";
		static public final String WS_SERVICE_EVERNOTE 	= "com.sec.android.app.snotebook.WS_EVERNOTE";
	}

	public class WebStorageAction{
		static public final String WS_ACTION_STATUS_CHANGED = "com.privenex.filemanager.webstorage.WebStorageAction.STATUS_CHANGED";
	}
	
	public class WebStorageIntentExtras{
		static public final String WS_EXTRA_LOGIN_FAIL 	= "login_fail";
	}


	
}

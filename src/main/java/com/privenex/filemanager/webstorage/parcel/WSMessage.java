/*
 * Defines the shared vocabulary for the Intent messages that carry web storage requests and their
 * results. DataName and Data hold the string keys for Intent extras, Request holds integer
 * operation codes and Response holds integer outcome codes. Request codes use the 1000, 2000 and
 * 3000 ranges and Response codes the 4000 range, so the two sets never overlap.
 * WebStorageDataReceiver reads the REQUEST and RESPONSE extras with these keys and switches on the
 * Request codes.
 */
package com.privenex.filemanager.webstorage.parcel;

public class WSMessage {
	/**
	 * Keys for Intent extras, each built as the common package prefix plus a suffix; the sender
	 * and the receiver must use the same string, so changing a value breaks the match between the
	 * two sides.
	 */
	public class DataName {
		// Sender to Receiver (file operation request)
		public static final String AUTHTOKEN1 = "com.privenex.filemanager.webstorage.AUTHTOKEN1";
		public static final String AUTHTOKEN2 = "com.privenex.filemanager.webstorage.AUTHTOKEN2";
    	public static final String LOGINID = "com.privenex.filemanager.webstorage.LOGINID";
    	public static final String PASSWORD = "com.privenex.filemanager.webstorage.PASSWORD";
    	public static final String WS_NAME = "com.privenex.filemanager.webstorage.WS_NAME";
    	public static final String WS_ICON1 = "com.privenex.filemanager.webstorage.WS_ICON1";
    	public static final String WS_ICON2 = "com.privenex.filemanager.webstorage.WS_ICON2";
    	public static final String WS_ICON3 = "com.privenex.filemanager.webstorage.WS_ICON3";
    	public static final String WS_ICON4 = "com.privenex.filemanager.webstorage.WS_ICON4";
    	public static final String WS_ICON5 = "com.privenex.filemanager.webstorage.WS_ICON5";
    	public static final String WS_NO_SIZE = "com.privenex.filemanager.webstorage.WS_NO_SIZE";
    	public static final String WS_URL_SIGNUP = "com.privenex.filemanager.webstorage.WS_URL_SIGNUP";
    	public static final String WS_URL_TERMS = "com.privenex.filemanager.webstorage.WS_URL_TERMS";
    	public static final String FILEID = "com.privenex.filemanager.webstorage.FILEID";
    	public static final String FILE_PATH = "com.privenex.filemanager.webstorage.FILE_PATH";
    	public static final String PATH = "com.privenex.filemanager.webstorage.PATH";
    	public static final String PATH2 = "com.privenex.filemanager.webstorage.PATH2";
    	public static final String PATH_ID = "com.privenex.filemanager.webstorage.PATH_ID";
    	/**
    	 * The value ends in ".EXT" rather than ".EXT1", so code has to use the constant; editing
    	 * the string would change the key that readers look up.
    	 */
    	public static final String EXT1 = "com.privenex.filemanager.webstorage.EXT";
    	public static final String EXT2 = "com.privenex.filemanager.webstorage.EXT2";
    	public static final String ISFOLDER = "com.privenex.filemanager.webstorage.ISFOLDER";
    	public static final String UPDATE_UPLOAD = "com.privenex.filemanager.webstorage.UPDATE_UPLOAD";
    	public static final String CONTENT_SOURCE = "com.privenex.filemanager.webstorage.CONTENT_SOURCE";
    	public static final String SEARCH_TEXT = "com.privenex.filemanager.webstorage.SEARCH_TEXT";
    	
    	/**
    	 * Keys for the sync group of operations, which go with the 2000-range Request codes.
    	 */
    	public static final String SYNC_ID = "com.privenex.filemanager.webstorage.SYNC_ID";
    	public static final String SYNC_FILENAME = "com.privenex.filemanager.webstorage.SYNC_FILENAME";
    	public static final String SYNC_STATUS = "com.privenex.filemanager.webstorage.SYNC_STATUS";
    	public static final String SYNC_TOTAL = "com.privenex.filemanager.webstorage.SYNC_TOTAL";
    	public static final String SYNC_INDEX = "com.privenex.filemanager.webstorage.SYNC_INDEX";
    	public static final String SYNC_PATH = "com.privenex.filemanager.webstorage.SYNC_PATH";
    	public static final String SYNC_MAXSIZE = "com.privenex.filemanager.webstorage.SYNC_MAXSIZE";
    	public static final String SYNC_NETWORK = "com.privenex.filemanager.webstorage.SYNC_NETWORK";
    	public static final String SYNC_PERIOD = "com.privenex.filemanager.webstorage.SYNC_PERIOD";
    	public static final String SYNC_TOKEN1 = "com.privenex.filemanager.webstorage.SYNC_TOKEN1";
    	public static final String SYNC_TOKEN2 = "com.privenex.filemanager.webstorage.SYNC_TOKEN2";
    	
    	/**
    	 * REQUEST and RESPONSE carry the int codes from Request and Response; the receiver reads
    	 * both with a default of -1 when the extra is missing.
    	 */
    	public static final String WS_ACTION = "com.privenex.filemanager.webstorage.WS_ACTION";
    	public static final String FM_ACTION = "com.privenex.filemanager.webstorage.FM_ACTION";
    	public static final String REQUEST = "com.privenex.filemanager.webstorage.REQUEST";
    	public static final String RESPONSE = "com.privenex.filemanager.webstorage.RESPONSE";
    	
    	// Receiver to Sender (file operation response)
    	public static final String FILE = "com.privenex.filemanager.webstorage.FILE";
    	/**
    	 * FILE is read as a single Parcelable, while FILE_LIST is read as a Parcelable ArrayList
    	 * and only when the response is SUCCESS.
    	 */
    	public static final String FILE_LIST = "com.privenex.filemanager.webstorage.FILE_LIST";
    	public static final String SERVICE = "com.privenex.filemanager.webstorage.SERVICE";
    	public static final String FM_PACKAGE = "com.privenex.filemanager.webstorage.FM_PACKAGE";

    	/**
    	 * Keys for size limits and file and folder counts.
    	 */
    	public static final String SIZE = "com.privenex.filemanager.webstorage.SIZE";
    	public static final String LIMIT_SIZE = "com.privenex.filemanager.webstorage.LIMIT_SIZE";
    	public static final String FILE_COUNT = "com.privenex.filemanager.webstorage.FILE_COUNT";
    	public static final String FOLDER_COUNT = "com.privenex.filemanager.webstorage.FOLDER_COUNT";

	}
	
	/**
	 * Two more extra keys, kept apart from DataName but sharing the same prefix style.
	 */
	public class Data {

    	public static final String CONNECTION = "com.privenex.filemanager.webstorage.CONNECTION";
    	public static final String PERMISSION = "com.privenex.filemanager.webstorage.PERMISSION";		
	}
	
	/**
	 * Operation codes. The receiver uses them as case labels, so each value must stay unique; two
	 * equal values would be duplicate labels and fail to compile. The 1000 range is single file
	 * and account operations.
	 */
	public class Request {
		public static final int LOGIN = 1000;
    	public static final int LOGOUT = 1001;
    	public static final int GET_FILE_LIST = 1002;
    	public static final int CREATE_FOLDER = 1003;
    	public static final int DELETE = 1004;
    	public static final int DOWNLOAD = 1005;
    	public static final int UPLOAD = 1006;
    	public static final int RENAME = 1007;
    	public static final int SEARCH = 1008;
    	public static final int IS_EMPTY = 1009;
    	public static final int GET_PROPERTY = 1010;
    	public static final int IS_ALIVE = 1011;
		public static final int CANCEL_ACTION = 1012;
	    public static final int GET_FILE_PATH_ID = 1013;
		public static final int GET_ALL_CHILD_LIST = 1014;
    	public static final int UPDATE = 1015;
    	
    	/**
    	 * Sync operations start at 2000; no code is defined for 2007.
    	 */
    	public static final int SYNC_INIT = 2000;
    	public static final int SYNC_START = 2001;
    	public static final int SYNC_CANCEL = 2002;
    	public static final int SYNC_SET_SETTING_CONFIG = 2003;
    	public static final int SYNC_GET_SETTING_CONFIG = 2004;
    	public static final int SYNC_ADD_ACCOUNT = 2005;
		public static final int SYNC_REMOVE_ACCOUNT = 2006;
    	public static final int SYNC_GET_STATUS = 2008;
    	public static final int SYNC_STATUS = 2009;
    	
    	/**
    	 * Account registration sits alone in the 3000 range; the receiver handles it like LOGIN.
    	 */
    	public static final int REGISTER_ACCOUNT = 3000;
	}
	
	/**
	 * Outcome codes, all in the 4000 range, so none equals the -1 default the receiver gets when
	 * the RESPONSE extra is absent.
	 */
	public class Response {
		public static final int SUCCESS = 4000;
    	public static final int FAILURE = 4001;
    	public static final int CANCEL = 4002;
    	public static final int UNAUTHORIZED = 4003;
		public static final int TIMEOUT = 4004;
		public static final int BAD_REQUEST = 4005;
		public static final int UPLOAD_LIMIT = 4006;
		public static final int AUTH_EXPIRED = 4007;
		public static final int UPLOAD_ACCOUNT_LIMIT = 4008;
		public static final int INVALID_ACCOUNT = 4009;
		public static final int FOLDER_LENGTH_LIMIT = 4010;
	}	
}

/*
 * Holds the file manager's shared constants. Nested classes group int codes for operations,
 * results, modes, sort and filter choices and file types, while the outer class holds limits, path
 * and preference-name strings, a template-name map and one helper. Most groups are plain value
 * sets, but FileOperation and FilterType are bit flags that can be combined with |, and
 * getOperationMode strips the top byte of such a value. All static fields are set once when the
 * class is first loaded. Several paths call Environment and SNote.getInstance() at that point, so
 * a null anywhere in that chain makes class initialization fail.
 */
package com.privenex.filemanager;

import android.os.Environment;

import com.privenex.SNote;
import com.privenex.common.CoCoreFunctionInterface;

import java.util.HashMap;
import java.util.Map;

public class FmFileDefine {
	
    public static final int MAX_FOLDER_DEPTH = 5;
	
	/** operation mode*/
	public class Operation {
		/**
		 * Operation codes are not contiguous: 7 to 9 are unassigned, MULTIDELETE (20) is listed
		 * after AUTH (21), and NONE is -1, so code must compare against the named constants rather
		 * than assume a range.
		 */
		public static final int CUT       = 0;
		public static final int COPY      = 1;
		public static final int PASTE     = 2;
		public static final int DELETE    = 3;
		public static final int RENAME    = 4;
		public static final int SEND      = 5;
		public static final int PROPERTY  = 6;
		
		public static final int LOGIN     = 10;
		public static final int UPLOAD    = 11;
		public static final int DOWNLOAD  = 12;
		public static final int NEWFOLDER = 13;
		public static final int NEWFILE	  = 14;
		/** DOWNLOAD_THEN_VIEW & SAVE share operation code 15 */
		public static final int DOWNLOADnVIEW = 15;
		/**
		 * Because this equals DOWNLOADnVIEW, a switch cannot list both as case labels, since Java
		 * rejects duplicate case constants, and a value of 15 alone does not say which of the two
		 * was meant.
		 */
		public static final int DOWNLOADnSAVE = 15;
		public static final int DELETE_FOLDER = 16;
		
		public static final int REFERSH   = 17;		
		public static final int COPYPROGRESS = 18;
		public static final int PROGRESSGOINGGESTURE = 19;
		
		public static final int AUTH      = 21;
		public static final int MULTIDELETE = 20;
		public static final int SEARCH    = 22;
		public static final int ZIP_PREVIEW = 23;
		public static final int ZIP_EXTRACT = 24;
		public static final int RENAME_FOLDER = 25;
		public static final int MAKE_BIG_FILE_LIST = 26;
		public static final int MAKE_BIG_FILE_PROGRESS_END = 27;
		public static final int GET_ALL_CHILD     = 28;
		public static final int NEET_TO_PROGRESS = 29;
		public static final int CANCEL = 30;
		
		public static final int UPDATE = 31;
		public static final int DO_NEXT_TASK = 32;
		
		/**
		 * Sentinel below every real code; the only negative Operation value.
		 */
		public static final int NONE      = -1;
	}
	
	/**
	 * Value 4 is not assigned, so these results do not form a dense range.
	 */
	public class OperationResult {
		public static final int SUCCESS    = 0; 
		public static final int FAIL       = 1;
		public static final int CANCEL     = 2; 
		public static final int WOULDBLOCK = 3;
		public static final int NEEDCONFIRM = 5;	// Confirm이 필요한 동작인지
		public static final int LENGTHOVER = 6;		// name length over
		public static final int NEEDPASSWORD = 7;	// 암호필요 파일인지 검사
		public static final int NOT_SUPPORT = 8;
		public static final int FILE_EXIST = 9;		//file이 이미 있는지 검사 
	}
	
	/**
	 * Each value is a single distinct bit (bits 0-2, 4-6, 8-13, 16, 20, 24 and 28), so several can
	 * be OR'd into one int and tested with &. For example, UPDATE_LOCAL_LIST | CLEAR_LIST =
	 * 0x01000001, and (x & CLEAR_LIST) != 0 picks out the second flag. The listing order does not
	 * follow bit order.
	 */
	public class FileOperation {
		public static final int UPDATE_LOCAL_LIST   = 0x00000001;
		public static final int PREVIEW_ZIPFILE        = 0x00000002;
		public static final int UPDATE_BY_OBSERVER     = 0x00000004;
		public static final int	MOVE_LOCAL_PATH		   = 0x00000010;
		public static final int	UPDATE_BIG_LOCAL_LIST  = 0x00000020;
		public static final int	UPDATE_BIG_WEB_LIST	   = 0x00000040;
		public static final int CANCEL_REQUEST_THUMBNAIL= 0x00002000;
		public static final int CHANGE_BACK = 0x00001000;
		public static final int CHANGE_MODE_NORMAL = 0x00000800;
		public static final int CHANGE_STORAGE = 0x00010000;
		public static final int CHANGE_STORAGE_FROM_ZIP = 0x00000200;
		public static final int	UPDATE_BIG_LOCAL_LIST_END  = 0x00000400;
		public static final int	UPDATE_WEB_LIST  = 0x00000100;
		public static final int EXTRACT_ZIPFILE  = 0x00100000;
		/**
		 * CLEAR_LIST (bit 24) and ERROR_SHOW (bit 28) sit above the low 24 bits, so
		 * getOperationMode masks them off: 0x10000001 gives 0x00000001.
		 */
		public static final int CLEAR_LIST = 0x01000000;
		public static final int ERROR_SHOW = 0x10000000;
	}
	
	public class FileOperationMode{
		public static final int NONE = 0;               /** FileOerationMode 없음 */
		public static final int COPY_YIELD = 1;
	}
	
 	public class Request {
		public static final int DIALOG_RECENT_FILE	= 100;
		public static final int DIALOG_ADD_GOOGLE	= 101;
		public static final int DIALOG_ADD_BOXNET	= 102;
		public static final int DIALOG_USER_REGISTE	= 103;
		public static final int DIALOG_OPEN_DOCUMENT = 104;
		public static final int DIALOG_SHOW_PROPERTY = 105;
	}
 	
 	public class Type {
 		public static final int LOCAL = 1;
 	}
 	
 	/**
 	 * The real modes are 0 to 2, the three that FmFileDomain handles; ADAPTER_MODE_MAX equals that
 	 * count. ADAPTER_MODE_NONE (4) lies beyond it, so FmFileDomain's switches return null for
 	 * either MAX or NONE, and releaseOperator stores nothing for them.
 	 */
 	public class AdapterMode {
 		public static final int ADAPTER_MODE_LOCAL = 0;
 		public static final int ADAPTER_MODE_RECENT_FILES = 1;
 		public static final int ADAPTER_MODE_LOCAL_FOLDER = 2;
 		public static final int ADAPTER_MODE_MAX = 3;  /** Adapter Mode갯수 */
 		public static final int ADAPTER_MODE_NONE = 4; /** Adapter Mode 없음 */
 	}
 	
 	public class SearchMode {
		public static final int NONE	= 0;
		public static final int FILEITEM = 1;
		public static final int TAG	= 2;
		public static final int TEXT	= 3;
		public static final int FAVORITE = 4;
 	}
 	 	
 	/**
 	 * Sign carries meaning here: SUCCESS and the three PROGRESS states are 0 to 3, and every
 	 * failure is negative, from -1 to -23, so result < 0 tests for failure.
 	 */
 	public class Result {
 		public static final int SUCCESS = 0;
 		public static final int PROGRESS_INIT = 1;
 		public static final int PROGRESS_IN = 2;
 		public static final int PROGRESS_END = 3;
 		public static final int FAIL_UNKNOWN = -1;
 		public static final int FAIL_SAMEDIR = -2;
 		public static final int FAIL_DUPLICATE = -3;
 		public static final int FAIL_SRC_NOT_EXIST = -4;
 		public static final int FAIL_SRC_NOT_DEFINED = -5;
 		public static final int FAIL_INVALID_OPERATION = -6;
 		public static final int FAIL_USER_CANCELED = -7;
 		public static final int FAIL_ALREADY_EXIST = -8;
 		public static final int FAIL_NETWORK_ERROR = -9;
 		public static final int FAIL_INVALID_FILENAME = -10;
 		public static final int FAIL_INVALID_FILELENGTH = -11;
 		public static final int FAIL_RECURSIVE_FOLDER = -12;
 		public static final int FAIL_INSUFFICIENT_MEMORY = -13;
 		public static final int FAIL_WEBSTORAGE_BUSY = -14;
 		public static final int FAIL_RENAME_ERROR = -15;
 		public static final int FAIL_INVAILD_ADDRESS = -16;
 		public static final int FAIL_INVALID_PASSWORD = -17;
 		public static final int FAIL_MAX_FILENAME = -18;
 		public static final int FAIL_ACCESS_TO_PREF = -19; 
 		public static final int FAIL_NOTHING_CHANGED = -20; 
 		public static final int FAIL_SRC_IS_SUBDIR = -21; 
 		public static final int FAIL_COPY = -22; 
 		public static final int FAIL_TOO_MANY_DEPTH = -23; 
 	}
 	
 	/**
 	 * Unlike Result, sign does not separate failures here. INIT_SEARCH (-4) and WOULDBLOCK (-5)
 	 * are negative without being FAIL codes, and SELECT_ITEM (2) and SHOW_PROGRESS (3) follow
 	 * SUCCESS (1) out of listing order.
 	 */
 	public class searchResult {
		public static final int UPDATE_LIST	= 0;
		public static final int SUCCESS	= 1;
		public static final int FAIL = -1;
		public static final int FAIL_USER_CANCEL = -2;
		public static final int FAIL_NO_RESULT = -3;
		public static final int INIT_SEARCH = -4;
		public static final int WOULDBLOCK = -5;
		public static final int SELECT_ITEM = 2;
		public static final int SHOW_PROGRESS = 3;
		
 	}
 	
 	/**
 	 * These are bit flags: FOLDER is bit 0 (1) and FILE is bit 4 (1 << 4 = 16), so DEFAULT = 1 |
 	 * 16 = 17 selects both, and (filter & FILE) != 0 tests for files. The leading 0 in 01 makes it
 	 * an octal literal in Java; 01 is still 1, but a value like 010 would mean 8.
 	 */
 	public class FilterType {
 		public static final int DEFAULT = 01 | 16;
 		public static final int FOLDER = 01;//0x00000001;
 		public static final int FILE = 01 << 4;//0x00000010;
 	}
 	
 	public class FolderSizeCalc {
 		public static final int NONE = -1;
 		public static final int FILE_COUNT = 0;
 		public static final int FOLDER_COUNT = 1;
 		
 	}
 	
 	/**
     * Sort 관련
     */
    public class Sort {
		public static final int NAME = 0;
		public static final int DATE_RECNET = 1;
		public static final int DATE_OLD = 2;
		public static final int TAG = 3;
		public static final int FAVORITE = 4;
    }
    
    /**
     * Here FAIL_UNKNOWN is 0 and the other failures run from -1 to -21, while SUCCESS, NONE and
     * CANCEL are 1 to 3, so a value <= 0 marks a failure; unlike in Result, 0 is not success.
     */
    public class webhardResult {
    	public static final int FAIL_UNKNOWN = 0;
    	
    	public static final int FAIL_NETWORK_CONNECTION = -1;
    	public static final int FAIL_DUPLICATE = -2;
    	public static final int FAIL_INVALID_PATH = -3;
    	public static final int FAIL_SIZE_OVER = -4;
    	public static final int FAIL_LOGIN = -5;
    	public static final int FAIL_USER_CANCEL = -6;			// 대기중 사용자 취소
    	public static final int FAIL_THREAD_DEAD = -7;
    	public static final int FAIL_NOT_SUPPORT_TYPE = -8;		// 변환 실패
    	public static final int FAIL_INSUFFICIENT_MEMORY = -9;
    	
    	public static final int FAIL_UPLOAD = -10;				// upload 실패 오류
    	public static final int FAIL_DOWNLOAD = -11;			// download 실패 오류
    	public static final int FAIL_READ_TIME_OUT = -12; 		// read time out
    	public static final int FAIL_400_BAD_REQUEST = -13; 	// 400 bad request.
    	public static final int FAIL_403_FORBIDDEN = -14; 		// 403 forbidden.
    	public static final int FAIL_RENAME = -15;
    	public static final int FAIL_RENAME_DUPLICATION = -16; 	// rename duplication.
    	public static final int FAIL_UPLOAD_SIZE_OVER = -17;
    	
    	public static final int FAIL_NOT_REGISTRATION = -18; 	// 탈퇴신청된 사용자
    	public static final int FAIL_INVALID_USERNAME = -19;
    	public static final int FAIL_AUTH_EXPIRED = -20; 		// 403 auth expired. 인증정보 만료
    	public static final int FAIL_FOLDER_LENGTH_LIMIT = -21; // 403 forder length limit.
    	
    	public static final int SUCCESS = 1;
    	public static final int NONE = 2;
    	public static final int CANCEL = 3;
    }
  
    /**
     * This numbering differs from Result and webhardResult: here 1 is success and 2 is failure, so
     * values from those sets do not carry over.
     */
    public static final int NETWORK_CALLBACK_FAIL = 2;
    public static final int NETWORK_CALLBACK_SUCCESS = 1;
    public static final int NETWORK_CALLBACK_CANCEL = 3;

    public static final String ACTION_ATTACH = "android.intent.action.SNOTE_PICK";
    public static final String ACTION_INSERT = "android.intent.action.SNOTE_GET_CONTENTS";
    
    public static final int MAX_FILENAME_LIMIT = 60;
    
    
    public static final String DEFAULT_NEW_FILE_NAME = "Untitled";
    
    public static final String RECENT_FILE_PREFERENCE = "recent_files"; 
    public static final String FILE_SORT_PREFERENCE = "filesort_config";
    public static final String SEARCH_HISTORY = "search_history";
    public static final String BOXNET_ACCOUNT_PREFERENCE = "boxnet_account";
    public static final String GOOGLE_ACCOUNT_PREFERENCE = "google_account";
	public static final String USER_REGISTRATION_PREFERENCE	= "user_registration";
	
    /**
     * A fixed absolute path, unlike the paths below that are built from Environment at load time;
     * like them it ends in '/', so a file name can be appended directly.
     */
    public static final String ROOT_FILE_MANAGER_PATH = "/mnt/sdcard/S Note/";

	public static final String UPPER_FOLDER_PATH = "..";
	
	/**
	 * Computed once when the class loads; if the external storage directory reported later
	 * differs, this string does not follow it.
	 */
	public static final String UNZIP_TEMP_PATH = Environment.getExternalStorageDirectory().toString() + "/temp/";
	public static final String WEB_ROOT_PATH = "/";
	public static final String WEB_TEMP_PATH = Environment.getExternalStorageDirectory().toString() + "/.temp_web/";
	/**
	 * Built from the app cache directory via SNote.getInstance() during class initialization. This
	 * one ends in '/', but DRAWING_HISTORY_PATH below does not, so appending a name to the latter
	 * needs a separator.
	 */
	public static final String VOICE_MEMO_DEFAULT = SNote.getInstance().getApplicationContext().getCacheDir().getAbsolutePath()+"/voice/";
    public static final String DRAWING_HISTORY_PATH = SNote.getInstance().getApplicationContext().getCacheDir().getAbsolutePath()+"/drawingdata";
	
	public static final String INTERNAL_LIB_PATH = "/data/data/com.sec.android.app.snotebook/lib/";
	public static final String INTERNAL_THUMBNAIL_PATH = "/data/data/com.sec.android.app.snotebook/thumbnails/";
    public static final String SNOTE_EXPORT_DEFAULT = Environment.getExternalStorageDirectory().toString() + "/S Note Export/";
    public static final String EMPTY_DATE_FORMAT = "----/--/--";
	
	public static final String INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	public static final String UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";
	
	/**
	 * Filled once by the static block below. NONE maps to "travel", the same name as TRAVEL, so a
	 * NONE lookup resolves to the travel name, and a type not put here gets null from get.
	 */
	public static final Map<CoCoreFunctionInterface.TemplateType, String> TEMPLATE_NAME_HASHMAP = new HashMap<CoCoreFunctionInterface.TemplateType, String>();
	static {
		TEMPLATE_NAME_HASHMAP.put(CoCoreFunctionInterface.TemplateType.NONE, "travel");
		TEMPLATE_NAME_HASHMAP.put(CoCoreFunctionInterface.TemplateType.TRAVEL, "travel");
		TEMPLATE_NAME_HASHMAP.put(CoCoreFunctionInterface.TemplateType.DIARY, "diary");
		TEMPLATE_NAME_HASHMAP.put(CoCoreFunctionInterface.TemplateType.RECIPE, "recipe");
		TEMPLATE_NAME_HASHMAP.put(CoCoreFunctionInterface.TemplateType.GRIDNOTE, "gridnote");
		TEMPLATE_NAME_HASHMAP.put(CoCoreFunctionInterface.TemplateType.NOTE, "note");
		TEMPLATE_NAME_HASHMAP.put(CoCoreFunctionInterface.TemplateType.FREENOTE, "freenote");
		TEMPLATE_NAME_HASHMAP.put(CoCoreFunctionInterface.TemplateType.MEETING_NOTE, "meeting");
		TEMPLATE_NAME_HASHMAP.put(CoCoreFunctionInterface.TemplateType.MAGAZINE, "magazine");
	}
    
	public class ThumbImgType {
		public static final String COVER		= "cover";
		public static final String THUMBNAIL	= "thumbnail";
		public static final String CAPTURE		= "capture";
	}
    
	/**
	 * Values run from 1 to 31 without gaps; FOLDER_UP is separate from FOLDER, so the
	 * parent-folder entry can be told apart from a normal folder.
	 */
	public class FileType {
		public static final int AUDIO 	 = 1;
		public static final int BOX		 = 2;
		public static final int CONTACTS = 3;
		public static final int DOCX 	 = 4;
		public static final int DRM      = 5;
		public static final int ETC      = 6;
		public static final int FOLDER   = 7;
		public static final int FOLDER_UP= 8;
		public static final int GOOGLE 	 = 9;
		public static final int GOOGLE_SMALL = 10;		
		public static final int HWP      = 11;
		public static final int IMG      = 12;
		public static final int INSTALL  = 13;
		public static final int INTERNET = 14;
		public static final int NOT_IMG  = 15;
		public static final int NOT_TXT  = 16;
		public static final int PDF      = 17;
		public static final int PPT      = 18;
		public static final int PPTX    = 19;
		public static final int SHEET    = 20;
		public static final int TXT      = 21;
		public static final int VIDEO    = 22;
		public static final int ZIP      = 23;
		public static final int WORD     = 24;
		public static final int XLSX	= 25;		// for xlsx draw icon
		public static final int PPS 	 = 26;		// for pps draw icon 
		public static final int VNT 	 = 27;
		public static final int EPUB = 28;		// for epub draw icon
		public static final int WEB_ARCHIVE_XML = 29;
		public static final int CSV = 30;
		public static final int RTF = 31;
		
	}
	
	public class LiveUpdateStatus{
		public static final int LIVEUPDATE_OFF =0;
		public static final int LIVEUPDATE_WIFI= 1;
		public static final int LIVEUPDATE_MOBILE = 2;
	}
	
	public class UIUpdateHandlerState {
		public static final int UI_UPDATE_INIT_STATE = 0;
		public static final int UI_UPDATE_FILE_LIST = 1;
		public static final int UI_UPDATE_PROG_START = 2;
		public static final int UI_UPDATE_PROG_INC = 3;
		public static final int UI_UPDATE_PROG_VAL = 4;
		public static final int UI_UPDATE_PROG_END = 5;
		public static final int UI_UPDATE_ERROR_TOAST = 6;
		public static final int UI_UPDATE_WEB_PROG_START = 7;
		public static final int UI_UPDATE_FAIL = 8;
	}
	
	/**
	 * Keeps only the low 24 bits of a code. Plain Operation values pass through unchanged (DELETE
	 * 3 stays 3), except that NONE (-1) becomes 0xFFFFFF = 16777215. FileOperation combinations
	 * lose CLEAR_LIST and ERROR_SHOW: 0x11000004 gives 0x00000004.
	 */
	public static  int getOperationMode(int a_nOperation){
		return (a_nOperation&0xFFFFFF);
	};
 
}

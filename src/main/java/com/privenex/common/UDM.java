/*
 * Shared constants and two small data holders for a note and office-document app. Enums cover
 * document kinds, file operations and file-manager modes. Groups of int codes cover activity
 * request codes, negative handler message IDs, toolbar slots, object and context kinds, and bit
 * masks. Loose static fields hold panel, thumbnail and table limits, locale tables and two
 * drawable arrays. The only code that runs is the MimeInfo constructor and static initialization.
 * Every static final primitive or String here is a compile-time constant, so other classes compile
 * the value into themselves and must be rebuilt when it changes.
 */
package com.privenex.common;

import android.net.Uri;

import com.sec.android.app.snotebook.R;

import java.io.File;

/**
 * Declares no instance fields or methods, so callers reach every member through the class name, as
 * in UDM.BookCoverType.PDF or UDM.USER_DEFINE_MESSAGE.MSG_PAGE_CHANGED.
 */
public class UDM {

	// Document Type
	public enum DocumentType {
		/**
		 * Ordinals follow the declared order, WORD 0 through TEXT 4, so reordering the values
		 * changes ordinal() and compareTo results for any code that stores or compares them.
		 */
		WORD,SHEET,SLIDE,PDF,TEXT
	}

	// Operation Mode
	public enum OperationMode  {
		NONE,				// None
		COPY,				// Copy
		MOVE,				// Move
		DELETE,				// Delete
		PASTE,				// Paste
		SYNC				// Sync
	}
	
	/**
	 * Six values; the trailing comma after INSERT is legal Java, so a value can be appended on a
	 * new line without editing the one before.
	 */
	public enum FileManagerContextType {
		NORMAL, EXPORT, SHARETYPE, SHAREVIA, ATTACH, INSERT,
	}
	
	/**
	 * NORMAL also exists in FileManagerContextType, so when both enums are imported the constant
	 * has to be qualified with its type.
	 */
	public enum FileManagerMode {
		NORMAL, CHECKMODE, CHANGEORDERMODE, PASTEMODE,
		PICKERATTACHMODE, PICKERINSERTMODE, PICKERSELECTMODE, SYNCMODE,
	}
	
	/**
	 * Mutable holder with all-public fields; the constructor fills only the file name and derived
	 * defaults, and callers assign the URIs, media type, MIME type and id afterwards.
	 */
	public static class MimeInfo {
		
		public String fileName;
		public int mediaType;
		public Uri fileUri;
		public Uri mediaUri;
		public Uri contentUri;
		public String mimeType;
		/**
		 * The field initializer runs before the constructor body, and the constructor leaves it
		 * alone, so a new MimeInfo reports id -1 until a caller assigns one.
		 */
		public int id = -1;
		
		public MimeInfo(String fileName) {
			this.fileName = fileName;
			this.mediaType = MediaType.OTHER;
			// Uri.fromFile builds the URI from the File's absolute path, so a relative name is
			// resolved against the process working directory rather than kept relative.
			this.fileUri = Uri.fromFile(new File(fileName));
			this.mediaUri = null;
			this.contentUri = null;
			// Empty string rather than null, so callers can call String methods on mimeType
			// without a null check; an unset type therefore shows up as isEmpty().
			this.mimeType = "";
		}
	}
	
	/**
	 * Int codes for MimeInfo.mediaType; OTHER (0) is the value every new MimeInfo starts with.
	 */
	public class MediaType {
		public static final int OTHER  	= 0;
		public static final int IMAGE  	= 1;
		public static final int AUDIO  	= 2;
		public static final int VIDEO  	= 3;
	}
	
	/**
	 * The codes are hex literals whose digits read like decimals: 0x0f09 is 3849 but the next,
	 * 0x0f10, is 3856, so 0x0f0a through 0x0f0f are unused. No two codes share a value, which
	 * keeps result dispatch by request code unambiguous.
	 */
	public class ActivityRequestCode {
		public static final int REQ_PICK_FROM_MYFILES		   	= 0x0f01;
		public static final int REQ_ACTION_IMAGE_CAPTURE	   	= 0x0f02;
		public static final int REQ_PICK_IMAGE_FROM_GALLERY   	= 0x0f03;
		public static final int REQ_CROP_COVER_IMAGE		  	= 0x0f04;
		public static final int REQ_PICK_FROM_SMEMO			  	= 0x0f05;
		public static final int REQ_PICK_FROM_CONTACT		  	= 0x0f06;
		public static final int REQ_PICK_FROM_MAPVIEW		 	= 0x0f07;
		public static final int REQ_EDIT_PAGE				  	= 0x0f08;
		public static final int REQ_ACTION_VIDEO_CAPTURE	  	= 0x0f09;
		public static final int REQ_PICK_VIDEO_FROM_GALLERY   	= 0x0f10;
		public static final int REQ_SEND_EVENT_TO_SPLANNER  	= 0x0f11;
		public static final int REQ_CROP_INSERT_IMAGE		  	= 0x0f12;
		public static final int REQ_CROP_INSERT_CAMERA			= 0x0f13;
		public static final int REQ_CROP_INSERT_GALLERY			= 0x0f14;
		public static final int REQ_PICK_FROM_ADD_CONTACT		= 0x0f15;
		public static final int REQ_PICK_PAGES_FOR_TEXT		   	= 0x0f16;
		public static final int REQ_PICK_PAGES_FOR_IMAGE	   	= 0x0f17;
		public static final int REQ_PICK_PAGES_INDEX		   	= 0x0f18;
		public static final int REQ_ACTION_PREOPEN			   	= 0x0f19;
		public static final int REQ_ACTION_EXPORT_IMAGE		   	= 0x0f20;
		public static final int REQ_ACTION_EXPORT_PDF		   	= 0x0f21;
		public static final int REQ_ACTION_SELECTION		   	= 0x0f23;
		public static final int REQ_BOOK_CLOSE_ANIMATION		= 0x0f24;
		public static final int REQ_CROP_ATTACH_IMAGE			= 0x0f25;
		public static final int REQ_PICK_PAGES_FOR_EXPORT		= 0x0f26;
		public static final int REQ_PICK_PAGES_FOR_SHARE		= 0x0f27;
		public static final int REQ_ACTION_INSERT_SHAPE			= 0x0f28;
		public static final int REQ_ADD_TAG						= 0x0f29;
		/**
		 * This entry is listed out of order; 0x0f22 fills the slot between REQ_ACTION_EXPORT_PDF
		 * (0x0f21) and REQ_ACTION_SELECTION (0x0f23). Scan the whole list before giving a number
		 * to a new code.
		 */
		public static final int REQ_PICK_PAGES_FOR_PRINT		= 0x0f22;
		/**
		 * This and the next line are also out of numeric order: 0x0f31 is declared before 0x0f30.
		 */
		public static final int REQ_ACTION_INSERT_CLIPART		= 0x0f31;
		public static final int REQ_PICK_IMPORT_GALLERY			= 0x0f30;
		public static final int REQ_START_FMFILETREEACTIVITY	= 0x0f32;
	}

	/**
	 * Codes 0 to 38 are also indexes into BOOKCOVER_RESOURCES, whose entries are listed in this
	 * order; CUSTOM and THUMBNAIL have no drawable there.
	 */
	public static class BookCoverType {
		public static final int NOTE      	= 0;
		public static final int MEETING		= 1;
		public static final int DIARY		= 2;
		public static final int GRIDNOTE	= 3;
		public static final int RECIPE		= 4;
		public static final int MAGAZINE	= 5;
		public static final int TRAVEL  	= 6;
		/**
		 * FREENOTE (7) and GRIDNOTE (3) both land on the same sketchbook drawable in
		 * BOOKCOVER_RESOURCES.
		 */
		public static final int FREENOTE	= 7;
		public static final int CHANGABLE1	= 8;
		public static final int CHANGABLE2	= 9;
		public static final int CHANGABLE3	= 10;
		public static final int CHANGABLE4	= 11;
		public static final int CHANGABLE5	= 12;
		public static final int CHANGABLE6	= 13;
		public static final int CHANGABLE7	= 14;
		public static final int CHANGABLE8	= 15;
		public static final int CHANGABLE9	= 16;
		public static final int CHANGABLE10	= 17;
		public static final int CHANGABLE11	= 18;
		public static final int CHANGABLE12	= 19;
		public static final int CHANGABLE13	= 20;
		public static final int CHANGABLE14 = 21;
		public static final int CHANGABLE15 = 22;
		public static final int CHANGABLE16 = 23;
		public static final int CHANGABLE17	= 24;
		public static final int CHANGABLE18 = 25;
		public static final int CHANGABLE19 = 26;
		public static final int CHANGABLE20 = 27;
		public static final int CHANGABLE21 = 28;
		public static final int CHANGABLE22 = 29;
		public static final int CHANGABLE23 = 30;
		public static final int CHANGABLE24 = 31;
		public static final int CHANGABLE25 = 32;
		public static final int CHANGABLE26 = 33;
		public static final int CHANGABLE27 = 34;
		public static final int CHANGABLE28 = 35;
		public static final int CHANGABLE29 = 36;
		public static final int CHANGABLE30 = 37;
		/**
		 * PDF is the last code with a drawable: BOOKCOVER_RESOURCES has 39 entries, indexes 0 to
		 * 38.
		 */
		public static final int PDF			= 38;
		public static final int CUSTOM		= 39;
		public static final int THUMBNAIL	= 40;
		/**
		 * MAX is THUMBNAIL + 1, the number of codes 0 to 40. It is larger than
		 * BOOKCOVER_RESOURCES.length (39), so indexing that array with CUSTOM, THUMBNAIL or any
		 * value up to MAX throws ArrayIndexOutOfBoundsException.
		 */
		public static final int MAX = 41;
	}
	
	public class NoteContextType {
		public static final int NORMAL = 0; 
		public static final int SELECT_TYPE = 1; 
		public static final int SHARE_VIA = 2;
		public static final int EXPORT = 3;
	}
	
	public class RequestMapType {
		public static final int DEPEND_ON_TEMPLATE = 0;
		public static final int ADDRESS_ONLY = 1;
		public static final int MAP_WITH_URL = 2;
		public static final int DETAIL_ADDRESS = 3;
	}
	
	/**
	 * Consecutive codes 0 to 27. NO_OBJECT is 0, so an int field that was never assigned reads as
	 * NO_OBJECT by Java's default value.
	 */
	public static class SNoteObjectType {
		public static final int NO_OBJECT = 0;
		public static final int NORMAL_IMAGE = 1;
		public static final int MOOD = 2;
		public static final int WEATHER = 3;
		public static final int MAP = 4;
		public static final int SIGNATURE = 5;
		public static final int CANVAS = 6;
		public static final int VIDEO = 7;
		public static final int CLIPART = 8;
		public static final int NORMAL_TEXTBOX = 9;
		public static final int LOCATION = 10;
		public static final int ADDRESS = 11;
		public static final int DATE = 12;
		public static final int DATE_GROUP = 13;
		public static final int DATE_CHILD_YEAR = 14;
		public static final int DATE_CHILD_MONTH = 15;
		public static final int DATE_DAY = 16;
		public static final int CHILD_DAYOFWEEK = 17;
		public static final int TIME = 18;
		public static final int CONTACTS = 19;
		public static final int SENDER = 20;
		public static final int TITLE = 21;
		public static final int CARD = 22;
		public static final int INGREDIENTS = 23;
		public static final int NOFRONT_IMAGE = 24;
		public static final int BR_RATIO_RESIZE_IMAGE = 25;
		public static final int START_TIME = 26;
		public static final int END_TIME = 27;
	}

	/**
	 * Readers and writers of this extra must both use the constant so that the literal key
	 * "password" matches on each side.
	 */
	public class EXTRA_KEYS {
		public static final String EXTRA_PASSWORD	= "password";
	}
	
	/**
	 * Compile-time boolean constants: a block under if (ConfigEnv.X) with a false value is dropped
	 * by the compiler, and a true one leaves the else branch unreachable, so flipping either value
	 * needs every user rebuilt.
	 */
	public class ConfigEnv {
		public static final boolean DM_LOCALE_GLOVAL = true;
		public static final boolean DM_DEF_LOCALE_UKENG = true;
	}
	
	/**
	 * Consecutive codes 0 to 49, declared in the same order as the matching LocaleStr constants
	 * except where LocaleStr adds DML_STR_CHINESE.
	 */
	public class LocaleType {
		public static final int DM_UK_ENGLISH		= 0;
		public static final int DM_KOREAN            = 1;
		public static final int DM_BULGARIAN         = 2;
		public static final int DM_CROATIAN          = 3;
		public static final int DM_CZECH             = 4;
		public static final int DM_DANISH            = 5;
		public static final int DM_DUTCH             = 6;
		public static final int DM_FINNISH           = 7;
		public static final int DM_FRENCH            = 8;
		public static final int DM_GERMAN            = 9;
		public static final int DM_GREEK             = 10;
		public static final int DM_HUNGARIAN         = 11;
		public static final int DM_ICELANDIC         = 12;
		public static final int DM_ITALIAN           = 13;
		public static final int DM_MACEDONIAN_FYROM  = 14;
		public static final int DM_NORWEGIAN         = 15;
		public static final int DM_POLISH            = 16;
		public static final int DM_PORTUGUESE        = 17;
		public static final int DM_ROMANIAN          = 18;
		public static final int DM_SERBIAN           = 19;
		public static final int DM_SLOVAK            = 20;
		public static final int DM_SLOVENIAN         = 21;
		public static final int DM_SPANISH           = 22;
		public static final int DM_SWEDISH           = 23;
		public static final int DM_TURKISH           = 24;
		public static final int DM_RUSSIAN           = 25;
		public static final int DM_ARABIC            = 26;
		public static final int DM_HEBREW            = 27;
		public static final int DM_S_CHINESE         = 28;
		public static final int DM_T_CHINESE_TW      = 29;
		public static final int DM_T_CHINESE_HK      = 30;
		public static final int DM_BRAZILIAN_PORTUGUESE   = 31;
		public static final int DM_SPANISH_MEXICO    = 32;
		public static final int DM_CANADIAN_FRENCH   = 33;
		public static final int DM_US_ENGLISH        = 34;
		public static final int DM_DUTCH_BELGIUM     = 35;
		public static final int DM_ENGLISH_AUSTRAILIA= 36;
		public static final int DM_ENGLISH_CANADA    = 37;
		public static final int DM_ENGLISH_IRELAND   = 38;
		public static final int DM_FRENCH_SWITZERLAND = 39;
		public static final int DM_FRENCH_BELGIUM    = 40;
		public static final int DM_GERMAN_SWITZERLAND = 41;
		public static final int DM_ITALIAN_SWITZERLAND = 42;
		public static final int DM_RUSSIAN_ISRAEL    = 43;
		public static final int DM_JAPANESE          = 44;
		public static final int DM_KAZAKHSTAN        = 45;
		public static final int DM_LITHUANIAN        = 46;
		public static final int DM_LATVIAN           = 47;
		public static final int DM_ESTONIAN          = 48;
		public static final int DM_VIETNAMESE        = 49;
	}
	
	/**
	 * LocaleStr has 51 strings against 50 LocaleType codes, so the two tables must be paired by
	 * name, not by position. Most entries are a bare language code; the rest use language_COUNTRY
	 * with an underscore, the form java.util.Locale.toString() produces, as in "pt_BR".
	 */
	public class LocaleStr {			
		public static final String DML_STR_UK_ENGLISH		= "en";
		public static final String DML_STR_KOREAN            = "ko";
		public static final String DML_STR_BULGARIAN         = "bg";
		public static final String DML_STR_CROATIAN          = "hr";
		public static final String DML_STR_CZECH             = "cs";
		public static final String DML_STR_DANISH            = "da";
		public static final String DML_STR_DUTCH             = "nl";
		public static final String DML_STR_FINNISH           = "fi";
		public static final String DML_STR_FRENCH            = "fr";
		public static final String DML_STR_GERMAN            = "de";
		/**
		 * Greek is the only single-language entry stored with its country, so it equals
		 * Locale.toString() for el_GR but not a bare getLanguage() result "el".
		 */
		public static final String DML_STR_GREEK             = "el_GR";
		public static final String DML_STR_HUNGARIAN         = "hu";
		public static final String DML_STR_ICELANDIC         = "is";
		public static final String DML_STR_ITALIAN           = "it";
		public static final String DML_STR_MACEDONIAN_FYROM  = "mk";
		public static final String DML_STR_NORWEGIAN         = "no";
		public static final String DML_STR_POLISH            = "pl";
		public static final String DML_STR_PORTUGUESE        = "pt";
		public static final String DML_STR_ROMANIAN          = "ro";
		public static final String DML_STR_SERBIAN           = "sr";
		public static final String DML_STR_SLOVAK            = "sk";
		public static final String DML_STR_SLOVENIAN         = "sl";
		public static final String DML_STR_SPANISH           = "es";
		public static final String DML_STR_SWEDISH           = "sv";
		public static final String DML_STR_TURKISH           = "tr";
		public static final String DML_STR_RUSSIAN           = "ru";
		public static final String DML_STR_ARABIC            = "ar";
		public static final String DML_STR_HEBREW            = "iw";
		/**
		 * Has no LocaleType counterpart; everything from DML_STR_S_CHINESE onward sits one place
		 * later than its LocaleType code.
		 */
		public static final String DML_STR_CHINESE           = "zh";
		public static final String DML_STR_S_CHINESE         = "zh_CN";
		public static final String DML_STR_T_CHINESE_TW      = "zh_TW";
		public static final String DML_STR_T_CHINESE_HK      = "zh_HK";
		public static final String DML_STR_BRAZILIAN_PORTUGUESE   = "pt_BR";
		public static final String DML_STR_SPANISH_MEXICO    = "es_MX";
		public static final String DML_STR_CANADIAN_FRENCH   = "fr_CA";
		public static final String DML_STR_US_ENGLISH        = "en_US";
		public static final String DML_STR_DUTCH_BELGIUM     = "nl_BE";
		public static final String DML_STR_ENGLISH_AUSTRAILIA= "en_AU";
		public static final String DML_STR_ENGLISH_CANADA    = "en_CA";
		public static final String DML_STR_ENGLISH_IRELAND   = "en_IE";
		public static final String DML_STR_FRENCH_SWITZERLAND = "fr_CH";
		public static final String DML_STR_FRENCH_BELGIUM    = "fr_BE";
		public static final String DML_STR_GERMAN_SWITZERLAND = "de_CH";
		public static final String DML_STR_ITALIAN_SWITZERLAND = "it_CH";
		public static final String DML_STR_RUSSIAN_ISRAEL    = "ru_IL";
		public static final String DML_STR_JAPANESE          = "ja";
		public static final String DML_STR_KAZAKHSTAN        = "kk";
		public static final String DML_STR_LITHUANIAN        = "lt";
		public static final String DML_STR_LATVIAN           = "lv";
		public static final String DML_STR_ESTONIAN          = "et";
		public static final String DML_STR_VIETNAMESE        = "vi";
	}
	
	public static final String FILENAME_PREFIX = "Copy_";
	public static final int FILENAME_MAX_LEN = 60;			// 파일명 최대 길이.
	public static final int SHEETNAME_MAX_LEN = 31;			// 시트명 최대 길이.
	public static final int TABLE_MAX_ROWS	= 30;			// row의 최대 갯수.
	public static final int TABLE_MAX_COLS	= 20;			// column의 최대 갯수.
	public static final int TABLE_MIN_ROWS	= 1;			// 테이블 행 삽입 최소 수.
	public static final int TABLE_MIN_COLS	= 1;			// 테이블 열 삽입 최소 수.
	public static final int TABLE_MAX_SPLIT_COLS = 7;		// 셀 나누기 최대 가로 수.
	public static final int TABLE_MAX_SPLIT_ROWS = 7;		// 셀 나누기 최대 세로 수.
	/**
	 * These three values feed the margins in TextMarkCellUp and TextMarkCellDown, so changing them
	 * moves those margins as well.
	 */
	public static final int TEXT_MARK_CELL_WIDTH = 65;		// 수식 셀의 기본 가로폭.
	public static final int TEXT_MARK_CELL_HEIGHT = 68;		// 수식 셀의 기본 높이.
	public static final int TEXT_MARK_CELL_HEIGHT_PADDING = 7;	// 수식 셀이 위로 올라갔을 때의 간격.
	public static final int IMAGE_MAX_WIDTH = 256;			// 이미지 삽입의 최대 가로 크기.
	public static final int IMAGE_MAX_HEIGHT = 256;			// 이미지 삽입의 최대 세로 크기.
	public static final int IMAGE_MIN_WIDTH = 1;			// 이미지 삽입의 최소 가로 크기.
	public static final int IMAGE_MIN_HEIGHT = 1;			// 이미지 삽입의 최소 세로 크기.
	public static final int BOOKMARK_NAME_LENGTH = 40;		// 책갈피 입력가능한 최대 글자 수.
	public static final int BOOKMARK_PANEL_WIDTH = 298;		// 책갈피 패널 가로 사이즈
	public static final int BOOKMARK_PANEL_HEIGHT = 300;	// 책갈피 패널 세로 사이즈
	public static final int COLORPICKER_WIDTH = 293;		// 글자 색 변경 선택 창 가로사이즈
	public static final int EDIT_PANEL_WIDTH = 334;			// Note 편집 패널 가로 사이즈
	public static final int EDIT_PANEL_HEIGHT = 495;		// Note 편집 패널 세로 사이즈
	public static final int TOC_WIDTH = 298;				// toc 가로 사이즈
	public static final int TOC_HEIGHT = 600;				// toc 세로 사이즈
	public static final int CUSTOMMARGIN_WIDTH = 304;		// 사용자 지정 여백 설정 가로 사이즈
	public static final int CUSTOMMARGIN_HEIGHT = 430;		// 사용자 지정 여백 설정 세로 사이즈
	public static final int FUNCTIONS_WIDTH = 443;			// 함수 선택 가로 사이즈
	public static final int FUNCTIONS_HEIGHT = 570;			// 함수 선택 세로 사이즈
	public static final int SORT_WIDTH = 294;				// 정렬 가로 사이즈
	public static final int SORT_HEIGHT = 500;				// 정렬 세로 사이즈
	public static final int AUTOFILTER_WIDTH = 294;			// 자동필터 가로 사이즈
	public static final int AUTOFILTER_HEIGHT = 400;		// 자동필터 세로 사이즈
	public static final int INSERTTABLE_WIDTH = 274;		// 표 삽입 가로 사이즈
	public static final int INSERTTABLE_HEIGHT = 503;		// 표 삽입 세로 사이즈
	public static final int SHAPE_SUBPANEL_WIDTH = 244;		// 도형 삽입 서브 패널 가로 사이즈
	public static final int ADDSLIDE_WIDTH = 206;			// 슬라이드 삽입 가로 사이즈
	public static final int ADDSLIDE_HEIGHT = 354;			// 슬라이드 삽입 세로 사이즈
	public static final int CHART_PANEL_WIDTH = 267;		// 차트 서브패널 가로 사이즈
	public static final int TEXTEDITOR_PREPERENCE_WIDTH = 304;	// 텍스트 설정(글꼴) 가로 사이즈
	public static final int TEXTEDITOR_PREPERENCE_HEIGHT = 500;	// 텍스트 설정(글꼴) 세로 사이즈
	public static final int SUBPANELS_Y = 66;				// 서브 패널 기본 세로 위치
	public static final int FLING_PAGE_HEIGHT = 718;			// 플링(빠른 이동 버튼)하기 전 세로 길이
	public static final int CHART_SUBPANEL_WIDTH = 238;		// 차트편집 서브패널 가로 사이즈
	public static final int CHART_SUBPANEL_HEIGHT = 621;	// 차트편집 서브패널 세로 사이즈
	public static final int NUMBERS_SUBPANEL_WIDTH = 324;	// 번호매기기 패널 가로 사이즈
	public static final int NUMBERS_SUBPANEL_HEIGHT = 626;	// 번호매기기 패널 세로 사이즈
	public static final int INSERTTABLE_SUBPANEL_WIDTH = 277;	// 표삽입 테이블생성버튼 서브 패널 가로 사이즈
	public static final int INSERTTABLE_SUBPANEL_HEIGHT = 293;	// 표삽입 테이블생성버튼 서브 패널 세로 사이즈
	public static final int GRIDVIEW_WORD_THUMBNAIL_WIDTH = 330; 	// Word 문서 보기 썸네일 가로크기
	public static final int GRIDVIEW_WORD_THUMBNAIL_HEIGHT = 340; 	// Word 문서 보기 썸네일 세로크기
	public static final int GRIDVIEW_SLIDE_THUMBNAIL_WIDTH = 450; 	// Slide 문서 보기 썸네일 가로크기
	public static final int GRIDVIEW_SLIDE_THUMBNAIL_HEIGHT = 260; 	// Slide 문서 보기 썸네일 세로크기
	public static final int SLIDE_THUMBNAIL_WIDTH = 176; 	// Slide 미리보기 썸네일 가로크기
	public static final int SLIDE_THUMBNAIL_HEIGHT = 132; 	// Slide 미리보기 썸네일 세로크기
	public static final int SLIDE_THUMB_NEXT_COUNT = 10; 	// Slide 미리보기 Thumnail load count(next)
	public static final int SLIDE_THUMB_PREV_COUNT = 5; 	// Slide 미리보기 Thumnail load count(previous)
	public static final int SLIDE_MASTERIMAGE_WIDTH = 90; 	// Slide Master Image 썸네일 가로크기
	public static final int SLIDE_MASTERIMAGE_HEIGHT = 73; 	// Slide Master Image 썸네일 세로크기
	public static final int DEFAULT_DOCUMENT_WIDTH = 760;		// 기본 Document 가로 크기
	public static final int DEFAULT_DOCUMENT_HEIGHT = 1000; 	// 기본 Document 세로 크기
	/**
	 * Constant aliases of the defaults: they stay compile-time constants, so callers inline 760
	 * and 1000 just as they would the DEFAULT_ names.
	 */
	public static final int DOCUMENT_WIDTH = DEFAULT_DOCUMENT_WIDTH;
	/**
	 * The 884 of EXTERNAL_THUMBNAIL_HEIGHT below is a literal worked from 672 × 1000 / 760 =
	 * 884.2, truncated; it does not follow a change to these dimensions.
	 */
	public static final int DOCUMENT_HEIGHT = DEFAULT_DOCUMENT_HEIGHT;
	/** Height of a page image 672 wide at the document's 760x1000 ratio. */
	public static final int EXTERNAL_THUMBNAIL_HEIGHT = 884;
	public static final int MAX_IMAGESIZE = 700; 				// 이미지에 아이템(그림, 동영상 등) 삽입시 이미지 최대 사용 가능한 크기.
	public static final String PREF_SETTING_BACKUP = "SETTING_CREATE_BACKUP";			// 고급설정 백업
	public static final String PREF_SETTING = "PREF_SETTING";			// 고급설정
	/**
	 * The landscape pair is the portrait pair swapped, 135×191 against 191×135, so changing one
	 * size needs the matching change in the other orientation.
	 */
	public static final int WORD_PORTRAIT_THUMBNAIL_WIDTH = 135; 	// 잠금효과 세로모드 썸네일 가로크기
	public static final int WORD_PORTRAIT_THUMBNAIL_HEIGHT = 191; 	// 잠금효과 세로모드 썸네일 세로크기
	public static final int WORD_LANDSCAPE_THUMBNAIL_WIDTH = 191; 	// 잠금효과 가로모드 썸네일 가로크기
	public static final int WORD_LANDSCAPE_THUMBNAIL_HEIGHT = 135;	// 잠금효과 가로모드 썸네일 세로크기
	
	public static final String MULTIPLE_SAVE_AND_EXIT = "save_and_exit";
	
	/**
	 * The reference is final but the array is not: any class can overwrite an element, and every
	 * reader of the shared array would see the change. Index i holds the drawable for
	 * BookCoverType code i, from NOTE (0) to PDF (38).
	 */
	public static final int[] BOOKCOVER_RESOURCES  = new int[] {	// bookcover 순서대로 리소스 삽입
			R.drawable.note,
			R.drawable.meeting_note,
			R.drawable.diary,
			R.drawable.sketchbook,
			R.drawable.recipe,
			R.drawable.magazine,
			R.drawable.travel,
			R.drawable.sketchbook,
			R.drawable.snote_main_changeable01,
			R.drawable.snote_main_changeable02,
			R.drawable.snote_main_changeable03,
			R.drawable.snote_main_changeable04,
			R.drawable.snote_main_changeable05,
			R.drawable.snote_main_changeable06,
			R.drawable.snote_main_changeable07,
			R.drawable.snote_main_changeable08,
			R.drawable.snote_main_changeable09,
			R.drawable.snote_main_changeable10,
			R.drawable.snote_main_changeable11,
			R.drawable.snote_main_changeable12,
			R.drawable.snote_main_changeable13,
			R.drawable.snote_main_changeable14,
			R.drawable.snote_main_changeable15,
			R.drawable.snote_main_changeable16,
			R.drawable.snote_main_changeable17,
			R.drawable.snote_main_changeable18,
			R.drawable.snote_main_changeable19,
			R.drawable.snote_main_changeable20,
			R.drawable.snote_main_changeable21,
			R.drawable.snote_main_changeable22,
			R.drawable.snote_main_changeable23,
			R.drawable.snote_main_changeable24,
			R.drawable.snote_main_changeable25,
			R.drawable.snote_main_changeable26,
			R.drawable.snote_main_changeable27,
			R.drawable.snote_main_changeable28,
			R.drawable.snote_main_changeable29,
			R.drawable.snote_main_changeable30,
			R.drawable.snote_main_pdf	
	};
	
	/**
	 * Nine drawables at indexes 0 to 8; no constant in this file is declared as an index into
	 * them, so callers must keep their own indexes inside that range. Like BOOKCOVER_RESOURCES,
	 * only the reference is final.
	 */
	public static final int THUMBNAIL_RESOURCES[] = new int[] {			//Thumbnail History List resources
			R.drawable.snotebook_main_tamplate_thumbnail_diary,
			R.drawable.snotebook_main_tamplate_thumbnail_lecturenote,
			R.drawable.snotebook_main_tamplate_thumbnail_magazine,
			R.drawable.snotebook_main_tamplate_thumbnail_recipe1,
			R.drawable.snotebook_main_tamplate_thumbnail_recipe2,
			R.drawable.snotebook_main_tamplate_thumbnail_simplenote,
			R.drawable.snotebook_main_tamplate_thumbnail_todolist,
			R.drawable.snotebook_main_tamplate_thumbnail_travelnote2,
			R.drawable.snotebook_main_tamplate_travelnote1
		};
	
	/**
	 * Consecutive codes 0 to 6; REQ_ANIMATION and REQ_FIRST_PAGE carry no explanatory comment.
	 */
	public static class PageThumbnailReqType {
		public static final int REQ_PAGE_LIST = 0;			// Note nest 랑 페이지 리스트(썸네일) 경우
		public static final int REQ_INTERNAL_PICKER = 1; 	// Picker에서의 썸네일 경우
		public static final int REQ_PAGE_EDITOR = 2; 		// 페이지 에디터에서의 썸네일 경우
		public static final int REQ_SHARE_IMAGE = 3; 		// 이미지를 공유의 경우
		public static final int REQ_SYNC_THUMNAIL = 4; 		// SYNC 썸네일을 요청의 경우
		public static final int REQ_ANIMATION = 5;
		public static final int REQ_FIRST_PAGE = 6;
	}
	
	/**
	 * IMAGE_OR_TEXT (3) equals IMAGE_ONLY | TEXT_ONLY (1 | 2), so a bitwise test for either single
	 * type also succeeds for it.
	 */
	public class ClipboardType {
		public static final int IMAGE_ONLY = 1;
		public static final int TEXT_ONLY = 2;
		public static final int IMAGE_OR_TEXT = 3;
	}
	
	public class TextMarkCellMode {
		public static final int TEXT_CELL_NORMAL = 0;
		public static final int TEXT_CELL_TOP = 1;
		public static final int TEXT_CELL_BOTTOM = 2;
	}
	
	/**
	 * Offsets worked from the constants above: TOP_MARGIN -68, BOTTOM_MARGIN 7. Unary minus binds
	 * before division, so LEFT_MARGIN is (-65)/2 = -32 after truncation toward zero, and
	 * RIGHT_MARGIN is 65/2 = 32, a span of 64, one less than TEXT_MARK_CELL_WIDTH.
	 */
	public class TextMarkCellUp {
		public static final int TOP_MARGIN = -TEXT_MARK_CELL_HEIGHT;
		public static final int BOTTOM_MARGIN = TEXT_MARK_CELL_HEIGHT_PADDING;
		public static final int LEFT_MARGIN = -UDM.TEXT_MARK_CELL_WIDTH/2;
		public static final int RIGHT_MARGIN = UDM.TEXT_MARK_CELL_WIDTH/2;
	}
	
	/**
	 * Vertical mirror of TextMarkCellUp: TOP_MARGIN -7 and BOTTOM_MARGIN 68 put the 68-unit height
	 * below the anchor instead of above it, and the horizontal margins are the same -32 and 32.
	 */
	public class TextMarkCellDown {
		public static final int TOP_MARGIN = -TEXT_MARK_CELL_HEIGHT_PADDING;
		public static final int BOTTOM_MARGIN = TEXT_MARK_CELL_HEIGHT;
		public static final int LEFT_MARGIN = -UDM.TEXT_MARK_CELL_WIDTH/2;
		public static final int RIGHT_MARGIN = UDM.TEXT_MARK_CELL_WIDTH/2;
	}
	
	/**
	 * Sixteen consecutive IDs 0x00 to 0x0F, so any of them fits in four bits. The slide IDs 0x09
	 * to 0x0E repeat IMAGE, SHAPE, CHART, TEXTBOX, LINE and GROUP, with no slide form for TEXT or
	 * TABLE.
	 */
	public interface UDM_CONTEXT_ID {
		public static final int CONTEXT_NONE					= 0x00;
		public static final int CONTEXT_TEXT					= 0x01;
		public static final int CONTEXT_IMAGE					= 0x02;
		public static final int CONTEXT_SHAPE					= 0x03;
		public static final int CONTEXT_CHART					= 0x04;
		public static final int CONTEXT_TEXTBOX					= 0x05;
		public static final int CONTEXT_LINE					= 0x06;
		public static final int CONTEXT_TABLE					= 0x07;
		public static final int CONTEXT_GROUP					= 0x08;
		
		public static final int CONTEXT_SLIDE_IMAGE				= 0x09;
		public static final int CONTEXT_SLIDE_SHAPE				= 0x0A;
		public static final int CONTEXT_SLIDE_CHART				= 0x0B;
		public static final int CONTEXT_SLIDE_TEXTBOX			= 0x0C;
		public static final int CONTEXT_SLIDE_LINE				= 0x0D;
		public static final int CONTEXT_SLIDE_GROUP				= 0x0E;
		public static final int CONTEXT_TEXT_IN_TABLE			= 0x0F;
	}
	
	// Android용 UDM_MESSAGE_ID
	public interface USER_DEFINE_MESSAGE {
		/**
		 * Interface fields are implicitly public static final, so these lines declare constants
		 * without modifiers. Every ID is negative and no two are equal, but they are not listed in
		 * numeric order. Within -256 to -294, the values -264, -275 and -276 are unused; scan the
		 * whole interface before picking a new value.
		 */
		int MSG_NOTIFYUPDATE			= -256;	
		int MSG_INITIALIZE				= -257;
		int MSG_LOADINGPROGRESS_LOADING	= -258;
		int MSG_LOADINGPROGRESS_END		= -259;
		int MSG_LOADINGPROGRESS_ERROR	= -260;
		int MSG_LOADINGPROGRESS_REPLACE	= -274;
		
		int MSG_REPLACEALL_DONE			= -261;
		int MSG_THUMBNAIL_CREATE		= -263;
		
		int MSG_PAGE_CHANGED			= -262;
		
		int MSG_SEARCH_NO				= -265;
		int MSG_SEARCH_END				= -266;
		int MSG_SHOW_SOFTKEYBOARD		= -268;
		
		int MSG_SAVE_DOCUMENT_RESULT	= -270;
		int MSG_THUMBNAIL_UPDATE		= -272;
		
		int MSG_WHOLEPAGE_LOADED		= -271;
		int MSG_UPDATE_CARET			= -269;
		
		int MSG_LOADINGPROGRESS_SAVING	= -273;		
		
		int MSG_SEARCH_FAIL				= -267;
		int MSG_IMAGE_PROCESSING		= -277;

		int MSG_IMAGE_CANNOT_WRITE		= -278;

		int MSG_IMAGE_INSERT_FAIL		= -279;
		int MSG_SYNC_ZOOM_MODE			= -280;
		int MSG_THUMBNAIL_CHECKCOUNT	= -281;
		
		int MSG_SEARCH_MOVE				= -282;
		int MSG_SCREEN_SIZE_MISMATCH	= -283;
		int MSG_LOADINGPROGRESS_WAIT	= -285;
		int MSG_THUMBNAIL_LOADING		= -284;
		int MSG_PAGE_COUNT_CHANGED		= -287;
		
		int MSG_THUMBNAIL_SAVED			= -286;
		
		int MSG_UPDATE_BOOKMARK			= -288;
		int MSG_PREVIEW_COMPLETE		= -289;
		int MSG_PREVIEW_CANCEL			= -290;
		int MSG_SEARCH_LOADINGPROGRESS_WAIT	= -291;
		int MSG_PREVIEW_TIMER			= -292;
		int MSG_FINISH_ACTIVITY			= -293;
		int MSG_SET_FIT_TO_WIDTH		= -294;
		
		/**
		 * With the three codes from -768 to -770 declared below, these make up the band -768 to
		 * -775.
		 */
		int MSG_THUMBNAIL_UNREDO_ADD		= -771;
		int MSG_THUMBNAIL_UNREDO_DEL		= -772;
		int MSG_THUMBNAIL_UNREDO_MOVE		= -773;
		
		int MSG_RELOAD_SLIDENOTE			= -774;
		int MSG_PAGEMOVE_DIRECT				= -775;
		
		int MSG_SLIDE_MATCHING_PAGE			= -768;
		int MSG_CHANGE_SLIDENOTE			= -769;
		int MSG_CHANGE_SLIDENOTE_BTN		= -770;
		
		// for Sheet Editor
		int MSG_SHEET_ETFUNCTION_CHANGED	= -512;
		/**
		 * The sheet editor band runs -512 to -521, then -528 to -531; -522 to -527 are unused.
		 */
		int MSG_SHEET_ETFUNCTION_SELECTION	= -513;
		int MSG_SHEET_ETFUNCTION_REQ_FOCUS	= -514;		
		int MSG_SHEET_ET_SET_CURSOR_POS		= -515;// 셀 커서룰 셀 함수입력을 바(data.soCell.col, data.soCell.row) 커서 위치에 위치 시킨다.		
		int MSG_SHEET_INSERT_FUNCTION		= -516;
		int MSG_SHEET_PROTECTION_CHANGED	= -517;
		int MSG_SHEET_EDITMODE_CHANGED		= -518;
		int MSG_SHEET_INVALID_RANGE			= -519;
		int MSG_SHEET_ETFUNCTION_ENABLE		= -520;
		int MSG_SHEET_ETFUNCTION_DISABLE	= -521;
		int MSG_SHEET_SHEETBAR_SCROLLRIGHT	= -528;
		int MSG_SHEET_SHEETBAR_SCROLLLEFT	= -529;
		int MSG_SHEET_SHEETBAR_SCROLFULLRIGHT= -530;
		int MSG_SHEET_SHEETBAR_SCROLFULLLEFT= -531;
		/**
		 * Although it belongs to the sheet editor, this ID sits in the -1287 to -1301 band with
		 * the other viewer and editor UI-show IDs, not in the sheet band above.
		 */
		int MSG_SHEET_EDITOR_UI_SHOW		= -1289;
		
		//slide editor
		int MSG_CLOSE_SLIDENOTE				= -1025;		// editor list to sliding view
		/**
		 * The slide editor band runs from -1024 to -1047, but -1028 and -1027 in it are sheet
		 * recalculation messages.
		 */
		int MSG_CREATE_TABLE_FAILED			= -1024;						
		int MSG_FADEOUT_ZOOMBAR				= -1026;
		int MSG_FINISH_ZOOM_ACTION_MODE		= -1029;
		int MSG_SLIDE_FIT_WIDTH				= -1044;		
		int MSG_SLIDE_THUMNAIL_SHOW			= -1043;
		int MSG_TOOLBAR_HIDE				= -1042;
		int MSG_TOOLBAR_SHOW				= -1041;
		int MSG_EDIT_MODE					= -1040;		
		int MSG_TTS_STRING					= -1031;		// TTS
		int MSG_SURFACE_CHANGED				= -1033;
		int MSG_PRINT_READY					= -1032;		// for print
		int MSG_SHEET_RECALCULATED			= -1028;		// Sheet Editor ReCalculated
		int MSG_SHEET_RECALCULATING			= -1027;		// Sheet Editor ReCalculating.
		
		int MSG_BOOKCLIP_PANEL_SHOW			= -1045;		// 책갈피(BookClip) 패널 보이기.
		int MSG_BOOKMARK_PANEL_SHOW			= -1046;		// 북마크 상세 패널 보이기.
		int MSG_INSERTSHAPE_PANEL_SHOW		= -1047;		// 도형 삽입 패널 보이기.
		
		int MSG_CHANGE_SLIDE_SHOW			= -1300;
		
		int MSG_REQUEST_FOCUS_SURFACE		= -1301;
		int MSG_PROCESS_AFTER_SAVE			= -1299;// 저장후 처리.
		
		int MSG_WORD_VIEWER_UI_SHOW			= -1288;
		int MSG_WORD_EDITOR_UI_SHOW			= -1287;
		int MSG_SLIDE_VIEWER_UI_SHOW		= -1298;
		int MSG_SLIDE_EDITOR_UI_SHOW		= -1297;
		int MSG_SHEET_VIEWER_UI_SHOW		= -1296;
	}

	/**
	 * Slots 0 to 10 plus a MAX equal to the slot count, which fits as an array length or loop
	 * bound. The slide and word interfaces reuse the same numbers, so a bare int does not say
	 * which editor's toolbar it refers to; here slot 3 is the clipboard where the others have
	 * EDIT.
	 */
	public interface UDM_SHEET_TOOLBAR_ID {		
		int TOOLBAR_SAVE				= 0;
		int TOOLBAR_UNDO				= 1;
		int TOOLBAR_REDO				= 2;
		int TOOLBAR_CLIPBOARD			= 3;
		int TOOLBAR_FONT				= 4;	
		int TOOLBAR_ALIGNMENT			= 5;	
		int TOOLBAR_NUMBERS				= 6;	
		int TOOLBAR_INSERT				= 7;
		int TOOLBAR_FILLS_BORDER		= 8;
		int TOOLBAR_EDIT_CHART			= 9;	
		int TOOLBAR_CELLS		    	= 10;
		
		/**
		 * One past the last slot (TOOLBAR_CELLS = 10); a new slot needs this raised to keep arrays
		 * sized from it in bounds.
		 */
		int TOOLBAR_SHEET_MAX			= 11;
	}

	/**
	 * Same slot numbers and names as UDM_WORD_TOOLBAR_ID except slot 6, named TOOLBAR_BULLETNUM
	 * here and TOOLBAR_BULLET_NUMBERED_LIST there.
	 */
	public interface UDM_SLIDE_TOOLBAR_ID {
		int TOOLBAR_SAVE				= 0;
		int TOOLBAR_UNDO				= 1;
		int TOOLBAR_REDO				= 2;
		int TOOLBAR_EDIT				= 3;
		int TOOLBAR_FONT				= 4;
		int TOOLBAR_PARAGRAPH			= 5;
		int TOOLBAR_BULLETNUM			= 6;
		int TOOLBAR_INSERT				= 7;
		int TOOLBAR_FILLBORDERS			= 8;
		int TOOLBAR_FILLLINES			= 9;
		int TOOLBAR_TABLE				= 10;
		
		int TOOLBAR_SLIDE_MAX			= 11;
	}

	public interface UDM_WORD_TOOLBAR_ID {
		int TOOLBAR_SAVE				= 0;
		int TOOLBAR_UNDO				= 1;
		int TOOLBAR_REDO				= 2;
		int TOOLBAR_EDIT				= 3;
		int TOOLBAR_FONT				= 4;
		int TOOLBAR_PARAGRAPH			= 5;
		int TOOLBAR_BULLET_NUMBERED_LIST	= 6;
		int TOOLBAR_INSERT				= 7;
		int TOOLBAR_FILLBORDERS			= 8;
		int TOOLBAR_FILLLINES			= 9;
		int TOOLBAR_TABLE				= 10;
		
		int TOOLBAR_WORD_MAX			= 11;
	}

	/**
	 * Each position is its own power of two, so positions combine with | and are tested with &:
	 * LEFT | TOP | RIGHT | BOTTOM is 15 and all six together are 63.
	 */
	public interface UDM_FILLBORDER_POSTION_MASK			{	
		int FILLBORDER_POSITION_LEFT                    		=  1;
		int FILLBORDER_POSITION_TOP                   			=  2;
		int FILLBORDER_POSITION_RIGHT                 	 	 	=  4;
		int FILLBORDER_POSITION_BOTTOM                  		=  8;  
		int FILLBORDER_POSITION_VERTICAL               		 	=  16;
		int FILLBORDER_POSITION_HORIZONTAL             		 	=  32;
	}
	
	/**
	 * Fourteen single-bit flags from 0x0001 to 0x2000 combine with |, so all of them set is 0x3FFF
	 * and NONE (0) means no bit is set. A test such as (mask & FONTDLG_SELECTION_MASK_STYLE_BOLD)
	 * != 0 checks one flag.
	 */
	public interface UDM_FONTDLG_SELECTION_MASK				{
		int FONTDLG_SELECTION_MASK_NONE                     	=  0x0000;
		
		int FONTDLG_SELECTION_MASK_FONT_FACE                	=  0x0001;
		int FONTDLG_SELECTION_MASK_FONT_SIZE                	=  0x0002;
		int FONTDLG_SELECTION_MASK_FONT_COLOR               	=  0x0004;
		int FONTDLG_SELECTION_MASK_FONT_BGCOLOR             	=  0x0008;
		
		int FONTDLG_SELECTION_MASK_STYLE_BOLD               	=  0x0010;
		int FONTDLG_SELECTION_MASK_STYLE_ITALIC             	=  0x0020;
		int FONTDLG_SELECTION_MASK_STYLE_UNDERLINE          	=  0x0040;
		int FONTDLG_SELECTION_MASK_STYLE_STRIKE             	=  0x0080;
		int FONTDLG_SELECTION_MASK_STYLE_OUTLINE            	=  0x0100;
		int FONTDLG_SELECTION_MASK_STYLE_EMBOSS             	=  0x0200;
		int FONTDLG_SELECTION_MASK_STYLE_ENGRAVE            	=  0x0400;
		
		int FONTDLG_SELECTION_MASK_POSITION_NORMAL	          	=  0x0800;
		int FONTDLG_SELECTION_MASK_POSITION_SUPERSCRIPT  		=  0x1000;
		int FONTDLG_SELECTION_MASK_POSITION_SUBSCRIPT    		=  0x2000;
		
	}
	
	
	/**
	 * Mutable holder with public fields. A new instance has every flag false, szOpenPath null and
	 * nDocType -1, so code reading it must handle those defaults until a caller fills them in.
	 */
	public static class SaveDocInfo {
		public boolean bWebFile			= false;
		public boolean bNewFile			= false;
		public boolean bExternalFile	= false;
		public String szOpenPath		= null; 
		public boolean bSavingOnClose	= false;
		public boolean bNewTemplateFile	= false;
		public int nDocType			= -1;
	}
		
	public interface USER_DEFINE_RESULT
	{
		/**
		 * Success is 0 and failure 1, so a result cannot be used directly as a boolean truth
		 * value; compare against these names.
		 */
		public static final int SUCCEED = 	0;
		public static final int FAILED = 	1;
	}	
	
	// Note Search. 
	public class SearchIntentType {
		/**
		 * Two codes that tell a search request (0) apart from a search result (1).
		 */
		public static final int REQUEST_SEARCH = 0;
		public static final int RESULT_SEARCH = 1;
	}
	
	// Note RecoderMode. 
	public class RecoderMode {
		/**
		 * Five states 0 to 4, with NONE as 0 so that an int never assigned reads as NONE.
		 */
		public static final int NONE = 0;
		public static final int RECORDING = 1;
		public static final int PLAYING = 2;
		public static final int RECORDED = 3;
		public static final int RECORDING_PAUSE = 4;
	}

}

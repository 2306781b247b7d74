/*
 * Gathers the fixed names that the SNote content provider and its callers share. These are the
 * provider authority, the URI path segments, the full content URIs built from them, and, for each
 * table, its database file, schema version, table name and column names. Provider holds the
 * addressing, and Thumbnail, File, FileDetail and Video each describe one table. File, FileDetail
 * and Video each declare FmFiles.db at version 11 in their own separate constants, while Thumbnail
 * uses thumbnaildb.db at version 1. Callers such as SNoteThumbnailContentManager pass
 * Provider.URI_THUMBNAIL to a ContentResolver and build selections from Thumbnail's column names,
 * so changing a value here changes which rows those calls reach. Every member is a constant
 * expression, which Java copies into each class that reads it, so dependent classes must be
 * rebuilt before a change reaches them.
 */
package com.privenex.content;

/**
 * <pre>
 * SNote를 위한 ContnetProvider 정의
 * </pre>
 */
public class SNoteContentSpec {

	/**
	 * Provider 정의 </br>   
	 * 
	 * 모든 콘텐츠 프로바이더 URI는 content://로 시작합니다.</br> 
	 * 
	 */
	public static class Provider{
		/**
		 * Provider를 시작하기 위한 AUTHORITY 정의 </br>  
		 */
		public static final String AUTHORITY = "com.privenex.provider.SNoteProvider";
		
		/**
		 * File Provider를 시작하기 위한 URI Path 정의 </br>  
		 */		
		public static final String FILE_PATH = "fileMgr";
		
		/**
		 * 섬네일 Provider를 시작하기 위한 URI Path 정의 </br>  
		 */
		public static final String THUMBNAIL_PATH = "thumbnail";

		/**
		 * SNB 파일이 열렸는 지에 대한 Provider를 시작하기 위한 URI Path 정의 </br>  
		 */		
		public static final String OPEN_SNB = "openSNB";
		
		/**
		 * SNB 파일을 만드는지 대한 Provider를 시작하기 위한 URI Path 정의 </br>  
		 */				
		public static final String CREATE_SNB = "createSNB";
		
		/**
		 * SNB DETAIL 폴더를 지우는지 대한 Provider를 시작하기 위한 URI Path 정의 </br>  
		 */						
		public static final String DELETE_DETAIL = "deleteDETAIL";
		/**
		 * Path segment for the deleteTMP URI, following the same pattern as the other path
		 * constants; URI_DELETETMP below is built from it.
		 */
		public static final String DELETE_TMP = "deleteTMP";
		
		/**
		 * SNB Files 테이블 순서를 바꾸는지 대한 Provider를 시작하기 위한 URI Path 정의 </br>  
		 */									
		public static final String FILE_CHANGE_ORDER = "fileMgrChangeOrder";

		/**
		 * SNB 파일에 대한 Provider를 시작하기 위한 URI Path 정의 </br>  
		 */											
		public static final String FILE_DETAIL_PATH = "fileMgrDetail";
		
		/**
		 * SNB 파일 외부 path에 대한 Provider를 시작하기 위한 URI Path 정의 </br>  
		 */														
		public static final String FILE_EXTERNAL_PATH = "fileMgrExternal";
		
		/**
		 * SNB 비디오 파일에 대한 Provider를 시작하기 위한 URI Path 정의 </br>  
		 */																
		public static final String VIDEO_PATH = "video";
		
		/**
		 * Provider를 시작하기 위한 기본 URI 정의 </br>   
		 * 
		 * AUTHORITY 와 PATH 로 해당 Provider 의 Uri를 설정합니다.</br>   
		 */
				
		public static final String URI_FILE = "content://" + AUTHORITY + "/" + FILE_PATH;
		public static final String URI_THUMBNAIL = "content://" + AUTHORITY + "/" + THUMBNAIL_PATH;
		public static final String URI_OPENSNB = "content://" + AUTHORITY + "/" + OPEN_SNB;
		public static final String URI_CREATESNB = "content://" + AUTHORITY + "/" + CREATE_SNB;
		/**
		 * DELETE_DETAIL and DELETE_TMP become the last segment of these two URIs, giving
		 * .../deleteDETAIL and .../deleteTMP.
		 */
		public static final String URI_DELETEDETAIL = "content://" + AUTHORITY + "/" + DELETE_DETAIL;
		public static final String URI_DELETETMP = "content://" + AUTHORITY + "/" + DELETE_TMP;
		/**
		 * Built from FILE_CHANGE_ORDER, giving .../fileMgrChangeOrder; this path is a separate
		 * string from the Files column name ChangeOrder in FIELD_CHANGE_ORDER.
		 */
		public static final String URI_FILE_CHANGE_ORDER = "content://" + AUTHORITY + "/" + FILE_CHANGE_ORDER;
		public static final String URI_FILE_DETAIL = "content://" + AUTHORITY + "/" + FILE_DETAIL_PATH;
		public static final String URI_FILE_EXTERNAL = "content://" + AUTHORITY + "/" + FILE_EXTERNAL_PATH;
		public static final String URI_VIDEO = "content://" + AUTHORITY + "/" + VIDEO_PATH; 
		
	}
	
	/**
	 * SNoteThumbnailContentManager를 위한 ContnetProvider 정의</br>  
	 * 
	 * SNoteThumbnailContentManager 관련 테이블 정보 정의 </br>  
	 */	
	public static class Thumbnail{

		/**
		 * DB Name 정의 </br>   
		 */
		public static final String DB_NAME = "thumbnaildb.db";
		
		/**
		 * DB Version 정의 </br>  
		 */		
		public static final int DB_VERSION = 1;
		
		/**
		 * 테이블 이름 정의 </br>   
		 */
		public static final String TABLE_NAME = "thumbnaildb";
		
		/**
		 * ContentProvider 테이블의 Primary Key에 대한 이름 정의 </br>   
		 */
		public static final String FIELD_PKEY = "_id";
		
		/**
		 * ContentProvider 테이블의 filepath(파일 경로)에 대한 이름 정의 </br>   
		 */
		public static final String FIELD_PATH = "filepath";
		
		/**
		 * ContentProvider 테이블의 thumbnailpath(썸네일 경로)에 대한 이름 정의 </br>   
		 */			
		public static final String FIELD_THUMBNAIL_PATH = "thumbnailpath";
		
		/**
		 * ContentProvider 테이블의 lastmodified(마지막 수정)에 대한 이름 정의 </br>   
		 */
		public static final String FIELD_LAST_MODIFIED = "lastmodified";
	}
	
	/**
	 * 파일 테이블 정보 정의 </br>  
	 */	
	public static class File
	{
		/**
		 * DB Name 정의 </br>   
		 */
		public static final String DB_NAME = "FmFiles.db";
		
		/**
		 * DB Version 정의 </br>  
		 */		
		public static final int DB_VERSION = 11;
		
		/**
		 * 테이블 이름 정의 </br>  
		 */
		public static final String TABLE_NAME = "Files";

		/**
		 * ContentProvider 테이블의 _id(Primary Key)에 대한 이름 정의 </br>   
		 */
		public static final String FIELD_PKEY = "_id";
		
		/**
		 * ContentProvider 테이블의 name(파일 명)에 대한 이름 정의 </br>   
		 */		
		public static final String FIELD_NAME = "name";

		/**
		 * ContentProvider 테이블의 path(파일 경로)에 대한 이름 정의 </br>   
		 */		
		public static final String FIELD_PATH = "path";

		/**
		 * ContentProvider 테이블의 accountname(계정 명)에 대한 이름 정의 </br>   
		 */		
		public static final String FIELD_ACCOUNT_NAME = "account_name";
		
		/**
		 * ContentProvider 테이블의 accountname type(계정 명 타입)에 대한 이름 정의 </br>   
		 */			
		public static final String FIELD_ACCOUNT_TYPE = "account_type";
		
		/**
		 * ContentProvider 테이블의 folderpath(폴더 경로)에 대한 이름 정의 </br>   
		 */					
		public static final String FIELD_FOLDER_PATH = "FolderPath";

		/**
		 * ContentProvider 테이블의 isfolder(폴더인지 아닌지 여부)에 대한 이름 정의 </br>   
		 */			
		public static final String FIELD_IS_FOLDER = "IsFolder";

		/**
		 * ContentProvider 테이블의 modifiedtime(수정된 시간)에 대한 이름 정의 </br>   
		 */				
		public static final String FIELD_MODIFIED_TIME = "ModifiedTime";

		/**
		 * ContentProvider 테이블의 filesize(파일 사이즈)에 대한 이름 정의 </br>   
		 */					
		public static final String FIELD_FILE_SIZE = "FileSize";

		/**
		 * ContentProvider 테이블의 innernotecount(내부 노트 카운트)에 대한 이름 정의 </br>   
		 */						
		public static final String FIELD_INNER_NOTE_COUNT = "InnerNoteCount";

		/**
		 * ContentProvider 테이블의 childfoldercount(자식 폴더 카운트)에 대한 이름 정의 </br>   
		 */							
		public static final String FIELD_CHILD_FOLDER_COUNT = "ChildFolderCount";

		/**
		 * ContentProvider 테이블의 changeorder(변경 오더)에 대한 이름 정의 </br>   
		 */							
		public static final String FIELD_CHANGE_ORDER = "ChangeOrder";
		
		/**
		 * ContentProvider 테이블의 hasfavorites(즐겨찾기 포함 여부)에 대한 이름 정의 </br>   
		 */								
		public static final String FIELD_HAS_FAVORITES = "HasFavorites";
		
		/**
		 * ContentProvider 테이블의 hasvoicerecord(음성 녹음 포함 여부)에 대한 이름 정의 </br>   
		 */											
		public static final String FIELD_HAS_VOICERECORD = "HasVoiceRecord";
		
		/**
		 * ContentProvider 테이블의 hastag(태그 포함 여부)에 대한 이름 정의 </br>   
		 */														
		public static final String FIELD_HAS_TAG = "HasTag";
		
		/**
		 * ContentProvider 테이블의 islocked(잠겨있는 지 여부)에 대한 이름 정의 </br>   
		 */																  
		public static final String FIELD_IS_LOCKED = "IsLocked";

		/**
		 * Column names in the Files table. As with every FIELD_ constant, the string is the exact
		 * key used in selections and ContentValues, so renaming the Java field changes nothing at
		 * run time, but editing the string changes which column is addressed.
		 */
		public static final String FIELD_COVER_TYPE = "CoverType";
		public static final String FIELD_TEMPLATE_TYPE = "TemplateType";
		
		/**
		 * ContentProvider 테이블의 googleId(구글 Id)에 대한 이름 정의 </br>   
		 */																	   
		public static final String FIELD_GOOGLE_ID = "GoogleId";
		
		/**
		 * ContentProvider 테이블의 evernoteId(Evernote Id)에 대한 이름 정의 </br>   
		 */																		  
		public static final String FIELD_EVERNOTE_ID = "EvernoteId";
		
		/**
		 * The Files table repeats the dirty and deleted column names that FileDetail also
		 * declares; the strings are equal but defined separately, so editing one class does not
		 * carry over to the other.
		 */
		public static final String FIELD_DIRTY = "dirty";
		public static final String FIELD_DELETED = "deleted";
		
		/**
		 * Column names syncname and syncpath, held apart from the name and path columns declared
		 * above.
		 */
		public static final String FIELD_SYNCNAME = "syncname";
		public static final String FIELD_SYNCPATH = "syncpath";
		
		/**
		 * Four numbered columns, sync1 through sync4, declared here with no further description.
		 */
		public static final String FIELD_SYNC1 = "sync1";
		public static final String FIELD_SYNC2 = "sync2";
		public static final String FIELD_SYNC3 = "sync3";
		public static final String FIELD_SYNC4 = "sync4";
	}

	/**
	 * 파일 상세 테이블 정보 정의 </br>   
	 */	
	public static class FileDetail{

		/**
		 * DB Name 정의 </br>  
		 */
		public static final String DB_NAME = "FmFiles.db";
		
		/**
		 * DB Version 정의 </br>   
		 */		
		public static final int DB_VERSION = 11;
		
		/**
		 * 테이블 이름 정의 </br>  
		 */
		public static final String TABLE_NAME = "FilesDetail";

		/**
		 * ContentProvider 테이블의 _id(Primary Key)에 대한 이름 정의 </br>   
		 */		
		public static final String FIELD_PKEY = "_id";		
		
		/**
		 * ContentProvider 테이블의 snb_id(Realtion Primary Key)에 대한 이름 정의 </br>   
		 */		
		public static final String FIELD_RELATION_SNB_PKEY = "snb_id";				// Realtion Primary Key
		
		/**
		 * ContentProvider 테이블의 path(파일 경로)에 대한 이름 정의 </br>   
		 */		
		public static final String FIELD_PATH = "path";
		
		/**
		 * ContentProvider 테이블의 dirty에 대한 이름 정의 </br>   
		 */			
		public static final String FIELD_DIRTY = "dirty";
		
		/**
		 * ContentProvider 테이블의 deleted(삭제) 대한 이름 정의 </br>   
		 */			
		public static final String FIELD_DELETED = "deleted";
		
		/**
		 * ContentProvider 테이블의 checksum(체크섬)에 대한 이름 정의 </br>   
		 */			
		public static final String FIELD_CHECKSUM = "checksum";
		
		
	}

	/**
	 * MediaFile를 위한 ContnetProvider 정의</br>      
	 * 
	 * 비디오 Contentprovider로서 Video의 태그, 정보 등을 관리
	 * 
	 */
	public static class Video
	{

		/**
		 * DB Name 지정. </br>   
		 */
		public static final String DB_NAME = "FmFiles.db";

		/**
		 * DB Version 지정. </br>   
		 */
		public static final int DB_VERSION = 11;

		/**
		 * Table Name 지정. </br>   
		 */
		public static final String TABLE_NAME = "VideoTags";

		/**
		 * Primary Key 지정. </br> 
		 */
		public static final String FIELD_PKEY = "_id";
		
		/**
		 * Path 지정. </br>   
		 */
		public static final String FIELD_PATH = "path";
		
		/**
		 * VideoPath 지정. </br> 
		 */
		public static final String FIELD_VIDEO_PATH = "VideoPath";
		
		/**
		 * video Tag 지정. </br> 
		 */
		public static final String FIELD_VIDEO_TAG = "VideoTag";
		
		/**
		 * Video 재생 시간. </br> 
		 */		
		public static final String FIELD_VIDEO_TIME = "VideoTime";
		
		/**
		 * Video 페이지 번호 for View player. </br> 
		 */			
		public static final String FIELD_PAGE_NUMBER = "PageNumber";
		
		/**
		 * Video 페이지  명 for View player. </br> 
		 */			
		public static final String FIELD_PAGE_NAME = "PageName";
		
	}

}

/*
 * Holds one file-manager entry, either a file or a folder, together with everything a list or grid
 * row needs to show it. setName and setWebName split a raw name into name and extension, and
 * setExtName then maps an extension to a list icon, a type constant and a grid icon. Size and date
 * texts are built on demand, and some are cached in fields. Parcelable carries fourteen fields,
 * clone copies a different set of thirteen, and equals and hashCode both rely on size, path and
 * name.
 */
package com.privenex.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.privenex.common.CoCoreFunctionInterface;
import com.sec.android.app.snotebook.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FmFileItem implements Parcelable {

	private static final long serialVersionUID = -4601406543156323623L;
	
	/**
	 * Not parcelled, but copied by clone and reset to "" by clear.
	 */
	public String			m_strFileId;

	public String			m_strPath;						//logical absolute path
	public String			m_strName;						//file name

	public String			m_strExt;						//file ext name (word)
	public String			m_strGoogleExt;					//file ext name (google service)
	public String			m_strContentSrc;				//file url (google service)
	public String			m_strWebExt;					//file ext name (web service)
	public int				m_nServiceType;					//service type

	public int				m_nExtType;						//file ext type
	public int				m_nResourceID;					//icon resource id, for list view
	public int				m_nGridResourceID;				//icon resource id, for grid view
	
	public long				m_nUpdateTime;					//last update time (long)
	public String			m_strUpdateTime;				//last update time (text) for grid
	public String			m_strSingleLineUpdateTime;		//last update time (text) for list

	public long				m_nSize;						//file size (long)
	/**
	 * Cache filled by getSizeString; once it is non-null, later changes to m_nSize are not
	 * reflected until it is set back to null.
	 */
	public String			m_strSize;						//file size (text)

	
	public int				m_nType;						//sort type
	public boolean			m_bIsSelected = false;			//selected flag for multi select
	public boolean			m_bIsFavoraite = false;			//favoraite flag
	public boolean			m_bIsLock = false;				//lock flag
	public boolean			m_bIsTag = false;				//cloud tag flag
	/**
	 * Decides whether getFileResID and getFileGridResID return a folder icon or the icon stored
	 * for the extension.
	 */
	public boolean			m_bIsFolder;					
	public int				m_nThumbnailCount = 0;
	public Bitmap[]			m_oThumbnailList;	
	public int				m_nMostRecentFileCount = 0;
	public int[]			m_nMostRecentCoverType;
	public String[]			m_strMostRecentFileName;
	public Bitmap[]			m_oMostRecentCoverBitmap;
	public ArrayList<FmMostRecentFileItem> m_oMostRecentFileItem = new ArrayList<FmMostRecentFileItem>();	//newest notes of a folder
	public String			m_strStack;						//web folder stack name
											
	public boolean m_bIsFocused = false;			//focused item flag
	public boolean m_bPropertySelected;				//for showing property
	public boolean m_bIsVoiceRecord;				//is voice recording?
	/**
	 * Volatile so that a write from one thread is seen by reads on another; the constructor starts
	 * it at -1.
	 */
	public volatile int	m_nCoverType;
	public Bitmap		m_oBookcoverBitmap;
	
	public int m_nChildFolderCount = 0;		//subfolder count
	public CoCoreFunctionInterface.TemplateType m_eTemplateType;
	
	public int				m_nInnerItemCount = 0;			//내부 아이템 개수
	public boolean			m_bAllChildSelected = false;	//하위 선택 여부

	/**
	 * A new item is a folder of sort type 1 with generic "etc" icons until setName or setExtName
	 * assigns a file type.
	 */
	public FmFileItem() {
		m_bIsFolder = true;
		m_nType = 1;
		m_strPath = "";
		m_strName = "";
		m_strExt = "";
		m_strGoogleExt = "";
		m_strContentSrc = "";
		m_strWebExt = "";
		m_nServiceType = -1;
		m_nThumbnailCount = 0;
		m_nMostRecentFileCount = 0;
		m_nExtType = FmFileDefine.FileType.ETC;
		m_nUpdateTime = 0;
		m_nSize = 0;
		m_bIsSelected = false;
		m_bIsFocused = false;
		m_nResourceID = R.drawable.ico_file_etc;
		m_nGridResourceID = R.drawable.filemanager_ico_unknown;
		m_bIsFavoraite = false;
		m_bIsLock = false;
		m_bIsTag = false;
		m_nCoverType = -1;
		m_oBookcoverBitmap = null;
		m_eTemplateType = CoCoreFunctionInterface.TemplateType.NONE;
		// The most-recent arrays have four slots here, but the Parcel constructor does not
		// allocate them.
		m_strMostRecentFileName = new String[4];
		m_nMostRecentCoverType = new int[4];
		m_oMostRecentCoverBitmap = new Bitmap[4];
		m_nInnerItemCount = 0;
		m_bAllChildSelected = false;
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Fields outside that order keep their Java
	 * defaults, so m_nGridResourceID is 0 and getFileGridResID falls back to m_nResourceID, and
	 * m_strUpdateTime may come back null.
	 */
	public FmFileItem(Parcel in) {
		m_strContentSrc = "";
		m_strWebExt = "";
		m_nServiceType = -1;
		m_nThumbnailCount = 0;
		m_nMostRecentFileCount = 0;
		m_nType			 	= in.readInt();				// 00
		m_bIsFolder 		= in.readInt() == 1 ? true : false;
		m_strPath 		 	= in.readString();			// 01
		m_strName 		 	= in.readString();			// 02
		m_strExt 		 	= in.readString();			// 03
		m_strGoogleExt	 	= in.readString();			// 04
		m_nExtType 		 	= in.readInt();				// 05
		m_nResourceID 	 	= in.readInt();				// 06
		m_nUpdateTime 	 	= in.readLong();			// 07
		m_strUpdateTime  	= in.readString();			// 08
		m_nSize 		 	= in.readLong();			// 09
		m_strSize 		 	= in.readString();			// 10
		m_bIsSelected 	 	= in.readInt() == 1 ? true : false;	// 11
		m_bIsFocused 	 	= in.readInt() == 1 ? true : false; // 12
	}

	/**
	 * Android uses this creator to rebuild items, and arrays of them, from a Parcel.
	 */
	public static final Parcelable.Creator<FmFileItem> CREATOR = new Parcelable.Creator<FmFileItem>() {
	    public FmFileItem createFromParcel(Parcel in) {
	        return new FmFileItem(in);
	    }

	    public FmFileItem[] newArray(int size) {
	        return new FmFileItem[size];
	    }
	};
	
	
	/**
	 * With no service extension, "report.pdf" gives name "report" and extension "pdf", then
	 * setExtName("pdf"). With service extension "gsheet", "Chart.gsheet" splits to
	 * "Chart"/"gsheet", while "Chart.v2" stays whole. In that second case icon and type always
	 * come from the service extension.
	 */
	public void setName(String a_strFileName, String a_strFileExt) {
		
		String strName, strExt;
		
		int nIndex =a_strFileName.lastIndexOf('.');
		
		if(a_strFileExt == null || a_strFileExt.length() == 0) {
			
			// A dot at index 0 (".profile") or at the end ("memo.") is not treated as an extension
			// separator, and setExtName is then not called.
			if (nIndex > 0 && nIndex != a_strFileName.length() - 1) {
				
				m_strName = a_strFileName.substring(0, nIndex);
				m_strExt = a_strFileName.substring(nIndex + 1);
				
				setExtName( m_strExt );
			}
			else
				m_strName = a_strFileName;
		}
		else {
			
			if ( nIndex > -1) {
				
				strName = a_strFileName.substring(0, nIndex);
				strExt = a_strFileName.substring(nIndex + 1);
				
				// 제목에 확장자가 들어가 있고, 서비스안의 확장자에도 설정되어 있는 경우 변경
				if(strExt != null && strExt.length() != 0 && strExt.equalsIgnoreCase(a_strFileExt)) {
					
					m_strName = strName;
					m_strExt = strExt;
				}
				else	// 제목의 확장자가 서비스의 확장자와 다른 경우
					m_strName = a_strFileName;
			}
			else
				m_strName = a_strFileName;
			
			// m_strExt is replaced by the service extension only while it is still empty; a
			// non-empty extension set earlier survives a mismatch.
			if(m_strExt != null && m_strExt.length() == 0) {
				
				m_strExt = a_strFileExt;
			}
			
			m_strGoogleExt = a_strFileExt;
			
			// 서비스의 확장자를 기준으로 타입과 아이콘을 설정한다.
			setExtName( m_strGoogleExt );
		}
	}
    
	/**
	 * Looks up the list icon for the lower-cased extension, then switches on that icon ID to
	 * choose the type and grid icon. Branches that set no grid icon (box, DRM, up folder, Google,
	 * not-img, not-txt) leave m_nGridResourceID as it was.
	 */
	public void setExtName(String a_strFileExtName){
	    
	    m_nResourceID = FmFileIcon.getFileResID(a_strFileExtName.toLowerCase());
	    
	    switch(m_nResourceID) {
		
			case R.drawable.ico_file_apk:
				m_nExtType		  = FmFileDefine.FileType.INSTALL;
				m_nGridResourceID = R.drawable.filemanager_ico_apk;
				break;
			case R.drawable.ico_file_box:
				m_nExtType = FmFileDefine.FileType.BOX;
			break;
			case R.drawable.ico_file_contact:
				m_nExtType = FmFileDefine.FileType.CONTACTS;
				m_nGridResourceID = R.drawable.filemanager_ico_contact;
			break;
			case R.drawable.ico_file_docx:
				m_nExtType = FmFileDefine.FileType.DOCX;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_doc;
			break;
			case R.drawable.ico_file_drm:
				m_nExtType = FmFileDefine.FileType.DRM;
			break;
			case R.drawable.ico_file_folder_upfolder:
				m_nExtType		  = FmFileDefine.FileType.FOLDER_UP;
			break;
			case R.drawable.ico_file_google:
				m_nExtType		  = FmFileDefine.FileType.GOOGLE;
			break;
			case R.drawable.ico_file_google_small:
				m_nExtType		  = FmFileDefine.FileType.GOOGLE_SMALL;
			break;
			case R.drawable.ico_file_hwp:
				m_nExtType		  = FmFileDefine.FileType.HWP;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_pdf;
			break;
			case R.drawable.ico_file_ppt:
				m_nExtType		  = FmFileDefine.FileType.PPT;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_present;
			break;
			case R.drawable.ico_file_pps:
				m_nExtType		  = FmFileDefine.FileType.PPS;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_present;
			break;
			case R.drawable.ico_file_pptx:
				m_nExtType		  = FmFileDefine.FileType.PPTX;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_present;
			break;
			case R.drawable.ico_file_photo:
				m_nExtType		  = FmFileDefine.FileType.IMG;
				m_nGridResourceID = R.drawable.filemanager_ico_image;
			break;
			case R.drawable.ico_file_pdf:
				m_nExtType		  = FmFileDefine.FileType.PDF;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_pdf;
			break;
			case R.drawable.ico_file_epub:
				m_nExtType		  = FmFileDefine.FileType.EPUB;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_txt;
			break;
			case R.drawable.ico_file_sound:
				m_nExtType		  = FmFileDefine.FileType.AUDIO;
				m_nGridResourceID = R.drawable.filemanager_ico_sound;
			break;
			case R.drawable.ico_file_txt:
				m_nExtType		  = FmFileDefine.FileType.TXT;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_txt;
			break;
			case R.drawable.ico_file_movie:
				m_nExtType		  = FmFileDefine.FileType.VIDEO;
				m_nGridResourceID = R.drawable.filemanager_ico_movie;
			break;
			case R.drawable.ico_file_xlsx:
				m_nExtType		  = FmFileDefine.FileType.XLSX;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_sheet;
			break;
			case R.drawable.ico_file_xls:
				m_nExtType		  = FmFileDefine.FileType.SHEET;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_sheet;
			break;
			case R.drawable.ico_file_not_img:
				m_nExtType		  = FmFileDefine.FileType.NOT_IMG;
			break;
			case R.drawable.ico_file_not_txt:
				m_nExtType		  = FmFileDefine.FileType.NOT_TXT;
			break;
			case R.drawable.ico_file_vnt:
				m_nExtType		  = FmFileDefine.FileType.VNT;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_txt;
			break;
			case R.drawable.ico_file_zip:
				m_nExtType		  = FmFileDefine.FileType.ZIP;
				m_nGridResourceID = R.drawable.filemanager_ico_zip;
			break;
			case R.drawable.ico_file_html:
				m_nExtType		  = FmFileDefine.FileType.INTERNET;
				m_nGridResourceID = R.drawable.filemanager_ico_html;
			break;
			case R.drawable.ico_file_webarchivexml:
				m_nExtType		  = FmFileDefine.FileType.WEB_ARCHIVE_XML;
				m_nGridResourceID = R.drawable.filemanager_ico_html;
			break;
			case R.drawable.ico_file_csv:
				m_nExtType		  = FmFileDefine.FileType.CSV;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_sheet;
			break;
			case R.drawable.ico_file_doc:
				m_nExtType		  = FmFileDefine.FileType.WORD;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_doc;
			break;
			case R.drawable.ico_file_rtf:
				m_nExtType 	      = FmFileDefine.FileType.RTF;
				m_nGridResourceID = R.drawable.grid_default_thumbnail_doc;
			break;
			// Any icon ID not listed above, including whatever FmFileIcon returns for an unknown
			// extension, becomes ETC with the unknown grid icon.
			default:
				m_nExtType			  = FmFileDefine.FileType.ETC;
				m_nGridResourceID = R.drawable.filemanager_ico_unknown;
			break;
		}
	}
	
	/**
	 * Items match on size, path and name only, so "a.txt" and "a.pdf" in the same folder with
	 * equal size compare equal.
	 */
	@Override
	public boolean equals(Object a_oObject)
	{
		FmFileItem compareItem = (FmFileItem)a_oObject;
		if(this.m_nSize != compareItem.m_nSize)
			return false;
		if(!this.m_strPath.equals(compareItem.m_strPath))
			return false;
		if(!this.m_strName.equals(compareItem.m_strName))
			return false;
		
		return true;
	}

	@Override
	public int hashCode()
	{
		// Folds the 64-bit size into 32 bits by XOR of its halves, then mixes in path and name; it
		// uses the same three fields as equals, so equal items hash alike.
		int result = (int)(m_nSize ^ (m_nSize >>> 32));
		result = 31 * result + (m_strPath == null ? 0 : m_strPath.hashCode());
		result = 31 * result + (m_strName == null ? 0 : m_strName.hashCode());
		return result;
	}

	/**
	 * m_strPath is joined to the name directly, so it must already end with a separator:
	 * "/sdcard/" + "memo" + ".txt" gives "/sdcard/memo.txt". The service extension is used only
	 * when m_strExt is empty.
	 */
	public String getAbsolutePath() {

		String strPathArg = m_strPath;

		if(m_strExt != null && m_strExt.length() != 0)
			strPathArg += (m_strName + '.' + m_strExt);
		else if(m_strGoogleExt != null && m_strGoogleExt.length() != 0)
			strPathArg += (m_strName + '.' + m_strGoogleExt);
		else
			strPathArg += m_strName;

		return strPathArg;
	}

	/**
	 * Unlike getAbsolutePath, this never falls back to m_strGoogleExt.
	 */
	public String getFullFileName() {

		String		strFileName;
		strFileName = "";
		
		if(m_strExt != null && m_strExt.length() != 0)
			strFileName = m_strName + "." + m_strExt;
		else
			strFileName = m_strName;

		return strFileName;
	}
	
	/**
	 * Gives the same result as getFullFileName. After setWebName with a web extension, m_strExt is
	 * "" and only the bare name comes back.
	 */
	public String getFullFileNameForWeb() {

		// 서비스에서 받아온 확장자가 없는 경우...
		if(m_strExt != null && m_strExt.length() != 0)
			return m_strName + "." + m_strExt;

		return m_strName;
	}

	public String getFileName() {
		return m_strName;
	}

	public int getFileExtType() {
		return m_nExtType;
	}

	/**
	 * String.replace makes one left-to-right pass, so "/a//b" becomes "/a/b", but "a///b" becomes
	 * "a//b".
	 */
	public String getPath() {		
		return m_strPath.replace("//", "/");
	}

	/**
	 * Bytes are shown whole; KB, MB and GB values keep about three significant digits. For
	 * example, 1536 gives "1.50 KB", 15360 gives "15.0 KB", 512000 gives "500 KB" and 500 gives
	 * "500 Bytes". A negative size returns null and leaves the cache empty.
	 */
	public String getSizeString() {

		if(m_strSize != null)
			return m_strSize;
		
		if(m_nSize < 0) {
			
			m_strSize = null;
			return null;
		}

		float	sizeArg;
		String	strUnit;
		String	strBuf;
		
		if(m_nSize >= 1073741824.0f) {	// 1 GB
			
			sizeArg	= m_nSize / 1073741824.0f;
			strUnit	= "GB";
		}
		else if(m_nSize >= 1048576.0f) {	// 1 MB
			
			sizeArg	= m_nSize / 1048576.0f;
			strUnit	= "MB";
		}
		else if(m_nSize >= 1024.0f) {	// 1 KB
			
			sizeArg	= m_nSize / 1024.0f;
			strUnit	= "KB";
		}
		else {
			
			sizeArg	= m_nSize;
			strUnit	= "Bytes";
		}
		
		// len is the number of integer digits of the scaled value, and it stays -1 for byte counts
		// so they use the whole-number branch. Rounding can widen a value: 9.996 KB takes the
		// one-digit branch and prints "10.00 KB".
		int len = -1;
		if(m_nSize >= 1024.0f)
			len = Integer.toString((int)sizeArg).length();

		switch(len)
		{
		case 1:
			// Locale.US keeps the decimal separator a dot whatever the device locale.
			strBuf	= String.format(Locale.US, "%.2f %s", sizeArg, strUnit);
			break;
		case 2:
			strBuf	= String.format(Locale.US, "%.1f %s", sizeArg, strUnit);
			break;
		default:
			strBuf	= String.format(Locale.US, "%d %s", (int)sizeArg, strUnit);
			break;
		}
		
		m_strSize = strBuf;
		return m_strSize;
	}

	public long getSize() {
		return m_nSize;
	}

	/**
	 * Builds a two-line "date\ntime" string in the device's formats and stores it in
	 * m_strUpdateTime on every call. A zero time returns the placeholder without storing it.
	 */
	public String getDateString(Context context) {

		if(m_nUpdateTime == 0) {
			
			return "----/--/--";
		}
		else {
			
			DateFormat dateFormat 	= android.text.format.DateFormat.getDateFormat(context);
		    DateFormat timeFormat 	= android.text.format.DateFormat.getTimeFormat(context);
		    
			Date date = new Date(m_nUpdateTime);
			m_strUpdateTime = dateFormat.format(date) + "\n";		
			m_strUpdateTime += timeFormat.format(date);
			
			return m_strUpdateTime;
		}
	}
	
	/**
	 * Overwrites m_strUpdateTime with the date alone, replacing any two-line text that
	 * getDateString stored there.
	 */
	public String getDateStringWithoutTime(Context context) {

		if(m_nUpdateTime == 0) {
			
			return "----/--/--";
		}
		else {
			DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
		    
			Date date = new Date(m_nUpdateTime);
			m_strUpdateTime = dateFormat.format(date);
		}
		return m_strUpdateTime;
	}
	
	/**
	 * DateUtils applies the context's locale, giving a weekday, abbreviated month, day and year
	 * without a time.
	 */
	public String getDataStringForLocale(Context context) {
		if(m_nUpdateTime == 0) {
			   return "----/--/--";
		} else {		
			int flag = 0;
			flag |= DateUtils.FORMAT_ABBREV_MONTH;
			flag |= DateUtils.FORMAT_SHOW_WEEKDAY;
			flag |= DateUtils.FORMAT_SHOW_DATE;
			flag |= DateUtils.FORMAT_SHOW_YEAR;
			return DateUtils.formatDateTime(context, m_nUpdateTime, flag);
		}
	}

	/**
	 * Unlike getDateString, this returns the cached single-line text once it exists. Because the
	 * placeholder is never cached, a zero time is rechecked on every call.
	 */
	public String getSingleLineDateString(Context context) {

		if(m_strSingleLineUpdateTime != null)
			return m_strSingleLineUpdateTime;

		if(m_nUpdateTime == 0) {

			return "----/--/--";
		}
		else {
			DateFormat dateFormat 	= android.text.format.DateFormat.getDateFormat(context);
			DateFormat timeFormat 	= android.text.format.DateFormat.getTimeFormat(context);

			Date date = new Date(m_nUpdateTime);
			m_strSingleLineUpdateTime = dateFormat.format(date) + " ";
			m_strSingleLineUpdateTime += timeFormat.format(date);

			return m_strSingleLineUpdateTime;
		}
	}
	
	public int getFileResID() {
		
		// A folder named ".." gets the up-folder icon; any other folder gets the normal folder
		// icon from FmFileIcon.
		if(m_bIsFolder)
		{
			if(m_strName.compareTo("..") == 0)
				return FmFileIcon.getFolderResID(true);
			else
				return FmFileIcon.getFolderResID(false);
		}
		else
			return m_nResourceID;
	}
	
	public int getFileGridResID() {
		
		if(m_bIsFolder)
		{
			if(m_strName.compareTo("..") == 0) {
				return R.drawable.filemanager_ico_upfolder;
			}
			else {
				return R.drawable.filemanager_ico_folder;
			}
		}
		else {
			// -1 or 0 in m_nGridResourceID falls back to the list icon.
			return (m_nGridResourceID == -1 || m_nGridResourceID == 0) ? m_nResourceID : m_nGridResourceID;
		}
	}
	

	
	//--------------------------------------------------------------------------
	//-- For Web Service
	//--------------------------------------------------------------------------
	// 확장자를 추가 : 구글의 경우 네이티브 확장자가 별도로 존재함 그리고, 웹에서는 확장자가 포함된 이름이 옴 (ex: 차트.gsheet)
	public void setWebName(String fileName, String webExt) {

		// With a web extension the name is kept whole and m_strExt is cleared, so names such as
		// "Chart.gsheet" are not split. Without one, the one-argument setName does the split.
		if(webExt == null || webExt.length() == 0)
		{
			setName(fileName);
		}
		else
		{
			m_strName	= fileName;
			m_strExt	= "";
			m_strWebExt = webExt;
		}		
	}
	
	/*
	 * setName
	 * 이름에서 확장자 없는 순수 문서제목을 추출한다.
	 * */
	public void setName(String a_strFileName) {
		
		int nIndex =a_strFileName.lastIndexOf('.');
			
		// For example, "report.docx" (length 11, dot at 6, and 6 >= 5) splits, but
		// "archive.backup" (dot at 7, and 7 < 8) does not. In the else branch m_strExt keeps its
		// earlier value.
		if (nIndex > 0 &&			           // 점이 맨 앞이 아니고
			nIndex  >= (a_strFileName.length() - 6) &&	// 확장자가 5자 이하이고
			nIndex  != a_strFileName.length()-1 ) // 점이 맨 끝이 아닌 경우
        {
        	m_strName = a_strFileName.substring(0, nIndex);         	       		
        	m_strExt  = a_strFileName.substring(nIndex+1); 
        }
        else
        	m_strName = a_strFileName;
	}
	
	/**
	 * Resets only identity, name, extension and time; size, cached texts, icons, type and flags
	 * keep their values.
	 */
	public void clear() {
		
		m_strFileId = "";
		m_strPath = "";
		m_strName = "";
		m_strExt = "";
		m_nUpdateTime = 0;
	}
	

    // Parcelable
	@Override
	public int describeContents() {
		
		return 0;
	}

	/**
	 * The order here must match the Parcel constructor read for read, or every field after the
	 * first difference is misread.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeInt(m_nType); 										// 00
		dest.writeInt(m_bIsFolder ? 1 : 0);								// 01		
		dest.writeString(m_strPath); 									// 02
		dest.writeString(m_strName); 									// 03
		dest.writeString(m_strExt); 									// 04
		dest.writeString(m_strGoogleExt);								// 05
		
	    dest.writeInt(m_nExtType); 										// 06		
		dest.writeInt(m_nResourceID);									// 07
		dest.writeLong(m_nUpdateTime); 									// 08
		dest.writeString(m_strUpdateTime);								// 09
		dest.writeLong(m_nSize); 										// 10		
		dest.writeString(m_strSize); 									// 11
		
		dest.writeInt(m_bIsSelected ? 1 : 0);							// 12
		dest.writeInt(m_bIsFocused ? 1 : 0);							// 13
	}

	/**
	 * Starts from the default constructor, so fields not copied below (icon IDs, cached size and
	 * date texts, selection and cover state) take constructor defaults. A non-folder clone shows
	 * the generic "etc" icon until setExtName runs again. Null strings become "".
	 */
	@Override
	public FmFileItem clone() {
		
		FmFileItem cloneObject = new FmFileItem();

		cloneObject.m_nType 		= this.m_nType;					// #00
		cloneObject.m_bIsFolder 	= this.m_bIsFolder;				// #01
		cloneObject.m_strPath 		= this.m_strPath 	 == null ? "" : this.m_strPath.toString(); 		// #02
		cloneObject.m_strName 		= this.m_strName 	 == null ? "" : this.m_strName.toString(); 		// #03
		cloneObject.m_strExt 		= this.m_strExt 	 == null ? "" : this.m_strExt.toString(); 		// #04
		cloneObject.m_strGoogleExt  = this.m_strGoogleExt == null ? "" : this.m_strGoogleExt.toString();// #05

		cloneObject.m_nExtType 		= this.m_nExtType;				// #06
		cloneObject.m_nUpdateTime 	= this.m_nUpdateTime;			// #07
		cloneObject.m_nSize 		= this.m_nSize;					// #08
		
		cloneObject.m_strFileId 	 = this.m_strFileId 	 == null ? "" : this.m_strFileId.toString(); 		// #09
		cloneObject.m_strContentSrc  = this.m_strContentSrc == null ? "" : this.m_strContentSrc.toString();	// #10
		cloneObject.m_strWebExt  	 = this.m_strWebExt		== null ? "" : this.m_strWebExt.toString();			// #11

		cloneObject.m_nServiceType 	 = this.m_nServiceType;							// #12

		return cloneObject;
	}

	/** One of the newest notes of a folder, or null past them. */
	public FmMostRecentFileItem getMostRecentFileItem(int a_nIndex) {
		// A negative index passes the size check, and ArrayList.get then throws
		// IndexOutOfBoundsException.
		return a_nIndex < m_oMostRecentFileItem.size() ? m_oMostRecentFileItem.get(a_nIndex) : null;
	}

	/** A page thumbnail of the note, or null when it has none there. */
	public Bitmap getThumbnail(int a_nIndex) {
		// The bound comes from the array length, not from m_nThumbnailCount, and a missing array
		// yields null.
		return m_oThumbnailList != null && a_nIndex < m_oThumbnailList.length ? m_oThumbnailList[a_nIndex] : null;
	}
}

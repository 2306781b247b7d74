/*
 * Static helpers for a note-oriented file manager. They handle path and name strings, settings
 * kept in the "FmSetting" preferences, file-name checks, size text, and mapping between
 * extensions, type codes and icons. They also build share and view intents through MediaStore, and
 * copy, move and delete files and folders. Copy and move work through shared static state: the
 * caller sets the handler and source parent path and resets counters, lists and flags. getCount
 * then walks the selection and fills m_srcPathList, the byte total and the item count. copyFolder
 * creates one destination folder and copyFile copies one file; both report progress (what 18) and
 * the current name (what 19) to m_oHandler. FmFolderSize totals a selection on a background thread
 * and passes running results to an IFolderSizeEventListener.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.privenex.common.UDM;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.filemanager.bookclip.BookClipHelper;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * FmFileUtil. copy, rename, delete folder
 */
// A path must be started with "/" mark and end with "/" mark. ex) /sdcard/test/
// A standard path is started with "/" and end with "/"
public class FmFileUtil {

    /**
     * Chunk size per transferTo or read call in copyFile: 128*1024 = 131072 bytes.
     * FileCopyModeOff, the NONE mode and a non-positive COPY_YIELD amount all restore this value.
     */
    public static final int     CHANNEL_BUFFER_SIZE = 128*1024;
    /**
     * 5*1024*1024 = 5242880 bytes. It caps the free-space requirement in copyFile: a larger file
     * needs 1.5 times this (7864320 bytes) free, and a smaller one needs 1.5 times its own length.
     */
    public static final int     HUGE_FILE_SIZE      = 5*1024*1024;
    
    /**
     * Files shorter than this length (2147483647) are copied with FileChannel.transferTo; files of
     * this length or more go through the byte-array stream loop.
     */
    private static final long IOEXCEPTION_EOVERFLOW = 2147483647;
    /**
     * Upper bound on generated duplicate names such as "memo(3).snb" or "Notes (2)", and on
     * destination folder names; a longer name makes copyFile or copyFolder return
     * FAIL_MAX_FILENAME.
     */
    private static final int  MAXFILENAME         = 60;
    /**
     * Used only by FILE_NAME_LENGTH_INPUT_FILTER, independently of MAXFILENAME even though both
     * are 60.
     */
    private static final int  MAX_FILE_NAME_INPUT_LENGTH = 60;  // 문자 최대 길이 (강력한 제한)
    /**
     * Scale of the progress values placed in arg1 of the what=18 messages.
     */
    private static final int  PERCENT             = 100;
    private static final String PREFIXFILENAME    = "Copy_";

    /**
     * Shared cancel flag polled by copyFile, copyFolder, getCount, deleteFolder and
     * deleteFileInFolder. Only setCancel changes it, so it stays set until a caller clears it
     * before the next operation.
     */
    private static boolean  m_bCancel             = false;
    /**
     * Only stored and returned by the accessors below; no code in this class reads it for a
     * decision.
     */
    private static boolean  m_bCancelForMakeFileList = false;
    private static boolean  m_bDeleting           = false;
    /**
     * Running number of entries counted by getCount. When m_nFullSize is 0 it is the divisor for
     * per-item progress (PERCENT/m_nCount), so it must be non-zero by then or an
     * ArithmeticException is thrown.
     */
    private static int      m_nCount              = 0;
    /**
     * Total bytes of the files collected by getCount. A value of 0 switches copyFile and
     * makeNewFolder to per-item progress instead of byte progress.
     */
    private static long     m_nFullSize           = 0;
    /**
     * Bytes copied but not yet reported. After each progress message copyFile subtracts the
     * reported share, so only the remainder is carried into the next chunk.
     */
    private static long     m_nCurSize            = 0;
    /**
     * Reset by clearSize and returned by getDeliverySize; no code in this class adds to it.
     */
    private static long     m_nDeliverySize       = 0;
    /**
     * m_nPropertySize, m_nFolderCount and m_nFileCount hold FmFolderSize's totals. They are
     * written by its walker thread and copied into each handler message, and every new
     * getFolderSize call resets them.
     */
    private static long     m_nPropertySize       = 0;
    private static long     m_nFolderCount        = 0;
    private static long     m_nFileCount          = 0;
    /**
     * Parent folder of the selection. It must be set with setSrcParentPath before getCount, which
     * dereferences it and appends a trailing '/' in place.
     */
    private static String   m_strSrcParentPath;
    /**
     * Receives what=18 progress and what=19 current-name messages. Every send checks for null, so
     * with no handler set the operations run without reporting.
     */
    public static Handler   m_oHandler;

    /**
     * Set only by FileCopyModeOn and FileCopyModeOff; the copy loops read m_nCopyAmount and
     * m_nYieldInterval rather than this mode.
     */
    private static int      m_eMode               = FmFileDefine.FileOperationMode.NONE; // 파일 카피 모드
    private static int      m_nCopyAmount         = CHANNEL_BUFFER_SIZE; // 버퍼 크기
    /**
     * Milliseconds slept before each chunk in copyFile; 0 means no sleep.
     */
    private static int      m_nYieldInterval      = 0;

    /**
     * Duplicate-name latch for one operation. The first collision makes copyFile or copyFolder
     * return FAIL_DUPLICATE and sets it. While it stays set, copyFile deletes the existing target
     * and copyFolder reuses the existing folder. clearFlags resets it.
     */
    private static boolean  m_bDuplicated         = false;

    /**
     * Source paths collected by getCount in depth-first order, with each folder listed before its
     * own contents.
     */
    private static ArrayList<String>    m_srcPathList = new ArrayList<String>();
    /**
     * FIFO queue of destination folder paths filled by countDuplicate and consumed one at a time
     * by getDestPath.
     */
    private static ArrayList<String>    m_destPathList = new ArrayList<String>();
    /**
     * Source folders recorded by getCount in move mode, with parents added before their
     * subfolders.
     */
    private static ArrayList<File>      m_deletePathList = new ArrayList<File>();

    // Pattern for allowed file name characters
    private static final Pattern FILE_NAME_PATTERN = Pattern.compile("^[^?\\\\/\"*<>:|.%][^?\\\\/\"*<>:|%]*");

    public static void setDeleting(boolean a_bDeleting){
        m_bDeleting = a_bDeleting;
    }
    
    public static boolean getDeleting(){
        return m_bDeleting;
    }
    
    /**
     * Returns everything up to and including the last '/', or the input unchanged if it already
     * ends with '/'. Example: "/sdcard/a/b.snb" gives "/sdcard/a/". A string with no '/' gives "",
     * and an empty string is returned as is.
     */
    public static String getPath(String a_strFullPath) {
        int nIndex = a_strFullPath.lastIndexOf('/');
        if (nIndex != (a_strFullPath.length() - 1))
        {
            a_strFullPath = a_strFullPath.substring(0, nIndex + 1);
        }

        return a_strFullPath;
    }

    /**
     * String.replace swaps every occurrence of the stand path with "/", not only a leading one.
     * Example: stand "/sdcard/" and target "/sdcard/notes/a.snb" give "/notes/a.snb".
     */
    public static String getReleativePath(String a_strStandPath, String a_strTargetPath) {
        String strResult = a_strTargetPath;
        strResult = strResult.replace(a_strStandPath, "/");
        
        return strResult;
    }
    
    /**
     * Returns 0 both for a missing path and for an empty file, so callers cannot tell the two
     * apart from the result.
     */
    public static int getFileSize(String a_strFilePath) {
        File oPathFile = new File(a_strFilePath);
        if (oPathFile.exists() == false) {
            return 0;            
        }

        return (int) oPathFile.length();
    }

    /**
     * Reads from the "FmSetting" preference file opened with mode 0 (MODE_PRIVATE); the default is
     * returned when no password was ever stored.
     */
    public static String getPassword(Context a_oContext){
        return a_oContext.getSharedPreferences("FmSetting", 0).getString("password", "");
    }
            
    /**
     * commit() writes synchronously on the calling thread; its boolean result is not checked.
     */
    public static void setPassword(Context a_oContext, String a_strPassword){
        SharedPreferences pref = a_oContext.getSharedPreferences("FmSetting", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("password", a_strPassword);
        editor.commit();
    }
    
    /**
     * Defaults to true (grid view) when nothing was stored yet.
     */
    public static boolean getIsLastModeGridView(Context a_oContext){
        return a_oContext.getSharedPreferences("FmSetting", 0).getBoolean("lastmode", true);
    }
            
    public static void setIsLastModeGridView(Context a_oContext, boolean a_bIsLastModeGridView){
        SharedPreferences pref = a_oContext.getSharedPreferences("FmSetting", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("lastmode", a_bIsLastModeGridView);
        editor.commit();
    }
    
    /**
     * Defaults to 1 when no sort type was stored yet.
     */
    public static int getSortType(Context a_oContext){
        return a_oContext.getSharedPreferences("FmSetting", 0).getInt("sorttype", 1);
    }
            
    public static void setSortType(Context a_oContext, int a_nSortType){
        SharedPreferences pref = a_oContext.getSharedPreferences("FmSetting", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("sorttype", a_nSortType);
        editor.commit();
    }

    /**
     * Builds a launcher shortcut payload. The inner intent carries the custom launch action, the
     * file name and the optional page. The outer intent wraps it with the label, the launcher icon
     * and "duplicate" false. NEW_TASK with CLEAR_TOP makes the launch start in its own task and
     * clear any activities stacked above an existing instance.
     */
    public static Intent createShortcutIntent(Activity a_oActivity, String a_szFullFileName, String a_sPageName, String a_sFileName) {
        Intent oShortcutIntent = new Intent();
        Intent oLaunchIntent = new Intent("android.intent.action.snote.launchbyshortcut");
        oLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        oLaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        oLaunchIntent.putExtra("file_type", 38);

        oLaunchIntent.putExtra("key_filename", a_szFullFileName);

        // The page extra is added only when present, so the receiver sees a missing key rather
        // than a null value.
        if (a_sPageName != null) {
            oLaunchIntent.putExtra("page_id", a_sPageName);
        }

        oShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, oLaunchIntent);
        oShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, a_sFileName);

        Parcelable oShortcutIconResource = Intent.ShortcutIconResource.fromContext(a_oActivity,
                R.drawable.launcher);

        oShortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", oShortcutIconResource);
        oShortcutIntent.putExtra("duplicate", false); // 숏컷을 하나만 생성하려면 false. 중복 허용하면 true

        return oShortcutIntent;
    }
    
    /**
     * Checks that the (trimmed) file name is not empty, does not start with '.' or a
     * non-breaking space and contains none of the characters ? \ / " * < > : |
     */
    public static boolean isAvailableFilename(String a_strFileName) {
        String strTrimmedFileName = a_strFileName;
        
        // Trimming happens only when a space is present; String.trim removes leading and trailing
        // chars up to ' ', and the later trim().length() check still rejects names made only of
        // whitespace.
        if(a_strFileName.indexOf(" ") != -1){
            strTrimmedFileName = a_strFileName.trim();
        }
        
        // Examples: " .memo" trims to ".memo" and is refused for the leading dot; "a:b" is
        // refused; "   " trims to an empty string and is refused; "memo.snb" passes. A null name
        // throws NullPointerException.
        if( strTrimmedFileName.indexOf('?')     != -1 || 
            strTrimmedFileName.indexOf('\\')    != -1 ||    // file system must be use only forward slash '/'
            strTrimmedFileName.indexOf('/')     != -1 ||    
            strTrimmedFileName.indexOf('\"')    != -1 || 
            strTrimmedFileName.indexOf('*')     != -1 || 
            strTrimmedFileName.indexOf('<')     != -1 ||
            strTrimmedFileName.indexOf('>')     != -1 || 
            strTrimmedFileName.indexOf(':')     != -1 ||
            strTrimmedFileName.indexOf('|')     != -1 ||  
            strTrimmedFileName.trim().length()  == 0||
            strTrimmedFileName.indexOf('.')     == 0  || 
            strTrimmedFileName.indexOf(160)     == 0) 
        {
            return false;
        }
        return true;
    }
    
    /**
     * Same character checks as isAvailableFilename but without trimming and without the empty
     * check, so "" and " name" both return true here.
     */
    public static boolean CheckAvailableFileString(String a_strFileName) {
        
        String strTrimmedFileName = a_strFileName;
        
        if( strTrimmedFileName.indexOf('?')  != -1 || 
            strTrimmedFileName.indexOf('\\') != -1 || 
            strTrimmedFileName.indexOf('/')  != -1 || 
            strTrimmedFileName.indexOf('\"') != -1 || 
            strTrimmedFileName.indexOf('*')  != -1 || 
            strTrimmedFileName.indexOf('<')  != -1 ||
            strTrimmedFileName.indexOf('>')  != -1 || 
            strTrimmedFileName.indexOf(':')  != -1 ||
            strTrimmedFileName.indexOf('|')  != -1 ||  
            strTrimmedFileName.indexOf('.') == 0   || 
            strTrimmedFileName.indexOf(160) == 0)  
        {
            return false;
        }
        return true;
    }

    public static String trimFileNameString(String a_strFileName){
        // Strips leading spaces only. Trace for "  ab": i=0 and i=1 are spaces, leaving
        // nBlankIndex=1; at i=2 substring(2) gives "ab". A string made only of spaces loops to the
        // end and is returned unchanged, and an empty string throws
        // StringIndexOutOfBoundsException at charAt(0).
        if(a_strFileName.charAt(0) == ' '){
            int nBlankIndex = 0;
            for(int i = 0; i < a_strFileName.length(); i++){
                if(a_strFileName.charAt(i) != ' '){
                    a_strFileName = a_strFileName.substring(nBlankIndex+1);
                    break;
                }
                nBlankIndex = i;
            }
        }
        return a_strFileName;
    }
    
    /**
     * Formats a byte count with binary units and returns null for negative input. The number of
     * decimals depends on how many integer digits the scaled value has. Examples: 1536 gives "1.50
     * KB", 15360 gives "15.0 KB", 512000 gives "500 KB", 1073741823 gives "1023 MB". String.format
     * uses the default locale, so the decimal separator may be a comma.
     */
    public static String getSizeString(long a_nSize){
        if (a_nSize < 0) {
            return null;
        }

        String strBuf = null;
        String szUnit = null;
        float nUnitSize = 0;

        if (a_nSize >= (float) (1024 * 1024 * 1024)) {
            nUnitSize = (float) a_nSize / (float) (1024 * 1024 * 1024);
            szUnit = "GB";
        } else if (a_nSize >= (float) (1024 * 1024)) {
            nUnitSize = (float) a_nSize / (float) (1024 * 1024);
            szUnit = "MB";
        } else if (a_nSize >= 1024f) {
            nUnitSize = (float) a_nSize / 1024;
            szUnit = "KB";
        } else {
            nUnitSize = (float) a_nSize;
            // Both 0 and 1 take the singular unit, so 0 formats as "0 Byte".
            if (a_nSize < 2)
                szUnit = "Byte";
            else
                szUnit = "Bytes";
        }

        // #.## , ##.# or a whole number, depending on the number of integer digits
        int nLen = -1;
        
        // nLen stays -1 for sizes under 1024, so byte counts always take the whole-number branch.
        if (a_nSize >= 1024f){
            nLen = Integer.toString((int) nUnitSize).length();
        }
        
        switch (nLen) {
            case 1:
                strBuf = String.format("%.2f %s", nUnitSize, szUnit);
                break;
            case 2:
                strBuf = String.format("%.1f %s", nUnitSize, szUnit);
                break;
            default:
                strBuf = String.format("%d %s", (int) nUnitSize, szUnit);
                break;
        }

        return strBuf;
    }
    
    /**
     * Returns true for exactly the twelve listed type codes, IMG included; any other code, such as
     * PPS or EPUB, returns false.
     */
    public static boolean isDocType(int a_nExtType){
        boolean bIsDocType = false;
        
        switch (a_nExtType) {

            case FmFileDefine.FileType.WORD:    // doc
            case FmFileDefine.FileType.HWP:    // hwp
            case FmFileDefine.FileType.DOCX:     // docx
            case FmFileDefine.FileType.TXT:    // txt
            case FmFileDefine.FileType.IMG:    // photo
            case FmFileDefine.FileType.PPT:    // ppt
            case FmFileDefine.FileType.PPTX:    // pptx
            case FmFileDefine.FileType.SHEET:    // xls
            case FmFileDefine.FileType.PDF:    // pdf
            case FmFileDefine.FileType.XLSX:    // xlsx
            case FmFileDefine.FileType.CSV:    // csv
            case FmFileDefine.FileType.RTF:    // rtf

            return true;
        }
        
        return bIsDocType;
    }
    
    public static boolean isExist( String a_strName ) {
        File oNewPathFile = new File(a_strName);
        return oNewPathFile.exists();
    }
    
    /**
     * Returns the part after the last '/'. A null or empty input gives "", a string without '/' is
     * returned whole, and a path ending in '/' gives "". Example: "/sdcard/a/b.snb" gives "b.snb".
     */
    static public String getFileName(String a_strFullPath) {
    
        if (a_strFullPath == null || a_strFullPath.length() == 0)
            return "";
    
        int nIndex = a_strFullPath.lastIndexOf('/');
        if (nIndex != -1) {
            a_strFullPath = a_strFullPath.substring(nIndex + 1);
        }
    
        return a_strFullPath;
    }
    
    
    /**
     * Drops the last '/' and everything after it. Unlike getFileName it returns null for null or
     * empty input. Examples: "/sdcard/a/b.snb" gives "/sdcard/a", and "/a" gives "".
     */
    static public String getFilePath(String a_strFullPath) {
    
        if (a_strFullPath == null || a_strFullPath.length() == 0)
            return null;
    
        int nIndex = a_strFullPath.lastIndexOf('/');
    
        if (nIndex != -1) {
            a_strFullPath = a_strFullPath.substring(0, nIndex);
        }
    
        return a_strFullPath;
    }
    
    
    /**
     * Extension without the dot, taken from the name part only, so dots in folder names are
     * ignored. It is null when the name has no dot and "" when the name ends with a dot; ".snb"
     * gives "snb".
     */
    static public String getFileExtString(String a_strFullPath) {
    
        String strExt = null;
        String strFileName = getFileName(a_strFullPath);
    
        if (strFileName != null) {
    
            int nIndex = strFileName.lastIndexOf('.');
            if (nIndex != -1) {
                strExt = strFileName.substring(nIndex + 1);
            }
        }
    
        return strExt;
    }
    
    /**
     * Cuts at the last '.' in the whole string, so it expects a bare name rather than a path.
     * Example: "a.tar.gz" gives "a.tar". A null input gives "".
     */
    static public String getFilenameWithoutExt(String a_strFilename) {
        String strFilename = a_strFilename;
        
        if (strFilename == null){
            strFilename = "";
        }else{
            int nIndex = strFilename.lastIndexOf(".");
            if (nIndex != -1) {
                strFilename = strFilename.substring(0, nIndex);
            }
        }
        return strFilename;
    }
    
    /**
     * Classifies a name by extension through the icon table in FmFileIcon. Returns 0 when no
     * usable extension exists, ETC when the extension maps to any other icon, and the matching
     * FileType otherwise.
     */
    static public int getExtType(String a_strFileName) {
    
        int nExtType = 0;
    
        if (a_strFileName == null)
            return 0;
    
        if (a_strFileName.lastIndexOf(".") == -1)
            ;
    
        String strExtName = null;
    
        int nIndex = a_strFileName.lastIndexOf('.');
        // The dot must not be first or last and must lie within the last five chars, so only
        // extensions of 1 to 4 chars are read. Example: "a.docx" has length 6 and dot index 1 > 0,
        // so "docx" is read. ".snb" and "a.webarchivexml" both leave strExtName null and give 0.
        if ((nIndex > 0) &&
                (nIndex > (a_strFileName.length() - 6)) &&
                (nIndex != a_strFileName.length() - 1)) {
            strExtName = a_strFileName.substring(nIndex + 1);
        }
    
        if (strExtName != null) {
            
            // Lower-casing lets "MEMO.DOCX" resolve the same icon as "memo.docx".
            strExtName = strExtName.toLowerCase();
            
            int nResID = FmFileIcon.instance().getFileResID(strExtName);
            switch ( nResID ) {
                
                case R.drawable.ico_file_box:
                    nExtType = FmFileDefine.FileType.BOX;           // box
                    break;
    
                case R.drawable.ico_file_apk:
                    nExtType = FmFileDefine.FileType.INSTALL;          // apk
                    break;
    
                case R.drawable.ico_file_folder_upfolder:
                    nExtType = FmFileDefine.FileType.FOLDER_UP;           // folder
                    break;
    
                case R.drawable.ico_file_hwp:
                    nExtType = FmFileDefine.FileType.HWP;          // hwp
                    break;
    
                case R.drawable.ico_file_docx:
                    nExtType = FmFileDefine.FileType.DOCX;           // docx
                    break;
    
                case R.drawable.ico_file_doc:
                    nExtType = FmFileDefine.FileType.WORD;          // doc
                    break;
                    
                case R.drawable.ico_file_xlsx:
                    nExtType = FmFileDefine.FileType.XLSX;          // xlsx
                    break;
                    
                case R.drawable.ico_file_rtf:
                    nExtType = FmFileDefine.FileType.RTF;          // rtf
                    break;
    
                case R.drawable.ico_file_pptx:
                    nExtType = FmFileDefine.FileType.PPTX;          // pptx
                    break;
    
                case R.drawable.ico_file_xls:
                    nExtType = FmFileDefine.FileType.SHEET;          // xls
                    break;
    
                case R.drawable.ico_file_ppt:
                    nExtType = FmFileDefine.FileType.PPT;          // ppt
                    break;
                    
                case R.drawable.ico_file_pps:
                    nExtType = FmFileDefine.FileType.PPS;          // pps
                    break;
    
                case R.drawable.ico_file_not_txt:
                    nExtType = FmFileDefine.FileType.NOT_TXT;          // not_txt
                    break;
    
                case R.drawable.ico_file_txt:
                    nExtType = FmFileDefine.FileType.TXT;          // txt
                    break;
    
                case R.drawable.ico_file_not_img:
                    nExtType = FmFileDefine.FileType.NOT_IMG;          // not_img
                    break;
    
                case R.drawable.ico_file_photo:
                    nExtType = FmFileDefine.FileType.IMG;          // photo
                    break;
    
                case R.drawable.ico_file_html:
                    nExtType = FmFileDefine.FileType.INTERNET;          // html
                    break;
    
                case R.drawable.ico_file_sound:
                    nExtType = FmFileDefine.FileType.AUDIO;           // sound
                    break;
    
                case R.drawable.ico_file_movie:
                    nExtType = FmFileDefine.FileType.VIDEO;          // movie
                    break;
                    
                case R.drawable.ico_file_webarchivexml:
                    nExtType = FmFileDefine.FileType.WEB_ARCHIVE_XML;          // webarchivexml
                    break;
                    
                case R.drawable.ico_file_csv:
                    nExtType = FmFileDefine.FileType.CSV;          // csv
                    break;
    
                case R.drawable.ico_file_contact:
                    nExtType = FmFileDefine.FileType.CONTACTS;           // contact
                    break;
    
                case R.drawable.ico_file_pdf:
                    nExtType = FmFileDefine.FileType.PDF;          // pdf
                    break;
    
                case R.drawable.ico_file_epub:
                    nExtType = FmFileDefine.FileType.EPUB;          // epub
                    break;
    
                case R.drawable.ico_file_vnt:
                    nExtType = FmFileDefine.FileType.VNT;          // vnt
                    break;
    
                case R.drawable.ico_file_zip:
                    nExtType = FmFileDefine.FileType.ZIP;          // zip
                    break;
    
                case R.drawable.ico_file_drm:
                    nExtType = FmFileDefine.FileType.DRM;           // drm
                    break;
    
                case R.drawable.ico_file_google:
                    nExtType = FmFileDefine.FileType.GOOGLE;           // google
                    break;
    
                case R.drawable.ico_file_google_small:
                    nExtType = FmFileDefine.FileType.GOOGLE_SMALL;          // google_small
                    break;
    
                default:
                    nExtType = FmFileDefine.FileType.ETC;           // else
                    break;
    
            }
        }
    
        return nExtType;
    }
    
    /**
     * Reverse of the getExtType mapping, from type code to icon drawable. It returns 0 for ETC, 0
     * and any code without an icon here.
     */
    static public int getResID(int a_nFileType){
        
        int nResId = 0;
        
        switch(a_nFileType){
            
            case FmFileDefine.FileType.BOX:          // box
                nResId = R.drawable.ico_file_box;
                break;
            case FmFileDefine.FileType.INSTALL:         // apk
                nResId = R.drawable.ico_file_apk;
                break;
            case FmFileDefine.FileType.FOLDER_UP:          // folder
                nResId = R.drawable.ico_file_folder_upfolder;
                break;
            case FmFileDefine.FileType.HWP:         // hwp
                nResId = R.drawable.ico_file_hwp;
                break;
            case FmFileDefine.FileType.DOCX:          // docx
                nResId = R.drawable.ico_file_docx;
                break;
            case FmFileDefine.FileType.WORD:         // doc
                nResId = R.drawable.ico_file_doc;
                break;
                
            case FmFileDefine.FileType.XLSX:         // xlsx
                nResId = R.drawable.ico_file_xlsx;
                break;
            case FmFileDefine.FileType.RTF:         // rtf
                nResId = R.drawable.ico_file_rtf;
                break;
            case FmFileDefine.FileType.PPTX:         // pptx
                nResId = R.drawable.ico_file_pptx;
                break;
            case FmFileDefine.FileType.SHEET:         // xls
                nResId = R.drawable.ico_file_xls;
                break;
            case FmFileDefine.FileType.PPT:         // ppt
                nResId = R.drawable.ico_file_ppt;
                break;
            case FmFileDefine.FileType.PPS:         // pps
                nResId = R.drawable.ico_file_pps;
                break;
            case FmFileDefine.FileType.NOT_TXT:         // not_txt
                nResId = R.drawable.ico_file_not_txt;
                break;
            case FmFileDefine.FileType.TXT:         // txt
                nResId = R.drawable.ico_file_txt;
                break;
            case FmFileDefine.FileType.NOT_IMG:         // not_img
                nResId = R.drawable.ico_file_not_img;
                break;
            case FmFileDefine.FileType.IMG:         // photo
                nResId = R.drawable.ico_file_photo;
                break;
            case FmFileDefine.FileType.INTERNET:         // html
                nResId = R.drawable.ico_file_html;
                break;
            case FmFileDefine.FileType.AUDIO:          // sound
                nResId = R.drawable.ico_file_sound;
                break;
            case FmFileDefine.FileType.VIDEO:         // movie
                nResId = R.drawable.ico_file_movie;
                break;
                
            case FmFileDefine.FileType.WEB_ARCHIVE_XML:         // webarchivexml
                nResId = R.drawable.ico_file_webarchivexml;
                break;
                
            case FmFileDefine.FileType.CSV:         // csv
                nResId = R.drawable.ico_file_csv;
                break;
                
            case FmFileDefine.FileType.CONTACTS:          // contact
                nResId = R.drawable.ico_file_contact;
                break;
            case FmFileDefine.FileType.PDF:         // pdf
                nResId = R.drawable.ico_file_pdf;
                break;
            case FmFileDefine.FileType.EPUB:         // epub
                nResId = R.drawable.ico_file_epub;
                break;
            case FmFileDefine.FileType.VNT:         // vnt
                nResId = R.drawable.ico_file_vnt;
                break;
            case FmFileDefine.FileType.ZIP:         // zip
                nResId = R.drawable.ico_file_zip;
                break;
            case FmFileDefine.FileType.DRM:          // drm
                nResId = R.drawable.ico_file_drm;
                break;
            case FmFileDefine.FileType.GOOGLE:          // google
                nResId = R.drawable.ico_file_google;
                break;
            case FmFileDefine.FileType.GOOGLE_SMALL:         // google_small
                nResId = R.drawable.ico_file_google_small;
                break;
            default:
                nResId = 0;
                break;
        }
        
        return nResId;
    }
    
    /**
     * Extension text without the dot for the types listed. Any other code, for example HWP, IMG,
     * AUDIO or VIDEO, returns null.
     */
    static public String getExtString(int a_nFileType){
        String strType = null;
            
        switch(a_nFileType) {
            case FmFileDefine.FileType.WORD:
                strType = "doc";
                break;
            case FmFileDefine.FileType.DOCX:
                strType = "docx";
                break;
                
            case FmFileDefine.FileType.SHEET:
                strType = "xls";
                break;
            case FmFileDefine.FileType.PPT:
                strType = "ppt";
                break;
            case FmFileDefine.FileType.PPTX:
                strType = "pptx";
                break;
            case FmFileDefine.FileType.PDF:
                strType = "pdf";
                break;
            case FmFileDefine.FileType.TXT:
                strType = "txt";
                break;
            case FmFileDefine.FileType.CSV:
                strType = "csv";
                break;
                
            case FmFileDefine.FileType.RTF:
                strType = "rtf";
                break;
                
            case FmFileDefine.FileType.XLSX:
                strType = "xlsx";
                break;
            
            case FmFileDefine.FileType.WEB_ARCHIVE_XML:
                strType = "webarchivexml";
                break;
            
            case FmFileDefine.FileType.ZIP:
                strType = "zip";
                break;
            case FmFileDefine.FileType.PPS:
                strType = "pps";
                break;
            case FmFileDefine.FileType.VNT:
                strType = "vnt";
                break;
            
            case FmFileDefine.FileType.EPUB:
                strType = "epub";
                break;
                
        }
        
        return strType;
    }


    /**
     * Joins the folder and names by plain concatenation, so a_strCurPath must end with '/'. It
     * refuses when the new path already exists, so renameTo never replaces another file, and
     * otherwise returns renameTo's result.
     */
    static public boolean rename(Context a_oContext, String a_strCurPath, String a_strOldName, String a_strNewName) {

        if( a_strOldName.indexOf("/") > 0 || a_strNewName.indexOf("/") > 0){
            return false;
        }

        String strOldFilePath = new StringBuilder(String.valueOf(a_strCurPath)).append(a_strOldName).toString();
        String strNewFilePath = new StringBuilder(String.valueOf(a_strCurPath)).append(a_strNewName).toString();

        File oNewFile = new File( strNewFilePath);

        if ( oNewFile.exists() ){
            return false;
        }

        File oOldFile = new File( strOldFilePath );
        if( oOldFile.renameTo( oNewFile) ) {
            return true;
        }

        return false;
    }

    /**
     * Creates one folder level with mkdir, so the parent must already exist and an existing folder
     * returns false. Non-hidden new folders are reported to MTPSyncManager. When m_nFullSize is 0
     * it also sends a per-item progress step, so m_nCount must be non-zero before calls made in
     * that state.
     */
    public static boolean makeNewFolder(Context a_oContext, String a_strCurPath, String a_strFolderName) {

        if( a_strFolderName.indexOf("/") > 0){
            return false;
        }

        String strNewFolderPath = new StringBuilder(String.valueOf(a_strCurPath)).append(a_strFolderName).toString();
        File oNewPathFile = new File(strNewFolderPath);
        if( oNewPathFile.mkdir() ){
    		if(oNewPathFile.isHidden()==false){
    			MTPSyncManager.updateFolderCreated(strNewFolderPath);
    		}

            if( m_nFullSize == 0 ){
                int nProgress = PERCENT/m_nCount;

                Message oMessage;                ;
                oMessage = Message.obtain();
                oMessage.what = 18;     // progress increase
                // Per-item step is PERCENT/m_nCount + 1: with 4 counted items each step is 100/4 +
                // 1 = 26.
                oMessage.arg1 = (nProgress +1);
                if (m_oHandler !=null) m_oHandler.sendMessage( oMessage );
            }
            return true;
        }

        return false;
    }

    /**
     * createNewFile returns false when the file exists. An IOException, for example from a missing
     * parent folder, is swallowed and also gives false. Unlike makeNewFolder it sends no progress
     * and no MTP notification.
     */
    public static boolean makeNewFile(Context a_oContext, String a_strCurPath, String a_strFileName) {

        if( a_strFileName.indexOf("/") > 0){
            return false;
        }

        String strNewFilePath = new StringBuilder(String.valueOf(a_strCurPath)).append(a_strFileName).toString();
        File oNewPathFile = new File(strNewFilePath);

        try {
            if( oNewPathFile.createNewFile() ){
                return true;
            }
        } catch (IOException e) {
            
        }

        return false;
    }


    /**
     * Copies or moves one file and returns 0 or a FmFileDefine.Result code. It first settles name
     * conflicts, announces the file name, checks free blocks and copies in m_nCopyAmount chunks
     * while polling m_bCancel and sending progress. For a move it then renames the temp file into
     * place and deletes the source. BookClipHelper and MTPSyncManager are notified only after a
     * successful result.
     */
    public static int copyFile(File srcFile,File destFile, boolean abKeepSrcFile)
    {
        {

            String srcPath  = srcFile.getParent();
            String destPath = destFile.getParent();

            // 같은 폴더 내부에서 작업중일 경우
            if( abKeepSrcFile == true && srcPath.compareTo(destPath) == 0  && destFile.exists() == true)
            {
                int nNum = 0;
                String strPath = srcFile.getAbsolutePath();
                String destName = srcFile.getName();
                destFile = new File(strPath);

                // "memo.snb" becomes "memo" with extension "snb"; a name without a dot keeps its
                // whole text and gets a suffix without an extension.
                String strExtension = getFileExtString(destName);
                if(strExtension != null)
                    destName = destName.substring(0, destName.length() - (strExtension.length() + 1));

                while(true)
                {
                    ++nNum;
                    // The folder comparison does not change inside the loop, so only the existence
                    // of the current candidate ends it.
                    if(   srcPath.compareTo(destPath) != 0
                            || destFile.exists() == false
                            )
                    {
                        break;
                    }

                    String strPostfixFileName;
                    // File.getParent ends in '/' only for the root, so a separator is added in
                    // every other case.
                    if( destPath.charAt(destPath.length() -1 ) == '/') {
                        if(strExtension != null)
                            strPostfixFileName = new StringBuilder(destName).append("(").append(nNum).append(").").append(strExtension).toString();
                        else
                            strPostfixFileName = new StringBuilder(destName).append("(").append(nNum).append(")").toString();

                        strPath = new StringBuilder(destPath).append(strPostfixFileName).toString();
                    }else{
                        if(strExtension != null)
                            strPostfixFileName = new StringBuilder(destName).append("(").append(nNum).append(").").append(strExtension).toString();
                        else
                            strPostfixFileName = new StringBuilder(destName).append("(").append(nNum).append(")").toString();

                        strPath = new StringBuilder(destPath).append("/").append(strPostfixFileName).toString();
                    }

                    // Checked for each candidate, so a base name near the limit fails at n=1
                    // before any free name is searched.
                    if( strPostfixFileName.length() > MAXFILENAME ) return FmFileDefine.Result.FAIL_MAX_FILENAME;
                    destFile = new File(strPath);

                }
            }
            else if( srcPath.compareTo(destPath) != 0 && destFile.exists() == true )
            {
                if( m_bDuplicated == false){
                    m_bDuplicated = true;
                    return FmFileDefine.Result.FAIL_DUPLICATE;
                }else{
                    deleteFile(destFile.getPath());
                }
            }

        	{
                Message oMessage = Message.obtain();
                // arg2 carries the copy or move string resource so the receiver can label the
                // operation.
                oMessage.what = 19;     // show the name of the file in progress
                oMessage.obj = srcFile.getName();

                if( abKeepSrcFile )
                    oMessage.arg2 = R.string.string_filemanager_context_copy;
                else
                    oMessage.arg2 = R.string.string_filemanager_context_move;

                if (m_oHandler !=null) m_oHandler.sendMessage( oMessage );

                FileInputStream     fis = null;
                FileOutputStream    fos = null;
                FileChannel         fcIn = null;
                FileChannel         fcOut = null;
                File tempFile = null;

                int nResult = FmFileDefine.Result.FAIL_UNKNOWN;
                long total = 0;
                long count = 0;
                
                int blockSize = 0;   
                int freeBlock = 0; 

                try {
                    // StatFs reads the destination's partition. For an invalid path it throws
                    // IllegalArgumentException, in which case destFile is deleted and
                    // FAIL_INSUFFICIENT_MEMORY is returned.
                    StatFs sf = new StatFs(destFile.getParent());
                    freeBlock = sf.getAvailableBlocks();
                    blockSize = sf.getBlockSize();
                }catch (IllegalArgumentException iae) {
                    destFile.delete();
                    return FmFileDefine.Result.FAIL_INSUFFICIENT_MEMORY;
                }
                
                // A move writes to "tempFile" in the destination folder and renames it only after
                // a full copy, so the final name never holds a partial file. Because the temp name
                // is fixed, only one move into a given folder can run at a time.
                if(!abKeepSrcFile){
                    tempFile = new File(new StringBuilder(destFile.getPath().substring(0,destFile.getPath().lastIndexOf("/"))).append("/tempFile").toString());  
                }else{
                    tempFile = destFile;
                }

                // Files below the limit use channel transfers; the else branch streams through a
                // byte array sized m_nCopyAmount.
                if( srcFile.length() < IOEXCEPTION_EOVERFLOW ){
                    try {
                        fis = new FileInputStream(srcFile);
                        fcIn = fis.getChannel();
                        long srcSize = fcIn.size();
                        
                        // Opening the output stream already creates an empty temp file, which is
                        // why the space check below deletes it on failure.
                        fos = new FileOutputStream(tempFile);
                        fcOut = fos.getChannel();
  
                        // Required space is 1.5 times the size, capped at 7864320 bytes, then
                        // turned into blocks by integer division. Example with 4096-byte blocks: a
                        // 2097152-byte file needs 3145728 / 4096 = 768 free blocks, and a 100 MB
                        // file needs 7864320 / 4096 = 1920.
                        long requireSize = 0;
                        
                        if( srcSize > HUGE_FILE_SIZE ){
                            requireSize = HUGE_FILE_SIZE + (HUGE_FILE_SIZE/2 );
                        }else{
                            requireSize = srcSize /2  + srcSize ;  
                        }
                        
                        requireSize = requireSize / blockSize;
                        
                        if( freeBlock < requireSize ){
                            if( tempFile != null ){
                                tempFile.delete();
                            }
                            nResult = FmFileDefine.Result.FAIL_INSUFFICIENT_MEMORY;
                            return nResult;
                        }

                        // transferTo may move fewer bytes than requested, so total advances by the
                        // count actually returned.
                        while (total < srcSize) {
                        	
                            // Cancel is checked before each chunk. The partial target is deleted,
                            // all channels and streams are closed, and FAIL_USER_CANCELED is
                            // returned.
                            if( m_bCancel == true) {

                                if( tempFile != null ){
                                    tempFile.delete();
                                }
                                if( fcIn != null)   fcIn.close();
                                if( fis != null)    fis.close();
                                if( fcOut != null)  fcOut.close();
                                if( fos != null)    fos.close();
                                
                                return FmFileDefine.Result.FAIL_USER_CANCELED;
                            }

                            // InterruptedException from this sleep lands in the generic catch,
                            // which deletes the temp file and leaves nResult at FAIL_UNKNOWN.
                            if( m_nYieldInterval != 0){
                                Thread.sleep(m_nYieldInterval);
                            }

                            long nCopySize = fcIn.transferTo(total, m_nCopyAmount, fcOut);
                            total += nCopySize;
                            count++;
                            m_nCurSize += nCopySize;         
                            oMessage = null;
                            
                            // With no byte total, every chunk sends the per-item step
                            // PERCENT/m_nCount + 1, the same formula as makeNewFolder.
                            if( m_nFullSize == 0 ){
                                int nProgress = PERCENT/m_nCount;

                                oMessage = Message.obtain();
                                oMessage.what = 18;     // progress increase
                                oMessage.arg1 = (nProgress +1);
                                if (m_oHandler !=null) m_oHandler.sendMessage( oMessage );
                            }else{
                                // Byte progress: nProgress is the whole percent points covered
                                // since the last message, and the reported share is then removed
                                // from m_nCurSize. Example: m_nFullSize 1000000 and a 131072-byte
                                // chunk give 13 points. nDifValue is 130000, so 1072 bytes carry
                                // over. arg1 is therefore an increment, not an absolute
                                // percentage.
                                int nProgress = (int)((m_nCurSize * PERCENT)/m_nFullSize);

                                if(nProgress > 0 && nProgress % 1 == 0){

                                    long nDifValue = nProgress * m_nFullSize  / PERCENT;

                                    m_nCurSize = m_nCurSize - nDifValue;

                                    oMessage = Message.obtain();
                                    oMessage.what = 18;     // progress increase
                                    oMessage.arg1 = nProgress;
                                    if (m_oHandler !=null) m_oHandler.sendMessage( oMessage );
                                }

                            }
                        }
                        // Set only after the loop finishes without an exception or early return.
                        nResult = 0;
                        
                    }catch (Exception e) {
                    	
                        // Any exception, including a failed open or write, discards the partial
                        // target and keeps nResult at FAIL_UNKNOWN for the return after finally.
                        if( tempFile != null ){
                            tempFile.delete();
                        }
                    }
                    finally{
                        // This finally also runs after the returns inside try. A cancel flag set
                        // at any point therefore turns those results into FAIL_USER_CANCELED and
                        // deletes tempFile, which for a plain copy is destFile itself.
                        if( m_bCancel == true) {
                            try {
                                if( fcIn != null )  fcIn.close();
                                if( fis != null )   fis.close();
                                if( fcOut != null ) fcOut.close();
                                if( fos != null )   fos.close();
                            } catch (IOException e) {
                            }
                            if( tempFile != null ) tempFile.delete();
                            return FmFileDefine.Result.FAIL_USER_CANCELED;
                        }
                        
                        // Move commit: the temp file is renamed to destFile first, and the source
                        // is deleted only when that rename succeeds. A failed rename returns
                        // FAIL_UNKNOWN and keeps the source.
                        if( abKeepSrcFile == false && nResult == 0 )
                        {
                            try {
                                if( tempFile.renameTo(destFile) == false )
                                {
                                    // rename error
                                    if( fcIn != null )  fcIn.close();
                                    if( fis != null )   fis.close();
                                    if( fcOut != null ) fcOut.close();
                                    if( fos != null )   fos.close();
                                    return FmFileDefine.Result.FAIL_UNKNOWN;
                                }else{
                                    if( fcIn != null )  fcIn.close();
                                    if( fis != null )   fis.close();
                                    
                                    // Nulling the input handles keeps the closing block below from
                                    // closing them a second time.
                                    fcIn = null;
                                    fis = null;
                                    
                                    srcFile.delete(); // 원본 파일 삭제
                                }
                            }catch(IOException e){
                                return FmFileDefine.Result.FAIL_UNKNOWN;
                            }
                        }
                        
                        // Any close failure here reports FAIL_UNKNOWN, even though the data was
                        // already written and, for a move, the source was already deleted.
                        try {
                            if( fcIn != null )  fcIn.close();
                            if( fis != null )   fis.close();
                            if( fcOut != null ) fcOut.close();
                            if( fos != null )   fos.close();
                        } catch (IOException e) {
                            return FmFileDefine.Result.FAIL_UNKNOWN;
                        }
                    }
                    // A failed or cancelled copy returns here, so the BookClipHelper and MTP
                    // notifications below run only after success.
                    if( nResult != 0 ) return nResult;
                } else {

                    // Stream path for very large files, with the same space check, cancel
                    // handling, progress and move commit as the channel path.
                    try {
                        fis = new FileInputStream(srcFile);
                        fos = new FileOutputStream(tempFile);

                        byte[] data = new byte[m_nCopyAmount];

                        long nSize = srcFile.length();
                        long requireSize = 0;
                        
                        if( nSize > HUGE_FILE_SIZE ){
                            requireSize = HUGE_FILE_SIZE + (HUGE_FILE_SIZE/2 );
                        }else{
                            requireSize = nSize /2  + nSize;  
                        }
                        requireSize = requireSize / blockSize;
                        
                        if( freeBlock < requireSize ){
                            if( tempFile != null ){
                                tempFile.delete();
                            }
                            nResult = FmFileDefine.Result.FAIL_INSUFFICIENT_MEMORY;
                            return nResult;
                        }
                        
                        long nReadSize = 0;
                        
                        // A read of -1 closes the streams and breaks out, so the loop ends at end
                        // of file even if total is still below nSize.
                        while(total < nSize || nReadSize == -1){

                            if( m_bCancel == true) {
                                if( tempFile != null ){
                                    tempFile.delete();
                                }
                                
                                if( fis != null )   fis.close();
                                if( fos != null )   fos.close();
                                return FmFileDefine.Result.FAIL_USER_CANCELED;
                            }

                            if( m_nYieldInterval != 0){
                                Thread.sleep(m_nYieldInterval);
                            }

                            nReadSize = fis.read(data);
                            if( nReadSize != -1 ){
                                fos.write(data, 0, (int)nReadSize);
                                total += nReadSize;

                                count++;

                                m_nCurSize += nReadSize;
                                
                                oMessage = null;
                                
                                if( m_nFullSize == 0 ){
                                    int nProgress = PERCENT/m_nCount;

                                    oMessage = Message.obtain();
                                    oMessage.what = 18;     // progress increase
                                    oMessage.arg1 = (nProgress +1);
                                    if (m_oHandler !=null) m_oHandler.sendMessage( oMessage );
                                }else{
                                    int nProgress = (int)((m_nCurSize * PERCENT)/m_nFullSize);

                                    if(nProgress > 0 && ((nProgress % 1) == 0)){

                                        // This variant divides before multiplying. Example:
                                        // m_nFullSize 1000050 and 13 points give 10000 * 13 =
                                        // 130000 bytes removed from m_nCurSize.
                                        long nDifValue = (m_nFullSize / PERCENT) * ( nProgress);    
                                        m_nCurSize = m_nCurSize - nDifValue;

                                        oMessage = Message.obtain();
                                        oMessage.what = 18;     // progress increase
                                        oMessage.arg1 = nProgress;
                                        if (m_oHandler !=null) m_oHandler.sendMessage( oMessage );
                                    }
                                }
                            }else{
                                // Closing here and again in finally is harmless, because closing
                                // an already closed FileInputStream or FileOutputStream has no
                                // effect.
                                if( fis != null )   fis.close();
                                if( fos != null )   fos.close();
                                break;
                            }
                        }
                        nResult = 0;
                        
                    }catch(Exception e){
                        // the result stays -1
                        if( tempFile != null ){
                            tempFile.delete();
                        }
                    }finally{
                        // Same rename-then-delete commit as the channel path: the source is
                        // removed only after destFile holds the full copy.
                        if(abKeepSrcFile == false && nResult == 0 )
                        { // 복사가 아닌 이동이면
                            try{
                                if( tempFile.renameTo(destFile) == false) {
                                    if( fis != null )    fis.close();
                                    if( fos != null )    fos.close();
                                    return FmFileDefine.Result.FAIL_UNKNOWN;
                                }else{
                                    
                                    srcFile.delete(); // 원본 파일 삭제
                                }
                            } catch (IOException e) {
                                return FmFileDefine.Result.FAIL_UNKNOWN;
                            }
                        }

                        try{
                            if( fis != null )    fis.close();
                            if( fos != null )    fos.close();
                        }catch(IOException e){
                            return FmFileDefine.Result.FAIL_UNKNOWN;
                        }
                    }
                    if( nResult != 0 ) return nResult;
                }
            }

            // Keeps BookClipHelper's records and the MTP view in step with the file system,
            // passing both source and final destination paths.
            BookClipHelper book = new BookClipHelper();
            if( abKeepSrcFile ){
                book.CopyFile(srcFile.getPath(), destFile.getPath());
                MTPSyncManager.updateItemCopied(srcFile.getPath(), destFile.getPath());
            }else{
                book.MoveFile(srcFile.getPath(), destFile.getPath());
                MTPSyncManager.updateItemMoved(srcFile.getPath(), destFile.getPath());
            }

            return 0;   // 성공.
        }
    }
    
    /**
     * Creates only the destination folder for one source folder and returns 0 or a Result code;
     * the folder's contents are not copied here. It announces the name, stops on cancel, checks
     * free space and refuses a destination inside the source. For a same-parent copy onto an
     * existing name it picks a " (n)" name, otherwise it creates the folder under its own name.
     */
    public static int copyFolder(Context a_oContext, File a_oSrcPathFile, File a_oDestPathFile, boolean a_bKeepSrcFile ) {
        Message oMessage= Message.obtain();
        oMessage.what = 19;     // show the name of the folder in progress
        
        oMessage.obj = a_oSrcPathFile.getName();
        
        if( a_bKeepSrcFile )
            oMessage.arg2 = R.string.string_filemanager_context_copy;
        else
            oMessage.arg2 = R.string.string_filemanager_context_move;

        if (m_oHandler !=null) m_oHandler.sendMessage( oMessage );
        
        int nResult = 0;
        
        // The name message has already been sent, so the receiver may show a folder that is then
        // skipped by the cancel.
        if( m_bCancel == true) {
            return FmFileDefine.Result.FAIL_USER_CANCELED;
        }else{
            
            String strDestPath   = a_oDestPathFile.getParent();
            
            // 용량 체크
            long freeSize = FmMemoryStatus.getAvailableExternalMemorySize();
    		// File.length() of a directory is unspecified by Java, so this check does not cover
    		// the folder's contents. copyFile checks space again for each file.
    		if(freeSize<= a_oSrcPathFile.length()){
    		    nResult = FmFileDefine.Result.FAIL_INSUFFICIENT_MEMORY;	//No space
    		}else {
    			//Path가 루트일 경우 '/'(root) < '/'(xxxx)

    			String strSrcPath    = a_oSrcPathFile.getParent();
    			
    			// Trailing separators are normalized so the string comparisons below match:
    			// "/sdcard" becomes "/sdcard/", and "/" stays "/".
    			if(strSrcPath.charAt(strSrcPath.length()-1 ) != '/'){
    			    strSrcPath = new StringBuilder(strSrcPath).append("/").toString();
    			}

    			if( strDestPath.charAt( strDestPath.length() -1 ) != '/'){
    			    strDestPath = new StringBuilder(strDestPath).append("/").toString();
    			}
    			
    			String strSource = a_oSrcPathFile.getAbsolutePath();
    			
    			if(strSource.charAt( strSource.length() -1 ) != '/')
    				strSource = new StringBuilder(strSource).append("/").toString();
    			
    			// Case-insensitive prefix test with the trailing '/' included, so "/sdcard/AB/"
    			// does not match "/sdcard/A/". Example with source "/sdcard/A/": destination
    			// parent "/sdcard/a/" has the same length and gives FAIL_SAMEDIR, and
    			// "/sdcard/a/b/" is longer and gives FAIL_SRC_IS_SUBDIR.
    			if( strSource.regionMatches(true, 0, strDestPath, 0, strSource.length()) == true ){
                   	if( strSource.length() == strDestPath.length() ){
                   		nResult = FmFileDefine.Result.FAIL_SAMEDIR;	//the same path
                   		return nResult;
                   	}else if(strSource.length() < strDestPath.length()){
                   		nResult = FmFileDefine.Result.FAIL_SRC_IS_SUBDIR;	//move/copy to itself.
                   		return nResult;
                   	}
    			}

                File oNewDestPathFile;
                // Same-parent copy onto an existing folder: the name gets " (n)" with a space,
                // unlike copyFile's "(n)". Example: "Notes" becomes "Notes (1)", or "Notes (2)" if
                // that is taken too.
                if( a_bKeepSrcFile == true && strSrcPath.compareTo(strDestPath) == 0 && a_oDestPathFile.exists() == true){
                    int nNum = 0;
                    String destPath = new StringBuilder(strDestPath).append(a_oDestPathFile.getName()).toString();
                    String destName = a_oDestPathFile.getName();
                    oNewDestPathFile = new File(destPath);

                    while(true){
                        ++nNum;
                        if(   strSrcPath.compareTo(strDestPath) != 0 
                           || oNewDestPathFile.exists() == false
                           ){
                            break;
                        }else{
                            String strPostfixFileName = new StringBuilder(destName).append(" (").append(nNum).append(")").toString();

                            destPath = new StringBuilder(strDestPath).append(strPostfixFileName).toString();
                            if(  strPostfixFileName.length() > MAXFILENAME  ) return FmFileDefine.Result.FAIL_MAX_FILENAME;
                            oNewDestPathFile = new File(destPath);
                        }
                    }

                    // The result of makeNewFolder is not checked on this path; the name was found
                    // free just before.
                    makeNewFolder(a_oContext, strDestPath, oNewDestPathFile.getName());
                    
                    // Queues destination folders under the new name for every child entry, so
                    // later getDestPath calls point into "Notes (1)" rather than the original
                    // folder.
                    countDuplicate(a_oSrcPathFile, destPath);
                }
                else
                {
                    // Checked before creating the folder, so a too-long name creates nothing.
                    if(  a_oDestPathFile.getName().length() > MAXFILENAME  ) return FmFileDefine.Result.FAIL_MAX_FILENAME;
                    
                    //폴더 이름 중복
                    if( makeNewFolder(a_oContext, strDestPath, a_oDestPathFile.getName()) == false ){
                        if( m_bDuplicated == false){
                            m_bDuplicated = true;
                            return FmFileDefine.Result.FAIL_DUPLICATE;
                        }
                    }
                }
            }
            // Here nResult is either 0 or FAIL_INSUFFICIENT_MEMORY; every other outcome returned
            // earlier.
            return nResult;
        }
    }
    
    /**
     * Shares one file through a chooser with ACTION_SEND. MediaStore items are sent by content URI
     * and other files by file URI. When no MIME type is found, "application/" plus the lower-cased
     * extension is used, so "a.xyz" is sent as "application/xyz".
     */
    public static void onAttachFile(Activity a_oContext, String fileName) {
        if (fileName !=null ) {
            int idx_exe = fileName.lastIndexOf('.');
            String temp = fileName.substring(idx_exe+1);

            Intent oIntent = new Intent(Intent.ACTION_SEND);

            UDM.MimeInfo oMimeInfo = getMimeInfo(a_oContext, fileName);
            if (oMimeInfo == null) {
                onToastText(a_oContext, a_oContext.getString(R.string.string_user_registration_error_regist_unknown));
                return;

            } else {
                if (oMimeInfo.mediaType != 0) {    // media store item
                    oIntent.putExtra(Intent.EXTRA_STREAM, oMimeInfo.contentUri);
                } else {
                    oIntent.putExtra(Intent.EXTRA_STREAM, oMimeInfo.fileUri);
                }
                if (oMimeInfo.mimeType == null) {
                    oMimeInfo.mimeType = "application/"+temp.toLowerCase();
                }
            }

            oIntent.setType(oMimeInfo.mimeType);

            // The chooser lets the user pick a target each time; any failure to start it is shown
            // as a toast instead of being thrown.
            Intent wrapperIntent = Intent.createChooser(oIntent, a_oContext.getText(R.string.string_filemanager_context_sendfiles));
            try{
                a_oContext.startActivity(wrapperIntent);
            }catch(Exception e){
                onToastText(a_oContext, a_oContext.getString(R.string.string_user_registration_error_regist_unknown));
            }
        }           
    }

    public static void onAttachFileList(Activity a_oContext, List<String> fileNameList){

        if(fileNameList!=null && fileNameList.size() == 1){
            onAttachFile(a_oContext, fileNameList.get(0));

        } else{

            List<Uri> uris = new ArrayList<Uri>();
            for (String fileName : fileNameList) {
                File f = new File(fileName);
                Uri uri = Uri.fromFile(f);
                uris.add(uri);
            }
            Intent oIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            oIntent.setType("application/*");
            oIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", (ArrayList<? extends Parcelable>)uris);

            Intent wrapperIntent = Intent.createChooser(oIntent, a_oContext.getText(R.string.string_filemanager_context_sendfiles));
            try{
                a_oContext.startActivity(wrapperIntent);
            }catch(Exception e){
                onToastText(a_oContext, a_oContext.getString(R.string.string_user_registration_error_regist_unknown));
            }

        }
    }
    
    /**
     * Looks the path up in the image, audio and video tables in that order, and the first match
     * wins. With no match it builds a MimeInfo whose mimeType comes from MimeTypeMap by lower-case
     * extension, which is null for an unknown extension. A non-null object is returned in every
     * case.
     */
    public static UDM.MimeInfo getMimeInfo(Context context, String fileName) {
        ContentResolver resolver = context.getContentResolver();
        UDM.MimeInfo info = null;

        info = FmFileUtil.getMimeInfo(resolver, fileName, 1);   // image
        if (info!=null) return info;

        info= FmFileUtil.getMimeInfo(resolver, fileName, 2);    // audio
        if (info!=null) return info;

        info= FmFileUtil.getMimeInfo(resolver, fileName, 3);    // video
        if (info!=null) return info;
        
        int idx_ext = fileName.lastIndexOf('.');
        String ext = idx_ext<0?"":fileName.substring(idx_ext+1);

        info = new UDM.MimeInfo(fileName);
        
        String type = null;
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        info.mimeType = type;

        return info;
    }
    
    /**
     * Queries one MediaStore table for a row whose DATA column equals the path exactly and takes
     * column 0 of the first row as the id. It fills the id, the media type code 1, 2 or 3, the
     * MIME type, the table URI and the content URI. It returns null for no match, a null cursor,
     * an unknown mediaType or any exception.
     */
    public static UDM.MimeInfo getMimeInfo(ContentResolver resolver, String fileName, int mediaType) {

        UDM.MimeInfo info = new UDM.MimeInfo(fileName);
        int id= -1;
        Cursor cursor = null;

        try{
            switch(mediaType) {
                case 1:     // image
                    cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Images.ImageColumns.DATA+" = ?", new String[] { fileName }, null );
                    if (cursor == null) return null;
                    if(cursor.moveToFirst()){ id = cursor.getInt(0);   }
                    // id stays -1 when the cursor has no rows, which is how a path missing from
                    // the table is detected.
                    if (id == -1) {
                        cursor.close();
                        return null;
                    }
                    info.id=id;
                    info.mediaType = 1;
                    info.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE));
                    info.mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    info.contentUri= ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    cursor.close();
                    break;
                case 2:     // audio
                    cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Audio.AudioColumns.DATA+" = ?", new String[] { fileName }, null );
                    if (cursor == null) return null;
                    if(cursor.moveToFirst()){ id = cursor.getInt(0);   }
                    if (id == -1) {
                        cursor.close();
                        return null;
                    }
                    info.id=id;
                    info.mediaType = 2;
                    info.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.MIME_TYPE));
                    info.mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    info.contentUri= ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                    cursor.close();
                    break;
                case 3:     // video
                    cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Video.VideoColumns.DATA+" = ?", new String[] { fileName }, null );
                    if (cursor == null) return null;
                    if(cursor.moveToFirst()){ id = cursor.getInt(0);   }
                    if (id == -1) {
                        cursor.close();
                        return null;
                    }
                    info.id=id;
                    info.mediaType = 3;
                    info.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.MIME_TYPE));
                    info.mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    info.contentUri= ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    cursor.close();
                    break;
                default:
                    return null;
            }
        } catch(Exception e){
            return null;
        } finally {
            // Covers the early returns and the exception path, where the cursor may still be open.
            if(cursor != null && !cursor.isClosed()) cursor.close();
        }
        return info;
    }
    
    /**
     * Opens a file with ACTION_VIEW. MediaStore items use their content URI and the table's MIME
     * type. Other files use the file URI with the extension's MIME type and are started only if
     * queryIntentActivities finds a default handler. Every failure ends in the same "not
     * supported" toast.
     */
    public static void onViewFile(Context a_oContext, String fileName) {
        
        File f = new File(fileName);
        Uri u = Uri.fromFile(f);

        int idx_exe = fileName.lastIndexOf('.');
        String temp = fileName.substring(idx_exe+1);

        Intent oIntent = new Intent(Intent.ACTION_VIEW);
        
        UDM.MimeInfo oMimeInfo = getMimeInfo(a_oContext, fileName);

        if (oMimeInfo == null) {
            onToastText(a_oContext, a_oContext.getString(R.string.string_filemanager_web_upload_fail_not_support));
            return;
        } else {
            if (oMimeInfo.mediaType != 0) {
                // video, image, audio (mediaType 가 지원하는것은 데이터페스가 지원하는 mimeType)
                oIntent.setDataAndType(oMimeInfo.contentUri, oMimeInfo.mimeType);

                try{
                    a_oContext.startActivity(oIntent);
                }catch(Exception e){
                    onToastText(a_oContext, a_oContext.getString(R.string.string_filemanager_web_upload_fail_not_support));
                }

                return;
            } else {
                // normal file type ( mediaType 이 지원 하지 않는것은 확장자가 지원하는 mimeType)

                oIntent.setDataAndType(oMimeInfo.fileUri, oMimeInfo.mimeType);

                PackageManager packageManager = a_oContext.getPackageManager();
                a_oContext.getPackageManager();
                // MATCH_DEFAULT_ONLY matches what startActivity would resolve, since implicit
                // starts require the DEFAULT category.
                List<ResolveInfo> Apps = packageManager.queryIntentActivities(oIntent, PackageManager.MATCH_DEFAULT_ONLY);

                if (Apps.size() > 0) {
                    // Note. ActivityNotFoundException.
                    try{
                        a_oContext.startActivity(oIntent);
                    }catch(ActivityNotFoundException e){
                        onToastText(a_oContext, a_oContext.getString(R.string.string_filemanager_web_upload_fail_not_support));
                    }

                }else{
                    onToastText(a_oContext, a_oContext.getString(R.string.string_filemanager_web_upload_fail_not_support));
                }
            }
        }
    }
    
    /**
     * One Toast reused for every message, so rapid messages replace its text instead of queueing.
     * It keeps a reference to the context first passed to onToastText.
     */
    private static Toast m_oToast = null;
    
    private static void onToastText(Context a_oContext, String a_strToastText) {
        
        // A null context silently skips the toast.
        if( a_oContext != null){
         
            if(m_oToast==null) {
                m_oToast = Toast.makeText(a_oContext, a_strToastText, Toast.LENGTH_SHORT);
            }else{
                m_oToast.setText(a_strToastText);
                
                // A toast already on screen is cancelled before show so the new text is displayed
                // again.
                if ( m_oToast.getView() != null && m_oToast.getView().isShown() ){ 
                    m_oToast.cancel();
                }
            }
             
            m_oToast.show();
        }
    }

    public static int getFolderSize(Context a_oContext, String a_strCurPath) {

        return 0;
    }

    /**
     * MTPSyncManager is told only when delete succeeds, while BookClipHelper is told whenever the
     * file existed, even if delete failed. A missing path does nothing.
     */
    public static void deleteFile(String a_strFilePath) {
        File oFile = new File(a_strFilePath);
        if(oFile.exists()) {
            if(oFile.delete()){
            	MTPSyncManager.updateItemDeleted(oFile.getAbsolutePath());
            }
            
            BookClipHelper book = new BookClipHelper();
            book.DeleteFile(a_strFilePath);
        }
    }
    
    /**
     * Empties a folder but keeps the folder itself. Direct files are deleted without a lock check
     * or MTP notification, and subfolders go through deleteFolder. It expects an existing readable
     * directory, because listFiles returns null otherwise. Cancel stops it between entries.
     */
    public static void deleteFileInFolder(String a_strFolderName){
        File oFolder = new File(a_strFolderName);
        File[] oChildFile = oFolder.listFiles();    // 파일, 폴더 모두 포함됨.
        int nFileCount = oChildFile.length;

        if( nFileCount > 0 ) {
            for( int i=0; i < nFileCount; i++ ) {
                if( m_bCancel == true) break;
                if( oChildFile[i].isDirectory() == false ) {    // if file
                    oChildFile[i].delete();
                }else{                                          // if folder
                    deleteFolder(oChildFile[i]);                // 재귀호출
                }

            }
        }
    }
    
    /**
     * Depth-first delete. Each file's note property is read through the engine, and files whose
     * bLock is true are kept. A folder that still holds a kept file is not empty, so its own
     * delete fails and no MTP update is sent for it. Cancel returns at once and leaves the folder
     * in place.
     */
    public static void deleteFolder(File a_oTargetFolder) {

        if (a_oTargetFolder.exists()) {
            File[] oChildFile = a_oTargetFolder.listFiles(); // 파일, 폴더 모두 포함됨.
            
            int nFileCount = oChildFile.length;
            
            if(nFileCount > 0) {
                for(int i = 0; i < nFileCount; i++) {
                    if( m_bCancel == true){
                        return;
                    }
                    
                    if(!oChildFile[i].isDirectory()) {
                        
                        EV.SNOTE_PROPERTY oSnoteProperty = ICoEngineInterface.getInterface().EV().getSnoteProperty();
                        // The property object is cleared before each query so a lock flag from the
                        // previous file cannot carry over.
                        oSnoteProperty.clear();
                        ICoEngineInterface.getInterface().IGetSNBProperty(oChildFile[i].getAbsolutePath(), oSnoteProperty);
                        
                        if(oSnoteProperty.bLock == false){
                            if(oChildFile[i].delete()){
                            	MTPSyncManager.updateItemDeleted(oChildFile[i].getAbsolutePath());
                            }
                        }

                    } else {
                        deleteFolder(oChildFile[i]);  // 방금 넣은 폴더 내부를 엿보기 위해, 재귀호출
                    }
                }
            }
            
            if(a_oTargetFolder.delete()){	// 마지막으로 폴더도 삭제
            	MTPSyncManager.updateItemDeleted(a_oTargetFolder.getAbsolutePath());
            }
        }
    }
    
    /**
     * Walks one selected entry recursively. It adds file sizes to m_nFullSize, bumps m_nCount and
     * appends paths to m_srcPathList, plus m_deletePathList for folders in move mode. It returns
     * the running m_nCount, which accumulates across calls until clearCount, or a Result code.
     * m_strSrcParentPath must be set first.
     */
    public static int getCount(File a_oSrcPathFile, String a_strDestPath, boolean a_bKeepSrcFile){
        
        if( m_bCancel == true){
            return  FmFileDefine.Result.FAIL_USER_CANCELED;
        }else{
            
            if(m_strSrcParentPath.charAt(m_strSrcParentPath.length()-1) != '/' ){
                m_strSrcParentPath = new StringBuilder(m_strSrcParentPath).append("/").toString();
            }
            
            // Depth is counted by splitting on '/'. Trailing empty strings are dropped, so
            // "/sdcard/" splits to ["", "sdcard"], which is depth 1.
            String[] srcParentPath = m_strSrcParentPath.split("/");
            int srcParentDepthCount = srcParentPath.length -1;
            
            if( a_strDestPath.charAt(a_strDestPath.length()-1) != '/' ){
                a_strDestPath = new StringBuilder(a_strDestPath).append("/").toString();
            }
            String[] depthSegment = a_strDestPath.split("/");
            int dstDepthCount = depthSegment.length -1;
            
            // In the file branch the size and count are added before the same-folder move check,
            // so a skipped file still counts toward totals.
            if( a_oSrcPathFile.isDirectory() == false ) { // if file
                m_nFullSize += a_oSrcPathFile.length();
                m_nCount++;
                
                // A move whose source parent equals the destination counts the entry but queues
                // nothing, because the entry is already in place.
                if(  a_bKeepSrcFile == false && m_strSrcParentPath.compareTo( a_strDestPath) == 0 && a_oSrcPathFile.exists() == true ) return m_nCount;
                
                m_srcPathList.add(a_oSrcPathFile.getPath());

            }else{                                              // if folder
                String[] currentFolderSegment = a_oSrcPathFile.getAbsolutePath().split("/");
                
                // Depth of the current folder below the source parent. Example: parent "/sdcard/"
                // (depth 1), folder "/sdcard/x/y" (4 segments) gives 4 - 1 - 1 = 2. With
                // destination "/sdcard/a/b/" (depth 3) the sum is 5, under the limit of 8.
                int curFolderDepthCount = currentFolderSegment.length  - srcParentDepthCount -1 ;
                
                if(dstDepthCount + curFolderDepthCount >= 8 ){
                    return FmFileDefine.Result.FAIL_TOO_MANY_DEPTH;
                }
                
                m_nCount++;
                
                // For a folder this early return also skips its children, so none of them are
                // counted or queued.
                if(  a_bKeepSrcFile == false && m_strSrcParentPath.compareTo( a_strDestPath) == 0 && a_oSrcPathFile.exists() == true ) return m_nCount;
                
                // Folders are added before their children, so the delete list runs parent-first.
                if( a_bKeepSrcFile == false ){
                    m_deletePathList.add(a_oSrcPathFile);
                }
                
                m_srcPathList.add(a_oSrcPathFile.getPath());
				File[] oSrcChildFile = a_oSrcPathFile.listFiles();
				// the child list is null when the folder cannot be read
				if( oSrcChildFile == null ){
					return FmFileDefine.Result.FAIL_COPY;
				}
                int nFileCount = oSrcChildFile.length;
                if( nFileCount > 0 ) {
                    for( int nIndex=0; nIndex < nFileCount; nIndex++ ) {
                        // Direct child files skip the same-folder move check, since only the top
                        // entry decides that; child folders recurse with the same destination.
                        if( oSrcChildFile[nIndex].isDirectory() == false ) {    // if file
                            m_nFullSize += oSrcChildFile[nIndex].length();
                            m_nCount++;
                            m_srcPathList.add(oSrcChildFile[nIndex].getPath());
                        }else{                                                  // if folder
                            int nResult = getCount( oSrcChildFile[nIndex], a_strDestPath, a_bKeepSrcFile );
                            // Any negative result other than FAIL_TOO_MANY_DEPTH is reported as
                            // FAIL_COPY.
                            if(nResult < 0) {
                                    if(nResult == FmFileDefine.Result.FAIL_TOO_MANY_DEPTH){
                                        return FmFileDefine.Result.FAIL_TOO_MANY_DEPTH;
                                    }
                                return FmFileDefine.Result.FAIL_COPY;
                            }
                        }
                    }
                }
            }
            return m_nCount;
        }
    }
    
    /**
     * Fills m_destPathList in listing order. For a folder, each direct child adds the folder's
     * destination path, and each child folder then recurses with its own destination path.
     * Example: for "Notes (1)" holding a.snb and sub/, two "Notes (1)" entries are queued,
     * followed by the entries for sub.
     */
    public static void countDuplicate(File a_oSrcPathFile, String a_strDestPath){
        if( a_oSrcPathFile.isDirectory()  == false ) {  // if file
            m_destPathList.add(a_strDestPath);
        }else{                                          // if folder
            File[] oSrcChildFile = a_oSrcPathFile.listFiles();
            
            // An unreadable source folder adds nothing, which shortens the queue that getDestPath
            // consumes.
            if( oSrcChildFile == null ){
                return ;
            }
            
            int nFileCount = 0;
            nFileCount = oSrcChildFile.length;

            if( nFileCount > 0 ) {
                for( int nIndex=0; nIndex < nFileCount; nIndex++ ) {
                    if( oSrcChildFile[nIndex].isDirectory() == false ) {    // if file
                        m_destPathList.add(a_strDestPath);
                    }else{                                                  // if folder
                        m_destPathList.add(a_strDestPath);
                        
                        String strNewPath;
                        
                        if( a_strDestPath.charAt(a_strDestPath.length()-1) != '/' ){
                            strNewPath = new StringBuilder(a_strDestPath).append("/").append(oSrcChildFile[nIndex].getName()).toString();
                        }else{
                            strNewPath = new StringBuilder(a_strDestPath).append(oSrcChildFile[nIndex].getName()).toString();
                        }

                        countDuplicate(oSrcChildFile[nIndex], strNewPath);
                    }
                }
            }
        }
    }


    public static void IsFileExist(String a_strDestPath){

        return ;
    }

    public static long getFullSize(){
        return m_nFullSize;
    }
    
    public static long getDeliverySize(){
        
        return m_nDeliverySize;
    }
    
    /**
     * Counts direct entries of every kind, hidden ones included, and returns 0 for a
     * non-directory.
     */
    public static int get1DepthCount(File a_oSrcPathFile){
        
        int nCount = 0;
        
        if( a_oSrcPathFile.isDirectory() == false ) { // if file
            return nCount;
        }else{
            
            File[] oSrcChildFile = a_oSrcPathFile.listFiles();
            
            nCount = oSrcChildFile.length;
        }
        
        return nCount;
    }
    
    /**
     * m_nCount accumulates across getCount calls, so it must be reset for each operation.
     * clearSize, clearPathList and clearFlags reset the rest of the per-operation state.
     */
    public static void clearCount(){
        m_nCount = 0;
    }

    public static void clearSize(){
        m_nFullSize = 0;
        m_nCurSize = 0;
        m_nDeliverySize = 0;
    }
    
    /**
     * The handler gets what=18 progress increments and what=19 current-name messages from
     * copyFile, copyFolder and makeNewFolder.
     */
    public static void setMessageHandler(Handler a_oHandler){
        m_oHandler = a_oHandler;
    }
    
    /**
     * Nothing in this class resets the flag after an operation, so a caller must set it back to
     * false before starting the next one.
     */
    public static void setCancel(boolean a_bCancel) {
        m_bCancel = a_bCancel;
    }

    public static void setCancelForMakeFileList(boolean a_bCancelForMakeFileList) {
        m_bCancelForMakeFileList = a_bCancelForMakeFileList;
    }

    public static boolean getCancel() {
        return m_bCancel;
    }

    public static boolean getCancelForMakeFileList() {
        return m_bCancelForMakeFileList;
    }
    
    /**
     * Returns the live list, so changes by the caller affect later getCount and clearPathList
     * calls.
     */
    public static ArrayList<String> getSrcPathList(){
        return m_srcPathList;
    }

    /**
     * Removes and returns the head of the queue filled by countDuplicate, or null once it is
     * empty.
     */
    public static String getDestPath(){

        if(m_destPathList.size() > 0){
            return m_destPathList.remove(0);
        }
        
        return null;
    }
    
    public static ArrayList<File> getDeletePathList(){
        return m_deletePathList;
    }
    
    /**
     * getCount may append '/' to the stored value, so getSrcParentPath can return the normalized
     * form.
     */
    public static void setSrcParentPath(String a_strSrcPath){
        m_strSrcParentPath  = a_strSrcPath;
    }
    
    public static String getSrcParentPath(){
        return m_strSrcParentPath;
    }
    
    public static void clearPathList(){
        m_srcPathList.clear();
        m_deletePathList.clear();
        m_destPathList.clear();
    }
    
    public static void clearFlags(){
        m_bDuplicated = false;
    }
    
    // a_eMode: 0 = default copy mode, 1 = user defined buffer size and yield interval
    public static void FileCopyModeOn(int a_eMode, int a_nCopyAmount, int a_nYieldInterval){
        
        // NONE restores the defaults. COPY_YIELD takes the given chunk size and sleep, with
        // non-positive values falling back to 128 KiB and 0 ms. Example: COPY_YIELD, 65536, 10
        // copies in 64 KiB chunks with a 10 ms sleep before each. Any other mode leaves the
        // current settings untouched.
        switch(a_eMode){
        case FmFileDefine.FileOperationMode.NONE:
            m_eMode             = FmFileDefine.FileOperationMode.NONE;
            m_nCopyAmount       = CHANNEL_BUFFER_SIZE;
            m_nYieldInterval    = 0; 
            break;
        case FmFileDefine.FileOperationMode.COPY_YIELD:
            m_eMode             = a_eMode;
            
            if( a_nCopyAmount <= 0)     m_nCopyAmount = CHANNEL_BUFFER_SIZE;
            else                        m_nCopyAmount = a_nCopyAmount;
            
            if( a_nYieldInterval <= 0)  m_nYieldInterval = 0;
            else                        m_nYieldInterval =  a_nYieldInterval;
            break;
        default:
            break;
        }
    }
    
    /**
     * Same reset as FileCopyModeOn with NONE.
     */
    public static void FileCopyModeOff(){
        m_eMode             = FmFileDefine.FileOperationMode.NONE;
        m_nCopyAmount       = CHANNEL_BUFFER_SIZE;
        m_nYieldInterval    = 0; 
    }

    /**
     * Accepts every directory and any name ending in ".snb"; endsWith is case-sensitive, so
     * "A.SNB" is rejected.
     */
    public static FileFilter getFileFilter() {
        FileFilter oFileFilter = new FileFilter() {
            
            @Override
            public boolean accept(File file){
                if (file.isDirectory())
                    return true;
                else if (file.getName().endsWith(".snb"))
                    return true;
                return false;
            }
        };
        
        return oFileFilter;
    }
    
    /**
     * Files only: directories are rejected even when they end in ".snb".
     */
    public static FileFilter getNoteOnlyFileFilter() {
        FileFilter oFileFilter = new FileFilter() {
            
            @Override
            public boolean accept(File file){
                if(file.isDirectory() == false && file.getName().endsWith(".snb")){
                    return true;
                }
                return false;
            }
        };
        return oFileFilter;
    }
    
    /**
     * Validates the whole text as it would look after the edit: dest before dstart, then the new
     * chars, then dest after dend. The result must fully match FILE_NAME_PATTERN. Returning ""
     * drops the change and null keeps it as typed. Examples: "note.snb" passes, while ".note",
     * "a:b" and "50%" are refused.
     */
    public static final InputFilter FILE_NAME_VALIDATION_INPUT_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            StringBuilder result = new StringBuilder();
            result.append(dest.subSequence(0, dstart)).append(source.subSequence(start, end)).append(dest.subSequence(dend, dest.length()));
            String resultString = result.toString();
            Matcher matcher = FILE_NAME_PATTERN.matcher(resultString);
            if (!matcher.matches()) return "";
            return null;
            
        }
    };
    /**
     * LengthFilter counts UTF-16 chars, so a char outside the Basic Multilingual Plane uses two of
     * the 60.
     */
    public static final InputFilter FILE_NAME_LENGTH_INPUT_FILTER = new InputFilter.LengthFilter(MAX_FILE_NAME_INPUT_LENGTH);
    
    
    /**
     * Usable bytes on the partition holding the path. When the path does not exist, the data
     * directory's partition is measured instead.
     */
    public static long getAvailableSpace(String a_szPath)
    {
        long nAvailableSize = 0;
        
        File oFile = new File(a_szPath);
        
        if(oFile.exists() == true)
        {
            nAvailableSize = oFile.getUsableSpace();
        }
        else
        {
            File oDataDir = Environment.getDataDirectory();
            nAvailableSize = oDataDir.getUsableSpace(); // Data 폴더의 남은 용량 전달
        }
        
        return nAvailableSize;
    }
    
    /**
     * Removes one trailing '/' but keeps the root: "/sdcard/a/" gives "/sdcard/a", "/" stays "/",
     * and "/sdcard/a//" gives "/sdcard/a/".
     */
    public static String getRidOfLastPathSeperator(String orgPath){
        int index = orgPath.lastIndexOf("/");
        if ( index > 0  && index == orgPath.length()-1){
            return orgPath.substring(0,index);
        }
        return orgPath;
    }

    /**
     * Totals size, file and folder counts for a selection. Selected files are counted on the
     * calling thread, while folder contents are walked on a background thread that posts running
     * totals to a Handler. The totals live in the outer static fields, and m_oActiveThread marks
     * the one walker allowed to continue.
     */
    static public class FmFolderSize {

        /**
         * Static, so setPropertyFolderSizeCancel stops the walker of any instance; getFolderSize
         * sets it back to false.
         */
        static boolean m_bCanceled = false;
        /**
         * Volatile so a running walker sees at once that a newer call has replaced it and stops at
         * its next entry.
         */
        private static volatile Thread m_oActiveThread = null;
        IFolderSizeEventListener m_oIFolderSizeEventListener;
        
        Thread m_oFolderSizeThread = null;
        
        List<String> m_strFolderPath = new ArrayList<String>();
        
        /**
         * new Handler() binds to the creating thread's Looper, so an instance must be built on a
         * thread with a Looper, and the listener is called on that thread.
         */
        private Handler m_oHandler = new Handler(){

            public void handleMessage(Message msg) {

                switch(msg.what){
                    // Passes status 0, the byte total from obj and both counts from the Bundle to
                    // the listener.
                    case 1:     // size update
                        if (m_oIFolderSizeEventListener != null)
                            m_oIFolderSizeEventListener.onFolderSize(0, ((Long) msg.obj).longValue(), msg.getData().getLong("FileCount"), msg.getData().getLong("FolderCount"));
                    break;

                }
            }
        };

        
        /**
         * Resets the shared totals and counts each selected entry: folders add to the folder count
         * and files add their size. It then starts a walker for folder contents and returns 0 at
         * once, so results arrive only through the listener.
         */
        public long getFolderSize(IFolderSizeEventListener a_oEventListener, List<String> a_strFolderPath) {
            m_oIFolderSizeEventListener = a_oEventListener;
            m_strFolderPath.clear();
            m_strFolderPath = a_strFolderPath;
            
            m_nPropertySize  = 0;
            m_nFolderCount   = 0;
            m_nFileCount     = 0;
            
            // Clearing the active thread first makes any earlier walker stop at its next entry,
            // before the new thread is published below.
            m_oActiveThread = null;
            m_bCanceled = false;
            File oTemFile = null;
            
            int nFileSize = m_strFolderPath.size();
            
            for (int n = 0; n < nFileSize; n++) {
            
                oTemFile = new File(m_strFolderPath.get(n));
            
                if (oTemFile != null && oTemFile.exists() == true) {
                    
                    if (oTemFile.isDirectory() == true) { // if folder 
                        ++m_nFolderCount;
                    }else{
                        ++m_nFileCount;
                        m_nPropertySize += oTemFile.length();
                    }
                    
                }

            }
            
            m_oFolderSizeThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    File oTemFile;
                    
                    int nFileSize = m_strFolderPath.size();
                    
                    for (int n = 0; n < nFileSize; n++) {

                        oTemFile = new File(m_strFolderPath.get(n));

                        if (oTemFile != null && oTemFile.exists() == true) {
                            
                            if (oTemFile.isDirectory() == true) { // if folder
                                getFolderSize(oTemFile); // folder
                            }
                            
                        }
                    
                    }
                
                }
            });
            
            // The thread is published before start, so the new walker passes its own active-thread
            // check from its first entry.
            m_oActiveThread = m_oFolderSizeThread;
            m_oFolderSizeThread.start();
            
            return 0;
        }

        /**
         * Recursive walk of one folder. Entries whose names start with '.' are skipped along with
         * their contents. Each counted file adds its length and count, each folder adds to the
         * folder count and is entered, and every counted entry posts the current totals.
         */
        final void getFolderSize(File file) {
            
            if (file.exists() == true) {
                // Reached only for a plain file argument, which posts the current totals
                // unchanged.
                if (file.isDirectory() == false) { // if file
                    
                    Message msg = Message.obtain();;
                    msg.what = 1;
                    msg.obj = m_nPropertySize;
                    Bundle oBundle = new Bundle();
                    oBundle.putLong("FileCount", m_nFileCount);
                    oBundle.putLong("FolderCount", m_nFolderCount);
                    msg.setData(oBundle);
                    m_oHandler.sendMessage(msg);
                    
                }
                
                File[] fileList = file.listFiles();
                
                if(fileList != null) {
                	
                    for (int i = 0; i < fileList.length; i++) {

                        // Checked per entry, so a cancel or a newer getFolderSize call stops even
                        // a deep walk within one entry.
                        if (m_bCanceled == true || Thread.currentThread() != m_oActiveThread) {
                            break;
                        }
                        
                        if (fileList[i].isDirectory() == false) { // file
                            if(fileList[i].getName().charAt(0) != '.'){
                                m_nPropertySize = m_nPropertySize + fileList[i].length();
                                ++m_nFileCount;
                            
                                Message msg1 = Message.obtain();;
                                msg1.what = 1;
    
                                msg1.obj = m_nPropertySize;
                                Bundle oBundle1 = new Bundle();
                                oBundle1.putLong("FileCount", m_nFileCount);
                                oBundle1.putLong("FolderCount", m_nFolderCount);
                                msg1.setData(oBundle1);
                                m_oHandler.sendMessage(msg1);
                            }
                        } else { // folder
                            if(fileList[i].getName().charAt(0) != '.'){
                                ++m_nFolderCount;
                            
                                Message msg2 = Message.obtain();;
                                msg2.what = 1;
    
                                msg2.obj = m_nPropertySize;
                                Bundle oBundle2 = new Bundle();
                                oBundle2.putLong("FileCount", m_nFileCount);
                                oBundle2.putLong("FolderCount", m_nFolderCount);
                                msg2.setData(oBundle2);
                                m_oHandler.sendMessage(msg2);
                            
                                getFolderSize(fileList[i]); // folder
                            }
                        }
                    }
                }
            }
        }

        private void getFolderList(File file) {  //get subdirectory
            
            if( file.exists() == true && file.isDirectory() == true ){
                File[] fileList = file.listFiles();
                
                for(int i = 0; i < fileList.length; i++){
                    if( m_bCanceled == true) {break;}
                    
                    if( fileList[i].isDirectory() == true) {
                        getFolderList(fileList[i]);         // get subdirectory of directory
                    }
                }
            }
        }
        
        /**
         * Stops every running walker at its next entry; the next getFolderSize call clears the
         * flag again.
         */
        public static void setPropertyFolderSizeCancel(boolean a_bCanceled) {
            m_bCanceled = a_bCanceled;
        }
    }


    /**
     * Receives FmFolderSize's running totals on its handler's thread; a_nSize is in bytes, and
     * a_nStatus is 0 in every call made in this file.
     */
    public interface IFolderSizeEventListener {
        public void onFolderSize(int a_nStatus, long a_nSize, long a_nFileCount, long a_nFolderCount);
    }
}

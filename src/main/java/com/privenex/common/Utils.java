/*
 * Static helpers that the rest of the app calls for Handler messages, path and file-name parsing,
 * bitmap loading, locale and charset lookup, file copying and deletion, media scanning and window
 * orientation. Most methods keep no state. The exceptions are one Toast shared by the popup
 * methods so that a new message replaces the one shown, a build mode cached after the first
 * lookup, a Korean-to-English font-name table filled in a static block, and a template path list
 * that setTemplatePath fills once and getTemplatePath then reads by index.
 * getVoiceRecorderFileName writes times in the same date-and-time layout that
 * parseFileNameToRecordedTime parses back into local date and time formats. The media-scan helpers
 * send scanner broadcasts and then block the calling thread for up to one or two seconds.
 */
package com.privenex.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.privenex.SNote;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.MTPSyncManager;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class Utils {

	/**
	 * Values returned by getBuildMode: Q1_MODEL for one specific device model and P4_MODEL for
	 * every other one.
	 */
	public static final int P4_MODEL = 1;
	public static final int Q1_MODEL = 2;
	/**
	 * Cache for getBuildMode; -1 means not yet resolved, and once a positive value is stored it is
	 * returned without reading the device model again.
	 */
	private static int m_nBuild_mode = -1;

	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes, the free space isAvailableDeviceSpace requires.
	 */
	public static final int MIN_DISKSPACE = 10 * 1024 * 1024;

	/**
	 * One Toast shared by every popup method: the first call creates it with that call's context,
	 * and later calls cancel it if visible and reuse it with new text, so quick messages replace
	 * each other instead of queuing.
	 */
	private static Toast m_oToast = null;
	/**
	 * Absolute template background paths, filled once by setTemplatePath and read by index in
	 * getTemplatePath; it stays empty until setTemplatePath runs.
	 */
	private static ArrayList<String> m_arrTemplatePath = new ArrayList<String>();

	public static void showIme(Context context,View view) {
		InputMethodManager Imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		Imm.showSoftInput(view, 0);
	}

	/**
	 * Hides the soft keyboard of the window that owns the token, skipping the call when the input
	 * method reports that it is not active.
	 */
	public static void hideIme(Context context, IBinder windowToken) {
		InputMethodManager Imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(Imm.isActive()){
			Imm.hideSoftInputFromWindow(windowToken,0);
		}
	}

	/**
	 * Builds the message but does not send it; the message comes from the handler's pool with a
	 * Bundle holding one int under the given key, and the caller sends it. Unlike sendUserMessage,
	 * a null handler is not checked here and fails on obtainMessage.
	 */
	public static Message createMessage(Handler a_oHandler, int a_nMsg, String a_szText, int a_nValue) {
		Message msg = a_oHandler.obtainMessage();
		msg.what = a_nMsg;

		Bundle oBundle = new Bundle();
		oBundle.putInt(a_szText, a_nValue);
		msg.setData(oBundle);
		return msg;
	}

	/**
	 * Same as the single-int createMessage, but the Bundle carries two int entries; if both keys
	 * are equal, the second value overwrites the first.
	 */
	public static Message createMessage(Handler a_oHandler, int a_nMsg, String a_szText, int a_nValue, String a_szText2, int a_nValue2) {
		Message msg = a_oHandler.obtainMessage();
		msg.what = a_nMsg;

		Bundle oBundle = new Bundle();
		oBundle.putInt(a_szText, a_nValue);
		oBundle.putInt(a_szText2, a_nValue2);
		msg.setData(oBundle);
		return msg;
	}
	
	/**
	 * String counterpart of createMessage, with the value stored under a_szText.
	 */
	public static Message createMessage(Handler a_oHandler, int a_nMsg, String a_szText, String a_szValue) {
		Message msg = a_oHandler.obtainMessage();
		msg.what = a_nMsg;

		Bundle oBundle = new Bundle();
		oBundle.putString(a_szText, a_szValue);
		msg.setData(oBundle);
		return msg;
	}

	/**
	 * Builds a message with what = a_nMsg and one int under a_szText and queues it at once; a null
	 * handler makes the call do nothing.
	 */
	public static void sendUserMessage(Handler a_oHandler, int a_nMsg, String a_szText, int a_nValue) {

		if(a_oHandler != null) {
			Message msg = a_oHandler.obtainMessage();
			msg.what = a_nMsg;

			Bundle oBundle = new Bundle();
			oBundle.putInt(a_szText, a_nValue);
			msg.setData(oBundle);

			a_oHandler.sendMessage(msg);
		}
	}
	
	/**
	 * String counterpart of sendUserMessage; a null handler again makes the call do nothing.
	 */
	public static void sendUserMessage(Handler a_oHandler, int a_nMsg, String a_szText, String a_szValue) {
		if(a_oHandler != null) {
			Message msg = a_oHandler.obtainMessage();
			msg.what = a_nMsg;

			Bundle oBundle = new Bundle();
			oBundle.putString(a_szText, a_szValue);
			msg.setData(oBundle);

			a_oHandler.sendMessage(msg);
		}
	}

	/**
	 * Like sendUserMessage, but the message is delivered a_nDelay milliseconds from now;
	 * sendMessageDelayed counts uptime, so time in deep sleep is not included.
	 */
	public static void sendUserMessageDelayed(Handler a_oHandler, int a_nMsg, String a_szText, int a_nValue, int a_nDelay) {

		if(a_oHandler != null) {
			Message msg = a_oHandler.obtainMessage();
			msg.what = a_nMsg;

			Bundle oBundle = new Bundle();
			oBundle.putInt(a_szText, a_nValue);
			msg.setData(oBundle);

			a_oHandler.sendMessageDelayed(msg, a_nDelay);
		}
	}
	
	/**
	 * String counterpart of sendUserMessageDelayed, with the same null-handler check and delay.
	 */
	public static void sendUserMessageDelayed(Handler a_oHandler, int a_nMsg, String a_szText, String a_szValue, int a_nDelay) {

		if(a_oHandler != null) {
			Message msg = a_oHandler.obtainMessage();
			msg.what = a_nMsg;

			Bundle oBundle = new Bundle();
			oBundle.putString(a_szText, a_szValue);
			msg.setData(oBundle);

			a_oHandler.sendMessageDelayed(msg, a_nDelay);
		}
	}

	/**
	 * Two-int variant of sendUserMessage; equal keys leave only the second value in the Bundle.
	 */
	public static void sendUserMessage(Handler a_oHandler, int a_nMsg, String a_szText, int a_nValue, String a_szText2, int a_nValue2) {
		if(a_oHandler != null) {
			Message msg = a_oHandler.obtainMessage();
			msg.what = a_nMsg;

			Bundle oBundle = new Bundle();
			oBundle.putInt(a_szText, a_nValue);
			oBundle.putInt(a_szText2, a_nValue2);
			msg.setData(oBundle);

			a_oHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Sends the page index under "PageIndex" and the bitmap under "Thumbnail"; the receiving
	 * handler must read these exact keys.
	 */
	public static void sendThumbnailMessage(Handler a_oHandler, int a_nMsg, int a_nIndex, Bitmap a_oThumbnail) {
		if(a_oHandler != null) {
			Message msg = a_oHandler.obtainMessage();
			msg.what = a_nMsg;

			Bundle oBundle = new Bundle();
			oBundle.putInt("PageIndex",a_nIndex);
			oBundle.putParcelable("Thumbnail", a_oThumbnail);
			msg.setData(oBundle);

			a_oHandler.sendMessage(msg);
		}
	}

	/**
	 * Returns everything before the last '/', so "/a/b/c.txt" gives "/a/b" and "/x" gives an empty
	 * string; null, empty input or a name without '/' gives null.
	 */
	public static String getPath(String a_szFullPath) {
		String path = null;
		
		String szTmp = a_szFullPath;
		if ( a_szFullPath == null ||a_szFullPath.length() == 0) {
			return path;
		}

		if (szTmp.contains("/")) {
			szTmp = szTmp.substring(0, szTmp.lastIndexOf("/"));
			path = szTmp;
		}

		return path;
	}

	/**
	 * Returns the text after the last '/', so "/a/b/c.txt" gives "c.txt"; input with no '/' is
	 * returned unchanged, a path ending in '/' gives an empty string, and null or empty input
	 * gives null.
	 */
	public static String getFullName(String a_szFullPath) {
		String szTmp = a_szFullPath;
		if ( a_szFullPath == null ||a_szFullPath.length() == 0) {
			return null;
		}

		if (szTmp.contains("/")) {
			szTmp = szTmp.substring(szTmp.lastIndexOf("/") + 1, szTmp.length());
		}

		return szTmp;
	}

	/**
	 * Takes the name after the last '/' and strips the extension only when it is one of the listed
	 * office, text, PDF or hwp types, compared case-insensitively: "/d/Report.PDF" gives "Report",
	 * but "/d/photo.jpg" stays "photo.jpg". Null or empty input gives null.
	 */
	public static String getFileNameFromPath(String a_strFullPath) {

		String fileName = null;
		if (a_strFullPath == null ||a_strFullPath.length() == 0) {
			return null;
		}

		int nIndex = a_strFullPath.lastIndexOf('/');
		if (nIndex == -1) {
			// doesn't has separator ('/')
			fileName = a_strFullPath;
		} else {
			fileName = a_strFullPath.substring(nIndex + 1);
		}
		
		int nExtIndex = fileName.lastIndexOf('.');
		// Requiring nExtIndex > 0 keeps a name that starts with its only dot, such as ".pdf",
		// whole.
		if (nExtIndex > 0) {
			String szExt = fileName.substring((nExtIndex + 1), fileName.length());
			if (szExt.equalsIgnoreCase("docx") || 
				szExt.equalsIgnoreCase("doc") ||
				szExt.equalsIgnoreCase("xlsx") ||
				szExt.equalsIgnoreCase("xls") ||
				szExt.equalsIgnoreCase("pptx") ||
				szExt.equalsIgnoreCase("ppt") ||
				szExt.equalsIgnoreCase("pps") ||
				szExt.equalsIgnoreCase("txt") ||
				szExt.equalsIgnoreCase("pdf") ||
				szExt.equalsIgnoreCase("hwp") ) {
				fileName = fileName.substring(0, nExtIndex);
			} 
		}
		
		return fileName;
	}

	// get FileName with extention
	public static String getFileNameWithExtFromPath(String a_strFullPath) {

		// Same separator handling as getFileNameFromPath, but any extension is kept: "/d/a.pdf"
		// gives "a.pdf", and null or empty input gives null.
		String fileName = null;
		if (a_strFullPath == null ||a_strFullPath.length() == 0) {
			return null;
		}

		int nIndex = a_strFullPath.lastIndexOf('/');
		if (nIndex == -1) {
			// doesn't has separator ('/')
			fileName = a_strFullPath;
		} else {
			fileName = a_strFullPath.substring(nIndex + 1);
		}

		return fileName;
	}

	/**
	 * Maps a numeric document type to the extension used when saving, so 18 gives "docx" and 6
	 * gives "pdf"; any code without a case, such as 11 or 13, gives null.
	 */
	public static String getSaveExtByDocType(int a_nDocType){
		String ext = null;
		switch (a_nDocType) 
		{
			case 1:		ext = "ppt";		break;
			case 2:		ext = "doc";		break;
			case 3:		ext = "hwp";		break;
			case 4:		ext = "gul";		break;
			case 5:		ext = "xls";		break;
			case 6:		ext = "pdf";		break;
			case 7:		ext = "htm";		break;
			case 8:		ext = "html";		break;
			case 9:		ext = "mht";		break;
			case 10:	ext = "mhtml";		break;
			case 12:	ext = "txt";		break;
			case 18:	ext = "docx";		break;
			case 19:	ext = "pptx";		break;
			case 20:	ext = "xlsx";		break;
		}
		return ext;
	}

	/**
	 * Shows the input-range message with a_nMin and a_nMax substituted into the string resource
	 * through the shared toast; the generic parameter lets ints and floats be passed alike as
	 * format arguments.
	 */
	public static <T> void popupInputLimitationToast(Context a_oContext, T a_nMin, T a_nMax){
		String strMessage = a_oContext.getString(R.string.string_input_range_x_to_y, a_nMin, a_nMax);
		// The toast is created only once; later calls reuse it even when they pass a different
		// context.
		if(m_oToast == null)
		{
			m_oToast = Toast.makeText(a_oContext, strMessage, Toast.LENGTH_SHORT);
		}
		else
		{
			if(m_oToast.getView() != null && m_oToast.getView().isShown())
				m_oToast.cancel();

			m_oToast.setText(strMessage);
		}

		m_oToast.show();
	}
	
	/**
	 * Shows the fixed size-change message through the same shared toast; it differs from
	 * popupInputLimitationToast only in the string resource used.
	 */
	public static <T>void popupInputSizeChangeToast(Context a_oContext, T a_nValue) {

		String strMessage = a_oContext.getString(R.string.string_input_size_change);

		if ( m_oToast == null ) {
			
			m_oToast = Toast.makeText(a_oContext, strMessage, Toast.LENGTH_SHORT);
		} else {
			
			if( m_oToast.getView() != null && m_oToast.getView().isShown())
				m_oToast.cancel();

			m_oToast.setText(strMessage);
		}

		m_oToast.show();	
	}

	/**
	 * Cancels the shared toast only when it exists and its view is on screen; if no toast has been
	 * created yet, nothing happens.
	 */
	public static void hideInputLimitationToast(){
			
		if(m_oToast != null && m_oToast.getView() != null && m_oToast.getView().isShown())
			m_oToast.cancel();
	}

	/**
	 * One-argument overload: shows the max-length message with a_nMaxLength substituted, through
	 * the same shared toast and the same cancel-and-reuse steps.
	 */
	public static <T> void popupInputLimitationToast(Context a_oContext, T a_nMaxLength){
		String strMessage = a_oContext.getString(R.string.string_slidenote_max_length, a_nMaxLength);

		if(m_oToast == null)
		{
			m_oToast = Toast.makeText(a_oContext, strMessage, Toast.LENGTH_SHORT);
		}
		else
		{
			if(m_oToast.getView() != null && m_oToast.getView().isShown())
				m_oToast.cancel();

			m_oToast.setText(strMessage);
		}

		m_oToast.show();
	}

	/**
	 * Checks the country of the current configuration locale, not its language, ignoring case, so
	 * "en_KR" counts as Korean and "ko_US" does not; a null locale gives false.
	 */
	public static boolean isKoreanLocale(Activity a_oActivity)
	{
		Resources resource = a_oActivity.getResources();

	    Locale locale = resource.getConfiguration().locale; 

	    boolean bKorea = false;
	  
	    if ( locale != null )
	    {
	    	String szKey;
	    	szKey = locale.getCountry();   	
	    	if(szKey.equalsIgnoreCase("kr"))
	    		bKorea = true;
	    }  	
	    return bKorea;
	}

	/**
	 * Korean font face names mapped to their English names; it holds 28 entries, matching the
	 * initial capacity.
	 */
	private static HashMap<String, String> s_oFontFaceKrToEnMap = new HashMap<String, String>(28);
	static {
		s_oFontFaceKrToEnMap.put("굴림", "Gulim");
        s_oFontFaceKrToEnMap.put("굴림체", "Gulimche");
        s_oFontFaceKrToEnMap.put("궁서", "Gungsuh");
        s_oFontFaceKrToEnMap.put("궁서체", "Gungsuhche");
        s_oFontFaceKrToEnMap.put("돋움", "Dotum");
        s_oFontFaceKrToEnMap.put("돋움체", "Dotumche");
        s_oFontFaceKrToEnMap.put("맑은 고딕", "Malgun Gothic");
        s_oFontFaceKrToEnMap.put("바탕", "Batang");
        s_oFontFaceKrToEnMap.put("바탕체", "Batangche");
        s_oFontFaceKrToEnMap.put("새굴림", "Sae gulim");
        s_oFontFaceKrToEnMap.put("휴먼둥근헤드라인", "Human Dungeun Headline");
        s_oFontFaceKrToEnMap.put("휴먼매직체", "Human Magicche");
        s_oFontFaceKrToEnMap.put("휴먼모음T", "Human Moeum T");
        s_oFontFaceKrToEnMap.put("휴먼아미체", "Human Amiche");
        s_oFontFaceKrToEnMap.put("휴먼엑스포", "Human Expo");
        s_oFontFaceKrToEnMap.put("휴먼옛체", "Human Yetche");
        s_oFontFaceKrToEnMap.put("휴먼편지체", "Human Pyeonjiche");
        s_oFontFaceKrToEnMap.put("HY견고딕", "HY Gyeon Gothic");
        s_oFontFaceKrToEnMap.put("HY견명조", "HY Gyeon Myungjo");
        s_oFontFaceKrToEnMap.put("HY궁서B", "HY Gungsuh B");
        s_oFontFaceKrToEnMap.put("HY그래픽M", "HY Graphic M");
        s_oFontFaceKrToEnMap.put("HY목각파임B", "HY Mokgak Paim B");
        s_oFontFaceKrToEnMap.put("HY신명조", "HY Shin Myungjo");
        s_oFontFaceKrToEnMap.put("HY얕은샘물M", "HY Yateun Saemul M");
        s_oFontFaceKrToEnMap.put("HY엽서L", "HY Yeopseo L");
        s_oFontFaceKrToEnMap.put("HY엽서M", "HY Yeopseo M");
        s_oFontFaceKrToEnMap.put("HY중고딕", "HY Jung Gothic");
        s_oFontFaceKrToEnMap.put("HY헤드라인M", "HY Headline M");		
	}
	
	/**
	 * Returns the English name for a known Korean face and the input unchanged otherwise, so names
	 * already in English pass through; null input gives null, because HashMap.get(null) finds no
	 * entry.
	 */
	public static String getEnglishFontName(String a_strKoreanFontName)
    {
        String strEnglishFontName = s_oFontFaceKrToEnMap.get(a_strKoreanFontName);
        if(strEnglishFontName == null)
        	strEnglishFontName = a_strKoreanFontName;
        
        return strEnglishFontName;
    }

	/**
	 * Treats two extensions as compatible when they are equal ignoring case, or when the longer
	 * one starts with the shorter one's first three characters (case-sensitive) and has 'x' as its
	 * fourth character. So "doc"/"docx" and "xlsx"/"xls" match, but "doc"/"docm" and "doc"/"ppt"
	 * do not. A null argument or one shorter than 3 characters gives false.
	 */
	public static boolean isCompatibleExtType(String szOri, String szTar) {
		boolean isSame = false;
		
		if(szOri != null && szOri.length() >= 3 && szTar != null && szTar.length() >= 3)
		{
			if(szOri.length() > szTar.length())
			{
				if( false == szOri.regionMatches(0, szTar, 0, 3) )
					return false;
				
				isSame = (szOri.charAt(3) == 'x') ? true : false;
			}
			else if(szOri.length() < szTar.length())
			{
				if( false == szTar.regionMatches(0, szOri, 0, 3) )
					return false;
				
				isSame = (szTar.charAt(3) == 'x') ? true : false;
			}
			else
			{
				if(szOri.equalsIgnoreCase(szTar))
					isSame = true;
				else
					isSame = false;
			}
		}
		
		return isSame;
	}
	
	/**
	 * Maps a face name to a font file under /system/fonts by exact, case-sensitive match, and
	 * returns the default normal typeface for any other name; strFontFace must not be null.
	 */
	public static Typeface getFontTypeface(String strFontFace) {
		
		Typeface oTypeface;
		
		if (strFontFace.equals("Droid Sans Fallback"))
			oTypeface = Typeface.createFromFile("/system/fonts/DroidSansFallback.ttf");
		else if (strFontFace.equals("Droid Serif"))
			oTypeface = Typeface.createFromFile("/system/fonts/DroidSansFallback.ttf");
		else if (strFontFace.equals("Droid Sans Arabic"))
			oTypeface = Typeface.createFromFile("/system/fonts/DroidSansArabic.ttf");
		else if (strFontFace.equals("Droid Sans Mono"))
			oTypeface = Typeface.createFromFile("/system/fonts/DroidSansMono.ttf");
		else if (strFontFace.equals("Droid Sans"))
			oTypeface = Typeface.createFromFile("/system/fonts/DroidSans.ttf");
		
		else if (strFontFace.equals("Clockopia"))
			oTypeface = Typeface.createFromFile("/system/fonts/Clockopia.ttf");
		else if (strFontFace.equals("AndroidClock Solid"))
			oTypeface = Typeface.createFromFile("/system/fonts/AndroidClock_Solid.ttf");
		else if (strFontFace.equals("AndroidClock Highlight"))
			oTypeface = Typeface.createFromFile("/system/fonts/AndroidClock_Highlight.ttf");
		else if (strFontFace.equals("AndroidClock"))
			oTypeface = Typeface.createFromFile("/system/fonts/AndroidClock.ttf");
		
		else if (strFontFace.equals("Myriad Pro"))
			oTypeface = Typeface.createFromFile("/system/fonts/MyriadPro-Regular.otf");
		else if (strFontFace.equals("Minion Pro"))
			oTypeface = Typeface.createFromFile("/system/fonts/MinionPro-Regular.otf");
		else if (strFontFace.equals("HelveticaNeue"))
			oTypeface = Typeface.createFromFile("/system/fonts/Helvetica.ttf");
		else if (strFontFace.equals("HelveticaNeueRoman"))
			oTypeface = Typeface.createFromFile("/system/fonts/Helvetica.ttf");
		else if (strFontFace.equals("Georgia"))
			oTypeface = Typeface.createFromFile("/system/fonts/Georgia.ttf");
		else if (strFontFace.equals("Courier Std"))
			oTypeface = Typeface.createFromFile("/system/fonts/CourierStd.otf");
		else if (strFontFace.equals("Comic Sans MS"))
			oTypeface = Typeface.createFromFile("/system/fonts/Comic.ttf");
		else
			oTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL); 
			
		return oTypeface;	
	}
	
	/**
	 * Shortcut for getLocaleType, using the locale of the given resources' current configuration.
	 */
	public static int getCurrentLocaleType(Resources res) {
		return getLocaleType(res.getConfiguration().locale);
	}

	/**
	 * Turns a locale into the numeric code that getANSICharSet expects. It chooses first on the
	 * two-letter language from toString(), then on the full "lang_COUNTRY" string for regional
	 * variants: "zh_TW" gives 29, "zh_CN" gives 28 and "pt_BR" gives 31. Unlisted languages give
	 * 0. The locale string must have at least two characters for the substring call.
	 */
	public static int getLocaleType(Locale locale) {
		int nLocale = 0;
		String strLocaleCode = locale.toString();
		if(strLocaleCode != null)
		{
			String strKey = strLocaleCode.substring(0, 2);

			if(strKey.compareToIgnoreCase("ko") == 0 )
				nLocale = 1;
			else if(strKey.compareToIgnoreCase("zh") == 0 )
			{
				if(strLocaleCode.compareToIgnoreCase("zh_TW") == 0 )
					nLocale = 29;
				else if (strLocaleCode.compareToIgnoreCase("zh_HK") == 0 )
					nLocale = 30;
				else
					nLocale = 28;
			}
			else if(strKey.compareToIgnoreCase("pt") == 0 )
			{
				if(strLocaleCode.compareToIgnoreCase("pt_BR") == 0 )
					nLocale = 31;
				else
					nLocale = 17;
			}
			else if(strKey.compareToIgnoreCase("es") == 0 )
			{
				if(strLocaleCode.compareToIgnoreCase("es_MX") == 0 )
					nLocale = 32;
				else
					nLocale = 22;
			}
			else if(strKey.compareToIgnoreCase("fr") == 0 )
			{
				if(strLocaleCode.compareToIgnoreCase("fr_CA") == 0 )
					nLocale = 33;
				else if(strLocaleCode.compareToIgnoreCase("fr_CH") == 0 )
					nLocale = 39;
				else if(strLocaleCode.compareToIgnoreCase("fr_BE") == 0 )
					nLocale = 40;
				else
					nLocale = 8;
			}
			else if(strKey.compareToIgnoreCase("nl") == 0 )
			{
				if(strLocaleCode.compareToIgnoreCase("nl_BE") == 0 )
					nLocale = 35;
				else
					nLocale = 6;
			}
			else if(strKey.compareToIgnoreCase("de") == 0 )
			{
				if(strLocaleCode.compareToIgnoreCase("de_CH") == 0 )
					nLocale = 41;
				else
					nLocale = 9;
			}
			else if(strKey.compareToIgnoreCase("it") == 0 )
			{
				if(strLocaleCode.compareToIgnoreCase("it_CH") == 0 )
					nLocale = 42;
				else
					nLocale = 13;
			}
			else if(strKey.compareToIgnoreCase("ru") == 0 )
			{
				if(strLocaleCode.compareToIgnoreCase("ru_IL") == 0 )
					nLocale = 43;
				else
					nLocale = 25;
			}
			else if(strKey.compareToIgnoreCase("en") == 0 )
			{
				// Only four English regions get a code; any other English locale, such as "en_GB",
				// keeps 0, the same as an unlisted language.
				if(strLocaleCode.compareToIgnoreCase("en_US") == 0 )
					nLocale = 34;
				else if(strLocaleCode.compareToIgnoreCase("en_AU") == 0 )
					nLocale = 36;
				else if(strLocaleCode.compareToIgnoreCase("en_CA") == 0 )
					nLocale = 37;
				else if(strLocaleCode.compareToIgnoreCase("en_IE") == 0 )
					nLocale = 38;
			}
			else if(strKey.compareToIgnoreCase("ja") == 0 )
				nLocale = 44;
			else if(strKey.compareToIgnoreCase("bg") == 0 )
				nLocale = 2;
			else if(strKey.compareToIgnoreCase("hr") == 0 )
				nLocale = 3;
			else if(strKey.compareToIgnoreCase("cs") == 0 )
				nLocale = 4;
			else if(strKey.compareToIgnoreCase("da") == 0 )
				nLocale = 5;
			else if(strKey.compareToIgnoreCase("fi") == 0 )
				nLocale = 7;
			else if(strKey.compareToIgnoreCase("el") == 0 )
				nLocale = 10;
			else if(strKey.compareToIgnoreCase("hu") == 0 )
				nLocale = 11;
			else if(strKey.compareToIgnoreCase("is") == 0 )
				nLocale = 12;
			else if(strKey.compareToIgnoreCase("mk") == 0 )
				nLocale = 14;
			else if(strKey.compareToIgnoreCase("no") == 0 )
				nLocale = 15;
			else if(strKey.compareToIgnoreCase("pl") == 0 )
				nLocale = 16;
			else if(strKey.compareToIgnoreCase("sr") == 0 )
				nLocale = 19;
			else if(strKey.compareToIgnoreCase("sk") == 0 )
				nLocale = 20;
			else if(strKey.compareToIgnoreCase("sl") == 0 )
				nLocale = 21;
			else if(strKey.compareToIgnoreCase("sv") == 0 )
				nLocale = 23;
			else if(strKey.compareToIgnoreCase("tr") == 0 )
				nLocale = 24;
			else if(strKey.compareToIgnoreCase("ar") == 0 )
				nLocale = 26;
			else if(strKey.compareToIgnoreCase("iw") == 0 )
				nLocale = 27;
			else if(strKey.compareToIgnoreCase("kk") == 0 )
				nLocale = 45;
			else if(strKey.compareToIgnoreCase("lt") == 0 )
				nLocale = 46;
			else if(strKey.compareToIgnoreCase("lv") == 0 )
				nLocale = 47;
			else if(strKey.compareToIgnoreCase("et") == 0 )
				nLocale = 48;
			else if(strKey.compareToIgnoreCase("vi") == 0 )
				nLocale = 49;
		}	
		return nLocale;
	}

	/**
	 * Decodes the whole image from the descriptor, then scales it so that the longer side is at
	 * most 700 px while keeping the aspect ratio. For example, 1400 x 1000 becomes 700 x 500 (1000
	 * * 700 / 1400), while 600 x 400 is returned as decoded. Returns null when decoding fails.
	 */
	public static Bitmap getResizedImageFromFileDescriptor(ParcelFileDescriptor pfd) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap oBitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
		if( oBitmap == null )
			return null;
		options.outWidth  = oBitmap.getWidth();
		options.outHeight = oBitmap.getHeight();
		
		Bitmap orgBitmap = null;
		if(options.outWidth > 700 || options.outHeight > 700){
			
			if(options.outWidth >= options.outHeight) {
				// Integer arithmetic truncates, so 1000 x 333 gives a height of 333 * 700 / 1000 =
				// 233.
				options.outHeight = options.outHeight * 700 / options.outWidth;
				options.outWidth = 700;
			}
			else {
				options.outWidth = options.outWidth * 700 / options.outHeight;
				options.outHeight = 700;
			}
			
			orgBitmap = Bitmap.createScaledBitmap(oBitmap, options.outWidth, options.outHeight, true);
		}
		else
			orgBitmap = oBitmap;
		
		if( orgBitmap == null ) {
			return null;
		}
		
		return orgBitmap;
    }
	
	/**
	 * Loads an image file with its longer side limited to 700 px, then turns it upright from its
	 * EXIF orientation. A first pass reads only the bounds. Large images are then decoded with a
	 * power-of-two sample size and scaled to the exact target, and small ones are decoded
	 * directly. Returns null when decoding fails or memory runs out.
	 */
	public static Bitmap getResizedImageFromFilePath(String a_szFilePath) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(a_szFilePath, options);
		
		Bitmap orgBitmap = null;
		if(options.outWidth > 700 || options.outHeight > 700) {
			
			int sampling_width = options.outWidth;
			int sampling_height = options.outHeight;
			
			// The integer division runs before the log: a width of 2800 gives 2800 / 700 = 4 and
			// log2(4) = 2, so inSampleSize 2 decodes at 1400 wide before the final scale to 700. A
			// width of 1000 gives 1 and log2 0, which the decoder treats as no sampling.
			if (sampling_width >= sampling_height) {
				// 긴변이 max size 이하가 될때 까지 2^sampleSize 비율로 resize.
				options.inSampleSize = (int) (Math.log(sampling_width / 700) / Math.log(2));
				sampling_width = 700;
				sampling_height = options.outHeight * 700 / options.outWidth;
			}
			
			// For a landscape or square image, the first block has already set the width to 700
			// and a height of at most 700, so this block runs only for portrait images.
			if (sampling_width < sampling_height) {
				options.inSampleSize = (int) (Math.log(sampling_height / 700) / Math.log(2));
				sampling_width = options.outWidth * 700 / options.outHeight;
				sampling_height = 700;
			}
			
			options.inJustDecodeBounds = false;
			
			try {
				Bitmap tmpBitmap = BitmapFactory.decodeFile(a_szFilePath, options);
				if(tmpBitmap == null)
					return null;
			
				// 나머지 resizing.
				orgBitmap = Bitmap.createScaledBitmap(tmpBitmap, sampling_width, sampling_height, true);
				tmpBitmap.recycle();
				tmpBitmap = null;
				if(orgBitmap == null)
					return null;
			}
			catch( OutOfMemoryError e ) {
				e.printStackTrace();
				System.gc();
				orgBitmap = null;
				return null;
			}
		}
		else {
			try {
			// Images within 700 px on both sides are decoded at full size with default options.
			orgBitmap = BitmapFactory.decodeFile(a_szFilePath, null);
			if(orgBitmap == null) {
				return null;
			}
			}
			catch( OutOfMemoryError e ) {
				e.printStackTrace();
				System.gc();
				orgBitmap = null;
				return null;
			}	
		}
		
		// EXIF is read from the file path after decoding; any failure while reading it keeps the
		// unrotated bitmap.
		try {
			ExifInterface exif = new ExifInterface(a_szFilePath);
			int nExifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int nExifDegree = exifOrientationToDegress(nExifOrientation);
			orgBitmap = rotate(orgBitmap, nExifDegree);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return orgBitmap;
    }
	
	/**
	 * Rotates about the bitmap's centre by the given degrees, and recycles the input when a new
	 * bitmap is produced, so callers must use only the returned bitmap afterwards. Zero degrees or
	 * a null bitmap return the input as it is.
	 */
	public static Bitmap rotate(Bitmap bitmap, int degrees) 
	{
		if (degrees != 0 && bitmap != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
			try {
				Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				if (bitmap != converted) {
					bitmap.recycle();
					bitmap = converted;
				}
			} catch (OutOfMemoryError ex) { // 원본을 반환
				ex.printStackTrace();
			}
		}
		return bitmap;
	}
	
	/**
	 * Only the three rotate tags map to degrees; flipped, transposed and normal tags all give 0
	 * and leave the bitmap as it is.
	 */
	public static int exifOrientationToDegress(int a_nOrientation) {
		return a_nOrientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : 
			a_nOrientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : 
				a_nOrientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
	}

	/**
	 * Writes the bitmap in the given format and quality to path, creating missing parent folders
	 * and replacing any existing file. Returns false for a null or recycled bitmap, a path with no
	 * '/', or a file that cannot be opened, and true once the stream is flushed and closed.
	 */
	public static boolean bitmap2ImageFile(Bitmap bm, String path, Bitmap.CompressFormat a_oFormat, int a_nQuality) {
		
		boolean saved = false;
		
		if(bm == null || bm.isRecycled())
			return false;
		
		String szFolder = getPath(path);
		if(szFolder == null)
			return false;
		
		File oFile = new File(szFolder);	
		if(!oFile.exists())
			oFile.mkdirs();
		
		oFile = new File(path);
		if(oFile.exists())
			oFile.delete();
		
        FileOutputStream fOut; 
    	try {
    		fOut = new FileOutputStream(oFile);	
    	} 	catch (FileNotFoundException e) {
    		return saved;	
    	}
        
		bm.compress(a_oFormat, a_nQuality, fOut);
		
		try {
			fOut.flush();
			fOut.close();
			saved = true;	
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return saved;
	}

	/**
	 * Assumes 200 px per inch and 25.4 mm per inch, so 400 px is 50.8 mm, truncated to 50; results
	 * below 1 are raised to 1.
	 */
	public static int convertPxToMm(int px){
		return Math.max((int)(px * 25.4 / 200.0), 1);
	}

	public static int convertPxToCm(int px){
		// Divides by 10 in integers before applying the same scale: 400 px gives 40 * 25.4 / 200 =
		// 5.08, returned as 5, with a floor of 1.
		return Math.max((int)((px / 10) * 25.4 / 200.0), 1);
	}

	/**
	 * Inverse at 200 px per inch: 5 gives 50 * 200 / 25.4 = 393.7, truncated to 393, so a round
	 * trip through convertPxToCm does not give back the original pixels.
	 */
	public static int convertCmToPx(int cm){
		return (int)((cm * 10 ) * 200 / 25.4);
	}
	
	/**
	 * Unchecks the grid's current single-choice item if its position is within the item count;
	 * with nothing checked, getCheckedItemPosition reports a negative position and nothing
	 * changes.
	 */
	public static void clearChoice(GridView a_oView) {
		int nSelPosition = a_oView.getCheckedItemPosition();
		if(nSelPosition >=0 && nSelPosition < a_oView.getCount())
		{
			a_oView.setItemChecked(nSelPosition,false);
		}
	}

	/**
	 * Writes each UTF-16 char as lowercase hex with no zero padding, each followed by a space, so
	 * "A\n" gives "41 a ".
	 */
	public static String stringToHexa(String text)
	{
		StringBuffer buff = new StringBuffer(text.length() * 3); // 3 chars for each byte
		for (int i = 0; i < text.length(); i++)
		   buff.append(Integer.toHexString(text.charAt(i))).append(' '); // padding with null should work as well

		return buff.toString();
	}

	/**
	 * Maps a locale code from getLocaleType to the name of a Windows code page used as the ANSI
	 * charset; for example, 1 gives "windows-949".
	 */
	public static String getANSICharSet(int locale)
	{
		String charSet;
		switch( locale)
		{
		case 1 :	// KOREAN
			charSet = new String("windows-949");
			break;

		case 28 :	// CHINA
			charSet = new String("windows-936");
			break;
		case 3 :	// CROATIAN
		case 18 :	// ROMANI
		case 16 :	// POLISH
		case 21 :	// SLOVENIAN
		case 20 :	// SLOVAKIAN
		case 11 :	// HUNGARIAN
		case 19 :	// SERBIAN
		case 4 :	// CZECH
			charSet = new String("windows-1250");
			break;

		case 2 :	// BULGARIAN
		case 14 :	// MAKEDONIAN
		case 25:	// RUSSIAN
		case 43:	// RUSSIAN_IL
		case 45 :	// KAZAKH
			charSet = new String("windows-1251");
			break;
		case 6 :	// DUTCH 
		case 7 :	// FINNISH
		case 13 :	// ITALIAN
		case 9 :	// GERMAN
		case 8 :	// FRENCH
		case 33 :	// FRENCH CANADIAN
		case 22 :	// SPANISH
		case 40 :	//  French Belgian
		case 41 :	//  German Switzerland
		case 42 :	//  Italian Switzerland
		case 35 :	//  Dutch Belgian
		case 23 :	//  Swedish
		case 17 :	// PORTUGUESE
		case 15 :	// NORWEGIAN
		case 12 :	// ICELANDIC		
		case 31 :	//  Portuguese Brazilian
		case 32 :	//  Spanish Mexican
		case 5 :	// DANISH
			charSet = new String("windows-1252"); 
			break;

		case 10 :	// GREEK
			charSet = new String("windows-1253");
			break;
		case 24 :	// TURKISH
			charSet =  new String("windows-1254");
			break;
		case 27 :	// HEBREW
			charSet = new String("windows-1255");
			break;
		case 26 :	// ARABIC
			charSet =  new String("windows-1256");
			break;
		case 46 :	// LITHUANIAN		
		case 47 :	// LATVIAN
		case 48 :	// ESTONIAN		
			charSet =  new String("windows-1257");
			break;
		case 49 :	// VIETNAMESE			
			charSet = new String("windows-1258");
			break;
		case 29:	// Chinese (Taiwan)
		case 30:	// Chinese (Hong Kong)
			charSet = new String("windows-950");
			break;
		case 44 :	// Japanese
			charSet = new String("windows-932");
			break;
		default:	// GLOBAL
			// Codes without a case, including 0 and the English regional codes such as 34, use the
			// display name of the JVM default charset.
			charSet = Charset.defaultCharset().displayName();
			break;			
		}
		return charSet;
	}

	/**
	 * Rounds up to whole seconds and formats as mm:ss, or as hh:mm:ss once an hour is reached:
	 * 61,000 ms gives "01:01", 61,001 ms gives "01:02" and 3,600,500 ms gives "01:00:01". Hours of
	 * 100 or more print all their digits.
	 */
	public static String getTimeFromMillis(long millis)
	{
		int seconds = (int) Math.ceil(millis / 1000d);
		 
		int minutes = seconds / 60;
		int hours = minutes / 60;
		seconds %= 60;
		minutes %= 60;
		 
		String hour;
		if(hours < 10)
			hour = "0" + hours;
		else
			hour = String.valueOf(hours);
		 
		String min;
		if(minutes < 10)
			min = "0" + minutes;
		else
			min = String.valueOf(minutes);
		 
		String sec;
		if(seconds < 10)
			sec = "0" + seconds;
		else
			sec = String.valueOf(seconds);
		 
		return (hour.equals("00") ? min + ":" + sec : hour + ":" + min + ":" + sec);
	}
	
	/**
	 * Cuts at the last '.', so "a.b.txt" gives "a.b"; a text whose last dot is its first
	 * character, like ".hidden", or one with no dot is returned unchanged, and null or empty input
	 * gives null.
	 */
	public static String removeExt(String a_szText) {
		
		String result;
		if (a_szText == null || a_szText.length() == 0 )
			result = null;
		else {
			
			int nExtIndex = a_szText.lastIndexOf('.');
		    if( nExtIndex > 0 )		    	
		    	result = a_szText.substring(0, nExtIndex);
		    else
		    	result = a_szText;
		}
		    
		return result;
	}
	
	/**
	 * Reads a recording time back from a file name. The name, without folder and extension, must
	 * split into exactly three '_' parts and match a 12-hour date-and-time pattern with an AM/PM
	 * marker; it is then formatted with the user's date and time formats, joined by a space. A
	 * name that does not have three parts gives null. A parse failure returns the name without its
	 * extension.
	 */
	public static String parseFileNameToRecordedTime(Context a_oContext, String a_szFilePath) {
		
		String szFilename;
		
		if( a_szFilePath == null || a_szFilePath.length() == 0 )
			szFilename = null;
		else {
			
			szFilename = removeExt(getFullName(a_szFilePath));
			
		    String[] szString = szFilename.split("_");
		    if( szString.length != 3 )
		    	szFilename = null;
		    else {
		    	
		    	// US locale is used so that the "AM"/"PM" markers parse whatever the device
		    	// language is; "hh" expects a 12-hour value as getVoiceRecorderFileName writes it.
		    	SimpleDateFormat oDateFormat = new SimpleDateFormat("yyyy.MM.dd_hh-mm-ss_aa", Locale.US);
		    	try {
		    		
		    		Date oRecordedTime = oDateFormat.parse(szFilename);
		    		
		    		SimpleDateFormat oLocaledDateFormat = (SimpleDateFormat)DateFormat.getDateFormat(a_oContext);
		    		SimpleDateFormat oLocaledTimeSimple = (SimpleDateFormat)DateFormat.getTimeFormat(a_oContext);
		    		
		    		String szDate = oLocaledDateFormat.format(oRecordedTime);
		    		String szTime = oLocaledTimeSimple.format(oRecordedTime);
		    		
		    		szFilename = szDate + " " + szTime;
		    		
		    	} catch (ParseException e) {
		    		
		    		e.printStackTrace();
		    	}
		    }
		}
		
		return szFilename;
	}
	
	/**
	 * Copies the template asset for the given type into the cache directory as "<name>.snb" and
	 * returns that path. Any existing copy is deleted first, so every call writes a fresh copy
	 * from the Korean or the default asset folder, as SNote.isKoreanModel decides. Copy errors are
	 * printed and the path is still returned, so the file at it may be missing or partial.
	 */
	public static String getTemplateTempFilePath(Activity a_oActivity, CoCoreFunctionInterface.TemplateType a_eTemplateType) {

		AssetManager assets = a_oActivity.getResources().getAssets();
		File defaultDir = a_oActivity.getCacheDir();
		String strFileName = FmFileDefine.TEMPLATE_NAME_HASHMAP.get(a_eTemplateType)+".snb";
		String strTempPath = String.format("%s/%s", defaultDir, strFileName);
		
		File tempFile = new File(strTempPath);
		if( tempFile.exists() )
			tempFile.delete();
		
		// After the delete above this is true, unless the deletion failed, in which case the old
		// file is kept and nothing is copied.
		if( tempFile.exists() == false )
		{
			try {
				String strAssetPath;
				if( SNote.isKoreanModel() )
					strAssetPath = "templates_kr/" + strFileName; 
				else
					strAssetPath = "templates/" + strFileName; 
				
				InputStream oInputStream = assets.open(strAssetPath);
				FileOutputStream oOutputStream = new FileOutputStream(tempFile);
 

				byte[] aBuffer = new byte[1024];
				// Copies in 1 KB chunks until read reports the end of the stream with -1; a
				// zero-byte read also ends the loop.
				while ( true ) {
					
					int numRead = oInputStream.read(aBuffer);
					
					if ( numRead <= 0 )
						break;
					
					oOutputStream.write(aBuffer, 0, numRead);
				}
				
				oInputStream.close();
				oOutputStream.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return strTempPath;
	}

	/**
	 * Asks the media scanner to scan one file through a file-URI broadcast, then waits on the
	 * activity's monitor for up to 2 s so the scan has time to run; a notify on that monitor or an
	 * interrupt ends the wait sooner. The calling thread blocks for that time.
	 */
	public static void syncMediaStore(Activity a_oActivity, String szFilename) {
		
		CoLog.d("Utils", "MediaScan Request: " + szFilename);
		a_oActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + szFilename)));
		
		synchronized( a_oActivity ) {
			
			try {
				a_oActivity.wait(2000);
			} catch (InterruptedException e) {
			}
		}
	}
	
	/**
	 * Requests a scan of every entry in the folder, then waits once for up to 1 s. Names are
	 * appended directly to a_szDir, so the folder path must end with '/'. A null, missing or
	 * non-folder path returns at once. Entries are not filtered, so subfolders are sent as well.
	 */
	public static void syncMediaStoreDir(Activity a_oActivity, String a_szDir) {
		
		if( a_szDir == null )
			return;
		
		File oFile = new File(a_szDir);
		if (oFile.exists() == false || oFile.isDirectory() == false )
			return;
		
		String [] oFileList = oFile.list();
		for (String oSingle : oFileList) {
			CoLog.d("Utils", "MediaScan Request: " + a_szDir + oSingle);
			a_oActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + a_szDir + oSingle)));
		}
		synchronized( a_oActivity ) {
			
			try {
				a_oActivity.wait(1000);
			} catch (InterruptedException e) {
			}
		}
	}
	
	/**
	 * Requests a scan only for entries that exist, are regular files and are readable, then waits
	 * once for up to 1 s, even if every entry was skipped; a null or empty list returns at once.
	 */
	public static void syncMediaStoreFiles(Activity a_oActivity, ArrayList<String> a_szFiles) {
		
		if( a_szFiles == null || a_szFiles.size() == 0 )
			return;
		
		for (String oSingle : a_szFiles) {
			File oFile = new File(oSingle);
			if (oFile.exists() == false || oFile.isFile() == false || oFile.canRead() == false)
				continue;
			
			CoLog.d("Utils", "MediaScan Request: " + oSingle);
			a_oActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + oSingle)));
		}
		
		synchronized( a_oActivity ) {
			
			try {
				a_oActivity.wait(1000);
			} catch (InterruptedException e) {
			}
		}
	}
	
	/**
	 * Returns the ".snote_temp/" folder under the app cache, creating it if needed; the trailing
	 * '/' lets callers append a file name directly.
	 */
	public static String getDefaultTempDirectory(Context a_oContext) {
		
		String szCacheDir = a_oContext.getCacheDir() + "/" + ".snote_temp/";
		File oFile = new File(szCacheDir);
		if ( oFile.exists() == false )
			oFile.mkdirs();
		
		return szCacheDir;
	}
	
	/**
	 * Empty bodies for all three animation callbacks, so that a subclass overrides only the ones
	 * it needs.
	 */
	public static abstract class AnimationListenerAdapter implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {};

		@Override
		public void onAnimationRepeat(Animation animation) {};

		@Override
		public void onAnimationStart(Animation animation) {};
	}
	
	/**
	 * One listener type for both item clicks and long clicks, so a single object can be registered
	 * as both on an AdapterView.
	 */
	public interface OnItemActionListener extends AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {};
	
	/**
	 * Looks up the MediaStore files row whose DATA column equals the path exactly, and builds an
	 * images content URI from its _ID. Returns null when the resolver gives no cursor or no row
	 * matches.
	 */
	public static Uri getMediaUriFromPath(Context a_oContext, String a_szFilePath) {

	    Uri oUri = null;
	    
	    ContentResolver contentResolver =  a_oContext.getContentResolver();

	    Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), new String[]  { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + " = ?", new String[]{ a_szFilePath }, null);  
	    if (cursor != null) {
	        // moveToFirst is called before the count check; with no rows, id stays -1 and getLong
	        // is never reached.
	        cursor.moveToFirst();
	        
	        long id = -1;
	        if ( cursor.getCount() > 0 ) {
	        	int imageColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);  
	        	id = cursor.getLong(imageColumnIndex);  
	        }
	        
	        cursor.close();
	        
	        if( id != -1 ) {
	        	oUri = Uri.parse("content://media/external/images/media/" + id);  
	        }
	    }
	    
	    return oUri;
	}
	
	/**
	 * Runs the same query by path as getMediaUriFromPath, but places the _ID in the video media
	 * URI.
	 */
	public static Uri getVideoUriFromPath(Context a_oContext, String a_szFilePath) {

	    Uri oUri = null;
	    
	    ContentResolver contentResolver =  a_oContext.getContentResolver();

	    Cursor cursor = contentResolver.query(MediaStore.Files.getContentUri("external"), new String[]  { MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + " = ?", new String[]{ a_szFilePath }, null);  
	    if (cursor != null) {
	        cursor.moveToFirst();
	        
	        long id = -1;
	        if ( cursor.getCount() > 0 ) {
	        	int imageColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);  
	        	id = cursor.getLong(imageColumnIndex);  
	        }
	        
	        cursor.close();
	        
	        if( id != -1 ) {
	        	oUri = Uri.parse("content://media/external/video/media/" + id);  
	        }
	    }
	    
	    return oUri;
	}
	
	/**
	 * Copies a_szSrc to a_szDest through file channels in a single transferTo call, deleting any
	 * existing destination first. Returns false on any exception, and by then the old destination
	 * is already gone. With a_bMediaScan, the destination is scanned, which blocks for up to 2 s
	 * in syncMediaStore.
	 */
	public static boolean copyFile(Activity a_oActivity, String a_szSrc, String a_szDest, boolean a_bMediaScan) {
		
		File oSrc = new File(a_szSrc);
		File oDest = new File(a_szDest);
		if(oDest.exists())
			oDest.delete();
		
		// create a new destination file
		try {
			
			FileInputStream fis = new FileInputStream(oSrc);
			FileChannel fcIn = fis.getChannel();
			long size = fcIn.size(); // get the total bytes to be read 

			FileOutputStream fos = new FileOutputStream(oDest);
			FileChannel fcOut = fos.getChannel();
			fcIn.transferTo(0, size, fcOut);
			fcOut.close();
			fos.close();
			fcIn.close();
			fis.close();
		} catch (Exception e) {
			
			e.printStackTrace();
			return false;
		}
		
		if (a_bMediaScan)
			syncMediaStore(a_oActivity, a_szDest);
		
		return true;
	}
	
	/**
	 * Returns the text after the last '.', so "/d/a.txt" gives "txt"; a path whose last dot is at
	 * index 0, as in ".txt", a trailing dot, null or empty input gives null.
	 */
	public static String getExtensionFromFilePath(String a_szFilePath) {
		
		String szExt;
		
		if (a_szFilePath == null || a_szFilePath.length() == 0 || a_szFilePath.lastIndexOf('.') == 0) {
			
			szExt = null;
			return szExt;
		}
		
		szExt = a_szFilePath.substring((a_szFilePath.lastIndexOf('.') + 1), a_szFilePath.length());
		if (szExt.length() <= 0)
			szExt = null;
		
		return szExt;
	}
	
	/**
	 * Empties a folder without deleting it. Files directly inside are deleted with no report, and
	 * subfolders are removed through deleteFolder, which reports each deletion to MTPSyncManager.
	 * The folder must exist, since listFiles returns null otherwise and reading its length throws.
	 */
	public static void deleteFileInFolder(String a_strFolderName){
		
		 File oFolder = new File(a_strFolderName);
		 File[] oChildFile = oFolder.listFiles();
		
		 int nFileCount = oChildFile.length;
		 
		 if(nFileCount > 0){
			 for(int i=0; i<nFileCount; i++){
				 if(!oChildFile[i].isDirectory())
					 oChildFile[i].delete();
				 else
					 deleteFolder(oChildFile[i]);
				 
			 }
		 }
	}

	/**
	 * Deletes a folder depth-first, children first, because a directory can only be deleted once
	 * it is empty. Each successful file or folder deletion is reported to MTPSyncManager with its
	 * absolute path; a failed deletion is skipped and leaves its parent in place. A missing folder
	 * does nothing.
	 */
	public static void deleteFolder(File a_oTargetFolder){
		
		if(a_oTargetFolder.exists()){	
				 File[] oChildFile = a_oTargetFolder.listFiles();			
				 int nFileCount = oChildFile.length;			 
				 if(nFileCount > 0){
					 for(int i=0; i<nFileCount; i++){
						 if(!oChildFile[i].isDirectory()){
							 if ( oChildFile[i].delete() )
								 MTPSyncManager.updateItemDeleted( oChildFile[i].getAbsolutePath() );
						 }
						 else
							 deleteFolder(oChildFile[i]);
					 }
				 }
			
		    if (a_oTargetFolder.delete()) {
		    	MTPSyncManager.updateItemDeleted( a_oTargetFolder.getAbsolutePath() );
		    }
		}
	}
	
	/**
	 * Creates the folder and any missing parents when the path does not exist yet.
	 */
	public static void checkDir(String a_szPath) {
		
		File oFile = new File(a_szPath);
		if (oFile.exists() == false)
			oFile.mkdirs();
	}

	/**
	 * Builds dir + name + "_" + two-digit page + ext, and if that file exists, appends "(1)",
	 * "(2)" and so on until a free name is found. For example, "/s/", "note", ".png" and page 3
	 * give "/s/note_03.png", then "/s/note_03(1).png". a_szDir must end with '/', and a_szExt must
	 * include its dot.
	 */
	public static String getUniqueName(String a_szDir, String a_szFilename, String a_szExt, int nPage) {
		
		String szNameFormat = a_szDir + a_szFilename + "_" + "%02d" + a_szExt;
		String szName = String.format(szNameFormat, nPage);
		File oFile = new File(szName);
		if (oFile.exists() == true) {
			
			// The %1$ and %2$ indexes let one format string take the page number and the counter
			// in a fixed order.
			szNameFormat = a_szDir + a_szFilename + "_%1$02d(%2$d)" + a_szExt;
			
			int nCount = 1;
			do {
				
				szName = String.format(szNameFormat, nPage, nCount);
				oFile = new File(szName);
				nCount++;
			}
			while( oFile.exists() );
		}				
		
		return szName;
	}
	
	/**
	 * Tries dir + name + ext first, then adds "_1", "_2" and so on before the extension:
	 * "note.png", then "note_1.png", then "note_2.png".
	 */
	public static String getUniqueNameEx(String a_szDir, String a_szFilename, String a_szExt) {
		
		String szNameFormat = a_szDir + a_szFilename + a_szExt;
		String szName = szNameFormat;
		File oFile = new File(szName);
		if (oFile.exists() == true) {
			
			int nCount = 1;
			do {
				
				szName = a_szDir + a_szFilename + "_" + nCount + a_szExt;
				oFile = new File(szName);
				nCount++;
			}
			while( oFile.exists() );
		}			
		
		return szName;
	}

	/**
	 * Unlike getUniqueNameEx, numbering starts at once, with "note_1.png" and then "note_2.png"
	 * while each exists; the nCount++ in the first name makes the loop go on from 2.
	 */
	public static String getUniqueName(String a_szDir, String a_szFilename, String a_szExt) {
		
		int nCount = 1;
		String szName = a_szDir + a_szFilename + "_" + nCount++ + a_szExt;
		File oFile = new File(szName);
		if (oFile.exists() == true) {
			
			do {
				szName = a_szDir + a_szFilename + "_" + nCount++ + a_szExt;
				oFile = new File(szName);
			}
			while( oFile.exists() );
		}				
		
		return szName;
	}

	/**
	 * Removes one trailing newline and then any leading and trailing whitespace; null gives null.
	 */
	public static String removeWasteString(String a_szStr)
	{
		if(a_szStr == null)
			return null;
		
		String szTmp = a_szStr;
		if(szTmp.endsWith("\n"))
			szTmp = szTmp.substring(0, a_szStr.lastIndexOf("\n"));

		return szTmp.trim();
	}

	/**
	 * Returns the array position of the first entry equal to nCurrentPage, or -1 when none
	 * matches; a page number of 0 or less, or an empty array, gives -1 at once. For example, page
	 * 7 in {3, 7, 9} gives 1.
	 */
	public static int findPageIndex(int nCurrentPage, int[] a_nPageIndex) {

		if( nCurrentPage <= 0 || a_nPageIndex.length == 0 )
			return -1;
		
		for (int i = 0; i < a_nPageIndex.length; i++) {

			if (a_nPageIndex[i] == nCurrentPage) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Resolves the device model once and caches the result: the one named model gives Q1_MODEL,
	 * and any other non-empty model gives P4_MODEL. A null or empty model returns P4_MODEL without
	 * caching, so the check runs again on the next call.
	 */
	public static int getBuildMode()
	{
		if (m_nBuild_mode > 0)
			return m_nBuild_mode;

		String szModel = android.os.Build.MODEL;
		if (szModel != null && !szModel.isEmpty())
		{
			if (szModel.equals("GT-N7000"))
				m_nBuild_mode = Q1_MODEL;

			else
				m_nBuild_mode = P4_MODEL;

			return m_nBuild_mode;
		}
		return P4_MODEL;
	}

	/**
	 * A name made from the current time in the default locale, as two-digit year, day of month,
	 * hour 1-24, minutes, seconds and milliseconds; calls within the same millisecond give the
	 * same name.
	 */
	public static String getUniquePageName() {
		SimpleDateFormat date = new SimpleDateFormat("yyddkkmmssSSS");
		return date.format(System.currentTimeMillis());
	}

	/**
	 * True only for an existing, readable regular file; null or a folder gives false.
	 */
	public static boolean isFileAvailable( String a_oFilePath ) {
		if( a_oFilePath != null ) {
			File oFile = new File(a_oFilePath);
			if( oFile != null && oFile.isFile() && oFile.exists() && oFile.canRead() ) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Builds a voice memo name from the current local time: FmFileDefine.VOICE_MEMO_DEFAULT, then
	 * year.month.day_hour-minute-second with the hour on a 12-hour face, an "_AM" or "_PM" marker
	 * and ".amr". Hour 23 is written as 11 with "_PM", hour 12 as 12 with "_PM", and hour 0 stays
	 * 00 with "_AM".
	 */
	public static String getVoiceRecorderFileName()
	{
		Calendar cal = Calendar.getInstance();
		String timeText;

		// Calendar.MONTH counts from zero, hence the +1.
		timeText = String.format(Locale.US, "%04d.%02d.%02d_%02d-%02d-%02d", cal.get(Calendar.YEAR), ( cal.get(Calendar.MONTH )+1), cal.get(Calendar.DATE), (cal.get(Calendar.HOUR_OF_DAY) > 12 ? cal.get(Calendar.HOUR_OF_DAY) - 12 : cal.get(Calendar.HOUR_OF_DAY) ), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND ));

		return FmFileDefine.VOICE_MEMO_DEFAULT+timeText+(cal.get(Calendar.HOUR_OF_DAY) > 11 ? "_PM" : "_AM")+".amr";
	}

	/**
	 * True when the fixed folder path on external storage has at least MIN_DISKSPACE free;
	 * File.getFreeSpace returns 0 for a path that does not exist, which counts as not enough
	 * space.
	 */
	public static boolean isAvailableDeviceSpace()
	{
		File recFileDir = new File("/mnt/sdcard/S Note/");
		if(recFileDir.getFreeSpace() < MIN_DISKSPACE)
		{
			return false;
		}
		return true;
	}

	/**
	 * Index -1 gives a transparent 760 x 1000 PNG in the app cache, written on first use and
	 * reused afterwards. Any other index reads the list that setTemplatePath fills; an index out
	 * of range prints the exception and gives null.
	 */
	public static String getTemplatePath(int a_nindex)
	{
		String szPath = null;
		if(a_nindex == -1)
		{
			File file = new File(SNote.getInstance().getCacheDir(), "document_background.png");
			if(!file.exists()) {
				Bitmap oBitmap = Bitmap.createBitmap(760, 1000, Bitmap.Config.ARGB_8888);
				oBitmap.eraseColor(Color.TRANSPARENT);
				Utils.bitmap2ImageFile(oBitmap, file.getAbsolutePath(), Bitmap.CompressFormat.PNG, 100);
				oBitmap.recycle();
				file = new File(SNote.getInstance().getCacheDir(), "document_background.png");
			}

			szPath = file.getAbsolutePath();
		}else{
			try {
				szPath = m_arrTemplatePath.get(a_nindex);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return szPath;
	}

	/**
	 * Fills the template list once from the template_bg string array, prefixing every entry with
	 * a_sztemplateDir, which must end with '/'. Later calls leave the list as it is, even with a
	 * different folder.
	 */
	public static void setTemplatePath(String a_sztemplateDir)
	{
		if(m_arrTemplatePath.size() == 0)
		{
			String[] arrTemplates = SNote.getInstance().getResources().getStringArray(R.array.template_bg);

			for(String bg: arrTemplates)
			{
				m_arrTemplatePath.add(a_sztemplateDir + bg);
			}
		}

	}

	/**
	 * True for any release whose major version is 4, such as "4.0.3" or "4.4"; a first part that
	 * is not a number makes Integer.valueOf throw NumberFormatException.
	 */
	public static boolean isICSVersion() {

		boolean isIcs = false;
		if(Build.VERSION.RELEASE != null) {
			String version = Build.VERSION.RELEASE;
			String[] temp = version.split("\\.");
			if(temp.length > 0) {
				if(Integer.valueOf(temp[0]) == 4) {
					isIcs = true;
				}
			}
		}

		return isIcs;
	}
	/**
	 * The context must be an Activity whose getActionBar() is non-null; otherwise the cast or the
	 * call throws.
	 */
	public static void setActionBarHomeBtnDisable(Context context)
	{
		((Activity)context).getActionBar().setHomeButtonEnabled(false);
	}

	/**
	 * In landscape, ROTATION_0 (a device whose natural position is landscape) and ROTATION_90 lock
	 * normal landscape, ROTATION_180 and ROTATION_270 reverse landscape. In portrait, the
	 * Configuration value is passed through unchanged; it works because ORIENTATION_PORTRAIT and
	 * SCREEN_ORIENTATION_PORTRAIT are both 1.
	 */
	public static void requestFixOrientation(Activity a_oActivity)
	{
		int orientation = a_oActivity.getResources().getConfiguration().orientation;
		int rotation = a_oActivity.getWindowManager().getDefaultDisplay().getRotation();

		if(orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90)
            { //If the current landscape is normal landscape, need to apply normal landscape
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
		}

		// Locks the activity to the chosen orientation until the requested orientation is changed
		// again.
		a_oActivity.setRequestedOrientation(orientation);
	}

	/**
	 * Encodes the text to UTF-8 and decodes it back, so it returns text equal to the input and
	 * does no hex parsing; null text throws. The empty-string fallback applies only when the
	 * encoding is reported as unsupported.
	 */
	public static String hexaToString(String text)
	{
		String oString = null;
		try {
			byte[] utf8Bytes = text.getBytes("UTF8");
			oString = new String (utf8Bytes, "UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if(oString == null)
			oString = "";

		return oString;
	}

	/** True when the system's automatic sync, which note sync rides on, is on. */
	public static boolean checkEnableSnoteSync(Context a_oContext) {
		return ContentResolver.getMasterSyncAutomatically();
	}

	/** The part of the screen the activity's window can show. */
	public static Rect getCurrentAppRect(Activity a_oActivity) {
		Rect oRect = new Rect();
		a_oActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(oRect);
		return oRect;
	}

	/** The current time for default file names, e.g. 20121231_235959. */
	public static String getCurrentTimeString() {
		return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	}

	/**
	 * The window's present orientation as an ActivityInfo.SCREEN_ORIENTATION_* value, read from
	 * the configuration and the display rotation as requestFixOrientation reads them.
	 */
	public static int getCurrentWindowOrientation(Activity a_oActivity) {
		int rotation = a_oActivity.getWindowManager().getDefaultDisplay().getRotation();
		if(a_oActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			return rotation == Surface.ROTATION_270 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		return rotation == Surface.ROTATION_180 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	/**
	 * The first e-mail address of a contact: the one the contact uri names, or with no uri the
	 * one shown under a_szName. Null when it has none.
	 */
	public static String getEmailAddress(Context a_oContext, String a_szName, String a_szContactUri) {
		String szSelection;
		String szArg;
		// A contact uri is matched by CONTACT_ID taken from its last path segment, so a uri ending
		// in "/42" selects rows with contact id 42; without a uri, rows are matched by exact
		// display name.
		if(a_szContactUri != null) {
			szSelection = ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?";
			szArg = Uri.parse(a_szContactUri).getLastPathSegment();
		} else {
			szSelection = ContactsContract.CommonDataKinds.Email.DISPLAY_NAME + "=?";
			szArg = a_szName;
		}
		String szAddress = null;
		Cursor oCursor = a_oContext.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Email.DATA }, szSelection, new String[] { szArg }, null);
		if(oCursor != null) {
			// With several addresses, the first row the provider returns is used, since the query
			// gives no sort order.
			if(oCursor.moveToFirst())
				szAddress = oCursor.getString(0);
			oCursor.close();
		}
		return szAddress;
	}

	/** The file name without its folder and extension: "/a/b/note.snb" gives "note". */
	public static String getFileNamewithoutExtFromPath(String a_strFullPath) {
		String fileName = getFileNameWithExtFromPath(a_strFullPath);
		if(fileName == null)
			return null;
		int nExtIndex = fileName.lastIndexOf('.');
		// A name whose only dot is at index 0, like ".nomedia", is kept whole.
		return nExtIndex > 0 ? fileName.substring(0, nExtIndex) : fileName;
	}

	/** True while a hardware keyboard is attached and open. */
	public static boolean isAccessoryKeyboardState(Activity a_oActivity) {
		Configuration oConfig = a_oActivity.getResources().getConfiguration();
		return oConfig.keyboard != Configuration.KEYBOARD_NOKEYS && oConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
	}

	/**
	 * Deletes one file, or an empty folder, at the path; the delete result is ignored, and null
	 * does nothing.
	 */
	public static void deleteFile(String a_szPath) {
		if(a_szPath != null)
			new File(a_szPath).delete();
	}

	/** Dismisses the dialog if it is showing; one whose window is already gone is left as it is. */
	public static void safeDismiss(ProgressDialog a_oDialog) {
		if(a_oDialog != null && a_oDialog.isShowing()) {
			try {
				a_oDialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

}

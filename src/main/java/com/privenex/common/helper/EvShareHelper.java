/*
 * Builds and starts share, print and playback intents for note files, images and text. The
 * chooser-based senders set a single or multiple send by counting the stream URIs, set a type from
 * the constants below, and wrap the intent in a system chooser titled by a string resource.
 * Several methods offer a file by its media-store URI from Utils when one exists and fall back to
 * a file URI otherwise. The chooser-based senders and sharePdf catch and print launch failures;
 * printFiles, shareImageByBluetooth and playVideo start their activities without a catch.
 */
package com.privenex.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.privenex.common.Utils;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EvShareHelper {
	
	public static final String MIMETYPE_IMAGE					= "image/*";
	public static final String MIMETYPE_PDF						= "application/x-pdf";
	public static final String MIMETYPE_VNT						= "vnd.android.cursor.dir/vnd.google.note";
	public static final String MIMETYPE_PLAIN_TEXT				= "text/plain";
	public static final String MIMETYPE_SNOTE					= "application/snb";
	public static final String MIMETYPE_VIDEO					= "video/*";
	
	private static final String LOG_TAG							= "EvShareHelper";
	
	/**
	 * 텍스트 보내기.
	 * @param a_oContext
	 */
	public static void shareText(Context a_oContext, String a_szText, ArrayList<Uri> oRecordUri) {
		// The text is required: null or empty text sends nothing, even with URIs. oRecordUri must
		// be non-null. Two or more URIs go as a stream list with a multiple send, one goes as a
		// single stream, and none sends only the text.
		if (a_oContext != null &&
				a_szText != null && a_szText.length() != 0) {
			Intent oIntent = null;
			
			if(oRecordUri.size() > 1)
			{
				oIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
				oIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, oRecordUri);
			}
			else
			{
				oIntent = new Intent(android.content.Intent.ACTION_SEND);
				if(oRecordUri.size() == 1){
					oIntent.putExtra(Intent.EXTRA_STREAM, oRecordUri.get(0));
				}
			}
			
			// The type stays plain text even when streams are attached.
			oIntent.putExtra(Intent.EXTRA_TEXT, a_szText);
			oIntent.setType(MIMETYPE_PLAIN_TEXT);

			Intent wrapperIntent = Intent.createChooser(oIntent, a_oContext.getString(R.string.string_context_share));

			try{
				a_oContext.startActivity(wrapperIntent);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 현재 노트를 vnt로 보내기.
	 * @param a_oContext
	 */
	public static void shareVnt(Context a_oContext, ArrayList<Uri> a_oUris) {
		// a_oUris must be non-null; an empty list still starts a single send with no stream.
		if (a_oContext != null) {
			Intent oIntent = null;
			
			if(a_oUris.size() > 1)
			{
				oIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
				oIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, a_oUris);
			}
			else
			{
				oIntent = new Intent(android.content.Intent.ACTION_SEND);
				if(a_oUris.size() == 1){
					oIntent.putExtra(Intent.EXTRA_STREAM, a_oUris.get(0));
				}
			}
			
			oIntent.setType(MIMETYPE_VNT);
			
			Intent wrapperIntent = Intent.createChooser(oIntent, a_oContext.getString(R.string.string_context_share));
			
			try{
				a_oContext.startActivity(wrapperIntent);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 이미지 공유하기.
	 * @param a_oContext
	 * @param a_oPathList 공유할 이미지 파일들의 경로
	 */
	public static void shareImage(Context a_oContext, ArrayList<String> a_oPathList, ArrayList<Uri> a_oRecordPathList) {
		// Any path that is missing, not a regular file, or unreadable ends the whole share without
		// starting anything, so one bad path blocks every image.
		if (a_oContext != null &&
			a_oPathList != null && a_oPathList.size() != 0) {
			//validation check
			for (String szFilePath : a_oPathList) {
				File oCheckFile = new File(szFilePath);
				if(!oCheckFile.exists() || !oCheckFile.isFile() || !oCheckFile.canRead()){
					return;
				}
			}
			
			ArrayList<Uri> oUris = new ArrayList<Uri>(a_oPathList.size());
			
			for (String szPath : a_oPathList) {
				// The stream list keeps the order of the path list, and each path becomes its
				// media-store URI or else a file URI.
				Uri oUri = Utils.getMediaUriFromPath(a_oContext, szPath);
				if(oUri != null){
					oUris.add(oUri);
				} else {
					oUris.add(Uri.fromFile(new File(szPath)));
				}
			}
			
			// a_oRecordPathList must be non-null. Its URIs follow the images, so two images and
			// one recording make three streams and a multiple send.
			if(a_oRecordPathList.size() > 0)
			{
				for (Uri oRecordUri : a_oRecordPathList) {
					oUris.add(oRecordUri);
				}
			}
			
			//oIntent를 선언해주고
			Intent oIntent = null;
			//두개 이상이면,
			if (oUris.size() > 1) {
				//setMultiple 로 설정한다.
				oIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

				//그리고 nUri를 SendIntent에 싼다 (put)
				oIntent.putExtra(Intent.EXTRA_STREAM, oUris);
			} else {
				oIntent = new Intent(android.content.Intent.ACTION_SEND);
				
				if (oUris.size() == 1) {
					oIntent.putExtra(Intent.EXTRA_STREAM, oUris.get(0));
				}
			}
			
			// The image type is kept even when recording URIs are in the stream list.
			oIntent.setType(MIMETYPE_IMAGE);

			Intent wrapperIntent = Intent.createChooser(oIntent, a_oContext.getString(R.string.string_context_share));

			try{
				a_oContext.startActivity(wrapperIntent);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * 노트 파일 공유하기.
	 * @param a_oContext
	 * @param a_strPath
	 */
	public static void shareNote(Context a_oContext, ArrayList<String> a_strPath) {
		
		if (a_oContext != null &&
			a_strPath != null && a_strPath.size() != 0) {
			//validation check
			ArrayList<Uri> oUris = new ArrayList<Uri>(a_strPath.size());
			
			for (String szPath : a_strPath) {
				File oFile = new File(szPath);
				if(oFile.exists()){
					oUris.add(Uri.parse("file://" + szPath));
				}
			}
			
			if(oUris.size() == 0){
				return;
			}
			
			//oIntent를 선언해주고
			Intent oIntent = null;
			//두개 이상이면,
			if (oUris.size() > 1) {
				//setMultiple 로 설정한다.
				oIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

				//그리고 nUri를 SendIntent에 싼다 (put)
				oIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, oUris);
			} else {
				oIntent = new Intent(android.content.Intent.ACTION_SEND);
				
				if (oUris.size() == 1) {
					oIntent.putExtra(Intent.EXTRA_STREAM, oUris.get(0));
				}
			}
			oIntent.setType(MIMETYPE_SNOTE);

			Intent wrapperIntent = Intent.createChooser(oIntent, a_oContext.getString(R.string.string_context_share));

			try{
				a_oContext.startActivity(wrapperIntent);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * print하기.
	 * @param a_oActivity
	 * @param a_szDir
	 */
	public static void printFiles(Activity a_oActivity, String a_szDir) {
		// Only an existing directory is printed, and the directory itself is sent as the stream
		// URI. A null or empty path returns at once.
		if(a_szDir == null || a_szDir.length()== 0)
		{
			return ;
		}
		
		File oFile = new File(a_szDir);
		if(!oFile.exists() || !oFile.isDirectory())
		{
			return ;
		}
		
        // The action is a fixed string and there is no try around startActivity, so a device with
        // no handler throws ActivityNotFoundException to the caller.
        Intent intent = new Intent("com.sec.android.app.mobileprint.PRINT");

        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(oFile));
        intent.putExtra(Intent.EXTRA_TITLE, "S Note");

        a_oActivity.startActivity(intent);
	}
	
	/**
	 * 블루투스로 이미지 공유하기.
	 * @param a_oActivity
	 * @param a_szFilePath 공유할 이미지 파일의 경로
	 */
	public static boolean shareImageByBluetooth(Activity a_oActivity, String a_szFilePath) 
	{
		if(a_szFilePath == null || a_szFilePath.length() == 0)
		{
			return false;
		}
		File oFile = new File(a_szFilePath);
		if(!oFile.exists())	
		{
			return false;
		}
		boolean bRet = false;
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(EvShareHelper.MIMETYPE_IMAGE);
        // Finds the first activity that accepts an image send and whose class name contains the
        // Bluetooth package name. The send then targets it directly, so no chooser appears.
        final List<ResolveInfo> list = a_oActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        ResolveInfo oInfoBT  = null;
        for(ResolveInfo temp: list)
        {
        	if(temp.activityInfo.name.contains("com.android.bluetooth"))
        	{
        		oInfoBT = temp;
        		break;
        	}
        }
        // Returns false when the path is empty or missing or no such activity exists, and true
        // once the send has started.
        if(oInfoBT != null)
        {

        	Intent oIntentNew = new Intent();
            oIntentNew.setAction(Intent.ACTION_SEND);
            oIntentNew.setType(EvShareHelper.MIMETYPE_IMAGE);
            oIntentNew.setClassName(oInfoBT.activityInfo.packageName, oInfoBT.activityInfo.name);
            
            // Uses the media-store URI when one is known, otherwise a file URI built from the raw
            // path.
            Uri oUri = Utils.getMediaUriFromPath(a_oActivity, a_szFilePath);
            if(oUri == null)
            {
            	oIntentNew.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + a_szFilePath));
            }
            else
            {
            	oIntentNew.putExtra(Intent.EXTRA_STREAM, oUri);
            }
            a_oActivity.startActivity(oIntentNew);
            bRet = true;
        }
        return bRet;
	}

	/**
	 * video 재생.
	 * @param a_oActivity
	 * @param szFilepath 재생할 동영상 파일의 경로
	 */
	public static void playVideo(Activity a_oActivity, String szFilepath)
	{
		Intent oVideoIntent = new Intent();
		oVideoIntent.setAction(Intent.ACTION_VIEW);
		oVideoIntent.setType(MIMETYPE_VIDEO);
		// Intent.setData clears the type set above, so with a media URI the type comes from the
		// content URI. The fallback uses setDataAndType to keep the video type on the file URI.
		Uri oUri = Utils.getVideoUriFromPath(a_oActivity, szFilepath);
		if(oUri == null)
		{
			oVideoIntent.setDataAndType(Uri.parse("file://" + szFilepath), MIMETYPE_VIDEO);
		}
		else
		{
			oVideoIntent.setData(oUri);
		}
		a_oActivity.startActivity(oVideoIntent);
	}

	
	/**
	 * pdf 파일 보내기.
	 * @param a_oActivity
	 * @param szFilePath
	 */
	public static void sharePdf(Activity a_oActivity, String szFilePath) {
		// Sends one file as PDF without a chooser and without checking that the file exists; a
		// null path throws from the File constructor.
		Intent oSendIntent = new Intent();
		oSendIntent.setAction(Intent.ACTION_SEND);
		oSendIntent.setType(EvShareHelper.MIMETYPE_PDF);
		File oFile = new File(szFilePath);
		Uri oUri = Uri.fromFile(oFile);
		oSendIntent.putExtra(Intent.EXTRA_STREAM, oUri);
		try{
			a_oActivity.startActivity(oSendIntent);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}

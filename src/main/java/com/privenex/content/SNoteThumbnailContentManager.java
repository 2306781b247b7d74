/*
 * Caches SNB thumbnail images on disk and records where they are, one row per SNB file, in the
 * table reached through Provider.URI_THUMBNAIL. requestThumbnail first looks up the row; if its
 * stored time is not older than the file's, it decodes the cached cover and up to four page images
 * and posts them to the listener. Otherwise it drops the stale row and files and asks
 * SNoteUtilServiceManager to extract a cover and four images into temporary files.
 * contRequestThumbnail then runs on a worker thread: it stores a row, renames the files after the
 * row's ID and delivers the bitmaps, always calling the listener through the main looper.
 */
package com.privenex.content;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.privenex.SNote;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.database.FmSnbThumbnailItem;
import com.privenex.service.SNoteUtilServiceManager;
import com.privenex.service.data.MediaInfo;
import com.privenex.service.request.SNoteMediaRequest;
import com.privenex.service.request.SNoteRequest;
import com.privenex.thumbnail.ThumbnailResultListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * SNoteThumbnailContentManager 클래스
 * </pre>
 */
public class SNoteThumbnailContentManager {
	
	/**
	 * Return codes of sendResult; only DECODE_FAILED makes requestThumbnail retry, because a
	 * failed decode has already removed the cached row and files.
	 */
	public static final int SEND_RESULT_SUCCESS 		= 0;
	public static final int SEND_RESULT_FAILED 			= 1;
	public static final int SEND_RESULT_DECODE_FAILED 	= 2;
	
	/**
	 * Entry names inside the SNB file that the extraction request asks for; the page entries get a
	 * three-digit suffix, giving _001.jpg through _004.jpg.
	 */
	private static final String THUMBNAIL_IMAGE_IN_SNB 		= "snote/media/snb_thumbnailimage_";
	private static final String COVER_IMAGE_IN_SNB 			= "snote/media/snb_coverimage_039.png";
	private static final String COVER_IMAGE_FILE 			= "snb_coverimage_039.png";
	
	// Media에서 Thumbnail 요청시 고유한 번호를 부여하기 위함.
	private static int TEMP_THUMBNAIL_ID = 0;
	
	/**
     * @note Thumbnail 요청. caching된게 있으면 caching된 썸네일을 가져옴 
	 * @param context
	 * @param a_strSnbPath
	 * @param a_oResultListener
     */
	public synchronized static void requestThumbnail(final Context context, final String a_strSnbPath, final ThumbnailResultListener a_oResultListener)
	{
		// With no context nothing is looked up or requested, and the listener is not called.
		if (context == null)
		{
			return;
		}
			
		
		// SNB 파일이 수정되었는지를 확인한다, 수정되지 않았을 경우 DB에서 위치 정보를 가져와 썸네일을 바로 읽습니다.
		FmSnbThumbnailItem oThumbnailItem = get(context, SNoteThumbnailContentHelper.buildQuery(SNoteThumbnailContentHelper.GET, a_strSnbPath));

		File oSNBFile = new File(a_strSnbPath);
			
		// File.lastModified returns 0 for a file that does not exist, so in that case any cached
		// row with a non-negative time counts as current.
		long nSnbFileUpdateTime = oSNBFile.lastModified();
		
		ArrayList<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();
		String szCoverThumbnail = null;

		
		if (oThumbnailItem != null )
		{
			boolean bValidInfo = true;
			// A row is reused only when its stored time is at least the file's current time:
			// stored 1000 against file 1000 is reused, while stored 999 against 1000 is rebuilt.
			if(oThumbnailItem.m_nModifiedTime >= nSnbFileUpdateTime )
			{
				szCoverThumbnail = getCoverFilePath(oThumbnailItem.m_strThumbnailPath);
				// Cached page images are indexes 0 to 3 derived from the stored base path, and
				// missing ones are skipped. A base path without a dot, such as the empty value
				// written before the ID is known, yields null, stops the loop and leaves the list
				// empty.
				for(int i = 0 ; i < 4 ; i++)
				{
					String strThumbnailFilePath = getThumbnailFilePath(oThumbnailItem.m_strThumbnailPath, i);
					if( strThumbnailFilePath == null )
						break;
				
					File oFile = new File(strThumbnailFilePath);
					if( oFile.exists() )
					{
						MediaInfo oInfo = new MediaInfo();
						oInfo.m_strPath = strThumbnailFilePath;
						mediaInfoList.add(oInfo);
					}
				}
				// With no page image on disk the row is treated as stale, even when the cover file
				// exists.
				if( mediaInfoList.size() == 0 ){
					bValidInfo = false;				
				}				
			}
			else
			{	
				bValidInfo = false;				
			}
			if( bValidInfo ){
				int nResult = SEND_RESULT_SUCCESS;
				// The cover is sent on its own first and only when its file exists; nResult stays
				// SUCCESS when the cover is skipped.
				if( FmFileUtil.isExist(szCoverThumbnail) )
					nResult = sendResult(context, true, a_strSnbPath,szCoverThumbnail, a_oResultListener);
				
				if( nResult != SEND_RESULT_DECODE_FAILED ){
					nResult = sendResult(context, true, a_strSnbPath,mediaInfoList, a_oResultListener);
				}
				
				// A decode failure inside sendResult has already called deleteWithFile, so this
				// call normally finds no row and goes on to extraction. Java monitors are
				// reentrant, so the synchronized method may call itself here.
				if( nResult == SEND_RESULT_DECODE_FAILED ){
					requestThumbnail(context,a_strSnbPath, a_oResultListener);
				}
				return;
			}
				
			// The row is removed by SNB path before its files, using the base path still held in
			// oThumbnailItem.
			delete(context,oThumbnailItem.m_strPath);
			deleteThumbnailFiles(oThumbnailItem.m_strThumbnailPath);
		}
		
		// The cover is listed first, then pages 1 to 4. Each output path joins the class-wide
		// counter with the current time, for example 5_<millis> and then 6_<millis>, so every
		// entry gets a distinct temporary file.
		MediaInfo oCoverInfo = new MediaInfo();
		oCoverInfo.m_strContent = COVER_IMAGE_IN_SNB;
		oCoverInfo.m_strPath = "/data/data/com.sec.android.app.snotebook/thumbnails/" + TEMP_THUMBNAIL_ID++ + "_" + System.currentTimeMillis();
		mediaInfoList.add(oCoverInfo);
		for(int i = 1 ; i <= 4 ; i++)
		{
			MediaInfo oInfo = new MediaInfo();
			oInfo.m_strContent = THUMBNAIL_IMAGE_IN_SNB+ String.format("%03d", i) + ".jpg";
			oInfo.m_strPath = "/data/data/com.sec.android.app.snotebook/thumbnails/" + TEMP_THUMBNAIL_ID++ + "_" + System.currentTimeMillis();
			mediaInfoList.add(oInfo);
		}
			
		// 썸네일 정보가 없으면 서비스에 요청하여 SNB 파일에서 썸네일을 반출합니다.
		SNoteRequest oRequest = new SNoteMediaRequest(a_strSnbPath, mediaInfoList, a_oResultListener, new Handler(context.getMainLooper()){
			// The handler runs on the main looper. Message code 0 moves the renaming and decoding
			// onto a new thread that uses the application context, and other codes are ignored
			// here.
			@Override
			public void handleMessage(Message msg)
			{
				final SNoteMediaRequest oRequest = (SNoteMediaRequest)msg.obj;
				switch (msg.what) {
				case 0:
				{
					new Thread(new Runnable() {
						public void run() {
							contRequestThumbnail(SNote.getInstance().getApplicationContext(), true, oRequest.getPath(), oRequest.getList(), oRequest.getResultListener());
						}
					}).start();
				}
				break;
				default:
				break;
				}
			}
		});
		// The request is handed over and this method returns at once; results arrive later through
		// the handler.
		SNoteUtilServiceManager.instance().request(context, oRequest);
	}

	/**
	 * Base path for a row ID, for example ID 7 gives .../thumbnails/7.png; the cover and page file
	 * names are derived from it.
	 */
	private static String getThumbnailBasePath(long a_nID)
	{
		return "/data/data/com.sec.android.app.snotebook/thumbnails/" + String.valueOf(a_nID) + ".png";
	}
	
	
	/**
	 * Replaces everything from the last dot with _thumbnail<index>.png, using
	 * Provider.THUMBNAIL_PATH, so base .../7.png with index 2 gives .../7_thumbnail2.png. A base
	 * with no dot gives null. Changing THUMBNAIL_PATH changes these file names, so files cached
	 * under the old names are no longer found.
	 */
	private static String getThumbnailFilePath(String a_strBasePath, int a_nIndex)
	{
		int nLastPointIndex = a_strBasePath.lastIndexOf('.');
		if(nLastPointIndex == -1)
		{
			return null;
		}
		
		return a_strBasePath.substring(0, nLastPointIndex) + "_" + SNoteContentSpec.Provider.THUMBNAIL_PATH + a_nIndex + ".png";
	}
	
	/**
	 * Same derivation with the suffix _cover.png, so .../7.png gives .../7_cover.png.
	 */
	private static String getCoverFilePath(String a_strBasePath)
	{
		int nLastPointIndex = a_strBasePath.lastIndexOf('.');
		if(nLastPointIndex == -1)
		{
			return null;
		}
		
		return a_strBasePath.substring(0, nLastPointIndex) + "_" + "cover" + ".png";
	}
	
	/**
	 * Deletes the four page files and the cover derived from the base path; File.delete only
	 * returns false for a missing file, so absent files cause no error.
	 */
	private static void deleteThumbnailFiles(String a_strBasePath)
	{
		for(int i = 0 ; i < 4 ; i++)
		{
			String strFileName = getThumbnailFilePath(a_strBasePath, i);
			
			if(strFileName != null)
			{
				File oThumbnailFile = new File(strFileName);
				oThumbnailFile.delete();
			}
		}
		
		String strFileName = getCoverFilePath(a_strBasePath);
		
		if(strFileName != null)
		{
			File oThumbnailFile = new File(strFileName);
			oThumbnailFile.delete();
		}
	}
	
	
	/**
	 * Called after the service has extracted the images into the temporary paths in a_oResultList;
	 * a false a_bSuccess does nothing. The row is inserted first with an empty thumbnail path so
	 * the provider assigns an ID, then the files are renamed after that ID, and only then is the
	 * path filled in. Until that update, a lookup sees the empty path and treats the row as stale.
	 */
	static void contRequestThumbnail(final Context context, final boolean a_bSuccess, final String a_strSnbPath, final List<MediaInfo> a_oResultList, final ThumbnailResultListener a_oResultListener)
	{
		if(a_bSuccess)
		{		
			File oFile = new File(a_strSnbPath);
			long nSnbFileUpdateTime = oFile.lastModified();
			
			// 먼저 업데이트 시간과 함께 저장해 현재 ID를 가져옵니다.
			FmSnbThumbnailItem oThumbnailItem = new FmSnbThumbnailItem();
			
			oThumbnailItem.m_nModifiedTime = nSnbFileUpdateTime;
			oThumbnailItem.m_strPath = a_strSnbPath;
			oThumbnailItem.m_strThumbnailPath = "";
			
			Uri oUri = insert(context,oThumbnailItem);
			long nID = -1;
			if( oUri != null ){
				// The new row's ID is the last segment of the returned URI, so .../thumbnail/7
				// gives 7.
				nID = Long.valueOf(oUri.getLastPathSegment());
			}
			// Without an ID the temporary files are removed, and this method returns without
			// calling the listener.
			if( nID == -1 ){
				for(MediaInfo oInfo : a_oResultList)
				{
					File oOldFile = new File(oInfo.m_strPath);
					oOldFile.delete();
					oOldFile.getParentFile().delete();
				}				
				return;
			}

			// 만약 ID 값을 가져왔으면 실제 썸네일 파일명과 주소를 설정하고 파일명을 변경합니다.
			String strBaseThumbnailPath = getThumbnailBasePath(nID);
			
			MediaInfo oCoverInfo = null;
			int nIndex = 0;
			// An entry whose m_strContent equals COVER_IMAGE_FILE gets the cover name; every other
			// entry takes the next page index from 0, so four pages become _thumbnail0 to
			// _thumbnail3, matching what requestThumbnail reads back. Each m_strPath is
			// overwritten so that later decoding reads the renamed file.
			for(MediaInfo oInfo : a_oResultList)
			{
				String strOldPath = oInfo.m_strPath;
				String strNewPath;
				
				if(COVER_IMAGE_FILE.equals(oInfo.m_strContent))
				{
					strNewPath = getCoverFilePath(strBaseThumbnailPath);
					oCoverInfo = oInfo;
				}
				else
				{
					strNewPath = getThumbnailFilePath(strBaseThumbnailPath, nIndex++);
				}
					
				File oOldFile = new File(strOldPath);
				File oNewFile = new File(strNewPath);
					
				oOldFile.renameTo(oNewFile);	
				oOldFile.getParentFile().delete();
				
				oInfo.m_strPath = strNewPath;
			}
			
			// 마지막으로 DB 주소를 삽입합니다.
			ContentValues oValue = new ContentValues();
			// Stores the base path, not a file path; requestThumbnail rebuilds the individual file
			// names from it.
			oValue.put(SNoteContentSpec.Thumbnail.FIELD_THUMBNAIL_PATH, strBaseThumbnailPath);
			
			updateValue(context, oValue, SNoteThumbnailContentHelper.buildQuery(SNoteThumbnailContentHelper.GET_FROM_ID, Long.toString(nID)));
			
			// The cover is sent alone and taken out of the list so it is not decoded again as a
			// page image.
			if( oCoverInfo != null ){
				sendResult(context, a_bSuccess, a_strSnbPath, oCoverInfo.m_strPath, a_oResultListener);
				a_oResultList.remove(oCoverInfo);
			}
			sendResult(context, a_bSuccess, a_strSnbPath, a_oResultList, a_oResultListener);
		}
	}
	
	/**
	 * Decodes every file before delivering anything. The first file that fails to decode removes
	 * the row and all cached files for the SNB and returns DECODE_FAILED without calling the
	 * listener. A null listener or an empty list gives FAILED.
	 */
	private static int sendResult(final Context context,final boolean a_bSuccess,final String a_strSnbPath, final List<MediaInfo> a_oResultList,final ThumbnailResultListener a_oResultListener)
	{
		if(a_oResultListener != null)
		{
			final ArrayList<Bitmap> thumbnailList = new ArrayList<Bitmap>();
			if( a_oResultList != null ){
				for(MediaInfo mediaInfo : a_oResultList)
				{
					Bitmap oBitmap = BitmapFactory.decodeFile(mediaInfo.m_strPath);
	
					if(oBitmap == null){
						Log.d("SNoteProvider", "Thumbnail Bitmap NULL");
						deleteWithFile(context,a_strSnbPath);
						return SEND_RESULT_DECODE_FAILED;
					}
					thumbnailList.add(oBitmap);
				}
			}
			
			if(thumbnailList.size() > 0){
				// Bitmaps are decoded on the calling thread and only the listener call is posted
				// to the main looper; the last argument is 1 for success and 0 otherwise.
				new Handler(context.getMainLooper()).post(
					new Runnable()
					{
						public void run() {
							a_oResultListener.onLoadThumbnail(0, a_strSnbPath, thumbnailList, (a_bSuccess ? 1 : 0));
						}
					});
				return SEND_RESULT_SUCCESS;
			}
		}
		return SEND_RESULT_FAILED;
	}
	/**
	 * Single-image variant used for the cover: a null path, a null listener or a missing file
	 * gives FAILED, and a file that fails to decode clears the cache for the SNB and gives
	 * DECODE_FAILED.
	 */
	private static int sendResult(final Context context,final boolean a_bSuccess,final String a_strSnbPath, final String a_strThumbnailPath,final ThumbnailResultListener a_oResultListener)
	{
		if( a_strThumbnailPath == null )
			return SEND_RESULT_FAILED;
		
		if(a_oResultListener != null && FmFileUtil.isExist(a_strThumbnailPath))
		{
			final Bitmap oBitmap = BitmapFactory.decodeFile(a_strThumbnailPath);
			
			if(oBitmap == null){
				deleteWithFile(context,a_strSnbPath);
				return SEND_RESULT_DECODE_FAILED;
			}
			
			new Handler(context.getMainLooper()).post(
				new Runnable()
				{
					public void run() {
						a_oResultListener.onLoadThumbnail(0, a_strSnbPath, oBitmap, (a_bSuccess ? 1 : 0));
					}
				});
			return SEND_RESULT_SUCCESS;			
		}
		return SEND_RESULT_FAILED;		
	}	
	/**
	 * Returns the provider's URI for the new row, or null when the insert throws;
	 * contRequestThumbnail treats null as failure.
	 */
	public synchronized static Uri insert(Context context,FmSnbThumbnailItem fmSnbThumbnailItem) {

		ContentResolver oContentResolver = context.getContentResolver();
		String strURI = SNoteContentSpec.Provider.URI_THUMBNAIL;

		ContentValues values = new ContentValues();

		values.put(SNoteContentSpec.Thumbnail.FIELD_PATH, fmSnbThumbnailItem.m_strPath);
		values.put(SNoteContentSpec.Thumbnail.FIELD_THUMBNAIL_PATH, fmSnbThumbnailItem.m_strThumbnailPath);
		values.put(SNoteContentSpec.Thumbnail.FIELD_LAST_MODIFIED, fmSnbThumbnailItem.m_nModifiedTime);		
		
		Uri retUri = null;
		try {
			retUri = oContentResolver.insert(Uri.parse(strURI), values);
		} catch (Exception e) {
		}
		
		return retUri;
	}	
	public synchronized static boolean delete(Context context,String a_strDBPath) {

		ContentResolver oContentResolver = context.getContentResolver();
		String strURI = SNoteContentSpec.Provider.URI_THUMBNAIL;		
		
		String strWhere = null;
		// A null path leaves the selection null, so the provider receives no filter at all.
		if( a_strDBPath != null )
			strWhere = SNoteContentSpec.Thumbnail.FIELD_PATH + " = \"" + SNoteThumbnailContentHelper.escapeQuoted(a_strDBPath) + "\"";		

		boolean bResult = false;
		// True only means the call did not throw; the count of deleted rows is not checked, so
		// deleting a row that does not exist also returns true.
		try {
			oContentResolver.delete(Uri.parse(strURI), strWhere, null);	
			bResult = true;
		} catch (Exception e) {
		}
		return bResult;
	}
	
	/**
	 *  @note 썸네일 테이블의 업데이트 쿼리를 수행합니다.
	 *  @param values 변경할 값을 가진 ContentValues
	 *  @param selection 업데이트할 대상의 조건
	 *  @return 정상 수행시 true, 실패시 false
	 */	
	public synchronized static boolean updateValue(Context context,ContentValues values,String selection)
	{
		// Construct a content resolver
		ContentResolver oContentResolver = context.getContentResolver();
		String strURI = SNoteContentSpec.Provider.URI_THUMBNAIL;	

		boolean bResult = false;
		try {
			oContentResolver.update(Uri.parse(strURI), values, selection, null);
			bResult = true;
		} catch (Exception e) {
		}
		return bResult;
	}	
	
	/**
	 * Reads only the first matching row. A null context or a null cursor gives null, and the
	 * cursor is closed in finally.
	 */
	public synchronized static FmSnbThumbnailItem get(Context context,String selection){		
		
		if(context == null) {
			return null;
		}        		
		ContentResolver oContentResolver = context.getContentResolver();
		String strURI = SNoteContentSpec.Provider.URI_THUMBNAIL;
		Cursor oCursor = null;
		
    	FmSnbThumbnailItem oInfo = new FmSnbThumbnailItem(); 
		try
		{
			oCursor = oContentResolver.query(Uri.parse(strURI), null, selection, null, null );
			if( oCursor == null ){
				return null;
			}
			// 첫 행만 읽는다. 행이 없으면 예외가 발생해 null을 반환한다.
			oCursor.moveToNext();
			
			oInfo.m_nID           		= oCursor.getLong(oCursor.getColumnIndex(SNoteContentSpec.Thumbnail.FIELD_PKEY));
			oInfo.m_nModifiedTime       = oCursor.getLong(oCursor.getColumnIndex(SNoteContentSpec.Thumbnail.FIELD_LAST_MODIFIED));								
			oInfo.m_strPath          	= oCursor.getString(oCursor.getColumnIndex(SNoteContentSpec.Thumbnail.FIELD_PATH));
			oInfo.m_strThumbnailPath    = oCursor.getString(oCursor.getColumnIndex(SNoteContentSpec.Thumbnail.FIELD_THUMBNAIL_PATH));								
			
		}catch (Exception e) {
			oInfo = null;
		}
		finally{
			if( oCursor != null && !oCursor.isClosed() )
				oCursor.close();			
		}
		return oInfo;
	}	
	
	/**
	 * Looks the row up through the application context but deletes through the given one; when no
	 * row matches nothing is removed, and the result is true either way.
	 */
	public synchronized static boolean deleteWithFile(Context context,String a_strDBPath){
		
    	FmSnbThumbnailItem oItem  = get(SNote.getInstance().getApplicationContext(), SNoteThumbnailContentHelper.buildQuery(SNoteThumbnailContentHelper.GET, a_strDBPath));
    	if( oItem != null ){
    		delete(context,a_strDBPath);	
    		deleteThumbnailFiles(oItem.m_strThumbnailPath);
    	}			
		return true;
	}	
}

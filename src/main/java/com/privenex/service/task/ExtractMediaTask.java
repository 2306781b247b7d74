/*
 * Extracts media entries from an archive into the paths named by each MediaInfo and reports the
 * extracted content/path pairs. With fewer than ten requests, it hands them straight to
 * ZipHelper.unZipItems. Otherwise it first lists the archive entries through getEntryItems,
 * filters them in contUnzip and then unzips. Both routes end in m_oUnzipHandler, which calls
 * finish; a failed entry listing finishes at once with false and a null result.
 */
package com.privenex.service.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privenex.service.data.MediaInfo;
import com.privenex.service.zip.ZipHelper;
import com.privenex.service.zip.ZipItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ExtractMediaTask extends Task {
	/**
	 * In the large-list route, a request starting with either prefix restricts extraction to
	 * archive entries of that kind.
	 */
	private final String MEDIA_COVER_PREFIX = "snote/media/snb_coverimage_";
	private final String MEDIA_THUMBNAIL_PREFIX = "snote/media/snb_thumbnailimage_";

	private List<MediaInfo> m_oInfoList;
	private String m_strFilePath;
	/**
	 * These flags are set only in the large-list branch of onRun. When both stay false, contUnzip
	 * keeps every listed entry that has a matching request.
	 */
	private boolean m_bExtractCover = false;
	private boolean m_bExtractThumbnail = false;
	
	
	public ExtractMediaTask(TaskList a_oTaskList, String a_strFilePath, List<MediaInfo> a_oInfoList) {
		super(a_oTaskList);
		
		m_strFilePath = a_strFilePath;
		m_oInfoList = a_oInfoList;
	}


	@Override
	public int getTaskID() {
		return Task.TASK_ID_FILEUTIL;
	}

	
	/**
	 * Does a linear search with exact matching, so the first of any duplicate contents wins and
	 * null means no request names this entry. It runs once per archive entry, so the cost grows
	 * with entries times requests.
	 */
	private MediaInfo findInfo(String a_strContent) {
		for(MediaInfo oInfo : m_oInfoList) {
			if(oInfo.m_strContent.equals(a_strContent)) {
				return oInfo;
			}
		}
		
		return null;
	}
	
	
	@Override
	protected void onRun() {
		// Small request lists skip the entry listing and are unzipped as given.
		if(m_oInfoList.size() < 10) {
			// list size 10 미만일 경우의 루틴
			Vector<HashMap<String,String>> listInfo = new Vector<HashMap<String,String>>();
			
			for(MediaInfo oInfo : m_oInfoList) {
				HashMap<String,String> oMap = new HashMap<String,String>();
				oMap.put("content", oInfo.m_strContent);
				oMap.put("path", oInfo.m_strPath);
				
				listInfo.add(oMap);
			}
			
			ZipItem oItem = new ZipItem();
			oItem.m_strZipFilename = m_strFilePath;
			oItem.m_strTargetpath = null;
			oItem.m_listZipFile = listInfo;
	
			ZipHelper.unZipItems(oItem, m_oUnzipHandler);
		}
		else {
			for(MediaInfo oMediaInfo : m_oInfoList) {
				if(oMediaInfo.m_strContent.startsWith(MEDIA_COVER_PREFIX))
					m_bExtractCover = true;
				else if(oMediaInfo.m_strContent.startsWith(MEDIA_THUMBNAIL_PREFIX))
					m_bExtractThumbnail = true;
			}
			
			ZipItem oItem = new ZipItem();
			oItem.m_strZipFilename = m_strFilePath;
			// Only the archive name is set here; the entry list comes back to m_oEntryHandler in
			// msg.obj.
			ZipHelper.getEntryItems(oItem, m_oEntryHandler);
		}
	}
	
	
	/**
	 * On 0, the listed entries continue to contUnzip. Codes other than -1 and 0 are ignored, and
	 * finish is not called for them.
	 */
	private Handler m_oEntryHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ZipHelper.RESULT_FAIL:
					Map<String, List> oMap = new HashMap<String, List>();
					oMap.put("result", null);
					finish(false, oMap);
					break;
					
				case ZipHelper.RESULT_SUCCESS:
					contUnzip((ZipItem)msg.obj);
					break;
					
				default:
					break;
			}
		}
	};
	
	
	private Handler m_oUnzipHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			boolean bResult = true;
			ArrayList<MediaInfo> oResultList = null;

			switch (msg.what) {
				case ZipHelper.RESULT_FAIL:
					bResult = false;
					break;
					
				case ZipHelper.RESULT_SUCCESS:
					bResult = true;
					oResultList = makeResult((ZipItem)msg.obj);
					break;
					
				default:
					break;
			}
			
			Map<String, List> oMap = new HashMap<String, List>();
			oMap.put("result", oResultList);

			finish(bResult, oMap);
		}
	};

	
	/**
	 * Keeps an archive entry if it passes the active prefix filter and matches a request, copying
	 * that request's path into the entry's own map. For example, with only the cover flag set,
	 * "snote/media/snb_coverimage_1" is kept when it was requested, while a thumbnail entry is
	 * dropped.
	 */
	private void contUnzip(ZipItem a_oResultItem) {
		Vector<HashMap<String,String>> listInfo = new Vector<HashMap<String,String>>();
		for(HashMap<String,String> oMap : a_oResultItem.m_listZipFile) {
			String strContent = oMap.get("content");
			
			boolean bExtractMedia = false;
			if(m_bExtractCover && strContent.startsWith(MEDIA_COVER_PREFIX))
				bExtractMedia = true;
			
			if(m_bExtractThumbnail && strContent.startsWith(MEDIA_THUMBNAIL_PREFIX))
				bExtractMedia = true;
			
			if(!m_bExtractCover && !m_bExtractThumbnail)
				bExtractMedia = true;
			
			if(bExtractMedia == true) {
				MediaInfo oMediaInfo = findInfo(strContent);
				// Requested contents that are absent from the archive listing never reach
				// unZipItems and so are missing from the result.
				if(oMediaInfo != null) {
					oMap.put("path", oMediaInfo.m_strPath);
					listInfo.add(oMap);
				}
			}
		}
		
		ZipItem oItem = new ZipItem();
		oItem.m_strZipFilename = m_strFilePath;
		oItem.m_strTargetpath = null;
		oItem.m_listZipFile = listInfo;

		ZipHelper.unZipItems(oItem, m_oUnzipHandler);
	}
	
	
	/**
	 * Copies back only path and content from each map in the item the unzip reply carries.
	 */
	private ArrayList<MediaInfo> makeResult(ZipItem a_oZipItem) {
		ArrayList<MediaInfo> oResultList = new ArrayList<MediaInfo>();
		
		for (HashMap<String, String> oMap : a_oZipItem.m_listZipFile) {
			MediaInfo oInfo = new MediaInfo();
			oInfo.m_strPath = oMap.get("path");
			oInfo.m_strContent = oMap.get("content");
			
			oResultList.add(oInfo);
		}

		return oResultList;
	}

}

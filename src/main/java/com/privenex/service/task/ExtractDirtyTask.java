/*
 * Builds one content/checksum map per DetailInfo, sends them with the archive path and a derived
 * target folder to ZipHelper.unZip, and reports back through the task list. The unzip reply
 * arrives on a main-looper Handler, which calls finish with a success flag and a map whose
 * "result" key holds the rebuilt DetailInfo list, or null when no success reply was handled.
 */
package com.privenex.service.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privenex.snoteutil.common.Util;
import com.privenex.service.data.DetailInfo;
import com.privenex.service.zip.ZipHelper;
import com.privenex.service.zip.ZipItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ExtractDirtyTask extends Task {
	private List<DetailInfo> m_oInfoList;
	private String m_strFilePath;

	public ExtractDirtyTask(TaskList a_oTaskList, String a_strFilePath, List<DetailInfo> a_oInfoList) {
		super(a_oTaskList);

		m_strFilePath = a_strFilePath;
		m_oInfoList = a_oInfoList;
	}

	@Override
	public int getTaskID() {
		return Task.TASK_ID_FILEUTIL;
	}
	
	
	@Override
	protected void onRun() {
		Vector<HashMap<String,String>> listInfo = new Vector<HashMap<String,String>>();
		
		for(DetailInfo oDetailInfo : m_oInfoList) {
			HashMap<String,String> oMap = new HashMap<String,String>();
			oMap.put("content", oDetailInfo.m_strContent);
			oMap.put("checksum", Long.toString(oDetailInfo.m_nChecksum));				
			listInfo.add(oMap);
		}
		
		ZipItem oItem = new ZipItem();
		oItem.m_strZipFilename = m_strFilePath;
		// The target folder sits under the Sync folder, and the source folder prefix is removed
		// from the name; for example, a name without extension of "/storage/sdcard0/S Note/memo"
		// becomes "/storage/sdcard0/S Note Sync/memo". The name is cut by the note utilities' own
		// removeExtension (the file manager's twin would tie the service to the editor's build).
		oItem.m_strTargetpath = "/storage/sdcard0/S Note Sync/" + Util.removeExtension(m_strFilePath).replaceFirst("/storage/sdcard0/S Note/", "");
		oItem.m_listZipFile = listInfo;

		ZipHelper.unZip(oItem, m_oUnzipHandler);
	}

	
	/**
	 * A what of -1 means failure and 0 means success with the ZipItem in obj. Any other code still
	 * reaches finish with the flag true and a null result list.
	 */
	private Handler m_oUnzipHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			boolean bResult = true;
			ArrayList<DetailInfo> oResultList = null;
			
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
	 * The unzip result maps carry only "content" and "path", so each item's checksum is taken from
	 * the requested item of the same content (0 when none was requested).
	 */
	private ArrayList<DetailInfo> makeResult(ZipItem a_oZipItem) {
		ArrayList<DetailInfo> oResultList = new ArrayList<DetailInfo>();
		
		for (HashMap<String, String> oMap : a_oZipItem.m_listZipFile)
		{
			DetailInfo oInfo = new DetailInfo();
			oInfo.m_strPath = oMap.get("path");
			oInfo.m_strContent = oMap.get("content");
			for (DetailInfo oRequested : m_oInfoList)
				if (oInfo.m_strContent != null && oInfo.m_strContent.equals(oRequested.m_strContent))
					oInfo.m_nChecksum = oRequested.m_nChecksum;
			
			oResultList.add(oInfo);
		}

		return oResultList;
	}

}

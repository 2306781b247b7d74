/*
 * Asks the file service to extract media entries (cover, page thumbnails) of a note file. getList
 * gives the service's result list (the extracted content/path pairs) once it has arrived.
 */
package com.privenex.service.request;

import android.os.Handler;
import android.os.RemoteException;

import com.privenex.service.aidl.ISNoteFileUtil;
import com.privenex.service.data.MediaInfo;
import com.privenex.thumbnail.ThumbnailResultListener;

import java.util.List;

public class SNoteMediaRequest extends SNoteRequest {
	private String m_strPath;
	private List<MediaInfo> m_oInfoList;
	private ThumbnailResultListener m_oResultListener;

	public SNoteMediaRequest(String a_strPath, List<MediaInfo> a_oInfoList, ThumbnailResultListener a_oResultListener, Handler a_oHandler) {
		super(a_oHandler);
		m_strPath = a_strPath;
		m_oInfoList = a_oInfoList;
		m_oResultListener = a_oResultListener;
	}

	@Override
	protected int onExecute(ISNoteFileUtil a_oService) throws RemoteException {
		return a_oService.extractMediaItems(m_strPath, m_oInfoList);
	}

	public String getPath() {
		return m_strPath;
	}

	@SuppressWarnings("unchecked")
	public List<MediaInfo> getList() {
		return (List<MediaInfo>)getResult();
	}

	public ThumbnailResultListener getResultListener() {
		return m_oResultListener;
	}
}

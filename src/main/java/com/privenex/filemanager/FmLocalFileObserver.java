/*
 * Watches one folder for file changes and reports them to a listener on the thread that built this
 * object. The FileObserver callback reacts only to paths whose extension equals "snb" ignoring
 * case. It posts an empty message to a Handler, which calls onUpdateList unless FmFileOperatorSync
 * reports an async operation in progress. createFileObserver builds the observer and records the
 * watched path with a trailing separator.
 */
package com.privenex.filemanager;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;

import com.privenex.filemanager.operator.FmFileOperatorSync;

import java.io.File;

public class FmLocalFileObserver {
	
	public interface IFileObservingListener {
        public void onUpdateList();
    }
	
	FileObserver m_oFileObserver;
	Context m_oContext;
	IFileObservingListener m_oUpObservingListener = null;
	
	String m_strObservingPath;
	
	/**
	 * MODIFY and DELETE_SELF are in the mask but have no case below, so those events are ignored.
	 */
	static final int fm_nEventMask = FileObserver.MODIFY | FileObserver.CLOSE_WRITE | FileObserver.ATTRIB | FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.CREATE | FileObserver.DELETE | FileObserver.DELETE_SELF | FileObserver.MOVE_SELF;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object, so
	 * onUpdateList runs there and not on the observer thread.
	 */
	Handler m_oUpdateHandler = new Handler(){
		public void handleMessage(Message msg){
			// Updates are dropped, not queued, while an async file operation is running.
			if(!FmFileOperatorSync.getAsyncOperation()){
				m_oUpObservingListener.onUpdateList();
			}
		}
	};
	
	/**
	 * The listener must be non-null, since the handler calls it without a check.
	 */
	public FmLocalFileObserver(Context a_oContext, IFileObservingListener a_oUpdateListener){
		m_oContext = a_oContext;
		m_oUpObservingListener = a_oUpdateListener;
	}
	
	public boolean createFileObserver(String a_strObservingPath){
		m_oFileObserver = new FileObserver(a_strObservingPath, fm_nEventMask) {
			@Override
			public void onEvent(int event, String path) {
			
				// strip the directory flag (0x40000000) before matching the event type
				switch( event >= 0x40000000 ? event ^ 0x40000000 : event ){
				case ATTRIB                    /*= 0x00000004*/:
					//attribute 변경
					if(FmFileUtil.getFileExtString(path).compareToIgnoreCase("snb") == 0){
						m_oUpdateHandler.sendEmptyMessage(0);
					}
					break;
				case CLOSE_WRITE               /*= 0x00000008*/:
					//쓰기후 파일 닫기 성공 이벤트
					if(FmFileUtil.getFileExtString(path).compareToIgnoreCase("snb") == 0){
						m_oUpdateHandler.sendEmptyMessage(0);
					}
					break;
				case DELETE                    /*= 0x00000200*/:
					if(FmFileUtil.getFileExtString(path).compareToIgnoreCase("snb") == 0){
						m_oUpdateHandler.sendEmptyMessage(0);
					}
					break;
				case MOVE_SELF                 /*= 0x00000800*/:
					if(FmFileUtil.getFileExtString(path).compareToIgnoreCase("snb") == 0){
						m_oUpdateHandler.sendEmptyMessage(0);
					}
					break;
				case MOVED_FROM                /*= 0x00000040*/:
					if(FmFileUtil.getFileExtString(path).compareToIgnoreCase("snb") == 0){
						m_oUpdateHandler.sendEmptyMessage(0);
					}
					break;
				case MOVED_TO                  /*= 0x00000080*/:
					if(FmFileUtil.getFileExtString(path).compareToIgnoreCase("snb") == 0){
						m_oUpdateHandler.sendEmptyMessage(0);
					}
					break;
				case CREATE                    /*= 0x00000100*/:
					if(FmFileUtil.getFileExtString(path).compareToIgnoreCase("snb") == 0){
						m_oUpdateHandler.sendEmptyMessage(0);
					}
					break;
					
				}
			}
		};
		
		m_strObservingPath = a_strObservingPath;
		// For example, "/mnt/sdcard" is stored as "/mnt/sdcard/".
		if(!m_strObservingPath.endsWith(File.separator)){
			m_strObservingPath = m_strObservingPath + File.separator;
		}
		
		return true;
	}
	
	public void startObserving(){
		
	}
	
	public void stopObserving(){
		
	}
}

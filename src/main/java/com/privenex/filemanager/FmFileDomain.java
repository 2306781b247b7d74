/*
 * Keeps one reusable file operator per adapter mode in a lazily created singleton. createOperator
 * builds a new operator for local, recent-file or local-folder mode without keeping it.
 * releaseOperator files an operator under the mode it reports, and getOperator hands back that
 * stored operator, or null if none was released for the mode.
 */
package com.privenex.filemanager;

import android.app.Activity;

import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.FmLocalFileOperator;
import com.privenex.filemanager.operator.FmRecentFileOperator;

public class FmFileDomain {

	private static FmFileDomain g_oFmFileDomain = null;
	
	private FmFileOperator m_oLocalFileOperator=null;
	private FmFileOperator m_oRecentFileOperator=null;
	private FmFileOperator m_oLocalFolderOperator= null;
	
	/**
	 * Creating the domain also creates FmFileIcon, so the extension-to-icon map is filled by then.
	 */
	private FmFileDomain(){
		FmFileIcon.instance();
	}
	
	public static FmFileDomain instance() {
		if(g_oFmFileDomain == null)
			g_oFmFileDomain = new FmFileDomain();
		
		return g_oFmFileDomain;
	}
	/**
	 * A later release for the same mode replaces the earlier one; operators reporting a mode other
	 * than 0 to 2 are not kept.
	 */
	public void releaseOperator(FmFileOperator a_oFileOperator){
		
		if(a_oFileOperator==null)
			return;
		
		switch (a_oFileOperator.getAdapterMode()) {
		case FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL:
			m_oLocalFileOperator=a_oFileOperator;
			break;
		case FmFileDefine.AdapterMode.ADAPTER_MODE_RECENT_FILES:
			m_oRecentFileOperator=a_oFileOperator;
			break;
		case FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER:
			m_oLocalFolderOperator=a_oFileOperator;
			break;
		default:
			break;
		}
	}
	public FmFileOperator getOperator(int a_nAdapterMode){
		FmFileOperator oFileOperator=null;
		switch (a_nAdapterMode) {
		case FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL:
			oFileOperator=m_oLocalFileOperator;
			break;
		case FmFileDefine.AdapterMode.ADAPTER_MODE_RECENT_FILES:
			oFileOperator=m_oRecentFileOperator;
			break;
		case FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER:
			oFileOperator=m_oLocalFolderOperator;
			break;
		default:
			break;
		}
		return oFileOperator;
	}
	/**
	 * LOCAL and LOCAL_FOLDER both build FmLocalFileOperator and differ only in the boolean; any
	 * other mode yields null.
	 */
	public FmFileOperator createOperator(Activity a_oContext, int a_nAdapterMode){
		FmFileOperator oFileOperator = null;
		switch (a_nAdapterMode) {
		case FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL:
			oFileOperator = new FmLocalFileOperator(a_oContext, false);
			break;
		case FmFileDefine.AdapterMode.ADAPTER_MODE_RECENT_FILES:
			oFileOperator = new FmRecentFileOperator(a_oContext);
			break;
		case FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL_FOLDER:
			oFileOperator = new FmLocalFileOperator(a_oContext, true);
			break;
		default:
			break;
		}
		return oFileOperator;
	}
}

/*
 * Maps file paths between the local sync folder and its web counterpart, and between web paths and
 * a per-service local import root, by adding and stripping fixed prefixes. makeComparator orders
 * FmFileItems so that a folder comes before its direct contents. Under a shared prefix, shallower
 * paths come before deeper ones, and other paths compare case-insensitively.
 */
package com.privenex.filemanager.webstorage;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.webstorage.define.WSDefine;

import java.util.Comparator;

public class WebSyncUtil
{
	private static final String LOCAL_PREFIX = "/mnt/sdcard/";
	public static final String LOCAL_SYNC_FOLDER_PATH = LOCAL_PREFIX + "S Note";
	private static final String WEB_PREFIX = "/SAMSUNG_";
	public static final String WEB_SYNC_FOLDER_NAME = WEB_PREFIX.substring(1) + "S Note";
	/**
	 * Built from LOCAL_SYNC_FOLDER_PATH minus LOCAL_PREFIX, so the web and local sync folders
	 * share the same trailing name and differ only in prefix.
	 */
	public static final String WEB_SYNC_FOLDER_PATH = WEB_PREFIX + LOCAL_SYNC_FOLDER_PATH.substring(LOCAL_PREFIX.length());
	public static final String ROOT_FOLDER_PATH = "/";
	
	public static String convertLocalToWeb(String path)
	{
		return addWebPrefix(removeLocalPrefix(path));
	}
	/**
	 * Strips WEB_PREFIX only when the path lies under WEB_SYNC_FOLDER_PATH, then always prepends
	 * LOCAL_PREFIX. For example, WEB_SYNC_FOLDER_PATH + "/a" becomes LOCAL_SYNC_FOLDER_PATH +
	 * "/a".
	 */
	public static String convertWebToLocal(String path)
	{
		return addLocalPrefix(removeWebPrefix(path));
	}
	public static String removeLocalPrefix(String path)
	{
		if( path.startsWith(LOCAL_SYNC_FOLDER_PATH) == true )
			return path.substring(LOCAL_PREFIX.length());
		
		return path;
	}
	public static String addLocalPrefix(String path)
	{
		return LOCAL_PREFIX + path;
	}
	public static String removeWebPrefix(String path)
	{
		if( path.startsWith(WEB_SYNC_FOLDER_PATH) == true )
			return path.substring(WEB_PREFIX.length());
		
		return path;
	}
	public static String addWebPrefix(String path)
	{
		return WEB_PREFIX + path;
	}
	
	/**
	 * Removes one trailing slash: "/a/" becomes "/a", and "/" becomes "".
	 */
	public static String removeLastSlash(String strPath)
	{
		if( strPath.endsWith(ROOT_FOLDER_PATH) )
			return strPath.substring(0, strPath.length() - 1);
		return strPath; 
	}
	
	/**
	 * Returns the text before the a_depth-th slash. For "/a/b/c", depth 2 gives "/a" and depth 1
	 * gives "". If the path has fewer slashes than a_depth, the whole path is returned.
	 */
	private static String getSubPath(String a_path, int a_depth)
	{
		int nIndex = 0;	
		
		int nDepth = 0;
		int nMaxDepth = a_depth;
		
		while ( true )
		{
			nIndex = a_path.indexOf('/', nIndex);
			if( nIndex == -1 ) break;
				
			nDepth++;
			nIndex++;
			
			if( nDepth == nMaxDepth ) break;
		}
		
		return (nIndex == -1) ? a_path.substring(0) : a_path.substring(0, nIndex-1);
	}
	
	public static Comparator<FmFileItem> makeComparator()
	{
		Comparator<FmFileItem> oComparator = new Comparator<FmFileItem>() {
			@Override
			public int compare(FmFileItem o1, FmFileItem o2)
			{
				int nResult = 0;
				String strSrcPath = o1.getAbsolutePath();
				String strDstPath = o2.getAbsolutePath();
				
				int nDepth1 = 0;
				int nDepth2 = 0;
				int nIndex = 0;
				
				// Adding a slash to folders gives a folder the same depth as its direct children.
				// For example, folder "/a/b" and file "/a/b/x" both count 3 slashes.
				if( o1.m_bIsFolder == true ) strSrcPath += "/";
				if( o2.m_bIsFolder == true ) strDstPath += "/";

				while ( true )
				{
					nIndex = strSrcPath.indexOf('/', nIndex);
					if( nIndex == -1 ) break;
						
					nDepth1++;
					nIndex++;
				}
				
				nIndex = 0;
				
				while ( true )
				{
					nIndex = strDstPath.indexOf('/', nIndex);
					if( nIndex == -1 ) break;
						
					nDepth2++;
					nIndex++;
				}

				if( nDepth1 == nDepth2 )
				{
					// At equal depth, a file directly inside the folder sorts after it (1).
					// Otherwise the file's getPath() is compared instead of its absolute path.
					if( o1.m_bIsFolder == false && o2.m_bIsFolder == true)
					{
						if( strSrcPath.startsWith(strDstPath) ) nResult = 1;
						else strSrcPath = o1.getPath();
					}
					if( o1.m_bIsFolder == true && o2.m_bIsFolder == false)
					{
						if( strDstPath.startsWith(strSrcPath) ) nResult = -1; 
						else strDstPath = o2.getPath();
					}
					
					if( nResult == 0 ) nResult = strSrcPath.compareToIgnoreCase(strDstPath);
					return ( nResult );
				}
				
				// 폴더 계층에 따라 가장 작은 패스를 선정해서 비교한다.
				int nMinDepth = (nDepth1 < nDepth2) ? nDepth1 : nDepth2;
				// Compares only up to the shallower depth. File "/a/x" (2 slashes) against
				// "/a/b/y" (3 slashes) compares "/a" with "/a"; they are equal, so the shallower
				// "/a/x" sorts first (-1).
				String strSrcSubPath = getSubPath(strSrcPath, nMinDepth);
				String strDstSubPath = getSubPath(strDstPath, nMinDepth);
				
				nResult = strSrcSubPath.compareToIgnoreCase(strDstSubPath);
				
				if( nResult == 0 )
				{
					nResult = (nDepth1 < nDepth2) ? -1 : 1;
				}
				
				return nResult;
			}
		};
		return oComparator;
	}

	/**
	 * S Memo import: web paths map under the import root of the current service, the folder that
	 * SMemoSyncManager scans; "/SAMSUNG_S MEMO/a/" becomes ".../smemo/googledocs/SAMSUNG_S MEMO/a/".
	 */
	public static String convertSMemoWebToLocal(String path)
	{
		return getSMemoLocalRoot() + path;
	}

	public static String removeSMemoLocalPrefix(String path)
	{
		String strRoot = getSMemoLocalRoot();
		if( path.startsWith(strRoot) == true )
			return path.substring(strRoot.length());

		return path;
	}

	private static String getSMemoLocalRoot()
	{
		String strPath = "/data/data/com.sec.android.app.snotebook/smemo";
		// The service type is read from AccountManager at call time; any other service type gets
		// the bare root with no subfolder.
		if( AccountManager.getServiceType() == WSDefine.ServiceType.WS_GOOGLE )
			strPath += "/googledocs";
		else if( AccountManager.getServiceType() == WSDefine.ServiceType.WS_EVERNOTE )
			strPath += "/evernote";
		return strPath;
	}
}

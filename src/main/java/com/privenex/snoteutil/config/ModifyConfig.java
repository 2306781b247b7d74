/*
 * Mutable settings holder: default memo title, asset name, the kind of user-text argument, the
 * title policy and a default output directory. It also holds fixed relative paths under "snote/".
 * setOutputLog forwards the logging switch to CoLog. setDefaultPath keeps the directory normalized
 * with both a leading and a trailing slash.
 */
package com.privenex.snoteutil.config;

import com.privenex.snoteutil.log.CoLog;

public class ModifyConfig
{
	/**
	 * Two kinds of string argument; the field below starts at eSTRARG_PATH until
	 * setUserTextArgType changes it.
	 */
	public enum E_STRARG_TYPE
	{
		eSTRARG_DATA,
		eSTRARG_PATH
	}

	public enum E_TITLE_POLICY
	{
		eTITLE_NO_DUPLICATE,
		eTITLE_AUTO_NUMBERING,
		eTITLE_AUTO_NUMBERING_WITH_1,
		eTITLE_AUTO_NUMBERING_WITH_TIME,
	}

	private String m_strDefaultTitle = "Memo";
	private String m_strAssetName = "memo.snb";
	private E_STRARG_TYPE m_eUserTextArgType = E_STRARG_TYPE.eSTRARG_PATH;
	private E_TITLE_POLICY m_eTitlePolicy = E_TITLE_POLICY.eTITLE_AUTO_NUMBERING_WITH_TIME;
	/**
	 * Starting value is set directly rather than through setDefaultPath, and already has both
	 * slashes.
	 */
	private String m_strDefaultPath = "/storage/sdcard0/S Note/";

	public void setOutputLog(boolean a_bMode)
	{
		CoLog.setDebugMode(a_bMode);
	}

	public String getDefaultTitle()
	{
		return m_strDefaultTitle;
	}

	public String getAssetName()
	{
		return m_strAssetName;
	}

	public String getUserBitmapPath()
	{
		return "snote/media/fImage191246.png"; // 비트맵 경로 하드코딩
	}

	public String getRecoderFilePath()
	{
		return "snote/media/recordtest.amr"; // 녹음 파일 경로 하드코딩
	}

	public String getThumbnailPath()
	{
		return "snote/media/snb_thumbnailimage_001.jpg"; // 썸내일 이미지 경로 하드코딩
	}

	public String getBackgroudImgPath()
	{
		return "snote/media/background.png"; // 백그라운드 이미지 경로 하드코딩
	}

	public String getUserImgPath()
	{
		return "snote/media/userimage.png"; // 사용자 이미지 경로 하드코딩
	}

	/**
	 * These fixed relative paths ignore the default path and every setter; they are always
	 * returned unchanged.
	 */
	public String getDocumentPath()
	{
		return "snote/snote.xml";
	}

	public String getMasterPath()
	{
		return "snote/master.xml";
	}

	public String getSettingsPath()
	{
		return "snote/settings.xml";
	}

	public String getRelsPath()
	{
		return "snote/_rels/snote.xml.rels";
	}

	public String getMasterRelsPath()
	{
		return "snote/_rels/master.xml.rels";
	}

	public E_STRARG_TYPE getUserTextArgType()
	{
		return m_eUserTextArgType;
	}

	public E_TITLE_POLICY getTitlePolicy()
	{
		return m_eTitlePolicy;
	}

	public String getDefaultPath()
	{
		return m_strDefaultPath;
	}

	public void setDefaultTitle(String a_strTitle)
	{
		m_strDefaultTitle = a_strTitle;
	}

	public void setAssetName(String a_strAssetName)
	{
		m_strAssetName = a_strAssetName;
	}

	public void setUserTextArgType(E_STRARG_TYPE a_eType)
	{
		m_eUserTextArgType = a_eType;
	}

	public void setTitlePolicy(E_TITLE_POLICY a_ePolicy)
	{
		m_eTitlePolicy = a_ePolicy;
	}

	/**
	 * Puts "/" before a path lacking one and appends "/" when missing: "S Note" becomes "/S
	 * Note/", "/x/" stays "/x/", and "" becomes "/".
	 */
	public void setDefaultPath(String a_strPath)
	{
		if ( !a_strPath.startsWith("/") )
			m_strDefaultPath = "/";
		else
			m_strDefaultPath = "";
		m_strDefaultPath += a_strPath;
		if ( !m_strDefaultPath.endsWith("/") )
			m_strDefaultPath += "/";
	}
}

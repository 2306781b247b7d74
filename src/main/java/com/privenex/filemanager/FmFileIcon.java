/*
 * Resolves file extensions to drawable resource ids for list icons. A static map shared by every
 * instance is created and filled by the constructor the first time an instance is built, normally
 * through instance(). getFileResID then looks an extension up and falls back to the generic file
 * icon, and getFolderResID covers the parent-folder entry. Before any instance exists the map is
 * null, so getFileResID returns the generic icon for every input.
 */
package com.privenex.filemanager;

import com.sec.android.app.snotebook.R;

import java.util.HashMap;

public class FmFileIcon {
	/**
	 * Shared by all instances; it stays null until the first constructor call.
	 */
	public static HashMap<String, Integer> m_hashmapResIconMap = null;
	public static FmFileIcon g_oFmFileIcon = null;
	
	public static FmFileIcon instance()
	{
		if( g_oFmFileIcon == null)
			g_oFmFileIcon = new FmFileIcon();
		return g_oFmFileIcon;
	}
	
	/**
	 * Creates the map only if it is absent and fills it only while it is empty, so a second
	 * construction neither replaces nor refills the shared map.
	 */
	public FmFileIcon()
	{
		if (m_hashmapResIconMap == null)
			m_hashmapResIconMap = new HashMap<String, Integer>();
		if (m_hashmapResIconMap.size() <= 0)
			initFileIconResID();
	}

	/**
	 * Expects the map to exist already, which the constructor ensures. Many extensions share one
	 * id (thirteen audio types map to ico_file_sound), while doc/docx, ppt/pptx and xls/xlsx get
	 * separate icons. Keys are lowercase and have no leading dot.
	 */
	public static void initFileIconResID() {
		
		m_hashmapResIconMap.put("aac", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("amr", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("mp3", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("wma", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("wav", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("ogg", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("mid", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("midi", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("m4a", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("mmf", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("flac", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("rtx", R.drawable.ico_file_sound);
		m_hashmapResIconMap.put("imy", R.drawable.ico_file_sound);
		
		m_hashmapResIconMap.put("doc", R.drawable.ico_file_doc);
		m_hashmapResIconMap.put("docx", R.drawable.ico_file_docx);
		
		m_hashmapResIconMap.put("drm", R.drawable.ico_file_drm);
		
		m_hashmapResIconMap.put("hwp", R.drawable.ico_file_hwp);
		
		m_hashmapResIconMap.put("ico", R.drawable.ico_file_photo);
		m_hashmapResIconMap.put("img", R.drawable.ico_file_photo);
		m_hashmapResIconMap.put("tga", R.drawable.ico_file_photo);
		m_hashmapResIconMap.put("jpeg", R.drawable.ico_file_photo);
		m_hashmapResIconMap.put("jpg", R.drawable.ico_file_photo);
		m_hashmapResIconMap.put("bmp", R.drawable.ico_file_photo);
		m_hashmapResIconMap.put("gif", R.drawable.ico_file_photo);
		m_hashmapResIconMap.put("png", R.drawable.ico_file_photo);
		m_hashmapResIconMap.put("wbmp", R.drawable.ico_file_photo);
		m_hashmapResIconMap.put("pcx", R.drawable.ico_file_photo);
		
		m_hashmapResIconMap.put("avi", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("mp4", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("mpg", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("mkv", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("divx", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("3gp", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("3gpp", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("asf", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("wmv", R.drawable.ico_file_movie);			
		m_hashmapResIconMap.put("m4v", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("k3g", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("skm", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("mp2", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("flv", R.drawable.ico_file_movie);
		m_hashmapResIconMap.put("3g2", R.drawable.ico_file_movie);
		
		m_hashmapResIconMap.put("exe", R.drawable.ico_file_apk);
		m_hashmapResIconMap.put("com", R.drawable.ico_file_apk);
		m_hashmapResIconMap.put("apk", R.drawable.ico_file_apk);
		m_hashmapResIconMap.put("pkg", R.drawable.ico_file_apk);
		
		m_hashmapResIconMap.put("htm", R.drawable.ico_file_html);
		m_hashmapResIconMap.put("html", R.drawable.ico_file_html);
		m_hashmapResIconMap.put("mht", R.drawable.ico_file_html);
		m_hashmapResIconMap.put("mhtml", R.drawable.ico_file_html);
		m_hashmapResIconMap.put("webarchivexml", R.drawable.ico_file_webarchivexml);
		
		m_hashmapResIconMap.put("pdf", R.drawable.ico_file_pdf);
		
		m_hashmapResIconMap.put("ppt", R.drawable.ico_file_ppt);
		m_hashmapResIconMap.put("pptx", R.drawable.ico_file_pptx);
		m_hashmapResIconMap.put("pps", R.drawable.ico_file_pps);
		
		m_hashmapResIconMap.put("txt", R.drawable.ico_file_txt);
		m_hashmapResIconMap.put("gul", R.drawable.ico_file_txt);
		
		m_hashmapResIconMap.put("vnt", R.drawable.ico_file_vnt);
		m_hashmapResIconMap.put("epub", R.drawable.ico_file_epub);
		
		m_hashmapResIconMap.put("xls", R.drawable.ico_file_xls);
		m_hashmapResIconMap.put("xlsx", R.drawable.ico_file_xlsx);
		
		m_hashmapResIconMap.put("zip", R.drawable.ico_file_zip);
		
		m_hashmapResIconMap.put("csv", R.drawable.ico_file_csv);
		
		m_hashmapResIconMap.put("rtf", R.drawable.ico_file_rtf);
		m_hashmapResIconMap.put("vcf", R.drawable.ico_file_contact);
		m_hashmapResIconMap.put("ics", R.drawable.ico_file_ics);
	}

	/**
	 * Lookup is an exact, case-sensitive string match. "jpg" gives ico_file_photo, but "JPG" or
	 * ".jpg" gives ico_file_etc, as do null, "" and any unlisted extension.
	 */
	public static int getFileResID(String a_strFileExt)
	{
		if (a_strFileExt == null || a_strFileExt.length() == 0 || m_hashmapResIconMap == null)
			return R.drawable.ico_file_etc;
		
		if (m_hashmapResIconMap.containsKey(a_strFileExt))
			return m_hashmapResIconMap.get(a_strFileExt);
		else
			return R.drawable.ico_file_etc;
	}
	
	/**
	 * Only the parent-folder entry gets an icon from here; for any other folder it returns 0,
	 * which is not a drawable id.
	 */
	public static int getFolderResID(boolean a_bUpperFolder)
	{
		if (a_bUpperFolder)
			return R.drawable.ico_file_folder_upfolder;
		else
			return 0;
	}
}

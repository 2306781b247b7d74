package com.privenex.filemanager;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Lists the visible entries of a folder: folders only, or folders and notes (.snb). Names starting
 * with '.' are hidden, as in the file list.
 */
public class FmFileFilter implements FilenameFilter {

	private final boolean m_bFolderOnly;

	public FmFileFilter(boolean a_bFolderOnly) {
		m_bFolderOnly = a_bFolderOnly;
	}

	@Override
	public boolean accept(File a_oDir, String a_strName) {
		if (a_strName.startsWith("."))
			return false;
		if (new File(a_oDir, a_strName).isDirectory())
			return true;
		return !m_bFolderOnly && a_strName.endsWith(".snb");
	}
}

/*
 * Plain holder for the paths and entry-name list that ZipHelper's zip and unzip tasks share.
 */
package com.privenex.snoteutil.zip;

import java.util.HashMap;
import java.util.Vector;

public class ZipItem
{
	public String						m_strTargetpath;
	public Vector<HashMap<String, String>>	m_listZipFile;
	public String						m_strZipRootpath;
	public String						m_strZipFilename;
}

/*
 * Holds the archive name, directories and entry list that ZipHelper tasks read and fill.
 */
package com.privenex.service.zip;

import java.util.HashMap;
import java.util.Vector;

public class ZipItem {
    public String m_strZipFilename;
    public String m_strTargetpath;
    public String m_strZipRootpath;
    public Vector<HashMap<String, String>> m_listZipFile;
}

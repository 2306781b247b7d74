/*
 * One changed item of a note file: the entry name in the archive, its checksum, and the path it
 * was extracted to.
 */
package com.privenex.service.data;

import java.io.Serializable;

public class DetailInfo implements Serializable {
	public String m_strContent;
	public long m_nChecksum;
	public String m_strPath;

	public DetailInfo() {
	}
}

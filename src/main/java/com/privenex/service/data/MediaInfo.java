/*
 * One media entry of a note file to extract: the entry name in the archive (m_strContent) and the
 * file to write it to (m_strPath). The service's results carry the same pair.
 */
package com.privenex.service.data;

import java.io.Serializable;

public class MediaInfo implements Serializable {
	public String m_strContent;
	public String m_strPath;

	public MediaInfo() {
	}
}

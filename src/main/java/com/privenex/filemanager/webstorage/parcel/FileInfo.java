/*
 * Serializable description of one web storage entry: IDs, folder flag, parent path, name, time,
 * size, content source and export format.
 */
package com.privenex.filemanager.webstorage.parcel;

import java.io.Serializable;

public class FileInfo implements Serializable 
{
	/**
	 * Fixed serialVersionUID, so serialized instances stay readable after compatible edits to the
	 * class.
	 */
	private static final long serialVersionUID = -8382176844825936344L;
	
	public String id = null;
	public String folderId = null;
	public boolean isFolder = false;
	public String parentPath = null;
	public String name = null;
	public long updateTime = 0;
	public long size = 0;
	public String contentSrc = null;
	public String exportFormat = null;
	public String stack;
}

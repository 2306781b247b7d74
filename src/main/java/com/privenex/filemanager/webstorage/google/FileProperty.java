/*
 * Mutable holder, starting at zero, that a property query fills with counts and size.
 */
package com.privenex.filemanager.webstorage.google;

public class FileProperty
{
	public int 		folderCount;
	public int 		fileCount;
	public long 	size;

	public FileProperty()
	{
		folderCount = 0;
		fileCount = 0;
		size = 0;
	}
}

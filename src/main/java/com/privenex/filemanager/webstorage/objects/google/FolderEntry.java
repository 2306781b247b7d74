package com.privenex.filemanager.webstorage.objects.google;

/**
 * 
 * Google custom class for file(folder) entry feed.
 * 
 */
public class FolderEntry extends Entry {
	
	/**
	 * Covariant override so callers get a FolderEntry without a cast; isFolder depends on this
	 * class.
	 */
	@Override
	public FolderEntry clone() {
		return (FolderEntry)super.clone();
	}
	
}

/*
 * Binds a folder-only feed whose entry elements become FolderEntry objects; RELATIVE_URL is its
 * feed path.
 */
package com.privenex.filemanager.webstorage.objects.google;

import com.google.api.client.util.Key;

import java.util.List;

/**
 * 
 * Google custom class for folder feed.
 * 
 */
public class FolderFeed extends Feed{

	public static String RELATIVE_URL = "default/private/full/-/folder";
	
	@Key("entry")
	public List<FolderEntry> folders;
}

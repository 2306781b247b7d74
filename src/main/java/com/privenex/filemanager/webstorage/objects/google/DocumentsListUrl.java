package com.privenex.filemanager.webstorage.objects.google;

import com.google.api.client.googleapis.GoogleUrl;

/**
 * 
 * Google custom class for document list.
 * 
 */
public class DocumentsListUrl extends GoogleUrl {

	/**
	 * Private, so instances come only from fromRelativePath.
	 */
	private DocumentsListUrl(String encodedUrl) {
		super(encodedUrl);
	}

	/**
	 * @param relativePath Path that point to the document
	 */
	public static DocumentsListUrl fromRelativePath(String relativePath){
		// relativePath is appended as-is and should not start with a slash, since the base already
		// ends in one.
		return new DocumentsListUrl("https://docs.google.com/feeds/" + relativePath);
	}
}

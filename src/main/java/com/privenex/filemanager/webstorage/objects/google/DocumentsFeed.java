/*
 * Binds a documents feed: its entry elements become DocumentsEntry objects, plus the feed's
 * content and categories; RELATIVE_URL is the feed path for the private full list.
 */
package com.privenex.filemanager.webstorage.objects.google;

import com.google.api.client.util.Key;

import java.util.List;

/**
 * 
 * Google custom class for Drive feed.
 * 
 */
public class DocumentsFeed extends Feed {

	public static String RELATIVE_URL = "default/private/full";

	@Key("entry")
	public List<DocumentsEntry> documents;

	@Key("content")
	Content content;

	@Key("category")
	List<Category> categories;

	public Content getContent(){
		return this.content;		
	}
	
	public List<Category> getCategories() {
		return this.categories;
	}

}

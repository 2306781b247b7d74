/*
 * Base for Atom feeds: binds the feed's link elements and resolves the next, post, self and parent
 * links by rel value through Link. Each lookup returns the first matching href or title, or null.
 */
package com.privenex.filemanager.webstorage.objects.google;

import com.google.api.client.util.Key;

import java.util.List;

/**
 * 
 * Google custom class for feeds of folder and files.
 * 
 */
public class Feed {
	private interface SCHEMAS { 
		String NEXT = "next";
		String POST = "http://schemas.google.com/g/2005#post";
		String PARENT = "http://schemas.google.com/docs/2007#parent";
		String SELF = "self";		
	}

	@Key("link")
	List<Link> links;

	public String getPostLink(){		
		return Link.find(links,Feed.SCHEMAS.POST);	
	}

	/**
	 * Null when the feed has no next link.
	 */
	public String getNextLink(){
		return Link.find(links, Feed.SCHEMAS.NEXT);
	}

	public String getSelfLink(){
		return Link.find(links, Feed.SCHEMAS.SELF);
	}

	public String getParentLink() {
		return Link.find(links, Feed.SCHEMAS.PARENT);		
	}

	public String getParentTitle() {
		return Link.findTitle(links, Feed.SCHEMAS.PARENT);		
	}
}

/*
 * Binds an Atom link's href, rel and title attributes, with static lookups over a list of links by
 * rel value.
 */
package com.privenex.filemanager.webstorage.objects.google;

import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * Atom link.
 */
public class Link {
	
	@Key("@href")
	public String href;

	@Key("@rel")
	public String rel;


	@Key("@title")
	public String title;

	/**
	 * The first match wins; later links with the same rel are ignored.
	 */
	public static String find(List<Link> links, String rel) {
		if (links != null) {
			for (Link link : links) {
				if (rel.equals(link.rel)) {
					return link.href;
				}
			}
		}
		return null;
	}
	
	public static ArrayList<String> findAll(List<Link> links, String rel) {
		// Created only on the first match, so a null list and a list with no matches both give
		// null, never an empty list.
		ArrayList<String> parentlinkList = null;
		
		if(links != null){
			for( Link link : links){
				if(rel.equals(link.rel)){
					if(parentlinkList == null){	
						parentlinkList = new ArrayList<String>();
					}
					parentlinkList.add(link.href);
				}
			}
			
			return parentlinkList;
		}
		
		return null;
	}
	
	public static String findTitle(List<Link> links, String rel) {
		if (links != null) {
			for (Link link : links) {
				if (rel.equals(link.rel)) {
					return link.title;
				}
			}
		}
		return null;
	}
}

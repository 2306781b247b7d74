/*
 * Maps an Atom category element's label, scheme and term attributes, with static helpers to look a
 * label up by scheme and to build a kind category.
 */
package com.privenex.filemanager.webstorage.objects.google;

import com.google.api.client.util.Key;

import java.util.List;

public class Category {
	
	@Key("@label")
	String label;

	@Key("@scheme")
	String scheme;

	@Key("@term")
	String term;

	/**
	 * Returns the first match's label, or null for a null list or when nothing matches.
	 */
	public static String find(List<Category> categories, String scheme) {
		if (categories != null) {
			for (Category category : categories) {
				if (scheme.equals(category.scheme)) {
					return category.label;
				}
			}
		}
		return null;
	}

	public static Category newKind(String kind) {
		Category category = new Category();
		category.label = kind;
		category.scheme = "http://schemas.google.com/g/2005#kind";
		category.term = "http://schemas.google.com/docs/2007#" + kind;
		return category;
	}
}

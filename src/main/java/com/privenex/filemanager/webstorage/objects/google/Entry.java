/*
 * Base type for Atom entries bound through @Key, holding ids, title, etag, categories, links and
 * content. Created and updated times arrive as ISO strings and are turned into seconds on first
 * read. The result is cached in long fields, which the set*Long methods may fill in advance. Link
 * queries go to Link's static helpers by rel value.
 */
package com.privenex.filemanager.webstorage.objects.google;

import com.google.api.client.util.DataUtil;
import com.google.api.client.util.Key;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public abstract class Entry implements Cloneable {

	private static String PARENT_LINK_REL = "http://schemas.google.com/docs/2007#parent";

	@Key("gd:etag")
	String etag;

	@Key("category")
	List<Category> categories;

	@Key("id")
	String id;

	@Key("gd:resourceId")
	String resourceId;

	@Key("published")
	String created;
	/**
	 * Seconds since the epoch; 0 means not yet parsed or set.
	 */
	private long longCreated = 0;

	@Key("updated")
	String updated;
	private long longUpdated = 0;

	@Key
	String title;

	@Key("link")
	List<Link> links;

	@Key("content")
	Content content;


	public boolean isFolder() {
		// Folder status comes from the runtime subclass, not from a category.
		return this instanceof FolderEntry;
	}

	public void setEntryTitle(String entry) {
		this.title = entry;
	}

	public String getEntryTitle() {
		return this.title;
	}

	public void setEntryId(String entryId) {
		// Entry id here means the resource id, not the id element, which setId and getId handle.
		this.resourceId = entryId;
	}

	public String getEntryId() {
		return this.resourceId;
	}

	public void setCreatedLong(long created) {
		// Takes milliseconds and stores seconds, e.g. 1500 becomes 1.
		this.longCreated = created / 1000;
	}

	public long getCreated() {

		if (longCreated != 0)
			return this.longCreated;

		if(created != null){

			// Needs millisecond precision. The dropped designator is UTC, so parsing is done
			// in UTC rather than the default time zone.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");			
			Date date;
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

			try {
				// the last character (time zone designator) is cut off before parsing
				date = dateFormat.parse(created.substring(0, created.length() -1));
			} catch (ParseException e) {
				// On a parse failure the cache stays 0, so the next call tries again.
				return Entry.this.longCreated;
			}			
			// Milliseconds are truncated to whole seconds.
			Entry.this.longCreated = date.getTime() / 1000;
		}
		return Entry.this.longCreated;
	}

	public void setUpdatedLong(long updated) {
		this.longUpdated = updated / 1000;
	}

	public long getUpdated() {

		// Same cached parse as getCreated, applied to the updated string.
		if (longUpdated != 0)
			return this.longUpdated;

		if(updated != null){

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");			
			Date date;
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			try {
				// the last character (time zone designator) is cut off before parsing
				date = dateFormat.parse(updated.substring(0, updated.length() -1));
			} catch (ParseException e) {
				return Entry.this.longUpdated;
			}			
			Entry.this.longUpdated = date.getTime() / 1000;
		}
		return Entry.this.longUpdated;
	}

	public void setSize(long size) {
	}

	public long getSize() {
		return 0;
	}

	@SuppressWarnings("CloneDoesntCallSuperClone")
	@Override
	protected Entry clone() {
		// Copies through the library's DataUtil.clone instead of Object.clone; subclasses cast the
		// result.
		return DataUtil.clone(this);
	}

	public String getParentLink() {
		return Link.find(links, PARENT_LINK_REL);
	}

	public ArrayList<String> getParentLinkList() {
		return Link.findAll(links, PARENT_LINK_REL);
	}

	public String getParentTitle() {

		return Link.findTitle(links, PARENT_LINK_REL);
	}

	public String getSelfLink() {
		return Link.find(links, "self");
	}

	public String getEtag() {
		return this.etag;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return this.id;
	}

	public void addCategories(String category){
		Category newCategory = Category.newKind(category);
		// The list is made on the first add; a repeated kind is appended again, not merged.
		if(categories == null){
			this.categories = new ArrayList<Category>();
		}
		this.categories.add(newCategory);
	}

}

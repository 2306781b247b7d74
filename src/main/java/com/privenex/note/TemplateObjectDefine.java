/*
 * Groups the string markers used for template objects, together with the base content URI for
 * contact lookups.
 */
package com.privenex.note;

public class TemplateObjectDefine {

	public static String IMAGE = "__syncimage__";
	public static String TITLE = "__synctitle__";
	public static String LOCATION = "__location__";
	public static String DATE_START = "__date_start__";
	public static String DATE_END = "__date_end__";
	public static String CONTACT_URI = "__contact_uri__";
	public static String MEMBERS_URI = "content://com.android.contacts/contacts/lookup/";
	
}

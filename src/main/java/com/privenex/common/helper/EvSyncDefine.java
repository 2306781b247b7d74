/*
 * Intent extra keys that EvSyncHelper uses for page and thumbnail values.
 */
package com.privenex.common.helper;

public class EvSyncDefine {

	public static String PAGE_ID = "page_id";
	public static String THUMBNAIL_ID = "thumbnail";
	
}

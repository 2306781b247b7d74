/*
 * Builds the selections and sort orders on the note table (SNoteContentSpec.File) that the
 * content callers pass to the provider. Values are wrapped in double quotes as in
 * SNoteThumbnailContentHelper.
 */
package com.privenex.content;

import com.privenex.content.SNoteContentSpec.File;
import com.privenex.filemanager.FmFileDefine;

public class SNoteContentHelper {

	/** rows of one folder: FolderPath = args[0] */
	public static final int GET_FOLDER_ITEMS = 3;
	/** rows below a folder: path starts with args[0] */
	public static final int GET_SUB_ITEMS = 4;
	/** the row of one path: path = args[0] */
	public static final int GET = 5;
	/** rows that belong to an account */
	public static final int GET_ACCOUNT_ITEMS = 9;
	/** every note (no folders) */
	public static final int GET_NOTES = 17;
	/** notes that belong to an account */
	public static final int GET_ACCOUNT_NOTES = 18;
	/** every folder */
	public static final int GET_FOLDERS = 19;
	/** the rows inside a folder path given with its trailing '/' */
	public static final int GET_FOLDER_CHILDREN = 20;

	public static String buildQuery(int a_nQueryType, String... args) {
		switch (a_nQueryType) {
		case GET_FOLDER_ITEMS:
			return File.FIELD_FOLDER_PATH + " = " + quoted(args[0]);
		case GET_SUB_ITEMS:
		case GET_FOLDER_CHILDREN:
			return File.FIELD_PATH + " LIKE " + quoted(escapeLike(args[0]) + "%") + " ESCAPE '\\'";
		case GET:
			return File.FIELD_PATH + " = " + quoted(args[0]);
		case GET_ACCOUNT_ITEMS:
			return File.FIELD_ACCOUNT_NAME + " IS NOT NULL AND " + File.FIELD_ACCOUNT_NAME + " != ''";
		case GET_NOTES:
			return File.FIELD_IS_FOLDER + " = 0";
		case GET_ACCOUNT_NOTES:
			return File.FIELD_IS_FOLDER + " = 0 AND " + buildQuery(GET_ACCOUNT_ITEMS);
		case GET_FOLDERS:
			return File.FIELD_IS_FOLDER + " = 1";
		default:
			return "";
		}
	}

	/**
	 * Folders first, then by the sort type of FmFileDefine.Sort: 0 name, 1 newest, 2 oldest,
	 * 3 tagged first, 4 favourites first, 6 newest (widget). The other arguments are not used.
	 */
	public static String buildSortQuery(int a_nSortType, int a_nReserved1, int a_nReserved2) {
		String strFolderFirst = File.FIELD_IS_FOLDER + " DESC, ";
		switch (a_nSortType) {
		case FmFileDefine.Sort.NAME:
			return strFolderFirst + File.FIELD_NAME + " COLLATE NOCASE ASC";
		case FmFileDefine.Sort.DATE_OLD:
			return strFolderFirst + File.FIELD_MODIFIED_TIME + " ASC";
		case FmFileDefine.Sort.TAG:
			return strFolderFirst + File.FIELD_HAS_TAG + " DESC, " + File.FIELD_NAME + " COLLATE NOCASE ASC";
		case FmFileDefine.Sort.FAVORITE:
			return strFolderFirst + File.FIELD_HAS_FAVORITES + " DESC, " + File.FIELD_NAME + " COLLATE NOCASE ASC";
		default:
			return strFolderFirst + File.FIELD_MODIFIED_TIME + " DESC";
		}
	}

	private static String quoted(String a_strValue) {
		return "\"" + SNoteThumbnailContentHelper.escapeQuoted(a_strValue) + "\"";
	}

	private static String escapeLike(String a_strValue) {
		return a_strValue.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}
}

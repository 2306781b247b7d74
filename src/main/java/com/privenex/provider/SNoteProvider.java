/*
 * The notes' content provider (authority SNoteContentSpec.Provider.AUTHORITY) that the file lists,
 * the widgets, the note utilities and the sign-out receiver read and write. Each URI path names one
 * table that SNoteContentSpec describes: fileMgr the notes and folders (fileMgrExternal the same
 * table, for notes made outside the file lists), fileMgrDetail the parts of
 * a note, thumbnail the thumbnail cache, video the video tags. Selections are passed to SQLite as
 * the callers build them, and every change is announced on the URI it was made through.
 */
package com.privenex.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.privenex.content.SNoteContentManager;
import com.privenex.content.SNoteContentSpec;
import com.privenex.content.SNoteContentSpec.File;
import com.privenex.content.SNoteContentSpec.FileDetail;
import com.privenex.content.SNoteContentSpec.Provider;
import com.privenex.content.SNoteContentSpec.Thumbnail;
import com.privenex.content.SNoteContentSpec.Video;

public class SNoteProvider extends ContentProvider {
	private SQLiteOpenHelper m_oFileDb;
	private SQLiteOpenHelper m_oThumbnailDb;

	private static class Db extends SQLiteOpenHelper {
		private final String[] m_aCreate;

		Db(Context a_oContext, String a_strName, int a_nVersion, String... a_aCreate) {
			super(a_oContext, a_strName, null, a_nVersion);
			m_aCreate = a_aCreate;
		}

		@Override
		public void onCreate(SQLiteDatabase a_oDb) {
			for (String strCreate : m_aCreate)
				a_oDb.execSQL(strCreate);
		}

		@Override
		public void onUpgrade(SQLiteDatabase a_oDb, int a_nOld, int a_nNew) {
		}
	}

	private static String table(String a_strName, String... a_aColumns) {
		StringBuilder oSql = new StringBuilder("CREATE TABLE " + a_strName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (String strColumn : a_aColumns)
			oSql.append(", ").append(strColumn);
		return oSql.append(")").toString();
	}

	/**
	 * The provider now runs inside the app, whose file manager keeps its own FmFiles.db, so the
	 * provider's databases get names of their own.
	 */
	private static final String DB_PREFIX = "provider_";

	@Override
	public boolean onCreate() {
		m_oFileDb = new Db(getContext(), DB_PREFIX + File.DB_NAME, File.DB_VERSION,
			table(File.TABLE_NAME, File.FIELD_NAME + " TEXT", File.FIELD_PATH + " TEXT", File.FIELD_ACCOUNT_NAME + " TEXT",
				File.FIELD_ACCOUNT_TYPE + " TEXT", File.FIELD_FOLDER_PATH + " TEXT", File.FIELD_IS_FOLDER + " INTEGER DEFAULT 0",
				File.FIELD_MODIFIED_TIME + " INTEGER DEFAULT 0", File.FIELD_FILE_SIZE + " INTEGER DEFAULT 0",
				File.FIELD_INNER_NOTE_COUNT + " INTEGER DEFAULT 0", File.FIELD_CHILD_FOLDER_COUNT + " INTEGER DEFAULT 0",
				File.FIELD_CHANGE_ORDER + " INTEGER DEFAULT 0", File.FIELD_HAS_FAVORITES + " INTEGER DEFAULT 0",
				File.FIELD_HAS_VOICERECORD + " INTEGER DEFAULT 0", File.FIELD_HAS_TAG + " INTEGER DEFAULT 0",
				File.FIELD_IS_LOCKED + " INTEGER DEFAULT 0", File.FIELD_COVER_TYPE + " INTEGER DEFAULT 0",
				File.FIELD_TEMPLATE_TYPE + " INTEGER DEFAULT 0", File.FIELD_GOOGLE_ID + " TEXT", File.FIELD_EVERNOTE_ID + " TEXT",
				File.FIELD_DIRTY + " INTEGER DEFAULT 0", File.FIELD_DELETED + " INTEGER DEFAULT 0", File.FIELD_SYNCNAME + " TEXT",
				File.FIELD_SYNCPATH + " TEXT", File.FIELD_SYNC1 + " TEXT", File.FIELD_SYNC2 + " TEXT", File.FIELD_SYNC3 + " TEXT",
				File.FIELD_SYNC4 + " TEXT"),
			table(FileDetail.TABLE_NAME, FileDetail.FIELD_RELATION_SNB_PKEY + " INTEGER", FileDetail.FIELD_PATH + " TEXT",
				FileDetail.FIELD_DIRTY + " INTEGER DEFAULT 0", FileDetail.FIELD_DELETED + " INTEGER DEFAULT 0",
				FileDetail.FIELD_CHECKSUM + " INTEGER DEFAULT 0"),
			table(Video.TABLE_NAME, Video.FIELD_PATH + " TEXT", Video.FIELD_VIDEO_PATH + " TEXT", Video.FIELD_VIDEO_TAG + " TEXT",
				Video.FIELD_VIDEO_TIME + " INTEGER DEFAULT 0"));
		m_oThumbnailDb = new Db(getContext(), DB_PREFIX + Thumbnail.DB_NAME, Thumbnail.DB_VERSION,
			table(Thumbnail.TABLE_NAME, Thumbnail.FIELD_PATH + " TEXT", Thumbnail.FIELD_THUMBNAIL_PATH + " TEXT",
				Thumbnail.FIELD_LAST_MODIFIED + " INTEGER DEFAULT 0"));
		return true;
	}

	/** The table a URI path names, or an IllegalArgumentException for another path. */
	private String tableOf(Uri a_oUri) {
		String strPath = a_oUri.getPathSegments().isEmpty() ? "" : a_oUri.getPathSegments().get(0);
		if (Provider.FILE_PATH.equals(strPath) || Provider.FILE_EXTERNAL_PATH.equals(strPath)) return File.TABLE_NAME;
		if (Provider.FILE_DETAIL_PATH.equals(strPath)) return FileDetail.TABLE_NAME;
		if (Provider.THUMBNAIL_PATH.equals(strPath)) return Thumbnail.TABLE_NAME;
		if (Provider.VIDEO_PATH.equals(strPath)) return Video.TABLE_NAME;
		throw new IllegalArgumentException("Unknown URI " + a_oUri);
	}

	/** The id an item URI (path/id) appends, or null for a table URI. */
	private static String idOf(Uri a_oUri) {
		return a_oUri.getPathSegments().size() > 1 && a_oUri.getPathSegments().get(1).matches("\\d+") ? a_oUri.getPathSegments().get(1) : null;
	}

	/** The caller's selection, narrowed to the row of an item URI; its id is the last argument. */
	private static String selectionOf(Uri a_oUri, String a_strSelection) {
		return idOf(a_oUri) == null ? a_strSelection : DatabaseUtils.concatenateWhere(a_strSelection, "_id = ?");
	}

	private static String[] argsOf(Uri a_oUri, String[] a_aArgs) {
		return idOf(a_oUri) == null ? a_aArgs : DatabaseUtils.appendSelectionArgs(a_aArgs, new String[] { idOf(a_oUri) });
	}

	private SQLiteDatabase db(String a_strTable) {
		return (Thumbnail.TABLE_NAME.equals(a_strTable) ? m_oThumbnailDb : m_oFileDb).getWritableDatabase();
	}

	@Override
	public Cursor query(Uri a_oUri, String[] a_aProjection, String a_strSelection, String[] a_aArgs, String a_strSort) {
		String strTable = tableOf(a_oUri);
		Cursor oCursor = db(strTable).query(strTable, a_aProjection, a_strSelection, a_aArgs, null, null, a_strSort);
		oCursor.setNotificationUri(getContext().getContentResolver(), a_oUri);
		return oCursor;
	}

	@Override
	public Uri insert(Uri a_oUri, ContentValues a_oValues) {
		// The launcher's start (fileMgr?init=true) inserts nothing: the rows of notes gone from storage leave the table.
		if ("true".equals(a_oUri.getQueryParameter("init"))) {
			SNoteContentManager.garbageCollection(getContext());
			return a_oUri;
		}
		String strTable = tableOf(a_oUri);
		long nId = db(strTable).insert(strTable, null, a_oValues);
		if (nId < 0)
			return null;
		getContext().getContentResolver().notifyChange(a_oUri, null);
		return ContentUris.withAppendedId(a_oUri, nId);
	}

	@Override
	public int update(Uri a_oUri, ContentValues a_oValues, String a_strSelection, String[] a_aArgs) {
		String strTable = tableOf(a_oUri);
		int nCount = db(strTable).update(strTable, a_oValues, selectionOf(a_oUri, a_strSelection), argsOf(a_oUri, a_aArgs));
		if (nCount > 0)
			getContext().getContentResolver().notifyChange(a_oUri, null);
		return nCount;
	}

	@Override
	public int delete(Uri a_oUri, String a_strSelection, String[] a_aArgs) {
		String strTable = tableOf(a_oUri);
		int nCount = db(strTable).delete(strTable, selectionOf(a_oUri, a_strSelection), argsOf(a_oUri, a_aArgs));
		if (nCount > 0)
			getContext().getContentResolver().notifyChange(a_oUri, null);
		return nCount;
	}

	@Override
	public String getType(Uri a_oUri) {
		return "vnd.android.cursor.dir/vnd." + SNoteContentSpec.Provider.AUTHORITY + "." + tableOf(a_oUri);
	}
}
